/*
 * Builds the discover tab as a pull-to-refresh list. When the view is set up it resolves a grade
 * and fills the header with the current user's avatar, name and crown; loadData then fetches the
 * activity list and, once that call ends either way, the grade's home modules. onRefreshView turns
 * the module response into an ordered list of typed rows and creates a new DiscoverAdapter whose
 * single click callback dispatches on row type and action code. It then starts the banner-ad and
 * purchase requests, whose results are cached in fields and patched into the rows already shown.
 * The visibility callbacks start and stop banner autoplay and add up on-screen time for usage
 * events, and a local broadcast receiver registered in onCreate refreshes the header until
 * teardown unregisters it.
 */
package com.evrovo.yyb.main.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.AiTeacherMainActivity;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.discover.adapter.DiscoverAdapter;
import com.evrovo.yyb.main.discover.model.DiscoverHomeInfo;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;
import com.evrovo.yyb.main.discover.model.DiscoverPurchasedInfo;
import com.evrovo.yyb.main.discover.presenter.DiscoverPresenter;
import com.evrovo.yyb.main.extracurricular.DubbingShowListActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsMainActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

/**
 * The presenter is created in initViewsAndEvents rather than at construction. loadData is the only
 * request method that checks it for null, so the other request methods rely on that view setup
 * having run first.
 */
public class DiscoverFragment extends BaseFragment<DiscoverPresenter> {

    /**
     * Takes no arguments and sets no Bundle; the grade and user are read from GloableParams when
     * the view is built, not passed in here.
     */
    public static DiscoverFragment newFragment() {
        DiscoverFragment fragment = new DiscoverFragment();
        return fragment;
    }

    /**
     * Single list that holds every row of the page. onRefreshView returns early when it is null,
     * so a late network callback arriving without a view does nothing.
     */
    private MRecyclerView mContentRV;

    /**
     * Header views, filled by onRefreshUserView; the crown's visibility is also reapplied on every
     * onResume.
     */
    private ImageView mAvatarIV,mVipCrownIV;
    private TextView mUserNameTV;

    /**
     * Grade used for the home-module request and the training-camp rows. It comes from the current
     * user, falls back to "threeGrade", and is replaced when the user picks another grade in a
     * training-camp row, so the next full reload asks for that grade.
     */
    private String mGradeId;

    /**
     * Created and registered in onCreate and unregistered in detoryViewAndThing through the same
     * LocalBroadcastManager and the same object.
     */
    private BroadcastReceiver mDiscoverReceiver;

    /**
     * Milliseconds of visible time gathered over several visible and invisible cycles and not yet
     * reported. It is reset to 0 each time a usage event is sent.
     */
    private long mStudyDuration = 0;//累计使用时长
    /**
     * Time of the last onUserVisible, or 0 while no visit is being timed; onUserInvisible adds to
     * the duration only when this is positive.
     */
    private long mStartTime = 0;

    /**
     * Host callback, left null when the attached context does not implement the interface; every
     * use checks for null first.
     */
    private IMainActivityInteface iMainActivityInteface;

    /**
     * Recreated on each load that returns modules. The banner, purchase and training-camp updates
     * find their rows through its list, so they do nothing until the first such load has finished.
     */
    private DiscoverAdapter mDiscoverAdapter;

    //广告列表
    private List<AdListBean> mBannerAdInfoList;

    //限时活动列表
    private List<ActivityInfoItem> mActivityInfoList;

    //我的购买
    private List<DiscoverPurchasedInfo> mPurchasedInfoList;

    /**
     * Registers a local receiver for the avatar-change action so the header follows changes made
     * elsewhere while this fragment lives. A failure is only logged, and the header is then
     * refreshed only from initViewsAndEvents and onActivityResult.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mDiscoverReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent gives an empty action, which never matches, so such a
                    // broadcast is ignored.
                    String action = intent != null ? intent.getAction() : "";
                    if ("com.evrovo.image.change.success".equals(action)) {
                        onRefreshUserView();
                    }
                }
            };
            //注册广播接收器
            IntentFilter imageFilter = new IntentFilter();
            imageFilter.addAction("com.evrovo.image.change.success");
            // Registered against mActivity; detoryViewAndThing unregisters the same receiver
            // object through the same manager call.
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mDiscoverReceiver, imageFilter);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }


    /**
     * Layout inflated by the base class; it must contain the head_layout, avatar_iv, vip_crown_iv,
     * user_name_tv, shopping_cart_tv and content_rv ids looked up below.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initViewsAndEvents(View viewRoot) {
        // Must come before loadData at the end of this method, because loadData returns at once
        // while the presenter is null.
        mPresenter = new DiscoverPresenter(this);

        // With no user, or a user with an empty grade, the id becomes "threeGrade", so the module
        // request always carries a grade id.
        mGradeId = GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getGradeId() : "";
        if (TextUtils.isEmpty(mGradeId)) {
            mGradeId = "threeGrade";
        }

        ConstraintLayout headLayout = viewRoot.findViewById(R.id.head_layout);
        //顶部留出状态栏的空间
        try {
            // Adds the status-bar height to the existing top padding so the header starts below
            // the status bar. If reading the height throws, the original padding stays and the
            // error is logged.
            headLayout.setPadding(headLayout.getPaddingStart(), headLayout.getPaddingTop() + DeviceUtil.getStatusBarHeight(getContext()), headLayout.getPaddingEnd(), headLayout.getPaddingBottom());
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        //头像
        mAvatarIV = viewRoot.findViewById(R.id.avatar_iv);
        mVipCrownIV = viewRoot.findViewById(R.id.vip_crown_iv);
        mUserNameTV = viewRoot.findViewById(R.id.user_name_tv);

        TextView shoppingCartTV = viewRoot.findViewById(R.id.shopping_cart_tv);
        // Opens the order history page in WebActivity. The user id is concatenated straight onto
        // the RECHARGE_HISTORY constant, and a fixed tabName parameter is appended after it.
        shoppingCartTV.setOnClickListener(v -> {
            startActivity(WebActivity.newIntent(getActivity(),
                    "我的订单",
                    "",
                    false,
                    true,
                    true,
                    false,
                    Constants.RECHARGE_HISTORY + GloableParams.getCurrUserId() + "&tabName=" + "accompany"));
        });

        //列表
        mContentRV = viewRoot.findViewById(R.id.content_rv);
        mContentRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentRV.setPullRefreshEnabled(true);
        // Pull-to-refresh and a tap on an error or empty tip both rerun the full loadData
        // sequence. onLoadMore is empty, so the list never pages.
        mContentRV.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {
                //刷新
                loadData();
            }

            @Override
            public void onLoadMore() {
                //加载更多
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData();
            }
        });

        // Shown before the first request; onRefreshView later either sets an adapter or calls
        // handleHttpError or showEmpty.
        mContentRV.showLoading();

        // Fills the header from the stored user before any network call, so it does not wait for
        // the module data.
        onRefreshUserView();

        loadData();
    }

    /**
     * 刷新
     */
    public void loadData() {
        // Loads in a fixed order: the activity list first, then the home modules through
        // loadDiscoverInfo. onRefreshView reads mActivityInfoList to place the activity row, so it
        // must be settled before the rows are built. A failed activity request still continues and
        // keeps whatever list an earlier successful call stored.
        if (mPresenter == null) {
            return;
        }

        // Fragment-level indicator; the first step of onRefreshView hides it whatever the module
        // request returned.
        showLoading();

        mPresenter.loadBanXueActivityInfo(new BaseHttpViewListener<ActivityInfoItem>() {
            @Override
            public void setSuccess(ActivityInfoItem resultListItem, List<ActivityInfoItem> resultList, int dataType, Object... outDatas) {
                // A successful but null or empty result replaces the cached list, so onRefreshView
                // then adds no activity row.
                mActivityInfoList = resultList;
                loadDiscoverInfo();
            }

            @Override
            public void setError(HttpErrorItem item, Object... outDatas) {
                loadDiscoverInfo();
            }
        });
    }

