/*
 * CropBitmapTask posts one of these per crop: the cut bitmap or the thrown error.
 */
package app.callback;

import android.graphics.Bitmap;

/**
 * Outcome of cropping the crop view's frame; both calls arrive on the main thread.
 */
public interface CropListener {

    void onCropped(Bitmap cropped);

    void onError(Throwable e);
}
