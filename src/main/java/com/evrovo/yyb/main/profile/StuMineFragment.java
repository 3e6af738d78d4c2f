/*
 * Drives the student profile screen: it binds the header, membership card, points and wallet
 * figures, two grids of function entries, two ads and a member image carousel, and sends taps to
 * other screens or web pages. Data flows from global state in GloableParams into the views through
 * updateUserInfo and onRefreshMemberInfo, while network callbacks first update that global state
 * and then repaint. initViewsAndEvents must finish before initData runs, because the loaders write
 * into the views it looks up. A local broadcast receiver registered in onCreate and removed in
 * detoryViewAndThing reacts to membership purchases, profile edits and textbook-version changes.
 * The carousel auto-advances through a self-reposting runnable that the resume, pause and
 * visibility hooks start and stop.
 */
package com.evrovo.yyb.main.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.AnimationUtils;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.ClipboardHelper;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.collect.CollectActivity;
import com.evrovo.yyb.main.find.LookUpWordActivity;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.me.CustomerServiceActivity;
import com.evrovo.yyb.me.SettingActivity;
import com.evrovo.yyb.me.ShareActivity;
import com.evrovo.yyb.me.mywallet.MyWalletActivity;
import com.evrovo.yyb.me.mywallet.bean.MyWalletBean;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.message.MessageListActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.point.MyPointActivity;
import com.evrovo.yyb.point.sign.SignActivity;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.evrovo.yyb.user.AddLoginAccountActivity;
import com.evrovo.yyb.user.UserBindPhoneActivity;
import com.evrovo.yyb.user.UserGuardianshipPwdActivity;
import com.evrovo.yyb.user.dialog.ChangeLoginAccountDialog;
import com.evrovo.yyb.user.model.bean.LoginAccountInfo;
import com.evrovo.yyb.user.presenter.UserPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Typed with MainPresenter, whose instance is created in initData; a separate UserPresenter is
 * created on demand for the account actions.
 */
public class StuMineFragment extends BaseFragment<MainPresenter> {
    /**
     * Created on first use by the account-switch tap, changeAccount or removeAccount;
     * onAccountSwitchSucc calls it directly and relies on changeAccount having set it.
     */
    private UserPresenter mUserPresenter;

    /**
     * Set in onAttach only when the host implements IMainActivityInteface; when it stays null,
     * loadMineInfo reloads only member info and onUserVisible skips the status bar call.
     */
    private IMainActivityInteface iMainActivityInteface;
    /**
     * Built and registered in onCreate and unregistered in detoryViewAndThing; it reads
     * mCommonFuncAdapter, which exists only after initData.
     */
    private BroadcastReceiver mMineReceiver;

    /**
     * Used both as the request code when opening the profile and points screens and as one of the
     * result codes that onActivityResult treats as a profile change.
     */
    public static final int REQUEST_CODE_USERINFO = 20;

    // 顶部
    private ImageView mUserAvatarIV;
    private TextView mUserNameTV;
    private ImageView mVipLevelIV;
    private TextView mGradeNameTV;

    // 账号
    private TextView mUserAccountTV;

    // 会员
    private ImageView mMemberIconIV;
    private TextView mMemberTitleTV;
    private TextView mMemberSubTitleTV;
    /**
     * Pulsing call-to-action; the pulse starts in initViewsAndEvents, is restarted with other
     * values when the fragment becomes visible, and is cleared on pause or when hidden.
     */
    private ConstraintLayout mmBuyMemberLayout;
    private TextView mBuyMemberTV;
    private TextView mMemberActivityTV;
    private View mMemberReadDotView;

    // 积分钱包
    private TextView mPointsValueTV;
    private TextView mWalletValueTV;

    // 底部功能入口
    private ImageView mEBookCityIV;
    private ImageView mPointsMallIV;
    private ImageView mMyEBaoIV;

    // banner
    private ImageView mMemberBannerIV;

    // 频繁功能
    private RecyclerView mCommonFuncRV;
    private FuncMenuAdapter mCommonFuncAdapter;

    // 更多功能
    private RecyclerView mMoreFuncRV;
    private FuncMenuAdapter mMoreFuncAdapter;

    // 绑定手机
    private ConstraintLayout mBindPhoneLayout;

    private ConstraintLayout mFlAdLayout;
    private ImageView mFlAdIV;
    /**
     * Kept across loadAdInfo callbacks and replaced only while it is null or has no image URL, so
     * the first floating ad with an image is the one shown and opened.
     */
    private AdListBean mFlAdInfo;

    // 广告栏
    private ImageView mEmbeddedAdIV;
    /**
     * Kept as a field, unlike the floating position id, because the ad callback compares each
     * result against it.
     */
    private String mEmbeddedAdPositionId;
    private AdListBean mEmbeddedAdInfo;
    // 轮播图
    private View mMemberBannerLayout;
    private RecyclerView mMemberBannerRV;
    private LinearLayout mMemberBannerIndicatorLL;
    /**
     * Shared by the carousel setup, its scroll listener and the auto-advance runnable to find the
     * card that is currently centred.
     */
    private LinearSnapHelper mMemberSnapHelper;
    // 团购
    private ConstraintLayout mGroupBuyingLayout;
    // 加入服务群
    private ConstraintLayout mJoinServiceGroupLayout;

    /**
     * Time of the last full refresh in loadMineInfo; 0 means none yet, which forces a full refresh
     * on the first visit.
     */
    private long mLoadMineInfoTime = 0;
    //VIP界面到期提醒类型
    private String mMemberReminderType = "";


