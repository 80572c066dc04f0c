/*
 * Builds an event screen with three horizontal lists (rank, prizes, achievements) and also runs a
 * profile lookup. Each list and the lookup has its own network request, keyed by the user id saved
 * in shared preferences. onCreateView reads the token and UID. For each list it creates an empty
 * mutable list, wraps it in an adapter, attaches both to a RecyclerView and sends a request whose
 * handler is given the fragment. The adapters hold the same list objects that the fragment exposes
 * publicly, so rows added through the fragment appear once the adapter is notified.
 */
package app.event

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import app.chat.RecyclerViewUtil
import app.chat.ViewInflater
import app.image.ImageLoadHelper
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import com.squareup.picasso.Picasso
import com.makeramen.roundedimageview.RoundedImageView
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R
import datatransport.store.SwitchCallback
import k2.JsonResponseHandler
import app.net.QueueLifetime

class ModEventFragment : Fragment() {

    private lateinit var prefs: SharedPreferences
    private lateinit var achievementRecycler:RecyclerView
    /**
     * Each adapter and its backing list are public lateinit and set only in onCreateView, so
     * reading them before the view is created throws UninitializedPropertyAccessException.
     */
    lateinit var achievementAdapter:AchievementAdapter
    lateinit var achievementItems:MutableList<AchievementItem>
    private lateinit var prizeRecycler:RecyclerView
    lateinit var prizeAdapter: PrizeAdapter
    lateinit var prizeItems:MutableList<PrizeItem>
    private lateinit var rankRecycler:RecyclerView
    lateinit var rankAdapter: RankAdapter
    lateinit var rankItems:MutableList<RankItem>
    @JvmField var token:String? = null
    private var uid:String? = null
    private val animation = AlphaAnimation(5.0f, 0.1f)

