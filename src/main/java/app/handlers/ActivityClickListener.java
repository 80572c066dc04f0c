/*
 * One click listener serves five screens. Each constructor overload records which screen it was
 * built for as an integer kind, and onClick casts the stored host back to that screen's type.
 * Kinds 0 and 3 hand the click to the host's date picker. Kinds 1 and 4 play a click animation and
 * then change a crop view's mode, rotate the image, or finish the crop, depending on the clicked
 * view's id. Kind 2 animates the view and shows a new ResultsFragment.
 */
package app.handlers;

import android.view.View;


import app.home.ResultsFragment;

import com.lannebex.sports.R;
import com.lannebex.sports.libs.crop.CropImageView;
import com.lannebex.sports.modules.auth.SignupActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupCropActivity;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;
import com.lannebex.sports.modules.home.ModHomeProfileMissionActivity;
import com.lannebex.sports.modules.home.ModHomeProfileMissionCropActivity;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors, always to a value from 0 to 4, and it decides which cast
     * onClick applies to host; kind 4 is reached through the default branch.
     */
    public final int kind;
    /**
     * Held as Object so one field fits all five screens; it stays consistent with kind because
     * each constructor sets both and both are final.
     */
    public final Object host;

    public ActivityClickListener(SignupActivity host){
        this.kind = 0;
        this.host = host;
    }

    public ActivityClickListener(ChatInfoGroupCropActivity host){
        this.kind = 1;
        this.host = host;
    }

    public ActivityClickListener(ModHomeProfileActivity host){
        this.kind = 2;
        this.host = host;
    }

    public ActivityClickListener(ModHomeProfileMissionActivity host){
        this.kind = 3;
        this.host = host;
    }

    public ActivityClickListener(ModHomeProfileMissionCropActivity host){
        this.kind = 4;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Each branch casts host to the type its constructor accepted; default takes kind 4, the
        // only other value a constructor can give.
        switch(kind){
            case 0:
                ((SignupActivity) host).openDatePickerDialog(v);
                break;
            case 1:
                CropImageView cropImageView;
                final ChatInfoGroupCropActivity activity = (ChatInfoGroupCropActivity) host;
                final int viewId = v.getId();
                // The animation starts before the id switch, so every click plays it, including
                // clicks on ids that match no case below.
                v.startAnimation(activity.clickAnimation);
                // Ids not listed here do nothing beyond the animation; every case except Done/Save
                // reads cropImageView from the activity at click time.
                switch (viewId) {
                    case R.id.button1_1://Square 1:1
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                        break;
                    case R.id.button3_4:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                        break;
                    case R.id.button4_3:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                        break;

                    case R.id.button9_16:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                        break;
                    case R.id.button16_9:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                        break;
                    case R.id.buttonFree:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.FREE);
                        break;
                    case R.id.buttonCircle:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                        break;

                    case R.id.buttonShowCircleButCropAsSquare:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                        break;
                    // The left and right buttons differ only in the argument passed to
                    // rotateImage; the crop mode set earlier is left as it was.
                    case R.id.buttonRotateLeft:
                        cropImageView = activity.cropImageView;
                        cropImageView.rotateImage(4);
                        break;
                    case R.id.buttonRotateRight:
                        cropImageView = activity.cropImageView;
                        cropImageView.rotateImage(1);
                        break;
                    // Done and Save share one action, which goes to the activity's loadCropImage
                    // rather than to the crop view.
                    case R.id.buttonDone:
                    case R.id.buttonSave:
                        activity.loadCropImage();
                        break;
                    case R.id.buttonFitImage:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                        break;
                    // Sets a fixed 7 by 5 ratio through setCustomRatio instead of choosing a
                    // CropMode constant.
                    case R.id.buttonCustom:
                        cropImageView = activity.cropImageView;
                        cropImageView.setCustomRatio(7, 5);
                        break;
                }
                break;
            case 2:
                // Unlike the crop branches, this one does not look at the view id, so any view
                // wired to this listener opens the fragment.
                final ModHomeProfileActivity profileActivity = (ModHomeProfileActivity) host;
                v.startAnimation(profileActivity.clickAnimation);
                // A fresh fragment is built on every click, and its tag is read before it has been
                // shown, so it is whatever tag a new instance carries.
                ResultsFragment sheet = new ResultsFragment();
                // The fragment manager comes from the host activity, so the fragment is attached
                // to that screen.
                sheet.show(profileActivity.getSupportFragmentManager().beginTransaction(), sheet.getTag());
                break;
            case 3:
                ((ModHomeProfileMissionActivity) host).openDatePickerDialog(v);
                break;
            // Mirrors case 1 for the mission crop screen, but it plays fadeAnimation instead of
            // clickAnimation.
            default:
                CropImageView missionCropImageView;
                final ModHomeProfileMissionCropActivity missionCropActivity = (ModHomeProfileMissionCropActivity) host;
                final int missionViewId = v.getId();
                v.startAnimation(missionCropActivity.fadeAnimation);
                switch (missionViewId) {
                    case R.id.button1_1://Square 1:1
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                        break;
                    case R.id.button3_4:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                        break;
                    case R.id.button4_3:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                        break;

                    case R.id.button9_16:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                        break;
                    case R.id.button16_9:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                        break;
                    case R.id.buttonFree:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.FREE);
                        break;
                    case R.id.buttonCircle:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                        break;

                    case R.id.buttonShowCircleButCropAsSquare:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                        break;
                    case R.id.buttonRotateLeft:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.rotateImage(4);
                        break;
                    case R.id.buttonRotateRight:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.rotateImage(1);
                        break;
                    // Done and Save both call cropImageAsync here, while kind 1 calls
                    // loadCropImage for the same buttons.
                    case R.id.buttonDone:
                    case R.id.buttonSave:
                        missionCropActivity.cropImageAsync();
                        break;
                    case R.id.buttonFitImage:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                        break;
                    // Same fixed 7 by 5 ratio as the custom button in kind 1.
                    case R.id.buttonCustom:
                        missionCropImageView = missionCropActivity.cropImageView;
                        missionCropImageView.setCustomRatio(7, 5);
                        break;
                }
                break;
        }
    }
}
