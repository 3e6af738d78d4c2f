/*
 * Runs a paged question session built from a question list passed in the launching Intent, with
 * one fragment per question in a ViewPager that starts with swiping turned off. Intent extras pick
 * the mode: plain answering, review of earlier answers, a class report with per-student results, a
 * replay that jumps straight to the report, or sessions with a video above the questions. While
 * the user answers, the fragments call back through IQuestionView, and checkQuestion appends the
 * answer, correctness, correct answer, ids and score to parallel lists. On the last page, Next
 * uploads those lists through ModulePresenter to one of three endpoints chosen by errorType, or
 * opens MistakesReportActivity. Per-page times build up in a comma-separated string, and button
 * labels and visibility are recomputed on every page change.
 */
package com.evrovo.yyb.book.mistakes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.SubmitErrorResultBean;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledge.bean.QuestionListBean;
import com.evrovo.book.knowledge.dialog.QuestionCardDialog;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.bean.AnswerDetailsBean;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MistakesQuestionActivity extends BaseActivity<ModulePresenter> implements IResultView, IQuestionView {
    public static final int PHOTO_REQUEST_CODE = 88;
    /**
     * Next button: goes to the next page, submits on the last page or opens the report, and its
     * label is reset in onPageSelected.
     */
    Button mNextBtn;
    /**
     * Check button: checks the current answer while answering, and acts as "previous page" in
     * review modes or after turnPage.
     */
    Button mCheckBtn;
    /**
     * Redo button: clears the current fragment's answer.
     */
    Button mAgainBtn;
    String dialogTipsPart;
    private NoScrollViewPager mViewPager;
    /**
     * -1 means no page has been selected yet; createFragment moves it to 0 and onPageSelected
     * keeps it in step with the pager.
     */
    private int currentPager = -1;//当前页面
    private List<QuestionItem> mQuestionLists;
    /**
     * Parallel lists: either passed in through the Intent (index i belongs to question i) or
     * filled by checkQuestion in the order questions are checked. userTf holds "1"/"0" strings and
     * tfRates holds integer score strings.
     */
    private List<String> userResults, userTf, mSysResults, ids, questionIds, tfRates;
    /**
     * Comma-separated seconds spent per page, appended in onPageSelected; submitMistakesData fills
     * it with the total elapsed seconds if nothing was recorded.
     */
    private String everyCostSecond = "";//每页答题时间

    /**
     * Receives photos from PhotoPickerMgr and hands the chosen images to the current page, but
     * only when that page is a WriteQuestionFragment.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        // Photos taken with the camera are ignored here; only gallery choices are passed on.
        @Override
        public void onTakePhoto(String photoPath) {
        }

        @Override
        public void onChoicePhoto(ArrayList<String> images) {
            Fragment currentFragment = null;
            // currentPager is -1 until createFragment has built the fragment list, so this bounds
            // check also keeps fragments from being read before it exists.
            if (currentPager >= 0 && currentPager < fragments.size()) {
                currentFragment = fragments.get(currentPager);
            }
            if (currentFragment != null) {
                if (currentFragment instanceof WriteQuestionFragment) {
                    ((WriteQuestionFragment) currentFragment).onChoicePhotoResult(images);
                }
            }
        }
    };
    /**
     * One fragment per question, in the same order as mQuestionLists; stays null when initData
     * finds no questions.
     */
    private ArrayList<Fragment> fragments;
    /**
     * startTime is when the activity started and feeds the total time; costTime is that total in
     * ms, fixed at the first submit so retries send the same value; doStartTime marks when the
     * current page was shown.
     */
    private long startTime, costTime, doStartTime;
    /**
     * Mode flags read from the Intent. isAnalysis and isSubmit can also flip to true later, after
     * a submit or a report result.
     */
    private boolean mIsFromMistakes, isHomework, isSubmit, isFromBzzyDetail, isAnalysis, isFromCityWrongReport, isFromWeekWrongReport, isFromVideoLearn;
    /**
     * Seconds passed in by the report-replay entry; used only by openReportPage.
     */
    private int costSecond;
    private String name, vedioUrl, imageUrl, errorType, resourceId, startDateStr, resourceName;
    /**
     * When this is non-null, initView forces analysis mode and createFragment builds per-student
     * result pages.
     */
    private List<HomeworkDetailFinishItem> finishItems;
    private LinearLayout llCheckAnalysis;
    private ImageView ivAnswerCard;

    /**
     * Every newIntent variant casts its lists to ArrayList for the Bundle, so callers must pass
     * ArrayList instances or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItems) {
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * errorType is stored under "type"; initView reads it back, and submitMistakesData and exit
     * branch on the values "2" and "5".
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItems, String errorType, String resourceName) {
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putString("type", errorType);
        bundle.putString("resourceName", resourceName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * resourceId and startDateStr reach the server through getSubmitResult; startDateStr is sent
     * only when it is non-empty.
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItems, String errorType, String resourceId, String dateName, String resourceName) {
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putString("type", errorType);
        bundle.putString("resourceId", resourceId);
        bundle.putString("startDateStr", dateName);
        bundle.putString("resourceName", resourceName);
        intent.putExtras(bundle);
        return intent;
    }

    /*
    * 作业
    * name作业数据名字
       * questionItems问题集合
       * isHomework是否继续上次做题
       * */
    public static Intent newIntent(Context context, String name, String ksId, String clazzId, String dateName, String homeWorkNamePrefix, List<QuestionItem> questionItems, boolean isHomework) {
        // Stores ksId under "homeworkId" and homeWorkNamePrefix under "homeworkType", and the
        // continue flag under "isFromContinue".
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("homeworkId", ksId);
        bundle.putString("clazzId", clazzId);
        bundle.putString("dateName", dateName);
        bundle.putString("homeworkType", homeWorkNamePrefix);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putBoolean("isFromContinue", isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /*
     * 错题本
     * bookId教材id
     * unitId单元id
     * questionItems问题集合
     * isFromMistakes是否需要保存错误到错题本
     * 试卷错题本
     * */
    public static Intent newIntent(Context context, String bookId, String unitName, String unitId, List<QuestionItem> questionItems, boolean isFromMistakes, boolean isFromReview) {
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", unitName);
        bundle.putString("unitId", unitId);
        // bookId goes straight onto the Intent rather than into the Bundle; putExtras below merges
        // the Bundle into the same extras, so both sets of keys end up side by side.
        intent.putExtra("bookId", bookId);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putBoolean("isFromReview", isFromReview);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String paperId, String unitId, List<QuestionItem> questionItems, List<HomeworkDetailFinishItem> finishItems) {
        // paperId is stored under "bookId" and unitId under "exerciseId". A non-null finishItems
        // list switches the screen into per-student analysis mode.
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", paperId);
        bundle.putString("exerciseId", unitId);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putParcelableArrayList("finishItems", (ArrayList<? extends Parcelable>) finishItems);
        intent.putExtras(bundle);
        return intent;
    }

    /*
     * 试卷报告
     * name作业数据名字
     * unitId单元id
     * questionItems问题集合
     * finishItems所有学生完成数据
     * */
    public static Intent newIntent(Context context, boolean isFromReport, String unitId, List<QuestionItem> questionItems, List<HomeworkDetailFinishItem> finishItems, String name) {
        // Class-report entry: finishItems carries each student's results, and initView turns
        // analysis mode on whenever that list is present.
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromReport", isFromReport);
        bundle.putString("exerciseId", unitId);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putParcelableArrayList("finishItems", (ArrayList<? extends Parcelable>) finishItems);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        return intent;
    }

    /*
     * 错题集报告
     * */
    public static Intent newIntent(Context context, List<QuestionItem> questionItems, boolean isFromCityWrongReport, List<String> userResults, List<String> userTf, List<String> mResults,
                                   int costSecond, boolean isFromWeekWrongReport, String resourceName) {
        // Report replay: initData jumps to the last page, enables swiping and opens the report at
        // once; costSecond is in seconds and mResults is stored as "sysResults".
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) mResults);
        bundle.putBoolean("isFromCityWrongReport", isFromCityWrongReport);
        bundle.putBoolean("isFromWeekWrongReport", isFromWeekWrongReport);
        bundle.putInt("costSecond", costSecond);
        bundle.putString("resourceName", resourceName);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems, boolean isHomework, List<String> userResults, List<String> userTf, List<String> mResults, boolean isAnalysis, boolean isFromMistakes, String name, boolean isFromUnitTest) {
        // Passing a non-null userResults makes createFragment treat the session as already
        // submitted: swiping is enabled and checkQuestion stops recording.
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) mResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnalysis);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putBoolean("isFromUnitTest", isFromUnitTest);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems, boolean isHomework, List<String> userResults, List<String> userTf, List<String> mResults, boolean isAnalysis, boolean isFromMistakes, String name, boolean isFromUnitTest, boolean isFromBzzyDetail) {
        // Same as the previous variant plus isFromBzzyDetail, which hides Next on the last page,
        // uses Check as "previous" and turns off title audio autoplay.
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) mResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnalysis);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putBoolean("isFromUnitTest", isFromUnitTest);
        bundle.putBoolean("isFromBzzyDetail", isFromBzzyDetail);
        intent.putExtras(bundle);
        return intent;
    }

    /*
     * 同步视频
     * */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems, boolean isHomework, List<String> userResults, List<String> userTf, List<String> mResults, boolean isAnalysis, boolean isFromMistakes, String name, String vedioUrl, String imageUrl) {
        // A non-empty vedioUrl shows the video area, but initData only loads the player when
        // imageUrl is also non-empty.
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) mResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnalysis);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putString("vedioUrl", vedioUrl);
        bundle.putString("imageUrl", imageUrl);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems, boolean isHomework, List<String> userResults, List<String> userTf, List<String> mResults, boolean isAnalysis, boolean isFromMistakes, String name, String vedioUrl, boolean isFromBzzyDetail, String imageUrl) {
        // Video variant combined with the isFromBzzyDetail behaviour described above.
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) mResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnalysis);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putString("vedioUrl", vedioUrl);
        bundle.putBoolean("isFromBzzyDetail", isFromBzzyDetail);
        bundle.putString("imageUrl", imageUrl);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems, boolean isHomework, List<String> userResults, List<String> userTf, List<String> mResults, boolean isAnalysis, boolean isFromMistakes, String name, String vedioUrl, String imageUrl, boolean isFromVideoLearn) {
        // Video-learning entry: the question pager stays hidden until playback finishes, and
        // playback resumes from the position saved for this URL.
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) mResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnalysis);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putString("vedioUrl", vedioUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putBoolean("isFromVideoLearn", isFromVideoLearn);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems, boolean isHomework, List<String> userResults, List<String> userTf, List<String> mResults, boolean isAnalysis, boolean isFromMistakes, boolean isNewError, String name) {
        // Same extras as the analysis variants plus "isNewError"; name is put last, which does not
        // change the result.
        Intent intent = new Intent(context, MistakesQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) mResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnalysis);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putBoolean("isNewError", isNewError);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launcher is registered in onCreate because AndroidX requires result launchers to be
        // registered before the activity starts. Every result is handed to PhotoPickerMgr, which
        // may call mPhotoPickerListener.
        super.onCreate(savedInstanceState);
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            //判断是否在拍照，是否在选取图片
            PhotoPickerMgr.getInstance().onActivityResult(MistakesQuestionActivity.this.getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar Up button goes through exit(), so it asks for the same confirmation as the
        // Back key.
        if (id == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video when the activity leaves the foreground, but only if it is currently
        // playing.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    @Override
    protected void initView() {
        // startTime and doStartTime share one starting point, so the first page's time and the
        // session total are both measured from here.
        startTime = Calendar.getInstance().getTimeInMillis();
        doStartTime = Calendar.getInstance().getTimeInMillis();
        mIsFromMistakes = getIntent().getBooleanExtra("isFromMistakes", false);
        isFromVideoLearn = getIntent().getBooleanExtra("isFromVideoLearn", false);
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        finishItems = getIntent().getParcelableArrayListExtra("finishItems");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        isAnalysis = getIntent().getBooleanExtra("isAnalysis", false);
        isFromBzzyDetail = getIntent().getBooleanExtra("isFromBzzyDetail", false);
        isFromCityWrongReport = getIntent().getBooleanExtra("isFromCityWrongReport", false);
        isFromWeekWrongReport = getIntent().getBooleanExtra("isFromWeekWrongReport", false);
        costSecond = getIntent().getIntExtra("costSecond", 0);
        vedioUrl = getIntent().getStringExtra("vedioUrl");
        imageUrl = getIntent().getStringExtra("imageUrl");
        errorType = getIntent().getStringExtra("type");
        resourceId = getIntent().getStringExtra("resourceId");
        startDateStr = getIntent().getStringExtra("startDateStr");
        resourceName = getIntent().getStringExtra("resourceName");
        name = getIntent().getStringExtra("name");
        // A report list of student results always means read-only analysis, even if the Intent
        // left isAnalysis false.
        if (finishItems != null) {
            isAnalysis = true;
        }
        mPresenter = new ModulePresenter(this);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Swiping stays off while answering; the pager moves only through the buttons,
        // openNextPage or turnPage until a submit or review mode enables scrolling.
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        // In review modes Next shows unless there is exactly one question. While answering it
        // stays hidden until a fragment calls showNextBottom.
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
        llCheckAnalysis = getLinearLayout(R.id.ll_check_analysis);
        llCheckAnalysis.setOnClickListener(this);
        myVideoPlayer = (MyVideoPlayer) $(R.id.bzzy_video);
        if (!TextUtils.isEmpty(vedioUrl)) {
            // In video-learning mode the questions stay hidden; the play-complete state in
            // onVideoPlayerListener makes them visible.
            mViewPager.setVisibility(isFromVideoLearn ? View.GONE : View.VISIBLE);
            $(R.id.ll_video).setVisibility(View.VISIBLE);
            controller = new TxVideoPlayerController(this);

            myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
            myVideoPlayer.setPlayerType(222);
            myVideoPlayer.setController(controller);
            controller.setShowBack(false);
            // Seeking is turned off when the session is homework, so the video cannot be skipped
            // forward.
            controller.setSeekEnable(!isHomework);
        } else {
            $(R.id.ll_video).setVisibility(View.GONE);
        }

        // The remarks text appears only in video-learning mode.
        getTextView(R.id.tv_remarks).setVisibility(isFromVideoLearn ? View.VISIBLE : View.GONE);
        ivAnswerCard = getImageView(R.id.iv_answer_card);
        ivAnswerCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.next_btn) {  // 点击了下一页按钮
            // fragments is null when initData rejected an empty question list, so each button
            // shows an error toast instead of failing.
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // The connectivity check guards both moving to the next question and submitting.
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }
            if (currentPager < fragments.size()) {
                // On the last page the report-replay modes open the report again; every other mode
                // submits with isExit false, so a successful upload keeps the screen open in
                // analysis mode.
                if (currentPager == fragments.size() - 1) { // 交卷
                    if (isFromCityWrongReport || isFromWeekWrongReport) {
                        openReportPage();
                    } else {
                        submitMistakesData(false);
                    }
                } else { // 下一题
                    mViewPager.setCurrentItem(currentPager + 1);
                }
            }
        } else if (id == R.id.check_btn) {
            // In review modes, or after turnPage, this button is "previous page", for example
            // going from page 3 to page 2. Otherwise it asks the current fragment to check its
            // answer, and the upload-end callback does nothing.
            if (isAnalysis || showResult || isFromBzzyDetail) { // 上一题
                mViewPager.setCurrentItem(currentPager - 1);
            } else {
                if (fragments != null && currentPager < fragments.size()) {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        ((NewBaseQuestionFragment) fragments.get(currentPager)).checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                            @Override
                            public void onUploadEnd() {
                            }
                        });
                    }
                }
            }
        } else if (id == R.id.again_btn) { // 重做本题
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    ((NewBaseQuestionFragment) fragments.get(currentPager)).resetUserAnswer();
                }
            }
        } else if (id == R.id.ll_check_analysis) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    ((NewBaseQuestionFragment) fragments.get(currentPager)).showAnalysis();
                }
            }
        } else if (id == R.id.iv_answer_card) {
            // Copies each recorded correctness value onto its question so the answer card can mark
            // it. With 5 questions and 3 userTf entries, questions 3 and 4 keep whatever tf they
            // already had.
            if (mQuestionLists != null && mQuestionLists.size() > 0) {
                for (int i = 0; i < mQuestionLists.size(); i++) {
                    if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                        mQuestionLists.get(i).setTf(userTf.get(i));
                    }
                }
            }
            QuestionCardDialog.showDialog(this, mQuestionLists, false, true, new QuestionCardDialog.OnAssignModuleUnitListener() {
                @Override
                public void click(int position) {
                    // -1 from the card dialog means no question was chosen, so the page does not
                    // change.
                    if (position != -1) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
        }
    }

    /**
     * The report receives milliseconds, so the stored seconds are scaled up, for example 90
     * becomes 90000. Request code 0 is used, and onActivityResult only reacts to resultCode 160.
     */
    private void openReportPage() {
        QuestionListBean mQuestionListBean = new QuestionListBean();
        mQuestionListBean.setQuestionItems(mQuestionLists);
        startActivityForResult(MistakesReportActivity.newIntent(this, mQuestionListBean, costSecond * 1000, "english", true, isFromCityWrongReport, resourceName), 0);
    }

    private void submitMistakesData(boolean isExit) {
        final QuestionListBean mQuestionListBean = new QuestionListBean();
        mQuestionListBean.setQuestionItems(mQuestionLists);
        // The total time is measured once. If the first submit happens 90 s after start, costTime
        // is 90000, and a retry after a network error sends the same 90000.
        if (costTime == 0) {
            costTime = Calendar.getInstance().getTimeInMillis() - startTime;
        }
        // In analysis mode nothing is uploaded; the report opens with a flag that is true when
        // errorType is "2".
        if (isAnalysis) {
            startActivityForResult(MistakesReportActivity.newIntent(this, mQuestionListBean, costTime, "english", true, "2".equals(errorType), resourceName), 0);
        } else {
            // If no page change recorded per-page times, as with a single question, the whole
            // session's elapsed seconds are used, for example "45".
            if (TextUtils.isEmpty(everyCostSecond)) {
                everyCostSecond = (Calendar.getInstance().getTimeInMillis() - startTime) / 1000 + "";
            }
            // errorType "2" and "5" send a SubmitErrorResultBean to their own endpoints; any other
            // value uses submiterrorquestions with the raw lists.
            if ("2".equals(errorType)) {
                mPresenter.submithighqnpro(getSubmitResult(costTime), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                        // isExit is true only when called from the exit dialog, so success just
                        // closes the screen. Otherwise the screen switches to review: Next reads
                        // "view report", the answer card shows, swiping is enabled and the report
                        // opens.
                        if (isExit) {
                            finish();
                        } else {
                            mNextBtn.setText("查看报告");
                            isAnalysis = true;
                            showMenu();
                            mViewPager.setCanScroll(true);
                            startActivityForResult(MistakesReportActivity.newIntent(MistakesQuestionActivity.this, mQuestionListBean, costTime, "english", false, true, resourceName), 0);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        // The left button abandons the screen; the right button reruns the whole
                        // submit with the same isExit, reusing the costTime already fixed.
                        ConfirmDialog.showDialog(MistakesQuestionActivity.this, httpErrorItem.getMsg(), "请退出后重试", "先走一步", "重新连接", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                submitMistakesData(isExit);
                                return true;
                            }
                        });
                    }
                });
            } else if ("5".equals(errorType)) {
                mPresenter.submitweekqnpro(getSubmitResult(costTime), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                        if (isExit) {
                            finish();
                        } else {
                            mNextBtn.setText("查看报告");
                            isAnalysis = true;
                            showMenu();
                            mViewPager.setCanScroll(true);
                            startActivityForResult(MistakesReportActivity.newIntent(MistakesQuestionActivity.this, mQuestionListBean, costTime, "english", false, resourceName), 0);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        ConfirmDialog.showDialog(MistakesQuestionActivity.this, httpErrorItem.getMsg(), "请退出后重试", "先走一步", "重新连接", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                submitMistakesData(isExit);
                                return true;
                            }
                        });
                    }
                });
            } else {
                // Falls back to "threeGrade" when the current user has no grade id.
                String grade = TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId();
                // userTf is joined into one string while the other lists go as lists; ids holds
                // resource ids and questionIds holds question ids, both filled in check order by
                // checkQuestion.
                mPresenter.submiterrorquestions(GloableParams.getCurrUser().getAreaCode(), grade, "english",
                        Utils.listToString(userTf), userResults, questionIds, everyCostSecond, ids, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                                if (isExit) {
                                    finish();
                                } else {
                                    isAnalysis = true;
                                    showMenu();
                                    mNextBtn.setText("查看报告");
                                    mViewPager.setCanScroll(true);
                                    startActivityForResult(MistakesReportActivity.newIntent(MistakesQuestionActivity.this, mQuestionListBean, costTime, "english", false, resourceName), 0);
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                ConfirmDialog.showDialog(MistakesQuestionActivity.this, httpErrorItem.getMsg(), "请退出后重试", "先走一步", "重新连接", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        finish();
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        submitMistakesData(isExit);
                                        return true;
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Packs the recorded lists into one request body for the "2" and "5" endpoints. The costTime
     * parameter shadows the field, and callers pass the field in.
     */
    private SubmitErrorResultBean getSubmitResult(long costTime) {
        SubmitErrorResultBean result = new SubmitErrorResultBean();
        result.setResourceId(resourceId);
        // The score is the truncated mean of tfRates: "100", "60" and "0" sum to 160, and 160 / 3
        // = 53.33 becomes 53. With no recorded rates, no score is set. Every entry is an integer
        // string written by checkQuestion, so parseDouble gets numeric text.
        if (tfRates != null && tfRates.size() > 0) {
            double rates = 0;
            for (int i = 0; i < tfRates.size(); i++) {
                rates = rates + Double.parseDouble(tfRates.get(i));
            }
            result.setTfRate((int) (rates / tfRates.size()));//得分
        }
        result.setResults(userResults);//用户答案
        result.setRightResults(mSysResults);//正确答案
        result.setTf(Utils.listToString(userTf));//1，代表答对，0代表答错
        // Integer division drops partial seconds, so 1999 ms becomes 1.
        result.setCostSecond((int) (costTime / 1000));//花费时间,秒
        result.setQuestionIds(questionIds);
        result.setEveryCostSecond(everyCostSecond);
        if (!TextUtils.isEmpty(startDateStr)) {
            result.setStartDateStr(startDateStr);
        }
        return result;
    }

    @Override
    protected void initData() {
        // The player is loaded only when both the video and cover URLs are present; controller
        // exists in that case because initView creates it for any non-empty vedioUrl.
        if (!TextUtils.isEmpty(vedioUrl) && !TextUtils.isEmpty(imageUrl)) {
            controller.setImage(imageUrl);
            myVideoPlayer.setUp(vedioUrl, null, imageUrl);
            long sp = VideoUtil.getSavedPlayPosition(BaseApp.getInstance(), vedioUrl);
            // A saved position of 0 means start from the beginning, and the state-7 handler writes
            // 0 after a full play, so a finished video is not resumed.
            if (isFromVideoLearn && sp != 0) {
                myVideoPlayer.setSkipToPosition(sp);
            }
        }
        // An empty or missing question list shows an alert that closes the screen; fragments stays
        // null, and the button handlers guard against that.
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        } else {
            setToolBarTitle("1/" + mQuestionLists.size());
            createFragment();
            // Report-replay entries show the last question in review mode and open the report on
            // top at once, so returning from the report lands on a fully browsable set.
            if (isFromCityWrongReport || isFromWeekWrongReport) {
                if (mQuestionLists != null) {
                    mViewPager.setCurrentItem(mQuestionLists.size() - 1);
                }
                mViewPager.setCanScroll(true);
                mNextBtn.setVisibility(View.VISIBLE);
                showMenu();
                mNextBtn.setText("查看报告");
                mCheckBtn.setText("上一题");
                openReportPage();
            }
        }
    }

    /**
     * isComplete becomes true when the video reports state 7 and lets showNextBottom reveal Next
     * on the last question in video-learning mode.
     */
    private boolean isComplete, isPlayComplete;
    /**
     * Created in initView only when vedioUrl is non-empty; initData touches it only under that
     * same condition.
     */
    TxVideoPlayerController controller;
    MyVideoPlayer myVideoPlayer;
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }

        @Override
        public void onPlayStateChanged(int state) {
            // 根据播放状态控制屏幕常亮
            switch (state) {
                // States 1 and 3 keep the screen on, and states 4 and 7 clear the flag, so the
                // screen stays awake only between those callbacks.
                case 1:
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 7: // 播放完成
                    isComplete = true;
                    isPlayComplete = true;
                    // Resets the saved position so the next visit starts from the beginning, and
                    // reveals the questions that were hidden until now.
                    if (isFromVideoLearn) {
                        VideoUtil.savePlayPosition(BaseApp.getInstance(), vedioUrl, 0);
                        mViewPager.setVisibility(View.VISIBLE);
                    }
                    // With several questions and the user already on the last one, the end of the
                    // video makes Next appear; for example, 3 questions with currentPager 2 shows
                    // it.
                    if (fragments.size() != 1 && currentPager >= fragments.size() - 1) {
                        mNextBtn.setVisibility(View.VISIBLE);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }
        }
    };

    /**
     * Builds one fragment per question, choosing among four kinds: earlier answers given by index,
     * per-student report data, review with blank answers, or fresh answering. Then it attaches the
     * adapter and selects the first page.
     */
    private void createFragment() {
        // Marking the session as submitted here stops checkQuestion from recording anything for
        // pages that already carry answers.
        if (isAnalysis || userResults != null) {
            isSubmit = true;
            mViewPager.setCanScroll(true);
        }
        fragments = new ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            // Every item is flagged for the revision display, and title audio autoplay is turned
            // off only in the bzzy-detail mode.
            mQuestionLists.get(i).setShowPartRight(true);
            if (!isFromBzzyDetail) {
                mQuestionLists.get(i).setAutoPlayTitleMp3(true);
            }
            mQuestionLists.get(i).setFromRevision(true);
            // Answers are matched by index. If userResults has 2 entries for 4 questions,
            // questions 2 and 3 fall through to the report, review or fresh branches.
            if (userResults != null && userResults.size() > i) {
                String userTfStr = "";
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    userTfStr = userTf.get(i);
                    // The question's right flag is set only when a correctness entry exists;
                    // otherwise tf stays "".
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(userTfStr));
                }
                String result = "";
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    result = mSysResults.get(i);
                }
                mQuestionLists.get(i).setTf(userTfStr);
                fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), userResults.get(i), userTfStr, result));
            } else {
                if (finishItems != null) {
                    // This local list shadows the field and collects names of students who
                    // answered question i correctly, while userWrongs gets everyone else.
                    List<String> userResults = new ArrayList<>();
                    List<String> userWrongs = new ArrayList<>();
                    String sysResult = "";
                    List<String> sysResults = new ArrayList<>();
                    List<AnswerDetailsBean> answerDetailsBeans = new ArrayList<>();
                    for (HomeworkDetailFinishItem item : finishItems) {
                        String studentName = item.getStudentName();
                        String rightRate = item.getTfRate();
                        List<String> tfs = item.getTfs();
                        // The correct answers come from the last student whose list is non-empty,
                        // and index i is read from it below.
                        if (item.getSysResults() != null && item.getSysResults().size() > 0) {
                            sysResults = item.getSysResults();
                        }
                        AnswerDetailsBean answerDetailsBean = new AnswerDetailsBean();
                        answerDetailsBean.setName(studentName);
                        if (!TextUtils.isEmpty(rightRate)) {
                            // Scores have their percent sign removed, so "85%" is stored as "85".
                            answerDetailsBean.setScore(rightRate.replace("%", ""));
                        }
                        answerDetailsBeans.add(answerDetailsBean);
                        // A student with no correctness entry for question i is counted as wrong.
                        if (tfs == null || tfs.isEmpty() || tfs.size() <= i) {
                            userWrongs.add(studentName);
                        } else {
                            boolean isRight = BooleanUtils.toBoolTrue(tfs.get(i));
                            if (isRight) {
                                userResults.add(studentName);
                            } else {
                                userWrongs.add(studentName);
                            }
                        }
                    }
                    // If no student supplied enough correct answers, sysResult stays "" for this
                    // question.
                    if (i < sysResults.size())
                        sysResult = sysResults.get(i);
                    // When Common.isTeacherOrVip() is true, the right-answer hint is hidden for
                    // this question.
                    if (Common.isTeacherOrVip()) {
                        mQuestionLists.get(i).setHideRightTips(true);
                    }
                    fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), userResults, userWrongs, sysResult, answerDetailsBeans));
                } else {
                    if (isAnalysis) {
                        // Review without answers shows each question with an empty answer,
                        // correctness "1" and an empty correct answer.
                        fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i), "", "1", ""));
                    } else {
                        fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                    }
                }
            }
        }
        // The page listener is added after the adapter, and currentPager is then set explicitly,
        // so the first page's state does not rely on a page-selected event.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        if (!fragments.isEmpty()) {
            // On the first build currentPager moves from -1 to 0. The visible hint is set by hand
            // so the first fragment treats itself as shown.
            if (currentPager < 0) {
                currentPager = 0;
                mViewPager.setCurrentItem(currentPager);//目前问题
                fragments.get(currentPager).setUserVisibleHint(true);
            } else {
                mViewPager.setCurrentItem(currentPager);//目前问题
                fragments.get(currentPager).setUserVisibleHint(true);
            }
            // For a single question Next is the only way to finish. Teachers or VIP users in
            // analysis end with it hidden, using a 200 ms delayed post; everyone else sees "完成" or
            // "提交", depending on the mode.
            if (mQuestionLists.size() == 1) {
                if (isAnalysis) {
                    if (Common.isTeacherOrVip()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mNextBtn.setVisibility(View.GONE);
                            }
                        }, 200);
                    } else {
                        mNextBtn.setText("完成");
                    }
                } else {
                    mNextBtn.setText(mIsFromMistakes ? "完成" : "提交");
                }

            }
        } else {
            currentPager = 0;
        }
    }

    @Override
    public void openImageSelector(int currentPosition, int selectPhotoMax, ArrayList<String> list) {
        // Opens the picker through the same launcher registered in onCreate, so the chosen images
        // come back to mPhotoPickerListener and then to the WriteQuestionFragment.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(MistakesQuestionActivity.this, mActivityLauncher, selectPhotoMax, list);
    }

    @Override
    public void checkQuestion(int currentPosition) {
        // Records answers only while the user is answering. Each call appends one entry to every
        // parallel list, so index i matches question i only when each question is checked once, in
        // order.
        if (!isSubmit && !isAnalysis) {
            if (fragments != null && currentPosition < fragments.size()) {
                if (fragments.get(currentPosition) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment baseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPosition);
                    // The answer lists are created together the first time, and null userResults
                    // is the sign that nothing was recorded yet; exit() and showNextBottom rely on
                    // that.
                    if (userResults == null) {
                        userResults = new ArrayList<>();
                        userTf = new ArrayList<>();
                        mSysResults = new ArrayList<>();
                        ids = new ArrayList<>();
                        questionIds = new ArrayList<>();
                    }
                    if (tfRates == null) {
                        tfRates = new ArrayList<>();
                    }
                    // Spoken-question fragments keep their answer on the question item instead of
                    // in getUserAnswerStr.
                    if (baseQuestionFragment instanceof NewSpokenQuestionFragment) {
                        userResults.add(baseQuestionFragment.getmQuestionItem().getUserAnswer());
                    } else {
                        userResults.add(baseQuestionFragment.getUserAnswerStr());
                    }
                    ids.add(baseQuestionFragment.getmQuestionItem().getResourceId());
                    questionIds.add(baseQuestionFragment.getmQuestionItem().getId());
                    mSysResults.add(baseQuestionFragment.getmRightAnswerStr());
                    // A rate of -1 means the fragment has no score. 0 maps to "0", 100 to "1",
                    // spoken tests pass at 60 or more, and other partial scores count as wrong. A
                    // spoken 75 gives "1" with rate "75"; a non-spoken 75 gives "0" with rate
                    // "75".
                    if (baseQuestionFragment.getmQuestionItem().getTfRate() != -1) {
                        if (baseQuestionFragment.getmQuestionItem().getTfRate() == 0) {
                            userTf.add("0");
                        } else if (baseQuestionFragment.getmQuestionItem().getTfRate() == 100) {
                            userTf.add("1");
                        } else if ("question_type_spoken_test".equals(baseQuestionFragment.getmQuestionItem().getQuestionType())) {
                            if (baseQuestionFragment.getmQuestionItem().getTfRate() >= 60) {
                                userTf.add("1");
                            } else {
                                userTf.add("0");
                            }
                        } else {
                            userTf.add("0");
                        }
                        tfRates.add(baseQuestionFragment.getmQuestionItem().getTfRate() + "");
                    } else {
                        // Without a score, correctness comes from isUserAnswerRight, and the rate
                        // is stored as 100 or 0 so the average in getSubmitResult still works.
                        userTf.add(BooleanUtils.boolToInt(baseQuestionFragment.isUserAnswerRight()) + "");
                        tfRates.add(baseQuestionFragment.isUserAnswerRight() ? "100" : "0");
                    }
                }
            }
        }
    }

    @Override
    public void showNextBottom(int currentPosition) {
        // Visibility is changed only for the current page. In video-learning mode the last
        // question needs a finished video and at least one recorded answer; in bzzy-detail mode
        // the last question never shows Next.
        if (currentPosition == currentPager) {
            if (myVideoPlayer != null && isFromVideoLearn) {
                if (currentPager >= fragments.size() - 1) {
                    if (isComplete && userResults.size() != 0) {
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
        NewBaseQuestionFragment newBaseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPosition);
        // This enable check runs for any position, not just the current one. Questions flagged as
        // only-show-next stay grey and disabled until their fragment is submitted.
        if (newBaseQuestionFragment.getmQuestionItem() != null && newBaseQuestionFragment.getmQuestionItem().isOnlyShowNext() && !newBaseQuestionFragment.isSubmit) {
            mNextBtn.setEnabled(false);
            mNextBtn.setBackgroundResource(R.drawable.btn_gray_round);
        } else {
            mNextBtn.setEnabled(true);
            mNextBtn.setBackgroundResource(R.drawable.btn_green_round);
        }
    }

    @Override
    public void showAnswerCard(int currentPosition) {

    }

    @Override
    public void hideAnswerCard(int currentPosition) {

    }

    @Override
    public void hideNextBottom(int currentPosition) {
        // Like the other show/hide callbacks, this acts only when the caller is the current page,
        // so a fragment that is off screen cannot change the shared buttons.
        if (currentPosition == currentPager) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAgainBtn(int currentPosition) {
        if (currentPosition == currentPager) {
            mAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBtn(int currentPosition) {
        if (currentPosition == currentPager) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAgainBtn(int currentPosition) {
        if (currentPosition == currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCheckBtn(int currentPosition) {
        if (currentPosition == currentPager) {
            // In analysis the Check button means "previous". It is INVISIBLE rather than GONE on
            // the first page, so the layout keeps its space and Next does not shift.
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
    public void showAnalysisBtn(int currentPosition) {
        if (currentPosition == currentPager) {
            NewBaseQuestionFragment newBaseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPosition);
            // The analysis link appears only for questions whose kind is "1" and whose fragment
            // has not been submitted yet.
            if (newBaseQuestionFragment.getmQuestionItem() != null && "1".equals(newBaseQuestionFragment.getmQuestionItem().getQuestionKind()) && !newBaseQuestionFragment.isSubmit) {
                llCheckAnalysis.setVisibility(View.VISIBLE);
            } else {
                llCheckAnalysis.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideAnalysisBtn(int currentPosition) {
        if (currentPosition == currentPager) {
            llCheckAnalysis.setVisibility(View.GONE);
        }
    }

    @Override
    public void openNextPage(int currentPosition) {
        // ViewPager clamps an index past the end to the last page, so calling this from the last
        // question leaves it in place.
        mViewPager.setCurrentItem(currentPosition + 1);
    }

    @Override
    public void submitResult(int currentPosition) {
    }

    @Override
    public void refreshFragment() {
    }

    /**
     * Recomputes button labels and visibility and records page timing on every page change.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
            // Arriving at the second page also appends the seconds elapsed since the activity
            // started.
            if (position == 1) {
                everyCostSecond += ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000 + ",");
            }
            // currentPager must be updated before the hide calls below, because they act only when
            // the position equals currentPager.
            currentPager = position;
            if (isFromBzzyDetail || isAnalysis) {
                mNextBtn.setVisibility(View.VISIBLE);
            } else {
                mNextBtn.setVisibility(View.GONE);
            }
            hideAgainBtn(currentPager);
            hideCheckBtn(currentPager);
            if (showResult) {
                $(R.id.btn_box).setVisibility(View.VISIBLE);
                if (currentPager > 0 && currentPager != fragments.size() - 1) {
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
            // Labels are chosen in order: mistakes mode, then analysis, then turnPage results,
            // then plain answering. For example, in analysis with 5 questions, page 4 reads "查看报告"
            // and page 0 has Check invisible.
            if (mIsFromMistakes) {
                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setText("完成");
                } else {
                    mNextBtn.setText("下一题");
                }
            } else if (isAnalysis) {
                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setText("查看报告");
                } else {
                    mNextBtn.setText("下一题");
                }
                if (currentPager == 0) {
                    mCheckBtn.setVisibility(View.INVISIBLE);
                } else {
                    mCheckBtn.setText("上一题");
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            } else if (showResult) {
                if (currentPager >= fragments.size() - 2) {
                    mNextBtn.setText("错题本");
                } else if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setVisibility(View.GONE);
                } else {
                    mNextBtn.setText("下一题");
                }
            } else {
                // Plain answering: the last page turns Next into "提交", except in bzzy-detail mode,
                // where Next hides and Check becomes "previous".
                if (currentPager >= fragments.size() - 1) {
                    if (isFromBzzyDetail) {
                        mNextBtn.setVisibility(View.GONE);
                        mCheckBtn.setVisibility(View.VISIBLE);
                        mCheckBtn.setText("上一题");
                    } else {
                        mNextBtn.setText("提交");
                    }
                } else {
                    if (isFromBzzyDetail) {
                        if (currentPager != 0) {
                            mCheckBtn.setVisibility(View.VISIBLE);
                            mCheckBtn.setText("上一题");
                        }
                    }
                    mNextBtn.setText("下一题");
                }
            }
            // Seconds since the previous page change, after which the clock restarts. Moving from
            // page 2 to page 3, the last of four, after 8 s appends "8" with no trailing comma.
            long doCostTime = (Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000;
            doStartTime = Calendar.getInstance().getTimeInMillis();
            if (currentPager == mQuestionLists.size() - 1) {
                everyCostSecond += String.valueOf(doCostTime);
            } else {
                // Intermediate pages add a value only when the page is a NewBaseQuestionFragment.
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    everyCostSecond += (String.valueOf(doCostTime) + ",");
                }
            }
            // The title shows a 1-based position, for example "3/10" on page index 2.
            setToolBarTitle((currentPager + 1) + "/" + mQuestionLists.size());
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Set by turnPage; after that, onPageSelected shows the button box and uses the
     * result-browsing labels.
     */
    private boolean showResult = false;

    @Override
    public void turnPage(int page) {
        // showResult is set before the page changes, so the onPageSelected triggered by
        // setCurrentItem already sees it.
        if (page >= 0 && fragments != null && fragments.size() > page) {
            showResult = true;
            mViewPager.setCurrentItem(page);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 160 and data switches to review mode and opens the page given under
        // "position" (default 0), with Next shown and Check hidden.
        if (resultCode == 160 && data != null) {
            isAnalysis = true;
            int currentPosition = data.getIntExtra("position", 0);
            mViewPager.setCurrentItem(currentPosition);
            mNextBtn.setVisibility(View.VISIBLE);
            mCheckBtn.setVisibility(View.GONE);
            showMenu();
        }
    }

    private void showMenu() {
        // Reveals the answer-card icon, which appears only once the session is in review or report
        // state.
        ivAnswerCard.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that initView looks up view ids in.
        return R.layout.question_bank_activity;
    }

    @Override
    public void onBackPressed() {
        // The Back key uses the same flow as the toolbar Up button.
        exit();
    }

    private void exit() {
        // Review and report modes close at once. For errorType "2" or "5", confirming just closes
        // without uploading. Any other mode uploads the recorded answers with isExit true, so the
        // screen closes after the upload succeeds, or closes directly if nothing was checked.
        if (isAnalysis || isFromCityWrongReport || isFromWeekWrongReport) {
            finish();
        } else {
            if ("2".equals(errorType) || "5".equals(errorType)) {
                ConfirmDialog.showDialog(this, "温馨提示", "你还有题目未作答，确定退出吗？", new ConfirmDialog.OnConfirmListener() {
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
                ConfirmDialog.showDialog(this, "温馨提示", "你还有题目未作答，确定退出吗？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        // Nothing is sent when no answer was checked, so an untouched session
                        // closes without a request.
                        if (userTf != null && userTf.size() > 0) {
                            submitMistakesData(true);
                        } else {
                            finish();
                        }
                        return true;
                    }
                });
            }
        }
    }
}
