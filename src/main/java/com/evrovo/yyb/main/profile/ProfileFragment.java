/*
 * Runs the profile screen. It fills a header with the avatar, name, account, points, wallet
 * balance and a single-page VIP banner, and fills a recycler list whose menu rows depend on the
 * current user and on system settings. initViewsAndEvents wires clicks, both pull-to-refresh paths
 * and two local broadcast receivers, then calls initData, which fills the header, builds the list
 * from getMenuData and registers a third receiver. Clicks on header boxes, list rows and adapter
 * child items go through openActivity, which maps an integer id to a page. Network calls update
 * shared values in GloableParams, and the refresh methods read them back onto the views.
 */
package com.evrovo.yyb.main.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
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
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.viewpager.BannerTransformer;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.expand.manager.ExpandManagerActivity;
import com.evrovo.yyb.expand.manager.ExpandHistoryActivity;
import com.evrovo.yyb.framework.model.RequestModel;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.collect.CollectActivity;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.model.Listener.OnMainListListener;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.me.AboutActivity;
import com.evrovo.yyb.me.CustomerServiceActivity;
import com.evrovo.yyb.me.SettingActivity;
import com.evrovo.yyb.me.ShareActivity;
import com.evrovo.yyb.me.mycardticket.MyCardTicketedActivity;
import com.evrovo.yyb.me.mywallet.MyWalletActivity;
import com.evrovo.yyb.me.mywallet.bean.MyWalletBean;
import com.evrovo.yyb.me.purchased.PurchasedActivity;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.me.vip.VipActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.point.MyPointActivity;
import com.evrovo.yyb.point.sign.SignActivity;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.evrovo.yyb.user.UserBindPhoneActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.CircleShape;

/**
 * 个人中心
 */
public class ProfileFragment extends BaseFragment<ProfilePresenter> {
    /**
     * Request code passed when opening the user-info screen, the points screen and the avatar
     * guide's user-info screen.
     */
    public static final int REQUEST_CODE_USERINFO = 20;
    public static final int REQUEST_CODE_BIND_PHONE = 21;
    /**
     * List of menu rows; its refresh indicator is stopped by refreshSignPointInfo,
     * refreshUsableMoney, getMenuData and initData.
     */
    private MRecyclerView mRecyclerView;
    /**
     * Holds the rows built by getMenuData; clickReceiver and onActivityResult insert or delete
     * rows in place, then call notifyDataSetChanged.
     */
    private ProfileAdapter mAdpater;
    /**
     * VIP banner; it is assigned in initViewsAndEvents before initData runs, because showVipInfo
     * is reached from initUserData through refreshMemberInfo.
     */
    private Banner mbanner;
    /**
     * The two indicator dots under the banner; showVipInfo and the page-change listener select
     * exactly one of them.
     */
    private View glodIndicator;
    private View ptIndicator;
    private ImageView ivVipLevel;
    /**
     * Page keys for the banner ("2", "3" or "4"); showVipInfo reuses this list and clears it on
     * each call.
     */
    private List<String> strList;
    /**
     * Set once in initViewsAndEvents before initData; it controls both the group-buy box and the
     * coupon row in getMenuData.
     */
    private boolean isShowGroupBuy;

    /**
     * Kept in a field so the overlay's click listener can dismiss the same guide instance it
     * belongs to.
     */
    private Lighter mLighter;
    /**
     * Host activity cast in onAttach; it stays null when the host does not implement the
     * interface, and the refresh paths then fall back to local calls.
     */
    private IMainActivityInteface iMainActivityInteface;
    private BroadcastReceiver refreshBookReceiver;
    private BroadcastReceiver refreshImageReceiver;
    /**
     * Time in milliseconds of the last member refresh requested from the host; 0 means none yet,
     * and refreshAllMemberInfo uses it for a 60-second throttle.
     */
    private long refreshMemberTime = 0;

    // 刷新积分
    public void refreshSignPointInfo() {
        // Any points update also ends the list's pull-to-refresh state.
        if (mRecyclerView != null)
            mRecyclerView.refreshComplete();
        // Shows "0" until sign-in info has been loaded into GloableParams.
        if (GloableParams.getSignPointInfo() != null) {
            getTextView(R.id.point_tv).setText("" + GloableParams.getSignPointInfo().getUserPoint());
        } else {
            getTextView(R.id.point_tv).setText("0");
        }
    }

    public void refreshUsableMoney() {
        if (mRecyclerView != null)
            mRecyclerView.refreshComplete();
        // Two decimals with Locale.US, so the separator is always a dot, e.g. 12.5 becomes "12.50"
        // and 0 becomes "0.00".
        getTextView(R.id.my_wallet_tv).setText(String.format(Locale.US, "%.2f", GloableParams.getUsableMoney()));
    }

