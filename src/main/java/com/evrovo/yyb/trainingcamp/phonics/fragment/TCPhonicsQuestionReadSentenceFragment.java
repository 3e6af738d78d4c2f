/*
 * Shows one read-aloud sentence page of a phonics exercise: the sentence with its stressed letters
 * highlighted, an optional picture, a translation the child can toggle, and buttons to hear the
 * model audio, record and score a reading, and replay that recording. One RecordController handles
 * all audio. Its listener callbacks switch between the menu and recording layouts, drive the SVGA
 * animations, and on completion store the score, speech result and recording path in the sentence
 * bean. That bean is the shared state: getQuestionAnswerInfo reads it to build the answer and
 * onResetView clears it. The arguments from newFragment decide the previous and next button state,
 * and page changes go to the host activity when it is a TCPhonicsReadHomeActivity.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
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
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsReadHomeActivity;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionAnswerInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionEvaluationResultInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsReadSentenceInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsReadVisualWordInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single-sentence question page whose answer is the score of the child's latest recording of
 * mSentenceInfo.
 */
public class TCPhonicsQuestionReadSentenceFragment extends TCPhonicsBaseQuestionFragment {

    //跟读原句
    private TCPhonicsReadSentenceInfo mSentenceInfo;

    private TextView mNextTV;
    private TextView mPreviousTV;//上一句

    private SVGAImageView mRightRecordSvgaIV;
    private SVGAImageView mLeftRecordSvgaIV;

    private ConstraintLayout mPicLayout;
    private ConstraintLayout mRecordingLayout;
    private ConstraintLayout mEvaluationMenuLayout;

    private TextView mSentenceTV;
    private TextView mTranslationIV;
    private ImageView mPicIV;
    private ImageView mPlaybackIV;
    private ImageView mOneStarIV;
    private ImageView mTwoStarIV;
    private ImageView mThreeStarIV;
    private ImageView mRecordIV;
    private SVGAImageView mOriginalSoundSVGAIV;
    private CircleProgressView mRecordProgressView;
    private RecordController mRecordController;
    private String mRecorderPath;

    /**
     * Counts completed recordings of this sentence. It only grows in onRecordComplete and is not
     * cleared by onResetView.
     */
    private int mSpeakNum = 0;

