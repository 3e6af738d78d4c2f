/*
 * Runs one "study the word" step of a phonics spelling sequence, where the word's highlighted
 * letter groups drop from an upper row into a lower row as their sounds play. initData turns the
 * word argument into a letter list, two adapters over that list and an ordered audio playlist.
 * When the fragment becomes visible, a new page id is stamped and onExecuteView starts the
 * playlist. Player callbacks that carry this page id then animate the letters and, after the clip
 * marked "End", call goNextPage. goNextPage is guarded by a flag and also runs from a 20-second
 * fallback timer. onResetView clears the flags, cancels the timers and rebuilds both rows to their
 * starting state.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.AutoFitTextView;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionOptionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsWordInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;

import java.util.ArrayList;
import java.util.List;

public class TCPhonicsQuestionStudyWordFragment extends TCPhonicsBaseQuestionFragment {

    /**
     * Both rows show the same letter list: the former row starts visible, while the study row
     * starts invisible and is revealed item by item.
     */
    private RecyclerView mFormerRV, mStudyRV;
    /**
     * Both handlers post only mNextPageRunable: this one for the 2-second "no audio" skip,
     * mMaxHander for the 20-second cap, and onResetView cancels both.
     */
    private final Handler mHander = new Handler(Looper.getMainLooper());
    private final Handler mMaxHander = new Handler(Looper.getMainLooper());
    private List<String> mLetterList;
    private LetterAdapter mFormerLetterAdapter,mStudyLetterAdapter;
    private int mLetterItemWidth;
    private List<AudioInfo> mAudioInfoList;
    /**
     * Set when onExecuteView runs before the letter list exists, so that initData starts playback
     * once the data is ready.
     */
    private boolean isExecute;
    private TCPhonicsWordInfo mWordInfo;
    /**
     * Rewritten on every visibility change and copied into each AudioInfo title, so that player
     * callbacks from an earlier showing fail the title check and are ignored.
     */
    private long mPageId;
    /**
     * Makes goNextPage run at most once per showing; the end of audio and the fallback timer can
     * both call it.
     */
    private boolean isGoNextPage = false;

    /**
     * The word travels as a Parcelable argument and is read back in initData.
     */
    public static TCPhonicsQuestionStudyWordFragment newFragment(TCPhonicsWordInfo wordInfo) {
        TCPhonicsQuestionStudyWordFragment fragment = new TCPhonicsQuestionStudyWordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("wordInfo", wordInfo);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_study_word;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mFormerRV = view.findViewById(R.id.former_rv);
        mFormerRV.setLayoutManager(new FlowLayoutManager());
        mStudyRV=view.findViewById(R.id.study_rv);
        mStudyRV.setLayoutManager(new FlowLayoutManager());
        initData();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Requires views from initViewsAndEvents; on any unusable input it only sets a flag or a
     * timer, so the visible fragment moves on instead of waiting.
     */
    private void initData() {
        mWordInfo = getArguments() != null ? getArguments().getParcelable("wordInfo") : null;
        List<TCPhonicsQuestionOptionInfo> optionList = mWordInfo != null ? mWordInfo.getQuestionOptionList() : null;
        // With no options or no word name there is nothing to study, so onFragmentVisible will
        // forward straight to the parent's next page.
        if (TextTools.isEmpty(optionList) || TextUtils.isEmpty(mWordInfo.getWordName())) {
            isNextPage = true;
            return;
        }
        mLetterList = TCPhonicsPresenter.getHighlightLetterList(mWordInfo);
        if (TextTools.isEmpty(mLetterList)) {
            isNextPage = true;
            return;
        }
        // Long words get a fixed item width so that they fit on one line: with a 1080 px screen,
        // 95% is 1026 px, and 10 letters give 102 px each. Below 8 letters the width stays 0 and
        // items size themselves.
        if (mLetterList.size() >= 8) {
            final int maxItemWidth = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.95f);
            mLetterItemWidth = maxItemWidth / mLetterList.size();
        }
        mAudioInfoList = new ArrayList<>();
        AudioInfo optionAudioInfo;
        List<String> answerIndexList = new ArrayList<>();//跳过答案序号重复的选项
        for (TCPhonicsQuestionOptionInfo option : optionList) {
            // The answer index string is kept as moduleId; onAudioStart reads it as the
            // comma-separated, 1-based letter positions this clip moves.
            if (option == null || TextUtils.isEmpty(option.getContentAudio()) || TextUtils.isEmpty(option.getAnswerIndexStr()) || answerIndexList.contains(option.getAnswerIndexStr())) {
                continue;
            }
            answerIndexList.add(option.getAnswerIndexStr());
            // Ids are word name + sort + "_LT" for letter clips and word name + "_DC" for the
            // whole word; the player callbacks match on these suffixes and on the word name.
            optionAudioInfo = new AudioInfo(mWordInfo.getWordName() + option.getSort() + "_LT", Common.getOssUrl(option.getContentAudio()));
            optionAudioInfo.setModuleId(option.getAnswerIndexStr());
            mAudioInfoList.add(optionAudioInfo);
        }
        // The whole-word audio goes last, so it plays after all letter clips.
        if (mWordInfo != null && !TextUtils.isEmpty(mWordInfo.getWordMp3())) {
            mAudioInfoList.add(new AudioInfo(mWordInfo.getWordName() + "_DC", Common.getOssUrl(mWordInfo.getWordMp3())));
        }
        // If no clip survives the filtering, the page advances by itself after 2 seconds.
        if (TextTools.isEmpty(mAudioInfoList)) {
            mHander.postDelayed(mNextPageRunable, 2000);
            return;
        }
        try {
            // The last clip, which is the word audio when present, is tagged "End"; its pause in
            // onAudioPause triggers the next page.
            mAudioInfoList.get(mAudioInfoList.size() - 1).setDesc("End");
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
        // The study row is built invisible here and reset the same way in onResetView.
        mFormerLetterAdapter = new LetterAdapter(getContext(), mLetterItemWidth, mLetterList,false);
        mFormerRV.setAdapter(mFormerLetterAdapter);
        mStudyLetterAdapter= new LetterAdapter(getContext(), mLetterItemWidth, mLetterList,true);
        mStudyRV.setAdapter(mStudyLetterAdapter);
        if (isExecute) {
            onExecuteView();
        }
    }

    /**
     * Adapter for one letter row: isInvisible hides every bound item at first, and a positive
     * width fixes the letter's text width.
     */
    class LetterAdapter extends MRecyclerAdapter<String> {
        private int mItemWidth;
        private boolean isInvisible;
        public LetterAdapter(Context context, int itemRadius, List<String> dataList,boolean isInvisible) {
            super(context, dataList);
            mItemWidth = itemRadius;
            this.isInvisible=isInvisible;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, String itemInfo) {
            ViewUtils.setVisibility(holder.itemView,isInvisible?View.INVISIBLE:View.VISIBLE);
            TextView letterTV = holder.getTextView(R.id.letter_tv);
            if (mItemWidth > 0) {
                // Letters in SPECIAL_LETTER_LIST get 70% of the slot, e.g. 71 px of a 102 px slot.
                float scale = TCPhonicsPresenter.SPECIAL_LETTER_LIST.contains(itemInfo) ? 0.7f : 1.0f;
                letterTV.setLayoutParams(new ConstraintLayout.LayoutParams((int) (mItemWidth * scale), ConstraintLayout.LayoutParams.WRAP_CONTENT));
            }
            // Auto-fitting text is turned on only when a fixed width exists, so that long groups
            // shrink to their slot.
            if (letterTV instanceof AutoFitTextView) {
                ((AutoFitTextView) letterTV).setEnable(mItemWidth > 0);
            }
            TextViewUtils.setTextFromHtml(letterTV, TextTools.toString(itemInfo));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_tc_phonics_spell_study_word_letter;
        }
    }

    @Override
    public void onAudioStart(AudioInfo audioInfo) {
        super.onAudioStart(audioInfo);
        // Only letter clips ("_LT") of this word that were started during the current showing,
        // checked through the title matching mPageId, animate letters.
        if (mWordInfo != null && TextTools.toString(audioInfo.getId()).contains(mWordInfo.getWordName()) && !TextUtils.isEmpty(audioInfo.getTitle()) && audioInfo.getTitle().equals(String.valueOf(mPageId)) && audioInfo.getId().endsWith("_LT")) {
            // moduleId "2,3" gives positions 2 and 3, which move adapter items 1 and 2; values
            // below 1 are skipped.
            int[] positions = TextTools.splitStringToInt(audioInfo.getModuleId(), ",");
            if (positions != null) {
                for (int pos : positions) {
                    if (pos < 1) {
                        continue;
                    }
                    moveLetterItem(pos - 1);
                }

            }
        }
    }

    private long mStartPlayAudioTime;

    @Override
    public void onAudioPause(AudioInfo audioInfo) {
        super.onAudioPause(audioInfo);
        // Either clip type can close the sequence, because the "End" tag may sit on a letter clip
        // when the word has no audio.
        if (mWordInfo != null && TextTools.toString(audioInfo.getId()).contains(mWordInfo.getWordName()) && !TextUtils.isEmpty(audioInfo.getTitle()) && audioInfo.getTitle().equals(String.valueOf(mPageId)) && (audioInfo.getId().endsWith("_LT") || audioInfo.getId().endsWith("_DC"))) {
            if ("End".equalsIgnoreCase(audioInfo.getDesc())) {
                // The elapsed-time check against mStartPlayAudioTime keeps a pause that arrives
                // within 1.5 s of starting playback from advancing the page.
                if (TimeUtils.isTimeOut(mStartPlayAudioTime, 1500)) {
                    goNextPage();
                }
            }
        }
    }

    /**
     * Starts the sequence for the current showing; it is called from onFragmentVisible and,
     * through isExecute, from initData.
     */
    private void onExecuteView() {
        if (TextTools.isEmpty(mLetterList)) {
            isExecute = true;
            return;
        }
        if (TextTools.isEmpty(mAudioInfoList)) {
            mHander.postDelayed(mNextPageRunable, 2000);
            return;
        }
        // Whatever is playing is paused before the playlist is scheduled.
        AudioPlayerMgr.getInstance().pause();
        // Titles are stamped inside the delayed block, so they carry the mPageId current one
        // second later.
        mFormerRV.postDelayed(() -> {
            for (AudioInfo info : mAudioInfoList) {
                info.setTitle(String.valueOf(mPageId));
            }
            mStartPlayAudioTime = TimeUtils.currentTimeMillis();
            AudioPlayerMgr.getInstance().playAudio(getContext(), mAudioInfoList, 0, true);
        }, 1000);
        try {
            // Hard cap: the page advances after 20 seconds even if the "End" pause never arrives.
            mMaxHander.postDelayed(mNextPageRunable, 20000);
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    /**
     * Plays the "your turn" cue, then asks the parent spelling fragment for the next page one
     * second later, checking again that the parent is still that type.
     */
    private synchronized void goNextPage() {
        if (isGoNextPage) {
            return;
        }
        isGoNextPage = true;
        SoundPoolUtils.playNowItsYouTurn();
        if (getParentFragment() instanceof TCPhonicsSpellingQuestionFragment) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (getParentFragment() instanceof TCPhonicsSpellingQuestionFragment) {
                    ((TCPhonicsSpellingQuestionFragment) getParentFragment()).nextPage();
                }
            }, 1000);

        }
    }

    /**
     * Slides the former-row item at pos down by the vertical gap between the two rows; when it
     * lands, the original is hidden and the study-row item at the same position is shown.
     */
    private void moveLetterItem(int pos) {
        try {
            RecyclerView.ViewHolder holder = mFormerRV.findViewHolderForAdapterPosition(pos);
            View formerChildView = holder != null ? holder.itemView : null;
            holder = mStudyRV.findViewHolderForAdapterPosition(pos);
            View studyChildView = holder != null ? holder.itemView : null;
            // An item that is not bound to a view, e.g. off screen or before layout, is left as it
            // is.
            if(formerChildView==null || studyChildView==null ){
                return;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(formerChildView, "translationY", 0, mStudyRV.getY() - mFormerRV.getY());
            objectAnimator.setDuration(500);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    ViewUtils.setVisibility(formerChildView,View.INVISIBLE);
                    ViewUtils.setVisibility(studyChildView,View.VISIBLE);
                }
            });
            objectAnimator.start();
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    /**
     * Set by initData when the word cannot be studied; the page is then skipped as soon as it
     * becomes visible.
     */
    private boolean isNextPage;

    @Override
    public void onFragmentVisible(boolean isVisible) {
        super.onFragmentVisible(isVisible);
        // The new page id makes callbacks from an earlier run fail their title check.
        mPageId = TimeUtils.currentTimeMillis();
        isGoNextPage = false;
        if (isNextPage) {
            if (getParentFragment() instanceof TCPhonicsSpellingQuestionFragment) {
                ((TCPhonicsSpellingQuestionFragment) getParentFragment()).nextPage();
            }
            return;
        }
        onExecuteView();
    }

    private final Runnable mNextPageRunable = new Runnable() {
        @Override
        public void run() {
            goNextPage();
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResetView() {
        // Returns the page to its starting state: both flags cleared, both pending timers removed,
        // and both rows rebuilt so that former letters are visible and study letters hidden again.
        isExecute = false;
        isGoNextPage = false;
        mHander.removeCallbacks(mNextPageRunable);
        mMaxHander.removeCallbacks(mNextPageRunable);
        if (TextTools.isEmpty(mLetterList)) {
            return;
        }
        if (mFormerRV != null) {
            mFormerLetterAdapter = new LetterAdapter(getContext(), mLetterItemWidth, mLetterList,false);
            mFormerRV.setAdapter(mFormerLetterAdapter);
        }
        if (mStudyRV != null) {
            mStudyLetterAdapter = new LetterAdapter(getContext(), mLetterItemWidth, mLetterList,true);
            mStudyRV.setAdapter(mStudyLetterAdapter);
        }
    }

}
