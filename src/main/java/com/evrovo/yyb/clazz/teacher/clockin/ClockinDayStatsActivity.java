/*
 * Shows one day's clock-in statistics for a report: a horizontal strip of selectable dates above a
 * tab pager of done, undone and, for teachers, results fragments. The launching intent carries the
 * report bean, a year-month-day date string, a student flag and a default tab index. initData
 * turns these into a presenter, marks whether the day falls outside the repeat weekdays, and
 * builds the date strip around it; it relies on the views and layout manager created in initView.
 * Tapping a date stores it in the presenter and tells each fragment to reload. getClockinDateInfo
 * exposes the presenter's current date, and setTabLayoutTitle rewrites the headcount in the first
 * two tab titles.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinDateSelectionAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinTabFragmentAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.fragment.ClockinDoneFragment;
import com.evrovo.yyb.clazz.teacher.clockin.fragment.ClockinResultsFragment;
import com.evrovo.yyb.clazz.teacher.clockin.fragment.ClockinUndoneFragment;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinDayStatsPresenter;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

// 打卡日统计
public class ClockinDayStatsActivity extends BaseActivity<ClockinDayStatsPresenter> {

    private RecyclerView mDateSelectionRecyclerView;
    private ClockinDateSelectionAdapter mDateSelectionAdapter;
    private LinearLayoutManager mLayoutManager;

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ClockinDoneFragment mDoneFragment;
    private ClockinUndoneFragment mUndoneFragment;
    private ClockinResultsFragment mResultsFragment;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ClockinTabFragmentAdapter mFragmentAdapter;
    /**
     * Weekday numbers parsed from the comma-separated repeat setting; an empty list means no day
     * is ever treated as an off day.
     */
    private List<Integer> mRepeatWeekList; // 重复天
    /**
     * True when opened from the student side: only two tabs with plain titles, and the requested
     * default tab is ignored.
     */
    private boolean isFromStu;

    /**
     * Defaults to the teacher view and the first tab.
     */
    public static Intent newIntent(Context context, ClockinReportDetailBean bean, String clockinDate) {
        return newIntent(context, bean, clockinDate, false, 0);
    }

    public static Intent newIntent(Context context, ClockinReportDetailBean bean, String clockinDate, boolean isFromStu) {
        return newIntent(context, bean, clockinDate, isFromStu, 0);
    }

    /**
     * These extra keys must match the ones read in initData and in the delayed tab selection.
     */
    public static Intent newIntent(Context context, ClockinReportDetailBean bean, String clockinDate, boolean isFromStu, int defIndex) {
        Intent intent = new Intent(context, ClockinDayStatsActivity.class);
        intent.putExtra("report_detail", bean);
        intent.putExtra("clockin_date", clockinDate);
        intent.putExtra("isFromStu", isFromStu);
        intent.putExtra("def_tab", defIndex);
        return intent;
    }

    @Override
    protected void initView() {
        mDateSelectionRecyclerView = findViewById(R.id.date_selection_recyclerview);
        mDateSelectionRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 2)));
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        mDateSelectionRecyclerView.setLayoutManager(mLayoutManager);

        mTablayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // Without the report bean there is no report id or class id to query, so the screen closes
        // straight away.
        ClockinReportDetailBean detailBean = getIntent().getParcelableExtra("report_detail");
        isFromStu = getIntent().getBooleanExtra("isFromStu", false);
        if (detailBean == null) {
            showToast("数据错误, 请稍后再试.");
            finish();
            return;
        }
        // The presenter is keyed by report id and class id, and later holds the currently selected
        // date.
        mPresenter = new ClockinDayStatsPresenter(null, detailBean.getId(), detailBean.getClazzId());
        mRepeatWeekList = TextTools.splitStringToIntList(detailBean.getRepeatWeek(), ",");
        String clockinDate = getIntent().getStringExtra("clockin_date");

        // The parts are read as year, month and day in that order; fewer than three parts closes
        // the screen, and a non-numeric part makes parseInt throw.
        String[] arr = TextTools.splitString(clockinDate, "-");
        if (arr == null || arr.length <= 2) {
            showToast("打卡日期错误");
            finish();
            return;
        } else {
            ClockinDateInfoBean clockinDateInfoBean = new ClockinDateInfoBean(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]), false);
            // Rebuilds an unpadded year-month-day string, parses it with the yyyy-MM-dd pattern
            // into a timestamp, and takes its weekday number for comparison with mRepeatWeekList.
            int week = TimeUtils.getWeekNumer(TimeUtils.dateToStamp(String.format("%d-%d-%d", clockinDateInfoBean.getYear(), clockinDateInfoBean.getMonth(), clockinDateInfoBean.getDay()), "yyyy-MM-dd"));
            // A day is off only when a repeat list exists and this weekday is missing from it; for
            // example, list [1,3,5] with weekday 2 gives an off day, while an empty list never
            // does.
            clockinDateInfoBean.setOffDay(!TextTools.isEmpty(mRepeatWeekList) && !mRepeatWeekList.contains(week));
            mPresenter.setClockinDateInfo(clockinDateInfoBean);
            setToolBarTitle(getResources().getString(R.string.clockin_stats_title, clockinDateInfoBean.getMonth(), clockinDateInfoBean.getDay()));
            // The selectable dates span the report's publish time to its end time; the presenter
            // builds the list.
            List<ClockinDateInfoBean> dateList = mPresenter.getClockinTaskTimeList(detailBean.getPublishTime(), detailBean.getEndTime());
            // Falls back to the middle of the list when the requested date is absent; otherwise
            // the first exact year/month/day match is selected.
            int nowIndex = dateList.size() / 2;
            for (int i = 0; i < dateList.size(); i++) {
                ClockinDateInfoBean infoBean = dateList.get(i);
                if (infoBean.getYear() == clockinDateInfoBean.getYear() && infoBean.getMonth() == clockinDateInfoBean.getMonth() && infoBean.getDay() == clockinDateInfoBean.getDay()) {
                    nowIndex = i;
                    break;
                }
            }
            mDateSelectionAdapter = new ClockinDateSelectionAdapter(this, dateList, nowIndex);
            mDateSelectionRecyclerView.setAdapter(mDateSelectionAdapter);
            // Puts the selected date about three items from the left edge: index 10 shows item 7
            // first, and indexes up to 3 start at item 0.
            mLayoutManager.scrollToPositionWithOffset(nowIndex > 3 ? nowIndex - 3 : 0, 0);
        }

        addFragmentList(detailBean.getId(), detailBean.getClazzId());
        initListener();
    }

    /**
     * Existing fragments are reused rather than recreated, but mFragmentList is appended to on
     * each call.
     */
    private void addFragmentList(String clockinId, String clazzId) {
        if (mDoneFragment == null) {
            mDoneFragment = ClockinDoneFragment.newInstance(clockinId, clazzId);
        }
        if (mUndoneFragment == null) {
            mUndoneFragment = ClockinUndoneFragment.newInstance(clockinId, clazzId);
        }
        if (mResultsFragment == null) {
            mResultsFragment = ClockinResultsFragment.newInstance(clockinId, clazzId);
        }
        mFragmentList.add(mDoneFragment);
        mFragmentList.add(mUndoneFragment);
        // The student view gets two plain titles and leaves the results fragment out of the pager,
        // although it is still created. Teacher titles start at zero people until
        // setTabLayoutTitle updates them.
        if (isFromStu) {
            mFragmentAdapter = new ClockinTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"已打卡", "未打卡"});
        } else {
            mFragmentAdapter = new ClockinTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{
                    "已打卡 (0人)", "未打卡 (0人)", "打卡成果"});
            mFragmentList.add(mResultsFragment);
        }
        mFragmentAdapter.setFragmentList(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        // Replaces each tab with a custom view from the adapter; in teacher mode the last tab,
        // results, uses its own layout, and tab 0 starts selected.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab == null) continue;
            View view = null;
            if (isFromStu) {
                view = mFragmentAdapter.getTabViewForDefault(i, i == 0);
            } else {
                if(i == mTablayout.getTabCount() - 1) {
                    view = mFragmentAdapter.getTabViewForResults(i, i == 0);
                } else {
                    view = mFragmentAdapter.getTabViewForDefault(i, i == 0);
                }
            }
            if (i == 0) {
                view.setSelected(true);
            }
            tab.setCustomView(view);
        }
        Utils.setTabLayoutWidth(mTablayout, 12, 12);

        // Selection runs 200 ms later. Students always land on tab 0, and teachers on def_tab when
        // it is within 0..2, otherwise 0. Any exception is swallowed and leaves the current tab in
        // place.
        mTablayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int index = isFromStu ? 0 : getIntent().getIntExtra("def_tab", 0);
                    index = (index < 0 || index > 2) ? 0 : index;
                    mTablayout.getTabAt(index).select();
                } catch (Throwable e) {

                }
            }
        }, 200);
    }

    private void initListener() {
        // A tap highlights the date, recomputes its off-day flag the same way initData does,
        // stores it in the presenter, retitles the toolbar, and asks all three fragments to
        // reload, including the results fragment the student pager does not show.
        mDateSelectionAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mDateSelectionAdapter.changePostion(position);
                ClockinDateInfoBean infoBean = mDateSelectionAdapter.getItem(position);
                if (infoBean == null) {
                    return;
                }
                int week = TimeUtils.getWeekNumer(TimeUtils.dateToStamp(String.format("%d-%d-%d", infoBean.getYear(), infoBean.getMonth(), infoBean.getDay()), "yyyy-MM-dd"));
                infoBean.setOffDay(!TextTools.isEmpty(mRepeatWeekList) && !mRepeatWeekList.contains(week));
                if (mPresenter != null) {
                    mPresenter.setClockinDateInfo(infoBean);
                    setToolBarTitle(getResources().getString(R.string.clockin_stats_title, infoBean.getMonth(), infoBean.getDay()));
                }
                if (mDoneFragment != null) {
                    mDoneFragment.onChangeDate();
                }
                if (mUndoneFragment != null) {
                    mUndoneFragment.onChangeDate();
                }
                if (mResultsFragment != null) {
                    mResultsFragment.onChangeDate();
                }
            }
        });

        mDateSelectionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Keeps each custom tab view's selected look in step with the tab selection, since the
        // custom views replace the default tab UI.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mFragmentAdapter.updateStatus(tab.getCustomView(), tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mFragmentAdapter.updateStatus(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Type 1 sets the undone count on tab 1, and any other type sets the done count on tab 0. A
     * negative count shows as 0, so type 1 with -2 shows "未打卡 (0人)". Nothing happens before the
     * tabs exist or when there are fewer than two.
     */
    public void setTabLayoutTitle(int type, int index) {
        if (mFragmentAdapter == null || mTablayout == null || mTablayout.getTabCount() < 2) {
            return;
        }

        if (type == 1) {
            mFragmentAdapter.setTabLayoutTitle(mTablayout.getTabAt(1).getCustomView(), "未打卡 (" + (index > 0 ? index : 0) + "人)");
        } else {
            mFragmentAdapter.setTabLayoutTitle(mTablayout.getTabAt(0).getCustomView(), "已打卡 (" + (index > 0 ? index : 0) + "人)");
        }
    }

    /**
     * Returns the date last set by initData or by a date tap.
     */
    public ClockinDateInfoBean getClockinDateInfo() {
        return mPresenter.getClockinDateInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clockin_day_stats;
    }

}
