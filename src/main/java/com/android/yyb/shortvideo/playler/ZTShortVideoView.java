package com.android.yyb.shortvideo.playler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Short video item player: fills its row and starts on demand once the list has settled.
 */
public class ZTShortVideoView extends ZTPlayerView {

    public ZTShortVideoView(Context context) {
        super(context);
    }

    public ZTShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts this row's video, unless it is already playing. */
    public void startVideoAfterPreloading() {
        if (mState == STATE_PAUSE) {
            resumeVideo();
        } else if (mState != STATE_PLAYING && mState != STATE_PREPARING) {
            startVideo();
        }
    }
}
