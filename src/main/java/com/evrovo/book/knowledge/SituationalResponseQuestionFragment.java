/*
 * Runs a timed spoken-answer question in stages: the caption audio, then the tip audio, a
 * preparation countdown, and then for each child question its audio, a short wait, a replay, a
 * recording prompt, and a scored recording. currentStatus records the stage, and three things read
 * it to choose the next stage: the end of a clip in audioPlayerListener, the end of a timer in
 * createCountDownTimer, and the skip button. Each recording result is rescaled, uploaded, and
 * stored as a detail entry, and the practice summary on the question item is rebuilt each time. A
 * screen-off receiver, the visibility callbacks and the destroy hook pause or release the player,
 * the timer and the shared evaluation engine.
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

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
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

/**
 * Description: 场景应对
 */
public class SituationalResponseQuestionFragment extends NewBaseQuestionFragment {

    /**
     * Receives the question title when the title image is set to sit above the text;
     * tvBottomContent gets the same title otherwise.
     */
    private TextView tvContent;
    private TextView tvCaption;
    private ImageView ivDownArrow;
    /**
     * Toggle state for the caption arrow: while true, the next tap shows the caption, and while
     * false it hides it.
     */
    private boolean isExpand = true;
    private ImageView ivPlay;
    private AudioPlayer audioPlayer;
    /**
     * Path of the clip last passed to playAudio, so the play button can replay or toggle the
     * current stage's audio.
     */
    private String currentPlayPath;
    private TextView ivNext;
    private CircleProgressView circleProgress, evaluationProgress;
    /**
     * In the code, state 6 is set by startPrepareEvaluation, and any state not matched elsewhere
     * ends in startEvaluation.
     */
    private int currentStatus;//0.播放题干音频，1.播放提示音频，2.答题准备倒计时，3.播放小题音频，4.等待间隔倒计时，5.再次播放小题音频，6.播放录音提示音频
    private ImageView ivTime;
    /**
     * True while a preparation or interval countdown is running; the timer button reads it to
     * decide between pausing and resuming.
     */
    private boolean isStartDownTime;
    /**
     * Start of the current timing span in milliseconds; it is reset after each scored child, so
     * spend times count per child.
     */
    private long startTime;
    private BroadcastReceiver broadcastReceiver;
    private TextView tvTips;
    private boolean isShowImage;
    private TextView tvBottomContent;
    private ImageView ivSpeech;
    /**
     * Becomes true once soundRecordMin seconds have passed since recording started, and only then
     * can the speech button stop the recording.
     */
    private boolean timeIsComplete;
    private int soundRecordMin;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left on the last tick, used to resume a paused countdown where it stopped.
     */
    private long surplusTime;
    /**
     * Scored results for the children answered so far; it is seeded from saved practice info, so a
     * resumed question keeps earlier answers.
     */
    private List<SubmitPracticeInfoBean.DetailListBean> detailListBeans;
    private TextView tvTime;
    private boolean isEvaluatoring = false;//判断是否正在评测中

