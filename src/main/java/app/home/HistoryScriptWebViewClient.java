/*
 * Drives a web view on the match history screen. When a page finishes, it injects script that
 * restyles the page and queues a delayed task for five seconds later. On the first finish it also
 * reloads the same URL, guarded by the activity's pendingRefresh flag. Link clicks stay in this
 * view while the activity's nimoWebView is hidden and progressBar1 is shown.
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;
import app.web.DelayedWebViewTask;

public final class HistoryScriptWebViewClient extends WebViewClient {
    public static final int DEFAULT_FLAGS = 0;
    public final ModHomeMatchesHistoryActivity activity;

    @Override
    public void onPageFinished(WebView view, String url) {
        // Hide the site's header and navigation and use a black background
        view.loadUrl("javascript:var section = document.getElementsByClassName('blocks_header')[0].style.display='none';javascript:var nav = document.getElementsByClassName('top-nav')[0].style.display='none';javascript:var body = document.body.style.backgroundColor = 'black';");
        (new Handler()).postDelayed(new DelayedWebViewTask(this.activity, view), 5000L);
        // The page is loaded a second time only after the first finish
        if (!activity.pendingRefresh) {
            view.loadUrl(url);
        }
        // The flag is set after the check, so the reload's own finish sees true and does not
        // reload again; nothing here clears it.
        activity.pendingRefresh = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebView webView = this.activity.nimoWebView;
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.progressBar1);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        view.loadUrl(url);
        // Returning true stops WebView's default handling; the loadUrl above is what loads the
        // link in this view.
        return true;
    }

    public HistoryScriptWebViewClient(ModHomeMatchesHistoryActivity activity) {
        super();
        this.activity = activity;
    }
}
