/*
 * Sends a bodiless GET for a JSON object for the participant picker sheet, with an accept-JSON
 * header and a bearer token read from the sheet's token field whenever Volley asks for headers.
 */
package app.chat;

import app.util.HeaderMaps;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class GroupApiJsonRequest extends JsonObjectRequest {
  public final CreateGroupParticipantSheet owner;

  public GroupApiJsonRequest(CreateGroupParticipantSheet owner, String str, Response.Listener listener, Response.ErrorListener errorListener) {
    super(0, str, null, listener, errorListener);
    this.owner = owner;
  }

  @Override
  public Map<String, String> getHeaders() {
      Map map = HeaderMaps.of("Accept", "application/json");
      map.put("Authorization", Intrinsics.stringPlus("Bearer ", owner.token));
      return map;
  }
}