    public void refreshMemberInfo() {
        // Fetches the user's member info; both callbacks end in showVipInfo, so the banner is
        // rebuilt from whatever member flags GloableParams holds, even when the request fails.
        AppManager.getInstance().getUserWithOther(new BaseHttpViewListener<UserOtherInfoBean>() {
            @Override
            public void setSuccess(@Nullable UserOtherInfoBean result, @Nullable List<UserOtherInfoBean> v2, int isSign, Object... params) {
                // A null result leaves the previously stored member data untouched.
                if (result != null) {
                    GloableParams.setOtherInfoBean(result);
                    User user = GloableParams.getCurrUser();
                    if (user != null) {
                        user.setMemberName(result.getMemberName());
                        // The member id from the response is stored as the user's member code, and
                        // the updated user is written back as the current user.
                        user.setMemberCode(result.getMemberId());
                        GloableParams.setCurrUser(user);
                    }

                    GloableParams.setMemberOverTime(result.getOverDate());
                }

                showVipInfo();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showVipInfo();
            }
        });
    }

    /**
     * Rebuilds the banner from the member flags: one page key and a badge icon per level,
     * auto-play, a click that opens the member center, and indicator dots.
     */
    private void showVipInfo() {
        // Resets the avatar border on each rebuild.
        getImageView(R.id.user_head_iv).setBackgroundResource(R.drawable.tch_head_img_border_bg);
        // Clears and refills the same list, so exactly one key is present after the branch below.
        if (strList != null) {
            strList.clear();
        } else {
            strList = new ArrayList<>();
        }
        // The Pt flag is checked first, so when both flags are set the key is "4".
        if (GloableParams.isIsPtMember()) {
            strList.add("4");
            ivVipLevel.setImageResource(R.drawable.stu_mine_vip_icon);
            ViewUtils.setVisibility(ivVipLevel, View.VISIBLE);
        } else if (GloableParams.isIsGlodMember()) {
            strList.add("3");
            ivVipLevel.setImageResource(R.drawable.stu_mine_gold_icon);
            ViewUtils.setVisibility(ivVipLevel, View.VISIBLE);
        } else {
            // Not a member of either level: key "2" and the badge is hidden.
            strList.add("2");
            ViewUtils.setVisibility(ivVipLevel, View.GONE);
        }
        // Pages rotate every 3000 ms with the BannerTransformer animation; setCurrentPage(1) is
        // applied after start().
        mbanner.setBannerStyle(0);
        mbanner.setAutoPlay(true);
        mbanner.setDelayTime(3000);
        mbanner.setBannerAnimation(BannerTransformer.class);
        mbanner.setPages(strList, new ProfileBannerViewHolder());
        mbanner.start();
        mbanner.setCurrentPage(1);
        mbanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "VIP会员");
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                map.put("moduleConfigId", "993");
                // "type" is "0" only for key "1"; the keys this method produces are "2" to "4", so
                // it sends "1" in every case here.
                map.put("type", "1".equals(strList.get(position)) ? "0" : "1");
                map.put("channel", GloableParams.getChannel());
                map.put("promote_group", "993");

