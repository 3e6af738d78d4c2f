package com.evrovo.framework.media.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;

/**
 * Helpers of the video player: the activity behind a context, the action bar and status bar
 * for full screen, sizes, time text, saved play positions and media durations.
 */
public class VideoUtil {

    private static final String PLAY_POSITION_PREFS = "NICE_VIDEO_PALYER_PLAY_POSITION";

    /**
     * The activity a context belongs to, or null.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private static AppCompatActivity getAppCompActivity(Context context) {
        Activity activity = scanForActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    /**
     * Hides the action bar and the status bar (entering full screen).
     */
    public static void hideActionBar(Context context) {
        AppCompatActivity activity = getAppCompActivity(context);
        if (activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        Activity activity1 = scanForActivity(context);
        if (activity1 != null) {
            activity1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Shows the action bar and the status bar again.
     */
    public static void showActionBar(Context context) {
        AppCompatActivity activity = getAppCompActivity(context);
        if (activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.show();
            }
        }
        Activity activity1 = scanForActivity(context);
        if (activity1 != null) {
            activity1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; "00:00" for zero or less.
     */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Keeps where the media at url stopped, to continue from there next time.
     */
    public static void savePlayPosition(Context context, String url, long position) {
        context.getSharedPreferences(PLAY_POSITION_PREFS, Context.MODE_PRIVATE)
                .edit().putLong(url, position).apply();
    }

    public static long getSavedPlayPosition(Context context, String url) {
        return context.getSharedPreferences(PLAY_POSITION_PREFS, Context.MODE_PRIVATE).getLong(url, 0);
    }

    /**
     * Duration in milliseconds of the audio at a local path or a url, 0 when it can't be read.
     */
    public static long getRingDuring(String path) {
        return getVideoDuration(path);
    }

    /**
     * Duration in milliseconds of the media at a local path or a url, 0 when it can't be read.
     */
    public static long getVideoDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
