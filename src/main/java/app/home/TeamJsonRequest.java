/*
 * Issues an authenticated GET for a JSON object for the team screen. Its headers ask for JSON and
 * carry a bearer token.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannebex.sports.modules.home.ModHomeMatchesTeamActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TeamJsonRequest extends JsonObjectRequest {
    public final ModHomeMatchesTeamActivity activity;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap();
        map.put("Accept", "application/json");
        // The token is read from the activity at send time, and a new map is built on every call.
        map.put("Authorization", "Bearer " + activity.token);
        return map;
    }

    public TeamJsonRequest(ModHomeMatchesTeamActivity activity, String url, Response.Listener listener, Response.ErrorListener responseListerner) {
        super(0, url, null, listener, responseListerner);
        this.activity = activity;
    }
}
