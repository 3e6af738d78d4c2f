/*
 * Plays one video full screen and logs how long the screen stayed open. initView reads the intent
 * extras, sets up the controller (lock and speed limit from the global lock flag, plus the title)
 * and attaches the play-state listener. initData stamps the start time, then either shows a dialog
 * and closes when there is no path, or starts playback full screen after 500 ms. Play state 7
 * reports course progress when a course id is present, sets RESULT_OK and finishes. onDestroy
 * releases the player and records the elapsed time against the module id under "interactStudy".
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evrovo.book.R;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频
 */
public class FullScreenPlayVideoActivity extends BaseActivity<BookPresenter> implements CancelAdapt {

    private MyVideoPlayer videoView;
    private MyVideoPlayerController controller;
    private String videoPath, mModuleId;
    /**
     * Set in initData before the path check, so a duration is logged even when the missing-video
     * dialog closes the screen.
     */
    private long mStartTime;
    /**
     * Only the second newIntent supplies these; without courseId, no progress update is sent on
     * completion.
     */
    private String courseId,periodId;


    /**
     * Carries only the path and title, so mModuleId stays null when the duration is logged.
     */
    public static Intent newIntent(Context context, String videoPath,String title) {
        Intent intent = new Intent(context, FullScreenPlayVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("title",title);
        return intent;
    }

    /**
     * Carries no title extra, so the title read in initView is null for this variant.
     */
    public static Intent newIntent(Context context, String mModuleId, String videoPath, String courseId, String periodId) {
        Intent intent = new Intent(context, FullScreenPlayVideoActivity.class);
        intent.putExtra("moduleId", mModuleId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("courseId", courseId);
        intent.putExtra("periodId", periodId);
        return intent;
    }


    @Override
    protected void initView() {
        mModuleId = getIntent().getStringExtra("moduleId");
        videoPath = getIntent().getStringExtra("videoPath");
        String title = getIntent().getStringExtra("title");

        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        videoView = (MyVideoPlayer) $(R.id.video_view);
        controller = new MyVideoPlayerController(this);
        controller.setShowLock(true);
        // One global flag drives both the lock control and the speed limit.
        controller.setIsLock(GloableParams.isIsLock());
        controller.setBanSpeed(GloableParams.isIsLock());
        controller.setTitle(Utils.fromHtml(title).toString());
        videoView.setVideoPlayerListener(onVideoPlayerListener);
        videoView.setPlayerType(222);
        controller.setOnVideoPlayerControllerListener(new MyVideoPlayerController.OnVideoPlayerControllerListener() {
            @Override
            public void doBack() {
                close();
            }
        });
        // The presenter is created here and used only when play state 7 is reached.
        mPresenter = new BookPresenter(this);
    }

    private void close() {
        finish();
    }

    @Override
    protected void initData() {
        mStartTime = TimeUtils.currentTimeMillis();
        videoView.setPlayerType(222);
        if (TextUtils.isEmpty(videoPath)) {
            // Confirming the dialog closes the activity; the return keeps an empty path away from
            // the player.
            AlertDialog.showDialog(this, "提示", "视频不存在!", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    close();
                    return true;
                }
            });
            return;
        }


        videoView.setUp(videoPath, null, "");
        videoView.setController(controller);

        // The delayed start checks videoView, which onDestroy sets to null if the activity is
        // destroyed within the 500 ms.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.enterFullScreen();
                    videoView.start();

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
     * The player is paused, released and nulled before the superclass teardown, so the pending
     * start runnable finds nothing to start.
     */
    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
        super.onDestroy();

        // Example: opened at 10,000 ms and destroyed at 70,000 ms gives 60,000 ms for the module.
        if (mStartTime > 0) {
            long interactStudyDuration = TimeUtils.currentTimeMillis() - mStartTime;
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(mModuleId,
                    "interactStudy", interactStudyDuration);
        }
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 3:
                    // The screen is kept on for state 3, and the flag is cleared for states 4 and
                    // 7.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 7:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    //播放完成
                    if(!TextUtils.isEmpty(courseId)){
                        mPresenter.updateSuggestVideoDate(courseId,periodId);
                    }
                    // The result is set before finish so the caller receives RESULT_OK; finishing
                    // leads to onDestroy, which logs the duration.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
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


}
