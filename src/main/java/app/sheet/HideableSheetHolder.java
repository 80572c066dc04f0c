package app.sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import n4.o_2;

/**
 * Pairs a bottom sheet behavior with the persitent flag.
 */
public class HideableSheetHolder implements o_2.a_2{

    public final BottomSheetBehavior behavior;
    public final boolean persitent;

    public HideableSheetHolder(BottomSheetBehavior behavior, boolean persitent) {
        this.behavior = behavior;
        this.persitent = persitent;
    }
}
