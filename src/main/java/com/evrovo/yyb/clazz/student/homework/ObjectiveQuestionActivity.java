/*
 * The intent carries the question list, a module title, an item id and chapter info; initView
 * checks the list, wires the buttons and registers a submit listener with the
 * HomeworkListenerUtils singleton. initData builds one question fragment per item inside a pager
 * that cannot be swiped, so pages change only through the next button. The IQuestionView callbacks
 * show or hide the check, again and next buttons. On the last page, next gathers every fragment's
 * answers and submits them; a success result sets RESULT_OK and finishes, and onDestroy
 * unregisters the listener.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 班级作业-客观题作答: 逐题作答，最后一题后通过 HomeworkListenerUtils 提交本项作业，提交成功返回 RESULT_OK
 */
public class ObjectiveQuestionActivity extends BaseActivity implements IQuestionView, View.OnClickListener {

    /**
     * Swiping is turned off in initView, so the next button is the only way forward.
     */
    private NoScrollViewPager mViewPager;
    private TextView mPagerTextView;
    private Button mNextBtn, mCheckBtn, mAgainBtn;
    private ArrayList<Fragment> mFragments;
    private List<QuestionItem> mQuestionList;
    /**
     * Index of the page on screen, updated by onPageSelected; check, again, next and submit all
     * act on it.
     */
    private int mCurrPos;

    /**
     * @param questionList 题目
     * @param moduleName   模块名称
     * @param detailId     作业项ID
     * @param chapterNo    题目章节信息
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionList, String moduleName, String detailId, String chapterNo) {
        Intent intent = new Intent(context, ObjectiveQuestionActivity.class);
        // The cast requires an ArrayList; passing any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("questionList", (ArrayList<? extends Parcelable>) questionList);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("detailId", detailId);
        intent.putExtra("chapterNo", chapterNo);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.objective_question_activity;
    }

    @Override
    protected void initView() {
        mQuestionList = getIntent().getParcelableArrayListExtra("questionList");
        // A missing or empty list closes the screen before any view or listener is set up;
        // initData repeats the check so it builds nothing in that case.
        if (mQuestionList == null || mQuestionList.isEmpty()) {
            showToast("数据为空, 请重试");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("moduleName"));
        findViewById(R.id.back_iv).setOnClickListener(this);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setCanScroll(false);
        mPagerTextView = findViewById(R.id.pager_tv);
        mNextBtn = findViewById(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = findViewById(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = findViewById(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);

        // Submit results come back through this listener; it is removed again in onDestroy.
        HomeworkListenerUtils.getInstance().addListener(mHomeworkListener);
    }

    @Override
    protected void initData() {
        if (mQuestionList == null || mQuestionList.isEmpty()) {
            return;
        }
        mFragments = new ArrayList<>();
        for (int i = 0; i < mQuestionList.size(); i++) {
            mFragments.add(BaseQuestionFragment.newFragment(i, mQuestionList.get(i)));
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrPos = position;
                mPagerTextView.setText((position + 1) + "/" + mFragments.size());
                // The next button stays hidden on each new page until showNextBottom reveals it.
                // With 3 questions, position 2 satisfies 2 >= 2, so the label becomes 提交 instead
                // of 下一题.
                mNextBtn.setVisibility(View.GONE);
                mNextBtn.setText(position >= mFragments.size() - 1 ? "提交" : "下一题");
            }
        });
        mCurrPos = 0;
        mViewPager.setCurrentItem(0);
        // Selecting page 0 on a pager that is already at 0 fires no onPageSelected, so the first
        // fragment's visibility hint, the counter and the button label are set by hand here.
        mFragments.get(0).setUserVisibleHint(true);
        mPagerTextView.setText("1/" + mFragments.size());
        // With a single question the page listener never runs, so the submit label has to be set
        // here.
        if (mFragments.size() == 1) {
            mNextBtn.setText("提交");
        }
    }

    private BaseQuestionFragment getCurrFragment() {
        // Returns null until initData has built the fragments, or if the index is out of range.
        return mFragments != null && mCurrPos < mFragments.size() ? (BaseQuestionFragment) mFragments.get(mCurrPos) : null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            finish();
        } else if (viewId == R.id.check_btn) {
            BaseQuestionFragment fragment = getCurrFragment();
            if (fragment != null) {
                fragment.checkQuestion(null);
            }
        } else if (viewId == R.id.again_btn) {
            BaseQuestionFragment fragment = getCurrFragment();
            if (fragment != null) {
                fragment.resetUserAnswer();
            }
        } else if (viewId == R.id.next_btn) {
            // On the last index this submits; otherwise it moves to the next page, which runs
            // onPageSelected and hides the next button again.
            if (mCurrPos >= mFragments.size() - 1) {
                submitHomework();
            } else {
                mViewPager.setCurrentItem(mCurrPos + 1);
            }
        }
    }

    /**
     * 提交作业: 每题的对错、作答、正确答案，正确率为答对题数占比(百分制，一位小数)
     */
    private void submitHomework() {
        // The three lists are filled in page order, so entry i of each one describes the same
        // question.
        List<String> tfs = new ArrayList<>();
        List<String> results = new ArrayList<>();
        List<String> rightResults = new ArrayList<>();
        double rightNum = 0;
        for (Fragment item : mFragments) {
            BaseQuestionFragment fragment = (BaseQuestionFragment) item;
            boolean right = fragment.isUserAnswerRight();
            tfs.add(right ? "1" : "0");
            results.add(fragment.getUserAnswerId());
            rightResults.add(fragment.getmRightAnswerId());
            if (right) {
                rightNum++;
            }
        }
        // rightNum is a double so the division is not integer division. For 2 right out of 3:
        // 2/3*100 = 66.66…, formatted as "66.7", parsed back to 66.7. Locale.US keeps a dot as the
        // decimal separator so parseDouble can read the text. The list is never empty here, so the
        // size is non-zero.
        double tfRate = Double.parseDouble(String.format(Locale.US, "%.1f", rightNum / tfs.size() * 100));
        // The loading view stays up until one of the listener callbacks hides it.
        showLoading();
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, tfs, results, rightResults, tfRate);
    }

    /**
     * On failure only the loading view is hidden, so the student stays on the page and can press
     * submit again; the homework id from a success is not used here.
     */
    private HomeworkListener mHomeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String homeworkId) {
            hideLoading();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    /**
     * The callbacks with empty bodies do nothing on this screen.
     */
    @Override
    public void checkQuestion(int status) {
    }

    @Override
    public void showNextBottom(int nextPos) {
        // Reveals the next button that onPageSelected hid; the position argument is ignored.
        mNextBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int nextPos) {
    }

    @Override
    public void openNextPage(int nextNum) {
    }

    @Override
    public void showAnalysisBtn(int nextPos) {
    }

    @Override
    public void hideAnalysisBtn(int nextPos) {
    }

    @Override
    public void showAgainBtn(int nextPos) {
        mAgainBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAgainBtn(int nextPos) {
        mAgainBtn.setVisibility(View.GONE);
    }

    @Override
    public void showAnswerCard(int nextPos) {
    }

    @Override
    public void hideAnswerCard(int nextPos) {
    }

    @Override
    public void submitResult(int index) {
    }

    @Override
    public void openImageSelector(int position, int count, ArrayList<String> list) {
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void showCheckBtn(int position) {
        mCheckBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckBtn(int position) {
        mCheckBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView, so later submit results no longer reach this
        // finished screen.
        HomeworkListenerUtils.getInstance().removeListener(mHomeworkListener);
    }
}
