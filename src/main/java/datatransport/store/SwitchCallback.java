/*
 * In b(), kind 0 queries contexts that have stored events and maps the rows with
 * DeviceTypeCallback.CURSOR_TO_RECORDS, kind 1 wraps a Throwable in SynchronizationException, and
 * any other kind advances a cursor. onErrorResponse() prints a stack trace for kind 4, stays
 * silent for 6 and 7, and logs the message for all others. extract() reports the app's minimum SDK
 * level as a string, and onResponse() parses a JSON string for its status flag.
 */
package datatransport.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import datatransport.store.m_2;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.platforminfo.LibraryVersionComponent;

/**
 * One class serving several callback roles: kind picks the branch in b() and onErrorResponse(),
 * while extract() and onResponse() ignore it.
 */
public final class SwitchCallback
        implements m_2.b_2, LibraryVersionComponent.VersionExtractor, Response.ErrorListener, Response.Listener {

    @Override
    public void onResponse(final Object response) {
        try {
            // Only failure matters: a non-String argument, malformed JSON or a missing or
            // non-boolean status field throws and is rethrown unchecked; the flag itself is
            // dropped.
            new JSONObject((String) response).getBoolean("status");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Unlisted kinds, such as 12, 0 to 3 and 17, reach default and log just like the listed
        // logging cases.
        switch (kind) {
            case 4:
                error.printStackTrace();
                return;
            case 5:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 9:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 10:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 11:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 13:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 14:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 15:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 16:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            default:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
        }
    }

    @Override
    public String extract(Object obj) {
        android.content.pm.ApplicationInfo applicationInfo;
        // Stays empty when there is no ApplicationInfo or below API 24, where ApplicationInfo has
        // no minSdkVersion field.
        String minSdkVersion = "";
        applicationInfo = ((Context) obj).getApplicationInfo();
        if (applicationInfo != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                minSdkVersion = String.valueOf(applicationInfo.minSdkVersion);
            }
        }
        return minSdkVersion;
    }

    @Override
    public Object b(Object obj) {
        switch (kind) {
            case 0:
                // DISTINCT makes a context with many events appear once, and the join drops
                // contexts with no events; the selected column order is what CURSOR_TO_RECORDS
                // reads by index.
                return m_2.p(((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), DeviceTypeCallback.CURSOR_TO_RECORDS);
            case 1:
                // obj must be a Throwable; this branch always throws.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable) obj);
            default:
                // Returns a boxed Boolean, false once the cursor is past its last row.
                return ((Cursor) obj).moveToNext();
        }
    }

    /**
     * kind is not validated; unknown values take the default branches.
     */
    public SwitchCallback(int kind) {
        this.kind = kind;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Kinds run from 2 to 17, so no shared instance here reaches the query or lock-timeout
     * branches of b(); every one of these advances a cursor there, including
     * MIN_SDK_VERSION_READER.
     */
    public static final SwitchCallback CURSOR_HAS_NEXT = new SwitchCallback(0b00000000000010);
    public static final SwitchCallback MIN_SDK_VERSION_READER = new SwitchCallback(0b00000000000011);
    public static final SwitchCallback PRINT_STACK_TRACE_LOGGER = new SwitchCallback(0b00000000000100);
    public static final SwitchCallback SIGNUP_ERROR_LOGGER = new SwitchCallback(0b00000000000101);
    public static final SwitchCallback ERROR_LOGGER_6 = new SwitchCallback(0b00000000000110);
    public static final SwitchCallback ERROR_LOGGER_7 = new SwitchCallback(0b00000000000111);
    public static final SwitchCallback ERROR_LOGGER_8 = new SwitchCallback(0b00000000001000);
    public static final SwitchCallback ERROR_LOGGER_9 = new SwitchCallback(0b00000000001001);
    public static final SwitchCallback ERROR_LOGGER_10 = new SwitchCallback(0b00000000001010);
    public static final SwitchCallback ERROR_LOGGER_11 = new SwitchCallback(0b00000000001011);
    public static final SwitchCallback ERROR_LOGGER_12 = new SwitchCallback(0b00000000001100);
    public static final SwitchCallback ERROR_LOGGER_13 = new SwitchCallback(0b00000000001101);
    public static final SwitchCallback ERROR_LOGGER_14 = new SwitchCallback(0b00000000001110);
    public static final SwitchCallback ERROR_LOGGER_15 = new SwitchCallback(0b00000000001111);
    public static final SwitchCallback ERROR_LOGGER_16 = new SwitchCallback(0b00000000010000);
    public static final SwitchCallback ERROR_LOGGER_DEFAULT = new SwitchCallback(0b00000000010001);
    public final int kind;
}
