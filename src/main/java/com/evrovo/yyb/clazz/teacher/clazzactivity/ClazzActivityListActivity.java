/*
 * Hosts a two-tab screen for class activities, with the assign fragment on the first tab and the
 * check fragment on the second, paged by a ViewPager. initView finds the tab and pager views, and
 * initData then builds the fragments and wires the adapter to them. So initView must run before
 * initData. When the screen is destroyed it also calls ClazzActivityMgr's static cleanup.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazzactivity.fragment.ClazzActivityAssignFragment;
import com.evrovo.yyb.clazz.teacher.clazzactivity.fragment.ClazzActivityCheckFragment;
import com.evrovo.yyb.clazz.teacher.clazzactivity.mgr.ClazzActivityMgr;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级活动列表
 */
public class ClazzActivityListActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ClazzActivityListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_activity_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(view -> finish());

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // addFragmentList uses mViewPager and mTabLayout, so it depends on initView having already
        // assigned them.
        addFragmentList();
    }

    /**
     * 添加子Fragment
     */
    private void addFragmentList() {
        // The fragments are matched to the title array by position, so index 0 gets "布置活动" and
        // index 1 gets "检查活动". Reordering one list without the other mislabels the tabs.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(ClazzActivityAssignFragment.newInstance());
        mFragmentList.add(ClazzActivityCheckFragment.newInstance());

        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(),
                new String[]{"布置活动", "检查活动"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // The adapter is set before this call because the TabLayout builds its tabs from the
        // pager's adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        // The screen opens on the assign tab.
        mViewPager.setCurrentItem(0);
        Utils.setTabLayoutWidth(mTabLayout, 12, 12);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cleanup is tied to this screen's lifetime, so it runs once the whole list screen
        // closes rather than when either fragment does.
        ClazzActivityMgr.onDestroy();
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }
}
