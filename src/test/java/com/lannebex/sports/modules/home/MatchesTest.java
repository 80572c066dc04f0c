/*
 * Opens each screen reachable from the home tab against the test backend, signed in as uid 1, and
 * checks what it shows and where its taps lead. Screens take their input from keys in
 * PARAM_DATA_TEMPORARY. Each test therefore seeds those keys with putTemp before open() builds the
 * activity, and reads back with temp() what the screen wrote. row() forces a layout so
 * RecyclerView rows exist without a real window, and tap() pairs a click with the intent it
 * started. The history tests feed a saved channel page to the WebView's JavaScript callback and
 * check both the parsed rows and those posted to the server's nimo array.
 */
package com.lannebex.sports.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.lannebex.sports.DrawerActivity;
import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.NimoActivity;
import com.lannebex.sports.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the home tab opens: news, event detail, the match list, stats, lineup/upcoming and the live/history page. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /**
     * Set before each test; nimoRows() reads its nimo array under the server's lock.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
    }

    private static void putTemp(String key, String value) {
        // Written with commit(), so a screen built on the next line already sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    private static String temp(String key) {
        // An absent key reads as an empty string.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the view of row `position`. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 4000 by 4000 binds the rows the tests ask for. For a row
        // that is not laid out, findViewHolderForAdapterPosition returns null and itemView then
        // throws.
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view and returns the screen it started. */
    private static Intent tap(Activity activity, View view) {
        view.performClick();
        // Each call takes the intent off the shadow's queue; it is null if the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void newsOpensTheServersUrl() {
        // SLIDE_ID picks the news item whose url the screen loads.
        putTemp("SLIDE_ID", "2");
        NewsActivity news = open(NewsActivity.class);
        Host.idleUntil(() -> shadowOf(news.webView).getLastLoadedUrl() != null);

        String url = shadowOf(news.webView).getLastLoadedUrl();
        assertEquals("https://news.example/articles/new-pubg-signing", url);
        // The shadow WebView does not load pages, so onPageFinished is called by hand; the
        // progress bar must then be hidden.
        shadowOf(news.webView).getWebViewClient().onPageFinished(news.webView, url);
        assertEquals(View.GONE, news.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void eventDetailShowsTheEvent() {
        putTemp("EVENT_ID", "2");
        ModHomeEventDetailActivity event = open(ModHomeEventDetailActivity.class);
        // The title arriving means the event reply has been applied; the other fields are checked
        // after it.
        Host.idleUntil(() -> text(event, R.id.tvTitle).equals("Final Viewing Party"));

        assertEquals("Free", text(event, R.id.tvPrice));
        assertEquals("2031-03-14", text(event, R.id.tvDate));
        assertEquals("Bandung", text(event, R.id.tvLocation));
    }

    @Test
    public void matchListSwitchesUpcomingAndPastAndRowOpensStats() {
        putTemp("MATCHES_ID", "1");
        ModHomeMatchesDetailActivity list = open(ModHomeMatchesDetailActivity.class);
        assertEquals("match_detail", temp("FORM"));
        // The upcoming matches come first, ids 3 then 4.
        Host.idleUntil(() -> list.matches.size() == 2);
        assertEquals(3, list.matches.get(0).getId());
        assertEquals(4, list.matches.get(1).getId());

        // layout_past switches the list to past matches, 1 then 2.
        list.findViewById(R.id.layout_past).performClick();
        Host.idleUntil(() -> list.matches.size() == 2 && list.matches.get(0).getId() == 1);
        assertEquals(2, list.matches.get(1).getId());

        // Row 1 is match 2. Tapping it opens stats and stores 2 in MATCHES_ID.
        Intent stats = tap(list, row(list.recyclerView, 1).findViewById(R.id.layout_main));
        assertEquals(ModHomeMatchesStatsActivity.class.getName(), stats.getComponent().getClassName());
        assertEquals("2", temp("MATCHES_ID"));

        // a row that showed images, recycled for a match without any, shows none
        list.matches.add(new ModHomeMatchesDetailActivity.MatchItem(9, "", "A", "B", "", "", "2031-01-01", "-"));
        // A holder is created and bound by hand. Position 0 gives it a logo; position 2 is the
        // added match with empty image fields, and rebinding the same holder to it must clear all
        // three images.
        ModHomeMatchesDetailActivity.MatchesAdapter.MatchViewHolder holder =
                (ModHomeMatchesDetailActivity.MatchesAdapter.MatchViewHolder) list.adapter.createViewHolder(list.recyclerView, 0);
        list.adapter.bindViewHolder(holder, 0);
        assertNotNull(holder.getLogoImage().getDrawable());
        list.adapter.bindViewHolder(holder, 2);
        assertNull(holder.getLogoImage().getDrawable());
        assertNull(holder.getPhoto1().getDrawable());
        assertNull(holder.getPhoto2().getDrawable());
    }

    @Test
    public void statsShowTheirMatchAndTabsOpenLineupAndHistory() {
        putTemp("MATCHES_ID", "3");
        ModHomeMatchesStatsActivity stats = open(ModHomeMatchesStatsActivity.class);
        // Waits on tvName2, which the screen fills from the reply.
        Host.idleUntil(() -> text(stats, R.id.tvName2).equals("Nova Esports"));
        assertEquals("Season 20", text(stats, R.id.tvTournament));
        assertEquals(2, stats.getMatches().size()); // the game's past matches, newest first
        assertEquals("Storm Unit", stats.getMatches().get(0).getName2());

        // layout_team opens the lineup screen and layout_history opens history. Going to history
        // stores PLAYER_FORM 1, which later sends back to stats.
        assertEquals(ModHomeMatchesTeamActivity.class.getName(),
                tap(stats, stats.findViewById(R.id.layout_team)).getComponent().getClassName());
        assertEquals(ModHomeMatchesHistoryActivity.class.getName(),
                tap(stats, stats.findViewById(R.id.layout_history)).getComponent().getClassName());
        assertEquals("1", temp("PLAYER_FORM"));
    }

    @Test
    public void lineupAndUpcomingShowTheirMatchAndPlayerOpensDetail() {
        putTemp("MATCHES_ID", "3");
        ModHomeMatchesTeamActivity team = open(ModHomeMatchesTeamActivity.class);
        // Match 3 has three lineup players and one upcoming match.
        Host.idleUntil(() -> team.lineupItems.size() == 3 && team.upcomingItems.size() == 1);
        assertEquals("Lannebex ML", text(team, R.id.tvNama));
        assertEquals("Mobile Legends", text(team, R.id.tvGame));
        assertEquals("Rival Five", team.upcomingItems.get(0).getName2());
        assertEquals(2, team.upcomingItems.get(0).getDateGroup());
        assertEquals("APR", team.upcomingItems.get(0).getMonth());

        // scrolled back up, a row still compares its date with the row above it, not the last one bound
        team.upcomingItems.add(new ModHomeMatchesTeamActivity.UpcomingMatch("A", "B", "", "", "x", 2, "APR"));
        team.upcomingItems.add(new ModHomeMatchesTeamActivity.UpcomingMatch("A", "C", "", "", "y", 9, "APR"));
        RecyclerView upcoming = team.findViewById(R.id.recyclerViewUpcoming);
        // Holders are bound out of order, position 2 before position 1. The holder at position 2
        // shows 9 because its row above has 2. The holder at position 1 has the same 2 as row 0
        // and shows an empty date group.
        RecyclerView.ViewHolder third = team.upcomingAdapter.createViewHolder(upcoming, 0);
        RecyclerView.ViewHolder second = team.upcomingAdapter.createViewHolder(upcoming, 0);
        team.upcomingAdapter.bindViewHolder(third, 2);
        team.upcomingAdapter.bindViewHolder(second, 1);
        assertEquals("9", ((TextView) third.itemView.findViewById(R.id.tvDateGroup)).getText().toString());
        assertEquals("", ((TextView) second.itemView.findViewById(R.id.tvDateGroup)).getText().toString());

        RecyclerView lineup = team.findViewById(R.id.recyclerView);
        // Lineup row 1 opens team detail and stores PLAYER_ID 2 and PLAYER_DETAIL_FORM 2.
        Intent detail = tap(team, row(lineup, 1).findViewById(R.id.layout_main));
        assertEquals(ModDrawerTeamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", temp("PLAYER_ID"));
        assertEquals("2", temp("PLAYER_DETAIL_FORM"));
    }

    @Test
    public void historyPageBecomesRowsAndAddnimoCalls() throws Exception {
        ModHomeMatchesHistoryActivity history = open(ModHomeMatchesHistoryActivity.class);
        WebView page = history.nimoWebView;
        // With no player id stored, the default channel page is loaded.
        assertEquals("https://m.nimo.tv/user/10660790?origin=web&tabId=1", shadowOf(page).getLastLoadedUrl());

        // The page finishes loading; five seconds later the app reads its HTML. The app reloads the
        // page once, so it is read twice: each video still shows once.
        for (int read = 0; read < 2; read++) {
            // Each pass finishes the page, lets five seconds of looper time pass so the delayed
            // read runs, then answers its JavaScript call with the saved page.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(samplePage());
        }

        // Two reads of one page still give a single history item.
        assertEquals(1, history.getHistoryItems().size());
        ModHomeMatchesHistoryActivity.HistoryItem item = history.getHistoryItems().get(0);
        assertEquals("v-1001", item.getUrl());
        assertEquals("Finals", item.getTitle());
        // The parsed video is also posted to the server, which shows up as one row there.
        Host.idleUntil(() -> nimoRows().length() == 1);
        JSONObject sent = nimoRows().getJSONObject(0);
        assertEquals("10660790", sent.getString("playerid"));
        assertEquals("v-1001", sent.getString("url"));
        assertEquals("https://img.nimo.tv/vt/cover1.jpg", sent.getString("image"));
        assertEquals("Alpha Star", sent.getString("name"));
        assertEquals("1.2K", sent.getString("view"));
    }

    @Test
    public void historyRowOpensNimoAndLiveRowReopensHistoryForThatPlayer() throws Exception {
        ModHomeMatchesHistoryActivity history = open(ModHomeMatchesHistoryActivity.class);
        // Runs the delayed read at once instead of idling for five seconds.
        new app.web.DelayedWebViewTask(history, history.nimoWebView).run();
        shadowOf(history.nimoWebView).getLastEvaluatedJavascriptCallback().onReceiveValue(samplePage());
        Host.idleUntil(() -> history.getLineupItems().size() == 3);

        // History row 0 opens NimoActivity with the video's resource id and title stored.
        Intent nimo = tap(history, row(history.historyRecycler, 0).findViewById(R.id.layout_main));
        assertEquals(NimoActivity.class.getName(), nimo.getComponent().getClassName());
        assertEquals("v-1001", temp("PLAYER_NEMO_RESOURCE_ID"));
        assertEquals("Finals", temp("PLAYER_NEMO_TITLE"));

        // Lineup row 1 stores player id 2 and reopens the history screen.
        Intent again = tap(history, row(history.lineupRecycler, 1).findViewById(R.id.layout_main));
        assertEquals(ModHomeMatchesHistoryActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", temp("PLAYER_NEMO_ID"));
        // Built with the started intent, so the new screen loads player 2's channel.
        ModHomeMatchesHistoryActivity player = Robolectric.buildActivity(ModHomeMatchesHistoryActivity.class, again)
                .setup().get();
        assertEquals("https://m.nimo.tv/user/2?origin=web&tabId=1", shadowOf(player.nimoWebView).getLastLoadedUrl());
    }

    @Test
    public void historyBackReturnsWhereThePlayerFormSays() {
        ModHomeMatchesHistoryActivity history = open(ModHomeMatchesHistoryActivity.class);
        // PLAYER_FORM 1, 2 and 3 pick stats, drawer and main as the screen to go back to.
        String[][] cases = {{"1", ModHomeMatchesStatsActivity.class.getName()},
                {"2", DrawerActivity.class.getName()}, {"3", MainActivity.class.getName()}};
        for (String[] c : cases) {
            putTemp("PLAYER_FORM", c[0]);
            // The back icon and system back must both go to the same screen. Each check consumes
            // its start, so the next one sees only the later one.
            assertEquals(c[1], tap(history, history.findViewById(R.id.ivBack)).getComponent().getClassName());
            history.onBackPressed();
            assertEquals(c[1], shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private JSONArray nimoRows() {
        synchronized (server) {
            try {
                // Reparsing the text gives a copy detached from the server's live array. A JSON
                // error becomes unchecked, so callers such as the idleUntil lambda need not handle
                // it.
                return new JSONArray(server.data().getJSONArray("nimo").toString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A Nimo channel page as evaluateJavascript hands it over (a JSON string literal). */
    private static String samplePage() throws Exception {
        // Only the first line is read; it holds the whole page as one quoted string.
        return Files.readAllLines(Paths.get("src/test/resources/home/nimo_history_page.txt"), StandardCharsets.UTF_8).get(0);
    }
}
