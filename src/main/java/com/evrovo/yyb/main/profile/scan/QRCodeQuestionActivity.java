/*
 * Runs a timed paper exam one question page at a time in a pager that cannot be swiped, and also
 * replays a finished attempt for review. In a fresh attempt, initView flattens the paper's
 * sections into one list of header items and question items, and initData then builds one fragment
 * per item, so initView must run before initData. The page listener, the buttons and the fragment
 * callbacks all share currentPager, answerStatusMaps, examMaps and questionTotal. On submit, every
 * question fragment is walked to total the score, the right/wrong flags and the per-question
 * scores. The result is posted through the presenter, and on success the activity relaunches
 * itself in review mode with those results.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledge.bean.AnswerCardBean;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.book.statistics.StatisticsTestStartFragment;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.book.statistics.dialog.StaQuestionSheetDialog;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.presenter.QRCodePresenter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the question-view and result-view callbacks that the question fragments call back
 * into, and holds all exam state for one attempt or review.
 */
public class QRCodeQuestionActivity extends BaseActivity<QRCodePresenter> implements IQuestionView, IResultView {

    public static final int PHOTO_REQUEST_CODE = 88;
    private NoScrollViewPager mViewPager;
    /**
     * Pager position of the visible page; -1 until createFragment selects a page, which is why the
     * photo callback treats -1 as "no page yet".
     */
    private int currentPager = -1;
    Button mNextBtn, mCheckBtn, mAgainBtn;
    /**
     * Pager position and list index are the same, so header items (non-empty child name) and
     * question items sit interleaved in this list in fresh mode.
     */
    private List<QuestionItem> mQuestionLists;//题目信息
    private int totalScore;//总分
    private double score;//学生得分
    private ArrayList<Fragment> fragments;

    /**
     * In review mode these four lists come from intent extras and are read by index, each index
     * matching the same position in mQuestionLists.
     */
    private List<String> userResults;//学生答案
    private List<String> userTf;//老师产看报告答案，1表示做对，0表示做错
    private List<String> mSysResults;//老师产看报告标准答案
    private List<String> answerScores;//每道题的得分

    private long startTime;//开始做题的时间戳
    /**
     * Reset on every page change so that each change can measure the seconds spent on the page
     * being left.
     */
    private long doStartTime;//开始做单题的时间戳
    /**
     * Maps the pager position of each header page to its child name; onPageSelected counts these
     * keys to turn a pager position into a question ordinal.
     */
    private HashMap<Integer, String> examMaps;
    /**
     * Keyed by question ordinal (header pages not counted), true when that question has an answer;
     * it is a LinkedHashMap, so iteration follows insertion order.
     */
    private HashMap<Integer, Boolean> answerStatusMaps;
    String dialogTipsPart;
    /**
     * Set to 1 as soon as any header page exists, so that the pager opens on the first question
     * after the opening header and the previous button is hidden there.
     */
    private int enterPosition;
    private CountDownTimer countDownTimer;
    private TextView tvAnswerCard;
    /**
     * Comma-separated seconds spent per question, built up in onPageSelected and posted as-is on
     * submit.
     */
    private String everyCostSecond = "";//每道题做题所耗时
    /**
     * Zero-based ordinal of the current question among question pages only; showCheckBtn and
     * hideCheckBtn use it as the answerStatusMaps key.
     */
    private int currentQuestionSort;

    private TextView tvQuestionSort;
    private LinearLayout llTime;
    private String costSecond;
    private List<QuestionSheetBean> lists;
    private boolean isTeacherCheck;//是否是教师模式
    /**
     * Becomes true once the report screen returns to a review session, after which back and home
     * reopen the report instead of leaving.
     */
    private boolean isFromStuCheckReport;
    private String examName;
    private int currentTime;
    /**
     * Count of question pages in fresh mode, or of every item in review mode; submit compares it
     * with the size of answerStatusMaps.
     */
    private int questionTotal;
    private boolean isFromCheckReport;
    private AppExamPaperBean appExamPaperBean;
    private int examTotalTime;
    private boolean isFromTeacherCheckQuestion = false;

    /**
     * Starts a fresh attempt from a paper alone; initView then builds the question list from the
     * paper's sections.
     */
    public static Intent newIntent(Context context, AppExamPaperBean paperBean) {
        Intent mIntent = new Intent(context, QRCodeQuestionActivity.class);
        mIntent.putExtra("appExamPaperBean", paperBean);
        return mIntent;
    }

    /**
     * @param context
     * @param results         做题答案，和做题列表一一对应
     * @param tf              正误情况，1:对 0:错 2:半对
     * @param sysResult       标准答案，和做题列表一一对应
     * @param mQuestionLists  题目列表
     * @param examCard        答题卡JSON
     * @param costSecond
     * @param isFromCheckReport 是否是查看报告跳转做题报告
     * @return
     */
    public static Intent newIntent(Context context, List<String> results, List<String> tf,
                                   List<String> sysResult, List<String> answerScore, List<QuestionItem> mQuestionLists
            , String examCard, AppExamPaperBean appExamPaperBean, String costSecond, boolean isFromCheckReport) {
        // The casts below require the caller to pass ArrayList instances, or a ClassCastException
        // is thrown; costSecond must hold whole seconds as digits, because later code parses it
        // with Integer.parseInt.
        Intent mIntent = new Intent(context, QRCodeQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("userResults", (ArrayList<String>) results);
        bundle.putStringArrayList("userTf", (ArrayList<String>) tf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResult);
        bundle.putStringArrayList("answerScores", (ArrayList<String>) answerScore);
        bundle.putParcelableArrayList("questionItem", (ArrayList<QuestionItem>) mQuestionLists);
        bundle.putParcelable("appExamPaperBean", appExamPaperBean);
        bundle.putString("examCard", examCard);
        bundle.putString("costSecond", costSecond);
        bundle.putBoolean("isFromCheckReport", isFromCheckReport);
        mIntent.putExtras(bundle);
        return mIntent;
    }

    /**
     * Opens an existing question list with a toolbar title; when isTeacherCheck is true, the next
     * and previous buttons are relabelled per question and a counter is shown.
     */
    public static Intent newIntent(Context context, List<QuestionItem> mQuestionLists, boolean isTeacherCheck, String title) {
        Intent mIntent = new Intent(context, QRCodeQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<QuestionItem>) mQuestionLists);
        bundle.putBoolean("isTeacherCheck", isTeacherCheck);
        bundle.putString("title", title);
        mIntent.putExtras(bundle);
        return mIntent;
    }

