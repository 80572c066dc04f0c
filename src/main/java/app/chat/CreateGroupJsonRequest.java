/*
 * Bodyless Volley GET for a JSON object, authorised with the create-group activity's token. Accept
 * and Authorization headers are built fresh on each call.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannebex.sports.modules.chat.ChatCreateGroupActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CreateGroupJsonRequest extends JsonObjectRequest {
    public final ChatCreateGroupActivity activity;

    public CreateGroupJsonRequest(ChatCreateGroupActivity activity, final String url, final Response.Listener successListener, final Response.ErrorListener errorListener) {
        // Passing a null JSONObject means no request body is sent.
        super(Method.GET, url, (JSONObject) null, successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + activity.token);
        return headers;
    }
}
