/*
 * Implements both the sheet's done callback and a raw Volley listener, so the same object can be
 * passed in either role. The done path only calls the owner sheet's onDoneClick. The response path
 * turns each entry of "results" into a GroupInfoParticipant of id, name and image, adds it to the
 * sheet's participants, and notifies the sheet's adapter once parsing stops.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listener.ParticipantActionListener;

/**
 * Forwards clicks to the sheet and fills its participant list from a JSON response.
 */
public final class GroupInfoListCallback implements ParticipantActionListener, Response.Listener {
    public final GroupInfoParticipantSheet owner;

    /**
     * The int argument is ignored.
     */
    public GroupInfoListCallback(GroupInfoParticipantSheet owner, final int unusedParam) {
        this.owner = owner;
    }

    @Override
    public void onDoneClick() {
        GroupInfoParticipantSheet owner = this.owner;
        int unused = GroupInfoParticipantSheet.ZERO;
        owner.onDoneClick();
    }

    @Override
    public void onResponse(Object response) {
        GroupInfoParticipantSheet owner = this.owner;
        int unused = GroupInfoParticipantSheet.ZERO;
        final JSONObject jsonObj = (JSONObject) response;
        try {
            // Participants are appended to the existing list, not replaced, so repeated responses
            // add entries again.
            JSONArray jsonArray = jsonObj.getJSONArray("results");
            int length = jsonArray.length();
            int i = 0;
            while (i < length) {
                // A JSONException on any item ends the loop: earlier participants stay but the
                // adapter is still notified, in the catch.
                JSONObject item = jsonArray.getJSONObject(i);
                ++i;

                int id = item.getInt("id");
                String name = item.getString("name");
                // Example: {"id":9,"name":"Guest","image":"p.png"} becomes GroupInfoParticipant(9,
                // "Guest", "p.png"); a missing key throws JSONException.
                String image = item.getString("image");

                GroupInfoParticipantSheet.GroupInfoParticipant participant = new GroupInfoParticipantSheet.GroupInfoParticipant(id, name, image);
                List<GroupInfoParticipantSheet.GroupInfoParticipant> participants = owner.participants;
                participants.add(participant);
            }
            // Notified once after the last entry rather than once per insert.
            RecyclerView.Adapter adapter = owner.adapter;
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            owner.adapter.notifyDataSetChanged();
        }
    }
}
