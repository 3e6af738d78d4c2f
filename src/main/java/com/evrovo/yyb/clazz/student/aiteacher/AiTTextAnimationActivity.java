/*
 * Plays a lesson's text-animation video full screen and records to the server that it was watched.
 * initData reads the ids and video path from the intent, resolves the URL, and starts playback 500
 * ms later. On completion, onComplete marks the video as finished, sends one save request guarded
 * by isWatchSaved, posts an AITeacherEvent on success and offers a dialog to finish or start
 * again. isPlayComplete decides whether back or the controller's exit opens a confirmation dialog
 * or simply closes the screen.
 */
package com.evrovo.yyb.clazz.student.aiteacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.videoplayer.CommonVideoPlayerController;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTTextAnimationDialog;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课文动画
 *
 */
public class AiTTextAnimationActivity extends BaseActivity<AiTeacherPresenter> {

    /**
     * The four ids come straight from the intent and are passed unchanged to saveAiTWatchVideo.
     */
    private String mBookId;
    private String mUnitId;
    private String mChapterId;
    private String mLessonId;
    /**
     * Holds the path after Common.getOssUrl, not the raw extra.
     */
    private String mVideoUrl;
    /**
     * Set only in onComplete and never cleared, so after the first completion, exit skips the
     * confirmation even during a replay.
     */
    private boolean isPlayComplete; //是否播放完成
    private boolean isWatchSaved; // a save of the watch is pending or has succeeded
    private MyVideoPlayer mVideoPlayer;
    private CommonVideoPlayerController mPlayerController;


    /**
     * These extra keys must match the ones initData reads.
     */
    public static Intent newIntent(Context context, String bookId, String unitId, String chapterId, String lessonId, String videoUrl) {
        Intent intent = new Intent(context, AiTTextAnimationActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("videoUrl", videoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings when the
        // global setting asks for it.
        if(GloableParams.isProhibitScreenRecording()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ait_text_animation;
    }

    @Override
    protected void initView() {
        mVideoPlayer = findViewById(R.id.video_view);

        mPlayerController = new CommonVideoPlayerController(this, false, false);
        mPlayerController.setShowLock(true);
        // The global lock state is reset before it is read, so lock and speed ban both start off
        // here.
        GloableParams.setIsLock(false);
        mPlayerController.setIsLock(GloableParams.isIsLock());
        mPlayerController.setBanSpeed(GloableParams.isIsLock());
        mPlayerController.setNeedDoubleClick(false);

        // The listener is a field initializer, so it already exists even though it is declared at
        // the end of the class.
        mVideoPlayer.setVideoPlayerListener(mVideoPlayerListener);

        // The controller's exit follows the same rule as onBackPressed.
        mPlayerController.setOnVideoPlayerControllerListener(() -> {
            if (!isPlayComplete) {
                openExitDialog();
            } else {
                finish();
            }
        });

        mPlayerController.setOnControlListener(new CommonVideoPlayerController.OnControlListener() {
            @Override
            public void updateProgress(long progress) {

            }

            @Override
            public void doExercise() {

            }

            @Override
            public void exit() {

            }

            @Override
            public void openVip() {

            }

            @Override
            public void onComplete() {
                // isWatchSaved keeps the save request from being sent again while one is pending or
                // has succeeded, even if the video is replayed. The dialog below still appears on every
                // completion.
                isPlayComplete = true;
                if (!isWatchSaved) {
                    isWatchSaved = true;
                    mPresenter.saveAiTWatchVideo(mBookId, mUnitId, mChapterId, mLessonId, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(Boolean aBoolean, List<Boolean> list, int i, Object... objects) {
                            // The event is posted only when saving succeeds. On an error the flag
                            // is cleared so that the next completion sends the request again.
                            EventBus.getDefault().post(new Event.AITeacherEvent("kwdh"));
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            isWatchSaved = false;
                        }
                    });
                }

                // onConfirm closes the screen; onCancel calls start on the player if it still
                // exists.
                AiTTextAnimationDialog.showDialog(AiTTextAnimationActivity.this, "真棒！\r\n你已经看完课文动画啦！", true, "重新观看", "完成学习", new AiTTextAnimationDialog.OnTextAnimationListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        if (mVideoPlayer != null) {
                            mVideoPlayer.start();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here and must exist before onComplete calls saveAiTWatchVideo.
        mPresenter = new AiTeacherPresenter(this);
        mBookId = getIntent().getStringExtra("bookId");
        mUnitId = getIntent().getStringExtra("unitId");
        mChapterId = getIntent().getStringExtra("chapterId");
        mLessonId = getIntent().getStringExtra("lessonId");
        mVideoUrl = Common.getOssUrl(getIntent().getStringExtra("videoUrl"));
        mVideoPlayer.setPlayerType(222);
        mVideoPlayer.setUp(mVideoUrl, null, "");
        mVideoPlayer.setController(mPlayerController);
        // If onDestroy runs within the 500 ms it nulls mVideoPlayer, and the null check then skips
        // entering full screen and starting.
        mVideoPlayer.postDelayed(() -> {
            if (mVideoPlayer != null) {
                mVideoPlayer.enterFullScreen();
                mVideoPlayer.start();
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing when the activity leaves the foreground stops playback from continuing in the
        // background.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isPlayComplete) {
            openExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pauses first so the video does not keep playing behind the dialog; onCancel does nothing, so
     * the video stays paused.
     */
    private void openExitDialog() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }

        AiTTextAnimationDialog.showDialog(this, "还没有完成学习，确定要退出吗？", false, "取消", "确认", new AiTTextAnimationDialog.OnTextAnimationListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nulling the player after release makes the delayed start and the dialog callbacks skip
        // it.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        super.onDestroy();
    }

    private final MyVideoPlayer.OnVideoPlayerListener mVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // State 3 keeps the screen on, states 4 and 7 clear that flag, and any other state
            // leaves it unchanged.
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
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }
    };
}