    /**
     * The argument keys written here are read back in initData. A fragment created without
     * arguments is treated as both the first and the last page.
     */
    public static TCPhonicsQuestionReadSentenceFragment newFragment(boolean isFirstPage, boolean isLastPage, TCPhonicsReadSentenceInfo readSentenceInfo) {
        TCPhonicsQuestionReadSentenceFragment fragment = new TCPhonicsQuestionReadSentenceFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFirstPage", isFirstPage);
        args.putBoolean("isLastPage", isLastPage);
        args.putParcelable("sentenceInfo", readSentenceInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_read_sentence;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        view.findViewById(R.id.translation_switch_iv).setOnClickListener(this);
        mPicLayout = view.findViewById(R.id.pic_layout);
        mPicIV = view.findViewById(R.id.pic_iv);
        mSentenceTV = view.findViewById(R.id.sentence_tv);
        mTranslationIV = view.findViewById(R.id.translation_iv);
        mOneStarIV = view.findViewById(R.id.evaluation_one_star_iv);
        mTwoStarIV = view.findViewById(R.id.evaluation_two_star_iv);
        mThreeStarIV = view.findViewById(R.id.evaluation_three_star_iv);
        mEvaluationMenuLayout = view.findViewById(R.id.evaluation_menu_layout);
        mOriginalSoundSVGAIV = view.findViewById(R.id.evaluation_original_sound_svga_iv);
        mOriginalSoundSVGAIV.setOnClickListener(this);
        mRecordIV = view.findViewById(R.id.evaluation_record_iv);
        mRecordIV.setOnClickListener(this);
        mPlaybackIV = view.findViewById(R.id.evaluation_playback_iv);
        // Playback stays disabled until onRecordComplete stores a non-empty playback path.
        mPlaybackIV.setEnabled(false);
        mPlaybackIV.setOnClickListener(this);
        mRecordingLayout = view.findViewById(R.id.recording_layout);
        mRecordingLayout.setOnClickListener(this);
        mLeftRecordSvgaIV = view.findViewById(R.id.left_record_svga_iv);
        // Loop count 0 makes the recording animation repeat until stopAnimation is called in
        // onAudioPause, onRecordComplete or detoryViewAndThing.
        mLeftRecordSvgaIV.setLoops(0);
        mRightRecordSvgaIV = view.findViewById(R.id.right_record_svga_iv);
        mRightRecordSvgaIV.setLoops(0);
        mRecordProgressView = view.findViewById(R.id.record_progress_view);

        mPreviousTV = view.findViewById(R.id.previous_tv);
        mPreviousTV.setOnClickListener(this);
        mNextTV = view.findViewById(R.id.next_tv);
        mNextTV.setOnClickListener(this);
        //初始化录音
        mRecorderPath = TCPhonicsPresenter.getEvaluationAudioCachePath();
        // This controller handles model audio, recording with evaluation and playback. The
        // mRecordListener field is already initialised when the fragment is constructed, so it is
        // non-null here.
        mRecordController = new RecordController(mActivity, mRecorderPath, false, mRecordListener);

        initData();
    }

    private void initData() {
        // With no arguments both flags become true, so the previous button is hidden and the next
        // button reads 完成.
        boolean isFirstPage = getArguments() == null || getArguments().getBoolean("isFirstPage");
        boolean isLastPage = getArguments() == null || getArguments().getBoolean("isLastPage");
        mSentenceInfo = getArguments() == null ? null : (TCPhonicsReadSentenceInfo) getArguments().getParcelable("sentenceInfo");
        // Without a sentence bean the page asks the host to move forward (false means not
        // previous) and leaves every view unfilled.
        if (mSentenceInfo == null) {
            if (mActivity instanceof TCPhonicsReadHomeActivity) {
                ((TCPhonicsReadHomeActivity) mActivity).onSwitchPage(false);
            }
            return;
        }
        //加载图片
        if (!TextUtils.isEmpty(mSentenceInfo.getImageUrl()) && !"null".equals(mSentenceInfo.getImageUrl())) {
            ViewUtils.setVisibility(mPicLayout, View.VISIBLE);
            Glide.with(BaseApp.getInstance())
                    .load(Common.getImgUrl(mSentenceInfo.getImageUrl()))
                    .into(mPicIV);
        }
        //突出重读内容
        if (!TextTools.isEmpty(mSentenceInfo.getPageSetList()) && !TextUtils.isEmpty(mSentenceInfo.getContent())) {
            String sentence = mSentenceInfo.getContent();
            for (TCPhonicsReadVisualWordInfo wordInfo : mSentenceInfo.getPageSetList()) {
                if (wordInfo == null || TextUtils.isEmpty(wordInfo.getContent()) || TextUtils.isEmpty(wordInfo.getStressCon())) {
                    continue;
                }
                String content = wordInfo.getContent();
                // Only the stressed part of each word is wrapped in green. For example content
                // "cat" with stress "a" becomes "c<font color='#80C93B'>a</font>t", and every
                // whole-word occurrence of the word outside markup in the sentence is replaced.
                String replaceContent = content.replace(wordInfo.getStressCon(), "<font color='#80C93B'>" + wordInfo.getStressCon() + "</font>");
                // Pattern.quote matches the word literally, and quoteReplacement keeps characters
                // such as $ in the replacement from being read as group references. For example,
                // with the word "cat" in "A cat, cats.", "cat," is replaced because the comma is
                // not a letter, but "cats" is left alone because s is a letter.
                sentence = sentence.replaceAll("(?<![A-Za-z])" + Pattern.quote(content) + "(?![A-Za-z])(?![^<]*>)", Matcher.quoteReplacement(replaceContent));
            }
            // The text is parsed as HTML so the inserted font tags show up as colour instead of
            // being printed.
            TextViewUtils.setTextFromHtml(mSentenceTV, sentence);
        } else {
            TextViewUtils.setTextFromHtml(mSentenceTV, mSentenceInfo.getContent());
        }
        TextViewUtils.setText(mTranslationIV, mSentenceInfo.getTranslate());
        //翻页
        if (mPreviousTV != null) {
            // INVISIBLE rather than GONE keeps the space of the button, so the rest of the bar
            // does not shift on the first page.
            mPreviousTV.setEnabled(!isFirstPage);
            ViewUtils.setVisibility(mPreviousTV, isFirstPage ? View.INVISIBLE : View.VISIBLE);
        }
        if (isLastPage && mNextTV != null) {
            mNextTV.setText("完成");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.translation_switch_iv) {
            // Toggling between VISIBLE and INVISIBLE keeps the translation's space reserved, so
            // showing it does not move the other views.
            ViewUtils.setVisibility(mTranslationIV, mTranslationIV.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        } else if (i == R.id.evaluation_original_sound_svga_iv) {
            if (mRecordController == null || mSentenceInfo == null
                    || TextUtils.isEmpty(mSentenceInfo.getMp3Url())) {
                return;
            }
            // The same button plays the model audio or pauses it if it is already playing.
            if (mRecordController.isSysAudioPlaying()) {
                mRecordController.onSysAudioPause();
            } else {
                mRecordController.onPlaySysAudio(Common.getOssUrl(mSentenceInfo.getMp3Url()));
            }
        } else if (i == R.id.evaluation_record_iv) {
            if (mSentenceInfo == null || mRecordController == null) {
                return;
            }
            // Recording starts only when checkPermission returns true. Otherwise the tap does
            // nothing more here.
            if (Utils.checkPermission(mActivity
                    , Manifest.permission.RECORD_AUDIO)) {
                // The time limit is readTime times 1000, so a readTime of 8 gives 8000. A readTime
                // of 0 or less falls back to 30, giving 30000.
                mRecordController.onStartRecord(mSentenceInfo.getId()
                        , mSentenceInfo.getReadText()
                        , mSentenceInfo.getXfText()
                        , (mSentenceInfo.getReadTime() > 0
                                ? mSentenceInfo.getReadTime()
                                : 30) * 1000);
            }

        } else if (i == R.id.evaluation_playback_iv) {
            if (mRecordController == null || mSentenceInfo == null
                    || TextUtils.isEmpty(mSentenceInfo.getPlaybackPath())) {
                return;
            }
            // Plays the path stored by onRecordComplete, which is the renamed file when a _tmp
            // suffix was removed.
            mRecordController.onPlayRecord(mSentenceInfo.getPlaybackPath(), true);
        } else if (i == R.id.recording_layout) {
            if (mRecordController != null) {
                // Tapping the recording overlay ends the recording early. The score still arrives
                // through onRecordComplete.
                mRecordController.onStopRecord();
            }
        } else if (i == R.id.previous_tv || i == R.id.next_tv) {
            boolean isPrevious = i == R.id.previous_tv;
            if (mActivity instanceof TCPhonicsReadHomeActivity) {
                ((TCPhonicsReadHomeActivity) mActivity).onSwitchPage(isPrevious);
            }
        }
    }


    @Override
    public void onFragmentVisible(boolean isSupportHidden) {
        super.onFragmentVisible(isSupportHidden);
        // Each time the page becomes visible, the model sentence plays automatically if it has an
        // mp3 URL.
        if (mRecordController != null && mSentenceInfo != null
                && !TextUtils.isEmpty(mSentenceInfo.getMp3Url())) {
            mRecordController.onPlaySysAudio(Common.getOssUrl(mSentenceInfo.getMp3Url()));
        }
    }

    @Override
    public void onResetView() {
        // Clearing the playback path makes getQuestionAnswerInfo return null until the child
        // records again.
        if (mSentenceInfo != null) {
            mSentenceInfo.setScore(0);
            mSentenceInfo.setPlaybackPath("");
            mSentenceInfo.setSpeechResult(null);
        }
        if (mOneStarIV != null) {
            mOneStarIV.setImageResource(R.mipmap.zpy_empty_star);
        }
        if (mTwoStarIV != null) {
            mTwoStarIV.setImageResource(R.mipmap.zpy_empty_star);
        }
        if (mThreeStarIV != null) {
            mThreeStarIV.setImageResource(R.mipmap.zpy_empty_star);
        }
        if (mPlaybackIV != null) {
            mPlaybackIV.setImageResource(R.mipmap.zpy_playback_play_grey_icon);
            mPlaybackIV.setEnabled(false);
        }
        if (mNextTV != null) {
            if (TextTools.toString(mNextQuestionTV.getText()).startsWith("下一题")) {
                TextViewUtils.setText(mNextQuestionTV, "下一题");
            }
        }
    }

    @Override
    public TCPhonicsQuestionAnswerInfo getQuestionAnswerInfo() {
        // There is no answer until at least one recording has completed with a non-empty path.
        if (mSentenceInfo == null || TextUtils.isEmpty(mSentenceInfo.getPlaybackPath())) {
            return null;
        }
        TCPhonicsQuestionAnswerInfo answerInfo = new TCPhonicsQuestionAnswerInfo();
        answerInfo.setSpeakNum(mSpeakNum);
        answerInfo.setScore(mSentenceInfo.getScore());
        answerInfo.setQuestionNum(1);//跟读原句，只有一句的得分
        List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList = new ArrayList<>();
        TCPhonicsQuestionEvaluationResultInfo resultInfo = new TCPhonicsQuestionEvaluationResultInfo();
        // Double quotes are removed from the sentence text before it is stored in the result.
        resultInfo.setContent(TextTools.toString(mSentenceInfo.getContent()).replaceAll("\"", ""));
        resultInfo.setTranslate(TextTools.toString(mSentenceInfo.getTranslate()));
        resultInfo.setType(1);
        resultInfo.setScore(mSentenceInfo.getScore());
        resultInfo.setMp3(TextTools.toString(mSentenceInfo.getMp3Url()));
        resultInfo.setRecordPath(TextTools.toString(mSentenceInfo.getPlaybackPath()));
        evaluationResultInfoList.add(resultInfo);
        answerInfo.setEvaluationResultInfoList(evaluationResultInfoList);
        return answerInfo;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecordController != null) {
            // Pauses the model audio so it does not keep playing after the page leaves the
            // foreground.
            mRecordController.onSysAudioPause();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        SVGAUtils.stopAnimation(mLeftRecordSvgaIV);
        SVGAUtils.stopAnimation(mRightRecordSvgaIV);
        SVGAUtils.stopAnimation(mOriginalSoundSVGAIV);
    }

    /**
     * Going by how the callbacks handle them, type 1 is the model audio, type 2 is recording, and
     * type 3 is playback of the child's recording.
     */
    private RecordController.OnRecordListener mRecordListener = new RecordController.OnRecordListener() {

        @Override
        public void onAudioPlay(int type, int time) {
            if (type == 1) {
                if (mOriginalSoundSVGAIV != null) {
                    // The speaker animation runs while the model audio plays and stops in
                    // onAudioPause for type 1.
                    SVGAUtils.playSvga(getContext(), mOriginalSoundSVGAIV, "tc_phonics_speaker_yellow_white2.svga", null);
                }
            } else if (type == 2) {
                ViewUtils.setVisibility(mEvaluationMenuLayout, View.GONE);
                // While recording, the record, playback and model-audio menu is swapped for the
                // recording overlay, which can be tapped to stop.
                ViewUtils.setVisibility(mRecordingLayout, View.VISIBLE);
                SVGAUtils.playSvga(getContext(), mLeftRecordSvgaIV, "tc_phonics_evaluation.svga", null);
                SVGAUtils.playSvga(getContext(), mRightRecordSvgaIV, "tc_phonics_evaluation.svga", null);
            } else if (type == 3) {
                //录音回放
                if (mPlaybackIV != null) {
                    mPlaybackIV.setImageResource(R.mipmap.zpy_playback_pause_icon);
                }
            }
        }

        @Override
        public void onAudioProgress(int type, int time) {
            // While recording is in progress, any model audio that is still playing is paused so
            // it does not overlap the child's voice.
            if (mRecordController != null && type == 2) {
                if (mRecordController.isSysAudioPlaying()) {
                    mRecordController.onSysAudioPause();
                }
            }
        }

        @Override
        public void onAudioPause(int type) {
            if (type == 1) {
                if (mOriginalSoundSVGAIV != null) {
                    SVGAUtils.stopAnimation(mOriginalSoundSVGAIV);
                }
            } else if (type == 2) {
                ViewUtils.setVisibility(mEvaluationMenuLayout, View.VISIBLE);
                ViewUtils.setVisibility(mRecordingLayout, View.GONE);
                SVGAUtils.stopAnimation(mLeftRecordSvgaIV);
                SVGAUtils.stopAnimation(mRightRecordSvgaIV);
            } else if (type == 3) {
                //录音回放
                if (mPlaybackIV != null) {
                    mPlaybackIV.setImageResource(R.mipmap.zpy_playback_play_icon);
                }
            }
        }

        @Override
        public void onAudioError(int type, String error) {
            // An error is handled like a pause of the same type, so animations stop and layouts
            // return to normal, but only while the activity is still alive.
            if (mActivity != null && !mActivity.isFinishing()) {
                onAudioPause(type);
            }
        }

        @Override
        public void onRecordProgress(String id, int timeLeft, int totalTime) {
            //进度
            if (mActivity.isFinishing() || mRecordProgressView == null) {
                return;
            }
            // The maximum is reset only when the total changes. Progress is elapsed time: with a
            // total of 30000 and 12000 left, the ring shows 18000.
            if (mRecordProgressView.getMaxProgress() != totalTime) {
                mRecordProgressView.setMaxProgress(totalTime);
            }
            mRecordProgressView.setProgress(totalTime - timeLeft);
        }

        @Override
        public void onRecordComplete(String id, float score, SpeechResult speechResult, String path) {
            //完成
            ViewUtils.setVisibility(mEvaluationMenuLayout, View.VISIBLE);
            ViewUtils.setVisibility(mRecordingLayout, View.GONE);
            SVGAUtils.stopAnimation(mLeftRecordSvgaIV);
            SVGAUtils.stopAnimation(mRightRecordSvgaIV);
            // The layout is restored for any finished recording, but the score is kept only when
            // the id matches this sentence. A result for another id is ignored here.
            if (mSentenceInfo == null || !TextTools.toString(mSentenceInfo.getId()).equals(id)) {
                return;
            }
            if (mActivity != null && !mActivity.isFinishing() && mRecordProgressView != null) {
                // Fills the ring completely, even if the recording was stopped early.
                mRecordProgressView.setProgress(mRecordProgressView.getMaxProgress());
            }
            mSpeakNum++;

            mSentenceInfo.setScore(score);
            mSentenceInfo.setSpeechResult(speechResult);
            //录音文件名需要去掉 _tmp
            try {
                // A missing path, or a path that is not an existing regular file, leaves
                // srcFileName null. The else branch then stores the path exactly as given.
                File src = TextUtils.isEmpty(path) ? null : new File(path);
                String srcFileName = src == null || !src.exists() || !src.isFile() ? null : src.getName();
                // A name is renamed only when _tmp appears after its first character. For example,
                // abc_tmp.wav becomes abc.wav in the same folder, while a name that starts with
                // _tmp is kept as it is.
                if (!TextUtils.isEmpty(srcFileName) && srcFileName.indexOf("_tmp") > 0) {
                    String newFileName = srcFileName.replace("_tmp", "");
                    String newFilePath = src.getParent() + File.separator + newFileName;
                    try {
                        // Any older file with the target name is deleted first, so the rename can
                        // take that name. A failed delete is ignored.
                        new File(newFilePath).delete();
                    } catch (Throwable e) {
                    }
                    FileHelper.renameFile(path, newFilePath);
                    mSentenceInfo.setPlaybackPath(newFilePath);
                } else {
                    mSentenceInfo.setPlaybackPath(path);
                }
            } catch (Throwable e) {
            }
            if (!TextUtils.isEmpty(mSentenceInfo.getPlaybackPath()) && mPlaybackIV != null) {
                mPlaybackIV.setImageResource(R.mipmap.zpy_playback_play_icon);
                mPlaybackIV.setEnabled(true);
            }
            // The stars and the spoken feedback both come from the presenter, based on the score
            // just stored.
            TCPhonicsPresenter.setScoreStarsView(mSentenceInfo.getScore(), mOneStarIV, mTwoStarIV, mThreeStarIV);
            //语音
            TCPhonicsPresenter.playScoreAudio(mSentenceInfo.getScore());
            if (mNextTV != null) {
                mNextTV.setEnabled(true);
            }
        }

        @Override
        public String getAudioId() {
            // A sentence without an id gets the current time in milliseconds as its audio id.
            return mSentenceInfo == null || TextUtils.isEmpty(mSentenceInfo.getId()) ? String.valueOf(TimeUtils.currentTimeMillis()) : mSentenceInfo.getId();
        }
    };

}
