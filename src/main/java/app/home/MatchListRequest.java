/*
 * HomeFragment's match-list request: same headers as its sibling requests, null body, and the
 * listeners receive responses untouched.
 */
package app.home;

import app.util.HeaderMaps;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Request for HomeFragment. The fragment's token is read each time the headers are built.
 */
public final class MatchListRequest extends JsonObjectRequest {

    /**
     * Used only to reach the token in getHeaders.
     */
    public final HomeFragment owner;

    public MatchListRequest(final HomeFragment owner, final String url, final Response.Listener success, final Response.ErrorListener errorListener) {
        super(0, url, null, success, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Accept comes from HeaderMaps.of and Authorization is added to that map; a null token
        // becomes "Bearer null".
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
