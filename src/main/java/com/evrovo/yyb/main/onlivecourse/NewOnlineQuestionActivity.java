/*
 * Runs an online-course question set as paged homework. The presenter fetches the questions, and
 * each becomes a NewBaseQuestionFragment page in a non-swipeable pager, usually followed by a
 * NewOnlineResultFragment page. The bottom buttons run the current page's checkQuestion, and each
 * checked answer is kept in questionPlanMap under its question id. A next click on the last
 * question submits the kept answers with per-page seconds. Leaving early can save that map and the
 * video state locally, and the next launch offers to resume from it. Fragment callbacks act only
 * when their index equals currentPager.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.bean.HomeworkQuestionMainPlan;
import com.evrovo.book.questionbank.bean.HomeworkQuestionPlan;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Fragments reach back through the IResultView and IQuestionView methods below to toggle the
 * shared bottom buttons. CancelAdapt opts this screen out of AutoSize density adaptation.
 */
public class NewOnlineQuestionActivity extends BaseActivity<LivePresenter> implements IResultView, IQuestionView, CancelAdapt {
    public static final int PHOTO_REQUEST_CODE = 0x58;

    @Override
    protected int getLayoutId() {
        return R.layout.question_bank_activity;
    }

    Button mNextBtn;
    Button mCheckBtn;
    Button mAgainBtn;
    private NoScrollViewPager mViewPager;
    private List<String> mSysResults;
    private List<String> userResults;
    private List<QuestionItem> mQuestionLists;
    private List<String> userTf;
    private ArrayList<Fragment> fragments;
    /**
     * A value of -1 means no page has been chosen yet. createFragment treats any negative value as
     * a fresh start and sets it to 0. recoverHomeworkPlan sets it beforehand so that the pager
     * opens at the first question with no saved answer.
     */
    private int currentPager = -1;
    TxVideoPlayerController controller;
    String dialogTipsPart;
    /**
     * 是否直接显示结果页
     */
    private boolean isResultFragment;
    MyVideoPlayer myVideoPlayer;
    private String vedioUrl;
    private String mTitle;
    /**
     * 是否从比着写作业过来
     */
    private boolean isFromBzzyDetail;
    /**
     * 是否从学校作业过来
     */
    private boolean isHomework = true;
    private String courseId;
    private List<HomeworkDetailFinishItem> finishItems;
    /**
     * When true and a video URL is given, the pager stays hidden until playback ends or saved
     * progress reports the video as complete. The next button on the last page also waits for that
     * completion.
     */
    private boolean isFromVideoLearn;
    /**
     * Picker results are routed only to the current page, and only when that page is a
     * WriteQuestionFragment. Taken photos are ignored here.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String photoPath) {
        }

        @Override
        public void onChoicePhoto(ArrayList<String> photoImages) {
            // Guards against the -1 start value and against an index left over from an earlier
            // fragment list.
            if (fragments != null && currentPager != -1 && currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof WriteQuestionFragment) {
                    ((WriteQuestionFragment) fragments.get(currentPager)).onChoicePhotoResult(photoImages);
                }

            }
        }
    };
    private String periodId;

    @Override
    public void submitResult(int index) {
    }

    @Override
    public void checkQuestion(int status) {
    }

    @Override
    public void showAnswerCard(int index) {
    }

    @Override
    public void hideAnswerCard(int index) {
    }

    /**
     * Pages call this to reveal the next button, but the call is ignored unless the index is the
     * page on screen. In video-learning mode, the last page shows it only after the video finished
     * and at least one answer was kept. In the isFromBzzyDetail flow, the last page never shows
     * it. Otherwise it is always shown.
     */
    @Override
    public void showNextBottom(int index) {
        if (index == currentPager) {
            if (myVideoPlayer != null && isFromVideoLearn) {
                if (currentPager >= fragments.size() - 1) {
                    // Example: with 4 fragments, currentPager 3 is the last page, so next stays
                    // GONE until isComplete is set and questionPlanMap holds an entry.
                    if (isComplete && questionPlanMap.size() != 0) {
                        mNextBtn.setVisibility(View.VISIBLE);
                    } else {
                        mNextBtn.setVisibility(View.GONE);
                    }
                } else {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (isFromBzzyDetail) {
                    if (currentPager >= fragments.size() - 1) {
                        mNextBtn.setVisibility(View.GONE);
                    } else {
                        mNextBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only the page on screen may hide the shared button, so a background page finishing its work
     * cannot hide the current page's controls.
     */
    @Override
    public void hideNextBottom(int index) {
        if (index == currentPager) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void openNextPage(int index) {
    }

    @Override
    public void showAgainBtn(int index) {
        if (index == currentPager) {
            mAgainBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showCheckBtn(int index) {
        if (index == currentPager) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAgainBtn(int index) {
        if (index == currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    /**
     * In analysis mode the check button doubles as "previous" (see onPageSelected). Hiding it
     * therefore means INVISIBLE on page 0, which keeps its layout space, and visible on other
     * pages.
     */
    @Override
    public void hideCheckBtn(int index) {
        if (index == currentPager) {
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

    @Override
    public void showAnalysisBtn(int index) {
    }

    @Override
    public void hideAnalysisBtn(int index) {

    }

    /**
     * Setting showResult changes later page selections: they show previous/next navigation, and
     * check_btn steps back one page instead of checking. An index outside the fragment list is
     * ignored.
     */
    @Override
    public void turnPage(int index) {

        if (index >= 0 && fragments != null && fragments.size() > index) {
            setToolBarTitle(mTitle);
            showResult = true;
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void openImageSelector(int maxNum, int type, ArrayList<String> paths) {
        // The picker returns through the launcher registered in onCreate, and then through
        // mPhotoPickerListener to the current WriteQuestionFragment.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, type, paths);
    }

    /**
     * Per-page seconds as a comma-separated string, built in onPageSelected and completed in
     * doSubmitHomework with the time spent on the final page.
     */
    private String everyCostSecond = "";
    //做作业开始的时间
    private long doHomeWorkStartTime;
    /**
     * 是否交卷
     */
    private boolean isSubmit;
    /**
     * 是否是完成练习之后查看解析
     */
    private boolean isAnalysis;
    private int type;
    private String checkStatus;

    /**
     * Sets only these four extras. initView reads the rest with their defaults, so this path gives
     * type-driven loading with no preset answers. When "type" is absent, initView falls back to 1.
     */
    public static Intent newIntent(Context mContext, String courseId, String periodId, int type, String checkStatus) {
        Intent intent = new Intent(mContext, NewOnlineQuestionActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("type", type);
        intent.putExtra("checkStatus", checkStatus);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Activity Result API requires registration before the activity is started, so the
        // launcher is created here rather than when the picker opens.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    private Menu mMenu;

    /**
     * Keeps the menu so that showAnswerSheet and createFragment can update it later. Both skip the
     * update while mMenu is null, so page changes before inflation leave no trace. The menu file
     * must define at least three items, because indexes 0 to 2 are used directly.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载menu文件到menu
        getMenuInflater().inflate(R.menu.menu_answer_sheet, menu);
        mMenu = menu;
        showAnswerSheet();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_error) {
            BroadcastUtils.openActivity(this, 7, null);
        } else if (item.getItemId() == R.id.menu_item_sheet) {
            if (mViewPager != null && fragments != null) {
                mViewPager.setCurrentItem(fragments.size() - 1);
            }
        } else if (item.getItemId() == android.R.id.home) {
            this.exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 更新工具栏标题
     */
    private void showAnswerSheet() {
        if (mMenu != null) {
            if (isSubmit && isResultFragment) {
                if (mViewPager != null && fragments != null && mViewPager.getCurrentItem() == fragments.size() - 1) {
                    mMenu.getItem(0).setVisible(false);
                    mMenu.getItem(1).setVisible(false);
                    if (!Common.isTeacherOrVip() && !GloableParams.isHolidayHomework()) {
                        mMenu.getItem(2).setVisible(true);
                    }
                } else {
                    mMenu.getItem(0).setVisible(false);
                    mMenu.getItem(1).setVisible(true);
                    mMenu.getItem(2).setVisible(false);
                    if (fragments != null) {
                        mMenu.getItem(1).setTitle((currentPager + 1) + "/" + (fragments.size() - (isResultFragment ? 1 : 0)));
                    }
                }

            } else {
                mMenu.getItem(0).setVisible(false);
                mMenu.getItem(1).setVisible(true);
                mMenu.getItem(2).setVisible(false);
                if (fragments != null) {
                    mMenu.getItem(1).setTitle((currentPager + 1) + "/" + (fragments.size() - (isResultFragment ? 1 : 0)));
                }
            }

            if (fragments != null) {
                Log.e("showAnswerSheet", "showAnswerSheet: " + currentPager + "  " + fragments.size());
                // When type is 2, the pager holds only the result page (see initData), so the
                // title is always the result title and the counter is hidden.
                if (type == 2) {
                    setToolBarTitle("结果页");
                    mMenu.getItem(1).setVisible(false);
                } else if (currentPager == fragments.size() - 1) {
                    setToolBarTitle("结果页");
                    mMenu.getItem(1).setVisible(false);
                }
            }
        }
    }

    @Override
    protected void initView() {
        mExerciseId = getIntent().getStringExtra("exerciseId");
        setToolBarTitle("做作业");
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        checkStatus = getIntent().getStringExtra("checkStatus");
        type = getIntent().getIntExtra("type", 1);
        mBookId = getIntent().getStringExtra("bookId");
        getIntent().getStringExtra("unitId");
        isWinterHolidayExercise = getIntent().getBooleanExtra("isWinterHolidayExercise", false);
        mIsFromMistakes = getIntent().getBooleanExtra("isFromMistakes", false);
        isFromVideoLearn = getIntent().getBooleanExtra("isFromVideoLearn", false);
        getIntent().getBooleanExtra("isFromReview", false);
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        finishItems = getIntent().getParcelableArrayListExtra("finishItems");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        isAnalysis = getIntent().getBooleanExtra("isAnalysis", false);
        getIntent().getBooleanExtra("isNewError", false);
        getIntent().getBooleanExtra("isFromUnitTest", false);
        isFromBzzyDetail = getIntent().getBooleanExtra("isFromBzzyDetail", false);
        vedioUrl = getIntent().getStringExtra("vedioUrl");
        getIntent().getStringExtra("imageUrl");
        // Passing finishItems gives a per-question view of which students were right or wrong, and
        // it always forces analysis mode.
        if (finishItems != null) {
            isAnalysis = true;
        }
        if (isHomework) {
            // This start time is measured against the first page change in onPageSelected and
            // against the final page in doSubmitHomework.
            doHomeWorkStartTime = Calendar.getInstance().getTimeInMillis();
        }
        mPresenter = new LivePresenter(this);
        mViewPager = $(R.id.view_pager);
        // Swiping is disabled so that pages change only through the buttons, which are what check
        // and record answers. Scrolling is enabled again once the set counts as submitted or is
        // opened in analysis.
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);

        // In review flows, next is shown from the start unless there is just one question. In a
        // fresh attempt it stays hidden until a page calls showNextBottom.
        if (isFromBzzyDetail || isAnalysis) {
            if (mQuestionLists != null && mQuestionLists.size() == 1) {
                mNextBtn.setVisibility(View.GONE);
            } else {
                mNextBtn.setVisibility(View.VISIBLE);
            }
        } else {
            mNextBtn.setVisibility(View.GONE);
        }
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);

        myVideoPlayer = $(R.id.bzzy_video);
        if (!TextUtils.isEmpty(vedioUrl)) {
            // In video-learning mode the questions stay hidden behind the video until playback
            // completes or saved progress restores completion.
            mViewPager.setVisibility(isFromVideoLearn ? View.GONE : View.VISIBLE);
            $(R.id.ll_video).setVisibility(View.VISIBLE);
            controller = new TxVideoPlayerController(this);
            myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
            myVideoPlayer.setPlayerType(222);
            myVideoPlayer.setController(controller);
            controller.setShowBack(false);
            // Seeking is allowed only when isHomework is false.
            controller.setSeekEnable(!isHomework);
        } else {
            $(R.id.ll_video).setVisibility(View.GONE);
        }
        getTextView(R.id.tv_remarks).setVisibility(isFromVideoLearn ? View.VISIBLE : View.GONE);
        // 作业汇报
        submitItem = new HomeworkSubmitItem();
        submitItem.setDoHomworkStartTime(Calendar.getInstance().getTimeInMillis());
        // The homework id joins course, period and user, for example "c1" + "p2" + "_" + "u9"
        // gives "c1p2_u9". getHomeworkPlanKey builds on it, so saved progress is kept separately
        // per user and per period.
        submitItem.setHomeworkId(courseId + periodId + "_" + GloableParams.getCurrUserId());
        // Shares this submit item through HomeworkListenerUtils. saveHomeworkPlan takes its start
        // time from there, and doSubmitHomework and getHomeworkPlanKey also read it.
        HomeworkListenerUtils.getInstance().setmSubmitItem(submitItem);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {

            if (fragments == null) {
                showToast("系统异常");
                return;
            }

            //老师App直接跳转下一页，不判断答案提交
            if (GloableParams.isIsTeacherApp()) {
                // ViewPager clamps the target index, so a click on the last page stays there.
                if (currentPager < fragments.size()) {
                    mViewPager.setCurrentItem(currentPager + 1);
                }

                return;
            }

            if (currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment f = ((NewBaseQuestionFragment) fragments.get(currentPager));
                // An unchecked page is checked first. The answer is kept and the flow moves on
                // only inside the upload callback, so the map entry exists before a possible
                // submission reads it.
                if (!f.isSubmit) {
                    f.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                        @Override
                        public void onUploadEnd() {
                            keepAnswer(f);
                            if (mIsFromMistakes && currentPager >= fragments.size() - 1) { //如果是错题模块 到final页面点击提交提示练习完毕
                                AlertDialog.showDialog(NewOnlineQuestionActivity.this, "", "你已完成所有错题练习", "我知道了", new AlertDialog.OnAlertListener() {
                                    @Override
                                    public boolean doSureBtn() {
                                        finish();//退出activity
                                        return true;
                                    }
                                });
                            } else {
                                if (isHomework) {
                                    // The last question sits at size-2 when a result page follows
                                    // and at size-1 otherwise. Example: 5 questions plus a result
                                    // page gives 6 fragments, so a click on index 4 submits
                                    // instead of advancing.
                                    if (!isSubmit && currentPager >= fragments.size() - (isResultFragment ? 2 : 1)) {
                                        //做作业提交
                                        if (BtnClickUtils.isFastDoubleClick()) {
                                            return;
                                        }
                                        doSubmitHomework();
                                        return;
                                    }
                                } else {

                                    if (mIsFromMistakes || isSubmit) {
                                        if (isAnalysis) {
                                            if ("完成".equals(mNextBtn.getText().toString())) {
                                                finish();
                                            }
                                        }
                                    } else {

                                        if (currentPager >= fragments.size() - 2) {
                                            if (!isWinterHolidayExercise) {
                                                BroadcastUtils.addPoint(NewOnlineQuestionActivity.this, "finish_listen_exercise", "26", mExerciseId);
                                            }
                                            isSubmit = true;
                                            showAnswerSheet();
                                            mViewPager.setCanScroll(true);
                                            $(R.id.btn_box).setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // Moves on only after the check has finished and its answer is
                                // kept.
                                mViewPager.setCurrentItem(currentPager + 1);
                            }
                        }
                    });

                } else {
                    // Same decisions as the callback above, for a page that was already checked.
                    // No new check runs, and no answer is kept again.
                    if (mIsFromMistakes && currentPager >= fragments.size() - 1) { //如果是错题模块 到final页面点击提交提示练习完毕

                        AlertDialog.showDialog(this, "", "你已完成所有错题练习", "我知道了", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();//退出activity
                                return true;
                            }
                        });
                        return;
                    }

                    if (isHomework) {
                        if (!isSubmit && currentPager >= fragments.size() - (isResultFragment ? 2 : 1)) {
                            //做作业提交
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            doSubmitHomework();
                            return;
                        }
                    } else {

                        if (mIsFromMistakes || isSubmit) {
                            if (isAnalysis) {
                                if ("完成".equals(mNextBtn.getText().toString())) {
                                    finish();
                                }
                            }
                        } else {

                            if (currentPager >= fragments.size() - 2) {
                                if (!isWinterHolidayExercise) {
                                    BroadcastUtils.addPoint(NewOnlineQuestionActivity.this, "finish_listen_exercise", "26", mExerciseId);
                                }
                                isSubmit = true;
                                showAnswerSheet();
                                mViewPager.setCanScroll(true);
                                $(R.id.btn_box).setVisibility(View.GONE);
                            }
                        }
                    }
                    mViewPager.setCurrentItem(currentPager + 1);
                }
            }

        } else if (v.getId() == R.id.check_btn) {

            // In analysis mode, or after turnPage, this button means "previous". Otherwise it
            // checks the current answer and keeps it without changing page.
            if (isAnalysis || showResult) {
                mViewPager.setCurrentItem(currentPager - 1);
            } else {
                if (fragments != null && currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment f = (NewBaseQuestionFragment) fragments.get(currentPager);
                    f.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                        @Override
                        public void onUploadEnd() {
                            keepAnswer(f);
                        }
                    });
                }
            }

        } else if (v.getId() == R.id.again_btn) {

            if (fragments == null) {
                showToast("系统异常");
                return;
            }

            // Only the page's answer is reset. An entry kept from an earlier check stays in
            // questionPlanMap until the page is checked again, which replaces it because entries
            // are keyed by question id.
            if (currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                ((NewBaseQuestionFragment) fragments.get(currentPager)).resetUserAnswer();
            }
        }
    }

    @Override
    protected void initData() {

        // Insertion order is kept, so saved progress lists questions in the order they were
        // checked.
        questionPlanMap = new LinkedHashMap<>();

        // Type 1 fetches the questions, offers to resume through setHomeworkPlan, and then builds
        // the pages. Any other type shows only the result page.
        if (type == 1) {
            showLoading();
            mPresenter.queryquetions(periodId, courseId, new BaseHttpViewListener<NewOnlineQuestionBean>() {
                @Override
                public void setSuccess(@Nullable NewOnlineQuestionBean item, @Nullable List<NewOnlineQuestionBean> listItem, int flag, Object... outerParmas) {
                    hideLoading();
                    if (item != null) {
                        mQuestionLists = item.getQuestions();
                        setHomeworkPlan();
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... outerParmas) {
                    hideLoading();
                    // On failure no pages are built and fragments stays null. Next then shows an
                    // error toast, and exit finishes at once.
                    showToast(item.getMsg());
                }
            });
        } else {
            fragments = new ArrayList<>();
            // Flagging the single page as a result page keeps the counter arithmetic in
            // showAnswerSheet consistent, since it subtracts 1 for the result page.
            isResultFragment = true;
            fragments.add(NewOnlineResultFragment.newFragment(courseId, periodId, checkStatus));
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
            mViewPager.addOnPageChangeListener(onPageChangeListener);
            $(R.id.ll_video).setVisibility(View.GONE);
        }
    }

    /**
     * Builds one page per question and picks the page factory per question. Saved or passed
     * answers give an answered page, finishItems gives a page listing right and wrong students,
     * analysis without answers gives a preset page, and otherwise a blank page is built.
     */
    private void createFragment() {

        if (isAnalysis) {
            isSubmit = true;
            showAnswerSheet();
            mViewPager.setCanScroll(true);
        }

        fragments = new ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            String tfs = "";
            String sysResults = "";
            // Answers are matched by position, so userResults, userTf and mSysResults must follow
            // question order. recoverHomeworkPlan fills them that way, up to the first question
            // with no saved answer.
            if (userResults != null && userResults.size() > i) {
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    tfs = userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(tfs));
                }
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    sysResults = mSysResults.get(i);
                }
                fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), userResults.get(i), tfs, sysResults));
            } else {
                if (finishItems != null) {
                    List<String> rights = new ArrayList<>();
                    List<String> wrongs = new ArrayList<>();
                    for (HomeworkDetailFinishItem item : finishItems) {
                        String name = item.getStudentName();
                        List<String> rightTfs = item.getTfs();
                        // A student whose tfs list is too short to hold entry i is counted as
                        // wrong for this question.
                        if (rightTfs != null && !rightTfs.isEmpty() && rightTfs.size() > i) {
                            if (BooleanUtils.toBoolTrue(rightTfs.get(i))) {
                                rights.add(name);
                            } else {
                                wrongs.add(name);
                            }
                        } else {
                            wrongs.add(name);
                        }
                    }
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), rights, wrongs));
                } else {
                    if (isAnalysis) {
                        fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), "", "1", ""));
                    } else {
                        fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                    }
                }
            }
        }

        // A result page is appended for a non-empty set, except in analysis without user answers,
        // in the isFromBzzyDetail flow or in the mistakes flow. Example: analysis opened with
        // finishItems and no userResults gets no result page.
        if (!mQuestionLists.isEmpty() && (!isAnalysis || (userResults != null && !userResults.isEmpty())) && !isFromBzzyDetail && !mIsFromMistakes) {
            isResultFragment = true;
            fragments.add(NewOnlineResultFragment.newFragment(courseId, periodId, checkStatus));
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
                mViewPager.setCurrentItem(currentPager);
                // Marks the opening page visible at once, so the page on screen is told it is
                // shown.
                fragments.get(currentPager).setUserVisibleHint(true);
            } else {
                mViewPager.setCurrentItem(currentPager);
                fragments.get(currentPager).setUserVisibleHint(true);
                // Only runs when resuming, because currentPager was already set. If the question page
                // count equals the number of saved plans, the last question page is re-checked after a one-shot
                // one-second delay with loading shown. The null listener means nothing follows the
                // check.
                if (fragments.size() - (isResultFragment ? 1 : 0) == questionPlanMap.size()) {
                    showLoading();
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                            if (fragments.get(fragments.size() - (isResultFragment ? 2 : 1)) instanceof NewBaseQuestionFragment) {
                                ((NewBaseQuestionFragment) fragments.get(fragments.size() - (isResultFragment ? 2 : 1))).checkQuestion(false, null);
                            }

                        }
                    }.start();
                }
            }

