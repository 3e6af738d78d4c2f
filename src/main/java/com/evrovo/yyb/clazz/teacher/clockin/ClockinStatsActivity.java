/*
 * Shows statistics for one clock-in report in two tabs, statistics and ranking, held in a
 * ViewPager. initData reads the report-detail Parcelable (and finishes if it is missing), builds
 * the presenter around it, fills the title, day-count and publish texts, and creates the tabs,
 * opening on ranking when the type extra is 1. Public methods let other code trigger loading and
 * read or update the presenter's date and report detail. Presenter results return through
 * onSuccess/onFailure with a "RANKING" or "STATS" tag in args[0] and go to the matching fragment's
 * onRefreshPage with data held by the presenter.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinTabFragmentAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.fragment.ClockinRankingFragment;
import com.evrovo.yyb.clazz.teacher.clockin.fragment.ClockinStatsFragment;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfoResp;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinStatsPresenter;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡统计页面
 *
 */
public class ClockinStatsActivity extends BaseActivity<ClockinStatsPresenter> implements ClockinView<ClockinStatsInfoResp> {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ClockinTabFragmentAdapter mFragmentAdapter;

    private TextView mTitleTextView;
    private TextView mPublishInfoTextView;
    private TextView mConductDaysTextView;

    private ClockinStatsFragment mStatsFragment;
    private ClockinRankingFragment mRankingFragment;
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * mConductDays must be non-null and hold a "/" after the "打卡天数" prefix, because initData
     * builds its highlight span from those positions.
     */
    public static Intent newIntent(Context context, ClockinReportDetailBean mDetailBean, String mConductDays,int type) {
        Intent intent = new Intent(context, ClockinStatsActivity.class);
        intent.putExtra("report_detail", mDetailBean);
        intent.putExtra("conduct_days", mConductDays);
        intent.putExtra("type",type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clockin_stats;
    }

    @Override
    protected void initView() {
        setToolBarTitle("打卡统计");

        mTitleTextView = findViewById(R.id.task_title_textview);
        mConductDaysTextView = findViewById(R.id.conduct_days_textview);
        mPublishInfoTextView = findViewById(R.id.publish_info_textview);
        mTablayout = findViewById(R.id.tab_layout);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the ranking tab, and the toolbar title follows the selected tab.
                if (tab.getPosition() == 1) {
                    setToolBarTitle("打卡排行");
                } else {
                    setToolBarTitle("打卡统计");
                }
                if (mFragmentAdapter != null) {
                    mFragmentAdapter.updateStatus(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (mFragmentAdapter != null) {
                    mFragmentAdapter.updateStatus(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        ClockinReportDetailBean mDetailBean = getIntent().getParcelableExtra("report_detail");
        if (mDetailBean == null) {
            showToast("加载数据异常, 请稍后再试");
            finish();
            return;
        }

        // A missing extra defaults to 0, which opens the statistics tab.
        int type = getIntent().getIntExtra("type",0);

        // The presenter exists only from here on. loadStatsData uses it without a null check, so
        // it must not be called before initData.
        mPresenter = new ClockinStatsPresenter(this, mDetailBean);

        mTitleTextView.setText(mDetailBean.getName());

        // 高亮打卡天数部分
        String mConductDays = getIntent().getStringExtra("conduct_days");
        // Colors the text from index 4 (the length of "打卡天数") up to the last "/". For "打卡天数5/30"
        // that colors only "5".
        SpannableString ss = new SpannableString(mConductDays);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), "打卡天数".length(),
                mConductDays.lastIndexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 设置前景色
        mConductDaysTextView.setText(ss);

        // 发布信息: 班级、发布人、发布日期
        String mName = Common.isTeacherOrVip() ? GloableParams.getCurrUser().getName() : mDetailBean.getTeacherName();
        // createDate is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and reformatted as a Chinese
        // year-month-day date for the publish_info string.
        mPublishInfoTextView.setText(getResources().getString(R.string.publish_info,
                mDetailBean.getClazzName(), mName, TimeUtils.formatTime(TimeUtils.dateToStamp(
                        mDetailBean.getCreateDate(),"yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日")));

        addFragmentList(type);
    }

    /**
     * 设置Fragment
     *
     */
    private void addFragmentList(int type) {
        // Each fragment is created once and reused, so onSuccess/onFailure always refresh these
        // same instances.
        if (mStatsFragment == null) {
            mStatsFragment = ClockinStatsFragment.newInstance();
        }

        if (mRankingFragment == null) {
            mRankingFragment = ClockinRankingFragment.newInstance();
        }

        // Any type other than 1 maps to position 0.
        int mPosition = type == 1 ? 1 : 0;
        mFragmentAdapter = new ClockinTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(),
                new String[]{"打卡统计", "打卡排行"});
        // Appends to the list field, so this method is meant to run once. A second call would add
        // both fragments again.
        mFragmentList.add(mStatsFragment);
        mFragmentList.add(mRankingFragment);
        mFragmentAdapter.setFragmentList(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views are set
        // afterwards in the loop.
        mTablayout.setupWithViewPager(mViewPager);
        // The tab is selected before custom views exist, so the loop below marks the chosen tab's
        // custom view as selected itself.
        mTablayout.getTabAt(mPosition).select();
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                View mTabView = mFragmentAdapter.getTabViewForDefault(i, i == mPosition);
                if (mPosition == i) {
                    mTabView.setSelected(true);
                }
                tab.setCustomView(mTabView);
            }
        }
        Utils.setTabLayoutWidth(mTablayout, 12, 12);
    }

    /**
     * Type 1 loads the ranking; any other value loads the statistics list.
     */
    public void loadStatsData(int type) {
        if (type == 1) {
            mPresenter.loadClockinRanking();
        } else {
            mPresenter.loadClockinStatsList();
        }
    }

    public void setDateInfo(int year, int month, int day) {
        if (mPresenter != null) {
            mPresenter.updateDateInfo(new ClockinDateInfoBean(year, month, day,false));
        }
    }

    public ClockinDateInfoBean getDateInfo() {
        return mPresenter != null ? mPresenter.getDateInfo() : null;
    }

    public ClockinReportDetailBean getClockinReportDetail() {
        return mPresenter != null ? mPresenter.getClockinReportDetail() : null;
    }

    @Override
    public void onSuccess(@Nullable ClockinStatsInfoResp t, @Nullable List<ClockinStatsInfoResp> list, Object... args) {
        // With no args or an unknown tag, neither fragment is updated.
        String mTag = null;
        if (args != null && args.length > 0) {
            mTag = TextTools.toString(args[0]);
        }
        if ("RANKING".equals(mTag)) {
            if (mRankingFragment != null) {
                mRankingFragment.onRefreshPage(mPresenter.getRankingResp(), null);
            }
        } else if ("STATS".equals(mTag)) {
            if (mStatsFragment != null) {
                mStatsFragment.onRefreshPage(getDateInfo(), mPresenter.getStatsInfoRespList(), null);
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem mHttpErrorItem, Object... args) {
        // A failure goes to the same fragment as a success would, with the error plus whatever
        // data the presenter still holds.
        String mTag = null;
        if (args != null && args.length > 0) {
            mTag = TextTools.toString(args[0]);
        }
        if ("RANKING".equals(mTag)) {
            if (mRankingFragment != null) {
                mRankingFragment.onRefreshPage(mPresenter.getRankingResp(), mHttpErrorItem);
            }
        } else if ("STATS".equals(mTag)) {
            if (mStatsFragment != null) {
                mStatsFragment.onRefreshPage(getDateInfo(), mPresenter.getStatsInfoRespList(), mHttpErrorItem);
            }
        }
    }

}
