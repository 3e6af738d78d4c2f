/*
 * Main-thread handler that passes each message's what value to the best-score screen as a player
 * state. It holds the screen weakly, so messages that arrive after the screen is collected are
 * dropped.
 */
package com.galveren.ienglish.speech.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 把 AudioPlayer2 的状态码（msg.what）交给 SpeechBestScoreActivity
 */
class PlayerHandler extends Handler {

    private final WeakReference<SpeechBestScoreActivity> activity;

    PlayerHandler(SpeechBestScoreActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SpeechBestScoreActivity target = activity.get();
        if (target != null) {
            target.onPlayerStateChanged(msg.what);
        }
    }
}
