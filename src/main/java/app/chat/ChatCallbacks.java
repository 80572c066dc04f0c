/*
 * Routes Volley callbacks back into a ChatActivity, with the type field choosing what each
 * callback does. In onResponse, type 0 reads a string reply and, when its "status" flag is true
 * and the activity has a groupId, asks the activity to loadMessages. Every other type reads a
 * JSONObject, turns its "results" array into ChatMessage items in activity.messages, and then
 * tells the adapter to redraw. In onErrorResponse, type 1 shows an "Error" toast and every other
 * type opens SplashActivity. The two methods read type differently, so type 0 goes to the splash
 * screen on error.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.R;
import com.lannebex.sports.SplashActivity;
import com.lannebex.sports.modules.chat.ChatActivity;

import java.util.List;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatCallbacks implements Response.Listener<Object>, Response.ErrorListener {
    public final ChatActivity activity;
    public final int type;

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object obj) {
        try {
            switch (this.type) {
                case 0:
                    ChatActivity this$0 = this.activity;
                    // The cast ties type 0 to a request that delivers a String; any other reply
                    // type throws ClassCastException here.
                    String it = (String) obj;
                    int i = ChatActivity.initialValue;
                    // A missing or non-boolean "status" throws JSONException, which this case does
                    // not catch and which leaves through the outer catch.
                    if (new JSONObject(it).getBoolean("status")) {
                        String groupId = this$0.groupId;
                        // Without a groupId the success reply is ignored and nothing reloads.
                        if (groupId != null) {
                            this$0.loadMessages(this$0, groupId);
                        }
                    }
                    return;
                default:
                    ChatActivity this$02 = this.activity;
                    JSONObject response = (JSONObject) obj;
                    int i2 = ChatActivity.initialValue;
                    // The answer replaces the list. If an item lacks a field, earlier items stay
                    // added and the adapter is not notified.
                    try {
                        JSONArray jSONArray = response.getJSONArray("results");
                        this$02.messages.clear();
                        int length = jSONArray.length();
                        // An empty "results" array skips the loop, so the list stays cleared and
                        // the adapter is still notified.
                        if (length > 0) {
                            int i3 = 0;
                            do {
                                int i4 = i3 + 1;
                                JSONObject jSONObject = jSONArray.getJSONObject(i3);
                                // Fields are passed in the order id, uid, name, title, message,
                                // time; getInt throws if "id" or "uid" cannot be read as an int.
                                ChatActivity.ChatMessage chatMessage = new ChatActivity.ChatMessage(jSONObject.getInt("id"), jSONObject.getInt("uid"), jSONObject.getString("name"), jSONObject.getString("title"), jSONObject.getString("message"), jSONObject.getString("time"));
                                List<ChatActivity.ChatMessage> list = this$02.messages;
                                list.add(chatMessage);
                                i3 = i4;
                            } while (i3 < length);
                        }
                        RecyclerView.Adapter<?> adapter = this$02.messageAdapter;
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError requestError) {
        switch (this.type) {
            case 1:
                ChatActivity this$0 = this.activity;
                int i = ChatActivity.initialValue;
                Toast.makeText(this$0, "Error", 0).show();
                return;
            default:
                Activity a = this.activity;
                int i2 = ChatActivity.initialValue;
                a.startActivity(new Intent(a, SplashActivity.class));
                a.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
                return;
        }
    }

    public ChatCallbacks(ChatActivity chatActivity, int i) {
        this.type = i;
        this.activity = chatActivity;
    }

    // Lets the checked JSONException from the status parse escape onResponse unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
