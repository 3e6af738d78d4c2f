/*
 * Shows a spoken reading question: for each option that has a child item, the learner records one
 * sentence, gets it scored by the shared EvalEngineMgr and can play it back. When the fragment
 * first becomes visible it resets the engine and builds the header and stem. initOptions then
 * creates one row per option, and addFunctionView opens the record/play panel on the sentence at
 * mCurrentPosition. A record tap starts the evaluator; speechListener.onResult stores the score on
 * the row, persists it through saveSpeechInfo, redraws the stars and, once every option holds a
 * result, calls uploadOss to average the scores and write the answer. checkHistoryData reads saved
 * rows back so an unfinished question resumes after the last saved sentence, while a finished
 * answer in mResult is parsed as ';'-separated 'score!!!url' pieces.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.database.SQLSpeechResultInfo;
import com.evrovo.framework.database.bean.SpeechResultInfo;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.RecordButton;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 口语朗读题
 */
public class NewQuestionAloudFragment extends NewBaseQuestionFragment {

    /**
     * Timer behind startCodeDown-style reading prompts (see startCountDown); it is cancelled in
     * both onUserInvisible and detoryViewAndThing so it cannot fire on a hidden or destroyed page.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared player for every replay in this fragment; created in initQuestion or lazily in
     * playUserAudio, and released in onFirstUserVisible before a new one is made.
     */
    AudioPlayer audioPlayer;
    /**
     * Rows loaded for this homework, question and user; saveSpeechInfo keeps it in step with
     * resultMap by replacing or appending entries per sentence id.
     */
    List<SpeechResultInfo> saveResultList;
    /**
     * Seek bar of the currently open function panel only; it is nulled when that panel is torn
     * down, which is why every user of it checks for null.
     */
    private SeekBar seekBar;
    /**
     * Hidden by the reading countdown when it finishes, if set.
     */
    private View readView;
    /**
     * True from the moment the evaluator is started until onResult, onError or onUserInvisible
     * clears it; while true, switching sentences and playback are refused and a second record tap
     * stops the evaluator instead.
     */
    private boolean isEvaluatoring = false;
    private HomeworkSubmitItem homeworkSubmitItem;
    /**
     * Built in uploadOss in option order, one int per evaluated option, and read back by index in
     * the upload callback to pair each score with an uploaded file.
     */
    private List<Integer> scores; // 句子评测得分
    /**
     * Derived in initQuestion from a non-empty mTf; when true, rows show the scores parsed from
     * mResult and no record panel is opened.
     */
    private boolean isFinish; // 作业是否完成
    /**
     * Created lazily by checkHistoryData or saveSpeechInfo, whichever runs first.
     */
    private SQLSpeechResultInfo sqlResultInfo;
    /**
     * Row taps are ignored while false; initQuestion sets it true unless the answer is finished.
     */
    private boolean isCanAnswer; // 是否可以答题
    /**
     * At most one replay animation is kept: every play path pauses the previous one before
     * creating a new one on the tapped button, and audioPlayerListener releases it on state 5.
     */
    private FrameAnimation replayAnimation;
    /**
     * Set by onCheckQuestion; when true, the record button still works after isSubmit is set.
     */
    private boolean isOnlySaveAnswer; // 是否仅保存作答数据
    /**
     * Most recently inflated function panel, used by onResult to switch its play button to the
     * replay image and make it clickable.
     */
    private View functionView;
    /**
     * Sentence id to saved result; stays null when no homework is active or history was cleared.
     * From the database it is a LinkedHashMap in row order; saveSpeechInfo creates a plain HashMap
     * if it is still null. Its size is compared with the option count to decide whether every
     * sentence was already answered.
     */
    Map<String, SpeechResultInfo> resultMap = null;
    /**
     * Only cancelled and nulled here, alongside countDownTimer, when the page is hidden or
     * destroyed.
     */
    private CountDownTimer readCountDownTimer;

