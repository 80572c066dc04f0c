/*
 * Wraps the colour int in a new ColorDrawable and installs it as the window background, replacing
 * any earlier one.
 */
package app.window;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** Dialog-window helper of the popups. */
public final class WindowUtils {

    /** Sets the window's background to the colour; 0 is transparent. */
    public static void setWindowBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
