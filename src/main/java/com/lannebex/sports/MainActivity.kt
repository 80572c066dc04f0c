/*
 * Hosts the main tabbed screen: onCreate picks the opening fragment from a stored FORM value,
 * wires the header and bottom-menu taps, sends the profile and login requests, fetches the
 * messaging token, asks for missing permissions and starts the draggable live button. Every
 * fragment change goes through showFragment, which swaps fragments only when a network is up and
 * always re-shows the header views. Screens pass state through two SharedPreferences files: a
 * temporary one, whose keys are cleared before other activities open, and a permanent one that
 * holds the token, uid and login details. RotateTimerTask receives this activity and reaches back
 * into its live button after a two-second delay.
 */
package com.lannebex.sports

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.base.BaseActivity

import datatransport.store.SwitchCallback

import app.chat.ChatListFragment

import com.github.siyamed.shapeimageview.CircularImageView
import com.google.firebase.messaging.FirebaseMessaging
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity
import com.lannebex.sports.modules.home.ModHomeProfileActivity
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.squareup.picasso.Picasso

import app.api.ApiUrls
import app.api.FeatureFlags

import app.event.ModEventFragment

import app.home.HomeFragment
import app.home.PointResultFragment

import java.util.ArrayList
import java.util.Timer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import k2.JsonResponseHandler

import network.ActivityCallback
import app.image.ImageLoadHelper
import network.UidRequest

import org.json.JSONException
import org.json.JSONObject

import app.shop.ShopFragment

import app.social.SocialFragment

import app.navigation.BackPressListener
import ui.BounceInterpolator

import kotlin.jvm.internal.Ref
import app.net.QueueLifetime

class MainActivity : BaseActivity() {

    /**
     * Both touch listeners below share this flag: any ACTION_MOVE sets it, and ACTION_UP reads it
     * to tell a tap from a drag and then clears it. A single move event of any size therefore
     * suppresses the click.
     */
    var isDragging = false

    @JvmField var token: kotlin.String? = null
    /**
     * Read from key UID before the profile URL is built, so an absent uid gives a URL that ends in
     * "uid=".
     */
    @JvmField var userId: kotlin.String? = null
    /**
     * Opened once in onCreate and not reassigned in this class.
     */
    lateinit var permanentPreferences: SharedPreferences
    /**
     * Holds PARAM_DATA_TEMPORARY for most of onCreate, but it is switched to PARAM_DATA_PERMANENT
     * for the login read and left there. Every click handler reopens the temporary file into it
     * before writing, so any read of this field between those points sees the permanent file.
     */
    lateinit var tempPreferences: SharedPreferences
    /**
     * Request code attached to the single permission request made from onCreate.
     */
    val REQUEST_CODE = 1
    /**
     * One animation instance is shared by every tap handler, and each handler starts it on the
     * view that was tapped.
     */
    val clickAnimation = AlphaAnimation(5.0f, 0.1f)

    init {
        // Created on the constructing thread and not kept
        Handler()
    }

