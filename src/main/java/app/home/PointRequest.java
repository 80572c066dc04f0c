package app.home;

import app.util.HeaderMaps;

import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form request sending uid, receiver and point, with the profile activity's bearer token.
 */
public final class PointRequest extends a2.k_2 {

    public final ModHomeProfileActivity activity;
    public final String receiver;
    public final String point;

    public PointRequest(final ModHomeProfileActivity activity, final String receiver, final String point, final String url, final z1.p_2.b_2<String> successListener, final z1.p_2.a_2 errorListener) {
        super(1, url, successListener, errorListener);
        this.activity = activity;
        this.receiver = receiver;
        this.point = point;
    }

    @Override
    public Map<String, String> j() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.activity.token);
        return headers;
    }

    @Override
    public String i() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> k() {
        // uid and receiver are left out when null. point is always put, even as a null value.
        final Map<String, String> params = new HashMap<>();
        // uid is read from the activity when the params are built. receiver and point were fixed
        // at construction.
        final String uid = activity.uid;
        if (uid != null) {
            final String s = params.put("uid", uid);
        }
        final String receiver = this.receiver;
        if (receiver != null) {
            final String s2 = params.put("receiver", receiver);
        }
        params.put("point", this.point);
        return params;
    }
}
