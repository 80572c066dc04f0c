package app.home;

import app.util.HeaderMaps;

import com.lannebex.sports.modules.home.ModHomeProfileMissionCropActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form request posting the crop activity's uid and image data with its bearer token.
 */
public final class ImageUploadRequest extends a2.k_2 {

    public final ModHomeProfileMissionCropActivity activity;

    public ImageUploadRequest(final ModHomeProfileMissionCropActivity activity, String url, final z1.p_2.b_2<String> success, final z1.p_2.a_2 errorListener) {
        super(1, url, success, errorListener);
        this.activity = activity;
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
        // Both values are read from the activity when the params are built. Each is omitted when
        // null, so the map can be empty.
        final Map<String, String> params = new HashMap<>();
        final String uid = this.activity.uid;
        if (uid != null) {
            final String s = params.put("uid", uid);
        }

        final String image = this.activity.imageData;
        if (image != null) {
            final String s = params.put("image", image);
        }

        return params;
    }
}
