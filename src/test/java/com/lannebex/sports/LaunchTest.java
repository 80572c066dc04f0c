/*
 * Starts the app the way the launcher would, by resolving the package's launch intent, and checks
 * that the first screen offers sign-up and login. This class starts no backend and stores no
 * login.
 */
package com.lannebex.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherActivityShowsSignUpAndLoginChoices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The application object must be the app's own class.
        assertTrue(context instanceof MyApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advances the looper clock by three seconds, so anything the launch screen posted with a
        // delay up to that length runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_auth).getVisibility());
        assertTrue(activity.findViewById(R.id.layout_signup).isShown());
        assertTrue(activity.findViewById(R.id.layout_login).isShown());
    }
}
