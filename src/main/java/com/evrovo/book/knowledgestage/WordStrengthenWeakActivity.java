/*
 * Pages through a list of weak words one fragment at a time, moved by the previous and next
 * buttons with pager scrolling switched off. The word list arrives as a parcelable extra. initData
 * shows the counter and calls setFragmentData, which builds one WordStudyFragment per word and
 * sets the starting page. mCurrentPage tracks the shown page and starts at -1 until a page is
 * known; the buttons, the page listener and onPause all share it. Whenever a page is left, by
 * switching or by pausing, its fragment receives onUserInvisible.
 */
package com.evrovo.book.knowledgestage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.easywords.WordStudyFragment;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class WordStrengthenWeakActivity extends BaseActivity<KnowledgeThroughPresenter> {


    private NoScrollViewPager mViewPager;
    private TextView tvTotal;
    /**
     * Start page index; newIntent puts no position extra, so through that path it is 0.
     */
    private int position;
    private ArrayList<WordDetailBean> wordList;
    /**
     * -1 means no page is known yet; every indexed read of fragmentList first checks that it is at
     * least 0.
     */
    private int mCurrentPage = -1;
    private ArrayList<Fragment> fragmentList;

    public static Intent newIntent(Context context, ArrayList<WordDetailBean> wordList) {
        Intent intent = new Intent(context, WordStrengthenWeakActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", wordList);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_strengthen_weak;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initView() {
        position = getIntent().getIntExtra("position", 0);
        setToolBarTitle("薄弱词汇强化");
        wordList = getIntent().getParcelableArrayListExtra("data");
        if (mToolbarTitleTv != null) {
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
        }
        $(R.id.back_iv).setOnClickListener(this);
        $(R.id.prev_btn).setOnClickListener(this);
        $(R.id.next_btn).setOnClickListener(this);
        mViewPager = (NoScrollViewPager) $(R.id.scrollview);
        mViewPager.setCanScroll(false);
        FitUtils.setPadding(mViewPager, 15, 15, 25, 25);
        tvTotal = getTextView(R.id.pager_tv);
        FitUtils.setWidthAndHeight(tvTotal, 78, 27);
        FitUtils.setWidthAndHeight($(R.id.prev_btn), 27, 27);
        FitUtils.setWidthAndHeight($(R.id.next_btn), 27, 27);
        FitUtils.setWidthAndHeight($(R.id.prev_iv), 20, 20);
        FitUtils.setWidthAndHeight($(R.id.next_iv), 20, 20);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mPresenter = new KnowledgeThroughPresenter(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            finish();
        } else if (viewId == R.id.prev_btn) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mCurrentPage - 1);
            }
        } else if (viewId == R.id.next_btn) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mCurrentPage + 1);
            }
        }
    }

    @Override
    protected void initData() {
        if (!setStatusFontColorDark(true)) {
            setStatusBarColor(R.color.gray2);
            if (mToolbar != null) {
                mToolbar.setBackgroundResource(R.color.white);
            }
        }
        // With words, the counter starts at the first word of the total, so 5 words show 1/5. With
        // none, no fragments are built and next is hidden.
        if (wordList != null && !wordList.isEmpty()) {
            tvTotal.setText("1/" + wordList.size());
            $(R.id.next_btn).setVisibility(View.VISIBLE);
            setFragmentData();
        } else {
            $(R.id.next_btn).setVisibility(View.INVISIBLE);
        }
    }
    private void setFragmentData() {
        fragmentList = new ArrayList<>();
        List<String> wordIdList = new ArrayList<>();
        if (wordList == null) return;
        for (int i = 0; i < wordList.size(); i++) {
            WordDetailBean wordDetailBean = wordList.get(i);
            // The third argument is true only for the last word in the list.
            WordStudyFragment wordFragment = WordStudyFragment.newInstance(wordDetailBean, i, i == wordList.size() - 1);
            fragmentList.add(wordFragment);
            wordIdList.add(wordList.get(i).getId());

        }
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.setCurrentItem(position);
        // Selecting page 0 on a fresh adapter is no change, so ViewPager fires no onPageSelected.
        // For that reason mCurrentPage and the single-word hiding of next are set here by hand,
        // while any other start page goes through onPageSelected.
        if (position == 0) {
            mCurrentPage = 0;
            if (fragmentList.size() == 1) {
                $(R.id.next_btn).setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onPause() {
        // Tells the visible word fragment it is leaving view before the activity pauses; skipped
        // while mCurrentPage is still -1.
        if (fragmentList != null && mCurrentPage >= 0 && fragmentList.get(mCurrentPage) instanceof WordStudyFragment) {
            ((WordStudyFragment) fragmentList.get(mCurrentPage)).onUserInvisible();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Notifies the fragment being left before mCurrentPage moves to the new page.
            if (fragmentList != null) {
                if (mCurrentPage >= 0 && fragmentList.get(mCurrentPage) instanceof WordStudyFragment) {
                    ((WordStudyFragment) fragmentList.get(mCurrentPage)).onUserInvisible();
                }
            }
            mCurrentPage = position;
            if (wordList != null) {
                // Counter and buttons follow the new page. With 5 words, index 2 shows 3/5 and
                // both buttons; index 4 shows 5/5 and hides next; index 0 hides prev.
                tvTotal.setText((position + 1) + "/" + wordList.size());
                $(R.id.prev_btn).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                if (position == wordList.size() - 1) {
                    $(R.id.next_btn).setVisibility(View.GONE);
                } else {
                    $(R.id.next_btn).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }
}
