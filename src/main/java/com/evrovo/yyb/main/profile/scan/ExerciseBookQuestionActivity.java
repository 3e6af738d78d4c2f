/*
 * Runs one exercise-book unit as a paged quiz, and replays a submitted attempt for review. In
 * answering mode the paper's subsections are flattened into one list. Each child group's header
 * item comes before that group's questions. Header items become start pages and the rest become
 * question fragments, whose callbacks fill answerStatusMaps. submit walks every question fragment
 * to score it, builds a StatisticsTestSubmitItem and posts it through QRCodePresenter. On success
 * it relaunches this activity with the result lists. That review launch turns the answer-card JSON
 * into a sheet and opens the report at once, and picking a question there comes back as result
 * code 565 with the page to show.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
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
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUnitBean;
import com.evrovo.yyb.main.profile.scan.bean.SubmitExerciseBean;
import com.evrovo.yyb.main.profile.scan.presenter.QRCodePresenter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 练习册习题
 */
public class ExerciseBookQuestionActivity extends BaseActivity<QRCodePresenter> implements IQuestionView, IResultView {

    /**
     * initView calls setCanScroll(false) on it, and the code moves pages through setCurrentItem
     * from the buttons, the start pages, the answer sheet, turnPage and the report result.
     */
    private NoScrollViewPager mViewPager;

    /**
     * One page per entry of mQuestionLists, in the same order, so a page index is also an index
     * into mQuestionLists. It stays null until initData finds questions, which is why the next and
     * again handlers check it first.
     */
    private ArrayList<Fragment> fragments;
    /**
     * check_btn steps back one page (its text is set to "上一题" in browsing modes), and again_btn
     * clears the current question's answer.
     */
    Button mNextBtn, mCheckBtn, mAgainBtn;
    private TextView tvAnswerCard;
    private LinearLayout llTime;
    private CountDownTimer countDownTimer;
    private int currentTime;
    /**
     * Set to 1 once any header item is met in answering mode. createFragment then opens page 1,
     * the first question after the opening header, and onPageSelected hides the previous button
     * there.
     */
    private int enterPosition;
    /**
     * Exam duration from the paper, or 0 when no paper is passed; it is only copied into the
     * submission.
     */
    private int examTotalTime;
    /**
     * Index of the page on screen; -1 until createFragment picks one, and onChoicePhoto ignores
     * results while it is -1.
     */
    private int currentPager = -1;
    /**
     * In answering mode, the number of real questions with header pages left out; in review mode
     * every page is counted. While createFragment runs it also serves as the next ordinal key for
     * answerStatusMaps.
     */
    private int questionTotal;
    /**
     * Non-null only when the activity shows stored results; most branches use its presence to tell
     * review from answering.
     */
    private List<String> userResults;
    /**
     * Per-question outcome codes as submitAnswer writes them: "1" right, "2" partly right, "0"
     * wrong.
     */
    private List<String> userTf;
    private double score;
    private int totalScore;
    private String examName;
    private TextView tvQuestionSort;
    /**
     * Zero-based ordinal of the current question with header pages skipped. It is set in
     * onPageSelected and used as the answerStatusMaps key by showCheckBtn and hideCheckBtn.
     */
    private int currentQuestionSort;
    /**
     * Right answer of each question from the submission, handed to the review fragments; missing
     * entries become "".
     */
    private List<String> mSysResults;
    /**
     * Score text of each question from the submission, set on each item in review mode.
     */
    private List<String> answerScores;
    private AppExamPaperBean appExamPaperBean;
    /**
     * Maps the page index of each header page to its group name. onPageSelected counts the keys
     * below the current page to turn a page index into a question ordinal.
     */
    private HashMap<Integer, String> examMaps;
    /**
     * Maps question ordinal to answered flag. Keys come from questionTotal in createFragment, from
     * currentQuestionSort in the check callbacks and from idIndex in getQuestionSheet. All three
     * count questions in paper order, so they line up while mQuestionLists follows the paper
     * structure. An ordinal with no entry counts as unanswered.
     */
    private HashMap<Integer, Boolean> answerStatusMaps;
    private boolean isTeacherCheck;
    private boolean isFromCheckReport;
    /**
     * Set when the report sends the user back to a chosen question in review mode; back and home
     * then reopen the report instead of leaving.
     */
    private boolean isFromStuCheckReport;
    /**
     * Answer-sheet rows built from the answer card in review mode and handed to the report
     * activity; empty in answering mode.
     */
    private List<QuestionSheetBean> lists;
    /**
     * Whole seconds as text. Every report launch runs Integer.parseInt on it and multiplies by
     * 1000, so it must be numeric whenever a report is opened.
     */
    private String costSecond;
    public static final int PHOTO_REQUEST_CODE = 88;
    /**
     * Pages in order: header items, which have childName set, mixed in with question items.
     */
    private List<QuestionItem> mQuestionLists;
    /**
     * Set at the end of initView; submitAnswer measures the total cost in seconds from it.
     */
    private long startTime;
    /**
     * Time of the previous page change; reset on every selection so each stay is timed on its own.
     */
    private long doStartTime;
    /**
     * Comma-separated seconds, appended in onPageSelected and sent unchanged in the submission.
     */
    private String everyCostSecond = "";
    private boolean isFromTeacherCheckQuestion = false;    //    是否是老师手册查看习题
    /**
     * Passed by the answering launch; openQuestionCard uses it for the sheet title and submitInfo
     * sends it with the answers.
     */
    private ExerciseUnitBean exerciseUnitBean;
    /**
     * Server reply from the last submit, forwarded to the report activity.
     */
    private SubmitExerciseBean submitExerciseBean;
    String dialogTipsPart;

