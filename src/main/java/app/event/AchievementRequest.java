/*
 * Adds only a narrower listener type to ProfileRequest; method, headers and token handling all
 * come from the parent.
 */
package app.event;

import com.android.volley.Response;

import org.json.JSONObject;

/** GET for ModEventFragment's achievement list, with the fragment's token as ProfileRequest sends it. */
public final class AchievementRequest extends ProfileRequest {

    public AchievementRequest(final ModEventFragment owner, final String url, final Response.Listener<JSONObject> success, final Response.ErrorListener errorListener) {
        super(owner, url, success, errorListener);
    }
}
