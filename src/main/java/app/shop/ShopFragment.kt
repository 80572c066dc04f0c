/*
 * Shows the shop page in a web view while the activity's profile views are hidden, and lets the
 * back button walk back through the web view's history before the fragment gives it up. Page
 * events go to a ShopWebViewClient that gets this fragment and a fresh PageState, and
 * ShopPageCallback writes the shown page's URL back into currentUrl.
 */
package app.shop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.navigation.BackPressListener
import app.web.PageState
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R

class ShopFragment: Fragment(), BackPressListener {
    companion object {
        private const val URL_SHOP = "https://store.example/shop/"
    }

    var webView: WebView? = null

    /**
     * Empty from init until onCreateView sets the shop URL; ShopPageCallback overwrites it with
     * the loaded page's URL whenever a part is not the placeholder.
     */
    var currentUrl: String
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mod_shop, container, false)
        (view.context as MainActivity).setProfileViewsVisible(false)
        currentUrl = URL_SHOP

        val urlTemp = view.context.getSharedPreferences(
            "PARAM_DATA_TEMPORARY",
            Context.MODE_PRIVATE
        )
        val editor = urlTemp.edit()
        // Each new view clears FORM in the temporary preferences, and commit writes it before the
        // page starts loading.
        editor.putString("FORM", "")
        editor.commit()

        webView = view.findViewById(R.id.webView)

        val holder = PageState()

        webView?.settings?.javaScriptEnabled = true

        webView?.webViewClient = WebViewClient()
        webView?.loadUrl(currentUrl)
        // loadUrl returns before the page loads, so the ShopWebViewClient set here is the client
        // in place when the load reports back.
        webView?.webViewClient = ShopWebViewClient(this, holder)

        return view
    }

    init {
        AlphaAnimation(5f, 0.1f)
        currentUrl = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Returns true only when the web view had history to step back through; webView!! requires
     * that onCreateView has already run.
     */
    override fun onBackPressed(): Boolean {
        if(webView!!.canGoBack()){
            webView!!.goBack()
            return true
        }
        return false
    }
}
