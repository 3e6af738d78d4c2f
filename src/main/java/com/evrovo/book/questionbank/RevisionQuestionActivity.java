/*
 * Runs a question-by-question revision session: one fragment per QuestionItem in a pager the user
 * cannot swipe outside analysis mode, with an optional video above it. A caller builds the launch
 * Intent with one of the newIntent overloads. initView reads those extras and wires the buttons
 * and the player, and initData loads the video and builds the pages in createFragment. Each
 * fragment reports back through the IQuestionView callbacks, which record answers into parallel
 * lists and toggle the shared bottom buttons, while the page-change listener keeps currentPager,
 * button labels and the title in step. Recorded results go out through the presenter's
 * updatetfresults, and the activity then finishes with RESULT_OK and a continueNext flag.
 */
package com.evrovo.book.questionbank;

import android.app.Activity;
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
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
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;
import me.nereo.multi_image_selector.MultiImageSelector;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * CancelAdapt is the marker interface of the autosize library that opts this screen out of its
 * automatic density scaling.
 */
public class RevisionQuestionActivity extends BaseActivity<ModulePresenter> implements IQuestionView, IResultView, CancelAdapt {

    /**
     * Bottom action button whose label and visibility change by mode (下一题, 提交, 完成 or 错题本); on the
     * last page its click submits the recorded results.
     */
    Button mNextBtn;
    /**
     * Reused button: in analysis, result-review or bzzy-detail mode it goes back one page labelled
     * 上一题, otherwise it asks the current fragment to check its answer.
     */
    Button mCheckBtn;
    Button mAgainBtn;
    private NoScrollViewPager mViewPager;

    private List<QuestionItem> mQuestionLists;

    private boolean isHomework;

    /**
     * Index of the visible page; -1 until createFragment selects the first page, after which
     * onPageSelected keeps it current. Most button callbacks compare their page argument against
     * it.
     */
    private int currentPager = -1;

    /**
     * Set when the video reaches its completion state; showNextBottom reads it to decide whether
     * the last page in video-learn mode may show the next button.
     */
    private boolean isComplete = false;
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController controller;
    /**
     * Set in createFragment when the session opens in analysis mode; while it or isAnalysis is
     * true, checkQuestion records nothing.
     */
    private boolean isSubmit;
    private boolean isAnalysis;
    private boolean isFromBzzyDetail;//是否是有备无患跳转的
    private boolean isFromVideoLearn;//是视频学习中的习题
    private boolean isFromReport;
    private boolean isPlayComplete = false;//视频是否播放完成


    private LinearLayout llCheckAnalysis;

    /**
     * Parallel lists of per-question correctness, user answers and standard answers. They may
     * arrive filled from the launch intent, which makes createFragment show stored answers;
     * otherwise checkQuestion allocates them and appends to them in answer order.
     */
    protected List<String> userTf;
    protected List<String> userResults;
    protected List<String> mSysResults;// 标准答案
    private List<String> ids;//习题id
    private List<String> questionIds;//题目唯一Id

    /**
     * Homework context passed unchanged to updatetfresults together with the recorded lists.
     */
    private String homeworkId;
    private String clazzId;
    private String dateName;
    private String homeworkType;
    private String vedioUrl;
    private String imageUrl;
    private String name;
    /**
     * Request code for the image picker started in openImageSelector; onActivityResult forwards
     * every OK result to the current page when that page is a WriteQuestionFragment.
     */
    public static final int PHOTO_REQUEST_CODE = 88;
    private boolean mIsFromMistakes;

    /**
     * Per-student finish records; when present the session runs in analysis mode and each page
     * shows class statistics instead of a single answer.
     */
    private List<HomeworkDetailFinishItem> finishItems;
    /**
     * One fragment per question, in the same order and size as mQuestionLists; null until
     * createFragment runs, which the click handler reports as 系统异常.
     */
    private ArrayList<Fragment> fragments;
    @Override
    protected int getLayoutId() {
        return R.layout.question_bank_activity;
    }