                // moduleType is "1" when the "aivip" module is enabled and "0" otherwise.
                map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                serializableMap.setMap(map);
                startActivity(WebActivity.newIntent(mActivity, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
            }
        });
        //设置高亮小圆点
        glodIndicator.setSelected(true);
        ptIndicator.setSelected(false);
        // The dots row appears only with more than one page; with the single key added above it is
        // hidden.
        $(R.id.ll_indicator).setVisibility(strList.size() > 1 ? View.VISIBLE : View.GONE);

        // Page 0 selects the glod dot, and any other page selects the pt dot.
        mbanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //判断当前位置并设置小圆点颜色
                if (position == 0) {
                    glodIndicator.setSelected(true);
                    ptIndicator.setSelected(false);
                } else {
                    glodIndicator.setSelected(false);
                    ptIndicator.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static Fragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    protected void onFirstUserVisible() {
        // The first visibility is handled like every later one, so the status bar and member data
        // are refreshed on first show.
        onUserVisible();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.profile_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter is created before any view work, because the base class's state may be
        // used by the calls that follow.
        mPresenter = new ProfilePresenter(this);

        ivVipLevel = getImageView(R.id.iv_vip_level);
        glodIndicator = $(R.id.glod_indicator);
        ptIndicator = $(R.id.pt_indicator);
        $(R.id.ll_sign).setOnClickListener(this);
        $(R.id.user_box).setOnClickListener(this);
        $(R.id.point_box).setOnClickListener(this);
        // In the AiZhi variant the e-book and point-mall entries are hidden and get no click
        // listener.
        if (GloableParams.isAiZhi()) {
            ViewUtils.setVisibility(view.findViewById(R.id.ll_ebook), View.GONE);
            ViewUtils.setVisibility(view.findViewById(R.id.ll_point), View.GONE);
        } else {
            $(R.id.ll_ebook).setOnClickListener(this);
            $(R.id.ll_point).setOnClickListener(this);
        }
        $(R.id.ll_wrong_question).setOnClickListener(this);
        //我的团购banner是否展示
        SysSetItem sysSetItem = GloableParams.getBaseConstants().getSysSet();
        // Group buy is shown only when the system settings exist and their status is 1; null
        // settings keep it hidden.
        isShowGroupBuy = sysSetItem != null && sysSetItem.getGroupBuyStatus() == 1;
        if (isShowGroupBuy) {
            $(R.id.ll_group_buy).setVisibility(View.VISIBLE);
            $(R.id.ll_group_buy).setOnClickListener(this);
        }
        mbanner = (Banner) $(R.id.viewpager);

        $(R.id.my_wallet_box).setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Removing the item animator turns off the default item animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pulling the list only re-requests sign-in info, and both callbacks are empty.
                AppManager.getInstance().getSignInfo(ProfileFragment.this, new BaseHttpViewListener<SignPointInfo>() {
                    @Override
                    public void setSuccess(@Nullable SignPointInfo result, @Nullable List<SignPointInfo> v2, int isSign, Object... params) {
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem data) {

            }
        });


        // Must run after isShowGroupBuy and mbanner are set, since getMenuData and showVipInfo
        // read them.
        initData();

        // A purchase-success broadcast on this action refreshes member info, which rebuilds the
        // VIP banner.
        IntentFilter refreshBookFilter = new IntentFilter("com.evrovo.buy.vip.success");
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshMemberInfo();
            }
        };
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(refreshBookReceiver, refreshBookFilter);

        registerImageChange();


        SwipeRefreshLayout refresh_view = (SwipeRefreshLayout) $(R.id.refresh_view);
        // The swipe spinner is cleared after a fixed 3000 ms, whether or not the requests started
        // by refreshAllMemberInfo have finished.
        refresh_view.setOnRefreshListener(() -> {
            refreshAllMemberInfo();
            new Handler().postDelayed(() -> refresh_view.setRefreshing(false), 3000);
        });


    }


    /**
     * On the image-change action, reloads avatar, name, account and identity through initUserData.
     */
    private void registerImageChange() {
        IntentFilter refreshBookFilter = new IntentFilter("com.evrovo.image.change.success");
        refreshImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initUserData();
            }
        };
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(refreshImageReceiver, refreshBookFilter);


    }


    /**
     * The header boxes map to openActivity ids: sign-in 9, user info 18, points 19, wallet 13.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sign) {
            openActivity(9);
        } else if (v.getId() == R.id.user_box) {
            openActivity(18);
        } else if (v.getId() == R.id.point_box) {
            openActivity(19);
        } else if (v.getId() == R.id.my_wallet_box) {
            openActivity(13);
        } else if (v.getId() == R.id.ll_ebook) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "E学书城");
            showLoading();
            // The server decides the e-book target: true opens the web store with the user id,
            // while false or an error opens the native book list.
            AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> v2, int isSign, Object... params) {
                    hideLoading();
                    // The callback can arrive after the fragment is detached, so starting an
                    // activity is guarded by isAdded().
                    if (isAdded()) {
                        if (result) {
                            BroadcastUtils.addPoint(mActivity, "access_e_study", "", "");
                            SerializableMap map = new SerializableMap();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("userId", GloableParams.getCurrUserId());
                            map.setMap(hashMap);
                            startActivity(WebActivity.newIntent(mActivity, "E学书城", "33", false, true, true, false, false, map, "", ""));
                        } else {
                            startActivity(MallBookListActivity.newIntent(mActivity));
                        }
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    hideLoading();
                    if (isAdded())
                        startActivity(MallBookListActivity.newIntent(mActivity));
                }
            });
        } else if (v.getId() == R.id.ll_point) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "积分商城");
            startActivity(WebActivity.newIntent(mActivity, "", "12", false, true, true, false, ""));
        } else if (v.getId() == R.id.ll_group_buy) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "团购");
            startActivity(WebActivity.newIntent(getActivity(), "团购", "53", true, true, false, false, null, "53", null));
        } else if (v.getId() == R.id.ll_coupon) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的优惠券");
            startActivity(WebActivity.newIntent(mActivity, "", "43", false, true, true, false, ""));
        } else if (v.getId() == R.id.ll_wrong_question) {
            // This box opens the member center page with the recommended member type, built the
            // same way as the banner click but with a different "type".
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> map = new HashMap<>();
            map.put("moduleConfigId", "993");
            map.put("type", GloableParams.getRecommMemberType());
            map.put("channel", GloableParams.getChannel());
            map.put("promote_group", "993");

            map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
            serializableMap.setMap(map);
            startActivity(WebActivity.newIntent(mActivity, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
        }
    }

    /**
     * Builds the menu rows in order. Type -1 rows open and close groups and -2 rows separate items
     * inside a group. Type 4 and 7 rows carry a ProfileMenuItem whose id goes to openActivity. The
     * top and bottom round backgrounds mark a group's first and last item.
     */
    private List<ProfileCategoryItem> getMenuData() {
        mRecyclerView.refreshComplete();
        User user = GloableParams.getCurrUser();
        if (user != null) {
            user.getType();  // 用户类型
        }
        List<ProfileCategoryItem> data = new ArrayList<>();
        // Index 0 is a group edge, so when the bind-phone row is added it lands at index 1, the
        // index removed by childItemClick case 3 and by result code 10.
        data.add(new ProfileCategoryItem().setItemViewType(-1));
        if (user != null && TextUtils.isEmpty(user.getPhone())) {
            //没有绑定手机号
            data.add(new ProfileCategoryItem().setItemViewType(5));
            data.add(new ProfileCategoryItem().setItemViewType(-1));
        }

        data.add(new ProfileCategoryItem().setItemViewType(-2));
        //福利专区
        data.add(new ProfileCategoryItem().setItemViewType(7).setProfileMenuItem(new ProfileMenuItem(26, "福利专区", R.drawable.welfare_area_ad_bg)));
        data.add(new ProfileCategoryItem().setItemViewType(-1));
        if (!GloableParams.isAiZhi()) {
            //绑定家长端
            data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(24, "绑定家长端查看学情", R.drawable.parent_revision_icon)));
            data.add(new ProfileCategoryItem().setItemViewType(-2));
            data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.bottom_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(28, "点击加入学习服务群", R.drawable.add_fuli_icon)));

        }
        data.add(new ProfileCategoryItem().setItemViewType(-1));
        //人教定制入口
        clickReadPosition = data.size();
        // With no user or an empty version, the check uses "xsb2".
        if (GloableParams.isRJTextbook(user == null || TextUtils.isEmpty(user.getEnVersion()) ? "xsb2"
                : user.getEnVersion())) {
            // Marks the click-read row as present so clickReceiver does not add it twice.
            isAddClickRead = true;
            data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(22, "人教点读券", R.drawable.rj_click_icon)));
            data.add(new ProfileCategoryItem().setItemViewType(-2));
            //我的订单
            data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.color.white).setProfileMenuItem(new ProfileMenuItem(21, "我的订单", R.drawable.icon_new_me_order)));
        } else {
            //我的订单
            data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(21, "我的订单", R.drawable.icon_new_me_order)));
        }
        //举报
        if (GloableParams.getBaseConstants().getSysSet() != null && GloableParams.getBaseConstants().getSysSet().isIosVersionFlag()) {
            // The report row appears only when the system settings flag is set; its id 211 only
            // shows a toast.
            data.add(new ProfileCategoryItem().setItemViewType(-2));
            data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.color.white).setProfileMenuItem(new ProfileMenuItem(211, "举报", R.drawable.help_icon)));
        }
        //我的优惠券是否展示
        if (isShowGroupBuy) {
            //我的优惠券
            data.add(new ProfileCategoryItem().setItemViewType(-2));
            // The coupon row follows the same switch as the group-buy box.
            data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.color.white)
                    .setProfileMenuItem(new ProfileMenuItem(25, "我的优惠券", R.drawable.icon_new_me_coupon2)));
        }

        data.add(new ProfileCategoryItem().setItemViewType(-2));
        data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.bottom_round_square_white_x2_bg)
                .setProfileMenuItem(new ProfileMenuItem(14, "我的地址", R.drawable.profile_my_address_icon)));
        data.add(new ProfileCategoryItem().setItemViewType(-1));
        //错题本
        data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(27, "错题本", R.drawable.profile_error_book_icon)));
        data.add(new ProfileCategoryItem().setItemViewType(-2));
        data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.bottom_round_square_white_x2_bg)
                .setProfileMenuItem(new ProfileMenuItem(23, "我的收藏", R.drawable.icon_new_me_collect)));
        //帮助与咨询
        data.add(new ProfileCategoryItem().setItemViewType(-1));
        data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(7, "帮助与咨询", R.drawable.help_icon)));
        data.add(new ProfileCategoryItem().setItemViewType(-2));

        data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.bottom_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(8, "分享有礼", R.drawable.icon_new_me_share)));

        if (user != null && "1".equals(user.getPtexState())) {
            // Shown only when the state is "1" and now is in [start, end) with start above 0, e.g.
            // start 100, end 200: now 150 shows the row, while now 200 or start 0 hides it.
            if (user.getPtexStart() > 0L && user.getNowStr() >= user.getPtexStart() && user.getNowStr() < user.getPtexEnd()) {
                data.add(new ProfileCategoryItem().setItemViewType(-2));
                data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.bottom_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(30, "产品推广大使", R.drawable.product_tyg_icon)));
            }
        }

        data.add(new ProfileCategoryItem().setItemViewType(-1));
        // Settings opens with request code 20, and result codes 20 and 30 reload the header.
        data.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.box_x2_white).setProfileMenuItem(new ProfileMenuItem(16, "设置", R.drawable.icon_new_me_setting)));
        data.add(new ProfileCategoryItem().setItemViewType(-1));
        //底部空间
        data.add(new ProfileCategoryItem().setItemViewType(-1));
        return data;
    }

    /**
     * Fills the header from the current user and refreshes member info. Points and balance are
     * refreshed even with no user.
     */
    private void initUserData() {
        if (GloableParams.getCurrUser() != null) {
            ImageLoaderUtil.getUserBitmap(mActivity, getImageView(R.id.user_head_iv), GloableParams.getCurrUser().getPhoto());
            getTextView(R.id.nick_name_tv).setText(GloableParams.getCurrUser().getName());

            TextView account_tv = getTextView(R.id.account_tv);
            // The account starts unmasked, matching a checked "see" box.
            account_tv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // A bound phone is shown when present, otherwise the login name.
            if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                account_tv.setText(GloableParams.getCurrUser().getPhone());
            } else {
                //不显示手机号
                account_tv.setText(GloableParams.getCurrUser().getLoginName());
            }
            getTextView(R.id.identity_tv).setText(GloableParams.getCurrUser().getTypeStr());
            refreshMemberInfo();
            CheckBox cb_phone_see = (CheckBox) $(R.id.cb_phone_see);
            // Each call replaces the listener; unchecking masks the captured account text with the
            // password transformation.
            cb_phone_see.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    account_tv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    account_tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            });
        }
        refreshSignPointInfo();
        refreshUsableMoney();
    }

    public void Stringk() {
        Integer.getInteger("2323,,,e");
    }

    /**
     * Fills the header first, then builds the adapter from getMenuData, attaches click handling,
     * runs the entry animation, registers clickReceiver and loads the ad.
     */
    private void initData() {


        initUserData();


        mRecyclerView.refreshComplete();
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        // An adapter refresh request runs the whole of initData again, which rebuilds the rows and
        // the adapter.
        mAdpater = new ProfileAdapter(mActivity, getMenuData(), new OnMainListListener() {
            @Override
            public void onRefresh(int type) {
                initData();
            }

            @Override
            public void childItemClick(int parentPos, int childPos) {
                // Child positions 0 to 4 are fixed actions; any other position opens the page for
                // the parent row's own id.
                if (mAdpater.getItem(parentPos) == null)
                    return;
                if (childPos == 0) {
                    //收藏
                    startActivity(CollectActivity.newIntent(mActivity));
                } else if (childPos == 1) {
                    //缓存
                    startActivity(ExpandManagerActivity.newIntent(mActivity));
                } else if (childPos == 2) {
                    //浏览
                    startActivity(ExpandHistoryActivity.newIntent(mActivity));
                } else if (childPos == 3) {
                    // Removes the row at index 1, where getMenuData puts the bind-phone row.
                    mAdpater.delete(1);
                    mAdpater.notifyDataSetChanged();
                } else if (childPos == 4) {
                    //去绑定
                    startActivityForResult(UserBindPhoneActivity.newIntent(mActivity, false, true), 3);
                } else {
                    openActivity(mAdpater.getItem(parentPos).getId());
                }
            }

            @Override
            public void childRightClick(int parentPos) {

            }

            @Override
            public void bannerClick(BannerItem bannerItem) {

            }

            @Override
            public void doSearch() {

            }

        });
        mAdpater.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mAdpater.getItem(position) == null)
                    return;
                // Only menu rows (types 4 and 7) open a page; spacer and other rows are ignored.
                if (mAdpater.getItemViewType(position) == 4 || mAdpater.getItemViewType(position) == 7) {
                    openActivity(mAdpater.getItem(position).getProfileMenuItem().getId());
                }
            }
        });
        mRecyclerView.setAdapter(mAdpater);
        Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_slide_right);

        // Book-version changes reach clickReceiver, which adds or removes the click-read row.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(clickReceiver,
                new IntentFilter("select_book_version_success"));

        // 加载广告参数
        loadAdInfo();
    }

    private void loadAdInfo() {
        // Requests ads for the "my_page" position and shows the first entry from the list
        // argument; an empty list hides the container, and an error leaves it unchanged.
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("my_page"),
                new BaseHttpViewListener<AdListBean>() {
                    @Override
                    public void setSuccess(@Nullable final AdListBean result, @Nullable List<AdListBean> v2, int isSign, Object... params) {
                        View flAdContainer = $(R.id.fl_ad_container);
                        if (v2 != null && v2.size() > 0) {
                            final AdListBean adListBean = v2.get(0);
                            flAdContainer.setVisibility(View.VISIBLE);
                            ImageView ivAd = getImageView(R.id.iv_ad);
                            ivAd.setOnClickListener(v -> BannerPageUtils.openBannerAd(getActivity(), adListBean));
                            // Closing hides the container only for this view; the next loadAdInfo
                            // call can show it again.
                            getImageView(R.id.iv_close).setOnClickListener(v -> flAdContainer.setVisibility(View.GONE));

                            String itemPic = adListBean.getImageUrl();

                            // A missing URL becomes "" so the contains() check below cannot fail
                            // on null.
                            if (TextUtils.isEmpty(itemPic))
                                itemPic = "";
                            // URLs containing ".gif" go through the GIF loader; both paths resolve
                            // the path with Common.getOssUrl.
                            if (itemPic.contains(".gif"))
                                ImageLoaderUtil.getGifBitmap(mActivity, ivAd, Common.getOssUrl(itemPic));
                            else
                                ImageLoaderUtil.getBitmap(mActivity, ivAd, Common.getOssUrl(itemPic));

                        } else {
                            flAdContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {

                    }
                });
    }

    // 开启的页面
    private void openActivity(int id) {
        // Maps a menu or header id to a click event and a target page. Cases 5, 6 and unknown ids
        // do nothing. host_url is assigned only in case 8, so in case 29 it is still "".
        String host_url="";
        switch (id) {
            case 0:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "教师认证");
                startActivity(VipActivity.newIntent(mActivity));
                break;
            case 1:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "已购资源");
                startActivity(PurchasedActivity.newIntent(mActivity));
                break;
            case 2:
                startActivity(CollectActivity.newIntent(mActivity));
                break;
            case 3:
                startActivity(ExpandManagerActivity.newIntent(mActivity));
                break;
            case 4:
                startActivity(ExpandHistoryActivity.newIntent(mActivity));
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                //客服聊天界面
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "帮助与咨询");
                startActivity(CustomerServiceActivity.newIntent(mActivity));
                break;
            case 8:
                // Any failure reading the settings, for example null settings, is logged and
                // leaves host_url "", which picks the native share screen.
                try {
                     host_url =GloableParams.getBaseConstants().getSysSet().getHavShareGf();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }

                // A setting of "1" sends the user to the web referral page with a stats event; any
                // other value opens ShareActivity.
                if("1".equals(host_url)) {
                    StatsMgr.addClickEvent("通用","993001","我的","993","个人中心",
                            "99300103","分享有礼");

                    startActivity(WebActivity.newIntent(mActivity, "老带新", "79", false, true, true, false,""));

                }else {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "分享有礼");
                    startActivity(ShareActivity.newIntent(mActivity));
                }
                break;
            case 9:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "签到");
                // Teachers and VIPs get SignActivity, and everyone else gets the student sign-in
                // screen.
                if (Common.isTeacherOrVip())
                    startActivity(SignActivity.newIntent(mActivity));
                else
                    startActivity(SignStudentActivity.newIntent(mActivity));
                break;
            case 10:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "friendLink", "friendLink", "friendLink");
                startActivity(WebViewActivity.newIntent(mActivity, "友情链接", RequestModel.getFriendlyLinkUrl(), false, true, -1));
                break;
            case 11:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "关于我们");
                startActivity(AboutActivity.newIntent(mActivity));
                break;
            case 12:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的卡券");
                startActivity(MyCardTicketedActivity.newIntent(mActivity));
                break;
            case 13:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的钱包");
                // The wallet opens with request code 0; onActivityResult refreshes the balance on
                // result code 2.
                startActivityForResult(MyWalletActivity.newIntent(mActivity, 0), 0);
                break;
            case 14:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的地址");
                // The address URL template is filled with the user id and the charset name.
                startActivity(WebActivity.newIntent(getActivity(), "", "", false, true, true, false, String.format(Constants.PROFILE_MY_ADDRESS, GloableParams.getCurrUserId(), "UTF-8")));
                break;
            case 15:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "浏览记录");
                startActivity(ExpandHistoryActivity.newIntent(mActivity));
                break;
            case 16:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "设置");
                startActivityForResult(SettingActivity.newIntent(mActivity, 0), 20);
                break;
            case 17:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "VIP会员");
                startActivity(WebActivity.newIntent(mActivity, "会员中心", "0", false, true, true, false, ""));
                break;
            case 18:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "用户信息");
                startActivityForResult(UserInfoActivity.newIntent(mActivity, 0), REQUEST_CODE_USERINFO);
                break;
            case 19:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的积分");
                startActivityForResult(MyPointActivity.newIntent(mActivity, "我的积分"), REQUEST_CODE_USERINFO);
                break;
            case 20:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的视频");
                startActivity(WebActivity.newIntent(getActivity(), "我的视频", "8", false, true, true, false, false, null, "", "myCourse.html"));

                break;
            case 21:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的订单");
                startActivity(WebActivity.newIntent(getActivity(), "我的订单", "", false, true, true, false, Constants.RECHARGE_HISTORY + GloableParams.getCurrUserId()));

                break;
            case 22:
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", GloableParams.getCurrUserId());
                serializableMap.setMap(map);
                startActivity(WebActivity.newIntent(mActivity, "人教点读券", "20", false, true, true, false, false, serializableMap, "", "myCoupon.html"));

                break;
            case 23:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的收藏");
                startActivity(CollectActivity.newIntent(mActivity));
                break;
            case 24:
                //申请学习报告
                try {
                    // The inner link is URL-encoded so its own characters survive inside the outer
                    // query string; an encoding failure only prints a stack trace.
                    WXHelper.getInstance(mActivity).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" + URLEncoder.encode(Constants.APPLET_CHECK_STUDY, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                StatsMgr.addUserActionEventForBtn("", "993", "个人中心", "993001", "我的",
                        "99300101", "微信接收学情报告");
                break;
            case 25:
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "我的优惠券");
                startActivity(WebActivity.newIntent(mActivity, "", "43", false, true, true, false, ""));
                break;
            case 26:
                //参与福利专区发布的活动
                startActivity(WebActivity.newIntent(mActivity, "", "70", false, true, "", ""));
                break;
            case 27:
                //错题本打点  英语
                SerializableMap mapError = new SerializableMap();
                HashMap<String, String> mapP = new HashMap<>(2);
                mapP.put("userId", GloableParams.getCurrUserId());
                mapP.put("subject", "english");
                mapError.setMap(mapP);
                startActivity(WebActivity.newIntent(mActivity, "错题本", "44", false, true,
                        true, false, false, mapError, "", ""));
                StatsMgr.addUserActionEventForBtn("english", "10101", "我的", "100106", "错题本", "100207", "错题本");
                break;
            // Only shows a confirmation toast; nothing is sent.
            case 211:
                showToast("举报成功！我们会认真采纳您的意见！");
                break;
            case 28:
                //点击入群打点
                try {
                    // The QR page template is filled with "1" and the user id, then encoded into
                    // the applet link; any failure is logged, and the stats event below still
                    // fires.
                    WXHelper.getInstance(mActivity).openApplet("pages/entrance/entrance?source=h5&link=" +
                            URLEncoder.encode(String.format(Constants.SYYL_SCHOOL_QR_CODE_URL, "1", GloableParams.getCurrUserId()), "UTF-8"));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                StatsMgr.addUserActionEventForBtn("", "993", "个人中心", "993001", "我的",
                        "99300102", "点击加入学习服务群");
                break;
            case 29://家长必看
                StatsMgr.addClickEvent("english", "10101", "我的", "1010102",
                        "我的-家长必看", "101010201", String.format("家长必看认识%s", GloableParams.getShowName(false)));
                // Outside AiZhi the last argument is host_url, which is "" at this point.
                startActivity(WebActivity.newIntent(mActivity, "家长必看", "71", false, true, true, false, false, null, "", GloableParams.isAiZhi() ? "details.html" : host_url));
                break;
            case 30:
                //产品推广大使
                startActivity(WebActivity.newIntent(getActivity(), "产品推广大使", "77", false, true, true, false, ""));
                break;
            default:
                break;
        }
    }

    /**
     * The cast throws ClassCastException when the host does not implement the interface; that is
     * logged, and the field stays null.
     */
    @Override
    public void onAttach(Context context) {
        try {
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }

    /**
     * 显示用户头像引导
     */
    public void showGuide() {
        // Dims the root view with ARGB 0xb3000000 (black with alpha 179 of 255) and highlights the
        // avatar in a circle. Tapping the overlay dismisses it and opens user info with the extra
        // flag set.
        ViewGroup rootView = (ViewGroup) mLayout.findViewById(R.id.root_view);

        mLighter = Lighter.with(rootView)
                .setBackgroundColor(0xb3000000)
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击事件
                        mLighter.dismiss();
                        startActivityForResult(UserInfoActivity.newIntent(getActivity(), 0, true), REQUEST_CODE_USERINFO);
                    }
                })
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(getImageView(R.id.user_head_iv))
                        .setTipLayoutId(R.layout.guide_second)
                        .setLighterShape(new CircleShape())
                        .setTipViewRelativeDirection(3)
                        .setTipViewRelativeOffset(new MarginOffset(60, 0, 10, 0))
                        .build());

        mLighter.show();
    }


    /**
     * Refreshes member data and the wallet. Example: a host refresh at t = 0 s stamps
     * refreshMemberTime; a call at 30 s only refreshes locally, and a call at 61 s asks the host
     * again and re-stamps. Local calls never move the stamp.
     */
    public void refreshAllMemberInfo() {
        if (iMainActivityInteface != null) {
            if (refreshMemberTime != 0 && System.currentTimeMillis() - refreshMemberTime <= 60000)
                refreshMemberInfo();
            else {
                refreshMemberTime = System.currentTimeMillis();
                iMainActivityInteface.refreshMember();
            }
        } else {
            refreshMemberInfo();
        }

        // On success the balance is re-read from GloableParams; errors leave the shown value as it
        // was.
        AppManager.getInstance().findWallet(this, new BaseHttpViewListener<MyWalletBean>() {
            @Override
            public void setSuccess(@Nullable MyWalletBean result, @Nullable List<MyWalletBean> v2, int isSign, Object... params) {
                refreshUsableMoney();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
            }
        });
    }

    @Override
    protected void onUserVisible() {
        // Asks the host for a light status bar before refreshing.
        if (iMainActivityInteface != null)
            iMainActivityInteface.setStatusBarColorDark(false);
        refreshAllMemberInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sign-in info is re-requested on every resume, and success redraws points and ends the
        // list's refresh state.
        AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
            @Override
            public void setSuccess(@Nullable SignPointInfo result, @Nullable List<SignPointInfo> v2, int i, Object... params) {
                refreshSignPointInfo();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
            }
        });
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // Unregisters all three receivers; the null checks cover a view destroyed before a
        // receiver was created.
        if (refreshBookReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(refreshBookReceiver);
        if (clickReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(clickReceiver);
        if (refreshImageReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(refreshImageReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code: 10 removes row 1 (bind phone), 20 and
        // 30 reload the header, 2 redraws the balance, and any other code is ignored.
        switch (resultCode) {
            case 10:
                mAdpater.delete(1);
                mAdpater.notifyDataSetChanged();
                break;
            case 20:
            case 30:
                initUserData();
                break;
            case 2:
                //钱包刷新余额
                refreshUsableMoney();
        }
    }

    /**
     * Together these track whether the click-read row is currently in the adapter, so the receiver
     * adds or removes it only once per change.
     */
    private boolean isAddClickRead;
    private boolean isDeleteClickRead;

    /**
     * Row index recorded by getMenuData for inserting or removing the click-read row.
     */
    private int clickReadPosition;

    /**
     * On a book-version change, refreshes member info, then inserts the click-read row at
     * clickReadPosition when the version now counts as RJ, or removes it when it was present and
     * no longer applies.
     */
    private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before initData has built the adapter are ignored.
            if (mAdpater != null) {
                refreshMemberInfo();
                // An empty version is checked as "xsb2", as in getMenuData.
                if (GloableParams.isRJTextbook(TextUtils.isEmpty(GloableParams.getCurrUser().getEnVersion()) ? "xsb2"
                        : GloableParams.getCurrUser().getEnVersion())) {
                    if (!isAddClickRead) {
                        isAddClickRead = true;
                        isDeleteClickRead = false;
                        mAdpater.add(clickReadPosition, new ProfileCategoryItem().setItemViewType(4)
                                .setBgColor(R.drawable.top_round_square_white_x2_bg)
                                .setProfileMenuItem(new ProfileMenuItem(22, "人教点读券", R.drawable.rj_click_icon)));
                        mAdpater.notifyDataSetChanged();
                    }
                } else {
                    if (isAddClickRead && !isDeleteClickRead) {
                        //关闭人教点读入口
                        mAdpater.delete(clickReadPosition);
                        mAdpater.notifyDataSetChanged();
                        isAddClickRead = false;
                        isDeleteClickRead = true;
                    }
                }
            }
        }
    };
}
