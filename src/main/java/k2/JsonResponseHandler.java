/*
 * Routes the callbacks of many screens through one class: each constructor stores a kind number
 * plus two captured objects, and the callback methods switch on that kind to cast target and extra
 * back to the types that constructor took. onResponse serves Volley successes, where it parses a
 * JSONObject or a String body, fills views, writes SharedPreferences and starts the next activity.
 * onErrorResponse serves Volley failures, onComplete serves a Task that yields a registration
 * token, and execute serves a SynchronizationGuard critical section. An instance must reach the
 * callback that matches its kind, since every branch casts target and extra without checking them.
 */
package k2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lannebex.sports.DrawerActivity;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;
import com.lannebex.sports.SplashActivity;
import com.lannebex.sports.modules.auth.EmailActivity;
import com.lannebex.sports.modules.auth.ForgetActivity;
import com.lannebex.sports.modules.auth.LoginActivity;
import com.lannebex.sports.modules.auth.SignupActivity;
import com.lannebex.sports.modules.chat.ChatActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupCropActivity;
import com.lannebex.sports.modules.home.ModDrawerTeamDetailActivity;
import com.lannebex.sports.modules.home.ModHomeEventDetailActivity;
import com.lannebex.sports.modules.home.ModHomeMatchesTeamActivity;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;
import com.lannebex.sports.modules.home.ModHomeProfileMissionActivity;
import com.lannebex.sports.modules.home.ModHomeProfileMissionCropActivity;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.handlers.RequestSettings;
import app.event.ModEventFragment;
import app.social.SocialFragment;
import datatransport.store.StaticListeners;
import network.RegidCallback;
import network.RegidRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.internal.Ref;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import app.api.ApiUrls;
import app.net.QueueLifetime;

/*
 * Callback object shared by several screens.
 *
 * The kind field selects which screen and action an instance serves;
 * target and extra hold the values it was created with.
 */
