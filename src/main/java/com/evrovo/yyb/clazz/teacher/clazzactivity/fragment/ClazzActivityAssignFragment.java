/*
 * Lists the class activities a teacher can assign, fetched through ClazzActivityPresenter and
 * shown in a pull-to-refresh MRecyclerView. initViewsAndEvents builds the views, creates the
 * presenter and starts the first load. Refresh and tips clicks repeat that same request. The
 * presenter answers through onSuccess or onFailure, tagged with a request name in configs[0], and
 * onRefershView turns the answer into an empty tip, an error state or a new adapter. Tapping a row
 * either opens the activity home page or starts ClazzActivityAssignActivity, chosen from the
 * item's end time, start time and type.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazzactivity.ClazzActivityAssignActivity;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.ClazzActivityViewBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.presenter.ClazzActivityPresenter;
import com.evrovo.yyb.clazz.teacher.clazzactivity.view.ClazzActivityView;

import java.util.List;

/**
 * 布置班级活动
 */
public class ClazzActivityAssignFragment extends BaseFragment<ClazzActivityPresenter> implements ClazzActivityView<ClazzActivityViewBean> {

    /**
     * Null until initViewsAndEvents runs, which is why onRefershView checks it before any use.
     */
    private MRecyclerView mActivityRV;
    /**
     * Shown only when a load succeeds with no activities; hidden for errors and for non-empty
     * lists.
     */
    private ConstraintLayout mEmptyTipsLayout;

