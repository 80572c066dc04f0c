/*
 * Exercises the profile screen, the profile edit form and the two photo paths under Robolectric,
 * checking each result both on screen and in the backend's JSON data. Every test starts signed in
 * as uid 1. Each edits server.data() under the server's lock to set up its case before the screen
 * is built. Loads are asynchronous, so checks poll with Host.idleUntil, and one waits for a state
 * to hold for a while. The photo tests write a real JPEG and follow the intents started by the
 * crop screen or the picker back to the profile screens, then check the stored image name.
 */
package com.lannebex.sports.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannebex.sports.Host;
import com.lannebex.sports.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The profile screen, its edit form and the profile photo (crop upload and avatar picker). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        Host.signIn(1, "alpha@example.com", "alpha123");
        // FileProvider keeps its path strategies in the static map sCache, which outlives each
        // test's fresh application, so it is cleared to make paths resolve against this test's
        // directories.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // Holds the map's own lock while clearing it, as FileProvider does when it fills the map.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    @Test
    public void theProfileShowsLevelAchievementsAndRankingFromTheServer() throws Exception {
        ModHomeProfileActivity profile = Robolectric.buildActivity(ModHomeProfileActivity.class).setup().get();
        RecyclerView achievements = profile.findViewById(R.id.recyclerView);
        RecyclerView ranking = profile.findViewById(R.id.recyclerViewRangking);
        // Waits until the header and both lists are filled; rows lays each list out and counts the
        // rows it shows.
        Host.idleUntil(() -> text(profile, R.id.tvName1).equals("Alpha Fan") && text(profile, R.id.tvPoint).equals("P500")
                && text(profile, R.id.tvNumber).equals("nO.2") && rows(achievements) == 2 && rows(ranking) == 4);

        assertEquals("3", text(profile, R.id.tvInitial));
        assertEquals("500", text(profile, R.id.tvTotalPoint));
        assertEquals("Delta Fan", ((TextView) ranking.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("2", ((TextView) ranking.getChildAt(1).findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("2", ((TextView) achievements.getChildAt(1).findViewById(R.id.tvId)).getText().toString());

        // A tab tap reloads both lists: the rows are the server's new answer, each once.
        synchronized (server) {
            // Alpha gains achievement 3, and the user at index 2 jumps to 1000 points, so a
            // correct reload shows three achievements and changes the ranking.
            server.data().getJSONArray("users").getJSONObject(0).getJSONArray("achievements").put(3);
            server.data().getJSONArray("users").getJSONObject(2).put("point", 1000);
        }
        profile.findViewById(R.id.layout_ranking).performClick();
        // Polls the adapter count and the entity list for the new 1000, so stale data from the
        // first load cannot satisfy the wait.
        Host.idleUntil(() -> achievements.getAdapter().getItemCount() != 2
                && profile.getRankingEntities().stream().anyMatch(r -> r.getImage_5() == 1000));
        assertEquals(3, achievements.getAdapter().getItemCount());
        assertEquals(4, ranking.getAdapter().getItemCount());
        // getImage_3 holds the name here; the test expects Charlie Fan, the user raised to 1000,
        // at index 0.
        assertEquals("Charlie Fan", profile.getRankingEntities().get(0).getImage_3());
    }

    @Test
    public void theEditFormShowsTheSavedProfileAndAnUpdateChangesIt() throws Exception {
        // Alpha is saved in the second country; a fourth country has no cities.
        synchronized (server) {
            // Saved country 2 and city 5 are expected to come back as Malaysia and Penang.
            server.data().getJSONArray("users").getJSONObject(0).put("country", 2).put("city", 5);
            server.data().getJSONArray("countries").put(new JSONObject().put("id", 4).put("name", "Nowhere"));
        }
        ModHomeProfileMissionActivity form = Robolectric.buildActivity(ModHomeProfileMissionActivity.class).setup().get();
        Spinner country = form.findViewById(R.id.spCountry);
        Spinner city = form.findViewById(R.id.spCity);
        // The form may load the cities and the profile more than once before it settles.
        long[] since = {0};
        // The form can settle into its filled state and then be cleared by a later load, so the
        // wait requires the filled state to last.
        Host.idleUntil(() -> {
            // Each poll advances the main looper by 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean shown = text(form, R.id.etUserName).equals("Alpha Fan") && "Penang".equals(city.getSelectedItem());
            // since records the wall time when the form was first seen filled and resets to 0
            // whenever it is not, so the wait ends only after 500 ms in which no reload cleared
            // it.
            since[0] = shown ? (since[0] == 0 ? System.currentTimeMillis() : since[0]) : 0;
            return shown && System.currentTimeMillis() - since[0] > 500;
        });
        assertEquals("Malaysia", country.getSelectedItem());
        assertEquals("1995-04-12", text(form, R.id.etDob));
        assertEquals("081200000001", text(form, R.id.etPhone));

        // With no city to choose, Update only asks for the data.
        country.setSelection(3, false);
        // Waits for the empty city adapter, so Update then runs with no city chosen.
        Host.idleUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() == 0);
        form.findViewById(R.id.layout_update).performClick();
        assertEquals("Complete the data field first !", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etUserName)).setText("Alpha Prime");
        // Index 0 shows Indonesia, whose first city is Jakarta; choosing city index 1 makes cityId
        // 2, which the server later stores.
        country.setSelection(0, false);
        Host.idleUntil(() -> "Jakarta".equals(city.getSelectedItem()));
        city.setSelection(1, false);
        Host.idleUntil(() -> form.cityId.equals("2"));
        assertEquals("Indonesia", country.getSelectedItem());
        // A refused update (an expired token) reaches its error listener after one try.
        String token = form.token;
        // The saved token is put back after the Error toast, so the second Update is sent with the
        // signed-in token.
        form.token = "expired";
        form.findViewById(R.id.layout_update).performClick();
        Host.idleUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        form.token = token;
        form.findViewById(R.id.layout_update).performClick();

        Intent[] next = new Intent[1];
        // A successful update relaunches the profile screen; the intent is polled because it
        // follows the server's answer.
        Host.idleUntil(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(ModHomeProfileActivity.class.getName(), next[0].getComponent().getClassName());
        // Worked result: name Alpha Prime, city 2 from the second city, and country 1 for
        // Indonesia at index 0.
        JSONObject user = user(1);
        assertEquals("Alpha Prime", user.getString("name"));
        assertEquals(2, user.getInt("city"));
        assertEquals(1, user.getInt("country"));
    }

    @Test
    public void aSavedCountryThatTheListLacksLeavesTheFormUnfilled() throws Exception {
        synchronized (server) {
            server.data().getJSONArray("users").getJSONObject(0).put("country", 9);
        }
        ModHomeProfileMissionActivity form = Robolectric.buildActivity(ModHomeProfileMissionActivity.class).setup().get();
        Spinner city = form.findViewById(R.id.spCity);
        // The cities arrive first, and the extra second of polling gives the profile answer time
        // to arrive before the form is checked.
        Host.idleUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() > 0);
        long until = System.currentTimeMillis() + 1000;
        Host.idleUntil(() -> System.currentTimeMillis() > until);
        // The saved country 9 is never matched, so dataLoaded stays false and the name field stays
        // empty.
        assertFalse(form.dataLoaded);
        assertEquals("", text(form, R.id.etUserName));
    }

    @Test
    public void aCancelledCameraLeavesTheFormOpenWithNothingUploaded() throws Exception {
        ModHomeProfileMissionActivity form = Robolectric.buildActivity(ModHomeProfileMissionActivity.class).setup().get();
        // Host.openCamera returns the capture intent that the form started for ivPhoto.
        Intent capture = Host.openCamera(form, R.id.ivPhoto);
        // A cancel carries no data intent; the form must stay open, start nothing and keep
        // user1.jpg.
        shadowOf(form).receiveResult(capture, Activity.RESULT_CANCELED, null);
        Host.idleUntil(() -> true);
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
        assertEquals("user1.jpg", user(1).getString("image"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPhotoIsUploadedAndTheProfileNamesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // NATIVE graphics mode makes the Bitmap calls encode and decode real pixels; the path is
        // handed to the crop screen through PATH_IMAGE_CROP.
        File photo = jpeg(context);
        context.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE).edit()
                .putString("PATH_IMAGE_CROP", photo.getAbsolutePath()).commit();
        ModHomeProfileMissionCropActivity crop =
                Robolectric.buildActivity(ModHomeProfileMissionCropActivity.class).setup().get();
        // Settles once after loading and again after Save, so the crop's background work has
        // posted its dialog before getLatestDialog reads it.
        settle(crop);
        crop.findViewById(R.id.buttonSave).performClick();
        settle(crop);

        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals("Save image ?", ((TextView) save.findViewById(R.id.tvTitle)).getText().toString());
        save.findViewById(R.id.layout_yes).performClick();
        Intent[] next = new Intent[1];
        // The upload and the next start happen after the yes tap, so the next intent is polled.
        Host.idleUntil(() -> (next[0] = shadowOf(crop).getNextStartedActivity()) != null);

        assertEquals(ModHomeProfileMissionActivity.class.getName(), next[0].getComponent().getClassName());
        String image = user(1).getString("image");
        assertNotEquals("user1.jpg", image);
        // The stored name changed from user1.jpg to one prefixed user1_, which shows that a new
        // upload replaced it; the message argument prints the name on failure.
        assertTrue(image, image.startsWith("user1_"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAvatarPickerUploadsThePickedPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = jpeg(context);
        ModHomeProfileActivity profile = Robolectric.buildActivity(ModHomeProfileActivity.class).setup().get();
        // The avatar tap shows a DialogFragment, which picker finds once its view exists.
        profile.findViewById(R.id.imgAvatar).performClick();
        Host.idleUntil(() -> picker(profile) != null);
        DialogFragment picker = picker(profile);
        picker.getView().findViewById(R.id.layout_yes).performClick();

        // The picker's yes starts ACTION_PICK, and the reply hands back the written JPEG as a file
        // Uri.
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null);

        assertEquals(ModHomeProfileActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(user(1).getString("image").startsWith("user1_"));
        // The picker has been dismissed by the time the profile screen is relaunched.
        assertFalse(picker.isAdded());
    }

    private static File jpeg(Context context) throws Exception {
        // Writes a 120 by 90 solid red JPEG at quality 90 to photo.jpg in the external pictures
        // directory, creating the directory first; each call overwrites the same file.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Waits for the crop view's queued work, then runs what it posted to the main looper. */
    private static void settle(ModHomeProfileMissionCropActivity crop) throws Exception {
        // get blocks until the empty task has run, which comes after the work queued before it if
        // the executor runs tasks in order.
        crop.cropImageView.getExecutor().submit(() -> { }).get();
        Host.idleUntil(() -> true);
    }

    private static DialogFragment picker(ModHomeProfileActivity activity) {
        // Returns the first DialogFragment whose view exists and null before one is shown, so
        // callers poll it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private JSONObject user(int uid) throws Exception {
        synchronized (server) {
            for (int i = 0; i < server.data().getJSONArray("users").length(); i++) {
                JSONObject u = server.data().getJSONArray("users").getJSONObject(i);
                if (u.getInt("uid") == uid) {
                    // Returns a copy parsed from the user's text, so later asserts read a snapshot
                    // taken under the lock and never touch the live data.
                    return new JSONObject(u.toString());
                }
            }
        }
        throw new AssertionError("no user " + uid);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and counts its shown rows. */
    private static int rows(RecyclerView list) {
        // Exact 1080x1920 specs make RecyclerView create its children; the count is of rows that
        // fit, not the adapter's item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }
}
