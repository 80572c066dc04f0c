/*
 * Volley success listener for ChatListFragment whose behaviour is fixed by the type given at
 * construction. Both paths read the response's "results" array. Type 0 toggles the empty and list
 * views, appends one ChatItem per entry to the fragment's chatItems, and notifies the fragment's
 * adapter. Other types write discordUrl. A missing array or field is caught and logged, and on the
 * type 0 path the adapter is still notified.
 */
package app.chat;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 0 fills the chat list; any other type only stores a link from the response.
 */
public final class ChatListResponseListener implements Response.Listener<JSONObject> {
    /**
     * The fragment whose views, list, adapter and discordUrl this listener writes directly.
     */
    public final ChatListFragment owner;
    /**
     * Fixed at construction, so one instance always handles the same kind of response.
     */
    public final int type;

    public ChatListResponseListener(ChatListFragment chatListFragment, int i) {
        this.type = i;
        this.owner = chatListFragment;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(JSONObject obj) {
        switch (this.type) {
            case 0:
                ChatListFragment this$0 = this.owner;
                JSONObject response = (JSONObject) obj;
                int i = ChatListFragment.DEFAULT_POSITION;
                try {
                    // getJSONArray throws JSONException if "results" is absent or not an array,
                    // which skips both the visibility change and the loop and goes straight to the
                    // catch.
                    JSONArray jSONArray = response.getJSONArray("results");
                    // An empty results array shows the no-data layout and hides the list, and a
                    // non-empty one does the reverse. Visibility is set before any item is parsed.
                    if (jSONArray.length() > 0) {
                        RelativeLayout relativeLayout = this$0.layoutNoData;
                        relativeLayout.setVisibility(8);
                        ViewGroup viewGroup = this$0.recyclerView;
                        viewGroup.setVisibility(0);
                    } else {
                        RelativeLayout relativeLayout2 = this$0.layoutNoData;
                        relativeLayout2.setVisibility(0);
                        ViewGroup viewGroup2 = this$0.recyclerView;
                        viewGroup2.setVisibility(8);
                    }
                    int length = jSONArray.length();
                    // Items are appended to chatItems without clearing it. A missing field throws
                    // JSONException, leaving earlier items added; the catch still notifies the adapter.
                    if (length > 0) {
                        int i2 = 0;
                        // The do-while runs its body before testing, so the length > 0 guard is
                        // what keeps an empty array from reading index 0.
                        do {
                            int i3 = i2 + 1;
                            JSONObject jSONObject = jSONArray.getJSONObject(i2);
                            int i4 = jSONObject.getInt("id");
                            String string = jSONObject.getString("title");
                            String string2 = jSONObject.getString("message");
                            String string3 = jSONObject.getString("image");
                            // Example:
                            // {"id":4,"title":"Team","message":"hi","image":"a.png","total":3,"point":10}
                            // becomes ChatItem(4, "Team", "hi", "a.png", 3, 10); total comes
                            // before point, following the constructor's argument order.
                            ChatListFragment.ChatItem chat = new ChatListFragment.ChatItem(i4, string, string2, string3, jSONObject.getInt("total"), jSONObject.getInt("point"));
                            List<ChatListFragment.ChatItem> list = this$0.chatItems;
                            list.add(chat);
                            i2 = i3;
                        } while (i2 < length);
                    }
                    // Reached only after every entry parsed; notifying the whole data set also
                    // redraws rows that were already in the list.
                    RecyclerView.Adapter<?> adapter = this$0.adapter;
                    adapter.notifyDataSetChanged();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    this$0.adapter.notifyDataSetChanged();
                    return;
                }
            // Every item overwrites discordUrl, so the last item's url wins. An empty array keeps
            // the previous value.
            default:
                ChatListFragment this$02 = this.owner;
                JSONObject response2 = (JSONObject) obj;
                int i5 = ChatListFragment.DEFAULT_POSITION;
                try {
                    // A missing "results" array ends in the catch with discordUrl unchanged.
                    JSONArray jSONArray2 = response2.getJSONArray("results");
                    int length2 = jSONArray2.length();
                    if (length2 > 0) {
                        int i6 = 0;
                        do {
                            int i7 = i6 + 1;
                            // Only the "url" key is read; an entry without it throws, leaving
                            // discordUrl at the value the entries before it wrote.
                            this$02.discordUrl = jSONArray2.getJSONObject(i6).getString("url");
                            i6 = i7;
                        } while (i6 < length2);
                        return;
                    }
                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
