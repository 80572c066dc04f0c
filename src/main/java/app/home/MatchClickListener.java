/*
 * Handles a tap on a match row. It runs the shared alpha animation, writes the row's id text as
 * MATCHES_ID into the PARAM_DATA_TEMPORARY preferences, and starts ModHomeMatchesDetailActivity.
 * The id is passed only through preferences, not through the intent.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.api.ApiUrls;
import app.chat.AnimationUtil;

import com.lannebex.sports.MainActivity;
import com.lannebex.sports.modules.home.ModHomeMatchesDetailActivity;

public final class MatchClickListener implements View.OnClickListener {

    public final HomeFragment.MatchAdapter host;
    public final Context context;
    public final HomeFragment.MatchAdapter.MatchViewHolder holder;

    public MatchClickListener(final HomeFragment.MatchAdapter host, final Context context, final HomeFragment.MatchAdapter.MatchViewHolder holder) {
        this.host = host;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, view);
        final Activity activity = this.host.scanForActivity(this.context);
        final ApiUrls instance = ApiUrls.instance;
        // Mode 0 is MODE_PRIVATE. A null result from scanForActivity would make this call throw.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("MATCHES_ID", this.holder.idText.getText().toString());
        // The synchronous commit stores the id before the next screen is launched.
        edit.commit();
        // The cast on the next line requires the activity found to be a MainActivity; any other
        // type throws ClassCastException.
        final Intent intent = new Intent(activity, ModHomeMatchesDetailActivity.class);
        ((MainActivity) activity).startActivity(intent);
    }
}
