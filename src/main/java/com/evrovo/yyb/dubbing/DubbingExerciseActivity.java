/*
 * Runs a paged exercise in which each question from the intent becomes a NewBaseQuestionFragment
 * in a pager, and the pager only moves when the on-screen buttons or the fragments ask it to. In
 * answer mode, the fragments call checkQuestion as questions are answered, which appends one entry
 * per call to parallel lists of answers, right/wrong flags, system answers, ids and scores. On the
 * last page, the next button calls submit(), which computes the correct count, percentage and
 * timings and picks a submission path from isBzzy and mFromType, then opens a report activity.
 * When the intent carries userResults, the activity opens in analysis mode instead: pages can be
 * swiped, answers are prefilled, and a report opens at once unless a target question position was
 * given. Report activities can send back result code 159 to jump to a question in analysis mode.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.ExerciseReportActivity;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledge.dialog.QuestionCardDialog;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.clazz.student.minegames.model.MineGamesPresenter;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;
import com.evrovo.yyb.picturebook.mgr.PictureBookYDHDJMgr;
import com.evrovo.yyb.picturebook.model.PictureBookModel;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for the picture-book presenter and as the host callback for question fragments.
 * The IQuestionView methods further down drive the buttons and the recording of answers, while
 * several view callbacks are left with empty bodies.
 */
public class DubbingExerciseActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean>, IQuestionView, IResultView {

    private List<QuestionItem> mQuestionLists; //这是题目的数据
    /**
     * Entry i of userResults, userTf, mSysResults and questionIds belongs to question i. A
     * non-null userResults read from the intent switches the activity into analysis mode.
     * Otherwise checkQuestion creates these lists on its first call.
     */
    private List<String> userResults; //每道题的用户答案
    /**
     * Holds "1" for correct and "0" for wrong; checkQuestion also writes "2" for partly correct,
     * and submit counts any value other than "0" or "1" as half right.
     */
    private List<String> userTf; //每道题的用户答案Tf
    private List<String> mSysResults; //每道题的系统答案
    /**
     * Filled only by checkQuestion, so it stays null in analysis mode and is passed as null to any
     * submit path that runs before an answer is checked.
     */
    private List<String> questionIds; //上传传过去的题目ID

    /**
     * Holds one fragment per question in the same order as mQuestionLists, so currentPager indexes
     * both lists. It stays null when the question list is empty, and onClick turns that case into
     * a toast.
     */
    private ArrayList<Fragment> fragments;


    private NoScrollViewPager mViewPager;

    Button mNextBtn;

    Button mCheckBtn;//检查答案或上一题
    Button mAgainBtn;//再做一遍

    /**
     * Set only when fragments are built in analysis mode, and checkQuestion returns early while it
     * is true, so no new answers are recorded there.
     */
    private boolean isSubmit;
    private boolean isAnalysis;

    private long startTime;//开始做题时间
    /**
     * Reset each time a page is left and at submit; the gap since the last reset is appended to
     * everyCostSecond in whole seconds.
     */
    private long doStartTime;//开始做单题时间
    private int costSecond;//答题用时
    /**
     * Comma-joined seconds per page, for example "12,30,7": onPageSelected appends the time on the
     * page being left, and the first submit appends the last page.
     */
    private String everyCostSecond = "";//每道题答题的时间
    /**
     * checkQuestion increments this for some question types, submit overwrites it with the number
     * of "1" flags, and the analysis branch of createFragment adds its own count of "1" flags on
     * top of the current value.
     */
    private int trueCount = 0;//答对的题目数
    /**
     * Percentage of correct questions, rounded to a whole number and normally from 0 to 100.
     */
    private int rightRound;//正确率
    /**
     * Read from the "tfRate" extra. The analysis report for the weaknesses origin uses it when it
     * is positive and falls back to rightRound otherwise.
     */
    private int mTfRate;

    private String bookReadName;//书本名字
    private String bookReadId;//书本或诵读id
    private String createData;

    /**
     * Stays -1 until createFragment picks a starting page. Callbacks check it before indexing
     * fragments.
     */
    private int currentPager = -1;
    /**
     * Makes submit measure total and last-page time only once, so a retry after a failed upload
     * reuses the first measurement.
     */
    private boolean isClickSubmit;

    private boolean isBzzy;
    private ZybDetailItem mBzzyDetailInfo;
    /**
     * A value of 0 or more opens the pager at that question, skips the automatic report, and makes
     * the next button on the last page close the activity.
     */
    private int mQuestionPos; //设置进入的题目的位置
    private String mFromType;
    private SerializableMap mFromParamMap;

    private NewDubbingViewModel newDubbingViewModel;
    /**
     * Collects per-question or per-sub-item scores. Only the "activity_ydhdj" and weaknesses
     * branches of submit add them up.
     */
    private List<Double> mAnswerScoreList;

    /**
     * Drives the three-second auto-advance in showNextBottom. It is cancelled on every next click
     * and in onDestroy so it cannot click afterwards.
     */
    private CountDownTimer mCountDownTimer;

    //照片选择的request code
    public static final int PHOTO_REQUEST_CODE = 88;

    /**
     * Created in initData for isBzzy exercises, and created on demand by the "cz_review"/"cz_read"
     * submit branch.
     */
    private PictureBookModel mPictureBookModel;

    /**
     * 跳转到这个页面
     */
    public static Intent newIntent(Context context, String bookReadId, String bookReadName, List<QuestionItem> questionItems) {
        // Builds a fresh answer-mode intent with isBzzy false, no detail item, an empty fromType
        // and no parameter map.
        return newIntent(context, bookReadId, bookReadName, questionItems, false, null, "", null);
    }

