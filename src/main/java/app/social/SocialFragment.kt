/*
 * Shows a social screen that has a vertical list of posts requested with type=ig and a web layout
 * for platform content. onCreateView reads the token and uid from permanent preferences and URL_IG
 * from temporary preferences, and wires three platform buttons. It then requests the profile and
 * loads either the instagram or the youtube platform data, followed by the list. Each request
 * makes its own Volley queue, hands it to QueueLifetime.stopWhenIdle and sends a Bearer token
 * header. TaskDispatcher, PlatformResponseHandler and JsonResponseHandler all get this fragment.
 * loadWebPage opens a link in the web view, but a saved URL_IG takes its place.
 */
package app.social

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R
import app.navigation.BackPressListener
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import app.api.ApiUrls
import app.chat.RecyclerViewUtil
import app.sports.dispatch.TaskDispatcher
import datatransport.store.DeviceTypeCallback
import datatransport.store.SwitchCallback
import app.platform.PlatformResponseHandler
import k2.JsonResponseHandler
import com.squareup.picasso.Picasso
import app.util.HeaderMaps
import org.json.JSONObject
import app.net.QueueLifetime

class SocialFragment : Fragment(), BackPressListener {
    companion object{
        const val ZERO = 0
    }

    /**
     * The adapter is built over this same list object, so clearing or adding here changes what the
     * list shows once it rebinds.
     */
    var posts: MutableList<PostItem>? = null
    var adapter: SocialAdapter? = null
    /**
     * Points at whichever preferences file was read last, which after onCreateView or loadWebPage
     * is PARAM_DATA_TEMPORARY.
     */
    var prefs: SharedPreferences? = null
    var webView: WebView? = null
    /**
     * Plain fields for Java callers, bound to the profile photo and name views in onCreateView.
     */
    @JvmField var avatarImage: CircularImageView? = null
    @JvmField var nameText: TextView? = null

    var webLayout: RelativeLayout? = null
    var igLayout: RelativeLayout? = null
    var linkedinLayout: RelativeLayout? = null
    var youtubeLayout: RelativeLayout? = null


    var recyclerView: RecyclerView? = null
    /**
     * Read when each request builds its headers, so a request uses the value held at send time.
     */
    @JvmField var token: String? = null
    var userId: String? = null

    var instagramUrl: String? = null
    var youtubeUrl: String? = null
    var linkedinUrl: String? = null

