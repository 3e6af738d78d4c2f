/*
 * Runs a paper-style test as a row of pager pages in one of three modes chosen from the launching
 * Intent: a timed student attempt, a review of a handed-in attempt (userResults non-null), or a
 * teacher walking through questions. initView reads the extras and, when no question list was
 * passed, flattens the paper's sections and child groups into mQuestionLists with a header entry
 * before each group's questions; initData then has createFragment build one fragment per entry, so
 * pager index, fragment index and list index always match. The page listener, the buttons and the
 * question fragments' callbacks keep currentPager, currentQuestionSort and answerStatusMaps in
 * step, and those drive the answer sheet and the hand-in checks. submitAnswer scores every
 * question fragment and posts the result through ModulePresenter; a normal hand-in then reloads
 * the questions and reopens this activity in review mode.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.evrovo.book.statistics.StatisticsTestStartFragment;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.book.statistics.dialog.ExamGuideDialog;
import com.evrovo.book.statistics.dialog.StaQuestionSheetDialog;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;

/**
 * 作业测评模块
 *
 */
public class StageTestActivity extends BaseActivity<ModulePresenter> implements IQuestionView, IResultView {

    /**
     * Passed to the image selector as its request code; onActivityResult hands any RESULT_OK
     * result on to the current page when it is a WriteQuestionFragment, whatever the request code.
     */
    public static final int PHOTO_REQUEST_CODE = 0x58;

    /**
     * Despite its name this is the "previous question" button in every mode: onClick moves the
     * pager back one page when it is pressed.
     */
    Button mCheckBtn;
    /**
     * Its text selects what onClick does on the last page: "交卷" hands in, while any other label
     * ("查看报告" or "返回") opens the report or closes the screen.
     */
    Button mNextBtn;
    Button mAgainBtn;


    //每道题答题状态的map，键为题目序号
    private HashMap<Integer, Boolean> answerStatusMaps;

    /**
     * key 为 在pager下标  value 为大题名称
     */
    private HashMap<Integer, String> examMaps;

    /**
     * Stays null until a countdown is started, and exit() and the page listener use that null to
     * tell a test whose clock has not yet run.
     */
    private CountDownTimer countDownTimer;
    private TextView tvTime;
    private TextView tvQuestionSort;
    /**
     * In attempt mode this counts only real questions, not header pages; in review mode
     * createFragment counts every entry. submit compares it with the size of answerStatusMaps.
     */
    private int questionTotal;
    /**
     * Zero-based index of the current page among real questions (page index minus the header pages
     * before it); showCheckBtn and hideCheckBtn use it as the key into answerStatusMaps.
     */
    private int currentQuestionSort;
    private LinearLayout llTime;
    private TextView tvAnswerCard;
    /**
     * Time the current page was shown, in milliseconds; onPageSelected turns the gap to the next
     * selection into whole seconds for everyCostSecond.
     */
    private long doStartTime;

    HomeworkListItem homeworkListItem;
    private String title;
    /**
     * Non-null only when launched from a report with saved answers; this null check is what
     * selects review mode in initView, createFragment, getQuestionSheetList and the page listener.
     */
    private List<String> userResults;
    private List<String> userTf;
    private List<String> mSysResults;
    private List<String> answerScores;
    AppExamPaperBean appExamPaperBean;
    /**
     * Answer-sheet rows built by getQuestionSheetList from examCard, passed on to the report
     * activities.
     */
    private List<QuestionSheetBean> lists;
    private int totalScore;
    private String score;
    private String examCard;
    /**
     * One entry per pager page, headers included; a header is an entry with a non-empty child
     * name.
     */
    private List<QuestionItem> mQuestionLists;

    /**
     * Treated as minutes: it is multiplied by 60 for the countdown and for the cost in seconds
     * sent with a hand-in.
     */
    int examTotalTime;
    /**
     * Seconds left on the countdown, written on each tick; 0 if the clock never ran, so the
     * reported cost is then the full duration.
     */
    int currentTime;

    /**
     * 解析为视频的题目
     */
    private List<QuestionItem> videoQuestions;
    /**
     * 从老师批改跳转过来，不在跳转到报告页面
     */
    private boolean isTeacherCheck;
    /**
     * Only handed on to the header fragments created in createFragment.
     */
    private boolean isFromTchLookExerciseBook;

    private NoScrollViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Stays -1 until createFragment picks the first page; onActivityResult checks for -1 before
     * using it as a fragment index.
     */
    private int currentPager = -1;
    /**
     * Comma-separated seconds per page, built up in onPageSelected and sent with the hand-in.
     */
    private String everyCostSecond = "";
    private boolean isFromCheckReport;//是否从批改报告跳转过来
    private boolean isFromStuCheckReport;//是否实力从批改报告跳转过来的
    private StudentHomeworkCompleteItem mStudentHomeworkCompleteItem;
    /**
     * Seconds spent on the attempt, as passed in by the report launch; only handed on to the
     * report activities.
     */
    private int costTime;//用时
    /**
     * Page to jump to once createFragment has built the pager; 0 means stay on the chosen start
     * page.
     */
    private int position;
    /**
     * Set by the evaluation factory method; hides the timer, keeps the countdown from starting and
     * turns the last button into "返回".
     */
    private boolean isFromTeacherCheckQuestion = false;


