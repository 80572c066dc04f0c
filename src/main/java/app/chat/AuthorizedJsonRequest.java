package app.chat;

import app.util.HeaderMaps;

import java.util.Map;

import com.android.volley.Response;

import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;

public final class AuthorizedJsonRequest extends JsonObjectRequest {
    public final GroupInfoParticipantSheet owner;

    /**
     * Passes 0 as the method and no request body.
     */
    public AuthorizedJsonRequest(GroupInfoParticipantSheet owner, String str, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(0, str, null, successListener, errorListener);
        this.owner = owner;
    }

    /**
     * Builds a new map on every call and reads owner.token at that moment, so a later token change
     * is picked up. HeaderMaps.of must return a mutable map for the put to work.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
