/*
 * Notification settings screen whose only wired behavior is the back arrow, which animates the
 * arrow and starts ModDrawerSettingActivity with a right-slide transition. The system back button
 * is not overridden, so it keeps the default AppCompat behavior.
 */
package com.lannebex.sports.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannebex.sports.R;

public final class ModDrawerSettingNotificationActivity extends AppCompatActivity {

    public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0f, 0.1f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_setting_notification);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ModDrawerSettingNotificationActivity.this.clickAnimation);
                // This opens a new settings activity rather than finishing this one, and this
                // activity itself is not finished by the tap.
                Intent intent = new Intent(ModDrawerSettingNotificationActivity.this, ModDrawerSettingActivity.class);
                ModDrawerSettingNotificationActivity.this.startActivity(intent);
                ModDrawerSettingNotificationActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }
}
