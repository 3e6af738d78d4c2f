/*
 * Builds the math tab of the home screen: a rotating ad banner, the current textbook's name, a
 * two-column grid of study modules and three optional shortcut images. When the views are set up,
 * initData creates the presenter, settles on a math textbook (fetching the list for the user's
 * grade when none is stored globally), and then requests the banner ads. onSwitchTextbook records
 * the book, shows its name and asks the server for that book's module layout, which onRefreshView
 * turns into shortcut visibility and a new grid adapter. Grid and shortcut clicks build parameter
 * maps from mMathBookInfo and open web or native screens. A textbook-change event on EventBus
 * reruns onSwitchTextbook, with the global math book item as the shared record of the chosen book.
 */
package com.evrovo.yyb.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MentalArithmeticMainActivity;
import com.evrovo.yyb.main.math.MathKnowledgeActivity;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.math.aistudy.MathAiStudyHomeActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页/拓展
 */

public class ExpandMathFragment extends BaseFragment<MainPresenter> {

    // 广告位
    private String mBannerAdPositionId;
    // 广告列表
    private List<AdListBean> mBannerAdInfoList;

    /**
     * The banner stays empty until showBannerAd receives a non-empty ad list; until then
     * mDefBannerIV is the visible placeholder.
     */
    private Banner mBanner;
    private ImageView mDefBannerIV;
    private TextView mTextbookNameTV;
    private RecyclerView mModuleRV;
    private ImageView mKsdcgIV;
    private ImageView m24dssIV;
    private ImageView mAiXueIV;

    // 数学-课本信息
    private BookInfoItem mMathBookInfo;
    // 模块栏目权限
    private BookModelPermissionItem mMenuKSDCGModuleInfo;
    /**
     * These three permission fields are cleared and refilled on every module-layout response; a
     * non-null value is the only thing that makes the matching shortcut image visible.
     */
    private BookModelPermissionItem mMenu24DSSModuleInfo;
    private BookModelPermissionItem mMenuAiXModuleInfo;

    /**
     * Replaced with a new instance on each successful refresh, and the item click listener reads
     * its items back from this field.
     */
    private MathModuleAdapter mModuleAdapter;

    /**
     * Takes no arguments; the textbook and ads are all loaded later from global state and the
     * server.
     */
    public static ExpandMathFragment newFragment() {
        return new ExpandMathFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registered in onCreate and unregistered in detoryViewAndThing; any exception, such
            // as EventBus rejecting a second registration of the same object, is logged rather
            // than thrown.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_expand_math;
    }

