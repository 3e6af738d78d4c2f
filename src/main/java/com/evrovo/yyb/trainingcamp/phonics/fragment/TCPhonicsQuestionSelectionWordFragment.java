/*
 * Runs a choose-the-word question page. It reads a question from its arguments, shows an optional
 * caption, and lays the options out in a two-column grid. Tapping a wrong option plays an error
 * sound, shakes the item and then lets it be tapped again. Tapping the right option enables the
 * next-question button and starts the inherited next-question countdown task. While that button is
 * enabled, further taps are ignored, and onResetView disables it again. Audio ids are the question
 * id plus "_TG" for the caption or "_TM" for the title, and the audio callbacks use these suffixes
 * to pick which SVGA icon to animate.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsQuestionActivity;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionOptionInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

/**
 * 选词
 */
public class TCPhonicsQuestionSelectionWordFragment extends TCPhonicsBaseQuestionFragment {

    private ConstraintLayout mQuestionTitleLayout;
    private SVGAImageView mQuestionSpeakerSVGAIV;
    private TextView mQuestionTitleTV;
    private SVGAImageView mAudioPlaySVGAIV;
    private RecyclerView mWordRV;
    private SelectionWordAdapter mWordAdapter;

    private TCPhonicsQuestionInfo mQuestionInfo;

