/*
 * Pages through the current user's wrong word questions, fetched from the mistake collection one
 * server page at a time, showing each question as a fragment in a ViewPager that cannot be swiped.
 * The next, check and again buttons act on the fragment at currentPager. Fragments call back
 * through the IQuestionView methods to show or hide those buttons, and to report grading. A
 * question answered correctly is removed from the collection and the activity result becomes
 * RESULT_OK. Paging state lives in basePagerItem, and photo picks go through PhotoPickerMgr back
 * to the current writing question.
 */
package com.evrovo.yyb.book.mistakes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.questionbank.BaseQuestionFragment;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 巧记单词错题本
 */
public class MistakesEasyWordsQuestionActivity extends BaseActivity implements IQuestionView{

    public static final int PHOTO_REQUEST_CODE = 0x58;

    private NoScrollViewPager mViewPager;
    Button mCheckBtn;
    Button mNextBtn;
    Button mAgainBtn;

    /**
     * Holds the server paging state: the page index sent with each request, the page size, and the
     * total count taken from the first page.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();
    /**
     * Index of the page on screen. It is reset to 0 when the first page loads and updated by
     * onPageSelected. Every button action and fragment callback is matched against it.
     */
    private int currentPager;
    private FragmentPagerAdapter mAdapter;    //viewpager适配器

    private List<QuestionItem> mQuestionLists;
    private String mUserQuestionType;

    /**
     * Holds the fragments created for the first server page. Later pages are appended through the
     * adapter only, so bounds checks on this list cover just the first page.
     */
    private ArrayList<Fragment> fragments;
    String dialogTipsPart;


