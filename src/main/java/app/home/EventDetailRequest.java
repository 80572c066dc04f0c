/*
 * A GET (method 0) Volley request with no body. It parses a JSON object and sends a JSON Accept
 * header plus a bearer token taken from the owning event detail activity.
 */
package app.home;

import app.util.HeaderMaps;

import com.lannebex.sports.modules.home.ModHomeEventDetailActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public final class EventDetailRequest extends JsonObjectRequest {

    public final ModHomeEventDetailActivity eventActivity;

    public EventDetailRequest(final ModHomeEventDetailActivity eventActivity, final String url, final Response.Listener successListener, final Response.ErrorListener errorListener) {
        super(0, url, null, successListener, errorListener);
        this.eventActivity = eventActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // Volley calls getHeaders when it sends the request, so the token is the activity's value
        // at that moment, not at construction.
        headers.put("Authorization", "Bearer " + this.eventActivity.token);
        return headers;
    }
}
