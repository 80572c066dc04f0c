package app.chat;

import android.content.SharedPreferences;

public final class SessionPrefs {

    // Returns an empty holder once the preferences are known to be non-null.
    public static y6.k_2 wrapPrefs(SharedPreferences preferences) {
        y6.k_2 ref = new y6.k_2<>();
        l3.a_2.c(preferences);
        return ref;
    }
}
