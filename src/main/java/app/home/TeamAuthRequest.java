package app.home;

import com.lannebex.sports.modules.home.ModDrawerTeamActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Feature: home.team.request (team)
 * Behavior: GET JSON with Authorization Bearer header
 * Tags: HTTP, AUTH
 */
public final class TeamAuthRequest extends a2.h_2 {
    public final ModDrawerTeamActivity activity;

    public TeamAuthRequest(ModDrawerTeamActivity activity, String url, z1.p_2.b_2<JSONObject> listener, z1.p_2.a_2 errorListener) {
        // The leading 0 is the request method, and the body is null.
        super(0, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> j() {
        // Headers are rebuilt on every call, so a token changed on the activity is picked up by
        // later calls.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Accept", "application/json");
        hashMap.put("Authorization", l3.a_2.i("Bearer ", activity.token));
        return hashMap;
    }
}
