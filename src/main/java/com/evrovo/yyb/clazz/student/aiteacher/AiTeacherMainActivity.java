/*
 * Drives the home screen of an AI-teacher study feature: it loads the student's personal info
 * (stars, membership, current unit), shows it in a header, and hosts two practice fragments behind
 * a tab bar. A slide-in panel lets the student pick a textbook and a unit; choosing a unit saves
 * it through the presenter and then reloads the personal info. The fields mPersonalInfo, mBookId,
 * mTmpBookId, mUnitId, mUnitInfoList and mBookName are shared state that the load callbacks, click
 * handlers and the unit adapter read and update in turn. EventBus events trigger delayed silent
 * refreshes, and usage time is reported when the screen is destroyed.
 */
package com.evrovo.yyb.clazz.student.aiteacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTTreasureChestDialog;
import com.evrovo.yyb.clazz.student.aiteacher.fragment.AiTSyncPracticeFragment;
import com.evrovo.yyb.clazz.student.aiteacher.fragment.AiTTopicPracticeFragment;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPersonalInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen holding the header, the tab pager and the unit-switch panel, with all network work
 * delegated to AiTeacherPresenter through callback listeners.
 */
public class AiTeacherMainActivity extends BaseActivity<AiTeacherPresenter> {

    private TextView mTotalStarNumTV;
    private TextView mStarNumTV;
    private TextView mConsumeStarNumTV;
    private ProgressBar mStarPB;
    private ImageView mVersionIV;
    private TextView mVersionTV;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private ConstraintLayout mSwitchUnitLayout;
    private MRecyclerView mUnitRV;
    private TextView mSwitchTextbookTV;

    /**
     * Time of the first successful personal-info load; stays 0 until then, and onDestroy reports
     * usage time only when it is above 0.
     */
    private long mStartTime;
    private AiTPersonalInfo mPersonalInfo;
    /**
     * Book shown in the switch panel right now; it can differ from mBookId while the student
     * browses another textbook without saving a unit in it.
     */
    private String mTmpBookId;
    /**
     * Book of the currently saved unit, taken from the personal info's unit id and replaced when a
     * unit in another book is saved.
     */
    private String mBookId;
    /**
     * Detail id of the last unit saved from the panel; it is sent with every personal-info
     * request.
     */
    private String mUnitId;
    private String mBookName;

    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private UnitAdapter mUnitAdapter;

    /**
     * Cached unit list of the personal info's book only; study progress is merged into it, and it
     * is set to null when a unit in a different book is saved.
     */
    private List<AiTUnitInfo> mUnitInfoList;

