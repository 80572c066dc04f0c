/*
 * Handles MainActivity's Volley replies. A successful reply's results array supplies a token,
 * email and uid, which are written to the PARAM_DATA_PERMANENT preferences and to activity.token;
 * UidRequest reads that token the next time it builds its headers. An error instead opens
 * SplashActivity. Parse errors are only printed.
 */
package network;

import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;
import com.lannebex.sports.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks of MainActivity. Mode 0: reply of the silent re-login, stored like the login
 * screen stores it. Mode 1: error of the profile request, which sends the user back to the
 * splash screen to log in again.
 */
public final class ActivityCallback implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final MainActivity activity;
    public final int mode;

    public ActivityCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray results = response.getJSONArray("results");
            // These stay null when results is empty, and the null token then skips the store
            // below.
            String token = null;
            String expired = null;
            String email = null;
            String uid = null;
            // The last entry of the results wins
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                token = item.getString("token");
                expired = item.getString("expired");
                email = item.getString("email");
                uid = item.getString("uid");
            }
            // With no entries the null token stops this check. Otherwise all four values must be
            // non-empty, although expired is only checked and never stored.
            if (token != null && !"".equals(token) && !"".equals(expired) && !"".equals(email) && !"".equals(uid)) {
                // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the values are
                // saved before activity.token changes.
                SharedPreferences preferences = activity.getSharedPreferences("PARAM_DATA_PERMANENT", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("TOKEN", token);
                editor.putString("EMAIL", email);
                editor.putString("UID", uid);
                editor.commit();
                // Requests that read activity.token when they build their headers, such as
                // UidRequest and RegidRequest, send this token from now on.
                activity.token = token;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        activity.startActivity(new Intent(activity, SplashActivity.class));
        // The same slide_in_right animation is used for both the entering and the leaving screen.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
    }
}
