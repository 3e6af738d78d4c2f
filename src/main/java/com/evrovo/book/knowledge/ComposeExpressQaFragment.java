/*
 * Runs a spoken-answer question made of several parts: after an optional reading countdown, the
 * learner records each part in turn, and a speech evaluator scores the recording against that
 * part's option texts and keyword tags. initQuestion builds the header and title. initOptions
 * turns each child question into a row view wrapped in an OptionViewItem in options, and
 * addFunctionView puts the recorder under the row at mCurrentPosition. speechListener.onResult
 * keeps the result and calls uploadOss, which turns the evaluator value into a share of the part's
 * score, uploads the file, appends a "score!!!value" entry to the user answer and moves on through
 * startNext until the last row is done. onCheckQuestion then totals the per-part scores into the
 * question item and shows the analysis, while the fields isEvaluatoring, uploadPosition,
 * countDownTimer and isFinish decide which step may run next.
 */
package com.evrovo.book.knowledge;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.RecordButton;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答题（表达训练）
 */
public class ComposeExpressQaFragment extends NewBaseQuestionFragment {

    /**
     * Recorder button inside the function view of the current row. addFunctionView replaces it for
     * each new row, so onResult, onError and the record click all reach the newest button through
     * this field.
     */
    private RecordButton mRecordBtn;
    /**
     * Answer-time progress bar of the current row. Its max is the answer time in milliseconds, so
     * startAnswerCountDown can write elapsed milliseconds straight into it. startNext sets it to
     * null when it tears that row down.
     */
    private SeekBar seekBar;
    /**
     * Set to true just before startEvaluator and cleared by onResult, onError, the missing-keyword
     * branch, a failed start and onUserInvisible. While it is true, part-audio taps and startNext
     * refuse to act, and a second tap on the record button calls stopEvaluator instead of starting
     * again.
     */
    private boolean isEvaluatoring = false;
    /**
     * Computed in initQuestion. Together with !isFinish it gates the read countdown, the caption
     * auto-play and the rebuilding of the countdown in onUserVisible.
     */
    private boolean isTeacherAnswer;
    /**
     * Holds whichever timer was started last: the read countdown from startCountDown or the answer
     * countdown from startAnswerCountDown. A cancel from onResult, onError, uploadOss or the
     * lifecycle methods therefore stops that latest timer.
     */
    private CountDownTimer countDownTimer;
    //回放
    private ImageView ivReplay;
    /**
     * Plays back the learner's uploaded recording for a row. playReplayAudio creates it lazily
     * with audioPlayerListener; it is paused on pause and invisibility and released in
     * detoryViewAndThing.
     */
    private AudioPlayer audioPlayer;
    //题目音频
    private AudioPlayer sysAudioPlayer;
    /**
     * Frame animations on the tapped replay or play icon. Each tap pauses the old animation and
     * builds a new one, and the matching listener releases and clears it on status 5. pauseSysPlay
     * and pauseReplay pause their player only while the animation is non-null.
     */
    private FrameAnimation replayAnimation;
    private FrameAnimation sysPlayAnimation;
    /**
     * Header row and label for the read countdown. onUserVisible rebuilds them only while they are
     * still null, so later visits reuse the same views.
     */
    private View readView;
    private TextView timeView;
    //答题按钮区域
    private View functionView;
    //标记是否开始第一题
    private boolean startFirstQuestion;
    /**
     * Three-second lead-in timer from delayedTime that starts the read countdown. onUserInvisible
     * and detoryViewAndThing cancel and clear it, so the countdown cannot begin while the page is
     * hidden.
     */
    private CountDownTimer readCountDownTimer;
    //关键字信息
    private List<List<List<String>>> keywords;
    //答案信息
    private List<List<String>> answers;
    /**
     * Rounded score for each part that got through uploadOss, keyed by row index; onCheckQuestion
     * sums its values into setQsScore. A later put for the same index replaces the earlier score.
     */
    private final HashMap<Integer, Double> qsScoreMap = new LinkedHashMap<>();

    //每道题评分
    private final LinkedHashMap<Integer, String> qaAnswerScoresMaps = new LinkedHashMap<>();
    //当前上传的题目
    private int uploadPosition = -1;
    //是否完成
    private boolean isFinish;
    //是否显示视频
    private boolean isShowVideo;
    /**
     * Container for the explanation video. initOptions hides it and shows it in the graded header.
     * onCheckQuestion shows it for a graded or previewed question when isShowVideo is set, or
     * after scoring when the average misses 60.
     */
    private View llVideoExplain;

