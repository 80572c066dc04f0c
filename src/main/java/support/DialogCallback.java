/*
 * Closes the given dialog on any Volley outcome, so the dialog should stay showing until the
 * request ends. An error also shows a short toast built from the dialog's context.
 */
package support;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Holds the progress dialog of a request: a reply closes it, an error closes it and shows a
 * toast. kind tells the callers apart (0 resend reply, 1 resend error, 2 forget error).
 */
public final class DialogCallback implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final Dialog dialog;
    public final int kind;

    public DialogCallback(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The reply's content is ignored; only the fact that the request finished matters here.
        dialog.dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        Toast.makeText(dialog.getContext(), "Error", Toast.LENGTH_SHORT).show();
    }
}
