/*
 * Shows one live or replay session from the id passed in the launching intent. The activity asks
 * TRLivePresenter for the details and routes every presenter reply through onSuccess and onFailure
 * by the tag string in its first extra parameter. Once the details arrive, onRefreshView sets up
 * the Aliyun player and builds the tabs. It then loads the live parameters, polling them every 60
 * seconds while the session is live, and signs in to the group chat through QiNiuIMMgr. The play
 * button checks enrollment and grade before onChangePlayStatus drives the player and its overlay
 * views. While a live stream plays, a 2-second task counts watched seconds under mWatchTimeLock
 * and reports them in batches, and onDestroy sends the remainder and releases everything.
 */
package com.evrovo.yyb.clazz.teacher.trlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog2;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.fragment.TRLiveInteractiveFragment;
import com.evrovo.yyb.clazz.teacher.trlive.fragment.TRLiveIntroduceFragment;
import com.evrovo.yyb.clazz.teacher.trlive.fragment.TRLiveWelfareFragment;
import com.evrovo.yyb.clazz.teacher.trlive.mgr.QiNiuIMMgr;
import com.evrovo.yyb.clazz.teacher.trlive.mgr.TRLiveSignUpMgr;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveParam;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveSignUpInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveViewBean;
import com.evrovo.yyb.clazz.teacher.trlive.presenter.TRLivePresenter;
import com.evrovo.yyb.clazz.teacher.trlive.view.TRLiveView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 直播详情页面
 */
public class TRLiveDetailsActivity extends BaseActivity<TRLivePresenter> implements View.OnClickListener, TRLiveView<TRLiveViewBean>, CancelAdapt {

    /**
     * Set only by onRefreshView from the "TR_LIVE_DETAILS" reply, so it stays null until that
     * reply arrives; most handlers below check it before use.
     */
    private TRLiveInfo mTRLiveInfo; // 直播详情信息
    /**
     * Replaced by each "TR_LIVE_PARAM" reply, so a failed or empty poll result clears it. After a
     * successful sign-up its enroll flag is set locally, so the play button stops asking to
     * enroll.
     */
    private TRLiveParam mLiveParam; // 直播参数信息
    private String mTRLiveId; // 直播ID

    private TextView mViewersTextView; // 观看人数
    private ImageView mPlayBtn; // 播放按钮
    private TextView mPlayTipsTextView; // 权限提示文本
    private View mPlayerControlLayout; // 播放器控制按钮容器
    private AliyunVodPlayerView mPlayerView; // 播放器视图
    private ImageView mPlayPauseBtn; // 播放暂停按钮
    private ImageView mScreenFullBtn; // 屏幕全屏按钮
    private ConstraintLayout mTipsMaskLayout, mPlayerBoxLayout; // 权限遮罩容器
    /**
     * The portrait height is 200dp converted to pixels. The landscape height is the screen width
     * read while still in portrait, so after rotating, the box spans the full short side (for
     * example 1080 px on a 1080-wide phone).
     */
    private int mPlayerDefHeight, mPlayerLandscapeHeight; // 播放器默认高度

    private TabLayout mTabLayout; // Tab布局
    private ViewPager mViewPager; // ViewPager

    private BaseTabFragmentAdapter mFragmentAdapter; // Fragment适配器
    private List<Fragment> mFragmentList; // Fragment数据
    private TRLiveSignUpMgr mSignUpMgr; // 报名管理器
    private List<TRLiveSignUpInfo> mLiveSignUpInfoList; // 报名数据

    /**
     * Written by onChangePlayStatus, by initPlayerView (true only when called with auto-play) and
     * by onStop. It is read to pick the play or pause icon and to decide whether to resume the
     * player after a rotation or in onResume.
     */
    private boolean isPlaying; // 标记播放状态
    /**
     * Set true by the player's prepared callback and never cleared here. The sign-up success
     * branch reads it to restart playback automatically.
     */
    private boolean isPrepared; // 标记播放器是否就绪
    /**
     * Makes the watch-history request go out at most once per screen. It is set before the request
     * is sent and cleared by the failure branch, so the next first-frame event tries again.
     */
    private boolean isAddWatchHistory; // 标记是否加入了观看记录

    /**
     * Created only by startWatchTimeTask; being non-null is what stops a second counter from
     * starting.
     */
    private ScheduledExecutorService mWatchTimeExecutor; // 统计观看学时任务
    /**
     * Player state recorded at the last counted tick or the last submit. A Started value followed
     * by a tick that is not Started marks a pause and forces a submit.
     */
    private IAliyunVodPlayer.PlayerState mAddWatchTimePlayState; // 统计观看学时-播放状态
    /**
     * Seconds played but not yet reported: +2 per tick while playing, reduced when a batch is
     * sent, and added back when the server answers false or the request errors.
     */
    private int mTotalWatchTime; // 记录观看总时长
    private long mLastAddWatchTime; // 记录上次添加观看学时时间
    /**
     * Shared by the executor thread, the HTTP callbacks and onDestroy, to keep the counter and its
     * recorded state consistent.
     */
    private final Object mWatchTimeLock = new Object(); // 观看学时计数锁

    /**
     * Created only for live status 1, at most once, and shut down in onDestroy.
     */
    private ScheduledExecutorService mExecutorService = null; // 定时拉取直播参数
    /**
     * Replaced on every tap of the video area, so only the latest 3-second hide countdown is
     * alive.
     */
    private Timer mTimer = null; // 标记3秒无操作, 控制条自动隐藏

    /**
     * mPauseTime is stamped in onPause only while the welfare tab (index 2) shows; mPauseTime2 is
     * stamped on every pause. onResume zeroes both, so 0 means no pause has been recorded.
     */
    private long mPauseTime, mPauseTime2; // 标记切换Tab查看福利信息

