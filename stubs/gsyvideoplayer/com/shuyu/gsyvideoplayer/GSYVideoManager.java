// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): the one video playing
// at a time, which the app pauses, resumes and releases from its screen callbacks.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {
    private static final GSYVideoManager sInstance = new GSYVideoManager();

    private GSYVideoView mCurrentVideoView;
    private boolean mNeedMute;

    public static GSYVideoManager instance() {
        return sInstance;
    }

    public void setCurrentVideoView(GSYVideoView view) {
        if (mCurrentVideoView != null && mCurrentVideoView != view) {
            mCurrentVideoView.release();
        }
        mCurrentVideoView = view;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        if (mCurrentVideoView != null) {
            mCurrentVideoView.applyNeedMute();
        }
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    public static void onPause() {
        if (sInstance.mCurrentVideoView != null) {
            sInstance.mCurrentVideoView.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (sInstance.mCurrentVideoView != null) {
            sInstance.mCurrentVideoView.onVideoResume(seek);
        }
    }

    public static void releaseAllVideos() {
        if (sInstance.mCurrentVideoView != null) {
            sInstance.mCurrentVideoView.release();
            sInstance.mCurrentVideoView = null;
        }
    }

    /** Leaves full screen if the current video is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        // The context argument goes unused: this stub checks only the video view it tracks, while
        // GSYVideoPlayer searches the activity's content layout for its full-screen view.
        GSYVideoView view = sInstance.mCurrentVideoView;
        if (view instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) view).isIfCurrentIsFullscreen()) {
            ((GSYBaseVideoPlayer) view).clearFullscreenLayout();
            return true;
        }
        return false;
    }
}
