/*
 * Feeds a ViewPager with pages from a fragment list and titles from a string array, and builds or
 * restyles the custom views shown in its tab strip. The fragment list is supplied after
 * construction through setFragmentList; until then the pager sees zero pages. Each tab builder
 * inflates a layout, fills the title through getPageTitle and applies a selected or unselected
 * style: text colour, fake bold and check mark visibility. The builders differ in layout, colours
 * and in whether an unselected check mark is GONE or INVISIBLE. updateStatus and updateStatus2
 * restyle a tab view that already exists when the selection changes.
 */
package com.evrovo.yyb.dubbing.adapter;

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

public class DubbingTabFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Stored as passed, not copied, so edits to the caller's list change what getItem and getCount
     * return.
     */
    private List<Fragment> mFragmentList;

    private Context mContext;

    /**
     * Indexed by page position and may be shorter than the fragment list; getPageTitle covers the
     * gap.
     */
    private String[] mTitles;

    public DubbingTabFragmentAdapter(FragmentManager fm, Context context, String[] mTitles) {
        super(fm);
        this.mContext = context;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list yields no fragment; a position outside the list makes List.get throw.
        return mFragmentList != null ? mFragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragmentList != null ? mFragmentList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array, or a position past its end, gives an empty title; for example, with two
        // titles, position 2 returns "".
        return mTitles != null && mTitles.length > position ? mTitles[position] : "";
    }


    // Pages are kept instead of being removed when they leave the screen.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }


    /**
     * Must be called before the pager first asks for a count, since getCount reports 0 while the
     * list is null.
     */
    public void setFragmentList(List<Fragment> fragmentList) {
        this.mFragmentList = fragmentList;
    }

    public View getTabViewForDefault(int position, boolean isSelect) {
        // Inflated with no parent, so the root's layout_ attributes are not applied until the tab
        // container adds the view.
        View mClassView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_dubbing_default, null);
        TextView mTitleTextView = (TextView) mClassView.findViewById(R.id.title_textview);
        mTitleTextView.setText(getPageTitle(position));
        View check_mark_view = mClassView.findViewById(R.id.check_mark_view);
        if (isSelect) {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            mTitleTextView.getPaint().setFakeBoldText(true);
            // Visibility is only set when it differs, so a view already in the right state is left
            // untouched.
            if(check_mark_view.getVisibility() != View.VISIBLE){
                check_mark_view.setVisibility(View.VISIBLE);
            }
        } else {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorItemValue));
            mTitleTextView.getPaint().setFakeBoldText(false);
            // GONE removes the mark's space, whereas the other variants use INVISIBLE, which keeps
            // the tab's size steady across selection.
            if(check_mark_view.getVisibility() != View.GONE){
                check_mark_view.setVisibility(View.GONE);
            }
        }
        return mClassView;
    }

    /**
     * Ranking variant: break_yellow marks the selected title, and the check mark becomes INVISIBLE
     * so it keeps its space when unselected.
     */
    public View getTabViewForDefault2(int position, boolean isSelect) {
        View mClassView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_ranking_default, null);
        TextView mTitleTextView = (TextView) mClassView.findViewById(R.id.title_textview);
        mTitleTextView.setText(getPageTitle(position));
        View check_mark_view = mClassView.findViewById(R.id.check_mark_view);
        if (isSelect) {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.break_yellow));
            mTitleTextView.getPaint().setFakeBoldText(true);
            if(check_mark_view.getVisibility() != View.VISIBLE){
                check_mark_view.setVisibility(View.VISIBLE);
            }
        } else {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorItemValue));
            mTitleTextView.getPaint().setFakeBoldText(false);
            if(check_mark_view.getVisibility() != View.INVISIBLE){
                check_mark_view.setVisibility(View.INVISIBLE);
            }
        }
        return mClassView;
    }

    /**
     * Variant for the qrcode layout: textGray marks unselected titles instead of colorItemValue.
     */
    public View getTabViewForDefault3(int position, boolean isSelect) {
        View mClassView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_qrcode_default, null);
        TextView mTitleTextView = (TextView) mClassView.findViewById(R.id.title_textview);
        mTitleTextView.setText(getPageTitle(position));
        View check_mark_view = mClassView.findViewById(R.id.check_mark_view);
        if (isSelect) {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            mTitleTextView.getPaint().setFakeBoldText(true);
            if(check_mark_view.getVisibility() != View.VISIBLE){
                check_mark_view.setVisibility(View.VISIBLE);
            }
        } else {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            mTitleTextView.getPaint().setFakeBoldText(false);
            if(check_mark_view.getVisibility() != View.INVISIBLE){
                check_mark_view.setVisibility(View.INVISIBLE);
            }
        }
        return mClassView;
    }

    /**
     * A null view, or a view without title_textview, is ignored rather than raising an error.
     */
    public void setTabLayoutTitle(View view,String title){
        if(view == null){
            return;
        }
        TextView mTitleTextView = (TextView) view.findViewById(R.id.title_textview);
        if(mTitleTextView != null){
            mTitleTextView.setText(title);
        }
    }

    /**
     * Uses the textPrimary and colorItemValue colours with an INVISIBLE check mark, so a tab built
     * with getTabViewForDefault, which used GONE, keeps its space once it is deselected here.
     * Unlike setTabLayoutTitle, it expects both title_textview and check_mark_view to be present
     * in the view.
     */
    public void updateStatus(View tabView, boolean select) {
        if(tabView == null){
            return;
        }
        TextView mTitleTextView = (TextView) tabView.findViewById(R.id.title_textview);
        View check_mark_view = tabView.findViewById(R.id.check_mark_view);
        if (select) {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            mTitleTextView.getPaint().setFakeBoldText(true);
            if(check_mark_view.getVisibility() != View.VISIBLE){
                check_mark_view.setVisibility(View.VISIBLE);
            }
        } else {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorItemValue));
            mTitleTextView.getPaint().setFakeBoldText(false);
            if(check_mark_view.getVisibility() != View.INVISIBLE){
                check_mark_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Matches the styling that getTabViewForDefault2 applies, so it restyles tabs built by that
     * method.
     */
    public void updateStatus2(View tabView, boolean select) {
        if(tabView == null){
            return;
        }
        TextView mTitleTextView = (TextView) tabView.findViewById(R.id.title_textview);
        View check_mark_view = tabView.findViewById(R.id.check_mark_view);
        if (select) {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.break_yellow));
            mTitleTextView.getPaint().setFakeBoldText(true);
            if(check_mark_view.getVisibility() != View.VISIBLE){
                check_mark_view.setVisibility(View.VISIBLE);
            }
        } else {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorItemValue));
            mTitleTextView.getPaint().setFakeBoldText(false);
            if(check_mark_view.getVisibility() != View.INVISIBLE){
                check_mark_view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
