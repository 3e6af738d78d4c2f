/*
 * Runs a word-mine quiz: it reads the questions, the words, the words already marked in the mine
 * course and the context of the session from Intent extras written by newIntent, then builds one
 * question fragment per question in a pager that cannot be swiped. Fragments report back through
 * the IQuestionView callbacks, each tagged with their page index. Only the fragment on
 * currentPager may change the bottom buttons. The page-change listener keeps currentPager, the
 * button label and the toolbar title in step. On the last page, submit grades each word, computes
 * the rates and posts them through one of two presenter calls chosen by fromType, then opens the
 * report screen and finishes, with isSubmit blocking a second post until a request fails.
 */
package com.evrovo.yyb.clazz.student.minegames;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.questionbank.WriteQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean;
import com.evrovo.yyb.clazz.student.minegames.model.MineGamesPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 单词排雷做题界面
 */
public class WordMineQuestionActivity extends BaseActivity<MineGamesPresenter> implements IQuestionView, IResultView {

    public static final int PHOTO_REQUEST_CODE = 0x58;



    /**
     * Holds one fragment per question, in the same order as mQuestionLists, so a list index equals
     * a pager position; it stays null until createFragment runs, which is why the click handlers
     * check it for null.
     */
    private ArrayList<Fragment> fragments;

    private String mStudentId;

    private String mainId;
    private ArrayList<WordMineDataBean> wordList; //单词列表
    /**
     * Entries whose tf is "1" are appended to the submitted answer list and count toward the
     * overall mine-course rate, not toward this quiz's rate.
     */
    private ArrayList<WordMineDataBean> proDataList; //排雷课程选中的项目列表
    /**
     * 题目列表
     */
    private List<QuestionItem> mQuestionLists;

    private String createData;

    /**
     * Stays -1 until createFragment picks the first page, then onPageSelected keeps it equal to
     * the visible page; callbacks carrying any other pager index are ignored.
     */
    private int currentPager = -1;
    /**
     * Counts showAgainBtn calls on the current page and is reset to 1 by showNextBottom, skip and
     * openNextPage; the skip button is offered once it is at least 2 on entry, i.e. on the second
     * failed check of a page.
     */
    private int answerCount = 1;
    private long startTime;// 开始时间
    /**
     * Starts from the "costSecond" extra (0 if absent) but is overwritten in submit with the whole
     * seconds since startTime, e.g. 125400 ms elapsed gives 125.
     */
    private int costSecond; // 总耗时
    private NoScrollViewPager mViewPager;
    Button mNextBtn,mCheckBtn,mAgainBtn,mSkipBtn;

    private int mineType;//排雷类型



    private String mBeginDate,mEndDate,mSelectType;

    private String mFromType;//判断弱点题过来还是排雷过来

    private boolean isSubmit;//是否已经提交

    /**
     * Denominator of totalRate in submit, so it must cover this quiz's words plus the preselected
     * ones; it comes from the "wordCount" extra and defaults to 0.
     */
    private int wordTotalCount;//单词总个数


    /**
     * The casts to ArrayList throw ClassCastException if a caller passes another List type, and
     * the elements must be Parcelable; the extra keys written here must match the ones read in
     * initView.
     */
    public static Intent newIntent(Context mContext,String mainId,List<WordMineDataBean> wordList,int wordTotalCount,List<QuestionItem> mQuestionLists,List<WordMineDataBean> proList,
                                   int mineType,String studentId,String beginDate,String endDate,String selectType,String fromType){

        Intent mIntent = new Intent(mContext,WordMineQuestionActivity.class);
        mIntent.putExtra("mainId",mainId);
        mIntent.putParcelableArrayListExtra("wordList", (ArrayList<? extends Parcelable>) wordList);
        mIntent.putExtra("wordCount",wordTotalCount);
        mIntent.putParcelableArrayListExtra("questionItem", (ArrayList<? extends Parcelable>) mQuestionLists);
        mIntent.putParcelableArrayListExtra("proDataList", (ArrayList<? extends Parcelable>) proList);
        mIntent.putExtra("mineType",mineType);
        mIntent.putExtra("studentId", studentId);//学生id
        mIntent.putExtra("beginDate",beginDate);//开始时间
        mIntent.putExtra("endDate",endDate);//结束时间
        mIntent.putExtra("selectType",selectType);//阶段
        mIntent.putExtra("fromType",fromType);//来源
        return mIntent;
    }

