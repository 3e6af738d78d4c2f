/*
 * Plays one video full screen, from a plain path, a path with a cover image, or a homework item
 * whose uploaded resource supplies the path and title. initView reads the launch extras and builds
 * the controller. initData then attaches the controller, waits 500 ms, enters full screen and
 * starts playback. Player state callbacks toggle keep-screen-on, and one state can offer to submit
 * the homework, which posts it through StudentHomeworkManager and returns RESULT_OK. Back presses,
 * the controller's back button and the confirming dialogs all leave through close(), which asks
 * for portrait and then finishes 200 ms later.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.StudentHomeworkManager;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayActivity extends BaseActivity implements CancelAdapt {

    MyVideoPlayer videoView;
    private MyVideoPlayerController controller;
    private String mVideoPath;

    /**
     * Non-null only when the homework overload of newIntent was used; it decides whether the
     * end-of-play submit prompt appears and whether submitHomework does anything.
     */
    HomeworkSubmitItem mZzySubmitItem;
    ZybDetailItem mZybDetailItem;
    String coverPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    /**
     * No cover is passed, so coverPath stays null and initData falls back to setImage(0) with an
     * empty cover string.
     */
    public static Intent newIntent(Context context, String title, String videoPath) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", videoPath);
        return intent;
    }

    public static Intent newIntent(Context context, String title, String videoPath,String coverPath) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("coverPath", coverPath);
        return intent;
    }

    /**
     * 作业视频播放
     */
    public static Intent newIntent(Context context, String bookId, ZybDetailItem itemVideo, HomeworkSubmitItem zzySubmitItem) {
        // Neither "videoPath" nor "title" is set here, so initView finds an empty path and takes
        // both from the item's upload resource instead.
        Intent intent = new Intent(context, VideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", itemVideo);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        bundle.putString("bookId", bookId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        // For the two path-based overloads the parcelable extras are absent, so both items come
        // back null.
        mVideoPath = getIntent().getStringExtra("videoPath");
        String title = getIntent().getStringExtra("title");
        mZzySubmitItem = getIntent().getParcelableExtra("zzySubmitItem");
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        if (getIntent().getStringExtra("coverPath") != null) {
            coverPath = getIntent().getStringExtra("coverPath");
        }

        // The homework item is consulted only when no explicit path was given. If its upload
        // resource is null, a dialog offers to close and the path stays empty.
        if (TextUtils.isEmpty(mVideoPath)) {
            if (mZybDetailItem != null) {
                if (mZybDetailItem.getUploadResource() != null) {
                    title = mZybDetailItem.getUploadResource().getFileName();
                    mVideoPath = mZybDetailItem.getUploadResource().getOssFilePath();
                } else {
                    AlertDialog.showDialog(this, "", "练习异常，请重试", new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            close();
                            return true;
                        }
                    });
                }
            }
        }


        videoView = (MyVideoPlayer) $(R.id.video_view);


        // The controller is configured here but handed to the player only in initData, and only
        // when a path exists.
        controller = new MyVideoPlayerController(this);
        controller.setTitle(title);
        videoView.setVideoPlayerListener(onVideoPlayerListener);
        controller.setOnVideoPlayerControllerListener(new MyVideoPlayerController.OnVideoPlayerControllerListener() {
            @Override
            public void doBack() {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Portrait is requested first, then a 200 ms CountDownTimer (interval equal to its length)
     * runs; its empty onTick does nothing and onFinish calls finish(). The orientation request is
     * therefore issued 200 ms before the activity finishes.
     */
    private void close() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish();
            }

        }.start();
    }

    @Override
    protected void initData() {
        LogUtils.e("播放地址：" + mVideoPath);
        videoView.setPlayerType(222);



        // Reached both for the path-based intents with an empty path and for a homework item
        // without an upload resource. The confirm button routes through close().
        if (TextUtils.isEmpty(mVideoPath)) {
            AlertDialog.showDialog(this, "提示", "视频不存在!", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    close();
                    return true;
                }
            });
        } else {
            // With a cover, the same path goes to both the controller image and the player setup.
            // Without one, the controller gets 0 and the player an empty cover string.
            if (!TextUtils.isEmpty(coverPath)) {
                controller.setImage(coverPath);
                videoView.setUp(mVideoPath, null, coverPath);
            } else {
                controller.setImage(0);
                videoView.setUp(mVideoPath, null, "");
            }

            videoView.setController(controller);
            // Playback begins 500 ms after setup. The null check matters because onDestroy sets
            // videoView to null, so a destroy inside that window makes the runnable do nothing.
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        //全屏播放
                        videoView.enterFullScreen();
                        videoView.start();
                    }
                }
            }, 500);
        }

    }



    /**
     * Calls pause only while the player reports it is playing, so calling it on a paused, stopped
     * or released player does nothing.
     */
    public void pauseVideo() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {

        @Override
        public void onPlayStateChanged(int playState) {
            // State 3 sets the keep-screen-on window flag, while states 4 and 7 clear it. Every
            // other state leaves the flag as it was.
            switch (playState) {
                case 3: //保持屏幕常亮
                    getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4: //取消屏幕常亮
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 7: //取消屏幕常亮，并询问是否提交练习
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The prompt appears only for homework launches. The left button just
                    // dismisses it by returning true, and the right one starts submitHomework.
                    if (mZzySubmitItem != null)
                        ConfirmDialog.showDialog(VideoPlayActivity.this,"","是否提交练习?","取消","提交练习", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                submitHomework();
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {

        }
    };

    @Override
    protected void onDestroy() {
        // Portrait is requested again here because the activity can be destroyed without passing
        // through close(). The player is paused, released and nulled so the delayed start runnable
        // finds null.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
        super.onDestroy();
    }

    /**
     * The guard makes this a no-op for path-based launches. On success it hides the loading view,
     * shows a toast, sets RESULT_OK and closes. On failure the retry button calls this method
     * again, each time sending a fresh request with no retry limit.
     */
    private void submitHomework() {
        if (mZzySubmitItem != null) {
            showLoading();
            StudentHomeworkManager.studentSubmit(mZzySubmitItem, new StudentHomeworkManager.OnStudentHomeworkListener() {
                @Override
                public void submitSuccess() {
                    hideLoading();
                    showToast(getResources().getString(R.string.homework_submit_success));
                    setResult(Activity.RESULT_OK);
                    close();
                }

                @Override
                public void submitFail(HttpErrorItem errorItem) {
                    hideLoading();
                    // The server error text from errorItem.getMsg() becomes the dialog body, under
                    // a fixed failure title.
                    ConfirmDialog.showDialog(VideoPlayActivity.this,
                            getResources().getString(R.string.homework_submit_fail_msg), errorItem.getMsg(),
                            "取消",
                            getResources().getString(R.string.homework_submit_fail_agin_btn),
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    submitHomework();
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                }
            });
        }
    }
}
