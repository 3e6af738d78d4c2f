/*
 * Builds the profile screen. Its header shows the current user's avatar, name, account, subject,
 * school, points and invite code, and below it sits a RecyclerView menu built by getMenuData and
 * drawn by ProfileAdapter. Almost every tap, whether on a header view, a menu row or a child item,
 * ends in openActivity, which maps an integer menu id to the screen it launches. Header data is
 * first read from GloableParams and then refetched through AppManager each time the fragment
 * becomes visible. Server results are written back into the shared User and SignPointInfo before
 * the labels are redrawn. initViewsAndEvents must assign mRecyclerView before it calls initData,
 * because the menu, adapter and header lookups all depend on it.
 */
package com.evrovo.yyb.main.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.App;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.expand.manager.ExpandManagerActivity;
import com.evrovo.yyb.expand.manager.ExpandHistoryActivity;
import com.evrovo.yyb.framework.model.RequestModel;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.collect.CollectActivity;
import com.evrovo.yyb.main.extracurricular.TchDubbingShowListActivity;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.model.Listener.OnMainListListener;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.me.AboutActivity;
import com.evrovo.yyb.me.ChangeShieldEyeModelAdapter;
import com.evrovo.yyb.me.CustomerServiceActivity;
import com.evrovo.yyb.me.NewTchMyOrderActivity;
import com.evrovo.yyb.me.SettingActivity;
import com.evrovo.yyb.me.ShareActivity;
import com.evrovo.yyb.me.mission.MyMissionActivity;
import com.evrovo.yyb.me.mycardticket.MyCardTicketedActivity;
import com.evrovo.yyb.me.mywallet.MyWalletActivity;
import com.evrovo.yyb.me.purchased.PurchasedActivity;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.me.vip.VipActivity;
import com.evrovo.yyb.point.MyPointActivity;
import com.evrovo.yyb.point.sign.SignActivity;
import com.evrovo.yyb.user.UserBindPhoneActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment<ProfilePresenter> {

    /**
     * Hosts the menu rows. Its pull-to-refresh only refetches sign info, and refreshSignPointInfo
     * ends the spinner.
     */
    private MRecyclerView mRecyclerView;
    /**
     * Adapter over the ProfileCategoryItem list. It stays null until initData runs, so
     * refreshMemberInfo checks it before walking the rows. onActivityResult uses it without a
     * check.
     */
    private ProfileAdapter mAdpater;

    /**
     * Created in initPop. It holds the selected reminder row index, which the confirm button turns
     * into the stored interval.
     */
    private ChangeShieldEyeModelAdapter shieldEyeModelAdapter;
    public static final int REQUEST_CODE_CHANGE_SCHOOL = 23;

    /**
     * Filled with the server invite code in refreshMemberInfo, and read back by the tv_copy
     * handler when copying to the clipboard.
     */
    private TextView tvInviteCode;


    /**
     * Set in onAttach only when the host implements the interface. It stays null otherwise, so
     * each use is null-checked.
     */
    private IMainActivityInteface iMainActivityInteface;


    /**
     * Passed when opening user info and settings. onActivityResult compares the returned result
     * code, not the request code, against this value to decide whether to reload the header.
     */
    public static final int REQUEST_CODE_USERINFO = 20;
    public static final int REQUEST_CODE_BIND_PHONE = 21;
    public static final int REQUEST_CODE_CHANGE_CLAZZ_MANAGER = 22;


    /**
     * Membership expiry text cached from GloableParams. It is reread at the start of both initData
     * and refreshMemberInfo, so it always reflects the global value at the last refresh.
     */
    private String mMemberOverTime;

    private long refreshMemberTime = 0;

    /**
     * Takes no arguments and sets no bundle. The fragment reads everything it shows from
     * GloableParams and AppManager.
     */
    public static Fragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.eyybtch_mine_fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        if (iMainActivityInteface != null) iMainActivityInteface.setStatusBarColorDark(true);
        // The first visibility runs the same refresh as every later one, so member info and points
        // are fetched on the very first show too.
        onUserVisible();
    }

    @Override
    protected void onUserVisible() {
        if (iMainActivityInteface != null) iMainActivityInteface.setStatusBarColorDark(true);

        // Refetches member and user info on each visibility, so changes made in child screens show
        // up when the user returns to this tab.
        refreshMemberInfo();

        // The success callback ignores its argument and redraws from
        // GloableParams.getSignPointInfo. A failure is ignored, leaving the last shown points on
        // screen.
        AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
            @Override
            public void setSuccess(@Nullable SignPointInfo signPointInfo, @Nullable List<SignPointInfo> listResult, int what, Object... agrs) {
                refreshSignPointInfo();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... agrs) {

            }
        });
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {

        // The presenter is created here, before any click can reach code that might use it.
        mPresenter = new ProfilePresenter(this);

        // These header views all route through onClick on this fragment, which maps each view id
        // to an openActivity case.
        $(R.id.user_box).setOnClickListener(this);
        $(R.id.ll_point).setOnClickListener(this);
        $(R.id.tv_tchrz).setOnClickListener(this);
        $(R.id.ll_exp).setOnClickListener(this);

        String havCmPoint = GloableParams.getCurrUser().getHavCmPoint();
        // The points entry line1 is hidden when the AiZhi flag is set or the cached havCmPoint is
        // "1". Otherwise it is shown and made clickable. refreshMemberInfo later re-evaluates this
        // with the server value.
        if (GloableParams.isAiZhi() || "1".equals(havCmPoint)) {
            ViewUtils.setVisibility(view.findViewById(R.id.line1), View.GONE);
        } else {
            ViewUtils.setVisibility(view.findViewById(R.id.line1), View.VISIBLE);
            $(R.id.line1).setOnClickListener(this);
        }

        $(R.id.line2).setOnClickListener(this);
        $(R.id.line3).setOnClickListener(this);
        $(R.id.line4).setOnClickListener(this);

        $(R.id.tv_call).setOnClickListener(this);
        $(R.id.iv_qrlogin).setOnClickListener(this);

        tvInviteCode = getTextView(R.id.tv_invite_code);

        getTextView(R.id.tv_copy).setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the notifyItemChanged and notifyDataSetChanged calls below redraw
        // rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
                                                  @Override
                                                  public void onRefresh() {
                                                      // Pull-to-refresh only refetches sign info. On
                                                      // success refreshSignPointInfo ends the spinner; on
                                                      // failure setError ends it directly, so the spinner
                                                      // stops in both cases.
                                                      AppManager.getInstance().getSignInfo(MineFragment.this, new BaseHttpViewListener<SignPointInfo>() {
                                                          @Override
                                                          public void setSuccess(@Nullable SignPointInfo signPointInfo, @Nullable List<SignPointInfo> listResult, int what, Object... agrs) {
                                                              refreshSignPointInfo();
                                                          }

                                                          @Override
                                                          public void setError(HttpErrorItem errorItem, Object... agrs) {
                                                              mRecyclerView.refreshComplete();
                                                          }
                                                      });
                                                  }

                                                  @Override
                                                  public void onLoadMore() {

                                                  }

                                                  @Override
                                                  public void tipsClick(MRecyclerTipsItem item) {

                                                  }
                                              }
        );
        String teacherCodes = GloableParams.getBaseConstants().getSysSet().getTeacherCodes();
        // This is substring matching, so any teacherCodes value containing the character "2" shows
        // the container. For example, both "1,2" and "12" match; null or empty hides it.
        if (!TextUtils.isEmpty(teacherCodes) && teacherCodes.contains("2")) {
            getLinearLayout(R.id.ll_code_container).setVisibility(View.VISIBLE);
        } else {
            getLinearLayout(R.id.ll_code_container).setVisibility(View.GONE);
        }

        // Must run after mRecyclerView is assigned above, because initData and getMenuData call
        // refreshComplete and setAdapter on it.
        initData();
    }

    @Override
    protected void detoryViewAndThing() {
    }



    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_sign) {

            // Each branch only picks an openActivity case number. The screen launched for that
            // number is decided in openActivity, not here.
            openActivity(9);

        } else if (v.getId() == R.id.user_box) {

            openActivity(18);
        } else if (v.getId() == R.id.ll_point) {

            openActivity(19);
        } else if (v.getId() == R.id.ll_exp) {

            openActivity(22);

        } else if (v.getId() == R.id.tv_tchrz) {

            openActivity(23);

        } else if (v.getId() == R.id.line1) {


            openActivity(6);

        } else if (v.getId() == R.id.line2) {


            openActivity(5);

        } else if (v.getId() == R.id.line3) {//我的任务

            openActivity(24);

        } else if (v.getId() == R.id.line4) {
            openActivity(28);
        } else if (v.getId() == R.id.tv_call) {

            // The phone field stays empty unless initData found a server phone list, so without
            // one a tap on tv_call does nothing.
            if (TextUtils.isEmpty(phone)) {
                return;
            } else {

                callPhone();
            }
        } else if (v.getId() == R.id.iv_qrlogin) {

            //调用摄像头
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // With the camera permission granted, the scan starts right away. Its result comes
                // back through onActivityResult with the same request code 36867.
                ScanQRCodeTool.startScan((BaseActivity) getActivity(), 36867);
            } else {
                // If the system says a rationale should be shown, only a tips dialog appears and
                // no request is made. Otherwise the system prompt opens and its answer arrives in
                // onRequestPermissionsResult under code 101, which starts the scan when granted.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                    showTipsDialog("该功能需要相机权限");
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},
                            101);
                }
            }

        } else if (v.getId() == R.id.tv_copy) {

            // Copies whatever the invite label currently shows, which is empty until
            // refreshMemberInfo succeeds. The success toast appears only when the clipboard
            // service was obtained.
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip;
            clip = ClipData.newPlainText("simple text", tvInviteCode.getText().toString());
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
                showToast("复制成功！");
            }
        }
    }


    /**
     * Central routing table. Ids come from onClick, from the menu rows' ProfileMenuItem ids and
     * from childItemClick. An id with no case does nothing. Some ids share a target: 2 and 14 both
     * open CollectActivity, 4 and 15 both open ExpandHistoryActivity, and 0 and 23 both open
     * VipActivity.
     */
    private void openActivity(int which) {

        switch (which) {

            case 0:

                startActivity(VipActivity.newIntent(mActivity));
                break;

            case 1:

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
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "eBookStory", "eBookStory", "eBookStory");

                // A loading indicator covers the server check of whether the E-study shop has
                // data. A true result opens a web page with the user id as a parameter; false or
                // an error opens MallBookListActivity instead.
                showLoading();
                //查询商城是否有E学书城数据
                AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> listResult, int what, Object... agrs) {
                        // hideLoading runs before the isAdded check so the indicator is dismissed
                        // even when the fragment left while waiting. Starting an activity after
                        // detaching is then skipped.
                        hideLoading();
                        if (!isAdded()) {
                            return;
                        }
                        if (aBoolean) {

                            // Records an access point for the E-study shop before the web page
                            // opens, and only on the branch that opens it.
                            BroadcastUtils.addPoint(mActivity, "access_e_study", "", "");


                            SerializableMap params = new SerializableMap();
                            HashMap<String, String> maps = new HashMap<>();
                            maps.put("userId", GloableParams.getCurrUserId());
                            params.setMap(maps);
                            startActivity(WebActivity.newIntent(mActivity, "E学书城", "33", false, true, true, false, false, params, "", ""));
                        } else {
                            startActivity(MallBookListActivity.newIntent(mActivity));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... agrs) {
                        hideLoading();
                        if (!isAdded()) {
                            return;
                        }
                        startActivity(MallBookListActivity.newIntent(mActivity));
                    }
                });
                break;
            case 8:

                startActivity(ShareActivity.newIntent(mActivity));


                break;

            case 7:

                startActivity(CustomerServiceActivity.newIntent(mActivity));

                break;


            case 10:

                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "friendLink", "friendLink", "friendLink");

                // Opens the friendly-link URL built by RequestModel in WebViewActivity. Like cases
                // 5, 16, 17 and 19, it reports the click first.
                startActivity(WebViewActivity.newIntent(mActivity, "友情链接", RequestModel.getFriendlyLinkUrl(), false, true, -1));
                break;

            case 11:

                startActivity(AboutActivity.newIntent(mActivity));
                break;

            case 12://我的卡券

                startActivity(MyCardTicketedActivity.newIntent(mActivity));
                break;
            case 13:

                // MyWalletActivity is started for a result with request code 0. Any result it
                // returns goes through the result-code branches in onActivityResult.
                startActivityForResult(MyWalletActivity.newIntent(mActivity, 0), 0);

                break;
            //我的收藏
            case 14:
                startActivity(CollectActivity.newIntent(mActivity));
                break;
            case 18:
                // The child screen's result goes to onActivityResult. The header is reloaded
                // through initUserData when its result code equals REQUEST_CODE_USERINFO or 30.
                startActivityForResult(UserInfoActivity.newIntent(mActivity, 0), REQUEST_CODE_USERINFO);
                break;
            case 15:
                startActivity(ExpandHistoryActivity.newIntent(mActivity));
                break;
            //设置
            case 16:

                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.profile, "settingPage", "settingPage", "settingPage");

                // Settings reuses REQUEST_CODE_USERINFO, so returning from it follows the same
                // onActivityResult branches as user info.
                startActivityForResult(SettingActivity.newIntent(mActivity, 0), REQUEST_CODE_USERINFO);
                break;
            //会员中心
            case 17:

                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.profile, "VipCenter", "VipCenter", "VipCenter");

                startActivity(WebActivity.newIntent(mActivity, "会员中心", "0", false, true, true, false, ""));

                break;


            //我的积分
            case 19:

                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.profile, "MyPoint", "MyPoint", "MyPoint");

                startActivity(MyPointActivity.newIntent(mActivity, "我的积分"));
                break;

            case 20:

                startActivity(WebActivity.newIntent(getActivity(), "我的视频", "8", false, true, true, false, Constants.MY_COURSES));

                break;

            case 9:

                startActivity(SignActivity.newIntent(mActivity));
                break;
            case 6:
                startActivity(WebActivity.newIntent(mActivity, "", "12", false, true, true, false, ""));
                break;

            case 22:

                startActivity(WebActivity.newIntent(getActivity(), "我的经验", "", false, true, true, false, Constants.TEACHER_MY_EXP + GloableParams.getCurrUserId()));

                break;

            case 21:


                startActivity(TchDubbingShowListActivity.newIntent(mActivity));

                break;

            case 23:

                startActivity(VipActivity.newIntent(getActivity()));

                break;

            case 24://我的任务

                startActivity(MyMissionActivity.newIntent(getActivity()));

                break;
            case 25://我的学习
                startActivity(NewMyLearnActivity.newIntent(getActivity()));
                break;

            case 26://护眼模式
                // The popup is built once and then reused. It is shown anchored to the bottom of
                // the window's decor view, so it floats over the whole screen.
                if (popChangeShieldEyeTime == null) {
                    initPop();
                }
                popChangeShieldEyeTime.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                break;
            case 27:
                startActivity(NewTchMyOrderActivity.newIntent(getActivity()));
                break;

            case 28:

                int lv = 0;
                try {
                    // The level is parsed from the member name starting at its third character.
                    // For example, a name "XX12" gives 12. A shorter name, a null name or
                    // non-digits throw, are caught, and leave the level at 0, which is reported as
                    // "lv0".
                    lv = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> map = new HashMap<>();
                map.put("userName", GloableParams.getCurrUser().getLoginName());
                map.put("subject", GloableParams.getCurrUser().getCourseName());
                map.put("level", "lv" + lv);
                Umeng.reportUmengOnClick(getActivity(), Umeng.TchUmengEventModule.develop, "nightHundred", map);
                // The web page is opened with the app menu id registered under "develop" in the
                // base constants. The eventId and eventType extras carry the event names along to
                // that page.
                Intent mIntent = WebActivity.newIntent(mActivity,
                        "", "15", false, "", GloableParams.getBaseConstants().getAppMenuId("develop"));
                mIntent.putExtra("eventId", "nightHundred_out");
                mIntent.putExtra("eventType", "develop");
                startActivity(mIntent);
                break;

            case 29://我的订单
                startActivity(WebActivity.newIntent(getActivity(), "我的订单", "", false, true, true, false, Constants.RECHARGE_HISTORY + GloableParams.getCurrUserId()));
                break;

            case 30://我的地址
                // String.format fills the PROFILE_MY_ADDRESS placeholders with the current user id
                // and then "UTF-8", in that order.
                startActivity(WebActivity.newIntent(getActivity(), "", "", false, true, true, false, String.format(Constants.PROFILE_MY_ADDRESS, GloableParams.getCurrUserId(), "UTF-8")));

                break;

            case 31://兑换密码
                // Passes type "2", the user id and the phone to setting.html as a serializable
                // map. The phone becomes an empty string when there is no current user.
                SerializableMap params = new SerializableMap();
                HashMap<String, String> maps = new HashMap<>();
                maps.put("type", "2");
                maps.put("userId", GloableParams.getCurrUserId());
                maps.put("phone", GloableParams.getCurrUser() == null ? "" : TextTools.toString(GloableParams.getCurrUser().getPhone()));
                params.setMap(maps);
                startActivity(WebActivity.newIntent(mActivity, "兑换密码", "12", false, true, true, false, false, params, "", "setting.html"));
                break;
        }
    }

    /**
     * Service phone number used by callPhone. It is set from the first entry of the server phone
     * list in initData and keeps its previous value when that list is empty.
     */
    String phone = "";
    /**
     * Null until case 26 first calls initPop. After that the same window is reused on every open.
     */
    private PopupWindow popChangeShieldEyeTime;

    /**
     * Reloads cached user state, fills the header, builds a fresh menu adapter with its listeners,
     * and binds the service contacts. The adapter's onRefresh calls this again, which replaces the
     * adapter and restores any rows deleted earlier.
     */
    private void initData() {
        mMemberOverTime = GloableParams.getMemberOverTime();
        initUserData();

        mRecyclerView.refreshComplete();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdpater = new ProfileAdapter(mActivity, getMenuData(), new OnMainListListener() {

            @Override
            public void bannerClick(BannerItem bannerItem) {

            }

            @Override
            public void doSearch() {

            }

            @Override
            public void onRefresh(int type) {
                initData();
            }

            // Positions 0 to 4 map to fixed actions whatever the type is; position 3 deletes row 1
            // of the menu. Any other position routes through openActivity using the id of the item
            // at index type.
            @Override
            public void childItemClick(int type, int position) {

                // The null guard uses index type, not position, so a missing item at that index
                // blocks even the fixed positions.
                if (mAdpater.getItem(type) == null) {
                    return;
                }

                if (position == 0) {
                    startActivity(CollectActivity.newIntent(mActivity));
                } else if (position == 1) {

                    startActivity(ExpandManagerActivity.newIntent(mActivity));

                } else if (position == 2) {

                    startActivity(ExpandHistoryActivity.newIntent(mActivity));

                } else if (position == 3) {
                    mAdpater.delete(1);
                    mAdpater.notifyDataSetChanged();
                } else if (position == 4) {
                    // Opens phone binding for a result with request code 3. The returned result
                    // code then goes through onActivityResult.
                    startActivityForResult(UserBindPhoneActivity.newIntent(mActivity, false, true), 3);
                } else {

                    openActivity(mAdpater.getItem(type).getId());
                }

            }

            @Override
            public void childRightClick(int position) {

            }
        });


        // Row taps branch on view type. Type 2 opens settings directly, type 4 routes the row's
        // menu id through openActivity, and other types, such as the -1 spacer, do nothing.
        mAdpater.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mAdpater.getItem(position) == null) {
                    return;
                }
                if (mAdpater.getItemViewType(position) == 2) {//设置

                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "settingPage", "settingPage", "settingPage");
                    startActivityForResult(SettingActivity.newIntent(mActivity, 0), REQUEST_CODE_USERINFO);
                } else if (mAdpater.getItemViewType(position) == 4) {
                    openActivity(mAdpater.getItem(position).getProfileMenuItem().getId());
                }
            }
        });

        mRecyclerView.setAdapter(mAdpater);
        // The slide-in layout animation runs each time initData rebinds the adapter, including on
        // a refresh.
        Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_slide_right);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Shows only the first public picture from the server list and hides the image view when
        // the list is empty.
        if (!TextTools.isEmpty(GloableParams.getBaseConstants().getSysSet().getServerPublicPicList())) {
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.weichat_iv), GloableParams.getBaseConstants().getSysSet().getServerPublicPicList().get(0));
            $(R.id.weichat_iv).setVisibility(View.VISIBLE);
        } else {
            $(R.id.weichat_iv).setVisibility(View.GONE);
        }
        // Looked up as an image view despite its id. Tapping it asks WXHelper to open customer
        // service.
        getImageView(R.id.tv_qq).setOnClickListener(view -> {
            WXHelper.getInstance(mActivity).openCustomerService();
        });

        // The number is shown and stored for tv_call only when the server phone list is non-empty.
        if (!TextTools.isEmpty(GloableParams.getBaseConstants().getSysSet().getServerPhoneList())) {
            getTextView(R.id.tv_phone).setText("" + GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0));
            phone = GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0);
        }
    }


    /**
     * Builds a fixed menu of eleven entries: six rows, a -1 spacer row, then four rows. The
     * background drawables round the top or bottom corners of each group. Each row's
     * ProfileMenuItem id is the number onItemClick passes to openActivity, so a new row needs a
     * matching case there.
     */
    private List<ProfileCategoryItem> getMenuData() {

        mRecyclerView.refreshComplete();
        int type = 0;
        User currUser = GloableParams.getCurrUser();
        if (currUser != null) {
            type = currUser.getType();
        }
        List<ProfileCategoryItem> list = new ArrayList<>();

        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(29, "我的订单", R.mipmap.tch_mine_order_icon)));
        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(30, "我的地址", R.mipmap.tch_mine_address_icon)));
        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(14, "我的收藏", R.drawable.tch_mine_collect)));
        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.color.white).setProfileMenuItem(new ProfileMenuItem(21, "教学活动", R.drawable.tch_mine_jxhd)));
        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.bottom_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(25, "我的学习", R.drawable.tch_mine_learn)));
        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.bottom_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(31, "兑换密码", R.mipmap.tch_mine_exchange_pwd_icon)));

        list.add(new ProfileCategoryItem().setItemViewType(-1));

        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.top_round_square_white_x2_bg).setProfileMenuItem(new ProfileMenuItem(7, "帮助与反馈", R.drawable.tch_mine_bz)));
        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.color.white).setProfileMenuItem(new ProfileMenuItem(26, "护眼模式", R.drawable.tch_mine_hy)));
        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.color.white).setProfileMenuItem(new ProfileMenuItem(8, "分享有礼", R.drawable.tch_mine_fsyl)));
        list.add(new ProfileCategoryItem().setItemViewType(4).setBgColor(R.drawable.box_x2_bottom_white).setProfileMenuItem(new ProfileMenuItem(16, "设置", R.drawable.tch_mine_setting)));


        return list;
    }

    private void initUserData() {
        // With no current user, only the points label is refreshed; name, account, subject and
        // school keep what they showed before.
        if (GloableParams.getCurrUser() != null) {
            ImageLoaderUtil.getUserBitmap(mActivity, getImageView(R.id.user_head_iv), GloableParams.getCurrUser().getPhoto());
            getTextView(R.id.nick_name_tv).setText(GloableParams.getCurrUser().getName());


            TextView textView = getTextView(R.id.account_tv);
            // The account starts unmasked. The checkbox switches it to password dots when
            // unchecked and back when checked. Each call registers a new listener, replacing the
            // previous one.
            textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                // Shows the phone when one is set, otherwise falls back to the login name.
                textView.setText(GloableParams.getCurrUser().getPhone());
            } else {
                textView.setText(GloableParams.getCurrUser().getLoginName());
            }

            ((CheckBox) $(R.id.cb_phone_see)).setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            });


            // Known course ids map to Chinese subject labels, and an unknown id leaves the
            // previous text. refreshMemberInfo later overwrites the label with the server course
            // name.
            if ("chinese".equals(GloableParams.getCurrUser().getCourseId())) {
                getTextView(R.id.tv_subject).setText("语文");
            } else if ("math".equals(GloableParams.getCurrUser().getCourseId())) {
                getTextView(R.id.tv_subject).setText("数学");

            } else if ("english".equals(GloableParams.getCurrUser().getCourseId())) {
                getTextView(R.id.tv_subject).setText("英语");
            }

            getTextView(R.id.tv_school).setText("" + GloableParams.getCurrUser().getSchoolName());

            refreshMemberInfo();
        }
        refreshSignPointInfo();
    }

    /**
     * Ends any running pull-to-refresh and shows the cached points. If GloableParams has no
     * SignPointInfo yet, the label is left as it was.
     */
    public void refreshSignPointInfo() {

        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
        if (GloableParams.getSignPointInfo() != null) {
            getTextView(R.id.point_tv).setText("" + GloableParams.getSignPointInfo().getUserPoint());
        }
    }

    public void refreshMemberInfo() {

        // Rereads the expiry so the label reflects any change another screen made to
        // GloableParams.
        mMemberOverTime = GloableParams.getMemberOverTime();

        getImageView(R.id.user_head_iv).setBackgroundResource(R.drawable.tch_head_img_border_bg);

        if (mAdpater != null) {
            // Looks for the menu row with id 17 and writes the expiry label into it. For a member
            // with expiry text "X", the label becomes "X 到期"; for a non-member or empty expiry it
            // is cleared to "". Only the first match is updated, because of the break.
            for (int i = 0; i < mAdpater.getItemCount(); i++) {
                if (mAdpater.getItem(i) != null && mAdpater.getItemViewType(i) == 4 && mAdpater.getItem(i).getProfileMenuItem() != null && mAdpater.getItem(i).getProfileMenuItem().getId() == 17) {

                    String memberMes = "";
                    if (GloableParams.isMember() && !TextUtils.isEmpty(mMemberOverTime)) {

                        memberMes = mMemberOverTime + " " + "到期";
                    }
                    mAdpater.getItem(i).setUsableMoney(memberMes);
                    mAdpater.notifyItemChanged(i);

                    break;
                }
            }
        }

        // On success, the server values update the header labels and the shared User, and
        // GloableParams.setCurrUser stores it. On error, every label and the cached user keep
        // their previous values.
        AppManager.getInstance().getUserWithOther(new BaseHttpViewListener<UserOtherInfoBean>() {
            @Override
            public void setSuccess(@Nullable UserOtherInfoBean userOtherInfoBean, @Nullable List<UserOtherInfoBean> listResult, int what, Object... agrs) {

                GloableParams.setOtherInfoBean(userOtherInfoBean);
                // MessageFormat renders the experience value in the card_ticket_tv label, which is
                // the label the ll_exp entry sits near.
                getTextView(R.id.card_ticket_tv).setText(MessageFormat.format("{0}", userOtherInfoBean.getExperience()));

                getTextView(R.id.identity_tv).setText(userOtherInfoBean.getMemberName());

                getTextView(R.id.nick_name_tv).setText(userOtherInfoBean.getNickName());

                tvInviteCode.setText(userOtherInfoBean.getInviterCode());

                User user = GloableParams.getCurrUser();
                user.setNickName(userOtherInfoBean.getNickName());
                user.setMemberName(userOtherInfoBean.getMemberName());
                user.setMemberCode(userOtherInfoBean.getMemberId());
                user.setPoint(userOtherInfoBean.getPoint());

                getTextView(R.id.tv_subject).setText(userOtherInfoBean.getCourseName());
                user.setCourseId(userOtherInfoBean.getCourseId());
                user.setCourseName(userOtherInfoBean.getCourseName());
                // The server's havNotCmPoint value is stored as havCmPoint, which
                // initViewsAndEvents reads on the next view creation. "1" hides line1 now as well.
                user.setHavCmPoint(userOtherInfoBean.getHavNotCmPoint());

                GloableParams.setCurrUser(user);

                // Keeps the cached SignPointInfo in step with the server point, so the
                // refreshSignPointInfo call below shows the new value.
                if (GloableParams.getSignPointInfo() != null) {
                    GloableParams.getSignPointInfo().setUserPoint(userOtherInfoBean.getPoint());
                }
                if ("1".equals(userOtherInfoBean.getHavNotCmPoint())) {
                    // Only hides or adds the click listener; the view's visibility is not set back
                    // to visible here.
                    ViewUtils.setVisibility($(R.id.line1), View.GONE);
                } else {
                    $(R.id.line1).setOnClickListener(MineFragment.this);
                }

                getTextView(R.id.tv_school).setText("" + GloableParams.getCurrUser().getSchoolName());

                refreshSignPointInfo();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... agrs) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code from the child screen. Code 10 removes menu row 1, and code
        // REQUEST_CODE_USERINFO (20) or 30 reloads the header through initUserData.
        if (resultCode == 10) {
            mAdpater.delete(1);
            mAdpater.notifyDataSetChanged();
        } else if (resultCode == REQUEST_CODE_USERINFO || resultCode == 30) {
            initUserData();
        }

        // The scan result is passed on only when the scan returned OK, with request code 36867 and
        // non-null data.
        if (resultCode == Activity.RESULT_OK && requestCode == 36867 && data != null) {// 扫描结果回调
            ScanQRCodeTool.onActivityResultForTchLogin((BaseActivity) getActivity(), data);
        }
    }

    @Override
    public void onAttach(Context context) {
        // A failed cast is caught and logged, so the fragment still attaches to a host without the
        // interface, with iMainActivityInteface left null.
        try {
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }

    private void callPhone() {

        // ACTION_DIAL opens the dialer with the number filled in and lets the user place the call,
        // so it needs no CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Does nothing when the permission is already granted. Otherwise it shows the message in a
     * tips dialog if checkSelfPermission reports DENIED, and asks the system with the given
     * request code in the other case.
     */
    private void doPermissionCheck(String permission, int requestCode, String message) {
        if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_DENIED) {
                showTipsDialog(message);
            } else {
                ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 toasts the outcome and returns before the super call. Code 101 starts the QR
        // scan on grant, or shows a tips dialog on denial. Any other code only reaches super.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mActivity, "Permission Allow",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "拒绝该权限后将无法直接拨打客服电话",
                        Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanQRCodeTool.startScan((BaseActivity) getActivity(), 36867);
            } else {
                showTipsDialog("该功能需要开启拍照权限才能使用");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the eye-protection popup listing seven reminder choices. The confirm button stores
     * row index i as i times 10 under SHIELD_EYE_MODEL, so row 3 saves "30". Choosing row 0 stops
     * the service; any other row stops the shield-eye service and then starts it again.
     */
    private void initPop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.change_shield_eye_model, null);
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popChangeShieldEyeTime.dismiss();
            }
        });

        popView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popChangeShieldEyeTime.dismiss();

                // -1 means no row is selected, so confirming without a choice saves nothing and
                // leaves the service as it was.
                if (shieldEyeModelAdapter.getSelectPostion() != -1) {

                    Utils.putValue(mActivity, "SHIELD_EYE_MODEL", MessageFormat.format("{0}", shieldEyeModelAdapter.getSelectPostion() * 10));

                    if (shieldEyeModelAdapter.getSelectPostion() == 0) {
                        BaseApp.getBaseApp().stopMyService();
                    } else {
                        App.stopShieldEyeService();
                        BaseApp.getBaseApp().startMyService();
                    }
                }
            }
        });

        RecyclerView shieldEyeRecyclerView = popView.findViewById(R.id.recyclerview);
        shieldEyeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        List<String> models = new ArrayList<>();
        models.add("不提示");
        models.add("10分钟");
        models.add("20分钟");
        models.add("30分钟");
        models.add("40分钟");
        models.add("50分钟");
        models.add("60分钟");


        shieldEyeModelAdapter = new ChangeShieldEyeModelAdapter(mActivity, models);


        // Restores the saved choice by dividing by 10. For example, stored "30" gives index 3, the
        // "30分钟" row. With nothing saved, the adapter keeps its default selection.
        if (!TextUtils.isEmpty(Utils.getValue(mActivity, "SHIELD_EYE_MODEL", ""))) {

            String shieldEyeModel = Utils.getValue(mActivity, "SHIELD_EYE_MODEL", "");
            if ("0".equals(shieldEyeModel)) {
                shieldEyeModelAdapter.setSelectPostion(0);
            } else {

                shieldEyeModelAdapter.setSelectPostion(Integer.parseInt(shieldEyeModel)/10);
            }
        }

        shieldEyeModelAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping only moves the highlight. Nothing is saved until the confirm button is
                // pressed.
                shieldEyeModelAdapter.setSelectPostion(position);
                shieldEyeModelAdapter.notifyDataSetChanged();
            }
        });

        shieldEyeRecyclerView.setAdapter(shieldEyeModelAdapter);

        //创建弹窗
        popChangeShieldEyeTime = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击外面消失
        popChangeShieldEyeTime.setOutsideTouchable(true);
        popChangeShieldEyeTime.setTouchable(true);
    }
}
