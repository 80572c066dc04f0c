package com.lannebex.sports.modules.chat;

import a2.k_2;
import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

import app.net.p_2;

// Form-encoded POST that sends the chat id and, when known, the user id.
public final class ChatUserRequest extends k_2 {

    public final y6.k_2<String> token;

    public final y6.k_2<String> uid;

    public final String id;

    @Override
    public String i() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> j() {
        Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // token.l is read on each call, not captured at construction; a null value yields the
        // header "Bearer null".
        headers.put("Authorization", "Bearer " + token.l);
        return headers;
    }

    /**
     * Builds the body per call. uid is left out entirely when unset, while id is always sent, even
     * when null.
     */
    @Override
    public Map<String, String> k() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        if (uid.l != null) {
            params.put("uid", uid.l);
        }
        return params;
    }

    public ChatUserRequest(y6.k_2<String> token, String id, y6.k_2<String> uid, String url, p_2.b_2<String> listener, p_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.token = token;
        this.id = id;
        this.uid = uid;
    }
}
