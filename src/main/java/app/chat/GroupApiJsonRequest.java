package app.chat;

import app.util.HeaderMaps;
import java.util.Map;
import org.json.JSONObject;

/**
 * Bodyless JSON request authorised with the participant sheet's token.
 */
public final class GroupApiJsonRequest extends a2.h_2 {
  public final CreateGroupParticipantSheet owner;

  public GroupApiJsonRequest(CreateGroupParticipantSheet owner, String str, z1.p_2.b_2<JSONObject> listener, z1.p_2.a_2 errorListener) {
    super(0, str, null, listener, errorListener);
    this.owner = owner;
  }

  @Override
  public Map<String, String> j() {
      Map map = HeaderMaps.create("Accept", "application/json");
      // owner.token is read when headers are built, not at construction.
      map.put("Authorization", l3.a_2.i("Bearer ", owner.token));
      return map;
  }
}
