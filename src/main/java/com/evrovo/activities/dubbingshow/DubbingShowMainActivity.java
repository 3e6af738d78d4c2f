/*
 * Shows the main page of one dubbing-show activity: it resolves the activity either from a
 * parcelable extra or, given only an id, by searching a queried activity list, then builds the
 * page rows through a chain of presenter calls. initDataI is the single rebuild path. It loads the
 * user's match info, then the child activities, and only after both succeed creates a fresh
 * adapter. For users with match info it also requests roll data that may open an award dialog. The
 * rebuild is re-run by a local purchase broadcast, an EventBus event, a refresh result code from
 * child screens and the retry button of the error dialog, all sharing the activity, match-info,
 * registration-flag and joined-id fields.
 */
package com.evrovo.activities.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.DubbingShowMainAdapter;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.bean.DubbingShowMainItem;
import com.evrovo.activities.dubbingshow.dialog.ApplySuccessDialog;
import com.evrovo.activities.dubbingshow.dialog.InviteFriendAwardDialog;
import com.evrovo.activities.dubbingshow.model.DubbingRollBean;
import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配音秀主页面
 */
public class DubbingShowMainActivity extends BaseActivity<NationwideDubbingShowPresenter> {
    /**
     * Activity the page is built for; it comes from the intent extra, or from the id lookup in
     * initView, and initDataI finishes the screen when it is still null.
     */
    private ActivityInfoItemBean mActivityInfoItem;
    private MRecyclerView mMRecyclerView;
    private DubbingShowMainAdapter mDubbingShowMainAdapter;
    private ShareDialog shareDialog;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ApplySuccessDialog mApplySuccessDialog;
    private String mActivityId;
    /**
     * Latest match info of the current user; it stays null when the lookup returns no bean, and is
     * passed on to the rank and single-activity screens.
     */
    private UserMatchInfoBean mUserMatchInfoBean;
    /**
     * Set to true once match info is found and never set back to false here, so later rebuilds
     * keep marking child rows as applied.
     */
    private boolean isApply = false;
    /**
     * Ids of activities the user has already dubbed, split from the comma-separated string in the
     * match info, e.g. "a,b" gives ["a","b"].
     */
    private String[] mActivitys;

