package app.chat;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Builds the same headers as MainApiJsonRequest.
 */
public final class AltApiJsonRequest extends a2.h_2 {
    public final ChatListFragment owner;

    public AltApiJsonRequest(
            ChatListFragment chatListFragment,
            String str,
            z1.p_2.b_2<JSONObject> responseListener,
            z1.p_2.a_2 errorListener) {
        super(0, str, null, responseListener, errorListener);
        this.owner = chatListFragment;
    }

    @Override
    public Map<String, String> j() {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Accept", "application/json");
        // The token is read from the fragment whenever headers are built, so later token changes
        // are used.
        hashMap.put("Authorization", l3.a_2.i("Bearer ", owner.token));
        return hashMap;
    }
}