    /**
     * Packs the position and the question into the argument Bundle under the keys "position" and
     * "question"; putParcelable requires QuestionItem to be Parcelable.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem question) {
        NewQuestionAloudFragment fragment = new NewQuestionAloudFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", question);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View root) {
        super.initViewsAndEvents(root);
    }

    @Override
    protected void onFirstUserVisible() {
        // Clear flags so a page shown again starts idle rather than believing an evaluation or
        // replay is still running.
        super.onFirstUserVisible();
        isEvaluatoring = false;
        isPlayReply = false;

        // Drop the player from an earlier showing; initQuestion builds a fresh one with
        // audioPlayerListener.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        // The engine comes from a shared instance, so it is deleted and then initialised again
        // with this fragment's context before any recording.
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());

        // Give the option list 10dp of space above and below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionFlexBox.getLayoutParams();
        params.setMargins(0, Utils.dip2px(mActivity, 10), 0, Utils.dip2px(mActivity, 10));
        optionFlexBox.setLayoutParams(params);

        // A width of 0 means questionFlexBox has not been measured yet, so building is posted to
        // the view queue and runs after the pending layout pass instead of immediately.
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
        // Without a question nothing is built: options stays unset and no player is created.
        if (mQuestionItem == null) {
            return;
        }

        // 检测历史评测数据
        homeworkSubmitItem = HomeworkListenerUtils.getInstance().getmSubmitItem();
        // History is looked up only inside a homework; saveSpeechInfo likewise skips persistence
        // when no submit item exists.
        if(homeworkSubmitItem != null){
            checkHistoryData();
        }

        // A non-empty mTf marks a finished answer; it controls caption autoplay, how rows get
        // their scores and whether any panel opens.
        isFinish = !TextUtils.isEmpty(mTf);

        // Caption audio plays automatically only for questions not yet finished.
        mQuestionItem.setAutoPlayCaptionMp3(isFinish ? false : true);
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), 0, mQuestionItem.getCaptionMp3(), new OnPlayListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onPause() {

            }
        });
        //增加用户得分
        if (isShowUserScore()) {
            // Score header: a caption time item whose text shows the stored answer score.
            layoutHeader.setVisibility(View.VISIBLE);
            View view = createViewById(R.layout.new_question_caption_time_item);
            // The video explanation button appears only when the analyze file ends in ".mp4", the
            // question is not from a statistics test and the user is not a teacher or VIP.
            view.findViewById(R.id.fl_video_explain).setVisibility(TextUtils.isEmpty(mQuestionItem.getAnalyzeFile()) || !mQuestionItem.getAnalyzeFile().endsWith(".mp4") || mQuestionItem.isFromStaTest() || Common.isTeacherOrVip() ? View.GONE : View.VISIBLE);
            TextView tvReadTime = view.findViewById(R.id.tv_read_time);
            tvReadTime.setVisibility(View.VISIBLE);
            // Ordinary users lose the score label when the question hides scores; teachers and
            // VIPs still see it.
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                tvReadTime.setVisibility(View.GONE);
            }
            tvReadTime.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvReadTime.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String tempScore = mQuestionItem.getAnswerScore();
            // Numeric text is parsed as a double and printed as a double when
            // Utils.isContainDecimal reports a fraction, otherwise cast to int; empty or
            // non-numeric text prints "0分".
            if (!TextUtils.isEmpty(tempScore) && Utils.isAnyNumeric2(tempScore)) {
                double score = Double.parseDouble(tempScore);
                if (Utils.isContainDecimal(score)) {
                    tvReadTime.setText("得分  " + score + "分");
                } else {
                    tvReadTime.setText("得分  " + (int) score + "分");
                }
            } else {
                tvReadTime.setText("得分  " + "0分");
            }

            layoutHeader.addView(view);
        }
        // Optional question image below the score.
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        // 题干
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // INVISIBLE rather than GONE, so the stem still takes part in layout and produces flex
            // lines before it is shown.
            questionFlexBox.setVisibility(View.INVISIBLE);
            // Items with view type 0 are counted so they can be taken out of the flex-line total
            // below.
            int nullLine = 0;
            for (int index = 0; index < mQuestionItem.getViewItemList().size(); index++) {
                if (mQuestionItem.getViewItemList().get(index).getViewType() == 0) {
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(index).getViewType(), mQuestionItem.getViewItemList().get(index).getDefaultValue());
            }
            final int finalNullLine = nullLine;
            // One-shot 500 ms timer that waits for the stem to lay out before reading
            // getFlexLines. If the lines left after subtracting the type-0 items number at most 1,
            // the stem is centred, otherwise left-aligned; e.g. 3 flex lines with 2 type-0 items
            // leaves 1, which is centred.
            new CountDownTimer(500, 500L) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (questionFlexBox.getFlexLines() != null && (questionFlexBox.getFlexLines().size() - finalNullLine) <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
            NewBaseQuestionFragment.onRemoveLineSpace(questionFlexBox);
        }
        // Title audio gets its own play view; the title image is added next whether or not audio
        // exists.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // Created only after the header, so replays made from rows use this player and its
        // listener.
        audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);

        // 口语操作项处理
        initOptions();

        // Base-class completion step, run before restoring the answer and before selecting a
        // sentence.
        initQuestionFinish();

        // Only for an unfinished answer outside teacher viewing is mResult restored from the
        // stored user answer. This runs after initOptions, so the restored value is used by later
        // replay lookups in the play button.
        if (TextUtils.isEmpty(mTf) && !mQuestionItem.isTeacherLookQuestion()) {
            if(!TextUtils.isEmpty(mQuestionItem.getUserAnswer())){
                mResult = mQuestionItem.getUserAnswer();
            }
        } else {
            // Finished or teacher view: mark the question submitted, run the check without a
            // listener and show the analysis button.
            isSubmit = true;
            onCheckQuestion(false,null);
            showAnalysisBtn();
        }

        isCanAnswer = false;
        // A finished answer keeps isCanAnswer false and opens no panel, so rows only offer replay.
        if(isFinish){
            return;
        }
        // With saved history, initOptions has already moved mCurrentPosition to the sentence after
        // the last saved one. For example, with 3 sentences and saved results for the first two it
        // is 2, and that panel opens if the index is in range.
        if(resultMap != null && resultMap.size() > 0){ // 有作答记录
            isCanAnswer = true;
            if(mCurrentPosition != -1 && mCurrentPosition < options.size()){
                addFunctionView(options.get(mCurrentPosition));
            }
        }else {
            // No history: open the first sentence when nothing is selected yet.
            isCanAnswer = true;
            if(mCurrentPosition == -1){
                addFunctionView(options.get(0));
                mCurrentPosition = 0;
            }
        }
    }

    private void startCountDown(int time,TextView tvSentence) {
        // The extra 500 ms keeps the whole seconds right. For time 5 the timer runs 5500 ms and
        // ticks at about 5500, 4500, 3500, 2500 and 1500 ms left, which shows 5S to 1S; the last
        // 500 ms is waited out without a tick before onFinish.
        countDownTimer = new CountDownTimer((time * 1000) + 500, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                tvSentence.setText("请阅读题目" + time + "S");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, answering is enabled, the reading view is hidden and
                // the first sentence opens if none is selected.
                isCanAnswer = true;
                if (readView != null) {
                    readView.setVisibility(View.GONE);
                }
                if(mCurrentPosition == -1){
                    addFunctionView(options.get(0));
                    mCurrentPosition = 0;
                }
            }
        }.start();
    }

    private void initOptions() {

        // Rebuilt on each call, so rows and OptionViewItems always correspond to the current
        // option list.
        options = new ArrayList<>();
        List<String> userScoreIds = new ArrayList<>();
        List<String> userUrls = new ArrayList<>();
        // Parses a finished answer only when mResult contains "!!!". Pieces past the option count
        // are ignored, and a piece without "!!!" is skipped rather than kept as a gap. For
        // example, "80!!!a.mp3;;90!!!b.mp3" yields scores [80, 90], so the third option gets no
        // score.
        if (!TextUtils.isEmpty(mResult) && mResult.contains("!!!")) {
            String[] urlIds = mResult.split(";");
            for (int index = 0; index < mQuestionItem.getOptionList().size(); index++) {
                if (index < urlIds.length) {
                    String urlStr = urlIds[index];
                    if (!TextUtils.isEmpty(urlStr) && urlStr.contains("!!!")) {
                        String[] idAndUrl = urlStr.split("!!!");
                        userScoreIds.add(idAndUrl[0]);
                        // The url list grows only when a url part exists, so it can hold fewer
                        // entries than the score list.
                        if (idAndUrl.length > 1) {
                            userUrls.add(idAndUrl[1]);
                        }
                    }
                }
            }
        }
        for (int index = 0; index < mQuestionItem.getOptionList().size(); index++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(index);
            // Options without a child item get no row and no OptionViewItem.
            if (item.getQuestionOptionChildItem() != null) {
                View view;
                SpeechResult speechResult = null;
                // -1 means no score, which makes addSpokenView hide the stars; an empty path hides
                // the row's replay icon.
                int totalScore = -1;
                String localEvaluatorPath = "";
                // Finished mode builds a SpeechResult from the parsed pieces. Overall is set only
                // for numeric text and truncated to int for the stars; e.g. "87.6" shows as 87.
                if (isFinish) {
                    String score = (index < userScoreIds.size() ? userScoreIds.get(index) : "");
                    String url = (index < userUrls.size() ? Common.getOssUrl(userUrls.get(index)) : "");
                    localEvaluatorPath = url;
                    speechResult = new SpeechResult();
                    if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
                        speechResult.setOverall(Float.parseFloat(score));
                    }
                    speechResult.setAudioUrl(url);
                    totalScore = (int) speechResult.getOverall();
                } else {
                    // In-progress mode takes the saved score and local recording path from
                    // resultMap. Each hit moves mCurrentPosition to the following index, so after
                    // the loop it points past the last saved sentence in list order; a saved final
                    // sentence does not move it.
                    if(resultMap != null && resultMap.containsKey(item.getId())){
                        SpeechResultInfo scoreForDB = resultMap.get(item.getId());
                        if(scoreForDB != null){
                            speechResult = new SpeechResult();
                            speechResult.setOverall(scoreForDB.getScore());
                            speechResult.setAudioUrl(scoreForDB.getEvaluationPath());
                            totalScore = scoreForDB.getScore();
                            if(index+1 < mQuestionItem.getOptionList().size()){
                                mCurrentPosition = index+1; // 设置已经答题完毕的下一个题目
                            }
                        }
                    }
                }


                // The row label is a 1-based "n/total" text, e.g. "2/5" for index 1 of 5 options.
                view = addSpokenView(item,(index + 1) + "/" + mQuestionItem.getOptionList().size(),totalScore, localEvaluatorPath);
                // The tag carries the row index for getViewIndex in the click handler.
                view.setTag(index);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already-open sentence or any row while answering is disabled
                        // does nothing.
                        if(!isCanAnswer){ // 不可以答题
                            return;
                        }
                        int position = getViewIndex(v);
                        if (position != -1 && mCurrentPosition != position) {
                            OptionViewItem item = options.get(position);
                            if (item == null) {
                                return;
                            }
                            // Playback is paused before the evaluating check, so a refused switch
                            // still pauses the audio.
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                            }
                            if (isEvaluatoring) { //正在评测
                                showToast("正在答题，请稍后...");
                                return;
                            }
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                            }
                            // Tear down the open panel: empty its function_box, restore the
                            // transparent background and gray normal text, and null the panel
                            // fields so later callbacks do not touch detached views.
                            if (mCurrentPosition != -1) {
                                OptionViewItem optionViewItem = options.get(mCurrentPosition);
                                if (optionViewItem != null) {
                                    LinearLayout container = optionViewItem.getView().findViewById(R.id.function_box);
                                    container.removeAllViews();
                                    optionViewItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                                    ((TextView) optionViewItem.getView().findViewById(R.id.speech_content)).setTextColor(ContextCompat.getColor(mActivity,R.color.textGray));
                                    ((TextView) optionViewItem.getView().findViewById(R.id.speech_content)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    functionSpeechCpw = null;
                                    seekBar = null;
                                    functionEvaluationCb = null;
                                    functionPlayCb = null;
                                    mCurrentPosition = -1;
                                }
                            }
                            // The new panel is opened first, then the position is recorded.
                            addFunctionView(item);

                            mCurrentPosition = position;
                        }
                    }
                });
                // speechResult is null for unevaluated sentences, which is what the completeness
                // checks in onResult and uploadOss look for.
                OptionViewItem optionViewItem1 = new OptionViewItem();
                optionViewItem1.setSpeechResult(speechResult);
                options.add(optionViewItem1.setItem(item).setView(view));
            }
        }
        // With more than one sentence only the next button is shown at first.
        if (mQuestionItem.getOptionList().size() > 1) {
            mQuestionItem.setOnlyShowNext(true);
            //显示下一题按钮
            showNextBottom();
        }
        // Saved results for as many sentences as there are options mean the question was already
        // fully answered, so next-only mode is cleared and the bottom bar is shown in full.
        if(!isFinish && resultMap != null && resultMap.size() == mQuestionItem.getOptionList().size()){
            if(mQuestionItem.isOnlyShowNext()){
                mQuestionItem.setOnlyShowNext(false);
            }
            showNextBottom();
        }
    }

    private void checkHistoryData() {
        // The key joins homework id, question id and user id with no separator, e.g.
        // "H1"+"Q2"+"U3" gives "H1Q2U3"; saveSpeechInfo builds the same key.
        if(sqlResultInfo == null){
            sqlResultInfo = new SQLSpeechResultInfo();
        }
        String infoId = homeworkSubmitItem.getHomeworkId()+mQuestionItem.getId()+ GloableParams.getCurrUserId();
        // When isClearData is set, saved rows are deleted and resultMap stays null, so the
        // question starts fresh.
        if(mQuestionItem.isClearData()){
            sqlResultInfo.delete(infoId);
        }else {
            saveResultList = sqlResultInfo.find("infoId =?",new String[]{infoId});
            if(saveResultList != null){
                // If several rows share a sentence id, the later row overwrites the earlier one in
                // the map.
                resultMap = new LinkedHashMap<>(saveResultList.size());
                for (int i = 0; i < saveResultList.size(); i++) {
                    resultMap.put(saveResultList.get(i).getSentenceId(),saveResultList.get(i));
                }
            }
        }
    }

    private View addSpokenView(QuestionOptionItem item,String idx,int score, String localEvaluatorPath) {
        View view = createViewById(R.layout.new_question_spoken_item);
        TextView tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        tv_sort.setVisibility(View.VISIBLE);
        tv_sort.setText(idx);

        // For "recite" questions the row shows a recite icon 30 high instead of the sentence text.
        if(mQuestionItem.getQuestionChildType().equals("recite")){
            // 朗读书
            FitUtils.setHeight(view.findViewById(R.id.speech_recite_iv),30);
            view.findViewById(R.id.speech_recite_iv).setVisibility(View.VISIBLE);
        }else {
            ((TextView) view.findViewById(R.id.speech_content)).setText(Utils.fromHtml(item.getQuestionOptionChildItem().getContent()));
        }
        ((TextView) view.findViewById(R.id.speech_translation)).setText(Utils.fromHtml(item.getQuestionOptionChildItem().getTranslation()));
        // The translation line becomes visible only when the translation text is non-empty.
        if(!TextUtils.isEmpty(item.getQuestionOptionChildItem().getTranslation())){
            view.findViewById(R.id.speech_translation).setVisibility(View.VISIBLE);
        }

        View scoreBox = view.findViewById(R.id.score_box);

        View replayText = view.findViewById(R.id.tv_replay);
        ImageView replayIcon = (ImageView) view.findViewById(R.id.iv_replay);
        // Only rows given a recording path get a replay icon. Tapping it makes the icon the
        // animation target, sets isPlayReply and plays the path through Common.getOssUrl.
        if (!TextUtils.isEmpty(localEvaluatorPath)) {
            replayText.setVisibility(View.VISIBLE);
            replayIcon.setVisibility(View.VISIBLE);
            replayIcon.setOnClickListener(view12 -> {
                functionPlayCb  = (ImageView) view12;
                if (replayAnimation != null) {
                    replayAnimation.pauseAnimation();
                }
                isPlayReply = true;
                replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                playUserAudio(Common.getOssUrl(localEvaluatorPath));
            });
        }
        // 星级
        if (score != -1 && !Common.isTeacherOrVip()) {
            scoreBox.setVisibility(View.VISIBLE);
            final ImageView ivstar1, ivstar2, ivstar3;
            ivstar1 = (ImageView) view.findViewById(R.id.iv_star_1);
            ivstar2 = (ImageView) view.findViewById(R.id.iv_star_2);
            ivstar3 = (ImageView) view.findViewById(R.id.iv_star_3);
            ivstar1.setImageResource(R.drawable.question_spoke_score_star1);
            if (score < 20) {
                ivstar1.setImageResource(R.drawable.question_spoke_score_star2);
                ivstar2.setImageResource(R.drawable.question_spoke_score_star2);
                ivstar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (score < 60) {
                ivstar2.setImageResource(R.drawable.question_spoke_score_star2);
                ivstar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (score < 70) {
                ivstar2.setImageResource(R.drawable.question_spoke_score_half_star);
                ivstar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (score < 80) {
                ivstar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivstar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (score < 90) {
                ivstar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivstar3.setImageResource(R.drawable.question_spoke_score_half_star);
            } else {
                ivstar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivstar3.setImageResource(R.drawable.question_spoke_score_star1);
            }
        } else {
            scoreBox.setVisibility(View.GONE);
        }

        // Each row spans the full width of optionFlexBox, one per line.
        FlexboxLayout.LayoutParams p = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, p);
        return view;
    }

    /**
     * Current panel's play button or the row replay icon last tapped; it is the animation target
     * and the icon reset after playback ends.
     */
    ImageView functionPlayCb; // 播放按钮
    private RecordButton mRecordBtn; // 录音按钮
    CircleProgressView functionSpeechCpw; // 进度
    View functionEvaluationCb;  // 评测按钮
    /**
     * Highlights the row with a white background and bold primary text, then inflates the
     * record/play panel into its function_box and stores the panel's views in the fields above.
     * The row click handler removes the previous panel first, so only one panel is open at a time.
     */
    private View addFunctionView(OptionViewItem item) {
        item.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.white);
        ((TextView) item.getView().findViewById(R.id.speech_content)).setTextColor(ContextCompat.getColor(mActivity,R.color.textPrimary));
        ((TextView) item.getView().findViewById(R.id.speech_content)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        View inflate = createViewById(R.layout.new_question_spoken_function_item);
        mRecordBtn = inflate.findViewById(R.id.record_btn);
        // From a report view, the seek bar and play box are hidden.
        inflate.findViewById(R.id.ll_seek).setVisibility(mQuestionItem.isFromReport() ? View.GONE : View.VISIBLE);
        inflate.findViewById(R.id.speech_play_box).setVisibility(mQuestionItem.isFromReport() ? View.GONE : View.VISIBLE);
        seekBar = inflate.findViewById(R.id.seekbar);
        // The seek bar is display only and is driven by onProgress during recording.
        seekBar.setClickable(false);
        seekBar.setEnabled(false);
        ((TextView) inflate.findViewById(R.id.tv_time)).setText((item.getItem().getQuestionOptionChildItem().getAnswerTime() / 1000) + "S");
        seekBar.setMax(item.getItem().getQuestionOptionChildItem().getAnswerTime() / 1000);

        inflate.findViewById(R.id.ll_sys_audio).setVisibility(View.GONE);

        // Checks run in order: microphone permission, network, stop-if-evaluating (a second tap
        // ends the recording), then the submitted guard.
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有获取录音权限
                if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                    showToast("请打开麦克风录音权限！");
                    return;
                }

