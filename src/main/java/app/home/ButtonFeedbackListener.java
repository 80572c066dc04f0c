/*
 * On each click, passes 5.0, 0.1 and the clicked view to AnimationUtil.startAlphaAnimation, and
 * does nothing else.
 */
package app.home;

import android.view.View;

import app.chat.AnimationUtil;

public final class ButtonFeedbackListener implements View.OnClickListener {
   @Override
   public void onClick(View view) {
      AnimationUtil.startAlphaAnimation(5.0F, 0.1F, view);
   }
}
