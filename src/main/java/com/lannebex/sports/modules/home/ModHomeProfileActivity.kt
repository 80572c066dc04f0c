/*
 * Shows the user's profile screen with two tabs, a horizontal list of achievements and a vertical
 * ranking list, and routes taps to other screens and pop-up dialogs. onCreate reads the token and
 * user id from one preferences file, then checks a second, temporary file for a stored
 * participant; if one is there it saves the receiver's id and name back to that file and opens the
 * send-points dialog, which reads them again. It wires the click handlers, builds both
 * RecyclerViews over mutable lists held in fields, and starts network requests whose listeners get
 * this activity and a 0 for achievements or 1 for ranking. The two nested adapters only bind rows
 * from those lists. The sharedPreferences field is re-pointed before each read or write, so it
 * holds whichever file was opened last.
 */
package com.lannebex.sports.modules.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.github.siyamed.shapeimageview.CircularImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R
import com.squareup.picasso.Picasso

import app.api.ApiUrls
import app.handlers.ActivityClickListener
import app.home.ProfileAuthRequest
import app.home.FriendFocusListener
import app.home.ProfileClearDialogListener
import app.home.ProfileDataListener
import app.home.ProfileLoader
import app.home.ProfilePointSendListener
import app.home.ProfileResponseListener
import app.home.ProfileRequest

import kotlin.jvm.internal.Ref
import app.net.QueueLifetime

/**
 * Each network request here is sent on a new Volley queue made by the code that issues it; the tab
 * handlers call loadAchievements and loadRanking again on every tap, so each tap queues two more
 * requests.
 */
class ModHomeProfileActivity : AppCompatActivity() {

    //SharedPreference
    lateinit var sharedPreferences: SharedPreferences

    //Animation
    @JvmField
    val clickAnimation = AlphaAnimation(5.0f, 0.10f)

    //Parameter
    var parameterToken: String? = null
    /**
     * Both values are read in onCreate, with an empty string as the default, before any request is
     * built; the UID is appended as the uid query value and the token becomes the Bearer value of
     * the Authorization header.
     */
    var parameterUID: String? = null

    //Achievement
    var recyclerAchievement: RecyclerView? = null
    /**
     * The same list object is handed to AchievementAdapter in onCreate, so the rows reflect
     * whatever this list holds when the adapter redraws.
     */
    var achievementEntities: MutableList<AchievementEntity>? = null
    var achievementAdapter: AchievementAdapter? = null
    /**
     * image_1 is shown as text in the row's tvId; image_2 is an upload file name, and an empty one
     * starts no image load.
     */
    data class AchievementEntity(var image_1: Int, var title: String, var image_2: String)

    //Ranking Recycler View
    var recyclerRanking: RecyclerView? = null
    /**
     * Shared by reference with RankingAdapter in the same way as achievementEntities.
     */
    var rankingEntities: MutableList<RankingEntity>? = null
    var rankingAdapter: RankingAdapter? = null
    /**
     * Bound by RankingAdapter as follows: image_1 to tvId, image_2 to the rank number and its
     * color, image_3 to the name, image_4 to the level, image_5 to the score, and image_6 to the
     * picture, given either as a full https address or as a file name.
     */
    data class RankingEntity(var image_1: Int, var count: Int, var image_2: Int, var image_3: String, var image_4: String, var image_5: Int, var image_6: String)

    //Image
    lateinit var imageView: CircularImageView

    /**
     * Point values shown in the tvPoint dialog, each with a plus sign in front, so 5 shows as +5;
     * all six start at 0.
     */
    var pointProfilePicture: Int? = 0
    var pointProfileNickName: Int? = 0
    var pointProfileFirstName: Int? = 0
    var pointProfileLastName: Int? = 0
    var pointProfileDob: Int? = 0
    var pointProfilePhone: Int? = 0

    companion object {
        @JvmField
        val ZERO = 0
    }

