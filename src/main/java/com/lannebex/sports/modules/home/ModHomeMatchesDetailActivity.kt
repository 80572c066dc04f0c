/*
 * Shows a match detail screen with a match plan list and a leaderboard panel, switched by two
 * header buttons. onCreate reads the bearer token from the PARAM_DATA_PERMANENT preferences,
 * writes FORM to PARAM_DATA_TEMPORARY, builds the RecyclerView over a shared mutable list, and
 * then calls loadMatches for category "1". loadMatches empties that list and sends a Volley GET
 * for the stored MATCHES_ID and the chosen category, handing the JSON response to a TaskDispatcher
 * built on this activity. The upcoming and past buttons reload with category "1" or "0" and swap
 * their yellow and white backgrounds, while the leaderboard and match plan buttons toggle which
 * content layout is visible. MatchesAdapter binds each MatchItem to a row and loads three images
 * through Picasso.
 */
package com.lannebex.sports.modules.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.json.JSONObject
import app.api.ApiUrls
import app.sports.dispatch.TaskDispatcher
import com.squareup.picasso.Picasso
import datatransport.store.DeviceTypeCallback
import app.chat.RecyclerViewUtil
import app.chat.ViewInflater
import app.util.HeaderMaps
import app.image.ImageLoadHelper
import app.net.QueueLifetime

/**
 * The lateinit list, adapter and RecyclerView declared further down are assigned in onCreate, and
 * every later use depends on that having happened first.
 */
class ModHomeMatchesDetailActivity : AppCompatActivity() {

    companion object {
        const val INITIAL_POSITION = 0
    }

    /**
     * Filled from the TOKEN preference in onCreate and read by the request's getHeaders when the
     * request is sent.
     */
    var token: String? = null
    lateinit var prefs: SharedPreferences

    /**
     * Every button's click listener starts this one shared instance as tap feedback, fading from
     * 5F to 0.1F alpha.
     */
    val clickAnimation = AlphaAnimation(5F, 0.1F)

    /**
     * Needs onCreate to have set matches, recyclerView and adapter, otherwise the lateinit access
     * throws. Each call creates a new request queue and passes it to QueueLifetime.stopWhenIdle
     * before the request is added.
     */
    fun loadMatches(context: Context, param: String) {
        // The adapter holds this same list object, so clearing it empties the rows it reports.
        matches.clear()
        // No notify call follows the clear, so the adapter is reassigned to make the RecyclerView
        // drop its current rows and rebind from the now empty list.
        recyclerView.adapter = adapter

        // The id and category are joined into the query as they are. For example, id 12 with
        // category "1" gives matchesDetailUrl followed by matchesid=12&category=1.
        val matchesId = context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).getString("MATCHES_ID", "")

