/*
 * Shows one word (optional picture plus highlighted text), plays its reference audio, records and
 * scores the learner reading it through a RecordController, and lets them play the recording back.
 * Arguments packed by newFragment are read in initViewsAndEvents and initData; recorder callbacks
 * arrive in mRecordListener, which store score and playback path on mWordInfo and update the stars
 * and buttons. The next button runs a two-pass flow against the parent
 * TCPhonicsSpellingQuestionFragment, counted by mStudyNum. getQuestionAnswerInfo then packages the
 * score, attempt count and recording for the parent, and onResetView clears them for another pass.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.record.RecordController;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionAnswerInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionEvaluationResultInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsWordInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读词
 */
public class TCPhonicsQuestionReadWordFragment extends TCPhonicsBaseQuestionFragment {

    // UI
    private ConstraintLayout mPicLayout;
    private ImageView mPicIV;
    private TextView mQuestionTitleTV;
    private TextView mWordTV;
    private ImageView mOneStarIV;
    private ImageView mTwoStarIV;
    private ImageView mThreeStarIV;
    private ConstraintLayout mEvaluationMenuLayout;
    private ImageView mRecordIV;
    private ImageView mPlaybackIV;
    private ConstraintLayout mRecordingLayout;
    private SVGAImageView mLeftRecordSvgaIV;
    private CircleProgressView mRecordProgressView;
    private SVGAImageView mRightRecordSvgaIV;
    private SVGAImageView mOriginalSoundSVGAIV;

    // 实例化
    private RecordController mRecordController;

    // 参数
    private String mPracticeType;       // 练习类型，如 spell
    /**
     * Label the next button takes after its first pass; chosen in initViewsAndEvents and replaced
     * with "完成" by onLastQuestion.
     */
    private String mNextBtnText;
    /**
     * Cache directory handed to RecordController for the learner's recordings.
     */
    private String mRecorderPath;
    /**
     * Read only in initData: when true there, the reference audio auto-plays once after 1500 ms
     * and the flag is cleared so it does not repeat.
     */
    private boolean isPlaySysAudio;     // 是否播放系统的音频
    /**
     * mSpeakNum counts completed recordings that matched this word. mStudyNum is the pass of the
     * next button: at 1 a press switches the parent page and bumps it to 2, above 1 a press moves
     * to the next page.
     */
    private int mSpeakNum = 0, mStudyNum = 1;

    // 数据
    private TCPhonicsWordInfo mWordInfo;

    /**
     * Bound to the main looper so the delayed autoplay runs on the UI thread.
     */
    private final Handler mHander = new Handler(Looper.getMainLooper());

    /**
     *
     * @param practiceType 练习类型
     */
    public static TCPhonicsQuestionReadWordFragment newFragment(String practiceType, TCPhonicsWordInfo wordInfo, boolean isLastWord) {

        // Values go into the arguments Bundle rather than fields so they survive fragment
        // recreation; wordInfo must therefore be Parcelable.
        TCPhonicsQuestionReadWordFragment fragment = new TCPhonicsQuestionReadWordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("practiceType", practiceType);
        bundle.putParcelable("wordInfo", wordInfo);
        bundle.putBoolean("isLastWord", isLastWord);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_read_word;
    }

