/*
 * Feeds a ViewPager from a caller-supplied list of fragments and takes each page's tab title from
 * a string array resource. The list is used as given, so its order sets the page order and its
 * size sets the page count.
 */
package com.evrovo.yyb.expand.expandPlay;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;

import java.util.List;

public class ExpandPlayAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Fragment> sFragments;

    public ExpandPlayAdapter(FragmentManager fm, Context context, List<Fragment> data) {
        super(fm);
        mContext = context;
        sFragments = data;
    }

    @Override
    public Fragment getItem(int position) {
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by page position, so the array resource needs at least as many
        // entries as the fragment list; a shorter array throws for the later pages.
        return mContext.getResources().getStringArray(R.array.fragment_expand_play_title)[position];
    }

    // Pages are kept alive: nothing is destroyed when they leave the screen
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
