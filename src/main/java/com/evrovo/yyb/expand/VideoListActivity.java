/*
 * Hosts a tabbed, searchable list of videos for one item passed in through the intent. On start it
 * asks the presenter for the item's series and builds one VideoListFragment page per series, with
 * an extra all-videos page first, then wires the pages into a ViewPager and TabLayout. The search
 * box pushes its text into every page, but only the selected page reloads at once; the others use
 * the stored text the next time they become visible. A page can call clearSearch to reset the box
 * and every page after a search has jumped straight to the player.
 */
package com.evrovo.yyb.expand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.model.ExpandDirectoryItem;
import com.evrovo.yyb.expand.model.ExpandDirectoryPresenter;
import com.evrovo.yyb.expand.model.IExpandDirectoryView;
import com.evrovo.yyb.expand.model.VideoModuleItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity<ExpandDirectoryPresenter> implements IExpandDirectoryView{

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private VideoListPagerAdapter mAdapter;
    private ContainsNoEmojiEditText mSearchView;
    private ExpDataItem mItem;
    List<Fragment> mFragment;
    private List<SpinnerItem> videoModuleItemList = new ArrayList<>();
    private int modulePosition = 0;
    private String moduleId = "";
    private boolean isFromEnglish;

    /**
     * Builds the launch intent without the isFromEnglish flag, so initView reads its default of
     * false.
     */
    public static Intent newIntent(Context activity ,ExpDataItem item) {
        Intent i = new Intent(activity, VideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        i.putExtras(bundle);
        return i;
    }


    /**
     * Same as the two-argument overload, but also stores isFromEnglish, which is handed on to
     * every page.
     */
    public static Intent newIntent(Context activity ,ExpDataItem item,boolean isFromEnglish) {
        Intent i = new Intent(activity, VideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putBoolean("isFromEnglish",isFromEnglish);
        i.putExtras(bundle);
        return i;
    }

    /**
     * Requires the "item" extra to be present, since its name is read at once for the title; mItem
     * and mPresenter set here are used later by initData and the search methods.
     */
    @Override
    protected void initView() {
        mItem = getIntent().getParcelableExtra("item");
        isFromEnglish=getIntent().getBooleanExtra("isFromEnglish",false);
        setToolBarTitle(mItem.getName());
        mPresenter = new ExpandDirectoryPresenter(this);
        getLinearLayout(R.id.screen_box);
        getTextView(R.id.screen_tv);
        mSearchView = $(R.id.searchView);
        mSearchView.clearFocus();
        // The activity itself handles the click; onClick below routes it to doSearch.
        $(R.id.search_btn).setOnClickListener(this);
        mTabLayout = $(R.id.tab_layout);
        mViewPager = $(R.id.viewPager);
        // Keeps the pager on the tapped tab and turns a custom text tab view black when it is
        // selected.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(VideoListActivity.this, R.color.black));
                }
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_btn) {
            doSearch();
        }
    }

    /**
     * Closes the keyboard, then hands the trimmed query to every page, but only the selected page
     * reloads now; the rest keep the text until they next become visible. For example, with three
     * pages and tab 1 selected, page 1 refreshes while pages 0 and 2 only store the text.
     */
    private void doSearch() {
        hideSoftInput(mSearchView.getWindowToken());
        mSearchView.clearFocus();
        // Both are null until the series request has succeeded and the pages exist, so a search
        // before that does nothing.
        if (mFragment == null || mTabLayout == null) {
            return;
        }
        String search = "";
        // An empty box sends "", which tells each page to load its normal list instead of search
        // results.
        if (TextUtils.isEmpty(mSearchView.getText()) == false) {
            search = mSearchView.getText().toString().trim();
        }
        for (int i = 0; i < mFragment.size(); i++) {
            if (mFragment.get(i) instanceof VideoListFragment) {
                ((VideoListFragment) mFragment.get(i)).setmSearchText(search, i == mTabLayout.getSelectedTabPosition());
            }
        }
    }

    /**
     * Clears the box and sets every page's query to "" without reloading, so no page searches
     * again when it is next shown.
     */
    public void clearSearch() {
        mSearchView.setText("");
        if (mFragment == null || mTabLayout == null) {
            return;
        }
        for (int i = 0; i < mFragment.size(); i++) {
            if (mFragment.get(i) instanceof VideoListFragment) {
                ((VideoListFragment) mFragment.get(i)).setmSearchText("", false);
            }
        }
    }

    /**
     * Builds the tabs from the series list returned for mItem's id.
     */
    @Override
    protected void initData() {
        showLoading();
        mPresenter.findSeriesList(mItem.getId(), new BaseHttpViewListener<ExpandDirectoryItem>() {
            @Override
            public void setSuccess(@Nullable ExpandDirectoryItem obj, @Nullable List<ExpandDirectoryItem> items, int size, Object... t) {
                List<String> strings = new ArrayList<>();
                // A fresh page list replaces any earlier one on each success, and doSearch and
                // clearSearch act on it.
                mFragment = new ArrayList<>();
                strings.add("全部");
                // The first page passes "" as its module id and -1 as its index, so it lists the
                // whole item rather than one series.
                mFragment.add(VideoListFragment.newIntent(mItem.getId(), "", -1, mItem.getName(),isFromEnglish));
                // For example, two series A and B give three pages titled with the fixed first
                // label, then A, then B; with no series only the first page is left and the tab
                // strip is hidden.
                if (items != null && items.size() > 0) {
                    mTabLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < items.size(); i++) {
                        ExpandDirectoryItem ui = items.get(i);
                        strings.add(ui.getName());
                        // Each series page gets the series id as its module id and its position in
                        // the returned list as its index.
                        mFragment.add(VideoListFragment.newIntent(mItem.getId(), ui.getId(), i, mItem.getName(),isFromEnglish));
                    }
                } else {
                    mTabLayout.setVisibility(View.GONE);
                }
                mAdapter = new VideoListPagerAdapter(getSupportFragmentManager(), VideoListActivity.this, mFragment, strings);
                mViewPager.setAdapter(mAdapter);
                // Called after setAdapter so the tabs take their titles from the adapter's
                // getPageTitle.
                mTabLayout.setupWithViewPager(mViewPager);
                mViewPager.setCurrentItem(0);
            }

            @Override
            public void setError(HttpErrorItem e, Object... t) {
                // Timeout and no-network messages get the network-error toast; any other message
                // is shown as it is.
                if (e.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (e.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(e.getMsg());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_list_acticity;
    }

    @Override
    public void setExpandDirectoryList(int count, int page, List<TeachingCourseItemDirectoryBean> list) {

    }

    @Override
    public void setVideoModule(List<VideoModuleItem> videoModuleItemList) {

    }

    @Override
    public void setList(int count, int page, List<ModelThemeItem> list) {

    }
}
