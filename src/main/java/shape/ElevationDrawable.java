/*
 * Gives each drawable one mutable State holding the elevation overlay's alpha, offset and params.
 * Callers change its fields and then call refreshState, because writing a field alone does not
 * redraw anything.
 */
package shape;

import android.graphics.drawable.Drawable;

import elevation.theme.ElevationOverlayParams;

/**
 * The parts of Material's MaterialShapeDrawable that ui.ViewUtilsKt uses (its state and updateZ() are private there).
 */
public abstract class ElevationDrawable extends Drawable {
    public final State state = new State();

    /** Redraws the drawable with the changed elevation values. */
    public void refreshState() {
        invalidateSelf();
    }

    public static class State {
        public float overlayAlpha;
        public float elevationOffset;
        public ElevationOverlayParams params;
    }
}
