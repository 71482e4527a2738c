package com.melviza.router.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** The app's live activities, newest last. */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Forgets the finished activities, on low memory. */
    public synchronized void clear() {
        activities.removeIf(Activity::isFinishing);
    }

    /** The newest activity that is not finishing, or null. */
    public synchronized Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return null;
    }

    /** True when the app with that package name is installed. */
    public boolean isAppInstalled(String packageName) {
        try {
            AppContextProvider.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Forgets the activities, when the main screen goes. */
    public synchronized void release() {
        activities.clear();
    }

    /** Tracking runs from the application's activity callbacks; nothing else to start. */
    public synchronized void start(Context context) {
    }

    public synchronized void stop(Context context) {
        activities.clear();
    }
}
