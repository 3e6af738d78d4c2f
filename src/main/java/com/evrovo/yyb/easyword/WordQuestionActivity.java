/*
 * Runs a word quiz with one page per question in a pager that cannot be swiped, and then submits
 * the answers in one of two modes. The newIntent variant sets the mode: a question_type of 2 or 3
 * means category mode, and the default of 0 means challenge mode. Question fragments call back
 * through IQuestionView: checkQuestion stores the answer, time and result on the matching
 * QuestionItem, and the button callbacks reveal the next, check and again buttons. submit turns
 * the collected answers into a study record for category mode, handled in onSuccess and onFailure,
 * or a challenge record whose own listener opens the result screen. After a successful submit it
 * posts a refresh event and closes.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseQuestionFragment;
import com.evrovo.book.questionbank.dialog.AnswerRightDialog;
import com.evrovo.book.questionbank.dialog.AnswerWrongDialog;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordStudyRecordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * EasyWord-单词做题
 * 闯关模式(关卡题目): 做完提交闯关记录，跳转闯关结果
 * 分类模式(2 听音选择 / 3 听音跟读): 做完提交学习记录，跳转对应报告
 */
public class WordQuestionActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, IQuestionView, View.OnClickListener {

    private NoScrollViewPager mViewPager;
    private ProgressBar mProgressBar;
    private TextView mPagerTextView;
    private Button mNextBtn, mCheckBtn, mAgainBtn;
    private ArrayList<Fragment> mFragments;
    /**
     * The index of the current page. It is used for both mFragments and mQuestionList, which are
     * built in the same order.
     */
    private int mCurrPos;

    private List<QuestionItem> mQuestionList;
    private String mUnitName;
    private String mUnitShortName;
    private List<EasyWordLadderInfo> mLadderInfoList;
    private int mLevelPos;
    // 0: 闯关模式
    private int mQuestionType;
    private EasyWordSubmitBean mSubmitBean;
    private String mFromType;
    // 做题起始时间 / 当前题目起始时间
    private long mStartTime;
    /**
     * mStartTime marks the whole session and is used for the challenge start time and the elapsed
     * time. mStartAnswerTime is reset on each page change and gives the seconds spent on one
     * question.
     */
    private long mStartAnswerTime;

    /**
     * 闯关做题
     */
    public static Intent newIntent(Context context, String unitName, String unitShortName, List<EasyWordLadderInfo> ladderInfoList, int levelPos,
                                   List<QuestionItem> questionList, EasyWordSubmitBean submitBean, String fromType) {
        Intent intent = new Intent(context, WordQuestionActivity.class);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("unit_short_name", unitShortName);
        intent.putParcelableArrayListExtra("ladder_info_list", (ArrayList<? extends Parcelable>) ladderInfoList);
        intent.putExtra("level_pos", levelPos);
        intent.putParcelableArrayListExtra("questionItem", (ArrayList<? extends Parcelable>) questionList);
        intent.putExtra("submitBean", submitBean);
        intent.putExtra("fromType", fromType);
        return intent;
    }

    /**
     * 分类做题
     * @param questionType 2 听音选择 / 3 听音跟读
     */
    public static Intent newIntent(Context context, int questionType, EasyWordSubmitBean submitBean, List<QuestionItem> questionList) {
        Intent intent = new Intent(context, WordQuestionActivity.class);
        intent.putExtra("question_type", questionType);
        intent.putExtra("submitBean", submitBean);
        intent.putParcelableArrayListExtra("questionItem", (ArrayList<? extends Parcelable>) questionList);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.easyword_question_activity;
    }

    @Override
    protected void initView() {
        mQuestionList = getIntent().getParcelableArrayListExtra("questionItem");
        // An empty or missing list closes the screen at once. initData checks again because it can
        // still be called after finish.
        if (TextTools.isEmpty(mQuestionList)) {
            showToast("数据为空, 请重试");
            finish();
            return;
        }
        mUnitName = getIntent().getStringExtra("unit_name");
        mUnitShortName = getIntent().getStringExtra("unit_short_name");
        mLadderInfoList = getIntent().getParcelableArrayListExtra("ladder_info_list");
        mLevelPos = getIntent().getIntExtra("level_pos", 0);
        mQuestionType = getIntent().getIntExtra("question_type", 0);
        mSubmitBean = getIntent().getParcelableExtra("submitBean");
        mFromType = getIntent().getStringExtra("fromType");

        mPresenter = new EasyWordPresenter(this);

        mViewPager = findViewById(R.id.view_pager);
        // Swiping is off, so pages change only through next_btn and this activity controls the
        // order.
        mViewPager.setCanScroll(false);
        mProgressBar = findViewById(R.id.progress_bar);
        mPagerTextView = findViewById(R.id.pager_tv);
        mNextBtn = findViewById(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = findViewById(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = findViewById(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.study_btn).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        if (TextTools.isEmpty(mQuestionList)) {
            return;
        }
        mFragments = new ArrayList<>();
        for (int i = 0; i < mQuestionList.size(); i++) {
            // Fragment i shows question i, which is what lets checkQuestion match the current
            // fragment to mQuestionList.get(mCurrPos).
            mFragments.add(BaseQuestionFragment.newFragment(i, mQuestionList.get(i)));
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On each new page: update the index, restart the per-question timer, show 1-based
                // progress, and hide next_btn until the fragment calls showNextBottom. On the last
                // page the button label becomes the submit text; with 5 questions that happens at
                // position 4.
                mCurrPos = position;
                mStartAnswerTime = TimeUtils.currentTimeMillis();
                mProgressBar.setProgress(position + 1);
                mPagerTextView.setText(String.valueOf(position + 1));
                mNextBtn.setVisibility(View.GONE);
                mNextBtn.setText(position >= mFragments.size() - 1 ? "提交" : "下一题");
            }
        });
        mCurrPos = 0;
        mViewPager.setCurrentItem(0);
        // The lines below do for page 0 what onPageSelected does for later pages: the visible
        // hint, progress, total, label and timer.
        mFragments.get(0).setUserVisibleHint(true);
        mProgressBar.setMax(mFragments.size());
        mProgressBar.setProgress(1);
        ((TextView) findViewById(R.id.pager_total_tv)).setText("/" + mFragments.size());
        // With a single question the first page is also the last, so the button shows the submit
        // text from the start.
        if (mFragments.size() == 1) {
            mNextBtn.setText("提交");
        }
        mStartTime = mStartAnswerTime = TimeUtils.currentTimeMillis();
    }

