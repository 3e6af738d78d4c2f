/*
 * Shows a paged list of students' clock-in results for the date held by the host
 * ClockinDayStatsActivity, and lets the teacher give little red flowers one at a time or in a
 * batch. The presenter sends the requests and keeps the latest response. Both onSuccess and
 * onFailure lead into onRefreshView, which reads that stored response back and either rebuilds the
 * adapter for a first page or appends the rows past the adapter's current count. Flower events
 * from EventBus mark matching students as liked. initViewsAndEvents must run first, because
 * loading needs the presenter it creates.
 */
package com.evrovo.yyb.clazz.teacher.clockin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmTipsDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinDayStatsActivity;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinResultsAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayResultsStatsInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayResultsStatsResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayStatsBean;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinDayStatsPresenter;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打卡[统计](打卡结果)
 */
public class ClockinResultsFragment extends BaseFragment<ClockinDayStatsPresenter>
        implements ClockinView<ClockinDayStatsBean> {

    private MRecyclerView mResultsRecyclerView;
    private TextView mSendFlowerTV;
    private ClockinResultsAdapter mResultsAdapter;

    public static ClockinResultsFragment newInstance(String taskId, String classId) {

        ClockinResultsFragment fragment = new ClockinResultsFragment();
        Bundle args = new Bundle();
        args.putString("task_id", taskId);
        args.putString("class_id", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {

        // Missing arguments fall back to empty strings, so the presenter always exists and carries
        // the task and class ids for every later request.
        mPresenter = new ClockinDayStatsPresenter(this, getArguments() != null ? getArguments().getString("task_id") : "",
                getArguments() != null ? getArguments().getString("class_id") : "");
        mResultsRecyclerView = contentView.findViewById(R.id.results_recyclerview);
        mResultsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mResultsRecyclerView.setLoadingMoreEnabled(true);
        mResultsRecyclerView.setPullRefreshEnabled(true);
        mResultsRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Page types are 0 for first load, 1 for refresh and 2 for load more; tapping the
                // tips view retries as a refresh.
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(2);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData(1);
            }
        });

        mSendFlowerTV = contentView.findViewById(R.id.send_flower_tv);
        mSendFlowerTV.setOnClickListener(v -> onSendFlower());

        // This registration lets onMessage receive events; detoryViewAndThing undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads only while this page is visible; otherwise onUserVisible loads it when it is shown.
     */
    public void onChangeDate() {
        if (getUserVisibleHint()) {
            loadData(0);
        }
    }

    // pageType: 0 首次加载, 1 刷新, 2 加载更多
    private void loadData(int pageType) {

        // The selected date comes from ClockinDayStatsActivity, so nothing loads under any other
        // host or before the presenter exists.
        if (mPresenter != null && getActivity() instanceof ClockinDayStatsActivity) {

            ClockinDateInfoBean dateInfo = ((ClockinDayStatsActivity) getActivity()).getClockinDateInfo();
            // On an off day no request is sent: the presenter only gets the date info, and the
            // list is redrawn from whatever response the presenter already holds.
            if (dateInfo != null && dateInfo.isOffDay()) {

                // The empty-list tip is set before loading, so an empty result shows the text that
                // matches the case.
                mResultsRecyclerView.setTipsEmpty("今天为休息日，不用打卡");
                mPresenter.setClockinDateInfo(dateInfo);
                onRefreshView(null);
            } else {

                mResultsRecyclerView.setTipsEmpty("暂无人打卡");
                mPresenter.loadClockinResultsStats(dateInfo, pageType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshLittleRedFlowerEvent event) {

        // A null event is handled like an empty id list and ignored.
        List<String> studentIdList = event != null ? event.getStudentIdList() : null;
        if (mResultsAdapter == null || TextTools.isEmpty(studentIdList)) {
            return;
        }

        try {
            List<ClockinDayResultsStatsInfo> dataList = null;
            ClockinDayResultsStatsResp resultsResp = mPresenter != null
                    ? mPresenter.getClockinResultsResp() : null;
            if (resultsResp != null) {
                dataList = resultsResp.getList();
            }

            if (TextTools.isEmpty(dataList)) {
                return;
            }

            // 标记已赠送小红花的学生
            for (int i = 0; i < dataList.size(); i++) {

                ClockinDayResultsStatsInfo resultsInfo = dataList.get(i);
                if (resultsInfo != null) {

                    if (studentIdList.contains(resultsInfo.getUserId())) {
                        // A liked value of 1 marks a student who already has a flower;
                        // onSendFlower skips such students.
                        resultsInfo.setLiked(1);
                        mResultsAdapter.update(i, resultsInfo);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while marking rows is logged and not rethrown, so a bad event cannot
            // crash the subscriber.
            LogUtils.e(e);
        }
    }

    @Override
    public void onSuccess(ClockinDayStatsBean response, List<ClockinDayStatsBean> list, Object... obj) {
        // The response argument is not used; onRefreshView reads the response the presenter
        // stored.
        onRefreshView(null);
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... obj) {
        onRefreshView(errorItem);
    }

    /**
     * For a first page (pageNum 1 or less) the adapter is filled with the whole list. For later
     * pages, only items past the adapter's count are appended, which assumes the presenter's list
     * holds all pages loaded so far. Error text is shown as a toast when rows exist, otherwise
     * inside the list.
     */
    private void onRefreshView(HttpErrorItem errorItem) {

        if (mResultsRecyclerView == null) {
            return;
        }

        ClockinDayResultsStatsResp resultsResp = mPresenter.getClockinResultsResp();

        mResultsRecyclerView.refreshComplete();
        // No response, or nextPage 0, means there are no more pages; hasMore is always the inverse
        // of this flag.
        mResultsRecyclerView.setShowNoMore(resultsResp == null || resultsResp.getNextPage() == 0);
        mResultsRecyclerView.setHasMore(!mResultsRecyclerView.isShowNoMore());

        List<ClockinDayResultsStatsInfo> dataList = resultsResp != null ? resultsResp.getList() : null;
        if (resultsResp != null && resultsResp.getPageNum() <= 1) {
            if (mResultsAdapter == null) {
                // The adapter gets a copy of the list, or null when the list is empty; later pages
                // are appended to the adapter itself.
                mResultsAdapter = new ClockinResultsAdapter(getActivity(), !TextTools.isEmpty(dataList) ? new ArrayList<>(dataList) : null);
                mResultsAdapter.setClockinResultListener(new ClockinResultsAdapter.OnClockinResultListener() {
                    @Override
                    public void onSendLittleRedFlower(ClockinDayResultsStatsInfo resultsInfo) {
                        if (mPresenter != null) {
                            // Single-student gifts go straight to the presenter; rows are marked
                            // later by onMessage.
                            mPresenter.giveLittleRedFlower(resultsInfo.getUserId());
                        }
                    }
                });
            } else {
                mResultsAdapter.setListData(dataList);
            }

            mResultsRecyclerView.setAdapter(mResultsAdapter);
            if (!TextTools.isEmpty(dataList)) {
                mResultsRecyclerView.setLoadingMoreEnabled(true);
            }
        } else {
            if (mResultsAdapter != null && !TextTools.isEmpty(dataList)) {

                List<ClockinDayResultsStatsInfo> addList = null;
                // Example: 20 rows shown and a list of 30 appends items 20 to 29; a list no longer
                // than the adapter appends nothing.
                if (dataList.size() > mResultsAdapter.getItemCount()) {
                    addList = dataList.subList(mResultsAdapter.getItemCount(), dataList.size());
                }

                if (!TextTools.isEmpty(addList)) {
                    for (ClockinDayResultsStatsInfo resultsInfo : addList) {
                        mResultsAdapter.add(resultsInfo);
                    }
                }
            }
        }

        if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {

            // 有数据，在界面弹窗提示
            if (mResultsAdapter != null && mResultsAdapter.getItemCount() > 0) {
                if (errorItem.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(errorItem.getMsg());
                }
            } else {
                mResultsRecyclerView.handleHttpError(errorItem);
            }
        }
    }

    /**
     * Collects the ids of non-null rows whose liked value is not 1 and asks for confirmation
     * before sending them in one batch request; an empty list or all-liked list only shows a
     * toast.
     */
    private void onSendFlower() {

        List<ClockinDayResultsStatsInfo> dataList = mResultsAdapter != null ? mResultsAdapter.getListData() : null;
        if (TextTools.isEmpty(dataList)) {
            showToast("暂无打卡学生");
            return;
        }

        // This list is final because the dialog listener captures it.
        final List<String> finalStudentIdList = new ArrayList<>();
        for (ClockinDayResultsStatsInfo resultsInfo : dataList) {
            if (resultsInfo != null && resultsInfo.getLiked() != 1) {
                finalStudentIdList.add(resultsInfo.getUserId());
            }
        }

        if (TextTools.isEmpty(finalStudentIdList)) {
            showToast("已经全部赠送小红花");
            return;
        }

        String title = "一键赠送提示";
        String content = "老师可批量一键赠送每日已打卡学生<font color='#FE3B14'>“小红花”</font>鼓励，赠送后不可取消，确定赠送吗？";
        String leftText = "不赠送";
        String rightText = "确认赠送";
        ConfirmTipsDialog.showDialog(mActivity, title, content, leftText, rightText,
                new ConfirmTipsDialog.OnConfirmTipsListener() {
                    @Override
                    public void onConfirm() {

                        if (mPresenter != null && !TextTools.isEmpty(finalStudentIdList)) {
                            // Rows are not marked here; they change only when a
                            // RefreshLittleRedFlowerEvent reaches onMessage.
                            mPresenter.giveLittleRedFlowerByBatch(finalStudentIdList);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onFirstUserVisible() {

        loadData(0);
    }

    @Override
    protected void detoryViewAndThing() {

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mResultsAdapter != null) {
            // Audio stops both when the fragment stops and when it is hidden (see
            // setUserVisibleHint).
            mResultsAdapter.stopAudioPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            if (mResultsAdapter != null) {
                mResultsAdapter.stopAudioPlay();
            }
        }
    }

    @Override
    protected void onUserVisible() {

        // Every return to visibility reloads as a first load, so a date change made elsewhere is
        // picked up.
        loadData(0);
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.fragment_clockin_results;
    }
}
