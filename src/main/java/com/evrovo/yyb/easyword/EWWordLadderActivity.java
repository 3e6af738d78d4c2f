/*
 * Shows one unit's ladder of checkpoints and lets the learner enter a level, the gas station, the
 * unit honor screen or a neighbouring unit. initData asks the presenter for ladder data, and
 * results return through onSuccess or onFailure, tagged in args[0]. On a ladder result,
 * onRefreshView stores the response, numbers and frees the checkpoints, picks the current level,
 * fills each node through initLevelData, places the nodes from a position table, then requests the
 * unit's pass level. mWordLadderResp, mUnitId, mUnitName and mLevelPos are shared by rendering,
 * click handling and reloads. A "RefreshLadder" event makes onResume reload, and a purchase
 * broadcast recomputes only the lock icons.
 */
package com.evrovo.yyb.easyword;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitPassLevelInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单元闯关界面（闯关天梯）
 */

public class EWWordLadderActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>,
        View.OnClickListener {

    /**
     * Node position tables, one per count of normal levels. Row 0 is the gas station, the middle
     * rows are levels 1..n in order and the last row is the boss, so LEVEL_COUNTn has n+2 rows.
     * Each row's two ints go unchanged as the last two arguments of
     * EasyWordPresenter.setEasyWordItemMargin, together with the screen width and height.
     * onRefreshView picks the table by levelLayoutCount.
     */
    private static final int[][] LEVEL_COUNT1_POS = {{47, 63}, {40, 35}, {26, 17}}; //加油站、第一关、boss
    /**
     * Four rows: gas station, levels 1 and 2, boss; used when the highest normal sort shown is 2.
     */
    private static final int[][] LEVEL_COUNT2_POS = {{47, 63}, {51, 45}, {30, 30}, {26, 14}}; //加油站、第一关、第二关、boss
    private static final int[][] LEVEL_COUNT3_POS = {{48, 63}, {52, 46}, {28, 35}, {12, 21}, {33, 8}}; //加油站、第一关、第二关、第三关、boss
    private static final int[][] LEVEL_COUNT4_POS = {{47, 65}, {58, 52}, {42, 39}, {21, 30}, {10, 18}, {33, 12}}; //加油站、第一关、第二关、第三关、第四关、boss
    private static final int[][] LEVEL_COUNT5_POS = {{33, 71}, {50, 62}, {58, 49}, {41, 39}, {19, 31}, {16, 18}, {36, 6}}; //加油站、第一关、第二关、第三关、第四关、第五关、boss
    /**
     * Eight rows, the largest table; a checkpoint with a sort above 6 has no node and no row.
     */
    private static final int[][] LEVEL_COUNT6_POS = {{32, 71}, {50, 62}, {60, 50}, {41, 41}, {20, 33}, {34, 24}, {19, 14}, {38, 7}}; //加油站、第一关、第二关、第三关、第四关、第五关、第六关、boss
    private TextView mUnitNameTextView;
    private TextView mGasStationProgressTextView;
    private ConstraintLayout mGasStationLayout;
    private ConstraintLayout mLevel1Layout;
    private ConstraintLayout mLevel2Layout;
    private ConstraintLayout mLevel3Layout;
    private ConstraintLayout mLevel4Layout;
    private ConstraintLayout mLevel5Layout;
    private ConstraintLayout mLevel6Layout;
    private ConstraintLayout mBossLayout;
    private ConstraintLayout mNextUnitLayout;
    private ImageView mNextUnitImageView;
    private TextView mPreviousUnitTextView;
    private TextView mNextUnitTextView;
    private ImageView mPreviousUnitImageView;
    private ConstraintLayout mHonorLayout;
    private ImageView mHonorImageView;
    private ImageView mGiftPackageImageView; //礼包图标
    /**
     * Required extra; an empty value makes initView finish at once. It is sent with every ladder
     * request and passed on to the gas station, honor and record calls.
     */
    private String mQiaoxueId;
    /**
     * Starts as the intent extra and is replaced by the current unit id of each successful ladder
     * response. onResume reloads, gas-station launches and the pass-level match in onSuccess
     * therefore all use the unit last shown.
     */
    private String mUnitId;
    private String mUnitName;
    private String mFromType; //来源
    /**
     * Set by the "RefreshLadder" event and not cleared in this class, so once set, every later
     * onResume reloads the ladder.
     */
    private boolean isRefreshData;

    private EasyWordBookInfo mEWBookInfo;
    /**
     * 0 makes every checkpoint free. Otherwise only list indices below this count are free. For
     * example, 2 frees indices 0 and 1. It defaults to 1 when the presenter has no book info.
     */
    private int mFreeCount = 1; //免费开放关卡数量
    /**
     * Start of the current study-time span. It stays 0 until the first addStudyEvent call, which
     * only starts the clock.
     */
    private long mStartTime;
    /**
     * When true, initView clicks the gas station at once and the click handler then finishes this
     * screen, so the ladder acts only as a pass-through.
     */
    private boolean isOpenGasStation;
    /**
     * Index in the checkpoint list of the first level with fewer than one star, or -1. It is sent
     * to the gas station and decides which node shows the learn-this marker.
     */
    private int mLevelPos = -1;
    /**
     * When true, every checkpoint is marked free whatever mFreeCount says.
     */
    private boolean unitSyncIsFree;

    /**
     * 闯关数据
     */
    private EasyWordLadderResp mWordLadderResp;

    /**
     * Pass-level result for the unit shown. It is cleared on each ladder refresh and set only by a
     * response whose unit id matches mUnitId, so a badge from a previous unit is never kept.
     */
    private EasyWordUnitPassLevelInfo mUnitPassLevelInfo;

    /**
     * Builds the launch intent with four string extras; the two boolean extras are left out, so
     * initView reads both as false.
     */
    public static Intent newIntent(Context context, String qiaoxueId, String unitId, String unitName, String fromType) {
        Intent intent = new Intent(context, EWWordLadderActivity.class);
        intent.putExtra("qiaoxue_id", qiaoxueId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    /**
     * Same as the shorter overload, plus the flag that opens the gas station at once and the flag
     * that frees every checkpoint.
     */
    public static Intent newIntent(Context context, String qiaoxueId, String unitId, String unitName, String fromType, boolean isOpenGasStation, boolean isFree) {
        Intent intent = new Intent(context, EWWordLadderActivity.class);
        intent.putExtra("qiaoxue_id", qiaoxueId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("from_type", fromType);
        intent.putExtra("isOpenGasStation", isOpenGasStation);
        intent.putExtra("isFree", isFree);
        return intent;
    }

    /**
     * Subscribes to the event bus and to the purchase broadcast; onDestroy undoes both. Failures
     * are swallowed or logged so the screen still opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }

        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver,
                    new IntentFilter("com.evrovo.buy.vip.success"));
        } catch (Throwable e) {
            LogUtils.e(e);
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_unit_ladder;
    }

    /**
     * Reads the extras and binds views and click listeners. It finishes early when either required
     * id is missing, in which case no view below is bound.
     */
    @Override
    protected void initView() {
        setStatusBarColor(R.color.blue_53c7ec);
        mQiaoxueId = getIntent().getStringExtra("qiaoxue_id");
        mUnitId = getIntent().getStringExtra("unit_id");

        // Both ids are needed for the ladder request, so the screen closes with a toast instead of
        // loading.
        if (TextUtils.isEmpty(mQiaoxueId) || TextUtils.isEmpty(mUnitId)) {
            showToast("单元信息异常, 请稍后再试");
            finish();
            return;
        }
        mUnitName = getIntent().getStringExtra("unit_name");
        mFromType = getIntent().getStringExtra("from_type");
        isOpenGasStation = getIntent().getBooleanExtra("isOpenGasStation", false);
        unitSyncIsFree = getIntent().getBooleanExtra("isFree", false);

        // Hands Utils.printUrl a page address built from the qiaoxue id, unit id and unit name,
        // with a label.
        Utils.printUrl(this, "巧记单词：https://m.wordapp.example/v2/app/wxApplets/msgPush.html?type=qiaojidanci&qiaoxueId=" + mQiaoxueId + "&unitId=" + mUnitId + "&unitName=" + mUnitName, "巧记单词");


        findViewById(R.id.back_btn).setOnClickListener(this);
        mUnitNameTextView = findViewById(R.id.unit_name_textview);
        if (mUnitNameTextView != null) {
            mUnitNameTextView.setText(mUnitName);
        }
        findViewById(R.id.help_btn).setOnClickListener(this);
        mGasStationLayout = findViewById(R.id.gas_station_layout);
        mGasStationLayout.setOnClickListener(this);
        if (isOpenGasStation) {
            // performClick runs onClick right away, before any ladder data exists. The gas station
            // therefore gets the fallback short name "Unit 1", a null checkpoint list and level
            // -1, and this activity then finishes.
            mGasStationLayout.performClick();
        }
        mGasStationProgressTextView = findViewById(R.id.gas_station_progress_textview);
        mLevel1Layout = findViewById(R.id.level_1_layout);
        mLevel1Layout.setOnClickListener(this);
        mLevel2Layout = findViewById(R.id.level_2_layout);
        mLevel2Layout.setOnClickListener(this);
        mLevel3Layout = findViewById(R.id.level_3_layout);
        mLevel3Layout.setOnClickListener(this);
        mLevel4Layout = findViewById(R.id.level_4_layout);
        mLevel4Layout.setOnClickListener(this);
        mLevel5Layout = findViewById(R.id.level_5_layout);
        mLevel5Layout.setOnClickListener(this);
        mLevel6Layout = findViewById(R.id.level_6_layout);
        mLevel6Layout.setOnClickListener(this);
        mBossLayout = findViewById(R.id.boss_layout);
        mBossLayout.setOnClickListener(this);
        mPreviousUnitImageView = findViewById(R.id.previous_unit_imageview);
        mPreviousUnitTextView = findViewById(R.id.previous_unit_name_textview);
        mPreviousUnitTextView.setOnClickListener(this);
        mNextUnitLayout = findViewById(R.id.next_unit_layout);
        mNextUnitImageView = findViewById(R.id.next_unit_imageview);
        mNextUnitTextView = findViewById(R.id.next_unit_name_textview);
        mNextUnitTextView.setOnClickListener(this);
        mHonorLayout = findViewById(R.id.honor_layout);
        mHonorLayout.setOnClickListener(this);
        mHonorImageView = findViewById(R.id.honor_imageview);
        mGiftPackageImageView = findViewById(R.id.gift_package_imageview);
        View breakThroughTextView = findViewById(R.id.breakthrough_map_imageview);
        // For this source the previous/next unit texts and the map entry are hidden. The map view
        // gets no listener, so its click case is never reached.
        if ("en_unit_sync_study".equals(mFromType)) {
            mPreviousUnitTextView.setVisibility(View.GONE);
            mNextUnitTextView.setVisibility(View.GONE);
            breakThroughTextView.setVisibility(View.GONE);
        } else {
            breakThroughTextView.setOnClickListener(this);
        }



    }

    /**
     * Creates the presenter before the first load. The free count must be known before
     * onRefreshView marks checkpoints as free.
     */
    @Override
    protected void initData() {
        mPresenter = new EasyWordPresenter(this);
        mEWBookInfo = mPresenter.getEasyWordBookInfo();
        mFreeCount = mEWBookInfo != null ? mEWBookInfo.getFreeCount() : 1;
        loadEasyWordLadder(mUnitId);
    }

    private void loadEasyWordLadder(String unitId) {
        if (mPresenter != null) {
            mPresenter.loadEasyWordLadder(mQiaoxueId, unitId);
        }
    }


    /**
     * args[0] is the request tag, matched without regard to case. A pass-level result carries its
     * unit id in args[1].
     */
    @Override
    public void onSuccess(EasyWordViewBean data, List<EasyWordViewBean> items, Object... args) {
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("EW_WORD_LADDER".equalsIgnoreCase(type)) {
            onRefreshView(data != null ? data.getWordLadderResp() : null, null);
        } else if ("EW_UNIT_PASS_LEVEL".equalsIgnoreCase(type)) {
            String unitId = args != null && args.length > 1 ? TextTools.toString(args[1]) : null;
            // Drops a pass-level response for any unit other than the one now shown. This can
            // happen when the learner moves to another unit before the response arrives.
            if (!TextUtils.isEmpty(mUnitId) && mUnitId.equalsIgnoreCase(unitId)) {
                mUnitPassLevelInfo = data != null ? data.getUnitPassLevelInfo() : null;
                String levelType = mUnitPassLevelInfo != null ? mUnitPassLevelInfo.getLevelType() : null; //none,super,high,middle,low
                // Only the four known grades show the honor layout. "none", empty or any other
                // value leaves it hidden as onRefreshView left it.
                if (mHonorLayout != null && !TextUtils.isEmpty(levelType) &&
                        (levelType.equalsIgnoreCase("super") || levelType.equalsIgnoreCase("high") ||
                                levelType.equalsIgnoreCase("middle") || levelType.equalsIgnoreCase("low"))) {
                    if (levelType.equalsIgnoreCase("super")) {
                        mHonorImageView.setImageResource(R.drawable.ew_break_through_king_icon);
                    } else if (levelType.equalsIgnoreCase("high")) {
                        mHonorImageView.setImageResource(R.drawable.ew_break_through_master_icon);
                    } else if (levelType.equalsIgnoreCase("middle")) {
                        mHonorImageView.setImageResource(R.drawable.ew_break_through_daren_icon);
                    } else if (levelType.equalsIgnoreCase("low")) {
                        mHonorImageView.setImageResource(R.drawable.ew_break_through_xuanshou_icon);
                    }
                    if (mGiftPackageImageView != null) {
                        // The gift icon shows only when the reward is flagged to show ("1") and is
                        // not yet marked as received.
                        mGiftPackageImageView.setVisibility(mUnitPassLevelInfo != null &&
                                "1".equalsIgnoreCase(mUnitPassLevelInfo.getIsShowReward()) &&
                                !"1".equalsIgnoreCase(mUnitPassLevelInfo.getIsGetReward()) ? View.VISIBLE : View.GONE);
                    }
                    mHonorLayout.setVisibility(View.VISIBLE);
                }


            }
        }

    }

    /**
     * Only a ladder failure is handled, as a toast. A pass-level failure is ignored and the honor
     * layout stays hidden.
     */
    @Override
    public void onFailure(HttpErrorItem item, Object... args) {
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("EW_WORD_LADDER".equals(type)) { //闯关天梯
            onRefreshView(null, item);
        }

    }

    /**
     * Renders one ladder response. A null response or an empty list only shows a toast, with the
     * server message if there is one, and keeps the previous response and views.
     */
    @SuppressLint("SetTextI18n")
    private void onRefreshView(EasyWordLadderResp response, HttpErrorItem item) {
        List<EasyWordLadderInfo> levelList = response != null ? response.getQiaoxueCheckpointList() : null;
        if (TextTools.isEmpty(levelList)) {
            String message = item != null ? item.getMsg() : null;
            showToast(TextUtils.isEmpty(message) ? "无相关数据" : message);
            return;
        }
        mWordLadderResp = response;
        // Runs before mUnitId is replaced below, so the elapsed time is reported for the unit
        // shown until now. On the first load it only starts the clock.
        addStudyEvent();

        //默认先不显示所有点
        if (mLevel1Layout != null && mLevel1Layout.getVisibility() != View.GONE) {
            mLevel1Layout.setVisibility(View.GONE);
        }
        if (mLevel2Layout != null && mLevel2Layout.getVisibility() != View.GONE) {
            mLevel2Layout.setVisibility(View.GONE);
        }
        if (mLevel3Layout != null && mLevel3Layout.getVisibility() != View.GONE) {
            mLevel3Layout.setVisibility(View.GONE);
        }
        if (mLevel4Layout != null && mLevel4Layout.getVisibility() != View.GONE) {
            mLevel4Layout.setVisibility(View.GONE);
        }
        if (mLevel5Layout != null && mLevel5Layout.getVisibility() != View.GONE) {
            mLevel5Layout.setVisibility(View.GONE);
        }
        if (mLevel6Layout != null && mLevel6Layout.getVisibility() != View.GONE) {
            mLevel6Layout.setVisibility(View.GONE);
        }
        if (mBossLayout != null && mBossLayout.getVisibility() != View.GONE) {
            mBossLayout.setVisibility(View.GONE);
        }

        if (mGasStationProgressTextView != null) {
            // The speed rate is a fraction shown as a rounded percent. For example, 0.456 gives 46
            // and then "46%". A rate of 0 or below hides the text but keeps its space.
            mGasStationProgressTextView.setText(Math.round(mWordLadderResp.getSpeedRate() * 100) + "%");
            mGasStationProgressTextView.setVisibility(mWordLadderResp.getSpeedRate() > 0 ? View.VISIBLE : View.INVISIBLE); //默认隐藏
        }
        String unitId = mWordLadderResp.getCurrentUnitId();
        mUnitId = unitId;
        String unitName = mWordLadderResp.getCurrentUnitName();
        mUnitName = unitName;
        if (mUnitNameTextView != null) {
            mUnitNameTextView.setText(unitName);
        }
        // First pass over the list: finds the first level with fewer than one star, marks free
        // levels and gives each checkpoint its display sort.
        mLevelPos = -1;
        final int levelCount = levelList.size();
        boolean hasFinish = false;
        int normalLevelSort = 0; //普通关卡序号, boss 关排最后
        for (int index = 0; index < levelCount; index++) {
            EasyWordLadderInfo levelInfo = levelList.get(index);
            if (levelInfo != null) {
                // Any level with at least one star counts as progress. That keeps isFirstLevel
                // false and lets the learn-this marker show.
                if (levelInfo.getStarsNum() >= 1) {
                    hasFinish = true;
                } else if (mLevelPos < 0) {
                    mLevelPos = index;
                }
                // The free test uses the list index, boss included. For example, with mFreeCount 1
                // only index 0 is free unless unitSyncIsFree is set.
                if (unitSyncIsFree || (mFreeCount == 0 || index < mFreeCount)) {
                    levelInfo.setFree(true);
                }
                // Normal checkpoints are numbered 1, 2, … in list order, skipping the boss, and
                // the boss gets the list size. For example, [normal, boss, normal] gives sorts 1,
                // 3, 2.
                if (!"boss".equalsIgnoreCase(levelInfo.getCheckType())) {
                    normalLevelSort++;
                    levelInfo.setSort(normalLevelSort);
                } else {
                    levelInfo.setSort(levelCount);
                }
            }

        }
        // No speed rate and no starred level means nothing has been done yet, so no node gets the
        // learn-this marker.
        final boolean isFirstLevel = mWordLadderResp.getSpeedRate() <= 0 && !hasFinish;
        // Every level has a star, so the last list index is used as the current level.
        if (!isFirstLevel && mLevelPos < 0) { //当 mLevelPos == -1 时, 则说明是boss层
            mLevelPos = levelList.size() - 1;
        }
        // Ends as the highest sort among shown normal levels. It picks the position table below,
        // and stays 1 when only level 1 and the boss are shown.
        int levelLayoutCount = 1; //从1开始
        for (int index = 0; index < levelList.size(); index++) {
            EasyWordLadderInfo levelInfo = levelList.get(index);
            // Checkpoints with an empty id get no node and stay hidden.
            if (levelInfo != null && !TextUtils.isEmpty(levelInfo.getId())) {
                if ("boss".equalsIgnoreCase(levelInfo.getCheckType())) {
                    // The boss passes level -1 and a text id of 0, so initLevelData skips the name
                    // text.
                    initLevelData(mBossLayout, -1, levelInfo, !isFirstLevel && mLevelPos == index,
                            0, R.id.level_boss_lock_imageview, R.id.level_boss_one_star_imageview, R.id.level_boss_two_star_imageview,
                            R.id.level_boss_three_star_imageview, R.id.level_boss_learn_this_imageview);
                } else {
                    // Nodes are chosen by sort, not by list index. A sort above 6 matches no case
                    // and that checkpoint gets no node.
                    switch (levelInfo.getSort()) {
                        case 1: {
                            initLevelData(mLevel1Layout, 1, levelInfo, !isFirstLevel && mLevelPos == index,
                                    R.id.level_1_textview, R.id.level_1_lock_imageview, R.id.level_1_one_star_imageview,
                                    R.id.level_1_two_star_imageview, R.id.level_1_three_star_imageview, R.id.level_1_learn_this_imageview
                            );
                            break;
                        }
                        case 2: {
                            initLevelData(mLevel2Layout, 2, levelInfo, !isFirstLevel && mLevelPos == index,
                                    R.id.level_2_textview, R.id.level_2_lock_imageview, R.id.level_2_one_star_imageview,
                                    R.id.level_2_two_star_imageview, R.id.level_2_three_star_imageview, R.id.level_2_learn_this_imageview
                            );
                            if (levelLayoutCount < 2) {
                                levelLayoutCount = 2;
                            }
                            break;
                        }
                        case 3: {
                            initLevelData(mLevel3Layout, 3, levelInfo, !isFirstLevel && mLevelPos == index,
                                    R.id.level_3_textview, R.id.level_3_lock_imageview, R.id.level_3_one_star_imageview,
                                    R.id.level_3_two_star_imageview, R.id.level_3_three_star_imageview, R.id.level_3_learn_this_imageview
                            );
                            if (levelLayoutCount < 3) {
                                levelLayoutCount = 3;
                            }
                            break;
                        }
                        case 4: {
                            initLevelData(mLevel4Layout, 4, levelInfo, !isFirstLevel && mLevelPos == index,
                                    R.id.level_4_textview, R.id.level_4_lock_imageview, R.id.level_4_one_star_imageview,
                                    R.id.level_4_two_star_imageview, R.id.level_4_three_star_imageview, R.id.level_4_learn_this_imageview
                            );
                            if (levelLayoutCount < 4) {
                                levelLayoutCount = 4;
                            }
                            break;
                        }
                        case 5: {
                            initLevelData(mLevel5Layout, 5, levelInfo, !isFirstLevel && mLevelPos == index,
                                    R.id.level_5_textview, R.id.level_5_lock_imageview, R.id.level_5_one_star_imageview,
                                    R.id.level_5_two_star_imageview, R.id.level_5_three_star_imageview, R.id.level_5_learn_this_imageview
                            );
                            if (levelLayoutCount < 5) {
                                levelLayoutCount = 5;
                            }
                            break;
                        }
                        case 6: {
                            initLevelData(mLevel6Layout, 6, levelInfo, !isFirstLevel && mLevelPos == index,
                                    R.id.level_6_textview, R.id.level_6_lock_imageview, R.id.level_6_one_star_imageview,
                                    R.id.level_6_two_star_imageview, R.id.level_6_three_star_imageview, R.id.level_6_learn_this_imageview
                            );
                            if (levelLayoutCount < 6) {
                                levelLayoutCount = 6;
                            }
                            break;
                        }
                    }
                }
            }
        }
        //设置相应位置
        final int screenWidth = Utils.getScreenWidth(getApplicationContext());
        final int screenHeight = Utils.getScreenHeight(getApplicationContext());
        // Places the gas station, level nodes 1..levelLayoutCount and the boss using the matching
        // table rows. A higher node is left where it was.
        switch (levelLayoutCount) {
            case 1: {
                EasyWordPresenter.setEasyWordItemMargin(mGasStationLayout, screenWidth, screenHeight,
                        LEVEL_COUNT1_POS[0][0], LEVEL_COUNT1_POS[0][1]); //加油站
                EasyWordPresenter.setEasyWordItemMargin(mLevel1Layout, screenWidth, screenHeight,
                        LEVEL_COUNT1_POS[1][0], LEVEL_COUNT1_POS[1][1]);
                EasyWordPresenter.setEasyWordItemMargin(mBossLayout, screenWidth, screenHeight,
                        LEVEL_COUNT1_POS[2][0], LEVEL_COUNT1_POS[2][1]);
                break;
            }
            case 2: {
                EasyWordPresenter.setEasyWordItemMargin(mGasStationLayout, screenWidth, screenHeight,
                        LEVEL_COUNT2_POS[0][0], LEVEL_COUNT2_POS[0][1]); //加油站
                EasyWordPresenter.setEasyWordItemMargin(mLevel1Layout, screenWidth, screenHeight,
                        LEVEL_COUNT2_POS[1][0], LEVEL_COUNT2_POS[1][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel2Layout, screenWidth, screenHeight,
                        LEVEL_COUNT2_POS[2][0], LEVEL_COUNT2_POS[2][1]);
                EasyWordPresenter.setEasyWordItemMargin(mBossLayout, screenWidth, screenHeight,
                        LEVEL_COUNT2_POS[3][0], LEVEL_COUNT2_POS[3][1]);
                break;
            }
            case 3: {
                EasyWordPresenter.setEasyWordItemMargin(mGasStationLayout, screenWidth, screenHeight,
                        LEVEL_COUNT3_POS[0][0], LEVEL_COUNT3_POS[0][1]); //加油站
                EasyWordPresenter.setEasyWordItemMargin(mLevel1Layout, screenWidth, screenHeight,
                        LEVEL_COUNT3_POS[1][0], LEVEL_COUNT3_POS[1][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel2Layout, screenWidth, screenHeight,
                        LEVEL_COUNT3_POS[2][0], LEVEL_COUNT3_POS[2][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel3Layout, screenWidth, screenHeight,
                        LEVEL_COUNT3_POS[3][0], LEVEL_COUNT3_POS[3][1]);
                EasyWordPresenter.setEasyWordItemMargin(mBossLayout, screenWidth, screenHeight,
                        LEVEL_COUNT3_POS[4][0], LEVEL_COUNT3_POS[4][1]);
                break;
            }
            case 4: {
                EasyWordPresenter.setEasyWordItemMargin(mGasStationLayout, screenWidth, screenHeight,
                        LEVEL_COUNT4_POS[0][0], LEVEL_COUNT4_POS[0][1]); //加油站
                EasyWordPresenter.setEasyWordItemMargin(mLevel1Layout, screenWidth, screenHeight,
                        LEVEL_COUNT4_POS[1][0], LEVEL_COUNT4_POS[1][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel2Layout, screenWidth, screenHeight,
                        LEVEL_COUNT4_POS[2][0], LEVEL_COUNT4_POS[2][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel3Layout, screenWidth, screenHeight,
                        LEVEL_COUNT4_POS[3][0], LEVEL_COUNT4_POS[3][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel4Layout, screenWidth, screenHeight,
                        LEVEL_COUNT4_POS[4][0], LEVEL_COUNT4_POS[4][1]);
                EasyWordPresenter.setEasyWordItemMargin(mBossLayout, screenWidth, screenHeight,
                        LEVEL_COUNT4_POS[5][0], LEVEL_COUNT4_POS[5][1]);
                break;
            }
            case 5: {
                EasyWordPresenter.setEasyWordItemMargin(mGasStationLayout, screenWidth, screenHeight,
                        LEVEL_COUNT5_POS[0][0], LEVEL_COUNT5_POS[0][1]); //加油站
                EasyWordPresenter.setEasyWordItemMargin(mLevel1Layout, screenWidth, screenHeight,
                        LEVEL_COUNT5_POS[1][0], LEVEL_COUNT5_POS[1][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel2Layout, screenWidth, screenHeight,
                        LEVEL_COUNT5_POS[2][0], LEVEL_COUNT5_POS[2][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel3Layout, screenWidth, screenHeight,
                        LEVEL_COUNT5_POS[3][0], LEVEL_COUNT5_POS[3][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel4Layout, screenWidth, screenHeight,
                        LEVEL_COUNT5_POS[4][0], LEVEL_COUNT5_POS[4][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel5Layout, screenWidth, screenHeight,
                        LEVEL_COUNT5_POS[5][0], LEVEL_COUNT5_POS[5][1]);
                EasyWordPresenter.setEasyWordItemMargin(mBossLayout, screenWidth, screenHeight,
                        LEVEL_COUNT5_POS[6][0], LEVEL_COUNT5_POS[6][1]);

                break;
            }
            case 6: {
                EasyWordPresenter.setEasyWordItemMargin(mGasStationLayout, screenWidth, screenHeight,
                        LEVEL_COUNT6_POS[0][0], LEVEL_COUNT6_POS[0][1]); //加油站
                EasyWordPresenter.setEasyWordItemMargin(mLevel1Layout, screenWidth, screenHeight,
                        LEVEL_COUNT6_POS[1][0], LEVEL_COUNT6_POS[1][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel2Layout, screenWidth, screenHeight,
                        LEVEL_COUNT6_POS[2][0], LEVEL_COUNT6_POS[2][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel3Layout, screenWidth, screenHeight,
                        LEVEL_COUNT6_POS[3][0], LEVEL_COUNT6_POS[3][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel4Layout, screenWidth, screenHeight,
                        LEVEL_COUNT6_POS[4][0], LEVEL_COUNT6_POS[4][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel5Layout, screenWidth, screenHeight,
                        LEVEL_COUNT6_POS[5][0], LEVEL_COUNT6_POS[5][1]);
                EasyWordPresenter.setEasyWordItemMargin(mLevel6Layout, screenWidth, screenHeight,
                        LEVEL_COUNT6_POS[6][0], LEVEL_COUNT6_POS[6][1]);
                EasyWordPresenter.setEasyWordItemMargin(mBossLayout, screenWidth, screenHeight,
                        LEVEL_COUNT6_POS[7][0], LEVEL_COUNT6_POS[7][1]);
                break;
            }
        }

        if (mPreviousUnitImageView != null) {
            // The previous-unit image uses the current sort minus 1 with style 2. For example,
            // unit 3 asks for the image of sort 2.
            int resId = EasyWordPresenter.getWordUnitBgResId(mWordLadderResp.getCurrentUnitSort() - 1, 2); //上一单元
            mPreviousUnitImageView.setImageResource(resId);
        }
        if (mPreviousUnitTextView != null) {
            // With no previous unit, the text shows this unit's short name instead of the
            // previous-unit label. The next-unit text below does the same when there is no next
            // unit.
            mPreviousUnitTextView.setText(TextUtils.isEmpty(mWordLadderResp.getLastUnitId()) ? mWordLadderResp.getShortUnitName() : "上一单元");
        }
        if (mNextUnitLayout != null) {
            // Hidden only when the unit has neither a previous nor a next unit.
            mNextUnitLayout.setVisibility(TextUtils.isEmpty(mWordLadderResp.getLastUnitId()) &&
                    TextUtils.isEmpty(mWordLadderResp.getNextUnitId()) ? View.GONE : View.VISIBLE);
        }
        if (mNextUnitImageView != null) {
            final int unitSort = mWordLadderResp.getCurrentUnitSort();
            // Uses the next sort when a next unit exists, otherwise the current sort, with style
            // 3. For example, the last unit 5 asks for sort 5.
            int resId = EasyWordPresenter.getWordUnitBgResId(unitSort + (!TextUtils.isEmpty(mWordLadderResp.getNextUnitId()) ? 1 : 0), 3); //下一单元
            mNextUnitImageView.setImageResource(resId);
        }
        if (mNextUnitTextView != null) {
            mNextUnitTextView.setText(TextUtils.isEmpty(mWordLadderResp.getNextUnitId()) ? mWordLadderResp.getShortUnitName() : "下一单元");
        }

        // Clears the old badge before the new request, so no honor shows for this unit until a
        // matching pass-level result arrives.
        mUnitPassLevelInfo = null;
        if (mHonorLayout != null && mHonorLayout.getVisibility() != View.GONE) {
            mHonorLayout.setVisibility(View.GONE);
        }

        if (mPresenter != null) {
            // The response's unit id is the mUnitId set above, which is what the unit-id check in
            // onSuccess compares against.
            mPresenter.loadEasyWordUnitPassLevel(response.getCurrentUnitId());
        }


        //记录该单元
        if (mPresenter != null) {
            // Saves the unit now shown through the presenter, using the ids from the response.
            mPresenter.saveUnitRecord(mQiaoxueId, mWordLadderResp.getCurrentUnitId(), mWordLadderResp.getCurrentUnitName());
        }


    }

    /**
     * 更新闯关锁的状态
     */
    private void onUpdateLockStatus() {
        List<EasyWordLadderInfo> levelList = mWordLadderResp != null ? mWordLadderResp.getQiaoxueCheckpointList() : null;
        if (TextTools.isEmpty(levelList)) {
            return;
        }
        int resId = 0;
        ImageView imageView;
        for (EasyWordLadderInfo levelInfo : levelList) {
            if (levelInfo != null && !TextUtils.isEmpty(levelInfo.getId())) {
                if ("boss".equalsIgnoreCase(levelInfo.getCheckType())) {
                    resId = R.id.level_boss_lock_imageview;
                } else if (levelInfo.getSort() == 1) {
                    resId = R.id.level_1_lock_imageview;
                } else if (levelInfo.getSort() == 2) {
                    resId = R.id.level_2_lock_imageview;
                } else if (levelInfo.getSort() == 3) {
                    resId = R.id.level_3_lock_imageview;
                } else if (levelInfo.getSort() == 4) {
                    resId = R.id.level_4_lock_imageview;
                } else if (levelInfo.getSort() == 5) {
                    resId = R.id.level_5_lock_imageview;
                } else if (levelInfo.getSort() == 6) {
                    resId = R.id.level_6_lock_imageview;
                }
                if (resId != 0) {
                    imageView = findViewById(resId);
                    if (imageView != null) {
                        // A lock shows when the level is not free and the book is not bought; a
                        // missing presenter counts as not bought.
                        imageView.setVisibility(!levelInfo.isFree() && (mPresenter == null || !mPresenter.isBookMember()) ? View.VISIBLE : View.GONE);
                    }
                }
            }

        }

    }

    /**
     * Fast repeat taps are dropped before any case runs, which also applies to the performClick
     * made from initView.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
                break;
            }
            case R.id.gas_station_layout: { //加油站
                if (TextUtils.isEmpty(mUnitId)) {
                    showToast("单元信息为空");
                    return;
                }
                List<EasyWordLadderInfo> checkpointList = mWordLadderResp != null ? mWordLadderResp.getQiaoxueCheckpointList() : null;
                // Without a loaded response, this falls back to the short name "Unit 1" and a null
                // checkpoint list.
                startActivity(EWGasStationActivity.newIntent(getApplicationContext(), mQiaoxueId, mUnitId, mUnitName,
                        mWordLadderResp != null ? mWordLadderResp.getShortUnitName() : "Unit 1", checkpointList, mLevelPos, mFromType));
                // In pass-through mode the ladder closes once the gas station is opened.
                if (isOpenGasStation) {
                    finish();
                }
                break;
            }
            case R.id.help_btn: { //帮助
                startActivity(EWBreakthroughRulesActivity.newIntent(this));
                break;
            }
            case R.id.breakthrough_map_imageview: { //闯关地图
                startActivity(EWBreakthroughMapActivity.newIntent(this));
                break;
            }
            // Level nodes map straight to list indices 0..5. The boss is found by its check type
            // instead.
            case R.id.level_1_layout: { //闯关第一关
                gotoLevelDetails(0);
                break;
            }
            case R.id.level_2_layout: { //闯关第二关
                gotoLevelDetails(1);
                break;
            }
            case R.id.level_3_layout: { //闯关第三关
                gotoLevelDetails(2);
                break;
            }
            case R.id.level_4_layout: { //闯关第四关
                gotoLevelDetails(3);
                break;
            }
            case R.id.level_5_layout: { //闯关第五关
                gotoLevelDetails(4);
                break;
            }
            case R.id.level_6_layout: { //闯关第六关
                gotoLevelDetails(5);
                break;
            }
            case R.id.boss_layout: { //boss关
                // Finds the first checkpoint typed "boss"; its list index is what
                // EWLevelDetailsActivity receives.
                List<EasyWordLadderInfo> levelList = mWordLadderResp != null ? mWordLadderResp.getQiaoxueCheckpointList() : null;
                EasyWordLadderInfo levelInfo = null;
                int index = -1;
                if (!TextTools.isEmpty(levelList)) {
                    for (int i = 0; i < levelList.size(); i++) {
                        EasyWordLadderInfo info = levelList.get(i);
                        if (info != null && "boss".equalsIgnoreCase(info.getCheckType())) {
                            levelInfo = info;
                            index = i;
                            break;
                        }
                    }
                }
                if (levelInfo != null) {
                    // Entry needs a free level or a bought book, and the screen opens only when
                    // EasyWordPresenter.isCanBeUsedRes returns true for that result.
                    boolean canEnter = levelInfo.isFree() || (mPresenter != null && mPresenter.isBookMember());
                    if (EasyWordPresenter.isCanBeUsedRes(this, canEnter, "7")) {
                        startActivity(EWLevelDetailsActivity.newIntent(this, mUnitName, mWordLadderResp.getShortUnitName(), levelList, index, mFromType));
                    }
                } else {
                    showToast("关卡数据异常, 请稍后重试");
                }
                break;
            }
            case R.id.previous_unit_name_textview: { //上一单元
                // Moves back only from sort 2 or higher and only when a previous id exists. The
                // reload's onRefreshView then replaces mUnitId, the name and all nodes.
                if (mWordLadderResp != null && mWordLadderResp.getCurrentUnitSort() > 1) {
                    if (!TextUtils.isEmpty(mWordLadderResp.getLastUnitId())) {
                        loadEasyWordLadder(mWordLadderResp.getLastUnitId());
                    }
                }
                break;
            }
            case R.id.next_unit_name_textview: { //下一单元
                // Moves forward only while the current sort is below the total unit count and a
                // next id exists.
                if (mWordLadderResp != null && mWordLadderResp.getCurrentUnitSort() < mWordLadderResp.getTotalUnitNum()) {
                    if (!TextUtils.isEmpty(mWordLadderResp.getNextUnitId())) {
                        loadEasyWordLadder(mWordLadderResp.getNextUnitId());
                    }
                }
                break;
            }
            case R.id.honor_layout: { //单元荣誉
                // mUnitPassLevelInfo may be null if no matching pass-level result has arrived; the
                // short name falls back to "Unit xx".
                startActivity(EWUnitHonorActivity.newIntent(this, mQiaoxueId, mUnitId,
                        mWordLadderResp != null ? mWordLadderResp.getShortUnitName() : "Unit xx", mUnitPassLevelInfo));
                // Counts one honor click in the stats module.
                StatsMgr.addClickEvent("english", "", "10043", "巧记单词（新）", "101023", "闯关天梯", "102034", "单元荣誉点击次数", "button");
                break;
            }
        }
    }


    /**
     * level is a list index, not a sort. An index past the list end shows the error toast; for
     * example, a list of 3 with level 5 stops here.
     */
    private void gotoLevelDetails(int level) {
        List<EasyWordLadderInfo> levelList = mWordLadderResp != null ? mWordLadderResp.getQiaoxueCheckpointList() : null;
        if (TextTools.isEmpty(levelList) || levelList.size() <= level) {
            showToast("关卡数据异常, 请稍后重试");
            return;
        }
        EasyWordLadderInfo levelInfo = levelList.get(level);
        if (levelInfo != null) {
            // Same gate as the boss node: a free level or a bought book, then
            // EasyWordPresenter.isCanBeUsedRes must allow it.
            boolean canEnter = levelInfo.isFree() || (mPresenter != null && mPresenter.isBookMember());
            if (EasyWordPresenter.isCanBeUsedRes(this, canEnter, "7")) {
                startActivity(EWLevelDetailsActivity.newIntent(this, mUnitName, mWordLadderResp.getShortUnitName(), levelList, level, mFromType));
            }
        }
    }

    /**
     * Fills one node: shows it, tags it with its checkpoint, sets the name text for normal levels,
     * and sets the lock, three stars and learn-this marker. isClick is true only for the node at
     * mLevelPos once progress exists.
     */
    private void initLevelData(ConstraintLayout layout, int level, EasyWordLadderInfo levelInfo,
                               boolean isClick, int textViewId, int lockImageViewId, int oneStarId,
                               int twoStarId, int threeStarId, int learnThisId) {
        if (layout == null) {
            return;
        }
        if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }
        layout.setTag(levelInfo);
        // A normal level shows its short name or, failing that, its number. Names longer than one
        // character use 26sp, others 30sp; for example, "10" gives 26sp and "3" gives 30sp.
        if (level > 0) {
            TextView levelText = findViewById(textViewId);
            if (levelText != null) {
                String levelName = !TextUtils.isEmpty(levelInfo.getShortName()) ?
                        levelInfo.getShortName() : String.valueOf(level);
                levelText.setText(levelName); //关卡
                levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, levelName.length() > 1 ? 26 : 30);
            }
        }
        ImageView lockImageView = findViewById(lockImageViewId);
        if (lockImageView != null) {
            lockImageView.setVisibility(!levelInfo.isFree() && (mPresenter == null || !mPresenter.isBookMember()) ? View.VISIBLE : View.GONE);
        }

        if (levelInfo != null) {
            try {
                ImageView imageView = findViewById(oneStarId);
                // Stars show only when the checkpoint's show flag is "1"; otherwise all three
                // become INVISIBLE and keep their space.
                if (!"1".equalsIgnoreCase(levelInfo.getIsShow())) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    if (imageView.getVisibility() != View.VISIBLE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    // Star k is full when the star count is at least k, half when it is above k-1
                    // but below k, and empty otherwise. For example, 2 gives full, full, empty.
                    if (levelInfo.getStarsNum() >= 1) { //满分
                        imageView.setImageResource(R.drawable.question_spoke_score_star1);
                    } else if (levelInfo.getStarsNum() > 0) {
                        imageView.setImageResource(R.drawable.question_spoke_score_half_star);
                    } else {
                        imageView.setImageResource(R.drawable.question_spoke_score_star2);
                    }
                }
                imageView = findViewById(twoStarId);
                if (!"1".equalsIgnoreCase(levelInfo.getIsShow())) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    if (imageView.getVisibility() != View.VISIBLE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    if (levelInfo.getStarsNum() >= 2) { //满分
                        imageView.setImageResource(R.drawable.question_spoke_score_star1);
                    } else if (levelInfo.getStarsNum() > 1) {
                        imageView.setImageResource(R.drawable.question_spoke_score_half_star);
                    } else {
                        imageView.setImageResource(R.drawable.question_spoke_score_star2);
                    }
                }
                imageView = findViewById(threeStarId);
                if (!"1".equalsIgnoreCase(levelInfo.getIsShow())) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    if (imageView.getVisibility() != View.VISIBLE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    if (levelInfo.getStarsNum() >= 3) { //满分
                        imageView.setImageResource(R.drawable.question_spoke_score_star1);
                    } else if (levelInfo.getStarsNum() > 2) {
                        imageView.setImageResource(R.drawable.question_spoke_score_half_star);
                    } else {
                        imageView.setImageResource(R.drawable.question_spoke_score_star2);
                    }
                }
            } catch (Throwable e) {
            }
            View learnThisView = findViewById(learnThisId);
            if (learnThisView != null) { //学Ta
                // INVISIBLE rather than GONE keeps the node's layout the same whether or not it is
                // the current level.
                learnThisView.setVisibility(isClick ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }

    /**
     * Runs on the main thread. It only flags a reload for the next onResume and passes the refresh
     * on to the map and home screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent event) {
        if ("RefreshLadder".equalsIgnoreCase(event.getType())) {
            isRefreshData = true;
            EventBus.getDefault().post(new Event.EasyWordEvent("RefreshBreakthroughMap"));
            EventBus.getDefault().post(new Event.EasyWordEvent("RefreshHome"));
        }
    }


    /**
     * Reports the time since mStartTime for mUnitId, then starts a new span. The first call only
     * starts the clock. It is called on each successful load and in onDestroy, so each unit's span
     * ends at the next load or when the screen closes.
     */
    private void addStudyEvent() {
        if (mStartTime > 0 && !TextUtils.isEmpty(mUnitId)) {
            StatsMgr.addUseTimeEvent("english", "1", "", "教材精学", "413", "巧记单词-同步闯关", mUnitId, mUnitName, null, null, mStartTime);
            mStartTime = TimeUtils.currentTimeMillis();
        } else {
            mStartTime = TimeUtils.currentTimeMillis();
        }

    }

    /**
     * Reloads the unit last shown whenever a refresh event has been seen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isRefreshData) {
            loadEasyWordLadder(mUnitId);
        }
    }

    /**
     * Unregisters both listeners and closes the last study-time span for the unit shown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }

        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        addStudyEvent();
    }

    /**
     * Handles the purchase broadcast without reloading the ladder. It feeds the presenter the new
     * membership state, gold or pt from GloableParams, then calls onUpdateLockStatus, which reads
     * mPresenter.isBookMember().
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.evrovo.buy.vip.success".equals(intent.getAction())) {
                boolean isBookBuy = GloableParams.isIsGlodMember() || GloableParams.isIsPtMember();
                if (mPresenter != null) {
                    mPresenter.setBookBuy(isBookBuy);
                }
                onUpdateLockStatus();
            }
        }

    };

}
