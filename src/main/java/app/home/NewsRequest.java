package app.home;

import app.util.HeaderMaps;

import com.lannebex.sports.modules.home.NewsActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Request for NewsActivity. Its token is read from the activity each time the headers are built.
 */
public final class NewsRequest extends a2.h_2 {

    public final NewsActivity activity;

    public NewsRequest(final NewsActivity newsActivity, final String url, final z1.p_2.b_2<JSONObject> successListener, final z1.p_2.a_2 errorListener) {
        super(0, url, null, successListener, errorListener);
        this.activity = newsActivity;
    }

    @Override
    public Map<String, String> j() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.activity.token);
        return headers;
    }
}
