package com.lannebex.sports.modules.chat;

import a2.k_2;
import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

import app.net.p_2;

// Form-encoded POST that sends the user id and, when known, the group id.
public final class GroupMemberRequest extends k_2 {

    public final y6.k_2<String> token;

    public final y6.k_2<String> groupId;

    public final String uid;

    @Override
    public String i() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> j() {
        Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // token.l is read on each call, not at construction; a null value becomes "Bearer null".
        headers.put("Authorization", "Bearer " + token.l);
        return headers;
    }

    /**
     * Builds the body per call. The key is "groupid", all lower case; it is omitted when unset,
     * while uid is always sent.
     */
    @Override
    public Map<String, String> k() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        if (groupId.l != null) {
            params.put("groupid", groupId.l);
        }
        return params;
    }

    public GroupMemberRequest(y6.k_2<String> token, String uid, y6.k_2<String> groupId, String url, p_2.b_2<String> listener, p_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.token = token;
        this.uid = uid;
        this.groupId = groupId;
    }
}
