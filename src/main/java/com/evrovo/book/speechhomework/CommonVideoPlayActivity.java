/*
 * Plays a single video full screen, with an optional trial mode that pauses playback and offers
 * membership once progress passes a limit. newIntent packs the extras that initView reads back.
 * initView decides the trial flag and wires the controller. initData then binds the URLs and the
 * controller to the player and starts it half a second later. The player listener switches
 * keep-screen-on by play state, and onPause and onDestroy pause and release the player, nulling it
 * so that delayed work treats it as gone.
 */
package com.evrovo.book.speechhomework;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.evrovo.book.R;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.videoplayer.CommonVideoPlayerController;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CommonVideoPlayActivity extends BaseActivity implements CancelAdapt {

    private MyVideoPlayer videoView;
    private String videoUrl;
    private String imageUrl;
    private CommonVideoPlayerController controller;
    /**
     * Set once the membership prompt has fired, so the trial pause happens only once per activity
     * instance.
     */
    private boolean isShowVip;
    private boolean isNeedTryPlay;

    /**
     * These extra keys must match the ones read in initView; if isFree is missing there it
     * defaults to false, which means trial mode for non-members.
     */
    public static Intent newIntent(Context context, String imageUrl, String videoUrl, String orderSource, boolean isFree) {
        Intent intent = new Intent(context, CommonVideoPlayActivity.class);

        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("orderSource", orderSource);
        intent.putExtra("isFree", isFree);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        imageUrl = getIntent().getStringExtra("imageUrl");
        videoUrl = getIntent().getStringExtra("videoUrl");
        String orderSource = getIntent().getStringExtra("orderSource");
        boolean isFree = getIntent().getBooleanExtra("isFree", false);
        // Trial is needed only when the user holds neither membership flag and the video is not
        // free.
        isNeedTryPlay = !GloableParams.isIsPtMember() && !GloableParams.isIsGlodMember()&&!isFree;

        // For teacher or VIP accounts this replaces the earlier result outright, ignoring the
        // membership flags and isFree: a teacher level of 0 gives trial mode, while level 1 or
        // more gives full playback.
        if (Common.isTeacherOrVip()) {
            isNeedTryPlay = Utils.getCurrentTchLevel() < 1;
        }


        videoView = (MyVideoPlayer) $(R.id.video_view);
        controller = new CommonVideoPlayerController(this, isNeedTryPlay, false);

        controller.setShowLock(true);
        // The global lock is reset to false before it is read back, so each opening starts
        // unlocked and with speed changes allowed.
        GloableParams.setIsLock(false);
        controller.setIsLock(GloableParams.isIsLock());
        controller.setBanSpeed(GloableParams.isIsLock());
        controller.setNeedDoubleClick(false);
        videoView.setVideoPlayerListener(onVideoPlayerListener);
        controller.setOnVideoPlayerControllerListener(
                () -> finish()
        );
        controller.setOnControlListener(new CommonVideoPlayerController.OnControlListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void doExercise() {
            }

            @Override
            public void openVip() {
                // Teacher or VIP accounts are sent to a separate screen by code; everyone else
                // goes to the member page with the order source taken from the intent.
                if (Common.isTeacherOrVip()) {
                    BroadcastUtils.openActivity(CommonVideoPlayActivity.this, 114, null);
                } else {
                    BroadcastUtils.openMemberActivity(CommonVideoPlayActivity.this, orderSource, Utils.getVipType("english"));
                }
                // 关闭当前页面
                finish();
            }

            @Override
            public void updateProgress(long progress) {
                if (isNeedTryPlay) {
                    // 试播模式
                    if (progress > 20 && !isShowVip) {
                        // 显示开通vip弹窗
                        isShowVip = true;
                        controller.vipPause();
                    }
                }
            }

            @Override
            public void exit() {
                CommonVideoPlayActivity.this.finish();
            }
        });
    }

    /**
     * 播放监听器
     */
    private final MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // 根据播放状态保持或取消屏幕常亮
            switch (playState) {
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
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1) {

        }
    };

    @Override
    protected void initData() {
        videoView.setPlayerType(222);
        videoView.setUp(videoUrl, null, imageUrl);
        videoView.setController(controller);

        // The start waits 500 ms; the null check covers the activity being destroyed first, since
        // onDestroy sets videoView to null.
        videoView.postDelayed(() -> {
            if (videoView != null) {
                videoView.enterFullScreen();
                videoView.start();
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Pause, then release, then drop the reference so that onPause and the delayed start skip
        // the player.
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
        super.onDestroy();
    }
}
