/*
 * Shows a series' recommended online courses in three subject tabs, with a grade picker above
 * them. newIntent packs the series id and name; initView reads them back, builds one
 * NewOnLineSerRecommenFragment per subject and wires the tabs to the ViewPager. initData fills the
 * grade list and restores the saved grade from app preferences, writing to tvGradeName, so
 * initView must run first. Picking a grade saves it under "newonlineMore" and refreshes only the
 * visible subject page.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.choosebook.SwitchMenuAdapter;
import com.evrovo.choosebook.SwitchMenuItem;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewOnlineMoreActivity extends BaseActivity<LivePresenter> implements
        BaseView{
    TabLayout mTablayout;
    ViewPager mViewPager;
    BaseTabFragmentAdapter mAdapter;
    /**
     * One field per page, so the grade listener can refresh a page by pager index 0, 1 or 2.
     */
    NewOnLineSerRecommenFragment fragment;
    NewOnLineSerRecommenFragment fragment1;
    NewOnLineSerRecommenFragment fragment2;
    private List<Fragment> mFragment = new ArrayList<>();
    //选择年级
    private TextView tvGradeName;
    //选择年级弹窗
    private MRecyclerView mMenuRecyclerView;
    private SwitchMenuAdapter mMenuAdapter;
    /**
     * Index into gradeList of the current grade, -1 while none is known; a tap on this same index
     * is ignored.
     */
    private int seleGrade = -1;
    private List<SwitchMenuItem> gradeList;

    /**
     * titleValue is stored as "seriesId" and serName as "serName"; initView reads both keys back.
     */
    public static Intent newIntent(Context context, String titleValue,String serName) {
        Intent intent = new Intent(context, NewOnlineMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("seriesId",titleValue);
        bundle.putString("serName",serName);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newonline_more_activity;
    }

    @Override
    protected void initView() {
        String titleValue = getIntent().getStringExtra("seriesId");
        String serName = getIntent().getStringExtra("serName");
        setToolBarTitle(""+serName);
        mPresenter = new LivePresenter(this);
        mTablayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.view_pager);
        tvGradeName = (TextView) $(R.id.tv_grade_name);
        // Both views route to onClick below.
        $(R.id.ll_select_grade).setOnClickListener(this);
        $(R.id.menu_box).setOnClickListener(this);
        mMenuRecyclerView = getMRecyclerView(R.id.recyclerview_menu);
        //显示数据
        fragment = NewOnLineSerRecommenFragment.newInstance("english",titleValue,serName);
        mFragment.add(fragment);
        fragment1 = NewOnLineSerRecommenFragment.newInstance("math",titleValue,serName);
        mFragment.add(fragment1);
        fragment2 = NewOnLineSerRecommenFragment.newInstance("chinese",titleValue,serName);
        mFragment.add(fragment2);
        mAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),
                this, new String[]{"英语", "数学", "语文"});
        mAdapter.setsFragments(mFragment);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager makes one tab per adapter page; the loop then swaps each for a custom
        // view and marks the first as selected by hand, because the listener below is added
        // afterwards and so never hears about the initial selection.
        mTablayout.setupWithViewPager(mViewPager);
        //tab选项自定义视图
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                View tabView = mAdapter.getTabView3(i);
                if (i == 0) {
                    tabView.setSelected(true);
                }
                tab.setCustomView(tabView);
            }
        }
        Utils.setTabLayoutWidth(mTablayout,12,12);
        // Keeps the selected state of each custom tab's tab_title_btn in step with the current
        // page.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_title_btn))
                            .setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_title_btn))
                            .setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The grade row toggles menu_box and rebuilds the list; a tap on menu_box itself toggles
        // it again, closing it while it is shown.
        switch (v.getId()) {
            case R.id.ll_select_grade:
                $(R.id.menu_box).setVisibility($(R.id.menu_box).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                showMenu();
                break;
            case R.id.menu_box:
                $(R.id.menu_box).setVisibility($(R.id.menu_box).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Looks up the grade saved under key and, on a match against an item's value, shows that
     * item's label and stores its index in seleGrade. With nothing under key it tries "newonline"
     * instead and copies a match into key. Example: "newonlineMore" empty and "newonline" holding
     * "threeGrade" gives index 2, its label in tvGradeName, and "threeGrade" saved under
     * "newonlineMore". With no match anywhere, seleGrade and the label are left as they were.
     */
    private void setGrade(String key) {
        if (!TextUtils.isEmpty(Utils.getValue(BaseApp.getInstance(), key, ""))) {
            for (int i = 0; i < gradeList.size(); i++) {
                if (gradeList.get(i).getValue().equals(Utils.getValue(BaseApp.getInstance(), key, ""))) {
                    tvGradeName.setText(gradeList.get(i).getKey());
                    gradeList.get(i).setChecked(true);
                    seleGrade=i;
                }
                gradeList.get(i).setChecked(false);
            }
        } else {
            String value = "";
            for (int i = 0; i < gradeList.size(); i++) {
                if (gradeList.get(i).getValue().equals(Utils.getValue(BaseApp.getInstance(), "newonline", ""))) {
                    tvGradeName.setText(gradeList.get(i).getKey());
                    gradeList.get(i).setChecked(true);
                    seleGrade=i;
                    value = gradeList.get(i).getValue();
                }
                gradeList.get(i).setChecked(false);
            }
            // Only a value that matched a grade is copied, so an unknown stored value is never
            // carried over.
            if (!TextUtils.isEmpty(value)) {
                Utils.putValue(BaseApp.getInstance(), key, value);
            }
        }
    }

    //显示年级菜单
    private void showMenu() {
        if(gradeList != null && !gradeList.isEmpty()){
        }
        Log.e("setSuccess","showMenu: "+gradeList.size());
        mMenuAdapter = new SwitchMenuAdapter(this, gradeList);
        mMenuRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mMenuAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The menu closes on any pick, including the current grade.
                $(R.id.menu_box).setVisibility(View.GONE);
                //如果点击的和当前选中的一致，则不做任何样式变化和回调
                if (seleGrade != position) {
                    seleGrade = position;
                    mMenuAdapter.setCurrentPosition(position);
                    tvGradeName.setText(gradeList.get(position).getKey());
                    // Saved under the same key setGrade reads, so the choice is restored next time
                    // the screen opens.
                    Utils.putValue(BaseApp.getInstance(), "newonlineMore", gradeList.get(position).getValue());
                    // Only the visible subject page is refreshed here.
                    if(mViewPager.getCurrentItem() == 0){
                        fragment.refresh();
                    }else if(mViewPager.getCurrentItem() == 1){
                        fragment1.refresh();
                    }else if(mViewPager.getCurrentItem() == 2){
                        fragment2.refresh();
                    }
                }
            }
        });
        // Highlights the restored or last picked grade, passing -1 when none is known.
        mMenuAdapter.setCurrentPosition(seleGrade);
        mMenuRecyclerView.setAdapter(mMenuAdapter);
    }

    @Override
    protected void initData() {
        // List order defines the positions held in seleGrade; each value is the string saved in
        // preferences and each key the label shown.
        gradeList = new ArrayList<>();
        gradeList.add(new SwitchMenuItem().setKey("一年级").setValue("oneGrade"));
        gradeList.add(new SwitchMenuItem().setKey("二年级").setValue("twoGrade"));
        gradeList.add(new SwitchMenuItem().setKey("三年级").setValue("threeGrade"));
        gradeList.add(new SwitchMenuItem().setKey("四年级").setValue("fourGrade"));
        gradeList.add(new SwitchMenuItem().setKey("五年级").setValue("fiveGrade"));
        gradeList.add(new SwitchMenuItem().setKey("六年级").setValue("sixGrade"));
        gradeList.add(new SwitchMenuItem().setKey("七年级").setValue("sevenGrade"));
        gradeList.add(new SwitchMenuItem().setKey("八年级").setValue("eightGrade"));
        gradeList.add(new SwitchMenuItem().setKey("九年级").setValue("nineGrade"));
        setGrade("newonlineMore");
    }
}
