/*
 * Runs a paged quiz over a list of QuestionItem objects read from the launch intent, with one
 * NewBaseQuestionFragment per question in a NoScrollViewPager whose swiping is off while
 * answering. When prior results are passed in, or after submit(), the screen is in review mode
 * (isAnalysis), and the bottom buttons step between pages instead of checking answers. While
 * answering, the checkQuestion(int) view callback appends each question's answer, correct answer,
 * id and correctness code to parallel lists, and submit() turns those lists into statistics, a
 * star rating and a result dialog. The page listener keeps currentPager current, and the button
 * show/hide callbacks act only when their index matches currentPager.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.dialog.InferFactResultDialog;
import com.evrovo.book.knowledge.dialog.QuestionCardDialog;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InferFactQuestionActivity extends BaseActivity<ModulePresenter> implements IQuestionView, IResultView {

    /**
     * Builds a launch intent that carries only the question list, so the other extras read in
     * initView are absent and the screen opens in answering mode. The list is cast to ArrayList,
     * so callers must pass an ArrayList or the cast fails at runtime.
     */
    public static Intent newIntent(Context context, List<QuestionItem> mQuestionLists) {
        Intent intent = new Intent(context, InferFactQuestionActivity.class);
        intent.putParcelableArrayListExtra("questionItem", (ArrayList) mQuestionLists);
        return intent;
    }

    private List<QuestionItem> mQuestionLists;//题目
    /**
     * -1 means no page is selected yet; createFragment sets it to 0 on the first build.
     */
    private int currentPager = -1;//当前页
    private NoScrollViewPager mViewPager;
    /**
     * Review mode. It is read from the intent, forced true when userResults is supplied, and set
     * true again after submit().
     */
    private boolean isAnalysis; //是否解析
    /**
     * Set only in createFragment when building in review mode; once it is true, checkQuestion(int)
     * records nothing.
     */
    private boolean isSubmit; //原始提交
    private ArrayList<Fragment> fragments;
    Button mNextBtn, mCheckBtn, mAgainBtn;
    /**
     * userResults, userTf and mSysResults are parallel by question index. userTf holds "0" for
     * wrong, "1" for right, and any other code, which submit() counts as half right.
     */
    private List<String> userResults;
    private List<String> userTf;
    private List<String> mSysResults;
    private String bookReadId;
    /**
     * The intent value is overwritten in submit() by the seconds elapsed since startTime.
     */
    private int costSecond;
    private long startTime;
    /**
     * Filled only in checkQuestion(int), in step with userResults, and passed to the statistics
     * item as it is.
     */
    private List<String> questionIds;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button follows the same rule as onBackPressed: leave directly in review mode,
        // otherwise ask for confirmation first.
        if (item.getItemId() == android.R.id.home) {
            if (isAnalysis) {
                finish();
            } else {
                exit();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void exit() {
        // The right button closes the activity; the left button only returns, leaving the quiz
        // open.
        ConfirmDialog.showDialog(this, "温馨提示", "你还有题目未作答，确定退出吗？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                finish();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    protected void initView() {
        // Start time for the elapsed seconds that submit() computes.
        startTime = Calendar.getInstance().getTimeInMillis();
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        isAnalysis = getIntent().getBooleanExtra("isAnalysis", false);
        bookReadId = getIntent().getStringExtra("bookReadId");
        costSecond = getIntent().getIntExtra("costSecond", 0);

        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        // A stored result list means a past attempt is being shown, so review mode is forced and
        // the answer-card icon is revealed; its click is handled in onClick.
        if (userResults != null) {
            ImageView mAnswerCardIv = getImageView(R.id.iv_answer_card);
            isAnalysis = true;
            mAnswerCardIv.setVisibility(View.VISIBLE);
            mAnswerCardIv.setOnClickListener(this);
        }
        // In review mode the next button is hidden only when there is exactly one question. While
        // answering it stays hidden until a fragment calls showNextBottom.
        if (isAnalysis) {
            if (mQuestionLists != null && mQuestionLists.size() == 1) {
                mNextBtn.setVisibility(View.GONE);
            } else {
                mNextBtn.setVisibility(View.VISIBLE);
            }
        } else {
            mNextBtn.setVisibility(View.GONE);
        }
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A "返回" label (set on the last page in review mode and after submit) closes the screen.
        // Otherwise the current fragment checks its question and the callback either submits on
        // the last page or advances one page.
        if (v.getId() == R.id.next_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if ("返回".equals(mNextBtn.getText().toString())) {
                finish();
            } else {
                if (currentPager < fragments.size()) {
                    // Example: with 5 fragments, page 4 is the last one, so its callback runs
                    // submit(); on pages 0 to 3 it moves to currentPager + 1.
                    if (currentPager == fragments.size() - 1) {
                        if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                            ((NewBaseQuestionFragment) fragments.get(currentPager)).checkQuestion(false, () -> {
                                submit();

                            });
                        }
                    } else {
                        if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                            ((NewBaseQuestionFragment) fragments.get(currentPager)).checkQuestion(false, () -> {
                                mViewPager.setCurrentItem(currentPager + 1);
                            });
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.check_btn) {
            // In review mode this button is labelled "上一题" and steps back one page. hideCheckBtn
            // and onPageSelected keep it invisible on page 0.
            if (isAnalysis) {
                mViewPager.setCurrentItem(currentPager - 1);
            } else {
                //查看解析
                if (fragments != null && currentPager < fragments.size()) {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        ((NewBaseQuestionFragment) fragments.get(currentPager)).checkQuestion(false, () -> {

                        });
                    }
                }
            }
        } else if (v.getId() == R.id.again_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                // The again button clears only the current fragment's answer through
                // resetUserAnswer.
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    ((NewBaseQuestionFragment) fragments.get(currentPager)).resetUserAnswer();
                }
            }
        } else if (v.getId() == R.id.iv_answer_card) {
            // Copies each tf code onto its item before opening the answer card. Items past the end
            // of userTf keep whatever tf value they already had.
            if (this.mQuestionLists != null && this.mQuestionLists.size() > 0) {
                for (int i = 0; i < this.mQuestionLists.size(); i++) {
                    if (this.userTf != null && !this.userTf.isEmpty() && this.userTf.size() > i) {
                        this.mQuestionLists.get(i).setTf(this.userTf.get(i));
                    }
                }
            }
            QuestionCardDialog.showDialog(this, this.mQuestionLists, false, true, new QuestionCardDialog.OnAssignModuleUnitListener() {
                @Override
                public void click(int index) {
                    // -1 from the card is ignored; any other index jumps straight to that page.
                    if (index != -1) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
        }
    }

    /**
     * Summarises the attempt from userTf and shows the result dialog, then switches the screen to
     * review mode behind the dialog.
     */
    private void submit() {
        //统计
        StatisticsTestSubmitItem statisticsTestSubmitItem = new StatisticsTestSubmitItem();
        statisticsTestSubmitItem.setId(bookReadId);
        statisticsTestSubmitItem.setTf(Utils.listToString(userTf));
        int total = 0, falseCount = 0, trueCount = 0, halfCount = 0;
        int tfRate = 0;
        // Example: userTf ["1","0","2","1"] gives total 4, trueCount 2, falseCount 1, halfCount 1
        // and tfRate round(2/4*100) = 50. With a null or empty list, tfRate stays 0 and is never
        // set on the item.
        if (userTf != null && userTf.size() > 0) {
            total = userTf.size();
            for (int i = 0; i < userTf.size(); i++) {
                if ("0".equals(userTf.get(i))) {
                    falseCount++;
                } else if ("1".equals(userTf.get(i))) {
                    trueCount++;
                } else {
                    halfCount++;
                }
            }
            tfRate = (int) Math.round(((double) trueCount / total) * 100.0);
            statisticsTestSubmitItem.setTfRate(tfRate);
        }
        statisticsTestSubmitItem.setFalseCount(falseCount);
        statisticsTestSubmitItem.setTrueCount(trueCount);
        statisticsTestSubmitItem.setHalfCount(halfCount);
        statisticsTestSubmitItem.setResults(userResults);
        statisticsTestSubmitItem.setRightResults(mSysResults);
        statisticsTestSubmitItem.setQuestionIds(questionIds);
        // Integer division truncates, so 95,800 ms gives 95 seconds, counted from initView and
        // replacing the intent value.
        costSecond = (int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000);
        statisticsTestSubmitItem.setCostSecond(costSecond + "");
        // Stars from tfRate: below 60 gives 0, 60–79 gives 1, 80–99 gives 2 and exactly 100 gives
        // 3. For example, 50 gives 0 and 85 gives 2.
        int stars = 0;
        if (tfRate < 60) {
            stars = 0;
        } else if (tfRate < 80) {
            stars = 1;
        } else if (tfRate < 100) {
            stars = 2;
        } else {
            stars = 3;
        }
        InferFactResultDialog.showDialog(this, stars, tfRate, Utils.secToTime(costSecond), type -> {
            // Type 0 clears every item's answers and starts a fresh attempt with the same
            // questions through newIntent. Every type then closes this screen.
            if (type == 0) {
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    mQuestionLists.get(i).setUserAnswer("");
                    mQuestionLists.get(i).setUserAnswers(null);
                }
                startActivity(InferFactQuestionActivity.newIntent(this, mQuestionLists));
            }
            finish();
        });
        // These changes run right after the dialog is shown. They turn the buttons into "返回" and
        // "上一题" so the pages stay reviewable.
        isAnalysis = true;
        mNextBtn.setText("返回");
        mCheckBtn.setText("上一题");
        mCheckBtn.setVisibility(View.VISIBLE);

    }


    @Override
    protected void initData() {
        // A null or empty list shows an alert whose only button closes the activity.
        if (mQuestionLists != null && !mQuestionLists.isEmpty()) {
            createFragment();
        } else {
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });

        }
    }

    //创建Fragment
    private void createFragment() {
        // Review mode marks the attempt as submitted, which stops recording in checkQuestion(int),
        // and enables swiping.
        if (isAnalysis) {
            isSubmit = true;
            mViewPager.setCanScroll(true);
        }
        fragments = new ArrayList<>();


        for (int index = 0; index < this.mQuestionLists.size(); index++) {
            // A question with a stored result gets a review fragment with the user's answer, its
            // tf code and the correct answer. The tf code also sets the item's right flag; missing
            // entries default to empty strings.
            if (userResults != null && userResults.size() > index) {
                String tf = "";
                if (userTf != null && !userTf.isEmpty() && userTf.size() > index) {
                    tf = userTf.get(index);
                    mQuestionLists.get(index).setRight(BooleanUtils.toBoolTrue(tf));
                    mQuestionLists.get(index).setTf(tf);
                }
                String selfAnswer = "";
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > index) {
                    selfAnswer = mSysResults.get(index);
                }
                fragments.add(NewBaseQuestionFragment.newFragment(index, mQuestionLists.get(index), userResults.get(index), tf, selfAnswer));
            } else {
                // In review mode without a stored result for this index, the fragment gets an
                // empty answer and tf code "1"; otherwise it gets a plain answering fragment.
                if (isAnalysis) {
                    fragments.add(NewBaseQuestionFragment.newFragment(index, mQuestionLists.get(index), "", "1", ""));
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(index, mQuestionLists.get(index)));
                }
            }
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // The first build selects page 0, and a rebuild restores the saved currentPager. Either
        // way the selected fragment is marked visible directly.
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
                mViewPager.setCurrentItem(0);
                fragments.get(currentPager).setUserVisibleHint(true);
            } else {
                mViewPager.setCurrentItem(currentPager);
                fragments.get(currentPager).setUserVisibleHint(true);
            }

            // With a single question, the next button reads "提交" while answering or "查看报告" in
            // review mode.
            if (mQuestionLists.size() <= 1) {
                if (isAnalysis) {
                    mNextBtn.setText("查看报告");
                } else {
                    mNextBtn.setText("提交");
                }
            }
        } else {
            currentPager = 0;

        }
        // The title starts at "1/n" even when currentPager was restored; onPageSelected updates it
        // on each page change.
        setToolBarTitle("1/" + fragments.size());
    }

    @Override
    public void checkQuestion(int currentPager) {
        if (!isSubmit) {
            if (!isAnalysis) {
                if (fragments != null && currentPager < fragments.size()) {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment mFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                        if (userResults == null) {
                            userTf = new ArrayList<>();
                            userResults = new ArrayList<>();
                            mSysResults = new ArrayList<>();
                            questionIds = new ArrayList<>();
                        }
                        if (mFragment instanceof NewSpokenQuestionFragment) {
                            userResults.add(mFragment.getmQuestionItem().getUserAnswer());
                        } else {
                            userResults.add(mFragment.getUserAnswerStr());
                        }
                        questionIds.add(mFragment.getmQuestionItem().getId());
                        mSysResults.add(mFragment.getmRightAnswerStr());
                        // -1 means the fragment's right/wrong flag decides between "1" and "0".
                        // Otherwise 0 gives "0" and 100 gives "1". Spoken tests map 60 or more to
                        // "1" and less to "0", and other types with a value between 0 and 100 get
                        // "2". Example: 72 gives "1" for a spoken test and "2" otherwise.
                        double tfRate = mFragment.getmQuestionItem().getTfRate();
                        if (tfRate != -1) {
                            if (tfRate == 0) {
                                userTf.add("0");
                            } else if (tfRate == 100) {
                                userTf.add("1");
                            } else if ("question_type_spoken_test".equals(mFragment.getmQuestionItem().getQuestionType())) {
                                if (tfRate >= 60) {
                                    userTf.add("1");
                                } else {
                                    userTf.add("0");
                                }
                            } else {
                                userTf.add("2");
                            }
                        } else {
                            userTf.add(BooleanUtils.boolToInt(mFragment.isUserAnswerRight()) + "");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showAnalysisBtn(int currentPager) {

    }

    @Override
    public void showNextBottom(int currentPager) {
        // These callbacks ignore indices other than the selected page, so a fragment that is not
        // showing cannot change the shared buttons.
        if (currentPager == this.currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideNextBottom(int currentPager) {
        if (currentPager == this.currentPager) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAgainBtn(int currentPager) {
        if (currentPager == this.currentPager) {
            mAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBtn(int currentPager) {
        if (currentPager == this.currentPager) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAnalysisBtn(int currentPager) {

    }

    @Override
    public void hideAgainBtn(int currentPager) {
        if (currentPager == this.currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCheckBtn(int currentPager) {
        // In review mode this is the previous-page button: invisible on page 0, so it still takes
        // up space, and visible elsewhere. While answering it is removed from the layout.
        if (currentPager == this.currentPager) {
            if (isAnalysis) {
                if (currentPager == 0) {
                    mCheckBtn.setVisibility(View.INVISIBLE);
                } else {
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            } else {
                mCheckBtn.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void openImageSelector(int maxCount, int mMaxMemory, ArrayList<String> selList) {

    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as the up button.
        if (isAnalysis) {
            finish();
        } else {
            exit();
        }
    }

    @Override
    public void turnPage(int index) {
        // Ignores negative or out-of-range indices, and any call made before the fragments exist.
        if (index >= 0 && fragments != null && fragments.size() > index) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void showAnswerCard(int currentPage) {

    }

    @Override
    public void hideAnswerCard(int currentPage) {

    }

    @Override
    public void openNextPage(int currentPage) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_bank_activity;
    }

    @Override
    public void submitResult(int courseId) {

    }

    //监听页卡的改变
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int currentIndex) {
            // The field is updated first so that the hide calls below pass their index check for
            // this page.
            currentPager = currentIndex;
            // While answering, the next button stays hidden until the fragment asks for it through
            // showNextBottom.
            if (isAnalysis) {
                mNextBtn.setVisibility(View.VISIBLE);
            } else {
                mNextBtn.setVisibility(View.GONE);
            }
            hideAgainBtn(currentIndex);
            hideCheckBtn(currentIndex);
            if (isAnalysis) {
                // On the last page the label is "返回" in review mode, which closes the screen, or
                // "提交" while answering, which submits; every other page reads "下一题".
                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setText("返回");
                } else {
                    mNextBtn.setText("下一题");
                }
                if (currentPager == 0) {
                    mCheckBtn.setVisibility(View.INVISIBLE);
                } else {
                    mCheckBtn.setText("上一题");
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setText("提交");
                } else {
                    mNextBtn.setText("下一题");
                }
            }
            setToolBarTitle((currentPager + 1) + "/" + fragments.size());

        }

    };

}
