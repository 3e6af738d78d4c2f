/*
 * Presents a paper of questions in a non-swipeable ViewPager, one fragment per page, and the
 * intent extras decide how it behaves. When previous answers arrive, it replays a finished attempt
 * with its right/wrong flags and scores. When a StatisticsInfoBean arrives, it runs a timed test
 * with section intro pages and a submission. Teacher flags turn it into a plain browser. initView
 * reads the extras and, if no question list came in, flattens the paper so that each child section
 * is preceded by a header item; initData then builds the pages in createFragment. The page-change
 * listener keeps the buttons, the "n/total" counter and the per-question timings in step, while
 * question fragments report their answered state through showCheckBtn and hideCheckBtn into
 * answerStatusMaps. submitAnswer scores every question page and posts the result through
 * ModulePresenter, either as a final submission or as a partial save with a completion rate.
 */
package com.evrovo.book.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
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
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 具体的测试试卷
 */
public class StatisticsTestActivity extends BaseActivity<ModulePresenter> implements IQuestionView, IResultView {
    /**
     * Passed to the image selector. onActivityResult forwards any RESULT_OK result to the current
     * page if that page is a WriteQuestionFragment, without checking this code.
     */
    public static final int PHOTO_REQUEST_CODE = 88;//选择图片的请求码
    private NoScrollViewPager mViewPager;
    /**
     * A non-null userResults switches the screen into review mode, where every page is a question
     * page. In review mode, userTf, mSysResults and answerScores are read by page index in the
     * same order as userResults.
     */
    private List<String> userResults, mSysResults, answerScores, userTf;
    /**
     * Flattened page list, one entry per ViewPager page. An entry with a non-empty child name is a
     * section intro page, not a question.
     */
    private List<QuestionItem> mQuestionLists;
    /**
     * totalScore and score are only passed on to the report sheet. currentTime holds the seconds
     * left, taken from the last timer tick, and submitAnswer uses it to work out the time spent.
     */
    private int totalScore, currentTime;
    private double score;
    private TextView tvQuestionSort, tvTime, tvAnswerCard;
    Button mNextBtn, mCheckBtn, mAgainBtn;
    private LinearLayout llTime;
    private String studentName, clazzName, time, seriesName, examName;
    /**
     * Maps the page index of each intro page to its child name. Its keys are counted in
     * onPageSelected to turn a page index into a question number.
     */
    private HashMap<Integer, String> examMaps;
    /**
     * Keyed by question number, counting question pages only, not by page index. True means
     * answered and false means cleared. Keys exist only for questions that were prefilled or
     * touched.
     */
    private HashMap<Integer, Boolean> answerStatusMaps;


    private ArrayList<Fragment> fragments;
    /**
     * Set only in onPageSelected. showCheckBtn and hideCheckBtn use it as the answerStatusMaps
     * key, so it must match the page being answered.
     */
    private int currentQuestionSort;//小题的index
    /**
     * Answer sheet rows rebuilt from examCard in review mode and handed to
     * StatisticsQuestionSheetActivity whenever the report is reopened.
     */
    private List<QuestionSheetBean> lists;
    private AppExamPaperBean appExamPaperBean;
    private CountDownTimer countDownTimer;//计时器
    /**
     * Exam length in minutes, parsed from the info bean. It stays 0 when the duration is empty or
     * not numeric, which gives a zero-length timer.
     */
    private int examTotalTime;
    /**
     * Incremented in createFragment once per question page outside review mode, so it is the
     * highest answerStatusMaps key plus one. It is also the denominator of the completion rate.
     */
    private int questionTotal;//总小题数
    private boolean isTeacherCheck;
    private String endTime;
    /**
     * Reset on every page change, so each difference measures the time spent on the page just
     * left.
     */
    private long doStartTime ;//做题开始时间
    /**
     * Seconds per page, joined with commas and sent as is with the submission.
     */
    private String everyCostSecond = "";
    /**
     * True only when no info bean arrived, the user is a teacher or VIP, and isTeacherCheck is
     * false. It disables timing and submission paths.
     */
    private boolean isFromTeacherCheckQuestion = false;
    //一次性题目显示从哪一道题打开
    private int position;
    private StatisticsInfoBean statisticsInfoBean;
    /**
     * Cleared by showNextBottom when the current question must be fully answered before moving on.
     * It is restored by showNextBottom or by jumping through the answer card.
     */
    private boolean isEnabled = true;

