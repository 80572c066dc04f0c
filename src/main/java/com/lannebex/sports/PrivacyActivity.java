/*
 * Shows the privacy page from a fixed URL in a WebView with JavaScript enabled. The back icon
 * returns to the drawer screen.
 */
package com.lannebex.sports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.base.BaseActivity;

import support.PrivacyWebViewClient;

public final class PrivacyActivity extends BaseActivity {

    public WebView webView;
    /**
     * Starts empty and is set to the fixed address in onCreate before loading.
     */
    public String url = "";
    public final AlphaAnimation clickAnimation= new AlphaAnimation(5.0f, 0.1f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                // Starts the drawer screen rather than finishing this one. This class does not
                // override onBackPressed.
                Intent intent = new Intent(PrivacyActivity.this, DrawerActivity.class);
                startActivity(intent);
                PrivacyActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        url = "https://sportsapp.example/privacy";
        webView = findViewById(R.id.webView);

        // Each step is skipped when the layout has no webView, which leaves the page area empty.
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null){
                webSettings.setJavaScriptEnabled(true);
            }
        }

        if (webView != null) {
            webView.setWebViewClient(new WebViewClient());
        }

        if (webView != null) {
            webView.loadUrl(url);
        }

        if (webView != null) {
            // Installed after loadUrl and replaces the plain client. DOM storage is not enabled
            // here, unlike the Nimo page.
            webView.setWebViewClient(new PrivacyWebViewClient(PrivacyActivity.this));
        }
    }
}
