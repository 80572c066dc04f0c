/*
 * Click listener that plays a short alpha animation on whichever view was tapped.
 */
package com.lannebex.sports.modules.chat;

import android.view.View;

import app.chat.AnimationUtil;

public final class ClickAnimationListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, v);
    }
}
