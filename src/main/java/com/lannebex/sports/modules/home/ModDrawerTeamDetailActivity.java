/*
 * Player detail screen. onCreate reads the token from the permanent preferences and the player id
 * and detail-form marker from the temporary ones. Three social icons re-read a link from the
 * temporary preferences on each tap and either open it with an ACTION_VIEW intent or show a short
 * toast when it is empty. The back arrow uses the detail-form marker to pick the screen to return
 * to, and the drawer icon always opens DrawerActivity. Finally, one TeamDetailAuthRequest for the
 * player is queued on a new Volley queue, and its response goes to JsonResponseHandler.
 */
package com.lannebex.sports.modules.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannebex.sports.DrawerActivity;
import com.lannebex.sports.R;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.api.ApiUrls;
import datatransport.store.SwitchCallback;
import k2.JsonResponseHandler;
import app.home.TeamDetailAuthRequest;
import kotlin.text.StringsKt;
import app.net.QueueLifetime;

public final class ModDrawerTeamDetailActivity extends AppCompatActivity {
    /**
     * Used as the Toast duration, where 0 equals Toast.LENGTH_SHORT.
     */
    public static final int DEFAULT_VALUE = 0;
    public String playerId;
    public String playerDetailForm;
    public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0f, 0.1f);
    /**
     * This field is reassigned between the permanent and temporary preference files. After
     * onCreate, and after any social tap, it points at PARAM_DATA_TEMPORARY.
     */
    public SharedPreferences prefs;
    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_drawer_team_detail);
        // Mode 0 is Context.MODE_PRIVATE. The token must be read here, before prefs is repointed
        // at the temporary file.
        this.prefs = getSharedPreferences("PARAM_DATA_PERMANENT", 0);
        SharedPreferences permanentPrefs = this.prefs;
        this.token = permanentPrefs.getString("TOKEN", "");
        this.prefs = getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
        SharedPreferences temporaryPrefs = this.prefs;
        this.playerId = temporaryPrefs.getString("PLAYER_ID", "");
        SharedPreferences formPrefs = this.prefs;
        this.playerDetailForm = formPrefs.getString("PLAYER_DETAIL_FORM", "");
        ImageView ivFb = (ImageView) findViewById(R.id.ivFb);
        ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ModDrawerTeamDetailActivity.this.clickAnimation);
                ModDrawerTeamDetailActivity activity = ModDrawerTeamDetailActivity.this;
                // Preferences are re-read on every tap, so a link stored after this screen opened
                // is still picked up.
                activity.prefs = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
                SharedPreferences clickPrefs = ModDrawerTeamDetailActivity.this.prefs;
                String facebookUrl = clickPrefs.getString("GROUP_TITLE", "");
                // Any non-empty value is parsed as a Uri and opened through ACTION_VIEW, which
                // lets the system choose an app for the link. An empty or missing value shows a
                // toast instead.
                if (!StringsKt.equals(facebookUrl, "", false)) {
                    ModDrawerTeamDetailActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(facebookUrl)));
                    return;
                }
                Toast.makeText(ModDrawerTeamDetailActivity.this, "Facebook's url empty", ModDrawerTeamDetailActivity.DEFAULT_VALUE).show();
            }
        });
        ImageView ivTw = (ImageView) findViewById(R.id.ivTw);
        ivTw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ModDrawerTeamDetailActivity.this.clickAnimation);
                ModDrawerTeamDetailActivity activity = ModDrawerTeamDetailActivity.this;
                // Same flow as the Facebook icon, but it reads the PLAYER_TW key.
                activity.prefs = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
                SharedPreferences clickPrefs = ModDrawerTeamDetailActivity.this.prefs;
                String twitterUrl = clickPrefs.getString("PLAYER_TW", "");
                if (!StringsKt.equals(twitterUrl, "", false)) {
                    ModDrawerTeamDetailActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(twitterUrl)));
                    return;
                }
                Toast.makeText(ModDrawerTeamDetailActivity.this, "Twitter's url empty", ModDrawerTeamDetailActivity.DEFAULT_VALUE).show();
            }
        });
        ImageView ivIg = (ImageView) findViewById(R.id.ivIg);
        ivIg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ModDrawerTeamDetailActivity.this.clickAnimation);
                ModDrawerTeamDetailActivity activity = ModDrawerTeamDetailActivity.this;
                // Same flow as the Facebook icon, but it reads the PLAYER_IG key.
                activity.prefs = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", 0);
                SharedPreferences clickPrefs = ModDrawerTeamDetailActivity.this.prefs;
                String instagramUrl = clickPrefs.getString("PLAYER_IG", "");
                if (!StringsKt.equals(instagramUrl, "", false)) {
                    ModDrawerTeamDetailActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(instagramUrl)));
                    return;
                }
                Toast.makeText(ModDrawerTeamDetailActivity.this, "Instagram's url empty", ModDrawerTeamDetailActivity.DEFAULT_VALUE).show();
            }
        });
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ModDrawerTeamDetailActivity.this.clickAnimation);
                // The detail form value tells which screen opened this one.
                Intent intent = StringsKt.equals(ModDrawerTeamDetailActivity.this.playerDetailForm, "1", false)
                        ? new Intent(ModDrawerTeamDetailActivity.this, ModDrawerTeamActivity.class)
                        : StringsKt.equals(ModDrawerTeamDetailActivity.this.playerDetailForm, "2", false)
                            ? new Intent(ModDrawerTeamDetailActivity.this, ModHomeMatchesTeamActivity.class)
                            : new Intent(ModDrawerTeamDetailActivity.this, ModHomeMatchesHistoryActivity.class);
                // Form "1" returns to ModDrawerTeamActivity and "2" to ModHomeMatchesTeamActivity.
                // Any other value, including a missing one, goes to ModHomeMatchesHistoryActivity.
                ModDrawerTeamDetailActivity.this.startActivity(intent);
                ModDrawerTeamDetailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        });
        ((ImageView) findViewById(R.id.ivDrawer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ModDrawerTeamDetailActivity.this.clickAnimation);
                // Unlike the back arrow, the drawer icon ignores the detail-form marker and always
                // opens DrawerActivity.
                ModDrawerTeamDetailActivity.this.startActivity(new Intent(ModDrawerTeamDetailActivity.this, DrawerActivity.class));
                ModDrawerTeamDetailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        });
        // The request is sent on every onCreate, so recreating the activity, for example on
        // rotation, sends it again.
        if (this.playerId != null) {
            // A new queue is made for each creation and passed to QueueLifetime.stopWhenIdle
            // before any request is added.
            RequestQueue queue = Volley.newRequestQueue(this);
            QueueLifetime.stopWhenIdle(queue);
            // The query is plain concatenation. For example, player id 42 gives teamDetailUrl +
            // "playerid=42", and the id is not URL-encoded.
            String url = ApiUrls.teamDetailUrl + "playerid=" + this.playerId;
            // Success goes to a JsonResponseHandler built with this activity, and failures go to
            // SwitchCallback.ERROR_LOGGER_DEFAULT.
            TeamDetailAuthRequest teamDetailAuthRequest = new TeamDetailAuthRequest(this, url, new JsonResponseHandler(this, this), SwitchCallback.ERROR_LOGGER_DEFAULT);
            // Initial timeout 500000 ms, with one retry. Volley grows the timeout by timeout times
            // the multiplier, so the retry waits 500000 + 500000 * 1.0 = 1000000 ms.
            teamDetailAuthRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
            queue.add(teamDetailAuthRequest);

        }
    }
}
