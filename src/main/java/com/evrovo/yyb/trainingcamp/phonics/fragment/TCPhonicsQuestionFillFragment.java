/*
 * Shows a fill-in question: it reads the question from its arguments, shows an optional caption
 * with a speaker icon, and puts one child page per non-null option into a ViewPager. Caption audio
 * goes through the shared audio player under an id made of the question id plus "_TG". The start
 * and pause callbacks match that same id to start or stop the speaker animation. When the page
 * becomes visible, it starts the caption audio if there is any, then passes visibility on to the
 * current child page together with whether audio was started.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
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

public class TCPhonicsQuestionFillFragment extends TCPhonicsBaseQuestionFragment {

    private ConstraintLayout mQuestionTitleLayout;
    private SVGAImageView mQuestionSpeakerSVGAIV;
    private TextView mQuestionTitleTV;

    /**
     * Read from the "questionInfo" argument in initData and left null when absent, so the audio
     * callbacks, click handling and getQuestionId all check it first.
     */
    private TCPhonicsQuestionInfo mQuestionInfo;

    private FragmentPagerAdapter mPagerAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_fill;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mQuestionTitleLayout = view.findViewById(R.id.question_title_layout);
        mQuestionTitleLayout.setOnClickListener(this);
        mQuestionSpeakerSVGAIV = view.findViewById(R.id.question_speaker_svga_iv);
        mQuestionTitleTV = view.findViewById(R.id.question_title_tv);
        mViewPager = view.findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On a swipe, the newly selected option page is told it is visible with false. The
                // size check stops a position past the end of the list from reaching get.
                Fragment fragment = null;
                if (!TextTools.isEmpty(mFragmentList) && mFragmentList.size() > position) {
                    fragment = mFragmentList.get(position);
                }
                if (fragment instanceof TCPhonicsBaseQuestionFragment) {
                    ((TCPhonicsBaseQuestionFragment) fragment).onFragmentVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs last because it writes to the title views and sets the adapter on the pager that
        // are bound above.
        initData();
    }

    private void initData() {
        mQuestionInfo = getArguments() != null ? getArguments().getParcelable("questionInfo") : null;
        // With no question or an empty option list there is nothing to show. The host is asked to
        // move on only when it is the question activity, and the views stay unfilled.
        if (mQuestionInfo == null || TextTools.isEmpty(mQuestionInfo.getQuestionOptionList())) {
            if (mActivity instanceof TCPhonicsQuestionActivity) {
                ((TCPhonicsQuestionActivity) mActivity).nextPage();
            }
            return;
        }
        // The caption layout and the speaker icon are shown separately, so a caption with no mp3
        // shows text without the icon.
        ViewUtils.setVisibility(mQuestionTitleLayout, !TextUtils.isEmpty(mQuestionInfo.getCaption()) ? View.VISIBLE : View.GONE);
        TextViewUtils.setTextFromHtml(mQuestionTitleTV, TextTools.toString(mQuestionInfo.getCaption()));
        ViewUtils.setVisibility(mQuestionSpeakerSVGAIV, !TextUtils.isEmpty(mQuestionInfo.getCaptionMp3()) ? View.VISIBLE : View.GONE);
        addFragment(mQuestionInfo.getQuestionOptionList());
    }

    @Override
    public int getTopBgResId() {
        return R.mipmap.zpy_word_tk_top_bg;
    }

    @Override
    public int getBottomBgResId() {
        return R.mipmap.zpy_word_tk_bottom_bg;
    }

    @Override
    public int getBgColor() {
        return R.color.tc_phonics_question_tk_bg_color;
    }

    @Override
    public void onAudioStart(AudioInfo audioInfo) {
        super.onAudioStart(audioInfo);
        // The "_TG" suffix must match the id built in onClick and onFragmentVisible; audio with
        // any other id is handled only by the base class.
        if (mQuestionInfo != null && audioInfo.getId().equals(mQuestionInfo.getId() + "_TG")) {
            SVGAUtils.playSvga(getContext(), mQuestionSpeakerSVGAIV, "tc_phonics_stem_audio_play.svga", null);
        }
    }

    @Override
    public void onAudioPause(AudioInfo audioInfo) {
        super.onAudioPause(audioInfo);
        if (mQuestionInfo != null && audioInfo.getId().equals(mQuestionInfo.getId() + "_TG")) {
            SVGAUtils.stopAnimation(mQuestionSpeakerSVGAIV);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Stops the speaker animation when the views are torn down, so it does not keep running
        // after the page goes away.
        SVGAUtils.stopAnimation(mQuestionSpeakerSVGAIV);
    }

    /**
     * Skips null options, so there can be fewer pages than options: three options with one null
     * give two pages.
     */
    private void addFragment(List<TCPhonicsQuestionOptionInfo> optionList) {
        mFragmentList = new ArrayList<>();
        for (TCPhonicsQuestionOptionInfo optionInfo : optionList) {
            if (optionInfo == null) {
                continue;
            }
            mFragmentList.add(TCPhonicsQuestionFillWordFragment.newFragment(optionInfo));
        }
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // Only the final child page is marked as the last question, so last-question handling
        // applies to the final option of this question.
        if (isLastQuestion && !TextTools.isEmpty(mFragmentList)) {
            ((TCPhonicsBaseQuestionFragment) mFragmentList.get(mFragmentList.size() - 1)).onLastQuestion();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the title replays the caption audio under the same "_TG" id, but only when a
        // caption mp3 exists.
        if (v.getId() == R.id.question_title_layout && mQuestionInfo != null && !TextUtils.isEmpty(mQuestionInfo.getCaptionMp3())) {
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mQuestionInfo.getId() + "_TG", Common.getOssUrl(mQuestionInfo.getCaptionMp3())));
        }
    }

    @Override
    public void onFragmentVisible(boolean isVisible) {
        super.onFragmentVisible(isVisible);
        // True only when caption audio was requested here. It is passed to the current child
        // instead of a fixed value.
        boolean isAudioPlaying = false;
        if (mQuestionInfo != null && !TextUtils.isEmpty(mQuestionInfo.getCaptionMp3())) {
            isAudioPlaying = true;
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mQuestionInfo.getId() + "_TG", Common.getOssUrl(mQuestionInfo.getCaptionMp3())));
        }
        // Returns early when there are no pages, the pager is not bound, or the current item is
        // outside the list, so the get below cannot fail.
        if (TextTools.isEmpty(mFragmentList) || mViewPager == null || mViewPager.getCurrentItem() < 0 || mViewPager.getCurrentItem() >= mFragmentList.size()) {
            return;
        }
        Fragment fragment = mFragmentList.get(mViewPager.getCurrentItem());
        if (fragment instanceof TCPhonicsBaseQuestionFragment) {
            ((TCPhonicsBaseQuestionFragment) fragment).onFragmentVisible(isAudioPlaying);
        }
    }

    @Override
    public String getQuestionId() {
        // Returns an empty string rather than null when no question was loaded.
        return mQuestionInfo != null ? TextTools.toString(mQuestionInfo.getId()) : "";
    }

    /**
     * Stores the question under "questionInfo", the same key initData reads back.
     */
    public static TCPhonicsQuestionFillFragment newFragment(TCPhonicsQuestionInfo questionInfo) {
        TCPhonicsQuestionFillFragment dictationFragment = new TCPhonicsQuestionFillFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("questionInfo", questionInfo);
        dictationFragment.setArguments(bundle);
        return dictationFragment;
    }
}
