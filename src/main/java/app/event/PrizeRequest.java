package app.event;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import app.util.HeaderMaps;

import java.util.Map;

import org.json.JSONObject;

/**
 * GET for ModEventFragment's prize list. The fragment's token is read each time the headers are
 * built.
 */
public final class PrizeRequest extends JsonObjectRequest {

    public final ModEventFragment owner;

    public PrizeRequest(final ModEventFragment owner, final String url, final Response.Listener<JSONObject> success, final Response.ErrorListener errorListener) {
        super(Method.GET, url, (JSONObject) null, success, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
