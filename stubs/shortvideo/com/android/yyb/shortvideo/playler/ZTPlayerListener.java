// Stands in for the app's short-video player module (com.android.yyb.shortvideo, not in the tree):
// the callbacks of one player (state changes, progress in ms, end of play).
package com.android.yyb.shortvideo.playler;

public interface ZTPlayerListener {
    void onPlaying(int state);

    void onProgress(ZTDataSource source, long position, long duration);

    void onPlayComplete();
}
