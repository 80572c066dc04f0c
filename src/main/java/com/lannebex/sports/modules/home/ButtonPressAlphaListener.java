/*
 * Calls AnimationUtil.startAlphaAnimation on the clicked view with fixed arguments 5.0 and 0.1,
 * and nothing else.
 */
package com.lannebex.sports.modules.home;

import android.view.View;

import app.chat.AnimationUtil;

/**
 * Only fades the tapped view; it performs no other work on click.
 */
public final class ButtonPressAlphaListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, v);
    }
}
