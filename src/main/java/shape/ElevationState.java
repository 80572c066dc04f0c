/*
 * Wraps a single int that is set once in the constructor and never changes.
 */
package shape;

/** The state ui.ViewUtilsKt.createDefaultState() starts from: one int value. */
public class ElevationState {
    public final int value;

    public ElevationState(int value) {
        this.value = value;
    }
}