    /**
     * 普通练习
     */
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, HomeworkListItem listItem) {
        // Practice launch: with no saved answers and no teacher flag, initView sets up attempt
        // mode with the exit button and countdown.
        Intent intent = new Intent(context, StageTestActivity.class);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("listItem", listItem);
        return intent;
    }

    /**
     * 测评
     *
     * @param isTeacherCheck   是否是老师批改
     */
    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, boolean isTeacherCheck) {
        // The flag is stored under the "isFromTeacherCheckQuestion" key, not "isTeacherCheck", so
        // it turns on the teacher preview of an attempt rather than the teacher-check branch.
        Intent intent = new Intent(context, StageTestActivity.class);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("isFromTeacherCheckQuestion", isTeacherCheck);
        return intent;
    }

    /**
     * 从批改报告跳转
     */
    public static Intent newIntent(Context context, List<String> userResults, List<String> userTf,
                                   List<String> sysResults, List<String> answerScores,
                                   List<QuestionItem> questionItems, int totalScore, String score,
                                   String examCard, int costTime, HomeworkListItem listItem, boolean isFromCheckReport) {

        // The list casts need real ArrayList instances and Parcelable questions; the bundle keys
        // must match the ones initView reads back.
        Intent intent = new Intent(context, StageTestActivity.class);
        Bundle b = new Bundle();
        b.putStringArrayList("userResults", (ArrayList<String>) userResults);
        b.putStringArrayList("userTf", (ArrayList<String>) userTf);
        b.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        b.putStringArrayList("answerScores", (ArrayList<String>) answerScores);
        b.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        b.putInt("totalScore", totalScore);
        b.putString("score", score);
        b.putString("examCard", examCard);
        b.putInt("costTime", costTime);
        b.putParcelable("listItem", listItem);
        b.putBoolean("isFromCheckReport", isFromCheckReport);

        intent.putExtras(b);
        return intent;
    }

    /**
     * Same bundle as the review launch above, plus a StudentHomeworkCompleteItem; when that item
     * is non-null, every report jump goes to CheckStuStageReportActivity instead of
     * StageTestReportActivity.
     */
    public static Intent newIntent(Context context, List<String> userResults, List<String> userTf,
                                   List<String> sysResults, List<String> answerScores,
                                   List<QuestionItem> questionItems, int totalScore, String score,
                                   String examCard, int costTime, HomeworkListItem listItem, StudentHomeworkCompleteItem item) {

        // isFromCheckReport is not put in this bundle, so initView reads it as false and the
        // answer-sheet menu item stays as the menu resource leaves it.
        Intent intent = new Intent(context, StageTestActivity.class);
        Bundle b = new Bundle();
        b.putStringArrayList("userResults", (ArrayList<String>) userResults);
        b.putStringArrayList("userTf", (ArrayList<String>) userTf);
        b.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        b.putStringArrayList("answerScores", (ArrayList<String>) answerScores);
        b.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        b.putInt("totalScore", totalScore);
        b.putString("score", score);
        b.putString("examCard", examCard);
        b.putInt("costTime", costTime);
        b.putParcelable("listItem", listItem);
        b.putParcelable("studentHomeworkCompleteItem", item);
        intent.putExtras(b);
        return intent;
    }

    /**
     * 跳转老师批改的页面
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItems, boolean isTeacherCheck, String title, int position) {

        // Teacher-check launch: the title extra takes priority for the toolbar, and position picks
        // the page createFragment opens at the end.
        Intent intent = new Intent(context, StageTestActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        b.putBoolean("isTeacherCheck", isTeacherCheck);
        b.putString("title", title);
        b.putInt("position", position);
        intent.putExtras(b);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 0 is only ever made visible here, for a review launched from a check report that
        // has questions; otherwise it keeps whatever visibility the menu resource gives it.
        getMenuInflater().inflate(R.menu.new_menu_answer_sheet, menu);
        if (null != mQuestionLists && !mQuestionLists.isEmpty()) {
            //有题目才显示菜单
            if (isFromCheckReport) {
                menu.getItem(0).setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Once a report screen has sent the user back with result code 565 (isFromStuCheckReport),
        // Up reopens that report instead of running the exit checks.
        if (item.getItemId() == android.R.id.home) {
            if (isFromStuCheckReport) {
                if (mStudentHomeworkCompleteItem != null) {
                    startActivityForResult(CheckStuStageReportActivity.newIntent(StageTestActivity.this, lists,
                            costTime, questionTotal, totalScore, score, homeworkListItem, mStudentHomeworkCompleteItem), 0);
                } else {
                    startActivityForResult(StageTestReportActivity.newIntent(StageTestActivity.this, lists, costTime,
                            questionTotal, totalScore, score, homeworkListItem, isFromCheckReport, videoQuestions), 0);
                }
            } else {
                exit();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_item_sheet) {
            openQuestionCard();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {

        // Reads every launch extra; missing ones stay null, false or 0, and those defaults decide
        // the mode.
        title = getIntent().getStringExtra("title");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        answerScores = getIntent().getStringArrayListExtra("answerScores");
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        homeworkListItem = getIntent().getParcelableExtra("listItem");
        mStudentHomeworkCompleteItem = getIntent().getParcelableExtra("studentHomeworkCompleteItem");
        position = getIntent().getIntExtra("position", 0);
        String mTitle = getIntent().getStringExtra("examName");
        isFromTchLookExerciseBook = getIntent().getBooleanExtra("isFromTchLookExerciseBook", false);
        isFromTeacherCheckQuestion = getIntent().getBooleanExtra("isFromTeacherCheckQuestion", false);
        if (!TextUtils.isEmpty(title)) {
            setToolBarTitle(title);
        } else {
            // examTotalTime is only read from the paper when there is no title extra, so
            // teacher-check launches keep a duration of 0.
            if (appExamPaperBean != null) {
                examTotalTime = appExamPaperBean.getFinishTime();
                setToolBarTitle(appExamPaperBean.getExamName());
            } else if (!TextUtils.isEmpty(mTitle)) {
                setToolBarTitle(mTitle);
            } else {
                setToolBarTitle("");
            }
        }

        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        totalScore = getIntent().getIntExtra("totalScore", 0);
        score = getIntent().getStringExtra("score");
        costTime = getIntent().getIntExtra("costTime", 0);
        examCard = getIntent().getStringExtra("examCard");
        isTeacherCheck = getIntent().getBooleanExtra("isTeacherCheck", false);
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);


        // Attempt mode only: Up gets a translucent indicator and a visible "退出测评" text routes
        // leaving through exit(), which can save a partial attempt.
        if (userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            TextView tvExit = getTextView(R.id.tv_exit);
            tvExit.setVisibility(View.VISIBLE);
            tvExit.setText("退出测评");
            tvExit.setOnClickListener(this);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.translucent);
            }
        }

        // Builds the page list from the paper. For example, a paper with one section holding
        // groups of 3 and 2 questions becomes [header(section name, group 1, paper totals), q, q,
        // q, header(group 2), q, q]; only the first header of a section gets the section's name
        // and score, and only the first section's first header gets the paper's total score and
        // duration.
        if (TextTools.isEmpty(mQuestionLists)) {
            mQuestionLists = new ArrayList<>();


            List<AppExamPaperBean.VolumeStructureDataBean> examList = null;
            if (appExamPaperBean != null) {
                examList = appExamPaperBean.getData();
            }

            // Leaves mQuestionLists empty and skips binding the views, so initData shows the
            // invalid-parameters dialog and closes the screen.
            if (TextTools.isEmpty(examList)) {
                showToast("暂不支持非试卷形式的试题，请联系老师处理");
                return;
            }

            for (int index = 0; index < examList.size(); index++) {
                AppExamPaperBean.VolumeStructureDataBean volume = examList.get(index);

                List<AppExamPaperBean.VolumeStructureDataBean.ChildListBean> childList = null;

                if (volume != null) {
                    childList = volume.getChildList();
                }

                // Sections with no child groups add no pages at all, not even a header.
                if (TextTools.isEmpty(childList)) {
                    continue;
                }

                for (int j = 0; j < childList.size(); j++) {
                    AppExamPaperBean.VolumeStructureDataBean.ChildListBean child = childList.get(j);

                    if (child == null) {
                        continue;
                    }

                    // Header entry: it carries a child name and the group's score, and that
                    // non-empty child name is what later marks it as a header page.
                    QuestionItem block = new QuestionItem();

                    block.setExamName(appExamPaperBean.getExamName());

                    if (j == 0) {

                        block.setSubsectionName(volume.getSubsectionName());
                        block.setSubsectionScoreVal(volume.getSubsectionScoreVal());

                        if (index == 0) {
                            block.setTotalScore(appExamPaperBean.getTotalScore());
                            block.setExamDuration(appExamPaperBean.getExamDuration());
                        }
                    }

                    block.setChildName(child.getChildName());

                    block.setScoreVal(child.getChildScoreVal());

                    mQuestionLists.add(block);


                    mQuestionLists.addAll(child.getQuestionList());
                }
            }
        }


        // The presenter has to exist before submitAnswer runs, since both hand-in paths call it.
        mPresenter = new ModulePresenter(this);

        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);

        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);

        llTime = getLinearLayout(R.id.ll_time);
        tvTime = getTextView(R.id.tv_time);

        tvAnswerCard = getTextView(R.id.tv_answer);
        tvAnswerCard.setOnClickListener(this);
        tvQuestionSort = getTextView(R.id.tv_question_sort);

        // Review mode: previous and next are shown, the counter moves to the centre text view and
        // the timer row is hidden; onPageSelected sets their labels afterwards.
        if (userResults != null) {
            // 答案不为空  显示下一题
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);
            getTextView(R.id.tv_question_sort).setVisibility(View.GONE);
            getTextView(R.id.tv_question_center).setVisibility(View.VISIBLE);
            tvQuestionSort = getTextView(R.id.tv_question_center);
            llTime.setVisibility(View.GONE);
        } else {
            //做测评期间
            if (isFromTeacherCheckQuestion) {
                //从老师批改跳转到测评界面
                llTime.setVisibility(View.GONE);
                mCheckBtn.setText("上一题");
            }
        }


        // Teacher-check pages show the counter as "1/" plus the count of every entry, headers
        // included.
        if (isTeacherCheck) {
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.VISIBLE);
            mNextBtn.setText("下一题");
            mCheckBtn.setText("上一题");
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            tvQuestionSort.setVisibility(View.VISIBLE);
        }

        // Starts timing the first page for everyCostSecond.
        doStartTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Rebuilds the answer sheet for review mode from examCard, the JSON that submitAnswer writes
     * as a list of sections, each with child groups and their question counts. For example, a card
     * [A:[c1 with 2, c2 with 1]] yields a title row A, a sheet c1 with items 1 and 2, and a sheet
     * c2 with item 3. The running counter is used directly as an index into userResults, userTf
     * and mQuestionLists, so those lists must be in the same question order as the card.
     */
    private List<QuestionSheetBean> getQuestionSheetList() {
        //视频题状态map
        List<Integer> flags = new ArrayList<>();
        for (int j = 0; j < mQuestionLists.size(); j++) {
            // A flag of 1 marks a question whose analysis file is set; it turns on the play mark
            // on the sheet for users that are not teachers or VIP.
            flags.add(TextUtils.isEmpty(mQuestionLists.get(j).getAnalyzeFile()) ? 0 : 1);
        }


        List<AnswerCardBean> answerCardBeans = JSON.parseArray(examCard, AnswerCardBean.class);
        List<QuestionSheetBean> beans = new ArrayList<>();
        int ncount = 0;
        for (int i = 0; i < answerCardBeans.size(); i++) {
            QuestionSheetBean bean = new QuestionSheetBean();
            bean.setItemViewType(0);
            bean.setTitleName(answerCardBeans.get(i).getSubsectionName());
            beans.add(bean);
            for (int j = 0; j < answerCardBeans.get(i).getChildBeans().size(); j++) {
                QuestionSheetBean question = new QuestionSheetBean();
                question.setItemViewType(1);
                QuestionSheetBean.QuestionSheet questionSheet = new QuestionSheetBean.QuestionSheet();
                questionSheet.setName(answerCardBeans.get(i).getChildBeans().get(j).getChildName());
                List<QuestionSheetBean.QuestionSheetItem> list = new ArrayList<>();
                for (int k = 0; k < answerCardBeans.get(i).getChildBeans().get(j).getQuestionNum(); k++) {
                    QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();
                    // Item status: the saved right/wrong value for an answered question, "0" when
                    // there is no such value, "-1" for a blank answer; items past the end of
                    // userResults get no status at all.
                    if (ncount < userResults.size()) {
                        if (!TextUtils.isEmpty(userResults.get(ncount))) {
                            if (ncount < userTf.size()) {
                                item.setScore(userTf.get(ncount));
                            } else {
                                item.setScore("0");
                            }
                        } else {
                            item.setScore("-1");
                        }
                    }
                    if (!Common.isTeacherOrVip() && ncount < flags.size()) {
                        item.setIsShowPlay(flags.get(ncount));
                    }
                    // Item ids are 1-based, so the question at index 0 gets id 1 and is looked up
                    // at mQuestionLists index 0.
                    ncount++;
                    item.setId(ncount);
                    if (ncount - 1 < mQuestionLists.size()) {
                        item.setQuestionId(mQuestionLists.get(ncount - 1).getId());
                    }
                    list.add(item);
                    questionSheet.setQuestionSheetItemList(list);
                }
                question.setQuestionSheet(questionSheet);
                beans.add(question);
            }
        }
        return beans;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped, so one tap cannot skip two
        // pages or hand in twice.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int clickId = v.getId();

        if (clickId == R.id.next_btn) {

            if (fragments == null) {
                showToast("系统异常");
                return;
            }


            // Next is refused offline because moving on may upload a spoken answer and the last
            // page hands in.
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }

            if (currentPager >= fragments.size()) {
                return;
            }

            // On the last page the button's own text picks the action: "交卷" in attempt mode, a
            // report jump in review mode, or closing the screen for teachers.
            if (currentPager == fragments.size() - 1) // 点击了交卷按钮 最后一题
            {
                if ("交卷".equals(mNextBtn.getText().toString())) {
                    submit();
                } else {
                    if (isFromTeacherCheckQuestion || isTeacherCheck) {
                        //老师批改的页面 返回
                        finish();
                    } else {
                        //跳转报告页面
                        if (mStudentHomeworkCompleteItem != null) {
                            startActivityForResult(CheckStuStageReportActivity.newIntent(StageTestActivity.this, lists,
                                    costTime, questionTotal, totalScore, score, homeworkListItem, mStudentHomeworkCompleteItem), 0);
                        } else {
                            startActivityForResult(StageTestReportActivity.newIntent(StageTestActivity.this, lists, costTime,
                                    questionTotal, totalScore, score, homeworkListItem, isFromCheckReport, videoQuestions), 0);
                        }
                    }
                }

            } else {
                // Header pages are not NewBaseQuestionFragment, so next does nothing on them;
                // their own fragment buttons move the pager instead.
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment nbfragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    if (!isFromStuCheckReport && !isTeacherCheck && !isFromTeacherCheckQuestion) {
                        // During an attempt a spoken question first checks and uploads its answer,
                        // and the pager advances only once the upload-end callback arrives.
                        if (nbfragment instanceof NewSpokenQuestionFragment) {
                            nbfragment.checkQuestion(true,
                                    new NewBaseQuestionFragment.OnUploadListener() {
                                        @Override
                                        public void onUploadEnd() {
                                            mViewPager.setCurrentItem(currentPager + 1);
                                        }
                                    });
                        } else {
                            mViewPager.setCurrentItem(currentPager + 1);
                        }
                    } else {
                        mViewPager.setCurrentItem(currentPager + 1);
                    }
                }
            }
        } else if (clickId == R.id.check_btn) {
            mViewPager.setCurrentItem(currentPager - 1);
        } else if (clickId == R.id.again_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // Resets only the current page's answer, and only on question pages.
            if (currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                ((NewBaseQuestionFragment) fragments.get(currentPager)).resetUserAnswer();
            }
        } else if (clickId == R.id.tv_answer) {
            openQuestionCard();
        } else if (clickId == R.id.tv_exit) {
            exit();
        }
    }

    /**
     * Asks for confirmation before handing in. The map only gains an entry when a question is
     * answered or cleared, so its size equals questionTotal only once every question has been
     * touched; with 10 questions and 9 touched the sizes differ and the "unfinished" dialog shows.
     * If every entry is true, a plain confirm dialog shows instead.
     */
    private void submit() {

        //检验所有答案是否填写
        if (questionTotal == answerStatusMaps.size()) {

            Iterator iterator = answerStatusMaps.keySet().iterator();
            boolean isAllAnswer = true;
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Boolean value = answerStatusMaps.get(key);
                if (value != null && !value) {
                    isAllAnswer = false;
                    break;
                }
            }
            if (isAllAnswer) {
                ConfirmDialog.showDialog(this, "", "同学，是否确定交卷？", "暂不交卷", "确定交卷", new ConfirmDialog.OnConfirmListener() {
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

                return;
            }

        }


        // Unfinished papers can still be handed in; the left button reopens the answer sheet so
        // the student can jump to a missing question.
        ConfirmDialog.showDialog(this, "", "同学，你还有未做完的题，确定要交卷吗？", "继续做题",
                "确定交卷", true, new ConfirmDialog.OnConfirmListener() {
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
    }

    /**
     * @param isExit 是否是中途退出 , true 作答退出 false 正常交卷
     */
    final void submitAnswer(final boolean isExit) {

        // The pager stays hidden while the request runs; the cancel button of the normal hand-in
        // error dialog shows it again.
        mViewPager.setVisibility(View.INVISIBLE);

        // Running total over all questions, while the per-question value is kept separately for
        // answerScores.
        double score = 0; // 合计总分

        double finishTotal = 0; // 完成的题数

        // The answer lists are parallel, one entry per question page in pager order; header pages
        // are skipped and add nothing.
        final List<String> answerScores = new ArrayList<>(); // 题目得分
        List<String> tf = new ArrayList<>(); // 判断对错 0:错 1:对 2:半对
        List<String> userResults = new ArrayList<>(); // 学生答案
        List<String> rightResult = new ArrayList<>(); // 正确答案
        List<String> questionIds = new ArrayList<>();
        List<String> noQns = new ArrayList<>();

        final List<QuestionItem> questionItems = new ArrayList<>();


        for (int i = 0; i < fragments.size(); i++) {
            StringBuilder qaScore = new StringBuilder();

            if (!(fragments.get(i) instanceof NewBaseQuestionFragment)) {
                continue;
            }

            // 题目实体转模型
            NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(i);
            QuestionItem item = questionFragment.getmQuestionItem();
            // Falls back to the list entry at the same index, since fragments and mQuestionLists
            // share indices.
            if (item == null) {
                item = mQuestionLists.get(i);
            }

            if (item == null) {
                continue;
            }
            String childType = item.getQuestionChildType();
            String questionType = item.getQuestionType();
            // Read-aloud and subjective fill-in questions go into noQns by id.
            if ("aloud".equals(childType) || "express_qa".equals(childType)) {
                noQns.add(item.getId());
            }
            // Answered questions are checked again without a listener so their score fields are
            // current before being read, and they count toward the completion rate when leaving
            // early.
            if (item.isAddAnswer())//已作答的题目计入完成数
            {
                questionFragment.checkQuestion(false, null);
                finishTotal += 1;
            }

            double scoreNow = 0;
            // Composite questions: subjective fill-ins use their stored score (where -1 means
            // unscored) and score string; the others score each sub-answer flagged "1" with its
            // child's value and write a "value#@" segment for it, or "0#@" for the rest. For
            // example, flags ["1","0","1"] with child values 2, 2 and 3 add 5 and give tf "2",
            // since both "0" and "1" appear.
            if ("question_type_con".equals(questionType)) {

                if ("express_qa".equals(childType)) {
                    //主观填空题
                    if (item.getQsScore() != -1) {
                        score += item.getQsScore();
                        scoreNow += item.getQsScore();
                    }
                    qaScore.append(item.getQaAnswerScores());
                    tf.add(item.isRight() ? "1" : "0");
                } else {
                    List<QuestionItem> childList = item.getQuestionChildList();
                    List<String> answerList = item.getUserAnswers();
                    if (answerList != null && answerList.size() > 0) {
                        for (int j = 0; j < answerList.size(); j++) {
                            if ("1".equals(answerList.get(j))) {
                                // A "1" with no matching child adds no score and no segment.
                                if (j < childList.size()) {
                                    score += childList.get(j).getScoreVal();
                                    scoreNow += childList.get(j).getScoreVal();
                                    qaScore.append(childList.get(j).getScoreVal());
                                    qaScore.append("#@");
                                }
                            } else {
                                qaScore.append(0);
                                qaScore.append("#@");
                            }
                        }
                        if (answerList.contains("0") && answerList.contains("1")) {
                            tf.add("2");
                        } else if (answerList.contains("1")) {
                            tf.add("1");
                        } else {
                            tf.add("0");
                        }
                    } else {
                        // With no per-part answers, the stored right/wrong value is used, and "0"
                        // when that is empty.
                        if (!TextUtils.isEmpty(item.getTf())) {
                            tf.add(item.getTf());
                        } else {
                            tf.add("0");
                        }
                    }
                }

            } else if ("aloud".equals(childType)) {
                if (item.getQsScore() != -1) {
                    score += item.getQsScore();
                }
                qaScore.append(item.getQaAnswerScores());
                tf.add(item.isRight() ? "1" : "0");
            } else {
                double rate = item.getTfRate();
                // A rate of -1 means the question has no rate; spoken tests always take the banded
                // branch below instead.
                if (rate != -1 && !"question_type_spoken_test".equals(questionType)) {
                    // The stored score wins. Without it, rate 0 is wrong, rate 100 earns the full
                    // value, and anything between splits the value evenly across the answers; for
                    // example a value of 8 over 4 blanks with 3 flagged "1" adds 8 / 4 * 3 = 6 and
                    // tf "2".
                    if (item.getQsScore() != -1) {
                        score += item.getQsScore();
                        scoreNow += item.getQsScore();
                        tf.add(item.isRight() ? "1" : "0");
                    } else {
                        if (rate == 0) {
                            tf.add("0");
                        } else if (rate == 100) {
                            tf.add("1");
                            score += item.getScoreVal();
                            scoreNow += item.getScoreVal();
                        } else {
                            List<String> answerList = item.getUserAnswers();
                            if (answerList != null && answerList.size() > 0) {
                                double right = 0;
                                for (int j = 0; j < answerList.size(); j++) {
                                    if ("1".equals(answerList.get(j))) {
                                        right++;
                                    }
                                }

                                double aloneScore = item.getScoreVal() / answerList.size() * right;
                                score += aloneScore;
                                scoreNow += aloneScore;
                                tf.add("2");
                            } else {
                                tf.add("0");
                            }
                        }
                    }

                } else {
                    // Spoken-test rates are banded: below 30 gets nothing, below 50 half, below 60
                    // 60%, below 80 80%, below 90 90%, and 90 or more the full value. For example
                    // a rate of 72 on a 5-point question adds 4 with tf "2"; tf is "0" below 60,
                    // so a part-credit question can still count as wrong. A rate of -1 lands in
                    // the lowest band.
                    if ("question_type_spoken_test".equals(questionType)) {
                        if (rate < 30) {
                            tf.add("0");
                            score += 0;
                            scoreNow += 0;
                        } else if (rate < 50) {
                            tf.add("0");
                            score += item.getScoreVal() * 0.5;
                            scoreNow += item.getScoreVal() * 0.5;
                        } else if (rate < 60) {
                            tf.add("0");
                            score += item.getScoreVal() * 0.6;
                            scoreNow += item.getScoreVal() * 0.6;
                        } else if (rate < 80) {
                            tf.add("2");
                            score += item.getScoreVal() * 0.8;
                            scoreNow += item.getScoreVal() * 0.8;
                        } else if (rate < 90) {
                            tf.add("2");
                            score += item.getScoreVal() * 0.9;
                            scoreNow += item.getScoreVal() * 0.9;
                        } else {
                            tf.add("1");
                            score += item.getScoreVal();
                            scoreNow += item.getScoreVal();
                        }
                    } else if (!item.isRight()) {
                        tf.add("0");
                    } else {
                        tf.add("1");
                        score += item.getScoreVal();
                        scoreNow += item.getScoreVal();
                    }
                }
            }
            if ("question_type_con".equals(item.getQuestionType())) {
                answerScores.add(qaScore.toString());
            } else {
                if (!"aloud".equals(childType)) {

                    // Locale.US keeps a dot as the separator so Double.valueOf can parse the
                    // result, and the round trip tidies the pattern's output: 4.5 stays "4.5",
                    // while 0 formats as ".0" and comes back as "0.0".
                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                    String a = String.valueOf(Double.valueOf(df.format(scoreNow)));
                    answerScores.add(a + "");
                } else {
                    answerScores.add(qaScore.toString());
                }
            }

            // Missing answers go in as empty strings so the lists stay parallel with the question
            // order.
            userResults.add(TextUtils.isEmpty(item.getUserAnswer()) ? "" : item.getUserAnswer());
            rightResult
                    .add(TextUtils.isEmpty(item.getRightAnswer()) ? "" : item.getRightAnswer());
        }

        // Question ids come from the non-header entries of mQuestionLists, which are in the same
        // order as the question pages scored above.
        for (int i = 0; i < mQuestionLists.size(); i++) {

            if (TextUtils.isEmpty(mQuestionLists.get(i).getChildName()))
            // 大题状态不需要 子题状态有用
            {
                questionIds.add(mQuestionLists.get(i).getId());
                questionItems.add(mQuestionLists.get(i));
            }
        }

        final StatisticsTestSubmitItem item = new StatisticsTestSubmitItem();
        // homeworkListItem must be set here; of the factory methods, only the practice launch
        // passes it together with a paper.
        item.setDetailId(homeworkListItem.getActivityId());
        item.setId(homeworkListItem.getHolidayId());
        item.setHomeworkId(homeworkListItem.getId());
        // Seconds used: for example a 30-minute paper with 412 seconds left gives 1800 - 412 =
        // 1388; if the clock never ran, currentTime is 0 and the full duration is sent.
        item.setCostSecond((examTotalTime * 60 - currentTime) + "");  //计算时间
        item.setEveryCostSecond(everyCostSecond);
        item.setClazzId(homeworkListItem.getClazzId());
        item.setNoQns(noQns);


        item.setResults(userResults);
        item.setExamDuration(examTotalTime);
        item.setQuestionIds(questionIds);
        item.setAnswerScores(answerScores);

        // The score is capped at the paper total and turned into a whole percentage; for example
        // 43.5 out of 50 gives 87. A paper total of 0 leaves the rate at 0.
        double rate = 0;
        if (appExamPaperBean.getTotalScore() != 0d) {
            if (score > appExamPaperBean.getTotalScore()) {
                score = appExamPaperBean.getTotalScore();
            }
            rate = score / appExamPaperBean.getTotalScore();
        }

        rate = rate * 100;

        rate = Math.round(rate);

        int r = (int) rate;

        item.setScore(Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(score)));

        item.setTfRate(r);

        item.setRightResults(rightResult);

        item.setTf(Utils.listToString(tf, ","));

        // Writes the section, child-group and question-count structure that getQuestionSheetList
        // later parses back into the answer sheet for the review launch.
        List<AnswerCardBean> lists = new ArrayList<>();
        if (appExamPaperBean.getData() != null) {
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {

                AnswerCardBean bean = new AnswerCardBean();
                bean.setSubsectionName(appExamPaperBean.getData().get(i).getSubsectionName());
                List<AnswerCardBean.ChildBean> childBeanList = new ArrayList<>();
                // The count of each group is the size of its question list in the paper.
                for (int j = 0; j < appExamPaperBean.getData().get(i).getChildList().size(); j++) {
                    AnswerCardBean.ChildBean childBean = new AnswerCardBean.ChildBean();
                    childBean.setChildName(appExamPaperBean.getData().get(i).getChildList().get(j).getChildName());
                    childBean.setQuestionNum(appExamPaperBean.getData().get(i).getChildList().get(j).getQuestionList().size());
                    childBeanList.add(childBean);
                }
                bean.setChildBeans(childBeanList);
                lists.add(bean);
            }
            item.setExamCard(JSON.toJSONString(lists));
        } else {
            item.setExamCard("");
        }


        // Leaving early: completion is the share of answered questions, rounded, and a full 100 is
        // reported as 99. For example 7 of 8 gives 88 and 8 of 8 gives 99; with no questions the
        // division is NaN, which Math.round turns into 0.
        if (isExit) {
            // 中途退出时完成率最多记为99%
            int qe = (int) Math.round(finishTotal / questionTotal * 100);
            item.setCompletionRate(qe == 100 ? 99 : qe);
            showLoading("正在保存记录，请稍后。。。");
            // A saved partial attempt refreshes listeners through RefreshStageEvent and closes; on
            // error the user can retry the same early save or leave without saving.
            mPresenter.submitfiveexam(item,
                    GloableParams.getStudentId(), new BaseHttpViewListener<Boolean>() {

                        @Override
                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> data, int pageCount, Object... os) {
                            EventBus.getDefault().post(new Event.RefreshStageEvent());
                            hideLoading();
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... os) {
                            hideLoading();
                            ConfirmDialog.showDialog(StageTestActivity.this, "", errorItem.getMsg(), "先走一步", "重试", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    submitAnswer(true);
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
        } else {
            // A normal hand-in always reports 100% completion, whatever finishTotal is.
            showLoading();
            item.setCompletionRate(100);
            mPresenter.submitfiveexam(item,
                    GloableParams.getStudentId(), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> data, int pageCount, Object... os) {
                            // After saving, the paper's questions are fetched again and this
                            // activity is reopened in review mode with the lists built above; the
                            // examCard argument makes the new screen open its report straight
                            // away.
                            mPresenter.listpaperqns(homeworkListItem.getResourceId(), homeworkListItem.getTeacherRemarks(), new BaseHttpViewListener<QuestionItem>() {
                                @Override
                                public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> data, int pageCount, Object... os) {
                                    startActivity(StageTestActivity.newIntent(StageTestActivity.this, userResults, tf, rightResult,
                                            answerScores, data, (int) appExamPaperBean.getTotalScore(),
                                            item.getScore() + "", item.getExamCard(), (examTotalTime * 60 - currentTime),
                                            homeworkListItem, false));
                                    // The old screen closes one second later, after the new one
                                    // has been started, and only then is the refresh event posted.
                                    new Handler().postDelayed(() -> {
                                        showToast("提交成功！");
                                        hideLoading();
                                        EventBus.getDefault().post(new Event.RefreshStageEvent());
                                        finish();
                                    }, 1000);
                                }

                                @Override
                                public void setError(HttpErrorItem errorItem, Object... os) {
                                    hideLoading();
                                    showToast(errorItem.getMsg());
                                }
                            });
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... os) {
                            hideLoading();
                            // 提示需要补做时，右侧按钮改为退出
                            String msg = errorItem.getMsg();
                            // A message that mentions "补做" turns the right button into "退出", which
                            // closes the screen; any other error offers "重试", which runs the whole
                            // hand-in again.
                            final String s = (!TextUtils.isEmpty(msg) && msg.contains("补做")) ? "退出" : "重试";
                            ConfirmDialog.showDialog(StageTestActivity.this, "", errorItem.getMsg(), "取消", s, new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    if ("退出".equals(s)) {
                                        finish();
                                    } else {
                                        submitAnswer(false);
                                    }
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    // Cancel shows the pager again so the student can go on
                                    // answering.
                                    mViewPager.setVisibility(View.VISIBLE);
                                    return true;
                                }
                            });
                        }
                    });
        }
    }


    /**
     * Shows the answer sheet. Review mode rebuilds it from examCard; attempt mode walks the
     * paper's structure and marks each question "1" when answerStatusMaps holds true at its
     * running index, which uses the same zero-based order as currentQuestionSort. For example, the
     * third question of the paper reads key 2.
     */
    private void openQuestionCard() {


        List<QuestionSheetBean> mList = new ArrayList<>();
        if (isFromCheckReport) {
            mList = getQuestionSheetList();
        } else {
            List<AppExamPaperBean.VolumeStructureDataBean> titleBeens = appExamPaperBean.getData();
            // Also replaces the title field with the exam name, which the dialog shows.
            title = appExamPaperBean.getExamName();
            int count = 0;
            for (int i = 0; i < titleBeens.size(); i++) {

                QuestionSheetBean bean = new QuestionSheetBean();
                bean.setItemViewType(0);
                bean.setTitleName(titleBeens.get(i).getSubsectionName());
                mList.add(bean);

                for (int j = 0; j < titleBeens.get(i).getChildList().size(); j++) {
                    QuestionSheetBean question = new QuestionSheetBean();
                    question.setItemViewType(1);
                    question.setTitleName(titleBeens.get(i).getSubsectionName());
                    QuestionSheetBean.QuestionSheet qs = new QuestionSheetBean.QuestionSheet();
                    qs.setName(titleBeens.get(i).getChildList().get(j).getChildName());
                    // Only the last child group of each section is flagged as its end.
                    if (j == titleBeens.get(i).getChildList().size() - 1) {
                        qs.setEnd(true);
                    }
                    List<QuestionSheetBean.QuestionSheetItem> list = new ArrayList<>();
                    for (int k = 0; k < titleBeens.get(i).getChildList().get(j).getQuestionList().size(); k++) {
                        QuestionSheetBean.QuestionSheetItem item = new QuestionSheetBean.QuestionSheetItem();


                        boolean isAnswer = answerStatusMaps.get(count) != null && answerStatusMaps.get(count);
                        item.setScore(isAnswer ? "1" : "0");
                        count++;
                        item.setId(count);
                        item.setQuestionId(titleBeens.get(i).getChildList().get(j).getQuestionList().get(k).getId());
                        list.add(item);
                        qs.setQuestionSheetItemList(list);
                    }
                    question.setQuestionSheet(qs);
                    mList.add(question);
                }
            }
        }

        StaQuestionSheetDialog.showDialog(this, "", title, mList, isFromCheckReport, new StaQuestionSheetDialog.OnChildClick() {
            @Override
            public void childclick(String qustionId) {

                // An empty id, for the wrong-question book, opens a web page with the user id and
                // "english" as the subject instead of moving the pager.
                if (TextUtils.isEmpty(qustionId)) {//错题本
                    SerializableMap m = new SerializableMap();
                    HashMap<String, String> params = new HashMap<>(2);
                    params.put("userId", GloableParams.getCurrUserId());
                    params.put("subject", "english");
                    m.setMap(params);
                    startActivity(WebActivity.newIntent(StageTestActivity.this, "错题本", "44", false, true, true, false, false, m, "", ""));
                    return;
                }
                // Jumps to the first entry with a matching id; for index 0 the counter text is set
                // here directly, using the count of every entry.
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (qustionId.equals(mQuestionLists.get(i).getId())) {
                        mViewPager.setCurrentItem(i);
                        if (i == 0) {
                            tvQuestionSort.setText("1/" + mQuestionLists.size());
                        }
                        break;
                    }
                }
            }

            @Override
            public void submitAnswer() {

                // Handing in from the sheet goes through the same confirm checks as the last-page
                // button.
                submit();
            }
        });
    }

    @Override
    public void openNextPage(final int position) {
    }

    @Override
    protected void initData() {
        // Insertion-ordered maps, created here because createFragment fills them; examMaps keys
        // are header page indices and answerStatusMaps keys are question indices.
        examMaps = new LinkedHashMap<>();
        answerStatusMaps = new LinkedHashMap<>();
        if (null != mQuestionLists && !mQuestionLists.isEmpty()) {
            createFragment();
        } else {
            // No questions, from an empty launch list or a paper without sections, leaves only a
            // dialog whose button closes the screen.
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了",
                    new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
        }
    }

    /**
     * Builds one fragment per entry of mQuestionLists. Review mode gives every entry a question
     * fragment holding the saved answer, right/wrong value and correct answer, and counts each
     * toward questionTotal. Attempt mode gives header entries a start fragment and records them in
     * examMaps, and gives the others a question fragment. After binding the pager it picks the
     * start page, may start the countdown or the guide, and in review mode opens the report at
     * once.
     */
    private void createFragment() {
        fragments = new ArrayList<>();
        videoQuestions = new ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++)
        // 页面数据绑定
        {
            String analyzeFile = mQuestionLists.get(i).getAnalyzeFile();
            mQuestionLists.get(i).setShowPartRight(true);
            mQuestionLists.get(i).setFromStaTest(true);
            mQuestionLists.get(i).setShowCheckBtn(true);
            if (homeworkListItem != null) {
                mQuestionLists.get(i).setResourceId(homeworkListItem.getResourceId());
            }

            if (userResults != null) {
                questionTotal++;
                mQuestionLists.get(i).setAutoPlayTitleMp3(false);

                // Questions without a saved right/wrong value stay marked "0".
                String tf = "0"; // 对错
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    tf = userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(tf));
                }
                String sysResult = "";
                if (null != mSysResults && !mSysResults.isEmpty()
                        && mSysResults.size() > i) {
                    sysResult = mSysResults.get(i);
                    mQuestionLists.get(i).setSysResult(sysResult);
                }
                if (null != answerScores && !answerScores.isEmpty()
                        && answerScores.size() > i) {
                    mQuestionLists.get(i).setAnswerScore(answerScores.get(i));
                }
                if (userResults.size() > i) {
                    mQuestionLists.get(i).setUserAnswer(userResults.get(i));
                    fragments
                            .add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i),
                                    userResults.get(i), tf, sysResult));
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i),
                            "", tf, sysResult));
                }

            } else {
                mQuestionLists.get(i).setAutoPlayTitleMp3(true);
                if (!TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {
                    // 创建大题的fragment 显示大题名和说明
                    examMaps.put(i, mQuestionLists.get(i).getChildName());
                    // The start fragment's own buttons move the pager, since onPageSelected hides
                    // next and previous on header pages.
                    fragments.add(StatisticsTestStartFragment.newFragment(i, mQuestionLists.get(i), isFromTeacherCheckQuestion, isFromTchLookExerciseBook, new StatisticsTestStartFragment.OnBtnListener() {
                        @Override
                        public void openNextClick(int position, boolean isTip) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            // 点击下一题，判断是从最开始开始
                            if (isTip && !isFromTeacherCheckQuestion) {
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

                    //进入页面 有答案，修改NextBottom的状态
                    if (!TextUtils.isEmpty(mQuestionLists.get(i).getUserAnswer())) {
                        // The key is questionTotal before its increment, i.e. this question's
                        // zero-based index, matching currentQuestionSort. Each already answered
                        // question also moves currentPager to its page, so a resumed attempt opens
                        // at the last answered question.
                        answerStatusMaps.put(questionTotal, true);
                        mQuestionLists.get(i).setAddAnswer(true);
                        currentPager = i;
                    }

                    mQuestionLists.get(i).setTeacherLookQuestion(isFromTeacherCheckQuestion);
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                    questionTotal++;
                }
            }
            // Questions whose analysis file is an .mp4 are collected and passed to
            // StageTestReportActivity.
            if (!TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4")) {
                videoQuestions.add(mQuestionLists.get(i));
            }
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));

        mViewPager.addOnPageChangeListener(onPageChangeListener);


        // A resumed attempt (some question already answered) continues the clock from the
        // homework's remaining time, which startCountDown takes as seconds.
        if (currentPager > 0 &&
                homeworkListItem != null && homeworkListItem.getRemainingTime() > 0) {
            startCountDown(homeworkListItem.getRemainingTime());
        }


        // Falls back to page 0 when nothing was answered; marking the fragment visible is done by
        // hand here.
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
            }
            mViewPager.setCurrentItem(currentPager);
            fragments.get(currentPager).setUserVisibleHint(true);
        } else {
            currentPager = 0;
        }

        // Only a fresh attempt that starts on page 0 shows the exam guide with the duration.
        if (currentPager == 0 && userResults == null && !isTeacherCheck && !isFromTeacherCheckQuestion) {
            // 第一次，点击了开始测评
            ExamGuideDialog.showDialog(this, examTotalTime, true, null);
        }

        // A non-empty examCard exists only on the review launch made after a hand-in, so the
        // report opens straight away above these pages; result code 565 from it brings the user
        // back to one question.
        if (!TextUtils.isEmpty(examCard)) {
            tvQuestionSort.setText("1/" + mQuestionLists.size());
            lists = getQuestionSheetList();
            // 跳转到报告
            if (mStudentHomeworkCompleteItem != null) {
                startActivityForResult(CheckStuStageReportActivity.newIntent(StageTestActivity.this, lists,
                        costTime, questionTotal, totalScore, score, homeworkListItem, mStudentHomeworkCompleteItem), 0);
            } else {
                startActivityForResult(StageTestReportActivity.newIntent(StageTestActivity.this, lists, costTime,
                        questionTotal, totalScore, score, homeworkListItem, isFromCheckReport, videoQuestions), 0);

            }
        }

        // Applied last so it wins over the page chosen above; used by the teacher-check launch.
        if (position != 0) {
            mViewPager.setCurrentItem(position);
        }

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps currentPager in step with the pager; every button handler and callback reads
            // it.
            currentPager = i;

            // Review mode: the counter shows the page number over every entry, the last page
            // offers the report, and previous is hidden on the first page.
            if (userResults != null) {
                mNextBtn.setVisibility(View.VISIBLE);
                mCheckBtn.setVisibility(View.VISIBLE);
                tvQuestionSort.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
                tvQuestionSort.setText((currentPager + 1) + "/" +
                        mQuestionLists.size());
                if (currentPager == mQuestionLists.size() - 1) {
                    mNextBtn.setText("查看报告");
                } else {
                    mNextBtn.setText("下一题");
                }
                mCheckBtn.setVisibility(currentPager == 0 ? View.INVISIBLE : View.VISIBLE);
                return;
            }

            // Header pages hide the buttons, counter and timer; their own fragment supplies
            // navigation.
            if (!TextUtils.isEmpty(mQuestionLists.get(currentPager).getChildName()))// 子目录
            {
                mNextBtn.setVisibility(View.GONE);
                mCheckBtn.setVisibility(View.GONE);
                tvQuestionSort.setVisibility(View.GONE);
                llTime.setVisibility(View.GONE);
            } else {
                mNextBtn.setVisibility(View.VISIBLE);
                // 显示上一题按钮
                if (countDownTimer != null && currentPager == 1)// 第二题 开始时间生效 判断是否显示上一题按钮
                {
                    mCheckBtn.setVisibility(View.GONE);
                } else {
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
                tvQuestionSort.setVisibility(View.VISIBLE);


                llTime.setVisibility(isFromTeacherCheckQuestion || isTeacherCheck ? View.GONE : View.VISIBLE);


                // Counts the header pages before this one to get the question number. For example,
                // with headers at 0 and 4, page 6 has two before it, so the counter shows "5/"
                // plus questionTotal.
                int count = 0;
                for (Integer key : examMaps.keySet()) {
                    if (currentPager > key) {
                        count++;
                    }
                }
                currentQuestionSort = currentPager - count;

                tvQuestionSort.setText((currentQuestionSort + 1) + "/" +
                        questionTotal);
            }

            // Seconds spent on the page just left, and the clock restarts for the new one.
            long doTime = Calendar.getInstance().getTimeInMillis();
            long lastDoTime = (doTime - doStartTime) / 1000;
            doStartTime = Calendar.getInstance().getTimeInMillis();

            if (currentPager == mQuestionLists.size() - 1) //判断是否是最后一题
            {
                // Each question-page selection appends the previous page's seconds followed by a
                // comma, and the last page appends without one. For example 5 s on the header, 12
                // s on page 1, then 30 s on page 2 before reaching the last page gives "5,12,30".
                // Selecting a header page drops the time it measured.
                everyCostSecond += (everyCostSecond.isEmpty() || everyCostSecond.endsWith(",") ? "" : ",") + lastDoTime;
                mNextBtn.setText(isFromTeacherCheckQuestion || isTeacherCheck ? "返回" : "交卷");
            } else {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    everyCostSecond += (everyCostSecond.isEmpty() || everyCostSecond.endsWith(",") ? "" : ",") + lastDoTime + ",";
                }
                mNextBtn.setText(isFromTeacherCheckQuestion || isTeacherCheck ? "下一题" : "下一题");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * 开始倒计时
     *
     * @param seconds 倒计时秒数
     */
    private void startCountDown(final int seconds) {
        // Ticks once a second; the duration is given in seconds and turned into milliseconds here.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // A reading of 1 second is shown as 0, so the display reaches zero before onFinish
                // runs.
                currentTime = (int) (millisUntilFinished / 1000);
                if (currentTime == 1) {
                    currentTime = 0;
                }
                tvTime.setText("测评结束还剩：" + Utils.secToTime(currentTime));
            }

            @Override
            public void onFinish() {
                Utils.showCenterToast(StageTestActivity.this, "测评结束");

                // After the end toast, with 1000 passed as the delay, the remaining time is set to
                // 0 so the full duration is reported, and the paper is handed in as a normal,
                // complete hand-in without a confirm dialog.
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


    /**
     * Empty: this screen does nothing on these question-view callbacks.
     */
    @Override
    public void checkQuestion(final int curPager) {
    }


    @Override
    public void submitResult(final int curPager) {

    }

    @Override
    public void refreshFragment() {

    }

    /**
     * Selected images come back through onActivityResult with PHOTO_REQUEST_CODE and are passed on
     * to the current writing fragment.
     */
    @Override
    public void openImageSelector(int selectCode, int maxCount, ArrayList<String> mSelectPath) {
        MultiImageSelector.create()
                .count(maxCount)
                .origin(mSelectPath)
                .start(this, PHOTO_REQUEST_CODE);
    }

    /**
     * Callbacks from pages that are not on screen are ignored.
     */
    @Override
    public void showNextBottom(final int curPager) {
        if (curPager == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides next while the current page is a read-aloud or subjective fill-in question that asks
     * for it; exit() reads that hidden state to block leaving mid-answer. The cast needs curPager
     * to be a question page.
     */
    @Override
    public void hideNextBottom(final int curPager) {

        NewBaseQuestionFragment fragment = ((NewBaseQuestionFragment) fragments.get(curPager));

        QuestionItem questionItem = null;
        if (fragment != null) {
            questionItem = fragment.getmQuestionItem();
        }

        String chatType = questionItem != null ? questionItem.getQuestionChildType() : "";
        String questionType = questionItem != null ? questionItem.getQuestionType() : "";

        if (("aloud".equals(chatType) ||
                ("question_type_con".equals(questionType) && "express_qa".equals(chatType))) &&
                currentPager == curPager) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCheckBtn(final int curr) {
        // The key is the current page's question index, not the curr argument, so the callback is
        // meant for the page on screen. Marking it false makes submit treat the paper as
        // unfinished.
        answerStatusMaps.put(currentQuestionSort, false);
        QuestionItem questionItem = ((NewBaseQuestionFragment) fragments.get(curr)).getmQuestionItem();
        if (questionItem != null) {
            String chatType = questionItem.getQuestionChildType();
            String questionType = questionItem.getQuestionType();

            if (("aloud".equals(chatType) ||
                    ("question_type_con".equals(questionType) && "express_qa".equals(chatType))) &&
                    currentPager == curr) {
                mCheckBtn.setVisibility(View.GONE);
            }


            // Clearing the answered flag keeps submitAnswer from counting or re-checking this
            // question.
            questionItem.setAddAnswer(false);
        }
    }

    @Override
    public void showCheckBtn(final int curr) {

        // Previous reappears on the current page unless the clock is running and this is page 1,
        // the same rule as in onPageSelected.
        if (currentPager == curr) {

            if (countDownTimer == null || currentPager > 1) {
//                判断是否开始计时  第一题判断第二题  第二题判断自己
                mCheckBtn.setVisibility(View.VISIBLE);
            }

        }

        // Records the current question as answered for submit, exit and the answer sheet; a
        // failure to mark the question item is only printed.
        answerStatusMaps.put(currentQuestionSort, true);
        try {
            ((NewBaseQuestionFragment) fragments.get(curr)).getmQuestionItem().setAddAnswer(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty: these buttons are not managed by this screen.
     */
    @Override
    public void showAgainBtn(final int index) {
    }

    @Override
    public void hideAgainBtn(final int index) {
    }

    @Override
    public void showAnalysisBtn(final int index) {
    }

    @Override
    public void hideAnalysisBtn(final int index) {
    }

    /**
     * Only the page on screen may show or hide the answer-sheet link.
     */
    @Override
    public void showAnswerCard(final int curPager) {
        if (curPager == currentPager) {
            tvAnswerCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAnswerCard(final int curPager) {
        if (curPager == currentPager) {
            tvAnswerCard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_OK goes to the current page only when it is a writing question; other pages
        // ignore it.
        if (resultCode == RESULT_OK) {
            if (currentPager != -1) {
                if (currentPager < fragments.size()) {
                    if (fragments.get(currentPager) instanceof WriteQuestionFragment) {
                        fragments.get(currentPager).onActivityResult(requestCode, resultCode, intent);
                    }
                }
            }
        } else if (resultCode == 565) {

            if (userResults == null) {
                String questionId = intent.getStringExtra("questionId");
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

            int position = intent.getIntExtra("position", 0);
            mViewPager.setCurrentItem(position);
            if (position == 0) {
                tvQuestionSort.setText("1/" + mQuestionLists.size());
            }
            isFromStuCheckReport = true;
            isFromCheckReport = true;
        }
    }

    /**
     * Out-of-range or negative pages from a fragment are ignored.
     */
    @Override
    public void turnPage(int position) {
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
        // Cancelling stops a finished countdown from handing in the paper after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as Up: return to the report once one has sent the user here,
        // otherwise run the exit checks.
        if (isFromStuCheckReport) {
            if (mStudentHomeworkCompleteItem != null) {
                startActivityForResult(CheckStuStageReportActivity.newIntent(StageTestActivity.this, lists,
                        costTime, questionTotal, totalScore, score, homeworkListItem, mStudentHomeworkCompleteItem), 0);
            } else {
                startActivityForResult(StageTestReportActivity.newIntent(StageTestActivity.this, lists, costTime,
                        questionTotal, totalScore, score, homeworkListItem, isFromCheckReport, videoQuestions), 0);
            }
        } else {
            exit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 正在做答中，不可退出测评
     * 已完成做答，但是未提交试卷时，确认退出，直接保存做答记录，并提交。
     */
    private void exit() {
        // Decides whether and how the screen may close: offline it refuses; mid-answer on a
        // read-aloud or subjective fill-in question (next hidden) it refuses unless in teacher
        // check; review, teacher modes and an unstarted clock close at once. During a timed
        // attempt with answers, it asks before saving them as a partial hand-in. Any exception is
        // logged and the screen stays open.
        if (!GloableParams.getNetConnect()) {
            showToast("请连接网络");
            return;
        }

        try {
            String childType = "";
            String questionType = "";

            if (fragments != null && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment nbfragment = ((NewBaseQuestionFragment) fragments.get(currentPager));
                QuestionItem questionItem = null;
                if (nbfragment != null) {
                    questionItem = nbfragment.getmQuestionItem();
                }
                childType = questionItem != null ? questionItem.getQuestionChildType() : "";
                questionType = questionItem != null ? questionItem.getQuestionType() : "";
            }


            if ("aloud".equals(childType) ||
                    ("question_type_con".equals(questionType)
                            && "express_qa".equals(childType))) {

                if (mNextBtn.getVisibility() == View.GONE && !isTeacherCheck) {
                    showToast("答题中，不可退出测评。");
                    return;
                }
            }

            if (fragments != null && !fragments.isEmpty()) {
                if (userResults != null || isTeacherCheck || isFromTeacherCheckQuestion
                        || countDownTimer == null) {
                    // 非测评见直接退出
                    finish();
                } else {
                    // Counts questions marked answered; none means nothing to save, so the screen
                    // just closes.
                    int total = 0;
                    for (Iterator it = answerStatusMaps.keySet().iterator(); it.hasNext(); ) {
                        Object key = it.next();
                        Boolean value = answerStatusMaps.get(key);
                        if (value != null && value) {
                            total++;
                        }
                    }
                    if (total == 0) {
                        //完成做答数量为0，直接退出当前测评。
                        finish();
                    } else {
                        // The left button "确定退出" saves the answers through submitAnswer(true) and
                        // closes on success, while the right button "继续答题" only dismisses the
                        // dialog.
                        ConfirmDialog.showDialog(this, "温馨提示", "你完成了" + total + "道题，试卷未做完，\n中途退出别错过测评时间哦~", "确定退出", "继续答题", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                //点击【确定】按钮后退出当前测评，并保存答题记录
                                submitAnswer(true);
                                return true;
                            }
                        });
                    }
                }
            } else {
                finish();
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }


}
