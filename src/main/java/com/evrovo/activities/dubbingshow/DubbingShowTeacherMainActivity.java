/*
 * Builds the teacher-side home screen of a dubbing show activity as a list of typed rows in one
 * recycler view. The activity info comes either as a parcelable extra or, when only an id is
 * given, from a lookup that picks the matching entry out of a network list. initDatai then chains
 * three requests in order: the teacher's classes, the activity's child activities, and the class
 * dubbing counts for the first child. The adapter is built only when the last request succeeds. A
 * local broadcast with the REFRESH action, or a returned result code equal to REFERSH, reruns the
 * same chain, and the collapsing app bar shows a title only when fully collapsed.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.DubbingShowTeacherMainAdapter;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.bean.DubbingShowMainItem;
import com.evrovo.activities.dubbingshow.model.ClazzDubbingListBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音秀老师中心界面
 */
public class DubbingShowTeacherMainActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    /**
     * Result code that, when a started screen returns it, makes onActivityResult rebuild the list.
     */
    public static int REFERSH = 10;
    /**
     * Local broadcast action that the receiver registered in initView listens for to reload the
     * data.
     */
    public final static String REFRESH = "REFRESH";

    /**
     * Rows handed to the adapter; initDatai replaces it with a new list on every load, then adds
     * the summary row (type 0), the class dubbing row (type 5) and the container row (type 3) in
     * that order.
     */
    private List<DubbingShowMainItem> itemList;

    /**
     * Parent activity whose id, times, image and child count feed every row and every navigation
     * target; when it is null, initDatai shows a toast and closes the screen.
     */
    private ActivityInfoItemBean mActivityInfoItem;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private MRecyclerView mMRecyclerView;
    private DubbingShowTeacherMainAdapter dubbingShowTeacherMainAdapter;
    /**
     * Set only through the id overload of newIntent; when it is non-empty, initView looks the
     * activity up before loading anything.
     */
    private String mActivityId;
    private ShareDialog shareDialog;
    private BroadcastReceiver mDubbingShowMainBroadcastReceiver;
    /**
     * Sum of dubbing counts from the latest class dubbing response, passed to the student detail
     * screen when that row is clicked.
     */
    private int matchCount;
    /**
     * Becomes true when the teacher's class query returns at least one class, and is passed on to
     * the class dubbing row.
     */
    private boolean isCreateClazz = false;

    /**
     * Carries the full activity object, so initView can build the screen without the lookup
     * request.
     */
    public static Intent newIntent(Context context, ActivityInfoItemBean item) {
        Intent intent = new Intent(context, DubbingShowTeacherMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("activityInfoItem", item);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries only the id; initView then queries activities with statuses "0" and "1" and keeps
     * the one whose id matches.
     */
    public static Intent newIntent(Context context, String activityId) {
        Intent intent = new Intent(context, DubbingShowTeacherMainActivity.class);
        intent.putExtra("activityId", activityId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_show_main;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "dubbingShowTeacherMain", "dubbingShowTeacherMain", "dubbingShowTeacherMain");
        mMRecyclerView =  getMRecyclerView(R.id.recyclerview);
        mPresenter = new NationwideDubbingShowPresenter(this);
        // Both extras are read; a non-empty id takes precedence, and mActivityInfoItem is then
        // replaced by the lookup result.
        mActivityInfoItem = getIntent().getParcelableExtra("activityInfoItem");
        mActivityId = getIntent().getStringExtra("activityId");
        if (TextUtils.isEmpty(mActivityId)) {
            initDatai();
        } else {
            mPresenter.queryActivity(new String[]{
                    "0",
                    "1"
            }, null, new BaseHttpViewListener<ActivityInfoItemBean>() {
                @Override
                public void setSuccess(@Nullable ActivityInfoItemBean bean, @Nullable List<ActivityInfoItemBean> mActivityInfoItemBeanList, int methodTag, Object... args) {
                    // Only the first entry whose id equals mActivityId is used; loading starts
                    // from it and the search stops. A null list or a request error shows a toast
                    // and closes the screen.
                    if (mActivityInfoItemBeanList != null) {
                        for (ActivityInfoItemBean item : mActivityInfoItemBeanList) {
                            if (mActivityId.equals(item.getId())) {
                                mActivityInfoItem = item;
                                initDatai();
                                break;
                            }
                        }
                    } else {
                        showToast("获取活动信息失败！");
                        finish();
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    showToast("获取活动信息失败！");
                    finish();
                }
            });
        }

        mToolbarTitleTv.setText("");
        collapsingToolbarLayout = (CollapsingToolbarLayout) $(R.id.collapsing_toolbar);
        // Header height is computed from the screen width by Utils.scaling with the figures 375
        // and 224.
        collapsingToolbarLayout.getLayoutParams().height = Utils.scaling(Utils.getScreenWidth(this), 375, 224);

        AppBarLayout appBarLayout = (AppBarLayout) $(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title text appears only in the COLLAPSED state; the expanded and in-between
                // states both clear it.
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

        mMRecyclerView.showLoading();

        //注册广播
        mDubbingShowMainBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (REFRESH.equals(action)) {
                    // Runs the full reload chain; LocalBroadcastManager delivers to receivers on
                    // the main thread, so the view updates happen there.
                    DubbingShowTeacherMainActivity.this.initDatai();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // screen does.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDubbingShowMainBroadcastReceiver, intentFilter);
    }

    @Override
    protected void initData() {

    }

    /**
     * Rebuilds the rows from mActivityInfoItem. It fills the header synchronously and adds the
     * summary row, then chains the class query, the child activity query and
     * queryClazzDubbingList. Errors in the later two steps open the retry dialog, while a failed
     * class query only shows a toast.
     */
    private void initDatai() {
        itemList = new ArrayList<>();

        if (mActivityInfoItem != null) {
            TextView statusTv = getTextView(R.id.tv_status);
            FitUtils.setMargin(statusTv, 167, 175, 0, 0);

            // Status label from the server times: with start 100, end 200 and systime 50, the
            // first branch gives the warm-up label; systime 250 gives the ended label; systime 150
            // falls through to in progress.
            if (mActivityInfoItem.getStartTime() > mActivityInfoItem.getSystime()) {
                statusTv.setText("预热中");
            } else if (mActivityInfoItem.getEndTime() < mActivityInfoItem.getSystime()) {
                statusTv.setText("已结束");
            } else {
                statusTv.setText("进行中");
            }
            ImageLoaderUtil.getBitmap(this, getImageView(R.id.dubbing_activity_iv), mActivityInfoItem.getActivityUrl());

            DubbingShowMainItem activityInfo = new DubbingShowMainItem()
                    .setItemType(0)
                    .setActivityInfoItem(mActivityInfoItem);

            itemList.add(activityInfo);
            //查询老师的班级
            mPresenter.queryMyClassByTeacher("", new BaseHttpViewListener<ClazzInfoBean>() {
                @Override
                public void setSuccess(@Nullable ClazzInfoBean mShareMoment, @Nullable List<ClazzInfoBean> mClazzBeanList, int methodTag, Object... args) {
                    // Any non-empty class list marks the teacher as having a class; an empty or
                    // null list leaves the flag as it was.
                    if (mClazzBeanList != null && mClazzBeanList.size() > 0) {
                        isCreateClazz = true;
                    }

                    // Children of the parent are requested with status "1" and the parent id. The
                    // first child's id drives the class dubbing query, and the whole list also
                    // becomes the child rows.
                    mPresenter.queryActivity(new String[]{"1"}, mActivityInfoItem.getId(), new BaseHttpViewListener<ActivityInfoItemBean>() {
                        @Override
                        public void setSuccess(@Nullable ActivityInfoItemBean bean, @Nullable List<ActivityInfoItemBean> activityInfoItemBeanList, int methodTag, Object... args) {
                            if (activityInfoItemBeanList != null && activityInfoItemBeanList.size() > 0) {
                                queryClazzDubbingList(activityInfoItemBeanList.get(0).getId(), activityInfoItemBeanList);
                            } else {
                                showToast("获取单期活动失败");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... args) {
                            error(httpErrorItem);
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else {
            showToast("活动信息加载失败");
            finish();
        }
    }

    /**
     * Takes the first child's id and the full child list. On success it appends the class dubbing
     * row and the container row to the field list, then creates and sets a new adapter, so each
     * reload replaces the adapter rather than updating it.
     */
    private void queryClazzDubbingList(String activityId, List<ActivityInfoItemBean> activityInfoItemBeanList) {
        mPresenter.queryClazzDubbingList(GloableParams.getCurrUserId(), activityId, new BaseHttpViewListener<ClazzDubbingListBean>() {
            @Override
            public void setSuccess(@Nullable ClazzDubbingListBean bean, @Nullable List<ClazzDubbingListBean> mClazzDubbingListBeanList, int methodTag, Object... args) {
                int matchSize = 0;
                // Sums getDubbingNum over all entries; for example, counts 3, 0 and 5 give 8, and
                // a null or empty list gives 0.
                if (mClazzDubbingListBeanList != null && mClazzDubbingListBeanList.size() > 0) {
                    //统计本班配音总数
                    for (int i = 0; i < mClazzDubbingListBeanList.size(); i++) {
                        matchSize += mClazzDubbingListBeanList.get(i).getDubbingNum();
                    }
                }
                //本班配音数据
                DubbingShowMainItem dubbingShowMainItem = new DubbingShowMainItem()
                        .setItemType(5)
                        .setCreateClazz(isCreateClazz)
                        .setActivityInfoItem(mActivityInfoItem)
                        .setDubbingNum(matchSize);
                itemList.add(dubbingShowMainItem);
                matchCount = matchSize;

                // This local list shadows the field of the same name and holds the nested rows for
                // the container; the field is reached below through
                // DubbingShowTeacherMainActivity.this.
                List<DubbingShowMainItem> itemList = new ArrayList<>();
                // Progress header: total is the parent's child count and already is the number of
                // children returned by the previous request.
                DubbingShowMainItem mainItem = new DubbingShowMainItem()
                        .setItemType(4)
                        .setTotalCount(mActivityInfoItem.getChildrenNum())
                        .setAlreadyCount(activityInfoItemBeanList.size());

                itemList.add(mainItem);
                for (ActivityInfoItemBean itemBean : activityInfoItemBeanList) {
                    DubbingShowMainItem ii = new DubbingShowMainItem()
                            .setActivityInfoItem(itemBean)
                            .setItemType(3);
                    itemList.add(ii);
                }

                // Container row of type 3 carrying the nested list; the child rows inside it also
                // use type 3 but carry an activity instead of a list.
                DubbingShowMainItem activityAlreadyStart = new DubbingShowMainItem()
                        .setItemType(3)
                        .setDubbingShowMainItemList(itemList);

                DubbingShowTeacherMainActivity.this.itemList.add(activityAlreadyStart);
                // Built only here, after every request in the chain has succeeded, so a failure at
                // any earlier step leaves the recycler view without a new adapter.
                dubbingShowTeacherMainAdapter = new DubbingShowTeacherMainAdapter(DubbingShowTeacherMainActivity.this, DubbingShowTeacherMainActivity.this.itemList);
                dubbingShowTeacherMainAdapter.setOnChildClickListener(new DubbingShowTeacherMainAdapter.OnChildClickListener() {
                    @Override
                    public void onCreateClazzClick() {
                        BroadcastUtils.openActivity(DubbingShowTeacherMainActivity.this, 4, null);
                    }

                    @Override
                    public void onStudentDetailClick() {
                        // Reads matchCount at click time and passes the child list captured from
                        // this response.
                        DubbingShowTeacherMainActivity.this.startActivity(StudentMatchDetailActivity.newIntent(DubbingShowTeacherMainActivity.this, matchCount, (ArrayList<ActivityInfoItemBean>) activityInfoItemBeanList, mActivityInfoItem));
                    }

                    @Override
                    public void onTeacherRankingClick() {
                        DubbingShowTeacherMainActivity.this.startActivity(GuideTeacherRankingActivity.newIntent(DubbingShowTeacherMainActivity.this, mActivityInfoItem.getId()));
                    }

                    @Override
                    public void onRankClick() {
                        DubbingShowTeacherMainActivity.this.startActivity(NationwideDubbingShowCityRankActivity.newIntent(DubbingShowTeacherMainActivity.this, mActivityInfoItem, null));
                    }

                    @Override
                    public void onExplainClick() {
                        DubbingShowTeacherMainActivity.this.startActivity(NationwideDubbingShowWebActivity.newIntent(DubbingShowTeacherMainActivity.this, mActivityInfoItem.getId(), Constants.DUBBING_SHOW_DETAIL));
                    }

                    @Override
                    public void onChildActivityClick(ActivityInfoItemBean itemBean, boolean isHave) {
                        // Opens the child activity screen with the parent id, the clicked child
                        // and the isHave flag supplied by the adapter.
                        DubbingShowTeacherMainActivity.this.startActivity(NationwideDubbingShowSingleActivity.newIntent(DubbingShowTeacherMainActivity.this, mActivityInfoItem.getId(), itemBean, null, isHave, true));
                    }
                });
                mMRecyclerView.setAdapter(dubbingShowTeacherMainAdapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                error(httpErrorItem);
            }
        });
    }

    /**
     * Shared failure handler for the child activity and class dubbing requests: the left button
     * closes the screen and the right one reruns initDatai from scratch; both return true.
     */
    private void error(HttpErrorItem httpErrorItem) {
        ConfirmDialog.showDialog(DubbingShowTeacherMainActivity.this, "加载失败！", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                finish();
                return true;
            }

            @Override
            public boolean doRightBtn() {
                initDatai();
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
        if (item.getItemId() == R.id.menu_item_share) {
            if (mActivityInfoItem != null) {
                // Sharing is offered only after the activity info has loaded; the link is
                // formatted from the activity id and the current user id, and the activity image
                // URL is passed as well.
                shareDialog = ShareDialog.newDialog("2018首届“《学英语》报杯”中小学生英语配音秀大赛", "英语配音秀，秀出你精彩！",
                        String.format(Constants.DUBBING_ACTIVITY_SHARE_URL, mActivityInfoItem.getId(), GloableParams.getCurrUserId()),
                        mActivityInfoItem.getActivityUrl());
                shareDialog.showDialog(this, shareDialog);
            }
        }
        // Every item, including share, still goes on to the base handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of REFERSH reloads regardless of the request code; any other result is
        // forwarded to the share dialog only while it is visible.
        if (resultCode == REFERSH) {
            initDatai();
        } else if (shareDialog != null && shareDialog.isVisible()) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initView; the null check skips this if it was never
        // created.
        if (mDubbingShowMainBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDubbingShowMainBroadcastReceiver);
        }
    }
}
