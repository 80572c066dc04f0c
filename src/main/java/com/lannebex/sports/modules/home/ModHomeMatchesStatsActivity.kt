/*
 * Shows one match's stats screen. onCreate reads the saved token, binds a horizontal RecyclerView
 * to the matches list through MatchesAdapter and wires the drawer, back and three tab buttons. It
 * then sends a Volley request for the match id kept in temporary preferences. The activity and the
 * adapter hold the same list object, so the adapter shows whatever that list holds. The list and
 * adapter are set up before the request is sent.
 */
package com.lannebex.sports.modules.home

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import app.base.BaseActivity
import app.chat.RecyclerViewUtil
import app.chat.ViewInflater
import app.home.StatsJsonRequest
import app.image.ImageLoadHelper
import com.squareup.picasso.Picasso
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import datatransport.store.SwitchCallback
import app.sports.dispatch.TaskDispatcher
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.R
import app.net.QueueLifetime

class ModHomeMatchesStatsActivity : BaseActivity() {
    /**
     * Points at the permanent store while the token is read, then is reassigned to the temporary
     * store before MATCHES_ID is read.
     */
    lateinit var prefs: SharedPreferences
    var recyclerView: RecyclerView? = null
    var adapter: MatchesAdapter? = null
    var matches: MutableList<MatchItem>? = null
    @JvmField
    var s_temp_token: String? = null
    /**
     * A single instance is shared and started on whichever button view is tapped.
     */
    val clickAnimation = AlphaAnimation(5f, 0.1f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_home_matches_stats)

        //restore user token & id
        val apis = ApiUrls.instance
        prefs = getSharedPreferences("PARAM_DATA_PERMANENT", MODE_PRIVATE)
        // When no token was saved, the field holds an empty string rather than null.
        s_temp_token = prefs.getString("TOKEN", "")
        prefs.getString("UID", "")

        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        matches = ArrayList<MatchItem>()
        // The adapter gets the very same list object as matches, not a copy, so changes to matches
        // change the rows it reports.
        adapter = MatchesAdapter(this, matches as ArrayList<MatchItem>)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.layoutManager = layoutManager
        RecyclerViewUtil.applyDefaults(recyclerView!!)
        recyclerView!!.adapter = adapter
        // Turning nested scrolling off keeps this horizontal list out of any parent's
        // nested-scroll handling.
        recyclerView!!.isNestedScrollingEnabled = false

