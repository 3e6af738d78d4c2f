/*
 * Lists a student's clock-in tasks page by page through StuHomeworkPresenter.loadMHWClockinList,
 * with pull-to-refresh and load-more. Each request passes an anonymous listener that reads the
 * first extra argument as the refresh flag and forwards the outcome to onRefershView.
 * onRefershView then replaces the list, appends a page, or shows an empty or error state.
 * mClazzInfo supplies the class and user ids, and onFragmentVisible replaces it and reloads from a
 * refresh only when either id changes. Tapping a row opens ClockTaskDeatilActivity for that task.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clock.ClockTaskDeatilActivity;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinResp;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;

import java.util.List;

public class StuHWClockinFragment extends BaseFragment<StuHomeworkPresenter> {

    private MRecyclerView mClockinRV;

    /**
     * Created on the first non-empty refresh and reused afterwards, with later pages appended and
     * later refreshes replacing its data.
     */
    private ClockinAdapter mClockinAdapter;
    /**
     * May be null, in which case requests send empty class and user ids.
     */
    private MHWClazzInfo mClazzInfo;

    public static StuHWClockinFragment newFragment(MHWClazzInfo clazzInfo) {
        StuHWClockinFragment stuHWClockinFragment = new StuHWClockinFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CLAZZ_INFO", clazzInfo);
        stuHWClockinFragment.setArguments(bundle);
        return stuHWClockinFragment;
    }

    @Override
    protected void initViewsAndEvents(View root) {

        // Must exist before loadData runs, because loadData returns while it is null.
        mPresenter = new StuHomeworkPresenter(this);

        mClazzInfo = getArguments() == null ? null : getArguments().getParcelable("CLAZZ_INFO");

        mClockinRV = root.findViewById(R.id.clockin_rv);
        mClockinRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mClockinRV.setPullRefreshEnabled(true);
        // Unlike the activity list, this list pages, so load-more fetches the next page.
        mClockinRV.setLoadingMoreEnabled(true);
        mClockinRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData(true);
            }
        });
        mClockinRV.showLoading();

        loadData(true);
    }

    /**
     * isRefresh is false only when called from onLoadMore. The first load, pull-to-refresh, tips
     * clicks and id changes all pass true.
     */
    private void loadData(boolean isRefresh) {
        if (null == mPresenter) {
            return;
        }

        mPresenter.loadMHWClockinList(isRefresh, mClazzInfo == null ? "" : mClazzInfo.getClazzId(), mClazzInfo == null ? "" : mClazzInfo.getUserId(),
                "", new BaseHttpViewListener<MHWClockinResp>() {
                    @Override
                    public void setSuccess(@Nullable MHWClockinResp mhwClockinResp, @Nullable List<MHWClockinResp> list, int i, Object... os) {
                        // A missing or non-true flag is treated as load-more, and a null response
                        // counts as having no next page.
                        onRefershView(os != null && os.length > 0 && TextTools.toBoolean(os[0]),
                                mhwClockinResp != null && mhwClockinResp.isHasNextPage(),
                                mhwClockinResp != null ? mhwClockinResp.getList() : null, null);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... os) {
                        // Errors report a next page so load-more stays enabled and the user can
                        // retry.
                        onRefershView(os != null && os.length > 0 && TextTools.toBoolean(os[0]), true,
                                null, errorItem);
                    }
                });
    }

    private void onRefershView(boolean isRefresh, boolean hasNextPage, List<MHWClockinInfo> clockinList, HttpErrorItem errorItem) {
        if (null == mClockinRV) {
            return;
        }

        mClockinRV.refreshComplete();
        // Paging flags are set before the list is checked, so they apply even to empty or failed
        // pages.
        mClockinRV.setShowNoMore(!hasNextPage);
        mClockinRV.setHasMore(hasNextPage);

        if (TextTools.isEmpty(clockinList)) {
            // Empty pages show the full empty or error view only on refresh or when nothing is
            // listed. For example, if page 2 fails while ten rows are shown, the rows stay and
            // only a toast appears.
            if (isRefresh || mClockinAdapter == null || TextTools.isEmpty(mClockinAdapter.getListData())) {
                // 显示错误信息
                if (errorItem != null) {
                    mClockinRV.handleHttpError(errorItem);
                } else {
                    // 显示空视图
                    mClockinRV.showEmpty();
                }
            } else {
                if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                    showToast(errorItem.getMsg());
                }
            }

            return;
        }

        // 加载更多时追加到列表末尾
        if (!isRefresh && mClockinAdapter != null) {
            // A next page is appended after the last current row.
            mClockinAdapter.addList(mClockinAdapter.getItemCount(), clockinList);
            return;
        }

        // A refresh with an existing adapter swaps in the new list instead of building another
        // adapter.
        if (mClockinAdapter == null) {
            mClockinAdapter = new ClockinAdapter(getContext(), clockinList);
            mClockinAdapter.setOnItemClickListener((view, position) -> {
                // Uses the field at click time, which is the same adapter this listener was
                // registered on.
                MHWClockinInfo clockinInfo = mClockinAdapter.getItem(position);
                if (null == clockinInfo) {
                    return;
                }

                startActivity(ClockTaskDeatilActivity.newIntent(mActivity, clockinInfo));
            });
        } else {
            mClockinAdapter.setListData(clockinList);
        }

        mClockinRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mClockinRV.setAdapter(mClockinAdapter);
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_hw_clockin;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * Ignores info that lacks either id and skips reloading when both ids already match. Otherwise
     * it switches classes and reloads from a refresh.
     */
    public void onFragmentVisible(MHWClazzInfo hwClazzInfo) {
        if (hwClazzInfo != null
                && !TextUtils.isEmpty(hwClazzInfo.getClazzId())
                && !TextUtils.isEmpty(hwClazzInfo.getUserId())) {
            if (mClazzInfo != null && hwClazzInfo.getClazzId().equals(mClazzInfo.getClazzId()) && hwClazzInfo.getUserId().equals(mClazzInfo.getUserId())) {
                return;
            }
            mClazzInfo = hwClazzInfo;
            loadData(true);
        }
    }

    /**
     * Binds clock-in tasks into rows of item_stu_hw_clockin_sub, with a subject badge, title,
     * time, progress and status.
     */
    private static class ClockinAdapter extends MRecyclerAdapter<MHWClockinInfo> {

        public ClockinAdapter(Context mContext, List<MHWClockinInfo> mData) {
            super(mContext, mData);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_stu_hw_clockin_sub;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(RecyclerViewHolder holder, int position, MHWClockinInfo data) {
            TextView subjectTv = holder.getTextView(R.id.subject_tv);
            // The badge shows only for the exact lowercase values "english", "chinese" and "math".
            // Any other subject hides it.
            if ("english".equals(data.getSubjectType())
                    || "chinese".equals(data.getSubjectType())
                    || "math".equals(data.getSubjectType())) {
                ViewUtils.setVisibility(subjectTv, View.VISIBLE);
                if ("chinese".equalsIgnoreCase(data.getSubjectType())) {
                    TextViewUtils.setText(subjectTv, "语");
                    // The badge style is told apart by state: Chinese is selected and enabled,
                    // math is neither, and English is enabled but not selected.
                    subjectTv.setSelected(true);
                    subjectTv.setEnabled(true);
                } else if ("math".equalsIgnoreCase(data.getSubjectType())) {
                    TextViewUtils.setText(subjectTv, "数");
                    subjectTv.setSelected(false);
                    subjectTv.setEnabled(false);
                } else {
                    TextViewUtils.setText(subjectTv, "英");
                    subjectTv.setSelected(false);
                    subjectTv.setEnabled(true);
                }
            } else {
                ViewUtils.setVisibility(subjectTv, View.GONE);
            }

            TextViewUtils.setText(holder.getTextView(R.id.time_tv), TimeUtils.formatTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), data.getName());
            // Shows progress as report day over plan day, so day 3 of a 21-day plan reads
            // "第3/21天".
            TextViewUtils.setText(holder.getTextView(R.id.clockin_progress_tv), String.format("第%d/%d天", data.getReportDay(), data.getPlanDay()));

            TextView statusTv = holder.getTextView(R.id.status_tv);
            TextView operateTv = holder.getTextView(R.id.clockin_tv);

            // Status 1 is in progress, 2 is not started and 3 is closed. Any other value changes
            // neither label.
            switch (data.getStatus()) {
                case 1: // 进行中
                    statusTv.setText("进行中");
                    statusTv.setEnabled(true);
                    statusTv.setSelected(true);

                    operateTv.setText("去打卡");
                    operateTv.setEnabled(true);
                    break;
                case 2: // 未开始
                    statusTv.setText("未开始");
                    statusTv.setEnabled(true);
                    statusTv.setSelected(false);

                    operateTv.setText("去查看");
                    operateTv.setEnabled(false);
                    break;
                case 3: // 截止
                    statusTv.setText("已截止");
                    statusTv.setEnabled(false);

                    operateTv.setText("去查看");
                    operateTv.setEnabled(false);
                    break;
            }
        }
    }
}
