package app.chat;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * JSON request with method code 0 and no body. Its headers carry the fragment's token as a bearer
 * credential.
 */
public final class MainApiJsonRequest extends a2.h_2 {
  public final ChatListFragment owner;

  public MainApiJsonRequest(ChatListFragment owner, String str,
      z1.p_2.b_2<JSONObject> listener, z1.p_2.a_2 errorListener) {
    super(0, str, null, listener, errorListener);
    this.owner = owner;
  }

  @Override
  public Map<String, String> j() {
      Map result = new HashMap();
      result.put("Accept", "application/json");
      // owner.token is read each time headers are built, not when the request is created.
      result.put("Authorization", l3.a_2.i("Bearer ", owner.token));
      return result;
  }
}
