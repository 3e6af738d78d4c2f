package com.android.yyb.shortvideo.playler;

/**
 * Playback events of a ZTPlayerView.
 */
public interface ZTPlayerListener {
    /** The player state changed (ZTPlayerView.STATE_*). */
    void onPlaying(int state);

    /** Position and duration in ms while playing. */
    void onProgress(ZTDataSource dataSource, long position, long duration);

    void onPlayComplete();
}
