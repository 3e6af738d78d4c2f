/*
 * Supplies a fragment pager with a list of fragments set from outside and gives the pages two
 * fixed titles. setsFragments must be called before the pager asks for getCount or getItem,
 * because sFragments starts out null.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AwardPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 用于初始化view
     */
    private Context mContext;



    /**
     * Used only as build-up storage for getTabView.
     */
    private List<View> mTabViewList = new  ArrayList<>();
    public AwardPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    private List<Fragment> sFragments;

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
        // Only two titles exist, so with more than two fragments, position 2 and above throws
        // ArrayIndexOutOfBoundsException.
        String[] nameStrings = { "试题正确率","交练习时间" };
        return nameStrings[position];
    }

    /**
     * Each call appends two new TextViews and then returns the entry at position. After calls for
     * 0 and 1 the list holds four views, and position 1 gets the second view from the first call;
     * views created on later calls are never returned.
     */
    public View getTabView(int position) {

        TextView textView = new TextView(mContext);
        textView.setText("试题正确率");
        textView.setGravity(Gravity.CENTER);
        mTabViewList.add(textView);

        TextView textView1 = new TextView(mContext);
        textView1.setGravity(Gravity.CENTER);
        textView1.setText("交练习时间");
        mTabViewList.add(textView1);

        return mTabViewList.get(position);
    }


    /**
     * The body is empty and super is not called, so the base class's removal step for pages
     * leaving the window never runs.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
    public void setsFragments(List<Fragment> fragments) {
        this.sFragments = fragments;
    }
}
