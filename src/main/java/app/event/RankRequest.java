/*
 * Only narrows the listener type; everything the request sends comes from ProfileRequest.
 */
package app.event;

import com.android.volley.Response;

import org.json.JSONObject;

/** GET for ModEventFragment's rank list, with the fragment's token as ProfileRequest sends it. */
public final class RankRequest extends ProfileRequest {

    public RankRequest(final ModEventFragment owner, final String url, final Response.Listener<JSONObject> success, final Response.ErrorListener errorListener) {
        super(owner, url, success, errorListener);
    }
}
