/*
 * Drives the sign-in screens end to end against the backend that Host.backend() returns. Each test
 * builds an activity under Robolectric, types into its fields and taps its buttons. It then checks
 * the latest toast, the next started screen, and what landed in the PARAM_DATA_PERMANENT
 * preferences or in the server's users array. next() pumps the main looper until a screen is
 * started, and launchSplash() lets the splash screen's delayed work run. store() and prefs() read
 * and write the same private preference file the app reads. Every read of server.data() sits
 * inside synchronized (server), so it never interleaves with other code holding that lock.
 */
package com.lannebex.sports.modules.auth;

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
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.lannebex.sports.Host;
import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;
import com.lannebex.sports.ResendActivity;
import com.lannebex.sports.SplashActivity;

import java.time.Duration;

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

import backend.BackendServer;

/** The auth screens (issue 5): splash auto-login, login, Google login/sign-up, sign-up, forget, resend, check-email. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Set in setUp before every test. Its data() JSON is what the assertions inspect after a
     * request has gone through.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Host.backend();
    }

    @Test
    public void splashLogsInWithStoredCredentialsOrOpensResend() {
        // Stored credentials make the splash screen log in with no input at all. store() commits
        // them synchronously, so they are on disk before the activity reads them.
        store("PARAM_DATA_PERMANENT", "EMAIL", "bravo@example.com", "PASSWORD", "bravo123");
        SplashActivity splash = launchSplash();
        // A successful auto-login must open MainActivity and also write UID and a non-empty TOKEN,
        // so all three are checked.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals("2", prefs("PARAM_DATA_PERMANENT").getString("UID", ""));
        assertFalse(prefs("PARAM_DATA_PERMANENT").getString("TOKEN", "").isEmpty());

        // Only PASSWORD is replaced and EMAIL stays. The second launch therefore differs from the
        // first in the password alone, and it must end on ResendActivity instead of MainActivity.
        store("PARAM_DATA_PERMANENT", "PASSWORD", "wrong");
        assertEquals(ResendActivity.class.getName(), next(launchSplash()).getComponent().getClassName());
    }

    @Test
    public void anAnswerWithNoResultsIsNeitherALoginNorASignup() throws Exception {
        // The same answer with an empty results array goes straight to both handlers, with no
        // server round trip.
        JSONObject empty = new JSONObject().put("results", new JSONArray());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The handler is constructed by hand, so only its handling of this JSON is exercised. It
        // must toast Failed and must not write a TOKEN.
        new k2.JsonResponseHandler(splash, "bravo123").onResponse(empty);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("PARAM_DATA_PERMANENT").contains("TOKEN"));

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // The sign-up callback gets its own Dialog, the activity and the two strings it takes.
        // Afterwards no EMAIL may be saved, and neither activity may have started a screen.
        new app.handlers.SignupResponseCallback(new Dialog(signup), signup, "2", "209715200456").onResponse(empty);
        assertFalse(prefs("PARAM_DATA_PERMANENT").contains("EMAIL"));
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginStoresTokenOrOpensResend() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields still empty, tapping login is expected to toast Failed.
        login.findViewById(R.id.layout_login).performClick();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());

        // A known email with a wrong password leads to ResendActivity, not to an error toast.
        type(login, R.id.etEmail, "charlie@example.com");
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.layout_login).performClick();
        assertEquals(ResendActivity.class.getName(), next(login).getComponent().getClassName());

        // Only the password is retyped; the email from the failed attempt is still in its field.
        type(login, R.id.etPassword, "charlie123");
        login.findViewById(R.id.layout_login).performClick();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // Success stores the uid, the password exactly as typed, and a non-empty token.
        SharedPreferences permanent = prefs("PARAM_DATA_PERMANENT");
        assertEquals("3", permanent.getString("UID", ""));
        assertEquals("charlie123", permanent.getString("PASSWORD", ""));
        assertFalse(permanent.getString("TOKEN", "").isEmpty());
    }

    @Test
    public void signupWithNewEmailReachesEmailActivityAndLogsIn() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Sign-up needs its location lists first. This waits until cityIds is non-empty and cityId
        // has moved off 0, after which the country must be 1.
        Host.idleUntil(() -> !signup.cityIds.isEmpty() && !signup.cityId.equals("0"));
        assertEquals("1", signup.countryId);
        type(signup, R.id.etUserName, "Echo");
        type(signup, R.id.etEmail, "alpha@example.com");
        type(signup, R.id.etPhone, "0811111111");
        type(signup, R.id.etPassword, "echo1234");
        signup.findViewById(R.id.layout_signup).performClick();
        // The progress dialog closing marks the server's reply as handled, so the toast read after
        // it is the reply's own.
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The email has already been taken", ShadowToast.getTextOfLatestToast());

        // Only the email changes; the name, phone and password typed above are reused.
        type(signup, R.id.etEmail, "echo@example.com");
        signup.findViewById(R.id.layout_signup).performClick();
        Intent email = next(signup);
        assertEquals(EmailActivity.class.getName(), email.getComponent().getClassName());
        // EmailActivity is built from the intent sign-up started. That intent makes it show the
        // verify-account message, while the forget flow gets the password message from the same
        // screen.
        EmailActivity notice = Robolectric.buildActivity(EmailActivity.class, email).setup().get();
        assertEquals("Check email to verify your Account !", ((TextView) notice.findViewById(R.id.tvMsg)).getText().toString());

        // Logging in with the new account shows that sign-up stored a usable email and password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "echo@example.com");
        type(login, R.id.etPassword, "echo1234");
        login.findViewById(R.id.layout_login).performClick();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // The last entry in users is the account just created. Its city of 1 shows that the city
        // chosen while the form loaded was sent.
        synchronized (server) {
            JSONObject user = lastUser();
            assertEquals("echo@example.com", user.getString("email"));
            assertEquals(1, user.getInt("city"));
        }
    }

    @Test
    public void emptySignupFormToastsAndSendsNothing() throws Exception {
        // The users are counted before the tap, so an unchanged count afterwards shows that no
        // request created one.
        int users;
        synchronized (server) {
            users = server.data().getJSONArray("users").length();
        }
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.findViewById(R.id.layout_signup).performClick();
        // Runs one second of looper time so any work queued by the tap executes before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Complete the data field first !", ShadowToast.getTextOfLatestToast());
        // No dialog at all means validation stopped the request before it was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(signup).getNextStartedActivity());
        synchronized (server) {
            assertEquals(users, server.data().getJSONArray("users").length());
        }
    }

    @Test
    public void forgetAndResendReachTheirResults() {
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        // An unknown address makes the forget screen toast Error once its dialog has closed.
        type(forget, R.id.etEmail, "nobody@example.com");
        forget.findViewById(R.id.layout_resend).performClick();
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        // A known address opens EmailActivity with the password message instead.
        type(forget, R.id.etEmail, "delta@example.com");
        forget.findViewById(R.id.layout_resend).performClick();
        Intent email = next(forget);
        assertEquals(EmailActivity.class.getName(), email.getComponent().getClassName());
        EmailActivity notice = Robolectric.buildActivity(EmailActivity.class, email).setup().get();
        assertEquals("Check email to get your Password !", ((TextView) notice.findViewById(R.id.tvMsg)).getText().toString());

        // Nothing is typed on the resend screen; the stored EMAIL is the only address it has.
        store("PARAM_DATA_PERMANENT", "EMAIL", "delta@example.com");
        ResendActivity resend = Robolectric.buildActivity(ResendActivity.class).setup().get();
        // Toasts left over from the forget screen are cleared, so the final null check sees only
        // what resend produced.
        ShadowToast.reset();
        resend.findViewById(R.id.layout_resend).performClick();
        // Resend shows a dialog while its request runs. Success is judged by that dialog closing
        // with no toast at all.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        Host.idleUntil(() -> !popup.isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void googleLoginLogsInWithTheAccountEmailAndId() throws Exception {
        // Seeds uid 50 with a password equal to the id string passed to googleResult below. Login
        // must reach uid 50 from that id and email.
        synchronized (server) {
            server.data().getJSONArray("users").put(new JSONObject().put("uid", 50).put("name", "Gina")
                    .put("email", "gina@gmail.com").put("password", "104857600123").put("point", 0));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_gmail).performClick();
        // The tap starts the sign-in intent. That one intent is answered twice: first cancelled,
        // then with an account.
        Intent signIn = next(login);

        // A cancelled result carries only a failure Status, and the screen must toast Error and
        // stay put.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        // An OK result with the parcel-built account logs in as the seeded user, so UID becomes
        // 50.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, googleResult("104857600123", "gina@gmail.com", "Gina"));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("50", prefs("PARAM_DATA_PERMANENT").getString("UID", ""));
    }

    @Test
    public void googleSignupRegistersAndLogsInThroughSplash() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.findViewById(R.id.layout_google).performClick();
        Intent signIn = next(signup);
        // Sign-up stores the account id as PASSWORD and registers the user on the server with
        // types 2. It then hands over to SplashActivity rather than MainActivity.
        shadowOf(signup).receiveResult(signIn, Activity.RESULT_OK, googleResult("209715200456", "hana@gmail.com", "Hana"));

        Intent splash = next(signup);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("209715200456", prefs("PARAM_DATA_PERMANENT").getString("PASSWORD", ""));
        synchronized (server) {
            JSONObject user = lastUser();
            assertEquals("hana@gmail.com", user.getString("email"));
            assertEquals("2", user.getString("types"));
        }
        // A new splash screen then logs in with the credentials Google sign-up stored.
        assertEquals(MainActivity.class.getName(), next(launchSplash()).getComponent().getClassName());
    }

    /** The sign-in result Google's SignInHubActivity hands back: the account as it arrives in a parcel. */
    private static Intent googleResult(String id, String email, String name) {
        // Writes the fields the way GoogleSignInAccount.CREATOR reads them. First comes an object
        // header, then fields by number: 1 the int, 2 the id, 4 the email, 5 the name.
        // finishObjectHeader fills in the total length.
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.writeString(parcel, 2, id, false);
        SafeParcelWriter.writeString(parcel, 4, email, false);
        SafeParcelWriter.writeString(parcel, 5, name, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Rewinds to the start so the creator reads what was just written; without this the read
        // would begin at the end of the data.
        parcel.setDataPosition(0);
        GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the account has been read out of it.
        parcel.recycle();
        // The result carries both the account and a success Status under the keys the sign-in
        // result uses.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static SplashActivity launchSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time let work that the splash posts with a delay of up to three
        // seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** Runs the looper until the activity starts the next screen, and returns its intent. */
    private static Intent next(Activity activity) {
        // A one-element array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the value has to be kept on
        // the call that returns it.
        Host.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private JSONObject lastUser() throws Exception {
        JSONArray users = server.data().getJSONArray("users");
        // length() - 1 is the newest user. Callers hold the server lock around this call.
        return users.getJSONObject(users.length() - 1);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static SharedPreferences prefs(String name) {
        // Uses the app's file name and MODE_PRIVATE, so the test sees and changes the app's own
        // values.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void store(String name, String... pairs) {
        SharedPreferences.Editor editor = prefs(name).edit();
        // Arguments come as key then value. An odd count makes pairs[i + 1] run past the array and
        // throw.
        for (int i = 0; i < pairs.length; i += 2) {
            editor.putString(pairs[i], pairs[i + 1]);
        }
        // commit() writes synchronously, so an activity built right after sees these values.
        editor.commit();
    }
}
