/*
 * Fills the participant picker sheet from a server reply and forwards the sheet's done action.
 * onResponse reads the "results" array, turns each entry's id, name and image into a participant
 * appended to the sheet's list, and then tells the sheet's adapter to redraw. onDoneClick just
 * calls the sheet's own onDoneClick.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;
import app.listener.ParticipantActionListener;
import com.android.volley.Response;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupListCallback implements ParticipantActionListener, Response.Listener {
  public final CreateGroupParticipantSheet owner;

  public GroupListCallback(CreateGroupParticipantSheet owner, int n) {
    this.owner = owner;
  }

  @Override
  public void onDoneClick() {
    CreateGroupParticipantSheet this$ = owner;
    int NONE = CreateGroupParticipantSheet.ZERO;
    Intrinsics.checkNotNullParameter(this$, "this$0");
    this$.onDoneClick();
  }

  @Override
  public void onResponse(Object response) {
    CreateGroupParticipantSheet this$ = owner;
    // Volley must hand this listener a JSONObject, as a JsonObjectRequest does; anything else
    // fails the cast.
    JSONObject jsonObj = (JSONObject) response;
    int NONE = CreateGroupParticipantSheet.ZERO;
    Intrinsics.checkNotNullParameter(this$, "this$0");
    try {
      JSONArray results = jsonObj.getJSONArray("results");
      int count = results.length();
      // An empty results array skips the loop but still refreshes the adapter; a missing "results"
      // key jumps to the catch.
      if (count > 0) {
        int i = 0;
        do {
          int idx = i + 1;
          JSONObject jsonObj1 = results.getJSONObject(i);
          int id = jsonObj1.getInt("id");
          String name = jsonObj1.getString("name");
          Intrinsics.checkNotNullExpressionValue(name, "item.getString(\"name\")");
          String image = jsonObj1.getString("image");
          Intrinsics.checkNotNullExpressionValue(image, "item.getString(\"image\")");
          CreateGroupParticipantSheet.CreateGroupParticipant participant = new CreateGroupParticipantSheet.CreateGroupParticipant(id, name, image);
          List participants = this$.participants;
          Intrinsics.checkNotNull(participants);
          participants.add(participant);
          i = idx;
        } while (i < count);
      }
      RecyclerView.Adapter adapter = this$.adapter;
      Intrinsics.checkNotNull(adapter);
      adapter.notifyDataSetChanged();
    } catch (JSONException exception) {
      exception.printStackTrace();
    }
  }
}
