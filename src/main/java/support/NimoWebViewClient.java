/*
 * Extends PrivacyWebViewClient so the NimoActivity's page gets the same progress-bar handling.
 */
package support;

import android.webkit.WebView;

import com.lannebex.sports.NimoActivity;

/**
 * The privacy page's client for the Nimo page, which also marks the activity loaded when the
 * page finishes.
 */
public final class NimoWebViewClient extends PrivacyWebViewClient {

    public final NimoActivity nimoActivity;

    public NimoWebViewClient(final NimoActivity activity) {
        super(activity);
        this.nimoActivity = activity;
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        // Set before the parent's handling, so the flag is already true by the time the web view
        // is made visible.
        this.nimoActivity.isLoaded = true;
        super.onPageFinished(webView, url);
    }
}
