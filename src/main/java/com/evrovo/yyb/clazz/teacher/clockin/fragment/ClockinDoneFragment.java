/*
 * Lists the students who clocked in on the date held by the hosting ClockinDayStatsActivity, and
 * lets a teacher give them a little red flower one at a time or all at once. The presenter loads
 * the list and calls back onSuccess or onFailure, and both go through onRefreshView. onRefreshView
 * builds the adapter on the first non-empty data or otherwise replaces its rows, then sets the
 * empty or error state and the count on tab 0. A RefreshLittleRedFlowerEvent from EventBus marks
 * the given students as liked in place. The fragment registers with EventBus after its first load
 * and unregisters when its views are torn down.
 */
package com.evrovo.yyb.clazz.teacher.clockin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmTipsDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinDayStatsActivity;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinDoneAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayStatsBean;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinDayStatsPresenter;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockinDoneFragment extends BaseFragment<ClockinDayStatsPresenter> implements ClockinView<ClockinDayStatsBean> {

    private MRecyclerView mDoneRecyclerView;
    /**
     * Created lazily by onRefreshView only once the presenter holds a non-empty list. It stays
     * null until then, so every user of it checks for null first.
     */
    private ClockinDoneAdapter mDoneAdapter;
    private TextView mSendFlowerTV;

    public static ClockinDoneFragment newInstance(String taskId, String classId) {
        ClockinDoneFragment fragment = new ClockinDoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("task_id", taskId);
        bundle.putString("class_id", classId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clockin_done;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter takes the IDs that newInstance stored. If the fragment is created any
        // other way, getArguments() is null and this line throws.
        mPresenter = new ClockinDayStatsPresenter(this, getArguments().getString("task_id"), getArguments().getString("class_id"));
        mDoneRecyclerView = view.findViewById(R.id.done_recyclerview);
        mDoneRecyclerView.addItemDecoration(new MyDecoration(getContext(), 0,
                FitUtils.getRealSize(1.0), Color.parseColor("#F2FCE8")));
        mDoneRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDoneRecyclerView.setTipsEmpty("暂无人打卡");

        mSendFlowerTV = view.findViewById(R.id.send_flower_tv);
        mSendFlowerTV.setOnClickListener(v -> onSendFlower());

        loadData();
        EventBus.getDefault().register(this);
    }

    /**
     * Public hook that reruns loadData, so the list follows whatever date the activity holds at
     * the time of the call.
     */
    public void onChangeDate() {
        loadData();
    }

    private void loadData() {
        // Does nothing before initViewsAndEvents has built the presenter, or when the host is
        // another activity, because the date info comes only from ClockinDayStatsActivity.
        if (mPresenter == null || !(getActivity() instanceof ClockinDayStatsActivity)) {
            return;
        }
        ClockinDateInfoBean clockinDateInfo = ((ClockinDayStatsActivity) getActivity()).getClockinDateInfo();
        //打卡日为休息日
        if (clockinDateInfo != null && clockinDateInfo.isOffDay()) {
            // On an off day no request is made. The presenter only receives the date info, and the
            // view refreshes from whatever list the presenter already holds, under the rest-day
            // empty tip.
            mDoneRecyclerView.setTipsEmpty("今天为休息日，不用打卡");
            mPresenter.setClockinDateInfo(clockinDateInfo);
            onRefreshView(null);
            return;
        }
        // The default empty tip is restored here because an earlier off-day load may have replaced
        // it.
        mDoneRecyclerView.setTipsEmpty("暂无人打卡");
        mPresenter.loadClockinDoneList(clockinDateInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshLittleRedFlowerEvent event) {
        List<String> studentIdList = null;
        if (event != null) {
            studentIdList = event.getStudentIdList();
        }
        // There is nothing to update when no adapter exists yet or when the event carries no
        // student IDs.
        if (mDoneAdapter == null || TextTools.isEmpty(studentIdList)) {
            return;
        }
        try {
            List<ClockinDayStatsBean> clockinDoneList =
                    mPresenter != null ? mPresenter.getClockinDoneList() : null;
            if (TextTools.isEmpty(clockinDoneList)) {
                return;
            }
            // Row i of the presenter's list is updated at adapter position i, so the adapter must
            // hold the rows in the same order. onRefreshView keeps that order by copying or
            // setting the presenter's list. Example: IDs [a, c] against rows a, b, c set liked to
            // 1 on rows 0 and 2 only.
            for (int i = 0; i < clockinDoneList.size(); i++) {
                ClockinDayStatsBean clockinDayStatsBean = clockinDoneList.get(i);
                if (clockinDayStatsBean != null) {
                    if (studentIdList.contains(clockinDayStatsBean.getUserId())) {
                        clockinDayStatsBean.setLiked(1);
                        mDoneAdapter.update(i, clockinDayStatsBean);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure while updating rows is logged and dropped, so an event never propagates
            // an exception out of this main-thread handler.
            LogUtils.e(t);
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Both callbacks ignore their arguments and rebuild from the presenter's own list. Only a
     * failure passes its error item on.
     */
    @Override
    public void onSuccess(@Nullable ClockinDayStatsBean data, @Nullable List<ClockinDayStatsBean> listData, Object... objects) {
        onRefreshView(null);
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        onRefreshView(item);
    }

    private void onRefreshView(HttpErrorItem item) {
        if (mDoneAdapter == null) {
            // The first non-empty data creates the adapter from a copy of the presenter's list. An
            // empty list leaves the adapter null, so a later call can still create it.
            List<ClockinDayStatsBean> clockinDoneList = mPresenter.getClockinDoneList();
            if (!TextTools.isEmpty(clockinDoneList)) {
                mDoneAdapter = new ClockinDoneAdapter(getContext(), new ArrayList<>(clockinDoneList));
                // Tapping a row's flower sends a single gift only when that student is not yet
                // liked and Common.isTeacherOrVip() returns true. An already liked row does
                // nothing.
                mDoneAdapter.setClockinDoneListener(clockinDayStatsBean -> {
                    if (clockinDayStatsBean == null) {
                        return;
                    }
                    //点击小红花时，如果还未赠送就赠送小红花
                    if (clockinDayStatsBean.getLiked() != 1) {
                        if (!Common.isTeacherOrVip()) {
                            return;
                        }
                        if (mPresenter != null) {
                            mPresenter.giveLittleRedFlower(clockinDayStatsBean.getUserId());
                        }
                    }
                });
                mDoneRecyclerView.setAdapter(mDoneAdapter);
            }
        } else {
            // Later refreshes hand the adapter the presenter's list itself rather than a copy.
            mDoneAdapter.setListData(mPresenter.getClockinDoneList());
        }

        //加载完数据，设置recycler的状态
        if (mDoneAdapter != null && mDoneAdapter.getItemCount() > 0) {
            // A non-empty adapter is set again so the rows replace any empty or error state. With
            // no rows, an error item selects the error view; otherwise the empty tip shows.
            mDoneRecyclerView.setAdapter(mDoneAdapter);
        } else {
            if (item != null) {
                mDoneRecyclerView.handleHttpError(item);
            } else {
                mDoneRecyclerView.showEmpty();
            }
        }

        //Activity耦合设置tab标题
        if (getActivity() instanceof ClockinDayStatsActivity) {
            ((ClockinDayStatsActivity) getActivity()).setTabLayoutTitle(0, mDoneAdapter != null ? mDoneAdapter.getItemCount() : 0);
        }
    }

    /**
     * 批量赠送小红花
     */
    private void onSendFlower() {
        // Works from the adapter's rows, so before the first non-empty load it only shows the
        // no-students toast.
        List<ClockinDayStatsBean> listData = mDoneAdapter != null ? mDoneAdapter.getListData() : null;
        if (TextTools.isEmpty(listData)) {
            showToast("暂无打卡学生");
            return;
        }
        List<String> finalStudentIdList = new ArrayList<>();
        // Collects the IDs of non-null rows not yet liked. Example: rows liked 1, 0, 0 give two
        // IDs, while rows all liked 1 give none and the all-given toast.
        for (ClockinDayStatsBean clockinDayStatsBean : listData) {
            if (clockinDayStatsBean == null || clockinDayStatsBean.getLiked() == 1) {
                continue;
            }
            finalStudentIdList.add(clockinDayStatsBean.getUserId());
        }
        if (TextTools.isEmpty(finalStudentIdList)) {
            showToast("已经全部赠送小红花");
            return;
        }
        ConfirmTipsDialog.showDialog(mActivity, "一键赠送提示", "老师可批量一键赠送每日已打卡学生<font color='#FE3B14'>“小红花”</font>鼓励，赠送后不可取消，确定赠送吗？", "不赠送", "确认赠送", new ConfirmTipsDialog.OnConfirmTipsListener() {
            @Override
            public void onConfirm() {
                // The gift is sent only after the teacher confirms. The ID list was fixed when the
                // dialog opened, so rows liked in the meantime are still included.
                if (mPresenter != null && !TextTools.isEmpty(finalStudentIdList)) {
                    mPresenter.giveLittleRedFlowerByBatch(finalStudentIdList);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
