/*
 * Lets a user request a password-reset email. Tapping the resend layout with a non-empty address
 * shows a non-cancelable check-email dialog and posts the address as JSON to ApiUrls.forgetUrl
 * through a fresh Volley queue. The dialog is passed to both the success handler and the error
 * callback, which are left to act on it. The back arrow returns to LoginActivity.
 */
package com.lannebex.sports.modules.auth

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.lannebex.sports.R
import app.handlers.ChunkedHurlStack
import app.handlers.RequestSettings
import k2.JsonResponseHandler
import org.json.JSONException
import org.json.JSONObject
import support.DialogCallback
import app.window.WindowUtils
import app.api.ApiUrls
import app.net.QueueLifetime

class ForgetActivity : AppCompatActivity() {
    lateinit var emailField : EditText

    val clickAnimation : AlphaAnimation = AlphaAnimation(5F, 0.1F)
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forget)




        emailField = findViewById<View>(R.id.etEmail) as EditText


        val mImageView = findViewById<ImageView>(R.id.ivBack)
        mImageView.setOnClickListener {
            it.startAnimation(clickAnimation)

            // This activity is not finished, so it stays on the back stack below the new
            // LoginActivity.
            val intent = Intent(this@ForgetActivity, LoginActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }



        val resendLayout = findViewById<RelativeLayout>(R.id.layout_resend)
        resendLayout.setOnClickListener {
            it.startAnimation(clickAnimation)

            // Only an exactly empty field is rejected. The address is sent as typed, with no
            // trimming or format check.
            if(emailField?.text.toString() != "") {

                val email = emailField.text.toString()

                val dialog = Dialog(this@ForgetActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Back presses and outside taps cannot dismiss the dialog, so it stays up until
                // one of the request callbacks acts on it.
                dialog.setCancelable(false)
                val window = dialog.window
                if (window != null) {
                    WindowUtils.setWindowBackground(0, window)
                }
                dialog.setContentView(R.layout.popup_check_email)
                dialog.show()

                // The request body holds the single field email.
                val params = JSONObject()
                try {
                    params.put("email", email)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val url = ApiUrls.forgetUrl
                val request = JsonObjectRequest(Request.Method.POST, url, params,
                        JsonResponseHandler(dialog, this@ForgetActivity)::onResponse, DialogCallback(dialog, 2))
                // Each tap builds its own queue on ChunkedHurlStack. QueueLifetime.stopWhenIdle is
                // registered before the request is added.
                val queue = Volley.newRequestQueue(this@ForgetActivity, ChunkedHurlStack())
                QueueLifetime.stopWhenIdle(queue)
                request.setRetryPolicy(RequestSettings())
                queue.add(request)
            } else {
                // An empty field gets a short toast, with no dialog and no request.
                Toast.makeText(this@ForgetActivity, "Email can not empty", Toast.LENGTH_SHORT).show()

            }
        }

    }

    companion object {
        private var initialValue = 0
    }
}
