/*
 * Shows a list of words one per page, for study, in a pager that is moved only through
 * setCurrentItem calls. The word beans arrive through the "WordList" Intent extra built by
 * newIntent. initView reads that list and wires the views. initData fills the counter and builds
 * one WordStudyFragment per word. mCurrentPage is shared by onClick, the page listener and
 * onPause, so that the page that was visible receives onUserInvisible before another page takes
 * over or the activity pauses. EventBus registration in initView is paired with unregistration in
 * onDestroy, and a refresh event of type 3 closes the activity with RESULT_OK.
 */
package com.evrovo.yyb.main.englishlisten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.easywords.WordStudyFragment;
import com.evrovo.book.easywords.model.IWordStudyView;
import com.evrovo.book.easywords.presenter.EasyWordPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoorWordStudyActivity extends BaseActivity<EasyWordPresenter> implements IWordStudyView {
    /**
     * 当前的Pager
     */
    private int mCurrentPage = -1;
    /**
     * The M view pager.
     */
    private NoScrollViewPager mViewPager;
    /**
     * The M fragment list.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Filled from the "WordList" extra in initView; each entry becomes one page, and its size
     * drives the "x/n" counter and the last-page check.
     */
    private ArrayList<WordDetailBean> wordList;
    private TextView tvTotal;

    /**
     * @param context the context
     * @return Intent
     */
    public static Intent newIntent(Context context, List<WordDetailBean> list) {
        // The cast succeeds only if the caller passes an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        Intent intent = new Intent(context, MoorWordStudyActivity.class);
        intent.putParcelableArrayListExtra("WordList", (ArrayList<? extends Parcelable>) list);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easy_word_list;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mPresenter = new EasyWordPresenter(this, GloableParams.getCurrUserId());
        wordList = getIntent().getParcelableArrayListExtra("WordList");
        //设置标题
        setToolBarTitle("");
        if (mToolbarTitleTv != null) {
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this,R.color.textPrimary));
        }
        $(R.id.back_iv).setOnClickListener(this);
        $(R.id.prev_btn).setOnClickListener(this);
        $(R.id.next_btn).setOnClickListener(this);
        $(R.id.question_btn).setVisibility(View.GONE);
        $(R.id.collect_box).setVisibility(View.GONE);
        mViewPager = (NoScrollViewPager) $(R.id.scrollview);
        // With scrolling switched off, pages change only through onClick and the turn methods, so
        // the listener added below always sees the change.
        mViewPager.setCanScroll(false);
        FitUtils.setPadding(mViewPager, 15.0, 15.0, 25.0, 25.0);
        tvTotal = getTextView(R.id.pager_tv);
        FitUtils.setWidthAndHeight($(R.id.question_btn), 86.5, 27.0);
        FitUtils.setWidthAndHeight(tvTotal, 78.0, 27.0);
        FitUtils.setWidthAndHeight($(R.id.prev_btn), 27.0, 27.0);
        FitUtils.setWidthAndHeight($(R.id.next_btn), 27.0, 27.0);
        FitUtils.setWidthAndHeight($(R.id.prev_iv), 20.0, 20.0);
        FitUtils.setWidthAndHeight($(R.id.next_iv), 20.0, 20.0);
        FitUtils.setWidthAndHeight($(R.id.collect_cb), 27.0, 27.0);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.prev_btn) {
            if (mViewPager != null) {
                // The step is taken from mCurrentPage, not from the pager. On page 0 the button is
                // hidden, and ViewPager clamps a target of -1 to 0 anyway.
                mViewPager.setCurrentItem(mCurrentPage - 1);
            }
        } else if (id == R.id.next_btn) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mCurrentPage + 1);
            }
        }
    }

    /**
     * 上一页
     */
    @Override
    public void turnPrePager() {
        // Unlike turnNextPager, this checks the lower bound itself. Past the last page, ViewPager
        // clamps the target to the final item.
        if (mViewPager != null && mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    /**
     * 下一页
     */
    @Override
    public void turnNextPager() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    @Override
    protected void initData() {
        // 重新设置状态部分
        if (!setStatusFontColorDark(true)) {
            setStatusBarColor(R.color.gray2);
            if (mToolbar != null) {
                mToolbar.setBackgroundResource(R.color.white);
            }
        }
        // The counter starts at the first page; for 5 words it reads "1/5".
        tvTotal.setText("1" + "/" + wordList.size());
        $(R.id.next_btn).setVisibility(View.VISIBLE);

        setFragmentData();
    }

    /**
     * 加载数据
     */
    private void setFragmentData() {
        fragmentList = new ArrayList<>();
        if (null == wordList) {
            return;
        }
        Fragment wordFragment;
        int n = wordList.size();
        WordDetailBean data;
        for (int i = 0; i < n; i++) {
            data = wordList.get(i);
            // Only the final index is flagged as last; with 3 words, only i = 2 gets true.
            wordFragment = WordStudyFragment.newInstance(data, i, i == wordList.size()-1);
            fragmentList.add(wordFragment);
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The pager is already on item 0 after setAdapter, so mCurrentPage is set directly here
        // rather than waiting for onPageSelected.
        mViewPager.setCurrentItem(0);
        mCurrentPage = 0;
        // With a single word there is no next page, so the button shown in initData is hidden
        // again.
        if (fragmentList.size() == 1) {
            $(R.id.next_btn).setVisibility(View.GONE);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // mCurrentPage still holds the old page at this point, so that fragment is the one
            // told it is no longer visible.
            if (fragmentList != null && mCurrentPage >= 0) {
                if (fragmentList.get(mCurrentPage) instanceof WordStudyFragment) {
                    ((WordStudyFragment) fragmentList.get(mCurrentPage)).onUserInvisible();
                }
            }
            // 更新当前的Pager
            mCurrentPage = position;
            if(wordList  != null){
                // The counter shows a 1-based position; position 2 of 5 words reads "3/5".
                tvTotal.setText((position + 1) + "/" + wordList.size());

                if (position == 0) {
                    // INVISIBLE keeps the prev button's space in the layout, while next uses GONE
                    // on the last page.
                    $(R.id.prev_btn).setVisibility(View.INVISIBLE);
                } else {
                    $(R.id.prev_btn).setVisibility(View.VISIBLE);
                }
                if (position == wordList.size() - 1) {
                    $(R.id.next_btn).setVisibility(View.GONE);
                } else {
                    $(R.id.next_btn).setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onPause() {
        // The visible word page is notified before super.onPause runs.
        if (fragmentList != null && mCurrentPage >= 0) {
            if (fragmentList.get(mCurrentPage) instanceof WordStudyFragment) {
                ((WordStudyFragment) fragmentList.get(mCurrentPage)).onUserInvisible();
            }
        }
        super.onPause();
    }

    /**
     * @param event
     * @Description 刷新单词本事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshEasyWordEvent event) {
        // Events of any other type are ignored; only type 3 returns RESULT_OK and finishes.
        if (event.getType() == 3) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in initView, so the activity stops receiving events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void goToQuestion() {
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }
}
