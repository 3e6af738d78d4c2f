// Stands in for the app's short-video player module (com.android.yyb.shortvideo, not in the tree):
// the full-screen short-video player of a list row (tap pauses and resumes).
package com.android.yyb.shortvideo.playler;

import android.content.Context;
import android.util.AttributeSet;

public class ZTShortVideoView extends ZTPlayerView {
    public ZTShortVideoView(Context context) {
        this(context, null);
    }

    public ZTShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mState == STATE_PLAYING) goOnPlayOnPause();
            else if (mState == STATE_PAUSE) goOnPlayOnResume();
            else startVideo();
        });
    }
}
