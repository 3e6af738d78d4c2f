/*
 * Plays one math course video full screen, limits users without access to a timed trial, and
 * reports how much of the video was watched. Two factory methods build launch intents for either a
 * book-unit flow or a training-camp flow, which is marked by sourceType "1". initView reads those
 * extras, builds the controller and wires its callbacks, then initData loads the URL and starts
 * playback after a short delay. The player state listener adds watched milliseconds to
 * mPlayDuration, using mPlayStartTime as the start of the open segment. Completion either uploads
 * a full record or opens the exercise page, and onDestroy uploads what remains before releasing
 * the player.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.media.videoplayer.MathVideoPlayerController;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.math.dialog.MathVideoStudyCompletedDialog;
import com.evrovo.yyb.main.math.model.MathPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Description： math video play activity
 */
public class MathVideoPlayActivity extends BaseActivity<MathPresenter> implements CancelAdapt {

    private MyVideoPlayer videoView;
    private MathVideoPlayerController controller;
    private CountDownTimer countDownTimer;
    /**
     * Set the first time the trial limit is hit, so vipPause runs at most once per activity.
     */
    private boolean isShowVip;
    /**
     * True only in the book flow when the user has neither free nor paid access; it caps playback
     * at the free seconds and forces the start position to 0.
     */
    private boolean isNeedTryPlay;
    private MathVideoBean.ResultVoListBean.InfoVoList infoVo;
    private String bookId;
    private String isLast;
    /**
     * Set by the completion state; close() then exits without the dialog, and onDestroy reports
     * 100 instead of the current position.
     */
    private boolean isComplete;
    /**
     * Wall-clock start of the open watching segment, or 0 when no segment is open.
     */
    private long mPlayStartTime;
    /**
     * Watched milliseconds not yet uploaded; the training-camp upload resets it and restores it if
     * the request fails.
     */
    private long mPlayDuration;
    private String mSourceType;
    private String mTrainingCampId;
    private String mTrainingCampName;
    private String mTcManageId;
    private String mManageId;

