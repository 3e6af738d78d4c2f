/*
 * Shows a teacher's clock-in report list with a class filter, a status filter, pull-to-refresh and
 * paging. initData keeps the subject extra, creates the presenter, then requests the first page
 * and the class list. Results arrive in onSuccess/onFailure, where args[0] is the refresh flag and
 * args[1] the has-more flag, and both are passed to onRefreshReportListView. A filter change,
 * pull-to-refresh, a tips tap and a RefreshClockinReportEvent each call
 * loadClockinReportList(true); load-more calls it with false. onRefreshReportListView switches
 * between the list and the empty-state layout based on the adapter contents and the current
 * filters.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinReportAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinReportListPresenter;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教师打卡报告列表页面
 *
 */
public class ClockinReportListActivity extends BaseActivity<ClockinReportListPresenter> implements ClockinView<ClockinReportInfoBean>, View.OnClickListener {

    private String mSubject;

    private ClockinReportListPresenter mPresenter;

    private ClockinReportAdapter mReportAdapter;

    private TextView mClassBtn;

    private TextView mStatusBtn;

    private View mNoReportDataLayout;

    private Button mReportClockinBtn;

    private MRecyclerView mReportRecyclerView;

    /**
     * The value is stored under the "subject" extra, read back into mSubject in initData, and
     * passed on to ClockinTemplateListActivity when the clock-in button is tapped.
     */
    public static Intent newIntent(Context context, String version) {
        Intent intent = new Intent(context, ClockinReportListActivity.class);
        intent.putExtra("subject", version);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clockin_report_list;
    }

    @Override
    protected void initView() {
        setToolBarTitle("报告列表");

        mClassBtn = findViewById(R.id.class_btn);
        mClassBtn.setOnClickListener(this);

        mStatusBtn = findViewById(R.id.status_btn);
        mStatusBtn.setOnClickListener(this);

        mNoReportDataLayout = findViewById(R.id.no_report_data_layout);

        mReportClockinBtn = findViewById(R.id.report_clockin_btn);
        mReportClockinBtn.setOnClickListener(this);

        mReportRecyclerView = findViewById(R.id.report_recyclerview);
        mReportRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mReportRecyclerView.setPullRefreshEnabled(true);
        mReportRecyclerView.setLoadingMoreEnabled(true);
        mReportRecyclerView.setRecyclerViewListener(mRecyclerViewListener);
        mReportRecyclerView.showLoading();

        // Paired with the unregister in onDestroy, and needed for onMessage to receive refresh
        // events. Exceptions are swallowed, so a failed registration only means those events do
        // nothing.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    protected void initData() {
        mSubject = getIntent().getStringExtra("subject");
        mPresenter = new ClockinReportListPresenter(this);
        // true asks for the first page and resets the list. The class list is fetched separately
        // and is only needed later by showClassListDialog.
        mPresenter.loadClockinReportList(true);
        mPresenter.loadClassList();
    }

