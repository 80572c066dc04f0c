/*
 * Installs ViewPump once per process with a Calligraphy interceptor. Inflated views default to the
 * fonts/Montserrat-Regular path and can take a per-view font from the fontPath attribute.
 */
package com.lannebex.sports;

import android.app.Application;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ViewPump.Builder builder = ViewPump.builder();
        builder.addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/Montserrat-Regular")
                .setFontAttrId(R.attr.fontPath)
                .build()));
        ViewPump.init(builder.build());
    }
}
