package app.home;

import a2.h_2;
import app.util.HeaderMaps;
import com.lannebex.sports.modules.home.ModHomeMatchesStatsActivity;
import app.net.p_2;

import java.util.Map;

import org.json.JSONObject;

public final class StatsJsonRequest extends h_2 {
    public final ModHomeMatchesStatsActivity activity;

    @Override
    public Map<String, String> j() {
        // HeaderMaps.of must return a mutable map, because Authorization is put into it right
        // after.
        Map map = HeaderMaps.of("Accept", "application/json");
        map.put("Authorization", "Bearer " + this.activity.token);
        return map;
    }

    public StatsJsonRequest(ModHomeMatchesStatsActivity activity, String endPoint, p_2.b_2<JSONObject> listener, p_2.a_2 errorListener) {
        super(0, endPoint, null, listener, errorListener);
        this.activity = activity;
    }
}
