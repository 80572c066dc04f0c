/*
 * One instance per list is given to the matching request, and its mode is fixed at construction.
 * onResponse walks the array, builds the item type for that mode and adds it to the fragment's
 * list. It then notifies only that list's adapter.
 */
package app.event;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills one of ModEventFragment's three lists from "results": mode 0 the rank ladder
 * {level, rank, image}, 1 the prizes {id, title, image}, anything else the achievements
 * {id, title, image}. Items are appended, and the adapter is notified only once every item parsed.
 */
public final class ResponseHandler implements Response.Listener<JSONObject> {
    public final ModEventFragment fragment;
    /**
     * Checked for every item and again for the adapter, so an unknown mode such as 7 lands in the
     * achievements both times.
     */
    public final int mode;

    public ResponseHandler(ModEventFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing or non-array "results" goes to the catch, leaving the list and its adapter
            // as they were.
            JSONArray results = response.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                switch (mode) {
                    case 0:
                        // Example, mode 0: {"level":2,"rank":"Silver","image":"r.png"} adds
                        // RankItem(2, "Silver", "r.png").
                        fragment.rankItems.add(new ModEventFragment.RankItem(
                                item.getInt("level"), item.getString("rank"), item.getString("image")));
                        break;
                    case 1:
                        fragment.prizeItems.add(new ModEventFragment.PrizeItem(
                                item.getInt("id"), item.getString("title"), item.getString("image")));
                        break;
                    default:
                        fragment.achievementItems.add(new ModEventFragment.AchievementItem(
                                item.getInt("id"), item.getString("title"), item.getString("image")));
                        break;
                }
            }
            switch (mode) {
                case 0:
                    fragment.rankAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    fragment.prizeAdapter.notifyDataSetChanged();
                    break;
                default:
                    fragment.achievementAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
