/*
 * Shows one word's study content in a fixed-size dialog with a non-swipeable pager, previous and
 * next buttons, and a close button. The factory parcels the word under "item". initViewsAndEvents
 * reads it back, wires the clicks and scales the views. onFirstUserVisible then fills the pager
 * with a single WordStudyFragment. mCurrentPage follows the pager through the page-change
 * listener, and the previous and next buttons step from that value.
 */
package com.evrovo.book.easywords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.easywords.WordStudyFragment;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyWordStudyDialog extends BaseDialogFragment {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.easyword_study_dialog;
    }

    /**
     * Arguments are set before the dialog is shown. initViewsAndEvents can therefore read the
     * parcelled word under the "item" key.
     */
    public static void showDialog(Activity act, WordDetailBean wordListBean) {
        EasyWordStudyDialog dialog = new EasyWordStudyDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", wordListBean);
        dialog.setArguments(bundle);
        dialog.showDialog(act, dialog);
        dialog.setUserVisibleHint(true);
    }


    /**
     * Word taken from the arguments. When it is null, setFragmentData leaves the pager without an
     * adapter.
     */
    private WordDetailBean mWordListBean;

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        mWordListBean = (WordDetailBean) getArguments().getParcelable("item");
        // All three buttons go to this dialog's onClick, which branches on the view id.
        $(R.id.close_iv).setOnClickListener(this);
        $(R.id.prev_btn).setOnClickListener(this);
        $(R.id.next_btn).setOnClickListener(this);
        mViewPager = (NoScrollViewPager) $(R.id.scrollview);
        // Swiping is off, so the page changes only through the previous and next buttons.
        mViewPager.setCanScroll(false);
        FitUtils.setPadding(mViewPager, 15.0, 15.0, 25.0, 25.0);
        FitUtils.setWidthAndHeight(getTextView(R.id.pager_tv), 78.0, 27.0);
        FitUtils.setWidthAndHeight($(R.id.prev_btn), 27.0, 27.0);
        FitUtils.setWidthAndHeight($(R.id.next_btn), 27.0, 27.0);
        FitUtils.setWidthAndHeight($(R.id.prev_iv), 20.0, 20.0);
        FitUtils.setWidthAndHeight($(R.id.next_iv), 20.0, 20.0);
        // Keeps mCurrentPage in step with the page the pager reports as selected.
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {
        // The window is a fixed scaled size of 350 by 550 units, not wrapped to its content.
        Dialog dialog = getDialog();
        if (null != dialog.getWindow()) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(350.0), FitUtils.getRealSize(550.0));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            closeDialog();
        } else if (id == R.id.prev_btn) {
            if (mViewPager != null) {
                // The pager holds one page at index 0. Previous asks for -1 and next asks for 1.
                // ViewPager clamps indices to its adapter's range, so the page stays at 0.
                mViewPager.setCurrentItem(mCurrentPage - 1);
            }
        } else if (id == R.id.next_btn) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mCurrentPage + 1);
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Makes the next button visible and builds the pager the first time the dialog is shown.
        View nextBtn = $(R.id.next_btn);
        nextBtn.setVisibility(View.VISIBLE);
        setFragmentData();
    }

    /**
     * Wraps the word in one WordStudyFragment and hands it to a pager adapter. The adapter uses
     * the child fragment manager, so the page belongs to this dialog.
     */
    private void setFragmentData() {
        List<Fragment> FragmentList = new ArrayList<>();
        // Without a word, the method returns before an adapter is set and mCurrentPage stays -1.
        if (mWordListBean == null) {
            return;
        }

        Fragment fragment = WordStudyFragment.newInstance(mWordListBean, 0, false);
        FragmentList.add(fragment);

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentList));
        // setCurrentItem(0) on a pager already at 0 does not report a selection. The field is
        // therefore set directly so that previous and next work from 0.
        mViewPager.setCurrentItem(0);
        mCurrentPage = 0;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    private NoScrollViewPager mViewPager;
    /**
     * Holds -1 until setFragmentData builds the pager, and after that follows onPageSelected.
     */
    private int mCurrentPage = -1;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            mCurrentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
