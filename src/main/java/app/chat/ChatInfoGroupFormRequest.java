/*
 * Form-encoded Volley POST that carries a uid and a group id and is authorised with a bearer
 * token. All three come from Ref.ObjectRef holders that the caller fills. They are read only when
 * Volley asks for headers and params.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import app.util.HeaderMaps;
import kotlin.jvm.internal.Ref;

public final class ChatInfoGroupFormRequest extends StringRequest {
    public final Ref.ObjectRef<String> tokenHolder;
    public final Ref.ObjectRef<String> uidHolder;
    public final Ref.ObjectRef<String> groupIdHolder;

    public ChatInfoGroupFormRequest(Ref.ObjectRef<String> tokenHolder, Ref.ObjectRef<String> uidHolder, Ref.ObjectRef<String> groupIdHolder, final String url, final Response.Listener<String> successListener, final Response.ErrorListener errorListener) {
        super(Method.POST, url, successListener, errorListener);
        this.tokenHolder = tokenHolder;
        this.uidHolder = uidHolder;
        this.groupIdHolder = groupIdHolder;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = HeaderMaps.of("Accept", "application/json");
        headers.put("Authorization", "Bearer " + tokenHolder.element);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        final String uid = uidHolder.element;
        // A null holder value is left out of the form. ChatInfoGroupDialogClickListener fills the
        // holders with getString and a default, so on that path they are never null.
        if (uid != null) {
            params.put("uid", uid);
        }
        final String groupId = groupIdHolder.element;
        if (groupId != null) {
            params.put("groupid", groupId);
        }
        return params;
    }

    @Override
    public String getBodyContentType() {
        // Matches the encoding Volley uses when it turns getParams into the request body.
        return "application/x-www-form-urlencoded;";
    }
}