    /**
     * The fragment in frame_container gets first claim on Back through BackPressListener; the
     * activity acts only when that fragment declines.
     */
    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.frame_container)
        if (fragment !is BackPressListener || !fragment.onBackPressed()) {
            // The first fragment is not popped: back from it closes the screen.
            if (supportFragmentManager.backStackEntryCount <= 1) return finish()
            // Example: with HomeFragment and then ShopFragment on the stack, the count is 2, so
            // this pops back to HomeFragment.
            super.onBackPressed()
        }
    }

    /**
     * setContentView must run first because every later step looks up views in activity_main.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Channels exist only on API 26 and above. Creating a channel with an id that already
        // exists on each launch keeps the existing channel instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            val channelId = getString(R.string.default_notification_channel_id)
            val channelName: String = getString(R.string.default_notification_channel_name)
            val notificationManager: NotificationManager? =
                getSystemService(
                    NotificationManager::class.java
                )
            notificationManager?.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW
                )
            )
        }

        // Debug dump of every intent extra under the tag "sdsd"; each value is read again from the
        // intent for each key.
        val extras: Bundle? = getIntent().getExtras()
        if (extras != null) {
            for (key: kotlin.String? in extras.keySet()) {
                val value: Any? = getIntent().getExtras()?.get(key)
                Log.d("sdsd", "Key: $key Value: $value")
            }
        }

        // Temporary hand-off values go in one file and session data in the other; getString falls
        // back to an empty string for absent keys.
        tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
        permanentPreferences = getSharedPreferences("PARAM_DATA_PERMANENT", MODE_PRIVATE)
        token = permanentPreferences.getString("TOKEN", "")
        userId = permanentPreferences.getString("UID", "")

        // An absent FORM key yields an empty string, which reaches the final branch and opens
        // HomeFragment.
        var form: kotlin.String? = tempPreferences.getString("FORM", "")
        if (form == null) {
            form = ""
        }

        // Matching is by substring, in this order. So "chat_group_point" opens ChatListFragment
        // and "spend_point" opens ShopFragment. Only the chat branch clears FORM, so a spend or
        // point value selects the same tab on every later onCreate until something else clears it.
        if (form.contains("chat_group")) {
            val menuFragment: Fragment = ChatListFragment()
            showFragment(menuFragment)
            tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
            val tempEditor: SharedPreferences.Editor = tempPreferences.edit()
            tempEditor.putString("FORM", "")
            // commit writes synchronously, so FORM is already empty before anything else reads the
            // file.
            tempEditor.commit()
        } else if (form.contains("spend")) {
            val menuFragment: Fragment = ShopFragment()
            showFragment(menuFragment)
        } else if (form.contains("point")) {
            val menuFragment: Fragment = PointResultFragment()
            showFragment(menuFragment)
        } else {
            val menuFragment: Fragment = HomeFragment()
            showFragment(menuFragment)
        }

        // The name, points and avatar taps run the same body: they blank the participant and
        // point-receiver keys, then open the profile screen sliding in from the right.
        val tvUserName: TextView = findViewById(R.id.tvUserName)
        tvUserName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);
                tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
                val tempEditor: SharedPreferences.Editor = tempPreferences.edit()
                tempEditor.putString("ARR_PARTICIPANT", "")
                tempEditor.putString("POINT_RECEIVER_ID", "")
                tempEditor.putString("POINT_RECEIVER_NAME", "")
                tempEditor.putString("POINT_RECEIVER_POINT", "")
                tempEditor.putString("POINT_RECEIVER_STATUS", "")
                // The commit finishes before startActivity, so the profile screen reads the
                // cleared values.
                tempEditor.commit()
                val mode_intent =
                    Intent(this@MainActivity, ModHomeProfileActivity::class.java)
                startActivity(mode_intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        val tvMyPoints: TextView = findViewById(R.id.tvMyPoints)
        tvMyPoints.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);
                tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
                val tempEditor: SharedPreferences.Editor = tempPreferences.edit()
                tempEditor.putString("ARR_PARTICIPANT", "")
                tempEditor.putString("POINT_RECEIVER_ID", "")
                tempEditor.putString("POINT_RECEIVER_NAME", "")
                tempEditor.putString("POINT_RECEIVER_POINT", "")
                tempEditor.putString("POINT_RECEIVER_STATUS", "")
                tempEditor.commit()
                val mode_intent =
                    Intent(this@MainActivity, ModHomeProfileActivity::class.java)
                startActivity(mode_intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        val ivImage: CircularImageView = findViewById(R.id.ivImage)
        ivImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);

                tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
                val tempEditor: SharedPreferences.Editor = tempPreferences.edit()
                tempEditor.putString("ARR_PARTICIPANT", "")
                tempEditor.putString("POINT_RECEIVER_ID", "")
                tempEditor.putString("POINT_RECEIVER_NAME", "")
                tempEditor.putString("POINT_RECEIVER_POINT", "")
                tempEditor.putString("POINT_RECEIVER_STATUS", "")
                tempEditor.commit()

                val mode_intent =
                    Intent(this@MainActivity, ModHomeProfileActivity::class.java)
                startActivity(mode_intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        // The drawer tap clears FORM, so a later onCreate of this activity opens HomeFragment
        // instead of a previously requested tab.
        val ivDrawer: ImageView = findViewById(R.id.ivDrawer)
        ivDrawer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);

                tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
                val tempEditor: SharedPreferences.Editor = tempPreferences.edit()
                tempEditor.putString("FORM", "")
                tempEditor.commit()

                val mode_intent =
                    Intent(this@MainActivity, DrawerActivity::class.java)
                startActivity(mode_intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        // Each bottom-menu tap builds a new fragment instance and pushes it through showFragment,
        // so repeated taps on one tab stack separate entries.
        val layout_mn_home: RelativeLayout = findViewById(R.id.layout_mn_home)
        layout_mn_home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);
                val menuFragment: Fragment = HomeFragment()
                showFragment(menuFragment)
            }
        })

        // The social tap blanks URL_IG before SocialFragment is created.
        val layout_mn_social: RelativeLayout = findViewById(R.id.layout_mn_social)
        layout_mn_social.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);
                val preferences: SharedPreferences =
                    getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
                val tempEditor: SharedPreferences.Editor = preferences.edit()
                tempEditor.putString("URL_IG", "")
                tempEditor.commit()
                val menuFragment: Fragment = SocialFragment()
                showFragment(menuFragment)
            }
        })

        val ivEvent: ImageView = findViewById(R.id.ivEvent)
        ivEvent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);

                val menuFragment: Fragment = ModEventFragment()
                showFragment(menuFragment)
            }
        })

        val layout_mn_shop: RelativeLayout = findViewById(R.id.layout_mn_shop)
        layout_mn_shop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);
                val menuFragment: Fragment = ShopFragment()
                showFragment(menuFragment)
            }
        })

        val layout_mn_chat: RelativeLayout = findViewById(R.id.layout_mn_chat)
        layout_mn_chat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation);
                val menuFragment: Fragment = ChatListFragment()
                showFragment(menuFragment)
            }
        })

        // Request the user's profile by uid
        val queue: RequestQueue =
            Volley.newRequestQueue(this@MainActivity)
        QueueLifetime.stopWhenIdle(queue)
        // Example: with UID "42", the URL is profileUrl followed by "uid=42". The second
        // ActivityCallback argument is 1 here and 0 for the login request.
        val url: kotlin.String = (ApiUrls.profileUrl + "uid=" + userId)
        val stringRequest =
            UidRequest(this, url, JsonResponseHandler(this, this), ActivityCallback(this, 1))

        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                5000 * 100,
                1,
                1.0f
            )
        )
        // Each attempt has a 5000 * 100 = 500000 ms timeout, with one retry. Volley adds timeout
        // times the multiplier 1.0 for the retry, so the retry waits 1000000 ms.
        queue.add(stringRequest)


        ////////////////LOGIN
        tempPreferences =
            getSharedPreferences("PARAM_DATA_PERMANENT", MODE_PRIVATE)
        // Email and password come from the permanent file, even though they are read through
        // tempPreferences. Missing keys give empty strings, which are sent as they are.
        var email: kotlin.String? = tempPreferences.getString("EMAIL", "")
        var password: kotlin.String? = tempPreferences.getString("PASSWORD", "")

        // A second queue carries only the login POST, separate from the profile queue.
        val queue2: RequestQueue =
            Volley.newRequestQueue(this@MainActivity)
        QueueLifetime.stopWhenIdle(queue2)
        val jsonParams = JSONObject()
        try {
            jsonParams.put("email", email)
            jsonParams.put("password", password)
        } catch (e: JSONException) {
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were put.
            e.printStackTrace()
        }

        // Method 1 is POST
        val loginRequest =
            JsonObjectRequest(
                1,
                ApiUrls.loginUrl,
                jsonParams,
                ActivityCallback(this, 0),
                SwitchCallback.ERROR_LOGGER_DEFAULT
            )

        // The login and profile requests run concurrently; nothing here makes the profile response
        // wait for the login response.
        queue2.add(loginRequest)

        // Fetch the FCM token
        val token: Ref.ObjectRef<Any> = Ref.ObjectRef<Any>()
        // This local shadows the token field for the rest of onCreate. Its element is set before
        // the completion listener is attached.
        token.element = ""
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(
                JsonResponseHandler(
                    token,
                    this
                )
            )

        // ---------------------------
        // CHECK AND ACCEPT PERMISSION APP
        // ---------------------------
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // This runs from API 22 upward. Each of the six permissions is checked, and only the
            // ones not granted are collected.
            val permissionCheckWRITE_EXTERNAL_STORAGE: Int = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val permissionCheckREAD_EXTERNAL_STORAGE: Int = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val permissionCheckCAMERA: Int = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
            val permissionCheckACCESS_NETWORK_STATE: Int = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_NETWORK_STATE
            )
            val permissionCheckINTERNET: Int = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.INTERNET
            )
            val permissionCheckVIBRATE: Int = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.VIBRATE
            )
            val listPermissionsNeeded: MutableList<kotlin.String> = ArrayList()
            if (permissionCheckVIBRATE != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.VIBRATE)
            }
            if (permissionCheckWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissionCheckREAD_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (permissionCheckCAMERA != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            }
            if (permissionCheckACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE)
            }
            if (permissionCheckINTERNET != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.INTERNET)
            }
            // An empty list means no dialog is shown; otherwise one request covers every missing
            // permission. INTERNET, ACCESS_NETWORK_STATE and VIBRATE are granted at install, so
            // normally only storage and camera reach the dialog.
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(
                    this,
                    listPermissionsNeeded.toTypedArray<kotlin.String>(),
                    REQUEST_CODE
                )
            }
        }

        // Bounce the live button
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.bounce)
        // The same interpolator instance drives this bounce and, through RotateTimerTask, the
        // later rotation.
        val interpolator: BounceInterpolator = BounceInterpolator(0.2, 20.0)
        animation.setInterpolator(interpolator)
        var btnLiveCustom: FloatingActionLayout =
            findViewById<FloatingActionLayout>(R.id.btnLive)
        btnLiveCustom.startAnimation(animation)

        // Start the repeating rotation of the live button after 2 seconds
        val timer: Timer = Timer()
        val timerTaskObj: RotateTimerTask = RotateTimerTask(interpolator, this)
        // The task runs once, 2000 ms after onCreate, on the timer's own thread.
        timer.schedule(timerTaskObj, 2000)
        // The timer's thread ends with this screen.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) timer.cancel() })

        // A fixed file name and base path for the live player image; ic_user_blank is passed to
        // the helper alongside them.
        var creator_image = "1623841508.png"
        val creator_url = "https://images.example/assets/uploads/"
        ImageLoadHelper.load(
            creator_url,
            creator_image,
            Picasso.with(this),
            R.drawable.ic_user_blank
        ).into(findViewById<ImageView>(R.id.ivPlayerLive), null)

        // Draggable float button
        btnLiveCustom = findViewById<FloatingActionLayout>(R.id.btnLive)
        // e.x is measured relative to the button itself, so shifting the button by (e.x - downX)
        // keeps the touch point under the finger. Example: a down at x 10 and a move reported at x
        // 16 shift the button 6 px right, and the next event reads about 10 again.
        btnLiveCustom.setOnTouchListener(object : View.OnTouchListener {
            var downX: kotlin.Float = 0f
            var downY: kotlin.Float = 0f
            override fun onTouch(v: View, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = e.x
                        downY = e.y
                        return true
                    }

                    // Each move looks the button up again by id instead of using v, which here is
                    // the same view.
                    MotionEvent.ACTION_MOVE -> {
                        isDragging = true
                        // Move the view on the screen
                        findViewById<FloatingActionLayout>(R.id.btnLive).x =
                            findViewById<FloatingActionLayout>(R.id.btnLive).x + (e.x - downX)
                        findViewById<FloatingActionLayout>(R.id.btnLive).y =
                            findViewById<FloatingActionLayout>(R.id.btnLive).y + (e.y - downY)
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        if (!isDragging) {
                            // Click
                            val preferences: SharedPreferences =
                                getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
                            val tempEditor: SharedPreferences.Editor = preferences.edit()
                            // PLAYER_FORM "3" is committed before the history screen starts, so
                            // that screen can read it when it is created.
                            tempEditor.putString("PLAYER_FORM", "3")
                            tempEditor.commit()
                            val mode_intent =
                                Intent(this@MainActivity, ModHomeMatchesHistoryActivity::class.java)
                            startActivity(mode_intent)
                            // Unlike the header taps, the outgoing transition here uses
                            // slide_out_right.
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                        }

                        // Reset dragging state
                        isDragging = false
                        return true
                    }

                    else -> return false
                }
            }
        })

        // Dragging the player layout moves the live button
        val layoutButton: LinearLayout =
            findViewById<LinearLayout>(R.id.layout_player_live)
        // Same tap and drag logic as the button listener, with its own downX and downY. Deltas
        // come from this layout's touch coordinates, but they move btnLive.
        layoutButton.setOnTouchListener(object : View.OnTouchListener {
            var downX: kotlin.Float = 0f
            var downY: kotlin.Float = 0f
            override fun onTouch(v: View, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = e.x
                        downY = e.y
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // This listener shares isDragging with the button listener.
                        isDragging = true
                        // Move the view on the screen
                        findViewById<FloatingActionLayout>(R.id.btnLive).x =
                            findViewById<FloatingActionLayout>(R.id.btnLive).x + (e.x - downX)
                        findViewById<FloatingActionLayout>(R.id.btnLive).y =
                            findViewById<FloatingActionLayout>(R.id.btnLive).y + (e.y - downY)
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        if (!isDragging) {
                            // Click
                            val preferences: SharedPreferences =
                                getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
                            val tempEditor: SharedPreferences.Editor = preferences.edit()
                            tempEditor.putString("PLAYER_FORM", "3")
                            tempEditor.commit()
                            val mode_intent =
                                Intent(this@MainActivity, ModHomeMatchesHistoryActivity::class.java)
                            startActivity(mode_intent)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                        }

                        // Reset dragging state
                        isDragging = false
                        return true
                    }

                    else -> return false
                }
            }
        })
    }

    /**
     * Every tab switch goes through here. The flag is raised before the connectivity check, so it
     * is set even when offline and no swap happens.
     */
    fun showFragment(onFragment: Fragment?) {
        FeatureFlags.CHAT_POLL_STOPPED = true
        val connectivityManager: ConnectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
        // With no active network, the current fragment stays, yet the header and profile views are
        // still made visible below.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // onFragment!! throws for a null argument, but only on this connected path.
            val transaction = supportFragmentManager.beginTransaction()
            // Set custom animations
            transaction.setCustomAnimations(
                R.anim.slide_in, // Enter animation
                R.anim.fade_out, // Exit animation
                R.anim.slide_in, // Pop enter animation
                R.anim.fade_out // Pop exit animation
            )

            // Replace the fragment and add the transaction to the back stack
            transaction.replace(R.id.frame_container, onFragment!!, null)
            // Every shown fragment is pushed, including the first one from onCreate, which is why
            // onBackPressed finishes the activity at a count of 1.
            transaction.addToBackStack(null)

            // Commit the transaction
            transaction.commit()
        }

        // Both are reset to visible on every call, so a fragment that hides them must do so after
        // it is shown.
        setHeaderVisible(true)
        setProfileViewsVisible(true)
    }

    /**
     * Toggles the avatar, name and points together; GONE also frees their layout space.
     */
    fun setProfileViewsVisible(visible: Boolean) {
        val visibility: Int = if (visible) View.VISIBLE else View.GONE
        findViewById<CircularImageView>(R.id.ivImage).visibility = visibility
        findViewById<TextView>(R.id.tvUserName).visibility = visibility
        findViewById<TextView>(R.id.tvMyPoints).visibility = visibility
    }

    /**
     * Affects only the header container, independently of the profile views.
     */
    fun setHeaderVisible(visible: Boolean) {
        val visibility: Int = if (visible) View.VISIBLE else View.GONE
        val layoutHeader: RelativeLayout = findViewById(R.id.layout_header)
        layoutHeader.visibility = visibility
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
