/*
 * Hands out views from a fixed list: a page's view is added to the container when the pager asks
 * for it and removed when the page is dropped, and the view itself is the page key.
 */
package com.evrovo.framework.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made views, one page each, with a title per page.
 */
public class MyPagerAdapter extends PagerAdapter {

    private final List<View> mViewList;
    private final List<String> mTitleList;

    public MyPagerAdapter(List<View> viewList, List<String> titleList) {
        this.mViewList = viewList;
        this.mTitleList = titleList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the very view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives null when there are no titles or fewer titles than pages.
        return mTitleList != null && position < mTitleList.size() ? mTitleList.get(position) : null;
    }
}
