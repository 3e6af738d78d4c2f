/*
 * Runs a timed practice session in which each question is a page of a pager that cannot be swiped,
 * then reports the results. Once the countdown dialog calls back, one fragment is built per
 * question, and the check and next buttons grade the current fragment and store an
 * answer-behaviour event. checkQuestion(pos) adds up per-question results, right/wrong/partial
 * counts, and the resource names that are mastered or not mastered. On the last page the next
 * button submits to the knowledge endpoint when type is set, or to the grammar endpoint otherwise.
 * On success it opens the matching result screen; on failure it offers a retry.
 */
package com.evrovo.book.knowledgestage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.grammar.GrammarPassResultActivity;
import com.evrovo.book.grammar.bean.PublicParamsBean;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledgestage.bean.ErrorWordBean;
import com.evrovo.book.knowledgestage.bean.KnowledgeAnswerBean;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Serves as the IQuestionView for the question pages. Only the callbacks for the check and next
 * buttons change the screen; the rest are empty.
 */
public class KnowledgeAnswerActivity extends BaseActivity<KnowledgeThroughPresenter> implements IQuestionView {

    private Button checkBtn;
    private Button nextBtn;

    private NoScrollViewPager viewPager;

    private ArrayList<QuestionItem> questionItems;
    private ArrayList<Fragment> fragments;
    private FragmentPagerAdapter adapter;


    /**
     * Stays -1 until the countdown callback builds the pages and sets it to 0. After that it holds
     * the index of the page on screen, and onPageSelected keeps it up to date.
     */
    private int currentPager = -1;

    /**
     * Set once in initView and used for costSecond in both submissions, so the cost covers the
     * whole session, countdown included.
     */
    private long startTime;
    /**
     * Comma-joined result per graded question, in order: "1" right, "0" wrong, "2" partly right;
     * for example "1,0,2".
     */
    private String tfResults;// 正确错误
    /**
     * Grows by one id per graded question, in step with userResults.
     */
    private ArrayList<String> questionIds;// 题目ID
    /**
     * Masterd and not-mastered resource names are kept distinct and disjoint by addMasterList;
     * only their sizes are submitted.
     */
    private ArrayList<String> masterList;// 知识掌握
    private ArrayList<String> noMasterList;
    private ArrayList<String> userResults;
    /**
     * Resource ids of wrong and partly right questions, handed to the result screen.
     */
    private ArrayList<String> resourceIds;

    /**
     * Taken from the public params. Non-null selects the knowledge submission and error-word
     * saving; null selects the grammar submission.
     */
    private String type;

    /**
     * Each graded question increments exactly one of these three counters, and their sum is the
     * divisor of tfRate.
     */
    private int trueCount = 0;
    private int falseCount = 0;
    private int halfCount = 0;

    private PublicParamsBean publicParamsBean;
    private BookPresenter bookPresenter;

    private String mModuleId;
    /**
     * Reset on each page change, so every behaviour event measures time spent on one question.
     */
    private long eventStartTime;

    private Menu mMenu;

    /**
     * Wrong questions whose word type is "1", sent in one batch when the last page is graded.
     */
    private ArrayList<ErrorWordBean> errorWordList;

    String dialogTipsPart;

    /**
     * Same as the overload below, with an empty moduleId.
     */
    public static Intent newIntent(Context context, PublicParamsBean publicParamsBean, ArrayList<QuestionItem> questionItems) {
        return newIntent(context, "", publicParamsBean, questionItems);
    }

