package com.cyralin.eastfirst;

import android.app.Application;

import com.cyralin.eastfirst.utils.AppUtil;

/**
 * Hands the application context to AppUtil, which the static helpers read.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.setContext(this);
    }
}
