/*
 * Handles the two buttons of the create-group dialog. Mode 0 reads the typed title and the stored
 * image string, POSTs them through CreateGroupFormRequest to the create-group URL, then dismisses
 * the dialog; any other mode only animates and dismisses. ChatGroupCreateCallback instances built
 * with codes 2 and 3 on the same activity receive the outcome.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.chat.ChatCreateGroupActivity;

import app.api.ApiUrls;
import app.handlers.RequestSettings;
import kotlin.jvm.internal.Ref;
import app.net.QueueLifetime;

public final class CreateGroupDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ChatCreateGroupActivity activity;
    public final Dialog dialog;

    public CreateGroupDialogClickListener(ChatCreateGroupActivity activity, final Dialog dialog, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0: {
                // Confirm: send the new group to the server
                view.startAnimation(activity.clickAnimation);

                // The title is read from etGroupTitle at click time, so the request sends the text
                // as it stands when the button is pressed.
                String title = ((EditText) activity.findViewById(R.id.etGroupTitle)).getText().toString();

                Context context = activity.getApplicationContext();
                ApiUrls instance = ApiUrls.instance;
                SharedPreferences tempPrefs = context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                // The preferences are also stored on the activity, replacing whatever it held
                // before.
                activity.tempPrefs = tempPrefs;

                Ref.ObjectRef<String> imageHolder = new Ref.ObjectRef<>();
                // This is the string CropProcessClickListener saved under IMAGE_BASE_64; if
                // nothing was saved, the getString default is passed on.
                imageHolder.element = tempPrefs.getString("IMAGE_BASE_64", "");

                ChatCreateGroupActivity context2 = activity;

                ChatGroupCreateCallback success = new ChatGroupCreateCallback(context2, 2);
                ChatGroupCreateCallback error = new ChatGroupCreateCallback(context2, 3);
                CreateGroupFormRequest request = new CreateGroupFormRequest(activity, title, imageHolder, ApiUrls.createGroupUrl, success, error);
                // Each confirm creates its own queue and hands it to QueueLifetime.stopWhenIdle
                // before adding the request.
                RequestQueue queue = Volley.newRequestQueue(activity, new HurlStack());
                QueueLifetime.stopWhenIdle(queue);
                request.setRetryPolicy(new RequestSettings());
                queue.add(request);
                dialog.dismiss();
                return;
            }
            default: {
                // Cancel: just close the dialog
                view.startAnimation(activity.clickAnimation);
                dialog.dismiss();
                return;
            }
        }
    }
}
