/*
 * Walks the team screen that the drawer opens: a games list whose tapped entry reloads a members
 * list, and a member tap that opens a detail screen with social links. Each test signs in as uid 1
 * against a fresh backend. It reaches ModDrawerTeamActivity by following the intent the drawer
 * starts, then polls Host.idleUntil until the asynchronous lists are filled. The text and tap
 * helpers lay a list out before reaching for a view holder by adapter position.
 */
package com.lannebex.sports.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.DrawerActivity;
import com.lannebex.sports.Host;
import com.lannebex.sports.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer's team screen: the games strip, a game's members, and a member's detail. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Before
    public void setUp() {
        // The returned server is not kept, since these tests check only the screens.
        Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
    }

    private static String text(RecyclerView list, int position, int id) {
        // measure(0, 0) passes unspecified specs, and the 4000x4000 layout leaves room for every
        // fixture row; findViewHolderForAdapterPosition returns null for a position that is not
        // laid out, which would throw here.
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        // Lays the list out the same way as text, then clicks the row's layout_main.
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_main).performClick();
    }

    private static ModDrawerTeamActivity openTeamScreen() {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Under Robolectric the drawer's tvTeam tap only records an intent, so the team screen is
        // built from that intent to receive whatever it carries.
        drawer.findViewById(R.id.tvTeam).performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        return Robolectric.buildActivity(ModDrawerTeamActivity.class, next).setup().get();
    }

    @Test
    public void teamScreenListsGamesAndTheTappedGamesMembers() {
        ModDrawerTeamActivity team = openTeamScreen();
        RecyclerView games = team.findViewById(R.id.recyclerView);
        RecyclerView members = team.findViewById(R.id.recyclerViewTeam);
        // The three games and the first load's three members must both arrive before anything is
        // read.
        Host.idleUntil(() -> games.getAdapter().getItemCount() == 3 && members.getAdapter().getItemCount() == 3);
        assertEquals("PUBG Mobile", text(games, 1, R.id.tvTitle));
        assertEquals("Raka", text(members, 0, R.id.tvTitle));

        // Tapping game 1 replaces the members with that game's two.
        tap(games, 1);
        Host.idleUntil(() -> members.getAdapter().getItemCount() == 2);
        assertEquals("Gilang", text(members, 0, R.id.tvTitle));
        assertEquals("Fragger", text(members, 1, R.id.tvSubTitle));
    }

    @Test
    public void memberOpensThePlayersDetailAndItsLinks() {
        ModDrawerTeamActivity team = openTeamScreen();
        RecyclerView members = team.findViewById(R.id.recyclerViewTeam);
        Host.idleUntil(() -> members.getAdapter().getItemCount() == 3);
        tap(members, 1);
        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(ModDrawerTeamDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped member's position, 1, is stored under PLAYER_DETAIL_FORM before the detail
        // screen starts.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                .getString("PLAYER_DETAIL_FORM", ""));

        ModDrawerTeamDetailActivity detail = Robolectric.buildActivity(ModDrawerTeamDetailActivity.class, next).setup().get();
        TextView player = detail.findViewById(R.id.tvPlayer);
        // Waits for the detail load to fill tvPlayer.
        Host.idleUntil(() -> player.getText().length() > 0);
        assertEquals("Sinta", player.getText().toString());
        assertEquals("Lannebex ML", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Mid Laner", ((TextView) detail.findViewById(R.id.tvRole)).getText().toString());

        // Sinta has no Facebook link, but an Instagram one.
        detail.findViewById(R.id.ivFb).performClick();
        // With no Facebook link the tap shows a toast and starts nothing.
        assertEquals("Facebook's url empty", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ivIg).performClick();
        // The Instagram tap starts an ACTION_VIEW intent on the stored link.
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://social.example/ig/sinta", view.getDataString());

        detail.findViewById(R.id.ivBack).performClick();
        // Back starts the team screen again rather than only finishing the detail screen.
        assertEquals(ModDrawerTeamActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
