/*
 * Shows a single-choice dialog of six fixed play speeds and marks the one numerically equal to the
 * caller's current speed. A tap closes the dialog and hands the chosen speed text to the listener.
 */
package com.evrovo.framework.media.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Picks the play speed from a list, with the current one marked. The listener gets the chosen
 * speed as text, e.g. "1.5".
 */
public class SpeedSelectDialog {

    private static final String[] SPEEDS = {"0.5", "0.75", "1.0", "1.25", "1.5", "2.0"};

    public interface OnSpeedSelectListener {
        void onSelect(String speed);
    }

    public static void showDialog(Activity activity, String currentSpeed, final OnSpeedSelectListener listener) {
        int checked = -1;
        for (int i = 0; i < SPEEDS.length; i++) {
            try {
                // Compared as floats, so "1" marks "1.0". A null or unreadable currentSpeed
                // throws, is caught and leaves checked at -1, which marks no item.
                if (Float.parseFloat(SPEEDS[i]) == Float.parseFloat(currentSpeed)) {
                    checked = i;
                }
            } catch (Exception ignored) {
            }
        }
        String[] labels = new String[SPEEDS.length];
        for (int i = 0; i < SPEEDS.length; i++) {
            labels[i] = SPEEDS[i] + "X";
        }
        new AlertDialog.Builder(activity)
                .setTitle("播放速度")
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelect(SPEEDS[which]);
                    }
                })
                .show();
    }
}
