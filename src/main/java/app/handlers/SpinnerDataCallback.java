/*
 * Fills the signup screen's city or country spinner from a JSON reply; kind 0 fills the city
 * spinner and any other value fills the country spinner. For each item in "results", the name and
 * id are appended to the activity's parallel lists. The spinner then gets a new adapter built over
 * the names list.
 */
package app.handlers;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lannebex.sports.R;
import com.lannebex.sports.modules.auth.SignupActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class SpinnerDataCallback implements Response.Listener<JSONObject> {

    public final int kind;
    public final SignupActivity activity;

    public SpinnerDataCallback(SignupActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        JSONObject object = (JSONObject) response;
        switch (kind) {
            case 0:
                // Fill the city spinner
                try {
                    JSONArray results = object.getJSONArray("results");
                    int length = results.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = results.getJSONObject(i);
                        // The name and id are appended in the same pass, so spinner position i
                        // matches id index i. New items are added after whatever the lists already
                        // hold.
                        activity.cityNames.add(item.getString("name"));
                        activity.cityIds.add(item.getInt("id"));
                    }
                    // The adapter wraps the activity's own list, so the spinner shows the entries
                    // added above.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.cityNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((Spinner) activity.findViewById(R.id.spCity)).setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Any kind other than 0 takes this branch and works the same way on the country lists
            // and spCountry.
            default:
                // Fill the country spinner
                try {
                    JSONArray results = object.getJSONArray("results");
                    int length = results.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = results.getJSONObject(i);
                        activity.countryNames.add(item.getString("name"));
                        activity.countryIds.add(item.getInt("id"));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.countryNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((Spinner) activity.findViewById(R.id.spCountry)).setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
