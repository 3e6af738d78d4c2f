/*
 * Shows a paged list of weekly or monthly practice reports for one subject, and opens a report's
 * web page when a row is tapped. initViewsAndEvents builds a PracticeReportPresenter from the
 * "subject" argument and the value 2. The presenter answers through onSuccess/onFailure tagged
 * "WEEKLY", and both feed onRefreshPracticeWeeklyView, which either replaces or appends rows. The
 * weekly and month buttons and the host activity's red-dot callback go through loadReportData,
 * which sets the presenter's report status and reloads the first page. Unviewed-report counts are
 * posted on EventBus as PracticeReportEvent with action type 3 and function type 2.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.adapter.PracticeWeeklyAdapter;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.CheckPracticeBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeWeeklyInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;
import com.evrovo.yyb.clazz.teacher.checkpractice.view.CheckPracticeView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 练习周报
 */
public class PracticeWeeklyFragment extends BaseFragment<PracticeReportPresenter>
        implements CheckPracticeView<CheckPracticeBean>, View.OnClickListener, OnBaseRecyclerViewChildClick {

    /**
     * Built on the first non-empty replace-mode result, then reused with setListData for later
     * first pages, so one adapter instance survives filter changes.
     */
    private PracticeWeeklyAdapter mWeeklyAdapter;

    //班级
    private View mFilterLayout;
    private TextView mGradeTextView;
    private TextView mClazzTextView;
    private TextView mWeeklyTextView;
    private TextView mMonthTextView;
    private TextView mIndicate1TextView;
    private TextView mIndicate2TextView;

    private MRecyclerView mWeeklyRecyclerView;

    /**
     * 上拉加载下拉刷新监听
     */
    private final OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {
        @Override
        public void onRefresh() {
            onRefreshData();
        }

        @Override
        public void onLoadMore() {
            if(mPresenter != null) {
                mPresenter.loadDataList(false);
            }
        }

        @Override
        public void tipsClick(MRecyclerTipsItem item) {
            // A tap on the tips item is ignored while a refresh is already running, so a second
            // first-page request is not stacked on the first.
            if(mWeeklyRecyclerView != null && mWeeklyRecyclerView.isRefreshing()) {
                return;
            }
            onRefresh();
        }

    };

    /**
     * @return 实例化视图
     */
    public static PracticeWeeklyFragment newInstance(String subject) {
        PracticeWeeklyFragment view = new PracticeWeeklyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        view.setArguments(bundle);
        return view;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tch_fragment_practice_weekly;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        // mPresenter is set only here, so any callback that arrives earlier finds it null, which
        // is why the other methods check it first.
        mPresenter = new PracticeReportPresenter(this, getArguments().getString("subject", ""), 2);
        mFilterLayout = view.findViewById(R.id.filter_layout);
        mGradeTextView = (TextView) view.findViewById(R.id.grade_btn);
        mGradeTextView.setOnClickListener(this);
        mClazzTextView = (TextView) view.findViewById(R.id.class_btn);
        mClazzTextView.setOnClickListener(this);
        mWeeklyTextView = (TextView) view.findViewById(R.id.weekly_btn);
        mWeeklyTextView.setOnClickListener(this);
        mMonthTextView = (TextView) view.findViewById(R.id.month_btn);
        mMonthTextView.setOnClickListener(this);
        mIndicate1TextView = (TextView) view.findViewById(R.id.tv_indicate1);
        mIndicate2TextView = (TextView) view.findViewById(R.id.tv_indicate2);

        mWeeklyRecyclerView = (MRecyclerView) view.findViewById(R.id.weekly_recyclerview);
        mWeeklyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mWeeklyRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getContext(), 8)));
        mWeeklyRecyclerView.setPullRefreshEnabled(true);
        mWeeklyRecyclerView.setLoadingMoreEnabled(true);
        mWeeklyRecyclerView.setRecyclerViewListener(mRecyclerViewListener);
        // The loading view stays up until the first onSuccess or onFailure reaches
        // onRefreshPracticeWeeklyView.
        mWeeklyRecyclerView.showLoading();

        // The filter row is made visible here only when the host already has classes;
        // onLoadedClazzSuccess can make it visible later.
        if(getActivity() instanceof CheckPracticeActivity && !TextTools.isEmpty(((CheckPracticeActivity) getActivity()).getClazzList())) {
            mFilterLayout.setVisibility(View.VISIBLE);
        }

        // The host is assumed to be CheckPracticeActivity. If its red-dot listener is already set,
        // weekly reports load at once; otherwise the callback's type serves as both index and
        // status, e.g. type 2 gives loadReportData(2, "2").
        CheckPracticeActivity activity = (CheckPracticeActivity) getActivity();
        if (activity.getLoadRedDotListener() != null) {
            loadReportData(1, "1");
        } else {
            activity.setOnLoadRedDotListener(type -> {
                loadReportData(type, type+"");
            });
        }
    }

    /**
     * Index 1 shows the first indicator, and any other value shows the second. The string
     * reportType is what the presenter filters by.
     */
    private void loadReportData(int index, String reportType) {
        // During a fast repeat the method returns before anything changes, so neither the
        // indicator nor the presenter status moves.
        if (BtnClickUtils.isFastRequest()) {
            return;
        }
        if (index == 1) {
            mIndicate1TextView.setVisibility(View.VISIBLE);
            mIndicate2TextView.setVisibility(View.GONE);
        } else {
            mIndicate1TextView.setVisibility(View.GONE);
            mIndicate2TextView.setVisibility(View.VISIBLE);
        }
        mPresenter.setmReportStatus(reportType);
        onRefreshData();
    }

    @Override
    protected void detoryViewAndThing() {

    }


    /**
     * Only hides-to-visible is done here; an empty or null list leaves the filter row as it is.
     */
    public void onLoadedClazzSuccess(List<SpinnerItem> clazzList) {
        if(!TextTools.isEmpty(clazzList)) {
            if(mFilterLayout != null) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重新刷新数据
     */
    public void onRefreshData() {
        if(mPresenter != null) {
            mPresenter.loadDataList(true);
        }
    }

    /**
     * Only results tagged "WEEKLY" in objects[0] are handled. objects[1] chooses replace (true) or
     * append (false), and objects[2] tells whether more pages exist. Missing entries count as
     * false, e.g. {"WEEKLY"} appends with no next page.
     */
    @Override
    public void onSuccess(CheckPracticeBean practiceReportData, List<CheckPracticeBean> listData, Object... objects) {
        String type = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if("WEEKLY".equals(type)) {
            onRefreshPracticeWeeklyView(practiceReportData != null ? practiceReportData.getWeeklyItemList() : null,
                    objects != null && objects.length > 1 ? TextTools.toBoolean(objects[1]) : false,
                    objects != null && objects.length > 2 ? TextTools.toBoolean(objects[2]) : false, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... objects) {
        String type = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if("WEEKLY".equals(type)) {
            // A failed first page has no next page, so the list shows "no more". A failed load-more
            // keeps paging open so the page can be asked again.
            boolean isFirstPage = objects != null && objects.length > 1 ? TextTools.toBoolean(objects[1]) : false;
            onRefreshPracticeWeeklyView(null, isFirstPage, !isFirstPage, error);
        }
    }

    /**
     * 显示练习周报
     */
    private void onRefreshPracticeWeeklyView(List<PracticeWeeklyInfo> itemList, boolean success, boolean hasNextPage, HttpErrorItem error) {
        if(mWeeklyRecyclerView == null) {
            return;
        }
        // refreshComplete and the paging flags run before either branch, so the spinner stops and
        // "no more" is set even on an empty or failed result.
        mWeeklyRecyclerView.refreshComplete();
        mWeeklyRecyclerView.setShowNoMore(!hasNextPage);
        mWeeklyRecyclerView.setHasMore(hasNextPage);
        if(success) {
            if(!TextTools.isEmpty(itemList)) {
                if(mWeeklyAdapter == null) {
                    mWeeklyAdapter = new PracticeWeeklyAdapter(getContext(), itemList, this);
                } else {
                    mWeeklyAdapter.setListData(itemList);
                }
                // setAdapter is called on every non-empty first page, and load-more is enabled
                // again after an earlier empty result.
                mWeeklyRecyclerView.setAdapter(mWeeklyAdapter);
                mWeeklyRecyclerView.setLoadingMoreEnabled(true);
            } else {
                // Old rows are cleared so results from a previous filter don't remain under the
                // empty or error view.
                if(mWeeklyAdapter != null) {
                    mWeeklyAdapter.setListData(null);
                }
                if(error != null) {
                    mWeeklyRecyclerView.handleHttpError(error);
                } else {
                    mWeeklyRecyclerView.showEmpty();
                }
            }

            // Posted after every replace-mode result, including empty and failed ones, so
            // listeners always get the presenter's current unviewed count, or 0 when there is no
            // presenter.
            EventBus.getDefault().post(new Event.PracticeReportEvent()
                    .setActionType(3)
                    .setFuncType(2)
                    .setCount(mPresenter != null ? mPresenter.getUnviewedWeeklyCount() : 0));
        } else {
            // Appending needs an existing adapter and a non-empty page. A failed load-more instead
            // shows a toast, picked by matching the error text: the two known network messages get
            // fixed texts, and any other message is shown as is.
            if(mWeeklyAdapter != null && !TextTools.isEmpty(itemList)) {
                for(PracticeWeeklyInfo info : itemList) {
                    mWeeklyAdapter.add(info);
                }
            } else {
                if(error != null && !TextUtils.isEmpty(error.getMsg())) {
                    if(error.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if(error.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(error.getMsg());
                    }
                }
            }
        }
    }

    @Override
    public void childClick(int position, int i1) {
        if(i1 == 1 || i1 == 2) {
            PracticeWeeklyInfo item = mWeeklyAdapter.getItem(position);

            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> paramMap = new HashMap<>();
            // Without a presenter the subject falls back to "english" for the page, while the
            // stats call below uses "".
            paramMap.put("subject", mPresenter != null ? mPresenter.getSubject() : "english");
            if("1".equals(item.getQryType())) {
                //进入周报详情
                paramMap.put("clazzId", item.getClazzId());
                paramMap.put("weekId", item.getId());
                if (i1 == 2 && item.getNotice() == 0) {
                    paramMap.put("tabIndex", "2");
                }
                serializableMap.setMap(paramMap);
                startActivity(WebActivity.newIntent(getContext(), "", "38", false, false, false, serializableMap, "", "weekReport.html"));
                StatsMgr.clickWeeklyEvent(mPresenter != null ? mPresenter.getSubject() : "");
            } else {
                //月报详情
                paramMap.put("monthId", item.getId());
                paramMap.put("clazzId", item.getClazzId());
                // Start and end timestamps are formatted as yyyy-MM-dd. If formatting throws
                // ParseException, the dates are left out and the page still opens.
                try {
                    paramMap.put("startDate", Utils.longToString(item.getStartDate(), "yyyy-MM-dd"));
                    paramMap.put("endDate", Utils.longToString(item.getEndDate(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (i1 == 2 && item.getNotice() == 0) {
                    paramMap.put("tabIndex", "1");
                }
                serializableMap.setMap(paramMap);
                startActivity(WebActivity.newIntent(getContext(), "", "38", false, false, false, serializableMap, "", "monthReport.html"));
                StatsMgr.clickMonthlyEvent(mPresenter != null ? mPresenter.getSubject() : "");
            }

            // Count 0 is posted only when this id was actually removed and no unviewed ids remain,
            // so tapping an already-viewed report posts nothing.
            if(mPresenter != null && mPresenter.removeUnviewedWeeklyId(item.getId()) && mPresenter.getUnviewedWeeklyCount() <= 0) {
                EventBus.getDefault().post(new Event.PracticeReportEvent()
                        .setActionType(3)
                        .setFuncType(2)
                        .setCount(0));
            }

            // 设置此报告为已读
            if (item.getSeeStatus() == 0) {
                // The row is marked as seen locally and redrawn in place without reloading the
                // list.
                item.setSeeStatus(1);
                mWeeklyAdapter.update(position, item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The class dialog is fed the activity's classes for the presenter's current grade id, so
        // choosing a grade first narrows the class choices.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.grade_btn:
                mPresenter.showGradeDialog(getActivity(),
                        mGradeTextView, mWeeklyRecyclerView, ((CheckPracticeActivity) getActivity()).getGradeList());
                break;
            case R.id.class_btn:
                mPresenter.showClazzDialog(getActivity(),
                        mClazzTextView, mWeeklyRecyclerView, ((CheckPracticeActivity) getActivity()).getClazzList(mPresenter.getGradeId()));
                break;
            case R.id.weekly_btn:
                loadReportData(1, "1");
                break;
            case R.id.month_btn:
                loadReportData(2, "2");
                break;
        }
    }
}
