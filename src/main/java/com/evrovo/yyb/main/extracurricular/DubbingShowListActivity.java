/*
 * Shows the activity list in a pull-to-refresh list, adds one ad row after loading, and prompts
 * users to complete their profile. initView creates the presenter and list, and registers a local
 * receiver that re-checks the profile prompt. initData loads activities on start and on each
 * refresh, builds a fresh adapter, then requests the ad. Tapping an activity row that opens
 * successfully stores infoItem and the tap time. The next onResume saves one study record from
 * them and clears infoItem. The receiver is unregistered in onDestroy.
 */
package com.evrovo.yyb.main.extracurricular;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbing.adapter.ActivityZoneAdapter;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.ActivityListItem;
import com.evrovo.activities.words.model.WordPresenter;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 活动专区列表
 */
public class DubbingShowListActivity extends BaseActivity<WordPresenter> {

    /**
     * Builds a plain launch Intent for this screen with no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, DubbingShowListActivity.class);
    }

    private MRecyclerView myRecyclerView;
    private ActivityZoneAdapter mDubbingShowListAdapter;
    /**
     * Non-null only between a successful tap on an activity row and the next onResume. It marks
     * that a study record is owed.
     */
    private ActivityInfoItem infoItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_zone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.extracurricular, "activitysList", "activitysList", "activitysList");

        // initData calls loadStuActivityInfoList on mPresenter, so the presenter must exist before
        // data loading.
        mPresenter = new WordPresenter(this);

        findViewById(R.id.back_iv).setOnClickListener((v) -> finish());

        myRecyclerView = getMRecyclerView(R.id.recyclerview);

        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        myRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh simply reruns initData. Load-more and tip clicks do nothing.
        myRecyclerView.setPullRefreshEnabled(true);
        myRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {

            }
        });

        // The prompt is checked now, and again each time the profile-completion broadcast arrives,
        // so it hides once the profile is filled in.
        showCompleteUserInfo();
        IntentFilter filter = new IntentFilter("com.dinoengilsh.yyb.complete.user.info.success");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showCompleteUserInfo();
            }
        };
        // Registered with the local broadcast manager, so only in-app broadcasts reach it.
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver;

    private void showCompleteUserInfo() {
        // Teachers and VIP users return at once, so the container keeps the visibility it already
        // has.
        if (Common.isTeacherOrVip()) return;
        User user = GloableParams.getCurrUser();
        // isFull is true when the name is empty or still contains "****", meaning the name still
        // needs completing.
        boolean isFull = TextUtils.isEmpty(user.getName()) || user.getName().contains("****");
        boolean isGradle = TextUtils.isEmpty(user.getGradeId());
        boolean isEnVersion = TextUtils.isEmpty(user.getEnVersion());
        // The prompt hides only when name, grade and textbook version are all present. For
        // example, a proper name with an empty grade still shows the prompt.
        if (!isFull && !isGradle && !isEnVersion) {
            getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
            return;
        }
        getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
        TextView tv_point = getTextView(R.id.tv_point);
        // Html.fromHtml renders the point amount in the given color inside the prompt text.
        tv_point.setText(Html.fromHtml("现在完善个人信息，立赠<font color=\"#FE6D50\">50</font>积分"));
        tv_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastUtils.openActivity(DubbingShowListActivity.this, 122, null);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.loadStuActivityInfoList(new BaseHttpViewListener<ActivityInfoItem>() {
            @Override
            public void setSuccess(ActivityInfoItem successItem, List<ActivityInfoItem> items, int totleCount, Object... params) {
                // Ends the pull-to-refresh spinner before the result is checked, so it stops even
                // on an empty result.
                if (myRecyclerView != null) {
                    myRecyclerView.refreshComplete();
                }
                // An empty result shows the empty state only if no adapter exists yet. A refresh
                // that returns nothing leaves the previous list on screen.
                if (TextTools.isEmpty(items)) {
                    if (myRecyclerView != null) {
                        if (mDubbingShowListAdapter == null) {
                            myRecyclerView.showEmpty();
                        }
                    }
                    return;
                }

                // Each activity is wrapped as a type 2 row; null entries are skipped.
                List<ActivityListItem> listItems = new ArrayList<>();
                for (ActivityInfoItem item : items) {
                    if (item == null) continue;
                    listItems.add(new ActivityListItem().setType(2).setInfo(item));
                }


                // A new adapter replaces the old one on every load. An ad row added earlier is
                // dropped, and getAdInfo adds it again.
                mDubbingShowListAdapter = new ActivityZoneAdapter(DubbingShowListActivity.this, listItems);
                myRecyclerView.setAdapter(mDubbingShowListAdapter);
                mDubbingShowListAdapter.setOnItemClickListener((view, position) -> {

                    ActivityListItem activityListItem = mDubbingShowListAdapter.getItem(position);

                    if (activityListItem == null) return;

                    // Type 1 rows are ads and type 2 rows are activities. Any other type ignores
                    // the tap.
                    int type = mDubbingShowListAdapter.getItemViewType(position);

                    if (type == 1) {
                        AdListBean adListBean = activityListItem.getAdListBean();
                        Bundle bundle = new Bundle();
                        // An ad with advType "3" passes its share fields. Otherwise it passes its
                        // H5 link, with paramSet when present, or failing that its Android link.
                        if ("3".equals(adListBean.getAdvType())) {
                            bundle.putString("advType", adListBean.getAdvType());
                            bundle.putString("content", adListBean.getContent());
                            bundle.putString("shareUrl", adListBean.getShareUrl());
                            bundle.putString("shareType", adListBean.getShareType());
                            bundle.putString("name", adListBean.getName());
                        } else {
                            if (!TextUtils.isEmpty(adListBean.getH5LinkUrl())) {
                                bundle.putString("type", "h5");
                                bundle.putString("url", adListBean.getH5LinkUrl());
                                if (adListBean.getParamSet() != null)
                                    bundle.putString("paramSet", adListBean.getParamSet());
                            } else {
                                bundle.putString("type", "act");
                                bundle.putString("url", adListBean.getAndroidLinkUrl());
                            }
                        }
                        BroadcastUtils.openActivity(DubbingShowListActivity.this, 112, bundle);
                    } else if (type == 2) {
                        infoItem = activityListItem.getInfo();
                        if (infoItem == null) return;
                        // The tap time is recorded only if the activity actually opened. Otherwise
                        // infoItem is cleared so onResume writes nothing.
                        boolean isOpken = OpenModuleUtil.openActivity(DubbingShowListActivity.this, infoItem.getId(), infoItem.getTitle(), infoItem.getType());
                        if (isOpken) {
                            eventStartTime = Calendar.getInstance().getTimeInMillis();
                            StatsMgr.addClickEvent("", "385", "活动专区", "38503", "活动专区主页", infoItem.getId(), "马上参加");
                        } else {
                            infoItem = null;
                        }
                    }
                });

                // Requested only after the adapter exists, because the ad callback inserts
                // straight into mDubbingShowListAdapter.
                getAdInfo();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                // Ends refreshing and lets the list show its own error state.
                if (myRecyclerView != null) {
                    myRecyclerView.refreshComplete();
                    myRecyclerView.handleHttpError(httpErrorItem);
                }
            }
        });
    }

    /**
     * Tap time in milliseconds. onResume uses it for the start fields and the study duration.
     */
    private long eventStartTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is reported until an activity item has been tapped. infoItem is reset after
        // reporting, so each opened activity is reported once.
        if (infoItem == null) return;
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("4");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setCatalogId(infoItem.getId());
        kvBean.setCatalogName(infoItem.getTitle());
        kvBean.setColumnId("385");
        kvBean.setColumnName("活动专区");

        kvBean.setEn("study");
        // enTime holds the raw millisecond tap time, while beginTime and endTime hold formatted
        // strings.
        kvBean.setEnTime(eventStartTime + "");

        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long stopTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(stopTime, "yyyy-MM-dd HH:mm:ss"));
            // Study time is whole elapsed seconds, truncated. For example, 95,400 ms gives "95".
            kvBean.setStudyTime((int) ((stopTime - eventStartTime) / 1000) + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        infoItem = null;
    }

    /**
     * 广告
     */
    private void getAdInfo() {
        //获取广告信息
        AdManager.getInstance().queryAdList(this, GloableParams.getBaseConstants().getAdPositionId(
                "activity_bottom"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(AdListBean item, List<AdListBean> items, int totleCount, Object... params) {
                // Only the first ad is used. It is inserted at position 1, after the first
                // activity row. Any exception during insertion is logged and the list stays as it
                // was.
                if (!TextTools.isEmpty(items)) {
                    try {
                        mDubbingShowListAdapter.add(1, (new ActivityListItem()).setType(1).setAdListBean(items.get(0)));
                        mDubbingShowListAdapter.notifyDataSetChanged();
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            }

            // Ad errors are ignored, so the list simply shows no ad row.
            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null only if initView never ran.
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
