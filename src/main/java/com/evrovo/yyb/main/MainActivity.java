/*
 * Hosts the main screen, where six bottom-bar layouts switch among fragments held in mFragments.
 * All fragments are added once to one container and are then only shown or hidden. onCreate checks
 * the APK signature and handles the launch deep link. initView builds the fragments and the bottom
 * bar, queries membership and registers the EventBus subscriber, the receivers and the network
 * callback. initData starts a server-driven chain of update, area, coupon, ad, renew and novice
 * dialogs. Every tab change (clicks, new intents, deep links, broadcasts and guides) goes through
 * unSelectedAllLayout, then setSelected, then switchTab, which share the currentPosition index.
 */
package com.evrovo.yyb.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.ad.dialog.AdDialog;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.common.CouponInfo;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.videocache.StorageUtils;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.XSEngineMgr;
import com.evrovo.framework.stats.StatsEventHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.SignatureVerifierUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.App;
import com.evrovo.yyb.Common;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.YYBDeepLink;
import com.evrovo.yyb.base.loginModel.LoginModel;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.teacher.userinfo.BookNominateByAreaBean;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.dubbing.SelectAreasDialog;
import com.evrovo.yyb.framework.messagepush.MessagePushFactory;
import com.evrovo.yyb.framework.messagepush.jpush.JupshManager;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.aistudy.AiStudyFragment;
import com.evrovo.yyb.main.discover.DiscoverFragment;
import com.evrovo.yyb.main.fragment.EnglishFragment;
import com.evrovo.yyb.main.fragment.ExpandFragment;
import com.evrovo.yyb.main.home.MemberFragment;
import com.evrovo.yyb.main.main.IMainView;
import com.evrovo.yyb.main.onlivecourse.NewOnlinePlayMainFragment;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.main.profile.StuMineFragment;
import com.evrovo.yyb.main.teachingassistant.TeachingAssistantFragment;
import com.evrovo.yyb.me.update.IUpdateView;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.message.CheckNetActivity;
import com.evrovo.yyb.message.CouponDialog;
import com.evrovo.yyb.message.MessageAwardsDialog;
import com.evrovo.yyb.message.MessageDialog;
import com.evrovo.yyb.message.MessageItem;
import com.evrovo.yyb.message.NoviceCouponDialog;
import com.evrovo.yyb.message.NoviceTaskDialog;
import com.evrovo.yyb.webpager.WebActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Serves as the click listener for every bottom layout through onClick and as the view for update,
 * message and main-screen callbacks. Fragment fields can also be filled from onAttachFragment, so
 * fragments that the FragmentManager re-adds after recreation are reused rather than created
 * again.
 */
public class MainActivity extends BaseActivity<LivePresenter> implements IMainView, IUpdateView, IMainActivityInteface {


    /**
     * Extra that holds the tab index as a string. onNewIntent and onResume read it directly, and
     * initView saves it in mDefTabPos. It is parsed as an integer, falling back to 0 when the text
     * is empty or not numeric.
     */
    public static final String INDEX_POS = "indexPos";
    /**
     * When this extra is true, onNewIntent applies the index by clicking a bottom layout. When it
     * is false or missing, the intent is treated as a book-id or deep-link request.
     */
    public static final String IS_FROM_TAB_SELECT = "isFromTabSelect";
    /**
     * If a new intent carries any value other than -1 here, onNewIntent skips all tab, book and
     * deep-link handling for that intent.
     */
    public static final String ENGLISH_TAB_POSITION = "englishTab";
    /**
     * Preferences key for the last-seen update date of the new online course list.
     * queryNewCommodity compares it with the server date to decide whether the mIvZhibo badge
     * appears, and the fourth-tab click stores it.
     */
    private static final String mNewOnLine = "NewOnline";

    /**
     * Set at the very end of initData. On reconnect, the network callback reloads fragment data
     * only when this is positive and TimeUtils.isTimeOut(mStartTime, 2000) holds. A connection
     * reported during startup therefore does not reload pages that initData is already loading.
     */
    private long mStartTime;
    /**
     * Holds the English fragment's return value from showMaskGuide. Once it is true, later calls
     * to showMaskGuide return at once.
     */
    private boolean isShowMaskGuide;


