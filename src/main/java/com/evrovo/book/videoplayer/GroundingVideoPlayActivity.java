/*
 * Plays one video full screen from a path and title passed in the launching intent. newIntent
 * packs both values, and initView reads them back and wires the controller's back action and the
 * play-state listener. initData then loads the source and starts playback 500 ms later. Leaving by
 * the back key or the controller goes through exit, which requests portrait and finishes after 200
 * ms. onDestroy then pauses and releases the player.
 */
package com.evrovo.book.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evrovo.book.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayerController;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放
 */
public class GroundingVideoPlayActivity extends BaseActivity implements CancelAdapt {

    private String mVideoPath;//视频地址
    MyVideoPlayer videoView;
    private MyVideoPlayerController controller;// 控制控件

    /**
     * Nothing in this class sets this to true, so playback starts at position 0 and completion
     * writes nothing to the saved-position store.
     */
    private boolean isNeedSaveProgress = false;//是否需要保存播放进度，如果需要，则下次进入视频时，自动从上次停止位置开始播放

    /**
     * The extra keys must match the ones initView reads back. A null path passes straight through
     * and makes initData show the missing-video dialog instead of playing.
     */
    public static Intent newIntent(Context context, String mVideoPath, String mTitle) {
        Intent intent = new Intent(context, GroundingVideoPlayActivity.class);
        intent.putExtra("mVideoPath", mVideoPath);
        intent.putExtra("mTitle", mTitle);
        return intent;
    }

    @Override
    protected void initView() {
        mVideoPath = getIntent().getStringExtra("mVideoPath");
        String mTitle = getIntent().getStringExtra("mTitle");

        videoView = (MyVideoPlayer) $(R.id.video_view);
        controller = new MyVideoPlayerController(this);
        controller.setTitle(mTitle);

        videoView.setVideoPlayerListener(onVideoPlayerListener);

        controller.setOnVideoPlayerControllerListener(new MyVideoPlayerController.OnVideoPlayerControllerListener() {
            @Override
            public void doBack() {
                close();
            }
        });
    }

    @Override
    protected void initData() {

        LogUtils.e("播放地址：" + mVideoPath);
        videoView.setPlayerType(222);

        // A null or empty path shows a dialog and returns before setUp, so the delayed start below
        // is never scheduled; confirming the dialog leaves through exit.
        if (TextUtils.isEmpty(mVideoPath)) {
            AlertDialog.showDialog(this, "提示", "视频不存在!", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    exit();
                    return true;
                }
            });
            return;
        }

        videoView.setUp(mVideoPath, null, "");
        videoView.setController(controller);

        // Runs 500 ms after setup. The null check matters because onDestroy sets videoView to
        // null, so if the activity is torn down within the delay this runnable does nothing.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.enterFullScreen();

                    long savedPosition = 0;
                    if (isNeedSaveProgress) {
                        savedPosition = VideoUtil.getSavedPlayPosition(BaseApp.getInstance(), mVideoPath);//得到上次播放停止的position
                    }

                    videoView.start(savedPosition);
                }
            }
        }, 500);
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    /**
     * Pauses only while playing, and does nothing once onDestroy has released and cleared the
     * player.
     */
    public void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        exit();
    }

    /**
     * 设置延迟退出
     */
    private void exit() {
        // Asks for portrait before leaving, then defers finish by one 200 ms timer whose single
        // tick interval equals its duration, so only onFinish does any work.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new CountDownTimer(200, 200) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                GroundingVideoPlayActivity.this.finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Orientation is reset here as well, for teardown paths that never went through exit. The
        // player is paused, released and then nulled so the delayed start and pauseVideo both see
        // no player.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
        super.onDestroy();
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        //播放状态改变的回调
        @Override
        public void onPlayStateChanged(int playState) {
            // State 3 turns the window's keep-screen-on flag on, and states 4 and 7 clear it.
            // State 7 also zeroes the saved position when progress saving is on, and every other
            // state is ignored.
            switch (playState) {
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 7:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (isNeedSaveProgress) {
                        VideoUtil.savePlayPosition(BaseApp.getInstance(), mVideoPath, 0);//完成后清空进度
                    }
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }
    };
}