    /**
     * Main-thread handler used to delay refreshes after events; its pending callbacks are removed
     * in onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static Intent newIntent(Context context) {
        return new Intent(context, AiTeacherMainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ait_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate because AndroidX requires result launchers to be
        // registered before the activity reaches STARTED. When the guide screen returns RESULT_OK,
        // the data is reloaded as an initial load.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                loadData(true);
            }
        });
        super.onCreate(savedInstanceState);
        setImageToStatus();

        // Registration errors are logged instead of crashing the screen.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.version_layout).setOnClickListener(this);
        mTotalStarNumTV = (TextView) findViewById(R.id.total_star_num_tv);
        findViewById(R.id.star_rating_layout).setOnClickListener(this);
        mStarPB = (ProgressBar) findViewById(R.id.star_pb);
        mStarNumTV = (TextView) findViewById(R.id.star_num_tv);
        mConsumeStarNumTV = (TextView) findViewById(R.id.consume_star_num_tv);

        mVersionIV = (ImageView) findViewById(R.id.version_iv);
        mVersionTV = (TextView) findViewById(R.id.version_tv);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mSwitchUnitLayout = (ConstraintLayout) findViewById(R.id.switch_unit_layout);
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.switch_textbook_layout).setOnClickListener(this);
        mSwitchTextbookTV = (TextView) findViewById(R.id.switch_textbook_tv);

        mUnitRV = (MRecyclerView) findViewById(R.id.unit_rv);
        mUnitRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The pager and tabs are built here because addFragments needs mViewPager and mTabLayout,
        // which are looked up above.
        addFragments();
    }

    @Override
    protected void initData() {
        // The presenter is created here, so every method that checks mPresenter for null does
        // nothing until initData has run.
        mPresenter = new AiTeacherPresenter(this);
        loadData(true);
    }

    /**
     * 加载个人信息数据
     */
    private void loadData(boolean isInit) {
        // Requests personal info for the last chosen unit. On the initial load, a response without
        // a unit id opens the guide screen and returns without a toast; a later load, or a failed
        // launch, falls through to the toast.
        if (mPresenter == null) {
            return;
        }
        mPresenter.loadAiTHomePersonalInfo(TextTools.toString(mUnitId), new BaseHttpViewListener<AiTPersonalInfo>() {
            @Override
            public void setSuccess(AiTPersonalInfo aiTPersonalInfo, List<AiTPersonalInfo> list, int i, Object... args) {
                hideLoading();
                // The response is stored even when it is null, so later handlers that need
                // mPersonalInfo return early.
                mPersonalInfo = aiTPersonalInfo;
                if (mPersonalInfo != null && !TextUtils.isEmpty(aiTPersonalInfo.getUnitId())) {
                    onRefreshView(false);
                    // Set only once, so the reported usage time counts from the first successful
                    // load and not from later reloads.
                    if (mStartTime <= 0) {
                        mStartTime = TimeUtils.currentTimeMillis();
                    }
                } else {
                    if (isInit) {
                        try {
                            // 未查询到单元, 跳转引导页面
                            mActivityLauncher.launch(AiTeacherGuideActivity.newIntent(AiTeacherMainActivity.this));
                            return;
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    }
                    showToast("未查询到单元数据");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                hideLoading();
                showToast(httpErrorItem != null ? httpErrorItem.getMsg() : "查询数据失败");
            }
        });
    }

    /**
     * 刷新页面数据
     */
    private void onRefreshView(boolean isNotify) {
        // The personal info's unit id is used as the book id and also as the panel's temporary
        // book, so the panel reopens on the saved book.
        mTmpBookId = mBookId = mPersonalInfo.getUnitId();
        TextViewUtils.setText(mTotalStarNumTV, String.valueOf(mPersonalInfo.getStarNum()));
        if (mStarPB != null) {
            int progress = 0;
            // Progress is used stars over the lottery threshold, as a percentage: 3 of 5 gives 60,
            // 7 of 5 gives 140 and is capped at 100. A threshold of 0 or less leaves progress at 0
            // and avoids dividing by zero.
            if (mPersonalInfo.getStarLottery() > 0) {
                progress = (int) (mPersonalInfo.getStarUse() / (float) mPersonalInfo.getStarLottery() * 100);
            }
            mStarPB.setProgress(Math.min(progress, 100));
        }
        TextViewUtils.setText(mStarNumTV, String.valueOf(mPersonalInfo.getStarUse()));
        TextViewUtils.setText(mConsumeStarNumTV, "/" + mPersonalInfo.getStarLottery());

        if (mVersionIV != null) {
            // The value "1" selects the official icon and label; any other value, including null,
            // selects the experience ones.
            mVersionIV.setImageResource("1".equals(mPersonalInfo.getIsVip()) ? R.drawable.ait_official_icon : R.drawable.ait_experience_icon);
        }
        TextViewUtils.setText(mVersionTV, "1".equals(mPersonalInfo.getIsVip()) ? "正式版" : "体验版");

        if (TextTools.isEmpty(mFragmentList)) {
            return;
        }
        // Only the sync-practice fragment receives the new info; isNotify is false after a full
        // load and true after a silent star update.
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof AiTSyncPracticeFragment) {
                ((AiTSyncPracticeFragment) fragment).loadData(isNotify, mPersonalInfo);
            }
        }
    }

