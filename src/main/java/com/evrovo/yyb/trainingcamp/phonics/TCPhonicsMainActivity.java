/*
 * Shows a phonics training camp's main page. It fetches the camp info, lays out one tile per
 * course, then fetches study progress to unlock tiles, mark finished ones and unlock the
 * end-of-camp certificate. initData asks the presenter for camp info, and onRefreshView stores the
 * camp state and sets each course's class time and open flag. It then calls loadStudyProgress,
 * which reads those fields and hides cover and lock views. A tile click asks isUnitAvailable,
 * which reads that view state, before opening TCPhonicsUnitDetailsActivity. Progress reloads on an
 * EventBus event of type 3 and on a local purchase broadcast in pay mode "0", and time on screen
 * is summed across resume and pause and reported to StatsMgr.
 */
package com.evrovo.yyb.trainingcamp.phonics;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TipsDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.dialog.TCPhonicsCheckInRulesDialog;
import com.evrovo.yyb.trainingcamp.phonics.dialog.TCPhonicsEndCampCertificateDialog;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseStudyInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseStudyProgressInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsTrainingCampInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;
import com.opensource.svgaplayer.SVGAImageView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自拼训练营-主页
 */
public class TCPhonicsMainActivity extends BaseActivity<TCPhonicsPresenter> {

    /**
     * Tile container ids for units 1 to 24; index i in this and every parallel array below refers
     * to the same course at position i of mCoursesInfoList. Each array has 24 entries and
     * onRefreshView and loadStudyProgress index them by course position with no bound check, so
     * the course list must hold at most 24 courses.
     */
    private static final int[]UNIT_VIEW_ID = new int[]{
            R.id.unit1_layout, R.id.unit2_layout,
            R.id.unit3_layout, R.id.unit4_layout,
            R.id.unit5_layout, R.id.unit6_layout,
            R.id.unit7_layout, R.id.unit8_layout,
            R.id.unit9_layout, R.id.unit10_layout,
            R.id.unit11_layout, R.id.unit12_layout,
            R.id.unit13_layout, R.id.unit14_layout,
            R.id.unit15_layout, R.id.unit16_layout,
            R.id.unit17_layout, R.id.unit18_layout,
            R.id.unit19_layout, R.id.unit20_layout,
            R.id.unit21_layout, R.id.unit22_layout,
            R.id.unit23_layout, R.id.unit24_layout
    };

    /**
     * Cover image over each unit's picture; a unit counts as available only once this and its lock
     * view are GONE (see isUnitAvailable).
     */
    private static final int[]UNIT_ZZ_VIEW_ID = new int[]{
            R.id.unit1_pic_zz_iv, R.id.unit2_pic_zz_iv,
            R.id.unit3_pic_zz_iv, R.id.unit4_pic_zz_iv,
            R.id.unit5_pic_zz_iv, R.id.unit6_pic_zz_iv,
            R.id.unit7_pic_zz_iv, R.id.unit8_pic_zz_iv,
            R.id.unit9_pic_zz_iv, R.id.unit10_pic_zz_iv,
            R.id.unit11_pic_zz_iv, R.id.unit12_pic_zz_iv,
            R.id.unit13_pic_zz_iv, R.id.unit14_pic_zz_iv,
            R.id.unit15_pic_zz_iv, R.id.unit16_pic_zz_iv,
            R.id.unit17_pic_zz_iv, R.id.unit18_pic_zz_iv,
            R.id.unit19_pic_zz_iv, R.id.unit20_pic_zz_iv,
            R.id.unit21_pic_zz_iv, R.id.unit22_pic_zz_iv,
            R.id.unit23_pic_zz_iv, R.id.unit24_pic_zz_iv
    };

    /**
     * Text views that receive each course's head title, which is also used in the "click this
     * camp" prompt.
     */
    private static final int[]UNIT_ABB_VIEW_ID = new int[]{
            R.id.unit1_abbreviation_tv, R.id.unit2_abbreviation_tv,
            R.id.unit3_abbreviation_tv, R.id.unit4_abbreviation_tv,
            R.id.unit5_abbreviation_tv, R.id.unit6_abbreviation_tv,
            R.id.unit7_abbreviation_tv, R.id.unit8_abbreviation_tv,
            R.id.unit9_abbreviation_tv, R.id.unit10_abbreviation_tv,
            R.id.unit11_abbreviation_tv, R.id.unit12_abbreviation_tv,
            R.id.unit13_abbreviation_tv, R.id.unit14_abbreviation_tv,
            R.id.unit15_abbreviation_tv, R.id.unit16_abbreviation_tv,
            R.id.unit17_abbreviation_tv, R.id.unit18_abbreviation_tv,
            R.id.unit19_abbreviation_tv, R.id.unit20_abbreviation_tv,
            R.id.unit21_abbreviation_tv, R.id.unit22_abbreviation_tv,
            R.id.unit23_abbreviation_tv, R.id.unit24_abbreviation_tv
    };

    private static final int[]UNIT_NAME_VIEW_ID = new int[]{
            R.id.unit1_name_tv, R.id.unit2_name_tv,
            R.id.unit3_name_tv, R.id.unit4_name_tv,
            R.id.unit5_name_tv, R.id.unit6_name_tv,
            R.id.unit7_name_tv, R.id.unit8_name_tv,
            R.id.unit9_name_tv, R.id.unit10_name_tv,
            R.id.unit11_name_tv, R.id.unit12_name_tv,
            R.id.unit13_name_tv, R.id.unit14_name_tv,
            R.id.unit15_name_tv, R.id.unit16_name_tv,
            R.id.unit17_name_tv, R.id.unit18_name_tv,
            R.id.unit19_name_tv, R.id.unit20_name_tv,
            R.id.unit21_name_tv, R.id.unit22_name_tv,
            R.id.unit23_name_tv, R.id.unit24_name_tv
    };

    /**
     * Cover over each unit's name; hidden together with the picture cover when the unit unlocks.
     */
    private static final int[]UNIT_NAME_ZZ_VIEW_ID = new int[]{
            R.id.unit1_name_zz_iv, R.id.unit2_name_zz_iv,
            R.id.unit3_name_zz_iv, R.id.unit4_name_zz_iv,
            R.id.unit5_name_zz_iv, R.id.unit6_name_zz_iv,
            R.id.unit7_name_zz_iv, R.id.unit8_name_zz_iv,
            R.id.unit9_name_zz_iv, R.id.unit10_name_zz_iv,
            R.id.unit11_name_zz_iv, R.id.unit12_name_zz_iv,
            R.id.unit13_name_zz_iv, R.id.unit14_name_zz_iv,
            R.id.unit15_name_zz_iv, R.id.unit16_name_zz_iv,
            R.id.unit17_name_zz_iv, R.id.unit18_name_zz_iv,
            R.id.unit19_name_zz_iv, R.id.unit20_name_zz_iv,
            R.id.unit21_name_zz_iv, R.id.unit22_name_zz_iv,
            R.id.unit23_name_zz_iv, R.id.unit24_name_zz_iv
    };

