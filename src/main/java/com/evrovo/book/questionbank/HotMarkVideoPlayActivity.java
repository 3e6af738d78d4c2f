/*
 * Plays a list of learn points in full screen, one at a time: a point with a learning entry is
 * played as a video, and a point with a question opens the landscape question screen instead.
 * initView reads the list, the start position and the ids from the extras that newIntent packs,
 * and sets up the player controller; initData loads the video at the current index and starts it
 * after a short delay. When a video finishes, the player listener submits a completion mark with
 * the seconds spent. It then moves to the next point, or broadcasts that the whole list is done
 * and closes. The exit panel can quit, resume playback, or step back one point.
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SubmitKnowlegeMarkBean;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频学习 跟读，填空界面
 */
public class HotMarkVideoPlayActivity extends BaseActivity<BookPresenter> implements CancelAdapt {
    /**
     * Ordered learn points. A point with a learning entry is played here; otherwise a point with a
     * question is sent to the question screen, checked in that order.
     */
    private ArrayList<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean> learPointList;
    private String currentLearnId;
    private String courseId, periodId;//课程id,单元id
    private String word;

    /**
     * Position in learPointList of the point on screen. It drives the "n/total" label and the back
     * button, and it goes up by one each time a video completes.
     */
    private int index = 0;
    private MyVideoPlayer videoView;
    private MyVideoPlayerController controller;
    /**
     * Time in milliseconds when the current video began. It is reset for each new video so that
     * addCompleteMark measures only that video.
     */
    private long startTime;
    /**
     * Learning entry of the video now set up. addCompleteMark reads its link type and idKey, so it
     * must be set before playback can complete.
     */
    private WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean currentLearningListBean;


