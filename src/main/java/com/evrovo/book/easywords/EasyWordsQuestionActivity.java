/*
 * Runs one quiz session of word questions for a checkpoint: the presenter loads the questions, and
 * rendering waits until both the data and an opening countdown animation have finished. loadData
 * builds three parallel lists indexed by page (question data, one question fragment per question,
 * one submit record per question), and currentPager indexes all three. The fragments report back
 * through the IQuestionView callbacks, which record per-question timing and correctness and toggle
 * the bottom buttons. The last page submits the results to the presenter, while leaving early
 * posts them as a give-up, and usage records are saved per checked question and when the screen is
 * destroyed.
 */
package com.evrovo.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.easywords.bean.EasyWordQuestionListBean;
import com.evrovo.book.easywords.bean.MyCheckpointListBean;
import com.evrovo.book.easywords.bean.SubmitCheckPointItem;
import com.evrovo.book.easywords.presenter.EasyWordPresenter;
import com.evrovo.book.questionbank.BaseQuestionFragment;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.dialog.AnswerRightDialog;
import com.evrovo.book.questionbank.dialog.AnswerWrongDialog;
import com.evrovo.book.questionbank.dialog.ContinuousAnswerRightDialog;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Acts as the IQuestionView host for the question fragments, so most interface methods only show
 * or hide a bottom button, and several are intentionally empty.
 */
public class EasyWordsQuestionActivity extends BaseActivity<EasyWordPresenter> implements IQuestionView {
    private NoScrollViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    Button mNextBtn, mCheckBtn, mAgainBtn;
    /**
     * Page index shared by fragments, listCheckPoint and mBaseList; it is kept in step by
     * onPageSelected and set to 0 in loadData.
     */
    private int currentPager;
    /**
     * Built only in loadData, so it stays null until questions are rendered; saveCheckPoint treats
     * null as nothing to submit.
     */
    private ArrayList<Fragment> fragments;
    private List<EasyWordQuestionListBean> mBaseList;
    /**
     * Holds one submit record per fragment at the same index, which gains start and end times,
     * status and answer while the user works.
     */
    private List<SubmitCheckPointItem> listCheckPoint;
    ProgressBar mProgressBar;
    TextView mPagerTv;
    private String mBookId, mCheckpointId, qiaoxueId;
    String unitName;
    /**
     * In reinforcement mode, exit finishes without confirmation and nothing is submitted at the
     * end; isBossLevel is only passed on to the next screen.
     */
    private boolean mIsReinforcement, isBossLevel;
    /**
     * Word names from the third newIntent; when present in reinforcement mode, initData keeps only
     * questions that touch one of them.
     */
    private List<String> errorWords;
    /**
     * Stays true until the countdown animation completes; together with the null check on
     * mBaseList it makes loadData run once both the animation and the data are ready, whichever
     * finishes last.
     */
    boolean isLoading = true;

