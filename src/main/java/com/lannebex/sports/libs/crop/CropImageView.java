/*
 * Shows one bitmap fitted inside the view and turned by a multiple of 90 degrees, darkened outside
 * a crop frame kept in pixels of the turned image. onDraw recomputes the scale and image offset on
 * every pass, and onTouchEvent reads them back to turn touches into image pixels. setImage takes a
 * bitmap decoded on the executor; newCrop snapshots the frame on the main thread, and its Callable
 * decodes again, turns, crops, scales and masks.
 */
package com.lannebex.sports.libs.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import animation.AnimationListener;
import animation.FractionAnimator;

/**
 * The photo screens' crop view: shows an image fitted into the view with a crop frame over it.
 * The frame is moved by dragging inside it and resized by dragging its corners, keeping the ratio
 * of the crop mode. Loading (app.crop.CropRunnable) and cropping (app.crop.CropBitmapTask) run on
 * {@link #getExecutor()}.
 */
public class CropImageView extends View {

    /**
     * Each mode fixes ratio() unless a custom ratio is set; CIRCLE and CIRCLE_SQUARE draw an oval,
     * and FIT_IMAGE follows the turned image's own sides.
     */
    public enum CropMode {
        SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CIRCLE, CIRCLE_SQUARE, FIT_IMAGE
    }

    /** Longest side of a decoded image: display-sized for the view, larger for a crop. */
    private static final int THUMBNAIL_SIZE = 1024;
    private static final int MAX_SIZE = 2048;

    /** Size of a cropped image; 0 keeps the frame's size, one side alone keeps the frame's ratio. */
    public int outputWidth;
    public int outputHeight;

    /**
     * One thread, so loads and crops run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final FractionAnimator animator = new FractionAnimator(new DecelerateInterpolator());
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Path overlay = new Path();
    /**
     * Corner dot radius, 8 dp; it also sets the image margin, the touch reach and the smallest
     * frame.
     */
    private final float handleSize;

