/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter. Page titles
 * come from a parallel string array indexed by the same position. getTextView builds a custom tab
 * view from the news_tab_item layout and fills it with that page's title. The titles array must be
 * at least as long as the fragment list, since getCount follows the list size.
 */
package com.evrovo.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.framework.R;

import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter {
    private String[] strings;
    private List<Fragment> sFragments;
    private Context mContext;

    public BasePagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] tabTitleStrings) {
        super(fm);
        mContext = context;
        sFragments = fragments;
        strings = tabTitleStrings;
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions run from 0 to getCount() minus one, and the stored Fragment at that
        // index is returned.
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return strings[position];
    }

    /**
     * Each call inflates a fresh view with no parent, so the returned TextView is new and
     * unattached. The layout must contain news_title_btn, or the cast view would be null.
     */
    public TextView getTextView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.news_title_btn);
        tv.setText(getPageTitle(position));
        return tv;
    }

    // Intentionally empty: pages are never destroyed by the adapter
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
