/*
 * Builds the fun-dubbing home screen from one classify request and routes its buttons to other
 * dubbing screens. initView looks up the views, sets up two 2-column grids and links the series
 * tab bar with its pager. initData reads the intent extras, creates the presenter and requests
 * classify data. The presenter answers through onSuccess or onFailure, tagged "D_CLASSIFY".
 * onRefreshClassifyView then fills the single and cooperative grids from the "up" entries, and
 * addSeriesFragments builds one tab and fragment per "down" entry. mModuleId and mEntrance, set in
 * initData, are forwarded by the click handlers, which also read mFragmentList and
 * mSeriesClassifyInfoList as filled by addSeriesFragments.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingResAdapter;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingSeriesFragment;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingClassifyResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingListInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingSeriesClassifyInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingSeriesInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.evrovo.yyb.dubbing.MyDubbingListActivity;
import com.evrovo.yyb.dubbing.NewDubbingRankingActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣味配音首页
 */
public class DubbingMainActivity extends BaseActivity<DubbingPresenter> implements DubbingView<DubbingViewBean>, View.OnClickListener {

    private ConstraintLayout mTitleInfoLayout;

    /**
     * Grids for single-person and cooperative dubbing; both are given fresh adapters each time
     * onRefreshClassifyView gets a non-null response.
     */
    private MRecyclerView mSingleRecyclerView, mCooperateRecyclerView;
    /**
     * Replaced on each refresh; the item-click lambdas read these fields when clicked, so they use
     * the current adapter's items.
     */
    private DubbingResAdapter mSingleAdapter, mCooperateAdapter;
    private TabLayout mSeriesTabLayout;
    private ViewPager mSeriesViewPager;
    private BaseTabFragmentAdapter mSeriesFragmentAdapter;
    private List<DubbingSeriesClassifyInfo> mSeriesClassifyInfoList;//系列课程分类信息
    /**
     * One DubbingSeriesFragment per entry of mSeriesClassifyInfoList, in the same order as the
     * tabs; onClick indexes it by the pager's current item.
     */
    private List<Fragment> mFragmentList;

    /**
     * Both values come from the launching intent in initData; mModuleId goes to the detail screen
     * and mEntrance to most screens opened from here.
     */
    private String mModuleId;
    private String mEntrance;

