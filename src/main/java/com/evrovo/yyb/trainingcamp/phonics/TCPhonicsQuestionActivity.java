/*
 * Runs a phonics practice session as a series of question pages in a pager, one page per supported
 * question. initData reads the launch extras and maps each resource id to its question-type name
 * for page titles. It then asks the presenter to load the questions, and addFragment builds the
 * pages from them and flags the last one. nextPage moves forward one page; past the last page,
 * onSubmit gathers each page's answers, uploads any local recordings, saves the totals and shows a
 * points dialog. mStartTime is set when the pages are built and feeds both the saved study
 * duration and the duration saved on exit, and a shared audio listener passes playback start and
 * pause to the current page.
 */
package com.evrovo.yyb.trainingcamp.phonics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.dialog.TCPhonicsExitTipsDialog;
import com.evrovo.yyb.trainingcamp.phonics.dialog.TCPhonicsGetPointsDialog;
import com.evrovo.yyb.trainingcamp.phonics.fragment.TCPhonicsBaseQuestionFragment;
import com.evrovo.yyb.trainingcamp.phonics.fragment.TCPhonicsQuestionClassifyWordFragment;
import com.evrovo.yyb.trainingcamp.phonics.fragment.TCPhonicsQuestionFillFragment;
import com.evrovo.yyb.trainingcamp.phonics.fragment.TCPhonicsQuestionSelectionWordFragment;
import com.evrovo.yyb.trainingcamp.phonics.fragment.TCPhonicsQuestionSortFragment;
import com.evrovo.yyb.trainingcamp.phonics.fragment.TCPhonicsSpellingQuestionFragment;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionAnswerInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionEvaluationResultInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionTypeInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 自拼自练答题页面
 */
public class TCPhonicsQuestionActivity extends BaseActivity<TCPhonicsPresenter> {

    private ImageView mBgIV;
    private ImageView mTopBgIV;
    private ImageView mBottomBgIV;
    private TextView mTitleTV;
    private TextView mQuestionNumTV;
    private NoScrollViewPager mViewPager;//用于答题的PageView
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Transition overlay; it is visible only when isShowLoading returns true, and its visibility
     * decides whether loaded data is built at once or parked for the timer.
     */
    private ConstraintLayout mLoadingLayout;
    private ConstraintLayout mLoadingTitleBarLayout;
    private SeekBar mLoadingSeekbar;
    private SeekBar mLoadingSeekbar2;
    private TextView mLoadingProgressTV;

    private String mTrainingCampId;//训练营Id
    private String mCampId;//训练营分类Id
    private String mCourseId;//课程Id
    private String mSpellId;//自拼Id
    /**
     * Compared against "spell" to pick the question-counter format and the extra cleanup in the
     * points dialog's back action.
     */
    private String mPracticeType;//练习类型
    private boolean isEndCamp = false;//是否结营
    private boolean isNextSteps = false;//是否有下一步
    /**
     * Recomputed by each addFragment call; true once any spelling page is built, which changes how
     * the counter numbers the other pages in spell mode.
     */
    private boolean isShowSpellQuestion = false;//是否包含拼读题

    /**
     * Pages in pager order, so a list index equals a pager position; it stays null until
     * addFragment runs, which is why every reader checks it for emptiness first.
     */
    private ArrayList<Fragment> mFragmentList;
    /**
     * Holds a loaded list only while the overlay is still showing; the timer's onFinish then hands
     * it to addFragment.
     */
    private List<TCPhonicsQuestionInfo> mQuestionInfoList;
    private Map<String, String> mQuestionTitleMap;
    /**
     * Zero means no session has started or its duration was already saved on exit; otherwise it
     * holds the time at which the pages were built.
     */
    private long mStartTime;