        // Method 0 is Volley's GET, sent with no body. Success goes to TaskDispatcher.onResponse
        // and errors go to the default logger from DeviceTypeCallback.
        val stringRequest: JsonObjectRequest = object : JsonObjectRequest(
            0,
            ApiUrls.matchesDetailUrl + "matchesid=" + matchesId + "&category=" + param,
            null, Response.Listener<JSONObject>(TaskDispatcher(this)::onResponse), DeviceTypeCallback.ERROR_LOGGER_DEFAULT) {
            // Volley calls this when it sends the request, so the Authorization header uses
            // whatever token the activity holds at that moment, alongside Accept:
            // application/json.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HeaderMaps.of("Accept", "application/json")
                headers["Authorization"] = "Bearer ${token}"
                return headers
            }
        }

        // The first attempt times out after 500000 ms. With one retry and a backoff multiplier of
        // 1, the retry's timeout doubles to 1000000 ms, so up to about 1500 seconds can pass
        // before the error listener fires.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            500000,
            1,
            1f
        )
        // Add the request to the RequestQueue.
        QueueLifetime.stopWhenIdle(Volley.newRequestQueue(context)).add(stringRequest)
    }

    /**
     * The list, adapter and RecyclerView are created before the first loadMatches call. The
     * upcoming button is styled as selected to match the category "1" loaded here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_home_matches_detail)

        prefs = getSharedPreferences("PARAM_DATA_PERMANENT", 0)
        token = prefs.getString("TOKEN", "")
        prefs.getString("UID", "")

        val tempPrefs: SharedPreferences =
            getSharedPreferences("PARAM_DATA_TEMPORARY", 0)
        var editor: SharedPreferences.Editor = tempPrefs.edit()

        editor.putString("FORM", "match_detail")
        // commit writes synchronously, so FORM is already stored when the first load starts.
        editor.commit()

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // This same list object goes to the adapter and is later cleared by loadMatches.
        matches = mutableListOf<MatchItem>()
        adapter = MatchesAdapter(this, matches)

        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        RecyclerViewUtil.applyDefaults(recyclerView)
        recyclerView.adapter = adapter
        // Turns off nested scrolling, so the list does not pass its scroll events to a scrolling
        // parent.
        recyclerView.isNestedScrollingEnabled = false

        val drawer = findViewById<ImageView>(R.id.ivDrawer)
        drawer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)

                val intentDrawer = Intent(this@ModHomeMatchesDetailActivity, DrawerActivity::class.java)
                startActivity(intentDrawer)
                // The same slide_in_right animation is used for both the entering and the exiting
                // screen.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        // Category "1" goes with the upcoming button, which is given the yellow background just
        // below.
        loadMatches(this, "1")

        val back = findViewById<ImageView>(R.id.ivBack)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)

                // Opens MainActivity with a plain intent, and this activity is not finished here.
                val intentMain = Intent(this@ModHomeMatchesDetailActivity, MainActivity::class.java)
                startActivity(intentMain)
            }
        })

        val layoutUpcoming = findViewById<RelativeLayout>(R.id.layout_upcoming)
        layoutUpcoming.setBackgroundResource(R.drawable.btn_yellow)

        val layoutPast = findViewById<RelativeLayout>(R.id.layout_past)
        layoutPast.setBackgroundResource(R.drawable.btn_white)

        // This is the same view as layoutUpcoming. Its listener reloads with category "1", then
        // makes upcoming yellow and past white.
        val layoutUpcoming2 = findViewById<RelativeLayout>(R.id.layout_upcoming)
        layoutUpcoming2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)

                loadMatches(this@ModHomeMatchesDetailActivity, "1")

                val layoutUpcoming = findViewById<RelativeLayout>(R.id.layout_upcoming)
                layoutUpcoming.setBackgroundResource(R.drawable.btn_yellow)

                val layoutPast = findViewById<RelativeLayout>(R.id.layout_past)
                layoutPast.setBackgroundResource(R.drawable.btn_white)
            }
        })

        // The past button requests category "0" and reverses the backgrounds so that past is
        // yellow.
        val layoutPast2 = findViewById<RelativeLayout>(R.id.layout_past)
        layoutPast2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)

                loadMatches(this@ModHomeMatchesDetailActivity, "0")

                val layoutUpcoming = findViewById<RelativeLayout>(R.id.layout_upcoming)
                layoutUpcoming.setBackgroundResource(R.drawable.btn_white)

                val layoutPast = findViewById<RelativeLayout>(R.id.layout_past)
                layoutPast.setBackgroundResource(R.drawable.btn_yellow)
            }
        })

        val layoutLeaderboard = findViewById<RelativeLayout>(R.id.layout_leaderboard)
        // Shows the leaderboard: darkens its label, turns the match plan label white, swaps the
        // two content layouts and retitles the header. The match plan listener below does the
        // exact inverse.
        layoutLeaderboard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)

                val textLeaderboard = findViewById<TextView>(R.id.tvLeaderboard)
                textLeaderboard.setTextColor(Color.parseColor("#2D2D2D"))

                val textMatchplan = findViewById<TextView>(R.id.tvMatchplan)
                textMatchplan.setTextColor(Color.WHITE)

                val layoutContentLeaderboard = findViewById<LinearLayout>(R.id.layout_content_leaderboard)
                layoutContentLeaderboard.visibility = View.VISIBLE

                val layoutContent = findViewById<LinearLayout>(R.id.layout_content)
                layoutContent.visibility = View.GONE

                val textTitle = findViewById<TextView>(R.id.tvTitle)
                textTitle.text = "LeaderBoard"
            }
        })

        // Match plan content starts visible, which makes it the default panel.
        val layoutContent = findViewById<LinearLayout>(R.id.layout_content)
        layoutContent.visibility = View.VISIBLE

        val layoutMatchplan = findViewById<RelativeLayout>(R.id.layout_matchplan)
        layoutMatchplan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)

                val textLeaderboard = findViewById<TextView>(R.id.tvLeaderboard)
                textLeaderboard.setTextColor(Color.WHITE)

                val textMatchplan = findViewById<TextView>(R.id.tvMatchplan)
                textMatchplan.setTextColor(Color.parseColor("#2D2D2D"))

                val layoutContent = findViewById<LinearLayout>(R.id.layout_content)
                layoutContent.visibility = View.VISIBLE

                val layoutLeaderboard = findViewById<LinearLayout>(R.id.layout_content_leaderboard)
                layoutLeaderboard.visibility = View.GONE

                val textTitle = findViewById<TextView>(R.id.tvTitle)
                textTitle.text = "Match Overview"
            }
        })

        val setting = findViewById<ImageView>(R.id.ivSetting)
        // Only plays the tap animation, and no other action follows.
        setting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)

            }
        })
    }


    /**
     * Holds the row data for one match: a logo path, two names with their photo paths, and date
     * and score as display strings. An empty image path means nothing is loaded for that image
     * slot.
     */
    class MatchItem(
        var id: Int,
        var logoUrl: String,
        var name1: String,
        var name2: String,
        var photo1Url: String,
        var photo2Url: String,
        var date: String,
        var score: String
    )

    /**
     * Assigned in onCreate. matches is the list MatchesAdapter reads, so changes to it show up
     * when the rows are next bound.
     */
    lateinit var matches: MutableList<MatchItem>
    lateinit var adapter: MatchesAdapter
    lateinit var recyclerView: RecyclerView
    /**
     * Keeps items by reference, so its contents follow the activity's matches list, which
     * loadMatches clears and refills through the dispatcher.
     */
    class MatchesAdapter(context: Context, val items: List<MatchItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Looks up every row view once, when the holder is created, so binding only has to assign
         * values.
         */
        inner class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @JvmField var idText: TextView = itemView.findViewById(R.id.tvId)
            var logoImage: ImageView = itemView.findViewById(R.id.ivLogo)
            var name1Text: TextView = itemView.findViewById(R.id.tvName1)
            var name2Text: TextView = itemView.findViewById(R.id.tvName2)
            var dateText: TextView = itemView.findViewById(R.id.tvDate)
            var scoreText: TextView = itemView.findViewById(R.id.tvScore)
            var photo1: CircularImageView = itemView.findViewById(R.id.ivPhoto1)
            var photo2: CircularImageView = itemView.findViewById(R.id.ivPhoto2)
            var mainLayout: RelativeLayout = itemView.findViewById(R.id.layout_main)
        }

        /**
         * Every holder this adapter creates is a MatchViewHolder, which the cast in
         * onBindViewHolder relies on.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = ViewInflater.inflate(
                parent,
                "parent",
                R.layout.item_row_mod_home_matches_detail,
                parent,
                false
            )
            return MatchViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val partnerHolder = holder as MatchViewHolder
            // RecyclerView supplies a position below getItemCount, which is items.size.
            val currentItem = items[position]
            val context = partnerHolder.itemView.context

            // The numeric id is shown as text, so 42 becomes "42".
            partnerHolder.idText.text = currentItem.id.toString()

            partnerHolder.name1Text.text = currentItem.name1

            partnerHolder.name2Text.text = currentItem.name2

            partnerHolder.dateText.text = currentItem.date

            partnerHolder.scoreText.text = currentItem.score

            // A recycled row's image and pending load are cleared first. An empty path then skips
            // the image request entirely, with no placeholder assigned. A
            // non-empty path is loaded with no_pic_image as its fallback.
            Picasso.with(context).cancelRequest(partnerHolder.logoImage)
            partnerHolder.logoImage.setImageDrawable(null)
            if(currentItem.logoUrl != ""){
                val imageLoader: Picasso = Picasso.with(context)
                val loader = ImageLoadHelper.load(
                    "https://media.example/assets/uploads/",
                    currentItem.logoUrl,
                    imageLoader,
                    R.drawable.no_pic_image
                )
                loader.into(partnerHolder.logoImage, null)
            }

            // photo1 and photo2 repeat the logo's cancel, clear and conditional load. Each request
            // is tied to its own view, so cancelling one does not touch the row's other images.
            Picasso.with(context).cancelRequest(partnerHolder.photo1)
            partnerHolder.photo1.setImageDrawable(null)
            if(currentItem.photo1Url != ""){
                val imageLoader: Picasso = Picasso.with(context)
                val loader = ImageLoadHelper.load(
                    "https://media.example/assets/uploads/",
                    currentItem.photo1Url,
                    imageLoader,
                    R.drawable.no_pic_image
                )
                loader.into(partnerHolder.photo1, null)
            }

            Picasso.with(context).cancelRequest(partnerHolder.photo2)
            partnerHolder.photo2.setImageDrawable(null)
            if(currentItem.photo2Url != ""){
                val imageLoader: Picasso = Picasso.with(context)
                val loader = ImageLoadHelper.load(
                    "https://media.example/assets/uploads/",
                    currentItem.photo2Url,
                    imageLoader,
                    R.drawable.no_pic_image
                )
                loader.into(partnerHolder.photo2, null)
            }

            // Each bind sets a new listener that replaces the one left from the row's previous
            // item. The listener receives the adapter, the row's context and the holder.
            partnerHolder.mainLayout.setOnClickListener(MatchesDetailClickListener(
                this,
                context,
                partnerHolder
            ))
        }

        // Walks down the ContextWrapper chain until the hosting Activity is found.
        fun Context.unwrapActivity(): Activity =
            when (this) {
                is Activity -> this
                is ContextWrapper -> baseContext.unwrapActivity()
                else -> error("Non Activity based context")
            }

        /**
         * Drops to 0 right after loadMatches clears the shared list.
         */
        override fun getItemCount(): Int {
            return items.size
        }
    }


}
