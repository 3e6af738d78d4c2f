/*
 * Lists the class activities the current student takes part in, loaded through
 * ClazzActivityPresenter in two requests. loadData asks for the student's assignment records.
 * onSuccess uses the operation tag in args[0] to tell the two replies apart. It turns the records
 * into activity IDs plus per-activity class names and details, then asks for the full activity
 * info, whose reply goes to onRefershView. onRefershView ends the refresh and shows an empty,
 * error or toast state, or replaces the adapter, whose action button opens the activity's home
 * page. Pull-to-refresh and tapping the tips item both restart the whole chain.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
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

public class StuActivityListFragment extends BaseFragment<ClazzActivityPresenter> implements ClazzActivityView<ClazzActivityViewBean> {

    public static Fragment newInstance() {
        Fragment f = new StuActivityListFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_activity_list;
    }


    /**************************************************
     * 基本视图方法
     ****************************************************/
    private MRecyclerView mActivityRV; //活动列表
    private ActivityAdapter mActivityAdapter; //活动列表数据适配器


    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter is created before any loadData call; loadData does nothing while it is
        // null.
        mPresenter = new ClazzActivityPresenter(this);
        mActivityRV = view.findViewById(R.id.activity_rv);
        mActivityRV.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置下拉刷新支持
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
            public void tipsClick(MRecyclerTipsItem mTipsTtem) {
                loadData();
            }
        });
        mActivityRV.showLoading();
        addHeaderView();
        loadData();
    }

    /**
     * 加载活动列表
     */
    private void loadData() {
        // Passes an empty first argument, the logged-in user's ID and "1". The reply is handled in
        // onSuccess or onFailure under the tag "ASSIGN_ACTIVITY_CHECK_INFO".
        if (mPresenter != null) mPresenter.loadClazzActivityAssignCheckInfo("", GloableParams.getCurrUserId(), "1");
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    private void addHeaderView() {
        if (mActivityRV == null) {
            return;
        }

        try {
            // Removing the header at index 0 first keeps repeated calls from stacking date
            // headers.
            mActivityRV.removeHeaderView(0);
            TextView mHeaderTV = new TextView(getContext());
            int top = FitUtils.getRealSize(3);
            // Top padding is five times the fitted size of 3 and bottom padding is once that size,
            // so the date sits lower in its strip.
            mHeaderTV.setPadding(mHeaderTV.getPaddingLeft(), top * 5, mHeaderTV.getPaddingRight(), top * 1);
            mHeaderTV.setGravity(Gravity.CENTER);
            mHeaderTV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHeaderTV.setText(String.format("%s  %s", TimeUtils.getCurrentDate("yyyy年MM月dd日"), TimeUtils.getCurrentWeek(TimeUtils.WEEK_FORMAT_01)));
            mHeaderTV.setTextColor(getResources().getColor(R.color.colorBack));
            mHeaderTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // Any Throwable thrown while building the header is caught and ignored, and the list
            // then shows without a header.
            mActivityRV.addHeaderView(mHeaderTV);
        } catch (Throwable e) {
        }
    }


    /**************************************************
     * 网络数据加载回调事件
     ****************************************************/
    @Override
    public void onSuccess(ClazzActivityViewBean mT, List<ClazzActivityViewBean> mListT, Object... args) {
        // The first extra argument names which request this reply belongs to. Replies with any
        // other tag, or with no tag, fall through both checks and change nothing.
        String mOpStr = null;
        if (args != null && args.length > 0) {
            mOpStr = TextTools.toString(args[0]);
        }

        //查询学生参与的活动信息
        if ("ASSIGN_ACTIVITY_CHECK_INFO".equals(mOpStr)) {
            List<AssignClazzActivityInfo> mInfoList = mT != null ? mT.getClazzActivityInfoList() : null;
            List<String> mTempList = null;
            Map<String, String> mActivityClazzNameMap = null;
            Map<String, List<String>> mActivityClazzDetailMap = null;
            if (!TextTools.isEmpty(mInfoList)) {
                mTempList = new ArrayList<>();
                mActivityClazzNameMap = new HashMap<>();
                mActivityClazzDetailMap = new LinkedHashMap<>();
                // Entries that are null or have no activity ID are skipped entirely. Every other
                // ID is kept in order, even when it has no classes.
                for (AssignClazzActivityInfo mTemp : mInfoList) {
                    if (mTemp == null || TextUtils.isEmpty(mTemp.getActivityId())) {
                        continue;
                    }
                    // Only activities of type "4" get a class-details entry, and the LinkedHashMap
                    // keeps their IDs in the order received.
                    if ("4".equals(mTemp.getActivityType())) {
                        mActivityClazzDetailMap.put(mTemp.getActivityId(), mTemp.getClazzDetails());
                    }
                    //活动ID
                    mTempList.add(mTemp.getActivityId());
                    //已选班级列表展示
                    List<AssignClazzActivityClazzInfo> mClazzList = mTemp.getClassList();
                    // An activity with an empty class list keeps its ID but gets no entry in the
                    // name map.
                    if (TextTools.isEmpty(mClazzList)) {
                        continue;
                    }
                    StringBuilder mClazzName = new StringBuilder();
                    // Names are joined with "、" and null entries and blank names are skipped, so
                    // classes [A, null, "", B] give "A、B". If every name is blank, nothing is
                    // appended.
                    for (AssignClazzActivityClazzInfo mClazzTemp : mClazzList) {
                        if (mClazzTemp == null || TextUtils.isEmpty(mClazzTemp.getClazzName())) {
                            continue;
                        }
                        if (mClazzName.length() > 0) {
                            mClazzName.append("、");
                        }
                        mClazzName.append(mClazzTemp.getClazzName());
                    }
                    mActivityClazzNameMap.put(mTemp.getActivityId(), TextTools.toString(mClazzName));
                }
            }

            //查询活动信息
            if (!TextTools.isEmpty(mTempList) && mPresenter != null) {
                mPresenter.queryClazzActivityInfoByIds(mTempList, mActivityClazzNameMap, mActivityClazzDetailMap);
                return;
            }
            //列表刷新
            onRefershView(null, null);
            return;
        }

        //查询活动信息回调
        if ("ACTIVITY_INFO".equals(mOpStr)) {
            // The activity info reply feeds straight into the list, and a null bean becomes a null
            // list.
            List<ActivityInfoItem> mActivityList = mT != null ? mT.getActivityInfoList() : null;
            onRefershView(mActivityList, null);
            return;
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... args) {
        String mOpStr = null;
        if (args != null && args.length > 0) {
            mOpStr = TextTools.toString(args[0]);
        }

        // A failure of either request reaches onRefershView with no data, so the same empty and
        // error rules apply.
        if ("ASSIGN_ACTIVITY_CHECK_INFO".equals(mOpStr)) {
            onRefershView(null, httpErrorItem);
            return;
        }

        if ("ACTIVITY_INFO".equals(mOpStr)) {
            onRefershView(null, httpErrorItem);
            return;
        }
    }


    /**************************************************
     * 私有方法
     ****************************************************/
    /**
     * 列表刷新
     */
    private void onRefershView(List<ActivityInfoItem> mActivityList, HttpErrorItem mError) {
        if (mActivityRV == null) {
            return;
        }
        // Refresh is marked complete first, before any of the empty, error or data branches, so it
        // happens on every outcome.
        mActivityRV.refreshComplete();

        if (TextTools.isEmpty(mActivityList)) {
            // With no new data and no rows shown, an error shows the error view and no error shows
            // the empty view. If rows are already shown they stay, and only an error that has a
            // message is toasted.
            if (mActivityAdapter == null || mActivityAdapter.getItemCount() <= 0) {
                if (mError != null) {
                    mActivityRV.handleHttpError(mError);
                    return;
                }
                mActivityRV.showEmpty();
                return;
            }
            if (mError != null && !TextUtils.isEmpty(mError.getMsg())) {
                showToast(mError.getMsg());
            }
            return;
        }

        // Each successful load builds a new adapter over the new list rather than updating the old
        // one.
        mActivityAdapter = new ActivityAdapter(getContext(), mActivityList, (position, type) -> {
            // The click reads mActivityAdapter at tap time, which is the adapter set just below.
            // Only type 1, sent by the row's action button, opens the activity's home page.
            if (type == 1) {
                ActivityInfoItem mInfoItem = null;
                if (mActivityAdapter != null) {
                    mInfoItem = mActivityAdapter.getItem(position);
                }
                if (mInfoItem == null) {
                    showToast("活动信息为空, 请退出重试~");
                    return;
                }
                ClazzActivityPresenter.openActivityHomePage(getActivity(), mInfoItem);
                return;
            }
        });
        mActivityRV.setAdapter(mActivityAdapter);
    }


    /**************************************************
     * 适配器
     ****************************************************/
    private class ActivityAdapter extends MRecyclerAdapter<ActivityInfoItem> {

        private OnBaseRecyclerViewChildClick mChildClick;

        public ActivityAdapter(Context mContext, List<ActivityInfoItem> mDataList, OnBaseRecyclerViewChildClick mViewChildClick) {
            super(mContext, mDataList);
            mChildClick = mViewChildClick;
        }

        @Override
        public void bindData(RecyclerViewHolder mHolder, final int mPosition, ActivityInfoItem mItemDate) {
            mHolder.setText(R.id.activity_name_tv, TextTools.toString(mItemDate.getTitle()));
            mHolder.setText(R.id.activity_time_tv, String.format("%s-%s", TimeUtils.formatTime(mItemDate.getStartTime(), "yyyy.MM.dd"), TimeUtils.formatTime(mItemDate.getEndTime(), "yyyy.MM.dd")));

            TextView mStateTV = mHolder.getTextView(R.id.activity_state_tv);
            // State is judged against the item's systime, not the device clock. With start 100 and
            // end 200, a systime of 50 is not started, 150 is in progress, and 200 counts as ended
            // because the end bound is inclusive.
            if (mItemDate.getStartTime() > mItemDate.getSystime()) {
                mStateTV.setText("未开始");
                mStateTV.setEnabled(true);
                mStateTV.setSelected(false);
            } else if (mItemDate.getEndTime() <= mItemDate.getSystime()) {
                mStateTV.setText("已结束");
                mStateTV.setEnabled(false);
                mStateTV.setSelected(false);
            } else {
                mStateTV.setText("进行中");
                mStateTV.setEnabled(true);
                mStateTV.setSelected(true);
            }

            // The shown count adds initNumber to applyNum, so 20 plus 5 gives "25人已参与".
            mHolder.setText(R.id.participant_number_tv, String.format("%d人已参与", mItemDate.getInitNumber() + mItemDate.getApplyNum()));
            //按钮展示,活动结束后显示去查看，否则显示去参加
            TextView mActionTV = mHolder.getTextView(R.id.action_tv);
            // Uses the same end-time test as the state label, so "去查看" appears exactly when the
            // row reads "已结束".
            mActionTV.setText(mItemDate.getEndTime() <= mItemDate.getSystime() ? "去查看" : "去参加");
            // The click sends the bound position with type 1, which the fragment's handler needs
            // in order to open the activity.
            mActionTV.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(mPosition, 1);
                }
            });
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_stu_activity_list;
        }
    }


}
