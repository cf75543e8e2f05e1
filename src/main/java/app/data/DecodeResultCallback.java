package app.data;

/**
 * Receives the text decoded from a barcode image. GeneralActivity reports each crop result
 * through onResult; implementors handle it in onDecoded, to which onResult hands the text.
 */
public interface DecodeResultCallback {

    void onDecoded(String imageStr);

    default void onResult(String result) {
        onDecoded(result);
    }
}
