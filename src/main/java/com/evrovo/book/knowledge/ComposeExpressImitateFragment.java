/*
 * Presents a question made of several spoken parts: each child question becomes one row, and the
 * learner records an answer per row for the shared speech evaluation engine to score. initQuestion
 * builds the header pieces and calls initOptions, which fills the options list with one row per
 * child. Then either the read countdown or the continue-answer flag opens the recording panel on a
 * row through addFunctionView. A recording goes from the record button through EvalEngineMgr to
 * speechListener.onResult, which stores the SpeechResult on the row and calls uploadOss to upload
 * the audio and save a "points!!!audio;..." answer string. Rows, panels and callbacks share
 * mCurrentPosition, isEvaluatoring, isSubmit and mResult, and the open panel cannot change while a
 * recording is running.
 */
package com.evrovo.book.knowledge;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.RecordButton;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works through inherited state such as mQuestionItem, mTf, mResult, options, mCurrentPosition,
 * layoutHeader and optionFlexBox. mCurrentPosition holds the index of the row whose recording
 * panel is open, and every piece of code that closes a panel sets it back to -1.
 */
public class ComposeExpressImitateFragment extends NewBaseQuestionFragment{

    /**
     * The row position and the question travel only through the arguments bundle, under the keys
     * "position" and "question", so the fragment can be rebuilt from its arguments alone.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem questionItem){
        ComposeExpressImitateFragment fragment = new ComposeExpressImitateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Left empty: a reset request does not touch options, mResult or any recorded files.
     */
    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Left empty and never calls the listener; answers are saved through addUserAnswer inside
     * uploadOss after each recording.
     */
    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {

    }

    /**
     * Record button of the panel that is open now; addFunctionView replaces it each time it
     * inflates a new panel, and resetRecordState and the speech callbacks use it to stop the
     * recording animation.
     */
    private RecordButton mRecordBtn;
    /**
     * True while playback was started from the panel's replay button; audioPlayerListener restarts
     * the replay animation only in that case and resets the panel icon when playback completes.
     */
    private boolean isPlayReply;
    /**
     * True from the moment a recording request is built until a result, an error, resetRecordState
     * or onUserInvisible clears it. While it is set, rows cannot be switched, prompt audio is
     * refused, and a second tap on the record button stops the evaluator instead of starting
     * another recording.
     */
    private boolean isEvaluatoring = false;
    private FrameAnimation replayAnimation;
    private FrameAnimation sysPlayAnimation;
    /**
     * Plays the learner's own recordings, while sysAudioPlayer plays each part's prompt audio. Two
     * separate players let one pause without losing the other's current path, which playSysAudio
     * and playReplayAudio use to tell a toggle from a new clip.
     */
    private AudioPlayer audioPlayer;
    /**
     * Shared by the read countdown (startCountDown) and the answer countdown
     * (startAnswerCountDown); whichever started last is the one later cancelled.
     */
    private CountDownTimer countDownTimer;
    /**
     * The fixed three-second wait before the read countdown, kept so that leaving the page or
     * destroying the view can cancel it.
     */
    private CountDownTimer readCountDownTimer;
    private ImageView functionPlayCb;
    private ImageView ivReplay;
    /**
     * Whether the question already has an answer or a result; it decides between answering mode
     * and review mode for every row builder and the header.
     */
    private boolean isFinish;
    private View functionView;
    private SeekBar seekBar;
    /**
     * Set only when the read countdown opens the first row; addFunctionView scrolls to that row
     * once and then clears the flag.
     */
    private boolean startFirstQuestion;
    /**
     * Row taps are ignored until this is set, either when the read countdown ends or at once in
     * continue-answer mode.
     */
    private boolean isStartAnswer;
    /**
     * False only when Common.isTeacherOrVip() holds and the question is not a teacher answer; in
     * every other case the read countdown and caption auto-play apply.
     */
    private boolean isTeacherAnswer;
    private TextView timeView;
    private View readView;
    private AudioPlayer sysAudioPlayer;
    /**
     * One list per child question that has options: each entry is the option text when the option
     * is right, or "" otherwise, so entries line up with the options of that child.
     */
    private List<List<String>> answers;

