/*
 * Subclasses only pass their arguments through, so any header change here reaches all four
 * requests.
 */
package app.event;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import app.util.HeaderMaps;

import java.util.Map;

import org.json.JSONObject;

/**
 * GET with the fragment's bearer token, for ModEventFragment: its profile here, its three lists
 * in the subclasses. The profile's success listener is the shared
 * JsonResponseHandler, which listens for any response type, hence the raw Listener.
 */
public class ProfileRequest extends JsonObjectRequest {

    /**
     * Read in getHeaders, so the token is taken when Volley builds the headers, not when the
     * request is created.
     */
    public final ModEventFragment owner;

    @SuppressWarnings("unchecked")
    public ProfileRequest(final ModEventFragment owner, final String url, final Response.Listener success, final Response.ErrorListener errorListener) {
        super(Method.GET, url, (JSONObject) null, success, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        // HeaderMaps.of starts the map with Accept and Authorization is put onto that same map, so
        // the map must accept put; a null token is sent as "Bearer null".
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
