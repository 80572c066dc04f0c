/*
 * Splits one crop across threads. The constructor captures a Callable from the view, and run
 * executes that Callable on the executor thread. One listener call is then posted to the main
 * looper.
 */
package app.crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import app.callback.CropListener;

import com.lannebex.sports.libs.crop.CropImageView;

/**
 * Crops the crop view's frame out of the source image. Made on the main thread, where it takes the
 * frame as it is then; submitted to the view's executor, where the source is decoded and cut; the
 * result or error is reported on the main thread.
 */
public final class CropBitmapTask implements Runnable {
    private final Callable<Bitmap> crop;
    private final CropListener listener;
    /**
     * Bound to the main looper whatever thread runs this task, so listener calls never arrive on
     * the executor.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A null uri crops the image the view last loaded. */
    public CropBitmapTask(CropImageView view, Uri uri, CropListener listener) {
        this.crop = view.newCrop(uri);
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // call does the decode and the cut on the current thread; cropped is final so the
            // anonymous Runnable can capture it.
            final Bitmap cropped = crop.call();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCropped(cropped);
                }
            });
        } catch (final Throwable e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
    }
}
