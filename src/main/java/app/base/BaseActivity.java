/*
 * Screens extend this so the wrapping happens in attachBaseContext, which runs before onCreate, so
 * every later layout inflation already passes through ViewPump.
 */
package app.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of the app's screens: wraps the base context with ViewPump, so that the font that
 * MyApplication sets up reaches every view the screen inflates.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
