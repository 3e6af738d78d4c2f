/*
 * Renders a speaking question as a list of sentences that the student records one at a time. Each
 * recording is scored with the shared speech evaluation engine, its audio is uploaded, and the
 * per-sentence scores are stored as an answer string of the form "score!!!audio;score!!!audio".
 * The static factory sends dialog, aloud and several other child types to other fragments and
 * builds this one only for the rest. Only one sentence row at a time carries the function panel
 * with the original-audio, record and replay controls, and the shared widget fields are swapped
 * whenever the selection moves. The results come back through speechListener, are uploaded by
 * uploadOss and are graded by onCheckQuestion, while the audio listener and three flags keep
 * playback and recording from overlapping.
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
import com.evrovo.book.bean.QuestionOptionChildItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.book.questionbank.dialog.SpeechResultDialog;
import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Sentence-by-sentence spoken question; the base class supplies the option list, the current
 * index, the submit state and the upload helpers used here.
 */
public class NewSpokenQuestionFragment extends NewBaseQuestionFragment {

    /**
     * Record button of the panel that is currently shown; it is reassigned each time
     * addFunctionView builds a panel for another sentence.
     */
    private RecordButton mRecordBtn;
    /**
     * True from just before startEvaluator until a result, an error, a stop tap or the page
     * becoming invisible; while it is set, sentence switching, original audio and playback are all
     * refused.
     */
    private boolean isEvaluatoring = false;
    /**
     * Frame animation on the replay icon; it is rebuilt for each replay and released on
     * completion, on the next replay tap and in teardown.
     */
    private FrameAnimation replayAnimation;
    /**
     * Copied from the last onCheckQuestion call; when true, the record button still works after
     * isSubmit has been set, so a save-only pass does not lock recording.
     */
    private boolean isOnlySaveAnswer;
    // 是否播放了原音
    boolean isPlaySysAudio,
    // 是否播放回放
    isPlayReply;

