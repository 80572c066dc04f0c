package support;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lannebex.sports.PrivacyActivity;
import com.lannebex.sports.R;

/**
 * Shows a progress bar while the privacy page loads.
 */
public final class PrivacyWebViewClient extends WebViewClient {

    public final PrivacyActivity activity;

    public PrivacyWebViewClient(final PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        final WebView web_view = this.activity.webView;
        if (web_view != null) {
            web_view.setVisibility(0);
        }
        final ProgressBar obj = (ProgressBar) this.activity.findViewById(R.id.progressBar);
        if (obj != null) {
            obj.setVisibility(8);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        final WebView web_view = this.activity.webView;
        if (web_view != null) {
            web_view.setVisibility(8);
        }
        final ProgressBar obj = (ProgressBar) this.activity.findViewById(R.id.progressBar);
        if (obj != null) {
            obj.setVisibility(0);
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
