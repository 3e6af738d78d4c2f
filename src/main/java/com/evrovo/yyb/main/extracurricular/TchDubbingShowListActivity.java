/*
 * Shows a scrollable list of activities, plus an advertisement when one is available, and opens
 * the screen that matches each tapped item. initView sets up the toolbar, reads the two event
 * extras, creates the presenter and wires pull-to-refresh back to initData. initData requests the
 * activity list, wraps each result as a type-1 item, installs a new adapter with a click handler
 * and then calls getAdInfo. getAdInfo inserts a type-2 ad item at position 1 when the ad request
 * returns one. When the activity finishes, onStop reports a click event if an event id was
 * supplied.
 */
package com.evrovo.yyb.main.extracurricular;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.activities.dubbing.adapter.DubbingShowListAdapter;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.ActivityListItem;
import com.evrovo.activities.words.model.WordPresenter;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.update.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen backed by a WordPresenter; initData relies on initView having already created the
 * presenter and the recycler view.
 */
public class TchDubbingShowListActivity extends BaseActivity<WordPresenter> {
    /**
     * Builds an intent with no extras, so callers that want the event report in onStop must add
     * "eventId" and optionally "eventType" themselves.
     */
    public static Intent newIntent(Context context){
        return new Intent(context, TchDubbingShowListActivity.class);
    }

