/*
 * Handles Volley string replies that carry a boolean "status", and the errors of those requests,
 * for whatever Context it was given. On a true status, type 1 opens MainActivity and every other
 * type opens ChatInfoGroupActivity; a false status does nothing. Every error, whatever the type,
 * shows a short "Error" toast. Both callbacks read the same type value, so one instance can serve
 * as listener and error listener for one request.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lannebex.sports.MainActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class StatusListener implements Response.ErrorListener, Response.Listener<String> {
    public final Context context;
    public final int type;

    @Override // com.android.volley.Response.Listener
    public void onResponse(String obj) {
        try {
            switch (this.type) {
                case 1:
                    Context c = this.context;
                    String it = (String) obj;
                    int i = ChatInfoGroupActivity.DEFAULT_INDEX;
                    // getBoolean throws JSONException when "status" is missing or not a boolean;
                    // the outer catch rethrows it unchanged.
                    if (new JSONObject(it).getBoolean("status")) {
                        c.startActivity(new Intent(c, MainActivity.class));
                        return;
                    }
                    return;
                // Type 0 and any type other than 1 land here.
                default:
                    Context c2 = this.context;
                    String it2 = (String) obj;
                    if (new JSONObject(it2).getBoolean("status")) {
                        c2.startActivity(new Intent(c2, ChatInfoGroupActivity.class));
                        return;
                    }
                    return;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public StatusListener(Context context, int i) {
        this.type = i;
        // Every branch, default included, stores the same context, so the final field is set for
        // any i, including 0, which reaches default.
        switch (i) {
            case 1:
                this.context = context;
                return;
            case 2:
                this.context = context;
                return;
            case 3:
                this.context = context;
                return;
            case 4:
                this.context = context;
                return;
            case 5:
                this.context = context;
                return;
            case 6:
            default:
                this.context = context;
                return;
        }
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError requestError) {
        // All five branches make the same short toast (duration 0 is Toast.LENGTH_SHORT), so the
        // type only decides which case is taken.
        switch (this.type) {
            case 0:
                Context c = this.context;
                Toast.makeText(c, "Error", 0).show();
                return;
            case 2:
                Context c2 = this.context;
                int i = ChatInfoGroupActivity.DEFAULT_INDEX;
                Toast.makeText(c2, "Error", 0).show();
                return;
            case 3:
                Context c3 = this.context;
                Toast.makeText(c3, "Error", 0).show();
                return;
            case 5:
                Toast.makeText(this.context, "Error", 0).show();
                return;
            default:
                Toast.makeText(this.context, "Error", 0).show();
                return;
        }
    }

    // Lets the checked JSONException from the status parse escape onResponse unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
