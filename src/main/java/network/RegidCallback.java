/*
 * Logs a failed Volley request under the tag cxxv and does nothing else.
 */
package network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lannebex.sports.MainActivity;

/** Error listener of RegidRequest: the token is sent again on the next start, so it only logs. */
public final class RegidCallback implements Response.ErrorListener {

    public final MainActivity activity;
    public final int kind;

    public RegidCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf turns a null message into "null", so concat never receives null and
        // cannot throw.
        Log.d("cxxv", "Error: ".concat(String.valueOf(error.getMessage())));
    }
}
