/*
 * Each click passes the view to AnimationUtil.startAlphaAnimation with the constants 5.0 and 0.1;
 * the listener keeps no state.
 */
package com.lannebex.sports.modules.home;

import android.view.View;

import app.chat.AnimationUtil;

/**
 * Only fades the tapped view; it triggers no navigation or other action.
 */
public final class ButtonPressFadeListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, v);
    }
}
