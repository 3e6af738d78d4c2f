/*
 * Runs one quiz session for a word checkpoint, from loading the questions to submitting the
 * results and opening the report. initView shows a countdown animation while initData fetches the
 * questions, and showQuestions runs only after both have finished. showQuestions builds one
 * question fragment and one SubmitCheckPointItem per question, and the pager's selection listener
 * stamps each item's start time. The fragments call back through QuestionListener: recordAnswer
 * stamps the end time and the result, and showNextButton reveals the next button. submitResults
 * adds up every answered item and posts the totals through the presenter. In reinforcement mode,
 * finishing or leaving never submits anything.
 */
package com.evrovo.yyb.book.easywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.questionbank.BaseQuestionFragment;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.questionbank.listener.QuestionListener;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.image.ViewUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.framework.widget.QuestionPagerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.easywords.bean.EasyWordQuestionListBean;
import com.evrovo.yyb.book.easywords.bean.MyCheckpointListBean;
import com.evrovo.yyb.book.easywords.bean.SubmitCheckPointItem;
import com.evrovo.yyb.book.easywords.presenter.EasyWordsPresenter;
import com.evrovo.yyb.framework.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 巧记单词：答题界面
 */
public class EasyWordsQuestionActivity extends BaseActivity<EasyWordsPresenter> implements QuestionListener {

    private NoScrollViewPager viewPager;
    ProgressBar progressBar;
    TextView pageText;
    Button nextButton;

    //数据
    private String bookId, checkpointId;
    /**
     * Read from the intent in initView. When true, the last page offers a restart instead of
     * submitting, and backing out finishes at once without a dialog.
     */
    private boolean isReinforcement;          //是否是强化训练

    /**
     * Set by the load callback and only read by showQuestions, which runs once it is non-null and
     * the countdown has ended.
     */
    private List<EasyWordQuestionListBean> questionBeans;        //试题列表
    private ArrayList<Fragment> fragments;

    /**
     * Built in showQuestions in the same order as questionBeans and fragments, so index i in all
     * three lists is the same question.
     */
    private List<SubmitCheckPointItem> submitItems;
    /**
     * Index of the page shown now. onPageSelected updates it, and recordAnswer and
     * onActivityResult use it to find the current fragment and item.
     */
    private int currentIndex;

    /**
     * Starts true and is cleared when the countdown animation completes. The load callback checks
     * it so that the questions never appear over the countdown.
     */
    boolean countdownRunning = true;        //倒计时是否在运行
    /**
     * Stamped when the questions are first shown and sent as the session start time. The
     * per-question times in submitItems are tracked apart from it.
     */
    Calendar startTime;       //开始时间

    /**
     * The extra keys must match the ones initView reads back.
     */
    public static Intent createIntent(Context context, String bookId, String checkpointId, boolean isReinforcement) {
        Intent intent = new Intent(context, EasyWordsQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("checkpointId", checkpointId);
        bundle.putBoolean("isReinforcement", isReinforcement);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.easyword_question_activity;
    }

    @Override
    protected boolean hideToolbar() {
        return true;
    }

    @Override
    protected void initView() {

        bookId = getIntent().getStringExtra("bookId");
        checkpointId = getIntent().getStringExtra("checkpointId");
        isReinforcement = getIntent().getBooleanExtra("isReinforcement", false);

        presenter = new EasyWordsPresenter(this, UserSession.getUserId());
        viewPager = (NoScrollViewPager) findView(R.id.view_pager);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        pageText = findTextView(R.id.pager_tv);
        viewPager.setCanScroll(false);
        nextButton = findButton(R.id.next_btn);
        nextButton.setOnClickListener(this);
        findView(R.id.back_iv).setOnClickListener(this);

        // The countdown and the question load run at the same time, and whichever finishes second
        // calls showQuestions. If the load finishes first, questionBeans is already set and this
        // callback shows the questions. If the countdown finishes first, this callback only clears
        // the flag and the load callback shows them.
        CountDownTimeAnimDialog.showDialog(this, new CountDownTimeAnimDialog.OnCountDownTimeAnimListener() {
            @Override
            public void animComplete() {
                countdownRunning = false;
                if (questionBeans != null) {
                    showQuestions();
                }
            }
        });

        findImageView(R.id.bottom_iv).getLayoutParams().height = AppUtils.scaleSize(AppUtils.getScreenWidth(this), 750.0, 193.0);
        ViewUtils.setImage((Context) this, (View) findImageView(R.id.bottom_iv), R.drawable.easyword_bottom_bg);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // On the last page the button finishes the session rather than moving on. A normal
                // run submits with checkAnswer true, and reinforcement mode only shows a dialog.
                if (currentIndex >= fragments.size() - 1) {
                    if (isReinforcement) {
                        ConfirmDialog.show(this, "", "你已完成本关卡的强化训练！又掌握了不少单词，继续挑战自己吧！", "退出", "再闯一次", new ConfirmDialog.ConfirmListener() {
                            @Override
                            public boolean onNegativeClick() {
                                finish();

                                return true;
                            }

                            @Override
                            public boolean onPositiveClick() {
                                // "Try again" starts a new reinforcement instance for the same
                                // book and checkpoint and closes this one, so no state carries
                                // over between runs.
                                startActivity(EasyWordsQuestionActivity.createIntent(EasyWordsQuestionActivity.this, bookId, checkpointId, true));
                                finish();
                                return true;
                            }
                        });
                    } else {
                        // Submits as a completed run. On success this leads to the report screen.
                        submitResults(true);
                    }

                } else {
                    viewPager.setCurrentItem(currentIndex + 1);
                }
                break;
            case R.id.back_iv:
                confirmExit();
                break;
        }
    }

