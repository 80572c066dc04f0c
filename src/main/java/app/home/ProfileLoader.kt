/*
 * State flows through fields. onCreateView reads the stored token and uid and builds mCallBack.
 * The yes button opens the gallery picker, and the no button only dismisses. onActivityResult
 * decodes the chosen picture, shows the spinner and queues a form POST whose headers and params
 * read those fields when Volley sends it. TaskDispatcher gets a ProfileLoadListener wrapping
 * mCallBack, so a successful answer reaches dismiss and the new profile screen through it.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import app.api.ApiUrls
import app.handlers.RequestSettings
import app.image.ImageEncoder
import app.sports.dispatch.TaskDispatcher
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.lannebex.sports.R
import com.lannebex.sports.modules.home.ModHomeProfileActivity
import datatransport.store.SwitchCallback
import app.net.QueueLifetime

/**
 * Avatar dialog of the profile screen: the user picks a picture from the gallery, it is posted to
 * avatar? as Base64 (form uid, image), and on {"status":true} (TaskDispatcher kind 10) the dialog
 * closes and the profile screen opens again.
 */
class ProfileLoader : DialogFragment() {

    interface UploadCallback {
        fun onSuccess()
    }

    /** Handed to TaskDispatcher kind 10, which calls mCallBack.onSuccess() on a true status. */
    class ProfileLoadListener(val mCallBack: UploadCallback)

    /**
     * Request code matched in onActivityResult, so results meant for other requests are ignored.
     */
    private val pickImageRequest = 1
    private var token: String? = null
    private var uid: String? = null
    /**
     * Set in onCreateView; the picker can only be opened from the view that method builds, so
     * onActivityResult finds it set.
     */
    private lateinit var mCallBack: UploadCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.popup_avatar, container, false)

        val prefs = view.context.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        // Missing keys give empty strings rather than null, so an absent token is sent as "Bearer
        // " and an absent uid as an empty uid field.
        token = prefs.getString("TOKEN", "")
        uid = prefs.getString("UID", "")

        mCallBack = object : UploadCallback {
            override fun onSuccess() {
                dismiss()
                startActivity(Intent(requireContext(), ModHomeProfileActivity::class.java))
            }
        }

        view.findViewById<RelativeLayout>(R.id.layout_no).setOnClickListener { dismiss() }
        view.findViewById<RelativeLayout>(R.id.layout_yes).setOnClickListener {
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult carrying pickImageRequest.
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickImageRequest)
        }
        return view
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, other request codes and a missing uri all return before any decoding,
        // spinner or request.
        if (requestCode != pickImageRequest || resultCode != Activity.RESULT_OK || uri == null) return
        // use closes the stream after decoding; a null stream, or a file decodeStream cannot read
        // and returns null for, returns quietly without a request.
        val bitmap = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        // The picture is encoded at its decoded size, with no scaling first.
        val image = ImageEncoder.encodeToString(bitmap)

        // Safe calls: if the fragment's view is gone, the spinner is skipped but the request is
        // still sent.
        view?.findViewById<ProgressBar>(R.id.pbDialog)?.visibility = View.VISIBLE

        // TaskDispatcher is cast to Response.Listener<String>; this unchecked cast is what the
        // @Suppress on the method covers.
        val request = object : StringRequest(Request.Method.POST, ApiUrls.avatarUrl,
            TaskDispatcher(ProfileLoadListener(mCallBack)) as Response.Listener<String>,
            SwitchCallback.ERROR_LOGGER_DEFAULT) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Accept"] = "application/json"
                headers["Authorization"] = "Bearer $token"
                return headers
            }

            override fun getBodyContentType(): String {
                // Volley encodes getParams as url-encoded key=value pairs for the body, matching
                // this type.
                return "application/x-www-form-urlencoded;"
            }

            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // Called when Volley builds the body, so uid is read then; image was captured when
                // onActivityResult ran.
                uid?.let { params["uid"] = it }
                params["image"] = image
                return params
            }
        }
        // RequestSettings replaces Volley's default retry policy for this upload.
        request.retryPolicy = RequestSettings()
        // A new queue is made for each upload and handed to QueueLifetime.stopWhenIdle before the
        // request is added.
        QueueLifetime.stopWhenIdle(Volley.newRequestQueue(requireContext())).add(request)
    }
}
