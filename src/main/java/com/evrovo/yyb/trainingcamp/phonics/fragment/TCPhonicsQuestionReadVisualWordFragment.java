/*
 * Shows a two-column grid of word cards and, for each card, lets the learner play the reference
 * audio, record a speech evaluation, and play back that recording. Card taps reach initData's
 * callback as type codes that route to playAudio or to the evaluation dialog plus startEvaluator.
 * Results come back through mSpeechListener, which stores the score and recording on the word,
 * flips the card and enables the completed button once every word is scored. Player callbacks use
 * the id suffix set in playAudio to toggle card icons. isEvaluatoring, mNowEvaluationPosition and
 * the dialog reference are shared across these paths.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.FrontAndBackView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsReadHomeActivity;
import com.evrovo.yyb.trainingcamp.phonics.dialog.TCPhonicsEvaluationDialog;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionAnswerInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionEvaluationResultInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsReadVisualWordInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 朗读视觉词
 */
public class TCPhonicsQuestionReadVisualWordFragment extends TCPhonicsBaseQuestionFragment {

    private RecyclerView mWordRV;
    private WordAdapter mWordAdapter;
    private TextView mCompletedTV;
    /**
     * True from a successful start in startEvaluator until a result, an error, dialog dismissal or
     * a failed engine start clears it; while true, playAudio refuses to play and only shows a
     * toast.
     */
    private boolean isEvaluatoring = false;
    /**
     * Adapter position of the word being evaluated, or -1 for none; onResult reads it to find the
     * word and then resets it to -1.
     */
    private int mNowEvaluationPosition = -1;
    // 评测的次数
    private int mSpeakNum = 0;
    /**
     * The dialog is held softly, so it can be collected; every use checks get() for null before
     * touching it.
     */
    private SoftReference<TCPhonicsEvaluationDialog> mSoftEvaluationDialog;

    /**
     * The list must really be an ArrayList, or the cast throws ClassCastException; it travels in
     * the arguments under the key that initData reads back.
     */
    public static TCPhonicsQuestionReadVisualWordFragment newFragment(List<TCPhonicsReadVisualWordInfo> visualWordInfoList) {
        TCPhonicsQuestionReadVisualWordFragment readVisualWordFragment = new TCPhonicsQuestionReadVisualWordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("visualWordInfoList", (ArrayList<? extends Parcelable>) visualWordInfoList);
        readVisualWordFragment.setArguments(bundle);
        return readVisualWordFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_read_visual_word;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mWordRV = (RecyclerView) rootView.findViewById(R.id.word_rv);
        // Two cards per row.
        mWordRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mCompletedTV = (TextView) rootView.findViewById(R.id.completed_tv);
        mCompletedTV.setOnClickListener(this);

        // Uses the application context when the activity is attached, otherwise the app singleton,
        // so the engine never holds the fragment's activity.
        EvalEngineMgr.getInstance().initEngine(mActivity != null ? mActivity.getApplicationContext() : BaseApp.getInstance());
        initData();
    }

    private void initData() {
        List<TCPhonicsReadVisualWordInfo> visualWordInfoList = null;
        if (getArguments() != null) {
            visualWordInfoList = getArguments().getParcelableArrayList("visualWordInfoList");
        }
        // With no words no adapter is created, so mWordAdapter stays null and every later method
        // checks for that before using it.
        if (TextTools.isEmpty(visualWordInfoList)) {
            return;
        }
        // Type codes come from bindData: 1 is the reference-sound icon, 2 the read area, 3 the
        // playback area.
        mWordAdapter = new WordAdapter(getContext(), visualWordInfoList, (position, type) -> {
            // 点击的数据
            TCPhonicsReadVisualWordInfo wordInfo = mWordAdapter.getItem(position);
            if (wordInfo == null) {
                return;
            }
            if (type == 1) {
                // 原音
                playAudio(position, false);
            } else if (type == 2) {
                // 评测
                SoundPoolUtils.stopAllAudio();
                // The dialog is shown before the start attempt; its dismiss callback clears the
                // flag and stops the engine, so closing it cancels a running evaluation.
                mSoftEvaluationDialog = new SoftReference<>(TCPhonicsEvaluationDialog.showDialog(mActivity, wordInfo.getContent(), wordInfo.getTranslate(), () -> {
                    isEvaluatoring = false;
                    EvalEngineMgr.getInstance().stopEvaluator();
                }));
                // startEvaluator can leave the flag false (no microphone permission, no network,
                // engine refused to start, or a second tap stopping a running evaluation); in
                // those cases the dialog just opened is closed again at once.
                startEvaluator(position);
                if (!isEvaluatoring && mSoftEvaluationDialog.get() != null) {
                    mSoftEvaluationDialog.get().closeDialog();
                }
            } else if (type == 3) {
                // 回放
                playAudio(position, true);
            }
        });
        mWordRV.setAdapter(mWordAdapter);
    }