    public static Intent newIntent(Context context,String name,String userQuestionType){
        Intent intent = new Intent(context,MistakesEasyWordsQuestionActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("userQuestionType",userQuestionType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher is registered in onCreate because registerForActivityResult must be called
        // before the activity is started. Every result it receives is handed to the photo picker
        // manager together with the shared listener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    @Override
    protected void initView() {
        // The question type from the intent is sent unchanged with every page request.
        mUserQuestionType = getIntent().getStringExtra("userQuestionType");

        String title = getIntent().getStringExtra("name");
        setToolBarTitle(TextUtils.isEmpty(title) ? "巧记单词错题本" : title);

        mPresenter = new ModulePresenter(this);

        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);

        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);

        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_btn) {//下一题
            // If the current question has not been submitted, it is graded first, so a correct
            // answer is still removed from the collection when the user skips ahead without
            // pressing check.
            if (fragments != null && currentPager < fragments.size()){
                if (fragments.get(currentPager) instanceof BaseQuestionFragment) {
                    BaseQuestionFragment fragment = (BaseQuestionFragment) fragments.get(currentPager);
                    if (!fragment.isSubmit) {
                        fragment.checkQuestion(null);
                    }
                }
            }
            // The end is judged against the server total, not the loaded count. For example, with
            // a total of 12, pressing next on index 11 shows the completion dialog, and confirming
            // it finishes the activity.
            if (currentPager >= basePagerItem.getTotal() - 1){//最后一题
                AlertDialog.showDialog(this, "", "你已完成所有错题练习", "我知道了", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }else{
                // At the last loaded page with more questions on the server, the next page is
                // requested and the success handler moves forward. For example, 10 loaded,
                // currentPager 9 and a total of 25 calls setNextPageIndex and initData; otherwise
                // the pager just advances by one.
                if (currentPager >= mAdapter.getCount() - 1) {
                    basePagerItem.setNextPageIndex();
                    initData();
                } else {
                    mViewPager.setCurrentItem(currentPager + 1);
                }
            }
        } else if (id == R.id.check_btn) {// 检查
            if (fragments != null && currentPager < fragments.size()){
                if (fragments.get(currentPager) instanceof BaseQuestionFragment) {
                    ((BaseQuestionFragment) fragments.get(currentPager)).checkQuestion(null);
                }
            }
        }else if (id == R.id.again_btn) {// 本题再做一次
            if (fragments != null && currentPager < fragments.size()){
                if (fragments.get(currentPager) instanceof BaseQuestionFragment) {
                    ((BaseQuestionFragment) fragments.get(currentPager)).resetUserAnswer();
                }
            }
        }
    }

    @Override
    protected void initData() {

        showLoading();

        MistakesCollectionUtils.getInstance().errorWordQueList(GloableParams.getCurrUserId(), mUserQuestionType, basePagerItem.getPageIndex(), basePagerItem.getPageSize(), new BaseHttpViewListener<QuestionItem>() {
            @Override
            public void setSuccess(@Nullable QuestionItem data, @Nullable List<QuestionItem> items, int totalCount, Object... more) {
                hideLoading();

                if (items != null && !items.isEmpty()) {
                    // Only the first page builds the adapter, reads the total, attaches the page
                    // listener and selects page 0. Later pages are appended to the existing
                    // adapter.
                    if (basePagerItem.getPageIndex() == 1) {
                        basePagerItem.setTotal(totalCount);
                        fragments = new ArrayList();

                        for (int i = 0; i < items.size(); i++) {
                            fragments.add(BaseQuestionFragment.newFragment(i, items.get(i)));
                        }

                        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
                        mViewPager.setAdapter(mAdapter);
                        mViewPager.addOnPageChangeListener(onPageChangeListener);
                        // Keeping every loaded page alive stops ViewPager from destroying
                        // fragments, so answers on pages already visited are kept.
                        mViewPager.setOffscreenPageLimit(fragments.size());
                        if (!fragments.isEmpty()) {
                            mViewPager.setCurrentItem(0);
                            // The first page is marked visible by hand, since selecting item 0 at
                            // setup does not fire onPageSelected.
                            fragments.get(0).setUserVisibleHint(true);
                            currentPager = 0;
                            if (fragments.size() == 1){
                                mNextBtn.setText("完成");
                            }
                        }

                    } else {
                        //充数据
                        for (int i = 0; i < items.size(); i++) {
                            // New fragments are numbered from the current adapter count, so their
                            // indexes continue the first page's. For example, after 10 questions
                            // the next page's first fragment gets index 10, matching the index
                            // used by the callbacks.
                            mAdapter.addFragment(BaseQuestionFragment.newFragment(mAdapter.getCount(), items.get(i)));
                        }
                        if (!items.isEmpty()){
                            if (items.size() == 1){
                                mNextBtn.setText("完成");
                            }
                        }

                        // Moves past the page where next was pressed, which is now followed by the
                        // appended questions.
                        mViewPager.setCurrentItem(currentPager + 1);
                    }

                } else {
                    // An empty or null page means nothing is left to practise, whether on the
                    // first request or a later one.
                    AlertDialog.showDialog(MistakesEasyWordsQuestionActivity.this, "", "你已完成所有错题练习", "我知道了", new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }


            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... more) {
                hideLoading();

                // Retry repeats the request with the same page index. Cancel steps the index back
                // by one when it is above 1, and never below 1.
                ConfirmDialog.showDialog(MistakesEasyWordsQuestionActivity.this, "获取错题本失败", httpErrorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        initData();

                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        if (basePagerItem.getPageIndex() > 1) {
                            basePagerItem.setPageIndex(basePagerItem.getPageIndex() - 1);
                        }
                        return true;
                    }
                });
            }
        });
    }

    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String takePhotoFileUri) {
        }

        @Override
        public void onChoicePhoto(ArrayList<String> photos) {
            // The bounds check keeps a result that arrives before any page is loaded, or for an
            // index outside the adapter, from failing. Only a writing question receives the
            // photos.
            Fragment fragment = (mAdapter != null && currentPager >= 0 && currentPager < mAdapter.getCount()) ? mAdapter.getItem(currentPager) : null;
            if (fragment != null && fragment instanceof WriteQuestionFragment) {
                WriteQuestionFragment wf = ((WriteQuestionFragment) fragment);
                wf.onChoicePhotoResult(photos);
            }
        }
    };

    @Override
    public void openImageSelector(int index, int maxCount, ArrayList<String> photos) {
        // The index is not used; the picked photos come back through the launcher callback to
        // mPhotoPickerListener and go to whichever page is current then.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(MistakesEasyWordsQuestionActivity.this, mActivityLauncher,maxCount, photos);
    }

    @Override
    public void showAnswerCard(int index) {
    }

    @Override
    public void openNextPage(int index) {
    }

    @Override
    public void hideAnswerCard(int index) {
    }

    @Override
    public void checkQuestion(int index) {
        // Fragment callback after grading. It does nothing for an index outside the adapter, a
        // wrong answer, or a question without an id.
        if (mAdapter == null || index >= mAdapter.getCount())
            return;

        BaseQuestionFragment fragment = (BaseQuestionFragment) mAdapter.getItem(index);
        if (!fragment.isUserAnswerRight() || fragment.getmQuestionItem() == null || TextUtils.isEmpty(fragment.getmQuestionItem().getId()))
            return;

        //做对了，从这里移除错题
        setResult(RESULT_OK);
        MistakesCollectionUtils.getInstance().removeQuestion(
                new String[]{fragment.getmQuestionItem().getId()});
    }

    @Override
    public void showNextBottom(int index) {
        // This and the other show/hide callbacks act only for the current page, because offscreen
        // fragments stay alive and may report too.
        if (index == currentPager){
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNextBottom(int index) {
    }

    @Override
    public void submitResult(int index) {}

    @Override
    public void showAgainBtn(int index) {
        if (index == currentPager){
            mAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAgainBtn(int index) {
        if (index == currentPager){
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCheckBtn(int index) {
        if (index == currentPager){
            mCheckBtn.setVisibility(View.VISIBLE);
            // Showing check also reveals next, so the user can skip a question without checking
            // it.
            showNextBottom(index);
        }
    }

    @Override
    public void hideCheckBtn(int index) {
        if (index == currentPager){
            mCheckBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnalysisBtn(int index) {
    }

    @Override
    public void hideAnalysisBtn(int index) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_bank_activity;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            currentPager = i;

            // On each page change, the again, check and next buttons are hidden until the new
            // page's fragment asks for them through the callbacks.
            hideAgainBtn(i);
            hideCheckBtn(i);
            mNextBtn.setVisibility(View.GONE);

            // The label is set from the server total. For example, with a total of 5, selecting
            // index 4 shows "完成" and any earlier index shows "下一题".
            if (currentPager >= basePagerItem.getTotal() - 1){
                mNextBtn.setText("完成");
            }else{
                mNextBtn.setText("下一题");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void refreshFragment() {}

}
