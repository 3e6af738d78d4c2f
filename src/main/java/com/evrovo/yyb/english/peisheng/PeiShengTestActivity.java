/*
 * Runs an exam screen that pages through question fragments in a ViewPager with swiping turned
 * off, and also serves as a read-only review screen for results and teacher views. initView reads
 * the intent extras to choose a mode. When it is given a paper bean, it flattens the paper into
 * one list in which each child-section title entry is followed by that child's questions. initData
 * then builds exactly one fragment per list entry. Question fragments call back through the
 * IQuestionView methods to switch buttons and to record answered state in answerStatusMaps, which
 * is keyed by question ordinal with title pages left out. submitAnswer walks the fragments to
 * build result, tf and score lists and the totals, and submitUnifiedTestExam posts them through
 * one of two presenter calls. A CountDownTimer tracks the remaining seconds and submits
 * automatically when it reaches zero.
 */
package com.evrovo.yyb.english.peisheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledge.bean.AnswerCardBean;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.book.statistics.StatisticsQuestionSheetActivity;
import com.evrovo.book.statistics.StatisticsTestStartFragment;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.book.statistics.dialog.ExamGuideDialog;
import com.evrovo.book.statistics.dialog.StaQuestionSheetDialog;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 陪升考试
 */
public class PeiShengTestActivity extends BaseActivity<ModulePresenter> implements IQuestionView, IResultView {
    /**
     * Request code handed to the image selector in openImageSelector. onActivityResult forwards
     * any RESULT_OK result, whatever its code, to the current page when that page is a
     * WriteQuestionFragment.
     */
    public static final int PHOTO_REQUEST_CODE = 88;
    /**
     * Zero-based ordinal of the current page among question pages only. onPageSelected sets it by
     * subtracting the title pages before the current page. showCheckBtn and hideCheckBtn also use
     * it as the key into answerStatusMaps.
     */
    private int currentQuestionSort;//当前第几题
    /**
     * Number of question pages, meaning list entries with an empty child name, counted in
     * createFragment. It is the denominator of the "n/total" counter, the size submit expects
     * answerStatusMaps to reach, and the base of the completion rate.
     */
    private int questionTotal;//总题目数
    /**
     * Parallel to mQuestionLists: fragments.get(i) always shows mQuestionLists.get(i), and
     * submitAnswer and updateAnswerDuration rely on this index match.
     */
    private ArrayList<Fragment> fragments;//大题目fragment
    /**
     * Flattened page list. An entry with a non-empty child name is a section title page; every
     * other entry is a question.
     */
    private List<QuestionItem> mQuestionLists;
    private NoScrollViewPager mViewPager;
    private TextView tvQuestionSort;
    private LinearLayout llTime;
    private TextView tvTime;
    private CountDownTimer countDownTimer;
    Button mNextBtn;
    Button mCheckBtn;
    Button mAgainBtn;
    String dialogTipsPart;

    /**
     * Maps the list index of each title page to its child name, kept in insertion order.
     * onPageSelected counts the keys below the current page to turn a page index into a question
     * number.
     */
    private HashMap<Integer, String> examMaps;
    /**
     * Keys are question ordinals from 0 to questionTotal-1, not page indexes. A key that is absent
     * counts the same as false everywhere the map is read.
     */
    private HashMap<Integer, Boolean> answerStatusMaps;//回答状况，true 为已回答，false为未回答。

    /**
     * Stays -1 until createFragment sets it, and onActivityResult checks for -1 before it touches
     * a fragment.
     */
    private int mCurrentPager = -1;//当前页码
    private boolean isFromTeacherCheckQuestion = false;//老师查看做题无提交
    private boolean isFromStuCheckReport = false;//学生从答题卡下进来

    /**
     * A non-null userResults switches every screen path into review mode. The four review lists
     * are read by index together with mQuestionLists.
     */
    private List<String> userResults;
    private List<String> userTf;
    private List<String> mSysResults;
    private List<String> answerScores;

    private AppExamPaperBean appExamPaperBean;
    private StatisticsInfoBean statisticsInfoBean;//统测活动数据
    private boolean isTeacherCheck;//true 为教师端查看学生答题数据

    private TextView tvAnswerCard;

    private String seriesName, examName, studentName, time, clazzName;
    /**
     * Passed unchanged to StatisticsQuestionSheetActivity each time the review answer sheet is
     * reopened.
     */
    private int totalScore;//总得分
    private double score;
    /**
     * Page to jump to after createFragment finishes; 0 means no jump.
     */
    private int position;//第一页
    /**
     * Answer-sheet rows built from the examCard JSON in initView and reused every time the review
     * sheet is reopened.
     */
    private List<QuestionSheetBean> lists;
    /**
     * Time at which timing started for the current page. updateAnswerDuration adds the elapsed
     * seconds to a question and then resets this value.
     */
    private long doStartTime;
    /**
     * Exam length in minutes. Callers multiply it by 60 for the timer and for the cost in seconds;
     * it stays 0 when the duration string is missing or not numeric.
     */
    private int examTotalTime;
    /**
     * Seconds left on the timer, updated on every tick. The cost sent on submit is examTotalTime *
     * 60 - currentTime: for a 30-minute exam with 125 s left, that is 1800 - 125 = 1675.
     */
    private int currentTime;
    /**
     * showNextBottom sets this to false when a question requires every part to be answered first;
     * while false, the next button only shows a toast.
     */
    private boolean isEnabled = true;//是否可执行下一个界面
    private String staQuestionType = "1";//题目类型
    private String endTime;//测试报告公布时间
    private boolean isFromTchLookExerciseBook;//班级练习本查看学生作答详情跳转界面
    /**
     * Also gates the countdown start in the guide dialog of createFragment, which starts it only
     * when this is 1 and no paper bean was given.
     */
    private int mTestPaperType;//试卷类型，为 1 时提交陪升答题记录
    /**
     * Sent only on the savePeiShengQuestionInfo path, that is, when mTestPaperType is 1.
     */
    private String mRecordId;
    private String mPearsonPaperId;
    private String mPearsonPeriodsId;