    private MRecyclerView myRecyclerView;
    /**
     * Null until the first successful list load; setError uses this to tell a first-load failure,
     * shown as an in-list tip, from a failed refresh, shown as a toast.
     */
    private DubbingShowListAdapter mDubbingShowListAdapter;
    /**
     * Optional; when it is null or empty, onStop skips the event report.
     */
    private String eventId;
    /**
     * Only the value "home" is checked; any other value, including null, selects the develop
     * module in onStop.
     */
    private String eventType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_dubbing_show_list;
    }

    @Override
    protected void initView() {
        setToolBarTitle("活动专区");
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(Boolean.TRUE);
        setToolbarCustomTheme();
        // Either extra may be absent, in which case its field stays null.
        eventId = getIntent().getStringExtra("eventId");
        eventType = getIntent().getStringExtra("eventType");
        // Must be assigned here because initData calls mPresenter.queryActivityList.
        mPresenter=new WordPresenter(this);
        myRecyclerView = getMRecyclerView(R.id.recyclerview);
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        myRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            // Left empty because the whole list arrives from one request, so there is no next page
            // to fetch.
            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
            }
        });
    }

    @Override
    protected void setToolbarCustomTheme() {
        // The back arrow is replaced only when both the drawable and the action bar exist;
        // otherwise the default indicator stays.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (drawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    /**
     * Each successful load builds a new adapter from the returned items, so a refresh replaces the
     * list rather than appending to it.
     */
    @Override
    protected void initData() {
       myRecyclerView.showLoading();
        mPresenter.queryActivityList("","",new BaseHttpViewListener<ActivityInfoItem>(){

            @Override
            public void setSuccess(@Nullable ActivityInfoItem object, @Nullable List<ActivityInfoItem> list, int dataSize, Object... objects) {
                hideLoading();
                // Each ActivityInfoItem is wrapped with setType(1); the click handler below treats
                // view type 1 as an activity and every other view type as an ad.
                List<ActivityListItem> activityListItems = new ArrayList<>();
                for (ActivityInfoItem item : list) {
                    activityListItems.add(new ActivityListItem().setType(1).setInfo(item));
                }
                mDubbingShowListAdapter = new DubbingShowListAdapter(TchDubbingShowListActivity.this,activityListItems);
                myRecyclerView.setAdapter(mDubbingShowListAdapter);
                // The handler branches first on the item view type and then, for activities, on
                // the string from info.getType(), which picks the screen to open and the extra
                // parameters to pass.
                mDubbingShowListAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //活动点击事件
                        if(mDubbingShowListAdapter.getItemViewType(position)==1){
                            ActivityListItem  activityListItem = mDubbingShowListAdapter.getItem(position);
                            ActivityInfoItem info = activityListItem.getInfo();
                            // Types are compared as exact strings; a type not listed here falls
                            // through to the final else, which checks whether a newer app version
                            // exists.
                            if("0".equals(info.getType())){
                                BroadcastUtils.openWebActivity(TchDubbingShowListActivity.this, "配音秀","14",false,"",info.getId());
                            }else if("2".equals(info.getType())){
                                BroadcastUtils.openWebActivity(TchDubbingShowListActivity.this, info.getTitle(),"7",true,"",info.getId());
                            }else if("3".equals(info.getType())){
                                Map<String, String> map = new HashMap<>(2);
                                map.put("holidayId", "3");
                                SerializableMap serializableMap = new SerializableMap();
                                serializableMap.setMap(map);
                                BroadcastUtils.openWebActivity(TchDubbingShowListActivity.this,info.getTitle(),"16",false,true,serializableMap,info.getId());
                            }
                            else if("4".equals(info.getType())){
                                SerializableMap serializableMap = new SerializableMap();
                                Map<String, String> sMap = new HashMap<>();
                                // Type 4 carries the activity id inside the map under "id" and
                                // passes an empty string as the last argument, unlike the types
                                // that pass info.getId() there.
                                sMap.put("userId", GloableParams.getCurrUserId());
                                sMap.put("id", info.getId());
                                serializableMap.setMap(sMap);
                                BroadcastUtils.openWebActivity(TchDubbingShowListActivity.this,info.getTitle(),"34",false,true,serializableMap,"");

                            }else if("5".equals(info.getType())){
                                // Type 5 opens a native screen through openActivity with the
                                // activity id in a Bundle instead of opening a web page.
                                Bundle bundle = new Bundle();
                                bundle.putString("activityId", info.getId());
                                BroadcastUtils.openActivity(TchDubbingShowListActivity.this, 123, bundle);
                            }else if("6".equals(info.getType())){
                                SerializableMap serializableMap = new SerializableMap();
                                Map<String, String> sMap = new HashMap<>();
                                // The school id is filled only in the teacher app, otherwise an
                                // empty string is stored; if reading the current user throws, the
                                // key is left out and the remaining entries are still added.
                                try {
                                    sMap.put("schoolId", GloableParams.isIsTeacherApp() ? "" + GloableParams.getCurrUser().getSchoolId() : "");
                                } catch (Throwable e) {
                                }
                                sMap.put("activityId", info.getId());
                                sMap.put("userId", GloableParams.getCurrUserId());
                                serializableMap.setMap(sMap);
                                BroadcastUtils.openWebActivity(TchDubbingShowListActivity.this,info.getTitle(),"58",true,false,true,serializableMap,info.getId());
                            }else if("8".equals(info.getType())||"9".equals(info.getType())){
                                SerializableMap serializableMap = new SerializableMap();
                                Map<String, String> sMap = new HashMap<>();
                                try {
                                    sMap.put("schoolId", GloableParams.isIsTeacherApp() ? "" + GloableParams.getCurrUser().getSchoolId() : "");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                sMap.put("activityId", info.getId());
                                sMap.put("userId", GloableParams.getCurrUserId());
                                serializableMap.setMap(sMap);
                                BroadcastUtils.openWebActivity(TchDubbingShowListActivity.this,info.getTitle(),"48",true,false,true,serializableMap,info.getId());
                            }else if("10".equals(info.getType())||"11".equals(info.getType())){
                                SerializableMap serializableMap = new SerializableMap();
                                Map<String, String> sMap = new HashMap<>();
                                // Types 10 and 11, like type 4, carry the activity id as "id" in
                                // the map and pass an empty string as the final argument.
                                sMap.put("userId", GloableParams.getCurrUserId());
                                sMap.put("id", info.getId());
                                try {
                                    sMap.put("schoolId", GloableParams.isIsTeacherApp() ? "" + GloableParams.getCurrUser().getSchoolId() : "");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                serializableMap.setMap(sMap);
                                BroadcastUtils.openWebActivity(TchDubbingShowListActivity.this,info.getTitle(),"63",false,true,serializableMap,"");
                            }else if("12".equals(info.getType())||"13".equals(info.getType())){
                                // Types 12 and 13 are handed to OpenModuleUtil together with the
                                // raw type string, so that call decides between them.
                                OpenModuleUtil.openActivity(TchDubbingShowListActivity.this,info.getId(),info.getTitle(),info.getType());
                            }else{
                                // Unknown type: the installed version code is compared with the
                                // newest version in the system settings to choose between an
                                // update prompt and a not-supported alert.
                                int verCode = Utils.getVersionCode(BaseApp.getInstance());
                                SysSetItem sysSetItem = GloableParams.getBaseConstants().getSysSet();
                                if(sysSetItem!=null){
                                    UpdateItem updateItem = new UpdateItem();
                                    updateItem.setDesc(sysSetItem.getAppDesc());
                                    updateItem.setRemoteurl(sysSetItem.getRemoteUrl());
                                    updateItem.setPhoneModelData(sysSetItem.getPhoneModelData());
                                    updateItem.setVersionNum(sysSetItem.getVersionNum());
                                    // For example, an installed code of 50 against a
                                    // getVersionNew() of 52 gives 50 < 52, so an optional update
                                    // dialog is shown because setMustUpdate(false); at 52 or
                                    // higher the not-supported alert appears instead.
                                    if(verCode < sysSetItem.getVersionNew()){
                                        updateItem.setIsneedupdate(true);
                                        updateItem.setMustUpdate(false);
                                        UpdateDialog.showDialog(TchDubbingShowListActivity.this,updateItem,true);
                                    }else{
                                        AlertDialog.showDialog(TchDubbingShowListActivity.this,"","不支持此活动!");
                                    }
                                }else{
                                    // Without system settings there is no version to compare, so
                                    // only the not-supported alert is shown.
                                    AlertDialog.showDialog(TchDubbingShowListActivity.this,"","不支持此活动!");
                                }
                            }
                        }else{
                            //广告点击事件
                            ActivityListItem  activityListItem = mDubbingShowListAdapter.getItem(position);
                            // Ad branch: the item's AdListBean decides the Bundle contents,
                            // checked in the order share type, web link, native link.
                            AdListBean bean = activityListItem.getAdListBean();
                            Bundle bundle = new Bundle();
                            // Advertisement type "3" carries share data only; neither link URL is
                            // read in this case.
                            if ("3".equals(bean.getAdvType())) {
                                bundle.putString("advType", bean.getAdvType());
                                bundle.putString("content", bean.getContent());
                                bundle.putString("shareUrl", bean.getShareUrl());
                                bundle.putString("shareType", bean.getShareType());
                                bundle.putString("name", bean.getName());
                            } else if (!TextUtils.isEmpty(bean.getH5LinkUrl())) {
                                bundle.putString("type", "h5");
                                bundle.putString("url", bean.getH5LinkUrl());
                                if (bean.getParamSet() != null) {
                                    bundle.putString("paramSet", bean.getParamSet());
                                }
                            } else {
                                // Used when the H5 link is null or empty: the Android link is
                                // passed as an "act" URL whatever its value.
                                bundle.putString("type", "act");
                                bundle.putString("url", bean.getAndroidLinkUrl());
                            }
                            // All three ad cases open through the same openActivity call with code
                            // 112; only the Bundle keys differ.
                            BroadcastUtils.openActivity(TchDubbingShowListActivity.this,112,bundle);
                        }
                    }
                });
                // Requested only after the adapter is set, so the ad callback has an adapter to
                // insert into.
                getAdInfo();

            }


            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                // A non-null adapter means a list is already showing, so the error appears as a
                // toast and the existing items stay visible.
                if(mDubbingShowListAdapter!=null){
                    // The message is matched by substring against two fixed texts; any other
                    // message is shown unchanged.
                    if(errorItem.getMsg().contains("连接超时")){
                        showNetErrorToast("网络不给力,请稍后再试");
                    }else if(errorItem.getMsg().contains("请连接网络")){
                        showNetErrorToast("没有连接到网络");
                    }else{
                        showToast(errorItem.getMsg());
                    }
                }else{
                    if(errorItem.getMsg().contains("连接超时")){
                        // First load failed on a timeout: the list shows a network tip item with
                        // id 2, item view type 0 and an image of 118 by 98 dp converted to pixels
                        // by dip2px.
                        myRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2)
                                .setItemViewType(0)
                                .setImageWidth(Utils.dip2px(TchDubbingShowListActivity.this,118))
                                .setImageHeight(Utils.dip2px(TchDubbingShowListActivity.this,98))
                                .setTipsText("网络不给力点击重试"));
                        myRecyclerView.showNoNetwork();
                    }else if(errorItem.getMsg().contains("请连接网络")){
                        myRecyclerView.setTipsNetworkItem(
                                new MRecyclerTipsItem()
                                        .setImageResourceId(R.drawable.icon_no_network)
                                        .setId(2)
                                        .setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(TchDubbingShowListActivity.this,118))
                                        .setImageHeight(Utils.dip2px(TchDubbingShowListActivity.this,98))
                                        .setTipsText("没有连接到网络"));
                        myRecyclerView.showNoNetwork();
                    }else{
                        // Any other error on first load shows the raw message as the list's error
                        // tip.
                        myRecyclerView.setTipsError(errorItem.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取广告
     */
    private void getAdInfo() {
        // The ad position id is looked up under the key "activity_bottom".
        String positionId = GloableParams.getBaseConstants().getAdPositionId("activity_bottom");
        AdManager.getInstance().queryAdList(this, positionId, new BaseHttpViewListener<AdListBean>() {

            @Override
            public void setSuccess(@Nullable AdListBean object, @Nullable List<AdListBean> list, int dataSize, Object... objects) {
                // With no ad returned the list keeps only activities; the error callback below
                // likewise leaves it unchanged.
                if (list == null || list.size() <= 0) {
                 return;
                }
              // Only the first ad is used; it goes at index 1, after the first activity, with
              // setType(2) so the click handler routes it to the ad branch.
              mDubbingShowListAdapter.add(1,new ActivityListItem().setType(2).setAdListBean(list.get(0)));
                // A full refresh after the insert rebinds every row below the ad at its new
                // position.
                mDubbingShowListAdapter.notifyDataSetChanged();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked so that the event is sent only when the activity is finishing, not each time it
        // merely leaves the foreground.
        if(isFinishing()){
            if(!TextUtils.isEmpty(eventId)){
                // The same eventId is passed as all three identifiers to reportUmengOnClick.
                Umeng.TchUmengEventModule module = "home".equals(eventType)?Umeng.TchUmengEventModule.home:Umeng.TchUmengEventModule.develop;
                Umeng.reportUmengOnClick(this, module, eventId, eventId, eventId);
            }
        }
    }
}
