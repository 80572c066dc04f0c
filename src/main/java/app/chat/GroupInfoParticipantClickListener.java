/*
 * One instance is bound per row and captures that row's holder, adapter, position and context when
 * it is made. A tap plays the press animation, flips the row's selection, and writes the whole
 * owner.stringItems list to preferences with a synchronous commit. After each tap, the stored
 * value therefore matches the in-memory list.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lannebex.sports.R;
import java.util.List;

/**
 * Toggles one user's selection in the group-info sheet and saves the selected ids to temporary
 * preferences, as ParticipantSelectListener does for the create-group sheet.
 */
public final class GroupInfoParticipantClickListener implements View.OnClickListener {
  public final GroupInfoParticipantSheet.GroupInfoParticipantAdapter.ParticipantViewHolder holder;
  public final GroupInfoParticipantSheet.GroupInfoParticipantAdapter owner;
  /**
   * Fixed when the listener is made; items.get uses it on every tap, so it has to still match the
   * row when the row is clicked.
   */
  public final int position;
  public final Context context;

  public GroupInfoParticipantClickListener(GroupInfoParticipantSheet.GroupInfoParticipantAdapter.ParticipantViewHolder holder, GroupInfoParticipantSheet.GroupInfoParticipantAdapter owner, int position, Context context) {
    this.holder = holder;
    this.owner = owner;
    this.position = position;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    AnimationUtil.startAlphaAnimation(5.0F, 0.1F, v);

    List<String> ids = this.owner.stringItems;
    // Ids are kept as strings, so remove matches by text, e.g. id 7 becomes "7"; List.remove drops
    // only the first match, so a duplicated id would leave one copy behind.
    String id = String.valueOf(this.owner.items.get(this.position).id);
    // The selected flag of contentLayout holds the state; the background and the id list follow it.
    if (this.holder.contentLayout.isSelected()) {
      this.holder.contentLayout.setBackgroundResource(0);
      this.holder.contentLayout.setSelected(false);
      ids.remove(id);
    } else {
      this.holder.contentLayout.setBackgroundResource(R.drawable.card_selected);
      this.holder.contentLayout.setSelected(true);
      ids.add(id);
    }

    SharedPreferences preferences =
        this.context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    // Same List.toString form as the create-group sheet, e.g. "[3, 7]".
    editor.putString("ARR_PARTICIPANT", ids.toString());
    // commit writes before returning on this thread, so the next reader of the preferences already
    // sees the new list.
    editor.commit();
  }
}