    /**
     * Keeps replayAnimation in step with audioPlayer: status 2 restarts the frames, 3 and 4 pause
     * them, and 5 pauses, releases and nulls the animation so the next replay tap builds a fresh
     * one. Buffering and error callbacks do nothing.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... args) {
            switch (status) {
                case 2:
                    //播放中
                    if (replayAnimation != null) {
                        replayAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                    if (replayAnimation != null) {
                        replayAnimation.pauseAnimation();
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
        public void audioPlayerBufferingUpdate(int percent, Object... args) {
        }

        @Override
        public void audioPlayerError(int status, int extra, Object... args) {

        }
    };

    /**
     * Same status handling as audioPlayerListener, applied to sysPlayAnimation for the per-part
     * audio played through sysAudioPlayer.
     */
    AudioPlayerListener audioSysPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... args) {
            switch (status) {
                case 2:
                    //播放中
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    break;
                case 5:
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.pauseAnimation();
                        sysPlayAnimation.release();
                        sysPlayAnimation = null;
                    }
                    break;

            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {
        }

        @Override
        public void audioPlayerError(int status, int extra, Object... args) {

        }
    };

    /**
     * Stores position and item in the arguments Bundle under "position" and "question". Arguments
     * set this way are kept by the framework when the fragment is re-created.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item) {
        NewBaseQuestionFragment fragment = new ComposeExpressQaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", item);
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
        // Clears the recording flag, deletes and re-initialises the evaluator engine, and empties
        // speechSavePath so no file from an earlier run stays in the folder the recordings are
        // written to.
        isEvaluatoring = false;
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());
        FileHelper.deleteDirAllFile(speechSavePath);


        // Gives the option rows 10dp of space above and below. The cast requires optionFlexBox to
        // sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionFlexBox.getLayoutParams();
        layoutParams.setMargins(0, Utils.dip2px(mActivity, 10), 0, Utils.dip2px(mActivity, 10));
        optionFlexBox.setLayoutParams(layoutParams);

        // A width of 0 means the question box has not been laid out yet, so initQuestion is posted
        // to run after layout and builds the rows against measured views.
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
        //禁止下拉
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Builds the page from mQuestionItem in a fixed order. It first derives isFinish and
     * isTeacherAnswer, then fills the header with the caption, read countdown, image, video, title
     * text, title audio and title image. initOptions then builds the rows. Finally it shows either
     * the teacher-check analysis or the graded result. initOptions has to come before
     * onCheckQuestion, which returns early while options is null and reads the keywords and
     * answers filled there.
     */
    private void initQuestion() {

        if (mQuestionItem == null) {
            return;
        }

        //判断有没有进行过做题
        isFinish = !TextUtils.isEmpty(mQuestionItem.getUserAnswer()) || !TextUtils.isEmpty(mTf) || !TextUtils.isEmpty(mQuestionItem.getQaAnswerScores());

        // Falls back to the saved user answer when mResult is empty. With a saved answer, mResult
        // is then non-empty, so onCheckQuestion takes its scoring branch unless the teacher is
        // previewing the question.
        if (TextUtils.isEmpty(mResult) && !TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
            mResult = mQuestionItem.getUserAnswer();
        }

        //判断有没有老师
        isTeacherAnswer = !Common.isTeacherOrVip() || mQuestionItem.isTeacherAnswer();

        //设置是否切换到此界面时自动播放Caption音频
        mQuestionItem.setAutoPlayCaptionMp3(!isFinish && isTeacherAnswer);

        //添加题目说明
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3(), new OnPlayListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onPause() {
                // When the caption listener reports onPause, any part audio playing in
                // sysAudioPlayer is paused as well, so the two sources do not overlap.
                if (sysAudioPlayer != null) {
                    sysAudioPlayer.pause();
                }

            }
        });

        //设置默认读时间：5S
        if (mQuestionItem.getReadTime() == 0) {
            // A read time of 0 is replaced by 5 here, so the countdown text and the readTime != 0
            // check in onUserVisible get a usable value.
            mQuestionItem.setReadTime(5);
        }
        //当有老师,并且没做过题
        if (!isFinish && isTeacherAnswer) {
            // The read countdown appears only on a first attempt with isTeacherAnswer true.
            // delayedTime waits three seconds, then startCountDown counts the read time, and its
            // finish hands row 0 the recorder.
            layoutHeader.setVisibility(View.VISIBLE);
            readView = createViewById(R.layout.new_question_caption_time_item);
            timeView = readView.findViewById(R.id.tv_read_time);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("请阅读题目" + mQuestionItem.getReadTime() + "S");
            layoutHeader.addView(readView);
            delayedTime();
        }

        //加载题目的图片
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        //视频
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp4())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayVideoView(layoutHeader, mQuestionItem.getTitleMp4());
        }

        // The title arrives as a list of view items added one by one to questionFlexBox. The box
        // is INVISIBLE rather than GONE, so it still takes part in layout while its alignment is
        // worked out.
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.INVISIBLE);
            //统计空行数量
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    // Items of view type 0 are counted as blank lines, so they can be subtracted
                    // from the flex line count below.
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            int finalNullLine = nullLine;
            // One-shot 500 ms timer with no tick work. It gives the flexbox time to lay out its
            // children before getFlexLines is read, and the box becomes visible only in onFinish.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    //如果当前仅仅只有一行，则全部居中
                    if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size() -finalNullLine <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
            //移除相邻的空字符串
            onRemoveLineSpace(questionFlexBox);
        }

        //如果有Title音频
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        //如果有Title图片
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        //初始化引擎
        EvalEngineMgr.getInstance().initEngine(getContext());
        //生成问答题
        initOptions();
        //加载有没有老师批改过
        initQuestionFinish();
        // With no grade and no teacher preview, the rows stay open for recording. The analysis
        // with keywords and answers is added at once only when isTeacherCheck is set.
        if (TextUtils.isEmpty(mTf) && !mQuestionItem.isTeacherLookQuestion()) {
            //老师没有评分且不是查看题目
            if (mQuestionItem.isTeacherCheck()) {
                //表达题显示分析
                addTecCheckAnalysisView(false, keywords, answers, null);
            }
        } else {
            // A grade or a teacher preview makes the page read-only. isSubmit blocks the record
            // button, and onCheckQuestion(false, null) shows the result with no upload listener.
            isSubmit = true;
            //显示答题结果
            onCheckQuestion(false, null);
            //显示分析按钮
            showAnalysisBtn();
        }
    }

    /**
     * 延迟阅读时间
     */
    private void delayedTime() {
        // Three-second pause with no tick work, after which startCountDown runs with the item's
        // read time into timeView.
        readCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                startCountDown(mQuestionItem.getReadTime(), timeView);
            }
        }.start();
    }

    private void startCountDown(int time, TextView tvTime) {
        // The extra 500 ms keeps each tick a little above a whole second. For a read time of 5 the
        // timer runs 5500 ms, ticks show 5, 4, 3, 2, 1 (millisUntilFinished / 1000 rounds down),
        // and onFinish follows the last half second. Without it the first tick would read about 4.
        countDownTimer = new CountDownTimer(time * 1000 + 500, 1000) {
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                tvTime.setText("请阅读题目" + second + "S");
            }

            public void onFinish() {
                // When the read time ends, the label and the check and next buttons are hidden, so
                // the bottom controls are unavailable while parts are being recorded.
                tvTime.setVisibility(View.GONE);
                hideCheckBtn();
                hideNextBtn();
                // Runs only when no row holds the recorder yet: row 0 gets the controls, and
                // startFirstQuestion lets addFunctionView scroll it into view. mCurrentPosition
                // becomes 0 even when addFunctionView returns early for a missing answer time.
                if (mCurrentPosition == -1) {
                    startFirstQuestion = true;
                    hideAnswerCard();
                    addFunctionView(options.get(0));
                    mCurrentPosition = 0;
                }
            }
        }.start();
    }

    /**
     * 初始化选项
     */
    private void initOptions() {
        // Rebuilds options from the child questions in three steps. It parses the saved user
        // answer into per-part score strings and recording paths, builds the header with the total
        // score and video link, and adds one row per child carrying its option texts and keyword
        // tags. The index of each entry in options equals its child index and its row tag.
        options = new ArrayList<>();
        //已做好的题目
        List<String> list = new ArrayList<>();
        //mp3数据
        List<String> listMp3 = new ArrayList<>();
        //获取已经做好的题目
        String userAnswer = mQuestionItem.getUserAnswer();
        double score = 0;
        // Saved answers are ";"-separated, one entry per part, each "score!!!path". Example:
        // "8.0!!!a.mp3;0;4.5!!!b.mp3" for three parts gives scores ["8.0", "", "4.5"], paths
        // ["a.mp3", "", "b.mp3"] and a total of 12.5.
        if (!TextUtils.isEmpty(userAnswer)) {
            //已做好的题目
            String[] data = userAnswer.split(";");
            String[] dataArr;
            // Only the first childCount entries are read. When there are fewer entries than
            // children, the lists stay shorter, and the row loop below fills the gaps with "".
            for (int i = 0; i < mQuestionItem.getQuestionChildList().size(); i++) {
                if (i < data.length) {
                    String itemData = data[i];
                    // An entry without "!!!", such as the "0" that uploadOss writes for unanswered
                    // parts, becomes an empty score and path. It adds nothing to the total, and
                    // its row shows as unanswered.
                    if (!TextUtils.isEmpty(itemData) && itemData.contains("!!!")) {
                        dataArr = itemData.split("!!!");
                        list.add(dataArr[0]);
                        // Double.parseDouble throws NumberFormatException when the text before
                        // "!!!" is not a number.
                        score = score + Double.parseDouble(dataArr[0]);
                        // split drops trailing empty strings, so "8.0!!!" has length 1 and adds an
                        // empty path entry.
                        if (dataArr.length > 1) {
                            String result = dataArr[1];
                            listMp3.add(result);
                        } else {
                            listMp3.add("");
                        }
                    } else {
                        list.add("");
                        listMp3.add("");
                    }
                }
            }
        }


        //头部信息
        View headerView = createViewById(R.layout.new_question_caption_time_item);
        //视频讲解
        View llVideoContainer = headerView.findViewById(R.id.fl_video_explain);
        // The explanation video row starts hidden. It becomes visible here for a graded answer, or
        // later from onCheckQuestion.
        llVideoExplain = headerView.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        //视频
        String fileUrl = mQuestionItem.getAnalyzeFile();
        // The video link is offered only for an analysis file ending in ".mp4", and only when
        // Common.isTeacherOrVip() is false.
        isShowVideo = !TextUtils.isEmpty(fileUrl) && fileUrl.endsWith(".mp4") && !Common.isTeacherOrVip();
        llVideoContainer.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);

        // The total appears in the header only for a graded attempt (isFinish with mTf set). The
        // score label reuses the read-time TextView of the same layout.
        if (isFinish && !TextUtils.isEmpty(mTf)) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView scoreView = headerView.findViewById(R.id.tv_read_time);
            //显示分数
            scoreView.setVisibility(View.VISIBLE);
            //判断老师有没有勾选显示分数
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                scoreView.setVisibility(View.GONE);
            }
            scoreView.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            scoreView.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            // Locale.US symbols keep "." as the separator, so parseDouble can read the formatted
            // text back; under a comma locale it would throw. "#.0" keeps one decimal: 12.46 gives
            // "12.5". The isContainDecimal branch then picks between the double text and the int
            // cast, such as "12" for 12.0.
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            score = Double.parseDouble(df.format(score));
            if (Utils.isContainDecimal(score)) {
                scoreView.setText("得分  " + score + "分");
            } else {
                scoreView.setText("得分  " + (int) score + "分");
            }
        }
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(headerView);

        // Filled in child order, but only for children that have options. onCheckQuestion and the
        // teacher analysis pass them on as whole lists.
        keywords = new ArrayList<>();
        answers = new ArrayList<>();

        for (int i = 0; i < mQuestionItem.getQuestionChildList().size(); i++) {
            QuestionItem childItem = mQuestionItem.getQuestionChildList().get(i);
            List<QuestionOptionItem> optionList = childItem.getQuestionOptionList();
            QuestionOptionItem clickItem = new QuestionOptionItem();
            // A child without options gets no key or lm list on its QuestionOptionItem, and no
            // entry in keywords or answers.
            if (optionList != null && optionList.size() > 0) {
                List<String> answerList = new ArrayList<>(); //选项内容
                List<String> rightList = new ArrayList<>(); //正确答案
                List<String> defKeys = new ArrayList<>();
                List<List<String>> rightKeys = new ArrayList<>(); //正确答案关键字

                // Example: options A (right, tags [x, y]) and B (wrong, tags [z]) give lm [A, B],
                // answers entry [A, ""], key [x, y, z] and keywords entry [[x, y], []]. Every
                // option's tags go to the evaluator key list, while keywords keeps tags only for
                // right options.
                for (int j = 0; j < optionList.size(); j++) {
                    answerList.add(optionList.get(j).getContent());
                    if (optionList.get(j).isRight()) {
                        rightList.add(optionList.get(j).getContent());
                    } else {
                        // The empty string keeps rightList aligned with the option order.
                        rightList.add("");
                    }
                    // Options with null tags add no entry to rightKeys, so rightKeys can be
                    // shorter than rightList.
                    if (optionList.get(j).getKeyWordTags() != null) {
                        defKeys.addAll(optionList.get(j).getKeyWordTags());
                        if (optionList.get(j).isRight()) {
                            rightKeys.add(optionList.get(j).getKeyWordTags());
                        } else {
                            rightKeys.add(new ArrayList<>());
                        }
                    }

                }
                keywords.add(rightKeys);
                answers.add(rightList);
                clickItem.setKey(defKeys);
                clickItem.setLm(answerList);
            }
            clickItem.setId(childItem.getId());
            clickItem.setContent(childItem.getTitle());
            clickItem.setContentImage(childItem.getTitleImage());
            clickItem.setContentAudio(childItem.getTitleMp3());
            clickItem.setAnswerTime(childItem.getAnswerTime());
            clickItem.setScoreVal(childItem.getScoreVal());
            // The saved score string goes to the loaders as their score argument, and the
            // numbering "1.", "2." and so on as their result argument. A row with no saved entry
            // gets "" and shows as unanswered once isFinish is set.
            String context = i < list.size() ? list.get(i) : "";
            // Stored paths pass through Common.getOssUrl before the replay button uses them.
            String mp3Url = i < listMp3.size() ? Common.getOssUrl(listMp3.get(i)) : "";

            View view = addSpokenView(clickItem, (i + 1) + ".", context, mp3Url);
            // The tag and the list position both equal i. startNext and the speech callbacks rely
            // on this when they index options by mCurrentPosition.
            view.setTag(i);
            OptionViewItem olItem = new OptionViewItem().setItem(clickItem).setView(view);
            options.add(olItem);
        }

    }

    /**
     * Moves the recorder from the current row to position. It does nothing for -1, for the current
     * row, while recording, or for an index past the end, which is how auto-advance stops after
     * the last row. Otherwise the old row's function box is emptied and its highlight removed
     * before the new row is set up.
     */
    private void startNext(int position) {
        if (position == -1 || mCurrentPosition == position) {
            return;
        }
        if (position >= options.size()) {
            return;
        }

        OptionViewItem nextOptionItem = options.get(position);
        if (nextOptionItem == null) {
            return;
        }
        //判断是否正在进行答题，防止多次点击
        if (isEvaluatoring) {
            showToast("正在答题，请稍后...");
            return;
        }

        //擦除当前按钮区域
        if (mCurrentPosition != -1) {
            OptionViewItem currentOptionItem = options.get(mCurrentPosition);
            if (currentOptionItem != null) {
                LinearLayout functionBox = currentOptionItem.getView().findViewById(R.id.function_box);
                functionBox.removeAllViews();
                currentOptionItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                seekBar = null;
                mCurrentPosition = -1;
            }
        }

        addFunctionView(nextOptionItem);
        mCurrentPosition = position;
    }


    /**
     * 增加语音题显示
     */
    private View addSpokenView(QuestionOptionItem item, String result, String score, String mp3Url) {

        // Picks a layout from which of text, image and audio the part has: all three, text and
        // image, text and audio, image and audio, or one alone. Text alone and the empty case both
        // go to loadContentAndImageInfo, which hides its picture when there is no image. Each
        // loader adds its view to optionFlexBox itself and returns it.
        View view = null;
        String content = item.getContent();
        String contentImage = item.getContentImage();
        String contentAudio = item.getContentAudio();

        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contentImage)
                && !TextUtils.isEmpty(contentAudio)) {
            //内容、图片、音频
            view = loadContentAndAudioAndImageInfo(item, result, score, mp3Url);
        } else if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contentImage)) {
            //textImage图片
            view = loadContentAndImageInfo(item, result, score, mp3Url);

        } else if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contentAudio)) {
            //textImage音频
            view = loadContentAndAudioInfo(item, result, score, mp3Url);

        } else if (!TextUtils.isEmpty(contentImage) && !TextUtils.isEmpty(contentAudio)) {
            //只有音频和图片
            view = loadContentAudioAndImageInfo(item, result, score, mp3Url);
        } else if (!TextUtils.isEmpty(content)) {
            view = loadContentAndImageInfo(item, result, score, mp3Url);
        } else if (!TextUtils.isEmpty(contentImage)) {
            view = loadContentImageInfo(item, result, score, mp3Url);
        } else if (!TextUtils.isEmpty(contentAudio)) {
            view = loadContentAudioInfo(item, result, score, mp3Url);
        } else {
            view = loadContentAndImageInfo(item, result, score, mp3Url);
        }

        return view;
    }


    /**
     * Row for a part with image and audio but no text: a picture, the numbering in tv_sort, the
     * score title and a play button. After an attempt (isFinish) it shows one of four states.
     * Graded with a score string shows the score and a replay button; graded without one shows
     * "0分" and tv_isAnswer. Ungraded shows "已作答" with a score string and "未作答" in orange without
     * one.
     */
    private View loadContentAudioAndImageInfo(QuestionOptionItem item, String result, String score, String mp3Url) {
        View view = createViewById(R.layout.compose_express_qa_audio_image_item);
        // 加载图片
        ImageView pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
        FitUtils.setWidthAndHeight(pic_iv, 234.0, 125.0);
        ImageLoaderUtil.getBitmap(mActivity, pic_iv, item.getContentImage());

        TextView tvResult = view.findViewById(R.id.tv_answer_status);
        TextView speachContentTxt = view.findViewById(R.id.tv_sort);
        speachContentTxt.setText(result);
        TextView tvTitleScore = view.findViewById(R.id.tv_title_score);

        // The per-part score title is hidden when the question hides scores, unless
        // Common.isTeacherOrVip() is true.
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
            tvTitleScore.setVisibility(View.INVISIBLE);
        }

        // Example: a score value of 2.5 gives " (2.5分) ", and 3.0 gives " (3分) " through the int
        // cast.
        String scoreTitle = Utils.isContainDecimal(item.getScoreVal()) ? " (" + item.getScoreVal() + "分) " : " (" + (int) item.getScoreVal() + "分) ";
        tvTitleScore.setText(scoreTitle);
        //点击播放音频
        ImageView ftBtn = view.findViewById(R.id.iv_play);
        ftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getContentAudio())) {
                    // Part audio is refused during recording. Otherwise both other players are
                    // paused first, so only this part's audio plays, and the icon gets a new
                    // animation after the old one is paused.
                    if (isEvaluatoring) {
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                            R.drawable.compose_green_play_anim, true);
                    playSysAudio(item.getContentAudio());
                } else {
                    showToast("音频不存在！");
                }
            }
        });

        if (isFinish) {
            TextView text_score = (TextView) view.findViewById(R.id.tv_score);
            //显示分数
            if (!TextUtils.isEmpty(mTf)) {
                text_score.setVisibility(View.VISIBLE);
                // The numeric check guards parseDouble. A score that fails it leaves the tv_score
                // text unchanged.
                if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                    double score1 = Double.parseDouble(score);
                    if (Utils.isContainDecimal(score1)) {
                        text_score.setText(score1 + "分");
                    } else {
                        text_score.setText((int) score1 + "分");
                    }
                }
            }

            if (!TextUtils.isEmpty(score)) {
                if (!TextUtils.isEmpty(mTf)) {
                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    tvTitleScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    //显示回放
                    ivReplay = (ImageView) view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty path shows the missing-audio toast instead of starting the
                            // player.
                            if (!TextUtils.isEmpty(mp3Url)) {
                                pause();
                                pauseSysPlay();
                                if (replayAnimation != null) {
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                        R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3Url);
                            } else {
                                showToast("音频不存在！");
                            }
                        }
                    });
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已作答");
                }
            } else {
                if (!TextUtils.isEmpty(mTf)) {
                    text_score.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("未作答");
                    tvResult.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }
            }
            // With hidden scores, the number is concealed unless Common.isTeacherOrVip() is true,
            // and stars are drawn instead. showStarInfo itself skips empty or non-numeric scores.
            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    text_score.setVisibility(View.INVISIBLE);
                }
                showStarInfo(score, view, item);
            }
        }

        // Rows span the full width of optionFlexBox, so each part sits on its own flex line.
        FlexboxLayout.LayoutParams ftParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, ftParams);
        return view;
    }

    /**
     * Row for a part that has audio only. It has the same score title, play button and four answer
     * states as loadContentAudioAndImageInfo, without the picture.
     */
    private View loadContentAudioInfo(QuestionOptionItem item, String result, String score, String mp3Url) {
        View view = createViewById(R.layout.compose_express_qa_audio_item);
        TextView tvResult = view.findViewById(R.id.tv_answer_status);
        TextView speachContentTxt = view.findViewById(R.id.tv_sort);
        speachContentTxt.setText(result);
        TextView tvTitleScore = view.findViewById(R.id.tv_title_score);

        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
            tvTitleScore.setVisibility(View.INVISIBLE);
        }
        String scoreTitle = Utils.isContainDecimal(item.getScoreVal()) ? " (" + item.getScoreVal() + "分) " : " (" + (int) item.getScoreVal() + "分) ";
        tvTitleScore.setText(scoreTitle);
        //点击播放音频
        ImageView ftBtn = view.findViewById(R.id.iv_play);
        ftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getContentAudio())) {
                    if (isEvaluatoring) {
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                            R.drawable.compose_green_play_anim, true);
                    playSysAudio(item.getContentAudio());
                } else {
                    showToast("音频不存在！");
                }
            }
        });

        if (isFinish) {
            TextView text_score = (TextView) view.findViewById(R.id.tv_score);
            //显示分数
            if (!TextUtils.isEmpty(mTf)) {
                text_score.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                    double score1 = Double.parseDouble(score);
                    if (Utils.isContainDecimal(score1)) {
                        text_score.setText(score1 + "分");
                    } else {
                        text_score.setText((int) score1 + "分");
                    }
                }
            }
            if (!TextUtils.isEmpty(score)) {
                if (!TextUtils.isEmpty(mTf)) {
                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    tvTitleScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    //显示回放
                    ivReplay = (ImageView) view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mp3Url)) {
                                pause();
                                pauseSysPlay();
                                if (replayAnimation != null) {
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                        R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3Url);
                            } else {
                                showToast("音频不存在！");
                            }
                        }
                    });
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已作答");
                }
            } else {
                if (!TextUtils.isEmpty(mTf)) {
                    text_score.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("未作答");
                    tvResult.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }
            }
            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    text_score.setVisibility(View.INVISIBLE);
                }
                showStarInfo(score, view, item);
            }
        }

        FlexboxLayout.LayoutParams ftParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, ftParams);
        return view;
    }


    /**
     * 暂停题目音频
     */
    private void pauseSysPlay() {
        // Pauses the part audio only while its animation exists. Once status 5 has cleared
        // sysPlayAnimation, this method pauses nothing.
        if (sysPlayAnimation != null) {
            sysPlayAnimation.pauseAnimation();
            if (sysAudioPlayer != null) {
                sysAudioPlayer.pause();
            }
        }
    }


    /**
     * 暂停回放
     */
    private void pauseReplay() {
        // Same rule for the playback player: audioPlayer is paused only while replayAnimation is
        // non-null.
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
        }
    }

    /**
     * 播放题目音频
     */
    private void playSysAudio(final String path) {
        // The player is created on first use even if the network check then fails. Offline, the
        // toast is shown and the animation the caller just built is paused.
        if (sysAudioPlayer == null) {
            sysAudioPlayer = new AudioPlayer(mActivity, audioSysPlayerListener);
        }

        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            if (sysPlayAnimation != null) {
                sysPlayAnimation.pauseAnimation();
            }
            return;
        }


        // Handles three cases: nothing loaded yet, the same path, or another path. After setPath,
        // play runs from a 200 ms one-shot timer.
        if (TextUtils.isEmpty(sysAudioPlayer.getPlayPath())) {

            sysAudioPlayer.setPath(path);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    sysAudioPlayer.play();
                }
            }.start();

        } else if (sysAudioPlayer.getPlayPath().equals(path)) {
            // For the same path, a tap acts as a pause and resume toggle.
            if (sysAudioPlayer.isPlaying()) {
                sysAudioPlayer.pause();
            } else {
                sysAudioPlayer.play();
            }
        } else {
            // Switching to another part's audio pauses the old one before the new path is set.
            sysAudioPlayer.pause();
            sysAudioPlayer.setPath(path);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    sysAudioPlayer.play();
                }
            }.start();
        }
    }


    /**
     * Image-only row: picture, numbering and score title, but no play button, so only the replay
     * button can start audio here. Its answer states match loadContentAudioAndImageInfo.
     */
    private View loadContentImageInfo(QuestionOptionItem item, String result, String score, String mp3Url) {
        View view = createViewById(R.layout.compose_express_qa_image_item);
        // 加载图片
        ImageView pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
        TextView speachcontentTxt = view.findViewById(R.id.tv_sort);

        TextView tvTitleScore = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
            tvTitleScore.setVisibility(View.INVISIBLE);
        }
        String scoreTitle = Utils.isContainDecimal(item.getScoreVal()) ? " (" + item.getScoreVal() + "分) " : " (" + (int) item.getScoreVal() + "分) ";
        tvTitleScore.setText(scoreTitle);
        TextView tvResult = view.findViewById(R.id.tv_answer_status);
        speachcontentTxt.setText(result);
        FitUtils.setWidthAndHeight(pic_iv, 234.0, 125.0);
        ImageLoaderUtil.getBitmap(mActivity, pic_iv, item.getContentImage());

        if (isFinish) {
            TextView text_score = (TextView) view.findViewById(R.id.tv_score);
            //显示分数
            if (!TextUtils.isEmpty(mTf)) {
                text_score.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                    double score1 = Double.parseDouble(score);
                    if (Utils.isContainDecimal(score1)) {
                        text_score.setText(score1 + "分");
                    } else {
                        text_score.setText((int) score1 + "分");
                    }
                }
            }
            if (!TextUtils.isEmpty(score)) {
                if (!TextUtils.isEmpty(mTf)) {
                    tvTitleScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    //显示回放
                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    ivReplay = (ImageView) view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mp3Url)) {
                                pause();
                                pauseSysPlay();
                                if (replayAnimation != null) {
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                        R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3Url);
                            } else {
                                showToast("音频不存在！");
                            }
                        }
                    });
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已作答");
                }
            } else {
                if (!TextUtils.isEmpty(mTf)) {
                    text_score.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("未作答");
                    tvResult.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }
            }

            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    text_score.setVisibility(View.INVISIBLE);
                }
                showStarInfo(score, view, item);
            }
        }

        FlexboxLayout.LayoutParams ftParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, ftParams);
        return view;
    }

    /**
     * Maps the saved part score to stars by exact comparison with the four shares uploadOss can
     * award, each rounded the same way through roundShare. Example for a total of 10: 5.0 empties
     * stars 2 and 3, 8.0 fills star 2, 9.0 fills star 2 and half-fills star 3, and 10.0 fills
     * both. Any other value, including 0, empties all three. In the four matched cases star 1
     * keeps its layout image.
     */
    private void showStarInfo(String score, View view, QuestionOptionItem optionItem) {
        double total = optionItem.getScoreVal();
        // Empty or non-numeric scores leave the star box untouched.
        if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
            //获得得分
            double userScore = Double.parseDouble(score);
            ImageView star1Iv = view.findViewById(R.id.iv_star_1);
            ImageView star2Iv = view.findViewById(R.id.iv_star_2);
            ImageView star3Iv = view.findViewById(R.id.iv_star_3);
            View llStarBox = view.findViewById(R.id.ll_star);
            llStarBox.setVisibility(View.VISIBLE);
            //根据得分比率显示星级
            if (userScore == roundShare(total * 0.5)) {
                star2Iv.setImageResource(R.drawable.newspeech_empty_star1);
                star3Iv.setImageResource(R.drawable.newspeech_empty_star1);
            } else if (userScore == roundShare(total * 0.8)) {
                star2Iv.setImageResource(R.drawable.newicon_full_star);
                star3Iv.setImageResource(R.drawable.newspeech_empty_star1);
            } else if (userScore == roundShare(total * 0.9)) {
                star2Iv.setImageResource(R.drawable.newicon_full_star);
                star3Iv.setImageResource(R.drawable.question_spoke_score_half_star);
            } else if (userScore == roundShare(total)) {
                star2Iv.setImageResource(R.drawable.newicon_full_star);
                star3Iv.setImageResource(R.drawable.newicon_full_star);
            } else {
                star1Iv.setImageResource(R.drawable.newspeech_empty_star1);
                star2Iv.setImageResource(R.drawable.newspeech_empty_star1);
                star3Iv.setImageResource(R.drawable.newspeech_empty_star1);
            }

        }

    }

    /**
     * Rounds to one decimal with the same "#.0" pattern and US symbols as uploadOss, so a stored
     * score and the share computed here compare equal. For example, 4.5 * 0.8 gives
     * 3.6000000000000005, which formats as "3.6" in both places.
     */
    private double roundShare(double value) {
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df.format(value));
    }

    /**
     * Row whose title is one styled text in speech_content: the numbering and content, then the
     * score, and for ungraded attempts an answer status, each with its own colour and size span.
     * The picture is shown only when the part has one. Before any attempt the text is the
     * numbering and content with an orange score suffix.
     */
    private View loadContentAndImageInfo(final QuestionOptionItem item, String result, String score, String mp3Url) {
        View view = createViewById(R.layout.compose_express_qa_item);
        // 加载图片
        ImageView pic_iv = (ImageView) view.findViewById(R.id.pic_iv);

        if (!TextUtils.isEmpty(item.getContentImage())) {
            pic_iv.setVisibility(View.VISIBLE);
            FitUtils.setWidthAndHeight(pic_iv, 234.0, 125.0);
            ImageLoaderUtil.getBitmap(mActivity, pic_iv, item.getContentImage());
        } else {
            pic_iv.setVisibility(View.GONE);
        }

        TextView contentTxt = view.findViewById(R.id.speech_content);

        if (isFinish) {
            TextView text_score = (TextView) view.findViewById(R.id.tv_score);
            //显示分数
            if (!TextUtils.isEmpty(mTf)) {
                text_score.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                    double score1 = Double.parseDouble(score);
                    if (Utils.isContainDecimal(score1)) {
                        text_score.setText(score1 + "分");
                    } else {
                        text_score.setText((int) score1 + "分");
                    }
                }
            }

            if (!TextUtils.isEmpty(score)) {
                if (!TextUtils.isEmpty(mTf)) {
                    // Example: leeftStr "1.Hi" (4 characters) and rightStr " (5分) " (6 characters)
                    // give dark 22dp text on [0,4) and grey 18dp text on [4,10). Concatenating the
                    // fromHtml result into a String keeps only its plain text.
                    String leeftStr = result + Utils.fromHtml(item.getContent());
                    String rightStr = Utils.isContainDecimal(item.getScoreVal()) ? " (" + item.getScoreVal() + "分) " : " (" + (int) item.getScoreVal() + "分) ";
                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                        rightStr = "";
                    }
                    SpannableString spannableString = new SpannableString(leeftStr + rightStr);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.dp2px(22));
                    ForegroundColorSpan rightforegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                    AbsoluteSizeSpan rightsizeSpan = new AbsoluteSizeSpan(Utils.dp2px(18));
                    spannableString.setSpan(foregroundColorSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightforegroundColorSpan, leeftStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightsizeSpan, leeftStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentTxt.setText(spannableString);

                    //显示回放
                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    ivReplay = (ImageView) view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mp3Url)) {
                                pause();
                                pauseSysPlay();
                                if (replayAnimation != null) {
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                        R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3Url);
                            } else {
                                showToast("音频不存在！");
                            }
                        }
                    });
                } else {
                    String leeftStr = result + Utils.fromHtml(item.getContent());
                    String rightStr;
                    if (Utils.isContainDecimal(item.getScoreVal())) {
                        rightStr = " (" + item.getScoreVal() + "分) ";
                    } else {
                        rightStr = " (" + (int) item.getScoreVal() + "分) ";
                    }
                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                        rightStr = "";
                    }
                    // Three spans: "1.Hi" on [0,4) dark at 22dp, " (5分) " on [4,10) orange-red at
                    // 18dp, and "已作答" on [10,13) green at 16dp. With scores hidden, rightStr is ""
                    // and the status span starts at 4.
                    SpannableString spannableString = new SpannableString(leeftStr + rightStr + "已作答");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.dp2px(22));
                    ForegroundColorSpan rightforegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    AbsoluteSizeSpan rightsizeSpan = new AbsoluteSizeSpan(Utils.dp2px(18));
                    ForegroundColorSpan isfinishforegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
                    AbsoluteSizeSpan isfinishsizeSpan = new AbsoluteSizeSpan(Utils.dp2px(16));
                    spannableString.setSpan(foregroundColorSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightforegroundColorSpan, leeftStr.length(), leeftStr.length() + rightStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightsizeSpan, leeftStr.length(), leeftStr.length() + rightStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(isfinishforegroundColorSpan, leeftStr.length() + rightStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(isfinishsizeSpan, leeftStr.length() + rightStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentTxt.setText(spannableString);
                }
            } else {
                // Graded but with no score string: a fixed "0分", tv_isAnswer shown, and the title
                // styled the same as the graded case.
                if (!TextUtils.isEmpty(mTf)) {
                    text_score.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                    String leeftStr = result + Utils.fromHtml(item.getContent());
                    String rightStr = Utils.isContainDecimal(item.getScoreVal()) ? " (" + item.getScoreVal() + "分) " : " (" + (int) item.getScoreVal() + "分) ";
                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                        rightStr = "";
                    }
                    SpannableString spannableString = new SpannableString(leeftStr + rightStr);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.dp2px(22));
                    ForegroundColorSpan rightforegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                    AbsoluteSizeSpan rightsizeSpan = new AbsoluteSizeSpan(Utils.dp2px(18));
                    spannableString.setSpan(foregroundColorSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightforegroundColorSpan, leeftStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightsizeSpan, leeftStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentTxt.setText(spannableString);
                } else {
                    String leeftStr = result + Utils.fromHtml(item.getContent());
                    String rightStr;
                    if (Utils.isContainDecimal(item.getScoreVal())) {
                        rightStr = " (" + item.getScoreVal() + "分) ";
                    } else {
                        rightStr = " (" + (int) item.getScoreVal() + "分) ";
                    }
                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                        rightStr = "";
                    }
                    // Ungraded with no score string: the same three-span layout as the "已作答" case,
                    // with "未作答" as the status.
                    SpannableString spannableString = new SpannableString(leeftStr + rightStr + "未作答");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.dp2px(22));
                    ForegroundColorSpan rightforegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    AbsoluteSizeSpan rightsizeSpan = new AbsoluteSizeSpan(Utils.dp2px(18));
                    ForegroundColorSpan isfinishforegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
                    AbsoluteSizeSpan isfinishsizeSpan = new AbsoluteSizeSpan(Utils.dp2px(16));
                    spannableString.setSpan(foregroundColorSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightforegroundColorSpan, leeftStr.length(), leeftStr.length() + rightStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightsizeSpan, leeftStr.length(), leeftStr.length() + rightStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(isfinishforegroundColorSpan, leeftStr.length() + rightStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(isfinishsizeSpan, leeftStr.length() + rightStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentTxt.setText(spannableString);
                }
            }
            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    text_score.setVisibility(View.INVISIBLE);
                }
                showStarInfo(score, view, item);
            }
        } else {
            // Before answering, the content is not passed through fromHtml here; the text part
            // goes through it further down.
            String leeftStr = result + item.getContent();
            // With scores hidden and Common.isTeacherOrVip() false, the text is set as it is.
            // Otherwise the score suffix is appended after the conversion, and its span starts at
            // the converted text's length, so the indices count converted characters.
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                contentTxt.setText(leeftStr);
            } else {
                leeftStr = Utils.fromHtml(leeftStr).toString();
                SpannableString spannableString;
                if (Utils.isContainDecimal(item.getScoreVal())) {
                    spannableString = new SpannableString(leeftStr + " (" + item.getScoreVal() + "分)");
                } else {
                    spannableString = new SpannableString(leeftStr + " (" + (int) item.getScoreVal() + "分)");
                }
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9073")), leeftStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                contentTxt.setText(spannableString);
            }

        }

        FlexboxLayout.LayoutParams ftParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, ftParams);
        return view;
    }

    /**
     * Text and audio row: the numbering and content pass through fromHtml together in tv_sort. It
     * carries the separate score title, play button and four answer states of the other audio
     * rows.
     */
    private View loadContentAndAudioInfo(final QuestionOptionItem item, String result, String score, String mp3Url) {
        View view = createViewById(R.layout.compose_express_qa_text_audio_item);
        TextView contentTxt = view.findViewById(R.id.tv_sort);
        contentTxt.setText(Utils.fromHtml(result + item.getContent()));

        TextView tvResult = view.findViewById(R.id.tv_answer_status);
        TextView tvTitleScore = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
            tvTitleScore.setVisibility(View.INVISIBLE);
        }
        String scoreTitle = Utils.isContainDecimal(item.getScoreVal()) ? " (" + item.getScoreVal() + "分) " : " (" + (int) item.getScoreVal() + "分) ";
        tvTitleScore.setText(scoreTitle);
        //点击播放音频
        ImageView ftBtn = view.findViewById(R.id.iv_play);
        ftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getContentAudio())) {
                    if (isEvaluatoring) {
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                            R.drawable.compose_green_play_anim, true);
                    playSysAudio(item.getContentAudio());
                } else {
                    showToast("音频不存在！");
                }
            }
        });

        if (isFinish) {
            TextView text_score = (TextView) view.findViewById(R.id.tv_score);
            //显示分数
            if (!TextUtils.isEmpty(mTf)) {
                text_score.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                    double score1 = Double.parseDouble(score);
                    if (Utils.isContainDecimal(score1)) {
                        text_score.setText(score1 + "分");
                    } else {
                        text_score.setText((int) score1 + "分");
                    }
                }
            }
            if (!TextUtils.isEmpty(score)) {
                if (!TextUtils.isEmpty(mTf)) {
                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    tvTitleScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    //显示回放
                    ivReplay = (ImageView) view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mp3Url)) {
                                pause();
                                pauseSysPlay();
                                if (replayAnimation != null) {
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                        R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3Url);
                            } else {
                                showToast("音频不存在！");
                            }
                        }
                    });
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已作答");
                }
            } else {
                if (!TextUtils.isEmpty(mTf)) {
                    text_score.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("未作答");
                    tvResult.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }
            }
            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    text_score.setVisibility(View.INVISIBLE);
                }
                showStarInfo(score, view, item);
            }
        }

        FlexboxLayout.LayoutParams ftParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, ftParams);
        return view;
    }

    /**
     * Text, audio and image row: the picture of the image rows combined with the text and audio
     * row, with the same answer states.
     */
    private View loadContentAndAudioAndImageInfo(final QuestionOptionItem item, String result, String score, String mp3Url) {
        View view = createViewById(R.layout.compose_exqa_text_audio_image_item);
        // 加载图片
        ImageView pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
        FitUtils.setWidthAndHeight(pic_iv, 234.0, 125.0);
        ImageLoaderUtil.getBitmap(mActivity, pic_iv, item.getContentImage());

        TextView contentTxt = view.findViewById(R.id.tv_sort);
        contentTxt.setText(Utils.fromHtml(result + item.getContent()));

        TextView tvResult = view.findViewById(R.id.tv_answer_status);
        TextView tvTitleScore = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
            tvTitleScore.setVisibility(View.INVISIBLE);
        }
        String scoreTitle = Utils.isContainDecimal(item.getScoreVal()) ? " (" + item.getScoreVal() + "分) " : " (" + (int) item.getScoreVal() + "分) ";
        tvTitleScore.setText(scoreTitle);
        //点击播放音频
        ImageView ftBtn = view.findViewById(R.id.iv_play);
        ftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getContentAudio())) {
                    if (isEvaluatoring) {
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                            R.drawable.compose_green_play_anim, true);
                    playSysAudio(item.getContentAudio());
                } else {
                    showToast("音频不存在！");
                }
            }
        });

        if (isFinish) {
            TextView text_score = (TextView) view.findViewById(R.id.tv_score);
            //显示分数
            if (!TextUtils.isEmpty(mTf)) {
                text_score.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                    double score1 = Double.parseDouble(score);
                    if (Utils.isContainDecimal(score1)) {
                        text_score.setText(score1 + "分");
                    } else {
                        text_score.setText((int) score1 + "分");
                    }
                }
            }
            if (!TextUtils.isEmpty(score)) {
                if (!TextUtils.isEmpty(mTf)) {
                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    tvTitleScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    //显示回放
                    ivReplay = (ImageView) view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mp3Url)) {
                                pause();
                                pauseSysPlay();
                                if (replayAnimation != null) {
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                        R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3Url);
                            } else {
                                showToast("音频不存在！");
                            }
                        }
                    });
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已作答");
                }
            } else {
                if (!TextUtils.isEmpty(mTf)) {
                    text_score.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("未作答");
                    tvResult.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }
            }
            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    text_score.setVisibility(View.INVISIBLE);
                }
                showStarInfo(score, view, item);
            }
        }

        FlexboxLayout.LayoutParams ftParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, ftParams);
        return view;
    }

    /**
     * Attaches the recording controls to a row and highlights it. A tap on the record button runs
     * the network, permission, recording and submitted checks, in that order, before it starts the
     * evaluator. A part without an answer time gets no controls.
     */
    private void addFunctionView(OptionViewItem viewItem) {

        // An answer time of 0 would give a zero max on the seek bar and a zero-length timer, so
        // the row is left without controls and a toast is shown.
        if (viewItem.getItem().getAnswerTime() == 0) {
            showToast("缺少答题时间！");
            return;
        }
        View contentView = viewItem.getView();
        contentView.findViewById(R.id.ll_container).setBackgroundResource(R.color.white);
        View view = createViewById(R.layout.compose_express_qa_function_item);
        mRecordBtn = view.findViewById(R.id.record_btn);
        seekBar = view.findViewById(R.id.seekbar);
        // The bar only reports progress; clicks and touch are disabled, so it cannot be dragged.
        seekBar.setClickable(false);
        seekBar.setEnabled(false);
        //设置总时间
        TextView timeTxt = view.findViewById(R.id.tv_time);
        timeTxt.setText(viewItem.getItem().getAnswerTime() + "S");
        // Example: a 30 s answer time gives a max of 30000, matching the millisecond progress
        // written by startAnswerCountDown.
        seekBar.setMax(viewItem.getItem().getAnswerTime() * 1000);
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断网络
                if (!Utils.isNetworkAvailable(mActivity)) {
                    showToast("网络连接失败，请检查后重新再试。");
                    return;
                }

                if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                    //没有录音权限
                    return;
                }

                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                    return;
                }

                //如果界面已经提交，则不能再进行答题
                if (isSubmit) {
                    return;
                }
                if (mRecordBtn != null) {
                    mRecordBtn.onToggleRecordingAnim(true);
                }

                //暂停音频
                pause();
                //暂停题目音频
                pauseSysPlay();
                hideCheckBtn();
                hideAgainBtn();
                if (mTitleAudioPlayer != null) {
                    mTitleAudioPlayer.pause();
                }
                //获取当前点击的对象
                final OptionViewItem viewItem = options.get(mCurrentPosition);
                if (viewItem == null) {
                    return;
                }

                //初始化引擎
                EvalEngineMgr.getInstance().initEngine(getContext());
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);

                if (!isEvaluatoring) {
                    //开启答题计时器
                    startAnswerCountDown(viewItem.getItem().getAnswerTime());

                    try {
                        // Clearing the old result makes onCheckQuestion and the end-of-question
                        // loop treat the row as unanswered until a new result arrives.
                        viewItem.setSpeechResult(null);
                        isEvaluatoring = true;
                        JSONArray keyArray = new JSONArray();
                        //从关键字里面获得关键字
                        if (viewItem.getItem().getKey().size() == 0) {
                            showToast("题目未设置关键字信息！");
                            isEvaluatoring = false;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            if (mRecordBtn != null) {
                                mRecordBtn.onToggleRecordingAnim(false);
                            }
                            return;
                        } else {
                            // Keys and lm go to the evaluator as JSON arrays of objects with a
                            // "text" field. For example, key [x, y] becomes
                            // [{"text":"x"},{"text":"y"}].
                            for (int i = 0; i < viewItem.getItem().getKey().size(); i++) {
                                JSONObject jsObject = new JSONObject();
                                jsObject.put("text", viewItem.getItem().getKey().get(i));
                                keyArray.put(jsObject);
                            }
                        }

                        JSONArray lmArray = new JSONArray();
                        for (int i = 0; i < viewItem.getItem().getLm().size(); i++) {
                            JSONObject jsObject = new JSONObject();
                            jsObject.put("text", viewItem.getItem().getLm().get(i));
                            lmArray.put(jsObject);
                        }

                        // The evaluator gets the part id, both arrays and the answer time in
                        // milliseconds. uploadOss later passes the same part id to
                        // getEvaluatorPath to find the recording.
                        EvalEngineMgr.getInstance().startEvaluator(2, viewItem.getItem().getId(), keyArray, lmArray, viewItem.getItem().getAnswerTime() * 1000);
                    } catch (Exception e) {
                        isEvaluatoring = false;
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout layout = viewItem.getView().findViewById(R.id.function_box);
        layout.addView(view, params);

        // 判断是否在显示区域内
        Rect rect = new Rect();
        mScrollView.getHitRect(rect);
        View contentViewItem = viewItem.getView().findViewById(R.id.ll_container);
        if (startFirstQuestion && !contentViewItem.getLocalVisibleRect(rect)) {
            int[] location = new int[2];
            layout.getLocationInWindow(location);
            int topY = location[1];
            if (topY < 0) {
                topY = 0;
            }
            mScrollView.smoothScrollTo(0, topY);
        }
        // The auto-scroll applies once, to the first row; rows reached later through startNext do
        // not scroll.
        startFirstQuestion = false;
        // After submission the controls are added without their recording and progress areas.
        if (isSubmit) {
            view.findViewById(R.id.speech_box).setVisibility(View.GONE);
            view.findViewById(R.id.ll_seek).setVisibility(View.GONE);
        }
        functionView = view;
    }

    /**
     * 开启答题计时器
     *
     * @param time 答题时间（秒）
     */
    private void startAnswerCountDown(int time) {
        // Progress is the elapsed time: with 30 s, a tick at 21000 ms left sets 9000. On finish,
        // stopEvaluator ends the recording the same way a second tap on the record button does.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                seekBar.setProgress(time * 1000 - (int) millisUntilFinished);
            }

            public void onFinish() {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
        }.start();
    }

    /**
     * Builds a repeating pulse: the view scales from 1.0 to 1.5 about its centre while fading from
     * opaque to transparent over 2000 ms, and both parts repeat indefinitely.
     */
    private void setAnim(View view) {
        AnimationSet eyeAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        eyeAnimation.setDuration(2000);
        eyeAnimation.addAnimation(scaleAnimation);
        eyeAnimation.addAnimation(alphaAnimation);
        view.setAnimation(eyeAnimation);
    }

    /**
     * Does nothing for this question type. Part answers are stored as they are uploaded in
     * uploadOss.
     */
    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Does nothing here; each part is saved when uploadOss completes.
     */
    @Override
    protected void onSaveQuestion(final OnUploadListener listener) {

    }

    /**
     * Finishes the question by first hiding the recording area. An already graded or previewed
     * question then gets its analysis. Otherwise the part scores are totalled into mQuestionItem,
     * and isRight is decided from the average evaluator value. Both ways end by showing the check,
     * next and answer-card controls.
     */
    @Override
    protected void onCheckQuestion(boolean isAuto, final OnUploadListener listener) {
        if (options == null) {
            return;
        }

        isSubmit = true;
        if (functionView != null) {
            functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
        }

        //1、如果界面已经提交，则直接显示答案
        if (!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult) || mQuestionItem.isTeacherLookQuestion()) {
            // The condition reads (mTf set and mResult empty) or teacher preview, since && binds
            // tighter than ||. A saved user answer fills mResult in initQuestion, which sends that
            // case to the scoring branch instead.
            isSubmit = true;
            addExpressAnalysisView(false, answers, keywords);
            //显示视频
            if (isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
        } else {
            mQuestionItem.setAnswer(true);

            // Example: entries {0: 8.0, 1: 4.5} give a qsScore of 12.5. With no uploads, the
            // previous qsScore is left alone.
            if (qsScoreMap.size() > 0) {
                Double sore = 0.0;
                for (int score : qsScoreMap.keySet()) {
                    sore += qsScoreMap.get(score);
                }
                mQuestionItem.setQsScore(sore);
            }

            // Builds one "#@"-terminated value for each index from 0 to size - 1: {0: "8.0", 1:
            // "4.5", 2: "0"} gives "8.0#@4.5#@0#@".
            if (qaAnswerScoresMaps.size() > 0) {
                Set<Integer> keySet = qaAnswerScoresMaps.keySet();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < keySet.size(); i++) {
                    builder.append(qaAnswerScoresMaps.get(i)).append("#@");
                }
                mQuestionItem.setQaAnswerScores(builder.toString());
            }

            //判断平均得分
            float total = 0;
            // Averages the raw evaluator overall values over all parts, counting parts without a
            // result as 0. Example: 70, 50 and none over 3 parts give 120 / 3 = 40, below 60, so
            // the question is not right.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getSpeechResult() != null) {
                    total += options.get(i).getSpeechResult().getOverall();
                }
            }

            mQuestionItem.setRight(total / options.size() >= 60);
            if (listener != null) {
                listener.onUploadEnd();
            }

            // After scoring, the explanation video appears only when the average missed 60.
            if (!mQuestionItem.isRight() && isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
            addExpressAnalysisView(listener != null, answers, keywords);
        }
        showCheckBtn();
        showNextBottom();
        showAnswerCard();
    }


    /**
     * 播放录音回放
     */
    public void playReplayAudio(final String path) {
        // Uses the same three-way logic as playSysAudio for the learner's recording. The first
        // path is set and played after 200 ms, the same path toggles, and a new path pauses,
        // switches and plays after 200 ms.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            return;
        }


        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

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
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    audioPlayer.play();

                }
            }.start();

        }
    }

    //语音评测监听
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onUpdate(int update) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        // Ignored unless a recording is running, which drops results that arrive after
        // onUserInvisible or onError cleared the flag. Otherwise the timer and button animation
        // stop and the row is marked answered. The result then either starts an upload or, for a
        // row already uploaded, moves on.
        @Override
        public void onResult(SpeechResult speechResult) {
            if (!isEvaluatoring) {
                return;
            }
            //答题成功，取消计时器
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            isEvaluatoring = false;
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            if (mCurrentPosition != -1) {
                OptionViewItem viewItem = options.get(mCurrentPosition);
                TextView contentTxt = viewItem.getView().findViewById(R.id.speech_content);
                TextView tvAnswerStatus = viewItem.getView().findViewById(R.id.tv_answer_status);
                // Rows with tv_answer_status get the status text. When that view is absent, the
                // title in speech_content is rebuilt with "已作答" in the three-span style, and a
                // detached TextView stands in if speech_content is missing too.
                if (tvAnswerStatus != null) {
                    tvAnswerStatus.setText("已作答");
                    tvAnswerStatus.setVisibility(View.VISIBLE);
                } else {
                    if (contentTxt == null) {
                        contentTxt = new TextView(mActivity);
                    }
                    contentTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // The numbering here is mCurrentPosition + 1, matching the "(i + 1)." prefix
                    // used when the rows were built.
                    String leeftStr = (mCurrentPosition + 1) + "." + Utils.fromHtml(viewItem.getItem().getContent());
                    String rightStr = "";
                    double score = viewItem.getItem().getScoreVal();
                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                        rightStr = "";
                    } else {
                        rightStr = Utils.isContainDecimal(score) ? " (" + score + "分) " : " (" + (int) score + "分) ";
                    }
                    SpannableString spannableString = new SpannableString(leeftStr + rightStr + "已作答");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.dp2px(22));
                    ForegroundColorSpan rightforegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    AbsoluteSizeSpan rightsizeSpan = new AbsoluteSizeSpan(Utils.dp2px(18));
                    ForegroundColorSpan isFinishForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
                    AbsoluteSizeSpan isFinishSizeSpan = new AbsoluteSizeSpan(Utils.dp2px(16));
                    spannableString.setSpan(foregroundColorSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightforegroundColorSpan, leeftStr.length(), leeftStr.length() + rightStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(rightsizeSpan, leeftStr.length(), leeftStr.length() + rightStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(isFinishForegroundColorSpan, leeftStr.length() + rightStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(isFinishSizeSpan, leeftStr.length() + rightStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    contentTxt.setText(spannableString);

                }
                // The result is stored only for a row not yet uploaded. A result for the uploaded
                // row leaves the stored result, and so the average in onCheckQuestion, unchanged.
                if (uploadPosition != mCurrentPosition) {
                    viewItem.setSpeechResult(speechResult);
                }
            }
            // uploadPosition equals mCurrentPosition only after uploadOss has run for this row. In
            // that case the row just advances, and on the last row startNext returns because the
            // index is past the end.
            if (uploadPosition != mCurrentPosition) {
                uploadOss();
            } else if (!isFinish){
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                //如果没有完成，则自动切换到下一道题
                startNext(mCurrentPosition + 1);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onProgress(int current, int max) {

        }

        // Clears the recording state and timer, resets the button animation and shows the engine
        // message. The row stays current and isSubmit is unchanged, so the record button can start
        // again.
        @Override
        public void onError(int code, String msg) {
            isEvaluatoring = false;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            showToast(msg);
        }
    };

    /**
     * 上传Oss
     */
    private void uploadOss() {
        // Sets uploadPosition before anything else, so even when the method returns early for an
        // empty file, a later result for the same row takes the advance branch in onResult. The
        // score comes from the evaluator's overall value and the part's score value, is rounded to
        // one decimal, goes into both score maps, and is uploaded with the file.
        uploadPosition = mCurrentPosition;
        mUserAnswerId = "";
        final ArrayList<String> filePathList = new ArrayList<>();
        String path = EvalEngineMgr.getInstance().getEvaluatorPath(options.get(mCurrentPosition).getItem().getId());
        double dragScore = 0;
        if (options.get(mCurrentPosition).getSpeechResult() != null) {
            int score = (int) options.get(mCurrentPosition).getSpeechResult().getOverall();
            double totalScore = options.get(mCurrentPosition).getItem().getScoreVal();
            // Bands on the int-cast overall value: 30 or less gives 0, 31 to 59 half, 60 to 79 80
            // %, 80 to 89 90 %, and 90 or more the full value. Example: 89.9 is cast to 89, so a
            // 10-point part scores 9.0; 75 scores 8.0.
            if (score <= 30) {
                dragScore = 0;
            } else if (score < 60) {
                dragScore = totalScore * 0.5;
            } else if (score < 80) {
                dragScore = totalScore * 0.8;
            } else if (score < 90) {
                dragScore = totalScore * 0.9;
            } else {
                dragScore = totalScore;
            }
        }

        // A recording of size 0 stops here, before anything is put in the score maps or added to
        // the answer.
        if (FileHelper.getFileSize(new File(path)) == 0) {
            return;
        }


        filePathList.add(path);
        // Example: dragScore 4.5 * 0.8 = 3.6000000000000005 formats to "3.6". The stored 3.6 later
        // compares equal with roundShare in showStarInfo.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        double answerScore = Double.valueOf(df.format(dragScore));

        //添加答案分数MAP
        qsScoreMap.put(mCurrentPosition, answerScore);
        //统一的答案分数MAP
        qaAnswerScoresMaps.put(mCurrentPosition, String.valueOf(answerScore));

        //上传答案
        uploadAnswer(filePathList, 2, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isUserCancel, LinkedHashMap<String, String> resultMap, List<String> results) {

                // A cancelled upload offers a retry that calls uploadOss again for
                // mCurrentPosition. Choosing cancel adds no answer entry for the part.
                if (isUserCancel) {
                    ConfirmDialog.showDialog(mActivity, "用户取消上传", "是否重新上传？", "取消", "重新上传", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            uploadOss();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    //上传答案成功
                    if (results == null || results.size() == 0) {
                        // When results is empty, each resultMap value is appended after the score
                        // as "score!!!value", the format initOptions splits back into a score and
                        // a path.
                        for (String id : resultMap.keySet()) {
                            addUserAnswer(answerScore + "!!!" + resultMap.get(id), answerScore + "!!!" + resultMap.get(id));
                        }
                    } else {
                        // When results has entries, the answer keeps only "score!!!", which
                        // initOptions later reads as this part's score with an empty path.
                        addUserAnswer(answerScore + "!!!", answerScore + "!!!");
                    }

                    // The whole answer string is rebuilt after each part, so mQuestionItem carries
                    // every part uploaded so far.
                    mQuestionItem.setUserAnswer(getUserAnswerStr());
                    //添加完成
                    isFinish = mCurrentPosition == options.size() - 1;
                    // The question counts as finished only when the part just uploaded is the last
                    // row. Earlier rows move on through startNext below.
                    if (isFinish) {

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        // Removes the controls from the last row and clears mCurrentPosition, so
                        // no row stays selected.
                        OptionViewItem oldOptionItem = options.get(mCurrentPosition);
                        if (oldOptionItem != null) {
                            LinearLayout functionBox = oldOptionItem.getView().findViewById(R.id.function_box);
                            functionBox.removeAllViews();
                            oldOptionItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                            mCurrentPosition = -1;
                        }
                        //标记未作答的题
                        for (int i = 0; i < options.size(); i++) {
                            OptionViewItem item = options.get(i);
                            if (item == null) {
                                continue;
                            }
                            // Each row without a speech result gets a "0" answer entry, a "0" in
                            // qaAnswerScoresMaps and an unanswered label, and loses any controls.
                            // This covers rows never recorded and rows whose result was cleared at
                            // record start with none returned.
                            if (item.getSpeechResult() == null) {
                                addUserAnswer("0", "0");
                                mQuestionItem.setUserAnswer(getUserAnswerStr());
                                qaAnswerScoresMaps.put(i, "0");

                                TextView contentTxt = item.getView().findViewById(R.id.speech_content);
                                TextView tvAnswerStatus = item.getView().findViewById(R.id.tv_answer_status);
                                if (tvAnswerStatus != null) {
                                    tvAnswerStatus.setText("未作答");
                                    tvAnswerStatus.setVisibility(View.VISIBLE);
                                } else {
                                    if (contentTxt == null) {
                                        contentTxt = new TextView(mActivity);
                                    }
                                    contentTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    String leeftStr = (i + 1) + "." + Utils.fromHtml(item.getItem().getContent());
                                    String rightStr = "";
                                    double score = item.getItem().getScoreVal();
                                    if (Utils.isContainDecimal(score)) {
                                        rightStr = " (" + score + "分) ";
                                    } else {
                                        rightStr = " (" + (int) score + "分) ";
                                    }
                                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                                        rightStr = "";
                                    }
                                    SpannableString spannableString = new SpannableString(leeftStr + rightStr + "未作答");
                                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.dp2px(22));
                                    ForegroundColorSpan rightforegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                                    AbsoluteSizeSpan rightsizeSpan = new AbsoluteSizeSpan(Utils.dp2px(18));
                                    ForegroundColorSpan isFinishForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
                                    AbsoluteSizeSpan isFinishSizeSpan = new AbsoluteSizeSpan(Utils.dp2px(16));
                                    spannableString.setSpan(foregroundColorSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(sizeSpan, 0, leeftStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(rightforegroundColorSpan, leeftStr.length(), leeftStr.length() + rightStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(rightsizeSpan, leeftStr.length(), leeftStr.length() + rightStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(isFinishForegroundColorSpan, leeftStr.length() + rightStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(isFinishSizeSpan, leeftStr.length() + rightStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    contentTxt.setText(spannableString);
                                }
                                LinearLayout functionBox = item.getView().findViewById(R.id.function_box);
                                functionBox.removeAllViews();
                                item.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                                mCurrentPosition = -1;
                            }

                        }

                        // With every part handled, the check, next and answer-card controls that
                        // startCountDown hid are shown again.
                        showCheckBtn();
                        showNextBottom();
                        showAnswerCard();
                    }

                    // The finished answer timer is cleared, so the next row starts its own
                    // countdown when recorded.
                    if (!isFinish) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        //如果没有完成，则自动切换到下一道题
                        startNext(mCurrentPosition + 1);
                    }
                }

            }
        });
    }

    /**
     * Leaving the page stops any recording, resets the progress bar, cancels both timers and
     * pauses both players. It also hides the read label once the question is finished.
     * onUserVisible restarts the read countdown for unfinished questions.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;
        if (seekBar != null) {
            seekBar.setProgress(0);
        }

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

        if (sysAudioPlayer != null) {
            sysAudioPlayer.pause();

        }
    }

    /**
     * Returning to an unfinished question restarts the read countdown from the full read time,
     * rebuilding its header row if needed, and plays the caption audio through playAudio.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (!isFinish) {
            // After initQuestion has run, readTime is never 0, so this check passes for any loaded
            // item with isTeacherAnswer set.
            if (mQuestionItem != null && mQuestionItem.getReadTime() != 0 && isTeacherAnswer) {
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
        }

        if (!isFinish && mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getCaptionMp3())) {
            playAudio(mQuestionItem.getCaptionMp3());
        }
    }

    /**
     * Each time the page becomes visible, the engine gets this page's save path and listener back
     * and is resumed with fixed arguments. Recordings started here therefore report to
     * speechListener.
     */
    @Override
    public void onVisibilityChangedToUser(boolean isUser) {
        super.onVisibilityChangedToUser(isUser);
        if (isUser) {
            if (!TextUtils.isEmpty(speechSavePath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }

            if (speechListener != null) {
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            }
            EvalEngineMgr.getInstance().onResume("english", "ComposeExpressImitateFragment", false);
        }
    }

    @Override
    public void onPause() {
        // Pauses both players when the host pauses; recording and timers are not touched here.
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }

        if (sysAudioPlayer != null) {
            sysAudioPlayer.pause();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Releases what this page holds: the engine, both animations, both players and both
        // timers. Each field is nulled so later null checks skip it.
        super.detoryViewAndThing();
        EvalEngineMgr.getInstance().delete();
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }

        if (sysPlayAnimation != null) {
            sysPlayAnimation.pauseAnimation();
            sysPlayAnimation.release();
            sysPlayAnimation = null;
        }

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        if (sysAudioPlayer != null) {
            sysAudioPlayer.release();
            sysAudioPlayer = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (readCountDownTimer != null) {
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }
}