    /**
     * Null until setImage; while null, drawing, touches and frame resets do nothing.
     */
    private Bitmap bitmap;
    private Uri sourceUri;
    /** Turn of the shown image in degrees clockwise, a multiple of 90. */
    private int angle;
    private CropMode cropMode = CropMode.SQUARE;
    /** Both above 0 while a custom ratio replaces the crop mode's. */
    private int customRatioX;
    private int customRatioY;
    private float initialFrameScale = 1f;
    private boolean debug;
    /** The frame, in pixels of the turned image. */
    private final RectF frame = new RectF();
    /** Where the turned image lies in the view: its scale and its top left corner. */
    private float scale = 1f;
    private float imageLeft;
    private float imageTop;
    /** -1 no drag, 0..3 a corner (left top, right top, left bottom, right bottom), 4 the frame. */
    private int dragging = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleSize = 8 * density;
        overlayPaint.setColor(0xAA000000);
        // EVEN_ODD makes the frame shape added inside the image rectangle a hole, so only the area
        // outside the frame is darkened.
        overlay.setFillType(Path.FillType.EVEN_ODD);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(0xFFFFFFFF);
        handlePaint.setTextSize(14 * density);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        // Clears the custom ratio so the mode's own ratio applies, then animates to the mode's
        // initial frame.
        cropMode = mode;
        customRatioX = 0;
        customRatioY = 0;
        resetFrame(true);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        // A zero or negative side leaves ratio() to the crop mode, yet any non-zero ratioX still
        // turns the circle off in drawing and cropping.
        customRatioX = ratioX;
        customRatioY = ratioY;
        resetFrame(true);
    }

    /** Share of the image the initial frame covers; outside 0.01..1 (the screens pass 0) it is all of it. */
    public void setInitialFrameScale(float initialScale) {
        // 0.8 gives 80% of each fitted side; 0 or 1.5 give 1. The value is used from the next
        // reset on, not on the current frame.
        initialFrameScale = initialScale < 0.01f || initialScale > 1f ? 1f : initialScale;
    }

    /**
     * Turns the image by the rotate buttons' code: 1, 2, 3 are 90, 180, 270 degrees clockwise,
     * 4, 5, 6 the same anticlockwise. The frame starts again from the initial one.
     */
    public void rotateImage(int degrees) {
        int turn = degrees <= 3 ? 90 * degrees : -90 * (degrees - 3);
        // The double modulo keeps angle in 0..270 for negative sums: ((0 - 90) % 360 + 360) % 360
        // = 270.
        angle = ((angle + turn) % 360 + 360) % 360;
        // A quarter turn swaps the image's sides, so the old frame may no longer fit.
        resetFrame(false);
    }

    /** Decodes the image at uri, display-sized for a thumbnail. Runs on the executor. */
    public Bitmap decode(Uri uri, boolean thumbnail) throws IOException {
        int maxSize = thumbnail ? THUMBNAIL_SIZE : MAX_SIZE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: a 5000 px side needs 4 for MAX_SIZE,
        // giving 1250 px, and 8 for THUMBNAIL_SIZE, giving 625.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        // A second stream is opened because the bounds pass used up the first.
        Bitmap decoded = decodeStream(uri, options);
        // Null means undecodable data, also when the bounds pass found no size and the loop never
        // ran.
        if (decoded == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return decoded;
    }

    private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Shows a decoded image, unturned. frameRect (pixels of the image) restores a frame; null
     * gives the initial frame. Main thread.
     */
    public void setImage(Uri uri, Bitmap image, RectF frameRect) {
        sourceUri = uri;
        bitmap = image;
        angle = 0;
        resetFrame(false);
        // setIntersect changes the frame only when the given rectangle overlaps the image, clipped
        // to it; otherwise the initial frame stays. A restored frame keeps its own shape, not the
        // crop ratio.
        if (frameRect != null && frame.setIntersect(frameRect, new RectF(0, 0, imageWidth(), imageHeight()))) {
            invalidate();
        }
    }

    /**
     * Takes the frame as it is now (main thread) and returns the crop of it from the image at uri,
     * or from the last loaded one when uri is null, to be run on the executor.
     */
    public Callable<Bitmap> newCrop(Uri uri) {
        finishAnimation();
        final Uri source = uri != null ? uri : sourceUri;
        final boolean loaded = bitmap != null;
        // The frame becomes shares of the turned image's sides so it fits the full-size decode:
        // left 100 of a 1000 px wide shown image is 0.1, which is 200 of a 2000 px decode.
        final RectF share = loaded ? new RectF(frame.left / imageWidth(), frame.top / imageHeight(),
                frame.right / imageWidth(), frame.bottom / imageHeight()) : null;
        // Copied on the main thread, so later changes to the view do not reach a crop already
        // queued.
        final int turn = angle;
        // Only CIRCLE is masked: CIRCLE_SQUARE draws an oval on screen but returns the rectangular
        // crop, and a custom ratio turns masking off.
        final boolean circle = customRatioX == 0 && cropMode == CropMode.CIRCLE;
        final int width = outputWidth;
        final int height = outputHeight;
        return new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                if (!loaded || source == null) {
                    throw new IllegalStateException("No image loaded");
                }
                // Decoded anew at up to MAX_SIZE, so the crop can hold more pixels than the shown
                // copy.
                Bitmap image = decode(source, false);
                if (turn != 0) {
                    Matrix rotation = new Matrix();
                    rotation.postRotate(turn);
                    // Turned like the shown image, so the shares line up with it.
                    image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), rotation, true);
                }
                int left = Math.round(share.left * image.getWidth());
                int top = Math.round(share.top * image.getHeight());
                // Clamped so rounding never pushes the rectangle past the right or bottom edge,
                // and kept at 1 px or more so createBitmap gets a positive size.
                int cropWidth = Math.max(1, Math.min(Math.round(share.width() * image.getWidth()), image.getWidth() - left));
                int cropHeight = Math.max(1, Math.min(Math.round(share.height() * image.getHeight()), image.getHeight() - top));
                Bitmap cropped = Bitmap.createBitmap(image, left, top, cropWidth, cropHeight);
                if (width > 0 || height > 0) {
                    // One side given keeps the crop's ratio: a 600 x 400 crop with outputWidth 300
                    // and height 0 gives h = round(300 * 400 / 600) = 200.
                    int w = width > 0 ? width : Math.max(1, Math.round((float) height * cropWidth / cropHeight));
                    int h = height > 0 ? height : Math.max(1, Math.round((float) width * cropHeight / cropWidth));
                    cropped = Bitmap.createScaledBitmap(cropped, w, h, true);
                }
                if (circle) {
                    // The opaque oval is drawn first; SRC_IN then keeps the crop's pixels only
                    // inside it, leaving the corners transparent in the ARGB_8888 result.
                    Bitmap round = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(round);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(cropped, 0, 0, paint);
                    cropped = round;
                }
                return cropped;
            }
        };
    }

    private float imageWidth() {
        return angle % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
    }

    private float imageHeight() {
        return angle % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
    }

    /** Width over height of the frame; 0 lets it be free. */
    private float ratio() {
        if (customRatioX > 0 && customRatioY > 0) {
            return (float) customRatioX / customRatioY;
        }
        switch (cropMode) {
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_9_16:
                return 9f / 16f;
            case RATIO_16_9:
                return 16f / 9f;
            case FREE:
                return 0f;
            case FIT_IMAGE:
                // Uses the turned sides: a 400 x 300 bitmap after a quarter turn gives 300 / 400 =
                // 0.75.
                return imageWidth() / imageHeight();
            default:
                return 1f;
        }
    }

    private boolean showsCircle() {
        return customRatioX == 0 && (cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE);
    }

    /** Sets the frame to the largest one of the ratio, times the initial scale, centred. */
    private void resetFrame(boolean animate) {
        // Ends any older animation first, so it cannot overwrite the new frame later.
        finishAnimation();
        if (bitmap == null) {
            return;
        }
        float width = imageWidth();
        float height = imageHeight();
        float ratio = ratio();
        // Example: a 1200 x 800 image with ratio 1 has 1.5 > 1, so width becomes 800; an 800 x
        // 1200 image with ratio 16/9 keeps width 800 and gets height 450. With ratio 0 the frame
        // is the whole image.
        if (ratio > 0 && width / height > ratio) {
            width = height * ratio;
        } else if (ratio > 0) {
            height = width / ratio;
        }
        width *= initialFrameScale;
        height *= initialFrameScale;
        final RectF target = new RectF((imageWidth() - width) / 2, (imageHeight() - height) / 2,
                (imageWidth() + width) / 2, (imageHeight() + height) / 2);
        if (!animate) {
            frame.set(target);
            invalidate();
            return;
        }
        final RectF from = new RectF(frame);
        animator.listener = new AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float fraction) {
                frame.set(from.left + (target.left - from.left) * fraction, from.top + (target.top - from.top) * fraction,
                        from.right + (target.right - from.right) * fraction, from.bottom + (target.bottom - from.bottom) * fraction);
                invalidate();
            }

            @Override
            public void onFinish() {
                frame.set(target);
                invalidate();
            }
        };
        animator.animate(-1L);
    }

    /** Puts a running frame animation at its end. */
    private void finishAnimation() {
        if (animator.animator.isStarted()) {
            animator.animator.end();
        }
    }

    /** Queued loads and crops still finish; the executor takes no new ones. */
    @Override
    protected void onDetachedFromWindow() {
        // After this, work submitted to getExecutor() is rejected, even if the view is attached
        // again.
        executor.shutdown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Example: a 1000 x 800 view with handleSize 24 and a 2000 x 1000 image gives min(952 /
        // 2000, 752 / 1000) = 0.476. The 0.01 floor keeps the scale positive in a view narrower
        // than its margins.
        scale = Math.max(0.01f, Math.min((getWidth() - 2 * handleSize) / imageWidth(), (getHeight() - 2 * handleSize) / imageHeight()));
        imageLeft = (getWidth() - imageWidth() * scale) / 2;
        imageTop = (getHeight() - imageHeight() * scale) / 2;
        matrix.reset();
        // Rotating about the bitmap's centre and moving that centre to the view's centre puts the
        // turned image exactly at imageLeft, imageTop, since both are centred.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(angle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        RectF shown = new RectF(imageLeft + frame.left * scale, imageTop + frame.top * scale,
                imageLeft + frame.right * scale, imageTop + frame.bottom * scale);
        overlay.reset();
        overlay.addRect(imageLeft, imageTop, imageLeft + imageWidth() * scale, imageTop + imageHeight() * scale, Path.Direction.CW);
        if (showsCircle()) {
            overlay.addOval(shown, Path.Direction.CW);
            canvas.drawPath(overlay, overlayPaint);
            canvas.drawOval(shown, framePaint);
        } else {
            overlay.addRect(shown, Path.Direction.CW);
            canvas.drawPath(overlay, overlayPaint);
        }
        // The rectangle outline is drawn in both cases, so circle modes show the oval inside its
        // square.
        canvas.drawRect(shown, framePaint);
        canvas.drawCircle(shown.left, shown.top, handleSize, handlePaint);
        canvas.drawCircle(shown.right, shown.top, handleSize, handlePaint);
        canvas.drawCircle(shown.left, shown.bottom, handleSize, handlePaint);
        canvas.drawCircle(shown.right, shown.bottom, handleSize, handlePaint);
        if (debug) {
            canvas.drawText(Math.round(frame.width()) + " x " + Math.round(frame.height()) + ", " + angle + "\u00b0",
                    shown.left, shown.top - handleSize * 2, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            // Declining the down event means the rest of the gesture is not delivered here.
            return false;
        }
        // Touch points in pixels of the turned image.
        float x = (event.getX() - imageLeft) / scale;
        float y = (event.getY() - imageTop) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                finishAnimation();
                // Three handle radii in view pixels, turned into image pixels: handleSize 24 at
                // scale 0.5 gives 144.
                float reach = handleSize * 3 / scale;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                // A touch inside the frame starts a move; a corner within reach overrides it, and
                // when a small frame puts several corners in reach, the last one checked wins.
                dragging = frame.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                        dragging = i;
                    }
                }
                lastX = x;
                lastY = y;
                if (dragging >= 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 4) {
                    // Clamped so the frame stays on the image: with left 50 and a step of -80,
                    // max(-50, -80) moves it only 50.
                    frame.offset(Math.max(-frame.left, Math.min(x - lastX, imageWidth() - frame.right)),
                            Math.max(-frame.top, Math.min(y - lastY, imageHeight() - frame.bottom)));
                } else if (dragging >= 0) {
                    resize(x - lastX, y - lastY);
                }
                // Updated even when resize refused the step, so refused movement is dropped rather
                // than saved up.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged corner, the opposite one staying; the height follows a fixed ratio. */
    private void resize(float dx, float dy) {
        boolean left = dragging == 0 || dragging == 2;
        boolean top = dragging == 0 || dragging == 1;
        RectF moved = new RectF(frame);
        if (left) {
            moved.left += dx;
        } else {
            moved.right += dx;
        }
        if (top) {
            moved.top += dy;
        } else {
            moved.bottom += dy;
        }
        float ratio = ratio();
        // With a fixed ratio the vertical step is ignored: the height follows the new width and
        // the dragged side moves, so width 300 at ratio 1.5 gives height 200.
        if (ratio > 0 && top) {
            moved.top = moved.bottom - moved.width() / ratio;
        } else if (ratio > 0) {
            moved.bottom = moved.top + moved.width() / ratio;
        }
        // Smallest side: four handle radii on screen, in image pixels; 24 * 4 / 0.5 = 192.
        float min = handleSize * 4 / scale;
        // A step that breaks any limit is refused whole rather than clamped, so the frame can stop
        // short of an edge by up to one step.
        if (moved.width() >= min && moved.height() >= min && moved.left >= 0 && moved.top >= 0
                && moved.right <= imageWidth() && moved.bottom <= imageHeight()) {
            frame.set(moved);
        }
    }
}
