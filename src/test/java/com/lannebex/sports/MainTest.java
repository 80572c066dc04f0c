/*
 * Exercises MainActivity with the backend running and user 1 signed in. Each test builds the
 * activity, waits on the main looper with Host.idleUntil for server answers or fragment changes,
 * and then reads the fragment in the frame container or the next started intent. The FORM value in
 * PARAM_DATA_TEMPORARY, written before start, picks the first fragment. The PARAM_DATA_PERMANENT
 * login decides whether the profile request succeeds.
 */
package com.lannebex.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main shell: header from the profile, the bottom menu, the first fragment by FORM, the live button. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Context context;

    @Before
    public void setUp() {
        Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
        context = RuntimeEnvironment.getApplication();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The fragment currently shown, or null while the container is empty.
     */
    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheProfileAndTheMenuSwitchesFragments() {
        MainActivity activity = start();
        Host.idleUntil(() -> "Alpha Fan".equals(text(activity, R.id.tvUserName)));
        // The points value is read right after the name has arrived, with no wait of its own.
        assertEquals("500", text(activity, R.id.tvMyPoints));
        assertTrue(current(activity) instanceof app.home.HomeFragment);

        // taps and shown are parallel arrays. Each tap must bring up its fragment before the next
        // tap is made.
        int[] taps = {R.id.layout_mn_social, R.id.ivEvent, R.id.layout_mn_shop, R.id.layout_mn_chat, R.id.layout_mn_home};
        Class<?>[] shown = {app.social.SocialFragment.class, app.event.ModEventFragment.class,
                app.shop.ShopFragment.class, app.chat.ChatListFragment.class, app.home.HomeFragment.class};
        for (int i = 0; i < taps.length; i++) {
            activity.findViewById(taps[i]).performClick();
            Class<?> expected = shown[i];
            Host.idleUntil(() -> expected.isInstance(current(activity)));
            if (taps[i] == R.id.ivEvent) { // its name answer needs the fragment's view: let it come before leaving
                TextView name = current(activity).getView().findViewById(R.id.tvName);
                Host.idleUntil(() -> name.getText().length() > 0);
            }
        }

        // getNextStartedActivity takes the intent off the queue, so the drawer check below sees
        // only the drawer's intent.
        activity.findViewById(R.id.tvMyPoints).performClick();
        assertEquals(ModHomeProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ivDrawer).performClick();
        assertEquals(DrawerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formPicksTheFirstFragment() {
        String[] forms = {"chat_group", "spend", "point"};
        Class<?>[] shown = {app.chat.ChatListFragment.class, app.shop.ShopFragment.class,
                app.home.PointResultFragment.class};
        for (int i = 0; i < forms.length; i++) {
            // commit writes synchronously, so MainActivity reads the new FORM when it starts right
            // after.
            context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).edit().putString("FORM", forms[i]).commit();
            MainActivity activity = start();
            Class<?> expected = shown[i];
            Host.idleUntil(() -> expected.isInstance(current(activity)));
        }
        // chat_group is used once: the next start shows home again
        context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).edit().putString("FORM", "chat_group").commit();
        start();
        // The default here is null, so an empty string shows that FORM was overwritten rather than
        // removed.
        assertEquals("", context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).getString("FORM", null));
    }

    @Test
    public void withoutANetworkTheMenuKeepsTheCurrentFragment() {
        MainActivity activity = start();
        Host.idleUntil(() -> current(activity) instanceof app.home.HomeFragment);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.layout_mn_shop).performClick();
        // Idling runs anything the tap posted, so the check sees the outcome and not a pending
        // transaction.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof app.home.HomeFragment);
        assertTrue(activity.findViewById(R.id.layout_header).isShown());
    }

    @Test
    public void backGoesBackInTheShopPageFirstThenToThePreviousFragment() {
        // Dispatcher threads that are already alive are excluded, so the final wait covers only
        // those this test started.
        java.util.Set<Thread> before = Host.volleyThreads();
        MainActivity activity = start();
        Host.idleUntil(() -> current(activity) instanceof app.home.HomeFragment);
        activity.findViewById(R.id.layout_mn_shop).performClick();
        Host.idleUntil(() -> current(activity) instanceof app.shop.ShopFragment);
        WebView web = ((app.shop.ShopFragment) current(activity)).getWebView();
        // Two history entries make canGoBack true, so back goes to the WebView before it goes to
        // the fragments.
        shadowOf(web).pushEntryToHistory("https://shop.example/item/1");
        shadowOf(web).pushEntryToHistory("https://shop.example/item/2");

        activity.onBackPressed();
        // One back press calls goBack once and stays in the shop.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(current(activity) instanceof app.shop.ShopFragment);
        // The loop is bounded to five presses, so a history that never empties cannot hang the
        // test.
        for (int i = 0; i < 5 && web.canGoBack(); i++) {
            activity.onBackPressed();
        }
        // With no web history left, back returns to the previous fragment.
        activity.onBackPressed();
        Host.idleUntil(() -> current(activity) instanceof app.home.HomeFragment);
        // back from the first fragment closes the screen rather than leaving it empty
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(current(activity) instanceof app.home.HomeFragment);
        Host.idleUntilVolleyThreadsEnd(before); // the home lists' answers come within this test
    }

    @Test
    public void aProfileErrorGoesToSplashAndTheSilentReloginRenewsTheToken() {
        android.content.SharedPreferences login = context.getSharedPreferences("PARAM_DATA_PERMANENT", 0);
        // With a stale token and a wrong password, the start ends on the splash screen and the
        // token is not replaced.
        login.edit().putString("TOKEN", "stale").putString("PASSWORD", "wrong").commit();
        MainActivity activity = start();
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("stale", login.getString("TOKEN", ""));

        // With the right password, the next start stores a new token for the same UID without any
        // screen being used.
        login.edit().putString("PASSWORD", "alpha123").commit();
        start();
        Host.idleUntil(() -> !"stale".equals(login.getString("TOKEN", "")));
        assertEquals("1", login.getString("UID", ""));
    }

    @Test
    public void aTapOnTheLiveButtonOpensTheLivePageButADragOnlyMovesIt() {
        MainActivity activity = start();
        View live = activity.findViewById(R.id.btnLive);
        // Drains the intents the start queued, such as the permission request, so the checks below
        // see only the live button's intent.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission request of the start
        }
        long t = SystemClock.uptimeMillis();
        // All events share time t. Between down and up the drag moves 50 pixels across and 70
        // down.
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 80, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 80, 0));
        // A drag only moves the button and opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down and up at the same point count as a tap.
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(ModHomeMatchesHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tap also leaves PLAYER_FORM at "3".
        assertEquals("3", context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).getString("PLAYER_FORM", ""));
    }
}