    /**
     * Puts the id under the "tr_live_id" extra that initView reads back; a null or empty id makes
     * the screen close with a toast.
     */
    public static Intent newIntent(Context context, String trLiveID) {
        Intent intent = new Intent(context, TRLiveDetailsActivity.class);
        intent.putExtra("tr_live_id", trLiveID);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trlive_details;
    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is added here, before any content is drawn, whenever the global setting asks
        // to block screen recording.
        if (GloableParams.isProhibitScreenRecording()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Result launchers must be registered before the activity starts, hence onCreate. Results
        // reach the sign-up manager only once onSignUp has created it; before that they are
        // dropped.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (mSignUpMgr != null) mSignUpMgr.onActivityResult(result);
        });
    }

    @Override
    protected void initView() {
        this.mTRLiveId = getIntent().getStringExtra("tr_live_id");
        // A missing id ends the screen here, before any view is bound, so every view field below
        // stays null.
        if (TextUtils.isEmpty(this.mTRLiveId)) {
            showToast("直播信息不存在");
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        findViewById(R.id.back_btn).setOnClickListener(this);
        this.mViewersTextView = (TextView) findViewById(R.id.viewers_textview);
        findViewById(R.id.share_btn).setOnClickListener(this);
        this.mTipsMaskLayout = (ConstraintLayout) findViewById(R.id.tips_mask_layout);
        this.mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        this.mPlayBtn.setOnClickListener(this);
        this.mPlayTipsTextView = (TextView) findViewById(R.id.play_tips_textview);
        this.mPlayerControlLayout = findViewById(R.id.player_control_layout);
        this.mPlayPauseBtn = (ImageView) findViewById(R.id.play_pause_btn);
        this.mPlayPauseBtn.setOnClickListener(this);
        this.mScreenFullBtn = (ImageView) findViewById(R.id.screen_full_btn);
        this.mScreenFullBtn.setOnClickListener(this);
        this.mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.mViewPager = (ViewPager) findViewById(R.id.view_pager);
        View tvReportBtn = findViewById(R.id.tv_report);
        // The report button is shown and wired only when the system-set flag is on; otherwise it
        // keeps its layout visibility and has no listener.
        if (GloableParams.getBaseConstants().getSysSet().isIosVersionFlag()) {
            tvReportBtn.setVisibility(View.VISIBLE);
            tvReportBtn.setOnClickListener(this);
        }
        Spinner mSpinner = (Spinner) findViewById(R.id.identity_spinner);
        // Fixed identity choices with the placeholder at index 0 preselected.
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.item_simple_spinner, new String[]{"请选择", "教师", "组长", "教研员", "校长"});
        mSpinner.setAdapter(adapter);
        mSpinner.setSelection(0);
    }

    @Override
    protected void initData() {
        // Needs mTRLiveId from initView. The details reply comes back through onSuccess or
        // onFailure tagged "TR_LIVE_DETAILS".
        this.mPresenter = new TRLivePresenter(this);
        this.mPresenter.loadTRLiveDetails(this.mTRLiveId);
    }

    @Override
    public void onSuccess(TRLiveViewBean data, List<TRLiveViewBean> dataList, Object... params) {
        String tag = null;
        // With no extra params the tag stays null, no branch below matches, and the reply is
        // ignored.
        if (params != null && params.length > 0) tag = TextTools.toString(params[0]);

        if ("TR_LIVE_DETAILS".equals(tag)) {
            onRefreshView(data != null ? data.getTRLiveDetailsInfo() : null, null);
        } else if ("TR_LIVE_IM_ACCOUNT".equals(tag)) {
            String userName = data != null ? data.getResult() : null; // 七牛IM帐号
            // The new IM account id is stored on the live info first, because the sign-in and the
            // fragment notice read it back through getImUserId and TextTools.toLong. Only the
            // first interactive fragment found is told.
            if (!TextUtils.isEmpty(userName) && mTRLiveInfo != null) {
                mTRLiveInfo.setImUserId(userName);
                //IM登录
                QiNiuIMMgr.getInstance().signInById(TextTools.trim(mTRLiveInfo.getImAppId()), TextTools.toLong(mTRLiveInfo.getGroupId()), TextTools.toLong(mTRLiveInfo.getImUserId()), TextTools.trim(mTRLiveInfo.getImPassword()));
                // 通知刷新七牛IM登录
                if (!TextTools.isEmpty(mFragmentList)) {
                    for (Fragment fragment : mFragmentList) {
                        if (fragment instanceof TRLiveInteractiveFragment) {
                            ((TRLiveInteractiveFragment) fragment).registerIMAccountSucc(TextTools.toLong(mTRLiveInfo.getGroupId()), TextTools.toLong(mTRLiveInfo.getImUserId()));
                            break;
                        }
                    }
                }
            }
        } else if ("TR_LIVE_PARAM".equals(tag)) {
            // A null reply clears mLiveParam, which makes the play button show the data-error
            // toast until a later poll succeeds.
            this.mLiveParam = data != null ? data.getTRLiveParam() : null;
            if (mLiveParam != null && mViewersTextView != null) {
                if (mTRLiveInfo != null) mTRLiveInfo.setWatchCount(mLiveParam.getAppNum());
                // The count shown comes from the parameters, not the details, and is also copied
                // into mTRLiveInfo so both agree.
                mViewersTextView.setText(String.format("%s人已观看", TimeUtils.parseNum(mLiveParam.getAppNum(), true)));
            }
            // Only the first introduce fragment gets the new parameters; the loop stops there.
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof TRLiveIntroduceFragment) {
                        ((TRLiveIntroduceFragment) fragment).onRefreshView(mLiveParam);
                        break;
                    }
                }
            }
        } else if ("TR_LIVE_SIGNUP_INFO".equals(tag)) {
            this.mLiveSignUpInfoList = data != null ? data.getTRLiveSignUpInfoList() : null;
            // An empty list replaces null so the manager always gets a list and onSignUp reuses it
            // instead of loading again.
            if (mLiveSignUpInfoList == null) mLiveSignUpInfoList = new ArrayList<>();
            if (mSignUpMgr != null) mSignUpMgr.onChangeSignUpView(true, mLiveSignUpInfoList);
        } else if ("TR_LIVE_ALL_REGIONS".equals(tag)) {
            if (mSignUpMgr != null) mSignUpMgr.loadRegionInfoComplete(data != null ? data.getProviceInfoList() : null, null);
        } else if ("TR_LIVE_ADD_REG".equals(tag)) {
            // Successful sign-up: the form is closed first and the local enroll flag set, so the
            // re-click below passes the enrollment check in onClick.
            if (mSignUpMgr != null) mSignUpMgr.onChangeSignUpView(false, null);
            // 刷新直播参数信息
            if (mLiveParam != null) mLiveParam.setEnroll(true);
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof TRLiveIntroduceFragment) {
                        ((TRLiveIntroduceFragment) fragment).onRefreshView(mLiveParam);
                        break;
                    }
                }
            }
            // 报名成功后, 播放器已就绪时重新触发播放
            if (isPrepared && mPlayBtn != null && mLiveParam != null && mTRLiveInfo != null) {
                // performClick goes through onClick, so the data and grade checks still run before
                // playback starts.
                mPlayBtn.performClick();
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String tag = null;
        if (params != null && params.length > 0) tag = TextTools.toString(params[0]);

        // Details failing is fatal: onRefreshView with null data shows the error and finishes the
        // screen.
        if ("TR_LIVE_DETAILS".equals(tag)) {
            onRefreshView(null, errorItem);
        } else if ("TR_LIVE_PARAM".equals(tag)) {
            // 直播参数加载失败时不做处理
        } else if ("TR_LIVE_WATCH_HISTORY".equals(tag)) {
            // 观看记录添加失败, 允许重新添加
            isAddWatchHistory = false;
        } else if ("TR_LIVE_SIGNUP_INFO".equals(tag)) {
            // Falls back to a generic sign-up parameter message when the error has no text.
            showToast((errorItem != null && !TextUtils.isEmpty(errorItem.getMsg()) ? errorItem.getMsg() : "报名参数异常"));
        } else if ("TR_LIVE_ALL_REGIONS".equals(tag)) {
            if (mSignUpMgr != null) mSignUpMgr.loadRegionInfoComplete(null, errorItem);
        } else if ("TR_LIVE_ADD_REG".equals(tag)) {
            showToast("报名失败, " + (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg()) ? errorItem.getMsg() : "请稍后重试"));
        }
    }

    // 显示直播详情数据
    private void onRefreshView(TRLiveInfo data, HttpErrorItem errorItem) {
        // On null details, the presenter's HTTP-error toast is used when there is an error item,
        // otherwise a "no data" toast; then the screen finishes and nothing below runs.
        this.mTRLiveInfo = data;
        if (mTRLiveInfo == null) {
            if (errorItem != null && mPresenter != null) mPresenter.showHttpErrorToast(errorItem);
            else showToast("无直播数据");
            finish();
            return;
        }

        // 初始化直播播放器
        initPlayerView(false);

        // 初始化Tab福利是否显示
        addFragments(mTRLiveInfo.getWelfareCount() > 0);

        if (mPresenter != null) mPresenter.loadTRLiveParam(mTRLiveId, true); // 加载直播参数

        // 提交报名信息
        if (!"1".equalsIgnoreCase(mTRLiveInfo.getIsEnroll()) && mPresenter != null) mPresenter.addTRLiveSignUpInfo(mTRLiveInfo.getId());

        // 直播中, 5秒后开始, 每60秒拉取一次直播参数
        if (mTRLiveInfo.getStatus() == 1 && mExecutorService == null) {
            mExecutorService = Executors.newScheduledThreadPool(1);
            mExecutorService.scheduleWithFixedDelay(() -> {
                if (mPresenter != null && !TextUtils.isEmpty(mTRLiveId)) mPresenter.loadTRLiveParam(mTRLiveId, false);
            }, 5, 60, TimeUnit.SECONDS);
        }

        // 是否需要注册七牛IM账号
        if (!TextUtils.isEmpty(mTRLiveInfo.getGroupId())) {
            if (TextUtils.isEmpty(mTRLiveInfo.getImUserId())) {
                // 获取七牛IM登录账号
                if (mPresenter != null) mPresenter.registerTRLiveIMAccount(mTRLiveId, mTRLiveInfo.getGroupId());
            } else {
                // IM登录
                QiNiuIMMgr.getInstance().signInById(TextTools.trim(mTRLiveInfo.getImAppId()), TextTools.toLong(mTRLiveInfo.getGroupId()), TextTools.toLong(mTRLiveInfo.getImUserId()), TextTools.trim(mTRLiveInfo.getImPassword()));
            }
        }
    }

    // 初始化直播播放器
    private void initPlayerView(boolean isChangeHttp) {
        // 初始化播放器视图
        initAliyunVodPlayerView();

        if (mTRLiveInfo == null) return;

        if (mViewersTextView != null) mViewersTextView.setText(String.format("%s人已观看", TimeUtils.parseNum(mTRLiveInfo.getWatchCount(), true)));

        if (mPlayTipsTextView != null) {
            // Of the four statuses handled here, only 1 (live) and 3 (replay) reveal the play
            // button; 0 and 2 only show a tip.
            if (mTRLiveInfo.getStatus() == 0) {
                mPlayTipsTextView.setText("直播未开始");
            } else if (mTRLiveInfo.getStatus() == 1) {
                // The server's isPlaying value "1" selects the intermission text; it is separate
                // from the local isPlaying field.
                mPlayTipsTextView.setText("1".equalsIgnoreCase(mTRLiveInfo.getIsPlaying()) ? "直播中场暂停, 请留意直播时间" : "正在直播");
                if (mPlayBtn != null) mPlayBtn.setVisibility(View.VISIBLE);
            } else if (mTRLiveInfo.getStatus() == 2) {
                mPlayTipsTextView.setText("回放上传中");
            } else if (mTRLiveInfo.getStatus() == 3) {
                mPlayTipsTextView.setText("观看回放");
                if (mPlayBtn != null) mPlayBtn.setVisibility(View.VISIBLE);
            }
        }

        if (mPlayerView != null) {
            // true only when onResume rebuilds the stream, which also switches auto-play on below.
            isPlaying = isChangeHttp;

            // 保持屏幕常亮
            mPlayerView.setKeepScreenOn(true);

            // 设置视频封面图
            mPlayerView.setCoverUri(Common.getOssUrl(mTRLiveInfo.getMasterImage()));

            // 设置播放器皮肤
            mPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);

            // 本地场景
            AliyunLocalSource.AliyunLocalSourceBuilder asourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
            // Status 3 plays the stored replay file through its OSS url; any other status uses the
            // live stream address, for example status 1 takes getLiveFlowAddress().
            asourceBuilder.setSource(mTRLiveInfo.getStatus() == 3 ? Common.getOssUrl(mTRLiveInfo.getResourcesOssPath()) : mTRLiveInfo.getLiveFlowAddress());
            AliyunLocalSource localSource = asourceBuilder.build();
            mPlayerView.setLocalSource(localSource);

            mPlayerView.setCirclePlay(false); // 禁止直播循环播放
            mPlayerView.setAutoPlay(isChangeHttp); // 设置自动播放
        }
    }

    // 添加子Fragment
    private void addFragments(boolean isShowWelfareTab) {
        // Rebuilt on each call. The order fixes the tab indices (0 introduce, 1 interactive, 2
        // welfare), which onToggleTab, onPause and onResume rely on.
        mFragmentList = new ArrayList<>();
        List<String> tabTitleList = new ArrayList<>();

        // 直播介绍
        mFragmentList.add(TRLiveIntroduceFragment.newInstance(mTRLiveInfo));
        tabTitleList.add("介绍");

        // 直播互动
        mFragmentList.add(TRLiveInteractiveFragment.newInstance(mTRLiveId, mTRLiveInfo.getScheme(), mTRLiveInfo.getTopMessage(), TextTools.toLong(mTRLiveInfo.getGroupId()), TextTools.toLong(mTRLiveInfo.getImUserId()), "1".equals(mTRLiveInfo.getIsSpoken()), "1".equals(mTRLiveInfo.getIsUserSpoken())));
        tabTitleList.add("互动");

        // 直播福利
        if (isShowWelfareTab) {
            mFragmentList.add(TRLiveWelfareFragment.newInstance(mTRLiveId));
            tabTitleList.add("福利");
        }

        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(tabTitleList));
        mFragmentAdapter.setsFragments(mFragmentList);

        mViewPager.setAdapter(mFragmentAdapter);
        // Opens on the interactive tab, index 1.
        mViewPager.setCurrentItem(1);
        mTabLayout.setupWithViewPager(mViewPager, false);

        // 设置Tab自定义页面
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = mTabLayout.getTabAt(i);
            if (tabItem != null) tabItem.setCustomView(mFragmentAdapter.getTabViewForPLSubject(null, i, i == mViewPager.getCurrentItem()));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() { // Tab选择监听
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) mFragmentAdapter.getTabViewForPLSubject(tab.getCustomView(), tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) mFragmentAdapter.getTabViewForPLSubject(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // 初始化播放器视图
    @SuppressLint("SourceLockedOrientationActivity")
    private void initAliyunVodPlayerView() {
        // 设置播放器默认高度
        this.mPlayerDefHeight = Utils.dip2px(getApplicationContext(), 200);
        this.mPlayerLandscapeHeight = Utils.getScreenWidth(getApplicationContext());
        this.mPlayerBoxLayout = (ConstraintLayout) findViewById(R.id.player_box_layout);

        //设置视频封面
        Glide.with(getApplicationContext()).load(Common.getUserImgUrl(mTRLiveInfo.getMasterImage())).into((ImageView) findViewById(R.id.video_cover_imageview));

        // 1-直播中 3-回放
        if (mTRLiveInfo == null || (mTRLiveInfo.getStatus() != 1 && mTRLiveInfo.getStatus() != 3)) return;

        this.mPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);

        //播放器准备完成的回调
        this.mPlayerView.setOnPreparedListener(() -> {
            LogUtils.d("AliyunVodPlayerView.onPrepared()");
            isPrepared = true;

            if (mPlayerView != null && mPlayerView.getVisibility() != View.VISIBLE) mPlayerView.setVisibility(View.VISIBLE);
        });
        //结束播放的回调
        this.mPlayerView.setOnCompletionListener(() -> {
            LogUtils.d("AliyunVodPlayerView.onCompletion()");

            // Completion puts the mask and play button back; the next tap replays, because
            // onChangePlayStatus sees the Completed state.
            onChangePlayStatus(false);
        });
        // 首帧加载事件
        this.mPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                LogUtils.d("AliyunVodPlayerView.onFirstFrameStart()");

                // The first frame is when the overlays are hidden and this screen's own controls
                // appear, showing the pause icon.
                if (mTipsMaskLayout != null && mTipsMaskLayout.getVisibility() != View.GONE) mTipsMaskLayout.setVisibility(View.GONE);
                if (mPlayTipsTextView != null && mPlayTipsTextView.getVisibility() != View.GONE) mPlayTipsTextView.setVisibility(View.GONE);
                if (mPlayBtn != null && mPlayBtn.getVisibility() != View.GONE) mPlayBtn.setVisibility(View.GONE);

                if (mPlayerControlLayout != null && mPlayerControlLayout.getVisibility() != View.VISIBLE) mPlayerControlLayout.setVisibility(View.VISIBLE);
                if (mPlayPauseBtn != null) ImageLoaderUtil.getBitmapNoPlaceHolder(TRLiveDetailsActivity.this, mPlayPauseBtn, R.drawable.icon_pause_white_circle);

                // 记录直播&回放观看记录
                if (mPresenter != null && mTRLiveInfo != null && !isAddWatchHistory) {
                    // The flag is set before the request so a repeated first frame cannot post
                    // twice; onFailure clears it on error.
                    isAddWatchHistory = true;
                    mPresenter.addTRLiveWatchHistory(mTRLiveInfo.getId());
                }

                // Has no effect for replays and on repeat calls; see the guard in
                // startWatchTimeTask.
                startWatchTimeTask(); // 统计观看学时
            }
        });
        // 切换清晰度开始
        this.mPlayerView.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String s) {
                LogUtils.d("AliyunVodPlayerView.onChangeQualitySuccess(" + s + ")");
            }

            @Override
            public void onChangeQualityFail(int i, String s) {
                LogUtils.d("AliyunVodPlayerView.onChangeQualityFail(" + i + ", " + s + ")");
            }
        });
        //播放器停止的回调
        this.mPlayerView.setOnStoppedListener(() -> {
            LogUtils.d("AliyunVodPlayerView.onStopped()");
        });
        //错误代理监听
        this.mPlayerView.setOnErrorListener((int errorCode, int errorExtra, String errorMsg) -> {
            LogUtils.d("AliyunVodPlayerView.onError(" + errorCode + ", " + errorExtra + ", " + errorMsg + ", " + (mPlayTipsTextView != null ? mPlayTipsTextView.getText() : "NULL") + ")");

            // On error the player is hidden and the mask, play button and tip return, so the next
            // tap goes through play_btn and onChangePlayStatus calls reTry for the Error state.
            if (mPlayerView != null && mPlayerView.getVisibility() != View.GONE) mPlayerView.setVisibility(View.GONE);
            if (mTipsMaskLayout != null && mTipsMaskLayout.getVisibility() != View.VISIBLE) mTipsMaskLayout.setVisibility(View.VISIBLE);
            if (mPlayBtn != null && mPlayBtn.getVisibility() != View.VISIBLE) mPlayBtn.setVisibility(View.VISIBLE);
            if (mPlayTipsTextView != null) {
                mPlayTipsTextView.setText((mTRLiveInfo != null && "1".equalsIgnoreCase(mTRLiveInfo.getIsPlaying()) ? "直播中场暂停, 请留意直播时间" : "直播暂停, 请点击播放按钮刷新直播"));
                if (mPlayTipsTextView.getVisibility() != View.VISIBLE) mPlayTipsTextView.setVisibility(View.VISIBLE);
            }
        });
        // 设置播放器是否处于竖屏观看模式
        this.mPlayerView.setLockPortraitMode((mode) -> {
            final String deviceName = Build.DEVICE;
            LogUtils.d("onLockScreenMode(" + deviceName + ", " + mode + ")");
            // Mode 1 leaves fullscreen, any other value enters it. The three listed device names
            // use the action bar instead of window flags, and the listed device and maker pair
            // gets no fullscreen flags at all.
            if (mode == 1) {
                if ("mx5".equalsIgnoreCase(deviceName) || "Redmi Note2".equalsIgnoreCase(deviceName) || "Z00A_1".equalsIgnoreCase(deviceName)) {
                    if (getSupportActionBar() != null) getSupportActionBar().show();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // 实现全屏逻辑
                if ("mx5".equalsIgnoreCase(deviceName) || "Redmi Note2".equalsIgnoreCase(deviceName) || "Z00A_1".equalsIgnoreCase(deviceName)) {
                    if (getSupportActionBar() != null) getSupportActionBar().hide();
                } else {
                    if (!("V4".equalsIgnoreCase(deviceName) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        if (mPlayerView != null)
                            mPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            }
        });
        // The player's own bars are turned off; this screen's control layout and buttons take
        // their place.
        this.mPlayerView.setControlBarCanShow(false);//禁止显示播放器控制条
        this.mPlayerView.setTitleBarCanShow(false);//禁止显示播放器标题栏
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                // In landscape, back first rotates to portrait; only in portrait does it finish.
                if (mPlayerView != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    onChangeScreen(); // 切换屏幕为竖屏
                } else {
                    finish();
                }
                break;
            case R.id.share_btn:
                if (mTRLiveInfo == null) return;
                String userName = GloableParams.getCurrUser() != null ? TextTools.toString(GloableParams.getCurrUser().getName()) : "";
                // The sender name falls back to an empty string without a current user; the link
                // is built from the share format with the live id, user name, live type and app
                // id.
                ShareDialog.showDialog(this, String.format("%s给你分享了【%s】", userName, mTRLiveInfo.getTitle()), "大家都在观看直播，你也来瞅瞅吧~",
                        String.format(Constants.TCH_TR_LIVE_DETAIL_SHARE, mTRLiveInfo.getId(), userName, mTRLiveInfo.getLiveType(), GloableParams.getAppId()), null, 0);
                break;
            case R.id.play_btn: // 直播播放按钮
                // Both the details and at least one parameter reply are needed before playing.
                if (mLiveParam == null || mTRLiveInfo == null) {
                    showToast("直播数据异常, 请稍后重试");
                    return;
                }

                // 是否为直播, 需要判断是否报名
                if (mTRLiveInfo.getStatus() == 1 && !mLiveParam.isEnroll() && "1".equalsIgnoreCase(mTRLiveInfo.getIsEnroll())) {
                    if (mLiveParam.isCanEnroll()) {
                        ConfirmDialog2.showDialog(this, "您还未报名，请先报名再观看直播", "取消", "好的", false, new ConfirmDialog2.OnConfirmListener() {
                            @Override
                            public boolean onClickRightBtn() {
                                onSignUp(); // 显示报名页面
                                return true;
                            }

                            @Override
                            public boolean onClickLeftBtn() {
                                return true;
                            }
                        });
                    } else {
                        showToast("报名已结束, 您未报名不能观看直播");
                    }
                    return;
                }

                // 根据学段判断观看年级限制
                if (!TRLivePresenter.isMeetWatchGrade(this, mLiveParam.getUserGrade())) return;

                if (mPlayerView != null && mPlayerView.getVisibility() != View.VISIBLE) mPlayerView.setVisibility(View.VISIBLE);

                // 播放视频
                onChangePlayStatus(true);
                break;
            case R.id.video_view: // 视频区域
                try {
                    // Taps are ignored while the play button shows, so the controls only appear
                    // during playback.
                    if (mPlayBtn != null && mPlayBtn.getVisibility() != View.GONE) return;

                    // 每次显示控制条, 停止上次的Timer倒计时执行任务
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }

                    // 设置控制按钮自动隐藏
                    if (mPlayerControlLayout != null && mPlayerControlLayout.getVisibility() != View.VISIBLE) {
                        mPlayerControlLayout.setVisibility(View.VISIBLE);
                    }

                    // 创建Timer执行隐藏控制按钮任务
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (mPlayerControlLayout != null && mPlayerControlLayout.getVisibility() != View.GONE) {
                                mPlayerControlLayout.post(() -> mPlayerControlLayout.setVisibility(View.GONE));
                            }
                        }
                    }, 3000L);
                } catch (Throwable th) {
                }
                break;
            case R.id.play_pause_btn: // 暂停视频播放按钮
                // Toggles from the local flag, not from the player state.
                onChangePlayStatus(!isPlaying);
                break;
            case R.id.screen_full_btn: // 切换全屏按钮
                onChangeScreen();
                break;
            case R.id.tv_report:
                showToast("举报成功！");
                break;
            default:
                break;
        }
    }

    // 直播报名
    public synchronized void onSignUp() {
        // The grade check runs first. The manager is created once and bound to the sign-up
        // container. A cached list is shown straight away; otherwise it is loaded and shown when
        // "TR_LIVE_SIGNUP_INFO" returns.
        if (!TRLivePresenter.isMeetWatchGrade(this, mLiveParam != null ? mLiveParam.getUserGrade() : null)) return;

        if (mSignUpMgr == null) mSignUpMgr = new TRLiveSignUpMgr(this, mPresenter, findViewById(R.id.signup_box_layout), mTRLiveInfo.getId());
        if (mLiveSignUpInfoList != null)
            mSignUpMgr.onChangeSignUpView(true, mLiveSignUpInfoList);
        else if (mPresenter != null && mTRLiveInfo != null)
            mPresenter.loadTRLiveSignUpInfo(mTRLiveInfo.getId()); // 加载最新的报名信息
    }

    // 选中Tab, 0-介绍 1-互动 2-福利
    public void onToggleTab(int index) {
        // Out-of-range indices are ignored; without the welfare tab the list has size 2, so index
        // 2 does nothing.
        if (index >= 0 && mViewPager != null && mFragmentList != null && mFragmentList.size() > index) {
            mViewPager.setCurrentItem(index);
        }
    }

    // 刷新直播福利
    public void onRefreshWelfareInfo() {
        if (TextTools.isEmpty(mFragmentList)) return;
        // Unlike onResume, this does not stop at the first welfare fragment; every one reloads.
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof TRLiveWelfareFragment) {
                ((TRLiveWelfareFragment) fragment).loadTRLiveWelfareInfo();
            }
        }
    }

    // 刷新直播状态
    public void onRefreshLiveStatus(boolean isPlaying) {
        // Stores the flag as "1" or "0" for the tip texts elsewhere.
        if (mTRLiveInfo != null) mTRLiveInfo.setIsPlaying(isPlaying ? "1" : "0");
        if (isPlaying) {
            // While the tip is visible and the session reports intermission, only the text and
            // play button are updated; playback is not triggered.
            if (mPlayTipsTextView != null && mPlayTipsTextView.getVisibility() == View.VISIBLE) {
                mPlayTipsTextView.setText("直播中场暂停, 请留意直播时间");
                if (mPlayBtn != null && mPlayBtn.getVisibility() != View.VISIBLE) mPlayBtn.setVisibility(View.VISIBLE);
                return;
            }
        }
        // callOnClick runs the play_btn branch of onClick, so the data, enrollment and grade
        // checks all apply before playback resumes.
        if (mPlayBtn != null) mPlayBtn.callOnClick(); // 激活点击事件继续播放视频
    }

    // 修改视频播放和暂停状态
    private void onChangePlayStatus(boolean isPlaying) {
        // Without a player nothing changes, not even isPlaying.
        if (mPlayerView == null) return;
        this.isPlaying = isPlaying;
        if (isPlaying) {
            if (mTipsMaskLayout != null && mTipsMaskLayout.getVisibility() != View.GONE) mTipsMaskLayout.setVisibility(View.GONE);
            if (mPlayBtn != null && mPlayBtn.getVisibility() != View.GONE) mPlayBtn.setVisibility(View.GONE);
            if (mPlayTipsTextView != null && mPlayTipsTextView.getVisibility() != View.GONE) mPlayTipsTextView.setVisibility(View.GONE);
            // Restart path by state: Completed calls rePlay, Stopped or Error calls reTry, and
            // anything else calls start.
            if (mPlayerView.getPlayerState() == IAliyunVodPlayer.PlayerState.Completed) {
                this.mPlayerView.rePlay(); // 直播播放完成之后可以重新播放
            } else if (mPlayerView.getPlayerState() == IAliyunVodPlayer.PlayerState.Stopped || mPlayerView.getPlayerState() == IAliyunVodPlayer.PlayerState.Error) {
                this.mPlayerView.reTry(); // 直播停止或错误恢复时触发
            } else {
                mPlayerView.start();
            }
            if (mPlayPauseBtn != null) ImageLoaderUtil.getBitmapNoPlaceHolder(getApplicationContext(), mPlayPauseBtn, R.drawable.icon_pause_white_circle);
        } else {
            // Pausing puts back the mask, play button and tip, so the next play goes through the
            // play_btn checks again.
            mPlayerView.pause();
            if (mPlayPauseBtn != null) ImageLoaderUtil.getBitmapNoPlaceHolder(getApplicationContext(), mPlayPauseBtn, R.drawable.icon_play5);
            if (mTipsMaskLayout != null && mTipsMaskLayout.getVisibility() != View.VISIBLE) mTipsMaskLayout.setVisibility(View.VISIBLE);
            if (mPlayBtn != null && mPlayBtn.getVisibility() != View.VISIBLE) mPlayBtn.setVisibility(View.VISIBLE);
            if (mPlayTipsTextView != null && mPlayTipsTextView.getVisibility() != View.VISIBLE) mPlayTipsTextView.setVisibility(View.VISIBLE);
        }
    }

    // 切换视频播放显示模式-横屏全屏, 竖屏
    @SuppressLint("SourceLockedOrientationActivity")
    private void onChangeScreen() {
        // Decided from the current configuration, not the requested one. Landscape takes
        // fullscreen, hides the title and sets the box and mask height to mPlayerLandscapeHeight;
        // portrait reverses each step with mPlayerDefHeight.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // 切换屏幕为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            enterFullScreen(); // 进入全屏
            hideTitle();
            if (mScreenFullBtn != null) ImageLoaderUtil.getBitmapNoPlaceHolder(getApplicationContext(), mScreenFullBtn, R.drawable.icon_screen);

            // 实时更新视图大小
            if (isFinishing() || mPlayerView == null) return;
            try {
                if (mPlayerBoxLayout != null) {
                    // The height is written straight into the existing LayoutParams, and
                    // postInvalidate asks for a redraw.
                    mPlayerBoxLayout.getLayoutParams().height = mPlayerLandscapeHeight;
                    mPlayerBoxLayout.postInvalidate();
                }
                if (isPlaying) mPlayerView.onResume(); // 视频播放中, 切换全屏时恢复播放
                if (mPlayPauseBtn != null)
                    ImageLoaderUtil.getBitmapNoPlaceHolder(getApplicationContext(), mPlayPauseBtn, (isPlaying ? R.drawable.icon_pause_white_circle : R.drawable.icon_play5));
                if (mTipsMaskLayout != null) {
                    mTipsMaskLayout.getLayoutParams().height = mPlayerLandscapeHeight;
                    mTipsMaskLayout.postInvalidate();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            // 切换屏幕为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitFullScreen(); // 退出全屏
            showTitle();
            if (mScreenFullBtn != null) ImageLoaderUtil.getBitmapNoPlaceHolder(getApplicationContext(), mScreenFullBtn, R.drawable.icon_screen_full);

            // 实时更新视图大小
            if (isFinishing() || mPlayerView == null) return;
            try {
                if (mPlayerBoxLayout != null) {
                    mPlayerBoxLayout.getLayoutParams().height = mPlayerDefHeight;
                    mPlayerBoxLayout.postInvalidate();
                }
                if (isPlaying) mPlayerView.onResume(); // 视频播放中, 切换视频压缩屏时恢复视频
                if (mPlayPauseBtn != null)
                    ImageLoaderUtil.getBitmapNoPlaceHolder(getApplicationContext(), mPlayPauseBtn, (isPlaying ? R.drawable.icon_pause_white_circle : R.drawable.icon_play5));
                if (mTipsMaskLayout != null) {
                    mTipsMaskLayout.getLayoutParams().height = mPlayerDefHeight;
                    mTipsMaskLayout.postInvalidate();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    // 开始统计观看学时
    private void startWatchTimeTask() {
        // 仅统计直播中的观看学时
        if (mWatchTimeExecutor != null || mTRLiveInfo == null || mTRLiveInfo.getStatus() != 1) return;

        mWatchTimeExecutor = Executors.newScheduledThreadPool(1);
        // Fixed rate with a 2-second delay and period, so each tick that sees Started adds 2
        // seconds; 150 playing ticks give 300.
        mWatchTimeExecutor.scheduleAtFixedRate(() -> {
            if (mPlayerView == null) {
                // With no player view the counter stops itself.
                mWatchTimeExecutor.shutdown();
                return;
            }
            synchronized (mWatchTimeLock) {
            // 中间未暂停的, 记录播放状态
            if (mPlayerView.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                mAddWatchTimePlayState = IAliyunVodPlayer.PlayerState.Started;
                mTotalWatchTime = mTotalWatchTime + 2;
            }

            // 视频被暂停, 或累计时长达到300秒时, 提交学时
            if ((mPlayerView.getPlayerState() != IAliyunVodPlayer.PlayerState.Started && mAddWatchTimePlayState == IAliyunVodPlayer.PlayerState.Started && mTotalWatchTime > 0) || mTotalWatchTime >= 300) {
                // Recording the current state means a pause triggers only one submit, and the flag
                // below forces it whenever the player is not Started.
                mAddWatchTimePlayState = mPlayerView.getPlayerState();
                addWatchTime(mTotalWatchTime, mAddWatchTimePlayState != IAliyunVodPlayer.PlayerState.Started);
            }
            }
        }, 2, 2, TimeUnit.SECONDS);
    }

    // 发送直播观看学时, 非强制提交时5分钟内最多提交一次
    private void addWatchTime(int watchTime, boolean isBackground) {
        // isBackground skips the 5-minute (300000 ms) throttle. Zero or negative time and a
        // missing presenter or details send nothing.
        if (mPresenter != null && mTRLiveInfo != null && watchTime > 0 && (isBackground || TimeUtils.isTimeOut(mLastAddWatchTime, 5 * 60 * 1000))) {
            // The seconds are subtracted before the reply, clamped at 0, and added back by the
            // callbacks below on a false answer or an error. Callers already hold mWatchTimeLock.
            mTotalWatchTime = mTotalWatchTime - watchTime;
            if (mTotalWatchTime < 0) mTotalWatchTime = 0;
            mLastAddWatchTime = TimeUtils.currentTimeMillis();
            mPresenter.addTRLiveWatchTime(mTRLiveInfo.getId(), watchTime, new BaseHttpModelListener<Boolean>() {
                @Override
                public void setItem(Boolean data) {
                    synchronized (mWatchTimeLock) {
                        // A false answer means the seconds were not counted, so they return to the
                        // pending total for the next batch.
                        if (!data) mTotalWatchTime = mTotalWatchTime + watchTime;
                    }
                }

                @Override
                public void setListData(List<Boolean> dataList, int totalCount) {

                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void onError(HttpErrorItem errorItem) {
                    synchronized (mWatchTimeLock) {
                        mTotalWatchTime = mTotalWatchTime + watchTime;
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The sign-up manager sees keys first, then the player; either can end handling here with
        // false.
        if (mSignUpMgr != null && mSignUpMgr.onKeyDown(keyCode, event)) return false;
        if (mPlayerView != null && !mPlayerView.onKeyDown(keyCode, event)) return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // An open sign-up view consumes back first, then landscape rotates back, and only then
        // does the screen close.
        if (mSignUpMgr != null && mSignUpMgr.onBackPressed()) return;

        // 如果是横屏, 需要设置为默认屏幕展示方式, 只有在竖屏时才退出当前页面
        if (mPlayerView != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            onChangeScreen();
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 直播中暂停超过1秒时重新加载播放源
        if (mPlayerView != null && mTRLiveInfo != null && mTRLiveInfo.getStatus() == 1 && ((mLiveParam != null && mLiveParam.isEnroll()) || !"1".equalsIgnoreCase(mTRLiveInfo.getIsEnroll()))) {
            // Away longer than 1 second (for example paused at t and resumed at t+5000 ms)
            // rebuilds the source with auto-play. Shorter pauses only refresh the icon and resume
            // when isPlaying is still true, which onStop clears.
            if (mPauseTime2 > 0 && TimeUtils.isTimeOut(mPauseTime2, 1000)) {
                initPlayerView(true);
            } else {
                if (mPlayPauseBtn != null)
                    ImageLoaderUtil.getBitmapNoPlaceHolder(getApplicationContext(), mPlayPauseBtn, (isPlaying ? R.drawable.icon_pause_white_circle : R.drawable.icon_play5));
                if (isPlaying) mPlayerView.onResume(); // 恢复播放视频
            }
        }

        // 停留在福利Tab且暂停超过3秒时, 刷新福利领取状态
        if (!TextTools.isEmpty(mFragmentList) && mViewPager != null && mViewPager.getCurrentItem() == 2 && mPauseTime > 0 && TimeUtils.isTimeOut(mPauseTime, 3 * 1000)) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof TRLiveWelfareFragment) {
                    ((TRLiveWelfareFragment) fragment).loadTRLiveWelfareInfo();
                    break;
                }
            }
        }
        // Both stamps are cleared so a later resume without a pause triggers nothing.
        mPauseTime = 0;
        mPauseTime2 = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so a pause on another tab leaves no stale welfare stamp.
        mPauseTime = 0;
        mPauseTime2 = TimeUtils.currentTimeMillis(); // 记录暂停时间
        if (mViewPager != null && mViewPager.getCurrentItem() == 2)
            mPauseTime = TimeUtils.currentTimeMillis(); // 记录停留在福利Tab时的暂停时间
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping clears isPlaying, so a resume cannot restart playback on the short path.
        if (mPlayerView != null) {
            mPlayerView.onStop(); // 停止播放视频
            isPlaying = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The poller stops first so no new parameter requests start during teardown.
        if (this.mExecutorService != null) {
            try {
                this.mExecutorService.shutdown();
                this.mExecutorService = null;
            } catch (Throwable e) {
            }
        }
        if (this.mWatchTimeExecutor != null) {
            try {
                synchronized (mWatchTimeLock) {
                    // The remaining seconds are sent with isBackground true, skipping the
                    // throttle, inside the lock so no tick changes the total at the same time.
                    addWatchTime(mTotalWatchTime, true); // 退出时提交学时数据
                }
                if (!mWatchTimeExecutor.isShutdown()) mWatchTimeExecutor.shutdown();
            } catch (Throwable e) {
            }
            this.mWatchTimeExecutor = null;
        }
        // The player is stopped before it is destroyed.
        if (mPlayerView != null) {
            mPlayerView.onStop(); // 停止播放视频
            mPlayerView.onDestroy(); // 清理视源数据
        }
        if (mSignUpMgr != null) {
            mSignUpMgr.onDestroy();
        }
        try {
            // The group id is parsed with Long.parseLong; a parse error is caught and printed so
            // teardown continues.
            if (mTRLiveInfo != null && !TextUtils.isEmpty(mTRLiveInfo.getGroupId())) {
                QiNiuIMMgr.getInstance().leaveChatRoom(Long.parseLong(mTRLiveInfo.getGroupId()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Sign-out runs whether or not a chat room was joined.
        QiNiuIMMgr.getInstance().signOut();

        super.onDestroy();
    }
}
