/*
 * Plays a textbook or homework video full screen, then on completion reports progress through
 * BookPresenter, offers homework submission, or both. Which of these runs depends on the extras
 * the launcher supplied. Five newIntent overloads each set a different subset of extras, and
 * initView reads every key, so any unset string is null and any unset flag is false; these values
 * decide which branches run. Watch position and watch time are stored per video path and read back
 * when homework is submitted through HomeworkListenerUtils, whose listener is registered in
 * initView and removed in onDestroy. onDestroy also saves a study record for chapter videos.
 */
package com.evrovo.book.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayerController;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkSubmitItem;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频详情
 */
public class VideoPlayActivity extends BaseActivity<BookPresenter> implements CancelAdapt {

    private String mVideoPath;//视频地址
    MyVideoPlayer videoView;
    private MyVideoPlayerController controller;// 控制控件

    /**
     * Each of these, when non-empty, turns on a different completion report: unitConfigId the kwdh
     * progress, detailsId the zmrm or jceg progress, and chapterId the download_animation point
     * plus the study record.
     */
    private String chapterId, unitId, unitName, unitConfigId, paramId, subId, detailsId;// 用传入参数
    private String mTitle;
    String coverPath, mBookId;
    /**
     * Entry time in milliseconds; it serves as the record's enter and begin time and as the start
     * of the study-time span computed in onDestroy.
     */
    private long eventStartTime;// 上报时间
    boolean isHomework;// 是否是作业
    private boolean isNeedSaveProgress, isLetter;
    /**
     * Start of the watch-time span that close stores in whole seconds when a homework viewer
     * confirms leaving.
     */
    private long startTime;
    private BroadcastReceiver receiver;

