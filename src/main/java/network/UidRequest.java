/*
 * Sends a Volley GET (method 0) with a null JSON body for MainActivity and parses the reply as a
 * JSONObject. success::onResponse narrows the wildcard listener to the type the superclass takes.
 */
package network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannebex.sports.MainActivity;

import app.util.HeaderMaps;

import java.util.Map;

import org.json.JSONObject;

/**
 * GET request of MainActivity. The activity's token is read each time the headers are built.
 */
public final class UidRequest extends JsonObjectRequest {

    public final MainActivity owner;

    public UidRequest(final MainActivity owner, final String url, final Response.Listener<? super JSONObject> success, final Response.ErrorListener errorListener) {
        super(0, url, null, success::onResponse, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // ActivityCallback updates owner.token after a re-login, and this line picks up the new
        // value.
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
