/*
 * Uses the same alpha call and values as the achievement and rank row listeners.
 */
package app.event;

import android.view.View;

import app.chat.AnimationUtil;

/**
 * Only plays the press animation on the tapped prize row and takes no other action.
 */
public final class PrizeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AnimationUtil.startAlphaAnimation(5.0F, 0.1F, view);
    }
}