    @Override
    public void onAudioStart(AudioInfo audioInfo) {
        // A negative item position means the audio did not come from this grid's cards.
        if (audioInfo.getItemPos() < 0 || mWordAdapter == null) {
            return;
        }
        // playAudio builds ids as word id plus "_PB" for a playback or "_SYS" for reference audio,
        // which maps to the adapter's audioType 2 or 1.
        if (audioInfo.getId().endsWith("_PB")) {
            // 回放
            mWordAdapter.onSwitchPlaybackState(2, audioInfo.getItemPos(), true);
        } else if (audioInfo.getId().endsWith("_SYS")) {
            // 原音
            mWordAdapter.onSwitchPlaybackState(1, audioInfo.getItemPos(), true);
        }
    }

    @Override
    public void onAudioPause(AudioInfo audioInfo) {
        // Same suffix mapping as onAudioStart, but it puts the card icon back into its stopped
        // state.
        if (audioInfo.getItemPos() < 0 || mWordAdapter == null) {
            return;
        }
        if (audioInfo.getId().endsWith("_PB")) {
            // 回放
            mWordAdapter.onSwitchPlaybackState(2, audioInfo.getItemPos(), false);
        } else if (audioInfo.getId().endsWith("_SYS")) {
            // 原音
            mWordAdapter.onSwitchPlaybackState(1, audioInfo.getItemPos(), false);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.completed_tv) {
            // Only acts when the host is TCPhonicsReadHomeActivity; any other host makes the
            // button do nothing beyond the base handling.
            if (mActivity instanceof TCPhonicsReadHomeActivity) {
                ((TCPhonicsReadHomeActivity) mActivity).onSwitchPage(false);
            }
        }
    }

    /**
     * Plays, or pauses, the reference or recorded audio of one card; the adapter's icon changes
     * follow from the player callbacks, not from this method.
     */
    public void playAudio(int position, boolean isPlaybackAudio) {
        TCPhonicsReadVisualWordInfo wordInfo = mWordAdapter != null ? mWordAdapter.getItem(position) : null;
        if (wordInfo == null) {
            return;
        }
        if (isEvaluatoring) {
            showToast("正在评测...");
            return;
        }

        // An evaluation position that is still set means the engine may be active, so it is
        // stopped before the player starts.
        if (mNowEvaluationPosition != -1) {
            // 停止评测
            EvalEngineMgr.getInstance().stopEvaluator();
        }
        String mp3Url;
        if (isPlaybackAudio) {
            mp3Url = wordInfo.getPlaybackPath();
        } else {
            mp3Url = wordInfo.getMp3Url();
        }
        // The playback path stays empty until onResult fills it, so tapping playback on an unread
        // word does nothing.
        if (TextUtils.isEmpty(mp3Url)) {
            return;
        }

        // Tapping the same source while it plays pauses it, so each button toggles; any other
        // source starts playing and carries an id such as "w7_SYS" (word id w7, reference audio)
        // plus the card position for the callbacks.
        if (AudioPlayerMgr.getInstance().isPlaying()) {
            AudioInfo currPlayAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            if (currPlayAudioInfo != null && !TextUtils.isEmpty(currPlayAudioInfo.getUrl()) && currPlayAudioInfo.getUrl().equals(mp3Url)) {
                // 暂停播放
                AudioPlayerMgr.getInstance().pause();
                return;
            }
        }
        // 开始播放
        AudioPlayerMgr.getInstance().playAudio(getContext(),
                new AudioInfo(wordInfo.getId() + (isPlaybackAudio ? "_PB" : "_SYS"), mp3Url).setItemPos(position));
    }