    /**
     * 拉取发现页服务器数据
     */
    private void loadDiscoverInfo(){
        // Requests modules for the current mGradeId and hands onRefreshView either the result list
        // or the error item, with the other argument null.
        mPresenter.loadDiscoverHomeInfo(mGradeId, new BaseHttpViewListener<DiscoverHomeInfo>() {
            @Override
            public void setSuccess(DiscoverHomeInfo resultListItem, List<DiscoverHomeInfo> resultList, int dataType, Object... outDatas) {
                onRefreshView(resultList, null);
            }

            @Override
            public void setError(HttpErrorItem item, Object... outDatas) {
                onRefreshView(null, item);
            }
        });
    }

    /**
     * 刷新用户数据
     */
    private void onRefreshUserView() {
        // The avatar is set only when both the user and the avatar view exist. A non-empty photo
        // URL is loaded with Glide through the application instance; otherwise the default
        // drawable is shown. The name and crown are set even without a user, in which case the
        // name is empty.
        User user = GloableParams.getCurrUser();
        if (user != null && mAvatarIV != null) {
            if (!TextUtils.isEmpty(user.getPhoto())) {
                //加载用户头像
                Glide.with(BaseApp.getInstance()).load(user.getPhoto()).into(mAvatarIV);
            } else {
                mAvatarIV.setImageResource(R.drawable.user_default);
            }
        }
        TextViewUtils.setText(mUserNameTV, user != null ? user.getName() : "");
        // The crown is shown only while GloableParams reports membership, and is hidden with GONE
        // so it takes no space.
        ViewUtils.setVisibility(mVipCrownIV, GloableParams.isIsPtMember() ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新显示
     */
    private void onRefreshView(List<DiscoverHomeInfo> resultList, HttpErrorItem item) {
        // Hides the loading indicator before the null check, so it is cleared even when the view
        // is gone.
        this.hideLoading();

        if (mContentRV == null) {
            return;
        }
        // Ends the pull-to-refresh state on every outcome, including errors.
        mContentRV.refreshComplete();

        // With no module data, rows already shown are kept as they are. Only when nothing is shown
        // yet does it display the error tip, when an error item was passed, or the empty tip.
        if (TextTools.isEmpty(resultList)) {
            if (mDiscoverAdapter == null || TextTools.isEmpty(mDiscoverAdapter.getListData())) {
                if (item != null) {
                    mContentRV.handleHttpError(item);
                } else {
                    mContentRV.showEmpty();
                }
            }
            return;
        }

        // The banner row always starts at index 0 and the purchase row at index 1. Both are built
        // from the cached lists, which are still null on the first load; loadBannerAd and
        // loadPurchaseInfo fill them in after the adapter is set.
        List<DiscoverAdapter.DiscoverAdapterItem> listData = new ArrayList<>();

        //广告
        listData.add(new DiscoverAdapter.DiscoverAdapterItem(1).setBannerAdInfoList(mBannerAdInfoList));

        //我的购买
        listData.add(new DiscoverAdapter.DiscoverAdapterItem(3).setPurchasedInfoList(mPurchasedInfoList));

        // Display name for the grade, copied onto every module row so each can show it.
        String gradeName = Utils.getGradeStr(mGradeId);

        //是否开通AI口语
        boolean openHighSchool = "true".equalsIgnoreCase(Utils.getMmkvStringData("open_ai_teacher_status"));

        // Each section id chooses a row type, and empty or unknown ids give no row. The smallmenu
        // and xly sections always get a row even with an empty module list; every other section
        // gets one only when it has modules, and aikouyu also needs the AI feature on.
        for (DiscoverHomeInfo discoverHomeInfo : resultList) {
            List<DiscoverModuleInfo> discoverModuleInfoList = discoverHomeInfo != null ? discoverHomeInfo.getObj() : null;
            // A null section yields an empty id and is skipped before any of its fields are read.
            String ID = discoverHomeInfo != null ? TextTools.toString(discoverHomeInfo.getId()) : "";

            int itemViewType = -1;
            if (TextUtils.isEmpty(ID)) {
                continue;
            } else if ("smallmenu".equalsIgnoreCase(ID)) {
                //大家都在学(小模块)
                itemViewType = 2;
                //1.不开通AI口语, 需要把AI口语隐藏
                try {
                    // When the AI feature is off, entries with id aikouyu are removed from the
                    // small-menu list. The loop walks backwards so that a removal does not shift
                    // the indexes still to be checked; for example, removing index 2 of 4 leaves
                    // indexes 1 and 0 where they were.
                    if (!openHighSchool && !TextTools.isEmpty(discoverModuleInfoList)) {
                        for(int i = discoverModuleInfoList.size() - 1; i >= 0; i--){
                            DiscoverModuleInfo module = discoverModuleInfoList.get(i);
                            if(module != null && "aikouyu".equalsIgnoreCase(module.getId())){
                                discoverModuleInfoList.remove(i);
                            }
                        }
                    }
                }catch (Throwable e){
                    // A failure while filtering is only logged; the row is still added with
                    // whatever the list holds at that point.
                    LogUtils.e(e);
                }
            } else if ("mswk2".equalsIgnoreCase(ID)) {
                //名师微课(3个)
                itemViewType = !TextTools.isEmpty(discoverModuleInfoList) ? 11 : -1;
            } else if ("zb".equalsIgnoreCase(ID)) {
                //直播
                itemViewType = !TextTools.isEmpty(discoverModuleInfoList) ? 4 : -1;
            } else if ("xly".equalsIgnoreCase(ID)) {
                //训练营
                itemViewType = 5;
            } else if ("sndd".equalsIgnoreCase(ID)) {
                //少年得到(3个)
                itemViewType = !TextTools.isEmpty(discoverModuleInfoList) ? 6 : -1;
            } else if ("jf".equalsIgnoreCase(ID)) {
                //教辅(1行3个)
                itemViewType = !TextTools.isEmpty(discoverModuleInfoList) ? 7 : -1;
            } else if ("aikouyu".equalsIgnoreCase(ID)) {
                //AI口语
                itemViewType = !TextTools.isEmpty(discoverModuleInfoList) && openHighSchool ? 8 : -1;
            } else if ("peisheng".equalsIgnoreCase(ID)) {
                //培生认证
                itemViewType = !TextTools.isEmpty(discoverModuleInfoList) ? 9 : -1;
            }

            // -1 marks a skipped section; only positive types become rows.
            if (itemViewType > 0) {
                DiscoverAdapter.DiscoverAdapterItem adapterItem = new DiscoverAdapter.DiscoverAdapterItem(itemViewType)
                        .setId(ID)
                        .setName(discoverHomeInfo.getName())
                        .setMore(discoverHomeInfo.isMore())
                        .setGradeId(mGradeId)
                        .setGradeName(gradeName)
                        .setModuleInfoList(discoverModuleInfoList);
                // Small-menu rows go to index 1, between the banner and the purchase row. With
                // more than one small-menu section, each later one is inserted above the earlier
                // ones.
                if (itemViewType == 2) {
                    //小模块设置到广告下面
                    listData.add(1, adapterItem);
                } else {
                    listData.add(adapterItem);
                }
            }
        }

        //活动
        if (!TextTools.isEmpty(mActivityInfoList)) {
            // The activity row goes right after the last row of type 1 to 4, which are banner,
            // small menu, purchases and live. Example: rows typed [1, 2, 3, 11, 4, 5] have their
            // last match at index 4, so the activity row is inserted at index 5, before the
            // training-camp row. The purchase row always exists, so the index is at least 1.
            int activityIndex = 0;
            for (int i = 0; i < listData.size(); i++) {
                DiscoverAdapter.DiscoverAdapterItem adapterItem = listData.get(i);
                if (adapterItem != null) {
                    switch (adapterItem.getItemViewType()) {
                        //在这几个类型项的后面添加活动模块
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            activityIndex = i;
                            break;
                    }
                }
            }

            listData.add(activityIndex + 1, new DiscoverAdapter.DiscoverAdapterItem(10)
                    .setActivityInfoList(mActivityInfoList));
        }

        // A fresh adapter is built on every load that returns modules. The callback receives the
        // row position, an action code whose meaning depends on the row type, and extra objects
        // whose first element carries the clicked entity or a view. It reads the row back through
        // mDiscoverAdapter, which by then is the adapter being created here.
        mDiscoverAdapter = new DiscoverAdapter(getContext(), listData, (position, action, outObjs) -> {
            DiscoverAdapter.DiscoverAdapterItem adapterItem = mDiscoverAdapter.getItem(position);
            if (adapterItem == null) {
                return;
            }
            // Banner row: action 1 means an ad was tapped. The click is reported to Umeng and the
            // ad is opened through BannerPageUtils.
            if (adapterItem.getItemViewType() == 1) {
                if (action == 1 && outObjs != null) {
                    try {
                        // The first extra object is the tapped ad; anything that is not an
                        // AdListBean is ignored.
                        Object adItem = outObjs[0];
                        if (adItem instanceof AdListBean) {
                            AdListBean adListBean = (AdListBean) adItem;
                            //插入友盟数据
                            Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.discover, "BANNER", "BANNER", adListBean.getName());
                            //打开广告
                            BannerPageUtils.openBannerAd(getActivity(), adListBean);
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            } else if (adapterItem.getItemViewType() == 2) {
                //小模块
                try {
                    // Small-menu row: only action 1 with a DiscoverModuleInfo as the first extra
                    // object proceeds, and the module id selects the destination.
                    DiscoverModuleInfo discoverModuleInfo = null;
                    if (action == 1 && outObjs != null) {
                        Object object = outObjs[0];
                        if (object instanceof DiscoverModuleInfo) {
                            discoverModuleInfo = (DiscoverModuleInfo) object;
                        }
                    }
                    if (discoverModuleInfo == null) {
                        return;
                    }
                    // subItemId and keyID are set only by the xlymenu, sdmenu and jfmenu branches.
                    // Only those three send the shared click event after the chain; the other
                    // branches log their own events or none.
                    String subItemId = "";
                    String keyID = "";
                    if ("xlymenu".equalsIgnoreCase(discoverModuleInfo.getId())) {
                        //训练营
                        subItemId = "3005";
                        keyID = "APP训练营";
                        SerializableMap serializableMap = new SerializableMap();
                        Map<String, String> map = new HashMap<>();
                        map.put("haveBack", "1");//是否有头  1有0否
                        // Passes the current grade so the camp page opens on the grade selected on
                        // this screen.
                        map.put("gradeId", TextTools.toString(mGradeId));
                        serializableMap.setMap(map);
                        startActivity(WebActivity.newIntent(getActivity(),
                                "训练营",
                                "74",
                                false,
                                true,
                                true,
                                false, false,
                                serializableMap, "", "index.html"));
                    } else if ("sdmenu".equalsIgnoreCase(discoverModuleInfo.getId())) {
                        //少年得到
                        subItemId = "3004";
                        keyID = "少年得到";
                        SerializableMap serializableMap = new SerializableMap();
                        Map<String, String> map = new HashMap<>();
                        map.put("fromType", "findHome");
                        serializableMap.setMap(map);
                        startActivity(WebActivity.newIntent(getActivity(),
                                "少年得到",
                                "75",
                                false,
                                true,
                                true,
                                false, false,
                                serializableMap, "", ""));
                    } else if ("jfmenu".equalsIgnoreCase(discoverModuleInfo.getId())) {
                        //教辅
                        subItemId = "10049";
                        keyID = "教辅";
                        SerializableMap serializableMap = new SerializableMap();
                        Map<String, String> map = new HashMap<>();
                        map.put("haveBack", "1");//是否有头  1有0否
                        serializableMap.setMap(map);
                        startActivity(WebActivity.newIntent(getActivity(),
                                "教辅",
                                "61",
                                false,
                                true,
                                true,
                                false, false,
                                serializableMap, "", ""));
                    } else if ("aikouyu".equalsIgnoreCase(discoverModuleInfo.getId())) {
                        //AI口语
                        startActivity(AiTeacherMainActivity.newIntent(getActivity()));
                        // Fixed event for the AI entry of the small menu; the AI section row logs
                        // a different entry code under action 1 of type 8.
                        StatsMgr.addClickEvent("通用",
                                "3008",
                                "发现",
                                "300801",
                                "发现首页",
                                "30080106",
                                "AI口语-固定入口",
                                "button");
                    } else if ("zhiboxue".equalsIgnoreCase(discoverModuleInfo.getId())) {
                        //直播课
                        startActivity(WebActivity.newIntent(getActivity(),
                                "直播活动",
                                "",
                                false,
                                true,
                                true,
                                false, String.format(Constants.DISCOVER_LIVE_ACTIVITY_LIST_URL, GloableParams.getCurrUserId())));
                    } else if ("peisheng".equalsIgnoreCase(discoverModuleInfo.getId())) {
                        //培生官方认证证书
                        startActivity(WebActivity.newIntent(getActivity(),
                                "培生认证",
                                "82",
                                false,
                                true,
                                true,
                                false, false,
                                null,
                                "",
                                ""));
                        //打点埋点
                        StatsMgr.addClickEvent("通用",
                                "3021",
                                "培生认证",
                                "302101",
                                "培生认证入口",
                                "30210101",
                                "培生认证tab",
                                "button");
                    } else if ("xuexijihua".equalsIgnoreCase(discoverModuleInfo.getId())) {
                        //学习计划
                        startActivity(WebActivity.newIntent(getActivity(),
                                "学习计划",
                                "40",
                                false,
                                true,
                                true,
                                false, false,
                                null,
                                "",
                                ""));
                        //打点埋点
                        StatsMgr.addClickEvent("通用",
                                "3022",
                                "学习计划",
                                "302201",
                                "学习计划入口",
                                "30220101",
                                "学习计划tab",
                                "button");
                    } else {
                        // Unknown module ids only show a toast naming the id; no page opens and no
                        // event is sent.
                        showToast("不支持类型[" + discoverModuleInfo.getId() + "], 请检测是否更新到最新版");
                    }


                    // Sends the shared click event with the values chosen above; it is skipped
                    // when no branch set subItemId.
                    if (!TextUtils.isEmpty(subItemId)) {
                        StatsMgr.addClickEvent("通用",
                                "3",
                                "3",
                                "发现",
                                subItemId,
                                keyID,
                                "",
                                "首页",
                                "button");
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (adapterItem.getItemViewType() == 3) {
                //我的购买
                if (action == 1 && outObjs != null) {
                    try {
                        Object object = outObjs[0];
                        if (object instanceof DiscoverPurchasedInfo) {
                            DiscoverPurchasedInfo purchaseInfo = (DiscoverPurchasedInfo) object;

                            //少年得到课程
                            if("2".equals(purchaseInfo.getQrtype())){
                                try {
                                    SerializableMap serializableMap = new SerializableMap();
                                    Map<String, String> map = new HashMap<>();
                                    map.put("userId", GloableParams.getCurrUserId());
                                    map.put("id", TextTools.toString(purchaseInfo.getTrainingCampId()));
                                    map.put("name", !TextUtils.isEmpty(purchaseInfo.getTitle()) ? URLEncoder.encode(purchaseInfo.getTitle(),"UTF-8") : "");
                                    map.put("userType", "student");
                                    serializableMap.setMap(map);
                                    startActivity(WebActivity.newIntent(getActivity(),
                                            "少年得到",
                                            "75",
                                            false,
                                            true,
                                            true,
                                            false, false,
                                            serializableMap, "", "home.html"));
                                }catch (Throwable e){
                                    LogUtils.e(e);
                                }
                            }else {
                                // Types "0", "1" and "2" open one web page family with the camp
                                // and manage ids: "0" goes to wordsStudy.html, while "1" and "2"
                                // go to courseStudy.html. Type "3" opens an applet whose link
                                // parameter is the letter-camp URL formatted with the manage id
                                // and then URL-encoded, and type "4" opens TCPhonicsMainActivity
                                // with the camp and manage ids.
                                if ("0".equals(purchaseInfo.getType()) || "1".equals(purchaseInfo.getType()) || "2".equals(purchaseInfo.getType())) {
                                    //单词营(只有H5单词营, 课程营和新单词营)
                                    SerializableMap serializableMap = new SerializableMap();
                                    Map<String, String> map = new HashMap<>();
                                    map.put("trainingCampId", purchaseInfo.getTrainingCampId());
                                    map.put("manageId", purchaseInfo.getManageId());
                                    map.put("gmManageId", purchaseInfo.getGmManageId());
                                    map.put("toType", "0");
                                    serializableMap.setMap(map);
                                    String toUrl = "0".equals(purchaseInfo.getType()) ? "wordsStudy.html" : "courseStudy.html";
                                    startActivity(WebActivity.newIntent(getActivity(),
                                            "单词营",
                                            "74",
                                            false,
                                            true,
                                            true,
                                            false, false,
                                            serializableMap, "", toUrl));
                                } else if ("3".equals(purchaseInfo.getType())) {
                                    //字母营
                                    WXHelper.getInstance(getContext()).openApplet("pages/entrance/entrance?source=h5&link=" + URLEncoder.encode(String.format(Constants.DISCOVER_LETTER_CAMP, TextTools.toString(purchaseInfo.getManageId())), "UTF-8"));
                                } else if("4".equals(purchaseInfo.getType())){
                                    //自然拼读
                                    startActivity(TCPhonicsMainActivity.newIntent(getActivity(), purchaseInfo.getTrainingCampId(), purchaseInfo.getManageId()));
                                } else {
                                    // Any other purchase type shows a toast with the type and
                                    // opens nothing.
                                    showToast("不支持类型:" + purchaseInfo.getType());
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            } else if (adapterItem.getItemViewType() == 4) {
                //直播
                try {
                    // Live row: action 1 opens the live-activity list for the current user id.
                    // Action 2 opens an applet page for the clicked entry's id and logs a sign-up
                    // click carrying that id.
                    if (action == 1) {
                        startActivity(WebActivity.newIntent(getActivity(),
                                "直播活动",
                                "",
                                false,
                                true,
                                true,
                                false, String.format(Constants.DISCOVER_LIVE_ACTIVITY_LIST_URL, GloableParams.getCurrUserId())));
                    } else if (action == 2 && outObjs != null) {
                        Object object = outObjs[0];
                        if (object instanceof DiscoverModuleInfo) {
                            //预约课程
                            DiscoverModuleInfo moduleInfo = (DiscoverModuleInfo) object;
                            WXHelper.getInstance(getContext()).openApplet(String.format("pages/entrance/entrance?source=liveRoom&liveId=%s", TextTools.toString(moduleInfo.getId())));
                            StatsMgr.addClickEvent("通用",
                                    "3008",
                                    "发现",
                                    "300801",
                                    "发现首页",
                                    moduleInfo.getId(),
                                    "直播活动-立即报名");
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (adapterItem.getItemViewType() == 5) {
                //训练营
                try {
                    // Training-camp row: action 1 grade switch, action 2 "more", action 3 enroll
                    // in the clicked camp.
                    if (action == 1) {
                        //切换年级
                        DiscoverPresenter.onSwitchGrade(getActivity(), mGradeId, false, (gradeId, newGradeName) -> {
                            // The chosen grade replaces mGradeId for the whole fragment and is
                            // copied onto this row with its name. The grade label passed as the
                            // first extra object is updated when it is a TextView, and then only
                            // the training-camp rows are refetched.
                            mGradeId = TextTools.toString(gradeId);
                            adapterItem.setGradeId(mGradeId);
                            adapterItem.setGradeName(TextTools.toString(newGradeName));

                            TextView gradeNameTV = null;
                            if (outObjs != null) {
                                Object object = outObjs[0];
                                if (object instanceof TextView) {
                                    gradeNameTV = (TextView) object;
                                }
                            }
                            TextViewUtils.setText(gradeNameTV, adapterItem.getGradeName());

                            //拉取数据
                            loadXLYInfo();
                        });
                    } else if (action == 2) {
                        //更多
                        SerializableMap serializableMap = new SerializableMap();
                        Map<String, String> map = new HashMap<>();
                        // Same parameters as the xlymenu entry of the small menu, so both open the
                        // camp page on the current grade.
                        map.put("haveBack", "1");//是否有头  1有0否
                        map.put("gradeId", TextTools.toString(mGradeId));
                        serializableMap.setMap(map);
                        startActivity(WebActivity.newIntent(getActivity(),
                                "训练营",
                                "74",
                                false,
                                true,
                                true,
                                false, false,
                                serializableMap, "", "index.html"));
                    } else if (action == 3 && outObjs != null) {
                        Object object = outObjs[0];
                        if (object instanceof DiscoverModuleInfo) {
                            DiscoverModuleInfo moduleInfo = (DiscoverModuleInfo) object;

                            //立即报名
                            SerializableMap serializableMap = new SerializableMap();
                            Map<String, String> map = new HashMap<>();
                            map.put("trainingCampId", moduleInfo.getId());
                            serializableMap.setMap(map);
                            // Maps the camp type to its page: "0" is wordXly.html, "1" or "2" is
                            // courseXly.html, "3" is externalXly.html and "4" is phonicsXly.html.
                            // Any other type shows a toast and returns from the click handler
                            // before a page opens or the event is logged.
                            String toUrl = "";
                            if ("0".equals(moduleInfo.getType())) {
                                toUrl = "wordXly.html";
                            } else if ("1".equals(moduleInfo.getType()) || "2".equals(moduleInfo.getType())) {
                                toUrl = "courseXly.html";
                            } else if ("3".equals(moduleInfo.getType())) {
                                toUrl = "externalXly.html";
                            } else if ("4".equals(moduleInfo.getType())) {
                                toUrl = "phonicsXly.html";
                            } else {
                                showToast("不支持训练营类型");
                                return;
                            }
                            startActivity(WebActivity.newIntent(getActivity(),
                                    "训练营",
                                    "74",
                                    false,
                                    true,
                                    true,
                                    false, false,
                                    serializableMap, "", toUrl));

                            StatsMgr.addClickEvent("通用",
                                    "3008",
                                    "发现",
                                    "300801",
                                    "发现首页",
                                    moduleInfo.getId(),
                                    "训练营-立即报名");
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (adapterItem.getItemViewType() == 6) {
                //少年得到
                try {
                    // sndd row: action 1 opens the section home with fromType findHome, the same
                    // as the sdmenu entry of the small menu. Action 2 opens the trial page for the
                    // clicked course.
                    if (action == 1) {
                        SerializableMap serializableMap = new SerializableMap();
                        Map<String, String> map = new HashMap<>();
                        map.put("fromType", "findHome");
                        serializableMap.setMap(map);
                        startActivity(WebActivity.newIntent(getActivity(),
                                "少年得到",
                                "75",
                                false,
                                true,
                                true,
                                false, false,
                                serializableMap, "", ""));
                    } else if (action == 2 && outObjs != null) {
                        Object object = outObjs[0];
                        if (object instanceof DiscoverModuleInfo) {
                            DiscoverModuleInfo moduleInfo = (DiscoverModuleInfo) object;
                            try {
                                //去试听
                                SerializableMap serializableMap = new SerializableMap();
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", GloableParams.getCurrUserId());
                                map.put("id", moduleInfo.getId());
                                // The course name is URL-encoded as UTF-8 before it is passed; an
                                // empty name is sent as an empty string.
                                map.put("name", !TextUtils.isEmpty(moduleInfo.getName()) ? URLEncoder.encode(moduleInfo.getName(),"UTF-8") : "");
                                map.put("userType", "student");
                                serializableMap.setMap(map);
                                startActivity(WebActivity.newIntent(getActivity(),
                                        "少年得到",
                                        "75",
                                        false,
                                        true,
                                        true,
                                        false, false,
                                        serializableMap, "", "home.html"));

                                StatsMgr.addClickEvent("通用",
                                        "3008",
                                        "发现",
                                        "300801",
                                        "发现首页",
                                        moduleInfo.getId(),
                                        "少年得到-去试听");
                            }catch (Throwable e){
                                LogUtils.e(e);
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (adapterItem.getItemViewType() == 7) {
                //教辅
                try {
                    // jf row: action 1 opens the section home page; action 2 opens
                    // bookDetails.html with the clicked module's id as bookId.
                    if (action == 1) {
                        SerializableMap serializableMap = new SerializableMap();
                        Map<String, String> map = new HashMap<>();
                        map.put("haveBack", "1");//是否有头  1有0否
                        serializableMap.setMap(map);
                        startActivity(WebActivity.newIntent(getActivity(),
                                "教辅",
                                "61",
                                false,
                                true,
                                true,
                                false, false,
                                serializableMap, "", ""));
                    } else if (action == 2 && outObjs != null) {
                        Object object = outObjs[0];
                        if (object instanceof DiscoverModuleInfo) {
                            DiscoverModuleInfo moduleInfo = (DiscoverModuleInfo) object;
                            SerializableMap serializableMap = new SerializableMap();
                            Map<String, String> map = new HashMap<>();
                            map.put("bookId", moduleInfo.getId());
                            serializableMap.setMap(map);
                            startActivity(WebActivity.newIntent(getActivity(),
                                    "教辅",
                                    "61",
                                    false,
                                    true,
                                    true,
                                    false, false,
                                    serializableMap, "", "bookDetails.html"));
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (adapterItem.getItemViewType() == 8) {
                //AI口语
                try {
                    // AI row: only action 1 is handled; it opens the AI activity and logs the
                    // section-entry code, which differs from the small-menu entry code.
                    if (action == 1) {
                        //更多
                        startActivity(AiTeacherMainActivity.newIntent(getActivity()));
                        StatsMgr.addClickEvent("通用",
                                "3008",
                                "发现",
                                "300801",
                                "发现首页",
                                "30080107",
                                "AI口语-板块入口",
                                "button");
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (adapterItem.getItemViewType() == 9) {
                //培生
                try {
                    // Section row: only action 1 is handled, opening the same page as the
                    // small-menu entry but without the click event.
                    if (action == 1) {
                        //更多
                        startActivity(WebActivity.newIntent(getActivity(),
                                "培生认证",
                                "82",
                                false,
                                true,
                                true,
                                false, false,
                                null,
                                "",
                                ""));
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (adapterItem.getItemViewType() == 10) {
                //活动模块
                try {
                    // Activity row: action 1 opens the full list. Action 2 checks the array
                    // length, ignores entries without an id, and passes the id, title and type to
                    // OpenModuleUtil before logging the click.
                    if (action == 1) {
                        //查看全部
                        startActivity(DubbingShowListActivity.newIntent(getActivity()));
                    } else if (action == 2) {
                        ActivityInfoItem activityInfoItem = null;
                        if (outObjs != null && outObjs.length > 0) {
                            Object object = outObjs[0];
                            if (object instanceof ActivityInfoItem) {
                                activityInfoItem = (ActivityInfoItem) object;
                            }
                        }
                        if (activityInfoItem != null && !TextUtils.isEmpty(activityInfoItem.getId())) {
                            OpenModuleUtil.openActivity(mActivity, activityInfoItem.getId(), activityInfoItem.getTitle(), activityInfoItem.getType());
                            StatsMgr.addClickEvent("",
                                    "3008",
                                    "发现",
                                    "300801",
                                    "发现首页",
                                    activityInfoItem.getId(),
                                    "活动专区入口");
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if(adapterItem.getItemViewType() == 11) {
                //名师微课
                try {
                    // Course row: action 1 opens the series list with the id "mswk1"; action 2
                    // opens course_details.html for the clicked course in that same series.
                    if (action == 1) {
                        //查看全部
                        startActivity(WebActivity.newIntent(mActivity,
                                "名师微课",
                                "21",
                                true,
                                "",
                                "mswk1"));
                    } else if (action == 2 && outObjs != null) {
                        Object object = outObjs[0];
                        if (object instanceof DiscoverModuleInfo) {
                            DiscoverModuleInfo moduleInfo = (DiscoverModuleInfo) object;
                            SerializableMap serializableMap = new SerializableMap();
                            Map<String,String> params = new HashMap<>();
                            params.put("courseId",moduleInfo.getId());
                            params.put("subject","english");
                            params.put("seriesId","mswk1");
                            // Source and device model are optional extras; if reading them throws,
                            // the error is logged and the page still opens with the other
                            // parameters.
                            try {
                                params.put("source", GloableParams.isZXSDevice() ? "zxs" : "");
                                params.put("device_model",Build.MODEL);
                            }catch (Throwable e){
                                LogUtils.e(e);
                            }

                            serializableMap.setMap(params);
                            startActivity(WebActivity.newIntent(mActivity,
                                    "名师微课",
                                    "21",
                                    false,
                                    false,
                                    true,
                                    serializableMap,
                                    "",
                                    "course_details.html"));
                        }
                    }
                }catch (Throwable e){
                    LogUtils.e(e);
                }
            }
        });

        // Setting the new adapter replaces all previous rows. The banner and purchase requests
        // start only after this, so their callbacks find the rows they need to update.
        mContentRV.setAdapter(mDiscoverAdapter);

        //拉取广告
        loadBannerAd();
        //拉取我的购买
        loadPurchaseInfo();

    }

    /**
     * 拉取广告
     */
    private void loadBannerAd() {
        // Queries ads for the position id looked up with key "faxian". A null or empty result, or
        // an error, leaves the cached list and the banner row unchanged. On success the list is
        // cached for the next rebuild and written into the first banner row found, and only that
        // row is notified.
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("faxian"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(AdListBean resultListItem, List<AdListBean> resultList, int dataType, Object... outDatas) {
                if (TextTools.isEmpty(resultList)) {
                    return;
                }

                mBannerAdInfoList = resultList;

                List<DiscoverAdapter.DiscoverAdapterItem> listData = mDiscoverAdapter != null ? mDiscoverAdapter.getListData() : null;
                if (TextTools.isEmpty(listData)) {
                    return;
                }

                //通知广告更新
                for (int i = 0; i < listData.size(); i++) {
                    DiscoverAdapter.DiscoverAdapterItem adapterItem = listData.get(i);
                    if (adapterItem != null && adapterItem.getItemViewType() == 1) {
                        adapterItem.setBannerAdInfoList(mBannerAdInfoList);
                        mDiscoverAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... outDatas) {

            }
        });
    }

    /**
     * 拉取我的购买
     */
    private void loadPurchaseInfo() {
        // Same pattern as loadBannerAd: a null or empty result or an error changes nothing. On
        // success the list is cached and written into the first purchase row found, and only that
        // row is notified.
        mPresenter.loadDiscoverPurchaseInfo(new BaseHttpViewListener<DiscoverPurchasedInfo>() {
            @Override
            public void setSuccess(DiscoverPurchasedInfo resultListItem, List<DiscoverPurchasedInfo> resultList, int dataType, Object... outDatas) {
                if (TextTools.isEmpty(resultList)) {
                    return;
                }

                mPurchasedInfoList = resultList;

                List<DiscoverAdapter.DiscoverAdapterItem> listData = mDiscoverAdapter != null ? mDiscoverAdapter.getListData() : null;
                if (TextTools.isEmpty(listData)) {
                    return;
                }

                //通知我的购买更新
                for (int i = 0; i < listData.size(); i++) {
                    DiscoverAdapter.DiscoverAdapterItem adapterItem = listData.get(i);
                    if (adapterItem != null && adapterItem.getItemViewType() == 3) {
                        adapterItem.setPurchasedInfoList(mPurchasedInfoList);
                        mDiscoverAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... outDatas) {

            }
        });
    }

    /**
     * 切换年级后更新训练营模块信息
     */
    private void loadXLYInfo() {
        // Fetches training-camp modules for the current mGradeId, with a fixed second argument of
        // "1".
        mPresenter.loadDiscoverXLYInfo(mGradeId, "1", new BaseHttpViewListener<DiscoverModuleInfo>() {
            @Override
            public void setSuccess(DiscoverModuleInfo resultListItem, List<DiscoverModuleInfo> resultList, int dataType, Object... outDatas) {
                onRefreshXLYView(resultList);
            }

            @Override
            public void setError(HttpErrorItem item, Object... outDatas) {
                // On failure it shows the error message, or a fallback text when there is no error
                // item, and then clears the camp rows by passing null.
                showToast(item != null ? item.getMsg() : "未知错误");
                onRefreshXLYView(null);
            }
        });
    }

    /**
     * 刷新
     */
    private void onRefreshXLYView(List<DiscoverModuleInfo> resultList) {
        // Unlike the banner and purchase updates, this walks every row and updates each
        // training-camp row rather than stopping at the first. A null list from a failed request
        // is stored as it is.
        List<DiscoverAdapter.DiscoverAdapterItem> listData = mDiscoverAdapter != null ? mDiscoverAdapter.getListData() : null;
        if (listData == null) {
            return;
        }
        for (int i = 0; i < listData.size(); i++) {
            DiscoverAdapter.DiscoverAdapterItem item = listData.get(i);
            if (item != null && item.getItemViewType() == 5) {
                item.setModuleInfoList(resultList);
                mDiscoverAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 打开Guide遮罩
     */
    public boolean showMaskGuide(OnLighterListener listener) {
        // Runs after a 500 ms delay posted on the list and always returns true at once, so the
        // return value does not tell whether a guide appears. If the target view cannot be found
        // or Lighter throws, the listener still receives onDismiss.
        mContentRV.postDelayed(() -> {
            View view = getActivityJoinView();
            if (view == null || mContentRV == null) {
                if(listener != null){
                    listener.onDismiss();
                }
                return;
            }
            try {
                // 0xB3000000 is black with alpha 0xB3, which is 179 of 255, or about 70% opaque.
                Lighter.with(mActivity)
                        .setBackgroundColor(0xB3000000)//遮罩颜色
                        .addHighlight(new LighterParameter.Builder()
                                .setHighlightedView(view)//需要遮罩的view
                                .setTipLayoutId(R.layout.guide_discover_activity)//气泡提示根布局R.layout
                                .setLighterShape(new RectShape(30, 30, 10))//遮罩形状
                                .setTipViewRelativeDirection(2)// 相对于需要遮罩处于view的方位
                                .setTipViewRelativeOffset(new MarginOffset(0, -view.getWidth() / 2, 0, 30))
                                .build())
                        .setOnLighterListener(new OnLighterListener() {
                            // Forwards show and dismiss to the caller's listener whenever one was
                            // given.
                            @Override
                            public void onShow(int id) {
                                if(listener != null){
                                    listener.onShow(id);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                if(listener != null){
                                    listener.onDismiss();
                                }
                            }
                        })
                        .show();
            } catch (Throwable e) {
                LogUtils.e(e);
                if(listener != null){
                    listener.onDismiss();
                }
            }
        },500);
        return true;
    }

    /**
     * 获取活动View
     */
    public View getActivityJoinView() {
        // Looks for the activity row in the adapter's list and returns the attend_tv child of a
        // bound holder. It returns null when there is no adapter, no activity row, or no bound
        // holder at that position; an exception while looking is logged and the search continues.
        List<DiscoverAdapter.DiscoverAdapterItem> listData = mDiscoverAdapter != null ? mDiscoverAdapter.getListData() : null;
        if (TextTools.isEmpty(listData) || mContentRV == null) {
            return null;
        }
        for (int i = 0; i < listData.size(); i++) {
            DiscoverAdapter.DiscoverAdapterItem item = listData.get(i);
            if (item != null && item.getItemViewType() == 10) {
                try {
                    RecyclerView.ViewHolder viewHolder = mContentRV.findViewHolderForAdapterPosition(i + 1);
                    return viewHolder != null ? viewHolder.itemView.findViewById(R.id.attend_tv) : null;
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        }
        return null;
    }


    @Override
    public void onAttach(Context context) {
        // The cast runs before super.onAttach. A context that does not implement
        // IMainActivityInteface leaves the field null, and every use checks for that.
        try {
            this.iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        super.onAttach(context);
    }

    /**
     * Asks the host for dark status-bar content the first time the tab is shown; onUserVisible
     * repeats this on later visits.
     */
    @Override
    protected void onFirstUserVisible() {
        if (this.iMainActivityInteface != null) {
            this.iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the crown is reapplied on each resume; the avatar and name are refreshed by the
        // broadcast receiver and by onActivityResult.
        ViewUtils.setVisibility(mVipCrownIV, GloableParams.isIsPtMember() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onUserVisible() {
        // Resumes banner autoplay and starts timing the visit; onUserInvisible stops both.
        if (mDiscoverAdapter != null) {
            mDiscoverAdapter.startBannerAutoPlay();
        }
        mStartTime = TimeUtils.currentTimeMillis();
        if (this.iMainActivityInteface != null) {
            this.iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    @Override
    protected void onUserInvisible() {
        // Stops autoplay and adds the visit's length, then reports once more than 5 minutes
        // (300000 ms) have built up. For example, two 3-minute visits give 360000 ms, which is
        // reported with a start time of now minus 360000 and then reset, while one 3-minute visit
        // stays pending. Resetting mStartTime to 0 means a second call without a visible call in
        // between adds nothing.
        if (mDiscoverAdapter != null) {
            mDiscoverAdapter.stopBannerAutoPlay();
        }
        if (mStartTime > 0) {
            mStudyDuration += TimeUtils.currentTimeMillis() - mStartTime;
        }
        mStartTime = 0;
        //超过5分钟记录一次时长
        if (mStudyDuration > 5 * 60 * 1000) {
            StatsMgr.addUseTimeEvent("通用",
                    "3",
                    "3",
                    "发现",
                    "3008",
                    "发现首页",
                    "",
                    "内容",
                    "",
                    "",
                    (TimeUtils.currentTimeMillis() - mStudyDuration));
            mStudyDuration = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 20 refreshes the header; other codes get only the base class handling.
        if (resultCode == 20) {
            //刷新头像
            onRefreshUserView();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Unregisters the receiver registered in onCreate. It then reports the pending duration if
        // it has reached 10000 ms, a lower threshold than the 5 minutes used in onUserInvisible.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mDiscoverReceiver);
        if (mStudyDuration >= 10000) {
            StatsMgr.addUseTimeEvent("通用",
                    "3",
                    "3",
                    "发现",
                    "3008",
                    "发现首页",
                    "",
                    "内容",
                    "",
                    "",
                    (TimeUtils.currentTimeMillis() - mStudyDuration));
        }
        // Cleared whether or not an event was sent, so the same time cannot be reported again.
        mStudyDuration = 0;
    }
}
