/*
 * Lazily builds one shared BitmapUtils and returns that same instance to every caller.
 */
package com.galveren.flippedjxb.sdk.Help;

import android.content.Context;

import com.iss.access.BitmapUtils;

/**
 * SDK 共用的图片加载器
 */
public class BitmapHelp {

    private static BitmapUtils bitmapUtils;

    public static synchronized BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            // Only the application context is kept, so the long-lived loader never holds on to an
            // Activity.
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }
}
