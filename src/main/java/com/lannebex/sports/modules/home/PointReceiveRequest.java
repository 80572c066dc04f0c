package com.lannebex.sports.modules.home;

import java.util.HashMap;
import java.util.Map;

import checks.Checks;
import maps.HeaderMaps;
import app.net.Response;
import refs.ValueHolder;
import requests.StringRequest;

/**
 * Form-encoded request that claims a point for one row and sends the row id together with the
 * user's uid.
 */
public final class PointReceiveRequest extends StringRequest {

    /**
     * Token and uid are read from their holders only when headers and params are built, so the
     * latest holder values are sent.
     */
    public final ValueHolder<String> token;

    public final ValueHolder<String> uid;

    public final ModHomePointReceiveActivity.PointReceiveAdapter.PointReceiveViewHolder activityRef;

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        String uidValue = this.uid.value;
        // When uid is null it is left out of the form, but "id" is always sent.
        if (uidValue != null) {
            params.put("uid", uidValue);
        }

        // Taken from the row's id text at send time, not at construction.
        params.put("id", this.activityRef.idText.getText().toString());
        return params;
    }


    public PointReceiveRequest(
            final ValueHolder<String> tokenHolder,
            final ValueHolder<String> uidHolder,
            final ModHomePointReceiveActivity.PointReceiveAdapter.PointReceiveViewHolder adapterRef,
            final String url,
            final Response.Listener<String> listener,
            final Response.ErrorListener errorListener
    ) {
        super(1, url, listener, errorListener);
        this.token = tokenHolder;
        this.uid = uidHolder;
        this.activityRef = adapterRef;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map headers = HeaderMaps.singletonHeader("Accept", "application/json");
        // For token "abc" this header is "Bearer abc".
        headers.put("Authorization", Checks.concat("Bearer ", this.token.value));
        return headers;
    }
}
