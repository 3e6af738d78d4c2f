/*
 * Runs the English unit sync-study home screen, which shows its modules in two tabbed fragments:
 * synced lessons and special resources. initData reads the launch extras, creates the fragments
 * and calls loadData. On the very first launch a guide overlay appears, and its start button leads
 * into the same home flow. That flow loads the book's unit list, marks units free by index against
 * mFreeCount and picks the current unit. It then fetches that unit's modules, pushes them into
 * both fragments and finally loads study progress. mCurrUnitInfo, mUnitInfoList, mFreeCount,
 * mBookInfo and mBookRelationMap are shared by every callback. Switching book or unit resets part
 * of that state and reruns the flow.
 */
package com.evrovo.yyb.module.syncstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.home.UnitSyncStudyMainActivity;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.module.syncstudy.dialog.EnSyncStudySwitchUnitDialog;
import com.evrovo.yyb.module.syncstudy.fragment.EnSyncStudyEnSyncFragment;
import com.evrovo.yyb.module.syncstudy.fragment.EnSyncStudySpecialResFragment;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyGuideInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyHomeInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleProgressInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyUnitInfo;
import com.evrovo.yyb.module.syncstudy.presenter.EnSyncStudyPresenter;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 英语单元同步学主页
 */
public class EnSyncStudyMainActivity extends BaseActivity<EnSyncStudyPresenter> {

    /**
     * Assigned only when the guide is shown on this launch. When it stays null, loadData always
     * takes the home-info branch instead of the guide branch.
     */
    private ConstraintLayout mGuideLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * This and the guide-only views below are bound in initGuideView. They remain null on launches
     * where the guide is skipped.
     */
    private TextView mCurrUnitTV;
    private TextView mTargetContentTV;
    private ImageView mStudyReportIV;
    private ImageView mUnitMapIV;
    private ImageView mShareIV;
    private TextView mSwitchBookTV;
    private TextView mStartStudyTV;
    /**
     * Built once in addFragments with the same fragments as mFragmentList.
     */
    private BaseTabFragmentAdapter mFragmentAdapter;
    /**
     * Index 0 is the sync fragment and index 1 the special-resources fragment. This order matches
     * the tab titles and the icon choice in getTabView.
     */
    private List<Fragment> mFragmentList;
    /**
     * Unit list from the server, with free flags applied by index. It is null until the first
     * successful load, and onSwitchUnit and the unit map reuse it.
     */
    private List<EnSyncStudyUnitInfo> mUnitInfoList;

    private String mBookId;
    private String mBookName;
    private String mBookCover;
    private BookInfoItem mBookInfo;
    /**
     * Selected unit. It can start as a placeholder holding only an id and name, taken from the
     * intent or the guide reply. A list load later swaps it for the matching list entry.
     */
    private EnSyncStudyUnitInfo mCurrUnitInfo;
    /**
     * Number of leading units that are free. 0 means every unit is free, which onRefreshView sets
     * for VIP users.
     */
    private int mFreeCount;
    private MainPresenter mMainPresenter;
    /**
     * Maps a book id to its related book id. It is loaded once and reused while non-empty.
     */
    private Map<String, String> mBookRelationMap;
    private BookPresenter mBookPresenter;
    /**
     * Module name used in the share title. It is fetched on the first share tap and fetched again
     * on later taps while it is still empty.
     */
    private String mShareModuleName;
    /**
     * Start of the current usage-timing window. addStudyEvent reports the time since this value
     * and then resets it.
     */
    private long mStartTime;

