/*
 * Handles a tap on a lineup row in the match history screen. It animates the view and saves the
 * row's id text as PLAYER_NEMO_ID in the temporary preferences. Then it starts
 * ModHomeMatchesHistoryActivity again from the current one. The id is read from the holder at
 * click time, not at construction.
 */
package com.lannebex.sports.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.chat.AnimationUtil;
import kotlin.jvm.internal.Intrinsics;
import app.api.ApiUrls;

public final class MatchesHistoryClickListener implements View.OnClickListener {
    public final ModHomeMatchesHistoryActivity.LineupAdapter owner;
    public final Context context;
    public final ModHomeMatchesHistoryActivity.LineupAdapter.LineupViewHolder holder;

    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, v);
        ModHomeMatchesHistoryActivity.LineupAdapter adapter = this.owner;
        Context ownerContext = this.context;
        Intrinsics.checkNotNullExpressionValue(ownerContext, "my_context");
        Activity activity = adapter.findActivity(ownerContext);

        ApiUrls apiUrls = ApiUrls.instance;
        SharedPreferences preferences = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        Intrinsics.checkNotNull(preferences);
        SharedPreferences.Editor editor = preferences.edit();
        // This is a different key from the PLAYER_ID written by the team listeners, so it does not
        // overwrite the player chosen there.
        editor.putString("PLAYER_NEMO_ID", this.holder.idText.getText().toString());
        editor.commit();

        Intent paramRef = new Intent(activity, ModHomeMatchesHistoryActivity.class);
        // The cast fails with ClassCastException unless findActivity returned a
        // ModHomeMatchesHistoryActivity, and no intent flags are set, so a new instance of the
        // same screen is launched.
        ModHomeMatchesHistoryActivity unwrapped = (ModHomeMatchesHistoryActivity) activity;
        unwrapped.startActivity(paramRef);
    }


    public MatchesHistoryClickListener(final ModHomeMatchesHistoryActivity.LineupAdapter owner, final Context context, final ModHomeMatchesHistoryActivity.LineupAdapter.LineupViewHolder holder) {
        this.owner = owner;
        this.context = context;
        this.holder = holder;
    }
}