    /**
     * On completion, isLetter picks saveuserzmrmcompletionprog over saveuserjcegcompletionprog;
     * those reports run only if detailsId is non-empty.
     */
    public static Intent newIntent(Context context, String title, String mVideoPath, String paramId, String subId, String detailsId,boolean isLetter) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", mVideoPath);
        intent.putExtra("paramId", paramId);
        intent.putExtra("subId", subId);
        intent.putExtra("detailsId", detailsId);
        intent.putExtra("isLetter", isLetter);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String title, String videoPath, boolean isHomework) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("bookId", bookId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("isHomework", isHomework);
        return intent;
    }

    /**
     * The only overload that sets chapterId and unitConfigId. A non-empty chapterId also enables
     * the screen-capture block when it is prohibited, the completion point and the study record.
     */
    public static Intent newIntent(Context context, String bookId, String title, String videoPath, String unitId, String unitName, String chapterId, String unitConfigId) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("bookId", bookId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("unitConfigId", unitConfigId);
        return intent;
    }


    /**
     * @param isHomework        是否是作业
     * @param isNeedSaveProgress 是否需要保存播放进度
     */
    public static Intent newIntent(Context context, String bookId, String title, String videoPath, boolean isHomework, boolean isNeedSaveProgress) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("bookId", bookId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("isNeedSaveProgress", isNeedSaveProgress);
        return intent;
    }

    /**
     * The only overload carrying a cover path, which initData hands to both the controller and
     * setUp.
     */
    public static Intent newIntent(Context context, String bookId, String title, String videoPath, String coverPath, boolean isHomework) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("coverPath", coverPath);
        intent.putExtra("isHomework", isHomework);
        return intent;
    }

    @Override
    protected void initView() {
        startTime = Calendar.getInstance().getTimeInMillis();
        mBookId = getIntent().getStringExtra("bookId");
        mVideoPath = getIntent().getStringExtra("videoPath");
        mTitle = getIntent().getStringExtra("title");
        coverPath = getIntent().getStringExtra("coverPath");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        chapterId = getIntent().getStringExtra("chapterId");
        paramId = getIntent().getStringExtra("paramId");
        subId = getIntent().getStringExtra("subId");
        detailsId = getIntent().getStringExtra("detailsId");
        isLetter = getIntent().getBooleanExtra("isLetter",false);
        // FLAG_SECURE blocks screenshots and screen recording of this window; it is applied only
        // to chapter videos, and only when the global setting prohibits recording.
        if (!TextUtils.isEmpty(chapterId)) {
            if (GloableParams.isProhibitScreenRecording()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        isHomework = getIntent().getBooleanExtra("isHomework", false);
        isNeedSaveProgress = getIntent().getBooleanExtra("isNeedSaveProgress", false);
        unitConfigId = getIntent().getStringExtra("unitConfigId");
        // The listener must be registered before any submission can start. It is removed at the
        // start of onDestroy so the shared instance keeps no reference to a destroyed activity.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        videoView = $(R.id.video_view);
        controller = new MyVideoPlayerController(this);
        controller.setTitle(mTitle);
        // Homework playback starts with speed control banned; submitHomework lifts the ban once
        // the submit prompt is shown.
        controller.setBanSpeed(isHomework);

        videoView.setVideoPlayerListener(onVideoPlayerListener);

        controller.setOnVideoPlayerControllerListener(() -> close());
        eventStartTime = Calendar.getInstance().getTimeInMillis();
        //接收DLNA被成功执行后发送的广播 之后提交作业
        IntentFilter filter = new IntentFilter("com.yyb.evrovo.dlna.success");
        // Reacts to the DLNA success broadcast by offering submission, but only for homework whose
        // current submit item has module id "7011". The double-click guard is shared with the
        // completion path, so two triggers in quick succession prompt only once.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (isHomework) {
                    HomeworkSubmitItem item = HomeworkListenerUtils.getInstance().getmSubmitItem();
                    if (item != null) {
                        if ("7011".equals(item.getModuleId())) {
                            submitHomework();
                        }
                    }
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // arrive. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
    }

    @Override
    protected void initData() {

        LogUtils.e("播放地址：" + mVideoPath);
        videoView.setPlayerType(222);

        // A null or empty path shows a dialog and returns before setUp, so no start is scheduled
        // and no completion report can follow.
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

        // With a cover, the controller shows the image and setUp also gets the path; without one,
        // an empty string is passed.
        if (!TextUtils.isEmpty(coverPath)) {
            controller.setImage(coverPath);
            videoView.setUp(mVideoPath, null, coverPath);
        } else {
               videoView.setUp(mVideoPath, null, "");
        }
        videoView.setController(controller);

      // The start is deferred 500 ms. The null check guards against onDestroy having already
      // released and nulled the player. The saved position is used only when progress saving was
      // requested, and otherwise playback begins at 0.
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
        // Homework exits only after confirmation, while other videos exit at once. Choosing the
        // left button just returns true and leaves playback in place.
        if (isHomework) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            if (isNeedSaveProgress) {
                                // Both values are stored under the video path as key. The position
                                // feeds the next initData start, and the watch time is later read
                                // by submitHomework as history cost time.
                                VideoUtil.savePlayPosition(BaseApp.getInstance(), mVideoPath, videoView.getCurrentPosition());
                                // Whole seconds since initView: for example, 125,900 ms elapsed
                                // stores 125, because the division truncates.
                                long videoWatchTime = (Calendar.getInstance().getTimeInMillis() - startTime) / 1000;
                                Utils.putLongValue(BaseApp.getInstance(), mVideoPath, videoWatchTime);
                            }

                            exit();

                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        } else {
            exit();
        }
    }

    /**
     * 设置延迟退出
     */
    private void exit() {
        // Asks for portrait before leaving, then finishes after a single 200 ms timer; only
        // onFinish does any work.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new CountDownTimer(200, 200) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                VideoPlayActivity.this.finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // The homework listener is removed first so that a submit result arriving during teardown
        // cannot call exit on this activity.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }

        // The receiver was registered in initView; unregistering it here pairs with that call.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();

        //上报学习数据
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }

        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english"); // 学科
        kvBean.setCatalog("1"); // 内容栏目
        kvBean.setCatalogId("13"); // 内容栏目id
        kvBean.setCatalogName("课文动画"); // 内容栏目名称
        kvBean.setAction("1"); // 行为id
        // "1" marks a homework viewing and "0" an ordinary one.
        kvBean.setcType(isHomework ? "1" : "0");
        kvBean.setContent(mTitle); // 内容名子
        kvBean.setContentId(chapterId); // 内容id
        kvBean.setUnitId(unitId); // 单元ID
        kvBean.setUnitName(unitName); // 单元Name
        kvBean.setColumnName("教材精学"); // 栏目名字
        kvBean.setEn("study"); // 事件名称
        kvBean.setEnTime("" + eventStartTime); // 进入时间
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }

        // Any exception from formatting or saving is printed and the record is dropped, so
        // teardown never fails because of the report.
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));

            // Whole seconds from entry to now: for example, 95,400 ms elapsed gives 95.
            int costtime = (int) ((endTime - eventStartTime) / 1000);
            kvBean.setStudyTime(costtime + "");
            // 保存数据
            Utils.saveActionData(JSON.toJSONString(kvBean));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        //播放状态改变的回调
        @Override
        public void onPlayStateChanged(int playState) {
            // State 3 turns keep-screen-on on, and states 4 and 7 turn it off. Only state 7 runs
            // the completion work: it resets saved progress, then offers homework submission and
            // sends whichever reports the identifiers enable.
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
                    if (isHomework) {

                        // On a fast repeat this return leaves the whole callback, so the kwdh,
                        // zmrm/jceg and chapter reports below are skipped for this event too.
                        if (BtnClickUtils.isFastDoubleClick()) {
                            //防止连续提交作业
                            return;
                        }
                        submitHomework();
                    }
                    // Each report below is independent; a video launched with several identifiers
                    // sends several reports.
                    if (!TextUtils.isEmpty(unitConfigId)) {
                        savekwdhCompleteStatus();
                    }
                    if (!TextUtils.isEmpty(detailsId)){
                        //上报视频答题进度
                        savekZmrmCompleteStatus();
                    }
                    if (!TextUtils.isEmpty(chapterId)) {
                        //上报完成
                        BroadcastUtils.addPoint(VideoPlayActivity.this, "download_animation", "13", chapterId);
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


    private void savekZmrmCompleteStatus() {
        // The presenter is created on demand if it is still null; savekwdhCompleteStatus follows
        // the same pattern.
        if(mPresenter == null) {
            mPresenter = new BookPresenter(this);
        }

        if (isLetter){
            mPresenter.saveuserzmrmcompletionprog(paramId, subId, detailsId,
                    new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int code, Object... objects) {
                            // Success only marks RESULT_OK for the caller. Errors are ignored, so
                            // a failed report leaves the result unchanged.
                            setResult(RESULT_OK);
                        }

                        @Override
                        public void setError(HttpErrorItem error,Object... objects) {
                        }
                    });
        }else {
            mPresenter.saveuserjcegcompletionprog(paramId, subId, detailsId,
                    new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int code, Object... objects) {
                            setResult(RESULT_OK);
                        }

                        @Override
                        public void setError(HttpErrorItem error,Object... objects) {
                        }
                    });
        }
    }

    //上报视频完成进度
    private void savekwdhCompleteStatus() {
        if (mPresenter == null) {
            mPresenter = new BookPresenter(this);
        }

        // Sends unitId, chapterId and unitConfigId. On success the caller receives RESULT_OK, and
        // errors are dropped.
        mPresenter.saveuserkwdhcompletionprog(unitId, chapterId, unitConfigId,
                new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int code, Object... objects) {
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void setError(HttpErrorItem error,Object... objects) {
                    }
                });
    }

    private void submitHomework() {
        // Speed control is unbanned before the prompt, so it stays unbanned even if the viewer
        // cancels.
        controller.setBanSpeed(false);
        ConfirmDialog.showDialog(VideoPlayActivity.this, "", "是否提交练习?", "取消", "提交练习",
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {

                        // The submit goes ahead only with a network connection. Otherwise a toast
                        // is shown and false is returned to the dialog, the only false returned in
                        // this class.
                        if (Utils.isNetworkAvailable(BaseApp.getInstance())) {
                            // Seconds stored by close under the video path, or 0 when none were
                            // saved.
                            long t = Utils.getLongValue(BaseApp.getInstance(), mVideoPath, 0);
                            HomeworkSubmitItem mSubmitItem = HomeworkListenerUtils.getInstance().getmSubmitItem();
                            if (mSubmitItem != null) {
                                // The stored watch time is written back into the shared submit
                                // item before homeworkSubmit reads it.
                                mSubmitItem.setHistoryCostTime(t);
                                HomeworkListenerUtils.getInstance().setmSubmitItem(mSubmitItem);
                            }

                            HomeworkListenerUtils.getInstance().homeworkSubmit(VideoPlayActivity.this);
                            return true;
                        } else {
                            showToast("请检查网络情况！");
                            return false;
                        }
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
    }

    private HomeworkListener homeworkListener = new HomeworkListener() {

        @Override
        public void doSubmitSuccess(String success) {
            // After a successful submit the stored watch time for this path is reset to 0, so the
            // next attempt starts with no history cost time; the activity then leaves through
            // exit.
            Utils.putLongValue(BaseApp.getInstance(), mVideoPath, 0);
            hideLoading();
            exit();
        }

        @Override
        public void doSubmitFail(HttpErrorItem error) {
            // On failure only the loading indicator is hidden, and the viewer stays on the player.
            hideLoading();
        }
    };
}
