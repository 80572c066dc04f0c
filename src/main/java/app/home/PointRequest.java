/*
 * POSTs a point award as the form fields uid, receiver and point, with JSON Accept and
 * bearer-token headers. uid and the token come from ModHomeProfileActivity getters at send time,
 * while receiver and point are fixed at construction.
 */
package app.home;

import app.util.HeaderMaps;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import java.util.HashMap;
import java.util.Map;

public final class PointRequest extends StringRequest {

    public final ModHomeProfileActivity activity;
    public final String receiver;
    public final String point;

    public PointRequest(final ModHomeProfileActivity activity, final String receiver, final String point, final String url, final Response.Listener<? super String> successListener, final Response.ErrorListener errorListener) {
        // The method reference turns a listener of any supertype of String into the
        // Listener<String> the superclass constructor expects.
        super(1, url, successListener::onResponse, errorListener);
        this.activity = activity;
        this.receiver = receiver;
        this.point = point;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.activity.getParameterToken());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        final String uid = activity.getParameterUID();
        // uid and receiver are left out when null; point is always put, even when null.
        if (uid != null) {
            final String s = params.put("uid", uid);
        }
        final String receiver = this.receiver;
        if (receiver != null) {
            final String s2 = params.put("receiver", receiver);
        }
        params.put("point", this.point);
        return params;
    }
}
