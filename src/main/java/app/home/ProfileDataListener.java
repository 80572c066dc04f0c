package app.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiUrls;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature: home.profile.data_listener (profile)
 * Behavior: parse results, fill TextViews and load images into ImageViews; store detail flags
 * Tags: UI_EVENT
 */
public final class ProfileDataListener implements z1.p_2.b_2 {
    public final ModHomeProfileActivity activity;
    public final Context context;
    /**
     * 0 fills the name views and two photos. Any other value fills the level and point views and
     * imgAvatar, then stores the detail flags.
     */
    public final int mode;

    public ProfileDataListener(ModHomeProfileActivity activity, Context context, int mode) {
        this.activity = activity;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void c(Object it) {
        switch (this.mode) {
            case 0: {
                ModHomeProfileActivity activity = this.activity;
                Context c = this.context;
                // The cast expects the response to be a JSONObject. A missing "results" array only
                // logs.
                JSONObject jsonObject = (JSONObject) it;
                int i = ModHomeProfileActivity.ZERO;
                l3.a_2.e(activity, "this$0");
                l3.a_2.e(c, "$c");
                try {
                    JSONArray results = jsonObject.getJSONArray("results");
                    int length = results.length();
                    if (length > 0) {
                        int i2 = 0;
                        while (true) {
                            int i3 = i2 + 1;
                            // Every item overwrites both name views and both images, so the last
                            // entry of "results" is what stays shown.
                            JSONObject item = results.getJSONObject(i2);
                            ((TextView) activity.findViewById(R.id.tvName1)).setText(item.getString("name"));
                            ((TextView) activity.findViewById(R.id.tvName2)).setText(item.getString("name"));
                            String string = item.getString("image");
                            l3.a_2.d(string, "item.getString(\"image\")");
                            m6.r_2 loader;
                            String imageUrl;
                            // The check on "https" decides between the raw image value and one
                            // built from the uploads base and that value. Both branches use the
                            // same loader.
                            if (e7.g_2.u(string, "https", false, 2)) {
                                loader = m6.r_2.d(c);
                                imageUrl = item.getString("image");
                            } else {
                                loader = m6.r_2.d(c);
                                ApiUrls apiUrls = ApiUrls.INSTANCE;
                                imageUrl = l3.a_2.i("https://uploads.example/assets/uploads/", item.getString("image"));
                            }
                            m6.v_2 placeholder = loader.c(imageUrl);
                            // ic_user_blank is shown while the image loads.
                            placeholder.a(R.drawable.ic_user_blank);
                            placeholder.c((CircularImageView) activity.findViewById(R.id.ivPhoto2), null);
                            // Repeats the same URL choice for the second target,
                            // activity.avatarImage.
                            String string2 = item.getString("image");
                            l3.a_2.d(string2, "item.getString(\"image\")");
                            m6.r_2 loader2;
                            String imageUrl2;
                            if (e7.g_2.u(string2, "https", false, 2)) {
                                loader2 = m6.r_2.d(c);
                                imageUrl2 = item.getString("image");
                            } else {
                                loader2 = m6.r_2.d(c);
                                ApiUrls apiUrls2 = ApiUrls.INSTANCE;
                                imageUrl2 = l3.a_2.i("https://uploads.example/assets/uploads/", item.getString("image"));
                            }
                            m6.v_2 placeholder2 = loader2.c(imageUrl2);
                            placeholder2.a(R.drawable.ic_user_blank);
                            placeholder2.c(activity.avatarImage, null);
                            if (i3 >= length) {
                                // Returns instead of breaking, because nothing follows the loop in
                                // this branch.
                                return;
                            }
                            i2 = i3;
                        }
                    } else {
                        // An empty "results" leaves every view unchanged.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                ModHomeProfileActivity activity2 = this.activity;
                Context c2 = this.context;
                JSONObject jsonObject2 = (JSONObject) it;
                int i4 = ModHomeProfileActivity.ZERO;
                l3.a_2.e(activity2, "this$0");
                l3.a_2.e(c2, "$c");
                try {
                    JSONArray results2 = jsonObject2.getJSONArray("results");
                    int length2 = results2.length();
                    if (length2 > 0) {
                        int i5 = 0;
                        while (true) {
                            int i6 = i5 + 1;
                            JSONObject item2 = results2.getJSONObject(i5);
                            ((TextView) activity2.findViewById(R.id.tvInitial)).setText(item2.getString("level"));
                            ((TextView) activity2.findViewById(R.id.tvPointLevel)).setText(item2.getString("value"));
                            ((TextView) activity2.findViewById(R.id.tvLevelName)).setText(item2.getString("rank"));
                            ((TextView) activity2.findViewById(R.id.tvPoint)).setText(l3.a_2.i("P", item2.getString("point")));
                            m6.r_2 loader3 = m6.r_2.d(c2);
                            ApiUrls apiUrls3 = ApiUrls.INSTANCE;
                            // Unlike mode 0, the image is always combined with the uploads base
                            // here, even when it already starts with https.
                            m6.v_2 placeholder5 = loader3.c(l3.a_2.i("https://uploads.example/assets/uploads/", item2.getString("image")));
                            placeholder5.a(R.drawable.ic_user_blank);
                            placeholder5.c((ImageView) activity2.findViewById(R.id.imgAvatar), null);
                            if (i6 >= length2) {
                                break;
                            }
                            i5 = i6;
                        }
                    }
                    // A missing "detail" throws after the level and point views were already
                    // updated. The catch only logs.
                    JSONArray details = jsonObject2.getJSONArray("detail");
                    int length3 = details.length();
                    if (length3 > 0) {
                        int i8 = 0;
                        while (true) {
                            int i7 = i8 + 1;
                            JSONObject item3 = details.getJSONObject(i8);
                            // All six flags are read with getInt, and each detail entry overwrites
                            // them, so the last entry wins. A failing key leaves earlier flags of
                            // that entry already set.
                            activity2.profilePicture = item3.getInt("picture");
                            activity2.profileNickName = item3.getInt("nickname");
                            activity2.profileFirstName = item3.getInt("firstname");
                            activity2.profileLastName = item3.getInt("lastname");
                            activity2.profileDob = item3.getInt("dob");
                            activity2.profilePhone = item3.getInt("phone");
                            if (i7 >= length3) {
                                return;
                            }
                            i8 = i7;
                        }
                    } else {
                        return;
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
