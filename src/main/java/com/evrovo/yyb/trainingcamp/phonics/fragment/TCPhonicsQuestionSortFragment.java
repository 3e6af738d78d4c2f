/*
 * Hosts a sorting question as a pager of child pages, one TCPhonicsQuestionSortWordFragment per
 * non-null option, using the inherited mViewPager and mFragmentList. The practice type read from
 * the arguments chooses the background resources: "spell" picks one set, and any other value picks
 * the other. Each visibility callback registers a player listener and plays the caption audio
 * under the question id plus "_TG". The listener animates the speaker icon only for that exact id
 * and is removed in detoryViewAndThing. When this is the last question, only the final child page
 * is told so.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsQuestionActivity;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionOptionInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class TCPhonicsQuestionSortFragment extends TCPhonicsBaseQuestionFragment {

    private ConstraintLayout mQuestionTitleLayout;
    private SVGAImageView mQuestionSpeakerSVGAIV;
    private TextView mQuestionTitleTV;

    private TCPhonicsQuestionInfo mQuestionInfo;
    private String mPracticeType;
    private FragmentPagerAdapter mPagerAdapter;

    /**
     * Stores both values under the keys that initData reads back.
     */
    public static TCPhonicsQuestionSortFragment newFragment(String practiceType, TCPhonicsQuestionInfo questionInfo) {
        TCPhonicsQuestionSortFragment fragment = new TCPhonicsQuestionSortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("practiceType", practiceType);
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
        // mViewPager is inherited, and addFragment needs it assigned before it sets the adapter.
        mViewPager = contentView.findViewById(R.id.view_pager);
        initData();
    }

    private void initData() {
        // Yields "" when the key is missing and null when there are no arguments. Neither equals
        // "spell", so both fall back to the non-spell backgrounds.
        mPracticeType = getArguments() != null ? getArguments().getString("practiceType", "") : null;
        mQuestionInfo = getArguments() != null ? (TCPhonicsQuestionInfo) getArguments().getParcelable("questionInfo") : null;
        // Only an empty option list causes a skip. A missing caption or caption audio does not,
        // unlike the choose-the-word page's check on title audio.
        if (mQuestionInfo == null || TextTools.isEmpty(mQuestionInfo.getQuestionOptionList())) {
            Activity activity = mActivity;
            if (activity instanceof TCPhonicsQuestionActivity) {
                ((TCPhonicsQuestionActivity) activity).nextPage();
            }
            return;
        }
        // 提示语
        ViewUtils.setVisibility(mQuestionTitleLayout, !TextUtils.isEmpty(mQuestionInfo.getCaption()) ? View.VISIBLE : View.GONE);
        TextViewUtils.setTextFromHtml(mQuestionTitleTV, TextTools.toString(mQuestionInfo.getCaption()));
        ViewUtils.setVisibility(mQuestionSpeakerSVGAIV, !TextUtils.isEmpty(mQuestionInfo.getCaptionMp3()) ? View.VISIBLE : View.GONE);

        addFragment(mQuestionInfo.getQuestionOptionList());
    }

    private void addFragment(List<TCPhonicsQuestionOptionInfo> dataList) {
        // Builds a fresh list on each call. Null options are dropped, so five options with one
        // null give four pages.
        mFragmentList = new ArrayList<>();
        for (TCPhonicsQuestionOptionInfo optionInfo : dataList) {
            if (optionInfo == null) {
                continue;
            }
            mFragmentList.add(TCPhonicsQuestionSortWordFragment.newFragment(optionInfo));
        }
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // Marks only the last page as the final one. The cast requires every child page to be a
        // TCPhonicsBaseQuestionFragment.
        if (isLastQuestion && !TextTools.isEmpty(mFragmentList)) {
            ((TCPhonicsBaseQuestionFragment)mFragmentList.get(mFragmentList.size() - 1)).onLastQuestion();
        }
    }

    @Override
    public int getBgColor() {
        // Exactly "spell" selects the default colour. Any other value, including null, selects the
        // other colour, and the two background methods below follow the same rule.
        return "spell".equals(mPracticeType) ? R.color.tc_phonics_question_def_bg_color : R.color.tc_phonics_question_tk_bg_color;
    }

    @Override
    public int getTopBgResId() {
        return "spell".equals(mPracticeType) ? R.mipmap.zpy_ws_top_bg : R.mipmap.zpy_word_tk_top_bg;
    }

    @Override
    public int getBottomBgResId() {
        return "spell".equals(mPracticeType) ? R.mipmap.zpy_ws_bottom_bg2 : R.mipmap.zpy_word_tk_bottom_bg;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_sort;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.question_title_layout && mQuestionInfo != null && !TextUtils.isEmpty(mQuestionInfo.getCaptionMp3())) {
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mQuestionInfo.getId() + "_TG", Common.getOssUrl(mQuestionInfo.getCaptionMp3())));
        }
    }

    /**
     * Matches the audio id exactly against the question id plus "_TG", so caption audio from other
     * questions never moves this page's speaker icon.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            if (mQuestionInfo == null || audioInfo == null || TextUtils.isEmpty(audioInfo.getId()) || !audioInfo.getId().equals(mQuestionInfo.getId() + "_TG")) {
                return;
            }
            SVGAUtils.playSvga(getContext(), mQuestionSpeakerSVGAIV, "tc_phonics_stem_audio_play.svga", null);
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if (mQuestionInfo == null || audioInfo == null || TextUtils.isEmpty(audioInfo.getId()) || !audioInfo.getId().equals(mQuestionInfo.getId() + "_TG")) {
                return;
            }
            SVGAUtils.stopAnimation(mQuestionSpeakerSVGAIV);
        }
    };

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        // The listener is registered before playback starts, so the start of the caption audio
        // reaches it and the speaker animation begins.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
        // 播放音频
        if (mQuestionInfo != null && !TextUtils.isEmpty(mQuestionInfo.getCaptionMp3())) {
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mQuestionInfo.getId() + "_TG", Common.getOssUrl(mQuestionInfo.getCaptionMp3())));
        }
    }

    @Override
    public String getQuestionId() {
        return mQuestionInfo != null ? TextTools.toString(mQuestionInfo.getId()) : "";
    }

    @Override
    protected void detoryViewAndThing() {
        // Removing the listener stops the shared player manager from calling back into this page
        // after its views are destroyed.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
        SVGAUtils.stopAnimation(mQuestionSpeakerSVGAIV);
    }
}