    /**
     * Answering launch: only the paper and the unit are passed. initView therefore builds the
     * question list from the paper, and userResults stays null.
     */
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, ExerciseUnitBean exerciseUnitBean) {
        Intent intent = new Intent(context, ExerciseBookQuestionActivity.class);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("exerciseUnitBean", exerciseUnitBean);
        return intent;
    }

    /**
     * 传入查看题目
     */
    public static Intent newIntent(Context context, List<String> userResults, List<String> userTf, List<String> sysResults, List<String> answerScores, List<QuestionItem> questionItems, String examCard, AppExamPaperBean appExamPaperBean, String costSecond, boolean isFromCheckReport, SubmitExerciseBean submitExerciseBean) {
        // Review launch used after a successful submit. The list arguments are cast to ArrayList,
        // so callers must pass ArrayList instances or the cast throws ClassCastException. A
        // non-empty examCard makes initView open the report straight away.
        Intent intent = new Intent(context, ExerciseBookQuestionActivity.class);

        Bundle b = new Bundle();
        b.putStringArrayList("userResults", (ArrayList<String>) userResults);
        b.putStringArrayList("userTf", (ArrayList<String>) userTf);
        b.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        b.putStringArrayList("answerScores", (ArrayList<String>) answerScores);
        b.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        b.putParcelable("appExamPaperBean", appExamPaperBean);
        b.putString("examCard", examCard);
        b.putString("costSecond", costSecond);
        b.putBoolean("isFromCheckReport", isFromCheckReport);
        b.putParcelable("submitExerciseBean", submitExerciseBean);
        intent.putExtras(b);
        return intent;
    }

    /**
     * 传入查看题目
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItems, boolean isTeacherCheck, String title) {
        // Teacher view launch with questions and a title and no user results. isTeacherCheck turns
        // on the previous/next pair and the 1/N counter in initView.
        Intent intent = new Intent(context, ExerciseBookQuestionActivity.class);

        Bundle b = new Bundle();
        b.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        b.putBoolean("isTeacherCheck", isTeacherCheck);
        b.putString("title", title);
        intent.putExtras(b);
        return intent;
    }

    /**
     * 传入查看题目
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItems, boolean isTeacherCheck, String title, int position) {
        // Same bundle as the teacher view launch plus a "position" int.
        Intent intent = new Intent(context, ExerciseBookQuestionActivity.class);

        Bundle b = new Bundle();
        b.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        b.putBoolean("isTeacherCheck", isTeacherCheck);
        b.putString("title", title);
        b.putInt("position", position);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistics_test_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered here because registerForActivityResult must be called before
        // the activity is started. Every result goes to PhotoPickerMgr, which reports chosen
        // images back through mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button follows the same rule as back: it reopens the report after a jump
        // from it, and otherwise goes through exit's confirmation.
        if (item.getItemId() == android.R.id.home) {
            if (isFromStuCheckReport) {
                startActivityForResult(ExerciseBookReportActivity.newIntent(this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromStuCheckReport, null), 0);
            } else {
                exit();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        // The title comes from the explicit title extra, then the paper name, then the examName
        // extra, then a fixed default.
        String title = getIntent().getStringExtra("title");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        answerScores = getIntent().getStringArrayListExtra("answerScores");
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        exerciseUnitBean = getIntent().getParcelableExtra("exerciseUnitBean");
        submitExerciseBean = getIntent().getParcelableExtra("submitExerciseBean");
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
        examTotalTime = appExamPaperBean != null ? appExamPaperBean.getExamDuration() : 0;


        // Teachers and VIP users only browse. They get no exit button and no time row, and on the
        // last page the button reads "返回" and closes.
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
        if (userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {//非查看报告、非老师查看时显示退出按钮
            TextView textView = getTextView(R.id.tv_exit);
            textView.setText("退出练习");
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(this);
            // The up indicator is swapped for the translucent drawable while the text exit control
            // stands in for it.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.translucent);
            }
        }
        // Answering launch: flatten the paper. Each child group gets one header item carrying
        // childName, added before that group's questions. The first header of a subsection also
        // carries the subsection name and score, and the very first header also carries the
        // paper's total score and duration. Example: a subsection with groups of 2 and 3 questions
        // gives header, q, q, header, q, q, q. appExamPaperBean must be non-null here, or getData
        // throws NullPointerException.
        if (mQuestionLists == null || mQuestionLists.size() == 0) {
            mQuestionLists = new ArrayList<>();
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) {
                    QuestionItem questionItem = new QuestionItem();
                    questionItem.setExamName(appExamPaperBean.getExamName());
                    if (j == 0) {
                        questionItem.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                        questionItem.setSubsectionScoreVal(appExamPaperBean.getData().get(i).getSubsectionScoreVal());
                        if (i == 0) {
                            questionItem.setTotalScore(appExamPaperBean.getTotalScore());
                            questionItem.setExamDuration(appExamPaperBean.getExamDuration());
                        }
                    }
                    questionItem.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());
                    questionItem.setScoreVal(appExamPaperBean.getData().get(i).getChildList().get(j).getChildScoreVal());
                    mQuestionLists.add(questionItem);
                    mQuestionLists.addAll(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList());
                }
            }
        }
        mPresenter = new QRCodePresenter(this);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
        tvQuestionSort = getTextView(R.id.tv_question_sort);
        llTime = getLinearLayout(R.id.ll_time);
        getTextView(R.id.tv_time).setVisibility(View.INVISIBLE);
        tvAnswerCard = getTextView(R.id.tv_answer);
        tvAnswerCard.setOnClickListener(this);
        // Review mode shows both navigation buttons and the counter and hides the time row.
        // onPageSelected then sets their text and visibility page by page.
        if (userResults != null) {
            mNextBtn.setVisibility(View.VISIBLE);
            if (isFromTeacherCheckQuestion) {
                mCheckBtn.setVisibility(View.VISIBLE);
            } else {
                mCheckBtn.setVisibility(View.VISIBLE);
            }
            tvQuestionSort.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.GONE);
        } else if (isFromTeacherCheckQuestion) {
            llTime.setVisibility(View.GONE);
            mCheckBtn.setText("上一题");
        }

        // Teacher view starts at 1 of N with previous/next labels on the two buttons.
        if (isTeacherCheck) {
            mNextBtn.setVisibility(View.VISIBLE);
            mNextBtn.setText("下一题");
            mCheckBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setText("上一题");
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            tvQuestionSort.setVisibility(View.VISIBLE);
        }
        // lists stays empty unless an answer card is passed, which the review launch supplies.
        lists = new ArrayList<>();
        if (!TextUtils.isEmpty(examCard)) {
            // A single-question review has no previous page, and its only page is also the last,
            // so the button reads "查看报告" from the start.
            if (mQuestionLists.size() == 1) {
                mCheckBtn.setVisibility(View.GONE);
                mNextBtn.setText("查看报告");
            }
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            // i is the running question ordinal across all groups; it indexes both userTf and
            // userResults.
            int i = 0;
            List<AnswerCardBean> answerCardBeans = JSON.parseArray(examCard, AnswerCardBean.class);
            for (int j = 0; j < answerCardBeans.size(); j++) {
                String subsectionName = answerCardBeans.get(j).getSubsectionName();
                if (!TextUtils.isEmpty(subsectionName)) {
                    QuestionSheetBean sheetBean = new QuestionSheetBean();
                    sheetBean.setItemViewType(0);
                    sheetBean.setTitleName(subsectionName);
                    lists.add(sheetBean);
                }
                for (int k = 0; k < answerCardBeans.get(j).getChildBeans().size(); k++) {
                    QuestionSheetBean sheetBean = new QuestionSheetBean();
                    sheetBean.setItemViewType(1);
                    QuestionSheetBean.QuestionSheet childBean = new QuestionSheetBean.QuestionSheet();
                    childBean.setName(answerCardBeans.get(j).getChildBeans().get(k).getChildName());
                    List<QuestionSheetBean.QuestionSheetItem> listsq = new ArrayList<>();
                    // Example: userTf [1,2,0] with userResults [a, "", c] gives scores 1, -1 and
                    // 0. The empty second answer overrides its outcome with -1. Items past the end
                    // of userTf get no score at all.
                    for (int y = 0; y < answerCardBeans.get(j).getChildBeans().get(k).getQuestionNum(); y++) {
                        QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();
                        if (i < userTf.size()) {
                            String userTfTmp = userTf.get(i);
                            switch (userTfTmp) {
                                case "1":   //答案正确
                                    item.setScore("1");
                                    break;
                                case "2":   //部分正确
                                    item.setScore("2");
                                    break;
                                default:    //答案错误
                                    item.setScore("0");
                                    break;
                            }
                            if (i < userResults.size()) {

                                if (TextUtils.isEmpty(userResults.get(i))) {
                                    item.setScore("-1");        //答案为空
                                }
                            } else {
                                item.setScore("-1");
                            }
                        }

                        // Ids are 1-based because i is incremented before it is set.
                        i++;
                        item.setId(i);
                        listsq.add(item);
                        childBean.setQuestionSheetItemList(listsq);
                    }
                    sheetBean.setQuestionSheet(childBean);
                    lists.add(sheetBean);
                }
            }
            // The report opens over this activity at once, with the cost turned into milliseconds.
            // If it later returns code 565, onActivityResult jumps to the chosen page.
            startActivityForResult(ExerciseBookReportActivity.newIntent(this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromCheckReport, submitExerciseBean), 0);
        }
        // Both clocks start after setup, so setup time is not counted in the cost or the first
        // page's time.
        doStartTime = Calendar.getInstance().getTimeInMillis();
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // Without a network connection the next button does nothing, on every page and not
            // just when submitting.
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }
            if (currentPager < fragments.size()) {


                // On the last page, the button text decides the action. "提交" submits, a paper
                // browsed without answers closes, and any other text opens the report.
                if (currentPager == fragments.size() - 1) { //自主练习最后一题时，点击提交
                    if ("提交".equals(mNextBtn.getText().toString())) {
                        submit();
                    } else if (isFromTeacherCheckQuestion && userResults == null) {
                        finish();
                    } else {

                        startActivityForResult(ExerciseBookReportActivity.newIntent(this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, true, null), 0);
                    }
                } else {
                    // On earlier pages only a question fragment advances here; header pages move
                    // through the OnBtnListener set in createFragment.
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        final NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                        // In answering mode a spoken question is checked and uploaded first, and
                        // the page turns only in onUploadEnd. After a jump from the report, the
                        // page turns at once.
                        if (!isFromStuCheckReport && baseQuestionFragment instanceof NewSpokenQuestionFragment) {  //口语题目
                            baseQuestionFragment.checkQuestion(true, new NewBaseQuestionFragment.OnUploadListener() {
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
            // Goes back one page; ViewPager clamps a request for -1 to page 0.
            mViewPager.setCurrentItem(currentPager - 1);
        } else if (id == R.id.again_btn) {
            if(fragments==null){
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    final NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    // Only the current page's answer is cleared, and only when that page is a
                    // question fragment.
                    baseQuestionFragment.resetUserAnswer();
                }
            }
        } else if (id == R.id.tv_answer) {
            openQuestionCard();
        } else if (id == R.id.tv_exit) {

            exit();

        }
    }


    /**
     * Chooses the confirmation text. The plain prompt appears only when every question ordinal has
     * an entry and none of them is false. Otherwise the unfinished prompt offers to reopen the
     * answer sheet. Confirming in either dialog calls submitAnswer(false).
     */
    private void submit() {
        if (questionTotal == answerStatusMaps.size()) {
            Set<Integer> keys = answerStatusMaps.keySet();
            for (Object key : keys) {
                Boolean answerStatus = answerStatusMaps.get(key);
                if (answerStatus != null && !answerStatus) {
                    ConfirmDialog.showDialog(ExerciseBookQuestionActivity.this, "", "你还有未做完的题，确定提交吗？", "继续做题", "确定提交", true, new ConfirmDialog.OnConfirmListener() {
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
                    return;
                }
            }
            ConfirmDialog.showDialog(ExerciseBookQuestionActivity.this, "", "是否确定提交？", "暂不提交", "确定提交", new ConfirmDialog.OnConfirmListener() {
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
            ConfirmDialog.showDialog(ExerciseBookQuestionActivity.this, "", "你还有未做完的题，确定提交吗？", "继续做题", "确定提交", true, new ConfirmDialog.OnConfirmListener() {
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

    private void submitAnswer(boolean isUpdate) {

        // No answer-status entry at all means no question was touched, so submission is refused
        // with a toast.
        if (answerStatusMaps.size() == 0) {
            showToast("你还尚未做题，请完成答题后再进行提交。");
            return;
        }
        final StatisticsTestSubmitItem item = new StatisticsTestSubmitItem();
        List<String> results = new ArrayList<>();
        List<String> rightResults = new ArrayList<>();
        List<String> tf = new ArrayList<>();
        List<String> answerScore = new ArrayList<>();

        // 答错题目的id
        List<String> mQuestionIds = new ArrayList<>();

        // 全部题目的id
        List<String> allQuestionIds = new ArrayList<>();

        // Full score of each real question, as text, in page order; filled after the scoring loop.
        List<String> mQuestionScore = new ArrayList<>();

        List<QuestionItem> answerItems = new ArrayList<>();
        // This local running total hides the field of the same name; it sums the points won.
        double totalScore = 0;
        int wrongNumber = 0;
        int halfRightNumber = 0;
        int rightNumber = 0;
        // Only question fragments are scored, so header pages leave no entry. That keeps results,
        // rightResults, tf and answerScore aligned with question ordinals.
        for (int i = 0; i < fragments.size(); i++) {
            StringBuilder sb = new StringBuilder();
            if (fragments.get(i) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(i);
                QuestionItem baseQuestionFragmentItem = baseQuestionFragment.getmQuestionItem();
                // Falls back to the list item when the fragment holds no item.
                QuestionItem questionItem = baseQuestionFragmentItem == null ? mQuestionLists.get(i) : baseQuestionFragmentItem;

                String questionChildType = questionItem.getQuestionChildType();
                String questionType = questionItem.getQuestionType();

                double questionScore = 0;
                // An answered question is checked with no listener before its fields are read. An
                // untouched one has its answer strings cleared, so it is submitted as empty.
                if (questionItem.isAddAnswer()) {

                    baseQuestionFragment.checkQuestion(false, null);
                } else {
                    questionItem.setRightAnswer("");
                    questionItem.setUserAnswer("");
                }

                // Compound questions: express_qa uses its own qsScore unless that is -1. Other
                // compound types earn the score of each child whose user answer is "1".
                if ("question_type_con".equals(questionType)) {
                    if ("express_qa".equals(questionChildType)) {
                        if (questionItem.getQsScore() != -1) {
                            totalScore += questionItem.getQsScore();
                            questionScore += questionItem.getQsScore();
                        }
                        sb.append(questionItem.getQaAnswerScores());
                        String result = questionItem.isRight() ? "1" : "0";
                        tf.add(result);
                    } else {
                        List<QuestionItem> childListitem = questionItem.getQuestionChildList();
                        List<String> str = questionItem.getUserAnswers();
                        if (str != null && str.size() > 0) {
                            // Example: answers ["1","0"] with child scores 2 and 3 add 2 points,
                            // write the 2 and then 0 each followed by "#@", and count as partly
                            // right with tf "2".
                            for (int y = 0; y < str.size(); y++) {
                                String a = str.get(y);
                                if ("1".equals(a)) {
                                    if (y < childListitem.size()) {
                                        totalScore += childListitem.get(y).getScoreVal();
                                        questionScore += childListitem.get(y).getScoreVal();
                                        sb.append(childListitem.get(y).getScoreVal()).append("#@");
                                    }
                                } else {
                                    sb.append(0).append("#@");
                                }
                            }
                            if (str.contains("0") && str.contains("1")) {
                                halfRightNumber++;
                                tf.add("2");
                            } else if (str.contains("1")) {
                                rightNumber++;
                                tf.add("1");
                            } else {
                                wrongNumber++;
                                tf.add("0");
                            }
                        } else {
                            // With no child answers tf gets "0" and none of the three counters
                            // moves.
                            tf.add("0");
                        }
                    }

                } else if ("aloud".equals(questionChildType)) {
                    // Read-aloud items are scored like express_qa: qsScore unless it is -1, the
                    // fragment's score string, and isRight for tf.
                    if (questionItem.getQsScore() != -1) {
                        totalScore += questionItem.getQsScore();
                        questionScore += questionItem.getQsScore();
                    }
                    sb.append(questionItem.getQaAnswerScores());
                    String result = questionItem.isRight() ? "1" : "0";
                    tf.add(result);
                } else {
                    if (questionItem.getTfRate() != -1 && !"question_type_spoken_test".equals(questionType)) {   //口语考试单独处理


                        // A qsScore from the fragment takes priority over tfRate. Without one,
                        // tfRate picks the case: 100 means full marks, 0 means wrong, and anything
                        // else means partial credit.
                        if (questionItem.getQsScore() != -1) {
                            totalScore += questionItem.getQsScore();
                            questionScore += questionItem.getQsScore();
                            String result = questionItem.isRight() ? "1" : "0";
                            tf.add(result);
                            if (!questionItem.isRight()) {
                                mQuestionIds.add(questionItem.getId());
                            }

                        } else {
                            if (questionItem.getTfRate() != 0) {
                                if (questionItem.getTfRate() == 100) {
                                    tf.add("1");
                                    rightNumber++;
                                    totalScore += questionItem.getScoreVal();
                                    questionScore += questionItem.getScoreVal();
                                } else {
                                    mQuestionIds.add(questionItem.getId());
                                    List<String> str = questionItem.getUserAnswers();
                                    if (str != null && str.size() > 0) {
                                        // Partial credit is scoreVal divided by the number of
                                        // answer slots, times the slots marked "1". Example: a
                                        // 4-point item with answers ["1","0","1","0"] earns 4 / 4
                                        // * 2 = 2 and gets tf "2". Its id has already gone into
                                        // the wrong list above.
                                        double tfRate = 0;
                                        for (int y = 0; y < str.size(); y++) {
                                            String a = str.get(y);
                                            if ("1".equals(a)) {
                                                tfRate += 1;
                                            }
                                        }
                                        double tfRate1 = questionItem.getScoreVal() / str.size();
                                        tfRate1 = tfRate1 * tfRate;

                                        totalScore += tfRate1;
                                        questionScore += tfRate1;

                                        halfRightNumber++;
                                        tf.add("2");
                                    } else {
                                        // No user answers here gives tf "0" and no counter change.
                                        tf.add("0");
                                    }
                                }
                            } else {
                                wrongNumber++;
                                tf.add("0");
                                mQuestionIds.add(questionItem.getId());
                            }

                        }

                    } else {
                        // tfRate of -1 or a spoken test: all or nothing, decided by isRight.
                        String result = questionItem.isRight() ? "1" : "0";
                        if ("1".equals(result)) {
                            tf.add("1");
                            rightNumber++;
                            totalScore += questionItem.getScoreVal();
                            questionScore += questionItem.getScoreVal();
                        } else {
                            wrongNumber++;
                            tf.add("0");
                            mQuestionIds.add(questionItem.getId());
                        }
                    }
                }
                // Score text per question: plain items store questionScore rounded to one decimal,
                // while compound and read-aloud items store the string built in sb.
                if (!"question_type_con".equals(questionItem.getQuestionType())) {
                    if (!"aloud".equals(questionChildType)) {
                        // Locale.US keeps the decimal point as "." on any device so Double.valueOf
                        // can parse the text. The round trip also normalises it. Example: 0
                        // formats as ".0" and comes back as "0.0"; 2.25 gives "2.2" under
                        // DecimalFormat's default half-even rounding.
                        String s = String.valueOf(Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(questionScore)));
                        answerScore.add("" + s);
                    } else {
                        answerScore.add(sb.toString());
                    }
                } else {
                    answerScore.add(sb.toString());
                }


                // Null or empty answers become "", so every list keeps exactly one entry per
                // question.
                results.add(TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer());
                rightResults.add(TextUtils.isEmpty(questionItem.getRightAnswer()) ? "" : questionItem.getRightAnswer());
            }
        }

        // Items with a childName are headers; every other item is a question and is listed here
        // with its full score.
        for (int i = 0; i < mQuestionLists.size(); i++) {
            if (TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {

                allQuestionIds.add(mQuestionLists.get(i).getId());
                mQuestionScore.add("" + mQuestionLists.get(i).getScoreVal());
                answerItems.add(mQuestionLists.get(i));
            }
        }

        item.setExamName(appExamPaperBean.getExamName());
        item.setExamPaperId(appExamPaperBean.getId());
        item.setResults(results);
        item.setFalseCount(wrongNumber);
        // Whole seconds since initView; integer division drops the remainder.
        item.setCostSecond("" + (Calendar.getInstance().getTimeInMillis() - startTime) / 1000);
        item.setExamDuration(examTotalTime);
        item.setEveryCostSecond(everyCostSecond);
        item.setQuestionIds(allQuestionIds);
        item.setQuestionScore(mQuestionScore);
        item.setAnswerScores(answerScore);
        // Percent of the paper's total, rounded. A zero total gives 0 instead of dividing by zero.
        // Example: 45 of 60 points gives 0.75, so the rate is 75.
        double scoreV = appExamPaperBean.getTotalScore() == 0 ? 0 : (totalScore / appExamPaperBean.getTotalScore());
        item.setTfRate((int) Math.round(scoreV * 100));
        item.setRightResults(rightResults);
        item.setHalfCount(halfRightNumber);
        item.setTf(Utils.listToString(tf, ","));
        // The answer card records each subsection's name with its groups' names and question
        // counts. The review launch parses this same JSON to rebuild the answer sheet.
        if (appExamPaperBean.getData() != null) {
            List<AnswerCardBean> answerCards = new ArrayList<>();
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {
                AnswerCardBean answerCardBean = new AnswerCardBean();
                answerCardBean.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                List<AnswerCardBean.ChildBean> childBeans = new ArrayList<>();
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) {
                    AnswerCardBean.ChildBean childBean = new AnswerCardBean.ChildBean();
                    childBean.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());
                    childBean.setQuestionNum(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList().size());
                    childBeans.add(childBean);
                }
                answerCardBean.setChildBeans(childBeans);
                answerCards.add(answerCardBean);
            }

            item.setExamCard(JSON.toJSONString(answerCards));
        } else {
            item.setExamCard("");
        }

        // The cast drops any fraction of the paper total.
        item.setTotalScore((int) appExamPaperBean.getTotalScore());

        DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        // Same Locale.US one-decimal rounding as the per-question scores; for example, 37.25
        // becomes 37.2.
        item.setScore(Double.valueOf(decimalFormat.format(totalScore)));
        item.setTrueCount(rightNumber);
        showLoading();
        item.setCompletionRate(100);
        submitInfo(item, results, tf, rightResults, answerScore, answerItems, mQuestionIds);
    }

    /**
     * Posts the submission with the unit and the wrong-question ids. On success it copies the
     * score and unit data into the paper bean, broadcasts the local submit action, finishes this
     * instance and starts a review instance of the same activity with the results. On error a
     * dialog offers a retry, which calls this method again with the same arguments.
     */
    private void submitInfo(final StatisticsTestSubmitItem submitItem, List<String> resultList, List<String> tfList, List<String> rightResults, List<String> answerScore, List<QuestionItem> answerItems, List<String> mQuestionIds) {
        mPresenter.submitexerciseunitpro(submitItem, exerciseUnitBean, mQuestionIds, new BaseHttpViewListener<SubmitExerciseBean>() {
            @Override
            public void setSuccess(@Nullable SubmitExerciseBean object, @Nullable List<SubmitExerciseBean> list, int total, Object... param) {
                hideLoading();
                showToast("提交成功！");
                appExamPaperBean.setScore("" + submitItem.getScore());
                appExamPaperBean.setReviewId(exerciseUnitBean.getExerciseUnitId());
                appExamPaperBean.setExamTypeName(exerciseUnitBean.getUnitName());
                appExamPaperBean.setPlanModuleId(exerciseUnitBean.getGrade());
                appExamPaperBean.setStudyPlanId(exerciseUnitBean.getBookId());
                // The local broadcast stays inside this app's process, for any receiver registered
                // for this action.
                LocalBroadcastManager.getInstance(ExerciseBookQuestionActivity.this).sendBroadcast(new Intent("com.evrovo.yyb.qrcode.submit"));
                finish();
                // The review instance receives the server reply as submitExerciseBean and a
                // non-empty examCard, so it opens the report immediately.
                startActivity(newIntent(ExerciseBookQuestionActivity.this, resultList, tfList, rightResults, answerScore, answerItems, submitItem.getExamCard(), appExamPaperBean, submitItem.getCostSecond(), false, object));
            }


            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... param) {
                hideLoading();
                ConfirmDialog.showDialog(ExerciseBookQuestionActivity.this, "", httpErrorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        submitInfo(submitItem, resultList, tfList, rightResults, answerScore, answerItems, mQuestionIds);
                        return true;
                    }
                });
            }
        });
    }


    private void openQuestionCard() {
        // Shows the answer sheet titled with the unit name and title. Picking an item moves to the
        // page whose question id matches, and the dialog's submit action calls submit().
        // exerciseUnitBean must be present, so this works in answering mode.
        StaQuestionSheetDialog.showDialog(this, "", exerciseUnitBean.getUnitName() + exerciseUnitBean.getUnitTitle(), getQuestionSheet(), new StaQuestionSheetDialog.OnChildClick() {
            @Override
            public void childclick(String questionId) {
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(questionId) && questionId.equals(mQuestionLists.get(i).getId())) {
                        mViewPager.setCurrentItem(i);
                        // If page 0 is already on screen, choosing it fires no page change, so the
                        // counter is set here by hand.
                        if (i == 0) {
                            tvQuestionSort.setText("1/" + mQuestionLists.size());
                        }
                        break;
                    }
                }
            }

            @Override
            public void submitAnswer() {
                submit();
            }
        });
    }


    /**
     * Builds answer-sheet rows from the paper structure: a title row for each named subsection,
     * then one row per child group listing its questions. An item is marked "1" when
     * answerStatusMaps holds true for its ordinal and "0" otherwise. The last group of each
     * subsection is flagged as the end.
     */
    private List<QuestionSheetBean> getQuestionSheet() {
        List<AppExamPaperBean.VolumeStructureDataBean> volumeStructureDataBeans = appExamPaperBean.getData();
        List<QuestionSheetBean> listsq = new ArrayList<>();

        int idIndex = 0;
        for (int i = 0; i < volumeStructureDataBeans.size(); i++) {
            String subsectionName = volumeStructureDataBeans.get(i).getSubsectionName();
            if (!TextUtils.isEmpty(subsectionName)) {
                QuestionSheetBean questionSheetBean = new QuestionSheetBean();
                questionSheetBean.setItemViewType(0);
                questionSheetBean.setTitleName(subsectionName);
                listsq.add(questionSheetBean);
            }
            for (int j = 0; j < volumeStructureDataBeans.get(i).getChildList().size(); j++) {
                QuestionSheetBean sheetBean = new QuestionSheetBean();
                sheetBean.setItemViewType(1);
                sheetBean.setTitleName(volumeStructureDataBeans.get(i).getSubsectionName());
                QuestionSheetBean.QuestionSheet childBean = new QuestionSheetBean.QuestionSheet();
                childBean.setName(volumeStructureDataBeans.get(i).getChildList().get(j).getChildName());
                if (j == volumeStructureDataBeans.get(i).getChildList().size() - 1) {
                    childBean.setEnd(true);
                }
                List<QuestionSheetBean.QuestionSheetItem> lists = new ArrayList<>();
                for (int y = 0; y < volumeStructureDataBeans.get(i).getChildList().get(j).getQuestionList().size(); y++) {
                    QuestionSheetBean.QuestionSheetItem itemq = new QuestionSheetBean.QuestionSheetItem();
                    Boolean answerStatus = answerStatusMaps.get(idIndex);
                    if (answerStatus != null && answerStatus) {
                        itemq.setScore("1");
                    } else {
                        itemq.setScore("0");
                    }
                    idIndex++;
                    // Ids are 1-based ordinals; the question id lets the sheet jump to the right
                    // page.
                    itemq.setId(idIndex);
                    itemq.setQuestionId(volumeStructureDataBeans.get(i).getChildList().get(j).getQuestionList().get(y).getId());
                    lists.add(itemq);
                    childBean.setQuestionSheetItemList(lists);
                }
                sheetBean.setQuestionSheet(childBean);
                listsq.add(sheetBean);
            }
        }
        return listsq;
    }

    @Override
    protected void initData() {

        examMaps = new LinkedHashMap<>();
        answerStatusMaps = new LinkedHashMap<>();
        // An empty question list shows a notice and finishes once it is acknowledged; no pages are
        // built and fragments stays null.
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


    /**
     * Creates one page per item and chooses the first page. In review mode every item becomes a
     * question fragment fed with its stored answer, outcome, right answer and score. In answering
     * mode header items become start pages and questions become question fragments, and questions
     * with a pre-filled answer are marked answered.
     */
    private void createFragment() {


        fragments = new ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            mQuestionLists.get(i).setShowCheckBtn(true);
            mQuestionLists.get(i).setFromStaTest(true);
            mQuestionLists.get(i).setAutoPlayTitleMp3(true);
            mQuestionLists.get(i).setHideScore(true);
            mQuestionLists.get(i).setShowPartRight(true);
            if (userResults != null) {
                questionTotal++;
                String sysResults = "";
                String tf = "0";
                // Missing trailing entries in any stored list fall back to defaults: tf "0", an
                // empty right answer, no score and an empty user answer.
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    tf = userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(tf));
                }
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    sysResults = mSysResults.get(i);
                }
                if (answerScores != null && !answerScores.isEmpty() && answerScores.size() > i) {
                    mQuestionLists.get(i).setAnswerScore(answerScores.get(i));
                }
                if (userResults.size() > i) {
                    mQuestionLists.get(i).setUserAnswer(userResults.get(i));
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), userResults.get(i), tf, sysResults));
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), "", tf, sysResults));

                }
            } else if (!TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {
                enterPosition = 1;

                // Header positions are recorded so onPageSelected can subtract them from page
                // indices.
                examMaps.put(i, mQuestionLists.get(i).getChildName());


                fragments.add(StatisticsTestStartFragment.newFragment(i, mQuestionLists.get(i), isFromTeacherCheckQuestion, new StatisticsTestStartFragment.OnBtnListener() {
                    @Override
                    public void openNextClick(int position, boolean isFinal) {
                        mViewPager.setCurrentItem(position + 1);
                    }

                    @Override
                    public void openBackClick(int position) {
                        mViewPager.setCurrentItem(position - 1);
                    }
                }));
            } else {
                if (!TextUtils.isEmpty(mQuestionLists.get(i).getUserAnswer())) {
                    // The key is this question's ordinal, read before questionTotal is incremented
                    // below. The last pre-answered question becomes the start page.
                    answerStatusMaps.put(questionTotal, true);
                    mQuestionLists.get(i).setAddAnswer(true);

                    currentPager = i;
                }
                mQuestionLists.get(i).setTeacherLookQuestion(isFromTeacherCheckQuestion);
                fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                questionTotal++;
            }
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // With pages present, start on the last pre-answered question, or on page 0 when there is
        // none.
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
            }
            mViewPager.setCurrentItem(currentPager);
            fragments.get(currentPager).setUserVisibleHint(true);
        } else {
            currentPager = 0;
        }
        // Any header page forces page 1, which overrides the choice above.
        if (enterPosition != 0) {
            mViewPager.setCurrentItem(enterPosition);
        }
        if (questionTotal == 1) {  //如果是单道题目，那么隐藏上一题按钮
            mCheckBtn.setVisibility(View.GONE);

        }
    }

    /**
     * Updates the bottom controls for each page. In review mode it shows N/total and turns the
     * last page's button into the report link. In answering mode header pages hide the bottom
     * controls, and question pages show the question ordinal out of questionTotal. The time since
     * the previous page change is also appended to everyCostSecond.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPager = position;
            if (userResults != null) {
                mNextBtn.setVisibility(View.VISIBLE);
                if (isFromTeacherCheckQuestion) {//老师查看习题
                    mCheckBtn.setVisibility(View.VISIBLE);
                } else {
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
                tvQuestionSort.setVisibility(View.VISIBLE);
                tvQuestionSort.setText("" + (currentPager + 1) + "/" + mQuestionLists.size());
                llTime.setVisibility(View.GONE);
                if (currentPager == mQuestionLists.size() - 1) {
                    mNextBtn.setText("查看报告");
                } else {
                    mNextBtn.setText("下一题");
                }
                if (currentPager == 0) {
                    mCheckBtn.setVisibility(View.INVISIBLE);
                } else {
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            } else {

                if (!TextUtils.isEmpty(mQuestionLists.get(currentPager).getChildName())) {
                    mNextBtn.setVisibility(View.GONE);
                    mCheckBtn.setVisibility(View.GONE);
                    tvQuestionSort.setVisibility(View.GONE);
                    llTime.setVisibility(View.GONE);
                } else {
                    mNextBtn.setVisibility(View.VISIBLE);
                    if (countDownTimer != null && currentPager == 1) {

                        mCheckBtn.setVisibility(View.GONE);
                    } else {
                        mCheckBtn.setVisibility(View.VISIBLE);
                    }
                    tvQuestionSort.setVisibility(View.VISIBLE);
                    llTime.setVisibility(isFromTeacherCheckQuestion ? View.GONE : View.VISIBLE);
                    int index = 0;
                    Set<Integer> keys = examMaps.keySet();
                    for (Object key : keys) {
                        // Example: headers at pages 0 and 4 with page 6 current: both keys are
                        // below it, index is 2, the ordinal is 4, and the counter shows 5/total.
                        if (currentPager > (Integer) key) {
                            index++;
                        }
                    }
                    currentQuestionSort = currentPager - index;
                    tvQuestionSort.setText("" + (currentQuestionSort + 1) + "/" + questionTotal);
                }

                // Seconds since the previous selection, which is the time spent on the page just
                // left, or since initView for the first change. The clock restarts on every page,
                // header pages included.
                long initialCountdown1 = (Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000;
                doStartTime = Calendar.getInstance().getTimeInMillis();

                if (currentPager == mQuestionLists.size() - 1) {
                    // On the last page the value is appended without a trailing comma. Example:
                    // "12,30," plus 8 gives "12,30,8".
                    everyCostSecond = everyCostSecond + (everyCostSecond.isEmpty() || everyCostSecond.endsWith(",") ? "" : ",") + initialCountdown1;
                    mNextBtn.setText(isFromTeacherCheckQuestion ? "返回" : "提交");
                } else {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        // Other question pages add the value followed by a comma; landing on a
                        // header page writes nothing.
                        everyCostSecond = everyCostSecond + (everyCostSecond.isEmpty() || everyCostSecond.endsWith(",") ? "" : ",") + initialCountdown1 + ",";
                    }
                    mNextBtn.setText("下一题");
                }

                if (enterPosition == 1 && currentPager == 1) {//有分组说明页时，第一道题隐藏上一题按钮
                    mCheckBtn.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void checkQuestion(int position) {
    }

    @Override
    public void openImageSelector(final int position, int maxImageCount, ArrayList<String> lists) {

        // Opens the picker through the launcher registered in onCreate; onChoicePhoto routes the
        // results by currentPager.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, maxImageCount, lists);
    }

    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String imagePath) {

        }

        @Override
        public void onChoicePhoto(ArrayList<String> images) {
            // Results that arrive before pages exist, or while the pager index is out of range,
            // are dropped.
            if (fragments == null || currentPager == -1 || (currentPager >= fragments.size())) {
                return;
            }
            // Only a writing question takes images; any other page ignores them.
            if (fragments.get(currentPager) instanceof WriteQuestionFragment) {
                WriteQuestionFragment writeQuestionFragment = (WriteQuestionFragment) (fragments.get(currentPager));
                writeQuestionFragment.onChoicePhotoResult(images);
            }
        }
    };

    @Override
    public void showNextBottom(int position) {
        // Only the page on screen may show the next button.
        if (position == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNextBottom(int position) {
        // Casts the page to a question fragment, so position must be a question page. Only
        // read-aloud and express_qa items on the current page hide the next button.
        NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(position);
        String questionChildType = questionFragment.getmQuestionItem().getQuestionChildType();
        String questionType = questionFragment.getmQuestionItem().getQuestionType();


        if (("aloud".equals(questionChildType) || ("question_type_con".equals(questionType) && "express_qa".equals(questionChildType))) && currentPager == position) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerCard(int position) {
        // The answer-card link follows the page on screen only.
        if (position == currentPager) {
            tvAnswerCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAnswerCard(int position) {
        if (position == currentPager) {
            tvAnswerCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnalysisBtn(int position) {
    }

    @Override
    public void showAgainBtn(int position) {
    }

    @Override
    public void hideAnalysisBtn(int position) {
    }

    @Override
    public void hideAgainBtn(int position) {
    }

    /**
     * Called when a question gets an answer: marks the current ordinal answered and flags the item
     * so submitAnswer checks it. The key comes from currentQuestionSort, not from position, so the
     * caller is expected to be the page on screen.
     */
    @Override
    public void showCheckBtn(int position) {
        if (currentPager == position) {

            mCheckBtn.setVisibility(View.VISIBLE);
        }
        if (questionTotal == 1) {  //如果是单道题目，那么隐藏上一题按钮
            mCheckBtn.setVisibility(View.GONE);

        }

        answerStatusMaps.put(currentQuestionSort, true);
        NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(position);
        questionFragment.getmQuestionItem().setAddAnswer(true);
    }

    /**
     * Reverse of showCheckBtn: the item is left unchecked at submit, and its answer strings are
     * cleared there. For read-aloud and express_qa items on the current page the previous button
     * is hidden too.
     */
    @Override
    public void hideCheckBtn(int position) {
        answerStatusMaps.put(currentQuestionSort, false); //重新作答时把答题状态设为未完成
        NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(position);
        String questionChildType = questionFragment.getmQuestionItem().getQuestionChildType();
        String questionType = questionFragment.getmQuestionItem().getQuestionType();
        if (("aloud".equals(questionChildType) || ("question_type_con".equals(questionType) && "express_qa".equals(questionChildType))) && currentPager == position) {
            mCheckBtn.setVisibility(View.GONE);
        }

        questionFragment.getmQuestionItem().setAddAnswer(false);
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 565 from the report is handled. In answering mode the extra names a
        // question id to jump to. In review mode it carries a page position, after which back and
        // home lead to the report again.
        if (resultCode != RESULT_OK && resultCode == 565) { //跳转到指定题
            if (userResults == null) {
                // data is used directly, so the report must return an Intent with this code.
                String questionId = data.getStringExtra("questionId");
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(questionId) && questionId.equals(mQuestionLists.get(i).getId())) {
                        mViewPager.setCurrentItem(i);
                        if (i == 0) {
                            tvQuestionSort.setText("1/" + mQuestionLists.size());
                        }
                        break;
                    }
                }
                return;
            }
            int position = data.getIntExtra("position", 0);
            mViewPager.setCurrentItem(position);
            if (position == 0) {
                tvQuestionSort.setText("1/" + mQuestionLists.size());
            }
            isFromStuCheckReport = true;
        }

    }

    @Override
    public void openNextPage(int position) {
    }

    @Override
    public void submitResult(int position) {
    }

    @Override
    public void turnPage(int position) {
        // Negative positions, out-of-range positions and calls before pages exist are ignored.
        if (position < 0) {
            return;
        }
        if (fragments == null || fragments.size() <= position) {
            return;
        }
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        // The timer, if one is held, is cancelled before teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same choice as the toolbar up button.
        if (isFromStuCheckReport) {
            startActivityForResult(ExerciseBookReportActivity.newIntent(this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromStuCheckReport, null), 0);
        } else {
            exit();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void exit() {

        // Browsing modes and a screen with no pages leave at once. While answering, a confirmation
        // warns that nothing will be saved.
        if (fragments == null || fragments.size() == 0 || userResults != null || isTeacherCheck || isFromTeacherCheckQuestion) {//查看报告/老师查看习题直接退出
            finish();
            return;
        }

        // Counts the true entries. If the count equals questionTotal, the "not yet submitted"
        // message is shown; otherwise the "unfinished" one.
        int i = 0;
        Set<Integer> keys = answerStatusMaps.keySet();
        for (Object key : keys) {
            Boolean answerStatus = answerStatusMaps.get(key);
            if (answerStatus != null && answerStatus) {
                i++;
            }
        }
        ConfirmDialog.showDialog(this, "温馨提示", questionTotal == i ? "答案尚未提交,确定要退出吗？退出后做题记录将不会保存。" : "你还有未做完的题，确定要退出吗？退出后做题记录将不会保存。", "继续做题", "确定退出", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                return true;
            }

            @Override
            public boolean doRightBtn() {
                finish();
                return true;
            }
        });

    }


}