    /**
     * header部分的事件处理
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case returns early when the data it needs is missing, so a tap before the first
        // load does nothing.
        switch (v.getId()) {
            case R.id.back_iv: {
                finish();
            }
            break;
            case R.id.version_layout: {
                if (mPresenter == null || mPersonalInfo == null) {
                    return;
                }
                // The presenter builds the purchase dialog from the VIP flag, expiry time and free
                // count of the current personal info.
                mPresenter.showPurchaseDialog(this,
                        "1".equals(mPersonalInfo.getIsVip()),
                        mPersonalInfo.getExpireTime(),
                        mPersonalInfo.getFreeCount());
            }
            break;
            case R.id.star_rating_layout: {
                if (mPersonalInfo == null) {
                    return;
                }
                // The dialog receives mode 1 while the threshold is 0 or less or not yet reached,
                // and mode 2 once used stars reach it; for example, 5 used of 5 gives 2 and 4 of 5
                // gives 1.
                AiTTreasureChestDialog.showDialog(this, mPersonalInfo.getStarLottery(), (mPersonalInfo.getStarLottery() <= 0 || mPersonalInfo.getStarUse() < mPersonalInfo.getStarLottery()) ? 1 : 2, new AiTTreasureChestDialog.OnTreasureChestListener() {
                    @Override
                    public void onOpenTreasureChest(int starNum) {
                        // 开启宝箱后, 减少对应的星星数量
                        mPersonalInfo.setStarUse(Math.max(mPersonalInfo.getStarUse() - mPersonalInfo.getStarLottery(), 0));
                        if (mStarPB != null) {
                            int progress = 0;
                            if (mPersonalInfo.getStarLottery() > 0) {
                                progress = (int) (mPersonalInfo.getStarUse() / (float) mPersonalInfo.getStarLottery() * 100);
                            }
                            mStarPB.setProgress(Math.min(progress, 100));
                        }
                        TextViewUtils.setText(mStarNumTV, String.valueOf(mPersonalInfo.getStarUse()));
                    }
                });
            }
            break;
            case R.id.close_iv: {
                // 关闭切换教材布局
                ViewUtils.setVisibility(mSwitchUnitLayout, View.GONE);
            }
            break;
            case R.id.switch_textbook_layout: {
                if (mPresenter == null) {
                    return;
                }
                // Falls back to the saved book when the panel has not chosen one yet.
                if (TextUtils.isEmpty(mTmpBookId)) {
                    mTmpBookId = mBookId;
                }
                // 选择教材
                mPresenter.showChooseTextbookDialog(this, mTmpBookId, chooseItem -> {
                    // Only a non-empty id that differs from the panel's current book triggers a
                    // switch, so picking the same book again does nothing.
                    if (chooseItem != null && !TextUtils.isEmpty(chooseItem.getId()) && !chooseItem.getId().equals(mTmpBookId)) {
                        mTmpBookId = chooseItem.getId();
                        // The book name is the version, grade and volume strings joined. The
                        // cached unit list is passed only when the chosen book is the personal
                        // info's book; otherwise null is passed, which forces a fetch.
                        onSwitchUnitInfo(chooseItem.getId(), TextTools.toString(chooseItem.getVersionStr()) + TextTools.toString(chooseItem.getGradeStr()) + TextTools.toString(chooseItem.getFasciculeStr()), (mPersonalInfo != null && TextTools.toString(chooseItem.getId()).equals(mPersonalInfo.getUnitId())) ? mUnitInfoList : null);
                    }
                });
            }
            break;
        }
    }

    /**
     * Shows the unit panel for a book. With no list given, it reuses the cache when the book is
     * the personal info's book; if the list is still empty, it fetches units, and loadUnitInfo
     * calls back here with a non-empty list.
     */
    public void onSwitchUnitInfo(String bookId, String bookName, List<AiTUnitInfo> list) {
        if (TextTools.isEmpty(list) && mPersonalInfo != null && !TextUtils.isEmpty(mPersonalInfo.getUnitId()) && mPersonalInfo.getUnitId().equals(bookId)) {
            list = mUnitInfoList;
            bookName = mBookName;
        }
        if (TextTools.isEmpty(list)) {
            loadUnitInfo(bookId);
        } else {
            mTmpBookId = bookId;
            ViewUtils.setVisibility(mSwitchUnitLayout, View.VISIBLE);
            // The marked row is the unit whose detail id matches the personal info's; without a
            // match pos stays -1, so no row is marked current and every row shows its switch
            // button.
            String detailId = mPersonalInfo != null ? mPersonalInfo.getDetailId() : "";
            int pos = -1;
            if (!TextUtils.isEmpty(detailId)) {
                for (int i = 0; i < list.size(); i++) {
                    AiTUnitInfo unitInfo = list.get(i);
                    if (unitInfo != null && detailId.equals(unitInfo.getDetailId())) {
                        pos = i;
                        break;
                    }
                }
            }
            TextViewUtils.setText(mSwitchTextbookTV, !TextUtils.isEmpty(bookName) ? bookName : "切换教材");
            // The adapter is created once and attached to the RecyclerView; later calls only
            // replace its position and list data.
            if (mUnitAdapter == null) {
                mUnitAdapter = new UnitAdapter(getApplicationContext(), list, pos, (position, type) -> {
                    AiTUnitInfo unitInfo = mUnitAdapter.getItem(position);
                    if (unitInfo == null) {
                        return;
                    }
                    // Type 1 is the only child action the adapter sends, from a row's switch
                    // button.
                    switch (type) {
                        case 1: {
                            // The loading indicator shown here is hidden by the callbacks of
                            // loadData, which runs after a successful save.
                            showLoading();
                            mPresenter.saveAiTChooseUnitInfo(mUnitAdapter.getBookId(), unitInfo.getDetailId(), new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(Boolean aBoolean, List<Boolean> list, int i, Object... args) {
                                    mUnitId = unitInfo.getDetailId();
                                    if (mUnitAdapter != null) {
                                        mUnitAdapter.updateCurrUnitPos(position);
                                        if (!TextUtils.isEmpty(mUnitAdapter.getBookName())) {
                                            mBookName = mUnitAdapter.getBookName();
                                        }
                                        if (!TextUtils.isEmpty(mUnitAdapter.getBookId())) {
                                            // When the saved unit belongs to a different book, the
                                            // cached list no longer matches the personal info's
                                            // book and is dropped before mBookId changes.
                                            if (!mUnitAdapter.getBookId().equals(mBookId)) {
                                                mUnitInfoList = null;
                                            }
                                            mBookId = mUnitAdapter.getBookId();
                                            mTmpBookId = mBookId;
                                        }
                                    }
                                    // Reloads the personal info with the new mUnitId, which in
                                    // turn refreshes the header and the sync fragment.
                                    loadData(false);
                                    ViewUtils.setVisibility(mSwitchUnitLayout, View.GONE);
                                }

                                @Override
                                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                    hideLoading();
                                    showToast("切换单元失败:" + (httpErrorItem != null ? httpErrorItem.getMsg() : "接口错误"));
                                }
                            });
                        }
                        break;
                    }
                });
                mUnitRV.setAdapter(mUnitAdapter);
            } else {
                // setCurrUnitPos only stores the index and does not redraw any rows itself.
                mUnitAdapter.setCurrUnitPos(pos);
                mUnitAdapter.setListData(list);
            }
            // Book id and name are kept on the adapter so the save callback can tell which book
            // the tapped unit belongs to.
            mUnitAdapter.setBookId(bookId);
            mUnitAdapter.setBookName(bookName);
        }
    }

    /**
     * 加载教材关联单元
     */
    private void loadUnitInfo(String bookId) {
        // Fetches the units of one book. An empty response shows a toast and leaves the panel as
        // it was.
        if (mPresenter == null || TextUtils.isEmpty(bookId)) {
            showToast("参数错误, 请退出后再重试");
            return;
        }
        mPresenter.loadAiTUnitInfo(bookId, new BaseHttpViewListener<AiTUnitResp>() {
            @Override
            public void setSuccess(AiTUnitResp aiTUnitResp, List<AiTUnitResp> list, int i, Object... args) {
                if (aiTUnitResp == null || TextTools.isEmpty(aiTUnitResp.getAiUnitVOS())) {
                    showToast("未查询到单元数据");
                    return;
                }
                // The response is cached only when it is the personal info's book, so browsing
                // another book never overwrites the cache.
                if (mPersonalInfo != null && !TextUtils.isEmpty(mPersonalInfo.getUnitId()) && mPersonalInfo.getUnitId().equals(bookId)) {
                    mUnitInfoList = aiTUnitResp.getAiUnitVOS();
                    mBookName = TextTools.toString(aiTUnitResp.getVersionStr()) + TextTools.toString(aiTUnitResp.getGradeStr()) + TextTools.toString(aiTUnitResp.getFasciculeStr());
                }
                // Called with a non-empty list, so onSwitchUnitInfo shows the panel and does not
                // fetch again.
                onSwitchUnitInfo(bookId, TextTools.toString(aiTUnitResp.getVersionStr()) + TextTools.toString(aiTUnitResp.getGradeStr()) + TextTools.toString(aiTUnitResp.getFasciculeStr()), aiTUnitResp.getAiUnitVOS());
                // Progress is fetched for the personal info's book and merged only into the cached
                // list.
                loadAiTUnitStudySpeed();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem != null ? httpErrorItem.getMsg() : "查询数据失败");
            }
        });
    }

    /**
     * 加载当前教材, 每个单元的学习进度和星星数
     */
    private void loadAiTUnitStudySpeed() {
        // Fetches per-unit progress and stars for the personal info's book and attaches them to
        // the cached unit list.
        if (mPresenter == null || mPersonalInfo == null || TextUtils.isEmpty(mPersonalInfo.getUnitId())) {
            return;
        }
        mPresenter.loadAiTUnitStudySpeed(mPersonalInfo.getUnitId(), new BaseHttpViewListener<AiTUnitStudySpeedInfo>() {
            @Override
            public void setSuccess(AiTUnitStudySpeedInfo aiTUnitStudySpeedInfo, List<AiTUnitStudySpeedInfo> list, int i, Object... args) {
                if (TextTools.isEmpty(list) || TextTools.isEmpty(mUnitInfoList)) {
                    return;
                }
                // Entries are keyed by id; entries with a null or empty id are skipped, and a
                // later duplicate id replaces an earlier one.
                Map<String, AiTUnitStudySpeedInfo> studySpeedInfoMap = new HashMap<>();
                for (AiTUnitStudySpeedInfo info : list) {
                    if (info == null || TextUtils.isEmpty(info.getId())) {
                        continue;
                    }
                    studySpeedInfoMap.put(info.getId(), info);
                }
                if (studySpeedInfoMap.isEmpty()) {
                    return;
                }
                // Each unit is matched by its detail id; a unit with no entry gets null, which
                // clears any progress it had before.
                for (AiTUnitInfo unitInfo : mUnitInfoList) {
                    if (unitInfo == null || TextUtils.isEmpty(unitInfo.getDetailId())) {
                        continue;
                    }
                    unitInfo.setStudySpeedInfo(studySpeedInfoMap.get(unitInfo.getDetailId()));
                }
                if (mUnitAdapter != null) {
                    mUnitAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {

            }
        });
    }

    /**
     * 仅更新数据
     */
    private void onUpdateStarNum() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.loadAiTHomePersonalInfo(TextTools.toString(mUnitId), new BaseHttpViewListener<AiTPersonalInfo>() {
            @Override
            public void setSuccess(AiTPersonalInfo aiTPersonalInfo, List<AiTPersonalInfo> list, int i, Object... args) {
                if (aiTPersonalInfo == null || TextUtils.isEmpty(aiTPersonalInfo.getUnitId())) {
                    return;
                }
                mPersonalInfo = aiTPersonalInfo;
                // Passes true so the sync fragment is told this is an update rather than a first
                // load.
                onRefreshView(true);
                loadAiTUnitStudySpeed();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {

            }
        });
    }

    /**
     * 获取默认的Tab view
     *
     * @param tagPosition tab位置
     * @param isFinish    是否选中
     * @return tab view
     */
    public View getTabView(View view, int tagPosition, boolean isFinish) {
        // A null view means a new tab view is inflated; a non-null one is reused and only its icon
        // and text are updated.
        if (view == null) {
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_ai_teacher_main, null);
        }
        ImageView iconIV = view.findViewById(R.id.icon_iv);
        // Position 0 uses one icon pair, and every other position uses the second pair.
        if (tagPosition == 0) {
            iconIV.setImageResource(isFinish ? R.drawable.ait_tbxl_selected_icon : R.drawable.ait_tbxl_unselected_icon);
        } else {
            iconIV.setImageResource(isFinish ? R.drawable.ait_htlx_selected_icon : R.drawable.ait_htlx_unselected_icon);
        }
        TextView nameTV = view.findViewById(R.id.name_tv);
        // The title comes from the adapter, so mFragmentAdapter must be set before this is called.
        nameTV.setText(mFragmentAdapter.getPageTitle(tagPosition));
        nameTV.setSelected(isFinish);
        return view;
    }

    /**
     * Builds the two pages and their tab titles in matching order, then replaces each tab's
     * default view with the custom one.
     */
    private void addFragments() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(AiTSyncPracticeFragment.newFragment());
        mFragmentList.add(AiTTopicPracticeFragment.newFragment());
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"同步练习", "话题练习"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // The false argument tells TabLayout not to rebuild its tabs when the pager adapter
        // changes, so the custom views set below are kept.
        mTabLayout.setupWithViewPager(mViewPager, false);
        //将自定义的视图替换默认的TabLayout标题
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // Only the tab at the pager's current item, index 0, starts in the selected state.
                tab.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem()));
            }
        }
        // Selecting or unselecting a tab restyles its existing custom view; reselecting changes
        // nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null || mFragmentAdapter == null) {
                    return;
                }
                getTabView(tab.getCustomView(), tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null || mFragmentAdapter == null) {
                    return;
                }
                getTabView(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.AITeacherEvent accountEvent) {
        // A null event or an empty type is ignored.
        String type = accountEvent != null ? accountEvent.getEventType() : "";
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Any of these four study event types triggers a refresh that runs 1500 ms later on the
        // main thread. The topic fragment also reloads its progress for the "htlx" type only.
        if ("tbgg".equals(type) || "jjpy".equals(type) || "htlx".equals(type) || "kwdh".equals(type)) {
            if (mHandler == null) {
                return;
            }
            mHandler.postDelayed(() -> {
                onUpdateStarNum();
                if ("htlx".equals(type) && !TextTools.isEmpty(mFragmentList)) {
                    for (Fragment fragment : mFragmentList) {
                        if (fragment instanceof AiTTopicPracticeFragment) {
                            ((AiTTopicPracticeFragment) fragment).loadTopicStudySpeed();
                        }
                    }
                }
            }, 1500L);
            // Returns so the study event types never reach the payment check below.
            return;
        }
        // 充值会员成功后, 更新该页面的充值会员状态
        if ("paySucc".equals(type)) {
            loadData(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any delayed refresh still queued by onMessage, so it cannot run after the
            // screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        // 取消EventBus注册
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
        // Reports usage time from mStartTime only if at least one load succeeded.
        if (mStartTime > 0) {
            StatsMgr.addUseTimeEvent("english", "3", "3", "发现", "3013", "AI口语学", "301301", "AI口语学首页", "", "", mStartTime);
        }
    }

    /**
     * Gives the hosted fragments the current personal info; this is null before a load succeeds or
     * when the server returned none.
     */
    public AiTPersonalInfo getPersonalInfo() {
        return mPersonalInfo;
    }

    /**
     * AI老师首页单元适配器
     */
    private class UnitAdapter extends MRecyclerAdapter<AiTUnitInfo> {

        /**
         * Index of the row shown as the current unit; -1 means no row is marked.
         */
        private int mCurrUnitPos;

        private String mBookId;
        private String mBookName;

        private OnBaseRecyclerViewChildClick mChildClick;

        public UnitAdapter(Context context, List<AiTUnitInfo> list, int currUnitPos, OnBaseRecyclerViewChildClick childClick) {
            super(context, list);
            this.mCurrUnitPos = currUnitPos;
            this.mChildClick = childClick;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_unit;
        }

        /**
         * An out-of-range index is treated as 0. An unchanged index returns false without
         * redrawing; otherwise only the old and new rows are rebound, for example rows 2 and 5
         * when moving from 2 to 5.
         */
        public boolean updateCurrUnitPos(int newPos) {
            if (newPos < 0 || newPos >= getItemCount()) {
                newPos = 0;
            }
            if (newPos == mCurrUnitPos) {
                return false;
            }
            int old = mCurrUnitPos;
            this.mCurrUnitPos = newPos;
            notifyItemChanged(old);
            notifyItemChanged(mCurrUnitPos);
            return true;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void bindData(RecyclerViewHolder holder, int position, AiTUnitInfo unitInfo) {
            // Units without study speed info show 0 progress and 0 earned stars.
            AiTUnitStudySpeedInfo speedInfo = unitInfo.getStudySpeedInfo();
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), String.format("%s %s", TextTools.toString(unitInfo.getPrefixTitle()), TextTools.toString(unitInfo.getTitle())));
            ProgressBar studyProgressPB = holder.itemView.findViewById(R.id.study_progress_pb);
            studyProgressPB.setProgress(speedInfo != null ? speedInfo.getStudySpeed() : 0);
            TextViewUtils.setText(holder.getTextView(R.id.study_progress_tv), String.format("学习进度 %s", (speedInfo != null ? speedInfo.getStudySpeed() : 0) + "%"));
            // Shows earned stars over the unit's total, for example "3/10", or "0/10" before any
            // progress is loaded.
            TextViewUtils.setText(holder.getTextView(R.id.star_num_tv), String.format("%d/%d", speedInfo != null ? speedInfo.getStarNum() : 0, unitInfo.getStarNum()));

            View switchTV = holder.getTextView(R.id.switch_tv);
            // The current row hides its switch button and shows the current-unit label instead;
            // every other row shows the reverse.
            ViewUtils.setVisibility(switchTV, mCurrUnitPos == position ? View.GONE : View.VISIBLE);
            switchTV.setOnClickListener(v -> {
                // 点击切换单元
                if (mChildClick != null) {
                    // Reports the position captured when the row was bound, together with action
                    // type 1.
                    mChildClick.childClick(position, 1);
                }
            });

            ViewUtils.setVisibility(holder.getTextView(R.id.curr_unit_tv), mCurrUnitPos == position ? View.VISIBLE : View.GONE);
        }

        public void setBookId(String bookId) {
            this.mBookId = bookId;
        }

        public String getBookId() {
            return mBookId;
        }

        public String getBookName() {
            return mBookName;
        }

        public void setBookName(String bookName) {
            this.mBookName = bookName;
        }

        public void setCurrUnitPos(int currUnitPos) {
            this.mCurrUnitPos = currUnitPos;
        }
    }
}
