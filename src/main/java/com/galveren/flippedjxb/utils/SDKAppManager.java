/*
 * Lazily created singleton holding a list of Activities. finishAllActivity finishes those not
 * already finishing and then clears the list.
 */
package com.galveren.flippedjxb.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 打开的界面：退出 SDK 时一起关闭
 */
public class SDKAppManager {

    private static SDKAppManager manager;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized SDKAppManager getManager() {
        if (manager == null) {
            manager = new SDKAppManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so an Activity that calls removeActivity while finishing does not
        // disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
