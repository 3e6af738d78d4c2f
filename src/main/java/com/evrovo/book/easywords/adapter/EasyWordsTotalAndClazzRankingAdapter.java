/*
 * Pages over a fragment list supplied from outside. Because destroyItem is empty, pages are kept
 * alive when they scroll out of view.
 */
package com.evrovo.book.easywords.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class EasyWordsTotalAndClazzRankingAdapter extends FragmentStatePagerAdapter {


    /**
     * This field stays null until setsFragments is called, and getItem and getCount read it, so
     * the list has to be set before the pager asks for pages.
     */
    private List<Fragment> sFragments;

    public EasyWordsTotalAndClazzRankingAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }


    // Fragments are kept alive instead of being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Only the reference is replaced; notifyDataSetChanged is not called here.
     */
    public void setsFragments(List<Fragment> sFragments) {
        this.sFragments = sFragments;
    }
}
