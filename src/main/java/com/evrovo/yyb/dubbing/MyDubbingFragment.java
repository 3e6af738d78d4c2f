/*
 * Lists one user's works in a single unpaged request and reports their count to the hosting
 * screen. Clicking a work either opens the others-works details screen directly or first fetches
 * the single-resource details through a DubbingPresenter. That presenter calls back into this
 * fragment as its DubbingView, and onSuccess then opens the single-works details screen. The
 * fragment also listens on the default EventBus for like events, so a like made elsewhere shows in
 * its rows. It registers in onCreate and unregisters in detoryViewAndThing.
 */
package com.evrovo.yyb.dubbing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingOthersWorksDetailsActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingSingleWorksDetailsActivity;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingDetailsResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.evrovo.yyb.dubbing.adapter.MyDubbingAdapter;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;
import com.evrovo.yyb.dubbing.presenter.NewDubbingPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 我的配音
 */
public class MyDubbingFragment extends BaseFragment<NewDubbingPresenter> implements DubbingView<DubbingViewBean> {
	
	// = ui =
	private MRecyclerView mRecyclerView;
	/**
	 * Built anew on every successful load; the like event handler reads and updates its list.
	 */
	private MyDubbingAdapter mAdapter;
	
	// = other =
	private String userId;	
	/**
	 * Read from the arguments and passed on to whichever details screen is opened.
	 */
	private String mEntrance;
	/**
	 * Set only by newFragment and not stored in the bundle; showCount receives the size of each
	 * non-null loaded list.
	 */
	private OnBtnListener onBtnListener;
	
	public static MyDubbingFragment newFragment(String userId, String entrance, OnBtnListener onBtnListener) {
		MyDubbingFragment fragment = new MyDubbingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putString("entrance", entrance);
		fragment.onBtnListener = onBtnListener;
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public static interface OnBtnListener {
		public void showCount(int count);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Any error from registering is swallowed, so the fragment still works, just without
			// like updates.
			EventBus.getDefault().register(this);
		}catch(Throwable e){}
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.my_dubbing_fragment;
	}

	@Override
	protected void detoryViewAndThing() {
		try{
			// Paired with the register call in onCreate; failures, such as never having been
			// registered, are ignored.
			EventBus.getDefault().unregister(this);
		}catch(Throwable e){}
	}

	@Override
	protected void initViewsAndEvents(View contentView) {
		mPresenter = new NewDubbingPresenter(this);	
		mRecyclerView = getMRecyclerView(R.id.recyclerview);
		
		// 初始化presenter
		mPresenter = new NewDubbingPresenter(this);
				
		// userId and mEntrance must be read before initData, which sends userId with the request.
		userId = getArguments().getString("userId");
		mEntrance = getArguments().getString("entrance");
		
		initData();
	}	
	
