/*
 * Feeds ResultsFragment in two roles. As a Volley listener it turns each results item into a
 * Receiver of id, name and image, then redraws the fragment's adapter. As a
 * ParticipantActionListener it forwards done clicks straight to the fragment.
 */
package app.home;

import com.android.volley.Response;

import app.listener.ParticipantActionListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends receivers from a results array to the sheet's list. onDoneClick delegates to the sheet's
 * onDoneClick (close it and reopen the profile).
 */
public final class RefreshableResultsListener implements ParticipantActionListener, Response.Listener<JSONObject> {
   public final ResultsFragment owner;

   public RefreshableResultsListener(ResultsFragment owner, int kind) {
      super();
      this.owner = owner;
   }

   @Override
   public void onDoneClick() {
      ResultsFragment owner = this.owner;
      owner.onDoneClick();
   }

   @Override
   public void onResponse(JSONObject response) {
      ResultsFragment owner = this.owner;
      JSONObject json = (JSONObject) response;

      // A missing key stops the rest of the parsing. Receivers already added stay in the list, but
      // notifyDataSetChanged is skipped because it sits inside the try, after the loop.
      try {
         JSONArray results = json.getJSONArray("results");
         int length = results.length();
         for (int index = 0; index < length; index++) {
            JSONObject item = results.getJSONObject(index);
            int id = item.getInt("id");
            String name = item.getString("name");
            String image = item.getString("image");
            ResultsFragment.Receiver receiver = new ResultsFragment.Receiver(id, name, image);
            List<ResultsFragment.Receiver> receivers = owner.receivers;
            // Appends without clearing, so a second response adds its receivers after the first
            // set.
            receivers.add(receiver);
         }

         ResultsFragment.ReceiverAdapter adapter = owner.adapter;
         adapter.notifyDataSetChanged();
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
