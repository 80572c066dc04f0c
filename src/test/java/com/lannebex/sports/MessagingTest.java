/*
 * Feeds messages straight into MyFirebaseMessagingService and checks the results. A notification
 * message produces a posted notification whose content intent opens a screen chosen by
 * click_action. A data message produces a unit of work, and the FCM token is sent to the backend.
 * Messages are built from the Bundle keys that RemoteMessage reads, so no Firebase connection is
 * involved. The server is kept so the last test can read the data it stored.
 */
package com.lannebex.sports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;
import com.lannebex.sports.modules.home.ModHomePointReceiveActivity;

import java.util.List;

import k2.JsonResponseHandler;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Push messages (FCM plays its part through RemoteMessage), the background work and the FCM token. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private Context context;
    private BackendServer server;

    @Before
    public void setUp() {
        server = Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * gcm.n.e set to 1 marks the bundle as a notification message, and the other gcm.n keys give
     * its title, body and click action.
     */
    private static RemoteMessage notification(String title, String body, String clickAction) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        bundle.putString("gcm.n.click_action", clickAction);
        return new RemoteMessage(bundle);
    }

    private static Notification shown(Context context) {
        // Reads the notification posted under id 0. In the chat test the second message replaces
        // the first under that id, so the same call sees the newer notification.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void aChatNotificationOpensTheChatListOfMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // FORM is emptied after MainActivity has started, so the chat_group value read below can
        // only come from the service.
        context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).edit().putString("FORM", "").commit();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(notification("Match night", "Bravo: ready?", "chat_group"));

        Notification notification = shown(context);
        assertEquals("Match night", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bravo: ready?", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(R.drawable.ic_badge, notification.getSmallIcon().getResId());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("chat_group", context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0).getString("FORM", ""));
        // The saved intent opens the chat list because the service stored FORM chat_group.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Host.idleUntil(() -> opened.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof app.chat.ChatListFragment);

        service.onMessageReceived(notification("Points", "You got 50 points", "send_point"));
        // The click_action send_point leads to the point receive screen instead.
        assertEquals(ModHomePointReceiveActivity.class.getName(),
                shadowOf(shown(context).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataMessageRunsMyWorker() throws Exception {
        // Android names the app's process after its package (Robolectric leaves it null), and WorkManager
        // runs work only in that process
        WorkManager work = WorkManager.getInstance(context);
        ((WorkManagerImpl) work).getApplicationContext().getApplicationInfo().processName = context.getPackageName();
        // Work left from earlier tests is recorded before the message, so only the new entry is
        // counted.
        List<WorkInfo> before = work.getWorkInfosByTag(MyWorker.class.getName()).get();
        Bundle bundle = new Bundle();
        bundle.putString("score", "3-1");
        // A bundle without gcm.n keys is a data message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));

        Host.idleUntil(() -> {
            try {
                List<WorkInfo> infos = work.getWorkInfosByTag(MyWorker.class.getName()).get();
                infos.removeAll(before);
                // Exactly one new work item tagged with MyWorker's class name must reach
                // SUCCEEDED.
                return infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theFcmTokenReachesTheServer() throws JSONException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // FCM answers the token task that MainActivity listens to
        new JsonResponseHandler(new Ref.ObjectRef<>(), main).onComplete(Tasks.forResult("token-x"));
        // The server's data is read while holding the server's monitor. The first user's regid
        // must become the token passed to onComplete.
        Host.idleUntil(() -> {
            synchronized (server) {
                try {
                    return "token-x".equals(server.data().getJSONArray("users").getJSONObject(0).getString("regid"));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }
}
