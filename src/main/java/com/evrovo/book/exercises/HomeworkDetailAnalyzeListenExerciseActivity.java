/*
 * Shows a homework's answer details in two swipeable tabs, in one of two modes chosen by the
 * isFromWordAloud extra. In the default mode the tabs list the names of students who answered
 * correctly and incorrectly. In the other mode AnswerDetailsBean records are split into scores of
 * 60 and below and scores above 60. newIntent packs the extras; initView reads them and links tab
 * selection to the pager; initData uses those fields to build the fragments, label the tabs and
 * open the requested tab.
 */
package com.evrovo.book.exercises;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.questionbank.bean.AnswerDetailsBean;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 班级作业 听说作业的回答正确/回答错误页面
 */

public class HomeworkDetailAnalyzeListenExerciseActivity extends BaseActivity {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ArrayList<String> mFalsePeopleList;
    private ArrayList<String> mTruePeopleList;
    /**
     * Index of the tab shown first; initData clamps it to the pages that exist.
     */
    private int mOpenType;
    private boolean isFromWordAloud;//是否是从跟我读过来
    private List<AnswerDetailsBean> answerDetailsBeans;//跟我读的作答明细


    /**
     * With this overload, isFromWordAloud later reads as false and answerDetailsBeans as null, so
     * the activity shows the correct/incorrect name tabs.
     */
    public static Intent newIntent(Context context, List<String> truePeopleList, List<String> falsePeopleList, int openType) {
        Intent intent = new Intent(context, HomeworkDetailAnalyzeListenExerciseActivity.class);
        // The cast requires each list to be an ArrayList or null.
        intent.putStringArrayListExtra("truePeopleList", (ArrayList<String>) truePeopleList);
        intent.putExtra("openType", openType);
        intent.putStringArrayListExtra("falsePeopleList", (ArrayList<String>) falsePeopleList);
        return intent;
    }


    /**
     * Use this overload to reach the score-split mode; answerDetailsBeans must be an ArrayList or
     * null because of the cast.
     */
    public static Intent newIntent(Context context, List<String> truePeopleList, List<String> falsePeopleList, int openType,boolean isFromWordAloud,List<AnswerDetailsBean> answerDetailsBeans) {
        Intent intent = new Intent(context, HomeworkDetailAnalyzeListenExerciseActivity.class);
        intent.putStringArrayListExtra("truePeopleList", (ArrayList<String>) truePeopleList);
        intent.putExtra("openType", openType);
        intent.putStringArrayListExtra("falsePeopleList", (ArrayList<String>) falsePeopleList);
        intent.putExtra("isFromWordAloud",isFromWordAloud);
        intent.putParcelableArrayListExtra("answerDetailsBeans", (ArrayList<AnswerDetailsBean>) answerDetailsBeans);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_tablayout_activity;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "homeworkDetailAnalyzeListenExercise","homeworkDetailAnalyzeListenExercise","homeworkDetailAnalyzeListenExercise");
        setToolBarTitle("作答明细");
        mTruePeopleList = getIntent().getStringArrayListExtra("truePeopleList");
        mFalsePeopleList = getIntent().getStringArrayListExtra("falsePeopleList");
        answerDetailsBeans = getIntent().getParcelableArrayListExtra("answerDetailsBeans");
        // Falls back to 0, the first tab, when no openType extra was given.
        mOpenType = getIntent().getIntExtra("openType", 0);
        isFromWordAloud = getIntent().getBooleanExtra("isFromWordAloud", false);
        mTablayout = (TabLayout) $(R.id.table_layout);
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager = (ViewPager) $(R.id.view_pager);
        // Moves the pager to the page whose index matches the tapped tab.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {

        // Null lists become empty lists so that the size() calls in the tab labels work, giving
        // labels such as 回答正确(0).
        if (mTruePeopleList == null) {
            mTruePeopleList = new ArrayList<>();
        }

        if (mFalsePeopleList == null) {
            mFalsePeopleList = new ArrayList<>();
        }

        BaseTabFragmentAdapter adapter;
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        if (isFromWordAloud) {
            List<AnswerDetailsBean> lowList = new ArrayList<>();
            List<AnswerDetailsBean> topList = new ArrayList<>();
            if (answerDetailsBeans!=null&&answerDetailsBeans.size()>0) {
                for (int i = 0; i < answerDetailsBeans.size(); i++) {
                    String score = answerDetailsBeans.get(i).getScore();
                    // Records with an empty or non-numeric score go into neither list, so the two
                    // tab counts can add up to less than answerDetailsBeans.size().
                    if (!TextUtils.isEmpty(score)&&Utils.isAnyNumeric(score)) {
                        // The comparison is strictly greater than 60: "60" goes to lowList and
                        // "60.5" goes to topList.
                        if (Double.parseDouble(score) > 60) topList.add(answerDetailsBeans.get(i));
                        else lowList.add(answerDetailsBeans.get(i));
                    }
                }
            }
            // Page 0 is the low-score list and page 1 the high-score list; openType indexes this
            // order, and the titles below must match it.
            fragmentList.add(HomeworkDetailWordFragment.newFragment(lowList));
            fragmentList.add(HomeworkDetailWordFragment.newFragment(topList));
            adapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), this, new String[]{"60分以下(" + lowList.size() + ")", "60分以上(" + topList.size() + ")" });

        }else {
            //回答正确一个Fragment
            fragmentList.add(HomeworkDetailAnalyzeListenExerciseFragment.newFragment(mTruePeopleList));
            //回答错误一个Fragment
            fragmentList.add(HomeworkDetailAnalyzeListenExerciseFragment.newFragment(mFalsePeopleList));
            adapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), this, new String[]{"回答正确(" + mTruePeopleList.size() + ")", "回答错误(" + mFalsePeopleList.size() + ")"});

        }
        // The fragments are attached before the adapter is set on the pager, so the pager's first
        // page request already finds them.
        adapter.setsFragments(fragmentList);
        mViewPager.setAdapter(adapter);
        // Runs after setAdapter, so TabLayout builds its tabs from the adapter's pages; the
        // custom-view loop below needs those tabs to exist.
        mTablayout.setupWithViewPager(mViewPager);

        // Clamps into the range 0 to size-1: with two pages, openType 5 becomes 1 and openType -3
        // becomes 0, so get() below cannot go out of bounds.
        if (mOpenType < 0) mOpenType = 0;
        if (mOpenType >= fragmentList.size()) mOpenType = fragmentList.size() - 1;
        mViewPager.setCurrentItem(mOpenType);
        // Marks the opening page as visible to the user.
        fragmentList.get(mOpenType).setUserVisibleHint(true);

        // Replaces each tab's default view with the adapter's custom view and marks only the
        // opening tab's view as selected.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (null != tab) {
                View v = adapter.getTabView(i);
                if (i == mOpenType) {
                    v.setSelected(true);
                }
                tab.setCustomView(v);
            }
        }


    }
}
