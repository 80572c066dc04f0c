/*
 * Prepares what every test class needs before it builds an activity: the backend, the SDK services
 * the app expects to be running, and a stored login. backend must run before signIn, because
 * signIn asks the started server for a token. idleUntil is the common wait: it drains the main
 * looper, checks a condition and sleeps briefly so answers from other threads can arrive,
 * repeating until the condition holds. The Volley helpers let a test wait until the request
 * threads it caused have finished.
 */
package com.lannebex.sports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part for the tests: the backend replacement (stubs/backend) on a free loopback port,
 * the services that Android starts before the app (Firebase, WorkManager), a stored login, and a
 * main looper that runs until the app's answer is there.
 */
public final class Host {

    /**
     * Kept for the whole JVM run, so every test class shares one server and one port. Only the
     * server's state is reset for each test.
     */
    private static BackendServer server;

    /** Starts the backend once per run, points ApiUrls at it and gives it its seeded state. */
    public static BackendServer backend() {
        try {
            if (server == null) {
                // Port 0 lets the system pick a free port, which is then read back to build the
                // property.
                server = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
                System.setProperty("sports.api.base", "http://127.0.0.1:" + server.port() + BackendServer.API);
            }
            server.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        // Firebase is initialized only when the application has no app yet, so repeated calls skip
        // it.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        try {
            // getInstance throws IllegalStateException while WorkManager is uninitialized. That
            // case initializes it with a default configuration, and later calls find the existing
            // instance.
            WorkManager.getInstance(context);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        return server;
    }

    /** Stores a login of the seeded user as the login screen does (PARAM_DATA_PERMANENT). */
    public static void signIn(int uid, String email, String password) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = context.getSharedPreferences("PARAM_DATA_PERMANENT", 0).edit();
        // The token comes from the running server, so backend must have run first; otherwise
        // server is null.
        editor.putString("TOKEN", server.issueToken(uid));
        editor.putString("EMAIL", email);
        editor.putString("PASSWORD", password);
        editor.putString("UID", String.valueOf(uid));
        editor.commit();
    }

    /**
     * Installs a phone camera app, so that the app's capture intent finds one, taps the screen's photo
     * view, picks Camera in its source dialog and returns the capture intent that the app starts.
     */
    public static Intent openCamera(Activity screen, int photoView) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registering the camera activity lets resolution of the capture intent find a handler.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        screen.findViewById(photoView).performClick();
        // Index 1 of the source dialog's items is the Camera choice.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        return capture;
    }

    /** The live dispatcher threads of Volley's request queues. */
    public static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matching by class name counts both dispatcher kinds, whichever queue started them.
            if (thread.isAlive() && thread.getClass().getName().matches("com\\.android\\.volley\\.(Network|Cache)Dispatcher")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Runs the main looper until every Volley dispatcher thread started since before has ended. */
    public static void idleUntilVolleyThreadsEnd(Set<Thread> before) {
        idleUntil(() -> {
            Set<Thread> started = volleyThreads();
            started.removeAll(before);
            return started.isEmpty();
        });
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, not of the looper's clock.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first lets callbacks that answers have posted to the main thread run before
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app's answer did not come");
            }
            try {
                // The pause gives the backend and Volley threads time to answer. A condition that
                // is already true returns without any sleep.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
