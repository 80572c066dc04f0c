/*
 * Shows a drawer screen with a horizontal list of teams and a two-column grid of team members,
 * each filled by its own Volley request. onCreate reads the token and UID from the
 * PARAM_DATA_PERMANENT preferences. It then sets up both RecyclerViews with adapters that hold the
 * activity's teams and members lists, sends the team request and calls loadTeamMembers. Both
 * requests are answered by TeamListResponseListener, which gets this activity and a mode number: 1
 * for teams and DEFAULT_VALUE for members. The adapters keep references to these lists, so after
 * the adapters are built the lists are cleared in place rather than replaced. Tapping a row hands
 * that row's adapter and holder to a drawer click listener.
 */
package com.lannebex.sports.modules.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import app.chat.RecyclerViewUtil
import app.chat.ViewInflater
import app.home.TeamAuthRequest
import app.home.TeamListResponseListener
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import app.base.BaseActivity
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R
import datatransport.store.DeviceTypeCallback
import datatransport.store.SwitchCallback
import app.image.ImageLoadHelper
import com.squareup.picasso.Picasso
import org.json.JSONObject
import app.net.QueueLifetime

class ModDrawerTeamActivity : BaseActivity() {
    /**
     * MemberAdapter gets this same list instance in onCreate, so if the field is later given a new
     * list, the adapter keeps reading the old one.
     */
    @JvmField var members: MutableList<MemberItem> = mutableListOf()
    lateinit var memberRecycler: RecyclerView
    lateinit var memberAdapter: MemberAdapter
    @JvmField var teams: MutableList<TeamItem> = mutableListOf()
    lateinit var teamRecycler: RecyclerView
    lateinit var teamAdapter: TeamAdapter
    lateinit var prefs: SharedPreferences
    /**
     * This is null until onCreate reads it from preferences, and loadTeamMembers sends it in the
     * Authorization header.
     */
    @JvmField var token : String? = null
    val clickAnimation = AlphaAnimation(5f, 0.1f)

    companion object{
        // This mode number is passed to TeamListResponseListener for the member request; the team
        // request passes 1 instead.
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_drawer_team)

        val apiUrls = ApiUrls.instance

        prefs = getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        // Missing keys fall back to an empty string rather than null.
        token = prefs.getString("TOKEN", "")
        var uid =  prefs.getString("UID", "")

