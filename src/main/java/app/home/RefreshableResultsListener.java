package app.home;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ParticipantActionListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends receivers from a results array to the sheet's list. refresh delegates to the sheet's
 * openProfile.
 */
public final class RefreshableResultsListener implements ParticipantActionListener, z1.p_2.b_2 {
   public final ReceiverListSheet owner;

   public RefreshableResultsListener(ReceiverListSheet owner, int kind) {
      super();
      this.owner = owner;
   }

   @Override
   public void refresh() {
      ReceiverListSheet owner = this.owner;
      owner.openProfile();
   }

   @Override
   public void c(Object response) {
      ReceiverListSheet owner = this.owner;
      JSONObject json = (JSONObject) response;

      // The adapter call runs only after every item has parsed. A parse error keeps the earlier
      // items and skips that call.
      try {
         JSONArray results = json.getJSONArray("results");
         int length = results.length();
         for (int index = 0; index < length; index++) {
            JSONObject item = results.getJSONObject(index);
            int id = item.getInt("id");
            String name = item.getString("name");
            String image = item.getString("image");
            ReceiverListSheet.Receiver receiver = new ReceiverListSheet.Receiver(id, name, image);
            List<ReceiverListSheet.Receiver> receivers = owner.receivers;
            receivers.add(receiver);
         }

         RecyclerView.d_2 adapter = owner.adapter;
         adapter.a.b();
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
