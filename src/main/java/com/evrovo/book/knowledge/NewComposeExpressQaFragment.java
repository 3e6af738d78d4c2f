/*
 * Renders a compound spoken-answer question: a header built from caption, image, video, blank
 * layout and title audio, then one card per child question in optionFlexBox. Tapping a card moves
 * a recording panel onto it. The panel's record button sends that child's keywords and option
 * texts to the shared EvalEngineMgr, and the scored result updates the card's stars and is saved
 * to the local database under a homework, question and user key. Once every card holds a result
 * the answer control is enabled, and uploadOss then uploads the recordings and derives correctness
 * and score. Two AudioPlayer instances keep prompt audio apart from learner replay, each paired
 * with a frame animation its listener drives.
 */
package com.evrovo.book.knowledge;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.database.SQLSpeechResultInfo;
import com.evrovo.framework.database.bean.SpeechResultInfo;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields such as mQuestionItem, options, mCurrentPosition, mTf, mResult, isSubmit and
 * optionFlexBox are used here but not declared here, so they come from NewBaseQuestionFragment;
 * options holds one OptionViewItem per child card, and mCurrentPosition is the index of the card
 * that currently hosts the recording panel, or -1 when none does.
 */
public class NewComposeExpressQaFragment extends NewBaseQuestionFragment {

    /**
     * Record button of the most recently inflated recording panel; addFunctionView overwrites it
     * each time, so it never refers to a panel that has been removed.
     */
    private RecordButton mRecordBtn;

    /**
     * Plays the learner's own recordings, either a local evaluation file or a stored URL, and is
     * reported through audioPlayerListener, which drives replayAnimation.
     */
    private AudioPlayer audioPlayer; // 音频播放器
    /**
     * Plays each child's prompt audio and is reported through audioSysPlayerListener, which drives
     * sysPlayAnimation.
     */
    private AudioPlayer sysAudioPlayer; // 音频播放器

    /**
     * Frame animation on whichever replay icon was tapped last; the listener clears it to null on
     * state 5, so every tap builds a fresh one.
     */
    private FrameAnimation replayAnimation;
    /**
     * Answer time limit for the running evaluation; its onFinish stops the evaluator, so the
     * result still arrives through speechListener.
     */
    private CountDownTimer countDownTimer;
    private CountDownTimer readCountDownTimer;

    /**
     * Panel view inflated by the last addFunctionView call; onResult shows its speech_play_box and
     * onCheckQuestion hides its speech_box.
     */
    private View functionView;
    private View readView;
    private TextView timeView;
    /**
     * Progress bar of the current panel, with its max set to the answer time in milliseconds; it
     * is set to null when the panel moves to another card.
     */
    private SeekBar seekBar;
    private ImageView functionPlayCb;

    private ImageView ivReplay;
    /**
     * Gate for card taps: initQuestion resets it to false and sets it to true only when the
     * question is not finished, so review mode never moves the panel.
     */
    private boolean isCanAnswer;
    /**
     * Taken from HomeworkListenerUtils in initQuestion; when it is null, no history is loaded and
     * saveSpeechInfo writes nothing to the database.
     */
    private HomeworkSubmitItem homeworkSubmitItem;
    /**
     * Database accessor for stored speech results, created lazily by checkHistoryData or
     * saveSpeechInfo, whichever runs first.
     */
    private SQLSpeechResultInfo sqlResultInfo;

    /**
     * True when mTf is non-empty; it puts the page in review mode, with replay icons on cards, no
     * caption auto-play and no recording panel.
     */
    private boolean isFinish;

    /**
     * Stored result per sentence (child) id: a LinkedHashMap in database order when history loads,
     * otherwise a HashMap created on the first save.
     */
    Map<String, SpeechResultInfo> resultMap = null;

