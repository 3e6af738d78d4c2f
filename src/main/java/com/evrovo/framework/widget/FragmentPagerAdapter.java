package com.evrovo.framework.widget;

import android.util.SparseBooleanArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Pager over a list of fragments. The list can grow (addFragment), be cleared, and a page can be
 * given a new fragment: updateFragment puts it in the list, setFragmentsUpdateFlag marks the page,
 * and the next notifyDataSetChanged shows the new fragment in place of the old one.
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;
    private final SparseBooleanArray mUpdateFlags = new SparseBooleanArray();
    /**
     * When true, every notifyDataSetChanged lays all pages out again.
     */
    private boolean mRefreshAll;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragmentManager = fm;
        this.mFragments = fragments;
    }

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, boolean refreshAll) {
        this(fm, fragments);
        this.mRefreshAll = refreshAll;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * Empties the pager and takes its fragments out of the fragment manager, so a new pager on the
     * same ViewPager does not find them again.
     */
    public void clearFragment() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment.isAdded()) {
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        mFragments.clear();
        notifyDataSetChanged();
    }

    public void updateFragment(int position, Fragment fragment) {
        mFragments.set(position, fragment);
    }

    public void setFragmentsUpdateFlag(int position) {
        mUpdateFlags.put(position, true);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        if (mRefreshAll || index < 0 || mUpdateFlags.get(index)) {
            mUpdateFlags.delete(index);
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    /**
     * Each fragment has its own id, so a page given a new fragment gets it from getItem instead of
     * the fragment manager handing back the old one.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }
}