    /**
     * Stores the question under the key "questionInfo", which initData reads back after the views
     * are built.
     */
    public static TCPhonicsQuestionSelectionWordFragment newFragment(TCPhonicsQuestionInfo questionInfo) {
        TCPhonicsQuestionSelectionWordFragment fragment = new TCPhonicsQuestionSelectionWordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("questionInfo", questionInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        mQuestionTitleLayout = contentView.findViewById(R.id.question_title_layout);
        mQuestionTitleLayout.setOnClickListener(this);
        mQuestionSpeakerSVGAIV = contentView.findViewById(R.id.question_speaker_svga_iv);
        mQuestionTitleTV = contentView.findViewById(R.id.question_title_tv);
        mAudioPlaySVGAIV = contentView.findViewById(R.id.audio_play_svga_iv);
        mAudioPlaySVGAIV.setOnClickListener(this);
        mWordRV = contentView.findViewById(R.id.word_rv);
        // Options fill two columns, so four options make two rows.
        mWordRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // mNextQuestionTV is inherited, and its enabled state is what the item click handler
        // checks to tell whether the question is already answered.
        mNextQuestionTV = contentView.findViewById(R.id.next_question_tv);
        mNextQuestionTV.setOnClickListener(this);

        // Covers the case where isLastQuestion is already set before the views exist;
        // onLastQuestion sets the same label if it comes later.
        if (isLastQuestion) {
            TextViewUtils.setText(mNextQuestionTV, "完成");
        }

        // Must run after every findViewById above, because initData writes into those views.
        initData();
    }

    private void initData() {
        mQuestionInfo = getArguments() != null ? (TCPhonicsQuestionInfo) getArguments().getParcelable("questionInfo") : null;
        // A question with no options or no title audio is skipped by asking the activity for the
        // next page. The views are left unfilled and mWordAdapter stays null, which the null
        // checks in onResetView rely on.
        if (mQuestionInfo == null || TextTools.isEmpty(mQuestionInfo.getQuestionOptionList()) || TextUtils.isEmpty(mQuestionInfo.getTitleMp3())) {
            Activity activity = mActivity;
            if (activity instanceof TCPhonicsQuestionActivity) {
                ((TCPhonicsQuestionActivity) activity).nextPage();
            }
            return;
        }
        // 提示语
        ViewUtils.setVisibility(mQuestionTitleLayout, !TextUtils.isEmpty(mQuestionInfo.getCaption()) ? View.VISIBLE : View.GONE);
        TextViewUtils.setTextFromHtml(mQuestionTitleTV, TextTools.toString(mQuestionInfo.getCaption()));
        // The speaker icon appears only when caption audio exists. The caption layout stays
        // clickable either way, and onClick checks the audio again.
        ViewUtils.setVisibility(mQuestionSpeakerSVGAIV, !TextUtils.isEmpty(mQuestionInfo.getCaptionMp3()) ? View.VISIBLE : View.GONE);

        // 单词
        mWordAdapter = new SelectionWordAdapter(getContext(), mQuestionInfo.getQuestionOptionList());
        mWordAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TCPhonicsQuestionOptionInfo optionInfo = mWordAdapter.getItem(position);
                if (optionInfo == null) {
                    return;
                }
                // Once a right answer has enabled the button, every later tap is ignored until
                // onResetView disables it.
                if (mNextQuestionTV != null && mNextQuestionTV.isEnabled()) {
                    return;
                }
                // Only the exact string "1" counts as right. Null or any other value, such as "0"
                // or "true", is treated as wrong.
                final boolean rightAnswer = "1".equals(optionInfo.getIsRight());
                TextView wordTV = view.findViewById(R.id.word_tv);
                // A right pick leaves the word selected and enabled. A wrong pick disables the
                // word until its shake finishes.
                wordTV.setSelected(rightAnswer);
                wordTV.setEnabled(rightAnswer);
                // The correct mark uses INVISIBLE, which keeps its space, while the error mark
                // switches between VISIBLE and GONE.
                ViewUtils.setVisibility(view.findViewById(R.id.correct_iv), rightAnswer ? View.VISIBLE : View.INVISIBLE);
                ViewUtils.setVisibility(view.findViewById(R.id.error_iv), rightAnswer ? View.GONE : View.VISIBLE);
                if (!rightAnswer) {
                    SoundPoolUtils.playQuestionError();
                    // After the shake, the error mark is hidden and the word re-enabled so the
                    // child can try again. Any error thrown there is logged rather than
                    // propagated.
                    shakeView(view, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                ViewUtils.setVisibility(view.findViewById(R.id.error_iv), View.GONE);
                                wordTV.setEnabled(true);
                            } catch (Throwable throwable) {
                                LogUtils.e(throwable);
                            }
                        }
                    });
                } else {
                    SoundPoolUtils.playQuestionRight();
                    // Enabling the button both marks the question answered and lets the user
                    // advance before the countdown runs out.
                    if (mNextQuestionTV != null) {
                        mNextQuestionTV.setEnabled(true);
                        startNextQuestionCountdownTask();
                    }
                }
            }
        });
        mWordRV.setAdapter(mWordAdapter);
    }

    @Override
    public void onAudioStart(AudioInfo audioInfo) {
        // Ignores audio whose id does not start with this question's id. For question id "q7",
        // "q7_TG" and "q7_TM" pass, while "q8_TM" returns here.
        if (mQuestionInfo == null || !audioInfo.getId().startsWith(mQuestionInfo.getId())) {
            return;
        }
        // "_TG" is the caption audio and animates the speaker beside the caption. "_TM" is the
        // title audio and animates the play button.
        if (audioInfo.getId().endsWith("_TG")) {
            SVGAUtils.playSvga(getContext(), mQuestionSpeakerSVGAIV, "tc_phonics_stem_audio_play.svga", null);
        } else if (audioInfo.getId().endsWith("_TM")) {
            SVGAUtils.playSvga(getContext(), mAudioPlaySVGAIV, "tc_phonics_speaker_yellow_white.svga", null);
        }
    }

    @Override
    public void onAudioPause(AudioInfo audioInfo) {
        // Uses the same id filter as onAudioStart, so each animation is stopped only by this
        // question's own audio.
        if (mQuestionInfo == null || !audioInfo.getId().startsWith(mQuestionInfo.getId())) {
            return;
        }
        if (audioInfo.getId().endsWith("_TG")) {
            SVGAUtils.stopAnimation(mQuestionSpeakerSVGAIV);
        } else if (audioInfo.getId().endsWith("_TM")) {
            SVGAUtils.stopAnimation(mAudioPlaySVGAIV);
        }
    }

    @Override
    public int getBgColor() {
        return R.color.tc_phonics_question_tyxdc_bg_color;
    }

    @Override
    public int getTopBgResId() {
        return R.mipmap.zpy_word_xdc_top_bg;
    }

    @Override
    public int getBottomBgResId() {
        return R.mipmap.zpy_word_xdc_bottom_bg;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_selection_word_question;
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        // 播放音频
        if (mQuestionInfo != null && !TextUtils.isEmpty(mQuestionInfo.getTitleMp3())) {
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mQuestionInfo.getId() + "_TM", Common.getOssUrl(mQuestionInfo.getTitleMp3())));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResetView() {
        if (mNextQuestionTV != null) {
            // A label starting with 下一题 is reset to exactly 下一题, which drops any trailing text. A
            // 完成 label is left as it is.
            if (TextTools.toString(mNextQuestionTV.getText()).startsWith("下一题")) {
                TextViewUtils.setText(mNextQuestionTV, "下一题");
            }
            // Disabling the button reopens the options for taps, because the click handler only
            // returns early while it is enabled.
            mNextQuestionTV.setEnabled(false);
        }
        if (mWordAdapter != null) {
            // bindData only sets each word's text, so this rebinds text and does not itself
            // restore the marks or enabled states set in the click handler.
            mWordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getQuestionId() {
        // Returns an empty string when no question was loaded.
        return mQuestionInfo != null ? TextTools.toString(mQuestionInfo.getId()) : "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The caption layout plays caption audio only when there is some.
        if (viewId == R.id.question_title_layout && mQuestionInfo != null && !TextUtils.isEmpty(mQuestionInfo.getCaptionMp3())) {
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mQuestionInfo.getId() + "_TG", Common.getOssUrl(mQuestionInfo.getCaptionMp3())));
        } else if (viewId == R.id.audio_play_svga_iv) {
            // Replays the title audio under the same "_TM" id used when the page becomes visible.
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mQuestionInfo.getId() + "_TM", Common.getOssUrl(mQuestionInfo.getTitleMp3())));
        } else if (viewId == R.id.next_question_tv) {
            isCancelNextQuestionTask = true;
            // Advances right away after setting the inherited cancel flag for the next-question
            // task.
            Activity activity = mActivity;
            if (activity instanceof TCPhonicsQuestionActivity) {
                ((TCPhonicsQuestionActivity) activity).nextPage();
            }
        }
    }

    private void shakeView(View view, Animator.AnimatorListener listener) {
        // For a null view the listener is told the animation ended, with a null animator, so the
        // caller's cleanup still runs.
        if (view == null) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        // Offsets are in pixels: 0, 10, -10, 10, -10, 0. With a 500 ms duration and 3 repeats in
        // REVERSE mode, it plays 4 passes, about 2000 ms, before onAnimationEnd fires.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 10, -10, 10, -10, 0);
        animator.setDuration(500);
        animator.setRepeatCount(3);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.addListener(listener);
        animator.start();
    }

    @Override
    public void onLastQuestion() {
        super.onLastQuestion();
        TextViewUtils.setText(mNextQuestionTV, "完成");
    }

    @Override
    protected void detoryViewAndThing() {
        SVGAUtils.stopAnimation(mQuestionSpeakerSVGAIV);
        SVGAUtils.stopAnimation(mAudioPlaySVGAIV);
    }

    /**
     * Binds only the option text. Right and wrong states are applied directly to item views in the
     * fragment's click listener.
     */
    class SelectionWordAdapter extends MRecyclerAdapter<TCPhonicsQuestionOptionInfo> {

        public SelectionWordAdapter(Context context, List<TCPhonicsQuestionOptionInfo> data) {
            super(context, data);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, TCPhonicsQuestionOptionInfo itemData) {
            // Shows the option's content in word_tv.
            TextViewUtils.setText(holder.getTextView(R.id.word_tv), itemData.getContent());
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_tc_phonics_question_selection_word;
        }
    }
}