    /**
     * 结果回调
     */
    private final SpeechListener mSpeechListener = new SpeechListener() {

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(SpeechResult aResult) {
            // The flag and dialog are cleared before the early return below, so the UI leaves the
            // recording state even when the result cannot be stored.
            isEvaluatoring = false;
            if (mSoftEvaluationDialog != null && mSoftEvaluationDialog.get() != null) {
                mSoftEvaluationDialog.get().closeDialog();
            }
            // Counts every result, including ones dropped below; errors are not counted.
            mSpeakNum++;
            TCPhonicsReadVisualWordInfo wordInfo = mWordAdapter != null ? mWordAdapter.getItem(mNowEvaluationPosition) : null;
            if (wordInfo == null || mActivity.isFinishing()) {
                return;
            }
            wordInfo.setSpeechResult(aResult);
            // 评测分数
            wordInfo.setScore((int) aResult.getOverall());
            // 播放地址
            wordInfo.setPlaybackPath(EvalEngineMgr.getInstance().getEvaluatorPath(wordInfo.getId()));
            // 正面翻到反面
            wordInfo.setFlipBackView(true);

            // 播放分数音效
            TCPhonicsPresenter.playScoreAudio(wordInfo.getScore());
            // The rebind performs the flip; the position is reset only after it has been used
            // here.
            mWordAdapter.notifyItemChanged(mNowEvaluationPosition);
            mNowEvaluationPosition = -1;

            // Every non-null word needs a score above 0; for scores 80, 0 and 60 the loop stops at
            // the 0 and the button stays disabled.
            boolean isAllCompleted = true;
            for (TCPhonicsReadVisualWordInfo w : mWordAdapter.getListData()) {
                if (w == null) {
                    continue;
                }
                if (w.getScore() <= 0) {
                    isAllCompleted = false;
                    break;
                }
            }
            if (mCompletedTV != null) {
                mCompletedTV.setEnabled(isAllCompleted);
            }
        }

        @Override
        public void onError(int i, String s) {
            // On error the word keeps its earlier data, mSpeakNum is not increased, and the
            // engine's message is shown as is.
            isEvaluatoring = false;
            if (mSoftEvaluationDialog != null && mSoftEvaluationDialog.get() != null) {
                mSoftEvaluationDialog.get().closeDialog();
            }
            showToast(s);
        }

        @Override
        public void onUpdate(int i) {

        }

        @Override
        public void onProgress(int i, int i1) {
            // Forwards both progress values unchanged to the dialog while it is still held.
            if (mSoftEvaluationDialog != null && mSoftEvaluationDialog.get() != null) {
                mSoftEvaluationDialog.get().updateProgressView(i, i1);
            }
        }

        @Override
        public void onVolumeChanged(int i) {

        }
    };

