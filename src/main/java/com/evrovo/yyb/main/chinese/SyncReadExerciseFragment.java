/*
 * Lists reading exercises with two tap targets per row, and gates each tap by whether the reading
 * plan has been joined and by the user's access. A child tap with object 0 reloads the reading
 * record through ChinesePresenter and then opens the exercise web page; any other object value
 * shows the recharge dialog. A row tap follows the same teacher, member and free-count rules as
 * the book list and opens the detail screen. A local broadcast receiver, registered in
 * initViewsAndEvents and removed in detoryViewAndThing, marks the returned article ids as read.
 * onActivityResult handles 330 the same way, and for 43 it marks the last opened exercise as
 * finished.
 */
package com.evrovo.yyb.main.chinese;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.chinese.adapter.SyncReadBookExerciseAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncReadExerciseFragment extends BaseFragment<ChinesePresenter> {

    private SyncReadBookExerciseAdapter mAdapter;
    private LadderReadBean ladderReadBean;
    private boolean isJoinPlan;

    private int currentPosition = 0;
    private String mPathType;
    private BroadcastReceiver refreshStateReceiver;

    /**
     * Builds the same Bundle as the book list fragment; listData must be an ArrayList of
     * Parcelable beans or the cast throws.
     */
    public static SyncReadExerciseFragment newFragment(List<LadderArticleListBean> listData, LadderReadBean item,
                                                       String ladderReadId, boolean isJoinPlan, String pathType){
        SyncReadExerciseFragment fragment = new SyncReadExerciseFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) listData);
        bundle.putParcelable("item", item);
        bundle.putString("ladderReadId", ladderReadId);
        bundle.putBoolean("isJoinPlan", isJoinPlan);
        bundle.putString("pathType", pathType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_exercise_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);

        ArrayList<LadderArticleListBean> listData =getArguments().getParcelableArrayList("listData");
        ladderReadBean = getArguments().getParcelable("item");
        String ladderReadId = getArguments().getString("ladderReadId");
        //是否加入计划
        isJoinPlan = getArguments().getBoolean("isJoinPlan",false);
        mPathType = getArguments().getString("pathType");
        // Captured once at creation, so the row-click limit below ignores a bean later passed to
        // setLadderReadBean.
        int freeCount = ladderReadBean.getFreeCount();
        // The adapter reports which child of a row was tapped through the object argument, which
        // picks between starting the exercise and showing the recharge dialog.
        mAdapter = new SyncReadBookExerciseAdapter(mActivity,listData,freeCount,new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int object) {

                SyncReadBookListActivity activity = (SyncReadBookListActivity) getActivity();
                if (isJoinPlan && activity != null && !activity.isAddRead()) {
                    showToast("请先加入阅读计划！");
                    return;
                }

                // Value 0 starts the exercise; the record is fetched again first, because the web
                // page needs its ladderReadUserId.
                if (object == 0) {
                    LadderArticleListBean ladderArticleListBean = mAdapter.getItem(position);
                    showLoading();
                    // mPresenter is assigned at the end of initViewsAndEvents, before any click
                    // can arrive, so it is set when this runs.
                    mPresenter.getladderread(ladderReadId, new BaseHttpViewListener<LadderReadBean>() {
                        @Override
                        public void setSuccess(@Nullable LadderReadBean ladderReadBean, @Nullable List<LadderReadBean> listData, int totalCount, Object... params) {
                            hideLoading();
                            // A null record only hides the loader, so nothing opens and no message
                            // is shown.
                            if (ladderReadBean == null) {
                                return;
                            }
                            SerializableMap map = new SerializableMap();
                            Map<String, String> mMap = new HashMap<>(5);
                            mMap.put("userId", GloableParams.getCurrUserId());
                            mMap.put("articleId", ladderArticleListBean.getId());
                            mMap.put("ladderReadUserId", ladderReadBean.getLadderReadUserId());
                            mMap.put("ladderReadId", ladderReadId);
                            mMap.put("unitName", ladderArticleListBean.getName());
                            mMap.put("from", "tbyd");
                            mMap.put("pathType", mPathType);
                            //跳转网页
                            map.setMap(mMap);
                            // Set only once the page really opens, so result 43 marks the exercise
                            // that was launched and not a row whose request failed.
                            currentPosition = position;
                            startActivityForResult(WebActivity.newIntent(mActivity, "同步阅读练习",
                                    "30", false, true,
                                    true, false, false,
                                    map, "", ""),0);
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... params) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
                } else {
                    RechargeVipDialog.showDialog(mActivity, "chinese", "", type -> {
                        SerializableMap map = new SerializableMap();
                        Map<String, String> smap = new HashMap<>();
                        smap.put("moduleConfigId", "118"); // 模块id
                        smap.put("type", type);
                        smap.put("channel", GloableParams.getChannel());
                        smap.put("promote_group", "118");
                        smap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                        map.setMap(smap);
                        startActivity(WebActivity.newIntent(mActivity, "会员中心", "20",
                                false, true, true,
                                false, false, map, "",""));
                    });
                }
            }
        });
        // Unlike the child click, this row click never updates currentPosition and has no
        // fast-double-click guard.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                SyncReadBookListActivity activity = (SyncReadBookListActivity) getActivity();
                if (isJoinPlan && activity != null && !activity.isAddRead()) {
                    showToast("请先加入阅读计划！");
                    return;
                }
                LadderArticleListBean item;
                // If the adapter were null, item would stay null and the getId calls below would
                // throw, so a row click assumes the adapter exists.
                if (mAdapter != null){
                    item=  mAdapter.getItem(position);
                }else {
                    item = null;
                }

                if (GloableParams.isIsTeacherApp()) {
                    int memberName = 0;
                    try {
                        // Parses the member name after its first two characters, so "ab123" gives
                        // 123; any failure leaves 0.
                        memberName = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean needShow = TchConfirmDialog.needShow("999", memberName);
                    if (needShow) {
                        TchConfirmDialog.showDialog(mActivity, "999");
                    } else {
                        startActivityForResult(SyncReadDetailsActivity.newIntent(mActivity,
                                item.getId(), listData,ladderReadBean,ladderReadId,mPathType),0);
                    }
                } else if (GloableParams.isChineseMathUsable(false,"")) {
                    //会员或大语文用户
                    startActivityForResult(SyncReadDetailsActivity.newIntent(mActivity,
                            item.getId(), listData,ladderReadBean,ladderReadId,mPathType),0);

                } else {
                    if (freeCount == 0) {
                        startActivityForResult(SyncReadDetailsActivity.newIntent(mActivity,
                                item.getId(), listData,ladderReadBean,ladderReadId,mPathType),0);
                    } else {
                        // With freeCount 2, rows 0 and 1 open and row 2 onward shows the recharge
                        // dialog; a freeCount of 0 opens every row.
                        if (position > freeCount - 1) {
                            RechargeVipDialog.showDialog(mActivity, "chinese", "", type -> {
                                SerializableMap map = new SerializableMap();
                                Map<String, String> smap = new HashMap<>();
                                smap.put("moduleConfigId", "118"); // 模块id
                                smap.put("type", type);
                                smap.put("channel", GloableParams.getChannel());
                                smap.put("promote_group", "118");
                                smap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                map.setMap(smap);
                                startActivity(WebActivity.newIntent(mActivity, "会员中心", "20",
                                        false, true, true,
                                        false, false, map, "",""));
                            });
                        } else {
                            startActivityForResult(SyncReadDetailsActivity.newIntent(mActivity,
                                    item.getId(), listData,ladderReadBean,ladderReadId,mPathType),0);
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Matches the action sent by SyncReadBookListFragment.onActivityResult, so exercises read
        // from the book list show as read here too.
        IntentFilter filter = new IntentFilter("com.evrovo.yyb.add.record.success");

        refreshStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<String> refreshData = intent.getStringArrayListExtra("articles");
                // Each list entry whose id equals any id in the broadcast list gets read state
                // "1"; with n entries and m ids this makes n times m comparisons. No notify call
                // follows, so the adapter rows show the new state when they are bound again.
                for (int i = 0; i < mAdapter.getListData().size(); i++) {
                    for (int j = 0; j < refreshData.size(); j++) {
                        if (mAdapter.getListData().get(i).getId().equals(refreshData.get(j))) {
                            mAdapter.getListData().get(i).setReadState("1");
                        }
                    }
                }
            }
        };
        // The receiver is tied to the fragment's views and must be unregistered in
        // detoryViewAndThing, which is done below.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(refreshStateReceiver, filter);

        mPresenter = new ChinesePresenter(this);
    }

    @Override
    protected void detoryViewAndThing() {
        // Pairs with the registerReceiver call in initViewsAndEvents.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(refreshStateReceiver);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    public SyncReadBookExerciseAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 330 expects a non-null data Intent with an "articles" list, and it updates read
        // states by id, the same way as the receiver.
        if(resultCode == 330){
            ArrayList<String> refreshData = data.getStringArrayListExtra("articles");
            for (int i = 0; i < mAdapter.getListData().size(); i++) {
                for (int j = 0; j < refreshData.size(); j++) {
                    if (mAdapter.getListData().get(i).getId().equals(refreshData.get(j))) {
                        mAdapter.getListData().get(i).setReadState("1");
                    }
                }
            }
        }else if(resultCode == 43){  //这个是同步阅读练习完成的回调
            // Relies on currentPosition having been set when the exercise page opened; before any
            // launch it is 0, so the first row would be marked.
            mAdapter.getListData().get(currentPosition).setFinishState("1");
            mAdapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Only the field passed to the detail screen changes; the free-count limit used by row clicks
     * keeps the value from creation.
     */
    public void setLadderReadBean(LadderReadBean ladderReadBean) {
        this.ladderReadBean = ladderReadBean;
    }
}
