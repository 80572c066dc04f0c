/*
 * Lets the user go to login or send a resend request for the stored address. Tapping resend first
 * shows a blocking check-email dialog, then POSTs the stored EMAIL as JSON. The success and error
 * listeners both receive that same dialog, marked by 0 and 1.
 */
package com.lannebex.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import app.api.ApiUrls;
import app.window.WindowUtils;

import app.base.BaseActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.lannebex.sports.modules.auth.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import support.DialogCallback;
import app.net.QueueLifetime;

public final class ResendActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0f, 0.1f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resend);

        RelativeLayout layout_login = findViewById(R.id.layout_login);
        layout_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent intent = new Intent(ResendActivity.this, LoginActivity.class);
                startActivity(intent);
                // Uses slide_in_right for both enter and exit, unlike the other screens' in/out
                // pair.
                ResendActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        });

        RelativeLayout layout_resend = findViewById(R.id.layout_resend);
        layout_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Activity mActivity = ResendActivity.this;

                Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside taps cannot close it, so it stays up until code
                // dismisses it. It is shown before the request is queued.
                dialog.setCancelable(false);

                final Window window = dialog.getWindow();
                if (window != null) {
                    WindowUtils.setWindowBackground(0, window);
                }
                dialog.setContentView(R.layout.popup_check_email);

                dialog.show();

                ApiUrls companion = ApiUrls.instance;
                SharedPreferences sharedPreferences = mActivity.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE);
                // Empty when no EMAIL was saved, and the request is still sent with that empty
                // email.
                String result = sharedPreferences.getString("EMAIL", "");

                RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
                QueueLifetime.stopWhenIdle(requestQueue);
                JSONObject rawParameter = new JSONObject();
                // put throws JSONException only for a null key or a non-finite number, and neither
                // occurs here. If it did, the body would be sent without an email.
                try {
                    rawParameter.put("email", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = ApiUrls.resendUrl;

                // Method 1 is Volley's POST, and the JSON object is the request body.
                // DialogCallback with 0 is the success listener and with 1 the error listener;
                // both hold the dialog.
                JsonObjectRequest request = new JsonObjectRequest(1, url, rawParameter,
                        new DialogCallback(dialog, 0),
                        new DialogCallback(dialog, 1));
                requestQueue.add(request);
            }
        });

    }
}
