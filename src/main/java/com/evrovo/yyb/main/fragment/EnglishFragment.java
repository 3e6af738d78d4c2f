/*
 * Hosts the English home screen: a top bar of action buttons with a message red dot, a three-tab
 * segment bar, a textbook switcher, a floating ad, and a ViewPager holding three
 * EnglishSegmentFragment pages. On view setup, initData resolves the current book in one of two
 * ways: it uses the cached GloableParams book through loadBookInfo, or it picks a book from the
 * list in loadBookList. After that, addFragment builds the pages once and the ads are fetched and
 * split per page. The book, ad lists, module states and book-relation map are kept here and either
 * pushed into the segment fragments or read back through the getters at the end. EventBus is
 * registered in onCreate and unregistered in detoryViewAndThing, so the two @Subscribe handlers
 * run only between those calls. Pager index 0, 1 and 2 map to the tags xx, xc and cz everywhere:
 * in page creation, tab clicks, refresh and tab styling.
 */
package com.evrovo.yyb.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.find.LookUpWordActivity;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.main.profile.ScanQRCodeTool;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.message.MessageListActivity;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 英语Fragment
 */

public class EnglishFragment extends BaseFragment<MainPresenter> {

    /**
     * Segment tags passed to EnglishSegmentFragment.newFragment, in pager order xx (0), xc (1), cz
     * (2); onRefreshTextbookView compares a page's getSegment() against these values.
     */
    private static String TAG_ENGLISH_SEGMENT_XX = "xx";
    private static String TAG_ENGLISH_SEGMENT_XC = "xc";
    private static String TAG_ENGLISH_SEGMENT_CZ = "cz";

    /**
     * Host activity cast in onAttach; stays null if the host does not implement the interface, and
     * every use is null-checked.
     */
    private IMainActivityInteface iMainActivityInteface;

    // 顶部菜单栏
    private ConstraintLayout mTopMenuLayout;
    private ImageView mQrIV;
    private ImageView mTranslationIV;
    private ImageView mSignIV;  // 签到
    private ConstraintLayout mMessageLayout;
    private ImageView mMessageIV;
    private TextView mMessageNumTV;
    private View mMessageRedDotView;
    private ConstraintLayout mSegmentTabLayout;
    private ShapeTextView mSegmentXXTV, mSegmentXCTV, mSegmentCZTV;
    /**
     * Text size in pixels read from the xx tab at setup; updateTabStatus scales it by 1.1 for the
     * selected tab and uses it unscaled for the others.
     */
    private float mSegmentTabTextSizePX;

    private ConstraintLayout mSwitchTextbookLayout;
    private TextView mSwitchTextbookTV;
    private ImageView mSwitchTextbookIV;

    /**
     * Container of the floating ad; its visibility is driven by onRefershFloatAd, its own close
     * button and setFloatAdVisibility.
     */
    private ConstraintLayout mFlAdContainer;

    private ViewPager mViewPager;
    /**
     * Created only inside the delayed runnable of addFragment, so it is null until that runnable
     * has run.
     */
    private BaseTabFragmentAdapter mTabFragmentAdapter;
    /**
     * Assigned together in addFragment; a non-null mXXFragment is the signal used throughout that
     * the three pages already exist.
     */
    private EnglishSegmentFragment mXXFragment;
    private EnglishSegmentFragment mXCFragment;
    private EnglishSegmentFragment mCZFragment;

    // 当前书本
    private BookInfoItem mBookInfo;
    /**
     * Pull-to-refresh wrapper; its spinner is cleared only by onLoadComplete or by the fallback
     * branch of onRefreshData.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Both maps are replaced as a whole on every Event.ModulesEvent and are forwarded to the three
     * segments.
     */
    private Map<String, Integer> mNumMap; // 模块数量
    private Map<String, Boolean> mModuleMap; // 模块状态
    /**
     * Filled by loadClickReadBookIds; it keeps the previous map when a response carries null data.
     */
    private Map<String, String> mBookRelationMap;


    // 首页广告 -- 小学
    private List<AdListBean> mXXBannerAdInfoList;
    // 首页广告 -- 初中
    private List<AdListBean> mCZBannerAdInfoList;
    // 首页广告 -- 小升初
    private List<AdListBean> mXSCBannerAdInfoList;

    /**
     * The recommend, top and syyl lists are shared by all three segments, unlike the banner lists,
     * which are chosen per segment.
     */
    private List<AdListBean> mRecommendAdInfoList; // 推荐广告位
    private List<AdListBean> mTopAdInfoList; // 顶部广告位
    private List<AdListBean> mSyylAdInfoList; // syyl 广告位

    /**
     * Main-looper handler used in addFragment to delay the textbook switch by 800 ms.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on every outcome of loadAdInfoList (early skip, success or error); showMaskGuid does
     * nothing until it is true.
     */
    private boolean isLoadAdComplete;

    /**
     * Creates the fragment with no arguments; all state is loaded later, in initViewsAndEvents.
     */
    public static EnglishFragment newFragment() {
        EnglishFragment fragment = new EnglishFragment();
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration has to happen before any event is posted for the two @Subscribe handlers to
        // receive it; a failure is only logged, which leaves the fragment without events.
        try {
            //注册事件
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }


    @Override
    protected int getContentViewLayoutID() {

        return R.layout.fragment_english;
    }


    @Override
    protected void initViewsAndEvents(View mRootView) {

        // 刷新控件
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
        // The user must pull 300 pixels before a refresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync(300);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull reloads only the current page and the ads, then re-queries the message dot
            // and asks AppManager for all modules again.
            public void onRefresh() {
                onRefreshData();
                loadMessageStatus();
                AppManager.getInstance().queryAllModules();
            }
        });

