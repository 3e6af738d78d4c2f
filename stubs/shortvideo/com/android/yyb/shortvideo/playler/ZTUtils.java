// Stands in for the app's short-video player module (com.android.yyb.shortvideo, not in the tree):
// the saved play positions per url, kept in shared preferences.
package com.android.yyb.shortvideo.playler;

import android.content.Context;
import android.content.SharedPreferences;

public class ZTUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ZT_VIDEO_PROGRESS", Context.MODE_PRIVATE);
    }

    public static void saveProgress(Context context, String url, long progress) {
        if (context != null && url != null) prefs(context).edit().putLong("newVersion:" + url, progress).apply();
    }

    public static long getSavedProgress(Context context, String url) {
        return context == null || url == null ? 0 : prefs(context).getLong("newVersion:" + url, 0);
    }

    /** Clears the saved position of url, or of every url when url is null. */
    public static void clearSavedProgress(Context context, String url) {
        if (context == null) return;
        if (url == null) prefs(context).edit().clear().apply();
        else prefs(context).edit().remove("newVersion:" + url).apply();
    }
}
