/*
 * Shows the class clock-in ranking inside ClockinStatsActivity as two lists, ranked students and
 * students who never clocked in, plus a menu item that shares the ranking. The activity drives
 * loading. On first visibility the fragment asks it to load stats, and the result comes back
 * through onRefreshPage, which fills both lists once. Sharing reads the report detail that the
 * activity holds.
 */
package com.evrovo.yyb.clazz.teacher.clockin.fragment;

import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinStatsActivity;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinRankingAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinRankingResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;

public class ClockinRankingFragment extends BaseFragment {

    private MRecyclerView mRankingRecyclerView;
    private MRecyclerView mNeverRecyclerView;
    private TextView mNoClockinCountTextView;

    private ClockinRankingAdapter mRankingAdapter;
    private ClockinRankingAdapter mNeverAdapter;

    /**
     * Takes no arguments; all data comes later from the host activity.
     */
    public static ClockinRankingFragment newInstance() {
        ClockinRankingFragment fragment = new ClockinRankingFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clockin_ranking;
    }

    /**
     * 分享排行榜
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_clock_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            ClockinReportDetailBean clockinReportDetail = null;
            if (getActivity() instanceof ClockinStatsActivity) {
                clockinReportDetail = ((ClockinStatsActivity) getActivity()).getClockinReportDetail();
            }
            // Without a ClockinStatsActivity host, or when that activity has no report detail,
            // only a toast is shown.
            if (clockinReportDetail == null) {
                showToast("分享信息错误, 请退出当前页面再试~");
            } else {
                // The title is the class name, then the report name in 【】, then 排行榜. The link is
                // Constants.CLOCK_TASK_RANKING filled with the current user ID and the report ID.
                ShareDialog.showDialog(getActivity(), clockinReportDetail.getClazzName()
                                + "【" + clockinReportDetail.getName() + "】排行榜",
                        "快来看看每个学生打卡情况吧", String.format(Constants.CLOCK_TASK_RANKING,
                                GloableParams.getCurrUserId(), clockinReportDetail.getId()),
                        GloableParams.getBaseConstants().getQQShareImageUrl(), 1);
            }
        }
        // The share item also falls through to the default handling, so the result is whatever the
        // superclass returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mRankingRecyclerView = view.findViewById(R.id.ranking_recyclerview);
        mRankingRecyclerView.addItemDecoration(new MyDecoration(getContext(), 0,
                FitUtils.getRealSize(1.0), Color.parseColor("#F2FCE8")));
        mRankingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off on both lists, so dragging them does not drive a
        // nested-scrolling parent.
        mRankingRecyclerView.setNestedScrollingEnabled(false);

        mNoClockinCountTextView = view.findViewById(R.id.no_clockin_count_textview);

        mNeverRecyclerView = view.findViewById(R.id.never_recyclerview);
        mNeverRecyclerView.addItemDecoration(new MyDecoration(getContext(), 0,
                FitUtils.getRealSize(1.0), Color.parseColor("#F2FCE8")));
        mNeverRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mNeverRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onFirstUserVisible() {
        // Asks the host activity to load with argument 1 the first time the page is seen. The data
        // arrives later through onRefreshPage.
        if (getActivity() instanceof ClockinStatsActivity) {
            ((ClockinStatsActivity) getActivity()).loadStatsData(1);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    public void onRefreshPage(ClockinRankingResp data, HttpErrorItem errorItem) {
        // An error shows on the ranking list only and returns before any adapter is built, so a
        // later successful call can still fill the page.
        if (errorItem != null) {
            mRankingRecyclerView.handleHttpError(errorItem);
            return;
        }

        // Adapters are built only once. After the first successful data, any further call is
        // ignored, and so is a null response.
        if (mRankingAdapter != null || mNeverAdapter != null || data == null) {
            return;
        }
        mRankingAdapter = new ClockinRankingAdapter(getContext(), data.getRank(), 1);
        mRankingRecyclerView.setAdapter(mRankingAdapter);

        // The never-clocked-in list and its count label appear only when that list is non-empty.
        // Otherwise they keep whatever visibility the layout gives them.
        if (!TextTools.isEmpty(data.getNever())) {
            mNeverRecyclerView.setVisibility(View.VISIBLE);
            mNoClockinCountTextView.setVisibility(View.VISIBLE);
            mNeverAdapter = new ClockinRankingAdapter(getContext(), data.getNever(), 0);
            mNeverRecyclerView.setAdapter(mNeverAdapter);

            // The count is the adapter's item count put into the no_clockin_count string, so three
            // such students format that string with 3.
            mNoClockinCountTextView.setText(getResources().getString(R.string.no_clockin_count, mNeverAdapter.getItemCount()));
        }
    }
}
