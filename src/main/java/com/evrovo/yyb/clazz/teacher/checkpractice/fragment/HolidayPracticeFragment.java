/*
 * Shows the teacher's holiday-practice reports as a paged, pull-to-refresh list with grade, class
 * and status filters. From a row the teacher can open details, reports and rankings, or delete
 * reports one at a time or in a batch. The presenter loads pages and runs deletes. Results come
 * back through onSuccess and onFailure with a tag whose first element is "HOLIDAY" or "DEL"; loads
 * also carry a first-page flag and a has-more flag. Delete mode lives in the adapter: while it is
 * on, the filters are blocked and row taps only post the checked count over EventBus.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.adapter.HolidayPracticeAdapter;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.CheckPracticeBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;
import com.evrovo.yyb.clazz.teacher.checkpractice.view.CheckPracticeView;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkDetailActivity2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.PositiveAndGoodStudyRankingActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 寒暑假练习报告
 */
public class HolidayPracticeFragment extends BaseFragment<PracticeReportPresenter>
        implements CheckPracticeView<CheckPracticeBean>, View.OnClickListener, OnBaseRecyclerViewChildClick {

    /**
     * Created from the first non-empty first page and reused after that. It is null until then,
     * which is why each method that uses it checks for null first.
     */
    private HolidayPracticeAdapter mHolidayAdapter;

    //班级
    private View mFilterLayout;
    /**
     * The three filter buttons are each handed to the matching presenter dialog together with the
     * list.
     */
    private TextView mGradeTextView;
    private TextView mClazzTextView;
    private TextView mStatusTextView;

    private MRecyclerView mHolidayRecyclerView;

    /**
     * 单条删除的位置
     */
    private int mSingleDelPosition = -1;

    /**
     * Connects the list's refresh, load-more and tips gestures to the presenter. Refresh reloads
     * from the first page, and load-more asks for the next page.
     */
    private final OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {
        @Override
        public void onRefresh() {
            onRefreshData();
        }

        @Override
        public void onLoadMore() {
            if (mPresenter != null) {
                // false asks for the next page instead of starting again from the first.
                mPresenter.loadDataList(false);
            }
        }

        @Override
        public void tipsClick(MRecyclerTipsItem item) {
            // Ignores taps on the tips view while a refresh is running, so a second first-page
            // request does not start on top of it.
            if (mHolidayRecyclerView != null && mHolidayRecyclerView.isRefreshing()) {
                return;
            }
            onRefresh();
        }
    };

    /**
     * The subject is kept in the arguments, so it survives fragment recreation; it is read back
     * when the presenter is built.
     */
    public static HolidayPracticeFragment newInstance(String subject) {
        HolidayPracticeFragment view = new HolidayPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        view.setArguments(bundle);
        return view;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tch_fragment_practice_daily;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // 功能类型4：寒暑假作业
        mPresenter = new PracticeReportPresenter(this, getArguments().getString("subject", ""), 4);
        mFilterLayout = rootView.findViewById(R.id.filter_layout);
        mGradeTextView = (TextView) rootView.findViewById(R.id.grade_btn);
        mGradeTextView.setOnClickListener(this);
        mClazzTextView = (TextView) rootView.findViewById(R.id.class_btn);
        mClazzTextView.setOnClickListener(this);
        mStatusTextView = (TextView) rootView.findViewById(R.id.status_btn);
        mStatusTextView.setOnClickListener(this);
        // The list's refresh and load-more gestures go to mRecyclerViewListener.
        mHolidayRecyclerView = (MRecyclerView) rootView.findViewById(R.id.daily_recyclerview);
        mHolidayRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mHolidayRecyclerView.setPullRefreshEnabled(true);
        mHolidayRecyclerView.setLoadingMoreEnabled(true);
        mHolidayRecyclerView.setRecyclerViewListener(mRecyclerViewListener);
        // Shows the loading state until the first page reaches onRefreshHolidayView.
        mHolidayRecyclerView.showLoading();

        // The filter row stays hidden unless the host activity already has classes. If the classes
        // arrive later, onLoadedClazzSuccess shows the row.
        if (getActivity() instanceof CheckPracticeActivity && !TextTools.isEmpty(((CheckPracticeActivity) getActivity()).getClazzList())) {
            mFilterLayout.setVisibility(View.VISIBLE);
        }

        // Requests the first page as soon as the views exist.
        onRefreshData();
    }

    /**
     * 班级拉取成功后的处理
     */
    public void onLoadedClazzSuccess(List<SpinnerItem> clazzList) {
        // A null or empty class list leaves the filter row hidden. Before the views are built
        // mFilterLayout is null, so a call that early does nothing.
        if (!TextTools.isEmpty(clazzList) && mFilterLayout != null) {
            mFilterLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onRefreshData() {
        if (mPresenter != null) {
            mPresenter.loadDataList(true);
        }
    }

    /**
     * @desc 编辑模式开关
     */
    public void onToggleDeleteMode(boolean isDelMode) {
        // Before the first page arrives there is no adapter, so toggling delete mode then has no
        // effect.
        if (mHolidayAdapter == null) return;
        mHolidayAdapter.setDelStatus(isDelMode);
        // Rebinds every row so that all of them redraw in the new mode at once.
        mHolidayAdapter.notifyDataSetChanged();
    }

    /**
     * @desc 确认删除
     */
    public void onConfirmDel() {
        // Nothing is sent when there is no presenter, no adapter or no rows. The collected list
        // holds only checked rows and can be empty; it is passed to the presenter as it is.
        if (mPresenter != null && mHolidayAdapter != null && mHolidayAdapter.getItemCount() > 0) {
            List<PracticeInfo> delList = new ArrayList<>();
            for (PracticeInfo info : mHolidayAdapter.getListData()) {
                if (info != null && info.isChecked()) delList.add(info);
            }
            // The result returns as a "DEL" tag in onSuccess or onFailure, and both route it to
            // onDelComplete.
            mPresenter.delPracticeReport(getActivity(), delList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 编辑模式下不可筛选
        if (mHolidayAdapter != null && mHolidayAdapter.isDelStatus()) return;
        // The class dialog gets the classes for the presenter's current grade id, and the status
        // list is requested with true.
        int id = v.getId();
        if (id == R.id.grade_btn) {
            mPresenter.showGradeDialog(getActivity(), mGradeTextView, mHolidayRecyclerView, ((CheckPracticeActivity) getActivity()).getGradeList());
        } else if (id == R.id.class_btn) {
            mPresenter.showClazzDialog(getActivity(), mClazzTextView, mHolidayRecyclerView, ((CheckPracticeActivity) getActivity()).getClazzList(mPresenter.getGradeId()));
        } else if (id == R.id.status_btn) {
            mPresenter.showStatusDialog(getActivity(), mStatusTextView, mHolidayRecyclerView, ((CheckPracticeActivity) getActivity()).getStatusList(true));
        }
    }

    @Override
    public void childClick(int position, int type) {
        // 编辑模式下只上报选中数量
        if (mHolidayAdapter != null && mHolidayAdapter.isDelStatus()) {
            // Only type 7 posts an event. It carries action 1, function 4 and the number of
            // checked ids, which is 0 when the adapter returns null. Any other tap is ignored in
            // delete mode.
            if (type == 7) {
                EventBus.getDefault().post(new Event.PracticeReportEvent().setActionType(1).setFuncType(4).setCount(mHolidayAdapter.getCheckedIdList() != null ? mHolidayAdapter.getCheckedIdList().size() : 0));
            }
            return;
        }
        // Outside delete mode, a missing adapter or a missing row ends the tap here.
        PracticeInfo practiceInfo = mHolidayAdapter != null ? mHolidayAdapter.getItem(position) : null;
        if (practiceInfo == null) return;
        // Sets the global holiday-homework flag before any of the screens below opens.
        GloableParams.setHolidayHomework(true);
        switch (type) {
            case 1: // 作业详情
                // Builds the parameters for the detail web page. Names pass through
                // Utils.getUTF8XMLString, and if there is no current user the teacher name is
                // empty.
                Map<String, String> reviseParamMap = new HashMap<>();
                SerializableMap reviseParamMapObj = new SerializableMap();
                reviseParamMap.put("userId", GloableParams.getCurrUserId());
                reviseParamMap.put("clazzId", practiceInfo.getClazzId());
                reviseParamMap.put("clazzName", Utils.getUTF8XMLString(practiceInfo.getClazzName()));
                reviseParamMap.put("homeworkId", practiceInfo.getId());
                reviseParamMap.put("gradeName", Utils.getUTF8XMLString(practiceInfo.getGrade()));
                reviseParamMap.put("teacherName", GloableParams.getCurrUser() != null ? Utils.getUTF8XMLString(GloableParams.getCurrUser().getName()) : "");
                reviseParamMap.put("clazzGroupType", practiceInfo.getGroupType());
                reviseParamMapObj.setMap(reviseParamMap);
                startActivityForResult(WebActivity.newIntent(getContext(), "", "38", false, true, true, false, false, reviseParamMapObj, "", "workDetails.html"), 1);
                break;
            case 3: // 查看练习
                // The detail screen gets two booleans: whether the practice type is "3" and
                // whether the group type is "1". It opens with request code 2.
                startActivityForResult(HomeworkDetailActivity2.newIntent(getContext(), practiceInfo.copyHomeworkListItem(), "3".equals(practiceInfo.getType()), practiceInfo.getType(), "1".equals(practiceInfo.getGroupType())), 2);
                break;
            case 4: // 报告
                // The report opens only once the server's current time reaches the end time. For
                // example, nowTime 100 and endTime 200 shows a toast and stops here.
                if (practiceInfo.getNowTime() < practiceInfo.getEndTime()) {
                    showToast("练习截止后才可查看");
                    return;
                }
                Map<String, String> paramMap = new HashMap<>();
                SerializableMap paramMapObj = new SerializableMap();
                paramMap.put("homeworkId", practiceInfo.getId());
                paramMap.put("clazzId", practiceInfo.getClazzId());
                paramMapObj.setMap(paramMap);
                startActivity(WebActivity.newIntent(getContext(), "练习报告", "38", false, true, true, false, false, paramMapObj, "", "workReport.html"));
                break;
            case 5: // 学习排行
                startActivity(PositiveAndGoodStudyRankingActivity.newIntent(getContext(), practiceInfo.copyHomeworkListItem(), practiceInfo.getClazzId(), true));
                break;
            case 6: // 删除练习数据
                if (mPresenter == null) return;
                // Saved so onDelComplete can find this row. A single delete happens outside delete
                // mode, so the row is not marked checked.
                mSingleDelPosition = position;
                List<PracticeInfo> delList = new ArrayList<>();
                delList.add(practiceInfo);
                mPresenter.delPracticeReport(getActivity(), delList);
                break;
        }
    }

    @Override
    public void onSuccess(CheckPracticeBean checkPracticeBean, List<CheckPracticeBean> dataList, Object... tag) {
        // tag[0] names the request. A null or empty tag array matches neither branch and is
        // ignored.
        String actionTag = tag != null && tag.length > 0 ? TextTools.toString(tag[0]) : null;
        if ("DEL".equals(actionTag)) {
            onDelComplete(true);
        } else if ("HOLIDAY".equals(actionTag)) {
            // For a load, tag[1] tells whether this was the first page and tag[2] whether more
            // pages exist; a missing entry counts as false.
            onRefreshHolidayView(checkPracticeBean != null ? checkPracticeBean.getHolidayInfoList() : null, tag.length > 1 && TextTools.toBoolean(tag[1]), tag.length > 2 && TextTools.toBoolean(tag[2]), null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... tag) {
        String actionTag = tag != null && tag.length > 0 ? TextTools.toString(tag[0]) : null;
        if ("DEL".equals(actionTag)) {
            onDelComplete(false);
        } else if ("HOLIDAY".equals(actionTag)) {
            boolean isFirstPage = tag.length > 1 && TextTools.toBoolean(tag[1]);
            // A failed first page reports no more pages. A failed later page keeps hasMore true,
            // so load-more can be tried again.
            onRefreshHolidayView(null, isFirstPage, !isFirstPage, error);
        }
    }

    /**
     * @desc 寒暑假练习数据
     */
    private void onRefreshHolidayView(List<PracticeInfo> dataList, boolean isFirstPage, boolean hasMore, HttpErrorItem error) {
        if (mHolidayRecyclerView == null) return;
        // Ends the refresh or load-more indicator whether the page came with data or with an
        // error.
        mHolidayRecyclerView.refreshComplete();
        mHolidayRecyclerView.setShowNoMore(!hasMore);
        mHolidayRecyclerView.setHasMore(hasMore);
        // A first page replaces the whole list, and later pages are appended to it.
        if (isFirstPage) {
            if (!TextTools.isEmpty(dataList)) {
                if (mHolidayAdapter == null) {
                    mHolidayAdapter = new HolidayPracticeAdapter(getContext(), dataList, this);
                } else {
                    mHolidayAdapter.setListData(dataList);
                }
                // The adapter is set again on each non-empty first page, and load-more is turned
                // back on.
                mHolidayRecyclerView.setAdapter(mHolidayAdapter);
                mHolidayRecyclerView.setLoadingMoreEnabled(true);
            } else {
                // An empty first page clears the old rows. The list then shows the error view if
                // there was an error, otherwise the empty view.
                if (mHolidayAdapter != null) mHolidayAdapter.setListData(null);
                if (error != null) {
                    mHolidayRecyclerView.handleHttpError(error);
                } else {
                    mHolidayRecyclerView.showEmpty();
                }
            }
        } else if (mHolidayAdapter != null && !TextTools.isEmpty(dataList)) {
            // A later page is dropped if it is empty or if no adapter exists yet.
            for (PracticeInfo item : dataList) {
                mHolidayAdapter.add(item);
            }
        }
        // Two known network messages map to fixed toasts, and any other message is shown as
        // received. A null error or an empty message shows nothing.
        if (error != null && !TextUtils.isEmpty(error.getMsg())) {
            if (error.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (error.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(error.getMsg());
            }
        }
    }

    /**
     * 删除完成：成功时移除选中的条目；编辑模式下通知页面退出编辑
     */
    private void onDelComplete(boolean isSuccess) {
        if (mHolidayAdapter == null) return;
        // If delete mode is off, the request came from a single-row delete; if it is on, from a
        // batch of checked rows.
        boolean isSingle = !mHolidayAdapter.isDelStatus();
        if (isSuccess) {
            if (isSingle) {
                // Marks the single row as checked so the loop below removes it the same way as a
                // batch.
                PracticeInfo info = mHolidayAdapter.getItem(mSingleDelPosition);
                if (info != null) info.setChecked(true);
            }
            List<PracticeInfo> allList = mHolidayAdapter.getListData();
            // Walks from the end so that deleting by index does not shift rows still to be
            // visited. For example, with rows 1 and 2 checked, removing row 2 first leaves row 1
            // at its index.
            for (int i = allList.size() - 1; i >= 0; i--) {
                if (allList.get(i) != null && allList.get(i).isChecked()) {
                    mHolidayAdapter.delete(i);
                }
            }
            // Once the last row is gone, the empty view replaces the list.
            if (mHolidayAdapter.getItemCount() <= 0) {
                mHolidayRecyclerView.showEmpty();
            }
        }
        // Only a batch delete posts this action-2 event, and it does so on success and on failure
        // alike.
        if (!isSingle) {
            EventBus.getDefault().post(new Event.PracticeReportEvent().setActionType(2).setFuncType(1));
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
