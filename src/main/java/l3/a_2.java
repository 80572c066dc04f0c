package l3;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin runtime's checks under the short name that the compiled callers use; each one is
 * kotlin-stdlib's Intrinsics member.
 */
public final class a_2 {

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static String i(String first, Object second) {
        return Intrinsics.stringPlus(first, second);
    }

    public static void j(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
