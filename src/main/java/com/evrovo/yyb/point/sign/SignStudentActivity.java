/*
 * Drives a student's daily sign-in screen. initData fetches the sign configuration and the
 * sign-point info, keeping the latter in GloableParams, and then calls onRefreshView.
 * onRefreshView draws either a Monday-first seven-day strip or, when the configuration turns on
 * activity sign-in, an activity panel with enrollment, cashback and rule sections. sign() posts
 * the day's point update, raises the cached streak counters, plays a celebration at most once per
 * day per user and then calls initData again. Task-completion events arrive through EventBus,
 * which is registered in onCreate and unregistered in onDestroy; they mark task buttons done and
 * set the signed state.
 */
package com.evrovo.yyb.point.sign;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.Common;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity;
import com.evrovo.yyb.main.chinese.RecitationReadListActivity;
import com.evrovo.yyb.main.sentence.SentenceListActivity;
import com.evrovo.yyb.point.model.PointPresenter;
import com.evrovo.yyb.point.model.bean.SignActivityCashbackInfo;
import com.evrovo.yyb.point.model.bean.SignActivityInfo;
import com.evrovo.yyb.point.sign.calendar.SignCalendarActivity;
import com.opensource.svgaplayer.SVGAImageView;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignStudentActivity extends BaseActivity<PointPresenter> {

    private TextView mDefSignTextView;

    private WebView mWebView;

    private RecyclerView signRecyclerView;

    /**
     * Whether today's sign-in is recorded. onRefreshView recomputes it from the cached
     * SignPointInfo, sign() success and task events set it to true, and sign() reads it so a
     * second request is not sent.
     */
    private boolean isSigned = false;

    /**
     * In-flight guard for sign(): set before the request and cleared in both callbacks, so the
     * automatic sign() calls made on each activity refresh cannot send overlapping requests.
     */
    private boolean isSigning = false;

    private View mDefaultSignLayout;
    //活动签到布局
    private ConstraintLayout mActivityLayout;
    //签到配置信息
    private SignConfigBean signConfigBean;
    //有效签到Tab
    private ConstraintLayout mEffectiveSignTabLayout;
    private TextView mEffectiveSignTabTV;
    //活动签到Tab
    private ConstraintLayout mActivitySignTabLayout;
    private TextView mActivitySignTabTV;
    //有效签到布局
    private ConstraintLayout mEffectiveLayout;
    //已加入布局
    private ConstraintLayout mJoinedLayout;
    private TextView mJoinedTV;
    private TextView mJoinedTimeTV;
    //开通会员布局
    private ConstraintLayout mOpenVipLayout;
    private TextView mOpenVipTimeTV;
    private TextView mOpenVipTV;
    //签到天数布局
    private ConstraintLayout mSignDaysLayout;
    private TextView mPromotionTimeTV;
    private TextView mConsecutiveNumTV;
    private TextView mSignStatusTV;
    private TextView mGapDaysTV;
    //未参加活动布局
    private ConstraintLayout mNotAttendActivityLayout;
    private TextView mNotAttendTimeTV;

    //活动签到布局
    private ConstraintLayout mActivitySignLayout;
    //活动时间
    private TextView mActivityTimeTV;
    //连续签到天数
    private TextView mSignConsecutiveNumTV;
    //签到状态（已签到、未签到）
    private TextView mActivitySignStatusTV;
    //每日签到获得积分
    private TextView mActivityEveryDayPointTV;
    //签到规则
    private WebView mActivityRuleWV;

    private Button mDailySentenceBtn;
    private Button mFunDubbingBtn;
    private Button mClassicRecitationBtn;

    //签到活动信息
    private SignActivityInfo mSignStatusInfo;
    //签到活动返现信息
    private SignActivityCashbackInfo mSignActivityCashbackInfo;

    /**
     * True only when the configuration's signType and showFlag are both "1". onRefreshView uses it
     * to choose between the activity panel and the default week strip.
     */
    private boolean isActivitySign;

    public static Intent newIntent(Context c) {
        return new Intent(c, SignStudentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Wrapped so that a failed registration, such as EventBus throwing on a second
            // register of the same subscriber, does not stop the activity from being created.
            // onMessage is the subscriber method.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {

        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sign_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_item_sign) {
            // The menu's sign item opens the sign calendar screen.
            startActivity(SignCalendarActivity.newIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        setToolBarTitle("每日签到");
        // Reports an analytics click event each time the daily sign-in screen builds its views.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "everyDaySign", "everyDaySign", "everyDaySign");

        mActivityLayout = findViewById(R.id.activity_sign_layout);
        mDefaultSignLayout = findViewById(R.id.default_sign_layout);

        mDefSignTextView = findViewById(R.id.default_sign_status_tv);

        mDailySentenceBtn = findViewById(R.id.daily_sentence_btn);
        // Task ids 1, 2 and 3 match the daily sentence, fun dubbing and classic recitation
        // buttons, the same ids that onMessage handles. A completed task gets a disabled "已完成"
        // button and no click listener.
        if (ModulePresenter.isSignStudentTask(getApplicationContext(), 1)) {
            mDailySentenceBtn.setText("已完成");
            mDailySentenceBtn.setEnabled(false);
        } else {
            mDailySentenceBtn.setOnClickListener(this);
        }

        mFunDubbingBtn = findViewById(R.id.fun_dubbing_btn);
        if (ModulePresenter.isSignStudentTask(getApplicationContext(), 2)) {
            mFunDubbingBtn.setText("已完成");
            mFunDubbingBtn.setEnabled(false);
        } else {
            mFunDubbingBtn.setOnClickListener(this);
        }

        mClassicRecitationBtn = findViewById(R.id.classic_recitation_btn);
        if (ModulePresenter.isSignStudentTask(getApplicationContext(), 3)) {
            mClassicRecitationBtn.setText("已完成");
            mClassicRecitationBtn.setEnabled(false);
        } else {
            mClassicRecitationBtn.setOnClickListener(this);
        }

        mWebView = $(R.id.webview);

        signRecyclerView = getRecyclerView(R.id.sign_recyclerview);

        Button openVipButton = findViewById(R.id.openvip_btn);
        openVipButton.setOnClickListener(this);

        // The field is declared further down; onRefreshView null-checks it before swapping the
        // background drawable.
        ivBg = getImageView(R.id.iv_bg);

        openVipButton.setVisibility(View.VISIBLE);

        // The same gold and platinum member flags also choose the bizCode passed to the member
        // screen in onClick.
        if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {
            openVipButton.setText("续费会员");
        } else {
            openVipButton.setText("开通会员");
        }
    }

    /**
     * Binds the activity-panel views and their click listeners. mEffectiveSignTabLayout doubles as
     * the "already bound" marker, so the repeated refreshes after each initData round do not look
     * the views up again.
     */
    private void initViewByActivity() {

        if (mEffectiveSignTabLayout != null) {

            return;

        }

        // Switching to activity mode hides the default strip layout and shows the activity layout.
        ViewUtils.setVisibility(mDefaultSignLayout, View.GONE);

        ViewUtils.setVisibility(mActivityLayout, View.VISIBLE);

        mEffectiveSignTabLayout = findViewById(R.id.effective_sign_tab_layout);

        mEffectiveSignTabLayout.setOnClickListener(this);

        mEffectiveSignTabTV = findViewById(R.id.effective_sign_tab_tv);

        mActivitySignTabLayout = findViewById(R.id.activity_sign_tab_layout);

        mActivitySignTabLayout.setOnClickListener(this);

        mActivitySignTabTV = findViewById(R.id.activity_sign_tab_tv);

        mEffectiveLayout = findViewById(R.id.effective_layout);

        mJoinedLayout = findViewById(R.id.joined_layout);

        mJoinedTV = findViewById(R.id.joined_tv);

        mJoinedTimeTV = findViewById(R.id.joined_time_tv);

        mOpenVipLayout = findViewById(R.id.open_vip_layout);

        mOpenVipTimeTV = findViewById(R.id.open_vip_time_tv);

        mOpenVipTV = findViewById(R.id.open_vip_tv);

        mOpenVipTV.setOnClickListener(this);

        mSignDaysLayout = findViewById(R.id.sign_days_layout);
        mPromotionTimeTV = findViewById(R.id.promotion_time_tv);
        mConsecutiveNumTV = findViewById(R.id.consecutive_num_tv);
        mSignStatusTV = findViewById(R.id.promotion_sign_tv);
        mSignStatusTV.setOnClickListener(this);
        mGapDaysTV = findViewById(R.id.gap_days_tv);
        mNotAttendActivityLayout = findViewById(R.id.not_attend_activity_layout);
        mNotAttendTimeTV = findViewById(R.id.not_attend_time_tv);

        mActivitySignLayout = findViewById(R.id.activity_layout);
        mActivityTimeTV = findViewById(R.id.activity_time_tv);
        mSignConsecutiveNumTV = findViewById(R.id.sign_consecutive_num_tv);
        mActivitySignStatusTV = findViewById(R.id.activity_sign_status_tv);
        mActivitySignStatusTV.setOnClickListener(this);
        mActivityEveryDayPointTV = findViewById(R.id.activity_every_day_point_tv);
        mActivityRuleWV = findViewById(R.id.activity_rule_wv);
    }

    /**
     * Issues two independent requests: the configuration, fetched only while signConfigBean is
     * null, and the sign-point info, fetched only while GloableParams holds none. Each path ends
     * in onRefreshView, so that method can run more than once per call, in whichever order the
     * responses arrive. After sign() both values are present and this reduces to a direct
     * onRefreshView.
     */
    @Override
    protected void initData() {
        // Creates the presenter here if the base class has not already supplied one.
        if (mPresenter == null)
            mPresenter = new PointPresenter(this);

        if (signConfigBean == null) {
            //签到配置（默认签到、活动签到）
            mPresenter.getSignConfig(new BaseHttpViewListener<SignConfigBean>() {
                @Override
                public void setSuccess(@Nullable SignConfigBean data, @Nullable List<SignConfigBean> dataList, int totalNum, Object... obj) {

                    // With no configuration, the default layout stays visible and isActivitySign
                    // keeps its false value.
                    if (data == null) {
                        ViewUtils.setVisibility(mActivitySignLayout, View.GONE);
                        ViewUtils.setVisibility(mDefaultSignLayout, View.VISIBLE);
                        return;
                    }

                    signConfigBean = data;
                    TextView tv = findViewById(R.id.tv_sign_total);
                    ViewUtils.setVisibility(tv, View.VISIBLE);
                    TextViewUtils.setText(tv, MessageFormat.format("已有{0}人参与签到", signConfigBean.getSignNum()));

                    // A user who has already signed today per the cached info gets the
                    // celebration; showSignAnimation's per-day gate stops it from repeating.
                    SignPointInfo signInfo = GloableParams.getSignPointInfo();
                    if (signInfo != null && signInfo.isTodaySign()) {
                        showSignAnimation(signInfo.getContinuous());
                    }

                    isActivitySign = "1".equals(signConfigBean.getSignType()) && "1".equals(signConfigBean.getShowFlag());

                    if (!isActivitySign) {

                        onRefreshView();

                        return;

                    }

                    //签到活动信息
                    loadSignActivityInfo();
                }

                @Override
                public void setError(HttpErrorItem error, Object... obj) {
                    ViewUtils.setVisibility(mActivitySignLayout, View.GONE);
                    ViewUtils.setVisibility(mDefaultSignLayout, View.VISIBLE);
                }
            });
        }

        // Until the sign info arrives, both streak counters read "0" and a loading indicator is
        // shown.
        if (GloableParams.getSignPointInfo() == null) {
            TextViewUtils.setText(mConsecutiveNumTV, "0");
            TextViewUtils.setText(getTextView(R.id.tv_default_continuous_day), "0");
            showLoading();
            mPresenter.getSignInfo("", new BaseHttpViewListener<SignPointInfo>() {
                @Override
                public void setSuccess(@Nullable SignPointInfo data, @Nullable List<SignPointInfo> dataList, int totalNum, Object... obj) {
                    // A null response leaves the global info empty, so the next initData call
                    // requests it again.
                    if (data == null) {
                        return;
                    }

                    GloableParams.setSignPointInfo(data);
                    onRefreshView();
                }

                @Override
                public void setError(HttpErrorItem error, Object... obj) {
                    hideLoading();
                    // "重试" calls initData again; the global info is still null, so the request is
                    // repeated. "退出" closes the screen.
                    ConfirmDialog.showDialog(SignStudentActivity.this, "获取积分信息失败", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });

            return;
        }

        // Cached sign info already present: render at once without a network round trip.
        onRefreshView();
    }

    /**
     * 获取签到活动信息
     */
    private void loadSignActivityInfo() {

        if (signConfigBean == null) return;

        //签到活动信息
        mPresenter.loadSignActivityInfo(signConfigBean.getMrStart(), signConfigBean.getMrEnd(), new BaseHttpViewListener<SignActivityInfo>() {
            @Override
            public void setSuccess(@Nullable SignActivityInfo data, @Nullable List<SignActivityInfo> dataList, int totalNum, Object... obj) {

                mSignStatusInfo = data;

                //签到活动返现信息
                mPresenter.loadSignActivityCashbackInfo(signConfigBean.getStartTime(), signConfigBean.getEndTime(), mSignStatusInfo != null ? mSignStatusInfo.getDtLon() : 0L, new BaseHttpViewListener<SignActivityCashbackInfo>() {
                    @Override
                    public void setSuccess(@Nullable SignActivityCashbackInfo data, @Nullable List<SignActivityCashbackInfo> dataList, int totalNum, Object... obj) {

                        mSignActivityCashbackInfo = data;

                        onRefreshView();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        showToast(error.getMsg());

                        onRefreshView();
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
                showToast(error.getMsg());

                onRefreshView();
            }
        });

    }

    /**
     * Sets isSigned and the background, then either hands off to the activity panel or builds the
     * seven cells of the current Monday-to-Sunday week, with a date, a today flag and a signed
     * flag for each.
     */
    private void onRefreshView() {

        SignPointInfo signPointInfo = GloableParams.getSignPointInfo();

        isSigned = signPointInfo != null && signPointInfo.isTodaySign();

        if (ivBg != null) {
            ivBg.setImageResource(isSigned ? R.drawable.icon_sign_activity_bg : R.drawable.icon_sign_default_bg);
        }

        if (isActivitySign) {

            onProcessActivitySign();

            return;

        }

        // setFirstDayOfWeek does not change DAY_OF_WEEK values, which stay Sunday=1 to Saturday=7.
        // So currentDay-2 is today's Monday-based index: Monday gives 0 and Saturday gives 5.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

        List<StuSignStatusBean> dates = new ArrayList<>();

        // Index of today's cell. It stays -1 only if no cell matched, and the later range checks
        // handle that case.
        int day0 = -1;

        for (int i = 0; i < 7; i++) {

            StuSignStatusBean item = new StuSignStatusBean();

            // Sunday is handled apart because currentDay-2 would be -1. Today sits at index 6, and
            // cell i is 6-i days ago, so cell 0 is the Monday six days back.
            if (currentDay == 1) {//星期天

                if (i == 6) {
                    item.setToday(true);
                    item.setDate(getDateString(6 - i));
                    day0 = i;
                } else {
                    item.setToday(false);
                    item.setDate(getDateString(6 - i));
                }

            } else {

                // Cell i is today when currentIndex is 0. Example for Wednesday (currentDay 4):
                // cell 2 is today, cell 0 gets getDateString(2), two days ago (Monday), and cell 4
                // gets getDateString(-2), two days ahead (Friday).
                int currentIndex = currentDay - 2 - i;

                if (currentIndex == 0) {//今天
                    item.setToday(true);
                    day0 = i;
                } else if (currentIndex < 0) {
                    item.setToday(false);
                } else {
                    item.setToday(false);
                }
                item.setDate(getDateString(currentDay - i - 2));
            }

            dates.add(item);
        }

        // The streak counts back from today. If today is signed, the streak includes today and the
        // marked cells are day0-continuous+1 to day0; if not, they are day0-continuous to day0-1.
        int begin = day0 - (signPointInfo != null ? signPointInfo.getContinuous() : 0);

        try {
            // Example for Wednesday (day0=2) signed with continuous 3: begin is -1, beginIndex is
            // max(0,0)=0 and endIndex is 3, so cells 0 to 2 are marked. Unsigned with continuous 2
            // marks cells 0 and 1. Streak days before Monday are clipped by the max with 0.
            int beginIndex = Math.max(0, begin + (isSigned ? 1 : 0));
            int endIndex = day0 + (isSigned ? 1 : 0);

            for (int i = beginIndex; i < endIndex && i < dates.size(); i++) {
                StuSignStatusBean tmp = dates.get(i);

                if (tmp != null) {
                    tmp.setSign(true);
                }
            }

        } catch (Throwable e) {
            LogUtils.e(e);
        }

        try {
            // Marks today directly when signed. This is needed when continuous is 0: the loop
            // range then starts at day0+1 and ends at day0+1, so it marks nothing.
            if (isSigned && dates.size() > day0 && day0 >= 0) {
                StuSignStatusBean bean = dates.get(day0);

                bean.setSign(true);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        // A new adapter and horizontal layout manager are made on every refresh. The adapter gets
        // day0 along with the list.
        StuDefaultSignAdapter audioPackageAdapter = new StuDefaultSignAdapter(this, day0, dates);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        signRecyclerView.setLayoutManager(manager);
        signRecyclerView.setAdapter(audioPackageAdapter);

        ViewUtils.setVisibility(mActivitySignLayout, View.GONE);

        ViewUtils.setVisibility(mDefaultSignLayout, View.VISIBLE);

        //每日签到获赠 X 积分
        TextView tvSignPoint = getTextView(R.id.tv_default_every_day_point);
        // The per-day point line shows only once the configuration has loaded; without it the text
        // would carry 0.
        ViewUtils.setVisibility(tvSignPoint, signConfigBean != null ? View.VISIBLE : View.GONE);
        TextViewUtils.setTextFromHtml(tvSignPoint, "每日签到获赠<font color=\"#FE3B14\">" + (signConfigBean != null ? signConfigBean.getPoint() : 0) + "积分</font>");

        getTextView(R.id.tv_default_continuous_day).setText(MessageFormat.format("{0}", signPointInfo != null ? signPointInfo.getContinuous() : 0));

        // Applies the signed or unsigned label and background to the default sign button.
        updateSignBtnStyle(mDefSignTextView);
    }

    /**
     * Sets up mWebView (JavaScript on, this activity exposed to scripts as "yyb", no caching,
     * fixed text zoom, mixed content allowed) and installs the two clients below. A settings
     * failure is only logged. The URL load is posted to the view's queue.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        //WebView在安卓5.0之前默认允许其加载混合网络协议内容
        // 在安卓5.0之后，默认不允许加载http与https混合内容，需要设置webview允许其加载混合网络协议内容
        try {

            mWebView.setOnLongClickListener(v -> true);
            mWebView.getSettings().setAllowFileAccess(true);//允许webview对文件的操作
            mWebView.getSettings().setTextZoom(100);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.addJavascriptInterface(this, "yyb");
            //加这个属性webview会根据自身大小来进行缩放
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
            mWebView.getSettings().setDomStorageEnabled(true);//打开本地缓存提供JS调用,至关重要
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            getCacheDir().delete();
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            /*设置WebViewClient*/
            mWebView.setWebViewClient(new SignStudentActivity.MyWebViewClient());
            mWebView.setWebChromeClient(new SignStudentActivity.MyWebChromeClient());

        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        mWebView.post(() -> {

            // The page name is chosen by the stored "new_vip_status" flag. The query carries the
            // app id, user id and screen width in pixels.
            String url = "commPermission.html?" + "eyybAppId=" + GloableParams.getAppId() + "&userId=" + GloableParams.getCurrUserId() + "&width=" + Utils.getScreenWidth(SignStudentActivity.this);

            if ("1".equals(Utils.getMmkvStringData("new_vip_status"))) {
                url = "commPermissionNew.html?" + "eyybAppId=" + GloableParams.getAppId() + "&userId=" + GloableParams.getCurrUserId() + "&width=" + Utils.getScreenWidth(SignStudentActivity.this);
            }

            // Uses the first configured service phone. It stays empty when the list is empty or
            // any step of the lookup throws.
            String phoneNum = "";
            try {
                if (!GloableParams.getBaseConstants().getSysSet().getServerPhoneList().isEmpty()) {
                    phoneNum = GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0);
                }
            } catch (Throwable throwable) {

            }

            // The web host prefix, environment type, app name, brand name and phone number are
            // added after the page-specific query.
            url = GloableParams.getBaseConstants().webHost() + "v2/eyyb_app/hyzx_bj/" + url + "&envType=" + GloableParams.getEnvType() + "&appName=" + GloableParams.getAppName() + "&brandName=" + GloableParams.getBrandName() + "&phoneNum=" + phoneNum;

            mWebView.loadUrl(url);
        });
    }

    /**
     * shouldOverrideUrlLoading always returns true, so the WebView never navigates by itself. Only
     * network URLs that pass GloableParams.isWebViewWhiteListUrl are loaded, and explicitly into
     * mWebView; all other URLs are dropped.
     */
    private class MyWebViewClient extends WebViewClient {
        //重写shouldOverrideUrlLoading方法，当希望加载的网页地址仍在同一个WebView中打开时，为其返回true
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (!Utils.isNetWorkUrl(url)) {

            } else if (mWebView != null && GloableParams.isWebViewWhiteListUrl(url)) {
                mWebView.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        /**
         * Injects a viewport meta tag that fixes the scale at 1 and turns off user zoom.
         * onPageFinished runs the same script again on the loaded document.
         */
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                        "oMeta.name = \"viewport\";" +
                        "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                        "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            super.onPageFinished(view, url);
        }

        /**
         * Any SSL error cancels the load, so the page does not proceed past a certificate problem.
         */
        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                handler.cancel();
            }
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Page alerts are dismissed without showing a dialog; returning true tells the WebView the
         * alert was handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }
    }

    /**
     * Background image, set to the signed or unsigned drawable by onRefreshView.
     */
    private ImageView ivBg;

    /**
     * Routes clicks by view id. The tab branches null-check their views because they are bound
     * only once activity mode has started.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The effective tab shows mEffectiveLayout, hides mActivitySignLayout, gives this tab the
        // left tab background with selected bold text, and clears the other tab's styling.
        if (id == R.id.effective_sign_tab_layout) {
            ViewUtils.setVisibility(mEffectiveLayout, View.VISIBLE);
            ViewUtils.setVisibility(mActivitySignLayout, View.GONE);

            if (mEffectiveSignTabLayout != null) {

                mEffectiveSignTabLayout.setBackgroundResource(R.mipmap.sign_in_tab_left);

            }

            if (mActivitySignTabLayout != null) {
                mActivitySignTabLayout.setBackground(null);
            }

            if (mEffectiveSignTabTV != null) {

                try {

                    mEffectiveSignTabTV.setSelected(true);

                    mEffectiveSignTabTV.getPaint().setFakeBoldText(true);

                } catch (Throwable e) {

                    LogUtils.e(e);
                }
            }

            if (mActivitySignTabTV != null) {

                try {

                    mActivitySignTabTV.setSelected(false);

                    mActivitySignTabTV.getPaint().setFakeBoldText(false);

                } catch (Throwable e) {

                    LogUtils.e(e);
                }
            }
        } else if (id == R.id.activity_sign_tab_layout) {
            ViewUtils.setVisibility(mEffectiveLayout, View.GONE);
            ViewUtils.setVisibility(mActivitySignLayout, View.VISIBLE);

            if (mActivitySignTabLayout != null) {
                mActivitySignTabLayout.setBackgroundResource(R.mipmap.sign_in_tab_right);
            }

            if (mEffectiveSignTabLayout != null) {
                mEffectiveSignTabLayout.setBackground(null);
            }

            if (mActivitySignTabTV != null) {

                try {

                    mActivitySignTabTV.setSelected(true);

                    mActivitySignTabTV.getPaint().setFakeBoldText(true);

                } catch (Throwable e) {

                    LogUtils.e(e);
                }
            }

            if (mEffectiveSignTabTV != null) {

                try {

                    mEffectiveSignTabTV.setSelected(false);

                    mEffectiveSignTabTV.getPaint().setFakeBoldText(false);

                } catch (Throwable e) {

                    LogUtils.e(e);
                }
            }
        } else if (id == R.id.promotion_sign_tv) {
            // When already signed, the button is only locked with the signed label and no request
            // is sent.
            if (isSigned) {
                mSignStatusTV.setEnabled(false);
                TextViewUtils.setText(mSignStatusTV, "已签到");
                return;
            }

            sign();
        } else if (id == R.id.daily_sentence_btn) {
            // Each task screen is opened with the source "sign".
            startActivity(SentenceListActivity.newIntent(this, "sign"));
        } else if (id == R.id.fun_dubbing_btn) {
            startActivity(DubbingMainActivity.newIntent(this, "funDubbing", "sign"));
        } else if (id == R.id.classic_recitation_btn) {
            startActivity(RecitationReadListActivity.newIntent(this, "", "sign"));
        } else if (id == R.id.openvip_btn || id == R.id.open_vip_tv) {
            // Gold members get bizCode "0"; platinum members and non-members keep the default "1".
            String bizCode = "1";

            if (GloableParams.isIsGlodMember()) {
                bizCode = "0";
            } else if (GloableParams.isIsPtMember()) {
                bizCode = "1";
            }
            startActivity(Common.getMemberActivity(SignStudentActivity.this,"994",bizCode));
        }
    }

    /**
     * Sends the "sign_in_day" point update. On success it updates the caches locally instead of
     * refetching: a cached streak of 4 becomes 5, and the cashback counters continuous and
     * rdContinuous each go up by 1. It then shows the celebration with the returned points and
     * calls initData, which now goes straight to onRefreshView. On failure isSigned stays false
     * and isSigning is cleared, so a later trigger can retry.
     */
    public void sign() {

        if (isSigned || isSigning) {
            return;
        }

        isSigning = true;
        showLoading();
        mPresenter.updatePoint("sign_in_day", "", "", new BaseHttpViewListener<Integer>() {
            @Override
            public void setSuccess(@Nullable Integer data, @Nullable List<Integer> dataList, int totalNum, Object... obj) {
                hideLoading();

                isSigning = false;
                isSigned = true;


                //更新签到信息
                SignPointInfo cachedInfo = GloableParams.getSignPointInfo();
                if (cachedInfo != null) {
                    cachedInfo.setTodaySign(true);
                    cachedInfo.setContinuous(cachedInfo.getContinuous() + 1);
                }

                if (mSignActivityCashbackInfo != null) {
                    mSignActivityCashbackInfo.setTodaySign(true);
                    mSignActivityCashbackInfo.setContinuous(mSignActivityCashbackInfo.getContinuous() + 1);
                    mSignActivityCashbackInfo.setRdContinuous(mSignActivityCashbackInfo.getRdContinuous() + 1);
                }

                showSignAnimation(data);
                SignStudentActivity.this.initData();
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
                hideLoading();
                isSigning = false;
                showToast(error.getMsg());
            }
        });
    }

    /**
     * Fills the activity panel. It makes sure the views are bound, fetches the rule HTML again on
     * each refresh, sets the dates, counter and button state, picks a tab, and then shows exactly
     * one of four sub-panels.
     */
    private void onProcessActivitySign() {

        initViewByActivity();
        //获取签到活动规则
        getSignActivityRule();

        if (signConfigBean == null) return;
        // Once signed, the shown cashback streak is never below 1.
        if (isSigned && mSignActivityCashbackInfo != null && mSignActivityCashbackInfo.getContinuous() < 1) {
            mSignActivityCashbackInfo.setContinuous(1);
        }

        //活动时间
        TextViewUtils.setText(mActivityTimeTV, TextTools.format("%s至%s", TimeUtils.formatTime(signConfigBean.getStartTime(), "yyyy年MM月dd日"), TimeUtils.formatTime(signConfigBean.getEndTime(), "yyyy年MM月dd日")));
        //签到天数
        TextViewUtils.setText(mSignConsecutiveNumTV, mSignActivityCashbackInfo != null ? String.valueOf(mSignActivityCashbackInfo.getContinuous()) : "0");
        //签到按钮状态
        TextViewUtils.setText(mActivitySignStatusTV, !isSigned && (mSignActivityCashbackInfo == null || !mSignActivityCashbackInfo.isTodaySign()) ? "未签到" : "已签到");
        //签到按钮是否可点击
        mActivitySignStatusTV.setEnabled(!isSigned && (mSignActivityCashbackInfo == null || !mSignActivityCashbackInfo.isTodaySign()));

        //每日签到获赠 X 积分
        ViewUtils.setVisibility(mActivityEveryDayPointTV, signConfigBean.getPoint() > 0 ? View.VISIBLE : View.GONE);
        // The point line is hidden when the configured point is 0 or less.
        TextViewUtils.setText(mActivityEveryDayPointTV, TextTools.format("每日签到获赠%d积分", signConfigBean.getPoint()));

        //活动报名已结束且未参加活动时切换到活动签到Tab，否则切换到有效签到Tab
        if (signConfigBean.getNowDate() >= signConfigBean.getMrEnd() && (mSignStatusInfo == null || mSignStatusInfo.getDtLon() <= 0) && mActivitySignTabLayout != null) {
            mActivitySignTabLayout.performClick();
        } else if (mEffectiveSignTabLayout != null) {
            mEffectiveSignTabLayout.performClick();
        }

        // All sub-panels are hidden first. Priority order: a non-empty oneTip shows the joined
        // panel; an enrollment with cashback info shows the streak panel; a closed registration
        // shows the not-attended panel; anything else shows the open-member panel. Each branch
        // calls sign() when unsigned, so opening the screen in activity mode signs the user in.
        ViewUtils.setVisibility(mJoinedLayout, View.GONE);
        ViewUtils.setVisibility(mOpenVipLayout, View.GONE);
        ViewUtils.setVisibility(mSignDaysLayout, View.GONE);
        ViewUtils.setVisibility(mNotAttendActivityLayout, View.GONE);

        if (mSignStatusInfo != null && !TextUtils.isEmpty(mSignStatusInfo.getOneTip())) {
            ViewUtils.setVisibility(mJoinedLayout, View.VISIBLE);
            TextViewUtils.setTextFromHtml(mJoinedTV, mSignStatusInfo.getOneTip());
            TextViewUtils.setTextFromHtml(mJoinedTimeTV, mSignStatusInfo.getCkTip());
            if (!isSigned) {
                sign();
            }

            return;
        } else if (mSignStatusInfo != null && mSignStatusInfo.getDtLon() > 0 && signConfigBean != null && mSignActivityCashbackInfo != null) {
            ViewUtils.setVisibility(mSignDaysLayout, View.VISIBLE);
            TextViewUtils.setText(mPromotionTimeTV, TextTools.format("%s至%s", TimeUtils.formatTime(signConfigBean.getMrStart(), "yyyy年MM月dd日"),
                    TimeUtils.formatTime(signConfigBean.getMrEnd(), "yyyy年MM月dd日")));
            if (!isSigned) {
                // Takes on the server's todaySign flag when the local flag is still false.
                isSigned = mSignActivityCashbackInfo.isTodaySign();
            }
            if (isSigned && mSignActivityCashbackInfo.getRdContinuous() < 1) {
                mSignActivityCashbackInfo.setRdContinuous(1);
            }
            TextViewUtils.setText(mConsecutiveNumTV, String.valueOf(mSignActivityCashbackInfo.getRdContinuous()));
            TextViewUtils.setText(mSignStatusTV, !isSigned ? "点击签到" : "已签到");

            if (mSignStatusTV != null) {
                mSignStatusTV.setEnabled(!isSigned);
            }

            // The gap line shows while signDay-rdContinuous is 0 or more, and the text clamps at
            // 0. Example: signDay 7 with rdContinuous 5 gives "还差2天…"; rdContinuous 8 hides the
            // line.
            ViewUtils.setVisibility(mGapDaysTV, signConfigBean.getSignDay() - mSignActivityCashbackInfo.getRdContinuous() >= 0 ? View.VISIBLE : View.GONE);

            TextViewUtils.setText(mGapDaysTV, TextTools.format("还差%d天可返现哟，坚持咯~", Math.max(0, signConfigBean.getSignDay() - mSignActivityCashbackInfo.getRdContinuous())));

            if (!isSigned) {
                sign();
            }
            return;
        } else if (signConfigBean != null && signConfigBean.getNowDate() >= signConfigBean.getMrEnd()) {
            ViewUtils.setVisibility(mNotAttendActivityLayout, View.VISIBLE);
            TextViewUtils.setText(mNotAttendTimeTV, TextTools.format("%s至%s", TimeUtils.formatTime(signConfigBean.getMrStart(), "yyyy年MM月dd日"),
                    TimeUtils.formatTime(signConfigBean.getMrEnd(), "yyyy年MM月dd日")));

            if (!isSigned) {
                sign();
            }
            return;
        }

        ViewUtils.setVisibility(mOpenVipLayout, View.VISIBLE);

        TextViewUtils.setText(mOpenVipTimeTV, TextTools.format("%s至%s", TimeUtils.formatTime(signConfigBean.getMrStart(), "yyyy年MM月dd日"),
                TimeUtils.formatTime(signConfigBean.getMrEnd(), "yyyy年MM月dd日")));

        if (!isSigned) {
            sign();
        }

    }

    /**
     * Any data handed to the view by the presenter triggers a full reload through initData.
     */
    @Override
    public void setData(Object object) {

        this.initData();
    }

    /**
     * Loads the rule HTML into the rule WebView. Each img tag gets a max-width of 100% so images
     * fit the view width. A null body, a missing view or a request error leaves the view as it is.
     */
    private void getSignActivityRule() {
        //获取签到活动规则
        mPresenter.getSignActivityRule(new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String data, @Nullable List<String> dataList, int totalNum, Object... obj) {

                if (data == null || mActivityRuleWV == null) return;

                try {

                    mActivityRuleWV.getSettings().setDefaultTextEncodingName("UTF -8");

                    data = data.replaceAll("<img", "<img style=\"display: ;max-width:100%;\"");
                    mActivityRuleWV.loadData(data, "text/html; charset=UTF-8", null);

                } catch (Throwable e1) {

                    LogUtils.e(e1);
                }

            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sign_student_activity;
    }

    /**
     * 获取日期
     */
    private static String getDateString(int todayIndex) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -todayIndex);
        Date timeDate = calendar.getTime();
        String timeTxt = format.format(timeDate);
        return timeTxt;
    }

    /**
     * Signed: shows the "已签到" label with the signed background. Unsigned: shows "我要签到" and first
     * clears any running animation so pulses do not stack. It then pulses the button in activity
     * mode (the same signType and showFlag test as isActivitySign) and otherwise hides it as
     * INVISIBLE, which keeps its space in the layout. Errors are ignored.
     */
    public void updateSignBtnStyle(TextView signBtn) {
        if (signBtn == null) {
            return;
        }

        try {
            if (isSigned) {// 已签到
                signBtn.setText("已签到");
                signBtn.setBackgroundResource(R.drawable.shape_suborange3_15dp_round);
            } else {// 未签到
                signBtn.setText("我要签到");
                signBtn.setBackgroundResource(R.drawable.btn_tch_main_15dp_round);
                signBtn.clearAnimation();

                if (signConfigBean != null && "1".equals(signConfigBean.getSignType())  && "1".equals(signConfigBean.getShowFlag())) {
                    // Scales from 1.0 to 1.2 around the centre over 500 ms and reverses without
                    // end, giving one grow-and-shrink cycle per second.
                    Animation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    //设置动画的显示周期
                    scaleAnim.setDuration(500);
                    // 当动画结束后让其保留结束时的效果
                    scaleAnim.setFillAfter(true);
                    //往返显示动画效果
                    scaleAnim.setRepeatMode(Animation.REVERSE);
                    //动画次数，如果是-1，表示重复
                    scaleAnim.setRepeatCount(Animation.INFINITE);

                    signBtn.startAnimation(scaleAnim);
                } else {
                    signBtn.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 一天只显示一次动画
     */
    private synchronized void showSignAnimation(Integer point) {
        try {
            String currDate = TimeUtils.getCurrentDate("yyyy-MM-dd");

            String currDateCache = Utils.getValue(getApplicationContext(), "SHOW_SIGN_ANIM_DATE_" + GloableParams.getCurrUserId(), null);

            if (currDate.equalsIgnoreCase(currDateCache)) {
                return;
            }
            Utils.putValue(getApplicationContext(),"SHOW_SIGN_ANIM_DATE_" + GloableParams.getCurrUserId(), currDate);

            // An explicit broadcast to the point dialog receiver inside the app package. The
            // points go as a string extra, empty when null.
            Intent intent = new Intent();
            intent.putExtra("point", point == null ? "" : String.valueOf(point));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.evrovo.yyb.broadcastbestpractice.POINTDIALOGRECEIVER");
            intent.setComponent(new ComponentName(GloableParams.getPackName(),
                    "com.evrovo.yyb.framework.receiver.PointDialogReceiver"));
            sendBroadcast(intent);

            View signView = findViewById(R.id.sign_success_tips_layout);

            if (signView == null) return;

            signView.setVisibility(View.VISIBLE);

            SVGAImageView svgaImageView = findViewById(R.id.svga_play);

            if (svgaImageView != null) {
                svgaImageView.startAnimation();
            }

            LogUtils.d("showSignAnimation::->" + (signConfigBean != null ? signConfigBean.getPoint() : "NULL") + ">>"+
                    (GloableParams.getSignPointInfo() != null ? GloableParams.getSignPointInfo().getContinuous() : "NULl"));

            SoundPoolUtils.playQuestionSuccess();

            TextView pointsTextView = getTextView(R.id.points_textview);

            // Falls back to 2 points when no configuration has loaded, and below to a streak of 1
            // when there is no cached sign info.
            pointsTextView.setText(Utils.fromHtml("恭喜获赠<font color='#FE3B14' size='62px'>" +
                    (signConfigBean != null ? signConfigBean.getPoint() : 2) + "</font>积分"));

            TextView signDaysTextView = getTextView(R.id.sign_days_textview);

            signDaysTextView.setText(Utils.fromHtml("已连续签到<font color='#FE3B14'>" +
                    (GloableParams.getSignPointInfo() != null ? GloableParams.getSignPointInfo().getContinuous() : 1) + "</font>天"));

            // The overlay hides itself and stops the animation 3000 ms later.
            signView.postDelayed(() -> {
                if (signView != null) {
                    signView.setVisibility(View.GONE);
                }

                if (svgaImageView != null) {
                    svgaImageView.stopAnimation(true);
                }
            }, 3 * 1000);

        } catch (Throwable e) {
        }
    }

    /**
     * Runs on the main thread. Task types outside 1 to 3 are ignored. A matching type disables its
     * button. The first such event while unsigned sets isSigned, shows the celebration only while
     * the screen is visible and reloads; that reload's refresh recomputes isSigned from the cached
     * sign info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.CompleteTaskEvent event) {

        switch (event.getTaskType()) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                return;
        }

        switch (event.getTaskType()) {
            case 1:
                if (this.mDailySentenceBtn != null) {
                    this.mDailySentenceBtn.setText("已完成");
                    this.mDailySentenceBtn.setEnabled(false);
                }
                break;
            case 2:
                if (this.mFunDubbingBtn != null) {
                    this.mFunDubbingBtn.setText("已完成");
                    this.mFunDubbingBtn.setEnabled(false);
                }
                break;
            case 3:
                if (this.mClassicRecitationBtn != null) {
                    this.mClassicRecitationBtn.setText("已完成");
                    this.mClassicRecitationBtn.setEnabled(false);
                }
                break;
        }

        if (this.isSigned) {
            return;
        }

        this.isSigned = true;

        if (isActivityVisible) {
            showSignAnimation(TextTools.toInteger(event.getParame()));
        }

        this.initData();
    }

    /**
     * True between onResume and onPause, so onMessage only plays the celebration on a visible
     * screen.
     */
    private boolean isActivityVisible = false;

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        // Replays the celebration on return when today is signed and the configuration is loaded;
        // the per-day gate stops it from repeating.
        if (GloableParams.getSignPointInfo() != null
                && GloableParams.getSignPointInfo().isTodaySign()
                && signConfigBean != null) {
            showSignAnimation(GloableParams.getSignPointInfo().getContinuous());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy the field is set to null, so the null checks in the web client callbacks
        // skip it.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {

        }
    }

}