    @Override
    protected void initViewsAndEvents(View v) {

        mQuestionTitleTV =  v.findViewById(R.id.question_title_tv);
        mPicLayout =  v.findViewById(R.id.pic_layout);
        mPicIV =  v.findViewById(R.id.pic_iv);
        mWordTV =  v.findViewById(R.id.word_tv);
        mOneStarIV =  v.findViewById(R.id.evaluation_one_star_iv);
        mTwoStarIV =  v.findViewById(R.id.evaluation_two_star_iv);
        mThreeStarIV =  v.findViewById(R.id.evaluation_three_star_iv);
        mEvaluationMenuLayout =  v.findViewById(R.id.evaluation_menu_layout);
        mOriginalSoundSVGAIV =  v.findViewById(R.id.evaluation_original_sound_svga_iv);
        mOriginalSoundSVGAIV.setOnClickListener(this);
        mRecordIV =  v.findViewById(R.id.evaluation_record_iv);
        mRecordIV.setOnClickListener(this);
        mPlaybackIV =  v.findViewById(R.id.evaluation_playback_iv);
        // Playback stays disabled until onRecordComplete stores a recording path.
        mPlaybackIV.setEnabled(false);
        mPlaybackIV.setOnClickListener(this);
        mRecordingLayout =  v.findViewById(R.id.recording_layout);
        mRecordingLayout.setOnClickListener(this);
        mLeftRecordSvgaIV =  v.findViewById(R.id.left_record_svga_iv);
        mRecordProgressView =  v.findViewById(R.id.record_progress_view);
        mRightRecordSvgaIV =  v.findViewById(R.id.right_record_svga_iv);
        mNextQuestionTV =  v.findViewById(R.id.next_word_tv);
        mNextQuestionTV.setOnClickListener(this);
        // Precedence: isLastQuestion gives "完成"; otherwise an isLastWord argument gives "下一题",
        // else "下一词". The visible text starts as "继续" and only switches to this label on the first
        // press.
        mNextBtnText = isLastQuestion ? "完成": getArguments()!=null
                && getArguments().getBoolean("isLastWord")? "下一题": "下一词";
        TextViewUtils.setText(mNextQuestionTV, "继续");

        // The recorder is built before initData runs, because the delayed autoplay there calls it.
        mRecorderPath = TCPhonicsPresenter.getEvaluationAudioCachePath();
        mRecordController = new RecordController(mActivity, mRecorderPath, false, mRecordListener);

        initData();
    }

    private void initData() {
        mPracticeType = getArguments() != null? getArguments().getString("practiceType"): "";
        // Any type other than "spell" starts at pass 2, so the first next press skips the page
        // switch and advances directly.
        if (!"spell".equals(mPracticeType)){
            mStudyNum = 2;
        }
        mWordInfo = getArguments() != null? (TCPhonicsWordInfo) getArguments().getParcelable("wordInfo"): null;
        // Without word data the page cannot be shown, so the parent is asked to move on and
        // nothing else is set up.
        if (null == mWordInfo) {
            if (getParentFragment() instanceof TCPhonicsSpellingQuestionFragment){
                TCPhonicsSpellingQuestionFragment fragment = (TCPhonicsSpellingQuestionFragment) getParentFragment();
                fragment.nextPage();
            }
            return;
        }

        // The picture shows only for a non-empty name that is not the literal text "null";
        // otherwise the layout keeps its XML visibility.
        if (!TextUtils.isEmpty(mWordInfo.getWordImage())
                && !"null".equals(mWordInfo.getWordImage())){
            ViewUtils.setVisibility(mPicLayout, View.VISIBLE);
            Glide.with(BaseApp.getInstance()).load(Common.getImgUrl(mWordInfo.getWordImage())).into(mPicIV);
        }

        TextViewUtils.setTextFromHtml(mWordTV, TCPhonicsPresenter.onHighlightWord(mWordInfo));

        if (isPlaySysAudio){
            isPlaySysAudio = false;
            mHander.postDelayed(() -> {
                mRecordController.onPlaySysAudio(Common.getOssUrl(getPlayAudioUrl()));
            }, 1500);
        }
    }

    //=================== 事件分割线 ==========================

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Any tap silences the prompt sound first so it does not overlap the action.
        SoundPoolUtils.stopNowItsYouTurn();

