package com.pellemex.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the screens that registered themselves, so a flow (such as booking and paying) can
 * close them all at once.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activities = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    /**
     * Removes the most recently added screen from the stack without finishing it; called from a
     * screen's own onDestroy.
     */
    public void popActivity() {
        if (!activities.isEmpty()) {
            activities.pop();
        }
    }

    /**
     * Finishes every screen on the stack and empties it.
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
