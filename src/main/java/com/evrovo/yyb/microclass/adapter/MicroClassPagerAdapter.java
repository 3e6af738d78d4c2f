/*
 * Pages through a fixed list of fragments. Tab titles come by position from the
 * fragment_microclass string array. Its destroyItem does nothing and saveState returns null, so
 * pages that leave the screen are not removed and no pager state is saved. getTabView builds a
 * custom tab view that shows the same title.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;

import java.util.List;

public class MicroClassPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<Fragment> sFragments;
    public MicroClassPagerAdapter(FragmentManager fm, Context context, List<Fragment> sFragments) {
        super(fm);
        this.mContext = context;
        this.sFragments = sFragments;
    }

    /**
     * Leaving this empty skips FragmentStatePagerAdapter's removal, so each fragment stays in
     * place once created.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no fragment states for the pager.
        return null;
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
        // The array needs at least getCount() entries, or indexing past its end throws
        // ArrayIndexOutOfBoundsException.
        String[] titles = mContext.getResources().getStringArray(R.array.fragment_microclass);
        return titles[position];
    }

    public View getTabView(int position) {
        // Inflated without a parent, so the caller gets a detached view to place in a tab.
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        tv.setText(getPageTitle(position));
        return v;
    }

}
