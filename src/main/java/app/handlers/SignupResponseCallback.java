/*
 * Handles the JSON reply to a signup request. It dismisses the progress dialog, takes the name and
 * email from the last entry of "results", and then moves on only if both are non-empty. When types
 * is "1" it sets a flag in temporary preferences and opens EmailActivity; otherwise it saves the
 * email and password in permanent preferences and opens SplashActivity.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lannebex.sports.R;
import com.lannebex.sports.SplashActivity;
import com.lannebex.sports.modules.auth.EmailActivity;
import com.lannebex.sports.modules.auth.SignupActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import kotlin.text.StringsKt;

public final class SignupResponseCallback implements Response.Listener<JSONObject> {
    public final Dialog dialog;
    public final SignupActivity activity;
    public final String types;
    public final String password;

    public SignupResponseCallback(Dialog dialog, SignupActivity activity, String types, String password) {
        this.dialog = dialog;
        this.activity = activity;
        this.types = types;
        this.password = password;
    }

    @Override
    public final void onResponse(JSONObject response) {
        JSONObject object = (JSONObject) response;
        try {
            dialog.dismiss();
            // Set before any parsing, so it changes even when the reply is empty or has the wrong
            // shape.
            activity.selectedIndex = 1;
            JSONArray results = object.getJSONArray("results");
            int length = results.length();
            // These stay null when results is empty, and the null check below then skips
            // navigation.
            String name = null;
            String email = null;
            // The last entry of the results wins
            for (int i = 0; i < length; i++) {
                JSONObject item = results.getJSONObject(i);
                name = item.getString("name");
                email = item.getString("email");
            }
            // name and email are always assigned together, so a non-null name means email is
            // non-null too; an empty string in either field leaves the user on the form.
            if (name != null && !StringsKt.equals(name, "", false) && !StringsKt.equals(email, "", false)) {
                Intent intent;
                // Only the exact string "1" takes the temporary branch; every other value stores
                // the credentials.
                if (types.equals("1")) {
                    SharedPreferences preferences = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("FORM_SUCCESS", "1");
                    // commit writes synchronously, so the value is saved before the next activity
                    // starts and reads it.
                    editor.commit();
                    intent = new Intent(activity, EmailActivity.class);
                } else {
                    SharedPreferences preferences = activity.getSharedPreferences("PARAM_DATA_PERMANENT", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("EMAIL", email);
                    editor.putString("PASSWORD", password);
                    editor.commit();
                    intent = new Intent(activity, SplashActivity.class);
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }
}
