/*
 * Volley string request that POSTs a form body to the given url, with a JSON Accept header and a
 * bearer Authorization header. The token and group id sit in shared Ref holders, so Volley reads
 * their current values when it builds the headers and params, not when the request is constructed.
 * A caller can still change them after creating the request.
 */
package com.lannebex.sports.modules.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Ref;

// Form-encoded POST that sends the user id and, when known, the group id.
public final class GroupMemberRequest extends StringRequest {

    public final Ref.ObjectRef<String> token;

    public final Ref.ObjectRef<String> groupId;

    public final String uid;

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // token.element is read on each call, not at construction; a null value becomes "Bearer null".
        headers.put("Authorization", "Bearer " + token.element);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // When the holder is null the groupid key is left out entirely, so the server receives
        // only uid.
        if (groupId.element != null) {
            params.put("groupid", groupId.element);
        }
        return params;
    }

    public GroupMemberRequest(Ref.ObjectRef<String> token, String uid, Ref.ObjectRef<String> groupId, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, and the listener receives the raw response string.
        super(1, url, listener, errorListener);
        this.token = token;
        this.uid = uid;
        this.groupId = groupId;
    }
}
