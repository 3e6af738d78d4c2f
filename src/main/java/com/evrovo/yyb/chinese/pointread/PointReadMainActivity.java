/*
 * Entry page for point reading of a book, showing a catalog tab and an introduction tab in a
 * ViewPager with custom tab views. The intent supplies the book id, the module id (defaulting to
 * "147") and a free count, which is run through GloableParams.getChineseMathFreeCount before it
 * reaches the catalog fragment. A tab selection listener restyles each tab's custom view as it is
 * selected or unselected. System back is first offered to the introduction fragment, which can
 * consume it.
 */
package com.evrovo.yyb.chinese.pointread;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.fragment.PointReadCatalogFragment;
import com.evrovo.yyb.chinese.pointread.fragment.PointReadIntroduceFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 点读
 *
 */
public class PointReadMainActivity extends BaseActivity {
    /**
     * Provides the page titles that the custom tab views read.
     */
    private BaseTabFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    private String mBookId;
    private String mModuleId;
    private int mFreeCount;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Kept as a field so onBackPressed can consult it.
     */
    private PointReadIntroduceFragment mIntroduceFragment;

    public static Intent newIntent(Context context, String bookId, String moduleId, int freeCount) {
        Intent intent = new Intent(context, PointReadMainActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("freeCount", freeCount);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_pr_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        // Resets the "chinese_pr_content_list_hide" preference to false every time this page is
        // created.
        Utils.putBooleanValue(getApplicationContext(), "chinese_pr_content_list_hide", false);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        mBookId = getIntent().getStringExtra("bookId");
        mModuleId = getIntent().getStringExtra("moduleId");
        if (TextUtils.isEmpty(mModuleId)) {
            mModuleId = "147";
        }
        // The freeCount extra defaults to 2 when missing and is then passed through GloableParams
        // before use.
        mFreeCount = GloableParams.getChineseMathFreeCount(getIntent().getIntExtra("freeCount", 2));

        addFragments();
    }

    /**
     * Fragment and title order must match: index 0 is the catalog and index 1 is the introduction.
     */
    private void addFragments() {
        mFragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        mFragmentList.add(PointReadCatalogFragment.newFragment(mBookId, mModuleId, mFreeCount));
        titleList.add("目录");
        mIntroduceFragment = PointReadIntroduceFragment.newFragment();
        mFragmentList.add(mIntroduceFragment);
        titleList.add("介绍");
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titleList));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager, false);
        // Custom views are installed after setupWithViewPager because that call creates the tabs
        // from the adapter, and any views set earlier would be lost. Tab 0 starts selected because
        // the current item is 0.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabViewForChinesePointRead(null, i, i == mViewPager.getCurrentItem()));
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The adapter guard keeps getTabViewForChinesePointRead from reading page titles
                // before mFragmentAdapter exists.
                if (tab.getCustomView() != null && mFragmentAdapter != null) {
                    getTabViewForChinesePointRead(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) {
                    getTabViewForChinesePointRead(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reuses the given tab view or inflates tab_item_chinese_pr, then swaps the background
     * drawable and text color by selected. It needs mFragmentAdapter to be set, because it reads
     * the page title from it.
     */
    public View getTabViewForChinesePointRead(View view, int position, boolean selected) {
        if (view == null) {
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_chinese_pr, null);
        }

        ImageView bgIV = (ImageView) view.findViewById(R.id.bg_iv);
        bgIV.setImageResource(selected ? R.drawable.chinese_tab_selected_bg : R.drawable.chinese_tab_unselected_bg);

        TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
        titleTV.setText(mFragmentAdapter.getPageTitle(position));
        titleTV.setTextColor(Color.parseColor(selected ? "#F9E5B9" : "#E57D36"));

        return view;
    }

    @Override
    public void onBackPressed() {
        // When the introduction fragment returns false, the back press is consumed and the
        // activity stays open; otherwise normal back handling runs.
        if (mIntroduceFragment != null && !mIntroduceFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
