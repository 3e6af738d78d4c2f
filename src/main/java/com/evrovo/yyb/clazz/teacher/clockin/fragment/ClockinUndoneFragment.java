/*
 * Shows the students who have not clocked in on the day chosen in the host
 * ClockinDayStatsActivity, and lets teachers or VIP users send them a reminder. Setup creates a
 * ClockinDayStatsPresenter from the task and class ids in the arguments, then calls loadData.
 * loadData reads the date info from the activity and either asks the presenter for the list or, on
 * an off day, refreshes straight away. Presenter callbacks land in onSuccess or onFailure, and
 * both funnel into onRefreshView. onRefreshView reads the presenter's list, then updates the
 * adapter, the reminder button, the empty or error state and the activity's tab count.
 */
package com.evrovo.yyb.clazz.teacher.clockin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinDayStatsActivity;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinUndoneAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayStatsBean;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinDayStatsPresenter;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.ArrayList;
import java.util.List;

public class ClockinUndoneFragment extends BaseFragment<ClockinDayStatsPresenter> implements ClockinView<ClockinDayStatsBean> {

    private ClockinUndoneAdapter mUndoneAdapter;
    private MRecyclerView mUndoneRecyclerView;
    private Button mClockinReminderBtn;

    /**
     * Stores both ids under the same bundle keys that initViewsAndEvents reads back, so the two
     * places must stay in step.
     */
    public static ClockinUndoneFragment newInstance(String taskId, String classId){
        ClockinUndoneFragment startFragment = new ClockinUndoneFragment();
        Bundle args = new Bundle();
        args.putString("task_id", taskId);
        args.putString("class_id", classId);
        startFragment.setArguments(args);
        return startFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clockin_undone;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // getArguments() is dereferenced without a check, so this fragment must be built through
        // newInstance or this line throws.
        String taskId = getArguments().getString("task_id");
        String classId = getArguments().getString("class_id");
        // The presenter must exist before loadData runs at the end of this method, because
        // loadData returns early while mPresenter is null.
        mPresenter = new ClockinDayStatsPresenter(this, taskId, classId);

        mUndoneRecyclerView = view.findViewById(R.id.undone_recyclerview);
        // Adds a MyDecoration whose size comes from FitUtils.getRealSize(1.0) with a fixed colour.
        mUndoneRecyclerView.addItemDecoration(new MyDecoration(getContext(), 0,
                FitUtils.getRealSize(1.0), Color.parseColor("#F2FCE8")));
        mUndoneRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This is only the default empty tip; loadData swaps it for the off-day text or back again
        // on every reload.
        mUndoneRecyclerView.setTipsEmpty("全部学生已完成打卡");
        mClockinReminderBtn = view.findViewById(R.id.clockin_reminder_btn);
        // Users who are neither teachers nor VIP get the button hidden, and no click listener is
        // ever attached.
        if (Common.isTeacherOrVip()){
            mClockinReminderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null){
                        mPresenter.clockinReminder();
                    }
                }
            });
        }else {
            mClockinReminderBtn.setVisibility(View.GONE);
        }

        loadData();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Re-runs the same load path as the first setup, so the tip text and presenter state are
     * re-chosen for the new date.
     */
    public void onChangeDate() {
        loadData();
    }

    private void loadData() {
        // Guards calls that arrive before initViewsAndEvents has created the presenter.
        if (mPresenter == null){
            return;
        }
        // Under any other host activity nothing is loaded and the view keeps whatever it last
        // showed.
        if (getActivity() instanceof ClockinDayStatsActivity){
            ClockinDateInfoBean clockinDateInfoBean = ((ClockinDayStatsActivity) getActivity()).getClockinDateInfo();
            // A null date info falls to the else branch, so loadClockinUndoneList can receive
            // null; only a non-null off-day skips the network request.
            if (clockinDateInfoBean != null && clockinDateInfoBean.isOffDay()){
                mUndoneRecyclerView.setTipsEmpty("今天为休息日，不用打卡");
                // The presenter is handed the date info here because no request goes out, and
                // onRefreshView then shows whatever list the presenter already holds.
                mPresenter.setClockinDateInfo(clockinDateInfoBean);
                onRefreshView(null);
            }else{
                mUndoneRecyclerView.setTipsEmpty("全部学生已完成打卡");
                mPresenter.loadClockinUndoneList(clockinDateInfoBean);
            }
        }
    }

    @Override
    public void onSuccess(@Nullable ClockinDayStatsBean item, @Nullable List<ClockinDayStatsBean> listData, Object... params) {
        // The callback arguments are ignored; onRefreshView reads the list back from the presenter
        // instead.
        onRefreshView(null);
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... params) {
        // Passing the error lets onRefreshView show it, but only when no rows are displayed.
        onRefreshView(httpErrorItem);
    }

    /**
     * Also called directly from loadData on off days with no error.
     */
    private void onRefreshView(HttpErrorItem httpErrorItem){
        List<ClockinDayStatsBean> listData = mPresenter.getClockinUndoneList();
        // The adapter is created lazily with a copy of the first non-empty list, and an empty
        // result never creates one. Later refreshes pass the presenter's own list to setListData.
        if (mUndoneAdapter == null){
            if (!TextTools.isEmpty(listData)){
                mUndoneAdapter = new ClockinUndoneAdapter(getContext(), new ArrayList<>(listData));
                mUndoneRecyclerView.setAdapter(mUndoneAdapter);
            }
        }else{
            mUndoneAdapter.setListData(listData);
        }

        // Only the first row's remind flag is checked: a non-empty list whose first row has remind
        // 0 gives a green, enabled button, while remind 1 or an empty list gives a grey, disabled
        // one.
        if (!TextTools.isEmpty(listData) && listData.get(0).getRemind() != 1){
            mClockinReminderBtn.setBackgroundResource(R.drawable.green_round_30_bg);
            mClockinReminderBtn.setEnabled(true);
        }else{
            mClockinReminderBtn.setBackgroundResource(R.drawable.gray_round_30_bg);
            mClockinReminderBtn.setEnabled(false);
        }
        // Rows win over errors, so a failed refresh after an earlier success keeps the list
        // visible; the error shows only when there is nothing to list, and otherwise the empty tip
        // shows.
        if (mUndoneAdapter != null && mUndoneAdapter.getItemCount() > 0){
            mUndoneRecyclerView.setAdapter(mUndoneAdapter);
        }else if (httpErrorItem != null){
            mUndoneRecyclerView.handleHttpError(httpErrorItem);
        }else {
            mUndoneRecyclerView.showEmpty();
        }

        //设置未完成的数量
        if (getActivity() instanceof ClockinDayStatsActivity){
            ((ClockinDayStatsActivity) getActivity()).setTabLayoutTitle(1, mUndoneAdapter == null ? 0 : mUndoneAdapter.getItemCount());
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