    /**
     * Left empty here: checking runs from the check button through checkQuestionTwo, and
     * submission runs through the next button.
     */
    @Override
    public void checkQuestion(int pager) {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void submitResult(int totalQuestionNum) {

    }

    @Override
    public void openImageSelector(int pager, int size, ArrayList<String> mHasResultImgUrls) {
        // The picker result comes back through the launcher registered in onCreate and then
        // through mPhotoPickerListener.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, size, mHasResultImgUrls);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_bank_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ActivityResult API requires this registration to happen before the activity is
        // started, so it cannot be moved into a click handler.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result
                -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow goes through the same exit confirmation as the back key.
        if (id == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        startTime = Calendar.getInstance().getTimeInMillis();
        doStartTime = Calendar.getInstance().getTimeInMillis();
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        mainId = getIntent().getStringExtra("mainId");
        wordList = getIntent().getParcelableArrayListExtra("wordList");
        proDataList = getIntent().getParcelableArrayListExtra("proDataList");
        wordTotalCount = getIntent().getIntExtra("wordCount",0);
        // Defaults to 2 when the extra is absent; the value is sent as a string in the
        // non-weakness submit path.
        mineType = getIntent().getIntExtra("mineType",2);
        mStudentId = getIntent().getStringExtra("studentId");
        createData = getIntent().getStringExtra("createData");
        costSecond = getIntent().getIntExtra("costSecond",0);
        mBeginDate = TextTools.toString(getIntent().getStringExtra("beginDate"));
        mEndDate = TextTools.toString(getIntent().getStringExtra("endDate"));
        mSelectType = TextTools.toString(getIntent().getStringExtra("selectType"));
        mFromType = TextTools.toString(getIntent().getStringExtra("fromType"));
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Swiping is disabled so pages change only through setCurrentItem calls from the buttons
        // and fragment callbacks, which keeps every page passing through its check flow.
        mViewPager.setCanScroll(false);
        mNextBtn = getButton(R.id.next_btn);
        // Kept hidden until the current fragment calls showNextBottom.
        mNextBtn.setVisibility(View.GONE);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);
        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);


        mSkipBtn = getButton(R.id.skip_btn);
        mSkipBtn.setOnClickListener(this);

        mPresenter = new MineGamesPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps so one tap cannot advance two pages or submit twice.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.next_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            // If the current fragment is not a NewBaseQuestionFragment, the next button does
            // nothing.
            if (currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment mFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                if (!mFragment.isSubmit) {
                    // An unsubmitted spoken question is checked first, and advancing happens only
                    // in the callback; other unsubmitted types and already submitted pages advance
                    // at once. For example, on page index 4 of 5 (size - 1) submit is called,
                    // otherwise the pager moves to currentPager + 1.
                    if(mFragment instanceof NewSpokenQuestionFragment){
                        mFragment.checkQuestion(false, () -> {
                            if (currentPager == fragments.size() - 1) {
                                //发送结果消息
                                submit();
                            } else {
                                mViewPager.setCurrentItem(currentPager + 1);
                            }
                        });
                    }else {
                        if (currentPager == fragments.size() - 1) {
                            //发送结果消息
                            submit();
                        } else {
                            mViewPager.setCurrentItem(currentPager + 1);
                        }
                    }

                } else {

                    if (currentPager == fragments.size() - 1) {
                        //发送结果消息
                        submit();
                    } else {
                        mViewPager.setCurrentItem(currentPager + 1);
                    }
                }
            }
        } else if (id == R.id.check_btn) {
            if (fragments != null && currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment mFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                // The empty callback means nothing moves here; the fragment's verdict returns
                // through the show and hide button callbacks.
                mFragment.checkQuestionTwo(false, () -> {

                });
            }
        }  else if (id == R.id.again_btn) {
            if (fragments == null) {
                showToast("系统异常");
                return;
            }
            if (currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment mFragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                // answerCount is not reset, so after a retry the next failed check on this page
                // can still offer skip.
                mFragment.resetUserAnswer();
                mSkipBtn.setVisibility(View.GONE);
            }
        } else if (id == R.id.skip_btn) {
            // Skipping moves on without checking the page; onPageSelected then updates
            // currentPager and the buttons.
            mViewPager.setCurrentItem(currentPager + 1);
            answerCount = 1;
            mSkipBtn.setVisibility(View.GONE);
        }
    }


    private void submit(){
        if (isSubmit) {
            return;
        }
        isSubmit = true;
        List<WordMineDataBean> answerList = new ArrayList<>();//答题结果列表
        int answerRight = 0;//全对多少个单词
        // Grades each word from the questions whose getWdId matches its id: 3 matching questions
        // with 2 right give (int)(2 * 1.0 / 3 * 100) = 66, so tf "0" and tfRate "66"; 3 of 3 give
        // 100 and tf "1"; a word with an empty id or no questions gets "0".
        for (int i = 0; i < wordList.size(); i++) {
            //拿到每个单词做题结果，判断是不是全对，有一个不对都不算
            String wordId = wordList.get(i).getWordId();
            WordMineDataBean bean = new WordMineDataBean();
            bean.setWordId(wordId);
            int wCount = 0, rCount = 0;//记录单词存在多少个做题，多少个做对了
            for (int j = 0; j < mQuestionLists.size(); j++) {
                QuestionItem item = mQuestionLists.get(j);
                if (!TextUtils.isEmpty(wordId) && wordId.equals(item.getWdId())) {
                    wCount++;
                    if (item.isRight()) {
                        rCount++;
                    }
                }
            }

            if (wCount > 0) {
                //计算对应单词做题正确率
                int tfRate = (int) (rCount * 1.0 / wCount * 100);
                if (tfRate == 100) {//如果单词的做题正确率100%，则算对
                    bean.setTf("1");
                } else {
                    bean.setTf("0");
                }
                bean.setTfRate(tfRate + "");
            } else {
                //没有对应的题目，也算错
                bean.setTf("0");
                bean.setTfRate("0");
            }
            // The grades are also written back into wordList, which is what the report screen
            // receives.
            wordList.get(i).setTf(bean.getTf());
            wordList.get(i).setTfRate(bean.getTfRate());
            answerList.add(bean);
        }

        //算出此次单词总个数做对个数

        for (int i = 0; i < answerList.size(); i++) {
            // answerRight counts only this quiz's words, so currentRate, e.g. 4 of 5 giving 80, is
            // the rate for this session.
            WordMineDataBean wordItem = answerList.get(i);
            if ("1".equals(wordItem.getTf())) {
                answerRight++;
            }
        }

        //计算本次正确率
        int currentRate = (int) (answerRight * 1.0 / answerList.size() * 100);

        //判断是否有排雷课程选中的单词
        if (proDataList != null && proDataList.size() > 0) {
            // Preselected course words already marked "1" travel with the submission but do not
            // change answerRight or currentRate.
            for (int j = 0; j < proDataList.size(); j++) {
                if ("1".equals(proDataList.get(j).getTf())) {
                    answerList.add(proDataList.get(j));
                }
            }
        }
        // Counts "1" entries in the merged list, so totalRate becomes, for example, (4 right here
        // + 6 preselected) over 20 words = 50.
        int answerRightAll = 0;
        for (int i = 0; i < answerList.size(); i++) {
            WordMineDataBean wordItem = answerList.get(i);
            if ("1".equals(wordItem.getTf())) {
                answerRightAll++;
            }
        }

        //排雷总课程正确率
        int totalRate = (int) (answerRightAll * 1.0 / wordTotalCount * 100);

        // Measured here rather than per page, so it covers the whole session from initView to
        // submit.
        costSecond = (int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000);
        // Weakness-review sessions use a separate save call that takes the date range and stage
        // instead of the student id and mine type.
        if ("xxda_weaknesses".equals(mFromType)) {
            // Copied into a local that is never reassigned, because the anonymous listener can
            // only capture effectively final locals and answerRight was changed in the loops.
            int finalAnswerRight = answerRight;
            mPresenter.saveLPWeaknessesQuestionInfo(mainId, mBeginDate, mEndDate, "1",
                    JSON.toJSONString(answerList), "", 0, null, null, null, "", 0.0, mSelectType, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataArray, int showType, Object... obj) {
                            showToast("提交成功！");
                            startActivity(WordMineReportActivity.newIntent(WordMineQuestionActivity.this, costSecond, wordList, finalAnswerRight, currentRate));
                            // The report screen is started first, then RESULT_OK is set before
                            // finish so the calling screen learns the session was saved.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                            // Clearing the flag lets the user press submit again after a failed
                            // request.
                            isSubmit = false;
                            showToast(httpErrorItem.getMsg());
                        }
                    });
        } else {

            int finalAnswerRight1 = answerRight;
            // totalRate is capped at 100 before sending, since preselected and graded words can
            // together exceed wordTotalCount.
            mPresenter.submitminedata(mainId, mStudentId, Math.min(totalRate,100), "1", JSON.toJSONString(answerList),
                    "", String.valueOf(mineType), 0, 0.0, "", null, null, null, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(Boolean data, List<Boolean> dataArray, int showType, Object... obj) {
                            showToast("提交成功！");
                            startActivity(WordMineReportActivity.newIntent(WordMineQuestionActivity.this, costSecond, wordList, finalAnswerRight1, currentRate));
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                            isSubmit = false;
                            showToast(httpErrorItem.getMsg());
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        // With no questions the user is told and the activity closes; createFragment is not
        // called, so fragments stays null.
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
            return;
        }

        createFragment();

    }


    private void createFragment() {

        fragments = new ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            for (int j = 0; j < wordList.size(); j++) {
                // Gives each question the audio of the first word with the same id; questions
                // without a match keep their own value.
                if (!TextUtils.isEmpty(wordList.get(j).getWordId()) && wordList.get(j).getWordId().equals(mQuestionLists.get(i).getWdId())) {
                    mQuestionLists.get(i).setWordMp3(wordList.get(j).getWordMp3());
                    break;
                }
            }

            //排雷共用单词复习type
            mQuestionLists.get(i).setFromEasyWord(true);
            // These flags are set on the item before newFragment receives it, so the fragment is
            // built with them.
            mQuestionLists.get(i).setFromEasyWordReview(true);

            mQuestionLists.get(i).setAutoPlayTitleMp3(true); //自动播放题干
            // The index i becomes the pager value the fragment passes back in every callback.
            fragments.add(NewBaseQuestionFragment.newFragment(i, mQuestionLists.get(i)));
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The listener is added after the adapter; selecting the page already at position 0 does
        // not report a page change, so currentPager and the visible hint are set by hand below.
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        if (!fragments.isEmpty()) {
            if (currentPager < 0) {
                currentPager = 0;
                mViewPager.setCurrentItem(0);
                fragments.get(currentPager).setUserVisibleHint(true);
            } else {
                // A currentPager of 0 or more means a page was already chosen, so that page is
                // shown again.
                mViewPager.setCurrentItem(currentPager);
                fragments.get(currentPager).setUserVisibleHint(true);
            }
            if (mQuestionLists.size() <= 1) {
                // onPageSelected does not run for the first page, so a single-question quiz needs
                // the submit label set here.
                mNextBtn.setText("提交");
            }
        } else {
            currentPager = 0;
        }

        setToolBarTitle("1" + "/" + fragments.size());
    }


    /**
     * 显示下一题按钮
     */
    @Override
    public void showNextBottom(int pager) {
        // Callbacks from fragments that are not on screen are ignored, which stops neighbouring
        // pages from toggling the buttons.
        if (pager == currentPager) {
            mNextBtn.setVisibility(View.VISIBLE);
            answerCount = 1;
        }
    }

    @Override
    public void hideNextBottom(int pager) {

        if (pager == currentPager) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAgainBtn(int pager) {
        if (pager == currentPager) {
            mAgainBtn.setVisibility(View.VISIBLE);

            // On the first failed check answerCount goes from 1 to 2 with no skip; on the second
            // it is 2, so skip appears, or the next button on the last page.
            if (answerCount >= 2) {
                //显示跳过按钮
                if (pager == fragments.size() - 1) {
                    //最后一题超过两次，则不显示跳过，直接显示下一步
                    mSkipBtn.setVisibility(View.GONE);
                    // On the last page, skipping would have nowhere to go, so the next button,
                    // labelled submit, is shown instead.
                    showNextBottom(pager); //显示提交
                } else {
                    mSkipBtn.setVisibility(View.VISIBLE);
                }
            }
            answerCount++;
        }
    }

    @Override
    public void showCheckBtn(int pager) {
        if (pager == currentPager) {
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showAnalysisBtn(int pager) {//主观题查看解析

    }

    @Override
    public void hideAnalysisBtn(int pager) {//主观题查看解析

    }

    @Override
    public void hideAgainBtn(int pager) {
        if (pager == currentPager) {
            mAgainBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCheckBtn(int pager) {
        if (pager == currentPager) {
            mCheckBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerCard(int pager) {

    }

    @Override
    public void hideAnswerCard(int pager) {

    }

    @Override
    public void openNextPage(int pager) {
        // ViewPager clamps pager + 1 to the last index, so on the last page the view stays put and
        // the next button just shown leads to submit.
        if (fragments.size() == 1 || pager == fragments.size() - 1) {//如果是最后一题，或者只有一道题目，则显示提交按钮
            showNextBottom(pager);
        }
        mViewPager.setCurrentItem(pager + 1);
        answerCount = 1;

        mSkipBtn.setVisibility(View.GONE);
    }

    @Override
    public void turnPage(int pager) {
        // Ignores negative or out-of-range pages and calls made before fragments exist.
        if(pager>=0&&fragments!=null&&fragments.size()>pager){
            mViewPager.setCurrentItem(pager);
        }
    }


    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String url) {
            //ignore
        }

        @Override
        public void onChoicePhoto(ArrayList<String> lists) {
            // The chosen photos reach only a WriteQuestionFragment on the current page; otherwise
            // they are dropped.
            if (fragments != null && currentPager != -1 && currentPager < fragments.size() && fragments.get(currentPager) instanceof WriteQuestionFragment) {
                ((WriteQuestionFragment) fragments.get(currentPager)).onChoicePhotoResult(lists);
            }
        }
    };


    /**
     * Reset to the current time on each page selection.
     */
    private long doStartTime;
    /**
     * 换页监听
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every new page starts with next, again and check hidden until its fragment asks for
            // them.
            currentPager = position;
            mNextBtn.setVisibility(View.GONE);

            hideAgainBtn(position);
            hideCheckBtn(position);

            // The last page's next button submits, so its label changes.
            if (currentPager >= fragments.size() - 1) {
                mNextBtn.setText("提交");
            } else {
                mNextBtn.setText("下一题");
            }
            doStartTime = Calendar.getInstance().getTimeInMillis();
            // Shows the 1-based position, e.g. position 2 of 10 gives "3/10".
            setToolBarTitle((currentPager + 1) + "/" + fragments.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //ignore
        }
    };

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // The left button finishes without submitting anything, so no answers are saved; the right
        // one keeps the quiz open. Both handlers return true.
        ConfirmDialog.showDialog(this,
                "温馨提示", "本次排雷尚未完成，确定退出吗？退出将不会保留答题记录哦~", "退出", "继续答题", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        return true;
                    }
                });
    }


}
