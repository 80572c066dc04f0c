/*
 * Volley success handler that fills the team screen's lists from a JSON results array. Mode 0
 * clears activity.members, adds a MemberItem for each result and refreshes memberAdapter. Any
 * other mode appends a TeamItem for each result to activity.teams and refreshes teamAdapter. A
 * JSON error prints a stack trace and ends the call before the adapter is notified.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.lannebex.sports.modules.home.ModDrawerTeamActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature: home.team.response_listener (team)
 * Behavior: parse results into MemberItem/TeamItem, notify the adapter
 * Tags: UI_EVENT
 */
public final class TeamListResponseListener implements Response.Listener<JSONObject> {
    public final ModDrawerTeamActivity activity;
    /**
     * 0 selects the member list; any other value selects the team list.
     */
    public final int mode;

    public TeamListResponseListener(ModDrawerTeamActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onResponse(JSONObject it) {
        switch (this.mode) {
            case 0: {
                ModDrawerTeamActivity activity = this.activity;
                JSONObject jsonObject = (JSONObject) it;
                int i = ModDrawerTeamActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // Read before clear, so if results is missing the previous members stay.
                    JSONArray results = jsonObject.getJSONArray("results");
                    activity.members.clear();
                    int length = results.length();
                    if (length > 0) {
                        int i2 = 0;
                        while (true) {
                            int i3 = i2 + 1;
                            // Appends to the list cleared above, so a second response replaces
                            // the items of the first.
                            JSONObject item = results.getJSONObject(i2);
                            int id = item.getInt("id");
                            // uid is read as a string, while id must be an int; flag is also kept
                            // as text.
                            String string = item.getString("uid");
                            Intrinsics.checkNotNullExpressionValue(string, "item.getString(\"uid\")");
                            String string2 = item.getString("title");
                            Intrinsics.checkNotNullExpressionValue(string2, "item.getString(\"title\")");
                            String string3 = item.getString("subtitle");
                            Intrinsics.checkNotNullExpressionValue(string3, "item.getString(\"subtitle\")");
                            String string4 = item.getString("image");
                            Intrinsics.checkNotNullExpressionValue(string4, "item.getString(\"image\")");
                            String string5 = item.getString("flag");
                            Intrinsics.checkNotNullExpressionValue(string5, "item.getString(\"flag\")");
                            // Constructor order is id, uid, title, subtitle, image, flag.
                            ModDrawerTeamActivity.MemberItem memberItem = new ModDrawerTeamActivity.MemberItem(id, string, string2, string3, string4, string5);
                            List<ModDrawerTeamActivity.MemberItem> members = activity.members;
                            Intrinsics.checkNotNull(members);
                            members.add(memberItem);
                            if (i3 >= length) {
                                break;
                            }
                            i2 = i3;
                        }
                    }
                    // Notified once after the loop. memberAdapter must be set before a response
                    // arrives, because checkNotNull throws NullPointerException, which the catch
                    // does not cover.
                    RecyclerView.Adapter adapter = activity.memberAdapter;
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                ModDrawerTeamActivity activity2 = this.activity;
                JSONObject jsonObject2 = (JSONObject) it;
                int i4 = ModDrawerTeamActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                try {
                    // This path has no clear, so each response adds to activity.teams: two
                    // responses of 3 items leave 6.
                    JSONArray results2 = jsonObject2.getJSONArray("results");
                    int length2 = results2.length();
                    if (length2 > 0) {
                        int i5 = 0;
                        while (true) {
                            int i6 = i5 + 1;
                            JSONObject item2 = results2.getJSONObject(i5);
                            int id2 = item2.getInt("id");
                            String string6 = item2.getString("title");
                            Intrinsics.checkNotNullExpressionValue(string6, "item.getString(\"title\")");
                            String string7 = item2.getString("subtitle");
                            Intrinsics.checkNotNullExpressionValue(string7, "item.getString(\"subtitle\")");
                            String string8 = item2.getString("image");
                            Intrinsics.checkNotNullExpressionValue(string8, "item.getString(\"image\")");
                            // Built from id, title, subtitle and image; no uid or flag is read for
                            // teams.
                            ModDrawerTeamActivity.TeamItem teamItem = new ModDrawerTeamActivity.TeamItem(id2, string6, string7, string8);
                            List<ModDrawerTeamActivity.TeamItem> teams = activity2.teams;
                            Intrinsics.checkNotNull(teams);
                            teams.add(teamItem);
                            if (i6 >= length2) {
                                break;
                            }
                            i5 = i6;
                        }
                    }
                    // Same precondition as the member path: teamAdapter must exist before a
                    // response arrives.
                    RecyclerView.Adapter adapter2 = activity2.teamAdapter;
                    Intrinsics.checkNotNull(adapter2);
                    adapter2.notifyDataSetChanged();

                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
