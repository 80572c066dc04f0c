/*
 * Handles the confirm button of a dialog opened from one of three lists: chat messages, group
 * members or point rewards. Each constructor fixes kind and stores the adapter and view holder the
 * dialog belongs to, and onClick casts them back according to kind. Every branch animates the
 * button, reads TOKEN and UID from the permanent preferences, wraps them in Ref holders and sends
 * a request on a fresh Volley queue with the RequestSettings retry policy. The first two branches
 * close the dialog at once, while the point branch shows a progress popup and hands the dialog to
 * its listeners instead.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import app.api.ApiUrls;
import app.handlers.RequestSettings;
import k2.JsonResponseHandler;
import app.listeners.ResultListener;
import datatransport.store.SwitchCallback;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.chat.ChatActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity;
import com.lannebex.sports.modules.chat.ChatUserRequest;
import com.lannebex.sports.modules.chat.GroupMemberRequest;
import com.lannebex.sports.modules.home.ModHomePointReceiveActivity;
import com.lannebex.sports.modules.home.PointReceiveRequest;
import app.net.QueueLifetime;

public final class DialogButtonClickListener implements View.OnClickListener {
    /**
     * 0, 1 or 2, set only by the constructor used; onClick treats any value other than 0 and 1 as
     * the point-reward branch.
     */
    public final int kind;
    public final AlphaAnimation buttonClick;
    /**
     * Typed as Object so one class can hold any of the three adapters; owner and holder must come
     * from the same constructor as kind or the casts in onClick fail.
     */
    public final Object owner;
    public final Context appContext;
    public final Object holder;
    public final Dialog dialog;

    public DialogButtonClickListener(
            AlphaAnimation buttonClick,
            ChatActivity.MessageAdapter owner,
            Context appContext,
            ChatActivity.MessageAdapter.MessageViewHolder holder,
            Dialog dialog
    ) {
        kind = 0;
        this.buttonClick = buttonClick;
        this.owner = owner;
        this.appContext = appContext;
        this.holder = holder;
        this.dialog = dialog;
    }

    public DialogButtonClickListener(
            AlphaAnimation buttonClick,
            ChatInfoGroupActivity.InfoMemberAdapter owner,
            Context appContext,
            ChatInfoGroupActivity.InfoMemberAdapter.MemberViewHolder holder,
            Dialog dialog
    ) {
        kind = 1;
        this.buttonClick = buttonClick;
        this.owner = owner;
        this.appContext = appContext;
        this.holder = holder;
        this.dialog = dialog;
    }

    /**
     * The parameter order differs from the other two constructors, with the dialog placed before
     * the adapter and holder.
     */
    public DialogButtonClickListener(
            AlphaAnimation buttonClick,
            Context appContext,
            Dialog dialog,
            ModHomePointReceiveActivity.PointReceiveAdapter owner,
            ModHomePointReceiveActivity.PointReceiveAdapter.PointReceiveViewHolder holder
    ) {
        kind = 2;
        this.buttonClick = buttonClick;
        this.appContext = appContext;
        this.dialog = dialog;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                AlphaAnimation buttonClick = this.buttonClick;
                ChatActivity.MessageAdapter owner = (ChatActivity.MessageAdapter) this.owner;
                Context appContext = this.appContext;
                ChatActivity.MessageAdapter.MessageViewHolder holder =
                        (ChatActivity.MessageAdapter.MessageViewHolder) this.holder;
                Dialog dialog = this.dialog;

                // These checks throw before any animation or request if a captured value is null.
                Intrinsics.checkNotNullParameter(buttonClick, "$buttonClick");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");

                Intrinsics.checkNotNull(v);
                v.startAnimation(buttonClick);

                Intrinsics.checkNotNullExpressionValue(appContext, "my_context");
                // The message id is taken from the text shown in the holder's idText view, not
                // from the adapter's data.
                String arg = holder.idText.getText().toString();
                Intrinsics.checkNotNullParameter(arg, "id");
                ApiUrls apiUrls = ApiUrls.instance;
                SharedPreferences preferences =
                        appContext.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE);
                Ref.ObjectRef<String> token = new Ref.ObjectRef<>();
                Intrinsics.checkNotNull(preferences);
                // Missing keys read as empty strings, so the request is still sent with an empty
                // token or uid.
                token.element = preferences.getString("TOKEN", "");
                Ref.ObjectRef<String> uid = new Ref.ObjectRef<>();
                String string = preferences.getString("UID", "");
                uid.element = string;
                // The chat-delete request is given the message id together with the stored token
                // and uid.
                Request request = new ChatUserRequest(token,
                        arg,
                        uid,
                        ApiUrls.chatDeleteUrl,
                        SwitchCallback.ERROR_LOGGER_DEFAULT,
                        new StatusListener(appContext, 0));
                // Each click builds its own queue instead of sharing one, and that queue is passed
                // to QueueLifetime.stopWhenIdle before the request goes in.
                RequestQueue queue = Volley.newRequestQueue(appContext, new HurlStack());
                QueueLifetime.stopWhenIdle(queue);
                // The retry policy is set before add because newRequestQueue has already started
                // the dispatchers, which may pick the request up as soon as it is added.
                request.setRetryPolicy(new RequestSettings());
                queue.add(request);

                // The dialog closes right after the request is queued, before any reply arrives.
                dialog.dismiss();
                break;
            }

            case 1: {
                AlphaAnimation buttonClick = this.buttonClick;
                ChatInfoGroupActivity.InfoMemberAdapter owner = (ChatInfoGroupActivity.InfoMemberAdapter) this.owner;
                Context appContext = this.appContext;
                ChatInfoGroupActivity.InfoMemberAdapter.MemberViewHolder holder =
                        (ChatInfoGroupActivity.InfoMemberAdapter.MemberViewHolder) this.holder;
                Dialog dialog = this.dialog;

                Intrinsics.checkNotNullParameter(buttonClick, "$buttonClick");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");

                Intrinsics.checkNotNull(v);
                v.startAnimation(buttonClick);

                Intrinsics.checkNotNullExpressionValue(appContext, "my_context");
                // The member to remove is taken from the uid shown in the row's uidView.
                String kickedUuid = holder.uidView.getText().toString();
                Intrinsics.checkNotNullParameter(kickedUuid, "uuid");
                ApiUrls apiUrls = ApiUrls.instance;
                SharedPreferences preferences =
                        appContext.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE);
                Ref.ObjectRef<String> token = new Ref.ObjectRef<>();
                Intrinsics.checkNotNull(preferences);
                token.element = preferences.getString("TOKEN", "");
                Ref.ObjectRef<String> senderUid = new Ref.ObjectRef<>();
                senderUid.element = preferences.getString("UID", "");
                // The group id comes from the temporary preferences, where OpenChatClickListener
                // stores GROUP_ID when a chat is opened; an absent key gives an empty string.
                SharedPreferences temporary =
                        appContext.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                Ref.ObjectRef<String> groupId = new Ref.ObjectRef<>();
                Intrinsics.checkNotNull(temporary);
                groupId.element = temporary.getString("GROUP_ID", "");
                // Targets the leave-group URL with the row's uid. ResultListener gets the acting
                // uid, the removed uid and the context, and a StatusListener built with 3 is
                // passed as well.
                Request request = new GroupMemberRequest(token,
                        kickedUuid,
                        groupId,
                        ApiUrls.leaveGroupUrl,
                        new ResultListener(senderUid, kickedUuid, appContext),
                        new StatusListener(appContext, 3));
                RequestQueue queue = Volley.newRequestQueue(appContext, new HurlStack());
                QueueLifetime.stopWhenIdle(queue);
                request.setRetryPolicy(new RequestSettings());
                queue.add(request);

                dialog.dismiss();
                break;
            }

            default: {
                AlphaAnimation buttonClick = this.buttonClick;
                Context appContext = this.appContext;
                Dialog dialog = this.dialog;
                ModHomePointReceiveActivity.PointReceiveAdapter owner =
                        (ModHomePointReceiveActivity.PointReceiveAdapter) this.owner;
                ModHomePointReceiveActivity.PointReceiveAdapter.PointReceiveViewHolder holder =
                        (ModHomePointReceiveActivity.PointReceiveAdapter.PointReceiveViewHolder) this.holder;

                Intrinsics.checkNotNullParameter(buttonClick, "$buttonClick");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");

                Intrinsics.checkNotNull(v);
                v.startAnimation(buttonClick);

                ApiUrls apiUrls = ApiUrls.instance;
                SharedPreferences preferences =
                        appContext.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE);
                Ref.ObjectRef<String> token = new Ref.ObjectRef<>();
                Intrinsics.checkNotNull(preferences);
                token.element = preferences.getString("TOKEN", "");
                Ref.ObjectRef<String> uid = new Ref.ObjectRef<>();
                String string = preferences.getString("UID", "");
                uid.element = string;

                // A title-less, non-cancelable popup showing the popup_signup layout stays up
                // while the claim is pending; back cannot close it, so only a dismiss call does.
                Dialog popupDialog = new Dialog(appContext);
                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupDialog.setCancelable(false);

                Window window = popupDialog.getWindow();
                // getWindow may return null, so the transparent background is only set when a
                // window exists.
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                popupDialog.setContentView(R.layout.popup_signup);
                popupDialog.show();
                // JsonResponseHandler kind 15 dismisses the confirm dialog on error; the progress popup closes with it.
                dialog.setOnDismissListener(d -> popupDialog.dismiss());

                // The claim request gets the holder itself rather than an id read from it;
                // ResultListener receives the confirm dialog, the popup and the adapter, and
                // JsonResponseHandler receives the confirm dialog.
                Request request = new PointReceiveRequest(token,
                        uid,
                        holder,
                        ApiUrls.claimUrl,
                        new ResultListener(dialog, popupDialog, owner),
                        new JsonResponseHandler(appContext, dialog));
                RequestQueue queue = Volley.newRequestQueue(appContext, new HurlStack());
                QueueLifetime.stopWhenIdle(queue);
                request.setRetryPolicy(new RequestSettings());
                queue.add(request);
                break;
            }
        }
    }
}
