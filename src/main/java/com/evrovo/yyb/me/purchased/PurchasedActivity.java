/*
 * Shows purchased resources as four tabs: textbook, advanced, dubbing and easy words. A ViewPager
 * holds the tabs and is linked to a TabLayout. initView sets the title, reports an analytics click
 * event and finds both views. initData needs those views to be set already; it builds the fragment
 * list, hands it to PurchasedFragmentAdapter, and attaches the adapter to the pager and the pager
 * to the tabs.
 */
package com.evrovo.yyb.me.purchased;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购资源
 */
public class PurchasedActivity extends BaseActivity {

    /**
     * Found in initView; initData needs it to be set.
     */
    TabLayout mTablayout;
    ViewPager mViewPager;

    PurchasedFragmentAdapter mAdapter;
    /**
     * The order of this list sets the tab order. It must line up with the fragment_purchased
     * string array that PurchasedFragmentAdapter.getPageTitle indexes by position.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PurchasedActivity.class);
        return intent;
    }


    @Override
    protected void initView() {
        setToolBarTitle("已购资源");
        // The analytics event is sent each time initView runs, with "purchased" passed for all
        // three labels.
        Umeng.reportUmengOnClick(PurchasedActivity.this, Umeng.UmengEventModule.profile, "purchased", "purchased", "purchased");
        mTablayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.view_pager);

        //手动设置点击事件
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same position.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        mFragment.add(TextbookPurchasedFragment.newFragment());
        mFragment.add(AdvancedPurchasedFragment.newFragment());
        mFragment.add(DubbingPurchasedFragment.newFragment());
        mFragment.add(EasyWordsPurchasedFragment.newFragment());
        mAdapter = new PurchasedFragmentAdapter(getSupportFragmentManager(), this);
        // The list must be set before setAdapter, because getCount and getItem read it directly.
        mAdapter.setsFragments(mFragment);
        mViewPager.setAdapter(mAdapter);
        // Builds the tabs from the adapter, taking their text from getPageTitle.
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.purchased_activity;
    }
}
