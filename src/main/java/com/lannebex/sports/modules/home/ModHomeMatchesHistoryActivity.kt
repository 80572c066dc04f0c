/*
 * Shows one player's history screen, picking a player id from temporary preferences and falling
 * back to a fixed default id when none is stored. That id drives two JavaScript-enabled WebViews,
 * and the screen also fills two RecyclerViews: a horizontal one of LineupItem rows and a vertical
 * one of HistoryItem rows. onCreate reads the stored token, loads both pages, wires the drawer and
 * back buttons, builds the lineup list and queues one HistoryJsonRequest bound to this activity
 * through a TaskDispatcher. Both adapters keep a reference to the activity's lists, so rows only
 * change when those same list instances are edited and the adapter is notified. Leaving the screen
 * goes to a target chosen by the PLAYER_FORM value, but the hardware back key first steps back
 * through the first WebView's history.
 */
package com.lannebex.sports.modules.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import com.github.siyamed.shapeimageview.CircularImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R
import com.squareup.picasso.Picasso

import app.api.ApiUrls
import app.base.BaseActivity
import app.chat.RecyclerViewUtil
import app.home.HistoryJsonRequest
import app.home.HistoryScriptWebViewClient
import app.home.HistoryWebViewClient
import app.image.ImageLoadHelper
import datatransport.store.SwitchCallback
import app.sports.dispatch.TaskDispatcher
import app.net.QueueLifetime

class ModHomeMatchesHistoryActivity  : BaseActivity() {

    /**
     * Read from the permanent preferences in onCreate; it is "" when no TOKEN was stored.
     */
    @JvmField
    var token : String? = null
    /**
     * Never left empty after onCreate, because an empty stored value is replaced with the default
     * id.
     */
    var playerNemoId: String? = null
    /**
     * Starts as the permanent preferences, but either back path reassigns it to the temporary
     * file, so any later read through this field sees temporary data.
     */
    lateinit var prefs: SharedPreferences

    @JvmField
    var appolloWebView: WebView? = null
    @JvmField
    var nimoWebView: WebView? = null
    @JvmField
    var pendingLoad: Boolean = false
    @JvmField
    var pendingRefresh: Boolean = false

    lateinit var lineupRecycler: RecyclerView

    /**
     * The adapter is given this exact list instance, so it must be edited in place rather than
     * replaced.
     */
    var lineupItems: MutableList<LineupItem> = mutableListOf<LineupItem>()
    lateinit var lineupAdapter: LineupAdapter

    lateinit var historyRecycler: RecyclerView

    var historyItems: MutableList<HistoryItem> = mutableListOf<HistoryItem>()
    lateinit var historyAdapter: HistoryAdapter

