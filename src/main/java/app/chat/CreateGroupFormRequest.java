/*
 * Form-encoded POST that creates a group from a title, an image holder and fields of the
 * create-group activity: its uid, its token and its raw participant list. Params and headers are
 * built only when Volley sends the request.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lannebex.sports.modules.chat.ChatCreateGroupActivity;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class CreateGroupFormRequest extends StringRequest {
    public final ChatCreateGroupActivity activity;
    public final String title;
    public final Ref.ObjectRef<String> imageHolder;

    public CreateGroupFormRequest(ChatCreateGroupActivity activity, final String title, final Ref.ObjectRef<String> imageHolder, final String url, final Response.Listener<String> successListener, final Response.ErrorListener errorListener) {
        super(Method.POST, url, successListener, errorListener);
        this.activity = activity;
        this.title = title;
        this.imageHolder = imageHolder;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        String value = activity.uid;
        // A null uid is left out of the form, while the title is put without any check.
        if (value != null) {
            params.put("uid", value);
        }
        params.put("title", title);
        String raw = activity.participantsRaw;
        // Appends the creator to the trimmed participant list; for example, raw " 4,7 " with uid
        // "9" gives "4,7,9". A null raw list leaves the participant param out.
        String participants = raw == null ? null : StringsKt.trim((CharSequence) raw).toString() + ',' + activity.uid;
        if (participants != null) {
            params.put("participant", participants);
        }
        final String image = imageHolder.element;
        if (image != null) {
            params.put("image", image);
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + activity.token);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Declares the same form encoding Volley uses for the getParams body.
        return "application/x-www-form-urlencoded;";
    }
}
