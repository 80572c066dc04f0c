package app.home;

import app.util.HeaderMaps;
import com.lannebex.sports.modules.home.ModDrawerTeamDetailActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Feature: home.team_detail.request (team_detail)
 * Behavior: GET JSON with Authorization Bearer header
 * Tags: HTTP, AUTH
 */
public final class TeamDetailAuthRequest extends a2.h_2 {
    public final ModDrawerTeamDetailActivity activity;

    public TeamDetailAuthRequest(ModDrawerTeamDetailActivity activity, String url, z1.p_2.b_2<JSONObject> listener, z1.p_2.a_2 errorListener) {
        // The leading 0 is the request method, and the body is null.
        super(0, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> j() {
        // put below needs HeaderMaps.of to return a mutable map. Headers are rebuilt per call, so
        // the current token is read each time.
        Map headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", l3.a_2.i("Bearer ", activity.token));
        return headers;
    }
}
