/*
 * Shows a paged ranking list of dubbing works and lets the user open a work's details or like it.
 * Pull-to-refresh and the tips item both reload the first page through initData, while scrolling
 * to the end asks the presenter for the next page. Both requests end in showListData, which builds
 * a new adapter for page one and appends to the current adapter for later pages. The presenter's
 * pager item is the shared state that tells showListData which page arrived and whether more
 * remain. A like goes through the presenter and, on success, is applied to its row locally.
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
import com.evrovo.yyb.dubbing.adapter.MoodDubbingAdapter;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;
import com.evrovo.yyb.dubbing.presenter.NewDubbingPresenter;

import java.util.List;

public class MoodDubbingFragment extends BaseFragment<NewDubbingPresenter> {

	// ui
	private MRecyclerView mRecyclerView;
	/**
	 * Replaced by a new instance whenever page one arrives, so a refresh discards the rows loaded
	 * before; later pages append to it.
	 */
	private MoodDubbingAdapter mAdapter;
	
	// other
	private OnBtnListener onBtnListener;

	/**
	 * The entrance string is kept in the arguments bundle and read back when an item is opened, so
	 * it reaches the details screen.
	 */
	public static MoodDubbingFragment newFragment(String entrance) {
		MoodDubbingFragment fragment = new MoodDubbingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("entrance", entrance);
		fragment.setArguments(bundle);
		return fragment;
	}

	public interface OnBtnListener {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.my_dubbing_fragment;
	}

	@Override
	protected void detoryViewAndThing() {

	}

	@Override
	protected void initViewsAndEvents(View contentView) {

		mRecyclerView = getMRecyclerView(R.id.recyclerview);
		mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
			@Override
			public void onRefresh() {
				initData();
			}

			@Override
			public void onLoadMore() {
				mPresenter.loadMoredubbinghotranking("5", new BaseHttpViewListener<DubbingHotRankingBean>() {
					@Override
					public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable DubbingHotRankingBean data, @Nullable @org.jetbrains.annotations.Nullable List<DubbingHotRankingBean> list, int code, Object... args) {
						showListData(list);
					}

					@Override
					public void setError(HttpErrorItem error, Object... args) {
						// Only the load-more indicator is stopped on failure; the rows already
						// shown stay as they are.
						mRecyclerView.stopLoadMore();
						showToast(error.getMsg());
					}
				});
			}

			@Override
			public void tipsClick(MRecyclerTipsItem item) {
				initData();
			}
		});

		// 初始化presenter
		mPresenter = new NewDubbingPresenter(this);

		// 获取配音精选列表
		initData();
	}

	private void initData() {
		mPresenter.Loaddubbinghotranking("5", new BaseHttpViewListener<DubbingHotRankingBean>() {
			@Override
			public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable DubbingHotRankingBean data, @Nullable @org.jetbrains.annotations.Nullable List<DubbingHotRankingBean> list, int code, Object... args) {
				showListData(list);
			}

			@Override
			public void setError(HttpErrorItem error, Object... args) {
				// A failed first-page request only ends the refresh indicator, so an earlier list,
				// if any, stays on screen.
				mRecyclerView.refreshComplete();
				showToast(error.getMsg());
			}
		});
	}

	private void showListData(List<DubbingHotRankingBean> listData) {
		// Load-more is switched on again each time data arrives, and the refresh indicator is
		// cleared whichever page came back.
		mRecyclerView.setLoadingMoreEnabled(true);
		mRecyclerView.refreshComplete();
		// Page index 1 means a fresh list: the no-more footer is hidden, and the adapter with its
		// click and like handlers is rebuilt from the list.
		if(mPresenter.getBasePagerItem().getPageIndex() == 1) {
			mRecyclerView.setShowNoMore(false);
			mAdapter = new MoodDubbingAdapter(mActivity, listData, (pos, extra) -> addLike(pos));
			mAdapter.setOnItemClickListener((view, position) -> {
				final String others_dubbing_id = mAdapter.getItem(position).getId();
				mAdapter.getItem(position).getResourceId();

				// The details screen gets the clicked work's id, the current user id and the
				// entrance from the arguments; the other text slots are left empty.
				startActivity(DubbingOthersWorksDetailsActivity.newIntent(mActivity, "", others_dubbing_id, "", GloableParams.getCurrUserId(), getArguments().getString("entrance")));
			});
			mRecyclerView.setAdapter(mAdapter);
		} else {
			mRecyclerView.setShowNoMore(true);
			// Each item from a later page goes to the end, since the insert position is the
			// current item count.
			for(int i=0; i<listData.size(); i++) {
				mAdapter.add(mAdapter.getItemCount(), listData.get(i));
			}
		}	
		// More can be loaded while the current page is below the total; for example page 2 of 3
		// keeps load-more on, and page 3 of 3 turns it off.
		mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
	}
	
	/**
	 * add Like
	 * @param pos
	 */
	private void addLike(final int pos) {
		// The bean is taken before the request, so the success callback updates this object and
		// then redraws position pos.
		final DubbingHotRankingBean dubbingBean = mAdapter.getItem(pos);
		
		mPresenter.addcooperaterlikes(dubbingBean.getId(), dubbingBean.getResourceId(), new BaseHttpViewListener<Boolean>() {
			@Override
			public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean data, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> list, int code, Object... args) {
				// The like is applied locally by marking the user as having liked and adding one
				// vote, e.g. 12 votes become 13, without reloading the list.
				dubbingBean.setUserLikes(1);
				dubbingBean.setVoteNum(dubbingBean.getVoteNum() + 1);
				mAdapter.notifyItemChanged(pos);
			}

			@Override
			public void setError(HttpErrorItem error, Object... args) {
				showToast(error.getMsg());
			}
		});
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
