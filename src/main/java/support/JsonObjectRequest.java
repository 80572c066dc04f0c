/*
 * Has the same simple name as the Volley class it extends, which is why the superclass is written
 * fully qualified. Sends a GET with no body on behalf of DrawerActivity.
 */
package support;

import com.android.volley.Response;
import com.lannebex.sports.DrawerActivity;

import app.util.HeaderMaps;

import java.util.Map;

import org.json.JSONObject;

/**
 * GET request of DrawerActivity. The activity's token is read each time the headers are built.
 */
public final class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

    public final DrawerActivity owner;

    public JsonObjectRequest(final DrawerActivity owner, final String url, final Response.Listener<? super JSONObject> success, final Response.ErrorListener errorListener) {
        super(0, url, null, success::onResponse, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // owner.token is read when Volley builds the headers, so a token changed after
        // construction is still sent.
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
