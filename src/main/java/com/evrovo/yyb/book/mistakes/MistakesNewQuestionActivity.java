/*
 * Runs a mistake-review screen: it loads a user's wrong questions page by page and shows one
 * question fragment per page in a ViewPager that cannot be swiped. Paging is driven only by the
 * next button, which checks an unsubmitted answer, moves to the next loaded page, or fetches the
 * next server page when the last loaded page is reached. The question fragments call back through
 * the IQuestionView methods to show or hide the bottom buttons and to report checked answers; a
 * right answer removes that question from the mistake collection. Photo picking goes through an
 * activity-result launcher registered in onCreate and is routed to the current page.
 */
package com.evrovo.yyb.book.mistakes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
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
 * 错题本独立界面
 */
public class MistakesNewQuestionActivity extends BaseActivity implements IQuestionView {

    private NoScrollViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    Button mNextBtn, mCheckBtn, mAgainBtn;
    /**
     * Index of the page on screen; every button handler and show/hide callback compares against
     * it.
     */
    private int currentPager;
    private List<QuestionItem> mQuestionLists;
    /**
     * Holds page index, page size and the server total; the total alone decides when the practice
     * is finished.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();
    String dialogTipsPart;
    private ArrayList<Fragment> fragments;
    private String moduleId, mUserQuestionType;
    private Menu mMenu;

    public static final int PHOTO_REQUEST_CODE = 88;
    /**
     * Receives picked photos after PhotoPickerMgr handles the activity result registered in
     * onCreate.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onChoicePhoto(ArrayList<String> arrayList) {
            // Photos are only delivered when the current index is inside the adapter and that page
            // is a WriteQuestionFragment; otherwise they are dropped.
            if (mAdapter != null && currentPager != -1 && currentPager < mAdapter.getCount() && mAdapter.getItem(currentPager) instanceof WriteQuestionFragment){
                ((WriteQuestionFragment) mAdapter.getItem(currentPager)).onChoicePhotoResult(arrayList);
            }
        }

        @Override
        public void onTakePhoto(String photoPath) {

        }

    };

    @Override
    public void openImageSelector(int questionIndex, int maxCount, ArrayList<String> permanentPhotoList) {
        // Goes through the launcher registered in onCreate, so the picker result comes back to
        // mPhotoPickerListener; questionIndex is not used here.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, maxCount, permanentPhotoList);
    }

    public static Intent newIntent(Context context, String toolBarTitle, String userQuestionType, String moduleId) {

        // The extra keys written here are the ones initView reads back.
        Intent intent = new Intent(context, MistakesNewQuestionActivity.class);
        intent.putExtra("name", toolBarTitle);
        intent.putExtra("userQuestionType", userQuestionType);
        intent.putExtra("moduleId", moduleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册startactivityforresult
        mActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Hands each result to PhotoPickerMgr, which reports chosen photos through
                    // mPhotoPickerListener.
                    PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
                });
    }

    @Override
    protected void initView() {
        mUserQuestionType = this.getIntent().getStringExtra("userQuestionType");
        String toolBarTitle = this.getIntent().getStringExtra("name");
        moduleId = getIntent().getStringExtra("moduleId");
        // An empty or missing title falls back to 错题本.
        setToolBarTitle(TextUtils.isEmpty(toolBarTitle) ? "错题本" : toolBarTitle);
        mPresenter = new ModulePresenter(this);

        mViewPager = (NoScrollViewPager) this.$(R.id.view_pager);
        // Swiping is turned off, so pages change only through mNextBtn.
        mViewPager.setCanScroll(false);
        mNextBtn = this.getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = this.getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = this.getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_bank_activity;
    }

    // 初始化menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_answer_sheet, menu);
        this.mMenu = menu;
        // Item 1 of the answer-sheet menu serves as the position counter.
        mMenu.getItem(1).setVisible(true);
        if (mMenu != null && fragments != null) {
            // Java adds currentPager + 1 as numbers before joining the strings, so page index 2 of
            // 5 fragments shows "3/5".
            mMenu.getItem(1).setTitle(currentPager + 1 + "/" + fragments.size());
        }
        return true;
    }

    // 初始化数据
    @Override
    protected void initData() {

        showLoading();
        // Asks for the page given by basePagerItem's current index and size; the same method is
        // called again for retries and for later pages.
        MistakesCollectionUtils.getInstance().listErrorQuestionPage(
                mUserQuestionType,
                basePagerItem.getPageIndex(), basePagerItem.getPageSize(),
                moduleId, new BaseHttpViewListener<QuestionItem>() {

                    @Override
                    public void setError(HttpErrorItem item, Object... params) {
                        hideLoading();
                        ConfirmDialog.showDialog(

                                MistakesNewQuestionActivity.this, "获取错题本失败", item.getMsg(), "取消", "重试",
                                new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        // Cancelling steps the page index back by one, never below
                                        // 1, so the next press fetches the failed page again.
                                        if (basePagerItem.getPageIndex() > 1) {
                                            basePagerItem.setPageIndex(basePagerItem.getPageIndex() - 1);
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        initData();
                                        return true;
                                    }
                                });
                    }

                    @Override
                    public void setSuccess(@Nullable QuestionItem data, @Nullable List<QuestionItem> itemList, int totalCount, Object... params) {
                        hideLoading();
                        if (itemList != null && !itemList.isEmpty()) {
                            // Index 1 means a fresh list: the adapter is built from scratch
                            // instead of appended to.
                            if (basePagerItem.getPageIndex() == 1) {
                                // 首次加载
                                basePagerItem.setTotal(totalCount);
                                fragments = new ArrayList<>();
                                for (int i = 0; i < itemList.size(); i++) {
                                    fragments.add(NewBaseQuestionFragment.newFragment(i, itemList.get(i)));
                                }

                                mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
                                mViewPager.setAdapter(mAdapter);
                                mViewPager.addOnPageChangeListener(onPageChangeListener);
                                // The limit equals the first page's size, so all of those question
                                // fragments stay alive while the user moves through them.
                                mViewPager.setOffscreenPageLimit(fragments.size());
                                if (!fragments.isEmpty()) {
                                    mViewPager.setCurrentItem(0);
                                    // The first fragment is marked visible and currentPager is set
                                    // here directly instead of relying on the page change
                                    // listener.
                                    fragments.get(0).setUserVisibleHint(true);
                                    currentPager = 0;
                                    //只有一个题的时候
                                    if (fragments.size() == 1) {
                                        mNextBtn.setText("完成");
                                    }
                                }
                            } else {
                                for (int i = 0; i < itemList.size(); i++) {
                                    // New fragments are numbered from the adapter's current count,
                                    // so their indexes follow the ones already loaded.
                                    mAdapter.addFragment(NewBaseQuestionFragment.newFragment(mAdapter.getCount(), itemList.get(i)));
                                }
                                if (!itemList.isEmpty() && itemList.size() == 1) {
                                    mNextBtn.setText("完成");
                                }
                                // Moves onto the first newly added page; for example with pages 0
                                // to 9 loaded and 15 in total, pressing next on 9 fetches page
                                // two, appends 10 to 14 and shows 10.
                                mViewPager.setCurrentItem(currentPager + 1);
                            }
                        } else {
                            // A null or empty result on any page, first or later, ends the
                            // practice with this dialog and closes the screen on confirm.
                            AlertDialog.showDialog(MistakesNewQuestionActivity.this,
                                    "", "你已完成所有错题练习", "我知道了", new AlertDialog.OnAlertListener() {
                                        @Override
                                        public boolean doSureBtn() {
                                            MistakesNewQuestionActivity.this.finish();
                                            return true;
                                        }
                                    });
                        }
                    }
                });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int pagerPosition) {
            // The index is updated before the hide calls, so they act on the newly shown page.
            currentPager = pagerPosition;
            hideAgainBtn(pagerPosition);
            hideCheckBtn(pagerPosition);
            // Hidden on every page change; a fragment brings it back through showNextBottom.
            mNextBtn.setVisibility(View.GONE);

            // Compared with the server total, not the loaded count: with a total of 12, index 11
            // shows 完成 and index 10 shows 下一题.
            if (currentPager >= basePagerItem.getTotal() - 1) {
                mNextBtn.setText("完成");
            } else {
                mNextBtn.setText("下一题");
            }

            if (mMenu != null) {
                if (fragments != null) {
                    mMenu.getItem(1).setTitle(currentPager + 1 + "/" + fragments.size());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    @Override
    public void checkQuestion(int position) {
        // The cast assumes every adapter page is a NewBaseQuestionFragment.
        if (mAdapter != null && position < mAdapter.getCount()) {
            NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) mAdapter.getItem(position);
            if (fragment.isUserAnswerRight()) {
                // 答对后直接移除错题
                if (fragment.getmQuestionItem() != null && !TextUtils.isEmpty(fragment.getmQuestionItem().getId())) {
                    // RESULT_OK tells the launching screen that at least one question was answered
                    // right and removed.
                    setResult(RESULT_OK);
                    List<String> ids = new ArrayList<>();
                    ids.add(fragment.getmQuestionItem().getId());
                    // Removal is sent for a single id; wrong answers leave the collection
                    // untouched.
                    MistakesCollectionUtils.getInstance().removeErrorUserQuestion(ids, moduleId);
                }
            }
        }
    }

    @Override
    public void showNextBottom(int position) {
        // Callbacks from pages other than the shown one are ignored, since kept-alive offscreen
        // fragments may also report.
        if (position == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openNextPage(int position) {

    }

    // 显示再做按钮
    @Override
    public void showAgainBtn(int position) {
        if (position == currentPager) {
            mAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAnswerCard(int position) {

    }

    @Override
    public void refreshFragment() {

    }

    // 显示检查按钮
    @Override
    public void showCheckBtn(int position) {
        if (position == currentPager) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAnalysisBtn(int position) {
    }

    // 隐藏再做按钮
    @Override
    public void hideAgainBtn(int position) {
        // Same current-page guard as the show methods, so onPageSelected can hide the buttons for
        // the page just selected.
        if (position == currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    // 隐藏检查按钮
    @Override
    public void hideCheckBtn(int position) {
        if (position == currentPager) {
            mCheckBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAnswerCard(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {
    }

    @Override
    public void hideNextBottom(int position) {
    }

    @Override
    public void submitResult(int position) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next_btn) {
            if (fragments != null && currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    // An answer not yet submitted is checked before leaving the page, with no
                    // upload listener.
                    if (!fragment.isSubmit) {
                        fragment.checkQuestion(false, null);
                    }
                }
            }
            // Finishing follows the server total, so the dialog appears only on the last question
            // overall, not on the last loaded one.
            if (currentPager >= basePagerItem.getTotal() - 1) {
                // 完成交卷
                AlertDialog.showDialog(MistakesNewQuestionActivity.this,
                        "", "你已完成所有错题练习", "我知道了", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                MistakesNewQuestionActivity.this.finish();
                                return true;
                            }
                        });
            } else {
                // At the end of the loaded pages the page index is advanced and the next page
                // fetched; setSuccess then appends it and moves forward.
                if (currentPager >= (mAdapter.getCount() - 1)) {
                    //到末尾后，自动拉取下一页的数据
                    basePagerItem.setNextPageIndex();
                    initData();
                } else {
                    mViewPager.setCurrentItem(currentPager + 1);
                }
            }

        } else if (id == R.id.check_btn) {
            if (fragments != null && currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    // The check button runs the same answer check as the next button but with an
                    // upload listener that does nothing.
                    fragment.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener(){
                        @Override
                        public void onUploadEnd() {

                        }
                    });
                }
            }
        } else if (id == R.id.again_btn) {

            if (fragments != null && currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    // Clears the current page's answer so the question can be tried again.
                    fragment.resetUserAnswer();
                }
            }

        }
    }
}
