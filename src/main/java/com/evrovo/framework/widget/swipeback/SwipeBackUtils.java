package com.evrovo.framework.widget.swipeback;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers for swipe back.
 */
public class SwipeBackUtils {

    /**
     * Makes the activity's window translucent, so the activity below shows while the content
     * slides away.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
