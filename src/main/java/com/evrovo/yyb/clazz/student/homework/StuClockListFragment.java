/*
 * Shows the student's class clock-in task list, with paging, pull-to-refresh and two kinds of
 * empty state. initData runs in two stages. While no class is cached it queries the student's
 * classes, keeps the first one and calls itself again. Once a class is cached it loads a page of
 * clock-in tasks, and showListData either rebuilds the adapter or appends to it, based on the
 * presenter's page index. With no class a "join class" tip is shown, and with no tasks an empty
 * container whose button depends on the semester data read in initViewsAndEvents.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.clock.ClockTaskDeatilActivity;
import com.evrovo.yyb.clazz.student.clock.presenter.ClockPresenter;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;

import java.util.List;

public class StuClockListFragment extends BaseFragment<ClockPresenter> {

    /**
     * Request code used when the "join class" tip opens the class home screen; onActivityResult
     * reloads only when this code comes back with RESULT_OK.
     */
    public static int RESULT_STU_HOMEWORK = 99;

    private MRecyclerView mRecyclerView;
    /**
     * Class whose tasks are listed, cached after the first successful class query. While it is
     * null, initData queries classes first and load-more does nothing. Nothing shown here resets
     * it, so later refreshes only reload the task list.
     */
    private ClazzInfoBean mClazzItem;
    private StuClockListAdapter mAdapter;

    public static Fragment newInstance() {
        Fragment fragment = new StuClockListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.homework_list_recycler_view;
    }

    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter is assigned here because initData and every listener callback below
        // dereference mPresenter.
        mPresenter = new ClockPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);
        getTextView(R.id.empty_tips_tv).setText(String.format("培养孩子自主学习能力 %s来支妙招", GloableParams.getShowName(true)));
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more results also go through showListData, which appends them when the
                // presenter's page index is past 1.
                if (mClazzItem != null)
                    mPresenter.loadMoreListclock(new BaseHttpViewListener<MHWClockinInfo>() {
                        @Override
                        public void setSuccess(@Nullable MHWClockinInfo mHomeWorkInfo, @Nullable List<MHWClockinInfo> list, int totalPage, Object... params) {
                            showListData(list);
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {
                            showToast(error.getMsg());
                        }
                    });
            }


            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Id 10 is the id initData gives the "join class" tip, so only that tip opens the
                // class home screen. Any other tip just retries loading.
                if (tipsItem.getId() == 10) {
                    startActivityForResult(ClazzHomeActivity.newIntent(mActivity, true), RESULT_STU_HOMEWORK);
                } else {
                    initData();
                }
            }
        });
        // isReceiveHomework is true only when the semester has a non-empty homework gear id. It
        // stays false when no semester data exists, and it picks the empty-state button's label
        // and destination.
        semester = GloableParams.getSemesterDataBean();
        if (semester != null)
            isReceiveHomework = !TextUtils.isEmpty(semester.getHomeworkGearId());

        TextView tvRemarks = getTextView(R.id.tv_remarks);
        tvRemarks.setText("说明： 老师暂未布置打卡任务，赶紧去领取单元练习计划吧。");
        tvRemarks.setVisibility(View.VISIBLE);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * 获取数据
     */
    private void initData() {
        if (mClazzItem == null) {
            mPresenter.queryMyClassByStudent(new BaseHttpViewListener<ClazzInfoBean>() {
                @Override
                public void setSuccess(@Nullable ClazzInfoBean clazzInfoBean, @Nullable List<ClazzInfoBean> list, int totalPage, Object... params) {
                    // No class joined: the refresh is stopped and load-more disabled so the tip is
                    // the only content.
                    if (list == null || list.isEmpty()) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(false);

                        MRecyclerTipsItem tipsItem = new MRecyclerTipsItem();
                        tipsItem.setId(10);
                        tipsItem.setItemViewType(1);
                        tipsItem.setImageResourceId(R.drawable.empty_no_clazz);
                        tipsItem.setTipsText("请先加入班级");
                        tipsItem.setRemarkText("请根据老师提供的班级号，\n快速加入你的班级吧！");
                        tipsItem.setButtonText("加入班级");
                        tipsItem.setImageWidth(Utils.scaling(Utils.getScreenWidth(mActivity), 375.0, 180.0));
                        // The image height is derived from the width computed on the line above,
                        // so both follow the screen width.
                        tipsItem.setImageHeight(Utils.scaling(tipsItem.getImageWidth(), 255.0, 166.0));

                        mRecyclerView.showTips(tipsItem);

                    } else {
                        // Only the first returned class is used. The recursive call now takes the
                        // else branch because mClazzItem is set, so it runs at most once per
                        // query.
                        mClazzItem = list.get(0);

                        initData();
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... params) {
                    mRecyclerView.refreshComplete();
                    showToast(error.getMsg());
                }
            });
        } else {
            mPresenter.LoadListclock(new BaseHttpViewListener<MHWClockinInfo>() {
                @Override
                public void setSuccess(@Nullable MHWClockinInfo mHomeWorkInfo, @Nullable List<MHWClockinInfo> list, int totalPage, Object... params) {
                    // An empty first page hides the list with INVISIBLE and shows the empty
                    // container in its place.
                    if (list == null || list.size() == 0) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        Button btnStart = getButton(R.id.btn_start);
                        if (isReceiveHomework) {
                            btnStart.setText("去练习");
                        } else {
                            btnStart.setText("立即免费领取");
                        }
                        // The receive path also finishes the host activity; the practice path
                        // leaves it open.
                        btnStart.setOnClickListener(v->{
                            if (isReceiveHomework) {
                                startActivity(UnitSyncExerciseMainActivity.newIntent(mActivity, semester));
                            } else {
                                startActivity(UnitSyncExerciseReceiveActivity.newIntent(mActivity, semester));
                                mActivity.finish();
                            }
                        });
                        getLinearLayout(R.id.ll_empty_container).setVisibility(View.VISIBLE);
                    } else {
                        //将下拉刷新组件显示出来
                        mRecyclerView.setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.ll_empty_container).setVisibility(View.GONE);
                        showListData(list);
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... params) {
                    mRecyclerView.refreshComplete();
                    showToast(error.getMsg());
                }
            });
        }
    }

    /**
     * 显示list数据
     *
     * @param list
     */
    private void showListData(List<MHWClockinInfo> list) {
        mRecyclerView.setLoadingMoreEnabled(true);
        //下拉刷新和加载更多组件完成一次刷新或加载
        mRecyclerView.refreshComplete();
        //如果是第一页
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            //第一页不显示无更多视图
            mRecyclerView.setShowNoMore(false);
            mAdapter = new StuClockListAdapter(mActivity, list, new StuClockListAdapter.OnStuHomeworkListener() {
                @Override
                public void childClick(int parentPosition, int childPosition) {
                    // The item is looked up from the current adapter at click time, so appended
                    // items resolve correctly.
                    startActivity(ClockTaskDeatilActivity.newIntent(mActivity, mAdapter.getItem(parentPosition)));
                }
            });

            mRecyclerView.setAdapter(mAdapter);

        } else {
            //设置无更多视图可见
            mRecyclerView.setShowNoMore(true);
            //否则就在进行适配器中的数据追加
            for (int i = 0; i < list.size(); i++) {
                // Each new item is inserted at the current end of the adapter, so page order is
                // kept.
                mAdapter.add(mAdapter.getItemCount(), list.get(i));
            }
        }
        //判断是否有更多数据可以加载
        boolean hasMore = true;
        // Example: page index 3 of 3 total pages gives no more data, and so does a total of 0.
        // Page 2 of 3 leaves load-more on.
        if (mPresenter.getBasePagerItem().getPageIndex() >= mPresenter.getBasePagerItem().getTotalPage()) {
            hasMore = false;
        }
        mRecyclerView.setHasMore(hasMore);
    }


    /**
     * Set once in initViewsAndEvents and read by the empty-task branch of initData.
     */
    private boolean isReceiveHomework;

    /**
     * Semester data passed to both exercise screens from the empty-state button; it may be null.
     */
    private  SemesterBean.SemesterDataBean  semester;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the list unchanged. After joining a class, mClazzItem is still
        // null, so initData queries classes again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_STU_HOMEWORK) {
                initData();
            }
        }
    }


}
