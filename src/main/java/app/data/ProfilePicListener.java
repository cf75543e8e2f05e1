package app.data;

/**
 * Hears how loading (and, before it, uploading) the profile picture ended. onSuccess and
 * onFailure report the download of the stored picture; onUploadFailed reports an upload that
 * never got that far, and by default counts as a failure.
 */
public interface ProfilePicListener {

    void onSuccess();

    void onFailure();

    default void onUploadFailed() {
        onFailure();
    }
}
