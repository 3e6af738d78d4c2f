/*
 * Pages through a caller-supplied list of fragments in a two-tab pager, and each tab title carries
 * a count fixed at construction. `setsFragments` must be called before the pager asks for
 * `getCount` or `getItem`, because the fragment list starts out null.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeworkDetailAnalyzePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Counts are copied once in the constructor, so the titles only change if a new adapter is
     * built.
     */
    private final int completeCount;
    private final int unCompleteCount;
    private List<Fragment> mFragments;

    public HomeworkDetailAnalyzePagerAdapter(FragmentManager supportFragmentManager, Context activity, int completeCount, int unCompleteCount) {
        super(supportFragmentManager);
        this.completeCount = completeCount;
        this.unCompleteCount = unCompleteCount;

    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Only positions 0 and 1 have a title. Position 0 shows the completed count and position 1 the
     * uncompleted one, so `completeCount` 12 gives a first title with 12 inside the full-width
     * parentheses.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String title[] = new String[]{"已完成（" + completeCount + "）","未完成（" + unCompleteCount +"）"};
        return title[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Stores the caller's list as given. Its order is the page order, and its size is what
     * `getCount` reports.
     */
    public void setsFragments(List<Fragment> sFragments) {
        this.mFragments = sFragments;
    }
}
