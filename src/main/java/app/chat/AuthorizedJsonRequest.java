package app.chat;

import collections.HeaderMaps;

import java.util.Map;

import net.ResponseListeners;

import org.json.JSONObject;

import request.JsonApiRequest;

public final class AuthorizedJsonRequest extends JsonApiRequest {
    public final GroupInfoParticipantSheet owner;

    /**
     * Passes 0 as the method and no request body.
     */
    public AuthorizedJsonRequest(GroupInfoParticipantSheet owner, String str, ResponseListeners.SuccessListener<JSONObject> successListener, ResponseListeners.ErrorListener errorListener) {
        super(0, str, null, successListener, errorListener);
        this.owner = owner;
    }

    /**
     * Builds a new map on every call and reads owner.token at that moment, so a later token change
     * is picked up. HeaderMaps.mapOf must return a mutable map for the put to work.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map headers = HeaderMaps.mapOf("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
