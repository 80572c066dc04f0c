/*
 * Request that ChatInfoGroupActivity hands to a Volley queue; responses and errors go straight to
 * the listeners passed in, untouched by this class.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * GET with no JSON body; the activity's token goes into the Authorization header.
 */
public final class ChatInfoGroupDetailRequest extends JsonObjectRequest {
    /**
     * Kept only to reach its token field when headers are built.
     */
    public final ChatInfoGroupActivity activity;

    public ChatInfoGroupDetailRequest(ChatInfoGroupActivity activity, final String url, final Response.Listener successListener, final Response.ErrorListener errorListener) {
        // The cast fixes which constructor overload receives the null.
        super(Method.GET, url, (JSONObject) null, successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on every call, so nothing from an earlier build carries over; a null token is
        // sent as the text "Bearer null".
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // The token is read from the activity each time headers are built.
        headers.put("Authorization", "Bearer " + activity.token);
        return headers;
    }
}
