/*
 * Shows a list of questions passed in the intent as pages of a pager, one question fragment per
 * page, and drives a shared bottom bar of next, check and again buttons around them. initView
 * reads the intent extras and buttons. initData then builds the fragments in createFragment, whose
 * page listener keeps currentPager, the button labels and the title in step with the visible page.
 * Fragments report back through the IQuestionView callbacks: checkQuestion appends each graded
 * answer to parallel lists, and the button callbacks act only for the current page. Pressing next
 * on the last page calls submit, which counts the results and shows a star rating in a result
 * dialog.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledge.dialog.InferFactResultDialog;
import com.evrovo.book.knowledge.dialog.QuestionCardDialog;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

import java.util.ArrayList;

public class CheckVideoQuestionActivity extends BaseActivity<ModulePresenter> implements IQuestionView,IResultView {

    /**
     * Packs the questions under the "questionItem" key. The cast means the caller must pass an
     * ArrayList, since any other List type throws ClassCastException here. Only the questions are
     * sent, so an activity started this way reads null for the result lists, false for isAnalysis
     * and 0 for costSecond.
     */
    public static android.content.Intent newIntent(Context context, java.util.List<QuestionItem> questionItem) {
        android.content.Intent intent = new android.content.Intent(context, CheckVideoQuestionActivity.class);
        intent.putParcelableArrayListExtra("questionItem", (java.util.ArrayList) questionItem);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The toolbar home button behaves like onBackPressed: it leaves at once in analysis mode
        // and otherwise asks for confirmation first.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isAnalysis) {
                    this.finish();
                } else {
                    exit();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks before leaving. Only the right button finishes the activity; the left one returns true
     * without finishing, so the user stays on the question.
     */
    private void exit() {
        com.evrovo.framework.dialog.ConfirmDialog.showDialog(this, "温馨提示", "你还有题目未作答，确定退出吗？", new com.evrovo.framework.dialog.ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                CheckVideoQuestionActivity.this.finish();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }


    private java.util.List<com.evrovo.book.bean.QuestionItem> mQuestionLists;
    private java.util.ArrayList<Fragment> fragments;
    private com.evrovo.framework.widget.NoScrollViewPager mViewPager;
    /**
     * Index of the visible page. The value -1 means no page has been chosen yet, which
     * createFragment uses to start at page 0 instead of restoring an earlier page.
     */
    private int currentPager = -1;
    /**
     * isAnalysis switches the pager and buttons into review mode; once isSubmit is set,
     * checkQuestion ignores further answers.
     */
    private boolean isAnalysis;
    private boolean isSubmit;
    private String bookReadId;
    /**
     * Seconds spent. It is read from the intent but replaced in submit by the time elapsed since
     * initView.
     */
    private int costSecond;

    @Override
    protected void initView() {
        // Start of the timing that submit measures against.
        startTime = java.util.Calendar.getInstance().getTimeInMillis();
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        // These three lists are index-aligned with mQuestionLists, so entry i belongs to question
        // i; any of them is null when its extra is absent.
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        isAnalysis = getIntent().getBooleanExtra("isAnalysis", false);
        bookReadId = getIntent().getStringExtra("bookReadId");
        costSecond = getIntent().getIntExtra("costSecond",0);
        mViewPager = $(R.id.view_pager);
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        // From this point isAnalysis is true whatever the extra held. As a result createFragment
        // takes its analysis branches, makes the pager scrollable and sets isSubmit, and
        // checkQuestion returns at once.
        isAnalysis = true;
        // With a single question there is no next page, so the next button starts hidden. A null
        // list shows it, and initData then reports the missing questions.
        if (mQuestionLists != null && mQuestionLists.size() == 1) {
            mNextBtn.setVisibility(View.GONE);
        } else {
            mNextBtn.setVisibility(View.VISIBLE);
        }
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);

    }

    /**
     * Bottom-bar buttons shared by all pages; the page listener and the fragment callbacks change
     * their visibility and labels.
     */
    Button mAgainBtn;
    Button mCheckBtn;
    Button mNextBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Fragments exist only after createFragment has run, which initData skips for a
                // null or empty question list.
                if (fragments == null) {
                    showToast("系统异常");
                    return;
                }
                // In analysis mode the page listener gives the last page this label, so next there
                // closes the activity instead of submitting.
                if ("返回报告".equals(mNextBtn.getText().toString())) {//报告
                    finish();
                } else if (currentPager < fragments.size()) {
                    // On the last question next submits; with 5 questions, for example, that is
                    // currentPager 4.
                    if (currentPager == fragments.size() - 1) {//最后一个题目
                        submit();
                    } else if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment)fragments.get(currentPager);
                        // A spoken question is graded first, and the page moves only when the
                        // fragment runs the callback. Other question types move on at once without
                        // grading here.
                        if (baseQuestionFragment instanceof NewSpokenQuestionFragment) {
                            baseQuestionFragment.checkQuestion(true, () -> mViewPager.setCurrentItem(currentPager + 1));
                        } else {
                            mViewPager.setCurrentItem(currentPager + 1);
                        }
                    }
                }
                break;
            case R.id.check_btn:
                // In analysis mode this button is the previous button and steps back one page.
                // Otherwise it asks the current fragment to grade its answer, with an empty
                // callback.
                if (isAnalysis) {
                    mViewPager.setCurrentItem(currentPager - 1);
                } else {
                    if (fragments != null && currentPager < fragments.size()) {
                        if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                            NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment)fragments.get(currentPager);
                            baseQuestionFragment.checkQuestion(false, () -> {
                            });
                        }
                    }
                }
                break;
            case R.id.again_btn:
                if (fragments == null) {
                    showToast("系统异常");
                    return;
                }
                // Clears the answer on the current question so it can be tried again.
                if (currentPager < fragments.size()) {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment)fragments.get(currentPager);
                        baseQuestionFragment.resetUserAnswer();
                    }
                }
                break;
            case R.id.iv_answer_card:

                // Copies the recorded right/wrong flags onto the questions before the card dialog
                // shows them; questions past the end of userTf keep their own flag.
                if (mQuestionLists != null && mQuestionLists.size()>0){//答案卡
                    for (int i = 0; i < mQuestionLists.size(); i++) {
                        if (userTf !=null && !userTf.isEmpty() && userTf.size() > i) {
                            mQuestionLists.get(i).setTf(userTf.get(i));
                        }
                    }
                }
                com.evrovo.book.knowledge.dialog.QuestionCardDialog.showDialog(this, mQuestionLists,false, true, new QuestionCardDialog.OnAssignModuleUnitListener() {
                    @Override
                    public void click(int position) {
                        // -1 means the card was closed without choosing a question.
                        if (position != -1) {
                            mViewPager.setCurrentItem(position);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Recorded results, one entry per graded question, taken from the intent or appended by
     * checkQuestion.
     */
    private java.util.List<java.lang.String> userResults;
    private java.util.List<java.lang.String> userTf;
    private java.util.List<java.lang.String> mSysResults;
    /**
     * Filled only by checkQuestion; it stays null when no answer was graded in this activity.
     */
    private java.util.List<java.lang.String> questionIds;
    private long startTime;

    /**
     * 上传答案
     */
    private void submit() {

        com.evrovo.book.statistics.bean.StatisticsTestSubmitItem statisticsTestSubmitItem = new StatisticsTestSubmitItem();
        statisticsTestSubmitItem.setId(bookReadId);
        statisticsTestSubmitItem.setTf(Utils.listToString(userTf));
        int trueNum = 0;
        int halfNum = 0;
        int falseNum = 0;
        double rate = 0;
        // Flags are counted as "0" wrong, "1" right and any other value half right. For example,
        // ["1","1","0","2"] gives 2 right, 1 wrong and 1 half.
        if (userTf!= null && userTf.size()>0){
           for (int i =0; i< userTf.size(); i++){
               if ("0".equals(userTf.get(i))){
                   falseNum ++;
               } else if ("1".equals(userTf.get(i))){
                   trueNum ++;
               } else {
                   halfNum ++;
               }
           }
        }
        statisticsTestSubmitItem.setFalseCount(falseNum);
        statisticsTestSubmitItem.setTrueCount(trueNum);
        statisticsTestSubmitItem.setHalfCount(halfNum);
        // The rate counts only fully right answers, so half-right ones lower it. Continuing the
        // example, 2 of 4 gives 0.5 and rateInt 50; with userTf null the rate stays 0.
        rate = trueNum;
        if (userTf != null){
            rate = rate/userTf.size();
        }
        int rateInt = (int)Math.round(rate*100);
        statisticsTestSubmitItem.setTfRate(rateInt);
        //用户选择结果
        statisticsTestSubmitItem.setResults(userResults);
        //系统默认结果
        statisticsTestSubmitItem.setRightResults(mSysResults);
        statisticsTestSubmitItem.setQuestionIds(questionIds);

        //耗时
        long endTime = java.util.Calendar.getInstance().getTimeInMillis();
        // Elapsed time replaces any costSecond from the intent; for example, 95,400 ms since
        // initView gives 95 after integer division.
        this.costSecond = (int)((endTime - startTime)/1000);
        statisticsTestSubmitItem.setCostSecond(costSecond + "");

        // Stars by rate: below 0.6 gives none, below 0.8 one, below 1 two, and three only when
        // every answer is fully right. For example, 4 of 5 right (0.8) gives two stars.
        int star = 0;
        if(rate < 0.6d) star = 0;
        else if (rate < 0.8d) star = 1;
        else if (rate < 1d)star = 2;
        else star = 3;
        InferFactResultDialog.showDialog(this, star, rateInt, Utils.secToTime(costSecond), result -> {
            // Result 0 restarts the same questions in a new activity with their answers cleared;
            // every result finishes this one.
            if (result == 0){
                int size = mQuestionLists.size();
                for (int i = 0; i<size;i++){
                    mQuestionLists.get(i).setUserAnswer("");
                    mQuestionLists.get(i).setUserAnswers(null);
                }
                startActivity(newIntent(this,mQuestionLists));
            }
            finish();
        });

        // After the dialog is shown, these lines switch the bar into review mode: next becomes a
        // return button and check becomes a previous button.
        isAnalysis = true;
        mNextBtn.setText("返回");
        mCheckBtn.setText("上一题");
        mCheckBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Without questions there is nothing to page through, so an alert is shown and its button
        // closes the activity.
        if (mQuestionLists != null && !mQuestionLists.isEmpty()) {
            createFragment();
        } else {
            com.evrovo.framework.dialog.AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", new com.evrovo.framework.dialog.AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    CheckVideoQuestionActivity.this.finish();
                    return true;
                }
            });
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.question_bank_activity;
    }


    /**
     * 创建并显示Fragment
     */
    private void createFragment() {
        // Review mode makes the pager swipeable and marks the work as submitted, which stops
        // checkQuestion from recording answers.
        if (isAnalysis) {//解析题目
            isSubmit = true;
            mViewPager.setCanScroll(true);
        }
        fragments = new java.util.ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            // A question with a recorded result at its index is built showing that result, its
            // right/wrong flag and the system answer. Missing flag or answer entries default to an
            // empty string.
            if (userResults != null && userResults.size() > i) {
                String userTfValue = "";
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    userTfValue = userTf.get(i);
                    // The flag is also stored on the question: setRight gets its boolean form, and
                    // the answer card reads the flag back later.
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(userTfValue));
                    mQuestionLists.get(i).setTf(userTfValue);
                }
                String sysResult = "";
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    sysResult = mSysResults.get(i);
                }
                fragments.add(com.evrovo.book.knowledge.NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), userResults.get(i), userTfValue, sysResult));
            } else {
                // Without a recorded result, review mode shows the answer stored on the question
                // itself with flag "1", and normal mode shows a blank question.
                if (isAnalysis) {
                    fragments.add(com.evrovo.book.knowledge.NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), mQuestionLists.get(i).getUserAnswer(), "1", mQuestionLists.get(i).getSysResult()));
                } else {
                    fragments.add(com.evrovo.book.knowledge.NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                }
            }
        }

        mViewPager.setAdapter(new com.evrovo.framework.widget.FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The listener is added after the adapter, so currentPager is set directly below rather
        // than left to a page event.
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        if (!fragments.isEmpty()) {
            // A fresh activity starts at page 0, while a later call returns to the page already
            // shown; setUserVisibleHint marks that fragment as visible.
            if (currentPager < 0) {//新生成的currentPager为0
                currentPager = 0;
                mViewPager.setCurrentItem(0);
                fragments.get(currentPager).setUserVisibleHint(true);
            } else {//切换所有题目回到当前currentPager
                mViewPager.setCurrentItem(currentPager);
                fragments.get(currentPager).setUserVisibleHint(true);
            }
            // With one question there is no later page, so the next button label for that single
            // page is set here.
            if (mQuestionLists.size() <= 1) {
                if (isAnalysis) {//解析界面
                    mNextBtn.setText("查看报告");
                } else {
                    mNextBtn.setText("提交");
                }
            }
        } else {
            currentPager = 0;
        }
        // The title starts at 1 even when an earlier page is restored; the listener updates it on
        // each page change.
        setToolBarTitle("1/" + fragments.size());
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each page change records the new index first, because the hide calls below and the
            // button handlers compare against currentPager.
            currentPager = position;
            if (isAnalysis) {
                mNextBtn.setVisibility(View.VISIBLE);
            } else {
                mNextBtn.setVisibility(View.GONE);
            }
            // Passing the new position makes these calls act, since it now equals currentPager.
            hideAgainBtn(position);
            hideCheckBtn(position);
            if (isAnalysis){
                // On the last page, next returns in review mode and submits in normal mode,
                // matching the onClick handling.
                if (currentPager >= fragments.size() - 1) {//报告
                    mNextBtn.setText("返回报告");
                } else {
                    mNextBtn.setText("下一题");
                }
                // The first page has no previous page, so the button is hidden but keeps its
                // space.
                if (currentPager == 0){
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

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void checkQuestion(int position) {
        // Answers are recorded only while working, not after submit or in review mode.
        if (isSubmit || isAnalysis) return;
        if (fragments != null && position < fragments.size()) {
            if (fragments.get(position) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment)fragments.get(position);
                // All four lists are created together on the first graded answer.
                if (userResults == null){
                    userTf = new java.util.ArrayList<>();
                    userResults = new java.util.ArrayList<>();
                    mSysResults = new java.util.ArrayList<>();
                    questionIds = new java.util.ArrayList<>();
                }
                // Each call appends, so the lists line up with question order only when each
                // question is graded once, in order. A spoken question takes its answer from the
                // question item; other types take it from the fragment's answer string.
                if (baseQuestionFragment instanceof NewSpokenQuestionFragment){
                    userResults.add(baseQuestionFragment.getmQuestionItem().getUserAnswer());
                } else {
                    userResults.add(baseQuestionFragment.getUserAnswerStr());
                }

                questionIds.add(baseQuestionFragment.getmQuestionItem().getId());

                mSysResults.add(baseQuestionFragment.getmRightAnswerStr());

                double tfRate= baseQuestionFragment.getmQuestionItem().getTfRate();
                // When tfRate is -1, the flag is the fragment's right/wrong result as 1 or 0.
                // Otherwise 0 maps to "0" and 100 to "1". Anything between becomes "2" (half)
                // unless the question is a spoken test, which passes at 60: 75 gives "1" for a
                // spoken test and "2" for other types.
                if (tfRate != -1){
                    if (tfRate == 0){
                        userTf.add("0");
                    } else if (tfRate == 100){
                        userTf.add("1");
                    } else {
                        if ("question_type_spoken_test".equals(baseQuestionFragment.getmQuestionItem().getQuestionType())){
                            if (tfRate >= 60){
                                userTf.add("1");
                            } else {
                                userTf.add("0");
                            }
                        } else {
                            userTf.add("2");
                        }

                    }
                } else {
                    userTf.add(BooleanUtils.boolToInt(baseQuestionFragment.isUserAnswerRight())+"");
                }
            }
        }
    }

    @Override
    public void showNextBottom(int position) {
        // These button callbacks ignore any page but the visible one, so fragments the pager
        // creates off screen cannot change the shared bar.
        if (position == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNextBottom(int position) {
        if (position == currentPager) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void showAgainBtn(int position) {
        if (position == currentPager) {
            mAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBtn(int position) {
        if (position == currentPager) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAgainBtn(int position) {
        if (position == currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCheckBtn(int position) {
        if (position == currentPager) {
            // In review mode this is the previous button, so it is not hidden. It shows on every
            // page except page 0, where it stays invisible.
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
    public void refreshFragment() {

    }

    @Override
    public void submitResult(int result) {

    }

    @Override
    public void openImageSelector(int position, int count, ArrayList<String> selectedResults) {

    }

    @Override
    public void onBackPressed() {
        // Back leaves at once in review mode and asks for confirmation otherwise.
        if (isAnalysis) {
            finish();
        } else {
            exit();
        }

    }

    @Override
    public void turnPage(int position) {
        // Positions outside the built fragments are ignored.
        if (position >=0 && fragments!=null && fragments.size() > position) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void showAnswerCard(int position) {

    }

    @Override
    public void hideAnswerCard(int position) {

    }

    @Override
    public void openNextPage(int position) {

    }
}
