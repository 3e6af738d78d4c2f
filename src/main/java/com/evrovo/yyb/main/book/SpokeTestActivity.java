/*
 * Runs a timed spoken-practice exam paper one page at a time, and later replays the submitted
 * paper in review mode. initView reads the launch extras. When no question list was passed, it
 * flattens the paper's subsections and child groups into one list in which each group's header
 * item comes before that group's questions. createFragment turns that list into pager pages (intro
 * pages and question fragments), while the IQuestionView callbacks record in answerStatusMaps
 * which questions are answered. submitAnswer scores every question fragment, builds a
 * StatisticsTestSubmitItem and posts it, and on success restarts this activity with the result
 * lists, which opens the answer card and the report activity. Pages, answer status, the countdown
 * and per-page timing all share currentPager, so most handlers act on the page shown.
 */
package com.evrovo.yyb.main.book;

import android.app.Activity;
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
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledge.bean.AnswerCardBean;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.book.statistics.StatisticsTestStartFragment;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.book.statistics.dialog.ExamGuideDialog2;
import com.evrovo.book.statistics.dialog.StaQuestionSheetDialog;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.yyb.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SpokeTestActivity extends BaseActivity<ModulePresenter> implements IQuestionView, IResultView {

    /**
     * One page per entry of mQuestionLists, at the same index; built only by createFragment, so it
     * stays null if initData found no questions.
     */
    private ArrayList<Fragment> fragments;
    private String examName;
    //试卷信息
    private AppExamPaperBean appExamPaperBean;

    private NoScrollViewPager mViewPager;

    /**
     * Next, previous and reset controls; the labels of the first two are rewritten per mode and
     * per page in initView and onPageSelected.
     */
    Button mNextBtn, mCheckBtn, mAgainBtn;

    /**
     * Not read or written anywhere in this class.
     */
    String dialogTipsPart;

    private TextView tvQuestionSort, tvTime, tvAnswerCard;

    private LinearLayout llTime;

    /**
     * 总题目列表
     */
    private List<QuestionItem> mQuestionLists;
    /**
     * User answers from a previous submission, indexed by question; a non-null value switches the
     * whole activity into review mode (no timer, report navigation, review fragments).
     */
    private List<String> userResults;
    /**
     * Index of the page on screen; -1 until createFragment picks a start page, then kept in step
     * by onPageSelected and used as the target of most button and callback handlers.
     */
    private int currentPager = -1;
    /**
     * Review-mode lists aligned with userResults: a correctness flag per question ("1" right, "2"
     * partly right, others wrong), the system answer, and the per-question score string.
     */
    private List<String> userTf, mSysResults, answerScores;
    private StatisticsInfoBean statisticsInfoBean;
    private boolean isFromCheckReport;
    /**
     * Becomes true after the report activity returns result code 565 in review mode; from then on
     * back and home reopen the report instead of exiting.
     */
    private boolean isFromStuCheckReport;
    /**
     * Seconds left on the countdown, refreshed every tick; submitAnswer reports time spent as
     * examTotalTime * 60 - currentTime.
     */
    private int currentTime;
    public final static int PHOTO_REQUEST_CODE = 88;
    private CountDownTimer countDownTimer;
    /**
     * Comma-separated seconds spent on each question page in visiting order, appended on page
     * change and once more for the current page at submission.
     */
    private String everyCostSecond = "";
    private BookPresenter bookPresenter;
    /**
     * Zero-based number of the shown question among question pages only, computed in
     * onPageSelected; showCheckBtn and hideCheckBtn use it as the answerStatusMaps key.
     */
    private int currentQuestionSort;
    /**
     * Question ordinal (intro pages excluded, counted from 0) to answered flag; submit,
     * getQuestionSheet and exit read it, and an absent key counts as unanswered.
     */
    private HashMap<Integer, Boolean> answerStatusMaps;

    private boolean isFromTeacherCheckQuestion = false;

    /**
     * Time in milliseconds when the current page was entered, the base for each everyCostSecond
     * entry.
     */
    private long doStartTime;
    private double score;
    /**
     * Answer-card rows rebuilt from examCard in review mode and handed to the report activity;
     * stays empty for a fresh attempt.
     */
    private List<QuestionSheetBean> lists;
    /**
     * totalScore comes from the intent; examTotalTime is the paper duration in minutes, multiplied
     * by 60 wherever seconds are needed.
     */
    private int totalScore, examTotalTime;
    /**
     * Time spent in whole seconds as a string; parsed and multiplied by 1000 to give the report
     * activity milliseconds.
     */
    private String costSecond;
    /**
     * Page to jump to once all pages exist; the default 0 leaves the start page chosen by
     * createFragment.
     */
    private int position;

    /**
     * Number of question pages, counted while createFragment skips intro pages; the denominator of
     * the page counter and of the completion rate.
     */
    private int questionTotal;
    //是否是老师查看试卷
    private boolean isTeacherCheck;
    /**
     * Page position of each intro page mapped to its child name; insertion order follows page
     * order, and onPageSelected counts the keys below the current page.
     */
    private HashMap<Integer, String> examMaps;

    //从英语单元同步学习页面中跳转
    private static final String FROM_TYPE_EN_UNIT_SYNC_STUDY = "en_unit_sync_study";
    /**
     * Launch source; the value FROM_TYPE_EN_UNIT_SYNC_STUDY makes a successful submission post a
     * study event.
     */
    private String mFromType;
    /**
     * Time the pages were set up, used to report study time with that event.
     */
    private long mStartTime;

    /**
     * Receives picked photos and passes them to the page on screen only when it is a
     * WriteQuestionFragment; the three guards drop results that arrive before pages exist or with
     * no valid current page.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onChoicePhoto(ArrayList<String> list) {

            if (fragments == null) return;
            if (currentPager == -1) return;

            if (currentPager >= fragments.size()) return;
            if (fragments.get(currentPager) instanceof WriteQuestionFragment) {
                ((WriteQuestionFragment) fragments.get(currentPager)).onChoicePhotoResult(list);
            }
        }

        @Override
        public void onTakePhoto(String s) {

        }
    };

    /**
     * Builds the intent for a fresh attempt: only the paper, the exam statistics record and the
     * source tag, so initView flattens the paper itself and no review lists are set.
     */
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, StatisticsInfoBean statisticsInfoBean, String fromType) {
        Intent intent = new Intent(context, SpokeTestActivity.class);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("statisticsInfoBean", statisticsInfoBean);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    /**
     * Builds the review-mode intent used after a successful submission. The lists are cast to
     * ArrayList for the Bundle, so callers must pass ArrayList instances or the cast throws;
     * submitAnswer does.
     */
    public static Intent newIntent(Context context, List<String> userResults, List<String> userTf, List<String> sysResults, List<String> answerScores, List<QuestionItem> questionItems, String examCard, AppExamPaperBean appExamPaperBean, String costSecond, boolean isFromCheckReport) {
        Intent intent = new Intent(context, SpokeTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putStringArrayList("answerScores", (ArrayList<String>) answerScores);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putParcelable("appExamPaperBean", appExamPaperBean);
        bundle.putString("examCard", examCard);
        bundle.putString("costSecond", costSecond);
        bundle.putString("costSecond", costSecond);
        bundle.putBoolean("isFromCheckReport", isFromCheckReport);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher is registered in onCreate because activity-result registration must happen
        // before the activity starts; picker results come back here and go to
        // mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    PhotoPickerMgr.getInstance().onActivityResult(SpokeTestActivity.this.getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // In review mode after returning from the report, the up arrow reopens the report
                // with the stored answer card instead of leaving.
                if (isFromStuCheckReport) {
                    startActivityForResult(SpokeTestReportActivity.newIntent(this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromStuCheckReport), 0);
                } else
                    exit();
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
        // Every extra is optional at this point, so each mode reads the same set and leaves the
        // rest null, false or 0.
        String title = getIntent().getStringExtra("title");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        answerScores = getIntent().getStringArrayListExtra("answerScores");
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        position = getIntent().getIntExtra("position", 0);
        examName = getIntent().getStringExtra("examName");
        statisticsInfoBean = getIntent().getParcelableExtra("statisticsInfoBean");
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);

        mFromType = getIntent().getStringExtra("from_type");

        // Title falls back in order: explicit title, paper name, examName extra, then a fixed
        // default text.
        if (!TextUtils.isEmpty(title)) {
            setToolBarTitle(title);
        } else if (appExamPaperBean != null) {
            setToolBarTitle(appExamPaperBean.getExamName());
        } else if (!TextUtils.isEmpty(examName)) {
            setToolBarTitle(examName);
        } else {
            setToolBarTitle("统测活动");
        }
        // appExamPaperBean is dereferenced without a check here, so every launch must carry it;
        // both newIntent variants do.
        examTotalTime = appExamPaperBean.getExamDuration();
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        totalScore = getIntent().getIntExtra("totalScore", 0);
        score = getIntent().getDoubleExtra("score", 0);
        String examCard = getIntent().getStringExtra("examCard");
        costSecond = getIntent().getStringExtra("costSecond");
        isTeacherCheck = getIntent().getBooleanExtra("isTeacherCheck", false);

        // Only a fresh attempt shows the exit text; the up arrow gets a translucent drawable so it
        // looks hidden while still handling presses.
        if (userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            TextView tvExit = getTextView(R.id.tv_exit);
            tvExit.setText("退出训练");
            tvExit.setVisibility(View.VISIBLE);
            tvExit.setOnClickListener(this);

            if (getSupportActionBar() != null)
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.translucent);
        }

        // Flattens the paper when no question list was passed. A header item is added per child
        // group, followed by that group's questions. Example: subsection A with group g1 of 2
        // questions and g2 of 1 gives [g1 header, q, q, g2 header, q]. Only the first header of
        // each subsection carries its name and score, and only the paper's very first header
        // carries total score and duration.
        if (TextTools.isEmpty(mQuestionLists)) {
            mQuestionLists = new ArrayList<>();
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) {
                    QuestionItem q = new QuestionItem();
                    q.setExamName(appExamPaperBean.getExamName());
                    if (j == 0) {
                        q.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                        q.setSubsectionScoreVal(appExamPaperBean.getData().get(i).getSubsectionScoreVal());

                        if (i == 0) {
                            q.setTotalScore(appExamPaperBean.getTotalScore());
                            q.setExamDuration(appExamPaperBean.getExamDuration());
                        }
                    }
                    q.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());
                    q.setScoreVal(appExamPaperBean.getData().get(i).getChildList().get(j).getChildScoreVal());

                    mQuestionLists.add(q);
                    // Header items have a child name and questions have none; createFragment,
                    // onPageSelected and submitAnswer all tell the two apart by that field.
                    mQuestionLists.addAll(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList());
                }
            }
        }

        // Created here because initData and submitAnswer call mPresenter, and both run after
        // initView.
        mPresenter = new ModulePresenter(this);

        mViewPager = $(R.id.view_pager);
        // Swiping is turned off, so pages change only through the buttons, the intro-page
        // callbacks, the answer card and turnPage.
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
        // Review mode shows both navigation buttons and the counter and hides the timer.
        if (userResults != null) {
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);

            tvQuestionSort.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.GONE);
        } else if (isFromTeacherCheckQuestion) {
            llTime.setVisibility(View.GONE);
            mCheckBtn.setText("上一页");
        }

        // Teacher viewing uses the buttons as plain next and previous question controls.
        if (isTeacherCheck) {
            mNextBtn.setVisibility(View.VISIBLE);
            mNextBtn.setText("下一题");

            mCheckBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setText("上一题");
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            tvQuestionSort.setVisibility(View.VISIBLE);
        }

        // Always allocated, so later code can pass lists to the report activity even when examCard
        // is empty.
        lists = new ArrayList<>();
        // A non-empty examCard means this is the review launch right after submission. The
        // structure JSON is turned into answer-card rows: a header row (type 0) per subsection and
        // a grid row (type 1) per child group, and the report activity is then opened at once.
        if (!TextUtils.isEmpty(examCard)) {
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            List<AnswerCardBean> cardBeans = JSON.parseArray(examCard, AnswerCardBean.class);
            int num = 0;
            for (int volume = 0; volume < cardBeans.size(); volume++) {
                QuestionSheetBean questionSheetBean = new QuestionSheetBean();
                questionSheetBean.setItemViewType(0);
                questionSheetBean.setTitleName(cardBeans.get(volume).getSubsectionName());
                lists.add(questionSheetBean);

                for (int child = 0; child < cardBeans.get(volume).getChildBeans().size(); child++) {
                    QuestionSheetBean questionSheetBean1 = new QuestionSheetBean();
                    questionSheetBean1.setItemViewType(1);
                    QuestionSheetBean.QuestionSheet childQuestionSheet = new QuestionSheetBean.QuestionSheet();
                    childQuestionSheet.setName(cardBeans.get(volume).getChildBeans().get(child).getChildName());

                    List<QuestionSheetBean.QuestionSheetItem> questionSheetItemNoScrollGridViewItemList = new ArrayList<>();
                    // num counts questions across all groups, so it indexes userTf and
                    // userResults, which hold one entry per question in paper order. Item ids run
                    // from 1.
                    for (int ques = 0; ques < cardBeans.get(volume).getChildBeans().get(child).getQuestionNum(); ques++) {
                        String score;
                        QuestionSheetBean.QuestionSheetItem questionSheetItem = new QuestionSheetBean.QuestionSheetItem();
                        // Flags "1" and "2" are kept and any other value becomes "0"; an empty or
                        // missing user answer then overrides the score with "-1". Example: flag
                        // "1" with an empty answer gives "-1". Items past the end of userTf get no
                        // score.
                        if (num < userTf.size()) {
                            switch (userTf.get(num)) {
                                case "1":
                                    score = "1";
                                    break;
                                case "2":
                                    score = "2";
                                    break;
                                default:
                                    score = "0";
                                    break;
                            }
                            questionSheetItem.setScore(score);

                            if (num < userResults.size()) {
                                if (TextUtils.isEmpty(userResults.get(num)))
                                    questionSheetItem.setScore("-1");
                            } else {
                                questionSheetItem.setScore("-1");
                            }
                        }
                        num++;
                        questionSheetItem.setId(num);
                        questionSheetItemNoScrollGridViewItemList.add(questionSheetItem);

                        childQuestionSheet.setQuestionSheetItemList(questionSheetItemNoScrollGridViewItemList);
                    }
                    questionSheetBean1.setQuestionSheet(childQuestionSheet);
                    lists.add(questionSheetBean1);
                }
            }
            // costSecond is whole seconds, so multiplying by 1000 gives the milliseconds the
            // report expects; for example "1200" gives 1200000.
            startActivityForResult(SpokeTestReportActivity.newIntent(this, lists, Long.parseLong(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromCheckReport), 0);
        }

        // Start of timing for the first page shown.
        doStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped so a single press cannot advance twice or submit twice.
        if (BtnClickUtils.isFastDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.next_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // Advancing and submitting both need the network, since spoken answers are uploaded
            // and the result is posted.
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }
            // On the last page the button's current label decides the action: the submit label set
            // by onPageSelected submits; any other label leaves teacher viewing or opens the
            // report in review mode.
            if (currentPager < fragments.size()) {
                if (currentPager == fragments.size() - 1) {
                    if ("交卷".equals(mNextBtn.getText().toString())) {
                        submit();
                    } else {
                        if (isFromTeacherCheckQuestion) {
                            finish();
                        } else {
                            //到最后一题了，直接跳转到报告页
                            startActivityForResult(SpokeTestReportActivity.newIntent(this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, true), 0);
                        }
                    }
                } else {
                    // In a fresh attempt a spoken fragment first checks and uploads the answer,
                    // and the page advances only in onUploadEnd. If the upload never finishes, the
                    // page stays put. Other fragments, and review after the report, advance at
                    // once. Intro pages do nothing here because they move on through their own
                    // callbacks.
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                        if (!isFromStuCheckReport && fragment instanceof NewSpokenQuestionFragment) {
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
            // Moves back one page with no check of its own.
            mViewPager.setCurrentItem(currentPager - 1);
        } else if (id == R.id.again_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // Reset clears the answer of the current question fragment only; intro pages are
            // ignored.
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    fragment.resetUserAnswer();
                }
            }
        } else if (id == R.id.tv_answer) {
            // Opens the answer card dialog built from the live answer status.
            openQuestionCard();
        } else if (id == R.id.tv_exit) {
            exit();
        }
    }

    /**
     * 交卷
     */
    private void submit() {
        // The paper counts as fully answered only when every question has an entry in
        // answerStatusMaps and none is false. Example: with questionTotal 5 and 4 entries, the
        // unfinished-work dialog is shown even if all 4 are true.
        boolean isAllAnswer = false;
        if (questionTotal == answerStatusMaps.size()) {
            isAllAnswer = true;
            for (Integer position : answerStatusMaps.keySet()) {
                Boolean status = answerStatusMaps.get(position);
                if (status != null && !status) {
                    isAllAnswer = false;
                    break;
                }
            }
        }
        // Both dialogs submit through submitAnswer(false) on the right button. The left button
        // here only closes the dialog.
        if (isAllAnswer) {
            ConfirmDialog.showDialog(this,
                    "",
                    "同学，是否确定交卷？",
                    "暂不交卷",
                    "确定交卷",
                    new ConfirmDialog.OnConfirmListener() {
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
            ConfirmDialog.showDialog(this,
                    "",
                    "同学，你还有未做完的题，确定要交卷吗？",
                    "继续做题",
                    "确定交卷", true,
                    new ConfirmDialog.OnConfirmListener() {
                        // Opens the answer card so the student can jump to an unanswered question.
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
     * again true sends a partial save, used when quitting mid-test or by the timer-less retry. It
     * reports a completion rate and just finishes. false is the final hand-in, which then opens
     * the review.
     */
    private void submitAnswer(boolean again) {
        // Pages stay hidden for the whole submission; only the cancel choice of the
        // final-submission error dialog shows them again.
        mViewPager.setVisibility(View.INVISIBLE);
        String question_id;
        String score;
        StatisticsTestSubmitItem statisticsTestSubmitItem = new StatisticsTestSubmitItem();
        List<String> results = new ArrayList<>();
        List<String> tf = new ArrayList<>();
        List<String> rightResults = new ArrayList<>();
        List<String> questionIds = new ArrayList<>();
        List<String> questionScore = new ArrayList<>();
        List<String> answerScores = new ArrayList<>();
        double tfRate;
        // temp counts wrong questions, halfCount partly right ones and trueCount right ones;
        // totalScore sums points and finishQuestion counts answered questions. All go into the
        // submit item.
        int temp = 0;
        int halfCount = 0;
        double totalScore = 0;
        double finishQuestion = 0;
        int trueCount = 0;
        // Intro pages are skipped, so results, tf, rightResults and answerScores get exactly one
        // entry per question page, in page order; the review intent relies on that alignment.
        for (int j = 0; j < fragments.size(); j++) {
            StringBuilder childScore = new StringBuilder();

            if (fragments.get(j) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(j);
                QuestionItem questionItem = fragment.getmQuestionItem();
                // Falls back to the list item when the fragment holds none; the page index equals
                // the list index.
                if (null == questionItem) {
                    questionItem = mQuestionLists.get(j);
                }
                // 本题得分
                double gainScore = 0;
                String questionChildType = questionItem.getQuestionChildType();
                String questiontype = questionItem.getQuestionType();
                // Answered questions are re-checked without upload so their answer fields are
                // current. Unanswered ones get empty answers, which end up as empty strings in
                // results and rightResults.
                if (questionItem.isAddAnswer()) {
                    finishQuestion += 1;
                    fragment.checkQuestion(false, null);
                } else {
                    questionItem.setRightAnswer("");
                    questionItem.setUserAnswer("");
                }

                if ("question_type_con".equals(questiontype)) {
                    // Scored answers: qsScore -1 means no score and adds nothing. Flag "0" for 0
                    // or -1, "2" below the full value, else "1". Example: scoreVal 5 and qsScore 3
                    // add 3 and give "2". These branches do not touch the wrong, half or right
                    // counters.
                    if ("express_qa".equals(questionChildType)) {
                        if (questionItem.getQsScore() != -1) {
                            totalScore += questionItem.getQsScore();
                        }
                        childScore.append(questionItem.getQaAnswerScores());
                        if (questionItem.getQsScore() == 0 || questionItem.getQsScore() == -1) {
                            tf.add("0");
                        } else {
                            if (questionItem.getQsScore() < questionItem.getScoreVal()) {
                                tf.add("2");
                            } else {
                                tf.add("1");
                            }
                        }
                    } else {
                        // Other combined questions score per child: each "1" adds that child's
                        // scoreVal, and anything else adds nothing. Example: children worth 2 with
                        // answers ["1","0","1"] add 4, build childScore "2#@0#@2#@", flag "2" and
                        // count one half-right.
                        List<QuestionItem> childQuestionItems = questionItem.getQuestionChildList();
                        List<String> strings = questionItem.getUserAnswers();
                        if (null != strings && strings.size() > 0) {
                            for (int i = 0; i < strings.size(); i++) {
                                if ("1".equals(strings.get(i))) {
                                    // Flags beyond the child list still count for the question
                                    // flag but add no points.
                                    if (i < childQuestionItems.size()) {
                                        totalScore += childQuestionItems.get(i).getScoreVal();
                                        childScore.append(childQuestionItems.get(i).getScoreVal()).append("#@");
                                    }
                                } else {
                                    childScore.append(0).append("#@");
                                }
                            }

                            if (strings.contains("0") && strings.contains("1")) {
                                // 有半对
                                halfCount++;
                                tf.add("2");
                            } else if (strings.contains("1")) {
                                trueCount++;
                                tf.add("1");
                            } else {
                                temp++;
                                tf.add("0");
                            }
                        } else {
                            // With no per-child answers, the item's own flag is used, defaulting
                            // to "0".
                            if (!TextUtils.isEmpty(questionItem.getTf())) {
                                tf.add(questionItem.getTf());
                            } else {
                                tf.add("0");
                            }
                        }
                    }
                } else {
                    // Read-aloud questions are scored the same way as the scored answers of
                    // combined questions above.
                    if ("aloud".equals(questionChildType)) {
                        if (questionItem.getQsScore() != -1) {
                            totalScore += questionItem.getQsScore();
                        }
                        childScore.append(questionItem.getQaAnswerScores());
                        if (questionItem.getQsScore() == 0 || questionItem.getQsScore() == -1) {
                            tf.add("0");
                        } else {
                            if (questionItem.getQsScore() < questionItem.getScoreVal()) {
                                tf.add("2");
                            } else {
                                tf.add("1");
                            }
                        }
                    } else {
                        double rate = questionItem.getTfRate();
                        // Spoken-test questions are scored by rate band. Below 30 gives 0 points,
                        // below 50 gives half, below 60 gives 60 percent; all three are flagged
                        // "0" and counted wrong. Below 80 gives 80 percent and below 90 gives 90
                        // percent, both flagged "2". Anything else gives full points, flagged "1".
                        // Example: scoreVal 10 and rate 72 give 8 points and "2". For other types,
                        // a rate of -1 means plain right or wrong.
                        if (rate == -1 || "question_type_spoken_test".equals(questiontype)) {
                            if ("question_type_spoken_test".equals(questiontype)) {
                                // 口语测试
                                if (rate < 30) {
                                    // 没有分数 全部错误
                                    temp++;
                                    tf.add("0");
                                    totalScore += (0);
                                } else if (rate < 50) {
                                    // 错误
                                    tf.add("0");
                                    temp++;
                                    totalScore += (questionItem.getScoreVal() * 0.5);
                                    gainScore = questionItem.getScoreVal() * 0.5;
                                } else if (rate < 60) {
                                    tf.add("0");
                                    temp++;
                                    totalScore += (questionItem.getScoreVal() * 0.6);
                                    gainScore = questionItem.getScoreVal() * 0.6;
                                } else if (rate < 80) {
                                    tf.add("2");
                                    totalScore += (questionItem.getScoreVal() * 0.8);
                                    gainScore = questionItem.getScoreVal() * 0.8;
                                } else if (rate < 90) {
                                    tf.add("2");
                                    totalScore += (questionItem.getScoreVal() * 0.9);
                                    gainScore = questionItem.getScoreVal() * 0.9;
                                } else {
                                    tf.add("1");
                                    trueCount++;
                                    totalScore += questionItem.getScoreVal();
                                    gainScore = questionItem.getScoreVal();
                                }
                            } else {
                                if (!questionItem.isRight()) {
                                    // 错误
                                    temp++;
                                    tf.add("0");
                                } else {
                                    tf.add("1");
                                    trueCount++;
                                    totalScore += questionItem.getScoreVal();
                                    gainScore = questionItem.getScoreVal();
                                }
                            }
                        } else if (questionItem.getQsScore() != -1) {
                            totalScore += questionItem.getQsScore();
                            gainScore = questionItem.getQsScore();
                            if (questionItem.isRight()) {
                                tf.add("1");
                            } else {
                                tf.add("0");
                            }
                        } else {
                            // Rate 0 is wrong and 100 is full marks. Anything in between splits
                            // the points by the share of "1" answers. Example: scoreVal 8 with
                            // answers ["1","1","0","1"] gives 8 / 4 * 3 = 6 and flag "2". With no
                            // answers the flag is "0" and nothing is added.
                            if (rate == 0) {
                                // 错误
                                temp++;
                                tf.add("0");
                            } else if (rate == 100) {
                                tf.add("1");
                                totalScore += questionItem.getScoreVal();
                                gainScore = questionItem.getScoreVal();
                                trueCount++;
                            } else {
                                // 有可能是半对
                                List<String> strings = questionItem.getUserAnswers();
                                if (null != strings && strings.size() > 0) {
                                    int right = 0;
                                    for (int i = 0; i < strings.size(); i++) {
                                        if ("1".equals(strings.get(i))) {
                                            right += 1;
                                        }
                                    }
                                    tfRate = questionItem.getScoreVal() / strings.size() * right;
                                    totalScore += tfRate;
                                    gainScore = tfRate;
                                    halfCount++;
                                    tf.add("2");
                                } else {
                                    // 答案为空
                                    tf.add("0");
                                }
                            }
                        }
                    }
                }

                // Per-question score strings: combined and read-aloud questions send their detail
                // string. Others send gainScore formatted to one decimal with US symbols, so the
                // separator is always a dot, then read back through Double. Example: 6 becomes
                // "6.0", and 0 formats as ".0" and comes back as "0.0".
                if ("question_type_con".equals(questionItem.getQuestionType())) {
                    answerScores.add(childScore.toString());
                } else {
                    if (!"aloud".equals(questionChildType)) {
                        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                        score = String.valueOf(Double.valueOf(df.format(gainScore)));
                        answerScores.add(score);
                    } else{
                        answerScores.add(childScore.toString());
                    }

                }

                // Nulls become empty strings so the lists never hold null and stay the same length
                // as tf.
                results.add(TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer());
                rightResults.add(TextUtils.isEmpty(questionItem.getRightAnswer()) ? "" : questionItem.getRightAnswer());
            }
        }

        // Keeps only question items (no child name) for the ids, full marks and the review intent.
        // That is why the review instance has no intro pages and its page index matches the result
        // lists.
        List<QuestionItem> mSubmitLists = new ArrayList<>();
        for (int mun = 0; mun < mQuestionLists.size(); mun++) {
            if (TextUtils.isEmpty(mQuestionLists.get(mun).getChildName())) {
                question_id = mQuestionLists.get(mun).getId();
                score = String.valueOf(mQuestionLists.get(mun).getScoreVal());
                questionIds.add(question_id);
                questionScore.add(score);

                mSubmitLists.add(mQuestionLists.get(mun));
            }
        }

        // statisticsInfoBean is read without a check here, so a submission needs the record passed
        // by the first newIntent.
        String id = statisticsInfoBean.getId();

        statisticsTestSubmitItem.setId(id);
        statisticsTestSubmitItem.setExamName(appExamPaperBean.getExamName());
        statisticsTestSubmitItem.setExamPaperId(appExamPaperBean.getId());
        statisticsTestSubmitItem.setResults(results);
        statisticsTestSubmitItem.setFalseCount(temp);
        // Time used in seconds. Example: a 30-minute paper with 600 seconds left reports "1200".
        // If the countdown never started, currentTime is 0 and the full duration is reported.
        statisticsTestSubmitItem.setCostSecond(examTotalTime * 60 - currentTime + "");
        statisticsTestSubmitItem.setExamDuration(examTotalTime);
        // Adds the seconds on the page still open, because onPageSelected only records a page when
        // it is left.
        String costs = everyCostSecond;
        if (fragments.get(currentPager) instanceof NewBaseQuestionFragment)
            costs += (costs.isEmpty() ? "" : ",") + (Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000;
        statisticsTestSubmitItem.setEveryCostSecond(costs);
        statisticsTestSubmitItem.setQuestionIds(questionIds);
        statisticsTestSubmitItem.setQuestionScore(questionScore);
        statisticsTestSubmitItem.setAnswerScores(answerScores);
        // The rate is the points share as a whole percent. Double division by a zero total gives
        // Infinity or NaN rather than an exception, and the check replaces it with 0. Example:
        // 43.5 of 50 gives 0.87, then 87.
        double tf1 = totalScore / appExamPaperBean.getTotalScore();
        int rightRate = (int) Math.round((appExamPaperBean.getTotalScore() == 0 ? 0.0 : tf1) * 100);
        statisticsTestSubmitItem.setTfRate(rightRate);
        statisticsTestSubmitItem.setRightResults(rightResults);
        statisticsTestSubmitItem.setHalfCount(halfCount);
        // Flags are sent as one comma-joined string such as "1,0,2".
        statisticsTestSubmitItem.setTf(Utils.listToString(tf, ","));
        //试卷结构
        if (appExamPaperBean.getData() != null) {
            List<AnswerCardBean> answerCardBeans = new ArrayList<>();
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
                answerCardBeans.add(answerCardBean);
            }
            statisticsTestSubmitItem.setExamCard(JSON.toJSONString(answerCardBeans));
        } else {
            statisticsTestSubmitItem.setExamCard("");
        }
        statisticsTestSubmitItem.setTotalScore((int) appExamPaperBean.getTotalScore());
        // The total is rounded to one decimal in the same locale-independent way as the
        // per-question scores.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        double parse = Double.valueOf(df.format(totalScore));
        statisticsTestSubmitItem.setScore(parse);
        statisticsTestSubmitItem.setTrueCount(trueCount);
        statisticsTestSubmitItem.setModuleId(statisticsInfoBean.getModuleId());
        statisticsTestSubmitItem.setExamTypeName(statisticsInfoBean.getExamTypeName());
        statisticsTestSubmitItem.setJointExamineName(statisticsInfoBean.getJointExamineName());
        statisticsTestSubmitItem.setDedicatedRegion(statisticsInfoBean.getDedicatedRegion());
        if (again) {
            // Completion rate as a percent of answered questions, with 100 sent as 99 so a partial
            // save never reports full completion. Example: 3 of 4 gives 75. With no questions, 0/0
            // is NaN and Math.round gives 0.
            double f = finishQuestion / questionTotal;
            f *= 100;
            long i = Math.round(f);
            statisticsTestSubmitItem.setCompletionRate(i==100?99:(int)i);
            showLoading("正在保存中。。。");
            mPresenter.submitoralmtest(statisticsTestSubmitItem, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataArray, int totalNum, Object... parameter) {
                    hideLoading();
                    finish();
                }

                // On error the student may leave without saving or retry the same partial save.
                @Override
                public void setError(HttpErrorItem item, Object... parameter) {
                    hideLoading();
                    ConfirmDialog.showDialog(SpokeTestActivity.this,
                            "",
                            item.getMsg(),
                            "先走一步",
                            "重试",
                            new ConfirmDialog.OnConfirmListener() {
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
            // A final hand-in always reports 100 percent completion.
            statisticsTestSubmitItem.setCompletionRate(100);
            // Failures of the progress save are ignored so they cannot block the hand-in.
            try {
                saveCompleteStatus(rightRate);
            } catch (Exception ignored) {

            }
            mPresenter.submitoralmtest(statisticsTestSubmitItem, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataArray, int totalNum, Object... parameter) {
                    hideLoading();
                    showToast("提交成功！");
                    // Stores the rounded score on the paper so the review launch carries it.
                    appExamPaperBean.setScore(statisticsTestSubmitItem.getScore() + "");
                    if (FROM_TYPE_EN_UNIT_SYNC_STUDY.equals(mFromType)) {
                        EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_oral_practice")
                                .addParam("study_record_params", statisticsInfoBean != null ? statisticsInfoBean.getStudyRecordParams() : "")
                                .addParam("accuracy", String.valueOf(rightRate))
                                .addParam("study_time", String.valueOf(TimeUtils.getConsumeDuration(mStartTime) / 1000)));
                    }
                    SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(statisticsInfoBean!=null?statisticsInfoBean.getModuleId():"", "practice");

                    // This instance closes and a new one starts with the results; that instance
                    // sees examCard and opens the report straight away.
                    finish();
                    startActivity(newIntent(SpokeTestActivity.this, results, tf, rightResults, answerScores, mSubmitLists, statisticsTestSubmitItem.getExamCard(), appExamPaperBean, statisticsTestSubmitItem.getCostSecond(),false));
                }

                @Override
                public void setError(HttpErrorItem item, Object... parameter) {
                    hideLoading();
                    ConfirmDialog.showDialog(SpokeTestActivity.this,
                            "",
                            item.getMsg(),
                            "取消",
                            "重试",
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    // Cancel shows the pages again so the student can continue;
                                    // retry runs the whole scoring again.
                                    mViewPager.setVisibility(View.VISIBLE);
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

    /**
     * Sends the stored progress record once. Four comma parts map onto the five arguments with the
     * rate last; three parts send an empty first argument. Any other length sends nothing, but the
     * stored value is cleared in every non-empty case.
     */
    private void saveCompleteStatus(int rate) {
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        String info = GloableParams.getStudyCompleteInfo();
        if (!TextUtils.isEmpty(info)) {
            String[] infos = info.split(",");
            if (infos.length == 4) {
                bookPresenter.saveuserkyxlcompletionprog(infos[0], infos[1], infos[2], infos[3], String.valueOf(rate));
            } else if (infos.length == 3) {
                bookPresenter.saveuserkyxlcompletionprog("", infos[0], infos[1], infos[2], String.valueOf(rate));
            }
            GloableParams.setStudyCompleteInfo("");
        }
    }

    /**
     * The card lists questions by id; a tap moves to the first page with that id, and its submit
     * action runs the same checks as the next button.
     */
    private void openQuestionCard() {
        StaQuestionSheetDialog.showDialog(this,
                "",
                appExamPaperBean.getExamName(),
                this.getQuestionSheet(),
                new StaQuestionSheetDialog.OnChildClick() {
                    @Override
                    public void childclick(String question_id) {
                        for (int i = 0; i < mQuestionLists.size(); i++) {
                            if (!TextUtils.isEmpty(question_id)) {
                                if (question_id.equals(mQuestionLists.get(i).getId())) {
                                    mViewPager.setCurrentItem(i);
                                    // Page 0 sets the counter label here directly.
                                    if (i == 0) {
                                        tvQuestionSort.setText("1/" + mQuestionLists.size());
                                    }
                                    break;
                                }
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
     * 显示答题卡之类的
     */
    private List<QuestionSheetBean> getQuestionSheet() {
        // Builds the answer card from the paper structure, like the examCard branch of initView,
        // but colours each item by answerStatusMaps. num is the zero-based question ordinal,
        // matching the keys written by createFragment, showCheckBtn and hideCheckBtn. Displayed
        // ids start at 1, and the last group of each subsection is marked as its end.
        String score;
        List<QuestionSheetBean> questionSheetBeans = new ArrayList<>();
        List<AppExamPaperBean.VolumeStructureDataBean> data = appExamPaperBean.getData();
        int num = 0;
        for (int volume = 0; volume < data.size(); volume++) {
            QuestionSheetBean questionSheetBean = new QuestionSheetBean();
            questionSheetBean.setItemViewType(0);
            questionSheetBean.setTitleName(data.get(volume).getSubsectionName());
            questionSheetBeans.add(questionSheetBean);

            for (int child = 0; child < data.get(volume).getChildList().size(); child++) {
                QuestionSheetBean questionSheetBean1 = new QuestionSheetBean();
                questionSheetBean1.setItemViewType(1);
                questionSheetBean1.setTitleName(data.get(volume).getSubsectionName());
                QuestionSheetBean.QuestionSheet childQuestionSheet = new QuestionSheetBean.QuestionSheet();
                childQuestionSheet.setName(data.get(volume).getChildList().get(child).getChildName());
                if (child == data.get(volume).getChildList().size() - 1) {
                    childQuestionSheet.setEnd(true);
                }

                List<QuestionSheetBean.QuestionSheetItem> questionSheetItemNoScrollGridViewItemList = new ArrayList<>();
                for (int ques = 0; ques < data.get(volume).getChildList().get(child).getQuestionList().size(); ques++) {
                    QuestionSheetBean.QuestionSheetItem questionSheetItem = new QuestionSheetBean.QuestionSheetItem();
                    Boolean statua = answerStatusMaps.get(num);
                    if (statua != null && statua) {
                        score = "1";
                    } else {
                        score = "0";
                    }
                    questionSheetItem.setScore(score);

                    num++;
                    questionSheetItem.setId(num);
                    questionSheetItem.setQuestionId(data.get(volume).getChildList().get(child).getQuestionList().get(ques).getId());
                    questionSheetItemNoScrollGridViewItemList.add(questionSheetItem);

                    childQuestionSheet.setQuestionSheetItemList(questionSheetItemNoScrollGridViewItemList);
                }
                questionSheetBean1.setQuestionSheet(childQuestionSheet);
                questionSheetBeans.add(questionSheetBean1);
            }
        }


        return questionSheetBeans;
    }

    @Override
    protected void initData() {
        // Insertion-ordered maps keep examMaps in page order for the counter loop in
        // onPageSelected.
        examMaps = new LinkedHashMap<>();
        answerStatusMaps = new LinkedHashMap<>();
        // Without questions no pages are built; the alert closes the activity so handlers that
        // expect fragments are not reached.
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", () -> {
                finish();
                return true;
            });
        } else {
            createFragment();
        }

        // Study-time base for the event sent after a successful submission.
        mStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * Builds one page per list item and picks the first page to show. Every item gets display
     * flags for this test mode before its fragment is created.
     */
    private void createFragment() {
        fragments = new ArrayList<>();

        for (int position = 0; position < mQuestionLists.size(); position++) {
            mQuestionLists.get(position).setShowCheckBtn(true);
            mQuestionLists.get(position).setFromStaTest(true);


            mQuestionLists.get(position).setAutoPlayTitleMp3(true);
            mQuestionLists.get(position).setShowPartRight(true);
            mQuestionLists.get(position).setTeacherAnswer(true);

            // Review mode: each page gets the stored answer, flag, system answer and score at its
            // own index. Missing entries fall back to flag "0", an empty system answer and an
            // empty user answer, so shorter lists do not throw.
            if (userResults != null) {
                String tf = "0";
                String rightAnswer = "";
                if (null != userTf && !userTf.isEmpty() && userTf.size() > position) {
                    tf = userTf.get(position);
                    mQuestionLists.get(position).setRight(BooleanUtils.toBoolTrue(tf));
                }
                if (null != mSysResults && !mSysResults.isEmpty() && mSysResults.size() > position) {
                    rightAnswer = mSysResults.get(position);
                }

                if (null != answerScores && !answerScores.isEmpty() && answerScores.size() > position) {
                    mQuestionLists.get(position).setAnswerScore(answerScores.get(position));
                }
                if (userResults.size() > position) {
                    mQuestionLists.get(position).setUserAnswer(userResults.get(position));
                    fragments.add(NewBaseQuestionFragment.newFragment(position, mQuestionLists.get(position), userResults.get(position), tf, rightAnswer));
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(position, mQuestionLists.get(position), "", tf, rightAnswer));
                }
            } else {
                // Intro pages are recorded in examMaps. Their next callback starts the countdown
                // when the intro reports ok, except during teacher viewing, then moves to the
                // following page. Each confirmed intro starts a new timer, and onDestroy cancels
                // only the latest.
                if (!TextUtils.isEmpty(mQuestionLists.get(position).getChildName())) {
                    examMaps.put(position, mQuestionLists.get(position).getChildName());
                    fragments.add(StatisticsTestStartFragment.newFragment(position, mQuestionLists.get(position), isFromTeacherCheckQuestion, new StatisticsTestStartFragment.OnBtnListener() {
                        @Override
                        public void openNextClick(int position, boolean isOk) {

                            if (isOk && !isFromTeacherCheckQuestion) {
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
                    // A question already answered in an earlier session is marked answered under
                    // its question ordinal (questionTotal before the increment). currentPager
                    // moves to it, so a resumed attempt opens on the last answered question.
                    if (!TextUtils.isEmpty(mQuestionLists.get(position).getUserAnswer())) {
                        answerStatusMaps.put(questionTotal, true);
                        mQuestionLists.get(position).setAddAnswer(true);
                        currentPager = position;
                    }
                    mQuestionLists.get(position).setTeacherLookQuestion(isFromTeacherCheckQuestion);
                    fragments.add(NewBaseQuestionFragment.newFragment(position, mQuestionLists.get(position)));
                    questionTotal++;
                }
            }
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // With no earlier answers the first page is shown. The visible hint is set by hand so the
        // first fragment treats itself as visible.
        if (!fragments.isEmpty()) {
            if (currentPager < 0)
                currentPager = 0;
            mViewPager.setCurrentItem(currentPager);
            fragments.get(currentPager).setUserVisibleHint(true);
        } else {
            currentPager = 0;
        }

        // The exam guide dialog appears only for a fresh attempt starting at the first page.
        if (currentPager == 0 && userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            ExamGuideDialog2.showDialog(this, examTotalTime);
        }

        // A resumed attempt (start page beyond 0) restarts the countdown from the remaining
        // seconds in the statistics record, skipping the intro page that would normally start it.
        if (currentPager > 0) {
            if (statisticsInfoBean != null && statisticsInfoBean.getRemainingTime() > 0) {
                startCountDown(statisticsInfoBean.getRemainingTime());
            }
        }

        // An explicit position extra overrides the start page chosen above.
        if (position != 0) {
            mViewPager.setCurrentItem(position);
        }
    }

    private void startCountDown(int totalSeconds) {
        // Ticks once per second for totalSeconds; the int multiplication happens before the
        // widening to long.
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = (int) (millisUntilFinished / 1000);

                // A reading of 1 second is shown and stored as 0.
                if (currentTime == 1) {
                    currentTime = 0;
                }

                tvTime.setText("练习结束还剩：" + Utils.secToTime(currentTime));
            }

            @Override
            public void onFinish() {
                Utils.showCenterToast(SpokeTestActivity.this, "练习结束");
                // After a one-second delay the paper is handed in as final, with currentTime
                // forced to 0 so the reported time is the full duration.
                Utils.runOnMainThread(() -> {
                    currentTime = 0;
                    submitAnswer(false);
                }, 1000);
            }
        };

        countDownTimer.start();
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The old page index is kept so the time spent on the page being left can be recorded
            // below.
            int leftPager = currentPager;
            currentPager = position;
            // Review pages show the counter over all items. The last page offers the report, and
            // previous is hidden on page 0.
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
                // Intro pages hide every control; they navigate through their own buttons.
                if (!TextUtils.isEmpty(mQuestionLists.get(position).getChildName())) {
                    mNextBtn.setVisibility(View.GONE);
                    mCheckBtn.setVisibility(View.GONE);
                    tvQuestionSort.setVisibility(View.GONE);
                    llTime.setVisibility(View.GONE);
                } else {
                    mNextBtn.setVisibility(View.VISIBLE);
                    // With the timer running, page 1 is the first question after the opening
                    // intro, so previous is hidden there.
                    if (countDownTimer != null && currentPager == 1) {
                        mCheckBtn.setVisibility(View.GONE);
                    } else {
                        mCheckBtn.setVisibility(View.VISIBLE);
                    }
                    tvQuestionSort.setVisibility(View.VISIBLE);
                    llTime.setVisibility(isFromTeacherCheckQuestion ? View.GONE : View.VISIBLE);

                    // The question number excludes intro pages before this one. Example: intros at
                    // 0 and 4 and currentPager 5 give m = 2, so the label reads 4 over
                    // questionTotal.
                    int m = 0;
                    for (Integer position1 : examMaps.keySet()) {
                        if (currentPager > position1) {
                            m++;
                        }
                    }
                    currentQuestionSort = currentPager - m;
                    tvQuestionSort.setText((currentQuestionSort + 1) + "/" + questionTotal);
                }
                // Seconds since the last page change. The time is added only when the page being
                // left is a question page, so everyCostSecond reads like "12,8,30".
                long costTime = (Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000;
                // Restarts timing for the page just entered.
                doStartTime = Calendar.getInstance().getTimeInMillis();
                if (leftPager != position && fragments.get(leftPager) instanceof NewBaseQuestionFragment)
                    everyCostSecond += (everyCostSecond.isEmpty() ? "" : ",") + costTime;
                // The last page's label becomes the submit text that onClick checks, or a return
                // text when a teacher is viewing.
                if (currentPager == mQuestionLists.size() - 1) {
                    mNextBtn.setText(isFromTeacherCheckQuestion ? "返回" : "交卷");
                } else {
                    mNextBtn.setText(isFromTeacherCheckQuestion ? isTeacherCheck ? "下一题" : "下一页" : "下一题");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void openImageSelector(int enableCount, int maxCount, final ArrayList<String> photos) {
        // Results come back through the launcher registered in onCreate and reach the current
        // WriteQuestionFragment via mPhotoPickerListener.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, maxCount, photos);
    }

    @Override
    public void submitResult(int position) {

    }

    @Override
    public void checkQuestion(int positon) {
    }

    @Override
    public void showNextBottom(int position) {

        // Fragment callbacks only change controls when they come from the page on screen, since
        // neighbouring pages can also call in.
        if (position == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNextBottom(int position) {

        // Only read-aloud and scored-answer combined questions hide next; other types keep it
        // visible.
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);
        String questionChildType = fragment.getmQuestionItem().getQuestionChildType();
        String questionType = fragment.getmQuestionItem().getQuestionType();
        if ("aloud".equals(questionChildType)||("question_type_con".equals(questionType) && "express_qa".equals(questionChildType))) {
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
    public void openNextPage(int position) {

    }

    @Override
    public void showCheckBtn(int position) {

        // Records the answer under currentQuestionSort, the question on screen, not under the
        // position argument. It also marks the item answered, which submitAnswer uses to decide
        // whether to check it or clear it.
        if (currentPager == position) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
        answerStatusMaps.put(currentQuestionSort, true);
        (((NewBaseQuestionFragment) fragments.get(position))).getmQuestionItem().setAddAnswer(true);
    }

    @Override
    public void hideCheckBtn(int position) {
        // Clears the answered state the same way; previous is hidden only for read-aloud and
        // scored-answer combined questions.
        answerStatusMaps.put(currentQuestionSort, false);
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);
        String questionChildType = fragment.getmQuestionItem().getQuestionChildType();
        String questionType = fragment.getmQuestionItem().getQuestionType();
        if ("aloud".equals(questionChildType)
                ||("question_type_con".equals(questionType) && "express_qa".equals(questionChildType))) {
            if (currentPager == position) {
                mCheckBtn.setVisibility(View.GONE);
            }
        }
        (((NewBaseQuestionFragment) fragments.get(position))).getmQuestionItem().setAddAnswer(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The report activity returns result code 565 to jump back into the paper. A fresh attempt
        // locates the question by id. Review uses the position directly and sets the flag that
        // sends back and home to the report.
        if (Activity.RESULT_OK != resultCode && 565 == resultCode) {
            if(null==userResults) {
                String questionId = data.getStringExtra("questionId");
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
            }else{
                int position1=data.getIntExtra("position",0);
                mViewPager.setCurrentItem(position1);
                if(position1==0){
                    tvQuestionSort.setText("1/" + mQuestionLists.size());
                }
                isFromStuCheckReport=true;
            }
        }

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its finish handler cannot submit after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }

    @Override
    public void turnPage(int page) {
        // Ignores requests outside the page range or before pages exist.
        if (page >= 0 && fragments != null && fragments.size() > page) {
            mViewPager.setCurrentItem(page);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar up arrow.
        if (isFromStuCheckReport) {
            startActivityForResult(SpokeTestReportActivity.newIntent(this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(), appExamPaperBean, isFromStuCheckReport), 0);
        } else
            exit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void exit() {
        // Leaving needs the network because quitting a running test saves progress first.
        if (!GloableParams.getNetConnect()) {
            showToast("请连接网络");
            return;
        }

        String questionChildType = "";
        String questionType = "";

        if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
            NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
            questionChildType = fragment.getmQuestionItem().getQuestionChildType();
            questionType = fragment.getmQuestionItem().getQuestionType();
        }
        // Only a fresh attempt asks before leaving. Before the timer starts the activity just
        // closes; once it runs, the dialog counts answered questions, the left button saves a
        // partial attempt and closes, and the right button returns to the test.
        if (!TextTools.isEmpty(fragments) && userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            if (countDownTimer == null) {
                finish();
            } else {
                int finishNum = 0;
                for (Integer child : answerStatusMaps.keySet()) {
                    Boolean status = answerStatusMaps.get(child);
                    if (status != null && status) {
                        finishNum += 1;
                    }
                }
                ConfirmDialog.showDialog(this, "温馨提示", "你完成了" + finishNum + "道题，练习未做完，\n中途退出别错过练习时间哦~", "确定退出", "继续答题", new ConfirmDialog.OnConfirmListener() {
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

        } else {
            finish();
        }
    }

    @Override
    public void hideAgainBtn(int position) {

    }

    @Override
    public void showAgainBtn(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {
    }

    @Override
    public void showAnalysisBtn(int position) {
    }

    private String getHomeworkPlanKey() {
        // Key made of a fixed prefix, the current user id and the id of the homework being
        // submitted.
        return "HOMEWORK_PLAN_CODE_" + GloableParams.getCurrUserId() + "_" + HomeworkListenerUtils.getInstance().getmSubmitItem().getHomeworkId();
    }
}