    /**
     * The extras written here are read back under the same keys in initData. initData also
     * defaults free_count to 1 when it is missing.
     */
    public static Intent newIntent(Context context, String bookId, String bookName, String bookCover,
                                   String unitId, String unitName, int freeCount) {
        Intent intent = new Intent(context, EnSyncStudyMainActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_name", bookName);
        intent.putExtra("book_cover", bookCover);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("free_count", freeCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        // Only result code 1002 with a non-null "book" extra is handled. Choosing the same book id
        // does nothing. A different book replaces the book fields, copies the related id if the
        // map is loaded, clears the unit and reloads.
        mActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result != null && result.getData() != null) {
                        if (result.getResultCode() == 1002) {
                            BookInfoItem bookInfoItem = result.getData().getParcelableExtra("book");
                            if (bookInfoItem != null) {
                                String bookId = TextTools.toString(bookInfoItem.getId());
                                if (!bookId.equals(mBookId)) {
                                    mBookInfo = bookInfoItem;
                                    mBookId = mBookInfo.getId();
                                    mBookName = mBookInfo.getName();
                                    mBookCover = mBookInfo.getImage();
                                    if (mBookRelationMap != null) {
                                        mBookInfo.setRelationBookId(TextTools.toString(
                                                mBookRelationMap.get(mBookInfo.getId())));
                                    }
                                    // Clearing the unit makes the next unit-list load select the
                                    // first unit. In the loop, the null unit takes item 0, and
                                    // every later item is compared by id and matches only itself.
                                    mCurrUnitInfo = null;
                                    TextViewUtils.setText(mSwitchBookTV, mBookName);
                                    // loadTextbookInfo returns early here, because mBookInfo
                                    // already holds the chosen book.
                                    loadData();
                                }
                            }
                        }
                    }
                });
        // EventBus throws if this instance is already registered. The catch logs that instead of
        // letting onCreate fail.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_en_sync_study_main;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mStudyReportIV = findViewById(R.id.study_report_iv);
        mStudyReportIV.setOnClickListener(this);
        mUnitMapIV = findViewById(R.id.unit_map_iv);
        mUnitMapIV.setOnClickListener(this);
        mShareIV = findViewById(R.id.share_iv);
        mShareIV.setOnClickListener(this);

