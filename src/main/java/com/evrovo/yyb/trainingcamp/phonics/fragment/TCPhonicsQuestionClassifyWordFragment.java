/*
 * Runs one word-classification question: the tapped words must be moved from a two-column option
 * grid into a flowing classify list. initData parses the option JSON into word items plus one id
 * list of accepted sort values. A tap is checked against that list: a wrong word shakes, and a
 * right one gets a hidden copy in the classify list, its audio, and a flying copy that lands on
 * it. Completion is checked at the end of the flight or when the word audio pauses, and it enables
 * the next button once. onResetView restores both lists from the master option list.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsQuestionActivity;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionOptionInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TCPhonicsQuestionClassifyWordFragment extends TCPhonicsBaseQuestionFragment {
    private SVGAImageView mAudioPlaySVGAIV;
    private ClassifyWordAdapter mClassifyAdapter;
    private RecyclerView mClassifyRV;
    /**
     * Sort values of the accepted words, as strings. It is filled from the first "left" option
     * only; when it is empty, every tapped word is accepted.
     */
    private List<String> mClassifyWordIdList;
    /**
     * Master list of option words parsed once in initData. Each adapter fill, including the one in
     * onResetView, gets a fresh copy of this list.
     */
    private List<ClassifyWordAdapterItem> mOptionWordAdapterItemList;
    private TCPhonicsQuestionInfo mQuestionInfo;
    private SVGAImageView mQuestionSpeakerSVGAIV;
    private ConstraintLayout mQuestionTitleLayout;
    private TextView mQuestionTitleTV;
    private ClassifyWordAdapter mWordOptionAdapter;
    private RecyclerView mWordOptionRV;

    public static TCPhonicsQuestionClassifyWordFragment newFragment(TCPhonicsQuestionInfo questionInfo) {
        TCPhonicsQuestionClassifyWordFragment fragment = new TCPhonicsQuestionClassifyWordFragment();
        Bundle args = new Bundle();
        args.putParcelable("questionInfo", questionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The title layout and the audio button both route to onClick. The title plays the caption
        // audio and the button plays the title audio.
        this.mQuestionTitleLayout = (ConstraintLayout) view.findViewById(R.id.question_title_layout);
        this.mQuestionTitleLayout.setOnClickListener(this);
        this.mQuestionSpeakerSVGAIV = (SVGAImageView) view.findViewById(R.id.question_speaker_svga_iv);
        this.mQuestionTitleTV = (TextView) view.findViewById(R.id.question_title_tv);
        this.mClassifyRV = (RecyclerView) view.findViewById(R.id.classify_rv);
        this.mClassifyRV.setLayoutManager(new FlowLayoutManager());
        this.mAudioPlaySVGAIV = (SVGAImageView) view.findViewById(R.id.audio_play_svga_iv);
        this.mAudioPlaySVGAIV.setOnClickListener(this);
        this.mWordOptionRV = (RecyclerView) view.findViewById(R.id.word_rv);
        this.mWordOptionRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        this.mNextQuestionTV = (TextView) view.findViewById(R.id.next_question_tv);
        this.mNextQuestionTV.setOnClickListener(this);
        // isLastQuestion may already be set when the views are built, so the label is switched
        // here as well as in onLastQuestion.
        if (this.isLastQuestion) {
            TextViewUtils.setText(this.mNextQuestionTV, "完成");
        }
        // initData needs the views found above, because it fills mQuestionTitleTV and attaches
        // adapters to both RecyclerViews.
        initData();
    }

    // Audio ids end with "_TG" (caption audio), "_TM" (title audio) or "_DC" (word audio)
    @Override
    public void onAudioStart(AudioInfo audioInfo) {
        TCPhonicsQuestionInfo questionInfo = this.mQuestionInfo;
        // Only ids prefixed with this question's id are handled, so audio started by other
        // question pages sharing the player is ignored.
        if (questionInfo != null && audioInfo.getId().startsWith(questionInfo.getId())) {
            if (audioInfo.getId().endsWith("_TG")) {
                SVGAUtils.playSvga(getContext(), this.mQuestionSpeakerSVGAIV, "tc_phonics_stem_audio_play.svga", null);
            } else if (audioInfo.getId().endsWith("_TM")) {
                SVGAUtils.playSvga(getContext(), this.mAudioPlaySVGAIV, "tc_phonics_speaker_yellow_white.svga", null);
            }
        }
    }

    /**
     * Chains and ends audio by suffix. When the caption audio pauses, the title audio follows if
     * there is one. When a word's audio pauses, the question completes once the classify list
     * holds as many words as the id list, or at once when no id list was found.
     */
    @Override
    public void onAudioPause(AudioInfo audioInfo) {
        TCPhonicsQuestionInfo questionInfo = this.mQuestionInfo;
        if (questionInfo != null && audioInfo.getId().startsWith(questionInfo.getId())) {
            if (audioInfo.getId().endsWith("_TG")) {
                SVGAUtils.stopAnimation(this.mQuestionSpeakerSVGAIV);
                if (!TextUtils.isEmpty(this.mQuestionInfo.getTitleMp3())) {
                    playAudio(false);
                    return;
                }
                return;
            } else if (audioInfo.getId().endsWith("_TM")) {
                SVGAUtils.stopAnimation(this.mAudioPlaySVGAIV);
                return;
            } else if (audioInfo.getId().endsWith("_DC")) {
                // If the count still differs, for example 1 of 3 accepted words placed, pausing a
                // word audio does nothing.
                if (!TextTools.isEmpty(this.mClassifyWordIdList) && this.mClassifyWordIdList.size() != this.mClassifyAdapter.getItemCount()) {
                    return;
                }
                onCompleteQuestion(true);
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Reads the question from the arguments and parses each option's content as JSON. Options that
     * are null, blank, unparsable or have an empty "content" are skipped, and parse errors are
     * only logged. With no options at all, the page skips straight to the next one.
     */
    private void initData() {
        List<TCPhonicsQuestionOptionInfo> questionOptionList;
        // getParcelable is used on the key that newFragment writes.
        this.mQuestionInfo = getArguments() != null ? (TCPhonicsQuestionInfo) getArguments().getParcelable("questionInfo") : null;
        TCPhonicsQuestionInfo questionInfo = this.mQuestionInfo;
        if (questionInfo == null) {
            questionOptionList = null;
        } else {
            questionOptionList = questionInfo.getQuestionOptionList();
        }
        if (TextTools.isEmpty(questionOptionList)) {
            Activity activity = this.mActivity;
            if (activity instanceof TCPhonicsQuestionActivity) {
                ((TCPhonicsQuestionActivity) activity).nextPage();
                return;
            }
            return;
        }
        if (!TextUtils.isEmpty(this.mQuestionInfo.getCaption())) {
            TextViewUtils.setText(this.mQuestionTitleTV, this.mQuestionInfo.getCaption());
            // 0 and 8 are View.VISIBLE and View.GONE. The speaker icon shows only when caption
            // audio exists, since tapping the title plays that audio.
            ViewUtils.setVisibility(this.mQuestionTitleLayout, 0);
            ViewUtils.setVisibility(this.mQuestionSpeakerSVGAIV, !TextUtils.isEmpty(this.mQuestionInfo.getCaptionMp3()) ? 0 : 8);
        }
        if (!TextUtils.isEmpty(this.mQuestionInfo.getTitleMp3())) {
            ViewUtils.setVisibility(this.mAudioPlaySVGAIV, 0);
        }
        this.mOptionWordAdapterItemList = new ArrayList();
        for (TCPhonicsQuestionOptionInfo optionInfo : questionOptionList) {
            if (optionInfo != null && !TextUtils.isEmpty(optionInfo.getContent())) {
                try {
                    JSONObject jsonObject = new JSONObject(optionInfo.getContent());
                    // The "left" option carries the ids of the words that belong to the category
                    if ("left".equalsIgnoreCase(jsonObject.optString("optionType"))) {
                        if (TextTools.isEmpty(this.mClassifyWordIdList)) {
                            // "answerIndexStr" is split on commas. For example, "3,5" becomes
                            // ["3","5"], which matches words whose sort is 3 or 5.
                            this.mClassifyWordIdList = TextTools.arrayToList(TextTools.splitString(jsonObject.optString("answerIndexStr"), ","));
                        }
                    } else {
                        String content = jsonObject.optString("content");
                        String contentAudio = jsonObject.optString("contentAudio");
                        if (!TextUtils.isEmpty(content)) {
                            // The "sort" value identifies the word for the answer check, so it is
                            // kept alongside the text and audio.
                            this.mOptionWordAdapterItemList.add(new ClassifyWordAdapterItem(jsonObject.optInt("sort"), content, contentAudio));
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        }
        // Type 2 is the classify list, which starts empty. Type 1 is the option grid.
        this.mClassifyAdapter = new ClassifyWordAdapter(getContext(), 2, new ArrayList());
        this.mClassifyRV.setAdapter(this.mClassifyAdapter);
        // The grid gets its own ArrayList, so removals made through the adapter cannot shrink
        // mOptionWordAdapterItemList.
        this.mWordOptionAdapter = new ClassifyWordAdapter(getContext(), 1, new ArrayList(this.mOptionWordAdapterItemList));
        this.mWordOptionAdapter.setOnItemClickListener((view, position) -> onWordOptionClick(view, position));
        this.mWordOptionRV.setAdapter(this.mWordOptionAdapter);
    }

    /**
     * Checks the tapped word by its sort. With ids ["3","5"], sort 4 plays the error sound and
     * shakes the tapped view, while sort 5 is accepted.
     */
    private void onWordOptionClick(View view, final int position) {
        final ClassifyWordAdapterItem item = this.mWordOptionAdapter.getItem(position);
        if (item != null && this.mClassifyAdapter != null) {
            List<String> list = this.mClassifyWordIdList;
            if (!TextTools.isEmpty(list) && !list.contains(String.valueOf(item.getSort()))) {
                SoundPoolUtils.playQuestionError();
                shakeView(view, null);
                return;
            }
            // A new item is added, not the option's own object. It starts invisible so the slot
            // exists in the layout but stays empty until the flying copy arrives.
            this.mClassifyAdapter.add(new ClassifyWordAdapterItem(item.getSort(), item.getContent(), item.getContentAudio()).setInVisible(true));
            // The audio and the flight are deferred to a later main-thread message instead of
            // running inside the click. The classify item is looked up at that time.
            this.mClassifyRV.post(() -> onWordOptionAdded(item, position));
        }
    }

    private void onWordOptionAdded(ClassifyWordAdapterItem item, int position) {
        if (!TextUtils.isEmpty(item.getContentAudio())) {
            // The "_DC" suffix makes the pause of this audio trigger the completion check in
            // onAudioPause.
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(this.mQuestionInfo.getId() + "_" + item.getContent() + "_DC", Common.getOssUrl(item.getContentAudio())));
        }
        moveWordItem(position, item);
    }

    /**
     * Moves a word from the grid into the last classify slot. When both item views are found, a
     * copy flies between them over 300 ms. Otherwise the move is applied at once, and any error is
     * swallowed.
     */
    private void moveWordItem(final int startPos, final ClassifyWordAdapterItem selectedItem) {
        View optionItemView;
        try {
            // The newest classify entry is the one added in onWordOptionClick, so its position is
            // the last one.
            int lastClassifyPos = this.mClassifyAdapter.getItemCount() - 1;
            RecyclerView.ViewHolder optionHolder = this.mWordOptionRV.findViewHolderForAdapterPosition(startPos);
            View classifyItemView = null;
            if (optionHolder != null) {
                optionItemView = optionHolder.itemView;
            } else {
                optionItemView = null;
            }
            RecyclerView.ViewHolder classifyHolder = this.mClassifyAdapter.getItemCount() > 0 ? this.mClassifyRV.findViewHolderForAdapterPosition(lastClassifyPos) : null;
            if (classifyHolder != null) {
                classifyItemView = classifyHolder.itemView;
            }
            if (optionItemView == null || classifyItemView == null) {
                // Without both views there is no flight, so the move is applied at once.
                this.mWordOptionAdapter.delete(startPos);
                this.mClassifyAdapter.getItem(lastClassifyPos).setInVisible(false);
                this.mClassifyAdapter.notifyItemChanged(lastClassifyPos);
                // Completion is only checked here when the word has no audio. With audio, the
                // "_DC" pause in onAudioPause does the check instead.
                if ((TextTools.isEmpty(this.mClassifyWordIdList) || this.mClassifyWordIdList.size() == this.mClassifyAdapter.getItemCount()) && TextUtils.isEmpty(selectedItem.getContentAudio())) {
                    onCompleteQuestion(true);
                }
            }
            if (optionItemView != null && classifyItemView != null) {
                int[] optionRVLocation = new int[2];
                this.mWordOptionRV.getLocationOnScreen(optionRVLocation);
                int[] optionItemLocation = new int[2];
                optionItemView.getLocationOnScreen(optionItemLocation);
                int[] classifyRVLocation = new int[2];
                this.mClassifyRV.getLocationOnScreen(classifyRVLocation);
                int[] classifyItemLocation = new int[2];
                classifyItemView.getLocationOnScreen(classifyItemLocation);
                // A copy of the word flies from the option grid to the classify list
                final View copyView = LayoutInflater.from(getContext()).inflate(R.layout.item_tc_phonics_question_classify_word_option, (ViewGroup) null);
                copyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView copyTextView = (TextView) copyView.findViewById(R.id.word_tv);
                TextView optionTextView = (TextView) optionItemView.findViewById(R.id.word_tv);
                if (optionTextView != null && optionTextView.getWidth() > 0) {
                    // A width of 0 means the option view has not been measured yet. In that case
                    // the copy keeps its wrap-content width.
                    copyTextView.setWidth(optionTextView.getWidth());
                }
                copyTextView.setText(selectedItem.getContent());
                ((ViewGroup) this.mWordOptionRV.getParent()).addView(copyView);
                // The translations are taken from screen coordinates of the two item views, added
                // as offsets to the copy's own position in the parent.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(copyView, "translationX", optionItemLocation[0], classifyItemLocation[0]);
                // Worked example: an option item at screen y 900 with height 100 starts at 900 -
                // 150 = 750. A classify item at y 300 with height 80 ends at 300 - 80 = 220.
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(copyView, "translationY", optionItemLocation[1] - (optionItemView.getHeight() * 1.5f), classifyItemLocation[1] - classifyItemView.getHeight());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorX, animatorY);
                animatorSet.setDuration(300L);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The option leaves the grid as soon as the flight begins, so it cannot be
                        // tapped again while the copy is moving.
                        if (TCPhonicsQuestionClassifyWordFragment.this.mWordOptionAdapter != null) {
                            TCPhonicsQuestionClassifyWordFragment.this.mWordOptionAdapter.delete(startPos);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ((ViewGroup) TCPhonicsQuestionClassifyWordFragment.this.mWordOptionRV.getParent()).removeView(copyView);
                        if (TCPhonicsQuestionClassifyWordFragment.this.mClassifyAdapter == null) {
                            return;
                        }
                        try {
                            // The new word is revealed in its slot only after the copy is removed,
                            // so the word never shows twice.
                            TCPhonicsQuestionClassifyWordFragment.this.mClassifyAdapter.getItem(TCPhonicsQuestionClassifyWordFragment.this.mClassifyAdapter.getItemCount() - 1).setInVisible(false);
                            TCPhonicsQuestionClassifyWordFragment.this.mClassifyAdapter.notifyItemChanged(TCPhonicsQuestionClassifyWordFragment.this.mClassifyAdapter.getItemCount() - 1);
                        } catch (Throwable ignored) {
                        }
                        // This mirrors the check in the immediate-move branch. It completes only
                        // when the counts match, or no id list was found, and the word has no
                        // audio.
                        if ((!TextTools.isEmpty(TCPhonicsQuestionClassifyWordFragment.this.mClassifyWordIdList) && TCPhonicsQuestionClassifyWordFragment.this.mClassifyWordIdList.size() != TCPhonicsQuestionClassifyWordFragment.this.mClassifyAdapter.getItemCount()) || !TextUtils.isEmpty(selectedItem.getContentAudio())) {
                            return;
                        }
                        TCPhonicsQuestionClassifyWordFragment.this.onCompleteQuestion(true);
                    }
                });
                animatorSet.start();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Keyframes 0, 10, -10, 10, -10, 0 px run over 300 ms with 2 reverse repeats, so three passes
     * take 900 ms in total. With a null view, the listener's onAnimationEnd is called at once with
     * a null animator.
     */
    private void shakeView(View view, Animator.AnimatorListener animatorListener) {
        if (view == null) {
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(null);
                return;
            }
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0.0f, 10.0f, -10.0f, 10.0f, -10.0f, 0.0f);
        animator.setDuration(300L);
        animator.setRepeatCount(2);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    /**
     * Acts only while the next button exists and is still disabled. Later calls, from either the
     * audio-pause path or the animation path, do nothing, so the success sound and the countdown
     * start once.
     */
    private void onCompleteQuestion(boolean playSuccessSound) {
        TextView textView = this.mNextQuestionTV;
        if (textView == null || textView.isEnabled()) {
            return;
        }
        if (playSuccessSound) {
            SoundPoolUtils.playQuestionSuccess();
        }
        TextView nextQuestionTV = this.mNextQuestionTV;
        if (nextQuestionTV != null) {
            nextQuestionTV.setEnabled(true);
            startNextQuestionCountdownTask();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.audio_play_svga_iv) {
            playAudio(false);
        } else if (id == R.id.next_question_tv) {
            // The flag is set before leaving the page so the countdown started in
            // onCompleteQuestion does not also advance it.
            this.isCancelNextQuestionTask = true;
            Activity activity = this.mActivity;
            if (activity instanceof TCPhonicsQuestionActivity) {
                ((TCPhonicsQuestionActivity) activity).nextPage();
            }
        } else if (id == R.id.question_title_layout) {
            playAudio(true);
        }
    }

    /**
     * Plays the caption or title audio under an id ending in "_TG" or "_TM", which onAudioStart
     * and onAudioPause match on. Returns false when there is no question or no audio for that
     * choice.
     */
    private boolean playAudio(boolean isCaption) {
        if (this.mQuestionInfo == null) {
            return false;
        }
        if (isCaption) {
            if (!TextUtils.isEmpty(this.mQuestionInfo.getCaptionMp3())) {
                AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(this.mQuestionInfo.getId() + "_TG", Common.getOssUrl(this.mQuestionInfo.getCaptionMp3())));
                return true;
            }
        } else if (!TextUtils.isEmpty(this.mQuestionInfo.getTitleMp3())) {
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(this.mQuestionInfo.getId() + "_TM", Common.getOssUrl(this.mQuestionInfo.getTitleMp3())));
            return true;
        }
        return false;
    }

    /**
     * The caption audio plays first, and onAudioPause chains the title audio after it. Without
     * caption audio, the title audio plays after a 1000 ms delay.
     */
    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        TCPhonicsQuestionInfo questionInfo = this.mQuestionInfo;
        if (questionInfo != null && !TextUtils.isEmpty(questionInfo.getCaptionMp3())) {
            playAudio(true);
        } else if (this.mQuestionInfo != null && !TextUtils.isEmpty(this.mQuestionInfo.getTitleMp3())) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> playAudio(false), 1000L);
        }
    }

    /**
     * Returns the page to its first state: an empty classify list, the full option grid, and a
     * disabled next button. The id list is kept, because it comes from the question rather than
     * from progress.
     */
    @Override
    public void onResetView() {
        ClassifyWordAdapter classifyAdapter = this.mClassifyAdapter;
        if (classifyAdapter != null) {
            classifyAdapter.setListData(new ArrayList());
        }
        ClassifyWordAdapter wordOptionAdapter = this.mWordOptionAdapter;
        if (wordOptionAdapter != null) {
            wordOptionAdapter.setListData(new ArrayList(this.mOptionWordAdapterItemList));
        }
        TextView textView = this.mNextQuestionTV;
        if (textView != null) {
            // A label that begins with the next-question text is reset to exactly that text,
            // dropping anything appended after it. The completion label is left as it is.
            if (TextTools.toString(textView.getText()).startsWith("下一题")) {
                TextViewUtils.setText(this.mNextQuestionTV, "下一题");
            }
            this.mNextQuestionTV.setEnabled(false);
        }
    }

    @Override
    public String getQuestionId() {
        TCPhonicsQuestionInfo questionInfo = this.mQuestionInfo;
        // Returns an empty string rather than null when no question was loaded.
        return questionInfo != null ? TextTools.toString(questionInfo.getId()) : "";
    }

    @Override
    public void onLastQuestion() {
        super.onLastQuestion();
        // Switches the next button to the completion label. This covers the case where the page is
        // told it is last after its views were built.
        TextViewUtils.setText(this.mNextQuestionTV, "完成");
    }

    @Override
    protected void detoryViewAndThing() {
        // Stops both speaker animations, which may still be running if audio was playing when the
        // view went away.
        SVGAUtils.stopAnimation(this.mQuestionSpeakerSVGAIV);
        SVGAUtils.stopAnimation(this.mAudioPlaySVGAIV);
    }

    /**
     * Background images and colour for the page; the base fragment uses them.
     */
    @Override
    public int getTopBgResId() {
        return R.mipmap.zpy_word_tyfl_top_bg;
    }

    @Override
    public int getBottomBgResId() {
        return R.mipmap.zpy_word_tyfl_bottom_bg;
    }

    @Override
    public int getBgColor() {
        return R.color.tc_phonics_question_tyfl_bg_color;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_classify_word;
    }

    /**
     * One adapter class serves both lists. mItemType picks the item layout: 1 for the option grid,
     * and any other value for the classify list.
     */
    class ClassifyWordAdapter extends MRecyclerAdapter<ClassifyWordAdapterItem> {
        private int mItemType;

        public ClassifyWordAdapter(Context context, int itemType, List<ClassifyWordAdapterItem> list) {
            super(context, list);
            this.mItemType = itemType;
        }

        @Override
        public int getItemLayoutId(int i) {
            if (this.mItemType == 1) {
                return R.layout.item_tc_phonics_question_classify_word_option;
            }
            return R.layout.item_tc_phonics_question_classify_word;
        }

        @Override
        public void bindData(RecyclerViewHolder recyclerViewHolder, int i, ClassifyWordAdapterItem classifyWordAdapterItem) {
            TextView textView = recyclerViewHolder.getTextView(R.id.word_tv);
            // 4 is View.INVISIBLE, which keeps the item's space. The flight's target slot
            // therefore has a position and size before the word is shown.
            textView.setVisibility(classifyWordAdapterItem.isInVisible ? 4 : 0);
            TextViewUtils.setText(textView, classifyWordAdapterItem.getContent());
        }
    }

    /**
     * One word in either list. The sort is the answer key, the content is the shown text, and the
     * content audio is an optional audio path.
     */
    class ClassifyWordAdapterItem {
        private boolean isInVisible;
        private String mContent;
        private String mContentAudio;
        private int mSort;

        public ClassifyWordAdapterItem(int sort, String content, String contentAudio) {
            this.mSort = sort;
            this.mContent = content;
            this.mContentAudio = contentAudio;
        }

        public String getContent() {
            return this.mContent;
        }

        public String getContentAudio() {
            return this.mContentAudio;
        }

        public int getSort() {
            return this.mSort;
        }

        public boolean isInVisible() {
            return this.isInVisible;
        }

        /**
         * Returns this, so a new item can be built and hidden in one expression, as
         * onWordOptionClick does.
         */
        public ClassifyWordAdapterItem setInVisible(boolean isInVisible) {
            this.isInVisible = isInVisible;
            return this;
        }
    }
}