    /**
     * One shared animation instance that is started on whichever view was tapped, whether the
     * drawer button or the back button.
     */
    val clickAnimation = AlphaAnimation(5F, 0.1F)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_mod_home_matches_history)

        // Token and UID come from the permanent file, while the player id comes from the temporary
        // file written elsewhere.
        val sharedpreferences: SharedPreferences = this.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        prefs = sharedpreferences
        token = prefs.getString("TOKEN", "")
        val uid = prefs.getString("UID", "")
        val dataTempPrefs = this.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        playerNemoId = dataTempPrefs.getString("PLAYER_NEMO_ID", "")

        appolloWebView = findViewById(R.id.webView)
        appolloWebView?.settings?.domStorageEnabled = true
        appolloWebView?.settings?.javaScriptEnabled = true

        nimoWebView = findViewById(R.id.webView1)
        nimoWebView?.settings?.domStorageEnabled = true
        nimoWebView?.settings?.javaScriptEnabled = true

        // No stored player id: fall back to the default channel
        if(playerNemoId.equals("")){
            appolloWebView?.loadUrl("https://backend.example/nimo?id=10660790")
            nimoWebView?.loadUrl("https://m.nimo.tv/user/10660790?origin=web&tabId=1")
            // Stores the default so that later readers of playerNemoId see the same id that both
            // pages were loaded with.
            playerNemoId = "10660790"
        }else{
            appolloWebView?.loadUrl("https://backend.example/nimo?id=$playerNemoId")
            nimoWebView?.loadUrl("https://m.nimo.tv/user/$playerNemoId?origin=web&tabId=1")
        }

        // Set after loadUrl, so only navigation that happens after this point goes through
        // HistoryWebViewClient.
        appolloWebView?.webViewClient = HistoryWebViewClient(this)

        val menu = findViewById<ImageView>(R.id.ivDrawer)
        menu.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                val intent = Intent(this@ModHomeMatchesHistoryActivity, DrawerActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        val backButton = findViewById<ImageView>(R.id.ivBack)
        backButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)

                prefs = this@ModHomeMatchesHistoryActivity.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                val playerForm = prefs.getString("PLAYER_FORM", "")
                var intent : Intent
                // "1" opens the stats screen and "2" opens the drawer. Anything else, including a
                // missing value read as "", opens MainActivity.
                if(playerForm.equals("1")) {
                    intent = Intent(this@ModHomeMatchesHistoryActivity, ModHomeMatchesStatsActivity::class.java)
                }else if(playerForm.equals("2")) {
                    intent = Intent(this@ModHomeMatchesHistoryActivity, DrawerActivity::class.java)
                }else {
                    intent = Intent(this@ModHomeMatchesHistoryActivity, MainActivity::class.java)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        lineupRecycler = findViewById(R.id.recyclerView)
        // A fresh list is created before the adapter so that the adapter and this field share one
        // instance.
        lineupItems = mutableListOf<LineupItem>()
        lineupAdapter = LineupAdapter(this, lineupItems)
        lineupRecycler.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        RecyclerViewUtil.applyDefaults(lineupRecycler)
        lineupRecycler.setAdapter(lineupAdapter)
        lineupRecycler.setNestedScrollingEnabled(false)
        lineupItems.clear()
        lineupRecycler.setAdapter(lineupAdapter)
        val queue = Volley.newRequestQueue(this)
        QueueLifetime.stopWhenIdle(queue)
        val request0 = HistoryJsonRequest(this@ModHomeMatchesHistoryActivity, ApiUrls.liveUrl, TaskDispatcher(this@ModHomeMatchesHistoryActivity), SwitchCallback.ERROR_LOGGER_DEFAULT)
        // Volley reads this as a 500000 ms first timeout with one retry and multiplier 1. The
        // retry's timeout grows by timeout × multiplier, so a second attempt waits 1000000 ms.
        request0.retryPolicy = DefaultRetryPolicy(500000, 1, 1F)
        queue.add(request0)

        historyRecycler = findViewById(R.id.recyclerViewHistory)
        // The list must exist before HistoryAdapter is built, because the adapter keeps this
        // reference.
        historyItems = mutableListOf<HistoryItem>()
        historyAdapter = HistoryAdapter(this, historyItems)
        historyRecycler.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        RecyclerViewUtil.applyDefaults(historyRecycler)
        historyRecycler.setAdapter(historyAdapter)
        historyRecycler.setNestedScrollingEnabled(false)

        // Attached last, after the page load started near the top of onCreate.
        nimoWebView?.webViewClient = HistoryScriptWebViewClient(this)
    }

    /**
     * Neither super nor finish is called, so this activity stays on the back stack under the one
     * it starts. The target follows the same PLAYER_FORM rules as the back button.
     */
    override fun onBackPressed() {
        prefs = this.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        val playerForm = prefs.getString("PLAYER_FORM", "")
        var intent : Intent
        if(playerForm.equals("1")) {
            intent = Intent(this@ModHomeMatchesHistoryActivity, ModHomeMatchesStatsActivity::class.java)
        }else if(playerForm.equals("2")) {
            intent = Intent(this, DrawerActivity::class.java)
        }else {
            intent = Intent(this, MainActivity::class.java)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
    }

    /**
     * Only the first WebView's history is checked. When it cannot go back, the key goes to the
     * default handling, which reaches onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && appolloWebView?.canGoBack() == true) {
            appolloWebView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Shows the lineup horizontally, one row per LineupItem. Tapping a row reopens this activity
     * for that player.
     */
    class LineupAdapter(context: Context, private val items: MutableList<LineupItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * There is a single view type, so every holder made here is a LineupViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val lineupView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_row_mod_home_matches_lineup, parent, false)
            return LineupViewHolder(lineupView)
        }

        /**
         * The cast is valid because onCreateViewHolder only ever returns LineupViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder: LineupViewHolder = holder as LineupViewHolder
            val item = items[position]

            val c = holder.itemView.context
            // playerId is an Int, so it is converted with toString. Passing the Int itself to
            // setText would be taken as a resource id.
            viewHolder.idText.setText(item.playerId.toString())
            viewHolder.nameText.setText(item.name)

            // An empty imagePath starts no image request at all.
            if(item.imagePath.equals("") == false){
                val builder = Picasso.with(c)
                // The upload base path, the item's imagePath, the Picasso instance and the
                // placeholder are passed to ImageLoadHelper to build the request.
                val requestCreator = ImageLoadHelper.load("https://backend.example/assets/uploads/", item.imagePath, builder, R.drawable.no_pic_image)
                requestCreator.into(viewHolder.photoView, null)
            }

            // The listener receives this adapter, the row's context and the holder, so it can read
            // the bound row's views when tapped.
            viewHolder.mainLayout.setOnClickListener(MatchesHistoryClickListener(this, c, viewHolder))
        }

        /**
         * Walks the ContextWrapper chain through baseContext until it reaches an Activity. If no
         * Activity is found, it throws IllegalStateException.
         */
        fun findActivity(context: Context): Activity {
            return when (context) {
                is Activity -> context
                is ContextWrapper -> findActivity(context.baseContext)
                else -> throw IllegalStateException("Non Activity based context")
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Looks up all five views once per holder, so binding only sets their values.
         */
        inner class LineupViewHolder(lineupView: View) : RecyclerView.ViewHolder(lineupView) {
            @JvmField val idText: TextView
            val nameText: TextView
            val titleText: TextView
            val photoView: CircularImageView
            val mainLayout: RelativeLayout

            init {
                idText = itemView.findViewById<TextView>(R.id.tvId)
                nameText = itemView.findViewById<TextView>(R.id.tvName)
                titleText = (itemView.findViewById<TextView>(R.id.tvTitle))
                photoView = (itemView.findViewById<CircularImageView>(R.id.ivImage))
                mainLayout = (itemView.findViewById<RelativeLayout>(R.id.layout_main))
            }
        }
    }

    /**
     * Shows the history vertically. Tapping a row opens NimoActivity for that video.
     */
    class HistoryAdapter(context: Context, private val items: MutableList<HistoryItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val historyView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_row_mod_home_matches_history, parent, false)
            return HistoryViewHolder(historyView)
        }

        /**
         * The cast is valid because onCreateViewHolder only ever returns HistoryViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder: HistoryViewHolder = holder as HistoryViewHolder
            val item = items[position]

            val c = holder.itemView.context
            viewHolder.urlText.setText(item.url)
            viewHolder.titleText.setText(item.title)
            viewHolder.dateText.setText(item.date)
            viewHolder.tagText.setText(item.tag)
            viewHolder.tagValueText.setText(item.tagValue)
            // The name is joined with one space, so a firstName of "Ana" and a lastName of "" show
            // as "Ana ".
            viewHolder.nameText.setText(item.firstName + " " + item.lastName)

            // The placeholder is shown until Picasso finishes loading. No callback is passed, so
            // load failures are not reported here.
            Picasso
                .with(c)
                .load(item.thumbnailUrl)
                .placeholder(R.drawable.no_pic_image)
                .into(viewHolder.thumbnailView, null)

            Picasso
                .with(c)
                .load(item.photoUrl)
                .placeholder(R.drawable.no_pic_image)
                .into(viewHolder.photoView, null)

            // The listener receives this adapter, the row's context and the holder. The row's text
            // views are filled above, so the listener can read them.
            viewHolder.mainLayout.setOnClickListener(NemoClickListener(this, c, viewHolder))
        }

        /**
         * Same unwrapping as LineupAdapter.findActivity: it follows baseContext until it finds an
         * Activity, or throws.
         */
        fun findActivity(context: Context): Activity {
            return when (context) {
                is Activity -> context
                is ContextWrapper -> findActivity(context.baseContext)
                else -> throw IllegalStateException("Non Activity based context")
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class HistoryViewHolder(historyView: View) : RecyclerView.ViewHolder(historyView) {
            @JvmField val urlText: TextView
            val tagText: TextView
            val tagValueText: TextView
            @JvmField val titleText: TextView
            val dateText: TextView
            val nameText: TextView
            val thumbnailView: RoundedImageView
            val photoView: CircularImageView
            val mainLayout: RelativeLayout

            init {
                urlText = itemView.findViewById<TextView>(R.id.tvUrl)
                tagText = itemView.findViewById<TextView>(R.id.tvTag)
                tagValueText = (itemView.findViewById<TextView>(R.id.tvTagVal))
                titleText = (itemView.findViewById<TextView>(R.id.tvTitle))
                dateText = (itemView.findViewById<TextView>(R.id.tvDate))
                nameText = (itemView.findViewById<TextView>(R.id.tvName))
                thumbnailView = (itemView.findViewById<RoundedImageView>(R.id.ivImage))
                photoView = (itemView.findViewById<CircularImageView>(R.id.ivPhoto))
                mainLayout = (itemView.findViewById<RelativeLayout>(R.id.layout_main))
            }
        }
    }

    /**
     * url is the video id ("v-…") that a tapped row hands to NimoActivity.
     */
    class HistoryItem internal constructor(var url:String, var thumbnailUrl:String, var photoUrl:String, var firstName:String, var lastName:String, var tagValue:String, var date:String, var tag:String, var title:String)

    /**
     * playerId is shown as text by LineupAdapter. An empty imagePath means the row starts no photo
     * request.
     */
    class LineupItem internal constructor(var playerId:Int, var name:String, var imagePath:String)

}