        // menu drawer button
        val ivDrawer = findViewById<ImageView>(R.id.ivDrawer)
        ivDrawer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                val intent = Intent(this@ModHomeMatchesStatsActivity, DrawerActivity::class.java)
                startActivity(intent)
                // The same slide animation is passed for both the entering and the exiting screen.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        // back button
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                // Back starts a new detail activity rather than finishing this one, so this screen
                // stays on the back stack.
                val intent = Intent(this@ModHomeMatchesStatsActivity, ModHomeMatchesDetailActivity::class.java)
                startActivity(intent)
            }
        })

        // tab button info
        val layout_info = findViewById<RelativeLayout>(R.id.layout_info)
        layout_info.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                // The tapped tab turns yellow and the other two turn white. The team and history
                // listeners repeat this pattern, so a new tab must be added to all three.
                findViewById<RelativeLayout>(R.id.layout_info).setBackgroundResource(R.drawable.btn_yellow)
                findViewById<RelativeLayout>(R.id.layout_team).setBackgroundResource(R.drawable.btn_white)
                findViewById<RelativeLayout>(R.id.layout_history).setBackgroundResource(R.drawable.btn_white)
            }
        })

        // tab button team
        val layout_team = findViewById<RelativeLayout>(R.id.layout_team)
        layout_team.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                findViewById<RelativeLayout>(R.id.layout_team).setBackgroundResource(R.drawable.btn_yellow)
                findViewById<RelativeLayout>(R.id.layout_info).setBackgroundResource(R.drawable.btn_white)
                findViewById<RelativeLayout>(R.id.layout_history).setBackgroundResource(R.drawable.btn_white)
                val intent = Intent(this@ModHomeMatchesStatsActivity, ModHomeMatchesTeamActivity::class.java)
                startActivity(intent)
            }
        })

        // tab button history
        val layout_history = findViewById<RelativeLayout>(R.id.layout_history)
        layout_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                findViewById<RelativeLayout>(R.id.layout_history).setBackgroundResource(R.drawable.btn_yellow)
                findViewById<RelativeLayout>(R.id.layout_info).setBackgroundResource(R.drawable.btn_white)
                findViewById<RelativeLayout>(R.id.layout_team).setBackgroundResource(R.drawable.btn_white)

                // commit() writes synchronously, so PLAYER_FORM is stored as the string "1" before
                // the history activity is started.
                val player_code = 1
                val apis = ApiUrls.instance
                val prefs = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putString("PLAYER_FORM", player_code.toString())
                editor.commit()

                val intent = Intent(this@ModHomeMatchesStatsActivity, ModHomeMatchesHistoryActivity::class.java)
                startActivity(intent)
            }
        })
        // Empties the shared list and reattaches the adapter, so the RecyclerView starts with zero
        // rows before data arrives.
        matches!!.clear()
        recyclerView!!.adapter = adapter

        //get data
        prefs = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
        // A missing id gives an empty string, so the URL then ends in "matchesid=".
        val s_temp_matchesid = prefs.getString("MATCHES_ID", "")

        val queue = Volley.newRequestQueue(this)
        QueueLifetime.stopWhenIdle(queue)
        // The parameter is appended directly, so infoUrl has to supply any "?" or "&". For
        // example, id 42 gives infoUrl followed by matchesid=42.
        val api_matches_info = ApiUrls.infoUrl + "matchesid=" + s_temp_matchesid
        val jsonObjectRequest = StatsJsonRequest(this, api_matches_info, TaskDispatcher(this), SwitchCallback.ERROR_LOGGER_DEFAULT)
        // Volley's policy is a 500000 ms timeout with one retry. Because the backoff multiplier of
        // 1 adds timeout × 1, the retry waits 1000000 ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        queue.add(jsonObjectRequest)

    }

    /**
     * Holds display strings for one row. An empty photo1 or photo2 means no image is loaded for
     * that side.
     */
    class MatchItem(var date: String, var name1: String, var name2: String, var photo1: String, var photo2: String, var score: String)

    class MatchesAdapter(context: Context?, val items: List<MatchItem>) : RecyclerView.Adapter<MatchesAdapter.MatchViewHolder>() {

        /**
         * Fills the recycled holder from the item at this position. The text fields are always
         * overwritten, while each photo is only set when its name is non-empty.
         */
        override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context

            holder.name1.text = item.name1
            holder.name2.text = item.name2
            holder.date.text = item.date
            holder.score.text = item.score

            if (item.photo1 != "") {
                // get photo
                val apis = ApiUrls.instance
                val imageLoader = Picasso.with(context)
                // Passes the uploads base path, the file name, a Picasso instance and no_pic_image
                // to the helper, and loads into the left circular image with no callback.
                ImageLoadHelper.load("https://images.example/assets/uploads/", item.photo1, imageLoader, R.drawable.no_pic_image).into(holder.photo1, null)

            }

            if (item.photo2 != "") {
                // get photo
                val apis = ApiUrls.instance
                val imageLoader = Picasso.with(context)
                ImageLoadHelper.load("https://images.example/assets/uploads/", item.photo2, imageLoader, R.drawable.no_pic_image).into(holder.photo2, null)
            }

            // A new listener is attached on every bind and replaces the one left on a recycled
            // row.
            holder.layout.setOnClickListener(ButtonPressEffectListener())

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
            val itemView = ViewInflater.inflate(parent, "parent", R.layout.item_row_mod_home_matches_lastround, parent, false)
            return MatchViewHolder(itemView)
        }

        /**
         * The count follows the shared list's size, so an empty list shows no rows.
         */
        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The views are looked up once per holder rather than on every bind. Each cast throws if
         * the row layout gives one of these ids a different view type.
         */
        inner class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var name1: TextView = itemView.findViewById<View>(R.id.tvName1) as TextView
            var name2: TextView = itemView.findViewById<View>(R.id.tvName2) as TextView
            var date: TextView = itemView.findViewById<View>(R.id.tvDate) as TextView
            var score: TextView = itemView.findViewById<View>(R.id.tvScore) as TextView
            var photo1: CircularImageView = itemView.findViewById<View>(R.id.ivPhoto1) as CircularImageView
            var photo2: CircularImageView = itemView.findViewById<View>(R.id.ivPhoto2) as CircularImageView
            var layout: RelativeLayout = itemView.findViewById<View>(R.id.layout_main) as RelativeLayout
        }
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
