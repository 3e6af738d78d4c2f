/*
 * Shows a ranking of works for one dubbing resource as a single list, with no refresh or paging.
 * When the views are set up, the presenter is asked once for the ranking of the resource id passed
 * as an argument. A "D_RANKING" response is mapped into AllUserBean items and handed to
 * onRefreshView. If there are items, onRefreshView adds one text header and a new adapter;
 * otherwise it shows the error state or the empty state.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingExcellentWorkAdapter;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRankingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优秀作品
 */

public class DubbingExcellentWorkFragment extends BaseFragment<DubbingPresenter> implements DubbingView<DubbingViewBean> {

    private DubbingExcellentWorkAdapter mExcellentWorkAdapter;
    private MRecyclerView mRecyclerView;

    /**
     * The resource id is kept in the arguments and read when the load is sent.
     */
    public static DubbingExcellentWorkFragment newInstance(String dubbingResId) {
        DubbingExcellentWorkFragment fragment = new DubbingExcellentWorkFragment();
        Bundle args = new Bundle();
        args.putString("dubbing_res_id", dubbingResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_excellent_work;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        //presenter
        mPresenter = new DubbingPresenter(this);
        //初始化控件
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Rows are separated by a transparent decoration whose size comes from FitUtils for 5.0.
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, LinearLayout.VERTICAL, FitUtils.getRealSize(5.0), ContextCompat.getColor(mActivity, R.color.transparent)));
        //加载优秀作品
        mPresenter.loadSingleDubbingRanking(2, getArguments().getString("dubbing_res_id"));
    }

    /**
     * 添加头视图
     */
    private void addHeaderView() {
        try {
            // The header at index 0 is removed first, so repeated results keep only one header.
            // Anything thrown while removing or adding it is swallowed, so the adapter is still
            // set afterwards.
            mRecyclerView.removeHeaderView(0);
            TextView tips = new TextView(requireContext());
            tips.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tips.setPadding(FitUtils.getRealSize(18.0), FitUtils.getRealSize(10.0), FitUtils.getRealSize(18.0), 0);
            // The wording is fixed text and is not worked out from the size of the list.
            tips.setText("显示前10个与“发起人”合配此视频的作品");
            tips.setTextColor(ContextCompat.getColor(requireContext(), R.color.textGray));
            tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tips.setGravity(Gravity.CENTER);
            mRecyclerView.addHeaderView(tips);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onSuccess(DubbingViewBean bean, List<DubbingViewBean> listData, Object... object) {
        String tag = null;
        if (object != null && object.length > 0) {
            tag = TextTools.toString(object[0]);
        }
        if ("D_RANKING".equalsIgnoreCase(tag)) {
            // The ranking's works are shown in the work list's own item, with the time and the
            // rounded score as the ranking list shows them.
            List<AllUserBean> userBeanList = new ArrayList<>();
            // A null bean or null list leaves userBeanList empty, which leads to the empty state.
            if (bean != null && bean.getRankingInfoList() != null) {
                for (DubbingRankingInfo info : bean.getRankingInfoList()) {
                    AllUserBean userBean = new AllUserBean();
                    userBean.setUserName(info.getUserName());
                    userBean.setUserPhoto(info.getUserPhoto());
                    userBean.setUpdateDate(TimeUtils.formatTime(info.getUpdateDate(), "yyyy-MM-dd HH:mm"));
                    // The score is rounded to the nearest whole number, with halves going up; for
                    // example, 86.5 is shown as 87.
                    userBean.setMachineScore((int) Math.round(info.getMachineScore()));
                    userBean.setUserLikes(info.getUserLikes());
                    userBeanList.add(userBean);
                }
            }
            onRefreshView(userBeanList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... object) {
        String tag = null;
        if (object != null && object.length > 0) {
            tag = TextTools.toString(object[0]);
        }
        if ("D_RANKING".equals(tag)) {
            // With a null list, onRefreshView takes its error branch and passes errorItem on to
            // the list view.
            onRefreshView(null, errorItem);
        }
    }

    /**
     * 刷新界面
     *
     * @param userBeanList
     * @param errorItem
     */
    private void onRefreshView(List<AllUserBean> userBeanList, HttpErrorItem errorItem) {
        if (mRecyclerView == null) {
            return;
        }
        // Each non-empty result builds a new adapter instead of updating the old one.
        if (!TextTools.isEmpty(userBeanList)) {
            addHeaderView();
            mExcellentWorkAdapter = new DubbingExcellentWorkAdapter(requireContext(), userBeanList);
            mRecyclerView.setAdapter(mExcellentWorkAdapter);
        } else {
            if (errorItem != null) {
                mRecyclerView.handleHttpError(errorItem);
            } else {
                mRecyclerView.showEmpty();
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
