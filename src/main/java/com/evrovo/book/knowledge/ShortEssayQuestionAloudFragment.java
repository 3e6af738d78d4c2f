/*
 * Runs one short-passage read-aloud question through three stages held in currentStatus. Stage 0
 * plays the caption audio, stage 1 runs a pausable reading countdown, and stage 2 plays the prompt
 * audio and then records and scores the reading. Player callbacks, the countdown's onFinish and
 * the next button move the stages forward. The engine result is rescaled, uploaded through
 * uploadAnswer, stored on mQuestionItem as the answer string and practice info, posted as a
 * sentence record, and then the next page opens. A screen-off receiver, the visibility hooks and
 * teardown pause or stop the timer, player and evaluator.
 */
package com.evrovo.book.knowledge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * 短文朗读题型
 */
public class ShortEssayQuestionAloudFragment extends NewBaseQuestionFragment {

    /**收起展开*/
    private boolean isExpand = true;
    private ImageView ivDownArrow;
    private TextView tvCaption;
    private TextView tvContent;
    private AudioPlayer audioPlayer;
    private ImageView ivPlay;
    private CircleProgressView circleProgress;
    private TextView tvTime;
    private TextView ivNext;
    /**
     * Last path handed to playAudio; the play button toggles or replays this path.
     */
    private String currentPlayPath;
    /**
     * Reading countdown; every cancel site also sets it to null, so non-null means a timer was
     * started and not yet cancelled.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stage marker: 0 for caption audio, 1 for the reading countdown, 2 for prompt audio and
     * recording; the next button, the screen-off receiver and player code 5 all branch on it.
     */
    private int currentStatus;
    private ImageView ivTime;
    /**
     * True while the countdown runs; the ivTime tap flips it between pause and resume.
     */
    private boolean isStartDownTime;
    /**
     * Milliseconds left on the countdown, written on every tick so that a resume restarts from the
     * remaining time rather than the full reading time.
     */
    private long surplusTime;//剩余时间
    /**
     * Set when the page is first shown; getPracticeInfo turns the elapsed time into whole seconds
     * for spendTime.
     */
    private long startTime;

