/*
 * Drawer screen that shows a sponsor web page in a WebView with JavaScript enabled. Both the back
 * arrow and the system back button read sponsorUrl. If it contains "sponsor-page" they start
 * DrawerActivity; otherwise they reload the sponsor page in the WebView. onCreate sets sponsorUrl
 * to the sponsor page before the first load and finally attaches a SponsorWebViewClient that is
 * given this activity.
 */
package com.lannebex.sports.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannebex.sports.DrawerActivity;
import com.lannebex.sports.R;

import app.home.SponsorWebViewClient;

import kotlin.text.StringsKt;

public final class ModDrawerSponsorActivity extends AppCompatActivity {
    public WebView webView;
    public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0f, 0.1f);
    /**
     * Starts empty and is set in onCreate. The field is public, so any code holding this activity
     * can change it and so switch which back branch runs.
     */
    public String sponsorUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_sponsor);
        this.webView = (WebView) findViewById(R.id.webView);
        this.sponsorUrl = "https://club.example/sponsor-page/";
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(ModDrawerSponsorActivity.this.clickAnimation);
                String currentUrl = ModDrawerSponsorActivity.this.sponsorUrl;
                // On the sponsor page go back to the drawer, elsewhere return to the sponsor page.
                if (StringsKt.contains(currentUrl, "sponsor-page", false)) {
                    Intent intent = new Intent(ModDrawerSponsorActivity.this, DrawerActivity.class);
                    ModDrawerSponsorActivity.this.startActivity(intent);
                    ModDrawerSponsorActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    return;
                }
                WebView webView = ModDrawerSponsorActivity.this.webView;
                if (webView != null) {
                    // Loading the page does not change sponsorUrl anywhere in this class.
                    webView.loadUrl("https://club.example/sponsor-page/");
                }
            }
        });
        WebView viewForSettings = this.webView;
        if (viewForSettings != null) {
            WebSettings webSettings = viewForSettings.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
            }
        }
        WebView viewForClient = this.webView;
        if (viewForClient != null) {
            // Only the last setWebViewClient call stays in effect, and SponsorWebViewClient is set
            // a few lines below.
            viewForClient.setWebViewClient(new WebViewClient());
        }
        WebView viewForUrl = this.webView;
        if (viewForUrl != null) {
            viewForUrl.loadUrl(this.sponsorUrl);
        }
        WebView viewForSponsorClient = this.webView;
        if (viewForSponsorClient != null) {
            viewForSponsorClient.setWebViewClient(new SponsorWebViewClient(this));
        }
    }

    @Override
    public void onBackPressed() {
        String currentUrl = this.sponsorUrl;
        // Same check as the back arrow, so both back paths always choose the same target for a
        // given sponsorUrl.
        if (StringsKt.contains(currentUrl, "sponsor-page", false)) {
            startActivity(new Intent(this, DrawerActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            return;
        }
        WebView webView = this.webView;
        // findViewById returns null when the layout has no R.id.webView, and then back does
        // nothing.
        if (webView != null) {
            webView.loadUrl("https://club.example/sponsor-page/");
        }
    }
}