    /**
     * Builds the launch intent that carries the full activity bean, so initView can skip the id
     * lookup.
     */
    public static Intent newIntent(Context context, ActivityInfoItemBean activityInfoItemBean) {
        Intent intent = new Intent(context, DubbingShowMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("activityInfoItem", activityInfoItemBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the launch intent that carries only an id, which makes initView fetch the activity
     * list and search it before building the page.
     */
    public static Intent newIntent(Context context, String activityId) {
        Intent intent = new Intent(context, DubbingShowMainActivity.class);
        intent.putExtra("activityId", activityId);
        return intent;
    }

    /**
     * Result code that onActivityResult treats as a request to rebuild the page and show the
     * apply-success dialog; it is compared against resultCode, not requestCode.
     */
    public static int REFERSH = 10;
    public static final String REFRESH = "REFRESH";

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.extracurricular, "interestingDubbingshow", "interestingDubbingshow", "interestingDubbingshow");
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mPresenter = new NationwideDubbingShowPresenter(this);
        // Both extras are read, and the id takes priority: when it is non-empty the parcelable is
        // overwritten by the lookup result.
        mActivityInfoItem = getIntent().getParcelableExtra("activityInfoItem");
        mActivityId = getIntent().getStringExtra("activityId");
        mMRecyclerView.setFocusableInTouchMode(false);
        mMRecyclerView.setFocusable(false);
        // A list that comes back without the id leaves mActivityInfoItem as read from the intent,
        // so initDataI then shows its failure toast and finishes when nothing was passed.
        if (!TextUtils.isEmpty(mActivityId)) {
            mPresenter.queryActivity(new String[]{"0", "1"}, null, new BaseHttpViewListener<ActivityInfoItemBean>() {
                @Override
                public void setSuccess(@Nullable ActivityInfoItemBean bean, @Nullable List<ActivityInfoItemBean> list, int dubbingNum, Object... args) {
                    if (list != null) {
                        for (ActivityInfoItemBean activityInfoItemBean : list) {
                            if (mActivityId.equals(activityInfoItemBean.getId())) {
                                mActivityInfoItem = activityInfoItemBean;
                                // Break at the first match; the page is built once after the loop.
                                break;
                            }
                        }
                        initDataI();
                    } else {
                        showToast("获取活动信息失败！");
                        finish();
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
                    showToast("获取活动信息失败！");
                    finish();
                }
            });
        } else {
            initDataI();
        }

        // Registration here is paired with the unregister in onDestroy, so onMessage only receives
        // events while this screen exists.
        EventBus.getDefault().register(this);
        mToolbarTitleTv.setText("");
        collapsingToolbarLayout = (CollapsingToolbarLayout) $(R.id.collapsing_toolbar);
        // The header height is computed from the screen width instead of a fixed layout value.
        collapsingToolbarLayout.getLayoutParams().height = Utils.scaling(Utils.getScreenWidth(this), 375.0, 224.0);
        ((AppBarLayout) $(R.id.appbarlayout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title appears only when the header is fully collapsed and is cleared in both
                // the expanded and the intermediate state, so it never overlaps the header image.
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolbarTitleTv.setText("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mToolbarTitleTv.setText("配音秀");
                } else {
                    //中间状态
                    mToolbarTitleTv.setText("");
                }
            }
        });
        // The loading state shows until initDataI sets an adapter. On a failure the error dialog
        // or a finish takes over.
        mMRecyclerView.showLoading();

        // Listens for the local purchase-success broadcast, adds its count to the global dubbing
        // number, then rebuilds the page. A rebuild that finds match info later overwrites that
        // number with the server value.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    int dubbingNum = intent.getIntExtra("dubbingNum", 0);
                    GloableParams.setDubbingNum(GloableParams.getDubbingNum() + dubbingNum);
                    initDataI();
                }
            }
        };
        IntentFilter itFilter = new IntentFilter("DUBING_SHOW_BUY_SUCCESS");
        // The receiver is local to the app process and is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, itFilter);
    }

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Rebuilds the row list from scratch on every call: a header row, then a registered or join
     * row, then one nested row of child activities. The adapter is only replaced after the child
     * query succeeds. Either failing request opens the retry dialog, and a missing activity ends
     * the screen.
     */
    private void initDataI() {
        List<DubbingShowMainItem> itemList = new ArrayList<>();
        if (mActivityInfoItem != null) {
            TextView tvStatus = getTextView(R.id.tv_status);
            FitUtils.setMargin(tvStatus, 167.0, 175.0, 0.0, 0.0);
            // Status comes from strict comparisons against server time. With start=100 and
            // systime=50 the first label is used. With start=0, end=200 and systime=200 neither
            // branch matches, so the ongoing label is shown.
            if (mActivityInfoItem.getStartTime() > mActivityInfoItem.getSystime()) {
                tvStatus.setText("预热中");
            } else if (mActivityInfoItem.getEndTime() < mActivityInfoItem.getSystime()) {
                tvStatus.setText("已结束");
            } else {
                tvStatus.setText("进行中");
            }

            ImageView dubbingActivityIv = getImageView(R.id.dubbing_activity_iv);
            ImageLoaderUtil.getBitmap(this, dubbingActivityIv, Common.getOssUrl(mActivityInfoItem.getActivityUrl()));
            // Item type 0 is the header row and is always first, because later rows are appended
            // inside the asynchronous callbacks.
            itemList.add(new DubbingShowMainItem().setItemType(0).setActivityInfoItem(mActivityInfoItem));
            mPresenter.getUserMatchInfo(GloableParams.getCurrUserId(), mActivityInfoItem.getId(), new BaseHttpViewListener<UserMatchInfoBean>() {
                @Override
                public void setSuccess(@Nullable UserMatchInfoBean bean, @Nullable List<UserMatchInfoBean> list, int dubbingNum, Object... args) {
                    mUserMatchInfoBean = bean;
                    // Uses >= so an activity whose end time equals server time still gets a type 1
                    // row (match info present) or a type 2 row (none), matching the ongoing label
                    // chosen above.
                    if (mActivityInfoItem.getEndTime() >= mActivityInfoItem.getSystime()) {
                        if (mUserMatchInfoBean != null) {
                            itemList.add(new DubbingShowMainItem().setItemType(1).setUserMatchInfoBean(mUserMatchInfoBean).setActivityInfoItem(mActivityInfoItem));
                        } else {
                            itemList.add(new DubbingShowMainItem().setItemType(2).setActivityInfoItem(mActivityInfoItem));
                        }
                    }
                    if (mUserMatchInfoBean != null) {
                        // The server count replaces any locally accumulated dubbing number.
                        GloableParams.setDubbingNum(bean.getDubbingNum());
                        isApply = true;
                        // mActivitys is only replaced when the id string is non-empty, so an empty
                        // string keeps ids from an earlier load.
                        if (!TextUtils.isEmpty(mUserMatchInfoBean.getMyActivityId())) {
                            mActivitys = mUserMatchInfoBean.getMyActivityId().split(",");
                        }
                    }
                    // Child activities are requested only after the match info has arrived,
                    // because the applied and dubbed flags on each child row depend on isApply and
                    // mActivitys.
                    mPresenter.queryActivity(new String[]{"1"}, mActivityInfoItem.getId(), new BaseHttpViewListener<ActivityInfoItemBean>() {
                        @Override
                        public void setSuccess(@Nullable ActivityInfoItemBean activityInfoItem, @Nullable List<ActivityInfoItemBean> list, int dubbingNum, Object... args) {
                            // An empty or null child list skips the nested row entirely, leaving
                            // only the header and, if the activity has not ended, the registered
                            // or join row.
                            if (list != null && list.size() > 0) {
                                List<DubbingShowMainItem> list2 = new ArrayList<>();
                                // The first nested entry is a type 4 count row: the total is the
                                // activity's childrenNum and the done count is the number of
                                // children returned. For example, 10 and 3 children give total 10,
                                // already 3.
                                list2.add(new DubbingShowMainItem().setItemType(4).setTotalCount(mActivityInfoItem.getChildrenNum()).setAlreadyCount(list.size()));
                                for (ActivityInfoItemBean info : list) {
                                    if (isApply) {
                                        DubbingShowMainItem item = new DubbingShowMainItem().setActivityInfoItem(info).setItemType(3).setApply(true);
                                        if (mActivitys != null) {
                                            // Marks the child as dubbed when its id appears among
                                            // the joined ids. With mActivitys ["a","b"], a child
                                            // with id "b" gets hasDubbing true and the scan stops.
                                            for (String activity : mActivitys) {
                                                if (info.getId().equals(activity)) {
                                                    item.setHasDubbing(true);
                                                    break;
                                                }
                                            }
                                        }
                                        list2.add(item);
                                    } else {
                                        list2.add(new DubbingShowMainItem().setActivityInfoItem(info).setItemType(3));
                                    }

                                }
                                itemList.add(new DubbingShowMainItem().setItemType(3).setDubbingShowMainItemList(list2));
                            }
                            // A new adapter is created on each rebuild rather than updating the
                            // old one. The click listener below is attached before setAdapter.
                            mDubbingShowMainAdapter = new DubbingShowMainAdapter(DubbingShowMainActivity.this, itemList);
                            mDubbingShowMainAdapter.setOnChildClickListener(new DubbingShowMainAdapter.OnChildClickListener() {
                                @Override
                                public void onJoinClick() {
                                    Intent intent = SubmitUserMatchInfoActivity.newIntent(DubbingShowMainActivity.this, mActivityInfoItem.getId());
                                    // Started for a result so that a REFERSH result code from the
                                    // registration screen triggers a rebuild and the success
                                    // dialog.
                                    startActivityForResult(intent, SubmitUserMatchInfoActivity.REQUEST);
                                }

                                @Override
                                public void onRankClick() {
                                    startActivity(NationwideDubbingShowCityRankActivity.newIntent(DubbingShowMainActivity.this, mActivityInfoItem, mUserMatchInfoBean));
                                }

                                @Override
                                public void onExplainClick() {
                                    startActivity(NationwideDubbingShowWebActivity.newIntent(DubbingShowMainActivity.this, mActivityInfoItem.getId(), Constants.DUBBING_SHOW_DETAIL));
                                }

                                @Override
                                public void onChildActivityClick(ActivityInfoItemBean activityInfoItem, boolean flag) {
                                    startActivity(NationwideDubbingShowSingleActivity.newIntent(DubbingShowMainActivity.this, mActivityInfoItem.getId(), activityInfoItem, mUserMatchInfoBean, flag, false));
                                }

                                 @Override
                                 public void onInfoEditClick() {
                                     startActivity(UpdateUserMatchInfoActivity.newIntent(DubbingShowMainActivity.this, mActivityInfoItem.getId()));
                                 }

                                @Override
                                public void onEleCertificateClick() {
                                    startActivity(EleCertificateActivity.newIntent(DubbingShowMainActivity.this));
                                }

                                @Override
                                public void onDubbingTicketClick() {
                                    startActivity(DubbingTicketDetailActivity.newIntent(DubbingShowMainActivity.this));
                                }

                                @Override
                                public void onDubbingTravelClick() {
                                    startActivity(TravelStudyTicketActivity.newIntent(DubbingShowMainActivity.this));
                                }

                                @Override
                                public void onDubbingInvites() {
                                    startActivity(CheckInviteFriendActivity.newIntent(DubbingShowMainActivity.this, mActivityInfoItem.getId(), mActivityInfoItem.getActivityUrl()));
                                }
                            });
                            mMRecyclerView.setAdapter(mDubbingShowMainAdapter);
                            // Roll data is only requested for users with match info. A non-null
                            // roll opens the invite-award dialog, and a roll error is ignored
                            // without affecting the page.
                            if (isApply) {
                                mPresenter.getDubbingRoll(mActivityInfoItem.getId(), new BaseHttpViewListener<DubbingRollBean>() {
                                    @Override
                                    public void setSuccess(@Nullable DubbingRollBean dubbingRoll, @Nullable List<DubbingRollBean> list, int dubbingNum, Object... args) {
                                        if (dubbingRoll != null) {
                                            InviteFriendAwardDialog.showDialog(DubbingShowMainActivity.this, dubbingRoll, mActivityInfoItem.getId(), mActivityInfoItem.getActivityUrl());
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... args) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... args) {
                            // A child-list failure leaves the previous adapter, if any, in place
                            // and offers exit or retry.
                            error(errorItem);

                        }
                    });

                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
                    error(errorItem);
                }
            });

        } else {
            showToast("活动信息加载失败");
            finish();
        }
    }

    /**
     * Shows a failure dialog with the server message. The left button finishes the screen, and the
     * right button re-runs initDataI from the start, including the match-info request.
     */
    private void error(HttpErrorItem errorItem) {
        ConfirmDialog.showDialog(DubbingShowMainActivity.this, "加载失败！", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                finish();
                return true;
            }

            @Override
            public boolean doRightBtn() {
                initDataI();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sharing does nothing until activity info is loaded. The share URL is formatted from the
        // activity id and the current user id.
        if (id == R.id.menu_item_share) {
            if (mActivityInfoItem != null) {
                shareDialog = ShareDialog.newDialog("2018首届“晨星周刊杯”中小学生英语配音秀大赛", "英语配音秀，秀出你精彩！", String.format(Constants.DUBBING_ACTIVITY_SHARE_URL, mActivityInfoItem.getId(), GloableParams.getCurrUserId()), mActivityInfoItem.getActivityUrl());
                shareDialog.showDialog(DubbingShowMainActivity.this, shareDialog);
            }
        }
        // The superclass is always called, whichever item was selected.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refresh result rebuilds the page. When data is present its "num" extra (default 0) is
        // shown in the apply-success dialog for the current activity.
        if (resultCode == REFERSH) {
            initDataI();
            if (data != null) {
                int dubbingNum = data.getIntExtra("num", 0);
                if (mActivityInfoItem != null) {
                    mApplySuccessDialog = ApplySuccessDialog.showDialog(DubbingShowMainActivity.this, mActivityInfoItem.getId(), dubbingNum, mActivityInfoItem.getActivityUrl());
                } else {
                    showToast("系统异常");
                }

            }
        } else {
            // Other results go to the share dialog while it is visible, else to the apply-success
            // dialog if one was shown, so only one of them receives each result.
            if (shareDialog != null && shareDialog.isVisible()) {
                shareDialog.onActivityResult(requestCode, resultCode, data);
            } else if (mApplySuccessDialog != null) {
                mApplySuccessDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matters only if initView did not reach the receiver creation before
        // destruction.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the rebuild can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshDubbingShowMainActivityEvent dubbingEvent) {
        initDataI();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_show_main;
    }

    /**
     * Immersion mode, together with the transparent bar color below, lets the collapsing header be
     * drawn behind the status bar area.
     */
    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }
}