    /**
     * No userResults are put, so the activity opens in answer mode. questionItems is cast to
     * ArrayList, so callers must pass an ArrayList or null.
     */
    public static Intent newIntent(Context context, String bookReadId, String bookReadName, List<QuestionItem> questionItems, boolean isBzzy, ZybDetailItem zybDetailItem, String fromType, Map<String, String> fromParamMap) {
        Intent intent = new Intent(context, DubbingExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookReadId", bookReadId);
        bundle.putString("bookReadName", bookReadName);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putBoolean("isBzzy", isBzzy);
        bundle.putParcelable("bzzyDetailInfo", zybDetailItem);
        bundle.putString("fromType", fromType);
        // The map is wrapped in a SerializableMap so it can travel as a Parcelable. When it is
        // null the key is left out and mFromParamMap reads back as null.
        if (fromParamMap != null) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(fromParamMap);
            bundle.putParcelable("fromParamMap", serializableMap);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 跳转到这个页面
     *
     * @param userResults   用户答案
     * @param userTf        每道题对错的集合
     * @param rightResults  正确答案
     * @param questionItems 所有的题目
     * @param costSecond    用时
     * @param bookName      书本名字
     * @param bookReadId    书本或诵读id
     * @param createData    诵读接口创建时间
     */
    public static Intent newIntent(Context context, List<String> userResults, List<String> userTf,
                                   List<String> rightResults, List<QuestionItem> questionItems,
                                   int costSecond, String bookName, String bookReadId, String createData) {
        // Delegates to the overload below with isBzzy false and no detail item.
        return newIntent(context, userResults, userTf, rightResults, questionItems, costSecond, bookName, bookReadId, createData, false, null);
    }

    public static Intent newIntent(Context context, List<String> userResults, List<String> userTf,
                                   List<String> rightResults, List<QuestionItem> questionItems,
                                   int costSecond, String bookName, String bookReadId, String createData, boolean isBzzy, ZybDetailItem zybDetailItem) {
        // A questionPos of -1 means no target question, so the activity opens the report
        // automatically on entry.
        return newIntent(context, userResults, userTf, rightResults, questionItems, costSecond, bookName, bookReadId, createData, isBzzy, zybDetailItem, -1, "", null);
    }

    /**
     * Builds the analysis-mode intent: a non-null userResults list makes initView switch to
     * analysis. All three string lists are cast to ArrayList, so callers must pass ArrayList
     * instances or null.
     */
    public static Intent newIntent(Context context, List<String> userResults, List<String> userTf,
                                   List<String> rightResults, List<QuestionItem> questionItems,
                                   int costSecond, String bookName, String bookReadId, String createData,
                                   boolean isBzzy, ZybDetailItem zybDetailItem, int questionPos, String fromType, Map<String, String> fromParamMap) {
        Intent intent = new Intent(context, DubbingExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) rightResults);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putInt("costSecond", costSecond);
        bundle.putString("bookReadName", bookName);
        bundle.putString("bookReadId", bookReadId);
        bundle.putString("createData", createData);
        bundle.putBoolean("isBzzy", isBzzy);
        bundle.putParcelable("bzzyDetailInfo", zybDetailItem);
        bundle.putInt("questionPos", questionPos);
        bundle.putString("fromType", fromType);
        if (fromParamMap != null) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(fromParamMap);
            bundle.putParcelable("fromParamMap", serializableMap);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the first full builder but without isBzzy or detail item, which then read back as
     * false and null.
     */
    public static Intent newIntent(Context context, String bookReadId, String bookReadName, List<QuestionItem> questionItems, String fromType, Map<String, String> fromParamMap) {
        Intent intent = new Intent(context, DubbingExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookReadId", bookReadId);
        bundle.putString("bookReadName", bookReadName);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putString("fromType", fromType);
        if (fromParamMap != null) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(fromParamMap);
            bundle.putParcelable("fromParamMap", serializableMap);
        }
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the launcher in onCreate because AndroidX only accepts registrations before
        // the activity is started. Photo picker results are handed back to PhotoPickerMgr together
        // with mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onChoicePhoto(ArrayList<String> photos) {
            // Photos go only to the page currently shown, and only if it is a
            // WriteQuestionFragment. The bounds check covers currentPager still being -1 or
            // fragments not yet built.
            if (fragments != null && currentPager!=-1 && currentPager<fragments.size() && fragments.get(currentPager) instanceof WriteQuestionFragment)
                ((WriteQuestionFragment) fragments.get(currentPager)).onChoicePhotoResult(photos);
        }

        @Override
        public void onTakePhoto(String path) {

        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                final DubbingExerciseActivity act = DubbingExerciseActivity.this;
                // exit() may show a confirmation dialog and return false. In that case the toolbar
                // click does nothing more, and the dialog decides what happens.
                if (exit()) {
                    // In analysis mode entered without a target question, the home button reopens
                    // the report instead of closing. Request code 0 routes the report's answer
                    // back to onActivityResult.
                    if (isAnalysis && mQuestionPos < 0) {
                        startActivityForResult(DubbingReportActivity
                                        .newIntent(act, mQuestionLists, bookReadName, bookReadId,
                                                costSecond * 1000L, rightRound, trueCount, createData,
                                                true, 0, isBzzy, mBzzyDetailInfo, mFromType,
                                                mFromParamMap != null ? mFromParamMap.getMap() : null),
                                0);
                    } else {
                        act.finish();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_bank_activity;
    }

    @Override
    protected void initView() {
        // Both clocks start when the views are built. Total time is measured from startTime and
        // per-page time from doStartTime.
        startTime = Calendar.getInstance().getTimeInMillis();//开始做题时间
        doStartTime = Calendar.getInstance().getTimeInMillis();//开始做单题时间
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        // Also forced to true a few lines below whenever userResults came with the intent.
        isAnalysis = getIntent().getBooleanExtra("isAnalysis", false);
        bookReadId = getIntent().getStringExtra("bookReadId");
        bookReadName = getIntent().getStringExtra("bookReadName");
        createData = getIntent().getStringExtra("createData");
        costSecond = getIntent().getIntExtra("costSecond", 0);
        mTfRate = getIntent().getIntExtra("tfRate", 0);
        isBzzy = getIntent().getBooleanExtra("isBzzy", false);
        mBzzyDetailInfo = getIntent().getParcelableExtra("bzzyDetailInfo");
        mQuestionPos = getIntent().getIntExtra("questionPos", -1);
        mFromType = getIntent().getStringExtra("fromType");
        mFromParamMap = getIntent().getParcelableExtra("fromParamMap");

        mViewPager = $(R.id.view_pager);
        // In answer mode pages change only through the buttons and fragment callbacks;
        // createFragment turns swiping back on for analysis.
        mViewPager.setCanScroll(false);

        mNextBtn = getButton(R.id.next_btn);

        // The answer-card icon appears only when earlier results were passed in, because the card
        // needs userTf to show right and wrong.
        if (userResults != null) {
            ImageView ivAnswerCard = getImageView(R.id.iv_answer_card);
            isAnalysis = true;
            ivAnswerCard.setVisibility(View.VISIBLE);
            ivAnswerCard.setOnClickListener(this);
        }

        if (!TextTools.isEmpty(mQuestionLists)) {
            // Every question is set to auto-play its title audio, and null entries in the list are
            // skipped.
            for (QuestionItem questionItem : mQuestionLists) {
                if (null != questionItem)
                    questionItem.setAutoPlayTitleMp3(true);
            }
        }

        // In analysis the next button is visible unless there is only one question. In answer mode
        // it stays hidden until a fragment calls showNextBottom.
        if (isAnalysis) {
            if (mQuestionLists != null && mQuestionLists.size() == 1)
                mNextBtn.setVisibility(View.GONE);
            else
                mNextBtn.setVisibility(View.VISIBLE);
        } else mNextBtn.setVisibility(View.GONE);
        mNextBtn.setOnClickListener(this);

        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);

        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
 }

    @Override
    protected void initData() {
        // The presenter and view model are created and observed before the fragments exist, so a
        // submit through the view model always has an observer to reach onSubmitSuccess.
        mPresenter = new PictureBookPresenter(this);
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        addDataObserve();

        if (isBzzy) {
            mPictureBookModel = new PictureBookModel();
        }

        //  展示内容
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            // With no questions the fragments are never built. The dialog's confirm button closes
            // the activity, and onClick guards against the null fragments list meanwhile.
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        } else createFragment();

    }

    private void addDataObserve() {
        // Fires when newDubbingViewModel.submitanswer, the default submit path, reports back. It
        // passes the emitted code with an empty record id and a zero score.
        newDubbingViewModel.getSubmitAnswerLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                // 提交成功
                onSubmitSuccess(code, "", 0);
            }
        });
    }

    /**
     * Shared end of a successful submit. It stamps createData with today's date as yyyy-MM-dd,
     * posts a PictureBookOperateEvent, opens the report, and switches to analysis so the next
     * button then reads 查看报告. Any exception is caught and printed, which leaves the activity in
     * answer mode if it happens before the switch.
     */
    private void onSubmitSuccess(int code, String recordId, double answerScore) {
        try {
            createData = Utils.longToString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
            if (mBzzyDetailInfo != null) mBzzyDetailInfo.setUpdateDate(createData);
            //提交成功之后发送事件给绘本首页修改绘本进度数据
            if (isBzzy) {
                // For isBzzy the event carries the record id, the score and the answers that
                // submit's success callback has just stored in mBzzyDetailInfo, so that callback
                // must run first.
                EventBus.getDefault().post(new Event.PictureBookOperateEvent(bookReadId, 3).setBzzySubmitId(TextTools.toString(recordId)).setScore(String.valueOf(answerScore)).addParam("studentResult", mBzzyDetailInfo.getStudentResult()).addParam("tf", mBzzyDetailInfo.getTf()).addParam("sysResult", mBzzyDetailInfo.getSysResult()).addParam("costSecond", String.valueOf(costSecond)).addParam("createData", mBzzyDetailInfo.getUpdateDate()));

            } else {
                EventBus.getDefault().post(new Event.PictureBookOperateEvent(bookReadId, 3));
                // Non-isBzzy submits also record a clock-in entry with the given module id and
                // type.
                SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("521", "practice");
            }
            // costSecond is converted to milliseconds. The flag passed here is false, where the
            // analysis-mode report calls pass true together with code 0.
            startActivityForResult(DubbingReportActivity.newIntent(DubbingExerciseActivity.this, mQuestionLists, bookReadName, bookReadId, costSecond * 1000L, rightRound, trueCount, createData, false, code, isBzzy, mBzzyDetailInfo, mFromType, mFromParamMap != null ? mFromParamMap.getMap() : null), 0);
            isAnalysis = true;
            mNextBtn.setText("查看报告");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();

        if (itemId == R.id.next_btn) {//下一题或者提交试卷

            // Cancelling first means a manual click during the countdown cannot be followed by a
            // second, automatic click.
            if (mCountDownTimer != null) mCountDownTimer.cancel();
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                if (currentPager == fragments.size() - 1) {//最后一题提交
                    // On the last page in analysis mode, next either closes the activity (when a
                    // target question was given) or reopens the report.
                    if (isAnalysis) {
                        if (mQuestionPos >= 0) {
                            finish();
                        } else {
                            // The weaknesses origin uses ExerciseReportActivity with mTfRate as
                            // the rate; every other origin uses DubbingReportActivity.
                            if ("my_homework_weaknesses".equals(mFromType)) {
                                BreakThroughLevelBean breakThroughLevelBean = new BreakThroughLevelBean();
                                breakThroughLevelBean.setFrom(mFromType);
                                breakThroughLevelBean.setUnitName("巩固练习");
                                breakThroughLevelBean.setTfRate(String.valueOf(mTfRate));
                                startActivityForResult(ExerciseReportActivity.newIntent(DubbingExerciseActivity.this, mQuestionLists, breakThroughLevelBean, costSecond * 1000L, true, false, "", ""), 0);
                            } else {
                                //这种是解析模式查看报告
                                startActivityForResult(DubbingReportActivity
                                                .newIntent(this, mQuestionLists, bookReadName, bookReadId,
                                                        costSecond * 1000L, rightRound, trueCount, createData,
                                                        true, 0, isBzzy, mBzzyDetailInfo, mFromType,
                                                        mFromParamMap != null ? mFromParamMap.getMap() : null),
                                        0);
                            }
                        }
                    } else if ("cz_read_yfmh".equals(mFromType)
                            || (isBzzy && GloableParams.isIsTeacherApp())
                            || "ai_wrong_question".equals(mFromType)
                    ) {
                        // These origins never submit: "cz_read_yfmh", isBzzy in the teacher app,
                        // and "ai_wrong_question" only close on the last page.
                        finish();

                    } else {
                        //其他的是正常提交试卷
                        submit();
                    }
                } else {
                    // Middle pages advance only when the current page is a
                    // NewBaseQuestionFragment. setCurrentItem triggers onPageSelected, which
                    // updates currentPager, the elapsed time and the buttons.
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment newBaseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                        if (newBaseQuestionFragment instanceof NewSpokenQuestionFragment && !"ai_wrong_question".equals(mFromType)) {
                            // 口语测评题 ，切换下一题的时机为答案解析弹窗消失
                            newBaseQuestionFragment.checkQuestion(true, () -> mViewPager.setCurrentItem(currentPager + 1));
                        } else {
                            // 切换到下一页
                            mViewPager.setCurrentItem(currentPager + 1);
                        }
                    }
                }
            }

        } else if (itemId == R.id.check_btn) {
            // In analysis this button is the previous-question button; onPageSelected hides it on
            // page 0, so the index does not go below 0 from a visible button. In answer mode it
            // asks the current fragment to check its answer with a callback that does nothing.
            if (isAnalysis) {
                mViewPager.setCurrentItem(currentPager - 1);
            } else {
                if (fragments != null && currentPager < fragments.size()) {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment newBaseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                        // 检验题目 false = 不是点击完成按钮
                        newBaseQuestionFragment.checkQuestion(false, () -> {
                        });
                    }
                }

            }
        } else if (itemId == R.id.again_btn) {
            // Clears the user's answer on the current page only. Results already appended by
            // checkQuestion stay in the lists.
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    //再做一遍
                    NewBaseQuestionFragment newBaseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    newBaseQuestionFragment.resetUserAnswer();
                }
            }
        } else if (itemId == R.id.iv_answer_card) {
            // Before showing the card, each question's tf is copied from userTf so the card can
            // mark right and wrong. Questions beyond userTf's length keep their own tf.
            if (!TextTools.isEmpty(mQuestionLists)) {
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (null != userTf && !userTf.isEmpty() && userTf.size() > i) {

                        mQuestionLists.get(i).setTf(userTf.get(i));
                    }
                }
            }
            // The card returns -1 when nothing was chosen, and that case is ignored.
            QuestionCardDialog.showDialog(this, mQuestionLists, false, true, selectPosition -> {
                if (selectPosition != -1)
                    mViewPager.setCurrentItem(selectPosition);
            });
        }

    }
    /**
     * 提交试卷
     */
    private void submit() {
        // Both the field and a local variable named trueCount are used here. The local counts "1"
        // flags and is copied into the field, while falseCount and halfCount split the rest, where
        // any value other than "0" or "1" counts as half. The rate divides by the number of pages,
        // not flags: 5 pages with three "1" flags give 0.6, which becomes rightRound 60. When
        // userTf or fragments is empty, the rate stays 0.
        trueCount = 0;
        float fRightRound = 0.0f;
        int trueCount = 0;
        int falseCount = 0;
        int halfCount = 0;

        if (!TextTools.isEmpty(userTf) && !TextTools.isEmpty(fragments)) {
            for (int i = 0; i < userTf.size(); i++) {
                if ("0".equals(userTf.get(i))) {
                    falseCount++;
                } else if ("1".equals(userTf.get(i))) {
                    trueCount++;
                } else {
                    halfCount++;
                }
            }
            this.trueCount = trueCount;
            fRightRound = (float) trueCount / fragments.size();

        }

        // Math.round on a double returns a long, so the result is cast back to int.
        rightRound = (int) Math.round(fRightRound * 100.0);

        // Total time is measured only on the first call. For example, starting at 10:00:00 and
        // submitting at 10:01:05 gives 65. A result under one second is replaced with a random
        // value from 1 to 5, with 2 as a further fallback.
        if (!isClickSubmit) {
            isClickSubmit = true;
            costSecond = (int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000);
            if (costSecond < 1) {
                try {
                    costSecond = new Random().nextInt(5) + 1;
                } catch (Throwable ignore) {
                }
                if (costSecond < 1) {
                    costSecond = 2;//至少进行1秒答题
                }
            }

            // onPageSelected records time only when a page is left, so the last page's seconds are
            // appended here to complete everyCostSecond.
            long costSecond2 = (Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000;
            doStartTime = Calendar.getInstance().getTimeInMillis();

            if (!TextUtils.isEmpty(everyCostSecond)) everyCostSecond += ",";
            everyCostSecond += costSecond2;
        }
        // The isBzzy path needs both the model and the detail item; if either is missing, the
        // activity falls through to the branches below. The rate, per-page times, total time and
        // joined flags are sent together with the answer lists.
        if (isBzzy && mPictureBookModel != null && mBzzyDetailInfo != null) {
            //提交绘本作业

            mPictureBookModel.submitNewPictureBookHomework(mBzzyDetailInfo.getClazzId(), GloableParams.getStudentId(), mBzzyDetailInfo.getProgressId(), mBzzyDetailInfo.getHomeworkId(), mBzzyDetailInfo.getModuleId(), mBzzyDetailInfo.getId(), String.valueOf(rightRound), everyCostSecond, String.valueOf(costSecond), Utils.listToString(userTf), mSysResults, userResults, null, new BaseHttpModelListener<String>() {
                @Override
                public void setItem(String recordId) {
                    //保存本次提交的答案
                    if (mBzzyDetailInfo != null) {
                        // User and system answers are joined with "#@" and the flags with
                        // listToString, and stored before onSubmitSuccess reads them back into the
                        // event.
                        mBzzyDetailInfo.setStudentResult(TextTools.spliceString(userResults, "#@"));
                        mBzzyDetailInfo.setTf(Utils.listToString(userTf));
                        mBzzyDetailInfo.setSysResult(TextTools.spliceString(mSysResults, "#@"));
                        mBzzyDetailInfo.setCostSecond(costSecond);
                    }
                    onSubmitSuccess(0, recordId, rightRound);
                }

                @Override
                public void setListData(List<String> items, int order) {

                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void onError(HttpErrorItem errorItem) {
                    // A failed upload only shows a toast. The activity stays in answer mode, so
                    // next can be pressed again to resend the same timings.
                    showToast(errorItem != null ? errorItem.getMsg() : "提交失败，请稍后重试~");
                }
            });
        } else {

            // Sums every recorded score. When all questions were right and the sum is above 99, it
            // is rounded up to 100. For example, three scores of 33.33 each give 99.99, which
            // becomes 100.
            if ("activity_ydhdj".equals(mFromType)) {
                double answerScore = 0;
                //提交的是运动会的数据
                if (!TextTools.isEmpty(mAnswerScoreList)) {
                    for (double score : mAnswerScoreList) {
                        answerScore +=
                                score;
                    }
                }
                if (rightRound >= 100 && answerScore > 99) answerScore = 100;
                // Hands off to PictureBookYDHDJMgr with the total time, summed score and the field
                // trueCount set above. This method shows no report on this path.
                PictureBookYDHDJMgr.onExerciseCompleted(
                        DubbingExerciseActivity.this,
                        mPresenter,
                        bookReadId,
                        costSecond,
                        (float) answerScore,
                        this.trueCount,
                        mFromParamMap
                );

            } else if ("my_homework_weaknesses".equals(mFromType)
                    || "xxda_weaknesses".equals(mFromType)
            ) {
                // Used for the "my_homework_weaknesses" and "xxda_weaknesses" origins. The score
                // is summed and adjusted as in the branch above, and the rate is capped at 100.
                // Both origins label the report bean "my_homework_weaknesses".
                Map<String, String> paramMap = null;
                if (null != mFromParamMap) {
                    paramMap = mFromParamMap.getMap();
                }
                double answerScore = 0;
                if (!TextTools.isEmpty(mAnswerScoreList)) {
                    for (double score : mAnswerScoreList) {
                        answerScore +=
                                score;
                    }
                }
                if (rightRound >= 100 && answerScore > 99) answerScore = 100;
                if (rightRound > 100) rightRound = 100;
                float lastScore = 0;
                if (null != paramMap) {
                    lastScore = TextTools.toFloat(paramMap.get("LAST_SCORE"));
                }
                BreakThroughLevelBean breakThroughLevelBean = new BreakThroughLevelBean();
                breakThroughLevelBean.setFrom("my_homework_weaknesses");
                breakThroughLevelBean.setUnitName("巩固练习");
                breakThroughLevelBean.setScore(String.valueOf(answerScore));
                breakThroughLevelBean.setTfRate(String.valueOf(rightRound));

                // Example: with LAST_SCORE "80", a rate of 75 only shows the report with nothing
                // uploaded, while a rate of 80 or more uploads first. Without a parameter map, the
                // code never uploads.
                if (paramMap == null || lastScore > rightRound) {//没有参数或者上次成绩更好时直接展示报告
                    startActivityForResult(ExerciseReportActivity.newIntent(this, mQuestionLists, breakThroughLevelBean, costSecond * 1000L), 0);
                    isAnalysis = true;
                    TextViewUtils.setText(mNextBtn, "查看报告");

                } else {
                    if ("xxda_weaknesses".equals(mFromType)) {
                        // "xxda_weaknesses" saves through saveLPWeaknessesQuestionInfo with the
                        // date range and SELECT_TYPE from the map, and the report opens only after
                        // the save succeeds.
                        MineGamesPresenter mineGamesPresenter = new MineGamesPresenter(this);
                        mineGamesPresenter.saveLPWeaknessesQuestionInfo(bookReadId,
                                TextTools.toString(paramMap.get("BEGIN_DATE")),
                                TextTools.toString(paramMap.get("END_DATE")), "3", "", "", costSecond, userResults, mSysResults, questionIds, Utils.listToString(userTf), rightRound, TextTools.toString(paramMap.get("SELECT_TYPE")), new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int order, Object... adds) {
                                        startActivityForResult(ExerciseReportActivity.newIntent(DubbingExerciseActivity.this, mQuestionLists, breakThroughLevelBean, costSecond * 1000L), 0);
                                        isAnalysis = true;
                                        TextViewUtils.setText(mNextBtn, "查看报告");
                                    }

                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... adds) {
                                        // On failure only a toast is shown and no report opens, so
                                        // the next button keeps its submit text.
                                        showToast(errorItem.getMsg());
                                    }
                                });
                    } else {
                        // Other weaknesses submits go through submitminedata with the student id
                        // derived from STUDENT_ID. As above, the report waits for success.
                        MineGamesPresenter mineGamesPresenter = new MineGamesPresenter(this);
                        String stuId = GloableParams.getStudentId(paramMap.get("STUDENT_ID"));
                        mineGamesPresenter.submitminedata(bookReadId, stuId, 100, "3", "", "", "1", costSecond,
                                rightRound, Utils.listToString(userTf), userResults, mSysResults, questionIds, new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(Boolean aBoolean, List<Boolean> list, int order, Object... extends_) {
                                        startActivityForResult(ExerciseReportActivity.newIntent(DubbingExerciseActivity.this, mQuestionLists, breakThroughLevelBean, costSecond * 1000L), 0);
                                        isAnalysis = true;
                                        TextViewUtils.setText(mNextBtn, "查看报告");
                                    }

                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... extends_) {
                                        showToast(errorItem.getMsg());
                                    }
                                });
                    }
                }
            } else if ("cz_review".equals(mFromType) || "cz_read".equals(mFromType)) {
                // The "cz_review" and "cz_read" origins need the parameter map for the book, unit
                // and module ids. Without it, a toast asks the user to leave and retry, and
                // isClickSubmit stays set from the timing step above.
                Map<String, String> paramMap = null;
                if (null != mFromParamMap) {
                    paramMap = mFromParamMap.getMap();
                }
                if (paramMap == null) {
                    showToast("提交参数不完整，请退出重试");
                    return;
                }

                if (mPictureBookModel == null)
                    mPictureBookModel = new PictureBookModel();

                BreakThroughLevelBean breakThroughLevelBean = new BreakThroughLevelBean();
                breakThroughLevelBean.setUnitId(TextTools.toString(paramMap.get("UNIT_ID")));
                breakThroughLevelBean.setFrom(mFromType);
                breakThroughLevelBean.setScore(String.valueOf(costSecond));
                breakThroughLevelBean.setTfRate(String.valueOf(rightRound));
                breakThroughLevelBean.setCostSecond(costSecond);
                breakThroughLevelBean.setEveryCostSecond(everyCostSecond);
                breakThroughLevelBean.setQuestionNum(mQuestionLists != null ? mQuestionLists.size() : 0);
                breakThroughLevelBean.setModuleId(TextTools.toString(paramMap.get("MODULE_ID")));

                // The loading indicator is hidden in both outcomes of the upload, which sends the
                // local false, half and true counts along with the timings.
                showLoading();
                mPictureBookModel.submitCZReviewQuestionRecord(GloableParams.getCurrUserId(), GloableParams.getCurrUser() != null ? TextTools.toString(GloableParams.getCurrUser().getAreaCode()) : "", "english", TextTools.toString(paramMap.get("BOOK_ID")), TextTools.toString(paramMap.get("UNIT_ID")), TextTools.toString(paramMap.get("MODULE_ID")), TextTools.toString(paramMap.get("MODULE_UNIT_ID")), TextTools.toString(paramMap.get("TYPE")), String.valueOf(rightRound), falseCount, halfCount, trueCount, costSecond, everyCostSecond, Utils.listToString(userTf), questionIds, userResults, mSysResults, null, null, null, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        hideLoading();
                        // The report opens with an empty book name and id and the current time
                        // formatted as yyyy-MM-dd HH:mm, and isBzzy is passed as false.
                        startActivityForResult(DubbingReportActivity
                                        .newIntent(DubbingExerciseActivity.this, mQuestionLists, "", "", costSecond * 1000L, rightRound, DubbingExerciseActivity.this.trueCount, TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm"), false, 0, false, null, mFromType, mFromParamMap != null ? mFromParamMap.getMap() : null),
                                0);
                    }

                    @Override
                    public void setListData(List<Boolean> items, int order) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });

            } else {
                // Default path: everything is packed into a StatisticsTestSubmitItem and passed to
                // the view model with the number of flags. The result returns through the observer
                // in addDataObserve.
                StatisticsTestSubmitItem statisticsTestSubmitItem = new StatisticsTestSubmitItem();
                statisticsTestSubmitItem.setId(bookReadId);
                statisticsTestSubmitItem.setTf(Utils.listToString(userTf));
                statisticsTestSubmitItem.setFalseCount(falseCount);
                statisticsTestSubmitItem.setTrueCount(trueCount);
                statisticsTestSubmitItem.setHalfCount(halfCount);
                statisticsTestSubmitItem.setTfRate(rightRound);
                statisticsTestSubmitItem.setResults(userResults);
                statisticsTestSubmitItem.setRightResults(mSysResults);
                statisticsTestSubmitItem.setQuestionIds(questionIds);
                statisticsTestSubmitItem.setCostSecond(costSecond + "");
                statisticsTestSubmitItem.setEveryCostSecond(everyCostSecond);
                newDubbingViewModel.submitanswer(statisticsTestSubmitItem, userTf.size());

            }

        }
    }


    /**
     * 创建Fragment
     */
    private void createFragment() {
        // Analysis mode blocks further recording through isSubmit and lets the user swipe between
        // pages.
        if (isAnalysis) {
            isSubmit = true;
            mViewPager.setCanScroll(true);
        }

        fragments = new ArrayList<>();

        for (int i = 0; i < mQuestionLists.size(); i++) {
            Fragment fragment;
            // Each page is built one of three ways. With a saved answer, it is prefilled with the
            // answer, flag and system answer, and the flag is also stored on the question. In
            // analysis without a saved answer, it gets an empty answer and flag "1". Otherwise it
            // is a fresh question.
            if (userResults != null && userResults.size() > i) {
                String tf = "";

                if (null != userTf && !userTf.isEmpty() && userTf.size() > i) {
                    tf = this.userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(tf));
                    mQuestionLists.get(i).setTf(tf);
                }

                String sysAnswer = "";
                if (null != mSysResults && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    sysAnswer = mSysResults.get(i);
                }
                fragment = NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), userResults.get(i), tf, sysAnswer);
            } else if (isAnalysis) {
                fragment = NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), "", "1", "");
            } else
                fragment = NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i));

            // from_type is added to whatever arguments the factory set, creating a Bundle if there
            // were none, so every fragment can read mFromType.
            Bundle bundle = fragment.getArguments();
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putString("from_type", mFromType);
            fragment.setArguments(bundle);
            fragments.add(fragment);

        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        //  跳转到指定的题目
        if (mQuestionPos >= 0) {
            currentPager = mQuestionPos;
        }

        if (!fragments.isEmpty()) {
            // The starting fragment is also marked visible directly after the pager is moved to
            // it.
            if (currentPager < 0) {
                currentPager = 0;
                mViewPager.setCurrentItem(0);
                fragments.get(currentPager).setUserVisibleHint(true);
            } else {
                mViewPager.setCurrentItem(currentPager);
                fragments.get(currentPager).setUserVisibleHint(true);
            }
            // With a single question the first page is also the last, so its final button text is
            // set here: 查看报告 in analysis, or 返回/提交 in answer mode, following the same rule as
            // onPageSelected.
            if (mQuestionLists.size() <= 1) {
                if (isAnalysis) {
                    mNextBtn.setText("查看报告");
                } else {
                    mNextBtn.setText(isBzzy && GloableParams.isIsTeacherApp() ? "返回" : "提交");
                }
            }
        } else {
            currentPager = 0;
        }

        // The title shows the page number out of the total, for example "1/5" on the first of five
        // pages.
        setToolBarTitle((mViewPager.getCurrentItem() + 1) + "/" + fragments.size());

        //解析模式，进来直接显示报告
        if (isAnalysis
                && mQuestionPos < 0 && !TextTools.isEmpty(userTf)) {

            // Runs only in analysis mode without a target question and with saved flags. It counts
            // "1" flags, for example 4 of 5 giving rightRound 80, and opens the report right away.
            for (String str : userTf) {
                if ("1".equals(str)) {
                    trueCount++;
                }
            }
            rightRound = (int) Math.round(trueCount * 1f / userTf.size() * 100.0);

            if ("my_homework_weaknesses".equals(mFromType)) {
                BreakThroughLevelBean bean = new BreakThroughLevelBean();
                bean.setFrom(mFromType);
                bean.setUnitName("巩固练习");
                // A positive mTfRate from the intent wins; otherwise the rate just computed is
                // shown.
                if (mTfRate <= 0)
                    mTfRate = rightRound;
                bean.setTfRate(String.valueOf(mTfRate));
                startActivityForResult(ExerciseReportActivity.newIntent(this,
                        mQuestionLists, bean, costSecond * 1000L, true, false, "", ""), 0);

            } else {
                startActivityForResult(DubbingReportActivity
                                .newIntent(this, mQuestionLists, bookReadName, bookReadId,
                                        costSecond * 1000L, rightRound, trueCount, createData,
                                        true, 0, isBzzy, mBzzyDetailInfo, mFromType,
                                        mFromParamMap != null ? mFromParamMap.getMap() : null),
                        0);
            }
        }
    }



    /**
     * Fires on every page change, whether from buttons, swipes or turnPage.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Appends the seconds spent on the page being left and restarts the per-page clock.
            // For example, 12 seconds turns "30" into "30,12".
            if (!TextUtils.isEmpty(everyCostSecond)) {
                everyCostSecond = everyCostSecond + ",";
            }
            everyCostSecond = everyCostSecond + ((Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000);
            doStartTime = Calendar.getInstance().getTimeInMillis();
            // currentPager must be updated before the hide calls below, because they only act when
            // their position equals currentPager.
            currentPager = position;

            if (isAnalysis) {
                mNextBtn.setVisibility(View.VISIBLE);
            } else {
                mNextBtn.setVisibility(View.GONE);
            }
            hideAgainBtn(position);
            hideCheckBtn(position);

            // In analysis the last page reads 查看报告, or 返回 for "cz_read_yfmh" or when a target
            // question was given. Those are the same cases in which onClick closes instead of
            // opening a report.
            if (isAnalysis) {
                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setText(!"cz_read_yfmh".equals(mFromType) && mQuestionPos < 0 ? "查看报告" : "返回");
                } else {
                    mNextBtn.setText("下一题");
                }
                if (currentPager == 0) {
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // other buttons do not shift on the first page.
                    mCheckBtn.setVisibility(View.INVISIBLE);
                } else {
                    mCheckBtn.setText("上一题");
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (currentPager >= fragments.size() - 1) {
                    // In answer mode the last page reads 返回 for "cz_read_yfmh" and for isBzzy in
                    // the teacher app, and 提交 otherwise.
                    mNextBtn.setText((!"cz_read_yfmh".equals(mFromType) && (!isBzzy || !GloableParams.isIsTeacherApp())) ? "提交" : "返回");
                } else {
                    mNextBtn.setText("下一题");
                }
            }

            setToolBarTitle((currentPager + 1) + "/" + fragments.size());
        }


        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void openNextPage(int position) {

    }

    @Override
    public void openImageSelector(int position, int remainSelectCnt, ArrayList<String> onSelectArchivesIds) {
        // The remaining count and already-selected ids go to the picker. The chosen photos return
        // through the launcher registered in onCreate and then through mPhotoPickerListener.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, remainSelectCnt, onSelectArchivesIds);

    }

    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void showAnswerCard(int position) {

    }

    @Override
    public void hideAnswerCard(int position) {

    }

    @Override
    public void showNextBottom(int position) {
        // Calls from pages other than the current one are ignored, so fragments the pager keeps
        // alive off-screen cannot change the buttons.
        if (position == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
            // Auto-advance applies only to "activity_ydhdj" when this question's flag is "1" and
            // the button reads 下一题, so it never fires on the last page, where the button reads 提交.
            if (!TextTools.isEmpty(userTf) && userTf.size() > position && "1".equals(userTf.get(position))
                    && "activity_ydhdj".equals(mFromType)
                    && TextTools.toString(mNextBtn.getText()).contains("下一题")) {
                //答对了如果有下一题，自动切换下一题
                if (mCountDownTimer != null) mCountDownTimer.cancel();
                // Counts down three seconds with one-second ticks. The label shows remaining
                // milliseconds divided by 1000 plus one, so 2999 ms displays as "下一题(3s)".
                mCountDownTimer = new CountDownTimer(1000 * 3, 1000) {
                    @Override
                    public void onTick(long l) {
                        if (TextTools.toString(mNextBtn.getText()).contains("下一题")) {
                            TextViewUtils.setText(mNextBtn, "下一题(" + (l / 1000 + 1) + "s)");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clicks only if the same page is still shown and the label still contains
                        // 下一题. A manual page change during the countdown therefore cancels the
                        // automatic click, and the click itself cancels the timer through onClick.
                        if (mViewPager.getCurrentItem() == position && TextTools.toString(mNextBtn.getText()).contains("下一题")) {
                            TextViewUtils.setText(mNextBtn, "下一题(0s)");
                            mNextBtn.performClick();
                        }
                    }
                };
                mCountDownTimer.start();
            }

        }
    }

    @Override
    public void hideNextBottom(int position) {
        // As with the other show and hide calls, only the current page may change the button.
        if (position == currentPager) {
            mNextBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void showAgainBtn(int position) {
        if (position == currentPager) {
            mAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBtn(int position) {
        if (position == currentPager) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAgainBtn(int position) {
        if (position == currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCheckBtn(int position) {
        if (position == currentPager) {
            // In analysis this does not hide the check button, which acts as the previous button
            // there. It is only made invisible on the first page.
            if (isAnalysis) {
                if (currentPager == 0) {
                    mCheckBtn.setVisibility(View.INVISIBLE);
                } else {
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            } else {
                mCheckBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends exactly one entry to each list per accepted call and does not check for duplicates
     * by position. The lists stay aligned with the questions only when each question is checked
     * once and in page order.
     */
    @Override
    public void checkQuestion(int position) {
        // 答案是解析模式，或者已经提交完成，不需要重复添加
        if (isSubmit || isAnalysis || position < 0) {
            return;
        }

        if (TextTools.isEmpty(fragments) || position >= fragments.size()) {
            return;
        }

        Fragment fragment = fragments.get(position);
        if (!(fragment instanceof NewBaseQuestionFragment)) {
            return;
        }

        NewBaseQuestionFragment newBaseQuestionFragment = (NewBaseQuestionFragment) fragment;

        // All five lists are created together, so later code can assume that when userResults
        // exists the others do too.
        if (null == userResults) {
            userResults = new ArrayList<>();
            userTf = new ArrayList<>();
            mSysResults = new ArrayList<>();
            questionIds = new ArrayList<>();
            mAnswerScoreList = new ArrayList<>();
        }

        // Records are built from the fragment's QuestionItem, which the fragment is expected to
        // have updated with the user's answer and result.
        QuestionItem questionItem = newBaseQuestionFragment.getmQuestionItem();

        String questionChildType = questionItem.getQuestionChildType();
        String questionType = questionItem.getQuestionType();
        // For the "express_qa" child type of "question_type_con", the flag comes from isRight, and
        // a QsScore of -1 is not added to the scores.
        if ("question_type_con".equals(questionType)) {
            if ("express_qa".equals(questionChildType)) {
                userTf.add(questionItem.isRight() ? "1" : "0");
                if (questionItem.getQsScore() != -1) {
                    mAnswerScoreList.add(questionItem.getQsScore());
                }
            } else {
                //复合题
                List<String> userAnswers = questionItem.getUserAnswers();
                if (!TextTools.isEmpty(userAnswers)) {
                    // 获取子题目
                    List<QuestionItem> childQuestionList = questionItem.getQuestionChildList();
                    // 循环小题
                    for (int i = 0; i < userAnswers.size(); i++) {
                        String answerStr = userAnswers.get(i);
                        // 如果小题答案包含1，就是答对了，不包含就不管了
                        if (!TextUtils.isEmpty(answerStr) && answerStr.contains("1")) {
                            double itemScore = 0;
                            QuestionItem childItem = null;
                            if (!TextTools.isEmpty(childQuestionList) && i < childQuestionList.size())
                                childItem = childQuestionList.get(i);

                            if (null == childItem) continue;

                            // 子题下的单词小题
                            List<QuestionItem> wordItem = childItem.getQcList();
                            // Without word items, an entry with no "0" earns the child's full
                            // score. A mixed entry earns an even share per "1": a score of 6 with
                            // "1,0,1" gives 2 per part, so 4.
                            if (TextTools.isEmpty(wordItem)) {
                                // 没有多个词语小题，就对整个进行结果统计
                                if (!answerStr.contains("0")) {
                                    //获取小题的分数
                                    itemScore = childItem.getScoreVal();
                                    mAnswerScoreList.add(itemScore);
                                } else if (answerStr.contains("1")) {
                                    //计算小题得分
                                    try {
                                        // An exception while splitting or scoring is logged, and
                                        // nothing is added for that child.
                                        String[] ss = TextTools.splitString(answerStr, ",");
                                        itemScore = 0;
                                        if (ss != null && childItem.getScoreVal() > 0) {
                                            //小分
                                            double pageScore = childItem.getScoreVal() / ss.length;
                                            for (String tStr : ss) {

                                                itemScore += "1".equals(tStr) ? pageScore : 0;
                                            }
                                        }

                                        mAnswerScoreList.add(itemScore);
                                    } catch (Throwable e) {
                                        LogUtils.e(e);
                                    }
                                }
                            } else {
                                // 有多个词语小题，需要循环判断
                                String[] answerSplitRes = answerStr.split(",");
                                //计算小分
                                double score = childItem.getScoreVal() / answerSplitRes.length;
                                for (int j = 0; j < answerSplitRes.length; j++) {
                                    if ("1".equals(answerSplitRes[j])) {
                                        QuestionItem item = null;
                                        if (wordItem.size() > j)
                                            item = wordItem.get(j);
                                        itemScore += null != item && item.getScoreVal() > 0 ? item.getScoreVal() : score;
                                    }
                                }
                                mAnswerScoreList.add(itemScore);

                            }
                        }
                    }
                    // 判断整个大题的正误
                    List<String> trueOrFalseList = new ArrayList<>();
                    for (String answer : userAnswers) {
                        if (TextUtils.isEmpty(answer)) {
                            continue;
                        }
                        ArrayList<String> temp = TextTools.arrayToArrayList(TextTools.splitString(answer, ","));
                        if (TextTools.isEmpty(temp)) {
                            continue;
                        }
                        trueOrFalseList.addAll(temp);
                    }
                    if (trueOrFalseList.contains("0") && trueOrFalseList.contains("1")) {
                        //题目中既有对的也有错的
                        userTf.add("2");
                    } else if (trueOrFalseList.contains("1")) {
                        //题目都是对的
                        userTf.add("1");
                    } else {
                        //题目都是错的
                        userTf.add("0");
                    }
                } else {
                    // 没有小题答案时使用题目本身的对错
                    if (!TextUtils.isEmpty(questionItem.getTf())) {
                        userTf.add(questionItem.getTf());
                    } else {
                        userTf.add("0");
                    }
                }
            }

        } else if ("aloud".equals(questionChildType)) {
            if (questionItem.getQsScore() != -1)
                mAnswerScoreList.add(questionItem.getQsScore());
            userTf.add(questionItem.isRight() ? "1" : "0");
        } else {
            // Other types use tfRate. When tfRate is not -1 and the type is not a spoken test, a
            // QsScore other than -1 takes priority and the flag comes from isRight.
            double tfRate = questionItem.getTfRate();
            if (tfRate != -1 && !"question_type_spoken_test".equals(questionType)) {
                if (questionItem.getQsScore() != -1) {
                    mAnswerScoreList.add(questionItem.getQsScore());
                    userTf.add(questionItem.isRight() ? "1" : "0");
                } else {

                    // Without QsScore, 0 means wrong and 100 means right with full score. Values
                    // in between give "2" and a share per "1" answer: a score of 10 with
                    // ["1","0","1","1"] earns 2.5 × 3 = 7.5. An empty answer list counts as wrong.
                    if (tfRate == 0) {
                        // 错误
                        userTf.add("0");
                    } else if (tfRate == 100) {
                        // 正确
                        userTf.add("1");
                        trueCount++;
                        mAnswerScoreList.add(questionItem.getScoreVal());
                    } else {
                        double itemTrueCnt = 0.0;
                        List<String> answerList = questionItem.getUserAnswers();
                        if (!TextTools.isEmpty(answerList)) {
                            for (int j = 0; j < answerList.size(); j++) {
                                if ("1".equals(answerList.get(j)))
                                    itemTrueCnt++;
                            }

                            double singleScore = questionItem.getScoreVal() / answerList.size();
                            mAnswerScoreList.add(singleScore * itemTrueCnt);
                            userTf.add("2");

                        } else {
                            userTf.add("0");
                        }
                    }
                }
            } else if ("question_type_spoken_test".equals(questionType)) {
                // 口语测评特殊处理正误结果
                if (tfRate < 30) {
                    // 错误
                    userTf.add("0");
                    questionItem.setTf("0");
                } else if (tfRate < 50) {
                    // 50 %
                    userTf.add("0");
                    questionItem.setTf("0");
                    mAnswerScoreList.add(questionItem.getScoreVal() * 0.5);
                } else if (tfRate < 60) {
                    // 60 %
                    userTf.add("0");
                    questionItem.setTf("0");
                    mAnswerScoreList.add(questionItem.getScoreVal() * 0.6);
                } else if (tfRate < 80) {
                    // 80 %
                    userTf.add("2");
                    questionItem.setTf("2");
                    mAnswerScoreList.add(questionItem.getScoreVal() * 0.8);
                } else if (tfRate < 90) {
                    // 90 %
                    userTf.add("2");
                    questionItem.setTf("2");
                    mAnswerScoreList.add(questionItem.getScoreVal() * 0.9);
                } else {
                    // 正确
                    userTf.add("1");
                    questionItem.setTf("1");
                    trueCount++;
                    mAnswerScoreList.add(questionItem.getScoreVal());

                }
            } else {
                // All remaining types use isRight alone, with the full score for a right answer
                // and nothing for a wrong one.
                if (questionItem.isRight()) {
                    // 正确
                    userTf.add("1");
                    trueCount++;
                    mAnswerScoreList.add(questionItem.getScoreVal());
                } else {
                    // 错误
                    userTf.add("0");
                }
            }
        }

        // Null or empty answers are stored as "" so every list gains exactly one entry per call.
        userResults.add(TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer());
        mSysResults.add(!TextUtils.isEmpty(questionItem.getRightAnswer()) ? questionItem.getRightAnswer() : "");
        questionIds.add(questionItem.getId());
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void onSuccess(PictureBookViewBean pictureBookViewBean, List<PictureBookViewBean> pictureBookViewBeans, Object... objects) {
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... objects) {
    }

    @Override
    public void submitResult(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the platform's RESULT_OK and needs nothing here. Code 159 requires data, since it
        // reads the "position" extra (default 0).
        switch (resultCode) {
            case -1:
                break;
            case 159:
                //进入解析模式并跳转到对应题目
                int pager = data.getIntExtra("position", 0);
                // Only the flag changes here: fragments are not rebuilt and swiping is not
                // re-enabled. onPageSelected reads the flag when it sets the button texts.
                isAnalysis = true;
                mViewPager.setCurrentItem(pager);
                break;

        }
    }

    @Override
    public void turnPage(int position) {
        // Out-of-range positions and calls made before the fragments exist are ignored.
        if (position >= 0 && fragments != null && fragments.size() > position) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Returns true when the caller may go ahead and leave. A false return means a dialog now
     * decides, and it may close the activity itself.
     */
    private boolean exit() {
        if (mViewPager != null && !TextTools.isEmpty(fragments)) {
            // Leaving the weaknesses exercise before analysis needs confirmation, and confirming
            // closes the activity without submitting.
            if ("my_homework_weaknesses".equals(mFromType) && !isAnalysis) {
                ClazzTipsDialog.showDialog(this,
                        "你还有题目未作答，确定退出吗？",
                        "取消",
                        "确认",
                        () -> this.finish());
                return false;
            } else if ("activity_ydhdj".equals(mFromType)) {
                //运动会要提示提前提交答卷
                int curIndex = mViewPager.getCurrentItem();


                String btnText = mNextBtn != null ? TextTools.toString(mNextBtn.getText()) : "";

                // Progress is the current index, plus one when the next button is visible and
                // reads 下一题 or 提交, which counts the current page as reached. For example, on index
                // 2 of 10 with a visible 下一题 button, progress is 3/10 = 0.3.
                curIndex += (TextUtils.isEmpty(btnText) || mNextBtn.getVisibility() != View.VISIBLE) || (!btnText.contains("下一题") && !btnText.contains("提交")) ? 0 : 1;
                float rightPercent = (float) curIndex / fragments.size();
                // Above 20% progress a warning appears. The left button submits and then closes
                // right away; the right button only dismisses the dialog. At 20% or less, leaving
                // is allowed without a submit.
                if (rightPercent > 0.2) {
                    //提示提前提交答卷
                    PictureBookConfirmDialog.OnConfirmListener dialogListener = new PictureBookConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean onClickLeftBtn() {
                            //提交
                            submit();
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onClickRightBtn() {
                            return true;
                        }
                    };
                    PictureBookConfirmDialog.showDialog(this, R.drawable.pb_dialog_tips_icon, "温馨提示", "中途离开等同于<font color='#FC2B2B'>提前提交答卷</font>，将消耗<font color='#FC2B2B'>1</font>次答题机会, 确定要离开吗？", "仍然离开", "继续答题", dialogListener);
                    return false;
                }

            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown before destruction stops it from clicking the next button on a
        // finished activity.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean canBackExit = exit();
        if (!canBackExit) return;
        // Like the toolbar home button, but here the weaknesses origin reopens
        // ExerciseReportActivity with rightRound, while the home button always uses
        // DubbingReportActivity.
        if (isAnalysis && mQuestionPos < 0) {
            if ("my_homework_weaknesses".equals(mFromType)) {
                BreakThroughLevelBean breakThroughLevelBean = new BreakThroughLevelBean();
                breakThroughLevelBean.setFrom("my_homework_weaknesses");
                breakThroughLevelBean.setUnitName("巩固练习");
                breakThroughLevelBean.setTfRate(String.valueOf(rightRound));
                startActivityForResult(ExerciseReportActivity
                        .newIntent(DubbingExerciseActivity.this, mQuestionLists,
                                breakThroughLevelBean, costSecond * 1000L, true, false, "", ""), 0);
            } else {
                startActivityForResult(DubbingReportActivity
                                .newIntent(this, mQuestionLists, bookReadName, bookReadId,
                                        costSecond * 1000L, rightRound, trueCount, createData,
                                        true, 0, isBzzy, mBzzyDetailInfo, mFromType,
                                        mFromParamMap != null ? mFromParamMap.getMap() : null),
                        0);
            }
        } else {
            finish();
        }
    }
}