    /**
     * Book-flow intent. The matchingId argument is stored under "modelId" and the modelId argument
     * under "promoteGroup", so initView's moduleId is the caller's matchingId.
     */
    public static Intent newIntent(Context packageContext, String bookId, String matchingId,
                                   String modelId, MathVideoBean.ResultVoListBean.InfoVoList infoVo,
                                   String isLast) {
        Intent intent = new Intent(packageContext, MathVideoPlayActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("modelId", matchingId);
        intent.putExtra("promoteGroup", modelId);
        intent.putExtra("infoVo", infoVo);
        intent.putExtra("isLast", isLast);
        return intent;
    }

    /**
     * Training-camp intent; it carries no bookId, and sourceType "1" switches uploads to the
     * training-camp record.
     */
    public static Intent newIntent(Context packageContext, String trainingCampId, String trainingCampName,
                                   String tcManageId, String manageId, MathVideoBean.ResultVoListBean.InfoVoList infoVo) {
        Intent intent = new Intent(packageContext, MathVideoPlayActivity.class);
        intent.putExtra("trainingCampId", trainingCampId);
        intent.putExtra("trainingCampName", trainingCampName);
        intent.putExtra("tcManageId", tcManageId);
        intent.putExtra("manageId", manageId);
        intent.putExtra("infoVo", infoVo);
        intent.putExtra("sourceType", "1");
        return intent;
    }

    @Override
    protected void initView() {
        bookId = getIntent().getStringExtra("bookId");
        String moduleId = getIntent().getStringExtra("modelId");
        String promoteGroup = getIntent().getStringExtra("promoteGroup");
        isLast = getIntent().getStringExtra("isLast");
        infoVo = getIntent().getParcelableExtra("infoVo");
        // initData and onDestroy check infoVo again because the activity finishes here with
        // nothing else set up.
        if (infoVo == null) {
            showToast("视频资源信息不存在");
            finish();
            return;
        }
        // Access is granted when the video's isFree is "0" or the free-count lookup for this
        // module returns 0.
        boolean isVip = "0".equals(infoVo.getIsFree()) || GloableParams.getChineseMathFreeCount(moduleId, 2) == 0;
        mSourceType = getIntent().getStringExtra("sourceType");
        if ("1".equals(mSourceType)) {
            mTrainingCampId = getIntent().getStringExtra("trainingCampId");
            mTrainingCampName = getIntent().getStringExtra("trainingCampName");
            mTcManageId = getIntent().getStringExtra("tcManageId");
            mManageId = getIntent().getStringExtra("manageId");
            // Training-camp videos are always unlocked, so no trial applies.
            isVip = true;
        } else {
            isNeedTryPlay = !isVip && !GloableParams.isChineseMathUsable(false, "");
            if(isNeedTryPlay) {
                showToast("此视频为付费会员视频，可试看" + infoVo.getFreeTimes() + "秒钟");
            }
        }
        videoView = $(R.id.video_view);
        MathVideoBean.ResultVoListBean.InfoVoList.GearList gearList = null;
        // Only the first gear entry is used; any exception while reading it is logged and leaves
        // gearList null.
        try {
            if(!TextTools.isEmpty(infoVo.getGearList())) {
                gearList = infoVo.getGearList().get(0);
            }
        } catch (Throwable t) {
            LogUtils.e(t);
        }
        // The exercise button appears only for module "80" when the first gear has at least one
        // question.
        boolean showExercise = "80".equals(moduleId) && gearList != null && gearList.getQuestionNum() > 0;
        controller = new MathVideoPlayerController(this, isVip, showExercise);
        controller.setTitle(infoVo.getName());
        controller.setShowLock(true);
        controller.setAnswerInfo(infoVo.getOptionList());
        // The global lock is reset to false before it is applied, so each video starts unlocked
        // with its speed unrestricted.
        GloableParams.setIsLock(false);
        controller.setIsLock(GloableParams.isIsLock());
        controller.setBanSpeed(GloableParams.isIsLock());
        controller.setNeedDoubleClick(false);
        videoView.setVideoPlayerListener(onVideoPlayerListener);
        controller.setOnVideoPlayerControllerListener(this::close);
        // uploadPlayRecord relies on this presenter, which exists only when initView passed the
        // infoVo check.
        mPresenter = new MathPresenter(this);
        controller.setOnControlListener(new MathVideoPlayerController.OnControlListener() {
            @Override
            public void openVip() {
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> mapParams = new HashMap<>();
                // Falls back to "80" and "1103" when the intent carried no module or promote
                // group.
                mapParams.put("moduleConfigId", !TextUtils.isEmpty(moduleId) ? moduleId : "80");
                mapParams.put("type", GloableParams.getRecommMemberType("math"));
                mapParams.put("channel", GloableParams.getChannel());
                mapParams.put("promote_group", !TextUtils.isEmpty(promoteGroup) ? promoteGroup : "1103");
                mapParams.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                serializableMap.setMap(mapParams);
                // Opening the membership page finishes this activity, so onDestroy uploads the
                // progress reached so far.
                startActivity(WebActivity.newIntent(MathVideoPlayActivity.this, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
                finish();
            }

            @Override
            public void doExercise() {
                openExercise();
            }

            @Override
            public void exit() {
                finish();
            }

            @Override
            public void updateProgress(long progressL) {
                // freeTimes is in seconds and is compared in milliseconds; with 30 free seconds,
                // progress at or past 30000 pauses the video once.
                int freeTimeL = infoVo.getFreeTimes() * 1000;
                if (isNeedTryPlay) {
                    if (progressL >= freeTimeL) {
                        if (!isShowVip) {
                            isShowVip = true;
                            controller.vipPause();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the exercise page with the first gear's id, level and question count, and omits those
     * keys when there are no gears. Finishing afterwards lets onDestroy upload the view record.
     */
    private void openExercise() {
        SerializableMap serializableMap = new SerializableMap();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", GloableParams.getCurrUserId());
        paramMap.put("bookId", bookId);
        paramMap.put("bookUnitId", infoVo.getUnitId());
        paramMap.put("knowledgeId", infoVo.getId());
        List<MathVideoBean.ResultVoListBean.InfoVoList.GearList> gearList2 = infoVo.getGearList();
        if (gearList2 != null && gearList2.size() > 0) {
            paramMap.put("gearId", gearList2.get(0).getId());
            paramMap.put("levelNum", gearList2.get(0).getLevel());
            paramMap.put("questionNum", gearList2.get(0).getQuestionNum() + "");
        }
        paramMap.put("fromType", "exercise");
        paramMap.put("lastKnowledge", isLast);
        serializableMap.setMap(paramMap);
        startActivity(MathQuestionWebActivity.newIntent(MathVideoPlayActivity.this, "", "62", false,
                true, true, true, true, serializableMap,
                "", ""));
        finish();
    }

    /**
     * After completion the user leaves directly; otherwise a tips dialog asks first, and
     * continueStudy does nothing so playback continues.
     */
    private void close() {
        if (isComplete) {
            finish();
        } else {
            MathTipsDialog.showDialog(this, new MathTipsDialog.OnListener() {
                @Override
                public void exit() {
                    finish();
                }

                @Override
                public void continueStudy() {

                }
            });
        }
    }

    /**
     * Each state that ends a segment adds the elapsed time to mPlayDuration before clearing or
     * restarting mPlayStartTime, so no stretch of watching is counted twice.
     */
    private final MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                // Closes the open segment and starts a new one; a segment opened at 10000 and
                // closed at 25000 adds 15000 and restarts the clock at 25000.
                case 1:
                    if (mPlayStartTime > 0) {
                        mPlayDuration += TimeUtils.currentTimeMillis() - mPlayStartTime;
                    }
                    mPlayStartTime = TimeUtils.currentTimeMillis();
                    break;
                // Keeps the screen on, and opens a segment only when none is open, so repeated
                // notifications do not reset the clock.
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (mPlayStartTime <= 0) {
                        mPlayStartTime = TimeUtils.currentTimeMillis();
                    }
                    break;
                // Completion: the training-camp flow uploads 100 right away, and onDestroy skips a
                // second upload; the book flow moves to the exercise, whose finish makes onDestroy
                // upload 100.
                case 7:
                    isComplete = true;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (mPlayStartTime > 0) {
                        mPlayDuration += TimeUtils.currentTimeMillis() - mPlayStartTime;
                    }
                    mPlayStartTime = 0;
                    if ("1".equals(mSourceType)) {
                        uploadPlayRecord(100);
                    } else {
                        openExercise();
                    }
                    break;
                // Ends the open segment like completion does but leaves isComplete unchanged.
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (mPlayStartTime > 0) {
                        mPlayDuration += TimeUtils.currentTimeMillis() - mPlayStartTime;
                    }
                    mPlayStartTime = 0;
                    break;
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1) {

        }
    };

    @Override
    protected void initData() {
        if (infoVo == null) return;
        videoView.setPlayerType(222);
        videoView.setUp(infoVo.getCourseUrl(), null, "");
        videoView.setController(controller);
        // Fullscreen and start wait 500 ms; the null check covers onDestroy having released the
        // player in the meantime.
        videoView.postDelayed(() -> {
            if (videoView != null) {
                videoView.enterFullScreen();
                long position = 0;
                if (!isNeedTryPlay) {
                    int viewRate = infoVo.getViewRate();
                    // viewRate is the saved percentage watched; 100 is treated as 0 so a finished
                    // video restarts from the beginning.
                    if(viewRate == 100) viewRate = 0;
                    // A 120-second video at viewRate 25 resumes at 120000 * 25 / 100 = 30000 ms;
                    // trial playback always starts at 0.
                    position = (long) (infoVo.getDuration() * 1000) * viewRate / 100L;
                }
                videoView.start(position);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing while the activity is in the background.
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Nothing was set up when the activity closed early for missing video info, and a finished
        // training-camp video was already recorded when it completed.
        if (infoVo != null && videoView != null && !(isComplete && "1".equals(mSourceType))) {
            int progress;
            if (isComplete) {
                progress = 100;
            } else {
                // Percentage of the video reached: 45000 ms into a 90000 ms video gives 50.
                progress = (int) (videoView.getCurrentPosition() * 100f / videoView.getDuration());
            }
            // Closes any open segment so the uploaded duration includes watching up to this point.
            if (mPlayStartTime > 0) {
                mPlayDuration += (TimeUtils.currentTimeMillis() - mPlayStartTime);
            }
            mPlayStartTime = 0;
            uploadPlayRecord(progress);
        }
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The training-camp flow sends progress and whole seconds watched, and the book flow sends
     * only progress with the book and unit identifiers. Converting to seconds drops the sub-second
     * remainder, so 2500 ms is sent as 2.
     */
    private void uploadPlayRecord(final int progress) {
        if ("1".equals(mSourceType)) {
            int watchTime = (int) (mPlayDuration / 1000);
            // Cleared before the request so time watched while it is pending is not sent twice;
            // the error branch adds the sent seconds back.
            mPlayDuration = 0;
            if (progress >= 100) {
                // Only the completion upload shows loading, because its success opens the
                // completion dialog.
                showLoading();
            }
            mPresenter.submitMathLearnCourseVideoWatchRecord(mTrainingCampId, mTcManageId, mManageId, progress, watchTime, new BaseHttpViewListener<String[]>() {
                @Override
                public void setSuccess(String[] result, List<String[]> fanganlist, int postCode, Object... params) {
                    hideLoading();
                    // Partial-progress uploads end here with no dialog.
                    if (progress < 100) return;
                    int score = 0;
                    // The score is read from the second element of the result and stays 0 when the
                    // result has fewer than two entries.
                    if (result != null && result.length > 1) {
                        score = TextTools.toInteger(result[1]);
                    }
                    MathVideoStudyCompletedDialog.showDialog(MathVideoPlayActivity.this, score, watchTime, new MathVideoStudyCompletedDialog.OnStudyCompletedListener() {
                        @Override
                        public void onClose() {
                            finish();
                        }

                        @Override
                        public void onGoPractice() {
                            // Opens the training-camp course exercise with the camp and both
                            // manage ids, then finishes this activity.
                            SerializableMap serializableMap = new SerializableMap();
                            HashMap<String, String> paramMap = new HashMap<>();
                            paramMap.put("userId", GloableParams.getCurrUserId());
                            paramMap.put("trainingCampId", mTrainingCampId);
                            paramMap.put("exerciseName", mTrainingCampName);
                            paramMap.put("manageId", mTcManageId);
                            paramMap.put("gmManageId", mManageId);
                            serializableMap.setMap(paramMap);
                            startActivity(MathQuestionWebActivity.newIntent(MathVideoPlayActivity.this, "", "74", false, true, true, true, true, serializableMap, "", "courseExercise.html"));
                            finish();
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem errorMsg, Object... params) {
                    hideLoading();
                    // Restores the seconds that failed to upload so a later upload in this session
                    // includes them.
                    mPlayDuration += watchTime * 1000L;
                }
            });
        } else {
            // The book-flow record carries no watch time, only the percentage and the video's
            // unit, id and name.
            mPresenter.insertuserviewrecord(bookId, infoVo.getUnitId(), infoVo.getId(), progress, infoVo.getName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.math_video_play_activity;
    }

    /**
     * The activity shows no title bar, since the player takes the whole screen.
     */
    @Override
    protected boolean isShowTitle() {
        return false;
    }
}
