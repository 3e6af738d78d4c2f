/*
 * Shows the launch screen: it plays a one-shot start animation and optional music, asks once for
 * agreement acceptance, then starts the system-settings and splash-ad requests at the same time
 * and finally opens main, school registration or login. The boolean flags are shared state that
 * lets callbacks arrive in any order. onRefreshView runs only after both the animation has
 * finished and the ad request has answered, with a 5 s timeout as fallback. enterMain can be
 * called many times. It keeps isEnterMain true until navigation really happens, so the settings
 * callbacks and onResume can retry it.
 */
package com.evrovo.yyb.base;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.datalist.model.bean.AdListBean;
import com.evrovo.book.model.BookModel;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.UserHideAgreeDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.YYBDeepLink;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.user.UserLoginActivity;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set true in initData; being static, it stays readable from other classes for the life of the
     * process.
     */
    public static boolean isOpen = false;
    private String mPushContent;// 推送内容
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mMediaPlayer;

    private ConstraintLayout mStartLayout;
    private SVGAImageView mStartSvgaIV;

    private ConstraintLayout mSplashLayout;
    private ImageView mSplashPublicizeIV;
    private TextView mSkipTV;

    private AdListBean mPublicizeAdInfo;

    /**
     * isPlaySvgaComplete is set once when the animation ends. isRefreshView is set when the ad
     * request answers or the timeout fires. Whichever of the two events comes second drives the
     * UI.
     */
    private boolean isPlaySvgaComplete, isRefreshView;

    /**
     * Created only when an ad image is shown; nulled on cancel so onClick and onDestroy can test
     * it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Created in initAppSetInfo, so it is null until the agreement is accepted; the ad callbacks
     * check for that.
     */
    private Handler mTimeOutHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        // 隐藏导航栏（沉浸模式）
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Hiding the navigation bar with the immersive flag keeps it hidden until the user swipes
        // from the edge.
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().setAttributes(attributes);
        mStartLayout = findViewById(R.id.start_layout);

        mStartSvgaIV = findViewById(R.id.start_svga_iv);
        // A single loop makes onFinished the end signal that gates onRefreshView.
        mStartSvgaIV.setLoops(1);
        SVGAUtils.playSvga(getApplicationContext(), mStartSvgaIV, "splash_star_logo.svga", new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Ignores a repeated finish so onRefreshView is not started twice from here.
                if(isPlaySvgaComplete) {
                    return;
                }
                isPlaySvgaComplete = true;
                // If the ad result is already in, this finish is the later event and must refresh
                // the view itself.
                if(isRefreshView) {
                    onRefreshView();
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        // Music is skipped when GloableParams.isIsTeacherApp() is true or when the stored
        // "is_splash_mute" flag is set.
        if(!GloableParams.isIsTeacherApp() && !Utils.getBooleanValue(getApplicationContext(), "is_splash_mute")) {
            try {
                // 播放开屏音乐
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The 500 ms delay can outlive a declined agreement; checking isFinishing
                    // keeps a player from being created for a closing screen. MediaPlayer.create
                    // returns null on failure, hence the null check.
                    if(isFinishing()) {
                        return;
                    }
                    mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.splash_start_music);
                    if(mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }
                }, 500);
            }catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        ImageView mStartLogoIV = findViewById(R.id.start_logo_iv);
        mStartLogoIV.setImageResource(GloableParams.isIsTeacherApp() ? R.mipmap.splash_start_logo_tch : R.mipmap.splash_start_logo);

        mSplashLayout = findViewById(R.id.splash_layout);
        mSplashPublicizeIV = findViewById(R.id.splash_publicize_iv);
        // Both the ad image and the skip text are routed to onClick.
        mSplashPublicizeIV.setOnClickListener(this);
        mSkipTV = findViewById(R.id.skip_tv);
        mSkipTV.setOnClickListener(this);

        hidePlayer();
    }

    /**
     * 用户协议和隐私政策
     */
    private boolean isShowUserHideAgree;
    @Override
    protected void initData() {
        isOpen = true;
        mPushContent = getIntent().getStringExtra("push_content");
        // Acceptance is stored as a non-empty string, so on later launches the dialog is skipped
        // and startup goes straight on.
        if(!TextUtils.isEmpty(Utils.getValue(BaseApp.getInstance(), "user_hide_agree", ""))) {
            initAppSetInfo();
            return;
        }
        // 显示用户协议和隐私政策
        if(isShowUserHideAgree) {
            return;
        }
        isShowUserHideAgree = true;
        UserHideAgreeDialog.showDialog(this, new UserHideAgreeDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                // Declining closes the splash screen without initializing anything.
                finish();
                return true;
            }

            @Override
            public boolean doRightBtn() {
                // Acceptance is saved before initialization so the next launch skips the dialog.
                Utils.putValue(BaseApp.getInstance(), "user_hide_agree", "user_hide_agree");
                initAppSetInfo();
                return true;
            }

            @Override
            public void openUrl(String type) {
                String url = String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), type);
                // Type "4" gets the user-agreement title and any other type the privacy-policy
                // title; the page URL is built from the app id and the type.
                startActivity(WebViewActivity.newIntent(BaseApp.getInstance(), "4".equals(type) ? "用户协议" : "隐私政策", url, false, true, -1));
            }

            @Override
            public void exit() {

            }
        });
    }

    /**
     * 初始化应用信息
     */
    private long mInitTime;
    private void initAppSetInfo() {
        mInitTime = TimeUtils.currentTimeMillis();
        MMKV.initialize(getApplicationContext());
        ImageLoaderUtil.init(BaseApp.getInstance());

        // A random UUID with its hyphens removed gives a 32-character session id, new on each
        // launch.
        String appSessionId = UUID.randomUUID().toString().replace("-", "");
        GloableParams.setAppSessionId(appSessionId);

        mTimeOutHandler = new Handler(Looper.getMainLooper());
        // After 5000 ms, if the animation is done and no ad result has come, it marks the view
        // refreshed and settings loaded and enters main directly, so neither the ad nor the
        // settings request can hold startup. If the animation is still playing, it does nothing.
        Runnable timeOutRunnable = () -> {
            if(isPlaySvgaComplete) {
                if(isRefreshView) {
                    return;
                }
                isRefreshView = true;
                isLoadedSysSet = true;
                enterMain();
            }
        };
        mTimeOutHandler.postDelayed(timeOutRunnable, 5000);

        // 获取组件化开关
        AppManager.getInstance().checkModuleEnableSwitch(null);
        // 获取系统设置
        AppManager.getInstance().getSysSet(Utils.getVersionCode(getApplicationContext()), new BaseHttpViewListener<SysSetItem>() {
            @Override
            public void setSuccess(SysSetItem sysSetItem, List<SysSetItem> listDatas, int totalCount, Object... obj) {
                // Success and error both mark settings as loaded so a failed request cannot block
                // startup. enterMain is called again only if an earlier attempt was left pending.
                isLoadedSysSet = true;
                if(isEnterMain) {
                    enterMain();
                }
            }
            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                isLoadedSysSet = true;
                if(isEnterMain) {
                    enterMain();
                }
            }
        });
        // 获取启动页广告
        new BookModel().queryAdvertiseInfoByWhite(GloableParams.getBaseConstants().getAdPositionId("splash"), Utils.getVersionCode(getApplicationContext()), new BaseHttpModelListener<AdListBean>() {
            @Override
            public void setItem(AdListBean data) {

            }

            @Override
            public void setListData(List<AdListBean> list, int allPage) {
                // Only the first ad in the list is used; an empty list leaves no ad.
                mPublicizeAdInfo = !TextTools.isEmpty(list) ? list.get(0) : null;
                if(mTimeOutHandler != null) {
                    // Removing the timeout stops it from entering main while the ad is being
                    // shown.
                    mTimeOutHandler.removeCallbacks(timeOutRunnable);
                }
                isRefreshView = true;
                if(isPlaySvgaComplete) {
                    onRefreshView();
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                // An ad failure is handled like an empty result: startup goes on without an ad.
                if(mTimeOutHandler != null) {
                    mTimeOutHandler.removeCallbacks(timeOutRunnable);
                }
                isRefreshView = true;
                if(isPlaySvgaComplete) {
                    onRefreshView();
                }
            }
        });
        // 获取钱包基本信息
        if(!TextUtils.isEmpty(GloableParams.getCurrentClazzId())) {
            AppManager.getInstance().findWallet(this, null);
        }

        // 根据版本号删除原来的缓存文件
        String versionCodeCache = Utils.getValue(BaseApp.getInstance(), "VERSION_CODE", "0");
        String versionCode = Utils.getVersion(BaseApp.getInstance());
        // The HTTP cache is wiped whenever the stored version differs from the current one. The
        // default "0" means the first run also wipes it if it exists.
        if(!TextUtils.isEmpty(versionCode) && !versionCode.equals(versionCodeCache)) {
            try {
                File file = new File(BaseApp.getInstance().getCacheDir(), "HttpCache");
                if (file.exists()) {
                    FileHelper.deleteFolder(file.getAbsolutePath());
                }
                // The new version is saved only after the wipe succeeds; if it throws, the wipe is
                // tried again on the next launch.
                Utils.putValue(BaseApp.getInstance(), "VERSION_CODE", versionCode);
            }catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 刷新UI界面
     */
    private void onRefreshView() {
        // With no ad or no image URL, main opens after a 1 s pause instead of showing the ad
        // layout.
        if(mPublicizeAdInfo == null || TextUtils.isEmpty(mPublicizeAdInfo.getImageUrl())) {
            if(mHandler != null) {
                mHandler.postDelayed(this::enterMain, 1000);
            }else {
                enterMain();
            }
            return;
        }

        // The ad layout replaces the start layout, and the animation is stopped because it is no
        // longer visible.
        ViewUtils.setVisibility(mSplashLayout, View.VISIBLE);
        SVGAUtils.stopAnimation(mStartSvgaIV);
        ViewUtils.setVisibility(mStartLayout, View.GONE);

        ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(mPublicizeAdInfo.getImageUrl()), mSplashPublicizeIV);

        // 3000 ms total with 1000 ms ticks. The first tick comes at about 2999 ms, giving
        // 2999/1000+1 = 3 and "3s跳过". Later ticks give 2 and 1, and onFinish shows 0 and enters
        // main.
        mCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TextViewUtils.setText(mSkipTV, (millisUntilFinished / 1000 + 1) + "s" + "跳过");
            }

            @Override
            public void onFinish() {
                TextViewUtils.setText(mSkipTV, "0s" + "跳过");
                enterMain();
            }
        };
        mCountDownTimer.start();
    }

    private boolean isLoadedSysSet = false, isEnterMain;
    private void enterMain() {
        // Set first so that every early return below leaves navigation pending, for a settings
        // callback or onResume to retry.
        isEnterMain = true;
        if(isFinishing()) {
            return;
        }
        // While isClickPublicizeAd is true, navigation waits; onResume clears it and retries.
        if(isClickPublicizeAd) {
            return;
        }

        // The global flag is cleared before initSDK, so the SDKs are set up once even when
        // enterMain runs several times.
        if(GloableParams.isIsInitApplication()) {
            GloableParams.setIsInitApplication(false);
            // 初始化SDK
            initSDK();
        }

        // If the settings request has not answered, navigation goes on only when a cached settings
        // item with a non-empty id exists; otherwise it stays pending.
        if(!isLoadedSysSet) {
            SysSetItem sysSetItem = GloableParams.getBaseConstants().getSysSet();
            if(sysSetItem == null || TextUtils.isEmpty(sysSetItem.getId())) {
                return;
            }
        }

        // Cleared only now, so onResume and the settings callbacks stop retrying once navigation
        // is certain.
        isEnterMain = false;

        Intent intent = new Intent();
        // A non-empty current user id counts as logged in. In the teacher app, a user without a
        // school name goes to registration. Other logged-in users go to main with the push content
        // and deep-link data. Anyone else goes to login with the push content.
        if(!TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            User user = GloableParams.getCurrUser();
            if(GloableParams.isIsTeacherApp()) {
                if(TextUtils.isEmpty(user.getSchoolName())) {
                    intent = NewRegSchoolActivity.newIntent(this, user.getUid(), user.getName());
                }else {
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("push_content", mPushContent);
                    YYBDeepLink.setDeeplinkParams(getIntent() != null ? getIntent().getData() : null, intent);
                }
            }else {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("push_content", mPushContent);
                YYBDeepLink.setDeeplinkParams(getIntent() != null ? getIntent().getData() : null, intent);
            }
        }else {
            intent.putExtra("push_content", mPushContent);
            intent.setClass(this, UserLoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash screen, so Back from the next screen does not come back
        // here.
        finish();
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        // One try covers every call, so a throw from an earlier SDK skips the ones after it, push
        // included, and is only logged.
        try {
            CrashReport.initCrashReport(getApplicationContext(), GloableParams.getBaseConstants().getBuglyAppId(), LogUtils.isDebuggable());
            SoundPoolUtils.init(BaseApp.getInstance());
            initPinYin();
            UMConfigure.init(BaseApp.getInstance(), UMConfigure.DEVICE_TYPE_PHONE, "");
            RJClickReadMgr.getInstance().init();
            initJpushSDK();
        }catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 初始化拼音库
     */
    private void initPinYin() {
        // Fixed readings are given to the listed single characters and to one two-character
        // string, one reading per character, replacing the library's default choice.
        Pinyin.init(Pinyin.newConfig().with(new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                Map<String, String[]> map = new HashMap<String, String[]>();
                map.put("曾", new String[]{"ZENG"});
                map.put("区", new String[]{"OU"});
                map.put("黑", new String[]{"HE"});
                map.put("查", new String[]{"ZHA"});
                map.put("盖", new String[]{"GE"});
                map.put("缪", new String[]{"MIAO"});
                map.put("单", new String[]{"SHAN"});
                map.put("乐", new String[]{"YUE"});
                map.put("员", new String[]{"YUN"});
                map.put("仇", new String[]{"QIU"});
                map.put("尉迟", new String[]{"YU", "CHI"});
                map.put("哦", new String[]{"O"});
                return map;
            }
        }));
    }

    /**
     * 初始化极光推送SDK
     */
    private void initJpushSDK() {
        // Push and verification are set up only when the pocket model type is 0.
        if(GloableParams.getPocketModelType() != 0) {
            return;
        }
        JPushInterface.setDebugMode(Utils.isApkDebugable(BaseApp.getInstance()));
        JPushInterface.init(BaseApp.getInstance());
        try {
            // setControlWifiSwitch is a static method called by reflection, so the receiver passed
            // to invoke is ignored. If the method is missing, the error is logged and the rest of
            // the setup still runs.
            Class cls = JVerificationInterface.class;
            Method setControlWifiSwitch = cls.getDeclaredMethod("setControlWifiSwitch", boolean.class);
            setControlWifiSwitch.setAccessible(true);
            setControlWifiSwitch.invoke(cls, false);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        JVerificationInterface.setDebugMode(Utils.isApkDebugable(BaseApp.getInstance()));
        // Once the verification SDK reports init, pre-login is tried only when verification is
        // available and init succeeded, with a 5000 ms timeout. Any result code other than 7000
        // clears the pre-login cache.
        JVerificationInterface.init(BaseApp.getInstance(), (code, message) -> {
            if(JVerificationInterface.checkVerifyEnable(BaseApp.getInstance())) {
                if(JVerificationInterface.isInitSuccess()) {
                    JVerificationInterface.preLogin(BaseApp.getInstance(), 5000, (code1, content, data) -> {
                        if(code1 != 7000) {
                            JVerificationInterface.clearPreLoginCache();
                        }
                    });
                }
            }
        });
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_tv:
            case R.id.splash_publicize_iv: {
                // Cancelling first stops onFinish from calling enterMain a second time after the
                // click has already navigated.
                if(mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                enterMain();
                break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs initData again only if startup never got past the agreement step, for example after
        // the user left while the dialog was open.
        if(mInitTime == 0) {
            initData();
        }
    }

    private boolean isClickPublicizeAd;
    @Override
    protected void onResume() {
        super.onResume();
        // Retries a navigation that was left pending while the screen was in the background.
        if(isEnterMain) {
            isClickPublicizeAd = false;
            enterMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the start music from playing while the screen is hidden.
        if(mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result opens main with the push content, whatever the request and result
        // codes are.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("push_content", mPushContent);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer and player are released here so their callbacks cannot run after the screen is
        // gone.
        if(mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if(mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        SVGAUtils.stopAnimation(mStartSvgaIV);
        super.onDestroy();
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }
}
