/*
 * POSTs one player's video details to a given endpoint as a URL-encoded form with bearer auth. The
 * constructor only stores the values. Volley later calls getHeaders for the Accept and
 * Authorization headers and getParams for the form fields, so the token is read from the activity
 * at send time. The success listener receives the raw response string.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;

import java.util.HashMap;
import java.util.Map;

public final class SendPlayerDataRequest extends StringRequest {
    public final ModHomeMatchesHistoryActivity activity;
    public final String playerId;
    public final String url;
    public final String image;
    public final String title;
    public final String name;
    public final String date;
    public final String duration;
    public final String views;
    public final String profile;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap();
        map.put("Accept", "application/json");
        map.put("Authorization", "Bearer " + this.activity.token);
        return map;
    }

    public SendPlayerDataRequest(
            ModHomeMatchesHistoryActivity activity,
            String playerId,
            String url,
            String image,
            String title,
            String name,
            String date,
            String duration,
            String views,
            String profile,
            String endPoint,
            Response.Listener<String> successListenser,
            Response.ErrorListener erroLisetner) {
        // Method 1 is POST. endPoint is where the request goes, while the url field is only one of
        // the form values.
        super(1, endPoint, successListenser, erroLisetner);
        this.activity = activity;
        this.playerId = playerId;
        this.url = url;
        this.image = image;
        this.title = title;
        this.name = name;
        this.date = date;
        this.duration = duration;
        this.views = views;
        this.profile = profile;
    }

    @Override
    public String getBodyContentType() {
        // This is sent as the Content-Type. Volley builds the body itself from getParams, as
        // key=value pairs joined by ampersands.
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap();
        map.put("playerid", this.playerId);
        map.put("url", this.url);
        map.put("image", this.image);
        map.put("title", this.title);
        map.put("name", this.name);
        map.put("date", this.date);
        map.put("duration", this.duration);
        // The keys are what the server sees, so the views field goes out under the key view.
        map.put("view", this.views);
        map.put("profile", this.profile);
        return map;
    }

}
