/*
 * Shows the activities the current teacher has already assigned, with the classes each went to, in
 * a pull-to-refresh list. Loading takes two steps. loadData asks the presenter for assignment
 * check info. onSuccess then collects activity ids, joined class names and, for type "4", class
 * details, and asks the presenter for the activity records by those ids. The "ACTIVITY_INFO"
 * answer fills the list through onRefershView. The fragment is registered with EventBus from
 * onCreate until detoryViewAndThing, and it reloads on a ClazzActivityEvent of type 1 or 2.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityClazzInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.ClazzActivityViewBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.presenter.ClazzActivityPresenter;
import com.evrovo.yyb.clazz.teacher.clazzactivity.view.ClazzActivityView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级活动检查
 */
public class ClazzActivityCheckFragment extends BaseFragment<ClazzActivityPresenter> implements ClazzActivityView<ClazzActivityViewBean> {

    /**
     * Null until initViewsAndEvents runs; addHeaderView and onRefershView check it first.
     */
    private MRecyclerView mActivityRV;

    public static ClazzActivityCheckFragment newInstance() {
        // The arguments bundle is attached empty.
        Bundle args = new Bundle();

        ClazzActivityCheckFragment fragment = new ClazzActivityCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in detoryViewAndThing; onMessage receives events between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mActivityRV = (MRecyclerView) rootView.findViewById(R.id.activity_rv);
        mActivityRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mActivityRV.setPullRefreshEnabled(true);
        mActivityRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData();
            }
        });
        mActivityRV.showLoading();
        // The date header is added before any data arrives, so it sits above the rows from the
        // start.
        addHeaderView();
        initData();
    }

    private void initData() {
        mPresenter = new ClazzActivityPresenter(this);
        loadData();
    }

    private void loadData() {
        if (mPresenter != null) {
            // Uses the current user id from GloableParams; the other two arguments are passed as
            // given.
            mPresenter.loadClazzActivityAssignCheckInfo("", GloableParams.getCurrUserId(), "1");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clazz_activity_check;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
    }

    private void addHeaderView() {
        if (mActivityRV == null) return;
        // Any failure while building the header is swallowed, so the list still loads, just
        // without the header.
        try {
            // Removing the header at index 0 first keeps a single date header if this runs again.
            mActivityRV.removeHeaderView(0);
            TextView tvTitle = new TextView(getContext());
            // Top padding is five times the bottom. If getRealSize(3.0) returned 6 px, that would
            // give 30 px above and 6 px below.
            int topSize = FitUtils.getRealSize(3.0);
            tvTitle.setPadding(tvTitle.getPaddingLeft(), topSize * 5, tvTitle.getPaddingRight(), topSize);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Today's date and weekday are read when the header is built.
            tvTitle.setText(String.format("%s  %s", TimeUtils.getCurrentDate("yyyy年MM月dd日"), TimeUtils.getCurrentWeek(TimeUtils.WEEK_FORMAT_01)));
            tvTitle.setTextColor(getResources().getColor(R.color.colorBack));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mActivityRV.addHeaderView(tvTitle);
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onSuccess(ClazzActivityViewBean intentObj, List<ClazzActivityViewBean> list, Object... configs) {
        String request = configs != null && configs.length > 0 ? TextTools.toString(configs[0]) : null;
        if ("ASSIGN_ACTIVITY_CHECK_INFO".equals(request)) {
            // Only type "4" activities get an entry here. LinkedHashMap keeps them in response
            // order.
            Map<String, List<String>> activityTeamIdMap = null;
            List<AssignClazzActivityInfo> clazzActivityInfoList = intentObj != null ? intentObj.getClazzActivityInfoList() : null;
            Map<String, String> activityClazzNameMap = null;
            List<String> activityIdList = null;
            if (!TextTools.isEmpty(clazzActivityInfoList)) {
                activityIdList = new ArrayList<>();
                activityClazzNameMap = new HashMap<>();
                activityTeamIdMap = new LinkedHashMap<>();
                for (AssignClazzActivityInfo clazzActivityInfo : clazzActivityInfoList) {
                    // Entries that are null or have an empty activity id are dropped from the id
                    // list and both maps.
                    if (clazzActivityInfo != null && !TextUtils.isEmpty(clazzActivityInfo.getActivityId())) {
                        if ("4".equals(clazzActivityInfo.getActivityType())) {
                            activityTeamIdMap.put(clazzActivityInfo.getActivityId(), clazzActivityInfo.getClazzDetails());
                        }
                        activityIdList.add(clazzActivityInfo.getActivityId()); // 活动ID添加到列表
                        List<AssignClazzActivityClazzInfo> clazzInfoList = clazzActivityInfo.getClassList();
                        // An activity with no classes still has its id queried but gets no
                        // class-name entry.
                        if (TextTools.isEmpty(clazzInfoList)) {
                            continue;
                        }
                        // Non-blank class names are joined with "、". For example, classes A, a
                        // null entry and B give "A、B". If every name is blank, the entry is an
                        // empty string.
                        StringBuilder clazzNameSB = new StringBuilder();
                        for (AssignClazzActivityClazzInfo clazzInfo : clazzInfoList) {
                            if (clazzInfo == null || TextUtils.isEmpty(clazzInfo.getClazzName())) {
                                continue;
                            }
                            if (clazzNameSB.length() > 0) {
                                clazzNameSB.append("、");
                            }
                            clazzNameSB.append(clazzInfo.getClazzName());
                        }
                        activityClazzNameMap.put(clazzActivityInfo.getActivityId(), TextTools.toString(clazzNameSB));
                    }
                }
            }
            // The second request is sent only when at least one id was collected. Otherwise the
            // empty state is shown directly.
            if (!TextTools.isEmpty(activityIdList) && mPresenter != null) {
                mPresenter.queryClazzActivityInfoByIds(activityIdList, activityClazzNameMap, activityTeamIdMap);
            } else {
                onRefershView(null, null);
            }
        } else if ("ACTIVITY_INFO".equals(request)) {
            List<ActivityInfoItem> activityInfoItems = intentObj != null ? intentObj.getActivityInfoList() : null;
            onRefershView(activityInfoItems, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... configs) {
        // Failures of both requests take the same path.
        String request = configs != null && configs.length > 0 ? TextTools.toString(configs[0]) : null;
        if ("ASSIGN_ACTIVITY_CHECK_INFO".equals(request)) {
            onRefershView(null, errorItem);
        } else if ("ACTIVITY_INFO".equals(request)) {
            onRefershView(null, errorItem);
        }
    }

    private void onRefershView(List<ActivityInfoItem> infoItemList, HttpErrorItem errorItem) {
        if (mActivityRV == null) return;
        mActivityRV.refreshComplete();
        if (TextTools.isEmpty(infoItemList)) {
            // The error or empty state is shown only when no rows are displayed yet. With rows
            // already showing, a failed or empty reload keeps them and only toasts the error
            // message, if it has one.
            if (mActivityAdapter == null || mActivityAdapter.getItemCount() <= 0) {
                if (errorItem != null) {
                    mActivityRV.handleHttpError(errorItem); // 加载失败
                } else {
                    mActivityRV.showEmpty();
                }
            } else {
                if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                    showToast(errorItem.getMsg());
                }
            }
            return;
        }
        // Each successful load replaces the adapter. Event code 1 comes from the check label and
        // opens the home page, or shows a toast if the item cannot be found.
        mActivityAdapter = new ActivityCheckAdapter(getContext(), infoItemList, (position, eventCode) -> {
            if (eventCode == 1) {
                ActivityInfoItem item = mActivityAdapter != null ? mActivityAdapter.getItem(position) : null;
                if (item == null) {
                    showToast("活动信息为空, 请退出重试~");
                } else {
                    ClazzActivityPresenter.openActivityHomePage(getActivity(), item);
                }
            }
        });
        mActivityRV.setAdapter(mActivityAdapter);
    }

    /**
     * Replaced on each successful load. Its item count decides whether onRefershView keeps old
     * rows.
     */
    private ActivityCheckAdapter mActivityAdapter;

    private class ActivityCheckAdapter extends MRecyclerAdapter<ActivityInfoItem> {

        /**
         * Supplied by the fragment; a tap on the check label reports event code 1.
         */
        private OnBaseRecyclerViewChildClick mChildClick;

        public ActivityCheckAdapter(Context context, List<ActivityInfoItem> itemList, OnBaseRecyclerViewChildClick click) {
            super(context, itemList);
            this.mChildClick = click;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_activity_check;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, final int position, ActivityInfoItem item) {
            holder.setText(R.id.activity_name_tv, TextTools.toString(item.getTitle()));
            holder.setText(R.id.activity_time_tv, String.format("%s-%s", TimeUtils.formatTime(item.getStartTime(), "yyyy.MM.dd"), TimeUtils.formatTime(item.getEndTime(), "yyyy.MM.dd")));
            TextView textView = holder.getTextView(R.id.activity_state_tv);
            // Uses the same time rule as the assign list. Not started is enabled and unselected,
            // ended is disabled and unselected, and in progress is enabled and selected.
            if (item.getStartTime() > item.getSystime()) { // 未开始
                textView.setText("未开始");
                textView.setEnabled(true);
                textView.setSelected(false);
            } else if (item.getEndTime() <= item.getSystime()) {
                textView.setText("已结束");
                textView.setEnabled(false);
                textView.setSelected(false);
            } else {
                textView.setText("进行中");
                textView.setEnabled(true);
                textView.setSelected(true);
            }
            holder.setText(R.id.clazz_name_tv, TextTools.toString(item.getClazzName()));
            // The count is the sum of the two numbers, so initNumber 10 and applyNum 3 shows 13.
            holder.setText(R.id.participant_number_tv, String.format("全站%d人已参与", item.getInitNumber() + item.getApplyNum()));
            TextView tvCheck = holder.getTextView(R.id.activity_check_tv);
            // The listener is set again on every bind, so the captured position matches the row
            // now bound.
            tvCheck.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
        }

    }

    /**
     * Runs on the main thread, so the reload and its later view updates start from the UI thread.
     * A null message is ignored, event types 1 and 2 trigger a full two-step reload, and other
     * types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ClazzActivityEvent message) {
        if (message == null) return;
        if (message.getEventType() == 1 || message.getEventType() == 2) {
            loadData();
        }
    }

}
