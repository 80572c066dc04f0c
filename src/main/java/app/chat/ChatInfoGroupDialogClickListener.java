/*
 * Handles the two buttons of a group dialog. Mode 0 reads the token and uid from the permanent
 * preferences and the group id from the temporary ones, POSTs them to the leave-group URL, then
 * dismisses the dialog; any other mode only animates and dismisses. StatusListener instances built
 * with codes 1 and 2 on the same activity receive the outcome. Each request gets its own Volley
 * queue, which is passed to QueueLifetime.stopWhenIdle.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity;

import app.api.ApiUrls;
import app.handlers.RequestSettings;
import kotlin.jvm.internal.Ref;
import app.net.QueueLifetime;

public final class ChatInfoGroupDialogClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 sends the request, and every other value behaves as cancel.
     */
    public final int mode;
    public final ChatInfoGroupActivity activity;
    public final Dialog dialog;

    public ChatInfoGroupDialogClickListener(ChatInfoGroupActivity activity, final Dialog dialog, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0: {
                // Confirm: send the group request with the stored token, uid and group id
                ChatInfoGroupActivity context = activity;
                Dialog dialog = this.dialog;

                view.startAnimation(context.clickAnimation);

                ApiUrls instance = ApiUrls.instance;
                ChatInfoGroupActivity activityContext = context;
                SharedPreferences permanentPrefs = activityContext.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE);
                // The values go into Ref.ObjectRef holders because ChatInfoGroupFormRequest reads
                // them from the holders only when it builds headers and params.
                Ref.ObjectRef<String> tokenHolder = new Ref.ObjectRef<>();

                // getString returns the given default for a missing key rather than null, so the
                // request's null checks never drop these values.
                String token = permanentPrefs.getString("TOKEN", "");
                tokenHolder.element = token;

                Ref.ObjectRef<String> uidHolder = new Ref.ObjectRef<>();
                String uid = permanentPrefs.getString("UID", "");
                uidHolder.element = uid;

                SharedPreferences tempPrefs = activityContext.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                Ref.ObjectRef<String> groupIdHolder = new Ref.ObjectRef<>();

                String groupId = tempPrefs.getString("GROUP_ID", "");
                groupIdHolder.element = groupId;

                StatusListener successListener = new StatusListener(activityContext, 1);
                StatusListener errorListener = new StatusListener(activityContext, 2);
                ChatInfoGroupFormRequest request = new ChatInfoGroupFormRequest(tokenHolder, uidHolder, groupIdHolder, ApiUrls.leaveGroupUrl, successListener, errorListener);
                // A fresh queue is created on each click and handed to QueueLifetime.stopWhenIdle
                // before the request is added.
                RequestQueue queue = Volley.newRequestQueue(activityContext, new HurlStack());
                QueueLifetime.stopWhenIdle(queue);
                // RequestSettings replaces Volley's default retry policy for this request only.
                request.setRetryPolicy(new RequestSettings());
                queue.add(request);

                // The dialog closes right after queueing, without waiting for the response.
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
