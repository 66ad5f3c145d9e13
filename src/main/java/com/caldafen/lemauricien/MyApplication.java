package com.caldafen.lemauricien;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the classes that have no Activity at hand.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }
}
