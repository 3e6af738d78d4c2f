/*
 * Builds the home screen of a listening module: it reads a module id and a grade id from the
 * launching Intent, asks MoorListenPresenter for one home payload, and fills five sections from
 * it. initView binds views and click listeners. initData issues the request and runs again after
 * each grade switch. onRefreshView shows or hides each section, hands categories and listening
 * entries to two tab-and-pager pairs, and gives series and podcasts to two RecyclerViews that page
 * through their lists in fixed-size windows on each change click. onStart and onStop attach and
 * detach the floating widget, and onDestroy pauses the shared audio player and may record usage
 * time measured from the last initData.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.helper.GradeHelper;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.adapter.MoorListenHotPodcastAdapter;
import com.evrovo.yyb.main.englishlisten.adapter.MoorListenSeriesAdapter;
import com.evrovo.yyb.main.englishlisten.fragment.MoorListenClassifyFragment;
import com.evrovo.yyb.main.englishlisten.fragment.MoorListenMyListenFragment;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenClassifyInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenHomeInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenHotPodcastInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenListeningRecordInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenMorningListenInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenSeriesInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenWeeklyUpdateInfo;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity typed on MoorListenPresenter; mPresenter is created in initData only while it is still
 * null, and all click handling goes through the single onClick below.
 */
public class MoorListenMainActivity extends BaseActivity<MoorListenPresenter> {

    /**
     * 新建 Intent
     *
     * @param context 上下文
     * @return Intent
     */
    public static Intent newIntent(Context context, String moduleId) {
        // Delegates with an empty grade id; initView later resolves the GRADE_ID extra together
        // with MODULE_ID through MoorListenPresenter.getGradeId.
        return newIntent(context, moduleId, "");
    }

    /**
     * 新建 Intent
     *
     * @param context 上下文
     * @return Intent
     */
    public static Intent newIntent(Context context, String moduleId, String gradeId) {
        // Both extras pass through TextTools.toString before storing; initView reads them back
        // under the same MODULE_ID and GRADE_ID keys, so renaming a key here needs the same change
        // there.
        Intent intent = new Intent(context, MoorListenMainActivity.class);
        intent.putExtra("MODULE_ID", TextTools.toString(moduleId));
        intent.putExtra("GRADE_ID", TextTools.toString(gradeId));
        return intent;
    }

    private TextView mGradeTV;
    private ConstraintLayout mClassifyLayout;
    private TabLayout mClassifyTabLayout;
    private ViewPager mClassifyViewPager;
    private ConstraintLayout mMyListenLayout;
    private TabLayout mMyListenTabLayout;
    private ViewPager mMyListenViewPager;
    private ConstraintLayout mWeeklyUpdateLayout;
    private TextView mWeeklyUpdateNumTV;
    private ImageView mWeeklyUpdateIconIV;
    private TextView mWeeklyUpdateFreeTV;
    private TextView mWeeklyUpdateNameTV;
    private TextView mWeeklyUpdatePlayNumTV;
    private ImageView mWeeklyUpdatePlayIV;
    private TextView mWeeklyUpdatePlayNameTV;
    private ConstraintLayout mBoutiqueSeriesLayout;
    private ConstraintLayout mBoutiqueSeriesChangeLayout;
    private RecyclerView mBoutiqueSeriesRV;
    private ConstraintLayout mHotPodcastLayout;
    private ConstraintLayout mHotPodcastChangeLayout;
    private RecyclerView mHotPodcastRV;

    /**
     * Module id from the Intent; it is passed into every child fragment and launched screen, and
     * onDestroy compares it to decide whether usage time is recorded.
     */
    private String mModuleId;
    /**
     * Current grade id; the grade-switch callback in onClick replaces it before initData reloads
     * the page for the new grade.
     */
    private String mGradeId;
    /**
     * A new adapter and fragment list are built on every refresh; the custom tab views read their
     * titles from the adapter by position.
     */
    private BaseTabFragmentAdapter mClassifyFragmentAdapter;
    private BaseTabFragmentAdapter mMyListenFragmentAdapter;
    private List<Fragment> mMyListenFragmentList;
    private List<Fragment> mClassifyFragmentList;

