/*
 * Supplies a pager with fragments from a list handed in after construction, and builds tab views
 * whose title and check mark show selection. Titles come from the array given to the constructor;
 * `getPageTitle` feeds them into the views that `getTabViewForDefault` inflates. `updateStatus`
 * and `setTabLayoutTitle` later change those same views in place. Until `setFragmentList` is
 * called the pager reports no pages.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;

import java.util.List;

public class CheckPracticeTabFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to get a `LayoutInflater` when building tab views.
     */
    private Context mContext;

    /**
     * Null until `setFragmentList`; `getItem` and `getCount` both treat null as an empty pager.
     */
    private List<Fragment> mFragmentList;

    private String[] mTitles;

    /**
     * Fragments are not taken here, so the adapter has zero pages until `setFragmentList` supplies
     * them.
     */
    public CheckPracticeTabFragmentAdapter(FragmentManager fm, Context context, String[] titles) {
        super(fm);

        this.mContext = context;

        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        // A non-null list must cover `position`, or `List.get` throws.
        return mFragmentList != null ? mFragmentList.get(position):null;
    }

    @Override
    public int getCount() {
        // Returns 0 when no list is set.
        return mFragmentList != null ? mFragmentList.size():0;
    }

    /**
     * Leaves out the base class body, so the base removal and state saving of the fragment are not
     * run for pages leaving the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Falls back to an empty title when the array is null or too short, e.g. two titles and
     * position 2 give "".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        //得到TabTitle
        return mTitles != null && mTitles.length > position ? mTitles[position]:"";
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

        // Any `Throwable` from the base restore is logged and dropped, so the pager goes on
        // without the saved fragment state.
        try{
            super.restoreState(state, loader);
        }catch (Throwable e){
            LogUtils.e(e);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager rebuild its pages on each data-set change,
        // so a new fragment list replaces the old pages.
        return POSITION_NONE;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.mFragmentList = fragmentList;
    }

    /**
     * Each call inflates a new view with no parent, so root layout params in the XML are not
     * applied here.
     */
    public View getTabViewForDefault(int position, boolean isChecked) {

        @SuppressLint("InflateParams") View viewMarket = LayoutInflater.from(mContext).inflate(R.layout.tab_item_teacher_check_practice,null);

        TextView textView = viewMarket.findViewById(R.id.title_textview);

        CharSequence title = getPageTitle(position);
        textView.setText(title);

        //显示选中符号
        View checkMarkView = viewMarket.findViewById(R.id.check_mark_view);

        // The unchecked mark is `INVISIBLE`, not `GONE`, so it keeps its space and the tab does
        // not change width when selection moves.
        if(isChecked){

            if (checkMarkView.getVisibility() != View.VISIBLE) {
                checkMarkView.setVisibility(View.VISIBLE);
            }
        }else {
            if (checkMarkView.getVisibility() != View.INVISIBLE) {
                checkMarkView.setVisibility(View.INVISIBLE);
            }
        }

        return viewMarket;
    }

    /**
     * Does nothing for a null view or one without the title text view.
     */
    public void setTabLayoutTitle(View tabView, String title) {

        if (tabView == null) {
            return;
        }

        //设置Tab标签
        TextView textView = tabView.findViewById(R.id.title_textview);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Expects a view built by `getTabViewForDefault`: the check mark is looked up without a null
     * check.
     */
    public void updateStatus(View tabView, int position, boolean isChecked) {

        if (tabView == null){
            return;
        }

        //显示选中符号
        View checkMarkView = tabView.findViewById(R.id.check_mark_view);

        if(isChecked){

            if (checkMarkView.getVisibility() != View.VISIBLE) {
                checkMarkView.setVisibility(View.VISIBLE);
            }
        }else {
            if (checkMarkView.getVisibility() != View.INVISIBLE) {
                checkMarkView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