    /**
     * Nothing is loaded on first visibility; all loading starts from initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
        try {
            // Stops textbook-change events once the view is torn down; failures are only logged.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        // Clicks on the textbook switcher and the three shortcut images are all routed to this
        // fragment's onClick.
        rootView.findViewById(R.id.switch_textbook_layout).setOnClickListener(this);
        mTextbookNameTV = (TextView) rootView.findViewById(R.id.textbook_name_tv);

        mDefBannerIV = (ImageView) rootView.findViewById(R.id.def_banner_iv);
        mBanner = (Banner) rootView.findViewById(R.id.banner);
        // The banner plays on its own, moving every 3000 ms, and keeps up to three pages off
        // screen besides the one shown.
        mBanner.setAutoPlay(true);
        mBanner.setOffscreenPageLimit(3);
        mBanner.setDelayTime(3000);
        mBanner.setBannerAnimation(Transformer.Scale);
        mBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
        // Looks up the ad for the clicked page; the size check keeps a position past the end of
        // the current list, or a null list, from throwing.
        mBanner.setOnBannerClickListener((view, position) -> {
            AdListBean bannerInfo = null;
            if (!TextTools.isEmpty(mBannerAdInfoList) && mBannerAdInfoList.size() > position) {
                bannerInfo = mBannerAdInfoList.get(position);
            }
            if (bannerInfo == null) {
                return;
            }
            // An ad with neither id nor image URL has nothing to report or open, so the click is
            // dropped.
            if (TextUtils.isEmpty(bannerInfo.getId()) && TextUtils.isEmpty(bannerInfo.getImageUrl())) {
                return;
            }
            // Any failure while reporting or opening the ad is logged and the click simply has no
            // effect.
            try {
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", bannerInfo.getName());
                StatsMgr.addClickEvent("chinese", "10048", "banner", bannerInfo.getId(), "banner图", "10048", "banner图点击次数");
                // The slot is reported as position + 1, so the first page counts as slot 1; the ad
                // id fills three of the fields.
                StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(
                        bannerInfo.getId(),
                        position + 1,
                        mBannerAdPositionId,
                        bannerInfo.getId(),
                        bannerInfo.getId(),
                        bannerInfo.getName()));
                BannerPageUtils.openBannerAd(getActivity(), bannerInfo);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        });

        mModuleRV = (RecyclerView) rootView.findViewById(R.id.module_rv);
        // The grid does not take part in nested scrolling, and the two-span layout places modules
        // in rows of two.
        mModuleRV.setNestedScrollingEnabled(false);
        mModuleRV.setLayoutManager(new GridLayoutManager(getContext(), 2));

        mKsdcgIV = (ImageView) rootView.findViewById(R.id.ksdcg_iv);
        mKsdcgIV.setOnClickListener(this);
        m24dssIV = (ImageView) rootView.findViewById(R.id.dss_iv);
        m24dssIV.setOnClickListener(this);
        mAiXueIV = (ImageView) rootView.findViewById(R.id.ai_iv);
        mAiXueIV.setOnClickListener(this);

        // Runs last because onSwitchTextbook writes to mTextbookNameTV and onRefreshView to the
        // shortcut images, so every view must already be bound.
        initData();
    }

    /**
     * Sets up the presenter, the ad slot id, the textbook and the banner ads; the book request and
     * the ad request run independently, so either may finish first.
     */
    private void initData() {

        // onSwitchTextbook returns at once while the presenter is null, so a textbook event
        // arriving before this line does nothing.
        mPresenter = new MainPresenter(this);

        // 广告位
        mBannerAdPositionId = GloableParams.getBaseConstants().getAdPositionId("math_home_banner");

        // 数学-课本信息
        BookInfoItem mJcxlyBookInfo = GloableParams.getMathBookInfoItem();
        // Fetches only when no math book is stored or its id is empty; the grade comes from the
        // current user and falls back to "threeGrade" when there is no user or no grade.
        if (mJcxlyBookInfo == null || TextUtils.isEmpty(mJcxlyBookInfo.getId())) {
            User mCurrUser = GloableParams.getCurrUser();
            String mJcxlyGradeId = "threeGrade";
            if (mCurrUser != null && !TextUtils.isEmpty(mCurrUser.getGradeId())) {
                mJcxlyGradeId = mCurrUser.getGradeId();
            }
            mPresenter.loadBookInfoList("math", "", mJcxlyGradeId, new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem mItem, @Nullable List<BookInfoItem> mItemList, int mResult, Object... mValues) {
                    // With an empty list the global book is left unchanged, and the
                    // onSwitchTextbook call below then falls back to the built-in default book.
                    if (!TextTools.isEmpty(mItemList)) {
                        String city = "";
                        if (mCurrUser != null)
                            city = TextTools.toString(mCurrUser.getCity());

                        // 根据地区选择课本，如果城市名称里包含了“邵阳”，则默认选中sjb版本的课本，否则选中人教版
                        String selectedVersionKey = "rjb";
                        if (!TextUtils.isEmpty(city) && city.contains("邵阳")) {
                            selectedVersionKey = "sjb";
                        }

                        // Books are keyed by version with null or versionless entries skipped; if
                        // two books share a version, the later one wins.
                        Map<String, BookInfoItem> mBookInfoMap = new HashMap<>();
                        for (BookInfoItem mBookInfoItem : mItemList) {
                            if (mBookInfoItem == null || TextUtils.isEmpty(mBookInfoItem.getVersion()))
                                continue;
                            mBookInfoMap.put(mBookInfoItem.getVersion(), mBookInfoItem);
                        }

                        // 默认选中的课本信息
                        BookInfoItem selectedBookInfo = mBookInfoMap.get(selectedVersionKey);

                        // 人教版，如果有人教版（新），则默认选中人教版（新）
                        if ("rjb".equals(selectedVersionKey) && mBookInfoMap.containsKey("rjbnew")) {
                            // "rjbnew" replaces "rjb" only when it has a non-empty id; for
                            // example, versions rjb and rjbnew with no matching city select
                            // rjbnew, while a matching city selects sjb and ignores rjbnew.
                            BookInfoItem mTemp = mBookInfoMap.get("rjbnew");
                            if (mTemp != null && !TextUtils.isEmpty(mTemp.getId())) {
                                selectedBookInfo = mTemp;
                            }
                        }

                        // If the chosen version is not in the list, the global book stays as it
                        // was, and onSwitchTextbook then uses its default.
                        if (selectedBookInfo != null) {
                            GloableParams.setMathBookInfoItem(selectedBookInfo);
                        }

                    }
                    // Both the success and error paths end in onSwitchTextbook, so the screen gets
                    // a textbook even when the request fails.
                    onSwitchTextbook(GloableParams.getMathBookInfoItem());
                }

                @Override
                public void setError(HttpErrorItem mError, Object... mValues) {
                    onSwitchTextbook(GloableParams.getMathBookInfoItem());
                }
            });
        } else {
            // A stored book with an id is used directly, without any request.
            onSwitchTextbook(GloableParams.getMathBookInfoItem());
        }

        // 加载广告
        AdManager.getInstance().queryAdInfoList(mActivity, new String[]{mBannerAdPositionId}, new BaseHttpViewListener<AdListBean>() {
            // Only a successful response reaches the banner; on error the placeholder image stays
            // visible.
            @Override
            public void setSuccess(@Nullable AdListBean mItem, @Nullable List<AdListBean> mItemList, int mResult, Object... mValues) {
                showBannerAd(mItemList);
            }

            @Override
            public void setError(HttpErrorItem mError, Object... mValues) {
            }
        });

    }

    /**
     * 切换课本信息
     */
    public void onSwitchTextbook(BookInfoItem mResultItem) {
        // Guards against calls before initData has created the presenter, such as an early
        // textbook event.
        if (mPresenter == null)
            return;

        // A null argument keeps the book already shown rather than clearing it.
        if (mResultItem != null) {
            mMathBookInfo = mResultItem;
        }

        // With no usable book, a built-in default is used: the 人教版 third-grade first volume for
        // primary school, with a fixed id and cover path.
        if (mMathBookInfo == null || TextUtils.isEmpty(mMathBookInfo.getId())) {
            mMathBookInfo = new BookInfoItem();
            mMathBookInfo.setId("40233f7b75e648f1a63140c93590d35b");
            mMathBookInfo.setName("人教版三年级上册");
            mMathBookInfo.setImage("/eyyb/system/book/20220902/f6eec21d32c840789fcd633ce6a5af9b/1662081856379_620.jpg");
            mMathBookInfo.setVersion("rjb");
            mMathBookInfo.setVersionStr("人教版");
            mMathBookInfo.setGrade("threeGrade");
            mMathBookInfo.setGradeStr("三年级");
            mMathBookInfo.setFascicule("up");
            mMathBookInfo.setFasciculeStr("上册");
            mMathBookInfo.setSegment("primary");
            mMathBookInfo.setSegmentStr("小学");
        }
        // The default is stored globally only when the global item is null; a stored item with an
        // empty id is not replaced.
        if (GloableParams.getMathBookInfoItem() == null) {
            GloableParams.setMathBookInfoItem(mMathBookInfo);
        }

        // The label joins version, grade and volume, e.g. "人教版", "三年级" and "上册" give "人教版 三年级上册".
        TextViewUtils.setText(mTextbookNameTV, mMathBookInfo != null ?
                String.format("%s %s%s", TextTools.toString(mMathBookInfo.getVersionStr()), TextTools.toString(mMathBookInfo.getGradeStr()), TextTools.toString(mMathBookInfo.getFasciculeStr())) :
                "请选择教材");

        // The module layout depends on the book id, so each textbook change reloads both the grid
        // and the shortcuts.
        mPresenter.loadSubjectHomeModuleInfo("math", mMathBookInfo.getId(), new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable BookInfoItem mItem, @Nullable List<BookInfoItem> mItemList, int mResult, Object... mValues) {
                onRefreshView(mItem, null);
            }

            @Override
            public void setError(HttpErrorItem mError, Object... mValues) {
                onRefreshView(null, mError);
            }
        });
    }

    /**
     * Shows the server's message, or a fixed not-found text when there is no error item; on
     * failure the previous grid and shortcut states stay as they were.
     */
    private void onRefreshView(BookInfoItem mResultItem, HttpErrorItem mError) {
        if (mResultItem == null) {
            if (mError != null) {
                showToast(mError.getMsg());
            } else {
                showToast("未查询到教材信息");
            }
            return;
        }

        // Cleared first so that a book without one of these modules hides that shortcut instead of
        // keeping the previous book's entry.
        mMenuKSDCGModuleInfo = null;
        mMenu24DSSModuleInfo = null;
        mMenuAiXModuleInfo = null;

        List<BookModelPermissionItem> mModuleInfoList = mResultItem.getIndexBookModuleInfoList();
        if (!TextTools.isEmpty(mModuleInfoList)) {
            // Null or id-less entries are skipped; if one id appears twice, the last entry is
            // kept.
            for (BookModelPermissionItem mItem : mModuleInfoList) {
                if (mItem == null || TextUtils.isEmpty(mItem.getModuleId()))
                    continue;
                if ("115".equals(mItem.getModuleId())) {
                    mMenuKSDCGModuleInfo = mItem;
                } else if ("116".equals(mItem.getModuleId())) {
                    // 24点速算
                    mMenu24DSSModuleInfo = mItem;
                } else if ("95".equals(mItem.getModuleId())) {
                    // AI学
                    mMenuAiXModuleInfo = mItem;
                }
            }
        }

        // 控制显示
        ViewUtils.setVisibility(mKsdcgIV, mMenuKSDCGModuleInfo != null ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(m24dssIV, mMenu24DSSModuleInfo != null ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mAiXueIV, mMenuAiXModuleInfo != null ? View.VISIBLE : View.GONE);

        // The grid comes from a different list than the shortcuts, and it gets a new adapter
        // rather than an update to the old one.
        List<BookModelPermissionItem> mModuleList = mResultItem.getBookModuleInfoList();
        mModuleAdapter = new MathModuleAdapter(getContext(), mModuleList);
        mModuleAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int mPosition) {
                // The module is read back from the adapter by position; a null item ends the
                // click.
                BookModelPermissionItem mItem = mModuleAdapter.getItem(mPosition);
                if (mItem == null)
                    return;

                // Dispatches on module id; an id not listed below does nothing when tapped.
                if ("80".equals(mItem.getModuleId())) {
                    // 知识点
                    startActivity(MathKnowledgeActivity.newIntent(mActivity));
                } else if ("82".equals(mItem.getModuleId())) {
                    if (mMathBookInfo == null)
                        return;

                    try {
                        // The volume comes from the book name: a name containing "上册" gives "up",
                        // "下册" gives "down", and anything else "all", so "人教版三年级上册" yields "up".
                        SerializableMap mParamsMap = new SerializableMap();
                        Map<String, String> tempParamsMap = new HashMap<>(6);
                        tempParamsMap.put("bookId", mMathBookInfo.getId());
                        tempParamsMap.put("userId", GloableParams.getCurrUserId());
                        String fascicule = "all";
                        if (TextTools.toString(mMathBookInfo.getName()).contains("上册")) {
                            fascicule = "up";
                        } else if (TextTools.toString(mMathBookInfo.getName()).contains("下册")) {
                            fascicule = "down";
                        }
                        tempParamsMap.put("fascicule", fascicule);
                        tempParamsMap.put("grade", mMathBookInfo.getGrade());
                        tempParamsMap.put("segment", mMathBookInfo.getSegment());
                        tempParamsMap.put("version", mMathBookInfo.getVersion());
                        mParamsMap.setMap(tempParamsMap);
                        // Opens the web screen with this parameter map; failures building the map
                        // or starting the screen are only logged.
                        startActivity(WebActivity.newIntent(mActivity, "", "64", false, true, true, true, mParamsMap, "", ""));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                } else if ("901".equals(mItem.getModuleId())) {
                    // 口算
                    startActivityForResult(MentalArithmeticMainActivity.newIntent(mActivity), 1006);
                } else if ("130".equals(mItem.getModuleId())) {
                    // 课时巩固练
                    if (mMathBookInfo == null)
                        return;

                    try {
                        //--------------------------------------------------------------------------
                        // 友盟事件上报
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.mathModule,
                                "mathCourseSolid", "mathCourseSolid", "mathCourseSolid");

                        //--------------------------------------------------------------------------
                        // 上报点击
                        addInfoClick(mItem.getModuleId());

                        //--------------------------------------------------------------------------
                        // 跳转
                        SerializableMap tempMap = new SerializableMap();
                        Map<String, String> tempParamsMap = new HashMap<>(7);
                        // The module's own book id takes precedence, and the current textbook's id
                        // is used only when the module's is empty.
                        tempParamsMap.put("bookId", !TextUtils.isEmpty(mItem.getBookId()) ? mItem.getBookId() : mMathBookInfo.getId());
                        String fascicule = "all";
                        if (TextTools.toString(mMathBookInfo.getName()).contains("上册")) {
                            fascicule = "up";
                        } else if (TextTools.toString(mMathBookInfo.getName()).contains("下册")) {
                            fascicule = "down";
                        }
                        tempParamsMap.put("fascicule", fascicule);
                        tempParamsMap.put("grade", mMathBookInfo.getGrade());
                        tempParamsMap.put("version", mMathBookInfo.getVersion());
                        // The subject falls back to "math" when the book has none, for example on
                        // the built-in default book.
                        tempParamsMap.put("subject", !TextUtils.isEmpty(mMathBookInfo.getSubject()) ? mMathBookInfo.getSubject() : "math");
                        tempParamsMap.put("moduleConfigId", "130");
                        // The free count is sent as text, e.g. 3 becomes "3".
                        tempParamsMap.put("freeNum", String.valueOf(mItem.getFreeCount()));
                        tempMap.setMap(tempParamsMap);
                        startActivity(WebActivity.newIntent(mActivity, "", "29", false, true, true, false, false, tempMap, "", ""));
                        // The button statistic is recorded only after startActivity returns
                        // without throwing.
                        StatsMgr.addUserActionEventForBtn("math", "10014", "数学首页入口", "100023", "课时巩固练图标", "100033", "课时巩固练图标");
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                } else if ("69".equals(mItem.getModuleId())) {
                    if (mMathBookInfo == null)
                        return;

                    try {
                        //--------------------------------------------------------------------------
                        // 友盟事件上报
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.mathModule,
                                "jcxtjx", "jcxtjx", "jcxtjx");

                        //--------------------------------------------------------------------------
                        // 跳转
                        SerializableMap tempMap = new SerializableMap();
                        Map<String, String> tempParamsMap = new HashMap<>(6);
                        // This map sends a bookType of "0" and no bookId, so the web page gets the
                        // book only through volume, grade, segment and version.
                        tempParamsMap.put("bookType", "0");
                        String fascicule = "all";
                        if (TextTools.toString(mMathBookInfo.getName()).contains("上册")) {
                            fascicule = "up";
                        } else if (TextTools.toString(mMathBookInfo.getName()).contains("下册")) {
                            fascicule = "down";
                        }
                        tempParamsMap.put("fascicule", fascicule);
                        tempParamsMap.put("grade", mMathBookInfo.getGrade());
                        tempParamsMap.put("subject", !TextUtils.isEmpty(mMathBookInfo.getSubject()) ? mMathBookInfo.getSubject() : "math");
                        tempParamsMap.put("segment", mMathBookInfo.getSegment());
                        tempParamsMap.put("version", mMathBookInfo.getVersion());
                        tempMap.setMap(tempParamsMap);
                        startActivity(WebActivity.newIntent(mActivity, "", "22", false, true, true, false, false, tempMap, "", ""));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                } else if ("109".equals(mItem.getModuleId())) {
                    try {
                        //--------------------------------------------------------------------------
                        // 友盟事件上报
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.mathModule,
                                "jcxl", "jcxl", "jcxl");

                        //--------------------------------------------------------------------------
                        // 跳转
                        SerializableMap tempMap = new SerializableMap();
                        Map<String, String> tempParamsMap = new HashMap<>(6);
                        tempParamsMap.put("bookId", !TextUtils.isEmpty(mItem.getBookId()) ? mItem.getBookId() : mMathBookInfo.getId());
                        String fascicule = "all";
                        if (TextTools.toString(mMathBookInfo.getName()).contains("上册")) {
                            fascicule = "up";
                        } else if (TextTools.toString(mMathBookInfo.getName()).contains("下册")) {
                            fascicule = "down";
                        }
                        tempParamsMap.put("fascicule", fascicule);
                        tempParamsMap.put("grade", mMathBookInfo.getGrade());
                        tempParamsMap.put("version", mMathBookInfo.getVersion());
                        tempParamsMap.put("subject", !TextUtils.isEmpty(mMathBookInfo.getSubject()) ? mMathBookInfo.getSubject() : "math");
                        tempParamsMap.put("freeCount", String.valueOf(mItem.getFreeCount()));
                        // The quick match id is passed as relevanceId and also picks the page:
                        // "indexm.html" when it is non-empty, otherwise an empty page name.
                        tempParamsMap.put("relevanceId", mItem.getQuickMatchId());
                        tempMap.setMap(tempParamsMap);
                        startActivity(WebActivity.newIntent(mActivity, "", "23", false, true, true, false, false, tempMap, "", (!TextUtils.isEmpty(mItem.getQuickMatchId()) ? "indexm.html" : "")));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                } else if ("114".equals(mItem.getModuleId())) {
                    // 单元测试卷
                    try {
                        //--------------------------------------------------------------------------
                        // 友盟事件上报
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.mathModule,
                                "mathUnitExam", "mathUnitExam", "mathUnitExam");

                        //--------------------------------------------------------------------------
                        // 上报点击
                        addInfoClick(mItem.getModuleId());

                        //--------------------------------------------------------------------------
                        // 跳转
                        SerializableMap tempMap = new SerializableMap();
                        Map<String, String> tempParamsMap = new HashMap<>(7);
                        tempParamsMap.put("bookId", !TextUtils.isEmpty(mItem.getBookId()) ? mItem.getBookId() : mMathBookInfo.getId());
                        String fascicule = "all";
                        if (TextTools.toString(mMathBookInfo.getName()).contains("上册")) {
                            fascicule = "up";
                        } else if (TextTools.toString(mMathBookInfo.getName()).contains("下册")) {
                            fascicule = "down";
                        }
                        tempParamsMap.put("fascicule", fascicule);
                        tempParamsMap.put("grade", mMathBookInfo.getGrade());
                        tempParamsMap.put("version", mMathBookInfo.getVersion());
                        tempParamsMap.put("subject", !TextUtils.isEmpty(mMathBookInfo.getSubject()) ? mMathBookInfo.getSubject() : "math");
                        // Unlike the 130 entry, this one names "unitPaper.html" as the page while
                        // sharing the same key set.
                        tempParamsMap.put("moduleConfigId", "114");
                        tempParamsMap.put("freeNum", String.valueOf(mItem.getFreeCount()));
                        tempMap.setMap(tempParamsMap);
                        startActivity(WebActivity.newIntent(mActivity, "", "29", false, true, true, false, false, tempMap, "", "unitPaper.html"));
                        StatsMgr.addUserActionEventForBtn("math", "10014", "数学首页入口", "100029", "单元测试卷", "100061", "单元测试卷图标");
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            }
        });
        mModuleRV.setAdapter(mModuleAdapter);
    }


    private void showBannerAd(List<AdListBean> mItemList) {
        // The list is stored before the checks, so the click handler always reads the latest
        // response, even an empty one.
        mBannerAdInfoList = mItemList;
        if (mBanner == null || TextTools.isEmpty(mBannerAdInfoList))
            return;

        // The placeholder is hidden only once real ads exist, so an empty or failed response keeps
        // it on screen.
        ViewUtils.setVisibility(mDefBannerIV, View.GONE);
        // Each page is inflated from banner_item; an ad without an image URL shows the local
        // default banner drawable instead of a loaded image.
        mBanner.setPages(mBannerAdInfoList, (BannerViewHolder<AdListBean>) (context, position, data) -> {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            CustomRoundAngleImageView bannerIV = (CustomRoundAngleImageView) view.findViewById(R.id.banner_iv);
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                ImageLoaderUtil.getBitmap(context, bannerIV, Common.getOssUrl(data.getImageUrl()));
            } else {
                bannerIV.setImageResource(R.drawable.def_banner);
            }

            // An exposure is reported only when the banner is on screen and the ad has an id, each
            // time this holder builds a page view; the slot again counts from 1.
            if (mBanner.isShown() && !TextUtils.isEmpty(data.getId())) {
                try {
                    StatsAdMgr.addAdExposureEvent(new StatsAdMgr.AdStatsInfo(
                            data.getId(),
                            position + 1,
                            mBannerAdPositionId,
                            data.getId(),
                            data.getId(),
                            data.getName()));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            return view;
        });
        // Playback starts only after the pages are set.
        mBanner.start();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the action is chosen by view id; ids not listed are
        // ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switch_textbook_layout: {
                // 选择课本
                startActivityForResult(SwitchBookActivity.newIntent(mActivity, "math"), 1006);
            }
            break;
            case R.id.ai_iv: {
                // AI学
                startActivity(MathAiStudyHomeActivity.newIntent(mActivity));
            }
            break;
            case R.id.ksdcg_iv: {
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.mathModule,
                        "ksdcg", "ksdcg", "ksdcg");
                // The URL comes from formatting SPECIALIZED_TRAINING with subject, version and
                // grade; with no book, version and grade are empty strings.
                startActivity(WebActivity.newIntent(mActivity, "", "", false, true, true, false,
                        String.format(Constants.SPECIALIZED_TRAINING,
                                "math",
                                (mMathBookInfo != null ? mMathBookInfo.getVersion() : ""),
                                (mMathBookInfo != null ? mMathBookInfo.getGrade() : ""))));
            }
            break;
            case R.id.dss_iv: {
                // 24点速算
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.mathModule,
                        "24Clikc", "24Clikc", "24Clikc");
                // This shortcut passes no textbook data, only a fixed title and an empty URL
                // argument.
                startActivity(WebActivity.newIntent(getActivity(), "24点速算", "26", false, true, true, false, ""));
            }
            break;
        }
    }

    // 事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshBookVersionEvent mEvent) {
        // Only math events act; the book is read from the global item rather than from the event,
        // so whoever posts the event must store the book globally first.
        if (mEvent != null && "math".equals(mEvent.getSubject())) {
            // 刷新课本信息
            onSwitchTextbook(GloableParams.getMathBookInfoItem());
        }
    }

    /**
     * Binds each module to an icon and a name; the grid's click listener is set from outside in
     * onRefreshView.
     */
    private class MathModuleAdapter extends MRecyclerAdapter<BookModelPermissionItem> {
        public MathModuleAdapter(Context context, List<BookModelPermissionItem> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_expand_math_module;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, BookModelPermissionItem item) {
            ImageView imageView = holder.getImageView(R.id.pic_iv);
            // A server icon takes precedence; without one the local icon is chosen by module id.
            if (!TextUtils.isEmpty(item.getStuIcon())) {
                ImageLoaderUtil.loadPicture(ExpandMathFragment.this.getContext(), Common.getImgUrl(item.getStuIcon()), imageView);
            } else {
                imageView.setImageResource(getModuleResId(item.getModuleId()));
            }
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getName());
        }
    }

    // 获取模块图标
    private static int getModuleResId(String moduleId) {
        // Any unknown or null id falls back to the same icon as module "80".
        if ("80".equals(moduleId)) {
            return R.mipmap.expand_math_zsdh;
        } else if ("82".equals(moduleId)) {
            return R.mipmap.expand_math_xxrw;
        } else if ("901".equals(moduleId)) {
            return R.mipmap.expand_math_mrks;
        } else if ("130".equals(moduleId)) {
            return R.mipmap.expand_math_nlxl;
        } else if ("69".equals(moduleId)) {
            return R.mipmap.expand_math_sldb;
        } else if ("109".equals(moduleId)) {
            return R.mipmap.expand_math_jcxl;
        } else if ("114".equals(moduleId)) {
            return R.mipmap.expand_math_dypj;
        } else {
            return R.mipmap.expand_math_zsdh;
        }
    }

    /**
     * 上报点击
     */
    private void addInfoClick(String mModuleId) {
        // Builds the upload body from the module id and the current book's subject; if a put
        // fails, the error is logged and the partly filled object is still uploaded.
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("moduleId", mModuleId);
            mJSON.put("subject", mMathBookInfo.getSubject());
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        AppManager.getInstance().uploadClick(mJSON);
    }

}
