/*
 * Per-thread slot, empty until each thread stores its own array.
 */
package color;

/** androidx ColorUtils' TEMP_ARRAY (private there): one XYZ scratch array per thread. */
public final class ColorHelper {
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();
}
