package com.lannebex.sports.modules.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Ref;

// Form-encoded POST that sends the chat id and, when known, the user id.
public final class ChatUserRequest extends StringRequest {

    public final Ref.ObjectRef<String> token;

    public final Ref.ObjectRef<String> uid;

    public final String id;

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // token.element is read on each call, not captured at construction; a null value yields the
        // header "Bearer null".
        headers.put("Authorization", "Bearer " + token.element);
        return headers;
    }

    /**
     * Builds the body per call. uid is left out entirely when unset, while id is always sent, even
     * when null.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        if (uid.element != null) {
            params.put("uid", uid.element);
        }
        return params;
    }

    public ChatUserRequest(Ref.ObjectRef<String> token, String id, Ref.ObjectRef<String> uid, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(1, url, listener, errorListener);
        this.token = token;
        this.id = id;
        this.uid = uid;
    }
}
