/*
 * Hosts two MyReadFragment tabs, sync reading ("1") and self-chosen books ("2"), inside a
 * ViewPager under an EnhanceTabLayout. Tab taps move the pager, and pager swipes update the tabs.
 * The options menu opens MakeReadPlanActivity with the plan bean that came in as an intent extra.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderreadHomepageBean;
import com.evrovo.yyb.main.chinese.view.EnhanceTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的阅读
 */
public class MyReadListActivity extends BaseActivity<ChinesePresenter> {

    /**
     * The plan is attached as a parcelable under the key "planBean", which initView reads back.
     */
    public static Intent newIntent(Context packageContext, LadderreadHomepageBean.PlanBean planBean) {
        Intent intent = new Intent(packageContext, MyReadListActivity.class);
        intent.putExtra("planBean", planBean);
        return intent;
    }

    private EnhanceTabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Filled in initData; its order must match the pageTitle array so each tab shows its own
     * fragment.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    private LadderreadHomepageBean.PlanBean planBean;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_read, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_plan) {
            // The plan bean read in initView is passed on unchanged and may be null if the extra
            // was absent.
            startActivity(MakeReadPlanActivity.newIntent(MyReadListActivity.this, planBean));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.white);
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);

        // Read here so it is ready before the menu item can be tapped.
        planBean = getIntent().getParcelableExtra("planBean");

        mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
        mToolbarTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Called again here so the custom back icon is applied after the toolbar is themed.
        setToolbarCustomTheme();
        setToolBarTitle("我的阅读");

        mTablayout = (EnhanceTabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.view_pager);

        // Only selection is handled: a tapped tab moves the pager to the same position.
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

        mPresenter = new ChinesePresenter(this);
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.theme_read_list_back);
        // Both the drawable and the action bar are checked so neither missing value causes a
        // crash.
        if (backDrawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backDrawable);
        }
    }

    @Override
    protected void initData() {
        // Each fragment gets its series type through newFragment; index 0 is sync reading and
        // index 1 is the self-chosen list.
        mFragment.add(MyReadFragment.newFragment("1"));
        mFragment.add(MyReadFragment.newFragment("2"));
        String[] pageTitle = new String[]{"同步阅读", "自选书单"};
        BaseTabFragmentAdapter adapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), this, pageTitle);
        for (int i = 0; i < pageTitle.length; i++) {
            mTablayout.addTab(pageTitle[i]);
        }
        adapter.setsFragments(mFragment);
        mViewPager.setAdapter(adapter);
        // The page-change listener keeps the inner TabLayout in step with swipes, while
        // setupWithViewPager links the wrapper to the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout.getTabLayout()));
        mTablayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_read_list_activity;
    }
}
