/*
 * Fills the country or city dropdown of ModHomeProfileMissionActivity from a results array, chosen
 * by kind, and shows a short toast if the request fails. Each item's name and id are appended to
 * two parallel lists on the activity. A new ArrayAdapter over the names list is then set on the
 * matching Spinner. The city response also triggers loading the profile into the form, unless
 * dataLoaded is already set.
 */
package app.home;

import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lannebex.sports.R;
import com.lannebex.sports.modules.home.ModHomeProfileMissionActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpinnerDataListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    // 0: countries, anything else: cities
    public final int kind;
    public final ModHomeProfileMissionActivity activity;

    public SpinnerDataListener(final ModHomeProfileMissionActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject o) {
        final ModHomeProfileMissionActivity activity = this.activity;
        final JSONObject jsonObject = (JSONObject) o;
        switch (this.kind) {
            case 0: {
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray("results");
                    final int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        // The name is added before the id is read. If an item has a name but no
                        // usable id, getInt throws and countryNames ends one entry longer than
                        // countryIds.
                        activity.countryNames.add(item.getString("name"));
                        // When both reads succeed, index i in countryNames matches index i in
                        // countryIds, so a spinner position maps to an id. For example, item {id
                        // 7, name A} at position 0 puts A and 7 both at index 0.
                        activity.countryIds.add(item.getInt("id"));
                    }
                    // The adapter wraps the live list and a new one is set each time, so the
                    // spinner shows every name the list now holds, including names from earlier
                    // responses.
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.countryNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((Spinner) activity.findViewById(R.id.spCountry)).setAdapter(adapter);
                } catch (JSONException ex) {
                    // After a parse error no adapter is set, so the spinner keeps its old content
                    // while the lists keep whatever was added before the failure.
                    ex.printStackTrace();
                }
                return;
            }
            default: {
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray("results");
                    final int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        activity.cityNames.add(item.getString("name"));
                        // This follows the same pairing rule as countries: cityNames and cityIds
                        // stay index-aligned only when both reads succeed for every item.
                        activity.cityIds.add(item.getInt("id"));
                    }
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.cityNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((Spinner) activity.findViewById(R.id.spCity)).setAdapter(adapter);
                    // Only the city branch calls loadProfile, and only after the city spinner
                    // has its new adapter. Once the profile is in the form, the spinners are the user's.
                    if (activity.dataLoaded) return;
                    activity.loadProfile(activity);
                } catch (JSONException ex) {
                    // A parse failure here also skips loadProfile, so the form is not filled from
                    // this response.
                    ex.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(final VolleyError requestError) {
        final ModHomeProfileMissionActivity activity = this.activity;
        // Duration 0 is Toast.LENGTH_SHORT. The same generic message appears whichever kind of
        // request failed.
        Toast.makeText(activity, "Error", 0).show();
    }
}
