/*
 * Plays one video full screen from a path and cover passed through newIntent. initView sets the
 * window full screen, sets up the player with a controller and starts playback right away, while
 * the listener adds or clears the keep-screen-on flag as the play state changes. onDestroy
 * releases the player. Implementing CancelAdapt opts this screen out of the AutoSize library's
 * screen adaptation.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频全屏播放界面
 */
public class VideoFullScreenPlayActivity extends BaseActivity implements CancelAdapt {

    /**
     * Held so onDestroy can release the player; set to null afterwards so the release happens
     * once.
     */
    private MyVideoPlayer videoView;

    /**
     * Play states 1 and 3 add the flag and 4 and 7 clear it; any other state leaves it unchanged.
     */
    private final MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener =
            new MyVideoPlayer.OnVideoPlayerListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    // 播放中保持屏幕常亮，结束或出错时取消
                    switch (playState) {
                        case 1:
                        case 3:
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            break;
                        case 4:
                        case 7:
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            break;
                    }

                }

                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {

                }

                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

                }
            };

    /**
     * The cover comes first in the arguments, but both values are stored under separate keys,
     * "videoPath" and "videoCover".
     */
    public static Intent newIntent(Context context, String cover, String path) {
        Intent intent = new Intent(context, VideoFullScreenPlayActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("videoCover", cover);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.video_full_screen_play_activity;
    }

    @Override
    protected void initView() {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Either extra may be missing, in which case getStringExtra returns null.
        String path = getIntent().getStringExtra("videoPath");
        String cover = getIntent().getStringExtra("videoCover");

        videoView = (MyVideoPlayer) $(R.id.expand_video);
        TxVideoPlayerController controller = new TxVideoPlayerController(this, false);
        videoView.setVideoPlayerListener(onVideoPlayerListener);
        videoView.setPlayerType(222);
        videoView.setController(controller);
        controller.setShowBack(false);
        controller.setSeekEnable(true);

        // setUp receives the cover exactly as passed; the quote stripping below only affects the
        // image given to the controller.
        videoView.setUp(path, null, cover);
        videoView.start();

        // Removes every single quote, so a cover of 'a.jpg' becomes a.jpg before setImage.
        if (!TextUtils.isEmpty(cover)) {
            if (cover.contains("'")) {
                cover = cover.replace("'", "");
            }
        }

        if (!TextUtils.isEmpty(cover)) {
            controller.setImage(cover);
        }

        // The layout's own back image closes the screen.
        getImageView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here frees the player when the screen closes.
        if (null != videoView) {
            videoView.release();
            videoView = null;
        }
    }

    @Override
    protected void initData() {

    }
}