    /**
     * Stores each argument as an extra under the key that initView reads back. The list is cast to
     * an ArrayList of Parcelable, so callers must pass an ArrayList.
     */
    public static Intent newIntent(Context mContext, List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean> learPointList,
                                   String currentLearnId, int index, String courseId, String periodId, String word) {
        Intent mIntent = new Intent(mContext, HotMarkVideoPlayActivity.class);
        mIntent.putParcelableArrayListExtra("learPointList", (ArrayList<? extends Parcelable>) learPointList);
        mIntent.putExtra("currentLearnId", currentLearnId);
        mIntent.putExtra("index", index);
        mIntent.putExtra("courseId", courseId);
        mIntent.putExtra("periodId", periodId);
        mIntent.putExtra("word", word);
        return mIntent;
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
        // Set on creation, so the first video's learn time also covers the start delay and
        // loading.
        startTime = Calendar.getInstance().getTimeInMillis();
        learPointList = getIntent().getParcelableArrayListExtra("learPointList");
        currentLearnId = getIntent().getStringExtra("currentLearnId");
        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        word = getIntent().getStringExtra("word");

        index = getIntent().getIntExtra("index", 0);

        videoView = (MyVideoPlayer) $(R.id.video_view);
        controller = new MyVideoPlayerController(this);
        controller.setShowLock(true);
        controller.setIsLock(GloableParams.isIsLock());
        controller.setBanSpeed(GloableParams.isIsLock());
        videoView.setVideoPlayerListener(onVideoPlayerListener);
        videoView.setPlayerType(222);
        controller.setOnVideoPlayerControllerListener(new MyVideoPlayerController.OnVideoPlayerControllerListener() {
            @Override
            public void doBack() {
                exit();
            }
        });
        mPresenter = new BookPresenter(this);
        // Back is offered only when a previous point exists. The label is one-based, so index 2 of
        // a 5-item list shows "3/5".
        controller.showCenterBack(index != 0);
        controller.showSort(true);
        controller.setSortInfo((index + 1) + "/" + learPointList.size());
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Shows the exit panel and registers a new listener each time it is called.
     */
    private void exit() {
        controller.showExitControl(true);
        controller.setOnExitControlListener(new MyVideoPlayerController.OnExitControlListener() {
            @Override
            public void doExit() {
                finish();
            }

            @Override
            public void doBack() {
                // Only the iteration where i equals index - 1 does anything, so this steps back to
                // the previous point. For index 0 nothing is launched. A video point reopens this
                // screen at i, and a question point opens the question screen; either way this
                // instance then finishes.
                for (int i = 0; i < learPointList.size(); i++) {
                    if (i == index - 1) {//学习的练习迭代从0开始
                        if (learPointList.get(i).getLearning() != null) {
                            startActivity(newIntent(HotMarkVideoPlayActivity.this, learPointList, currentLearnId, i, courseId, periodId, word));
                            finish();
                        } else if (learPointList.get(i).getPoint() != null) {
                            List<QuestionItem> questionItemList = new ArrayList<>(); //题目的集合
                            QuestionItem question = learPointList.get(i).getPoint().getQuestion();
                            // For H5 points, a new QuestionItem replaces the point's question. Its
                            // id joins currentLearnId and the position: "abc" at i = 2 gives
                            // "abc2".
                            if ("4".equals(learPointList.get(i).getPoint().getType())) {//H5 新的试题场景
                                question = new QuestionItem();
                                question.setQuestionType("question_type_h5");
                                question.setUrl(learPointList.get(i).getPoint().getPointData());
                                question.setId(currentLearnId + "" + i);
                            }
                            question.setIdKey(learPointList.get(i).getPoint().getIdKey());
                            questionItemList.add(question);
                            // The question screen gets the full list as JSON along with position
                            // i, so it can continue through the remaining points.
                            String learPointJson = new Gson().toJson(learPointList);
                            startActivity(BaseLandscapeQuestionActivity.newIntent(HotMarkVideoPlayActivity.this, questionItemList, currentLearnId, learPointJson, i, courseId, periodId, 3, word));
                            finish();
                        }
                    }
                }
            }

            @Override
            public void doNext() {
                // Only hides the panel, leaving the player as it was.
                controller.showExitControl(false);
            }
        });
    }

    @Override
    protected void initData() {
        videoView.setPlayerType(222);
        // If index is past the end of the list, the player is set up with an empty URL and
        // currentLearningListBean stays null.
        String videoUrl = "";
        if (index < learPointList.size()) {
            currentLearningListBean = learPointList.get(index).getLearning();
            videoUrl = learPointList.get(index).getLearning().getLearningUrl();
        }
        videoView.setUp(videoUrl, null, "");
        videoView.setController(controller);
        // A 500 ms delay runs before the player enters full screen and starts. The null check
        // covers the case where onDestroy has already cleared videoView before this runs.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != videoView) {
                    videoView.enterFullScreen();
                    videoView.start();
                }
            }
        }, 500);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused while the screen is in the background and is not resumed here.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is paused and released before the field is cleared. The cleared field is what
        // the delayed start and onPause check against.
        if (null != videoView) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
        super.onDestroy();
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // The keep-screen-on flag is set only while playing (state 3) and cleared on pause or
            // completion.
            switch (playState) {
                case 3://播放中
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4://暂停
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 7://播放完成
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The mark is sent before index moves on, so it uses the finished video's
                    // entry and start time.
                    addCompleteMark();
                    index++;
                    if (index < learPointList.size()) {//播放下一节
                        if (learPointList.get(index).getLearning() != null) {
                            // The next video plays in this same screen, so the timer and current
                            // entry are reset here for its mark.
                            startTime = Calendar.getInstance().getTimeInMillis();
                            currentLearningListBean = learPointList.get(index).getLearning();
                            videoView.setUp(learPointList.get(index).getLearning().getLearningUrl(), null, "");
                            videoView.start();
                        } else if (learPointList.get(index).getPoint() != null) {
                            List<QuestionItem> questionItemList = new ArrayList<>(); //题目的集合
                            QuestionItem question = learPointList.get(index).getPoint().getQuestion();
                            if ("4".equals(learPointList.get(index).getPoint().getType())) {//H5 新的试题场景
                                question = new QuestionItem();
                                question.setQuestionType("question_type_h5");
                                question.setUrl(learPointList.get(index).getPoint().getPointData());
                                question.setId(currentLearnId + "" + index);
                            }
                            question.setIdKey(learPointList.get(index).getPoint().getIdKey());
                            questionItemList.add(question);
                            String learPointJson = new Gson().toJson(learPointList);
                            // The current index goes to the question screen, which picks up the
                            // list from that point. This screen then closes.
                            startActivity(BaseLandscapeQuestionActivity.newIntent(HotMarkVideoPlayActivity.this, questionItemList, currentLearnId, learPointJson, index, courseId, periodId, 3, word));
                            finish();
                        }
                    } else {
                        //本节完成
                        Intent intent = new Intent();
                        // After the last point, a local broadcast tells listeners in this app that
                        // the learn item with currentLearnId is complete.
                        intent.setAction("com.evrovo.yyb.complete.wordcourse");
                        intent.putExtra("currentLearnId", currentLearnId);
                        LocalBroadcastManager.getInstance(HotMarkVideoPlayActivity.this).sendBroadcast(intent);
                        finish();
                    }
                    break;
            }
        }


    };


    //新增完结标识
    private void addCompleteMark() {
        // Learn time is counted in whole seconds and truncated, so 65,900 ms gives 65.
        long endTime = Calendar.getInstance().getTimeInMillis();
        int time = (int) ((endTime - startTime) / 1000);
        SubmitKnowlegeMarkBean submitKnowlegeMarkBean = new SubmitKnowlegeMarkBean();
        submitKnowlegeMarkBean.setCourseId(courseId);
        submitKnowlegeMarkBean.setPeriodId(periodId);
        submitKnowlegeMarkBean.setKnowlegeId(currentLearnId);
        submitKnowlegeMarkBean.setName(word);
        submitKnowlegeMarkBean.setType(currentLearningListBean.getLinkType());
        submitKnowlegeMarkBean.setUserId(GloableParams.getCurrUserId());
        submitKnowlegeMarkBean.setLearnTime(time);
        submitKnowlegeMarkBean.setBusiId(currentLearningListBean.getIdKey());
        submitKnowlegeMarkBean.setPlanId(GloableParams.getPlanId());
        // The presenter sends the mark. Nothing here waits on or handles the result.
        mPresenter.addPeriodKnowlegeMark(submitKnowlegeMarkBean);
    }

}
