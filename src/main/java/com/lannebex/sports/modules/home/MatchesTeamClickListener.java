/*
 * Handles a tap on a lineup row in the team matches screen. It animates the view and saves the
 * row's player id with PLAYER_DETAIL_FORM set to "2". It then opens the same team detail activity
 * that DrawerTeamDetailClickListener opens with form "1".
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

public final class MatchesTeamClickListener implements View.OnClickListener {
    public final ModHomeMatchesTeamActivity.LineupAdapter owner;
    public final Context context;
    public final ModHomeMatchesTeamActivity.LineupAdapter.LineupViewHolder holder;

    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, v);
        ModHomeMatchesTeamActivity.LineupAdapter adapter = this.owner;
        Context ownerContext = this.context;
        Intrinsics.checkNotNullExpressionValue(ownerContext, "my_context");
        Activity activity = adapter.findActivity(ownerContext);

        ApiUrls apiUrls = ApiUrls.instance;
        SharedPreferences preferences = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        Intrinsics.checkNotNull(preferences);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PLAYER_ID", this.holder.idText.getText().toString());
        // "2" distinguishes this entry point from the drawer list, which writes "1" under the same
        // key.
        editor.putString("PLAYER_DETAIL_FORM", "2");
        // Synchronous commit, so both keys are stored before the detail activity starts.
        editor.commit();

        // Unlike the drawer listener, no custom transition is applied after this start.
        Intent paramIntent = new Intent(activity, ModDrawerTeamDetailActivity.class);
        ((ModHomeMatchesTeamActivity) activity).startActivity(paramIntent);
    }


    public MatchesTeamClickListener(final ModHomeMatchesTeamActivity.LineupAdapter owner, final Context context, final ModHomeMatchesTeamActivity.LineupAdapter.LineupViewHolder holder) {
        this.owner = owner;
        this.context = context;
        this.holder = holder;
    }
}
