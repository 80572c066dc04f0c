/*
 * A GET (method 0) Volley request with no body that expects a JSON object. Its headers carry a
 * JSON Accept value and a bearer token fetched from the profile activity's getParameterToken when
 * Volley sends the request.
 */
package app.home;

import app.util.HeaderMaps;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import java.util.Map;

import org.json.JSONObject;

public final class ProfileRequest extends JsonObjectRequest {

    public final ModHomeProfileActivity profileActivity;

    public ProfileRequest(final ModHomeProfileActivity profileActivity, final String url, final Response.Listener<JSONObject> successListener, final Response.ErrorListener errorListener) {
        super(0, url, null, successListener, errorListener);
        this.profileActivity = profileActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.profileActivity.getParameterToken());
        return headers;
    }
}
