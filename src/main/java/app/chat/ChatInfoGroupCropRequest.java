/*
 * Volley POST that uploads a cropped image for an existing group as a form-encoded body. The group
 * id comes from a Ref.ObjectRef holder, and the image and bearer token come from the crop
 * activity. Volley reads these values when it builds the body and headers, not when the request is
 * constructed.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lannebex.sports.modules.chat.ChatInfoGroupCropActivity;

import java.util.HashMap;
import java.util.Map;

import app.util.HeaderMaps;
import kotlin.jvm.internal.Ref;

public final class ChatInfoGroupCropRequest extends StringRequest {
    public final ChatInfoGroupCropActivity activity;
    public final Ref.ObjectRef<String> groupIdHolder;

    public ChatInfoGroupCropRequest(ChatInfoGroupCropActivity activity, Ref.ObjectRef<String> groupIdHolder, final String url, final Response.Listener<String> successListener, final Response.ErrorListener errorListener) {
        super(Method.POST, url, successListener, errorListener);
        this.activity = activity;
        this.groupIdHolder = groupIdHolder;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        String groupId = groupIdHolder.element;
        // A null group id or a null image is left out of the form rather than put as a null entry.
        if (groupId != null) {
            params.put("groupid", groupId);
        }
        String croppedImage = activity.croppedImage;
        if (croppedImage != null) {
            params.put("image", croppedImage);
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + activity.token);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Declares the same form encoding that Volley applies when it turns getParams into the
        // body.
        return "application/x-www-form-urlencoded;";
    }
}
