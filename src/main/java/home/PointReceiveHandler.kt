/*
 * Connects ModHomePointReceiveActivity to a points request. A refresh asks the activity to load
 * the points again. A successful reply is parsed into PointReceiveItem objects, which are appended
 * to the activity's pointItems before the adapter is told to redraw.
 */
package home

import app.listener.RefreshListener
import com.android.volley.Response
import com.lannebex.sports.modules.home.ModHomePointReceiveActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Kind 1 fills the activity's list from a receive?uid= reply; kind 0 is the adapter's refresh
 * callback, which loads the list again.
 */
class PointReceiveHandler(private val activity: ModHomePointReceiveActivity, private val kind: Int) :
    RefreshListener, Response.Listener<JSONObject> {

    override fun onRefresh() {
        // Hands the whole reload to the activity, passing the activity itself as loadPoints'
        // argument.
        activity.loadPoints(activity)
    }

    override fun onResponse(response: JSONObject) {
        // The adapter is notified only after every item has parsed.
        try {
            // A reply without a results array throws here, so nothing is added and the adapter is
            // not notified.
            val results = response.getJSONArray("results")
            for (i in 0 until results.length()) {
                // A missing or wrongly typed field in entry i throws, which leaves entries 0 to
                // i-1 in the list without a redraw.
                val item = results.getJSONObject(i)
                // Items are appended after whatever pointItems already holds; this handler never
                // clears the list.
                activity.pointItems.add(
                    ModHomePointReceiveActivity.PointReceiveItem(
                        item.getInt("id"),
                        item.getInt("point"),
                        item.getString("date"),
                        item.getString("status"),
                        item.getString("name"),
                        item.getString("image")
                    )
                )
            }
            activity.pointAdapter.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
