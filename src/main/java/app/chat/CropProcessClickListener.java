/*
 * Confirm handler for the crop dialog of two screens. For the group crop (mode 0) it reads
 * PATH_IMAGE_CROP_FROM. When that value is "2", it switches the dialog to a progress state and
 * uploads the cropped image as the group photo. Any other value closes the dialog, saves the image
 * under IMAGE_BASE_64 and opens the create-group screen, where CreateGroupDialogClickListener
 * reads the image back. For the profile mission crop, every click shows progress and uploads
 * through ImageUploadRequest. Uploads report to a JsonResponseHandler that holds the dialog, and
 * to a TaskDispatcher as the error listener.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.chat.ChatCreateGroupActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupCropActivity;
import com.lannebex.sports.modules.home.ModHomeProfileMissionCropActivity;

import app.api.ApiUrls;
import k2.JsonResponseHandler;
import app.home.ImageUploadRequest;
import app.handlers.RequestSettings;
import app.sports.dispatch.TaskDispatcher;
import kotlin.jvm.internal.Ref;
import app.net.QueueLifetime;

public final class CropProcessClickListener implements View.OnClickListener {
    /**
     * These dialog widgets are switched into a busy state before an upload: the title text
     * changes, both buttons are hidden and the progress bar is shown.
     */
    public final TextView titleView;
    public final RelativeLayout yesButton;
    public final RelativeLayout noButton;
    public final ProgressBar progressBar;
    public final Dialog dialog;
    /**
     * Holds either crop activity; mode, fixed by the constructor, decides the cast in onClick.
     */
    public final Object target;
    public final int mode;

    public CropProcessClickListener(ChatInfoGroupCropActivity activity, TextView titleView, RelativeLayout yesButton, RelativeLayout noButton, ProgressBar progressBar, Dialog dialog) {
        this.mode = 0;
        this.target = activity;
        this.titleView = titleView;
        this.yesButton = yesButton;
        this.noButton = noButton;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    public CropProcessClickListener(ModHomeProfileMissionCropActivity activity, TextView titleView, RelativeLayout yesButton, RelativeLayout noButton, ProgressBar progressBar, Dialog dialog) {
        this.mode = 1;
        this.target = activity;
        this.titleView = titleView;
        this.yesButton = yesButton;
        this.noButton = noButton;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0: {
                ChatInfoGroupCropActivity activity = (ChatInfoGroupCropActivity) target;
                int unused = ChatInfoGroupCropActivity.INITIAL_VALUE;
                view.startAnimation(activity.clickAnimation);
                ApiUrls instance = ApiUrls.instance;
                ChatInfoGroupCropActivity context = activity;
                SharedPreferences tempPrefs = context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                // The temporary preferences are kept on the activity so the next read goes through
                // context.prefs.
                context.prefs = tempPrefs;

                Ref.ObjectRef<String> groupIdHolder = new Ref.ObjectRef<>();
                // The group id is read once here and fixed in the holder that
                // ChatInfoGroupCropRequest reads when it builds its params.
                String groupId = tempPrefs.getString("GROUP_ID", "");
                groupIdHolder.element = groupId;

                SharedPreferences prefs = context.prefs;
                String imagePathCrop = prefs.getString("PATH_IMAGE_CROP_FROM", "");

                // "2": the crop was started from an existing group, so upload the new group photo;
                // otherwise hand the image over to the group creation screen
                if ("2".equals(imagePathCrop)) {
                    titleView.setText("Processing data, please wait !...");
                    yesButton.setVisibility(View.GONE);
                    noButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // This branch does not dismiss the dialog itself; the dialog stays up in its
                    // busy state and is handed to the response handler.
                    JsonResponseHandler success = new JsonResponseHandler(dialog, context);
                    TaskDispatcher dispatcher = new TaskDispatcher(context);

                    // The request reads croppedImage and the token from the activity when it is
                    // sent, so both must be set on the activity by then.
                    ChatInfoGroupCropRequest request = new ChatInfoGroupCropRequest(activity, groupIdHolder, ApiUrls.groupPhotoUrl, success, dispatcher);
                    RequestQueue queue = Volley.newRequestQueue(context, new HurlStack());
                    QueueLifetime.stopWhenIdle(queue);
                    request.setRetryPolicy(new RequestSettings());
                    queue.add(request);
                } else {
                    dialog.dismiss();
                    // Reopens the same preferences file through the application context and stores
                    // it on the activity again.
                    SharedPreferences prefs2 = context.getApplicationContext().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                    context.prefs = prefs2;
                    SharedPreferences.Editor editor = prefs2.edit();
                    // commit writes synchronously, so the image is stored before the create-group
                    // screen starts.
                    editor.putString("IMAGE_BASE_64", context.croppedImage);
                    editor.commit();
                    context.startActivity(new Intent(context, ChatCreateGroupActivity.class));
                    context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
                }
                break;
            }

            default: {
                ModHomeProfileMissionCropActivity activity2 = (ModHomeProfileMissionCropActivity) target;
                int initialValue = ModHomeProfileMissionCropActivity.DEFAULT_VALUE;
                // Unlike mode 0, there is no preference check here: this branch always uploads.
                view.startAnimation(activity2.fadeAnimation);
                titleView.setText("Processing data, please wait !...");
                yesButton.setVisibility(View.GONE);
                noButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                ApiUrls instance2 = ApiUrls.instance;
                ModHomeProfileMissionCropActivity context2 = activity2;
                JsonResponseHandler success2 = new JsonResponseHandler(dialog, context2);
                TaskDispatcher dispatcher2 = new TaskDispatcher(activity2);

                ImageUploadRequest request2 = new ImageUploadRequest(activity2, ApiUrls.photoProfileUrl, success2, dispatcher2);
                // A new queue is created per click and handed to QueueLifetime.stopWhenIdle before
                // the request is queued.
                RequestQueue queue2 = Volley.newRequestQueue(activity2, new HurlStack());
                QueueLifetime.stopWhenIdle(queue2);
                request2.setRetryPolicy(new RequestSettings());
                queue2.add(request2);
                break;
            }
        }
    }
}
