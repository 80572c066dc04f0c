/*
 * Checks the shop fragment that MainActivity opens from its shop menu item or from FORM=spend. The
 * tests play the web side by hand: they call the WebView client's onPageFinished, then answer the
 * JavaScript evaluation it made with a page's HTML. From that HTML the fragment decides whether to
 * show the page or its no-data layout. Host prepares the server side and user 1 before each test.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The shop (MainActivity's layout_mn_shop, or FORM=spend from the profile): its web page or the no-data layout. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static final String SHOP = "https://store.example/shop/";

    @Before
    public void setUp() {
        Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
    }

    private static ShopFragment shop(MainActivity main) {
        // The shop fragment is put into frame_container asynchronously, so shop waits for it.
        Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ShopFragment);
        return (ShopFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The page finishes and hands its HTML (JSON-escaped, as evaluateJavascript returns it) to the app. */
    private static void pageLoaded(ShopFragment fragment, String html) {
        ShadowWebView web = shadowOf(fragment.getWebView());
        // Confirms the fragment loaded the shop address before the page is reported finished.
        assertEquals(SHOP, web.getLastLoadedUrl());
        // Calls the client the way the WebView would, which starts the JavaScript evaluation whose
        // callback the next line answers.
        web.getWebViewClient().onPageFinished(fragment.getWebView(), SHOP);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(html);
    }

    @Test
    public void shopShowsItsPageAndBackWalksItsHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_mn_shop).performClick();
        ShopFragment fragment = shop(main);
        // The heading Jerseys is not the shop's host name, so the fragment treats this as a real
        // page.
        pageLoaded(fragment, "\"\\u003Chtml>\\u003Cdiv class=\\\"container-domain\\\">\\u003Ch1>Jerseys\\u003C/h1>\\u003C/div>\\u003C/html>\"");

        View view = fragment.getView();
        assertEquals(View.VISIBLE, fragment.getWebView().getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_no_data).getVisibility());

        // A link followed inside the shop: back walks the page's history first, and stays in the shop.
        shadowOf(fragment.getWebView()).pushEntryToHistory(SHOP);
        shadowOf(fragment.getWebView()).pushEntryToHistory(SHOP + "item/1");
        main.onBackPressed();
        // Back led to exactly one goBack call, and the same fragment is still in frame_container.
        assertEquals(1, shadowOf(fragment.getWebView()).getGoBackInvocations());
        assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    @Test
    public void blockedPageFromTheProfilesSpendShowsNoData() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                .edit().putString("FORM", "spend").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopFragment fragment = shop(main);
        // Here the heading is the shop's own host name, which the fragment treats as a page with
        // no data.
        pageLoaded(fragment, "\"\\u003Chtml>\\u003Cdiv class=\\\"container-domain\\\">\\u003Ch1>store.example\\u003C/h1>\\u003C/div>\\u003C/html>\"");

        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals(View.GONE, fragment.getWebView().getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
        // The fragment clears FORM after using it, so it is not acted on again.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                .getString("FORM", null));

        // the page's text can come after the user has left the shop: there is no view left to change
        java.util.Set<Thread> before = Host.volleyThreads();
        // Leaving for the home tab destroys the shop's view, and the home tab starts requests of
        // its own.
        main.findViewById(R.id.layout_mn_home).performClick();
        Host.idleUntil(() -> fragment.getView() == null);
        // A late callback on the viewless fragment must not throw; if it does, the test fails.
        new ShopPageCallback(new app.web.PageState(), fragment, SHOP).onReceiveValue("\"\\u003Ch1>store.example\\u003C/h1>\"");
        Host.idleUntilVolleyThreadsEnd(before); // the home lists' answers come within this test
    }
}
