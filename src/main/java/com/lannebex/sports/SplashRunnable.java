/*
 * Runs one of two splash-screen steps, chosen by the mode given at construction. One starts the
 * icon's logo animation. The other reveals the auth layout and, when both stored credentials are
 * non-empty, sends them as a login POST through a one-off Volley queue that stops itself when
 * done.
 */
package com.lannebex.sports;

import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiUrls;
import app.sports.dispatch.TaskDispatcher;
import k2.JsonResponseHandler;
import app.net.QueueLifetime;

/**
 * Posted by SplashActivity. Mode 0 starts the logo animation on the icon; mode 1 (after the
 * animation ends) shows the sign-up/login choices and, when a login is stored in
 * PARAM_DATA_PERMANENT, logs in with it silently.
 */
public final class SplashRunnable implements Runnable {

    public final SplashActivity activity;
    public final int mode;

    public SplashRunnable(SplashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 0 takes the default branch.
        switch (mode) {
            case 0:
                activity.iconView.startAnimation(activity.logoAnimation);
                break;
            default: {
                activity.authLayout.setVisibility(View.VISIBLE);
                // Mode 0 opens the preferences private to the app.
                SharedPreferences preferences = activity.getSharedPreferences("PARAM_DATA_PERMANENT", 0);
                String email = preferences.getString("EMAIL", "");
                String password = preferences.getString("PASSWORD", "");
                // A missing or empty email or password skips the login; the choices stay shown for
                // the user.
                if (email == null || email.equals("") || password == null || password.equals("")) {
                    break;
                }
                JSONObject body = new JSONObject();
                try {
                    body.put("email", email);
                    body.put("password", password);
                } catch (JSONException e) {
                    // A failed put only prints its trace; the request is still sent.
                    e.printStackTrace();
                }
                // Success: JsonResponseHandler kind 4 stores the login and opens MainActivity;
                // error: TaskDispatcher kind 7 opens ResendActivity.
                RequestQueue queue = Volley.newRequestQueue(activity);
                QueueLifetime.stopWhenIdle(queue);
                // Method 1 is Volley's POST; the password is handed to the success handler.
                JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.loginUrl, body,
                        new JsonResponseHandler(activity, password)::onResponse, new TaskDispatcher(activity));
                queue.add(request);
                break;
            }
        }
    }
}