    /**
     * 新建对象
     *
     * @param position 当前页下标
     * @return ShortEssayQuestionAloudFragment
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem questionItem) {
        // The arguments bundle carries the page index under "position" and the question under
        // "question".
        ShortEssayQuestionAloudFragment fragment = new ShortEssayQuestionAloudFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The evaluating flag is cleared and the engine is deleted and re-initialised, so each
        // first showing starts with a fresh engine.
        isEvaluatoring = false;
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());

        // Clears every file in the recording folder, so recordings from earlier runs do not remain
        // alongside the new one.
        FileHelper.deleteDirAllFile(speechSavePath);
        initQuestion();

        swipeRefreshLayout.setEnabled(false);
        // Start of the time measured for spendTime in the practice info.
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    private void initQuestion() {
        // With no question nothing is built, not even the bottom controls or the screen-off
        // receiver.
        if (mQuestionItem == null) {
            return;
        }
        TextView tvTitle = getTextView(R.id.tv_title);
        if (mQuestionItem.isMDTest()) {
            tvTitle.setText("第一节 短文朗读");
        } else {
            tvTitle.setText("短文朗读");
        }
        TextView tvScore = getTextView(R.id.tv_score);
        double totalCount = 0;
        // totalPoint is a comma-separated list of numbers; a part that is not numeric makes
        // Double.parseDouble throw.
        String totalPoint = mQuestionItem.getTotalPoint();
        if (!TextUtils.isEmpty(totalPoint)) {
            String[] split = totalPoint.split(",");
            for (String aSplit : split) {
                // The sum is kept as a double, so "2.5,2.5" gives 5.
                totalCount += Double.parseDouble(aSplit);
            }
        }

        // The "#.##" pattern drops trailing zeros, so a total of 10.0 shows as "10" and 7.5 as
        // "7.5".
        tvScore.setText("(共" + mQuestionItem.getTotalCount() + "题，计" + new DecimalFormat("#.##").format(totalCount) + "分)");
        TextView tvSort = getTextView(R.id.tv_sort);

        // The per-question label is shown only when the section has more than one question.
        if (mQuestionItem.getTotalCount() > 1) {
            tvSort.setText("第" + mQuestionItem.getSort() + "题" + "  (" + mQuestionItem.getPoint() + "分）");
            tvSort.setVisibility(View.VISIBLE);
        }

        tvCaption = getTextView(R.id.tv_caption);
        tvCaption.setText(mQuestionItem.getCaption());

        tvContent = getTextView(R.id.tv_content);
        String title = mQuestionItem.getTitle();
        // The title is rendered through fromHtml, so raw newlines become <br> tags to keep their
        // line breaks.
        if (!TextUtils.isEmpty(title) && title.contains("\n")) {
            title = title.replace("\n", "<br>");
        }

        tvContent.setText(Utils.fromHtml(title));
        ivDownArrow = getImageView(R.id.iv_down_arrow);

        // isExpand starts true, so the first tap shows the caption and the second hides it.
        ivDownArrow.setOnClickListener(v -> {
            tvCaption.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            isExpand = !isExpand;
        });

        initBottomView();
    }

    /**
     * 底部View
     */
    private void initBottomView() {
        // The same ring shows the caption audio's progress in stage 0 and the remaining reading
        // time in stage 1.
        circleProgress = (CircleProgressView) $(R.id.circle_progress);
        circleProgress.setProgressColor(ContextCompat.getColor(mActivity, R.color.green7));
        circleProgress.setmCircleLineStrokeWidth(10);
        circleProgress.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));

        ivPlay = getImageView(R.id.iv_play);

        ivNext = getTextView(R.id.tv_next);
        // The next button exists only outside MD tests or on an MD retest; otherwise the stages
        // advance only through the player callbacks and the countdown's onFinish.
        if (!mQuestionItem.isMDTest() || mQuestionItem.isMDAgainTest()) {
            ivNext.setVisibility(View.VISIBLE);
            ivNext.setOnClickListener(v -> {
                // In every case the button skips the rest of the current stage: caption audio to
                // countdown, countdown to prompt audio, prompt audio to recording.
                switch (currentStatus) {
                    case 0:
                        //下一步
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        //开始计时
                        startCountDown();
                        break;
                    case 1:
                        //下一步，准备评测
                        if (countDownTimer != null) {
                            // The timer is cancelled first so its onFinish cannot call
                            // startPrepareEvaluation a second time.
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        startPrepareEvaluation();
                        break;
                    case 2:
                        //开始评测
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }

                        startEvaluation();
                        break;
                }
            });
        }

        ivPlay.setOnClickListener(v -> playAudio(currentPlayPath));
        tvTime = getTextView(R.id.tv_time);
        // The caption audio starts at once, and the stage is set to 0, so the code-5 player
        // callback starts the countdown.
        playAudio(mQuestionItem.getCaptionMp3());
        currentStatus = 0;
        screenOff();

    }

    /**
     * 监听屏幕关闭广播
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Registers a screen-off receiver that pauses whatever stage is running.
     */
    private void screenOff() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // In the countdown stage the timer is cancelled but surplusTime keeps the last
                // tick, so tapping ivTime resumes from the remaining time.
                if (currentStatus == 1) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    ivTime.setImageResource(R.drawable.btn_green_pause_icon);
                    tvTime.setText("暂停");
                    isStartDownTime = false;
                } else if (isEvaluatoring) {
                    tvTime.setText("暂停");
                    EvalEngineMgr.getInstance().stopEvaluator();
                    isEvaluatoring = false;
                    ivSpeech.setVisibility(View.GONE);
                    $(R.id.fl_record_bg).setVisibility(View.GONE);
                    ImageView ivRecord = getImageView(R.id.iv_record);
                    ivRecord.setVisibility(View.VISIBLE);
                    evaluationProgress.setVisibility(View.GONE);
                    evaluationProgress.setProgress(0);
                    ivRecord.setOnClickListener(v -> {
                        ivRecord.setVisibility(View.GONE);
                        startEvaluation();
                    });
                }

                // Audio is paused in every case, also when neither branch ran.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }
        };

        // Registered on the activity, so detoryViewAndThing has to unregister it.
        mActivity.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * UI
     * 播放 或 暂停
     *
     * @param playPath 播放地址
     */
    @Override
    public void playAudio(final String playPath) {
        // An empty path leaves currentPlayPath and the player unchanged.
        if (TextUtils.isEmpty(playPath)) {
            showToast("播放地址为空！");
            return;
        }
        currentPlayPath = playPath;

        // The player is created once and then reused for every path.
        if (null == audioPlayer) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        // The check comes after the player is created, so with no network nothing is played and
        // the player keeps its old path.
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }

        // 如果原播放未设置播放路径，设置路径
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(playPath);
            // A one-shot 200 ms timer whose interval equals its length, so only onFinish does work
            // and play() runs 200 ms after setPath.
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    audioPlayer.play();
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(playPath)) {
            //播放路径相同
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            //播放路径不同
            audioPlayer.pause();
            audioPlayer.setPath(playPath);

            // Same 200 ms delayed start as above, after switching to the new path.
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    audioPlayer.play();
                }
            }.start();
        }
    }

    /**
     * 音乐播放器反馈事件
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int arg0, Object... arg1) {
            // Player status codes. 2 sets the ring's maximum to the duration, 3 and 4 show the
            // paused state, 5 advances the stage, and 6 updates the progress.
            switch (arg0) {
                case 2:
                    //准备
                    if (audioPlayer != null && circleProgress != null) {
                        // The duration is cast to int and used as the ring maximum, so it is on
                        // the same scale as getProgress in code 6.
                        int duration = (int) audioPlayer.getDuration();
                        circleProgress.setMaxProgress(duration);
                    }
                    ivPlay.setImageResource(R.drawable.btn_un_evaluation_icon);
                    break;
                case 3:
                case 4:
                    //暂停
                    ivPlay.setImageResource(R.drawable.btn_green_pause_icon);
                    tvTime.setText("暂停");
                    break;
                case 5:
                    //播放
                    ivPlay.setImageResource(R.drawable.btn_green_pause_icon);
                    // In stage 0 the code starts the reading countdown; in any other stage it
                    // starts the recording.
                    if (currentStatus == 0) {
                        startCountDown();
                    } else {
                        startEvaluation();
                    }
                    break;
                case 6:
                    if (audioPlayer != null) {

                        int progress1 = (int) audioPlayer.getProgress();

                        circleProgress.setProgress(progress1);
                        // Progress is divided by 1000 before formatting, so 65000 becomes 65
                        // seconds for secToTime.
                        tvTime.setText("听指令   " + Utils.secToTime(progress1 / 1000));

                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int arg0, int arg1, Object... arg2) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int arg0, Object... arg1) {

        }
    };
    /**
     * True from startEvaluator until the user stops it or onResult, onError, screen-off or hiding
     * clears it; it blocks a second start.
     */
    private boolean isEvaluatoring = false;
    private CircleProgressView evaluationProgress;
    /**
     * Evaluation type passed as the first argument of every startEvaluator call.
     */
    private String speechTypes = "en.pred.score";
    /**
     * A fresh id for each evaluation start; it is also set as the global request id and later sent
     * as requestId.
     */
    private String uuid;
    private ImageView ivSpeech;
    /**
     * Becomes true soundRecordMin seconds after recording starts; nothing in this class sets it
     * back to false.
     */
    private boolean timeIsComplete;
    /**
     * Minimum recording seconds before the stop tap is accepted: 3 by default, or the question's
     * value on an MD test.
     */
    private int soundRecordMin;
    /**
     * 开始评测
     */
    private void startEvaluation() {

        // The player is paused before the guard, so a repeated call still stops the audio.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }

        if (isEvaluatoring) {
            return;
        }
        if (!TextUtils.isEmpty(speechSavePath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
        }
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        //开始评测
        ivNext.setEnabled(false);
        ivNext.setVisibility(View.GONE);
        $(R.id.play_box).setVisibility(View.GONE);
        $(R.id.evaluation_box).setVisibility(View.VISIBLE);
        $(R.id.fl_record_bg).setVisibility(View.VISIBLE);

        View mView1 = $(R.id.view1);
        setAnim(mView1);

        // The second ripple starts 500 ms after the first, so the two pulses are offset.
        new Handler().postDelayed(() -> setAnim($(R.id.view2)), 500);

        evaluationProgress = (CircleProgressView) $(R.id.circle_progress2);
        evaluationProgress.setProgressColor(ContextCompat.getColor(mActivity, R.color.progress_red_color));
        evaluationProgress.setmCircleLineStrokeWidth(10);
        evaluationProgress.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));

        isEvaluatoring = true;
        // A random UUID with its dashes removed leaves a 32-character hex string.
        uuid = UUID.randomUUID().toString().replace("-", "");
        GloableParams.setRequestId(uuid);

        // The maximum recording length goes in milliseconds: a SoundRecordMax of 60 seconds gives
        // 60000.
        EvalEngineMgr.getInstance().startEvaluator(speechTypes,mQuestionItem.getId(),mQuestionItem.getTitle(),"",mQuestionItem.getSoundRecordMax() * 1000);

        soundRecordMin = 3;
        //打开评测小红点

        ivSpeech = getImageView(R.id.iv_speech);
        ivSpeech.setVisibility(View.VISIBLE);

        // While recording, a tap stops it only after the minimum time; otherwise it starts a new
        // evaluation with a new uuid.
        ivSpeech.setOnClickListener(v -> {
            if (isEvaluatoring) {
                if (!timeIsComplete) {
                    showToast("录音时长达" + soundRecordMin + "秒才可以结束哦~");
                    return;
                }
                isEvaluatoring = false;
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                isEvaluatoring = true;
                uuid = UUID.randomUUID().toString().replace("-", "");
                GloableParams.setRequestId(uuid);
                EvalEngineMgr.getInstance().startEvaluator(speechTypes,mQuestionItem.getId(),mQuestionItem.getTitle(),"",mQuestionItem.getSoundRecordMax() * 1000);
            }
        });
        // soundRecordMin is overridden before the delay below is posted, so an MD question's own
        // minimum sets when stopping is allowed.
        if (mQuestionItem.isMDTest()) {
            soundRecordMin = mQuestionItem.getSoundRecordMin();
        }
        // The delay is in milliseconds, so a minimum of 3 gives 3000.
        new Handler().postDelayed(() -> {
            timeIsComplete = true;
        },soundRecordMin * 1000);

    }

    /**
     * 评测反馈
     */
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onUpdate(int volume) {

        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onProgress(int progress, int max) {
            if (evaluationProgress != null) {
                // The maximum is reset only when the engine reports a new one, and the label shows
                // progress in whole seconds.
                if (evaluationProgress.getMaxProgress() != max) {
                    evaluationProgress.setMaxProgress(max);
                }
                evaluationProgress.setProgress(progress);

            }
            tvTime.setText("正在录音   " + Utils.secToTime(progress / 1000));
        }

        @Override
        public void onResult(final SpeechResult result) {
            // Cleared first so the stop button and startEvaluation can start a new evaluation.
            isEvaluatoring = false;

            final float records = result.getOverall();
            // Rescaling of the overall score: below 20 gives 0, 20 to under 80 stays as is, 83
            // gives 70.55, 86 gives 77.4, 95 gives 92.15, and 97 or more gives 100.
            if (records < 20) {
                result.setOverall(0);
            } else if (records < 80) {
                result.setOverall(records);
            } else if (records < 85) {
                result.setOverall((float) (records * 0.85));
            } else if (records < 90) {
                result.setOverall((float) (records * 0.9));
            } else if (records < 97) {
                result.setOverall((float) (records * 0.97));
            } else {
                result.setOverall(100);
            }
            //评分
            final float finalPoints = records;
            final ArrayList<String> voiceList = new ArrayList<>();
            String mp3Path = EvalEngineMgr.getInstance().getEvaluatorPath(mQuestionItem.getId());
            voiceList.add(mp3Path);
            // Uploads the recording with type 2. With an empty ossIdMap each userAnswer entry is
            // added as "score!!!value", such as "85.5!!!" followed by the value, and url keeps the
            // last value. Otherwise "score!!!" is added, url stays empty, and uploadResult returns
            // without posting.
            uploadAnswer(voiceList, 2, (isSuccess, userAnswer, ossIdMap) -> {

                String url = "";
                if (null == ossIdMap || ossIdMap.isEmpty()) {
                    for (String key : userAnswer.keySet()) {
                        url = userAnswer.get(key);
                        addUserAnswer(finalPoints + "!!!" + userAnswer.get(key), finalPoints + "!!!" + userAnswer.get(key));
                    }
                } else {
                    addUserAnswer(finalPoints + "!!!", finalPoints + "!!!");
                }
                // Order matters: the answer string is stored, the practice info is built with url,
                // the record is posted, and only then does the next page open.
                mQuestionItem.setUserAnswer(getUserAnswerStr());
                SubmitPracticeInfoBean practiceInfo = getPracticeInfo(result, url);
                mQuestionItem.setPracticeInfoBean(practiceInfo);
                uploadResult(result, url);
                openNextPage();
            });
        }

        @Override
        public void onError(int i, String s) {
            // Only the flag is reset, so the recording box stays on screen and the stop button can
            // start a new evaluation.
            isEvaluatoring = false;
            showToast(s);
        }
    };

    private void setAnim(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // Each ripple grows from 1 to 1.8 times its size around its centre and fades from opaque
        // to clear; the scale and the alpha both repeat without end.
        Animation mScaleAnimation = new ScaleAnimation(1, 1.8f, 1, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mScaleAnimation.setDuration(2*1000);
        mScaleAnimation.setRepeatCount(Animation.INFINITE);
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(2*1000);
        animationSet.addAnimation(mScaleAnimation);
        animationSet.addAnimation(mAlphaAnimation);
        view.setAnimation(animationSet);
    }

    /**
     * 开始计时
     */
    private void startCountDown() {
        // The reading stage hides the caption, shows the passage text and lets the arrow toggle
        // the caption.
        ivDownArrow.setVisibility(View.VISIBLE);
        tvCaption.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);

        currentStatus = 1;
        ivPlay.setVisibility(View.GONE);
        // ivTime is assigned only here, and stage 1 is set only here, so the screen-off branch for
        // stage 1 finds it non-null.
        ivTime = getImageView(R.id.iv_countDown_time);
        ivTime.setVisibility(View.VISIBLE);

        isStartDownTime = true;

        // Pause cancels the timer; resume builds a new timer from surplusTime, the value of the
        // last tick.
        ivTime.setOnClickListener(v -> {
            if (isStartDownTime) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                ivTime.setImageResource(R.drawable.btn_green_pause_icon);
                tvTime.setText("暂停");
            } else {
                createCountDownTimer(surplusTime);
                ivTime.setImageResource(R.drawable.btn_un_evaluation_icon);
            }
            isStartDownTime = !isStartDownTime;
        });
        // The ring maximum is the reading time in milliseconds, such as 30000 for 30 seconds, and
        // the ticks set the remaining time, so the ring empties as time runs out.
        circleProgress.setMaxProgress(mQuestionItem.getReadTime() * 1000);

        createCountDownTimer(mQuestionItem.getReadTime() * 1000);

    }

    /**
     * The parameter hides the field of the same name, so the tick writes the field through the
     * outer instance.
     */
    private void createCountDownTimer(final long surplusTime) {
        countDownTimer = new CountDownTimer(surplusTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                ShortEssayQuestionAloudFragment.this.surplusTime = millisUntilFinished;
                int progress = (int) millisUntilFinished;
                circleProgress.setProgress(progress);
                // Remaining milliseconds are cut to whole seconds, so 29999 shows as 29.
                tvTime.setText("答题准备   " + Utils.secToTime((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When time runs out, the countdown does what the next button does in stage 1.
                startPrepareEvaluation();
            }
        };
        countDownTimer.start();

    }

    /**
     * 播放准备评测
     */
    private void startPrepareEvaluation() {
        // In stage 2 the code-5 player callback starts recording once the prompt audio reports it.
        currentStatus = 2;
        ivPlay.setVisibility(View.VISIBLE);
        ivTime.setVisibility(View.GONE);
        playAudio(mQuestionItem.getSoundRecordMp3());

    }

    private SubmitPracticeInfoBean getPracticeInfo(SpeechResult result, String url) {
        SubmitPracticeInfoBean itemBean = new SubmitPracticeInfoBean();
        itemBean.setType(mQuestionItem.getQuestionChildType());
        itemBean.setBigTitle(mQuestionItem.getTitle());
        itemBean.setQuestionId(mQuestionItem.getId());
        // Elapsed milliseconds since the first showing, divided by 1000 and cast to whole seconds.
        itemBean.setSpendTime((int) ((Calendar.getInstance().getTimeInMillis() -startTime)/1000));
        itemBean.setSpeechTime(mQuestionItem.getSoundRecordMax());

        List<SubmitPracticeInfoBean.DetailListBean> detailList = new ArrayList<>();
        SubmitPracticeInfoBean.DetailListBean detailListBean = new SubmitPracticeInfoBean.DetailListBean();
        detailListBean.setTitle("");
        // The stored overall is the point truncated to int, so "5.0" and "5.9" both give 5; the
        // score and rate below use the full point.
        double point = Double.parseDouble(mQuestionItem.getPoint());
        int overlall = (int) point;
        detailListBean.setOverall(overlall);

        // The score is the question's points scaled by the rescaled overall; 5 points at 76.5
        // gives 3.825, formatted "#.0" with US symbols as "3.8" and parsed back to 3.8.
        float score = (float) (point * result.getOverall() / 100);

        DecimalFormat df2 = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        float v = Float.parseFloat(df2.format(score));

        detailListBean.setScore(v);
        detailListBean.setOwnVoice(url);
        detailListBean.setQuestionVoice(mQuestionItem.getShortEssayMp3());
        detailListBean.setSpeechTime(mQuestionItem.getSoundRecordMax());
        // Word details are built from the engine's paragraph details and the title's plain text
        // after HTML conversion.
        detailListBean.setDetails(MySpeech.createColorText3(result.getParagraphDetails(), Utils.fromHtml(mQuestionItem.getTitle()).toString()));

        detailList.add(detailListBean);
        itemBean.setDetailList(detailList);

        itemBean.setOverall(overlall);
        itemBean.setScore(v);
        // The rate is the rounded score as a whole percent of the points, such as 3.8 of 5 giving
        // 76, which gives 2 stars.
        int tfRate = (int) (v * 100 / point);
        double star;
        if (tfRate < 60) {
            star = 1;
        } else if (tfRate < 70) {
            star = 1.5;
        } else if (tfRate < 80) {
            star = 2;
        } else if (tfRate < 90) {
            star = 2.5;
        } else {
            star = 3;
        }
        itemBean.setStarsNum(star);
        itemBean.setCompleteRate(100);
        itemBean.setIntegrity((int) result.getIntegrity());
        // Fluency stays 0 when the engine returns no fluency object.
        int fluency =0;
        if(result.getFluency()!=null){
            fluency = (int) result.getFluency().getOverall();
        }
        itemBean.setFluency(fluency);
        itemBean.setAccuracy((int) result.getAccuracy());
        itemBean.setPron((int) result.getPron());
        itemBean.setTfRate(tfRate);
        return itemBean;
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_dialogue_fragment;
    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onCheckQuestion(boolean b, OnUploadListener onUploadListener) {

        // The submitted flag is set only when options is non-null.
        if(options==null){
            return;
        }
        isSubmit = true;
    }

    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {
        
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        // The engine comes from getInstance, so its save path and listener are set again each time
        // this page becomes visible.
        if(isVisibleToUser){
            if(!TextUtils.isEmpty(speechSavePath)){
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            EvalEngineMgr.getInstance().onResume("english", "ShortEssayQuestionAloudFragment", false);
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Hiding the page stops recording and pauses the audio.
        if (ivSpeech != null) {
            ivSpeech.setImageResource(R.drawable.btn_evalution_icon);
            $(R.id.fl_record_bg).setVisibility(View.VISIBLE);
        }
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;

        if (audioPlayer != null) {
            audioPlayer.pause();
        }

        // A running countdown is cancelled and shown as paused; surplusTime keeps its last value
        // for a resume through ivTime.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            isStartDownTime = false;

            if(ivTime!=null) {
                ivTime.setImageResource(R.drawable.btn_green_pause_icon);
            }
            tvTime.setText("暂停");
        }
    }

    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        // Teardown deletes the engine, releases and drops the player, cancels the countdown and
        // unregisters the screen-off receiver.
        EvalEngineMgr.getInstance().delete();

        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(broadcastReceiver!=null){
            mActivity.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 评测结束上传结果
     */
    private void uploadResult(SpeechResult result, String url) {
        // Nothing is posted without a question, result, request id or audio url.
        if(mQuestionItem == null || result == null || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(url)) return;
        try{
            Map<String, String> map = new HashMap<>();
            map.put("contentId",mQuestionItem.getId());
            map.put("content",mQuestionItem.getTitle());
            map.put("mp3File",url);
            map.put("type",mQuestionItem.getType());
            // bookId is sent as an empty string when there is no current book.
            map.put("bookId",GloableParams.getBookInfoItem()!=null?GloableParams.getBookInfoItem().getId():"");
            map.put("unitName","人机对话");
            map.put("unitId",mQuestionItem.getBookUnitId());
            map.put("result", JSON.toJSONString(result));
            map.put("remarks","短文朗读");
            map.put("referenceId",mQuestionItem.getResourceId());
            map.put("requestId",uuid);

            // The map is sent as a JSON body, and result is nested as its own JSON string.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), JSON.toJSONString(map));
            // The request runs asynchronously and every callback is empty, so the outcome does not
            // change this page; errors thrown while building the request are logged by the catch.
            HttpNoVerifyUtil.createReq().addSentenceRecord(body).enqueue(new HttpCallback<JsonObject>() {
                @Override
                public void onMyError(String exception) {

                }

                @Override
                public void onMySuccess(BaseCallModelItem baseCallModel) throws JSONException {

                }

                @Override
                public void onMyFailure(BaseCallModelItem baseCallModel) {

                }
            });
        }catch (Throwable throwable){
            LogUtils.e(throwable);
        }
    }
}
