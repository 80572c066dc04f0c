/*
 * Shows the result of a point transfer using values stored under the "PARAM_DATA_TEMPORARY"
 * preferences, then clears the stored "FORM" entry. onCreateView reads the receiver's point, name
 * and status, and fills either a success or a failure layout. It then gives the root view focus so
 * that BackKeyListener can take the back key release.
 */
package app.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.ApiUrls
import com.lannebex.sports.R
import java.util.Locale

class PointResultFragment : Fragment() {
    /**
     * These are lateinit, so they are assigned in onCreateView, and reading them before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
    lateinit var pointsView: TextView
    lateinit var infoView: TextView
    lateinit var ptsView: TextView
    lateinit var imageView: ImageView


    private val animation = AlphaAnimation(5F, 0.1F)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * Only the release of back is consumed. The press of back and every other key return false and
     * pass on to other handlers.
     */
    class BackKeyListener : View.OnKeyListener {
        override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Consume the back key when it is released
            return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                true
            } else false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_mod_home_point,container, false)
        val context = view.context
        val defaultHelper = ApiUrls.instance
        prefs = context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        var editor = prefs.edit()
        editor.putString("FORM","")
        // commit writes synchronously, so "FORM" is already empty when this returns.
        editor.commit()
        // Missing keys read as an empty string, so a missing status leads to the failure branch.
        val point = prefs.getString("POINT_RECEIVER_POINT","")
        val userName = prefs.getString("POINT_RECEIVER_NAME","")
        val status = prefs.getString("POINT_RECEIVER_STATUS","")

        pointsView = view.findViewById(R.id.tvPoints)
        imageView = view.findViewById(R.id.ivImage)
        infoView = view.findViewById(R.id.tvInfo)
        ptsView = view.findViewById(R.id.tvPts)

        // Only the exact string "1" counts as success; "0", "" or null all show the failure
        // layout.
        if(status.equals("1")){
            ptsView.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.ic_share_point)
            pointsView.text = point
            // The name is uppercased with the default locale, so "ana" becomes "ANA".
            infoView.text = "Yeah,,successfully \nsent to ${userName?.uppercase(Locale.getDefault())}"
        }else{
            ptsView.visibility = View.GONE
            imageView.setImageResource(R.drawable.ic_share_point_failed)
            pointsView.text = "Oopz.."
            infoView.text = "Sorry,,your points are not enough"
        }


        // A key listener only receives events while its view has focus, so the view is made
        // focusable and focused before the listener is attached.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(BackKeyListener())

        return view
    }


}
