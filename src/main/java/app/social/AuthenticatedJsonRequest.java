/*
 * Issues a Volley GET (method 0) with no JSON body, adding a JSON Accept header and a bearer
 * Authorization header built from the session's token.
 */
package app.social;

import com.android.volley.toolbox.JsonObjectRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

import app.util.HeaderMaps;

public final class AuthenticatedJsonRequest extends JsonObjectRequest {

    /**
     * Supplies the token for getHeaders for as long as the request lives.
     */
    public final SocialFragment session;

    // The success listener is the shared JsonResponseHandler, which takes any response type.
    @SuppressWarnings("unchecked")
    public AuthenticatedJsonRequest(
           SocialFragment sessionJSONObject,
           String what,
            Response.Listener successListener,
            Response.ErrorListener errorListener) {
        super(
                0,
                what,
                (JSONObject) null,

                successListener,
                errorListener);
        this.session = sessionJSONObject;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // The token is read from the session whenever Volley asks for headers, not captured when
        // the request is built.
        headers.put("Authorization", "Bearer " + session.token);
        return headers;
    }

}
