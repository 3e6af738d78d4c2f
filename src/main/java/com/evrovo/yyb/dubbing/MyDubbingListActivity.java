/*
 * Shows a user's dubbing works as pages of a ViewPager under a TabLayout, and for the signed-in
 * user also their collection. newIntent packs the user and entrance into extras. initData picks
 * self or other mode, builds the fragment list and tab titles, and binds them. It then swaps in
 * custom tab views, and a tab listener keeps their selected look up to date.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.DubbingTabFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyDubbingListActivity extends BaseActivity{
	
	// ui
	private TabLayout mTablayout;
	private ViewPager mViewPager;
	private DubbingTabFragmentAdapter mFragmentAdapter;

	public static Intent newIntent(Context mContext, String userId, String userName, String userImage, String entrance) {
		Intent intent = new Intent(mContext, MyDubbingListActivity.class);
		// NEW_TASK lets the screen be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userId", userId);
		intent.putExtra("userImage", userImage);
		intent.putExtra("userName", userName);
		intent.putExtra("entrance", entrance);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_new_dubbing_list_activity;
	}

	@Override
	protected void initView() {
		
		mTablayout = (TabLayout) findViewById(R.id.tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		
		getImageView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		
		String userId = getIntent().getStringExtra("userId");	
		String userName = getIntent().getStringExtra("userName");
		String userImage = getIntent().getStringExtra("userImage");
		String entrance = getIntent().getStringExtra("entrance");
		
		ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.iv_user_image), userImage);
		getTextView(R.id.tv_user_name).setText(userName);
		

		List<Fragment> listFragments = new ArrayList<>();
	
		
		// An empty user id counts as the signed-in user, as does an id equal to the current user
		// id; both cases get two tabs.
		if(TextUtils.isEmpty(userId) || userId.equals(GloableParams.getCurrUserId())) {
			//自己
			getTextView(R.id.tv_is_self).setVisibility(View.VISIBLE);			
			listFragments.add(MyDubbingFragment.newFragment(userId, entrance, new MyDubbingFragment.OnBtnListener() {
				
				@Override
				public void showCount(int count) {
					// Each fragment reports its work count here; e.g. 3 works shows "已配3个作品".
					getTextView(R.id.tv_count).setText("已配"+count+"个作品");
				}
			}));		
			listFragments.add(MyCollectFragment.newFragment());	
			// The titles array holds one title per fragment added above, in the same order.
			mFragmentAdapter = new DubbingTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"我的配音", "我的收藏"});
			
		} else {
			//看别人
			getTextView(R.id.tv_other).setVisibility(View.VISIBLE);
			// Viewing another user gives a single page, so the tab strip is hidden and one title
			// is passed.
			mTablayout.setVisibility(View.GONE);
			listFragments.add(MyDubbingFragment.newFragment(userId, entrance, new MyDubbingFragment.OnBtnListener() {
				
				@Override
				public void showCount(int count) {
					getTextView(R.id.tv_count).setText("已配"+count+"个作品");
				}
			}));	
			mFragmentAdapter = new DubbingTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"他的作品"});
		}
		
		mFragmentAdapter.setFragmentList(listFragments);
		mViewPager.setAdapter(mFragmentAdapter);
		// setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views below
		// must be set after this call.
		mTablayout.setupWithViewPager(mViewPager);	
		

		for (int i = 0; i < mTablayout.getTabCount(); i++) {
			TabLayout.Tab tabAt = mTablayout.getTabAt(i);
			if (tabAt != null) {
				// The first tab's view is built and marked selected up front, matching the pager's
				// starting page 0.
				View tabViewForDefault = mFragmentAdapter.getTabViewForDefault(i, i == 0);
				if (i == 0) {
					tabViewForDefault.setSelected(true);
				}
				tabAt.setCustomView(tabViewForDefault);
			}
		}
		
		mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Selection changes restyle the custom view through the adapter; reselecting a tab
				// changes nothing.
				mFragmentAdapter.updateStatus(tab.getCustomView(), true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				mFragmentAdapter.updateStatus(tab.getCustomView(), false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		setImageToStatus();
	}
}
