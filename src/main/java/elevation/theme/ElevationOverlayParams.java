/*
 * Snapshots the theme values needed for elevation overlays: whether overlays are on, the overlay
 * and surface colors, and the screen density, all read once from the given context.
 */
package elevation.theme;

import android.content.Context;

import com.google.android.material.resources.MaterialAttributes;
import com.lannebex.sports.R;

import ui.ViewUtilsKt;

public class ElevationOverlayParams {

    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayParams(Context context) {
        // false and 0 are passed as fallbacks for attributes the theme does not define.
        this.elevationOverlayEnabled =
                MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.elevationOverlayColor =
                ViewUtilsKt.resolveAttrData(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = ViewUtilsKt.resolveAttrData(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
