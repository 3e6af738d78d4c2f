/*
 * Supplies one fragment per ViewPager page from a list replaced through setFragments, and takes
 * page titles by index from the titles array.
 */
package com.evrovo.framework.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for a tab bar: one fragment per tab, with the tab titles as page titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    protected final Context mContext;
    private final String[] mTitles;
    /**
     * Starts empty, so the pager shows no pages until setFragments is called.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, Context context, String[] titles) {
        super(fm);
        this.mContext = context;
        this.mTitles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        // The given list is held as is, not copied; notifyDataSetChanged makes the pager read the
        // new count.
        this.mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array, or one shorter than the fragment list, gives a null title for the
        // extra pages.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