    public static ClazzActivityAssignFragment newInstance() {
        ClazzActivityAssignFragment fragment = new ClazzActivityAssignFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mEmptyTipsLayout = (ConstraintLayout) rootView.findViewById(R.id.empty_tips_layout);
        TextView tvContactTips = (TextView) rootView.findViewById(R.id.contact_tips_tv);
        tvContactTips.setText(String.format("可联系%s区域服务客服举办活动", GloableParams.getShowName(false)));
        mActivityRV = (MRecyclerView) rootView.findViewById(R.id.activity_rv);
        mActivityRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts enabled; onRefershView switches it off after an empty successful result.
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
                // Retries the load from the error or empty tip shown inside the list.
                loadData();
            }
        });
        // The loading state stays until onRefershView calls refreshComplete or handleHttpError.
        mActivityRV.showLoading();
        initData();
    }

    private void initData() {
        // The presenter is created only here, so the null check in loadData skips any load
        // requested before the views exist.
        mPresenter = new ClazzActivityPresenter(this);
        loadData();
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        if (mPresenter != null) {
            mPresenter.loadClazzActivityListByTeacher();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clazz_activity_assign;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onSuccess(ClazzActivityViewBean intentObj, List<ClazzActivityViewBean> list, Object... configs) {
        // The first config value names the request that answered; answers for any other request
        // name are ignored.
        String request = configs != null && configs.length > 0 ? TextTools.toString(configs[0]) : null;
        if ("TEACHER_CLAZZ_ACTIVITY_LIST".equals(request)) {
            // A null intentObj becomes a null list, which onRefershView treats as an empty
            // success.
            List<ActivityInfoItem> activityInfoList = intentObj != null ? intentObj.getActivityInfoList() : null;
            onRefershView(activityInfoList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... configs) {
        String request = configs != null && configs.length > 0 ? TextTools.toString(configs[0]) : null;
        if ("TEACHER_CLAZZ_ACTIVITY_LIST".equals(request)) {
            // Passing a null list sends onRefershView into its error branch.
            onRefershView(null, errorItem);
        }
    }

    private void onRefershView(List<ActivityInfoItem> infoItemList, HttpErrorItem errorItem) {
        if (mActivityRV == null) return;
        mActivityRV.refreshComplete();
        // There are three outcomes. An empty list with an error hides the empty layout and lets
        // the list show the error. An empty list with no error shows the empty layout. A non-empty
        // list hides the layout and builds a new adapter.
        if (TextTools.isEmpty(infoItemList)) {
            if (errorItem != null) {
                if (mEmptyTipsLayout != null && mEmptyTipsLayout.getVisibility() != View.GONE) {
                    mEmptyTipsLayout.setVisibility(View.GONE);
                }
                mActivityRV.handleHttpError(errorItem); // 加载失败
            } else {
                if (mEmptyTipsLayout != null && mEmptyTipsLayout.getVisibility() != View.VISIBLE) {
                    mEmptyTipsLayout.setVisibility(View.VISIBLE);
                }
                // Nothing in this class enables pull refresh again after this.
                mActivityRV.setPullRefreshEnabled(false);
            }
            return;
        } else {
            if (mEmptyTipsLayout != null && mEmptyTipsLayout.getVisibility() != View.GONE) {
                mEmptyTipsLayout.setVisibility(View.GONE);
            }
        }
        // Each successful load replaces the adapter. Event code 1 comes from tapping a row's image
        // and opens the home page.
        mActivityAdapter = new ActivityAssignAdapter(getContext(), infoItemList, (position, eventCode) -> {
            if (eventCode == 1) {
                // Reads the field when the click happens, so the lookup uses whichever adapter is
                // current.
                ActivityInfoItem item = mActivityAdapter != null ? mActivityAdapter.getItem(position) : null;
                ClazzActivityPresenter.openActivityHomePage(getActivity(), item);
            }
        });
        mActivityAdapter.setOnItemClickListener((view, position) -> {
            ActivityInfoItem item = mActivityAdapter != null ? mActivityAdapter.getItem(position) : null;
            if (item == null) {
                showToast("活动信息为空~");
                return;
            }
            // 已结束的活动直接打开活动主页
            if (item.getEndTime() > 0L && item.getEndTime() <= item.getSystime()) {
                ClazzActivityPresenter.openActivityHomePage(getActivity(), item);
                return;
            }
            // An end time of 0 skips the ended check above. Such items fall through to these type
            // rules. Type "4" checks the start time. Types 0, 2, 5, 6, 8, 9, 10 and 11 start
            // ClazzActivityAssignActivity. Every other type opens the home page.
            String type = TextTools.toString(item.getType());
            if ("4".equals(type)) {
                // A systime of 0 counts as started. For example, systime 100 with start 200 shows
                // the toast, while systime 0 opens the page.
                if (item.getSystime() > 0L && item.getSystime() < item.getStartTime()) {
                    showToast("活动暂未开始，敬请期待！");
                } else {
                    ClazzActivityPresenter.openActivityHomePage(getActivity(), mActivityAdapter != null ? mActivityAdapter.getItem(position) : null);
                }
            } else if (!"0".equals(type) && !"2".equals(type) && !"5".equals(type) && !"6".equals(type) && !"8".equals(type)
                    && !"9".equals(type) && !"10".equals(type) && !"11".equals(type)) {
                ClazzActivityPresenter.openActivityHomePage(getActivity(), item);
            } else {
                startActivity(ClazzActivityAssignActivity.newIntent(getActivity(), item));
            }
        });
        mActivityRV.setAdapter(mActivityAdapter);
    }

    /**
     * Replaced on each successful load and read by both click lambdas.
     */
    private ActivityAssignAdapter mActivityAdapter;

    private class ActivityAssignAdapter extends MRecyclerAdapter<ActivityInfoItem> {

        /**
         * Supplied by the fragment; an image tap reports event code 1.
         */
        private OnBaseRecyclerViewChildClick mChildClick;

        public ActivityAssignAdapter(Context context, List<ActivityInfoItem> itemList, OnBaseRecyclerViewChildClick click) {
            super(context, itemList);
            this.mChildClick = click;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_activity_assign;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ActivityInfoItem item) {
            ImageView ivActivityPhoto = holder.getImageView(R.id.activity_photo_iv);
            // The listener is set again on every bind, so the captured position matches the row
            // now bound.
            ivActivityPhoto.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
            Glide.with(mContext).load(Common.getOssUrl(item.getImage())).apply(new RequestOptions().placeholder(R.drawable.pic_default)).fitCenter().into(ivActivityPhoto);
            holder.setText(R.id.activity_name_iv, TextTools.toString(item.getTitle()));
            holder.setText(R.id.activity_time_tv, String.format("%s-%s", TimeUtils.formatTime(item.getStartTime(), "yyyy.MM.dd"), TimeUtils.formatTime(item.getEndTime(), "yyyy.MM.dd")));
            // The count is the sum of the two numbers, so initNumber 20 and applyNum 5 shows 25.
            holder.setText(R.id.participant_number_tv, String.format("%d人已参与", item.getInitNumber() + item.getApplyNum()));
            TextView tvActivityState = holder.getTextView(R.id.activity_state_tv);
            TextView tvActivityAction = holder.getTextView(R.id.activity_assign_tv);
            // State comes from the item's systime, not the device clock. For example, with start
            // 200 and end 300: systime 100 is not started, 250 is in progress and 300 is ended.
            // Unlike the click handler, this ended test has no end-time-above-zero check.
            if (item.getStartTime() > item.getSystime()) { // 未开始
                tvActivityState.setText("未开始");
                tvActivityState.setTextColor(Color.parseColor("#FF632D"));
                tvActivityAction.setSelected(false);
                tvActivityAction.setText("布置活动");
            } else if (item.getEndTime() <= item.getSystime()) {
                tvActivityState.setText("已结束");
                tvActivityState.setTextColor(Color.parseColor("#999999"));
                // Only ended rows mark the action label as selected, together with the view text.
                tvActivityAction.setSelected(true);
                tvActivityAction.setText("查看活动");
            } else {
                tvActivityState.setText("进行中");
                tvActivityState.setTextColor(Color.parseColor("#27C27A"));
                tvActivityAction.setSelected(false);
                tvActivityAction.setText("布置活动");
            }
        }

    }

}
