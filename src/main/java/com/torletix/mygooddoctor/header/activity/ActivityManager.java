/*
 * Keeps a static, process-wide list of the activities that call addActivity. finishAll finishes
 * each one not already finishing, then empties the list.
 */
package com.torletix.mygooddoctor.header.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that registered themselves, so they can all be closed at once.
 */
public class ActivityManager {
    /**
     * Holds each activity until removeActivity or finishAll drops it.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop runs over a copy, so the list can change during the loop without breaking the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
