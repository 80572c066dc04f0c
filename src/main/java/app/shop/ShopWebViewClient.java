/*
 * After each finished page load, reads the page's full HTML through evaluateJavascript and passes
 * it, with the url and the shared PageState, to a new ShopPageCallback.
 */
package app.shop;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web.PageState;

/**
 * When a shop page has finished, hands its HTML to ShopPageCallback, which shows the page or the
 * no-data layout. evaluateJavascript returns the HTML as a JSON string ("<" arrives as "\u003C").
 */
public final class ShopWebViewClient extends WebViewClient {
    public final ShopFragment fragment;
    public final PageState holder;

    public ShopWebViewClient(ShopFragment fragment, PageState holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A new callback per load carries that load's url, so results of successive loads stay
        // apart.
        view.evaluateJavascript("(function() { return document.documentElement.outerHTML; })();",
                (ValueCallback) new ShopPageCallback(holder, fragment, url));
    }
}
