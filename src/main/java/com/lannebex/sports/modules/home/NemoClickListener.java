/*
 * Handles a tap on an item in the history adapter. After animating the view, it copies the item's
 * resource URL text and title text into the temporary preferences. It then starts NimoActivity
 * from the history screen. Both strings are read from the holder's views at click time.
 */
package com.lannebex.sports.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.lannebex.sports.NimoActivity;

import app.chat.AnimationUtil;
import kotlin.jvm.internal.Intrinsics;
import app.api.ApiUrls;

public final class NemoClickListener implements View.OnClickListener {
    public final ModHomeMatchesHistoryActivity.HistoryAdapter owner;
    public final Context context;
    public final ModHomeMatchesHistoryActivity.HistoryAdapter.HistoryViewHolder holder;

    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, v);
        ModHomeMatchesHistoryActivity.HistoryAdapter adapter = this.owner;
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "my_context");
        Activity myActivity = adapter.findActivity(context);

        ApiUrls apiUrls = ApiUrls.instance;
        SharedPreferences preferences = myActivity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        Intrinsics.checkNotNull(preferences);
        SharedPreferences.Editor editor = preferences.edit();
        // URL and title are written in one commit, so the next screen never sees one updated
        // without the other.
        editor.putString("PLAYER_NEMO_RESOURCE_ID", this.holder.urlText.getText().toString());
        editor.putString("PLAYER_NEMO_TITLE", this.holder.titleText.getText().toString());
        editor.commit();

        Intent paramRef = new Intent(myActivity, NimoActivity.class);
        ((ModHomeMatchesHistoryActivity) myActivity).startActivity(paramRef);
    }


    public NemoClickListener(final ModHomeMatchesHistoryActivity.HistoryAdapter owner, final Context context, final ModHomeMatchesHistoryActivity.HistoryAdapter.HistoryViewHolder holder) {
        this.owner = owner;
        this.context = context;
        this.holder = holder;
    }
}
