/*
 * Runs a staged quiz over the question list passed in the launching intent, with one question
 * fragment per page in a pager that cannot be swiped. The pages are built only after a countdown
 * animation ends. The check button asks the current fragment to grade itself, and checkQuestion,
 * an IQuestionView callback, adds each graded question to shared fields: counters, a comma-joined
 * tf string, answer and id lists, and mastered and unmastered knowledge lists. The next button
 * moves one page forward, and on the last page submitData sends the totals through the presenter
 * and closes the screen once the upload succeeds.
 */
package com.evrovo.book.knowledgestage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledgestage.bean.ErrorWordBean;
import com.evrovo.book.knowledgestage.bean.KnowledgeAnswerBean;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 一些基础知识点的闯关答题界面
 */
public class KnowledgeAnswerActivity2 extends BaseActivity<KnowledgeThroughPresenter> implements IQuestionView {
    private NoScrollViewPager viewPager;
    private Button checkBtn;
    private Button nextBtn;
    private Menu mMenu;
    /**
     * Stays -1 until the countdown finishes and the pages exist, then holds the index of the
     * selected page.
     */
    private int currentPager = -1;
    private ArrayList<QuestionItem> questionItems;
    private ArrayList<Fragment> fragments;
    private FragmentPagerAdapter adapter;

    private String type;
    private long startTime;
    private int trueCount = 0;
    private int falseCount = 0;
    private int halfCount = 0;
    /**
     * Per-question marks joined by commas in check order: "1" right, "0" wrong, "2" partly right,
     * for example "1,0,2".
     */
    private String tf;
    /**
     * Knowledge-point names; addMasterList keeps this list and noMasterList disjoint, and
     * checkQuestion creates both on its first call.
     */
    private ArrayList<String> masterList;
    private ArrayList<String> noMasterList;
    private ArrayList<ErrorWordBean> errorWordList;
    private ArrayList<String> userResults;
    String dialogTipsPart;

    private ArrayList<String> questionIds;  //本次练习的所有问题id

    private ArrayList<String> resourceIds;