                if (!Utils.isNetworkAvailable(mActivity)) {
                    showToast("网络连接失败，请检查后重新再试。");
                    return;
                }

                if(isEvaluatoring){  // 正在评测中，点击结束录音
                    EvalEngineMgr.getInstance().stopEvaluator();
                    return;
                }

                if(mRecordBtn != null){
                    mRecordBtn.onToggleRecordingAnim(true);
                }
                // After submission, recording is blocked unless the page is in save-only mode.
                if (isSubmit && !isOnlySaveAnswer) {
                    return;
                }
                // Everything that could play audio is paused before recording starts.
                pause();
                hideCheckBtn();
                hideAgainBtn();
                if (mTitleAudioPlayer != null) {
                    mTitleAudioPlayer.pause();
                }
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }

                OptionViewItem item = options.get(mCurrentPosition);
                if (item == null) {
                    return;
                }

                // Engine, save path and listener are set on every start so the shared engine
                // records to this fragment's path and reports to speechListener.
                EvalEngineMgr.getInstance().initEngine(getContext());
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);

                if (!isEvaluatoring) {
                    try {
                        ((ImageView) item.getView().findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_un_reply);
                        item.getView().findViewById(R.id.speech_cb_play).setClickable(false);
                        item.setSpeechResult(null);
                        isEvaluatoring = true;
                        int answerTime = item.getItem().getQuestionOptionChildItem().getAnswerTime();
                        // Answer times over 50000 ms use the "en.pred.score" mode with the
                        // sentence content; shorter ones use mode 2. For example, 60000 takes the
                        // first branch and 15000 the second.
                        if (answerTime > 50000) {
                            EvalEngineMgr.getInstance().startEvaluator("en.pred.score", item.getItem().getId(), item.getItem().getQuestionOptionChildItem().getContent(), "", answerTime);
                        } else {
                            String evalStr = item.getItem().getQuestionOptionChildItem().getContent();
                            EvalEngineMgr.getInstance().startEvaluator(2, item.getItem().getId(), evalStr, "", answerTime);
                        }
                    } catch (Exception e) {
                        // If the start throws, the flag is reset so the user can try again; the
                        // error is only logged.
                        isEvaluatoring = false;
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            }
        });
        inflate.findViewById(R.id.speech_cb_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play resolves audio in this order: local recording for this sentence, then the
                // mResult piece at the current index, then the in-memory result's url; with none
                // of these, a toast asks the user to evaluate first.
                if(BtnClickUtils.isFastDoubleClick()) return;
                if (mCurrentPosition == -1) {
                    return;
                }
                OptionViewItem item = options.get(mCurrentPosition);
                if (item == null) {
                    return;
                }
                pause();
                if (replayAnimation != null) {
                    replayAnimation.pauseAnimation();
                }
                isPlayReply = true;
                // This button becomes the target of the animation and of the icon reset after
                // playback.
                functionPlayCb = (ImageView) v;

                if (FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()))) {
                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb , R.drawable.chinese_recita_replay_anim, true);
                    playUserAudio(EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()));
                } else {
                    // The piece at the current index is split on "!!!". The part after it is the
                    // file, or the sole part when there is no "!!!"; e.g. "80!!!x/a.mp3" plays
                    // getOssUrl("x/a.mp3"). Urls not ending in .mp3 or .wav show the upload
                    // failure toast instead.
                    if(!TextUtils.isEmpty(mResult)){
                        String[] urlIds = mResult.split(";");
                        if(mCurrentPosition < urlIds.length){
                            String urlStr = urlIds[mCurrentPosition];
                            if (!TextUtils.isEmpty(urlStr)){
                                String[] idAndUrl = urlStr.split("!!!");
                                if (idAndUrl.length > 1) {
                                    String fileUrl = Common.getOssUrl(idAndUrl[1]);
                                    if(TextUtils.isEmpty(fileUrl) || !(fileUrl.endsWith(".mp3") || fileUrl.endsWith(".wav"))){
                                        showToast("由于网络异常，音频上传失败，无法播放！");
                                        return;
                                    }
                                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                                    playUserAudio(Common.getOssUrl(idAndUrl[1]));
                                } else {
                                    String fileUrl = Common.getOssUrl(idAndUrl[0]);
                                    if(TextUtils.isEmpty(fileUrl) || !(fileUrl.endsWith(".mp3") || fileUrl.endsWith(".wav"))){
                                        showToast("由于网络异常，音频上传失败，无法播放！");
                                        return;
                                    }
                                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                                    playUserAudio(Common.getOssUrl(idAndUrl[0]));
                                }
                            }

                        }
                    }else if(item.getSpeechResult() != null){
                        replayAnimation = new FrameAnimation(mActivity, functionPlayCb , R.drawable.chinese_recita_replay_anim, true);
                        playUserAudio(item.getSpeechResult().getAudioUrl());
                    }else {
                        showToast("请先评测~");
                    }
                }
            }
        });

        // The panel goes into the selected row's function_box, below the sentence.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout) item.getView().findViewById(R.id.function_box)).addView(inflate, p);
        // Progress ring styled with the primary colour, a line width of 10 and a transparent
        // background.
        functionSpeechCpw = (CircleProgressView) inflate.findViewById(R.id.speech_btn_speech);
        functionSpeechCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        functionSpeechCpw.setmCircleLineStrokeWidth(10);
        functionSpeechCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));

        functionEvaluationCb = inflate.findViewById(R.id.record_layout);
        FitUtils.setWidthAndHeight(inflate.findViewById(R.id.fl_replay_box), 60, 60);
        functionPlayCb = (ImageView) inflate.findViewById(R.id.speech_cb_play);
        // Play starts disabled and is enabled only if this sentence has a result or an answer
        // string exists.
        functionPlayCb.setClickable(false);
        FitUtils.setWidthAndHeight(functionPlayCb, 48, 48);

        if (item.getSpeechResult() != null || !TextUtils.isEmpty(mResult)) {
            ((ImageView) inflate.findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_reply);
            inflate.findViewById(R.id.speech_cb_play).setClickable(true);
        }

        // Once submitted, the recording controls and seek bar are hidden.
        if (isSubmit) {
            inflate.findViewById(R.id.speech_box).setVisibility(View.GONE);
            inflate.findViewById(R.id.ll_seek).setVisibility(View.GONE);
        }

        functionView = inflate;
        return inflate;
    }

    /**
     * Nothing to reset for this question type.
     */
    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Saving is handled by onCheckQuestion and uploadOss.
     */
    @Override
    protected void onSaveQuestion(OnUploadListener listener) {
    }

    @Override
    protected void onCheckQuestion(boolean isOnlySaveAnswer,OnUploadListener listener) {
        // The flag is stored before the guard, so it is recorded even when options are not built
        // yet.
        this.isOnlySaveAnswer = isOnlySaveAnswer;
        if (options == null || mQuestionItem == null) {
            return;
        }

        // Teachers and VIPs get the bottom view in place of the close button.
        if (Common.isTeacherOrVip()) {
            if (ivClose != null) {
                ivClose.setVisibility(View.GONE);
                $(R.id.bottom_view).setVisibility(View.VISIBLE);
            }
        }

        // Save-only mode reports completion at once without uploading; otherwise the upload runs
        // only if the question is not yet submitted.
        if(isOnlySaveAnswer){
            if(listener != null){
                listener.onUploadEnd();
            }
        }else {
            if (!isSubmit) {
                uploadOss(listener);
            }
        }
    }

    /**
     * Sum of overall scores from the last uploadOss pass; divided by the option count to give the
     * average.
     */
    private float totalScore = 0;
    /**
     * An option without a result is checked with an empty path, and the loop stops at the first
     * option whose file size reports 0, so nothing is written unless every option passes. Scores
     * are added only alongside passing files, which keeps them aligned with urls.
     */
    private void uploadOss(OnUploadListener listener) {
        mUserAnswerId = "";
        ArrayList<String> urls = new ArrayList<>();
        scores = new ArrayList<>();
        totalScore = 0f;
        for (int index = 0; index < options.size(); index++) {
            String url = "";
            if (options.get(index).getSpeechResult() != null) {
                url = options.get(index).getSpeechResult().getAudioUrl();
                scores.add((int) options.get(index).getSpeechResult().getOverall());
                totalScore += options.get(index).getSpeechResult().getOverall();
            }
            File file = new File(url);
            if (FileHelper.getFileSize(file) == 0) {
                return;
            }
            urls.add(url);
        }
        mUserAnswerStr = "";
        // Revision questions are finished locally with no upload. The average decides correctness
        // and the rate; e.g. scores 80 and 50 average 65, which is right and gives a rate of 65.
        if (mQuestionItem.isFromRevision()) { //本地
            if (mQuestionItem.isShowCheckBtn()) {
                showCheckBtn();
            }
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            mQuestionItem.setRight(isRight(totalScore / options.size()));
            mQuestionItem.setTfRate((int) (totalScore / options.size()));
            if (iQuestionView != null) {
                iQuestionView.checkQuestion(mPosition);
            }
            if(listener != null){
                listener.onUploadEnd();
            }
            isSubmit = true;
        } else {
            if(urls.size() == 0){
                return;
            }
            // If urls1 comes back non-empty, each entry records only "score!!!". Otherwise each
            // uriInfos value is paired by position with a score (0 when scores run out) as
            // "score!!!uri". Only the first addUserAnswer call passes true.
            uploadAnswer(urls, 2, (isSuccess, uriInfos, urls1) -> {
                if (urls1 != null && urls1.size() != 0) {
                    int index = 0;
                    for (int i = 0; i < scores.size(); i++) {
                        addUserAnswer(scores.get(i) + "!!!", scores.get(i) + "!!!" , index == 0 ? true : false);
                        index++;
                    }
                } else {
                    int index = 0;
                    for (String key : uriInfos.keySet()) {
                        int score = index < scores.size() ? scores.get(index) : 0;
                        addUserAnswer(score + "!!!" + uriInfos.get(key), score + "!!!" + uriInfos.get(key), index == 0 ? true : false);
                        index++;
                    }
                }
                // After writing the answer, the same finishing steps as the local path run inside
                // the callback, so isSubmit is set only once the upload returns.
                if (mQuestionItem.isShowCheckBtn()) {
                    showCheckBtn();
                }
                mQuestionItem.setUserAnswer(getUserAnswerStr());
                mQuestionItem.setRight(isRight(totalScore / options.size()));
                mQuestionItem.setTfRate((int) (totalScore / options.size()));
                if (iQuestionView != null) {
                    iQuestionView.checkQuestion(mPosition);
                }
                if(listener != null){
                    listener.onUploadEnd();
                }
                isSubmit = true;
            });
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
        public void onResult(SpeechResult result) {
            // Recording state is cleared first so playback and sentence switching work again even
            // if this result is discarded below.
            isEvaluatoring = false;
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            if(mActivity == null || !mActivity.isFinishing()){
                if(seekBar != null){
                    seekBar.setProgress(0);
                }
            }

            // A zero overall is discarded: nothing is saved and the row's speechResult stays null
            // from the record tap. The stars are hidden and the next-only bar returns, so the
            // sentence must be recorded again.
            if (result.getOverall() == 0) {
                if (mCurrentPosition != -1) {
                    options.get(mCurrentPosition).getView().findViewById(R.id.score_box).setVisibility(View.GONE);
                }

                mQuestionItem.setOnlyShowNext(true);
                showNextBottom();
                Utils.showLongToast("此句录音得分较低，请重新录制!");
                return;
            }
            if (functionPlayCb != null) {
                functionPlayCb.setEnabled(true);
            }
            // The result is saved to the database, then its audio url is set to the engine's local
            // file for this sentence before it is attached to the row.
            if (mCurrentPosition != -1) {
                OptionViewItem item = options.get(mCurrentPosition);
                saveSpeechInfo(result,item.getItem().getId());
                result.setAudioUrl(EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()));
                item.setSpeechResult(result);

                item.getView().findViewById(R.id.score_box).setVisibility(View.VISIBLE);

                ImageView ivStar1 = (ImageView) item.getView().findViewById(R.id.iv_star_1);
                ImageView ivStar2 = (ImageView) item.getView().findViewById(R.id.iv_star_2);
                ImageView ivStar3 = (ImageView) item.getView().findViewById(R.id.iv_star_3);

                ivStar1.setImageResource(R.drawable.question_spoke_score_star1);

                // Same star thresholds as addSpokenView but on the float score, so 59.5 falls into
                // the below-60 branch.
                if (result.getOverall() < 20) {
                    ivStar1.setImageResource(R.drawable.question_spoke_score_star2);
                    ivStar2.setImageResource(R.drawable.question_spoke_score_star2);
                    ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (result.getOverall() < 60) {
                    ivStar2.setImageResource(R.drawable.question_spoke_score_star2);
                    ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (result.getOverall() < 70) {
                    ivStar2.setImageResource(R.drawable.question_spoke_score_half_star);
                    ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (result.getOverall() < 80) {
                    ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                    ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (result.getOverall() < 90) {
                    ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                    ivStar3.setImageResource(R.drawable.question_spoke_score_half_star);
                } else {
                    ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                    ivStar3.setImageResource(R.drawable.question_spoke_score_star1);
                }
            }
            // The open panel's play button switches to the replay image and becomes tappable once
            // a result exists.
            if(functionView != null) {
                ((ImageView) functionView.findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_reply);
                functionView.findViewById(R.id.speech_cb_play).setClickable(true);
            }

            // Any sentence without a result ends here. When the last missing one arrives (e.g. the
            // third of three), next-only mode is cleared and uploadOss runs with no listener.
            for (int index = 0; index < options.size(); index++) {
                if (options.get(index).getSpeechResult() == null) {
                    return;
                }
            }

            if (mQuestionItem.isOnlyShowNext()) {
                mQuestionItem.setOnlyShowNext(false);
            }
            showNextBottom();
            uploadOss(null);
        }

        @Override
        public void onProgress(int leftTime, int maxTime) {
            if(!mActivity.isFinishing()){
                if(seekBar != null) {
                    // The engine's maxTime replaces the max taken from the answer time, and
                    // progress is the elapsed part; e.g. max 15 and 4 left gives 11.
                    if (seekBar.getMax() != maxTime) {
                        seekBar.setMax(maxTime);
                    }
                    seekBar.setProgress(maxTime - leftTime);
                }
            }
        }

        @Override
        public void onError(int err, String message) {
            // An error resets the button, animation and flag so a new attempt can start, then
            // shows the engine's message.
            if (functionPlayCb != null) {
                functionPlayCb.setEnabled(true);
            }
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            isEvaluatoring = false;
            showToast(message);
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onUpdate(int volume) {

        }
    };

    /**
     * Plays the user's recording. Tapping the same path toggles between pause and play, while a
     * new path is loaded and starts after 200 ms. Nothing plays during an evaluation, and without a
     * network only a local file plays.
     */
    public void playUserAudio(String path) {
        if (isEvaluatoring) {
            showToast("答题中，请稍后...");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            showToast("播放音频为空！");
            return;
        }
        // The player may have been released and nulled in onFirstUserVisible, so it is recreated
        // on demand.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        // Without a network, only paths that exist as files are allowed; the animation is stopped
        // because the caller has already created it.
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            showToast("请连接网络");
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            return;
        }
        // An empty or null play path means nothing was loaded yet, so the path is set and play is
        // delayed 200 ms.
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
        } else {
            if (audioPlayer.getPlayPath().equals(path)) { // 相同的播放路劲
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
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
    }

    /**
     * Set when a replay starts from a play button; when playback reaches state 5, the button icon
     * is reset after 200 ms and the flag cleared.
     */
    boolean isPlayReply;
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int currentState, Object... objects) {
            // State 2 restarts the replay animation; 3 and 4 pause it and clear isPlayReply; 5
            // releases it and schedules the icon reset.
            switch (currentState) {
                case 2:
                    if (replayAnimation != null) {
                        replayAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                    if (replayAnimation != null) {
                        replayAnimation.pauseAnimation();
                    }
                    isPlayReply = false;
                    break;
                case 5:
                    if (replayAnimation != null) {
                        replayAnimation.pauseAnimation();
                        replayAnimation.release();
                        replayAnimation = null;
                    }
                    if (isPlayReply) {
                        // The Handler binds to the looper of the thread delivering the callback,
                        // and the reset is skipped if the button reference was cleared.
                        new Handler().postDelayed(() -> {
                            if(functionPlayCb != null) {
                                functionPlayCb.setImageResource(R.drawable.question_spoke_reply);
                            }
                            isPlayReply = false;
                        }, 200);
                    }
                    break;
            }
        }

        // Player errors and buffering are ignored; the replay animation keeps its current state.
        @Override
        public void audioPlayerError(int errorID, int errorCode, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {

        }
    };

    private void saveSpeechInfo(SpeechResult speechResult,String sentenceId) {
        // Outside a homework nothing is saved, neither to the database nor to the in-memory list
        // and map.
        if(homeworkSubmitItem == null){return;}
        // The score is truncated to int, so 87.6 is stored as 87.
        SpeechResultInfo info = new SpeechResultInfo();
        info.setScore((int) speechResult.getOverall());
        info.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(sentenceId)); // 评测地址
        info.setSentenceId(sentenceId); // 句子id
        info.setInfoId(homeworkSubmitItem.getHomeworkId()+mQuestionItem.getId()+GloableParams.getCurrUserId()); // 与作业的关联
        if(sqlResultInfo == null){
            sqlResultInfo = new SQLSpeechResultInfo();
        }
        // A row is added to the database on each call; the in-memory list is updated separately
        // below.
        sqlResultInfo.add(info);

        if(saveResultList == null){
            saveResultList = new ArrayList<>();
        }
        if(resultMap == null){
            resultMap = new HashMap<>();
        }
        // Re-recording a sentence replaces its entry in place; e.g. a second result for id "s2"
        // overwrites the list slot holding "s2" instead of appending.
        if(resultMap.containsKey(info.getSentenceId())){ // 已经有这一句的成绩
            int idx = -1;
            for (int i = 0; i < saveResultList.size(); i++) {
                if (info.getSentenceId().equals(saveResultList.get(i).getSentenceId())) {
                    idx = i;
                    break;
                }
            }
            if(idx >= 0){
                saveResultList.set(idx,info);
            }
        }else {
            saveResultList.add(info);
        }
        // The map always ends with the newest result for the sentence, so the size check in
        // initOptions counts distinct sentences.
        resultMap.put(info.getSentenceId(),info);
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisible) {
        super.onVisibilityChangedToUser(isVisible);
        // Other pages share the engine, so this page's save path and listener are bound again each
        // time it becomes visible, before onResume is called.
        if(isVisible){ // 当前界面可见
            // 评测后保存的路径
            if(!TextUtils.isEmpty(speechSavePath)){
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }
            // 评测结果监听
            if(speechListener != null){
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            }

            EvalEngineMgr.getInstance().onResume("english","NewQuestionAloudFragment",false);
        }
    }

    @Override
    protected void onUserInvisible() {
        // When hidden, audio is paused, any recording is stopped and both timers are cancelled, so
        // nothing keeps running for an off-screen page.
        super.onUserInvisible();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        // 暂停评测
        EvalEngineMgr.getInstance().stopEvaluator();
        // Cleared here directly, so the page is idle on return even if no result arrives.
        isEvaluatoring = false;
        if(seekBar != null){
            seekBar.setProgress(0);
        }
        if(readCountDownTimer != null){
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Releases the player, deletes the shared engine, frees the replay animation and cancels
        // both timers.
        super.detoryViewAndThing();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
        if(readCountDownTimer != null){
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A question counts as right when the average score is at least 60; e.g. 59.9 is wrong.
     */
    private boolean isRight(float score) {
        if (score >= 60) {
            return true;
        }
        return false;
    }

    /**
     * Uses the shared base question layout.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }
}
