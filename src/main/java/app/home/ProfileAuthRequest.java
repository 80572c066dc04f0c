/*
 * Volley GET request (method 0, no body) for a JSON object. Its headers ask for JSON and carry a
 * bearer token that is read from the activity each time getHeaders runs, so a token changed after
 * construction is still used.
 */
package app.home;

import app.util.HeaderMaps;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Feature: home.profile.request (profile)
 * Behavior: GET JSON with Authorization Bearer header
 * Tags: HTTP, AUTH
 */
public final class ProfileAuthRequest extends JsonObjectRequest {
    public final ModHomeProfileActivity activity;

    public ProfileAuthRequest(ModHomeProfileActivity activity, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(0, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map headers = HeaderMaps.of("Accept", "application/json");
        // stringPlus turns a null token into the text "null", giving "Bearer null" rather than
        // throwing.
        headers.put("Authorization", Intrinsics.stringPlus("Bearer ", activity.getParameterToken()));
        return headers;
    }
}
