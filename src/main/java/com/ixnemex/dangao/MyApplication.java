package com.ixnemex.dangao;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps the application context for code that has no other context.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; set once per process.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
