/*
 * Runs a timed sequence of spoken-answer question pages, either as unit practice or as an exam
 * paper, and submits the scored answers when the last page finishes or the user leaves early.
 * initView reads the launch extras; when no question list was passed, it flattens the exam paper
 * into one list, prepends an intro item and works out a resume page from earlier records. initData
 * then calls createFragment, which numbers questions per type and builds one page per item in a
 * ViewPager that cannot be swiped. Pages report back through the IQuestionView callbacks, and
 * currentPager, kept in step by the page listener, decides which callbacks may change the buttons.
 * uploadResult sums each answered item's SubmitPracticeInfoBean and sends it to the practice or
 * the exam endpoint, depending on isFromMdExercise.
 */
package com.evrovo.book.knowledge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Hosts the question pages and acts as their IQuestionView/IResultView, so each page drives
 * navigation, button visibility and submission through this activity.
 */
public class MachineDialogueQuestionActivity extends BaseActivity<ModulePresenter> implements IQuestionView, IResultView {
    /**
     * Ordered items, one per page; in exam-paper mode index 0 is a synthetic intro item and the
     * real questions follow it.
     */
    private List<QuestionItem> mQuestionLists;
    private NoScrollViewPager mViewPager;
    /**
     * Index of the selected page; the page listener overwrites it, and callbacks compare against
     * it so only the visible page can change shared buttons.
     */
    private int currentPager = -1;
    Button mNextBtn, mCheckBtn, mAgainBtn;
    private ArrayList<Fragment> fragments;
    private String title, practiceId, bookId, unitId, examId, examPaperId;
    /**
     * startTime feeds the exam's spent time; eventStartTime, taken a little earlier in initView,
     * feeds the study event written in onDestroy.
     */
    private long startTime, eventStartTime;
    private boolean isFromMdExercise;
    /**
     * Request code for the image picker; its result comes back through onActivityResult.
     */
    public static final int PHOTO_REQUEST_CODE = 88;
    private CountDownTimer countDownTimer;
    private AppExamPaperBean appExamPaperBean;
    private Handler myhandler;
    /**
     * elapsedRealtime value the answer clock counts from; zero makes the next tick reset it to
     * now.
     */
    private long baseTimer;
    private TextView tvTime;
    private TextView tvAnswerCard;
    //--是否是小专项过来的
    private boolean isFromSmallQuestionModel;

    /**
     * Practice launch with a ready question list; datas is cast to ArrayList, so the caller must
     * pass an ArrayList of Parcelable items.
     */
    public static Intent newIntent(Context context, List<QuestionItem> datas, boolean isFromMdExercise,
                                   String title, String practiceId, String bookId, String unitId, boolean isFromSmallQuestionModel) {
        Intent intent = new Intent(context, MachineDialogueQuestionActivity.class);
        intent.putParcelableArrayListExtra("questionItem", (ArrayList<? extends Parcelable>) datas);
        intent.putExtra("isFromMdExercise", isFromMdExercise);
        intent.putExtra("title", title);
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("isFromSmallQuestionModel", isFromSmallQuestionModel);
        return intent;
    }

    /**
     * Same as the practice launch, plus the page to open first; initView reads it with a default
     * of 0 when absent.
     */
    public static Intent newIntent(Context context, List<QuestionItem> datas, boolean isFromMdExercise,
                                   String title, String practiceId, String bookId, String unitId, boolean isFromSmallQuestionModel, int currentPager) {
        Intent intent = new Intent(context, MachineDialogueQuestionActivity.class);
        intent.putParcelableArrayListExtra("questionItem", (ArrayList<? extends Parcelable>) datas);
        intent.putExtra("isFromMdExercise", isFromMdExercise);
        intent.putExtra("title", title);
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("isFromSmallQuestionModel", isFromSmallQuestionModel);
        intent.putExtra("currentPager", currentPager);
        return intent;
    }

    //--true 再次诊断 false 最后跳转
    private boolean isMDAgainTest;

    /**
     * Exam-paper launch: no question list is passed, so initView builds the pages from the paper
     * itself.
     */
    public static Intent newIntent(Context context, AppExamPaperBean item, boolean isFromMdExercise,
                                   boolean isMdAgainTest,
                                   String bookId, String examId, String examPaperId) {
        Intent intent = new Intent(context, MachineDialogueQuestionActivity.class);
        intent.putExtra("appExamPaperBean", item);
        intent.putExtra("isFromMdExercise", isFromMdExercise);
        intent.putExtra("isMDAgainTest", isMdAgainTest);
        intent.putExtra("bookId", bookId);
        intent.putExtra("examId", examId);
        intent.putExtra("examPaperId", examPaperId);
        return intent;
    }

