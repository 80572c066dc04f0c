/*
 * Cancel handler shared by two crop screens. Whichever activity it was built with, a click plays
 * that activity's animation and dismisses the dialog. The constructor used fixes the mode: 1 for
 * the profile mission crop and 0 for the group crop. onClick casts target back to the matching
 * type.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

import com.lannebex.sports.modules.chat.ChatInfoGroupCropActivity;
import com.lannebex.sports.modules.home.ModHomeProfileMissionCropActivity;

public final class CropDialogClickListener implements View.OnClickListener {
    /**
     * Holds either activity type; mode tells onClick which type to cast it to.
     */
    public final Object target;
    public final Dialog dialog;
    public final int mode;

    public CropDialogClickListener(ModHomeProfileMissionCropActivity activity, Dialog dialog) {
        this.mode = 1;
        this.target = activity;
        this.dialog = dialog;
    }

    public CropDialogClickListener(ChatInfoGroupCropActivity activity, Dialog dialog) {
        this.mode = 0;
        this.target = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 1: {
                ModHomeProfileMissionCropActivity activity = (ModHomeProfileMissionCropActivity) target;
                int unused = ModHomeProfileMissionCropActivity.DEFAULT_VALUE;
                view.startAnimation(activity.fadeAnimation);
                dialog.dismiss();
                return;
            }
            default: {
                ChatInfoGroupCropActivity cropActivity = (ChatInfoGroupCropActivity) target;
                int param = ChatInfoGroupCropActivity.INITIAL_VALUE;
                view.startAnimation(cropActivity.clickAnimation);
                dialog.dismiss();
            }
        }
    }
}