    private static final int[]UNIT_NAME_FOOT_ZZ_VIEW_ID = new int[]{
            R.id.unit1_name_foot_zz_iv, R.id.unit2_name_foot_zz_iv,
            R.id.unit3_name_foot_zz_iv, R.id.unit4_name_foot_zz_iv,
            R.id.unit5_name_foot_zz_iv, R.id.unit6_name_foot_zz_iv,
            R.id.unit7_name_foot_zz_iv, R.id.unit8_name_foot_zz_iv,
            R.id.unit9_name_foot_zz_iv, R.id.unit10_name_foot_zz_iv,
            R.id.unit11_name_foot_zz_iv, R.id.unit12_name_foot_zz_iv,
            R.id.unit13_name_foot_zz_iv, R.id.unit14_name_foot_zz_iv,
            R.id.unit15_name_foot_zz_iv, R.id.unit16_name_foot_zz_iv,
            R.id.unit17_name_foot_zz_iv, R.id.unit18_name_foot_zz_iv,
            R.id.unit19_name_foot_zz_iv, R.id.unit20_name_foot_zz_iv,
            R.id.unit21_name_foot_zz_iv, R.id.unit22_name_foot_zz_iv,
            R.id.unit23_name_foot_zz_iv, R.id.unit24_name_foot_zz_iv
    };

    /**
     * Lock icon per unit; its visibility is the second half of the isUnitAvailable test.
     */
    private static final int[]UNIT_LOCK_VIEW_ID = new int[]{
            R.id.unit1_lock_iv, R.id.unit2_lock_iv,
            R.id.unit3_lock_iv, R.id.unit4_lock_iv,
            R.id.unit5_lock_iv, R.id.unit6_lock_iv,
            R.id.unit7_lock_iv, R.id.unit8_lock_iv,
            R.id.unit9_lock_iv, R.id.unit10_lock_iv,
            R.id.unit11_lock_iv, R.id.unit12_lock_iv,
            R.id.unit13_lock_iv, R.id.unit14_lock_iv,
            R.id.unit15_lock_iv, R.id.unit16_lock_iv,
            R.id.unit17_lock_iv, R.id.unit18_lock_iv,
            R.id.unit19_lock_iv, R.id.unit20_lock_iv,
            R.id.unit21_lock_iv, R.id.unit22_lock_iv,
            R.id.unit23_lock_iv, R.id.unit24_lock_iv
    };

    /**
     * Completion badge per unit, shown only when learning progress reaches 100; its image
     * alternates left and right by index parity.
     */
    private static final int[]UNIT_COMPLETE_VIEW_ID = new int[]{
            R.id.unit1_complete_iv, R.id.unit2_complete_iv,
            R.id.unit3_complete_iv, R.id.unit4_complete_iv,
            R.id.unit5_complete_iv, R.id.unit6_complete_iv,
            R.id.unit7_complete_iv, R.id.unit8_complete_iv,
            R.id.unit9_complete_iv, R.id.unit10_complete_iv,
            R.id.unit11_complete_iv, R.id.unit12_complete_iv,
            R.id.unit13_complete_iv, R.id.unit14_complete_iv,
            R.id.unit15_complete_iv, R.id.unit16_complete_iv,
            R.id.unit17_complete_iv, R.id.unit18_complete_iv,
            R.id.unit19_complete_iv, R.id.unit20_complete_iv,
            R.id.unit21_complete_iv, R.id.unit22_complete_iv,
            R.id.unit23_complete_iv, R.id.unit24_complete_iv
    };

    /**
     * Date label per unit, selected when the course is open and hidden entirely in pay mode "0".
     */
    private static final int[]UNIT_TIME_VIEW_ID = new int[]{
            R.id.unit1_time_tv, R.id.unit2_time_tv,
            R.id.unit3_time_tv, R.id.unit4_time_tv,
            R.id.unit5_time_tv, R.id.unit6_time_tv,
            R.id.unit7_time_tv, R.id.unit8_time_tv,
            R.id.unit9_time_tv, R.id.unit10_time_tv,
            R.id.unit11_time_tv, R.id.unit12_time_tv,
            R.id.unit13_time_tv, R.id.unit14_time_tv,
            R.id.unit15_time_tv, R.id.unit16_time_tv,
            R.id.unit17_time_tv, R.id.unit18_time_tv,
            R.id.unit19_time_tv, R.id.unit20_time_tv,
            R.id.unit21_time_tv, R.id.unit22_time_tv,
            R.id.unit23_time_tv, R.id.unit24_time_tv
    };

    /**
     * Speech bubble per unit; only the first open unit under 100 percent shows it, and a completed
     * unit hides its own.
     */
    private static final int[]UNIT_DIALOGUE_VIEW_ID = new int[]{
            R.id.unit1_dialogue_layout, R.id.unit2_dialogue_layout,
            R.id.unit3_dialogue_layout, R.id.unit4_dialogue_layout,
            R.id.unit5_dialogue_layout, R.id.unit6_dialogue_layout,
            R.id.unit7_dialogue_layout, R.id.unit8_dialogue_layout,
            R.id.unit9_dialogue_layout, R.id.unit10_dialogue_layout,
            R.id.unit11_dialogue_layout, R.id.unit12_dialogue_layout,
            R.id.unit13_dialogue_layout, R.id.unit14_dialogue_layout,
            R.id.unit15_dialogue_layout, R.id.unit16_dialogue_layout,
            R.id.unit17_dialogue_layout, R.id.unit18_dialogue_layout,
            R.id.unit19_dialogue_layout, R.id.unit20_dialogue_layout,
            R.id.unit21_dialogue_layout, R.id.unit22_dialogue_layout,
            R.id.unit23_dialogue_layout, R.id.unit24_dialogue_layout
    };

