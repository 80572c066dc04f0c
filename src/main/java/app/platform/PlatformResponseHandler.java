/*
 * Parses a Volley JSON response in one pass over its results array. Each recognised type's url is
 * stored on the SocialFragment. The url whose type equals the requested one is remembered, and
 * after the loop it is passed with the stored Context to loadWebPage. Malformed JSON only prints a
 * stack trace, but setters that already ran keep their values.
 */
package app.platform;

import android.content.Context;

import com.android.volley.Response;

import app.social.SocialFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the platform links from "results" [{type, url}], keeps each in the fragment's
 * instagramUrl/youtubeUrl/linkedinUrl, and opens the link of the requested type in its web view.
 */
public final class PlatformResponseHandler implements Response.Listener<JSONObject> {
    public final SocialFragment fragment;
    public final String type;
    public final Context context;

    public PlatformResponseHandler(SocialFragment fragment, String type, Context context) {
        this.fragment = fragment;
        this.type = type;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing or non-array results field throws here, so nothing is stored or opened.
            JSONArray results = response.getJSONArray("results");
            String link = null;
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                String itemType = item.getString("type");
                String url = item.getString("url");
                // Types other than these three are not stored but can still match the requested
                // type.
                if (itemType.equals("instagram")) {
                    fragment.setInstagramUrl(url);
                } else if (itemType.equals("youtube")) {
                    fragment.setYoutubeUrl(url);
                } else if (itemType.equals("linkedin")) {
                    fragment.setLinkedinUrl(url);
                }
                // Duplicates overwrite: with two youtube entries both setters run and the second
                // url is opened.
                if (itemType.equals(type)) {
                    link = url;
                }
            }
            // No page is opened when the server has no link of this type.
            if (link != null) {
                fragment.loadWebPage(context, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
