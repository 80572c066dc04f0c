/*
 * CropRunnable posts one of these two calls for each load it runs.
 */
package app.callback;

/**
 * Outcome of loading an image into the crop view; both calls arrive on the main thread.
 */
public interface CropCallback {

    /** The image is shown and its frame set. */
    void onSuccess();

    void onError(Throwable e);
}