    /**
     * 开始评测
     *
     * @param position
     */
    private void startEvaluator(int position) {
        // Both checks return before the flag is set, which is how initData knows to close the
        // dialog.
        if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
            showToast("请打开麦克风录音权限");
            return;
        }
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("网络不可用, 请检查后重试");
            return;
        }
        // Listener and output path are set on the shared engine at every start, so results of this
        // run reach this fragment's listener and are saved under the presenter's cache path.
        EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(TCPhonicsPresenter.getEvaluationAudioCachePath());
        // A call while an evaluation runs acts as a stop instead of a new start.
        if (isEvaluatoring) {
            // 停止评测
            isEvaluatoring = false;
            EvalEngineMgr.getInstance().stopEvaluator();
        } else {
            // 暂停播放
            AudioPlayerMgr.getInstance().pause();
            TCPhonicsReadVisualWordInfo wordInfo = mWordAdapter != null ? mWordAdapter.getItem(position) : null;
            if (wordInfo != null) {
                this.mNowEvaluationPosition = position;
                isEvaluatoring = true;
                // Read time is in seconds and becomes milliseconds below; any value of 3 or less,
                // such as 0 or 2, is replaced by 6, giving a 6000 ms limit, and the word keeps
                // that new value.
                if (wordInfo.getReadTime() <= 3) {
                    // 防止读的时间为 0 或者 小于3
                    wordInfo.setReadTime(6);
                }
                // If the engine refuses to start, the flag is cleared again so the caller closes
                // the dialog.
                if (!EvalEngineMgr.getInstance().startEvaluator(2, wordInfo.getId(),
                        wordInfo.getSoundText(), wordInfo.getXfText(), wordInfo.getReadTime() * 1000)) {
                    isEvaluatoring = false;
                }
            }
        }
    }

    @Override
    public TCPhonicsQuestionAnswerInfo getQuestionAnswerInfo() {
        // Returns null when there is no adapter or the list is empty.
        List<TCPhonicsReadVisualWordInfo> dataList = mWordAdapter != null ? mWordAdapter.getListData() : null;
        if (TextTools.isEmpty(dataList)) {
            return null;
        }
        TCPhonicsQuestionAnswerInfo questionAnswerInfo = new TCPhonicsQuestionAnswerInfo();
        questionAnswerInfo.setSpeakNum(mSpeakNum);
        questionAnswerInfo.setWordNum(dataList.size());
        // Word and question counts both use the full list size, null entries included.
        questionAnswerInfo.setQuestionNum(dataList.size());
        List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList = new ArrayList<>();
        float score = 0;
        for (TCPhonicsReadVisualWordInfo wordInfo : dataList) {
            if (wordInfo == null) {
                continue;
            }
            // 每个视觉词的分数累加
            score += wordInfo.getScore();
            TCPhonicsQuestionEvaluationResultInfo evaluationResultInfo = new TCPhonicsQuestionEvaluationResultInfo();
            evaluationResultInfo.setContent(TextTools.toString(wordInfo.getContent()));
            evaluationResultInfo.setTranslate(TextTools.toString(wordInfo.getTranslate()));
            evaluationResultInfo.setMp3(TextTools.toString(wordInfo.getMp3Url()));
            evaluationResultInfo.setType(0);
            evaluationResultInfo.setScore(wordInfo.getScore());
            evaluationResultInfo.setRecordPath(TextTools.toString(wordInfo.getPlaybackPath()));
            evaluationResultInfoList.add(evaluationResultInfo);
        }
        questionAnswerInfo.setEvaluationResultInfoList(evaluationResultInfoList);
        // Average over all words, for example (80 + 60 + 100) / 3 = 80; a list of null entries
        // only gives 0 / size = 0.
        questionAnswerInfo.setScore(score / questionAnswerInfo.getWordNum());
        return questionAnswerInfo;
    }

    @Override
    public void onResetView() {
        List<TCPhonicsReadVisualWordInfo> dataList = mWordAdapter != null ? mWordAdapter.getListData() : null;
        if (TextTools.isEmpty(dataList)) {
            return;
        }
        // Only scored words are cleared and refreshed; unread ones are left alone.
        for (int position = 0; position < dataList.size(); position++) {
            TCPhonicsReadVisualWordInfo wordInfo = dataList.get(position);
            if (wordInfo == null || wordInfo.getScore() <= 0) {
                // 无需重置
                continue;
            }
            wordInfo.setFlipBackView(false);
            wordInfo.setSpeechResult(null);
            wordInfo.setScore(0);
            wordInfo.setPlaybackPath("");
            mWordAdapter.notifyItemChanged(position);
        }
        if (mCompletedTV != null) {
            // Every score is now 0, so the completion check would fail.
            mCompletedTV.setEnabled(false);
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        // Each time the page becomes visible the listener and path are set again and the engine is
        // resumed with these arguments, since the engine is one shared instance.
        if (isVisibleToUser) {
            EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);
            EvalEngineMgr.getInstance().setEvaluatorPath(TCPhonicsPresenter.getEvaluationAudioCachePath());
            EvalEngineMgr.getInstance().onResume("english", "TCPhonicsQuestionReadVisualWordFragment", false);
        }
    }

    /**
     * Binds each word card; it reports taps through the fragment's callback and leaves all audio
     * and evaluation work to the fragment.
     */
    class WordAdapter extends MRecyclerAdapter<TCPhonicsReadVisualWordInfo> {

        private OnBaseRecyclerViewChildClick mChildClick;

        public WordAdapter(Context context, List<TCPhonicsReadVisualWordInfo> listData, OnBaseRecyclerViewChildClick childClick) {
            super(context, listData);
            mChildClick = childClick;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_tc_phonics_question_read_visual_word;
        }

        /**
         * The click lambdas capture the position at bind time; the fragment looks the word up
         * again from that position.
         */
        @Override
        public void bindData(RecyclerViewHolder holder, final int position, TCPhonicsReadVisualWordInfo info) {
            View frontLayout = holder.getView(R.id.front_layout);
            // 原音
            holder.setClickListener(R.id.original_sound_svga_iv, view -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
            // 正面的词
            TextViewUtils.setText(holder.getTextView(R.id.front_word_tv), info.getContent());
            // 评测
            holder.setClickListener(R.id.read_layout, view -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 2);
                }
            });
            // 反面
            View backLayout = holder.getView(R.id.back_layout);
            TextViewUtils.setText(holder.getTextView(R.id.back_word_tv), info.getContent());
            TextViewUtils.setText(holder.getTextView(R.id.back_translation_tv), info.getTranslate());
            RatingBar scoreRB = holder.itemView.findViewById(R.id.score_rb);
            // Stars are derived from the stored score by the presenter, so a reset score of 0 is
            // shown through the same mapping.
            scoreRB.setRating(TCPhonicsPresenter.getScoreStars(info.getScore()));
            // 回放
            holder.setClickListener(R.id.playback_layout, view -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 3);
                }
            });

            // 生成翻转对象
            FrontAndBackView frontAndBackView = new FrontAndBackView(TCPhonicsQuestionReadVisualWordFragment.this.getContext(),
                    frontLayout, backLayout, 800);
            // A new flip object is made on every bind for this holder's front and back views; the
            // listener is left empty.
            frontAndBackView.setFrontAndBackViewListener(new FrontAndBackView.FrontAndBackViewListener() {
                @Override
                public void animationEnd() {

                }
            });
            ImageView flipIV = holder.getImageView(R.id.front_flip_iv);
            // The flip button appears only after the word has a score.
            ViewUtils.setVisibility(flipIV,
                    info.getScore() > 0 ? View.VISIBLE : View.GONE);
            flipIV.setOnClickListener(view -> frontAndBackView.toggle());
            holder.getImageView(R.id.back_flip_iv).setOnClickListener(view -> frontAndBackView.toggle());
            // The flag is cleared before toggling, so later rebinds such as scrolling do not flip
            // the card again.
            if (info.isFlipBackView()) {
                // 翻转到反面
                info.setFlipBackView(false);
                frontAndBackView.toggle();
            }
        }

        /**
         * 原音或者回放播放状态切换
         *
         * @param audioType 1 原音 2 回放
         * @param position
         * @param isPlay
         */
        public void onSwitchPlaybackState(int audioType, int position, boolean isPlay) {
            // Only cards on screen have a holder; for off-screen positions the call returns
            // without changes.
            RecyclerView.ViewHolder holder = mWordRV != null ? mWordRV.findViewHolderForAdapterPosition(position) : null;
            if (holder == null) {
                return;
            }
            // Type 1 plays or stops the speaker animation; type 2 swaps the playback icon between
            // pause while playing and play when stopped.
            if (audioType == 1) {
                // 原音
                if (isPlay) {
                    SVGAUtils.playSvga(TCPhonicsQuestionReadVisualWordFragment.this.getContext(),
                            (SVGAImageView) holder.itemView.findViewById(R.id.original_sound_svga_iv),
                            "tc_phonics_speaker_yellow.svga", null);
                } else {
                    SVGAUtils.stopAnimation((SVGAImageView) holder.itemView.findViewById(R.id.original_sound_svga_iv));
                }
            } else if (audioType == 2) {
                // 回放
                ((ImageView) holder.itemView.findViewById(R.id.playback_iv)).setImageResource(isPlay ? R.mipmap.zpy_read_pause_icon : R.mipmap.zpy_read_play_icon);
            }
        }
    }
}