    @Override
    protected int getLayoutId() {
        return R.layout.easyword_question_activity;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    /**
     * Starts a session without a unit name, so saveActionData() returns early on destroy for such
     * sessions.
     */
    public static Intent newIntent(Context context, String bookId, String qiaoxueId, String checkpointId, boolean isReinforcement, boolean isBossLevel) {
        Intent intent = new Intent(context, EasyWordsQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("qiaoxueId", qiaoxueId);
        bundle.putString("checkpointId", checkpointId);
        bundle.putBoolean("isReinforcement", isReinforcement);
        bundle.putBoolean("isBossLevel", isBossLevel);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the six-argument form but also carries unitName, which enables the per-session usage
     * record and fills the per-question record.
     */
    public static Intent newIntent(Context context, String bookId, String qiaoxueId, String checkpointId, boolean isReinforcement, boolean isBossLevel, String unitName) {
        Intent intent = new Intent(context, EasyWordsQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("qiaoxueId", qiaoxueId);
        bundle.putString("unitName", unitName);
        bundle.putString("checkpointId", checkpointId);
        bundle.putBoolean("isReinforcement", isReinforcement);
        bundle.putBoolean("isBossLevel", isBossLevel);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Starts a reinforcement session limited to the given words; qiaoxueId and isBossLevel are not
     * set, so they read as null and false. The list is cast to ArrayList, so callers must pass an
     * ArrayList or the cast throws.
     */
    public static Intent newIntent(Context context, String bookId,String checkpointId, boolean isReinforcement,List<String> unknowWords) {
        Intent intent = new Intent(context, EasyWordsQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("checkpointId", checkpointId);
        bundle.putBoolean("isReinforcement", isReinforcement);
        bundle.putStringArrayList("errorWords", (ArrayList<String>) unknowWords);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "easyWordsQuestion", "easyWordsQuestion", "easyWordsQuestion");
        mBookId = getIntent().getStringExtra("bookId");
        qiaoxueId = getIntent().getStringExtra("qiaoxueId");
        unitName = getIntent().getStringExtra("unitName");
        mCheckpointId = getIntent().getStringExtra("checkpointId");
        mIsReinforcement = getIntent().getBooleanExtra("isReinforcement", false);
        errorWords = getIntent().getStringArrayListExtra("errorWords");
        isBossLevel = getIntent().getBooleanExtra("isBossLevel", false);
        // The presenter is bound to the user who is current at creation time.
        mPresenter = new EasyWordPresenter(this, GloableParams.getCurrUserId());
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        mProgressBar = (ProgressBar) $(R.id.progress_bar);
        mPagerTv = getTextView(R.id.pager_tv);
        // Swiping is disabled so pages change only through the next button, which keeps the
        // per-page timing in onPageSelected consistent.
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
        $(R.id.study_btn).setOnClickListener(this);
        $(R.id.back_iv).setOnClickListener(this);
        CountDownTimeAnimDialog.showDialog(this, new CountDownTimeAnimDialog.OnCountDownTimeAnimListener() {
            @Override
            public void animComplete() {
                isLoading = false;
                // If the question list has already arrived, render it now; otherwise the success
                // callback in initData renders it once isLoading is false.
                if (mBaseList != null)
                    loadData();
            }
        });
        getImageView(R.id.bottom_iv).getLayoutParams().height = Utils.scaling(Utils.getScreenWidth(this), 750.0, 193.0);
        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.bottom_iv), R.drawable.easyword_bottom_bg);
        // Both timers start at creation; eventStartTime is reset on every page change to time a
        // single question, while eventStartTime2 spans the whole session.
        eventStartTime = eventStartTime2 = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_btn) {
            if (BtnClickUtils.isFastDoubleClick())
                return;
            // On the last page the next button ends the session; on any other page it only
            // advances, and onPageSelected does the bookkeeping.
            if (currentPager >= fragments.size() - 1) {
                if (mIsReinforcement) {
                    ConfirmDialog.showDialog(this, "",
                            "你已完成本关卡的强化训练！又掌握了不少单词，继续挑战自己吧！", "退出", "再闯一次", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    // Restarts reinforcement through the six-argument newIntent,
                                    // which carries no error-word list, so the new session keeps
                                    // every question of the checkpoint.
                                    EasyWordsQuestionActivity.this.startActivity(newIntent(EasyWordsQuestionActivity.this, mBookId, qiaoxueId, mCheckpointId,true, isBossLevel));
                                    finish();
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    finish();
                                    return true;
                                }
                            });
                } else {
                    // Normal sessions submit here; on success saveCheckPoint opens the report
                    // screen.
                    saveCheckPoint(true);
                }
            } else {
                mViewPager.setCurrentItem(currentPager + 1);
            }
        } else if (view.getId() == R.id.back_iv) {
            if (BtnClickUtils.isFastDoubleClick())
                return;
            exit(1);
        } else if (view.getId() == R.id.study_btn) {
            if (BtnClickUtils.isFastDoubleClick())
                return;
            exit(2);
        } else if (view.getId() == R.id.check_btn) {
            // Guards against a tap before loadData has built the fragments or on a page that is
            // not a question fragment.
            if (fragments != null && currentPager < fragments.size() && fragments.get(currentPager) instanceof BaseQuestionFragment) {
                BaseQuestionFragment fragment = (BaseQuestionFragment) fragments.get(currentPager);
                fragment.checkQuestion(null);
                QuestionItem item = fragment.getmQuestionItem();
                // Logs the check right after checkQuestion(null), so userAnswerRight reflects the
                // answer just checked ("1" right, "0" wrong).
                saveActionData(item.getTitle(), item.getId(), fragment.userAnswerRight ? "1" : "0");
            }
        } else if (view.getId() == R.id.again_btn) {
            if (fragments != null && currentPager < fragments.size() && fragments.get(currentPager) instanceof BaseQuestionFragment) {
                BaseQuestionFragment fragment = (BaseQuestionFragment) fragments.get(currentPager);
                fragment.resetUserAnswer();
            }
        }
    }


