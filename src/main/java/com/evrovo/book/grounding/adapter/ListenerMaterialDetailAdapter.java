/*
 * Serves the given fragment list to a ViewPager, one page per element, in list order.
 */
package com.evrovo.book.grounding.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the listening material pages, one fragment per question.
 */
public class ListenerMaterialDetailAdapter extends FragmentPagerAdapter {

    /**
     * The list is stored by reference, not copied, so later changes to it reach the pager only
     * after the pager is told its data changed.
     */
    private List<? extends Fragment> mFragments;

    public ListenerMaterialDetailAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem, which does not check for null, is never
        // asked for one.
        return mFragments == null ? 0 : mFragments.size();
    }
}
