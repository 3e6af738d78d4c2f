/*
 * Runs a spoken imitation question: the learner reads each option sentence aloud, the speech
 * evaluation engine scores it, and the recording is uploaded. initQuestion builds the header and
 * option views. A read countdown, or a fixed 3 s wait, then calls startAnswer, which attaches the
 * record/replay control panel to the first option; tapping another option moves that panel. The
 * record button starts EvalEngineMgr, and speechListener stores each result and calls uploadOss,
 * which turns percentages into points and saves the joined answer string. One AudioPlayer plays
 * both reference audio and replays, guarded by the isPlaySysAudio, isPlayReply and isEvaluatoring
 * flags, and onCheckQuestion turns stored results into star ratings and a pass at an average of
 * 60.
 */
package com.evrovo.book.knowledge;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.RecordButton;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Relies on base-class state: options, mResult, mTf and mCurrentPosition, the index of the option
 * that holds the control panel, with -1 meaning none is selected.
 */
public class NewSpokenImitateFragment extends NewBaseQuestionFragment {

    /**
     * One player serves both an option's reference audio and the learner's replay. It is created
     * in initQuestion or lazily in playImAudio, and released on first visibility and on destroy.
     */
    AudioPlayer audioPlayer;
    /**
     * True while reference audio plays; a replay click is refused while it is set.
     */
    boolean isPlaySysAudio;
    /**
     * True while the learner's recording is replayed; playSysAudio refuses while it is set, and
     * player status 5 clears it after a 200 ms delay.
     */
    boolean isPlayReply;
    /**
     * Set when the record button starts an evaluation. It is cleared by onResult, onError, an
     * exception at start or the page becoming hidden, and while set it blocks option switching and
     * reference audio.
     */
    private boolean isEvaluatoring = false;
    /**
     * Per-second read countdown made by startCountDown; cancelled when the page is hidden or
     * destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Fixed 3 s delay that runs before the read countdown, or before answering when there is no
     * read time.
     */
    private CountDownTimer readCountDownTimer;

    /**
     * The function fields point at controls inside the panel of the currently selected option.
     * They are set to null when the selection moves, so each use checks for null first.
     */
    private View functionView;
    ImageView functionPlayCb;
    CircleProgressView functionSpeechCpw;
    CheckBox functionSpeechCb;
    View functionEvaluationCb;
    private SeekBar seekBar;
    /**
     * True once the question has a saved answer or a check result (mTf), or after an upload
     * callback. It suppresses the read countdown and auto-played caption audio.
     */
    private boolean isFinish;

    /**
     * Reacts to the player's numeric status codes; the replay animation and the replay icon follow
     * these callbacks.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int audioStatus, Object... arg) {
            switch (audioStatus) {
                case 0:
                    // While the engine is evaluating, any playback that starts is paused at once
                    // so it does not run during recording.
                    if (EvalEngineMgr.getInstance().isEvaluator()) {
                        audioPlayer.pause();
                    }
                    break;
                case 2:
                    // The replay animation restarts only when the learner's own recording is
                    // playing, not the reference audio.
                    if (replayAnimation != null && isPlayReply) {
                        replayAnimation.restartAnimation();
                    }
                    if (EvalEngineMgr.getInstance().isEvaluator()) {
                        audioPlayer.pause();
                    }
                    break;
                case 3:
                    if (replayAnimation != null) {
                        replayAnimation.pauseAnimation();
                    }
                    // Both playback flags are cleared here, which frees the other kind of playback
                    // to start.
                    isPlaySysAudio = false;
                    isPlayReply = false;
                    break;
                case 4:
                    if (replayAnimation != null )
                        replayAnimation.pauseAnimation();
                    break;

                case 5:
                    // Status 5 tears the animation down completely, and a later replay click
                    // builds a new one.
                    if (replayAnimation != null ) {
                        replayAnimation.pauseAnimation();
                        replayAnimation.release();
                        replayAnimation = null;
                    }
                    isPlaySysAudio = false;
                    // The reference-audio checkbox is reset so it no longer shows as playing.
                    if (functionSpeechCb != null) {
                        functionSpeechCb.setChecked(false);
                    }

                    // The idle replay icon comes back and isPlayReply clears only after 200 ms, so
                    // a reference-audio tap inside that window is still refused as a replay in
                    // progress.
                    if (isPlayReply) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (functionPlayCb != null) {
                                    functionPlayCb.setImageResource(R.drawable.question_spoke_reply);
                                }
                                isPlayReply = false;
                            }
                        }, 200);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... arg) {
        }

        @Override
        public void audioPlayerError(int error, int extra, Object... arg) {
        }
    };
    /**
     * Frame animation on the replay button. It is created per replay click and released on status
     * 5, on the next replay click, or on destroy.
     */
    private FrameAnimation replayAnimation;
    /**
     * Label inside readView that shows the read countdown; onUserVisible recreates both when they
     * are missing.
     */
    private TextView timeView;
    private View readView;
    /**
     * Record button of the current panel. It is reassigned in every addFunctionView, so toggling
     * its animation always targets the selected option.
     */
    private RecordButton mRecordBtn;
    /**
     * Copied from the last onCheckQuestion call; it lets the record button keep working after a
     * save-only submit.
     */
    private boolean isOnlySaveAnswer;
    /**
     * Option taps are ignored until startAnswer, or continue-answer mode in initOptions, sets
     * this.
     */
    private boolean isStartAnswer;
    /**
     * Registered with the shared engine before each recording and again each time the page becomes
     * visible.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onProgress(int total, int current) {
            // Skipped once the activity is finishing, or when no panel is attached so seekBar is
            // null. The bar's max follows current, and progress is current minus total.
            if (!mActivity.isFinishing() && seekBar != null) {
                if (seekBar.getMax() != current) {
                    seekBar.setMax(current);
                }
                seekBar.setProgress(current - total);
            }
        }

        @Override
        public void onUpdate(int type) {
        }

        @Override
        public void onResult(SpeechResult speechResult) {
            // Any result ends the evaluation, so the record animation stops and the bar returns to
            // 0 before the result is judged.
            isEvaluatoring = false;
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }

            if (!mActivity.isFinishing() && seekBar != null) {
                seekBar.setProgress(0);
            }
            // A result that arrives with no option selected is dropped.
            if (mCurrentPosition != -1) {
                OptionViewItem item = options.get(mCurrentPosition);
                TextView tvIsRead;
                tvIsRead = item.getView().findViewById(R.id.tv_isRead);
                tvIsRead.setVisibility(View.VISIBLE);

                // An overall of 0 counts as no answer: the label shows the not-answered text, the
                // result is not stored, nothing is uploaded, and only the next button is offered.
                if (speechResult.getOverall() == 0) {
                    mQuestionItem.setOnlyShowNext(true);
                    showNextBottom();
                    tvIsRead.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                    tvIsRead.setText("未作答");
                    return;
                }

                // Recording succeeded, so the replay button becomes usable for this option.
                if (functionPlayCb != null) {
                    functionPlayCb.setEnabled(true);
                }
                item.setSpeechResult(speechResult);

                tvIsRead.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
                tvIsRead.setText("已作答");
                if (functionView != null) {
                    ((ImageView) functionView.findViewById(R.id.speech_cb_play))
                            .setImageResource(R.drawable.question_spoke_reply);
                    functionView.findViewById(R.id.speech_cb_play).setClickable(true);
                }
                // Each accepted result triggers an upload attempt; uploadOss itself decides
                // whether every option is ready.
                uploadOss();
            }
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onError(int i, String s) {
            // On an engine error the replay button and record animation are restored, the flag is
            // cleared, and the engine's message is shown.
            if (functionPlayCb != null) {
                functionPlayCb.setEnabled(true);
            }
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            isEvaluatoring = false;
            showToast(s);
        }
    };
    /**
     * Sum of raw overall percentages across options. It is rebuilt in each upload callback and
     * averaged over the option count to decide pass or fail.
     */
    private float totalScore = 0.0F;

