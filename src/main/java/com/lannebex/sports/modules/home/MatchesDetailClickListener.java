/*
 * Handles a tap on a match row. It animates the view, unwraps the Activity from the stored context
 * and stores the row's match id under MATCHES_ID in the temporary preferences. It then opens the
 * match stats screen. The id comes from the holder's text view at click time.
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

public final class MatchesDetailClickListener implements View.OnClickListener {
    public final ModHomeMatchesDetailActivity.MatchesAdapter owner;
    public final Context context;
    public final ModHomeMatchesDetailActivity.MatchesAdapter.MatchViewHolder holder;

    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, v);
        ModHomeMatchesDetailActivity.MatchesAdapter adapter = this.owner;
        Context ownerContext = this.context;
        Intrinsics.checkNotNullExpressionValue(ownerContext, "my_context");
        // Mode 0 below is Context.MODE_PRIVATE.
        Activity base = adapter.unwrapActivity(ownerContext);

        ApiUrls apiUrls = ApiUrls.instance;
        SharedPreferences preferences = base.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        Intrinsics.checkNotNull(preferences);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MATCHES_ID", this.holder.idText.getText().toString());
        // commit() is synchronous, so MATCHES_ID is saved before the stats screen is started.
        editor.commit();

        Intent paramRef = new Intent(base, ModHomeMatchesStatsActivity.class);
        // The cast requires the unwrapped Activity to be a ModHomeMatchesDetailActivity, and any
        // other Activity makes this line throw ClassCastException.
        ModHomeMatchesDetailActivity unwrapped = (ModHomeMatchesDetailActivity) base;
        unwrapped.startActivity(paramRef);
    }


    public MatchesDetailClickListener(final ModHomeMatchesDetailActivity.MatchesAdapter owner, final Context context, final ModHomeMatchesDetailActivity.MatchesAdapter.MatchViewHolder holder) {
        this.owner = owner;
        this.context = context;
        this.holder = holder;
    }
}
