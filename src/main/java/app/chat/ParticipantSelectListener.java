/*
 * Toggles a participant row in the create-group sheet on tap, with the row's selected flag
 * deciding the direction. Selecting highlights the row and adds the participant's id as a string
 * to the adapter's stringItems. Deselecting clears the background and removes that id. After
 * either change the whole list is saved under ARR_PARTICIPANT in the temporary preferences as its
 * toString text.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.api.ApiUrls;
import com.lannebex.sports.R;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ParticipantSelectListener implements View.OnClickListener {
  public final CreateGroupParticipantSheet.CreateGroupParticipantAdapter.ParticipantViewHolder holder;
  public final CreateGroupParticipantSheet.CreateGroupParticipantAdapter owner;
  /**
   * The adapter position is captured when the listener is made, so items.get(position) must still
   * refer to this row's participant when the row is clicked.
   */
  public final int position;
  public final Context context;

  public ParticipantSelectListener(CreateGroupParticipantSheet.CreateGroupParticipantAdapter.ParticipantViewHolder holder, CreateGroupParticipantSheet.CreateGroupParticipantAdapter owner, int position, Context context) {
    this.holder = holder;
    this.owner = owner;
    this.position = position;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    AnimationUtil.startAlphaAnimation(5.0F, 0.1F, v);

    // The selection state lives in contentLayout's selected flag. The background and the id list
    // are flipped to match it.
    if (this.holder.contentLayout.isSelected()) {
        CreateGroupParticipantSheet.CreateGroupParticipantAdapter this_ = this.owner;
        this_.getClass();
      this.holder.contentLayout.setBackgroundResource(0);
      this.holder.contentLayout.setSelected(false);

      CreateGroupParticipantSheet.CreateGroupParticipantAdapter adapter = this.owner;
      List names = adapter.stringItems;
      // remove is given a String, so List.remove(Object) drops the first equal id instead of
      // removing by index.
      names.remove(String.valueOf(((CreateGroupParticipantSheet.CreateGroupParticipant) adapter.items.get(this.position)).id));
    } else {
        CreateGroupParticipantSheet.CreateGroupParticipantAdapter this_ = this.owner;
      this_.getClass();
      this.holder.contentLayout.setBackgroundResource(R.drawable.card_selected);
      this.holder.contentLayout.setSelected(true);

      CreateGroupParticipantSheet.CreateGroupParticipantAdapter adapter = this.owner;
      List names = adapter.stringItems;
      // Adds with no duplicate check. This relies on selection strictly alternating with
      // deselection, which onBindViewHolder keeps: a row shows picked exactly when its id is stored.
      names.add(String.valueOf(((CreateGroupParticipantSheet.CreateGroupParticipant) adapter.items.get(this.position)).id));
    }

    CreateGroupParticipantSheet.CreateGroupParticipantAdapter adapter = this.owner;
    Log.d("dsadadsadadsa", String.valueOf(adapter.items.get(this.position).id));
    List names = this.owner.stringItems;
    Log.d("dsadadsadadsa", names.toString());

    ApiUrls apiUrls = ApiUrls.instance;
    SharedPreferences preferences =
        this.context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
    Intrinsics.checkNotNull(preferences);
    SharedPreferences.Editor editor = preferences.edit();
    // The list is stored as its toString: ids 4 and 12 give the text "[4, 12]", and deselecting
    // everything stores "[]".
    editor.putString("ARR_PARTICIPANT", names.toString());
    // commit writes synchronously, so the saved list matches the current selection when onClick
    // returns.
    editor.commit();
  }
}
