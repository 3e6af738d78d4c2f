/*
 * Shows the resources of one series in a two-column grid, and opens DubbingDetailActivity for a
 * tapped item. The load runs when the fragment first becomes visible and can be run again from
 * outside through loadDubbingSeriesInfo. Each request sends the series id together with the ids
 * already listed. The "D_SERIES" result, success or failure, goes to onRefreshView, which creates
 * or updates the adapter.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingDetailActivity;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingResAdapter;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列配音
 */

public class DubbingSeriesFragment extends BaseFragment<DubbingPresenter> implements DubbingView<DubbingViewBean> {

    private MRecyclerView mSeriesRecyclerView;
    private DubbingResAdapter mVideoAdapter;
    /**
     * Falls back to "" when the argument is missing.
     */
    private String mSeriesId;

    public static DubbingSeriesFragment newInstance(String seriesId, String entrance) {
        DubbingSeriesFragment fragment = new DubbingSeriesFragment();
        Bundle args = new Bundle();
        args.putString("series_id", seriesId);
        args.putString("entrance", entrance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_series;
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load waits until the user first sees the fragment, not until the views are
        // created.
        loadDubbingSeriesInfo();
    }

    @Override
    protected void initViewsAndEvents(View view) {
        //presenter
        mPresenter = new DubbingPresenter(this);
        //初始化数据
        mSeriesId = getArguments().getString("series_id", "");
        //初始化控件
        mSeriesRecyclerView = view.findViewById(R.id.series_recyclerview);
        mSeriesRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false));
    }

    /**
     * 加载系列配音资源数据
     */
    public void loadDubbingSeriesInfo() {
        // Ids of the items already shown are collected, skipping null items and empty ids; when
        // nothing is shown, the list stays null.
        List<DubbingResInfo> videoList = null;
        if (mVideoAdapter != null) {
            videoList = mVideoAdapter.getListData();
        }
        List<String> resIdList = null;
        if (!TextTools.isEmpty(videoList)) {
            resIdList = new ArrayList<>();
            for (DubbingResInfo resInfo : videoList) {
                if (resInfo != null && !TextUtils.isEmpty(resInfo.getId())) {
                    resIdList.add(resInfo.getId());
                }
            }
        }
        //加载系列配音列表
        mPresenter.loadDubbingSeriesInfo(mSeriesId, TextTools.listToStringArray(resIdList));
    }

    @Override
    public void onSuccess(DubbingViewBean bean, List<DubbingViewBean> listData, Object... object) {
        String tag = null;
        if (object != null && object.length > 0) {
            tag = TextTools.toString(object[0]);
        }
        if ("D_SERIES".equals(tag)) {
            onRefreshView(bean != null ? bean.getResInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... object) {
        String tag = null;
        if (object != null && object.length > 0) {
            tag = TextTools.toString(object[0]);
        }
        if ("D_SERIES".equals(tag)) {
            onRefreshView(null, errorItem);
        }
    }

    /**
     * 刷新界面
     *
     * @param listData
     * @param errorItem
     */
    private void onRefreshView(List<DubbingResInfo> listData, HttpErrorItem errorItem) {
        // The first call creates the adapter even with null data. Later calls replace the data,
        // except on failure. Exceptions are swallowed, e.g. requireContext throwing when the
        // fragment is detached, so the error tip below still runs.
        try {
            if (mVideoAdapter == null) {
                mVideoAdapter = new DubbingResAdapter(requireContext(), listData);
                // The tapped item's id and the "entrance" argument are passed through, together
                // with the fixed values "" and 0.
                mVideoAdapter.setOnItemClickListener((view, position) -> startActivity(DubbingDetailActivity.newIntent(requireContext(), "", 0, mVideoAdapter.getItem(position).getId(), getArguments().getString("entrance"))));
            } else if (errorItem == null) {
                mVideoAdapter.setListData(listData);
            }
            mSeriesRecyclerView.setAdapter(mVideoAdapter);
        } catch (Throwable e) {

        }
        // The error tip is shown whether or not the list holds data. On a first failed load the
        // adapter has just been created with null data.
        if (errorItem != null) {
            mPresenter.showErrorTips(errorItem);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
