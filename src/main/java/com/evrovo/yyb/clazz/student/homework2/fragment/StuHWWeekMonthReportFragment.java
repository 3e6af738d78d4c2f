/*
 * Hosts a week-report tab and a month-report tab, each a StuHWWeekMonthReportSubFragment, in a
 * ViewPager linked to a TabLayout with custom tab views. The help icon shows rule text for the
 * current tab. It takes the text from a per-tab cache, or fetches it through HomeworkPresenter2
 * and caches it. onFragmentVisible passes a changed class or student to both tabs, and
 * onActivityResult forwards results to them.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.BottomWeeklyPlainDialog;
import com.evrovo.yyb.clazz.student.homework.presenter.HomeworkPresenter2;
import com.evrovo.yyb.point.model.RuleBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业 - 周报、月报
 */
public class StuHWWeekMonthReportFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private MHWClazzInfo mClazzInfo;
    private BaseTabFragmentAdapter mFragmentAdapter;
    /**
     * Filled once in addFragments. The week report is index 0 and the month report index 1, and
     * both the help icon and the first selected tab rely on that order.
     */
    private List<Fragment> mFragmentList;

    private StuHWWeekMonthReportSubFragment mWeekReportSubFragment, mMonthReportSubFragment;


    private HomeworkPresenter2 mHomeworkPresenter2;

    /**
     * Both caches start null and are filled only by a successful fetch that returns non-empty
     * content.
     */
    private String mWeekRuleContent;//周报规则内容
    private String mMonthRuleContent;//月报规则内容


    /**
     * 启动方法
     */
    public static StuHWWeekMonthReportFragment newFragment(MHWClazzInfo clazzInfo, String tabType) {
        StuHWWeekMonthReportFragment fragment = new StuHWWeekMonthReportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CLAZZ_INFO", clazzInfo);
        bundle.putString("TAB_TYPE", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_hw_week_month_report;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mHomeworkPresenter2 = new HomeworkPresenter2(this);

        mTabLayout = rootView.findViewById(R.id.tab_layout);
        rootView.findViewById(R.id.help_iv).setOnClickListener(v -> {
            //规则类型 14:周报，25:月报
            String type = mViewPager.getCurrentItem() == 0 ? "14" : "25";
            // Cached content is shown at once, with no request.
            if ("14".equals(type) && !TextUtils.isEmpty(mWeekRuleContent)) {
                //优先展示
                BottomWeeklyPlainDialog.showDialog(mActivity, mWeekRuleContent, type);
                return;
            } else if ("25".equals(type) && !TextUtils.isEmpty(mMonthRuleContent)) {
                //优先展示
                BottomWeeklyPlainDialog.showDialog(mActivity, mMonthRuleContent, type);
                return;
            }
            mHomeworkPresenter2.queryRuleContentByType(type, new BaseHttpViewListener<RuleBean>() {
                @Override
                public void setSuccess(@Nullable RuleBean ruleBean, @Nullable List<RuleBean> list, int total, Object... objects) {
                    // Missing or empty content only shows a toast and leaves the cache empty, so
                    // the next tap fetches again.
                    if (ruleBean == null || TextUtils.isEmpty(ruleBean.getContent())) {
                        showToast("数据不存在");
                        return;
                    }
                    // The type captured at tap time chooses the cache, even if the page changed
                    // while the request was running.
                    if ("14".equals(type)) {
                        mWeekRuleContent = ruleBean.getContent();
                    } else {
                        mMonthRuleContent = ruleBean.getContent();
                    }
                    BottomWeeklyPlainDialog.showDialog(mActivity, ruleBean.getContent(), type);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {
                    showToast(errorItem.getMsg());
                }
            });
        });

        // Assigned after the click listener is set. This works because the listener reads it only
        // when the icon is tapped.
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mViewPager.setNestedScrollingEnabled(false);

        mClazzInfo = getArguments() != null ? (MHWClazzInfo) getArguments().getParcelable("CLAZZ_INFO") : null;

        // Without arguments the tab type is an empty string, which opens the week tab.
        addFragments(getArguments() != null ? getArguments().getString("TAB_TYPE") : "");

        loadData();
    }

    @Override
    protected void detoryViewAndThing() {

    }


    private void loadData() {

    }

    /**
     * 添加Fragment
     */
    private void addFragments(String tabType) {
        mFragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        mWeekReportSubFragment = StuHWWeekMonthReportSubFragment.newFragment(mClazzInfo, "week");
        mFragmentList.add(mWeekReportSubFragment);
        titleList.add("周报");
        mMonthReportSubFragment = StuHWWeekMonthReportSubFragment.newFragment(mClazzInfo, "month");
        mFragmentList.add(mMonthReportSubFragment);
        titleList.add("月报");

        // The titles are added in the same order as the fragments, so each tab title matches its
        // page.
        mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), TextTools.listToStringArray(titleList));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Only "MONTH_REPORT" opens page 1. Any other value, including null, opens page 0.
        mViewPager.setCurrentItem("MONTH_REPORT".equals(tabType) ? 1 : 0);

        // With autoRefresh false, the tabs are not rebuilt from the adapter later, so the custom
        // views set below stay in place.
        mTabLayout.setupWithViewPager(mViewPager, false);
        // The tabs start with no custom view, so getTabView inflates one per tab and marks the
        // current page as selected.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(tab.getCustomView(), i, i == mViewPager.getCurrentItem()));
            }
        }
        // Selection changes only switch the selected state on the existing custom views. No new
        // views are inflated.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) {
                    getTabView(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) {
                    getTabView(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 作业tab加载Fragment
     *
     * @param clazzInfo 班级信息
     */
    public void onFragmentVisible(MHWClazzInfo clazzInfo) {
        // Ignores class info that lacks either the class id or the user id.
        if (clazzInfo == null || TextUtils.isEmpty(clazzInfo.getClazzId()) || TextUtils.isEmpty(clazzInfo.getUserId())) {
            return;
        }
        // The same class and user as before means there is nothing to reload.
        if (mClazzInfo != null && clazzInfo.getClazzId().equals(mClazzInfo.getClazzId()) && clazzInfo.getUserId().equals(mClazzInfo.getUserId())) {
            return;
        }
        mClazzInfo = clazzInfo;
        // The new info is stored even when no tabs exist yet.
        if (TextTools.isEmpty(mFragmentList)) {
            return;
        }
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof StuHWWeekMonthReportSubFragment) {
                ((StuHWWeekMonthReportSubFragment) fragment).onSwitchStudent(clazzInfo);
            }
        }
        //切换班级
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that reach this fragment are passed on to both report tabs.
        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof StuHWWeekMonthReportSubFragment) {
                    ((StuHWWeekMonthReportSubFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Reuses the given view or inflates the tab layout. It then sets the adapter's title for that
     * position and the selected state on the name view, so mFragmentAdapter must already be set.
     */
    public View getTabView(View view, int position, boolean isSelected) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_stu_hw_week_month_report, null);//可以使用自定义view
        }
        String title = TextTools.toString(mFragmentAdapter.getPageTitle(position));
        TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
        nameTv.setSelected(isSelected);
        TextViewUtils.setText(nameTv, title);
        return view;
    }
}
