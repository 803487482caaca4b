package com.jaydenxiao.common.baseapp;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: keeps the application context for the helpers that have no other
 * and sets up the third-party platforms once the process starts.
 */
public class BaseApplication extends Application {
    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        initialThirdPartyCilent();
    }

    public static Context getAppContext() {
        return baseApplication;
    }

    /**
     * Sets up the share and login platforms; the app overrides it.
     */
    public void initialThirdPartyCilent() {
    }
}
