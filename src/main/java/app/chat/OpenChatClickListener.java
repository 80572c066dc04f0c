/*
 * Opens the screen for a tapped row of the chat list, and the row's point text decides which one.
 * Any text other than exactly "0" opens the point-receive screen. "0" first saves the row's group
 * id under GROUP_ID in the temporary preferences and then opens the chat screen. Both paths
 * animate the view and start the screen from the activity found for the stored context.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;

import app.api.ApiUrls;
import kotlin.jvm.internal.Intrinsics;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.chat.ChatActivity;
import com.lannebex.sports.modules.home.ModHomePointReceiveActivity;

public final class OpenChatClickListener implements View.OnClickListener {
  public final ChatListFragment.AltoAdapter.MyViewHolder holder;
  public final ChatListFragment.AltoAdapter owner;
  public final Context context;

  public OpenChatClickListener(
      ChatListFragment.AltoAdapter.MyViewHolder holder,
      ChatListFragment.AltoAdapter owner,
      Context context) {
    this.holder = holder;
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    AlphaAnimation buttonClick = new AlphaAnimation(5F, 0.1F);
    // Whichever branch runs, activity is cast to MainActivity below to start the screen, so
    // findActivity must return one or a ClassCastException is thrown.
    Activity activity;
    Intent intent;

    // This compares text, not numbers: "0" goes to chat, while "00", " 0" or "" go to the
    // point-receive screen.
    if (!holder.tvPoint.getText().toString().equals("0")) {
      Intrinsics.checkNotNull(v);
      v.startAnimation(buttonClick);
      Intrinsics.checkNotNullExpressionValue(context, "my_context");
      activity = owner.findActivity(context);
      intent = new Intent(activity, ModHomePointReceiveActivity.class);
    } else {
      ApiUrls apiUrls = ApiUrls.instance;
      SharedPreferences preferences =
          owner.context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
      Intrinsics.checkNotNull(preferences);
      SharedPreferences.Editor editor = preferences.edit();

      editor.putString("GROUP_ID", holder.tvId.getText().toString());
      // commit writes synchronously, so GROUP_ID is stored before the chat screen starts;
      // DialogButtonClickListener later reads the same key.
      editor.commit();

      Intrinsics.checkNotNull(v);
      v.startAnimation(buttonClick);
      Intrinsics.checkNotNullExpressionValue(context, "my_context");
      activity = owner.findActivity(context);
      intent = new Intent(activity, ChatActivity.class);
    }

    ((MainActivity) activity).startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
  }
}
