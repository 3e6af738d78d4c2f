/*
 * Lists class dubbing results for the current user, grouped by activity. The activities passed in
 * the intent become a horizontal strip of tabs, and picking a tab asks the presenter for that
 * activity's class list, which fills the second list. Tapping a class opens
 * ClazzMatchDetailActivity with the class id, the selected activity id and the bean from the
 * intent. Without the "activityInfoItemBean" extra, no request is made and each selection only
 * shows a toast.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.ActivityCountAdapter;
import com.evrovo.activities.dubbingshow.adapter.StudentMatchDetailAdapter;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.model.ActivityCountBean;
import com.evrovo.activities.dubbingshow.model.ClazzDubbingListBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：StudentMatchDetailActivity
 */
public class StudentMatchDetailActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    /**
     * Horizontal strip of activity tabs, backed by mAdapter.
     */
    private MRecyclerView activityRecyclerview;
    /**
     * Class list for the selected activity; its adapter is rebuilt on each successful query.
     */
    private MRecyclerView clazzDetailRecyclerview;
    private ActivityInfoItemBean mActivityInfoItemBean;
    private ArrayList<ActivityInfoItemBean> activityInfoItems;
    /**
     * Tab models built from activityInfoItems in reverse order.
     */
    private List<ActivityCountBean> activityCountBeanList;
    private ActivityCountAdapter mAdapter;
    private StudentMatchDetailAdapter studentMatchDetailAdapter;

    /**
     * items must be Parcelable for putParcelableArrayListExtra; totalCount is shown only in the
     * toolbar title.
     */
    public static Intent newIntent(Context context, int totalCount, ArrayList<ActivityInfoItemBean> items, ActivityInfoItemBean activityInfoItemBean) {
        Intent intent = new Intent(context, StudentMatchDetailActivity.class);
        intent.putExtra("matchCount", totalCount);
        intent.putExtra("activityInfoItemBean", activityInfoItemBean);
        intent.putParcelableArrayListExtra("activityInfoItems", items);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_match_detail;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "studentMatchDetail", "studentMatchDetail", "studentMatchDetail");
        activityRecyclerview = getMRecyclerView(R.id.activity_recyclerview);
        activityRecyclerview.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        clazzDetailRecyclerview = getMRecyclerView(R.id.clazz_detail_recyclerview);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, which gives the title "0人".
        int matchCount = getIntent().getIntExtra("matchCount", 0);
        mActivityInfoItemBean = getIntent().getParcelableExtra("activityInfoItemBean");
        activityInfoItems = getIntent().getParcelableArrayListExtra("activityInfoItems");
        setToolBarTitle("学生参赛详情（ " + matchCount + "人 ）");
        mPresenter = new NationwideDubbingShowPresenter(this);
        activityCountBeanList = new ArrayList<>();
        if (activityInfoItems != null && activityInfoItems.size() > 0) {
            // Walks from the last item to the first, so the tabs appear reversed; for items [A, B,
            // C] the tabs read C, B, A, and C is the tab selected by default.
            for (int i = activityInfoItems.size() - 1; i >= 0; i--) {
                ActivityCountBean bean = new ActivityCountBean();
                bean.setActivityId(activityInfoItems.get(i).getId());
                bean.setTitle(activityInfoItems.get(i).getTitleSynopsis());
                activityCountBeanList.add(bean);
            }
        }

        mAdapter = new ActivityCountAdapter(this, activityCountBeanList, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int pos, int type) {
                // Moves the highlight, redraws the whole strip, and then loads the list for the
                // tapped activity.
                mAdapter.setSelectedPos(pos);
                mAdapter.notifyDataSetChanged();
                queryClazzDubbingList(mAdapter.getItem(pos).getActivityId());
            }
        });
        // Position 0 is marked as selected even when the list is empty, but the first query runs
        // only if there is at least one tab.
        mAdapter.setSelectedPos(0);
        activityRecyclerview.setAdapter(mAdapter);
        if (!activityCountBeanList.isEmpty()) {
            queryClazzDubbingList(mAdapter.getItem(0).getActivityId());
        }
    }

    private void queryClazzDubbingList(String activityId) {
        // The bean is passed on to ClazzMatchDetailActivity, so no request is made without it.
        if (mActivityInfoItemBean != null) {
            showLoading();
            mPresenter.queryClazzDubbingList(GloableParams.getCurrUserId(), activityId, new BaseHttpViewListener<ClazzDubbingListBean>() {
                @Override
                public void setSuccess(@Nullable ClazzDubbingListBean data, @Nullable List<ClazzDubbingListBean> dataList, int totalCount, Object... objects) {
                    hideLoading();
                    // A fresh adapter is built on each success from dataList, the list form of the
                    // response; the single data value is not used.
                    studentMatchDetailAdapter = new StudentMatchDetailAdapter(StudentMatchDetailActivity.this, dataList, new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int pos, int type) {
                            // activityId is the method parameter captured by this listener, so
                            // each adapter opens details for the activity it was loaded for.
                            startActivity(ClazzMatchDetailActivity.newIntent(StudentMatchDetailActivity.this, studentMatchDetailAdapter.getItem(pos).getClazzId(), activityId, mActivityInfoItemBean));
                        }
                    });
                    clazzDetailRecyclerview.setAdapter(studentMatchDetailAdapter);
                }

                @Override
                public void setError(HttpErrorItem data, Object... objects) {
                    // The loading indicator is hidden on both paths before the server message is
                    // shown.
                    hideLoading();
                    showToast(data.getMsg());
                }
            });
        } else {
            showToast("获取活动信息失败");
        }
    }
}
