/*
 * Sends a bodiless GET for a JSON object on behalf of a ChatListFragment, adding an accept-JSON
 * header and a bearer token taken from that fragment each time Volley builds the headers.
 */
package app.chat;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import kotlin.jvm.internal.Intrinsics;

public final class AltApiJsonRequest extends JsonObjectRequest {
    public final ChatListFragment owner;

    public AltApiJsonRequest(
            ChatListFragment chatListFragment,
            String str,
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        super(0, str, null, responseListener, errorListener);
        this.owner = chatListFragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Accept", "application/json");
        // Intrinsics.stringPlus concatenates plainly, so a null tokenLogin yields "Bearer null"
        // and an empty one yields "Bearer " with only a trailing space.
        hashMap.put("Authorization", Intrinsics.stringPlus("Bearer ", owner.tokenLogin));
        return hashMap;
    }
}