        // 顶部菜单栏
        mTopMenuLayout = (ConstraintLayout) mRootView.findViewById(R.id.top_menu_layout);
        // 增加高度以填满状态栏
        try {
            // 状态栏高度
            mTopMenuLayout.setPadding(mTopMenuLayout.getPaddingStart(),
                    DeviceUtil.getStatusBarHeight(getContext()) + FitUtils.getRealSize(10.0),
                    mTopMenuLayout.getPaddingEnd(),
                    mTopMenuLayout.getPaddingBottom());
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        mQrIV = (ImageView) mRootView.findViewById(R.id.qr_iv);
        mQrIV.setOnClickListener(this);
        mTranslationIV = (ImageView) mRootView.findViewById(R.id.translation_iv);
        mTranslationIV.setOnClickListener(this);
        mSignIV = (ImageView) mRootView.findViewById(R.id.sign_iv);
        mSignIV.setOnClickListener(this);
        mMessageLayout = (ConstraintLayout) mRootView.findViewById(R.id.message_layout);
        mMessageLayout.setOnClickListener(this);
        mMessageIV = (ImageView) mRootView.findViewById(R.id.message_iv);
        mMessageNumTV = (TextView) mRootView.findViewById(R.id.message_num_tv);
        mMessageRedDotView = mRootView.findViewById(R.id.message_red_dot_view);

        // Tab栏：小学、小升初、初中
        mSegmentTabLayout = mRootView.findViewById(R.id.segment_tab_layout);
        mSegmentXXTV = (ShapeTextView) mRootView.findViewById(R.id.segment_xx_tv);
        mSegmentXXTV.setOnClickListener(this);
        // Captured once, before updateTabStatus ever changes it, so that repeated selections do
        // not compound the 1.1 scale.
        mSegmentTabTextSizePX = mSegmentXXTV.getTextSize();
        mSegmentXCTV = (ShapeTextView) mRootView.findViewById(R.id.segment_xc_tv);
        mSegmentXCTV.setOnClickListener(this);
        mSegmentCZTV = (ShapeTextView) mRootView.findViewById(R.id.segment_cz_tv);
        mSegmentCZTV.setOnClickListener(this);

        // 切换教材
        mSwitchTextbookLayout = mRootView.findViewById(R.id.switch_textbook_layout);
        mSwitchTextbookLayout.setOnClickListener(this);
        mSwitchTextbookTV = mRootView.findViewById(R.id.switch_textbook_tv);
        mSwitchTextbookIV = mRootView.findViewById(R.id.switch_textbook_iv);

        // 悬浮小广告
        mFlAdContainer = mRootView.findViewById(R.id.fl_ad_container);

        // 主页面
        mViewPager = (ViewPager) mRootView.findViewById(R.id.home_viewpager);

        // 设置ViewPager缓存
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page, by swipe, tab click or setCurrentItem, restyles the tabs and
                // updates the textbook label for that page.
                updateTabStatus();
                onRefreshTextbookView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // First load passes false, so an existing page set would refresh only its current page
        // rather than all three.
        initData(false);
    }

    /**
     * 初始化数据
     */
    public void initData(boolean isRefreshAll) {
        // Creates the presenter lazily because loadBookList, loadBookInfo and loadClickReadBookIds
        // all dereference mPresenter. The isRefreshAll flag is passed through to loadBookInfo,
        // where true reloads every segment and false only the current one.
        if (mPresenter == null) {
            mPresenter = new MainPresenter(this);
        }

        onRefreshUserView();

        // 首页模块
        AppManager.getInstance().queryAllModules();

        // 书本数据
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        // A cached book skips the list request and goes straight to the detail request for its id.
        if (bookInfoItem == null) {
            // 加载书本列表
            loadBookList(isRefreshAll);
        } else {
            // 加载书本信息
            loadBookInfo(isRefreshAll, bookInfoItem.getId());
        }

        loadEBaoInfo();

        // 消息 状态显示
        loadMessageStatus();
    }

