/*
 * Hosts four paged lists of dubbing items in tabs, one DubbingListNewFragment for each argument
 * "", "1", "2" and "3", with the tab strip and the pager kept in step. initView wires the
 * listeners and initData creates the fragments and the adapter. On each page change the visible
 * hint moves from the old page to the new one, and the new page reloads when the first fragment's
 * isBuy returns true. The my-dubbing menu is hidden in the teacher app.
 */
package com.evrovo.yyb.dubbing.main;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DubbingListNewActivity  extends BaseActivity<DubbingShowPresenter> {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private DubbingListPagerAdapter mAdapter;

    private Fragment allFragment;
    private Fragment lv1Fragment;
    private Fragment lv2Fragment;
    private Fragment lv3Fragment;

    /**
     * -1 means no page has been marked visible yet; initData sets it to 0, and onPageSelected uses
     * it to clear the previous page's hint.
     */
    private int pagePosition=-1;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, DubbingListNewActivity.class);

        return intent;
    }


    @Override
    protected int getLayoutId() {
        return com.evrovo.yyb.R.layout.dubbing_list_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(GloableParams.isIsTeacherApp()){
            // Returning false shows no options menu at all in the teacher app.
            return false;
        }
        getMenuInflater().inflate(com.evrovo.yyb.R.menu.menu_dubbing_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.evrovo.yyb.R.id.menu_my_dubbing) {
            MyDubbingListActivity.launch(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        setToolBarTitle("绘本阅读");
        mPresenter = new DubbingShowPresenter(this);
        mTablayout = (TabLayout)$(com.evrovo.yyb.R.id.table_layout);
        mViewPager = (ViewPager)$(com.evrovo.yyb.R.id.view_pager);

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps move the pager, and setupWithViewPager in initData links them in the
                // other direction.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if(pagePosition!=-1)
                    mAdapter.getItem(pagePosition).setUserVisibleHint(false);
                mAdapter.getItem(i).setUserVisibleHint(true);
                pagePosition = i;
                // 用户已购买时，切换页面刷新当前页数据
                if(((DubbingListNewFragment)allFragment).isBuy()){
                    switch (i){
                        case 0:
                            ((DubbingListNewFragment)allFragment).loadData();
                            break;
                        case 1:
                            ((DubbingListNewFragment)lv1Fragment).loadData();
                            break;
                        case 2:
                            ((DubbingListNewFragment)lv2Fragment).loadData();
                            break;
                        case 3:
                            ((DubbingListNewFragment)lv3Fragment).loadData();
                            break;
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        allFragment = DubbingListNewFragment.newFragment("");
        lv1Fragment = DubbingListNewFragment.newFragment("1");
        lv2Fragment = DubbingListNewFragment.newFragment("2");
        lv3Fragment = DubbingListNewFragment.newFragment("3");
        fragments.add(allFragment);
        fragments.add(lv1Fragment);
        fragments.add(lv2Fragment);
        fragments.add(lv3Fragment);
        // The order of this list fixes the tab order and the indices that onPageSelected switches
        // on.
        mAdapter = new DubbingListPagerAdapter(getSupportFragmentManager(),this,fragments);
        mViewPager.setAdapter(mAdapter);

        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        pagePosition = 0;
        // setCurrentItem(0) on a fresh pager does not call onPageSelected, so the first page's
        // hint and pagePosition are set directly here.
        mAdapter.getItem(0).setUserVisibleHint(true);

    }


}
