package app.sheet;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;

/**
 * Pairs a bottom sheet behavior with the persitent flag.
 */
public class HideableSheetHolder implements ViewUtils.OnApplyWindowInsetsListener {

    public final BottomSheetBehavior behavior;
    public final boolean persitent;

    public HideableSheetHolder(BottomSheetBehavior behavior, boolean persitent) {
        this.behavior = behavior;
        this.persitent = persitent;
    }

    /**
     * BottomSheetBehavior keeps its gesture inset private: the peek height is raised to the bottom
     * gesture inset through the public setter, so the sheet can still be dragged.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        if (persitent) {
            behavior.setPeekHeight(Math.max(behavior.getPeekHeight(), insets.getMandatorySystemGestureInsets().bottom));
        }
        return insets;
    }
}
