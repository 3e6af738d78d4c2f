package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.DubbingTabFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows three ranking tabs in a ViewPager: together, mood and video dubbing fragments, each built
 * from the launching intent's entrance string. initView must run before initData, because initData
 * uses the tab layout and pager that initView looks up. Tabs get custom views from
 * DubbingTabFragmentAdapter, and a selection listener restyles a tab's view through updateStatus2
 * as it gains or loses selection.
 */
public class NewDubbingRankingActivity extends BaseActivity {

    private TabLayout mTablayout;
    private ViewPager mViewPager;

    private String mEntrance;

    private DubbingTabFragmentAdapter mFragmentAdapter;

    public static Intent newIntent(Context context, String entrance) {
        Intent intent = new Intent(context, NewDubbingRankingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entrance", entrance);
        return intent;
    }

    @Override
    protected void initView() {
        mTablayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        mEntrance = getIntent().getStringExtra("entrance");
        // Fragment order must line up with the title array below, position for position.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(TogetherDubbingFragment.newFragment(mEntrance));
        fragmentList.add(MoodDubbingFragment.newFragment(mEntrance));
        fragmentList.add(VideoDubbingFragment.newFragment(mEntrance));

        mFragmentAdapter = new DubbingTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"合配榜", "人气榜", "视频榜"});
        mFragmentAdapter.setFragmentList(fragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after this call; any set earlier would be discarded.
        mTablayout.setupWithViewPager(mViewPager);

        //自定义 TabLayout
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                // Tab 0 is built in its selected style and marked selected here, because the
                // listener is attached afterwards and gets no callback for the initial selection.
                View view = mFragmentAdapter.getTabViewForDefault2(i, i == 0);
                if (i == 0) {
                    view.setSelected(true);
                }
                tab.setCustomView(view);
            }
        }

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mFragmentAdapter.updateStatus2(tab.getCustomView(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mFragmentAdapter.updateStatus2(tab.getCustomView(), false);
            }

            // Reselecting the current tab changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setImageToStatus();
        getImageView(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.new_dubbing_ranking_activity;
    }

}
