/*
 * All fields are final and set once, so one instance loads one uri with one frame; another load
 * needs a new runnable. run decodes on whatever thread executes it and posts the rest to the main
 * looper. Any Throwable from decode skips setImage and posts onError instead.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.callback.CropCallback;

import com.lannebex.sports.libs.crop.CropImageView;

/**
 * Loads an image into the crop view. Submitted to the view's executor: the image is decoded there,
 * then shown and reported on the main thread.
 */
public final class CropRunnable implements Runnable {
    private final CropImageView view;
    private final Uri uri;
    private final RectF frameRect;
    private final boolean useThumbnail;
    private final CropCallback callback;
    /**
     * Bound to the main looper, so setImage and both callback methods always run there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * frameRect, when not null, is the frame to restore in pixels of the loaded image; null gives
     * the initial frame of the view's crop mode. useThumbnail decodes a display-sized image.
     */
    public CropRunnable(CropImageView view, Uri uri, RectF frameRect, boolean useThumbnail, CropCallback callback) {
        this.view = view;
        this.uri = uri;
        this.frameRect = frameRect;
        this.useThumbnail = useThumbnail;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // useThumbnail is passed straight to decode; the decoded size is decided by the view.
            final Bitmap bitmap = view.decode(uri, useThumbnail);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // setImage runs before onSuccess, so the callback already sees the new image
                    // and frame; this posted code is outside the try, so a throw here calls
                    // neither callback method.
                    view.setImage(uri, bitmap, frameRect);
                    callback.onSuccess();
                }
            });
        } catch (final Throwable e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }
}
