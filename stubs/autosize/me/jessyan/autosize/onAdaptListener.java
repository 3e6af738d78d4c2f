// Stands in for AndroidAutoSize's me.jessyan.autosize.onAdaptListener (library not served here).
package me.jessyan.autosize;

import android.app.Activity;

/**
 * Told before and after AutoSize adapts an activity's density.
 */
public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
