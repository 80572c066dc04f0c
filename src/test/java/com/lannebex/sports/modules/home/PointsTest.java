/*
 * Drives the points screens end to end under Robolectric, then checks both the UI and the
 * backend's JSON data from Host.backend(). A send starts on ModHomeProfileActivity, and its send
 * dialog gets its receiver in one of two ways. Either a ResultsFragment sheet picks it, which
 * relaunches the profile screen with the receiver filled in, or a participant string is written to
 * shared preferences before the screen is built. Confirming hands off to MainActivity, whose
 * tvInfo reports the outcome. Balances and transfers are read straight from server.data() under
 * the server's lock, and the fixture's starting values (Alpha 500, Bravo 120, three transfers)
 * carry the arithmetic.
 */
package com.lannebex.sports.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.ResultsFragment;
import backend.BackendServer;

/** Points: sending to a picked receiver, the refusals, and claiming a received transfer. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Set fresh before each test; point and the transfer checks lock on this object whenever they
     * read its data.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Host.backend();
    }

    @Test
    public void sendingToAPickedReceiverMovesTheBalanceAndShowsSuccess() throws Exception {
        Host.signIn(1, "alpha@example.com", "alpha123");
        ModHomeProfileActivity profile = Robolectric.buildActivity(ModHomeProfileActivity.class).setup().get();
        profile.findViewById(R.id.layout_send).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        // Tapping the receiver field, not typing in it, is what opens the receiver sheet awaited
        // next.
        send.findViewById(R.id.etFriend).performClick();

        // sheet returns null until the fragment's view exists, so this polls until the sheet is
        // shown and its receivers hold three entries.
        Host.idleUntil(() -> sheet(profile) != null && sheet(profile).receivers.size() == 3);
        ResultsFragment sheet = sheet(profile);
        RecyclerView list = sheet.getView().findViewById(R.id.recyclerView);
        // A row exists only after row lays the list out, so it is polled rather than read once.
        Host.idleUntil(() -> row(list, "Bravo Fan") != null);
        row(list, "Bravo Fan").findViewById(R.id.layout_main).performClick();
        // Picking a row closes the sheet; only then is the relaunch intent checked.
        Host.idleUntil(() -> !sheet.isAdded());

        // The pick comes back as a new launch of ModHomeProfileActivity, and building a second
        // instance from that intent is what shows the send dialog with the receiver already filled
        // in.
        Intent reopen = shadowOf(profile).getNextStartedActivity();
        assertEquals(ModHomeProfileActivity.class.getName(), reopen.getComponent().getClassName());
        ModHomeProfileActivity picked = Robolectric.buildActivity(ModHomeProfileActivity.class, reopen).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bravo Fan", ((EditText) dialog.findViewById(R.id.etFriend)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etPoint)).setText("100");
        dialog.findViewById(R.id.layout_yes).performClick();

        // Worked numbers: Alpha goes from 500 - 100 = 400 and Bravo from 120 + 100 = 220.
        Intent result = waitForStart(picked);
        assertEquals(MainActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(400, point(1));
        assertEquals(220, point(2));
        Activity main = Robolectric.buildActivity(MainActivity.class, result).setup().get();
        Host.idleUntil(() -> main.findViewById(R.id.tvInfo) != null);
        // The receiver's name appears upper-cased in the success text.
        assertEquals("Yeah,,successfully \nsent to BRAVO FAN",
                ((TextView) main.findViewById(R.id.tvInfo)).getText().toString());
        // tvPoints shows the amount sent, 100, not Alpha's new balance of 400.
        assertEquals("100", ((TextView) main.findViewById(R.id.tvPoints)).getText().toString());
    }

    @Test
    public void sendingMoreThanTheBalanceShowsTheFailure() throws Exception {
        Host.signIn(2, "bravo@example.com", "bravo123");
        // Sets the receiver directly, so the profile screen opens with the send dialog already up
        // and no sheet is involved.
        pickReceiver("[1, Alpha Fan]");
        ModHomeProfileActivity profile = Robolectric.buildActivity(ModHomeProfileActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPoint)).setText("500");
        dialog.findViewById(R.id.layout_yes).performClick();

        Intent result = waitForStart(profile);
        // Bravo holds 120, so a send of 500 is refused and neither balance moves.
        assertEquals(120, point(2));
        assertEquals(500, point(1));
        Activity main = Robolectric.buildActivity(MainActivity.class, result).setup().get();
        Host.idleUntil(() -> main.findViewById(R.id.tvInfo) != null);
        assertEquals("Sorry,,your points are not enough",
                ((TextView) main.findViewById(R.id.tvInfo)).getText().toString());
    }

    @Test
    public void anEmptyPointIsRefusedAndNothingIsSent() throws Exception {
        Host.signIn(1, "alpha@example.com", "alpha123");
        pickReceiver("[2, Bravo Fan]");
        ModHomeProfileActivity profile = Robolectric.buildActivity(ModHomeProfileActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No point was typed, so the confirm tap hits the empty-field check.
        dialog.findViewById(R.id.layout_yes).performClick();
        // An always-true condition, used only to let queued main-looper work run once.
        Host.idleUntil(() -> true);

        assertEquals("Receiver and point value can not empty", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the dialog open, starts no activity, adds nothing to the fixture's
        // three transfers and leaves Alpha at 500.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(profile).getNextStartedActivity());
        synchronized (server) {
            assertEquals(3, server.data().getJSONArray("transfers").length());
        }
        assertEquals(500, point(1));
    }

    @Test
    public void aReceivedTransferListsAsPendingAndClaimingMarksItTaken() throws Exception {
        Host.signIn(1, "alpha@example.com", "alpha123");
        // Captured before the screen starts loading, so the final wait covers only the threads
        // this test's requests create.
        java.util.Set<Thread> before = Host.volleyThreads();
        ModHomePointReceiveActivity activity = Robolectric.buildActivity(ModHomePointReceiveActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The receive list shows the sender name in lower case, so the match uses that form.
        Host.idleUntil(() -> row(list, "delta fan") != null);
        View pending = row(list, "delta fan");
        assertEquals("Pending", ((TextView) pending.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("25", ((TextView) pending.findViewById(R.id.tvPoints)).getText().toString());

        // The row tap asks for confirmation, and the yes tap opens a progress dialog; both must
        // close before the list is checked again.
        pending.findViewById(R.id.layout_main).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.layout_yes).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Host.idleUntil(() -> !confirm.isShowing() && !progress.isShowing());

        // The list reloads after the claim, so the row is looked up anew on every poll instead of
        // reusing the old view.
        Host.idleUntil(() -> row(list, "delta fan") != null
                && "Taken".equals(((TextView) row(list, "delta fan").findViewById(R.id.tvStatus)).getText().toString()));
        synchronized (server) {
            // The server's copy must be marked Taken as well, not just the row on screen.
            assertEquals("Taken", server.data().getJSONArray("transfers").getJSONObject(0).getString("status"));
        }
        // each load's request queue ends its threads once its answer is in
        Host.idleUntilVolleyThreadsEnd(before);
    }

    private static void pickReceiver(String participant) {
        // commit rather than apply writes synchronously, so the value is in place before the
        // activity built next reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                .edit().putString("ARR_PARTICIPANT", participant).commit();
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        // Polls because the start follows a server answer; the one-slot array lets the lambda keep
        // the intent, and getNextStartedActivity removes it from the queue, so a second call would
        // not return it again.
        Host.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Scans users for the uid and returns its point; it throws AssertionError rather than
     * returning a default, so a missing fixture user fails the test plainly.
     */
    private int point(int uid) throws Exception {
        synchronized (server) {
            JSONArray users = server.data().getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.getInt("uid") == uid) {
                    return u.getInt("point");
                }
            }
        }
        throw new AssertionError("no user " + uid);
    }

    private static ResultsFragment sheet(Activity activity) {
        // Returns the ResultsFragment only once its view exists, so callers can poll for null
        // until the sheet is shown; the cast assumes a ModHomeProfileActivity.
        for (Fragment f : ((ModHomeProfileActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof ResultsFragment && f.getView() != null) {
                return (ResultsFragment) f;
            }
        }
        return null;
    }

    /** The shown row of the list whose tvName reads name. */
    private static View row(RecyclerView list, String name) {
        // RecyclerView creates its children only during layout, so the list is measured and laid
        // out at a fixed 1080x1920 before each search; rows that do not fit in that height are not
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView tv = child.findViewById(R.id.tvName);
            // Rows without a tvName are skipped, and only an exact text match counts.
            if (tv != null && name.equals(tv.getText().toString())) {
                return child;
            }
        }
        return null;
    }
}