    /**
     * The extra keys "moduleId" and "entrance" must match the ones initData reads back.
     */
    public static Intent newIntent(Context context, String moduleId, String entrance) {
        Intent intent = new Intent(context, DubbingMainActivity.class);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("entrance", entrance);
        return intent;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_textview)).setText("趣味配音");
        setStatusFontColorDark(true);

        mTitleInfoLayout = findViewById(R.id.title_info_layout);

        findViewById(R.id.dubbing_video_btn).setOnClickListener(this);
        findViewById(R.id.cooperation_dubbing_btn).setOnClickListener(this);
        findViewById(R.id.leaderboard_btn).setOnClickListener(this);
        findViewById(R.id.my_dubbing_btn).setOnClickListener(this);
        // The VIP button is only made visible and clickable here; otherwise it keeps whatever
        // visibility the layout gives it.
        if (DubbingPresenter.isShowVipAd()) {
            View vipAdBtn = findViewById(R.id.vip_ad_btn);
            vipAdBtn.setVisibility(View.VISIBLE);
            vipAdBtn.setOnClickListener(this);
        }

        {
            findViewById(R.id.single_dubbing_more_textview).setOnClickListener(this);
            mSingleRecyclerView = findViewById(R.id.single_dubbing_recyclerview);
            // Two columns, vertical; turning off nested scrolling stops the grid from taking part
            // in nested scrolling with its parent.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
            mSingleRecyclerView.setLayoutManager(gridLayoutManager);
            mSingleRecyclerView.setNestedScrollingEnabled(false);
        }

        {
            findViewById(R.id.cooperate_dubbing_layout).setOnClickListener(this);
            mCooperateRecyclerView = findViewById(R.id.cooperate_dubbing_recyclerview);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
            mCooperateRecyclerView.setLayoutManager(gridLayoutManager);
            mCooperateRecyclerView.setNestedScrollingEnabled(false);
        }

        {
            findViewById(R.id.series_dubbing_more_textview).setOnClickListener(this);
            mSeriesTabLayout = findViewById(R.id.series_dubbing_tab_layout);

            mSeriesViewPager = findViewById(R.id.series_dubbing_view_pager);
            // Together with the tab listener below, this links both ways: swiping the pager moves
            // the tab selection, and tapping a tab moves the pager.
            mSeriesViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mSeriesTabLayout));

            mSeriesTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mSeriesViewPager));
        }
    }

    @Override
    protected void initData() {
        mModuleId = getIntent().getStringExtra("moduleId");
        mEntrance = getIntent().getStringExtra("entrance");
        // The presenter is created before the request; its reply arrives through onSuccess or
        // onFailure with "D_CLASSIFY" as the first argument.
        mPresenter = new DubbingPresenter(this);
        mPresenter.loadDubbingClassifyInfo();

        StatsMgr.enterDubbingMainEvent();
    }

    @Override
    public void onSuccess(DubbingViewBean data, List<DubbingViewBean> dataList, Object... args) {
        // The first extra argument is the command tag; with no arguments cmd is null and the
        // callback does nothing.
        String cmd = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("D_CLASSIFY".equals(cmd)) {//首页配音分类信息
            // A success with null data or no classify response reaches onRefreshClassifyView with
            // both arguments null, so it is handled like a failure.
            DubbingClassifyResp resp = data != null ? data.getClassifyResp() : null;
            onRefreshClassifyView(resp, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... args) {
        String cmd = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("D_CLASSIFY".equals(cmd)) {//首页配音分类信息
            onRefreshClassifyView(null, httpErrorItem);
        }
    }

    /**
     * 配音分类信息
     *
     * @param resp           配音分类信息
     * @param httpErrorItem
     */
    private void onRefreshClassifyView(DubbingClassifyResp resp, HttpErrorItem httpErrorItem) {
        // Covers both failure and empty success: the presenter shows error tips, and the grids and
        // series section are left as they were.
        if (resp == null) {
            mPresenter.showErrorTips(httpErrorItem);
            return;
        }

        // Raw lists, left null when no "up" entry of that type exists; the adapters below are
        // still created with them.
        List singleList = null, cooperateList = null;
        if (!TextTools.isEmpty(resp.getUp())) {
            for (DubbingListInfo dubbingListInfo : resp.getUp()) {
                if (dubbingListInfo != null && !TextUtils.isEmpty(dubbingListInfo.getTypeStr())) {
                    // Type is trimmed and compared case-insensitively: "0" means single, "1" means
                    // cooperative, and any other type is skipped. If two entries share a type, the
                    // later one's list and name win.
                    if ("0".equalsIgnoreCase(dubbingListInfo.getTypeStr().trim())) {//单人配音
                        singleList = dubbingListInfo.getObj();

                        if (!TextUtils.isEmpty(dubbingListInfo.getName())) {
                            ((TextView) findViewById(R.id.single_dubbing_textview)).setText(dubbingListInfo.getName());
                        }

                        // The more link is only ever shown here, never hidden, so a second refresh
                        // cannot hide it.
                        if (dubbingListInfo.isMore()) {
                            findViewById(R.id.single_dubbing_more_textview).setVisibility(View.VISIBLE);
                        }
                    } else if ("1".equalsIgnoreCase(dubbingListInfo.getTypeStr().trim())) {//合作配音
                        cooperateList = dubbingListInfo.getObj();

                        if (!TextUtils.isEmpty(dubbingListInfo.getName())) {
                            ((TextView) findViewById(R.id.cooperate_dubbing_textview)).setText(dubbingListInfo.getName());
                        }

                        if (dubbingListInfo.isMore()) {
                            findViewById(R.id.cooperate_dubbing_more_textview).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        mSingleAdapter = new DubbingResAdapter(getApplicationContext(), singleList);
        // Opens the detail screen with type 0 and the id of the item at the tapped position.
        mSingleAdapter.setOnItemClickListener((view, position) -> {
            startActivity(DubbingDetailActivity.newIntent(getApplicationContext(),
                    mModuleId, 0, mSingleAdapter.getItem(position).getId(), mEntrance));
        });
        mSingleRecyclerView.setAdapter(mSingleAdapter);

        mCooperateAdapter = new DubbingResAdapter(getApplicationContext(), cooperateList);
        // Same as the single grid, but with type 1 for cooperative dubbing.
        mCooperateAdapter.setOnItemClickListener((view, position) -> {
            startActivity(DubbingDetailActivity.newIntent(getApplicationContext(),
                    mModuleId, 1, mCooperateAdapter.getItem(position).getId(), mEntrance));
        });
        mCooperateRecyclerView.setAdapter(mCooperateAdapter);

        // The series section is built from the "down" part whatever the "up" entries held.
        addSeriesFragments(resp.getDown());
    }

    /**
     * 创建系列课程Tab及Fragment
     *
     * @param dubbingSeriesInfo
     */
    private void addSeriesFragments(DubbingSeriesInfo dubbingSeriesInfo) {
        // With no series data, no tabs or fragments are created; mFragmentList then stays null.
        if (dubbingSeriesInfo != null && !TextTools.isEmpty(dubbingSeriesInfo.getObj())) {
            if (!TextUtils.isEmpty(dubbingSeriesInfo.getName())) {
                ((TextView) findViewById(R.id.series_dubbing_textview)).setText(dubbingSeriesInfo.getName());
            }

            mSeriesClassifyInfoList = dubbingSeriesInfo.getObj();
            if (TextTools.isEmpty(mSeriesClassifyInfoList)) {
                return;
            }

            // Titles and fragments are added in one loop, so tab i, page i and classify entry i
            // match; three entries give three of each.
            List<String> titleList = new ArrayList<>();
            mFragmentList = new ArrayList<>();
            for (DubbingSeriesClassifyInfo dubbingSeriesClassifyInfo : mSeriesClassifyInfoList) {
                mFragmentList.add(DubbingSeriesFragment.newInstance(dubbingSeriesClassifyInfo.getValue(), mEntrance));
                titleList.add(dubbingSeriesClassifyInfo.getLabel());
            }
            mSeriesFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(),
                    TextTools.listToStringArray(titleList));
            mSeriesFragmentAdapter.setsFragments(mFragmentList);
            mSeriesViewPager.setAdapter(mSeriesFragmentAdapter);
            // Page 0 starts selected, so the more link's first visibility follows entry 0's isMore
            // flag.
            mSeriesViewPager.setCurrentItem(0);
            findViewById(R.id.series_dubbing_more_textview).setVisibility(mSeriesClassifyInfoList.get(0).isMore() ? View.VISIBLE : View.GONE);

            // Creates one tab per adapter page using the titles; false means the tabs are not
            // rebuilt when the adapter's data changes.
            mSeriesTabLayout.setupWithViewPager(mSeriesViewPager, false);
            // Each tab gets a custom view styled as selected only at the current item, index 0
            // here.
            for (int i = 0; i < mSeriesTabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = mSeriesTabLayout.getTabAt(i);
                if (tabAt != null) {
                    tabAt.setCustomView(mSeriesFragmentAdapter.getTabViewForFunDubbingMain(null, i, i == mSeriesViewPager.getCurrentItem()));
                }
            }
            // Keeps the custom tab views and the series more link in step with the selected tab.
            mSeriesTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    try {
                        if (tab.getCustomView() != null && mSeriesFragmentAdapter != null) {
                            mSeriesFragmentAdapter.getTabViewForFunDubbingMain(tab.getCustomView(), tab.getPosition(), true);
                        }

                        DubbingSeriesClassifyInfo classifyInfo = null;
                        // Bounds check so a tab position past the list leaves classifyInfo null
                        // and hides the more link.
                        if (!TextTools.isEmpty(mSeriesClassifyInfoList) && mSeriesClassifyInfoList.size() > tab.getPosition()) {
                            classifyInfo = mSeriesClassifyInfoList.get(tab.getPosition());
                        }

                        // Any exception while restyling or toggling is swallowed, so a bad tab
                        // only leaves the views as they were.
                        findViewById(R.id.series_dubbing_more_textview).setVisibility(classifyInfo != null && classifyInfo.isMore() ? View.VISIBLE : View.GONE);
                    } catch (Throwable e) {

                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && mSeriesFragmentAdapter != null) {
                        // Restyles the tab being left as not selected, so exactly one tab looks
                        // active.
                        mSeriesFragmentAdapter.getTabViewForFunDubbingMain(tab.getCustomView(), tab.getPosition(), false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_dubbing_main;
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch then routes by view id, and unknown ids
        // do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.dubbing_video_btn://配音素材
                startActivity(DubbingVideoActivity.newIntent(getApplicationContext(), 0, mEntrance));
                break;
            case R.id.cooperation_dubbing_btn://合作配音
                startActivity(DubbingWorksActivity.newIntent(getApplicationContext(), mEntrance));
                break;
            case R.id.leaderboard_btn://排行榜
                startActivity(NewDubbingRankingActivity.newIntent(getApplicationContext(), mEntrance));
                break;
            case R.id.vip_ad_btn://成为vip用户
                // Opens the membership screen with this page's fixed source string and the vip
                // type for "english".
                BroadcastUtils.openMemberActivity(this, "367", Utils.getVipType("english"));
                break;
            case R.id.my_dubbing_btn://我的配音
                // When no user is logged in, the uid, nickname and photo are passed as empty
                // strings.
                User user = GloableParams.getCurrUser();
                startActivity(MyDubbingListActivity.newIntent(getApplicationContext(),
                        user != null ? user.getUid() : "",
                        user != null ? user.getNickName() : "",
                        user != null ? user.getPhoto() : "",
                        mEntrance));
                break;
            case R.id.single_dubbing_more_textview://单人配音查看更多
                startActivity(DubbingVideoActivity.newIntent(getApplicationContext(), 0, mEntrance));
                break;
            case R.id.cooperate_dubbing_layout://合作配音查看更多
                startActivity(DubbingVideoActivity.newIntent(getApplicationContext(), 1, mEntrance));
                break;
            case R.id.series_dubbing_more_textview://系列课程查看更多
                try {
                    // Asks the current page's fragment to load more series data; if series data
                    // never came, mFragmentList is null and the thrown exception is swallowed, so
                    // the tap does nothing.
                    DubbingSeriesFragment fragment = (DubbingSeriesFragment) mFragmentList.get(mSeriesViewPager.getCurrentItem());
                    fragment.loadDubbingSeriesInfo();
                } catch (Throwable e) {

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the evaluation engine each time the screen returns to the front, with this
        // page's language and module tag.
        EvalEngineMgr.getInstance().onResume("english", "quweipeiyin", false);
    }
}
