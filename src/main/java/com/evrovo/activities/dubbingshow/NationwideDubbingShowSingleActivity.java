/*
 * Shows the home page of a single dubbing-show contest. The page has a banner with dates and
 * entrant count, a collapsing app bar, and two tabs that switch between an HTML detail page in a
 * WebView and a per-province rank list. initView reads the contest and the user's registration
 * from the launching Intent, fills the header and calls initUi, which works out the not-started,
 * running or ended state from the server time and whether the user has registered. initData then
 * asks the presenter for the contest details, which are pushed into the WebView once it loads, and
 * for the division ranks. The action button leads to registration, practice or contest dubbing
 * depending on that state, and a registration result or a local purchase broadcast re-runs initUi.
 */
package com.evrovo.activities.dubbingshow;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.InterestDubbingActivity;
import com.evrovo.activities.dubbingshow.adapter.NationwideDubbingShowRankListAdapter;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.dialog.InviteFriendAwardDialog;
import com.evrovo.activities.dubbingshow.entryactivity.EntryDubbingActivity;
import com.evrovo.activities.dubbingshow.model.DivisionBean;
import com.evrovo.activities.dubbingshow.model.DubbingRollBean;
import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 配音秀单赛事首页
 */
public class NationwideDubbingShowSingleActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nationwide_dubbing_show_single;
    }

    /**
     * Id of the parent contest, passed on to the registration and invite screens; the detail,
     * rank, roll and dubbing requests use mActivityInfoItem's own id instead.
     */
    private String parentActivityId;
    private ActivityInfoItemBean mActivityInfoItem;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private NationwideDubbingShowRankListAdapter mAdapter;
    private NestedScrollView mNestedScrollView;
    private MRecyclerView mRecyclerView;
    private Button mBtnActivityDetail;
    private Button mBtnRank;
    private LinearLayout mLLGo;
    private TextView mTvStatus;
    private TextView mTvPeopleStatus;
    private TextView mTvGo;
    private WebView mWebView;
    private CountDownTimer mCountDownTimer;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * The user's registration for this contest; null means not registered, and initUi turns that
     * into isUserApply. onActivityResult creates it after a successful registration when it was
     * null.
     */
    private UserMatchInfoBean userMatchInfoBean;
    /**
     * True when the user has already submitted a work; it selects the running-state status text
     * and is handed on to EntryDubbingActivity.
     */
    private boolean isHasDubbing;
    /**
     * Teacher mode hides the student box and the btn_go button, shows the teacher panel, and stops
     * loadRank from requesting the roll dialog.
     */
    private boolean isTeacher;
    /**
     * City from the registration, compared with each division's province so the user's own
     * province is listed first; stays null while the user is not registered.
     */
    private String mCity;
    /**
     * Selected tab, 0 for activity details and 1 for the rank list, written by the two tab buttons
     * in onClick.
     */
    int checkPosition = 0;

    /**
     * HTML fragment of the contest details, stored when getActivityInfo succeeds and injected into
     * the bundled page by MyWebViewClient.onPageFinished.
     */
    private String mActivitiesDetail;
    /**
     * Kept in a field so onActivityResult can forward results to it while it is visible.
     */
    private ShareDialog shareDialog;

    /**
     * 配音首页
     *
     * @param context
     * @param parentActivityId 父赛事Id
     * @param activityInfoItem
     */
    public static Intent newIntent(Context context, String parentActivityId, ActivityInfoItemBean activityInfoItem, UserMatchInfoBean userMatchInfoBean, boolean isHasDubbing, boolean isTeacher) {
        // Each extra is read back under the same key in initView; the two beans travel as
        // Parcelables, and an omitted flag reads back as false.
        Intent intent = new Intent(context, NationwideDubbingShowSingleActivity.class);
        intent.putExtra("activityInfoItem", activityInfoItem);
        intent.putExtra("userMatchInfoBean", userMatchInfoBean);
        intent.putExtra("parentActivityId", parentActivityId);
        intent.putExtra("isHasDubbing", isHasDubbing);
        intent.putExtra("isTeacher", isTeacher);
        return intent;
    }

    @Override
    protected void initView() {
        // Records the opening of this screen as a click event in the dubbingShow module.
        Umeng.reportUmengOnClick(NationwideDubbingShowSingleActivity.this, Umeng.UmengEventModule.dubbingShow, "dubbingShowSingle",
                "dubbingShowSingle", "dubbingShowSingle");
        mActivityInfoItem = getIntent().getParcelableExtra("activityInfoItem");
        userMatchInfoBean = getIntent().getParcelableExtra("userMatchInfoBean");
        parentActivityId = getIntent().getStringExtra("parentActivityId");
        isHasDubbing = getIntent().getBooleanExtra("isHasDubbing", false);
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        mToolbarTitleTv.setText("");
        collapsingToolbarLayout = $(R.id.collapsing_toolbar);
        // The header height is derived from the screen width through Utils.scaling with 375 and
        // 224, so the banner keeps the same proportion on every screen width.
        collapsingToolbarLayout.getLayoutParams().height = Utils.scaling(Utils.getScreenWidth(this), 375, 224);
        final AppBarLayout mAppBarLayout = $(R.id.appbarlayout);
        // The toolbar title is shown only when the app bar is fully collapsed; when it is expanded
        // or in between, the title stays empty and the banner is visible instead.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mToolbarTitleTv.setText("");
                } else if (state == State.COLLAPSED) {
                    mToolbarTitleTv.setText("配音秀");
                } else {
                    mToolbarTitleTv.setText("");
                }
            }
        });
        mBtnActivityDetail = getButton(R.id.btn_activity_detail);
        mBtnRank = getButton(R.id.btn_rank);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        // btn_go and btn_go2 are both handled in onClick: btn_go always opens practice dubbing,
        // while btn_go2 chooses its target from the registration and contest state.
        getButton(R.id.btn_go).setOnClickListener(this);
        mLLGo = getLinearLayout(R.id.btn_go2);
        mLLGo.setOnClickListener(this);

        mTvPeopleStatus = getTextView(R.id.tv_people_status);
        mTvGo = getTextView(R.id.tv_go);
        // The banner is loaded from the contest's activity URL, resolved through Common.getOssUrl.
        ImageLoaderUtil.getBitmap(NationwideDubbingShowSingleActivity.this, getImageView(R.id.dubbing_activity_iv), Common.getOssUrl(mActivityInfoItem.getActivityUrl()));
        mBtnActivityDetail.setOnClickListener(this);
        mBtnRank.setOnClickListener(this);
        $(R.id.ll_invites).setOnClickListener(this);

        $(R.id.ll_dubbingtravel).setOnClickListener(this);
        $(R.id.ll_dubbingTicket).setOnClickListener(this);
        $(R.id.ll_ele_certificate).setOnClickListener(this);
        mNestedScrollView = $(R.id.scrollview);
        // initUi needs only the beans read above; it also sets isUserApply and mCity, which
        // onClick and loadRank read later.
        initUi();

        String beginTime = "";
        try {
            // Dates are formatted as year.month.day; if formatting throws ParseException, the
            // placeholder text for the start or end time is shown instead.
            beginTime = Utils.longToString(mActivityInfoItem.getStartTime(), "yyyy.MM.dd");
        } catch (ParseException e) {
            e.printStackTrace();
            beginTime = "开始时间";
        }
        String endTime = "";
        try {
            endTime = Utils.longToString(mActivityInfoItem.getEndTime(), "yyyy.MM.dd");
        } catch (ParseException e) {
            e.printStackTrace();
            endTime = "结束时间";
        }
        getTextView(R.id.tv_time).setText(beginTime + " - " + endTime);
        getTextView(R.id.tv_teacher_time).setText(beginTime + " - " + endTime);
        // With numeric getters, Java adds the initial number and the sign-up count before
        // appending the person suffix, so 100 and 25 are shown as 125 followed by the suffix.
        getTextView(R.id.tv_people).setText(mActivityInfoItem.getInitNumber() + mActivityInfoItem.getSignNumber() + "人");
        getTextView(R.id.tv_teacher_people).setText(mActivityInfoItem.getInitNumber() + mActivityInfoItem.getSignNumber() + "人");
        // loadRank and loadActivityDetail both dereference mPresenter, so it must exist before
        // either of them runs.
        mPresenter = new NationwideDubbingShowPresenter(this);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {


            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // The tips item is the error tip set in loadRank's setError, so tapping it retries
                // the rank request.
                loadRank();
            }
        });

        // When the local DUBING_SHOW_BUY_SUCCESS broadcast arrives, the counters and status texts
        // are rebuilt from the current beans; onDestroy unregisters this receiver.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    initUi();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("DUBING_SHOW_BUY_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Contest state flags written by initUi; each call sets one of the three time flags and none
     * of them is ever cleared.
     */
    private boolean isUserApply;
    private boolean isActivityStart;
    private boolean isActivityUnStart;
    private boolean isActivityEnd;

    /**
     * Rebuilds the counters, status label and action text from userMatchInfoBean and the contest
     * times; it is called from initView, the purchase broadcast and onActivityResult.
     */
    private void initUi() {
        if (userMatchInfoBean != null) {
            // Counters are turned into text by appending an empty string; the dubbing count comes
            // from GloableParams rather than from the registration bean.
            getTextView(R.id.tv_certificates_num).setText(userMatchInfoBean.getCertificatesNum() + "");
            getTextView(R.id.tv_dubbing_num).setText(GloableParams.getDubbingNum() + "");
            getTextView(R.id.tv_invites).setText(userMatchInfoBean.getInvitesNum() + "");
            getTextView(R.id.tv_invites_num).setText(userMatchInfoBean.getCouponNum() + "");
            isUserApply = true;
            mCity = userMatchInfoBean.getCity();
        } else {
            isUserApply = false;
            mTvPeopleStatus.setText("大赛即将开始，快来报名吧！");
            mTvGo.setText("我要报名");
            // When the user is not registered, the card row ll_ka is hidden and the action invites
            // the user to sign up.
            getLinearLayout(R.id.ll_ka).setVisibility(View.GONE);
        }
        mTvStatus = getTextView(R.id.tv_status);
        FitUtils.setMargin(mTvStatus, 167, 175, 0, 0);
        // The state comes from comparing the contest start and end with getSystime. A start later
        // than systime means warm-up, an end earlier than systime means ended, and anything else
        // means running. For example, start 1000, end 5000 and systime 3000 is running, and an
        // equal start or end also counts as running.
        if (mActivityInfoItem.getStartTime() > mActivityInfoItem.getSystime()) {
            mTvStatus.setText("预热中");
            if (isUserApply) {
                // Registered before the start: city and grade are shown and the action reads
                // practice dubbing; onClick sends it to InterestDubbingActivity because
                // isActivityStart is still false.
                mTvPeopleStatus.setText("你已报名，" + userMatchInfoBean.getCity() + "·" + userMatchInfoBean.getGrade() + "\n待活动开启后可参赛配音");
                mTvGo.setText("练习配音");
            }
            isActivityUnStart = true;
            getLinearLayout(R.id.ll_go).setVisibility(View.GONE);
        } else if (mActivityInfoItem.getEndTime() < mActivityInfoItem.getSystime()) {
            mTvStatus.setText("已结束");
            isActivityEnd = true;
            // An ended contest also hides ll_box as well as ll_go.
            getLinearLayout(R.id.ll_box).setVisibility(View.GONE);

            getLinearLayout(R.id.ll_go).setVisibility(View.GONE);
        } else {
            mTvStatus.setText("进行中");
            isActivityStart = true;
            if (isUserApply) {
                // While the contest runs, a registered user sees the competition number if a work
                // was already submitted, and otherwise a request to submit one.
                if (isHasDubbing) {
                    mTvPeopleStatus.setText("您已提交作品\n参赛号为:" + userMatchInfoBean.getCompetitionNum());
                } else {
                    mTvPeopleStatus.setText("你已报名，" + userMatchInfoBean.getCity() + "·" + userMatchInfoBean.getGrade() + "\n请提交配音作品");
                }
                mTvGo.setText("参赛配音");
            }
            // ll_go is hidden in every branch here; onClick shows it only on the rank tab while
            // the contest has not started.
            getLinearLayout(R.id.ll_go).setVisibility(View.GONE);
        }
        // The teacher and student layouts exclude each other, and both are set explicitly on every
        // call.
        if (isTeacher) {
            getLinearLayout(R.id.box).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_teacher).setVisibility(View.VISIBLE);
            getButton(R.id.btn_go).setVisibility(View.GONE);
        } else {
            getLinearLayout(R.id.box).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_teacher).setVisibility(View.GONE);
            getButton(R.id.btn_go).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // The detail and rank requests are started independently, and neither waits for the other.
        loadActivityDetail();
        loadRank();
    }

    /**
     * Running sum of entersNumber over the divisions received by loadRank.
     */
    private int totalEnterNum;

    //加载排名信息
    private void loadRank() {
        // The list shows its loading state; on error it shows a tappable tip that calls this
        // method again.
        mRecyclerView.showLoading();
        mPresenter.queryDivision(mActivityInfoItem.getId(), new BaseHttpViewListener<DivisionBean>() {
            @Override
            public void setSuccess(@Nullable DivisionBean bean, @Nullable List<DivisionBean> list, int what, Object... object) {

                // Divisions whose province equals mCity are inserted at index 0 and the rest are
                // appended, so the user's province comes first; if several match, the last one
                // seen ends up on top. With mCity null or empty the server order is kept, and a
                // null list gives an empty adapter.
                List<DivisionBean> sortList = new ArrayList<>();
                if (null != list) {
                    //用户所在省份排在最前
                    for (DivisionBean d : list) {
                        if (!TextUtils.isEmpty(mCity) && mCity.equals(d.getProvince())) {
                            sortList.add(0, d);
                        } else {
                            sortList.add(d);
                        }
                        totalEnterNum += d.getEntersNumber();
                    }
                }
                // Each successful load builds a new adapter that replaces the previous one.
                mAdapter = new NationwideDubbingShowRankListAdapter(NationwideDubbingShowSingleActivity.this, sortList, mCity);

                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        DivisionBean divisionBean = mAdapter.getItem(position);
                        // Opens the city rank page for the tapped division, passing the
                        // registration, the contest id, isActivityEnd and the banner URL.
                        Intent intent = NationwideDubbingShowCityRankActivity.newIntent(NationwideDubbingShowSingleActivity.this, divisionBean, userMatchInfoBean, mActivityInfoItem.getId(), isActivityEnd, mActivityInfoItem.getActivityUrl());
                        startActivity(intent);
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
                // The roll request runs only for registered users who are not teachers, and only
                // after the rank list is set. A non-null result pops up InviteFriendAwardDialog,
                // and a failure is ignored.
                if (!isTeacher && userMatchInfoBean != null)
                    //加载滚动
                    mPresenter.getDubbingRoll(mActivityInfoItem.getId(), new BaseHttpViewListener<DubbingRollBean>() {
                        @Override
                        public void setSuccess(@Nullable DubbingRollBean bean, @Nullable List<DubbingRollBean> list, int what, Object... object) {
                            if (bean != null) {
                                InviteFriendAwardDialog.showDialog(NationwideDubbingShowSingleActivity.this,
                                        bean, mActivityInfoItem.getId(), mActivityInfoItem.getActivityUrl());
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... object) {

                        }
                    });

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... object) {
                // The server's error message replaces the loading state as a tip in the list.
                mRecyclerView.setTipsError(errorItem.getMsg());
            }
        });
    }

    private void loadActivityDetail() {
        // The activity-wide loading state covers the detail request, while the list has its own
        // loading state.
        showLoading();
        mPresenter.getActivityInfo(mActivityInfoItem.getId(), new BaseHttpViewListener<ActivityInfoItemBean>() {

            @Override
            public void setSuccess(@Nullable ActivityInfoItemBean bean, @Nullable List<ActivityInfoItemBean>
                    list, int what, Object... object) {
                // The detail HTML is stored before addWebView so onPageFinished can inject it once
                // the bundled page has loaded.
                mActivitiesDetail = bean.getActivitiesDetail();
                addWebView();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... object) {

                // On failure the user can either leave, which finishes the activity, or retry,
                // which calls this method again and shows a new dialog if it fails again.
                ConfirmDialog.showDialog(NationwideDubbingShowSingleActivity.this,
                        "加载活动详情失败，是否重试？", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                loadActivityDetail();
                                return true;
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two tab buttons swap the green rounded background and white text between them and
        // scroll the page back to the top.
        if (v.getId() == R.id.btn_activity_detail) {
            checkPosition = 0;
            mNestedScrollView.scrollTo(0, 0);
            mBtnActivityDetail.setBackgroundResource(R.drawable.btn_green_round);
            mBtnRank.setBackgroundColor(Color.TRANSPARENT);
            mBtnActivityDetail.setTextColor(ContextCompat.getColor(this, R.color.white));
            mBtnRank.setTextColor(ContextCompat.getColor(this, R.color.black));
            getLinearLayout(R.id.ll_go).setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            // mWebView stays null until the details first load successfully, so both tabs check it
            // before toggling it.
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.btn_rank) {
            checkPosition = 1;
            mNestedScrollView.scrollTo(0, 0);
            mBtnRank.setBackgroundResource(R.drawable.btn_green_round);
            mBtnRank.setTextColor(ContextCompat.getColor(this, R.color.white));
            mBtnActivityDetail.setTextColor(ContextCompat.getColor(this, R.color.black));
            mBtnActivityDetail.setBackgroundColor(Color.TRANSPARENT);
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
            // On the rank tab before the contest starts, the ll_go panel is shown in place of the
            // list.
            if (isActivityUnStart) {
                getLinearLayout(R.id.ll_go).setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                getLinearLayout(R.id.ll_go).setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.btn_go) {
            startActivity(InterestDubbingActivity.newIntent(NationwideDubbingShowSingleActivity.this));
        } else if (v.getId() == R.id.btn_go2) {
            // A registered user opens EntryDubbingActivity while the contest runs and practice
            // dubbing otherwise; an unregistered user opens registration, whose result is handled
            // in onActivityResult.
            if (isUserApply) {
                if (isActivityStart) {
                    startActivity(EntryDubbingActivity.newIntent(NationwideDubbingShowSingleActivity.this, userMatchInfoBean.getCity(),
                            userMatchInfoBean.getGrade(), mActivityInfoItem.getId(), null == userMatchInfoBean ? "" : userMatchInfoBean.getCompetitionNum(),

                            isHasDubbing));
                } else {
                    startActivity(InterestDubbingActivity.newIntent(NationwideDubbingShowSingleActivity.this));
                }
            } else {//未报名则进行报名
                Intent intent = SubmitUserMatchInfoActivity.newIntent(NationwideDubbingShowSingleActivity.this, parentActivityId);
                startActivityForResult(intent, SubmitUserMatchInfoActivity.REQUEST);
            }

        } else if (v.getId() == R.id.ll_invites) {
            // The invite page is keyed by the parent contest id together with the banner URL.
            startActivity(CheckInviteFriendActivity.newIntent(this, parentActivityId, mActivityInfoItem.getActivityUrl()));
        } else if (v.getId() == R.id.ll_dubbingtravel) {
            startActivity(TravelStudyTicketActivity.newIntent(this));
        } else if (v.getId() == R.id.ll_dubbingTicket) {
            startActivity(DubbingTicketDetailActivity.newIntent(this));
        } else if (v.getId() == R.id.ll_ele_certificate) {
            startActivity(EleCertificateActivity.newIntent(this));
        }
    }

    /**
     * Sets up the WebView only on the first call, which follows the first successful detail load;
     * later calls change nothing.
     */
    private void addWebView() {
        if (mWebView == null) {
            mWebView = $(R.id.web_view);
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            mWebView.setFitsSystemWindows(true);
            // Any exception while configuring is swallowed, and the bundled page is still loaded
            // below.
            try {
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setTextZoom(100);
                // Registers this activity with page script under the name yyb.
                mWebView.addJavascriptInterface(NationwideDubbingShowSingleActivity.this, "yyb");
                // Returning true consumes every long press, so the WebView's own long-press
                // handling never runs.
                mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });

                mWebView.getSettings().setAllowFileAccess(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setTextZoom(100);
                // This software layer type replaces the LAYER_TYPE_NONE set at the start of the
                // method.
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // No-cache mode, together with the cache, history and form-data clears below,
                // makes the page load without stored data from earlier visits.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.getSettings().setDatabaseEnabled(false);
                mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                mWebView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {


                    }

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        // Page alerts appear in the app's AlertDialog; result.cancel() lets the
                        // script continue without waiting for the JavaScript dialog.
                        AlertDialog.showDialog(NationwideDubbingShowSingleActivity.this, "", message);
                        result.cancel();
                        return true;
                    }
                });

                // This client is replaced by MyWebViewClient right after loadUrl below, so later
                // navigation is handled by that class.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 只加载白名单内的链接
                        if (!GloableParams.isWebViewWhiteListUrl(url)) {
                            return true;
                        }
                        view.loadUrl(url);
                        return true;
                    }
                });
                mWebView.clearCache(true);
                mWebView.clearHistory();
                mWebView.clearFormData();

                File file = getCacheDir();
                file.delete();
            } catch (Exception e) {

            }
            // Loads the bundled index.html shell; the detail HTML is pushed into it by
            // MyWebViewClient.onPageFinished.
            mWebView.loadUrl("file:///android_asset/html/index.html");
            mWebView.setWebViewClient(new MyWebViewClient());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the share menu, whose item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            if (null != mActivityInfoItem) {
                // The share link is built from DUBBING_ACTIVITY_SHARE_URL with the contest id and
                // the current user id, and the banner URL is used as the image; nothing is shared
                // while the contest bean is missing.
                shareDialog = ShareDialog.newDialog("2018首届“《学英语》报杯”中小学生英语配音秀大赛",
                        "英语配音秀，秀出你精彩！",
                        String.format(Constants.DUBBING_ACTIVITY_SHARE_URL, mActivityInfoItem.getId(), GloableParams.getCurrUserId()),
                        mActivityInfoItem.getActivityUrl());
                shareDialog.showDialog(this, shareDialog);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registration returns DubbingShowMainActivity.REFERSH with city and grade. A bean is
        // created if none exists, only those two fields are set, and initUi then treats the user
        // as registered. Other results go to the share dialog while it is visible.
        if (resultCode == DubbingShowMainActivity.REFERSH) {//报名成功，刷新
            if (data != null) {
                String city = data.getStringExtra("city");
                String grade = data.getStringExtra("grade");
                if (userMatchInfoBean == null) {
                    userMatchInfoBean = new UserMatchInfoBean();
                }
                userMatchInfoBean.setCity(city);
                userMatchInfoBean.setGrade(grade);
                initUi();
            }
            return;
        } else {
            if (shareDialog != null && shareDialog.isVisible())
                shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Client used once the bundled page starts loading: it blocks URLs outside the whitelist,
     * fixes the viewport when a page starts, and injects the details when it finishes.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true cancels the navigation, so the WebView itself loads only URLs that
         * GloableParams accepts.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只加载白名单内的链接
            return !GloableParams.isWebViewWhiteListUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(mActivitiesDetail)) {//移动端需要的html页面
                    // The detail HTML is wrapped in two layout divs, URI-encoded, and its single
                    // quotes are replaced with %27 so they cannot end the quoted JavaScript
                    // argument.
                    String url1 = "<div class=\"ub ub-fh\"><div class=\"ub ub-f1 uinn ub-ver\">" + mActivitiesDetail + "</div></div>";
                    String htmlUrl = Uri.encode(url1, "UTF-8").replace("'", "%27");
                    String brand = android.os.Build.BRAND;
                    String model = android.os.Build.MODEL;

                    // When the upper-cased Build.BRAND equals EEBBK, the call goes through a
                    // javascript: URL; on every other device evaluateJavascript is used and its
                    // result ignored. Both paths call showMain with the encoded HTML and the
                    // service resource URL.
                    if (!TextUtils.equals(brand.toUpperCase(), "EEBBK")) {
                        view.evaluateJavascript("showMain('" + htmlUrl + "','" + GloableParams.getBaseConstants().getServiceResUrl() + "')", value -> {

                        });
                    } else {
                        view.loadUrl("javascript:showMain('" + htmlUrl + "','" + GloableParams.getBaseConstants().getServiceResUrl() + "')");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Adds a viewport meta tag that fixes the scale at 1 and turns off user zoom each time
            // a page starts.
            mWebView.loadUrl("javascript:var oMeta = document.createElement('meta');oMeta.name = \"viewport\";oMeta.content = \"width=device-width,height=device-height," +
                    "initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";document.getElementsByTagName('head')" +
                    "[0].appendChild(oMeta);");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot timer of 1000 ms: onFinish resumes the WebView after a one-second delay, and
        // onPause cancels it so a pause within that second leaves the WebView paused.
        mCountDownTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (mWebView != null) {
                    mWebView.onResume();
                }
            }
        };
        mCountDownTimer.start();

    }

    @Override
    protected void onPause() {
        // The timer is cancelled before pausing the WebView, so a pending onFinish cannot resume
        // it afterwards.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered, and the WebView is destroyed and set to null, so the null
        // checks in onClick and the timer skip it from then on.
        if (mBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
