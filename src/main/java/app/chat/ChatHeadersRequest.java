/*
 * Sends a bodiless GET for a JSON object for the chat screen, with headers that ask for JSON and
 * carry a bearer token read from the ChatActivity's token field whenever Volley builds them.
 */
package app.chat;

import app.util.HeaderMaps;
import com.lannebex.sports.modules.chat.ChatActivity;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class ChatHeadersRequest extends JsonObjectRequest {
  public final ChatActivity activity;

  public ChatHeadersRequest(ChatActivity chatActivity, String str,
      Response.Listener responseListener, Response.ErrorListener errorListener) {
    super(0, str, null, responseListener, errorListener);
    this.activity = chatActivity;
  }

  @Override
  public Map<String, String> getHeaders() {
      Map<String, String> of = HeaderMaps.of("Accept", "application/json");
      // For example, a token of abc gives the header value Bearer abc.
      of.put("Authorization", Intrinsics.stringPlus("Bearer ", activity.token));
      return of;
  }
}