    companion object {
        // Mode given to the rank request's ResponseHandler; the prize and achievement handlers get
        // the literals 1 and 2.
        const val DEFAULT_MODE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v: View = inflater.inflate(R.layout.fragment_mod_event, container, false)
        (v.context as MainActivity).setProfileViewsVisible(false)
        val context = v.context
        // With no UID stored, the default is an empty string, so every request URL below ends in
        // uid= with nothing after it.
        prefs = context.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        token = prefs.getString("TOKEN", "")
        uid = prefs.getString("UID", "")

        //rank
        rankRecycler = v.findViewById(R.id.recyclerView)
        /** set recycler view configuration */
        rankItems = ArrayList()
        // The adapter keeps a reference to rankItems rather than a copy, so whatever is later
        // added to rankItems is what it displays.
        rankAdapter = RankAdapter(v.context, rankItems)
        val layoutManager = LinearLayoutManager(v.context, LinearLayoutManager.HORIZONTAL, false)
        rankRecycler.layoutManager = layoutManager
        RecyclerViewUtil.applyDefaults(rankRecycler)
        rankRecycler.adapter = rankAdapter
        rankRecycler.isNestedScrollingEnabled = false
        val rankContext = v.context
        rankItems.clear()
        rankRecycler.adapter = rankAdapter
        val rankQueue = Volley.newRequestQueue(rankContext)
        QueueLifetime.stopWhenIdle(rankQueue)
        // The parameter is appended directly, so rankUrl has to end where a query parameter may
        // follow, for example with ? or &.
        val rankUrl: String = ApiUrls.rankUrl + "uid=" + uid
        // The request receives the fragment itself and a ResponseHandler built with mode 0;
        // failures go to the shared default error logger.
        val rankRequest = RankRequest(
            this, rankUrl, ResponseHandler(this, DEFAULT_MODE),
            SwitchCallback.ERROR_LOGGER_DEFAULT
        )
        // Timeout 500000 ms, one retry, backoff multiplier 1. Volley grows the timeout by timeout
        // × multiplier after a failure, so the retry waits 1000000 ms, allowing up to about 1500 s
        // before the error callback.
        rankRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        rankQueue.add(rankRequest)

        //Prize
        prizeRecycler = v.findViewById(R.id.recyclerViewPrizes)
        /** set recycler view configuration  */
        prizeItems = ArrayList()
        prizeAdapter = PrizeAdapter(v.context, prizeItems)
        val layoutManager2 = LinearLayoutManager(v.context, LinearLayoutManager.HORIZONTAL, false)
        prizeRecycler.layoutManager = layoutManager2
        RecyclerViewUtil.applyDefaults(prizeRecycler)
        prizeRecycler.adapter = prizeAdapter
        prizeRecycler.isNestedScrollingEnabled = false
        val prizeContext = v.context
        prizeItems.clear()
        prizeRecycler.adapter = prizeAdapter
        val prizeQueue = Volley.newRequestQueue(prizeContext)
        QueueLifetime.stopWhenIdle(prizeQueue)
        val prizeUrl: String = ApiUrls.prizesUrl + "uid=" + uid
        // Same steps as the rank list, but with the prizes endpoint and handler mode 1.
        val prizeRequest = PrizeRequest(
            this, prizeUrl, ResponseHandler(this, 1),
            SwitchCallback.ERROR_LOGGER_DEFAULT
        )
        prizeRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        prizeQueue.add(prizeRequest)

        //Achievement
        achievementRecycler = v.findViewById(R.id.recyclerViewAchievement)
        /** set recycler view configuration  */
        achievementItems = ArrayList()
        achievementAdapter = AchievementAdapter(v.context, achievementItems)
        val layoutManager3 = LinearLayoutManager(v.context, LinearLayoutManager.HORIZONTAL, false)
        achievementRecycler.layoutManager = layoutManager3
        RecyclerViewUtil.applyDefaults(achievementRecycler)
        achievementRecycler.adapter = achievementAdapter
        achievementRecycler.isNestedScrollingEnabled = false
        val achievementContext = v.context
        achievementItems.clear()
        achievementRecycler.adapter = achievementAdapter
        val achievementQueue = Volley.newRequestQueue(achievementContext)
        QueueLifetime.stopWhenIdle(achievementQueue)
        val achievementUrl: String = ApiUrls.achievementListUrl + "uid=" + uid
        // Handler mode 2 goes with the achievement request; it uses the same 500000 ms timeout and
        // single retry.
        val achievementRequest = AchievementRequest(
            this, achievementUrl, ResponseHandler(this, 2),
            SwitchCallback.ERROR_LOGGER_DEFAULT
        )
        achievementRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        achievementQueue.add(achievementRequest)

        // HIT API PROFILE
        val context1 = v.context
        val queue1 = Volley.newRequestQueue(context1)
        QueueLifetime.stopWhenIdle(queue1)
        // Like the list requests, this one uses the UID read from preferences, but its own
        // response handler JsonResponseHandler.
        val url1: String = ApiUrls.profileUrl + "uid=" + uid
        val request1 = ProfileRequest(
            this, url1, JsonResponseHandler(this, context1),
            SwitchCallback.ERROR_LOGGER_DEFAULT
        )
        // All four requests are queued before the view is returned, on four separate queues, so
        // their replies may arrive in any order.
        request1.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        queue1.add(request1)
        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**rank*/
    class RankAdapter(c: Context?, i: List<RankItem>) :
        RecyclerView.Adapter<RankAdapter.RankViewHolder>() {
        /**
         * Holds the caller's list object as given, so the list and the adapter must be changed
         * together.
         */
        private val items: List<RankItem>

        /**
         * The three child views are looked up once per created view, so binding reuses them
         * instead of searching again.
         */
        inner class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberText = itemView.findViewById<TextView>(R.id.tvId)
            val image = itemView.findViewById<RoundedImageView>(R.id.ivImage)
            val mainLayout = itemView.findViewById<RelativeLayout>(R.id.layout_main)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
            val view: View = ViewInflater.inflate(parent, "parent", R.layout.item_row_mod_event_rank, parent, false)
            return RankViewHolder(view)
        }

        override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            // The place number is shown as plain decimal text, for example place 3 shows as 3.
            val ddd = item.place.toString()
            holder.numberText.text = ddd
            // An empty image name skips loading. Otherwise the name is joined to the uploads base
            // URL and passed to ImageLoadHelper with no_pic_image.
            if (item.imageName != "") {
                val imageLoader = Picasso.with(context)
                ImageLoadHelper.load("https://cdn.example/assets/uploads/", item.imageName, imageLoader,R.drawable.no_pic_image)
                    .into(holder.image, null)
            }
            // A new RankClickListener is set on every bind, replacing the one attached when this
            // view was last bound.
            holder.mainLayout.setOnClickListener(RankClickListener())
        }

        override fun getItemCount(): Int {
            return items.size
        }