    /**
     * Stores the module id and params in a bundle and the question list as a separate extra;
     * initView and initData read them back under these same keys.
     */
    public static Intent newIntent(Context context, String moduleId, PublicParamsBean publicParamsBean, ArrayList<QuestionItem> questionItems) {
        Intent intent = new Intent(context, KnowledgeAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("moduleId", moduleId);
        bundle.putParcelable("publicParams", publicParamsBean);
        intent.putExtras(bundle);
        intent.putParcelableArrayListExtra("questionItems", questionItems);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.knowledge_question_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is expected to hold at least three items, because showAnswerSheet addresses
        // indices 0 to 2.
        getMenuInflater().inflate(R.menu.menu_answer_sheet, menu);
        mMenu = menu;
        showAnswerSheet();
        return true;
    }

    /**
     * Shows only item 1 and turns it into a "current/total" counter; for example, currentPager 2
     * with 10 pages gives "3/10". It is called from both onCreateOptionsMenu and onPageSelected,
     * so whichever of those runs later sets the title. Before the pages exist, only the visibility
     * changes.
     */
    private void showAnswerSheet() {

        if (mMenu == null) {
            return;
        }
        mMenu.getItem(0).setVisible(false);
        mMenu.getItem(1).setVisible(true);//答题卡
        mMenu.getItem(2).setVisible(false);
        if (fragments != null) {
            mMenu.getItem(1).setTitle((currentPager + 1) + "/" + fragments.size());
        }
    }

    @Override
    protected void initView() {

        checkBtn = getButton(R.id.check_btn);
        nextBtn = getButton(R.id.next_btn);

        viewPager = (NoScrollViewPager) $(R.id.viewpager);
        // Swiping is off, so pages move only through the next button, which grades the current
        // question first.
        viewPager.setCanScroll(false);

        if (getIntent().getExtras() != null) {
            publicParamsBean = getIntent().getExtras().getParcelable("publicParams");
            if (publicParamsBean != null) {
                type = publicParamsBean.getType();
                setToolBarTitle(publicParamsBean.getUnitName());
            }
        }

        questionItems = getIntent().getParcelableArrayListExtra("questionItems");

        checkBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        mPresenter = new KnowledgeThroughPresenter(this);

        startTime = System.currentTimeMillis();

    }

    @Override
    protected void initData() {
        mModuleId = getIntent().getStringExtra("moduleId");
        // The question pages are built only inside the countdown dialog's callback; until it runs,
        // fragments is null and both buttons skip grading.
        CountDownTimeAnimDialog.showDialog(this, () -> {

            // 页面已关闭时不再初始化题目
            if (isDestroyed() || isFinishing()) {
                return;
            }

            // With a null or empty list no pages are built, and fragments stays null.
            if (TextTools.isEmpty(questionItems)) {
                return;
            }
            fragments = new ArrayList<>();
            for (int i = 0; i < questionItems.size(); i++) {
                questionItems.get(i).setAutoPlayTitleMp3(true);
                fragments.add(NewBaseQuestionFragment.newFragment(i, questionItems.get(i)));
            }
            adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
            // Turning off state saving and clearing the adapter before setting the new one keeps
            // the pager from carrying over earlier page state.
            viewPager.setSaveEnabled(false);
            viewPager.setAdapter(null);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(onPageChangeListener);
            // The first page is marked here by hand; every later change of currentPager comes from
            // onPageSelected.
            currentPager = 0;
            showAnswerSheet();
        });

        // Set when initData runs, before the countdown ends, so the first question's event time
        // includes the countdown.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {

        // Grades the current page and records a behaviour event. The upload callback is empty, and
        // isRight is "1" or "0" taken from the fragment's userAnswerRight flag.
        if (v.getId() == R.id.check_btn) {
            if (fragments != null && currentPager < fragments.size()) {
                NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                baseQuestionFragment.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                    @Override
                    public void onUploadEnd() {

                    }
                });
                QuestionItem questionItem = baseQuestionFragment.getmQuestionItem();
                if (questionItem != null) {
                    saveActionData(questionItem.getTitle(), questionItem.getId(), baseQuestionFragment.userAnswerRight ? "1" : "0");
                }

            }
        } else if (v.getId() == R.id.next_btn) {
            // Ignores a second tap that comes too soon, so one tap cannot grade or submit twice.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }

            if (currentPager < fragments.size()) {
                NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                // 还没提交答案的题目先判题
                if (!baseQuestionFragment.isSubmit) {
                    // Grading here ensures every question is counted before moving on or
                    // submitting; already submitted pages are skipped so they are not counted
                    // twice.
                    baseQuestionFragment.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                        @Override
                        public void onUploadEnd() {

                        }
                    });
                    QuestionItem questionItem = baseQuestionFragment.getmQuestionItem();
                    if (questionItem != null) {
                        saveActionData(questionItem.getTitle(), questionItem.getId(), baseQuestionFragment.userAnswerRight ? "1" : "0");
                    }
                }
            }
            // Reaching the last index submits instead of paging; with 5 questions, pressing next
            // on index 4 submits.
            if (currentPager >= fragments.size() - 1) { // 提交结果
                if (type != null) {
                    submitData();
                } else {
                    submitGrammerData();
                }
            } else {
                viewPager.setCurrentItem(currentPager + 1);// 执行onPageSelected
            }
        }
    }

    /**
     * Builds one answer-behaviour record for a question and stores it as JSON through
     * Utils.saveActionData. The action is fixed to "1", the content is the question title, and the
     * times run from eventStartTime to now. A ParseException is only logged, and the record is
     * then not stored.
     */
    private void saveActionData(String name, String id, String isRight) { // 答题行为上传
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setAction("1"); // 答题行为固定为1

        kvBean.setModuleId(publicParamsBean.getModuleId());
        // Module id "111" gets the knowledge-pass label; every other id gets the
        // grammar-explanation label.
        kvBean.setModuleName("111".equals(publicParamsBean.getModuleId()) ? "知识过关" : "语法讲解");
        kvBean.setUnitId(publicParamsBean.getUnitId());
        kvBean.setUnitName(publicParamsBean.getUnitName());
        kvBean.setcType("0");
        kvBean.setSourceType("1");

        // 题干
        kvBean.setContent(name);
        kvBean.setQuesId(id);

        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookId(GloableParams.getBookInfoItem().getId());
        }

        kvBean.setHaveRight("1");
        kvBean.setIsRight(isRight);

        kvBean.setEn("exercise");
        kvBean.setSubject("english");
        // Raw start time in milliseconds, as a string.
        kvBean.setEnTime(eventStartTime + "");
        // 学习时长    结束时间  开始时间
        try {
            String startTime = Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss");
            kvBean.setBeginTime(startTime);
            long currentSystemtimeMillis = Calendar.getInstance().getTimeInMillis();
            String endTime = Utils.longToString(currentSystemtimeMillis, "yyyy-MM-dd HH:mm:ss");
            kvBean.setEndTime(endTime);
            // Integer division truncates to whole seconds; 42,999 ms gives 42.
            int studyTime = (int) ((currentSystemtimeMillis - eventStartTime) / 1000);
            kvBean.setStudyTime(studyTime + "");
            // 保存答题行为数据
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void submitGrammerData() {
        // Percentage of fully right answers among all graded ones; a partly right answer counts
        // against the rate. Integer division floors the result: 7 right, 2 wrong and 1 partial
        // give 700 / 10 = 70.
        final int tfRate = trueCount * 100 / (trueCount + falseCount + halfCount);
        int costSecond = (int) ((System.currentTimeMillis() - startTime) / 1000);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // Uses "threeGrade" when the user's grade id is empty.
        jsonObject.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        if (GloableParams.getBookInfoItem() != null) {
            jsonObject.put("bookId", GloableParams.getBookInfoItem().getId());
        }
        jsonObject.put("tf", tfResults);
        jsonObject.put("tfRate", tfRate);
        jsonObject.put("trueCount", trueCount);
        jsonObject.put("falseCount", falseCount);
        jsonObject.put("halfCount", halfCount);
        jsonObject.put("masterKnowledge", masterList.size());
        jsonObject.put("nomasterKnowledge", noMasterList.size());
        jsonObject.put("questionIds", questionIds);
        jsonObject.put("moduleUnitConfigId", publicParamsBean.getModuleConfigId());
        jsonObject.put("unitId", publicParamsBean.getUnitId());
        jsonObject.put("unitName", publicParamsBean.getUnitName());
        jsonObject.put("subject", "english");
        jsonObject.put("moduleId", publicParamsBean.getModuleId());

        jsonObject.put("costSecond", costSecond);
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("results", userResults);

        // Report handed to the result screen. Because the two lists are disjoint, masterSize is
        // the number of distinct resource names seen.
        KnowledgeAnswerBean reportData = new KnowledgeAnswerBean();
        reportData.setCostSecond(costSecond);
        reportData.setTrueCount(trueCount);
        reportData.setFalseCount(falseCount);
        reportData.setHalfCount(halfCount);
        reportData.setTfRate(tfRate);
        reportData.setNoMasterList(noMasterList);
        reportData.setMasterSize(noMasterList.size() + masterList.size());
        showLoading();

        // Grammar progress is saved when the rate is 60 or more, before the request and whatever
        // its outcome.
        if (tfRate >= 60) {
            saveCompleteStatus(true, tfRate);
        }

        mPresenter.addgrammarpassinguser(jsonObject, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String data, @Nullable List<String> array, int code, Object... params) {
                hideLoading();
                // The result screen gets the report, the server's response string and the weak
                // resource ids; finish then removes this page, so back does not return to the
                // questions.
                startActivity(GrammarPassResultActivity.newIntent(KnowledgeAnswerActivity.this, reportData, data, resourceIds, publicParamsBean));

                SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(mModuleId, "practice");

                finish();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                hideLoading();
                // Retry calls this method again with the same counts; costSecond is recomputed, so
                // it includes the waiting time, and progress is saved again if the rate passes.
                // Cancel closes the page.
                ConfirmDialog.showDialog(KnowledgeAnswerActivity.this, "提交失败", "是否重新提交?", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        submitGrammerData();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * The presenter is created once on first use. true saves grammar progress and sets RESULT_OK;
     * false saves unit-pass progress, which also carries the project id, and sets no result.
     */
    private void saveCompleteStatus(boolean saveType, int tfRate) {
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }

        if (saveType) { // 语法
            bookPresenter.saveuseryfjjcompletionprog(publicParamsBean.getUnitId(), publicParamsBean.getModuleConfigId(), String.valueOf(tfRate));
            setResult(RESULT_OK);
        } else { // 单元过关
            bookPresenter.saveuserzsggpletionprog(publicParamsBean.getUnitId(), publicParamsBean.getModuleConfigId(), publicParamsBean.getProjectId(), String.valueOf(tfRate));
        }
    }


    /**
     * Mirrors submitGrammerData, but adds projectId and projectName, uses an 80 pass mark, opens
     * the knowledge result screen and titles the error dialog with the server message.
     */
    private void submitData() {

        final int tfRate = trueCount * 100 / (trueCount + falseCount + halfCount);
        int costSecond = (int) ((System.currentTimeMillis() - startTime) / 1000);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        jsonObject.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        if (GloableParams.getBookInfoItem() != null) {
            jsonObject.put("bookId", GloableParams.getBookInfoItem().getId());
        }
        jsonObject.put("tf", tfResults);
        jsonObject.put("tfRate", tfRate);
        jsonObject.put("trueCount", trueCount);
        jsonObject.put("falseCount", falseCount);
        jsonObject.put("halfCount", halfCount);
        jsonObject.put("masterKnowledge", masterList.size());
        jsonObject.put("nomasterKnowledge", noMasterList.size());
        jsonObject.put("questionIds", questionIds);
        jsonObject.put("moduleUnitConfigId", publicParamsBean.getModuleConfigId());
        jsonObject.put("projectId", publicParamsBean.getProjectId());
        jsonObject.put("projectName", publicParamsBean.getProjectName());
        jsonObject.put("unitId", publicParamsBean.getUnitId());
        jsonObject.put("unitName", publicParamsBean.getUnitName());
        jsonObject.put("subject", "english");
        jsonObject.put("moduleId", publicParamsBean.getModuleId());

        jsonObject.put("costSecond", costSecond);
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("results", userResults);

        KnowledgeAnswerBean reportData = new KnowledgeAnswerBean();
        reportData.setCostSecond(costSecond);
        reportData.setTrueCount(trueCount);
        reportData.setFalseCount(falseCount);
        reportData.setHalfCount(halfCount);
        reportData.setTfRate(tfRate);
        reportData.setNoMasterList(noMasterList);
        reportData.setMasterSize(noMasterList.size() + masterList.size());
        showLoading();

        // For example, 8 of 10 right gives 80 and saves progress; 7 of 10 gives 70 and does not.
        if (tfRate >= 80) {
            saveCompleteStatus(false, tfRate);
        }

        mPresenter.addknowledgepassinguser(jsonObject, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String data, @Nullable List<String> array, int code, Object... params) {
                hideLoading();
                startActivity(KnowledgePassResultActivity.newIntent(KnowledgeAnswerActivity.this, reportData, data, resourceIds, publicParamsBean));

                SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(mModuleId, "practice");

                finish();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                hideLoading();
                ConfirmDialog.showDialog(KnowledgeAnswerActivity.this, httpErrorItem.getMsg(), "是否重新提交?", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        submitData();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }
                });
            }
        });

    }

    @Override
    public void openImageSelector(int index, int maxImgCount, ArrayList<String> selectImgPath) {
        // Opens the multi-image picker limited to maxImgCount, with selectImgPath preselected,
        // under request code 88.
        MultiImageSelector.create().count(maxImgCount).origin(selectImgPath).start(this, 88);
    }

    /**
     * Records one graded page. The lists are created on first use, then the question id and the
     * user's answer are appended. Spoken questions take their answer from the question item; other
     * questions take it from the fragment's answer string.
     */
    @Override
    public void checkQuestion(int pos) {

        if (this.questionIds == null) {
            this.questionIds = new ArrayList<>();
        }
        if (this.masterList == null) {
            this.masterList = new ArrayList<>();
            this.noMasterList = new ArrayList<>();
        }
        if (userResults == null) {
            userResults = new ArrayList<>();
        }
        NewBaseQuestionFragment newBaseQuestionFragment = (NewBaseQuestionFragment) fragments.get(pos);

        this.questionIds.add(newBaseQuestionFragment.getmQuestionItem().getId());
        if (newBaseQuestionFragment instanceof NewSpokenQuestionFragment) {
            userResults.add(newBaseQuestionFragment.getmQuestionItem().getUserAnswer());
        } else {
            userResults.add(newBaseQuestionFragment.getUserAnswerStr());
        }

        String question4Results = null;

        // This type is judged from per-part answers. A mix of "0" and "1" gives "2", only "1"s
        // give "1", and a null list or no "1" gives "0"; for example ["1","0","1"] gives "2".
        if (newBaseQuestionFragment.getmQuestionItem().getQuestionType().equals("question_type_con")) {

            // 该题型的结果分为全对、部分正确和错误
            List<String> userAnswers = newBaseQuestionFragment.getmQuestionItem().getUserAnswers();
            if (userAnswers == null) {
                question4Results = "0";
            } else if (userAnswers.contains("0") && userAnswers.contains("1")) {
                question4Results = "2"; // 部分正确
            } else if (userAnswers.contains("1")) {
                question4Results = "1";
            } else {
                question4Results = "0";
            }
        } else {
            if (!newBaseQuestionFragment.userAnswerRight) {
                question4Results = "0";
            } else {
                question4Results = "1";
            }
        }

        // Index 0 starts the string and later indices append to it, so grading must start at page
        // 0; results 1 then 0 give "1,0".
        if (pos == 0) {
            this.tfResults = question4Results;
        } else {
            this.tfResults += "," + question4Results;
        }

        // A wrong answer bumps falseCount and marks the name as not mastered. It collects the word
        // if its word type is "1", and keeps the resource id for the result screen.
        if ("0".equals(question4Results)) {
            this.falseCount++;

            addMasterList(newBaseQuestionFragment.getmQuestionItem().getResourcesName(), false);

            // 收集错误单词

            if ("1".equals(newBaseQuestionFragment.getmQuestionItem().getWordType())) {

                if (this.errorWordList == null) {
                    this.errorWordList = new ArrayList<>();
                }

                ErrorWordBean errorWordBean = new ErrorWordBean();
                errorWordBean.setName(newBaseQuestionFragment.getmQuestionItem().getResourcesName());
                errorWordBean.setWordId(newBaseQuestionFragment.getmQuestionItem().getResourcesId());

                this.errorWordList.add(errorWordBean);
            }

            if (resourceIds == null) {
                resourceIds = new ArrayList<>();
            }
            resourceIds.add(newBaseQuestionFragment.getmQuestionItem().getResourcesId());

        } else if ("1".equals(question4Results)) {
            addMasterList(newBaseQuestionFragment.getmQuestionItem().getResourcesName(), true);
            this.trueCount++;
        } else {
            addMasterList(newBaseQuestionFragment.getmQuestionItem().getResourcesName(), false);
            this.halfCount++;

            if (resourceIds == null) {
                resourceIds = new ArrayList<>();
            }
            resourceIds.add(newBaseQuestionFragment.getmQuestionItem().getResourcesId());
        }

        // Error words are sent only outside the teacher app, only in knowledge sessions (type
        // non-null) and only when the last page is graded; both callbacks ignore the outcome.
        if (!GloableParams.isIsTeacherApp()) {
            if (type != null && pos == fragments.size() - 1) {// 录入生词本
                if (errorWordList != null && errorWordList.size() > 0) {
                    mPresenter.saveUserErrorWord(errorWordList, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> array, int code, Object... params) {

                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... params) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Once a name is not mastered, it stays not mastered. It becomes mastered only if it is not
     * already in either list. Right then wrong moves "apple" from masterList to noMasterList,
     * while wrong then right leaves it in noMasterList. The lists must already exist, which
     * checkQuestion ensures.
     */
    private void addMasterList(String resourcesName, boolean isAdd) {
        if (isAdd) {
            if (!noMasterList.contains(resourcesName) && !masterList.contains(resourcesName)) {
                masterList.add(resourcesName);
            }
        } else {
            if (!noMasterList.contains(resourcesName)) {
                noMasterList.add(resourcesName);
            }
            if (masterList.contains(resourcesName)) {
                masterList.remove(resourcesName);
            }
        }
    }


    /**
     * Swaps the check button for the next button once a page has been answered.
     */
    @Override
    public void showNextBottom(int pos) {
        ViewUtils.setVisibility(checkBtn, View.GONE);
        ViewUtils.setVisibility(nextBtn, View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int pos) {
        nextBtn.setVisibility(View.GONE);
    }

    @Override
    public void showCheckBtn(int pos) {
        checkBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckBtn(int pos) {
        checkBtn.setVisibility(View.GONE);
    }

    /**
     * The callbacks from here through refreshFragment do nothing on this screen.
     */
    @Override
    public void showAgainBtn(int pos) {

    }

    @Override
    public void hideAgainBtn(int pos) {

    }

    @Override
    public void showAnalysisBtn(int pos) {

    }

    @Override
    public void hideAnalysisBtn(int pos) {

    }

    @Override
    public void showAnswerCard(int pos) {

    }

    @Override
    public void hideAnswerCard(int pos) {

    }

    @Override
    public void submitResult(int pos) {

    }

    @Override
    public void openNextPage(int pos) {

    }

    @Override
    public void refreshFragment() {

    }


    /**
     * Back goes through the exit confirmation instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // The right button closes the page; the left one only dismisses the dialog.
        ConfirmDialog.showDialog(KnowledgeAnswerActivity.this, "", "练习未完成,确定要退出吗？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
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
        int id = item.getItemId();
        // The toolbar's up arrow goes through the same exit confirmation.
        if (id == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Updates the counter, hides the next button for the new question and sets its label:
            // the submit label on the last page, the next-question label otherwise.
            currentPager = position;
            showAnswerSheet();
            nextBtn.setVisibility(View.GONE);// 切换到新题时先隐藏下一题按钮
            if (currentPager >= fragments.size() - 1) {
                nextBtn.setText("提交");
            } else {
                nextBtn.setText("下一题");
            }

            if (currentPager > 0) {
                // Calls onDestroy directly on the fragment of the page just left. Only the page
                // right before it is touched, since pages advance one at a time.
                fragments.get(currentPager - 1).onDestroy();
            }

            // Starts timing the behaviour event for the newly shown question.
            eventStartTime = Calendar.getInstance().getTimeInMillis();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


}