    /**
     * One shared animation, started on whichever platform button is tapped.
     */
    val clickAnimation = AlphaAnimation(5f, 0.1f)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mod_social, container, false)

        val myPreferences2 = view.context.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        prefs = myPreferences2
        // Missing keys give empty strings; the uid goes straight into the profile URL.
        token = prefs!!.getString("TOKEN", "")
        userId = prefs!!.getString("UID", "")

        val myPreferences3= view.context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        prefs = myPreferences3
        // Read before any button can clear it; a non-empty value makes Instagram the first
        // platform loaded.
        val ig = prefs!!.getString("URL_IG", "")
        Log.d("dsfsdfdsf", "ini :"+ig)

        CookieSyncManager.createInstance(view.context)
        // The CookieManager singleton is app-wide, so this lets pages in any web view of the app
        // set cookies.
        CookieManager.getInstance().setAcceptCookie(true)

        val frameLayout = view.findViewById<FrameLayout>(R.id.frameLayout)
        webView = view.findViewById(R.id.webview)
        recyclerView = view.findViewById(R.id.recyclerview)
        webLayout = view.findViewById<RelativeLayout>(R.id.layout_webview)

        nameText = view.findViewById(R.id.tvName)
        avatarImage = view.findViewById(R.id.ivPhoto1)
        posts = ArrayList()

        adapter = SocialAdapter(view.context, posts!!)

        recyclerView!!.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        RecyclerViewUtil.applyDefaults(recyclerView)
        recyclerView!!.adapter = adapter
        // The list does not take part in nested scrolling with its parents.
        recyclerView!!.setNestedScrollingEnabled(false)
        webView!!.settings.javaScriptEnabled = true
        webView!!.setBackgroundColor(Color.TRANSPARENT);
        webView!!.settings.setDomStorageEnabled(true)

        // The web view keeps neither passwords nor form entries.
        webView!!.settings.savePassword = false
        webView!!.settings.saveFormData = false

        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.javaScriptEnabled = true

        igLayout = view.findViewById<View>(R.id.layout_ig) as RelativeLayout
        linkedinLayout = view.findViewById<View>(R.id.layout_linkedin) as RelativeLayout
        youtubeLayout = view.findViewById<View>(R.id.layout_yt) as RelativeLayout


        (view.context as MainActivity).setProfileViewsVisible(false)

        // Clearing URL_IG makes later loadWebPage calls open the link they are given; the list is
        // shown, the web layout is hidden, and the feed is requested again.
        igLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View?) {
                clickedView!!.startAnimation(clickAnimation)
                val myPreferences4= view.context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                val editor = myPreferences4.edit()
                editor.putString("URL_IG", "")
                editor.commit()

                recyclerView!!.visibility = View.VISIBLE
                webLayout!!.visibility = View.GONE
                loadFeed(view.context)
            }
        })

        // Like the YouTube button, it clears URL_IG and shows the web layout in place of the list
        // before requesting that platform's data.
        linkedinLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View?) {
                clickedView!!.startAnimation(clickAnimation)
                val myPreferences4= view.context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                val editor = myPreferences4.edit()
                editor.putString("URL_IG", "")
                editor.commit()

                recyclerView!!.visibility = View.GONE
                webLayout!!.visibility = View.VISIBLE
                loadPlatformFeed(view.context, "linkedin")
            }
        })

        youtubeLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View?) {
                clickedView!!.startAnimation(clickAnimation)
                val myPreferences4= view.context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                val editor = myPreferences4.edit()
                editor.putString("URL_IG", "")
                editor.commit()

                recyclerView!!.visibility = View.GONE
                webLayout!!.visibility = View.VISIBLE
                loadPlatformFeed(view.context, "youtube")
            }
        })

        val queue2 = Volley.newRequestQueue(view.context)
        QueueLifetime.stopWhenIdle(queue2)

        // A uid of "42" gives ApiUrls.profileUrl followed by "uid=42"; an empty uid leaves "uid="
        // with no value.
        val url2 = ApiUrls.profileUrl + "uid=" + userId

        val jsonObjReq2 = AuthenticatedJsonRequest(
            this,
            url2,
            JsonResponseHandler(
                this,
                view.context
            ),
            SwitchCallback.ERROR_LOGGER_DEFAULT
        )

        // Volley waits 500000 ms for the first try and allows one retry; that retry's timeout
        // grows by the timeout times the multiplier, to 1000000 ms.
        jsonObjReq2.retryPolicy = DefaultRetryPolicy(
            500000,
            1,
            1.0f
        )
        queue2.add(jsonObjReq2)

        // A saved Instagram URL opens the web view, otherwise the YouTube feed is loaded
        if (!ig.equals(""))
        {
            // Only the Instagram case switches the web layout on and the list off; the YouTube
            // case leaves both at their layout defaults.
            webLayout!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            loadPlatformFeed(view.context, "instagram")
        }
        else{
            loadPlatformFeed(view.context, "youtube")
        }

        // Runs in both cases, so the list request goes out alongside whichever platform request
        // was sent.
        loadFeed(view.context)

        return view
    }

    /**
     * Shows the second progress bar, empties the list and sends one GET for the type=ig feed,
     * whose response goes to a TaskDispatcher holding this fragment.
     */
    fun loadFeed(context: Context){
        view?.findViewById<ProgressBar>(R.id.progressBar2)?.visibility = View.VISIBLE

        posts!!.clear()
        // Setting the adapter again makes the list rebind at once from the now empty list.
        recyclerView!!.adapter = adapter

        val queue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(queue)
        val url = ApiUrls.socialListUrl + "type=ig"

        @Suppress("UNCHECKED_CAST")
        val jsonObjReq: JsonObjectRequest =
            object : JsonObjectRequest(
                0,
                url,
                null,
                TaskDispatcher( this ) as Response.Listener<JSONObject>,
                DeviceTypeCallback.ERROR_LOGGER_DEFAULT
            ) {
                // Volley calls this when it sends the request; a token "abc" gives the header
                // "Authorization: Bearer abc" next to Accept.
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HeaderMaps.of("Accept", "application/json")

                    headers["Authorization"] = "Bearer " + token

                    return headers
                }
            }

        jsonObjReq.retryPolicy = DefaultRetryPolicy(
            500000,
            1,
            1.0f
        )
        queue.add(jsonObjReq)
    }

    /**
     * Every type uses the same URL; the type only reaches PlatformResponseHandler, which tells the
     * responses apart.
     */
    fun loadPlatformFeed(context: Context, type: String){
        val queue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(queue)
        val url = ApiUrls.socialUrl

        val jsonObjReq: JsonObjectRequest =
            object : JsonObjectRequest(
                0,
                url,
                null,
                PlatformResponseHandler(
                    this,
                    type,
                    context
                ),
                SwitchCallback.ERROR_LOGGER_DEFAULT
            ) {
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HeaderMaps.of("Accept", "application/json")

                    headers["Authorization"] = "Bearer " + token

                    return headers
                }
            }
        jsonObjReq.retryPolicy = DefaultRetryPolicy(
            500000,
            1,
            1.0f
        )
        queue.add(jsonObjReq)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns true only when the web view had history to step back through; it needs onCreateView
     * to have set webView.
     */
    override fun onBackPressed(): Boolean {
        if(webView!!.canGoBack()){
            webView!!.goBack()
            return true
        }
        return false
    }

    /**
     * An empty URL_IG loads link, a non-empty one loads the saved URL in its place, and a stored
     * null loads nothing.
     */
    fun loadWebPage(context: Context, link: String){
        val myPreferences3= context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        prefs = myPreferences3
        val os = prefs!!.getString("URL_IG", "")

        if(os.equals("")){
            webView!!.loadUrl(link)
        } else if (os != null) {
            webView!!.loadUrl(os)
        }
        webView!!.webViewClient = object : WebViewClient() {
            // Every navigation stays in this web view and hides it behind the progress bar;
            // returning true tells the WebView the load was handled here.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val link = request?.url.toString()
                view?.loadUrl(link)
                webView?.visibility = View.GONE
                this@SocialFragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // Shows the web view again and hides the progress bar when any page finishes,
            // including pages opened through shouldOverrideUrlLoading.
            override fun onPageFinished(view: WebView?, url: String?) {
                webView?.visibility = View.VISIBLE
                this@SocialFragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
            }
        }
    }


    /**
     * Binds each PostItem to an item_row_mod_social row and reads items at bind time, so changes
     * to the shared list appear once the list rebinds.
     */
    class SocialAdapter(context: Context, var items : MutableList<PostItem>) : RecyclerView.Adapter<SocialAdapter.PostViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_row_mod_social, parent,false)
            return PostViewHolder(view)
        }

        override fun getItemCount(): Int {
           return items.size
        }

        override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
            val item = items[position]
            val activity = holder.itemView.context

            holder.urlText.text = item.url
            holder.titleText.text = item.title
            // The hashtag is shown with a leading "#" in the date view.
            holder.dateText.text = "#"+item.hashtag

            val displayMetrics = Resources.getSystem().displayMetrics
            val width = displayMetrics.widthPixels
            // Sized from the whole display rather than the parent; a 1080 px wide screen gives a
            // 1080 by 1026 px thumbnail.
            val height = (width * 0.95).toInt()

            val frameParams = FrameLayout.LayoutParams(width, height)
            holder.thumbnailView.setLayoutParams(frameParams)
            holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY)
            holder.thumbnailView.setAdjustViewBounds(true)

            // The placeholder shows until the image arrives, and no load callback is given.
            val request = Picasso.with(activity).load(item.imageUrl)
            request.placeholder(R.drawable.ic_user_blank)
            request.into(holder.thumbnailView, null)

            // The listener gets the row's context, its holder and this adapter.
            holder.itemLayout.setOnClickListener(InstagramUrlClickListener(activity, holder, this))
        }

        inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            @JvmField var urlText: TextView = itemView.findViewById(R.id.tvUrl)

            var titleText: TextView = itemView.findViewById(R.id.tvTitle)
            var dateText: TextView = itemView.findViewById(R.id.tvDate)
            var thumbnailView: ImageView = itemView.findViewById(R.id.ivThumbnails)
            var itemLayout: RelativeLayout = itemView.findViewById(R.id.layout_main)
        }

        /**
         * Unwraps nested ContextWrappers until it reaches an Activity, and throws
         * IllegalStateException if none is found.
         */
        fun Context.getActivity(): Activity {
            return when (this) {
                is Activity -> this
                is ContextWrapper -> this.baseContext.getActivity()
                else -> throw IllegalStateException("Non Activity based context")
            }
        }
    }

    /**
     * The second constructor argument is not kept as a property.
     */
    class PostItem(var title: String?, ignored: String?, var imageUrl: String?, var url: String?, var hashtag: String?)
}