        // The flag is saved before the guide is shown, so the guide appears on one launch only.
        // Every later launch skips it.
        if (!Utils.getBooleanValue(getApplicationContext(), "SHOW_EN_SYNC_STUDY_GUIDE", false)) {
            Utils.putBooleanValue(getApplicationContext(), "SHOW_EN_SYNC_STUDY_GUIDE", true);
            initGuideView();
        }
    }

    /**
     * Binds the overlay's views and click handlers. The welcome text falls back to an empty
     * nickname when no user is signed in.
     */
    private void initGuideView() {
        mGuideLayout = findViewById(R.id.guide_layout);
        mGuideLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.guide_back_iv).setOnClickListener(this);
        TextView welcomeTV = findViewById(R.id.welcome_tv);
        TextViewUtils.setText(welcomeTV,
                String.format("%s同学，你好！\n欢迎跟随E宝的指引，开启教材课本同步学习之旅吧~",
                        GloableParams.getCurrUser() != null ? TextTools.toString(GloableParams.getCurrUser().getNickName()) : ""));
        mCurrUnitTV = findViewById(R.id.curr_unit_tv);
        mTargetContentTV = findViewById(R.id.target_content_tv);
        mSwitchBookTV = findViewById(R.id.switch_book_tv);
        mSwitchBookTV.setOnClickListener(this);
        mStartStudyTV = findViewById(R.id.start_study_tv);
        mStartStudyTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here, before addFragments and loadData need it.
        mPresenter = new EnSyncStudyPresenter(this);
        mBookId = getIntent().getStringExtra("book_id");
        mBookName = TextTools.toString(getIntent().getStringExtra("book_name"));
        TextViewUtils.setText(mSwitchBookTV, mBookName);
        mBookCover = getIntent().getStringExtra("book_cover");
        String unitId = getIntent().getStringExtra("unit_id");
        String unitName = TextTools.toString(getIntent().getStringExtra("unit_name"));
        TextViewUtils.setText(mCurrUnitTV, String.format("学到：%s", unitName));
        // With no extra, one unit is treated as free until the server reply in onRefreshView
        // corrects it.
        mFreeCount = getIntent().getIntExtra("free_count", 1);
        // A placeholder unit from the intent makes later list loads keep that unit selected rather
        // than the first one.
        if (!TextUtils.isEmpty(unitId)) {
            mCurrUnitInfo = new EnSyncStudyUnitInfo();
            mCurrUnitInfo.setId(unitId);
            mCurrUnitInfo.setName(unitName);
        }
        mStartTime = TimeUtils.currentTimeMillis();
        // Fragments must exist before loading, because onRefreshView and the progress update
        // return early when the list is empty.
        addFragments();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // While the guide is visible, only guide info is loaded. The home flow starts when
        // start_study_tv is clicked, either by the user or automatically by loadGuideInfo.
        if (mGuideLayout != null && mGuideLayout.getVisibility() == View.VISIBLE) {
            loadGuideInfo();
        } else {
            initHomeInfo();
        }
        // Book details and book relations load in parallel with the branch above. Each callback
        // patches whatever state has already arrived.
        loadTextbookInfo();
        loadClickReadBookIds();
    }

    /**
     * 加载课本信息
     */
    private void loadTextbookInfo() {
        // A book already known, for example one set from the switch-book result, is not fetched
        // again.
        if (mBookInfo != null) {
            return;
        }
        mPresenter.loadBookInfo(mBookId, new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable BookInfoItem bookInfoItem, @Nullable List<BookInfoItem> list
                    , int i, Object... objects) {
                // A reply whose id no longer equals mBookId is dropped. This keeps a late response
                // for an earlier book from overwriting the current one.
                if (bookInfoItem != null && TextTools.toString(mBookId).equals(bookInfoItem.getId())) {
                    mBookInfo = bookInfoItem;
                    mBookId = mBookInfo.getId();
                    mBookName = mBookInfo.getName();
                    mBookCover = mBookInfo.getImage();
                    TextViewUtils.setText(mSwitchBookTV, mBookName);
                    // Fills the related id only if it is still empty. This covers the case where
                    // the relation map arrived before the book details.
                    if (mBookRelationMap != null && TextUtils.isEmpty(mBookInfo.getRelationBookId())) {
                        mBookInfo.setRelationBookId(TextTools.toString(
                                mBookRelationMap.get(mBookInfo.getId())));
                    }
                    // The cover is passed only to the first sync fragment, and only when fragments
                    // exist and the cover is non-empty.
                    if (TextTools.isEmpty(mFragmentList) || TextUtils.isEmpty(mBookCover)) {
                        return;
                    }
                    for (Fragment fragment : mFragmentList) {
                        if (fragment instanceof EnSyncStudyEnSyncFragment) {
                            ((EnSyncStudyEnSyncFragment) fragment).onUpdateBookCoverView(mBookCover);
                            break;
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });
    }

    /**
     * 加载点读课本关联信息
     */
    private synchronized void loadClickReadBookIds() {
        // A map that is cached and non-empty stops refetching. A null or empty reply leaves it to
        // be requested again on the next loadData.
        if (mBookRelationMap != null && !mBookRelationMap.isEmpty()) {
            return;
        }
        if (mBookPresenter == null) {
            mBookPresenter = new BookPresenter(this);
        }
        mBookPresenter.getClickReadBookIds(new BaseHttpViewListener<Map<String, String>>() {
            @Override
            public void setSuccess(@Nullable Map<String, String> data, @Nullable List<Map<String, String>> list
                    , int i, Object... objects) {
                mBookRelationMap = data;
                // Covers the opposite order to the book callback: the map arrives after the book
                // details are already known.
                if (mBookRelationMap != null && mBookInfo != null && !TextUtils.isEmpty(mBookInfo.getId())) {
                    mBookInfo.setRelationBookId(TextTools.toString(mBookRelationMap.get(mBookInfo.getId())));
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });
    }

    /**
     * 加载引导信息
     */
    private void loadGuideInfo() {
        // The guide reply fills the overlay and seeds mCurrUnitInfo so the home flow later selects
        // that unit.
        mPresenter.loadEnSyncStudyGuideInfo(mBookId,
                new BaseHttpViewListener<EnSyncStudyGuideInfo>() {
                    @Override
                    public void setSuccess(@Nullable EnSyncStudyGuideInfo infoItem, @Nullable List<EnSyncStudyGuideInfo> list, int i, Object... objects) {
                        // With no guide data, the start button is clicked programmatically. That
                        // hides the guide and starts the home flow.
                        if (infoItem == null) {
                            if (mStartStudyTV != null) {
                                mStartStudyTV.performClick();
                            }
                            return;
                        }
                        String chapterName = "";
                        if (!TextUtils.isEmpty(infoItem.getChapterUnitName())) {
                            chapterName = TextTools.toString(infoItem.getChapterUnitName());
                            TextViewUtils.setText(mCurrUnitTV, String.format("学到：%s", chapterName));
                            ViewUtils.setVisibility(mCurrUnitTV, View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the label's space in the layout.
                            ViewUtils.setVisibility(mCurrUnitTV, View.INVISIBLE);
                        }
                        if (mTargetContentTV != null) {
                            mTargetContentTV.setText(infoItem.getProfile());
                        }
                        // The button text depends on whether the server returned a last-studied
                        // unit id.
                        TextViewUtils.setText(mStartStudyTV, !TextUtils.isEmpty(infoItem.getChapterUnitId()) ?
                                "继续学习" : "开始学习");
                        if (mCurrUnitInfo == null) {
                            mCurrUnitInfo = new EnSyncStudyUnitInfo();
                        }
                        // Id and name are only overwritten when the reply has them, so values from
                        // the intent survive an empty field.
                        if (!TextUtils.isEmpty(infoItem.getChapterUnitId())) {
                            mCurrUnitInfo.setId(infoItem.getChapterUnitId());
                        }
                        if (!TextUtils.isEmpty(chapterName)) {
                            mCurrUnitInfo.setName(chapterName);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        // On failure the guide is also skipped, so the home screen still loads.
                        if (mStartStudyTV != null) {
                            mStartStudyTV.performClick();
                        }
                    }
                });
    }

    /**
     * 获取Fragments
     */
    private void addFragments() {
        // The fragment order here must match the title array and the position check in getTabView.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(EnSyncStudyEnSyncFragment.newFragment());
        mFragmentList.add(EnSyncStudySpecialResFragment.newFragment());

        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),
                getApplicationContext(),
                new String[]{"英语同步", "专项资源"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Passing false means the tabs are not rebuilt automatically when the adapter changes.
        // That keeps the custom views set below from being replaced.
        mTabLayout.setupWithViewPager(mViewPager, false);
        // Custom views can be attached only after setupWithViewPager has created the tabs. The tab
        // at the current item starts with its selected icon.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(null, i,
                        i == mViewPager.getCurrentItem()));
            }
        }
        // Selection changes reuse each tab's existing custom view and only swap its icon.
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
     * 获取课本单元信息
     */
    private void initHomeInfo() {
        // Loads the units, applies free flags and resolves the current unit, then hands off to
        // loadHomeInfo. On error it still calls loadHomeInfo, which can fall back to the unit id
        // it already has.
        mPresenter.loadEnTextbookUnitInfo(mBookId,
                new BaseHttpViewListener<EnSyncStudyUnitInfo>() {
                    @Override
                    public void setSuccess(@Nullable EnSyncStudyUnitInfo unitInfo, @Nullable List<EnSyncStudyUnitInfo> list, int pageCount, Object... objects) {
                        mUnitInfoList = list;
                        // An empty list stops here without loading modules.
                        if (TextTools.isEmpty(mUnitInfoList)) {
                            return;
                        }
                        for (int i = 0; i < mUnitInfoList.size(); i++) {
                            EnSyncStudyUnitInfo unitInfoItem = mUnitInfoList.get(i);
                            // With mFreeCount 2, indices 0 and 1 are free and index 2 onward are
                            // not. With mFreeCount 0, every unit is free.
                            unitInfoItem.setFree(i < mFreeCount || mFreeCount == 0);
                            // A unit without an id takes the first item. Otherwise the entry with
                            // a matching id replaces the placeholder. If none matches, the
                            // placeholder stays selected.
                            if (mCurrUnitInfo == null ||
                                    TextUtils.isEmpty(mCurrUnitInfo.getId())) {
                                mCurrUnitInfo = unitInfoItem;
                            } else if (TextTools.toString(unitInfoItem.getId()).equals(mCurrUnitInfo.getId())) {
                                mCurrUnitInfo = unitInfoItem;
                            }
                        }
                        loadHomeInfo();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        loadHomeInfo();
                    }
                });
    }

    /**
     * 加载所有模块信息
     */
    private void loadHomeInfo() {
        // The VIP dialog opens when no unit is known or the unit is not free, but loading still
        // continues behind it.
        if (mCurrUnitInfo == null || !mCurrUnitInfo.isFree()) {
            EnSyncStudyPresenter.openVipDialog(this);
        }
        // A unit with an id goes straight to the module load. Otherwise the unit list is fetched
        // here, with the same selection rule, and failures are shown as toasts.
        if (mCurrUnitInfo != null && !TextUtils.isEmpty(mCurrUnitInfo.getId())) {
            loadUnitModuleInfo();
            return;
        }
        mPresenter.loadEnTextbookUnitInfo(mBookId,
                new BaseHttpViewListener<EnSyncStudyUnitInfo>() {
                    @Override
                    public void setSuccess(@Nullable EnSyncStudyUnitInfo unitInfo, @Nullable List<EnSyncStudyUnitInfo> list, int pageCount, Object... objects) {
                        mUnitInfoList = list;
                        if (TextTools.isEmpty(mUnitInfoList)) {
                            showToast("未获取到单元数据");
                            return;
                        }
                        for (int i = 0; i < mUnitInfoList.size(); i++) {
                            EnSyncStudyUnitInfo unitInfoItem = mUnitInfoList.get(i);
                            unitInfoItem.setFree(i < mFreeCount || mFreeCount == 0);
                            if (mCurrUnitInfo == null ||
                                    TextUtils.isEmpty(mCurrUnitInfo.getId())) {
                                mCurrUnitInfo = unitInfoItem;
                            } else if (TextTools.toString(unitInfoItem.getId()).equals(mCurrUnitInfo.getId())) {
                                mCurrUnitInfo = unitInfoItem;
                            }
                        }
                        loadUnitModuleInfo();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        showToast(httpErrorItem == null ||
                                TextUtils.isEmpty(httpErrorItem.getMsg()) ? "数据加载失败" : httpErrorItem.getMsg());
                    }
                });
    }

    /**
     * 加载单元对应的模块列表
     */
    private void loadUnitModuleInfo() {
        // An empty unit id is sent when no unit is selected.
        mPresenter.loadEnSyncStudyHomeInfo(mBookId, mCurrUnitInfo == null ? "" : mCurrUnitInfo.getId(),
                new BaseHttpViewListener<EnSyncStudyHomeInfo>() {
                    @Override
                    public void setSuccess(@Nullable EnSyncStudyHomeInfo homeInfo, @Nullable List<EnSyncStudyHomeInfo> list, int pageCount, Object... objects) {
                        onRefreshView(homeInfo, null);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        onRefreshView(null, httpErrorItem);
                    }
                });
    }

    // 刷新视图
    private void onRefreshView(EnSyncStudyHomeInfo homeInfo, HttpErrorItem httpErrorItem) {
        // With no home info, an error message or a generic toast is shown, and the fragments and
        // progress are left unchanged.
        if (homeInfo == null) {
            if (httpErrorItem != null) {
                showToast(TextUtils.isEmpty(httpErrorItem.getMsg()) ? "数据加载失败" : httpErrorItem.getMsg());
            } else {
                showToast("未获取到数据");
            }
            return;
        }
        // VIP users get 0, meaning all units are free. Otherwise the server's free count is used,
        // with 1 passed as the default.
        int freeCount = EnSyncStudyPresenter.isVip() ? 0 : TextTools.toInteger(homeInfo.getFreeCount(), 1);
        // Free flags are recomputed only on change. For example, if the count goes from 1 to 0
        // after a VIP purchase, every unit becomes free. The selected unit is synced separately
        // because it may be a placeholder object outside the list.
        if (freeCount != mFreeCount) {
            mFreeCount = freeCount;
            if (!TextTools.isEmpty(mUnitInfoList)) {
                for (int i = 0; i < mUnitInfoList.size(); i++) {
                    EnSyncStudyUnitInfo unitInfoItem = mUnitInfoList.get(i);
                    if (unitInfoItem == null) {
                        continue;
                    }
                    unitInfoItem.setFree(i < mFreeCount || mFreeCount == 0);
                    if (mCurrUnitInfo != null && !TextUtils.isEmpty(mCurrUnitInfo.getId()) &&
                            mCurrUnitInfo.getId().equals(unitInfoItem.getId())) {
                        mCurrUnitInfo.setFree(unitInfoItem.isFree());
                    }
                }
            }
        }
        // Without fragments, nothing is refreshed and progress is not loaded.
        if (TextTools.isEmpty(mFragmentList)) {
            return;
        }
        String unitId = mCurrUnitInfo != null ? mCurrUnitInfo.getId() : "";
        String unitName = mCurrUnitInfo != null ? mCurrUnitInfo.getName() : "";
        boolean isFree = mCurrUnitInfo != null && mCurrUnitInfo.isFree();
        BookInfoItem bookInfoItem = mBookInfo;
        // Until book details arrive, a stand-alone BookInfoItem is built from the id, name and
        // cover so the fragments still receive a book.
        if (bookInfoItem == null || TextUtils.isEmpty(bookInfoItem.getId())) {
            bookInfoItem = new BookInfoItem();
            bookInfoItem.setId(mBookId);
            bookInfoItem.setName(mBookName);
            bookInfoItem.setImage(mBookCover);
        }
        // The sync fragment receives study targets and integrated modules, and the
        // special-resources fragment receives the special modules.
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof EnSyncStudyEnSyncFragment) {
                ((EnSyncStudyEnSyncFragment) fragment).onRefreshView(bookInfoItem, unitId, unitName, isFree,
                        homeInfo.getStudyTargets(), homeInfo.getIntgModules());
            } else if (fragment instanceof EnSyncStudySpecialResFragment) {
                ((EnSyncStudySpecialResFragment) fragment).onRefreshView(bookInfoItem, unitId, unitName, isFree,
                        homeInfo.getSpecialModules());
            }
        }
        // Progress loads after the modules are set, so the fragments have modules to attach
        // progress to.
        loadModuleProgressInfo();
    }

    /**
     * 加载模块学习进度信息
     */
    private void loadModuleProgressInfo() {
        // The presenter is checked because this method is also triggered by events, not only from
        // onRefreshView.
        if (mPresenter == null) {
            return;
        }
        mPresenter.loadEnSyncStudyModuleProgressInfo(mCurrUnitInfo == null ? "" :
                        mCurrUnitInfo.getId(),
                new BaseHttpViewListener<EnSyncStudyModuleProgressInfo> () {
            @Override
            public void setSuccess(@Nullable EnSyncStudyModuleProgressInfo moduleProgressInfo, @Nullable List<EnSyncStudyModuleProgressInfo> list, int pageCount, Object... objects) {
                if (TextTools.isEmpty(mFragmentList)) {
                    return;
                }
                // The same progress object is passed to both fragments, and each one applies it to
                // its own modules.
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof EnSyncStudyEnSyncFragment) {
                        ((EnSyncStudyEnSyncFragment) fragment).onUpdateStudyProgressView(moduleProgressInfo);
                    } else if (fragment instanceof EnSyncStudySpecialResFragment) {
                        ((EnSyncStudySpecialResFragment) fragment).onUpdateStudyProgressView(moduleProgressInfo);
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });
    }

    /**
     * 切换单元
     */
    public synchronized void onSwitchUnit() {
        // The cached list is reused when available. Otherwise the list is fetched first and then
        // the dialog opens.
        if (!TextTools.isEmpty(mUnitInfoList)) {
            showSwitchUnitDialog();
            return;
        }
        mPresenter.loadEnTextbookUnitInfo(mBookId,
                new BaseHttpViewListener<EnSyncStudyUnitInfo>() {
                    @Override
                    public void setSuccess(@Nullable EnSyncStudyUnitInfo unitInfo, @Nullable List<EnSyncStudyUnitInfo> list, int pageCount, Object... objects) {
                        mUnitInfoList = list;
                        if (TextTools.isEmpty(mUnitInfoList)) {
                            showToast("未获取到数据");
                            return;
                        }
                        showSwitchUnitDialog();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        showToast(httpErrorItem == null ||
                                TextUtils.isEmpty(httpErrorItem.getMsg()) ? "数据加载失败" : httpErrorItem.getMsg());
                    }
                });
    }

    private void showSwitchUnitDialog() {
        if (TextTools.isEmpty(mUnitInfoList)) {
            return;
        }
        // The dialog receives the list, the selected unit id and the free count.
        EnSyncStudySwitchUnitDialog.showDialog(this,
                mUnitInfoList, mCurrUnitInfo == null ? "" : mCurrUnitInfo.getId(), mFreeCount,
                (position, unitInfoItem) -> {
                    String currUnitId = mCurrUnitInfo == null ? "" : mCurrUnitInfo.getId();
                    // Picking nothing or the already selected unit is ignored, so no time report
                    // or reload happens.
                    if (unitInfoItem == null ||
                            TextTools.toString(currUnitId).equals(unitInfoItem.getId())) {
                        return;
                    }
                    // addStudyEvent runs before the new unit is set. The report then carries the
                    // previous unit's id with the time since mStartTime.
                    addStudyEvent();
                    mCurrUnitInfo = unitInfoItem;
                    // The unit is stored globally and saved to the server. A successful save posts
                    // a refresh event for the "english" subject. Any Throwable is logged so the
                    // reload below still runs.
                    try {
                        ListItem listItem = new ListItem();
                        listItem.setId(mCurrUnitInfo.getId());
                        listItem.setTitle(mCurrUnitInfo.getName());
                        listItem.setValue(mBookId);
                        GloableParams.setStudyUnitInfo(listItem);
                        if (mMainPresenter == null) {
                            mMainPresenter = new MainPresenter(this);
                        }
                        mMainPresenter.saveStudyUnitRecord(mBookId,
                                mCurrUnitInfo.getId(), mCurrUnitInfo.getName(),
                                new BaseHttpViewListener<String>() {
                                    @Override
                                    public void setSuccess(@Nullable String data, @Nullable List<String> list
                                            , int i, Object... objects) {
                                        EventBus.getDefault().post(new Event.RefreshBookVersionEvent()
                                                .setSubject("english"));
                                    }

                                    @Override
                                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                                    }
                                });
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    // The new unit has an id, so loadHomeInfo goes straight to the module load. It
                    // also shows the VIP dialog if the unit is not free.
                    loadHomeInfo();
                });
    }

    /**
     * 获取Tab的View
     */
    public View getTabView(View view, int position, boolean isSelect) {
        // A null view inflates a new tab item. A non-null view is updated in place, which is how
        // the selection listener swaps icons.
        if (view == null) {
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_sync_study_home, null);
        }
        ImageView tabIV = view.findViewById(R.id.tab_iv);
        if (position == 0) {
            tabIV.setImageResource(isSelect ? R.mipmap.uss_yytb_checked : R.mipmap.uss_yytb_unchecked);
        } else {
            tabIV.setImageResource(isSelect ? R.mipmap.uss_zxzy_checked : R.mipmap.uss_zxzy_unchecked);
        }
        return view;
    }

    /**
     * 同步学记录学习进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EnUnitSyncStudyEvent message) {
        // Uses the event's unit id when present and falls back to the selected unit, then records
        // progress against the current book.
        String unitId = TextTools.toString(message.getParam("unit_id"));
        if (TextUtils.isEmpty(unitId)) {
            unitId = mCurrUnitInfo == null ? "" : mCurrUnitInfo.getId();
        }
        EnSyncStudyPresenter.onAddModuleStudyProgress(mPresenter, message, mBookId, unitId);
    }

    /**
     * 单元学记录学习进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshUnitStudyCompleteEvent message) {
        // A completed-study event only refreshes progress, not the module lists.
        loadModuleProgressInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The toolbar back button and the guide back button both close the screen.
        if (viewId == R.id.back_iv || viewId == R.id.guide_back_iv) {
            finish();
        } else if (viewId == R.id.switch_book_tv) {
            // The result of the book picker is handled by the callback registered in onCreate.
            if (mActivityLauncher != null) {
                mActivityLauncher.launch(SwitchBookActivity.newIntent(this, "english"));
            }
        } else if (viewId == R.id.start_study_tv) {
            // Hiding the guide means any later loadData, such as after a book switch, takes the
            // home branch.
            ViewUtils.setVisibility(mGuideLayout, View.GONE);
            initHomeInfo();
        } else if (viewId == R.id.study_report_iv) {
            try {
                // The report URL combines the user id, book id, unit id and the unit name passed
                // through Utils.getUTF8XMLString. Empty strings stand in when no unit is selected.
                // Errors are logged rather than thrown.
                String reportUrl = String.format(Constants.EN_UNIT_STUDY_V2_REPORT,
                        GloableParams.getCurrUserId(),
                        TextTools.toString(mBookId),
                        mCurrUnitInfo == null ? "" : mCurrUnitInfo.getId(),
                        Utils.getUTF8XMLString(mCurrUnitInfo == null ? "" : mCurrUnitInfo.getName()));
                startActivity(WebActivity.newIntent(this, "",
                        "", false, true,
                        true, false, reportUrl));
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
        } else if (viewId == R.id.unit_map_iv) {
            // The unit list is passed as it is and may still be null if no list has loaded yet.
            startActivity(EnSyncStudyUnitMapActivity.newIntent(this, mBookId, mBookName,
                    mCurrUnitInfo == null ? "" : mCurrUnitInfo.getId(), mUnitInfoList));
        } else if (viewId == R.id.share_iv) {
            // The module name is requested only while it is empty. Both success and error go on to
            // share, with error keeping the default title.
            if (mPresenter != null && TextUtils.isEmpty(mShareModuleName)) {
                mPresenter.loadEnSyncStudyShareInfo(new BaseHttpViewListener<String[]>() {
                    @Override
                    public void setSuccess(@Nullable String[] strings, @Nullable List<String[]> list, int pageCount, Object... objects) {
                        mShareModuleName = strings != null && strings.length > 0 ? strings[0] : "";
                        onClickShare();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        onClickShare();
                    }
                });
            } else {
                onClickShare();
            }
        }
    }

    /**
     * Builds the share link from the user, subject, book and unit, and uses the default title text
     * when no module name has been loaded.
     */
    private void onClickShare() {
        String shareUrl = String.format(Constants.UNIT_STUDY_SHARE,
                GloableParams.getCurrUserId(), "english",
                TextTools.toString(mBookId), mCurrUnitInfo != null
                        ? TextTools.toString(mCurrUnitInfo.getId()) : "",
                mCurrUnitInfo != null
                        ? Utils.getUTF8XMLString(mCurrUnitInfo.getName()) : "");
        String qqShareImage = GloableParams.getBaseConstants().getQQShareImageUrl();
        ShareDialog.showDialog(this,
                String.format("邀你和我一起体验E英语宝—%s",
                        !TextUtils.isEmpty(mShareModuleName)
                                ? mShareModuleName : "单元精准学"),
                "搭建英语全链路,基础拓展分层学",
                shareUrl, qqShareImage, 1);
    }


    /**
     * Returns an empty string when no unit is selected.
     */
    public String getUnitId() {
        return mCurrUnitInfo != null ? mCurrUnitInfo.getId() : "";
    }

    public String getUnitName() {
        return mCurrUnitInfo != null ? mCurrUnitInfo.getName() : "";
    }

    /**
     * 获取模块信息
     */
    public EnSyncStudyModuleInfo getModuleInfo(String moduleName) {
        // Searches the fragments in list order and returns the first match, so the sync fragment
        // takes priority. It returns null for an empty name or when no fragments exist.
        if (!TextUtils.isEmpty(moduleName) && !TextTools.isEmpty(mFragmentList)) {
            for (Fragment fragment : mFragmentList) {
                EnSyncStudyModuleInfo moduleInfo = null;
                if (fragment instanceof EnSyncStudyEnSyncFragment) {
                    moduleInfo = ((EnSyncStudyEnSyncFragment) fragment).getModuleInfo(moduleName);
                } else if (fragment instanceof EnSyncStudySpecialResFragment) {
                    moduleInfo = ((EnSyncStudySpecialResFragment) fragment).getModuleInfo(moduleName);
                }
                if (moduleInfo != null) {
                    return moduleInfo;
                }
            }
        }
        return null;
    }

    /**
     * 回退成老单元精准学版本
     */
    public void onBackOldVersion() {
        // Passes the unit's free flag as "1" or "0", then finishes this screen. Finishing leads to
        // onDestroy and the final time report.
        startActivity(UnitSyncStudyMainActivity.newIntent(this,
                mBookId, mCurrUnitInfo == null ? "" : mCurrUnitInfo.getId(), mBookCover,
                mCurrUnitInfo == null ? "" : mCurrUnitInfo.getName(),
                mCurrUnitInfo != null && mCurrUnitInfo.isFree() ? "1" : "0"));
        finish();
    }

    /**
     * Reports the usage time of the selected unit since mStartTime, then restarts the window so
     * consecutive reports never overlap.
     */
    private void addStudyEvent() {
        // 用户记录上报
        StatsMgr.addUseTimeEvent("english", "1", "0",
                "单元同步学", "9575",
                "单元同步学", "", "",
                mCurrUnitInfo != null ? mCurrUnitInfo.getId() : "",
                mCurrUnitInfo != null ? mCurrUnitInfo.getName(): "", mStartTime);
        mStartTime = TimeUtils.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        // Runs after unregistering, and sends the last timing window for the unit selected at
        // close.
        addStudyEvent();
    }

    /**
     * Null until book details load or a book is picked in the switch-book screen.
     */
    public BookInfoItem getBookInfo() {
        return mBookInfo;
    }
}
