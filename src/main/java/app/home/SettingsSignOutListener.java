/*
 * Click handler for the sign-out dialog in settings; the mode picks the path. Mode 0 plays the
 * click animation, empties the permanent preferences file and signs out of the Google client if
 * one is held. It then dismisses the dialog and opens SplashActivity with a slide animation. Any
 * other mode animates and dismisses only.
 */
package app.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.api.ApiUrls;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.lannebex.sports.R;
import com.lannebex.sports.SplashActivity;
import com.lannebex.sports.modules.home.ModDrawerSettingActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Feature: home.settings.sign_out (settings)
 * Behavior: mode 0 clears the permanent prefs, notifies the Google sign-in client, dismisses the dialog
 * and jumps to SplashActivity; other modes only dismiss the dialog
 * Tags: NAV, CLEAR
 */
public final class SettingsSignOutListener implements View.OnClickListener {
    public final int mode;
    public final ModDrawerSettingActivity activity;
    public final Dialog dialog;

    public SettingsSignOutListener(ModDrawerSettingActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0: {
                ModDrawerSettingActivity activity = this.activity;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                it.startAnimation(activity.clickAnimation);
                ApiUrls apiUrls = ApiUrls.instance;
                // Reassigns activity.prefs to the permanent store, so later reads through that
                // field use this file.
                activity.prefs = activity.getSharedPreferences("PARAM_DATA_PERMANENT", 0);
                SharedPreferences sharedPreferences = activity.prefs;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // clear removes every key in this file, not only sign-in data. commit writes it
                // synchronously, before the Google sign-out and navigation run.
                editor.clear();
                editor.commit();
                GoogleSignInClient googleAuthClient = activity.signInClient;
                // When signInClient is null, only the local preferences are cleared.
                if (googleAuthClient != null) {
                    googleAuthClient.signOut();
                }
                dialog.dismiss();
                // The settings activity is not finished here, so it stays on the back stack
                // beneath the splash screen.
                activity.startActivity(new Intent(activity, SplashActivity.class));
                // The same slide_in_right resource is passed as both the enter and the exit
                // animation.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
                return;
            }
            default: {
                ModDrawerSettingActivity activity = this.activity;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                it.startAnimation(activity.clickAnimation);
                dialog.dismiss();
                return;
            }
        }
    }
}
