/*
 * Sends a JSON Accept header and the fragment's bearer token with a null body; responses go
 * straight to the listeners passed in.
 */
package app.home;

import app.util.HeaderMaps;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Request for HomeFragment. The fragment's token is read each time the headers are built.
 */
public final class EventListRequest extends JsonObjectRequest {

    /**
     * Read only in getHeaders.
     */
    public final HomeFragment owner;

    public EventListRequest(final HomeFragment homeFragment, final String url, final Response.Listener successListener, final Response.ErrorListener errorListener) {
        super(0, url, null, successListener, errorListener);
        this.owner = homeFragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        // HeaderMaps.of supplies Accept and Authorization is put onto that same map; a null token
        // is sent as "Bearer null".
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
