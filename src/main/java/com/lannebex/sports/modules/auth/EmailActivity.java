/*
 * Shows the confirmation screen after an auth form is sent. It reads the FORM_SUCCESS flag from
 * the PARAM_DATA_TEMPORARY preferences to choose between the account-verification and
 * password-reset message. Its back control opens LoginActivity with a slide transition.
 */
package com.lannebex.sports.modules.auth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannebex.sports.R;

import app.api.ApiUrls;

import app.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EmailActivity extends BaseActivity {
   /**
    * One instance is reused for every tap on the back control.
    */
   public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0F, 0.1F);

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_email);
      RelativeLayout backLayout = (RelativeLayout)this.findViewById(R.id.layout_back);
      Intrinsics.checkNotNull(backLayout);
      backLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Intrinsics.checkNotNull(it);
            it.startAnimation(EmailActivity.this.clickAnimation);
            Intent intent = new Intent(EmailActivity.this, LoginActivity.class);
            EmailActivity.this.startActivity(intent);
            // Both the enter and exit animations use slide_in_right, and this activity is not
            // finished here, so it stays on the back stack under LoginActivity.
            EmailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
         }
      });
      ApiUrls apiUrls = ApiUrls.instance;
      // Mode 0 is MODE_PRIVATE. A missing FORM_SUCCESS key reads as the empty string and so gets
      // the password message.
      SharedPreferences preferences = this.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
      Intrinsics.checkNotNull(preferences);
      TextView messageView;
      String message;
      // "1" marks a completed sign-up, anything else a password reset
      if (StringsKt.equals(preferences.getString("FORM_SUCCESS", ""), "1", false)) {
         messageView = (TextView)this.findViewById(R.id.tvMsg);
         message = "Check email to verify your Account !";
      } else {
         messageView = (TextView)this.findViewById(R.id.tvMsg);
         message = "Check email to get your Password !";
      }

      messageView.setText(message);
   }
}
