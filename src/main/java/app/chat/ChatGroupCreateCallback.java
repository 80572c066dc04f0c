/*
 * One object serves as both the success and the error listener for requests made by the
 * create-group screen, and kind chooses the behaviour in each. With kind 0 the reply is a JSON
 * object whose participants are appended to the screen's list before its adapter is refreshed.
 * With other kinds the reply is a string whose status flag, when true, moves the user to the main
 * screen. On error, kind 1 sends the user to the splash screen and every other kind shows a short
 * "Error" toast.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;
import com.lannebex.sports.SplashActivity;
import com.lannebex.sports.modules.chat.ChatCreateGroupActivity;

import java.util.List;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fixed per instance, and the same value picks the branch in both onResponse and onErrorResponse,
 * so a kind-0 listener that gets an error shows the toast.
 */
public final class ChatGroupCreateCallback implements Response.Listener, Response.ErrorListener {
  public final int kind;
  public final ChatCreateGroupActivity activity;

  public ChatGroupCreateCallback(ChatCreateGroupActivity activity, int n) {
    this.kind = n;
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    int kind = this.kind;

    switch (kind) {
      case 1: {
        Activity activity = this.activity;
        int defaultIndex = ChatCreateGroupActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
        break;
      }

      default: {
        ChatCreateGroupActivity activity = this.activity;
        int defaultIndex = ChatCreateGroupActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        break;
      }
    }
  }

  @Override
  public void onResponse(Object response) {
    int kind = this.kind;

    switch (kind) {
      case 0: {
        // Kind 0 expects Volley to deliver a JSONObject; a String here would fail the cast with
        // ClassCastException.
        JSONObject jsonObj = (JSONObject) response;
        ChatCreateGroupActivity this$ = this.activity;
        int NONE = ChatCreateGroupActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$, "this$0");
        try {
          JSONArray results = jsonObj.getJSONArray("results");
          int count = results.length();
          // The count check plus do-while acts as a plain loop over results; an empty array adds
          // nothing but still reaches notifyDataSetChanged.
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
              ChatCreateGroupActivity.ParticipantItem participant =
                  new ChatCreateGroupActivity.ParticipantItem(id, name, image);
              // Items are appended to the activity's shared participants list, and any entries
              // already there are kept.
              List participants = this$.participants;
              Intrinsics.checkNotNull(participants);
              participants.add(participant);
              i = idx;
            } while (i < count);
          }
          RecyclerView.Adapter adapter = this$.adapter;
          Intrinsics.checkNotNull(adapter);
          adapter.notifyDataSetChanged();
        } catch (JSONException ex) {
          ex.printStackTrace();
        }
        break;
      }

      default: {
        Activity activity = this.activity;
        String responseStr = (String) response;
        int defaultIndex = ChatCreateGroupActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
          JSONObject jsonObj = new JSONObject(responseStr);
          // getBoolean throws JSONException when "status" is missing or not boolean-like; a false
          // status leaves the user on this screen with nothing shown.
          if (jsonObj.getBoolean("status")) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
          }
        } catch (JSONException ex) {
          throw sneakyThrow(ex);
        }
        break;
      }
    }
  }

  // Lets a checked exception escape the callback without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
