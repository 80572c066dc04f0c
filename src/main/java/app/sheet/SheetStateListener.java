/*
 * Lets an accessibility action move a bottom sheet to one fixed state. The state is chosen when
 * the object is built, and each time the action runs it is applied to the stored behavior.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class SheetStateListener implements AccessibilityViewCommand {

    public final BottomSheetBehavior behavior;
    /**
     * Passed unchanged to setState, so it must be one of BottomSheetBehavior's state constants.
     */
    public final int state;

    public SheetStateListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    /**
     * Passes the stored state to behavior.setState on every call and always returns true.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments c) {
        this.behavior.setState(state);
        return true;
    }
}
