/*
 * Shows the user's collected dubbing videos in a two-column pull-to-refresh list, loaded page by
 * page through DubbingShowPresenter. The first time the fragment becomes visible, it shows a
 * loading state and calls initData; pull-to-refresh and a tap on a tips item do the same. initData
 * replaces the adapter with the first page, and loadMore appends to that adapter; both read
 * hasMore from the presenter's paging item. loadError picks between a toast and an in-list tip.
 * Tapping a card opens VideoPlayActivity with the video's name, URL and cover.
 */
package com.evrovo.yyb.main.collect;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;

import java.util.List;

public class DubbingCollectFragment extends BaseFragment<DubbingShowPresenter> {
    MRecyclerView mRecyclerView;
    private DubbingCollectAdapter mAdapter;

    public static DubbingCollectFragment newFragment() {
        return new DubbingCollectFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The layout's own toolbar is hidden, since this fragment sits inside a tab of a host
        // screen.
        $(R.id.toolbar).setVisibility(View.GONE);
        mPresenter = new DubbingShowPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        mRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
    }

    private void initData(){
        mPresenter.refreshCollectionList(new BaseHttpViewListener<CollectionListBean>() {
            @Override
            public void setSuccess(@Nullable CollectionListBean data, @Nullable List<CollectionListBean> list, int totalPage, Object... objects) {
                mRecyclerView.refreshComplete();
                // hasMore sets both flags as opposites: more pages enable load-more, and none
                // shows the no-more footer.
                mRecyclerView.setHasMore(mPresenter.getUserActivityPagerItem().hasMore());
                mRecyclerView.setShowNoMore(!mPresenter.getUserActivityPagerItem().hasMore());

                // Each successful refresh builds a new adapter and layout manager and drops
                // earlier pages; the click listener reads items from this new adapter.
                mAdapter = new DubbingCollectAdapter(getActivity(),list);
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        CollectionListBean item = mAdapter.getItem(position);
                        startActivity(VideoPlayActivity.newIntent(mActivity,item.getVideoName(),item.getVideoUrl(),item.getVideoCove()));
                    }
                });

                mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                loadError(httpErrorItem);
            }
        });
    }

    private void loadMore(){
        mPresenter.loadMoreCollectionList(new BaseHttpViewListener<CollectionListBean>() {
            @Override
            public void setSuccess(@Nullable CollectionListBean collectionListBean, @Nullable List<CollectionListBean> list, int i, Object... objects) {
                mRecyclerView.refreshComplete();
                // Relies on mAdapter from an earlier successful initData; addAll skips a null or
                // empty page.
                mAdapter.addAll(list);
                mRecyclerView.setHasMore(mPresenter.getUserActivityPagerItem().hasMore());
                mRecyclerView.setShowNoMore(!mPresenter.getUserActivityPagerItem().hasMore());
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                loadError(httpErrorItem);
            }
        });
    }

    private void loadError(HttpErrorItem httpErrorItem){
        mRecyclerView.refreshComplete();
        // A non-null adapter means a list is already on screen, so errors become toasts and the
        // list stays. Before the first success, an error replaces the list with a tip, and tapping
        // that tip reruns initData.
        if(mAdapter!=null){
            // The message is matched by substring: the connection-timeout text and the no-network
            // text get their own wording, and any other message is shown as is.
            if(httpErrorItem.getMsg().contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            }else if(httpErrorItem.getMsg().contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else{
                showToast(httpErrorItem.getMsg());
            }
        }else{
            if(httpErrorItem.getMsg().contains("连接超时")){
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            }else if(httpErrorItem.getMsg().contains("请连接网络")){
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            }else{
                // Any other first-load error reuses the list's empty tip, with the server message
                // as its text.
                mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText(httpErrorItem.getMsg()));
            }
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Data is first requested here rather than in initViewsAndEvents.
        mRecyclerView.showLoading();
        initData();
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
