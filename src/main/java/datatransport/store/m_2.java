/*
 * Groups a one-method function type, an immutable key and value pair, and p. p applies a function
 * to a cursor and closes the cursor afterwards, whether the function returns or throws, so the
 * function must not keep the cursor.
 */
package datatransport.store;

import android.database.Cursor;

/** The parts of datatransport's SQLiteEventStore that the callbacks here use (package-private in the library). */
public final class m_2 {

    /** SQLiteEventStore.Function. */
    public interface b_2<T, U> {
        U b(T input);
    }

    /** SQLiteEventStore.Metadata: one event_metadata row. */
    public static final class c_2 {
        public final String key;
        public final String value;

        public c_2(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** SQLiteEventStore.tryWithCursor: applies the function, then closes the cursor. */
    public static <T> T p(Cursor cursor, b_2<Cursor, T> function) {
        try {
            return function.b(cursor);
        } finally {
            cursor.close();
        }
    }
}
