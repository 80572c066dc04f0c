/*
 * Checks the drawer screen and the screens it leads to, with the backend running and user 1 signed
 * in. Most tests start an activity, tap a view and read the component of the next intent that
 * activity started. They then build the following screen from that intent, so it receives the same
 * extras. Navigation state travels through the PARAM_DATA_TEMPORARY preferences, where FORM
 * chooses where back goes. Web pages are driven by calling the shadow WebView client's
 * onPageFinished directly.
 */
package com.lannebex.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannebex.sports.modules.home.ModDrawerAboutActivity;
import com.lannebex.sports.modules.home.ModDrawerSettingActivity;
import com.lannebex.sports.modules.home.ModDrawerSettingLanguageActivity;
import com.lannebex.sports.modules.home.ModDrawerSettingNotificationActivity;
import com.lannebex.sports.modules.home.ModDrawerSponsorActivity;
import com.lannebex.sports.modules.home.ModDrawerTeamActivity;
import com.lannebex.sports.modules.home.ModHomeMatchesDetailActivity;
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer, its rows, its web pages and the sign-out of its settings page. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The application context, whose shared preferences are the same files the activities read and
     * write.
     */
    private Context context;

    @Before
    public void setUp() {
        Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
        context = RuntimeEnvironment.getApplication();
    }

    /** The screen the activity started last (the permission request of MainActivity aside). */
    private static Intent next(Activity activity) {
        // Intents without a component, such as MainActivity's permission request, are skipped. The
        // result is null when no named intent is left, and nextName then throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static String nextName(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private static DrawerActivity openDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivDrawer).performClick();
        // Building the drawer from the intent MainActivity started keeps any extras MainActivity
        // put there.
        return Robolectric.buildActivity(DrawerActivity.class, next(main)).setup().get();
    }

    @Test
    public void drawerShowsTheProfileAndEachRowOpensItsScreen() {
        DrawerActivity drawer = openDrawer();
        // The name arrives with the profile answer, so the check waits for it instead of reading
        // it once.
        Host.idleUntil(() -> "Alpha Fan".equals(((TextView) drawer.findViewById(R.id.tvName)).getText().toString()));

        int[] rows = {R.id.tvTeam, R.id.layout_live, R.id.layout_privacy, R.id.layout_fan_ranking,
                R.id.layout_setting, R.id.layout_sponsor, R.id.layout_about};
        Class<?>[] opened = {ModDrawerTeamActivity.class, ModHomeMatchesHistoryActivity.class, PrivacyActivity.class,
                ModHomeProfileActivity.class, ModDrawerSettingActivity.class, ModDrawerSponsorActivity.class,
                ModDrawerAboutActivity.class};
        // rows and opened are parallel arrays: the tap at index i must start opened[i]. nextName
        // takes that intent off the queue, so each round sees only its own screen.
        for (int i = 0; i < rows.length; i++) {
            drawer.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), nextName(drawer));
        }
        // After every row has been tapped, PLAYER_FORM holds "2".
        assertEquals("2", context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).getString("PLAYER_FORM", ""));
    }

    @Test
    public void backGoesWhereFormSays() {
        DrawerActivity drawer = openDrawer();
        // With no FORM stored, back leads to MainActivity.
        drawer.findViewById(R.id.ivBack).performClick();
        assertEquals(MainActivity.class.getName(), nextName(drawer));

        context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).edit().putString("FORM", "match_detail").commit();
        // FORM match_detail sends back to the match detail screen instead, and the drawer does not
        // finish.
        drawer.onBackPressed();
        assertEquals(ModHomeMatchesDetailActivity.class.getName(), nextName(drawer));
        assertFalse(drawer.isFinishing());
    }

    @Test
    public void signOutClearsTheLoginAndReturnsToSplash() {
        DrawerActivity drawer = openDrawer();
        drawer.findViewById(R.id.layout_setting).performClick();
        ModDrawerSettingActivity settings =
                Robolectric.buildActivity(ModDrawerSettingActivity.class, next(drawer)).setup().get();

        SharedPreferences login = context.getSharedPreferences("PARAM_DATA_PERMANENT", 0);
        settings.findViewById(R.id.layout_sign_out).performClick();
        // This is the dialog the sign-out row opened. A later tap opens a new dialog, so it is
        // fetched again below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_no).performClick();
        assertFalse(dialog.isShowing());
        // Answering No leaves the stored login untouched.
        assertEquals("1", login.getString("UID", ""));

        settings.findViewById(R.id.layout_sign_out).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit this application ?", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.layout_yes).performClick();

        // Answering Yes empties the permanent preferences entirely, not only UID, and moves to the
        // splash screen.
        assertTrue(login.getAll().isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals(SplashActivity.class.getName(), nextName(settings));
    }

    @Test
    public void settingsAndAboutPagesGoBackWhereTheyCameFrom() {
        // The settings screen is built without an intent, as if it were opened directly.
        ModDrawerSettingActivity settings = Robolectric.buildActivity(ModDrawerSettingActivity.class).setup().get();
        int[] rows = {R.id.layout_push_notification, R.id.layout_language};
        Class<?>[] opened = {ModDrawerSettingNotificationActivity.class, ModDrawerSettingLanguageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent intent = next(settings);
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            // asSubclass turns the Class<?> into the Activity subclass that buildActivity needs.
            // The sub-page is built from the intent the settings screen started.
            Activity page = Robolectric.buildActivity(opened[i].asSubclass(Activity.class), intent).setup().get();
            page.findViewById(R.id.ivBack).performClick();
            assertEquals(ModDrawerSettingActivity.class.getName(), nextName(page));
        }
        settings.findViewById(R.id.ivBack).performClick();
        assertEquals(DrawerActivity.class.getName(), nextName(settings));

        ModDrawerAboutActivity about = Robolectric.buildActivity(ModDrawerAboutActivity.class).setup().get();
        about.onBackPressed();
        assertEquals(DrawerActivity.class.getName(), nextName(about));
        // Back from About starts the drawer without finishing About.
        assertFalse(about.isFinishing());
    }

    @Test
    public void sponsorBackReturnsToTheSponsorPageThenToTheDrawer() {
        ModDrawerSponsorActivity sponsor = Robolectric.buildActivity(ModDrawerSponsorActivity.class).setup().get();
        WebView web = sponsor.findViewById(R.id.webView);
        assertEquals("https://club.example/sponsor-page/", shadowOf(web).getLastLoadedUrl());

        // the page's link leads elsewhere: back reloads the sponsor page
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://club.example/news/1");
        // Finishing a different address marks it as the page shown. Back then reloads the sponsor
        // page and starts no screen.
        sponsor.findViewById(R.id.ivBack).performClick();
        assertNull(shadowOf(sponsor).getNextStartedActivity());
        assertEquals("https://club.example/sponsor-page/", shadowOf(web).getLastLoadedUrl());

        // Once the sponsor page itself has finished loading, back leaves for the drawer.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://club.example/sponsor-page/");
        sponsor.onBackPressed();
        assertEquals(DrawerActivity.class.getName(), nextName(sponsor));
    }

    @Test
    public void privacyAndNimoPagesLoadTheirAddressAndGoBack() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.webView);
        assertEquals("https://sportsapp.example/privacy", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://sportsapp.example/privacy");
        // A finished page hides the progress bar.
        assertFalse(privacy.findViewById(R.id.progressBar).isShown());
        privacy.findViewById(R.id.ivBack).performClick();
        assertEquals(DrawerActivity.class.getName(), nextName(privacy));

        // These keys must be stored before NimoActivity is built, because it shows their values
        // once it starts.
        context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).edit()
                .putString("PLAYER_NEMO_RESOURCE_ID", "10660790").putString("PLAYER_NEMO_TITLE", "Live cup").commit();
        NimoActivity nimo = Robolectric.buildActivity(NimoActivity.class).setup().get();
        web = nimo.findViewById(R.id.webView);
        // The stored id appears as the id parameter of the page address.
        assertEquals("https://sportsapp.example/nimo?id=10660790", shadowOf(web).getLastLoadedUrl());
        assertEquals("Live cup", ((TextView) nimo.findViewById(R.id.tvTitle)).getText().toString());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://sportsapp.example/nimo?id=10660790");
        // isLoaded is set by the finished page. Back then returns to the match history.
        assertTrue(nimo.isLoaded);
        nimo.onBackPressed();
        assertEquals(ModHomeMatchesHistoryActivity.class.getName(), nextName(nimo));
    }
}
