/*
 * Shows five wrong-question list pages for one book, one per time range, and runs actions on the
 * entries selected in whichever page is current. initData reads the book id from the intent,
 * builds the pages and ties the pager to a tab strip whose custom tab views are restyled as tabs
 * change. Buttons take the current page's selected ids and pass them to the presenter, which
 * reports back through onSuccess or onFailure with a type string in args[0]. A successful delete
 * is applied to every page. The bottom action bar and the select-all box are kept in step with the
 * current page's empty and select-all state.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.fragment.MAWrongTopicFragment;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MAWrongTopicActivity extends BaseActivity<MentalArithmeticPersenter> implements MentalArithmeticView<MentalArithmeticViewBean>, View.OnClickListener{

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mTabFragmentAdapter;

    /**
     * Bottom action bar; it is hidden when the current page has no entries and shown again once
     * that page's data arrives.
     */
    private ConstraintLayout mWrongExercisesLayout;
    private CheckBox mSelectAllCheckBox;

    /**
     * Book id read from the launching intent; it is also passed to the answer screen when wrong
     * questions are practised.
     */
    private String mBookId;

    /**
     * The "bookId" extra key used here must match the key read in initData.
     */
    public static Intent newIntent(Context context, String bookId){
        Intent intent = new Intent(context, MAWrongTopicActivity.class);
        intent.putExtra("bookId", bookId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ma_wrong_topic;
    }

    @Override
    protected int getBarColor() {
        return R.color.blue_5acaff;
    }

    @Override
    protected void initView() {

        findViewById(R.id.back_imageview).setOnClickListener(this);
        findViewById(R.id.del_btn).setOnClickListener(this);

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        mWrongExercisesLayout = findViewById(R.id.wrong_exercises_layout);
        mSelectAllCheckBox = findViewById(R.id.select_all_checkbox);
        mSelectAllCheckBox.setOnClickListener(this);
        findViewById(R.id.print_textview).setOnClickListener(this);
        findViewById(R.id.wrong_exercises_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view, so request results come back to onSuccess
        // and onFailure below.
        mPresenter = new MentalArithmeticPersenter(this);
        mBookId = getIntent().getStringExtra("bookId");
        addFragments(mBookId);
    }

    private void addFragments(String bookId){
        mFragmentList = new ArrayList<>();
        // The second argument is the range type the page is tagged with, which getType returns;
        // the order of these five pages must match the five tab titles below, index for index.
        mFragmentList.add(MAWrongTopicFragment.newInstance(bookId, "all"));
        mFragmentList.add(MAWrongTopicFragment.newInstance(bookId, "term"));
        mFragmentList.add(MAWrongTopicFragment.newInstance(bookId, "day"));
        mFragmentList.add(MAWrongTopicFragment.newInstance(bookId, "week"));
        mFragmentList.add(MAWrongTopicFragment.newInstance(bookId, "month"));

        mTabFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), this.getApplicationContext(), new String[]{"全部","本学期","本日","本周","本月"});
        mTabFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mTabFragmentAdapter);
        // Opens on index 1, the "term" page, not the first tab.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // A position past the end of the list yields null, and a page of any other type
                // leaves the bar and check box untouched.
                Fragment currFragment = TextTools.isEmpty(mFragmentList) || mFragmentList.size() <= position ? null : mFragmentList.get(position);
                if(!(currFragment instanceof MAWrongTopicFragment)) return;

                MAWrongTopicFragment fragment = (MAWrongTopicFragment)currFragment;
                if(mWrongExercisesLayout != null){
                    // Each page keeps its own selection, so switching pages reloads the bar and
                    // check box from the new page instead of carrying over the old page's state.
                    mWrongExercisesLayout.setVisibility(fragment.isEmpty() ? View.GONE : View.VISIBLE);
                }

                if(mSelectAllCheckBox != null){
                    mSelectAllCheckBox.setChecked(fragment.isSelectAll());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // With false, the tabs are not rebuilt when the adapter's data changes, so the custom
        // views set just below stay in place.
        mTabLayout.setupWithViewPager(mViewPager, false);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // The third argument marks the tab at the current item as selected; at start that
                // is index 1.
                tab.setCustomView(mTabFragmentAdapter.getTabViewForMAWrongTopic(null, i, i == mViewPager.getCurrentItem()));
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    // Restyles the tab's existing custom view in place; the returned view is not
                    // used here.
                    mTabFragmentAdapter.getTabViewForMAWrongTopic(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForMAWrongTopic(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * 当错题数据加载完成
     */
    public void loadWrongTopicDataComplete(String type){
        // Only the page on screen may reveal the bar, and this method only ever shows it, never
        // hides it. For example, "week" finishing its load while "term" is current changes
        // nothing.
        MAWrongTopicFragment currFragment = getCurrFragment();
        if(currFragment == null || TextUtils.isEmpty(type)) return;

        if(type.equals(currFragment.getType())){
            if(mWrongExercisesLayout != null && mWrongExercisesLayout.getVisibility() != View.VISIBLE){
                mWrongExercisesLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(MentalArithmeticViewBean item, List<MentalArithmeticViewBean> items, Object... args) {
        // args[0] carries the request type; null or empty args give a null type, which matches no
        // branch.
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if("MA_WRONG_TOPIC_QUESTION".equals(type)){
            List infoBeanList = item != null ? item.getQuestionInfoList() : null;
            if(TextTools.isEmpty(infoBeanList)){
                showToast("未查询到错题题目信息, 请稍后再试");
                return;
            }

            // The selected questions open in the answer screen, which is tagged "WrongTopic".
            startActivity(MAAnswerActivity.newIntent(this, mBookId, infoBeanList, "WrongTopic"));
        }else if("MA_WRONG_QUESTION_PRINT".equals(type)){
            List infoBeanList = item != null ? item.getWrongQuestionPrintInfoList() : null;
            if(TextTools.isEmpty(infoBeanList)){
                showToast("未查询到错题题目信息, 请稍后再试");
                return;
            }

            startActivity(MAPrintPreviewActivity.newIntent(this, infoBeanList, "WrongTopic"));
        }else if("MA_DEL_WRONG_TOPIC".equals(type)){
            // For a delete, args[1] is expected to hold the list of removed ids; the cast is
            // unchecked.
            List<String> idList = args.length > 1 ? (List<String>)args[1] : null;
            if(TextTools.isEmpty(idList) || TextTools.isEmpty(mFragmentList)) return;

            // A record can appear under several ranges, such as "all" and "month", so every page
            // drops the deleted ids, not just the current one.
            for (Fragment fragment : mFragmentList) {
                if(!(fragment instanceof MAWrongTopicFragment)) continue;

                MAWrongTopicFragment f = (MAWrongTopicFragment)fragment;
                f.removeItem(idList);
            }

            MAWrongTopicFragment currFragment = getCurrFragment();
            if(mWrongExercisesLayout != null && currFragment != null) {
                // After removal the current page may be empty, in which case the bar is hidden.
                mWrongExercisesLayout.setVisibility(currFragment.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... args) {
        // All three request types are handled the same way, by the presenter's error toast.
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if("MA_WRONG_TOPIC_QUESTION".equals(type)){
            if(mPresenter != null) mPresenter.showHttpErrorToast(error);
        }else if("MA_DEL_WRONG_TOPIC".equals(type)){
            if(mPresenter != null) mPresenter.showHttpErrorToast(error);
        }else if("MA_WRONG_QUESTION_PRINT".equals(type)){
            if(mPresenter != null) mPresenter.showHttpErrorToast(error);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's handler runs first, before the ids below are dispatched.
        super.onClick(v);
        switch (v.getId()){
            case  R.id.back_imageview:
                finish();
            break;

            case R.id.del_btn:
                MAWrongTopicFragment delCurrFragment = getCurrFragment();
                // These returns leave onClick entirely, so nothing runs for a missing page or
                // presenter.
                if(delCurrFragment == null || mPresenter == null) return;

                List<String> delIdList = delCurrFragment.getSelectedIdList();
                if(TextTools.isEmpty(delIdList)){
                    showToast("请选择错题记录");
                    return;
                }

                // The result arrives in onSuccess as "MA_DEL_WRONG_TOPIC", where it is applied to
                // every page.
                mPresenter.deleteMAWrongTopicRecord(delIdList);
            break;

            case R.id.select_all_checkbox:
                MAWrongTopicFragment currFragment = getCurrFragment();
                if(currFragment != null){
                    // The check box has already toggled by the time its click fires, so isChecked
                    // gives the new state, which is pushed to the current page only.
                    currFragment.onChangeSelectStatus(mSelectAllCheckBox.isChecked());
                }
            break;

            case R.id.print_textview:
                MAWrongTopicFragment printCurrFragment = getCurrFragment();
                if(printCurrFragment == null || mPresenter == null) return;

                List<String> printIdList = printCurrFragment.getSelectedIdList();
                if(TextTools.isEmpty(printIdList)){
                    showToast("请选择错题记录");
                    return;
                }

                // The result arrives in onSuccess as "MA_WRONG_QUESTION_PRINT" and opens the print
                // preview.
                if(mPresenter != null) mPresenter.loadMAWrongQuestionPrintList(printIdList);
            break;

            case R.id.wrong_exercises_btn:
                MAWrongTopicFragment wrongQuestionCurrFragment = getCurrFragment();
                if(wrongQuestionCurrFragment == null || mPresenter == null) return;

                List<String> questionIdList = wrongQuestionCurrFragment.getSelectedIdList();
                if(TextTools.isEmpty(questionIdList)){
                    showToast("请选择错题记录");
                    return;
                }

                // The result arrives in onSuccess as "MA_WRONG_TOPIC_QUESTION" and opens the
                // answer screen.
                if(mPresenter != null) mPresenter.loadMAWrongTopicQuestionList(questionIdList);
            break;
        }
    }

    /**
     * 改变全选状态
     */
    public void onChangeSelectAll(){
        // Copies the current page's select-all state into the check box when that page's own
        // selection changes; the page's state is not altered.
        MAWrongTopicFragment currFragment = getCurrFragment();
        if(currFragment == null) return;

        if(mSelectAllCheckBox != null){
            mSelectAllCheckBox.setChecked(currFragment.isSelectAll());
        }
    }

    /**
     * 获取当前停留的Fragment
     */
    private MAWrongTopicFragment getCurrFragment(){
        // -1 when there is no pager, which fails the range check so the method returns null.
        int currentIndex = mViewPager != null ? mViewPager.getCurrentItem() : -1;
        if(!TextTools.isEmpty(mFragmentList) && (currentIndex >= 0 && currentIndex < mFragmentList.size())){
            // The cast relies on addFragments filling the list only with MAWrongTopicFragment
            // instances.
            return ((MAWrongTopicFragment)mFragmentList.get(currentIndex));
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
