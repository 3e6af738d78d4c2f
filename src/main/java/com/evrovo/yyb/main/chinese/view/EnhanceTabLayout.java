package com.evrovo.yyb.main.chinese.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout in a frame: tabs are added by title, and the pager is followed by tab selection
 * (MyReadListActivity links the other direction itself).
 */
public class EnhanceTabLayout extends FrameLayout {

    private TabLayout mTabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void addTab(String title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
