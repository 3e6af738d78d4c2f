/*
 * Runs a unit test paper as a paged quiz, either as a live, timed attempt or, when it is reopened
 * with saved answers, as a read-only review. initView reads the intent extras and flattens the
 * paper into mQuestionLists, where a header item for each child group is followed by that group's
 * questions. When an answer-card string is present, initView also rebuilds the report sheet and
 * opens the report screen. initData and createFragment turn each item into one pager page, and the
 * page listener, the fragment callbacks and the countdown keep the counter, the buttons, the
 * answered map and the per-page timing string up to date. submitAnswer walks the question pages to
 * total the score and the right/wrong marks, then either saves progress on exit or submits the
 * paper and reopens this screen in review mode with the results.
 */
package com.evrovo.book.unitevaluation;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewComposeExpressQaFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledge.bean.AnswerCardBean;
import com.evrovo.book.knowledge.bean.BreakTestSubmitItem;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.book.statistics.StatisticsTestStartFragment;
import com.evrovo.book.statistics.dialog.ExamGuideDialog2;
import com.evrovo.book.statistics.dialog.StaQuestionSheetDialog;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;

public class UnitEvaluationExamActivity extends BaseActivity<ModulePresenter>
        implements IQuestionView, IResultView {

    /**
     * Request code handed to the multi-image selector when a question fragment asks for pictures
     * through openImageSelector.
     */
    public final static int PHOTO_REQUEST_CODE = 88;

    /**
     * Builds the intent for a fresh or resumed attempt: the paper plus surplusTime, the seconds
     * left, which createFragment uses to restart the countdown only when the attempt resumes past
     * the first page.
     */
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, int surplusTime) {

        Intent intent = new Intent(context, UnitEvaluationExamActivity.class);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("surplusTime", surplusTime);
        return intent;

    }

    /**
     * Builds the review intent that submitAnswer uses after scoring: answers, marks ("0" wrong,
     * "1" right, "2" partly right), standard answers and items are kept at matching indexes. The
     * casts mean the lists passed in must really be ArrayLists, and costSecond must hold a whole
     * number of seconds because later code passes it to Integer.parseInt.
     */
    public static Intent newIntent(Context context, List<String> results, List<String> tf, List<String> sysResults, List<QuestionItem> questionItemList, String examCards, AppExamPaperBean appExamPaperBean, String costSecond, boolean isFromCheckReport) {

        Intent intent = new Intent(context, UnitEvaluationExamActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("userResults", (ArrayList<String>) results);
        bundle.putStringArrayList("userTf", (ArrayList<String>) tf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItemList);
        bundle.putParcelable("appExamPaperBean", appExamPaperBean);
        bundle.putString("examCard", examCards);
        bundle.putString("costSecond", costSecond);
        bundle.putBoolean("isFromCheckReport", isFromCheckReport);
        intent.putExtras(bundle);
        return intent;

    }

    private NoScrollViewPager mViewPager;

    /**
     * Bottom buttons; mCheckBtn is reused as a "previous" button in review and teacher modes, and
     * mNextBtn becomes the report or submit button on the last page.
     */
    Button mNextBtn;
    Button mCheckBtn;
    Button mAgainBtn;

    /**
     * One page per entry of mQuestionLists at the same index, so a page index can be used directly
     * as a list index.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Maps the page index of each group header page to its group name, and is filled only in exam
     * mode; onPageSelected counts the keys below the current page to turn a page index into a
     * question number.
     */
    private HashMap<Integer, String> examMaps;

    //位置状态
    private int currentPager = -1;

    /**
     * Number of real question pages, header pages excluded, counted in createFragment in exam
     * mode; it is the denominator of the "n/total" counter and of the completion rate.
     */
    private int questionTotal;

    private String examName;

    /**
     * Flattened paper: header items, which carry a childName, interleaved with question items; it
     * is either passed in for review or built in initView.
     */
    private List<QuestionItem> mQuestionLists;

    /**
     * A non-null value marks review mode across the whole class, for page building, button labels
     * and the exit rules.
     */
    private List<String> userResults;//用户答案
    private int totalScore;//总分数
    private double score;//得分
    private List<String> userTf;//判断对错
    private List<String> mSysResults;//标准答案
    private AppExamPaperBean appExamPaperBean;
    /**
     * Page to jump to after setup; neither newIntent here puts this extra, so with those intents
     * it stays 0 and no jump happens.
     */
    private int position;

    //答题时间
    private String costSecond;

    private boolean isFromCheckReport;
    private boolean isFromStuCheckReport;

    /**
     * Created lazily by saveCompleteStatus the first time a completed paper reports its completion
     * progress.
     */
    private BookPresenter bookPresenter;
    private int surplusTime;
    private TextView tvQuestionSort;
    private TextView tvTime;
    private TextView tvAnswerCard;
    private LinearLayout llTime;
    /**
     * Question number (0-based, headers excluded) of the page currently shown, worked out in
     * onPageSelected; showCheckBtn uses it as the key in the answered map.
     */
    private int currentQuestionSort;

    //检查报告
    private List<QuestionSheetBean> lists;
    /**
     * Seconds left on the countdown, written on every tick; submitAnswer records examTotalTime *
     * 60 - currentTime as the time spent, for example 30 minutes with 1200 seconds left gives 600.
     */
    private int currentTime;

    /**
     * Exam length in minutes, multiplied by 60 before it is passed to startCountDown, which
     * expects seconds.
     */
    private int examTotalTime;
    private CountDownTimer countDownTimer;
    String dialogTipsPart;

    //数据埋点用到的数据
    private long exEventStartTime;

    //答案卡
    private HashMap<Integer, Boolean> answerStatusMaps;

    /**
     * Time at which the current page was entered; onPageSelected measures time spent on a page
     * against it and then resets it.
     */
    private long doStartTime;

    private boolean isTeacherCheck;
    private boolean isFromTeacherCheckQuestion = false;
    //每道题花费的时间
    private String everyCostSecond = "";

    /**
     * Set once the pages exist; the study_time sent with the sync-study event is measured from
     * here.
     */
    private long mAnswerStartTime;

    /**
     * The toolbar home button follows the same rule as onBackPressed: after returning from the
     * report it reopens the report, otherwise it goes through exit's confirm logic.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isFromStuCheckReport) {
                startActivityForResult(UnitEvaluationReportActivity.newIntent(UnitEvaluationExamActivity.this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(),
                        appExamPaperBean, isFromStuCheckReport),0);

            }else {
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
        setToolBarTitle("");
        // Start point for every analytics event saveActionData records, so each event's study time
        // counts from the moment the activity opened, not from the question.
        exEventStartTime = Calendar.getInstance().getTimeInMillis();

        // Review extras; with the attempt intent these are all absent, so userResults stays null
        // and the screen runs as a live exam.
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        position = getIntent().getIntExtra("position", 0);
        examName = getIntent().getStringExtra("examName");
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
        // Dereferences the paper without a null check, so every caller must put "appExamPaperBean"
        // in the intent, as both newIntent variants do.
        examTotalTime = appExamPaperBean.getExamDuration();

        //查看报告结果和测试卷传递的值
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");//题目集合
        // Neither newIntent here puts totalScore, score or isTeacherCheck, so with those intents
        // these keep their defaults of 0, 0.0 and false.
        totalScore = getIntent().getIntExtra("totalScore", 0);
        score = getIntent().getDoubleExtra("score", 0.0);
        surplusTime = getIntent().getIntExtra("surplusTime", 0);
        String examCard = getIntent().getStringExtra("examCard");
        costSecond = getIntent().getStringExtra("costSecond");
        isTeacherCheck = getIntent().getBooleanExtra("isTeacherCheck", false);

        // When no flattened list came in, it is built from the paper structure. For example, one
        // section with two child groups of three questions each gives header, q, q, q, header, q,
        // q, q, eight items that become eight pages.
        if (mQuestionLists == null || mQuestionLists.size() == 0) {
            mQuestionLists = new ArrayList<>();
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {
                for (int k = 0; k < appExamPaperBean.getData().get(i).getChildList().size(); k++) {
                    QuestionItem questionItem = new QuestionItem();
                    questionItem.setExamName(appExamPaperBean.getExamName());
                    // Only the first header of each section carries the section name and section
                    // score, and only the very first header of the paper also carries the total
                    // score and the duration.
                    if (k == 0) {
                        questionItem.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                        questionItem.setSubsectionScoreVal(appExamPaperBean.getData().get(i).getSubsectionScoreVal());
                        if (i == 0) {
                            questionItem.setTotalScore(appExamPaperBean.getTotalScore());
                            questionItem.setExamDuration(appExamPaperBean.getExamDuration());
                        }
                    }
                    // A header item is recognised later purely because its childName is set;
                    // createFragment and onPageSelected both test getChildName to tell header
                    // pages from question pages.
                    questionItem.setChildName(appExamPaperBean.getData().get(i).getChildList().get(k).getChildName());
                    questionItem.setScoreVal(appExamPaperBean.getData().get(i).getChildList().get(k).getChildScoreVal());
                    mQuestionLists.add(questionItem);
                    // The group's own question items are appended directly after its header, so
                    // the page order matches the order of the paper.
                    mQuestionLists.addAll(appExamPaperBean.getData().get(i).getChildList().get(k).getQuestionList());
                }
            }
        }

        // The presenter is created here with this activity as its view; submitAnswer and
        // saveProgress later send their requests through it.
        mPresenter = new ModulePresenter(this);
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
        tvTime = getTextView(R.id.tv_time);

        tvAnswerCard = getTextView(R.id.tv_answer);
        tvAnswerCard.setVisibility(View.GONE);
        tvAnswerCard.setOnClickListener(this);

        // In review mode the timer row is hidden and the Next/Check buttons stay visible for
        // paging; in exam mode the fragments reveal the buttons through the view callbacks.
        if (userResults != null) {
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);
            tvQuestionSort.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.GONE);
        } else {
            // With the teacher preview flag the Check button is relabelled as a previous-page
            // button and the timer row is hidden.
            if (isFromTeacherCheckQuestion) {
                llTime.setVisibility(View.GONE);
                mCheckBtn.setText("上一页");
            } else {
                mNextBtn.setVisibility(View.GONE);
            }
        }

        // Teacher check mode shows fixed Previous/Next question buttons and a counter over all
        // items, header items included.
        if (isTeacherCheck) {
            mNextBtn.setVisibility(View.VISIBLE);
            mNextBtn.setText("下一题");
            mCheckBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setText("上一题");
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            tvQuestionSort.setVisibility(View.VISIBLE);
        }

        //检查报告
        lists = new ArrayList<>();
        // The answer-card JSON arrives only after submission, so this branch runs only in review
        // and immediately opens the report screen. The report reports back through
        // onActivityResult with result code 565.
        if (!TextUtils.isEmpty(examCard)) {
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            // Card JSON in the shape written by submitAnswer: one entry per section, each with its
            // child groups and their question counts.
            List<AnswerCardBean> cardBeans = JSON.parseArray(examCard, AnswerCardBean.class);
            // num is a running question number across all groups, and it indexes userTf, which
            // holds one mark per question page in paper order. A "2" (partly right) is shown as
            // "0" here, and if userTf runs short, the items past its end get no score.
            int num = 0;
            for (int i = 0; i < cardBeans.size(); i++) {
                QuestionSheetBean titleQuestion = new QuestionSheetBean();
                titleQuestion.setItemViewType(0);
                titleQuestion.setTitleName(cardBeans.get(i).getSubsectionName());
                lists.add(titleQuestion);

                for (int j = 0; j < cardBeans.get(i).getChildBeans().size(); j++) {
                    QuestionSheetBean questionSheetBean = new QuestionSheetBean();
                    questionSheetBean.setItemViewType(1);
                    QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                    questionSheet.setName(cardBeans.get(i).getChildBeans().get(j).getChildName());
                    List<QuestionSheetBean.QuestionSheetItem> questionSheetList = new ArrayList<>();
                    for (int k = 0; k < cardBeans.get(i).getChildBeans().get(j).getQuestionNum(); k++) {
                        QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();
                        // The sheet item IDs are 1-based: the first question gets id 1 after num
                        // is incremented.
                        if (num < userTf.size()) {
                            if ("1".equals(userTf.get(num))) {
                                item.setScore("1");
                            } else {
                                item.setScore("0");
                            }
                        }
                        num++;
                        item.setId(num);
                        questionSheetList.add(item);
                        questionSheet.setQuestionSheetItemList(questionSheetList);
                    }
                    questionSheetBean.setQuestionSheet(questionSheet);
                    lists.add(questionSheetBean);
                }
            }
            // The spent time is converted from seconds to milliseconds for the report; a
            // costSecond that is not numeric would throw here.
            startActivityForResult(UnitEvaluationReportActivity.newIntent(UnitEvaluationExamActivity.this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(),
                    appExamPaperBean, isFromCheckReport),0);
        }


        // Starts the first page's timing, which onPageSelected measures against when the user
        // leaves that page.
        doStartTime = Calendar.getInstance().getTimeInMillis();

    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps so a double tap cannot, for example, submit twice or skip two
        // pages.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        // Next button: it advances a page, opens the report or submits the paper, depending on the
        // page and the current label.
        if (view.getId() == R.id.next_btn) {
            //下一题
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // Next is blocked while offline, because on the last page it may submit the paper.
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }
            NewBaseQuestionFragment fragment = null;
            // currentPager can equal fragments.size() after a resumed attempt whose last question
            // was answered, so this guard keeps get(currentPager) in range.
            if (currentPager < fragments.size()) {
                if (currentPager == fragments.size()-1) {
                    // onPageSelected sets "查看报告" on the last page in both exam and review mode, so
                    // this label is what separates submit or report from the other last-page
                    // actions.
                    if ("查看报告".equals(mNextBtn.getText().toString())) {
                        // After returning from the report, the last page's Next reopens the report
                        // again instead of submitting.
                        if (isFromStuCheckReport) {
                            startActivityForResult(UnitEvaluationReportActivity.newIntent(UnitEvaluationExamActivity.this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(),
                                    appExamPaperBean, true),0);
                        } else {
                            //提交
                            try {
                                // A header page is not a NewBaseQuestionFragment, so fragment
                                // stays null and the code falls through to a direct submit.
                                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                                    fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                                }
                                // Spoken and express-answer fragments must finish their own
                                // evaluation first, and checkQuestion(true, callback) runs the
                                // submit only after it completes. Any throwable falls back to
                                // submitting right away so the paper is never left unsubmitted.
                                if ((fragment instanceof NewSpokenQuestionFragment) || (fragment instanceof NewComposeExpressQaFragment)){
                                    fragment.checkQuestion(true, () -> submitAnswer(false));
                                }else {
                                    submitAnswer(false);
                                }
                            }catch (Throwable e){
                                LogUtils.e(e);
                                submitAnswer(false);
                            }

                        }
                    } else {
                        // Teacher preview simply closes on the last page; otherwise the report
                        // opens with the check-report flag set.
                        if (isFromTeacherCheckQuestion) {
                            finish();
                        } else {
                            startActivityForResult(UnitEvaluationReportActivity.newIntent(UnitEvaluationExamActivity.this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(),
                                    appExamPaperBean, true),0);
                        }
                    }
                } else {
                    // Pages that are not question fragments, such as headers, do not advance here;
                    // their own start-page callbacks move the pager.
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                        // For spoken pages in a live exam, the page is evaluated before moving on,
                        // and the move happens in the callback; in review the pager just advances.
                        if (!isFromStuCheckReport && (questionFragment instanceof NewSpokenQuestionFragment || questionFragment instanceof NewComposeExpressQaFragment)) {
                            questionFragment.checkQuestion(true, () -> mViewPager.setCurrentItem(currentPager + 1));
                        } else {
                            mViewPager.setCurrentItem(currentPager + 1);
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.check_btn) {
            // In a live exam Check grades the current question; after returning from the report,
            // or in check-report mode, it steps back one page instead.
            if (!isFromStuCheckReport && !isFromCheckReport) {
                //检查题目
                if (fragments == null) return;
                if (currentPager < fragments.size()) {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment)
                                fragments.get(currentPager);
                        // The empty callback means nothing extra runs after this manual check;
                        // userAnswerRight is read right after the call to record the analytics
                        // event.
                        fragment.checkQuestion(false, () -> {});
                        QuestionItem questionItem = fragment.getmQuestionItem();
                        // Logs one exercise event per check, with the question title, its id and
                        // "1" or "0" for right or wrong, and tolerates a missing question item by
                        // sending nulls.
                        saveActionData(questionItem != null ? questionItem.getTitle() : null, questionItem != null ? questionItem.getId() : null, fragment.userAnswerRight ? "1" : "0");
                    }
                }
            } else {
                // In review mode onPageSelected hides this button on page 0, so stepping back from
                // the first page is not offered.
                mViewPager.setCurrentItem(currentPager - 1);
            }
        } else if (view.getId() == R.id.again_btn) {
            //重做
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // Redo clears the current question's answer inside its fragment; header pages are
            // ignored.
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get
                            (currentPager);
                    // Only the fragment's state is reset here; the answered map and addAnswer flag
                    // kept by this activity are not touched.
                    fragment.resetUserAnswer();
                }
            }
        } else if (view.getId() == R.id.tv_answer) {
            // Opens the answer-card dialog built from the paper structure and the answered map.
            openQuestionCard();
        } else if (view.getId() == R.id.tv_exit) {
            //退出

            exit();

        }
    }

    //答案卡
    private void openQuestionCard() {
        // Rebuilds the sheet from the paper structure every time, so it always reflects the
        // current answered state. This local list shadows the report sheet field of the same name.
        List<QuestionSheetBean> lists = new ArrayList<>();
        List<AppExamPaperBean.VolumeStructureDataBean> datas = appExamPaperBean.getData();
        int num = 0;
        // num counts questions across all sections and groups, matching the question-number keys
        // of answerStatusMaps, so the card shows answered ("1") or not ("0") for each question in
        // paper order.
        for (int i = 0; i < datas.size(); i++) {
            QuestionSheetBean titleQuestion = new QuestionSheetBean();
            titleQuestion.setItemViewType(0);
            titleQuestion.setTitleName(datas.get(i).getSubsectionName());
            lists.add(titleQuestion);

            for (int j = 0; j < datas.get(i).getChildList().size(); j++) {
                QuestionSheetBean questionSheetBean = new QuestionSheetBean();
                questionSheetBean.setItemViewType(1);
                questionSheetBean.setTitleName(datas.get(i).getSubsectionName());

                QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                questionSheet.setName(datas.get(i).getChildList().get(j).getChildName());
                // Marks the last child group of each section as the end so the dialog can close
                // that section's block.
                if (j == datas.get(i).getChildList().size() - 1) {
                    questionSheet.setEnd(true);
                }
                List<QuestionSheetBean.QuestionSheetItem> questionSheetList = new ArrayList<>();

                for (int k = 0; k < datas.get(i).getChildList().get(j).getQuestionList().size(); k++) {
                    QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();
                    Boolean isAnswer = answerStatusMaps.get(num);
                    item.setScore(isAnswer != null && isAnswer ? "1" : "0");
                    num++;
                    item.setId(num);
                    // Each cell keeps its question id, which is how a tap is mapped back to a
                    // pager page below.
                    item.setQuestionId(datas.get(i).getChildList().get(j).getQuestionList().get(k).getId());
                    questionSheetList.add(item);
                    questionSheet.setQuestionSheetItemList(questionSheetList);
                }

                questionSheetBean.setQuestionSheet(questionSheet);
                lists.add(questionSheetBean);
            }
        }

        StaQuestionSheetDialog.showDialog(this, "", appExamPaperBean.getExamName(), lists,
                new StaQuestionSheetDialog.OnChildClick() {
                    @Override
                    public void childclick(String questionId) {

                        // Looks up the tapped id among all pages, headers included, to get the
                        // page index. For example, with a header on page 0, question id "q1" on
                        // page 1 moves the pager to page 1.
                        for (int i = 0; i < mQuestionLists.size(); i++) {
                            if (!TextUtils.isEmpty(questionId) && questionId.equals(mQuestionLists.get(i).getId())) {
                                mViewPager.setCurrentItem(i);//从第i位开始切换
                                // Moving to page 0 when it is already selected may not fire
                                // onPageSelected, so the counter is set by hand here.
                                if (i == 0) {
                                    tvQuestionSort.setText("1/" + mQuestionLists.size());
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void submitAnswer() {
                        showToast("测试专用，不能提交");
                    }
                });

    }

    /**
     * Records one "exercise" analytics event for the current paper; nothing is recorded when the
     * paper is null. The study time is whole seconds since the activity opened, for example 95,400
     * ms gives "95".
     */
    private void saveActionData(String content, String quesId, String isRight) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setAction("1");
        kvBean.setModuleName("单元测试卷");
        if (appExamPaperBean != null) {
            kvBean.setModuleId(appExamPaperBean.getModuleId());
            kvBean.setcType("0");
            kvBean.setSourceType("1");
            kvBean.setContent(content);
            kvBean.setQuesId(quesId);
            if(GloableParams.getBookInfoItem() != null ) {
                kvBean.setBookId(GloableParams.getBookInfoItem().getId());
            }
            kvBean.setHaveRight("1");
            kvBean.setIsRight(isRight);
            kvBean.setEn("exercise");
            kvBean.setSubject("english");
            kvBean.setEnTime(exEventStartTime + "");
            // A ParseException from the time formatting drops the whole event: it is printed and
            // nothing is saved.
            try {
                kvBean.setBeginTime(Utils.longToString(exEventStartTime, "yyyy-MM-dd " + "HH:mm:ss"));
                long endTime = Calendar.getInstance().getTimeInMillis();
                kvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd " + "HH:mm:ss"));
                kvBean.setStudyTime((int) ((endTime - exEventStartTime) / 1000) + "");
                Utils.saveActionData(JSON.toJSONString(kvBean));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scores all question pages and fills the submit item. With isExit true it saves an unfinished
     * attempt as progress; otherwise it submits the paper and switches to the review screen. The
     * pager is hidden first so the user cannot change answers while this runs or while the request
     * is in flight.
     */
    private void submitAnswer(boolean isExit) {
        mViewPager.setVisibility(View.INVISIBLE);
        BreakTestSubmitItem breakTestSubmitItem = new BreakTestSubmitItem();
        //每题对错
        List<String> tf = new ArrayList<>();
        //学生答案
        List<String> results = new ArrayList<>();
        //标准答案
        List<String> rightResults = new ArrayList<>();
        //题目id  答案用的
        List<String> questionsIds = new ArrayList<>();

        // Items collected in page order for the review intent; results, rightResults, tf and
        // questionsIds grow together, one entry per question page.
        List<QuestionItem> questionItems = new ArrayList<>();
        // Running score and counters. The true, false and half counts are raised only in the
        // branches that do so explicitly, so some question types add a mark without changing any
        // counter.
        double score = 0;//总得分
        int trueNum = 0;//正确
        int flase = 0;//错误
        int half = 0;//半对
        double tfNum = 0;//已作答数
        // Header pages fail the instanceof test and are skipped, so every list built here has one
        // entry per question, not per page.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(i);
                QuestionItem questionItem = fragment.getmQuestionItem();
                if (questionItem == null) questionItem = mQuestionLists.get(i);
                // Answered questions that were never checked are graded now with no callback, and
                // tfNum counts them for the completion rate used when exiting.
                if (questionItem.isAddAnswer()) {
                    if (!fragment.isSubmit) fragment.checkQuestion(false, null);
                    tfNum += 1;
                }
                questionsIds.add(questionItem.getId());
                questionItems.add(questionItem);
                String childType = questionItem.getQuestionChildType();
                String quesionType = questionItem.getQuestionType();
                // Branch for "question_type_con" items. Their "express_qa" children are scored
                // from qsScore, where -1 means no score. For example, with scoreVal 5, a qsScore
                // of 3 adds 3 and marks "2", 5 marks "1", and 0 or -1 marks "0".
                if ("question_type_con".equals(quesionType)) {
                    //连线题
                    if ("express_qa".equals(childType)) {
                        //口语回答
                        if (questionItem.getQsScore() != -1) {
                            score += questionItem.getQsScore();
                        }
                        if (questionItem.getQsScore() == 0 || questionItem.getQsScore() == -1) {
                            //回答错误
                            tf.add("0");
                        } else {
                            if (questionItem.getQsScore() < questionItem.getScoreVal()) {
                                tf.add("2");
                            } else {
                                tf.add("1");
                            }
                        }
                    } else {

                        // Other items of this type keep one "1" or "0" per child answer and earn
                        // the score of each child answered right. For example, answers [1,0,1]
                        // over children worth 2 each add 4 and count as half right.
                        List<QuestionItem> childLists = questionItem.getQuestionChildList();
                        List<String> contents = questionItem.getUserAnswers();
                        if (contents != null && contents.size() > 0) {
                            for (int k = 0; k < contents.size(); k++) {
                                if ("1".equals(contents.get(k))) {
                                    //正确
                                    if (k < childLists.size()) {
                                        score += childLists.get(k).getScoreVal();
                                    }
                                }
                            }

                            // A mix of right and wrong children is half right; all right is right;
                            // anything else, including answers with no "1", is wrong.
                            if (contents.contains("0") && contents.contains("1")) {
                                //半对
                                half++;
                                tf.add("2");
                            } else if (contents.contains("1")) {
                                trueNum++;
                                tf.add("1");
                            } else {
                                flase++;
                                tf.add("0");
                            }
                        } else {
                            // With no per-child answers, the mark stored on the item is reused,
                            // and a missing mark defaults to wrong.
                            if (!TextUtils.isEmpty(questionItem.getTf())) {
                                tf.add(questionItem.getTf());
                            } else {
                                tf.add("0");
                            }
                        }
                    }
                } else if ("aloud".equals(childType)) {
                    //朗读
                    if (questionItem.getQsScore() != -1) {
                        // Read-aloud items use the same qsScore rule as express answers: -1 adds
                        // nothing, and the mark is "0", "2" or "1" by comparing the score with
                        // scoreVal.
                        score += questionItem.getQsScore();
                    }
                    if (questionItem.getQsScore() == 0 || questionItem.getQsScore() == -1) {
                        //回答错误
                        tf.add("0");
                    } else {
                        if (questionItem.getQsScore() < questionItem.getScoreVal()) {
                            tf.add("2");
                        } else {
                            tf.add("1");
                        }
                    }
                } else {

                    // tfRate is a percentage rate on the item; -1 sends the item to the isRight
                    // check, and spoken-test items are always graded by rate tiers.
                    double rate = questionItem.getTfRate();
                    if (rate == -1 || "question_type_spoken_test".equals(quesionType)) {

                        // Spoken tests are scored in tiers: under 30 earns nothing, under 50 half,
                        // under 60 60%, under 80 80%, under 90 90%, and 90 or more the full score.
                        // Tiers below 60 still count as wrong. For example, rate 70 with scoreVal
                        // 10 adds 8 and marks "2".
                        if ("question_type_spoken_test".equals(quesionType)) {
                            //看得分的大小
                            if (rate < 30) {
                                //错误
                                tf.add("0");
                                flase++;
                            } else if (rate < 50) {
                                tf.add("0");
                                flase++;
                                score += questionItem.getScoreVal() * 0.5;
                            } else if (rate < 60) {
                                tf.add("0");
                                flase++;
                                score += questionItem.getScoreVal() * 0.6;
                            } else if (rate < 80) {
                                score += questionItem.getScoreVal() * 0.8;
                                tf.add("2");
                            } else if (rate < 90) {
                                tf.add("2");
                                score += questionItem.getScoreVal() * 0.9;
                            } else {
                                trueNum++;
                                tf.add("1");
                                score += questionItem.getScoreVal();
                            }
                        } else {
                            // With no rate, the item's own isRight flag decides between the full
                            // score and nothing.
                            if (!questionItem.isRight()) {
                                //错误
                                tf.add("0");
                                flase++;
                            } else {
                                tf.add("1");
                                trueNum++;
                                score += questionItem.getScoreVal();
                            }
                        }


                    } else if (questionItem.getQsScore() != -1) {
                        // An item with a qsScore gets exactly that score, and its mark comes from
                        // isRight rather than from comparing the score with scoreVal.
                        score += questionItem.getQsScore();
                        if (questionItem.isRight()) {
                            tf.add("1");
                        } else {
                            tf.add("0");
                        }
                    } else if (rate == 0) {
                        // Rate 0 is wrong and rate 100 earns the full score; any other rate falls
                        // through to partial credit.
                        flase++;
                        tf.add("0");
                    } else if (rate == 100) {
                        tf.add("1");
                        trueNum++;
                        score += questionItem.getScoreVal();
                    } else {
                        //部分对
                        List<String> contents = questionItem.getUserAnswers();
                        // Partial credit is an equal share of scoreVal for each part answered
                        // right. For example, scoreVal 6 over 3 parts with 2 right adds 6 / 3 * 2
                        // = 4 and counts as half right; with no parts recorded it is marked wrong.
                        if (contents != null && contents.size() > 0) {
                            int num = 0;
                            for (int k = 0; k < contents.size(); k++) {
                                if ("1".equals(contents.get(k))) {
                                    //正确
                                    num += 1;
                                }
                            }
                            half++;
                            // Fragments that are not question fragments are skipped entirely, so
                            // these lists stay the same length as tf.
                            score += (questionItem.getScoreVal() / contents.size()) * num;
                            tf.add("2");
                        } else {
                            tf.add("0");
                        }
                    }

                }
                // Empty or missing answers are stored as "" so that every list keeps one entry per
                // question.
                results.add(TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem
                        .getUserAnswer());
                rightResults.add(TextUtils.isEmpty(questionItem.getRightAnswer()) ? "" : questionItem
                        .getRightAnswer());
            }
        }

        //正确率
        int articulation = (int) Math.round((appExamPaperBean.getTotalScore() != 0 ? score /
                appExamPaperBean.getTotalScore() : 0) * 100);

        // Marks are joined with commas in question order, for example "1,0,2".
        String tfString = Utils.listToString(tf, ",");
        breakTestSubmitItem.setTf(tfString);

        breakTestSubmitItem.setTrueCount(trueNum);
        breakTestSubmitItem.setFalseCount(flase);
        breakTestSubmitItem.setHalfCount(half);
        // The accuracy is the score as a rounded percent of the paper's total score, for example
        // 37.5 of 50 gives 75; a total score of 0 gives 0 instead of dividing by zero.
        breakTestSubmitItem.setTfRate(articulation);
        breakTestSubmitItem.setResults(results);
        breakTestSubmitItem.setRightResults(rightResults);
        // Time spent in seconds, based on the countdown; when the timer runs out, onFinish sets
        // currentTime to 0, so the full duration is recorded.
        breakTestSubmitItem.setCostSecond((examTotalTime * 60 - currentTime) + "");
        // Seconds per page as built by onPageSelected, sent as a single comma-separated string.
        breakTestSubmitItem.setEveryCostSecond(everyCostSecond);
        breakTestSubmitItem.setQuestionIds(questionsIds);

        // The card JSON holds each section's name and, for each child group, its name and question
        // count. initView parses this same shape back into the report sheet.
        if (appExamPaperBean.getData() != null) {
            List<AnswerCardBean> list = new ArrayList<>();
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {
                AnswerCardBean card = new AnswerCardBean();
                card.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                List<AnswerCardBean.ChildBean> childBeans = new ArrayList<>();
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) {
                    AnswerCardBean.ChildBean bean = new AnswerCardBean.ChildBean();
                    bean.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());
                    bean.setQuestionNum(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList().size());
                    childBeans.add(bean);
                }
                card.setChildBeans(childBeans);
                list.add(card);
            }

            String json = JSON.toJSONString(list);
            breakTestSubmitItem.setExamCard(json);
        } else {
            breakTestSubmitItem.setExamCard("");
        }

        // Formats the score to one decimal with a dot in every locale so Double.valueOf can read
        // it back, for example 37.46 becomes 37.5.
        breakTestSubmitItem.setScore(Double.valueOf(new DecimalFormat("#" +
                ".0", DecimalFormatSymbols.getInstance(Locale.US)).format(score)));
        // The continue-answer id ties this submission, including saved progress, to the attempt on
        // the server side.
        breakTestSubmitItem.setId(appExamPaperBean.getContinueAnswerId());

        //表示是第一次做的
        if (TextUtils.isEmpty(appExamPaperBean.getReviewId())) {
            //isExit == true，保存进度
            if (isExit) {
                // The completion rate is answered questions over question pages; an exit-time save
                // is capped at 99, so a saved attempt never shows 100. For example, 9 of 10 gives
                // 90, and 10 of 10 gives 99.
                double rate = Math.round(tfNum / questionTotal * 100);
                breakTestSubmitItem.setCompletionRate((int) (rate == 100 ? 99 : rate));
                showLoading("正在保存中。。。");
                saveProgress(appExamPaperBean, breakTestSubmitItem);
            } else {
                // A final submission always reports 100% completion. Errors from saving completion
                // progress are swallowed so they cannot stop the submit.
                showLoading();
                breakTestSubmitItem.setCompletionRate(100);
                try {
                    saveCompleteStatus(articulation);
                } catch (Exception e) {

                }
                // The result comes back through the listener: success switches to review, and an
                // error offers a retry.
                mPresenter.submitexam(appExamPaperBean, breakTestSubmitItem,
                        new BaseHttpViewListener<Boolean>() {

                            // On success the computed score is written back onto the paper bean,
                            // the optional sync-study event is posted and the clock-in record is
                            // added. The activity then restarts itself in review mode with the
                            // same lists that were just built.
                            @Override
                            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean>
                                    items, int code, Object... params) {
                                hideLoading();
                                showToast("提交成功！");
                                appExamPaperBean.setScore(breakTestSubmitItem.getScore() + "");
                                // The sync-study event is posted only for papers whose origin is
                                // "en_unit_sync_study", and it carries the question count, the
                                // accuracy and the elapsed seconds.
                                if (appExamPaperBean != null && "en_unit_sync_study".equals(appExamPaperBean.getFrom())) {
                                    EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_unit_check")
                                            .addParam("study_record_params", appExamPaperBean.getStudyRecordParams())
                                            .addParam("qusNum", mQuestionLists != null ? String.valueOf(mQuestionLists.size()) : "0")
                                            .addParam("accuracy", String.valueOf(articulation))
                                            .addParam("study_time", String.valueOf(TimeUtils.getConsumeDuration(mAnswerStartTime) / 1000)));
                                }

                                SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(appExamPaperBean != null ? appExamPaperBean.getModuleId() : "",
                                        "practice");

                                finish();
                                startActivity(newIntent(UnitEvaluationExamActivity.this, results,
                                        tf,
                                        rightResults, questionItems, breakTestSubmitItem.getExamCard(),
                                        appExamPaperBean, breakTestSubmitItem.getCostSecond(), false));
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... params) {
                                hideLoading();

                                // Cancel just shows the pager again. Retry reruns submitAnswer
                                // from the start, so the questions are scored again rather than
                                // the old item being reused.
                                ConfirmDialog.showDialog(UnitEvaluationExamActivity.this, "", error.getMsg(), "取消", "重试",
                                        new ConfirmDialog.OnConfirmListener() {
                                            @Override
                                            public boolean doLeftBtn() {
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

        } else {
            //做过
            if (isExit) {
                // A paper that has a reviewId skips the network entirely: exiting just closes, and
                // finishing goes straight to the review screen with the locally computed result.
                finish();
            } else {
                appExamPaperBean.setScore(breakTestSubmitItem.getScore() + "");
                startActivity(newIntent(UnitEvaluationExamActivity.this, results, tf, rightResults,
                        questionItems, breakTestSubmitItem.getExamCard(), appExamPaperBean, breakTestSubmitItem.getCostSecond(), false));
                finish();
            }
        }
    }

    /**
     * Sends the completion progress stored in GloableParams as a comma-separated string. Four
     * parts are passed as they are, three parts get an empty first argument, and any other count
     * is not sent. The stored value is cleared in every case, so it is sent at most once.
     */
    private void saveCompleteStatus(int articulation) {
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        String completion = GloableParams.getStudyCompleteInfo();
        if(!TextUtils.isEmpty(completion)){
            String[] items = completion.split(",");
            if(items.length == 4){
                bookPresenter.saveuserdyzjcompletionprog(items[0], items[1], items[2], items[3], String.valueOf(articulation));
            }else if(items.length == 3) {
                bookPresenter.saveuserdyzjcompletionprog("", items[0], items[1], items[2], String.valueOf(articulation));
            }
            GloableParams.setStudyCompleteInfo("");
        }
    }

    /**
     * Saves progress for an unfinished attempt. On success the screen closes. On failure the user
     * can leave without saving or retry with the same, already scored item.
     */
    private void saveProgress(AppExamPaperBean appExamPaperBean, BreakTestSubmitItem breakTestSubmitItem) {
        mPresenter.submitexam(appExamPaperBean, breakTestSubmitItem,
                new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean>
                            items, int code, Object... params) {
                        hideLoading();
                        finish();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... params) {
                        hideLoading();
                        ConfirmDialog.showDialog(UnitEvaluationExamActivity.this, "", "网络不给力，将会造成答题数据无法保存，请检查网络后重试", "先走一步", "重试"
                                , new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        finish();
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        saveProgress(appExamPaperBean, breakTestSubmitItem);
                                        return true;
                                    }
                                });
                    }
                });
    }

    @Override
    protected void initData() {
        // Insertion-ordered maps; examMaps is filled in page order, and answerStatusMaps is keyed
        // by question number.
        examMaps = new LinkedHashMap<>();
        answerStatusMaps = new LinkedHashMap<>();

        // With no items the screen cannot work, so a dialog is shown and the activity closes when
        // it is dismissed.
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
     * Builds one page for each item of mQuestionLists in order, so fragments and mQuestionLists
     * always share indexes, and then decides the starting page and the timer.
     */
    private void createFragment() {
        fragments = new ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            // In review mode every item, header items included, becomes a question fragment seeded
            // with the user answer, the mark and the standard answer at the same index.
            if (userResults != null) {
                String tf = "0";
                // When a mark exists, the item's right flag is set from it through
                // BooleanUtils.toBoolTrue; when it is missing, "0" is passed to the fragment and
                // the flag is left unchanged.
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    tf = userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(tf));
                }
                String sysResults = "";
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    sysResults = mSysResults.get(i);
                }

                // Items beyond the stored answers get an empty user answer, so a shorter results
                // list still gives a page for every item.
                if (userResults.size() > i) {
                    //重置答案和排版
                    mQuestionLists.get(i).setUserAnswer(userResults.get(i));
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i),
                            userResults.get(i), tf, sysResults));
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), "", tf, sysResults));
                }


            } else {
                // In exam mode a header item becomes a start page, and its page index is recorded
                // in examMaps for the question counter.
                if (!TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {
                    examMaps.put(i, mQuestionLists.get(i).getChildName());
                    fragments.add(StatisticsTestStartFragment.newFragment(i, true, mQuestionLists.get
                            (i), isFromTeacherCheckQuestion, new StatisticsTestStartFragment.OnBtnListener() {
                        @Override
                        public void openNextClick(int page, boolean show) {
                            if (show && !isFromTeacherCheckQuestion) {
                                //说明是第一张，开始计时
                                startCountDown(examTotalTime * 60);
                            }
                            // The start page's next and back callbacks move the pager directly.
                            // The countdown starts only when the start page reports it is shown as
                            // the first one and the teacher preview flag is off.
                            mViewPager.setCurrentItem(page + 1);
                        }

                        @Override
                        public void openBackClick(int page) {
                            mViewPager.setCurrentItem(page - 1);
                        }
                    }));

                } else {
                    // An item that already has an answer, from a resumed attempt, is marked
                    // answered under its question number and moves currentPager to the page after
                    // it. For example, answered questions on pages 1 and 2 leave currentPager at
                    // 3.
                    if (!TextUtils.isEmpty(mQuestionLists.get(i).getUserAnswer())) {
                        answerStatusMaps.put(questionTotal,true);
                        mQuestionLists.get(i).setAddAnswer(true);
                        currentPager = i + 1;
                    }
                    mQuestionLists.get(i).setTeacherLookQuestion(isFromTeacherCheckQuestion);
                    // questionTotal is read as the answered-map key before it is incremented, so
                    // keys start at 0 and follow the question order.
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                    questionTotal++;
                }


            }
        }

        // The listener is attached before the first setCurrentItem, so it can see the starting
        // page being selected.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        // An untouched attempt starts at page 0. The starting page is also marked visible
        // directly, since selecting the page that is already current may not fire the listener.
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
            }
            mViewPager.setCurrentItem(currentPager);
            Fragment fg = fragments.get(currentPager);
            fg.setUserVisibleHint(true);

        } else {
            currentPager = 0;
        }

        // The exam guide appears only for a fresh live attempt at page 0; it receives the exam
        // length in minutes.
        if (currentPager == 0 && userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            ExamGuideDialog2.showDialog(this, examTotalTime);
        }
        // A resumed attempt, one with an answered question before the start page, restarts the
        // countdown from the seconds left that were passed in, instead of from the full duration.
        if (currentPager > 0 && surplusTime > 0) {
            startCountDown(surplusTime);
        }

        // An explicit start page from the intent overrides the page chosen above.
        if (position > 0) {
            mViewPager.setCurrentItem(position);
        }

        mAnswerStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * Starts a countdown of the given number of seconds that ticks once a second and updates
     * currentTime and the timer text. The parameter shadows the field of the same name and is in
     * seconds, not minutes.
     */
    private void startCountDown(int examTotalTime) {
        countDownTimer = new CountDownTimer(examTotalTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks are rounded down to whole seconds, and a reading of 1 is shown as 0, so
                // the last visible value before finishing is zero.
                currentTime = (int) (millisUntilFinished / 1000);
                if (currentTime == 1) {
                    currentTime = 0;
                }
                tvTime.setText("练习结束还剩：" + Utils.secToTime(currentTime));
            }

            // When time runs out a toast is shown, and one second later the paper is submitted
            // with currentTime forced to 0 so the full duration is recorded.
            @Override
            public void onFinish() {
                Utils.showCenterToast(UnitEvaluationExamActivity.this,"练习结束");
                Utils.runOnMainThread(() -> {
                    currentTime = 0;
                    submitAnswer(false);
                },1000);
            }
        };
        countDownTimer.start();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Keeps currentPager in step with the pager; every other method reads it to find the
        // current page, so this must run before any button acts on a page.
        @Override
        public void onPageSelected(int position) {
            currentPager = position;

            //检查报告
            if (userResults != null) {
                // Review mode counts over all items, header items included, and labels Next "查看报告"
                // on the last page. Previous is hidden on the first page.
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

                // In exam mode both buttons are hidden on every page change; the fragment shows
                // them again through showCheckBtn and showNextBottom once it is ready.
                mNextBtn.setVisibility(View.GONE);
                mCheckBtn.setVisibility(View.GONE);

                // Header pages hide the counter and the timer row. Question pages show them, and
                // the timer is hidden only in teacher preview.
                if (!TextUtils.isEmpty(mQuestionLists.get(currentPager).getChildName())) {
                    tvQuestionSort.setVisibility(View.GONE);
                    llTime.setVisibility(View.GONE);
                } else {
                    tvQuestionSort.setVisibility(View.VISIBLE);
                    llTime.setVisibility(isFromTeacherCheckQuestion ? View.GONE : View.VISIBLE);
                    // Headers before the current page are subtracted to get the question number.
                    // For example, with headers on pages 0 and 4, page 6 is question 4 and is
                    // shown as "5/total".
                    int flag = 0;
                    for(Integer key : examMaps.keySet()){
                        if(currentPager > key){
                            flag++;
                        }
                    }
                    currentQuestionSort = currentPager - flag;
                    tvQuestionSort.setText((currentQuestionSort+ 1) + "/" + questionTotal);
                }
                // The seconds measured here are the time spent on the page just left, and the page
                // clock restarts for the new page.
                long endTime = Calendar.getInstance().getTimeInMillis();
                long startCost = (endTime - doStartTime) / 1000;
                doStartTime = Calendar.getInstance().getTimeInMillis();
                // On the last page the time is appended without a trailing comma and Next becomes
                // the report or return button. The separator check adds a comma only when the
                // string is not empty and does not already end with one.
                if(currentPager == mQuestionLists.size() - 1){
                    everyCostSecond = everyCostSecond + (everyCostSecond.isEmpty() || everyCostSecond.endsWith(",") ? "" : ",") + startCost;
                    mNextBtn.setText(isFromTeacherCheckQuestion ? "返回" : "查看报告");
                }else {
                    if(fragments.get(currentPager) instanceof NewBaseQuestionFragment){
                        // On earlier pages a time is appended, followed by a comma, only when the
                        // new page is a question page. For example, leaving a header after 5 s and
                        // then the first question after 12 s builds "5,12,".
                        everyCostSecond = everyCostSecond + (everyCostSecond.isEmpty() || everyCostSecond.endsWith(",") ? "" : ",") + startCost + ",";
                    }
                    // In teacher preview without teacher-check mode the label reads as "next
                    // page", otherwise as "next question".
                    mNextBtn.setText(isFromTeacherCheckQuestion && !isTeacherCheck ? "下一页" : "下一题");
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Fragments call this once an answer has been entered. The button label is set only if that
     * fragment is the current page, but the answered map and addAnswer are updated in every case.
     * addAnswer makes submitAnswer grade and count the question.
     */
    @Override
    public void showCheckBtn(int position) {
        if (position == currentPager) {
            if(mQuestionLists != null && position < mQuestionLists.size() && "question_type_express".equals(mQuestionLists.get(position).getQuestionType())){
                mCheckBtn.setText("提交");
            }else {
                mCheckBtn.setText("检查");
            }
            mCheckBtn.setVisibility(View.VISIBLE);
        }
        // The key is the question number of the page on screen, not of the reporting position, so
        // a call from any other page marks the visible question.
        answerStatusMaps.put(currentQuestionSort, true);

        try{
            NewBaseQuestionFragment question = (NewBaseQuestionFragment) fragments.get(position);
            question.getmQuestionItem().setAddAnswer(true);
        }catch (Throwable e){
            LogUtils.e(e);
        }
    }

    /**
     * After returning from the report, the Check button serves as "previous", so it is hidden only
     * on the first page; INVISIBLE keeps its space in the layout.
     */
    @Override
    public void hideCheckBtn(int position) {
        if (position == currentPager) {
            if (isFromStuCheckReport) {
                if(currentPager == 0){
                    mCheckBtn.setVisibility(View.INVISIBLE);
                }else {
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            } else {
                mCheckBtn.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    /**
     * Callbacks for any page other than the current one are ignored, so they cannot change the
     * buttons of the page on screen.
     */
    @Override
    public void showNextBottom(int position) {
        if (position == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only read-aloud and express-answer questions hide Next. exit relies on the hidden Next
     * button to tell that such an answer is still in progress. The cast assumes the position is a
     * question page.
     */
    @Override
    public void hideNextBottom(int position) {
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);
        String childType = fragment.getmQuestionItem().getQuestionChildType();
        String quesionType = fragment.getmQuestionItem().getQuestionType();
        if ("aloud".equals(childType) || ("question_type_con".equals(quesionType) && "express_qa" .equals(childType))) {
            if (currentPager == position) {
                mNextBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets a fragment move the pager forward by one page itself.
     */
    @Override
    public void openNextPage(int position) {
        mViewPager.setCurrentItem(position + 1);
    }

    /**
     * Opens the image selector with its count taken from startCamera and the given images
     * preselected, under PHOTO_REQUEST_CODE.
     */
    @Override
    public void openImageSelector(int maxNum, int startCamera, ArrayList<String> images) {
        MultiImageSelector selector = MultiImageSelector.create();
        selector.count(startCamera);
        selector.origin(images);
        selector.start(UnitEvaluationExamActivity.this, PHOTO_REQUEST_CODE);
    }

    @Override
    public void submitResult(int index) {

    }

    @Override
    public void checkQuestion(int position) {

    }

    @Override
    public void showAnswerCard(int posn) {

    }

    @Override
    public void hideAnswerCard(int posn) {

    }

    @Override
    public void showAgainBtn(int position) {

    }

    /**
     * Only the current page's callback hides the Redo button; callbacks for other pages are
     * ignored.
     */
    @Override
    public void hideAgainBtn(int position) {
        if (position == currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshFragment() {

    }

    /**
     * Result code 565 comes back from the report or the answer card, and data must then be
     * non-null. In exam mode the question id picks the page. In review mode the position does, and
     * isFromStuCheckReport is set so back, home and Check return towards the report.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 565){
            int position = 0;
            if(userResults == null){//表示答题卡
                String questionId = data.getStringExtra("questionId");
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (!TextUtils.isEmpty(questionId) && questionId.equals(mQuestionLists.get(i).getId())) {
                        mViewPager.setCurrentItem(i);//从第i位开始切换
                        // Selecting page 0 when it is already current may not fire onPageSelected,
                        // so the counter is reset by hand.
                        if (i == 0) {
                            tvQuestionSort.setText("1/" + mQuestionLists.size());
                        }
                        break;
                    }
                }
            }else{
                position = data.getIntExtra("position",0);
                mViewPager.setCurrentItem(position);
                if (position == 0) {
                    tvQuestionSort.setText("1/" + mQuestionLists.size());
                }
                isFromStuCheckReport = true;//返回，显示上一页
            }
        }

    }

    /**
     * Moves only to positions that exist, so out-of-range or negative requests are ignored.
     */
    @Override
    public void turnPage(int position) {
        if(position >= 0 && fragments != null && fragments.size() > position){
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown so onFinish cannot submit the paper after the
        // activity is gone.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After returning from the report, back reopens the report; otherwise exit decides whether
        // a confirm dialog is needed.
        if (isFromStuCheckReport) {
            startActivityForResult(UnitEvaluationReportActivity.newIntent(UnitEvaluationExamActivity.this, lists, Integer.parseInt(costSecond) * 1000, mQuestionLists.size(),
                    appExamPaperBean, isFromStuCheckReport),0);
        } else {
            exit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Leaving needs a network connection because it may save progress. The rules run in order: a
     * spoken answer in progress blocks leaving, a live timed attempt asks first, and everything
     * else just closes.
     */
    private void exit() {
        if (!GloableParams.getNetConnect()) {
            showToast("请连接网络");
            return;
        }
        String quesionChildType = "";
        String quesionType = "";
        NewBaseQuestionFragment question = null;
        // fragments must already exist here, and a header page leaves both types empty, so the
        // spoken-answer block below does not apply to it.
        if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
            question = (NewBaseQuestionFragment) fragments.get(currentPager);
            if(question != null && question.getmQuestionItem() != null){
                quesionChildType = question.getmQuestionItem().getQuestionChildType();
                quesionType = question.getmQuestionItem().getQuestionType();
            }
        }


        // For read-aloud and express-answer questions, a hidden Next button means the answer is
        // still being recorded or evaluated, so leaving is refused outside teacher-check mode.
        if (("aloud".equals(quesionChildType) || ("question_type_con".equals(quesionType) &&
                "express_qa".equals(quesionChildType))) && mNextBtn.getVisibility() == View.GONE &&
                (!isTeacherCheck)) {
            //口语回答的下一页话才显示
            showToast("答题中，不可退出练习。");
        } else {
            // The confirm dialog appears only in a live exam whose countdown has started; before
            // the timer starts, or in review and teacher modes, the screen just closes.
            if (fragments != null && fragments.size() != 0 && userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion && countDownTimer != null) {
                // Counts the questions marked answered in the answered map and shows that number
                // in the dialog text.
                int flag = 0;
                for(Integer key : answerStatusMaps.keySet()){
                    flag = answerStatusMaps.get(key) != null && answerStatusMaps.get(key) ? flag + 1 : flag;
                }
                ConfirmDialog.showDialog(this, "温馨提示", "你完成了" + flag + "道题，练习未做完，\n中途退出别错过练习时间哦~", "确定退出", "继续答题",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                // Confirming the exit scores the answers and saves them as
                                // progress, with completion capped at 99; "继续答题" only closes the
                                // dialog.
                                submitAnswer(true);
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                return true;
                            }

                        });
            } else {
                finish();
            }
        }

    }

}
