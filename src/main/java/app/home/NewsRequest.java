/*
 * A body-less GET (method 0) Volley request returning a JSON object. It sends a JSON Accept header
 * and a bearer token built from NewsActivity.mResult.
 */
package app.home;

import app.util.HeaderMaps;

import com.lannebex.sports.modules.home.NewsActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public final class NewsRequest extends JsonObjectRequest {

    public final NewsActivity activity;

    public NewsRequest(final NewsActivity newsActivity, final String url, final Response.Listener successListener, final Response.ErrorListener errorListener) {
        super(0, url, null, successListener, errorListener);
        this.activity = newsActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // mResult is read at send time and concatenated as is, so a null value produces the text
        // "Bearer null".
        headers.put("Authorization", "Bearer " + this.activity.mResult);
        return headers;
    }
}
