/*
 * Keeps one static list of activities that BaseActivity adds in onCreate and removes in onDestroy,
 * so any code can find the top screen, find a screen by class, or close them all. The list has no
 * locking. The callers shown are lifecycle callbacks, which Android runs on the main thread.
 */
package com.ourchat.base.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open screens, oldest first. */
public class ActivityManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // The contains check keeps each instance once, since ArrayList.remove drops only the first
        // match and a duplicate would outlive removeActivity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivity() {
        // Iterates over a copy because finishing can lead to removeActivity on this same list,
        // which would otherwise change it mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than after each onDestroy, so getCurrentActivity returns null
        // right after this call.
        activities.clear();
    }

    /** The newest open screen that isn't finishing, or null. */
    public static Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The newest open screen whose class has this simple name, or null. */
    public static Activity getTargetAct(String simpleName) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getSimpleName().equals(simpleName)) {
                return activities.get(i);
            }
        }
        return null;
    }
}
