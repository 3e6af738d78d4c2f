/*
 * Plays a list of learning videos back to back in full screen and reports the learning time for
 * each one through WordCoursePresenter. The list and course details arrive as Intent extras built
 * by newIntent and are read in initView; initData then loads the first video and starts it after a
 * short delay. Each time the player reports state 7, a knowledge mark is submitted with the
 * seconds spent on that video and the next video is loaded. After the last video a local broadcast
 * is sent, this activity finishes, and ShowExitActivity is opened with the overall start time.
 */
package com.evrovo.yyb.main.wordcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SubmitKnowlegeMarkBean;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WordCourseVideoPlayActivity extends BaseActivity<WordCoursePresenter> implements CancelAdapt {

    private MyVideoPlayer videoView;

    /**
     * Position in videoPathList of the video now playing; it also drives the "n/total" label.
     */
    private int index = 0;
    private ArrayList<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean> videoPathList;
    private WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean currentLearningListBean;

    private MyVideoPlayerController controller;

    /**
     * startTime restarts for each video and gives the per-video learning time; startTimeTotal is
     * set once and handed to the exit screen.
     */
    private long startTime;
    private long startTimeTotal;


    private String currentLearnId;
    private String courseId;
    private String periodId;
    private String name;
    private int type;


    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable items. type
     * is read back with 1 as its default.
     */
    public static Intent newIntent(Context context,
                                   List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean> list,
                                   String currentLearnId,
                                   String courseId,
                                   String periodId,
                                   String name,
                                   int type) {
        Intent intent = new Intent(context, WordCourseVideoPlayActivity.class);
        intent.putParcelableArrayListExtra("videoPathList", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("currentLearnId", currentLearnId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {

        startTime = Calendar.getInstance().getTimeInMillis();
        startTimeTotal = Calendar.getInstance().getTimeInMillis();
        videoPathList = getIntent().getParcelableArrayListExtra("videoPathList");
        currentLearnId = getIntent().getStringExtra("currentLearnId");
        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 1);


        videoView = (MyVideoPlayer) $(R.id.video_view);
        controller = new MyVideoPlayerController(this);
        controller.setShowLock(true);
        // One global lock flag both locks the controller and disables speed changes.
        controller.setIsLock(GloableParams.isIsLock());
        controller.setBanSpeed(GloableParams.isIsLock());


        videoView.setVideoPlayerListener(onVideoPlayerListener);

        controller.setOnVideoPlayerControllerListener(() -> close());

        mPresenter = new WordCoursePresenter(this);

        controller.showSort(true);
        // The label starts at the first video; the completion handler updates it as index
        // advances.
        controller.setSortInfo("1/" + videoPathList.size());
    }

    private void close() {
        finish();
    }

    @Override
    protected void initData() {

        videoView.setPlayerType(222);

        // With no videos, only an alert is shown and confirming it closes the screen; the player
        // is never given a source.
        if (videoPathList == null || videoPathList.size() == 0) {

            AlertDialog.showDialog(this, "提示", "视频不存在!", () -> {
                close();
                return true;
            });

            return;
        }

        currentLearningListBean = videoPathList.get(0);
        videoView.setUp(currentLearningListBean.getLearningUrl(), null, "");
        videoView.setController(controller);

        // Full screen and playback begin 500 ms later; the null check covers the activity being
        // destroyed in that gap, because onDestroy clears videoView.
        videoView.postDelayed(() -> {
                    if (videoView != null) {
                        videoView.enterFullScreen();
                        videoView.start();
                    }
                }
                , 500);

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
        // Nulling the player after release lets the delayed start and onPause skip it.
        if (videoView != null) {

            videoView.pause();
            videoView.release();

            videoView = null;
        }
        super.onDestroy();
    }

    private final MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // State 3 keeps the screen on, states 4 and 7 clear that flag, and only state 7 moves
            // on through the playlist.
            switch (playState) {
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    break;

                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;

                case 7:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    // The mark must be sent before index moves, because it reads
                    // currentLearningListBean and startTime of the video that just ended.
                    addCompleteMark();

                    // play the next video, or report completion after the last one
                    index++;
                    // With three videos, finishing index 0 sets index to 1, sets the label to
                    // "2/3" and plays the second video. Finishing index 2 makes index 3, which is
                    // not below 3, so the else branch runs.
                    if (index < videoPathList.size()) {
                        startTime = Calendar.getInstance().getTimeInMillis();
                        currentLearningListBean = videoPathList.get(index);
                        controller.setSortInfo((index + 1) + "/" + videoPathList.size());
                        videoView.setUp(videoPathList.get(index).getLearningUrl(), null, "");
                        videoView.start();
                    } else {
                        // Receivers of this action are told first; then this screen finishes and
                        // the exit screen receives the whole list and startTimeTotal.
                        LocalBroadcastManager.getInstance(WordCourseVideoPlayActivity.this).sendBroadcast(new Intent("com.evrovo.yyb.complete.wordcourse"));
                        finish();
                        startActivity(ShowExitActivity.newIntent(WordCourseVideoPlayActivity.this,
                                videoPathList, currentLearnId, courseId, periodId, name, type, startTimeTotal));
                    }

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
     * Counts whole seconds since startTime, truncated, so 95,400 ms gives 95. The knowledge id is
     * currentLearnId for every video, while busiId comes from the video that just finished.
     */
    private void addCompleteMark() {
        long timeLong = Calendar.getInstance().getTimeInMillis();
        int time = (int) ((timeLong - startTime) / 1000);

        SubmitKnowlegeMarkBean bean = new SubmitKnowlegeMarkBean();
        bean.setCourseId(courseId);
        bean.setPeriodId(periodId);
        bean.setKnowlegeId(currentLearnId);
        bean.setName(name);
        bean.setType(type);
        bean.setUserId(GloableParams.getCurrUserId());
        bean.setLearnTime(time);
        bean.setBusiId(currentLearningListBean.getIdKey());
        bean.setPlanId(GloableParams.getPlanId());

        mPresenter.addPeriodKnowlegeMark(bean);
    }

}
