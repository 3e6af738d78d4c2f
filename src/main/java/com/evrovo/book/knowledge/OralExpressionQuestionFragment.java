/*
 * Runs one spoken-answer question page through four stages held in currentStatus: an instruction
 * audio, a tip audio with the question content, a preparation countdown, then a prompt audio
 * followed by a timed speech evaluation. The next button and the player's listener both move to
 * the next stage. The listener moves on when the player reports what 5. The speech listener
 * rescales the engine score, uploads the recording, stores the answer and the practice summary on
 * the question item, and opens the next page. A screen-off receiver and the visibility hooks pause
 * the countdown, the audio and the recording. The lifecycle hooks then release the engine, player,
 * timer and receiver.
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
import com.evrovo.book.bean.QuestionOptionChildItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/*
口语表达
 */
public class OralExpressionQuestionFragment extends NewBaseQuestionFragment {


    /**
     * Views are looked up in initQuestion, initBottomView, startCountDown and startEvaluation, so
     * they stay null until their stage has run.
     */
    private TextView tvCaption;
    private TextView tvContent;
    private TextView tvBottomContent;
    private TextView ivNext;
    private TextView tvTime;
    private TextView tvTips;
    private ImageView ivDownArrow;
    private ImageView ivTime;
    private CircleProgressView circleProgress;
    /**
     * Starts true, so the first tap on the down arrow shows the caption; each later tap flips
     * between shown and hidden.
     */
    private boolean isExpand = true;
    private AudioPlayer audioPlayer;
    /**
     * Set by playAudio before any early return, so the play button retries the last requested path
     * even if that call did not start playback.
     */
    private String currentPlayPath;
    /**
     * Set to 0 in initBottomView, 1 in readCaptionTipMp3, 2 in startCountDown and 3 in
     * startPrepareEvaluation; no code moves it backwards.
     */
    private int currentStatus; //0 听听指令 1 准备答题 2 开始答题 3 答案评测
    /**
     * Registered in screenOff and unregistered in detoryViewAndThing.
     */
    private BroadcastReceiver broadcastReceiver;
    private ImageView ivPlay;
    /**
     * True while the preparation countdown runs; the timer button and the pause paths set it false
     * after cancelling the timer.
     */
    private boolean isStartDownTime;
    /**
     * Milliseconds left at the last countdown tick, so a resumed countdown picks up where it
     * stopped instead of restarting from the full read time.
     */
    private long surplusTime;
    private CountDownTimer countDownTimer;
    private CircleProgressView evaluationProgress;
    /**
     * Evaluation type passed to every startEvaluator call.
     */
    private String speechTypes = "en.pict.score";
    /**
     * True while a recording is in progress; the screen-off receiver and the speech button read it
     * to decide whether to stop the engine.
     */
    private boolean isEvaluatoring = false;
    /**
     * Minimum seconds before the user may stop a recording: 3 by default, replaced by the
     * question's own minimum in MD tests.
     */
    private int soundRecordMin;
    private ImageView ivSpeech;
    /**
     * Taken when the page first becomes visible; getPracticeInfo subtracts it to report time spent
     * in whole seconds.
     */
    private long startTime;
    private boolean isShowImage;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_dialogue_fragment;
    }

    /**
     * Stores the position and question under the argument keys "position" and "question".
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem questionItem) {
        OralExpressionQuestionFragment oralExpressionQuestionFragment = new OralExpressionQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        oralExpressionQuestionFragment.setArguments(bundle);
        return oralExpressionQuestionFragment;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);

    }

    /**
     * Drops and re-creates the evaluation engine and empties speechSavePath before building the
     * page, so earlier recordings cannot be picked up for this question. The start time is taken
     * last.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        isEvaluatoring = false;
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());
        FileHelper.deleteDirAllFile(speechSavePath);
        initQuestion();
        swipeRefreshLayout.setEnabled(false);
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    private void initQuestion() {
        // With no question, nothing is built, so initBottomView never runs and the view fields
        // stay null.
        if (mQuestionItem == null) {
            return;
        }
        TextView tvTitle = getTextView(R.id.tv_title);
        if (mQuestionItem.isMDTest()) {
            tvTitle.setText("第三节 口头表达");
        } else {
            tvTitle.setText("口头表达");
        }
        TextView tvScore = getTextView(R.id.tv_score);
        double score = 0;
        // The total is a comma-separated list of point values that are summed. For example,
        // "5,5,10" gives 20 and is shown as "计20分". The sum is truncated for display, so
        // "2.5,2.5,2.5" shows 7. Any entry that is not numeric throws NumberFormatException.
        String totalPoint = mQuestionItem.getTotalPoint();
        if (!TextUtils.isEmpty(totalPoint)) {
            String[] ss = totalPoint.split(",");
            for (String s : ss) {
                double v = Double.parseDouble(s);
                score += v;
            }
        }

        tvScore.setText("(共" + mQuestionItem.getTotalCount() + "题，计" + (int) score + "分)");

        TextView tvSort = getTextView(R.id.tv_sort);
        // The per-question line with its own points is shown only when the group holds more than
        // one question.
        if (mQuestionItem.getTotalCount() > 1) {
            tvSort.setText("第" + mQuestionItem.getSort() + "题  (" + mQuestionItem.getPoint() + "分）");
            tvSort.setVisibility(View.VISIBLE);
        }

        tvCaption = getTextView(R.id.tv_caption);
        tvCaption.setText(mQuestionItem.getCaption());
        tvContent = getTextView(R.id.tv_content);
        tvTips = getTextView(R.id.tv_tips);
        tvTips.setText(mQuestionItem.getCaptionTip());
        String titleImage = mQuestionItem.getTitleImage();
        if (!TextUtils.isEmpty(titleImage)) {
            //显示图片
            isShowImage = true;
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.iv_image), mQuestionItem.getTitleImage());
        }
        tvBottomContent = getTextView(R.id.tv_sub_content);

        // Both content views get the same title; readCaptionTipMp3 then shows only one of them,
        // above or below the image.
        tvContent.setText(Utils.fromHtml(mQuestionItem.getTitle()));
        tvBottomContent.setText(Utils.fromHtml(mQuestionItem.getTitle()));
        ivDownArrow = getImageView(R.id.iv_down_arrow);
        ivDownArrow.setOnClickListener(v -> {
            // Uses the value before the flip: with isExpand true, the caption is shown and
            // isExpand becomes false.
            tvCaption.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            isExpand = !isExpand;
        });

        initBottomView();
    }

    private void initBottomView() {
        // Green ring with a transparent track; the player listener sets its maximum to the audio
        // duration and feeds it the play position.
        circleProgress = (CircleProgressView) $(R.id.circle_progress);
        circleProgress.setProgressColor(ContextCompat.getColor(mActivity, R.color.green7));
        circleProgress.setmCircleLineStrokeWidth(10);
        circleProgress.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        ivPlay = getImageView(R.id.iv_play);
        ivNext = getTextView(R.id.tv_next);
        // The skip button appears only outside MD tests or in an MD retake; otherwise every stage
        // waits for its audio or timer to finish.
        if (!mQuestionItem.isMDTest() || mQuestionItem.isMDAgainTest()) {

            ivNext.setVisibility(View.VISIBLE);
            ivNext.setOnClickListener(v -> {
                // Each case cuts the current stage short and calls the same method that the
                // natural end of that stage would call.
                switch (currentStatus) {
                    case 0:
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        readCaptionTipMp3();
                        break;
                    case 1:
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        startCountDown();
                        break;
                    case 2:
                        // The timer is cancelled and cleared first so its onFinish cannot call
                        // startPrepareEvaluation a second time.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        startPrepareEvaluation();
                        break;
                    // Reached in stage 3, where the prompt audio is skipped and recording starts
                    // at once.
                    default:
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        startEvaluation();
                        break;
                }
            });
        }

        ivPlay.setOnClickListener(v -> {
            playAudio(currentPlayPath);
        });

        tvTime = getTextView(R.id.tv_time);
        // playAudio defers the actual start by 200 ms, and status 0 means the end of this
        // instruction audio leads to readCaptionTipMp3.
        playAudio(mQuestionItem.getCaptionMp3());
        currentStatus = 0;
        screenOff();
    }

    /**
     * On screen off, stage 2 cancels the countdown and shows it as paused. Otherwise, a running
     * recording is stopped and the record controls are reset to a record button that restarts
     * evaluation. Audio is paused in every case.
     */
    private void screenOff() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (currentStatus == 2) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    ivTime.setImageResource(R.drawable.btn_green_pause_icon);
                    tvTime.setText("暂停");
                    isStartDownTime = false;
                } else {
                    if (isEvaluatoring) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        isEvaluatoring = false;
                        ivSpeech.setVisibility(View.GONE);
                        $(R.id.fl_record_bg).setVisibility(View.GONE);
                        ImageView ivRecord = getImageView(R.id.iv_record);
                        ivRecord.setVisibility(View.VISIBLE);
                        evaluationProgress.setVisibility(View.GONE);
                        evaluationProgress.setProgress(0);
                        // Tapping the record button hides it and runs startEvaluation again, which
                        // rebuilds the recording controls and starts a new recording.
                        ivRecord.setOnClickListener(v -> {
                            ivRecord.setVisibility(View.GONE);
                            startEvaluation();
                        });
                    }
                }
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }
        };
        mActivity.registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * Reacts to player status codes. Code 2 sizes the ring to the track duration, codes 3 and 4
     * show the paused state, code 5 advances the stage and code 6 updates the position display.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... args) {
            switch (what) {
                case 2:
                    if (audioPlayer != null && circleProgress != null) {
                        circleProgress.setMaxProgress((int) audioPlayer.getDuration());
                    }
                    ivPlay.setImageResource(R.drawable.btn_un_evaluation_icon);
                    break;
                case 3:
                case 4:
                    ivPlay.setImageResource(R.drawable.btn_green_pause_icon);
                    tvTime.setText("暂停");
                    break;
                case 5:
                    ivPlay.setImageResource(R.drawable.btn_green_pause_icon);
                    // Any status other than 0 or 1 ends in startEvaluation, so the end of the
                    // prompt audio in stage 3 starts recording.
                    if (currentStatus == 0) {
                        readCaptionTipMp3();
                    } else if (currentStatus == 1) {
                        startCountDown();
                    } else {
                        startEvaluation();
                    }
                    break;
                case 6:
                    if (audioPlayer != null) {
                        int currentPosition = (int) audioPlayer.getProgress();
                        circleProgress.setProgress(currentPosition);
                        // The position is in milliseconds and is shown as seconds: 65000 ms
                        // becomes secToTime(65).
                        tvTime.setText("听指令   " + Utils.secToTime(currentPosition / 1000));
                    }
                    break;

            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }
    };


    @Override
    public void playAudio(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            showToast("播放地址为空！");
            return;
        }
        currentPlayPath = audioPath;
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            return;
        }

        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }

        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(audioPath);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The engine is checked again because a recording may have started during the
                    // 200 ms wait.
                    if (!EvalEngineMgr.getInstance().isEvaluator()) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(audioPath)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // The old track is paused before the path changes, so the two tracks never play
            // together.
            audioPlayer.pause();
            audioPlayer.setPath(audioPath);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!EvalEngineMgr.getInstance().isEvaluator()) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
    }

    private void readCaptionTipMp3() {
        // Collapses the caption and shows the image card if there is an image. The content goes
        // above the image when TitleImageUp is "1" and below it otherwise.
        ivDownArrow.setVisibility(View.VISIBLE);
        tvCaption.setVisibility(View.GONE);
        $(R.id.cardView).setVisibility(isShowImage ? View.VISIBLE : View.GONE);
        if ("1".equals(mQuestionItem.getTitleImageUp())) {
            tvContent.setVisibility(View.VISIBLE);
            tvBottomContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.GONE);
            tvBottomContent.setVisibility(View.VISIBLE);
        }
        tvTips.setVisibility(View.VISIBLE);
        // Set before playAudio so that the end of the tip audio leads to startCountDown.
        currentStatus = 1;

        playAudio(mQuestionItem.getCaptionTipMp3());
    }

    //开始评测
    private void startEvaluation() {
        // Swaps the play controls for the recording panel and starts the ripple on the first ring.
        // The second ring starts 500 ms later, so the two rings pulse out of step.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        ivNext.setVisibility(View.GONE);
        $(R.id.play_box).setVisibility(View.GONE);
        $(R.id.evaluation_box).setVisibility(View.VISIBLE);
        $(R.id.fl_record_bg).setVisibility(View.VISIBLE);
        setAnim($(R.id.view1));
        new Handler().postDelayed(() -> setAnim($(R.id.view2)), 500);
        evaluationProgress = (CircleProgressView) $(R.id.circle_progress2);
        // This second ring is red and follows recording progress through onProgress in the speech
        // listener.
        evaluationProgress.setProgressColor(ContextCompat.getColor(mActivity, R.color.progress_red_color));
        evaluationProgress.setmCircleLineStrokeWidth(10);
        evaluationProgress.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));

        // Set before the engine starts, so a screen-off during setup still counts as a recording
        // to stop.
        isEvaluatoring = true;
        if (!TextUtils.isEmpty(speechSavePath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
        }
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        try {
            // Key points arrive as a JSON array of strings, and each one is wrapped as an object
            // with a single "text" field. For example, ["apple","tree"] becomes
            // [{"text":"apple"},{"text":"tree"}]. Any exception in this block is printed and
            // swallowed, which leaves the engine unstarted.
            JSONArray keyPart = new JSONArray();
            List<String> keywords = JSON.parseArray(mQuestionItem.getKeypointsJson(), String.class);
            for (int i = 0; i < keywords.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("text", keywords.get(i));
                keyPart.put(jsonObject);
            }

            JSONArray json = new JSONArray();

            // Each option's content is itself JSON; its inner content field becomes one reference
            // answer entry in the same "text" form.
            for (int i = 0; i < mQuestionItem.getQuestionOptionList().size(); i++) {
                String s = JSON.parseObject(mQuestionItem.getQuestionOptionList().get(i).getContent(), QuestionOptionChildItem.class).getContent();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("text", s);
                json.put(jsonObject);
            }

            timeIsComplete = false;
            // The maximum recording length is stored in seconds and passed to the engine in
            // milliseconds.
            EvalEngineMgr.getInstance().startEvaluator(speechTypes, mQuestionItem.getId(),
                    keyPart, json,
                    mQuestionItem.getSoundRecordMax() * 1000);
            // ivSpeech toggles recording. While recording, it stops only after the minimum time
            // has passed. Otherwise it starts a fresh recording with a new minimum-time delay. It
            // reads soundRecordMin when tapped, so the MD-test value below applies to those taps
            // as well.
            soundRecordMin = 3;
            ivSpeech = getImageView(R.id.iv_speech);
            ivSpeech.setVisibility(View.VISIBLE);
            ivSpeech.setOnClickListener(v -> {
                if (isEvaluatoring) {
                    // Stopping is refused until soundRecordMin seconds have passed since the
                    // recording started.
                    if (timeIsComplete) {
                        isEvaluatoring = false;
                        EvalEngineMgr.getInstance().stopEvaluator();
                    } else {
                        showToast("录音时长达" + soundRecordMin + "秒才可以结束哦~");
                    }
                } else {
                    // A restart resets the gate and schedules a new soundRecordMin delay before
                    // stopping is allowed again.
                    isEvaluatoring = true;
                    timeIsComplete = false;
                    new Handler().postDelayed(() -> {
                        timeIsComplete = true;
                    }, soundRecordMin * 1000);
                    EvalEngineMgr.getInstance().startEvaluator(speechTypes, mQuestionItem.getId(),
                            keyPart, json,
                            mQuestionItem.getSoundRecordMax() * 1000);
                }
            });

            // The override comes before the delay is scheduled. For example, an MD test minimum of
            // 10 opens the stop gate after 10000 ms.
            if (mQuestionItem.isMDTest()) {
                soundRecordMin = mQuestionItem.getSoundRecordMin();
            }
            new Handler().postDelayed(() -> {
                timeIsComplete = true;
            }, soundRecordMin * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Set to false when a recording starts and to true by the delayed handlers; the speech button
     * checks it before allowing a stop.
     */
    private boolean timeIsComplete;

    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onResult(SpeechResult speechResult) {
            // The score is remapped by band. Below 20 it becomes 0, from 20 up to 70 it is
            // unchanged, and from 70 up to 80 it is multiplied by 0.8 (75 gives 60). From 80 up to
            // 90 it is multiplied by 0.9 (85 gives 76.5), from 90 up to 95 by 0.95 (92 gives
            // 87.4), and from 95 up it becomes 100. The local overall keeps the raw value.
            isEvaluatoring = false;
            float overall = speechResult.getOverall();
            if (overall < 20) {
                speechResult.setOverall(0);
            } else if (overall < 70) {
                speechResult.setOverall(overall);
            } else if (overall < 80) {
                speechResult.setOverall((float) (overall * 0.8));
            } else if (overall < 90) {
                speechResult.setOverall((float) (overall * 0.9));
            } else if (overall < 95) {
                speechResult.setOverall((float) (overall * 0.95));
            } else {
                speechResult.setOverall(100);
            }

            // Only this question's recording is uploaded. The answer strings use the raw overall,
            // while getPracticeInfo uses the remapped score carried in speechResult.
            ArrayList<String> speechPaths = new ArrayList<>();
            speechPaths.add(EvalEngineMgr.getInstance().getEvaluatorPath(mQuestionItem.getId()));
            uploadAnswer(speechPaths, 2, (isSuccess, userRefMap, userRefList) -> {
                String lastUserAnswer = "";
                // When no reference list comes back, one answer is added for each map entry in the
                // form raw score, "!!!", value: 85.0 and "x" give "85.0!!!x". lastUserAnswer keeps
                // the last value iterated. Otherwise, a single answer with only the score and
                // "!!!" is added.
                if (userRefList == null || userRefList.size() == 0) {
                    for (String s : userRefMap.keySet()) {
                        lastUserAnswer = userRefMap.get(s);
                        addUserAnswer(overall + "!!!" + userRefMap.get(s), overall + "!!!" + userRefMap.get(s));
                    }

                } else {
                    addUserAnswer(overall + "!!!", overall + "!!!");
                }
                // The answer and summary are stored on the question item before openNextPage, so
                // they are in place when the next page opens.
                mQuestionItem.setUserAnswer(getUserAnswerStr());
                mQuestionItem.setPracticeInfoBean(getPracticeInfo(speechResult, lastUserAnswer));
                openNextPage();
            });
        }

        @Override
        public void onError(int i, String s) {
            // The recording panel stays visible; the user can start again with the speech button
            // because the flag is now false.
            isEvaluatoring = false;
            showToast(s);
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onProgress(int i, int i1) {
            // The first argument is the progress and the second the maximum; the ring's maximum
            // changes only when the engine reports a different one.
            if (evaluationProgress != null) {
                int maxProgress = evaluationProgress.getMaxProgress();

                if (maxProgress != i1) {
                    evaluationProgress.setMaxProgress(i1);
                }
                evaluationProgress.setProgress(i);
            }
            // The progress is in milliseconds and is shown as seconds.
            tvTime.setText("正在录音   " + Utils.secToTime(i / 1000));
        }

        @Override
        public void onUpdate(int i) {

        }
    };

    private void setAnim(View view) {
        // Builds a ripple that scales the view from 1 to 1.8 about its centre while fading it from
        // opaque to clear, over 2000 ms and repeating without end.
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1f, 1.8f, 1f, 1.8f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        Animation alphaAnimation = new AlphaAnimation(1f, 0);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);
    }


    private void startCountDown() {
        // Enters stage 2 and replaces the play button with a pause and resume button. The ring's
        // maximum is the read time in milliseconds. For example, a read time of 30 gives 30000,
        // and the ring falls from full to empty.
        ivDownArrow.setVisibility(View.VISIBLE);
        tvCaption.setVisibility(View.GONE);
        currentStatus = 2;
        ivPlay.setVisibility(View.GONE);
        ivTime = getImageView(R.id.iv_countDown_time);
        ivTime.setVisibility(View.VISIBLE);
        isStartDownTime = true;
        ivTime.setOnClickListener(v -> {
            // Pausing cancels the timer and keeps surplusTime. Resuming builds a new timer from
            // that remainder, so a pause with 12000 ms left resumes as a 12000 ms countdown.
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
        circleProgress.setMaxProgress(mQuestionItem.getReadTime() * 1000);
        createCountDownTimer(mQuestionItem.getReadTime() * 1000);
    }

    private void createCountDownTimer(long time) {
        // Replaces the countDownTimer field, ticks once a second with the remaining time, and
        // hands over to startPrepareEvaluation when it finishes.
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                surplusTime = millisUntilFinished;
                circleProgress.setProgress((int) millisUntilFinished);
                tvTime.setText("答题准备   " + Utils.secToTime((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                startPrepareEvaluation();
            }
        }.start();
    }

    private void startPrepareEvaluation() {
        // Status 3 makes the end of the prompt audio start recording. The play button returns so
        // the prompt can be replayed or paused.
        currentStatus = 3;
        ivPlay.setVisibility(View.VISIBLE);
        ivTime.setVisibility(View.GONE);
        playAudio(mQuestionItem.getSoundRecordMp3());
    }

    private SubmitPracticeInfoBean getPracticeInfo(SpeechResult speechResult, String userRef) {
        // Builds the practice summary for one question. Spend time is the whole seconds since the
        // page first became visible. The speech time is the recording maximum.
        SubmitPracticeInfoBean submitPracticeInfoBean = new SubmitPracticeInfoBean();
        submitPracticeInfoBean.setType(mQuestionItem.getQuestionChildType());
        submitPracticeInfoBean.setBigTitle(mQuestionItem.getTitle());
        submitPracticeInfoBean.setQuestionId(mQuestionItem.getId());
        long endTime = Calendar.getInstance().getTimeInMillis();
        submitPracticeInfoBean.setSpendTime((int) ((endTime - startTime) / 1000));
        submitPracticeInfoBean.setSpeechTime(mQuestionItem.getSoundRecordMax());
        List<SubmitPracticeInfoBean.DetailListBean> detailBeans = new ArrayList<>();
        // Points are truncated to an integer before scoring. The earned score is points × remapped
        // overall ÷ 100, formatted to one decimal with US symbols so that parseFloat always sees a
        // '.' separator. For example, 10 points and an overall of 60 give 6.0.
        int questionPoint = (int) Double.parseDouble(mQuestionItem.getPoint());
        float trueScore = questionPoint * speechResult.getOverall() / 100;
        float finalScore = Float.parseFloat(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(trueScore));

        for (int i = 0; i < mQuestionItem.getQuestionOptionList().size(); i++) {
            QuestionOptionItem questionOptionItem = mQuestionItem.getQuestionOptionList().get(i);
            SubmitPracticeInfoBean.DetailListBean detailListBean =
                    new SubmitPracticeInfoBean.DetailListBean();
            detailListBean.setQuestionVoice(questionOptionItem.getContentAudio());
            String s = JSON.parseObject(questionOptionItem.getContent(), QuestionOptionChildItem.class).getContent();
            detailListBean.setDetails(s);
            detailListBean.setOwnVoice(userRef);
            detailListBean.setSpeechTime(mQuestionItem.getSoundRecordMax());
            // Only the first detail row carries the question's full points.
            if (i == 0) {
                detailListBean.setOverall(questionPoint);
            }
            detailBeans.add(detailListBean);
        }

        submitPracticeInfoBean.setDetailList(detailBeans);
        // overall holds the possible points and score holds the earned ones.
        submitPracticeInfoBean.setOverall(questionPoint);
        submitPracticeInfoBean.setScore(finalScore);

        // Stars come from the percentage of points earned. Below 60 gives 1 star, 60–69 gives 1.5,
        // 70–79 gives 2, 80–89 gives 2.5, and 90 or more gives 3. In the 6.0-of-10 example, 60
        // percent gives 1.5 stars.
        int percentScore = (int) (finalScore * 100 / questionPoint);

        double num;
        if (percentScore < 60) {
            num = 1;
        } else if (percentScore < 70) {
            num = 1.5;
        } else if (percentScore < 80) {
            num = 2;
        } else if (percentScore < 90) {
            num = 2.5;
        } else {
            num = 3;
        }
        submitPracticeInfoBean.setStarsNum(num);
        submitPracticeInfoBean.setCompleteRate(100);

        submitPracticeInfoBean.setIntegrity((int) speechResult.getIntegrity());
        // Fluency is reported as 0 when the result carries none.
        submitPracticeInfoBean.setFluency(speechResult.getFluency() != null ? (int) speechResult.getFluency().getOverall() : 0);
        submitPracticeInfoBean.setPron((int) speechResult.getPron());
        submitPracticeInfoBean.setTfRate(percentScore);
        return submitPracticeInfoBean;
    }

    @Override
    protected void onCheckQuestion(boolean isShowTips, OnUploadListener onUploadListener) {

        // Without options nothing is marked; otherwise the page is only flagged as submitted and
        // the listener is not called.
        if (options == null) {
            return;
        }

        isSubmit = true;
    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {

    }


    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (ivSpeech != null) {
            ivSpeech.setImageResource(R.drawable.btn_evalution_icon);
            $(R.id.fl_record_bg).setVisibility(View.VISIBLE);
        }
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            if (ivTime != null) {
                ivTime.setImageResource(R.drawable.btn_green_pause_icon);
            }
            tvTime.setText("暂停");
            isStartDownTime = false;
        }

    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        // The engine is reached through getInstance, so the save path and listener set here
        // replace whatever was last set on it.
        if (isVisibleToUser) {
            // 重置评测保存路径
            if (!TextUtils.isEmpty(speechSavePath))
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);

            // 重新设置SpeechListener
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);

            EvalEngineMgr.getInstance().onResume("english", "OralExpressionQuestionFragment", false);
        }

    }

    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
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
        if (broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
    }
}
