/*
 * Shows the welfare items for one live session in a pull-to-refresh list. Setup creates the
 * presenter, configures the list in its loading state, reads the live id and sends the first
 * request. Pulling to refresh sends the same request again. The presenter answers through
 * onSuccess or onFailure, which accept only the "TR_LIVE_WELFARE" tag and pass the result to
 * onRefreshView. onRefreshView then installs a new adapter, shows the error, or shows the empty
 * state.
 */
package com.evrovo.yyb.clazz.teacher.trlive.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.adapter.TRLiveWelfareAdapter;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveViewBean;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareResp;
import com.evrovo.yyb.clazz.teacher.trlive.presenter.TRLivePresenter;
import com.evrovo.yyb.clazz.teacher.trlive.view.TRLiveView;

import java.util.List;

/**
 * 师资培训=直播详情 直播福利
 */

public class TRLiveWelfareFragment  extends BaseFragment<TRLivePresenter> implements TRLiveView<TRLiveViewBean> {

    private MRecyclerView mWelfareRecyclerView;
    private TRLiveWelfareAdapter mWelfareAdapter;
    private String mLiveId;

    public static TRLiveWelfareFragment newInstance(String liveId) {
        TRLiveWelfareFragment fragment = new TRLiveWelfareFragment();
        Bundle args = new Bundle();
        args.putString("live_id", liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_trlive_welfare;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before the first load, because loadTRLiveWelfareInfo skips the
        // request while mPresenter is null.
        mPresenter = new TRLivePresenter(this);
        mWelfareRecyclerView = rootView.findViewById(R.id.welfare_recyclerview);
        mWelfareRecyclerView.setPullRefreshEnabled(true);
        mWelfareRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Items are separated by a divider 10 units high, scaled by FitUtils, in the bg3 colour.
        mWelfareRecyclerView.addItemDecoration(new MyDecoration(getContext(), 0, FitUtils.getRealSize(10.0),
                getResources().getColor(R.color.bg3)));
        mWelfareRecyclerView.showLoading();
        mWelfareRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadTRLiveWelfareInfo();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });

        // The id is read before the first load. When it is empty, no request is sent and the
        // loading state from above stays.
        mLiveId = getArguments().getString("live_id");
        loadTRLiveWelfareInfo();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public void loadTRLiveWelfareInfo() {
        // Sends nothing without a live id or a presenter, so a refresh in that case gets no
        // callback.
        if (!TextUtils.isEmpty(mLiveId) && mPresenter != null) {
            mPresenter.loadTRLiveWelfareInfo(mLiveId);
        }
    }

    @Override
    public void onSuccess(TRLiveViewBean data, List<TRLiveViewBean> dataList, Object... args) {
        // The first extra argument tags which request answered. Callbacks for any other tag are
        // ignored here.
        String flag = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("TR_LIVE_WELFARE".equals(flag)) {
            onRefreshView(data != null ? data.getTRLiveWelfareResp() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String flag = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("TR_LIVE_WELFARE".equals(flag)) {
            onRefreshView(null, errorItem);
        }
    }

    /**
     * Exactly one of the two arguments is expected to be set. Passing both null means success with
     * no data.
     */
    private void onRefreshView(TRLiveWelfareResp welfareResp, HttpErrorItem errorItem) {
        if (mWelfareRecyclerView == null) {
            return;
        }
        // Ends the pull-to-refresh indicator before any branch, so it stops on success, failure
        // and empty results alike.
        mWelfareRecyclerView.refreshComplete();

        if (welfareResp != null && !TextTools.isEmpty(welfareResp.getList())) {
            // Each success builds a fresh adapter that replaces the whole list rather than
            // appending to it.
            mWelfareAdapter = new TRLiveWelfareAdapter(getContext(), mLiveId, welfareResp.getList(),
                    welfareResp.getHostData(), welfareResp.getNowDateStr());
            mWelfareRecyclerView.setAdapter(mWelfareAdapter);
        } else if (errorItem != null) {
            // The error is shown only when nothing is displayed yet, so a failed refresh keeps the
            // list already on screen.
            if (mWelfareAdapter == null || TextTools.isEmpty(mWelfareAdapter.getListData())) {
                mWelfareRecyclerView.handleHttpError(errorItem);
            }
        } else {
            // Reached on success with a null response or an empty list, which shows the empty
            // state instead of items.
            mWelfareRecyclerView.showEmpty();
        }
    }
}
