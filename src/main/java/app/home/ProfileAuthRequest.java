package app.home;

import app.util.HeaderMaps;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Feature: home.profile.request (profile)
 * Behavior: GET JSON with Authorization Bearer header
 * Tags: HTTP, AUTH
 */
public final class ProfileAuthRequest extends a2.h_2 {
    public final ModHomeProfileActivity activity;

    public ProfileAuthRequest(ModHomeProfileActivity activity, String url, z1.p_2.b_2<JSONObject> listener, z1.p_2.a_2 errorListener) {
        // The leading 0 is the request method, and the body is null.
        super(0, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> j() {
        // put below needs HeaderMaps.of to return a mutable map. Built per call, so the current
        // activity token is used.
        Map headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", l3.a_2.i("Bearer ", activity.token));
        return headers;
    }
}
