package app.chat;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SessionPrefs {

    // Returns an empty holder once the preferences are known to be non-null.
    public static Ref.ObjectRef wrapPrefs(SharedPreferences preferences) {
        Ref.ObjectRef ref = new Ref.ObjectRef<>();
        Intrinsics.checkNotNull(preferences);
        return ref;
    }
}
