/*
 * Shows a student's class activities in a pull-to-refresh list through two chained
 * ClazzActivityPresenter requests, told apart by the tag in the first extra callback argument. The
 * "ASSIGN_ACTIVITY_CHECK_INFO" reply lists the assigned activities. Their ids, joined class names
 * and, for type "4", class details are handed to queryClazzActivityInfoByIds. An "ACTIVITY_INFO"
 * reply carries the items that fill the list. Every reply and failure ends in onRefershView, which
 * builds a fresh adapter or shows an empty or error state. mClazzInfo supplies the class and user
 * ids for every request and item click, and onFragmentVisible replaces it and reloads only when
 * those ids change.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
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

public class StuHWActivityFragment extends BaseFragment<ClazzActivityPresenter>
        implements ClazzActivityView<ClazzActivityViewBean> {

    /**
     * Pull-to-refresh list. It is null before initViewsAndEvents, and onRefershView does nothing
     * while it is null.
     */
    private MRecyclerView mActivityRV;

    /**
     * Stays null until the first non-empty result and is replaced wholesale by each later one.
     */
    private ActivityAdapter mActivityAdapter;
    /**
     * Comes from the arguments or from onFragmentVisible and may be null, in which case every
     * request and click sends empty ids.
     */
    private MHWClazzInfo mClazzInfo;

    /**
     * Stores clazzInfo under "CLAZZ_INFO", the key initViewsAndEvents reads back, so both sides
     * must keep the same key.
     */
    public static StuHWActivityFragment newFragment(MHWClazzInfo clazzInfo) {
        StuHWActivityFragment stuHWActivityFragment = new StuHWActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CLAZZ_INFO", clazzInfo);
        stuHWActivityFragment.setArguments(bundle);
        return stuHWActivityFragment;
    }

    @Override
    protected void initViewsAndEvents(View root) {

        // Created before the first loadData, because loadData silently returns while mPresenter is
        // null.
        mPresenter = new ClazzActivityPresenter(this);

        mClazzInfo = getArguments() == null ? null : getArguments().getParcelable("CLAZZ_INFO");

        mActivityRV = root.findViewById(R.id.activity_rv);
        mActivityRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mActivityRV.setPullRefreshEnabled(true);
        // The whole list arrives in one reply, so load-more does nothing, and both refresh and
        // tapping a tips item rerun the first request.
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
        // The loading state stays on screen until a reply reaches onRefershView.
        mActivityRV.showLoading();

        loadData();
    }

    private void loadData() {
        if (null == mPresenter) {
            return;
        }

        // Only the first request of the chain is issued here, and the third argument is always an
        // empty string.
        mPresenter.loadClazzActivityAssignCheckInfo(mClazzInfo == null ? "" : mClazzInfo.getClazzId(), mClazzInfo == null ? "" : mClazzInfo.getUserId(), "");
    }

    @Override
    public void onSuccess(ClazzActivityViewBean bean, List<ClazzActivityViewBean> list, Object... os) {
        // A missing, empty or unknown tag matches neither branch, so the reply is dropped without
        // updating the view.
        String requestType = os != null && os.length > 0 ? TextTools.toString(os[0]) : null;

        if ("ASSIGN_ACTIVITY_CHECK_INFO".equals(requestType)) {
            List<AssignClazzActivityInfo> activityInfoList = bean != null ? bean.getClazzActivityInfoList() : null;

            // These stay null when the reply has no activities, which leads straight to the empty
            // view below.
            List<String> ids = null;
            Map<String, String> classNames = null;
            Map<String, List<String>> classDetailMap = null;

            if (!TextTools.isEmpty(activityInfoList)) {
                ids = new ArrayList<>();
                classNames = new HashMap<>();
                // Keeps activities in reply order, unlike the class-name HashMap.
                classDetailMap = new LinkedHashMap<>();
                for (AssignClazzActivityInfo activityInfo : activityInfoList) {
                    // Entries without an id are skipped entirely and never reach ids or either
                    // map.
                    if (activityInfo == null || TextUtils.isEmpty(activityInfo.getActivityId())) {
                        continue;
                    }
                    // Class details are recorded before the class-list check, so a type "4"
                    // activity keeps its details even when it has no classes.
                    if ("4".equals(activityInfo.getActivityType())) {
                        classDetailMap.put(activityInfo.getActivityId(), activityInfo.getClazzDetails());
                    }
                    ids.add(activityInfo.getActivityId());

                    List<AssignClazzActivityClazzInfo> classList = activityInfo.getClassList();
                    // Such an activity is still queried by id but gets no class-name entry.
                    if (TextTools.isEmpty(classList)) {
                        continue;
                    }

                    // 拼接班级名称
                    StringBuilder builder = new StringBuilder();
                    // Classes named "A", a null entry and "B" give "A、B", because empty names are
                    // skipped and the separator goes only between names.
                    for (AssignClazzActivityClazzInfo clazzInfo : classList) {
                        if (clazzInfo != null && !TextUtils.isEmpty(clazzInfo.getClazzName())) {
                            if (builder.length() > 0) {
                                builder.append("、");
                            }
                            builder.append(clazzInfo.getClazzName());
                        }
                    }

                    classNames.put(activityInfo.getActivityId(), TextTools.toString(builder));
                }
            }

            // Returning here keeps the loading state until the second reply arrives, instead of
            // flashing the empty view.
            if (!TextTools.isEmpty(ids) && null != mPresenter) {
                mPresenter.queryClazzActivityInfoByIds(ids, classNames, classDetailMap);
                return;
            }

            // No usable id means nothing to show, so the empty view appears without an error.
            onRefershView(null, null);
        } else if ("ACTIVITY_INFO".equals(requestType)) {
            List<ActivityInfoItem> activityInfoList = bean != null ? bean.getActivityInfoList() : null;
            onRefershView(activityInfoList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... os) {
        String requestType = os != null && os.length > 0 ? TextTools.toString(os[0]) : null;

        if ("ASSIGN_ACTIVITY_CHECK_INFO".equals(requestType)) {
            onRefershView(null, errorItem);
        } else if ("ACTIVITY_INFO".equals(requestType)) {
            onRefershView(null, errorItem);
        }
    }

    private void onRefershView(List<ActivityInfoItem> itemList, HttpErrorItem errorItem) {
        if (null == mActivityRV) {
            return;
        }

        // Stops the pull-to-refresh indicator for success and failure alike.
        mActivityRV.refreshComplete();

        if (TextTools.isEmpty(itemList)) {
            // When rows are already shown, an empty or failed reload keeps them and at most toasts
            // the error message.
            if (mActivityAdapter != null && mActivityAdapter.getItemCount() > 0) {
                if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                    showToast(errorItem.getMsg());
                }
                return;
            }

            // 显示错误信息
            if (errorItem != null) {
                mActivityRV.handleHttpError(errorItem);
            } else {
                // 显示空视图
                mActivityRV.showEmpty();
            }

            // The list has no paging, so the no-more footer is shown and load-more stays off.
            mActivityRV.setShowNoMore(true);
            mActivityRV.setHasMore(false);
            return;
        }

        // A non-empty result always gets a new adapter, discarding the previous rows rather than
        // merging them.
        mActivityAdapter = new ActivityAdapter(getContext(), itemList);
        mActivityAdapter.setOnItemClickListener((view, position) -> {
            // Reads the field at click time, so the click uses whichever adapter is current.
            final ActivityInfoItem item = null == mActivityAdapter ? null : mActivityAdapter.getItem(position);
            if (null == item) {
                showToast("活动信息为空, 请退出重试~");
                return;
            }

            ClazzActivityPresenter.openActivityHomePage(getActivity(), item, mClazzInfo == null ? "" : mClazzInfo.getClazzId(), mClazzInfo == null ? "" : mClazzInfo.getUserId());
        });
        mActivityRV.setAdapter(mActivityAdapter);
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_hw_activity;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * Ignores info that lacks either id and skips reloading when both ids match the current ones.
     * Otherwise it switches classes and reloads without showing the loading state first.
     */
    public void onFragmentVisible(MHWClazzInfo hwClazzInfo) {
        if (hwClazzInfo != null
                && !TextUtils.isEmpty(hwClazzInfo.getClazzId())
                && !TextUtils.isEmpty(hwClazzInfo.getUserId())) {
            if (mClazzInfo != null && hwClazzInfo.getClazzId().equals(mClazzInfo.getClazzId()) && hwClazzInfo.getUserId().equals(mClazzInfo.getUserId())) {
                return;
            }
            mClazzInfo = hwClazzInfo;
            loadData();
        }
    }

    /**
     * 作业中心-活动列表适配器
     */
    private static class ActivityAdapter extends MRecyclerAdapter<ActivityInfoItem> {

        /**
         * Binds activity items into rows of item_clazz_activity_check.
         */
        public ActivityAdapter(Context mContext, List<ActivityInfoItem> mData) {
            super(mContext, mData);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_activity_check;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(RecyclerViewHolder holder, int position, ActivityInfoItem data) {
            // 活动名称
            holder.setText(R.id.activity_name_tv, TextTools.toString(data.getTitle()));
            // 活动时间
            String startTime = TimeUtils.formatTime(data.getStartTime(), "yyyy.MM.dd");
            String endTime = TimeUtils.formatTime(data.getEndTime(), "yyyy.MM.dd");
            // Start and end dates, each formatted as yyyy.MM.dd, are joined by a hyphen.
            holder.setText(R.id.activity_time_tv, String.format("%s-%s", startTime, endTime));
            // 活动状态
            TextView activityStateTV = holder.getTextView(R.id.activity_state_tv);
            TextView checkDetail = holder.getTextView(R.id.activity_check_tv);

            // The state comes from comparing the item's times with its getSystime value. With
            // start 100 and end 200, systime 99 is not started, 150 is in progress, and 200 is
            // ended, because an end equal to systime counts as ended.
            if (data.getStartTime() > data.getSystime()) {
                // 未开始
                activityStateTV.setText("未开始");
                activityStateTV.setEnabled(true);
                activityStateTV.setSelected(false);
                TextViewUtils.setText(checkDetail, "去查看");
                checkDetail.setEnabled(true);
            } else if (data.getEndTime() <= data.getSystime()) {
                // 已结束
                activityStateTV.setText("已结束");
                activityStateTV.setEnabled(false);
                activityStateTV.setSelected(false);
                TextViewUtils.setText(checkDetail, "去查看");
                // Ended activities disable the action label, while not-started and ongoing ones
                // keep it enabled.
                checkDetail.setEnabled(false);
            } else {
                // 进行中
                activityStateTV.setText("进行中");
                activityStateTV.setEnabled(true);
                activityStateTV.setSelected(true);
                TextViewUtils.setText(checkDetail, "去参加");
                checkDetail.setEnabled(true);
            }
            // 参与人数, 包含初始值和用户报名人数
            int totalNum = data.getInitNumber() + data.getApplyNum();
            // Adds the initial count to sign-ups, so 100 plus 23 gives 123 before
            // TimeUtils.parseNum formats it.
            holder.setText(R.id.participant_number_tv, String.format("全站%s人已参与", TimeUtils.parseNum(totalNum, true)));
        }
    }
}