    private BaseQuestionFragment getCurrFragment() {
        // Returns null before initData has built the fragments or when the index is out of range;
        // every caller checks for null.
        return mFragments != null && mCurrPos < mFragments.size() ? (BaseQuestionFragment) mFragments.get(mCurrPos) : null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            exit();
        } else if (viewId == R.id.check_btn) {
            BaseQuestionFragment fragment = getCurrFragment();
            if (fragment != null) {
                fragment.checkQuestion(null);
            }
        } else if (viewId == R.id.again_btn) {
            BaseQuestionFragment fragment = getCurrFragment();
            if (fragment != null) {
                fragment.resetUserAnswer();
            }
        } else if (viewId == R.id.next_btn) {
            // On the last page the next button submits instead of moving on.
            if (mCurrPos >= mFragments.size() - 1) {
                submit();
            } else {
                mViewPager.setCurrentItem(mCurrPos + 1);
            }
        }
    }

    /**
     * 提交做题记录
     */
    private void submit() {
        // Makes two records per question from the same QuestionItem, one for each mode, and sums
        // the answer times. For word ids 12, 15 and 20 the id string is "12,15,20". An unanswered
        // question keeps whatever isRight and getAnswerTime return by default.
        StringBuilder wordIds = new StringBuilder();
        List<EasyWordStudyRecordInfo> wordList = new ArrayList<>();
        List<EasyWordSubmitBean.DetailListBean> detailList = new ArrayList<>();
        int spendSeconds = 0;
        for (QuestionItem item : mQuestionList) {
            String status = item.isRight() ? "success" : "fail";
            spendSeconds += item.getAnswerTime();

            EasyWordStudyRecordInfo info = new EasyWordStudyRecordInfo();
            info.setQuestionId(item.getId());
            info.setWordId(item.getWordId());
            info.setName(item.getName());
            info.setAnswer(item.getUserAnswer());
            info.setSpendSeconds(item.getAnswerTime());
            info.setStatus(status);
            info.setStarsNum("0");
            wordList.add(info);

            EasyWordSubmitBean.DetailListBean detail = new EasyWordSubmitBean.DetailListBean();
            detail.setQuestionId(item.getId());
            detail.setWordId(item.getWordId());
            detail.setName(item.getName());
            detail.setAnswer(item.getUserAnswer());
            detail.setSpendSeconds(item.getAnswerTime());
            detail.setStatus(status);
            detailList.add(detail);

            if (wordIds.length() > 0) {
                wordIds.append(",");
            }
            wordIds.append(item.getWordId());
        }

        // Category mode sends the study record as "listen" for type 2 or "read" for type 3 and
        // returns. The result comes back through onSuccess or onFailure, not through a listener.
        if (mQuestionType == 2 || mQuestionType == 3) {
            mPresenter.addEasyWordStudyRecord(mSubmitBean != null ? mSubmitBean.getQiaoxueId() : "",
                    mQuestionType == 2 ? "listen" : "read", wordList, TextTools.toString(wordIds), mFromType);
            return;
        }

        // 闯关模式
        if (mSubmitBean == null) {
            // Creates a fresh bean when the caller gave none, so the detail list and times below
            // always have somewhere to go.
            mSubmitBean = new EasyWordSubmitBean();
        }
        long endTime = TimeUtils.currentTimeMillis();
        mSubmitBean.setDetailList(detailList);
        mSubmitBean.setFinishType("finish");
        mSubmitBean.setStartTime(TimeUtils.formatTime(mStartTime, "yyyy-MM-dd HH:mm:ss"));
        mSubmitBean.setEndTime(TimeUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
        mSubmitBean.setSpendSeconds(spendSeconds);
        mPresenter.addEasyWordMasterRecord(mSubmitBean, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String item, @Nullable List<String> dataList, int page, Object... obj) {
                // "false": 提交失败
                if ("false".equals(item)) {
                    showToast("提交数据失败, 请重试");
                    return;
                }
                // The response text is read as a number defaulting to 0 and passed on together
                // with the elapsed milliseconds. For example, a response of "3" and 90,000 ms
                // spent go to the result screen as 3 and 90000.
                startActivity(EWBreakthroughResultActivity.newIntent(WordQuestionActivity.this, mUnitName, mUnitShortName,
                        mLadderInfoList, mLevelPos, mSubmitBean, mQuestionList, endTime - mStartTime,
                        TextTools.toInteger(item, 0), mFromType));
                EventBus.getDefault().post(new Event.EasyWordEvent("RefreshCategory"));
                finish();
            }

            @Override
            public void setError(HttpErrorItem item, Object... obj) {
                String errorTip = item != null ? item.getMsg() : null;
                showToast(TextUtils.isEmpty(errorTip) ? "提交数据失败, 请重试" : errorTip);
            }
        });
    }

    @Override
    public void onSuccess(EasyWordViewBean easyWordViewBean, List<EasyWordViewBean> lists, Object... objects) {
        // The first extra argument names the request; only "EW_ADD_STUDY_RECORD" is handled here,
        // and any other callback is ignored.
        String url = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if (!"EW_ADD_STUDY_RECORD".equals(url)) {
            return;
        }
        if (easyWordViewBean == null || !easyWordViewBean.isSuccess()) {
            showToast("提交数据失败, 请重试");
            return;
        }
        // The word ids come from the third extra argument, or are empty when there are fewer than
        // three.
        String wordIds = objects.length > 2 ? TextTools.toString(objects[2]) : "";
        // 提交成功，跳转报告界面
        if (mQuestionType == 2) {
            // Type 2 opens the listen report; every other type that reaches this point opens the
            // read report.
            startActivity(EWCategoryListenReportActivity.newIntent(this, wordIds, mQuestionType, mSubmitBean, mQuestionList, mFromType));
        } else {
            startActivity(EWCategoryReadReportActivity.newIntent(this, wordIds, mQuestionType, mSubmitBean, mQuestionList, mFromType));
        }
        // 通知刷新分类页面
        EventBus.getDefault().post(new Event.EasyWordEvent("RefreshCategory"));
        finish();
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        // Only study-record failures show a toast here; challenge-mode errors go to that request's
        // own listener.
        String url = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("EW_ADD_STUDY_RECORD".equals(url)) {
            String errorTip = httpErrorItem != null ? httpErrorItem.getMsg() : null;
            showToast(TextUtils.isEmpty(errorTip) ? "提交数据失败, 请重试" : errorTip);
        }
    }

    @Override
    public void checkQuestion(int status) {
        BaseQuestionFragment fragment = getCurrFragment();
        if (fragment == null) {
            return;
        }
        QuestionItem item = mQuestionList.get(mCurrPos);
        item.setUserAnswer(fragment.getUserAnswerStr());
        // The difference is cast to int and then divided by 1000, so 12,500 ms is saved as 12
        // seconds. If no page start was recorded, 0 is saved.
        item.setAnswerTime(mStartAnswerTime > 0 ? (int) (TimeUtils.currentTimeMillis() - mStartAnswerTime) / 1000 : 0);
        item.setRight(fragment.isUserAnswerRight());
        if (fragment.isUserAnswerRight()) {
            AnswerRightDialog.showDialog(this);
        } else {
            AnswerWrongDialog.showDialog(this);
        }
    }

    @Override
    public void showNextBottom(int nextPos) {
        // The fragment asks for this once an answer has been checked; onPageSelected hides the
        // button again on the next page.
        mNextBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int nextPos) {
    }

    @Override
    public void openNextPage(int nextNum) {
    }

    @Override
    public void showAnalysisBtn(int nextPos) {
    }

    @Override
    public void hideAnalysisBtn(int nextPos) {
    }

    @Override
    public void showAgainBtn(int nextPos) {
        mAgainBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAgainBtn(int nextPos) {
        mAgainBtn.setVisibility(View.GONE);
    }

    @Override
    public void showAnswerCard(int nextPos) {
    }

    @Override
    public void hideAnswerCard(int nextPos) {
    }

    @Override
    public void submitResult(int index) {
    }

    @Override
    public void openImageSelector(int position, int count, ArrayList<String> list) {
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void showCheckBtn(int position) {
        mCheckBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckBtn(int position) {
        mCheckBtn.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back icon, so the quiz cannot be left by
        // accident.
        exit();
    }

    private void exit() {
        // The left button closes without submitting, and the right one keeps the quiz open.
        // Nothing answered so far is sent in either case.
        PictureBookConfirmDialog.showDialog(this, R.drawable.pb_dialog_tips_icon,
                "温馨提示",
                "单词练习尚未完成，确定退出吗？",
                "退出",
                "继续练习",
                new PictureBookConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onClickLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onClickRightBtn() {
                        return true;
                    }
                });
    }
}
