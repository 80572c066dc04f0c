package app.home;

import a2.h_2;
import app.util.HeaderMaps;
import app.net.p_2;

import java.util.Map;

import org.json.JSONObject;

public final class AuthJsonRequest extends h_2 {
    public final ResultsFragment parent;

    @Override
    public Map<String, String> j() {
        // HeaderMaps.of must return a mutable map, because Authorization is put into it right
        // after.
        Map map = HeaderMaps.of("Accept", "application/json");
        map.put("Authorization", "Bearer " + this.parent.token);
        return map;
    }


    public AuthJsonRequest(ResultsFragment parent, String url, p_2.b_2<JSONObject> listener,
                    p_2.a_2 response) {
        super(0, url, null, listener, response);
        this.parent = parent;
    }
}
