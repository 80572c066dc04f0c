package app.chat;

import app.util.HeaderMaps;
import com.lannebex.sports.modules.chat.ChatActivity;
import java.util.HashMap;
import java.util.Map;

/**
 * Request with method code 1 whose fields are sent form-encoded and authorised with the activity's
 * token.
 */
public final class ChatMessageRequest extends a2.k_2 {
  public final ChatActivity activity;
  public final String message;

  public ChatMessageRequest(ChatActivity chatActivity, String s, String url, z1.p_2.b_2<String> responseListener, z1.p_2.a_2 errorListener) {
    super(1, url, responseListener, errorListener);
    this.activity = chatActivity;
    this.message = s;
  }

  @Override
  public String i() {
    return "application/x-www-form-urlencoded;";
  }

  @Override
  public Map<String, String> j() {
    Map<String, String> of = HeaderMaps.create("Accept", "application/json");
    of.put("Authorization", l3.a_2.i("Bearer ", activity.token));
    return of;
  }

  @Override
  public Map<String, String> k() {
    Map<String, String> map = new HashMap<String, String>();
    String uid = activity.uid;
    // uid and groupid are left out when null. message is always put, even when null.
    if (uid != null) {
      map.put("uid", uid);
    }
    String groupId = activity.groupId;
    if (groupId != null) {
      map.put("groupid", groupId);
    }
    map.put("message", message);
    return map;
  }
}
