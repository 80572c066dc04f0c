/*
 * Issues an authenticated GET for a JSON object, with no request body. Its headers ask for JSON
 * and carry a bearer token taken from the owning results fragment.
 */
package app.home;

import app.util.HeaderMaps;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public final class AuthJsonRequest extends JsonObjectRequest {
    public final ResultsFragment parent;

    @Override
    public Map<String, String> getHeaders() {
        Map map = HeaderMaps.of("Accept", "application/json");
        // The fragment's token is read each time Volley builds headers, so the value current at
        // send time is the one that goes out.
        map.put("Authorization", "Bearer " + this.parent.token);
        return map;
    }


    public AuthJsonRequest(ResultsFragment parent, String url, Response.Listener<JSONObject> listener,
                    Response.ErrorListener response) {
        super(0, url, null, listener, response);
        this.parent = parent;
    }
}
