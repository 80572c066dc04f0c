/*
 * Shows a news item in a WebView. On creation it reads the auth token from the permanent
 * preferences and the selected slide id from the temporary ones. It configures the WebView and
 * wires the back and drawer buttons to open MainActivity and DrawerActivity. If a slide id is
 * present, it queues a Volley request for that news id, with a TaskDispatcher as the response
 * listener. The WebView is set up here but loaded by no line of this class.
 */
package com.lannebex.sports.modules.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lannebex.sports.DrawerActivity;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;

import app.base.BaseActivity;
import datatransport.store.DeviceTypeCallback;
import kotlin.jvm.internal.Intrinsics;
import app.api.ApiUrls;
import app.sports.dispatch.TaskDispatcher;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.home.NewsRequest;
import app.net.QueueLifetime;

public final class NewsActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Auth token from the permanent preferences, read twice in onCreate.
     */
    public String mResult;
    public String mValue;
    /**
     * Selected news id from the temporary preferences; it is empty if SLIDE_ID was never stored.
     */
    public String slideId;
    /**
     * Points first at the permanent store, then the temporary one, and after onCreate it is left
     * on the permanent store again.
     */
    public SharedPreferences prefManager;
    public WebView webView;
    /**
     * One shared animation instance is reused by both header buttons.
     */
    public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0f, 0.1f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mod_news);

        ApiUrls apiUrls = ApiUrls.instance;
        SharedPreferences sharedPreferences = getSharedPreferences("PARAM_DATA_PERMANENT", 0);
        this.prefManager = sharedPreferences;
        Intrinsics.checkNotNull(sharedPreferences);
        this.mResult = sharedPreferences.getString("TOKEN", "");
        SharedPreferences sharedPreferences2 = this.prefManager;
        Intrinsics.checkNotNull(sharedPreferences2);
        sharedPreferences2.getString("UID", "");
        // prefManager is switched to the temporary store only long enough to read SLIDE_ID.
        SharedPreferences sharedPreferences3 = getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        this.prefManager = sharedPreferences3;
        Intrinsics.checkNotNull(sharedPreferences3);
        this.slideId = sharedPreferences3.getString("SLIDE_ID", "");
        WebView webView = (WebView) findViewById(R.id.webview);
        this.webView = webView;
        Intrinsics.checkNotNull(webView);
        WebSettings mWebViewSetting = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(mWebViewSetting, "mWebView!!.settings");
        mWebViewSetting.setJavaScriptEnabled(true);

        WebView webView2 = this.webView;
        Intrinsics.checkNotNull(webView2);
        // Color 0 is fully transparent, so the layout behind the page shows through.
        webView2.setBackgroundColor(0);

        WebView webView3 = this.webView;
        Intrinsics.checkNotNull(webView3);
        webView3.getSettings().setDomStorageEnabled(true);

        WebView webView4 = this.webView;
        Intrinsics.checkNotNull(webView4);
        // Stops the WebView from offering to store passwords or form input typed into the page.
        webView4.getSettings().setSavePassword(false);

        WebView webView5 = this.webView;
        Intrinsics.checkNotNull(webView5);
        webView5.getSettings().setSaveFormData(false);

        WebView webView6 = this.webView;
        Intrinsics.checkNotNull(webView6);
        webView6.getSettings().setJavaScriptEnabled(true);

        WebView webView7 = this.webView;
        Intrinsics.checkNotNull(webView7);
        webView7.getSettings().setJavaScriptEnabled(true);

        WebView webView8 = this.webView;
        Intrinsics.checkNotNull(webView8);
        webView8.getSettings().setJavaScriptEnabled(true);
        // prefManager points back at the permanent store from here on.
        SharedPreferences sharedPreferences4 = getSharedPreferences("PARAM_DATA_PERMANENT", 0);
        this.prefManager = sharedPreferences4;
        Intrinsics.checkNotNull(sharedPreferences4);
        this.mResult = sharedPreferences4.getString("TOKEN", "");
        SharedPreferences sharedPreferences5 = this.prefManager;
        Intrinsics.checkNotNull(sharedPreferences5);
        sharedPreferences5.getString("UID", "");
        ImageView ivBackButton = (ImageView) findViewById(R.id.ivBack);
        Intrinsics.checkNotNull(ivBackButton);
        // Back opens MainActivity as a new activity instead of calling finish(), so this screen
        // stays on the back stack.
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intrinsics.checkNotNull(v);
                v.startAnimation(NewsActivity.this.clickAnimation);
                Intent homeviewIntent = new Intent(NewsActivity.this, MainActivity.class);
                NewsActivity.this.startActivity(homeviewIntent);
                NewsActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        });
        ImageView ivMenuButton = (ImageView) findViewById(R.id.ivDrawer);
        Intrinsics.checkNotNull(ivMenuButton);
        ivMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intrinsics.checkNotNull(view);
                view.startAnimation(NewsActivity.this.clickAnimation);
                Intent homeviewIntent = new Intent(NewsActivity.this, DrawerActivity.class);
                NewsActivity.this.startActivity(homeviewIntent);
                NewsActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        });
        String newsId = this.slideId;
        // getString returns the "" default when SLIDE_ID is missing, so this check passes for a
        // missing key too. An empty id still sends a request whose URL ends in "id=".
        if (newsId != null) {
            Intrinsics.checkNotNullParameter(this, "c");
            Intrinsics.checkNotNullParameter(newsId, "newsid");
            RequestQueue queue = Volley.newRequestQueue(this);
            QueueLifetime.stopWhenIdle(queue);
            // For slideId "12" the URL is ApiUrls.newsUrl followed by "id=12". No separator is
            // added, so newsUrl must end ready for a query parameter.
            String url = ApiUrls.newsUrl + "id=" + newsId;
            TaskDispatcher thisref = new TaskDispatcher(this);
            DeviceTypeCallback errorListener = DeviceTypeCallback.ERROR_LOGGER_16;
            Request getRequest = new NewsRequest(this, url, thisref, errorListener);
            // Volley's DefaultRetryPolicy arguments are initial timeout in ms, max retries and
            // backoff multiplier. With 500000 ms and multiplier 1.0, the single retry waits 500000
            // + 500000 × 1.0 = 1,000,000 ms.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
            queue.add(getRequest);
        }
    }
}
