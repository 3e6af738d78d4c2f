/*
 * Paged list of video dubbing resources, all fetched from NewDubbingPresenter with the fixed type
 * argument "6". initData loads the first page and is reused by pull-to-refresh and by tapping the
 * list's tips item, while onLoadMore fetches the next page. Both success paths feed showListData,
 * which uses the presenter's page index to rebuild or append and its total page count to allow or
 * stop further loading. Tapping an entry, or the adapter's own position callback, opens
 * DubbingDetailActivity for that entry's resource id. The mode argument is chosen from its
 * wayType, and the entrance value read from the arguments is passed along.
 */
package com.evrovo.yyb.dubbing;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingDetailActivity;
import com.evrovo.yyb.dubbing.adapter.VideoDubbingAdapter;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;
import com.evrovo.yyb.dubbing.presenter.NewDubbingPresenter;

import java.util.List;

/**
 * 视频配音界面
 */

public class VideoDubbingFragment extends BaseFragment<NewDubbingPresenter> {

    private MRecyclerView mRecyclerView;
    private VideoDubbingAdapter mAdapter;

    private OnBtnListener onBtnListener;
    /**
     * Entrance value cached once in initViewsAndEvents and passed to every detail screen this
     * fragment opens.
     */
    private String mEntrance;

    public static VideoDubbingFragment newFragment(String entrance) {
        Bundle bundle = new Bundle();
        bundle.putString("entrance", entrance);
        VideoDubbingFragment mHotRankingFragment = new VideoDubbingFragment();
        mHotRankingFragment.setArguments(bundle);
        return mHotRankingFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_dubbing_fragment;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        // Reads the entrance that newFragment put in the arguments bundle, so the click handlers
        // need not read the bundle again.
        mEntrance = getArguments().getString("entrance");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Same type argument as initData, so later pages continue the same list.
                mPresenter.loadMoredubbinghotranking("6",new BaseHttpViewListener<DubbingHotRankingBean>(){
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
        // listener above only uses it later, on user gestures.
        mPresenter = new NewDubbingPresenter(this);
        initData();
    }

    private void initData() {

        mPresenter.Loaddubbinghotranking("6", new BaseHttpViewListener<DubbingHotRankingBean>() {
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
        // Load-more is enabled only once data has arrived, and refreshComplete clears the
        // pull-to-refresh state for every page.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.refreshComplete();

        // Page index 1 is treated as a fresh list: a new adapter with both click callbacks
        // replaces the old one, dropping rows from before a refresh.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            // The adapter takes a second callback with a position; it and the item click below run
            // the same branch on list.get(position), so both open the same detail screen.
            mAdapter = new VideoDubbingAdapter(mActivity, list, (position, value) -> {
                DubbingHotRankingBean bean = list.get(position);
                // A wayType of exactly "1" passes 1 as the detail's third argument; any other
                // value, null included, passes 0.
                if ("1".equals(bean.getWayType())){
                    startActivity(DubbingDetailActivity.newIntent(mActivity,"",1,bean.getResourceId(), mEntrance));
                }else {
                    startActivity(DubbingDetailActivity.newIntent(mActivity,"",0,bean.getResourceId(), mEntrance));
                }
            });
            mAdapter.setOnItemClickListener((view, position) -> {
                DubbingHotRankingBean bean = list.get(position);
                if ("1".equals(bean.getWayType())){
                    startActivity(DubbingDetailActivity.newIntent(mActivity,"",1,bean.getResourceId(), mEntrance));
                }else {
                    startActivity(DubbingDetailActivity.newIntent(mActivity,"",0,bean.getResourceId(), mEntrance));
                }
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
