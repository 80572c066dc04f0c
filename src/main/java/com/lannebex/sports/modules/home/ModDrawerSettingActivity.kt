/*
 * Shows the settings screen reached from the drawer and wires each row to a click handler that
 * first plays one shared fade animation. The back arrow starts DrawerActivity, and the push
 * notification and language rows start their own settings activities, each with a slide
 * transition. The tell, feedback and about rows only play the animation. The sign-out row builds a
 * dialog from the popup_create_group layout, sets its title and hands both of its buttons to
 * SettingsSignOutListener. A Google sign-in client is built in onCreate and kept in a field.
 */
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
import app.base.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.lannebex.sports.DrawerActivity
import com.lannebex.sports.R
import app.window.WindowUtils

class ModDrawerSettingActivity : BaseActivity() {
    lateinit var prefs: SharedPreferences
    lateinit var signInClient: GoogleSignInClient
    /**
     * All the click handlers below share this one AlphaAnimation instance, which runs from alpha 5
     * down to 0.1.
     */
    @JvmField val clickAnimation = AlphaAnimation(5f, 0.1f)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer_setting)

        // The default sign-in options with the email scope added
        signInClient = GoogleSignIn.getClient(
            this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        )

        var ivBack =  findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                // Going back starts DrawerActivity with a slide transition rather than calling
                // finish.
                val intent = Intent(this@ModDrawerSettingActivity, DrawerActivity::class.java)
                startActivity(intent)
                // This must come right after startActivity so the slide applies to that launch;
                // the two rows below use the same pair of animations.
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


        // The tell, feedback and about rows open no screen; tapping them only plays the click
        // animation.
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
                // A new Dialog is built on every tap of the sign-out row.
                val dialog = Dialog(this@ModDrawerSettingActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Because the dialog is not cancelable, back presses and outside touches leave it
                // open, so the two buttons wired below are its only controls.
                dialog.setCancelable(false)
                // The dialog window can be null, so the transparent background is set only when a
                // window exists.
                dialog?.window?.let {
                    WindowUtils.setWindowBackground(android.graphics.Color.TRANSPARENT, it)
                }

                // The content view must be set before the findViewById calls below; otherwise they
                // return null and the casts to TextView and RelativeLayout fail.
                dialog.setContentView(R.layout.popup_create_group)



                var tvTitle =  dialog.findViewById<View>(R.id.tvTitle) as TextView
                var layoutYes = dialog.findViewById<View>(R.id.layout_yes) as RelativeLayout
                var layoutNo = dialog.findViewById<View>(R.id.layout_no) as RelativeLayout
                tvTitle.text = "Exit this application ?"

                // Both buttons use the same listener class and differ only in the third argument:
                // 0 for yes and 1 for no. Each listener also gets the activity and the dialog.
                layoutYes.setOnClickListener(SettingsSignOutListener(this@ModDrawerSettingActivity, dialog, 0))
                layoutNo.setOnClickListener(SettingsSignOutListener(this@ModDrawerSettingActivity, dialog, 1))

                dialog.show()
            }

        })


    }
}
