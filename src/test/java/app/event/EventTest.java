/*
 * Opens MainActivity's event tab as user 2 and checks that its rank, prize and achievement lists
 * and its name field fill with that user's data. Each list is read only after its adapter has the
 * expected count, because the data arrives asynchronously.
 */
package app.event;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The event tab (MainActivity's ivEvent): rank ladder, prizes, achievements and the user's name. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Before
    public void setUp() {
        Host.backend();
        Host.signIn(2, "bravo@example.com", "bravo123");
    }

    /** The tvId texts of the list's rows, in order. */
    private static List<String> ids(RecyclerView list) {
        // An unconstrained measure followed by a large layout makes the list bind a view holder
        // for every row. A row left outside these bounds would give a null holder and throw.
        list.measure(0, 0);
        list.layout(0, 0, 8000, 1000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ids.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvId)).getText().toString());
        }
        return ids;
    }

    @Test
    public void eventTabFillsItsThreeListsAndTheUsersName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivEvent).performClick();
        // The tab's fragment is put into frame_container asynchronously, so the test waits for it.
        Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ModEventFragment);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        View view = fragment.getView();
        RecyclerView rank = view.findViewById(R.id.recyclerView);
        RecyclerView prizes = view.findViewById(R.id.recyclerViewPrizes);
        RecyclerView achievements = view.findViewById(R.id.recyclerViewAchievement);
        TextView name = view.findViewById(R.id.tvName);
        // All four conditions are waited for together, because each comes from its own reply.
        Host.idleUntil(() -> rank.getAdapter().getItemCount() == 2 && prizes.getAdapter().getItemCount() == 3
                && achievements.getAdapter().getItemCount() == 1 && name.getText().length() > 0);

        // The lists and the name are the signed-in user's (bravo: 120 points = levels 1-2, achievement 1).
        assertEquals(List.of("1", "2"), ids(rank));
        assertEquals(List.of("1", "2", "3"), ids(prizes));
        assertEquals(List.of("1"), ids(achievements));
        assertEquals("Bravo Fan", name.getText().toString());
        // MainActivity's own user-name view is hidden while this tab is showing.
        assertEquals(View.GONE, main.findViewById(R.id.tvUserName).getVisibility());
    }
}
