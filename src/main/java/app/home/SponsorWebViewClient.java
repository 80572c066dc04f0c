/*
 * WebViewClient for the sponsor page that switches between a progress bar and the WebView while
 * pages load. A link click hides the WebView, shows the progress bar and loads the URL in the same
 * view. When a page finishes, a script hides parts of the page, the WebView reappears, the bar is
 * hidden and the URL is saved in the activity's sponsorUrl.
 */
package app.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModDrawerSponsorActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Feature: home.sponsor.webview_client (sponsor)
 * Behavior: inject JavaScript to hide footer/header/CTA, toggle progress UI, remember the loaded URL
 * Tags: UI_EVENT, WEBVIEW
 */
public final class SponsorWebViewClient extends WebViewClient {
    public final ModDrawerSponsorActivity activity;

    public SponsorWebViewClient(ModDrawerSponsorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // Each statement takes the first footer, the first header or the cta-sponsor element. If
        // one is absent, the script stops there and later statements, including the -200px margin
        // shift, do not run.
        view.loadUrl("javascript:var footer = document.getElementsByTagName('footer')[0].style.display='none';javascript:var header = document.getElementsByTagName('header')[0].style.display='none';javascript:var cta = document.getElementById('cta-sponsor').style.display='none';javascript:var sponsor = document.body.style.marginTop = '-200px';");
        WebView webView = this.activity.webView;
        if (webView != null) {
            webView.setVisibility(0);
        }
        ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.progressBar);
        if (progressBar != null) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            progressBar.setVisibility(8);
        }
        this.activity.sponsorUrl = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        WebView webView = this.activity.webView;
        if (webView != null) {
            webView.setVisibility(8);
        }
        ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(0);
        }
        view.loadUrl(url);
        // Returning true tells the WebView the navigation is handled, since loadUrl has already
        // been called on it.
        return true;
    }
}
