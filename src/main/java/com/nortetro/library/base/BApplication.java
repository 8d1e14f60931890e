package com.nortetro.library.base;

import android.app.Application;

/**
 * Base application that makes itself reachable from anywhere.
 */
public class BApplication extends Application {
    private static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
