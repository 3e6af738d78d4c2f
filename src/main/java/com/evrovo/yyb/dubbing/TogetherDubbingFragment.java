/*
 * Paged list of dubbing ranking entries, all fetched from NewDubbingPresenter with the fixed type
 * argument "4". initData requests the first page and is reused by pull-to-refresh and by tapping
 * the list's tips item, while onLoadMore requests the next page. Both success paths go through
 * showListData. It reads the presenter's page index to decide whether to build a new adapter or
 * append rows, and its total page count to decide whether more can load. Tapping an item opens
 * DubbingOthersWorksDetailsActivity for that entry's id, with the current user id and the entrance
 * given to newFragment.
 */
package com.evrovo.yyb.dubbing;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingOthersWorksDetailsActivity;
import com.evrovo.yyb.dubbing.adapter.TogetherDubbingAdapter;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;
import com.evrovo.yyb.dubbing.presenter.NewDubbingPresenter;

import java.util.List;

public class TogetherDubbingFragment extends BaseFragment<NewDubbingPresenter> {

    private MRecyclerView mRecyclerView;
    private TogetherDubbingAdapter mAdapter;

    private OnBtnListener onBtnListener;

    /**
     * The entrance string travels in the arguments bundle, so it is still there when the fragment
     * is re-created and is read back on each item click.
     */
    public static TogetherDubbingFragment newFragment(String entrance) {
        Bundle bundle = new Bundle();
        bundle.putString("entrance", entrance);
        TogetherDubbingFragment mHotRankingFragment = new TogetherDubbingFragment();
        mHotRankingFragment.setArguments(bundle);
        return mHotRankingFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_dubbing_fragment;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Uses the same type argument as initData, so later pages continue the same list.
                mPresenter.loadMoredubbinghotranking("4",new BaseHttpViewListener<DubbingHotRankingBean>(){
                    @Override
                    public void setSuccess(@Nullable DubbingHotRankingBean DubbingHotRankingBean, @Nullable List<DubbingHotRankingBean> list, int id, Object... objects) {
                        showListData(list);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        // On failure only the load-more indicator is ended; rows already shown are
                        // kept.
                        mRecyclerView.stopLoadMore();
                        showToast(httpErrorItem.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });

        // Must exist before initData on the next line, which calls through mPresenter; the
        // listener set above only reaches mPresenter later, on user gestures.
        mPresenter = new NewDubbingPresenter(this);
        initData();
    }

    private void initData() {

        mPresenter.Loaddubbinghotranking("4",new BaseHttpViewListener<DubbingHotRankingBean>(){
            @Override
            public void setSuccess(@Nullable DubbingHotRankingBean DubbingHotRankingBean, @Nullable List<DubbingHotRankingBean> list, int id, Object... objects) {
               showListData(list);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // On failure only the refresh indicator is cleared, and the current rows stay.
                mRecyclerView.refreshComplete();
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    private void showListData(List<DubbingHotRankingBean> list) {
        // Load-more is switched on only once data has arrived, and refreshComplete clears the
        // pull-to-refresh state for first and later pages alike.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.refreshComplete();

        // Page index 1 is treated as a fresh list: a new adapter and click handler replace the old
        // ones, so rows from before a refresh are dropped.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            mAdapter = new TogetherDubbingAdapter(mActivity, list);
            mAdapter.setOnItemClickListener((view, position) -> {
                String id = mAdapter.getItem(position).getId();
                mAdapter.getItem(position).getResourceId();
                startActivity(DubbingOthersWorksDetailsActivity.newIntent(mActivity, "",id,"", GloableParams.getCurrUserId(),getArguments().getString("entrance")));
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Later pages are appended one at a time at the adapter's current end.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), list.get(i));
            }
        }

        // Example: on page 2 of 3 load-more stays on; on page 3 of 3 it is turned off.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    public interface OnBtnListener {

    }
}