    private static final int[]UNIT_DIALOGUE_TEXT_VIEW_ID = new int[]{
            R.id.unit1_dialogue_tv, R.id.unit2_dialogue_tv,
            R.id.unit3_dialogue_tv, R.id.unit4_dialogue_tv,
            R.id.unit5_dialogue_tv, R.id.unit6_dialogue_tv,
            R.id.unit7_dialogue_tv, R.id.unit8_dialogue_tv,
            R.id.unit9_dialogue_tv, R.id.unit10_dialogue_tv,
            R.id.unit11_dialogue_tv, R.id.unit12_dialogue_tv,
            R.id.unit13_dialogue_tv, R.id.unit14_dialogue_tv,
            R.id.unit15_dialogue_tv, R.id.unit16_dialogue_tv,
            R.id.unit17_dialogue_tv, R.id.unit18_dialogue_tv,
            R.id.unit19_dialogue_tv, R.id.unit20_dialogue_tv,
            R.id.unit21_dialogue_tv, R.id.unit22_dialogue_tv,
            R.id.unit23_dialogue_tv, R.id.unit24_dialogue_tv
    };

    /**
     * Connector view shown between units; entry 0 is 0 because unit 1 has none, and callers skip
     * any 0 entry before calling findViewById.
     */
    private static final int[]UNIT_SUBGRADE_VIEW_ID = new int[]{
            0, R.id.subgrade_2_iv,
            R.id.subgrade_3_iv, R.id.subgrade_4_iv,
            R.id.subgrade_5_iv, R.id.subgrade_6_iv,
            R.id.subgrade_7_iv, R.id.subgrade_8_iv,
            R.id.subgrade_9_iv, R.id.subgrade_10_iv,
            R.id.subgrade_11_iv, R.id.subgrade_12_iv,
            R.id.subgrade_13_iv, R.id.subgrade_14_iv,
            R.id.subgrade_15_iv, R.id.subgrade_16_iv,
            R.id.subgrade_17_iv, R.id.subgrade_18_iv,
            R.id.subgrade_19_iv, R.id.subgrade_20_iv,
            R.id.subgrade_21_iv, R.id.subgrade_22_iv,
            R.id.subgrade_23_iv, R.id.subgrade_24_iv
    };

    /**
     * Decorative view present only for every third unit starting at unit 2 (indexes 1, 4, 7, 10,
     * 13, 16, 19, 22); every other slot is 0 and is skipped by the != 0 check.
     */
    private static final int[]UNIT_STONE_VIEW_ID = new int[]{
            0, R.id.unit2_stone_iv,
            0, 0,
            R.id.unit5_stone_iv, 0,
            0, R.id.unit8_stone_iv,
            0, 0,
            R.id.unit11_stone_iv, 0,
            0, R.id.unit14_stone_iv,
            0, 0,
            R.id.unit17_stone_iv, 0,
            0, R.id.unit20_stone_iv,
            0, 0,
            R.id.unit23_stone_iv, 0
    };

    private ImageView mEndCampReportIV, mEndCampZZIV, mRecognitionZZIV, mRecognitionLockIV, mBackTopIV;
    private TextView mRulesTV, mTitleTV, mPeriodsContentTitleTV, mPeriodsStartTimeTV, mPeriodsEndTimeTV, mPeriodsDaysTV;
    private TextView mRecognitionTitleTV, mRecognitionNameTV, mRecognitionTimeTV, mEndCampTipsTV;
    private TextView mClockInValueTV, mLearningDurationValueTV;
    private ConstraintLayout mPeriodsTimeLayout;
    private TextView mTeacherDialogueTV;
    private SVGAImageView mAddAssistantSvgaIV;
    private View mTitleBarShadowView;
    private NestedScrollView mScrollView;

    /**
     * Camp identity and settings copied from the launch intent and from the camp info; mPayMode
     * "0" is what the code treats as the free mode throughout.
     */
    private String mTrainingCampId, mCampId, mCampName, mSignRule, mPayMode;
    private String mEndCampTips;
    /**
     * isOpenCamp holds while now is after start and up to end, isEndCamp once now is past end;
     * both drive dialogue text and report access.
     */
    private boolean isOpenCamp, isFreeTrial, isEndCamp;

    /**
     * Number of sign-ins reported by the progress call; stays 0 until that call succeeds and
     * chooses which assistant link is opened.
     */
    private int mCheckInDay;

    /**
     * End time is passed to the certificate dialog; effective time is passed to the rules dialog.
     */
    private long mEndCampTime, mEffectiveTime;

    /**
     * Course list from the camp info; mutated in place (purchased, free, class time, open,
     * progress) and then read by click handling.
     */
    private List<TCPhonicsCourseInfo> mCoursesInfoList;

    /**
     * Same as the four-argument form with the free trial flag off.
     */
    public static Intent newIntent(Context context, String trainingCampId, String id) {
        return newIntent(context, trainingCampId, id, false);
    }

    /**
     * The extra keys set here are the ones initData reads back, so they must stay in step.
     */
    public static Intent newIntent(Context context, String trainingCampId, String id, boolean isFreeTrial) {
        Intent intent = new Intent(context, TCPhonicsMainActivity.class);
        intent.putExtra("trainingCampId", trainingCampId);
        intent.putExtra("campId", id);
        intent.putExtra("isFreeTrial", isFreeTrial);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for the type-3 EventBus event and for the purchase broadcast; both are undone
        // in onDestroy, and a failed registration is only logged.
        super.onCreate(savedInstanceState);

        setImageToStatus();

        try {
            EventBus.getDefault().register(this);
        } catch (Throwable tr) {
            LogUtils.e(tr);
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evrovo.buy.vip.success");
            LocalBroadcastManager.getInstance(TCPhonicsMainActivity.this).registerReceiver(mTCPhonicsReceiver, intentFilter);
        } catch (Throwable tr) {
            LogUtils.e(tr);
        }
    }

