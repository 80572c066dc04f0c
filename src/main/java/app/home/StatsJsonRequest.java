/*
 * Issues an authenticated GET for a JSON object for the match statistics screen, with no request
 * body.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import app.util.HeaderMaps;
import com.lannebex.sports.modules.home.ModHomeMatchesStatsActivity;

import java.util.Map;

import org.json.JSONObject;

public final class StatsJsonRequest extends JsonObjectRequest {
    public final ModHomeMatchesStatsActivity activity;

    @Override
    public Map<String, String> getHeaders() {
        Map map = HeaderMaps.of("Accept", "application/json");
        // This uses the activity's s_temp_token, read when Volley builds headers, so a token
        // changed after construction still applies.
        map.put("Authorization", "Bearer " + this.activity.s_temp_token);
        return map;
    }

    public StatsJsonRequest(ModHomeMatchesStatsActivity activity, String endPoint, Response.Listener listener, Response.ErrorListener errorListener) {
        super(0, endPoint, null, listener, errorListener);
        this.activity = activity;
    }
}
