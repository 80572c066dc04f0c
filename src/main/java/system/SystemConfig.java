/*
 * flags is a static int that starts at 0; nothing here writes to it.
 */
package system;

/** Read by ui.ViewUtilsKt.getSystemProperty only so that this class is initialized first; holds no setting. */
public final class SystemConfig {
    public static int flags;
}
