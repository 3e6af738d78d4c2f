/*
 * Shows the user's collected videos in a two-column grid, paging through a ViewModel rather than
 * callbacks. Refresh and the tips item call initData for the first page, and scrolling to the end
 * calls loadMoreCollectionList. Each list the ViewModel publishes reaches showListData through an
 * observer. The observers are registered before the first load so that its result and any loading
 * or error state are not missed.
 */
package com.evrovo.yyb.dubbing;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.dubbing.adapter.MyCollectAdapter;
import com.evrovo.yyb.dubbing.model.CollectViewModel;

import java.util.List;

public class MyCollectFragment extends BaseFragment{

	// ui
	private MRecyclerView mRecyclerView;
	/**
	 * Rebuilt when page one arrives and appended to on later pages.
	 */
	private MyCollectAdapter mAdapter;

	// other
	private OnBtnListener onBtnListener;

	private CollectViewModel collectViewModel;

	public static MyCollectFragment newFragment() {
		MyCollectFragment fragment = new MyCollectFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	public interface OnBtnListener {
		
		
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.my_dubbing_collect_fragment;
	}

	@Override
	protected void detoryViewAndThing() {
		
	}

	@Override
	protected void initViewsAndEvents(View contentView) {
		// Scoped to this fragment, so the ViewModel and its pager state are kept across
		// configuration changes while the fragment lives.
		collectViewModel = new ViewModelProvider(this).get(CollectViewModel.class);

		mRecyclerView = getMRecyclerView(R.id.recyclerview);
		mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));
		mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
			@Override
			public void onRefresh() {
				initData();
			}

			@Override
			public void onLoadMore() {
				collectViewModel.loadMoreCollectionList();
			}

			@Override
			public void tipsClick(MRecyclerTipsItem item) {
				initData();
			}
		});
		addDataObserve();

		// 获取收藏列表
		initData();
	}



	private void addDataObserve(){
		// Observers are bound to this fragment's lifecycle, so they stop receiving updates once it
		// is destroyed.
		collectViewModel.getCollectionListData().observe(this,this::showListData);
		collectViewModel.getUC().getIsLoading().observe(this, isLoading -> {
			if (isLoading) {
				showLoading();
			} else {
				hideLoading();
			}
		});
		// An error ends both the refresh and the load-more indicators, since the message does not
		// say which request failed.
		collectViewModel.getUC().getErrorInfo().observe(this, msg -> {
			mRecyclerView.refreshComplete();
			mRecyclerView.stopLoadMore();
			showToast(msg);
		});
	}

	private void initData() {
		collectViewModel.LoadCollectionList();
	}

	private void showListData(List<CollectionListBean> listData) {
		mRecyclerView.setLoadingMoreEnabled(true);
		mRecyclerView.refreshComplete();
		// Page index 1 means a fresh list, so a new adapter replaces the old rows; any other page
		// is appended at the end.
		if(collectViewModel.getBasePagerItem().getPageIndex() == 1) {
			mRecyclerView.setShowNoMore(false);
			mAdapter = new MyCollectAdapter(mActivity, listData);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener((view, position) -> {
				// Guards against a missing adapter or item, so a click that finds nothing opens no
				// player.
				CollectionListBean item = mAdapter!=null?mAdapter.getItem(position):null;
				if(item!=null){
					startActivity(VideoPlayActivity.newIntent(requireActivity(),item.getVideoName(),item.getVideoUrl(),item.getVideoCove()));
				}
			});
		} else {
			mRecyclerView.setShowNoMore(true);
			for(int i=0; i<listData.size(); i++) {
				mAdapter.add(mAdapter.getItemCount(), listData.get(i));
			}
		}	
		// Load-more stays on while pageIndex is below totalPage; for example page 1 of 2 keeps it
		// on, and page 2 of 2 turns it off.
		mRecyclerView.setHasMore(collectViewModel.getBasePagerItem().getPageIndex() < collectViewModel.getBasePagerItem().getTotalPage());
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
}