    /**
     * Same as the three-argument teacher variant, plus an int "position" extra.
     */
    public static Intent newIntent(Context context, List<QuestionItem> mQuestionLists, boolean isTeacherCheck, String title, int position) {
        Intent mIntent = new Intent(context, QRCodeQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<QuestionItem>) mQuestionLists);
        bundle.putBoolean("isTeacherCheck", isTeacherCheck);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        mIntent.putExtras(bundle);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result launcher must be registered during onCreate; every result it receives is
        // handed to the photo picker manager, which reports chosen images back through
        // mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result,
                        mPhotoPickerListener));
    }

    /**
     * onOptionsItemSelected事件
     *
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back: it reopens the report when returning from it
        // in review, otherwise it goes through the exit confirmation. Returning true consumes the
        // event.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isFromStuCheckReport) {
                    // costSecond is in seconds and the report takes milliseconds, hence the factor
                    // of 1000; for example "95" becomes 95000.
                    startActivityForResult(QRCodeReportActivity.newIntent(this, lists,
                            Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromStuCheckReport), 0);
                } else {
                    exit();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.statistics_test_activity;
    }

    @Override
    protected void initView() {
        // The toolbar title is chosen in order: the explicit title extra, then the paper's exam
        // name, then the examName extra, then a fixed default label.
        String title = getIntent().getStringExtra("title");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        answerScores = getIntent().getStringArrayListExtra("answerScores");
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        examName = getIntent().getStringExtra("examName");
        if (!TextUtils.isEmpty(title)) {
            setToolBarTitle(title);
        } else {
            if (appExamPaperBean != null) {
                setToolBarTitle(appExamPaperBean.getExamName());
            } else if (!TextUtils.isEmpty(examName)) {
                setToolBarTitle(examName);
            } else {
                setToolBarTitle("统测活动");
            }
        }
        examTotalTime = appExamPaperBean.getExamDuration();
        // Teachers and VIP users only browse the paper: no timer row, no exit prompt, and the last
        // page closes the screen instead of submitting.
        if (Common.isTeacherOrVip()) {
            isFromTeacherCheckQuestion = true;
        }
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        totalScore = getIntent().getIntExtra("totalScore", 0);
        score = getIntent().getDoubleExtra("score", 0);
        String examCard = getIntent().getStringExtra("examCard");
        costSecond = getIntent().getStringExtra("costSecond");
        isTeacherCheck = getIntent().getBooleanExtra("isTeacherCheck", false);
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
        // Only a student in a fresh attempt gets the separate exit text; the up arrow is swapped
        // for a translucent drawable so it no longer shows, and exiting goes through tv_exit and
        // the confirmation in exit().
        if (userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            TextView exit = getTextView(R.id.tv_exit);
            exit.setText("退出");
            exit.setVisibility(View.VISIBLE);
            exit.setOnClickListener(this);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.translucent);
            }
        }
        // Flattens the paper when no list was passed in: each child of each section adds a header
        // item followed by that child's questions. For example, section 0 with children A (3
        // questions) and B (2), and section 1 with child C (1), gives [A, q, q, q, B, q, q, C, q],
        // 9 items.
        if (mQuestionLists == null || mQuestionLists.size() == 0) {
            mQuestionLists = new ArrayList<>();
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) {
                    QuestionItem item = new QuestionItem();
                    item.setExamName(appExamPaperBean.getExamName());
                    // Only the first header in a section carries the section name and section
                    // score, and only the very first header of the paper carries the paper's total
                    // score and duration.
                    if (j == 0) {
                        item.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                        item.setSubsectionScoreVal(appExamPaperBean.getData().get(i).getSubsectionScoreVal());
                        if (i == 0) {
                            item.setTotalScore(appExamPaperBean.getTotalScore());
                            item.setExamDuration(appExamPaperBean.getExamDuration());
                        }
                    }
                    item.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());
                    item.setScoreVal(appExamPaperBean.getData().get(i).getChildList().get(j).getChildScoreVal());
                    mQuestionLists.add(item);
                    mQuestionLists.addAll(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList());
                }
            }
        }
        mPresenter = new QRCodePresenter(this);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Swiping is turned off, so page changes happen only through the buttons, the answer card,
        // the header page callbacks, turnPage or the report result.
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
        tvQuestionSort = getTextView(R.id.tv_question_sort);
        llTime = getLinearLayout(R.id.ll_time);
        TextView tvTime = getTextView(R.id.tv_time);
        // The clock text stays invisible while keeping its layout space; only the surrounding
        // llTime row is shown or hidden later.
        tvTime.setVisibility(View.INVISIBLE);

        tvAnswerCard = getTextView(R.id.tv_answer);
        tvAnswerCard.setOnClickListener(this);
        // Review mode (results passed in) has no answer card flow, so the next and previous
        // buttons and the counter are shown at once and the timer row is removed.
        if (userResults != null) {
            //没有题卡
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);
            tvQuestionSort.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.GONE);
        } else {
            // A teacher browsing a fresh paper moves by page, so the previous button is relabelled
            // and the timer row hidden.
            if (isFromTeacherCheckQuestion) {
                llTime.setVisibility(View.GONE);
                mCheckBtn.setText("上一页");
            }
        }
        // Teacher check mode steps question by question, with a counter that starts at 1 of the
        // full list size.
        if (isTeacherCheck) {
            mNextBtn.setVisibility(View.VISIBLE);
            mNextBtn.setText("下一题");
            mCheckBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setText("上一题");
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            tvQuestionSort.setVisibility(View.VISIBLE);
        }
        lists = new ArrayList<>();
        // A non-empty answer card JSON means this is the review that follows a submit. A
        // single-item review turns next straight into the report button, and the sheet list is
        // rebuilt so the report screen can open immediately. userResults must be non-null here,
        // because it is read below.
        if (!TextUtils.isEmpty(examCard)) {
            //有题卡，加载题卡
            if (mQuestionLists.size() == 1) {
                mCheckBtn.setVisibility(View.GONE);
                mNextBtn.setText("查看报告");
            }
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            List<AnswerCardBean> beans = JSON.parseArray(examCard, AnswerCardBean.class);
            // j runs across every child of every section, so sheet ids are 1-based and global; for
            // example, children with 3 and 2 questions give ids 1 to 5. An entry scores "1" when
            // its stored answer is non-empty, and entries beyond userResults get no score.
            int j = 0;
            for (int m = 0; m < beans.size(); m++) {
                QuestionSheetBean bean = new QuestionSheetBean();
                bean.setItemViewType(0);
                bean.setTitleName(beans.get(m).getSubsectionName());
                lists.add(bean);
                for (int k = 0; k < beans.get(m).getChildBeans().size(); k++) {
                    QuestionSheetBean item = new QuestionSheetBean();
                    item.setItemViewType(1);
                    QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                    questionSheet.setName(beans.get(m).getChildBeans().get(k).getChildName());
                    List<QuestionSheetBean.QuestionSheetItem> questionSheetItems = new ArrayList<>();
                    for (int l = 0; l < beans.get(m).getChildBeans().get(k).getQuestionNum(); l++) {
                        QuestionSheetBean.QuestionSheetItem questionSheetItem = new QuestionSheetBean.QuestionSheetItem();
                        if (j < userResults.size()) {
                            questionSheetItem.setScore(TextUtils.isEmpty(userResults.get(j)) ? "0" : "1");
                        }
                        j++;
                        questionSheetItem.setId(j);
                        questionSheetItems.add(questionSheetItem);
                        // The same list object is set on the sheet again on each pass, so after
                        // the loop the sheet holds all of this child's entries.
                        questionSheet.setQuestionSheetItemList(questionSheetItems);
                    }
                    item.setQuestionSheet(questionSheet);
                    lists.add(item);
                }
            }
            // Opens the report on top of this review, with a request code of 0; the report's
            // answer comes back through onActivityResult with result code 565.
            startActivityForResult(QRCodeReportActivity.newIntent(this, lists, Integer.parseInt
                    (costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromCheckReport), 0);
        }
        // Both clocks start when the view is set up, so the first question's time and the total
        // cost include time spent on any opening header page.
        doStartTime = Calendar.getInstance().getTimeInMillis();
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_btn) {
            //下一步
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }
            // On the last page the button either submits, when its label is the submit text set by
            // onPageSelected, or leaves the review: teachers close the screen, and others reopen
            // the report with the third argument set to true.
            if (currentPager < fragments.size()) {
                if (currentPager == fragments.size() - 1) {
                    //提交
                    if ("提交".equals(mNextBtn.getText().toString())) {
                        submit();
                    } else {
                        if (isFromTeacherCheckQuestion) {
                            finish();
                        } else {
                            startActivityForResult(QRCodeReportActivity.newIntent(this, lists, Integer.parseInt
                                    (costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, true), 0);
                        }
                    }
                } else {
                    // Only question fragments are advanced here; header pages move through their
                    // own OnBtnListener callbacks set in createFragment.
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment spokenQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);

                        // In a fresh attempt a spoken question is checked and uploaded first, and
                        // the pager only advances once the upload ends, so the recording is handed
                        // off before the page changes.
                        if (!isFromStuCheckReport && spokenQuestionFragment instanceof NewSpokenQuestionFragment) {
                            spokenQuestionFragment.checkQuestion(true, new NewBaseQuestionFragment.OnUploadListener() {
                                @Override
                                public void onUploadEnd() {
                                    mViewPager.setCurrentItem(currentPager + 1);
                                }
                            });
                        } else {
                            mViewPager.setCurrentItem(currentPager + 1);
                        }
                    }
                }
            }
        } else if (id == R.id.check_btn) {
            // ViewPager clamps an index below zero to the first page, so pressing previous on page
            // 0 leaves the pager there.
            mViewPager.setCurrentItem(currentPager - 1);
        } else if (id == R.id.again_btn) {
            //重新做
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                // Redo clears only the current question's answer; the answered flag in
                // answerStatusMaps changes only when the fragment calls hideCheckBtn.
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    baseQuestionFragment.resetUserAnswer();
                }
            }
        } else if (id == R.id.tv_answer) {
            openQuestionCard();
        } else if (id == R.id.tv_exit) {
            exit();
        }
    }

    private void submit() {
        // When every question has an entry, any false entry brings up the "unfinished" prompt,
        // whose left button opens the answer card. With fewer entries than questions, some were
        // never answered, so the same prompt shows. For example, with 5 questions, entries
        // {0:true, 2:false} are only 2 entries. Only when all entries are true does the plain
        // confirm appear.
        if (questionTotal == answerStatusMaps.size()) {
            for (Integer key : answerStatusMaps.keySet()) {
                Boolean value = answerStatusMaps.get(key);
                if (value != null && !value) {
                    ConfirmDialog.showDialog(QRCodeQuestionActivity.this, "", "你还有未做完的题，确定提交吗？", "继续做题",
                            "确定提交", true, new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    submitAnswer(false);
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    openQuestionCard();
                                    return true;
                                }
                            });
                    return;
                }
            }
        } else {
            ConfirmDialog.showDialog(QRCodeQuestionActivity.this, "", "你还有未做完的题，确定提交吗？", "继续做题", "确定提交", true, new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    submitAnswer(false);
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    openQuestionCard();
                    return true;
                }
            });
            return;
        }
        ConfirmDialog.showDialog(QRCodeQuestionActivity.this, "", "是否确定提交？", "暂不提交", "确定提交", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                submitAnswer(false);
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    /**
     * Walks every fragment; header pages are skipped because they are not question fragments, so
     * results, sysResult, tfList and answerScore hold one entry per question page in pager order.
     */
    private void submitAnswer(boolean isNotRecord) {
        double realScore = 0;//实际学生得分
        List<String> tfList = new ArrayList<>();//学生的对错值
        int trueCount = 0;//对题
        int falseCount = 0;//做错的题数
        int halfCount = 0;//半对的题数
        List<String> results = new ArrayList<>();//学生答案
        List<String> sysResult = new ArrayList<>();//标准答案
        List<String> questionIds = new ArrayList<>();//题id
        List<String> questionScores = new ArrayList<>();//每道题的分值
        List<String> answerScore = new ArrayList<>();//每道题的得分

        StatisticsTestSubmitItem postItem = new StatisticsTestSubmitItem();
        for (int z = 0; z < fragments.size(); z++) {
            StringBuilder sbAnswerScore = new StringBuilder();
            if (fragments.get(z) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(z);
                QuestionItem mQuestionItem = baseQuestionFragment.getmQuestionItem();
                if (mQuestionItem == null) {
                    mQuestionItem = mQuestionLists.get(z);
                }
                String childType = mQuestionItem.getQuestionChildType();
                String questionType = mQuestionItem.getQuestionType();
                // An answered item is checked by its fragment first so its answers and flags are
                // filled in before being read; an unanswered one has its right and user answers
                // blanked so it posts empty strings.
                if (mQuestionItem.isAddAnswer()) {
                    baseQuestionFragment.checkQuestion(false, null);
                } else {
                    mQuestionItem.setRightAnswer("");
                    mQuestionItem.setUserAnswer("");
                }
                double itemScore = 0;//单题得分
                // Group questions of the express_qa kind use the score held by the item, where -1
                // means no score, plus its own score string and right flag; the true, false and
                // half counts are not changed for them.
                if ("question_type_con".equals(questionType)) {
                    if ("express_qa".equals(childType)) {
                        if (mQuestionItem.getQsScore() != -1) {
                            realScore += mQuestionItem.getQsScore();
                        }
                        sbAnswerScore.append(mQuestionItem.getQaAnswerScores());
                        tfList.add(mQuestionItem.isRight() ? "1" : "0");
                    } else {
                        // For other group questions, userAnswers holds "1" or "0" per child. For
                        // example, [1,0,1] with child scores 2, 3 and 2 adds 4 and records the
                        // scores 2, 0 and 2, each followed by #@, and counts as half right ("2").
                        // Answers past the end of childList add neither score nor a segment.
                        List<QuestionItem> childList = mQuestionItem.getQuestionChildList();
                        List<String> allUserAnswer = mQuestionItem.getUserAnswers();
                        if (allUserAnswer != null && allUserAnswer.size() > 0) {
                            for (int m = 0; m < allUserAnswer.size(); m++) {
                                if ("1".equals(allUserAnswer.get(m))) {
                                    if (m < childList.size()) {
                                        realScore += childList.get(m).getScoreVal();
                                        sbAnswerScore.append(childList.get(m).getScoreVal()).append("#@");
                                    }
                                } else {
                                    sbAnswerScore.append(0).append("#@");
                                }
                            }
                            if (allUserAnswer.contains("0") && allUserAnswer.contains("1")) {
                                halfCount++;
                                tfList.add("2");
                            } else {
                                if (allUserAnswer.contains("1")) {
                                    trueCount++;
                                    tfList.add("1");
                                } else {
                                    falseCount++;
                                    tfList.add("0");
                                }
                            }
                        } else {
                            // A group with no per-child answers is marked wrong in tfList without
                            // raising falseCount.
                            tfList.add("0");
                        }
                    }
                } else {
                    // Read-aloud items are scored like express_qa: the item's own score unless -1,
                    // its own score string and its right flag, with the counts left alone.
                    if ("aloud".equals(childType)) {
                        if (mQuestionItem.getQsScore() != -1) {
                            realScore += mQuestionItem.getQsScore();
                        }
                        sbAnswerScore.append(mQuestionItem.getQaAnswerScores());
                        tfList.add(mQuestionItem.isRight() ? "1" : "0");
                    } else {
                        double tfRate = mQuestionItem.getTfRate();
                        // A tfRate other than -1 means the item carries a graded rate; spoken test
                        // items skip this branch and are scored only by their right flag below.
                        if (tfRate != -1 && !"question_type_spoken_test".equals(questionType)) {
                            // An item score other than -1 takes priority over the rate: it is
                            // added as-is and only tfList is updated, not the true or false
                            // counts.
                            if (mQuestionItem.getQsScore() != -1) {
                                realScore += mQuestionItem.getQsScore();
                                itemScore = mQuestionItem.getQsScore();
                                tfList.add(mQuestionItem.isRight() ? "1" : "0");
                            } else {
                                // Without an item score, a rate of 0 is wrong, 100 earns full
                                // marks, and anything in between earns a share. For example,
                                // scoreVal 6 with answers [1,1,0] gives 6 / 3 * 2 = 4 and counts
                                // as half right.
                                if (tfRate == 0) {
                                    falseCount++;
                                    tfList.add("0");
                                } else if (tfRate == 100) {
                                    trueCount++;
                                    tfList.add("1");
                                    realScore += mQuestionItem.getScoreVal();
                                    itemScore = mQuestionItem.getScoreVal();
                                } else {
                                    List<String> tf = mQuestionItem.getUserAnswers();
                                    if (tf != null && tf.size() > 0) {
                                        double trueScore = 0;
                                        for (int m = 0; m < tf.size(); m++) {
                                            if ("1".equals(tf.get(m))) {
                                                trueScore += 1;
                                            }
                                        }
                                        double partScore = mQuestionItem.getScoreVal() / tf.size() * trueScore;
                                        realScore += partScore;
                                        itemScore = partScore;
                                        halfCount++;
                                        tfList.add("2");
                                    } else {
                                        tfList.add("0");
                                    }
                                }
                            }
                        } else {
                            if (mQuestionItem.isRight()) {
                                trueCount++;
                                tfList.add("1");
                                realScore += mQuestionItem.getScoreVal();
                                itemScore = mQuestionItem.getScoreVal();
                            } else {
                                falseCount++;
                                tfList.add("0");
                            }
                        }
                    }
                }
                // Group and read-aloud items keep the raw score string built above. Others are
                // formatted to one decimal with US symbols, so the decimal mark is always a dot
                // and Double.valueOf can read it: 4 becomes "4.0", 3.333 becomes "3.3", and 0
                // formats as ".0", which reads back as "0.0".
                if ("question_type_con".equals(mQuestionItem.getQuestionType())) {//题组分值
                    answerScore.add(sbAnswerScore.toString());
                } else {
                    if ("aloud".equals(childType)) {
                        answerScore.add(sbAnswerScore.toString());
                    } else {
                        //保留一位小数
                        answerScore.add("" + Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(itemScore)));
                    }
                }
                // Null or empty answers are posted as empty strings so the lists stay aligned with
                // the question pages.
                results.add(TextUtils.isEmpty(mQuestionItem.getUserAnswer()) ? "" : mQuestionItem.getUserAnswer());
                sysResult.add(TextUtils.isEmpty(mQuestionItem.getRightAnswer()) ? "" : mQuestionItem.getRightAnswer());

            }
        }
        // This local list shadows the field and keeps only question items, those with no child
        // name, together with their ids and score values; the review relaunch receives it, so
        // review mode has no header pages.
        List<QuestionItem> mQuestionLists = new ArrayList<>();
        for (int i = 0; i < this.mQuestionLists.size(); i++) {
            if (TextUtils.isEmpty(this.mQuestionLists.get(i).getChildName())) {
                questionIds.add(this.mQuestionLists.get(i).getId());
                questionScores.add(this.mQuestionLists.get(i).getScoreVal() + "");
                mQuestionLists.add(this.mQuestionLists.get(i));
            }
        }

        postItem.setExamName(appExamPaperBean.getExamName());
        postItem.setExamPaperId(appExamPaperBean.getId());
        postItem.setResults(results);
        postItem.setFalseCount(falseCount);
        // The total cost is in whole seconds since startTime, and is truncated by the integer
        // division.
        postItem.setCostSecond((Calendar.getInstance().getTimeInMillis() - startTime) / 1000 + "");
        postItem.setExamDuration(examTotalTime);
        postItem.setEveryCostSecond(everyCostSecond);
        postItem.setQuestionIds(questionIds);
        postItem.setQuestionScore(questionScores);
        postItem.setAnswerScores(answerScore);
        double tf = 0;
        // The rate is a percentage of the paper total, for example 45 of 60 gives 75. A zero total
        // leaves it at 0 instead of dividing, and the result is rounded to an int.
        if (appExamPaperBean.getTotalScore() != 0) {
            tf = realScore / appExamPaperBean.getTotalScore() * 100;
        }
        postItem.setTfRate((int) Math.round(tf));
        postItem.setRightResults(sysResult);
        postItem.setHalfCount(halfCount);
        postItem.setTf(Utils.listToString(tfList, ","));

        // The answer card JSON records, per section, each child's name and question count; in the
        // relaunched review, initView parses it to rebuild the sheet and open the report.
        if (appExamPaperBean.getData() != null) {
            List<AnswerCardBean> answerCardBeans = new ArrayList<>();
            for (int j = 0; j < appExamPaperBean.getData().size(); j++) {
                AnswerCardBean item = new AnswerCardBean();
                item.setSubsectionName(appExamPaperBean.getData().get(j).getSubsectionName());
                List<AnswerCardBean.ChildBean> childBeans = new ArrayList<>();
                for (int l = 0; l < appExamPaperBean.getData().get(j).getChildList().size(); l++) {
                    AnswerCardBean.ChildBean childBean = new AnswerCardBean.ChildBean();
                    childBean.setChildName(appExamPaperBean.getData().get(j).getChildList().get(l).getChildName());
                    childBean.setQuestionNum(appExamPaperBean.getData().get(j).getChildList().get(l).getQuestionList().size());
                    childBeans.add(childBean);
                }
                item.setChildBeans(childBeans);
                answerCardBeans.add(item);
            }
            postItem.setExamCard(JSON.toJSONString(answerCardBeans));
        } else {
            postItem.setExamCard("");
        }
        // The total is cast to int, dropping any fraction, while the score is rounded to one
        // decimal the same way as the per-question scores.
        postItem.setTotalScore((int) appExamPaperBean.getTotalScore());
        postItem.setScore(Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(realScore)));
        postItem.setTrueCount(trueCount);
        // Loading is shown here and hidden in both the success and the error callback of
        // submitInfo.
        showLoading();
        postItem.setCompletionRate(100);
        submitInfo(postItem, results, tfList, sysResult, answerScore, mQuestionLists);
    }

    private void submitInfo(final StatisticsTestSubmitItem postItem, final List<String> results, final List<String> tfList
            , final List<String> sysResult, final List<String> answerScore, final List<QuestionItem> mQuestionLists) {

        // Posts the result through the presenter; the arguments are kept final so that the retry
        // dialog can resend exactly the same data.
        mPresenter.submitpapervolumepro(postItem, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> items, int totalPage, Object... obj) {
                hideLoading();
                showToast("提交成功！");
                // Success stores the score on the shared paper bean and sends a local broadcast,
                // then closes this screen and starts a new one in review mode. Passing the answer
                // card there makes initView open the report at once.
                appExamPaperBean.setScore(postItem.getScore() + "");
                LocalBroadcastManager.getInstance(QRCodeQuestionActivity.this).sendBroadcast((new Intent("com.evrovo.yyb.qrcode.submit")));
                finish();
                startActivity(QRCodeQuestionActivity.newIntent(QRCodeQuestionActivity.this, results, tfList
                        , sysResult, answerScore, mQuestionLists, postItem.getExamCard(), appExamPaperBean, postItem.getCostSecond(), false));
            }

            @Override
            public void setError(HttpErrorItem item, Object... obj) {
                hideLoading();
                // The error message comes from the server item; the right button resends by
                // calling submitInfo again with the same arguments, and the left button only
                // closes the dialog.
                ConfirmDialog.showDialog(QRCodeQuestionActivity.this, "", item.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        submitInfo(postItem, results, tfList, sysResult, answerScore, mQuestionLists);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });

    }

    /**
     * 题卡弹框
     */
    private void openQuestionCard() {
        //点击题卡
        StaQuestionSheetDialog.showDialog(this, "", appExamPaperBean.getExamName(), getQuestionSheet(), new StaQuestionSheetDialog.OnChildClick() {
            // The dialog reports the chosen question's id; the first item in mQuestionLists with
            // that id is selected. A match on the first page also sets the counter to 1/size here,
            // where onPageSelected would otherwise set it.
            @Override
            public void childclick(String id) {
                //根据id跳转到指定题目
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(id) && id.equals(mQuestionLists.get(i).getId())) {
                        mViewPager.setCurrentItem(i);
                        if (i == 0) {
                            tvQuestionSort.setText("1/" + mQuestionLists.size());
                        }
                        break;
                    }
                }
            }

            // The dialog's own submit button goes through submit(), so the unfinished-question
            // checks still apply.
            @Override
            public void submitAnswer() {
                submit();
            }
        });
    }

    /**
     * 生成试卷答题卡数据
     *
     * @return
     */
    private List<QuestionSheetBean> getQuestionSheet() {

        // Builds the sheet from the paper structure instead of mQuestionLists, with one title row
        // per section and one grid row per child.
        List<AppExamPaperBean.VolumeStructureDataBean> data = appExamPaperBean.getData();
        List<QuestionSheetBean> list = new ArrayList<>();
        int j = 0;
        for (int m = 0; m < data.size(); m++) {
            QuestionSheetBean bean = new QuestionSheetBean();
            bean.setItemViewType(0);
            bean.setTitleName(data.get(m).getSubsectionName());
            list.add(bean);
            for (int k = 0; k < data.get(m).getChildList().size(); k++) {
                QuestionSheetBean item = new QuestionSheetBean();
                item.setItemViewType(1);
                item.setTitleName(data.get(m).getSubsectionName());

                QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                questionSheet.setName(data.get(m).getChildList().get(k).getChildName());
                // The last child in each section is flagged as the end of that section.
                if (k == data.get(m).getChildList().size() - 1) {
                    questionSheet.setEnd(true);
                }
                List<QuestionSheetBean.QuestionSheetItem> questionSheetItems = new ArrayList<>();
                for (int l = 0; l < data.get(m).getChildList().get(k).getQuestionList().size(); l++) {
                    QuestionSheetBean.QuestionSheetItem questionSheetItem = new QuestionSheetBean.QuestionSheetItem();
                    // j counts questions across the whole paper, in the same order used for the
                    // answerStatusMaps keys, so entry j shows "1" only when that ordinal is marked
                    // answered. Missing and false both show "0".
                    Boolean score = answerStatusMaps.get(j);
                    questionSheetItem.setScore(score != null && score ? "1" : "0");
                    j++;
                    questionSheetItem.setId(j);
                    questionSheetItem.setQuestionId(data.get(m).getChildList().get(k).getQuestionList().get(l).getId());
                    questionSheetItems.add(questionSheetItem);
                    questionSheet.setQuestionSheetItemList(questionSheetItems);
                }
                item.setQuestionSheet(questionSheet);
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected void initData() {
        // The maps are created here rather than in initView, so they exist before createFragment
        // and the page listener fill and read them.
        examMaps = new LinkedHashMap<>();
        answerStatusMaps = new LinkedHashMap<>();
        // With no questions, the user can only dismiss the alert, which closes the screen;
        // fragments stays null, and the button handlers check for that.
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            AlertDialog.showDialog(QRCodeQuestionActivity.this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
            return;
        }
        createFragment();
    }

    private void createFragment() {
        fragments = new ArrayList<>();
        // Every item is flagged to show its check button, to mark it as part of this test flow,
        // and to auto-play its title audio before its fragment is built.
        for (int i = 0; i < mQuestionLists.size(); i++) {
            //开启自动化
            mQuestionLists.get(i).setShowCheckBtn(true);
            mQuestionLists.get(i).setFromStaTest(true);
            mQuestionLists.get(i).setAutoPlayTitleMp3(true);
            // In review mode every item counts as a question. The right flag, standard answer,
            // score and user answer are each taken by index only when the matching list is long
            // enough; otherwise tf defaults to "0" and the others to empty.
            if (userResults != null) {
                //从做题记录或混合进来
                questionTotal++;
                String tf = "0";
                String sysResult = "";
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    tf = userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(tf));//老师查看报告中对错赋值
                }
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    sysResult = mSysResults.get(i);
                }
                if (answerScores != null && !answerScores.isEmpty() && answerScores.size() > i) {
                    mQuestionLists.get(i).setAnswerScore(answerScores.get(i));
                }
                if (userResults.size() > i) {
                    mQuestionLists.get(i).setUserAnswer(userResults.get(i));
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), userResults.get(i), tf, sysResult));
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), "", tf, sysResult));
                }
            } else {
                // A header item gets a start page whose next and back callbacks step the pager by
                // one; its position is recorded in examMaps, and it is not counted in
                // questionTotal.
                if (!TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {
                    //标题对应的子模块
                    enterPosition = 1;
                    examMaps.put(i, mQuestionLists.get(i).getChildName());
                    fragments.add(StatisticsTestStartFragment.newFragment(i, mQuestionLists.get(i), isFromTeacherCheckQuestion, new StatisticsTestStartFragment.OnBtnListener() {
                        @Override
                        public void openNextClick(int position, boolean isAnalysis) {
                            mViewPager.setCurrentItem(position + 1);
                        }

                        @Override
                        public void openBackClick(int position) {
                            mViewPager.setCurrentItem(position - 1);
                        }
                    }));


                } else {
                    // A question that already has an answer is marked answered under its ordinal,
                    // which is questionTotal before the increment. currentPager moves to it, so
                    // the last prefilled question becomes the default start page.
                    if (!TextUtils.isEmpty(mQuestionLists.get(i).getUserAnswer())) {
                        answerStatusMaps.put(questionTotal, true);
                        mQuestionLists.get(i).setAddAnswer(true);
                        currentPager = i;
                    }
                    mQuestionLists.get(i).setTeacherLookQuestion(isFromTeacherCheckQuestion);
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                    questionTotal++;
                }
            }
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // Selects the start page and marks its fragment visible; with no fragments, currentPager
        // is still set to 0.
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
            }
            mViewPager.setCurrentItem(currentPager);
            fragments.get(currentPager).setUserVisibleHint(true);
        } else {
            currentPager = 0;
        }
        // When any header exists, the pager jumps to page 1, overriding the prefilled start page.
        // The list built in initView puts a header first, so page 1 is the first question.
        if (enterPosition != 0) {
            mViewPager.setCurrentItem(enterPosition);
        }
        // With a single question there is nothing to step back to, so the previous button is
        // hidden.
        if (questionTotal == 1) {
            mCheckBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void openImageSelector(int maxCount, int ID, ArrayList<String> localSelectPath) {
        //打开图片选择器
        PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, ID, localSelectPath);
    }

    @Override
    public void openNextPage(int position) {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void submitResult(int position) {

    }

    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void showAgainBtn(int position) {

    }

    @Override
    public void hideAgainBtn(int position) {

    }

    @Override
    public void showNextBottom(int position) {
        // The pager keeps neighbouring fragments alive, so button changes are applied only when
        // the calling fragment is the visible page.
        if (position == currentPager) mNextBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int position) {
        // The fragment at the given position must be a question fragment, or the cast throws. Next
        // is hidden only for read-aloud and group express_qa items.
        NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(position);

        String childType = baseQuestionFragment.getmQuestionItem().getQuestionChildType();
        String questionType = baseQuestionFragment.getmQuestionItem().getQuestionType();

        if ("aloud".equals(childType)
                || ("question_type_con".equals(questionType) && "express_qa".equals(childType))) {
            if (currentPager == position) {
                mNextBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideAnswerCard(int position) {
        if (position == currentPager) {
            tvAnswerCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerCard(int position) {
        if (position == currentPager) {
            tvAnswerCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBtn(int position) {
        // Marks the current question answered and sets its add-answer flag, so submitAnswer will
        // check and score it. The key is currentQuestionSort, the visible question, whatever
        // position is passed.
        if (currentPager == position) mCheckBtn.setVisibility(View.VISIBLE);
        if (questionTotal == 1) {
            mCheckBtn.setVisibility(View.GONE);
        }
        answerStatusMaps.put(currentQuestionSort, true);
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);
        fragment.getmQuestionItem().setAddAnswer(true);
    }

    @Override
    public void hideCheckBtn(int position) {
        // Marks the current question unanswered and clears its add-answer flag, so submitAnswer
        // will blank its answers and score it as unanswered.
        answerStatusMaps.put(currentQuestionSort, false);
        NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(position);

        String childType = baseQuestionFragment.getmQuestionItem().getQuestionChildType();
        String questionType = baseQuestionFragment.getmQuestionItem().getQuestionType();

        if ("aloud".equals(childType)
                || ("question_type_con".equals(questionType) && "express_qa".equals(childType))) {
            if (currentPager == position) {
                mCheckBtn.setVisibility(View.GONE);
            }
        }
        baseQuestionFragment.getmQuestionItem().setAddAnswer(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 565 comes back from the report. In a fresh attempt it carries a question id
        // to jump to. In review mode it carries a pager position, and the flag is set so that back
        // and home reopen the report. data must be non-null here.
        if (resultCode == 565) {
            if (userResults == null) {
                String id = data.getStringExtra("questionId");
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(id) && id.equals(mQuestionLists.get(i).getId())) {
                        mViewPager.setCurrentItem(i);
                        if (i == 0) {
                            tvQuestionSort.setText("1/" + mQuestionLists.size());
                        }
                        break;
                    }
                }


            } else {
                int pos = data.getIntExtra("position", 0);
                mViewPager.setCurrentItem(pos);
                if (pos == 0) {
                    tvQuestionSort.setText("1/" + mQuestionLists.size());
                }
                isFromStuCheckReport = true;
            }
        }
    }

    @Override
    public void turnPage(int type) {
        // Ignores negative indexes and indexes beyond the fragment list, so only existing pages
        // are selected.
        if (type >= 0) {
            if (fragments != null && fragments.size() > type) {
                mViewPager.setCurrentItem(type);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and dropped before the activity is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the home button: in a review returned from the report it reopens the
        // report, otherwise it runs exit().
        if (isFromStuCheckReport) {
            startActivityForResult(QRCodeReportActivity.newIntent(QRCodeQuestionActivity.this, lists,
                    Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromStuCheckReport), 0);
        } else exit();
    }

    private void exit() {
        // Review, teacher modes and a screen without fragments close at once. Only a student's
        // fresh attempt gets a confirmation, because its answers are not saved.
        if (fragments == null || fragments.size() == 0 || userResults != null || isTeacherCheck || isFromTeacherCheckQuestion) {
            finish();
        } else {
            //已作答的题数
            int doneCount = 0;
            // Counts true entries; the message differs between "all answered but not submitted"
            // and "some unanswered". For example, 5 questions with 5 true entries picks the first
            // message.
            for (Integer key : answerStatusMaps.keySet()) {
                Boolean value = answerStatusMaps.get(key);
                if (value != null && value) {
                    doneCount++;
                }
            }
            ConfirmDialog.showDialog(this, "温馨提示", questionTotal == doneCount ? "答案尚未提交,确定要退出吗？退出后做题记录将不会保存。" : "你还有未做完的题，确定要退出吗？退出后做题记录将不会保存。", "继续做题", "确定退出", new ConfirmDialog.OnConfirmListener() {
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void checkQuestion(int position) {

    }

    private ViewPager.OnPageChangeListener onPageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // This listener is the only place that updates currentPager after start-up,
                    // and the button and counter logic below depends on it.
                    currentPager = position;
                    // Review mode labels pages by position, for example "3/9". The last page turns
                    // next into the report button, and previous is INVISIBLE, keeping its space,
                    // on the first page.
                    if (userResults != null) {
                        mNextBtn.setVisibility(View.VISIBLE);
                        mCheckBtn.setVisibility(View.VISIBLE);
                        tvQuestionSort.setVisibility(View.VISIBLE);
                        llTime.setVisibility(View.GONE);
                        tvQuestionSort.setText((currentPager + 1) + "/" + mQuestionLists.size());
                        if (currentPager == mQuestionLists.size() - 1) {
                            mNextBtn.setText("查看报告");
                        } else {
                            mNextBtn.setText("下一题");
                        }
                        mCheckBtn.setVisibility(currentPager == 0 ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        // Header pages hide all navigation, since their own fragment provides the
                        // buttons.
                        if (!TextUtils.isEmpty(mQuestionLists.get(currentPager).getChildName())) {
                            mNextBtn.setVisibility(View.GONE);
                            mCheckBtn.setVisibility(View.GONE);
                            tvQuestionSort.setVisibility(View.GONE);
                            llTime.setVisibility(View.GONE);
                        } else {
                            mNextBtn.setVisibility(View.VISIBLE);
                            // countDownTimer is checked only here, to hide previous on page 1; the
                            // enterPosition check below hides it there as well.
                            if (countDownTimer != null && currentPager == 1) {
                                mCheckBtn.setVisibility(View.GONE);
                            } else {
                                mCheckBtn.setVisibility(View.VISIBLE);
                            }
                            tvQuestionSort.setVisibility(View.VISIBLE);
                            llTime.setVisibility(isFromTeacherCheckQuestion ? View.GONE : View.VISIBLE);
                            // The ordinal is the position minus the number of header positions
                            // before it. For example, headers at 0 and 4 with the current page at
                            // 6 give 6 - 2 = 4, shown as "5/total".
                            int i = 0;
                            for (Integer key : examMaps.keySet()) {
                                if (currentPager > key) {
                                    i++;
                                }
                            }
                            currentQuestionSort = currentPager - i;
                            tvQuestionSort.setText((currentQuestionSort + 1) + "/" + questionTotal);
                        }
                        // cost is the time spent on the page just left, in whole seconds, and the
                        // clock then restarts for the new page.
                        long timeInMillis = Calendar.getInstance().getTimeInMillis();
                        long cost = (timeInMillis - doStartTime) / 1000;
                        doStartTime = Calendar.getInstance().getTimeInMillis();
                        if (currentPager == mQuestionLists.size() - 1) {
                            // A comma is added only when the string is non-empty and does not
                            // already end in one. For example, "" becomes "12,", then "12,8,", and
                            // reaching the last page adds 30 with no trailing comma, giving
                            // "12,8,30".
                            everyCostSecond += (everyCostSecond.isEmpty() || everyCostSecond.endsWith(",") ? "" : ",") + cost;
                            mNextBtn.setText(isFromTeacherCheckQuestion ? "返回" : "提交");
                        } else {
                            // Arriving on a header page that is not the last page adds no entry,
                            // so only arrivals on question pages record a time.
                            if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                                everyCostSecond += (everyCostSecond.isEmpty() || everyCostSecond.endsWith(",") ? "" : ",") + cost + ",";
                            }
                            // A teacher browsing a fresh paper sees a next-page label; teacher
                            // check mode and students see a next-question label.
                            mNextBtn.setText((isFromTeacherCheckQuestion && !isTeacherCheck) ? "下一页" : "下一题");
                        }

                        // When the paper opens with a header, page 1 is the first question and the
                        // page before it is that header, so previous stays hidden there.
                        if (enterPosition == 1) {
                            if (currentPager == 1) {
                                mCheckBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };

    /**
     * 图片选择结果回调
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String path) {

        }

        @Override
        public void onChoicePhoto(ArrayList<String> selectList) {
            // The picker may return after the pages were torn down or before any page was
            // selected; in that case the paths are dropped.
            if (fragments == null || currentPager == -1 || currentPager >= fragments.size()) {
                return;
            }
            // Only a writing question on the visible page receives the chosen image paths; other
            // page types ignore the result.
            if (fragments.get(currentPager) instanceof WriteQuestionFragment) {
                ((WriteQuestionFragment) fragments.get(currentPager)).onChoicePhotoResult(selectList);
            }
        }
    };
}
