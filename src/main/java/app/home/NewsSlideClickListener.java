/*
 * Handles a tap on a news slide. It animates the view, stores the slide's id text under SLIDE_ID
 * in the PARAM_DATA_TEMPORARY preferences, then opens NewsActivity. Only the preferences carry the
 * id; the intent carries none.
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
import com.lannebex.sports.modules.home.NewsActivity;

public final class NewsSlideClickListener implements View.OnClickListener {

    public final HomeFragment.SlideAdapter host;
    public final Context context;
    public final HomeFragment.SlideAdapter.SlideViewHolder holder;

    public NewsSlideClickListener(final HomeFragment.SlideAdapter host, final Context context, final HomeFragment.SlideAdapter.SlideViewHolder holder) {
        this.host = host;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        AnimationUtil.startAlphaAnimation(5.0f, 0.1f, view);
        final Activity activity = this.host.scanForActivity(this.context);
        final ApiUrls instance = ApiUrls.instance;
        // Mode 0 is MODE_PRIVATE. This line needs a non-null Activity from scanForActivity.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("SLIDE_ID", this.holder.idText.getText().toString());
        // commit is synchronous, so SLIDE_ID is saved before NewsActivity starts.
        edit.commit();
        // The next line casts to MainActivity and throws ClassCastException for any other activity
        // type.
        final Intent intent = new Intent(activity, NewsActivity.class);
        ((MainActivity) activity).startActivity(intent);
    }
}
