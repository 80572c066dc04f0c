/*
 * Shows the side-drawer menu, where each row starts another screen with the slide transition pair.
 * On creation it also sends one profile request for the stored user. The token and user id come
 * from the permanent preferences file. The temporary file passes values between screens: back
 * navigation reads its FORM key to choose a target, and the live row writes PLAYER_FORM before
 * opening match history. The back icon and onBackPressed repeat the same routing, so both must
 * change together.
 */
package com.lannebex.sports;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import datatransport.store.SwitchCallback;

import app.base.BaseActivity;

import k2.JsonResponseHandler;

import com.lannebex.sports.modules.home.ModDrawerAboutActivity;
import com.lannebex.sports.modules.home.ModDrawerSettingActivity;
import com.lannebex.sports.modules.home.ModDrawerSponsorActivity;
import com.lannebex.sports.modules.home.ModDrawerTeamActivity;
import com.lannebex.sports.modules.home.ModHomeMatchesDetailActivity;
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity;
import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import support.JsonObjectRequest;

import kotlin.text.StringsKt;
import app.net.QueueLifetime;

public final class DrawerActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    public String userId;
    public String token;
    /**
     * Alpha runs from 5.0 to 0.1. Every row shares this one instance and starts it on the tapped
     * view before navigating.
     */
    public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0f, 0.1f);
    public SharedPreferences permanentPreferences;
    /**
     * Reassigned on each back navigation rather than kept from onCreate.
     */
    public SharedPreferences tempPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in activity_drawer.
        setContentView(R.layout.activity_drawer);

        ApiUrls companion = ApiUrls.instance;

        //Memuat respons Token
        permanentPreferences = getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE);
        // Missing keys give empty strings. A user with no stored UID still gets a profile request,
        // with an empty uid value.
        token = permanentPreferences.getString("TOKEN", "");
        userId = permanentPreferences.getString("UID", "");

        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                ApiUrls companion = ApiUrls.instance;
                tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                Intent intent;
                // The match is case-sensitive because ignoreCase is false. Only an exact
                // "match_detail" returns to match detail; anything else goes to MainActivity,
                // including a missing FORM.
                if (StringsKt.equals(tempPreferences.getString("FORM", ""), "match_detail", false)) {
                    intent = new Intent(DrawerActivity.this, ModHomeMatchesDetailActivity.class);
                } else {
                    intent = new Intent(DrawerActivity.this, MainActivity.class);
                }
                startActivity(intent);
                // Applies the slide_in_right/slide_out_right pair to this switch. It has to follow
                // startActivity to take effect.
                DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        TextView tvTeam = findViewById(R.id.tvTeam);
        tvTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent intent = new Intent(DrawerActivity.this, ModDrawerTeamActivity.class);
                startActivity(intent);
                DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        RelativeLayout layout_live = findViewById(R.id.layout_live);
        layout_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                ApiUrls companion = ApiUrls.instance;
                SharedPreferences myPrefs = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                SharedPreferences.Editor sEditor = myPrefs.edit();
                // commit() writes synchronously, so PLAYER_FORM is stored before match history is
                // started.
                sEditor.putString("PLAYER_FORM", "2");
                sEditor.commit();
                Intent intent = new Intent(DrawerActivity.this, ModHomeMatchesHistoryActivity.class);
                startActivity(intent);
                DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        RelativeLayout layout_privacy = findViewById(R.id.layout_privacy);
        layout_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent intent = new Intent(DrawerActivity.this, PrivacyActivity.class);
                startActivity(intent);
                DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        RelativeLayout layout_fan_ranking = findViewById(R.id.layout_fan_ranking);
        layout_fan_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent intent = new Intent(DrawerActivity.this, ModHomeProfileActivity.class);
                startActivity(intent);
                DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        RelativeLayout layout_setting = findViewById(R.id.layout_setting);
        layout_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent intent = new Intent(DrawerActivity.this, ModDrawerSettingActivity.class);
                startActivity(intent);
                DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        RelativeLayout layout_sponsor = findViewById(R.id.layout_sponsor);
        layout_sponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent intent = new Intent(DrawerActivity.this, ModDrawerSponsorActivity.class);
                startActivity(intent);
                DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        RelativeLayout layout_about = findViewById(R.id.layout_about);
        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent intent = new Intent(DrawerActivity.this, ModDrawerAboutActivity.class);
                startActivity(intent);
                DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // A new queue is built on every onCreate. It is passed to QueueLifetime before any request
        // is added.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        QueueLifetime.stopWhenIdle(requestQueue);
        // Plain concatenation with no encoding. A UID of 42 appends "uid=42", and an empty UID
        // appends just "uid=".
        String url = ApiUrls.profileUrl + "uid=" + userId;
        Request request = new JsonObjectRequest(this, url, new JsonResponseHandler(this, DrawerActivity.this), SwitchCallback.ERROR_LOGGER_DEFAULT);
        // Volley waits up to 500000 ms on the first attempt and allows one retry. On timeout it
        // grows the limit by timeout × 1.0, so the retry may wait 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Does not call super, so back never finishes this screen by default. It always starts the
     * target chosen from FORM, exactly as the back icon does.
     */
    @Override
    public void onBackPressed() {
        ApiUrls companion = ApiUrls.instance;
        tempPreferences = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
        Intent intent;
        if (StringsKt.equals(tempPreferences.getString("FORM", ""), "match_detail", false)) {
            intent = new Intent(DrawerActivity.this, ModHomeMatchesDetailActivity.class);
        } else {
            intent = new Intent(DrawerActivity.this, MainActivity.class);
        }
        startActivity(intent);
        DrawerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
