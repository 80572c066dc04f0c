package util;

import kotlin.jvm.internal.Intrinsics;

/** kotlin-stdlib's Intrinsics check under the name that these callers use. */
public final class Checks {

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