    /**
     * Passes empty ids and testPaperType 0, so a paper opened this way is submitted through
     * submitunifiedtestexam.
     */
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, StatisticsInfoBean statisticsInfoBean) {
        return newIntent(context, appExamPaperBean, statisticsInfoBean, "", "", "", 0);
    }

    //recordId 提交答案需要传的
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, StatisticsInfoBean statisticsInfoBean, String pearsonPaperId, String pearsonPeriodsId, String recordId, int testPaperType) {
        // Paper-bean mode: no question list is sent, so initView builds the page list by
        // flattening appExamPaperBean into title and question entries.
        Intent intent = new Intent(context, PeiShengTestActivity.class);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("statisticsInfoBean", statisticsInfoBean);
        intent.putExtra("pearsonPaperId", pearsonPaperId);
        intent.putExtra("pearsonPeriodsId", pearsonPeriodsId);
        intent.putExtra("recordId", recordId);
        intent.putExtra("testPaperType", testPaperType);
        return intent;
    }

    /**
     * List mode: the questions arrive already flat, so initView skips flattening, numbers the
     * pages linearly and uses examName as the title. The cast requires the caller to pass an
     * ArrayList, otherwise it throws ClassCastException.
     */
    public static Intent newIntent(Context context, List<QuestionItem> mQuestionLists,StatisticsInfoBean statisticsInfoBean,String examName, String pearsonPaperId, String pearsonPeriodsId, String recordId, int testPaperType) {
        Intent intent = new Intent(context, PeiShengTestActivity.class);
        intent.putParcelableArrayListExtra("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        intent.putExtra("statisticsInfoBean", statisticsInfoBean);
        intent.putExtra("examName", examName);
        intent.putExtra("pearsonPaperId", pearsonPaperId);
        intent.putExtra("pearsonPeriodsId", pearsonPeriodsId);
        intent.putExtra("recordId", recordId);
        intent.putExtra("testPaperType", testPaperType);
        return intent;
    }

    /**
     * Without statisticsInfoBean, initView treats a teacher or VIP account as a view-only viewer
     * (isFromTeacherCheckQuestion), and no submission path is offered.
     */
    public static Intent newIntent(Context context, AppExamPaperBean examPaperBean, boolean isFromTchLookExerciseBook) {
        Intent it = new Intent(context, PeiShengTestActivity.class);
        it.putExtra("appExamPaperBean", examPaperBean);
        it.putExtra("isFromTchLookExerciseBook", isFromTchLookExerciseBook);
        return it;
    }

    public static Intent newIntent(Context context, List<String> results, List<String> tf, List<String> sysResults, List<String> answerScores, List<QuestionItem> mQuestionLists, int totalScore, double score, String examCardList, String seriesName, String examName, String clazzName, String studentName, String time) {
        // Delegates with position 0, so the pager stays on the page createFragment chose.
        return newIntent(context, results, tf, sysResults, answerScores, mQuestionLists, totalScore, score, examCardList, seriesName, examName, clazzName, studentName, time,0);
    }

    /**
     * position 第一页
     */
    public static Intent newIntent(Context context, List<String> results, List<String> tf, List<String> sysResults, List<String> answerScores, List<QuestionItem> mQuestionLists, int totalScore, double score, String examCardList, String seriesName, String examName, String clazzName, String studentName, String time,int position) {
        // Review mode: the non-null userResults list switches the screen to read-only review. A
        // non-empty examCard makes initView open the answer-sheet activity straight away. Every
        // list argument must be an ArrayList, or the casts throw ClassCastException.
        Intent intent = new Intent(context, PeiShengTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("userResults", (ArrayList<String>) results);
        bundle.putStringArrayList("userTf", (ArrayList<String>) tf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putStringArrayList("answerScores", (ArrayList<String>) answerScores);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putInt("totalScore", totalScore);
        bundle.putDouble("score", score);
        bundle.putString("examCard", examCardList);
        bundle.putString("seriesName", seriesName);
        bundle.putString("examName", examName);
        bundle.putString("clazzName", clazzName);
        bundle.putString("studentName", studentName);
        bundle.putString("time", time);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Teacher view of a student's answers. isTeacherCheck hides the timer and exit controls and
     * labels the buttons previous and next.
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItem, boolean isTeacherCheck, String title) {
        Intent intent = new Intent(context, PeiShengTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItem);
        bundle.putBoolean("isTeacherCheck", isTeacherCheck);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Same as the four-argument variant, with a starting page that createFragment jumps to after
     * setup.
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItem, boolean isTeacherCheck, String title, int position) {
        Intent intent = new Intent(context, PeiShengTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItem);
        bundle.putBoolean("isTeacherCheck", isTeacherCheck);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Handles the toolbar home button. After the review answer sheet has returned a page
     * (isFromStuCheckReport), home reopens the sheet instead of running exit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int status = item.getItemId();
        if (status == android.R.id.home) {
            if (isFromStuCheckReport) {
                Intent intent = StatisticsQuestionSheetActivity.newIntent(this, seriesName, examName, clazzName, studentName, lists, true, totalScore, score,time);
                startActivityForResult(intent, 0);
            } else {
                exit();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads every extra, chooses the mode flags, binds the views, builds the page list when
     * needed, and in review mode with an examCard builds the answer sheet and opens it.
     */
    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");//题目标题
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        answerScores = getIntent().getStringArrayListExtra("answerScores");
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        mRecordId = getIntent().getStringExtra("recordId");
        mTestPaperType = getIntent().getIntExtra("testPaperType", 0);
        position = getIntent().getIntExtra("position", 0);
        examName = getIntent().getStringExtra("examName");
        isFromTchLookExerciseBook = getIntent().getBooleanExtra("isFromTchLookExerciseBook", false);

        // Title order: an explicit title first, then the paper's exam name, then the examName
        // extra, then a fixed fallback.
        if (!TextUtils.isEmpty(title)) {
            setToolBarTitle(title);
        } else if (appExamPaperBean != null) {
            // examName is filled from the paper only when the extra is empty, so the submit item
            // and the answer-card dialog still get a name.
            if (TextUtils.isEmpty(examName)) {
                examName = appExamPaperBean.getExamName();
            }
            setToolBarTitle(appExamPaperBean.getExamName());
        } else if(!TextUtils.isEmpty(examName)){
            setToolBarTitle(examName);
        }else {
            setToolBarTitle("统测活动");
        }

        statisticsInfoBean = getIntent().getParcelableExtra("statisticsInfoBean");//统测活动数据
        isTeacherCheck = getIntent().getBooleanExtra("isTeacherCheck", false);//获取老师端查看做题标识
        // With activity data, the duration string becomes minutes only when it is numeric. For
        // example, "45" gives 45, while "45min" leaves examTotalTime at 0.
        if (statisticsInfoBean != null) {
            staQuestionType = statisticsInfoBean.getType();
            String examDuration = statisticsInfoBean.getExamDuration();
            endTime = TextTools.toString(statisticsInfoBean.getEndTime());
            if (!TextUtils.isEmpty(examDuration) && Utils.isNumeric(examDuration)) {
                examTotalTime = Integer.parseInt(examDuration);
            }
        } else if (Common.isTeacherOrVip() && !isTeacherCheck) {
            isFromTeacherCheckQuestion= true;
        }
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");

        totalScore = getIntent().getIntExtra("totalScore", 0);
        score = getIntent().getDoubleExtra("score", 0);
        String examCard = getIntent().getStringExtra("examCard");
        seriesName = getIntent().getStringExtra("seriesName");
        clazzName = getIntent().getStringExtra("clazzName");
        studentName = getIntent().getStringExtra("studentName");
        time = getIntent().getStringExtra("time");

        mPearsonPaperId = getIntent().getStringExtra("pearsonPaperId");
        mPearsonPeriodsId = getIntent().getStringExtra("pearsonPeriodsId");

        mPresenter = new ModulePresenter(this);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // With swiping off, pages change only through setCurrentItem calls from this class and its
        // fragment callbacks, so onPageSelected sees every page change the code makes.
        mViewPager.setCanScroll(false);

        mNextBtn = getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
        tvQuestionSort = getTextView(R.id.tv_question_sort);
        llTime = getLinearLayout(R.id.ll_time);
        tvTime = getTextView(R.id.tv_time);

        tvAnswerCard = getTextView(R.id.tv_answer);
        tvAnswerCard.setOnClickListener(this);

        // Only the student exam mode shows the exit text and swaps the up arrow for a translucent
        // drawable, so leaving goes through exit and its confirmations.
        if (userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            TextView tvExit = getTextView(R.id.tv_exit);
            tvExit.setVisibility(View.VISIBLE);
            tvExit.setOnClickListener(this);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.translucent);
            }
        }

        // Flattening example: section 1 has child A with 3 questions and child B with 2, and
        // section 2 has child C with 1. That gives [A-title,q,q,q,B-title,q,q,C-title,q], 9 pages
        // in all, of which createFragment later counts 6 as questions.
        if (TextTools.isEmpty(mQuestionLists) && appExamPaperBean != null) {
            mQuestionLists = new ArrayList<>();
            LogUtils.e("StatisticsTextActivity:" + JSON.toJSONString(appExamPaperBean));
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {// 大题
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) { //子题
                    QuestionItem questionItem = new QuestionItem();
                    questionItem.setExamName(appExamPaperBean.getExamName());//试卷名称

                    // The first child of each section carries that section's name and score, and
                    // the very first title entry also carries the paper's total score and
                    // duration.
                    if (j == 0) {//第一个子题
                        questionItem.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());//大题名
                        questionItem.setSubsectionScoreVal(appExamPaperBean.getData().get(i).getSubsectionScoreVal());//大题分数

                        if (i == 0) {//第一个大题
                            questionItem.setTotalScore(appExamPaperBean.getTotalScore());//试卷总分
                            questionItem.setExamDuration(appExamPaperBean.getExamDuration());//考试时长
                        }
                    }

                    questionItem.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());//子题名
                    questionItem.setScoreVal(appExamPaperBean.getData().get(i).getChildList().get(j).getChildScoreVal());//小题分数
                    mQuestionLists.add(questionItem);
                    // Each child's questions follow its title entry. They keep an empty child
                    // name, which is how later code tells them apart from title pages.
                    mQuestionLists.addAll(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList());//添加此子题的问题列表
                }
            }
        } else {
            // In list mode there are no title pages: next shows only when there is more than one
            // question, and the timer row shows only in the student exam mode.
            ViewUtils.setVisibility(tvQuestionSort, View.VISIBLE);
            ViewUtils.setVisibility(mCheckBtn, View.INVISIBLE);
            mNextBtn.setText("下一题");
            ViewUtils.setVisibility(mNextBtn, !TextTools.isEmpty(mQuestionLists) && mQuestionLists.size()>1 ? View.VISIBLE: View.GONE);
            llTime.setVisibility(userResults == null && !isFromTeacherCheckQuestion && !isTeacherCheck ? View.VISIBLE : View.GONE);
        }

        // Review mode always shows previous, next and the counter, whatever the branch above set.
        if (userResults != null) {//学生查看统测结果
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);
            tvQuestionSort.setVisibility(View.VISIBLE);
        } else if (isFromTeacherCheckQuestion) {
            mCheckBtn.setText("上一页");
        }

        // The teacher view uses "previous/next question" labels and starts the counter at 1.
        if (isTeacherCheck) {//教师端查看学生答题
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);
            mNextBtn.setText("下一题");
            mCheckBtn.setText("上一题");
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            tvQuestionSort.setVisibility(View.VISIBLE);
        }

        lists = new ArrayList<>();
        // The initial counter uses the full list size, title pages included. onPageSelected
        // rewrites it with questionTotal once a question page in exam mode is selected.
        tvQuestionSort.setText("1/" + mQuestionLists.size());
        // answerIndex runs across all questions of all children in paper order, so answerScores,
        // userTf and userResults must be indexed in that same order. The nested answer-card counts
        // come from the card JSON, not from mQuestionLists.
        if (!TextUtils.isEmpty(examCard)) {
            List<AnswerCardBean> answerCardBeans = JSON.parseArray(examCard, AnswerCardBean.class);
            int answerIndex = 0;
            for (int i = 0; i < answerCardBeans.size(); i++) { //大题
                QuestionSheetBean bean = new QuestionSheetBean();
                bean.setItemViewType(0);//大题
                bean.setTitleName(answerCardBeans.get(i).getSubsectionName());
                lists.add(bean);
                for (int j = 0; j < answerCardBeans.get(i).getChildBeans().size(); j++) {//子题
                    QuestionSheetBean bean1 = new QuestionSheetBean();
                    bean1.setItemViewType(1);//子题
                    QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                    questionSheet.setName(answerCardBeans.get(i).getChildBeans().get(j).getChildName());
                    List<QuestionSheetBean.QuestionSheetItem>  itemList = new ArrayList<>();//子题题目列表
                    for (int k = 0; k < answerCardBeans.get(i).getChildBeans().get(j).getQuestionNum(); k++) { // 题目
                        QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();
                        // Each cell defaults to score "0", which stays when no usable score exists
                        // for that index.
                        item.setUserScore("0");
                        if (answerIndex < answerScores.size()) {
                            String userScore = answerScores.get(answerIndex);
                            // A score that is empty or contains "null" leaves the default "0".
                            if (!TextUtils.isEmpty(userScore) && !userScore.contains("null")) {
                                // Multi-part scores joined by "#@" are summed. For example,
                                // "2#@1.5#@" splits into "2" and "1.5" (the trailing empty part is
                                // dropped), sums to 3.5 and is stored as "3.5". Locale.US keeps
                                // the decimal point, so Double.valueOf can parse the formatted
                                // text.
                                if (userScore.contains("#@")) {
                                    String[] split = userScore.split("#@");
                                    double userStoreNum = 0;
                                    for (String userSco : split){
                                        if(!TextUtils.isEmpty(userSco) && Utils.isAnyNumeric2(userSco)){
                                            userStoreNum += Double.parseDouble(userSco);
                                        }
                                    }

                                    item.setUserScore(String.valueOf(Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(userStoreNum))));
                                } else {
                                    item.setUserScore(userScore);
                                }

                            }

                        }
                        // userTf codes are "1" right, "2" half right, anything else wrong. An
                        // empty or missing user result then overrides the code to "-1" (not
                        // answered). When answerIndex runs past userTf, the cell gets no score
                        // value at all.
                        if (answerIndex < userTf.size()) {
                            String tf = userTf.get(answerIndex);
                            switch (tf) {
                                case "1":// 答对
                                    item.setScore("1");
                                    break;
                                case "2":// 半对
                                    item.setScore("2");
                                    break;
                                default:// 答错
                                    item.setScore("0");
                                    break;
                            }
                            if (answerIndex < userResults.size()) {
                                if (TextUtils.isEmpty(userResults.get(answerIndex))) {// 是否作答
                                    item.setScore("-1");
                                }
                            } else {
                                item.setScore("-1");
                            }
                        }

                        // Cell ids are 1-based because the increment comes before setId.
                        answerIndex++;
                        item.setId(answerIndex);
                        itemList.add(item);
                        questionSheet.setQuestionSheetItemList(itemList);
                    }
                    bean1.setQuestionSheet(questionSheet);
                    lists.add(bean1);
                }
            }
            // Opens the answer sheet at once. Choosing a cell there comes back as result code 514
            // with a position, which onActivityResult uses to select that page.
            Intent intent = StatisticsQuestionSheetActivity.newIntent(this, seriesName, examName, clazzName, studentName, lists, true, totalScore, score,time);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Dispatches the bottom buttons, the answer-card text and the exit text.
     */
    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any branch runs.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.next_btn:
                // While showNextBottom has locked the next button, a press only shows a toast.
                if(!isEnabled){
                    showToast("请先答完所有小题");
                    return;
                }
                if (fragments == null) {
                    showToast("系统异常");
                    return;
                }
                // Every next press needs a network connection, in review and teacher modes as
                // well.
                if (!GloableParams.getNetConnect()) {
                    showToast("请连接网络");
                    return;
                }
                if (mCurrentPager < fragments.size()) {
                    // On the last page, the button text chooses the action: "交卷" (set by
                    // onPageSelected in exam mode) submits, the teacher modes close the screen,
                    // and review mode returns to the answer sheet.
                    if (mCurrentPager == fragments.size() - 1) {//最后一题允许点提交/关闭按钮
                        if ("交卷".equals(mNextBtn.getText().toString())) {
                            submit();
                        } else if (isTeacherCheck || isFromTeacherCheckQuestion) {
                            finish();
                        } else {
                            Intent intent = StatisticsQuestionSheetActivity.newIntent(this, seriesName, examName, clazzName, studentName, lists, true, totalScore, score,time);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        if (fragments.get(mCurrentPager) instanceof NewBaseQuestionFragment) {
                            NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(mCurrentPager);
                            // In the student exam, a spoken question must finish its check and
                            // upload before the page turns, so the page moves only inside
                            // onUploadEnd. Every other case turns the page at once.
                            if (isFromStuCheckReport || isTeacherCheck || isFromTeacherCheckQuestion || !(baseQuestionFragment instanceof NewSpokenQuestionFragment)) {
                                mViewPager.setCurrentItem(mCurrentPager + 1);//非口语题直接翻到下一页
                            } else {
                                baseQuestionFragment.checkQuestion(true, new NewBaseQuestionFragment.OnUploadListener() {
                                    @Override
                                    public void onUploadEnd() {
                                        mViewPager.setCurrentItem(mCurrentPager + 1);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case R.id.check_btn:
                // Moves one page back. In review mode onPageSelected hides this button on the
                // first page.
                mViewPager.setCurrentItem(mCurrentPager - 1);
                break;
            case R.id.again_btn:
                if (fragments == null) {
                    showToast("系统异常");
                    return;
                }
                // Clears the user's answer on the current page, but only when that page is a
                // question fragment.
                if (mCurrentPager < fragments.size()) {
                    if (fragments.get(mCurrentPager) instanceof NewBaseQuestionFragment) {
                        ((NewBaseQuestionFragment) fragments.get(mCurrentPager)).resetUserAnswer();
                    }
                }
                break;
            case R.id.tv_answer:
                openQuestionCard();
                break;
            case R.id.tv_exit:
                exit();
                break;
        }
    }

    /**
     * A paper counts as fully answered only when answerStatusMaps has exactly questionTotal keys
     * and every value is true. For example, with 6 questions, 5 keys fails, and so do 6 keys with
     * one false.
     */
    private void submit() {
        boolean isAll = answerStatusMaps.size() == questionTotal;
        if (isAll) {
            Set<Integer> integers = answerStatusMaps.keySet();
            for (Integer key : integers) {
                Boolean aBoolean = answerStatusMaps.get(key);
                if (aBoolean == null || !aBoolean) {
                    isAll = false;
                    break;
                }
            }
        }
        // Only the label prefix is coloured; the publish time after it keeps the default colour.
        String time = "测试报告公布时间：" + endTime;
        SpannableString ss = new SpannableString(time);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), 0, "测试报告公布时间：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体颜色


        String content = isAll ? "同学，是否确定交卷？" : "同学，你还有未做完的题，确定要交卷吗？";
        String title;
        CharSequence message;
        // Without a publish time the dialog uses a generic title with the question as message.
        // With a publish time the question becomes the title and the coloured time line becomes
        // the message.
        if (TextUtils.isEmpty(endTime)) {
            title = "温馨提示";
            message = content;
        } else {
            title = content;
            message = ss;
        }
        // Both dialogs submit with the right button. When questions are unanswered, the left
        // button reopens the answer card instead of just closing.
        if (isAll) {
            ConfirmDialog.showDialog(this, title, message, "暂不交卷", "确定交卷", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    submitAnswer(false);
                    return true;
                }
            });
        } else {
            ConfirmDialog.showDialog(this, title, message, "继续做题", "确定交卷", true, new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    openQuestionCard();
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    submitAnswer(false);
                    return true;
                }
            });
        }

    }

    /**
     * 提交试卷
     */
    private void submitAnswer(boolean isExit) {
        // Builds and sends the submission. isExit true saves progress from exit, and false is a
        // final hand-in. The pager is hidden, the current page's time is credited, and then each
        // question fragment adds one entry to each of results, rightResult, userTfs and userScores
        // in page order.
        mViewPager.setVisibility(View.INVISIBLE);
        StatisticsTestSubmitItem statisticsTestSubmitItem = new StatisticsTestSubmitItem();
        List<String> userTfs = new ArrayList<>();
        List<String> results = new ArrayList<>();
        List<String> rightResult = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<String> scores = new ArrayList<>();
        List<String> userScores = new ArrayList<>();
        // many counts half-right questions, right and error the others, temp counts answered
        // questions, and correct sums the earned score.
        int many = 0, right = 0, error = 0;
        double temp = 0, correct = 0;
        // Credits the time spent on the visible page before the durations are read into
        // costBuilder.
        updateAnswerDuration(mViewPager.getCurrentItem());
        StringBuilder costBuilder = new StringBuilder();

        for (int i = 0; i < fragments.size(); i++) {
            StringBuilder stringBuilder = new StringBuilder();
            if (fragments.get(i) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(i);
                // A fragment whose view was never built falls back to the list item at the same
                // index, which relies on fragments and mQuestionLists staying parallel.
                QuestionItem questionItem = baseQuestionFragment.isInitQuestion() ? baseQuestionFragment.getmQuestionItem() : null;
                if (questionItem == null) {
                    questionItem = mQuestionLists.get(i);
                }

                // Durations are comma-joined in question order, and an unanswered question leaves
                // an empty slot. For example, 12 s, unanswered, 30 s gives "12,,30".
                if (!results.isEmpty()) costBuilder.append(",");

                String childType = questionItem.getQuestionChildType();//小题题型
                String bigType = questionItem.getQuestionType();//大题题型
                //已作答题数
                if (questionItem.isAddAnswer()) {
                    temp += 1;
                    if (baseQuestionFragment.isInitQuestion()) {
                        baseQuestionFragment.isSubmit = true;
                        baseQuestionFragment.checkQuestion(false, null);
                    }
                    costBuilder.append(questionItem.getAnswerDuration());
                } else {
                    questionItem.setRightAnswer("");
                    questionItem.setUserAnswer("");
                    // An unanswered question leaves an empty slot in the cost list.
                }

                // A page that was never built reuses the stored answerScore and tf. Its "#@" score
                // parts are added to correct, so "1#@0.5" adds 1.5.
                if (!baseQuestionFragment.isInitQuestion()) {//题目页未初始化时使用已有作答数据
                    String scoreStr = TextTools.toString(questionItem.getAnswerScore());
                    userScores.add(scoreStr);
                    if (!TextUtils.isEmpty(scoreStr)) {
                        try {
                            String[] list = TextTools.splitString(scoreStr, "#@");
                            if (list != null){
                                for (String item : list) {
                                    correct += TextTools.toFloat(item);
                                }
                            }
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }

                    }

                    // An empty tf counts as wrong ("0"). Otherwise "2" counts as half right and
                    // "1" as right.
                    String tfStr = TextTools.toString(questionItem.getTf());
                    if (TextUtils.isEmpty(tfStr)) {
                        tfStr = "0";
                    }
                    userTfs.add(tfStr);
                    if ("2".equals(tfStr)) {
                        many++;
                    } else if ("1".contains(tfStr)) {
                        right++;
                    } else {
                        error++;
                    }

                    results.add(TextTools.toString(questionItem.getUserAnswer()));
                    rightResult.add(TextTools.toString(questionItem.getRightAnswer()));
                } else {
                    // annalScores holds this question's own score, which is sent as a single value
                    // for every type except the two that send part strings.
                    double annalScores = 0;
                    // A spoken question-and-answer item inside a "question_type_con" question uses
                    // qsScore, where -1 means no score. Its per-part score string is sent as it
                    // is, and tf follows isRight.
                    if ("question_type_con".equals(bigType)) {
                        if ("express_qa".equals(childType)) {
                            if (questionItem.getQsScore() != -1) {
                                correct += questionItem.getQsScore();
                            }

                            stringBuilder.append(questionItem.getQaAnswerScores());
                            if (questionItem.isRight()) {
                                userTfs.add("1");
                            } else {
                                userTfs.add("0");
                            }
                        } else {
                            // 按小题计分
                            List<String> userAnswers = questionItem.getUserAnswers();
                            // Each entry in userAnswers is one sub-question's comma-separated
                            // "1"/"0" marks. Each entry adds one "#@"-terminated part to
                            // stringBuilder, and most branches rewrite the entry to a single "1"
                            // or "0" for the tf decision below.
                            if (!TextTools.isEmpty(userAnswers)) {
                                List<QuestionItem> subQuestions = questionItem.getQuestionChildList();
                                for (int j = 0; j < userAnswers.size(); j++) {
                                    String answer = userAnswers.get(j);
                                    if (!TextUtils.isEmpty(answer)) {
                                        if (answer.contains("1")) {
                                            QuestionItem questionItem1 = null;
                                            if (!TextTools.isEmpty(subQuestions) && j < subQuestions.size()) {
                                                questionItem1 = subQuestions.get(j);
                                            }
                                            if (questionItem1 == null) {
                                                stringBuilder.append(0).append("#@");
                                                userAnswers.set(j, "0");
                                            } else {
                                                List<QuestionItem> qcList = questionItem1.getQcList();
                                                if (!TextTools.isEmpty(qcList)) {
                                                    // When the sub-question has qcList items, each "1"
                                                    // mark earns that item's own score when it is above
                                                    // 0, and an even share of the sub-question score
                                                    // otherwise. For example, with qc scores [1, 0, 2]
                                                    // and answer "1,0,1", the sub-question earns 1 + 2 =
                                                    // 3.
                                                    String[] qua = answer.split(",");
                                                    // 平均分
                                                    double split = questionItem1.getScoreVal() / qua.length;
                                                    double sc = 0;
                                                    for (int k = 0; k < qua.length; k++) {
                                                        if ("1".equals(qua[k])) {
                                                            QuestionItem sq = null;
                                                            if (qcList.size() > k) {
                                                                sq = qcList.get(k);
                                                            }
                                                            if (sq != null && sq.getScoreVal() > 0) {
                                                                sc += sq.getScoreVal();
                                                            } else {
                                                                sc += split;
                                                            }
                                                        }
                                                    }
                                                    correct += sc;
                                                    stringBuilder.append(sc).append("#@");
                                                } else {
                                                    // Mixed marks without qcList are scored by even
                                                    // share: a sub-question worth 3 with "1,1,0" writes
                                                    // 2 into the part string and is rewritten to "0". An
                                                    // answer with no "0" earns the full sub-question
                                                    // score and is rewritten to "1".
                                                    if (answer.contains("0")) {
                                                        if (answer.contains("1")) {
                                                            // 拆分
                                                            try {
                                                                double sc = 0;
                                                                String[] qua = TextTools.splitString(answer, ",");
                                                                if (qua != null && questionItem1.getScoreVal() > 0) {
                                                                    // 平均分
                                                                    double split = questionItem1.getScoreVal() / qua.length;
                                                                    for (int k = 0; k < qua.length; k++) {
                                                                        if ("1".equals(qua[k])) {
                                                                            sc += split;
                                                                        }
                                                                    }
                                                                }

                                                                stringBuilder.append(TextTools.retainDecimals1(sc, false)).append("#@");
                                                                userAnswers.set(j, "0");
                                                            } catch (Throwable e) {
                                                                LogUtils.e(e);
                                                                stringBuilder.append(0).append("#@");
                                                                userAnswers.set(j, "0");
                                                            }
                                                        } else {
                                                            stringBuilder.append(0).append("#@");
                                                            userAnswers.set(j, "0");
                                                        }
                                                    } else {
                                                        correct += questionItem1.getScoreVal();
                                                        stringBuilder.append(questionItem1.getScoreVal()).append("#@");
                                                        userAnswers.set(j, "1");
                                                    }
                                                }
                                            }
                                        } else {
                                            stringBuilder.append(0).append("#@");
                                            userAnswers.set(j, "0");
                                        }
                                    } else {
                                        stringBuilder.append(0).append("#@");
                                        userAnswers.set(j, "0");
                                    }

                                }

                                // 题目判对、半对、判错
                                List<String> qas = new ArrayList<>();
                                // The tf decision pools every mark left in userAnswers after the
                                // rewriting above. If both "0" and "1" appear, the question is
                                // half right ("2"); if only "1", right; otherwise wrong.
                                for (String answer : userAnswers){
                                    if (!TextUtils.isEmpty(answer)){
                                        String[] qua = TextTools.splitString(answer, ",");
                                        ArrayList<String> mList = TextTools.arrayToArrayList(qua);
                                        if (TextTools.isEmpty(mList)){
                                            continue;
                                        }
                                        qas.addAll(mList);
                                    }
                                }

                                if (qas.contains("0") && qas.contains("1")) {
                                    many++;
                                    userTfs.add("2");
                                } else if (qas.contains("1")) {
                                    right++;
                                    userTfs.add("1");
                                } else {
                                    error++;
                                    userTfs.add("0");
                                }

                            } else {
                                // With no sub-answers at all, the question keeps its stored tf, or
                                // "0" when that is empty.
                                if (!TextUtils.isEmpty(questionItem.getTf())) {
                                    userTfs.add(questionItem.getTf());
                                } else {
                                    userTfs.add("0");
                                }

                            }
                        }
                    } else if ("aloud".equals(childType)) {
                        // A read-aloud question scores like the spoken question-and-answer item:
                        // it uses qsScore when that is not -1, sends its per-part score string,
                        // and takes tf from isRight.
                        if (questionItem.getQsScore() != -1) {
                            correct += questionItem.getQsScore();
                        }
                        stringBuilder.append(questionItem.getQaAnswerScores());
                        if (questionItem.isRight()) {
                            userTfs.add("1");
                        } else {
                            userTfs.add("0");
                        }
                    } else {
                        // A tfRate of -1 means no rate. With a rate on a question that is not a
                        // spoken test, an explicit qsScore wins. Otherwise 0 means wrong, 100
                        // means the full score, and anything in between is scored in proportion.
                        double tfRate = questionItem.getTfRate();

                        if (tfRate != -1 && !"question_type_spoken_test".equals(bigType)) {
                            if (questionItem.getQsScore() != -1) {
                                correct += questionItem.getQsScore();
                                annalScores += questionItem.getQsScore();
                                if (questionItem.isRight()) {
                                    userTfs.add("1");
                                } else {
                                    userTfs.add("0");
                                }
                            } else {
                                if (tfRate == 0) {
                                    error++;
                                    userTfs.add("0");
                                } else if (tfRate == 100) {
                                    userTfs.add("1");
                                    right++;
                                    correct += questionItem.getScoreVal();
                                    annalScores += questionItem.getScoreVal();
                                } else {
                                    // 按答对的小题比例计分
                                    List<String> userAnswers = questionItem.getUserAnswers();
                                    if (userAnswers != null && userAnswers.size() > 0) {
                                        double sc = 0;
                                        for (int j = 0; j < userAnswers.size(); j++) {
                                            if ("1".equals(userAnswers.get(j))) {
                                                sc += 1;
                                            }
                                        }

                                        // Proportional score = scoreVal / parts × parts marked
                                        // "1". For example, a question worth 6 with 2 of 3 parts
                                        // right earns 6 / 3 × 2 = 4.
                                        double o = questionItem.getScoreVal() / userAnswers.size() * sc;
                                        correct += o;
                                        annalScores += o;
                                        many++;
                                        userTfs.add("2");
                                    } else {
                                        userTfs.add("0");
                                    }
                                }
                            }
                        } else {
                            // Spoken test bands by tfRate: below 30 earns 0, 30–50 earns half,
                            // 50–60 earns 0.6, 60–80 earns 0.8, 80–90 earns 0.9, and 90 or more
                            // earns full marks. For example, a question worth 10 with a rate of 72
                            // earns 8 and is marked "2".
                            if ("question_type_spoken_test".equals(bigType)) {
                                if (tfRate < 30) {
                                    error++;
                                    userTfs.add("0");
                                    correct += 0;
                                } else if (tfRate >= 30 && tfRate < 50) {
                                    // 0.5
                                    userTfs.add("0");
                                    error++;
                                    correct += questionItem.getScoreVal() * 0.5;
                                    annalScores += questionItem.getScoreVal() * 0.5;
                                } else if (tfRate >= 50 && tfRate < 60) {
                                    // 0.6
                                    userTfs.add("0");
                                    error++;
                                    correct += questionItem.getScoreVal() * 0.6;
                                    annalScores += questionItem.getScoreVal() * 0.6;
                                } else if (tfRate >= 60 && tfRate < 80) {
                                    // 0.8
                                    userTfs.add("2");
                                    correct += questionItem.getScoreVal() * 0.8;
                                    annalScores += questionItem.getScoreVal() * 0.8;
                                } else if (tfRate >= 80 && tfRate < 90) {
                                    // 0.9
                                    userTfs.add("2");
                                    correct += questionItem.getScoreVal() * 0.9;
                                    annalScores += questionItem.getScoreVal() * 0.9;
                                } else {
                                    userTfs.add("1");
                                    right++;
                                    correct += questionItem.getScoreVal();
                                    annalScores += questionItem.getScoreVal();
                                }
                            } else {
                                // Every other type without a rate earns all or nothing, depending
                                // on isRight.
                                if (questionItem.isRight()) {
                                    userTfs.add("1");
                                    right++;
                                    correct += questionItem.getScoreVal();
                                    annalScores += questionItem.getScoreVal();
                                } else {
                                    error++;
                                    userTfs.add("0");
                                }
                            }
                        }
                    }

                    // Combined and read-aloud questions send their "#@" part string. Every other
                    // type sends annalScores formatted to one decimal, so 4 becomes "4.0" and 0
                    // becomes "0.0".
                    if ("question_type_con".equals(questionItem.getQuestionType())) {
                        userScores.add(stringBuilder.toString());
                    } else if ("aloud".equals(childType)) {
                        userScores.add(stringBuilder.toString());
                    } else {
                        userScores.add("" + Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(annalScores)));
                    }

                    results.add(TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer());
                    rightResult.add(TextUtils.isEmpty(questionItem.getRightAnswer()) ? "" : questionItem.getRightAnswer());
                }
            }

        }

        // Question ids and their full scores come from every question entry in list order, whether
        // or not it had a fragment of the question type.
        for (int i = 0; i < mQuestionLists.size(); i++) {
            if (TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {
                ids.add(mQuestionLists.get(i).getId());
                scores.add(mQuestionLists.get(i).getScoreVal() + "");
            }
        }

        // The submission reads statisticsInfoBean without a null check, so every submit path
        // requires activity data to have been passed in.
        statisticsTestSubmitItem.setId(statisticsInfoBean.getId());
        statisticsTestSubmitItem.setExamName(appExamPaperBean != null ? appExamPaperBean.getExamName() : examName);
        statisticsTestSubmitItem.setExamPaperId(appExamPaperBean != null ? appExamPaperBean.getId() : statisticsInfoBean.getExamPaperId());
        statisticsTestSubmitItem.setResults(results);
        statisticsTestSubmitItem.setFalseCount(error);
        statisticsTestSubmitItem.setCostSecond(examTotalTime * 60 - currentTime + "");
        statisticsTestSubmitItem.setExamDuration(examTotalTime);
        statisticsTestSubmitItem.setEveryCostSecond(TextTools.toString(costBuilder));
        statisticsTestSubmitItem.setQuestionIds(ids);
        statisticsTestSubmitItem.setQuestionScore(scores);
        statisticsTestSubmitItem.setAnswerScores(userScores);

        // The total comes from the paper when there is one, and from the activity data otherwise.
        // correct is capped at the total, and the rate is a rounded percentage: 37.5 out of 50
        // gives 75. A total of 0 gives a rate of 0.
        double total = appExamPaperBean != null ? appExamPaperBean.getTotalScore() : statisticsInfoBean.getTotalScore();
        double rate;
        if (total != 0) {
            if (correct > total) {
                correct = total;
            }
            rate = correct / total;
        } else {
            rate = 0;
        }
        statisticsTestSubmitItem.setTfRate((int) Math.round(rate * 100));
        statisticsTestSubmitItem.setRightResults(rightResult);
        statisticsTestSubmitItem.setResourcesId(statisticsInfoBean.getResourcesId());
        statisticsTestSubmitItem.setClazzId(statisticsInfoBean.getClazzId());

        statisticsTestSubmitItem.setHalfCount(many);
        statisticsTestSubmitItem.setSeriesName(statisticsInfoBean.getSeriesName());
        // The per-question tf codes are sent as one comma-joined string in page order.
        statisticsTestSubmitItem.setTf(Utils.listToString(userTfs, ","));
        statisticsTestSubmitItem.setAreaCode(statisticsInfoBean.getAreaCode());
        statisticsTestSubmitItem.setSchoolId(statisticsInfoBean.getSchoolId());
        statisticsTestSubmitItem.setSeriesId(statisticsInfoBean.getSeriesId());

        //答题卡json
        List<AnswerCardBean> list = new ArrayList<>();
        // The answer-card JSON lists each section with its children and their question counts.
        // This is the same shape initView parses from the examCard extra when a review is opened.
        if (appExamPaperBean != null && appExamPaperBean.getData() != null) {
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {// 大题
                AnswerCardBean answerCardBean = new AnswerCardBean();
                answerCardBean.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                List<AnswerCardBean.ChildBean> childList = new ArrayList<>();
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) { //子题
                    AnswerCardBean.ChildBean childBean = new AnswerCardBean.ChildBean();
                    childBean.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());
                    childBean.setQuestionNum(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList().size());
                    childList.add(childBean);
                }
                answerCardBean.setChildBeans(childList);
                list.add(answerCardBean);
            }
            statisticsTestSubmitItem.setExamCard(JSON.toJSONString(list));
        } else {
            statisticsTestSubmitItem.setExamCard("");
        }

        // The total is truncated to an int, while the earned score is sent with one decimal.
        statisticsTestSubmitItem.setTotalScore((int) total);
        statisticsTestSubmitItem.setScore(Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(correct)));
        statisticsTestSubmitItem.setTrueCount(right);

        // Saving on exit sends answered / questionTotal as a rounded percentage, with 100 reported
        // as 99. For example, 5 of 6 gives 83. A final submit always sends 100.
        if (isExit) {
            int toInt = (int) Math.round(temp / questionTotal * 100);
            statisticsTestSubmitItem.setCompletionRate(toInt == 100 ? 99 : toInt);
            showLoading("正在保存记录，请稍后。。。");
        } else {
            showLoading();
            statisticsTestSubmitItem.setCompletionRate(100);
        }

        submitUnifiedTestExam(isExit, statisticsTestSubmitItem);
    }

    //提交统测结果
    private void submitUnifiedTestExam(boolean isExit, StatisticsTestSubmitItem statisticsTestSubmitItem) {
        // Type 1 posts through savePeiShengQuestionInfo with mRecordId. On success, a non-empty
        // returned string opens the report screen, unless this was an exit save. Both success
        // paths close the screen. On an error, the left button closes the screen only for an exit
        // save. The retry resends the same item on this path, but rebuilds it through submitAnswer
        // on the other.
        if (mTestPaperType == 1) {
            mPresenter.savePeiShengQuestionInfo(mRecordId, statisticsTestSubmitItem, new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(String info, List<String> results, int total, Object... params) {
                    hideLoading();
                    if (!isExit) {
                        showToast("提交成功！");
                        if(!TextUtils.isEmpty(info)){
                            startActivity(PeiShengReportActivity.newIntent(PeiShengTestActivity.this, mPearsonPaperId, TextTools.toString(info), examName, true));
                        }
                    }
                    finish();
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    hideLoading();
                    ConfirmDialog.showDialog(PeiShengTestActivity.this, "", errorItem.getMsg(), isExit ? "先走一步" : "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            if (isExit) {
                                finish();
                            }
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            submitUnifiedTestExam(isExit, statisticsTestSubmitItem);
                            return true;
                        }
                    });
                }
            });
        } else {
            mPresenter.submitunifiedtestexam(statisticsTestSubmitItem, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(Boolean paperId, List<Boolean> results, int total, Object... o) {
                    hideLoading();
                    if (!isExit) {
                        showToast("提交成功！");
                    }
                    finish();
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    hideLoading();
                    ConfirmDialog.showDialog(PeiShengTestActivity.this, "", errorItem.getMsg(), isExit ? "先走一步" : "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            if (isExit) {
                                finish();
                            }
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            submitAnswer(isExit);
                            return true;
                        }
                    });
                }
            });
        }
    }

    /**
     * 开启答题卡界面
     */
    private void openQuestionCard() {
        // Builds the rows for the answer-card dialog. Cell ids are 1-based, and a cell is marked
        // "1" only when answerStatusMaps holds true for the question ordinal. The ordinal counter
        // runs in the same order as the question keys assigned in createFragment.
        List<QuestionSheetBean> listExam = new ArrayList<>();
        // A paper with volumeStructure 1 is shown by section and child, and the last child of each
        // section is flagged as the end. Otherwise every list entry is one cell under a single
        // linear heading.
        if (appExamPaperBean != null && appExamPaperBean.getVolumeStructure() == 1) {
            List<AppExamPaperBean.VolumeStructureDataBean> data = appExamPaperBean.getData();
            int questionSize = 0;
            for (int i = 0; i < data.size(); i++) {//大题
                QuestionSheetBean question = new QuestionSheetBean();
                question.setItemViewType(0);//大题
                question.setTitleName(data.get(i).getSubsectionName());
                listExam.add(question);

                for (int j = 0; j < data.get(i).getChildList().size(); j++) {//子题
                    QuestionSheetBean question1 = new QuestionSheetBean();
                    question1.setItemViewType(1);//子题
                    question1.setTitleName(data.get(i).getSubsectionName());//保存大题名
                    QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                    questionSheet.setName(data.get(i).getChildList().get(j).getChildName());
                    if (j == data.get(i).getChildList().size() - 1) {
                        questionSheet.setEnd(true);
                    }
                    List<QuestionSheetBean.QuestionSheetItem> itemList = new ArrayList<>();//子题题目列表
                    for (int k = 0; k < data.get(i).getChildList().get(j).getQuestionList().size(); k++) {// 题目
                        QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();
                        Boolean isTrue = answerStatusMaps.get(questionSize);
                        item.setScore(isTrue != null && isTrue ? "1" : "0");
                        questionSize++;
                        item.setId(questionSize);
                        item.setQuestionId(data.get(i).getChildList().get(j).getQuestionList().get(k).getId());
                        itemList.add(item);
                        questionSheet.setQuestionSheetItemList(itemList);
                    }
                    question1.setQuestionSheet(questionSheet);
                    listExam.add(question1);
                }
            }

        } else if (!TextTools.isEmpty(mQuestionLists)) {//线性
            QuestionSheetBean questionSheetBean = new QuestionSheetBean();
            questionSheetBean.setItemViewType(1);//子题
            List<QuestionSheetBean.QuestionSheetItem> itemList = new ArrayList<>();//子题题目列表
            QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
            questionSheet.setName("题目序号");
            int questionSize = 0;
            for (QuestionItem item : mQuestionLists) {
                if (item == null) continue;
                QuestionSheetBean.QuestionSheetItem item1 = new QuestionSheetBean.QuestionSheetItem();
                Boolean isTrue = answerStatusMaps.get(questionSize);
                item1.setScore(isTrue != null && isTrue ? "1" : "0");
                questionSize++;
                item1.setId(questionSize);
                item1.setQuestionId(item.getId());
                itemList.add(item1);
            }
            questionSheet.setQuestionSheetItemList(itemList);
            questionSheetBean.setQuestionSheet(questionSheet);
            listExam.add(questionSheetBean);
        }

        // The dialog reads the series name from statisticsInfoBean, so activity data is required
        // here. The exam name comes from the paper when it has one, and from examName otherwise.
        StaQuestionSheetDialog.showDialog(this, statisticsInfoBean.getSeriesName(), TextTools.toString(appExamPaperBean != null && !TextUtils.isEmpty(appExamPaperBean.getExamName()) ? appExamPaperBean.getExamName() : examName), listExam, new StaQuestionSheetDialog.OnChildClick() {
            @Override
            public void childclick(String questionId) {
                // Jumps to the page whose id matches the chosen cell and unlocks the next button.
                // Selecting the item that is already current does not fire onPageSelected, so the
                // counter for the first page is written here.
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(questionId) && questionId.equals(mQuestionLists.get(i).getId())) {
                        mViewPager.setCurrentItem(i);
                        if (i == 0) {//第一个题
                            tvQuestionSort.setText("1/" + mQuestionLists.size());
                        }
                        isEnabled = true;
                        mNextBtn.setBackgroundResource(R.drawable.btn_green_round);
                        break;
                    }
                }
            }

            @Override
            public void submitAnswer() {
                // Handing in from the card requires at least one question marked answered; with
                // none, only a toast appears.
                int number = 0;
                Set<Integer> integers = answerStatusMaps.keySet();
                for (Integer key : integers) {
                    Boolean aBoolean = answerStatusMaps.get(key);
                    if (aBoolean != null && aBoolean) {
                        number++;
                    }
                }
                if (number == 0) {
                    Utils.showCenterToast(PeiShengTestActivity.this, "未答题，不能交卷!");
                } else {
                    submit();
                }
            }
        });
    }

    /**
     * The two LinkedHashMaps keep insertion order, which openQuestionCard and onPageSelected read.
     * With an empty list, a dialog closes the screen and fragments stays null, which onClick
     * checks.
     */
    @Override
    protected void initData() {
        examMaps = new LinkedHashMap<>();
        answerStatusMaps = new LinkedHashMap<>();
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", () -> {
                finish();
                return true;
            });
            return;
        }

        createFragment();
    }

    /**
     * Builds one fragment per list entry in one of three ways: review fragments with the stored
     * result, tf, system answer and score; title pages that start the timer and move on; or
     * question pages. Question pages get ordinal keys from 0 upward in answerStatusMaps.
     */
    private void createFragment() {
        fragments = new ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            mQuestionLists.get(i).setShowPartRight(true);
            mQuestionLists.get(i).setShowCheckBtn(true);
            mQuestionLists.get(i).setFromStaTest(true);
            mQuestionLists.get(i).setStaQuestionType(staQuestionType);
            // Only accounts that are neither teacher nor VIP get automatic playback of the title
            // audio.
            if (!Common.isTeacherOrVip())
                mQuestionLists.get(i).setAutoPlayTitleMp3(true);

            if (userResults != null) {
                String result = "", tf = "0";
                // In review, each page takes its entry at the same index. Missing entries default
                // to an empty result and tf "0".
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    tf = userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(tf));
                }

                String sysResult = "";
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    sysResult = mSysResults.get(i);
                }

                if (answerScores != null && !answerScores.isEmpty() && answerScores.size() > i) {
                    mQuestionLists.get(i).setAnswerScore(answerScores.get(i));
                }

                if (userResults.size() > i) {
                    result = userResults.get(i);
                    mQuestionLists.get(i).setUserAnswer(result);
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), result, tf, sysResult));
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), result, tf, sysResult));
                }
            } else if (!TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {//子题标题页
                examMaps.put(i, mQuestionLists.get(i).getChildName());
                // When the title page reports isLastQuestion, outside the view-only teacher mode,
                // the timer starts with the full exam length; in both cases the pager moves to the
                // next page.
                fragments.add(StatisticsTestStartFragment.newFragment(i, mQuestionLists.get(i), isFromTeacherCheckQuestion,isFromTchLookExerciseBook, new StatisticsTestStartFragment.OnBtnListener() {
                    @Override
                    public void openNextClick(int position, boolean isLastQuestion) {
                        if (isLastQuestion && !isFromTeacherCheckQuestion) {
                            startCountDown(examTotalTime * 60);
                        }
                        mViewPager.setCurrentItem(position + 1);
                    }

                    @Override
                    public void openBackClick(int position) {
                        mViewPager.setCurrentItem(position - 1);
                    }
                }));
            } else {
                // A question that already has an answer is marked answered under its ordinal, and
                // the pager resumes on the last such page. For example, if pages 1 and 2 hold
                // answers, mCurrentPager becomes 2. The item is flagged to continue when activity
                // data reports remaining time.
                if (!TextUtils.isEmpty(mQuestionLists.get(i).getUserAnswer())) {//保存上次答过的题
                    answerStatusMaps.put(questionTotal, true);
                    mQuestionLists.get(i).setAddAnswer(true);
                    mQuestionLists.get(i).setContinueAnswer(statisticsInfoBean != null && statisticsInfoBean.getRemainingTime() > 0);
                    mCurrentPager = i;
                }
                mQuestionLists.get(i).setTeacherLookQuestion(isFromTeacherCheckQuestion);
                fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                questionTotal++;
            }
        }
        // The listener is attached before the initial setCurrentItem, so that call reaches
        // onPageSelected whenever it changes the page. The visible hint is then forced on the
        // starting fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        if (!fragments.isEmpty()) {
            if (mCurrentPager < 0) {
                mCurrentPager = 0;
            }
            mViewPager.setCurrentItem(mCurrentPager);
            fragments.get(mCurrentPager).setUserVisibleHint(true);
        } else {
            mCurrentPager = 0;
        }
        //判断是否是考试指南界面
        if (mCurrentPager == 0 && userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            ExamGuideDialog.showDialog(this, examTotalTime, false, () -> {
                if (mTestPaperType == 1 && appExamPaperBean == null) {
                    //开始或重新计时
                    startCountDown(statisticsInfoBean != null && statisticsInfoBean.getRemainingTime() > 0 ? statisticsInfoBean.getRemainingTime() : examTotalTime * 60);
                }
            });
        }

        // Resuming past the first page continues the countdown from the reported remaining time,
        // and only when that time is above 0.
        if (mCurrentPager > 0) {//不是第一页时继续计时
            if (statisticsInfoBean != null && statisticsInfoBean.getRemainingTime() > 0) {
                startCountDown(statisticsInfoBean.getRemainingTime());
            }
        }

        if (position != 0) {
            mViewPager.setCurrentItem(position);
        }
        // Timing for the first page starts here, so its duration excludes the setup time.
        doStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * 试题滚动界面状态监听器
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Keeps the buttons, counter and timer row in step with the selected page, and credits
        // time to the page being left.
        @Override
        @SuppressLint("DefaultLocale")
        public void onPageSelected(int position) {
            int oldPosition = mCurrentPager;
            mCurrentPager = position;
            if (userResults != null) {
                mNextBtn.setVisibility(View.VISIBLE);
                mCheckBtn.setVisibility(View.VISIBLE);
                tvQuestionSort.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
                // Review numbering counts every list entry: page 0 of 8 shows "1/8", and the last
                // page's button opens the report.
                tvQuestionSort.setText(String.format("%d/%d", mCurrentPager + 1, mQuestionLists.size()));

                if (mCurrentPager == mQuestionLists.size() - 1) {//最后一题按钮显示为查看报告
                    mNextBtn.setText("查看报告");
                } else {
                    mNextBtn.setText("下一题");
                }
                mCheckBtn.setVisibility(mCurrentPager == 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                // In exam mode, title pages hide every bottom control; their own fragment provides
                // the buttons.
                if (!TextUtils.isEmpty(mQuestionLists.get(mCurrentPager).getChildName())) {
                    mNextBtn.setVisibility(View.GONE);
                    mCheckBtn.setVisibility(View.GONE);
                    tvQuestionSort.setVisibility(View.GONE);
                    llTime.setVisibility(View.GONE);
                } else {
                    mNextBtn.setVisibility(View.VISIBLE);

                    // With a paper and a running timer, the back button is hidden on page 1, the
                    // first question after the opening title. In list mode it is left invisible on
                    // page 0.
                    if (countDownTimer != null && mCurrentPager == 1 && appExamPaperBean != null) {// 说明答第一题
                        mCheckBtn.setVisibility(View.GONE);
                    } else if (mCurrentPager == 0 && appExamPaperBean == null) {
                        mCheckBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mCheckBtn.setVisibility(View.VISIBLE);
                    }
                    tvQuestionSort.setVisibility(View.VISIBLE);
                    llTime.setVisibility(isFromTeacherCheckQuestion || isTeacherCheck ? View.GONE : View.VISIBLE);

                    // The question number leaves out title pages. For example, in
                    // [A-title,q,q,q,B-title,q,q] page 5 has titles 0 and 4 before it, so
                    // currentQuestionSort is 3 and the counter shows "4/5".
                    int childTitleSize = 0;
                    //统计当前页之前的子题标题页数
                    Set<Integer> integers = examMaps.keySet();
                    for (Integer key : integers) {
                        if (mCurrentPager > key) {
                            childTitleSize++;
                        }
                    }

                    currentQuestionSort = mCurrentPager - childTitleSize;
                    tvQuestionSort.setText(String.format("%d/%d", currentQuestionSort + 1, questionTotal));
                }
                //更新解题时间
                updateAnswerDuration(oldPosition);
                // On the last page the button reads "交卷" for students, which is the text onClick
                // checks before it submits.
                if (mCurrentPager == mQuestionLists.size() - 1) {//最后一题按钮显示为提交
                    mNextBtn.setText(isFromTeacherCheckQuestion || isTeacherCheck ? "返回" : "交卷");
                } else {
                    mNextBtn.setText(isFromTeacherCheckQuestion && !isTeacherCheck ? "下一页" : "下一题");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Counts down totalTime seconds in one-second ticks and writes the remaining time into
     * currentTime and the timer text. When the count finishes, it shows a toast and submits as a
     * final hand-in one second later, with currentTime set to 0.
     */
    private void startCountDown(int totalTime) {
        countDownTimer = new CountDownTimer(totalTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = (int) (millisUntilFinished / 1000);
                if (currentTime == 1) {//考试时间差一秒钟不能为0
                    currentTime = 0;
                }
                tvTime.setText("考试结束还剩：" + Utils.secToTime(currentTime));
            }

            @Override
            public void onFinish() {
                Utils.showCenterToast(PeiShengTestActivity.this, "测试结束");
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        currentTime = 0;
                        submitAnswer(false);
                    }
                }, 1000);
            }
        };

        countDownTimer.start();
    }

    //更新解题时间
    private void updateAnswerDuration(int doingPosition) {
        // Adds the whole seconds since doStartTime to the question at doingPosition and then
        // restarts timing. For example, 47.8 s adds 47. Only pages holding a question fragment
        // with a built item receive the time.
        try {
            int count = 0;
            if (doStartTime > 0) {
                long doEndTime = TimeUtils.currentTimeMillis();
                count = (int) (doEndTime - doStartTime) / 1000;
            } else {//防止上次进入下一个立马调用
                count = (int) (Math.random() * 21) + 10;//10~30
            }
            doStartTime = TimeUtils.currentTimeMillis();
            Fragment fragment = !TextTools.isEmpty(fragments) && doingPosition >= 0 && doingPosition < fragments.size() ? fragments.get(doingPosition) : null;
            QuestionItem questionItem = fragment instanceof NewBaseQuestionFragment ? ((NewBaseQuestionFragment) fragment).getmQuestionItem() : null;
            if (questionItem != null) {
                questionItem.setAnswerDuration(questionItem.getAnswerDuration() + count);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void openImageSelector(int code, int limit, ArrayList<String> serializable) {
        // Whatever code the fragment passes, the request always uses PHOTO_REQUEST_CODE, so the
        // result arrives through onActivityResult.
        MultiImageSelector.create().count(limit).origin(serializable).start(this, PHOTO_REQUEST_CODE);
    }

    /**
     * Shows next for the current page and decides whether it is locked. An answer counts as
     * complete when its ";"-separated parts match the option count: with 3 options, "A;B;C" is
     * complete. The button is greyed and locked only for an item flagged to show only next, whose
     * fragment has not submitted, and whose answer is not complete.
     */
    @Override
    public void showNextBottom(int position) {
        if(position == mCurrentPager){
            mNextBtn.setVisibility(View.VISIBLE);
        }
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);
        QuestionItem questionItem = fragment.getmQuestionItem();

        boolean isJudgeTemp = false;
        try{
            if(!TextTools.isEmpty(questionItem.getOptionList())){
                String[] strings = questionItem.getUserAnswer().split(";");
                if(strings.length == questionItem.getOptionList().size()){
                    isJudgeTemp = true;
                }
            }
        }catch (Throwable e){
            // 解析失败视为未答完
        }


        // A parse failure above, such as a null answer, leaves isJudgeTemp false, so such an item
        // stays locked until the fragment submits.
        if (questionItem != null && questionItem.isOnlyShowNext() && !fragment.isSubmit && isJudgeTemp ==false) {
            isEnabled = false;
            mNextBtn.setBackgroundResource(R.drawable.btn_gray_round);
        } else {
            isEnabled = true;
            mNextBtn.setBackgroundResource(R.drawable.btn_green_round);
        }
    }

    /**
     * Hides next only for read-aloud and spoken question-and-answer pages, and only when the
     * callback comes from the current page. exit checks this hidden state to refuse leaving.
     */
    @Override
    public void hideNextBottom(int position) {
        try {
            NewBaseQuestionFragment fragment = !TextTools.isEmpty(fragments) && fragments.size() > position ? (NewBaseQuestionFragment) fragments.get(position) : null;
            QuestionItem questionItem = fragment != null ? fragment.getmQuestionItem() : null;
            String type = "", type1 = "";
            if (questionItem != null) {
                type = questionItem.getQuestionChildType();
                type1 = questionItem.getQuestionType();
            }

           if ("aloud".equals(type) || ("question_type_con".equals(type1) && "express_qa".equals(type))) {
                if (mCurrentPager == position)
                    mNextBtn.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void hideAnswerCard(int position) {
        // Calls from pages that are not shown are ignored, so only the current page controls the
        // answer-card link.
        if (position == mCurrentPager) {
            tvAnswerCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerCard(int position) {
        if (position == mCurrentPager) {
            tvAnswerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the current question ordinal as answered, not position, and flags the fragment's item
     * as answered, which submitAnswer counts in temp and in the cost list.
     */
    @Override
    public void showCheckBtn(int position) {
        if (mCurrentPager == position)
            mCheckBtn.setVisibility(View.VISIBLE);
        answerStatusMaps.put(currentQuestionSort, true);
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);
        fragment.getmQuestionItem().setAddAnswer(true);
    }

    /**
     * Marks the current ordinal unanswered and clears the item's answered flag. For read-aloud and
     * spoken question-and-answer pages it also hides the back button when the call comes from the
     * current page.
     */
    @Override
    public void hideCheckBtn(int position) {
        try {
            answerStatusMaps.put(currentQuestionSort, false);
            NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);
            if (fragment != null && fragment.getmQuestionItem() != null) {
                String type = fragment.getmQuestionItem().getQuestionChildType();
                String type1 = fragment.getmQuestionItem().getQuestionType();
                if ("aloud".equals(type) || ("question_type_con".equals(type1) && "express_qa".equals(type))) {
                    if (mCurrentPager == position)
                        mCheckBtn.setVisibility(View.GONE);
                }
                fragment.getmQuestionItem().setAddAnswer(false);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * The callbacks below accept fragment notifications and change nothing on this screen.
     */
    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void hideAgainBtn(int position) {

    }

    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void showAgainBtn(int position) {

    }

    @Override
    public void openNextPage(int position) {

    }

    @Override
    public void checkQuestion(int position) {

    }

    /**
     * 刷新Fragment
     */
    @Override
    public void refreshFragment() {

    }

    /**
     * Ignores a negative target, a target past the last fragment, and calls made before the
     * fragments exist.
     */
    @Override
    public void turnPage(int nextPos) {
        if (nextPos >= 0 && fragments != null && fragments.size()>nextPos) {
            mViewPager.setCurrentItem(nextPos);
        }
    }

    @Override
    public void submitResult(int position) {

    }

    /**
     * RESULT_OK results go to a writing fragment on the current page. Result 514 comes from an
     * answer sheet. In the exam it carries a question id, which is matched to a page. In review it
     * carries a position and sets isFromStuCheckReport, so back and home then return to the sheet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (mCurrentPager != -1 && mCurrentPager < fragments.size()) {
                if (fragments.get(mCurrentPager) instanceof WriteQuestionFragment) {
                    fragments.get(mCurrentPager).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == 514) {
            if (userResults == null) {
                String questionId = data.getStringExtra("questionId");
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(questionId) && questionId.equals(mQuestionLists.get(i).getId())) {
                        mViewPager.setCurrentItem(i);
                        if (i == 0) {//第一个题
                            tvQuestionSort.setText("1/" + mQuestionLists.size());
                        }
                        break;
                    }
                }
            } else {
                int index = data.getIntExtra("position", 0);
                mViewPager.setCurrentItem(index);
                if (index == 0) {//第一个题
                    tvQuestionSort.setText("1/" + mQuestionLists.size());
                }
                isFromStuCheckReport = true;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistics_test_activity;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks and the automatic submit once the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Back never calls the superclass, so leaving always goes through exit or the review sheet.
     */
    @Override
    public void onBackPressed() {
        if (isFromStuCheckReport) {
            Intent intent = StatisticsQuestionSheetActivity.newIntent(this, seriesName, examName, clazzName, studentName, lists, true, totalScore, score,time);
            startActivityForResult(intent, 0);
        } else {
            exit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Checks run in this order. The network is required in the student exam. Leaving is refused
     * while a read-aloud or spoken question-and-answer page has next hidden. View modes, or a
     * timer that never started, close the screen at once. No answered questions also closes it.
     * Otherwise a dialog offers to save progress through submitAnswer(true) or to keep answering.
     */
    private void exit() {
        if (!GloableParams.getNetConnect() && userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            showToast("请连接网络");
            return;
        }
        String type = "", type1 = "";
        if (fragments.get(mCurrentPager) instanceof NewBaseQuestionFragment) {
            NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(mCurrentPager);
            type = fragment.getmQuestionItem().getQuestionChildType();
            type1 = fragment.getmQuestionItem().getQuestionType();
        }

        if (("aloud".equals(type) || ("question_type_con".equals(type1) && "express_qa".equals(type))) && mNextBtn.getVisibility() == View.GONE && !isTeacherCheck) {
            showToast("答题中，不可退出考试。");
        } else {
            if (TextTools.isEmpty(fragments) || userResults != null || isTeacherCheck || isFromTeacherCheckQuestion || countDownTimer == null) {//查看答案、教师端查看或未开始计时就直接退出
                finish();
                return;
            }

            int number = 0;
            Set<Integer> integers = answerStatusMaps.keySet();
            for (Integer key : integers) {
                Boolean aBoolean = answerStatusMaps.get(key);
                if (aBoolean != null && aBoolean) {
                    number++;
                }
            }

            if (number == 0) {
                finish();
                return;
            }

            ConfirmDialog.showDialog(this, "温馨提示", "你完成了" + number + "道题，试卷未做完，\n中途退出别错过考试时间哦~", "确定退出", "继续答题", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    //保存当前作答进度
                    submitAnswer(true);
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    return true;
                }
            });
        }
    }

    /**
     * Strips a leading integer and comma from each ";"-separated part of every entry, changing the
     * list in place. For example, "1,A;;2,B" becomes "A;;B" and "3," becomes "". When a non-empty
     * part lacks an integer prefix, the method returns at once, and entries already processed keep
     * their stripped form.
     */
    public static List<String> onRemoveIOSAnswerNum(List<String> lists) {
        //处理ios序号问题
        if (TextTools.isEmpty(lists)) return lists;
        try {
            for (int i = 0; i < lists.size(); i++) {
                String str = lists.get(i);

                if (TextUtils.isEmpty(str)) continue;
                String[] vs = TextTools.splitString(str, ";");

                if (vs == null) continue;
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < vs.length; j++) {
                    String item = TextTools.toString(vs[j]);
                    if (j > 0) {
                        builder.append(";");
                    }
                    if (TextUtils.isEmpty(item)) continue;
                    int index = item.indexOf(",");
                    String pre = "";
                    if (index > 0) {
                        pre = item.substring(0, index);
                    }

                    if (TextUtils.isEmpty(pre) || !TextTools.isIntString(pre)) return lists;
                    index++;
                    if (item.length() > index) {
                        pre = item.substring(index);
                    } else {
                        pre = "";
                    }

                    builder.append(pre);
                }

                lists.set(i, builder.toString());
            }

        } catch (Throwable e) {
            LogUtils.e(e);
        }

        return lists;
    }

}
