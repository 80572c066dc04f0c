/*
 * Switches between a web view and the activity's progressBar. When the WebView asks about a
 * navigation, the page is hidden and the bar shown; when a page finishes, the reverse happens. The
 * bar is looked up in the activity on every call, so a layout without it simply skips that step.
 */
package support;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lannebex.sports.R;

/**
 * Shows a progress bar while the privacy page (and, through NimoWebViewClient, the Nimo page)
 * loads.
 */
public class PrivacyWebViewClient extends WebViewClient {

    public final Activity activity;

    public PrivacyWebViewClient(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        webView.setVisibility(0);
        final ProgressBar obj = (ProgressBar) this.activity.findViewById(R.id.progressBar);
        if (obj != null) {
            obj.setVisibility(8);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        webView.setVisibility(8);
        final ProgressBar obj = (ProgressBar) this.activity.findViewById(R.id.progressBar);
        if (obj != null) {
            obj.setVisibility(0);
        }
        // The default WebViewClient returns false, so the WebView still loads the URL itself after
        // the bar is shown.
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
