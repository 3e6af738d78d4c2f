/*
 * Base for a phonics question page, which may hold child question fragments in a non-swipeable
 * ViewPager. Audio start and pause events are forwarded to the child on the current page, and
 * reset and last-question calls spread down to the children. nextPage moves through the children
 * and hands off to the hosting activity after the last one. A three-second countdown on the
 * next-question label can also advance the activity on its own. The countdown stops when the page
 * is paused and restarts when it resumes.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsQuestionActivity;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionAnswerInfo;

import java.util.ArrayList;

public abstract  class TCPhonicsBaseQuestionFragment extends BaseFragment{

    protected NoScrollViewPager mViewPager;
    protected ArrayList<Fragment> mFragmentList;
    protected boolean isFragmentVisible;
    /**
     * Stays non-null after onPause cancels it, so onResume knows to restart the countdown;
     * onFinish sets it back to null.
     */
    private CountDownTimer mNextQuestionTask;
    /**
     * When true, the countdown still runs to zero but does not advance the page.
     */
    protected boolean isCancelNextQuestionTask;
    protected TextView mNextQuestionTV;
    protected boolean isLastQuestion;

    @Override
    protected void onFirstUserVisible() {

    }

    public void onFragmentVisible(boolean visible) {
        isFragmentVisible = true;
        isCancelNextQuestionTask = false;
    }

    public void onAudioStart(AudioInfo audioInfo){
        // Each nested level forwards to its own current child, so the event reaches the page that
        // is actually showing.
        TCPhonicsBaseQuestionFragment baseQuestionFragment = getCurrFragment();
        if(baseQuestionFragment != null){
            baseQuestionFragment.onAudioStart(audioInfo);
        }
    }

    public void onAudioPause(AudioInfo audioInfo){
        TCPhonicsBaseQuestionFragment baseQuestionFragment = getCurrFragment();
        if(baseQuestionFragment != null){
            baseQuestionFragment.onAudioPause(audioInfo);
        }
    }

    private TCPhonicsBaseQuestionFragment getCurrFragment(){
        try{
            // The size check keeps get() in range. A child that is not a
            // TCPhonicsBaseQuestionFragment makes the cast throw, which is logged, and null is
            // returned.
            if(mViewPager != null && !TextTools.isEmpty(mFragmentList) && mFragmentList.size() > mViewPager.getCurrentItem()){
                return (TCPhonicsBaseQuestionFragment) mFragmentList.get(mViewPager.getCurrentItem());
            }
        }catch (Throwable throwable){
            LogUtils.e(throwable);
        }
        return null;
    }

    public int getTopBgResId(){
        return 0;
    }

    public int getBottomBgResId(){
        return 0;
    }

    public int getBgColor(){
        return R.color.tc_phonics_question_def_bg_color;
    }

    public String getQuestionId(){
        return "";
    }

    public void startNextQuestionCountdownTask(){
        // Starts only while the label reads exactly the plain "下一题", so a countdown already
        // showing "(3s)" is not started twice.
        if(mNextQuestionTV != null && "下一题".contentEquals(mNextQuestionTV.getText())){
            TextViewUtils.setText(mNextQuestionTV,"下一题(3s)");
            mNextQuestionTask = new CountDownTimer(3000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 1 rounds the remaining time up. At about 2999 ms left, 2999/1000 + 1
                    // shows 3s, and at about 999 ms it shows 1s.
                    TextViewUtils.setText(mNextQuestionTV,"下一题("+(millisUntilFinished/1000 +1) +"s)");
                }

                @Override
                public void onFinish() {
                    mNextQuestionTask = null;
                    TextViewUtils.setText(mNextQuestionTV,"下一题(0s)");
                    if(!isCancelNextQuestionTask){
                        if(mActivity instanceof TCPhonicsQuestionActivity){
                            ((TCPhonicsQuestionActivity) mActivity).nextPage();
                        }
                    }
                }
            };
            mNextQuestionTask.start();
        }
    }

    public void onLastQuestion(){
        isLastQuestion = true;
        if(TextTools.isEmpty(mFragmentList)){
            return;
        }
        // Only the final child is flagged, and the call recurses through its own children.
        Fragment fragment = mFragmentList.get(mFragmentList.size() -1);
        if(fragment instanceof  TCPhonicsBaseQuestionFragment){
            ((TCPhonicsBaseQuestionFragment) fragment).onLastQuestion();
        }
    }

    public void nextPage(){
        if(mViewPager != null && !TextTools.isEmpty(mFragmentList)){
            try{
                int nextPage = mViewPager.getCurrentItem() + 1;
                // With 3 children on index 2, nextPage is 3, which is not below 3, so the activity
                // moves on instead.
                if(nextPage < mFragmentList.size()){
                    mViewPager.setCurrentItem(nextPage);
                }else{
                    if(mActivity instanceof TCPhonicsQuestionActivity){
                        ((TCPhonicsQuestionActivity) mActivity).nextPage();
                    }
                }
            }catch (Throwable throwable){
                LogUtils.e(throwable);
            }
        }else{
            // Without a pager or children, this page counts as one question, and advancing goes
            // straight to the activity.
            if(mActivity instanceof TCPhonicsQuestionActivity){
                ((TCPhonicsQuestionActivity) mActivity).nextPage();
            }
        }
    }

    /**
     * 重置所有子题目的视图
     */
    public void onResetView(){
        if(TextTools.isEmpty(mFragmentList)){
            return;
        }
        for(Fragment fragment : mFragmentList){
            if(fragment instanceof TCPhonicsBaseQuestionFragment){
                ((TCPhonicsBaseQuestionFragment) fragment).onResetView();
            }
        }
    }

    public TCPhonicsQuestionAnswerInfo getQuestionAnswerInfo(){
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is paused through the shared player instance, whatever page started it.
        AudioPlayerMgr.getInstance().pause();
        if(mNextQuestionTask != null){
            mNextQuestionTask.cancel();
            // Restoring the plain label is what lets startNextQuestionCountdownTask pass its label
            // check again in onResume, which restarts the count from 3s.
            TextViewUtils.setText(mNextQuestionTV,"下一题");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mNextQuestionTask != null){
            startNextQuestionCountdownTask();
        }
    }
}
