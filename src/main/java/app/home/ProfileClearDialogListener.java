/*
 * Click handler for the buttons of a profile dialog; the mode picks the path. Mode 0 plays the
 * activity's click animation, blanks four point-transfer keys in the temporary preferences file,
 * then dismisses the dialog. Any other mode plays the animation and only dismisses. The same class
 * serves both buttons, so each instance's mode fixes which path it runs.
 */
package app.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import app.api.ApiUrls;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Feature: home.profile.clear_dialog (profile)
 * Behavior: mode 0 clears the temporary point transfer data and dismisses the dialog; other modes only dismiss it
 * Tags: UI_EVENT, CLEAR
 */
public final class ProfileClearDialogListener implements View.OnClickListener {
    /**
     * 0 selects the clearing path; every other value, negatives included, takes the dismiss-only
     * default branch.
     */
    public final int mode;
    public final ModHomeProfileActivity activity;
    public final Dialog dialog;

    public ProfileClearDialogListener(ModHomeProfileActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0: {
                ModHomeProfileActivity activity = this.activity;
                Dialog dialog = this.dialog;
                int i = ModHomeProfileActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                it.startAnimation(activity.clickAnimation);
                ApiUrls apiUrls = ApiUrls.instance;
                // Reassigns activity.sharedPreferences to the temporary store, so later uses of that field in
                // the activity see this file rather than whatever it held before.
                activity.sharedPreferences = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
                SharedPreferences sharedPreferences = activity.sharedPreferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The keys are overwritten with empty strings rather than removed, so readers get
                // "" instead of a missing value; other keys in the file are kept.
                editor.putString("ARR_PARTICIPANT", "");
                editor.putString("POINT_RECEIVER_ID", "");
                editor.putString("POINT_RECEIVER_NAME", "");
                editor.putString("POINT_RECEIVER_POINT", "");
                // commit writes synchronously on this thread, so the blanked values are stored
                // before dismiss runs.
                editor.commit();
                dialog.dismiss();
                return;
            }
            default: {
                ModHomeProfileActivity activity = this.activity;
                Dialog dialog = this.dialog;
                int i = ModHomeProfileActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                it.startAnimation(activity.clickAnimation);
                dialog.dismiss();
                return;
            }
        }
    }
}
