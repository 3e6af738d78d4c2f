/*
 * Pages a list of fragments under a tab bar and builds the tab views in two styles. Fragments
 * arrive later through setFragmentList, so until then the pager has zero pages. Titles come from a
 * separate array and can be shorter than the fragment list. getTabViewForDefault and
 * getTabViewForResults inflate a tab, and updateStatus restyles an existing tab when the selection
 * changes, which requires the style type passed in to match the layout the tab was inflated from.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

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

/**
 * 头部Fragment Adapter
 */
public class ClockinTabFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList;
    private String[] mTitles;
    private Context mContext;

    public ClockinTabFragmentAdapter(FragmentManager fm, Context context, String[] titles) {
        super(fm);
        mContext = context;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when no list has been set, but getCount is then 0, so the pager requests no
        // pages.
        return mFragmentList != null ? mFragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragmentList != null ? mFragmentList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives an empty string; for example, three titles and four fragments
        // leave the fourth tab blank.
        return mTitles != null && mTitles.length > position ? mTitles[position] : "";
    }

    /**
     * In the default style a selected tab gets primary text, fake bold and a visible check mark.
     * An unselected tab hides the mark with INVISIBLE rather than GONE, so the tab keeps its size.
     */
    public View getTabViewForDefault(int position, boolean isSelected) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_clockin_default, null);
        TextView titleTextView = view.findViewById(R.id.title_textview);
        titleTextView.setText(getPageTitle(position));
        View checkMarkView = view.findViewById(R.id.check_mark_view);
        if (isSelected) {
            titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            titleTextView.getPaint().setFakeBoldText(true);
            if (checkMarkView.getVisibility() != View.VISIBLE) {
                checkMarkView.setVisibility(View.VISIBLE);
            }
        } else {
            titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorItemValue));
            titleTextView.getPaint().setFakeBoldText(false);
            if (checkMarkView.getVisibility() != View.INVISIBLE) {
                checkMarkView.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * The results style switches the text colour and chooses between a filled and a bordered
     * rounded background; only the title view is looked up in this layout.
     */
    public View getTabViewForResults(int position, boolean isSelected) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_clockin_results, null);
        TextView titleTextView = view.findViewById(R.id.title_textview);
        titleTextView.setText(getPageTitle(position));
        if (isSelected) {
            titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            titleTextView.setBackgroundResource(R.drawable.light_blue_round_bg);
        } else {
            titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
            titleTextView.setBackgroundResource(R.drawable.light_blue_round_border_bg);
        }
        return view;
    }

    /**
     * Returns without changes when the view or its title view is missing.
     */
    public void setTabLayoutTitle(View tabView, String title) {
        if (tabView == null) return;
        TextView textView = tabView.findViewById(R.id.title_textview);
        if (textView != null) {
            textView.setText(title);
        }
    }

    public void updateStatus(View tabView, int tabLayoutStyleType, boolean isSelected) {
        if (tabView == null) return;

        TextView titleTextView = tabView.findViewById(R.id.title_textview);
        // Style 2 is the results style. Every other value takes the default branch, which reads
        // check_mark_view and so needs a view inflated from tab_item_clockin_default.
        if (tabLayoutStyleType == 2) {
            if (isSelected) {
                titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                titleTextView.setBackgroundResource(R.drawable.light_blue_round_bg);
            } else {
                titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
                titleTextView.setBackgroundResource(R.drawable.light_blue_round_border_bg);
            }
        } else {
            View checkMarkView = tabView.findViewById(R.id.check_mark_view);
            if (isSelected) {
                titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                titleTextView.getPaint().setFakeBoldText(true);
                if (checkMarkView.getVisibility() != View.VISIBLE) {
                    checkMarkView.setVisibility(View.VISIBLE);
                }
            } else {
                titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorItemValue));
                titleTextView.getPaint().setFakeBoldText(false);
                if (checkMarkView.getVisibility() != View.INVISIBLE) {
                    checkMarkView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Because super is not called, FragmentStatePagerAdapter neither removes the fragment nor
     * saves its state when a page leaves the window, so fragments stay attached and keep their
     * views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }

    /**
     * The list is kept by reference, not copied, and notifyDataSetChanged is not called here. Set
     * the list before the adapter is attached to the pager, or call notify afterwards.
     */
    public void setFragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
    }
}
