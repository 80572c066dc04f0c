/*
 * Issues an authenticated GET for a JSON object for the match history screen. Its headers ask for
 * JSON and carry a bearer token from that activity.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HistoryJsonRequest extends JsonObjectRequest {
    public final ModHomeMatchesHistoryActivity activity;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap();
        map.put("Accept", "application/json");
        // The token is read when headers are built, not at construction; a null token becomes the
        // text "Bearer null".
        map.put("Authorization", "Bearer " + activity.token);
        return map;
    }

    public HistoryJsonRequest(ModHomeMatchesHistoryActivity activity, String url, Response.Listener listener, Response.ErrorListener responseListerner) {
        // Method 0 is GET, and the null argument means no JSON body is sent.
        super(0, url, null, listener, responseListerner);
        this.activity = activity;
    }
}
