package app.home;

import a2.h_2;
import com.lannebex.sports.modules.home.ModHomeMatchesTeamActivity;
import app.net.p_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The token is read from ModHomeMatchesTeamActivity at each j() call, not fixed at construction.
 */
public final class TeamJsonRequest extends h_2 {
    public final ModHomeMatchesTeamActivity activity;

    @Override
    public Map<String, String> j() {
        Map<String, String> map = new HashMap();
        map.put("Accept", "application/json");
        map.put("Authorization", "Bearer " + activity.token);
        return map;
    }

    public TeamJsonRequest(ModHomeMatchesTeamActivity activity, String url, p_2.b_2<JSONObject> listener, p_2.a_2 responseListerner) {
        super(0, url, null, listener, responseListerner);
        this.activity = activity;
    }
}
