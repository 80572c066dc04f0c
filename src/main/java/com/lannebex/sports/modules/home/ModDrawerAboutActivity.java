/*
 * Static about screen opened from the drawer. The system back button and the on-screen back arrow
 * both start DrawerActivity with a right-slide transition instead of popping the back stack.
 */
package com.lannebex.sports.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannebex.sports.DrawerActivity;
import com.lannebex.sports.R;

public final class ModDrawerAboutActivity extends AppCompatActivity {

    /**
     * A single animation instance is reused for every back-arrow tap.
     */
    public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0f, 0.1f);

    @Override
    public void onBackPressed() {
        // This starts a new DrawerActivity and never calls super.onBackPressed(), so this activity
        // is not finished here.
        Intent intent = new Intent(this, DrawerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_about);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is started on the tapped view just before navigation begins.
                view.startAnimation(ModDrawerAboutActivity.this.clickAnimation);
                Intent intent = new Intent(ModDrawerAboutActivity.this, DrawerActivity.class);
                ModDrawerAboutActivity.this.startActivity(intent);
                ModDrawerAboutActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }
}
