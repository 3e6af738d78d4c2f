/*
 * Feeds a fixed list of news fragments to a view pager and builds matching tab views, with titles
 * taken by position from the fragment_news string array.
 */
package com.evrovo.yyb.news;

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

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Fragment> sFragments;

    public NewsPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        mContext = context;
        sFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the held instance, so each page keeps the same fragment object across calls.
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array needs at least as many entries as there are fragments, or this index throws.
        return mContext.getResources().getStringArray(R.array.fragment_news)[position];
    }

    public View getTabView(int position) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_tab_item, null);
        TextView tv = view.findViewById(R.id.news_title_btn);
        tv.setText(getPageTitle(position));
        return view;
    }

    // 空实现：不销毁已创建的页面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
