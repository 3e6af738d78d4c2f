/*
 * Wraps a video player view for a dubbing screen: the constructor wires a play-state listener, a
 * controller and an orientation listener, and the playVideo overloads load a URL and cover image
 * into the player. Play-state callbacks keep the screen awake in some states and clear the flag in
 * others. The first callback with state 1 clears the shared isInit flag, which lets sensor
 * rotation switch full screen from then on. The host activity forwards onPause, onBackPressed and
 * onDestroy; onDestroy releases the player, stops the sensor listener and drops both references.
 */
package com.evrovo.yyb.clazz.student.dubbing.mgr;

import android.app.Activity;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放
 *
 */

public class DubbingVideoMgr {

    private Activity mActivity;

    private MyVideoPlayer mVideoPlayer;

    private TxVideoPlayerController mController;

    /**
     * Records the last orientation band seen, so full screen is entered or exited only when the
     * band changes, not on every sensor event.
     */
    private boolean isLandscape = false;

    private OrientationEventListener mOrientationListener;

    /**
     * Stays true until the player reports state 1, so rotating the phone before any playback has
     * begun never toggles full screen.
     */
    private boolean isInit = true;

    public DubbingVideoMgr(Activity activity, MyVideoPlayer videoPlayer) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
        init();
    }

    /**
     * 初始化视频播放器
     */
    private void init() {
        // With either argument null nothing is wired, including the controller.
        if (mActivity == null || mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.setVideoPlayerListener(mVideoPlayerListener);
        mVideoPlayer.setPlayerType(222);
        mController = new TxVideoPlayerController(mActivity);
        // 设置视频比例
        FitUtils.setVideoImageSize(mVideoPlayer, Utils.getScreenWidth(mActivity.getApplicationContext()));
        // Sensor angles fall into two narrow bands with dead zones between them, so a phone held
        // near 45 degrees changes nothing. Example: readings 5, 120, 270 and 268 leave full screen
        // off, leave it off, turn it on at 270, and do nothing at 268 because isLandscape is
        // already true. Only 260 to 280 counts as landscape; a reading near 90 is ignored.
        mOrientationListener = new OrientationEventListener(mActivity.getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                //orientation 0-360
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) { //手机平放时，检测不到有效的角度
                    return;
                }

                if (mVideoPlayer != null && !isInit) {
                    if (orientation > 350 || orientation < 10) {  //0度：手机默认竖屏状态（home键在正下方）
                        if (isLandscape) {
                            isLandscape = false;
                            if (mVideoPlayer.isFullScreen()) {
                                mVideoPlayer.exitFullScreen();
                            }
                        }
                    } else if (orientation > 260 && orientation < 280) { //横屏时进入全屏
                        if (!isLandscape) {
                            isLandscape = true;
                            if (!mVideoPlayer.isFullScreen()) {
                                mVideoPlayer.enterFullScreen();
                            }
                        }
                    }
                }
            }
        };
        // On a device whose sensor cannot report orientation the listener stays disabled, so
        // rotation never toggles full screen there.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).exitFullScreen();
        }
    }

    /**
     * 播放视频
     *
     * @param videoUrl
     */
    public void playVideo(String videoUrl, String videoImage) {
        // Pauses whatever is playing or buffering before the new source is set, then loads and
        // starts it.
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            // A path under the SD card path plays as a local file; any other value goes through
            // Common.getOssUrl. The cover image is always passed through Common.getOssUrl, even
            // for a local video.
            if (!videoUrl.startsWith(FileHelper.SDCardPath())) {
                videoUrl = Common.getOssUrl(videoUrl);
            }
            mVideoPlayer.setUp(videoUrl, null, Common.getOssUrl(videoImage));
            mController.setImage(Common.getOssUrl(videoImage));
            mVideoPlayer.setController(mController);
            mVideoPlayer.start();
        } else {
            // With a null or empty URL the player is left as it was after the pause above, and
            // only a toast is shown.
            Utils.showToast("\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25");
        }
    }

    /**
     * Works like the two-argument playVideo, except that with isPlay false the source and cover
     * are loaded but playback is not started.
     */
    public void playVideo(String videoUrl, String videoImage, boolean isPlay) {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            if (!videoUrl.startsWith(FileHelper.SDCardPath())) {
                videoUrl = Common.getOssUrl(videoUrl);
            }
            mVideoPlayer.setUp(videoUrl, null, Common.getOssUrl(videoImage));
            mController.setImage(Common.getOssUrl(videoImage));
            mVideoPlayer.setController(mController);
            if (isPlay) {
                mVideoPlayer.start();
            }
        } else {
            Utils.showToast("\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25");
        }
    }

    /**
     * 视频播放器监听
     */
    private MyVideoPlayer.OnVideoPlayerListener mVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        // State 1 also clears isInit, enabling rotation to full screen from then on. States 1 and
        // 3 set keep-screen-on, states 4 and 7 clear it, and state 7 also leaves full screen. Any
        // other state changes nothing.
        @Override
        public void onPlayStateChanged(int playState) {
            // 锁定屏幕不休眠
            if (playState == 1) {
                isInit = false;
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 7) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
                    mVideoPlayer.exitFullScreen();
                }
            } else if (playState == 4) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int position) {


        }
    };


    /**
     * 暂停视频
     */
    public void onPause() {
        if (mVideoPlayer != null && mVideoPlayer.isVideoPlayer()) {
            mVideoPlayer.pause();
        }
    }

    /**
     * 返回
     */
    public boolean onBackPressed() {
        // Returns true when the press was used to leave full screen, so the caller can consume the
        // event; false lets the normal back handling run.
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.exitFullScreen();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 退出界面
     */
    public void onDestroy() {
        // Nulling the fields makes the null checks in onPause and onBackPressed skip their work
        // once the screen is destroyed.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        mActivity = null;
    }

}