        init {
            items = i
        }
    }

    /**
     * One rank entry. The adapter reads only place and imageName; category is stored privately.
     */
    class RankItem(p: Int, c: String, i: String) {
        var place = 0
        private val category: String
        var imageName: String

        init {
            place = p
            category = c
            imageName = i
        }
    }

    /** achievement */
    class AchievementAdapter(c: Context?, i: List<AchievementItem>) :
        RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder>() {
        private val items: List<AchievementItem>

        inner class AchievementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberText = itemView.findViewById<TextView>(R.id.tvId)
            val image = itemView.findViewById<RoundedImageView>(R.id.ivImage)
            val mainLayout = itemView.findViewById<RelativeLayout>(R.id.layout_main)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementViewHolder {
            val view: View = ViewInflater.inflate(parent, "parent", R.layout.item_row_mod_event_achievement, parent, false)
            return AchievementViewHolder(view)
        }

        override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            val ddd = item.place.toString()
            holder.numberText.text = ddd
            // Keeping only the even values of 1..4 leaves imgLs as [2, 4].
            val imgLs = ArrayList<Int>()
            for (i in 1..4) {
                if (i % 2 == 0) {
                    imgLs.add(i)
                }
            }
            // Each condition draws a fresh element. With [2, 4], ic_achievement2 is chosen when
            // the second draw is 2, about half the time, and ic_achievement4 otherwise.
            if (imgLs.random() == 1) {
                holder.mainLayout.setBackgroundResource(R.drawable.ic_achievement1)
            } else if (imgLs.random() == 2) {
                holder.mainLayout.setBackgroundResource(R.drawable.ic_achievement2)
            } else if (imgLs.random() == 3) {
                holder.mainLayout.setBackgroundResource(R.drawable.ic_achievement3)
            } else {
                holder.mainLayout.setBackgroundResource(R.drawable.ic_achievement4)

            }
            if (item.imageName != "") {
                val imageLoader = Picasso.with(context)
                ImageLoadHelper.load("https://cdn.example/assets/uploads/", item.imageName, imageLoader,R.drawable.no_pic_image)
                    .into(holder.image, null)
            }

            // Each bind attaches a fresh AchievementClickListener, overwriting the previous one on
            // a recycled view.
            holder.mainLayout.setOnClickListener(AchievementClickListener())
        }

        override fun getItemCount(): Int {
            return items.size
        }

        init {
            items = i
        }
    }

    /**
     * Same shape as RankItem: place and imageName are read when binding, and category stays
     * private.
     */
    class AchievementItem(p: Int, c: String, i: String) {
        var place = 0
        private val category: String
        var imageName: String

        init {
            place = p
            category = c
            imageName = i
        }
    }

    /** Prize */
    class PrizeAdapter(c: Context?, i: List<PrizeItem>) :
        RecyclerView.Adapter<PrizeAdapter.PrizeViewHolder>() {
        private val items: List<PrizeItem>

        inner class PrizeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberText = itemView.findViewById<TextView>(R.id.tvId)
            val image = itemView.findViewById<RoundedImageView>(R.id.ivImage)
            val mainLayout = itemView.findViewById<RelativeLayout>(R.id.layout_main)
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrizeViewHolder {
            // Prize rows inflate the rank row layout, so that layout must provide the tvId,
            // ivImage and layout_main views this holder looks up.
            val view: View = ViewInflater.inflate(parent, "parent", R.layout.item_row_mod_event_rank, parent, false)
            return PrizeViewHolder(view)
        }

        override fun onBindViewHolder(holder: PrizeViewHolder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            val ddd = item.place.toString()
            holder.numberText.text = ddd
            if (item.imageName != "") {
                val imageLoader = Picasso.with(context)
                ImageLoadHelper.load("https://cdn.example/assets/uploads/", item.imageName, imageLoader,R.drawable.no_pic_image)
                    .into(holder.image, null)
            }

            // Each bind sets a new PrizeClickListener on the row's root layout.
            holder.mainLayout.setOnClickListener(PrizeClickListener())
        }
        override fun getItemCount(): Int {
            return items.size
        }

        init {
            items = i
        }
    }

    /**
     * Same shape as RankItem and AchievementItem; only place and imageName are used when binding.
     */
    class PrizeItem(p: Int, c: String, i: String) {
        var place = 0
        private val category: String
        var imageName: String
        init {
            place = p
            category = c
            imageName = i
        }
    }
}
