/*
 * Exercises group chats through the real screens. A user creates a group from the main screen,
 * picks participants in a bottom sheet, removes, exits and adds members, and attaches a cropped
 * photo, and each result is checked in the backend's groups array. The screens pass state through
 * preferences read with temp(), such as GROUP_ID, FORM, ARR_PARTICIPANT, GROUP_TITLE and the
 * PATH_IMAGE_CROP keys. Each test therefore seeds those keys before it builds an activity.
 * pickInSheet and confirm drive the participant sheet and the yes/no dialog. shootPhoto and
 * takeCroppedPhoto play the camera app's part and the crop screen's save.
 */
package com.lannebex.sports.modules.chat;

import static app.chat.ChatTest.next;
import static app.chat.ChatTest.row;
import static app.chat.ChatTest.temp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatTest;

import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Creating a group, its members (remove, leave, add) and its photo, from the screens the user starts on. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Set before each test. members() and groupImage() read its groups array under the server's
     * lock.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        // Every test starts signed in as uid 1.
        Host.signIn(1, "alpha@example.com", "alpha123");
        // FileProvider keeps path strategies in a static map keyed by authority. Emptying it
        // through reflection makes each test resolve file paths again against its own application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Collects the member ids of every group with that id; an unknown id gives an empty list.
     */
    private List<Integer> members(int groupId) throws Exception {
        List<Integer> out = new ArrayList<>();
        synchronized (server) {
            JSONArray groups = server.data().getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                if (g.getInt("id") == groupId) {
                    JSONArray m = g.getJSONArray("members");
                    for (int k = 0; k < m.length(); k++) out.add(m.getInt(k));
                }
            }
        }
        return out;
    }

    /**
     * In the participant sheet the activity shows, once the list has come: searches each user's name and
     * taps the row, clears the search (the rows shown picked are the tapped ones), then Done.
     */
    private static void pickInSheet(FragmentActivity activity, String... ids) {
        // The sheet is the activity's first fragment, so waiting for any fragment waits for the
        // sheet to be added.
        Host.idleUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment sheet = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = sheet.requireView().findViewById(R.id.recyclerView);
        EditText search = sheet.requireView().findViewById(R.id.etSearch);
        // Waits until each requested id has a row, which means the participant list has arrived.
        Host.idleUntil(() -> {
            for (String id : ids) if (row(rows, R.id.tvId, id) == null) return false;
            return true;
        });
        for (String id : ids) {
            // Typing a row's own name into the search narrows the list to that one row, which is
            // then tapped.
            search.setText(((TextView) row(rows, R.id.tvId, id).findViewById(R.id.tvName)).getText());
            Host.idleUntil(() -> rows.getChildCount() == 1 && row(rows, R.id.tvId, id) != null);
            row(rows, R.id.tvId, id).findViewById(R.id.layout_main).performClick();
            // After clearing the search, the wait lasts until every adapter item is laid out
            // again. The next id's row is then found, and the final selection check covers all
            // rows.
            search.setText("");
            Host.idleUntil(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            String id = ((TextView) rows.getChildAt(i).findViewById(R.id.tvId)).getText().toString();
            // A row is marked selected exactly when its id was tapped, so filtering neither lost
            // nor added picks.
            assertEquals(id, List.of(ids).contains(id), rows.getChildAt(i).findViewById(R.id.layout_content).isSelected());
        }
        // Picks are stored in tap order as a list string: tapping 2 then 3 gives [2, 3].
        assertEquals(List.of(ids).toString(), temp().getString("ARR_PARTICIPANT", ""));
        // Done is tapped only after the checks, while the sheet is still showing.
        sheet.requireView().findViewById(R.id.tvDone).performClick();
    }

    private static void confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog with another title fails the test before yes is tapped.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.layout_yes).performClick();
    }

    private static ChatInfoGroupActivity openInfo(String groupId, String title, int count) {
        // GROUP_ID and FORM are the keys the info screen reads when it opens.
        temp().edit().putString("GROUP_ID", groupId).putString("FORM", "chat_group").commit();
        ChatInfoGroupActivity info = Robolectric.buildActivity(ChatInfoGroupActivity.class).setup().get();
        RecyclerView list = info.findViewById(R.id.recyclerView);
        TextView name = info.findViewById(R.id.tvGroupName);
        // The wait ends only when the member count, the laid-out rows and the title all match, so
        // callers can tap rows straight away.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count
                && title.contentEquals(name.getText()));
        return info;
    }

    @Test
    public void aGroupCreatedWithTwoMembersAppearsInEachMembersList() {
        // FORM is set to chat_group before MainActivity is built. The fragment in frame_container
        // then offers ivCreateGroup.
        temp().edit().putString("FORM", "chat_group").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView()
                .findViewById(R.id.ivCreateGroup).performClick();
        ChatCreateGroupActivity create = next(main, ChatCreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.etGroupTitle)).setText("Finals Crew");
        // With a title but no participants, create is refused with a toast and no confirmation
        // dialog.
        create.findViewById(R.id.tvCreateGroup).performClick();
        assertEquals("Complete the data field first !", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        create.findViewById(R.id.layout_add).performClick();
        pickInSheet(create, "2", "3");
        assertEquals("[2, 3]", temp().getString("ARR_PARTICIPANT", ""));

        // Finishing the sheet reopens the create screen, which must keep the title typed before.
        ChatCreateGroupActivity chosen = next(create, ChatCreateGroupActivity.class);
        assertEquals("Finals Crew", ((EditText) chosen.findViewById(R.id.etGroupTitle)).getText().toString());
        RecyclerView candidates = chosen.findViewById(R.id.recyclerView);
        // Create is tapped only once the list there holds three entries.
        Host.idleUntil(() -> candidates.getAdapter().getItemCount() == 3);
        chosen.findViewById(R.id.tvCreateGroup).performClick();
        // Confirming sends the request; the return to MainActivity shows it has completed.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_yes).performClick();
        next(chosen, MainActivity.class);

        String[][] members = {{"2", "bravo@example.com", "bravo123"}, {"3", "charlie@example.com", "charlie123"}};
        for (String[] member : members) {
            // Each member signs in with their own uid, email and password and must find the group
            // by name in their own chat list.
            Host.signIn(Integer.parseInt(member[0]), member[1], member[2]);
            temp().edit().putString("FORM", "chat_group").commit();
            MainActivity theirs = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = ChatTest.chatList(theirs);
            Host.idleUntil(() -> row(list, R.id.tvName, "Finals Crew") != null);
        }
    }

    @Test
    public void removingAMemberAndLeavingChangeTheMemberList() throws Exception {
        // Group 1 starts with three members.
        ChatInfoGroupActivity info = openInfo("1", "Lannebex Fans", 3);
        RecyclerView list = info.findViewById(R.id.recyclerView);
        // A long press on a member row asks to remove that user, and confirming reopens the info
        // screen.
        row(list, R.id.tvUid, "3").findViewById(R.id.layout_main).performLongClick();
        confirm("Remove this user ?");
        ChatInfoGroupActivity reloaded = next(info, ChatInfoGroupActivity.class);
        RecyclerView left = reloaded.findViewById(R.id.recyclerView);
        Host.idleUntil(() -> left.getAdapter().getItemCount() == 2 && left.getChildCount() == 2);
        assertNull(row(left, R.id.tvUid, "3"));

        // Exiting as the signed-in uid 1 leaves only uid 2 in group 1, since uid 3 was removed
        // above.
        reloaded.findViewById(R.id.layout_exit).performClick();
        confirm("Exit Group ?");
        next(reloaded, MainActivity.class);
        assertEquals(List.of(2), members(1));
    }

    @Test
    public void addedMembersJoinTheGroup() {
        // Group 3 starts with two members, and adding 2 and 3 brings it to four.
        ChatInfoGroupActivity info = openInfo("3", "Alpha and Delta", 2);
        info.findViewById(R.id.layout_add).performClick();
        pickInSheet(info, "2", "3");
        ChatInfoGroupActivity reloaded = next(info, ChatInfoGroupActivity.class);
        RecyclerView list = reloaded.findViewById(R.id.recyclerView);
        Host.idleUntil(() -> row(list, R.id.tvUid, "2") != null && row(list, R.id.tvUid, "3") != null);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    private static void waitForCrop(ChatInfoGroupCropActivity crop) throws Exception {
        // Waits for an empty task to pass through the crop view's executor, then idles the main
        // looper so results posted back to it are handled.
        crop.cropImageView.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the screen's ivImage: Camera, and the phone's camera app writes a 600 x 400 photo where the app asked it to. */
    private static Intent shootPhoto(Activity screen) throws Exception {
        // Host.openCamera taps ivImage and returns the capture intent the screen started.
        Intent capture = Host.openCamera(screen, R.id.ivImage);
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The screen chooses where the photo goes through EXTRA_OUTPUT. The JPEG is written to
        // that uri through the screen's content resolver, as a camera app would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return capture;
    }

    /** A photo taken from the screen, then saved by the crop screen. */
    private static ChatInfoGroupCropActivity takeCroppedPhoto(Activity screen, String from) throws Exception {
        Intent capture = shootPhoto(screen);
        // The result has no data intent; the screen has to find the photo at the uri it chose.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // PATH_IMAGE_CROP_FROM records which screen to return to. Callers pass 2 for the info
        // screen and 1 for the create screen.
        assertEquals(from, temp().getString("PATH_IMAGE_CROP_FROM", ""));
        // the copy for the crop screen is scaled down from the camera's full size
        BitmapFactory.Options copy = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, so the width is checked against the 600-pixel
        // original without decoding the pixels.
        copy.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(temp().getString("PATH_IMAGE_CROP", ""), copy);
        assertTrue(String.valueOf(copy.outWidth), copy.outWidth > 0 && copy.outWidth < 600);

        ChatInfoGroupCropActivity crop = next(screen, ChatInfoGroupCropActivity.class);
        // Waits before Done so the image is in the crop view, and again after Done so the save
        // dialog is up before it is confirmed.
        waitForCrop(crop);
        crop.findViewById(R.id.buttonDone).performClick();
        waitForCrop(crop);
        confirm("Save image ?");
        return crop;
    }

    /**
     * Returns the image of the first group with that id, or null if there is none.
     */
    private String groupImage(int groupId) throws Exception {
        synchronized (server) {
            JSONArray groups = server.data().getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                if (groups.getJSONObject(i).getInt("id") == groupId) return groups.getJSONObject(i).getString("image");
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPhotoIsUploadedAndBecomesTheGroupsImage() throws Exception {
        ChatInfoGroupActivity info = openInfo("1", "Lannebex Fans", 3);
        // The info screen is the source, so 2 is expected, and saving leads back to
        // ChatInfoGroupActivity.
        ChatInfoGroupCropActivity crop = takeCroppedPhoto(info, "2");
        next(crop, ChatInfoGroupActivity.class);
        String image = groupImage(1);
        // The uploaded file name is built from the group id, for example group1_ followed by more
        // text and .jpg.
        assertTrue(image, image.startsWith("group1_") && image.endsWith(".jpg"));
        // After saving, PATH_IMAGE_CROP is emptied. The default x tells a missing key apart from
        // an empty value.
        assertEquals("", temp().getString("PATH_IMAGE_CROP", "x"));
    }

    @Test
    public void aCancelledCameraOrNoStoredPhotoLeavesTheScreensAsTheyAre() {
        temp().edit().putString("GROUP_ID", "1").commit();
        // Both screens that take photos get a cancelled camera result and must start nothing.
        for (Class<? extends Activity> type : List.of(ChatCreateGroupActivity.class, ChatInfoGroupActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            Intent capture = Host.openCamera(screen, R.id.ivImage);
            shadowOf(screen).receiveResult(capture, Activity.RESULT_CANCELED, null);
            Host.idleUntil(() -> true);
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // the crop screen with no photo stored goes back to the screen it came from
        temp().edit().putString("PATH_IMAGE_CROP", "").putString("PATH_IMAGE_CROP_FROM", "2").commit();
        // With an empty photo path, the crop screen starts the info screen during setup, so no
        // idling is needed before the check.
        ChatInfoGroupCropActivity crop = Robolectric.buildActivity(ChatInfoGroupCropActivity.class).setup().get();
        assertEquals(ChatInfoGroupActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupRequestWithNoParticipantListSendsNoParticipantField() {
        ChatCreateGroupActivity create = Robolectric.buildActivity(ChatCreateGroupActivity.class).setup().get();
        // participantsRaw is cleared before the request is built, so its form params must carry
        // the title and leave out participant.
        create.participantsRaw = null;
        // Built directly with an empty ObjectRef and a loopback URL. Only getParams is called, so
        // nothing is sent.
        Map<String, String> params = new app.chat.CreateGroupFormRequest(create, "Photo Club",
                new kotlin.jvm.internal.Ref.ObjectRef<>(), "http://127.0.0.1/", null, null).getParams();
        assertEquals("Photo Club", params.get("title"));
        assertNull(params.get("participant"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenWhileTheScreenWasRecreatedStillReachesTheCropScreen() throws Exception {
        // GROUP_ID is the only key this screen needs here.
        temp().edit().putString("GROUP_ID", "1").commit();
        ActivityController<ChatInfoGroupActivity> controller = Robolectric.buildActivity(ChatInfoGroupActivity.class).setup();
        Intent capture = shootPhoto(controller.get());
        // recreate() replaces the activity as a configuration change does. The camera result goes
        // to the new instance, which must still find the photo and open the crop screen.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("2", temp().getString("PATH_IMAGE_CROP_FROM", ""));
        next(controller.get(), ChatInfoGroupCropActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGroupCreatedWithACroppedPhotoGetsThatPhoto() throws Exception {
        // the members and title as the participant sheet leaves them
        temp().edit().putString("ARR_PARTICIPANT", "[2]").putString("GROUP_TITLE", "Photo Club").commit();
        ChatCreateGroupActivity create = Robolectric.buildActivity(ChatCreateGroupActivity.class).setup().get();
        // From the create screen the source is 1. Saving returns there with the title restored
        // from GROUP_TITLE.
        ChatInfoGroupCropActivity crop = takeCroppedPhoto(create, "1");
        ChatCreateGroupActivity withPhoto = next(crop, ChatCreateGroupActivity.class);
        assertEquals("Photo Club", ((EditText) withPhoto.findViewById(R.id.etGroupTitle)).getText().toString());
        withPhoto.findViewById(R.id.tvCreateGroup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_yes).performClick();
        next(withPhoto, MainActivity.class);
        // The new group is expected to get id 4 and an image named after that id.
        String image = groupImage(4);
        assertTrue(image, image.startsWith("group4_") && image.endsWith(".jpg"));
    }
}
