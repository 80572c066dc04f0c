package app.social;

import request.BaseRequest;

import app.net.Response;

import java.util.Map;

import org.json.JSONObject;

import maps.HeaderMaps;

public final class AuthenticatedJsonRequest extends BaseRequest {

    public final SocialFragment session;

    public AuthenticatedJsonRequest(
           SocialFragment sessionJSONObject,
           String what,
            Response.Listener<JSONObject> successListener,
            Response.ErrorListener errorListener) {
        // Method code 0 with a null body.
        super(
                0,
                what,
                null,
                successListener,
                errorListener);
        this.session = sessionJSONObject;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // The token is read on every call, so a replaced session token is used by later headers. A
        // null token is sent as "Bearer null".
        headers.put("Authorization", "Bearer " + session.token);
        return headers;
    }

}
