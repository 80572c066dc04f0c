/*
 * Parses a group-member response into the group-info activity's member list and refreshes its
 * adapter. On a network error it opens the splash screen instead. Each "results" entry becomes a
 * Member built from id, uid, name, image and status. Members are appended, not replaced, so the
 * list grows with every response. The mode field is stored, but neither callback reads it.
 */
package app.chat;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lannebex.sports.R;
import com.lannebex.sports.SplashActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatInfoGroupListener implements Response.Listener, Response.ErrorListener {
    public final int mode;
    public final ChatInfoGroupActivity activity;

    public ChatInfoGroupListener(ChatInfoGroupActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object response) {
        ChatInfoGroupActivity activity = this.activity;
        int unused = ChatInfoGroupActivity.DEFAULT_INDEX;
        final JSONObject json = (JSONObject) response;
        try {
            // A missing or non-array "results" throws here, so nothing is added, but the adapter
            // is still refreshed in the catch.
            JSONArray results = json.getJSONArray("results");
            int size = results.length();
            int i = 0;
            while (i < size) {
                // A JSONException on any item ends the loop: earlier members stay added but the
                // adapter is still notified, in the catch.
                JSONObject item = results.getJSONObject(i);
                i++;

                // getInt and getString throw on a missing key, which ends the loop at that entry.
                int id = item.getInt("id");
                int uid = item.getInt("uid");
                String name = item.getString("name");
                String image = item.getString("image");
                String status = item.getString("status");
                ChatInfoGroupActivity.Member member = new ChatInfoGroupActivity.Member(id, uid, name, image, status);
                List<ChatInfoGroupActivity.Member> members = activity.members;
                members.add(member);
            }
            RecyclerView.Adapter adapter = activity.adapter;
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every mode falls back to the splash screen
        ChatInfoGroupActivity activity = this.activity;
        int unused = ChatInfoGroupActivity.DEFAULT_INDEX;
        activity.startActivity(new Intent(activity, SplashActivity.class));
        // The same slide-in animation is used for both the enter and exit transitions.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
    }
}