    /**
     * Exam-paper launch that also passes earlier answer records, which initView attaches to
     * questions and uses to choose the resume page.
     */
    public static Intent newIntent(Context context, AppExamPaperBean item, boolean isFromMdExercise,
                                   boolean isMdAgainTest,
                                   String bookId, String examId, List<SubmitPracticeInfoBean> records, String examPaperId) {
        Intent intent = new Intent(context, MachineDialogueQuestionActivity.class);
        intent.putExtra("appExamPaperBean", item);
        intent.putExtra("isFromMdExercise", isFromMdExercise);
        intent.putExtra("isMDAgainTest", isMdAgainTest);
        intent.putExtra("bookId", bookId);
        intent.putExtra("examId", examId);
        intent.putParcelableArrayListExtra("recordList", (ArrayList<? extends Parcelable>) (records));
        intent.putExtra("examPaperId", examPaperId);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same exit confirmation as the back key instead
        // of closing at once.
        if (item.getItemId() == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        eventStartTime = Calendar.getInstance().getTimeInMillis();
        title = getIntent().getStringExtra("title");
        practiceId = getIntent().getStringExtra("practiceId");
        bookId = getIntent().getStringExtra("bookId");
        examId = getIntent().getStringExtra("examId");
        unitId = getIntent().getStringExtra("unitId");
        examPaperId = getIntent().getStringExtra("examPaperId");
        // Defaults to 0; exam-paper launches may replace it below with a resume position.
        currentPager = getIntent().getIntExtra("currentPager", 0);
        isFromMdExercise = getIntent().getBooleanExtra("isFromMdExercise", false);
        isFromSmallQuestionModel = getIntent().getBooleanExtra("isFromSmallQuestionModel", false);
        isMDAgainTest = getIntent().getBooleanExtra("isMDAgainTest", false);

        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        List<SubmitPracticeInfoBean> recordList = getIntent().getParcelableArrayListExtra("recordList");
        // With no list passed, the exam paper is required, since its fields are read without a
        // null check.
        if (mQuestionLists == null || mQuestionLists.size() == 0) {
            mQuestionLists = new ArrayList<>();
            // Synthetic intro item carrying the paper's name, score, duration and requirement; its
            // section text decides later whether it becomes a start page.
            QuestionItem item = new QuestionItem();
            item.setExamName(appExamPaperBean.getExamName());
            item.setTotalScore(appExamPaperBean.getTotalScore());
            item.setExamDuration(appExamPaperBean.getExamDuration());
            item.setResourcesName(appExamPaperBean.getRequirement());
            StringBuilder chidren = new StringBuilder();
            for (int i = 0; i < appExamPaperBean.getData().size(); i++) {
                List<AppExamPaperBean.VolumeStructureDataBean.ChildListBean> childList = appExamPaperBean.getData().get(i).getChildList();
                for (int j = 0; j < childList.size(); j++) {
                    AppExamPaperBean.VolumeStructureDataBean.ChildListBean childBean = childList.get(j);
                    if (!TextUtils.isEmpty(childBean.getChildName())) {
                        // Builds one line per named section, e.g. a section named "Part A" worth
                        // 10.0 gives "Part A(10分)"; the int cast truncates, so 7.5 shows as 7.
                        chidren.append(childBean.getChildName()).append("(").append((int) childBean.getChildScoreVal())
                                .append("分)").append("\n");
                    }
                    // Flattens every section's questions into one list in paper order, which is
                    // also the page order after the intro.
                    mQuestionLists.addAll(childBean.getQuestionList());
                }
            }
            item.setChildName(chidren.toString());

            // Records are matched to questions by index before the intro is inserted, so
            // recordList must not be longer than the question list.
            if (recordList != null && recordList.size() > 0) {
                for (int i = 0; i < recordList.size(); i++) {
                    SubmitPracticeInfoBean info = recordList.get(i);
                    mQuestionLists.get(i).setPracticeInfoBean(info);
                    List<QuestionItem> childList = mQuestionLists.get(i).getQuestionChildList();
                    if (childList != null && childList.size() > 0) {
                        // A question whose child count equals the record's detail count counts as
                        // finished and the resume moves past it; otherwise the resume stays on it.
                        // Only the last record decides.
                        if (mQuestionLists.get(i).getQuestionChildList().size() == info.getDetailList().size()) {
                            currentPager = i + 1;
                        } else {
                            currentPager = i;
                        }
                    } else {
                        currentPager = i + 1;
                    }
                }
                // Shifts by one because the intro is inserted at index 0 next. Example: three
                // questions, two records, the second question with 4 children but 3 details gives
                // 1, then 2, which is that question's page.
                currentPager = currentPager + 1;
            }
            mQuestionLists.add(0, item);
        }
        mPresenter = new ModulePresenter(this);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Swiping is turned off, so pages change only through setCurrentItem calls made here.
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
        tvTime = getTextView(R.id.tv_question_sort);
        tvAnswerCard = getTextView(R.id.tv_answer);
        tvAnswerCard.setOnClickListener(this);
        startTime = Calendar.getInstance().getTimeInMillis();
        // Keeps the screen awake while answering; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap arriving too soon after the first.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_exit) {
            exit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistics_test_activity;
    }

    @Override
    protected String[] getNeedPermissions() {
        // The only permission listed is microphone recording.
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected void initData() {
        // An empty list, e.g. a paper with no questions and no intro, shows a notice and closes
        // the screen when confirmed.
        if (mQuestionLists != null && !mQuestionLists.isEmpty()) {
            createFragment();
        } else {
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    private void createFragment() {
        fragments = new ArrayList<>();
        // First pass counts items per question type so that each item can be given its type's
        // total; it also joins every item's point into one comma-separated string.
        int rjdwld = 0, rjqjfy = 0, rjktbd = 0;
        StringBuilder point = new StringBuilder();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            String questionChildType = mQuestionLists.get(i).getQuestionChildType();
            if ("rjdwld".equals(questionChildType)) {
                rjdwld++;
            } else if ("rjqjfy".equals(questionChildType)) {
                rjqjfy++;
            } else if ("rjktbd".equals(questionChildType)) {
                rjktbd++;
            }

            String point1 = mQuestionLists.get(i).getPoint();
            if (i > 0) {
                // Example: points "a", "b", "c" give "a,b,c", which every item receives as its
                // total point.
                point.append(",").append(point1);
            } else {
                point.append(point1);
            }
        }
        // Ends up holding the label of the last matched type in the list, which is added to the
        // toolbar title.
        String questionType = "";
        int rjdwldSort = 1;
        int rjqjfySort = 1;
        int rjktbdSort = 1;
        for (int i = 0; i < mQuestionLists.size(); i++) {
            mQuestionLists.get(i).setShowCheckBtn(true);
            mQuestionLists.get(i).setAutoPlayTitleMp3(true);
            // The test flag is the inverse of the practice flag; the again-test flag is copied
            // from the launch extra.
            mQuestionLists.get(i).setMDTest(!isFromMdExercise);
            mQuestionLists.get(i).setMDAgainTest(isMDAgainTest);
            mQuestionLists.get(i).setTotalPoint(point.toString());
            mQuestionLists.get(i).setFromSmallQuestionModel(isFromSmallQuestionModel);
            String questionChildType = mQuestionLists.get(i).getQuestionChildType();
            if ("rjdwld".equals(questionChildType)) {
                // Sort numbers count within each type. Example: types rjdwld, rjqjfy, rjqjfy give
                // the two rjqjfy items sort 1 and 2, each with a total count of 2.
                mQuestionLists.get(i).setSort(rjdwldSort);
                mQuestionLists.get(i).setTotalCount(rjdwld);
                rjdwldSort++;
                questionType = "短文朗读";
            } else if ("rjqjfy".equals(questionChildType)) {
                mQuestionLists.get(i).setSort(rjqjfySort);
                if (appExamPaperBean != null) {
                    mQuestionLists.get(i).setExamName(appExamPaperBean.getExamName());
                }
                mQuestionLists.get(i).setTotalCount(rjqjfy);
                rjqjfySort++;
                questionType = "情景反应";
            } else if ("rjktbd".equals(questionChildType)) {
                mQuestionLists.get(i).setSort(rjktbdSort);
                mQuestionLists.get(i).setTotalCount(rjktbd);
                rjktbdSort++;
                questionType = "口头表达";
            }

            // Items with section text (the intro) become start pages; their callback shows the
            // clock at "00:00", starts it and moves to the next page.
            if (!TextUtils.isEmpty(mQuestionLists.get(i).getChildName())) {
                fragments.add(MachineDialogueStartFragment.newFragment(i, mQuestionLists.get(i), pager -> {
                    tvTime.setText("00:00");
                    tvTime.setVisibility(View.VISIBLE);
                    startAnswerTime();
                    mViewPager.setCurrentItem(pager + 1);
                }));
            } else {
                fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
            }
        }

        // The small-question mode and a missing title both use the fixed heading; otherwise the
        // title gets the last type label appended.
        if (!TextUtils.isEmpty(title)) {
            if (isFromSmallQuestionModel) {
                setToolBarTitle("人机对话");
            } else
                setToolBarTitle(title + questionType);
        } else {
            setToolBarTitle("人机对话");
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // A negative start page is clamped to 0; a resume value can equal the page count once
        // every question is answered, so the visibility hint is sent only when it is in range.
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
            }
            mViewPager.setCurrentItem(currentPager);
            if (currentPager < fragments.size()) {
                fragments.get(currentPager).setUserVisibleHint(true);
            }
        } else {
            currentPager = 0;
        }
    }

    private void startAnswerTime() {
        // elapsedRealtime keeps counting across wall-clock changes, so the shown duration is not
        // affected by the device clock being set.
        baseTimer = SystemClock.elapsedRealtime();
        myhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (0 == baseTimer) {
                    baseTimer = SystemClock.elapsedRealtime();
                }
                // Whole seconds since baseTimer, shown as mm:ss; e.g. 125 s gives "02:05".
                int intervalTime = (int) ((SystemClock.elapsedRealtime() - baseTimer) / 1000);
                String minStr = new DecimalFormat("00").format(intervalTime / 60);
                String secondStr = new DecimalFormat("00").format(intervalTime % 60);
                tvTime.setText(minStr + ":" + secondStr);
                Message mes = Message.obtain();
                mes.what = 0;
                // Each tick schedules the next one a second later, so the clock runs until
                // onDestroy removes the handler's messages.
                sendMessageDelayed(mes, 1000);
            }
        };
        // The first tick comes after one second, so "00:00" stays on screen until then.
        myhandler.sendMessageDelayed(Message.obtain(myhandler, 1), 1000);
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void openImageSelector(int requestFileCode, int currentCount, ArrayList<String> select) {
        // Opens the picker with the current limit and preselection; the result arrives in
        // onActivityResult under PHOTO_REQUEST_CODE.
        MultiImageSelector.create().count(currentCount).origin(select).start(this, PHOTO_REQUEST_CODE);
    }

    @Override
    public void showNextBottom(int position) {
        // Acts only for the selected page, so calls from other pages cannot show the next button.
        if (position == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void showCheckBtn(int position) {

    }

    @Override
    public void hideCheckBtn(int position) {

    }

    @Override
    public void showAgainBtn(int position) {

    }

    @Override
    public void hideAgainBtn(int position) {

    }

    @Override
    public void submitResult(int position) {
        // Finishing the last page always uploads with isExit false, so the report screen opens
        // after a successful submit.
        uploadResult(false);
    }

    /**
     * Skips null items, the intro and unanswered items. totalScore sums the maximum marks,
     * realScore sums the earned marks, and userScore counts answered questions, with rjqjfy
     * counting the fraction of children answered.
     */
    private void uploadResult(boolean isExit) {
        List<SubmitPracticeInfoBean> infoBeanList = new ArrayList<>();
        double totalScore = 0, realScore = 0, userScore = 0;
        QuestionItem item;
        for (int i = 0; i < mQuestionLists.size(); i++) {
            item = mQuestionLists.get(i);
            if (item == null) {
                continue;
            }
            if (!TextUtils.isEmpty(item.getChildName())) {
                continue;
            }
            String questionChildType = item.getQuestionChildType();
            SubmitPracticeInfoBean infoBean = item.getPracticeInfoBean();
            if (infoBean == null) {
                continue;
            }
            totalScore = totalScore + infoBean.getOverall();
            realScore = realScore + infoBean.getScore();
            infoBeanList.add(infoBean);
            if ("rjqjfy".equals(questionChildType)) {
                infoBean.setIsNew(isFromSmallQuestionModel ? "1" : "0");
                // Example: an rjqjfy question with 4 children and 3 answered details adds 0.75.
                userScore = userScore + (infoBean.getDetailList().size() * 1.0 / item.getQuestionChildList().size());
            } else {
                userScore = userScore + 1.0;
            }
        }
        if (isFromMdExercise) {
            // Practice completion divides by every page. Example: userScore 2.75 with 4 pages
            // gives 68.
            int completeRate = (int) (userScore * 100.0 / fragments.size());
            mPresenter.submitpracticeinfo(bookId, unitId, practiceId, infoBeanList, completeRate + "", new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean item, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> items, int flag, Object... object) {
                    // When leaving early, the results are saved but no report opens; the screen
                    // closes in both cases.
                    if (!isExit) {
                        startActivity(MachineDialogueReportActivity.newIntent(MachineDialogueQuestionActivity.this, infoBeanList, item, practiceId, bookId, unitId, title));
                    }
                    finish();
                }
                @Override
                public void setError(HttpErrorItem errorItem, Object... object) {
                    // On failure the user can quit or retry; a retry calls uploadResult again,
                    // which rebuilds the totals from the items' current state.
                    ConfirmDialog.showDialog(MachineDialogueQuestionActivity.this, "是否重新提交？", errorItem.getMsg(),
                            "退出", "重新提交", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    finish();
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {
                                    uploadResult(isExit);
                                    return true;
                                }
                            });
                }
            });
        } else {
            // Exam mode wraps all the records in one bean; appExamPaperBean must be set here
            // because its name is read.
            final SubmitPracticeInfoBean infoBean = new SubmitPracticeInfoBean();
            infoBean.setPracticeRecordList(infoBeanList);
            infoBean.setBreakthroughId(bookId);
            infoBean.setExamId(examId);
            infoBean.setExamName(appExamPaperBean.getExamName());

            infoBean.setOverall((int) totalScore);
            // Rounds to one decimal with US symbols so parseDouble accepts the '.' separator; e.g.
            // 17.26 becomes "17.3", then 17.3f.
            String format = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(realScore);
            infoBean.setScore((float) Double.parseDouble(format));
            // Seconds since initView ran, not since the clock started.
            infoBean.setSpendTime((int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000));
            //得分率、得几个星（得分率）：,(得分率小于60，得一个星；得分率大于60，小于70，得一个半星；得分率大于70，小于80，得两个星；得分率大于80小于90，得两个半星；得分率大于90，得到三个星
            double tfRateval = realScore * 100.0 / totalScore;
            // The rate is truncated before the star bands, so 89.9 counts as 89 and earns 2.5
            // stars, and exactly 60 earns 1.5.
            int tfrate = (int) tfRateval;
            infoBean.setTfRate(tfrate);
            double starsNum = 1.0;
            if (tfrate < 60) {
                starsNum = 1.0;
            } else if (tfrate < 70) {
                starsNum = 1.5;
            } else if (tfrate < 80) {
                starsNum = 2.0;
            } else if (tfrate < 90) {
                starsNum = 2.5;
            } else {
                starsNum = 3.0;
            }
            infoBean.setStarsNum(starsNum);
            // Exam completion leaves out the intro page. Example: userScore 3 with 5 pages gives
            // 3*100/4 = 75.
            int completeRate = (int) (userScore * 100.0 / (fragments.size() - 1));
            infoBean.setCompleteRate(completeRate);
            mPresenter.submitexaminfo(infoBean, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean item, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> items, int flag, Object... object) {
                    if (!isExit) {
                        startActivity(MachineDialogueTestReportActivity.newIntent(MachineDialogueQuestionActivity.this, infoBean, item, examPaperId));
                    }
                    finish();
                }
                @Override
                public void setError(HttpErrorItem errorItem, Object... object) {
                    ConfirmDialog.showDialog(MachineDialogueQuestionActivity.this, "是否重新提交？", errorItem.getMsg(),
                            "退出", "重新提交", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    finish();
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {
                                    uploadResult(isExit);
                                    return true;
                                }
                            });
                }
            });
        }
    }

    @Override
    public void checkQuestion(int position) {
    }

    @Override
    public void hideNextBottom(int position) {
        // The cast assumes the page at this position is a NewBaseQuestionFragment, which holds for
        // every page built from an item without section text.
        NewBaseQuestionFragment fm = (NewBaseQuestionFragment) fragments.get(position);
        String questionChildType = fm.getmQuestionItem().getQuestionChildType();
        String questionType = fm.getmQuestionItem().getQuestionType();
        // Hides the next button only for aloud or con/express_qa pages, and only when the request
        // comes from the selected page.
        if (("aloud".equals(questionChildType) || ("question_type_con".equals(questionType) && "express_qa".equals(questionChildType)))
                && currentPager == position) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerCard(int position) {
    }

    @Override
    public void hideAnswerCard(int position) {
        if (position == currentPager) {
            tvAnswerCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void openNextPage(int position) {
        // Moving on from the last page submits instead of turning the page.
        if (position < fragments.size() - 1) {
            mViewPager.setCurrentItem(position + 1);
        } else {
            submitResult(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The picker result goes only to the selected page, and only when that page is a
            // WriteQuestionFragment.
            if (currentPager != -1 && currentPager < fragments.size() && (fragments.get(currentPager) instanceof WriteQuestionFragment)) {
                fragments.get(currentPager).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void turnPage(int nextQuestionindex) {
        // Out-of-range indices, and calls before the pages exist, are ignored.
        if (nextQuestionindex >= 0 && fragments != null && fragments.size() > nextQuestionindex) {
            mViewPager.setCurrentItem(nextQuestionindex);
        }
    }

    @Override
    protected void onDestroy() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != myhandler) {
            // Drops the clock's pending ticks so the self-rescheduling handler stops posting after
            // the activity is gone.
            myhandler.removeCallbacksAndMessages(null);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Writes the study event on every destroy, including after a submit or a discarded exit.
        uploadStudyEvent();
        super.onDestroy();

    }

    /**
     * Builds a study record with fixed subject and catalogue labels, the practice title and id,
     * and the span from eventStartTime to now, then stores it as fastjson text through
     * Utils.saveActionData.
     */
    private void uploadStudyEvent() {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("教材11");
        kvBean.setColumnName("听说专项");
        kvBean.setCatalogId("10043");
        kvBean.setCatalogName("人机对话");
        kvBean.setContent(title);
        kvBean.setContentId(practiceId);
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setEn("study");
        kvBean.setEnTime(eventStartTime + "");
        // Book version, grade and volume are added only when global book info is present.
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long outTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(outTime, "yyyy-MM-dd HH:mm:ss"));
            // Study time is the whole seconds between entry and now.
            kvBean.setStudyTime(((int) ((outTime - eventStartTime) / 1000)) + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key always goes through the exit confirmation.
        exit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Without a network, leaving is blocked with a toast, since one exit path uploads the saved
     * progress.
     */
    private void exit() {
        if (!GloableParams.getNetConnect()) {
            showToast("请连接网络");
            return;
        }
        SubmitPracticeInfoBean infoBean;
        QuestionItem item;
        boolean isFinishing = false;
        String questionChildType = "";
        // isFinishing becomes true if any question has a record; questionChildType ends as the
        // type of the last non-intro item.
        for (int i = 0; i < mQuestionLists.size(); i++) {
            item = mQuestionLists.get(i);
            if (item == null) {
                continue;
            }
            if (!TextUtils.isEmpty(item.getChildName())) {
                continue;
            }
            infoBean = item.getPracticeInfoBean();
            questionChildType = item.getQuestionChildType();
            if (infoBean != null) {
                isFinishing = true;
            }
        }
        if (isFromMdExercise) {
            // In practice mode saving also needs more than one page, or the last question to be of
            // the rjqjfy type.
            isFinishing = (fragments.size() > 1 && isFinishing) || ("rjqjfy".equals(questionChildType) && isFinishing);
        }
        // The small-question mode always offers a discard-only exit, whatever has been answered.
        if (isFromSmallQuestionModel) {
            ConfirmDialog.showDialog(this, "是否退出", "题目未完成，退出后将不保存本次答题的记录，是否退出", "取消", "退出", new ConfirmDialog.OnConfirmListener() {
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
        } else if (isFinishing) {
            ConfirmDialog.showDialog(this, "是否退出", "本次练习还没有完成，退出后将为你保存已完成的答题进度，确认退出吗", "取消", "退出", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    // Confirming saves the progress through uploadResult(true), which submits and
                    // closes without showing a report.
                    uploadResult(true);
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else {
            // With nothing to save, confirming simply closes and the answers are dropped.
            ConfirmDialog.showDialog(this, "是否退出", "题目未完成，退出后将不保存本次答题的记录，是否退出", "取消", "退出", new ConfirmDialog.OnConfirmListener() {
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

    /**
     * Keeps currentPager in step with the visible page, which the other callbacks rely on.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPager = position;
            if (!isFromMdExercise) {
                // In exam mode, every page after the intro shows the exam name as the title.
                if (position > 0 && null != appExamPaperBean) {
                    setToolBarTitle(appExamPaperBean.getExamName());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
