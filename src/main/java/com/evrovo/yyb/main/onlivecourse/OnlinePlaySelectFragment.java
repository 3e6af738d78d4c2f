/*
 * Hosts the online-course tabs. It builds a ViewPager of five child fragments (featured, English,
 * math, Chinese and public class) and links it to a TabLayout whose tabs use custom title views.
 * The pages are created in initViewsAndEvents. checkNeedRefresh refreshes whichever page is
 * showing and does nothing before the pager exists.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线直播
 */
public class OnlinePlaySelectFragment extends BaseFragment<LivePresenter> {

    /**
     * Each of these fields holds the page at the matching index of mFragment, so checkNeedRefresh
     * can call its refresh directly.
     */
    OnlinePlayFragment onlinRecommendedFragment;
    // 英语
    NewOnlinRecommendedFragment fragment;
    // 数学
    NewOnlinRecommendedFragment fragment1;
    // 语文
    NewOnlinRecommendedFragment fragment2;
    // 公益课
    NewOnLinePublicClassFragment fragment3;

    //列表
    private List<Fragment> mFragment = new ArrayList<>();
    BaseTabFragmentAdapter mAdapter;
    TabLayout mTablayout;
    ViewPager mViewPager;

    public  static  OnlinePlaySelectFragment newInstance(){
        OnlinePlaySelectFragment fragment = new OnlinePlaySelectFragment();
        return  fragment;
    }

    @Override
    protected void initViewsAndEvents(View mConteneView) {
        mPresenter = new LivePresenter(this);
        mTablayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.view_pager);
        onlinRecommendedFragment = OnlinePlayFragment.newInstance();
        mFragment.add(onlinRecommendedFragment);
        // The subject pages differ only by subject key; each of them passes the same second
        // argument, "1".
        fragment = NewOnlinRecommendedFragment.newInstance("english","1");
        mFragment.add(fragment);
        fragment1 = NewOnlinRecommendedFragment.newInstance("math","1");
        mFragment.add(fragment1);
        fragment2 = NewOnlinRecommendedFragment.newInstance("chinese","1");
        mFragment.add(fragment2);
        fragment3 = NewOnLinePublicClassFragment.newInstance("");
        mFragment.add(fragment3);

        // Title order must match the order in which the pages were added, since tab i shows title
        // i over page i.
        mAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getActivity(), new String[]{"精选", "英语", "数学", "语文", "公益课"});
        mAdapter.setsFragments(mFragment);
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        // Replaces each tab with the adapter's custom view. The first one is marked selected here
        // because the listener below is added after setup.
        for (int i=0; i<mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                View view = mAdapter.getTabView3(i);
                if(i == 0){
                    view.setSelected(true);
                }
                tab.setCustomView(view);
            }
        }
        Utils.setTabLayoutWidth(mTablayout, 12, 12);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Toggles the selected state of the title TextView so that its styling follows the
                // current tab.
                if (tab.getCustomView() != null) {
                    TextView view = tab.getCustomView().findViewById(R.id.tab_title_btn);
                    view.setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView view = tab.getCustomView().findViewById(R.id.tab_title_btn);
                    view.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public void checkNeedRefresh() {
        if (mViewPager != null) {
            // Page index maps to a field: 0 featured, 1 English, 2 math, 3 Chinese and 4 public
            // class.
            if (mViewPager.getCurrentItem() == 0) {
                onlinRecommendedFragment.refresh();
            } else if (mViewPager.getCurrentItem() == 1) {
                fragment.refresh();
            } else if (mViewPager.getCurrentItem() == 2) {
                fragment1.refresh();
            } else if (mViewPager.getCurrentItem() == 3) {
                fragment2.refresh();
            } else if (mViewPager.getCurrentItem() == 4) {
                fragment3.refresh();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.online_play_select_fragment;
    }
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
