/*
 * Drives MainActivity's chat list and ChatActivity under Robolectric. Before each test,
 * Host.backend and Host.signIn prepare the server side and user 1. The app reads its next screen
 * from the PARAM_DATA_TEMPORARY preferences (FORM, GROUP_ID), so tests write those values before
 * building an activity. Server answers arrive asynchronously, so every check that depends on one
 * waits in Host.idleUntil. The helpers row, started and next find bound rows and the screens the
 * app starts.
 */
package app.chat;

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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.chat.ChatActivity;
import com.lannebex.sports.modules.home.ModHomePointReceiveActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The chat list and the chat room, from the screens the user starts on, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
    }

    /**
     * Uses the same preferences name the app reads FORM and GROUP_ID from.
     */
    public static SharedPreferences temp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
    }

    /** The shown row of list whose view idView reads text, once the app has bound it (null if none). */
    public static View row(RecyclerView list, int idView, String text) {
        // Only children currently attached are searched, so a row scrolled out of view is not
        // found; the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView tv = child.findViewById(idView);
            if (tv != null && text.contentEquals(tv.getText())) {
                return child;
            }
        }
        return null;
    }

    /** The next screen the app starts (waits for it); the system's permission dialog is no screen of the app. */
    public static Intent started(Activity from) {
        // A one-element array lets the lambda hand its result out.
        Intent[] started = new Intent[1];
        Host.idleUntil(() -> {
            // getNextStartedActivity removes the intent it returns, so each call moves on to the
            // following one.
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            // Keeps Host waiting while no screen has been started yet.
            return intent != null;
        });
        return started[0];
    }

    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = started(from);
        // The intent's text serves as the failure message. An intent without a component yields
        // null and fails the comparison.
        assertEquals(intent.toString(), expected.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        // Building from the started intent gives the new screen that intent's extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static RecyclerView chatList(MainActivity main) {
        // requireView throws if the fragment has no view yet.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView()
                .findViewById(R.id.recyclerView);
    }

    @Test
    public void chatListShowsTheUsersGroupsAndATapOpensThatGroup() {
        // FORM chat_group makes MainActivity open the chat list instead of its default tab.
        temp().edit().putString("FORM", "chat_group").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = chatList(main);
        // Rows 1 and 3 are waited for, not just the item count, because the adapter can hold items
        // before their rows are bound.
        Host.idleUntil(() -> row(list, R.id.tvId, "1") != null && row(list, R.id.tvId, "3") != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lannebex Fans", ((TextView) row(list, R.id.tvId, "1").findViewById(R.id.tvName)).getText().toString());

        // group 3 carries 25 pending points: its row opens the points screen
        row(list, R.id.tvId, "3").findViewById(R.id.layout_main).performClick();
        assertEquals(ModHomePointReceiveActivity.class.getName(),
                started(main).getComponent().getClassName());

        // the discord link opens in the browser once it has come
        ChatListFragment fragment = (ChatListFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Waits for discordUrl so the click has a link to open.
        Host.idleUntil(() -> fragment.discordUrl != null);
        main.findViewById(R.id.ivDiscord).performClick();
        Intent browser = started(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://discord.example/invite/lannebex", browser.getDataString());

        EditText search = main.findViewById(R.id.etCari);
        // The search ignores case: FANS still matches group 1's name, and only that row remains.
        search.setText("FANS");
        Host.idleUntil(() -> list.getChildCount() == 1 && row(list, R.id.tvId, "1") != null);
        row(list, R.id.tvId, "1").findViewById(R.id.layout_main).performClick();
        // The app stores the chosen group before starting ChatActivity, which reads it from these
        // preferences.
        assertEquals("1", temp().getString("GROUP_ID", ""));
        ChatActivity chat = next(main, ChatActivity.class);
        TextView name = chat.findViewById(R.id.tvName);
        // The room's name comes from a request, so the test waits for it.
        Host.idleUntil(() -> "Lannebex Fans".contentEquals(name.getText()));
    }

    /**
     * Waiting for message 3 means the room's first load of three messages is on screen.
     */
    private ChatActivity openChat(String groupId) {
        temp().edit().putString("GROUP_ID", groupId).commit();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        Host.idleUntil(() -> row(messages, R.id.tvId, "3") != null);
        return chat;
    }

    @Test
    public void backLeavesTheChatRoomAndEndsItsPoll() {
        temp().edit().putString("GROUP_ID", "1").commit();
        // Records the Volley threads already running, so that only the ones this room starts are
        // awaited at the end.
        java.util.Set<Thread> before = Host.volleyThreads();
        org.robolectric.android.controller.ActivityController<ChatActivity> room = Robolectric.buildActivity(ChatActivity.class).setup();
        RecyclerView messages = room.get().findViewById(R.id.recyclerView);
        Host.idleUntil(() -> row(messages, R.id.tvId, "3") != null);

        room.get().onBackPressed();
        // Back both starts MainActivity and finishes the room.
        assertEquals(MainActivity.class.getName(), started(room.get()).getComponent().getClassName());
        assertTrue(room.get().isFinishing());
        // Runs the rest of the lifecycle so the room's teardown, which ends its poll, takes place.
        room.pause().stop().destroy();
        // The test passes only once the threads started since before have ended, so a poll that
        // kept running would keep it from passing.
        Host.idleUntilVolleyThreadsEnd(before);
    }

    private static void nextPoll() {
        // Moves the main looper's clock forward by one second, running delayed work due in that
        // time, such as the room's next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aSentMessageAppearsInTheNextPoll() {
        ChatActivity chat = openChat("1");
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        EditText field = chat.findViewById(R.id.etMessages);
        field.setText("See you at eight");
        chat.findViewById(R.id.ivSend).performClick();
        // The field is cleared as soon as the message is sent, before any reply arrives.
        assertEquals("", field.getText().toString());
        Host.idleUntil(() -> {
            // Each check advances one poll, so the loop runs until a poll brings in the fourth
            // message.
            nextPoll();
            return messages.getAdapter().getItemCount() == 4;
        });
        // the user scrolls to it
        for (int i = 0; i < chat.messages.size(); i++) {
            if ("See you at eight".equals(chat.messages.get(i).getMessage())) messages.scrollToPosition(i);
        }
        Host.idleUntil(() -> row(messages, R.id.tvMessages, "See you at eight") != null);
        View mine = row(messages, R.id.tvMessages, "See you at eight");
        // Messages the signed-in user sent are labelled You instead of with a sender name.
        assertEquals("You", ((TextView) mine.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void onlyOnesOwnMessageCanBeDeleted() {
        ChatActivity chat = openChat("1");
        RecyclerView messages = chat.findViewById(R.id.recyclerView);

        // message 1 is bravo's: a long-press offers nothing
        row(messages, R.id.tvId, "1").findViewById(R.id.layout_main).performLongClick();
        // No dialog has been shown in this test yet, so null means the long-press opened none.
        assertNull(ShadowDialog.getLatestDialog());

        // message 2 is alpha's own
        row(messages, R.id.tvId, "2").findViewById(R.id.layout_main).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this message ?", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // Confirming deletes message 2, but the list changes only when a later poll reports the
        // deletion.
        dialog.findViewById(R.id.layout_yes).performClick();
        Host.idleUntil(() -> {
            nextPoll();
            return messages.getAdapter().getItemCount() == 2 && row(messages, R.id.tvId, "2") == null;
        });
        // The confirm click also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