    /**
     * Intent for the timed test: the paper plus the test info, whose presence later turns on
     * timing and submission.
     */
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, StatisticsInfoBean statisticsInfoBean) {
        Intent intent = new Intent(context, StatisticsTestActivity.class);
        intent.putExtra("appExamPaperBean", appExamPaperBean);//试卷内容
        intent.putExtra("statisticsInfoBean", statisticsInfoBean);//考试信息
        return intent;
    }

    /**
     * Starts the unified test (统测) on activity once delay ms have passed: the paper, the test info
     * and the paper's questions.
     */
    public static void startUTest(final Activity activity, StatisticsInfoBean statisticsInfoBean, AppExamPaperBean appExamPaperBean,
                                  List<QuestionItem> questionItems, long delay) {
        // The list is cast to ArrayList, so callers must pass an ArrayList instance or the cast
        // throws.
        final Intent intent = newIntent(activity, appExamPaperBean, statisticsInfoBean);
        intent.putParcelableArrayListExtra("questionItem", (ArrayList<QuestionItem>) questionItems);
        // The start is posted on the main looper after the delay. It is skipped if the launching
        // activity is finishing by then, so a closed screen does not start the test.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                activity.startActivity(intent);
            }
        }, delay);
    }

    /**
     * Intent carrying only the paper and the exercise-book flag. The questions are then flattened
     * from the paper in initView.
     */
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, boolean isFromTchLookExerciseBook) {
        Intent intent = new Intent(context, StatisticsTestActivity.class);
        intent.putExtra("appExamPaperBean", appExamPaperBean);//试卷内容
        intent.putExtra("isFromTchLookExerciseBook", isFromTchLookExerciseBook);//是否老师查看习题集
        return intent;
    }

    //一次性题目启动方式（非考试
    public static Intent newIntent(Context context, List<String> userResults, List<String> userTf, List<String> sysResults, List<String> answerScores, List<QuestionItem> list, int totalScore, double score,
                                   String examCard, String seriesName, String examName, String clazzName, String studentName, String time) {
        // Review intent. The lists are cast to ArrayList and must be ArrayList instances. A
        // non-empty examCard makes initView open the report sheet immediately.
        Intent intent = new Intent(context, StatisticsTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putStringArrayList("answerScores", (ArrayList<String>) answerScores);

        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) list);
        bundle.putInt("totalScore", totalScore);
        bundle.putDouble("score", score);
        bundle.putString("examCard", examCard);
        bundle.putString("seriesName", seriesName);
        bundle.putString("examName", examName);
        bundle.putString("clazzName", clazzName);
        bundle.putString("studentName", studentName);
        bundle.putString("time", time);
        intent.putExtras(bundle);
        return intent;
    }

    //一次性题目启动方式（非考试
    public static Intent newIntent(Context context, List<QuestionItem> list, boolean isTeacherCheck, String title) {
        // Intent for browsing a ready-made question list. It carries no paper or test info, so no
        // timing or submission applies.
        Intent intent = new Intent(context, StatisticsTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isTeacherCheck", isTeacherCheck);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the previous intent, plus a page index that createFragment jumps to after setup,
     * when it is non-zero.
     */
    public static Intent newIntent(Context context, List<QuestionItem> list, boolean isTeacherCheck, String title, int position) {
        Intent intent = new Intent(context, StatisticsTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isTeacherCheck", isTeacherCheck);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After a review jump back from the report (isFromStuCheckReport), the up button reopens
        // the report sheet instead of leaving.
        if (item.getItemId() == android.R.id.home) {
            if (isFromStuCheckReport) {
                startActivityForResult(StatisticsQuestionSheetActivity.newIntent(this, seriesName, examName, clazzName, studentName, lists, true, totalScore, score, time), 0);
            } else {
                exit();
            }
            return true;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {

        // Every extra is optional. Lists that are missing stay null, and those nulls select the
        // mode used in the rest of the class.
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        answerScores = getIntent().getStringArrayListExtra("answerScores");
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        position = getIntent().getIntExtra("position", 0);
        examName = getIntent().getStringExtra("examName");
        isFromTchLookExerciseBook = getIntent().getBooleanExtra("isFromTchLookExerciseBook", false);  //是否老师查看习题集

        // Title precedence: the explicit title, then the paper's exam name, then the examName
        // extra, then a fixed default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setToolBarTitle(getIntent().getStringExtra("title"));
        } else if (appExamPaperBean != null) {
            setToolBarTitle(appExamPaperBean.getExamName());
        } else if (!TextUtils.isEmpty(examName)) {
            setToolBarTitle(examName);
        } else {
            setToolBarTitle("统测活动");
        }
        statisticsInfoBean = getIntent().getParcelableExtra("statisticsInfoBean");
        isTeacherCheck = getIntent().getBooleanExtra("isTeacherCheck", false);

        // Only the timed-test intents carry this bean. The test type, end time and duration come
        // from it.
        if (statisticsInfoBean != null) {
            //有考试状态标志的时候
            staQuestionType = statisticsInfoBean.getType();
            String examDuration = statisticsInfoBean.getExamDuration();

            endTime = statisticsInfoBean.getEndTime();
            // For example, a duration of "45" gives examTotalTime 45, and the start page later
            // starts a 2700-second countdown.
            if (!TextUtils.isEmpty(examDuration) && Utils.isNumeric(examDuration)) {
                examTotalTime = Integer.parseInt(examDuration);
            }
        } else {
            //老师看的巩固练习&&作业的题目
            if (Common.isTeacherOrVip() && !isTeacherCheck) {
                isFromTeacherCheckQuestion = true;
            }

        }
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        totalScore = getIntent().getIntExtra("totalScore", 0);
        score = getIntent().getDoubleExtra("score", 0);
        String examCard = getIntent().getStringExtra("examCard");
        seriesName = getIntent().getStringExtra("seriesName");

        clazzName = getIntent().getStringExtra("clazzName");
        studentName = getIntent().getStringExtra("studentName");
        time = getIntent().getStringExtra("time");

        // Live test only: shows the exit text and swaps the up indicator for a translucent
        // drawable. The home action still routes through exit.
        if (userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            TextView tvExit = getTextView(R.id.tv_exit);
            tvExit.setVisibility(View.VISIBLE);
            tvExit.setOnClickListener(this);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.translucent);
            }
        }
        // Builds one header item per child section, followed by that child's questions. For two
        // subsections with children of 3 and 2 questions, and 1 question, this gives
        // [H,q,q,q,H,q,q,H,q]. Only the first header of a subsection carries the subsection name
        // and score, and only the first header overall carries the paper total and duration.
        if (mQuestionLists == null || mQuestionLists.size() == 0) {
            //如果没有拿到试卷list，自己拼接
            mQuestionLists = new ArrayList<>();
            Log.e("11111111",JSON.toJSONString(appExamPaperBean));
            for (int i = 0; appExamPaperBean != null && i < appExamPaperBean.getData().size(); i++) {
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) {
                    QuestionItem questionItem = new QuestionItem();
                    questionItem.setExamName(appExamPaperBean.getExamName());
                    if (j == 0) {
                        questionItem.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                        questionItem.setSubsectionScoreVal(appExamPaperBean.getData().get(i).getSubsectionScoreVal());//整个题型的分数
                        if (i==0){
                            questionItem.setTotalScore(appExamPaperBean.getTotalScore());//整个试卷的分数
                            questionItem.setExamDuration(appExamPaperBean.getExamDuration());//整个试卷的时长
                        }
                    }
                    // Setting the child name on the header is what later marks this entry as an
                    // intro page in createFragment and onPageSelected.
                    questionItem.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());
                    questionItem.setScoreVal(appExamPaperBean.getData().get(i).getChildList().get(j).getChildScoreVal());//每一个子题型的分数
                    mQuestionLists.add(questionItem);
                    mQuestionLists.addAll(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList());
                }
            }

        }


        mPresenter = new ModulePresenter(this);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Swiping is off, so every page change goes through setCurrentItem and reaches
        // onPageSelected.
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

        // Review mode shows the navigation buttons and the counter at once, because review has no
        // intro pages.
        if (userResults != null) {
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);
            tvQuestionSort.setVisibility(View.VISIBLE);
        } else if (isFromTeacherCheckQuestion) {
            mCheckBtn.setText("上一页");
        }
        // For teacher checking, the counter starts as "1/size" over all pages.
        if (isTeacherCheck) {
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);
            mNextBtn.setText("下一题");
            mCheckBtn.setText("上一题");
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            tvQuestionSort.setVisibility(View.VISIBLE);
        }
        lists = new ArrayList<>();
        // Rebuilds the answer sheet from the card JSON. A running question index, sumQuestionNum,
        // reads answerScores, userTf and userResults in order. It assumes those lists are non-null
        // when examCard is present.
        if (!TextUtils.isEmpty(examCard)) {
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            List<AnswerCardBean> list = JSON.parseArray(examCard, AnswerCardBean.class);
            int sumQuestionNum = 0;//小题数
            for (int i = 0; i < list.size(); i++) {
                QuestionSheetBean sheetBean = new QuestionSheetBean();
                sheetBean.setItemViewType(0);
                sheetBean.setTitleName(list.get(i).getSubsectionName());
                lists.add(sheetBean);
                for (int j = 0; j < list.get(i).getChildBeans().size(); j++) {
                    QuestionSheetBean sheetBean1 = new QuestionSheetBean();
                    sheetBean1.setItemViewType(1);
                    QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                    questionSheet.setName(list.get(i).getChildBeans().get(j).getChildName());
                    List<QuestionSheetBean.QuestionSheetItem> itemList = new ArrayList<>();
                    for (int k = 0; k < list.get(i).getChildBeans().get(j).getQuestionNum(); k++) {
                        QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();
                        item.setUserScore("0");
                        if (sumQuestionNum < answerScores.size()) {
                            String score = answerScores.get(sumQuestionNum);
                            if (!TextUtils.isEmpty(score) && !score.contains("null")) {
                                // Per-blank scores joined with "#@" are summed and shown to one
                                // decimal. For example, "1.5#@2#@" splits into 1.5 and 2, giving
                                // 3.5 shown as "3.5", while all zeros format to ".0", which parses
                                // back to "0.0".
                                if (score.contains("#@")) {
                                    String[] scoreArray = score.split("#@");
                                    double sumScore = 0;
                                    for (String s : scoreArray) {
                                        if (!TextUtils.isEmpty(s) && Utils.isAnyNumeric2(s)) {
                                            sumScore += Double.parseDouble(s);
                                        }
                                    }
                                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                                    item.setUserScore(String.valueOf(Double.valueOf(df.format(sumScore))));
                                } else {
                                    item.setUserScore(score);
                                }
                            }

                        }

                        // Sheet codes: "1" right, "2" partly right, "0" anything else, and "-1"
                        // when the matching user result is empty or absent. The "-1" override is
                        // applied only when a tf entry exists for this index.
                        if (sumQuestionNum < userTf.size()) {
                            switch (userTf.get(sumQuestionNum)) {
                                case "1":
                                    item.setScore("1");
                                    break;
                                case "2":
                                    item.setScore("2");
                                    break;
                                default:
                                    item.setScore("0");
                                    break;
                            }
                            //判断是否答过题
                            if (sumQuestionNum < userResults.size()) {
                                if (TextUtils.isEmpty(userResults.get(sumQuestionNum))) {
                                    item.setScore("-1");//没有作答
                                }
                            } else {
                                item.setScore("-1");//没有作答
                            }

                        }

                        sumQuestionNum += 1;
                        // Sheet ids are 1-based, because the increment comes before setId.
                        item.setId(sumQuestionNum);

                        itemList.add(item);
                        questionSheet.setQuestionSheetItemList(itemList);
                    }


                    sheetBean1.setQuestionSheet(questionSheet);
                    lists.add(sheetBean1);
                }


            }
            // Opens the report sheet straight away. Its 514 result carries the page position
            // handled in onActivityResult.
            startActivityForResult(StatisticsQuestionSheetActivity.newIntent(this, seriesName, examName, clazzName, studentName, lists, true, totalScore, score, time), 0);

        }

        // Starts timing the first visible page, so the first entry in everyCostSecond is measured
        // from here.
        doStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored, so one tap cannot submit twice or skip two pages.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.next_btn) {
            // isEnabled is false only while showNextBottom has greyed out the button for a partly
            // answered question.
            if (!isEnabled) {
                showToast("请先答完所有小题");
                return;
            }
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }

            // Guards the fragments.get(currentPager) calls below against an out-of-range page.
            if (currentPager < fragments.size()) {//点击的时候currentPager值可能为fragments.size()
                if (currentPager == fragments.size() - 1) {//最后一题
                    // The label set by onPageSelected on the last page chooses the action. "交卷"
                    // submits; any other label closes in teacher modes or opens the report sheet
                    // in review mode.
                    if ("交卷".equals(mNextBtn.getText().toString())) {
                        submit();
                    } else {
                        if (isFromTeacherCheckQuestion || isTeacherCheck) {
                            finish();
                        } else {
                            startActivityForResult(StatisticsQuestionSheetActivity.newIntent(this, seriesName, examName, clazzName, studentName, lists, true, totalScore, score, time), 0);
                        }

                    }
                } else {
                    // Only question pages advance from here. Intro pages hide this button and move
                    // on through their own start fragment callbacks.
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);

                        // In a live test a spoken page uploads its recording first. The page
                        // advances only in onUploadEnd, so leaving the page cannot cut the upload
                        // short.
                        if (!isFromStuCheckReport && !isTeacherCheck && !isFromTeacherCheckQuestion && fragment instanceof NewSpokenQuestionFragment) {//口语题切换界面时上传语音
                            fragment.checkQuestion(true, new NewBaseQuestionFragment.OnUploadListener() {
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
            // Moves back one page. onPageSelected hides this button on the first page in review
            // mode, and on page 1 while the timer runs.
            mViewPager.setCurrentItem(currentPager - 1);
        } else if (id == R.id.again_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // Clears the answer of the current question page. Intro pages are skipped by the
            // instanceof check.
            if (currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                fragment.resetUserAnswer();//重置答案
            }
        } else if (id == R.id.tv_answer) {
            openQuestionCard();
        } else if (id == R.id.tv_exit) {
            exit();
        }
    }

    private boolean isFromTchLookExerciseBook;  //是否老师查看习题集

    private void submit() {

        boolean isAllQuestionSubmit = false;//是否所有题已答完

        // All questions count as answered only if every question number has an entry and every
        // entry is true. An untouched question has no key, so the map would be smaller than
        // questionTotal.
        if (questionTotal == answerStatusMaps.size()) {
            isAllQuestionSubmit = true;
            for (Integer key : answerStatusMaps.keySet()) {
                Boolean isFinish = answerStatusMaps.get(key);
                if (isFinish == null || !isFinish) {
                    isAllQuestionSubmit = false;
                    break;
                }
            }
        }
        SpannableString spannableString = new SpannableString("测试报告公布时间：" + endTime);
        // Colours the first nine characters, the label before the end time, and leaves the time
        // itself in the default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Both dialogs submit with the right button. The incomplete-paper dialog's left button
        // opens the answer card so the user can find the gaps.
        if (isAllQuestionSubmit) {
            ConfirmDialog.showDialog(this, "同学，是否确定交卷？", spannableString, "暂不交卷", "确定交卷", new ConfirmDialog.OnConfirmListener() {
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
            ConfirmDialog.showDialog(StatisticsTestActivity.this, "同学，你还有未做完的题，确定要交卷吗？", spannableString, "继续做题", "确定交卷", true, new ConfirmDialog.OnConfirmListener() {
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

    //isAutoSave为true时为中途退出保存，需要记录完成度
    private void submitAnswer(boolean isAutoSave) {

        // The pager is hidden while the result is built and posted. A success callback then
        // finishes the activity.
        mViewPager.setVisibility(View.INVISIBLE);

        StatisticsTestSubmitItem item = new StatisticsTestSubmitItem();
        List<String> questionIds = new ArrayList<>();//提交的小题ids
        List<String> answerList = new ArrayList<>();
        List<String> rightAnswers = new ArrayList<>();
        List<String> tf = new ArrayList<>();
        List<String> scores = new ArrayList<>();//提交的小题分数
        // This local list shadows the answerScores field, so the submitted per-question scores
        // never touch the review data.
        List<String> answerScores = new ArrayList<>();//填空题每一个小空的分数#@拼接
        int halfCount = 0;//对一半的题数
        double score = 0;//分数
        int trueCount = 0;
        int falseCount = 0;
        // i counts question pages only. The answer lists therefore line up with question order and
        // skip intro pages, just like questionIds below.
        int i = 0;
        int answerSum = 0;
        for (int j = 0; j < fragments.size(); j++) {
            StringBuilder answerScoreSb = new StringBuilder();
            if (fragments.get(j) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(j);
                QuestionItem mQuestionItem = fragment.getmQuestionItem();
                // If the fragment has no item yet, the item at the same page index is used. Pages
                // and list entries share one index.
                if (mQuestionItem==null){
                    mQuestionItem =  mQuestionLists.get(j);
                }
                String questionChildType = mQuestionItem.getQuestionChildType();
                double scoreInt = 0;
                String questionType = mQuestionItem.getQuestionType();

                // An answered question is checked first, so the fragment writes its grading into
                // the item. An unanswered one has its answers blanked, so it submits empty
                // strings.
                if (mQuestionItem.isAddAnswer()) {
                    fragment.checkQuestion(false, null);
                    answerSum += 1.0;
                } else {
                    mQuestionItem.setRightAnswer("");
                    mQuestionItem.setUserAnswer("");
                }



                // Question type "question_type_con": short answer ("express_qa") adds its
                // submitted score when it is not -1. Other types score each blank separately.
                if ("question_type_con".equals(questionType)) {//判断最终提交的分数
                    if ("express_qa".equals(questionChildType)) {//简答题
                        double qaScore = mQuestionItem.getQsScore();//提交的分数
                        if (qaScore != -1) {
                            score += qaScore;
                        }
                        answerScoreSb.append(mQuestionItem.getQaAnswerScores());

                        tf.add(mQuestionItem.isRight() ? "1" : "0");

                    } else {
                        List<QuestionItem> childList = mQuestionItem.getQuestionChildList();
                        List<String> userAnswers = mQuestionItem.getUserAnswers();

                        if (userAnswers != null && userAnswers.size() > 0) {
                            // Each blank marked "1" adds its child's score value and appends it; a
                            // wrong blank appends 0. For example, answers 1,0,1 over blanks worth
                            // 2 each add 4, build "full#@0#@full#@", and count as half right with
                            // tf "2".
                            for (int k = 0; k < userAnswers.size(); k++) {
                                if ("1".equals(userAnswers.get(k))) {
                                    if (k < childList.size()) {
                                        score += childList.get(k).getScoreVal();
                                        answerScoreSb.append(childList.get(k).getScoreVal());//满分

                                        answerScoreSb.append("#@");
                                    }
                                } else {
                                    answerScoreSb.append(0);
                                    answerScoreSb.append("#@");
                                }

                            }
                            if (userAnswers.contains("0") && userAnswers.contains("1")) {//对一半
                                halfCount += 1;
                                tf.add("2");
                            } else if (userAnswers.contains("1")) {//正确
                                trueCount += 1;
                                tf.add("1");
                            } else {//错误
                                falseCount += 1;
                                tf.add("0");
                            }

                        } else {
                            // With no per-blank answers, the item's own tf is used, or "0" if it
                            // has none.
                            if (!TextUtils.isEmpty(mQuestionItem.getTf())) {
                                tf.add(mQuestionItem.getTf());
                            } else {
                                tf.add("0");
                            }

                        }
                    }

                } else if (!"aloud".equals(questionChildType)) {
                    // A rate of -1 means no rate, so the isRight branch below decides. Spoken-test
                    // items always take the spoken branch, even at -1, where they score as wrong.
                    double rate = mQuestionItem.getTfRate();
                    if (rate != -1 && !"question_type_spoken_test".equals(questionType)) {

                        if (mQuestionItem.getQsScore() != -1) {//存在部分得分
                            scoreInt = mQuestionItem.getQsScore();
                            score += scoreInt;
                            tf.add(mQuestionItem.isRight() ? "1" : "0");
                        } else if (rate == 0) {//错误
                            falseCount += 1;
                            tf.add("0");
                        } else if (rate != 100) {//次数问题 对的次数除总次数
                            List<String> userAnswers = mQuestionItem.getUserAnswers();
                            if (userAnswers != null && userAnswers.size() > 0) {
                                double rightNum = 0;
                                for (int k = 0; k < userAnswers.size(); k++) {
                                    if ("1".equals(userAnswers.get(k))) {
                                        rightNum += 1.0;
                                    }
                                }

                                double score1 = mQuestionItem.getScoreVal();
                                score1 = score1 / userAnswers.size();
                                score1 = score1 * rightNum;
                                score += score1;
                                scoreInt = score1;
                                halfCount += 1;
                                tf.add("2");
                            } else {
                                tf.add("0");
                            }

                        } else {//全对
                            tf.add("1");
                            trueCount += 1;
                            score += mQuestionItem.getScoreVal();
                            scoreInt = mQuestionItem.getScoreVal();
                        }
                    } else if ("question_type_spoken_test".equals(questionType)) {//口语
                        // Spoken tiers by rate. For example, with score value 10, rate 72 earns 8
                        // points with tf "2", and rate 55 earns 6 points but still counts as wrong
                        // with tf "0".
                        if (rate < 30) {//错误
                            falseCount += 1;
                            tf.add("0");
                            score += 0;
                        } else if (rate < 50) {
                            tf.add("0");
                            falseCount += 1;
                            score += mQuestionItem.getScoreVal() * 0.5;
                            scoreInt = mQuestionItem.getScoreVal() * 0.5;
                        } else if (rate < 60) {
                            tf.add("0");
                            falseCount += 1;
                            score += mQuestionItem.getScoreVal() * 0.6;
                            scoreInt = mQuestionItem.getScoreVal() * 0.6;
                        } else if (rate < 80) {
                            tf.add("2");
                            score += mQuestionItem.getScoreVal() * 0.8;
                            scoreInt = mQuestionItem.getScoreVal() * 0.8;
                        } else if (rate < 90) {
                            tf.add("2");
                            score += mQuestionItem.getScoreVal() * 0.9;
                            scoreInt = mQuestionItem.getScoreVal() * 0.9;
                        } else {
                            tf.add("1");
                            trueCount += 1;
                            score += mQuestionItem.getScoreVal();
                            scoreInt = mQuestionItem.getScoreVal();
                        }

                    } else {//其他题型按对错判断
                        boolean isRight = mQuestionItem.isRight();

                        if (!isRight) {
                            falseCount += 1;
                            tf.add("0");
                        } else {
                            tf.add("1");
                            trueCount += 1;
                            score += mQuestionItem.getScoreVal();
                            scoreInt = mQuestionItem.getScoreVal();
                        }
                    }
                } else {
                    //口语技能巩固练习
                    double qaScore = mQuestionItem.getQsScore();//提交的分数
                    if (qaScore != -1) {
                        score += qaScore;
                    }

                    answerScoreSb.append(mQuestionItem.getQaAnswerScores());
                    tf.add(mQuestionItem.isRight() ? "1" : "0");
                }
                //记录每题的得分
                if ("question_type_con".equals(mQuestionItem.getQuestionType())) {
                    answerScores.add(answerScoreSb.toString());
                } else if (!"aloud".equals(questionChildType)) {
                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                    String s = String.valueOf(Double.valueOf(df.format(scoreInt)));
                    answerScores.add("" + s);
                } else {
                    answerScores.add(answerScoreSb.toString());
                }

                if (TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
                    answerList.add(i, "");
                } else {
                    answerList.add(i, mQuestionItem.getUserAnswer());
                }

                if (TextUtils.isEmpty(mQuestionItem.getRightAnswer())) {
                    rightAnswers.add(i, "");
                } else {
                    rightAnswers.add(i, mQuestionItem.getRightAnswer());
                }

                i++;
            }
        }

        // Header items, those with a child name, are skipped. This leaves ids and full scores in
        // the same question order as the answer lists.
        for (int k = 0; k < mQuestionLists.size(); k++) {
            if (TextUtils.isEmpty(mQuestionLists.get(k).getChildName())) {
                questionIds.add(mQuestionLists.get(k).getId());
                scores.add("" + mQuestionLists.get(k).getScoreVal());
            }

        }

        // Both the info bean and the paper must be present here, which holds only on the
        // timed-test path.
        item.setId(statisticsInfoBean.getId());
        item.setExamName(appExamPaperBean.getExamName());
        item.setExamPaperId(appExamPaperBean.getId());
        item.setResults(answerList);
        item.setFalseCount(falseCount);
        // Time spent is the full duration minus the seconds left. For example, 45 minutes with 600
        // s left gives "2100".
        item.setCostSecond(examTotalTime * 60 - currentTime + "");//做题用时
        item.setExamDuration(examTotalTime);
        item.setEveryCostSecond(everyCostSecond);
        item.setQuestionIds(questionIds);
        item.setQuestionScore(scores);

        item.setAnswerScores(answerScores);

        double tfRate = 0;
        // The score is capped at the paper total and turned into a whole percentage. For example,
        // 78.5 out of 100 gives 79; a total of 0 gives 0.
        if (appExamPaperBean.getTotalScore() != 0) {
            //答案比分数大 全给满分
            if (score > appExamPaperBean.getTotalScore()) {
                score = appExamPaperBean.getTotalScore();
            }
            tfRate = score / appExamPaperBean.getTotalScore();
        }
        tfRate = tfRate * 100;
        item.setTfRate((int) Math.round(tfRate));

        item.setRightResults(rightAnswers);
        item.setResourcesId(statisticsInfoBean.getResourcesId());
        item.setClazzId(statisticsInfoBean.getClazzId());
        item.setHalfCount(halfCount);
        item.setSeriesName(statisticsInfoBean.getSeriesName());
        item.setTf(Utils.listToString(tf, ","));
        item.setAreaCode(statisticsInfoBean.getAreaCode());
        item.setSchoolId(statisticsInfoBean.getSchoolId());
        item.setSeriesId(statisticsInfoBean.getSeriesId());
        // Encodes the subsection, child and question-count structure as the same AnswerCardBean
        // JSON that the review intent's examCard is parsed from.
        if (appExamPaperBean.getData() != null) {
            List<AnswerCardBean> list = new ArrayList<>();
            for (int a = 0; a < appExamPaperBean.getData().size(); a++) {
                AnswerCardBean bean = new AnswerCardBean();
                bean.setSubsectionName(appExamPaperBean.getData().get(a).getSubsectionName());
                List<AnswerCardBean.ChildBean> list1 = new ArrayList<>();
                for (int b = 0; b < appExamPaperBean.getData().get(a).getChildList().size(); b++) {
                    AnswerCardBean.ChildBean childBean = new AnswerCardBean.ChildBean();
                    childBean.setChildName(appExamPaperBean.getData().get(a).getChildList().get(b).getChildName());
                    childBean.setQuestionNum(appExamPaperBean.getData().get(a).getChildList().get(b).getQuestionList().size());
                    list1.add(childBean);
                }
                bean.setChildBeans(list1);
                list.add(bean);
            }

            item.setExamCard(JSON.toJSONString(list));
        } else {
            item.setExamCard("");
        }


        item.setTotalScore((int) appExamPaperBean.getTotalScore());
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        item.setScore(Double.valueOf(df.format(score)));
        item.setTrueCount(trueCount);
        // A partial save reports answered over total as a rounded percentage. For example, 9 of 10
        // gives 90. A result of 100 is lowered to 99, so a partial save never reads as complete.
        if (isAutoSave) {//需要记录完成度
            double a = (double) answerSum / (double) questionTotal;
            int completionRate = (int) Math.round(a * 100);
            if (completionRate == 100){
                completionRate = 99;
            }
            item.setCompletionRate(completionRate);
            showLoading("正在保存记录，请稍后。。。");
            mPresenter.submitunifiedtestexam(item, new BaseHttpViewListener<Boolean>() {


                @Override
                public void setSuccess(@Nullable Boolean obj, @Nullable List<Boolean> list, int method, Object... params) {
                    hideLoading();
                    finish();
                }

                @Override
                public void setError(HttpErrorItem item, Object... params) {
                    hideLoading();
                    // If the save fails, "先走一步" leaves without saving, while retry runs the whole
                    // partial save again.
                    ConfirmDialog.showDialog(StatisticsTestActivity.this, "", item.getMsg(), "先走一步", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            submitAnswer(true);
                            return true;
                        }
                    });
                }
            });
        } else {
            showLoading();
            // A final submission always reports 100 percent completion, whatever was answered.
            item.setCompletionRate(100);
            mPresenter.submitunifiedtestexam(item, new BaseHttpViewListener<Boolean>() {


                @Override
                public void setSuccess(@Nullable Boolean obj, @Nullable List<Boolean> list, int method, Object... params) {
                    hideLoading();
                    showToast("提交成功！");
                    finish();
                }

                @Override
                public void setError(HttpErrorItem item, Object... params) {
                    hideLoading();
                    ConfirmDialog.showDialog(StatisticsTestActivity.this, "", item.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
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
                }
            });
        }
    }

    //打开答题卡显示
    private void openQuestionCard() {


        // This local list shadows the review-mode field. It is rebuilt from the paper on every
        // open, so it reflects the current answers.
        List<QuestionSheetBean> lists = new ArrayList<>();
        List<AppExamPaperBean.VolumeStructureDataBean> list = appExamPaperBean.getData();
        int sumQuestionNum = 0;
        for (int k = 0; k < list.size(); k++) {
            QuestionSheetBean sheetBean = new QuestionSheetBean();
            sheetBean.setItemViewType(0);
            sheetBean.setTitleName(list.get(k).getSubsectionName());
            lists.add(sheetBean);
            for (int j = 0; j < list.get(k).getChildList().size(); j++) {
                QuestionSheetBean sheetBean1 = new QuestionSheetBean();
                sheetBean1.setItemViewType(1);
                sheetBean1.setTitleName(list.get(k).getSubsectionName());
                QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                questionSheet.setName(list.get(k).getChildList().get(j).getChildName());
                if (j == list.get(k).getChildList().size() - 1) {
                    questionSheet.setEnd(true);
                }
                List<QuestionSheetBean.QuestionSheetItem> itemList = new ArrayList<>();
                for (int i = 0; i < list.get(k).getChildList().get(j).getQuestionList().size(); i++) {

                    QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();
                    // sumQuestionNum walks the paper in the same order as the flattened pages. It
                    // therefore hits the same question-number keys that showCheckBtn writes.
                    Boolean isFinish = answerStatusMaps.get(sumQuestionNum);
                    boolean isAnswer = false;
                    if (isFinish != null && isFinish) {
                        isAnswer = true;
                    }
                    // The sheet marks answered questions "1" and everything else "0", including
                    // questions that were never touched.
                    item.setScore(isAnswer ? "1" : "0");
                    sumQuestionNum += 1;
                    item.setId(sumQuestionNum);
                    item.setQuestionId(list.get(k).getChildList().get(j).getQuestionList().get(i).getId());
                    itemList.add(item);
                    questionSheet.setQuestionSheetItemList(itemList);
                }


                sheetBean1.setQuestionSheet(questionSheet);

                lists.add(sheetBean1);
            }

        }
        StaQuestionSheetDialog.showDialog(this, statisticsInfoBean.getSeriesName(), appExamPaperBean.getExamName(), lists, new StaQuestionSheetDialog.OnChildClick() {

            @Override
            public void childclick(String questionId) {
                // Finds the page by question id. It also re-enables the next button, so a jump
                // always leaves a greyed-out page usable.
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(questionId)) {
                        if (questionId.equals(mQuestionLists.get(i).getId())) {
                            mViewPager.setCurrentItem(i);
                            if (i == 0) {
                                tvQuestionSort.setText("1/" + mQuestionLists.size());
                            }
                            isEnabled = true;
                            mNextBtn.setBackgroundResource(R.drawable.btn_green_round);
                            break;
                        }
                    }
                }
            }

            @Override
            public void submitAnswer() {
                int answerSum = 0;//已答题数
                for (Integer key : answerStatusMaps.keySet()) {
                    Boolean isFinish = answerStatusMaps.get(key);
                    if (isFinish == null) {
                        continue;
                    }
                    if (isFinish) {
                        answerSum += 1;
                    }
                }
                // Submitting from the card needs at least one answered question. It then shows the
                // same confirm dialog as the last-page button.
                if (answerSum == 0) {
                    Utils.showCenterToast(StatisticsTestActivity.this, "未答题，不能交卷!");
                    return;
                }
                //交卷弹框
                submit();


            }
        });
    }

    private int currentPager = -1;//当前页

    @Override
    protected void initData() {
        // Both maps keep insertion order. An empty question list shows an alert and finishes
        // instead of building pages.
        examMaps = new LinkedHashMap<>();
        answerStatusMaps = new LinkedHashMap<>();
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        } else {
            createFragment();
        }

    }

    private void createFragment() {
        fragments = new ArrayList<>();


        for (int i = 0; i < mQuestionLists.size(); i++) {
            // Every item is tagged before its fragment is built. Items are always tagged as test
            // items, and auto-play of the title audio is turned on only for users who are not
            // teachers or VIP.
            mQuestionLists.get(i).setShowCheckBtn(true);//设置小题有检查按钮
            mQuestionLists.get(i).setFromStaTest(true);//设置小题是统测活动
            mQuestionLists.get(i).setStaQuestionType(staQuestionType);//设置考试类型
            if (!Common.isTeacherOrVip()){
                mQuestionLists.get(i).setAutoPlayTitleMp3(true);//自动播放题目音频
            }
            // Review mode builds one question fragment per page with the stored answer, tf and
            // system result at the same index. Missing entries default to "", "0" and "".
            if (userResults != null) {
                String tfStr = "0";
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    tfStr = userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(tfStr));
                }
                String answerScoreStr = "";
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    answerScoreStr = mSysResults.get(i);
                }

                if (answerScores != null && !answerScores.isEmpty() && answerScores.size() > i) {
                    mQuestionLists.get(i).setAnswerScore(answerScores.get(i));
                }
                if (userResults.size() > i) {

                    mQuestionLists.get(i).setUserAnswer(userResults.get(i));
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), userResults.get(i), tfStr, answerScoreStr));
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), "", tfStr, answerScoreStr));
                }
            } else {

                // Intro pages are recorded in examMaps. Their start button launches the
                // full-length countdown, except for teacher viewing, and then moves to the next
                // page.
                if (!TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {//过滤每个题型的第一页
                    examMaps.put(i, mQuestionLists.get(i).getChildName());
                    fragments.add(StatisticsTestStartFragment.newFragment(i, mQuestionLists.get(i),isFromTeacherCheckQuestion,isFromTchLookExerciseBook, new StatisticsTestStartFragment.OnBtnListener() {
                        @Override
                        public void openNextClick(int questionNum, boolean isClickStartTest) {//进入下一题

                            //开始答题时计时，老师看巩固练习&&作业时不计时
                            if (isClickStartTest && !isFromTeacherCheckQuestion) {
                                startCountDown(examTotalTime * 60);
                            }
                            mViewPager.setCurrentItem(questionNum + 1);

                        }

                        @Override
                        public void openBackClick(int questionNum) {
                            mViewPager.setCurrentItem(questionNum - 1);
                        }
                    }));
                } else {

                    // A stored answer marks the question as answered under its question number and
                    // flags it to continue when time remains. currentPager moves to the last such
                    // page, so the test resumes there.
                    if (!TextUtils.isEmpty(mQuestionLists.get(i).getUserAnswer())) {//已有上次作答的答案
                        answerStatusMaps.put(questionTotal, true);
                        mQuestionLists.get(i).setAddAnswer(true);
                        mQuestionLists.get(i).setContinueAnswer(statisticsInfoBean != null && statisticsInfoBean.getRemainingTime() > 0);//是否继续作答
                        currentPager = i;//定位到最后作答的题
                    }
                    mQuestionLists.get(i).setTeacherLookQuestion(isFromTeacherCheckQuestion);
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                    // Counted only for question pages, so this value is both the next question
                    // number and, in the end, the total.
                    questionTotal += 1;
                }

            }


        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);//注册ViewPager的页面切换监听
        // Opens on the resume page, or on page 0. The visible hint is set by hand, because
        // listeners added after setAdapter are not told about the initial page.
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
            }

            mViewPager.setCurrentItem(currentPager);//显示当前页
            fragments.get(currentPager).setUserVisibleHint(true);//懒加载
        } else {
            currentPager = 0;
        }

        // The exam guide appears only for a fresh live test, meaning no prefilled answers moved
        // currentPager past 0.
        if (currentPager == 0 && userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            ExamGuideDialog.showDialog(this, examTotalTime, false, null);
        }

        // A resumed test restarts the countdown from the remaining seconds rather than the full
        // duration.
        if (currentPager > 0 && statisticsInfoBean != null && statisticsInfoBean.getRemainingTime() > 0) {
            startCountDown(statisticsInfoBean.getRemainingTime());
        }

        if (position != 0) {
            mViewPager.setCurrentItem(position);
        }

    }

    //启动计时器
    private void startCountDown(int examTotalTime) {
        // The argument is in seconds, and the timer ticks once a second. A value of 1 is shown as
        // zero so the display ends on 00:00:00.
        countDownTimer = new CountDownTimer(examTotalTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = (int) (millisUntilFinished / 1000);
                if (currentTime == 1) {//剩余时间比较少的时候直接显示00：00：00
                    currentTime = 0;
                }
                tvTime.setText("考试结束还剩：" + Utils.secToTime(currentTime));
            }

            @Override
            public void onFinish() {
                // When time runs out, a final submit is scheduled through Utils.runOnMainThread
                // with a delay argument of 1000, after currentTime is set to 0 so the time spent
                // equals the full duration.
                Utils.showCenterToast(StatisticsTestActivity.this, "测试结束");
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        currentTime = 0;
                        submitAnswer(false);
                    }
                }, 1000);

            }
        };
        countDownTimer.start();//开始计时
    }

    @Override
    public void openImageSelector(int i, int imageCaount, ArrayList<String> list) {
        //多选 count(最大的图片选择张数) origin(已选图片) start(请求码，结果回调onActivityResult)
        MultiImageSelector.create().count(imageCaount).origin(list).start(this, PHOTO_REQUEST_CODE);
    }
    /**
     * Defaults to "1" unless the info bean gives a type, and is copied onto every item in
     * createFragment.
     */
    private String staQuestionType = "1";
    /**
     * 页面切换监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every page change, whether by button, answer card, start page or turnPage, passes
            // through here, so currentPager always follows the visible page.
            currentPager = position;

            // Review mode counts all pages, labels the last one for the report, and hides the back
            // button on the first page.
            if (userResults != null) {//推荐练习部分把时间都隐藏
                mNextBtn.setVisibility(View.VISIBLE);
                mCheckBtn.setVisibility(View.VISIBLE);
                tvQuestionSort.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
                tvQuestionSort.setText(currentPager + 1 + "/" + mQuestionLists.size());

                if (currentPager == mQuestionLists.size() - 1) {
                    mNextBtn.setText("查看报告");
                } else {
                    mNextBtn.setText("下一题");
                }

                mCheckBtn.setVisibility(currentPager == 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                // Intro pages hide every bottom control. Navigation there happens only through the
                // start fragment's own buttons.
                if (!TextUtils.isEmpty(mQuestionLists.get(currentPager).getChildName())) {
                    mNextBtn.setVisibility(View.GONE);
                    mCheckBtn.setVisibility(View.GONE);
                    tvQuestionSort.setVisibility(View.GONE);
                    llTime.setVisibility(View.GONE);
                } else {
                    mNextBtn.setVisibility(View.VISIBLE);
                    // While the timer exists, back is hidden on page 1, which is the first
                    // question after a leading intro page.
                    if (countDownTimer != null) {
                        if (currentPager == 1) {
                            mCheckBtn.setVisibility(View.GONE);
                        } else {
                            mCheckBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mCheckBtn.setVisibility(View.VISIBLE);
                    }
                    tvQuestionSort.setVisibility(View.VISIBLE);
                    llTime.setVisibility((isFromTeacherCheckQuestion || isTeacherCheck) ? View.GONE : View.VISIBLE);
                    // Turns a page index into a question number by subtracting the intro pages
                    // before it. For example, intro pages at 0 and 4 with currentPager 6 give 6-2
                    // = 4, shown as "5/questionTotal".
                    int i = 0;
                    for (Integer key : examMaps.keySet()) {

                        if (currentPager > key) {
                            i += 1;
                        }
                    }
                    currentQuestionSort = currentPager - i;
                    tvQuestionSort.setText((currentQuestionSort + 1) + "/" + questionTotal);
                }
                // The elapsed seconds belong to the page just left, but whether they are recorded
                // depends on the page entered. They are appended with a comma for a question page,
                // without a comma for the last page, and not at all for an intro page.
                long costStartS = (Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000;
                doStartTime = Calendar.getInstance().getTimeInMillis();
                //总用时
                if (currentPager == (mQuestionLists.size() - 1)) {
                    everyCostSecond = everyCostSecond + String.valueOf(costStartS);
                    //最后一题 不应该加逗号分割
                    mNextBtn.setText((isFromTeacherCheckQuestion || isTeacherCheck) ? "返回" : "交卷");
                } else {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        everyCostSecond = everyCostSecond + costStartS + ",";
                    }

                    mNextBtn.setText(isFromTeacherCheckQuestion && !isTeacherCheck ? "下一页" : "下一题");
                }

            }


        }


    };


    /**
     * Called by a question fragment. The button is shown only if that fragment is on screen, but
     * the enabled state is always recomputed.
     */
    @Override
    public void showNextBottom(int questionNum) {
        if (questionNum == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(questionNum);
        QuestionItem questionItem = fragment.getmQuestionItem();
        boolean isUserKindQuestion = false;//是否每个选项都已作答
        try {
            // A question counts as fully answered when its ";"-separated answer has one part per
            // option. For example, "A;B;C" against 4 options is incomplete; a null answer is
            // caught and also treated as incomplete.
            if (!TextTools.isEmpty(questionItem.getOptionList()) && questionItem.getUserAnswer().split(";").length == questionItem.getOptionList().size()) {
                isUserKindQuestion = true;
            }
        } catch (Throwable e) {
            //取不到答案时按未答完处理
        }
        // For questions flagged to only show next, the button stays grey and blocks navigation
        // until the fragment is submitted or every option is answered.
        if (questionItem != null && questionItem.isOnlyShowNext() && !fragment.isSubmit && !isUserKindQuestion) {
            isEnabled = false;
            mNextBtn.setBackgroundResource(R.drawable.btn_gray_round);
        } else {
            isEnabled = true;
            mNextBtn.setBackgroundResource(R.drawable.btn_green_round);
        }

    }


    @Override
    public void hideNextBottom(int questionNum) {
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(questionNum);
        String questionChildType = fragment.getmQuestionItem().getQuestionChildType();
        String questionType = fragment.getmQuestionItem().getQuestionType();
        // On the visible page, read-aloud and con short-answer questions hide next. exit then
        // refuses to leave while that button is hidden.
        if (("aloud".equals(questionChildType) || ("question_type_con".equals(questionType) && "express_qa".equals(questionChildType))) && currentPager == questionNum) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAgainBtn(int questionNum) {

    }

    @Override
    public void showAgainBtn(int questionNum) {

    }


    @Override
    public void showAnalysisBtn(int questionNum) {

    }

    @Override
    public void hideAnalysisBtn(int questionNum) {

    }

    @Override
    public void openNextPage(int questionNum) {

    }

    @Override
    public void hideAnswerCard(int currentPager) {
        // Only the fragment on screen may hide the answer card button, so background pages cannot
        // change it.
        if (currentPager == this.currentPager) {

            tvAnswerCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void showAnswerCard(int currentPager) {
        // The same rule applies here: only the visible fragment may show the answer card button.
        if (currentPager == this.currentPager) {

            tvAnswerCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBtn(int questionNum) {

        if (currentPager == questionNum) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
        // Marks the question answered under currentQuestionSort, not questionNum, and sets the
        // item flag that submitAnswer checks.
        answerStatusMaps.put(currentQuestionSort, true);
        ((NewBaseQuestionFragment) fragments.get(questionNum)).getmQuestionItem().setAddAnswer(true);
    }

    @Override
    public void hideCheckBtn(int questionNum) {

        // Marks the current question number unanswered. Its item is excluded from scoring, because
        // submitAnswer blanks items that are not flagged.
        answerStatusMaps.put(currentQuestionSort, false);


        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(questionNum);
        String questionChildType = fragment.getmQuestionItem().getQuestionChildType();
        String questionType = fragment.getmQuestionItem().getQuestionType();
        if (("aloud".equals(questionChildType) || ("question_type_con".equals(questionType) && "express_qa".equals(questionChildType))) && currentPager == questionNum) {
            mCheckBtn.setVisibility(View.GONE);
        }

        ((NewBaseQuestionFragment) fragments.get(questionNum)).getmQuestionItem().setAddAnswer(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker or camera results go to the current write question page. Other pages ignore
        // them.
        if (resultCode == Activity.RESULT_OK) {//选择图片或拍照返回
            if (currentPager != -1 && currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof WriteQuestionFragment) {
                    fragments.get(currentPager).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == 514) {

            if (userResults == null) {
                //一次性题目不传position做跳题
                String questionId = data.getStringExtra("questionId");
                // The sheet's question id is matched against the page list, and the first matching
                // page is shown.
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(questionId)) {
                        if (questionId.equals(mQuestionLists.get(i).getId())) {
                            mViewPager.setCurrentItem(i);
                            if (i == 0) {
                                tvQuestionSort.setText("1/" + mQuestionLists.size());
                            }
                            break;
                        }
                    }
                }
            } else {
                // Review mode jumps by page index and remembers that it came from the report, so
                // back and up return to it.
                int position = data.getIntExtra("position", 0);


                mViewPager.setCurrentItem(position);
                if (position == 0) {
                    tvQuestionSort.setText("1/" + mQuestionLists.size());
                }
                isFromStuCheckReport = true;
            }


        }
    }

    private boolean isFromStuCheckReport;
    String dialogTipsPart;

    @Override
    public void turnPage(int position) {
        // Out-of-range or early requests, before fragments exist, are ignored.
        if (position >= 0 && fragments != null && fragments.size() > position) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistics_test_activity;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and the onFinish auto-submit after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same route as the up button, so both reopen the report after a review
        // jump.
        if (isFromStuCheckReport) {
            startActivityForResult(StatisticsQuestionSheetActivity.newIntent(this, seriesName, examName, clazzName, studentName, lists, true, totalScore, score, time), 0);

        } else {
            exit();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    private void exit() {
        // Leaving needs a network connection, because the exit path may post a partial save.
        if (!GloableParams.getNetConnect()) {
            showToast("请连接网络");
            return;
        }
        boolean isAloud = false;
        if (fragments != null && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
            NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
            String questionChildType = fragment.getmQuestionItem().getQuestionChildType();
            String questionType = fragment.getmQuestionItem().getQuestionType();
            isAloud = "aloud".equals(questionChildType);
            isAloud = isAloud || ("question_type_con".equals(questionType) && "express_qa".equals(questionChildType));//口语的简答题不能退出提交

        }

        // While a read-aloud or con short-answer page has next hidden, leaving is refused except
        // in teacher check.
        if ((isAloud) && mNextBtn.getVisibility() == View.GONE && !isTeacherCheck) {
            showToast("答题中，不可退出考试。");
        } else if (fragments == null || fragments.size() == 0 || userResults != null || isTeacherCheck || isFromTeacherCheckQuestion || countDownTimer == null) {
            finish();
        } else {

            int finishQuestionNum = 0;
            for (Integer key : answerStatusMaps.keySet()) {
                Boolean status = answerStatusMaps.get(key);
                if (status != null && status) {
                    finishQuestionNum += 1;
                }
            }
            // With nothing answered there is nothing to save, so the screen closes at once.
            if (finishQuestionNum == 0) {
                finish();
                return;
            }
            // The left button ("确定退出") saves progress with a completion rate and closes on
            // success. The right button keeps the test open.
            ConfirmDialog.showDialog(this, "温馨提示", "你完成了" + finishQuestionNum + "道题，试卷未做完，" + "\n" + "中途退出别错过考试时间哦~", "确定退出", "继续答题", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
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

    @Override
    public void submitResult(int questionNum) {

    }

    @Override
    public void checkQuestion(int questionNum) {

    }
}
