/*
 * Supplies the video list's pager with a fixed list of fragments and a parallel list of titles.
 * Pages and titles match by position, and a missing title yields an empty string. destroyItem is
 * overridden so pages are kept alive.
 */
package com.evrovo.yyb.expand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;

import java.util.List;

public class VideoListPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<Fragment> sFragments;
    private String[] strings;

    private List<String> titleList;

    /**
     * The fragment and title lists are stored as passed, not copied; the activity builds both with
     * the first entry as the all-videos page.
     */
    public VideoListPagerAdapter(FragmentManager fm, Context context, List<Fragment> list, List<String> titleList) {
        super(fm);
        this.mContext = context;
        this.sFragments = list;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int i) {
        return sFragments.get(i);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titleList.size() > position) {
            return titleList.get(position);
        }
        return "";
    }

    // Pages are never destroyed, so each fragment keeps its state
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    /**
     * Inflates a tab view holding the page's title; the first tab starts in black to match the
     * initially selected page, and for the last position the inflated layout is set to GONE.
     */
    public TextView getTextView(int position) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.news_tab_item, null);
        TextView itemView = inflate.findViewById(R.id.news_title_btn);
        String title = getPageTitle(position).toString();
        itemView.setText(title);
        if (position == 0) {
            itemView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        if (position == titleList.size() - 1) {
            inflate.setVisibility(View.GONE);

        }
        return itemView;
    }
}
