package com.android.yyb.shortvideo.playler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved play positions of the short video player, per url.
 */
public class ZTUtils {
    private static final String PREFS = "ZT_VIDEO_PROGRESS";

    public static void saveProgress(Context context, String url, long progress) {
        if (!ZTPlayerView.sSaveProgress) {
            return;
        }
        prefs(context).edit().putLong("newVersion:" + url, progress).apply();
    }

    public static long getSavedProgress(Context context, String url) {
        if (!ZTPlayerView.sSaveProgress) {
            return 0;
        }
        return prefs(context).getLong("newVersion:" + url, 0);
    }

    /** Clears the saved position of url, or of every url when url is null. */
    public static void clearSavedProgress(Context context, String url) {
        if (url == null) {
            prefs(context).edit().clear().apply();
        } else {
            prefs(context).edit().putLong("newVersion:" + url, 0).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