    @Override
    protected void initData() {
        // Requests the single book and checkpoint as one-element arrays. A retry from the error
        // dialog calls this method again with the same IDs.
        presenter.loadQuestions(new String[] {bookId}, new String[]{checkpointId}, new HttpCallback<EasyWordQuestionListBean>() {
            @Override
            public void onSuccess(EasyWordQuestionListBean item, List<EasyWordQuestionListBean> items, int pages, Object... datas) {
                questionBeans = items;
                // If the countdown is still running, this callback only keeps the list and the
                // countdown callback shows it later.
                if (!countdownRunning) {
                    showQuestions();
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                ConfirmDialog.show(EasyWordsQuestionActivity.this, "加载试题失败", error.getMsg(), "退出", "重试", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public boolean onNegativeClick() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onPositiveClick() {
                        initData();
                        return true;
                    }
                });
            }

        });
    }

    private void showQuestions() {
        // An empty or null list gives a dialog instead of pages. Retry reloads through initData,
        // and once that returns, the countdown flag is already clear, so showQuestions runs again.
        if (questionBeans == null || questionBeans.isEmpty()) {
            ConfirmDialog.show(this, "", "未找到题目", "退出", "重试", new ConfirmDialog.ConfirmListener() {
                @Override
                public boolean onNegativeClick() {
                    finish();
                    return true;
                }

                @Override
                public boolean onPositiveClick() {
                    initData();
                    return true;
                }
            });
        } else {
            fragments = new ArrayList<>();
            submitItems = new ArrayList<>();
            for (int i = 0; i < questionBeans.size(); i++) {
                // The fragment type is chosen by BaseQuestionFragment.createFragment from the
                // question data. The matching submit item copies the word names, word IDs and
                // question ID so the server can match each answer.
                fragments.add(BaseQuestionFragment.createFragment(i, questionBeans.get(i).getQuestion()));
                SubmitCheckPointItem submitItem = new SubmitCheckPointItem();
                submitItem.setWord(questionBeans.get(i).getWordIdNames());
                submitItem.setWordId(questionBeans.get(i).getWordIds());
                submitItem.setQuestionId(questionBeans.get(i).getQuestion().getId());
                submitItems.add(submitItem);
            }

            viewPager.setAdapter(new QuestionPagerAdapter(g(), fragments));
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Keeps every question page alive, so submitResults can still read isCorrect from
            // fragments the user has already left.
            viewPager.setOffscreenPageLimit(fragments.size());

            // The first page's start time, progress and total are set here directly and not left
            // to onPageSelected. For example, with 5 questions the bar max is 5, the progress is 1
            // and the total label reads "/5".
            if (!fragments.isEmpty()) {
                viewPager.setCurrentItem(0);
                fragments.get(0).setUserVisibleHint(true);
                currentIndex = 0;
                submitItems.get(0).setStartCalendar(Calendar.getInstance());

                progressBar.setMax(fragments.size());
                progressBar.setProgress(1);
                findTextView(R.id.pager_total_tv).setText("/" + fragments.size());

            }

            // Taken after the pages exist, so the session start leaves out the countdown and the
            // load time.
            startTime = Calendar.getInstance();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Progress and the page label count from 1. Moving to index 2 shows "3" and sets the
            // bar to 3.
            currentIndex = position;
            progressBar.setProgress(currentIndex + 1);
            pageText.setText("" + (currentIndex + 1));

            // Each visit stamps a new start time for that question. The end time comes later from
            // recordAnswer.
            submitItems.get(currentIndex).setStartCalendar(Calendar.getInstance());

            // The button hides on every page change and comes back only when the fragment calls
            // showNextButton, so the user cannot skip a question. On the last page its text
            // becomes the submit label.
            nextButton.setVisibility(View.GONE);

            if (currentIndex >= fragments.size() - 1) {
                nextButton.setText("提交");
            } else {
                nextButton.setText("下一题");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };


    @Override
    public void openImagePicker(int index, int maxCount, ArrayList<String> selectedImages) {
        MultiImageSelector.create()
                .count(maxCount)
                .origin(selectedImages)
                .start(this, 88);
    }

    @Override
    public void recordAnswer() {
        if (submitItems == null || currentIndex == -1 || currentIndex >= submitItems.size()) {
            return;
        }
        submitItems.get(currentIndex).setEndCalendar(Calendar.getInstance());
        submitItems.get(currentIndex).setStatus(((BaseQuestionFragment)fragments.get(currentIndex)).isCorrect() ? "success" : "faild");
        submitItems.get(currentIndex).setAnswar(((BaseQuestionFragment)fragments.get(currentIndex)).getAnswer());
    }

    @Override
    public void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result, such as images from openImagePicker, goes only to the current
        // page, and only if that page is a WriteQuestionFragment.
        if (resultCode == Activity.RESULT_OK && currentIndex != -1 && currentIndex < fragments.size()) {
            if (fragments.get(currentIndex) instanceof WriteQuestionFragment) {
                fragments.get(currentIndex).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * 是否确认退出
     */
    private void confirmExit() {
        // Reinforcement runs leave without a dialog and without submitting.
        if (isReinforcement) {
            finish();
            return;
        }
        ConfirmDialog.show(this,"", "小朋友，尽量一次性完成哦\r\n确定要放弃吗？？", "取消", "退出", new ConfirmDialog.ConfirmListener() {
            @Override
            public boolean onNegativeClick() {
                return true;
            }

            @Override
            public boolean onPositiveClick() {
                // Leaving a normal run still submits what has been answered, with checkAnswer
                // false. That path finishes the activity whether the request succeeds or fails.
                submitResults(false);
                return true;
            }
        });
    }

    //提交答案
    private void submitResults(final boolean checkAnswer) {

        // A null fragments list means the questions were never shown. Leaving then just finishes,
        // and a completion request does nothing.
        if (fragments == null) {
            if (!checkAnswer) {
                finish();
            }
            return;
        }

        int totalTime = 0;      //答题时长
        int correctCount =0;    //答对的题目数
        int wrongCount = 0;     //答错的题目数
        int correctWordCount = 0;       //答对的单词数
        int wrongWordCount = 0;         //答错的单词数

        List<SubmitCheckPointItem> submitted = new ArrayList<>();

        // Only questions with both a start and an end time count. A page that was visited but not
        // answered has no end time and is left out of the totals and of the submitted JSON.
        for (int i = 0; i < fragments.size(); i++) {
            if (submitItems.get(i).getStartCalendar() == null || submitItems.get(i).getEndCalendar() == null || !(fragments.get(i) instanceof BaseQuestionFragment)) {
                continue;
            }
            BaseQuestionFragment fragment = (BaseQuestionFragment) fragments.get(i);
            EasyWordQuestionListBean questionBean = questionBeans.get(i);
            // Word counts add the size of each question's word ID list. For example, a correct
            // question with 3 word IDs adds 3 to correctWordCount and 1 to correctCount.
            if (fragment.isCorrect()) {
                correctWordCount += questionBean.getWordIdList().size();
                correctCount++;
            } else {
                wrongWordCount += questionBean.getWordIdList().size();
                wrongCount++;
            }

            // Adds the milliseconds between this question's start and end stamps. A re-visited
            // page counts only from its latest start stamp.
            totalTime += submitItems.get(i).getEndCalendar().getTimeInMillis() - submitItems.get(i).getStartCalendar().getTimeInMillis();
            submitted.add(submitItems.get(i));

        }

        // Whole seconds, rounded down by integer division. For example, 12,900 ms across all
        // questions gives 12.
        int totalSeconds = totalTime / 1000;
        // "0" marks a completed run and "1" marks a run the user abandoned.
        String finishStatus = checkAnswer ? "0" : "1";
        // Every count goes as a decimal string. The answered items go as one JSON array string,
        // and the session runs from startTime to now.
        presenter.submitCheckpoint("" + totalSeconds, finishStatus, (correctWordCount + wrongWordCount) + "", correctWordCount + "",
                wrongWordCount + "",
                JSON.toJSONString(submitted),
                CommonUtils.formatDateTime(startTime.getTime()),
                CommonUtils.formatDateTime(Calendar.getInstance().getTime()),
                checkpointId,
                UserSession.getUserId(),
                (correctCount + wrongCount) + "",
                correctCount + "",
                wrongCount + "",
                new HttpCallback<MyCheckpointListBean>() {
                    @Override
                    public void onSuccess(MyCheckpointListBean item, List<MyCheckpointListBean> items, int pages, Object... datas) {
                        // The server's result feeds the report only for completed runs. An
                        // abandoned run just closes.
                        if (checkAnswer) {
                            openReport(item);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        if (checkAnswer) {
                            ConfirmDialog.show(EasyWordsQuestionActivity.this, "提交失败", error.getMsg(), "取消", "重试", new ConfirmDialog.ConfirmListener() {
                                @Override
                                public boolean onNegativeClick() {
                                    return true;
                                }

                                @Override
                                public boolean onPositiveClick() {
                                    // Retry resubmits with the same flag. The totals are
                                    // recalculated from the current items, so any newer
                                    // recordAnswer data goes in.
                                    submitResults(checkAnswer);
                                    return true;
                                }
                            });
                        } else {
                            finish();
                        }
                    }
                });
    }

    /**
     * 打开答题报告
     */
    private void openReport(MyCheckpointListBean item) {

        // Finishing after the report starts means the back button does not return to the finished
        // quiz.
        startActivity(EasyWordsReportActivity.createIntent(this, bookId, checkpointId, item));
        finish();
    }




}