    /**
     * Pauses playback when the screen leaves the foreground, so the video does not keep running
     * behind another screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (myVideoPlayer!=null&&myVideoPlayer.isVideoPlayer()){
            myVideoPlayer.pause();
        }
    }

    /**
     * Launch with plain extras and no question list; without a questionItem extra, initData shows
     * the 获取题目参数无效 alert and finishes. The Boolean argument is a wrapper, so putExtra resolves to
     * its Serializable overload.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, String name, Boolean isWinterHolidayExercise) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("name", name);
        intent.putExtra("isWinterHolidayExercise", isWinterHolidayExercise);
        return intent;
    }

    /**
     * Homework launch: the ids and names given here are what submitRevisionData uploads with the
     * results. Each list is cast to ArrayList, so callers must pass an ArrayList or a
     * ClassCastException is thrown; the same holds for every list argument in the overloads below.
     */
    public static Intent newIntent(Context context, String name,String homeworkId,String clazzId, String dateName, String homeworkType, List<QuestionItem> mQuestionLists) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("homeworkId", homeworkId);
        bundle.putString("clazzId", clazzId);
        bundle.putString("dateName", dateName);
        bundle.putString("homeworkType", homeworkType);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the previous overload, plus an isFromContinue flag in the bundle.
     */
    public static Intent newIntent(Context context, String name,String homeworkId,String clazzId, String dateName, String homeworkType, List<QuestionItem> mQuestionLists,boolean isFromContinue) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("homeworkId", homeworkId);
        bundle.putString("clazzId", clazzId);
        bundle.putString("dateName", dateName);
        bundle.putString("homeworkType", homeworkType);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putBoolean("isFromContinue", isFromContinue);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Mistake-book launch; bookId goes onto the Intent directly and the rest into the bundle, and
     * putExtras merges both into the same extras.
     */
    public static Intent newIntent(Context context,String bookId,String name,String unitId, List<QuestionItem> mQuestionLists, boolean isFromMistakes,boolean isFromReview) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("unitId", unitId);
        intent.putExtra("bookId", bookId);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putBoolean("isFromReview", isFromReview);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * A non-null finishItems list turns on analysis mode in initView, so every page shows
     * per-student statistics.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,List<HomeworkDetailFinishItem> finishItems) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putParcelableArrayList("finishItems", (ArrayList<? extends Parcelable>) finishItems);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Report launch: clzaaId is stored under the exerciseId key, and finishItems again forces
     * analysis mode.
     */
    public static Intent newIntent(Context context, boolean isFromReport, String clzaaId, List<QuestionItem> mQuestionLists,List<HomeworkDetailFinishItem> finishItems,String name) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromReport", isFromReport);
        bundle.putString("exerciseId", clzaaId);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putParcelableArrayList("finishItems", (ArrayList<? extends Parcelable>) finishItems);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Review launch with earlier results; isAnswer is stored under the isAnalysis key. Where
     * userResults has an entry for a page, createFragment builds that page from userResults,
     * userTf and sysResults at the same index.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer,boolean isFromMistakes,String name) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnswer);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds isFromUnitTest to the extras of the previous overload.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer,boolean isFromMistakes,String name,boolean isFromUnitTest) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnswer);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putBoolean("isFromUnitTest", isFromUnitTest);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds isFromBzzyDetail, which keeps the next button visible and turns the check button into a
     * previous-page button.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer,boolean isFromMistakes,String name,boolean isFromUnitTest,boolean isFromBzzyDetail) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnswer);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putBoolean("isFromUnitTest", isFromUnitTest);
        bundle.putBoolean("isFromBzzyDetail", isFromBzzyDetail);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds a video URL and a cover image; initView shows the player only when vedioUrl is
     * non-empty, and initData loads it only when both strings are non-empty.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer,boolean isFromMistakes,String name,String vedioUrl,String imageUrl) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnswer);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putString("vedioUrl", vedioUrl);
        bundle.putString("imageUrl", imageUrl);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the video overload plus isFromBzzyDetail; here the image URL is the last argument.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer,boolean isFromMistakes,String name,String vedioUrl,boolean isFromBzzyDetail,
                                   String imageUrl) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnswer);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putString("vedioUrl", vedioUrl);
        bundle.putBoolean("isFromBzzyDetail", isFromBzzyDetail);
        bundle.putString("imageUrl", imageUrl);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Video-learn launch: the pager stays hidden until playback completes, and playback resumes
     * from the saved position.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer,boolean isFromMistakes,String name,String vedioUrl,String imageUrl,boolean isFromVideoLearn) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnswer);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putString("vedioUrl", vedioUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putBoolean("isFromVideoLearn", isFromVideoLearn);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds an isNewError flag to the review extras.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer,boolean isFromMistakes,boolean isNewError,String name) {
        Intent intent = new Intent(context, RevisionQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId", exerciseId);
        bundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isAnalysis", isAnswer);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putBoolean("isNewError", isNewError);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The toolbar home arrow goes through the same exit confirmation as the back key, so both ways
     * out can upload recorded answers before leaving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every launch extra into fields before any view setup, because the button and player
     * setup below depends on the mode flags. Extras the launching overload did not set come back
     * as null or false.
     */
    @Override
    protected void initView() {
        mIsFromMistakes=getIntent().getBooleanExtra("isFromMistakes",false);
        isFromVideoLearn=getIntent().getBooleanExtra("isFromVideoLearn",false);
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        finishItems=getIntent().getParcelableArrayListExtra("finishItems");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        isAnalysis = getIntent().getBooleanExtra("isAnalysis", false);
        isFromBzzyDetail = getIntent().getBooleanExtra("isFromBzzyDetail", false);
        isFromReport = getIntent().getBooleanExtra("isFromReport", false);
        vedioUrl=getIntent().getStringExtra("vedioUrl");
        imageUrl=getIntent().getStringExtra("imageUrl");
        homeworkId = getIntent().getStringExtra("homeworkId");
        clazzId = getIntent().getStringExtra("clazzId");
        dateName = getIntent().getStringExtra("dateName");
        homeworkType = getIntent().getStringExtra("homeworkType");
        name=getIntent().getStringExtra("name");

        // A non-null finishItems list forces analysis mode whatever the isAnalysis extra says.
        if (finishItems!=null){
            isAnalysis=true;
        }
        mPresenter = new ModulePresenter(this);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Swiping is off, so pages change only through setCurrentItem; createFragment turns it
        // back on in analysis mode.
        mViewPager.setCanScroll(false);

        mNextBtn = getButton(R.id.next_btn);
        // Next starts visible only in bzzy-detail or analysis mode with more than one question;
        // for example a one-item analysis list hides it. In answering mode it stays hidden until a
        // fragment calls showNextBottom.
        if (isFromBzzyDetail||isAnalysis) {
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

        myVideoPlayer=(MyVideoPlayer)$(R.id.bzzy_video);
        // The player is wired only when a video URL exists; otherwise controller stays null, so
        // initData must not touch it without the same check.
        if (!TextUtils.isEmpty(vedioUrl)){
            mViewPager.setVisibility(isFromVideoLearn?View.GONE:View.VISIBLE);
            $(R.id.ll_video).setVisibility(View.VISIBLE);
            controller=new TxVideoPlayerController(this);
            myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
            myVideoPlayer.setPlayerType(222);
            myVideoPlayer.setController(controller);
            controller.setShowBack(false);
            // Seeking is disabled for homework, so the viewer cannot skip ahead in the video.
            controller.setSeekEnable(!isHomework);
        }else {
            $(R.id.ll_video).setVisibility(View.GONE);
        }
        // The remarks text shows only in video-learn mode.
        getTextView(R.id.tv_remarks).setVisibility(isFromVideoLearn?View.VISIBLE:View.GONE);

    }

    /**
     * Dispatches the four bottom controls; each one checks that fragments exists, because initData
     * returns before createFragment when the question list is empty.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.next_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // Next needs a network connection, since the last page submits to the server.
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    // An unsubmitted page is checked first, and the page moves on or submits only
                    // inside the fragment's check callback. On the last page the session submits
                    // with isExit false, which returns continueNext true.
                    if (!questionFragment.isSubmit) {
                        //不在答案解析模式
                        questionFragment.checkQuestion(false, () -> {
                            if (currentPager == fragments.size() - 1) {
                                submitRevisionData(false);
                            } else {
                                mViewPager.setCurrentItem(currentPager + 1);
                            }
                        });
                    } else {
                        if (currentPager == fragments.size() - 1) {
                            submitRevisionData(false);
                        } else {
                            mViewPager.setCurrentItem(currentPager + 1);
                        }
                    }
                }
            }
        } else if (i == R.id.check_btn) {//检查答案、上一题，复用
            // In analysis, result-review or bzzy-detail mode this button is 上一题 and steps back one
            // page.
            if (isAnalysis||showResult||isFromBzzyDetail) {
                mViewPager.setCurrentItem(currentPager - 1);
            } else {
                if (fragments == null) {
                    return;
                }
                if (currentPager < fragments.size()) {
                    if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                        NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                        // The fragment handles the check result itself; the empty listener means
                        // no page move follows.
                        questionFragment.checkQuestion(false,new NewBaseQuestionFragment.OnUploadListener(){
                            @Override
                            public void onUploadEnd() {

                            }
                        });
                    }
                }
            }
        } else if (i == R.id.again_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    // Clears the current answer so the question can be answered again.
                    questionFragment.resetUserAnswer();
                }
            }
        } else if (i == R.id.ll_check_analysis) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size()) {
                if (fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment questionFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                    // Opens the current question's analysis.
                    questionFragment.showAnalysis();
                }
            }
        }
    }

    /**
     * 提交数据
     */
    protected void submitRevisionData(boolean isExit) {
        // Uploads the homework context with ids, userTf and questionIds, which checkQuestion fills
        // together so their indices line up. Success returns RESULT_OK with continueNext as the
        // opposite of isExit (false on the exit path, true after the last-page submit) and
        // finishes. Failure offers 退出, which finishes without setting a result, or 重试, which
        // repeats the same call with the same isExit.
        mPresenter.updatetfresults(homeworkId, clazzId, dateName, homeworkType
                , ids, userTf, questionIds, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean obj, @Nullable List<Boolean> list, int resultCode, Object... results) {
                        Intent intent = new Intent();
                        intent.putExtra("continueNext", !isExit);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... results) {
                        ConfirmDialog.showDialog(RevisionQuestionActivity.this, "", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                submitRevisionData(isExit);
                                return true;
                            }
                        });
                    }
                });
    }

    /**
     * Reacts to the player's state codes; only 1, 3, 4 and 7 are handled and any other code
     * changes nothing.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 1:
                case 3:
                    // 播放时保持屏幕常亮
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                // Code 4 clears the keep-screen-on flag that codes 1 and 3 set.
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                // On completion the saved position resets to 0, so the next video-learn visit
                // starts from the beginning, and the hidden pager appears so the questions can be
                // answered.
                case 7:
                    // 播放完成
                    isComplete = true;
                    isPlayComplete=true;
                    if (isFromVideoLearn){
                        VideoUtil.savePlayPosition(BaseApp.getInstance(),vedioUrl,0);
                        mViewPager.setVisibility(View.VISIBLE);
                    }
                    // With more than one page and the last page showing, completion reveals the
                    // next (submit) button.
                    if (fragments.size() != 1) {
                        if (currentPager >= fragments.size() - 1) {
                            mNextBtn.setVisibility(View.VISIBLE);
                        }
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

    /**
     * Runs after initView, which created controller only for a non-empty vedioUrl; this check also
     * requires a non-empty imageUrl.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(vedioUrl)&&!TextUtils.isEmpty(imageUrl)){
            controller.setImage(imageUrl);
            myVideoPlayer.setUp(vedioUrl, null,imageUrl);
            // In video-learn mode a nonzero saved position resumes playback there; 0, the value
            // written on completion, starts from the beginning.
            long position= VideoUtil.getSavedPlayPosition(BaseApp.getInstance(),vedioUrl);
            if (isFromVideoLearn&&position!=0){
                myVideoPlayer.setSkipToPosition(position);
            }
        }
        // An empty or missing list ends the screen after the alert and returns before
        // createFragment, which leaves fragments null.
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            AlertDialog.showDialog(RevisionQuestionActivity.this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
            return;
        }
        // The title shows the position, for example name followed by 1/5 for five questions;
        // onPageSelected updates it for later pages.
        setToolBarTitle(name + "   " + 1 + "/" + mQuestionLists.size());

        createFragment();
    }

    /**
     * 生成fragment
     */
    private void createFragment() {
        // Analysis mode marks the session as submitted, which stops checkQuestion from recording,
        // and lets the user swipe between pages.
        if (isAnalysis) {
            isSubmit = true;
            mViewPager.setCanScroll(true);
        }
        fragments = new ArrayList<>();
        // Builds one fragment per question in order, so a page index equals its list index.
        for (int i = 0; i < mQuestionLists.size(); i++) {
            mQuestionLists.get(i).setShowPartRight(true);
            mQuestionLists.get(i).setFromRevision(true);
            mQuestionLists.get(i).setFromDayAndRevision(true);
            // Question audio plays automatically unless the screen was opened from bzzy detail.
            if (!isFromBzzyDetail){
                mQuestionLists.get(i).setAutoPlayTitleMp3(true);
            }

            // First case: stored results cover this index. Entries are read by index, so
            // userResults, userTf and sysResults must be in question order; a missing tf or system
            // answer falls back to an empty string.
            if (userResults != null && userResults.size() > i) {
                String userTfValue = "";
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                    userTfValue = userTf.get(i);
                    mQuestionLists.get(i).setRight(BooleanUtils.toBoolTrue(userTfValue));
                }
                String sysAnswerValue = "";
                if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                    sysAnswerValue = mSysResults.get(i);
                }
                mQuestionLists.get(i).setTf(userTfValue);
                fragments.add(NewBaseQuestionFragment.newFragment(i,mQuestionLists.get(i), userResults.get(i), userTfValue, sysAnswerValue));
            } else {
                // Second case: class statistics. A student joins rightName only if their tfs list
                // has an entry at this page index that BooleanUtils.toBoolTrue accepts; a null or
                // too-short list counts as wrong. For example, on page index 2 a student whose tfs
                // holds two entries goes into errorName.
                if (finishItems!=null){
                    List<String> rightName = new ArrayList<>();
                    List<String> errorName = new ArrayList<>();
                    List<String> opts= new ArrayList<>();
                    List<AnswerDetailsBean> details = new ArrayList<>();
                    for (HomeworkDetailFinishItem finishItem : finishItems) {
                        String studentName = finishItem.getStudentName();
                        String tfRate = finishItem.getTfRate();
                        List<String> currentTfs = finishItem.getTfs();
                        // opts ends up as the sysResults of the last student with a non-empty
                        // list, and the page's answer is taken from it by index, or left empty
                        // when the list is too short.
                        if (finishItem.getSysResults()!=null&&finishItem.getSysResults().size()>0){
                            opts=finishItem.getSysResults();
                        }
                        AnswerDetailsBean detailsBean=new AnswerDetailsBean();
                        detailsBean.setName(studentName);
                        // The score drops the percent sign, so "85%" becomes "85"; an empty rate
                        // leaves the score unset.
                        if (!TextUtils.isEmpty(tfRate)){
                            detailsBean.setScore(tfRate.replace("%",""));
                        }

                        // details gets one entry per student and is rebuilt in the same way for
                        // every page.
                        details.add(detailsBean);
                        if (currentTfs!=null){
                            if (!currentTfs.isEmpty()&&currentTfs.size()>i){
                                if (BooleanUtils.toBoolTrue(currentTfs.get(i))){
                                    rightName.add(studentName);
                                }else {
                                    errorName.add(studentName);
                                }
                            }else {
                                errorName.add(studentName);
                            }
                        }else {
                            errorName.add(studentName);
                        }
                    }
                    String opt="";
                    if (i<opts.size()){
                        opt=opts.get(i);
                    }
                    // Teachers and VIP users have the right-answer tip hidden on statistics pages.
                    if (Common.isTeacherOrVip()){
                        mQuestionLists.get(i).setHideRightTips(true);
                    }
                    fragments.add(NewBaseQuestionFragment.newFragment(i,mQuestionLists.get(i),rightName,errorName,opt,details));
                }else {
                    // Third case: analysis mode without stored results shows the question with an
                    // empty answer and tf "1"; otherwise the page is a fresh answerable fragment.
                    if (isAnalysis) {
                        fragments.add(NewBaseQuestionFragment.newFragment(i,mQuestionLists.get(i), "", "1", ""));
                    } else {
                        fragments.add(NewBaseQuestionFragment.newFragment(i,mQuestionLists.get(i)));
                    }
                }

            }
        }
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // The first build selects page 0, and a rebuild after a page was chosen restores that
        // page; setUserVisibleHint marks the starting page visible directly instead of waiting for
        // a page change.
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
                mViewPager.setCurrentItem(currentPager);
                fragments.get(currentPager).setUserVisibleHint(true);
            } else {
                mViewPager.setCurrentItem(currentPager);
                fragments.get(currentPager).setUserVisibleHint(true);
            }
            // Single question: analysis mode labels the button 完成 for students, while for teachers
            // and VIP users a post delayed by 200 ms hides it; answering mode labels it 完成 when
            // opened from the mistake book and 提交 otherwise.
            if (mQuestionLists.size() <= 1) {
                if (isAnalysis){
                    if (Common.isTeacherOrVip()){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mNextBtn.setVisibility(View.GONE);
                            }
                        },200);
                    }else {
                        mNextBtn.setText("完成");
                    }
                }
                else
                    mNextBtn.setText(mIsFromMistakes ? "完成":"提交");
            }
        } else {
            currentPager = 0;
        }
    }

    /**
     * Opens the image picker for the current page; the chosen images come back through
     * onActivityResult with PHOTO_REQUEST_CODE.
     */
    @Override
    public void openImageSelector(int position, int limit, ArrayList<String> selectioned) {
        // 启动相册
        MultiImageSelector.create().count(limit).origin(selectioned) // count 最大可选择图片数量，origin 已选择图片
                .start(this, PHOTO_REQUEST_CODE);
    }

    /**
     * Records one answer for the given page by appending to the five parallel lists; in submitted
     * or analysis mode nothing is recorded. Entries follow the order of calls, not page order, so
     * each call adds a new set even for a page that was recorded before.
     */
    @Override
    public void checkQuestion(int currentPage) {
        if (!isSubmit&&!isAnalysis) {
            if (fragments != null && currentPage < fragments.size()) {
                if (fragments.get(currentPage) instanceof NewBaseQuestionFragment) {
                    NewBaseQuestionFragment newBaseQuestionFragment = (NewBaseQuestionFragment) fragments.get(currentPage);
                    // All five lists are allocated together on the first recorded answer (ids is set only
                    // here; the intent may have set userResults already, a homework's empty list).
                    if (ids == null) {
                        userTf = new ArrayList<>();
                        userResults = new ArrayList<>();
                        mSysResults = new ArrayList<>();
                        ids = new ArrayList<>();
                        questionIds = new ArrayList<>();
                    }
                    // Spoken questions report their answer through the question item, other types
                    // through the fragment's answer string.
                    if (newBaseQuestionFragment instanceof NewSpokenQuestionFragment){
                        userResults.add(newBaseQuestionFragment.getmQuestionItem().getUserAnswer());
                    }else {
                        userResults.add(newBaseQuestionFragment.getUserAnswerStr());
                    }
                    ids.add(newBaseQuestionFragment.getmQuestionItem().getResourceId());
                    questionIds.add(newBaseQuestionFragment.getmQuestionItem().getId());
                    mSysResults.add(newBaseQuestionFragment.getmRightAnswerStr());
                    // When tfRate is -1 the fragment's own right/wrong check decides. Otherwise 0
                    // gives "0", 100 gives "1", and a partial rate gives "1" only for
                    // question_type_spoken_test at 60 or more. For example, a spoken test at 75
                    // records "1" and a choice question at 75 records "0".
                    double mTfRate = newBaseQuestionFragment.getmQuestionItem().getTfRate();
                    if (mTfRate != -1) {
                        if (mTfRate == 0) {
                            userTf.add("0");
                        } else if (mTfRate == 100) {
                            userTf.add("1");
                        } else {
                            if ("question_type_spoken_test".equals(newBaseQuestionFragment.getmQuestionItem().getQuestionType())){
                                if (mTfRate>=60){
                                    userTf.add("1");
                                }else {
                                    userTf.add("0");
                                }
                            }else {
                                userTf.add("0");
                            }
                        }
                    } else {
                        userTf.add(BooleanUtils.boolToInt(newBaseQuestionFragment.isUserAnswerRight()) + "");
                    }
                }
            }
        }
    }

    /**
     * Visibility changes only for the visible page, but the enabled state below is applied for
     * whichever page made the call.
     */
    @Override
    public void showNextBottom(int currentPage) {
        if (currentPage == currentPager) {
            // Video-learn: on the last page next appears only after playback has completed and at
            // least one answer is recorded; earlier pages show it.
            if (myVideoPlayer!=null&&isFromVideoLearn){
                if (currentPager >= fragments.size() - 1) {
                    if (isComplete&&userResults.size()!=0){
                        mNextBtn.setVisibility(View.VISIBLE);
                    }else {
                        mNextBtn.setVisibility(View.GONE);
                    }
                }else {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
            }else if (isFromBzzyDetail&&currentPager >= fragments.size() - 1){
                mNextBtn.setVisibility(View.GONE);
            } else {
                mNextBtn.setVisibility(View.VISIBLE);
            }
        }
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPage);
        // Questions marked only-show-next keep the button disabled and gray until the page is
        // submitted.
        if (fragment.getmQuestionItem() != null && fragment.getmQuestionItem().isOnlyShowNext() && !fragment.isSubmit) {
            mNextBtn.setEnabled(false);
            mNextBtn.setBackgroundResource(R.drawable.btn_gray_round);
        } else {
            mNextBtn.setEnabled(true);
            mNextBtn.setBackgroundResource(R.drawable.btn_green_round);
        }
    }

    /**
     * The show and hide callbacks act only when the calling page is the visible one, because the
     * bottom buttons are shared by all pages and a fragment that is not on screen must not change
     * them.
     */
    @Override
    public void hideNextBottom(int currentPage) {
        if (currentPage == currentPager) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAgainBtn(int currentPage) {
        if (currentPage == currentPager) {
            mAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBtn(int currentPage) {
        if (currentPage == currentPager) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAgainBtn(int currentPage) {
        if (currentPage == currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    /**
     * In analysis the check button is the previous button: on page 0 it is INVISIBLE, so it keeps
     * its layout space, and on other pages it is visible; other modes hide it fully.
     */
    @Override
    public void hideCheckBtn(int currentPage) {
        if (currentPage == currentPager) {
            if (isAnalysis){
                if (currentPager == 0) {
                    mCheckBtn.setVisibility(View.INVISIBLE);
                } else {
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            }else {
                mCheckBtn.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Jumps to a page in result-review mode; showResult is not reset here and changes how
     * onPageSelected and the check button behave from then on. Positions out of range are ignored.
     */
    @Override
    public void turnPage(int position) {
        if (position>=0&&fragments!=null&&fragments.size()>position){
            showResult=true;
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * The analysis link appears only for questions of kind "1" that are not yet submitted.
     */
    @Override
    public void showAnalysisBtn(int currentPage) {
        if (currentPage == currentPager) {
            NewBaseQuestionFragment newBaseQuestionFragment=(NewBaseQuestionFragment)fragments.get(currentPage);
            if (newBaseQuestionFragment.getmQuestionItem()!=null&&"1".equals(newBaseQuestionFragment.getmQuestionItem().getQuestionKind())
                    &&!newBaseQuestionFragment.isSubmit){
                llCheckAnalysis.setVisibility(View.VISIBLE);
            }else {
                llCheckAnalysis.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideAnalysisBtn(int currentPage) {
        if (currentPage == currentPager) {
            llCheckAnalysis.setVisibility(View.GONE);
        }
    }

    /**
     * No bounds check here: ViewPager clamps an index past the end to its last page.
     */
    @Override
    public void openNextPage(int currentPage) {
        mViewPager.setCurrentItem(currentPage + 1);
    }

    /**
     * Forwards OK results, such as picked images, to the current page only when it is a
     * WriteQuestionFragment; a currentPager of -1 means no page has been selected yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (currentPager != -1 && currentPager < fragments.size() && fragments.get(currentPager) instanceof WriteQuestionFragment) {
                fragments.get(currentPager).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Result-review flag set by turnPage; while it is true the check button steps back and the
     * next button follows the review labels.
     */
    private boolean showResult=false;


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Rebuilds the bottom bar for the new page in layers: next visibility by mode, then again
        // and check hidden, then result-review overrides, then labels from the first matching mode
        // (mistakes, analysis, result review, answering), and finally the title. Later layers
        // overwrite earlier ones, so reordering them changes what is shown.
        @Override
        public void onPageSelected(int i) {
            currentPager = i;
            if (isFromBzzyDetail||isAnalysis){
                mNextBtn.setVisibility(View.VISIBLE);
            }else {
                mNextBtn.setVisibility(View.GONE);
            }
            hideAgainBtn(i);
            hideCheckBtn(i);
            if (showResult){
                $(R.id.btn_box).setVisibility(View.VISIBLE);
                // Review: previous shows on pages between the first and the last, for example
                // indices 1 to 3 of 5 pages.
                if (currentPager>0&&currentPager!=fragments.size()-1){
                    mCheckBtn.setVisibility(View.VISIBLE);
                    mCheckBtn.setText("上一题");
                }else {
                    mCheckBtn.setVisibility(View.GONE);
                }
                if (currentPager>=fragments.size()-1){
                    mNextBtn.setVisibility(View.GONE);
                }else {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
            }
            if (mIsFromMistakes){
                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setText("完成");
                } else {
                    mNextBtn.setText("下一题");
                }
            }else if (isAnalysis){
                if (currentPager >= fragments.size() - 1) {
                    mNextBtn.setText("完成");
                } else {
                    mNextBtn.setText("下一题");
                }
                if (currentPager==0){
                    mCheckBtn.setVisibility(View.INVISIBLE);
                }else {
                    mCheckBtn.setText("上一题");
                    mCheckBtn.setVisibility(View.VISIBLE);
                }
            }else if (showResult){
                // With 5 pages, indices 3 and 4 both pass the first test and get the 错题本 label;
                // the button for index 4 was already hidden above.
                if (currentPager>=fragments.size()-2) {
                    mNextBtn.setText("错题本");
                } else if (currentPager>=fragments.size()-1){
                    mNextBtn.setVisibility(View.GONE);
                }else {
                    mNextBtn.setText("下一题");
                }
            } else {
                // Answering: the last page becomes 提交, except in bzzy detail, where next hides and
                // previous shows.
                if (currentPager >= fragments.size() - 1) {
                    if (isFromBzzyDetail){
                        mNextBtn.setVisibility(View.GONE);
                        mCheckBtn.setVisibility(View.VISIBLE);
                        mCheckBtn.setText("上一题");
                    }else {
                        mNextBtn.setText("提交");
                    }
                } else {
                    if (isFromBzzyDetail&&currentPager!=0){
                        mCheckBtn.setVisibility(View.VISIBLE);
                        mCheckBtn.setText("上一题");
                    }
                    mNextBtn.setText("下一题");
                }

            }
            setToolBarTitle(name+ "   " + (currentPager + 1) + "/" + mQuestionLists.size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void showAnswerCard(int currentPage) {

    }

    @Override
    public void submitResult(int currentPage) {
    }

    @Override
    public void hideAnswerCard(int currentPage) {

    }

    @Override
    public void refreshFragment() {

    }


    /**
     * Back goes through the exit confirmation instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * The left button dismisses the dialog and stays on the screen. The right button uploads
     * recorded results with isExit true, so the caller sees continueNext false, when userTf holds
     * any entry; with none it just finishes without setting a result.
     */
    private void exit(){
        ConfirmDialog.showDialog(this,"温馨提示","你还未完成错题订正，确定退出吗？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                return true;
            }

            @Override
            public boolean doRightBtn() {
                if (userTf!=null&&userTf.size()>0){
                    submitRevisionData(true);
                }else {
                    finish();
                }
                return true;
            }
        });
    }
}