    /**
     * Creates the fragment with no arguments; everything it shows is read later from global values
     * and network calls.
     */
    public static StuMineFragment newFragment() {
        StuMineFragment fragment = new StuMineFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mMineReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent gives an empty action, which matches none of the branches
                    // below, so nothing happens.
                    String action = intent != null ? intent.getAction() : "";
                    if ("com.evrovo.buy.vip.success".equals(action)) {
                        // 购买成功或支付成功
                        loadMemberInfo();
                    } else if ("com.evrovo.image.change.success".equals(action)) {
                        // 用户信息修改成功
                        updateUserInfo();
                    } else if ("select_book_version_success".equals(action)) {
                        // 切换教材版本
                        List<ProfileMenuItem> itemList = mCommonFuncAdapter != null ? mCommonFuncAdapter.getListData() : null;
                        // A broadcast that arrives before initData has built the adapter, or while
                        // it is empty, is ignored entirely, including the member reload below.
                        if (TextTools.isEmpty(itemList)) {
                            return;
                        }

                        loadMemberInfo();

                        // Falls back to the literal version code when there is no user or the user
                        // has no version, the same fallback getCommonFuncItemList uses, so both
                        // decide item 1008 the same way.
                        String enVersion = GloableParams.getCurrUser() != null && !TextUtils.isEmpty(GloableParams.getCurrUser().getEnVersion()) ? GloableParams.getCurrUser().getEnVersion() : "xsb2";
                        boolean isRJBookVersion = GloableParams.isRJTextbook(enVersion);
                        // Searches for an existing item 1008; if found it is deleted when
                        // isRJTextbook rejects the new version and kept otherwise, and the method
                        // returns in both cases, so the add below never creates a second copy.
                        for (int index = 0; index < itemList.size(); index++) {
                            ProfileMenuItem item = itemList.get(index);
                            if (item == null || item.getId() != 1008) {
                                continue;
                            }

                            if (!isRJBookVersion) {
                                mCommonFuncAdapter.delete(index);
                            }
                            return;
                        }

                        // Reached only when no item 1008 exists, so the entry is appended once at
                        // the end of the grid.
                        if (isRJBookVersion) {
                            // 添加人教点读券
                            mCommonFuncAdapter.add(new ProfileMenuItem(1008, "人教点读券", R.drawable.mine_rjddj_icon));
                        }
                    }
                }
            };

            // 注册广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evrovo.buy.vip.success");
            intentFilter.addAction("com.evrovo.image.change.success");
            intentFilter.addAction("select_book_version_success");
            // Registered with the host activity's LocalBroadcastManager, so only in-process
            // broadcasts with these three actions reach the receiver.
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mMineReceiver, intentFilter);
        } catch (Throwable e) {
            // A failure here is only logged, and the fragment carries on without live updates from
            // these broadcasts.
            LogUtils.e(e);
        }
    }

    /**
     * Looks up the views, makes the fragment the click listener for the tappable ones, and calls
     * initData last because initData and the loads it starts write into the fields set here.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        // 顶部标题
        ConstraintLayout actionMenuLayout = view.findViewById(R.id.action_menu_layout);
        try {
            // Adds the status bar height as top padding so the top icons sit below the status bar;
            // start, end and bottom padding keep their values.
            actionMenuLayout.setPadding(actionMenuLayout.getPaddingStart(), DeviceUtil.getStatusBarHeight(getContext()), actionMenuLayout.getPaddingEnd(), actionMenuLayout.getPaddingBottom());
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        view.findViewById(R.id.translation_iv).setOnClickListener(this);
        view.findViewById(R.id.sign_in_iv).setOnClickListener(this);
        view.findViewById(R.id.message_iv).setOnClickListener(this);
        view.findViewById(R.id.setting_iv).setOnClickListener(this);

        // 顶部用户信息
        view.findViewById(R.id.user_info_layout).setOnClickListener(this);
        mUserAvatarIV = view.findViewById(R.id.user_avatar_iv);
        mUserNameTV = view.findViewById(R.id.user_name_tv);
        mVipLevelIV = view.findViewById(R.id.vip_level_iv);
        mGradeNameTV = view.findViewById(R.id.grade_name_tv);

        // 账号
        mUserAccountTV = view.findViewById(R.id.user_account_tv);
        view.findViewById(R.id.copy_account_iv).setOnClickListener(this);
        view.findViewById(R.id.change_account_layout).setOnClickListener(this);


        // 会员
        view.findViewById(R.id.member_layout).setOnClickListener(this);
        mMemberIconIV = view.findViewById(R.id.member_icon_iv);
        mMemberTitleTV = view.findViewById(R.id.member_title_tv);
        mMemberSubTitleTV = view.findViewById(R.id.member_sub_title_tv);
        mmBuyMemberLayout = view.findViewById(R.id.buy_member_layout);
        mBuyMemberTV = view.findViewById(R.id.buy_member_tv);
        mMemberActivityTV = view.findViewById(R.id.member_activity_tv);
        mMemberReadDotView = view.findViewById(R.id.member_read_dot_view);
        // startPulseAnimation is first called with 1.3f and 800; onVisibilityChangedToUser later
        // clears this and starts it again with 1.1f and 600.
        AnimationUtils.startPulseAnimation(mmBuyMemberLayout, 1.3f, 800);

        // 积分钱包
        view.findViewById(R.id.points_layout).setOnClickListener(this);
        mPointsValueTV = view.findViewById(R.id.points_value_tv);
        view.findViewById(R.id.wallet_layout).setOnClickListener(this);
        mWalletValueTV = view.findViewById(R.id.wallet_value_tv);

        // 底部功能入口
        mEBookCityIV = view.findViewById(R.id.e_book_city_iv);
        mEBookCityIV.setOnClickListener(this);
        mPointsMallIV = view.findViewById(R.id.points_mall_iv);
        mPointsMallIV.setOnClickListener(this);
        mMyEBaoIV = view.findViewById(R.id.my_e_bao_iv);
        // 是否显示E宝功能
        try {
            // Only the value "1" shows the EBao entry; if reading the system settings throws, the
            // exception is logged and the view keeps the visibility from the layout.
            String petSalesStatus = GloableParams.getBaseConstants().getSysSet().getPetStatus();
            ViewUtils.setVisibility(mMyEBaoIV, "1".equals(petSalesStatus) ? View.VISIBLE : View.GONE);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        mMyEBaoIV.setOnClickListener(this);
        // Checked after the try so the swap to the big images follows the visibility that actually
        // resulted, including the layout default after a failure.
        if (mMyEBaoIV.getVisibility() != View.VISIBLE) {
            // 不显示E宝功能时，EBookCityIV和PointsMallIV的图片要随之调整
            mEBookCityIV.setImageResource(R.drawable.mine_exueshucheng_big);
            mPointsMallIV.setImageResource(R.drawable.mine_jifenshangcheng_big);
        }

        // banner
        mMemberBannerIV = view.findViewById(R.id.member_banner_iv);
        mMemberBannerLayout = view.findViewById(R.id.member_banner_layout);
        mMemberBannerLayout.setOnClickListener(this);
        mMemberBannerRV = view.findViewById(R.id.member_banner_rv);
        mMemberBannerIndicatorLL = view.findViewById(R.id.member_banner_indicator_ll);
        mMemberSnapHelper = new LinearSnapHelper();
        // The snap helper centres one card after each drag or fling; loadMemberBanner and
        // mMemberBannerRunnable also ask it which card is centred.
        mMemberSnapHelper.attachToRecyclerView(mMemberBannerRV);
        mMemberBannerRV.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // 关闭嵌套滚动
        mMemberBannerRV.setNestedScrollingEnabled(false);

        // 广告栏
        mEmbeddedAdIV = view.findViewById(R.id.embedded_ad_iv);
        mEmbeddedAdIV.setOnClickListener(this);
        // 团购
        mGroupBuyingLayout = view.findViewById(R.id.group_buying_layout);
        mGroupBuyingLayout.setOnClickListener(this);
        // 加入服务群
        mJoinServiceGroupLayout = view.findViewById(R.id.join_service_group_layout);
        mJoinServiceGroupLayout.setOnClickListener(this);

        // 功能栏
        mCommonFuncRV = view.findViewById(R.id.common_func_rv);
        // Both grids use four columns, so the seven or eight common items and the six or seven
        // further items each fill two rows.
        mCommonFuncRV.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mCommonFuncRV.setNestedScrollingEnabled(false);
        mMoreFuncRV = view.findViewById(R.id.more_func_rv);
        mMoreFuncRV.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mMoreFuncRV.setNestedScrollingEnabled(false);

        // 底部提示栏
        mBindPhoneLayout = view.findViewById(R.id.bind_phone_layout);
        view.findViewById(R.id.bind_phone_tv).setOnClickListener(this);

        // 浮动广告
        mFlAdLayout = view.findViewById(R.id.fl_ad_layout);
        mFlAdIV = view.findViewById(R.id.fl_ad_iv);
        mFlAdIV.setOnClickListener(this);
        view.findViewById(R.id.close_ad_iv).setOnClickListener(this);

        // Must stay last: initData sets adapters on the grids found above and starts requests
        // whose callbacks fill the views bound here.
        initData();
    }

    /**
     * Builds the presenter, fills the header from global state, sets both grid adapters, then
     * starts the ad and carousel requests; the common adapter must exist before the version-change
     * broadcast can toggle item 1008.
     */
    private void initData() {
        mPresenter = new MainPresenter(this);

        updateUserInfo();

        // 频繁功能
        mCommonFuncAdapter = new FuncMenuAdapter(getContext(), getCommonFuncItemList());
        mCommonFuncAdapter.setOnItemClickListener((itemView, position) -> {
            // Both grids share openFuncModule, which dispatches on the item id, so ids must stay
            // unique across the two lists.
            openFuncModule(mCommonFuncAdapter.getItem(position));
        });
        mCommonFuncRV.setAdapter(mCommonFuncAdapter);
        // 更多功能
        mMoreFuncAdapter = new FuncMenuAdapter(getContext(), getMoreFuncItemList());
        mMoreFuncAdapter.setOnItemClickListener((itemView, position) -> {
            openFuncModule(mMoreFuncAdapter.getItem(position));
        });
        mMoreFuncRV.setAdapter(mMoreFuncAdapter);

        // 浮动广告和广告栏广告
        loadAdInfo();
        // 轮播广告图
        loadMemberBanner();
    }

    /**
     * Requests both ad positions in one call and sorts the results by position id; each ad view is
     * made visible only once its ad has an image URL, and request errors leave both views as they
     * were.
     */
    private void loadAdInfo() {
        String flAdPositionId = GloableParams.getBaseConstants().getAdPositionId("my_page");
        mEmbeddedAdPositionId = GloableParams.getBaseConstants().getAdPositionId("stu_mine_home");

        AdManager.getInstance().queryAdInfoList(mActivity,
                new String[]{flAdPositionId, mEmbeddedAdPositionId},
                new BaseHttpViewListener<AdListBean>() {
                    @Override
                    public void setSuccess(AdListBean mInfo, List<AdListBean> mList, int stateCode, Object... objects) {
                        // An empty or missing list leaves both ad slots untouched.
                        if (TextTools.isEmpty(mList)) {
                            return;
                        }

                        for (AdListBean adListBean : mList) {
                            if (adListBean == null || TextUtils.isEmpty(adListBean.getPositionId())) {
                                continue;
                            }

                            // Results whose position id matches neither requested id fall through
                            // both branches and are skipped.
                            if (adListBean.getPositionId().equals(flAdPositionId)) {
                                // 浮动广告
                                if (mFlAdInfo == null || TextUtils.isEmpty(mFlAdInfo.getImageUrl())) {
                                    mFlAdInfo = adListBean;
                                }
                            } else if (adListBean.getPositionId().equals(mEmbeddedAdPositionId)) {
                                // 广告栏广告
                                if (mEmbeddedAdInfo == null || TextUtils.isEmpty(mEmbeddedAdInfo.getImageUrl())) {
                                    mEmbeddedAdInfo = adListBean;
                                }
                            }
                        }

                        // mFlAdInfo is a field, so an ad kept from an earlier callback is shown
                        // here even if this response had none for that position.
                        if (!TextUtils.isEmpty(mFlAdInfo != null ? mFlAdInfo.getImageUrl() : "")) {
                            ViewUtils.setVisibility(mFlAdLayout, View.VISIBLE);
                            // Any URL containing ".gif" anywhere goes through the GIF loader so it
                            // animates; every other URL is loaded as a still image.
                            if (mFlAdInfo.getImageUrl().contains(".gif")) {
                                ImageLoaderUtil.getGifBitmap(mActivity, mFlAdIV, Common.getOssUrl(mFlAdInfo.getImageUrl()));
                            } else {
                                ImageLoaderUtil.getBitmap(mActivity, mFlAdIV, Common.getOssUrl(mFlAdInfo.getImageUrl()));
                            }
                        }

                        if (!TextUtils.isEmpty(mEmbeddedAdInfo != null ? mEmbeddedAdInfo.getImageUrl() : "")) {
                            ViewUtils.setVisibility(mEmbeddedAdIV, View.VISIBLE);
                            if (mEmbeddedAdInfo.getImageUrl().contains(".gif")) {
                                ImageLoaderUtil.getGifBitmap(mActivity, mEmbeddedAdIV, Common.getOssUrl(mEmbeddedAdInfo.getImageUrl()));
                            } else {
                                ImageLoaderUtil.loadPicture(mActivity, Common.getOssUrl(mEmbeddedAdInfo.getImageUrl()), mEmbeddedAdIV);
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem mError, Object... objects) {
                    }
                });
    }

    /**
     * Reads a comma-separated list of image paths from the dictionary key vipmoreimgType, turns
     * each into a full URL through Common.getOssUrl, and shows either one static image or a
     * looping, centred, scaling carousel with indicator dots; empty or missing values leave the
     * banner views untouched.
     */
    private void loadMemberBanner() {
        AppManager.getInstance().queryDic(new String[]{
                        "vipmoreimgType"},
                new BaseHttpViewListener<DicItem>() {
                    @Override
                    public void setSuccess(@Nullable DicItem mInfo, @Nullable List<DicItem> mList, int stateCode, Object... objects) {
                        // Only the first dictionary entry is read; any further entries are
                        // ignored.
                        DicItem dicItem = TextTools.isEmpty(mList) ? null : mList.get(0);
                        if (dicItem == null || TextUtils.isEmpty(dicItem.getValue())) {
                            return;
                        }

                        String[] imageArray = TextTools.splitString(dicItem.getValue(), ",");
                        if (imageArray == null || imageArray.length == 0) {
                            return;
                        }

                        List<String> imageList = new ArrayList<>();
                        for (String imageUrl : imageArray) {
                            // Empty pieces are dropped before the size checks, so they never
                            // produce a blank card or an extra dot.
                            if (!TextUtils.isEmpty(imageUrl)) {
                                imageList.add(Common.getOssUrl(TextTools.toString(imageUrl)));
                            }
                        }
                        if (TextTools.isEmpty(imageList)) {
                            return;
                        }

                        // Exactly one image goes to the static view and hides the carousel; two or
                        // more images, or a missing static view, take the carousel branch.
                        if (imageList.size() == 1 && mMemberBannerIV != null) {
                            ViewUtils.setVisibility(mMemberBannerIV, View.VISIBLE);
                            ViewUtils.setVisibility(mMemberBannerLayout, View.GONE);
                            ImageLoaderUtil.loadPicture(getContext(), imageList.get(0), mMemberBannerIV);
                        } else {
                            if (mMemberBannerRV == null) {
                                return;
                            }

                            try {
                                ViewUtils.setVisibility(mMemberBannerIV, View.GONE);
                                ViewUtils.setVisibility(mMemberBannerLayout, View.VISIBLE);

                                // 横版轮播图
                                mMemberBannerRV.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                                    @Override
                                    public @NonNull
                                    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                        View memberBannerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_banner, parent, false);
                                        return new RecyclerView.ViewHolder(memberBannerItemView) {
                                        };
                                    }

                                    @Override
                                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                                        try {
                                            // Positions run far beyond the list, so each is mapped
                                            // back into it; with three images, positions 6, 7 and
                                            // 8 show images 0, 1 and 2.
                                            final int realPosition = position % imageList.size();
                                            ImageLoaderUtil.loadPicture(getContext(), imageList.get(realPosition), holder.itemView.findViewById(R.id.member_banner_iv));
                                            // Each card forwards its tap to onClick with the
                                            // carousel layout, which shares the branch that opens
                                            // the member centre.
                                            holder.itemView.setOnClickListener(v -> onClick(mMemberBannerLayout));
                                        } catch (Throwable e) {
                                            LogUtils.e(e);
                                        }
                                    }

                                    @Override
                                    public int getItemCount() {
                                        if (TextTools.isEmpty(imageList)) {
                                            return 0;
                                        }
                                        // Two or more images report Integer.MAX_VALUE items so
                                        // manual and automatic scrolling can keep going forward
                                        // without reaching an end; a single image reports one.
                                        return imageList.size() > 1 ? Integer.MAX_VALUE : imageList.size();
                                    }
                                });

                                if (imageList.size() > 1) {
                                    // Starts in the middle of the virtual range at a multiple of
                                    // the list size, so the first card is image 0 and backward
                                    // scrolling also works; for four images, 2147483647 / 2 =
                                    // 1073741823, its remainder by 4 is 3, and position 1073741820
                                    // maps to image 0.
                                    final int initPos = Integer.MAX_VALUE / 2;
                                    final int offset = initPos % imageList.size();
                                    final int scrollPos = initPos - offset;
                                    mMemberBannerRV.scrollToPosition(scrollPos);
                                    // The list may come after onResume, which found no adapter
                                    // then: the auto-advance starts here while resumed.
                                    if (isResumed()) {
                                        mMemberBannerRV.removeCallbacks(mMemberBannerRunnable);
                                        mMemberBannerRV.postDelayed(mMemberBannerRunnable, 3000);
                                    }
                                    // Posted so it runs after the layout that scrollToPosition
                                    // requests, when children exist, to centre the nearest card
                                    // and give its neighbours their first scale before any scroll
                                    // event has fired.
                                    mMemberBannerRV.post(() -> {
                                        if (mMemberBannerRV == null || mMemberSnapHelper == null) {
                                            return;
                                        }

                                        try {
                                            // 手动对齐到最近的一页
                                            RecyclerView.LayoutManager layoutManager = mMemberBannerRV.getLayoutManager();
                                            if (layoutManager != null) {
                                                View snapView = mMemberSnapHelper.findSnapView(layoutManager);
                                                if (snapView != null) {
                                                    int[] snapDistance = mMemberSnapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
                                                    // Scrolls only when the nearest card is actually off
                                                    // centre; a zero offset leaves the position as laid
                                                    // out.
                                                    if (snapDistance != null && (snapDistance[0] != 0 || snapDistance[1] != 0)) {
                                                        mMemberBannerRV.scrollBy(snapDistance[0], snapDistance[1]);
                                                    }
                                                }
                                            }

                                            // 设置缩放效果（距离屏幕中心越远，缩放越小）
                                            int width = mMemberBannerRV.getWidth();
                                            if (width > 0) {
                                                int centerX = width / 2;
                                                for (int index = 0; index < mMemberBannerRV.getChildCount(); index++) {
                                                    View child = mMemberBannerRV.getChildAt(index);
                                                    // 计算 item 中心位置与 RecyclerView 中心的距离
                                                    int childCenterX = (child.getLeft() + child.getRight()) / 2;
                                                    int distanceToCenter = Math.abs(centerX - childCenterX);
                                                    // 根据距离计算缩放比例（距离越远缩放越小）
                                                    float scale = 1f - (float) distanceToCenter / centerX * (1f - 0.8f);
                                                    // 设置最小缩放比例限制
                                                    scale = Math.max(0.8f, Math.min(1f, scale));
                                                    child.setScaleX(scale);
                                                    child.setScaleY(scale);
                                                }
                                            }
                                        } catch (Throwable e) {
                                            LogUtils.e(e);
                                        }
                                    });
                                }

                                // 更新指示器圆点
                                if (mMemberBannerIndicatorLL != null) {
                                    // Rebuilds one dot per image on each load; the first dot
                                    // starts selected to match the card shown at the start
                                    // position.
                                    mMemberBannerIndicatorLL.removeAllViews();
                                    for (int index = 0; index < imageList.size(); index++) {
                                        View dotView = new View(getContext());
                                        // Dots are 6 dp square with 3 dp margins on each side,
                                        // converted with the display density; at density 3.0 that
                                        // gives 18 px dots and 9 px margins, truncated by the int
                                        // cast.
                                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams((int) (6.0f * getResources().getDisplayMetrics().density), (int) (6.0f * getResources().getDisplayMetrics().density));
                                        layoutParams.setMargins((int) (3.0f * getResources().getDisplayMetrics().density), 0, (int) (3.0f * getResources().getDisplayMetrics().density), 0);
                                        dotView.setLayoutParams(layoutParams);
                                        dotView.setBackgroundResource(index == 0 ? R.drawable.banner_indicator_selected : R.drawable.banner_indicator_unselected);
                                        mMemberBannerIndicatorLL.addView(dotView);
                                    }

                                    // 更新指示器圆点状态 & 更新卡片缩放效果
                                    mMemberBannerRV.clearOnScrollListeners();
                                    // Existing listeners are cleared first so repeated loads do
                                    // not stack listeners; this removes every scroll listener on
                                    // the carousel, not only an earlier copy of this one.
                                    mMemberBannerRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        // Index of the selected dot; starts at 0, matching the dot
                                        // selected when the dots were built.
                                        int lastPos = 0;

                                        @Override
                                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                            super.onScrollStateChanged(recyclerView, newState);
                                            // Dragging cancels any pending auto-advance; reaching
                                            // idle reposts it 3000 ms later if the carousel layout
                                            // is visible, so the timer restarts after every manual
                                            // or automatic scroll.
                                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                                // 用户拖动时暂停自动滚动
                                                mMemberBannerRV.removeCallbacks(mMemberBannerRunnable);
                                            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                // 滚动停止后重新启动自动滚动
                                                mMemberBannerRV.removeCallbacks(mMemberBannerRunnable);
                                                if (mMemberBannerLayout != null && mMemberBannerLayout.getVisibility() == View.VISIBLE) {
                                                    mMemberBannerRV.postDelayed(mMemberBannerRunnable, 3000);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                            try {
                                                RecyclerView.LayoutManager layoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
                                                if (layoutManager2 == null) {
                                                    return;
                                                }

                                                // 获取当前居中的页面索引
                                                View snapView = mMemberSnapHelper.findSnapView(layoutManager2);
                                                if (snapView == null) {
                                                    return;
                                                }
                                                int adapterPosition = layoutManager2.getPosition(snapView);
                                                // Maps the snapped adapter position back to an image
                                                // index; the selected dot moves only when that index
                                                // differs from lastPos and lies within the dot
                                                // count.
                                                int newPos = adapterPosition % imageList.size();
                                                if (newPos != lastPos && newPos >= 0
                                                        && newPos < mMemberBannerIndicatorLL.getChildCount()) {
                                                    mMemberBannerIndicatorLL.getChildAt(lastPos).setBackgroundResource(R.drawable.banner_indicator_unselected);
                                                    mMemberBannerIndicatorLL.getChildAt(newPos).setBackgroundResource(R.drawable.banner_indicator_selected);
                                                    lastPos = newPos;
                                                }

                                                // 根据 item 中心点距离屏幕中心点的距离计算缩放比例
                                                int width = recyclerView.getWidth();
                                                if (width <= 0) {
                                                    return;
                                                }
                                                int centerX = width / 2;
                                                for (int index = 0; index < recyclerView.getChildCount(); index++) {
                                                    View child = recyclerView.getChildAt(index);
                                                    // 计算 item 中心位置与 RecyclerView 中心的距离
                                                    int childCenterX = (child.getLeft() + child.getRight()) / 2;
                                                    int distanceToCenter = Math.abs(centerX - childCenterX);
                                                    // 根据距离计算缩放比例（距离越远缩放越小）
                                                    float scale = 1f - (float) distanceToCenter / centerX * (1f - 0.85f);
                                                    // 限制缩放范围（最小 0.85，最大 1.0）
                                                    scale = Math.max(0.85f, Math.min(1.0f, scale));
                                                    child.setScaleX(scale);
                                                    child.setScaleY(scale);
                                                }
                                            } catch (Throwable e) {
                                                LogUtils.e(e);
                                            }
                                        }
                                    });
                                }
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }

                    }

                    // A failed dictionary request leaves the banner views as the layout defines
                    // them.
                    @Override
                    public void setError(HttpErrorItem mError, Object... objects) {

                    }
                });
    }

    // 检查是否需要展示新手任务
    private void checkShowNewbieTask() {
        // Issues the check through the base AppManager; both callbacks are empty, so the result
        // changes nothing on this screen.
        com.evrovo.yyb.base.model.AppManager.getInstance().checkShowNewbieTask(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean result, List<Boolean> mList, int stateCode, Object... objects) {
            }

            @Override
            public void setError(HttpErrorItem mError, Object... objects) {
            }
        });
    }

    /**
     * Repaints the header, account line, grade, bind-phone bar, points and wallet from global
     * state; member details are refreshed separately through loadMemberInfo, started only when a
     * user exists.
     */
    private void updateUserInfo() {
        User user = GloableParams.getCurrUser();
        // With no current user the user-specific views keep their previous contents and only the
        // points and wallet figures below are refreshed; the account line shows the phone, or the
        // login name when the phone is empty, and the bind-phone bar shows only while the phone is
        // empty.
        if (user != null) {
            // 用户头像
            if (!TextUtils.isEmpty(user.getPhoto())) {
                // Glide is bound to the application instance, not to this fragment, so the load is
                // not tied to the fragment's lifecycle.
                Glide.with(BaseApp.getInstance())
                        .load(user.getPhoto())
                        .into(mUserAvatarIV);
            } else {
                mUserAvatarIV.setImageResource(R.drawable.user_default);
            }
            // 用户名称
            TextViewUtils.setText(mUserNameTV, TextTools.toString(user.getName()));

            // 账号
            TextViewUtils.setText(mUserAccountTV, String.format("账号: %s", !TextUtils.isEmpty(user.getPhone()) ? user.getPhone() : user.getLoginName()));

            // 年级
            TextViewUtils.setText(mGradeNameTV, user.getGradeName());

            // 绑定手机
            ViewUtils.setVisibility(mBindPhoneLayout, TextUtils.isEmpty(user.getPhone()) ? View.VISIBLE : View.GONE);

            // 会员
            loadMemberInfo();
        }

        // 积分
        TextViewUtils.setText(mPointsValueTV, GloableParams.getSignPointInfo() != null ? String.valueOf(GloableParams.getSignPointInfo().getUserPoint()) : "0");

        // 钱包
        double ownMoney = GloableParams.getUsableMoney();
        // Uses the cached usable money in GloableParams; loadMineInfo fetches a fresh value and
        // repaints the same view.
        TextViewUtils.setText(mWalletValueTV, String.valueOf(TextTools.retainDecimals2(ownMoney)));
    }

    /**
     * Ids 1001 to 1007 are always present; 1008 is appended only when GloableParams.isRJTextbook
     * accepts the user's version, the same rule the version-change receiver applies later; ids
     * must match the branches in openFuncModule.
     */
    private List<ProfileMenuItem> getCommonFuncItemList() {
        List<ProfileMenuItem> itemList = new ArrayList<>();
        itemList.add(new ProfileMenuItem(1001, "错题本", R.drawable.mine_ctb_icon));
        itemList.add(new ProfileMenuItem(1002, "学生资料", R.drawable.mine_xszl_icon));
        itemList.add(new ProfileMenuItem(1003, "绑定家长端", R.mipmap.mine_bangding_jzd_icon));
        itemList.add(new ProfileMenuItem(1004, "券福利社", R.drawable.mine_jfls_icon));
        itemList.add(new ProfileMenuItem(1005, "我的订单", R.drawable.mine_wddd_icon));
        itemList.add(new ProfileMenuItem(1006, "我的地址", R.drawable.mine_wddz_icon));
        itemList.add(new ProfileMenuItem(1007, "我的优惠券", R.drawable.mine_yhj_icon));
        String enVersion = GloableParams.getCurrUser() != null && !TextUtils.isEmpty(GloableParams.getCurrUser().getEnVersion()) ? GloableParams.getCurrUser().getEnVersion() : "xsb2";
        boolean isRJBookVersion = GloableParams.isRJTextbook(enVersion);
        if (isRJBookVersion) {
            itemList.add(new ProfileMenuItem(1008, "人教点读券", R.drawable.mine_rjddj_icon));
        }
        return itemList;
    }

    /**
     * Ids 2001 to 2005 and 2007 are always present; 2006 is inserted before 2007 only while the
     * user's window is active.
     */
    private List<ProfileMenuItem> getMoreFuncItemList() {
        List<ProfileMenuItem> itemList = new ArrayList<>();
        itemList.add(new ProfileMenuItem(2001, "帮助与反馈", R.drawable.mine_bzyfk_icon));
        itemList.add(new ProfileMenuItem(2002, "我的收藏", R.drawable.mine_wdsc_icon));
        itemList.add(new ProfileMenuItem(2003, "家长必看", R.drawable.mine_jzbk_icon));
        itemList.add(new ProfileMenuItem(2004, "家长监护密码", R.drawable.mine_jhmm_icon));
        itemList.add(new ProfileMenuItem(2005, "分享有礼", R.drawable.mine_fxyl_icon));

        // 推广大使
        User user = GloableParams.getCurrUser();
        if (user != null) {
            // The window needs state "1", a positive start, and a current value at or after the
            // start but before the end; with start 100 and end 200, a current value of 150 shows
            // the entry and 200 does not.
            if ("1".equals(user.getPtexState())
                    && user.getPtexStart() > 0
                    && user.getNowStr() >= user.getPtexStart()
                    && user.getNowStr() < user.getPtexEnd()) {
                itemList.add(new ProfileMenuItem(2006, "推广大使", R.drawable.mine_tgds_icon));
            }
        }

        itemList.add(new ProfileMenuItem(2007, "设置", R.drawable.mine_sz_icon));
        return itemList;
    }

    /**
     * Throttles the full refresh to once per 60000 ms: the first call (time 0), or one after
     * TimeUtils.isTimeOut reports the window passed, records the time and asks the host to
     * refreshMember, while calls inside the window reload only member info; without a host only
     * member info is reloaded. The wallet request runs on every call and repaints from
     * GloableParams.getUsableMoney(), not from the returned bean.
     */
    public void loadMineInfo() {
        if (iMainActivityInteface != null) {
            if (mLoadMineInfoTime == 0 || TimeUtils.isTimeOut(mLoadMineInfoTime, 60 * 1000)) {
                // 记录首次加载 OR 超出加载有效期，重新加载
                mLoadMineInfoTime = TimeUtils.currentTimeMillis();
                iMainActivityInteface.refreshMember();
            } else {
                // 1分钟内重复进入我的页面，仅刷新会员相关信息
                loadMemberInfo();
            }
        } else {
            loadMemberInfo();
        }

        // 总是请求钱包接口
        com.evrovo.yyb.base.model.AppManager.getInstance().findWallet(this, new BaseHttpViewListener<MyWalletBean>() {
            @Override
            public void setSuccess(MyWalletBean mInfo, List<MyWalletBean> mList, int stateCode, Object... objects) {
                TextViewUtils.setText(mWalletValueTV, String.valueOf(TextTools.retainDecimals2(GloableParams.getUsableMoney())));
            }

            @Override
            public void setError(HttpErrorItem mError, Object... objects) {
            }
        });
    }

    /**
     * Fetches member details, copies the member name, member id and expiry into the global user
     * and GloableParams, then repaints through onRefreshMemberInfo; the repaint runs on error and
     * on a null result too, so the card reflects whatever the global flags hold.
     */
    public void loadMemberInfo() {
        com.evrovo.yyb.base.model.AppManager.getInstance().getUserWithOther(new BaseHttpViewListener<UserOtherInfoBean>() {
            @Override
            public void setSuccess(UserOtherInfoBean userOtherInfoBean, List<UserOtherInfoBean> mList, int stateCode, Object... objects) {
                if (userOtherInfoBean != null) {
                    GloableParams.setOtherInfoBean(userOtherInfoBean);
                    User user = GloableParams.getCurrUser();
                    user.setMemberName(userOtherInfoBean.getMemberName());
                    user.setMemberCode(userOtherInfoBean.getMemberId());
                    // Writes the changed user back so later readers of GloableParams.getCurrUser()
                    // see the new member fields.
                    GloableParams.setCurrUser(user);
                    GloableParams.setMemberOverTime(userOtherInfoBean.getOverDate());
                }

                onRefreshMemberInfo();
            }

            @Override
            public void setError(HttpErrorItem mError, Object... objects) {
                onRefreshMemberInfo();
            }
        });
    }

    public void onRefreshMemberInfo() {
        boolean isPlatinumMember = GloableParams.isIsGlodMember();
        boolean isVipMember = GloableParams.isVip();
        // The isIsPtMember flag counts only when the user is not VIP.
        boolean isPtMember = GloableParams.isIsPtMember() && !isVipMember;
        boolean isMemberUser = isPlatinumMember || isVipMember || isPtMember;

        // 系统设置 会员类型：1表示VIP，否则铂金
        SysSetItem sysSet = GloableParams.getBaseConstants().getSysSet();

        if (isMemberUser) {
            ViewUtils.setVisibility(mVipLevelIV, View.VISIBLE);
            // The isIsGlodMember flag is dropped when the isIsPtMember case applies, so that case
            // falls to the last branch; with both of those flags set and VIP clear, the card shows
            // the third icon set and texts, while with isIsGlodMember and VIP both set the first
            // branch wins.
            if (isPtMember) {
                isPlatinumMember = false;
            }

            if (isPlatinumMember) {
                if (mVipLevelIV != null) {
                    mVipLevelIV.setImageResource(R.drawable.stu_mine_gold_icon);
                }
                if (mMemberIconIV != null) {
                    mMemberIconIV.setImageResource(R.mipmap.profile_gold_member_icon);
                }
                TextViewUtils.setText(mMemberSubTitleTV, "畅享小学英语正版教材资源");
                TextViewUtils.setText(mBuyMemberTV, "升级会员");
            } else if (isVipMember) {
                if (mVipLevelIV != null) {
                    mVipLevelIV.setImageResource(R.drawable.stu_mine_vip_icon);
                }
                if (mMemberIconIV != null) {
                    mMemberIconIV.setImageResource(R.mipmap.profile_member_icon);
                }
                TextViewUtils.setText(mMemberSubTitleTV, "畅享小学初中英语正版教材资源");
                TextViewUtils.setText(mBuyMemberTV, "升级会员");
            } else {
                if (mVipLevelIV != null) {
                    mVipLevelIV.setImageResource(R.drawable.stu_mine_platinum_icon);
                }
                if (mMemberIconIV != null) {
                    mMemberIconIV.setImageResource(R.mipmap.profile_platinum_member_icon);
                }
                TextViewUtils.setText(mMemberSubTitleTV, "畅享英语数三科正版教材资源");
                TextViewUtils.setText(mBuyMemberTV, "续费会员");
            }

            String memberExpireTime = GloableParams.getMemberOverTime();
            if (!TextUtils.isEmpty(memberExpireTime)) {
                // Keeps only the first 10 characters, the leading part of a longer timestamp;
                // values of 10 characters or fewer are used as they are.
                if (memberExpireTime.length() > 10) {
                    memberExpireTime = memberExpireTime.substring(0, 10);
                }
            }

            TextViewUtils.setText(mMemberTitleTV,
                    String.format("%s会员到期日期 %s",
                            isPlatinumMember ? "黄金" : (isVipMember ? "VIP" : "铂金"),
                            TextTools.toString(memberExpireTime)));
        } else {
            // 非会员
            ViewUtils.setVisibility(mVipLevelIV, View.GONE);

            if (mMemberIconIV != null) {
                // 会员类型为1时显示VIP会员图标，否则铂金
                mMemberIconIV.setImageResource(sysSet != null && "1".equals(sysSet.getVipType()) ? R.mipmap.profile_non_member_icon : R.mipmap.profile_non_platinum_member_icon);
            }

            // The title and subtitle use the same vipType test as the icon above, so all three
            // agree when the settings are missing too.
            TextViewUtils.setText(mMemberTitleTV,
                    String.format("开通%s会员资源任您学",
                            sysSet != null && "1".equals(sysSet.getVipType()) ? "VIP" : "铂金"));
            TextViewUtils.setText(mMemberSubTitleTV, sysSet != null && "1".equals(sysSet.getVipType()) ? "畅享小学初中英语正版教材资源" : "畅享英语数三科正版教材资源");
            TextViewUtils.setText(mBuyMemberTV, "立即开通");
        }
    }

    /**
     * Dispatches by view id; most branches report a click event and then open a screen, and the
     * carousel cards reach the member branch by passing mMemberBannerLayout.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.translation_iv) {
            // 译文
            Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.profile, "item", "item", "译文");
            startActivity(LookUpWordActivity.newIntent(mActivity));
        } else if (id == R.id.sign_in_iv) {
            // 签到
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "签到");
            // Common.isTeacherOrVip() picks SignActivity; everyone else gets SignStudentActivity.
            if (Common.isTeacherOrVip()) {
                startActivity(SignActivity.newIntent(mActivity));
            } else {
                startActivity(SignStudentActivity.newIntent(mActivity));
            }
        } else if (id == R.id.message_iv) {
            // 消息
            Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.profile, "item", "item", "消息中心");
            startActivity(MessageListActivity.newIntent(getActivity()));
        } else if (id == R.id.setting_iv) {
            // 设置
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "设置");
            // Uses request code 20; onActivityResult decides by result code, not by this request
            // code.
            startActivityForResult(SettingActivity.newIntent(mActivity, 0), 20);
        } else if (id == R.id.user_info_layout) {
            // 编辑资料
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "用户信息");
            startActivityForResult(UserInfoActivity.newIntent(mActivity, 0), REQUEST_CODE_USERINFO);
        } else if (id == R.id.copy_account_iv) {
            // 复制账号
            ClipboardHelper.copyToClipboard(true, TextTools.toString(mUserAccountTV.getText()));
        } else if (id == R.id.change_account_layout) {
            // Created here on first use and kept for changeAccount, removeAccount and
            // onAccountSwitchSucc.
            if (mUserPresenter == null) {
                mUserPresenter = new UserPresenter(this);
            }

            // 切换账号
            mUserPresenter.loadLoginAccountListByDevice(new BaseHttpViewListener<LoginAccountInfo>() {
                @Override
                public void setSuccess(@Nullable LoginAccountInfo mInfo, @Nullable List<LoginAccountInfo> mList, int stateCode, Object... objects) {
                    // The dialog lists the accounts saved for this device; its three callbacks
                    // lead to changeAccount, AddLoginAccountActivity and removeAccount.
                    ChangeLoginAccountDialog.showDialog(mActivity, mList, new ChangeLoginAccountDialog.OnClickListener() {
                        @Override
                        public void onChangeAccount(LoginAccountInfo accountInfo) {
                            changeAccount(accountInfo);
                        }

                        @Override
                        public void onAddAccount() {
                            startActivity(AddLoginAccountActivity.newIntent(mActivity));
                        }

                        @Override
                        public void onRemoveAccount(ChangeLoginAccountDialog loginAccountDialog, LoginAccountInfo accountInfo) {
                            removeAccount(loginAccountDialog, accountInfo);
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem error, Object... objects) {
                    showToast(error != null ? error.getMsg() : "接口报错");
                }
            });
        } else if (id == R.id.member_layout || id == R.id.member_banner_layout) {
            // 开通/续费会员
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "VIP会员");
            StatsMgr.addClickEvent("通用", "993", "个人中心", "993001", "我的",
                    "99300104", "开通|续费会员");
            SerializableMap serializableMap = new SerializableMap();
            // These entries go to the web screen as parameters; moduleConfigId and promote_group
            // carry the same module id as the click event above.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("moduleConfigId", "993");
            hashMap.put("type", GloableParams.getRecommMemberType());
            hashMap.put("channel", GloableParams.getChannel());
            hashMap.put("promote_group", "993");
            // 模块可用时为1，否则为0
            boolean isFree = com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip");
            hashMap.put("moduleType", isFree ? "1" : "0");
            serializableMap.setMap(hashMap);
            String positionCode = "20";
            startActivity(WebActivity.newIntent(mActivity, "会员中心", positionCode, false, true, true, false, false, serializableMap, "", ""));
            //不显示会员动态小红点
            if ((mMemberActivityTV != null && mMemberActivityTV.getVisibility() == View.VISIBLE)
                    || (mMemberReadDotView != null && mMemberReadDotView.getVisibility() == View.VISIBLE)) {
                ViewUtils.setVisibility(mMemberActivityTV, View.GONE);
                ViewUtils.setVisibility(mMemberReadDotView, View.GONE);
                // Both markers are hidden, and MainActivity notified with an empty type and true,
                // only when one of them is showing, so later taps make no extra call.
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).onUpdateMemberReminderActivity("", true);
                }
            }
        } else if (id == R.id.points_layout) {
            // 我的积分
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的积分");
            // Launched with REQUEST_CODE_USERINFO; what comes back is handled by result code in
            // onActivityResult.
            startActivityForResult(MyPointActivity.newIntent(mActivity, "我的积分"), REQUEST_CODE_USERINFO);
        } else if (id == R.id.wallet_layout) {
            // 我的钱包
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的钱包");
            // Request code 0; onActivityResult repaints the balance when result code 2 arrives.
            startActivityForResult(MyWalletActivity.newIntent(mActivity, 0), 0);
        } else if (id == R.id.e_book_city_iv) {
            // E学书城
            gotoEBookCity();
        } else if (id == R.id.points_mall_iv) {
            // 积分商城
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "积分商城");
            startActivity(WebActivity.newIntent(mActivity, "", "12", false, true, true, false, ""));
        } else if (id == R.id.my_e_bao_iv) {
            // 我的E宝
            StatsMgr.addClickEvent("通用", "10101", "我的", "1010101", "我的-主页",
                        "101010101", "我的E宝入口");
            startActivity(WebActivity.newIntent(mActivity, "激励系统", "81", false, true, true, false, ""));
        } else if (id == R.id.embedded_ad_iv) {
            // 广告栏广告
            if (mEmbeddedAdInfo != null) {
                // A tap before the embedded ad has loaded does nothing.
                BannerPageUtils.openBannerAd(getActivity(), mEmbeddedAdInfo);
            }
        } else if (id == R.id.group_buying_layout) {
            // 团购
            StatsMgr.addClickEvent("通用",
                    "10101",
                    "我的",
                    "1010101",
                    "我的-主页",
                    "101010102",
                    "团购入口");
            startActivity(WebActivity.newIntent(getActivity(),
                    "团购", "53",
                    true, true,
                    false, false,
                    null, "53",
                    null));
        } else if (id == R.id.join_service_group_layout) {
            // 点击加入学习服务群
            try {
                // The school QR link is formatted with "1" and the user id, URL-encoded as UTF-8
                // and appended as the link parameter of the applet path; any failure is only
                // logged, and the event below is reported either way.
                WXHelper.getInstance(mActivity).openApplet("pages/entrance/entrance?source=h5&link=" + URLEncoder.encode(String.format(Constants.SYYL_SCHOOL_QR_CODE_URL, "1", GloableParams.getCurrUserId()), "UTF-8"));
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            StatsMgr.addUserActionEventForBtn("",
                    "993",
                    "个人中心",
                    "993001",
                    "我的",
                    "99300102",
                    "点击加入学习服务群");
        } else if (id == R.id.bind_phone_tv) {
            // Request code 3; the bind-phone bar is hidden when result code 10 arrives in
            // onActivityResult.
            startActivityForResult(UserBindPhoneActivity.newIntent(mActivity, false, true), 3);
        } else if (id == R.id.fl_ad_iv) {
            // The floating ad layout becomes visible only after mFlAdInfo holds an ad with an
            // image, and that ad is what this tap opens.
            BannerPageUtils.openBannerAd(getActivity(), mFlAdInfo);
        } else if (id == R.id.close_ad_iv) {
            // Hides the floating ad; nothing in this class shows it again until loadAdInfo gets
            // another successful response.
            ViewUtils.setVisibility(mFlAdLayout, View.GONE);
        }
    }

    /**
     * Maps a grid item id to its destination; a null item or a non-positive id returns at once,
     * and an id with no branch does nothing.
     */
    private void openFuncModule(ProfileMenuItem menuItem) {
        int itemId = menuItem != null ? menuItem.getId() : 0;
        if (itemId <= 0) {
            return;
        }

        if (itemId == 1001) {
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> hashMap = new HashMap<>(2);
            hashMap.put("userId", GloableParams.getCurrUserId());
            hashMap.put("subject", "english");
            // 模块可用时为1，否则为0
            boolean isFree = com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aibanxue");
            hashMap.put("showAiStudy", isFree ? "1" : "0");
            serializableMap.setMap(hashMap);
            startActivity(WebActivity.newIntent(mActivity, "错题本", "44", false, true, true, false, false, serializableMap, "", ""));
            StatsMgr.addUserActionEventForBtn("english",
                "10101",
                "我的",
                "100106",
                "错题本",
                "100207",
                 "错题本");
        } else if (itemId == 1002) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "学生资料");
            // Same destination and request code as tapping the header, so onActivityResult handles
            // both the same way.
            startActivityForResult(UserInfoActivity.newIntent(mActivity, 0), REQUEST_CODE_USERINFO);
        } else if (itemId == 1003) {
            StatsMgr.addClickEvent("通用", "10101", "我的", "1010101", "我的-主页",
                "101010103", "绑定家长端");
            try {
                WXHelper.getInstance(mActivity).openApplet("pages/entrance/entrance");
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        } else if (itemId == 1004) {
            startActivity(WebActivity.newIntent(mActivity, "", "70", false, true, true, false, ""));
        } else if (itemId == 1005) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的订单");
            // The order history address is the constant with the user id appended.
            startActivity(WebActivity.newIntent(getActivity(), "我的订单", "", false, true, true, false, Constants.RECHARGE_HISTORY + GloableParams.getCurrUserId()));
        } else if (itemId == 1006) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的地址");
            // PROFILE_MY_ADDRESS is formatted with the user id and the text "UTF-8" as its two
            // arguments.
            startActivity(WebActivity.newIntent(getActivity(), "", "", false, true, true, false,
                String.format(Constants.PROFILE_MY_ADDRESS, GloableParams.getCurrUserId(), "UTF-8")));
        } else if (itemId == 1007) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的优惠券");
            StatsMgr.addClickEvent("通用", "10101", "我的", "1010101", "我的-主页",
                "101010104", "我的优惠券");
            startActivity(WebActivity.newIntent(mActivity, "", "43", false, true, true, false, ""));
        } else if (itemId == 1008) {
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userId", GloableParams.getCurrUserId());
            serializableMap.setMap(hashMap);
            String positionCode = "20";
            // Uses position code "20" like the member centre, with only the user id as parameter
            // and "myCoupon.html" as the last argument.
            startActivity(WebActivity.newIntent(mActivity,
                    "人教点读券",
                    positionCode,
                    false, true, true, false, false, serializableMap, "", "myCoupon.html"));
        } else if (itemId == 2001) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "帮助与反馈");
            startActivity(CustomerServiceActivity.newIntent(mActivity));
        } else if (itemId == 2002) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的收藏");
            startActivity(CollectActivity.newIntent(mActivity));
        } else if (itemId == 2003) {
            StatsMgr.addClickEvent("english", "10101", "我的",
                "1010102", "我的-家长必看",
                "101010201", String.format("家长必看认识%s", GloableParams.getShowName(false)));
            // isAiZhi() selects "details.html" as the last argument; otherwise it is empty.
            startActivity(WebActivity.newIntent(mActivity, "家长必看", "71",
                false, true, true, false, false, null, "",
                GloableParams.isAiZhi() ? "details.html" : ""));
        } else if (itemId == 2004) {
            // 家长监护密码
            startActivity(UserGuardianshipPwdActivity.newIntent(mActivity));
        } else if (itemId == 2005) {
            // 分享有礼
            String havShareGf = "";
            // Any exception while reading the setting is logged and havShareGf stays empty, which
            // selects the ShareActivity branch.
            try {
                havShareGf = GloableParams.getBaseConstants().getSysSet().getHavShareGf();
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            if ("1".equals(havShareGf)) {
                StatsMgr.addClickEvent("通用", "993001", "我的", "993", "个人中心", "99300103", "分享有礼");
                startActivity(WebActivity.newIntent(mActivity, "老带新", "79", false, true, true, false, ""));
            } else {
                // 跳转到传统的分享有礼
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "分享有礼");
                startActivity(ShareActivity.newIntent(mActivity));
            }
        } else if (itemId == 2006) {
            startActivity(WebActivity.newIntent(getActivity(), "产品推广大使", "77", false, true, true, false, ""));
        } else if (itemId == 2007) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "设置");
            // Same destination and request code 20 as the settings icon in the top bar.
            startActivityForResult(SettingActivity.newIntent(mActivity, 0), 20);
        }
    }

    /**
     * Shows a loading indicator while getyxshop decides which store to open: true opens the web
     * store with the user id, false or an error opens MallBookListActivity; both callbacks hide
     * the indicator first.
     */
    private void gotoEBookCity() {
        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "E学书城");
        showLoading();
        com.evrovo.yyb.base.model.AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean result, List<Boolean> mList, int stateCode, Object... objects) {
                hideLoading();
                // If the fragment was detached while the request ran, nothing is opened.
                if (!isAdded()) {
                    return;
                }

                if (result) {
                    // Reports the access_e_study point before opening the web store.
                    BroadcastUtils.addPoint(mActivity, "access_e_study", "", "");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(hashMap);
                    String positionCode = "33";
                    String extraInfo = "";

                    startActivity(WebActivity.newIntent(mActivity, "E学书城", positionCode,
                        false, true, true,
                        false, false, serializableMap, "", extraInfo));
                } else {
                    startActivity(MallBookListActivity.newIntent(mActivity));
                }
            }

            @Override
            public void setError(HttpErrorItem mError, Object... objects) {
                hideLoading();
                startActivity(MallBookListActivity.newIntent(mActivity));
            }
        });
    }

    // 切换账号
    private synchronized void changeAccount(LoginAccountInfo accountInfo) {
        if (accountInfo == null) {
            showToast("账号切换失败");
            return;
        }
        if (mUserPresenter == null) {
            mUserPresenter = new UserPresenter(this);
        }

        // 开始请求切换账号接口
        mUserPresenter.loginAccountSwitch(accountInfo.getUserId(), new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String token, @Nullable List<String> mList, int stateCode, Object... objects) {
                if (TextUtils.isEmpty(token) || "1".equals(token)) {
                    showToast("请退出当前账号，再登录选择的账号");
                    return;
                }

                // The previous token is kept so onAccountSwitchSucc can put it back if loading the
                // new user fails.
                String preToken = GloableParams.getToken();
                GloableParams.setToken(token);
                // token发生变化
                onAccountSwitchSucc(preToken);
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error != null ? error.getMsg() : "接口报错");
            }
        });
    }

    // 移除登录账号
    private synchronized void removeAccount(ChangeLoginAccountDialog loginAccountDialog, LoginAccountInfo accountInfo) {
        if (accountInfo == null) {
            showToast("账号移除失败");
            return;
        }
        if (mUserPresenter == null) {
            mUserPresenter = new UserPresenter(this);
        }
        // 开始移除登录账号接口
        mUserPresenter.removeLoginAccount(accountInfo.getUserId(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> mList, int stateCode, Object... objects) {
                if (loginAccountDialog != null) {
                    loginAccountDialog.removeAccount(accountInfo);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error != null ? error.getMsg() : "接口报错");
            }
        });
    }

    /**
     * Runs with the new token already set: reloads the module switches, then loads the user for
     * that token. On success it records the token time, clears the three member flags so earlier
     * membership does not carry over, opens MainActivity and finishes the current activity; on
     * failure it restores the previous token when there was one.
     */
    private void onAccountSwitchSucc(String preToken) {
        // 重新加载登录配置
        com.evrovo.yyb.base.model.AppManager.getInstance().checkModuleEnableSwitch(null);
        // 加载切换后的用户信息
        mUserPresenter.loadUserInfoByLogin(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(User mInfo, List<User> mList, int stateCode, Object... objects) {
                // 保存设置token的时间
                Utils.putLongValue(getContext(), "set_token_time", TimeUtils.currentTimeMillis());

                // 重置全局用户状态
                GloableParams.setIsGlodMember(false);
                GloableParams.setIsPtMember(false);
                GloableParams.setIsVipMember(false);

                // 切换账号直接进首页
                startActivity(new Intent(mActivity, MainActivity.class));
                if (mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast("切换账号失败:" + (error != null ? error.getMsg() : "服务器错误"));
                if (!TextUtils.isEmpty(preToken)) {
                    GloableParams.setToken(preToken);
                }
            }
        });
    }

    /**
     * Stores the type, hides both markers, then shows the activity label for "1" or the dot for
     * "2"; any other value, including empty, leaves both hidden.
     */
    public void onUpdateMemberReminderActivity(String memberReminderType) {
        mMemberReminderType = TextTools.toString(memberReminderType);
        int visibility;

        ViewUtils.setVisibility(mMemberActivityTV, View.GONE);
        ViewUtils.setVisibility(mMemberReadDotView, View.GONE);

        if ("1".equals(mMemberReminderType)) {
            // 小红点
            visibility = View.VISIBLE;

            // 显示推广动态 小红点
            ViewUtils.setVisibility(mMemberActivityTV, visibility);
        } else if ("2".equals(mMemberReminderType)) {
            // 红点
            visibility = View.VISIBLE;

            // 显示推广动态 小红点
            ViewUtils.setVisibility(mMemberReadDotView, visibility);
        }

    }

    /**
     * When shown, restarts the auto-advance only for a multi-image carousel (item count above 1)
     * whose layout is visible, removing any pending post first so only one timer runs, and
     * restarts the pulse with 1.1f and 600; when hidden, stops both.
     */
    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            if (mMemberBannerRV != null && mMemberBannerRV.getAdapter() != null && mMemberBannerRV.getAdapter().getItemCount() > 1) {
                mMemberBannerRV.removeCallbacks(mMemberBannerRunnable);
                if (mMemberBannerLayout != null && mMemberBannerLayout.getVisibility() == View.VISIBLE) {
                    mMemberBannerRV.postDelayed(mMemberBannerRunnable, 3000);
                }
            }

            if (mmBuyMemberLayout != null) {
                mmBuyMemberLayout.clearAnimation();
                AnimationUtils.startPulseAnimation(mmBuyMemberLayout, 1.1f, 600);
            }
        } else {
            if (mMemberBannerRV != null) {
                mMemberBannerRV.removeCallbacks(mMemberBannerRunnable);
            }

            if (mmBuyMemberLayout != null) {
                mmBuyMemberLayout.clearAnimation();
            }
        }
    }

    /**
     * Each run advances one card when the carousel is visible, attached and idle, then reposts
     * itself after 3000 ms whether it moved or not, as long as the RecyclerView exists; callers
     * remove pending posts before posting so only one chain runs.
     */
    private final Runnable mMemberBannerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mMemberBannerLayout != null && mMemberBannerLayout.getVisibility() == View.VISIBLE
                        && mMemberBannerRV != null
                        && mMemberBannerRV.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        && mMemberBannerRV.isAttachedToWindow()
                        && mMemberBannerRV.getVisibility() == View.VISIBLE) {
                    // 获取 RecyclerView 的布局管理器
                    RecyclerView.LayoutManager recyclerView = (LinearLayoutManager) mMemberBannerRV.getLayoutManager();
                    if (recyclerView != null && mMemberSnapHelper != null) {
                        // 获取当前对齐的 item
                        View snapView = mMemberSnapHelper.findSnapView(recyclerView);
                        if (snapView != null) {
                            // 获取当前对齐 item 的位置
                            int position = recyclerView.getPosition(snapView);
                            // 计算下一个 item 的目标位置
                            int nextPosition = position + 1;
                            // 创建一个 SmoothScroller 来实现平滑滚动
                            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mMemberBannerRV.getContext()) {
                                // Returns 150 for any distance, so each scroll step takes the same
                                // time however far the card has to travel.
                                @Override
                                protected int calculateTimeForScrolling(int dx) {
                                    // 设置滚动速度 值越小越快，值越大越慢
                                    return 150;
                                }

                                // Returns the offset that puts the card centre on the box centre
                                // and ignores snapPreference; for a box from 0 to 1080 (centre
                                // 540) and a card from 900 to 1500 (centre 1200) the result is
                                // -660, moving the card 660 px toward the start.
                                @Override
                                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                                    // 让 item 对齐到中间
                                    try {
                                        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                                    } catch (Throwable e) {
                                        LogUtils.e(e);
                                    }
                                    return 0;
                                }
                            };
                            // Targets the next virtual position, so the carousel only moves
                            // forward and wraps through the images by the modulo in
                            // onBindViewHolder.
                            smoothScroller.setTargetPosition(nextPosition);
                            // 执行平滑滚动
                            recyclerView.startSmoothScroll(smoothScroller);
                        }
                    }
                }
                // 幻灯片间隔3秒跳转下一张
                if (mMemberBannerRV != null) {
                    mMemberBannerRV.postDelayed(this, 3000);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    };

    @Override
    protected void onFirstUserVisible() {
        // The first visit and later visits take the same path.
        onUserVisible();
    }

    @Override
    protected void onUserVisible() {
        // Asks the host for setStatusBarColorDark(false), then runs the throttled loadMineInfo.
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(false);
        }

        loadMineInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the points figure from a new sign-info request on every resume; on error the
        // figure keeps its value.
        com.evrovo.yyb.base.model.AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
            @Override
            public void setSuccess(SignPointInfo mInfo, List<SignPointInfo> mList, int stateCode, Object... objects) {
                TextViewUtils.setText(mPointsValueTV, GloableParams.getSignPointInfo() != null ? String.valueOf(GloableParams.getSignPointInfo().getUserPoint()) : "0");
            }

            @Override
            public void setError(HttpErrorItem mError, Object... objects) {
            }
        });

        // 执行onResume生命周期时，认为fragment已对用户可见
        onVisibilityChangedToUser(true);

    }

    @Override
    public void onPause() {
        // Stops the carousel timer and the pulse, the same two things
        // onVisibilityChangedToUser(false) stops, without calling it.
        super.onPause();
        // 执行onPause生命周期时，认为fragment已对用户不可见
        if (mMemberBannerRV != null) {
            mMemberBannerRV.removeCallbacks(mMemberBannerRunnable);
        }
        if (mmBuyMemberLayout != null) {
            mmBuyMemberLayout.clearAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode only, whatever the request code: 20 or 30 repaint the profile,
        // 2 repaints the wallet from the cached balance, and 10 hides the bind-phone bar.
        if (resultCode == REQUEST_CODE_USERINFO
                || resultCode == 30) {
            // 个人信息修改返回
            updateUserInfo();
        } else if (resultCode == 2) {
            // 从钱包返回后，手动刷新余额
            TextViewUtils.setText(mWalletValueTV, String.valueOf(TextTools.retainDecimals2(GloableParams.getUsableMoney())));
        } else if (resultCode == 10) {
            // 绑定手机监听 & 隐藏 绑定手机提示
            ViewUtils.setVisibility(mBindPhoneLayout, View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        try {
            // The cast runs before super.onAttach; a host that does not implement the interface
            // throws ClassCastException, which is logged, leaving iMainActivityInteface null.
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }

    @Override
    protected void detoryViewAndThing() {
        // Unregisters the receiver created in onCreate; any failure is only logged.
        if (mMineReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMineReceiver);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_mine;
    }

    // 菜单适配器
    private class FuncMenuAdapter extends MRecyclerAdapter<ProfileMenuItem> {
        /**
         * Wraps the given list; the version-change receiver later adds or deletes item 1008
         * through this adapter's add and delete.
         */
        public FuncMenuAdapter(Context mContext, List<ProfileMenuItem> mList) {
            super(mContext, mList);
        }

        @Override
        public int getItemLayoutId(int i) {
            return R.layout.fragment_stu_mine_func_menu;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ProfileMenuItem item) {
            // Each item supplies its icon resource, label and red-dot flag; the dot stays GONE
            // unless isShowRedDot() is true.
            holder.getImageView(R.id.menu_icon_iv).setImageResource(item.getImage());
            TextViewUtils.setText(holder.getTextView(R.id.menu_label_tv), item.getText());
            ViewUtils.setVisibility(holder.getImageView(R.id.menu_red_dot_iv), item.isShowRedDot() ? View.VISIBLE : View.GONE);
        }
    }

}
