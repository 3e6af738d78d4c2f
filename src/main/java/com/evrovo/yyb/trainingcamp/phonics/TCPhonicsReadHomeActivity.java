/*
 * Runs a phonics read-aloud session: it loads the course's sentence pages and sight-word list
 * through the presenter, builds one pager page per sentence plus one final page holding all words,
 * and lets the fragments move through the pager with onSwitchPage. On submit it collects each
 * page's answer, sends the learner back if any page is unanswered, uploads local recordings, then
 * saves totals, averaged score, study time and evaluation results as JSON. mStartTime is set when
 * the pages are built and is read by both the save and exit paths to compute seconds studied. An
 * audio-player listener is added in initView, removed in onDestroy, and forwards playback start
 * and pause to the page on screen.
 */
package com.evrovo.yyb.trainingcamp.phonics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ConfirmTipsDialog;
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
import com.evrovo.yyb.trainingcamp.phonics.fragment.TCPhonicsQuestionReadSentenceFragment;
import com.evrovo.yyb.trainingcamp.phonics.fragment.TCPhonicsQuestionReadVisualWordFragment;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionAnswerInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionEvaluationResultInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsReadInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsReadSentenceInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsReadVisualWordInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TCPhonicsReadHomeActivity extends BaseActivity<TCPhonicsPresenter> {

    private TextView mTitleTV, mQuestionNumTV;
    private ProgressBar mQuestionPB;
    private NoScrollViewPager mViewPager;
    private ConstraintLayout mLoadingLayout;
    private SeekBar mLoadingSeekbar, mLoadingSeekbar2;
    private TextView mLoadingProgressTV;

    /**
     * Stays null until the course loads, which is why the methods below check it with isEmpty
     * before using it.
     */
    private ArrayList<Fragment> mFragmentList;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * mTitle holds the course title for sentence pages; the word page shows the fixed heading
     * "Sight words" instead.
     */
    private String mTrainingCampId, mCampId, mCourseId, mTitle;
    private boolean isEndCamp, isNextSteps;
    /**
     * Time in milliseconds at which the pages were built; zero means no timing is running, and the
     * exit path resets it to zero after saving.
     */
    private long mStartTime;

    /**
     * The extra keys must match the ones read back in initData.
     */
    public static Intent newIntent(Context mContext,String trainingCampId,String campId,String courseId,boolean isEndCamp,boolean isNextSteps){
        Intent intent=new Intent(mContext, TCPhonicsReadHomeActivity.class);
        intent.putExtra("trainingCampId",trainingCampId);
        intent.putExtra("campId",campId);
        intent.putExtra("courseId",courseId);
        intent.putExtra("isEndCamp",isEndCamp);
        intent.putExtra("isNextSteps",isNextSteps);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tc_phonics_read_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through the same exit dialog as the back button and the
            // back image.
            case android.R.id.home:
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
        mTitleTV = findViewById(R.id.title_tv);
        mQuestionPB = findViewById(R.id.question_pb);
        mQuestionNumTV = findViewById(R.id.question_num_tv);

        mViewPager = findViewById(R.id.question_view_pager);
        // Swiping is disabled, so the page changes only through onSwitchPage or the jump in the
        // unanswered-pages dialog.
        mViewPager.setCanScroll(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, with the current number in green; for example position 2
                // of 5 pages shows "3/5".
                TextViewUtils.setTextFromHtml(mQuestionNumTV, "<font color='#80C93B'>" + (position + 1) + "</font>/" + (!TextTools.isEmpty(mFragmentList) ? mFragmentList.size() : 1));
                if (mQuestionPB != null) {
                    mQuestionPB.setProgress(position + 1);
                }
                TCPhonicsBaseQuestionFragment currFragment = getCurrFragment();
                // The word page, when present, is always added last, so reaching it changes the
                // title.
                if(currFragment instanceof TCPhonicsQuestionReadVisualWordFragment){//最后一页，切换标题
                    TextViewUtils.setText(mTitleTV, "Sight words");
                }else{
                    TextViewUtils.setText(mTitleTV, mTitle);
                }
                if(currFragment!=null) {
                    // Tells the newly shown page that it is visible, with the same false argument
                    // used for the first page in addFragment.
                    currFragment.onFragmentVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mLoadingLayout = findViewById(R.id.loading_layout);
        mLoadingSeekbar = findViewById(R.id.loading_seekbar);
        mLoadingSeekbar2 = findViewById(R.id.loading_seekbar2);
        mLoadingProgressTV = findViewById(R.id.loading_progress_tv);
        // Runs a fake two-second loading bar ticking every 200 ms; with 1000 ms left, progress is
        // (2000-1000)/20 = 50, shown as "50%".
        new CountDownTimer(2000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                int progress = (int) ((2000 - millisUntilFinished) / 20);
                if (mLoadingSeekbar != null) {
                    mLoadingSeekbar.setProgress(progress);
                }
                if (mLoadingSeekbar2 != null) {
                    mLoadingSeekbar2.setProgress(progress);
                }
                TextViewUtils.setText(mLoadingProgressTV, progress + "%");
            }

            @Override
            public void onFinish() {
                // The overlay is hidden when the timer ends, whether or not the course data has
                // arrived by then.
                ViewUtils.setVisibility(mLoadingLayout, View.GONE);
            }
        }.start();

        // Paired with the removal in onDestroy, so the global player does not keep calling into a
        // finished activity.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);//音频播放状态回调
    }

    @Override
    protected void initData() {
        // The presenter is created here, before the load call and before any later save, exit or
        // submit uses mPresenter.
        mPresenter = new TCPhonicsPresenter(this);

        mTrainingCampId = getIntent().getStringExtra("trainingCampId");
        mCampId = getIntent().getStringExtra("campId");
        mCourseId = getIntent().getStringExtra("courseId");
        isEndCamp = getIntent().getBooleanExtra("isEndCamp", false);
        isNextSteps = getIntent().getBooleanExtra("isNextSteps", false);

        mPresenter.loadTCPhonicsReadInfo(mCourseId, new BaseHttpViewListener<TCPhonicsReadInfo>() {
            @Override
            public void setSuccess(TCPhonicsReadInfo body, List<TCPhonicsReadInfo> bodys, int totalCount, Object... params) {
                // A null body gives an empty title and null lists, and addFragment then treats
                // that as no content and closes.
                mTitle = body != null ? TextTools.toString(body.getTitle()) : "";
                addFragment(body != null ? body.getPageList() : null,body != null ? body.getPageSetList() : null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // On failure, shows the server message or a fallback text and closes the screen.
                showToast(errorItem != null ? errorItem.getMsg() : "服务器错误");
                finish();
            }
        });
    }

    /**
     * 生成页面
     *
     * @param readSentenceList  句子列表
     * @param readVisualWordInfoList 单词列表
     */
    private void addFragment(List<TCPhonicsReadSentenceInfo> readSentenceList, List<TCPhonicsReadVisualWordInfo> readVisualWordInfoList) {
        // With neither sentences nor words there is nothing to read, so the screen shows a toast
        // and closes.
        if (TextTools.isEmpty(readSentenceList) && TextTools.isEmpty(readVisualWordInfoList)) {
            showToast("未找到读一读内容");
            finish();
            return;
        }

        // Timing starts only once there is content, so a screen that closes here reports no study
        // time.
        mStartTime = TimeUtils.currentTimeMillis();
        mFragmentList = new ArrayList<>();

        if (!TextTools.isEmpty(readSentenceList)) {
            //句子生成fragment
            for (int i = 0; i < readSentenceList.size(); i++) {
                TCPhonicsReadSentenceInfo readSentenceInfo = readSentenceList.get(i);
                // Only the first sentence gets isFirst, and only the last sentence gets isLast,
                // and only when there are no words; for example with 3 sentences and no words the
                // third page is last, but with words none of them is.
                mFragmentList.add(TCPhonicsQuestionReadSentenceFragment.newFragment(i == 0, i == readSentenceList.size() - 1&&TextTools.isEmpty(readVisualWordInfoList), readSentenceInfo));
            }
            TextViewUtils.setText(mTitleTV, mTitle);
        }

        if (!TextTools.isEmpty(readVisualWordInfoList)) {
            //单词生成fragment
            mFragmentList.add(TCPhonicsQuestionReadVisualWordFragment.newFragment(readVisualWordInfoList));
            // A size of 1 here means the course has words but no sentences, so the first page
            // shown is the word page.
            if(mFragmentList.size()==1) {
                TextViewUtils.setText(mTitleTV, "Sight words");
            }
        }


        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        if (mQuestionPB != null) {
            // The maximum equals the page count, so setting progress to position + 1 fills the bar
            // on the last page.
            mQuestionPB.setMax(mFragmentList.size());
        }

        // The counter and bar for page 1 are set here; the page-change listener updates them for
        // every later page.
        TextViewUtils.setTextFromHtml(mQuestionNumTV, "<font color='#80C93B'>1</font>/" + (!TextTools.isEmpty(mFragmentList) ? mFragmentList.size() : 1));
        if (mQuestionPB != null) {
            mQuestionPB.setProgress(1);
        }

        Fragment currFragment = !TextTools.isEmpty(mFragmentList) ? mFragmentList.get(0) : null;
        // The first page is marked visible here, in the same way onPageSelected does for the pages
        // after it.
        if (currFragment instanceof TCPhonicsBaseQuestionFragment) {//第一页
            ((TCPhonicsBaseQuestionFragment) currFragment).onFragmentVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_iv) {//返回
            if (!showExitDialog()) {
                finish();
            }
        }
    }

    /**
     * 获取当前题目fragment
     */
    private TCPhonicsBaseQuestionFragment getCurrFragment() {
        try {
            // The cast sits inside the try: a page that is not a question fragment, or an index
            // past the list, gives null instead of an exception.
            return (mViewPager != null && !TextTools.isEmpty(mFragmentList) && mFragmentList.size() > mViewPager.getCurrentItem() ? (TCPhonicsBaseQuestionFragment) mFragmentList.get(mViewPager.getCurrentItem()) : null);
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
        return null;
    }

    /**
     * 切换题目
     *
     * @param isPre 是否切换到前一页
     */
    public void onSwitchPage(boolean isPre) {
        if (mViewPager == null || TextTools.isEmpty(mFragmentList)) {
            return;
        }

        // The step is -1 or +1 from the current item; for example "previous" on page 0 gives -1
        // and is ignored.
        int nextIndex = (mViewPager.getCurrentItem() + (isPre ? -1 : 1));
        if (nextIndex < 0) {//已是第一页
            return;
        }

        // Moving forward from the last page submits instead of paging.
        if (nextIndex >= mFragmentList.size()) {//最后一页，提交数据
            onSubmit();
            return;
        }

        mViewPager.setCurrentItem(nextIndex);
    }

    /**
     * 提交答案
     */
    public void onSubmit() {
        // With no pages built, there is nothing to submit, so the screen simply closes.
        if (TextTools.isEmpty(mFragmentList)) {
            finish();
            return;
        }

        List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList = new ArrayList<>();
        List<String> noAnswerList = new ArrayList<>();
        float score = 0;
        int speakNum = 0, wordNum = 0, questionNum = 0, evaluationNum = 0;
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment currFragment = mFragmentList.get(i);
            TCPhonicsQuestionAnswerInfo questionAnswerInfo = null;
            if (currFragment instanceof TCPhonicsBaseQuestionFragment) {//当前页是否完成
                questionAnswerInfo = ((TCPhonicsBaseQuestionFragment) currFragment).getQuestionAnswerInfo();
            }
            if (questionAnswerInfo == null) {
                // Unanswered pages are recorded 1-based for the message, so index 0 is stored as
                // "1".
                noAnswerList.add(String.valueOf(i + 1));
            } else if (TextTools.isEmpty(noAnswerList)) {
                speakNum += questionAnswerInfo.getSpeakNum();
                wordNum += questionAnswerInfo.getWordNum();
                score += questionAnswerInfo.getScore();
                evaluationNum++;
                questionNum += questionAnswerInfo.getQuestionNum();
                if (!TextTools.isEmpty(questionAnswerInfo.getEvaluationResultInfoList())) {//录音评测结果
                    evaluationResultInfoList.addAll(questionAnswerInfo.getEvaluationResultInfoList());
                }
            }
        }


        // The message states the count of unanswered pages and their numbers joined by a
        // full-width comma, for example pages 2 and 4 give "2个页面（第2，4页）…".
        if (!TextTools.isEmpty(noAnswerList)) {//有题目没有答案
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(noAnswerList.size()+"个页面（第");
            boolean isFirst = true;
            for (String pageStr : noAnswerList) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    stringBuilder.append("，");
                }
                stringBuilder.append(pageStr);
            }
            stringBuilder.append("页）还有句子未进行跟读，坚持就是胜利，加油！");
            ConfirmTipsDialog.showDialog(this, "温馨提示", TextTools.toString(stringBuilder), "不录了", "回去检查", new ConfirmTipsDialog.OnConfirmTipsListener() {
                @Override
                public void onCancel() {
                    //返回
                    finish();
                }

                @Override
                public void onConfirm() {
                    //跳转到未完成页
                    try {
                        // Goes to the first unanswered page, converting its 1-based number back to
                        // an index and clamping it at 0.
                        int index = TextTools.toInteger(noAnswerList.get(0)) - 1;
                        if (index < 0) {
                            index = 0;
                        }
                        mViewPager.setCurrentItem(index);
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                }
            });
            // Nothing is saved while any page lacks an answer; the learner must choose in the
            // dialog.
            return;
        }
        // The score is the mean of the per-page scores; for example 3 answered pages scoring 90,
        // 80 and 70 give 240 / 3 = 80.
        float itemScore = evaluationNum > 0 ? score / evaluationNum : score;

        ArrayList<String> recordPathList = new ArrayList<>();
        for (TCPhonicsQuestionEvaluationResultInfo evaluationResultInfo : evaluationResultInfoList) {
            if (evaluationResultInfo != null && !TextUtils.isEmpty(evaluationResultInfo.getRecordPath())) {
                recordPathList.add(evaluationResultInfo.getRecordPath());
            }
        }

        // If no page left a local recording, the results are saved straight away without an
        // upload.
        if (TextTools.isEmpty(recordPathList)) {//没有音频文件
            saveDoingExercisesData(speakNum, wordNum, itemScore, questionNum, evaluationResultInfoList);
            return;
        }

        uploadAudioFile(speakNum, wordNum, itemScore, questionNum, evaluationResultInfoList, recordPathList);
    }

    /**
     * 上传音频文件
     */
    private void uploadAudioFile(int speakNum, int wordNum, float score, int questionNum, List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList, ArrayList<String> recordPathList) {
        // The callback's map pairs each local path with its uploaded address, and failUploadList
        // holds the paths that failed.
        UpLoadProgressDialog2.showDialog(this, recordPathList, OssUploadItem.TC_PHONICS_AUDIO, false, (isSuccess, map, failUploadList) -> {
            // An upload counts as successful only with no failed files and a non-empty map.
            if (TextTools.isEmpty(failUploadList) && !map.isEmpty()) {
                //上传成功
                if (!TextTools.isEmpty(evaluationResultInfoList)) {
                    for (TCPhonicsQuestionEvaluationResultInfo evaluationResultInfo : evaluationResultInfoList) {
                        if (evaluationResultInfo != null && !TextUtils.isEmpty(evaluationResultInfo.getRecordPath())) {
                            // Each result is matched to its uploaded address by its local path,
                            // and then the path is cleared.
                            evaluationResultInfo.setRecordUrl(TextTools.toString(map.get(evaluationResultInfo.getRecordPath())));
                            evaluationResultInfo.setRecordPath("");
                        }
                    }
                }
                saveDoingExercisesData(speakNum, wordNum, score, questionNum, evaluationResultInfoList);
            } else {//上传失败
                // On any failure, a dialog offers to exit or retry; exit only closes the dialog
                // and leaves the learner on the current page.
                ConfirmDialog.showDialog(this, "上传失败", "音频上传失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // A retry uploads every recording again with the same arguments, so it can
                        // repeat until an upload succeeds.
                        uploadAudioFile(speakNum, wordNum, score, questionNum, evaluationResultInfoList, recordPathList);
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
     * 提交录音数据
     *
     * @param evaluationResultInfoList  录音评测结果
     */
    private void saveDoingExercisesData(int speakNum, int wordNum, float score, int questionNum, List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList) {
        if (mPresenter == null) {
            return;
        }

        // An empty string is sent when there are no evaluation results.
        String evaluationResult = "";

        //提交前将path全部置空
        if(!TextTools.isEmpty(evaluationResultInfoList)){
            for(TCPhonicsQuestionEvaluationResultInfo info:evaluationResultInfoList){
                if(info!=null){
                    info.setRecordPath("");
                }
            }
        }

        if (!TextTools.isEmpty(evaluationResultInfoList)) {
            evaluationResult = JSON.toJSONString(evaluationResultInfoList);
        }
        //学习时长
        int studyDuration = mStartTime > 0 ? (int) ((TimeUtils.currentTimeMillis() - mStartTime) / 1000) : 0;
        // The practice type is sent as "read", with an empty string and 0 in the two fixed
        // argument slots.
        mPresenter.saveTCPhonicsDoingExercisesData(mTrainingCampId, mCampId, mCourseId, "", "read", 0, speakNum, studyDuration, questionNum, wordNum, score, evaluationResult, new BaseHttpViewListener<String[]>() {
            @Override
            public void setSuccess(String[] body, List<String[]> bodys, int totalCount, Object... params) {
                // The second element of the response is read as the points earned, and defaults to
                // 0 when the array has one element or fewer.
                TCPhonicsGetPointsDialog.showDialog(TCPhonicsReadHomeActivity.this, studyDuration, body.length > 1 ? TextTools.toInteger(body[1]) : 0, isNextSteps, new TCPhonicsGetPointsDialog.OnGetPointsListener() {
                    @Override
                    public void onNextStep() {
                        // Posts a phonics event with code 2 before closing, for whatever
                        // subscriber drives the next step.
                        EventBus.getDefault().post(new Event.TCPhonicsEvent(2));
                        finish();
                    }

                    @Override
                    public void onBack() {
                        //关闭拼一拼首页
                        try {
                            // Going back also closes any open spell home screen, found by its
                            // simple class name; errors from this are only logged.
                            ActivityCollector.INSTANCE.killActivityForSimpleName(TCPhonicsSpellHomeActivity.class.getSimpleName());
                        } catch (Throwable throwable) {
                            LogUtils.e(throwable);
                        }
                        finish();
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // On a failed save, only a toast is shown and the screen stays open, so the
                // learner can submit again.
                showToast("提交数据失败:" + (errorItem != null ? errorItem.getMsg() : "服务器错误"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back press is passed on only if the exit dialog reports that it was not
        // shown.
        if (!showExitDialog()) {
            super.onBackPressed();
        }
    }

    /**
     * 显示退出提示
     */
    private boolean showExitDialog() {
        // Leaving the screen always goes through this dialog; cancelling keeps the learner on the
        // current page.
        TCPhonicsExitTipsDialog.showDialog(this, new TCPhonicsExitTipsDialog.OnExitTipsListener() {
            @Override
            public void onExit() {
                //保存学习时长
                if (!isEndCamp && mStartTime > 0) {
                    mPresenter.saveTCPhonicsStudyDuration(mTrainingCampId, mCampId, mCourseId, (int) ((TimeUtils.currentTimeMillis() - mStartTime) / 1000));
                    // Zeroing the start time stops a second exit, or a later submit, from counting
                    // the same time again.
                    mStartTime = 0;
                }
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        // Returns true in every case, so callers never reach their own finish and closing is left
        // to the dialog's exit choice.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The speech evaluation engine is resumed with these language and mode arguments each time
        // the screen comes to the front.
        EvalEngineMgr.getInstance().onResume("english", "ziPin", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }


    private OnAudioPlayerListener mPlayerListener=new OnAudioPlayerListener(){
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            // Events without an audio id are ignored; the rest go only to the page on screen.
            if(audioInfo==null||TextUtils.isEmpty(audioInfo.getId())){
                return;
            }

            // Looked up at each event, so a page that was swiped away no longer gets playback
            // updates.
            TCPhonicsBaseQuestionFragment currFragment = getCurrFragment();
            if(currFragment!=null){
                currFragment.onAudioStart(audioInfo);
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if(audioInfo==null||TextUtils.isEmpty(audioInfo.getId())){
                return;
            }

            TCPhonicsBaseQuestionFragment currFragment = getCurrFragment();
            if(currFragment!=null){
                currFragment.onAudioPause(audioInfo);
            }
        }
    };
}
