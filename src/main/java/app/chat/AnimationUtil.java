/*
 * Starts an AlphaAnimation from one opacity to another on the given view; no duration, repeat or
 * fill options are set on it.
 */
package app.chat;

import android.view.View;
import android.view.animation.AlphaAnimation;

public final class AnimationUtil {
    public static void startAlphaAnimation(final float fromAlpha, final float toAlpha, View target) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        target.startAnimation(animation);
    }
}