    /**
     * Weekly item from the latest successful load; when it is null the section is hidden and the
     * play clicks fall back to an empty id and title.
     */
    private MoorListenWeeklyUpdateInfo mWeeklyUpdateInfo;
    /**
     * Chapter cache for the weekly item; each refresh clears it and the first successful
     * loadChapterInfoList fills it, so later play clicks skip the request.
     */
    private List<MoorListenChapterInfo> mWeeklyUpdateChapterInfoList;

    private List<MoorListenSeriesInfo> mSeriesInfoList;
    private MoorListenSeriesAdapter mBoutiqueSeriesAdapter;
    /**
     * Index of the next series to show; it is -1 until data arrives, reset to 0 on each refresh,
     * advanced by two per page, and wrapped to 0 when it runs past the list end.
     */
    private int mLastShowSeriesPos = -1;

    private List<MoorListenHotPodcastInfo> mHotPodcastInfoList;
    private MoorListenHotPodcastAdapter mHotPodcastAdapter;
    /**
     * Index of the next podcast to show; it follows the same rules as the series position but
     * advances by three per page.
     */
    private int mLastShowHotPodcastPos = -1;

    @Override
    protected void initView() {
        // The extras are read first, since the grade id decides the title, the textbook label and
        // the grade name set below.
        mModuleId = getIntent().getStringExtra("MODULE_ID");
        mGradeId = MoorListenPresenter.getGradeId(mModuleId, getIntent().getStringExtra("GRADE_ID"));
        // Picks between the two title and label texts in the header; the check is made once here
        // and is not repeated after a grade switch.
        boolean isJuniorSchool = GradeHelper.isMiddleSchool(mGradeId);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.grade_layout).setOnClickListener(this);
        mGradeTV = findViewById(R.id.grade_tv);
        TextViewUtils.setText(mGradeTV, MoorListenPresenter.getGradeName(mGradeId));
        TextViewUtils.setText((TextView) findViewById(R.id.title_tv),
                isJuniorSchool ? "磨耳精听" : "乐听一刻");

        TextView newTextbookTV = findViewById(R.id.new_textbook_tv);
        newTextbookTV.setOnClickListener(this);
        newTextbookTV.setText(isJuniorSchool ? "新教材" : "新课标");

        mClassifyLayout = findViewById(R.id.classify_layout);
        findViewById(R.id.classify_more_layout).setOnClickListener(this);
        mClassifyTabLayout = findViewById(R.id.classify_tab_layout);
        mClassifyViewPager = findViewById(R.id.classify_view_pager);

        mMyListenLayout = findViewById(R.id.my_listen_layout);
        findViewById(R.id.my_listen_all_layout).setOnClickListener(this);
        mMyListenTabLayout = findViewById(R.id.my_listen_tab_layout);
        mMyListenViewPager = findViewById(R.id.my_listen_view_pager);

        // The whole card, the play icon and the play name each use this activity as click
        // listener, and onClick tells them apart by view id.
        mWeeklyUpdateLayout = findViewById(R.id.weekly_update_layout);
        mWeeklyUpdateLayout.setOnClickListener(this);
        mWeeklyUpdateNumTV = findViewById(R.id.weekly_update_num_tv);
        mWeeklyUpdateIconIV = findViewById(R.id.weekly_update_icon_iv);
        mWeeklyUpdateFreeTV = findViewById(R.id.weekly_update_free_tv);
        mWeeklyUpdateNameTV = findViewById(R.id.weekly_update_name_tv);
        mWeeklyUpdatePlayNumTV = findViewById(R.id.weekly_update_play_num_tv);
        mWeeklyUpdatePlayIV = findViewById(R.id.weekly_update_play_iv);
        mWeeklyUpdatePlayIV.setOnClickListener(this);
        mWeeklyUpdatePlayNameTV = findViewById(R.id.weekly_update_play_name_tv);
        mWeeklyUpdatePlayNameTV.setOnClickListener(this);

