/*
 * Lists dubbing activities in a pull-to-refresh RecyclerView and opens the matching screen for a
 * tapped row. initViews creates the model and wires refresh to loadData; each successful load
 * builds a new adapter over the returned rows. A tap on a row of type "0" opens DubbingActivity.
 * Any other type copies the item into an ActivityInfoItemBean and opens the teacher or the student
 * main screen, depending on UserType.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.DubbingShowAdapter;
import com.evrovo.activities.dubbing.model.DubbingModel;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbingshow.DubbingShowMainActivity;
import com.evrovo.activities.dubbingshow.DubbingShowTeacherMainActivity;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.framework.base.UserType;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerItemListeners;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;

import java.util.List;

public class DubbingShowListActivity extends BaseActivity<DubbingModel> {

    /**
     * Assigned in initViews, before the framework calls loadData, which dereferences it.
     */
    private MRecyclerView recyclerView;
    /**
     * Rebuilt on every successful load, so a refresh replaces the whole list instead of appending
     * to it.
     */
    private DubbingShowAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, DubbingShowListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("");
        Umeng.onEvent(DubbingShowListActivity.this, Umeng.UmengEventModule.extracurricular, "activitysList", "activitysList", "activitysList");
        // The model must exist before loadData casts and uses it.
        model = new DubbingModel(this);
        recyclerView = findRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // Only refresh reloads; onLoadMore and tip clicks do nothing, so the list is one page from
        // a single request.
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem tipsItem) {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void loadData() {
        // Shows the list's loading state; both callbacks hide loading, so a failed request does
        // not leave the indicator spinning.
        recyclerView.startLoading();
        ((DubbingModel) model).getActivityList(new String[]{"1"}, null, new HttpCallback<ActivityInfoItem>() {
            @Override
            public void onSuccess(ActivityInfoItem activityInfoItem, List<ActivityInfoItem> rows, int total, Object... data) {
                hideLoading();
                // The adapter and the click handler both read the returned rows, so a tap position
                // indexes the list from the latest load.
                adapter = new DubbingShowAdapter(DubbingShowListActivity.this, rows);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new RecyclerItemListeners.OnItemClickListener(){

                    @Override
                    public void onItemClick(View view, int position) {
                        ActivityInfoItem item = rows.get(position);
                        String id = item.getId();
                        // Rows of type "0" open DubbingActivity; every other type goes through the
                        // bean-copy branch.
                        if ("0".equals(item.getType())) {
                            // When the id matches the literal, the intent is null and the tap does
                            // nothing; otherwise DubbingActivity gets the adapter's item at the
                            // same position.
                            Intent intent = "".equals(id) || "".equals(id) ? null : DubbingActivity.createIntent(DubbingShowListActivity.this, (ActivityInfoItem) adapter.getItem(position));
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            // The screens in the dubbingshow package take an ActivityInfoItemBean,
                            // so each field the row carries is copied over one by one.
                            ActivityInfoItemBean showDetailActivityInfoItem = new ActivityInfoItemBean();
                            showDetailActivityInfoItem.setActivitiesDetail(item.getActivitiesDetail());
                            showDetailActivityInfoItem.setActivityUrl(item.getActivityUrl());
                            showDetailActivityInfoItem.setActivityUrlRes(item.getActivityUrlRes());
                            showDetailActivityInfoItem.setCityList(item.getCityList());
                            showDetailActivityInfoItem.setCitys(item.getCitys());
                            showDetailActivityInfoItem.setContent(item.getContent());
                            showDetailActivityInfoItem.setCreateDate(item.getCreateDate());
                            showDetailActivityInfoItem.setEndTime(item.getEndTime());
                            showDetailActivityInfoItem.setShowAddress(item.getShowAddress());
                            showDetailActivityInfoItem.setId(item.getId());
                            showDetailActivityInfoItem.setImage(item.getImage());
                            showDetailActivityInfoItem.setImageRes(item.getImageRes());
                            showDetailActivityInfoItem.setType(item.getType());
                            showDetailActivityInfoItem.setVoteTop(item.getVoteTop());
                            showDetailActivityInfoItem.setInitNumber(item.getInitNumber());
                            showDetailActivityInfoItem.setSignNumber(item.getSignNumber());
                            showDetailActivityInfoItem.setSystime(item.getSystime());
                            showDetailActivityInfoItem.setStartTime(item.getStartTime());
                            showDetailActivityInfoItem.setTitle(item.getTitle());
                            showDetailActivityInfoItem.setOther1(item.getOther1());
                            showDetailActivityInfoItem.setGrades(item.getGrades());
                            showDetailActivityInfoItem.setChildrenNum(item.getChildrenNum());
                            showDetailActivityInfoItem.setTitleSynopsis(item.getTitleSynopsis());
                            showDetailActivityInfoItem.setEntersNumber(item.getEntersNumber());
                            // Teachers get the teacher main screen; every other user type gets the
                            // standard one, with the same bean.
                            if (UserType.isTeacher()) {
                                startActivity(DubbingShowTeacherMainActivity.createIntent(DubbingShowListActivity.this, showDetailActivityInfoItem));
                            } else {
                                startActivity(DubbingShowMainActivity.createIntent(DubbingShowListActivity.this, showDetailActivityInfoItem));
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                // Shows the server's error message; the old adapter, if any, stays in place.
                showToast(error.getMsg());
            }
        });
    }
}
