/*
 * Turns text into a black-on-white bitmap through zxing's MultiFormatWriter. encode puts the
 * chosen error-correction level in a hint map and always asks for a QR code, while encodeAsBitmap
 * passes its Type's format and no hints. Both go through draw, which adds the UTF-8 character set,
 * encodes the text to a bit matrix and paints each matrix cell as one pixel. Null or empty text,
 * or a failed encoding, gives null instead of an exception.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a black-on-white code bitmap with zxing. Returns null when the text can't be
 * encoded.
 */
public class QrCodeEncoder {

    /** Error-correction level of a QR code. */
    public enum ErrorLevel {
        H(ErrorCorrectionLevel.H);

        /**
         * zxing's level, which encode puts under the ERROR_CORRECTION hint.
         */
        final ErrorCorrectionLevel level;

        ErrorLevel(ErrorCorrectionLevel level) {
            this.level = level;
        }
    }

    /** Kind of code to draw. */
    public enum Type {
        QR_CODE(BarcodeFormat.QR_CODE);

        /**
         * zxing format that encodeAsBitmap hands straight to draw.
         */
        final BarcodeFormat format;

        Type(BarcodeFormat format) {
            this.format = format;
        }
    }

    /** A QR code of the text with the given error-correction level. */
    public static Bitmap encode(String contents, ErrorLevel errorLevel, int width, int height) {
        // draw adds the character set to this same map, so it has to be a mutable map.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel.level);
        return draw(contents, BarcodeFormat.QR_CODE, width, height, hints);
    }

    /** A code of the given type for the text. */
    public static Bitmap encodeAsBitmap(String contents, Type type, int width, int height) {
        return draw(contents, type.format, width, height, null);
    }

    private static Bitmap draw(String contents, BarcodeFormat format, int width, int height,
                               Map<EncodeHintType, Object> hints) {
        // Empty input stops here, before zxing is called.
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        // encodeAsBitmap passes null, so a fresh map is made to hold the CHARACTER_SET hint put
        // below.
        if (hints == null) {
            hints = new EnumMap<>(EncodeHintType.class);
        }
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        // Both WriterException and IllegalArgumentException from zxing are caught and turned into
        // a null result.
        try {
            matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // zxing can return a matrix larger than the requested size, so the bitmap takes its size
        // from the matrix.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Row-major layout: cell (x, y) lands at y * w + x, so with w = 200 the cell (3, 2) goes
        // to index 403.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // setPixels copies the whole array into the bitmap from (0, 0), using w as the row stride.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
