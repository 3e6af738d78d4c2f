/*
 * Runs a timed read-aloud exercise. The question is shown with a reading countdown, then an
 * answering countdown during which each sentence row is recorded, scored by the speech evaluation
 * engine and uploaded in turn. After layout, initQuestion builds the header and one row per
 * option. When reading time ends, the first row gets the record button. Each evaluator result
 * flows through speechListener into uploadOss, which turns the engine's overall score into a share
 * of the question's points, stores it in the two score maps and activates the next row. The end of
 * the answering countdown, or the upload of the last row, switches to the finished state, and
 * onCheckQuestion later totals the maps into the question item.
 */
package com.evrovo.book.knowledge;

import android.Manifest;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.RecordButton;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class NewSpokenQuestionAloudFragment extends NewBaseQuestionFragment {

    /**
     * Single timer reused for both the reading and the answering countdowns; startCountDown
     * replaces it, and it is cancelled when the page is hidden or destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set when the answering countdown ends while an evaluation is still running, so the result or
     * error callback that follows calls showAllResult instead of waiting for another recording.
     */
    private boolean timeIsOver = false;
    private TextView timeView;
    /**
     * Seconds left in the answering phase, written only by the answering countdown's ticks; it
     * stays 0 until that countdown starts, and the record button refuses to start a recording
     * while it is 0.
     */
    private int answerTime;
    /**
     * True once the question has a stored answer or a grade, or once the last row is uploaded or
     * time runs out; it suppresses the reading countdown and caption auto-play and stops
     * auto-advance to the next row.
     */
    private boolean isFinish;
    private ImageView ivReplay;
    private FrameAnimation replayAnimation;
    private RecordButton mRecordBtn;
    private View functionView;
    /**
     * Three-second delay timer that runs before the reading countdown; kept in a field so it can
     * be cancelled.
     */
    private CountDownTimer readCountDownTimer;
    /**
     * Marks that the next addFunctionView call is activating the first row after reading time, the
     * only case in which the scroll view is moved to bring the row into sight.
     */
    private boolean startFirstQuestion;
    /**
     * True from the moment the evaluator is started until its result or error arrives; while set,
     * the record button stops the evaluator instead of starting a new one and startNext refuses to
     * switch rows.
     */
    private boolean isEvaluatoring = false;
    private AudioPlayer audioPlayer;
    //阅读题目倒计时
    private View readView;
    /**
     * For users who are not teacher or VIP this is always true; otherwise it follows the question
     * item, and it gates the reading countdown and caption auto-play.
     */
    private boolean isTeacherAnswer;
    /**
     * Rounded points keyed by row index; onCheckQuestion sums all values into the question's
     * score.
     */
    private final HashMap<Integer, Double> qsScoreMap = new LinkedHashMap<Integer, Double>();//每题得分
    private final HashMap<Integer, String> qaAnswerScoresMap = new LinkedHashMap<Integer, String>();//每题得分
    /**
     * Row index whose recording has already been stored and uploaded; a later evaluator result for
     * the same row neither replaces its speech result nor uploads again, and only advances.
     */
    private int uploadPosition = -1;

    public static NewBaseQuestionFragment newFragment(int position, QuestionItem mQuestionItem) {
        NewSpokenQuestionAloudFragment fragment = new NewSpokenQuestionAloudFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", mQuestionItem);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
    }

    /**
     * On first display, resets any evaluation left running, recreates the engine and empties the
     * recording folder so files from earlier attempts cannot be picked up as this question's
     * recordings, then sets the option list margins and builds the question.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        isEvaluatoring = false;
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());
        FileHelper.deleteDirAllFile(speechSavePath);

        LinearLayout.LayoutParams mlayoutParams = (LinearLayout.LayoutParams) optionFlexBox.getLayoutParams();
        mlayoutParams.setMargins(0, Utils.dip2px(mActivity, 10), 0, Utils.dip2px(mActivity, 10));
        optionFlexBox.setLayoutParams(mlayoutParams);

        // A measured width of 0 means the flexbox has not been laid out yet; initQuestion is then
        // posted so the child views and the later line-count check run after the first layout
        // pass.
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

        // 普通作业页面失去滑动效果
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Builds the whole page from mQuestionItem: decides whether it is already answered, adds the
     * header parts, the question text and the option rows, then shows either the teacher-check
     * view or the graded result; a null item leaves the page empty.
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        // Any stored user answer or a non-empty mTf counts as finished, which suppresses the
        // reading countdown and makes addSpokenView mark each row as answered or unanswered.
        isFinish = !TextUtils.isEmpty(mQuestionItem.getUserAnswer()) || !TextUtils.isEmpty(mTf);
        if (TextUtils.isEmpty(mResult) && !TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
            mResult = mQuestionItem.getUserAnswer();
        }

        // A reading time of 0 is replaced by 5 seconds, so once this line has run the readTime !=
        // 0 test below holds for every unanswered question.
        if (mQuestionItem.getReadTime() == 0) {
            mQuestionItem.setReadTime(5);
        }
        isTeacherAnswer = Common.isTeacherOrVip() ? mQuestionItem.isTeacherAnswer() : true;
        mQuestionItem.setAutoPlayCaptionMp3(!isFinish && isTeacherAnswer);
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3(), new OnPlayListener() {
            @Override
            public void onPause() {

            }

            @Override
            public void onComplete() {

            }
        });
        // Only an unanswered question shown to an answering user gets the reading countdown; the
        // header view created here is reused by onUserVisible.
        if (!isFinish && mQuestionItem.getReadTime() != 0 && isTeacherAnswer) {
            layoutHeader.setVisibility(View.VISIBLE);
            readView = createViewById(R.layout.new_question_caption_time_item);
            timeView = readView.findViewById(R.id.tv_read_time);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("请阅读题目" + mQuestionItem.getReadTime() + "S");
            layoutHeader.addView(readView);
            delayedTime();
        }

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.INVISIBLE);
            // Counts the items whose view type is 0; the count is subtracted from the number of
            // flex lines when choosing the layout below.
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    ++nullLine;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(),
                        mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            // 延后执行，等待布局完成后再判断行数
            final int finalNullLine = nullLine;
            // Waits 500 ms for the flexbox to lay out, keeping it invisible until then. If the
            // flex lines minus the counted items number at most one, one justify mode is used,
            // otherwise another; for example 3 lines with 2 counted items leave 1 and take the
            // first branch.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size() - finalNullLine <= 1) {
                        questionFlexBox.setJustifyContent(2);
                    } else {
                        questionFlexBox.setJustifyContent(0);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
            onRemoveLineSpace(questionFlexBox);
        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        EvalEngineMgr.getInstance().initEngine(getContext());

        initOptions();

        initQuestionFinish();

        // Without a grade and outside the teacher preview, the page stays answerable; otherwise it
        // is marked submitted, onCheckQuestion runs with no listener to mark the question answered
        // and show the controls, and the analysis button appears.
        if (TextUtils.isEmpty(mTf) && !mQuestionItem.isTeacherLookQuestion()) {
            if (mQuestionItem.isTeacherCheck()) {
                addTecCheckAnalysisView(false, null, null, null);
            }
        } else {
            isSubmit = true;
            onCheckQuestion(false, null);
            // 显示答案
            showAnalysisBtn();
        }
    }

    /**
     * Waits three seconds before starting the reading countdown; the ticks are unused, and the
     * timer is cancelled by onUserInvisible and on destroy.
     */
    private void delayedTime() {
        readCountDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startCountDown(mQuestionItem.getReadTime(), timeView, true);
            }
        }.start();
    }

    /**
     * Runs either the reading or the answering countdown on the shared countDownTimer field. When
     * reading ends it chains into the answering countdown with getAloudTime seconds and activates
     * the first row if none is active. When answering ends it either stops a running evaluation,
     * leaving completion to the listener through timeIsOver, or finishes at once with
     * showAllResult.
     */
    private void startCountDown(final int time, final TextView tvTime, final boolean isReadQuestion) {
        timeIsOver = false;
        // The extra 500 ms places each tick about halfway through a second, so truncating
        // millisUntilFinished / 1000 gives whole counts such as 5 at the first tick for a time of
        // 5, and a slightly late tick does not drop a second early.
        countDownTimer = new CountDownTimer(time * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int sec = (int) (millisUntilFinished / 1000);
                if (isReadQuestion) {
                    tvTime.setText("请阅读题目" + sec + "S");
                } else {
                    answerTime = sec;
                    tvTime.setText("请答题" + sec + "S");
                }
            }

            @Override
            public void onFinish() {
                if (isReadQuestion) {
                    hideCheckBtn();
                    hideNextBtn();
                    if (mQuestionItem.getAloudTime() != 0) {
                        startCountDown(mQuestionItem.getAloudTime(), tvTime, false);
                        // -1 means no row is active, so the first row is activated only when
                        // nothing else is.
                        if (mCurrentPosition == -1) {
                            startFirstQuestion = true;
                            hideAnswerCard();
                            addFunctionView(options.get(0));
                            mCurrentPosition = 0;
                        }
                    } else {
                        showToast("朗读时间未设置！");
                    }
                } else {
                    // Stopping a running recording lets the evaluator deliver its result first;
                    // timeIsOver then makes uploadOss or onError call showAllResult.
                    if (isEvaluatoring) {
                        timeIsOver = true;
                        EvalEngineMgr.getInstance().stopEvaluator();
                    } else {
                        showAllResult();
                    }
                }
            }
        }.start();
    }

    /**
     * Switches to the finished state. For an unfinished question, every row without a speech
     * result is recorded as "0#@", labelled unanswered and stripped of its record controls, while
     * rows that have a result keep their entries; then the time display is hidden and the check,
     * next and answer-card controls appear.
     */
    private void showAllResult() {
        if (!isFinish) {
            for (int i = 0; i < options.size(); i++) {
                OptionViewItem optionViewItem = options.get(i);
                if (optionViewItem != null && optionViewItem.getSpeechResult() == null) {
                    qaAnswerScoresMap.put(i, "0#@");
                    TextView tvIsRead = optionViewItem.getView().findViewById(R.id.tv_isRead);
                    tvIsRead.setVisibility(View.VISIBLE);
                    tvIsRead.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                    tvIsRead.setText("未作答");
                    LinearLayout functionBox = optionViewItem.getView().findViewById(R.id.function_box);
                    functionBox.removeAllViews();
                    optionViewItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                    TextView tvName = (TextView) optionViewItem.getView().findViewById(R.id.speech_content);
                    tvName.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mCurrentPosition = -1;
                }
            }
        }
        isFinish = true;
        showCheckBtn();
        showNextBottom();
        showAnswerCard();
        timeView.setVisibility(View.GONE);
    }

    /**
     * 初始化选项视图
     */
    private void initOptions() {
        // Parses the stored answer, shows the graded total when mTf is set, then adds one row per
        // option that has a child item; options therefore holds only those rows and can be shorter
        // than the option list.
        options = new ArrayList<>();

        List<String> scores = new ArrayList<>();
        List<String> replyMp3 = new ArrayList<>();
        double qsScore = 0;
        String content = mQuestionItem.getUserAnswer();
        // A stored answer is a ";"-separated list with one "score!!!audio" entry per option. For
        // example "8.5!!!a.mp3;0!!!" yields scores 8.5 and 0 and one audio path, because splitting
        // "0!!!" drops the trailing empty part. Entries beyond the option count are ignored, and
        // entries without "!!!" add nothing.
        if (!TextUtils.isEmpty(content) && content.contains("!!!")) {
            String[] answers = content.split(";");
            for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                if (i < answers.length) {
                    String answer = answers[i];
                    if (!TextUtils.isEmpty(answer) && answer.contains("!!!")) {
                        String[] args = answer.split("!!!");
                        scores.add(args[0]);
                        qsScore += Double.parseDouble(args[0]);
                        if (args.length > 1) {
                            replyMp3.add(args[1]);
                        }
                    }
                }
            }
        }

        // 已经批改，显示相关信息
        if (isFinish && !TextUtils.isEmpty(mTf)) {
            layoutHeader.setVisibility(View.VISIBLE);
            View scoreView = createViewById(R.layout.new_question_caption_time_item);
            View video = scoreView.findViewById(R.id.fl_video_explain);
            String analyzeFile = mQuestionItem.getAnalyzeFile();
            // The explanation video entry shows only for an .mp4 analysis file, outside the
            // statistics test, and only for users who are not teacher or VIP.
            video.setVisibility(TextUtils.isEmpty(analyzeFile) || !analyzeFile.endsWith(".mp4") ||
                    mQuestionItem.isFromStaTest() || Common.isTeacherOrVip() ? View.GONE : View.VISIBLE);//视频解析

            TextView tvTime = (TextView) scoreView.findViewById(R.id.tv_read_time);
            tvTime.setVisibility(View.VISIBLE);
            // A hidden score stays visible to teacher or VIP users.
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                tvTime.setVisibility(View.GONE);
            }
            tvTime.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvTime.setBackgroundResource(R.drawable.new_question_caption_score_bg);

            // Rounds the total to one decimal with a US-locale pattern so the separator parses
            // back as a dot; 7.26 becomes 7.3 and 0 formats as ".0", which parses to 0.0. A whole
            // result is then shown through its int cast, as "8" rather than "8.0".
            qsScore = Double.parseDouble(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(qsScore)));
            if (Utils.isContainDecimal(qsScore)) {
                tvTime.setText("得分  " + qsScore + "分");
            } else {
                tvTime.setText("得分  " + (int) qsScore + "分");
            }
            layoutHeader.addView(scoreView);
        }

        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem optionItem = mQuestionItem.getOptionList().get(i);
            if (optionItem.getQuestionOptionChildItem() != null) {
                // Rows without a stored entry get an empty score and replay path, which
                // addSpokenView treats as unanswered when the question is finished.
                String score = i < scores.size() ? scores.get(i) : "";
                String replyMp3Url = i < replyMp3.size() ? Common.getOssUrl(replyMp3.get(i)) : "";
                View optionView = addSpokenView(optionItem, (i + 1) + "/", mQuestionItem.getOptionList().size(), score, replyMp3Url);
                // The tag keeps the index in the option list, which can differ from the index in
                // options.
                optionView.setTag(i);
                options.add(new OptionViewItem().setItem(optionItem).setView(optionView));
            }
        }
    }

    /**
     * Moves the record controls to the row at position. The call is ignored for -1, for the active
     * row, for an index past the last row, or while an evaluation runs (with a notice), so
     * startNext(size) after the last row simply returns. The previous row is reset to its plain
     * look before the new row is activated.
     */
    private void startNext(int position) {
        if (position != -1 && mCurrentPosition != position) {

            OptionViewItem currentViewItem = null;
            if (!TextTools.isEmpty(options) && options.size() > position) {
                currentViewItem = options.get(position);
            }

            if (currentViewItem == null) {
                return;
            }

            if (isEvaluatoring) {
                showToast("正在答题，请稍后...");
                return;
            }

            if (mCurrentPosition != -1) {
                OptionViewItem optionViewItem = options.get(mCurrentPosition);
                if (optionViewItem != null) {
                    //已作答的不需要显示功能按钮
                    LinearLayout functionBox = optionViewItem.getView().findViewById(R.id.function_box);
                    functionBox.removeAllViews();
                    optionViewItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                    TextView tvName = (TextView) optionViewItem.getView().findViewById(R.id.speech_content);
                    tvName.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mCurrentPosition = -1;
                }
            }
            addFunctionView(currentViewItem);
            mCurrentPosition = position;
        }
    }

    /**
     * Inflates one option row and adds it to optionFlexBox; sort is the "n/" prefix shown with
     * size, giving "2/5" for the second of five options. For a finished question, the row shows
     * its score and replay button when graded, an answered label when ungraded, or "0分" and an
     * unanswered label when score is empty.
     */
    private View addSpokenView(QuestionOptionItem optionItem, String sort, int size, String score, String replyMp3) {
        View view = createViewById(R.layout.new_question_spoken_cloud_item);
        if (isFinish) {
            TextView tvIsRead = (TextView) view.findViewById(R.id.tv_isRead);
            TextView tvRated = (TextView) view.findViewById(R.id.tv_score);
            if (!TextUtils.isEmpty(mTf)) {
                tvRated.setVisibility(View.VISIBLE);
                // Only numeric scores are shown, and whole values are shown without ".0".
                if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                    Double rated = Double.parseDouble(score);
                    if (Utils.isContainDecimal(rated)) {
                        tvRated.setText(rated + "分");
                    } else {
                        tvRated.setText(rated.intValue() + "分");
                    }
                }
            }

            if (!TextUtils.isEmpty(score)) {
                if (!TextUtils.isEmpty(mTf)) {
                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    ivReplay = (ImageView) view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!TextUtils.isEmpty(replyMp3)) {
                                pause();
                                if (replayAnimation != null) {
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, (ImageView) arg0, R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(replyMp3);
                            } else {
                                showToast("音频不存在！");
                            }
                        }
                    });
                } else {
                    tvIsRead.setVisibility(View.VISIBLE);
                    tvIsRead.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
                    tvIsRead.setText("已作答");
                }
            } else {
                tvRated.setText("0分");
                tvIsRead.setVisibility(View.VISIBLE);
                tvIsRead.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                tvIsRead.setText("未作答");
            }

            // With scores hidden, pupils see stars instead: the row's score is taken as a
            // percentage of the row's share of the total. For example a share of 5 and a score of
            // 4.5 give 90, which falls in the fourth band: second star full, third star half. At
            // 50 or less both stars stay empty.
            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    tvRated.setVisibility(View.GONE);
                }
                //星星打分
                double fullMarks = mQuestionItem.getScoreVal() / size;

                if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                    Double rated = Double.parseDouble(score);
                    rated = rated / fullMarks;
                    rated = rated * 100d;
                    ImageView icon2 = (ImageView) view.findViewById(R.id.iv_star_2);
                    ImageView icon3 = (ImageView) view.findViewById(R.id.iv_star_3);
                    view.findViewById(R.id.ll_star).setVisibility(View.VISIBLE);
                    if (rated <= 50) {
                        icon2.setImageResource(R.drawable.newspeech_empty_star1);
                        icon3.setImageResource(R.drawable.newspeech_empty_star1);
                    } else if (rated <= 70) {
                        icon2.setImageResource(R.drawable.question_spoke_score_half_star);
                        icon3.setImageResource(R.drawable.newspeech_empty_star1);
                    } else if (rated <= 85) {
                        icon2.setImageResource(R.drawable.newicon_full_star);
                        icon3.setImageResource(R.drawable.newspeech_empty_star1);
                    } else if (rated <= 90) {
                        icon2.setImageResource(R.drawable.newicon_full_star);
                        icon3.setImageResource(R.drawable.question_spoke_score_half_star);
                    } else {
                        icon2.setImageResource(R.drawable.newicon_full_star);
                        icon3.setImageResource(R.drawable.newicon_full_star);
                    }
                }
            }
        }

        TextView tvSort = (TextView) view.findViewById(R.id.tv_sort);
        tvSort.setText(sort + size);

        // Recitation items show an image in place of the sentence text; every other type shows the
        // sentence.
        if (mQuestionItem.getQuestionChildType().equals("recite")) {
            FitUtils.setHeight(view.findViewById(R.id.speech_recite_iv), 30.0);
            view.findViewById(R.id.speech_recite_iv).setVisibility(View.VISIBLE);
        } else {
            TextView speechTv = (TextView) view.findViewById(R.id.speech_content);
            speechTv.setText(optionItem.getQuestionOptionChildItem().getContent());
        }

        TextView tvSpeechTranslation = view.findViewById(R.id.speech_translation);
        tvSpeechTranslation.setText(Utils.fromHtml(optionItem.getQuestionOptionChildItem().getTranslation()));
        // The translation text is always set, but its view is only made visible when there is a
        // translation.
        if (!TextUtils.isEmpty(optionItem.getQuestionOptionChildItem().getTranslation())) {
            tvSpeechTranslation.setVisibility(View.VISIBLE);
        }
        FlexboxLayout.LayoutParams nlayoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, nlayoutParams);

        return view;
    }

    /**
     * 为当前题目添加录音功能按钮
     */
    private void addFunctionView(OptionViewItem viewItem) {
        // Highlights the row and puts the record button into its function box; functionView keeps
        // the inflated view so onCheckQuestion can hide its speech box later.
        View v = viewItem.getView();
        View ll_container = v.findViewById(R.id.ll_container);
        ll_container.setBackgroundResource(R.color.white);
        TextView speechContent = (TextView) viewItem.getView().findViewById(R.id.speech_content);
        speechContent.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
        speechContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        View view = createViewById(R.layout.new_question_spoken_function_aloud_item);
        mRecordBtn = (RecordButton) view.findViewById(R.id.record_btn);
        // Each click runs the network, permission, running-evaluation and time checks in this
        // order. A click during an evaluation stops the evaluator so its result arrives, or clears
        // the flag and the animation when the engine is no longer evaluating.
        mRecordBtn.setOnClickListener(view1 -> {
            if (!Utils.isNetworkAvailable(mActivity)) {
                showToast("网络连接失败，请检查后重新再试。");
                return;
            }
            if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                return;
            }
            if (isEvaluatoring) {
                if (EvalEngineMgr.getInstance().isEvaluator()) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                } else {
                    isEvaluatoring = false;
                    if (mRecordBtn != null) {
                        mRecordBtn.onToggleRecordingAnim(false);
                    }
                }
                return;
            }
            if (answerTime == 0) {
                showToast("时间结束，不能继续答题！");
                return;
            }
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(true);
            }
            if (isSubmit) {
                return;
            }
            pause();
            hideCheckBtn();
            hideAgainBtn();
            if (mTitleAudioPlayer != null) {
                mTitleAudioPlayer.pause();
            }
            OptionViewItem viewItem1 = options.get(mCurrentPosition);
            if (viewItem1 == null) {
                return;
            }
            // The engine is re-initialised and bound to this fragment's save path and listener on
            // every recording, because it is the instance returned by getInstance.
            EvalEngineMgr.getInstance().initEngine(getContext());
            EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            if (!isEvaluatoring) {
                try {
                    // Clearing the old result first means that when a re-recording fails,
                    // showAllResult and onCheckQuestion treat the row as having no result.
                    viewItem1.setSpeechResult(null);
                    isEvaluatoring = true;
                    // The option id is what uploadOss later passes to getEvaluatorPath to find the
                    // recording. The sentence and the option's answer time are also handed to the
                    // evaluator.
                    EvalEngineMgr.getInstance().startEvaluator(2, viewItem1.getItem().getId(),
                            viewItem1.getItem().getQuestionOptionChildItem().getContent(), "", viewItem1.getItem().getQuestionOptionChildItem().getAnswerTime());
                } catch (Exception e) {
                    // A failed start resets the flag, so the next click can try again.
                    isEvaluatoring = false;
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout functionBox = (LinearLayout) viewItem.getView().findViewById(R.id.function_box);
        functionBox.addView(view, params);
        // The first row activated after reading is scrolled into view when its container is not
        // visible within the scroll view; the target is the function box's window Y, clamped at 0.
        Rect frame = new Rect();
        mScrollView.getHitRect(frame);
        if (startFirstQuestion && !ll_container.getLocalVisibleRect(frame)) {
            int[] location = new int[2];
            functionBox.getLocationInWindow(location);
            int localtionY = location[1];
            if (localtionY < 0) {
                localtionY = 0;
            }
            mScrollView.smoothScrollTo(0, localtionY);
        }
        startFirstQuestion = false;
        // After submission the row keeps its layout but the speech box is hidden.
        if (isSubmit) {
            view.findViewById(R.id.speech_box).setVisibility(View.GONE);
        }
        functionView = view;
    }

    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Hiding the page stops any evaluation and cancels both timers without keeping their progress;
     * onUserVisible restarts the reading delay while the question is still unfinished.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (readCountDownTimer != null) {
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
        if (isFinish && timeView != null) {
            timeView.setVisibility(View.GONE);
        }
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * Returning to an unfinished question restarts the full three-second delay and the reading
     * countdown from getReadTime. The header view is created if initQuestion did not create it,
     * and the caption audio plays again.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (!isFinish && mQuestionItem != null && mQuestionItem.getReadTime() != 0
                && isTeacherAnswer) {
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
        if (!isFinish && mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getCaptionMp3())) {
            playAudio(mQuestionItem.getCaptionMp3());
        }
    }

    /**
     * Totals the per-row maps into the question item and marks it right when the average evaluator
     * overall across rows is at least 60, with rows lacking a result counting as 0. For example
     * overalls 80 and 50 plus one unanswered row give 130 / 3, about 43.3, so the question is not
     * right. Returns early when options was never built.
     */
    @Override
    protected void onCheckQuestion(boolean isAutoCommit, OnUploadListener listener) {
        if (options == null) {
            return;
        }
        isSubmit = true;
        if (functionView != null) {
            functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
        }
        // 标记作答
        mQuestionItem.setAnswer(true);

        // 每题得分
        if (qsScoreMap.size() > 0) {
            Double qsScore = 0d;
            for (Integer pos : qsScoreMap.keySet()) {
                qsScore += qsScoreMap.get(pos);
            }
            mQuestionItem.setQsScore(qsScore);
        }
        // 每题原始得分
        if (qaAnswerScoresMap.size() > 0) {
            StringBuilder originalScoresSB = new StringBuilder();
            // The map keeps insertion order, so entries appear in the order rows were scored or
            // marked, not by index.
            for (Integer pos : qaAnswerScoresMap.keySet()) {
                originalScoresSB.append(qaAnswerScoresMap.get(pos));
            }
            mQuestionItem.setQaAnswerScores(originalScoresSB.toString());
        }

        float score = 0.0f;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getSpeechResult() != null) {
                score += options.get(i).getSpeechResult().getOverall();
            }
        }
        // With no rows, 0f / 0 is NaN and the comparison is false.
        mQuestionItem.setRight(score / options.size() >= 60 ? true : false);
        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }
        if (listener != null) {
            listener.onUploadEnd();
        }
        showCheckBtn();
        showNextBottom();
        showAnswerCard();
    }

    /**
     * Releases the engine instance, the replay animation, both timers and the replay player; after
     * this the engine must be initialised again before use.
     */
    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        EvalEngineMgr.getInstance().delete();
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (readCountDownTimer != null) {
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void onSaveQuestion(OnUploadListener listener) {
    }

    /**
     * Keeps the replay animation in step with the player's state callbacks; on code 5 the
     * animation is released and dropped, so the next replay tap builds a new one.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... data) {
            switch (what) {
                case 3:
                case 4:
                    if (replayAnimation != null) {
                        replayAnimation.pauseAnimation();
                    }
                    break;
                case 2:
                    if (replayAnimation != null) {
                        replayAnimation.restartAnimation();
                    }
                    break;
                case 5:
                    if (replayAnimation != null) {
                        replayAnimation.pauseAnimation();
                        replayAnimation.release();
                        replayAnimation = null;
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... data) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... data) {
        }
    };

    /**
     * Plays a row's recorded answer. The player is created on first use, offline playback needs a
     * local file, a new path starts after a 200 ms delay, and tapping again with the same path
     * toggles between pause and play.
     */
    public void playReplayAudio(String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        // A remote path cannot play without a network, so the request ends here and the animation
        // just started is paused.
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            showToast("请连接网络");
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            return;
        }

        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            // 延时播放
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    audioPlayer.play();
                }
            }.start();
        } else {
            if (audioPlayer.getPlayPath().equals(path)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(path);
                // 延时播放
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
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * Receives evaluator callbacks for the active row: results go on to uploadOss or to the next
     * row, and errors finish the page when time has run out.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onResult(SpeechResult evaluatorResult) {
            isEvaluatoring = false;
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            // The result is attached to the active row unless that row was already uploaded, so
            // re-recording an uploaded row leaves its stored result and score unchanged.
            if (mCurrentPosition != -1) {
                OptionViewItem viewItem = options.get(mCurrentPosition);
                viewItem.getView().findViewById(R.id.tv_isRead).setVisibility(View.VISIBLE);
                // 如果已经作答，就不需要再次覆盖
                if (uploadPosition != mCurrentPosition) {
                    viewItem.setSpeechResult(evaluatorResult);
                }
            }
            // 如果已经作答，就不需要再次上传Oss
            if (uploadPosition != mCurrentPosition) {
                uploadOss();
            } else {
                // 评测后自动下一题
                if (!isFinish && answerTime != 0) {
                    startNext(mCurrentPosition + 1);
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            isEvaluatoring = false;
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            showToast(message);
            // An evaluation stopped by the end of the answering countdown can end in an error;
            // timeIsOver makes that path finish the page too.
            if (timeIsOver) {
                showAllResult();
            }
        }

        @Override
        public void onUpdate(int volume) {

        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onProgress(int begin, int end) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }
    };

    /**
     * Converts the active row's evaluator result to points and uploads the recording. The overall
     * value is truncated to an int and mapped to bands of the row's share: 30 or less gives 0,
     * below 60 half, below 80 70 %, below 85 85 %, below 90 90 %, below 95 95 %, else full. For
     * example an overall of 82.7 with a share of 10 becomes 82, giving 8.5 points.
     */
    private void uploadOss() {
        mUserAnswerId = "";
        ArrayList<String> paths = new ArrayList<>();
        String path = EvalEngineMgr.getInstance().getEvaluatorPath(options.get(mCurrentPosition).getItem().getId());

        double score = 0;
        SpeechResult speechResult = options.get(mCurrentPosition).getSpeechResult();
        if (speechResult != null) {
            Double rated = (double) (int) options.get(mCurrentPosition).getSpeechResult().getOverall();
            double fullMarks = mQuestionItem.getScoreVal() / options.size();
            if (!(rated <= 30)) {
                if (rated < 60) {
                    score = fullMarks * 0.5;
                } else if (rated < 80) {
                    score = fullMarks * 0.7;
                } else if (rated < 85) {
                    score = fullMarks * 0.85;
                } else if (rated < 90) {
                    score = fullMarks * 0.9;
                } else if (rated < 95) {
                    score = fullMarks * 0.95;
                } else {
                    score = fullMarks;
                }
            }
        }
        // A score is stored, uploaded and followed by auto-advance only when a non-empty recording
        // file exists; otherwise only a result deferred by the time running out is shown.
        if (!TextUtils.isEmpty(path) && FileHelper.getFileSize(new File(path)) != 0) {
            //记录当前提交上传的题目
            uploadPosition = mCurrentPosition;
            paths.add(path);
            // Rounded to one decimal with a US-locale pattern; a score of 0 formats as ".0",
            // parses back to 0.0 and is stored as "0.0#@".
            double finalScore = Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(score));
            qsScoreMap.put(mCurrentPosition, finalScore);
            qaAnswerScoresMap.put(mCurrentPosition, finalScore + "#@");
            uploadAnswer(paths, 2, new UpLoadProgressDialog.OnUploadComplete() {
                @Override
                public void onComplete(boolean success, LinkedHashMap<String, String> successMap, List<String> failUrlArrays) {
                    // On full success each uploaded URL is appended as "score!!!url"; on any
                    // failure only "score!!!" is stored, keeping the score without a replay path.
                    // getUserAnswerStr then writes the combined answer back to the question item.
                    if (failUrlArrays == null || failUrlArrays.size() == 0) {
                        for (String oss : successMap.keySet()) {
                            addUserAnswer(finalScore + "!!!" + successMap.get(oss),finalScore + "!!!" + successMap.get(oss));
                        }
                    } else {
                        addUserAnswer(finalScore + "!!!" , finalScore+ "!!!");
                    }
                    // 记录用户答案
                    mQuestionItem.setUserAnswer(getUserAnswerStr());
                    // Once the page is finished, an upload only updates the stored answer and
                    // activates no row.
                    if (isFinish) {
                        return;
                    }
                    // The page finishes when the uploaded row is the last one; that row is then
                    // reset and no row is left active.
                    isFinish = mCurrentPosition == options.size() - 1;

                    if (isFinish) {
                        showCheckBtn();
                        showNextBottom();
                        showAnswerCard();
                        timeView.setVisibility(View.GONE);
                        //已作答的不需要显示功能按钮
                        OptionViewItem viewItem = options.get(mCurrentPosition);
                        if (viewItem != null) {
                            LinearLayout functionBox = viewItem.getView().findViewById(R.id.function_box);
                            functionBox.removeAllViews();
                            viewItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                            TextView tvName = (TextView) viewItem.getView().findViewById(R.id.speech_content);
                            tvName.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            mCurrentPosition = -1;
                        }
                    }
                    //评测后自动下一题
                    if (!isFinish && answerTime != 0) {
                        startNext(mCurrentPosition + 1);
                    }
                    // If the answering countdown ended during this upload, the rows still without
                    // a result are closed out now.
                    if (timeIsOver) {
                        showAllResult();
                    }
                }
            });
        } else if (timeIsOver) {
            showAllResult();
        }
    }

    /**
     * Each time the page becomes visible, the engine instance is pointed back to this fragment's
     * save folder and listener before it resumes, so its callbacks reach this fragment.
     */
    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(speechSavePath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }
            if (speechListener != null) {
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            }
            EvalEngineMgr.getInstance().onResume("english", "NewSpokenQuesitonAloudFragment", false);
        }
    }
}
