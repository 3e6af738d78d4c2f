/*
 * Serves a fixed list of fragments to a view pager and builds a tab label for each one. Titles
 * come from the fragment_dubbing_list string array by position, so the array needs at least as
 * many entries as the list has fragments.
 */
package com.evrovo.yyb.dubbing.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;

import java.util.List;

public class DubbingListPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Fragment> sFragments;

    public DubbingListPagerAdapter(FragmentManager fm, Context context, List<Fragment> fs) {
        super(fm);
        mContext = context;
        sFragments = fs;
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

        // Example: position 2 returns the third string; an array shorter than the fragment list
        // throws ArrayIndexOutOfBoundsException.
        return mContext.getResources().getStringArray(R.array.fragment_dubbing_list)[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Inflates a new tab layout on each call. The first tab gets black text and the last tab's
     * inflated root is set GONE, while only the inner TextView is returned.
     */
    public TextView getTextView(int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.news_tab_item, null);
        TextView textView = (TextView) itemView.findViewById(R.id.news_title_btn);
        textView.setText(getPageTitle(position));
        if (position == 0) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }

        if (position == (sFragments.size() - 1)) {
            itemView.setVisibility(View.GONE);
        }

        return textView;
    }
}
