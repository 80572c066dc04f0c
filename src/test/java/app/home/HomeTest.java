/*
 * Checks MainActivity's home tab as user 1. Its slide, event and match lists fill from the server,
 * and tapping a row stores that row's id in PARAM_DATA_TEMPORARY and starts the matching detail
 * screen. A second test builds MainActivity with FORM=point to check the point-transfer result for
 * both statuses. temp reads one of those stored values, and tap lays a list out and clicks one
 * row.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModHomeEventDetailActivity;
import com.lannebex.sports.modules.home.ModHomeMatchesDetailActivity;
import com.lannebex.sports.modules.home.NewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab (MainActivity's default fragment) and the result page of a point transfer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
    }

    private static String temp(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /** Taps row `position` of the list and returns the screen it opened. */
    private static Intent tap(MainActivity main, RecyclerView list, int position) {
        // Without a measure and layout the list binds no holders, and
        // findViewHolderForAdapterPosition returns null for any unbound row.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.layout_main).performClick();
        // Taken straight after the click with no waiting, so the row has to start its screen
        // synchronously.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeListsFillFromServerAndRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView slides = main.findViewById(R.id.recyclerView);
        RecyclerView events = main.findViewById(R.id.recyclerViewEvent);
        RecyclerView matches = main.findViewById(R.id.recyclerViewMatches);
        // The slide, event and match lists hold 3, 3 and 7 items once all three replies are in.
        Host.idleUntil(() -> slides.getAdapter().getItemCount() == 3 && events.getAdapter().getItemCount() == 3
                && matches.getAdapter().getItemCount() == 7);

        // Positions are zero-based while ids start at 1: slide position 1 is id 2, event position
        // 2 is id 3, and match position 0 is id 1.
        assertEquals(NewsActivity.class.getName(), tap(main, slides, 1).getComponent().getClassName());
        assertEquals("2", temp("SLIDE_ID"));
        assertEquals(ModHomeEventDetailActivity.class.getName(), tap(main, events, 2).getComponent().getClassName());
        assertEquals("3", temp("EVENT_ID"));
        assertEquals(ModHomeMatchesDetailActivity.class.getName(), tap(main, matches, 0).getComponent().getClassName());
        assertEquals("1", temp("MATCHES_ID"));
    }

    private static TextView pointResult(String status) {
        // Writes the whole result before the activity is built, since MainActivity reads it while
        // starting.
        RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE).edit()
                .putString("FORM", "point").putString("POINT_RECEIVER_NAME", "Bravo")
                .putString("POINT_RECEIVER_POINT", "50").putString("POINT_RECEIVER_STATUS", status).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity clears FORM once it has used it, so the result is not shown again on a
        // later start.
        assertEquals("", temp("FORM"));
        // Status 1 shows the points label and the amount 50; any other status hides the label and
        // shows Oopz.. in its place.
        assertEquals("1".equals(status) ? View.VISIBLE : View.GONE, main.findViewById(R.id.tvPts).getVisibility());
        assertEquals("1".equals(status) ? "50" : "Oopz..", ((TextView) main.findViewById(R.id.tvPoints)).getText().toString());
        return main.findViewById(R.id.tvInfo);
    }

    @Test
    public void pointResultShowsSuccessAndFailure() {
        // The success text shows the receiver's name in upper case: Bravo becomes BRAVO.
        assertEquals("Yeah,,successfully \nsent to BRAVO", pointResult("1").getText().toString());
        // Each call builds a new MainActivity, so the two results don't affect each other.
        assertEquals("Sorry,,your points are not enough", pointResult("0").getText().toString());
    }
}
