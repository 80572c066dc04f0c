/*
 * Extends StringRequest, so the reply reaches the listener as raw text. Headers and form fields
 * are read from owner when Volley asks for them, not when the request is built, so a token or
 * userId set after construction is still sent.
 */
package network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lannebex.sports.MainActivity;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs the FCM token as form {uid, regid} for the user of MainActivity, with its token.
 */
public final class RegidRequest extends StringRequest {

    public final MainActivity owner;
    public final String regid;

    public RegidRequest(final MainActivity owner, final String regid, final String url, final Response.Listener<? super String> listener, final Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST. listener::onResponse adapts a listener of any String
        // supertype to the Listener<String> that StringRequest takes.
        super(1, url, listener::onResponse, errorListener);
        this.owner = owner;
        this.regid = regid;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map as the POST body.
        final Map<String, String> params = new HashMap<>();
        params.put("uid", this.owner.userId);
        params.put("regid", this.regid);
        return params;
    }
}