    /**
     * 加载书本列表
     */
    private void loadBookList(boolean isRefreshAll) {

        // Without a logged-in user there is nothing to match against, so no book is chosen and no
        // pages are added on this path.
        User user = GloableParams.getCurrUser();
        if (user == null) {
            showToast("请重新登录账号");
            return;
        }

        // The request itself sends empty filters; version, grade and fascicule are matched locally
        // against the returned list.
        String productCode = "english";
        // 默认版本
        String version = TextUtils.isEmpty(user.getEnVersion()) ? "xsb2" : user.getEnVersion();
        // 默认年级
        String gradId = TextUtils.isEmpty(user.getGradeId()) ? BookPresenter.EN_DEF_GRADE_ID : user.getGradeId();
        // 上下册
        String fascicule = Utils.getFascicule();

        showLoading();
        // 查询 英语 信息
        mPresenter.loadBookInfoList(productCode, "", "",
                new BaseHttpViewListener<BookInfoItem>() {

                    @Override
                    public void setSuccess(BookInfoItem data, List<BookInfoItem> informationItems, int queryFlag, Object... objArr) {

                        // Even on failure, addFragment is called so that the three pages still
                        // appear; it returns at once if they already exist.
                        if (TextTools.isEmpty(informationItems)) {
                            showNetErrorToast("获取书本列表失败");
                            addFragment();
                            return;
                        }

                        Map<String, BookInfoItem> schoolMap = new HashMap<>();

                        // Takes the first book whose version equals, grade contains and fascicule
                        // equals the user's values. Each non-matching book seen before that point
                        // is stored under the key "grade_fascicule", and a later book with the
                        // same key overwrites an earlier one.
                        for (int i = 0; i < informationItems.size(); i++) {
                            BookInfoItem tempBookInfo = informationItems.get(i);

                            // 根据版本和年级遍历获取书本
                            if (tempBookInfo.getVersion().equals(version) && tempBookInfo.getGrade().contains(gradId) && tempBookInfo.getFascicule().equals(fascicule)) {

                                mBookInfo = informationItems.get(i);
                                break;
                            } else {
                                schoolMap.put(String.format("%s_%s", tempBookInfo.getGrade(), tempBookInfo.getFascicule()), tempBookInfo);
                            }
                        }

                        // The fallback runs only while mBookInfo is null. The junior-school check
                        // uses the user's raw grade id, not the defaulted gradId.
                        if (mBookInfo == null) {
                            // 中学
                            if (GloableParams.isJuniorHighSchool(user.getGradeId())) {
                                BookInfoItem bookSevenGrade = schoolMap.get(String.format("%s_%s", "sevenGrade", fascicule));
                                if (bookSevenGrade == null) {
                                    // For each grade, the current fascicule is tried first and the
                                    // other one second: when fascicule is "up" the retry uses
                                    // "down", and any other value retries with "up".
                                    bookSevenGrade = schoolMap.get(String.format("%s_%s", "sevenGrade", !"up".equals(fascicule) ? "up" : "down"));
                                }
                                BookInfoItem bookEightGrade = schoolMap.get(String.format("%s_%s", "eightGrade", fascicule));
                                if (bookEightGrade == null) {
                                    bookEightGrade = schoolMap.get(String.format("%s_%s", "eightGrade", !"up".equals(fascicule) ? "up" : "down"));
                                }

                                BookInfoItem bookNineGrade = schoolMap.get(String.format("%s_%s", "nineGrade", fascicule));
                                if (bookNineGrade == null) {
                                    bookNineGrade = schoolMap.get(String.format("%s_%s", "nineGrade", !"up".equals(fascicule) ? "up" : "down"));
                                }

                                // Starts from grade seven and may move to eight or nine. For
                                // example, gradId "nineGrade" with seven and eight present: the
                                // first test is false (seven is set and gradId is not
                                // "eightGrade"), and the second picks nine if it exists. With
                                // seven missing, eight is preferred whenever it exists, whatever
                                // gradId is.
                                mBookInfo = bookSevenGrade;
                                if ((mBookInfo == null || "eightGrade".equals(gradId)) && bookEightGrade != null) {
                                    mBookInfo = bookEightGrade;
                                } else if ((mBookInfo == null || "nineGrade".equals(gradId)) && bookNineGrade != null) {
                                    mBookInfo = bookNineGrade;
                                }
                            } else {
                                // Outside junior school, the first book in the list is used.
                                mBookInfo = informationItems.get(0);
                            }
                        }

                        // 是否有教材
                        if (mBookInfo == null) {
                            hideLoading();
                            showNetErrorToast("获取书本列表失败");
                            addFragment();
                            return;
                        }

                        // 加载书本信息
                        loadBookInfo(isRefreshAll, mBookInfo.getId());
                    }

                    @Override
                    public void setError(HttpErrorItem baseHttpErrorItem, Object... objArr) {
                        hideLoading();
                        showNetErrorToast((baseHttpErrorItem != null) ? baseHttpErrorItem.getMsg() : "获取书本列表异常");
                        addFragment();
                    }

                });
    }

    /**
     * Fetches full details for bookId, caches them globally and as the app's book version, then
     * either refreshes existing pages or creates them. The click-read relation map is requested
     * after every successful fetch.
     */
    private void loadBookInfo(boolean isRefreshAll, String bookId) {
        mPresenter
                .loadBookInfo(bookId, new BaseHttpViewListener<BookInfoItem>() {

                    @Override
                    public void setSuccess(BookInfoItem data, List<BookInfoItem> informationItems, int queryFlag, Object... objArr) {

                        if (data == null) {
                            hideLoading();
                            showNetErrorToast("获取书本信息失败");
                            addFragment();
                            return;
                        }

                        mBookInfo = data;
                        // 缓存教材信息
                        GloableParams.setBookInfoItem(mBookInfo);

                        // 缓存教材版本
                        BaseApp.getBaseApp().setBookVersion(mBookInfo.getVersion());

                        // When the pages already exist, true reloads all three segments plus ads,
                        // and false reloads only the page on screen through onRefreshData.
                        if (mXXFragment != null) {
                            if (isRefreshAll) {
                                mXXFragment.loadData();

                                if (mXCFragment != null) {
                                    mXCFragment.loadData();
                                }

                                if (mCZFragment != null) {
                                    mCZFragment.loadData();
                                }

                                loadAdInfoList();

                            } else {
                                onRefreshData();
                            }

                        } else {
                            // On the first load, the pages are built here; addFragment then
                            // triggers the ad load itself.
                            addFragment();
                        }

                        // 点读书本对应关系
                        loadClickReadBookIds();
                    }


                    // A failed detail fetch still builds the pages, so the screen is never left
                    // without its tabs.
                    @Override
                    public void setError(HttpErrorItem baseHttpErrorItem, Object... objArr) {
                        hideLoading();
                        showNetErrorToast((baseHttpErrorItem != null) ? baseHttpErrorItem.getMsg() : "获取书本信息异常");
                        addFragment();
                    }
                });
    }