            // A one-question set starts with the final label on next, because its only question is
            // also its last.
            if (mQuestionLists.size() <= 1) {
                if (isAnalysis) {
                    if (Common.isTeacherOrVip()) {
                        // The next button is hidden 200 ms later rather than at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mNextBtn.setVisibility(View.GONE);
                            }
                        }, 200);
                    } else {
                        mNextBtn.setText(!mIsFromMistakes ? "成绩单" : "完成");
                    }
                } else {
                    mNextBtn.setText(!mIsFromMistakes ? "提交" : "完成");
                }
            }

        } else {
            currentPager = 0;
        }

        // Updates the counter for the page chosen above, using the same total rule as
        // showAnswerSheet.
        if (mMenu != null) {
            mMenu.getItem(1).setTitle((currentPager + 1) + "/" + (fragments.size() - (isResultFragment ? 1 : 0)));
        }
    }


    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {

            // States 1 and 3 keep the screen on, and state 4 releases it. State 7 records that the
            // video finished, and it also releases the screen.
            switch (playState) {
                case 1:
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 7:
                    // isComplete is saved with the homework progress and can be restored from it.
                    // isPlayComplete is set only when playback ends during this session. exit
                    // needs both before it stores position 0.
                    isComplete = true;
                    isPlayComplete = true;
                    if (isFromVideoLearn) {
                        // Stores position 0 so the video starts from the beginning next time.
                        VideoUtil.savePlayPosition(BaseApp.getInstance(), vedioUrl, 0);
                        mViewPager.setVisibility(View.VISIBLE);
                    }
                    // 如果视频播放完视频
                    if (fragments != null && currentPager >= fragments.size() - 1) {
                        mNextBtn.setVisibility(View.VISIBLE);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }
    };

    private boolean isComplete = false;
    private boolean isPlayComplete = false;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Each page change adds the whole seconds since the previous change. Example: a change
            // after 12 s adds "12,". A change onto the last fragment 30 s later adds "30" with no
            // trailing comma, giving "12,30".
            if (isHomework) {
                long cur = Calendar.getInstance().getTimeInMillis();
                long costTime = (cur - doHomeWorkStartTime) / 1000;
                doHomeWorkStartTime = cur;
                //开始计算每次做题花费的时间
                if (position == fragments.size() - 1) {
                    everyCostSecond += String.valueOf(costTime);
                } else {
                    everyCostSecond += costTime + ",";
                }
            }

            currentPager = position;
            // Resets next to the mode's default on every page change. The branches below then
            // relabel it or hide it again.
            if (isFromBzzyDetail || isAnalysis) {
                mNextBtn.setVisibility(View.VISIBLE);
            } else {
                mNextBtn.setVisibility(View.GONE);
            }
            hideAgainBtn(position);
            hideCheckBtn(position);
            // After turnPage this switches to plain navigation. "上一题" appears from the second page
            // on, and next disappears on the final page.
            if (showResult) {

                $(R.id.btn_box).setVisibility(View.VISIBLE);
                if (currentPager > 0) {
                    mCheckBtn.setVisibility(View.VISIBLE);
                    mCheckBtn.setText("上一题");
                } else {
                    mCheckBtn.setVisibility(View.GONE);
                }

                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setVisibility(View.GONE);
                } else {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
            }

            // In the mistakes flow the last page reads "完成". The next handler then shows the
            // completion dialog and finishes.
            if (mIsFromMistakes) {

                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setText("完成");
                } else {
                    mNextBtn.setText("下一题");
                }
            } else if (isAnalysis) {

                // In analysis mode with a result page, the page before it offers "成绩单", and the
                // result page hides next and takes that title. Without a result page, the last
                // question offers "完成" to teacher or VIP users and "成绩单" to others.
                if (!isResultFragment) {
                    if (currentPager >= fragments.size() - 1) {
                        if (Common.isTeacherOrVip()) {
                            mNextBtn.setText("完成");
                        } else {
                            mNextBtn.setText("成绩单");
                        }
                    } else {
                        mNextBtn.setText("下一题");
                    }
                } else {
                    if (currentPager >= fragments.size() - 1) {
                        setToolBarTitle("成绩单");
                        mNextBtn.setVisibility(View.INVISIBLE);
                    } else {
                        if (currentPager >= fragments.size() - 2) {
                            mNextBtn.setText("成绩单");
                        } else {
                            mNextBtn.setText("下一题");
                        }
                    }
                }

                if (currentPager == 0) {
                    mCheckBtn.setVisibility(View.INVISIBLE);
                } else {
                    mCheckBtn.setText("上一题");
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
                showAnswerSheet();
            } else {
                // In a fresh attempt with a result page, the last question reads "提交". This
                // matches the size-2 rule in onClick, where that click submits.
                if (!isResultFragment) {
                    if (showResult) {
                        if (currentPager >= fragments.size() - 2) {
                            mNextBtn.setText("错题本");
                        } else if (currentPager >= fragments.size() - 1) {
                            mNextBtn.setVisibility(View.GONE);
                        } else {
                            mNextBtn.setText("下一题");
                        }
                    } else {
                        if (currentPager >= fragments.size() - 1) {
                            mNextBtn.setText("提交");
                        } else {
                            mNextBtn.setText("下一题");
                        }
                    }
                } else {
                    if (currentPager >= fragments.size() - 1) {
                        setToolBarTitle("成绩单");
                    } else {
                        if (currentPager >= fragments.size() - 2) {
                            mNextBtn.setText("提交");
                        } else {
                            mNextBtn.setText("下一题");
                        }
                    }
                }
                showAnswerSheet();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private boolean showResult = false;

    HomeworkSubmitItem submitItem;

    /**
     * Registered in initView and removed in onDestroy. A successful submission returns result code
     * 111 to the caller and deletes the saved progress, so the next launch does not offer to
     * resume. It then finishes.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {

        @Override
        public void doSubmitSuccess(String homeworkId) {
            isSubmit = true;
            hideLoading();
            setResult(111);
            Utils.removeValue(NewOnlineQuestionActivity.this, getHomeworkPlanKey());
            if (isFromVideoLearn) {
                VideoUtil.savePlayPosition(BaseApp.getInstance(), vedioUrl, 0);
            }
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    private boolean mIsFromMistakes;
    /**
     * 册别
     */
    private String mBookId;
    private boolean isWinterHolidayExercise;
    private String mExerciseId;
    /**
     * Seconds spent in earlier sessions, restored from saved progress. It is added to this
     * session's time when saving, and it is sent as history cost on submission.
     */
    private long totalUseTime = 0;
    /**
     * Entries are keyed by question id, so checking a question again replaces its entry. The size
     * therefore counts distinct checked questions, which doSubmitHomework compares against the
     * question count.
     */
    private LinkedHashMap<String, HomeworkQuestionPlan> questionPlanMap;

    @Override
    protected void onDestroy() {
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        GloableParams.setIsWordRead(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (myVideoPlayer != null) {
            if (myVideoPlayer.isFullScreen()) {
                myVideoPlayer.exitFullScreen();
            } else {
                exit();
            }
        } else {
            exit();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing playback when the activity leaves the foreground keeps the video from playing
        // while it is not visible.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    /**
     * Finishes at once when there are no pages, when only the result page exists (type 2), or on
     * the last page. In the middle of homework it asks first. The left button only dismisses the
     * dialog. The right button stores the video position and the progress, and saveHomeworkPlan
     * finishes the activity.
     */
    private void exit() {

        if (fragments != null && fragments.size() > 0) {
            if (type == 2 || currentPager == fragments.size() - 1) {
                finish();
            } else {
                if (isHomework) {
                    ConfirmDialog.showDialog(this, "", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // 保存视频播放位置和作业进度
                            if (myVideoPlayer != null && isFromVideoLearn) {
                                // Position 0 is stored only when completion is known both from
                                // saved progress or this session and from playback ending in this
                                // session. Otherwise the current position is kept for the next
                                // launch.
                                if (isComplete && isPlayComplete) {
                                    VideoUtil.savePlayPosition(BaseApp.getInstance(), vedioUrl, 0);
                                } else {
                                    VideoUtil.savePlayPosition(BaseApp.getInstance(), vedioUrl, myVideoPlayer.getCurrentPosition());
                                }
                            }
                            saveHomeworkPlan();
                            return true;
                        }
                    });
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /** The page's checked answer, kept for the hand-in (doSubmitHomework reads it by question id). */
    private void keepAnswer(NewBaseQuestionFragment f) {
        HomeworkQuestionPlan plan = new HomeworkQuestionPlan();
        plan.setQuestionId(f.getmQuestionItem().getId());
        plan.setTfs(f.isUserAnswerRight());
        plan.setResults(f.getUserAnswerStr());
        plan.setSysResult(f.getmRightAnswerStr());
        questionPlanMap.put(plan.getQuestionId(), plan);
    }

    /**
     * Submits only when every question has a kept answer. Lists are built in question order, not
     * check order, so positions match across questionIds, results, right results and tfs.
     */
    private void doSubmitHomework() {

        if (isHomework) {
            List<String> questionIds = new ArrayList<>();
            List<String> userTfs = new ArrayList<>();
            List<String> userResults = new ArrayList<>();
            List<String> rightResults = new ArrayList<>();
            if (mQuestionLists != null && mQuestionLists.size() > 0) {
                // Some checks never reached their upload callback, so some answers are missing.
                // The left button keeps the user on this page, and "重做" finishes the activity
                // without submitting.
                if (questionPlanMap.size() < mQuestionLists.size()) {
                    // 部分题目的答案没有保存
                    ConfirmDialog.showDialog(this, "由于网络异常导致部分答案没有提交", "是否退出重做", "取消", "重做", new ConfirmDialog.OnConfirmListener() {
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
                } else {
                    int totalRight = 0;
                    for (int i = 0; i < mQuestionLists.size(); i++) {
                        HomeworkQuestionPlan plan = questionPlanMap.get(mQuestionLists.get(i).getId());
                        if (plan != null) {
                            questionIds.add(plan.getQuestionId());
                            userTfs.add(BooleanUtils.boolToInt(plan.isTfs()) + "");
                            rightResults.add(plan.getSysResult());
                            userResults.add(plan.getResults());

                            if (plan.isTfs()) {
                                totalRight++;
                            }
                        }
                    }

                    HomeworkSubmitBean submitItem = new HomeworkSubmitBean();
                    submitItem.setTfs(userTfs);
                    submitItem.setResults(userResults);
                    submitItem.setRightResults(rightResults);

                    if (fragments.size() > 1) {
                        // Adds the seconds spent on the page still on screen since the last page
                        // change. That time is not yet counted, because onPageSelected records a
                        // page only when leaving it.
                        submitItem.setEveryCostSecond(everyCostSecond + "," + (Calendar.getInstance().getTimeInMillis() - doHomeWorkStartTime) / 1000);
                    } else {
                        submitItem.setEveryCostSecond((Calendar.getInstance().getTimeInMillis() - doHomeWorkStartTime) / 1000 + "");
                    }

                    HomeworkListenerUtils.getInstance().setmSubmitItem(HomeworkListenerUtils.getInstance().getmSubmitItem().setHistoryCostTime(totalUseTime));
                    String tfsString = "";
                    // Joins the 1/0 flags with commas, for example [1, 0, 1] gives "1,0,1".
                    for (int i = 0; i < userTfs.size(); i++) {
                        if (i != userTfs.size() - 1) {
                            tfsString += userTfs.get(i) + ",";
                        } else {
                            tfsString += userTfs.get(i);
                        }
                    }

                    Log.e("doSubmitHomework", "doSubmitHomework: " + (int) (((Float.valueOf(totalRight) / Float.valueOf(userTfs.size())) * 100)));

                    // The score is the percentage right, truncated to an int. Example: 2 right out
                    // of 3 gives 66.666…, sent as 66.
                    mPresenter.submithomeworkmobile(courseId, periodId, "2", "-2", (int) (((Float.valueOf(totalRight) / Float.valueOf(userTfs.size())) * 100)), questionIds, rightResults, submitItem.getResults(), tfsString, new BaseHttpViewListener<BaseCallModelItem>() {
                        @Override
                        public void setSuccess(@Nullable BaseCallModelItem item, @Nullable List<BaseCallModelItem> listItem, int flag, Object... outerParmas) {

                            // Moves onto the result page only when the submit came from the
                            // question just before it.
                            if (currentPager == fragments.size() - 2) {
                                mViewPager.setCurrentItem(currentPager + 1);
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... outerParmas) {
                            showToast(item.getMsg());
                        }
                    });
                }
            } else {
                AlertDialog.showDialog(this, "", "题目不存在");
            }
        }
    }

    /**
     * Saved progress is stored under the current user and the homework id built in initView, so
     * progress for different users or periods cannot be mixed.
     */
    private String getHomeworkPlanKey() {
        return "HOMEWORK_PLAN_CODE_" + GloableParams.getCurrUserId() + "_" + HomeworkListenerUtils.getInstance().getmSubmitItem().getHomeworkId();
    }

    /**
     * 作业进度缓存
     * <p>
     * 转换作业进度
     */
    private void getHomeworkPlan() {
        try {
            if (isHomework) {
                if (HomeworkListenerUtils.getInstance().getmSubmitItem() != null) {
                    String planStr = Utils.getValue(this, getHomeworkPlanKey(), "");
                    if (TextUtils.isEmpty(planStr)) return;
                    HomeworkQuestionMainPlan plan = JSON.parseObject(planStr, HomeworkQuestionMainPlan.class);
                    if (plan != null && plan.getQuestions() != null) {
                        totalUseTime = plan.getUseTime();
                        questionPlanMap = new LinkedHashMap<>();
                        isComplete = plan.isCompleteVideo();
                        if (isComplete) {
                            // A video completed in an earlier session no longer hides the
                            // questions.
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < plan.getQuestions().size(); i++) {
                            HomeworkQuestionPlan p = plan.getQuestions().get(i);
                            questionPlanMap.put(p.getQuestionId(), p);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Loads saved progress only if none is in memory. If any fetched question has a saved answer,
     * the user is asked once whether to resume, and the return makes sure only one dialog appears.
     * "取消" discards the progress and builds fresh pages. "恢复" rebuilds with the saved answers.
     */
    private void setHomeworkPlan() {
        // 读取作业缓存，并且设置进度
        if (questionPlanMap == null || questionPlanMap.isEmpty()) {
            getHomeworkPlan();
        }

        if (questionPlanMap != null && !questionPlanMap.isEmpty()) {
            if (mQuestionLists != null && mQuestionLists.size() > 0) {
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    String id = mQuestionLists.get(i).getId();
                    // 弹窗询问用户是否要从上一次进度继续做题
                    if (questionPlanMap.containsKey(id)) {
                        ConfirmDialog.showDialog(this, "", "是否恢复到上次退出练习的进度？", "取消", "恢复", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                totalUseTime = 0;
                                questionPlanMap = new LinkedHashMap<>();
                                createFragment();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                recoverHomeworkPlan();
                                return true;
                            }
                        });
                        return;
                    }
                }
            }
            createFragment();
        } else {
            createFragment();
        }
    }

    /**
     * 保存这次的作业进度
     */
    private void saveHomeworkPlan() {
        if (HomeworkListenerUtils.getInstance().getmSubmitItem() == null) {
            finish();
            return;
        }
        try {
            List<HomeworkQuestionPlan> planList = new ArrayList<>();
            for (String key : questionPlanMap.keySet()) {
                HomeworkQuestionPlan plan = questionPlanMap.get(key);
                planList.add(plan);
            }

            if (!planList.isEmpty()) {
                HomeworkQuestionMainPlan plan = new HomeworkQuestionMainPlan();
                plan.setQuestions(planList);
                plan.setUnitName(mTitle);
                plan.setUnitId(mExerciseId);
                plan.setBookId(mBookId);
                plan.setCompleteVideo(isComplete);
                plan.setHomeworkId(HomeworkListenerUtils.getInstance().getmSubmitItem().getHomeworkId());
                plan.setUseTime(((Calendar.getInstance().getTimeInMillis() - HomeworkListenerUtils.getInstance().getmSubmitItem().getDoHomworkStartTime()) / 1000) + totalUseTime);
                String p = JSON.toJSONString(plan);
                LogUtils.e(p);
                Utils.putValue(this, getHomeworkPlanKey(), p);
            } else {
                Utils.removeValue(this, getHomeworkPlanKey());
                finish();
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        } finally {
            finish();
        }
    }


    /**
     * 恢复作业进度
     */
    private void recoverHomeworkPlan() {
        if (mQuestionLists == null) return;
        // 第一道没有保存进度的题目的下标
        int maxIndex = -1;
        for (int i = 0; i < mQuestionLists.size(); i++) {
            String id = mQuestionLists.get(i).getId();
            if (questionPlanMap.containsKey(id)) {
                HomeworkQuestionPlan p = questionPlanMap.get(id);
                if (p != null) {
                    if (userResults == null) {
                        userResults = new ArrayList<>();
                    }

                    if (userTf == null) {
                        userTf = new ArrayList<>();
                    }

                    if (mSysResults == null) {
                        mSysResults = new ArrayList<>();
                    }

                    userResults.add(p.getResults());
                    userTf.add(BooleanUtils.boolToInt(p.isTfs()) + "");
                    mSysResults.add(p.getSysResult());
                    maxIndex = i + 1;
                } else {
                    maxIndex = i;
                    break;
                }
            } else {
                maxIndex = i;
                break;
            }
        }

        if (maxIndex >= 0) {
            currentPager = maxIndex > mQuestionLists.size() - 1 ? mQuestionLists.size() - 1 : maxIndex;
        }

        createFragment();
    }
}
