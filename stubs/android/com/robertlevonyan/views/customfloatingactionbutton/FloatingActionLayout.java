// Stand-in for com.robertlevonyan's CustomFloatingActionButton FloatingActionLayout, a library not served to
// this build: own code, a plain FrameLayout that holds the live button's content in activity_main.
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingActionLayout extends FrameLayout {
    public FloatingActionLayout(Context context) {
        super(context);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
