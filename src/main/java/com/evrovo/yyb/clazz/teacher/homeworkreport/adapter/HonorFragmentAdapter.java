/*
 * Pages a fragment list that the caller supplies and titles each page from the
 * fragment_honor_ranking string array, using the same index. setsFragments must be called before
 * the pager asks for a count or an item. The titles array must have at least as many entries as
 * there are fragments.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;

import java.util.List;

public class HonorFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> sFragments;

    private Context mContext;

    public HonorFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String[] titles = mContext.getResources().getStringArray(R.array.fragment_honor_ranking);
        return titles[position];
    }

    /**
     * Because this method does nothing, fragments that leave the visible range are not torn down
     * by the adapter.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不要调用该方法，否则需要重新初始化
    }

    public void setsFragments(List<Fragment> sFragments) {
        this.sFragments = sFragments;
    }
}
