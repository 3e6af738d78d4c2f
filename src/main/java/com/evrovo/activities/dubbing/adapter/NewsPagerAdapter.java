/*
 * Supplies a fixed list of fragments to a ViewPager. Page titles come by index from a string array
 * resource. Because destroyItem is overridden with an empty body, pages are never removed when
 * they scroll away. getTextView builds a styled tab title for a given position.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.activities.R;

import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Fragment> fragments;

    public NewsPagerAdapter(FragmentManager fm, Context mContext, List<Fragment> fragments) {
        super(fm);
        this.mContext = mContext;
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array must have at least as many entries as there are fragments, or a higher
        // position throws.
        return mContext.getResources().getStringArray(R.array.fragment_interest_dubbing)[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    public TextView getTextView(int postion) {
        TextView textView = null;
        // Inflated with no parent, so each call returns a fresh, unattached view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_tab_item, null);
        textView = (TextView) view.findViewById(R.id.news_title_btn);
        textView.setText(getPageTitle(postion));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        // Only the first tab is colored black here; the others keep the layout's color.
        if (postion == 0) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        // For the last position the inflated root is set to GONE.
        if (postion == fragments.size() - 1) {
            view.setVisibility(View.GONE);
        }
        return textView;
    }

}