    /**
     * Packs the position and the question into the arguments bundle under the keys "position" and
     * "question" for the base fragment to read.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item) {
        NewBaseQuestionFragment fragment = new SituationalResponseQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Setup waits until the page is first shown, so a hidden page does not start audio or
        // reset the engine.
        isEvaluatoring = false;

        // Deletes and then re-creates the engine so no listener or state from an earlier page is
        // left, and clears old recordings from the save folder before the question begins.
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());

        FileHelper.deleteDirAllFile(speechSavePath);
        initQuestion();
        // Pull-to-refresh is turned off, since a swipe could interrupt the audio and recording
        // flow.
        swipeRefreshLayout.setEnabled(false);
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    private void initQuestion() {
        if (mQuestionItem == null) return;
        TextView tvTitle = getTextView(R.id.tv_title);
        // The section title and the score label depend on the test mode. The label's score is the
        // sum of the comma-separated total points, cut to an int: "2,3.5" gives 5.5 and shows 5.
        if (mQuestionItem.isMDTest()) {
            tvTitle.setText("第二节 情景反应");
        } else {
            tvTitle.setText("情景反应");
        }
        TextView tvScore = getTextView(R.id.tv_score);
        double mTotalScoreCountD = 0;
        String point = mQuestionItem.getTotalPoint();
        if (!TextUtils.isEmpty(point)) {
            String[] pointStr = point.split(",");
            for (String srt : pointStr) {
                mTotalScoreCountD += Double.parseDouble(srt);
            }
        }
        if (mQuestionItem.isFromSmallQuestionModel()) {
            int mTotalCount = mQuestionItem.getQuestionChildList().size();
            tvScore.setText("(共" + mTotalCount + "小题，计" + (int) mTotalScoreCountD + "分)");
        } else {
            tvScore.setText("(共" + mQuestionItem.getTotalCount() + "题，计" + (int) mTotalScoreCountD + "分)");
            TextView tvTitleSort = getTextView(R.id.tv_sort);
            // For a question with more than one item, also shows its sort number with the child
            // count and the sum of its own point list.
            if (mQuestionItem.getTotalCount() > 1) {
                double mTotalScore = 0;
                int mTotalCount = mQuestionItem.getQuestionChildList().size();
                String score = mQuestionItem.getPoint();
                if (!TextUtils.isEmpty(score)) {
                    String[] scoreStr = score.split(",");
                    for (String srt : scoreStr) {
                        mTotalScore += Double.parseDouble(srt);
                    }
                }
                tvTitleSort.setText("第" + mQuestionItem.getSort() + "题" + "  " + "(共" + mTotalCount + "小题，计" + (int) mTotalScore + "分)");
                tvTitleSort.setVisibility(View.VISIBLE);
            }
        }
        tvCaption = getTextView(R.id.tv_caption);
        tvCaption.setText(mQuestionItem.getCaption());
        tvContent = getTextView(R.id.tv_content);
        tvTips = getTextView(R.id.tv_tips);
        tvTips.setText(mQuestionItem.getCaptionTip());

        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            isShowImage = true;
            ImageView ivImage = getImageView(R.id.iv_image);
            ImageLoaderUtil.getBitmap(mActivity, ivImage, mQuestionItem.getTitleImage());
        }

        tvBottomContent = getTextView(R.id.tv_sub_content);
        tvContent.setText(Utils.fromHtml(mQuestionItem.getTitle()));
        tvBottomContent.setText(Utils.fromHtml(mQuestionItem.getTitle()));
        ivDownArrow = getImageView(R.id.iv_down_arrow);
        // The first tap shows the caption (isExpand starts true), the next tap hides it, and so
        // on.
        ivDownArrow.setOnClickListener(v -> {
            tvCaption.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            isExpand = !isExpand;
        });

        initBottomView();

        // When saved practice has fewer entries than there are children, work resumes at the first
        // unanswered child. For example, 2 saved of 5 children sets the position to 2. Otherwise
        // it stays at 0.
        detailListBeans = new ArrayList<>();
        SubmitPracticeInfoBean goodsListBean = mQuestionItem.getPracticeInfoBean();
        if (goodsListBean != null) {
            detailListBeans.addAll(goodsListBean.getDetailList());
            if (goodsListBean.getDetailList().size() < mQuestionItem.getQuestionChildList().size()) {
                currentSubTitlePos = goodsListBean.getDetailList().size();
            }
        }

    }

    /**
     * Sums a comma-separated score list and truncates: "1.5,2,2.5" gives 6. An empty or null
     * string gives 0, and a non-numeric part throws NumberFormatException.
     */
    private int getTotalScore(String pointString) {
        double totalScore = 0;
        if (!TextUtils.isEmpty(pointString)) {
            String[] score = pointString.split(",");
            for (String s : score) {
                totalScore += Double.parseDouble(s);
            }
        }
        return (int) totalScore;
    }

