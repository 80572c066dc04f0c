/*
 * Shows the first screen, with a bouncing logo and sign-up and login buttons. onCreate wires the
 * views, wipes the PARAM_DATA_TEMPORARY preferences, configures logoAnimation and schedules a
 * SplashRunnable after 500 ms. The activity listens to logoAnimation, and when that animation ends
 * a second SplashRunnable is scheduled with the next value.
 */
package com.lannebex.sports

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.lannebex.sports.modules.auth.LoginActivity
import com.lannebex.sports.modules.auth.SignupActivity

class SplashActivity : AppCompatActivity(), Animation.AnimationListener {
    lateinit var iconView: ImageView
    lateinit var authLayout: LinearLayout
    lateinit var signupLayout: RelativeLayout
    lateinit var loginLayout: RelativeLayout
    lateinit var prefs: SharedPreferences
    lateinit var logoAnimation: Animation
    /**
     * Fades a tapped view from alpha 5 to 0.1 as click feedback; both buttons reuse this one
     * instance.
     */
    val clickAnimation : AlphaAnimation = AlphaAnimation(5F, 0.1F)


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        iconView = findViewById<View>(R.id.icon) as ImageView

        authLayout = findViewById<View>(R.id.layout_auth) as LinearLayout
        signupLayout = findViewById<View>(R.id.layout_signup) as RelativeLayout
        loginLayout = findViewById<View>(R.id.layout_login) as RelativeLayout


        prefs = getSharedPreferences("PARAM_DATA_TEMPORARY", 0)
        val editor = prefs.edit()

        // Clearing removes every temporary key, including the FORM value written by the
        // notification service and the chat screen, so each launch starts from an empty temporary
        // state.
        editor.clear()
        editor.commit()



        signupLayout.setOnClickListener() {
            it.startAnimation(clickAnimation)

            val intent = Intent(this@SplashActivity, SignupActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        loginLayout.setOnClickListener() {
            it.startAnimation(clickAnimation)

            val intent = Intent(this@SplashActivity, LoginActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)

        }

        logoAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.logo)
        logoAnimation.duration = 800

        // Only logoAnimation has this activity as its listener.
        logoAnimation.setAnimationListener(this)
        logoAnimation.setInterpolator(BounceInterpolator())

        // Handler() binds to the looper of the calling main thread. initialValue is 0 and is never
        // reassigned in this class, so this runnable gets 0 and the one posted from onAnimationEnd
        // gets 1.
        Handler().postDelayed(SplashRunnable(this,initialValue), 500)

    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {

        // The equality check ignores any other animation that might report to this listener.
        if (animation == logoAnimation) {
            Handler().postDelayed(SplashRunnable(this,initialValue+1), 500)
        }

    }

    companion object {
        private var initialValue = 0
    }
}
