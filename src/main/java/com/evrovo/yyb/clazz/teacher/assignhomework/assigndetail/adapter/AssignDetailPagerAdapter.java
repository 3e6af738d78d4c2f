/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter and builds
 * tab titles and tab views for them. The page count and each page come straight from the list
 * given to the constructor. Titles are read from one of two string arrays chosen by homeworkType,
 * and getTabView inflates a small tab layout and puts the title from getPageTitle into it.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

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

public class AssignDetailPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> sFragments;
    private Context mContext;
    private String homeworkType;

    public AssignDetailPagerAdapter(FragmentManager fm, Context context, List<Fragment> sFragments,String homeworkType) {
        super(fm);
        this.mContext = context;
        this.sFragments = sFragments;
        this.homeworkType=homeworkType;
    }

    @Override
    public Fragment getItem(int position) {
        return sFragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String[] tabTitles;
        // Only the exact string "0" selects the first array; any other value, null included,
        // selects the unit array. The chosen array needs at least as many entries as the fragment
        // list, because position indexes it directly.
        if("0".equals(homeworkType)){
            tabTitles = mContext.getResources().getStringArray(R.array.fragment_assgin_detail);
        }else {
            tabTitles = mContext.getResources().getStringArray(R.array.fragment_assgin_detail_unit);
        }

        return tabTitles[position];
    }

    public View getTabView(int position) {
        // The view is inflated without a parent, so the caller has to attach it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item, null);

        TextView tabTitleBtn = (TextView) view.findViewById(R.id.tab_title_btn);
        tabTitleBtn.setText(getPageTitle(position));

        return view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