public final class JsonResponseHandler implements SynchronizationGuard.CriticalSection<Object>,
    Response.Listener,
    OnCompleteListener<String>,
    Response.ErrorListener {

    /**
     * Picks the branch that runs: 3 belongs to onComplete, 0 to execute, 7, 15 and 17 to
     * onErrorResponse, and the rest to onResponse. The constructor sets it once and nothing
     * changes it afterwards.
     */
    public final int kind;
    /**
     * First captured object. Its type depends on kind: an activity for kind 1, a Dialog for kind
     * 5, a Context for kind 13, and a Kotlin ObjectRef for kind 3.
     */
    public final Object target;
    /**
     * Second captured object. It is often a Context or a Dialog, or a String such as the typed
     * password (kinds 4 and 6) or a point value (kind 16).
     */
    public final Object extra;

    /** Handles a network response; its type (JSONObject or String) depends on the kind. */
    @Override public void onResponse(Object response) {
        // This outer try catches every Throwable and rethrows it unchanged through sneakyThrow.
        // That includes JSONException from the kinds that parse a String body and
        // NumberFormatException from Integer.parseInt. The inner catches below handle only
        // JSONException, by printing the trace, so views that were already filled stay filled.
        try {
            // A kind with no case here, such as 21, falls to default and is handled as a
            // SocialFragment banner.
            switch (kind) {
                case 1: {
                    // Captures `this` (DrawerActivity) and `c` (Context)
                    DrawerActivity outer = (DrawerActivity) target;
                    Context c = (Context) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        // getJSONArray throws JSONException when "results" is missing or is not an
                        // array. The catch below then prints the trace and leaves the screen
                        // unchanged.
                        JSONArray array = response2.getJSONArray("results");
                        int length = array.length();
                        int len = length;
                        int index = 0;
                        // An empty array skips the loop entirely, so nothing on screen changes.
                        // Every pass writes the same views, so with two items the text of the
                        // second item is what remains.
                        if (len > 0) {
                            do {
                                int i = index;
                                index = i + 1;
                                JSONObject item = array.getJSONObject(i);
                                TextView tvName = (TextView) outer.findViewById(R.id.tvName);
                                tvName.setText(item.getString("name"));
                                String image = item.getString("image");
                                // An empty image value leaves the photo view as it is. Any other
                                // value starts a load.
                                if (!image.equals("")) {
                                    String image2 = item.getString("image");
                                    RequestCreator load;
                                    if (image2.startsWith("https")) {
                                        load = Picasso.with(c).load(item.getString("image"));
                                        // The placeholder puts the blank-user drawable in the view
                                        // until the download finishes.
                                        load.placeholder(R.drawable.ic_user_blank);
                                    } else {
                                        Picasso imageLoader2 = Picasso.with(c);
                                        load = imageLoader2.load(
                                            "https://uploads.example/assets/uploads/"
                                                + item.getString("image"));
                                        load.placeholder(R.drawable.ic_user_blank);
                                    }
                                    CircularImageView ivPhoto1 =
                                            (CircularImageView)
                                                    outer.findViewById(R.id.ivPhoto1);
                                    // into starts the load asynchronously and returns at once. The
                                    // null callback means no success or failure notice comes back
                                    // to this handler.
                                    load.into(ivPhoto1, null);
                                }
                            } while (index < length);
                        }
                    } catch (JSONException JSONARRAY) {
                        JSONARRAY.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    // Captures `this` (MainActivity) and `c` (Context)
                    MainActivity outer = (MainActivity) target;
                    Context c = (Context) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        // Same walk as kind 1, but it fills the user name and point header of the
                        // main screen. "point" is shown exactly as the string the server sent.
                        JSONArray array = response2.getJSONArray("results");
                        int length = array.length();
                        int len = length;
                        int index = 0;
                        if (len > 0) {
                            do {
                                int i = index;
                                index = i + 1;
                                JSONObject item = array.getJSONObject(i);
                                TextView tvUserName = (TextView) outer.findViewById(R.id.tvUserName);
                                tvUserName.setText(item.getString("name"));
                                TextView tvMyPoints = (TextView) outer.findViewById(R.id.tvMyPoints);
                                tvMyPoints.setText(item.getString("point"));
                                String image = item.getString("image");
                                // As in kind 1, an empty image leaves the avatar untouched, while
                                // the name and points are still written.
                                if (!image.equals("")) {
                                    String image2 = item.getString("image");
                                    RequestCreator load;
                                    if (image2.startsWith("https")) {
                                        load = Picasso.with(c).load(item.getString("image"));
                                        load.placeholder(R.drawable.ic_user_blank);
                                    } else {
                                        Picasso imageLoader2 = Picasso.with(c);
                                        load = imageLoader2.load(
                                            "https://uploads.example/assets/uploads/"
                                                + item.getString("image"));
                                        load.placeholder(R.drawable.ic_user_blank);
                                    }
                                    CircularImageView ivImage =
                                            (CircularImageView)
                                                    outer.findViewById(R.id.ivImage);
                                    load.into(ivImage, null);
                                }
                            } while (index < length);
                        }
                    } catch (JSONException JSONARRAY) {
                        JSONARRAY.printStackTrace();
                    }
                    break;
                }
                case 4: {
                    // Captures `this` (SplashActivity) and `$password`
                    SplashActivity outer = (SplashActivity) target;
                    String password = (String) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        // The loop below keeps only the last item's token, expiry, email and uid,
                        // because each pass overwrites the previous values.
                        JSONArray array = response2.getJSONArray("results");

                        String str = null;
                        String str2 = null;
                        String str3 = null;
                        String str4 = null;

                        int length = array.length();
                        int len = length;
                        int index = 0;
                        if (len > 0) {
                            do {
                                int i = index;
                                index = i + 1;
                                JSONObject item = array.getJSONObject(i);
                                str = item.getString("token");
                                str2 = item.getString("expired");
                                str3 = item.getString("email");
                                str4 = item.getString("uid");
                            } while (index < length);
                        }
                        // str stays null when the array is empty, so an empty result shows
                        // "Failed"; Toast duration 0 is LENGTH_SHORT. An empty expiry, email or
                        // uid also fails, even though the expiry is never stored.
                        if (str == null || "".equals(str) || "".equals(str2)
                            || "".equals(str3) || "".equals(str4)) {
                            Toast.makeText(outer, "Failed", 0).show();
                        } else {
                            // Mode 0 is MODE_PRIVATE. The login branch, kind 6, writes the same
                            // keys to this same file name.
                            outer.prefs = outer.getSharedPreferences(
                                "PARAM_DATA_PERMANENT", 0);
                            SharedPreferences sharedPreferences = outer.prefs;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("TOKEN", str);
                            editor.putString("EMAIL", str3);
                            // The password comes from the captured extra, not from the response,
                            // and is stored as given.
                            editor.putString("PASSWORD", password);
                            editor.putString("UID", str4);
                            // commit writes synchronously, so the token, email, password and uid
                            // are saved before MainActivity is started.
                            editor.commit();
                            Intent i = new Intent(outer, MainActivity.class);
                            outer.startActivity(i);
                            // The same animation is passed for enter and exit. This branch starts
                            // the next activity without finishing the splash activity.
                            outer.overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_in_right);
                        }
                    } catch (JSONException JSONARRAY) {
                        JSONARRAY.printStackTrace();
                    }
                    break;
                }
                case 5: {
                    // Captures `$dialog` and `this` (ForgetActivity)
                    Dialog dialog = (Dialog) target;
                    ForgetActivity forget = (ForgetActivity) extra;
                    JSONObject response2 = (JSONObject) response;

                    // The response body is never read. Any success dismisses the progress dialog
                    // first, then records the outcome and moves on to EmailActivity.
                    dialog.dismiss();
                    SharedPreferences sharedPreferences = forget.getSharedPreferences(
                        "PARAM_DATA_TEMPORARY", 0);
                    String str = "FORM_SUCCESS";
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    String str2 = "2";
                    // Stores "2" under FORM_SUCCESS in the temporary preferences file. commit
                    // saves it synchronously, before EmailActivity starts.
                    edit.putString(str, str2);
                    edit.commit();
                    Intent i = new Intent(
                        forget, EmailActivity.class);
                    forget.startActivity(i);
                    forget.overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_in_right);
                    break;
                }
                case 6: {
                    // Captures `this` (LoginActivity) and `$password`
                    LoginActivity outer = (LoginActivity) target;
                    String password = (String) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        // Unlike kind 4, uid is read with getInt. A non-numeric uid therefore
                        // throws JSONException and lands in the catch below, with no toast shown.
                        JSONArray results = response2.getJSONArray("results");
                        int length = results.length();

                        String token = null;
                        String expired = null;
                        String email = null;
                        int user_id = 0;

                        // i is always 0 and serves as the "no uid" value in the check below.
                        int i = 0;
                        if (length > 0) {
                            int index = 0;
                            do {
                                int i2 = index;
                                index = i2 + 1;
                                JSONObject item = results.getJSONObject(i2);
                                token = item.getString("token");
                                expired = item.getString("expired");
                                email = item.getString("email");
                                user_id = item.getInt("uid");
                            } while (index < length);
                        }
                        // With an empty array, token, expired and email stay null, and
                        // "".equals(null) is false. The failure is then caught only because
                        // user_id is still 0, compared against i. A server uid of 0 fails the same
                        // way.
                        if ("".equals(token)
                            || "".equals(expired)
                            || "".equals(email)
                            || user_id == i) {
                            Toast.makeText(outer, "Failed", 0).show();
                        } else {
                            SharedPreferences sharedPreferences2 = outer.getSharedPreferences(
                                "PARAM_DATA_PERMANENT", 0);
                            SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                            edit2.putString("TOKEN", token);
                            edit2.putString("EMAIL", email);
                            edit2.putString("PASSWORD", password);
                            // The numeric uid is stored as its decimal string, e.g. 42 becomes
                            // "42", the same string form kind 4 stores.
                            edit2.putString("UID",
                                String.valueOf(user_id));
                            edit2.commit();
                            // The new screen starts only on the success path. The failure path
                            // shows the toast and stays on the login screen.
                            Intent i3 = new Intent(
                                outer, MainActivity.class);
                            outer.startActivity(i3);
                            outer.overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_in_right);
                        }
                    } catch (JSONException results) {
                        results.printStackTrace();
                    }
                    break;
                }
                case 8: {
                    // Captures `this` (ChatActivity) and `c` (Context)
                    ChatActivity outer = (ChatActivity) target;
                    Context c = (Context) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        // Each item overwrites the chat title and the round image. Unlike kind 1,
                        // the image always gets the uploads prefix, with no https or empty-value
                        // check.
                        JSONArray array = response2.getJSONArray("results");
                        int length = array.length();
                        int len = length;
                        int index = 0;
                        if (len > 0) {
                            do {
                                int i = index;
                                index = i + 1;
                                JSONObject item = array.getJSONObject(i);
                                TextView tvName = (TextView) outer.findViewById(R.id.tvName);
                                // The title comes from "title", not from "name" as in the profile
                                // kinds.
                                tvName.setText(item.getString("title"));
                                Picasso imageLoader2 = Picasso.with(c);
                                RequestCreator load = imageLoader2.load(
                                    "https://uploads.example/assets/uploads/"
                                        + item.getString("image"));
                                load.placeholder(R.drawable.ic_user_blank);
                                CircularImageView ivImage =
                                        (CircularImageView)
                                                outer.findViewById(R.id.ivImage);
                                load.into(ivImage, null);
                            } while (index < length);
                        }
                    } catch (JSONException JSONARRAY) {
                        JSONARRAY.printStackTrace();
                    }
                    break;
                }
                case 9: {
                    // Captures `this` (ChatInfoGroupActivity) and `c` (Context)
                    ChatInfoGroupActivity outer = (ChatInfoGroupActivity) target;
                    Context c = (Context) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        // Same pattern as kind 8, but the title goes into the group-name view of
                        // the group info screen.
                        JSONArray array = response2.getJSONArray("results");
                        int length = array.length();
                        int len = length;
                        int index = 0;
                        if (len > 0) {
                            do {
                                int i = index;
                                index = i + 1;
                                JSONObject item = array.getJSONObject(i);
                                TextView tvGroupName = (TextView) outer.findViewById(R.id.tvGroupName);
                                tvGroupName.setText(item.getString("title"));
                                Picasso imageLoader2 = Picasso.with(c);
                                RequestCreator load = imageLoader2.load(
                                    "https://uploads.example/assets/uploads/"
                                        + item.getString("image"));
                                load.placeholder(R.drawable.ic_user_blank);
                                CircularImageView ivImage =
                                        (CircularImageView)
                                                outer.findViewById(R.id.ivImage);
                                load.into(ivImage, null);
                            } while (index < length);
                        }
                    } catch (JSONException JSONARRAY) {
                        JSONARRAY.printStackTrace();
                    }
                    break;
                }
                case 10: {
                    // Captures `$dialog` and `this` (ChatInfoGroupCropActivity)
                    Dialog dialog = (Dialog) target;
                    ChatInfoGroupCropActivity outer = (ChatInfoGroupCropActivity) extra;
                    // This kind receives the body as a String, so the JSON parsing happens here. A
                    // malformed body throws JSONException, which the outer catch rethrows.
                    String response2 = (String) response;

                    // When status is false nothing happens: the dialog stays open and the screen
                    // stays where it is.
                    if (new JSONObject(response2).getBoolean("status")) {
                        dialog.dismiss();
                        SharedPreferences sharedPreferences3 = outer.prefs;
                        SharedPreferences.Editor edit3 = sharedPreferences3.edit();
                        // Clears the stored crop path by writing an empty string. This branch
                        // never assigns the activity's prefs field, so it must already be set
                        // before this runs.
                        edit3.putString("PATH_IMAGE_CROP", "");
                        edit3.commit();
                        Intent i4 = new Intent(
                            outer, ChatInfoGroupActivity.class);
                        // The group info screen is started only after the cleared path has been
                        // committed.
                        outer.startActivity(i4);
                        outer.overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_in_right);
                    }
                    break;
                }
                case 11: {
                    // Captures `this` (ModEventFragment) and `c` (Context)
                    ModEventFragment fragment = (ModEventFragment) target;
                    Context c = (Context) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        JSONArray array = response2.getJSONArray("results");
                        int length = array.length();
                        int len = length;
                        int index = 0;
                        if (len > 0) {
                            do {
                                int i = index;
                                index = i + 1;
                                JSONObject item = array.getJSONObject(i);
                                // A fragment is searched through getView() rather than
                                // findViewById. getView() returns null when the fragment has no
                                // view, and the ternaries avoid calling findViewById on null.
                                View mView = fragment.getView();
                                TextView tvName = (TextView) (mView == null
                                        ? null : mView.findViewById(R.id.tvName));
                                tvName.setText(item.getString("name"));
                                RequestCreator load;
                                View ivPhoto1;
                                String image = item.getString("image");
                                // Unlike kind 1, an empty image value is not skipped here; it
                                // takes the prefix branch like any file name.
                                if (image.startsWith("https")) {
                                    load = Picasso.with(c).load(item.getString("image"));
                                    load.placeholder(R.drawable.ic_user_blank);
                                    View mView2 = fragment.getView();
                                    ivPhoto1 = mView2 != null
                                            ? mView2.findViewById(R.id.ivPhoto1) : null;
                                } else {
                                    Picasso imageLoader3 = Picasso.with(c);
                                    load = imageLoader3.load(
                                        "https://uploads.example/assets/uploads/"
                                            + item.getString("image"));
                                    load.placeholder(R.drawable.ic_user_blank);
                                    View mView3 = fragment.getView();
                                    ivPhoto1 = mView3 != null
                                            ? mView3.findViewById(R.id.ivPhoto1) : null;
                                }
                                // Both branches set ivPhoto1 as a plain View, so it is cast to
                                // ImageView for Picasso's into.
                                load.into((ImageView) ivPhoto1, null);
                            } while (index < length);
                        }
                    } catch (JSONException JSONARRAY2) {
                        JSONARRAY2.printStackTrace();
                    }
                    break;
                }
                case 12: {
                    // Captures `this` (ModDrawerTeamDetailActivity) and `c` (Context)
                    ModDrawerTeamDetailActivity outer = (ModDrawerTeamDetailActivity) target;
                    Context c = (Context) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        // Each item fills the team, player, solo, server, role and member text
                        // views, loads the flag and the main image, and saves three social values
                        // to preferences.
                        JSONArray array = response2.getJSONArray("results");
                        int length = array.length();
                        int len = length;
                        int index = 0;
                        if (len > 0) {
                            do {
                                int i = index;
                                index = i + 1;
                                JSONObject item = array.getJSONObject(i);
                                TextView tvName = (TextView) outer.findViewById(R.id.tvName);
                                tvName.setText(item.getString("team"));
                                TextView tvPlayer = (TextView) outer.findViewById(R.id.tvPlayer);
                                tvPlayer.setText(item.getString("name"));
                                TextView tvSolo = (TextView) outer.findViewById(R.id.tvSolo);
                                tvSolo.setText(item.getString("solo"));
                                TextView tvServer = (TextView) outer.findViewById(R.id.tvServer);
                                tvServer.setText(item.getString("server"));
                                TextView tvRole = (TextView) outer.findViewById(R.id.tvRole);
                                tvRole.setText(item.getString("role"));
                                TextView tvMember = (TextView) outer.findViewById(R.id.tvMember);
                                tvMember.setText(item.getString("member"));
                                // These loads pass the activity itself to Picasso, not c, and show
                                // no_pic_image while loading. Both the flag and the image always
                                // get the uploads prefix.
                                Picasso imageLoader5 = Picasso.with(outer);
                                RequestCreator load = imageLoader5.load(
                                    "https://uploads.example/assets/uploads/"
                                        + item.getString("flag"));
                                load.placeholder(R.drawable.no_pic_image);
                                CircularImageView ivFlag =
                                        (CircularImageView)
                                                outer.findViewById(R.id.ivFlag);
                                load.into(ivFlag, null);
                                Picasso imageLoader6 = Picasso.with(outer);
                                RequestCreator load2 = imageLoader6.load(
                                    "https://uploads.example/assets/uploads/"
                                        + item.getString("image"));
                                load2.placeholder(R.drawable.no_pic_image);
                                ImageView ivImage =
                                        (ImageView)
                                                outer.findViewById(R.id.ivImage);
                                load2.into(ivImage, null);
                                ModDrawerTeamDetailActivity outer2 = outer;
                                // The activity's prefs field is reassigned to the temporary file
                                // on every item, through c rather than through the activity.
                                outer2.prefs = c.getSharedPreferences(
                                    "PARAM_DATA_TEMPORARY", 0);
                                {
                                    ModDrawerTeamDetailActivity outer3 = outer2;
                                    SharedPreferences sharedPreferences5 = outer3.prefs;
                                    SharedPreferences.Editor editor2 = sharedPreferences5.edit();
                                    String str = "GROUP_TITLE";
                                    // The "fb" value is saved under GROUP_TITLE, beside PLAYER_TW
                                    // and PLAYER_IG. commit writes all three together after the
                                    // views are filled, so an item whose "fb", "tw" or "ig" key is
                                    // missing throws before anything of it is saved.
                                    editor2.putString(str, item.getString("fb"));
                                    editor2.putString("PLAYER_TW", item.getString("tw"));
                                    editor2.putString("PLAYER_IG", item.getString("ig"));
                                    editor2.commit();
                                }
                            } while (index < length);
                        }
                    } catch (JSONException JSONARRAY) {
                        JSONARRAY.printStackTrace();
                    }
                    break;
                }
                case 13: {
                    // Captures `$c` and `this` (ModHomeEventDetailActivity)
                    Context c = (Context) target;
                    ModHomeEventDetailActivity outer = (ModHomeEventDetailActivity) extra;
                    JSONObject response2 = (JSONObject) response;

                    try {
                        JSONArray array = response2.getJSONArray("results");
                        int length = array.length();
                        int index = 0;
                        if (length > 0) {
                            do {
                                int i5 = index;
                                index = i5 + 1;
                                JSONObject json = array.getJSONObject(i5);
                                // The same "image" value feeds both the header banner and the
                                // round thumbnail, as two separate Picasso requests.
                                Picasso imageLoader7 = Picasso.with(c);
                                RequestCreator req = imageLoader7.load(
                                    "https://uploads.example/assets/uploads/"
                                        + json.getString("image"));
                                req.placeholder(R.drawable.no_pic_image);
                                ImageView target = (ImageView)
                                        outer.findViewById(R.id.ivHeader);
                                req.into(target, null);
                                Picasso imageLoader8 = Picasso.with(c);
                                RequestCreator req2 = imageLoader8.load(
                                    "https://uploads.example/assets/uploads/"
                                        + json.getString("image"));
                                req2.placeholder(R.drawable.no_pic_image);
                                CircularImageView target2 = (CircularImageView)
                                        outer.findViewById(R.id.ivImage);
                                req2.into(target2, null);
                                // Title, description, price, date and location are shown as the
                                // raw strings from the response, with no formatting.
                                TextView tvTitle = (TextView) outer.findViewById(R.id.tvTitle);
                                tvTitle.setText(json.getString("title"));
                                TextView tvDesc = (TextView) outer.findViewById(R.id.tvDesc);
                                tvDesc.setText(json.getString("desc"));
                                TextView tvPrice = (TextView) outer.findViewById(R.id.tvPrice);
                                tvPrice.setText(json.getString("price"));
                                TextView tvDate = (TextView) outer.findViewById(R.id.tvDate);
                                tvDate.setText(json.getString("date"));
                                TextView tvLocation = (TextView) outer.findViewById(R.id.tvLocation);
                                tvLocation.setText(json.getString("location"));
                            } while (index < length);
                        }
                    } catch (JSONException JSONARRAY3) {
                        JSONARRAY3.printStackTrace();
                    }
                    break;
                }
                case 14: {
                    // Captures `this` (ModHomeMatchesTeamActivity) and `$c`
                    populateMatchesTeams(response);
                    break;
                }
                case 16: {
                    // Captures `this` (ModHomeProfileActivity) and `$point`
                    ModHomeProfileActivity outer = (ModHomeProfileActivity) target;
                    String point = (String) extra;
                    // The body arrives as a String and is parsed here. Both outcomes store the
                    // same FORM and point values and differ only in POINT_RECEIVER_STATUS: "1"
                    // when status is true, "0" otherwise.
                    String response2 = (String) response;

                    Intent intent;
                    if (new JSONObject(response2).getBoolean("status")) {
                        SharedPreferences sharedPreferences = outer.getSharedPreferences(
                            "PARAM_DATA_TEMPORARY", 0);
                        // Both branches assign the activity's sharedPreferences field to the
                        // temporary file before editing it.
                        outer.sharedPreferences = sharedPreferences;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("FORM", "point");
                        editor.putString("POINT_RECEIVER_POINT", point);
                        editor.putString("POINT_RECEIVER_STATUS", "1");
                        editor.commit();
                        intent = new Intent(outer, MainActivity.class);
                    } else {
                        SharedPreferences sharedPreferences = outer.getSharedPreferences(
                            "PARAM_DATA_TEMPORARY", 0);
                        outer.sharedPreferences = sharedPreferences;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("FORM", "point");
                        editor.putString("POINT_RECEIVER_POINT", point);
                        editor.putString("POINT_RECEIVER_STATUS", "0");
                        editor.commit();
                        intent = new Intent(outer, MainActivity.class);
                    }
                    // MainActivity starts in either case, after commit has saved the status and
                    // point it will find.
                    outer.startActivity(intent);
                    outer.overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_in_right);
                    break;
                }
                case 18: {
                    // Captures `$dialog` and `this` (ModHomeProfileMissionActivity)
                    Dialog dialog = (Dialog) target;
                    ModHomeProfileMissionActivity outer = (ModHomeProfileMissionActivity) extra;
                    String response2 = (String) response;

                    // A true status dismisses the dialog and returns to ModHomeProfileActivity.
                    // False leaves the dialog showing and the screen unchanged.
                    if (new JSONObject(response2).getBoolean("status")) {
                        dialog.dismiss();
                        Intent i7 = new Intent(
                            outer, ModHomeProfileActivity.class);
                        outer.startActivity(i7);
                        outer.overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_in_right);
                    }
                    break;
                }
                case 19: {
                    // Captures `this` (ModHomeProfileMissionActivity) and `$c`
                    populateMissionProfile(response);
                    break;
                }
                case 20: {
                    // Captures `$dialog` and `this` (ModHomeProfileMissionCropActivity)
                    finishMissionCrop(response);
                    break;
                }
                default:
                    // Captures `this` (SocialFragment) and `$c`
                    populateBanner(response);
                    break;
            }
        } catch (Throwable thrown) {
            // sneakyThrow's declared RuntimeException return lets this line compile as a throw.
            // The object actually thrown is the original Throwable.
            throw sneakyThrow(thrown);
        }
    }

    /** Handles a failed request; shows a message and closes the dialog. */
    @Override public void onErrorResponse(VolleyError error) {
        // Only kinds 7 and 15 have cases. Every other kind, including 17, takes default, which
        // expects a ModHomeProfileActivity and a Dialog.
        switch (kind) {
            case 7: {
                // Captures `this` (SignupActivity) and `$dialog`
                SignupActivity outer = (SignupActivity) target;
                Dialog dialog = (Dialog) extra;

                // The "email taken" toast appears only when the activity's selectedIndex is 0. The
                // dialog is dismissed either way, so any other index closes it with no message.
                if (outer.selectedIndex == 0) {
                    Toast.makeText(outer, "The email has already been taken", 0).show();
                }
                dialog.dismiss();
                break;
            }
            case 15: {
                // Captures `$c` and `$dialog`
                Context c = (Context) target;
                Dialog dialog = (Dialog) extra;

                // The toast is shown before the dialog is dismissed, using the captured Context,
                // which need not be an activity.
                Toast.makeText(c, "Error", 0).show();
                dialog.dismiss();
                break;
            }
            default: {
                // Captures `this` (ModHomeProfileActivity) and `$dialog`
                ModHomeProfileActivity outer = (ModHomeProfileActivity) target;
                Dialog dialog = (Dialog) extra;

                Toast.makeText(outer, "Error", 0).show();
                dialog.dismiss();
                break;
            }
        }
    }

    /** Formats the FCM registration token into {@code msg} and queues a RegidRequest with it. */
    @Override public void onComplete(Task<String> task) {
        // Captures `$msg` and `this` (MainActivity)
        Ref.ObjectRef msg = (Ref.ObjectRef) target;
        // The Task result is the token string. target is a Kotlin ObjectRef, a mutable box, so the
        // formatted message written into it is visible to any other holder of that same box.
        MainActivity outer = (MainActivity) extra;
        // On failure only a warning with the task's exception is logged. msg.element stays as it
        // was and no request is sent.
        if (!task.isSuccessful()) {
            Log.w("dsfdsdfdg", "Fetching FCM registration token failed", task.getException());
        } else {
            // msg_token_fmt is a format resource that the token is substituted into. The whole
            // formatted text, not the bare token, becomes the regid sent below.
            String obj = outer.getString(R.string.msg_token_fmt, (String) task.getResult());
            msg.element = obj;
            // An empty formatted string sends nothing.
            if (!obj.equals("")) {
                String regid = (String) msg.element;
                String url = ApiUrls.regidUrl;
                datatransport.store.SwitchCallback listener = StaticListeners.REGID_LISTENER;
                RegidCallback callback = new RegidCallback(outer, 2);
                Request request = new RegidRequest(outer, regid, url, listener, callback);
                // A new queue backed by HurlStack is built for every token. It is handed to
                // QueueLifetime.stopWhenIdle before the request is added.
                RequestQueue queue = Volley.newRequestQueue(outer, new HurlStack());
                QueueLifetime.stopWhenIdle(queue);
                // The retry policy is set before add, so it applies from the first attempt.
                request.setRetryPolicy(new RequestSettings());
                queue.add(request);
            }
        }
    }

    // Response handlers for kinds 14, 19, 20 and 21.

    private void populateMatchesTeams(Object response) {
        // Fills the header from "results", then the lineup from "teams". The adapter refresh runs
        // only when both loops finish without a JSONException.
        ModHomeMatchesTeamActivity outer = (ModHomeMatchesTeamActivity) target;
        Context c = (Context) extra;
        JSONObject response2 = (JSONObject) response;
        try {
            JSONArray array = response2.getJSONArray("results");
            int k = 0;
            // The while(true) with a bottom break runs once per item, like the do-while loops in
            // onResponse, and not at all for an empty array. Each item overwrites the same header
            // views, so the last one stays.
            int n = array.length();
            if (n > 0) {
                while (true) {
                    int index = k;
                    k = index + 1;
                    JSONObject item = array.getJSONObject(index);

                    TextView tvNama = (TextView) outer.findViewById(R.id.tvNama);
                    tvNama.setText(item.getString("name"));

                    TextView tvGame = (TextView) outer.findViewById(R.id.tvGame);
                    tvGame.setText(item.getString("game"));

                    Picasso loader2 = Picasso.with(c);
                    RequestCreator req2 = loader2.load(
                        "https://uploads.example/assets/uploads/" + item.getString("image"));
                    req2.placeholder(R.drawable.ic_user_blank);
                    CircularImageView target2 = (CircularImageView) outer.findViewById(R.id.ivPhoto1);
                    req2.into(target2, null);
                    if (k >= n) break;
                }
            }

            // A missing "teams" key throws after the header is already filled, which skips the
            // adapter refresh below.
            JSONArray teams = response2.getJSONArray("teams");
            int k2 = 0;
            int n2 = teams.length();
            if (n2 > 0) {
                while (true) {
                    int index2 = k2;
                    k2 = index2 + 1;
                    JSONObject item2 = teams.getJSONObject(index2);
                    ModHomeMatchesTeamActivity.LineupPlayer model = new ModHomeMatchesTeamActivity.LineupPlayer(
                        item2.getInt("id"),
                        item2.getString("name"),
                        item2.getString("image"));
                    List<ModHomeMatchesTeamActivity.LineupPlayer> list = outer.lineupItems;
                    // Items are appended to the activity's lineupItems and the list is not cleared
                    // here. A second response adds its teams after the first: 3 teams and then 2
                    // more give a list of 5.
                    list.add(model);
                    if (k2 >= n2) break;
                }
            }
            // notifyDataSetChanged redraws every row, because no inserted range is tracked while
            // adding.
            RecyclerView.Adapter adapter = outer.lineupAdapter;
            adapter.notifyDataSetChanged();
        } catch (JSONException JSONARRAY) {
            JSONARRAY.printStackTrace();
        }
    }

    private void populateMissionProfile(Object response) {
        // Restores a saved profile into the edit form. For each item it selects the country and
        // city spinners by matching ids against the activity's countryIds and cityIds, then fills
        // name, birth date, phone and photo. Those id lists must be loaded before this runs, or no
        // match is found.
        ModHomeProfileMissionActivity outer = (ModHomeProfileMissionActivity) target;
        Context c = (Context) extra;
        JSONObject response2 = (JSONObject) response;

        try {
            JSONArray array = response2.getJSONArray("results");
            int k = 0;
            int n = array.length();
            if (n > 0) {
                while (true) {
                    int index = k;
                    k = index + 1;
                    JSONObject next = array.getJSONObject(index);

                    // Positions in countryIds that hold the item's country
                    ArrayList<Integer> countryMatches = new ArrayList<>();
                    int idx = 0;
                    // Every position is scanned, not just up to the first match. Example:
                    // countryIds [5, 12, 7] and country "12" give countryMatches [1], so the
                    // spinner moves to position 1.
                    for (Object id : outer.countryIds) {
                        int i = idx;
                        idx = i + 1;
                        // idx turns negative only after passing Integer.MAX_VALUE positions, so
                        // this throws instead of using a wrapped index.
                        if (i < 0) throw new ArithmeticException("Index overflow has happened.");
                        int value = ((Number) id).intValue();
                        // The country is parsed again for every id. A non-numeric value throws
                        // NumberFormatException, which the JSONException catch below does not
                        // handle, so it reaches onResponse's outer catch.
                        int countryId = Integer.parseInt(next.getString("country"));
                        if (value == countryId) {
                            countryMatches.add(i);
                        }
                    }
                    // A country that the loaded list lacks leaves the form as it is.
                    if (countryMatches.isEmpty()) break;
                    Spinner spCountry3 = (Spinner) outer.findViewById(R.id.spCountry);
                    // false turns off the selection animation. When an id appears more than once,
                    // the first position is used.
                    spCountry3.setSelection(countryMatches.get(0), false);

                    // Positions in cityIds that hold the item's city
                    ArrayList<Integer> cityMatches = new ArrayList<>();
                    int idx3 = 0;
                    for (Object id3 : outer.cityIds) {
                        int i3 = idx3;
                        idx3 = i3 + 1;
                        if (i3 < 0) throw new ArithmeticException("Index overflow has happened.");
                        int value3 = ((Number) id3).intValue();
                        // Same scan as the country, against cityIds. For example cityIds [3, 9]
                        // and city "9" give position 1.
                        int cityId = Integer.parseInt(next.getString("city"));
                        if (value3 == cityId) {
                            cityMatches.add(i3);
                        }
                    }
                    // The cities of the saved country come with the next city load, which fills the form.
                    if (cityMatches.isEmpty()) break;
                    // dataLoaded becomes true only once both spinners have a match, and it is set
                    // before the text fields are filled.
                    outer.dataLoaded = true;
                    Spinner spCity = (Spinner) outer.findViewById(R.id.spCity);
                    spCity.setSelection(cityMatches.get(0), false);

                    EditText etUserName = (EditText) outer.findViewById(R.id.etUserName);
                    etUserName.setText(next.getString("name"));
                    EditText etDob = (EditText) outer.findViewById(R.id.etDob);
                    etDob.setText(next.getString("dob"));
                    EditText etPhone = (EditText) outer.findViewById(R.id.etPhone);
                    etPhone.setText(next.getString("phone"));

                    // Same https rule as kind 1, but with no empty-value check. The placeholder is
                    // set once after the branch and covers both cases.
                    String image = next.getString("image");
                    RequestCreator req3;
                    if (image.startsWith("https")) {
                        req3 = Picasso.with(c).load(next.getString("image"));
                    } else {
                        Picasso loader3 = Picasso.with(c);
                        req3 = loader3.load(
                            "https://uploads.example/assets/uploads/" + next.getString("image"));
                    }
                    req3.placeholder(R.drawable.ic_user_blank);
                    // The target comes from the activity's getPhotoView() rather than a
                    // findViewById lookup.
                    req3.into(outer.getPhotoView(), null);

                    // Each break in this loop ends the whole while, so a failed country or city
                    // match above also skips any items after it.
                    if (k >= n) break;
                }
            }
        } catch (JSONException JSONARRAY) {
            JSONARRAY.printStackTrace();
        }
    }

    /**
     * The declared JSONException lets a malformed body reach onResponse's outer catch. When status
     * is false, the dialog stays open and nothing else happens.
     */
    private void finishMissionCrop(Object response) throws JSONException {
        Dialog dialog = (Dialog) target;
        ModHomeProfileMissionCropActivity outer = (ModHomeProfileMissionCropActivity) extra;
        String response2 = (String) response;
        if (new JSONObject(response2).getBoolean("status")) {
            dialog.dismiss();
            Intent i7 = new Intent(outer, ModHomeProfileMissionActivity.class);
            outer.startActivity(i7);
            outer.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
        }
    }

    /** Fills the SocialFragment's name and avatar. */
    private void populateBanner(Object response) {
        // Writes straight into the fragment's nameText and avatarImage fields, so both must be set
        // before a response arrives. The last item's name remains, and the image always gets the
        // uploads prefix.
        SocialFragment fragment = (SocialFragment) target;
        Context c = (Context) extra;
        JSONObject response2 = (JSONObject) response;

        try {
            JSONArray array = response2.getJSONArray("results");
            int index = 0;
            int length = array.length();
            if (length > 0) {
                do {
                    int i = index;
                    index = i + 1;
                    JSONObject json = array.getJSONObject(i);
                    TextView tv = fragment.nameText;
                    tv.setText(json.getString("name"));
                    Picasso imageLoader9 = Picasso.with(c);
                    RequestCreator img = imageLoader9.load(
                        "https://uploads.example/assets/uploads/"
                            + json.getString("image"));
                    img.placeholder(R.drawable.ic_user_blank);
                    img.into(fragment.avatarImage, null);
                } while (index < length);
            }
        } catch (JSONException JSONARRAY) {
            JSONARRAY.printStackTrace();
        }
    }

    /**
     * Runs when a kind-0 instance is given to SynchronizationGuard as its critical section. It
     * returns whatever loadBatch yields for the captured TransportContext, with no further
     * handling.
     */
    @Override public Object execute() {
        // Captures `this` (i_2) and its TransportContext argument
        i_2 owner = (i_2) target;
        TransportContext input = (TransportContext) extra;
        return owner.c.loadBatch(input);
    }

    /**
     * Each constructor binds one kind, and both argument types and order decide which one.
     * (Context, Dialog) gives 15, while (Dialog, ForgetActivity) gives 5.
     */
    public JsonResponseHandler(DrawerActivity outer, Context c) {
        this.kind = 1;
        this.target = outer;
        this.extra = c;
    }

    public JsonResponseHandler(MainActivity outer, Context c) {
        this.kind = 2;
        this.target = outer;
        this.extra = c;
    }

    /**
     * Kind 3 has no case in either switch. Its ObjectRef and MainActivity are the values
     * onComplete casts.
     */
    public JsonResponseHandler(Ref.ObjectRef msg, MainActivity outer) {
        this.kind = 3;
        this.target = msg;
        this.extra = outer;
    }

    public JsonResponseHandler(SplashActivity outer, String password) {
        this.kind = 4;
        this.target = outer;
        this.extra = password;
    }

    public JsonResponseHandler(Dialog dialog, ForgetActivity forget) {
        this.kind = 5;
        this.target = dialog;
        this.extra = forget;
    }

    public JsonResponseHandler(LoginActivity outer, String password) {
        this.kind = 6;
        this.target = outer;
        this.extra = password;
    }

    /**
     * Kind 7 is meant for the error listener, where selectedIndex decides whether the toast
     * appears.
     */
    public JsonResponseHandler(SignupActivity outer, Dialog dialog) {
        this.kind = 7;
        this.target = outer;
        this.extra = dialog;
    }

    public JsonResponseHandler(ChatActivity outer, Context c) {
        this.kind = 8;
        this.target = outer;
        this.extra = c;
    }

    public JsonResponseHandler(ChatInfoGroupActivity outer, Context c) {
        this.kind = 9;
        this.target = outer;
        this.extra = c;
    }

    public JsonResponseHandler(Dialog dialog, ChatInfoGroupCropActivity outer) {
        this.kind = 10;
        this.target = dialog;
        this.extra = outer;
    }

    public JsonResponseHandler(ModEventFragment fragment, Context c) {
        this.kind = 11;
        this.target = fragment;
        this.extra = c;
    }

    public JsonResponseHandler(ModDrawerTeamDetailActivity outer, Context c) {
        this.kind = 12;
        this.target = outer;
        this.extra = c;
    }

    public JsonResponseHandler(Context c, ModHomeEventDetailActivity outer) {
        this.kind = 13;
        this.target = c;
        this.extra = outer;
    }

    public JsonResponseHandler(ModHomeMatchesTeamActivity outer, Context c) {
        this.kind = 14;
        this.target = outer;
        this.extra = c;
    }

    /**
     * Kind 15 pairs a plain Context with a Dialog and is handled in onErrorResponse.
     */
    public JsonResponseHandler(Context c, Dialog dialog) {
        this.kind = 15;
        this.target = c;
        this.extra = dialog;
    }

    /**
     * Kind 17 has no case of its own and reaches onErrorResponse through default.
     */
    public JsonResponseHandler(ModHomeProfileActivity outer, Dialog dialog) {
        this.kind = 17;
        this.target = outer;
        this.extra = dialog;
    }

    public JsonResponseHandler(Dialog dialog, ModHomeProfileMissionActivity outer) {
        this.kind = 18;
        this.target = dialog;
        this.extra = outer;
    }

    /**
     * Kind 20 takes the same argument order as 18 but returns to the mission screen instead of the
     * profile screen.
     */
    public JsonResponseHandler(Dialog dialog, ModHomeProfileMissionCropActivity outer) {
        this.kind = 20;
        this.target = dialog;
        this.extra = outer;
    }

    /**
     * Kind 19 takes the Context second, as most view-filling kinds do.
     */
    public JsonResponseHandler(ModHomeProfileMissionActivity outer, Context c) {
        this.kind = 19;
        this.target = outer;
        this.extra = c;
    }

    /**
     * Kind 16 carries the point value as a String, which is stored back unchanged whatever status
     * comes back.
     */
    public JsonResponseHandler(ModHomeProfileActivity outer, String point) {
        this.kind = 16;
        this.target = outer;
        this.extra = point;
    }

    /**
     * Kind 0 is read by execute.
     */
    public JsonResponseHandler(i_2 owner, TransportContext input) {
        this.kind = 0;
        this.target = owner;
        this.extra = input;
    }

    /**
     * Kind 21 has no case in onResponse and reaches populateBanner through default.
     */
    public JsonResponseHandler(SocialFragment outer, Context c) {
        this.kind = 21;
        this.target = outer;
        this.extra = c;
    }

    // Lets checked exceptions such as JSONException leave onResponse(Object), whose interface does not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler asks for no throws
        // clause. The cast is erased at runtime, so the original checked exception is thrown as it
        // is and the method never returns normally.
        throw (T) thrown;
    }
}
