/*
 * Returns the radix unchanged when it lies within Character.MIN_RADIX..MAX_RADIX. For example, 10
 * comes back as 10, while 1 or 37 throws.
 */
package text;

/** Kotlin's checkRadix (internal in kotlin-stdlib): a radix outside 2..36 throws. */
public final class CharHelper {
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }
}
