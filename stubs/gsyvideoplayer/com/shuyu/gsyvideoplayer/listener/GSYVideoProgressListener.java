// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener): the
// playing address, progress and buffered percentage (0-100), position and duration in ms, as the
// app's callers take them.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(String url, int progress, int secProgress, int currentPosition, int duration);
}
