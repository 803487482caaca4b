/*
 * Keeps one process-wide stack of activities: callers push with addActivity and drop with
 * removeActivity, finishActivity ends every open instance of one exact class, and
 * finishAllActivity ends all of them. Both finishing methods walk a copy of the stack, because
 * they change it while looping.
 */
package com.jaydenxiao.common.baseapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities, so that a flow can close them all at once.
 */
public class AppManager {
    /**
     * Static, and it holds strong references until removeActivity or a finish method drops them.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Looping over a copy lets remove run inside the loop without a
        // ConcurrentModificationException. equals on the class matches only that exact class, not
        // its subclasses.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        // finish() does not take entries off the stack, so clear drops the references to the
        // finished activities.
        activityStack.clear();
    }
}