    /**
     * 列表头部添加占位View
     */
    private void addHeaderView() {
        if (mReportRecyclerView == null) {
            return;
        }
        try {
            // Removes the header at index 0 before adding a new one, so repeated refreshes don't
            // stack several date headers.
            mReportRecyclerView.removeHeaderView(0);
            TextView mView = new TextView(getApplicationContext());
            // Base padding unit. The top padding is five units and the bottom one unit; for a base
            // of 3 that gives a top of 15 and a bottom of 3.
            int padding = FitUtils.getRealSize(3);
            mView.setPadding(mView.getPaddingLeft(), padding * 5, mView.getPaddingRight(), padding);
            mView.setGravity(Gravity.CENTER);
            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mView.setText(String.format("%s  %s", TimeUtils.getCurrentDate("yyyy年MM月dd日"), TimeUtils.getCurrentWeek(TimeUtils.WEEK_FORMAT_01)));
            mView.setTextColor(getResources().getColor(R.color.colorBack));
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mReportRecyclerView.addHeaderView(mView);
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public void onSuccess(@Nullable ClockinReportInfoBean t, @Nullable List<ClockinReportInfoBean> list, Object... args) {
        // Each flag goes through TextTools.toString and then parseBoolean, so any value other than
        // a case-insensitive "true" reads as false. This line expects the presenter to pass at
        // least two args.
        boolean isRefresh = Boolean.parseBoolean(TextTools.toString(args[0]));
        boolean isHasMore = Boolean.parseBoolean(TextTools.toString(args[1]));
        onRefreshReportListView(list, isRefresh, isHasMore, null);
    }

    @Override
    public void onFailure(HttpErrorItem mHttpErrorItem, Object... args) {
        boolean isRefresh = Boolean.parseBoolean(TextTools.toString(args[0]));
        boolean isHasMore = Boolean.parseBoolean(TextTools.toString(args[1]));
        // Passes a null list together with the error, so the shared method decides between a toast
        // and the recycler view's error tip based on whether items already exist.
        onRefreshReportListView(null, isRefresh, isHasMore, mHttpErrorItem);
    }

    /**
     * 刷新接口
     *
     * @param mListData   list
     * @param isRefresh   是否刷新,否就是加载更多
     * @param mHasMore    是否有更多数据
     * @param mErrorBean  错误信息
     */
    public void onRefreshReportListView(List<ClockinReportInfoBean> mListData, boolean isRefresh, boolean mHasMore, HttpErrorItem mErrorBean) {
        if (mReportRecyclerView == null) {
            return;
        }
        // Runs for both success and failure, so the refresh or load indicator always ends.
        mReportRecyclerView.refreshComplete();
        // The "no more" footer is shown exactly when the server reports no further pages.
        mReportRecyclerView.setShowNoMore(!mHasMore);
        mReportRecyclerView.setHasMore(mHasMore);

        if (isRefresh) {
            if (mReportAdapter == null) {
                // The adapter is created on the first refresh only. An empty list is passed as
                // null, and a non-empty one is copied.
                mReportAdapter = new ClockinReportAdapter(getApplicationContext(), !TextTools.isEmpty(mListData) ? new ArrayList<>(mListData) : null);
                mReportAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View mView, int i) {
                        getApplicationContext().startActivity(ClockinReportDetailActivity.newIntent(getApplicationContext(), mReportAdapter.getItem(i)));
                    }
                });
            } else {
                // Later refreshes replace the adapter's data in place; the listener set above
                // stays attached.
                mReportAdapter.setListData(mListData);
            }

            if (mReportAdapter != null) {
                // The adapter is set again on every refresh.
                mReportRecyclerView.setAdapter(mReportAdapter);
            }

            // 有数据的时候添加占位
            if (!TextTools.isEmpty(mListData)) {
                // The date header is added only when the refreshed page has items. The empty
                // branch below removes it.
                addHeaderView();
                //重新设置加载更多
                mReportRecyclerView.setLoadingMoreEnabled(true);
            }
        } else if (mReportAdapter != null && !TextTools.isEmpty(mListData)) {
            // Load-more appends items one by one. A failed load-more arrives with a null list and
            // adds nothing.
            for (ClockinReportInfoBean data : mListData) {
                mReportAdapter.add(data);
            }
        }