        if (id == R.id.evaluation_original_sound_svga_iv) {
            if (mRecordController == null || mWordInfo == null || TextUtils.isEmpty(getPlayAudioUrl())){
                return;
            }

            // The same button toggles: pause when the reference audio is playing, otherwise start
            // it.
            if (mRecordController.isSysAudioPlaying()) {
                mRecordController.onSysAudioPause();
            } else {
                mRecordController.onPlaySysAudio(Common.getOssUrl(getPlayAudioUrl()));
            }
        } else if (id == R.id.evaluation_record_iv) {
            // Recording needs word data, the recorder and the RECORD_AUDIO check to pass;
            // otherwise the tap does nothing.
            if(mWordInfo == null || mRecordController == null || !Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)){
                return;
            }
            SoundPoolUtils.stopAllAudio();
            // Time limit in ms from the word's answerTime in seconds, defaulting to 10: answerTime
            // 0 gives 10000, answerTime 6 gives 6000. The word name is passed as the id that
            // onRecordComplete later checks.
            mRecordController.onStartRecord(mWordInfo.getWordName()
                    , mWordInfo.getSoundText()
                    , mWordInfo.getXfText()
                    , (mWordInfo.getAnswerTime() > 0? mWordInfo.getAnswerTime(): 10) * 1000);
        } else if (id == R.id.evaluation_playback_iv) {
            if (mRecordController != null && mWordInfo != null && !TextUtils.isEmpty(mWordInfo.getPlaybackPath())) {
                mRecordController.onPlayRecord(mWordInfo.getPlaybackPath(), true);
            }
        } else if (id == R.id.recording_layout) {
            // Tapping the recording overlay ends the recording early; the result still comes
            // through onRecordComplete.
            if (mRecordController != null) {
                mRecordController.onStopRecord();
            }
        } else if (id == R.id.next_word_tv) {
            // The inherited flag is set before navigating by hand, ahead of either branch.
            isCancelNextQuestionTask = true;
            // Spell example: mStudyNum 1, so the first press resets stars and playback, switches
            // the parent page, sets mStudyNum to 2 and shows mNextBtnText; the second press
            // reaches nextPage.
            if (mStudyNum <= 1
                    && getParentFragment() instanceof TCPhonicsSpellingQuestionFragment){
                TCPhonicsSpellingQuestionFragment fragment = (TCPhonicsSpellingQuestionFragment) getParentFragment();
                onResetView();
                fragment.onSwitchPage(true, true);
                mStudyNum++;
                TextViewUtils.setText(mNextQuestionTV, mNextBtnText);
                SoundPoolUtils.playOneMoreTime();
            }else {

                if (getParentFragment() instanceof TCPhonicsSpellingQuestionFragment){
                    TCPhonicsSpellingQuestionFragment fragment = (TCPhonicsSpellingQuestionFragment) getParentFragment();
                    fragment.nextPage();
                }
            }
        }
    }

    /**
     * Callback type codes as handled here: 1 reference audio (speaker animation), 2 recording
     * (overlay with side animations), 3 playback (pause or play icon).
     */
    private RecordController.OnRecordListener mRecordListener =
            new RecordController.OnRecordListener() {
                @Override
                public void onAudioPlay(int type, int id) {
                    if (type == 1) {
                        if (mOriginalSoundSVGAIV != null) {
                            SVGAUtils.playSvga(getContext(), mOriginalSoundSVGAIV, "tc_phonics_speaker_yellow_white2.svga", null);
                        }
                    }else if (type == 2) {
                        ViewUtils.setVisibility(mEvaluationMenuLayout, View.GONE);
                        ViewUtils.setVisibility(mRecordingLayout, View.VISIBLE);
                        SVGAUtils.playSvga(getContext(), mLeftRecordSvgaIV, "tc_phonics_evaluation.svga", null);
                        SVGAUtils.playSvga(getContext(), mRightRecordSvgaIV, "tc_phonics_evaluation.svga", null);
                    }else if (type == 3){
                        if (mPlaybackIV != null){
                            mPlaybackIV.setImageResource(R.mipmap.zpy_playback_pause_icon);
                        }
                    }
                }

                @Override
                public void onAudioProgress(int type, int progress) {
                    // Reference audio is paused as soon as recording reports progress, so it is
                    // not captured in the recording.
                    if(mRecordController != null
                            && type == 2
                            && mRecordController.isSysAudioPlaying()){
                        mRecordController.onSysAudioPause();
                    }
                }

                @Override
                public void onAudioPause(int type) {
                    if (type == 1) {
                        SVGAUtils.stopAnimation(mOriginalSoundSVGAIV);
                    } else if (type == 2) {
                        ViewUtils.setVisibility(mEvaluationMenuLayout, View.VISIBLE);
                        ViewUtils.setVisibility(mRecordingLayout, View.GONE);
                        SVGAUtils.stopAnimation(mLeftRecordSvgaIV);
                        SVGAUtils.stopAnimation(mRightRecordSvgaIV);
                    }else if (type == 3){
                        if (mPlaybackIV != null){
                            mPlaybackIV.setImageResource(R.mipmap.zpy_playback_play_icon);
                        }
                    }
                }

                @Override
                public void onAudioError(int type, String errorMsg) {
                    // Errors reuse onAudioPause to restore the matching controls, skipped once the
                    // activity is finishing.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        onAudioPause(type);
                    }
                }

                @Override
                public void onRecordProgress(String question_id, int totap, int pos) {
                    // The view's maximum follows pos and progress is pos minus totap: pos 10000
                    // with totap 3000 gives max 10000 and progress 7000.
                    if (mActivity.isFinishing()){
                        return;
                    }
                    if (mRecordProgressView != null){
                        if (mRecordProgressView.getMaxProgress() != pos){
                            mRecordProgressView.setMaxProgress(pos);
                        }
                        mRecordProgressView.setProgress(pos - totap);
                    }
                }

                @Override
                public void onRecordComplete(String question_id, float score, SpeechResult speechResult, String recordPath) {
                    // The overlay is hidden before the id check so a result for another word still
                    // restores the menu.
                    ViewUtils.setVisibility(mEvaluationMenuLayout, View.VISIBLE);
                    ViewUtils.setVisibility(mRecordingLayout, View.GONE);
                    SVGAUtils.stopAnimation(mLeftRecordSvgaIV);
                    SVGAUtils.stopAnimation(mRightRecordSvgaIV);

                    // Results whose id differs from this word's name, which getAudioId supplies,
                    // are ignored.
                    if (mWordInfo == null || !TextTools.toString(mWordInfo.getWordName()).equals(question_id)){
                        return;
                    }

                    if (mActivity != null && !mActivity.isFinishing()
                            && mRecordProgressView != null){
                        // Forces the ring to full once the recording ends.
                        mRecordProgressView.setProgress(mRecordProgressView.getMaxProgress());
                    }
                    mSpeakNum++;

                    mWordInfo.setScore(score);
                    mWordInfo.setSpeechResult(speechResult);

                    try {
                        // The file name is kept only when the path exists as a regular file;
                        // otherwise the else branch stores recordPath as given.
                        File file = !TextUtils.isEmpty(recordPath)? new File(recordPath): null;
                        String fileName = file != null && file.exists() && file.isFile()? file.getName(): null;

                        // 临时录音文件去掉 "_tmp" 后缀后再保存
                        if (!TextUtils.isEmpty(fileName) && fileName.indexOf("_tmp") > 0){
                            String path = file.getParent()+ File.separator + fileName.replace("_tmp", "");
                            try {
                                File target = new File(path);
                                target.delete();
                            }catch (Throwable e){

                            }

                            FileHelper.renameFile(recordPath, path);
                            mWordInfo.setPlaybackPath(path);
                        }else {
                            mWordInfo.setPlaybackPath(recordPath);
                        }
                    }catch (Throwable e){

                    }
                    // Playback is enabled only when a path was stored; if the try block failed
                    // early, the previous path, possibly empty after a reset, decides.
                    if (!TextUtils.isEmpty(mWordInfo.getPlaybackPath())
                            && mPlaybackIV != null){
                        mPlaybackIV.setImageResource(R.mipmap.zpy_playback_play_icon);
                        mPlaybackIV.setEnabled(true);
                    }

                    TCPhonicsPresenter.setScoreStarsView(mWordInfo.getScore(), mOneStarIV, mTwoStarIV, mThreeStarIV);
                    TCPhonicsPresenter.playScoreAudio(mWordInfo.getScore());

                    TextView nextSingleSentenceTv = mNextQuestionTV;
                    if(nextSingleSentenceTv != null){
                        nextSingleSentenceTv.setEnabled(true);

                        // A score of 90 or more starts the base countdown to the next question;
                        // lower scores wait for a manual press.
                        if (mWordInfo.getScore() >= 90f) {
                            startNextQuestionCountdownTask();
                        }
                    }
                }

                @Override
                public String getAudioId() {
                    // Returns the word name so recorder results can be matched to this word;
                    // without one it falls back to the current time, which will not match in
                    // onRecordComplete.
                    return (mWordInfo != null && !TextUtils.isEmpty(mWordInfo.getWordName()))? mWordInfo.getWordName(): String.valueOf(TimeUtils.currentTimeMillis());
                }
            };

    private String getPlayAudioUrl() {

        if (mWordInfo == null){
            return "";
        }
        // Word audio is preferred; the spelling audio is used only when the word audio is empty.
        return !TextUtils.isEmpty(mWordInfo.getWordMp3())? mWordInfo.getWordMp3(): mWordInfo.getSpellMp3();
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
    }

    @Override
    public TCPhonicsQuestionAnswerInfo getQuestionAnswerInfo() {

        if (mWordInfo == null){
            return null;
        }

        // questionNum is always 1 here, with a single type-0 result holding the word, translation,
        // audio, score and recording path.
        TCPhonicsQuestionAnswerInfo questionAnswerInfo = new TCPhonicsQuestionAnswerInfo();
        questionAnswerInfo.setSpeakNum(mSpeakNum);
        questionAnswerInfo.setScore(mWordInfo.getScore());
        questionAnswerInfo.setQuestionNum(1);

        List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList = new ArrayList<>();

        TCPhonicsQuestionEvaluationResultInfo evaluationResultInfo = new TCPhonicsQuestionEvaluationResultInfo();
        evaluationResultInfo.setContent(TextTools.toString(mWordInfo.getWordName()));
        evaluationResultInfo.setTranslate(TextTools.toString(mWordInfo.getExplain()));
        evaluationResultInfo.setMp3(TextTools.toString(getPlayAudioUrl()));
        evaluationResultInfo.setType(0);
        evaluationResultInfo.setScore(mWordInfo.getScore());
        evaluationResultInfo.setRecordPath(mWordInfo.getPlaybackPath());
        evaluationResultInfoList.add(evaluationResultInfo);

        questionAnswerInfo.setEvaluationResultInfoList(evaluationResultInfoList);

        return questionAnswerInfo;
    }

    @Override
    public void onResetView() {

        // Clears the result stored on the shared word object, so a later getQuestionAnswerInfo
        // reports score 0 and no recording.
        if (mWordInfo != null){
            mWordInfo.setScore(0f);
            mWordInfo.setPlaybackPath("");
            mWordInfo.setSpeechResult(null);
        }

        if (mOneStarIV != null){
            ViewUtils.setVisibility(mOneStarIV, View.INVISIBLE);
            mOneStarIV.setImageResource(R.mipmap.zpy_empty_star);
        }

        if (mTwoStarIV != null){
            ViewUtils.setVisibility(mTwoStarIV, View.INVISIBLE);
            mTwoStarIV.setImageResource(R.mipmap.zpy_empty_star);
        }

        if (mThreeStarIV != null){
            ViewUtils.setVisibility(mThreeStarIV, View.INVISIBLE);
            mThreeStarIV.setImageResource(R.mipmap.zpy_empty_star);
        }

        if (mPlaybackIV != null){
            mPlaybackIV.setImageResource(R.mipmap.zpy_playback_play_grey_icon);
            mPlaybackIV.setEnabled(false);
        }

        if (mNextQuestionTV != null){
            if (TextTools.toString(mNextQuestionTV.getText()).startsWith("下一题")){
                TextViewUtils.setText(mNextQuestionTV, "下一题");
            }
            // Next stays disabled until onRecordComplete enables it again.
            mNextQuestionTV.setEnabled(false);
        }
    }

    @Override
    public void onLastQuestion() {
        super.onLastQuestion();

        mNextBtnText = "完成";
        // Before the first pass the label is still "继续"; the new mNextBtnText is shown on the
        // first press instead.
        if (mStudyNum > 1) {
            TextViewUtils.setText(mNextQuestionTV, "完成");
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Releases the recorder and stops the speaker animation when the view is torn down.
        if (mRecordController != null){
            mRecordController.onDestroy();
        }
        SVGAUtils.stopAnimation(mOriginalSoundSVGAIV);
    }
}
