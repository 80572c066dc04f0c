package support;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lannebex.sports.NimoActivity;
import com.lannebex.sports.R;

/**
 * Shows a progress bar while the Nimo page loads and marks the activity loaded when it finishes.
 */
public final class NimoWebViewClient extends WebViewClient {

    public final NimoActivity activity;

    public NimoWebViewClient(final NimoActivity activity) {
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
        this.activity.isLoaded = true;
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