    /**
     * 加载广告
     */
    private void loadAdInfoList() {

        // 都有数据就不再请求广告
        if (!TextTools.isEmpty(mXXBannerAdInfoList)
                && !TextTools.isEmpty(mXSCBannerAdInfoList)
                && !TextTools.isEmpty(mCZBannerAdInfoList)) {
            // The skip needs all three banner lists to be non-empty. Because of the sharing
            // fallback below, one non-empty xx list is enough to satisfy it after a successful
            // load.
            isLoadAdComplete = true;
            return;
        }

        // Seven ad positions are looked up from constants by key and requested in a single call;
        // each returned item is routed back by comparing its position id against these values.
        String bannerXX = GloableParams.getBaseConstants().getAdPositionId("english_xx_banner");
        String bannerXXC = GloableParams.getBaseConstants().getAdPositionId("english_xsc_banner");
        String bannerCZ = GloableParams.getBaseConstants().getAdPositionId("english_cz_banner");
        String adRecommendId = GloableParams.getBaseConstants().getAdPositionId("home_recommend");
        String adTopId = GloableParams.getBaseConstants().getAdPositionId("home_work");
        String adFloatId = GloableParams.getBaseConstants().getAdPositionId("english_teaching");
        String adSyylId = GloableParams.getBaseConstants().getAdPositionId("english_home_syyl");

        AdManager.getInstance()
                .queryAdInfoList(mActivity, new String[]{bannerXX, bannerXXC, bannerCZ, adRecommendId, adTopId, adFloatId, adSyylId},
                        new BaseHttpViewListener<AdListBean>() {
                            @Override
                            public void setSuccess(AdListBean adList, List<AdListBean> informationItems, int queryFlag, Object... objArr) {
                                isLoadAdComplete = true;

                                // An empty response marks loading complete but keeps every
                                // previously stored list.
                                if (TextTools.isEmpty(informationItems)) {
                                    return;
                                }

                                // A non-empty response replaces all lists with fresh ones, so
                                // positions missing from this response become empty rather than
                                // keeping their old ads.
                                mXXBannerAdInfoList = new ArrayList<>();
                                mXSCBannerAdInfoList = new ArrayList<>();
                                mCZBannerAdInfoList = new ArrayList<>();
                                mRecommendAdInfoList = new ArrayList<>();
                                mTopAdInfoList = new ArrayList<>();
                                List<AdListBean> floatAdList = new ArrayList<>();
                                mSyylAdInfoList = new ArrayList<>();
                                for (AdListBean item : informationItems) {

                                    // Null items and items without a position id are skipped. If
                                    // two keys resolve to the same id, the earlier branch of the
                                    // chain receives the items.
                                    String positionId = "";
                                    if (item != null) {
                                        positionId = TextTools.toString(item.getPositionId());
                                    }
                                    if (TextUtils.isEmpty(positionId)) {
                                        continue;
                                    }

                                    if (positionId.equals(bannerXX)) {
                                        mXXBannerAdInfoList.add(item);
                                    } else if (positionId.equals(bannerXXC)) {
                                        mXSCBannerAdInfoList.add(item);
                                    } else if (positionId.equals(bannerCZ)) {
                                        mCZBannerAdInfoList.add(item);
                                    } else if (positionId.equals(adRecommendId)) {
                                        mRecommendAdInfoList.add(item);
                                    } else if (positionId.equals(adTopId)) {
                                        mTopAdInfoList.add(item);
                                    } else if (positionId.equals(adFloatId)) {
                                        floatAdList.add(item);
                                    } else if (positionId.equals(adSyylId)) {
                                        mSyylAdInfoList.add(item);
                                    }
                                }

                                // Missing banners fall back in a chain. For example, if only the
                                // xx banner returned ads, the xsc list becomes the xx list and the
                                // cz list then becomes that same list, so all three fields
                                // reference one list.
                                if (TextTools.isEmpty(mXSCBannerAdInfoList)) {
                                    mXSCBannerAdInfoList = mXXBannerAdInfoList;
                                }
                                if (TextTools.isEmpty(mCZBannerAdInfoList)) {
                                    mCZBannerAdInfoList = mXSCBannerAdInfoList;
                                }

                                // Each segment gets its own banner list plus the three shared
                                // lists.
                                if (mXXFragment != null) {
                                    mXXFragment.onRefreshAdView(mXXBannerAdInfoList, mTopAdInfoList, mRecommendAdInfoList, mSyylAdInfoList);
                                }
                                if (mXCFragment != null) {
                                    mXCFragment.onRefreshAdView(mXSCBannerAdInfoList, mTopAdInfoList, mRecommendAdInfoList, mSyylAdInfoList);
                                }
                                if (mCZFragment != null) {
                                    mCZFragment.onRefreshAdView(mCZBannerAdInfoList, mTopAdInfoList, mRecommendAdInfoList, mSyylAdInfoList);
                                }

                                // The floating ad is refreshed only when there is at least one
                                // item; otherwise the container keeps its previous visibility.
                                if (!TextTools.isEmpty(floatAdList)) {
                                    onRefershFloatAd(floatAdList);
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem baseHttpErrorItem, Object... objArr) {
                                // Only the error path tries to show the guide overlay here;
                                // success leaves that to other callers of showMaskGuid.
                                isLoadAdComplete = true;
                                // 尝试显示指引页面
                                showMaskGuid();
                            }
                        });
    }

    /**
     * 添加内容Fragment
     */
    private void addFragment() {
        // Guard that makes repeated calls from the success and error paths harmless. The fields
        // are set synchronously below, so a second call returns even before the delayed runnable
        // has run.
        if (mXXFragment != null) {
            return;
        }

        final List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(mXXFragment = EnglishSegmentFragment.newFragment(TAG_ENGLISH_SEGMENT_XX));
        mFragments.add(mXCFragment = EnglishSegmentFragment.newFragment(TAG_ENGLISH_SEGMENT_XC));
        mFragments.add(mCZFragment = EnglishSegmentFragment.newFragment(TAG_ENGLISH_SEGMENT_CZ));

        // The adapter is attached after 100 ms when the fragment is added and after 1000 ms
        // otherwise; any exception in the setup is logged and swallowed.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            mTabFragmentAdapter =
                                    new BaseTabFragmentAdapter(EnglishFragment.this.getChildFragmentManager(),
                                            EnglishFragment.this.getContext(),
                                            new String[]{"小学", "小升初", "初中"});
                            mTabFragmentAdapter.setsFragments(mFragments);
                            mViewPager.setAdapter(mTabFragmentAdapter);

                            // When no book is cached or the cached book is junior school, the
                            // switch is delayed another 800 ms. A null book makes onSwitchTextbook
                            // return immediately.
                            if (mHandler != null && (GloableParams.getBookInfoItem() == null || GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade()))) {
                                mHandler.postDelayed(() -> onSwitchTextbook(GloableParams.getBookInfoItem()), 800);
                            } else {
                                onSwitchTextbook(GloableParams.getBookInfoItem());
                            }

                            // Styles the tabs for the initial page, because onPageSelected does
                            // not fire when an adapter is first attached.
                            updateTabStatus();

                            loadAdInfoList();
                        } catch (Throwable ex) {
                            LogUtils.e(ex);
                        }
                    }
                }, isAdded() ? 100 : 1000);
    }

    /**
     * 刷新当前页数据
     */
    private void onRefreshData() {

        // Maps the current page to its segment and reloads it together with the ads. Any index
        // outside 0 to 2 only stops the refresh spinner.
        if (mViewPager == null || mViewPager.getCurrentItem() < 0) {
            return;
        }
        if (mViewPager.getCurrentItem() == 0) {
            if (mXXFragment != null) {
                mXXFragment.loadData();
            }
            loadAdInfoList();
        } else if (mViewPager.getCurrentItem() == 1) {
            if (mXCFragment != null) {
                mXCFragment.loadData();
            }
            loadAdInfoList();
        } else if (mViewPager.getCurrentItem() == 2) {
            if (mCZFragment != null) {
                mCZFragment.loadData();
            }
            loadAdInfoList();
        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    // 是否显示悬浮广告
    private boolean isShowFloatAd;

    /**
     * 悬浮广告
     */
    private void onRefershFloatAd(List<AdListBean> list) {
        try {
            if (mFlAdContainer == null || TextTools.isEmpty(list)) {
                return;
            }

            // Only the first item is shown. A null first item hides the container and clears
            // isShowFloatAd, so setFloatAdVisibility will not bring it back.
            AdListBean bean = list.get(0);
            if (bean == null) {
                isShowFloatAd = false;
                mFlAdContainer.setVisibility(View.GONE);
                return;
            }

            // isShowFloatAd records that an ad is available; the guide overlay later uses it to
            // restore the container.
            isShowFloatAd = true;
            mFlAdContainer.setVisibility(View.VISIBLE);
            ImageView ivAd = getImageView(R.id.iv_ad);
            // 打开广告
            ivAd.setOnClickListener(v -> BannerPageUtils.openBannerAd(getActivity(), bean));
            // 关闭
            getImageView(R.id.iv_close).setOnClickListener(v -> mFlAdContainer.setVisibility(View.GONE));

            String imageUrl = bean.getImageUrl();
            // Any URL containing ".gif" is loaded as an animated image. Both branches pass the URL
            // through Common.getOssUrl first.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains(".gif")) {
                ImageLoaderUtil.getGifBitmap(mActivity, ivAd, Common.getOssUrl(imageUrl));
            } else {
                ImageLoaderUtil.getBitmap(mActivity, ivAd, Common.getOssUrl(imageUrl));
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Updates the textbook label from the segment fragment at position, not from mBookInfo. It
     * does nothing before the adapter exists or when the item is not an EnglishSegmentFragment.
     */
    private void onRefreshTextbookView(int position) {
        Fragment bar = mTabFragmentAdapter != null ? mTabFragmentAdapter.getItem(position) : null;

        if (bar instanceof EnglishSegmentFragment) {
            String segment = ((EnglishSegmentFragment) bar).getSegment();
            // 小升初不显示
            if (TAG_ENGLISH_SEGMENT_XC.equals(segment)) {
                // INVISIBLE rather than GONE keeps the layout space. The click handler checks this
                // visibility, so the switcher cannot be opened on the xc page.
                ViewUtils.setVisibility(mSwitchTextbookTV, View.INVISIBLE);
                ViewUtils.setVisibility(mSwitchTextbookIV, View.INVISIBLE);
            } else {
                BookInfoItem bookInfo = ((EnglishSegmentFragment) bar).getEnglishBookInfo();
                ViewUtils.setVisibility(mSwitchTextbookIV, View.VISIBLE);
                ViewUtils.setVisibility(mSwitchTextbookTV, View.VISIBLE);
                if (bookInfo == null) {
                    TextViewUtils.setText(mSwitchTextbookTV, "请选择教材");
                } else {
                    // The label is the version, three spaces, then grade and fascicule joined. For
                    // example, parts "A", "B" and "C" give "A   BC".
                    TextViewUtils.setText(mSwitchTextbookTV, String.format("%s   %s%s", TextTools.toString(bookInfo.getVersionStr()), TextTools.toString(bookInfo.getGradeStr()), TextTools.toString(bookInfo.getFasciculeStr())));
                }
            }
        }
    }

    /**
     * 切换教材，会进行数据刷新
     */
    public void onSwitchTextbook(BookInfoItem bookInfo) {
        // A null book or a book without an id is ignored, which also covers the delayed call from
        // addFragment when nothing is cached.
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getId())) {
            return;
        }

        // 中学
        if (GloableParams.isJuniorHighSchool(bookInfo.getGrade())) {
            // 加载数据
            if (mCZFragment != null) {
                // A junior-school book goes to the cz segment and page 2; every other book goes to
                // the xx segment and page 0.
                mCZFragment.onSwitchTextbook(bookInfo);
            }
            if (mViewPager != null && mViewPager.getCurrentItem() != 2) {
                mViewPager.setCurrentItem(2);
            }

        } else {
            // 加载数据
            if (mXXFragment != null) {
                mXXFragment.onSwitchTextbook(bookInfo);
            }

            if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0);
            }
        }

        // Needed when the page did not change: setCurrentItem then fires no onPageSelected, so the
        // label would otherwise keep its old text.
        if (mViewPager != null) {
            onRefreshTextbookView(mViewPager.getCurrentItem());
        }
    }


    /**
     * Public so the end of a load can stop the spinner from outside this class; it touches nothing
     * else.
     */
    public void onLoadComplete() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * 加载点读书本对应关系
     */
    private void loadClickReadBookIds() {
        // The relation map is replaced only on a non-null success; an error with a non-empty
        // message is shown as a toast.
        mPresenter.loadRJClickReadBookIdList(new BaseHttpViewListener<Map<String, String>>() {

            @Override
            public void setSuccess(Map<String, String> data, List<Map<String, String>> informationItems, int queryFlag, Object... objArr) {
                if (data != null) {
                    mBookRelationMap = data;
                }
            }

            @Override
            public void setError(HttpErrorItem baseHttpErrorItem, Object... objArr) {
                if (baseHttpErrorItem != null && !TextUtils.isEmpty(baseHttpErrorItem.getMsg())) {
                    showToast(baseHttpErrorItem.getMsg());
                }
            }
        });
    }


    /**
     * 更新tab状态
     */
    private void updateTabStatus() {
        if (mSegmentXXTV != null) {
            if (mSegmentTabTextSizePX > 0) {
                // The selected tab is drawn at 1.1 times the captured size and in bold. For
                // example, a base of 40 px gives 44 px for the selected tab and 40 px for the
                // other two.
                mSegmentXXTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSegmentTabTextSizePX * (mViewPager.getCurrentItem() == 0 ? 1.1f : 1));
            }
            mSegmentXXTV.setSelected(mViewPager.getCurrentItem() == 0);
            mSegmentXXTV.setTypeface(Typeface.defaultFromStyle(mViewPager.getCurrentItem() == 0 ? Typeface.BOLD : Typeface.NORMAL));
        }
        if (mSegmentXCTV != null) {
            if (mSegmentTabTextSizePX > 0) {
                mSegmentXCTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSegmentTabTextSizePX * (mViewPager.getCurrentItem() == 1 ? 1.1f : 1));
            }
            mSegmentXCTV.setSelected(mViewPager.getCurrentItem() == 1);
            mSegmentXCTV.setTypeface(Typeface.defaultFromStyle(mViewPager.getCurrentItem() == 1 ? Typeface.BOLD : Typeface.NORMAL));
        }
        if (mSegmentCZTV != null) {
            if (mSegmentTabTextSizePX > 0) {
                mSegmentCZTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSegmentTabTextSizePX * (mViewPager.getCurrentItem() == 2 ? 1.1f : 1));
            }
            mSegmentCZTV.setSelected(mViewPager.getCurrentItem() == 2);
            mSegmentCZTV.setTypeface(Typeface.defaultFromStyle(mViewPager.getCurrentItem() == 2 ? Typeface.BOLD : Typeface.NORMAL));
        }
    }


    /**
     * 消息状态
     */
    private MessagePresenter mMessagePresenter;

    /**
     * The presenter is created on first use and reused afterwards.
     */
    private void loadMessageStatus() {
        if (mMessagePresenter == null) {
            mMessagePresenter = new MessagePresenter(this);
        }

        mMessagePresenter.queryNewsStatus(new BaseHttpViewListener<Boolean>() {

            @Override
            public void setSuccess(Boolean data, List<Boolean> informationItems, int queryFlag, Object... objArr) {
                // The red dot shows only for a non-null true result. Errors are ignored, leaving
                // the dot as it was.
                ViewUtils.setVisibility(mMessageRedDotView, data != null && data ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setError(HttpErrorItem baseHttpErrorItem, Object... objArr) {

            }

        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshBookVersionEvent event) {
        // Reacts only to events whose subject is "english". Runs on the main thread because it
        // touches views.
        if (event != null && "english".equals(event.getSubject())) {
            BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
            // A cached book without a fascicule is fetched again first, so that onSwitchTextbook
            // works with full details; on error it falls back to the cached book.
            if (bookInfoItem != null && !TextUtils.isEmpty(bookInfoItem.getId()) && TextUtils.isEmpty(bookInfoItem.getFascicule())) {
                EnglishFragment.this.mPresenter
                        .loadBookInfo(bookInfoItem.getId(), new BaseHttpViewListener<BookInfoItem>() {

                            @Override
                            public void setSuccess(@Nullable BookInfoItem bookInfoItem, @Nullable List<BookInfoItem> list, int i, Object... objects) {
                                if (bookInfoItem != null) {
                                    GloableParams.setBookInfoItem(bookInfoItem);
                                }
                                // A null result is not cached, and onSwitchTextbook ignores null.
                                onSwitchTextbook(bookInfoItem);
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                onSwitchTextbook(GloableParams.getBookInfoItem());
                            }
                        });
            } else {
                onSwitchTextbook(GloableParams.getBookInfoItem());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ModulesEvent event) {
        // Stores the latest maps before pushing them, so the getters below return the same state
        // that existing segments received.
        mModuleMap = event.getMap();
        mNumMap = event.getNumsMap();
        if (mXXFragment != null) {
            mXXFragment.updateModuleIconStatusUI(mModuleMap, mNumMap);
        }
        if (mXCFragment != null) {
            mXCFragment.updateModuleIconStatusUI(mModuleMap, mNumMap);
        }
        if (mCZFragment != null) {
            mCZFragment.updateModuleIconStatusUI(mModuleMap, mNumMap);
        }
    }


    /**
     * 回到第一个Tab
     */
    public void setFirstPosition() {
        // Does nothing before views exist.
        if (mViewPager == null) {
            return;
        }
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        // Each top-bar action reports a click event with its label before starting its screen.
        // Requests from this fragment use codes that onActivityResult compares against.
        if (id == R.id.avatar_iv) {
            Umeng.reportUmengOnClick(getActivity(),
                    Umeng.UmengEventModule.profile,
                    "item",
                    "item",
                    "用户信息");

            startActivityForResult(UserInfoActivity.newIntent(mActivity, 0), 20);

        } else if (id == R.id.qr_iv) {
            // 二维码
            // 未联网时提示
            if (!Utils.isNetworkAvailable(mActivity)) {
                // The network check comes first, so the camera permission is not checked while
                // offline.
                showToast("请连接网络！");
                return;
            }

            // 检查权限
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                // 扫描二维码
                ScanQRCodeTool.startScan((BaseActivity) mActivity, 36864);
                // Scanning starts with request code 36864, the same code onActivityResult requires
                // along with RESULT_OK and non-null data.
                return;

            } else if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_DENIED) {
                // 未授予相机权限，提示说明
                showTipsDialog("为了识别二维码/条形码，需要访问您的相机权限。我们仅在使用扫码功能时调用相机，不会存储或上传任何图像数据。", true);
            } else {
                // 请求权限
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 101);
            }

        } else if (id == R.id.translation_iv) {
            Umeng.reportUmengOnClick(mActivity,
                    Umeng.UmengEventModule.main,
                    "BANNER",
                    "BANNER",
                    "译文");

            // 译文
            startActivity(LookUpWordActivity.newIntent(mActivity));

        } else if (id == R.id.sign_iv) {
            Umeng.reportUmengOnClick(mActivity,
                    Umeng.UmengEventModule.main,
                    "BANNER",
                    "BANNER",
                    "签到跳转");

            // 签到
            startActivity(SignStudentActivity.newIntent(mActivity));

        } else if (id == R.id.message_layout) {
            Umeng.reportUmengOnClick(mActivity,
                    Umeng.UmengEventModule.main,
                    "BANNER",
                    "BANNER",
                    "消息中心");

            // 消息中心
            Intent intent = MessageListActivity.newIntent(getActivity());
            startActivity(intent);

        } else if (id == R.id.switch_textbook_layout) {
            // Opens the book picker only while the label is visible. The page index sends
            // "primary" for page 0 and "middle" for any other page.
            if (mSwitchTextbookTV.getVisibility() == View.VISIBLE) {
                // 切换教材
                startActivityForResult(SwitchBookActivity.newIntent(mActivity, "english", mViewPager.getCurrentItem() != 0 ? "middle" : "primary"), 1002);
            }

        } else if (id == R.id.segment_xx_tv) {
            // These three branches are also reached through onSwitchTab's performClick; the page
            // change then restyles the tabs through onPageSelected.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
            }

        } else if (id == R.id.segment_xc_tv) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(1);
            }

        } else if (id == R.id.segment_cz_tv) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(2);
            }

        }
    }


    /**
     * 切换到指定Tab
     */
    public void onSwitchTab(int index) {
        // Routes through performClick so a programmatic switch takes the same path as a tap; any
        // index other than 0, 1 or 2 is ignored.
        if (index == 0) {
            if (mSegmentXXTV != null) {
                mSegmentXXTV.performClick();
            }
        } else if (index == 1) {
            if (mSegmentXCTV != null) {
                mSegmentXCTV.performClick();
            }
        } else if (index == 2) {
            if (mSegmentCZTV != null) {
                mSegmentCZTV.performClick();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Answers requests made with code 101: the scan starts only when the first result is
        // granted, and otherwise a toast explains that the feature needs the permission.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 获得相机权限
                ScanQRCodeTool.startScan((BaseActivity) getActivity(), 36864);

            } else {
                showToast("该功能需要开启拍照权限才能使用");
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A scan result is handed back to ScanQRCodeTool only for code 36864 with RESULT_OK and
        // data. Separately, a result code of 20 calls onRefreshUserView.
        if (resultCode == Activity.RESULT_OK && requestCode == 36864 && data != null) {
            ScanQRCodeTool.onActivityResultForStuMain((BaseActivity) mActivity, data);

        } else if (resultCode == 20) {
            // 更新用户信息
            onRefreshUserView();
        }
    }


    private void onRefreshUserView() {

    }

    /**
     * 显示指引页面
     */
    public void showMaskGuid() {
        // Requires both a MainActivity host and a finished ad load, so the guide does not start
        // while ad requests are still pending.
        if (mActivity instanceof MainActivity && isLoadAdComplete) {
            ((MainActivity) mActivity).showMaskGuide();
        }
    }

    /**
     * 展示蒙层指引
     */
    public boolean showMaskGuide(OnLighterListener lighterListener) {
        // Returns false only when views are missing. Otherwise it returns true at once, while the
        // overlay is built 500 ms later on the pager's queue.
        if (mViewPager == null) {
            return false;
        }

        // Forces page 0 so the xx segment's sync study view is the one on screen when it is
        // highlighted.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }

        mViewPager.postDelayed(() -> {

            try {
                Lighter lighter = Lighter.with(mActivity)
                        .setBackgroundColor(0xB3000000);

                // The highlights are added in order: segment tab bar, textbook switcher if
                // present, then the sync study view if the xx page exposes one.
                lighter.addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(mSegmentTabLayout)
                        .setTipLayoutId(R.layout.guide_english_segment)
                        .setLighterShape(new RectShape(30f, 30f, 10f))
                        .setTipViewRelativeDirection(Gravity.LEFT)
                        .setTipViewRelativeOffset(new MarginOffset(20, 0, 50, 0))
                        .build());

                if (mSwitchTextbookLayout != null) {

                    lighter.addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(mSwitchTextbookLayout)
                            .setTipLayoutId(R.layout.guide_english_textbook)
                            .setLighterShape(new RectShape(30f, 30f, 10f))
                            .setTipViewRelativeDirection(Gravity.LEFT)
                            .setTipViewRelativeOffset(new MarginOffset(0, 0, 10, 0))
                            .build());
                }

                View syncStudyView = mXXFragment != null ? mXXFragment.getSyncStudyView() : null;
                // 同步学习图片区域引导
                if (syncStudyView != null) {
                    lighter.addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(syncStudyView)
                            .setTipLayoutId(R.layout.guide_english_sync_study)
                            .setLighterShape(new RectShape(30f, 30f, 10f))
                            .setTipViewRelativeDirection(Gravity.LEFT)
                            .setTipViewRelativeOffset(new MarginOffset(0, 0, 10, 0))
                            .build());
                }

                // 小广告悬浮不显示
                setFloatAdVisibility(false);

                lighter.setOnLighterListener(new OnLighterListener() {
                    @Override
                    public void onShow(int id) {
                        if (lighterListener != null) {
                            lighterListener.onShow(id);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        setFloatAdVisibility(true);
                        if (lighterListener != null) {
                            lighterListener.onDismiss();
                        }
                    }
                }).show();
            } catch (Throwable e) {
                // On failure, the caller's onDismiss is still called, so a caller waiting for the
                // guide to finish is not left waiting.
                LogUtils.e(e);
                setFloatAdVisibility(true);
                if (lighterListener != null) {
                    lighterListener.onDismiss();
                }
            }

        }, 500);

        return true;
    }


    /**
     * 设置小广告显示/隐藏
     */
    public void setFloatAdVisibility(boolean isShow) {
        // Shows the container only when both the caller asks for it and an ad is available;
        // passing true cannot reveal a container that has no ad.
        ViewUtils.setVisibility(mFlAdContainer, isShow && isShowFloatAd ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onAttach(Context context) {
        try {
            // Throws ClassCastException if the host does not implement the interface; catching it
            // leaves the field null.
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        super.onAttach(context);
    }


    @Override
    protected void onFirstUserVisible() {
        // The first and every later visibility both ask the host for dark status-bar styling.
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    @Override
    protected void onUserVisible() {
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        try {
            // Pairs with the register call in onCreate; after this, no events reach the handlers.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }


    private void loadEBaoInfo() {

    }


    /**
     * Getters expose state held here, so other classes can read the latest maps and ad lists; each
     * returns null until its load has filled it.
     */
    public Map<String, String> getBookRelationMap() {
        return mBookRelationMap;
    }

    public List<AdListBean> getCZBannerAdInfoList() {
        return mCZBannerAdInfoList;
    }

    public Map<String, Integer> getNumMap() {
        return mNumMap;
    }

    public List<AdListBean> getRecommendAdInfoList() {
        return mRecommendAdInfoList;
    }

    public List<AdListBean> getSyylAdInfoList() {
        return mSyylAdInfoList;
    }

    public List<AdListBean> getTopAdInfoList() {
        return mTopAdInfoList;
    }

    public List<AdListBean> getXSCBannerAdInfoList() {
        return mXSCBannerAdInfoList;
    }

    public List<AdListBean> getXXBannerAdInfoList() {
        return mXXBannerAdInfoList;
    }

    /**
     * Returns null until addFragment has created the pages.
     */
    public EnglishSegmentFragment getXXFragment() {
        return mXXFragment;
    }
}
