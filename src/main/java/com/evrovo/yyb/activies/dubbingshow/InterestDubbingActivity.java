/*
 * Hosts a three-page tabbed list of dubbing resources and sends keyword searches and screening
 * filters to whichever page is on screen. initViews finds the views and wires the tab and page
 * listeners. initData then builds the recommended, newest and hot fragments in that order, binds
 * them to the pager and tabs, and registers a receiver for filter broadcasts. Pages 0, 1 and 2 use
 * sort codes "1", "2" and "3" when their loadResources is called. The page listener moves the
 * user-visible hint so that only the selected fragment has it set.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.DubbingTabAdapter;
import com.evrovo.yyb.activies.dubbingshow.dialog.ScreeningConditionsDialog;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣味配音
 */
public class InterestDubbingActivity extends BaseActivity<DubbingModel> {

    //TITLE
    private DubbingTabAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the page whose visible hint is currently true; -1 until a page is selected, so the
     * first onPageSelected has no previous page to clear.
     */
    private int selectedTabPosition = -1;


    //BODY
    private InterestDubbingRecoFragment recoFragment;
    private InterestDubbingNewestFragment newestFragment;
    private InterestDubbingHotFragment hotFragment;

    ////////////////////// SEARCH_VIEW
    private EditText searchEditText;
    private TextView searchButton;

    ////////////////////// SCREEN
    private LinearLayout screenBox;

    /**
     * Label meaning no restriction; a category, volume or fifth filter value equal to it is turned
     * into an empty string.
     */
    private String allLabel = "全部";

    /**
     * Last selectList received by SearchReceiver, handed back to the dialog when it reopens; null
     * until the first filter broadcast arrives.
     */
    private ArrayList<String> selectedFilters;

    public static Intent newIntent(Context mContext) {
        return new Intent(mContext, InterestDubbingActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.interest_dubbing_activity;
    }

    @Override
    protected void initViews() {
        setToolBarTitle("趣味配音");
        presenter = new DubbingModel(this);

        // TITLE
        tabLayout = (TabLayout) findView(R.id.table_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);

        ///////////////////SEARCH
        searchEditText = (EditText) findView(R.id.searchView);
        searchButton = (TextView) findView(R.id.search_btn);
        searchButton.setOnClickListener(this);

        screenBox = getViewById(R.id.screen_box);
        screenBox.setOnClickListener(this);

        // Tab taps only move the pager, so visibility hints are updated in one place,
        // onPageSelected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the hint on the page being left before setting it on the new one; swiping
                // from 0 to 2 sets page 0 false, page 2 true, and records 2.
                if (selectedTabPosition != -1) {
                    pagerAdapter.getFragment(selectedTabPosition).setUserVisibleHint(false);
                }
                pagerAdapter.getFragment(position).setUserVisibleHint(true);
                selectedTabPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn://搜索
                // A blank or whitespace-only keyword shows a toast and sends no request.
                String keyWord = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    showToast("请输入搜索内容");
                    return;
                }
                // Only the page on screen is searched, with every filter argument empty, so a
                // keyword search does not carry over the current filter selection.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        recoFragment.loadResources("1", "", "", "", "", keyWord);
                        break;
                    case 1:
                        newestFragment.loadResources("2", "", "", "", "", keyWord);
                        break;
                    case 2:
                        hotFragment.loadResources("3", "", "", "", "", keyWord);
                        break;
                }
                break;
            case R.id.screen_box://筛选
                // Opens the screening dialog seeded with the previous selection, which is null
                // before any filter has been received.
                ScreeningConditionsDialog.newInstance(this, selectedFilters);
                break;
        }
    }

    @Override
    protected void initData() {
        // TITLE
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(InterestDubbingRecoFragment.newInstance());
        fragmentList.add(InterestDubbingNewestFragment.newInstance());
        fragmentList.add(InterestDubbingHotFragment.newInstance());
        this.recoFragment = (InterestDubbingRecoFragment) fragmentList.get(0);
        this.newestFragment = (InterestDubbingNewestFragment) fragmentList.get(1);
        this.hotFragment = (InterestDubbingHotFragment) fragmentList.get(2);
        pagerAdapter = new DubbingTabAdapter(getSupportFragmentManager(), this, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Replaces each tab's default view with the adapter's custom view; the first is marked
        // selected by hand to match the initial page 0.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = pagerAdapter.getTabView(i);
                if (i == 0) view.setSelected(true);
                tab.setCustomView(view);
            }
        }

        // Page 0 is made visible directly rather than through the page listener, and
        // selectedTabPosition is recorded so the next page change clears its hint.
        viewPager.setCurrentItem(0);
        selectedTabPosition = 0;
        pagerAdapter.getFragment(selectedTabPosition).setUserVisibleHint(true);

        // Registered only after the pager and fragment fields exist, because onReceive reads both.
        searchReceiver = new SearchReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dinoengilsh.yyb.search.dubbingResource");
        registerReceiver(searchReceiver, filter);
    }

    private SearchReceiver searchReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has registered the
        // receiver.
        if (searchReceiver != null) {
            unregisterReceiver(searchReceiver);
        }
    }

    /**
     * Turns a filter broadcast into request parameters for the page on screen.
     */
    public class SearchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // selectList is read by position and must hold at least five entries: category,
                // level, payment, volume, then a fifth value; an absent extra leaves
                // selectedFilters null and nothing is loaded.
                selectedFilters = intent.getStringArrayListExtra("selectList");
                if (selectedFilters != null) {

                    String category = "";
                    String level = "";
                    String pay_state = "";//支付情况
                    String volume = "";
                    String v_state = "";

                    if (!allLabel.equals(selectedFilters.get(0))) {
                        category = selectedFilters.get(0);
                    }

                    // Level labels map to codes; for example "中等" becomes "1". Any other label,
                    // including the all label, leaves level empty.
                    switch (selectedFilters.get(1)) {
                        case "简单":
                            level = "0";
                            break;
                        case "中等":
                            level = "1";
                            break;
                        case "困难":
                            level = "2";
                            break;
                    }

                    // Only the two payment labels map to codes "0" and "1"; any other value sends
                    // an empty pay argument.
                    switch (selectedFilters.get(2)) {
                        case "免费":
                            pay_state = "0";
                            break;
                        case "用券":
                            pay_state = "1";
                            break;
                    }

                    if (!allLabel.equals(selectedFilters.get(3))) {
                        volume = selectedFilters.get(3);
                    }

                    if (!allLabel.equals(selectedFilters.get(4))) {
                        v_state = selectedFilters.get(4);
                    }
                    // Filtered requests pass an empty query, so applying filters replaces any
                    // earlier keyword search on that page.
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            recoFragment.loadResources("1", category, level, pay_state, volume, "");
                            break;
                        case 1:
                            newestFragment.loadResources("2", category, level, pay_state, volume, "");
                            break;
                        case 2:
                            hotFragment.loadResources("3", category, level, pay_state, volume, "");
                            break;
                    }
                }
            }
        }
    }

}
