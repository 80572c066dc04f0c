/*
 * Opens an in-app web page for an item chosen earlier. Its resource id and title come from the
 * temporary preferences file: the id goes into the page URL and the title fills the header. The
 * WebView gets JavaScript and DOM storage before loading. A custom client replaces the plain one
 * after the load starts. Both back routes start match history instead of just closing.
 */
package com.lannebex.sports;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiUrls;

import app.base.BaseActivity;

import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;

import support.NimoWebViewClient;

public final class NimoActivity extends BaseActivity {

    public WebView webView;
    public SharedPreferences tempPreferences;
    public boolean isLoaded = false;
    public final AlphaAnimation clickAnimation= new AlphaAnimation(5.0f, 0.1f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nimo);

        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent intent = new Intent(NimoActivity.this, ModHomeMatchesHistoryActivity.class);
                startActivity(intent);
                NimoActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        ApiUrls companion = ApiUrls.instance;

        tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
        // Missing keys give empty strings, so an absent id still loads the page with "id=" and no
        // value.
        String nemoId = String.valueOf(tempPreferences.getString("PLAYER_NEMO_RESOURCE_ID", ""));
        String nemoTitle = String.valueOf(tempPreferences.getString("PLAYER_NEMO_TITLE", ""));

        String url = "https://sportsapp.example/nimo?id=" + nemoId;
        webView = findViewById(R.id.webView);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(nemoTitle);

        // Each WebView step is guarded because findViewById returns null when the layout lacks
        // this id. In that case nothing loads, but the title still shows.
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
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null){
                webSettings.setDomStorageEnabled(true);
            }
        }

        if (webView != null) {
            webView.loadUrl(url);
        }

        if (webView != null) {
            // A WebView holds a single client. This one replaces the plain client set before
            // loading and receives callbacks from here on.
            webView.setWebViewClient(new NimoWebViewClient(NimoActivity.this));
        }
    }

    /**
     * Skips super and starts match history instead, the same as the back icon.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NimoActivity.this, ModHomeMatchesHistoryActivity.class);
        startActivity(intent);
        NimoActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
