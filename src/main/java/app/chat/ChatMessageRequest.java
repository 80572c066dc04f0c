/*
 * POSTs a chat message as a form-encoded body. Volley calls getParams to build that body and
 * getHeaders for the accept and bearer-token headers, and both read the ChatActivity fields when
 * the request is sent rather than when it is built.
 */
package app.chat;

import app.util.HeaderMaps;
import com.lannebex.sports.modules.chat.ChatActivity;
import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import kotlin.jvm.internal.Intrinsics;

public final class ChatMessageRequest extends StringRequest {
  public final ChatActivity activity;
  public final String message;

  /**
   * s is the message text and url the target; method 1 is Volley's POST.
   */
  public ChatMessageRequest(ChatActivity chatActivity, String s, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
    super(1, url, responseListener, errorListener);
    this.activity = chatActivity;
    this.message = s;
  }

  @Override
  public String getBodyContentType() {
    return "application/x-www-form-urlencoded;";
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> of = HeaderMaps.of("Accept", "application/json");
    of.put("Authorization", Intrinsics.stringPlus("Bearer ", activity.token));
    return of;
  }

  @Override
  public Map<String, String> getParams() {
    Map<String, String> map = new HashMap<String, String>();
    String uid = activity.uid;
    // uid and groupid are added only when they are set, while message is put without a check.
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
