/*
 * Static holder for one lazily created MediaPlayer and an int playback state shared by all
 * callers. Callers take the player from getInstance, record progress with setState, and call stop
 * to silence it.
 */
package com.galveren.flippedjxb.sdk.Help;

import android.media.MediaPlayer;

/**
 * 书本界面共用的一个 MediaPlayer 和连读状态：0 未播放，1 暂停，2 连读中
 */
public class MediaPlayerHelp {

    private static MediaPlayer mediaPlayer;
    private static int state = 0;

    public static synchronized MediaPlayer getInstance() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        MediaPlayerHelp.state = state;
    }

    /**
     * 停止播放（播放器留着复用），状态回到 0
     */
    public static synchronized void stop() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        state = 0;
    }
}