    /**
     * The extra keys "questionItems" and "unitName" must match the keys initView reads back.
     */
    public static Intent newIntent(Context context, ArrayList<QuestionItem> questionItems, String name) {
        Intent intent = new Intent(context, KnowledgeAnswerActivity2.class);
        intent.putParcelableArrayListExtra("questionItems", questionItems);
        intent.putExtra("unitName", name);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.knowledge_question_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_answer_sheet, menu);
        mMenu = menu;
        showAnswerSheet();
        return true;
    }

    /**
     * Menu items 0 to 2 come from menu_answer_sheet; only item 1 is shown, as a progress counter,
     * so the third of ten pages reads "3/10". The title is left alone while fragments is null, and
     * both the menu creation and the page listener call this because either may come first.
     */
    private void showAnswerSheet() {
        if (mMenu != null) {
            mMenu.getItem(0).setVisible(false);
            mMenu.getItem(1).setVisible(true);
            mMenu.getItem(2).setVisible(false);
            if (fragments != null) {
                mMenu.getItem(1).setTitle((currentPager + 1) + "/" + fragments.size());
            }
        }
    }

    @Override
    protected void initView() {
        checkBtn = getButton(R.id.check_btn);
        nextBtn = getButton(R.id.next_btn);
        viewPager = (NoScrollViewPager) $(R.id.viewpager);
        viewPager.setCanScroll(false);
        questionItems = getIntent().getParcelableArrayListExtra("questionItems");
        setToolBarTitle(getIntent().getStringExtra("unitName"));
        checkBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        mPresenter = new KnowledgeThroughPresenter(this);
        // Elapsed time for costSecond starts here, so it includes the countdown animation.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initData() {
        // Until animComplete runs, fragments stays null, which is why the check branch in onClick
        // tests it for null.
        CountDownTimeAnimDialog.showDialog(this, new CountDownTimeAnimDialog.OnCountDownTimeAnimListener() {
            @Override
            public void animComplete() {
                if (questionItems != null && questionItems.size() > 0) {
                    fragments = new ArrayList<>();
                    for (int i = 0; i < questionItems.size(); i++) {
                        fragments.add(NewBaseQuestionFragment.newFragment(i, questionItems.get(i)));
                    }
                    adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(adapter);
                    viewPager.addOnPageChangeListener(onPageChangeListener);
                    // Set by hand because the page listener is not told about the initial page 0
                    // when the adapter is attached.
                    currentPager = 0;
                    showAnswerSheet();
                }
            }
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPager = position;
            showAnswerSheet();
            // The next button is hidden on every page change and comes back only through
            // showNextBottom; its label becomes the submit text on the last page.
            nextBtn.setVisibility(View.GONE);
            if (currentPager >= fragments.size() - 1)
                nextBtn.setText("提交");
            else
                nextBtn.setText("下一题");

            // Only forward moves reach this listener, so the page before the new one is finished
            // and its fragment's onDestroy is called directly.
            if (currentPager > 0){
                fragments.get(currentPager - 1).onDestroy();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_btn) {
            if (fragments != null && currentPager < fragments.size()) {
                ((NewBaseQuestionFragment) fragments.get(currentPager)).checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                    @Override
                    public void onUploadEnd() {

                    }
                });
            }
        } else if (id == R.id.next_btn) {
            // Guards against a double tap skipping two pages at once.
            if (BtnClickUtils.isFastDoubleClick())
                return;
            // On the last page, a tap submits only when type is non-null; otherwise it does
            // nothing.
            if (currentPager >= fragments.size() - 1) {
                if (type != null)
                    submitData();
            } else {
                viewPager.setCurrentItem(currentPager + 1);
            }
        }
    }

    private void submitData() {
        // Integer percentage of fully correct answers, truncated; partial answers count only in
        // the divisor. For 7 true, 2 false and 1 half, 700 / 10 = 70.
        int tRate = trueCount * 100 / (falseCount + trueCount + halfCount);
        // Whole seconds, truncated toward zero.
        int costSecond = (int) ((System.currentTimeMillis() - startTime) / 1000);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // Falls back to "threeGrade" when the user has no grade id.
        jsonObject.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        if (GloableParams.getBookInfoItem() != null){
            jsonObject.put("bookId",GloableParams.getBookInfoItem().getId());
        }
        jsonObject.put("tfRate", tRate);
        jsonObject.put("tf", tf);
        jsonObject.put("trueCount", trueCount);
        jsonObject.put("falseCount", falseCount);
        jsonObject.put("halfCount", halfCount);
        // These are counts of distinct knowledge names, not of questions.
        jsonObject.put("masterKnowledge", masterList.size());
        jsonObject.put("nomasterKnowledge", noMasterList.size());
        jsonObject.put("questionIds", questionIds);
        jsonObject.put("subject", "english");
        jsonObject.put("costSecond", costSecond);
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("results", userResults);

        KnowledgeAnswerBean answerBean = new KnowledgeAnswerBean();
        answerBean.setCostSecond(costSecond);
        answerBean.setTrueCount(trueCount);
        answerBean.setFalseCount(falseCount);
        answerBean.setHalfCount(halfCount);
        answerBean.setTfRate(tRate);
        answerBean.setNoMasterList(noMasterList);
        answerBean.setMasterSize(noMasterList.size() + masterList.size());
        showLoading();
        // On success the screen closes. On error a dialog lets the user cancel, which finishes, or
        // confirm, which reruns submitData; that rebuilds the JSON, so costSecond then includes
        // the failed attempt.
        mPresenter.addknowledgepassinguser(jsonObject, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String s, @Nullable List<String> list, int requestCode, Object... what) {
                hideLoading();
                finish();
            }

            @Override
            public void setError(HttpErrorItem error, Object... what) {
                hideLoading();
                ConfirmDialog.showDialog(KnowledgeAnswerActivity2.this, "提交失败", "是否重新提交?", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        submitData();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void openImageSelector(int requestCode, int maxNum, ArrayList<String> selectedList) {
        // Starts the selector with request code 88, allowing up to maxNum images with selectedList
        // preselected.
        MultiImageSelector.create()
                .count(maxNum)
                .origin(selectedList)
                .start(this, 88);
    }


    @Override
    public void checkQuestion(int index) {
        // The result lists are created on the first call. Each call appends one entry per list, so
        // questionIds, userResults and tf stay position-aligned only if every question is checked
        // once, in page order.
        if (questionIds == null)
            questionIds = new ArrayList<>();
        if (masterList == null) {
            masterList = new ArrayList<>();
            noMasterList = new ArrayList<>();
        }
        if (userResults == null)
            userResults = new ArrayList<>();

        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(index);
        // Spoken questions take their answer from the question item; all other fragments build it
        // with getUserAnswerStr.
        if (fragment instanceof NewSpokenQuestionFragment) {
            userResults.add(fragment.getmQuestionItem().getUserAnswer());
        } else {
            userResults.add(fragment.getUserAnswerStr());
        }
        questionIds.add(fragment.getmQuestionItem().getId());

        String userTrueOrFalse;
        // Multi-part "question_type_con" questions are marked from per-part marks: a mix of "0"
        // and "1" gives "2", only "1"s give "1", and anything else, including a null list, gives
        // "0". So ["1","0","1"] gives "2".
        if (fragment.getmQuestionItem().getQuestionType().equals("question_type_con")) {
            List<String> userAnswers = fragment.getmQuestionItem().getUserAnswers();
            if (userAnswers == null)
                userTrueOrFalse = "0";
            else {
                if (userAnswers.contains("0") && userAnswers.contains("1")) {
                    userTrueOrFalse = "2";
                } else if (userAnswers.contains("1")) {
                    userTrueOrFalse = "1";
                } else {
                    userTrueOrFalse = "0";
                }
            }
        } else {
            userTrueOrFalse = fragment.isUserAnswerRight() ? "1" : "0";
        }

        // Index 0 starts tf afresh; any other index appends after a comma.
        if (index == 0) {
            this.tf = userTrueOrFalse;
        } else {
            this.tf = tf + "," + userTrueOrFalse;
        }

        // A wrong answer marks the knowledge point unmastered. A question with word type "1" is
        // also queued as an error word, and for type "chdy" its resource id is collected.
        if ("0".equals(userTrueOrFalse)) {
            falseCount++;
            addMasterList(fragment.getmQuestionItem().getResourcesName(), false);
            if ("1".equals(fragment.getmQuestionItem().getWordType())) {
                if (errorWordList == null)
                    errorWordList = new ArrayList<>();
                ErrorWordBean errorWordBean = new ErrorWordBean();
                errorWordBean.setName(fragment.getmQuestionItem().getResourcesName());
                errorWordBean.setWordId(fragment.getmQuestionItem().getResourcesId());
                errorWordList.add(errorWordBean);
            }
            if ("chdy".equals(type)) {
                if (resourceIds == null) {
                    resourceIds = new ArrayList<>();
                }
                resourceIds.add(fragment.getmQuestionItem().getResourcesId());
            }
        } else if ("1".equals(userTrueOrFalse)) {
            addMasterList(fragment.getmQuestionItem().getResourcesName(), true);
            trueCount++;
        } else {
            addMasterList(fragment.getmQuestionItem().getResourcesName(), false);
            halfCount++;
            if ("chdy".equals(type)) {
                if (resourceIds == null) {
                    resourceIds = new ArrayList<>();
                }
                resourceIds.add(fragment.getmQuestionItem().getResourcesId());
            }
        }
        // After the last question, outside the teacher app and only with type set, the queued
        // error words are saved; both outcomes of that request are ignored.
        if (!GloableParams.isIsTeacherApp() && type != null && index == fragments.size() - 1) {
            //本次练习结束
            if (errorWordList != null && errorWordList.size() > 0) {
                mPresenter.saveUserErrorWord(errorWordList, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int requestCode, Object... what) {

                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... what) {

                    }
                });
            }
        }
    }


    /**
     * 将知识点加入已掌握或未掌握列表，答错过的知识点不再算作已掌握
     */
    private void addMasterList(String name, boolean isMaster) {
        // A name already in noMasterList never enters masterList. If "apple" is answered right and
        // then wrong, it ends up only in noMasterList; if wrong and then right, it stays there.
        if (isMaster) {
            if (!(noMasterList.contains(name) || masterList.contains(name)))
                masterList.add(name);
        } else {
            if (!noMasterList.contains(name))
                noMasterList.add(name);
            if (masterList.contains(name))
                masterList.remove(name);
        }

    }

    /**
     * The visibility callbacks from IQuestionView ignore index and act on the single shared
     * button.
     */
    @Override
    public void showCheckBtn(int index) {
        checkBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckBtn(int index) {
        checkBtn.setVisibility(View.GONE);
    }

    @Override
    public void showNextBottom(int index) {
        nextBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int index) {
        nextBtn.setVisibility(View.GONE);
    }

    /**
     * The remaining IQuestionView callbacks are empty, so those question-view requests have no
     * effect on this screen.
     */
    @Override
    public void openNextPage(int index) {

    }

    @Override
    public void showAnswerCard(int index) {

    }

    @Override
    public void hideAnswerCard(int index) {

    }

    @Override
    public void showAnalysisBtn(int index) {

    }

    @Override
    public void hideAnalysisBtn(int index) {

    }

    @Override
    public void showAgainBtn(int index) {

    }

    @Override
    public void hideAgainBtn(int index) {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void submitResult(int index) {

    }

    /**
     * Back does not leave at once; the exit dialog finishes only on its right button.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        ConfirmDialog.showDialog(this, "", "练习未完成,确定要退出吗？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through the same exit confirmation as Back.
        if (item.getItemId() == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
