/*
 * Volley GET request for the team screen that sends no body. Each time headers are requested, it
 * adds Accept: application/json and a bearer token built from activity.token.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannebex.sports.modules.home.ModDrawerTeamActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Feature: home.team.request (team)
 * Behavior: GET JSON with Authorization Bearer header
 * Tags: HTTP, AUTH
 */
public final class TeamAuthRequest extends JsonObjectRequest {
    public final ModDrawerTeamActivity activity;

    public TeamAuthRequest(ModDrawerTeamActivity activity, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(0, url, (JSONObject) null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Accept", "application/json");
        // String concatenation turns a null token into "Bearer null" rather than throwing.
        hashMap.put("Authorization", "Bearer " + activity.token);

        return hashMap;
    }
}
