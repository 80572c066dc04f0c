/*
 * A POST (method 1) Volley request that sends the crop activity's uid and image data as
 * form-encoded parameters, with a bearer token from the same activity, and returns the reply as a
 * plain string.
 */
package app.home;

import app.util.HeaderMaps;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.lannebex.sports.modules.home.ModHomeProfileMissionCropActivity;

import java.util.HashMap;
import java.util.Map;

public final class ImageUploadRequest extends StringRequest {

    public final ModHomeProfileMissionCropActivity activity;

    public ImageUploadRequest(final ModHomeProfileMissionCropActivity activity, String url, final Response.Listener<String> success, final Response.ErrorListener errorListener) {
        super(1, url, success, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        // Token, uid and image are all read from the activity when Volley builds the request, not
        // when this object is constructed.
        headers.put("Authorization", "Bearer " + this.activity.token);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        final String uid = this.activity.uid;
        // A key whose activity value is null is left out instead of being sent, so the body may
        // hold zero, one or both parameters.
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