    /**
     * Packs the page position and the parcelable question into the fragment arguments under the
     * keys "position" and "question".
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item) {
        NewComposeExpressQaFragment fragment = new NewComposeExpressQaFragment();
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
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onSaveQuestion(OnUploadListener uploadListener) {

    }


    /**
     * Set just before addFunctionView is called from initQuestion so that this one call scrolls
     * the panel into view; addFunctionView clears it again.
     */
    private boolean startFirstQuestion;
    /**
     * Database rows for this question, kept in step with resultMap by saveSpeechInfo: an existing
     * sentence is replaced in place, a new one is appended.
     */
    List<SpeechResultInfo> saveResultList;
    /**
     * Mirrors the replay player's state onto replayAnimation: states 3 and 4 pause the frames, 2
     * restarts them, and 5 pauses, releases and clears the field so that the next replay tap
     * creates a new animation.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
            switch (state) {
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
        public void audioPlayerError(int what, int extra, Object... obj) {

        }

    };


    /**
     * Same state mapping as audioPlayerListener, applied to sysPlayAnimation for the prompt
     * player; after state 5 the field is null until the next play tap assigns one.
     */
    AudioPlayerListener audioSysPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
            switch (state) {
                case 3:
                case 4:
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    break;

                case 2:
                    if (sysPlayAnimation != null) {
                        sysPlayAnimation.restartAnimation();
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
        public void audioPlayerError(int what, int extra, Object... obj) {

        }

    };


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    /**
     * Runs once per fragment: it marks no evaluation in progress and calls delete and then
     * initEngine, so the singleton engine is freshly initialized for this page before any card is
     * built.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        isEvaluatoring = false;
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());
        LinearLayout.LayoutParams optionFlexBoxParams = (LinearLayout.LayoutParams) optionFlexBox.getLayoutParams();
        // Gives the card container 10 dp above and below, converted to pixels for the current
        // density.
        optionFlexBoxParams.setMargins(0, Utils.dip2px(mActivity, 10), 0, Utils.dip2px(mActivity, 10));
        optionFlexBox.setLayoutParams(optionFlexBoxParams);

        // A zero measured width means the layout pass has not run yet; posting to optionFlexBox
        // defers initQuestion until after layout, when flex lines can be counted.
        if (questionFlexBox.getMeasuredWidth() == 0) {
            //加载挖空选项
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

    /**
     * The order matters: history is loaded first because initOptions reads resultMap, and the
     * cards must exist before the submitted check and the panel placement at the end use options.
     */
    private void initQuestion() {
        // Without a question there is nothing to render, so no views are added and the panel is
        // never shown.
        if (mQuestionItem == null) {
            return;
        }
        // Only a homework context supplies the id used in the history key, so history is loaded
        // only when one is present.
        homeworkSubmitItem = HomeworkListenerUtils.getInstance().getmSubmitItem();
        if (null != homeworkSubmitItem) {
            checkHistoryData();
        }

        isFinish = !TextUtils.isEmpty(mTf);
        // Scores on the cards are always hidden on this page, and the caption audio plays
        // automatically only when the question is not yet finished.
        mQuestionItem.setHideScore(true);
        mQuestionItem.setAutoPlayCaptionMp3(!isFinish);
        // When the caption view reports onPause, both of this fragment's players are paused so
        // caption and card audio do not play together.
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), 0, mQuestionItem.getCaptionMp3(), new OnPlayListener() {
            @Override
            public void onPause() {
                if (sysAudioPlayer != null)
                    sysAudioPlayer.pause();
                if (audioPlayer != null)
                    audioPlayer.pause();
            }

            @Override
            public void onComplete() {

            }
        });
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp4())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayVideoView(layoutHeader, mQuestionItem.getTitleMp4());
        }
        // Blank-filling layout: items of view type 0 are counted as lines that hold no text, and
        // the box stays INVISIBLE until its alignment has been chosen.
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.INVISIBLE);
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            final int finalNullLine = nullLine;
            // After 500 ms the flex lines exist. Lines minus type-0 items of at most one gives
            // centered content, otherwise content starts at the left; for example 3 lines with 2
            // type-0 items leaves 1, so it is centered.
            new CountDownTimer(500, 500) {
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


        // Title audio gets a play view that uses the title image; the image is then also added on
        // its own by the next block.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // initOptions builds every card and sets mCurrentPosition from history, and both are used
        // further down in this method.
        initOptions();
        initQuestionFinish();
        // A stored result, a teacher check or a teacher view counts as submitted; with isSubmit
        // true, onCheckQuestion shows the analysis and skips the upload.
        if (!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            isSubmit = true;
            onCheckQuestion(false, null);
            showAnalysisBtn();
        }
        isCanAnswer = false;
        // In review mode isCanAnswer stays false and no recording panel is opened.
        if (isFinish) {
            return;
        }
        // With history, initOptions has already moved mCurrentPosition past the last saved card.
        // For 3 cards with saved results for cards 0 and 1 it is 2, so the panel opens on the
        // third card.
        if (null != resultMap && resultMap.size() > 0) {
            isCanAnswer = true;
            if (mCurrentPosition != -1 && mCurrentPosition < options.size()) {
                startFirstQuestion = true;
                addFunctionView(options.get(mCurrentPosition));
            }
        } else {
          //默认加载第一题
            isCanAnswer = true;
            if (mCurrentPosition == -1) {
                startFirstQuestion = true;
                addFunctionView(options.get(0));
                mCurrentPosition = 0;
            }
        }

    }


    /**
     * Builds the key as homework id, question id and current user id concatenated with no
     * separator, the same key that saveSpeechInfo writes.
     */
    private void checkHistoryData() {
        if (null == sqlResultInfo) {
            sqlResultInfo = new SQLSpeechResultInfo();
        }
        String infoId = homeworkSubmitItem.getHomeworkId() + mQuestionItem.getId() + GloableParams.getCurrUserId();
        // When the question asks for cleared data, the stored rows are deleted and resultMap stays
        // null, so every card starts unanswered.
        if (mQuestionItem.isClearData()) {
            sqlResultInfo.delete(infoId);
        } else {
            saveResultList = sqlResultInfo.find("infoId =?", new String[]{infoId});
            if (null != saveResultList) {
                // Keys are sentence ids; if two rows share an id, the later row overwrites the
                // earlier one in the map.
                resultMap = new LinkedHashMap<>(saveResultList.size());
                for (int i = 0; i < saveResultList.size(); i++) {
                    resultMap.put(saveResultList.get(i).getSentenceId(), saveResultList.get(i));
                }
            }
        }
    }

    /**
     * Per child, one entry per option: keywords holds the keyword tags of right options and empty
     * lists for wrong ones, answers holds the right option texts and "" for wrong ones. Both are
     * passed to the analysis view.
     */
    private List<List<List<String>>> keywords;
    private List<List<String>> answers;

    /**
     * Rebuilds the cards from scratch, combining the previous answer string mResult, the database
     * history and each child's options.
     */
    private void initOptions() {
        options = new ArrayList<OptionViewItem>();
        //初始化保存结果
        List<String> scoreList = new ArrayList<>();
        List<String> audios = new ArrayList<>();
        // mResult holds one "score!!!ossName" segment per child separated by ";". For example
        // "85!!!a.mp3;;70!!!b.mp3" with 3 children gives scores "85", "", "70" and audios "a.mp3",
        // "", "b.mp3".
        if (!TextUtils.isEmpty(mResult)) {
            String[] list = mResult.split(";");
            for (int i = 0; i < mQuestionItem.getQuestionChildList().size(); i++) {
                // split drops trailing empty segments, so children beyond the array length add
                // nothing to either list.
                if (i < list.length) {
                    String str = list[i];
                    if (!TextUtils.isEmpty(str)) {
                        if (str.contains("!!!")) {
                            String[] strs = str.split("!!!");
                            scoreList.add(strs[0]);
                            if (strs.length > 1) {
                                audios.add(strs[1]);
                            }
                        } else {
                            // A segment without the "!!!" separator is treated as unanswered: its
                            // score is discarded and "" is added to both lists.
                            scoreList.add("");
                            audios.add("");
                        }
                    } else {
                        scoreList.add("");
                        audios.add("");
                    }
                }
            }

        }

        keywords = new ArrayList<>();
        answers = new ArrayList<>();
        //初始化数据
        for (int i = 0; i < mQuestionItem.getQuestionChildList().size(); i++) {
            QuestionItem childQuestion = mQuestionItem.getQuestionChildList().get(i);
            SpeechResult speechResult = null;
            String score = "";
            // A history row becomes a SpeechResult holding only the score and the stored file
            // path, so the card counts as answered and replay can use that path.
            if (null != resultMap && resultMap.containsKey(childQuestion.getId())) {
                SpeechResultInfo resultInfo = resultMap.get(childQuestion.getId());
                if (null != resultInfo) {
                    speechResult = new SpeechResult();
                    speechResult.setOverall(resultInfo.getScore());
                    speechResult.setAudioUrl(resultInfo.getEvaluationPath());
                    score = resultInfo.getScore() + "";
                    // Each answered child moves the panel start to the next child, but never past
                    // the last card; with 3 cards all answered it stays at index 2.
                    if (i + 1 < mQuestionItem.getQuestionChildList().size()) {
                        mCurrentPosition = i + 1;
                    }
                }
            }
            List<QuestionOptionItem> itemList = childQuestion.getQuestionOptionList();
            QuestionOptionItem itemQuestion = new QuestionOptionItem();
            itemQuestion.setId(childQuestion.getId());
            // The key list gathers keyword tags from every option, right or wrong, and lm gathers
            // every option text; both are sent to the evaluator.
            if (null != itemList && itemList.size() > 0) {
                List<String> lmList = new ArrayList<>();
                List<String> answerList = new ArrayList<>();
                List<String> keyList = new ArrayList<>();
                List<List<String>> keys = new ArrayList<>();
                for (int j = 0; j < itemList.size(); j++) {
                    lmList.add(itemList.get(j).getContent());
                    if (itemList.get(j).isRight()) {
                        answerList.add(itemList.get(j).getContent());
                    } else {
                        answerList.add("");
                    }
                    if (null != itemList.get(j).getKeyWordTags()) {
                        keyList.addAll(itemList.get(j).getKeyWordTags());
                        if (itemList.get(j).isRight()) {
                            keys.add(itemList.get(j).getKeyWordTags());
                        } else {
                            keys.add(new ArrayList<>());
                        }
                    }
                }
                keywords.add(keys);
                answers.add(answerList);
                itemQuestion.setKey(keyList);
                itemQuestion.setLm(lmList);
            }
            itemQuestion.setContent(childQuestion.getTitle());
            itemQuestion.setContentImage(childQuestion.getTitleImage());
            itemQuestion.setContentAudio(childQuestion.getTitleMp3());
            itemQuestion.setAnswerTime(childQuestion.getAnswerTime());
            itemQuestion.setScoreVal(childQuestion.getScoreVal());
            // A score parsed from mResult replaces the history score whenever this child has an
            // entry in scoreList, even when that entry is "".
            String key = score;
            if (i < scoreList.size()) {
                key = scoreList.get(i);
            }
            String audioUrl = "";
            if (i < audios.size()) {
                // Stored names are turned into full URLs before they reach the replay button.
                audioUrl = Common.getOssUrl(audios.get(i));
            }
            // Card labels are 1-based, for example "1." for the first child.
            View sView = addSpokenView(itemQuestion, (i + 1) + ".", key, audioUrl);
            // The tag holds the child index that the click handler looks up through getViewIndex.
            sView.setTag(Integer.valueOf(i));
            // Card tap: the panel moves only when answering is allowed, the card differs from the
            // current one and no evaluation is running. The replay player is paused before the
            // evaluation check.
            sView.setOnClickListener(v -> {
                if (!isCanAnswer) {
                    return;
                }
                int position = getViewIndex(v);
                if (position == -1 || mCurrentPosition == position) {
                    return;
                }
                OptionViewItem item = options.get(position);
                if (item == null) {
                    return;
                }
                if (null != audioPlayer && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                if(isEvaluatoring){
                    showToast("正在答题，请稍后...");
                    return;
                }
                // The old panel is removed and its card background cleared before the new one is
                // added; seekBar and functionPlayCb are dropped so nothing touches the removed
                // views.
                if (mCurrentPosition != -1 && position != mCurrentPosition) {
                    OptionViewItem item1 = options.get(mCurrentPosition);
                    if (item1 != null) {
                        LinearLayout boxLayout = item1.getView().findViewById(R.id.function_box);
                        boxLayout.removeAllViews();
                        (item1.getView().findViewById(R.id.ll_container)).setBackgroundResource(R.color.transparent);
                        seekBar = null;
                        functionPlayCb = null;
                        mCurrentPosition = -1;
                    }
                }
                addFunctionView(item);
                mCurrentPosition = position;
            });
            OptionViewItem itemOption = new OptionViewItem();
            itemOption.setSpeechResult(speechResult);
            options.add(itemOption.setItem(itemQuestion).setView(sView));
        }
        // With several children, only the next control is shown until every card has a result.
        if (mQuestionItem.getQuestionChildList().size() > 1) {
            mQuestionItem.setOnlyShowNext(true);
            showNextBottom();
        }

        if (!isFinish) {
            // If every child already has a stored result, the answer control is enabled right
            // away, exactly as after the last live result in onResult.
            if (null != resultMap && resultMap.size() == mQuestionItem.getQuestionChildList().size()) {
                if (mQuestionItem.isOnlyShowNext()) {
                    mQuestionItem.setOnlyShowNext(false);
                }
                mQuestionItem.setAddAnswer(true);
                showNextBottom();
            }
        }

    }


    /**
     * Chooses a card layout from which of text, image and prompt audio are present. Text alone, or
     * nothing at all, falls back to the text-and-image layout, which hides the picture when there
     * is no image.
     */
    private View addSpokenView(QuestionOptionItem itemQuestion, String index, String key, String mp3) {
        String sContent = itemQuestion.getContent();
        String sImage = itemQuestion.getContentImage();
        String sAudio = itemQuestion.getContentAudio();
        View view = null;
        if (!TextUtils.isEmpty(sContent) && !TextUtils.isEmpty(sImage) && !TextUtils.isEmpty(sAudio)) {
            view = loadContentAndAudioAndImageInfo(itemQuestion, index, key, mp3);
        } else if (!TextUtils.isEmpty(sContent) && !TextUtils.isEmpty(sImage)) {
            view = loadContentAndImageInfo(itemQuestion, index, key, mp3);
        } else if (!TextUtils.isEmpty(sContent) && !TextUtils.isEmpty(sAudio)) {
            view = loadContentAndAudioInfo(itemQuestion, index, key, mp3);
        } else if (!TextUtils.isEmpty(sImage) && !TextUtils.isEmpty(sAudio)) {
            view = loadContentAudioAndImageInfo(itemQuestion, index, key, mp3);
        } else if (!TextUtils.isEmpty(sContent)) {
            view = loadContentAndImageInfo(itemQuestion, index, key, mp3);
        } else if (!TextUtils.isEmpty(sImage)) {
            view = loadContentImageInfo(itemQuestion, index, key, mp3);
        } else if (!TextUtils.isEmpty(sAudio)) {
            view = loadContentAudioInfo(itemQuestion, index, key, mp3);
        } else {
            view = loadContentAndImageInfo(itemQuestion, index, key, mp3);
        }
        return view;
    }

    /**
     * 加载音频和图片
     *
     * @param itemQuestion
     * @param score
     * @param evalAudio
     * @return
     */
    private View loadContentAudioAndImageInfo(QuestionOptionItem itemQuestion, String index, String score, String evalAudio) {
        // Image-and-audio card without text; the picture is sized with FitUtils to 234 by 125
        // before it loads.
        View view = createViewById(R.layout.compose_express_qa_audio_image_item);
        ImageView ivPic = view.findViewById(R.id.pic_iv);
        FitUtils.setWidthAndHeight(ivPic, 234, 125);
        ImageLoaderUtil.getBitmap(mActivity, ivPic, itemQuestion.getContentImage());
        ((TextView) view.findViewById(R.id.tv_sort)).setText(index);
        TextView viewById = view.findViewById(R.id.tv_title_score);

        if (mQuestionItem.isHideScore()) {
            viewById.setVisibility(View.INVISIBLE);
        }
        final ImageView ivPlay = view.findViewById(R.id.iv_play);
        // Prompt play is refused while recording. The other audio is paused first, then a new
        // green frame animation is bound to this card's icon before the prompt audio starts.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(itemQuestion.getContentAudio())) {
                    if (isEvaluatoring) {
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();

                    if (null != sysPlayAnimation) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity,
                            ivPlay,
                            R.drawable.compose_green_play_anim,
                            true);


                    playSysAudio(itemQuestion.getContentAudio());
                } else {
                    showToast("音频不存在！");
                }
            }
        });
        // Replay of the learner's recording appears only in review mode and not for teachers or
        // VIP users; ivReplay is overwritten per card, so it holds the last card's icon.
        if (isFinish && !Common.isTeacherOrVip()) {
            view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
            ivReplay = view.findViewById(R.id.iv_replay);
            ivReplay.setVisibility(View.VISIBLE);
            ivReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(evalAudio)) {
                        pause();
                        pauseSysPlay();
                        if (replayAnimation != null) {
                            replayAnimation.pauseAnimation();
                        }
                        replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                R.drawable.chinese_recita_replay_anim, true);
                        playReplayAudio(evalAudio);
                    } else {
                        showToast("音频不存在！");
                    }
                }
            });
        }
        // Stars are drawn only for a non-empty score; cards without one keep the layout's default
        // star area.
        if (!TextUtils.isEmpty(score)) {
            showStarInfo(score, view);
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, layoutParams);
        return view;
    }


    /**
     * 加载音频
     *
     * @param itemQuestion
     * @param score
     * @param evalAudio
     * @return
     */
    private View loadContentAudioInfo(QuestionOptionItem itemQuestion, String index, String score, String evalAudio) {
        // Audio-only card: an index label and a play button, with no text or picture.
        View view = createViewById(R.layout.compose_express_qa_audio_item);
        ((TextView) view.findViewById(R.id.tv_sort)).setText(index);
        TextView viewById = view.findViewById(R.id.tv_title_score);

        if (mQuestionItem.isHideScore()) {
            viewById.setVisibility(View.INVISIBLE);
        }
        final ImageView ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(itemQuestion.getContentAudio())) {
                    if (isEvaluatoring) {
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();

                    if (null != sysPlayAnimation) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity,
                            ivPlay,
                            R.drawable.compose_green_play_anim,
                            true);

                    playSysAudio(itemQuestion.getContentAudio());
                } else {
                    showToast("音频不存在！");
                }
            }
        });

        if (isFinish && !Common.isTeacherOrVip()) {
            view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
            ivReplay = view.findViewById(R.id.iv_replay);
            ivReplay.setVisibility(View.VISIBLE);
            ivReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(evalAudio)) {
                        pause();
                        pauseSysPlay();
                        if (replayAnimation != null) {
                            replayAnimation.pauseAnimation();
                        }
                        replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                R.drawable.chinese_recita_replay_anim, true);
                        playReplayAudio(evalAudio);
                    } else {
                        showToast("音频不存在！");
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(score)) {
            showStarInfo(score, view);
        }
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, layoutParams);
        return view;
    }


    /**
     * The prompt player is paused only when a prompt animation exists, so calling this before any
     * prompt has been played does nothing.
     */
    private void pauseSysPlay() {
        FrameAnimation oldAnimation = sysPlayAnimation;
        if (oldAnimation != null) {
            oldAnimation.pauseAnimation();
            if (sysAudioPlayer != null) {
                sysAudioPlayer.pause();
            }
        }
    }


    /**
     * Counterpart for the replay side: the replay player is paused only while replayAnimation
     * exists.
     */
    private void pauseReplay() {
        FrameAnimation oldAnimation = replayAnimation;
        if (oldAnimation != null) {
            oldAnimation.pauseAnimation();
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
        }
    }


    /**
     * Frame animation on the prompt play icon that was tapped last; cleared by
     * audioSysPlayerListener on state 5 and on destroy.
     */
    private FrameAnimation sysPlayAnimation;

    /**
     * Unlike replay, prompt audio needs a network connection in every case. Tapping the same URL
     * toggles pause and play, and a new URL is set and then played after a 200 ms timer.
     */
    private void playSysAudio(String mQuestionItemAudioUrl) {
        if (sysAudioPlayer == null) {
            sysAudioPlayer = new AudioPlayer(mActivity, audioSysPlayerListener);
        }
        if (Utils.isNetworkAvailable(mActivity) == false) {
            showToast("请连接网络");
            if (sysPlayAnimation != null) {
                sysPlayAnimation.pauseAnimation();
            }
            return;
        }
        // An empty play path means the player has never been given a source, so the path is set
        // and play is deferred by 200 ms.
        if (TextUtils.isEmpty(sysAudioPlayer.getPlayPath())) {
            sysAudioPlayer.setPath(mQuestionItemAudioUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    sysAudioPlayer.play();
                }
            }.start();
        } else {
            if (sysAudioPlayer.getPlayPath().equals(mQuestionItemAudioUrl)) {
                if (sysAudioPlayer.isPlaying()) {
                    sysAudioPlayer.pause();
                } else {
                    sysAudioPlayer.play();
                }
            } else {
                sysAudioPlayer.pause();
                sysAudioPlayer.setPath(mQuestionItemAudioUrl);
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
    }


    /**
     * 加载图片
     *
     * @param itemQuestion
     * @param score
     * @return
     */
    private View loadContentImageInfo(QuestionOptionItem itemQuestion, String index, String score, String evalAudio) {
        // Image-only card with no prompt audio, so it has no play button; the score label is
        // hidden when scores are hidden.
        View view = createViewById(R.layout.compose_express_qa_image_item);
        ImageView ivPic = view.findViewById(R.id.pic_iv);
        TextView tvSort = view.findViewById(R.id.tv_sort);
        TextView viewById = view.findViewById(R.id.tv_title_score);
        if (mQuestionItem.isHideScore()) {
            viewById.setVisibility(View.INVISIBLE);
        }
        tvSort.setText(index);
        FitUtils.setWidthAndHeight(ivPic, 234, 125);
        ImageLoaderUtil.getBitmap(mActivity, ivPic, itemQuestion.getContentImage());
        if (isFinish && !Common.isTeacherOrVip()) {
            view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
            ivReplay = view.findViewById(R.id.iv_replay);
            ivReplay.setVisibility(View.VISIBLE);
            ivReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(evalAudio)) {
                        pause();
                        pauseSysPlay();
                        if (replayAnimation != null) {
                            replayAnimation.pauseAnimation();
                        }
                        replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                R.drawable.chinese_recita_replay_anim, true);
                        playReplayAudio(evalAudio);
                    } else {
                        showToast("音频不存在！");
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(score)) {
            showStarInfo(score, view);
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, layoutParams);
        return view;
    }

    /**
     * Non-numeric or empty text counts as 0. Below 20 all three stars use star2; otherwise star 1
     * keeps its layout image. For example "65" gives star 2 a half star and star 3 star2, and 92
     * gives both star1.
     */
    private void showStarInfo(String score, View view) {
        double result = 0.0;
        if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric2(score)) {
            result = Double.parseDouble(score);
        }
        if (!TextUtils.isEmpty(score)) {
            ImageView ivStar1 = view.findViewById(R.id.iv_star_1);
            ImageView ivStar2 = view.findViewById(R.id.iv_star_2);
            ImageView ivStar3 = view.findViewById(R.id.iv_star_3);
            view.findViewById(R.id.ll_star).setVisibility(View.VISIBLE);
            if (result < 20) {
                ivStar1.setImageResource(R.drawable.question_spoke_score_star2);
                ivStar2.setImageResource(R.drawable.question_spoke_score_star2);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (result < 60) {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star2);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (result < 70) {
                ivStar2.setImageResource(R.drawable.question_spoke_score_half_star);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (result < 80) {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (result < 90) {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_half_star);
            } else {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star1);
            }


        }
    }

    /**
     * 加载图片和文字
     *
     * @param itemQuestion
     * @param score
     * @param evalAudio
     * @return
     */
    private View loadContentAndImageInfo(QuestionOptionItem itemQuestion, String index, String score, String evalAudio) {
        // Text card with an optional picture; the text is the index, a space and the content,
        // rendered as HTML.
        View view = createViewById(R.layout.compose_express_qa_item);
        ImageView ivPic = view.findViewById(R.id.pic_iv);
        if (!TextUtils.isEmpty(itemQuestion.getContentImage())) {
            ivPic.setVisibility(View.VISIBLE);
            FitUtils.setWidthAndHeight(ivPic, 234, 125);
            ImageLoaderUtil.getBitmap(mActivity, ivPic, itemQuestion.getContentImage());
        } else {
            ivPic.setVisibility(View.GONE);
        }
        TextView tvContent = view.findViewById(R.id.speech_content);
        tvContent.setText(Utils.fromHtml(index + " " + itemQuestion.getContent()));

        if (isFinish && !Common.isTeacherOrVip()) {
            view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
            ivReplay = view.findViewById(R.id.iv_replay);
            ivReplay.setVisibility(View.VISIBLE);
            ivReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(evalAudio)) {
                        pause();
                        pauseSysPlay();
                        if (replayAnimation != null) {
                            replayAnimation.pauseAnimation();
                        }
                        replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                R.drawable.chinese_recita_replay_anim, true);
                        playReplayAudio(evalAudio);
                    } else {
                        showToast("音频不存在！");
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(score)) {
            showStarInfo(score, view);
        }
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, layoutParams);
        return view;
    }

    /**
     * 加载文字和音频
     *
     * @param itemQuestion
     * @param score
     * @return
     */
    private View loadContentAndAudioInfo(QuestionOptionItem itemQuestion, String index,
                                         String score, String evalAudio) {
        // Text-and-audio card; here the index and content are joined without a space, for example
        // "1." followed directly by the title text.
        View view = createViewById(R.layout.compose_express_qa_text_audio_item);
        ((TextView) view.findViewById(R.id.tv_sort)).setText(Utils.fromHtml(index + itemQuestion.getContent()));
        TextView viewById = view.findViewById(R.id.tv_title_score);


        if (mQuestionItem.isHideScore()) {
            viewById.setVisibility(View.INVISIBLE);
        }
        final ImageView ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(itemQuestion.getContentAudio())) {
                    if (isEvaluatoring) {
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();

                    if (null != sysPlayAnimation) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity,
                            ivPlay,
                            R.drawable.compose_green_play_anim,
                            true);

                    playSysAudio(itemQuestion.getContentAudio());
                } else {
                    showToast("音频不存在！");
                }
            }
        });


        if (isFinish && !Common.isTeacherOrVip()) {
            view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
            ivReplay = view.findViewById(R.id.iv_replay);
            ivReplay.setVisibility(View.VISIBLE);
            ivReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(evalAudio)) {
                        pause();
                        pauseSysPlay();
                        if (replayAnimation != null) {
                            replayAnimation.pauseAnimation();
                        }
                        replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                R.drawable.chinese_recita_replay_anim, true);
                        playReplayAudio(evalAudio);
                    } else {
                        showToast("音频不存在！");
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(score)) {
            showStarInfo(score, view);
        }
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, layoutParams);
        return view;
    }


    /**
     * 加载文字和音频和图片
     *
     * @param itemQuestion
     * @param score
     * @return
     */
    private View loadContentAndAudioAndImageInfo(QuestionOptionItem itemQuestion,
                                                 String index, String score, String evalAudio) {
        // Card with text, picture and prompt audio; it combines the picture sizing of the image
        // cards with the play button of the audio cards.
        View view = createViewById(R.layout.compose_exqa_text_audio_image_item);

        ImageView ivPic = view.findViewById(R.id.pic_iv);
        FitUtils.setWidthAndHeight(ivPic, 234, 125);
        ImageLoaderUtil.getBitmap(mActivity, ivPic, itemQuestion.getContentImage());
        ((TextView) view.findViewById(R.id.tv_sort)).setText(Utils.fromHtml(index + itemQuestion.getContent()));
        TextView viewById = view.findViewById(R.id.tv_title_score);

        if (mQuestionItem.isHideScore()) {
            viewById.setVisibility(View.INVISIBLE);
        }

        final ImageView ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(itemQuestion.getContentAudio())) {
                    if (isEvaluatoring) {
                        showToast("正在录音!");
                        return;
                    }
                    pause();
                    pauseReplay();

                    if (null != sysPlayAnimation) {
                        sysPlayAnimation.pauseAnimation();
                    }
                    sysPlayAnimation = new FrameAnimation(mActivity,
                            ivPlay,
                            R.drawable.compose_green_play_anim,
                            true);
                    playSysAudio(itemQuestion.getContentAudio());
                } else {
                    showToast("音频不存在！");
                }
            }
        });
        if (isFinish && !Common.isTeacherOrVip()) {
            view.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
            ivReplay = view.findViewById(R.id.iv_replay);
            ivReplay.setVisibility(View.VISIBLE);
            ivReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(evalAudio)) {
                        pause();
                        pauseSysPlay();
                        if (replayAnimation != null) {
                            replayAnimation.pauseAnimation();
                        }
                        replayAnimation = new FrameAnimation(mActivity, (ImageView) v,
                                R.drawable.chinese_recita_replay_anim, true);
                        playReplayAudio(evalAudio);
                    } else {
                        showToast("音频不存在！");
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(score)) {
            showStarInfo(score, view);
        }
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(view, layoutParams);
        return view;
    }

    /**
     * True from startEvaluator until onResult, onError, a thrown exception or onUserInvisible;
     * while it is set, card switching and prompt playback are refused and a second record tap
     * stops the evaluator.
     */
    private boolean isEvaluatoring = false;

    /**
     * Attaches a recording panel to the card's function_box and highlights that card in white. An
     * answer time of 0 is changed to 20 seconds on the item itself, so the seek bar max becomes
     * 20000.
     */
    private void addFunctionView(OptionViewItem item) {
        if (item.getItem().getAnswerTime() == 0) {
            item.getItem().setAnswerTime(20);
        }
        item.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.white);

        View functionItemView = createViewById(R.layout.compose_express_qa_function_item);
        mRecordBtn = functionItemView.findViewById(R.id.record_btn);
        seekBar = functionItemView.findViewById(R.id.seekbar);

        TextView tvTime = functionItemView.findViewById(R.id.tv_time);
        seekBar.setClickable(false);
        seekBar.setEnabled(false);
        tvTime.setText(item.getItem().getAnswerTime() + "S");
        seekBar.setMax(item.getItem().getAnswerTime() * 1000);
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The network check comes before the permission check; when permission is missing
                // the tap simply returns here.
                if (!Utils.isNetworkAvailable(mActivity)) {
                    showToast("网络连接失败，请检查后重新再试。");
                    return;
                }
                if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                    return;
                }
                // A tap during evaluation ends it early, and the result then arrives through
                // speechListener.onResult.
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                } else {
                    if (mRecordBtn != null) {
                        mRecordBtn.onToggleRecordingAnim(true);
                    }
                    if (null != audioPlayer) {
                        audioPlayer.pause();
                    }
                    pause();

                    pauseSysPlay();

                    hideCheckBtn();
                    hideAgainBtn();

                    if (mTitleAudioPlayer != null) {
                        mTitleAudioPlayer.pause();
                    }

                    // The current card, not the item passed to addFunctionView, supplies the id,
                    // keywords and time limit for this recording.
                    OptionViewItem item = options.get(mCurrentPosition);
                    if (item == null) {
                        return;
                    }
                    // Engine init, save path and listener are applied again on every start because
                    // the engine is a shared singleton, as onVisibilityChangedToUser also assumes.
                    EvalEngineMgr.getInstance().initEngine(getContext());
                    EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                    EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                    if (!isEvaluatoring) {
                        if (null != functionView) {
                            functionView.findViewById(R.id.speech_play_box).setVisibility(View.GONE);
                        }
                        // The countdown starts before the keyword check, which is why the
                        // empty-keyword branch cancels it and stops the button animation.
                        startAnswerCountDown(item.getItem().getAnswerTime());
                        try {
                            // The old result is cleared first, so this card counts as unanswered
                            // until a new result arrives.
                            item.setSpeechResult(null);
                            isEvaluatoring = true;
                            JSONArray keyJos = new JSONArray();
                            if (item.getItem().getKey().size() == 0) {
                                isEvaluatoring = false;
                                if (null != countDownTimer) {
                                    countDownTimer.cancel();
                                }
                                if (mRecordBtn != null) {
                                    mRecordBtn.onToggleRecordingAnim(false);
                                }
                                showToast("题目未设置关键字信息！");
                                return;
                            }
                            // Each keyword and each option text is wrapped as an object with a
                            // single "text" field, for example [{"text":"apple"}].
                            for (int i = 0; i < item.getItem().getKey().size(); i++) {
                                JSONObject object = new JSONObject();
                                object.put("text", item.getItem().getKey().get(i));
                                keyJos.put(object);

                            }
                            JSONArray lmJos = new JSONArray();
                            for (int i = 0; i < item.getItem().getLm().size(); i++) {
                                JSONObject object = new JSONObject();
                                object.put("text", item.getItem().getLm().get(i));
                                lmJos.put(object);
                            }

                            // The time limit goes to the engine in milliseconds: a 20 s answer
                            // time is sent as 20000.
                            EvalEngineMgr.getInstance().startEvaluator(2, item.getItem().getId(), keyJos, lmJos, item.getItem().getAnswerTime() * 1000);
                        } catch (Exception e) {
                            // JSON building can throw; the flag is reset so later taps start a new
                            // evaluation instead of stopping one.
                            isEvaluatoring = false;
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                    }
                }
            }
        });
        // The replay area is shown only when the card already has a result, either from history or
        // from this session.
        if (item.getSpeechResult() != null) {
            functionItemView.findViewById(R.id.speech_play_box).setVisibility(View.VISIBLE);
        }

        functionPlayCb = functionItemView.findViewById(R.id.speech_cb_play);
        // Panel replay prefers the local evaluation file for this card's id and falls back to the
        // stored URL. The old replay animation is released before a new one is bound to the tapped
        // icon.
        functionPlayCb.setOnClickListener(v -> {

            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (mCurrentPosition == -1) {
                return;
            }
            OptionViewItem currentItem = options.get(mCurrentPosition);
            if (currentItem == null) {
                return;
            }
            pause();
            pauseSysPlay();

            functionPlayCb = (ImageView) v;
            if (null != replayAnimation) {
                replayAnimation.pauseAnimation();
                replayAnimation.release();
                replayAnimation = null;
            }
            if (FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(currentItem.getItem().getId()))) {
                replayAnimation = new FrameAnimation(mActivity, functionPlayCb,
                        R.drawable.chinese_recita_replay_anim, true);
                playReplayAudio(EvalEngineMgr.getInstance().getEvaluatorPath(currentItem.getItem().getId()));
            } else if (currentItem.getSpeechResult() != null) {
                replayAnimation = new FrameAnimation(mActivity, functionPlayCb,
                        R.drawable.chinese_recita_replay_anim, true);
                playReplayAudio(currentItem.getSpeechResult().getAudioUrl());
            } else {
                showToast("请先评测~");
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout funbox = (item.getView().findViewById(R.id.function_box));
        funbox.addView(functionItemView, layoutParams);

        // Only the first automatic panel scrolls: if the card lies outside the scroll view's
        // visible area, the view scrolls to the panel's window y, clamped to 0 when negative.
        Rect localRect = new Rect();
        mScrollView.getHitRect(localRect);
        View tip = item.getView().findViewById(R.id.ll_container);
        if (startFirstQuestion && !tip.getLocalVisibleRect(localRect)) {
            int[] l = new int[2];
            funbox.getLocationInWindow(l);
            int y = l[1];
            if (y < 0) y = 0;
            mScrollView.smoothScrollTo(0, y);
        }
        // Cleared so that later taps, which already see the card, never trigger a scroll.
        startFirstQuestion = false;
        this.functionView = functionItemView;
    }

    /**
     * Ticks once a second and sets the progress to the elapsed milliseconds; with times 20, a tick
     * at 19000 remaining gives progress 1000. onFinish stops the evaluator when time runs out.
     */
    private void startAnswerCountDown(int times) {
        countDownTimer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long l) {
                seekBar.setProgress(times * 1000 - (int) l);
            }

            @Override
            public void onFinish() {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
        }.start();
    }

    /**
     * Builds an endlessly repeating 2-second set that scales from 1 to 1.5 around the view's
     * centre while fading from opaque to transparent.
     */
    private void setAnim(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);

    }

    /**
     * 评测回调
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onUpdate(int i) {
        }

        @Override
        public void onVolumeChanged(int i) {
        }

        @Override
        public void onProgress(final int progress, final int illion) {
        }

        // Undoes a started evaluation: it cancels the countdown, stops the button animation,
        // clears the flag and shows the engine's message.
        @Override
        public void onError(int status, String message) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            if (null != mRecordBtn) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            isEvaluatoring = false;
            showToast(message);
        }

        @Override
        public void onResult(final SpeechResult result) {
            // Results that arrive after the flag was cleared are dropped, for example after
            // onUserInvisible stopped the evaluator.
            if (!isEvaluatoring) {
                return;
            }
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            if (null != functionView) {
                functionView.findViewById(R.id.speech_play_box).setVisibility(View.VISIBLE);
            }
            // Scores of 90 or more are raised to 100, so every such card also counts as excellent
            // in uploadOss.
            if (result.getOverall() >= 90.0f) {
                result.setOverall(100.0f);
            }
            isEvaluatoring = false;
            if (null != mRecordBtn) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            // A zero score is neither saved nor stored on the card, so the card stays unanswered
            // and the answer control falls back to next-only.
            if (result.getOverall() == 0.0f) {
                if (mCurrentPosition != -1) {
                    options.get(mCurrentPosition).getView().findViewById(R.id.ll_star).setVisibility(View.GONE);
                }
                mQuestionItem.setOnlyShowNext(true);
                showNextBottom();
                Utils.showLongToast("此句录音得分较低，请重新录制!");
            } else {
                if (mCurrentPosition != -1) {
                    OptionViewItem item = options.get(mCurrentPosition);
                    String itemId = item.getItem().getId();
                    // Saving happens before the audio URL is replaced with the local evaluation
                    // path, which is the path that replay and upload then use.
                    saveSpeechInfo(result, itemId);
                    result.setAudioUrl(EvalEngineMgr.getInstance().getEvaluatorPath(itemId));
                    item.getView().findViewById(R.id.ll_star).setVisibility(View.VISIBLE);
                    ImageView star1 = item.getView().findViewById(R.id.iv_star_1);
                    star1.setImageResource(R.drawable.newicon_full_star);
                    ImageView star2 = item.getView().findViewById(R.id.iv_star_2);
                    ImageView star3 = item.getView().findViewById(R.id.iv_star_3);

                    // Same thresholds as showStarInfo but with the newspeech and newicon
                    // drawables; for example 85 gives star 2 a full star and star 3 a half star.
                    float score = result.getOverall();
                    if (score < 20) {
                        star1.setImageResource(R.drawable.newspeech_empty_star1);
                        star2.setImageResource(R.drawable.newspeech_empty_star1);
                        star3.setImageResource(R.drawable.newspeech_empty_star1);
                    } else if (score < 60) {
                        star2.setImageResource(R.drawable.newspeech_empty_star1);
                        star3.setImageResource(R.drawable.newspeech_empty_star1);
                    } else if (score < 70) {
                        star2.setImageResource(R.drawable.question_spoke_score_half_star);
                        star3.setImageResource(R.drawable.newspeech_empty_star1);
                    } else if (score < 80) {
                        star2.setImageResource(R.drawable.newicon_full_star);
                        star3.setImageResource(R.drawable.newspeech_empty_star1);
                    } else if (score < 90) {
                        star2.setImageResource(R.drawable.newicon_full_star);
                        star3.setImageResource(R.drawable.question_spoke_score_half_star);
                    } else {
                        star2.setImageResource(R.drawable.newicon_full_star);
                        star3.setImageResource(R.drawable.newicon_full_star);
                    }
                    item.setSpeechResult(result);
                }
                // The answer control is enabled only when every card holds a result; the first
                // card without one returns early.
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getSpeechResult() == null) {
                        return;
                    }
                }
                if (mQuestionItem.isOnlyShowNext()) {
                    mQuestionItem.setOnlyShowNext(false);
                }
                mQuestionItem.setAddAnswer(true);
                showNextBottom();

            }
        }

    };

    /**
     * Stores one result for a sentence. The score is truncated to int (87.6 becomes 87), and the
     * row gets the same infoId that checkHistoryData reads.
     */
    private void saveSpeechInfo(SpeechResult result, String itemId) {
        if (homeworkSubmitItem == null) {
            return;
        }
        SpeechResultInfo resultInfo = new SpeechResultInfo();
        resultInfo.setScore((int) result.getOverall());
        resultInfo.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(itemId));
        resultInfo.setSentenceId(itemId);
        resultInfo.setInfoId(homeworkSubmitItem.getHomeworkId() + mQuestionItem.getId() + GloableParams.getCurrUserId());
        if (null == sqlResultInfo) {
            sqlResultInfo = new SQLSpeechResultInfo();
        }
        sqlResultInfo.add(resultInfo);

        if (null == saveResultList) {
            saveResultList = new ArrayList<>();
        }
        if (null == resultMap) {
            resultMap = new HashMap<>();
        }
        // An id that is already known replaces its entry in saveResultList at the matching
        // position; a new id is appended. The map is updated in both cases.
        if (resultMap.containsKey(resultInfo.getSentenceId())) {
            int position = -1;
            for (int i = 0; i < saveResultList.size(); i++) {
                if (resultInfo.getSentenceId().equals(saveResultList.get(i).getSentenceId())) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                saveResultList.set(position, resultInfo);
            }

        } else {
            saveResultList.add(resultInfo);
        }

        resultMap.put(resultInfo.getSentenceId(), resultInfo);

    }


    /**
     * Teachers and VIP users get the bottom view without the close button and analysis. The
     * recording panel's speech box is hidden, then either the answers are uploaded or, when
     * already submitted, the analysis is shown to learners.
     */
    @Override
    protected void onCheckQuestion(boolean isCheck, OnUploadListener listener) {
        if (options == null) {
            return;
        }

        if (Common.isTeacherOrVip()) {
            if (ivClose != null) {
                ivClose.setVisibility(View.GONE);
            }

            if (analysisView != null) {
                analysisView.setVisibility(View.GONE);
            }
            $(R.id.bottom_view).setVisibility(View.VISIBLE);
        }

        if (null != functionView) {
            functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
        }

        if (!isSubmit) {
            uploadOss(listener, answers);
        } else {
            if (!Common.isTeacherOrVip()) {
                addExpressAnalysisView(false, answers, keywords);
            }
        }
    }


    /**
     * Unlike prompt audio, replay of a local file works offline. Tapping the same path toggles
     * pause and play; a new path plays after a 200 ms timer.
     */
    public void playReplayAudio(String mQuestionItemAudioUrl) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        // Without a network connection, a recording that is not a local file does not play and the
        // freshly created replay animation is paused.
        if (Utils.isNetworkAvailable(mActivity) == false && !FileHelper.fileIsExists(mQuestionItemAudioUrl)) {
            showToast("请连接网络");
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(mQuestionItemAudioUrl);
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
            if (audioPlayer.getPlayPath().equals(mQuestionItemAudioUrl)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.setPath(mQuestionItemAudioUrl);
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
     * Cards without a result are skipped; for the others the score is truncated to int and summed,
     * and the recording file is kept for upload only if it exists with a size above 0.
     */
    private void uploadOss(final OnUploadListener listener, List<List<String>> lms) {
        // 获取文件的路径
        mUserAnswerId = "";// 以防意外
        ArrayList<String> fileList = new ArrayList<>();
        final ArrayList<Integer> scoreList = new ArrayList<>();
        int scoreTotal = 0;
        SpeechResult speechResult;

        if (TextTools.isEmpty(options)) {
            return;
        }

        boolean isExcellent = true;
        for (OptionViewItem item : options) {
            if (item !=null){
                speechResult = item.getSpeechResult();
            }else {
                speechResult = null;
            }

            if (null == speechResult) {
                continue;
            }
            String path = speechResult.getAudioUrl();
            scoreList.add((int) speechResult.getOverall());
            scoreTotal += (int) speechResult.getOverall();
            // Excellent means every answered card scored at least 90.
            if (speechResult.getOverall() < 90.0f) {
                isExcellent = false;
            }
            if (FileHelper.getFileSize(new File(path)) > 0) {
                fileList.add(path);
            }
        }
        mUserAnswerStr = "";

        final int finalTotal = scoreTotal;
        final boolean finalExcellent = isExcellent;
        // Uploads with type 2. On errors each score is recorded as "score!!!" with no file name,
        // and the first call passes true as its extra argument. On success, score and OSS name are
        // paired by position in the map's key order.
        uploadAnswer(fileList, 2, (isSuccess, urlOssNameMap, errors) -> {
            if (!TextTools.isEmpty(errors)) {
                int position = 0;
                for (int j = 0; j < scoreList.size(); j++) {
                    addUserAnswer(scoreList.get(j) + "!!!", scoreList.get(j) + "!!!", position == 0);
                    position++;
                }
            } else {
                int position = 0;
                for (String key : urlOssNameMap.keySet()) {
                    int score = 0;
                    if (position < scoreList.size()) {
                        score = scoreList.get(position);
                    }
                    addUserAnswer(score + "!!!" + urlOssNameMap.get(key), score + "!!!" + urlOssNameMap.get(key));
                    position++;
                }
            }
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            // The average divides by all cards, answered or not, using integer division for
            // correctness. With 80, 65 and one unanswered card the total is 145: 145/3 = 48, so
            // not right, and the rate is about 48.33.
            mQuestionItem.setRight((finalTotal / options.size()) >= 60);
            mQuestionItem.setTfRate((double) finalTotal / options.size());
            // With a positive score value the question gets full marks when excellent, otherwise
            // rate/100 times the value; for a value of 10 and a rate of 48.33 that is about 4.83.
            // Without a score value the rate itself is the score.
            if (mQuestionItem.getScoreVal() > 0) {
                //口语评测赋值满分 否则赋值正确率 给接口
                if (finalExcellent) {
                    mQuestionItem.setQsScore(mQuestionItem.getScoreVal());
                } else {
                    mQuestionItem.setQsScore((mQuestionItem.getTfRate() / 100) * mQuestionItem.getScoreVal());
                }
            } else {
                mQuestionItem.setQsScore(mQuestionItem.getTfRate());
            }

            // Marked submitted before the analysis is built and the host and listener are
            // notified, so a later onCheckQuestion only shows the analysis.
            isSubmit = true;

            addExpressAnalysisView(false, lms, keywords);
            if (null != iQuestionView) {
                iQuestionView.checkQuestion(mPosition);
            }
            if (null != listener) {
                listener.onUploadEnd();
            }
        });
    }

    /**
     * The evaluation engine is a shared singleton, so when this page becomes visible it reattaches
     * its save path and listener and resumes the engine for English with this class name.
     */
    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(speechSavePath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }
            if (null != speechListener) {
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            }
            EvalEngineMgr.getInstance().onResume("english", "NewComposeExpressQaFragment", false);
        }
    }


    /**
     * Stops any running evaluation and clears the flag so that a late result is ignored; it also
     * resets the progress bar, cancels the timers and pauses both players.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;
        if (null != seekBar) {
            seekBar.setProgress(0);
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (null != readCountDownTimer) {
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
        if (null != timeView) {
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
     * Pauses both players when the host pauses, whether or not this page is currently visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (sysAudioPlayer != null) {
            sysAudioPlayer.pause();
        }
    }

    /**
     * Deletes the engine and releases both animations and both players, setting each field to
     * null, then cancels the timers so that no callback touches released objects.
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

        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (null != readCountDownTimer) {
            readCountDownTimer.cancel();
            readCountDownTimer = null;
        }
    }

}
