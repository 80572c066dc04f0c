/*
 * Runs a float from 0 to 1 with a platform ValueAnimator and passes its lifecycle to one
 * replaceable AnimationListener. The constructor registers this object as both the lifecycle
 * listener and the update listener. After that, animate() is the only call needed to run it, and
 * every frame reaches onProgress.
 */
package animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FractionAnimator implements Animatable, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;

    /**
     * Starts as a no-op so callbacks can fire before any listener is assigned. A replacement takes
     * effect from the next callback.
     */
    public AnimationListener listener = new AnimationListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(final float fraction) {
        }

        @Override
        public void onFinish() {
        }
    };

    public FractionAnimator(final Interpolator interpolator) {
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animator.addListener(this);
        this.animator.addUpdateListener(this);
        this.animator.setInterpolator(interpolator);
    }

    @Override
    public void animate(final long duration) {
        // Zero is kept as a valid duration. Any negative value falls back to 150 ms, so
        // animate(-1) runs for 150 ms.
        if (duration >= 0L) {
            this.animator.setDuration(duration);
        } else {
            this.animator.setDuration(150L);
        }
        this.animator.start();
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        this.listener.onStart();
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        this.listener.onFinish();
    }

    /**
     * A cancel also reports onFinish. The platform follows a cancel with onAnimationEnd, so a
     * cancelled run reaches onFinish through both methods.
     */
    @Override
    public void onAnimationCancel(final Animator animator) {
        this.listener.onFinish();
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.listener.onProgress(valueAnimator.getAnimatedFraction());
    }
}