    /**
     * Player callbacks shared with the app-wide player; each handler first checks isCurrAudio, so
     * events for audio started by other pages are ignored.
     */
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long duration, AudioInfo info) {
            super.onPrepared(duration, info);
            // Pausing here stops playback that became ready while a recording is running, so the
            // engine does not pick up the speaker.
            if (info != null && isCurrAudio(info.getId())) {
                //语音评测时，播放音频源暂停
                if (EvalEngineMgr.getInstance().isEvaluator()) {
                    AudioPlayerMgr.getInstance().pause();
                }
            }
        }

        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);
            if (info != null && isCurrAudio(info.getId())) {
                // The animation only runs for a replay of the student's recording, not for the
                // original audio, because only the replay path sets isPlayReply.
                if (replayAnimation != null && isPlayReply) {
                    replayAnimation.restartAnimation();
                }
                //语音评测时，播放音频源暂停
                if (EvalEngineMgr.getInstance().isEvaluator()) {
                    AudioPlayerMgr.getInstance().pause();
                }
            }
        }

        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);
            if (info != null && isCurrAudio(info.getId())) {
                if (replayAnimation != null) {
                    replayAnimation.pauseAnimation();
                }
                // A pause from any source clears both flags, so the original-audio and replay
                // buttons become usable again.
                isPlaySysAudio = false;
                isPlayReply = false;
            }
        }

        @Override
        public void onStop(AudioInfo info) {
            super.onStop(info);
            if (info != null && isCurrAudio(info.getId())) {
                if (replayAnimation != null) {
                    replayAnimation.pauseAnimation();
                }
            }
        }

        @Override
        public void onProgress(int progress, int total, AudioInfo info) {
            super.onProgress(progress, total, info);
        }

        @Override
        public void onCompletion(AudioInfo info) {
            super.onCompletion(info);
            // The animation is released and nulled rather than only paused, because the replay
            // handler builds a new one for the next playback.
            if (info != null && isCurrAudio(info.getId())) {
                if (replayAnimation != null) {
                    replayAnimation.pauseAnimation();
                    replayAnimation.release();
                    replayAnimation = null;
                }
                isPlaySysAudio = false;
                // Unchecks the original-audio checkbox so its checked look matches the fact that
                // nothing is playing.
                if (functionSpeechCb != null) {
                    functionSpeechCb.setChecked(false);
                }
                if (isPlayReply) {
                    // The replay icon and the isPlayReply flag are reset after 200 ms on the
                    // current thread's looper; until then, playSysAudio still refuses with the
                    // "playing replay" toast.
                    new Handler().postDelayed(() -> {
                        if (functionPlayCb != null) {
                            functionPlayCb.setImageResource(R.drawable.question_spoke_reply);
                        }
                        isPlayReply = false;
                    }, 200);
                }
            }
        }
    };

    /**录音总分**/
    double totalScore;

    /**
     * Routes by child type: "dialog", "aloud" (with a further split for standardised tests on
     * staQuestionType "0"), "rjdwld", "rjqjfy" and "rjktbd" go to their own fragments, and any
     * other type gets this class with position and question in the arguments.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem questionItem) {
        // getQuestionChildType() is dereferenced directly, so a question with a null child type
        // throws here.
        if (questionItem.getQuestionChildType().equals("dialog")) {
            return NewDialogueQuestionFragment.newFragment(position, questionItem);
        } else if (questionItem.getQuestionChildType().equals("aloud")) {
            if (questionItem.isFromStaTest()) {
                if ("0".equals(questionItem.getStaQuestionType())) {
                    return NewSpokenImitateFragment.newFragment(position, questionItem);
                } else {
                    return NewSpokenQuestionAloudFragment.newFragment(position, questionItem);
                }
            } else {
                return NewQuestionAloudFragment.newFragment(position, questionItem);
            }
        } else if (questionItem.getQuestionChildType().equals("rjdwld")) {
            return ShortEssayQuestionAloudFragment.newFragment(position, questionItem);
        } else if (questionItem.getQuestionChildType().equals("rjqjfy")) {
            //情景应对fragment
            return SituationalResponseQuestionFragment.newFragment(position, questionItem);
        }else if (questionItem.getQuestionChildType().equals("rjktbd")) {
            return OralExpressionQuestionFragment.newFragment(position, questionItem);
        }
        NewSpokenQuestionFragment fragment = new NewSpokenQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", questionItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
    }

    /**
     * Resets the playback and recording flags, rebuilds the shared engine and empties the
     * recording folder, so recordings from an earlier visit cannot be replayed or uploaded.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        isPlaySysAudio = false;
        isEvaluatoring = false;
        isPlayReply = false;
        //初始化语音评测
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());
        FileHelper.deleteDirAllFile(speechSavePath);
        // Gives the sentence list 10 dp of space above and below, converted to pixels for the
        // current screen density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionFlexBox.getLayoutParams();
        layoutParams.setMargins(0, Utils.dip2px(mActivity, 10), 0, Utils.dip2px(mActivity, 10));
        optionFlexBox.setLayoutParams(layoutParams);
        // A width of zero means the question box has not been laid out yet, so initQuestion is
        // posted to run after the pending layout pass.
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

    /**
     * Builds the header (caption, score badge, images, title audio) and the question text, wires
     * the player listener, creates the sentence rows, and then restores a graded, teacher-view or
     * saved answer state.
     */
    private void initQuestion() {
        if (null == mQuestionItem) {
            return;
        }

        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());

        // mResult holds the saved "score!!!audio" string; onCheckQuestion, showUserAnswer and the
        // replay button all parse it.
        if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
            mResult = mQuestionItem.getUserAnswer();
        }

        if (isShowUserScore()) {
            layoutHeader.setVisibility(View.VISIBLE);
            View captionTimeView = createViewById(R.layout.new_question_caption_time_item);
            View flVideoExplain = captionTimeView.findViewById(R.id.fl_video_explain);
            String analyzeFile = mQuestionItem.getAnalyzeFile();
            // The video explanation entry appears only for a non-empty analysis file ending in
            // ".mp4", and only for users who are neither teachers nor VIP.
            flVideoExplain.setVisibility(!TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4") && !Common.isTeacherOrVip() ? View.VISIBLE : View.GONE);
            TextView timeTextView = captionTimeView.findViewById(R.id.tv_read_time);
            timeTextView.setVisibility(View.VISIBLE);
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                timeTextView.setVisibility(View.GONE);
            }
            timeTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            timeTextView.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String answerScore = mQuestionItem.getAnswerScore();
            // A numeric answer score is shown with decimals only when it has any, so 7.5 reads
            // "7.5分" and 8.0 reads "8分"; anything non-numeric or empty shows 0.
            if (!TextUtils.isEmpty(answerScore) && Utils.isAnyNumeric2(answerScore)) {
                double score = Double.parseDouble(answerScore);
                if (Utils.isContainDecimal(score)) {
                    timeTextView.setText("得分  " + score + "分");
                } else {
                    timeTextView.setText("得分  " + (int) score + "分");
                }
            } else {
                timeTextView.setText("得分  0分");
            }
            layoutHeader.addView(captionTimeView);
        }

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        // The question box stays INVISIBLE, keeping its size, until the timer below has chosen the
        // alignment, so the text does not jump from one alignment to the other.
        if (null != mQuestionItem.getViewItemList() && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.INVISIBLE);
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                // Items of view type 0 are counted so they can be removed from the line count
                // below.
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            int finalNullLine = nullLine;
            // Waits 500 ms for the flex layout to settle before reading its lines; onTick is
            // unused because the tick equals the whole duration.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // 只有一行时居中，否则左对齐
                    if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size() - finalNullLine <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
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

        // The engine is initialised again here as well as in onFirstUserVisible, so it is ready
        // even when initQuestion runs from a posted layout callback.
        EvalEngineMgr.getInstance().initEngine(getContext());
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
        initOptions();
        initQuestionFinish();
        // A non-empty mTf or a teacher view means the question is already graded: the stars are
        // shown at once and recording is locked through isSubmit.
        if (!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherLookQuestion()) {
            isSubmit = true;
            onCheckQuestion(false, null);
            showAnalysisBtn();
        } else {
            // An ungraded saved answer only gets its stars drawn, and it stays open for recording.
            if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
                showUserAnswer();
            } else if (mQuestionItem.isTeacherCheck()) {
                addTecCheckAnalysisView(false, null, null, null);
            }
        }
    }

    /**
     * 显示用户作答信息
     */
    private void showUserAnswer() {
        // Fills each sentence's stars from the saved "score!!!audio;…" string without grading; for
        // example, "85!!!a.mp3;;60!!!b.mp3" yields scores "85", "" and "60".
        List<String> scoreStr = new ArrayList<>();
        List<String> srcMp3Url = new ArrayList<>();
        if (!TextUtils.isEmpty(mResult)) {
            String[] answerStrList = mResult.split(";");
            for (String answerStr : answerStrList) {
                String[] arr = answerStr.split("!!!");
                scoreStr.add(arr[0]);
                // Kept one per entry, so an empty or score-only entry does not shift later audio.
                srcMp3Url.add(arr.length > 1 ? arr[1] : null);
            }
        }
        for (int i = 0; i < options.size(); i++) {
            OptionViewItem item = options.get(i);
            SpeechResult speechResult = new SpeechResult();
            // The saved audio path is kept on the result so it can be written back unchanged when
            // the answer string is rebuilt.
            if (i < srcMp3Url.size()) {
                speechResult.setUserMp3(srcMp3Url.get(i));
            }
            // Sentences past the end of the saved list keep no result and show no score box;
            // String.split also drops trailing empty entries, so a trailing ";" adds no sentence.
            if (i < scoreStr.size()) {
                // A non-numeric or empty score leaves overall at its default, which the star code
                // below then reads.
                if (Utils.isNumeric(scoreStr.get(i))) {
                    speechResult.setOverall(Integer.parseInt(scoreStr.get(i)));
                }
                item.setSpeechResult(speechResult);
                ((TextView) options.get(i).getView().findViewById(R.id.speech_content)).setText(options.get(i).getItem().getQuestionOptionChildItem().getContent());
                options.get(i).getView().findViewById(R.id.speech_content).setBackgroundResource(R.color.transparent);
                options.get(i).getView().findViewById(R.id.speech_recite_iv).setVisibility(View.GONE);
                int score;
                if (item.getSpeechResult() != null) {
                    score = (int) item.getSpeechResult().getOverall();
                } else {
                    score = 0;
                }
                ImageView img1 = options.get(i).getView().findViewById(R.id.iv_star_1);
                img1.setImageResource(R.mipmap.hw_full_star_icon);
                ImageView img2 = options.get(i).getView().findViewById(R.id.iv_star_2);
                ImageView img3 = options.get(i).getView().findViewById(R.id.iv_star_3);
                // Star bands: below 30 none; 30–49 one; 50–59 one and a half; 60–79 two; 80–89 two
                // and a half; 90 and up three. For example, 72 gives full, full, empty.
                if (score < 30) {
                    img1.setImageResource(R.mipmap.hw_empty_star_icon);
                    img2.setImageResource(R.mipmap.hw_empty_star_icon);
                    img3.setImageResource(R.mipmap.hw_empty_star_icon);
                } else if (score < 50) {
                    img2.setImageResource(R.mipmap.hw_empty_star_icon);
                    img3.setImageResource(R.mipmap.hw_empty_star_icon);
                } else if (score < 60) {
                    img2.setImageResource(R.mipmap.hw_half_star_icon);
                    img3.setImageResource(R.mipmap.hw_empty_star_icon);
                } else if (score < 80) {
                    img2.setImageResource(R.mipmap.hw_full_star_icon);
                    img3.setImageResource(R.mipmap.hw_empty_star_icon);
                } else if (score < 90) {
                    img2.setImageResource(R.mipmap.hw_full_star_icon);
                    img3.setImageResource(R.mipmap.hw_half_star_icon);
                } else {
                    img2.setImageResource(R.mipmap.hw_full_star_icon);
                    img3.setImageResource(R.mipmap.hw_full_star_icon);
                }
                options.get(i).getView().findViewById(R.id.score_box).setVisibility(View.VISIBLE);
                options.get(i).getView().findViewById(R.id.score_box).setTag(i);
            }
        }
    }

    /**
     * Creates one row per option that has a child item and gives the first created row the
     * function panel while mCurrentPosition is -1.
     */
    private void initOptions() {
        options = new ArrayList<>();
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem optionItem = mQuestionItem.getOptionList().get(i);
            if (optionItem.getQuestionOptionChildItem() != null) {
                View itemView = addSpokenView(optionItem);
                // The tag stores the index in the option list, which getViewIndex reads back on a
                // tap.
                itemView.setTag(i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = getViewIndex(v);
                        // A tap on the row that is already selected does nothing, so its panel is
                        // not rebuilt and its progress is not lost.
                        if (index == -1 || mCurrentPosition == index) {
                            return;
                        }
                        OptionViewItem item = options.get(index);
                        if (item == null) {
                            return;
                        }
                        // Any playing audio is paused before the switch; during a recording, the
                        // selection stays where it is.
                        AudioPlayerMgr.getInstance().pause();
                        if (NewSpokenQuestionFragment.this.isEvaluatoring) {
                            showToast("正在答题，请稍后...");
                            return;
                        }
                        if (mCurrentPosition != -1) {
                            OptionViewItem currentItem = options.get(mCurrentPosition);
                            if (currentItem != null) {
                                ((LinearLayout) currentItem.getView().findViewById(R.id.function_box)).removeAllViews();
                                currentItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.transparent);
                                TextView contentTv = (TextView) currentItem.getView().findViewById(R.id.speech_content);
                                contentTv.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                                contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                functionSpeechCpw = null;
                                seekBar = null;
                                functionSpeechCb = null;
                                functionEvaluationCb = null;
                                functionPlayCb = null;
                                mCurrentPosition = -1;
                            }
                        }
                        addFunctionView(item);
                        mCurrentPosition = index;
                    }
                });
                options.add(new OptionViewItem().setItem(optionItem).setView(itemView));
                // Only the first row that is added receives the panel, and the selection starts at
                // index 0.
                if (mCurrentPosition == -1) {
                    addFunctionView(options.get(options.size() - 1));
                    mCurrentPosition = 0;
                }
            }
        }
        // With more than one sentence, the Next button is shown straight away so the student can
        // move on before recording every sentence.
        if (mQuestionItem.getOptionList().size() > 1) {
            mQuestionItem.setOnlyShowNext(true);
            showNextBottom();
        }
    }

    /**
     * Builds one sentence row: the avatar follows rowType ("rowA" or an empty type gets the boy
     * icon, any other type the girl icon); recite questions show an image instead of the text; the
     * translation shows only when present.
     */
    private View addSpokenView(QuestionOptionItem optionItem) {
        View itemView = createViewById(R.layout.new_question_spoken_item);
        if (!TextUtils.isEmpty(optionItem.getQuestionOptionChildItem().getRowType())) {
            if (TextUtils.equals(optionItem.getQuestionOptionChildItem().getRowType(), "rowA")) {
                ImageLoaderUtil.getBitmap(mActivity, itemView.findViewById(R.id.speech_headimage), R.drawable.icon_boy);
            } else {
                ImageLoaderUtil.getBitmap(mActivity, itemView.findViewById(R.id.speech_headimage), R.drawable.icon_girl);
            }
        } else {
            ImageLoaderUtil.getBitmap(mActivity, itemView.findViewById(R.id.speech_headimage), R.drawable.icon_boy);
        }
        if (mQuestionItem.getQuestionChildType().equals("recite")) {
            FitUtils.setHeight(itemView.findViewById(R.id.speech_recite_iv), 30);
            itemView.findViewById(R.id.speech_recite_iv).setVisibility(View.VISIBLE);
        } else {
            ((TextView) itemView.findViewById(R.id.speech_content)).setText(optionItem.getQuestionOptionChildItem().getContent());
        }

        ((TextView) itemView.findViewById(R.id.speech_translation)).setText(optionItem.getQuestionOptionChildItem().getTranslation());
        if (!TextUtils.isEmpty(optionItem.getQuestionOptionChildItem().getTranslation())) {
            itemView.findViewById(R.id.speech_translation).setVisibility(View.VISIBLE);
        }
        itemView.findViewById(R.id.score_box).setVisibility(View.GONE);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(itemView, params);
        return itemView;
    }

    View functionEvaluationCb;
    CheckBox functionSpeechCb;
    ImageView functionPlayCb;
    private SeekBar seekBar;
    CircleProgressView functionSpeechCpw;

    /**
     * Highlights the row and attaches the original-audio, record, progress and replay controls to
     * it, pointing the shared widget fields at the new controls.
     */
    private View addFunctionView(OptionViewItem optionViewItem) {
        optionViewItem.getView().findViewById(R.id.ll_container).setBackgroundResource(R.color.white);
        TextView contentTv = (TextView) optionViewItem.getView().findViewById(R.id.speech_content);
        contentTv.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
        contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        View functionView = createViewById(R.layout.new_question_spoken_function_item);
        mRecordBtn = functionView.findViewById(R.id.record_btn);
        String contentAudio = optionViewItem.getItem().getQuestionOptionChildItem().getContentAudio();
        if (!TextUtils.isEmpty(contentAudio)) {
            // The original-audio control is shown only when the sentence has content audio and the
            // page is not in aloud mode.
            functionView.findViewById(R.id.ll_sys_audio).setVisibility(isFromAloud ? View.GONE : View.VISIBLE);
        } else {
            functionView.findViewById(R.id.ll_sys_audio).setVisibility(View.GONE);
        }
        functionView.findViewById(R.id.ll_seek).setVisibility(mQuestionItem.isFromReport() ? View.GONE : View.VISIBLE);
        functionView.findViewById(R.id.speech_play_box).setVisibility(mQuestionItem.isFromReport()||mQuestionItem.isTeacherLookQuestion() ? View.GONE : View.VISIBLE);
        seekBar = functionView.findViewById(R.id.seekbar);
        seekBar.setClickable(false);
        seekBar.setEnabled(false);
        TextView tvTime = functionView.findViewById(R.id.tv_time);
        // answerTime is in milliseconds and is cut to whole seconds by integer division; for
        // example, 15000 shows "15S" and sets the bar maximum to 15.
        tvTime.setText(optionViewItem.getItem().getQuestionOptionChildItem().getAnswerTime() / 1000 + "S");
        seekBar.setMax(optionViewItem.getItem().getQuestionOptionChildItem().getAnswerTime() / 1000);

        // Keeps the checkbox that was tapped, so playSysAudio and the player callbacks can uncheck
        // it.
        functionView.findViewById(R.id.speech_cb_speech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionSpeechCb = (CheckBox) v;
                playSysAudio(contentAudio);
            }
        });
        // Acts as a toggle: while recording, a tap stops the engine and the result then arrives in
        // speechListener; otherwise the microphone permission, the network and the submit state
        // are checked before a new recording starts.
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                    showToast("请打开麦克风录音权限！");
                    return;
                }
                if (!Utils.isNetworkAvailable(mActivity)) {
                    showToast("网络连接失败，请检查后重新再试。");
                    return;
                }
                if (isEvaluatoring) {
                    isEvaluatoring = false;
                    EvalEngineMgr.getInstance().stopEvaluator();
                } else {
                    // Once a question is submitted for grading, recording is blocked; after a
                    // save-only check it stays allowed.
                    if (isSubmit && !isOnlySaveAnswer) {
                        return;
                    }
                    if (mRecordBtn != null) {
                        mRecordBtn.onToggleRecordingAnim(true);
                    }
                    hideCheckBtn();
                    hideAgainBtn();
                    if (mTitleAudioPlayer != null) {
                        mTitleAudioPlayer.pause();
                    }
                    if (functionSpeechCb != null) {
                        functionSpeechCb.setChecked(false);
                    }
                    //停在当前界面时，语音评测时，播放音频源暂停
                    AudioPlayerMgr.getInstance().pause();
                    OptionViewItem item = options.get(mCurrentPosition);
                    if (item == null) {
                        return;
                    }
                    // The path and listener are set on every start because the engine is a shared
                    // singleton and another page may have changed them.
                    EvalEngineMgr.getInstance().initEngine(getContext());
                    EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                    EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                    if (!isEvaluatoring) {
                        try {
                            ((ImageView) item.getView().findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_un_reply);
                            item.getView().findViewById(R.id.speech_cb_play).setClickable(false);
                            // The previous result is dropped, so a recording rejected later for a
                            // low score leaves this sentence without a result.
                            item.setSpeechResult(null);
                            isEvaluatoring = true;
                            QuestionOptionChildItem childItem = item.getItem() != null ? item.getItem().getQuestionOptionChildItem() : null;
                            String contentStr = childItem != null ? childItem.getContent() : null;
                            if (TextUtils.isEmpty(contentStr)) {
                                isEvaluatoring = false;
                                if (mRecordBtn != null) {
                                    mRecordBtn.onToggleRecordingAnim(false);
                                }
                                showToast("评测内容为空");
                                return;
                            }
                            // soundText, when present, is the reference the engine compares
                            // against; otherwise the displayed content is used.
                            String soundText = !TextUtils.isEmpty(childItem.getSoundText()) ? childItem.getSoundText() : contentStr;
                            int answerTime = childItem.getAnswerTime();
                                // Recordings longer than 50 s use the named scoring mode and
                                // always get the lower rejection threshold; shorter ones use mode
                                // 2, and the threshold depends on whether the reference text
                                // contains a space.
                                if (answerTime > 50000) { // 录音时长超过50秒时使用 en.pred.score 评测
                                    notWordSpeech = true;
                                    EvalEngineMgr.getInstance().startEvaluator("en.pred.score", item.getItem().getId(), soundText, "", answerTime);
                                } else {
                                    EvalEngineMgr.getInstance().startEvaluator(2, item.getItem().getId(), soundText, "", answerTime);
                                    notWordSpeech = soundText.contains(" ");
                                }
                        } catch (Exception e) {
                            // If starting fails, the flag is cleared so the page does not stay
                            // locked in the recording state.
                            isEvaluatoring = false;
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                    }
                }
            }
        });
        // Replay prefers this sentence's local recording; without one, it falls back to the saved
        // answer entry at the current index.
        functionView.findViewById(R.id.speech_cb_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPosition == -1) {
                    return;
                }
                OptionViewItem item = options.get(mCurrentPosition);
                if (item == null) {
                    return;
                }
                if (isPlaySysAudio) {
                    showToast("正在播放原音，请稍后...");
                    return;
                }

                // The flag is set before playback starts so onStart runs the replay animation and
                // playSysAudio refuses while the replay plays.
                isPlaySysAudio = false;
                isPlayReply = true;
                functionPlayCb = (ImageView) v;
                if (replayAnimation != null) {
                    replayAnimation.pauseAnimation();
                    replayAnimation.release();
                    replayAnimation = null;
                }

                // The local file exists only after a recording made during this visit, because
                // onFirstUserVisible empties the folder.
                if (FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()))) {
                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                    playAudio(EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()));
                } else if (!TextUtils.isEmpty(mResult)) {
                    String[] split = mResult.split(";");
                    // Indexes the saved entries by the current row, so the entry order must match
                    // the option order written by uploadOss.
                    if (mCurrentPosition < split.length) {
                        String strResult = split[mCurrentPosition];
                        if (!TextUtils.isEmpty(strResult)) {
                            String[] resultChild = strResult.split("!!!");
                            if (resultChild.length > 1) { // 第二位为有评测结果的音频地址
                                String audioUrl = Common.getOssUrl(resultChild[1]);
                                // Only URLs ending in ".mp3" or ".wav" are played; anything else,
                                // such as the "null" text written for a sentence without an
                                // uploaded file, gets the upload-failed toast.
                                if (!TextUtils.isEmpty(audioUrl) && (audioUrl.endsWith(".mp3") || audioUrl.endsWith(".wav"))) {
                                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                                    playAudio(Common.getOssUrl(resultChild[1]));
                                } else {
                                    showToast("由于网络异常，音频上传失败，无法播放！");
                                }
                            } else { // 如果只有一位为评测结果的音频地址
                                // An entry without a "!!!" part is treated as being only an audio
                                // path.
                                String audioUrl = Common.getOssUrl(resultChild[0]);
                                if (!TextUtils.isEmpty(audioUrl) && (audioUrl.endsWith(".mp3") || audioUrl.endsWith(".wav"))) {
                                    replayAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.chinese_recita_replay_anim, true);
                                    playAudio(Common.getOssUrl(resultChild[0]));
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
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout) optionViewItem.getView().findViewById(R.id.function_box)).addView(functionView, params);

        functionSpeechCpw = functionView.findViewById(R.id.speech_btn_speech);
        functionSpeechCb = functionView.findViewById(R.id.speech_cb_speech);
        functionSpeechCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        functionSpeechCpw.setmCircleLineStrokeWidth(10);
        functionSpeechCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        FitUtils.setWidthAndHeight(functionView.findViewById(R.id.play_sys_box), 60, 60);
        FitUtils.setWidthAndHeight(functionSpeechCb, 48, 48);
        functionEvaluationCb = functionView.findViewById(R.id.record_layout);
        FitUtils.setWidthAndHeight(functionView.findViewById(R.id.fl_replay_box), 60, 60);
        functionPlayCb = functionView.findViewById(R.id.speech_cb_play);
        functionPlayCb.setClickable(false);
        FitUtils.setWidthAndHeight(functionPlayCb, 48, 48);
        // Replay becomes tappable once a result exists in memory or any saved answer exists;
        // otherwise the greyed-out icon set in the layout stays.
        if (optionViewItem.getSpeechResult() != null || !TextUtils.isEmpty(mResult)) {
            ((ImageView) functionView.findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_reply);
            functionView.findViewById(R.id.speech_cb_play).setClickable(true);
        }
        // After submission, the recording area is hidden and the progress bar is shown only in the
        // teacher app outside report mode.
        if (isSubmit) {
            functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
            functionView.findViewById(R.id.ll_seek).setVisibility(GloableParams.isIsTeacherApp() && !mQuestionItem.isFromReport() ? View.VISIBLE : View.GONE);
        }
        this.functionView = functionView;
        return functionView;
    }

    private View functionView;
    /**
     * True when the last recording used the lower 10-point rejection threshold; it is set when the
     * recording starts and read in onResult.
     */
    private boolean notWordSpeech;

    /**
     * Plays the sentence's original audio after pausing the title player, unless a recording or a
     * replay is running; in those cases, the checkbox is unchecked so it does not look active.
     */
    private void playSysAudio(String audioUrl) {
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
        if (mCurrentPosition == -1) {
            return;
        }
        isPlaySysAudio = true;
        isPlayReply = false;
        playAudio(audioUrl);
    }

    @Override
    protected void onCheckQuestion(boolean isOnlySaveAnswer, OnUploadListener listener) {
        this.isOnlySaveAnswer = isOnlySaveAnswer;
        if (null == options || null == mQuestionItem) {
            return;
        }

        if (Common.isTeacherOrVip()) {
            if(ivClose!=null){
                ivClose.setVisibility(View.GONE);
            }
        }
        //已批改但未作答时显示提示
        if (!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult) && !GloableParams.isIsTeacherApp()) {
            isSubmit = true;
            for (int i = 0; i < options.size(); i++) {
                TextView score = options.get(i).getView().findViewById(R.id.tv_isRead);
                score.setText("未作答");
                score.setVisibility(View.VISIBLE);
                score.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            }
            return;
        }
        // A save-only call just reports completion; isSubmit stays false, so recording remains
        // possible.
        if(isOnlySaveAnswer) {
            if (listener != null) {
                listener.onUploadEnd();
            }
            return;
        }

        isSubmit = true;
        List<String> scoreStr = new ArrayList<>();
        if (!TextUtils.isEmpty(mResult)) {
            String[] answerStrList = mResult.split(";");
            for (String answerStr : answerStrList) {
                String[] arr = answerStr.split("!!!");
                scoreStr.add(arr[0]);
            }
        }
        float correct = 0;
        for (int i = 0; i < options.size(); i++) {
            OptionViewItem item = options.get(i);
            // Sentences are drawn when they have a result in memory or when saved scores exist at
            // all; saved scores overwrite the in-memory result for indexes they cover.
            if (item.getSpeechResult() != null || scoreStr.size() != 0) {
                if (i < scoreStr.size()) {
                    SpeechResult speechResult = new SpeechResult();
                    if (Utils.isNumeric(scoreStr.get(i))) {
                        speechResult.setOverall(Integer.parseInt(scoreStr.get(i)));
                    }
                    item.setSpeechResult(speechResult);
                }
                if (null != item.getSpeechResult()) {
                    correct += item.getSpeechResult().getOverall();
                }
                // Without a saved string, the text is coloured from the live engine results; with
                // one, only plain text is shown, because saved answers keep only the score and the
                // audio.
                if (TextUtils.isEmpty(mResult)) {
                    ((TextView) options.get(i).getView().findViewById(R.id.speech_content)).setText(Utils.fromHtml(MySpeech.createColorText(mActivity, options.get(i).getItem().getQuestionOptionChildItem().getContent(), options.get(i).getSpeechResult())));
                } else {
                    ((TextView) options.get(i).getView().findViewById(R.id.speech_content)).setText(options.get(i).getItem().getQuestionOptionChildItem().getContent());
                }
                options.get(i).getView().findViewById(R.id.speech_content).setBackgroundResource(R.color.transparent);
                options.get(i).getView().findViewById(R.id.speech_recite_iv).setVisibility(View.GONE);
                int score;
                if (item.getSpeechResult() != null) {
                    score = (int) item.getSpeechResult().getOverall();
                } else {
                    score = 0;
                }
                ImageView img1 = options.get(i).getView().findViewById(R.id.iv_star_1);
                img1.setImageResource(R.mipmap.hw_full_star_icon);
                ImageView img2 = options.get(i).getView().findViewById(R.id.iv_star_2);
                ImageView img3 = options.get(i).getView().findViewById(R.id.iv_star_3);
                if (score < 30) {
                    img1.setImageResource(R.mipmap.hw_empty_star_icon);
                    img2.setImageResource(R.mipmap.hw_empty_star_icon);
                    img3.setImageResource(R.mipmap.hw_empty_star_icon);
                } else if (score < 50) {
                    img2.setImageResource(R.mipmap.hw_empty_star_icon);
                    img3.setImageResource(R.mipmap.hw_empty_star_icon);
                } else if (score < 60) {
                    img2.setImageResource(R.mipmap.hw_half_star_icon);
                    img3.setImageResource(R.mipmap.hw_empty_star_icon);
                } else if (score < 80) {
                    img2.setImageResource(R.mipmap.hw_full_star_icon);
                    img3.setImageResource(R.mipmap.hw_empty_star_icon);
                } else if (score < 90) {
                    img2.setImageResource(R.mipmap.hw_full_star_icon);
                    img3.setImageResource(R.mipmap.hw_half_star_icon);
                } else {
                    img2.setImageResource(R.mipmap.hw_full_star_icon);
                    img3.setImageResource(R.mipmap.hw_full_star_icon);
                }
                options.get(i).getView().findViewById(R.id.score_box).setVisibility(View.VISIBLE);
                options.get(i).getView().findViewById(R.id.score_box).setTag(i);
            }
        }
        // The average divides by every sentence, graded or not; for example, scores 80, 50 and 55
        // give 185/3 ≈ 61.7, which counts as right, and an empty list gives NaN, which counts as
        // wrong.
        userAnswerRight = isRight(correct / options.size());
        mQuestionItem.setTfRate(correct / options.size());
        if (null != functionView) {
            functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
        }
        mQuestionItem.setRightAnswer(mRightAnswerStr);
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(userAnswerRight);
        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }
        if (listener!=null) {
            listener.onUploadEnd();
        }

        // In revision mode, a right answer opens the success dialog, which moves to the next page
        // when closed, but only when a listener was given; a wrong answer shows the analysis.
        if (mQuestionItem.isFromRevision()) {
            if (userAnswerRight) {
                if (listener!=null) {
                    SubmitSuccessDialog.showDialog(mActivity, new SubmitSuccessDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            openNextPage();
                        }
                    });
                }
            }else{
                addAnalysisView(listener!=null, true, false);
            }
        }
        if (mQuestionItem.isFromEasyWord()) {
            if (userAnswerRight) {
                SoundPoolUtils.playQuestionRight();
                showNextBottom();
            } else {
                showAgainBtn();
                addEasyWordAnalysisView(listener!=null);
            }
        } else {
            showNextBottom();
        }
        hideCheckBtn();
    }

    @Override
    protected void onResetUserAnswer() {
    }

    @Override
    protected void onSaveQuestion(OnUploadListener listener) {

    }

    /**
     * Plays a URL or a local file through the shared player; if any audio of this question is
     * already playing, the tap pauses it instead, so the same button also works as a stop.
     */
    @Override
    public void playAudio(String audioUrl) {
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            showToast("答题中，请稍后...");
            return;
        }
        // The offline check lets local recordings play without a network connection but blocks
        // remote URLs.
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(audioUrl)) {
            showToast("请连接网络");
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            return;
        }
        AudioInfo currPlayAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if (currPlayAudioInfo != null && isCurrAudio(currPlayAudioInfo.getId()) && AudioPlayerMgr.getInstance().isPlaying()) {
            AudioPlayerMgr.getInstance().pause();
            return;
        } else {
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(getAudioId(audioUrl), audioUrl), true);
        }
    }

    /**
     * Audio belongs to this question when its id starts with "<questionId>_", which is the prefix
     * that getAudioId writes.
     */
    private boolean isCurrAudio(String id) {
        return null != mQuestionItem && !TextUtils.isEmpty(mQuestionItem.getId()) && !TextUtils.isEmpty(id) && id.startsWith(mQuestionItem.getId() + "_");
    }

    /**
     * Builds "<questionId>_<hash of the URL>", so replaying the same URL gives the same id; a
     * missing id or URL leaves that side empty.
     */
    private String getAudioId(String audioUrl) {
        return String.format("%s_%s", mQuestionItem != null ? mQuestionItem.getId() : "", !TextUtils.isEmpty(audioUrl) ? String.valueOf(audioUrl.hashCode()) : "");
    }

    /**
     * Correct means an average overall score of at least 60.
     */
    private boolean isRight(float percentage) {
        if (percentage >= 60) {
            return true;
        }
        return false;
    }

    /**
     * Collects the non-empty recordings of the sentences that have results, uploads them, and in
     * the callback rewrites the answer string, the correctness and the Next or check state.
     */
    private void uploadOss() {
        // Cleared before the upload so the callback's answer is not appended to an earlier id.
        mUserAnswerId = "";
        ArrayList<String> audioList = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            String filePath = EvalEngineMgr.getInstance().getEvaluatorPath(options.get(i).getItem().getId());
            SpeechResult speechResult = options.get(i).getSpeechResult();
            if (speechResult != null && FileHelper.getFileSize(new File(filePath)) != 0) {
                speechResult.setUserMp3(filePath);
                audioList.add(filePath);
            }
            // On a first attempt with no saved answer, one unrecorded sentence stops the whole
            // upload; with a saved answer, the empty sentences are just skipped.
            if (FileHelper.getFileSize(new File(filePath)) == 0) {
                if (TextUtils.isEmpty(mResult)) {
                    return;
                }
            }
        }
        // 如果没有录音则不上传
        if (audioList.isEmpty()) {
            return;
        }

        totalScore = 0; // 总分数置零

        // The callback rewrites the answer only when result is empty; then map links each local
        // path to its uploaded address, which replaces the path stored on the result.
        uploadAnswer(audioList, 2, (success, map, result) -> {
            if (result == null || result.size() == 0) {
                for (String key : map.keySet()) {
                    for (int i = 0; i < options.size(); i++) {
                        SpeechResult speechResult = options.get(i).getSpeechResult();
                        if (speechResult != null && key.equals(speechResult.getUserMp3())) {
                            speechResult.setUserMp3(map.get(key));
                            break;
                        }
                    }
                }
                //拼接用户答案：分数!!!音频地址，以;分隔
                StringBuilder userAnswer = new StringBuilder();
                // For example, three sentences scored 85, none and 60 give "85!!!u0;;60!!!u2": an
                // empty slot keeps the positions, and no ";" follows the last entry.
                for (int i = 0; i < options.size(); i++) {
                    SpeechResult speechResult = options.get(i).getSpeechResult();
                    if (speechResult != null) {
                        totalScore += speechResult.getOverall();
                        if (i == options.size() - 1) {
                            userAnswer.append((int) speechResult.getOverall());
                            userAnswer.append("!!!");
                            userAnswer.append(speechResult.getUserMp3());
                        } else {
                            userAnswer.append((int) speechResult.getOverall());
                            userAnswer.append("!!!");
                            userAnswer.append(speechResult.getUserMp3());
                            userAnswer.append(";");
                        }
                    } else if (i != options.size() - 1) {
                        userAnswer.append(";");
                    }
                }
                // Cleared before addUserAnswer so the new string replaces rather than extends the
                // previous one.
                mUserAnswerStr = "";
                addUserAnswer(userAnswer.toString(), userAnswer.toString());
            }

            if (mQuestionItem.isShowCheckBtn()) {
                showCheckBtn();
            }
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            // totalScore only holds sums added in the branch above; when result was not empty, it
            // stays 0 and the answer counts as wrong.
            userAnswerRight = isRight((float) (totalScore / options.size()));
            mQuestionItem.setRight(userAnswerRight);

            // 判断是否全部评测完成
            boolean finish = true;
            for (int i = 0; i < options.size(); i++) {
                if (null == options.get(i).getSpeechResult()) {
                    finish = false;
                    break;
                }
            }
            // The Next-only state set in initOptions or for a rejected recording is used once and
            // then cleared.
            if (mQuestionItem.isOnlyShowNext()) {
                mQuestionItem.setOnlyShowNext(false);
                showNextBottom();
            } else if (finish) {
                // With every sentence scored, easy-word and check-question modes grade at once,
                // passing an empty listener so the revision dialog path can still run.
                if (mQuestionItem.isFromEasyWord()||mQuestionItem.isCheckQuestion()) {
                    onCheckQuestion(false,()->{});
                } else {
                    showNextBottom();
                }
            } else {
                hideNextBtn();
            }
        });
    }

    /**
     * When the page leaves view, its own audio is paused and any recording is stopped, so the
     * shared engine is free for the next page.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        AudioInfo currPlayAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if (currPlayAudioInfo != null && isCurrAudio(currPlayAudioInfo.getId())) {
            AudioPlayerMgr.getInstance().pause();
        }
        EvalEngineMgr.getInstance().stopEvaluator();
        isEvaluatoring = false;
        if (null != seekBar) {
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);

        // On return, the shared engine is pointed back at this page's folder and listener, since
        // another page may have reset them.
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(speechSavePath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }
            if (speechListener != null) {
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            }
            EvalEngineMgr.getInstance().onResume("english","NewSpokenQuestionFragment",false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioInfo currPlayAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if (currPlayAudioInfo != null && isCurrAudio(currPlayAudioInfo.getId())) {
            AudioPlayerMgr.getInstance().pause();
        }
    }

    /**
     * Unregisters the player listener so the shared player no longer calls into a destroyed page,
     * then frees the engine and the animation.
     */
    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        EvalEngineMgr.getInstance().delete();
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
    }

    /**
     * Engine callbacks for the current sentence; only the result, error and progress callbacks
     * act.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onUpdate(int time) {
        }

        @Override
        public void onVolumeChanged(int time) {

        }

        // Ends the recording state, rejects low scores, stores and rates an accepted result with
        // stars and a dialog, and then uploads it, or in revision mode offers the check button
        // instead.
        @Override
        public void onResult(SpeechResult speechResult) {
            isEvaluatoring = false;
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            if (!mActivity.isFinishing() && seekBar != null) {
                seekBar.setProgress(0);
            }
            // 得分低于阈值时需重新录制
            if (!isFromAloud && !mQuestionItem.isFromEasyWord()) {
                // 非单词评测时阈值为10分，否则为20分
                if (notWordSpeech) {
                    if (speechResult.getOverall() < 10) {
                        if (mCurrentPosition != -1) {
                            options.get(mCurrentPosition).getView().findViewById(R.id.score_box).setVisibility(View.GONE);
                        }
                        // A rejected score keeps no result for the sentence but still lets the
                        // student move on with Next.
                        mQuestionItem.setOnlyShowNext(true);
                        showNextBottom();
                        Utils.showLongToast("此句录音得分较低，请重新录制!");
                        return;
                    }
                } else if (speechResult.getOverall() < 20) {
                    if (mCurrentPosition != -1) {
                        options.get(mCurrentPosition).getView().findViewById(R.id.score_box).setVisibility(View.GONE);
                    }
                    mQuestionItem.setOnlyShowNext(true);
                    showNextBottom();
                    Utils.showLongToast("此句录音得分较低，请重新录制!");
                    return;
                }
            } else if (speechResult.getOverall() == 0) {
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
            if (mCurrentPosition != -1) {
                OptionViewItem item = options.get(mCurrentPosition);
                item.setSpeechResult(speechResult);
                item.getView().findViewById(R.id.score_box).setVisibility(View.VISIBLE);
                // 星级
                ImageView img1 = item.getView().findViewById(R.id.iv_star_1);
                ImageView img2 = item.getView().findViewById(R.id.iv_star_2);
                ImageView img3 = item.getView().findViewById(R.id.iv_star_3);
                StuHomeworkUtils.setEvaluatorStar(speechResult.getOverall(), img1, img2, img3);
                // The dialog grade is 2 for 90 and up, 1 for 70–89 and 0 below that; for example,
                // 75 gives 1.
                int starGrade = 0;
                if (speechResult.getOverall() >= 90) {
                    starGrade = 2;
                } else if (speechResult.getOverall() >= 70) {
                    starGrade = 1;
                }
                SpeechResultDialog.showDialog(mActivity, starGrade);
            }
            if (functionView != null) {
                ((ImageView) functionView.findViewById(R.id.speech_cb_play)).setImageResource(R.drawable.question_spoke_reply);
                functionView.findViewById(R.id.speech_cb_play).setClickable(true);
            }
            // Revision pages do not upload on each recording; the check button grades them
            // instead.
            if (mQuestionItem.isFromRevision()) {
                showCheckBtn();
            } else {
                uploadOss();
            }
        }

        @Override
        public void onError(int error, String description) {
            if (functionPlayCb != null) {
                functionPlayCb.setEnabled(true);
            }
            if (mRecordBtn != null) {
                mRecordBtn.onToggleRecordingAnim(false);
            }
            isEvaluatoring = false;
            showToast(description);
        }

        // The bar counts down: with total 10 and progress 3 it shows 7, and the maximum follows
        // the engine's total when it differs from answerTime.
        @Override
        public void onProgress(int progress, int total) {
            if (!mActivity.isFinishing() && seekBar != null) {
                if (seekBar.getMax() != total) {
                    seekBar.setMax(total);
                }
                seekBar.setProgress(total - progress);
            }
        }
    };
}
