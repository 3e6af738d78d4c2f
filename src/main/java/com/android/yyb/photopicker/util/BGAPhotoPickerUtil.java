/*
 * Finds the running Application lazily and shows short toasts through it.
 */
package com.android.yyb.photopicker.util;

import android.app.Application;
import android.widget.Toast;

/**
 * Utilities of the picker (BGAPhotoPicker copy).
 */
public class BGAPhotoPickerUtil {
    private static Application sApp;

    /**
     * Looks up the current Application once by reflection on the framework's ActivityThread and
     * caches it in sApp; a failed lookup is rethrown as RuntimeException.
     */
    static Application sApp() {
        if (sApp == null) {
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sApp;
    }

    public static void show(int resId) {
        Toast.makeText(sApp(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(CharSequence text) {
        Toast.makeText(sApp(), text, Toast.LENGTH_SHORT).show();
    }
}
