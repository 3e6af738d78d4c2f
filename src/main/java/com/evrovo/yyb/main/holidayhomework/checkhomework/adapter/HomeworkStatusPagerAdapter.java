/*
 * Serves a caller-supplied list of fragments as pager pages, titled from a string array resource
 * by position. setsFragments must be called before the pager asks for the count or a page, because
 * sFragments starts as null.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;

import java.util.List;

public class HomeworkStatusPagerAdapter extends FragmentStatePagerAdapter{

    private List<Fragment> sFragments ;
    private Context mContext ;
    
    public HomeworkStatusPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context ;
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
        // The string array needs at least as many entries as there are fragments, or a higher
        // position indexes past its end.
        return mContext.getResources().getStringArray(R.array.fragment_homework_status)[position];
    }


    /**
     * Because super is not called, the base class does not remove a page's fragment when that page
     * is destroyed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //页面不做销毁处理
    }

    public void setsFragments(List<Fragment> fragments) {
        this.sFragments = fragments;
    }
}
