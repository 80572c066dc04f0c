package com.lannebex.sports.modules.home

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.home.SettingsSignOutListener
import base.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.R
import helpers.WindowUtils
import signin.SignInClientFactory

/**
 * Settings screen: every row plays clickAnimation on tap, and the sign-in client is built before
 * any row listener is attached.
 */
class ModDrawerSettingActivity : BaseActivity() {
    lateinit var prefs: SharedPreferences
    lateinit var signInClient: GoogleSignInClient
    val clickAnimation = AlphaAnimation(5f, 0.1f)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer_setting)

        // Copy the default sign-in options and add the required scopes
        val defaultOptions = GoogleSignInOptions.A
        HashSet<Scope>()
        HashMap<Int, Any>()
        // Fails with a NullPointerException if GoogleSignInOptions.A is null, before any of its
        // fields are read.
        if (defaultOptions == null) {
            throw NullPointerException("null reference")
        }
        // A new HashSet copy, so the scope additions and removals below never change the set held
        // by defaultOptions.
        val scopes = HashSet(defaultOptions.m)
        val serverCodeRequested = defaultOptions.p
        val forceRefresh = defaultOptions.q
        val idRequested = defaultOptions.o
        val clientId = defaultOptions.r
        val account = defaultOptions.n
        val hostedDomain = defaultOptions.s
        val extensions = GoogleSignInOptions.u(defaultOptions.t)
        val sessionId = defaultOptions.u
        scopes.add(GoogleSignInOptions.w)
        // When scope z is present, liteScope is dropped, so the built options never carry both
        // scopes together.
        if (scopes.contains(GoogleSignInOptions.z)) {
            val liteScope = GoogleSignInOptions.y
            if (scopes.contains(liteScope)) {
                scopes.remove(liteScope)
            }
        }
        // The set cannot be empty here because a scope was just added, so x is added whenever
        // idRequested is true.
        if (idRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.x)
        }
        // ArrayList(scopes) follows HashSet iteration order, which is unspecified, so nothing may
        // rely on scope order. The other fields come from defaultOptions, with extensions passed
        // through GoogleSignInOptions.u first.
        signInClient = SignInClientFactory.create(
            this,
            GoogleSignInOptions(3, ArrayList(scopes), account, idRequested, serverCodeRequested, forceRefresh, clientId, hostedDomain, extensions, sessionId)
        )

        var ivBack =  findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                // startActivity without finish() leaves this screen on the back stack beneath
                // DrawerActivity.
                val intent = Intent(this@ModDrawerSettingActivity, DrawerActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }

        })

        var layoutPushNotification =  findViewById<RelativeLayout>(R.id.layout_push_notification)
        layoutPushNotification.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                val intent = Intent(this@ModDrawerSettingActivity, ModDrawerSettingNotificationActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }

        })
        var layoutLanguage =  findViewById<RelativeLayout>(R.id.layout_language)
        layoutLanguage.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                val intent = Intent(this@ModDrawerSettingActivity, ModDrawerSettingLanguageActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }

        })


        var layoutTell =  findViewById<RelativeLayout>(R.id.layout_tell)
        layoutTell.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
            }

        })

        var layoutFeedback =  findViewById<RelativeLayout>(R.id.layout_feedback)
        layoutFeedback.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
            }

        })
        var layoutAbout =  findViewById<RelativeLayout>(R.id.layout_about)
        layoutAbout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
            }

        })

        var layoutSignOut =  findViewById<RelativeLayout>(R.id.layout_sign_out)
        layoutSignOut.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                // A new dialog is built on every tap, and nothing keeps a reference to an earlier
                // one.
                val dialog = Dialog(this@ModDrawerSettingActivity)
                // Window features must be requested before setContentView, so this call has to
                // stay ahead of it.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Back press and outside taps do not dismiss it, which leaves the yes and no
                // buttons as the way out.
                dialog.setCancelable(false)
                dialog?.window?.let {
                    WindowUtils.applyBackgroundColor(android.graphics.Color.TRANSPARENT, it)
                }

                dialog.setContentView(R.layout.popup_create_group)



                var tvTitle =  dialog.findViewById<View>(R.id.tvTitle) as TextView
                var layoutYes = dialog.findViewById<View>(R.id.layout_yes) as RelativeLayout
                var layoutNo = dialog.findViewById<View>(R.id.layout_no) as RelativeLayout
                // popup_create_group is reused for this prompt, so its title is replaced in code.
                tvTitle.text = "Exit this application ?"

                // Both buttons use SettingsSignOutListener, and the trailing 0 or 1 is the only
                // argument that differs.
                layoutYes.setOnClickListener(SettingsSignOutListener(this@ModDrawerSettingActivity, dialog, 0))
                layoutNo.setOnClickListener(SettingsSignOutListener(this@ModDrawerSettingActivity, dialog, 1))

                dialog.show()
            }

        })


    }
}
