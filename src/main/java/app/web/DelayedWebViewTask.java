/*
 * When run, asks the stored web view for its document's outer HTML and hands the result to a new
 * MatchesHistoryParser for the stored activity.
 */
package app.web;

import android.webkit.WebView;

import app.home.MatchesHistoryParser;

import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;

/**
 * Posted by HistoryScriptWebViewClient once the page has had time to render: asks the web view for
 * the page's HTML and hands it to MatchesHistoryParser. evaluateJavascript delivers the value as
 * a JSON string literal (quotes as \" and '<' as \u003C), which is the form the parser reads.
 */
public final class DelayedWebViewTask implements Runnable {

    public final ModHomeMatchesHistoryActivity activity;
    public final WebView webView;

    public DelayedWebViewTask(ModHomeMatchesHistoryActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void run() {
        // evaluateJavascript returns at once; the page's HTML reaches the parser later through its
        // ValueCallback, on the main thread.
        webView.evaluateJavascript("(function() { return document.documentElement.outerHTML; })();",
                new MatchesHistoryParser(activity));
    }
}
