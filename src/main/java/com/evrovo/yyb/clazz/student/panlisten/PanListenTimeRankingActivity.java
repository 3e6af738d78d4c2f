/*
 * Shows a listening-time ranking screen with three tabbed pages, each a
 * PanListenTimeRankingFragment, in a ViewPager linked to a TabLayout. initData depends on the
 * views that initView finds. It builds the presenter, creates the pages, selects the one named by
 * the "type" extra and issues one ranking request. The presenter answers through onSuccess or
 * onFailure. A reply tagged "PL_USER_RANKING" is pushed to every page at once, so the pages share
 * a single load instead of fetching their own. The floating widget manager is attached while the
 * activity is started and detached on stop.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.fragment.PanListenTimeRankingFragment;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PanListenTimeRankingActivity extends BaseActivity<PanListenPresenter>
        implements PanListenView<PanListenViewBean> {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mTabFragmentAdapter;

    /**
     * Builds the launch intent. pageShowIndex is stored under "type" and picks the starting tab,
     * with 0 as the first. Values outside 0..2 fall back to the first tab in addFragments.
     */
    public static Intent newIntent(Context packageContext, int pageShowIndex){
        Intent intent = new Intent(packageContext, PanListenTimeRankingActivity.class);
        intent.putExtra("type", pageShowIndex);
        return intent;
    }

    @Override
    protected void initView() {

        setImageToStatus();

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so mPresenter is null until initData runs, and it must
        // exist before the ranking request below.
        mPresenter = new PanListenPresenter(this);

        // A missing extra reads as 0, which is the first tab.
        int pageIndex = getIntent().getIntExtra("type", 0);
        addFragments(pageIndex);

        // One request serves all three pages, and onRefreshView fans its reply out to them.
        mPresenter.loadPanListenUserRanking();
    }

    /**
     * Needs mViewPager and mTabLayout from initView. The three fragments, built with arguments 1,
     * 2 and 3, pair by index with the three tab titles, so the list and the title array must keep
     * the same length and order.
     */
    private void addFragments(int pos) {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(PanListenTimeRankingFragment.newInstance(1));
        mFragmentList.add(PanListenTimeRankingFragment.newInstance(2));
        mFragmentList.add(PanListenTimeRankingFragment.newInstance(3));

        mTabFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(),
                new String[]{"日榜", "周榜", "总榜"});

        mTabFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mTabFragmentAdapter);
        // Clamps the requested page: pos 1 selects the second tab, while pos 3 or -1 falls back to
        // 0.
        mViewPager.setCurrentItem((pos >= 0 && pos < mFragmentList.size()) ? pos : 0);

        // setupWithViewPager rebuilds the tabs from the adapter, so custom views must be set after
        // this call. false stops the tabs from being repopulated when the adapter changes.
        mTabLayout.setupWithViewPager(mViewPager, false);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                // Each tab gets a custom view from the adapter, passing null as the view and true
                // only for the tab at the current page.
                tabAt.setCustomView(mTabFragmentAdapter.getTabViewForOrangeArcMark(null, i, i == mViewPager.getCurrentItem()));
            }
        }

        // Later selection changes restyle the existing custom view in place, passing true for the
        // newly selected tab and false for the one left.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForOrangeArcMark(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForOrangeArcMark(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onSuccess(PanListenViewBean bean, List<PanListenViewBean> reslist, Object... objs) {
        // The first extra argument is the request tag. Replies with no extras or with another tag
        // are ignored.
        String tag = null;
        if (objs != null && objs.length > 0){
            tag = TextTools.toString(objs[0]);
        }

        if ("PL_USER_RANKING".equals(tag)){
            // A null bean still refreshes the pages, with a null ranking and no error.
            onRefreshView(bean != null ? bean.getUserRankingResp() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem failureItem, Object... objs) {
        String tag = null;
        if (objs != null && objs.length > 0){
            tag = TextTools.toString(objs[0]);
        }

        if ("PL_USER_RANKING".equals(tag)){
            // On failure the pages receive a null ranking together with the error item.
            onRefreshView(null, failureItem);
        }
    }

    private void onRefreshView(PanListenUserRankingResp userRankingResp, HttpErrorItem failureItem){
        // Forwards one result to every page that is a PanListenTimeRankingFragment. Does nothing
        // before addFragments has built the list.
        if (!TextTools.isEmpty(mFragmentList)){
            for (Fragment item : mFragmentList){
                if (item instanceof PanListenTimeRankingFragment){
                    ((PanListenTimeRankingFragment)item).onRefreshView(userRankingResp, failureItem);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with detach in onStop, so attachment spans exactly the started period.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_time_ranking;
    }
}
