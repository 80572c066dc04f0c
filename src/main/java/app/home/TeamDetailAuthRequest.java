package app.home;

import app.util.HeaderMaps;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannebex.sports.modules.home.ModDrawerTeamDetailActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Feature: home.team_detail.request (team_detail)
 * Behavior: GET JSON with Authorization Bearer header
 * Tags: HTTP, AUTH
 */
public final class TeamDetailAuthRequest extends JsonObjectRequest {
    public final ModDrawerTeamDetailActivity activity;

    // The listener is the shared JsonResponseHandler, which takes any response type.
    @SuppressWarnings("unchecked")
    public TeamDetailAuthRequest(ModDrawerTeamDetailActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // The leading 0 is the request method, and the body is null.
        super(0, url, (JSONObject) null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // put below needs HeaderMaps.of to return a mutable map. Headers are rebuilt per call, so
        // the current token is read each time.
        Map headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + activity.token);

        return headers;
    }
}
