/*
 * Event detail screen that, on creation, reads EVENT_ID from the temporary preferences and sends
 * one EventDetailRequest for it through a new Volley queue, with the response handled by
 * JsonResponseHandler. The request is queued before any view listener is set, so it does not
 * depend on the UI. The back arrow starts MainActivity.
 */
package com.lannebex.sports.modules.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lannebex.sports.MainActivity;
import com.lannebex.sports.R;

import app.api.ApiUrls;
import k2.JsonResponseHandler;
import app.home.EventDetailRequest;
import datatransport.store.SwitchCallback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import androidx.appcompat.app.AppCompatActivity;
import app.net.QueueLifetime;

public final class ModHomeEventDetailActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public SharedPreferences prefs;

    public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0f, 0.1f);

    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_home_event_detail);
        // Mode 0 is Context.MODE_PRIVATE. The token is read from the permanent file before prefs
        // is repointed.
        this.prefs = getSharedPreferences("PARAM_DATA_PERMANENT", 0);
        SharedPreferences permanentPrefs = this.prefs;
        this.token = permanentPrefs.getString("TOKEN", "");
        SharedPreferences uidPrefs = this.prefs;
        uidPrefs.getString("UID", "");
        // EVENT_ID lives in the temporary file, which prefs points at from here on.
        this.prefs = getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        SharedPreferences temporaryPrefs = this.prefs;
        String eventId = temporaryPrefs.getString("EVENT_ID", "");
        RequestQueue queue = Volley.newRequestQueue(this);
        QueueLifetime.stopWhenIdle(queue);
        // For example, event id 7 gives eventDetailUrl + "eventid=7". A missing key uses the empty
        // default, so the eventid value is blank.
        String url = ApiUrls.eventDetailUrl + "eventid=" + eventId;
        EventDetailRequest request = new EventDetailRequest(this, url, new JsonResponseHandler(this, this), SwitchCallback.ERROR_LOGGER_DEFAULT);
        // Initial timeout 500000 ms, with one retry. With multiplier 1.0, Volley grows the retry's
        // timeout to 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        queue.add(request);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ModHomeEventDetailActivity.this.clickAnimation);
                // This starts MainActivity without finishing this activity and, unlike the drawer
                // screens, without a custom transition.
                Intent intent = new Intent(ModHomeEventDetailActivity.this, MainActivity.class);
                ModHomeEventDetailActivity.this.startActivity(intent);
            }
        });
    }
}
