/*
 * Shows a three-tab reading-list screen whose pages are SyncReadListFragment instances created
 * with indices 0, 1 and 2, hosted in a NoScrollViewPager with swiping turned off. Each header
 * button selects its page, calls changeFirst, changeSecond and changeThird with true for exactly
 * one of them so only that header is highlighted, and then scrolls that page's list. The three
 * change methods are public so the fragments can also drive the header highlight from their own
 * scroll state. initData uses the mViewPager found in initView, so it depends on initView having
 * run first.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class SyncReadListActivity extends BaseActivity {

    private NoScrollViewPager mViewPager;
    /**
     * Holds the three page fragments in tab order, so each list index matches the pager item index
     * the header buttons select.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, SyncReadListActivity.class);
    }

    /**
     * Kept as fields so the click handlers can reach each page's list; they stay null until
     * initData runs, which is why the handlers check them.
     */
    private SyncReadListFragment syncReadListFragment1;
    private SyncReadListFragment syncReadListFragment2;
    private SyncReadListFragment syncReadListFragment3;

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        setToolBarTitle("美文阅读");

        mViewPager = (NoScrollViewPager) $(R.id.view_pager);

        getLinearLayout(R.id.ll_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item 0 is syncReadListFragment1, the first entry added to mFragment in initData.
                mViewPager.setCurrentItem(0);
                changeFirst(true);
                changeSecond(false);
                changeThird(false);
                // The fragment's RecyclerView is only assigned once its view is set up, so both
                // the fragment and its list can be null if that page has not been created yet.
                if (syncReadListFragment1 != null && syncReadListFragment1.getmRecyclerView() != null) {
                    syncReadListFragment1.getmRecyclerView().scrollToPosition(0);
                }
            }
        });
        getLinearLayout(R.id.ll_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
                changeFirst(false);
                changeSecond(true);
                changeThird(false);
                if (syncReadListFragment2 != null && syncReadListFragment2.getmRecyclerView() != null) {
                    syncReadListFragment2.getmRecyclerView().scrollToPosition(1);
                }
            }
        });
        getLinearLayout(R.id.ll_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(2);
                changeFirst(false);
                changeSecond(false);
                changeThird(true);
                if (syncReadListFragment3 != null && syncReadListFragment3.getmRecyclerView() != null) {
                    syncReadListFragment3.getmRecyclerView().scrollToPosition(2);
                }
            }
        });

        tvFirst1 = getTextView(R.id.tv_first1);
        tvFirst2 = getTextView(R.id.tv_first2);
        view1 = $(R.id.view1);
        tvSecond1 = getTextView(R.id.tv_second1);
        tvSecond2 = getTextView(R.id.tv_second2);
        view2 = $(R.id.view2);
        tvThird1 = getTextView(R.id.tv_third1);
        tvThird2 = getTextView(R.id.tv_third2);
        view3 = $(R.id.view3);
    }

    /**
     * Highlights the third header (both texts green11, underline shown) or dims it (green13,
     * underline gone); the callers pass true to one change method at a time.
     */
    public void changeThird(boolean isChoose) {
        if (isChoose) {
            tvThird1.setTextColor(ContextCompat.getColor(this, R.color.green11));
            tvThird2.setTextColor(ContextCompat.getColor(this, R.color.green11));
            view3.setVisibility(View.VISIBLE);
        } else {
            tvThird1.setTextColor(ContextCompat.getColor(this, R.color.green13));
            tvThird2.setTextColor(ContextCompat.getColor(this, R.color.green13));
            view3.setVisibility(View.GONE);
        }
    }

    /**
     * Same highlight rule as changeThird, applied to the first header's two texts and underline.
     */
    public void changeFirst(boolean isChoose) {
        if (isChoose) {
            tvFirst1.setTextColor(ContextCompat.getColor(this, R.color.green11));
            tvFirst2.setTextColor(ContextCompat.getColor(this, R.color.green11));
            view1.setVisibility(View.VISIBLE);
        } else {
            tvFirst1.setTextColor(ContextCompat.getColor(this, R.color.green13));
            tvFirst2.setTextColor(ContextCompat.getColor(this, R.color.green13));
            view1.setVisibility(View.GONE);
        }
    }

    /**
     * Same highlight rule as changeThird, applied to the second header's two texts and underline.
     */
    public void changeSecond(boolean isChoose) {
        if (isChoose) {
            tvSecond1.setTextColor(ContextCompat.getColor(this, R.color.green11));
            tvSecond2.setTextColor(ContextCompat.getColor(this, R.color.green11));
            view2.setVisibility(View.VISIBLE);
        } else {
            tvSecond1.setTextColor(ContextCompat.getColor(this, R.color.green13));
            tvSecond2.setTextColor(ContextCompat.getColor(this, R.color.green13));
            view2.setVisibility(View.GONE);
        }
    }

    /**
     * Header views looked up in initView; the change methods use them directly, so those methods
     * must not run before initView.
     */
    private TextView tvFirst1;
    private TextView tvFirst2;
    private View view1;
    private TextView tvSecond1;
    private TextView tvSecond2;
    private View view2;
    private TextView tvThird1;
    private TextView tvThird2;
    private View view3;

    @Override
    protected void initData() {
        // The index given to each fragment is the item it scrolls to once its list has loaded.
        syncReadListFragment1 = SyncReadListFragment.newFragment(0);
        syncReadListFragment2 = SyncReadListFragment.newFragment(1);
        syncReadListFragment3 = SyncReadListFragment.newFragment(2);
        mFragment.add(syncReadListFragment1);
        mFragment.add(syncReadListFragment2);
        mFragment.add(syncReadListFragment3);
        // Tab titles are passed in the same order as the fragments in mFragment.
        BaseTabFragmentAdapter homeFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),
                this, new String[]{"第一学段", "第二学段", "第三学段"});
        homeFragmentAdapter.setsFragments(mFragment);
        mViewPager.setAdapter(homeFragmentAdapter);
        // Turns off swiping so the page only changes through the header clicks, which also update
        // the highlight.
        mViewPager.setCanScroll(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sync_read_list_activity;
    }
}
