/*
 * Switches NewsActivity between a loading state and a content state as its WebView navigates. When
 * a navigation starts, the WebView is hidden and the progress bar shown; a finished page reverses
 * both. The page-started and error overrides only pass through to WebViewClient.
 */
package app.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.NewsActivity;

public final class NewsWebViewClient extends WebViewClient {

    public final NewsActivity activity;

    public NewsWebViewClient(final NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView webView, final String s) {
        // Visibility 0 is VISIBLE. Both views are null-checked, so a missing view is skipped
        // instead of throwing.
        final WebView web_view = this.activity.webView;
        if (web_view != null) {
            web_view.setVisibility(0);
        }
        final ProgressBar obj = (ProgressBar) this.activity.findViewById(R.id.progressBar);
        if (obj != null) {
            // Visibility 8 is GONE, so the bar also stops taking layout space.
            obj.setVisibility(8);
        }
        super.onPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        final Uri uri = null;
        // The target URL comes from the request and is loaded into the same WebView. The UI then
        // stays in its loading state until onPageFinished runs.
        final Uri my_uri = (webResourceRequest == null) ? uri : webResourceRequest.getUrl();
        final String string = String.valueOf(my_uri);
        if (webView != null) {
            webView.loadUrl(string);
        }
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

    @Override
    public void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }
}
