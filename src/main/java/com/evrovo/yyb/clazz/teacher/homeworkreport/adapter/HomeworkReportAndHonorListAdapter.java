/*
 * Pages through a caller-supplied list of fragments with no page titles. `setsFragments` must run
 * before the pager asks for `getCount` or `getItem`, because the list starts out null.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeworkReportAndHonorListAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public HomeworkReportAndHonorListAdapter(FragmentManager supportFragmentManager, Context activity) {
        super(supportFragmentManager);

    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Keeps the caller's list as given, and its order is the page order.
     */
    public void setsFragments(List<Fragment> sFragments) {
        this.mFragments = sFragments;
    }
}
