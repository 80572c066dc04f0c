/*
 * Shows one match's team screen, with a horizontal lineup list and a vertical list of upcoming
 * matches, each filled by its own Volley request. onCreate reads the token from the permanent
 * preferences and the match id from the temporary ones. It then builds each RecyclerView over an
 * empty public list and sends a TeamJsonRequest whose URL ends with that id. The lineup response
 * goes to JsonResponseHandler and the upcoming one to TaskDispatcher, both given this activity, so
 * they can reach lineupItems, upcomingItems and their adapters. Both adapters read their lists
 * only when binding, so whoever fills a list must also notify its adapter.
 */
package com.lannebex.sports.modules.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.R
import com.squareup.picasso.Picasso

import app.api.ApiUrls
import app.sports.dispatch.TaskDispatcher
import app.home.TeamJsonRequest
import k2.JsonResponseHandler
import datatransport.store.DeviceTypeCallback
import datatransport.store.SwitchCallback
import app.net.QueueLifetime

class ModHomeMatchesTeamActivity : AppCompatActivity() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Public so response code can reach it; the adapter keeps a reference to this same list
     * object, so items added to lineupItems appear once the adapter is notified.
     */
    lateinit var lineupAdapter: LineupAdapter
    private lateinit var lineupRecycler: RecyclerView
    lateinit var lineupItems: MutableList<LineupPlayer>
    lateinit var upcomingAdapter: UpcomingMatchAdapter
    private lateinit var upcomingRecycler: RecyclerView
    /**
     * Backing list shared with upcomingAdapter in the same way as lineupItems is shared with
     * lineupAdapter.
     */
    lateinit var upcomingItems: MutableList<UpcomingMatch>
    private lateinit var prefs: SharedPreferences
    @JvmField
    var token: String? = null

    /**
     * One instance shared by both header buttons; each click starts it again on the clicked view.
     */
    private val clickAnimation = AlphaAnimation(5.0f, 0.1f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_home_matches_team)

        prefs = getSharedPreferences(
            "PARAM_DATA_PERMANENT",
            MODE_PRIVATE
        )
        token = prefs.getString("TOKEN", "")
        prefs.getString("UID", "")

        // Button Drawer
        val drawerButton : ImageView = findViewById(R.id.ivDrawer)
        drawerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)
                val intent = Intent(this@ModHomeMatchesTeamActivity, DrawerActivity::class.java)
                startActivity(intent)
                // The same slide-in animation is given as both the enter and the exit transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        // Button Back
        val backButton: ImageView = findViewById(R.id.ivBack)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)
                // Opens the stats screen as a new activity without finishing this one, so both
                // stay on the back stack.
                val intent = Intent(this@ModHomeMatchesTeamActivity, ModHomeMatchesStatsActivity::class.java)
                startActivity(intent)
            }
        })


        /////////////////////////////////////
        // RECYCLER VIEW
        //
        lineupRecycler = findViewById(R.id.recyclerView)

        lineupItems = mutableListOf()
        lineupAdapter = LineupAdapter(this, lineupItems)

        // Horizontal and not reversed, so the first player is at the left.
        val lineupLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        lineupRecycler.layoutManager = lineupLayoutManager
        lineupRecycler.itemAnimator = DefaultItemAnimator()
        lineupRecycler.adapter = lineupAdapter
        // With nested scrolling off, the list does not pass its scrolls on to a nested-scrolling
        // parent.
        lineupRecycler.isNestedScrollingEnabled = false


        /////////////////////////////////////
        // DATA
        //
        lineupItems.clear()
        // Setting the adapter again makes the RecyclerView drop its current rows and rebind from
        // the now-empty list.
        lineupRecycler.adapter = lineupAdapter

        // From here on the prefs field points at the temporary file, not the permanent one read
        // above.
        prefs = getSharedPreferences(
            "PARAM_DATA_TEMPORARY",
            MODE_PRIVATE
        )

        // An empty string when no id is stored, which leaves the URL ending in "matchesid=" with
        // no value.
        val matchesId = prefs.getString("MATCHES_ID", "")


        /////////////////////////////////////
        // VOLLEY
        //
        val queue = Volley.newRequestQueue(this)
        QueueLifetime.stopWhenIdle(queue)

        // Plain concatenation with no encoding, so lineupUrl must already end with its own "?" or
        // "&". For example, id 42 gives lineupUrl + "matchesid=42".
        val registrationUrl = ApiUrls.lineupUrl + "matchesid=" + matchesId

        // The request is given the activity, the URL, a response handler built on this activity
        // and the default error logger; the rows are filled by that handler, not here.
        val myReq = TeamJsonRequest(
            this,
            registrationUrl,
            JsonResponseHandler(this, this),
            DeviceTypeCallback.ERROR_LOGGER_DEFAULT
        )
        // Volley's retry policy: the first try waits 500000 ms, one retry is allowed, and a
        // backoff multiplier of 1.0 makes that retry's timeout 500000 + 500000 = 1000000 ms.
        myReq.setRetryPolicy(DefaultRetryPolicy(500000, 1, 1.0f))
        queue.add(myReq)



        /////////////////////////////////////
        // RECYCLER VIEW
        //
        upcomingRecycler = findViewById(R.id.recyclerViewUpcoming)

        upcomingItems = mutableListOf()
        upcomingAdapter = UpcomingMatchAdapter(this, upcomingItems)

        // Vertical, unlike the lineup list, because the upcoming rows form a top-to-bottom
        // timeline.
        val upcomingLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        upcomingRecycler.layoutManager = upcomingLayoutManager
        upcomingRecycler.itemAnimator = DefaultItemAnimator()
        upcomingRecycler.adapter = upcomingAdapter
        upcomingRecycler.isNestedScrollingEnabled = false


        /////////////////////////////////////
        // DATA
        //
        prefs = getSharedPreferences(
        "PARAM_DATA_TEMPORARY",
        MODE_PRIVATE
        )

        // The same key from the same file, so this equals matchesId unless the value changed in
        // between.
        val upcomingMatchesId = prefs.getString("MATCHES_ID", "")

        upcomingItems.clear()
        // Re-set for the same reason as the lineup adapter above: the rows are rebuilt from the
        // cleared list.
        upcomingRecycler.adapter = upcomingAdapter

        /////////////////////////////////////
        // VOLLEY
        //
        val upcomingQueue = Volley.newRequestQueue(this)
        QueueLifetime.stopWhenIdle(upcomingQueue)

        // Built like the lineup URL, so upcomingUrl must supply its own query separator.
        val upcomingRegistrationUrl = ApiUrls.upcomingUrl + "matchesid=" + upcomingMatchesId

        // Only the response handler differs from the lineup request: TaskDispatcher receives the
        // upcoming data and SwitchCallback's default logger receives the errors.
        val upcomingReq = TeamJsonRequest(
            this,
            upcomingRegistrationUrl,
            TaskDispatcher(this),
            SwitchCallback.ERROR_LOGGER_DEFAULT
        )
        // Same timeouts as the lineup request: 500000 ms, then one retry at 1000000 ms.
        upcomingReq.setRetryPolicy(DefaultRetryPolicy(500000, 1, 1.0f))
        upcomingQueue.add(upcomingReq)
    }




    /**
     * Binds LineupPlayer entries to item_row_mod_home_matches_lineup rows, reading the list it was
     * given each time a row is bound.
     */
    class LineupAdapter(
        context: Context,
        private val items: List<LineupPlayer>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class LineupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            @JvmField val idText: TextView = view.findViewById(R.id.tvId)
            val nameText: TextView = view.findViewById(R.id.tvName)
            private val titleText: TextView = view.findViewById(R.id.tvTitle)
            val photoImage: CircularImageView = view.findViewById(R.id.ivImage)
            val mainLayout: RelativeLayout = view.findViewById(R.id.layout_main)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_mod_home_matches_lineup, parent, false)
            return LineupViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns LineupViewHolder.
            val viewHolder = holder as LineupViewHolder
            val item = items[position]
            val context = viewHolder.itemView.context

            // The numeric id is written into tvId as text, so row code can read it back from the
            // view.
            viewHolder.idText.text = item.id.toString()
            viewHolder.nameText.text = item.name


            // With an empty photoUrl no load starts, and the image view shows nothing: a
            // recycled row's photo and pending load are cleared first.
            Picasso.with(context).cancelRequest(viewHolder.photoImage)
            viewHolder.photoImage.setImageDrawable(null)
            if (item.photoUrl != "") {
                val imageLoader = Picasso.with(context)
                // The stored photo value is a path that is appended to a fixed upload base.
                imageLoader.load("https://media.example/assets/uploads/" + item.photoUrl)
                    .placeholder(R.drawable.no_pic_image)
                    .into(viewHolder.photoImage)
            }


            // A new listener is made on every bind; it replaces the one a recycled row had for its
            // earlier item.
            viewHolder.mainLayout.setOnClickListener(MatchesTeamClickListener(this, context, viewHolder)) // Kirim context
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Walks the baseContext chain of ContextWrappers until it finds an Activity. Because
         * Activity is itself a ContextWrapper, the Activity branch must stay first. A chain that
         * ends in any other context throws IllegalStateException.
         */
        fun findActivity(context: Context): Activity {
            return when (context) {
                is Activity -> context
                is ContextWrapper -> {
                    val ctxWrapper = context as? ContextWrapper
                    // The safe cast cannot fail here, since this branch only runs for a
                    // ContextWrapper.
                    findActivity(ctxWrapper!!.baseContext)
                }
                else -> throw IllegalStateException("Non Activity based context")
            }
        }

    }






    /**
     * Draws the upcoming matches as a timeline. A date header and top node appear only where a
     * row's day or month differs from the row above, and the last row gets an end node and a
     * taller divider.
     */
    class UpcomingMatchAdapter(
        context: Context,
        private val items: List<UpcomingMatch>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Header state: the dateGroup and month of the row before the one being bound, taken
         * from items at each bind, so rows bound out of order still compare with their neighbour.
         */
        private var lastDateGroup: Int = 0
        private var lastMonth: String = ""

        inner class UpcomingMatchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val detailsLayout: LinearLayout = view.findViewById(R.id.layout_details)
            val topNode: ImageView = view.findViewById(R.id.ivTopNode)
            val lastNode: ImageView = view.findViewById(R.id.ivLastNode)
            val dateGroupText: TextView = view.findViewById(R.id.tvDateGroup)
            val monthText: TextView = view.findViewById(R.id.tvMonth)
            val name1Text: TextView = view.findViewById(R.id.tvName1)
            val name2Text: TextView = view.findViewById(R.id.tvName2)
            val dateText: TextView = view.findViewById(R.id.tvDate)
            val photo1Image: CircularImageView = view.findViewById(R.id.ivPhoto1)
            val photo2Image: CircularImageView = view.findViewById(R.id.ivPhoto2)
            val mainLayout: RelativeLayout = view.findViewById(R.id.layout_main)
            val dividerLayout: RelativeLayout = view.findViewById(R.id.layout_divider)
            // The layout's own divider height, which a row other than the last one gets back.
            val dividerHeight: Int = dividerLayout.layoutParams.height
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_mod_home_matches_upcoming, parent, false)
            return UpcomingMatchViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as UpcomingMatchViewHolder
            val item = items[position]
            val context = viewHolder.itemView.context

            viewHolder.dateText.text = item.date
            viewHolder.name1Text.text = item.name1
            viewHolder.name2Text.text = item.name2


            // Line and date group layout set
            this.lastDateGroup = if (position > 0) items[position - 1].dateGroup else 0
            this.lastMonth = if (position > 0) items[position - 1].month else ""
            if (lastDateGroup == item.dateGroup && this.lastMonth == item.month) {
                // Both branches set the text and node visibility, because a recycled holder may
                // still show the previous item's header.
                viewHolder.dateGroupText.text = ""
                viewHolder.monthText.text = ""
                viewHolder.topNode.visibility = View.GONE

            } else {
                viewHolder.dateGroupText.text = item.dateGroup.toString()
                viewHolder.monthText.text = item.month
                viewHolder.topNode.visibility = View.VISIBLE
            }


            // Last node and divider layout set
            if (position == items.size - 1) { // at last position
                viewHolder.lastNode.visibility = View.VISIBLE
                viewHolder.dividerLayout.layoutParams.height = 210
            } else {
                viewHolder.lastNode.visibility = View.GONE
                // A recycled holder that was last before gets back the layout's divider height
                // here.
                viewHolder.dividerLayout.layoutParams.height = viewHolder.dividerHeight
            }


            // Margin set
            if (items.size == 1) { // if item count = 1
                val lp2 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    250
                )
                lp2.setMargins(300, 25, 0, 0)
                viewHolder.detailsLayout.layoutParams = lp2

            } else {
                val lp2 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    250
                )
                lp2.setMargins(300, 15, 0, 0)
                viewHolder.detailsLayout.layoutParams = lp2
            }


            // Photo
            val imageLoader1 = Picasso.with(context)
            imageLoader1.load("https://media.example/assets/uploads/" + item.photo1Url)
                .placeholder(R.drawable.kotak)
                .into(viewHolder.photo1Image)


            val imageLoader2 = Picasso.with(context)
            imageLoader2.load("https://media.example/assets/uploads/" + item.photo2Url)
                .placeholder(R.drawable.kotak)
                .into(viewHolder.photo2Image)


            // The listener is given no item data, so a tap here does not depend on which match the
            // row shows.
            viewHolder.mainLayout.setOnClickListener(ButtonPressVisualListener())


        }

        override fun getItemCount(): Int {
            return items.size
        }

    }







    /**
     * photoUrl is a path under the upload base; an empty value means the row shows no photo.
     */
    class LineupPlayer(
        val id: Int,
        val name: String,
        val photoUrl: String
    )


    /**
     * dateGroup and month together decide whether a row starts a new header in
     * UpcomingMatchAdapter.
     */
    class UpcomingMatch(
        val name1: String,
        val name2: String,
        val photo1Url: String,
        val photo2Url: String,
        val date: String,
        val dateGroup: Int,
        val month: String
    )



}
