/*
 * Controls page loading for the activity's appolloWebView. Following a link hides that view and
 * shows the spinner, and each finished page reverses both. The first finish also reloads the same
 * URL, guarded by the activity's pendingLoad flag.
 */
package app.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;

public final class HistoryWebViewClient extends WebViewClient {
    public final ModHomeMatchesHistoryActivity activity;

    @Override
    public void onPageFinished(WebView view, String url) {
        // This undoes what shouldOverrideUrlLoading did, so the view reappears only once loading
        // is done.
        WebView webView = activity.appolloWebView;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The page is loaded a second time only after the first finish
        if (!activity.pendingLoad) {
            view.loadUrl(url);
        }
        // The flag is set after the check, so the reload's own finish skips loading again; nothing
        // here resets it.
        activity.pendingLoad = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebView webView = activity.appolloWebView;
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        view.loadUrl(url);
        // Returning true suppresses WebView's default handling; the loadUrl above keeps navigation
        // in this view.
        return true;
    }

    public HistoryWebViewClient(ModHomeMatchesHistoryActivity activity) {
        super();
        this.activity = activity;
    }
}