        // 有数据就显示mReportRecyclerView, 没有就显示没有数据的页面
        if (mReportAdapter != null && mReportAdapter.getItemCount() > 0) {
            if (mNoReportDataLayout != null && mNoReportDataLayout.getVisibility() != View.GONE) {
                mNoReportDataLayout.setVisibility(View.GONE);
            }

            // mNoReportDataLayout was just set to GONE, so this check passes and the list becomes
            // visible.
            if (mReportRecyclerView != null && mNoReportDataLayout.getVisibility() != View.VISIBLE) {
                mReportRecyclerView.setVisibility(View.VISIBLE);
            }

            // 有数据,但是出现了异常
            if (mErrorBean != null && !TextUtils.isEmpty(mErrorBean.getMsg())) {
                // Known connection messages become friendlier toasts, and any other message is
                // shown as it is. This toast appears only when items already exist; with an empty
                // list the error goes to handleHttpError instead.
                if (mErrorBean.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (mErrorBean.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(mErrorBean.getMsg());
                }
            }
        } else {
            // With no items, the date header is dropped.
            mReportRecyclerView.removeHeaderView(0);
            // 没有数据-有异常
            if (mErrorBean != null && !TextUtils.isEmpty(mErrorBean.getMsg())) {
                mReportRecyclerView.handleHttpError(mErrorBean);
            } else if (mPresenter != null && TextUtils.isEmpty(mPresenter.getClazzId()) && mPresenter.getStatus() == 0) {  // 没有数据-没异常-默认班级 && 默认状态
                if (mNoReportDataLayout != null && mNoReportDataLayout.getVisibility() != View.VISIBLE) {
                    mNoReportDataLayout.setVisibility(View.VISIBLE);
                }

                if (mReportRecyclerView != null && mNoReportDataLayout.getVisibility() != View.GONE) {
                    mReportRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 展示班级Dialog
     */
    private void showClassListDialog() {
        // Requires the result of loadClassList from initData. Until that list arrives, tapping
        // only shows a toast.
        if (mPresenter == null || TextTools.isEmpty(mPresenter.getClassSpinnerItemList())) {
            showToast("未获取到班级信息");
            return;
        }
        // Builds the button's rectangle in window coordinates to anchor the dialog. A button at
        // (40,200) sized 120×48 gives the rect (40,200,160,248).
        int[] location = new int[2];
        mClassBtn.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + mClassBtn.getWidth();
        rect.bottom = rect.top + mClassBtn.getHeight();
        SpinnerDialog.showDialog(this, rect, mPresenter.getClassSpinnerItemList(), new OnSpinnerListener() {
            @Override
            public void getValue(int i, SpinnerItem spinnerItem) {
                if (mClassBtn != null) {
                    mClassBtn.setText(spinnerItem.getTitle());
                }
                // Reloads only when a different class is chosen. Picking the current class again
                // just rewrites the button text.
                if (mPresenter != null && !spinnerItem.getId().equals(mPresenter.getClazzId())) {
                    mPresenter.setClazzId(spinnerItem.getId());
                    mPresenter.loadClockinReportList(true);
                }
            }
        });
    }

    /**
     * 展示状态的Dialog
     */
    private void showStatusListDialog() {
        if (mPresenter == null) {
            return;
        }
        int[] location = new int[2];
        mStatusBtn.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + mStatusBtn.getWidth();
        rect.bottom = rect.top + mStatusBtn.getHeight();
        SpinnerDialog.showDialog(this, rect, mPresenter.getStatusSpinnerItemList(), new OnSpinnerListener() {
            @Override
            public void getValue(int i, SpinnerItem spinnerItem) {
                if (mStatusBtn != null) {
                    mStatusBtn.setText(spinnerItem.getTitle());
                }
                // Status item ids must be numeric strings, because Integer.parseInt throws on
                // anything else.
                int itemStatus = Integer.parseInt(spinnerItem.getId());
                if (mPresenter != null && itemStatus != mPresenter.getStatus()) {
                    mPresenter.setStatus(itemStatus);
                    mPresenter.loadClockinReportList(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.class_btn:
                showClassListDialog();
                break;
            case R.id.status_btn:
                showStatusListDialog();
                break;
            case R.id.report_clockin_btn:
                // Opens the template list for the same subject and closes this list.
                startActivity(ClockinTemplateListActivity.newIntent(getApplicationContext(), mSubject));
                finish();
                break;
        }
    }

    /**
     * Delivered on the main thread. Each event reloads the first page with the current class and
     * status filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshClockinReportEvent mEvent) {
        if (mPresenter != null) {
            mPresenter.loadClockinReportList(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Field initializers run when the activity is constructed, before initView, so this listener
     * already exists when it is passed to setRecyclerViewListener.
     */
    private OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {
        @Override
        public void onRefresh() {
            if (mPresenter != null) {
                mPresenter.loadClockinReportList(true);
            }
        }

        @Override
        public void onLoadMore() {
            if (mPresenter != null) {
                mPresenter.loadClockinReportList(false);
            }
        }

        @Override
        public void tipsClick(MRecyclerTipsItem mTipsBean) {
            // Taps on the tips are ignored while a refresh is already running, so no second
            // first-page request starts.
            if (mReportRecyclerView != null && mReportRecyclerView.isRefreshing()) {
                return;
            }
            onRefresh();
        }
    };

}
