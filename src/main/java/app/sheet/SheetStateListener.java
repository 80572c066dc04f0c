package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import k0.d_2;

public class SheetStateListener implements d_2 {

    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetStateListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    /**
     * Passes the stored state to behavior.D on every call and always returns true.
     */
    @Override
    public boolean a(View view, d_2.a_2 c) {
        this.behavior.D(state);
        return true;
    }
}
