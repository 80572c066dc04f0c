/*
 * onCreate reads the token and UID from the permanent preferences, builds the list over an empty
 * pointItems, and calls loadPoints. Each loadPoints clears the list, re-sets the adapter and sends
 * a GET with a bearer header made from the token; PointReceiveHandler(this, 1) receives the
 * response. A separate PointReceiveHandler(this, 0) is the RefreshListener handed to the adapter,
 * and each row's click listener gets that adapter.
 */
package com.lannebex.sports.modules.home

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.R
import com.squareup.picasso.Picasso

import app.listener.RefreshListener
import app.api.ApiUrls
import datatransport.store.SwitchCallback
import home.PointReceiveHandler

import java.util.Locale
import app.net.QueueLifetime

/**
 * Lists the points received for the stored UID. It reloads them whenever onRefresh is called
 * through RefreshListener.
 */
class ModHomePointReceiveActivity : AppCompatActivity(),
    RefreshListener {

    companion object {
        const val INITIAL_INDEX = 0
    }

    lateinit var pointAdapter: PointReceiveAdapter
    private lateinit var pointRecycler: RecyclerView
    lateinit var pointItems: MutableList<PointReceiveItem>
    private lateinit var prefs: SharedPreferences
    /**
     * Set in onCreate before the adapter is built, because the adapter takes it as its callback.
     */
    private lateinit var mCallBack: RefreshListener
    private var token: String? = null
    private var uid: String? = null

    private val clickAnimation = AlphaAnimation(5.0f, 0.1f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_home_point_receive)

        prefs = getSharedPreferences(
            "PARAM_DATA_PERMANENT",
            MODE_PRIVATE
        )
        token = prefs.getString("TOKEN", "")
        uid = prefs.getString("UID", "")
        // The same handler class with 0 as the second argument; loadPoints builds another one with
        // 1 to receive the response.
        mCallBack = PointReceiveHandler(this, 0)

        // Button Drawer
        val drawerButton : ImageView = findViewById(R.id.ivDrawer)
        drawerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)
                val intent = Intent(this@ModHomePointReceiveActivity,
                    DrawerActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        // Button Back
        val backButton : ImageView = findViewById(R.id.ivBack)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)
                val intent = Intent(this@ModHomePointReceiveActivity,
                    ModHomeProfileActivity::class.java)
                startActivity(intent)
                // The same slide-in animation is used for both the enter and the exit transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })



        /////////////////////////////////////
        // RECYCLER VIEW
        //
        pointRecycler = findViewById(R.id.recyclerView)

        pointItems = mutableListOf()
        // The adapter gets mCallBack, not this activity, as its RefreshListener.
        pointAdapter = PointReceiveAdapter(this, pointItems, mCallBack)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        pointRecycler.layoutManager = layoutManager
        pointRecycler.itemAnimator = DefaultItemAnimator()
        pointRecycler.adapter = pointAdapter
        pointRecycler.isNestedScrollingEnabled = false


        /////////////////////////////////////
        // VOLLEY
        //
        loadPoints(this)


    }

    /**
     * Needs pointRecycler and pointAdapter to be set first; calling it before onCreate's setup
     * throws UninitializedPropertyAccessException. The context is used only to create the queue.
     */
    fun loadPoints(context: Context) {
        pointItems.clear()
        // Re-setting the adapter drops the old rows, so the list stays empty until the response
        // handler adds entries.
        pointRecycler.adapter = pointAdapter

        // A new queue is made on every load, refreshes included.
        val queue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(queue)

        // An empty UID gives a URL ending in "uid=" with no value; ApiUrls.receiveUrl must supply
        // its own separator.
        val requestUrl = ApiUrls.receiveUrl + "uid=" + uid

        val myReq = object : JsonObjectRequest(
            Request.Method.GET,
            requestUrl,
            null,
            PointReceiveHandler(this@ModHomePointReceiveActivity, 1),
            SwitchCallback.ERROR_LOGGER_DEFAULT
        ) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Accept"] = "application/json"
                // The token is inserted as read from the preferences, so an empty token sends
                // "Bearer " with nothing after it.
                headers["Authorization"] = "Bearer $token"
                return headers
            }
        }

        // 500000 ms for the first try, then one retry at 1000000 ms because the multiplier is 1.0.
        myReq.setRetryPolicy(DefaultRetryPolicy(500000, 1, 1.0f))
        queue.add(myReq)
    }


    override fun onRefresh() {
        loadPoints(this)
    }


    class PointReceiveAdapter(
        context: Context,
        private val items: List<PointReceiveItem>,
        private val callback: RefreshListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Assigned in every holder's init from the constructor callback; reading it before the
         * first holder is created throws.
         */
        lateinit var listener: RefreshListener

        inner class PointReceiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val idText: TextView = view.findViewById(R.id.tvId)
            val pointsText: TextView = view.findViewById(R.id.tvPoints)
            val dateText: TextView = view.findViewById(R.id.tvDate)
            val statusText: TextView = view.findViewById(R.id.tvStatus)
            val nameText: TextView = view.findViewById(R.id.tvName)
            val photoImage: CircularImageView = view.findViewById(R.id.ivImage)
            val mainLayout: RelativeLayout = view.findViewById(R.id.layout_main)
            val statusLayout: RelativeLayout = view.findViewById(R.id.layout_status)

            init {
                listener = callback
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_point_receive, parent, false)
            return PointReceiveViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PointReceiveViewHolder
            val item = items[position]
            val context = viewHolder.itemView.context

            viewHolder.idText.text = item.id.toString()
            viewHolder.pointsText.text = item.points.toString()
            viewHolder.dateText.text = item.date
            // Lowercased using the device locale, for example "ABC" becomes "abc"; in locales such
            // as Turkish, "I" maps to a dotless i.
            viewHolder.nameText.text = item.name.lowercase(Locale.getDefault())
            viewHolder.statusText.text = item.status

            // An exact, case-sensitive match: any other status, including an empty one, gets the
            // pending background.
            if (item.status == "Taken") {
                viewHolder.statusLayout.setBackgroundResource(R.drawable.ic_point_taken)

            } else {
                viewHolder.statusLayout.setBackgroundResource(R.drawable.ic_point_pending)
            }


            if (item.photoUrl.startsWith("https")) {
                val imageLoader = Picasso.with(context)
                imageLoader.load(item.photoUrl)
                    .placeholder(R.drawable.ic_user_blank)
                    .into(viewHolder.photoImage)

            } else {
                val imageLoader = Picasso.with(context)
                imageLoader.load("https://media.example/assets/uploads/" + item.photoUrl)
                    .placeholder(R.drawable.ic_user_blank)
                    .into(viewHolder.photoImage)
            }

            // The listener gets the holder, the context and this adapter, through which it can
            // reach the adapter's listener.
            viewHolder.mainLayout.setOnClickListener(PointReceiveClickListener(viewHolder, context, this)) // Kirim context
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }


    /**
     * status is compared with "Taken" to choose the row's background, and photoUrl is either a
     * full https URL or a path under the upload base.
     */
    class PointReceiveItem(
        val id: Int,
        val points: Int,
        val date: String,
        val status: String,
        val name: String,
        val photoUrl: String
    )


}
