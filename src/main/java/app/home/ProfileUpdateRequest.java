/*
 * POSTs a profile edit as form-encoded fields and returns the reply as a string. All field values
 * are captured in the constructor, so later edits in the activity do not change this request. Only
 * the token is read from the activity, at send time.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lannebex.sports.modules.home.ModHomeProfileMissionActivity;

import java.util.HashMap;
import java.util.Map;

public final class ProfileUpdateRequest extends StringRequest {

    public final ModHomeProfileMissionActivity activity;
    public final String uid;
    public final String name;
    public final String email;
    public final String dob;
    public final String phone;
    public final String country;
    public final String city;

    public ProfileUpdateRequest(final ModHomeProfileMissionActivity activity, final String uid, final String name, final String email, final String dob, final String phone, final String country, final String city, final String url, final Response.Listener<? super String> successListener, final Response.ErrorListener errorListener) {
        // The method reference adapts a listener typed for any supertype of String to the
        // Listener<String> that StringRequest takes.
        super(1, url, successListener::onResponse, errorListener);
        this.activity = activity;
        this.uid = uid;
        this.name = name;
        this.email = email;
        this.dob = dob;
        this.phone = phone;
        this.country = country;
        this.city = city;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds the headers in a fresh HashMap rather than through HeaderMaps, using the same
        // Accept and bearer keys as the sibling requests.
        final Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + this.activity.token);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        final String uid = this.uid;
        // Only uid and name are skipped when null. The five fields below are always put, so a null
        // among them enters the map as a null value.
        if (uid != null) {
            final String s = params.put("uid", uid);
        }
        final String name = this.name;
        if (name != null) {
            final String s2 = params.put("name", name);
        }
        params.put("email", this.email);
        params.put("dob", this.dob);
        params.put("phone", this.phone);
        params.put("country", this.country);
        params.put("city", this.city);
        return params;
    }
}
