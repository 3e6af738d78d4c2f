/*
 * Gives the purchased-resources pager its pages from a fragment list set from outside and its tab
 * titles from the fragment_purchased string array. setsFragments must be called before the pager
 * first asks for the count or an item, since both read the list with no null check.
 */
package com.evrovo.yyb.me.purchased;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;

import java.util.List;

public class PurchasedFragmentAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    /**
     * Holds the caller's list itself, so any later change to that list changes what getCount
     * returns.
     */
    private List<Fragment> sFragments;

    public PurchasedFragmentAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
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
        // The array is read again on each call. position indexes it directly, so the array needs
        // at least as many entries as there are fragments.
        String[] title = mContext.getResources().getStringArray(R.array.fragment_purchased);
        return title[position];
    }

    public View getTabView(int position) {
        // Builds a custom tab view whose text comes from getPageTitle at the same position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_tab_item, null);
        TextView title = (TextView) view.findViewById(R.id.news_title_btn);
        title.setText(getPageTitle(position));
        return view;
    }

    // Pages are never destroyed, so each fragment keeps its state
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    /**
     * Stores the reference as passed; nothing is copied.
     */
    public void setsFragments(List<Fragment> s) {
        sFragments = s;
    }
}
