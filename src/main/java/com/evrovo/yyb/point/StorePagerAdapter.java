/*
 * Supplies a fixed, prebuilt list of fragments and their titles to a view pager, matched by
 * position. `getTabView` turns each title into a custom tab view. Both lists must be index-aligned
 * and at least as long as the page count that `getCount` reports from the fragments.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;

import java.util.List;

public class StorePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Fragment> sFragments;
    private List<String> sTitle;

    public StorePagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> title) {
        super(fm);
        this.mContext = context;
        this.sFragments = fragments;
        this.sTitle = title;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance passed to the constructor rather than creating a new one, so each
        // position always maps to the same fragment.
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    /**
     * Left empty, so the superclass does not remove the page's fragment when it leaves the pager's
     * range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sTitle.get(position);
    }

    /**
     * Inflates a fresh tab layout for each call and fills its text from the matching title.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.news_tab_item, null);
        TextView tv = v.findViewById(R.id.news_title_btn);
        tv.setText(getPageTitle(position));
        return v;
    }
}
