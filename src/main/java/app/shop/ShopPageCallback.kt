package app.shop

import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.web.PageState
import com.lannebex.sports.R

/**
 * Handles the result of a JavaScript evaluation. The value must be a String, or the cast throws.
 */
class ShopPageCallback(val holder: PageState, val fragment: ShopFragment, val url: String): ValueCallback<Any?> {

    override fun onReceiveValue(value: Any?) {
        // A result that comes after the user has left the shop has no view left to update.
        if (fragment.view == null) return
        val state = holder
        val shopFragment = fragment
        val pageUrl = url
        val parts = (value as String).split("container-domain").toTypedArray()
        if (parts.size > 0) {
            // A blocked part ends the loop, so blocked holds whether any part is the placeholder
            // and the web view stays hidden.
            for (part in parts) {
                Log.d("dsfsdfs", "sdfdsf-2:" + part)
                // A part holding the placeholder heading means the shop has nothing to show
                state.blocked = part.contains("\\u003Ch1>store.example\\u003C/h1>")

                if (state.blocked) {
                    shopFragment.webView?.visibility = View.GONE
                    (shopFragment.view?.findViewById<View>(R.id.layout_no_data) as RelativeLayout).visibility = View.VISIBLE
                    shopFragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    break
                } else {
                    shopFragment.webView?.visibility = View.VISIBLE
                    shopFragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    shopFragment.currentUrl = pageUrl
                }
            }

        } else {
            shopFragment.webView?.visibility = View.VISIBLE
            shopFragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            shopFragment.currentUrl = pageUrl
        }
    }

}