    /**
     * Packs the page position and question into the fragment arguments.
     */
    public static NewBaseQuestionFragment newFragment(int mPosition, QuestionItem mQuestionItem) {
        NewSpokenImitateFragment fragment = new NewSpokenImitateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", mPosition);
        bundle.putParcelable("question", mQuestionItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Each first show starts from a fresh player, a fresh engine and an emptied recording
        // folder, so recordings of an earlier question are not replayed or uploaded.
        isPlaySysAudio = false;
        isEvaluatoring = false;
        isPlayReply = false;
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());
        FileHelper.deleteDirAllFile(speechSavePath);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) optionFlexBox.getLayoutParams();
        lp.setMargins(0, Utils.dip2px(mActivity, 10), 0, Utils.dip2px(mActivity, 10));

        optionFlexBox.setLayoutParams(lp);

        // While the question box has not been measured, initQuestion is deferred with post so it
        // runs after a layout pass.
        if (questionFlexBox.getMeasuredWidth() == 0) {
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
        } else {
            initQuestion();
        }

    }

    private void initQuestion() {
        if (mQuestionItem == null) return;

        // Finished means a saved user answer or a check result already exists.
        isFinish = !TextUtils.isEmpty(mQuestionItem.getUserAnswer()) || !TextUtils.isEmpty(mTf);
        // A saved answer seeds mResult so that replay and showUserAnswer can read it.
        if (TextUtils.isEmpty(mResult) && !TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
            mResult = mQuestionItem.getUserAnswer();
        }

        // Caption audio auto-plays only for an unfinished question.
        mQuestionItem.setAutoPlayCaptionMp3(!isFinish);

        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(),
                mQuestionItem.getCaptionMp3());

        // In continue-answer mode no countdown runs; initOptions attaches the panel at once
        // instead.
        if (!mQuestionItem.isContinueAnswer()) {
            // Example with read time 5: the label shows the read prompt with 5S, delayedTime waits
            // 3 s, a 5 s countdown follows, then startAnswer hides the label.
            if (!isFinish && mQuestionItem.getReadTime() != 0) {
                layoutHeader.setVisibility(View.VISIBLE);
                readView = createViewById(R.layout.new_question_caption_time_item);

                timeView = readView.findViewById(R.id.tv_read_time);
                timeView.setVisibility(View.VISIBLE);
                timeView.setText("请阅读题目" + mQuestionItem.getReadTime() + "S");
                layoutHeader.addView(readView);
                delayedTime();
            } else if (mQuestionItem.getReadTime() == 0) {

                // With a read time of 0, answering starts after a fixed 3 s, even when the
                // question is already finished.
                readCountDownTimer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        startAnswer(null);
                    }
                }.start();
            }
        }

        // The score header shows the saved score, and an explanation video entry when allowed.
        if (isShowUserScore()) {
            layoutHeader.setVisibility(View.VISIBLE);
            View scoreView = createViewById(R.layout.new_question_caption_time_item);
            View flVideoExplain = scoreView.findViewById(R.id.fl_video_explain);
            String videoPath = mQuestionItem.getAnalyzeFile();
            // The video entry shows only for an .mp4 analysis file, when isFromStaTest is false,
            // and for a user who is neither teacher nor VIP.
            flVideoExplain.setVisibility(
                    !TextUtils.isEmpty(videoPath) && videoPath.endsWith(".mp4")
                            && !mQuestionItem.isFromStaTest() && !Common.isTeacherOrVip() ? View.VISIBLE
                            : View.GONE);

            TextView tvTime = scoreView.findViewById(R.id.tv_read_time);
            tvTime.setVisibility(View.VISIBLE);
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                tvTime.setVisibility(View.GONE);
            }
            tvTime.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvTime.setBackgroundResource(R.drawable.new_question_caption_score_bg);

            String userScore = mQuestionItem.getAnswerScore();
            // A score with a fraction prints as it is, and a whole score prints without the .0, so
            // 7.5 shows as 7.5 and 8.0 shows as 8. A missing or non-numeric score shows 0.
            if (!TextUtils.isEmpty(userScore) && Utils.isAnyNumeric2(userScore)) {
                double uScore = Double.parseDouble(userScore);
                if (Utils.isContainDecimal(uScore)) {
                    tvTime.setText("得分  " + uScore + "分");
                } else {
                    tvTime.setText("得分  " + (int) uScore + "分");
                }
            } else {
                tvTime.setText("得分  " + 0 + "分");
            }

            layoutHeader.addView(scoreView);
        }

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if (mQuestionItem.getViewItemList() != null
                && !mQuestionItem.getViewItemList().isEmpty()) {

            // The box stays invisible until its justification is chosen below, so it is never
            // shown before alignment is set.
            questionFlexBox.setVisibility(View.INVISIBLE);

            // Counts the child items of view type 0; that count is subtracted from the flex line
            // count below.
            int line = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    line++;
                }
                addChildView(questionFlexBox,
                        mQuestionItem.getViewItemList().get(i).getViewType(),
                        mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            int l = line;
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    // Runs 500 ms later, once layout has produced flex lines. The text is centered
                    // when lines minus that count is at most 1, otherwise it aligns to the start;
                    // for example, 3 lines with 2 such items gives 1, so it is centered.
                    if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size() - l <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();

            onRemoveLineSpace(questionFlexBox);
        }

        //只是有音频和图片的题目
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(),
                    mQuestionItem.getTitleMp3());
        }

        //只有图片的题目
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // The player and engine are set up before the options, so a panel attached in
        // continue-answer mode can be used at once.
        audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        EvalEngineMgr.getInstance().initEngine(getContext());
        initOptions();

        initQuestionFinish();

        // With no check result and no teacher view, saved answers are shown as answered or
        // not-answered labels. Otherwise the question is treated as submitted and checked
        // immediately.
        if (TextUtils.isEmpty(mTf) && !mQuestionItem.isTeacherLookQuestion()) {
            if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
                showUserAnswer();
            } else if (mQuestionItem.isTeacherCheck()) {
                addTecCheckAnalysisView(false, null, null, null);
            }
        } else {
            isSubmit = true;
            onCheckQuestion(false, null);
            showAnalysisBtn();
        }
    }

    /**
     * Rebuilds per-option results from mResult. Each entry is points!!!audio, and entries are
     * joined by semicolons in option order.
     */
    private void showUserAnswer() {
        List<String> uRens = new ArrayList<>();
        List<String> mp3List = new ArrayList<>();
        if (!TextUtils.isEmpty(mResult)) {
            String[] strings = mResult.split(";");
            for (String temp : strings) {
                String[] strings1 = temp.split("!!!");
                uRens.add(strings1[0]);
                // An empty entry (an option saved without a result) keeps its place in both lists.
                mp3List.add(strings1.length > 1 ? strings1[1] : null);
            }
        }
        // Points per option; stored points are turned back into a percentage overall. For example,
        // score value 10 over 2 options gives 5, so a stored 3.5 becomes 3.5*100/5 = 70.
        double score = mQuestionItem.getScoreVal() / options.size();
        for (int i = 0; i < options.size(); i++) {
            OptionViewItem item = options.get(i);
            SpeechResult speechResult = new SpeechResult();
            if (i < uRens.size() && Utils.isAnyNumeric2(uRens.get(i))) {
                // A missing or non-numeric entry leaves the overall at its default, which the
                // label below treats as not answered when it truncates to 0.
                speechResult.setOverall((int) (Double.parseDouble(uRens.get(i)) * 100 / score));
            }
            if (i < mp3List.size()) {
                speechResult.setUserMp3(mp3List.get(i));
            }
            item.setSpeechResult(speechResult);
            ((TextView) options.get(i).getView().findViewById(R.id.speech_content)).setText(
                    options.get(i).getItem().getQuestionOptionChildItem().getContent());
            // Answer display: the text is plain and the recite icon is hidden.
            options.get(i).getView().findViewById(R.id.speech_content).setBackgroundResource(R
                    .color.transparent);
            options.get(i).getView().findViewById(R.id.speech_recite_iv).setVisibility(View.GONE);

            int rate = item.getSpeechResult() != null
                    ? (int) item.getSpeechResult().getOverall()
                    : 0;
            TextView tvIsRead;
            tvIsRead = options.get(i).getView().findViewById(R.id.tv_isRead);
            tvIsRead.setVisibility(View.VISIBLE);
            // Only an overall that truncates to exactly 0 shows the not-answered label.
            if (rate == 0) {
                tvIsRead.setText("未作答");
                tvIsRead.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            } else {
                tvIsRead.setText("已作答");
                tvIsRead.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
            }
        }
    }

    /**
     * Waits 3 s so the read prompt is seen before the per-second countdown starts.
     */
    private void delayedTime() {
        //请阅读题目
        readCountDownTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                startCountDown(mQuestionItem.getReadTime(), timeView);
            }
        }.start();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();

        // Returning to an unfinished question that has a read time restarts the 3 s wait and the
        // countdown, because onUserInvisible cancelled both timers.
        if (!isFinish && mQuestionItem != null && mQuestionItem.getReadTime() != 0) {
            if (readView == null) {
                readView = createViewById(R.layout.new_question_caption_time_item);
                layoutHeader.setVisibility(View.VISIBLE);
                layoutHeader.addView(readView);
            }
            if (timeView == null) {
                timeView = readView.findViewById(R.id.tv_read_time);
                timeView.setVisibility(View.VISIBLE);
            }
            timeView.setText("请阅读题目" + mQuestionItem.getReadTime() + "S");
            delayedTime();
        }

        // Caption audio replays each time an unfinished question becomes visible again.
        if (!isFinish && mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getCaptionMp3())) {
            super.playAudio(mQuestionItem.getCaptionMp3());
        }
    }

    private void startCountDown(int delayedTime, TextView tvTime) {
        // The extra 500 ms offsets integer division. For 5 s the ticks near 5500, 4500, 3500, 2500
        // and 1500 ms show 5 down to 1, then onFinish starts answering.
        countDownTimer = new CountDownTimer((delayedTime * 1000) + 500, 1000) {
            @Override
            public void onTick(long l) {
                int countTime = (int) (l / 1000);
                tvTime.setText("请阅读题目" + countTime + "S");
            }

            @Override
            public void onFinish() {
                startAnswer(tvTime);
            }
        }.start();
    }

    private void startAnswer(TextView view) {
        // Switches to answering: the check, retry and answer-card controls are hidden, and only
        // next is left. view is null when answering starts without a countdown label.
        isStartAnswer = true;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        hideCheckBtn();
        hideAgainBtn();
        hideAnswerCard();
        mQuestionItem.setOnlyShowNext(true);
        showNextBottom();

        // With nothing selected yet, option 0 receives the panel.
        if (mCurrentPosition == -1) {
            hideAnswerCard();
            addFunctionView(options.get(0));
            mCurrentPosition = 0;
        }
    }

    private void initOptions() {
        // Builds an OptionViewItem for each option that has a child item; options without one get
        // no view and no entry.
        options = new ArrayList<>();
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            if (item.getQuestionOptionChildItem() != null) {
                //题目
                View view = addSpokenView(item, (i + 1) + "/", mQuestionItem.getOptionList().size());
                // The tag records the option's source index i.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored before answering starts, and so are taps on the option
                        // that is already selected.
                        if (!isStartAnswer) return;
                        int position = getViewIndex(v);
                        if (position != -1 && mCurrentPosition != position) {
                            //得到options
                            OptionViewItem op = options.get(position);

                            if (op == null) {
                                return;
                            }

                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                            }
                            // The player is paused before this check, so a tap during evaluation
                            // still stops playback but keeps the current selection.
                            if (isEvaluatoring) {
                                showToast("正在答题，请稍后...");
                                return;
                            }
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                            }
                            // The old panel and its control references are torn down before the
                            // new one is attached, so later callbacks find null rather than
                            // detached controls.
                            if (mCurrentPosition != -1) {
                                OptionViewItem optionViewItem = options.get(mCurrentPosition);
                                if (optionViewItem != null) {
                                    ((LinearLayout) optionViewItem.getView()
                                            .findViewById(R.id.function_box)).removeAllViews();
                                    optionViewItem.getView().findViewById(R.id.ll_container)
                                            .setBackgroundResource(R.color.transparent);
                                    TextView tvContent = optionViewItem.getView()
                                            .findViewById(R.id.speech_content);
                                    tvContent.setTextColor(
                                            ContextCompat.getColor(mActivity, R.color.textGray));
                                    tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                                    functionSpeechCpw = null;
                                    seekBar = null;
                                    functionSpeechCb = null;
                                    functionEvaluationCb = null;
                                    functionPlayCb = null;
                                    mCurrentPosition = -1;
                                }
                            }

                            addFunctionView(op);
                            mCurrentPosition = position;
                        }
                    }
                });

                OptionViewItem mOpItem = new OptionViewItem();
                mOpItem.setItem(item);
                mOpItem.setView(view);

                options.add(mOpItem);

                // In continue-answer mode the first option built gets the panel at once.
                // mCurrentPosition is then 0, so later iterations skip this block.
                if (mCurrentPosition == -1 && mQuestionItem.isContinueAnswer()) {
                    isStartAnswer = true;
                    addFunctionView(options.get(options.size() - 1));
                    mCurrentPosition = 0;
                }
            }
        }
    }

    /**
     * 添加选项并且设置内容
     */
    private View addSpokenView(QuestionOptionItem questionOptionItem, String sort, int totalIndex) {
        // The sort label reads position/total, such as 2/5. The translation is HTML and appears
        // only when non-empty, and the score box stays hidden until onCheckQuestion.
        View optionView = createViewById(R.layout.new_question_spoken_item);
        TextView tvSort = optionView.findViewById(R.id.tv_sort);
        tvSort.setText(sort + totalIndex);
        TextView tvContent = optionView.findViewById(R.id.speech_content);
        tvContent.setText(questionOptionItem.getQuestionOptionChildItem().getContent());

        TextView tvTranslation = optionView.findViewById(R.id.speech_translation);
        tvTranslation.setText(Utils.fromHtml(
                questionOptionItem.getQuestionOptionChildItem().getTranslation()));
        if (!TextUtils.isEmpty(questionOptionItem.getQuestionOptionChildItem().getTranslation())) {
            tvTranslation.setVisibility(View.VISIBLE);
        }
        optionView.findViewById(R.id.score_box).setVisibility(View.GONE);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(optionView, lp);
        return optionView;
    }

    /**
     * Highlights the option and inflates its panel (reference audio, record, replay, progress). It
     * wires the listeners, stores the controls in the function fields and returns the panel.
     */
    private View addFunctionView(OptionViewItem op) {

        op.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.white);
        TextView tvContent = op.getView().findViewById(R.id.speech_content);
        tvContent.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
        tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        View functionView = createViewById(R.layout.new_question_spoken_function_item);

        mRecordBtn = functionView.findViewById(R.id.record_btn);

        // Reference-audio controls appear only when the option has content audio and isFromAloud
        // is false.
        if (!TextUtils.isEmpty(op.getItem().getQuestionOptionChildItem().getContentAudio())) {
            functionView.findViewById(R.id.ll_sys_audio)
                    .setVisibility(isFromAloud ? View.GONE : View.VISIBLE);
        } else {
            functionView.findViewById(R.id.ll_sys_audio).setVisibility(View.GONE);
        }
        // When opened from a report, the progress and play rows are hidden.
        functionView.findViewById(R.id.ll_seek)
                .setVisibility(mQuestionItem.isFromReport() ? View.GONE : View.VISIBLE);

        functionView.findViewById(R.id.speech_play_box)
                .setVisibility(mQuestionItem.isFromReport() ? View.GONE : View.VISIBLE);
        seekBar = functionView.findViewById(R.id.seekbar);
        seekBar.setClickable(false);
        seekBar.setEnabled(false);
        TextView tvTime = functionView.findViewById(R.id.tv_time);
        // Answer time is in milliseconds: 15000 shows 15S and sets the bar's max to 15.
        tvTime.setText(
                op.getItem().getQuestionOptionChildItem().getAnswerTime() / 1000 + "S");
        seekBar.setMax(op.getItem().getQuestionOptionChildItem().getAnswerTime() / 1000);

        functionView.findViewById(R.id.speech_cb_speech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionSpeechCb = (CheckBox) v;
                playSysAudio();
            }
        });

        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recording needs the microphone permission and a network connection; a missing
                // one shows a message and stops here.
                if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                    showToast("请打开麦克风录音权限！");
                    return;
                }

                if (!Utils.isNetworkAvailable(mActivity)) {
                    showToast("网络连接失败，请检查后重新再试。");
                    return;
                }

                // A second tap during evaluation stops the engine instead of starting a new
                // recording.
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                    return;
                }

                // After a real submit, recording is locked; after a save-only submit it is still
                // allowed.
                if (isSubmit && !isOnlySaveAnswer) return;

                if (mRecordBtn != null) {
                    mRecordBtn.onToggleRecordingAnim(true);
                }
                // Before recording, every other playback is paused and only the next button is
                // left, so audio does not overlap the microphone input.
                hideCheckBtn();
                hideAgainBtn();
                hideAnswerCard();
                pause();
                mQuestionItem.setOnlyShowNext(true);
                showNextBottom();
                if (mTitleAudioPlayer != null) {
                    mTitleAudioPlayer.pause();
                }
                if (functionSpeechCb != null) {
                    functionSpeechCb.setChecked(false);
                }
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }

                OptionViewItem op = options.get(mCurrentPosition);

                if (op == null) {
                    return;
                }

                // Path and listener are set again each time because the engine comes from a shared
                // getInstance.
                EvalEngineMgr.getInstance().initEngine(getContext());

                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);

                if (!isEvaluatoring) {
                    // Replay is disabled and the old result cleared before starting, so neither
                    // replay nor an upload can pick up the previous attempt.
                    try {
                        ((ImageView) op.getView().findViewById(R.id.speech_cb_play))
                                .setImageResource(R.drawable.question_spoke_un_reply);
                        op.getView().findViewById(R.id.speech_cb_play).setClickable(false);
                        op.setSpeechResult(null);
                        isEvaluatoring = true;
                        int time = op.getItem().getQuestionOptionChildItem().getAnswerTime();
                        // Answer times above 50000 ms use the start call that takes a string key,
                        // and shorter ones use the call that takes a number. Both pass the option
                        // id, which getEvaluatorPath later uses to find the recording.
                        if (time > 50000) {
                            EvalEngineMgr.getInstance().startEvaluator("en.pred.score",
                                    op.getItem().getId(),
                                    op.getItem().getQuestionOptionChildItem().getContent(),
                                    "",
                                    time);
                        } else {
                            String content = op.getItem().getQuestionOptionChildItem().getContent();
                            EvalEngineMgr.getInstance().startEvaluator(2,
                                    op.getItem().getId(),
                                    content,
                                    "",
                                    time);
                        }
                    } catch (Exception e) {
                        // A failed start clears the flag so the button can be used again.
                        isEvaluatoring = false;
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            }
        });

        functionView.findViewById(R.id.speech_cb_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay needs a selected option.
                if (mCurrentPosition == -1) return;
                OptionViewItem op = options.get(mCurrentPosition);

                if (op == null) {
                    return;
                }

                if (isPlaySysAudio) {
                    showToast("正在播放原音，请稍后...");
                    return;
                }

                isPlaySysAudio = false;
                isPlayReply = true;

                functionPlayCb = (ImageView) v;

                if (replayAnimation != null ) {
                    replayAnimation.pauseAnimation();
                    replayAnimation.release();
                    replayAnimation = null;
                }

                // Lookup order: first the local recording for this option id; then the saved
                // answer entry at this position, whose audio part, or whole entry when there is no
                // !!!, goes through Common.getOssUrl and must end in .mp3 or .wav; failing both, a
                // prompt to evaluate first.
                if (FileHelper.fileIsExists(
                        EvalEngineMgr.getInstance().getEvaluatorPath(op.getItem().getId()))) {
                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb,
                            R.drawable.chinese_recita_replay_anim, true);
                    playImAudio(EvalEngineMgr.getInstance().getEvaluatorPath(op.getItem().getId()));
                } else if (!TextUtils.isEmpty(mResult)) {
                    String[] mResultTemp = mResult.split(";");
                    // Example: mResult 3.5!!!a.mp3;;4.0!!!c.mp3 at position 1 gives an empty
                    // entry, so nothing plays and no message appears.
                    if (mCurrentPosition < mResultTemp.length) {
                        String result = mResultTemp[mCurrentPosition];

                        if (!TextUtils.isEmpty(result)) {
                            String[] mArr = result.split("!!!");
                            if (mArr.length > 1) {
                                String audioUrl = Common.getOssUrl(mArr[1]);
                                if (!TextUtils.isEmpty(audioUrl) && (audioUrl.endsWith(".mp3") || audioUrl.endsWith(".wav"))) {
                                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb,
                                            R.drawable.chinese_recita_replay_anim, true);
                                    playImAudio(Common.getOssUrl(mArr[1]));
                                } else {
                                    showToast("由于网络异常，音频上传失败，无法播放！");
                                }
                            } else {
                                String audioUrl = Common.getOssUrl(mArr[0]);
                                if (!TextUtils.isEmpty(audioUrl) && (audioUrl.endsWith(".mp3") || audioUrl.endsWith(".wav"))) {
                                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb,
                                            R.drawable.chinese_recita_replay_anim, true);
                                    playImAudio(Common.getOssUrl(mArr[0]));
                                } else {
                                    showToast("由于网络异常，音频上传失败，无法播放！");
                                }
                            }
                        }
                    }
                } else {
                    showToast("请先评测~");
                }
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout) op.getView().findViewById(R.id.function_box)).addView(functionView, lp);
        // The function fields now point at this panel's controls.
        functionSpeechCpw = functionView.findViewById(R.id.speech_btn_speech);
        functionSpeechCb = functionView.findViewById(R.id.speech_cb_speech);
        functionSpeechCpw.setProgressColor(
                ContextCompat.getColor(mActivity, R.color.colorPrimary));
        functionSpeechCpw.setmCircleLineStrokeWidth(10);
        functionSpeechCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));

        FitUtils.setWidthAndHeight(functionView.findViewById(R.id.play_sys_box), 60, 60);
        FitUtils.setWidthAndHeight(functionView.findViewById(R.id.speech_cb_speech), 48, 48);
        functionEvaluationCb = functionView.findViewById(R.id.record_layout);
        FitUtils.setWidthAndHeight(functionView.findViewById(R.id.fl_replay_box), 60, 60);
        functionPlayCb = functionView.findViewById(R.id.speech_cb_play);
        functionPlayCb.setClickable(false);

        FitUtils.setWidthAndHeight(functionPlayCb, 48, 48);

        // Replay starts enabled when this option has a result or any saved answer exists.
        if (op.getSpeechResult() != null || !TextUtils.isEmpty(mResult)) {
            ((ImageView) functionView.findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_reply);
            functionView.findViewById(R.id.speech_cb_play).setClickable(true);
        }

        // After submit, recording and progress controls are hidden, and only replay remains.
        if (isSubmit) {
            functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
            functionView.findViewById(R.id.ll_seek).setVisibility(View.GONE);
        }
        // The field keeps the latest panel; onResult and onCheckQuestion look up its controls.
        this.functionView = functionView;
        return functionView;
    }

    private void playSysAudio() {

        // Plays the option's reference audio through playImAudio after refusing during evaluation
        // or replay, and unchecks the checkbox on refusal. functionSpeechCb is set by the click
        // listener before this runs.
        if (mTitleAudioPlayer != null && mTitleAudioPlayer.isPlaying()) {
            mTitleAudioPlayer.pause();
        }
        if (isEvaluatoring) {
            showToast("正在答题，请稍后...");
            functionSpeechCb.setChecked(false);
            return;
        }
        if (isPlayReply) {
            showToast("正在播放回放，请稍后...");
            functionSpeechCb.setChecked(false);
            return;
        }

        if (mCurrentPosition == -1) return;
        OptionViewItem op = options.get(mCurrentPosition);

        if (op == null) {
            return;
        }

        if (TextUtils.isEmpty(op.getItem().getQuestionOptionChildItem().getContentAudio())) {
            showToast("未找到音频");
            return;
        }
        // The reference-audio flag is set and the replay flag cleared, making the two kinds of
        // playback exclusive.
        isPlaySysAudio = true;
        isPlayReply = false;
        playImAudio(op.getItem().getQuestionOptionChildItem().getContentAudio());
    }

    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * 提交答案
     */
    @Override
    protected void onCheckQuestion(boolean isOnlySaveAnswer, OnUploadListener onUploadListener) {
        // Kept so the record button knows whether a save-only submit happened.
        this.isOnlySaveAnswer = isOnlySaveAnswer;
        if (options == null || mQuestionItem == null) return;
        if (Common.isTeacherOrVip()) {
            if (ivClose != null) {
                ivClose.setVisibility(View.GONE);
            }
        }
        // A check result without saved answer data only marks the question submitted.
        if (!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult)) {
            isSubmit = true;
            return;
        }
        if (!isOnlySaveAnswer) {
            isSubmit = true;

            List<String> uRens = new ArrayList<>();

            if (!TextUtils.isEmpty(mResult)) {
                // Only the points before !!! are needed for scoring here.
                String[] strings = mResult.split(";");
                for (String temp : strings) {
                    String[] strings1 = temp.split("!!!");
                    uRens.add(strings1[0]);
                }
            }

            double score = mQuestionItem.getScoreVal() / options.size();

            float totalScore = 0;
            for (int i = 0; i < options.size(); i++) {
                OptionViewItem item = options.get(i);

                // With no saved answer, options that were never evaluated are skipped and keep
                // their score box hidden.
                if (item.getSpeechResult() == null && uRens.size() == 0) {
                    continue;
                }

                // Saved answers replace live results, turning points back into percentages as in
                // showUserAnswer.
                if (i < uRens.size()) {
                    SpeechResult speechResult = new SpeechResult();
                    if (Utils.isAnyNumeric2(uRens.get(i))) {
                        speechResult.setOverall(
                                (int) (Double.parseDouble(uRens.get(i)) * 100 / score));
                    }
                    item.setSpeechResult(speechResult);
                }

                if (item.getSpeechResult() != null) {
                    totalScore = totalScore + item.getSpeechResult().getOverall();
                }

                // Without saved data the sentence is colored from the live result; with saved data
                // it shows as plain text.
                if (TextUtils.isEmpty(mResult)) {
                    String temp = options.get(i).getItem().getQuestionOptionChildItem().getContent();
                    ((TextView) options.get(i).getView().findViewById(R.id.speech_content)).setText(
                            Utils.fromHtml(MySpeech.createColorText(mActivity,
                                    temp.replace("\n", "<br>"), options.get(i).getSpeechResult())));
                } else {
                    ((TextView) options.get(i).getView().findViewById(R.id.speech_content)).setText(
                            options.get(i).getItem().getQuestionOptionChildItem().getContent());
                }
                options.get(i).getView().findViewById(R.id.speech_content).setBackgroundResource(R
                        .color.transparent);

                options.get(i).getView().findViewById(R.id.speech_recite_iv).setVisibility(View.GONE);

                int rate = item.getSpeechResult() != null
                        ? (int) item.getSpeechResult().getOverall()
                        : 0;

                ImageView iv_star_2 = options.get(i).getView().findViewById(R.id.iv_star_2);
                ImageView iv_star_3 = options.get(i).getView().findViewById(R.id.iv_star_3);
                // Bands below 60, 60-69, 70-79, 80-89 and 90 and up set the two star images; for
                // example, rate 75 gives star1 to the second image and star2 to the third.
                if (rate < 60) {
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_star2);
                    iv_star_3.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (rate < 70) {
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_half_star);
                    iv_star_3.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (rate < 80) {
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_star1);
                    iv_star_3.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (rate < 90) {
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_star1);
                    iv_star_3.setImageResource(R.drawable.question_spoke_score_half_star);
                } else {
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_star1);
                    iv_star_3.setImageResource(R.drawable.question_spoke_score_star1);
                }

                options.get(i).getView().findViewById(R.id.score_box).setVisibility(View.VISIBLE);
                options.get(i).getView().findViewById(R.id.score_box).setTag(i);
            }

            // A pass needs an average overall of at least 60, and options without a result still
            // count in the divisor. For example, overalls 70 and 50 average 60, which passes, and
            // 60 is stored as the rate.
            userAnswerRight = isRight(totalScore / options.size());
            mQuestionItem.setTfRate((int) (totalScore / options.size()));

            if (functionView != null) {
                functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
            }

            // Marks the question answered and right or wrong, then notifies the host view and the
            // upload listener.
            mQuestionItem.setRightAnswer(mRightAnswerStr);
            mQuestionItem.setAnswer(true);
            mQuestionItem.setRight(userAnswerRight);

            if (iQuestionView != null) {
                iQuestionView.checkQuestion(mPosition);
            }
            if (onUploadListener != null) {
                onUploadListener.onUploadEnd();
            }

            showAnswerCard();
            showNextBottom();
            hideCheckBtn();
        } else {
            // Save-only: there is no scoring and no UI change, only the completion callback.
            if (onUploadListener != null) {
                onUploadListener.onUploadEnd();
            }
        }
    }

    /**
     * 播放回放的音频/系统音频
     */
    public void playImAudio(String path) {
        // No playback starts while the engine is evaluating.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            showToast("答题中，请稍后...");
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        // With no network, only a local file is played. Otherwise the replay animation is paused
        // so it does not keep running.
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            // Without a network connection only a local file is played; otherwise the message is
            // shown and the animation is paused.
            showToast("请连接网络");
            if (replayAnimation != null ) {
                replayAnimation.pauseAnimation();
            }
        } else {
            // First use sets the path and plays after 200 ms. The same path toggles between pause
            // and play, and a new path pauses, reloads and plays after 200 ms.
            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                audioPlayer.setPath(path);

                CountDownTimer timer = new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        audioPlayer.play();
                    }
                };
                timer.start();

            } else {
                if (audioPlayer.getPlayPath().equals(path)) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                } else {
                    audioPlayer.pause();
                    //音频路径改变的时候加载音频
                    audioPlayer.setPath(path);

                    CountDownTimer timer = new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            audioPlayer.play();
                        }
                    };
                    timer.start();
                }
            }
        }
    }

    /**
     * OSS 上传
     */
    private void uploadOss() {
        // The answer id is cleared before each upload attempt.
        mUserAnswerId = "";
        ArrayList<String> locAudios = new ArrayList<>();
        // Each option that has a result and a non-empty local recording gets that path as its
        // userMp3 and is queued for upload.
        for (int i = 0; i < options.size(); i++) {
            String audioPath = EvalEngineMgr.getInstance()
                    .getEvaluatorPath(options.get(i).getItem().getId());

            SpeechResult result = options.get(i).getSpeechResult();
            if (result != null) {
                if (FileHelper.getFileSize(new File(audioPath)) != 0) {
                    result.setUserMp3(audioPath);
                    locAudios.add(audioPath);
                }
            }

            // Any option without a recording ends the upload when there is no saved answer, so the
            // first upload waits until every option has been recorded.
            if (FileHelper.getFileSize(new File(audioPath)) == 0 && TextUtils.isEmpty(mResult)) {
                return;
            }
        }

        // Nothing is uploaded when no option has both a result and a recording.
        if (locAudios.isEmpty()) return;
        // Reset before the callback; if the upload reports failures it stays 0, and the question
        // is then stored as not right.
        totalScore = 0;
        uploadAnswer(locAudios, 2, (isSuccess, map, failList) -> {
            StringBuilder scores = new StringBuilder();
            double qScore = 0;
            if (failList == null || failList.size() == 0) {
                // Map keys are the local paths that were sent; each matching result has its
                // userMp3 replaced by the mapped value.
                for (String key : map.keySet()) {
                    for (int i = 0; i < options.size(); i++) {
                        SpeechResult result = options.get(i).getSpeechResult();
                        if (result == null) {
                            continue;
                        }
                        if (key.equals(result.getUserMp3())) {
                            result.setUserMp3(map.get(key));
                            break;
                        }
                    }
                }

                StringBuilder userAnswer = new StringBuilder();
                double score = mQuestionItem.getScoreVal() / options.size();
                double temp1;
                SpeechResult result;
                for (int i = 0; i < options.size(); i++) {
                    result = options.get(i).getSpeechResult();
                    // A result-less option still takes a separator unless it is last, so positions
                    // stay aligned with options.
                    if (result == null) {
                        if (i < options.size() - 1) {
                            userAnswer.append(";");
                        }
                        continue;
                    }

                    totalScore = totalScore + result.getOverall();

                    double sc = result.getOverall();

                    // Overall to points by bands: 30 or less gives 0, under 60 half, under 80 70%,
                    // under 85 85%, under 90 90%, under 95 95%, otherwise full. For example, 5
                    // points per option and overall 72 give 3.5.
                    if (sc <= 30) {
                        temp1 = 0;
                    } else if (sc < 60) {
                        temp1 = score * 0.5;
                    } else if (sc < 80) {
                        temp1 = score * 0.7;
                    } else if (sc < 85) {
                        temp1 = score * 0.85;
                    } else if (sc < 90) {
                        temp1 = score * 0.9;
                    } else if (sc < 95) {
                        temp1 = score * 0.95;
                    } else {
                        temp1 = score;
                    }
                    // The #.0 pattern with US symbols keeps one decimal with a dot whatever the
                    // device locale, so Double.valueOf can parse it back.
                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                    double k = Double.valueOf(df.format(temp1));
                    qScore = qScore + k;
                    scores.append(k).append("#@");
                    // Entries are points!!!audio joined by ;. For example, three options with a
                    // missing middle one give 3.5!!!a;;4.0!!!c.
                    if (i == options.size() - 1) {
                        userAnswer.append(k)
                                .append("!!!")
                                .append(result.getUserMp3());
                    } else {
                        userAnswer.append(k)
                                .append("!!!")
                                .append(result.getUserMp3())
                                .append(";");
                    }
                }
                // The base answer string is cleared before the new answer is added.
                mUserAnswerStr = "";
                addUserAnswer(userAnswer.toString(), userAnswer.toString());
            }
            if (mQuestionItem.isShowCheckBtn()) {
                showCheckBtn();
            }
            // Runs even when the upload failed; in that case qScore is 0 and the per-option score
            // string is empty.
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            mQuestionItem.setRight(userAnswerRight = isRight(totalScore / options.size()));
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            mQuestionItem.setQsScore(Double.valueOf(df.format(qScore)));
            mQuestionItem.setQaAnswerScores(scores.toString());
            // Marks the question finished and allows answering again by dropping next-only mode.
            isFinish = true;
            if (mQuestionItem.isOnlyShowNext()) {
                //允许再次答题
                mQuestionItem.setOnlyShowNext(false);
            }
            showAnswerCard();
            showNextBottom();
        });
    }

    /**
     * 合格
     */
    private boolean isRight(float totalScore) {
        // Passing threshold is an average overall of 60 or more.
        if (totalScore >= 60.0F) {
            return true;
        }
        return false;
    }

    @Override
    protected void onUserInvisible() {
        // Leaving the page pauses playback, stops any evaluation, resets the bar and cancels both
        // timers; onUserVisible restarts the countdown when needed.
        super.onUserInvisible();
        //暂停音频
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;
        if(seekBar !=null){
            seekBar.setProgress(0);
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(readCountDownTimer != null){
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
        // Once finished, the read label is hidden so it does not reappear on return.
        if(isFinish && timeView!=null){
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        // On becoming visible, this page re-registers its recording path and listener with the
        // shared engine before resuming it.
        if (isVisibleToUser) {
            if(!TextUtils.isEmpty(speechSavePath)){
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }

            if(speechListener !=null){
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            }
            EvalEngineMgr.getInstance().onResume("english","NewSpokenImitateFragment",false);
        }
    }

    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {

    }

    @Override
    protected void detoryViewAndThing() {
        // Releases the player, engine, animation and both timers.
        super.detoryViewAndThing();

        if (audioPlayer != null) {
            audioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();

        if (replayAnimation != null ) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(readCountDownTimer != null){
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
    }
}
