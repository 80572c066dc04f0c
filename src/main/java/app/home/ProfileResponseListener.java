/*
 * Volley success handler that turns profile JSON into list data for two RecyclerViews. Mode 0
 * rebuilds the activity's achievement list from results and refreshes its adapter. Any other mode
 * writes the user's number and total point from results into two labels, then rebuilds the ranking
 * list from detail and refreshes the ranking adapter. Each list is cleared before filling, and its
 * adapter is notified only after every item parses. A JSON error prints a stack trace and ends the
 * call.
 */
package app.home;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature: home.profile.response_listener (profile)
 * Behavior: parse results/details into models and adapters, notify the adapters, update TextViews
 * Tags: UI_EVENT
 */
public final class ProfileResponseListener implements Response.Listener<JSONObject> {
    public final ModHomeProfileActivity activity;
    /**
     * 0 fills activity.achievementEntities. Any other value updates the number and point views, then
     * fills activity.rankingEntities.
     */
    public final int mode;

    public ProfileResponseListener(ModHomeProfileActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onResponse(JSONObject it) {
        switch (this.mode) {
            case 0: {
                ModHomeProfileActivity activity = this.activity;
                JSONObject jsonObject = (JSONObject) it;
                int i = ModHomeProfileActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // Read before clear, so a missing or non-array results throws and leaves the
                    // old achievements in place.
                    JSONArray results = jsonObject.getJSONArray("results");
                    // clear runs before the loop, so an empty results array leaves an empty list,
                    // which the adapter still shows after the notify below.
                    activity.getAchievementEntities().clear();
                    int length = results.length();
                    if (length > 0) {
                        int i2 = 0;
                        while (true) {
                            int i3 = i2 + 1;
                            // Appends to the list cleared above, so each response replaces the
                            // achievements. A bad field throws with earlier items already added
                            // and the adapter not refreshed.
                            JSONObject item = results.getJSONObject(i2);
                            int id = item.getInt("id");
                            String string = item.getString("title");
                            Intrinsics.checkNotNullExpressionValue(string, "item.getString(\"title\")");
                            String string2 = item.getString("image");
                            Intrinsics.checkNotNullExpressionValue(string2, "item.getString(\"image\")");
                            // Built from id, title and image in that order. getInt throws if id is
                            // absent or not numeric, and the catch handles it.
                            ModHomeProfileActivity.AchievementEntity achievementItem = new ModHomeProfileActivity.AchievementEntity(id, string, string2);
                            List<ModHomeProfileActivity.AchievementEntity> list = activity.getAchievementEntities();
                            Intrinsics.checkNotNull(list);
                            list.add(achievementItem);
                            if (i3 >= length) {
                                break;
                            }
                            i2 = i3;
                        }
                    }
                    // The adapter must already exist. If it is null, checkNotNull throws
                    // NullPointerException, which the JSONException catch does not handle.
                    RecyclerView.Adapter profileAchievementAdapter = activity.getAchievementAdapter();
                    Intrinsics.checkNotNull(profileAchievementAdapter);
                    profileAchievementAdapter.notifyDataSetChanged();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                ModHomeProfileActivity activity2 = this.activity;
                JSONObject jsonObject2 = (JSONObject) it;
                int i4 = ModHomeProfileActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                try {
                    JSONArray results2 = jsonObject2.getJSONArray("results");
                    int length2 = results2.length();
                    if (length2 > 0) {
                        int i5 = 0;
                        while (true) {
                            int i6 = i5 + 1;
                            // Each item overwrites the two labels, so number 7 shows as "nO.7" and
                            // point 1200 as "1200". With several items, the last one stays.
                            JSONObject item2 = results2.getJSONObject(i5);
                            ((TextView) activity2.findViewById(R.id.tvNumber)).setText(Intrinsics.stringPlus("nO.", Integer.valueOf(item2.getInt("number"))));
                            ((TextView) activity2.findViewById(R.id.tvTotalPoint)).setText(String.valueOf(item2.getInt("point")));
                            if (i6 >= length2) {
                                break;
                            }
                            i5 = i6;
                        }
                    }
                    // Read after the labels are set. If detail is missing, this throws and leaves
                    // the ranking list untouched, because clear comes after it.
                    JSONArray details = jsonObject2.getJSONArray("detail");
                    activity2.getRankingEntities().clear();
                    int length3 = details.length();
                    if (length3 > 0) {
                        int i7 = 0;
                        while (true) {
                            int i8 = i7 + 1;
                            JSONObject item3 = details.getJSONObject(i7);
                            int id2 = item3.getInt("id");
                            int uid = item3.getInt("uid");
                            int number = item3.getInt("number");
                            String string3 = item3.getString("name");
                            Intrinsics.checkNotNullExpressionValue(string3, "item.getString(\"name\")");
                            String string4 = item3.getString("level");
                            Intrinsics.checkNotNullExpressionValue(string4, "item.getString(\"level\")");
                            int i9 = item3.getInt("score");
                            String string5 = item3.getString("image");
                            Intrinsics.checkNotNullExpressionValue(string5, "item.getString(\"image\")");
                            // Argument order is id, uid, number, name, level, score, image. uid,
                            // number and score must be ints, while level is taken as text.
                            ModHomeProfileActivity.RankingEntity rankingItem = new ModHomeProfileActivity.RankingEntity(id2, uid, number, string3, string4, i9, string5);
                            List<ModHomeProfileActivity.RankingEntity> list2 = activity2.getRankingEntities();
                            Intrinsics.checkNotNull(list2);
                            // Appends to the list cleared above, so a later call replaces the rankings.
                            list2.add(rankingItem);
                            if (i8 >= length3) {
                                break;
                            }
                            i7 = i8;
                        }
                    }
                    // Same precondition as the achievement path: the ranking adapter must exist
                    // before a response arrives.
                    RecyclerView.Adapter profileRankingAdapter = activity2.getRankingAdapter();
                    Intrinsics.checkNotNull(profileRankingAdapter);
                    profileRankingAdapter.notifyDataSetChanged();
                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
