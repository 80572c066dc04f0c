/*
 * Two constructors share one class. Each sets only its own kind's fields and leaves the other
 * kind's fields null, and onResponse switches on kind to use just those. Kind 0 opens a screen
 * through the stored context. Kind 1 closes two dialogs and may ask the adapter's listener to
 * reload. Parse errors are rethrown unchanged rather than handled.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity;
import com.lannebex.sports.modules.home.ModHomePointReceiveActivity;

import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

/**
 * Reads a {"status":bool} answer. The constructor chosen fixes kind: 0 after a member was removed
 * from a group or left it, 1 after a point was claimed.
 */
public final class ResultListener implements Response.Listener<String> {
    public final int kind;
    /**
     * A Ref.ObjectRef, so the uid is read from element when the answer arrives, not when the
     * listener was made.
     */
    public final Ref.ObjectRef<String> senderUid;
    /**
     * Must not be null, since equals is called on it.
     */
    public final String kickedUid;
    public final Context context;
    public final Dialog confirmDialog;
    public final Dialog progressDialog;
    public final ModHomePointReceiveActivity.PointReceiveAdapter adapter;

    public ResultListener(Ref.ObjectRef<String> senderUid, String kickedUid, Context context) {
        this.kind = 0;
        this.senderUid = senderUid;
        this.kickedUid = kickedUid;
        this.context = context;
        this.confirmDialog = null;
        this.progressDialog = null;
        this.adapter = null;
    }

    /**
     * Kind 1: senderUid, kickedUid and context stay null, which kind 1's branch never reads.
     */
    public ResultListener(Dialog confirmDialog, Dialog progressDialog, ModHomePointReceiveActivity.PointReceiveAdapter adapter) {
        this.kind = 1;
        this.senderUid = null;
        this.kickedUid = null;
        this.context = null;
        this.confirmDialog = confirmDialog;
        this.progressDialog = progressDialog;
        this.adapter = adapter;
    }

    @Override
    public void onResponse(String response) {
        try {
            switch (kind) {
                case 0: {
                    // A true status: the user who removed himself goes back to the chat list, any
                    // other removal reloads the group info. A false status does nothing.
                    if (new JSONObject(response).getBoolean("status")) {
                        // Example: kickedUid "12" with element "12" opens MainActivity; element
                        // "5" opens ChatInfoGroupActivity.
                        if (kickedUid.equals(senderUid.element)) {
                            context.startActivity(new Intent(context, MainActivity.class));
                        } else {
                            context.startActivity(new Intent(context, ChatInfoGroupActivity.class));
                        }
                    }
                    return;
                }
                default: {
                    // Both dialogs close whatever the answer; only a true status reloads the list.
                    confirmDialog.dismiss();
                    progressDialog.dismiss();
                    // The status is parsed only after both dismisses, so a malformed body still
                    // closes the dialogs before its JSONException is rethrown.
                    if (new JSONObject(response).getBoolean("status")) {
                        adapter.listener.onRefresh();
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw statement is never reached; it only ends the
            // path without a return.
            throw rethrow(thrown);
        }
    }

    // Lets the checked JSONException from the status parse escape onResponse unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
