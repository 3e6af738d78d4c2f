/*
 * Shows a paged list of clock-in reports for one subject, with grade, class and status filters,
 * and handles the empty, no-class and error states. The presenter loads the pages and reports back
 * through onSuccess and onFailure, tagged "C_REPORT". The results go through
 * onRefreshClockinReportView, which replaces or appends adapter data and chooses a tip view when
 * the list is empty. Pull-to-refresh, the tip buttons and an EventBus event all start a reload.
 * The host activity supplies the class and grade lists and calls onLoadedClazzSuccess when classes
 * arrive.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.CheckPracticeBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;
import com.evrovo.yyb.clazz.teacher.checkpractice.view.CheckPracticeView;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinReportDetailActivity;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinTemplateListActivity;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinReportAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockinReportFragment extends BaseFragment<PracticeReportPresenter> implements CheckPracticeView<CheckPracticeBean>, View.OnClickListener {

    private View mFilterLayout;
    private TextView mGradeTextView;
    private TextView mClazzTextView;
    private TextView mStatusTextView;
    private MRecyclerView mReportRecyclerView;
    private ClockinReportAdapter mReportAdapter;

    /**
     * Refresh asks the presenter for the first page and load-more asks for the next page, which
     * passes false to loadDataList.
     */
    private OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {

        @Override
        public void onRefresh() {
            onRefreshData();
        }

        @Override
        public void onLoadMore() {
            if (mPresenter != null) {
                mPresenter.loadDataList(false);
            }
        }

        @Override
        public void tipsClick(MRecyclerTipsItem tipsItem) {

            // Tip clicks are ignored while a refresh is running, so a tap cannot start a second
            // load or a navigation at that time.
            if (mReportRecyclerView != null && mReportRecyclerView.isRefreshing()) {
                return;
            }
            // The ids are set in updateRVTips: 10 is the create-class tip (request code 3000) and
            // 11 is the no-report tip. Any other tip, such as the one handleHttpError might show,
            // retries the load.
            if (tipsItem.getId() == 10) {
                startActivityForResult(CreateClazzActivity2.newIntent(getContext()), 3000);
            } else if (tipsItem.getId() == 11) {
                startActivity(ClockinTemplateListActivity.newIntent(getContext(), mPresenter.getSubject()));
                // The host activity is finished after the template list opens, so going back does
                // not return to this empty report screen.
                getActivity().finish();
            } else {
                onRefresh();
            }
        }
    };

    /**
     * The subject goes into the arguments. initViewsAndEvents reads it back with "" as the default
     * and passes it to the presenter.
     */
    public static ClockinReportFragment newInstance(String subject) {
        ClockinReportFragment reportFragment = new ClockinReportFragment();

        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        reportFragment.setArguments(bundle);

        return reportFragment;
    }


    @Override
    protected void initViewsAndEvents(View contentView) {
        // The presenter is created here, not in a constructor, so mPresenter is null until this
        // runs, and the listeners check for null first.
        mPresenter = new PracticeReportPresenter(this, getArguments().getString("subject", ""), 3);

        mFilterLayout = contentView.findViewById(R.id.filter_layout);
        mGradeTextView = contentView.findViewById(R.id.grade_btn);
        mGradeTextView.setOnClickListener(this);
        mClazzTextView = contentView.findViewById(R.id.class_btn);
        mClazzTextView.setOnClickListener(this);
        mStatusTextView = contentView.findViewById(R.id.status_btn);
        mStatusTextView.setOnClickListener(this);

        mReportRecyclerView = contentView.findViewById(R.id.report_recyclerview);
        mReportRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mReportRecyclerView.setPullRefreshEnabled(true);
        mReportRecyclerView.setLoadingMoreEnabled(true);
        mReportRecyclerView.setRecyclerViewListener(mRecyclerViewListener);

        // The loading view shows until the first result calls refreshComplete in
        // onRefreshClockinReportView.
        mReportRecyclerView.showLoading();

        // The filters show only when the host is CheckPracticeActivity and already has classes.
        // Otherwise the create-class tip is shown, and onLoadedClazzSuccess can switch to the
        // filters later.
        if (getActivity() instanceof CheckPracticeActivity
                && !TextTools.isEmpty(((CheckPracticeActivity) getActivity()).getClazzList())) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else {
            updateRVTips(1);
        }


        onRefreshData();

        try {
            // Any exception from registering is ignored. detoryViewAndThing also ignores errors
            // when unregistering.
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {

        }

        mPresenter.loadDataList(true);
    }

    /**
     * Does nothing once the adapter holds rows, so tips only ever replace an empty list. Type 1 is
     * the create-class tip (id 10), type 2 the no-task tip (id 11), and any other value shows the
     * plain empty view.
     */
    private void updateRVTips(int type) {
        if (mReportRecyclerView == null || (mReportAdapter != null && !TextTools.isEmpty(mReportAdapter.getListData()))) {
            return;
        }

        if (type == 1) {
            mReportRecyclerView.showTips(new MRecyclerTipsItem()
                    .setId(10)
                    .setImageResourceId(R.drawable.create_class_tips_icon)
                    .setImageWidth(Utils.dip2px(mActivity, 152))
                    .setImageHeight(Utils.dip2px(mActivity, 122))
                    .setItemViewType(1)
                    .setButtonText("创建班级")
                    .setBackgroundRes(R.color.white)
                    .setTipsText("您还没有创建任何班级哦")
                    .setRemarkText("创建班级后就可以布置、检查练习、掌握学生学情啦"));
        } else if (type == 2) {
            mReportRecyclerView.showTips(new MRecyclerTipsItem()
                    .setId(11)
                    .setImageResourceId(R.drawable.no_report_data_icon)
                    .setImageWidth(Utils.dip2px(mActivity, 122))
                    .setImageHeight(Utils.dip2px(mActivity, 152))
                    .setItemViewType(1)
                    .setButtonText("去布置")
                    .setBackgroundRes(R.color.white)
                    .setTipsText("还没有在当前班级布置打卡任务")
                    .setRemarkText("快去布置打卡任务，掌握班级学情"));
        } else {
            mReportRecyclerView.showEmpty();
        }
    }

    /**
     * A non-empty list reveals the filters and switches to the no-task tip only the first time,
     * while the filters are still hidden. An empty list shows the create-class tip.
     */
    public void onLoadedClazzSuccess(List<SpinnerItem> clazzList) {
        if (!TextTools.isEmpty(clazzList)) {
            if (mFilterLayout != null && mFilterLayout.getVisibility() != View.VISIBLE) {
                mFilterLayout.setVisibility(View.VISIBLE);
                updateRVTips(2);
            }
        } else if (mReportRecyclerView != null) {
            updateRVTips(1);
        }
    }

    public void onRefreshData() {

        if (mPresenter != null) {
            mPresenter.loadDataList(true);
        }
    }

    /**
     * objects[0] holds the tag and only "C_REPORT" is handled. objects[1] and objects[2] hold the
     * refresh and has-more flags, and each flag that is missing counts as false.
     */
    @Override
    public void onSuccess(CheckPracticeBean object, List<CheckPracticeBean> data, Object... objects) {
        String type = null;
        if (objects != null && objects.length > 0) {
            type = TextTools.toString(objects[0]);
        }

        if ("C_REPORT".equals(type)) {
            List<ClockinReportInfoBean> clockinReportInfoBeans = null;
            if (object != null) {
                clockinReportInfoBeans = object.getClockinReportItemList();
            }
            boolean isRefresh = false;
            boolean hasMore = false;
            if (objects != null && objects.length > 1) {
                // Boolean.parseBoolean gives true only for the text "true", ignoring case. A
                // missing or different refresh flag makes the page append as load-more.
                isRefresh = Boolean.parseBoolean(objects[1].toString());
            }
            if (objects != null && objects.length > 2) {
                hasMore = Boolean.parseBoolean(objects[2].toString());
            }
            onRefreshClockinReportView(clockinReportInfoBeans, isRefresh, hasMore, null);
        }

    }

    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        String type = null;
        if (objects != null && objects.length > 0) {
            type = TextTools.toString(objects[0]);
        }
        if ("C_REPORT".equals(type)) {
            boolean isRefresh = false;
            if (objects != null && objects.length > 1) {
                isRefresh = Boolean.parseBoolean(objects[1].toString());
            }
            // A failed refresh passes hasMore as false, which turns the no-more footer on. A failed
            // load-more keeps paging open so the next page can be requested again.
            onRefreshClockinReportView(null, isRefresh, !isRefresh, item);
        }
    }


    /**
     * Central handler for success and failure. item is non-null only for failures, and
     * clockinReportInfoBeans is null when a success response has no body.
     */
    private void onRefreshClockinReportView(List<ClockinReportInfoBean> clockinReportInfoBeans, boolean isRefresh, boolean hasMore, HttpErrorItem item) {
        if (mReportRecyclerView == null) {
            return;
        }

        mReportRecyclerView.refreshComplete();
        // The no-more footer and paging are always set to opposite values. For example, hasMore
        // false shows the footer and stops further load-more calls.
        mReportRecyclerView.setShowNoMore(!hasMore);
        mReportRecyclerView.setHasMore(hasMore);
        if (isRefresh) {
            if (!TextTools.isEmpty(clockinReportInfoBeans)) {
                // The adapter and its click listener are created once on the first non-empty
                // refresh. A click opens the detail screen for the row at that position.
                if (mReportAdapter == null) {
                    mReportAdapter = new ClockinReportAdapter(getContext(), clockinReportInfoBeans);

                    mReportAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            getActivity().startActivity(ClockinReportDetailActivity.newIntent(getContext(), mReportAdapter.getItem(position)));
                        }
                    });
                } else {
                    mReportAdapter.setListData(clockinReportInfoBeans);
                }
                // The adapter is set again on each non-empty refresh, which replaces any tip or
                // empty view. Load-more is turned back on.
                mReportRecyclerView.setAdapter(mReportAdapter);
                mReportRecyclerView.setLoadingMoreEnabled(true);
            } else {
                // The adapter's data is cleared before any tip is shown, because updateRVTips does
                // nothing while getListData() is non-empty.
                if (mReportAdapter != null) {
                    mReportAdapter.setListData(null);
                }
                if (item != null) {
                    mReportRecyclerView.handleHttpError(item);
                } else if (mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
                    // An empty result for the unfiltered query means nothing has been assigned
                    // yet, so the assign tip is shown. An empty filtered query gets the plain
                    // empty view. When the filters are hidden, the tip shown earlier stays.
                    updateRVTips(mPresenter.isQueryAllData() ? 2 : 0);
                }
            }
        } else {
            // A page that arrives before any adapter exists is dropped, because there is nothing
            // to append it to.
            if (mReportAdapter != null && !TextTools.isEmpty(clockinReportInfoBeans)) {
                for (ClockinReportInfoBean clockinReportInfoBean : clockinReportInfoBeans) {
                    mReportAdapter.add(clockinReportInfoBean);
                }
            }
        }

        // Messages containing either of the two network phrases get a fixed network toast. Any
        // other non-empty error message is shown as is.
        if (item != null && !TextUtils.isEmpty(item.getMsg())) {
            if (item.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (item.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(item.getMsg());
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tch_fragment_clockin_report;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.grade_btn:
                // The host is cast to CheckPracticeActivity to get the grade list. The class list
                // below is narrowed to the presenter's current grade id.
                mPresenter.showGradeDialog(getActivity(), mGradeTextView, mReportRecyclerView, ((CheckPracticeActivity) getActivity()).getGradeList());
                break;
            case R.id.class_btn:
                mPresenter.showClazzDialog(getActivity(), mClazzTextView, mReportRecyclerView, ((CheckPracticeActivity) getActivity()).getClazzList(mPresenter.getGradeId()));
                break;
            case R.id.status_btn:
                mPresenter.showStatusDialog(getActivity(), mStatusTextView, mReportRecyclerView, getStatusList());
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Built fresh on each click: four statuses with ids "0" to "3", where "0" is the all option.
     */
    private List<SpinnerItem> getStatusList() {

        List<SpinnerItem> statusList = new ArrayList<>();
        statusList.add(new SpinnerItem().setId("0").setTitle("全部"));
        statusList.add(new SpinnerItem().setId("1").setTitle("进行中"));
        statusList.add(new SpinnerItem().setId("2").setTitle("未开始"));
        statusList.add(new SpinnerItem().setId("3").setTitle("已结束"));

        return statusList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshClockinReportEvent event) {
        if (mPresenter != null) {
            mPresenter.loadDataList(true);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Ends the registration made in initViewsAndEvents so that events stop reaching this
        // fragment once its views are torn down.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignore) {

        }
    }
}