    /**
     * Because IS_FROM_TAB_SELECT is absent here, onNewIntent sends this intent down the book-id or
     * deep-link branch. The index is applied on the next onResume, which reads INDEX_POS from the
     * current intent.
     */
    public static Intent newIntent(Context context, String pos) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INDEX_POS, pos);
        return intent;
    }

    /**
     * The englishTab extra makes onNewIntent skip all of its routing for this intent, whatever
     * englishTab holds other than -1.
     */
    public static Intent newIntent(Context context, String pos, int englishTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INDEX_POS, pos);
        intent.putExtra(ENGLISH_TAB_POSITION, englishTab);
        return intent;
    }

    /**
     * 是否区分 底部标签
     *
     * @param pos
     * @param isFromTabSelect 是标签
     * @return
     */
    public static Intent newIntent(Context context, String pos, boolean isFromTabSelect) {
        // With isFromTabSelect true, onNewIntent clicks the bottom layout that matches pos, so
        // that tab's icon animation and statistics run as for a real tap.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INDEX_POS, pos);
        intent.putExtra(IS_FROM_TAB_SELECT, isFromTabSelect);
        return intent;
    }

    /**
     * A non-empty bookId in a new intent makes onNewIntent reload the English book list and switch
     * the English fragment to the book whose id matches.
     */
    public static Intent newIntent(Context context, String pos, String bookId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INDEX_POS, pos);
        intent.putExtra("bookId", bookId);
        return intent;
    }


    /**
     * Fragment at index 2 of mFragments, shown by the third layout. When the network returns, it
     * reloads through loadPage.
     */
    private MemberFragment mMemberFragment;


    /**
     * 定义底部各个tab的界面
     */
    private EnglishFragment mEnglishFragment;//英语
    private StuMineFragment mStuMineFragment;//我的
    private ExpandFragment mExpandFragment;//拓展
    private AiStudyFragment mAiStudyFragment;//智能学情

    /**
     * Only one of the discover, AI-study and teaching-assistant fragments is created by
     * getFragments, and that one fills index 4. The choice checks isShowTeachingAssistant first
     * and isShowAiStudy second. The other two stay null unless onAttachFragment restores them.
     */
    private DiscoverFragment mDiscoverFragment; // 发现
    private TeachingAssistantFragment mTeachingAssistantFragment;//教辅
    private NewOnlinePlayMainFragment newOnlinePlayMainFragment; //新微动课

    /**
     * 底部导航条
     */
    private RelativeLayout mRlFirstLayout;//首页英语
    private RelativeLayout mRlSecondLayout;//语数
    private RelativeLayout mRlThirdLayout;//VIP
    private RelativeLayout mRlFourLayout;//新微动课
    private RelativeLayout mRlFiveLayout;//发现
    private RelativeLayout mRlSixLayout;//我的
    /**
     * Five animated icons serve six layouts. The fifth layout plays mFourDiscoverSVGAIV, the sixth
     * plays mFiveMineSVGAIV, and the fourth layout plays none.
     */
    private SVGAImageView mFirstHomeSVGAIV, mSecondChineseMathSVGAIV, mThirdMemberSVGAIV, mFourDiscoverSVGAIV, mFiveMineSVGAIV;
    /**
     * Created on first use in unSelectedAllLayout. It is then reused to decode each icon's asset
     * whenever the icons are reset.
     */
    private SVGAParser mSVGAParser = null;


    private String mBookName = "";
    /**
     * Index into mFragments of the fragment that is currently shown. It starts at 0 because
     * getFragments shows only the English fragment. switchTab does nothing when asked for this
     * same index.
     */
    private int currentPosition = 0;
    private String dialogTipsPart = "";


    /**
     * Read once in initView. The first onResume that is not a return from an H5 page applies it
     * and then clears it, so later resumes do not force that tab again.
     */
    private String mDefTabPos; // 默认的选中条目


    /**
     * Overlay shown while there is no network. The network callback toggles it through
     * llNetSet.post, because ConnectivityManager delivers callbacks on a thread other than the
     * main thread.
     */
    private ConstraintLayout llNetSet;//无网络视图

    /**
     * 底部tab事件提示项
     */
    private View mIvZhibo, mIvJiaoCai, mIvJinjie, mIvKewai, mIvWo, mBottomTabView;

    /**
     * Loop bound in the ModulesEvent handler and in showShape, so those loops touch badge indices
     * 0 to 3 only.
     */
    private int tabSize = 4;

    /**
     * Overwritten on every onNewIntent from ENGLISH_TAB_POSITION, and set to -1 when the extra is
     * missing.
     */
    private int englishTab;

    /**
     * When true, the teaching-assistant fragment takes index 4 in place of the AI-study or
     * discover fragment.
     */
    private boolean isShowTeachingAssistant = false;

    /**
     * First membership record returned by queryIsMember, and null until such a result arrives.
     * showRenewDialog tries the expiry prompt only when this is set, and showRemainingVip reads
     * its over date and detail id.
     */
    private MyResourceItem myResourceItem;

    /**
     * Parsed from the queryNewCommodity response. onClick stores its last update date under
     * mNewOnLine when the fourth tab is clicked while its badge is visible.
     */
    private NewOnlineShop newOnlineShop = null;

    /**
     * Created on first need by initData, selectArea or onUpdateMemberReminderActivity, and then
     * shared by all three.
     */
    private UserInfoPresenter userInfoPresenter;

    /**
     * 优惠卷信息
     */
    private CouponInfo couponInfo;

    /**
     * 是否显示ai学习闭环
     */
    private boolean isShowAiStudy = false;
    public boolean useDefaultToolbarBg; // 首页搜索栏用默认的工具栏背景

    /**
     * Response model for the new online course query, filled by fastjson. It is also Parcelable:
     * writeToParcel and both readers handle lastUpdateDate first and isNew second, and these
     * orders must stay the same.
     */
    public static class NewOnlineShop implements Parcelable {
        private String lastUpdateDate;//最后更新时间
        private int isNew;

        @Override
        public String toString() {
            return "NewOnlineShop{" +
                    "lastUpdateDate='" + lastUpdateDate + '\'' +
                    ", isNew=" + isNew +
                    '}';
        }

        public NewOnlineShop() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lastUpdateDate);
            dest.writeInt(this.isNew);
        }

        /**
         * Fills an existing instance from a parcel, reading in the same string-then-int order that
         * writeToParcel writes.
         */
        public void readFromParcel(Parcel source) {
            this.lastUpdateDate = source.readString();
            this.isNew = source.readInt();
        }

        protected NewOnlineShop(Parcel in) {
            this.lastUpdateDate = in.readString();
            this.isNew = in.readInt();
        }

        /**
         * Rebuilds instances through the protected Parcel constructor. The array factory returns
         * empty slots of the requested size.
         */
        public static final Creator<NewOnlineShop> CREATOR = new Creator<NewOnlineShop>() {
            @Override
            public NewOnlineShop createFromParcel(Parcel source) {
                return new NewOnlineShop(source);
            }

            @Override
            public NewOnlineShop[] newArray(int size) {
                return new NewOnlineShop[size];
            }
        };

        public int getIsNew() {
            return isNew;
        }

        public String getLastUpdateDate() {
            return lastUpdateDate;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setLastUpdateDate(String lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.yyb_activity_main;
    }

    /**
     * 数据初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the signing-certificate check fails, a toast is shown and the activity finishes
        // before the status image, deep link, click-read login or broadcast registration happen.
        super.onCreate(savedInstanceState);
        if (!SignatureVerifierUtils.checkApkSignature(getApplicationContext(), "", "E1331AEFDB44F624551FCD518A49FE5D96D2F5638F80A57C98234CE1CEF65702")) {
            showToast("签名校验失败，请到应用市场重新下载App");
            finish();
            return;
        }
        setImageToStatus();
        // Handles the deep link in the launch intent. The tab-selection part runs 500 ms later and
        // is skipped if mFragments is still empty at that point.
        handleDeepLink(getIntent());
        RJClickReadMgr.getInstance().login();

        // 刷新部分页面数据
        try {
            // Listens on the local broadcast bus for the VIP purchase action so the expand
            // fragment can refresh. Registration is wrapped so a failure is only logged. onDestroy
            // unregisters this receiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evrovo.buy.vip.success");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMainReceiver, filter);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        // 同步引擎warrantId
        EvalEngineMgr.getInstance().onRefreshWarrantIdByXS();

        XSEngineMgr.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent, because onResume reads
        // INDEX_POS from getIntent on the next resume.
        boolean isFromTabSelect = intent.getBooleanExtra(IS_FROM_TAB_SELECT, false);
        englishTab = intent.getIntExtra(ENGLISH_TAB_POSITION, -1);
        String indexPos = intent.getStringExtra(INDEX_POS);
        String bookId = intent.getStringExtra("bookId");
        // Routing happens only when no English tab position came with the intent; otherwise
        // nothing further is done here.
        if (englishTab == -1) {
            if (isFromTabSelect) {
                int index = 0;
                if (TextUtils.isEmpty(indexPos)) {
                    indexPos = "0";
                }
                // Parses the index with 0 as fallback, then maps 3 to 4. For example, "3" clicks
                // the fifth layout, "5" clicks the sixth, and "abc" clicks the first. Because
                // these are performClick calls, onClick runs and plays the tab's icon and
                // statistics.
                index = TextTools.toInteger(indexPos, 0);
                /*位置3对应第五个tab*/
                if (index == 3) {
                    index = 4;
                }
                if (index == 0) {
                    if (mRlFirstLayout != null) {
                        mRlFirstLayout.performClick();
                    }
                }
                if (index == 1) {
                    if (mRlSecondLayout != null) {
                        mRlSecondLayout.performClick();
                    }
                }
                if (index == 2) {
                    if (mRlThirdLayout != null) {
                        mRlThirdLayout.performClick();
                    }
                }

                if (index == 4) {
                    if (mRlFiveLayout != null) {
                        mRlFiveLayout.performClick();
                    }
                }

                if (index == 5) {
                    if (mRlSixLayout != null) {
                        mRlSixLayout.performClick();
                    }
                }
            } else {
                // On this path a book id takes priority over any deep link carried by the same
                // intent.
                if (!TextUtils.isEmpty(bookId)) {
                    loadEnglishBookList(bookId, "", "", "");
                } else {
                    handleDeepLink(intent);
                }
            }
        }
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initView() {
        // Kept for onResume, which applies this tab once and then clears it.
        mDefTabPos = getIntent().getStringExtra(INDEX_POS);

        // Must be set before getFragments and initBottom, because both branch on it.
        isShowAiStudy = AppManager.getInstance().isModuleEnable("aibanxue");

        // Fragments are built before the bottom bar is wired, so mFragments already exists when a
        // click first reaches switchTab.
        try {
            /*获取fragment*/
            getFragments();
            /*初始化底部tab资源控件*/
            initBottom();
            /*查询会员是否过期*/
            queryIsMember();
            /*获取签到信息*/
            getSignInfo();

            EventBus.getDefault().register(this);

            /*查询模块配置*/
            AppManager.getInstance().queryAllModules();

            //注册购买书本的BroadcastReceiver
            IntentFilter filter = new IntentFilter("com.evrovo.yyb.pay.PayActivity");
            // When a purchase broadcast carries a BOOK_ITEM and ActivityCollector has an activity
            // on top, opens the member page for that book's subject.
            mPayReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.evrovo.yyb.pay.PayActivity".equals(intent.getAction())) {
                        BookInfoItem item = intent.getParcelableExtra("BOOK_ITEM");
                        Activity currentActivity = ActivityCollector.INSTANCE.peek();
                        if (null != item && null != currentActivity) {
                            MainActivity.this.startActivity(Common.getMemberActivity(MainActivity.this, "", item.getSubject()));
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(mPayReceiver, filter);

            // 网络监听
            try {
                // Keeps GloableParams' connection flag and the no-network overlay in step with
                // connectivity. On reconnect after startup, it also reloads the English, expand,
                // member and discover fragments.
                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        GloableParams.setNetConnect(true);
                        if (llNetSet != null) {
                            llNetSet.post(() -> {
                                ViewUtils.setVisibility(llNetSet, View.GONE);
                                setStatusBarColorDark(true);
                                // The reload runs only after the startup guard on mStartTime has
                                // passed. This prevents a duplicate load while initData's own
                                // requests are still running.
                                if (mStartTime > 0 && TimeUtils.isTimeOut(mStartTime, 2000)) {
                                    if (mEnglishFragment != null) {
                                        mEnglishFragment.initData(true);
                                    }
                                    if (mExpandFragment != null) {
                                        mExpandFragment.initData();
                                    }
                                    if (mMemberFragment != null) {
                                        mMemberFragment.loadPage();
                                    }
                                    if (mDiscoverFragment != null) {
                                        mDiscoverFragment.loadData();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        // Losing one network does not mean none remain, so availability is checked
                        // again instead of being set to false.
                        boolean isConnect = Utils.isNetworkAvailable(getApplicationContext());
                        GloableParams.setNetConnect(isConnect);
                        if (llNetSet != null) {
                            llNetSet.post(() -> ViewUtils.setVisibility(llNetSet, isConnect ? View.GONE : View.VISIBLE));
                        }
                    }
                };
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only networks with the internet capability are watched. The current state is
                // applied right after registering instead of waiting for the first callback.
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), mNetworkCallback);
                boolean isConnect = Utils.isNetworkAvailable(getApplicationContext());
                GloableParams.setNetConnect(isConnect);
                ViewUtils.setVisibility(llNetSet, isConnect ? View.GONE : View.VISIBLE);
            } catch (Throwable e) {
                LogUtils.e(e);
            }

            setStatusFontColorDark(true);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }


        hidePlayer();
    }

    /**
     * 底部UI初始化
     */
    private void initBottom() {

        // Each icon plays a single loop per playSvga call. Only the first layout starts selected,
        // which matches the English fragment that getFragments shows.
        mBottomTabView = findViewById(R.id.ll_bottom_tab);
        mRlFirstLayout = $(R.id.rl_first_layout);
        mFirstHomeSVGAIV = findViewById(R.id.iv_first_home);
        mFirstHomeSVGAIV.setLoops(1);
        mRlSecondLayout = $(R.id.rl_second_layout);
        mSecondChineseMathSVGAIV = findViewById(R.id.iv_second_match);
        mSecondChineseMathSVGAIV.setLoops(1);
        mRlThirdLayout = $(R.id.rl_third_layout);
        mThirdMemberSVGAIV = findViewById(R.id.iv_third_recommend);
        mThirdMemberSVGAIV.setLoops(1);
        mRlFourLayout = $(R.id.rl_four_layout);
        mFourDiscoverSVGAIV = findViewById(R.id.iv_four_book);
        // With AI study enabled, the fifth layout's icon uses the AI-study selector drawable. The
        // matching animation is chosen in onClick and unSelectedAllLayout.
        if (isShowAiStudy) {
            mFourDiscoverSVGAIV.setImageResource(R.drawable.icon_stu_aistudy_selector);
        }
        mFourDiscoverSVGAIV.setLoops(1);
        mRlFiveLayout = $(R.id.rl_five_layout);
        mFiveMineSVGAIV = findViewById(R.id.iv_five_mine);
        mFiveMineSVGAIV.setLoops(1);
        mRlSixLayout = $(R.id.rl_six_layout);
        llNetSet = $(R.id.ll_net_set);
        mIvJiaoCai = $(R.id.iv_jiacai);
        mIvJinjie = $(R.id.iv_jinjie);
        mIvKewai = $(R.id.iv_kewai);
        mIvZhibo = $(R.id.iv_zhibo);
        mIvWo = $(R.id.iv_wo);

        mRlFirstLayout.setOnClickListener(this);
        mRlSecondLayout.setOnClickListener(this);
        mRlThirdLayout.setOnClickListener(this);
        mRlFourLayout.setOnClickListener(this);
        mRlFiveLayout.setOnClickListener(this);
        mRlSixLayout.setOnClickListener(this);
        $(R.id.tv_check_net_set).setOnClickListener(this);

        //设置初始选中模块

        mRlFirstLayout.setSelected(true);
        // rl_high_school is hidden when isTeacherOrVip returns true.
        if (com.evrovo.framework.base.Common.isTeacherOrVip()) {
            $(R.id.rl_high_school).setVisibility(View.GONE);
        }
    }

    /**
     * 数据获取
     */
    @Override
    protected void initData() {

        // The update check goes first. When no update dialog is needed, it leads either to area
        // selection or to the register-coupon query. That query starts the chain loadAd,
        // showRenewDialog, showNoviceTaskDialog and loadHomeCoupon.
        checkUpdate(); //检测更新
        checknewvippe();//查询VIP购买流程

        App.startOnLineService();//启动在线课程
        refreshTitle();
        uploadingJpushId();//上传设备号
        saveLaunchInfo();//保存启动信息
        uploadLauncher();//保存launch纪录
        new com.evrovo.yyb.main.main.MainPresenter(this, this).addActivityInfo();//上报用户基本信息，服务端的消息由setMessage弹出

        // A push payload in the launch intent opens its target page once the main screen has
        // started.
        String pushContent = getIntent().getStringExtra("push_content");
        if (!TextUtils.isEmpty(pushContent)) {
            com.evrovo.yyb.framework.utils.Utils.openMessagePushActivity(this, pushContent, null, false);
        }
        checkAndChangeToken();

        queryNewCommodity();
        clearCacheData();//清理缓存
        //检测声调词汇列表
        checkToneWord();

        // This broadcast selects the fourth layout and fragment index 3 directly. Unlike a click,
        // it neither clears the mIvZhibo badge nor stores its date. onDestroy unregisters the
        // receiver.
        IntentFilter intentFilter1 = new IntentFilter("com.yyb.evrovo.open.online.page");
        LocalBroadcastManager.getInstance(this).registerReceiver(mOpenOnlineReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unSelectedAllLayout();
                if (mRlFourLayout != null) {
                    mRlFourLayout.setSelected(true);
                }
                switchTab(3);
            }
        }, intentFilter1);
        //获取会员提醒数据
        if (!GloableParams.isIsTeacherApp()) {
            if (userInfoPresenter == null) {
                userInfoPresenter = new UserInfoPresenter(this);
            }
            userInfoPresenter.loadMemberPromotionInfo(new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String item, @Nullable List<String> list, int tag, Object... args) {
                    //更新会员提醒数据
                    onUpdateMemberReminderActivity(item, false);

                    //刷新我的页面会员提醒数据
                    if (mStuMineFragment != null) {
                        mStuMineFragment.onUpdateMemberReminderActivity(item);
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... args) {

                }
            });
        }
        // Set last so the network callback's reload guard counts from the end of startup.
        mStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * 获取底部各个tab的fragment
     */
    private void getFragments() {
        // A fragment is created and added only when its field is still null. A fragment already
        // restored through onAttachFragment is reused rather than added twice. Of the fragments,
        // only English is shown.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //显示首页英语
        if (mEnglishFragment == null) {
            mEnglishFragment = EnglishFragment.newFragment();
            fragmentTransaction.add(R.id.fragment_container, mEnglishFragment);
        }
        mEnglishFragment.setUserVisibleHint(true);
        fragmentTransaction.show(mEnglishFragment);

        //隐藏我的
        if (mStuMineFragment == null) {
            mStuMineFragment = StuMineFragment.newFragment();
            fragmentTransaction.add(R.id.fragment_container, mStuMineFragment);
        }
        fragmentTransaction.hide(mStuMineFragment);

        /*隐藏拓展*/
        if (mExpandFragment == null) {
            mExpandFragment = ExpandFragment.newFragment();
            fragmentTransaction.add(R.id.fragment_container, mExpandFragment);
        }
        fragmentTransaction.hide(mExpandFragment);

        /*隐藏会员*/
        if (mMemberFragment == null) {
            mMemberFragment = MemberFragment.newFragment();
            fragmentTransaction.add(R.id.fragment_container, mMemberFragment);
        }
        fragmentTransaction.hide(mMemberFragment);

        //隐藏教辅/发现/智能学情
        if (isShowTeachingAssistant) {
            if (mTeachingAssistantFragment == null) {
                mTeachingAssistantFragment = TeachingAssistantFragment.newInstance();
                fragmentTransaction.add(R.id.fragment_container, mTeachingAssistantFragment);
            }
            fragmentTransaction.hide(mTeachingAssistantFragment);
        } else {
            if (isShowAiStudy) {
                if (mAiStudyFragment == null) {
                    mAiStudyFragment = AiStudyFragment.newFragment();
                    fragmentTransaction.add(R.id.fragment_container, mAiStudyFragment);
                }
                fragmentTransaction.hide(mAiStudyFragment);
            } else {
                if (mDiscoverFragment == null) {
                    mDiscoverFragment = DiscoverFragment.newFragment();
                    fragmentTransaction.add(R.id.fragment_container, mDiscoverFragment);
                }
                fragmentTransaction.hide(mDiscoverFragment);
            }
        }

        //新微动课
        if (newOnlinePlayMainFragment == null) {
            newOnlinePlayMainFragment = NewOnlinePlayMainFragment.newInstance();
            fragmentTransaction.add(R.id.fragment_container, newOnlinePlayMainFragment);
        }
        fragmentTransaction.hide(newOnlinePlayMainFragment);

        // The list order fixes the tab indices used by switchTab, handleDeepLink and
        // onSelectedTab: 0 English, 1 expand, 2 member, 3 new online course, 4 the chosen
        // teaching-assistant, AI-study or discover fragment, and 5 mine.
        mFragments = new ArrayList<>();
        mFragments.add(mEnglishFragment);
        mFragments.add(mExpandFragment);
        mFragments.add(mMemberFragment);
        mFragments.add(newOnlinePlayMainFragment);
        if (isShowTeachingAssistant) {
            mFragments.add(mTeachingAssistantFragment);
        } else if (isShowAiStudy) {
            mFragments.add(mAiStudyFragment);
        } else {
            mFragments.add(mDiscoverFragment);
        }
        mFragments.add(mStuMineFragment);

        fragmentTransaction.commit();
    }

    public ArrayList<Fragment> mFragments;

    /**
     * A negative index is treated as 0. An index equal to currentPosition, or at or beyond the
     * list size, changes nothing. Visible hints are set before the hide and show so both fragments
     * see the change. Example: going from 0 to 5 hides English, shows mine and sets
     * currentPosition to 5.
     */
    public void switchTab(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index == currentPosition) return;
        try {
            if (null != mFragments && index < mFragments.size()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment lastFmt = mFragments.get(currentPosition);
                Fragment currentFmt = mFragments.get(index);
                // Adds the target fragment to the container if it is not attached, so show has
                // something to display.
                if (!currentFmt.isAdded()) {
                    fragmentTransaction.add(R.id.fragment_container, currentFmt);
                }
                // currentPosition is updated before commit, so a failure inside the try can leave
                // it pointing at a fragment that was never shown.
                currentPosition = index;
                lastFmt.setUserVisibleHint(false);
                currentFmt.setUserVisibleHint(true);
                fragmentTransaction.hide(lastFmt).show(currentFmt).commit();
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 查询会员是否过期
     */
    private void queryIsMember() {
        // Only the first record is used. Resource detail id "1" sets the gold-member flag, "2"
        // sets the ordinary-member flag, and newVn "1" sets the VIP flag. This method never resets
        // the gold or ordinary flags to false. The mine fragment reloads member info after any
        // success, even an empty list.
        com.evrovo.common.AppManager.getInstance().checkIsMember(new BaseHttpViewListener<MyResourceItem>() {

            @Override
            public void setSuccess(@Nullable MyResourceItem item, @Nullable List<MyResourceItem> list, int tag, Object... args) {
                if (!TextTools.isEmpty(list)) {
                    MyResourceItem myResourceItem = list.get(0);
                    if (myResourceItem != null) {
                        MainActivity.this.myResourceItem = myResourceItem;
                        //记录金牌或者普通会员
                        String type = MainActivity.this.myResourceItem.getResourceDetailId();
                        if ("1".equals(type)) {
                            GloableParams.setIsGlodMember(true);
                        } else if ("2".equals(type)) {
                            GloableParams.setIsPtMember(true);
                        }

                        boolean isVipMember = "1".equals(MainActivity.this.myResourceItem.getNewVn());
                        GloableParams.setIsVipMember(isVipMember);
                    }
                }

                if (mStuMineFragment != null) {
                    mStuMineFragment.loadMemberInfo();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                showToast("查询会员信息失败：" + item.getMsg());
            }
        });
    }


    /**
     * 检测更新
     */
    private void checkUpdate() {
        // Uses the local version code. For example, with code 100, versionMust 101 forces an
        // update dialog, while versionMust 100 and versionNum 102 give an optional one. With no
        // update, area selection runs when havArea is "1" and the user has no area code. Otherwise
        // the register dialog runs if the cb_dialog_info preference (default true) allows it.
        boolean is = Utils.getBooleanValue(BaseApp.getInstance(), "cb_dialog_info", true);
        int code = Utils.getVersionCode(BaseApp.getInstance());
        SysSetItem item = GloableParams.getBaseConstants().getSysSet();
        if (item != null) {
            UpdateItem updateItem = new UpdateItem();
            updateItem.setDesc(item.getAppDesc());
            updateItem.setRemoteurl(item.getRemoteUrl());
            updateItem.setPhoneModelData(item.getPhoneModelData());
            updateItem.setVersionNum(item.getVersionNum());
            if (code < item.getVersionMust()) {
                updateItem.setMustUpdate(true);
                updateItem.setIsneedupdate(true);
                UpdateDialog.showDialog(MainActivity.this, updateItem, false);
            } else if (code < item.getVersionNum()) {
                updateItem.setIsneedupdate(true);
                updateItem.setMustUpdate(false);
                UpdateDialog.showDialog(MainActivity.this, updateItem, false);
            } else {
                String haveArea = GloableParams.getBaseConstants().getSysSet().getHavArea();
                String areaCode = GloableParams.getCurrUser().getAreaCode();
                if ("1".equals(haveArea) && TextUtils.isEmpty(areaCode)) {
                    selectArea();
                } else if (is) {
                    showRegisterDialog();
                }
            }
        } else {
            // When the server settings are missing, haveArea is null. Area selection is then
            // skipped, leaving only the register dialog.
            String haveArea = GloableParams.getBaseConstants().getSysSet() != null ? GloableParams.getBaseConstants().getSysSet().getHavArea() : null;
            String areaCode = GloableParams.getCurrUser().getAreaCode();
            if ("1".equals(haveArea) && TextUtils.isEmpty(areaCode)) {
                selectArea();
            } else if (is) {
                showRegisterDialog();
            }
        }
    }

    /**
     * 加载首页优惠卷弹框信息
     */
    private void loadHomeCoupon() {
        // Fetches the popup coupon for position "1"; an item with an empty id shows nothing. After
        // the user claims it, the coupon is saved. Coupon types "3" and "5" open the bookstore web
        // page with the user id. Any other type opens the member center for config 981 and records
        // a click statistic.
        com.evrovo.common.AppManager.getInstance().popupcoupon("1", new BaseHttpViewListener<CouponInfo>() {
            @Override
            public void setSuccess(@Nullable CouponInfo item, @Nullable List<CouponInfo> list, int tag, Object... args) {
                if (item != null) {
                    String id = item.getId();
                    if (TextUtils.isEmpty(id)) return;

                    CouponDialog.showDialog(MainActivity.this, item, (couponId, code) -> {
                        com.evrovo.common.AppManager.getInstance().savecouponuser(couponId, code);
                        if (("3".equals(item.getCouponType()) || "5".equals(item.getCouponType()))) {
                            SerializableMap map = new SerializableMap();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("userId", GloableParams.getCurrUserId());
                            map.setMap(hashMap);
                            startActivity(WebActivity.newIntent(MainActivity.this, "E学书城", "33", false, true, true, false, false, map, "", ""));
                        } else {
                            SerializableMap map = new SerializableMap();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("moduleConfigId", "981");
                            hashMap.put("type", Utils.getVipType("english"));
                            hashMap.put("channel", GloableParams.getChannel());
                            hashMap.put("promote_group", "981");//新增/更新
                            hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                            map.setMap(hashMap);
                            startActivity(WebActivity.newIntent(MainActivity.this, "会员中心", "20", false,
                                    true, true, false, false, map, "", ""));

                            StatsMgr.addClickEvent("english", "10290", "英语首页入口", "1029001",
                                    "英语首页入口", "102900104", "立即领取优惠券");
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {

            }
        });
    }

    /**
     * 广告弹框
     */
    private void loadAd() {
        // When the home-window list has entries and the user did not just return from a VIP page,
        // the ad dialog is shown and the chain ends there. An empty list, an error or a VIP return
        // continues to showRenewDialog.
        AdManager.getInstance().queryAdList(this, GloableParams.getBaseConstants().getAdPositionId("home_window"), new BaseHttpViewListener<AdListBean>() {

            @Override
            public void setSuccess(@Nullable AdListBean item, @Nullable List<AdListBean> list, int tag, Object... args) {
                if (list != null && list.size() > 0) {
                    boolean showPpt = !isFromVipPage;
                    if (showPpt) {
                        AdDialog.showDialog(MainActivity.this, "home_window", list);
                    }else {
                        showRenewDialog();
                    }
                }else {
                    showRenewDialog();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                showRenewDialog();
            }
        });
    }

    /**
     * 续费弹框
     */
    private void showRenewDialog() {
        // Keeps the expiry prompt to at most once per calendar day. vip_remaining_time is written
        // when the prompt shows and is compared with today. Today comes from the server system
        // time when it is non-zero, and from the device clock otherwise. On a new day with
        // membership loaded, the prompt is tried. If the prompt does not show, or on the same day,
        // with no membership, or on a parse error, the chain moves on.
        long remaining_time = Utils.getLongValue(BaseApp.getInstance(), "vip_remaining_time", 0);
        long currentSystemTime = GloableParams.getBaseConstants().getSysSet().getSystemTime();
        Calendar calendar = Calendar.getInstance();
        long currentTime = currentSystemTime != 0 ? currentSystemTime : calendar.getTimeInMillis();
        try {
            if (!Utils.isSameDay(Utils.longToDate(remaining_time, "yyyy-MM-dd"), Utils.longToDate(currentTime, "yyyy-MM-dd"))
                    && myResourceItem != null) {
                //判断条件为真，显示即将过期弹框
                if (!showRemainingVip()) {
                    showNoviceTaskDialog();
                }
            } else {
                showNoviceTaskDialog();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            showNoviceTaskDialog();
        }
    }

    /**
     * 显示活动页面
     */
    private void showNoviceTaskDialog() {
        // Activity coupon id "124" from the register query shows the novice task dialog. Its
        // action formats the user id, coupon id and version code into NEW_NOVICE_TASK_URL2. Any
        // other case loads the home coupon popup.
        if (couponInfo != null && "124".equals(couponInfo.getActivityCouponId())) {
            NoviceTaskDialog.showDialog(this, () -> {
                String noviceCouponURL = String.format(Constants.NEW_NOVICE_TASK_URL2, GloableParams.getCurrUserId(),
                        couponInfo.getActivityCouponId(), Utils.getVersionCode(BaseApp.getInstance()));
                startActivity(WebActivity.newIntent(this, "", "",
                        false, true, true, false, noviceCouponURL));
            });
        } else {
            loadHomeCoupon();
        }
    }

    /**
     * 即将过期会员dialog
     */
    private boolean showRemainingVip() {
        // days is the whole number of days until the over date, plus one. Example: an over date
        // 3.5 days ahead gives 3, then 4, so the dialog shows. Exactly 7 days ahead gives 8, so it
        // does not. Only days 1 to 7 show. Showing also records today so the same day is skipped.
        // A parse failure returns false.
        boolean isShow = false;
        long remainDate;
        try {
            remainDate = Utils.stringToLong(myResourceItem.getOverDate(), "yyyy-MM-dd");
            long currentSystemTime = GloableParams.getBaseConstants().getSysSet().getSystemTime();
            Calendar calendar = Calendar.getInstance();
            long currentTime = currentSystemTime != 0 ? currentSystemTime : calendar.getTimeInMillis();

            if (remainDate != 0) {
                long remainTime = (remainDate - currentTime) / (1000 * 60 * 60 * 24);
                int days = (int) remainTime + 1;
                if (days > 0 && days < 8) {
                    Utils.putLongValue(BaseApp.getInstance(), "vip_remaining_time", currentTime);
                    VipRemainingDialog.showDialog(this, days, myResourceItem.getResourceDetailId());
                    isShow = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isShow;
    }


    /**
     * 底部tab点击处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each tab first clears every selection and resets the icons, then selects its own layout
        // and switches the fragment. Its icon animation is posted to the layout's message queue,
        // so it is queued after the reset calls.
        int id = view.getId();
        if (id == R.id.rl_first_layout) {
            unSelectedAllLayout();//清除所有tab选中效果
            mRlFirstLayout.setSelected(true);
            switchTab(0);
            mRlFirstLayout.post(() -> {
                SVGAUtils.playSvga(getApplicationContext(), mFirstHomeSVGAIV, "main_english.svga", null);
            });
        } else if (id == R.id.rl_second_layout) {
            unSelectedAllLayout();
            mRlSecondLayout.setSelected(true);
            switchTab(1);
            mRlSecondLayout.post(() -> {
                SVGAUtils.playSvga(getApplicationContext(), mSecondChineseMathSVGAIV, "main_chinese_math.svga", null);
            });
            // Records a statistics click event for the second tab.
            StatsMgr.addClickEvent("通用", "10015", "素养首页", "1001501", "素养首页入口", "10015010", "素养tab按钮");
        } else if (id == R.id.rl_third_layout) {
            unSelectedAllLayout();
            mRlThirdLayout.setSelected(true);
            switchTab(2);
            mRlThirdLayout.post(() -> {
                SVGAUtils.playSvga(getApplicationContext(), mThirdMemberSVGAIV, "main_member.svga", null);
            });
        } else if (id == R.id.rl_four_layout) {
            // A visible badge here means new online content. Hiding it stores the server's last
            // update date, so queryNewCommodity shows the badge again only after that date
            // changes.
            if (mIvZhibo.getVisibility() == View.VISIBLE) {
                mIvZhibo.setVisibility(View.GONE);
                Utils.putValue(MainActivity.this, mNewOnLine, newOnlineShop.getLastUpdateDate());
            }
            unSelectedAllLayout();
            mRlFourLayout.setSelected(true);
            switchTab(3);
        } else if (id == R.id.rl_five_layout) {
            unSelectedAllLayout();
            mRlFiveLayout.setSelected(true);
            switchTab(4);
            mRlFiveLayout.post(() -> {
                SVGAUtils.playSvga(getApplicationContext(), mFourDiscoverSVGAIV, isShowAiStudy ? "main_aistudy.svga" : "main_discover.svga", null);
            });

            // Records a user-action entry for the fifth tab through saveUserAction.
            saveUserAction("发现模块","3011","发现tab","底部菜单栏","发现tab点击次数","102042");
        } else if (id == R.id.rl_six_layout) {

            unSelectedAllLayout();
            mRlSixLayout.setSelected(true);
            switchTab(5);
            mRlSixLayout.post(() -> {
                SVGAUtils.playSvga(getApplicationContext(), mFiveMineSVGAIV, "main_mine.svga", null);
            });

        } else if (id == R.id.tv_check_net_set) {
            // The network-check page is reached from the no-network overlay's button.
            startActivity(CheckNetActivity.newIntent(this));
        }
    }

    /**
     * 查询VIP购买流程
     */
    private void checknewvippe() {
        com.evrovo.common.AppManager.getInstance().checknewvippe();
        com.evrovo.common.AppManager.getInstance().checkOpenAiTeacher();
    }


    /**
     * Shows the current global English book's name as the toolbar title and keeps it in mBookName.
     * Nothing changes when no book is set.
     */
    public void refreshTitle() {
        if (GloableParams.getBookInfoItem() != null) {
            String bookName = GloableParams.getBookInfoItem().getName();
            mBookName = bookName;
            setToolBarTitle(bookName);
        }
    }


    /**
     * 口袋推送设备上报
     */
    private void uploadingJpushId() {
        // Runs only when the pocket model type is 0. Push is resumed if stopped and then
        // initialized. With a current user, the alias is set to the uid. Type, province, city,
        // address and member code are added as tags, and each is turned into text by
        // concatenation, so a null becomes "null".
        if (GloableParams.getPocketModelType() != 0) {
            return;
        }

        JupshManager jupshManager = (JupshManager) MessagePushFactory.createMessagePush(10);

        if (jupshManager.isPushStopped(getApplicationContext())) {
            jupshManager.resumePush(getApplicationContext());
        }
        jupshManager.initPush(getApplicationContext(), true);

        User user = GloableParams.getCurrUser();
        if (null == user) {
            return;
        }
        Set<String> set = new HashSet<>();
        set.add("" + user.getType());
        set.add("" + user.getProvince());
        set.add("" + user.getCity());
        set.add("" + user.getAddress());
        set.add("" + user.getMemberCode());
        jupshManager.setAlias(getApplicationContext(), user.getUid());
        jupshManager.addTags(getApplicationContext(), set);
    }

    /**
     * 保存app启动时的日志数据
     */
    private void saveLaunchInfo() {
        // The entry is "5" when the launch intent is a deep link and "1" otherwise. Loading time
        // is GloableParams' end time minus start time, as text. The start time doubles as the
        // event time.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setEntry(YYBDeepLink.isDeepLink(getIntent()) ? "5" : "1");
        kvBean.setAction("1");
        kvBean.setLoadingTime((GloableParams.getEndTime() - GloableParams.getStartTime()) + "");
        kvBean.setDetail("");

        kvBean.setEn("start");
        kvBean.setEnTime("" + GloableParams.getStartTime());
        StatsEventHelper.addStatsEvent(BaseApp.getInstance(),
                JSON.toJSONString(kvBean), true);
    }

    /**
     * 注册部分用优惠券弹框
     */
    private void showRegisterDialog() {
        // An item with activity coupon id "123" shows the novice coupon dialog, which offers the
        // member center (config 987) and a details page. Any other item, a null item or an error
        // falls through to loadAd. A non-null item is kept in couponInfo for showNoviceTaskDialog.
        com.evrovo.common.AppManager.getInstance().queryuseractivityauth(new BaseHttpViewListener<CouponInfo>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable CouponInfo item, @Nullable @org.jetbrains.annotations.Nullable List<CouponInfo> list, int tag, Object... args) {
                if (item != null) {
                    couponInfo = item;
                    String activityCouponId = item.getActivityCouponId();
                    if ("123".equals(activityCouponId)) {
                        NoviceCouponDialog.showDialog(MainActivity.this, item, new NoviceCouponDialog.CouponClickListener() {
                            @Override
                            public void onReceiveClick() {
                                SerializableMap map = new SerializableMap();
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("moduleConfigId", "987");
                                hashMap.put("type", Utils.getVipType("english"));
                                hashMap.put("channel", GloableParams.getChannel());
                                hashMap.put("promote_group", "987");//新增/更新
                                hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                map.setMap(hashMap);
                                startActivity(WebActivity.newIntent(MainActivity.this, "会员中心",
                                        "20", false, true, true,
                                        false, false, map, "", ""));
                            }

                            @Override
                            public void onDetails() {
                                String noviceCouponURL = String.format(Constants.NEW_NOVICE_TASK_URL, GloableParams.getCurrUserId(),
                                        item.getActivityCouponId(), Utils.getVersionCode(BaseApp.getInstance()));
                                startActivity(WebActivity.newIntent(MainActivity.this, "", "",
                                        false, true, true, false, noviceCouponURL));
                            }
                        });
                    } else {
                        loadAd();
                    }
                } else {
                    loadAd();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                loadAd();
            }
        });
    }


    /**
     * 启动信息上报
     */
    private void uploadLauncher() {
        // Builds a JSON launch record with user, device, platform and app fields, and posts it
        // without waiting on the result. The address is the DNS server address in brackets
        // followed by the stored user address; if building it throws, the key is left out. source
        // takes the startSource extra.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        User user = GloableParams.getCurrUser();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("appVersion", Utils.getVersion(BaseApp.getInstance()));
        jsonObject.put("phoneName", Build.BRAND);
        jsonObject.put("phoneModel", Build.MODEL);
        jsonObject.put("platformName", "Android");
        jsonObject.put("platformVersion", Build.VERSION.RELEASE);
        jsonObject.put("osName", Build.VERSION.SDK_INT);
        jsonObject.put("deviceId", Utils.getDeviceId(getApplicationContext()));
        jsonObject.put("userType", user.getType());
        jsonObject.put("appId", GloableParams.getAppId());
        try {
            String dnsAddress = DeviceUtil.getDnsServerAddress(BaseApp.getInstance());
            String topAddress = GloableParams.getUserAddress();
            jsonObject.put("address", "["+dnsAddress+"]"+TextTools.toString(topAddress));
        }catch (Throwable e){
            LogUtils.e(e);
        }
        try {
            jsonObject.put("source", getIntent().getStringExtra("startSource"));
        } catch (Throwable e) {
            jsonObject.put("source", "error");
        }
        // The body is sent as UTF-8 JSON, and success, failure and error callbacks all ignore
        // their results.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpNoVerifyUtil.createReq().saveUserlauncher(body).enqueue(new HttpCallback<org.json.JSONObject>() {


            @Override
            public void onMySuccess(BaseCallModelItem obj) throws JSONException {

            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {

            }

            @Override
            public void onMyError(String error) {

            }
        });
    }


    /**
     * 注册省份选择
     */
    private void selectArea() {
        // After an area is chosen, its code is stored on the current user. Grade falls back to
        // BookPresenter.EN_DEF_GRADE_ID when the user has none. Books nominated for that area,
        // grade and fascicule are then queried. The first result's version is saved on the user
        // and used to find the matching English book, and member pages are told to refresh.
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserInfoPresenter(this);
        }

        SelectAreasDialog.showDialog(this, s -> {
            User user = GloableParams.getCurrUser();

            String grade;

            if (!TextUtils.isEmpty(user.getGradeId())) {
                grade = user.getGradeId();
            } else {
                grade = BookPresenter.EN_DEF_GRADE_ID;
            }

            String fascicule = Utils.getFascicule();
            String areaCode = s;

            user.setAreaCode(areaCode);
            GloableParams.setCurrUser(user);

            // The loading indicator is hidden either in setError below or in loadEnglishBookList's
            // callbacks.
            showLoading();
            userInfoPresenter.querybooknominatebyarea(areaCode, grade, fascicule, new BaseHttpViewListener<BookNominateByAreaBean>() {
                @Override
                public void setSuccess(BookNominateByAreaBean item, List<BookNominateByAreaBean> list, int tag, Object... args) {
                    if (TextTools.isEmpty(list)) return;
                    String version = list.get(0).getVersion();
                    user.setEnVersion(version);
                    GloableParams.setCurrUser(user);
                    loadEnglishBookList("", version, grade, fascicule);
                    EventBus.getDefault().post(new Event.MemberPageRefreshEvent());
                }

                @Override
                public void setError(HttpErrorItem item, Object... args) {
                    GloableParams.setCurrUser(user);
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        });
    }


    /**
     * 每15天更新一次Token
     */
    private void checkAndChangeToken() {
        // Refreshes the token when at least 15 whole days have passed. For example, 14.9 days
        // after the last refresh divides down to 14 and returns early, while 15 days refreshes. A
        // stored 0 (never refreshed) always refreshes. The time is saved only when the server
        // returns a non-empty token.
        long lastTime = Utils.getLongValue(this, "set_token_time", 0);
        if (lastTime != 0 && (System.currentTimeMillis() - lastTime) / 1000 / 60 / 60 / 24 < 15) {
            return;
        }

        new LoginModel().changePuserToken(new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (!TextUtils.isEmpty(item)) {
                    Utils.putLongValue(MainActivity.this, "set_token_time", System.currentTimeMillis());
                    GloableParams.setToken(item);
                }
            }

            @Override
            public void setListData(List<String> list, int tag) {

            }

            @Override
            public void onError(HttpErrorItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    private void queryNewCommodity() {
            // Badge index 3 is shown in two cases: a stored date exists and differs from the
            // server's last update date, or nothing is stored and isNew is 1. Failures and errors
            // leave the badge as it was.
            HttpUtil.createV2Req().queryNewCommodity("android", "9").enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {
                String jsonData = model.obj;
                if (jsonData != null) {
                    newOnlineShop = JSON.parseObject(jsonData, NewOnlineShop.class);
                }
                Log.e("onMySuccess111", "onMySuccess: "+newOnlineShop + "  " + Utils.getValue(MainActivity.this, mNewOnLine, ""));
                if (newOnlineShop != null) {
                    if (!TextUtils.isEmpty(Utils.getValue(MainActivity.this, mNewOnLine, ""))) {
                        if (!Utils.getValue(MainActivity.this, mNewOnLine, "").equals(newOnlineShop.getLastUpdateDate())) {
                            show(3);//加载新微动课更新状态
                        }
                    } else if (newOnlineShop.isNew == 1) {
                        show(3);
                    }
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
            }

            @Override
            public void onMyError(String error) {
            }
        });
    }

    /**
     * Indices outside 0 to 4 change nothing.
     */
    public void show(int index) {
        if (index == 0) {
            mIvJiaoCai.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            mIvJinjie.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            mIvKewai.setVisibility(View.VISIBLE);
        } else if (index == 3) {
            mIvZhibo.setVisibility(View.VISIBLE);
        } else if (index == 4) {
            mIvWo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index 3 has no branch here, so the ModulesEvent reset leaves mIvZhibo untouched; the
     * fourth-tab click is what hides it.
     */
    public void hide(int index) {
        if (index == 0) {
            mIvJiaoCai.setVisibility(View.GONE);
        } else if (index == 1) {
            mIvJinjie.setVisibility(View.GONE);
        } else if (index == 2) {
            mIvKewai.setVisibility(View.GONE);
        } else if (index == 4) {
            mIvWo.setVisibility(View.GONE);
        }
    }

    /*清空所有选中*/
    private void unSelectedAllLayout() {
        // Deselects all six layouts. For each of the five icons, it decodes the icon's SVGA asset
        // and steps it to frame 0, so an icon left at the end of its animation shows its starting
        // frame again. Decoding is asynchronous, and a failed decode leaves the icon unchanged.
        if (mSVGAParser == null) {
            mSVGAParser = new SVGAParser(getApplicationContext());
        }
        if (mRlFirstLayout != null) {
            mRlFirstLayout.setSelected(false);
        }
        if (mFirstHomeSVGAIV != null) {
            mSVGAParser.decodeFromAssets("main_english.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    mFirstHomeSVGAIV.setVideoItem(svgaVideoEntity);
                    mFirstHomeSVGAIV.stepToPercentage(0, false);
                }

                @Override
                public void onError() {

                }
            }, null);
        }
        if (mRlSecondLayout != null) {
            mRlSecondLayout.setSelected(false);
        }
        if (mSecondChineseMathSVGAIV != null) {
            mSVGAParser.decodeFromAssets("main_chinese_math.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    mSecondChineseMathSVGAIV.setVideoItem(svgaVideoEntity);
                    mSecondChineseMathSVGAIV.stepToPercentage(0, false);
                }

                @Override
                public void onError() {

                }
            }, null);
        }

        if (mRlThirdLayout != null) {
            mRlThirdLayout.setSelected(false);
        }
        if (mThirdMemberSVGAIV != null) {
            mSVGAParser.decodeFromAssets("main_member.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    mThirdMemberSVGAIV.setVideoItem(svgaVideoEntity);
                    mThirdMemberSVGAIV.stepToPercentage(0, false);
                }

                @Override
                public void onError() {

                }
            }, null);
        }
        if (mRlFourLayout != null) {
            mRlFourLayout.setSelected(false);
        }
        if (mFourDiscoverSVGAIV != null) {
            mSVGAParser.decodeFromAssets(isShowAiStudy ? "main_aistudy.svga" : "main_discover.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    mFourDiscoverSVGAIV.setVideoItem(svgaVideoEntity);
                    mFourDiscoverSVGAIV.stepToPercentage(0, false);
                }

                @Override
                public void onError() {

                }
            }, null);
        }
        if (mRlFiveLayout != null) {
            mRlFiveLayout.setSelected(false);
        }
        if (mFiveMineSVGAIV != null) {
            mSVGAParser.decodeFromAssets("main_mine.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    mFiveMineSVGAIV.setVideoItem(svgaVideoEntity);
                    mFiveMineSVGAIV.stepToPercentage(0, false);
                }

                @Override
                public void onError() {

                }
            }, null);
        }
        if (mRlSixLayout != null) {
            mRlSixLayout.setSelected(false);
        }
    }

    /**
     * 清理缓存数据
     */
    private void clearCacheData() {
        // Runs on a new thread because it measures and deletes folders. Example: "320.5MB" parses
        // to 320.5, which is over the 300 limit (50 in pocket mode). Cache, files, network disk
        // cache, external cache and video cache directories are then deleted. A size text without
        // "MB" never triggers deletion. In pocket mode, an external yyb folder over 100 MB is also
        // removed.
        new Thread(() -> {
            try {
                boolean isPocket = GloableParams.getPocketModelType() != 0;
                String cacheSize = Utils.getTotalCacheSize(getApplicationContext());
                if (!TextUtils.isEmpty(cacheSize) && cacheSize.contains("MB") && Double.parseDouble(cacheSize.replace("MB", "")) > (isPocket ? 50 : 300)) {
                    FileHelper.deleteFolder(getCacheDir().getAbsolutePath());
                    FileHelper.deleteFolder(getFilesDir().getAbsolutePath());

                    if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                        NetWorkCacheUtils.getInstance().delAllCacheDate();
                    }
                    File filesDir = getExternalCacheDir();
                    if (filesDir != null) {
                        FileHelper.deleteFolder(filesDir.getAbsolutePath());
                    }
                    FileHelper.deleteFolder(StorageUtils.getIndividualCacheDirectory(getApplicationContext()).getAbsolutePath());
                }

                float size = 0;
                if (isPocket) {
                    size = (float) FileHelper.getFolderSize(new File(FileHelper.SDCardPath() + "/yyb")) / 1024 / 1024;
                    if (size > 100) {
                        FileHelper.deleteFolder(FileHelper.SDCardPath() + "/yyb");
                    }
                }
                LogUtils.e("clearCacheData::->" + isPocket + ">>" + cacheSize + ">>" + size + "MB");
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }).start();

    }

    /**
     * 检测声调词汇列表
     */
    private void checkToneWord() {
        // Replaces the global tone-word list with the lowercased, non-empty words from the result.
        // An empty result or an error keeps whatever list was there before.
        com.evrovo.common.AppManager.getInstance().selectwordtonelist(new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(DicItem item, List<DicItem> result, int tag, Object... args) {
                if (TextTools.isEmpty(result)) return;
                List<String> wordList = new ArrayList<>();
                for (DicItem dicItem : result) {
                    if (dicItem != null && !TextUtils.isEmpty(dicItem.getWord())) {
                        wordList.add(TextTools.toLowerCase(dicItem.getWord()));
                    }
                }
                GloableParams.setToneWordList(wordList);
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                // 未获取到声调单词列表
            }
        });
    }

    public void openPushActivity(String url) {
        com.evrovo.yyb.framework.utils.Utils.openMessagePushActivity(this, url, null, false);
    }

    /*新手引导*/
    private Lighter chineseLighter, mathLighter, onlineLighter;

    /*展示中文引导信息*/
    public void showNextGuide() {
        // First of three guide steps. Each step selects its tab, dims the screen and highlights
        // that tab's layout. Tapping dismisses it and starts the next step, and the last step
        // returns to English. The tip offset is taken from the layout's measured width, so this
        // must run after layout. For example, a width of 200 shifts the tip 160 to the left.
        unSelectedAllLayout();
        mRlSecondLayout.setSelected(true);
        switchTab(1);
        chineseLighter = Lighter.with(this).setBackgroundColor(0xb3000000).setOnClickListener(view -> {
            chineseLighter.dismiss();
            showMathGuide();
        }).addHighlight(new LighterParameter.Builder().setHighlightedViewId(R.id.rl_second_layout).setTipLayoutId(R.layout.guide_five)
                .setLighterShape(new RectShape(30, 30, 10)).setTipViewRelativeDirection(2).setTipViewRelativeOffset(new MarginOffset(-((mRlSecondLayout.getWidth() * 4) / 5), 0, 0, -15)).build());
        chineseLighter.show();
    }

    /*展示数学指导*/
    private void showMathGuide() {
        // Second guide step. The tip is shifted left by twice the third layout's width, and a tap
        // continues to the online guide.
        unSelectedAllLayout();
        mRlThirdLayout.setSelected(true);
        switchTab(2);
        mathLighter = Lighter.with(this).setBackgroundColor(0xb3000000).setOnClickListener(new OnLighterViewClickListener() {
            @Override
            public void onClick(View view) {
                mathLighter.dismiss();
                showOnLineGuide();
            }
        }).addHighlight(new LighterParameter.Builder().setHighlightedViewId(R.id.rl_third_layout).setTipLayoutId(R.layout.guide_six)
                .setLighterShape(new RectShape(30, 30, 10)).setTipViewRelativeDirection(2).setTipViewRelativeOffset(new MarginOffset(-((mRlThirdLayout.getWidth() * 2)), 0, 0, -15)).build());
        mathLighter.show();
    }

    /*展示在线页面*/
    private void showOnLineGuide() {
        // Final guide step. A tap dismisses it, reselects the first layout and fragment 0, and
        // asks the English fragment to reset its position.
        unSelectedAllLayout();
        mRlFourLayout.setSelected(true);
        switchTab(3);
        onlineLighter = Lighter.with(this).setBackgroundColor(0xb3000000).setOnClickListener(new OnLighterViewClickListener() {
            @Override
            public void onClick(View view) {
                onlineLighter.dismiss();
                unSelectedAllLayout();
                mRlFirstLayout.setSelected(true);
                switchTab(0);
                mEnglishFragment.setFirstPosition();
            }
        }).addHighlight(new LighterParameter.Builder().setHighlightedViewId(R.id.rl_four_layout).setTipLayoutId(R.layout.guide_seven)
                .setLighterShape(new RectShape(30, 30, 10)).setTipViewRelativeDirection(2).setTipViewRelativeOffset(new MarginOffset(0, -mRlFourLayout.getWidth(), 0, 0)).build());
        onlineLighter.show();
    }

    @Override
    protected int getBarColor() {
        return R.color.windowBg;
    }

    /**
     * 更新状态栏字体颜色
     *
     * @param isDark 是否是深色模式
     */
    @Override
    public void setStatusBarColorDark(boolean isDark) {
        DeviceUtil.setStatusBarTextColor(this, isDark);
    }

    @Override
    protected String getDialogTipsPart() {
        return dialogTipsPart;
    }

    /**
     * 刷新VIP信息
     */
    @Override
    public void refreshMember() {
        // Runs the membership query again. onResume also calls it through a 3 s timer when the
        // mine fragment is hidden.
        queryIsMember();
    }


    /**
     * Builds a button event for the English subject, stamped with the current time, and saves it
     * as JSON through Utils.saveActionData.
     */
    private void saveUserAction(String columnName, String columnId, String catalogName, String catalogId, String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setColumnName(columnName);
        kvBean.setColumnId(columnId);
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }


    private long mBackPressedTime;

    @Override
    public void onBackPressed() {
        // Statistics are uploaded on every back press. After a VIP-page return, one press finishes
        // the activity. Otherwise two presses within 2000 ms of uptime are needed. Example: a
        // press at 10000 toasts; a press at 11500 finishes; a press at 12500 instead starts a new
        // window.
        StatsEventHelper.getInstance().uploadStatsData(getApplicationContext(), true);
        if (!isFromVipPage) {
            long currTime = SystemClock.uptimeMillis();
            if (currTime - mBackPressedTime < 2000) {
                finish();
            } else {
                mBackPressedTime = currTime;
                Utils.showShortToast(R.string.tip_double_click_exit);
            }
        } else {
            finish();
        }
    }

    @Override
    public void setUpdateItem(UpdateItem item) {

    }

    @Override
    public void setUpdateError(HttpErrorItem item) {

    }

    @Override
    public void setMessage(MessageItem item) {
        // Messages of type 2 open the awards dialog; every other type opens the plain message
        // dialog.
        if (item.getType() == 2) {
            MessageAwardsDialog.showDialog(this, item);
        } else {
            MessageDialog.showDialog(this, item);
        }
    }

    /**
     * Set on every onResume from the H5-return flag. It stops the home ad dialog and makes a
     * single back press exit.
     */
    private boolean isFromVipPage;
    private BroadcastReceiver mPayReceiver;
    private BroadcastReceiver mOpenOnlineReceiver;

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Branches on resultCode, not requestCode. 1002 sets the English book, 1005 the Chinese book
     * and 1006 the math book. Codes 20, 2, 10 and 3 go to specific fragments. After the branch,
     * every non-null fragment field is also passed the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*选择书本*/
        if (resultCode == 1002) {
            // These book codes assume the returned intent is non-null; the "book" extra itself may
            // be missing and is checked.
            BookInfoItem bookInfoItem = data.getParcelableExtra("book");
            if (null != bookInfoItem) {
                GloableParams.setBookInfoItem(bookInfoItem);
                setToolBarTitle(bookInfoItem.getName());
                // The chosen English book is saved, shown as the toolbar title and pushed to the
                // English fragment so all three stay in step.
                MainPresenter.saveEnglishTextbookInfo(bookInfoItem);
                if (mEnglishFragment != null) {
                    mEnglishFragment.onSwitchTextbook(bookInfoItem);
                }
            }
        } else if (resultCode == 1005) {
            BookInfoItem bookInfoItem = data.getParcelableExtra("book");
            if (null != bookInfoItem) {
                GloableParams.setCnBookInfoItem(bookInfoItem);
                if (mExpandFragment != null) {
                    mExpandFragment.onSwitchTextbook("chinese", bookInfoItem);
                }
            }
        } else if (resultCode == 1006) {
            BookInfoItem bookInfoItem = data.getParcelableExtra("book");
            if (null != bookInfoItem) {
                GloableParams.setMathBookInfoItem(bookInfoItem);
                if (mExpandFragment != null) {
                    mExpandFragment.onSwitchTextbook("math", bookInfoItem);
                }
            }
        } else if (resultCode == 20) {
            if (mEnglishFragment != null) {
                mEnglishFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (mDiscoverFragment != null) {
                mDiscoverFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (mAiStudyFragment != null) {
                mAiStudyFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (mStuMineFragment != null) {
                mStuMineFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == 2) {
            if (mStuMineFragment != null) {
                mStuMineFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == 10) {
            if (mStuMineFragment != null) {
                mStuMineFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == 3) {
            mStuMineFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mEnglishFragment != null) {
            mEnglishFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mExpandFragment != null) {
            mExpandFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mMemberFragment != null) {
            mMemberFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mDiscoverFragment != null) {
            mDiscoverFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mAiStudyFragment != null) {
            mAiStudyFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mTeachingAssistantFragment != null) {
            mTeachingAssistantFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ModulesEvent event) {
        // Clears badges 0 to 3, then, when the event map is non-null, shows them again by group.
        // Class and homework modules set badge 0. day_sentence sets badge 1. The video, reading,
        // lecture and word modules set badge 2.
        for (int i = 0; i < tabSize; i++) {
            hide(i);
        }
        if (null != event.getMap()) {
            if (AppManager.getInstance().moduleIsNew("clazz_manage") || AppManager.getInstance().moduleIsNew("homework_student") || AppManager.getInstance().moduleIsNew("my_clazz")) {
                showShape(0);
            }
            if (AppManager.getInstance().moduleIsNew("day_sentence") || AppManager.getInstance().moduleIsNew("day_sentence")) {
                showShape(1);
            }
            if (AppManager.getInstance().moduleIsNew("english_video") || AppManager.getInstance().moduleIsNew("interesting_reading") || AppManager.getInstance().moduleIsNew("expert_lecture") || AppManager.getInstance().moduleIsNew("recite_words")) {
                showShape(2);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.MainEvent mainEvent) {
        // Other tools can hide the whole bottom bar with "hideTabBar" and bring it back with
        // "showTabBar". onResume always shows it again.
        if ("hideTabBar".equals(mainEvent.getType())) {
            ViewUtils.setVisibility(mBottomTabView, View.GONE);
        } else if ("showTabBar".equals(mainEvent.getType())) {
            ViewUtils.setVisibility(mBottomTabView, View.VISIBLE);
        }
    }

    /**
     * 显示角标
     */
    private void showShape(int position) {
        // Shows the badge at position only when position is between 0 and tabSize - 1; any other
        // value shows nothing.
        for (int i = 0; i < tabSize; i++) {
            if (position == i) {
                show(i);
            }
        }
    }

    private BookPresenter bookPresenter;

    /**
     * 加载当前年级下英语书籍列表
     */
    private void loadEnglishBookList(final String bookId, final String version, final String grade, final String fascicule) {
        // Fetches the English book list with empty filters. With a bookId, it takes the book with
        // that id. Otherwise it needs an exact match on version, grade and fascicule, and an empty
        // version matches nothing. A match sets the global book and the toolbar title. The loop
        // stops only after the English fragment is told of the match.
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        bookPresenter.getBookList("", "", "", "english", new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem item, List<BookInfoItem> result, int tag, Object... args) {
                hideLoading();
                if (TextTools.isEmpty(result)) return;


                if (!TextUtils.isEmpty(bookId)) {
                    for (BookInfoItem bean : result) {
                        if (bean != null && bookId.equals(bean.getId())) {
                            GloableParams.setBookInfoItem(bean);
                            setToolBarTitle(bean.getName());
                            if (mEnglishFragment != null) {
                                mEnglishFragment.onSwitchTextbook(bean);
                                break;
                            }
                        }
                    }
                } else {
                    for (BookInfoItem bean : result) {
                        if (bean != null) {
                            if (!TextUtils.isEmpty(version) && TextTools.toString(bean.getVersion()).equals(version) && TextTools.toString(bean.getGrade()).equals(grade) && TextTools.toString(bean.getFascicule()).equals(fascicule)) {
                                GloableParams.setBookInfoItem(bean);
                                setToolBarTitle(bean.getName());
                                if (mEnglishFragment != null) {
                                    mEnglishFragment.onSwitchTextbook(bean);
                                    break;
                                }
                            }
                        }
                    }
                }


            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                hideLoading();
                showToast(item.getMsg());
            }
        });
    }

    /**
     * 广播
     */
    private final BroadcastReceiver mMainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null intent is read as an empty action, so it matches nothing.
                String action = intent != null ? intent.getAction() : "";
                LogUtils.d("Main.onReceive::->" + action);
                if ("com.evrovo.buy.vip.success".equals(action)) {
                    if (mExpandFragment != null) {
                        mExpandFragment.onBuyVipSuccess();
                    }
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    };

    /**
     * 处理DeepLink跳转
     *
     * @param intent
     */
    private void handleDeepLink(Intent intent) {
        // Module jumps are handled by YYBDeepLink first. If mainTabName is present, the code waits
        // 500 ms, then selects the first fragment whose simple class name equals it, ignoring
        // case. Example: "memberfragment" matches index 2, selects the third layout and calls
        // switchTab(2) with no icon animation.
        YYBDeepLink.dpJumpModule(this, intent);
        String subTabClazz = intent.getStringExtra("mainTabName");
        if (TextUtils.isEmpty(subTabClazz)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (TextTools.isEmpty(mFragments)) return;

            int index = 0;
            for (; index < mFragments.size(); index++) {
                Fragment fragment = mFragments.get(index);
                if (fragment != null && subTabClazz.equalsIgnoreCase(fragment.getClass().getSimpleName())) {
                    try {
                        unSelectedAllLayout();

                        switch (index) {
                            case 0:
                                mRlFirstLayout.setSelected(true);
                                break;
                            case 1:
                                mRlSecondLayout.setSelected(true);
                                break;
                            case 2:
                                mRlThirdLayout.setSelected(true);
                                break;
                            case 3:
                                mRlFourLayout.setSelected(true);
                                break;
                            case 4:
                                mRlFiveLayout.setSelected(true);
                                break;
                            case 5:
                                mRlSixLayout.setSelected(true);
                                break;
                        }
                    } catch (Throwable e) {

                    }
                    switchTab(index);
                    break;
                }
            }
        }, 500);
    }


    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected void onResume() {
        // The bar is shown on every resume in case a hideTabBar event hid it. Unless the user is a
        // pure ordinary member, a 3 s timer either reloads the mine info when that fragment is
        // visible, or queries membership. For pure ordinary members, the mine info loads at once,
        // and only while it is visible.
        ViewUtils.setVisibility(mBottomTabView, View.VISIBLE);
        // 获取会员详情信息
        if (mStuMineFragment != null && !GloableParams.isPurePtMember()) {
            if (mStuMineFragment.isVisible()) {
                new CountDownTimer(3000, 3000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        mStuMineFragment.loadMineInfo();
                    }
                }.start();

            } else {
                new CountDownTimer(3000, 3000) {


                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        refreshMember();
                    }
                }.start();
            }
        } else {
            if (mStuMineFragment != null && mStuMineFragment.isVisible()) {
                mStuMineFragment.loadMineInfo();
            }
        }
        // After an H5 page, shown by the global flag, the intent's index is applied and the flag
        // is cleared; for example, "2" selects the member tab, and non-numeric text selects 0.
        // Otherwise, the saved mDefTabPos is applied once.
        String indexPos = getIntent().getStringExtra(INDEX_POS);
        if (TextUtils.isEmpty(indexPos)) {
            indexPos = "0";
        }
        if (GloableParams.isIsFromH5Page()) {
            isFromVipPage = true;
            int index = 0;
            if (Utils.isNumeric(indexPos)) {
                index = Integer.parseInt(indexPos);
            }
            GloableParams.setIsFromH5Page(false);
            onSelectedTab(index);
        } else {
            isFromVipPage = false;
            if (!TextUtils.isEmpty(mDefTabPos)) {
                onSelectedTab(TextTools.toInteger(mDefTabPos));
                mDefTabPos = null;
            }
        }
        super.onResume();

        // The clock-in task info is cleared on every resume.
        SiYuClockInTaskMgr.getInstance().setTaskInfo(null);
    }

    private void onSelectedTab(int index) {
        // Values outside 0 to 5 become 0. The layout is selected directly rather than clicked, so
        // no icon animation or statistic runs.
        if (index < 0 || index > 5) {
            index = 0;
        }
        unSelectedAllLayout();
        switch (index) {
            case 0:
                if (mRlFirstLayout != null) {
                    mRlFirstLayout.setSelected(true);
                }
                break;
            case 1:
                if (mRlSecondLayout != null) {
                    mRlSecondLayout.setSelected(true);
                }
                break;
            case 2:
                if (mRlThirdLayout != null) {
                    mRlThirdLayout.setSelected(true);
                }
                break;
            case 3:
                if (mRlFourLayout != null) {
                    mRlFourLayout.setSelected(true);
                }
                break;
            case 4:
                if (mRlFiveLayout != null) {
                    mRlFiveLayout.setSelected(true);
                }
                break;
            case 5:
                if (mRlSixLayout != null) {
                    mRlSixLayout.setSelected(true);
                }
                break;
        }
        switchTab(index);
    }

    /**
     * Teacher builds return at once. A result of "1" shows stu_mine_new_text_iv, and "2" shows the
     * mIvWo badge. When isConsumption is true, both are cleared and the click time is reported to
     * the server, with the reply ignored.
     */
    public void onUpdateMemberReminderActivity(String result, boolean isConsumption) {

        if (GloableParams.isIsTeacherApp()) {
            return;
        }


        try {
            if (isConsumption) {
                result = "";
            }
            ViewUtils.setVisibility((ImageView) findViewById(R.id.stu_mine_new_text_iv), "1".equals(result) ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(mIvWo, "2".equals(result) ? View.VISIBLE : View.GONE);
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        if (isConsumption) {
            if (userInfoPresenter == null) {
                userInfoPresenter = new UserInfoPresenter(this);
            }
            userInfoPresenter.saveClickMemberPromotionTime(new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> list, int tag, Object... args) {

                }

                @Override
                public void setError(HttpErrorItem item, Object... args) {

                }
            });
        }

    }

    @Override
    protected boolean permissionGrantedFail(String[] pers) {
        // Toasts at most once per call if any failed permission is a storage read or write
        // permission. It always returns false.
        for (String mPermission : pers) {
            if (mPermission.equals("android.permission.READ_EXTERNAL_STORAGE") || mPermission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                showToast("当前应用缺少文件存储权限，大部分功能将暂时无法使用。");
                break;
            }
        }
        return false;
    }

    /**
     * 当一个Fragment被加入到Activity时调用
     *
     * @param fragment 被加入的fragment
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs for fragments the FragmentManager re-adds after recreation as well as for new ones.
        // Only null fields are filled, so the first instance of each type is kept and getFragments
        // does not add a second one.
        super.onAttachFragment(fragment);
        if (fragment == null) {
            return;
        }
        if (mEnglishFragment == null && fragment instanceof EnglishFragment) {
            mEnglishFragment = (EnglishFragment) fragment;
        } else if (mStuMineFragment == null && fragment instanceof StuMineFragment) {
            mStuMineFragment = (StuMineFragment) fragment;
        } else if (mExpandFragment == null && fragment instanceof ExpandFragment) {
            mExpandFragment = (ExpandFragment) fragment;
        } else if (mMemberFragment == null && fragment instanceof MemberFragment) {
            mMemberFragment = (MemberFragment) fragment;
        } else if (mDiscoverFragment == null && fragment instanceof DiscoverFragment) {
            mDiscoverFragment = (DiscoverFragment) fragment;
        } else if (mAiStudyFragment == null && fragment instanceof AiStudyFragment) {
            mAiStudyFragment = (AiStudyFragment) fragment;
        } else if (mTeachingAssistantFragment == null && fragment instanceof TeachingAssistantFragment) {
            mTeachingAssistantFragment = (TeachingAssistantFragment) fragment;
        } else if (newOnlinePlayMainFragment == null && fragment instanceof NewOnlinePlayMainFragment) {
            newOnlinePlayMainFragment = (NewOnlinePlayMainFragment) fragment;
        }
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
        com.evrovo.book.api.HttpUtil.getInstance().desctroy();
    }

    public void showMaskGuide() {
        // Does nothing if the guide was already shown during this run, if there is no network, or
        // if the SHOW_GUIDE_MARK_810 preference is set. When the English guide is dismissed, the
        // flow continues with the expand guide, which sets the preference.
        if (isShowMaskGuide) return;
        boolean isConnect = Utils.isNetworkAvailable(getApplicationContext());
        if (!isConnect) return;

        boolean isShow = Utils.getBooleanValue(getApplicationContext(), "SHOW_GUIDE_MARK_810", false);
        if (isShow) return;

        if (mEnglishFragment != null) {
            isShowMaskGuide = mEnglishFragment.showMaskGuide(new OnLighterListener() {
                @Override
                public void onShow(int i) {

                }

                @Override
                public void onDismiss() {
                    showMaskGuideByExpand();
                }
            });
        }
    }

    /**
     * Clicks the fifth tab first so the discover fragment is visible. If its guide shows,
     * dismissing it continues to the expand guide; if not, the expand guide starts straight away.
     */
    public void showMaskGuideByDiscover() {
        if (mDiscoverFragment != null) {
            if (mRlFiveLayout != null) {
                mRlFiveLayout.performClick();
            }
            boolean isShow = mDiscoverFragment.showMaskGuide(new OnLighterListener() {
                @Override
                public void onShow(int i) {

                }

                @Override
                public void onDismiss() {
                    showMaskGuideByExpand();
                }
            });
            if (isShow) return;
        }
        showMaskGuideByExpand();
    }

    /**
     * Clicks the second tab, then shows the expand guide. Whether that guide shows or not, the
     * preference becomes true and the first tab is clicked, either at once or when the guide is
     * dismissed. This keeps the guide from appearing again.
     */
    public void showMaskGuideByExpand() {
        if (mExpandFragment != null) {
            if (mRlSecondLayout != null) {
                mRlSecondLayout.performClick();
            }
            boolean isShow = mExpandFragment.showMaskGuide(new OnLighterListener() {
                @Override
                public void onShow(int i) {

                }

                @Override
                public void onDismiss() {
                    // 弹出以后，底部切换到英语模块
                    Utils.putBooleanValue(getApplicationContext(), "SHOW_GUIDE_MARK_810", true);
                    if (mRlFirstLayout != null) {
                        mRlFirstLayout.performClick();
                    }
                }
            });
            if (isShow) return;
        }
        Utils.putBooleanValue(getApplicationContext(), "SHOW_GUIDE_MARK_810", true);
        // 弹出以后，底部切换到英语模块
        if (mRlFirstLayout != null) {
            mRlFirstLayout.performClick();
        }
    }

    /**
     * 底部拓展(语数)tab，新手引导高亮使用
     */
    public View getExpandTabView() {
        // Returns the second layout so the expand fragment's guide can highlight it.
        return mRlSecondLayout;
    }

    public boolean isShowAiStudy() {
        return isShowAiStudy;
    }

    /**
     * Tab numbers here are not fragment indices. 0 clicks the first layout, 1 the second, 2 the
     * third, 3 the fifth and 4 the sixth. For 0 and 1, the inner sub-tab switch is posted 500 ms
     * later so the fragment has been shown first.
     */
    public void onSwitchTab(int tab, int index) {
        if (tab == 0) {
            if (mRlFirstLayout != null) {
                mRlFirstLayout.performClick();
            }
            if (mEnglishFragment != null) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (mEnglishFragment != null) {
                        mEnglishFragment.onSwitchTab(index);
                    }
                }, 500);
            }
        } else if (tab == 1) {
            if (mRlSecondLayout != null) {
                mRlSecondLayout.performClick();
            }
            if (mExpandFragment != null) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (mExpandFragment != null) {
                        mExpandFragment.onSwitchTab(index);
                    }
                }, 500);
            }
        } else if (tab == 2) {

            if (mRlThirdLayout != null) {
                mRlThirdLayout.performClick();
            }
        } else if (tab == 3) {

            if (mRlFiveLayout != null) {
                mRlFiveLayout.performClick();
            }
        } else if (tab == 4) {

            if (mRlSixLayout != null) {
                mRlSixLayout.performClick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        //注销BroadcastReceiver
        if (null != mPayReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPayReceiver);
        }
        if (null != mOpenOnlineReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mOpenOnlineReceiver);
        }

        // 网络监听
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(mNetworkCallback);
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        // 刷新部分页面数据
        if (mMainReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMainReceiver);
        }
        if (mAiStudyFragment != null) {
            mAiStudyFragment.onDestroy();
            mAiStudyFragment = null;
        }

        Umeng.getInstance().onKillProcess(getApplicationContext());

        DownloadManager.getImpl().pauseAll(7);
        EventBus.getDefault().unregister(this);

        // 清理书信息
        com.evrovo.framework.base.Common.clearAllBookInfo(this);

        RJClickReadMgr.getInstance().logout();

        super.onDestroy();
    }

    /**
     * Passes this activity and a null second argument to the app manager's sign-info request.
     */
    private void getSignInfo() {
        AppManager.getInstance().getSignInfo(this, null);
    }

}
