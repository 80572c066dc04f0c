package app.home;

import app.util.HeaderMaps;

import java.util.Map;

import org.json.JSONObject;

/**
 * Request for HomeFragment. The fragment's token is read each time the headers are built.
 */
public final class ProfileDataRequest extends a2.h_2 {

    public final HomeFragment owner;

    public ProfileDataRequest(final HomeFragment owner, final String url, final z1.p_2.b_2<JSONObject> success, final z1.p_2.a_2 errorListener) {
        super(0, url, null, success, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> j() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.owner.token);
        return headers;
    }
}