    private void initBottomView() {
        circleProgress = (CircleProgressView) $(R.id.circle_progress);
        circleProgress.setProgressColor(ContextCompat.getColor(mActivity, R.color.green7));
        circleProgress.setmCircleLineStrokeWidth(10);
        circleProgress.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        ivPlay = getImageView(R.id.iv_play);
        ivNext = getTextView(R.id.tv_next);
        // The skip button is only shown outside the test mode, or in its retest mode. Each case
        // ends the current stage early and enters the same next stage that the natural end of that
        // stage would reach.
        if (!mQuestionItem.isMDTest() || mQuestionItem.isMDAgainTest()) {
            ivNext.setVisibility(View.VISIBLE);
            ivNext.setOnClickListener(v -> {
                switch (currentStatus) {
                    case 0://播放音频
                        // A fast double tap is ignored so one press cannot skip two stages. The
                        // final recording case has no such guard.
                        if (BtnClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }

                        readCaptionTipMp3();
                        break;
                    case 1://倒计时
                        if (BtnClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        startCountDown();
                        break;
                    case 2://播放音频
                        if (BtnClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Cancelling the preparation timer first keeps its onFinish from starting
                        // the child audio a second time.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        readSubTitleInfo(3);
                        break;
                    case 3://等待间隔
                        if (BtnClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        waitingInterval();
                        break;
                    case 4://播放原音
                        if (BtnClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        readSubTitleInfo(5);
                        break;
                    case 5://准备答题
                        if (BtnClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        startPrepareEvaluation();
                        break;
                    default://开始评测
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        startEvaluation();
                        break;
                }
            });
        }
        // Plays, pauses or resumes whatever clip the current stage last loaded.
        ivPlay.setOnClickListener(v -> {
            playAudio(currentPlayPath);
        });

        tvTime = getTextView(R.id.tv_time);
        // The caption audio starts right away, and state 0 means its completion moves on to the
        // tip audio.
        playAudio(mQuestionItem.getCaptionMp3());
        currentStatus = 0;
        // Registers the screen-off receiver; it stays registered until detoryViewAndThing removes
        // it.
        screenOff();
    }

    private void screenOff() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // In a countdown stage the timer is cancelled and isStartDownTime is cleared, so
                // the next tap on the timer button resumes from surplusTime.
                if (currentStatus == 2 || currentStatus == 4) {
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

                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }
        };
        mActivity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void playAudio(String path) {
        // An empty path shows a toast and leaves currentPlayPath and the player unchanged.
        if (TextUtils.isEmpty(path)) {
            showToast("播放地址为空！");
            return;
        }
        currentPlayPath = path;
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        // Three cases: with no path loaded yet, the clip is set and played after a 200 ms timer;
        // the same path toggles play and pause; a different path pauses the old clip, loads the
        // new one and plays it after the same 200 ms delay. Without a network it only shows a
        // toast.
        if (Utils.isNetworkAvailable(this.mActivity)) {
            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                audioPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        audioPlayer.play();
                    }
                }.start();
            } else if (audioPlayer.getPlayPath().equals(path)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        audioPlayer.play();
                    }
                }.start();
            }
        } else {
            showToast("请连接网络");
        }
    }

    /**
     * Receives player events by numeric flag. Flag 2 sizes the ring to the clip duration, flags 3
     * and 4 show the paused state, flag 6 updates the ring and the elapsed time, and flag 5
     * advances the stage.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int flag, Object... obj) {
            switch (flag) {
                case 2:
                    if (audioPlayer != null) {
                        if (circleProgress != null) {
                            circleProgress.setMaxProgress((int) audioPlayer.getDuration());
                        }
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
                    // Flag 5 picks the next stage from currentStatus: 0 goes to the tip audio, 1
                    // to the preparation countdown, 3 to the wait interval, 5 to the recording
                    // prompt, and any other value, such as 6 after the prompt, to the recording.
                    if (currentStatus == 0) {
                        readCaptionTipMp3();
                    } else if (currentStatus == 1) {
                        startCountDown();
                    } else if (currentStatus == 3) {
                        waitingInterval();
                    } else if (currentStatus == 5) {
                        startPrepareEvaluation();
                    } else {
                        startEvaluation();
                    }

                    break;
                case 6:
                    if (audioPlayer != null) {
                        // Progress is in milliseconds; the label shows whole seconds, so 12500
                        // shows as 12 seconds.
                        int progress = (int) audioPlayer.getProgress();
                        circleProgress.setProgress(progress);
                        tvTime.setText("听指令   " + Utils.secToTime(progress / 1000));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int error, int extra, Object... obj) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }
    };

    /**
     * The wait between the first and second play of a child is fixed at one second. The ring
     * maximum is set to the same 1000 ms so it drains in step with the timer.
     */
    private void waitingInterval() {
        currentStatus = 4;
        ivPlay.setVisibility(View.GONE);
        ivTime = getImageView(R.id.iv_countDown_time);
        ivTime.setVisibility(View.VISIBLE);
        isStartDownTime = true;
        // The timer button either pauses, by cancelling and clearing the timer, or resumes by
        // building a new timer from surplusTime.
        ivTime.setOnClickListener(v -> {
            if (isStartDownTime) {
                countDownTimer.cancel();
                countDownTimer = null;
                ivTime.setImageResource(R.drawable.btn_green_pause_icon);
                tvTime.setText("暂停");
            } else {
                createCountDownTimer(surplusTime);
                ivTime.setImageResource(R.drawable.btn_un_evaluation_icon);
            }
            isStartDownTime = !isStartDownTime;
        });
        circleProgress.setMaxProgress(1000);
        createCountDownTimer(1 * 1000);
    }

    private void readCaptionTipMp3() {
        ivDownArrow.setVisibility(View.VISIBLE);
        tvCaption.setVisibility(View.GONE);
        $(R.id.cardView).setVisibility(isShowImage ? View.VISIBLE : View.GONE);
        // When the title image flag is "1" the title shows in the upper text view, and otherwise
        // in the lower one. The image card only shows if a title image was loaded.
        if ("1".equals(mQuestionItem.getTitleImageUp())) {
            tvContent.setVisibility(View.VISIBLE);
            tvBottomContent.setVisibility(View.GONE);
        } else {
            tvBottomContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }
        tvTips.setVisibility(View.VISIBLE);
        // State 1 is set before the tip audio starts, so its completion event leads to the
        // preparation countdown.
        currentStatus = 1;
        playAudio(mQuestionItem.getCaptionTipMp3());
    }

    /**
     * Switches the bottom area from playback to recording, starts two pulse rings 500 ms apart,
     * and starts the engine for the current child. Any exception while building the request is
     * only printed.
     */
    private void startEvaluation() {
        ivNext.setVisibility(View.GONE);
        $(R.id.play_box).setVisibility(View.GONE);
        $(R.id.evaluation_box).setVisibility(View.VISIBLE);
        $(R.id.fl_record_bg).setVisibility(View.VISIBLE);

        View view1 = $(R.id.view1);
        setAnim(view1);
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> setAnim($(R.id.view2)), 500);
        evaluationProgress = (CircleProgressView) $(R.id.circle_progress2);
        evaluationProgress.setProgressColor(ContextCompat.getColor(mActivity, R.color.progress_red_color));
        evaluationProgress.setmCircleLineStrokeWidth(10);
        evaluationProgress.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        isEvaluatoring = true;
        try {
            if (!TextUtils.isEmpty(speechSavePath))
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            QuestionItem subTitleItem = mQuestionItem.getQuestionChildList().get(currentSubTitlePos);
            // The engine gets the child's keywords and its option texts, each as a JSON object
            // with a "text" field. The record limit is soundRecordMax seconds given in
            // milliseconds, for example 30 becomes 30000.
            JSONArray keyWords = new JSONArray();
            for (int i = 0; i < subTitleItem.getKeyWordTags().size(); i++) {
                JSONObject wordTag = new JSONObject();
                wordTag.put("text", subTitleItem.getKeyWordTags().get(i));
                keyWords.put(wordTag);
            }
            JSONArray questions = new JSONArray();
            for (int i = 0; i < subTitleItem.getQuestionOptionList().size(); i++) {
                JSONObject object = new JSONObject();
                object.put("text", subTitleItem.getQuestionOptionList().get(i).getContent());
                questions.put(object);
            }
            EvalEngineMgr.getInstance().startEvaluator(2, mQuestionItem.getId(), keyWords, questions, subTitleItem.getSoundRecordMax() * 1000);
            // The minimum recording time is 3 seconds, or the child's own minimum in test mode. It
            // is set before the delayed post below, so the timer uses the final value.
            soundRecordMin = 3;
            ivSpeech = getImageView(R.id.iv_speech);
            ivSpeech.setVisibility(View.VISIBLE);
            timeIsComplete = false;
            // While recording, a tap stops the engine only once the minimum time has passed, and
            // before that it shows a toast. When not recording, a tap starts the same request
            // again.
            ivSpeech.setOnClickListener(v -> {
                if (isEvaluatoring) {
                    if (timeIsComplete) {
                        isEvaluatoring = false;
                        EvalEngineMgr.getInstance().stopEvaluator();
                    } else {
                        showToast("录音时长达" + soundRecordMin + "秒才可以结束哦~");
                    }
                } else {
                    isEvaluatoring = true;
                    EvalEngineMgr.getInstance().startEvaluator(2, mQuestionItem.getId(), keyWords, questions, subTitleItem.getSoundRecordMax() * 1000);
                }
            });
            if (mQuestionItem.isMDTest()) {
                soundRecordMin = subTitleItem.getSoundRecordMin();
            }

            new Handler().postDelayed(() -> timeIsComplete = true, soundRecordMin * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grows the view from 1 to 1.8 times its size around its centre while fading it to
     * transparent, over 2 seconds and repeating without end, which gives a pulse ring.
     */
    private void setAnim(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.8f, 1, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(2 * 1000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);
    }

    /**
     * Sets state 2 and runs the preparation countdown for readTime seconds; for example, readTime
     * 10 sets the ring maximum and the timer to 10000 ms.
     */
    private void startCountDown() {
        currentStatus = 2;
        ivPlay.setVisibility(View.GONE);
        ivTime = getImageView(R.id.iv_countDown_time);
        ivTime.setVisibility(View.VISIBLE);
        isStartDownTime = true;
        ivTime.setOnClickListener(v -> {
            if (isStartDownTime) {
                countDownTimer.cancel();
                countDownTimer = null;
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

    /**
     * Ticks once per second; each tick saves the time left for resuming and shows the remaining
     * seconds with a wait or preparation label. On finish, the end of the wait (state 4) replays
     * the child as state 5, and the end of preparation plays the child as state 3.
     */
    private void createCountDownTimer(long countTime) {
        countDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                surplusTime = millisUntilFinished;
                circleProgress.setProgress((int) millisUntilFinished);
                if (currentStatus == 4) {
                    tvTime.setText("请等待   " + Utils.secToTime((int) (millisUntilFinished / 1000)));
                } else {
                    tvTime.setText("答题准备   " + Utils.secToTime((int) (millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                readSubTitleInfo(currentStatus == 4 ? 5 : 3);
            }
        }.start();
    }

    private int currentSubTitlePos = 0;

    /**
     * The parameter becomes the new stage, 3 for the first play of a child and 5 for the replay,
     * so the end of the audio leads to the wait or to the recording prompt.
     */
    private void readSubTitleInfo(int currentStatus) {
        this.currentStatus = currentStatus;
        ivPlay.setVisibility(View.VISIBLE);
        ivTime.setVisibility(View.GONE);
        QuestionItem subTitleItem = mQuestionItem.getQuestionChildList().get(currentSubTitlePos);
        TextView tvQuestionInfo = getTextView(R.id.tv_question_info);
        tvQuestionInfo.setVisibility(View.VISIBLE);
        String title = subTitleItem.getTitle();
        // Strips one specific paragraph opening tag so the child text can sit inline after its
        // number, for example "1." for position 0.
        if (!TextUtils.isEmpty(title) && title.contains("<p class=\"ql-align-justify\">")) {
            title = title.replace("<p class=\"ql-align-justify\">", "");
        }
        tvQuestionInfo.setText(Utils.fromHtml((currentSubTitlePos + 1) + "." + title));
        playAudio(subTitleItem.getTitleMp3());
    }

    private void startPrepareEvaluation() {
        // State 6 falls through to the default branches, so the end of the prompt audio, or a tap
        // on skip, starts recording.
        currentStatus = 6;
        ivPlay.setVisibility(View.VISIBLE);
        ivTime.setVisibility(View.GONE);
        playAudio(mQuestionItem.getSoundRecordMp3());
    }

    /**
     * Builds the question summary from all detail entries. The full score is the sum of the point
     * list, and the rate is the truncated percentage of it. For example, 7 of 10 gives 70 and 2
     * stars. Under 60 gives 1 star, 60 to 69 gives 1.5, 80 to 89 gives 2.5, and 90 or more gives
     * 3.
     */
    private SubmitPracticeInfoBean getPracticeInfo() {
        SubmitPracticeInfoBean bean = new SubmitPracticeInfoBean();
        bean.setType(mQuestionItem.getQuestionChildType());
        bean.setBigTitle(mQuestionItem.getTitle());
        bean.setQuestionId(mQuestionItem.getId());
        bean.setSpendTime((int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000));
        bean.setSpeechTime(mQuestionItem.getSoundRecordMax());
        bean.setDetailList(detailListBeans);
        int overall = getTotalScore(mQuestionItem.getPoint());
        bean.setOverall(overall);
        float score = 0;
        for (int i = 0; i < detailListBeans.size(); i++) {
            score += detailListBeans.get(i).getScore();
        }
        bean.setScore(score);
        int rate = (int) (score * 100 / overall);
        bean.setStarsNum(rate < 60 ? 1 : rate < 70 ? 1.5 : rate < 80 ? 2 : rate < 90 ? 2.5 : 3);
        bean.setCompleteRate(100);
        bean.setTfRate(rate);
        bean.setTitleImageUp(mQuestionItem.getTitleImageUp());
        bean.setTitleImage(mQuestionItem.getTitleImage());
        return bean;
    }

    private final SpeechListener speechListener = new SpeechListener() {

        // A progress callback means recording is active, so any countdown is cancelled and the
        // audio is paused so nothing else plays over the microphone.
        @Override
        public void onProgress(int showProgress, int showMaxProgress) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
            if (evaluationProgress != null) {
                if (evaluationProgress.getMaxProgress() != showMaxProgress) {
                    evaluationProgress.setMaxProgress(showMaxProgress);
                }
                evaluationProgress.setProgress(showProgress);
            }
            tvTime.setText("正在录音   " + Utils.secToTime(showProgress / 1000));
        }

        @Override
        public void onError(int error, String errorMsg) {
            isEvaluatoring = false;
            showToast(errorMsg);
        }

        @Override
        public void onResult(final SpeechResult speechResult) {
            isEvaluatoring = false;
            // The engine score is remapped: under 20 becomes 0, 20 to 69 stays, 70 to 79 is
            // multiplied by 0.8, 80 to 89 by 0.9, and 90 or more becomes 100. For example, 75
            // becomes 60 and 85 becomes 76.5. The user answer string keeps the raw score.
            float baseScore = speechResult.getOverall();
            if (baseScore < 20) {
                speechResult.setOverall(0);
            } else if (baseScore < 70) {
                speechResult.setOverall(baseScore);
            } else if (baseScore < 80) {
                speechResult.setOverall((float) (baseScore * 0.8));
            } else if (baseScore < 90) {
                speechResult.setOverall((float) (baseScore * 0.9));
            } else {
                speechResult.setOverall(100);
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(EvalEngineMgr.getInstance().getEvaluatorPath(mQuestionItem.getId()));
            uploadAnswer(paths, 2, (b, imageAudioPath_Answer_temp, imgUrl) -> {
                //获取音频地址
                String audioPath = "";
                // With no image URLs, each uploaded entry is stored as score, "!!!" and the audio
                // path, and the last path becomes the detail's own voice. Otherwise only the score
                // and the separator are stored.
                if (imgUrl == null || imgUrl.size() == 0) {
                    for (String key : imageAudioPath_Answer_temp.keySet()) {
                        //获取音频地址
                        audioPath = imageAudioPath_Answer_temp.get(key);
                        addUserAnswer(baseScore + "!!!" + imageAudioPath_Answer_temp.get(key), baseScore + "!!!" + imageAudioPath_Answer_temp.get(key));
                    }
                } else {
                    addUserAnswer(baseScore + "!!!", baseScore + "!!!");
                }

                mQuestionItem.setUserAnswer(getUserAnswerStr());

                SubmitPracticeInfoBean.DetailListBean bean = new SubmitPracticeInfoBean.DetailListBean();
                QuestionItem subTitleItem = null;
                // Guards against a position past the end of the child list; in that case it shows
                // a toast and neither saves nor advances.
                if (!TextTools.isEmpty(mQuestionItem.getQuestionChildList()) && mQuestionItem.getQuestionChildList().size() > currentSubTitlePos) {
                    subTitleItem = mQuestionItem.getQuestionChildList().get(currentSubTitlePos);
                }
                if (subTitleItem == null) {
                    showToast("题数据错误，请退出重试");
                    return;
                }
                bean.setTitle(subTitleItem.getTitle());
                bean.setQuestionVoice(subTitleItem.getTitleMp3());
                StringBuilder sb = new StringBuilder();
                int no = 1;
                // Lists the correct options with running numbers, one per line. When exactly one
                // is correct, no ends at 2 and its "1." prefix is removed.
                for (int i = 0; i < subTitleItem.getQuestionOptionList().size(); i++) {
                    QuestionOptionItem optionItem = subTitleItem.getQuestionOptionList().get(i);
                    if (optionItem.isRight()) {
                        sb.append(no).append(".").append(optionItem.getContent()).append("\n");
                        no++;
                    }
                }

                String details = sb.toString();
                if (no == 2) {
                    details = details.replaceFirst("1\\.", "");
                }
                bean.setDetails(details);
                // A child's full score comes from its own score value in test mode, and otherwise
                // from the total point list at the child's position. If neither is set, it stays
                // at the bean's default.
                if (mQuestionItem.isMDTest()) {
                    bean.setOverall((int) subTitleItem.getScoreVal());
                } else {
                    String point2 = mQuestionItem.getTotalPoint();
                    if (!TextUtils.isEmpty(point2)) {
                        String[] point = point2.split(",");
                        if (currentSubTitlePos < point.length) {
                            bean.setOverall((int) Double.parseDouble(point[currentSubTitlePos]));
                        }
                    }
                }

                // Scales the full score by the remapped percentage, then rounds to one decimal,
                // using US symbols so the dot always parses. For example, 2 times 76.5 divided by
                // 100 is 1.53, which is saved as 1.5.
                float score = (bean.getOverall() * speechResult.getOverall() / 100);
                bean.setScore((float) (Double.parseDouble(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(score))));
                bean.setOwnVoice(audioPath);
                bean.setSpeechTime(subTitleItem.getSoundRecordMax());
                bean.setSpendTime((int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000));
                detailListBeans.add(bean);
                // The summary is rebuilt after every child, so the question item holds current
                // progress even if the user leaves before the last child.
                mQuestionItem.setPracticeInfoBean(getPracticeInfo());
                startTime = Calendar.getInstance().getTimeInMillis();

                // Moves to the next child and plays it as state 3 with the playback controls
                // restored. After the last child it moves to the next page.
                currentSubTitlePos++;
                if (currentSubTitlePos < mQuestionItem.getQuestionChildList().size()) {
                    if (!mQuestionItem.isMDTest() || mQuestionItem.isMDAgainTest()) {
                        ivNext.setVisibility(View.VISIBLE);
                    }
                    $(R.id.play_box).setVisibility(View.VISIBLE);
                    $(R.id.evaluation_box).setVisibility(View.GONE);
                    $(R.id.fl_record_bg).setVisibility(View.GONE);
                    readSubTitleInfo(3);
                } else {
                    openNextPage();
                }
            });


        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onUpdate(int progress) {

        }

        @Override
        public void onVolumeChanged(int arg0) {

        }
    };


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_dialogue_fragment;
    }

    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {

    }

    /**
     * Returns when there are no options; otherwise it only marks the question as submitted.
     */
    @Override
    protected void onCheckQuestion(boolean commit, OnUploadListener onUploadListener) {
        if (options == null) return;
        isSubmit = true;
    }

    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Leaving the page stops the recording and the audio, and a running countdown is cancelled and
     * shown as paused so the timer button can resume it later.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (ivSpeech != null) {
            ivSpeech.setImageResource(R.drawable.btn_evalution_icon);
            $(R.id.fl_record_bg).setVisibility(View.VISIBLE);
        }
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;
        if (audioPlayer != null)
            audioPlayer.pause();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            isStartDownTime = false;
            if (ivTime != null) {
                ivTime.setImageResource(R.drawable.btn_green_pause_icon);
            }
            tvTime.setText("暂停");
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        // Each time the page is shown again, its save path and listener are bound again to the
        // shared engine instance, and the engine is resumed.
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(speechSavePath))
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            EvalEngineMgr.getInstance().onResume("english", "SituationalResponseQuestionFragment", false);
        }
    }

    /**
     * Tears down the engine, releases the player, cancels the timer and unregisters the receiver
     * that screenOff registered.
     */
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
