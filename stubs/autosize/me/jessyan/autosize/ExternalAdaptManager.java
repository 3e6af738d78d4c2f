// Stands in for AndroidAutoSize's me.jessyan.autosize.ExternalAdaptManager (library not served here).
package me.jessyan.autosize;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds classes (usually from other libraries) that AutoSize must leave unadapted.
 */
public class ExternalAdaptManager {
    private final List<String> mCancelAdaptList = new ArrayList<>();

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        if (targetClass != null && !mCancelAdaptList.contains(targetClass.getCanonicalName())) {
            mCancelAdaptList.add(targetClass.getCanonicalName());
        }
        return this;
    }

    public synchronized boolean isCancelAdapt(Class<?> targetClass) {
        return targetClass != null && mCancelAdaptList.contains(targetClass.getCanonicalName());
    }
}