	private void initData() {
		mPresenter.finduserdubbingpro(userId, new BaseHttpViewListener<DubbingHotRankingBean>() {
			@Override
			public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable DubbingHotRankingBean data, @Nullable @org.jetbrains.annotations.Nullable List<DubbingHotRankingBean> list, int code, Object... args) {
				// The count is reported only for a non-null list and while a listener is set (a
				// fragment recreated by the system has none). The adapter is built even when the
				// list is null.
				if(list!=null && onBtnListener!=null) {
					onBtnListener.showCount(list.size());
				}
				mAdapter = new MyDubbingAdapter(mActivity, list);
				mAdapter.setOnItemClickListener((view, position) -> {
					DubbingHotRankingBean item = mAdapter.getItem(position);
					// Way type "1", in any letter case, opens the others-works screen with the
					// work's id; every other value needs the resource details fetched first.
					if("1".equalsIgnoreCase(item.getWayType())) {
						startActivity(DubbingOthersWorksDetailsActivity.newIntent(mActivity, "", item.getId(), null, userId, mEntrance));
					} else {
						// The work's id, like flag and vote count go with the details request as
						// strings and are read back in onSuccess, where likes and votes are turned
						// back into integers.
						Map<String, String> params = new HashMap<>();
						params.put("dubbing_id", item.getId());//怼到intent中为了交互
						params.put("user_likes", String.valueOf(item.getUserLikes()));
						params.put("vote_num", String.valueOf(item.getVoteNum()));
						new DubbingPresenter(MyDubbingFragment.this).loadSingleDubbingDetails(userId, item.getResourceId(), params);
					}
				});
				mRecyclerView.setAdapter(mAdapter);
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

	@Override
	public void onSuccess(DubbingViewBean result, List<DubbingViewBean> items, Object... items2) {
		//成功
		String serviceName = null;
		// The first extra argument names the service that answered; with null or empty extras it
		// stays null and nothing matches.
		if(items2!=null && items2.length>0) {
			serviceName = TextTools.toString(items2[0]);
		}
		// Only the single-details answer is handled here, compared without regard to case, while
		// onFailure compares it exactly.
		if("D_SINGLE_DETAILS".equalsIgnoreCase(serviceName)) {
				// 作业单一资源详情
				DubbingDetailsResp resp = result.getDubbingDetailsResp();
				// A missing response or missing resource info shows a toast and opens nothing.
				DubbingResInfo info = resp!=null?resp.getDubbingResoure():null;
				if(info==null) {
					showToast("加载数据失败, 请退出重试");
					return;
				}
				
				@SuppressWarnings("unchecked")
				HashMap<String, String> newParams = items2!=null && items2.length>1?(HashMap<String, String>)items2[1]:null;
				
				startActivity(DubbingSingleWorksDetailsActivity.newIntent(mActivity,
						"",
						newParams!=null?newParams.get("dubbing_id"):"",
						info.getType(), 
						info.getVideoName(), 
						info.getVideoCove(), 
						info.getVideoDuration(), 
						info.getResourceAddress(), 
						newParams!=null?TextTools.toInteger(newParams.get("user_likes")):0, 
						newParams!=null?TextTools.toInteger(newParams.get("vote_num")):0, 
						info.getVideoInfo(), 
						"", null, mEntrance));
		}
	}

	@Override
	public void onFailure(HttpErrorItem error, Object... items) {
		// 失败
		String serviceName = null;
		if(items!=null && items.length>0) {
			serviceName = TextTools.toString(items[0]);
		}
		
		if("D_SINGLE_DETAILS".equals(serviceName)) {
			// 获取、解析、提交作业数据失败
			showToast("加载数据失败, " + (error!=null&&!TextUtils.isEmpty(error.getMsg()) ? DubbingPresenter.getErrorTipsMsg(error.getMsg()) : "请退出重试"));
		} 
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Event.DubbingLikeCollectionEvent eventa) {
		// = 处理点赞(type 1) =
		try{
			// Only like events (type 1) with a non-empty dubbing id are handled; other types are
			// ignored.
			if(eventa!=null&&(eventa.getType()==1)&&!TextUtils.isEmpty(eventa.getDubbingId())) {
				// There is nothing to update before the first list has loaded, or when it is
				// empty.
				if(mAdapter==null || TextTools.isEmpty(mAdapter.getListData())) {
					return;
				}
				
				List<DubbingHotRankingBean> listData = mAdapter.getListData();
				final int size = listData.size();
				for(int i=0; i<size; i++) {
					DubbingHotRankingBean item = listData.get(i);
					// Ids are compared without regard to case, and the loop stops at the first
					// match, so at most one row changes.
					if(item!=null&&eventa.getDubbingId().equalsIgnoreCase(item.getId())) {
						item.setUserLikes(1);
						// A positive count from the event replaces the vote number, while a count
						// of 0 or less keeps the old one; e.g. count 0 on a row with 7 votes
						// leaves 7.
						item.setVoteNum(eventa.getCount()>0?eventa.getCount(): item.getVoteNum());
						mAdapter.notifyItemChanged(i);
						break;
					}
				}
			}
		}catch(Throwable e){}
	}
}