    /**
     * Builds and stores one exercise record for the question on screen. Study time is counted from
     * eventStartTime, which onPageSelected resets, so it is the time spent on this page: shown at
     * 10:00:00 and checked at 10:00:07 gives "7". If formatting throws a ParseException, the
     * record is not saved.
     */
    private void saveActionData(String content, String qId, String result) {
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setAction("1");
        bean.setModuleId("46");//模块的id
        bean.setModuleName("巧记单词");
        bean.setGroupId(mCheckpointId);
        bean.setUnitName(unitName);
        bean.setcType("0");
        bean.setSourceType("1");
        bean.setContent(content);
        bean.setQuesId(qId);
        bean.setBookId(mBookId);
        bean.setHaveRight("1");
        bean.setIsRight(result);
        bean.setEn("exercise");
        bean.setSubject("english");
        bean.setEnTime(eventStartTime + "");
        try {
            bean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long time = Calendar.getInstance().getTimeInMillis();
            bean.setEndTime(Utils.longToString(time, "yyyy-MM-dd HH:mm:ss"));
            bean.setStudyTime((int) ((time - eventStartTime) / 1000) + "");
            Utils.saveActionData(JSON.toJSONString(bean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The callback may arrive before or after the countdown animation, so it only renders
        // directly when isLoading is already false.
        mPresenter.queryQuestionList(mCheckpointId, new BaseHttpViewListener<EasyWordQuestionListBean>() {
            @Override
            public void setSuccess(@Nullable EasyWordQuestionListBean studyBean, @Nullable List<EasyWordQuestionListBean> dataList, int page, Object... obj) {
                if (mIsReinforcement && errorWords != null) {
                    // Walks backwards so that remove(i) only shifts entries that have already been
                    // visited.
                    for (int i = dataList.size() - 1; i >= 0; i--) {
                        boolean b = true;
                        for (int ii = 0; ii < dataList.get(i).getWordIdNameList().size(); ii++) {
                            // A question is kept if any of its word names appears in errorWords:
                            // with errorWords [apple], a question on [apple, pear] stays and one
                            // on [cat] is removed.
                            if (errorWords.contains(dataList.get(i).getWordIdNameList().get(ii))) {
                                b = false;
                            }
                        }
                        if (b)
                            dataList.remove(i);
                    }
                }
                // Replaces any earlier list, so a retry after an error starts from fresh data.
                mBaseList = new ArrayList<>();
                mBaseList.addAll(dataList);
                if (!isLoading) {
                    loadData();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... obj) {
                // Retry calls initData again, which runs a new query and may render once the
                // result arrives.
                ConfirmDialog.showDialog(EasyWordsQuestionActivity.this, "加载试题失败", item.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        initData();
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
    }

    /**
     * Renders the loaded questions; an empty or missing list shows a dialog offering retry or exit
     * instead of building pages.
     */
    private void loadData() {
        if (mBaseList == null || mBaseList.isEmpty()) {
            ConfirmDialog.showDialog(EasyWordsQuestionActivity.this, "", "未找到题目", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    initData();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    finish();
                    return true;
                }
            });
            return;
        }




        fragments = new ArrayList<>();
        listCheckPoint = new ArrayList<>();
        // Index i in fragments, listCheckPoint and mBaseList always refers to the same question,
        // which saveCheckPoint and checkQuestion depend on.
        for (int i = 0; i < mBaseList.size(); i++) {
            BaseQuestionFragment fragment = BaseQuestionFragment.newFragment(i, mBaseList.get(i).getQuestion());
            fragments.add(fragment);
            SubmitCheckPointItem item = new SubmitCheckPointItem();
            item.setQiaoxueId(qiaoxueId);
            item.setUserQuestionType(mBaseList.get(i).getQuestion().getUserQuestionType());
            item.setWord(mBaseList.get(i).getWordIdNames());
            item.setWordId(mBaseList.get(i).getWordId());
            item.setQuestionId(mBaseList.get(i).getQuestion().getId());
            listCheckPoint.add(item);
        }
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // Keeps up to three pages on each side of the current page alive inside the pager.
        mViewPager.setOffscreenPageLimit(3);
        // Selecting page 0 on a fresh adapter does not go through onPageSelected, so the
        // visibility hint, start time, progress and total label for the first page are set here.
        if (!fragments.isEmpty()) {
            mViewPager.setCurrentItem(0);
            fragments.get(0).setUserVisibleHint(true);
            currentPager = 0;
            listCheckPoint.get(0).setStartCalendar(Calendar.getInstance());
            mProgressBar.setMax(fragments.size());
            mProgressBar.setProgress(1);
            getTextView(R.id.pager_total_tv).setText("/" + fragments.size());
            // With a single question the first page is also the last, so the next button shows the
            // finishing label right away.
            if (fragments.size() == 1)
                mNextBtn.setText(mIsReinforcement ? "完成" : "提交");
        }

        // Session start, sent by saveCheckPoint as the begin date of the submission.
        startTime = Calendar.getInstance();
    }


    @Override
    protected void onDestroy() {
        // Writes the session-level study record before the activity is torn down.
        saveActionData();
        super.onDestroy();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPager = position;
            mProgressBar.setProgress(currentPager + 1);
            mPagerTv.setText((currentPager + 1) + "");
            // Starts the timer for the new question; saveCheckPoint sums end minus start over
            // every page that also has an end time.
            listCheckPoint.get(currentPager).setStartCalendar(Calendar.getInstance());
            // Hidden on every new page until a fragment calls showNextBottom.
            mNextBtn.setVisibility(View.GONE);
            // On the last index the label changes to the reinforcement or submit text, matching
            // the end-of-session branch in onClick.
            if (currentPager >= fragments.size() - 1) {
                mNextBtn.setText(mIsReinforcement ? "完成" : "提交");
            } else {
                mNextBtn.setText("下一题");
            }
            if (currentPager > 0) {
                // Calls onDestroy on the page just left; only the previous index is handled, which
                // fits forward-only navigation.
                fragments.get(currentPager - 1).onDestroy();
            }
            // Resets the per-question timer used by saveActionData(String, String, String).
            eventStartTime = Calendar.getInstance().getTimeInMillis();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Replaces the current page with a new fragment built from the same question; the update flag
     * is set before updateFragment and notifyDataSetChanged.
     */
    @Override
    public void refreshFragment() {
        mAdapter.setFragmentsUpdateFlag(currentPager);
        BaseQuestionFragment fragment = BaseQuestionFragment.newFragment(currentPager, mBaseList.get(currentPager).getQuestion());
        mAdapter.updateFragment(currentPager, fragment);
        mAdapter.notifyDataSetChanged();
        if (fragments != null)
            fragments.get(currentPager).setUserVisibleHint(true);
    }

    @Override
    public void openImageSelector(int size, int choice, ArrayList<String> data) {
        // Request code 88 is matched in onActivityResult to route the picked images back to the
        // current page.
        MultiImageSelector.create()
                .count(choice)
                .origin(data)
                .start(this, 88);
    }

    @Override
    public void submitResult(int index) {

    }

    /**
     * Records end time, status and answer for the current page; saveCheckPoint compares status
     * only with "success", so any other value counts as wrong.
     */
    @Override
    public void checkQuestion(int index) {
        if (listCheckPoint != null && currentPager != -1 && currentPager < listCheckPoint.size()) {
            listCheckPoint.get(currentPager).setEndCalendar(Calendar.getInstance());
            listCheckPoint.get(currentPager).setStatus(((BaseQuestionFragment) fragments.get(currentPager)).isUserAnswerRight() ? "success" : "faild");
            listCheckPoint.get(currentPager).setAnswer(((BaseQuestionFragment) fragments.get(currentPager)).getUserAnswerStr());
            if (((BaseQuestionFragment) fragments.get(currentPager)).isUserAnswerRight()) {
                AnswerRightDialog.showDialog(this);
                continuousCount++;
                // Tracks a streak of correct answers: the fourth in a row plays the success sound,
                // the fifth and later show the streak dialog instead, and any wrong answer resets
                // the count to 0.
                if (continuousCount >= 5) {
                    ContinuousAnswerRightDialog.showDialog(this, listCheckPoint.size(), continuousCount);
                } else {
                    SoundPoolUtils.playQuestionSuccess();
                }
            } else {
                AnswerWrongDialog.showDialog(this);
                continuousCount = 0;
                SoundPoolUtils.playQuestionWrong();
            }
        }
    }

    @Override
    public void hideAnalysisBtn(int index) {

    }

    @Override
    public void showAnalysisBtn(int index) {

    }

    @Override
    public void hideAgainBtn(int index) {
        mAgainBtn.setVisibility(View.GONE);
    }

    @Override
    public void showNextBottom(int index) {
        // Null-checked because a fragment could call this before initView has found the button.
        if (mNextBtn != null)
            mNextBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int index) {

    }

    @Override
    public void hideCheckBtn(int index) {
        mCheckBtn.setVisibility(View.GONE);
    }

    @Override
    public void showAgainBtn(int index) {
        mAgainBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCheckBtn(int index) {
        mCheckBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void openNextPage(int index) {

    }

    @Override
    public void showAnswerCard(int index) {

    }

    @Override
    public void hideAnswerCard(int index) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 88:
                    // Only a WriteQuestionFragment on the current page receives the image-picker
                    // result; results for other pages are dropped.
                    if (currentPager != -1 && currentPager < fragments.size() && fragments.get(currentPager) instanceof WriteQuestionFragment) {
                        fragments.get(currentPager).onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same confirmation path as the back icon.
        exit(1);
    }

    /**
     * anInt selects the message: 2 comes from the study button and any other value gives the
     * give-up message. Reinforcement sessions close immediately; otherwise confirming posts the
     * results as a give-up through saveCheckPoint(false), which finishes the activity on success
     * or error.
     */
    private void exit(int anInt) {
        if (mIsReinforcement) {
            finish();
        } else {
            ConfirmDialog.showDialog(this, "", 2 == anInt ? "确定要返回去学习单词吗？\n闯关答题记录将不会保存哦~" : "小朋友，尽量一次性完成哦\n确定要放弃吗？？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    saveCheckPoint(false);
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }

    }

    String dialogTipsPart;
    Calendar startTime;
    /**
     * Count of consecutive correct checks across pages, used by checkQuestion.
     */
    int continuousCount = 0;
    private long eventStartTime, eventStartTime2;

    /**
     * Aggregates the checked pages and sends them to the presenter; isSubmit is true for a
     * finished session and false for a give-up. Any exception while building the request finishes
     * the activity.
     */
    private void saveCheckPoint(boolean isSubmit) {
        try {
            if (fragments == null) {
                finish();
                return;
            }



            List<String> correctId = new ArrayList<>();//答对的单词
            List<String> wrongId = new ArrayList<>();
            int time = 0, total = 0, rightTotal = 0, wrongTotal = 0;
            List<SubmitCheckPointItem> checkPointItems = new ArrayList<>();
            for (int i = 0; i < fragments.size(); i++) {
                // Pages without both a start and an end time were never checked, so they are left
                // out of the counts, the time and the items sent.
                if (listCheckPoint.get(i).getStartCalendar() == null || listCheckPoint.get(i).getEndCalendar() == null)
                    continue;
                EasyWordQuestionListBean easyWord = mBaseList.get(i);
                if (listCheckPoint != null && listCheckPoint.size() > i && TextUtils.equals("success", listCheckPoint.get(i).getStatus())) {
                    String wId = easyWord.getWordId();
                    // A word stays correct only if none of its questions failed: if word w1
                    // succeeds on page 0 and fails on page 2, it ends in wrongId only, while
                    // rightTotal and wrongTotal are each 1 and total is 2.
                    if (!wrongId.contains(wId) && !correctId.contains(wId)) {//防止一个单词在某一页翻译答对了 到句子填词的时候答错了
                        correctId.add(wId);
                    }
                    rightTotal++;
                } else {
                    String wId = easyWord.getWordId();
                    // A later failure removes the word from correctId, and the check in the
                    // success branch stops a later success from adding it back.
                    if (correctId.contains(wId)) {
                        correctId.remove(correctId.indexOf(wId));
                    }
                    if (!wrongId.contains(wId)) {
                        wrongId.add(wId);
                    }
                    wrongTotal++;
                }
                total++;



                // Adds milliseconds per page: a start at 1000 ms and an end at 4500 ms adds 3500;
                // the sum is cut down to whole seconds after the loop.
                time += listCheckPoint.get(i).getEndCalendar().getTimeInMillis() - listCheckPoint.get(i).getStartCalendar().getTimeInMillis();
                checkPointItems.add(listCheckPoint.get(i));
            }
            time = time / 1000;
            // "1" marks a give-up and "0" a normal submission.
            String isGiveUp = isSubmit ? "0" : "1";
            // The word counts sent are distinct words (correct plus wrong), while total,
            // rightTotal and wrongTotal count checked questions.
            mPresenter.saveMyCheckpoint(time + "", isGiveUp, (correctId.size() + wrongId.size()) + "", correctId.size() + "", wrongId.size() + "", JSON.toJSONString(checkPointItems),
                    Utils.dateToString(startTime.getTime()), Utils.dateToString(Calendar.getInstance().getTime()),
                    mCheckpointId, GloableParams.getCurrUserId(), total + "", rightTotal + "", wrongTotal + "", new BaseHttpViewListener<MyCheckpointListBean>() {
                        @Override
                        public void setSuccess(@Nullable MyCheckpointListBean object, @Nullable List<MyCheckpointListBean> dataList, int page, Object... obj) {
                            // A submission opens the report; a give-up just closes the screen.
                            if (isSubmit) {
                                openResultActivity(object);
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... obj) {
                            // Only a failed submission offers a retry, which resends with the same
                            // isSubmit; a failed give-up simply finishes.
                            if (isSubmit)
                                ConfirmDialog.showDialog(EasyWordsQuestionActivity.this, "提交失败", item.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doRightBtn() {
                                        saveCheckPoint(isSubmit);
                                        return true;
                                    }

                                    @Override
                                    public boolean doLeftBtn() {
                                        return true;
                                    }
                                });
                            else
                                finish();
                        }
                    });
        } catch (Exception E) {
            finish();
        }

    }


    /**
     * Closes the quiz before opening the report; a null response is replaced by an empty bean so
     * the report always receives a detail object.
     */
    private void openResultActivity(MyCheckpointListBean detail) {
        finish();
        if (detail == null)
            detail = new MyCheckpointListBean();
        startActivity(EasyWordsReportActivity.newIntent(this, mBookId, qiaoxueId, mCheckpointId, isBossLevel, detail));
    }




    /**
     * Saves one study record covering the whole session, timed from eventStartTime2. It is skipped
     * when unitName is empty, which is the case for sessions started through the intents that
     * carry no unit name. Book version, grade and fascicule are added only when book info is
     * available.
     */
    private void saveActionData() {
        if (TextUtils.isEmpty(unitName))
            return;
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setSubject("english");
        bean.setCatalog("1");
        bean.setCatalogId("46");
        bean.setCatalogName("巧记单词");
        bean.setAction("1");
        bean.setcType("0");
        bean.setContentId(mCheckpointId);
        bean.setContent(unitName);
        bean.setUnitId(mCheckpointId);
        bean.setUnitName(unitName);
        bean.setColumnName("教材精学");
        bean.setEn("study");
        bean.setEnTime(eventStartTime2 + "");
        if (GloableParams.getBookInfoItem() != null) {
            bean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            bean.setGrade(GloableParams.getBookInfoItem().getGrade());
            bean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            bean.setBeginTime(Utils.longToString(eventStartTime2, "yyyy-MM-dd HH:mm:ss"));
            long time = Calendar.getInstance().getTimeInMillis();
            bean.setEndTime(Utils.longToString(time, "yyyy-MM-dd HH:mm:ss"));
            int studyTime = (int) ((time - eventStartTime2) / 1000);
            bean.setStudyTime(studyTime + "");
            Utils.saveActionData(JSON.toJSONString(bean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
