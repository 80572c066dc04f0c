/*
 * Click handler for the send-point button on the profile screen. It checks the friend and point
 * fields and shows a toast if either is empty or the point is "0". Otherwise, when a receiver id
 * is stored, it shows a non-cancelable loading popup and queues a PointRequest on a new Volley
 * queue. The request gets two JsonResponseHandler instances: one built with the point text and one
 * with the popup.
 */
package app.home;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.api.ApiUrls;
import k2.JsonResponseHandler;
import app.handlers.RequestSettings;
import app.window.WindowUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.net.QueueLifetime;

/**
 * Feature: home.profile.send_point (profile)
 * Behavior: validate fields; PointRequest + loading popup
 * Tags: UI_EVENT, FORM, HTTP
 */
public final class ProfilePointSendListener implements View.OnClickListener {
    public final ModHomeProfileActivity activity;
    public final EditText etFriend;
    public final EditText etPoint;
    /**
     * When its element field is null, a click that passes validation does nothing at all: no toast, no
     * popup, no request.
     */
    public final Ref.ObjectRef receiverId;

    public ProfilePointSendListener(ModHomeProfileActivity activity, EditText etFriend, EditText etPoint, Ref.ObjectRef receiverId) {
        this.activity = activity;
        this.etFriend = etFriend;
        this.etPoint = etPoint;
        this.receiverId = receiverId;
    }

    @Override
    public final void onClick(View it) {
        ModHomeProfileActivity activity = this.activity;
        EditText etFriend = this.etFriend;
        EditText etPoint = this.etPoint;
        Ref.ObjectRef receiverId = this.receiverId;
        int i = ModHomeProfileActivity.ZERO;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(etFriend, "$etFriend");
        Intrinsics.checkNotNullParameter(etPoint, "$etPoint");
        Intrinsics.checkNotNullParameter(receiverId, "$id");
        it.startAnimation(activity.clickAnimation);
        // The checks compare raw text, so only an exact "0" counts as zero. The friend field only
        // has to be non-empty; what is sent is the id held in receiverId, not that text.
        if (etFriend.getText().toString().equals("") || etPoint.getText().toString().equals("") || etPoint.getText().toString().equals("0")) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(activity, "Receiver and point value can not empty", 1).show();
        } else {
            Object element = receiverId.element;
            if (element != null) {
                // The cast expects element to hold a String. Any other type throws ClassCastException.
                String id = (String) element;
                String point = etPoint.getText().toString();
                Intrinsics.checkNotNullParameter(id, "id");
                Intrinsics.checkNotNullParameter(point, "point");
                Dialog dialog = new Dialog(activity);
                // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before
                // setContentView.
                dialog.requestWindowFeature(1);
                // Not cancelable, so back presses and outside taps leave the popup up until code
                // dismisses it.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowUtils.setWindowBackground(0, window);
                }
                dialog.setContentView(R.layout.popup_signup);
                dialog.show();
                ApiUrls apiUrls = ApiUrls.instance;
                String url = ApiUrls.sendPointUrl;
                JsonResponseHandler handler = new JsonResponseHandler(activity, point);
                JsonResponseHandler dialogHandler = new JsonResponseHandler(activity, dialog);
                Request request = new PointRequest(activity, id, point, url, handler, dialogHandler);
                // Each click builds its own queue over HurlStack, the HttpURLConnection-based
                // stack.
                RequestQueue requestQueue = Volley.newRequestQueue(activity, new HurlStack());
                QueueLifetime.stopWhenIdle(requestQueue);
                // Set before the request is queued, so the policy applies from the first attempt.
                request.setRetryPolicy(new RequestSettings());
                requestQueue.add(request);
            }
        }
    }
}
