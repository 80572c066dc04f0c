/*
 * Implements four callback interfaces in one class, with the final kind field, fixed per shared
 * static instance, choosing the branch in b() and onErrorResponse(). In b(), kind 0 wraps a
 * Throwable in SynchronizationException, kind 1 turns cursor rows into TransportContext objects,
 * and every other kind concatenates the first column's blobs. extract() names the device form
 * factor from package manager system features, and onResponse() parses a JSON string and reads its
 * status flag.
 */
package datatransport.store;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;

import datatransport.store.m_2;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.platforminfo.LibraryVersionComponent;

/**
 * Same multi-role shape: kind picks the branch in b() and onErrorResponse(), and extract() and
 * onResponse() behave alike for every kind.
 */
public final class DeviceTypeCallback
        implements m_2.b_2, LibraryVersionComponent.VersionExtractor, Response.Listener, Response.ErrorListener {

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Kinds 0x5 and 0xc return silently, as do all unlisted kinds (0 to 4 and 0x11) via
        // default; every other listed kind logs the message under tag cxxv, with a null message
        // printed as the text null.
        switch (kind) {
            case 0xa:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0x5:
                return;
            case 0x6:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0x7:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0x8:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0xb:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0x9:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0xc:
                return;
            case 0x10:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0xd:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0xf:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            case 0xe:
                VolleyLog.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
                return;
            default:
                return;
        }
    }

    @Override
    public void onResponse(final Object string) {
        try {
            // The boolean is discarded; the call matters only on failure, where a non-String
            // argument, malformed JSON or a missing or non-boolean status field throws and is
            // rethrown unchecked.
            new JSONObject((String) string).getBoolean("status");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String extract(Object obj) {
        // Checks run in a fixed order and the first match wins, so a device reporting both
        // television and watch features is reported as tv.
        if (((Context) obj).getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        // Each later feature is tested only at or above the shown API level; lower levels skip
        // straight past it, and an empty string means no feature matched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                &&
                ((Context) obj).getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                &&
                ((Context) obj).getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            return "auto";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                &&
                ((Context) obj).getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            return "embedded";
        }
        return "";
    }

    @Override
    public Object b(Object o) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // o must be a Throwable here; this branch always throws and never returns.
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable)o);
            case 1: {
                // Column 0 is not read; columns 1 to 3 are expected to be backend name, integer
                // priority and Base64 extras, the order selected by the query in SwitchCallback.
                Cursor cursor = (Cursor) o;

                ArrayList arrayList = new ArrayList();
                while(cursor.moveToNext()) {
                    TransportContext.Builder contextBuilder = TransportContext.builder();
                    contextBuilder.setBackendName(cursor.getString(1));
                    Priority priority = PriorityMapping.valueOf(cursor.getInt(2));

                    contextBuilder.setPriority(priority);

                    String extras = cursor.getString(3);
                    // A null extras column stays null rather than becoming an empty array;
                    // otherwise it is decoded with flag 0, the default Base64 mode.
                    contextBuilder.setExtras(extras == null ? null : Base64.decode(extras, 0));
                    arrayList.add(contextBuilder.build());
                }
                return arrayList;
            }
            default: {
                // Joins the blobs of all rows into one array.
                Cursor cursor = (Cursor) o;
                ArrayList arrayList = new ArrayList();
                int i = 0;
                int n = 0;
                // The first pass gathers blobs and sums their lengths so the result is sized
                // exactly; e.g. blobs of 3 and 2 bytes give a 5-byte array, with the second copied
                // at offset 3. No rows give an empty array.
                while(cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    arrayList.add(blob);
                    i += blob.length;
                }
                byte[] dst = new byte[i];
                // i is reset here and reused as the write offset into dst.
                for(i = 0, n = 0; n < arrayList.size(); ++n) {
                    byte[] chunk = (byte[])arrayList.get(n);
                    System.arraycopy(chunk, 0, dst, i, chunk.length);
                    i += chunk.length;
                }
                return dst;
            }
        }
    }

    /**
     * Any int is accepted; values outside the handled ones take the default branches.
     */
    public DeviceTypeCallback(int kind) {
        this.kind = kind;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to an erased type parameter lets a checked exception escape without a
        // throws clause; the RuntimeException return type only lets callers write throw
        // sneakyThrow(x).
        throw (T) thrown;
    }

    /**
     * In b(), only kinds 0 and 1 have their own branches, so every instance from kind 2 on,
     * including the ERROR_LOGGER ones, joins blobs there.
     */
    public static final DeviceTypeCallback OPEN_DB_TIMEOUT_WRAPPER = new DeviceTypeCallback(0x0);
    public static final DeviceTypeCallback CURSOR_TO_RECORDS = new DeviceTypeCallback(0x1);
    public static final DeviceTypeCallback CURSOR_TO_BYTE_ARRAY = new DeviceTypeCallback(0x2);
    /**
     * Of these, ERROR_LOGGER_3, _4, _5, _12 and _DEFAULT fall on silent cases in
     * onErrorResponse().
     */
    public static final DeviceTypeCallback ERROR_LOGGER_3 = new DeviceTypeCallback(0x3);
    public static final DeviceTypeCallback ERROR_LOGGER_4 = new DeviceTypeCallback(0x4);
    public static final DeviceTypeCallback ERROR_LOGGER_5 = new DeviceTypeCallback(0x5);
    public static final DeviceTypeCallback ERROR_LOGGER_6 = new DeviceTypeCallback(0x6);
    public static final DeviceTypeCallback ERROR_LOGGER_7 = new DeviceTypeCallback(0x7);
    public static final DeviceTypeCallback ERROR_LOGGER_8 = new DeviceTypeCallback(0x8);
    public static final DeviceTypeCallback ERROR_LOGGER_9 = new DeviceTypeCallback(0x9);
    public static final DeviceTypeCallback ERROR_LOGGER_10 = new DeviceTypeCallback(0xa);
    public static final DeviceTypeCallback ERROR_LOGGER_11 = new DeviceTypeCallback(0xb);
    public static final DeviceTypeCallback ERROR_LOGGER_12 = new DeviceTypeCallback(0xc);
    public static final DeviceTypeCallback ERROR_LOGGER_13 = new DeviceTypeCallback(0xd);
    public static final DeviceTypeCallback ERROR_LOGGER_14 = new DeviceTypeCallback(0xe);
    public static final DeviceTypeCallback ERROR_LOGGER_15 = new DeviceTypeCallback(0xf);
    public static final DeviceTypeCallback ERROR_LOGGER_16 = new DeviceTypeCallback(0x10);
    public static final DeviceTypeCallback ERROR_LOGGER_DEFAULT = new DeviceTypeCallback(0x11);
    public final int kind;

}