        mBoutiqueSeriesLayout = findViewById(R.id.boutique_series_layout);
        mBoutiqueSeriesChangeLayout = findViewById(R.id.boutique_series_change_layout);
        mBoutiqueSeriesChangeLayout.setOnClickListener(this);
        mBoutiqueSeriesRV = findViewById(R.id.boutique_series_rv);
        // Two columns, matching the two series that onRefreshSeriesView puts on each page.
        mBoutiqueSeriesRV.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        mHotPodcastLayout = findViewById(R.id.hot_blog_layout);
        mHotPodcastChangeLayout = findViewById(R.id.hot_blog_change_layout);
        mHotPodcastChangeLayout.setOnClickListener(this);
        mHotPodcastRV = findViewById(R.id.hot_blog_rv);
        // Single column for the up to three podcasts shown per page.
        mHotPodcastRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moor_listen_main;
    }

    @Override
    protected void initData() {
        // Creates the presenter only once, so running initData again after a grade switch reuses
        // it.
        if (mPresenter == null) {
            mPresenter = new MoorListenPresenter(this);
        }
        // Clears listeners left on the shared AudioPlayerMgr instance before the home data is
        // requested.
        AudioPlayerMgr.getInstance().clearOnPlayerListener();
        // Both outcomes lead to onRefreshView: success passes the single home object with a null
        // error, and failure passes null data with the error.
        mPresenter.loadMoorListenHomeInfo(mGradeId, new BaseHttpViewListener<MoorListenHomeInfo>() {
            @Override
            public void setSuccess(MoorListenHomeInfo moorListenHomeInfo, List<MoorListenHomeInfo> list, int totalPages, Object... args) {
                onRefreshView(moorListenHomeInfo, null);
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                onRefreshView(null, item);
            }
        });
        // Marks the start of the usage-time span read in onDestroy; because a grade switch calls
        // initData again, the span restarts at each switch.
        mStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * When data is missing, only a toast is shown (the error message, or the no-data text when
     * there is no error item) and the method returns, so the sections shown before stay unchanged.
     * Otherwise each section is decided on its own: it becomes visible and is refilled when its
     * data is present, and is set GONE when it is not.
     */
    private void onRefreshView(MoorListenHomeInfo moorListenHomeInfo, HttpErrorItem item) {
        if (moorListenHomeInfo == null) {
            if (item != null) {
                showToast(item.getMsg());
            } else {
                showToast("暂无数据");
            }
            return;
        }
        // A non-empty category list shows the classification tabs; an empty list hides the whole
        // block.
        if (!TextTools.isEmpty(moorListenHomeInfo.getCategory())) {
            ViewUtils.setVisibility(mClassifyLayout, View.VISIBLE);
            addClassifyFragments(moorListenHomeInfo.getCategory());
        } else {
            ViewUtils.setVisibility(mClassifyLayout, View.GONE);
        }

        // This section is hidden when there is neither morning listening nor a listening record.
        if (moorListenHomeInfo.getDailyMorningListen() != null || moorListenHomeInfo.getUserRecord() != null) {
            ViewUtils.setVisibility(mMyListenLayout, View.VISIBLE);
            // Either info may be null here; the method builds a tab only for each one that is
            // present.
            addMyListenFragment(moorListenHomeInfo.getDailyMorningListen(), moorListenHomeInfo.getUserRecord());
        } else {
            ViewUtils.setVisibility(mMyListenLayout, View.GONE);
        }

        mWeeklyUpdateInfo = moorListenHomeInfo.getUpdatedWeekly();
        // Reset so that the first play click after a refresh loads the chapter list for the new
        // weekly item instead of reusing the previous one.
        mWeeklyUpdateChapterInfoList = null;
        if (mWeeklyUpdateInfo != null) {
            ViewUtils.setVisibility(mWeeklyUpdateLayout, View.VISIBLE);
            // The period number is inserted through %d into the issue label.
            TextViewUtils.setText(mWeeklyUpdateNumTV, String.format("第%d期", mWeeklyUpdateInfo.getPeriodNum()));
            if (!TextUtils.isEmpty(mWeeklyUpdateInfo.getImage())) {
                Glide.with(getApplicationContext()).load(Common.getOssUrl(mWeeklyUpdateInfo.getImage())).into(mWeeklyUpdateIconIV);
            }
            TextViewUtils.setText(mWeeklyUpdateNameTV, mWeeklyUpdateInfo.getTitle());
            // The free marker shows only when getIsFree equals the string "1"; any other value,
            // null included, hides it.
            ViewUtils.setVisibility(mWeeklyUpdateFreeTV, "1".equals(mWeeklyUpdateInfo.getIsFree()) ? View.VISIBLE : View.GONE);
            // TimeUtils.parseNum formats the play count, and the play suffix text is appended to
            // it.
            TextViewUtils.setText(mWeeklyUpdatePlayNumTV, TimeUtils.parseNum(mWeeklyUpdateInfo.getPlayNum(), true) + "播放");
            // The play row appears only when the weekly item carries a top sub-chapter; onClick
            // passes that sub-chapter's id as the starting chapter.
            MoorListenChapterInfo topSubChapterInfo = mWeeklyUpdateInfo.getTopSubVO();
            if (topSubChapterInfo != null) {
                ViewUtils.setVisibility(findViewById(R.id.weekly_update_play_layout), View.VISIBLE);
                TextViewUtils.setText(mWeeklyUpdatePlayNameTV, topSubChapterInfo.getTitle());
            } else {
                ViewUtils.setVisibility(findViewById(R.id.weekly_update_play_layout), View.GONE);
            }
        } else {
            ViewUtils.setVisibility(mWeeklyUpdateLayout, View.GONE);
        }

        mSeriesInfoList = moorListenHomeInfo.getSeries();
        if (!TextTools.isEmpty(mSeriesInfoList)) {
            ViewUtils.setVisibility(mBoutiqueSeriesLayout, View.VISIBLE);
            // The change button shows only when more than one page of two exists; for example, 3
            // series show it and 2 hide it.
            ViewUtils.setVisibility(mBoutiqueSeriesChangeLayout, mSeriesInfoList.size() > 2 ? View.VISIBLE : View.GONE);
            // Paging restarts at the first series for fresh data.
            mLastShowSeriesPos = 0;
            onRefreshSeriesView();
        } else {
            ViewUtils.setVisibility(mBoutiqueSeriesLayout, View.GONE);
        }

        mHotPodcastInfoList = moorListenHomeInfo.getHotTop();
        if (!TextTools.isEmpty(mHotPodcastInfoList)) {
            ViewUtils.setVisibility(mHotPodcastLayout, View.VISIBLE);
            // Same rule with pages of three: 4 podcasts show the change button and 3 hide it.
            ViewUtils.setVisibility(mHotPodcastChangeLayout, mHotPodcastInfoList.size() > 3 ? View.VISIBLE : View.GONE);
            mLastShowHotPodcastPos = 0;
            onRefreshHotBlogView();
        } else {
            ViewUtils.setVisibility(mHotPodcastLayout, View.GONE);
        }
    }

    /**
     * Rebuilds the classification pager with one fragment and one tab title per non-null category;
     * null entries drop out, so tab positions match positions in the fragment list rather than in
     * the input.
     */
    private void addClassifyFragments(List<MoorListenClassifyInfo> moorListenClassifyInfoList) {
        if (TextTools.isEmpty(moorListenClassifyInfoList)) {
            return;
        }

        mClassifyFragmentList = new ArrayList<>();
        List<String> listTitleList = new ArrayList<>();
        for (MoorListenClassifyInfo classifyInfo : moorListenClassifyInfoList) {
            if (classifyInfo == null) {
                continue;
            }
            mClassifyFragmentList.add(MoorListenClassifyFragment.newFragment(mModuleId, mGradeId, classifyInfo));
            listTitleList.add(classifyInfo.getName());
        }

        // The titles array given to this adapter is what getTabViewByClassify reads back through
        // getPageTitle.
        mClassifyFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(listTitleList));
        mClassifyFragmentAdapter.setsFragments(mClassifyFragmentList);
        mClassifyViewPager.setAdapter(mClassifyFragmentAdapter);
        // Starts on the first tab, so the selection check in the loop below marks tab 0.
        mClassifyViewPager.setCurrentItem(0);
        // Listeners are cleared before setupWithViewPager, so the pager-sync listener that setup
        // adds survives while the custom listener from a previous refresh does not pile up.
        mClassifyTabLayout.clearOnTabSelectedListeners();
        // Passing false means later adapter changes do not regenerate the tabs on their own.
        mClassifyTabLayout.setupWithViewPager(mClassifyViewPager, false);
        //循环判断当前项是否选中，设置对应的字体颜色
        for (int i = 0; i < mClassifyTabLayout.getTabCount(); i++) {
            //获取对应位置Tab
            TabLayout.Tab mTab = mClassifyTabLayout.getTabAt(i);
            //判断是否为空，不为空进行处理
            if (mTab != null) {
                //设置适配器中的自定义View
                mTab.setCustomView(getTabViewByClassify(null, i, i == mClassifyViewPager.getCurrentItem()));
            }
        }
        // Restyles the existing custom view in place when the selection changes, rather than
        // inflating a new one.
        mClassifyTabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        //获取选中的Tab
                        if (tab.getCustomView() != null && mClassifyFragmentAdapter != null) {
                            //设置对应位置的字体样式
                            getTabViewByClassify(tab.getCustomView(), tab.getPosition(), true);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        //设置对应位置的字体样式
                        if (tab.getCustomView() != null && mClassifyFragmentAdapter != null) {
                            getTabViewByClassify(tab.getCustomView(), tab.getPosition(), false);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
    }

    /**
     * Builds up to two tabs: the morning-listening tab comes first when present, then the
     * listening-record tab. Each fragment receives only one of the two infos and null for the
     * other. With only a record, the record tab sits at position 0.
     */
    private void addMyListenFragment(MoorListenMorningListenInfo morningListenInfo, MoorListenListeningRecordInfo listeningRecordInfo) {
        if (morningListenInfo == null && listeningRecordInfo == null) {
            return;
        }
        mMyListenFragmentList = new ArrayList<>();
        List<String> listTitleList = new ArrayList<>();
        if (morningListenInfo != null) {
            mMyListenFragmentList.add(MoorListenMyListenFragment.newFragment(mModuleId, morningListenInfo, null));
            listTitleList.add("每日晨听");
        }
        if (listeningRecordInfo != null) {
            mMyListenFragmentList.add(MoorListenMyListenFragment.newFragment(mModuleId, null, listeningRecordInfo));
            listTitleList.add("我的收听");
        }

        // As with the classify pager, a new adapter per refresh supplies the titles read by
        // getTabViewByMyListen.
        mMyListenFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(listTitleList));
        mMyListenFragmentAdapter.setsFragments(mMyListenFragmentList);
        mMyListenViewPager.setAdapter(mMyListenFragmentAdapter);
        mMyListenViewPager.setCurrentItem(0);
        // Same order as in addClassifyFragments: custom listeners are cleared first, then setup
        // adds its own pager listener.
        mMyListenTabLayout.clearOnTabSelectedListeners();
        mMyListenTabLayout.setupWithViewPager(mMyListenViewPager, false);
        //循环判断当前项是否选中，设置对应的字体颜色
        for (int i = 0; i < mMyListenTabLayout.getTabCount(); i++) {
            //获取对应位置Tab
            TabLayout.Tab mTab = mMyListenTabLayout.getTabAt(i);
            //判断是否为空，不为空进行处理
            if (mTab != null) {
                //设置适配器中的自定义View
                mTab.setCustomView(getTabViewByMyListen(null, i, i == mMyListenViewPager.getCurrentItem()));
            }
        }
        // Only the selection styling changes here; setupWithViewPager provides the sync between
        // tabs and pages.
        mMyListenTabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        //获取选中的Tab
                        if (tab.getCustomView() != null && mMyListenFragmentAdapter != null) {
                            //设置对应位置的字体样式
                            getTabViewByMyListen(tab.getCustomView(), tab.getPosition(), true);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        //设置对应位置的字体样式
                        if (tab.getCustomView() != null && mMyListenFragmentAdapter != null) {
                            getTabViewByMyListen(tab.getCustomView(), tab.getPosition(), false);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
    }

    /**
     * Builds the next page of up to two series. With two or fewer, every series is shown and the
     * position is untouched. Otherwise two items are taken starting at mLastShowSeriesPos,
     * wrapping to 0 before any read that would pass the end. For example, with five series the
     * pages are 0,1, then 2,3, then 4,0, leaving the position at 1.
     */
    private void onRefreshSeriesView() {
        if (TextTools.isEmpty(mSeriesInfoList)) {
            return;
        }
        if (mBoutiqueSeriesRV == null) {
            return;
        }
        List<MoorListenSeriesInfo> listData = new ArrayList<>();
        if (mSeriesInfoList.size() <= 2) {
            listData.addAll(mSeriesInfoList);
        } else {
            for (int i = 0; i < 2; i++) {
                // Checked before each read, so one page can span the end and the start of the
                // list.
                if (mLastShowSeriesPos < 0 || mLastShowSeriesPos >= mSeriesInfoList.size()) {
                    mLastShowSeriesPos = 0;
                }
                listData.add(mSeriesInfoList.get(mLastShowSeriesPos));
                mLastShowSeriesPos++;
            }
        }
        // The adapter and its click listener are created once; later calls only swap the list
        // data.
        if (mBoutiqueSeriesAdapter == null) {
            mBoutiqueSeriesAdapter = new MoorListenSeriesAdapter(getApplicationContext(), listData);
            mBoutiqueSeriesAdapter.setOnItemClickListener((v, position) -> {
                // The item is looked up through the adapter, so it matches the page currently
                // shown rather than the full list.
                MoorListenSeriesInfo seriesInfo = mBoutiqueSeriesAdapter.getItem(position);
                if (seriesInfo == null) {
                    return;
                }
                // Opens the series screen with the chosen series' id and title.
                startActivity(MoorListenSeriesActivity.newIntent(this, mModuleId, seriesInfo.getId(), seriesInfo.getTitle()));
            });
            mBoutiqueSeriesRV.setAdapter(mBoutiqueSeriesAdapter);
        } else {
            mBoutiqueSeriesAdapter.setListData(listData);
        }
    }

    /**
     * Same paging as onRefreshSeriesView with pages of three. For example, with four podcasts the
     * first page is 0,1,2 and the next is 3,0,1, leaving the position at 2.
     */
    private void onRefreshHotBlogView() {
        if (TextTools.isEmpty(mHotPodcastInfoList)) {
            return;
        }
        if (mHotPodcastRV == null) {
            return;
        }
        List<MoorListenHotPodcastInfo> listData = new ArrayList<>();
        if (mHotPodcastInfoList.size() <= 3) {
            listData.addAll(mHotPodcastInfoList);
        } else {
            for (int i = 0; i < 3; i++) {
                if (mLastShowHotPodcastPos < 0 || mLastShowHotPodcastPos >= mHotPodcastInfoList.size()) {
                    mLastShowHotPodcastPos = 0;
                }
                listData.add(mHotPodcastInfoList.get(mLastShowHotPodcastPos));
                mLastShowHotPodcastPos++;
            }
        }
        if (mHotPodcastAdapter == null) {
            mHotPodcastAdapter = new MoorListenHotPodcastAdapter(getApplicationContext(), listData);
            mHotPodcastAdapter.setOnItemClickListener((v, position) -> {
                MoorListenHotPodcastInfo podcastInfo = mHotPodcastAdapter.getItem(position);
                if (podcastInfo == null) {
                    return;
                }
                // A podcast opens the play-list screen, the same target the weekly card uses.
                startActivity(MoorListenPlayListActivity.newIntent(this, mModuleId, podcastInfo.getId(), podcastInfo.getTitle()));
            });
            mHotPodcastRV.setAdapter(mHotPodcastAdapter);
        } else {
            mHotPodcastAdapter.setListData(listData);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the branches below dispatch on view id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.grade_layout) {
            // The grade picker receives the current grade and the grade TextView; its callback
            // stores the new id and reloads the whole page through initData.
            MoorListenPresenter.onSwitchGrade(this, mModuleId, mGradeTV, mGradeId, (gradeId, gradeName) -> {
                mGradeId = gradeId;
                initData();
            });
        } else if (id == R.id.classify_more_layout) {
            startActivity(MoorListenAllClassifyActivity.newIntent(this, mModuleId, mGradeId));
        } else if (id == R.id.my_listen_all_layout) {
            startActivity(MoorListenMorningListeningActivity.newIntent(this, mModuleId, mGradeId));
        } else if (id == R.id.weekly_update_layout) {
            // The card opens the play-list screen only once home data has set the weekly item.
            if (mWeeklyUpdateInfo != null) {
                startActivity(MoorListenPlayListActivity.newIntent(this, mModuleId, mWeeklyUpdateInfo.getId(), mWeeklyUpdateInfo.getTitle()));
            }
        } else if (id == R.id.weekly_update_play_iv || id == R.id.weekly_update_play_name_tv) {
            // A cached chapter list opens the chapter details at once; the last argument is the
            // top sub-chapter id, or empty when there is none.
            if (!TextTools.isEmpty(mWeeklyUpdateChapterInfoList)) {
                startActivity(MoorListenChapterDetailsActivity.newIntent(this, mModuleId, mWeeklyUpdateInfo != null ? mWeeklyUpdateInfo.getId() : "", mWeeklyUpdateInfo != null ? mWeeklyUpdateInfo.getTitle() : "", mWeeklyUpdateChapterInfoList, mWeeklyUpdateInfo != null && mWeeklyUpdateInfo.getTopSubVO() != null ? mWeeklyUpdateInfo.getTopSubVO().getId() : ""));
            } else {
                // On the first click after a refresh, the chapter list is fetched for the weekly
                // id (empty when there is no weekly item) and stored for later clicks.
                mPresenter.loadChapterInfoList(mWeeklyUpdateInfo != null ? mWeeklyUpdateInfo.getId() : "", new BaseHttpViewListener<MoorListenChapterInfo>() {
                    @Override
                    public void setSuccess(MoorListenChapterInfo chapterInfo, List<MoorListenChapterInfo> list, int totalPages, Object... args) {
                        // The list is cached and the details screen is started right after the
                        // toast, even when the list is empty.
                        mWeeklyUpdateChapterInfoList = list;
                        if (TextTools.isEmpty(mWeeklyUpdateChapterInfoList)) {
                            showToast("未查询到相关数据, 请稍后重试");
                        }
                        startActivity(MoorListenChapterDetailsActivity.newIntent(MoorListenMainActivity.this, mModuleId, mWeeklyUpdateInfo != null ? mWeeklyUpdateInfo.getId() : "", mWeeklyUpdateInfo != null ? mWeeklyUpdateInfo.getTitle() : "", mWeeklyUpdateChapterInfoList, mWeeklyUpdateInfo != null && mWeeklyUpdateInfo.getTopSubVO() != null ? mWeeklyUpdateInfo.getTopSubVO().getId() : ""));
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... args) {
                        // When the error item is missing, the unknown-error text is shown instead
                        // of a message.
                        showToast(item != null ? item.getMsg() : "未知错误");
                    }
                });
            }
        } else if (id == R.id.boutique_series_change_layout) {
            // The change buttons advance the page from the stored position.
            onRefreshSeriesView();
        } else if (id == R.id.hot_blog_change_layout) {
            onRefreshHotBlogView();
        }
    }

    /**
     * 获取Tab显示的内容
     */
    public View getTabViewByClassify(View view, int position, boolean isSelect) {
        //自定义我的Tab的View
        if (view == null) {
            // A view is inflated only during the initial tab setup; the listener calls pass the
            // tab's existing custom view so it can be restyled.
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_moor_listen_classify, null);
        }
        TextView tv = view.findViewById(R.id.name_tv);
        // The title comes from mClassifyFragmentAdapter, so this must run after
        // addClassifyFragments has created that adapter.
        tv.setText(mClassifyFragmentAdapter.getPageTitle(position));
        // Selected tabs use size 16 and the others 15; bold stays on for both, and the marker
        // image becomes INVISIBLE rather than GONE, so it keeps its space.
        TextViewUtils.setTextSize(tv, isSelect ? 16.0F : 15.0F);
        tv.getPaint().setFakeBoldText(true);
        ViewUtils.setVisibility(view.findViewById(R.id.mark_iv), isSelect ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * Position 0 uses the left layout and any other position the middle one; the background image
     * and name inside the chosen layout are then styled.
     */
    public View getTabViewByMyListen(View view, int position, boolean isSelect) {
        if (view == null) {
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_moor_listen_my_listen, null);
        }
        ImageView bgIV;
        TextView nameTV;
        if (position == 0) {
            bgIV = view.findViewById(R.id.left_bg_iv);
            nameTV = view.findViewById(R.id.left_name_tv);
            ViewUtils.setVisibility(view.findViewById(R.id.left_layout), View.VISIBLE);
            ViewUtils.setVisibility(view.findViewById(R.id.middle_layout), View.GONE);
        } else {
            ViewUtils.setVisibility(view.findViewById(R.id.left_layout), View.GONE);
            ViewUtils.setVisibility(view.findViewById(R.id.middle_layout), View.VISIBLE);
            bgIV = view.findViewById(R.id.middle_bg_iv);
            nameTV = view.findViewById(R.id.middle_name_tv);
        }

        // The title depends on mMyListenFragmentAdapter, which addMyListenFragment creates.
        nameTV.setText(mMyListenFragmentAdapter.getPageTitle(position));
        // Here bold marks the selection, unlike the classify tabs where it is always on; an
        // unselected background image is INVISIBLE, so it keeps its space.
        nameTV.getPaint().setFakeBoldText(isSelect);
        ViewUtils.setVisibility(bgIV, isSelect ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating widget is attached only while the activity is started and is detached again
        // in onStop.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the shared player on exit; any Throwable it raises is caught and ignored, so the
        // statistics below still run.
        try {
            AudioPlayerMgr.getInstance().pause();
        } catch (Throwable e) {

        }
        //乐听一刻使用时长统计
        if ("377".equals(mModuleId)) {
            // Usage time is recorded only for the module whose id equals the literal checked
            // above, using the start time from the last initData, which is then zeroed.
            StatsMgr.addUseTimeEvent("english", "1", "0", "乐听一刻", "10103", "乐听一刻", "", "", "", "", mStartTime);
            mStartTime = 0L;
        }
    }

    /**
     * Start of the usage span in milliseconds from TimeUtils.currentTimeMillis; it is set to 0
     * once the statistics event has been sent.
     */
    private long mStartTime;
}
