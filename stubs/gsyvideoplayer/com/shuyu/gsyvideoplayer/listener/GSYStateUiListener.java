// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYStateUiListener): told each
// new GSYVideoView.CURRENT_STATE_* value.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
