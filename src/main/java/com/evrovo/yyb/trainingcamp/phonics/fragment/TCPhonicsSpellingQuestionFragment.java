/*
 * Shows one spelling question as a run of sub-pages in a ViewPager whose swiping is turned off, so
 * pages change through onSwitchPage. The question comes from the fragment arguments. Each option's
 * content JSON is parsed into a word, and each usable word adds a study page and then a read-aloud
 * page. An all-words page goes first whenever at least one word was usable. Page selection tells
 * the newly shown child it is visible. Answer collection walks the read-aloud pages to add up
 * speak counts and average their scores.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionAnswerInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionEvaluationResultInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionOptionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsWordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * JPhonics拼读---拼读训练--拼读单词题型页面
 */
public class TCPhonicsSpellingQuestionFragment extends TCPhonicsBaseQuestionFragment {
    private FragmentPagerAdapter mPagerAdapter;
    private String mPracticeType;//"practice"-练习
    private String mQuestionId;


    /**
     * Stores the practice type and the parcelable question in the arguments, where addFragment
     * reads them back once the views are set up.
     */
    public static TCPhonicsSpellingQuestionFragment newFragment(String practiceType, TCPhonicsQuestionInfo questionInfo) {
        TCPhonicsSpellingQuestionFragment fragment = new TCPhonicsSpellingQuestionFragment();
        Bundle b = new Bundle();
        b.putString("practiceType", practiceType);
        b.putParcelable("questionInfo", questionInfo);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setCanScroll(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onPageSelected(int position) {
                Fragment fragment = null;
                // Guards against an empty page list or one shorter than the selected position.
                if (!TextTools.isEmpty(mFragmentList) && mFragmentList.size() > position) {
                    fragment = mFragmentList.get(position);
                }
                // instanceof is false for null, so a position with no page is skipped.
                if (fragment instanceof TCPhonicsBaseQuestionFragment) {
                    ((TCPhonicsBaseQuestionFragment) fragment).onFragmentVisible(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after mViewPager is assigned and the listener is attached, since it sets the
        // adapter on that pager.
        addFragment();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_spelling_question;
    }

    private void addFragment() {
        // With no arguments the type stays null, and with a missing key it becomes empty; both
        // make the background getters pick the non-practice resources.
        mPracticeType = getArguments() != null ? getArguments().getString("practiceType", "") : null;
        TCPhonicsQuestionInfo questionInfo = getArguments() != null ? (TCPhonicsQuestionInfo) getArguments().getParcelable("questionInfo") : null;
        List<TCPhonicsQuestionOptionInfo> list = questionInfo != null ? questionInfo.getQuestionOptionList() : null;
        // A missing question or an empty option list returns before any pages are built or an
        // adapter is attached.
        if (TextTools.isEmpty(list)) {
            return;
        }
        mQuestionId = questionInfo.getId();

        String zpCon = "";
        String zpVoicePath = "";
        String zpImage = "";
        // The reanswer JSON is optional; malformed JSON is logged and all three values keep their
        // empty defaults.
        try {
            JSONObject jsonObject = !TextUtils.isEmpty(questionInfo.getReanswerJson()) ? new JSONObject(questionInfo.getReanswerJson()) : null;
            zpCon = jsonObject != null ? jsonObject.optString("zpCon") : "";
            zpImage = jsonObject != null ? jsonObject.optString("zpImage") : "";
            zpVoicePath = jsonObject != null ? jsonObject.optString("zpMp3") : "";
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        mFragmentList = new ArrayList<>();
        List<TCPhonicsWordInfo> words = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TCPhonicsQuestionOptionInfo item = list.get(i);
            if (item == null) {
                continue;
            }
            // The parsed word is stored back on the option even when it is null.
            TCPhonicsWordInfo wordInfo = !TextUtils.isEmpty(item.getContent()) ? JSON.parseObject(item.getContent(), TCPhonicsWordInfo.class) : null;
            item.setWordInfo(wordInfo);
            // Options with no content or no word name get no pages.
            if (wordInfo == null || TextUtils.isEmpty(wordInfo.getWordName())) {
                continue;
            }
            words.add(wordInfo);
            mFragmentList.add(TCPhonicsQuestionStudyWordFragment.newFragment(wordInfo));
            // The last flag uses the original option index, so if the final option is skipped, no
            // read page receives true. Example: with three options where the third lacks a word
            // name, the pages for i=0 and i=1 both get false.
            mFragmentList.add(TCPhonicsQuestionReadWordFragment.newFragment(mPracticeType, wordInfo, i == list.size() - 1));//单词朗读
        }

        if (!TextTools.isEmpty(words)) {
            // Example: two usable words give [all words, study1, read1, study2, read2], five
            // pages, with the all-words page inserted at index 0.
            mFragmentList.add(0, TCPhonicsQuestionWordsFragment.newFragment(questionInfo.getCaption(), questionInfo.getCaptionMp3(), zpCon, zpVoicePath, zpImage, words));//所有单词
        }

        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // The cast expects every page to extend the base question fragment; the last-question flag
        // is passed only to the final page.
        if (isLastQuestion && !TextTools.isEmpty(mFragmentList)) {
            ((TCPhonicsBaseQuestionFragment) mFragmentList.get(mFragmentList.size() - 1)).onLastQuestion();
        }
    }


    /**
     * Steps one page back or forward; stepping before the first page or past the last does
     * nothing. With isReload, the target page is reset before it is shown, and if the reset fails
     * it is logged and the page still changes.
     */
    public void onSwitchPage(boolean isPrevious, boolean isReload) {
        if (mViewPager == null || TextTools.isEmpty(mFragmentList)) {
            return;
        }
        int index = mViewPager.getCurrentItem() + (isPrevious ? -1 : 1);
        if (index < 0) {
            return;
        }
        if (index < mFragmentList.size()) {
            if (isReload) {
                try {
                    ((TCPhonicsBaseQuestionFragment) mFragmentList.get(index)).onResetView();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public int getTopBgResId() {
        // Only the exact string "practice" selects the practice art; calling equals on the literal
        // handles a null type.
        return "practice".equals(mPracticeType) ? R.mipmap.zpy_word_pd_top_bg : R.mipmap.zpy_ws_top_bg;
    }

    @Override
    public int getBottomBgResId() {
        return "practice".equals(mPracticeType) ? R.mipmap.zpy_word_pd_bottom_bg : R.mipmap.zpy_ws_bottom_bg;
    }

    @Override
    public int getBgColor() {
        return "practice".equals(mPracticeType) ? R.color.tc_phonics_question_tk_bg_color : R.color.tc_phonics_question_def_bg_color;
    }

    @Override
    public String getQuestionId() {
        return TextTools.toString(mQuestionId);
    }

    @Override
    public void onFragmentVisible(boolean old) {
        super.onFragmentVisible(old);
        // Passes visibility on to the child currently on screen, after checking its index is
        // within the page list.
        if (!TextTools.isEmpty(mFragmentList) && mViewPager != null && mViewPager.getCurrentItem() >= 0 && mViewPager.getCurrentItem() < mFragmentList.size()) {
            Fragment fragment = mFragmentList.get(mViewPager.getCurrentItem());
            if (fragment instanceof TCPhonicsBaseQuestionFragment) {
                ((TCPhonicsBaseQuestionFragment) fragment).onFragmentVisible(false);
            }
        }
    }

    @Override
    public TCPhonicsQuestionAnswerInfo getQuestionAnswerInfo() {
        if (TextTools.isEmpty(mFragmentList)) {
            return null;
        }
        // Only read-aloud pages that return an answer are counted. Example: two read pages scoring
        // 80 and 60 with 3 and 2 speaks give speakNum 5, wordNum 2 and score 70.
        int speakNum = 0;
        int wordNum = 0;
        float score = 0.0F;
        List<TCPhonicsQuestionEvaluationResultInfo> resultList = new ArrayList<>();
        for (Fragment fragment : mFragmentList) {
            TCPhonicsQuestionAnswerInfo answerInfo = null;
            if (fragment instanceof TCPhonicsQuestionReadWordFragment) {
                answerInfo = ((TCPhonicsQuestionReadWordFragment) fragment).getQuestionAnswerInfo();
            }
            if (answerInfo == null) {
                continue;
            }
            speakNum += answerInfo.getSpeakNum();
            wordNum ++;
            score += answerInfo.getScore();
            if (!TextTools.isEmpty(answerInfo.getEvaluationResultInfoList())) {
                resultList.addAll(answerInfo.getEvaluationResultInfoList());
            }
        }


        TCPhonicsQuestionAnswerInfo info = new TCPhonicsQuestionAnswerInfo();
        info.setSpeakNum(speakNum);
        info.setWordNum(wordNum);
        // When no word was answered, wordNum is 0 and the raw sum, also 0, is used, which avoids
        // dividing by zero.
        info.setScore(wordNum > 0 ? (score / wordNum) : score);
        // The whole spelling page counts as a single question, however many words it holds.
        info.setQuestionNum(1);
        info.setEvaluationResultInfoList(resultList);
        return info;
    }
}
