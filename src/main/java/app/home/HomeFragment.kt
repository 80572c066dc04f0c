/*
 * Builds a home screen of three lists: slides, events and matches. Each list is a RecyclerView
 * backed by a fragment-owned MutableList that is handed by reference to its adapter, so appending
 * to the list and calling notifyDataSetChanged is enough to show a new row. onCreateView sets up
 * each section in turn (layout manager, decorations, adapter), then queues a Volley request
 * through fetchList. Lists and adapters are assigned before each request is queued, so whatever
 * the response updates already exists. The fetchSlideList, fetchEventList and fetchMatchList
 * methods parse a JSON array response into the same three lists and keep rows whose recid is
 * positive.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.github.siyamed.shapeimageview.CircularImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.lannebex.sports.R

import app.api.ApiUrls
import app.chat.RecyclerViewUtil
import app.chat.ViewInflater
import app.image.ImageLoadHelper
import com.squareup.picasso.Picasso
import app.widget.DotsItemDecoration

import org.json.JSONArray
import org.json.JSONObject

import java.util.ArrayList
import app.net.QueueLifetime

class HomeFragment : Fragment() {
    /**
     * Null until onCreateView assigns it; the two !! reads there come directly after that
     * assignment.
     */
    var prefs: SharedPreferences? = null
    @JvmField
    var token: String? = null
    /**
     * lateinit: reading any of these before onCreateView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var slideRecyclerView: RecyclerView
    lateinit var slideAdapter: SlideAdapter
    /**
     * Same instance as slideAdapter.slides, not a copy; rows added here appear once the adapter is
     * notified.
     */
    lateinit var slideList: MutableList<SlideItem>
    lateinit var matchRecyclerView: RecyclerView
    lateinit var matchAdapter: MatchAdapter
    lateinit var matchList: MutableList<MatchItem>
    lateinit var eventRecyclerView: RecyclerView
    lateinit var eventAdapter: EventAdapter
    lateinit var eventList: MutableList<EventItem>

    companion object {
        // @JvmField exposes DEFAULT_INDEX to Java as a static field of HomeFragment, not through
        // the Companion object.
        @JvmField
        val DEFAULT_INDEX = 0
    }

    init {
        AlphaAnimation(5.0f, 0.1f)
    }

    /**
     * Each section follows the same order: find the view, create an empty list, give that list to
     * a new adapter, set the layout manager and decorations, attach the adapter, clear the list,
     * then queue the request. The root view is returned only after all three requests are queued.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_mod_home, container, false)

        // MODE_PRIVATE keeps the preferences file readable only by this app.
        prefs = rootView.context.getSharedPreferences(
            "PARAM_DATA_PERMANENT",
            Context.MODE_PRIVATE
        )
        // The "" default means token is never null after this line, so the token!! in the header
        // methods holds once the view exists. With no stored token, an empty Authorization value
        // is sent.
        token = prefs!!.getString("TOKEN", "")
        prefs!!.getString("UID", "")

        slideRecyclerView = rootView.findViewById(R.id.recyclerView)
        slideList = ArrayList()
        slideAdapter = SlideAdapter(rootView.context, slideList)

        // Horizontal and not reversed: slides scroll sideways in list order.
        slideRecyclerView.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)

        val spanCount = 2
        // dpToPx(1) rounds one density-independent pixel to whole pixels, e.g. 3 px on a screen of
        // density 3.0.
        val spacing = dpToPx(1)
        val includeEdge = true
        // In a single-row linear layout, a spanCount of 2 makes SpacingItemDecoration treat even
        // and odd positions as alternating columns. Neighbouring slides therefore get different
        // left and right insets (worked numbers are in getItemOffsets).
        slideRecyclerView.addItemDecoration(SpacingItemDecoration(spanCount, spacing, includeEdge))
        RecyclerViewUtil.applyDefaults(slideRecyclerView)

        slideRecyclerView.setAdapter(slideAdapter)

        // Nested scrolling is off, so this list does not hand its scroll deltas to an enclosing
        // scrolling parent.
        slideRecyclerView.setNestedScrollingEnabled(false);

        slideList.clear()
        slideRecyclerView.adapter = slideAdapter
        // ListResponseListener takes the fragment and a number that differs per section: 2 here, 1
        // for events and 0 for matches. errorToast gives each request its own failure listener
        // bound to the view's context.
        fetchList(rootView.context, SlideListRequest(this, ApiUrls.sliderUrl, ListResponseListener(this, 2), errorToast(rootView.context)))

        eventRecyclerView = rootView.findViewById(R.id.recyclerViewEvent)
        eventList = ArrayList()
        eventAdapter = EventAdapter(rootView.context, eventList)

        // Vertical list: events stack top to bottom, unlike the two horizontal sections.
        eventRecyclerView.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)

        val spanCountEvent = 2
        val spacingEvent = dpToPx(1)
        val includeEdgeEvent = true
        // Same spacing setup as the slides. In a vertical list, the top inset applies only to
        // positions 0 and 1, and every row gets a bottom inset.
        eventRecyclerView.addItemDecoration(SpacingItemDecoration(spanCountEvent, spacingEvent, includeEdgeEvent))
        RecyclerViewUtil.applyDefaults(eventRecyclerView)


        eventRecyclerView.adapter = eventAdapter

        eventRecyclerView.isNestedScrollingEnabled = false;

        eventList.clear()
        eventRecyclerView.adapter = eventAdapter
        fetchList(rootView.context, EventListRequest(this, ApiUrls.eventUrl, ListResponseListener(this, 1), errorToast(rootView.context)))

        matchRecyclerView = rootView.findViewById(R.id.recyclerViewMatches)
        matchList = ArrayList()
        matchAdapter = MatchAdapter(rootView.context, matchList)

        matchRecyclerView.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)

        RecyclerViewUtil.applyDefaults(matchRecyclerView)

        matchRecyclerView.adapter = matchAdapter

        matchRecyclerView.isNestedScrollingEnabled = false;

        // Both dimensions are read as whole pixels. DotsItemDecoration receives the radius, four
        // times the radius (e.g. 4 px gives 16 px), the dots height, and the accent color for both
        // of its color arguments.
        val radius = resources.getDimensionPixelSize(R.dimen.radius)
        val dotsHeight = resources.getDimensionPixelSize(R.dimen.dots_height)
        val dotsColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        matchRecyclerView.addItemDecoration(DotsItemDecoration(radius, radius * 4, dotsHeight, dotsColor, dotsColor))

        // Snap
        val snapHelper = LinearSnapHelper()
        // LinearSnapHelper settles the item nearest the list's center once scrolling stops, so
        // matches come to rest one at a time.
        snapHelper.attachToRecyclerView(matchRecyclerView)

        matchList.clear()
        matchRecyclerView.adapter = matchAdapter
        // The three requests run independently, so the sections can fill in any order.
        fetchList(rootView.context, MatchListRequest(this, ApiUrls.matchesUrl, ListResponseListener(this, 0), errorToast(rootView.context)))

        // The key listener only receives events while the root view holds focus. That is why the
        // root view is made focusable in touch mode and given focus before the listener is set.
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()
        rootView.setOnKeyListener(BackKeyListener())
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity
    }


    /**
     * Sends one of the home lists' requests (SlideListRequest slides, EventListRequest events,
     * MatchListRequest matches), each answered by a ListResponseListener that appends the
     * {"results":[...]} rows to its list and notifies the adapter.
     */
    private fun fetchList(context: Context, request: Request<JSONObject>) {
        // A new RequestQueue is created on every call and handed to QueueLifetime before the
        // request is added to it.
        val requestQueue: RequestQueue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(requestQueue)
        // The first attempt may take 500000 ms. On a timeout, Volley retries once and raises the
        // timeout by 500000 × 1.0 to 1000000 ms, so the error listener may only run after about
        // 1500 s.
        request.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0f)
        requestQueue.add(request)
    }

    /**
     * Shows the VolleyError's toString text as a long toast using the captured context. Volley
     * delivers error callbacks on the main thread, where a Toast can be shown.
     */
    private fun errorToast(context: Context): Response.ErrorListener {
        return Response.ErrorListener { error ->
            Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Requests the slider URL with a GET JsonArrayRequest and fills slideList directly, instead of
     * going through fetchList.
     */
    private fun fetchSlideList(context: Context) {
        val requestQueue: RequestQueue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(requestQueue)

        // Each element of the response array is either an object whose "data" field is an array of
        // rows or a bare array of rows. Both shapes end up in dataObject.
        val jsonArrayRequest: JsonArrayRequest = object : JsonArrayRequest(ApiUrls.sliderUrl, Response.Listener<JSONArray> { response ->

            var newsArray: JSONArray = JSONArray()
            // Any exception inside the loop, such as a missing key or a row that is not an object,
            // stops parsing the rest of the response. Rows already added stay in the list.
            try {
                newsArray = response

                Log.d("HOME  Slide: ", newsArray.toString())

                (0 until newsArray.length()).map { i ->
                    val jsonObject: JSONObject?
                    var dataObject: JSONArray
                    try {
                        // If the element is an array, this cast throws ClassCastException and the
                        // catch reads the element as the row array. An object without "data" makes
                        // get throw JSONException instead, which only the outer catch handles.
                        jsonObject = newsArray[i] as JSONObject
                        dataObject = jsonObject.get("data") as JSONArray
                    }catch(ve: ClassCastException){
                        dataObject = newsArray[i] as JSONArray
                    }

                    // An empty row array is only logged. The first row's recid decides whether the
                    // whole array is read: if it is missing or JSON null, every row in that array
                    // is skipped.
                    if(dataObject.length() > 0){
                        val jsonFirst = dataObject[0] as JSONObject
                        if(!jsonFirst.isNull("recid")) {
                            Log.d("fetchSlideList1", dataObject.toString())
                            (0 until dataObject.length()).map { j ->
                                val json: JSONObject = dataObject[j] as JSONObject
                                val settingId = json.getInt("recid")
                                // Removes everything from "<" to the next ">", e.g. "<b>Final</b>
                                // today" becomes "Final today". HTML entities are left unchanged.
                                val settingTitle = (
                                        json.getString("title")
                                                .replace("<[^>]*>".toRegex(), ""))
                                // Slides built here always have an empty subtitle.
                                val settingDesc = ""
                                val settingDate = json.getString("datetimepost")
                                // The "image" field becomes SlideItem.imageUrl; an empty value
                                // makes SlideAdapter skip loading the image.
                                val settingCategory = json.getString("image")

                                val newsModel = SlideItem(
                                    settingId,
                                    settingTitle,
                                    settingDesc,
                                    settingDate,
                                    settingCategory
                                )
                                // Rows with a recid of 0 or below are dropped.
                                // notifyDataSetChanged runs once per added row, so the whole list
                                // rebinds for each one.
                                if (settingId > 0) {
                                    slideList.add(newsModel)
                                    slideAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }else{
                        Log.d("eventlist adtl3", "empty")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        },
            Response.ErrorListener { error ->
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG)
                    .show()
            })
        {

            override fun getBodyContentType(): String {
                return "application/json; charset=utf-8"
            }

            // Returns a single form parameter. Only its value differs between the three fetch
            // methods: "test1", "test2" and "test3".
            override fun getParams(): MutableMap<String?, String?> {
                val params: MutableMap<String?, String?> = HashMap()
                params["requestName"] = "test1"
                return params
            }

            // The stored token is the entire Authorization value; no scheme prefix is added here.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Accept"] = "application/json"
                headers["Authorization"] = token!!
                return headers
            }
        }
        // Same timeout and retry numbers as fetchList: at most one retry, with the timeout doubled
        // to 1000000 ms.
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0f)

        requestQueue.add(jsonArrayRequest)
    }

    /**
     * Same parsing as fetchSlideList, but reads the event URL into eventList. The title comes from
     * neventname and the subtitle from ddate.
     */
    private fun fetchEventList(context: Context) {
        val requestQueue: RequestQueue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(requestQueue)

        val jsonArrayRequest: JsonArrayRequest = object : JsonArrayRequest(ApiUrls.eventUrl, Response.Listener<JSONArray> { response ->

            var newsArray: JSONArray = JSONArray()
            try {
                newsArray = response

                Log.d("HOME Event: ", newsArray.toString())

                (0 until newsArray.length()).map { i ->
                    val jsonObject: JSONObject?
                    var dataObject: JSONArray
                    try {
                        jsonObject = newsArray[i] as JSONObject
                        dataObject = jsonObject.get("data") as JSONArray
                    }catch(ve: ClassCastException){
                        dataObject = newsArray[i] as JSONArray
                    }

                    if(dataObject.length() > 0){
                        val jsonFirst = dataObject[0] as JSONObject
                        if(!jsonFirst.isNull("recid")) {
                            Log.d("fetchEventList1", dataObject.toString())
                            (0 until dataObject.length()).map { j ->
                                val json: JSONObject = dataObject[j] as JSONObject
                                val settingId = json.getInt("recid")
                                val settingTitle = (
                                        json.getString("neventname")
                                                .replace("<[^>]*>".toRegex(), ""))
                                val settingDate =  json.getString("ddate")
                                // Every event row gets this same fixed, non-empty path, so
                                // EventAdapter always tries to load an image for these rows.
                                val settingCategory =  "//n_battle_photo11442006083440.jpg"

                                // EventItem takes id, title, subtitle and imageUrl in that order,
                                // so settingDate lands in subtitle.
                                val newsModel = EventItem(
                                    settingId,
                                    settingTitle,
                                    settingDate,
                                    settingCategory
                                )
                                if (settingId > 0) {
                                    eventList.add(newsModel)
                                    eventAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }else{
                        Log.d("eventlist adtl3", "empty")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        },
                Response.ErrorListener { error ->
                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG)
                            .show()
                })
        {

            override fun getBodyContentType(): String {
                return "application/json; charset=utf-8"
            }

            override fun getParams(): MutableMap<String?, String?> {
                val params: MutableMap<String?, String?> = HashMap()
                params["requestName"] = "test2"
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Accept"] = "application/json"
                headers["Authorization"] = token!!
                return headers
            }
        }
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0f)

        requestQueue.add(jsonArrayRequest)
    }

    /**
     * Same parsing as the other two array fetches, filling matchList from the matches URL.
     */
    private fun fetchMatchList(context: Context) {
        val requestQueue: RequestQueue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(requestQueue)

        val jsonArrayRequest: JsonArrayRequest = object : JsonArrayRequest(ApiUrls.matchesUrl, Response.Listener<JSONArray> { response ->

            var newsArray: JSONArray = JSONArray()
            try {
                newsArray = response

                Log.d("HOME Match: ", newsArray.toString())

                (0 until newsArray.length()).map { i ->
                    val jsonObject: JSONObject?
                    var dataObject: JSONArray
                    try {
                        jsonObject = newsArray[i] as JSONObject
                        dataObject = jsonObject.get("data") as JSONArray
                    }catch(ve: ClassCastException){
                        dataObject = newsArray[i] as JSONArray
                    }

                    if(dataObject.length() > 0){
                        val jsonFirst = dataObject[0] as JSONObject
                        if(!jsonFirst.isNull("recid")) {
                            Log.d("fetchMatchList1", dataObject.toString())
                            (0 until dataObject.length()).map { j ->
                                val json: JSONObject = dataObject[j] as JSONObject
                                val settingId = json.getInt("recid")
                                val settingTitle = (
                                        "")
                                val settingDesc1 = (
                                        "")
                                val settingDesc = ""
                                // tmatchtime is the only field read besides recid; every other
                                // MatchItem string is "".
                                val settingDate = json.getString("tmatchtime")
                                val settingDesc2 = (
                                        "")
                                val settingDesc3 = (
                                        "")
                                val settingDesc4 = (
                                        "")

                                // By position, settingTitle maps to logoUrl, settingDesc to name1,
                                // settingDesc1 to name2, settingDesc2 and settingDesc3 to the two
                                // photo URLs, and settingDesc4 to score. These rows therefore show
                                // only id and date, and load no images.
                                val newsModel = MatchItem(
                                    settingId,
                                    settingTitle,
                                    settingDesc,
                                    settingDesc1,
                                    settingDesc2,
                                    settingDesc3,
                                    settingDate,
                                    settingDesc4
                                )
                                if (settingId > 0) {
                                    matchList.add(newsModel)
                                    matchAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }else{
                        Log.d("matches", "empty")
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        },
                Response.ErrorListener { error ->
                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG)
                            .show()
                })
        {

            override fun getBodyContentType(): String {
                return "application/json; charset=utf-8"
            }

            override fun getParams(): MutableMap<String?, String?> {
                val params: MutableMap<String?, String?> = HashMap()
                params["requestName"] = "test3"
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Accept"] = "application/json"
                headers["Authorization"] = token!!
                return headers
            }
        }
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0f)

        requestQueue.add(jsonArrayRequest)
    }

    /**
     * Converts dp to whole pixels using the display density and rounds to the nearest value, e.g.
     * 1 dp at density 2.75 gives 2.75, which rounds to 3. getResources requires the fragment to be
     * attached to a context and throws IllegalStateException otherwise.
     */
    fun dpToPx(dp: Int): Int {
        val r: Resources = getResources()
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.getDisplayMetrics()))
    }

    /**
     * Computes each item's insets as if items sat in a grid of spanCount columns, taking the
     * column from the adapter position. With includeEdge, the outer edges get the full spacing and
     * each inner gap is split between its two neighbours.
     */
    class SpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column
            if (includeEdge) {
                // Worked numbers for spanCount 2, spacing 3 and includeEdge true: column 0 gets
                // left 3 and right 1*3/2 = 1; column 1 gets left 3 - 3/2 = 2 and right 2*3/2 = 3.
                // The inner gap is 1 + 2 = 3, the full spacing.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                // Only positions below spanCount get a top inset. Together with the bottom inset
                // on every item, this gives a spacing-wide gap above the first row and between all
                // rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, for spanCount 2 and spacing 3: column 0 gets left 0 and right 3 -
                // 3/2 = 2; column 1 gets left 3/2 = 1 and right 3 - 3 = 0. The inner gap is 2 + 1
                // = 3 and the outer edges stay at 0.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                // In this mode, every row after the first gets a top inset and no item gets a
                // bottom inset.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }

    }

    // Consumes the release of the back key
    class BackKeyListener : View.OnKeyListener {
        /**
         * Returning true for the back key's ACTION_UP marks that event as handled. Back
         * ACTION_DOWN and every other key return false and continue through normal dispatch.
         */
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
    }

    /*
     * Model class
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
     * Built by fetchEventList: title is neventname with tags stripped, subtitle is ddate, and
     * imageUrl is a fixed path.
     */
    class EventItem(
        var id: Int,
        var title: String,
        var subtitle: String,
        var imageUrl: String
    )

    /**
     * Built by fetchSlideList: title is tag-stripped, subtitle is "", date comes from datetimepost
     * and imageUrl from image.
     */
    class SlideItem(
        var id: Int,
        var title: String,
        var subtitle: String,
        var date: String,
        var imageUrl: String
    )

    /**
     * Binds SlideItem rows and opens NewsActivity on tap. It reads the same list instance
     * HomeFragment appends to.
     */
    class SlideAdapter(context: Context?, slides: MutableList<SlideItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Keeps the context it was given; onBindViewHolder uses each item view's own context
         * instead.
         */
        var context: Context? = context
        /**
         * Same MutableList instance as HomeFragment.slideList, so getItemCount reads its live
         * size.
         */
        var slides: MutableList<SlideItem> = slides

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): RecyclerView.ViewHolder {
            // attachToRoot is false because RecyclerView adds the returned view to the parent
            // itself.
            val view = ViewInflater.inflate(parent, "parent", R.layout.item_row_mod_home_slide, parent, false)
            return SlideViewHolder(view)
        }

        override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
        ) {
            // The cast holds because onCreateViewHolder returns only SlideViewHolder and there is
            // a single view type.
            val viewHolder = holder as SlideViewHolder
            val item1 = slides[position]
            val context: Context = viewHolder.itemView.context

            viewHolder.idText.text = item1.id.toString()
            viewHolder.titleText.text = item1.title
            viewHolder.subtitleText.text = item1.subtitle
            viewHolder.dateText.text = item1.date

            // An empty imageUrl skips loading entirely.
            if (item1.imageUrl != "") {
                val imageView= viewHolder.image

                var imageLoader = Picasso.with(context)

                // Passes a fixed upload base address, the row's image path, the Picasso instance
                // and the no_pic_image drawable to ImageLoadHelper. The result is loaded into the
                // view with no callback.
                ImageLoadHelper.load("https://uploads.example/assets/uploads/", item1.imageUrl, imageLoader, R.drawable.no_pic_image)
                    .into(imageView, null)
            }

            val cardView: RelativeLayout = viewHolder.container
            // A new listener is built on each bind from this adapter, the context and the holder.
            // It replaces the listener left from the holder's previous row.
            cardView.setOnClickListener(NewsSlideClickListener(this, context, viewHolder))
        }

        /**
         * Unwraps ContextWrapper layers until an Activity is found. It throws if the chain ends
         * without one, e.g. for the application context.
         */
        fun scanForActivity(context: Context): Activity {
            // Recurses through baseContext, e.g. a ContextThemeWrapper around an Activity returns
            // that Activity after one step.
            if (context is Activity) return context;
            else if (context is ContextWrapper) return scanForActivity(context.baseContext);

            throw IllegalStateException("Non Activity based context");
        }

        override fun getItemCount(): Int {
            return slides.size
        }

        /**
         * An inner class, so each holder references its adapter. Views are looked up once when the
         * holder is created, not on every bind.
         */
        inner class SlideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @JvmField val idText: TextView = itemView.findViewById(R.id.tvId)
            val titleText: TextView = itemView.findViewById(R.id.tvTitle)
            val subtitleText: TextView = itemView.findViewById(R.id.tvSubTitle)
            val dateText: TextView = itemView.findViewById(R.id.tvDate)
            val image: RoundedImageView = itemView.findViewById(R.id.ivImage)
            val container: RelativeLayout = itemView.findViewById(R.id.layout_main)
        }
    }

    /**
     * Binds EventItem rows into a circular image layout. A tap opens ModHomeEventDetailActivity
     * for the row's id.
     */
    class EventAdapter(context: Context?, slides: MutableList<EventItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Same list instance as HomeFragment.eventList.
         */
        var context: Context? = context
        var slides: MutableList<EventItem> = slides

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): RecyclerView.ViewHolder {
            val view = ViewInflater.inflate(parent, "parent", R.layout.item_row_mod_home_event, parent, false)
            return EventViewHolder(view)
        }

        override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
        ) {
            // The cast holds for the same reason as in SlideAdapter: there is one view type and
            // one holder class.
            val viewHolder = holder as EventViewHolder
            val item1 = slides[position]
            val context: Context = viewHolder.itemView.context

            viewHolder.idText.text = item1.id.toString()
            viewHolder.titleText.text = item1.title
            // subtitle holds the event's "date", so it goes into the date view.
            viewHolder.dateText.text = item1.subtitle


            // For rows built by fetchEventList, imageUrl is never empty, so this branch always
            // runs.
            if (item1.imageUrl != "") {
                val imageView= viewHolder.image

                var imageLoader = Picasso.with(context)

                ImageLoadHelper.load("https://uploads.example/assets/uploads/", item1.imageUrl, imageLoader, R.drawable.no_pic_image)
                    .into(imageView, null)
            }

            val cardView: RelativeLayout = viewHolder.container
            // A fresh EventClickListener is built per bind from the adapter, the context and the
            // current holder.
            cardView.setOnClickListener(EventClickListener(this, context, viewHolder))
        }

        /**
         * Same lookup as SlideAdapter.scanForActivity: an Activity is returned directly, a
         * ContextWrapper recurses into its base, and a chain that ends without an Activity throws
         * IllegalStateException.
         */
        fun scanForActivity(context: Context): Activity {
            if (context is Activity) return context;
            else if (context is ContextWrapper) return scanForActivity(context.baseContext);

            throw IllegalStateException("Non Activity based context");
        }

        override fun getItemCount(): Int {
            return slides.size
        }

        inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @JvmField val idText: TextView = itemView.findViewById(R.id.tvId)
            val titleText: TextView = itemView.findViewById(R.id.tvTitle)
            val dateText: TextView = itemView.findViewById(R.id.tvDate)
            val image: CircularImageView = itemView.findViewById(R.id.ivImage)
            val container: RelativeLayout = itemView.findViewById(R.id.layout_main)
        }
    }

    /**
     * Binds MatchItem rows into five text views and up to three images, loading each image only
     * when its URL is non-empty, then attaches a MatchClickListener. The rows come from the same
     * list instance as HomeFragment.matchList.
     */
    class MatchAdapter(context: Context?, slides: MutableList<MatchItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Keeps the context it was given; binding uses each item view's own context.
         */
        var context: Context? = context
        var slides: MutableList<MatchItem> = slides

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): RecyclerView.ViewHolder {
            val view = ViewInflater.inflate(parent, "parent", R.layout.item_row_mod_home_matches, parent, false)
            return MatchViewHolder(view)
        }

        /**
         * For rows built by fetchMatchList, the logo and both photo URLs are "", so none of the
         * three image loads runs.
         */
        override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
        ) {
            val viewHolder = holder as MatchViewHolder
            val item1 = slides[position]
            val context: Context = viewHolder.itemView.context

            // The id is shown as decimal text; name1, name2 and score are empty for rows built by
            // fetchMatchList.
            viewHolder.idText.text = item1.id.toString()
            viewHolder.name1Text.text = item1.name1
            viewHolder.name2Text.text = item1.name2
            viewHolder.dateText.text = item1.date
            viewHolder.scoreText.text = item1.score

            // Load images
            if (item1.logoUrl != "") {
                // Each image makes its own Picasso.with(context) call, which returns Picasso's
                // shared singleton instance.
                val imageView= viewHolder.logo

                var imageLoader = Picasso.with(context)

                ImageLoadHelper.load("https://uploads.example/assets/uploads/", item1.logoUrl, imageLoader, R.drawable.no_pic_image)
                    .into(imageView, null)
            }

            if (item1.photo1Url != "") {
                val imageView= viewHolder.photo1

                var imageLoader = Picasso.with(context)

                ImageLoadHelper.load("https://uploads.example/assets/uploads/", item1.photo1Url, imageLoader, R.drawable.no_pic_image)
                    .into(imageView, null)
            }

            if (item1.photo2Url != "") {
                val imageView= viewHolder.photo2

                var imageLoader = Picasso.with(context)

                ImageLoadHelper.load("https://uploads.example/assets/uploads/", item1.photo2Url, imageLoader, R.drawable.no_pic_image)
                    .into(imageView, null)
            }

            // A new MatchClickListener is attached on every bind from this adapter, the context
            // and the current holder.
            val cardView: RelativeLayout = viewHolder.container
            cardView.setOnClickListener(MatchClickListener(this, context, viewHolder))
        }

        /**
         * Same Activity lookup as in the other two adapters; it throws IllegalStateException when
         * no Activity is found in the wrapper chain.
         */
        fun scanForActivity(context: Context): Activity {
            if (context is Activity) return context;
            else if (context is ContextWrapper) return scanForActivity(context.baseContext);

            throw IllegalStateException("Non Activity based context");
        }

        override fun getItemCount(): Int {
            return slides.size
        }

        /**
         * All nine views are looked up once per holder; photo1 and photo2 are circular image
         * views, while the logo is a plain ImageView.
         */
        inner class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @JvmField val idText: TextView = itemView.findViewById(R.id.tvId)
            val logo: ImageView = itemView.findViewById(R.id.ivLogo)
            val name1Text: TextView = itemView.findViewById(R.id.tvName1)
            val name2Text: TextView = itemView.findViewById(R.id.tvName2)
            val dateText: TextView = itemView.findViewById(R.id.tvDate)
            val scoreText: TextView = itemView.findViewById(R.id.tvScore)
            val photo1: CircularImageView = itemView.findViewById(R.id.ivPhoto1)
            val photo2: CircularImageView = itemView.findViewById(R.id.ivPhoto2)
            val container: RelativeLayout = itemView.findViewById(R.id.layout_main)
        }
    }
}
