/*
 * Volley success handler that copies profile data from a JSON response into the profile screen.
 * Mode 0 reads the results array for a name and an image, sets two name labels and loads the
 * picture into two image views. Any other mode reads results for level, rank and point labels plus
 * an avatar, then reads the detail array and passes six integer flags to the activity's setters.
 * Images load through Picasso with a blank-user placeholder. A JSON error prints a stack trace and
 * ends the call, keeping whatever was already set.
 */
package app.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiUrls;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.android.volley.Response;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature: home.profile.data_listener (profile)
 * Behavior: parse results, fill TextViews and load images into ImageViews; store detail flags
 * Tags: UI_EVENT
 */
public final class ProfileDataListener implements Response.Listener<JSONObject> {
    public final ModHomeProfileActivity activity;
    public final Context context;
    /**
     * 0 picks the name-and-photo path; any other value picks the level-and-detail path.
     */
    public final int mode;

    public ProfileDataListener(ModHomeProfileActivity activity, Context context, int mode) {
        this.activity = activity;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void onResponse(JSONObject it) {
        switch (this.mode) {
            case 0: {
                ModHomeProfileActivity activity = this.activity;
                Context c = this.context;
                JSONObject jsonObject = (JSONObject) it;
                int i = ModHomeProfileActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(c, "$c");
                try {
                    // getJSONArray throws JSONException if results is missing or is not an array;
                    // the catch below then ends the call with no view changed.
                    JSONArray results = jsonObject.getJSONArray("results");
                    int length = results.length();
                    // An empty array returns at once and leaves the views as they were.
                    if (length > 0) {
                        int i2 = 0;
                        while (true) {
                            int i3 = i2 + 1;
                            // Each item writes to the same views, so with three results the labels
                            // and pictures end up from the third. An item missing name or image
                            // throws and stops the loop, keeping the earlier writes.
                            JSONObject item = results.getJSONObject(i2);
                            ((TextView) activity.findViewById(R.id.tvName1)).setText(item.getString("name"));
                            ((TextView) activity.findViewById(R.id.tvName2)).setText(item.getString("name"));
                            String string = item.getString("image");
                            Intrinsics.checkNotNullExpressionValue(string, "item.getString(\"image\")");
                            Picasso loader;
                            String imageUrl;
                            if (StringsKt.contains(string, "https", false)) {
                                loader = Picasso.with(c);
                                imageUrl = item.getString("image");
                            } else {
                                loader = Picasso.with(c);
                                ApiUrls apiUrls = ApiUrls.instance;
                                imageUrl = Intrinsics.stringPlus("https://uploads.example/assets/uploads/", item.getString("image"));
                            }
                            RequestCreator placeholder = loader.load(imageUrl);
                            // The placeholder shows while loading; into with a null callback means
                            // no success or error hook runs.
                            placeholder.placeholder(R.drawable.ic_user_blank);
                            placeholder.into((CircularImageView) activity.findViewById(R.id.ivPhoto2), null);
                            // Repeats the same URL choice for the second target,
                            // activity.imageView.
                            String string2 = item.getString("image");
                            Intrinsics.checkNotNullExpressionValue(string2, "item.getString(\"image\")");
                            Picasso loader2;
                            String imageUrl2;
                            if (StringsKt.contains(string2, "https", false)) {
                                loader2 = Picasso.with(c);
                                imageUrl2 = item.getString("image");
                            } else {
                                loader2 = Picasso.with(c);
                                ApiUrls apiUrls2 = ApiUrls.instance;
                                imageUrl2 = Intrinsics.stringPlus("https://uploads.example/assets/uploads/", item.getString("image"));
                            }
                            RequestCreator placeholder2 = loader2.load(imageUrl2);
                            placeholder2.placeholder(R.drawable.ic_user_blank);
                            // activity.imageView is a field rather than a lookup by id, so it must
                            // already refer to a view when a response arrives.
                            placeholder2.into(activity.imageView, null);
                            // i3 counts the items done. Reaching length returns straight away,
                            // since mode 0 has nothing after the loop.
                            if (i3 >= length) {
                                return;
                            }
                            i2 = i3;
                        }
                    } else {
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
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNullParameter(c2, "$c");
                try {
                    JSONArray results2 = jsonObject2.getJSONArray("results");
                    int length2 = results2.length();
                    // Unlike mode 0, this loop breaks rather than returns, so the detail array is
                    // still read when results is empty.
                    if (length2 > 0) {
                        int i5 = 0;
                        while (true) {
                            int i6 = i5 + 1;
                            // Each item sets the level, value, rank and point labels. The point
                            // gets a P prefix, so a point of 120 reads P120. Later items overwrite
                            // earlier ones.
                            JSONObject item2 = results2.getJSONObject(i5);
                            ((TextView) activity2.findViewById(R.id.tvInitial)).setText(item2.getString("level"));
                            ((TextView) activity2.findViewById(R.id.tvPointLevel)).setText(item2.getString("value"));
                            ((TextView) activity2.findViewById(R.id.tvLevelName)).setText(item2.getString("rank"));
                            ((TextView) activity2.findViewById(R.id.tvPoint)).setText(Intrinsics.stringPlus("P", item2.getString("point")));
                            Picasso loader3 = Picasso.with(c2);
                            ApiUrls apiUrls3 = ApiUrls.instance;
                            // As in mode 0, an image value that is already an https address is
                            // loaded as it is; any other is combined with the uploads base.
                            RequestCreator placeholder5 = loader3.load(StringsKt.contains(item2.getString("image"), "https", false) ? item2.getString("image") : Intrinsics.stringPlus("https://uploads.example/assets/uploads/", item2.getString("image")));
                            placeholder5.placeholder(R.drawable.ic_user_blank);
                            // The avatar goes to imgAvatar, which is looked up by id for each
                            // item.
                            placeholder5.into((ImageView) activity2.findViewById(R.id.imgAvatar), null);
                            if (i6 >= length2) {
                                break;
                            }
                            i5 = i6;
                        }
                    }
                    // This is read only after the results loop finishes. If results threw, the
                    // flags are never set, and a missing detail array throws after the labels are
                    // already updated.
                    JSONArray details = jsonObject2.getJSONArray("detail");
                    int length3 = details.length();
                    if (length3 > 0) {
                        int i8 = 0;
                        while (true) {
                            int i7 = i8 + 1;
                            JSONObject item3 = details.getJSONObject(i8);
                            // getInt needs each flag to be present and convertible to an int, such
                            // as 1 or "1". A missing key throws and skips the remaining setters.
                            activity2.setPointProfilePicture(item3.getInt("picture"));
                            activity2.setPointProfileNickName(item3.getInt("nickname"));
                            activity2.setPointProfileFirstName(item3.getInt("firstname"));
                            activity2.setPointProfileLastName(item3.getInt("lastname"));
                            activity2.setPointProfileDob(item3.getInt("dob"));
                            activity2.setPointProfilePhone(item3.getInt("phone"));
                            // As with the labels, several detail items leave the last one's flags
                            // in place.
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
