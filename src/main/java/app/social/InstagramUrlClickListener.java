/*
 * Handles a tap on a post's URL: it fades the tapped view, saves the URL text to private shared
 * preferences, then shows a new SocialFragment through the host MainActivity.
 */
package app.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.api.ApiUrls;

import app.chat.AnimationUtil;

import com.lannebex.sports.MainActivity;

public final class InstagramUrlClickListener implements View.OnClickListener {

    public final Context context;
    public final SocialFragment.SocialAdapter.PostViewHolder viewHolder;
    public final SocialFragment.SocialAdapter host;

    public InstagramUrlClickListener(Context context, SocialFragment.SocialAdapter.PostViewHolder viewHolder, SocialFragment.SocialAdapter host) {
        this.context = context;
        this.viewHolder = viewHolder;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        AnimationUtil.startAlphaAnimation(5.0F, 0.1F, v);
        Context context = this.context;
        ApiUrls apiUrls = ApiUrls.instance;

        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the URL is stored before the
        // fragment switch below.
        SharedPreferences prefs = context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // The key URL_IG receives whatever text the holder's URL view shows at the moment of the
        // tap.
        editor.putString("URL_IG", viewHolder.urlText.getText().toString());
        editor.commit();
        Activity activity = host.getActivity(context);
        SocialFragment socialFragment = new SocialFragment();
        // The cast throws ClassCastException if the adapter's activity is not a MainActivity.
        MainActivity activityCast = (MainActivity) activity;
        activityCast.showFragment(socialFragment);
    }
}
