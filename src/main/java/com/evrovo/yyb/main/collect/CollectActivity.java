/*
 * Hosts a tabbed collection screen in which a TabLayout drives a ViewPager over five fragments,
 * with a delete/cancel menu that only matters on the words tab. initView reads the requested start
 * tab from the intent and finds the two views. initData uses those views, so it must run after
 * initView: it builds the fragments and adapter, links the tabs to the pager and jumps to the
 * start tab. The menu is kept in mMenu, and onOptionsItemSelected and onMenuHide switch between
 * its two items while mWordsFragment toggles its edit mode.
 */
package com.evrovo.yyb.main.collect;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements ICollectActivityView{
    TabLayout mTablayout;
    ViewPager mViewPager;
    BaseTabFragmentAdapter mAdapter;

    private List<Fragment> mFragment = new ArrayList<>();
    private Menu mMenu;
    private WordsFragment mWordsFragment;
    /**
     * Index of the tab to open, in the order fragments are added in initData (0 to 4); it is 0
     * when the intent has no extra.
     */
    int openType = 0;


    public static Intent newIntent(Context context) {
        return new Intent(context, CollectActivity.class);
    }

    /**
     * Stores the start tab under the openType key that initView reads back with a default of 0.
     */
    public static Intent newIntent(Context context,int openType) {
        Intent intent = new Intent(context, CollectActivity.class);
        intent.putExtra("openType",openType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_tablayout_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("我的收藏");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile,"collect","collect","collect");

        openType = getIntent().getIntExtra("openType",0);

        mTablayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.view_pager);

        // Only selection is handled, moving the pager to the tapped tab; unselect and reselect do
        // nothing.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
        mFragment.add(ExtracurricularFragment.newFragment());
        mFragment.add(AdvancedFragment.newFragment());
        mFragment.add(WordCourseFragment.newFragment());
        // Kept in a field so menu clicks can switch its edit mode; it is the fourth tab, index 3.
        mWordsFragment = WordsFragment.newFragment();
        mFragment.add(mWordsFragment);
        mFragment.add(DubbingCollectFragment.newFragment());

        if(!GloableParams.isIsTeacherApp()){
            mAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),this,new String[]{"视频","微课堂","互动学习","单词","趣味配音"});
        }else{
            mAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),this,new String[]{"视频","微课堂","互动学习","单词","趣味配音"});
        }

        mAdapter.setsFragments(mFragment);

        mViewPager.setAdapter(mAdapter);

        mTablayout.setupWithViewPager(mViewPager);

        // openType must be a valid tab index; for a value past the five fragments, mFragment.get
        // below throws IndexOutOfBoundsException.
        mViewPager.setCurrentItem(openType);

        mFragment.get(openType).setUserVisibleHint(true);

        // Replaces each tab's view with the adapter's custom view. The start tab's view is marked
        // selected by hand because the custom views are attached after the pager has already
        // moved.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                View tabView = mAdapter.getTabView(i);
                if (i == openType) {
                    tabView.setSelected(true);
                }
                tab.setCustomView(tabView);
            }
        }

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_del, menu);
        // Shows the delete item only when the selected tab's fragment is the words fragment, and
        // hides it for the other tabs.
        Fragment currentFragment = mAdapter.getItem(mTablayout.getSelectedTabPosition());
        WordsFragment wordsFragment = currentFragment instanceof WordsFragment ? (WordsFragment) currentFragment : null;
        if(wordsFragment!=null){
            setMenuVisible(true);
        }else{
            setMenuVisible(false);
        }
        return true;
    }

    /**
     * 设置删除按钮是否可见
     */
    public void setMenuVisible(boolean visible) {
        if (mMenu != null) {
            mMenu.getItem(0).setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Entering edit mode swaps item 0 for item 1, and cancelling swaps them back. Both
        // branches toggle the words fragment, so the visible item and the fragment's edit state
        // must stay in step.
        if (item.getItemId() == R.id.menu_item_del) {
            mWordsFragment.changeEditStatus();
            mMenu.getItem(0).setVisible(false);
            mMenu.getItem(1).setVisible(true);
        } else if (item.getItemId() == R.id.menu_item_del_cancel) {
            mWordsFragment.changeEditStatus();
            mMenu.getItem(1).setVisible(false);
            mMenu.getItem(0).setVisible(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuHide() {
        // Restores the default state, item 0 shown and item 1 hidden, without toggling the
        // fragment; it does nothing before the menu exists.
        if (mMenu != null) {
            mMenu.getItem(0).setVisible(true);
            mMenu.getItem(1).setVisible(false);
        }
    }
}