        var ivBack =  findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                // Back starts MainActivity and uses slide_in_right for both the enter and the exit
                // animation.
                val intent = Intent(this@ModDrawerTeamActivity, MainActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }

        })

        var ivDrawer =  findViewById<ImageView>(R.id.ivDrawer)
        ivDrawer.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                val intent = Intent(this@ModDrawerTeamActivity, DrawerActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }

        })

        teamRecycler = findViewById<RecyclerView>(R.id.recyclerView)
        // The list is replaced before TeamAdapter is built, so the adapter holds this new
        // instance.
        teams = mutableListOf()
        teamAdapter = TeamAdapter(this,teams)

        teamRecycler.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        RecyclerViewUtil.applyDefaults(teamRecycler)
        teamRecycler.setAdapter(teamAdapter)
        teamRecycler.setNestedScrollingEnabled(false)

        // The list is cleared in place and the adapter set again, so the team list shows no items
        // while the request is pending.
        teams.clear()
        teamRecycler.setAdapter(teamAdapter)
        // Each load creates its own queue and passes it to QueueLifetime.stopWhenIdle before any
        // request is added.
        val requestQueue = Volley.newRequestQueue(this)
        QueueLifetime.stopWhenIdle(requestQueue)
        // The UID is appended as is: a UID of 42 gives gameUrl followed by uid=42, and an empty
        // UID leaves a bare uid= at the end.
        val url = ApiUrls.gameUrl + "uid=" + uid
        val stringRequest: Request<JSONObject> = TeamAuthRequest(
            this,
            url,
            TeamListResponseListener(
                this,1),

            DeviceTypeCallback.ERROR_LOGGER_DEFAULT
        )
        // The timeout is 500000 ms with one retry and a backoff multiplier of 1. Volley adds
        // timeout times multiplier after a failure, so the retry waits up to 1000000 ms.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            500000,
            1,
            1f
        )
        requestQueue.add(stringRequest)


        memberRecycler = findViewById<RecyclerView>(R.id.recyclerViewTeam)
        members = mutableListOf()
        memberAdapter = MemberAdapter(this, members)
        val mNoOfColumns = 2
        memberRecycler.setLayoutManager(GridLayoutManager(this, mNoOfColumns))
        val px = 1
        // This converts 1 dp to whole pixels. For example, a density of 3.0 gives 3 px, and 1.5
        // rounds to 2 px.
        val pixel =(
                Math.round(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        px.toFloat(),
                    resources.getDisplayMetrics()
                )).toInt());



        // The span count of 2 must match the grid's column count above, because the decoration
        // works out each item's column from it.
        memberRecycler.addItemDecoration(SpacingDecoration(2, pixel, true))

        RecyclerViewUtil.applyDefaults(memberRecycler)
        memberRecycler.setAdapter(memberAdapter)
        memberRecycler.setNestedScrollingEnabled(false)
        // The member grid starts with team id "7"; calling loadTeamMembers with another id reloads
        // it.
        loadTeamMembers(this,"7")

    }

    /**
     * Adapter for the horizontal team list. It binds straight from the list it was given, so
     * changes to that list show up only after a notify or setAdapter call.
     */
    class TeamAdapter(val context: Context, val teams: List<TeamItem>) : RecyclerView.Adapter<TeamAdapter.TeamViewHolder>() {

        inner class TeamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var idView: TextView = view.findViewById(R.id.tvId)
            var titleView: TextView = view.findViewById(R.id.tvTitle)
            var subtitleView: TextView = view.findViewById(R.id.tvSubTitle)
            var imageView: ImageView = view.findViewById(R.id.ivImage)
            var contentLayout: RelativeLayout = view.findViewById(R.id.layout_content)
            var mainLayout: RelativeLayout = view.findViewById(R.id.layout_main)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
            val view = ViewInflater.inflate(parent, "parent", R.layout.item_row_team, parent, false)
            return TeamViewHolder(view)
        }
        override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
            val team = teams[position]
            val context = holder.itemView.context
            holder.idView.text = team.id.toString()
            holder.titleView.text = team.name
            holder.subtitleView.text = team.subtitle
            // evenNumbers is [2, 4]. Each random draw gives 2 or 4, so only the comparison with 2
            // can match. About half the rows get ic_game2 and the rest fall through to ic_game4.
            val range = 1..4
            val evenNumbers = range.filter{it % 2 == 0}
            // A new random element is drawn for each comparison
            if (evenNumbers.random()==1)      // 1
            {
                holder.contentLayout.setBackgroundResource(R.drawable.ic_game1)
            }
            else if (evenNumbers.random()==2) // 2
            {
                holder.contentLayout.setBackgroundResource(R.drawable.ic_game2)
            }
            else if (evenNumbers.random()==3) // 3
            {
                holder.contentLayout.setBackgroundResource(R.drawable.ic_game3)
            }
            else                           // 4
            {
                holder.contentLayout.setBackgroundResource(R.drawable.ic_game4)
            }

            // An empty image path skips loading. Otherwise the path goes to ImageLoadHelper
            // together with the API base URL, the Picasso instance and no_pic_image.
            if(team.image!=""){
                val imageLoader = Picasso.with(context)
                val apiUrls = ApiUrls.instance
                val imageListener = ImageLoadHelper.load(
                    apiUrls.baseUrl,
                    team.image,
                    imageLoader,
                    R.drawable.no_pic_image
                )
                // The null second argument means no completion callback is attached.
                imageListener.into(holder.imageView, null);
            }
            // A new listener is created on every bind and gets the context, this adapter and the
            // holder.
            holder.mainLayout.setOnClickListener(DrawerTeamClickListener(context, this, holder))
        }

        override fun getItemCount(): Int = teams.size
    }

    /**
     * Grid adapter for team members. Each row binds text fields plus two optional images: a photo
     * and a flag.
     */
    class MemberAdapter(context: Context, val members: List<MemberItem>) : RecyclerView.Adapter<MemberAdapter.MemberViewHolder>() {

        inner class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            @JvmField var idView: TextView = view.findViewById(R.id.tvId)
            var titleView: TextView = view.findViewById(R.id.tvTitle)
            var subtitleView: TextView = view.findViewById(R.id.tvSubTitle)
            var imageView: ImageView = view.findViewById(R.id.ivImage)
            var flagView: CircularImageView = view.findViewById(R.id.ivFlag)
            var mainLayout: RelativeLayout = view.findViewById(R.id.layout_main)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            val view = ViewInflater.inflate(parent, "parent", R.layout.item_row_member, parent, false)
            return MemberViewHolder(view)
        }
        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            val member = members[position]
            val context = holder.itemView.context
            holder.idView.text = member.id.toString()
            holder.titleView.text = member.name
            holder.subtitleView.text = member.subtitle

            if (member.image != "") {
                val imageLoader = Picasso.with(context)
                val apiUrls = ApiUrls.instance
                val imageListener = ImageLoadHelper.load(
                    apiUrls.baseUrl,
                    member.image,
                    imageLoader,
                    R.drawable.no_pic_image
                )
                imageListener.into(holder.imageView, null);
            }
            // The flag loads the same way as the photo but into the circular view, and each image
            // is skipped on its own when its path is empty.
            if (member.flag != "") {
                val imageLoader = Picasso.with(context)
                val apiUrls = ApiUrls.instance
                val imageListener = ImageLoadHelper.load(
                    apiUrls.baseUrl,
                    member.flag,
                    imageLoader,
                    R.drawable.no_pic_image
                )
                imageListener.into(holder.flagView, null);
            }

            // This listener takes the adapter before the context, which is the reverse of
            // DrawerTeamClickListener's argument order.
            holder.mainLayout.setOnClickListener(DrawerTeamDetailClickListener(this,context, holder))
        }

        override fun getItemCount(): Int = members.size

        // Unwraps context wrappers until the hosting activity is found
        fun getActivity(context: Context): Activity {
            // When the chain of contexts ends in one that is neither an Activity nor a
            // ContextWrapper, error throws an IllegalStateException.
            return when (context) {
                is Activity -> context
                is ContextWrapper -> getActivity(context.baseContext)
                else -> error("Non Activity based context")
            }
        }
    }



    /**
     * Row data for the member grid; MemberAdapter shows every field except code.
     */
    data class MemberItem(
        var id: Int,
        var code: String,
        var name: String,
        var subtitle: String,
        var image: String,
        var flag: String
    )

    data class TeamItem(
        var id: Int,
        var name: String,
        var subtitle: String,
        var image: String
    )

    /**
     * Spacing is split by column. With spanCount 2 and spacing 3, column 0 gets left 3 and right
     * 1, and column 1 gets left 2 and right 3 after integer division. The outer edges get the full
     * spacing, and the inner gap adds up to 3.
     */
    class SpacingDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Calculate the column index
            val column = position % spanCount

            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            // Only the first row, positions 0 to spanCount minus 1, gets top spacing. Every item
            // gets bottom spacing, so rows are one spacing apart.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        }
    }
    /**
     * Clears the member list and sets the adapter again so the grid shows no items. It then sends
     * a request for the given team id with the stored token.
     */
    fun loadTeamMembers(context: Context, teamid: String) {
        members.clear()
        memberRecycler.setAdapter(memberAdapter)
        val requestQueue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(requestQueue)
        val url = ApiUrls.teamUrl+"teamid="+teamid
        // Method 0 is Volley's GET, and the null body means no JSON is sent.
        val stringRequest: Request<JSONObject> = object : JsonObjectRequest(
            0,
            url,
            null,
            TeamListResponseListener(this,
               DEFAULT_VALUE ),
            SwitchCallback.ERROR_LOGGER_DEFAULT
        ) {
            // The headers are built on each call and carry the token from onCreate as a Bearer
            // credential.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> =
                    HashMap()
                headers["Accept"] = "application/json"
                headers["Authorization"] = "Bearer "+token
                return headers
            }
        }
        // This uses the same policy as the team request: a 500000 ms first timeout and a single
        // retry.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            500000,
            1,
            1f
        )
        requestQueue.add(stringRequest)
    }

}
