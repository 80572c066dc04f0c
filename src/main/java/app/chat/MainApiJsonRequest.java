/*
 * Sends a GET for a JSON object for a ChatListFragment, with headers that ask for JSON and
 * authorize with the fragment's login token as a bearer credential.
 */
package app.chat;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import kotlin.jvm.internal.Intrinsics;

public final class MainApiJsonRequest extends JsonObjectRequest {
  public final ChatListFragment owner;

  public MainApiJsonRequest(ChatListFragment owner, String str,
      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    // Method 0 is Volley's GET, and the null request body means nothing is written.
    super(0, str, null, listener, errorListener);
    this.owner = owner;
  }

  @Override
  public Map<String, String> getHeaders() {
      Map result = new HashMap();
      result.put("Accept", "application/json");
      // owner.tokenLogin is read each time headers are built, not when the request is created.
      result.put("Authorization", Intrinsics.stringPlus("Bearer ", owner.tokenLogin));
      return result;
  }
}