    /**
     * Binds the header, period, certificate and assistant views and wires their clicks to onClick;
     * the unit tiles get their listeners later in onRefreshView.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mRulesTV = (TextView) findViewById(R.id.rules_tv);
        mRulesTV.setOnClickListener(this);

        mEndCampReportIV = (ImageView) findViewById(R.id.end_camp_report_iv);
        mEndCampReportIV.setOnClickListener(this);

        mTitleTV = (TextView) findViewById(R.id.title_tv);

        mClockInValueTV = (TextView) findViewById(R.id.clock_in_value_tv);
        mLearningDurationValueTV = (TextView) findViewById(R.id.learning_duration_value_tv);

        mTitleBarShadowView = findViewById(R.id.title_bar_shadow_view);
        // Starts fully transparent; the scroll listener below fades it in.
        mTitleBarShadowView.setAlpha(0f);

        mPeriodsContentTitleTV = (TextView) findViewById(R.id.periods_content_title_tv);

        mPeriodsTimeLayout = (ConstraintLayout) findViewById(R.id.periods_time_layout);
        mPeriodsStartTimeTV = (TextView) findViewById(R.id.periods_start_time_tv);
        mPeriodsEndTimeTV = (TextView) findViewById(R.id.periods_end_time_tv);
        mPeriodsDaysTV = (TextView) findViewById(R.id.periods_days_tv);

        findViewById(R.id.recognition_layout).setOnClickListener(this);
        mRecognitionTitleTV = (TextView) findViewById(R.id.recognition_title_tv);
        mRecognitionNameTV = (TextView) findViewById(R.id.recognition_name_tv);
        mRecognitionTimeTV = (TextView) findViewById(R.id.recognition_time_tv);
        mRecognitionZZIV = (ImageView) findViewById(R.id.recognition_zz_iv);
        mRecognitionLockIV = (ImageView) findViewById(R.id.recognition_lock_iv);

        mEndCampZZIV = (ImageView) findViewById(R.id.end_camp_zz_iv);
        mEndCampTipsTV = (TextView) findViewById(R.id.end_camp_tips_tv);

        mBackTopIV = (ImageView) findViewById(R.id.back_top_iv);
        mBackTopIV.setOnClickListener(this);

        mTeacherDialogueTV = (TextView) findViewById(R.id.teacher_dialogue_tv);

        mAddAssistantSvgaIV = (SVGAImageView) findViewById(R.id.add_assistant_svga_iv);
        mAddAssistantSvgaIV.setOnClickListener(this);

        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        try {
            // Maps scroll offset to title-bar shadow alpha over the first 500 px: scrollY 250
            // gives 0.5, and 500 or more clamps to 1, which is also when the back-to-top button
            // appears.
            mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                float alpha = (float) scrollY / 500;
                if (alpha > 1) {
                    alpha = 1;
                }
                // Skipping setAlpha when the value is unchanged avoids redundant redraws on every
                // scroll tick.
                if (mTitleBarShadowView != null && mTitleBarShadowView.getAlpha() != alpha) {
                    mTitleBarShadowView.setAlpha(alpha);
                }
                ViewUtils.setVisibility(mBackTopIV, alpha >= 1 ? View.VISIBLE : View.GONE);
            });
        } catch (Throwable tr) {
            LogUtils.e(tr);
        }
    }

    /**
     * Creates the presenter first so onDestroy and later reloads never see it unset, then
     * validates the launch ids before any network call.
     */
    @Override
    protected void initData() {
        mPresenter = new TCPhonicsPresenter(this);

        mTrainingCampId = getIntent().getStringExtra("trainingCampId");
        mCampId = getIntent().getStringExtra("campId");

        // Both ids are needed for the camp request and the report and detail URLs, so the page
        // closes rather than showing empty content.
        if (TextUtils.isEmpty(mTrainingCampId) || TextUtils.isEmpty(mCampId)) {
            showToast("启动参数不完整");
            finish();
            return;
        }

        isFreeTrial = getIntent().getBooleanExtra("isFreeTrial", false);
        // The success and error callbacks both go to onRefreshView, which treats a null camp info
        // as failure.
        mPresenter.loadTCPhonicsCampCoursesInfo(mCampId, new BaseHttpViewListener<TCPhonicsTrainingCampInfo>() {
            @Override
            public void setSuccess(TCPhonicsTrainingCampInfo trainingCampInfo, List<TCPhonicsTrainingCampInfo> trainingCampInfoList, int totalPage, Object... args) {
                onRefreshView(trainingCampInfo, null);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                onRefreshView(null, httpErrorItem);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tc_phonics_main;
    }

    /**
     * Applies the camp info to the page and prepares each course's class time and open flag, which
     * loadStudyProgress and onClick depend on; it then starts the progress load. On failure it
     * shows the server message, or a fallback when none is given, and leaves the page as laid out.
     */
    @SuppressLint("DefaultLocale")
    private void onRefreshView(TCPhonicsTrainingCampInfo trainingCampInfo, HttpErrorItem errorItem) {
        if (trainingCampInfo == null) {
            if (errorItem != null) {
                showToast(errorItem.getMsg());
            } else {
                showToast("未查找到对应营期内容");
            }
            return;
        }

        mPayMode = trainingCampInfo.getPayMode();
        // In pay mode "0" the period dates and unit dates are hidden, the day count is shown, and
        // every course counts as open.
        final boolean isFree = "0".equals(mPayMode);

        if (mEndCampReportIV != null) {
            mEndCampReportIV.setImageResource(
                    "0".equals(mPayMode) ? R.mipmap.zpy_m_study_report_icon : R.mipmap.zpy_m_end_camp_report_icon
            );
        }

        // Start is exclusive and end inclusive: with start 1000, end 5000, now 5000 gives open
        // true and ended false, while now 5001 gives ended true.
        isOpenCamp = (trainingCampInfo.getNowTime() > trainingCampInfo.getStartTime()) && (trainingCampInfo.getNowTime() <= trainingCampInfo.getEndTime());
        isEndCamp = trainingCampInfo.getNowTime() > trainingCampInfo.getEndTime();

        mCampName = TextTools.toString(trainingCampInfo.getTitle());

        mEndCampTime = trainingCampInfo.getEndTime();
        mEffectiveTime = trainingCampInfo.getEffectiveTime();

        mSignRule = TextTools.toString(trainingCampInfo.getSignRule());
        // INVISIBLE rather than GONE keeps the header layout stable; onClick only opens the rules
        // dialog when this view is VISIBLE.
        ViewUtils.setVisibility(mRulesTV, !TextUtils.isEmpty(mSignRule) ? View.VISIBLE : View.INVISIBLE);

        TextViewUtils.setTextFromHtml(mTitleTV, mCampName);
        TextViewUtils.setText(mPeriodsContentTitleTV, trainingCampInfo.getGmTitle());
        TextViewUtils.setText(mPeriodsStartTimeTV, "开营：" + TimeUtils.formatTime(trainingCampInfo.getStartTime(), "yyyy-MM-dd"));
        TextViewUtils.setText(mPeriodsEndTimeTV, "结营：" + TimeUtils.formatTime(trainingCampInfo.getEndTime(), "yyyy-MM-dd"));
        ViewUtils.setVisibility(mPeriodsTimeLayout, isFree ? View.GONE : View.VISIBLE);

        // 结营后三天内仍显示添加助教入口
        if (!isEndCamp || (trainingCampInfo.getNowTime() - trainingCampInfo.getEndTime()) < 3 * 24 * 60 * 60 * 1000L) {
            ViewUtils.setVisibility(mAddAssistantSvgaIV, View.VISIBLE);
            SVGAUtils.playSvga(getApplicationContext(), mAddAssistantSvgaIV, "tc_phonics_add_assistant.svga", null);
        }

        // Before the camp starts, the teacher bubble announces the start date; the progress
        // callback may later overwrite this text.
        if (trainingCampInfo.getNowTime() < trainingCampInfo.getStartTime()) {
            TextViewUtils.setText(mTeacherDialogueTV, String.format("将于%s开启打卡", TimeUtils.formatTime(trainingCampInfo.getStartTime(), "yyyy-MM-dd")));
            ViewUtils.setVisibility(mTeacherDialogueTV, View.VISIBLE);
        }

        mCoursesInfoList = trainingCampInfo.getWordGmList();

        // A VIP in pay mode "0" owns every course; otherwise a free trial launch marks only the
        // first course as free, which later lets it unlock even before its class time.
        if (!TextTools.isEmpty(mCoursesInfoList) && (isFree && TCPhonicsPresenter.isVip())) {
            for (TCPhonicsCourseInfo courseInfo : mCoursesInfoList) {
                courseInfo.setPurchased(true);
            }
        } else {
            if (isFreeTrial && !TextTools.isEmpty(mCoursesInfoList)) {
                try {
                    mCoursesInfoList.get(0).setIsFree("1");
                } catch (Throwable tr) {
                    LogUtils.e(tr);
                }
            }
        }

        // Pay mode "0" shows the course count as the number of study days.
        TextViewUtils.setText(mPeriodsDaysTV, String.format("共%d天学习内容", (!TextTools.isEmpty(mCoursesInfoList) ? mCoursesInfoList.size() : 0)));
        ViewUtils.setVisibility(mPeriodsDaysTV, isFree ? View.VISIBLE : View.GONE);

        // Placeholder 0/N until the progress call supplies the real sign-in count.
        TextViewUtils.setTextFromHtml(mClockInValueTV, "<font color='#FFFFFF'>" + 0 + "</font>" + "/" + (!TextTools.isEmpty(mCoursesInfoList) ? mCoursesInfoList.size() : 0) + "天");

        if (TextTools.isEmpty(mCoursesInfoList)) {
            return;
        }

        // For each course: derive its class time, reveal and wire its tile, fill its texts, and
        // decide whether it is open.
        for (int i = 0; i < mCoursesInfoList.size(); i++) {
            TCPhonicsCourseInfo courseInfo = mCoursesInfoList.get(i);
            // A missing class time falls back to one day per position from the camp start: course
            // index 2 gets start + 2 * 86,400,000 = start + 172,800,000 ms.
            if (courseInfo.getClassTime() <= 0) {
                courseInfo.setClassTime(trainingCampInfo.getStartTime() + (long) (i * 24 * 60 * 60 * 1000));
            }
            // Clamping keeps class times inside the camp, so a course dated past the end is shown
            // and opened on the end date.
            if (courseInfo.getClassTime() > trainingCampInfo.getEndTime()) {
                courseInfo.setClassTime(trainingCampInfo.getEndTime());
            }
            // Tiles beyond the course count keep their layout visibility; only the tiles that have
            // a course get a click listener here.
            View unitView = findViewById(UNIT_VIEW_ID[i]);
            ViewUtils.setVisibility(unitView, View.VISIBLE);
            if (unitView != null) {
                unitView.setOnClickListener(this);
            }

            TextViewUtils.setText((TextView) findViewById(UNIT_ABB_VIEW_ID[i]), courseInfo.getHeadTitle());
            TextViewUtils.setText((TextView) findViewById(UNIT_NAME_VIEW_ID[i]), courseInfo.getTitle());

            TextView unitTimeTV = (TextView) findViewById(UNIT_TIME_VIEW_ID[i]);
            TextViewUtils.setText(unitTimeTV, TimeUtils.formatTime(courseInfo.getClassTime(), "yyyy年MM月dd日"));
            ViewUtils.setVisibility(unitTimeTV, isFree ? View.GONE : View.VISIBLE);

            if (UNIT_SUBGRADE_VIEW_ID[i] != 0) {
                ViewUtils.setVisibility(findViewById(UNIT_SUBGRADE_VIEW_ID[i]), View.VISIBLE);
            }
            if (UNIT_STONE_VIEW_ID[i] != 0) {
                ViewUtils.setVisibility(findViewById(UNIT_STONE_VIEW_ID[i]), View.VISIBLE);
            }
            // Pay mode "0" opens every course; otherwise a course opens only when its class time
            // lies within the camp and has already passed. loadStudyProgress reads this flag to
            // decide which tiles to unlock.
            courseInfo.setOpenCamp(isFree || (
                    courseInfo.getClassTime() >= trainingCampInfo.getStartTime() &&
                            courseInfo.getClassTime() <= trainingCampInfo.getEndTime() &&
                            courseInfo.getClassTime() <= trainingCampInfo.getNowTime()
                    )
            );

            // Selected state styles the date of an open course differently from a future one.
            if (unitTimeTV != null) {
                unitTimeTV.setSelected(courseInfo.isOpenCamp());
            }
        }

        TextViewUtils.setText(mRecognitionTitleTV, mCampName);
        // Falls back to a placeholder name when no user is logged in.
        TextViewUtils.setText(mRecognitionNameTV,
                String.format(
                        "%s同学",
                        (GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getNickName() : "XXX")
                )
        );
        // Formats end + 1 ms as the certificate date.
        TextViewUtils.setText(mRecognitionTimeTV, TimeUtils.formatTime((trainingCampInfo.getEndTime() + 1), "yyyy年MM月dd日"));
        ViewUtils.setVisibility(mRecognitionTimeTV, isFree ? View.GONE : View.VISIBLE);

        // Progress is loaded only after the course list is prepared, because the callback relies
        // on each course's open flag and on mCoursesInfoList.
        loadStudyProgress();
    }

    /**
     * Fetches per-course progress and applies it to the tiles; it runs after camp info loads and
     * again on the reload triggers, always on the same course objects. The success callback exits
     * early when the payload is null, with only a bubble message while the camp is open.
     */
    private void loadStudyProgress() {
        if (mPresenter != null && !TextUtils.isEmpty(mCampId)) {
            mPresenter.loadTCPhonicsCoursesStudyProgress(mCampId, new BaseHttpViewListener<TCPhonicsCourseStudyInfo>() {
                @SuppressLint("DefaultLocale")
                @Override
                public void setSuccess(TCPhonicsCourseStudyInfo tcPhonicsCourseStudyInfo, List<TCPhonicsCourseStudyInfo> tcPhonicsCourseStudyInfoList, int totalPage, Object... args) {
                    if (tcPhonicsCourseStudyInfo == null) {
                        if (isOpenCamp) {
                            TextViewUtils.setText(mTeacherDialogueTV, "0".equals(mPayMode) ? "营期按时完成打卡，太棒了~" : "营期按时完成打卡，可获全勤奖学金哦~");
                            ViewUtils.setVisibility(mTeacherDialogueTV, View.VISIBLE);
                        }
                        return;
                    }

                    // Kept for the certificate dialog opened from the recognition layout.
                    mEndCampTips = TextTools.toString(tcPhonicsCourseStudyInfo.getEndStateStr());

                    // The displayed count is capped at the course total: 30 sign-ins over 21
                    // courses shows 21/21, while the bubble text below still uses the raw 30.
                    mCheckInDay = TextTools.toInteger(tcPhonicsCourseStudyInfo.getSignNum());

                    int totalDay = (!TextTools.isEmpty(mCoursesInfoList) ? mCoursesInfoList.size() : 0);
                    TextViewUtils.setTextFromHtml(mClockInValueTV, "<font color='#FFFFFF'>" + Math.min(mCheckInDay, totalDay) + "</font>" + "/" + totalDay + "天");
                    // After the camp ends, the bubble keeps its earlier text instead of the
                    // sign-in encouragement.
                    if (mCheckInDay > 0 && !isEndCamp) {
                        if ("0".equals(mPayMode)) {
                            TextViewUtils.setText(mTeacherDialogueTV, String.format("你已按时打卡%d天，太棒了~", mCheckInDay));
                        } else {
                            TextViewUtils.setText(mTeacherDialogueTV, String.format("你已按时打卡%d天，离全勤奖学金又进了一步", mCheckInDay));
                        }
                        ViewUtils.setVisibility(mTeacherDialogueTV, View.VISIBLE);
                    }

                    // Integer division by 60 truncates: a study time of 125 shows "2分钟".
                    TextViewUtils.setText(mLearningDurationValueTV, String.format("%d分钟", (TextTools.toInteger(tcPhonicsCourseStudyInfo.getStudyTime()) / 60)));

                    TextViewUtils.setText(mEndCampTipsTV, tcPhonicsCourseStudyInfo.getEndStateStr());

                    if (TextTools.isEmpty(mCoursesInfoList)) {
                        return;
                    }
                    // Indexes reports by manage id so each course can look up its own by course
                    // id; null reports and empty ids are skipped, and a later duplicate id
                    // replaces an earlier one.
                    Map<String, TCPhonicsCourseStudyProgressInfo> reportMap = new HashMap<>();
                    final List<TCPhonicsCourseStudyProgressInfo> reportList = tcPhonicsCourseStudyInfo.getStudyReportList();
                    if (!TextTools.isEmpty(reportList)) {
                        for (TCPhonicsCourseStudyProgressInfo report : reportList) {
                            if (report != null && !TextUtils.isEmpty(report.getManageId())) {
                                reportMap.put(report.getManageId(), report);
                            }
                        }
                    }

                    // A reported purchase does not count in pay mode "0" unless the user is also a
                    // VIP; the purchase broadcast handler reloads this method so a new VIP is
                    // picked up.
                    boolean isBuy = "1".equals(tcPhonicsCourseStudyInfo.getIsBuy());
                    if (isBuy && "0".equals(mPayMode) && !TCPhonicsPresenter.isVip()) {
                        isBuy = false;
                    }
                    // Starts true only when there is something to check, then drops to false as
                    // soon as any course is under 100 percent, so a course with no report counts
                    // as 0.
                    boolean isAllCompleted = isBuy || !reportMap.isEmpty();
                    if (isBuy || !reportMap.isEmpty()) {
                        for (int i = 0; i < mCoursesInfoList.size(); i++) {
                            TCPhonicsCourseInfo courseInfo = mCoursesInfoList.get(i);
                            if (courseInfo == null) {
                                continue;
                            }

                            // Marks courses purchased for the unlock pass further down, which
                            // accepts purchased or free courses.
                            if (isBuy) {
                                courseInfo.setPurchased(true);
                            }

                            TCPhonicsCourseStudyProgressInfo report = null;
                            if (reportMap.containsKey(courseInfo.getId())) {
                                report = reportMap.get(courseInfo.getId());
                            }
                            int progress = 0;
                            if (report != null) {
                                progress = report.getCompleteSpeed();
                            }
                            if (progress < 100) {
                                isAllCompleted = false;
                            }
                            courseInfo.setLearningProgress(progress);

                            // A completed unit hides its bubble; even indexes use the right-facing
                            // badge and odd ones the left, with completeType "1" choosing variant
                            // 1 and anything else variant 2.
                            if (UNIT_COMPLETE_VIEW_ID[i] != 0) {
                                ImageView completeIV = (ImageView) findViewById(UNIT_COMPLETE_VIEW_ID[i]);
                                ViewUtils.setVisibility(completeIV, courseInfo.getLearningProgress() >= 100 ? View.VISIBLE : View.GONE);

                                if (completeIV.getVisibility() == View.VISIBLE) {
                                    if (UNIT_DIALOGUE_VIEW_ID[i] != 0) {
                                        ViewUtils.setVisibility(findViewById(UNIT_DIALOGUE_VIEW_ID[i]), View.GONE);
                                    }

                                    if ((i % 2) == 0) {
                                        completeIV.setImageResource(
                                                (report != null && "1".equals(report.getCompleteType())) ?
                                                        R.mipmap.zpy_m_complete_right1 :
                                                        R.mipmap.zpy_m_complete_right2
                                        );
                                    } else {
                                        completeIV.setImageResource(
                                                (report != null && "1".equals(report.getCompleteType())) ?
                                                        R.mipmap.zpy_m_complete_left1 :
                                                        R.mipmap.zpy_m_complete_left2
                                        );
                                    }
                                }
                            }
                        }
                    }

                    // The certificate unlocks for buyers once the camp has ended or, in pay mode
                    // "0", once every course is complete; hiding the lock here is what lets
                    // onClick open the certificate dialog.
                    if (isBuy && (isEndCamp || (isAllCompleted && "0".equals(mPayMode)))) {
                        //解锁结营认证
                        ViewUtils.setVisibility(mRecognitionLockIV, View.GONE);
                        ViewUtils.setVisibility(mRecognitionZZIV, View.GONE);
                        ViewUtils.setVisibility(mEndCampZZIV, View.GONE);
                        ViewUtils.setVisibility(mEndCampTipsTV, View.VISIBLE);
                    }

                    // Unlock pass: an open course that is purchased or free loses its covers and
                    // lock, which is what isUnitAvailable tests; the first open course still under
                    // 100 percent also gets the prompt bubble.
                    boolean isFoundDialogue = false;
                    for (int i = 0; i < mCoursesInfoList.size(); i++) {
                        TCPhonicsCourseInfo courseInfo = mCoursesInfoList.get(i);
                        if (courseInfo == null) {
                            continue;
                        }

                        if (courseInfo.isOpenCamp()) {
                            if (courseInfo.isOpenCamp() && (courseInfo.isPurchased() || "1".equals(courseInfo.getIsFree()))) {
                                if (UNIT_ZZ_VIEW_ID[i] != 0) {
                                    ViewUtils.setVisibility(findViewById(UNIT_ZZ_VIEW_ID[i]), View.GONE);
                                }
                                if (UNIT_NAME_ZZ_VIEW_ID[i] != 0) {
                                    ViewUtils.setVisibility(findViewById(UNIT_NAME_ZZ_VIEW_ID[i]), View.GONE);
                                }
                                if (UNIT_NAME_FOOT_ZZ_VIEW_ID[i] != 0) {
                                    ViewUtils.setVisibility(findViewById(UNIT_NAME_FOOT_ZZ_VIEW_ID[i]), View.GONE);
                                }
                                if (UNIT_LOCK_VIEW_ID[i] != 0) {
                                    ViewUtils.setVisibility(findViewById(UNIT_LOCK_VIEW_ID[i]), View.GONE);
                                }
                            }

                            if (courseInfo.getLearningProgress() < 100 && !isFoundDialogue) {
                                if (UNIT_DIALOGUE_VIEW_ID[i] != 0) {
                                    ViewUtils.setVisibility(findViewById(UNIT_DIALOGUE_VIEW_ID[i]), View.VISIBLE);
                                }
                                if (UNIT_DIALOGUE_TEXT_VIEW_ID[i] != 0) {
                                    TextViewUtils.setText((TextView) findViewById(UNIT_DIALOGUE_TEXT_VIEW_ID[i]), String.format("请点击%s营地，开始学习之旅吧！", TextTools.toString(courseInfo.getHeadTitle())));
                                }
                                isFoundDialogue = true;
                            }
                        } else if (courseInfo != null && i == 0 && "1".equals(courseInfo.getIsFree())) {
                            if (UNIT_ZZ_VIEW_ID[i] != 0) {
                                ViewUtils.setVisibility(findViewById(UNIT_ZZ_VIEW_ID[i]), View.GONE);
                            }
                            if (UNIT_NAME_ZZ_VIEW_ID[i] != 0) {
                                ViewUtils.setVisibility(findViewById(UNIT_NAME_ZZ_VIEW_ID[i]), View.GONE);
                            }
                            if (UNIT_NAME_FOOT_ZZ_VIEW_ID[i] != 0) {
                                ViewUtils.setVisibility(findViewById(UNIT_NAME_FOOT_ZZ_VIEW_ID[i]), View.GONE);
                            }
                            if (UNIT_LOCK_VIEW_ID[i] != 0) {
                                ViewUtils.setVisibility(findViewById(UNIT_LOCK_VIEW_ID[i]), View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    // Shows the server message when it has text, otherwise a generic retry
                    // message; tiles keep whatever state they had.
                    showToast(httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg()) ? httpErrorItem.getMsg() : "学习进度加载失败，请稍后重试");
                }
            });
        }
    }

    /**
     * Delivered on the main thread because it reloads progress and touches views; only event type
     * 3 triggers the reload, any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.TCPhonicsEvent event) {
        if (event == null) {
            return;
        }

        if (event.getEventType() == 3) {
            loadStudyProgress();
        }
    }

    /**
     * Handles header buttons by id, then treats any other id as a possible unit tile;
     * super.onClick runs first for every click.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();

        if (id == R.id.back_iv) {
            finish();

        } else if (id == R.id.rules_tv) {
            // The visibility check stands in for "a sign rule exists", since onRefreshView shows
            // this view only when the rule is non-empty.
            if (mRulesTV != null && mRulesTV.getVisibility() == View.VISIBLE) {
                TCPhonicsCheckInRulesDialog.showDialog(TCPhonicsMainActivity.this, mSignRule, mEffectiveTime, mPayMode);
            }

        } else if (id == R.id.end_camp_report_iv) {
            // Pay mode "0" opens the study report at any time; other modes open the end-camp
            // report only after the camp has ended. Both use the same URL template filled with
            // training camp id, camp id and pay mode.
            if ("0".equals(mPayMode)) {
                BroadcastUtils.openWebActivity(
                        TCPhonicsMainActivity.this,
                        "学习报告",
                        "",
                        false,
                        true,
                        String.format(TCPhonicsPresenter.TC_PHONICS_END_CAMP_REPORT_URL, mTrainingCampId, mCampId, mPayMode),
                        ""
                );
            } else {
                if (!isEndCamp) {
                    showToast("营期结束后，才可进行查看。一定要按时完成打卡任务哦");
                } else {
                    BroadcastUtils.openWebActivity(
                            TCPhonicsMainActivity.this,
                            "结营报告",
                            "",
                            false,
                            true,
                            String.format(TCPhonicsPresenter.TC_PHONICS_END_CAMP_REPORT_URL, mTrainingCampId, mCampId, mPayMode),
                            ""
                    );
                }
            }

        } else if (id == R.id.add_assistant_svga_iv) {
            try {
                // Chooses the checked or unchecked link template by whether any sign-in has been
                // reported; before progress loads the count is 0, so the unchecked link is used.
                // The link is URL-encoded as UTF-8 because it is passed as a query parameter of
                // the applet path.
                if (mCheckInDay > 0) {
                    WXHelper.getInstance(getApplicationContext()).openApplet(
                            "pages/entrance/entrance?source=h5&link=" +
                                    URLEncoder.encode(String.format(Constants.TC_PHONICS_ADD_ASSISTANT_CHECKED, mCampId, mCampName), "UTF-8")
                    );
                } else {
                    WXHelper.getInstance(getApplicationContext()).openApplet(
                            "pages/entrance/entrance?source=h5&link=" +
                                    URLEncoder.encode(String.format(Constants.TC_PHONICS_ADD_ASSISTANT_UNCHECKED, mCampId, mCampName), "UTF-8")
                    );
                }
            } catch (Throwable tr) {
                LogUtils.e(tr);
            }

        } else if (id == R.id.back_top_iv) {
            if (mScrollView != null) {
                mScrollView.smoothScrollTo(0, 0);
            }

        } else if (id == R.id.recognition_layout) {
            // Opens the certificate only once the lock icon is hidden by the unlock step in
            // loadStudyProgress, or when the lock view is absent.
            if (mRecognitionLockIV == null || mRecognitionLockIV.getVisibility() != View.VISIBLE) {
                //展示认证
                TCPhonicsEndCampCertificateDialog.showDialog(TCPhonicsMainActivity.this, mCampName, mEndCampTips, mEndCampTime);
            }

        } else {
            // Linear search maps the clicked id to a unit index; an id not in the table ends here,
            // leaving it to super.onClick.
            int index = 0;
            while (index < UNIT_VIEW_ID.length && UNIT_VIEW_ID[index] != id) {
                ++index;
            }
            if (index >= UNIT_VIEW_ID.length) {
                return;
            }

            TCPhonicsCourseInfo courseInfo = null;
            if (!TextTools.isEmpty(mCoursesInfoList) && mCoursesInfoList.size() > index) {
                courseInfo = mCoursesInfoList.get(index);
            }

            // Picks the message for a locked tile: not yet open, open and bought but still
            // covered, pay mode "0" offering VIP, or otherwise a purchase prompt.
            if (!isUnitAvailable(index)) {
                if (courseInfo == null || !courseInfo.isOpenCamp()) {
                    TipsDialog.showDialog(TCPhonicsMainActivity.this, "温馨提示", "任务尚未解锁，请耐心等待哦~", "我知道了");
                } else if (courseInfo.isPurchased()) {
                    TipsDialog.showDialog(TCPhonicsMainActivity.this, "温馨提示", "需要先完成前面环节才能解锁，别心急，循序渐进才能保证学习效果哦", "我知道了");
                } else if ("0".equals(mPayMode)) {
                    RechargeVipDialog.showDialog(
                            TCPhonicsMainActivity.this,
                            "english",
                            "",
                            (onClickListener) -> BroadcastUtils.openMemberActivity(
                                    TCPhonicsMainActivity.this,
                                    "3005",
                                    "5",
                                    onClickListener
                            )
                    );
                } else {
                    TipsDialog.showDialog(TCPhonicsMainActivity.this, "温馨提示", "购买后解锁全部打卡任务", "我知道了");
                }
                return;
            }

            // Guards against a tile whose course is missing or has no id, since the detail page
            // needs the course id.
            if (courseInfo == null || TextUtils.isEmpty(courseInfo.getId())) {
                showToast("参数缺失, 请退出重试");
                return;
            }

            startActivity(
                    TCPhonicsUnitDetailsActivity.newIntent(
                            getApplicationContext(),
                            mTrainingCampId,
                            mCampId,
                            mCampName,
                            courseInfo.getId(),
                            courseInfo.getCourseType(),
                            courseInfo.getTitle(),
                            courseInfo.getImageUrl(),
                            courseInfo.getContent(),
                            courseInfo.getVideoUrl(),
                            isEndCamp,
                            mPayMode
                    )
            );
        }
    }

    /**
     * Judges availability from view state rather than course data: a unit counts only when both
     * its picture cover and its lock are GONE, which only the unlock pass in loadStudyProgress
     * sets. Any failure, such as a missing view, counts as unavailable.
     */
    private boolean isUnitAvailable(int index) {
        try {
            return findViewById(UNIT_ZZ_VIEW_ID[index]).getVisibility() == View.GONE && findViewById(UNIT_LOCK_VIEW_ID[index]).getVisibility() == View.GONE;
        } catch (Throwable tr) {
            LogUtils.e(tr);
            return false;
        }
    }

    /**
     * mStartTime is the resume timestamp, with 0 meaning not timing; mStudyDuration sums visible
     * time in ms across resume and pause.
     */
    private long mStartTime, mStudyDuration;

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = TimeUtils.currentTimeMillis();
        EvalEngineMgr.getInstance().onResume("english", "ziPin", false);
    }

    /**
     * Adds the time since resume to the total and stops timing; once the total passes 5 minutes
     * (300,000 ms) it reports an event whose start is now minus the total and resets the total.
     * Example: 6 minutes visible gives 360,000 ms, which is reported.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mStartTime > 0) {
            mStudyDuration += (TimeUtils.currentTimeMillis() - mStartTime);
        }
        mStartTime = 0;

        if (mStudyDuration > (5 * 60 * 1000)) {
            StatsMgr.addUseTimeEvent("english", "3", "3", "训练营", "3005", "APP训练营",
                    mCampId, "自拼营学习主页", "", "", (TimeUtils.currentTimeMillis() - mStudyDuration));
            mStudyDuration = 0;
        }
    }

    /**
     * Stops the SVGA animation, reports any leftover time of at least 10 s (10,000 ms) with the
     * same now-minus-total start, then unregisters both listeners set up in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SVGAUtils.stopAnimation(mAddAssistantSvgaIV);

        if (mStudyDuration >= (10 * 1000)) {
            StatsMgr.addUseTimeEvent("english", "3", "3", "训练营", "3005", "APP训练营",
                    mCampId, "自拼营学习主页", "", "", (TimeUtils.currentTimeMillis() - mStudyDuration));
        }
        mStudyDuration = 0;

        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable tr) {
            LogUtils.e(tr);
        }

        try {
            if (mTCPhonicsReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mTCPhonicsReceiver);
            }
        } catch (Throwable tr) {
            LogUtils.e(tr);
        }
    }

    /**
     * Reloads progress after a VIP purchase, but only in pay mode "0", the only mode where VIP
     * status changes whether a purchase counts in loadStudyProgress.
     */
    private final BroadcastReceiver mTCPhonicsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent != null ? intent.getAction() : "";
                if ("com.evrovo.buy.vip.success".equals(action)) {
                    if (!"0".equals(mPayMode)) {
                        return;
                    }

                    loadStudyProgress();
                }
            } catch (Throwable tr) {
                LogUtils.e(tr);
            }
        }
    };
}