    /**
     * Same as the full overload, with spellId passed as an empty string.
     */
    public static Intent newIntent(Context context, String trainingCampId, String campId, String courseId, String practiceType, boolean isEndCamp, boolean isNextSteps, List<TCPhonicsQuestionTypeInfo> questionTypeInfoList) {
        return newIntent(context, trainingCampId, campId, courseId, "", practiceType, isEndCamp, isNextSteps, questionTypeInfoList);
    }

    /**
     * Each argument becomes an extra under the key that initData reads back. The cast on the list
     * requires the caller to pass an ArrayList (or null); any other List type throws
     * ClassCastException here.
     */
    public static Intent newIntent(Context context, String trainingCampId, String campId, String courseId, String spellId, String practiceType, boolean isEndCamp, boolean isNextSteps, List<TCPhonicsQuestionTypeInfo> questionTypeInfoList) {
        Intent intent = new Intent(context, TCPhonicsQuestionActivity.class);
        intent.putExtra("trainingCampId", trainingCampId);
        intent.putExtra("campId", campId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("spellId", spellId);
        intent.putExtra("practiceType", practiceType);
        intent.putExtra("isEndCamp", isEndCamp);
        intent.putExtra("isNextSteps", isNextSteps);
        intent.putParcelableArrayListExtra("questionTypeInfoList", (ArrayList<TCPhonicsQuestionTypeInfo>) questionTypeInfoList);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tc_phonics_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImageToStatus();
    }

    /**
     * With false, the overlay and its timer are skipped and initData builds pages as soon as data
     * arrives; with true, a two-second progress overlay shows first.
     */
    public boolean isShowLoading() {
        return false;
    }

    /**
     * The toolbar home item goes through showExitDialog, which always returns true, so closing is
     * left to the dialog's exit callback.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!showExitDialog()) {
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mBgIV = findViewById(R.id.bg_iv);
        mTopBgIV = findViewById(R.id.top_bg_iv);
        mBottomBgIV = findViewById(R.id.bottom_bg_iv);
        mTitleTV = findViewById(R.id.title_tv);
        mQuestionNumTV = findViewById(R.id.question_num_tv);
        mViewPager = findViewById(R.id.view_pager);
        // With scrolling switched off, the code shown changes pages only through setCurrentItem in
        // nextPage.
        mViewPager.setCanScroll(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onPageSelected(int position) {
                Fragment fragment = null;
                // If the position is past the end of the list, fragment stays null, so the title
                // becomes empty and the background is left unchanged.
                if (!TextTools.isEmpty(mFragmentList) && mFragmentList.size() > position) {
                    fragment = mFragmentList.get(position);
                }
                TextViewUtils.setTextFromHtml(mTitleTV, getQuestionTitle(fragment));

                // Non-spell mode shows position+1 over the page count, for example index 2 of 5
                // pages gives "3/5". In spell mode a spelling page clears the counter. When a
                // spelling page exists, other pages show the raw position over size minus one, so
                // with spelling at index 0 and four more pages, index 1 shows "1/4". In spell mode
                // without a spelling page, the counter keeps its previous text.
                if (!"spell".equals(mPracticeType)) {
                    TextViewUtils.setText(mQuestionNumTV, String.format("%d/%d", position + 1, !TextTools.isEmpty(mFragmentList) ? mFragmentList.size() : 1));
                } else if (fragment instanceof TCPhonicsSpellingQuestionFragment) {
                    TextViewUtils.setText(mQuestionNumTV, "");
                } else if (isShowSpellQuestion) {
                    TextViewUtils.setText(mQuestionNumTV, String.format("%d/%d", position, !TextTools.isEmpty(mFragmentList) ? mFragmentList.size() - 1 : 1));
                }

                updateBgStyle(fragment);

                // Tells the newly selected page that it is on screen.
                if (fragment instanceof TCPhonicsBaseQuestionFragment) {
                    ((TCPhonicsBaseQuestionFragment) fragment).onFragmentVisible(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //========================================= 过渡页 =========================================
        mLoadingLayout = findViewById(R.id.loading_layout);
        // The overlay follows isShowLoading, and the title bar below copies the overlay's
        // resulting visibility.
        ViewUtils.setVisibility(mLoadingLayout, isShowLoading() ? View.VISIBLE : View.GONE);
        mLoadingTitleBarLayout = findViewById(R.id.loading_title_bar_layout);
        ViewUtils.setVisibility(mLoadingTitleBarLayout, mLoadingLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mLoadingSeekbar = findViewById(R.id.loading_seekbar);
        mLoadingSeekbar2 = findViewById(R.id.loading_seekbar2);
        mLoadingProgressTV = findViewById(R.id.loading_progress_tv);
        if (isShowLoading()) {
            // Ticks every 200 ms for 2 s. The percentage is the elapsed time divided by 20, so
            // 1400 ms remaining gives (2000-1400)/20 = 30, shown as "30%".
            new CountDownTimer(2000L, 200L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int num = (int) ((2000L - millisUntilFinished) / 20);
                    if (mLoadingSeekbar != null) {
                        mLoadingSeekbar.setProgress(num);
                    }
                    if (mLoadingSeekbar2 != null) {
                        mLoadingSeekbar2.setProgress(num);
                    }
                    TextViewUtils.setText(mLoadingProgressTV, num + "%");
                }

                @Override
                public void onFinish() {
                    ViewUtils.setVisibility(mLoadingLayout, View.GONE);
                    ViewUtils.setVisibility(mLoadingTitleBarLayout, View.GONE);
                    // The overlay is hidden before this call, so either order of events works. If
                    // data arrived earlier, it sits in mQuestionInfoList and is built here. If
                    // not, addFragment returns on the null list, and setSuccess later finds the
                    // overlay gone and builds the pages itself.
                    addFragment(mQuestionInfoList);
                }
            }.start();
        }
        //==========================================================================================

        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    @Override
    protected void initData() {
        // The presenter is created here, before any request; showExitDialog's exit path also
        // relies on it.
        mPresenter = new TCPhonicsPresenter(this);

        mTrainingCampId = getIntent().getStringExtra("trainingCampId");
        mCampId = getIntent().getStringExtra("campId");
        mCourseId = getIntent().getStringExtra("courseId");
        mSpellId = getIntent().getStringExtra("spellId");
        mPracticeType = getIntent().getStringExtra("practiceType");
        isEndCamp = getIntent().getBooleanExtra("isEndCamp", false);
        isNextSteps = getIntent().getBooleanExtra("isNextSteps", false);

        ViewUtils.setVisibility(mQuestionNumTV, View.VISIBLE);

        List<TCPhonicsQuestionTypeInfo> questionTypeInfoList = getIntent().getParcelableArrayListExtra("questionTypeInfoList");
        // With no question types, nothing is requested and no pages are built. mQuestionTitleMap
        // stays null, which getQuestionTitle tolerates.
        if (TextTools.isEmpty(questionTypeInfoList)) {
            return;
        }
        mQuestionTitleMap = new HashMap<>();
        List<String> questionIdList = new ArrayList<>();
        for (TCPhonicsQuestionTypeInfo questionTypeInfo : questionTypeInfoList) {
            // Types that are null or have no resource ids are skipped entirely.
            if (questionTypeInfo == null || TextTools.isEmpty(questionTypeInfo.getResourceId())) {
                continue;
            }
            for (String resourceId : questionTypeInfo.getResourceId()) {
                if (TextUtils.isEmpty(resourceId)) {
                    continue;
                }
                // If the same id appears under several types, the type that comes last in the list
                // sets its title.
                mQuestionTitleMap.put(resourceId, questionTypeInfo.getName());
            }
            // Empty ids are kept out of the title map, but the whole id list of the type,
            // including empty entries, goes into the request.
            questionIdList.addAll(questionTypeInfo.getResourceId());
        }

        // The first argument is always the opposite of isShowLoading.
        mPresenter.loadTCPhonicsQuestionInfo(!isShowLoading(), questionIdList, new BaseHttpViewListener<TCPhonicsQuestionInfo>() {
            @Override
            public void setSuccess(TCPhonicsQuestionInfo bean, List<TCPhonicsQuestionInfo> list, int totalPage, Object... objects) {
                // An empty result closes the activity after a toast, so no session starts.
                if (TextTools.isEmpty(list)) {
                    showToast("未找到题数据");
                    finish();
                    return;
                }

                // While the overlay is still counting down, the list is parked for the timer's
                // onFinish; otherwise the pages are built now.
                if (mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE) {
                    mQuestionInfoList = list;
                } else {
                    addFragment(list);
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                // Uses the server message when there is one, otherwise a fixed fallback, and then
                // closes the activity.
                showToast(item != null && !TextUtils.isEmpty(item.getMsg()) ? item.getMsg() : "接口未知错误");
                finish();
            }
        });
    }

    /**
     * Can run from either the load callback or the overlay timer. It resets the spelling flag,
     * starts the session clock and rebuilds the page list.
     */
    @SuppressLint("DefaultLocale")
    private void addFragment(List<TCPhonicsQuestionInfo> questionInfoList) {
        if (TextTools.isEmpty(questionInfoList)) {
            return;
        }
        isShowSpellQuestion = false;
        mStartTime = TimeUtils.currentTimeMillis();
        mFragmentList = new ArrayList<>();
        for (TCPhonicsQuestionInfo questionInfo : questionInfoList) {
            // Questions without options are dropped, as are questions whose types match no branch
            // below, so the page count can be lower than the number of questions loaded.
            if (questionInfo == null || TextTools.isEmpty(questionInfo.getQuestionOptionList())) {
                continue;
            }
            // Child-type checks come first. The single-choice branch also needs the parent type to
            // match, and only the spelling and sort pages receive the practice type.
            if ("zp_dcpdgd".equalsIgnoreCase(questionInfo.getQuestionChildType())) {//拼读
                isShowSpellQuestion = true;
                mFragmentList.add(TCPhonicsSpellingQuestionFragment.newFragment(mPracticeType, questionInfo));
            } else if ("zp_pdpx".equalsIgnoreCase(questionInfo.getQuestionChildType())) {//排序
                mFragmentList.add(TCPhonicsQuestionSortFragment.newFragment(mPracticeType, questionInfo));
            } else if ("zp_tkpddc".equalsIgnoreCase(questionInfo.getQuestionChildType())) {//填空
                mFragmentList.add(TCPhonicsQuestionFillFragment.newFragment(questionInfo));
            } else if ("question_type_chiose".equalsIgnoreCase(questionInfo.getQuestionType()) && "radio".equalsIgnoreCase(questionInfo.getQuestionChildType())) {//单选
                mFragmentList.add(TCPhonicsQuestionSelectionWordFragment.newFragment(questionInfo));
            } else if ("classific".equalsIgnoreCase(questionInfo.getQuestionChildType())) {//选词分类
                mFragmentList.add(TCPhonicsQuestionClassifyWordFragment.newFragment(questionInfo));
            }
        }
        // Runs before the adapter gets the list, so the final page already knows it is last.
        if (!TextTools.isEmpty(mFragmentList)) {
            ((TCPhonicsBaseQuestionFragment) mFragmentList.get(mFragmentList.size() - 1)).onLastQuestion();
        }
        // An empty list still gets an adapter. In that case the title is empty and, outside spell
        // mode, the counter reads "1/1" because the total falls back to 1.
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        // Does directly for the first page what onPageSelected does for later ones: title,
        // counter, background and the visibility notice. In spell mode, a non-spelling first page
        // with a spelling page elsewhere shows "1/" followed by size minus one.
        Fragment fragment = null;
        if (!TextTools.isEmpty(mFragmentList)) {
            fragment = mFragmentList.get(0);
        }
        TextViewUtils.setTextFromHtml(mTitleTV, getQuestionTitle(fragment));
        if (!"spell".equals(mPracticeType)) {
            TextViewUtils.setText(mQuestionNumTV, String.format("%d/%d", 1, !TextTools.isEmpty(mFragmentList) ? mFragmentList.size() : 1));
        } else if (fragment instanceof TCPhonicsSpellingQuestionFragment) {
            TextViewUtils.setText(mQuestionNumTV, "");
        } else if (isShowSpellQuestion) {
            TextViewUtils.setText(mQuestionNumTV, String.format("%d/%d", 1, !TextTools.isEmpty(mFragmentList) ? mFragmentList.size() - 1 : 1));
        }

        updateBgStyle(fragment);

        if (fragment instanceof TCPhonicsBaseQuestionFragment) {
            ((TCPhonicsBaseQuestionFragment) fragment).onFragmentVisible(true);
        }
    }

    /**
     * Moves to the next page, or submits the session from the last page. Any exception is logged
     * and swallowed, so a failure leaves the user on the current page.
     */
    public void nextPage() {
        if (mViewPager != null && !TextTools.isEmpty(mFragmentList)) {
            try {
                int position = mViewPager.getCurrentItem() + 1;
                if (position < mFragmentList.size()) {
                    mViewPager.setCurrentItem(position);
                } else {
                    onSubmit();
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_iv) {
            if (!showExitDialog()) {
                finish();
            }
        }
    }

    /**
     * With no pages, it closes without saving anything.
     */
    public void onSubmit() {
        if (TextTools.isEmpty(mFragmentList)) {
            finish();
            return;
        }
        List<TCPhonicsQuestionEvaluationResultInfo> evaluationInfoList = new ArrayList<>();
        int speakNum = 0;
        float score = 0;
        int count = 0;//记录参答数
        int wordNum = 0;
        int questionNum = 0;
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof TCPhonicsBaseQuestionFragment) {
                TCPhonicsQuestionAnswerInfo answerInfo = ((TCPhonicsBaseQuestionFragment) fragment).getQuestionAnswerInfo();
                // A page with no answer still adds one to questionNum, but it adds no score and is
                // left out of count.
                if (answerInfo == null) {
                    questionNum += 1;
                    continue;
                }
                speakNum += answerInfo.getSpeakNum();
                wordNum += answerInfo.getWordNum();
                score += answerInfo.getScore();
                count += 1;
                questionNum += answerInfo.getQuestionNum();
                if (!TextTools.isEmpty(answerInfo.getEvaluationResultInfoList())) {
                    evaluationInfoList.addAll(answerInfo.getEvaluationResultInfoList());
                }
            }
        }

        // Only results with a local recording path are uploaded; the choice between uploading and
        // saving directly depends on whether any such path exists.
        ArrayList<String> audioList = new ArrayList<>();
        for (TCPhonicsQuestionEvaluationResultInfo resultInfo : evaluationInfoList) {
            if (resultInfo != null && !TextUtils.isEmpty(resultInfo.getRecordPath())) {
                audioList.add(resultInfo.getRecordPath());
            }
        }

        // Averages over answered pages only, so scores of 80 and 60 with one unanswered page give
        // 70. Without this guard, 0f divided by 0 would give NaN when no page answered.
        if (count > 0) {
            score /= count;
        }

        if (TextTools.isEmpty(audioList)) {
            saveDoingExercisesData(speakNum, wordNum, score, questionNum, evaluationInfoList);
        } else {
            uploadAudioFile(speakNum, wordNum, score, questionNum, evaluationInfoList, audioList);
        }
    }

    /**
     * Success needs no failed uploads and a non-empty URL map. Each result's URL is then looked up
     * by its local path, and the path is cleared before saving. On failure the retry button
     * repeats the whole upload with the same arguments. The exit button only closes the dialog, so
     * nothing is saved and the activity stays open.
     */
    private void uploadAudioFile(final int speakNum, final int wordNum, final float score, final int questionNum, final List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList, final ArrayList<String> uploadAudioList) {
        UpLoadProgressDialog2.showDialog(this, uploadAudioList, OssUploadItem.TC_PHONICS_AUDIO, false, (isCancel, urlMap, failList) -> {
            if (TextTools.isEmpty(failList) && !urlMap.isEmpty()) {
                if (!TextTools.isEmpty(evaluationResultInfoList)) {
                    for (TCPhonicsQuestionEvaluationResultInfo info : evaluationResultInfoList) {
                        if (info == null || TextUtils.isEmpty(info.getRecordPath())) {
                            continue;
                        }
                        info.setRecordUrl(TextTools.toString(urlMap.get(info.getRecordPath())));
                        info.setRecordPath("");
                    }
                }
                saveDoingExercisesData(speakNum, wordNum, score, questionNum, evaluationResultInfoList);
            } else {
                ConfirmDialog.showDialog(TCPhonicsQuestionActivity.this, "上传失败", "音频上传失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        uploadAudioFile(speakNum, wordNum, score, questionNum, evaluationResultInfoList, uploadAudioList);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Clears any leftover local paths so that only uploaded URLs are serialized. The result list
     * becomes a fastjson string, or an empty string when there is none.
     */
    private void saveDoingExercisesData(final int speakNum, final int wordNum, final float score, int questionNum, List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList) {
        if (mPresenter == null) {
            return;
        }

        if (!TextTools.isEmpty(evaluationResultInfoList)) {
            for (TCPhonicsQuestionEvaluationResultInfo info : evaluationResultInfoList) {
                if (info != null) {
                    info.setRecordPath("");
                }
            }
        }

        String evaluationResult = "";
        if (!TextTools.isEmpty(evaluationResultInfoList)) {
            evaluationResult = JSON.toJSONString(evaluationResultInfoList);
        }

        final int studyDuration;
        // Whole seconds since the pages were built, so 95,400 ms gives 95. It is zero if the clock
        // was never started or was reset on exit.
        if (mStartTime > 0) {
            studyDuration = (int) ((TimeUtils.currentTimeMillis() - mStartTime) / 1000L);
        } else {
            studyDuration = 0;
        }
        mPresenter.saveTCPhonicsDoingExercisesData(mTrainingCampId, mCampId, mCourseId, mSpellId, mPracticeType, 0, speakNum, studyDuration, questionNum, wordNum, score, evaluationResult, new BaseHttpViewListener<String[]>() {
            @Override
            public void setSuccess(String[] bean, List<String[]> list, int totalPage, Object... objects) {
                // Points come from the second element of the response when it has one, otherwise
                // 0.
                TCPhonicsGetPointsDialog.showDialog(TCPhonicsQuestionActivity.this, studyDuration, bean.length > 1 ? TextTools.toInteger(bean[1]) : 0, isNextSteps, new TCPhonicsGetPointsDialog.OnGetPointsListener() {
                    @Override
                    public void onNextStep() {
                        // Posts a phonics event with the value 2 before closing.
                        EventBus.getDefault().post(new Event.TCPhonicsEvent(2));
                        finish();
                    }

                    @Override
                    public void onBack() {
                        // In spell mode with a next step, this also closes the spell home
                        // activity, found by its simple class name; any failure there is logged
                        // and closing continues.
                        if (isNextSteps && "spell".equals(mPracticeType)) {
                            try {
                                ActivityCollector.INSTANCE.killActivityForSimpleName(TCPhonicsSpellHomeActivity.class.getSimpleName());
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }
                        finish();
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                // On a failed save it only shows a toast; the activity stays open.
                showToast("提交数据失败:" + (item != null ? item.getMsg() : "服务器错误"));
            }
        });
    }

    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);

            // Events without an audio id are ignored; the rest go to whichever page is current at
            // that moment.
            if (info != null && !TextUtils.isEmpty(info.getId())) {
                TCPhonicsBaseQuestionFragment baseFragment = getCurrFragment();
                if (baseFragment != null) {
                    baseFragment.onAudioStart(info);
                }
            }
        }

        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);

            if (info != null && !TextUtils.isEmpty(info.getId())) {
                TCPhonicsBaseQuestionFragment baseFragment = getCurrFragment();
                if (baseFragment != null) {
                    baseFragment.onAudioPause(info);
                }
            }
        }
    };

    /**
     * Returns the page at the pager's current position. If the bounds check fails or the cast
     * throws, it returns null, and a thrown error is logged.
     */
    private TCPhonicsBaseQuestionFragment getCurrFragment() {
        try {
            if (mViewPager != null && !TextTools.isEmpty(mFragmentList) && mFragmentList.size() > mViewPager.getCurrentItem()) {
                return (TCPhonicsBaseQuestionFragment) mFragmentList.get(mViewPager.getCurrentItem());
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * 设置上下背景图及背景色
     */
    public void updateBgStyle(Fragment fragment) {
        TCPhonicsBaseQuestionFragment baseFragment = null;
        if (fragment instanceof TCPhonicsBaseQuestionFragment) {
            baseFragment = (TCPhonicsBaseQuestionFragment) fragment;
        }
        if (baseFragment == null) {
            return;
        }

        // A zero resource or color from the page means the current image or color is kept; the
        // color value is a resource id resolved through ContextCompat.
        if (mTopBgIV != null && baseFragment.getTopBgResId() != 0) {
            mTopBgIV.setImageResource(baseFragment.getTopBgResId());
        }

        if (mBottomBgIV != null && baseFragment.getBottomBgResId() != 0) {
            mBottomBgIV.setImageResource(baseFragment.getBottomBgResId());
        }

        if (mBgIV != null && baseFragment.getBgColor() != 0) {
            mBgIV.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), baseFragment.getBgColor()));
        }
    }

    /**
     * Returns the question-type name stored for the page's question id, or an empty string when
     * the page, the id, the map or the entry is missing.
     */
    public String getQuestionTitle(Fragment fragment) {
        String questionId = "";
        if (fragment instanceof TCPhonicsBaseQuestionFragment) {
            questionId = ((TCPhonicsBaseQuestionFragment) fragment).getQuestionId();
        }
        String title = "";
        if (mQuestionTitleMap != null && !TextUtils.isEmpty(questionId) && mQuestionTitleMap.containsKey(questionId)) {
            title = TextTools.toString(mQuestionTitleMap.get(questionId));
        }
        return title;
    }

    /**
     * showExitDialog returns true, so the default back handling never runs; only the dialog's exit
     * path closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!showExitDialog()) {
            super.onBackPressed();
        }
    }

    /**
     * Always returns true. On exit, it saves the elapsed seconds unless the camp has ended or the
     * clock is not running, then zeroes mStartTime so the same span is not saved twice. Cancel
     * does nothing.
     */
    private boolean showExitDialog() {
        TCPhonicsExitTipsDialog.showDialog(TCPhonicsQuestionActivity.this, new TCPhonicsExitTipsDialog.OnExitTipsListener() {
            @Override
            public void onExit() {
                if (!isEndCamp && mStartTime > 0L) {
                    mPresenter.saveTCPhonicsStudyDuration(mTrainingCampId, mCampId, mCourseId, (int) ((TimeUtils.currentTimeMillis() - mStartTime) / 1000L));
                    mStartTime = 0L;
                }
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start.
        EvalEngineMgr.getInstance().onResume("english", "ziPin", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener added in initView, so the player manager no longer calls back into
        // this finished activity.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }

}