    /**
     * One list per child question that has options. Each inner list holds the keyword tags of a
     * right option, or an empty list for a wrong one. Options whose tags are null add nothing, so
     * inner positions can drift from the option positions.
     */
    private List<List<List<String>>> keywords;

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);

    }

    /**
     * Rebuilds the shared evaluation engine and empties speechSavePath before anything is shown.
     * The replay button and uploadOss both look for recordings at engine paths, so any file left
     * from an earlier visit would otherwise count as a fresh recording.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        isEvaluatoring = false;
        isPlayReply = false;


        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());
        FileHelper.deleteDirAllFile(speechSavePath);

        // The cast assumes the option box sits in a LinearLayout; it adds a 10 dp gap above and
        // below the rows.
        LinearLayout.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams)optionFlexBox.getLayoutParams();
        marginLayoutParams.setMargins(0, Utils.dip2px(mActivity,10),0,Utils.dip2px(mActivity,10));
        optionFlexBox.setLayoutParams(marginLayoutParams);

        // A width of 0 means the question box has not been laid out yet. Posting defers
        // initQuestion until after the layout pass, so the flexbox has real sizes when child views
        // are added.
        if(questionFlexBox.getMeasuredWidth() == 0){
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
        }else{
            initQuestion();
        }

        swipeRefreshLayout.setEnabled(false);//禁止刷新

    }


    /**
     * Sum of the raw engine overall values over all parts. uploadOss sets it back to 0 before each
     * upload and divides it by the part count to decide whether the answer is right.
     */
    private float totalScore = 0.0F;
    /**
     * Order matters: isFinish, mResult and isTeacherAnswer must be set before initOptions builds
     * the rows, and the rows must exist before onCheckQuestion or showUserAnswer index into
     * options.
     */
    private void initQuestion(){

        if(mQuestionItem == null)
            return;


        // Any one of a stored user answer, a result in mTf or stored per-part scores is enough to
        // treat the question as already answered.
        isFinish = !TextUtils.isEmpty(mQuestionItem.getUserAnswer()) || !TextUtils.isEmpty(mTf) || !TextUtils.isEmpty(mQuestionItem.getQaAnswerScores());

        // A result already held in mResult takes priority; the stored answer only fills it when it
        // is empty.
        if (TextUtils.isEmpty(mResult) && !TextUtils.isEmpty(mQuestionItem.getUserAnswer())){
            mResult = mQuestionItem.getUserAnswer();
        }

        if(Common.isTeacherOrVip() && !mQuestionItem.isTeacherAnswer()){
            isTeacherAnswer = false;
        }else{
            isTeacherAnswer = true;
        }

        // The caption audio plays by itself only on a fresh attempt in the mode where the read
        // countdown runs.
        mQuestionItem.setAutoPlayCaptionMp3(!isFinish && isTeacherAnswer);
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3(), new OnPlayListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onPause() {
                if (sysAudioPlayer != null) {
                    sysAudioPlayer.pause();
                }
            }
        });

        // A read time of 0 falls back to 5 seconds, so the read countdown and the check in
        // onUserVisible always have a positive time to use.
        if(mQuestionItem.getReadTime() == 0){
            mQuestionItem.setReadTime(5);
        }
        // On a fresh attempt a read-time banner goes into the header and delayedTime starts the
        // countdown. Otherwise, when there is no result, no stored answer and no teacher check,
        // the continue-answer flag is set, and initOptions then opens a panel at once without any
        // countdown.
        if(!isFinish && isTeacherAnswer){
            layoutHeader.setVisibility(View.VISIBLE);
            readView  = createViewById(R.layout.new_question_caption_time_item);
            timeView = readView.findViewById(R.id.tv_read_time);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("请阅读题目" + mQuestionItem.getReadTime() + "S");
            layoutHeader.addView(readView);

            //倒计时
            delayedTime();

        }else{
            if(TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mQuestionItem.getUserAnswer()) && !mQuestionItem.isTeacherCheck()){
                mQuestionItem.setContinueAnswer(true);
            }
        }

        if(!TextUtils.isEmpty(mQuestionItem.getImageFile())){
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if(!TextUtils.isEmpty(mQuestionItem.getTitleMp4())){
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayVideoView(layoutHeader, mQuestionItem.getTitleMp4());
        }

        //子控件
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()){
            questionFlexBox.setVisibility(View.INVISIBLE);
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++){
                ListenExerciseViewItem viewItem = mQuestionItem.getViewItemList().get(i);
                if (viewItem.getViewType() == 0){
                    nullLine ++;
                }
                addChildView(questionFlexBox, viewItem.getViewType(), viewItem.getDefaultValue());
            }
            int finalNullLine = nullLine;
            new CountDownTimer(500, 500){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // 2: 居中, 0: 靠左
                    if (questionFlexBox.getFlexLines() != null
                    && questionFlexBox.getFlexLines().size() - finalNullLine <= 1){
                        questionFlexBox.setJustifyContent(2);
                    }else {
                        questionFlexBox.setJustifyContent(0);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
            onRemoveLineSpace(questionFlexBox);
        }

        if(!TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        if(!TextUtils.isEmpty(mQuestionItem.getTitleImage())){
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // The engine is set up again after the header is built, just before the rows that will use
        // it are created.
        EvalEngineMgr.getInstance().initEngine(getContext());
        initOptions();
        initQuestionFinish();
        // A result in mTf, or a teacher viewing the question, goes straight to the checked state
        // with analysis. Otherwise a stored answer is loaded back into the rows, or, when the
        // teacher must check, the analysis view is built from keywords and answers without
        // checking.
        if(!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherLookQuestion()){
            isSubmit = true;
            onCheckQuestion(false, null);
            showAnalysisBtn();
        }else{
            if(!TextUtils.isEmpty(mQuestionItem.getUserAnswer())){
                showUserAnswer();
            }else if(mQuestionItem.isTeacherCheck()){
                addTecCheckAnalysisView(false, keywords, answers, null);
            }
        }
    }

    /**
     * 显示用户答案(用户重复进入时显示)
     */
    private void showUserAnswer(){
        // mResult holds entries split by ";", each shaped "points!!!audio". The points and audio
        // parts go into two lists in entry order, and an entry without "!!!" adds points but no
        // audio.
        List<String> userScore = new ArrayList<>();
        List<String> userMp3 = new ArrayList<>();

        if(!TextUtils.isEmpty(mResult)){
              String [] result = mResult.split(";");
              for (String data: result) {
                  String [] user = data.split("!!!");
                  userScore.add(user[0]);
                  if(user.length > 1){
                      userMp3.add(user[1]);
                  }
              }
        }

        // Each part is worth an equal share of the question score, the same share uploadOss uses
        // when it awards points.
        double score = mQuestionItem.getScoreVal()/options.size();

        // Every row gets a fresh SpeechResult, even without a stored entry, so addFunctionView
        // later enables its replay button.
        for (int i = 0; i < options.size(); i++) {
             OptionViewItem optionViewItem = options.get(i);
             SpeechResult speechResult = new SpeechResult();
             if(i < userScore.size())
             {
                 // Stored points are turned back into a 0-100 value against the per-part share.
                 // For example, a score of 10 over 2 parts gives a share of 5, and stored points
                 // of 4.5 give 4.5 * 100 / 5 = 90. A value that is not numeric leaves overall at
                 // its default.
                 if(Utils.isAnyNumeric2(userScore.get(i))){
                     double r = (Double.parseDouble(userScore.get(i)) * 100)/score;
                     speechResult.setOverall((int)r);
                 }

             }
             if(i < userMp3.size()){
                 speechResult.setUserMp3(userMp3.get(i));
             }
             optionViewItem.setSpeechResult(speechResult);
        }
    }

    /**
     * 延时3s
     */
    private void delayedTime(){
        // Waits three seconds with no ticks, then starts the per-second read countdown for the
        // question's read time.
        readCountDownTimer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startCountDown(mQuestionItem.getReadTime(), timeView);
            }
        }.start();
    }
    /**
     * 题目倒计时
     * @param time
     * @param tvTime
     */
    private void startCountDown(int time, TextView tvTime){
        // The extra 500 ms makes the first tick read the full time. For a read time of 5 the timer
        // runs 5500 ms, and its first tick computes 5500 / 1000 = 5 rather than 4, then counts
        // down once per second.
        countDownTimer = new CountDownTimer(time * 1000 + 500, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int tt = (int) (millisUntilFinished / 1000);
                tvTime.setText("请阅读题目" + tt + "S");
            }

            @Override
            public void onFinish() {
                // Answering may start only now. The banner is hidden, and if no panel is open yet
                // the first row's panel is opened with the scroll flag set, so addFunctionView
                // scrolls to that row when it is off screen.
                isStartAnswer = true;
                tvTime.setVisibility(View.GONE);
                hideCheckBtn();
                hideNextBtn();
                if (mCurrentPosition == -1){
                    startFirstQuestion = true;
                    hideAnswerCard();
                    addFunctionView(options.get(0));
                    mCurrentPosition = 0;
                }
            }
        }.start();
    }

    /**
     * 初始化子选项
     */
    private void initOptions(){

        // Rebuilds every row from the child questions, replacing options. In review mode it also
        // reads the stored answer so each row gets its own points and recording URL.
        options = new ArrayList<>();
        List<String> userScore = new ArrayList<>();
        List<String> userMp3 = new ArrayList<>();

        String userAnswer = mQuestionItem.getUserAnswer();
        double userTotalScore = 0.0;
        if(!TextUtils.isEmpty(userAnswer)){
              // Only entries up to the number of child questions are read. An entry without "!!!"
              // puts "" into both lists so later entries still line up with their child index, and
              // each numeric points value is added to the total.
              String [] result = userAnswer.split(";");
              for (int i = 0; i < mQuestionItem.getQuestionChildList().size(); i++){
                  if(i < result.length){
                      if(!TextUtils.isEmpty(result[i]) && result[i].contains("!!!")){
                          String [] user = result[i].split("!!!");
                          userScore.add(user[0]);
                          userTotalScore += Double.parseDouble(user[0]);//总分
                          if(user.length > 1){
                              userMp3.add(user[1]);
                          }
                      }else{
                          userScore.add("");
                          userMp3.add("");
                      }
                  }
              }
        }

        //总分
        if(isFinish && !TextUtils.isEmpty(mTf)){
            layoutHeader.setVisibility(View.VISIBLE);
            View view = createViewById(R.layout.new_question_caption_time_item);
            TextView tvScore = view.findViewById(R.id.tv_read_time);
            tvScore.setVisibility(View.VISIBLE);
            View videoView = view.findViewById(R.id.fl_video_explain);
            String analyzeFile = mQuestionItem.getAnalyzeFile();
            videoView.setVisibility(!TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4") && !mQuestionItem.isFromStaTest() ? View.VISIBLE : View.GONE);
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
                tvScore.setVisibility(View.GONE);
            }
            tvScore.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvScore.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            // A US-locale "#.0" format keeps a dot as the decimal sign on any device, so
            // parseDouble can read it back. The total is rounded to one decimal, for example 7.26
            // becomes 7.3, and a whole number such as 8.0 is shown as "8".
            DecimalFormat df=new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            double scoreVal = Double.parseDouble(df.format(userTotalScore));
            if(Utils.isContainDecimal(scoreVal)){
                tvScore.setText("得分  " + scoreVal + "分");
            }else{
                tvScore.setText("得分  " + (int)scoreVal + "分");
            }
            layoutHeader.addView(view);
        }
        // For each child, the text of all its options becomes the language-model list (lm), and
        // the keyword tags of all options become the key phrases that the record button sends to
        // the evaluator. Per-option right answers and right keywords go into answers and keywords
        // for the analysis views. A child with no options gets empty key and lm, which later
        // blocks recording with a missing-keywords toast.
        keywords = new ArrayList<>();
        answers = new ArrayList<>();
        for (int i = 0; i < mQuestionItem.getQuestionChildList().size(); i++){
            //初始化子选项
            QuestionItem questionChildList = mQuestionItem.getQuestionChildList().get(i);
            List<QuestionOptionItem> questionOptionList = questionChildList.getQuestionOptionList();
            QuestionOptionItem optionItem = new QuestionOptionItem();
            if(questionOptionList != null && questionOptionList.size() > 0){

                List<String> mutual = new ArrayList<>();
                List<String> arr = new ArrayList<>();
                List<String> mutual2 = new ArrayList<>();
                List<List<String>> mutual3 = new ArrayList<>();
                for (int j = 0; j < questionOptionList.size(); j++) {
                     mutual.add(questionOptionList.get(j).getContent());
                     if(questionOptionList.get(j).isRight()){
                         arr.add(questionOptionList.get(j).getContent());
                     }else {
                         arr.add("");
                     }
                    if (questionOptionList.get(j).getKeyWordTags() != null){
                        mutual2.addAll(questionOptionList.get(j).getKeyWordTags());
                        if(questionOptionList.get(j).isRight()){
                            mutual3.add(questionOptionList.get(j).getKeyWordTags());
                        }else{
                            mutual3.add(new ArrayList<>());
                        }
                    }

                }
                keywords.add(mutual3);
                answers.add(arr);
                optionItem.setKey(mutual2);
                optionItem.setLm(mutual);
            }
            optionItem.setContent(questionChildList.getTitle());
            optionItem.setContentImage(questionChildList.getTitleImage());
            optionItem.setContentAudio(questionChildList.getTitleMp3());
            optionItem.setAnswerTime(questionChildList.getAnswerTime());
            optionItem.setScoreVal(questionChildList.getScoreVal());
            optionItem.setId(questionChildList.getId());
            String talkScore = "";
            String talkMp3 = "";
            if(i < userScore.size()){
                talkScore = userScore.get(i);
            }
            if(i < userMp3.size()){
                talkMp3 = Common.getOssUrl(userMp3.get(i));
            }

            // The label is the 1-based part number with a dot, such as "1.", and the builder
            // returns the row after adding it to optionFlexBox.
            View view = addSpokenView(optionItem, (i + 1) + ".", talkScore, talkMp3);
            view.setTag(i);
            // Tapping a row moves the recording panel there, but only after answering has begun
            // and only for a row other than the open one. Playback of the learner's audio is
            // paused before the recording check, so even a refused tap stops it. The old panel is
            // emptied and its background cleared, and the panel-bound views are dropped before the
            // new panel is built.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isStartAnswer){
                        return;
                    }
                    int viewIndex = getViewIndex(v);
                    if (viewIndex == -1 || mCurrentPosition == viewIndex){
                        return;
                    }
                    OptionViewItem item = options.get(viewIndex);
                    if (item == null){
                        return;
                    }

                    if(audioPlayer != null && audioPlayer.isPlaying()){
                        audioPlayer.pause();
                    }

                    if(isEvaluatoring){
                        showToast("正在答题，请稍后...");
                        return;
                    }

                    if(audioPlayer != null && audioPlayer.isPlaying()){
                        audioPlayer.stop();
                    }
                    if (mCurrentPosition != -1){
                        OptionViewItem lastSelectItem = options.get(mCurrentPosition);
                        if (lastSelectItem != null){
                            LinearLayout functionBox = lastSelectItem.getView().findViewById(R.id.function_box);
                            functionBox.removeAllViews();
                            lastSelectItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                            seekBar = null;
                            functionPlayCb = null;
                            mCurrentPosition = -1;
                        }
                    }
                    //添加功能View
                    addFunctionView(item);
                    mCurrentPosition = viewIndex;
                }
            });
            // Rows are appended in child order, so an index into options is also the child index
            // and the part's position in the saved answer string.
            options.add(new OptionViewItem().setItem(optionItem).setView(view));

            //连续答题直接显示
            if (mCurrentPosition == -1 && mQuestionItem.isContinueAnswer()){
                isStartAnswer = true;
                addFunctionView(options.get(options.size() - 1));
                mCurrentPosition = 0;
            }
        }
    }

    /**
     * Moves the panel to a given row index with the same closing and opening steps as a row tap.
     * Indexes out of range, the open row and calls during a recording are ignored, and audio
     * playback is left alone.
     */
    private void startNext(int position) {

        if(position == -1|| mCurrentPosition == position){
            return;
        }
        if (position >= options.size()){
            return;
        }

        OptionViewItem item = options.get(position);
        if (item == null){
            return;
        }

        if(isEvaluatoring){
            showToast("正在答题，请稍后...");
            return;
        }

        if (mCurrentPosition != -1){
            OptionViewItem lastSelectItem = options.get(mCurrentPosition);
            if (lastSelectItem != null){
                LinearLayout functionBox = lastSelectItem.getView().findViewById(R.id.function_box);
                functionBox.removeAllViews();
                lastSelectItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                seekBar = null;
                mCurrentPosition = -1;
            }
        }
        addFunctionView(item);
        mCurrentPosition = position;

    }

    /**
     * Chooses a row layout by which of text, image and audio are non-empty, checking the richest
     * mix first. For example, text and audio without an image use loadContentAndAudioInfo. Text
     * alone, and the case where all three are empty, use loadContentAndImageInfo, which hides its
     * image when there is none.
     */
    private View addSpokenView(QuestionOptionItem option, String position, String score, String mp3) {

        /*
         * 文字+图片+音频
         * 文字+图片
         * 文字+音频
         * 图片+音频
         * 文字、图片、音频
         */

        String content = option.getContent();
        String contentImage = option.getContentImage();
        String contentAudio = option.getContentAudio();
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contentImage) && !TextUtils.isEmpty(contentAudio)){
            return loadContentAndAudioAndImageInfo(option, position, score, mp3);
        }else if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contentImage)){
            return loadContentAndImageInfo(option, position, score, mp3);
        }else if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contentAudio)){
            return loadContentAndAudioInfo(option, position, score, mp3);
        }else if (!TextUtils.isEmpty(contentImage) && !TextUtils.isEmpty(contentAudio)){
            return loadContentAudioAndImageInfo(option, position, score, mp3);
        }else if (!TextUtils.isEmpty(content)){
            return loadContentAndImageInfo(option, position, score, mp3);
        }else if (!TextUtils.isEmpty(contentImage)){
            return loadContentImageInfo(option, position, score, mp3);
        }else if (!TextUtils.isEmpty(contentAudio)){
            return loadContentAudioInfo(option, position, score, mp3);
        }else {
            return loadContentAndImageInfo(option, position, score, mp3);
        }
    }

    /**
     * Row for an image with prompt audio. The title score is made INVISIBLE rather than GONE when
     * hidden, so the row keeps the same layout either way.
     */
    private View loadContentAudioAndImageInfo(QuestionOptionItem option, String position, String score, String mp3) {
        View view = createViewById(R.layout.compose_express_qa_audio_image_item);

        ImageView imageView = view.findViewById(R.id.pic_iv);
        FitUtils.setWidthAndHeight(imageView, 234.0, 125.0);
        ImageLoaderUtil.getBitmap(mActivity, imageView, option.getContentImage());

        TextView tvStatus = view.findViewById(R.id.tv_answer_status);
        TextView tvSort = view.findViewById(R.id.tv_sort);
        tvSort.setText(position);

        TextView tvScore = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
            tvScore.setVisibility(View.INVISIBLE);
        }
        tvScore.setText(Utils.isContainDecimal(option.getScoreVal()) ? " (" + option.getScoreVal() +"分) " : " (" + (int) option.getScoreVal() +"分) ");

        ImageView ivPlay = view.findViewById(R.id.iv_play);
        // The prompt cannot play during a recording. Before it starts, the learner's playback and
        // the replay animation are paused, and the animation on any earlier prompt icon is
        // stopped, so only one clip animates at a time.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(option.getContentAudio())){
                    if(isEvaluatoring){
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();

                    if(sysPlayAnimation != null){
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.compose_green_play_anim, true);
                    playSysAudio(option.getContentAudio());

                }else{
                    showToast("音频不存在！");
                }
            }
        });

        // Review mode. With a result in mTf, the part's points are shown, plus a replay button
        // when a recording score exists; without a result only the answered or unanswered label
        // shows. An empty score with a result shows 0 points and the not-answered marker.
        if(isFinish){
            TextView tvScore2 = view.findViewById(R.id.tv_score);
            if(!TextUtils.isEmpty(mTf)){
                tvScore2.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)){
                    double scoreVal = Double.parseDouble(score);
                    if(Utils.isContainDecimal(scoreVal)){
                        tvScore2.setText(scoreVal + "分");
                    }else{
                        tvScore2.setText((int)scoreVal + "分");
                    }
                }
            }

            if(!TextUtils.isEmpty(score)){
                if(!TextUtils.isEmpty(mTf)){

                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    tvScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));

                    ivReplay = view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    //重播
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(mp3)){
                                pause();
                                pauseSysPlay();
                                if(replayAnimation != null){
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3);
                            }else{
                                showToast("音频不存在！");
                            }
                        }
                    });

                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已作答");
                }

            }else{
                if(!TextUtils.isEmpty(mTf)){
                    tvScore2.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("未作答");
                    tvStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }
            }

            // When scores are hidden, stars stand in for the points, and the points text is hidden
            // from anyone who is neither teacher nor VIP.
            if (mQuestionItem.isHideScore()){
                if (!Common.isTeacherOrVip())
                    tvScore2.setVisibility(View.INVISIBLE);
                showStarInfo(score, view, option);
            }
        }

        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, param);

        return view;
    }

    /**
     * Row for a part that has text and audio but no text shown in this layout, built with the same
     * prompt playback and review steps as the image-audio row.
     */
    private View loadContentAudioInfo(QuestionOptionItem option, String position, String score, String mp3) {
        View view = createViewById(R.layout.compose_express_qa_audio_item);
        TextView tvStatus = view.findViewById(R.id.tv_answer_status);
        TextView tvSort = view.findViewById(R.id.tv_sort);
        tvSort.setText(position);

        TextView tvScore = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
            tvScore.setVisibility(View.INVISIBLE);
        }
        tvScore.setText(Utils.isContainDecimal(option.getScoreVal()) ? " (" + option.getScoreVal() +"分) " : " (" + (int) option.getScoreVal() +"分) ");

        ImageView ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(option.getContentAudio())){
                    if(isEvaluatoring){
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();

                    if(sysPlayAnimation != null){
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.compose_green_play_anim, true);
                    playSysAudio(option.getContentAudio());

                }else{
                    showToast("音频不存在！");
                }
            }
        });

        if(isFinish){
            TextView tvScore2 = view.findViewById(R.id.tv_score);
            if(!TextUtils.isEmpty(mTf)){
                tvScore2.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)){
                    double scoreVal = Double.parseDouble(score);
                    if(Utils.isContainDecimal(scoreVal)){
                        tvScore2.setText(scoreVal + "分");
                    }else{
                        tvScore2.setText((int)scoreVal + "分");
                    }
                }
            }

            if(!TextUtils.isEmpty(score)){
                if(!TextUtils.isEmpty(mTf)){

                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    tvScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));

                    ivReplay = view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    //重播
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(mp3)){
                                pause();
                                pauseSysPlay();
                                if(replayAnimation != null){
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3);
                            }else{
                                showToast("音频不存在！");
                            }
                        }
                    });

                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已作答");
                }

            }else{
                if(!TextUtils.isEmpty(mTf)){
                    tvScore2.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("未作答");
                    tvStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }
            }

            if (mQuestionItem.isHideScore()){
                if (!Common.isTeacherOrVip())
                    tvScore2.setVisibility(View.INVISIBLE);
                showStarInfo(score, view, option);
            }
        }

        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, param);

        return view;
    }

    /**
     * 系统音频播放状态监听
     */
    AudioPlayerListener audioSysPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... values) {
            switch (type){
                case 2:
                    if(sysPlayAnimation != null)
                        sysPlayAnimation.restartAnimation();
                    break;
                case 3:
                case 4:
                    if(sysPlayAnimation != null){
                        sysPlayAnimation.pauseAnimation();
                    }
                    break;
                case 5:
                    if(sysPlayAnimation != null){
                        sysPlayAnimation.pauseAnimation();
                        sysPlayAnimation.release();
                        sysPlayAnimation = null;
                    }
                    break;

            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... values) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... values) {

        }
    };

    /**
     * The prompt player is paused only when a prompt animation exists, which happens only after a
     * prompt play button was tapped.
     */
    private void pauseSysPlay() {
        if(sysPlayAnimation != null){
            sysPlayAnimation.pauseAnimation();
            if (sysAudioPlayer != null) {
                sysAudioPlayer.pause();
            }

        }
    }

    private void pauseReplay() {
        if(replayAnimation != null){
            replayAnimation.pauseAnimation();
            if (audioPlayer != null) {
                audioPlayer.pause();
            }

        }
    }

    /**
     * 播放系统音频
     * @param path
     */
    private void playSysAudio(String path){

        if(sysAudioPlayer == null){
            sysAudioPlayer = new AudioPlayer(mActivity, audioSysPlayerListener);
        }

        if(!Utils.isNetworkAvailable(mActivity)){
            showToast("请连接网络");
            if(sysPlayAnimation != null)
                sysPlayAnimation.pauseAnimation();
            return;
        }

        if(TextUtils.isEmpty(sysAudioPlayer.getPlayPath())){
            sysAudioPlayer.setPath(path);
            new CountDownTimer(200, 200){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    sysAudioPlayer.play();
                }
            }.start();
        }else{
            if(sysAudioPlayer.getPlayPath().equals(path)){
                if(sysAudioPlayer.isPlaying()){
                    sysAudioPlayer.pause();
                }else{
                    sysAudioPlayer.play();
                }
            }else{
                sysAudioPlayer.pause();
                sysAudioPlayer.setPath(path);
                new CountDownTimer(200, 200){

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
    }

    /**
     * Image-only row with no prompt playback; its review steps match the other row builders.
     */
    private View loadContentImageInfo(QuestionOptionItem option, String position, String score, String mp3) {
        View view = createViewById(R.layout.compose_express_qa_image_item);
        ImageView imageView = view.findViewById(R.id.pic_iv);
        TextView tvSort = view.findViewById(R.id.tv_sort);
        TextView tvScore = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
            tvScore.setVisibility(View.INVISIBLE);
        }
        tvScore.setText(Utils.isContainDecimal(option.getScoreVal()) ? " (" + option.getScoreVal() +"分) " : " (" + (int) option.getScoreVal() +"分) ");

        TextView tvStatus = view.findViewById(R.id.tv_answer_status);
        tvSort.setText(position);

        FitUtils.setWidthAndHeight(imageView, 234.0, 125.0);
        ImageLoaderUtil.getBitmap(mActivity, imageView, option.getContentImage());

        if(isFinish){
            TextView tvScore2 = view.findViewById(R.id.tv_score);

            if(!TextUtils.isEmpty(mTf)){
                tvScore2.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)){
                    double scoreVal = Double.parseDouble(score);
                    if(Utils.isContainDecimal(scoreVal)){
                        tvScore2.setText(scoreVal + "分");
                    }else{
                        tvScore2.setText((int)scoreVal + "分");
                    }
                }
            }

            if(!TextUtils.isEmpty(score)){
                if(!TextUtils.isEmpty(mTf)){

                    tvScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    ivReplay = view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    //重播
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(mp3)){
                                pause();
                                pauseSysPlay();
                                if(replayAnimation != null){
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3);
                            }else{
                                showToast("音频不存在！");
                            }
                        }
                    });

                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已作答");
                }

            }else{
                if(!TextUtils.isEmpty(mTf)){
                    tvScore2.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("未作答");
                    tvStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }
            }

            if (mQuestionItem.isHideScore()){
                if (!Common.isTeacherOrVip())
                    tvScore2.setVisibility(View.INVISIBLE);
                showStarInfo(score, view, option);
            }

        }

        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, param);

        return view;
    }

    private void showStarInfo(String score, View view, QuestionOptionItem option) {

        // The share is the question score divided by the number of child questions, which equals
        // uploadOss's per-part share because options holds one row per child.
        double itemScoreVal = mQuestionItem.getScoreVal() / mQuestionItem.getQuestionChildList().size();
        if(!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)){
            double scoreVal = Double.parseDouble(score);
            // The score is taken as a percentage of the even share uploadOss scores each part
            // against. The values 50, 80, 90 and 100 are the fractions uploadOss awards, and each
            // star state covers the range nearest its value. For example, 4.5 of 5 is 90, which
            // gives two full stars and a half star.
            double d = (scoreVal / itemScoreVal) * 100;

            ImageView ivOne = view.findViewById(R.id.iv_star_1);
            ImageView ivTwo = view.findViewById(R.id.iv_star_2);
            ImageView ivThree = view.findViewById(R.id.iv_star_3);

            view.findViewById(R.id.ll_star).setVisibility(View.VISIBLE);

            // Only the second and third stars are set in the middle ranges, so the first star
            // keeps its layout image. For example, 2.5 points out of a share of 5 gives 50, which
            // leaves the second and third stars empty.
            if (d >= 25 && d < 65){
                ivTwo.setImageResource(R.drawable.newspeech_empty_star1);
                ivThree.setImageResource(R.drawable.newspeech_empty_star1);
            }else if (d >= 65 && d < 85){
                ivTwo.setImageResource(R.drawable.newicon_full_star);
                ivThree.setImageResource(R.drawable.newspeech_empty_star1);
            }else if (d >= 85 && d < 95){
                ivTwo.setImageResource(R.drawable.newicon_full_star);
                //半星
                ivThree.setImageResource(R.drawable.question_spoke_score_half_star);
            }else if (d >= 95){
                ivTwo.setImageResource(R.drawable.newicon_full_star);
                ivThree.setImageResource(R.drawable.newicon_full_star);
            }else {
                ivOne.setImageResource(R.drawable.newspeech_empty_star1);
                ivTwo.setImageResource(R.drawable.newspeech_empty_star1);
                ivThree.setImageResource(R.drawable.newspeech_empty_star1);
            }
        }

    }

    /**
     * Text row, optionally with an image. Unlike the other builders, it writes the number, text,
     * score and status into one styled speech_content text instead of separate views.
     */
    private View loadContentAndImageInfo(QuestionOptionItem option, String position, String score, String mp3) {
        View view = createViewById(R.layout.compose_express_qa_item);

        ImageView picIv = view.findViewById(R.id.pic_iv);
        if(!TextUtils.isEmpty(option.getContentImage())){
            picIv.setVisibility(View.VISIBLE);
            FitUtils.setWidthAndHeight(picIv, 234.0, 125.0);
            ImageLoaderUtil.getBitmap(mActivity, picIv, option.getContentImage());
        }else{
            picIv.setVisibility(View.GONE);
        }

        TextView speechContentView = view.findViewById(R.id.speech_content);

        if(isFinish){
            TextView tvScore2 = view.findViewById(R.id.tv_score);
            if(!TextUtils.isEmpty(mTf)){
                tvScore2.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)){
                    double scoreVal = Double.parseDouble(score);
                    if(Utils.isContainDecimal(scoreVal)){
                        tvScore2.setText(scoreVal + "分");
                    }else{
                        tvScore2.setText((int)scoreVal + "分");
                    }
                }
            }

            // In review mode the title is split into styled spans by character offsets. For
            // example, "1.Describe" is 10 characters and " (5分) " is 6, so the title span covers
            // [0,10), the score [10,16) and the three-character status [16,19). An empty
            // scoreValue makes the score span zero-length, and the status starts right after the
            // title.
            if(!TextUtils.isEmpty(score)){

                // With a checked result, the score part is grey and the replay button plays the
                // uploaded recording.
                if(!TextUtils.isEmpty(mTf)){
                    String content = position + Utils.fromHtml(option.getContent());

                    String scoreValue;
                    if(Utils.isContainDecimal(option.getScoreVal())){
                        scoreValue = " (" + option.getScoreVal() +"分) ";
                    }else{
                        scoreValue = " (" + (int)option.getScoreVal() +"分) ";
                    }
                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
                        scoreValue = "";
                    }

                    SpannableString ss = new SpannableString(content + scoreValue);

                    ForegroundColorSpan titleColor = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(Utils.dp2px(22));

                    ForegroundColorSpan scoreColor = new ForegroundColorSpan(Color.parseColor("#999999"));
                    AbsoluteSizeSpan scoreSize = new AbsoluteSizeSpan(Utils.dp2px(18));

                    ss.setSpan(titleColor, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(titleSize, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ss.setSpan(scoreColor, content.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(scoreSize, content.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    speechContentView.setText(ss);

                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);

                    ivReplay = view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);

                    //重播
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(mp3)){
                                pause();
                                pauseSysPlay();
                                if(replayAnimation != null){
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3);
                            }else{
                                showToast("音频不存在！");
                            }
                        }
                    });
                }else{
                    // Without a checked result, the score part is orange-red and a green answered
                    // status follows it.
                    String content = position +  Utils.fromHtml(option.getContent());

                    String scoreValue;
                    if(Utils.isContainDecimal(option.getScoreVal())){
                        scoreValue = " (" + option.getScoreVal() +"分) ";
                    }else{
                        scoreValue = " (" + (int)option.getScoreVal() +"分) ";
                    }

                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
                        scoreValue = "";
                    }

                    SpannableString ss = new SpannableString(content + scoreValue + "已作答");

                    ForegroundColorSpan titleColor = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(Utils.dp2px(22));

                    ForegroundColorSpan scoreColor = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    AbsoluteSizeSpan scoreSize = new AbsoluteSizeSpan(Utils.dp2px(18));

                    ForegroundColorSpan statusColor = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
                    AbsoluteSizeSpan statusSize = new AbsoluteSizeSpan(Utils.dp2px(16));

                    ss.setSpan(titleColor, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(titleSize, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ss.setSpan(scoreColor, content.length(), content.length() + scoreValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(scoreSize, content.length(), content.length() + scoreValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ss.setSpan(statusColor, content.length() + scoreValue.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(statusSize, content.length() + scoreValue.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    speechContentView.setText(ss);
                }


            }else{
                // Unanswered with a checked result: 0 points, the not-answered marker, and a title
                // with no status text.
                if(!TextUtils.isEmpty(mTf)){
                    tvScore2.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);

                    String scoreValue;
                    if(Utils.isContainDecimal(option.getScoreVal())){
                        scoreValue = " (" + option.getScoreVal() +"分) ";
                    }else{
                        scoreValue = " (" + (int)option.getScoreVal() +"分) ";
                    }

                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
                        scoreValue = "";
                    }

                    String content = position + Utils.fromHtml(option.getContent());
                    SpannableString ss = new SpannableString(content + scoreValue);

                    ForegroundColorSpan titleColor = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(Utils.dp2px(22));

                    ForegroundColorSpan scoreColor = new ForegroundColorSpan(Color.parseColor("#999999"));
                    AbsoluteSizeSpan scoreSize = new AbsoluteSizeSpan(Utils.dp2px(18));

                    ss.setSpan(titleColor, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(titleSize, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ss.setSpan(scoreColor, content.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(scoreSize, content.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    speechContentView.setText(ss);
                }else{
                    String content = position + Utils.fromHtml(option.getContent());

                    String scoreValue;
                    if(Utils.isContainDecimal(option.getScoreVal())){
                        scoreValue = " (" + option.getScoreVal() +"分) ";
                    }else{
                        scoreValue = " (" + (int)option.getScoreVal() +"分) ";
                    }
                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
                        scoreValue = "";
                    }

                    SpannableString ss = new SpannableString(content + scoreValue + "未作答");

                    ForegroundColorSpan titleColor = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(Utils.dp2px(22));

                    ForegroundColorSpan scoreColor = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    AbsoluteSizeSpan scoreSize = new AbsoluteSizeSpan(Utils.dp2px(18));

                    ForegroundColorSpan statusColor = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
                    AbsoluteSizeSpan statusSize = new AbsoluteSizeSpan(Utils.dp2px(16));

                    ss.setSpan(titleColor, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(titleSize, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ss.setSpan(scoreColor, content.length(), content.length() + scoreValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(scoreSize, content.length(), content.length() + scoreValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ss.setSpan(statusColor, content.length() + scoreValue.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(statusSize, content.length() + scoreValue.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    speechContentView.setText(ss);
                }
            }

            if (mQuestionItem.isHideScore()){
                if (!Common.isTeacherOrVip())
                    tvScore2.setVisibility(View.INVISIBLE);
                showStarInfo(score, view, option);
            }
        }else{

            //作答问题
            String contentTitle = position + Utils.fromHtml(option.getContent());
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
                speechContentView.setText(contentTitle);
            }else {
                SpannableString spannableString;
                if(Utils.isContainDecimal(option.getScoreVal())){
                    spannableString = new SpannableString(contentTitle + " (" + option.getScoreVal() +"分)");
                }else{
                    spannableString = new SpannableString(contentTitle + " (" + (int)option.getScoreVal() +"分)");
                }
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EF9073"));
                spannableString.setSpan(span, contentTitle.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                speechContentView.setText(spannableString);
            }
        }


        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, param);

        return view;
    }

    /**
     * 文字+音频
     * @param option
     */
    private View loadContentAndAudioInfo(QuestionOptionItem option, String position, String score, String mp3) {
        View view = createViewById(R.layout.compose_express_qa_text_audio_item);

        TextView speechContentView = view.findViewById(R.id.tv_sort);
        speechContentView.setText(Utils.fromHtml(position + option.getContent()));

        TextView tvStatus = view.findViewById(R.id.tv_answer_status);

        TextView tvScore = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
            tvScore.setVisibility(View.INVISIBLE);
        }
        tvScore.setText(Utils.isContainDecimal(option.getScoreVal()) ? " (" + option.getScoreVal() +"分) " : " (" + (int) option.getScoreVal() +"分) ");

        ImageView ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(option.getContentAudio())){
                    if(isEvaluatoring){
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();

                    if(sysPlayAnimation != null){
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.compose_green_play_anim, true);
                    playSysAudio(option.getContentAudio());

                }else{
                    showToast("音频不存在！");
                }
            }
        });

        if(isFinish){
            TextView tvScore2 = view.findViewById(R.id.tv_score);

            if(!TextUtils.isEmpty(mTf)){
                tvScore2.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)){
                    double scoreVal = Double.parseDouble(score);
                    if(Utils.isContainDecimal(scoreVal)){
                        tvScore2.setText(scoreVal + "分");
                    }else{
                        tvScore2.setText((int)scoreVal + "分");
                    }
                }
            }

            if(!TextUtils.isEmpty(score)){

                if(!TextUtils.isEmpty(mTf)){

                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    tvScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));

                    ivReplay = view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    //重播
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(mp3)){
                                pause();
                                pauseSysPlay();
                                if(replayAnimation != null){
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3);
                            }else{
                                showToast("音频不存在！");
                            }
                        }
                    });

                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已作答");
                }

            }else{
                if(!TextUtils.isEmpty(mTf)){
                    tvScore2.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("未作答");
                    tvStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }

            }

            if (mQuestionItem.isHideScore()){
                if (!Common.isTeacherOrVip())
                    tvScore2.setVisibility(View.INVISIBLE);
                showStarInfo(score, view, option);
            }

        }

        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, param);

        return view;

    }

    /**
     * Row with text, image and audio, combining the image sizing of the image rows with the prompt
     * playback and review steps of the audio rows.
     */
    private View loadContentAndAudioAndImageInfo(QuestionOptionItem option, String position, String score, String mp3) {
        View view = createViewById(R.layout.compose_exqa_text_audio_image_item);

        ImageView imageView = view.findViewById(R.id.pic_iv);
        FitUtils.setWidthAndHeight(imageView, 234.0, 125.0);
        ImageLoaderUtil.getBitmap(mActivity, imageView, option.getContentImage());

        TextView tvSort = view.findViewById(R.id.tv_sort);
        tvSort.setText(Utils.fromHtml(position + option.getContent()));

        TextView tvStatus = view.findViewById(R.id.tv_answer_status);

        TextView tvScore = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
            tvScore.setVisibility(View.INVISIBLE);
        }
        tvScore.setText(Utils.isContainDecimal(option.getScoreVal()) ? " (" + option.getScoreVal() +"分) " : " (" + (int) option.getScoreVal() +"分) ");

        ImageView ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(option.getContentAudio())){
                    if(isEvaluatoring){
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();
                    if(sysPlayAnimation != null){
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.compose_green_play_anim, true);
                    playSysAudio(option.getContentAudio());

                }else{
                    showToast("音频不存在！");
                }
            }
        });

        if(isFinish){
            TextView tvScore2 = view.findViewById(R.id.tv_score);

            if(!TextUtils.isEmpty(mTf)){
                tvScore2.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)){
                    double scoreVal = Double.parseDouble(score);
                    if(Utils.isContainDecimal(scoreVal)){
                        tvScore2.setText(scoreVal + "分");
                    }else{
                        tvScore2.setText((int)scoreVal + "分");
                    }
                }
            }

            if(!TextUtils.isEmpty(score)){

                if(!TextUtils.isEmpty(mTf)){

                    view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                    tvScore.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));

                    ivReplay = view.findViewById(R.id.iv_replay);
                    ivReplay.setVisibility(View.VISIBLE);
                    //重播
                    ivReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(mp3)){
                                pause();
                                pauseSysPlay();
                                if(replayAnimation != null){
                                    replayAnimation.pauseAnimation();
                                }
                                replayAnimation = new FrameAnimation(mActivity, ((ImageView) v), R.drawable.chinese_recita_replay_anim, true);
                                playReplayAudio(mp3);
                            }else{
                                showToast("音频不存在！");
                            }
                        }
                    });

                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已作答");
                }

            }else{
                if(!TextUtils.isEmpty(mTf)){
                    tvScore2.setText("0分");
                    view.findViewById(R.id.tv_isAnswer).setVisibility(View.VISIBLE);
                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("未作答");
                    tvStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                }

            }
            if (mQuestionItem.isHideScore()){
                if (!Common.isTeacherOrVip())
                    tvScore2.setVisibility(View.INVISIBLE);
                showStarInfo(score, view, option);
            }

        }

        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, param);

        return view;

    }

    /**
     * 添加功能界面
     * @param item
     */
    private void addFunctionView(OptionViewItem item) {

        if(item.getItem().getAnswerTime() == 0){
            showToast("缺少答题时间！");
            return;
        }

        item.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.white);
        View functionItemView = createViewById(R.layout.compose_express_imitate_function_item);

        mRecordBtn = functionItemView.findViewById(R.id.record_btn);

        // In report view the progress bar and the replay box are hidden.
        functionItemView.findViewById(R.id.ll_seek).setVisibility(mQuestionItem.isFromReport() ? View.GONE : View.VISIBLE);
        functionItemView.findViewById(R.id.speech_play_box).setVisibility(mQuestionItem.isFromReport() ? View.GONE : View.VISIBLE);

        // The bar is for display only; its maximum is the answer time in milliseconds, the unit
        // startAnswerCountDown reports progress in.
        seekBar = functionItemView.findViewById(R.id.seekbar);
        seekBar.setClickable(false);
        seekBar.setEnabled(false);

        TextView tvTime = functionItemView.findViewById(R.id.tv_time);
        tvTime.setText(item.getItem().getAnswerTime() + "S");
        seekBar.setMax(item.getItem().getAnswerTime() * 1000);

        // The checks run in order: network, microphone permission, a tap during a recording (which
        // stops the evaluator so a result arrives), then submitted state. After that, all playback
        // is paused, buttons are hidden, and the engine is given this fragment's save path and
        // listener before recording starts.
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!Utils.isNetworkAvailable(mActivity)) {
                    showToast( "网络连接失败，请检查后重新再试。");
                    return;
                }
                if(!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)){
                    return;
                }

                if(isEvaluatoring){
                    EvalEngineMgr.getInstance().stopEvaluator();
                    return;
                }

                if(isSubmit){
                    return;
                }

                if (mRecordBtn != null) {
                    mRecordBtn.onToggleRecordingAnim(true);
                }

                pause();

                pauseSysPlay();

                hideCheckBtn();
                hideAgainBtn();

                if (mTitleAudioPlayer != null){
                    mTitleAudioPlayer.pause();
                }
                final OptionViewItem item = options.get(mCurrentPosition);
                if (item == null)
                    return;

                EvalEngineMgr.getInstance().initEngine(getContext());
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);

                // The countdown starts first, and replay is disabled while the old result is
                // cleared. An empty key list aborts with a toast. Otherwise each key phrase and
                // each language-model text is wrapped as {"text": ...}, and the evaluator is
                // started for this part's id with the answer time in milliseconds as its limit.
                if(!isEvaluatoring){
                    startAnswerCountDown(item.getItem().getAnswerTime());
                    try {
                        ((ImageView) item.getView().findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_un_reply);
                        item.getView().findViewById(R.id.speech_cb_play).setClickable(false);//不可操作
                        item.setSpeechResult(null);
                        isEvaluatoring = true;
                        JSONArray phrases = new JSONArray();
                        if (item.getItem().getKey().size() == 0){
                            showToast("题目未设置关键字信息！");
                            resetRecordState();
                            return;
                        }
                        for (int i = 0; i < item.getItem().getKey().size(); i++) {
                             JSONObject us = new JSONObject();
                             us.put("text", item.getItem().getKey().get(i));
                             phrases.put(us);
                        }

                        JSONArray originals = new JSONArray();
                        for (int i = 0; i < item.getItem().getLm().size(); i++){
                             JSONObject us = new JSONObject();
                             us.put("text", item.getItem().getLm().get(i));
                             originals.put(us);
                        }

                        EvalEngineMgr.getInstance().startEvaluator(2, item.getItem().getId(), phrases, originals, item.getItem().getAnswerTime() * 1000);
                    } catch (Exception e) {
                        // On any failure while building the request, the recording state is reset
                        // so the next tap can record again.
                        resetRecordState();
                        showToast("录音启动失败，请重新录音！");
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            }
        });

        // The replay button first plays the local recording for this part's id. Without one, it
        // takes the entry at the current index of mResult: it uses the part after "!!!", or the
        // whole entry when there is none, turns it into a URL, and plays it only when it ends in
        // ".mp3" or ".wav". With neither available it asks the learner to record first.
        functionItemView.findViewById(R.id.speech_cb_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPosition == -1) {
                    return;
                }
                final OptionViewItem item = options.get(mCurrentPosition);
                if (item == null)
                    return;

                if (mTitleAudioPlayer != null){
                    mTitleAudioPlayer.pause();
                }
                // Marked as panel playback so audioPlayerListener restores this button's icon when
                // playback finishes. Any earlier replay animation is released so a new one can be
                // attached to this button.
                isPlayReply = true;
                functionPlayCb = (ImageView) v;

                if(replayAnimation != null){
                    replayAnimation.pauseAnimation();
                    replayAnimation.release();
                    replayAnimation = null;
                }

                if(FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()))) {
                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                    playAudio(EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()));
                } else if(!TextUtils.isEmpty(mResult)){

                    String [] result = mResult.split(";");
                    if(mCurrentPosition < result.length ){
                        String talk = result[mCurrentPosition];
                        if(TextUtils.isEmpty(talk))return;
                        String [] talkMp3 = talk.split("!!!");
                        if(talkMp3.length > 1){
                            String talkUrl = Common.getOssUrl(talkMp3[1]);
                            if(!TextUtils.isEmpty(talkUrl) && (talkUrl.endsWith(".mp3") || talkUrl.endsWith(".wav"))){
                                replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                                playAudio(Common.getOssUrl(talkMp3[1]));
                            }else{
                                showToast("由于网络异常，音频上传失败，无法播放！");
                            }
                        }else {
                            String talkUrl = Common.getOssUrl(talkMp3[0]);
                            if(!TextUtils.isEmpty(talkUrl) && (talkUrl.endsWith(".mp3") || talkUrl.endsWith(".wav"))){
                                replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                                playAudio(Common.getOssUrl(talkMp3[0]));
                            }else{
                                showToast("由于网络异常，音频上传失败，无法播放！");
                            }
                        }
                    }
                }else{
                    showToast("请先评测~");
                    return;
                }


            }
        });

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout functionBox = item.getView().findViewById(R.id.function_box);
        functionBox.addView(functionItemView, param);

        // Scrolls only when the read countdown opened this panel and the row lies outside the
        // scroll view's visible area. The target is the panel's window y, clamped at 0.
        Rect scrollBounds = new Rect();
        mScrollView.getHitRect(scrollBounds);
        View container = item.getView().findViewById(R.id.ll_container);
        if (startFirstQuestion && !container.getLocalVisibleRect(scrollBounds)) {
            int y[] = new int[2];
            functionBox.getLocationInWindow(y);
            int dy = y[1];
            if (dy < 0){
                dy = 0;
            }
            mScrollView.smoothScrollTo(0, dy);
        }
        startFirstQuestion = false;

        // functionPlayCb now points at the new panel's button. Replay stays disabled unless the
        // row already has a result or a stored answer exists.
        functionPlayCb = functionItemView.findViewById(R.id.speech_cb_play);

        functionPlayCb.setClickable(false);
        FitUtils.setWidthAndHeight(functionPlayCb, 48.0,48.0);

        if(item.getSpeechResult() != null || !TextUtils.isEmpty(mResult)){
            ((ImageView) functionItemView.findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_reply);
            functionItemView.findViewById(R.id.speech_cb_play).setClickable(true);
        }

        // After submission the record controls and progress bar are removed, so only replay
        // remains.
        if(isSubmit){
            functionItemView.findViewById(R.id.speech_box).setVisibility(View.GONE);
            functionItemView.findViewById(R.id.ll_seek).setVisibility(View.GONE);
        }

        functionView = functionItemView;

    }

    /**
     * Gives a view a pulse that grows from its centre to 1.5 times its size while fading out, two
     * seconds per cycle, repeating without end.
     */
    private void setAnim(View ivCircle) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.50f, 1.0f, 1.50f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);

        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        ivCircle.setAnimation(animationSet);
    }

    /**
     * Progress is the elapsed time. For a 10-second answer with 7000 ms left, the bar shows 10000
     * - 7000 = 3000. When time runs out the evaluator is stopped, which leads the engine to report
     * a result.
     */
    private void startAnswerCountDown(final int times) {
        countDownTimer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                seekBar.setProgress(times * 1000 - (int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
        }.start();
    }

    /**
     * Undoes the start of a recording when no result will follow: it clears the flag, cancels the
     * answer countdown and stops the button animation.
     */
    private void resetRecordState() {
        isEvaluatoring = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mRecordBtn != null) {
            mRecordBtn.onToggleRecordingAnim(false);
        }
    }

    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onVolumeChanged(int currentVolume) {

        }

        @Override
        public void onUpdate(int type) {

        }

        @Override
        public void onProgress(int sessionId, int trunkId) {

        }

        // Results that arrive when no recording is marked as running are dropped, for example
        // after onUserInvisible or resetRecordState has cleared the flag. Otherwise the countdown
        // and animation stop before the row is updated.
        @Override
        public void onResult(SpeechResult result) {

            if (!isEvaluatoring) {
                return;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isEvaluatoring = false;
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            int currentViewIndex = mCurrentPosition;
            if (currentViewIndex != -1) {
                OptionViewItem currentItem = options.get(currentViewIndex);
                TextView speechContentView = currentItem.getView().findViewById(R.id.speech_content);
                TextView tvStatus = currentItem.getView().findViewById(R.id.tv_answer_status);

                // In layouts that have a status label, a result of 0 marks the part unanswered and
                // returns before the result is stored or uploaded, so replay stays disabled for
                // it. The text-only layout has no such label and carries on.
                if (tvStatus != null && result.getOverall() == 0f) {
                    tvStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
                    tvStatus.setText("未作答");

                    return;
                }


                // Rows with a status label just show answered. The text layout instead rebuilds
                // its styled title with the part number, score and a green answered status, as
                // loadContentAndImageInfo does.
                if (tvStatus != null) {
                    tvStatus.setText("已作答");
                    tvStatus.setVisibility(View.VISIBLE);
                } else {

                    if (speechContentView == null)
                        speechContentView = new TextView(mActivity);

                    speechContentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                    String content = (mCurrentPosition + 1) + "." + Utils.fromHtml(currentItem.getItem().getContent());


                    double scoreVal = currentItem.getItem().getScoreVal();
                    String itemScore = "";
                    if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()){
                        itemScore = "";
                    }else {
                        if(Utils.isContainDecimal(scoreVal)){
                            itemScore = " (" + scoreVal +"分) ";
                        }else{
                            itemScore = " (" + (int)scoreVal +"分) ";
                        }
                    }

                    SpannableString spannableString = new SpannableString(content + itemScore + "已作答");

                    ForegroundColorSpan contentColor = new ForegroundColorSpan(Color.parseColor("#333333"));
                    AbsoluteSizeSpan contentSize = new AbsoluteSizeSpan(Utils.dp2px(22));

                    ForegroundColorSpan scoreColor = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    AbsoluteSizeSpan scoreSize = new AbsoluteSizeSpan(Utils.dp2px(18));

                    ForegroundColorSpan statusColor = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
                    AbsoluteSizeSpan statusSize = new AbsoluteSizeSpan(Utils.dp2px(16));

                    spannableString.setSpan(contentColor, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(contentSize, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(scoreColor, content.length(), content.length() + itemScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(scoreSize, content.length(), content.length() + itemScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(statusColor, content.length() + itemScore.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(statusSize, content.length() + itemScore.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    speechContentView.setText(spannableString);
                }

                // The result is stored before uploadOss runs, because uploadOss only collects
                // parts that have a result.
                currentItem.setSpeechResult(result);
            }

            if(functionView != null){
                ((ImageView) functionView.findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_reply);
                functionView.findViewById(R.id.speech_cb_play).setClickable(true);
            }

            uploadOss();
        }

        // Ends the recording state and shows a toast so the learner can record again; nothing is
        // stored or uploaded.
        @Override
        public void onError(int errorCode, String msg) {
            isEvaluatoring = false;
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            Utils.showCenterToast(mActivity,"网络异常，请重新录音！");

        }
    };

    /**
     * Without rows it does nothing. Because && binds tighter than ||, the analysis-only branch is
     * taken when there is a result and no stored answer, or when a teacher is viewing.
     */
    @Override
    protected void onCheckQuestion(boolean b, OnUploadListener onUploadListener) {

        if (options == null)
            return;

        isSubmit = true;
        if(functionView != null){
            functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult) || mQuestionItem.isTeacherLookQuestion()){
            isSubmit = true;
            addExpressAnalysisView(false, answers, keywords);
        }else{
            // Parts without a result count as 0 in the average. For example, overall values of 90,
            // 50 and a missing part give 140 / 3 ≈ 46.7, below 60, so the answer is marked wrong.
            mQuestionItem.setAnswer(true);
            float overall = 0;
            for (int i = 0; i < options.size(); i++) {
                 if(options.get(i).getSpeechResult() != null)
                 overall += options.get(i).getSpeechResult().getOverall();
            }
            //平均分不低于60为正确
            boolean isRight = (overall / options.size()) >= 60f;
            mQuestionItem.setRight(isRight);
            if (onUploadListener != null){
                onUploadListener.onUploadEnd();
            }
            addExpressAnalysisView(onUploadListener != null, answers, keywords);
        }
        showCheckBtn();
        showNextBottom();
        showAnswerCard();
    }

    /**
     * 播放回听录音
     * @param path
     */
    public void playReplayAudio(String path){

        if(audioPlayer == null){
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        if(!Utils.isNetworkAvailable(mActivity)){
            showToast("请连接网络");
            if(replayAnimation != null){
                replayAnimation.pauseAnimation();
            }
            return;
        }

        if(TextUtils.isEmpty(audioPlayer.getPlayPath())){
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    audioPlayer.play();
                }
            }.start();

        }else{
            if(audioPlayer.getPlayPath().equals(path)){
                if(audioPlayer.isPlaying()){
                    audioPlayer.pause();
                }else{
                    audioPlayer.play();
                }
            }else{
                audioPlayer.pause();
                audioPlayer.setPath(path);
                new CountDownTimer(200, 200){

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

    /**
     * Keeps the replay animation in step with audioPlayer. Type 2 restarts it only for panel
     * playback, and types 3 and 4 pause it and clear the panel flag. Type 5 releases it and, for
     * panel playback, restores the panel button's icon after 200 ms.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... values) {
            switch (type){
                case 2:
                    if(replayAnimation != null && isPlayReply){
                        replayAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                    if(replayAnimation != null){
                        replayAnimation.pauseAnimation();
                    }
                    isPlayReply = false;
                    break;
                case 5:
                    if(replayAnimation != null){
                        replayAnimation.pauseAnimation();
                        replayAnimation.release();
                        replayAnimation = null;
                    }

                    if(isPlayReply){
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
        public void audioPlayerBufferingUpdate(int percent, Object... values) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... values) {

        }
    };

    /**
     * 上传录音并保存作答结果
     */
    private void uploadOss() {
        mUserAnswerId = "";
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            String path = EvalEngineMgr.getInstance().getEvaluatorPath(options.get(i).getItem().getId());
            SpeechResult speechResult = options.get(i).getSpeechResult();
            if (speechResult != null) {
                if (FileHelper.getFileSize(new File(path)) != 0){
                    speechResult.setUserMp3(path);
                    paths.add(path);
                }
            }
            if (FileHelper.getFileSize(new File(path)) == 0 && TextUtils.isEmpty(mResult)){
                return;
            }
        }

        totalScore = 0;
        uploadAnswer(paths, 2, (ossSuccess, successMap, errMsg) -> {

            StringBuilder builderv = new StringBuilder();

            double percent = 0;
            // When the upload reports no errors, each local path in the result is replaced by the
            // value the success map holds for it, and the answer strings are built. With errors,
            // the strings stay empty and the scores stay 0.
            if (errMsg == null || errMsg.size() == 0){

                for (String key: successMap.keySet()){

                     for (int i = 0; i < options.size(); i++) {

                         SpeechResult speecResult = options.get(i).getSpeechResult();
                         if (speecResult != null){
                             if(key.equals(speecResult.getUserMp3())){

                                 speecResult.setUserMp3(successMap.get(key));
                                 break;

                             }
                         }
                     }
                }

                StringBuilder builder = new StringBuilder();
                // Awards an equal share per part in tiers of the engine overall: at most 30 gives
                // 0, below 60 half, below 80 0.8, below 90 0.9, and otherwise the full share. For
                // example, a share of 5 with an overall of 72 gives 4.0, rounded to one decimal in
                // US format.
                double score = mQuestionItem.getScoreVal()/options.size();
                for (int i = 0; i < options.size(); i++) {

                    SpeechResult result = options.get(i).getSpeechResult();
                    if(result != null){
                        totalScore += result.getOverall();
                        double overall = result.getOverall();
                        double userScore;
                        //原始分
                        if (overall <= 30) {
                            userScore = 0;
                        } else  if (overall < 60){
                            userScore = 0.5 * score;
                        }else if (overall < 80){
                            userScore = 0.8 * score;
                        }else if (overall < 90){
                            userScore = 0.9 * score;
                        }else {
                            userScore = score;
                        }
                        DecimalFormat df =new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                        userScore = Double.valueOf(df.format(userScore));

                        //总得分
                        percent += userScore;

                        // builderv collects "points#@" per part for the stored QA scores. builder
                        // collects "points!!!audio" entries joined by ";", the same format
                        // showUserAnswer, initOptions and the replay button parse.
                        builderv.append(userScore);
                        builderv.append("#@");
                        if(i == options.size() - 1){
                            builder.append(userScore);
                            builder.append("!!!");
                            builder.append(result.getUserMp3());
                        }else{
                            builder.append(userScore);
                            builder.append("!!!");
                            builder.append(result.getUserMp3());
                            builder.append(";");
                        }
                    }
                }

                mUserAnswerStr = "";
                addUserAnswer(builder.toString(), builder.toString());
            }
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            // Rightness uses the average of the raw engine values, not the awarded points. The
            // question score is the awarded points total rounded to one decimal.
            mQuestionItem.setRight(totalScore/options.size() >= 60);
            DecimalFormat df =new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            mQuestionItem.setQsScore(Double.valueOf(df.format(percent)));
            mQuestionItem.setQaAnswerScores(builderv.toString());

            // The question counts as finished only when the part just recorded is the last row.
            // The open panel is then closed and mCurrentPosition reset, so the learner picks or is
            // shown the next step.
            isFinish = mCurrentPosition == options.size() - 1;
            if (countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
            OptionViewItem item = TextTools.isEmpty(options) || mCurrentPosition < 0 || options.size() <= mCurrentPosition ? null : options.get(mCurrentPosition);
            if (item != null){
                LinearLayout functionBox = item.getView().findViewById(R.id.function_box);
                functionBox.removeAllViews();
                item.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                mCurrentPosition = -1;
            }

            showCheckBtn();
            showNextBottom();
            showAnswerCard();
        });
    }

    /**
     * Stops any recording and clears the flag, so a late engine result is dropped by onResult. It
     * also resets the progress bar, cancels both timers and pauses both players when the page
     * leaves view.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;
        if(seekBar != null){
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

        if(isFinish){
            if(timeView != null){
                timeView.setVisibility(View.GONE);
            }
        }

        if (audioPlayer != null){
            audioPlayer.pause();
        }

        if (sysAudioPlayer != null){
            sysAudioPlayer.pause();
        }
    }

    /**
     * Coming back to an unfinished question restarts the read countdown from the full read time,
     * recreating the banner if it was never built, and replays the caption audio.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();

        if(!isFinish && mQuestionItem != null && mQuestionItem.getReadTime() != 0 && isTeacherAnswer){
            if(readView == null){
                readView = createViewById(R.layout.new_question_caption_time_item);
                layoutHeader.setVisibility(View.VISIBLE);
                layoutHeader.addView(readView);
            }
            if(timeView == null){
                timeView = readView.findViewById(R.id.tv_read_time);
                timeView.setVisibility(View.VISIBLE);
            }
            timeView.setText("请阅读题目" + mQuestionItem.getReadTime() + "S");

            //倒计时
            delayedTime();
        }

        if(!isFinish && mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getCaptionMp3())){
            playAudio(mQuestionItem.getCaptionMp3());
        }
    }

    /**
     * EvalEngineMgr is a shared instance, so each time this page becomes visible it re-registers
     * its own save path and listener before resuming the engine.
     */
    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser){
            if(!TextUtils.isEmpty(speechSavePath)){
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }
            if (speechListener != null)
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            EvalEngineMgr.getInstance().onResume("english", "ComposeExpressImitateFragment", false);

        }
    }

    /**
     * Pauses both players; recording and timers are left to the visibility callbacks.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(audioPlayer != null){
            audioPlayer.pause();
        }
        if(sysAudioPlayer != null){
            sysAudioPlayer.pause();
        }
    }

    /**
     * Deletes the engine and releases every animation, player and timer this fragment created, so
     * none of their callbacks reach views that are gone.
     */
    @Override
    protected void detoryViewAndThing() {

        super.detoryViewAndThing();
        EvalEngineMgr.getInstance().delete();
        if(replayAnimation != null){
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
        if(sysPlayAnimation != null){
            sysPlayAnimation.pauseAnimation();
            sysPlayAnimation.release();
            sysPlayAnimation = null;
        }
        if(audioPlayer != null){
            audioPlayer.release();
            audioPlayer = null;
        }
        if(sysAudioPlayer != null){
            sysAudioPlayer.release();
            sysAudioPlayer = null;
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(readCountDownTimer != null){
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }

    }

    /**
     * Uses the common question-bank layout, which supplies the header, flexboxes and scroll view
     * used above.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

}
