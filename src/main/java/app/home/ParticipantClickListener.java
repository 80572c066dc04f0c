/*
 * Toggles the selection of one participant row in the results list and publishes the choice. A
 * click either selects the row and replaces the adapter's shared selectedIds with that
 * participant's id and name, or deselects it and empties the list. The list's string form is then
 * committed to preferences, and only after that is the adapter's action listener told.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.lannebex.sports.R;

import app.listener.ParticipantActionListener;
import app.chat.AnimationUtil;

public final class ParticipantClickListener implements View.OnClickListener {

    public final ResultsFragment.ReceiverAdapter.ReceiverHolder holder;
    public final ResultsFragment.ReceiverAdapter adapter;
    /**
     * This is an index into adapter.getItems() captured at bind time, and it must still be valid
     * when the click arrives.
     */
    public final int position;
    public final Context context;

    public ParticipantClickListener(ResultsFragment.ReceiverAdapter.ReceiverHolder holder, ResultsFragment.ReceiverAdapter adapter, int position,Context context) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
        this.context = context;

    }


    @Override
    public void onClick(View v) {
        // The animation starts before the state check, so every click animates whether it selects
        // or deselects.
        AnimationUtil.startAlphaAnimation(5.0F, 0.1F, v);
        if (this.holder.getMainLayout().isSelected()) {
            this.holder.getContentLayout().setBackgroundResource(0);
            this.holder.getMainLayout().setSelected(false);
            // Deselecting empties the whole shared list, so entries from any other row are dropped
            // too.
            this.adapter.selectedIds.clear();
        } else {
            this.holder.getContentLayout().setBackgroundResource(R.drawable.card_selected);
            this.holder.getMainLayout().setSelected(true);
            this.adapter.selectedIds.clear();
            // Only one participant is kept: its id followed by its name
            this.adapter.selectedIds.add(String.valueOf(this.adapter.getItems().get(this.position).getId()));
            this.adapter.selectedIds.add(this.adapter.getItems().get(this.position).getName());
        }


        Log.d("dsadadsadadsa", String.valueOf(this.adapter.getItems().get(this.position).getId()));
        Log.d("dsadadsadadsa", this.adapter.selectedIds.toString());

        SharedPreferences prefs = this.context.getSharedPreferences("PARAM_DATA_TEMPORARY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shprefEditor = prefs.edit();
        // If selectedIds is a standard Java list, id 7 with name Red is stored as "[7, Red]", and
        // after a deselect the value is "[]".
        shprefEditor.putString("ARR_PARTICIPANT", adapter.selectedIds.toString());
        // commit() writes synchronously, so the value is saved before onDoneClick runs.
        shprefEditor.commit();

        ParticipantActionListener holderCallback = adapter.actionListener;

        // adapter.actionListener must be non-null before any click reaches this line.
        holderCallback.onDoneClick();

    }


}
