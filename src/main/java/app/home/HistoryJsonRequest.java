package app.home;

import a2.h_2;
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;
import app.net.p_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The map is rebuilt on each j() call, so it carries whatever token the activity holds then.
 */
public final class HistoryJsonRequest extends h_2 {
    public final ModHomeMatchesHistoryActivity activity;

    @Override
    public Map<String, String> j() {
        Map<String, String> map = new HashMap();
        map.put("Accept", "application/json");
        map.put("Authorization", "Bearer " + activity.token);
        return map;
    }

    public HistoryJsonRequest(ModHomeMatchesHistoryActivity activity, String url, p_2.b_2<JSONObject> listener, p_2.a_2 responseListerner) {
        super(0, url, null, listener, responseListerner);
        this.activity = activity;
    }
}
