/*
 * Handles a tap on a member row in the drawer team list. It animates the view and asks the adapter
 * for the Activity behind the stored context. It then saves the row's player id to the temporary
 * preferences and opens the team detail screen. The holder is kept rather than the id, so the id
 * is read from the holder's view at click time.
 */
package com.lannebex.sports.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.lannebex.sports.R;

import app.chat.AnimationUtil;
import kotlin.jvm.internal.Intrinsics;
import app.api.ApiUrls;

public final class DrawerTeamDetailClickListener implements View.OnClickListener {
    public final ModDrawerTeamActivity.MemberAdapter owner;
    public final Context context;
    public final ModDrawerTeamActivity.MemberAdapter.MemberViewHolder holder;

    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, v);
        ModDrawerTeamActivity.MemberAdapter adapter = this.owner;
        Context ownerContext = this.context;
        // Throws NullPointerException if the adapter was given a null context.
        Intrinsics.checkNotNullExpressionValue(ownerContext, "my_context");
        Activity myActivity = adapter.getActivity(ownerContext);

        ApiUrls apiUrls = ApiUrls.instance;
        SharedPreferences preferences = myActivity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        Intrinsics.checkNotNull(preferences);

        SharedPreferences.Editor editor = preferences.edit();
        // "1" marks this list as the source, whereas MatchesTeamClickListener writes "2" to the
        // same key before opening the same detail screen.
        editor.putString("PLAYER_ID", this.holder.idView.getText().toString());
        editor.putString("PLAYER_DETAIL_FORM", "1");
        // commit() writes synchronously, so both values are stored before the detail activity is
        // started.
        editor.commit();

        Intent intent = new Intent(myActivity, ModDrawerTeamDetailActivity.class);
        myActivity.startActivity(intent);
        myActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
    }


    public DrawerTeamDetailClickListener(final ModDrawerTeamActivity.MemberAdapter owner, final Context context, final ModDrawerTeamActivity.MemberAdapter.MemberViewHolder holder) {
        this.owner = owner;
        this.context = context;
        this.holder = holder;
    }
}
