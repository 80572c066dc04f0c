package app.chat;

import app.util.HeaderMaps;
import com.lannebex.sports.modules.chat.ChatActivity;
import java.util.Map;
import org.json.JSONObject;

/**
 * Bodyless JSON request authorised with the chat activity's token.
 */
public final class ChatHeadersRequest extends a2.h_2 {
  public final ChatActivity activity;

  public ChatHeadersRequest(ChatActivity chatActivity, String str,
      z1.p_2.b_2<JSONObject> responseListener, z1.p_2.a_2 errorListener) {
    super(0, str, null, responseListener, errorListener);
    this.activity = chatActivity;
  }

  @Override
  public Map<String, String> j() {
      Map<String, String> of = HeaderMaps.create("Accept", "application/json");
      // activity.token is read at header time, not captured when the request is constructed.
      of.put("Authorization", l3.a_2.i("Bearer ", activity.token));
      return of;
  }
}
