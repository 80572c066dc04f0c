/*
 * Drives the social tab of MainActivity against the local backend with user 1 signed in, then
 * checks what the fragment shows. The helpers wait on the main looper for a SocialFragment in the
 * frame container, read the URL its WebView loaded last, and read a row's text. Opening a post
 * replaces the list fragment with a new SocialFragment. For that reason the first test waits for a
 * fragment that differs from the one it already had.
 */
package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The social tab (MainActivity's layout_mn_social): the Instagram list, a post's page, the platform tabs. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Before
    public void setUp() {
        Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
    }

    /**
     * Passing null accepts any SocialFragment that has a view. Passing the current one waits until
     * a new fragment has replaced it. The instanceof check also rejects an empty container.
     */
    private static SocialFragment social(MainActivity main, Fragment other) {
        Host.idleUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return f instanceof SocialFragment && f != other && f.getView() != null;
        });
        return (SocialFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String loaded(SocialFragment fragment) {
        return shadowOf(fragment.getWebView()).getLastLoadedUrl();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void socialListFillsFromServerAndARowOpensThePostsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_mn_social).performClick();
        SocialFragment fragment = social(main, null);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        TextView name = fragment.getView().findViewById(R.id.tvName);
        // The three posts and the profile name come from the server asynchronously, so both must
        // be present before the checks run.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 3 && name.getText().length() > 0);
        assertEquals("Alpha Fan", name.getText().toString());

        // Robolectric lays nothing out by itself, and a RecyclerView binds no rows until it is
        // measured and laid out. The tall height lets every seeded row get a view holder, so
        // position 1, the second post, is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Training camp", text(row, R.id.tvTitle));
        assertEquals("https://social.example/instagram/p/2", text(row, R.id.tvUrl));
        assertEquals("#2024-04-28", text(row, R.id.tvDate));

        row.findViewById(R.id.layout_main).performClick();
        SocialFragment post = social(main, fragment);
        assertNotSame(fragment, post);
        Host.idleUntil(() -> "https://social.example/instagram/p/2".equals(loaded(post)));
        assertEquals(View.VISIBLE, post.getView().findViewById(R.id.layout_webview).getVisibility());
    }

    @Test
    public void platformTabLoadsItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_mn_social).performClick();
        SocialFragment fragment = social(main, null);
        // Before any tab is tapped, the fragment has already loaded the YouTube link.
        Host.idleUntil(() -> "https://social.example/youtube/lannebex".equals(loaded(fragment)));

        fragment.getView().findViewById(R.id.layout_linkedin).performClick();
        Host.idleUntil(() -> "https://social.example/linkedin/lannebex".equals(loaded(fragment)));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_webview).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.recyclerview).getVisibility());
    }
}
