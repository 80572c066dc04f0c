/*
 * Volley POST request that sends a uid and a point item id as a form body with a Bearer token
 * header. Token and uid sit in Kotlin Ref holders, and the id comes from a view holder. All three
 * are read only when Volley asks for headers and params, not at construction.
 */
package com.lannebex.sports.modules.home;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.util.HeaderMaps;
import com.android.volley.Response;
import kotlin.jvm.internal.Ref;
import com.android.volley.toolbox.StringRequest;

public final class PointReceiveRequest extends StringRequest {

    /**
     * A mutable holder, so the caller can set the token after building the request and the header
     * will use the newest value.
     */
    public final Ref.ObjectRef<String> token;

    public final Ref.ObjectRef<String> uid;

    public final ModHomePointReceiveActivity.PointReceiveAdapter.PointReceiveViewHolder activityRef;

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        String uidValue = this.uid.element;
        // A null uid leaves the key out of the body instead of sending an empty value.
        if (uidValue != null) {
            params.put("uid", uidValue);
        }

        // Read from the row's id view when the body is built, so a recycled holder at that moment
        // supplies its current text.
        params.put("id", this.activityRef.getIdText().getText().toString());
        return params;
    }


    public PointReceiveRequest(
            final Ref.ObjectRef<String> tokenHolder,
            final Ref.ObjectRef<String> uidHolder,
            final ModHomePointReceiveActivity.PointReceiveAdapter.PointReceiveViewHolder adapterRef,
            final String url,
            final Response.Listener<? super String> listener,
            final Response.ErrorListener errorListener
    ) {
        // Method 1 is Volley's Request.Method.POST.
        super(1, url, listener::onResponse, errorListener);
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
        Map headers = HeaderMaps.of("Accept", "application/json");
        // stringPlus turns a null token into the text "null", giving the header "Bearer null".
        headers.put("Authorization", Intrinsics.stringPlus("Bearer ", this.token.element));
        return headers;
    }
}