    /**
     * Order matters here: the token and UID are read before any URL or header is built, and both
     * RecyclerViews get their adapters before the requests that fill them are queued.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_home_profile)

        //Parameter
        sharedPreferences = getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        parameterToken = sharedPreferences.getString("TOKEN", "")
        parameterUID = sharedPreferences.getString("UID", "")

        // From here the field points at the temporary file, which holds both the participant key
        // and the point receiver keys written below.
        sharedPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        val arrayParticipant = sharedPreferences.getString("ARR_PARTICIPANT", "")
        // Runs only when a participant was stored, so opening the screen without one shows no
        // dialog.
        if (!arrayParticipant.equals("") && arrayParticipant != null) {
            var userId: String? = null
            var userName: String? = null

            // The stored value looks like "[12, Name]": splitting on commas gives "[12" and
            // " Name]", so userId becomes "12" and userName "Name" once trimmed. With more than two
            // pieces, the last piece of each kind wins, so a name that contains a comma keeps only
            // its final part.
            val splits = arrayParticipant.split(",")
            for (split in splits) {
                if (split.contains("[")) {
                    userId = split.replace("[", "")
                } else {
                    userName = split.replace("]", "").trim()
                }
            }

            //Save Temporary
            val editor = sharedPreferences.edit()
            editor.putString("POINT_RECEIVER_ID", userId)
            editor.putString("POINT_RECEIVER_NAME", userName)
            editor.commit()

            showSendPointDialog()
        }

        //########################################################## ivDrawer ##########################################################
        val ivDrawer = findViewById<ImageView>(R.id.ivDrawer)
        ivDrawer.setOnClickListener {
            it.startAnimation(clickAnimation)
            val intent = Intent(this, DrawerActivity::class.java)
            startActivity(intent)
            // Every navigation in this class passes slide_in_right as both the entering and the
            // exiting animation.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        //########################################################## ivPhoto2 ##########################################################
        val ivPhoto2 = findViewById<CircularImageView>(R.id.ivPhoto2)
        ivPhoto2.setOnClickListener {
            it.startAnimation(clickAnimation)
            val intent = Intent(this, ModHomeProfileMissionActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        //########################################################## ivBack ##########################################################
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener {
            it.startAnimation(clickAnimation)
            // Starts MainActivity without finishing this one, so this screen stays on the back
            // stack.
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        //########################################################## Layout Send ##########################################################
        val layoutSend = findViewById<RelativeLayout>(R.id.layout_send)
        // Opens the same dialog as the stored-participant path, prefilled from whatever receiver
        // keys the temporary file still holds.
        layoutSend.setOnClickListener {
            it.startAnimation(clickAnimation)
            showSendPointDialog()
        }

        //########################################################## Layout Receive ##########################################################
        val layoutReceive = findViewById<RelativeLayout>(R.id.layout_receive)
        layoutReceive.setOnClickListener {
            it.startAnimation(clickAnimation)
            val intent = Intent(this, ModHomePointReceiveActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        //########################################################## Layout Spend ##########################################################
        val layoutSpend = findViewById<RelativeLayout>(R.id.layout_spend)
        layoutSpend.setOnClickListener {
            it.startAnimation(clickAnimation)

            //Set Spend
            sharedPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("FORM", "spend")
            editor.commit()

            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        //########################################################## Layout Mission ##########################################################
        val layoutMission1 = findViewById<RelativeLayout>(R.id.layout_mission_1)
        layoutMission1.setOnClickListener {
            it.startAnimation(clickAnimation)
            val intent = Intent(this, ModHomeProfileMissionActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }
        val layoutMission2 = findViewById<RelativeLayout>(R.id.layout_mission_2)
        layoutMission2.setOnClickListener {
            it.startAnimation(clickAnimation)
        }
        val layoutMission3 = findViewById<RelativeLayout>(R.id.layout_mission_3)
        layoutMission3.setOnClickListener {
            it.startAnimation(clickAnimation)
        }
        val layoutMission4 = findViewById<RelativeLayout>(R.id.layout_mission_4)
        layoutMission4.setOnClickListener {
            it.startAnimation(clickAnimation)
        }

        //########################################################## imgAvatar ##########################################################
        val imgAvatar = findViewById<ImageView>(R.id.imgAvatar)
        imgAvatar.setOnClickListener {
            it.startAnimation(clickAnimation)
            val transaction = supportFragmentManager.beginTransaction()
            val profileLoader = ProfileLoader()
            profileLoader.show(transaction, profileLoader.tag)
        }

        //########################################################## tvPoint ##########################################################
        val tvPoint = findViewById<TextView>(R.id.tvPoint)
        tvPoint.setOnClickListener {
            it.startAnimation(clickAnimation)

            // Built again on every tap. It can be cancelled, and a tap on layout_content also
            // dismisses it.
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.popup_point)
            dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation

            val tvPointProfilePicture = dialog.findViewById<TextView>(R.id.tvPointPicture)
            val tvPointProfileNickName = dialog.findViewById<TextView>(R.id.tvPointNickName)
            val tvPointProfileFirstName = dialog.findViewById<TextView>(R.id.tvPointFirstName)
            val tvPointProfileLastName = dialog.findViewById<TextView>(R.id.tvPointLastName)
            val tvPointProfileDob = dialog.findViewById<TextView>(R.id.tvPointDob)
            val tvPointProfilePhone = dialog.findViewById<TextView>(R.id.tvPointPhone)

            tvPointProfilePicture.text = "+${pointProfilePicture}"
            tvPointProfileNickName.text = "+${pointProfileNickName}"
            tvPointProfileFirstName.text = "+${pointProfileFirstName}"
            tvPointProfileLastName.text = "+${pointProfileLastName}"
            tvPointProfileDob.text = "+${pointProfileDob}"
            tvPointProfilePhone.text = "+${pointProfilePhone}"

            val layoutContent = dialog.findViewById<RelativeLayout>(R.id.layout_content)
            layoutContent.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }

        //########################################################## layout_profile ##########################################################
        val layoutContentProfile = findViewById<LinearLayout>(R.id.layout_content_profile)
        // The profile tab is the one shown at start; the ranking content keeps its layout default
        // until a tab is tapped.
        layoutContentProfile.visibility = View.VISIBLE

        val layoutProfile = findViewById<RelativeLayout>(R.id.layout_profile)
        // Each tab handler reloads both lists, then turns the tapped tab's label dark and the
        // other one white, sets the title, shows one content block and hides the other, and
        // changes the header background.
        layoutProfile.setOnClickListener {
            it.startAnimation(clickAnimation)

            //Achievement
            loadAchievements(this)

            //Ranking
            loadRanking(this)

            //Color
            findViewById<TextView>(R.id.tvRanking).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tvProfile).setTextColor(Color.parseColor("#2D2D2D"))
            findViewById<TextView>(R.id.tvTitle).text = "Profile"
            findViewById<LinearLayout>(R.id.layout_content_profile).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_content_ranking).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_header).setBackgroundResource(R.color.colorBlack)
        }

        //########################################################## layout_ranking ##########################################################
        val layoutRanking = findViewById<RelativeLayout>(R.id.layout_ranking)
        // Same steps as the profile handler, with the labels and content blocks swapped and
        // colorCard on the header.
        layoutRanking.setOnClickListener {
            it.startAnimation(clickAnimation)

            //Achievement
            loadAchievements(this)

            //Ranking
            loadRanking(this)

            //Color
            findViewById<TextView>(R.id.tvProfile).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tvRanking).setTextColor(Color.parseColor("#2D2D2D"))
            findViewById<TextView>(R.id.tvTitle).text = "Ranking"
            findViewById<LinearLayout>(R.id.layout_content_profile).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_content_ranking).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layout_header).setBackgroundResource(R.color.colorCard)
        }

        //########################################################## Achievement ##########################################################
        imageView = findViewById(R.id.ivImage)
        // The adapter and this field share one list object, so clearing or filling
        // achievementEntities changes what the horizontal list shows.
        recyclerAchievement = findViewById(R.id.recyclerView)
        achievementEntities = arrayListOf()
        achievementAdapter = AchievementAdapter(this, achievementEntities!!)
        val layoutManagerAchievement = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerAchievement!!.layoutManager = layoutManagerAchievement

        val animatorAchievement = DefaultItemAnimator()
        // With change animations off, an item whose content changes is redrawn in place instead of
        // cross-fading.
        animatorAchievement.supportsChangeAnimations = false
        recyclerAchievement?.itemAnimator = animatorAchievement

        recyclerAchievement!!.adapter = achievementAdapter
        // Nested scrolling is off, so this list takes no part in a scrolling parent's nested
        // scroll handling.
        recyclerAchievement!!.isNestedScrollingEnabled = false

        achievementEntities!!.clear()
        recyclerAchievement!!.adapter = achievementAdapter

        // The first achievement fetch goes to achievementUrl through ProfileAuthRequest. Its data
        // listener gets the activity twice and the code 0, while the ranking request below uses 1.
        val mainAchievement = Volley.newRequestQueue(this)
        QueueLifetime.stopWhenIdle(mainAchievement)
        val requestAchievement = ProfileAuthRequest(
            this, ApiUrls.achievementUrl,
            ProfileDataListener(this, this, 0),
            Response.ErrorListener { error ->
                error.printStackTrace()
            }
        )
        // Volley waits up to 500,000 ms and retries once. With a backoff multiplier of 1 the
        // timeout doubles to 1,000,000 ms for the retry. Errors are only printed.
        requestAchievement.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        mainAchievement.add(requestAchievement)

        //########################################################## Ranking ##########################################################
        recyclerRanking = findViewById(R.id.recyclerViewRangking)
        rankingEntities = arrayListOf()
        rankingAdapter = RankingAdapter(this, rankingEntities!!)
        val textViewModelTvChannel = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerRanking!!.layoutManager = textViewModelTvChannel

        val animatorRanking = DefaultItemAnimator()
        animatorRanking.supportsChangeAnimations = false
        recyclerRanking?.itemAnimator = animatorRanking

        recyclerRanking!!.adapter = rankingAdapter
        recyclerRanking!!.isNestedScrollingEnabled = false

        rankingEntities!!.clear()
        recyclerRanking!!.adapter = rankingAdapter

        // Ranking comes from rankUrl with "uid=" and the UID appended, for example uid=7 for a UID
        // of 7. It is sent through ProfileRequest with code 1.
        val mainRanking = Volley.newRequestQueue(this)
        QueueLifetime.stopWhenIdle(mainRanking)
        val requestRanking = ProfileRequest(
            this, ApiUrls.rankUrl + "uid=" + parameterUID,
            ProfileDataListener(this, this, 1),
            Response.ErrorListener { error ->
                error.printStackTrace()
            }
        )
        requestRanking.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        mainRanking.add(requestRanking)

        // These calls also fetch both lists from rankingUrl and achievementListUrl, so onCreate
        // queues four requests in all.
        loadAchievements(this)
        loadRanking(this)
    }

    /**
     * Sends a GET to rankingUrl with the uid appended. The JSON reply goes to
     * ProfileResponseListener with code 1, and failures are only printed. The context argument is
     * used only to build the queue.
     */
    fun loadRanking(c: Context) {
        val activity = this
        val mRequest: JsonObjectRequest
        val requestQueue = Volley.newRequestQueue(c)
        QueueLifetime.stopWhenIdle(requestQueue)
        val url: String =
            ApiUrls.rankingUrl + "uid=" + parameterUID
        mRequest = object : JsonObjectRequest(Request.Method.GET, url, null,
            ProfileResponseListener(activity, 1),
            Response.ErrorListener { error ->
                error.printStackTrace()
            })
        {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Accept"] = "application/json"
                params["Authorization"] = "Bearer $parameterToken"

                return params
            }
        }
        mRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        requestQueue.add(mRequest)
    }

    /**
     * Same steps as loadRanking; only the URL, achievementListUrl, and the listener code 0 differ.
     */
    fun loadAchievements(c: Context) {
        val activity = this
        val mRequest: JsonObjectRequest
        val requestQueue = Volley.newRequestQueue(c)
        QueueLifetime.stopWhenIdle(requestQueue)
        val url: String =
            ApiUrls.achievementListUrl + "uid=" + parameterUID
        mRequest = object : JsonObjectRequest(Request.Method.GET, url, null,
            ProfileResponseListener(activity, 0),
            Response.ErrorListener { error ->
                error.printStackTrace()
            })
        {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Accept"] = "application/json"
                params["Authorization"] = "Bearer $parameterToken"

                return params
            }
        }
        mRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1f)
        requestQueue.add(mRequest)
    }

    /**
     * Asks the input method manager to hide the soft keyboard tied to this view's window; the flag
     * value 0 sets no extra conditions.
     */
    fun View.hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Not cancelable, so the back key and outside taps leave it open; it closes only through the
     * listeners set below. The friend field is prefilled from POINT_RECEIVER_NAME, and
     * POINT_RECEIVER_ID goes into a Ref holder.
     */
    fun showSendPointDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.popup_send_point)

        val layoutMain = dialog.findViewById<RelativeLayout>(R.id.layout_main)
        val layoutYes = dialog.findViewById<RelativeLayout>(R.id.layout_yes)
        val layoutNo = dialog.findViewById<RelativeLayout>(R.id.layout_no)
        val etFriend = dialog.findViewById<EditText>(R.id.etFriend)
        val etPoint = dialog.findViewById<EditText>(R.id.etPoint)

        sharedPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        val pointReceiverName = sharedPreferences.getString("POINT_RECEIVER_NAME", "")
        // Holder shared with the send listener
        val pointReceiverId = Ref.ObjectRef<String?>()
        pointReceiverId.element = sharedPreferences.getString("POINT_RECEIVER_ID", "")

        etFriend.setText(pointReceiverName)
        // A tap on the friend field goes to ActivityClickListener with this activity, and focus
        // changes go to FriendFocusListener with the field itself.
        etFriend.setOnClickListener(ActivityClickListener(this))

        etFriend.onFocusChangeListener = FriendFocusListener(this, etFriend)

        layoutYes.setOnClickListener(ProfilePointSendListener(this, etFriend, etPoint, pointReceiverId))

        // The No button and the outer layout both get ProfileClearDialogListener for this dialog,
        // distinguished by the codes 0 and 1.
        layoutNo.setOnClickListener(ProfileClearDialogListener(this, dialog, 0))

        layoutMain.setOnClickListener(ProfileClearDialogListener(this, dialog, 1))

        dialog.show()
    }

    /**
     * Holds the list by reference and never copies it. getItemCount reads its current size, so by
     * RecyclerView's rules the list must change only together with a notify call on the main
     * thread.
     */
    class AchievementAdapter(context: Context, private val items: List<AchievementEntity>) : RecyclerView.Adapter<AchievementAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvId: TextView = view.findViewById(R.id.tvId)
            val ivImage: RoundedImageView = view.findViewById(R.id.ivImage)
            val layoutMain: RelativeLayout = view.findViewById(R.id.layout_main)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementAdapter.ViewHolder {
            // Rows use item_row_fan. attachToRoot is false so RecyclerView attaches the view
            // itself while the parent's layout params still apply.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_row_fan, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: AchievementAdapter.ViewHolder, position: Int) {
            val item: AchievementEntity = items[position]
            val con = holder.itemView.context

            // The number goes through a string template, so setText gets text; passing the Int
            // directly would make it be looked up as a resource id.
            holder.tvId.text = "${item.image_1}"

            // Background picked at random from the even numbers of 1..4
            val evenNumbers = (1..4).filter { it % 2 == 0 }
            if (evenNumbers.random() == 1) {
                holder.layoutMain.setBackgroundResource(R.drawable.ic_achievement1)
            } else if (evenNumbers.random() == 2) {
                holder.layoutMain.setBackgroundResource(R.drawable.ic_achievement2)
            } else if (evenNumbers.random() == 3) {
                holder.layoutMain.setBackgroundResource(R.drawable.ic_achievement3)
            } else {
                holder.layoutMain.setBackgroundResource(R.drawable.ic_achievement4)
            }

            // An empty file name starts no load. Otherwise Picasso fetches the upload base plus
            // the file name and shows no_pic_image until the image arrives.
            if (item.image_2 != "") {
                Picasso.with(con).load("https://media.example/assets/uploads/" + item.image_2).placeholder(R.drawable.no_pic_image).into(holder.ivImage, null)
            }

            // A new listener is set on each bind, replacing the one the recycled row carried.
            holder.layoutMain.setOnClickListener(ButtonPressAnimationListener())
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Follows the same list-sharing rules as AchievementAdapter, over rankingEntities.
     */
    class RankingAdapter(context: Context, private val items: List<RankingEntity>) : RecyclerView.Adapter<RankingAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvId: TextView = view.findViewById(R.id.tvId)
            val tvNumber: TextView = view.findViewById(R.id.tvNumber)
            val tvName: TextView = view.findViewById(R.id.tvName)
            val tvLevel: TextView = view.findViewById(R.id.tvLevel)
            val tvScore: TextView = view.findViewById(R.id.tvScore)
            val ivImage: CircularImageView = view.findViewById(R.id.ivImage)
            val layoutMain: RelativeLayout = view.findViewById(R.id.layout_main)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingAdapter.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_row_rangking, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RankingAdapter.ViewHolder, position: Int) {
            val item: RankingEntity = items[position]
            val con = holder.itemView.context

            // Numbers are turned into text with templates for the same reason as in
            // AchievementAdapter; the name and level are already strings.
            holder.tvId.text = "${item.image_1}"
            holder.tvNumber.text = "${item.image_2}"
            holder.tvName.text = item.image_3
            holder.tvLevel.text = item.image_4
            holder.tvScore.text = "${item.image_5}"

            // Ranks 1, 2 and 3 each get their own color, and any other value gets #ffffff; a rank
            // of 4, for example, falls to that branch.
            if(item.image_2 == 1){
                holder.tvNumber.setTextColor(Color.parseColor("#D54E5F"))
            }else if(item.image_2 == 2){
                holder.tvNumber.setTextColor(Color.parseColor("#A45B35"))
            }else if(item.image_2 == 3){
                holder.tvNumber.setTextColor(Color.parseColor("#D8CE5B"))
            }else{
                holder.tvNumber.setTextColor(Color.parseColor("#ffffff"))
            }

            val url: String
            // A value that contains https anywhere is used as the full address. Anything else is
            // appended to the upload base, so a.jpg loads from the base followed by a.jpg.
            if(item.image_6.contains("https")){
                url = item.image_6
            }else{
                url = "https://media.example/assets/uploads/" + item.image_6
            }
            Picasso.with(con).load(url).placeholder(R.drawable.no_pic_image).into(holder.ivImage, null)

            // Replaces any click listener the recycled row carried.
            holder.layoutMain.setOnClickListener(ButtonPressFadeListener())
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
