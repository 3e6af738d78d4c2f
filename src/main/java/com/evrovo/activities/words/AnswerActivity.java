/*
 * Runs a timed word-quiz round: it collects questions from the presenter over several requests,
 * turns each into a QuestionItem shown by its own fragment in a pager that cannot be swiped, and
 * starts a countdown of the server-given length. The check button asks the visible fragment to
 * grade its answer, and checkQuestion then records the answer, correctness and timing before it
 * moves to the next page or, when pages or time run out, calls saveCheckPoint. fragments and
 * listCheckPoint are filled together and share indexes with the pager position held in
 * currentPager. saveCheckPoint runs once per round unless a failed submission is retried. It
 * tallies the graded checkpoints, submits them, saves wrong words, sends the answers to the
 * mistakes book and opens the result screen on success.
 */
package com.evrovo.activities.words;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.words.bean.ErrorWordBean;
import com.evrovo.activities.words.bean.ResultBean;
import com.evrovo.activities.words.bean.SubmitAnswerBean;
import com.evrovo.activities.words.bean.WordsQuestions;
import com.evrovo.activities.words.model.WordPresenter;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.bean.WordActivityQuestionItem;
import com.evrovo.book.bean.WordActivityQuestionOptionItem;
import com.evrovo.book.easywords.bean.SubmitCheckPointItem;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.mistakes.bean.MistakesSubmitBean;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 答题页面
 */
public class AnswerActivity extends BaseActivity<WordPresenter> implements IQuestionView {

    /**
     * Builds the launch intent; initData reads both extras back under these same keys, so the key
     * strings must stay in step.
     */
    public static Intent newIntent(Context context, String activityId, String type) {

        Intent intent = new Intent(context, AnswerActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("type", type);

        return intent;
    }

    private NoScrollViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private TextView tvTime;

    private String activityId;
    private String type;
    /**
     * Collects the questions from every response in queryQuestions, so several requests add up to
     * one round.
     */
    private List<WordActivityQuestionItem> questionItems;

    /**
     * Seconds for the whole round from the last response; startCountDown turns it into
     * milliseconds, and the same value is submitted and stored in the result.
     */
    private int times;// 总时间
    private CountDownTimer countDownTimer;

    /**
     * Raised by each accepted check-button press, before grading; saveCheckPoint tallies this many
     * leading listCheckPoint entries, and at zero it finishes without submitting.
     */
    private int answerCount;// 共答题数
    private int successQuesCount;// 成功题数
    private int faildQuesCount;// 失败题数
    /**
     * Summed in milliseconds inside saveCheckPoint and then divided down to whole seconds.
     */
    private int spendSeconds;// 耗时（秒）
    private ArrayList<Fragment> fragments;

    /**
     * Index of the visible page, set in loadData and onPageSelected; fragments and listCheckPoint
     * are both indexed by it.
     */
    private int currentPager;
    private List<SubmitCheckPointItem> listCheckPoint;
    /**
     * Set by showCheckBtn and cleared when checkQuestion moves on, so each page must report
     * through showCheckBtn before the check button grades it.
     */
    private boolean isAnswer;// 是否作答了

    /**
     * Lets the raise of count to 4 in queryQuestions happen at most once.
     */
    private boolean isLoadData;

    private Calendar startTime;//开始时间（该次全部答题）

    //答题结果记录以及传入错题本数据
    private List<String> userResults;
    private List<String> userTf;//答案对错状态：0-错，1-对
    private List<String> questionIds;
    /**
     * Updated on each timer tick; it is 0 until the timer starts, and checkQuestion only moves to
     * the next page while it is above 1.
     */
    private int currentTime;//剩余时间（秒）

    /**
     * Taken in initView, before loading and the countdown animation, so the first question's entry
     * in everyCostSecond includes that waiting time.
     */
    private long startTimes;

    private Double rightRate;
    private ResultBean resultBean;//答题结果数据

    @Override
    protected void initView() {
        // doStartTime starts equal to startTimes; onPageSelected resets it on every page change.
        startTimes = Calendar.getInstance().getTimeInMillis();
        doStartTime = Calendar.getInstance().getTimeInMillis();
        setToolBarTitle("第1题");
        mViewPager = $(R.id.view_pager);
        // Pages only change through setCurrentItem in checkQuestion, so a question cannot be
        // skipped by swiping.
        mViewPager.setCanScroll(false);
        getButton(R.id.check_btn).setOnClickListener(this);

        tvTime = getTextView(R.id.time_tv);

        ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirming finishes without sending anything, unlike onBackPressed, which also
                // hands the answers so far to the mistakes book.
                ConfirmDialog.showDialog(AnswerActivity.this, "中途退出比赛会扣除1次参赛机会", "确定要退出比赛吗？", new ConfirmDialog.OnConfirmListener() {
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
            }
        });
    }

    @Override
    protected void initData() {

        activityId = getIntent().getStringExtra("activityId");
        type = getIntent().getStringExtra("type");

        // The presenter must exist before queryQuestions runs, as every request goes through it.
        mPresenter = new WordPresenter(this);

        questionItems = new ArrayList<>();

        // The loading view stays up until loadData reaches hideLoading.
        showLoading();
        queryQuestions();
    }

    /**
     * Responses still to collect before the round starts: 3 by default, or 4 once a response
     * reports more than 200 seconds.
     */
    private int count = 3;
    /**
     * Requests questions again and again, adding each response, until count runs out or a response
     * has no questions. Trace with count 3: the first two responses lower it to 2 and 1, and the
     * third finds count <= 1 and starts the round, so three responses are merged. If the first
     * response has times 250, count becomes 4 and then goes 3, 2, 1, so four responses are merged.
     */
    private void queryQuestions() {

        // 获取题目列表
        mPresenter.queryQuestions(activityId, type, new BaseHttpViewListener<WordsQuestions>() {
            @Override
            public void setSuccess(@Nullable WordsQuestions questions, @Nullable List<WordsQuestions> dataList, int currPage, Object... result) {

                // A null body is handled like a failed request: the loaded questions start the
                // round, or exit and retry are offered when nothing was loaded.
                if (questions == null) {
                    setError(null);
                    return;
                }
                // Each response overwrites times, so the round runs on the value from the last
                // response received.
                times = questions.getTimes();
                questionItems.addAll(questions.getQuestions());
                // isLoadData is only set here, so this can also fire on a later response if
                // earlier ones reported 200 or less, but it fires at most once.
                if (!isLoadData && times > 200) {
                    isLoadData = true;
                    count = 4;
                }
                // An empty response stops fetching early; the round still starts with what earlier
                // responses added, and loadData returns early if that is nothing.
                if (TextTools.isEmpty(questions.getQuestions()) || count <= 1) {
                    CountDownTimeAnimDialog.showDialog(AnswerActivity.this, new CountDownTimeAnimDialog.OnCountDownTimeAnimListener() {
                        @Override
                        public void animComplete() {
                            loadData(times);
                        }
                    });
                } else {
                    count--;
                    queryQuestions();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... result) {
                // Questions from earlier responses are enough to start the round; a failure then
                // only cuts the fetching short.
                if (questionItems.size() > 0) {
                    CountDownTimeAnimDialog.showDialog(AnswerActivity.this, new CountDownTimeAnimDialog.OnCountDownTimeAnimListener() {
                        @Override
                        public void animComplete() {
                            loadData(times);
                        }
                    });
                } else {
                    //显示数据加载失败dialog
                    ConfirmDialog.showDialog(AnswerActivity.this, "", "数据加载失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // Retry is only offered when nothing has loaded, which means count was
                            // never lowered, so the full series of requests runs again.
                            queryQuestions();
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载数据
     * */
    private void loadData(int times) {
        // The countdown dialog ends later and on its own, so the activity may be closing by then;
        // no fragments are built in that case.
        if (isFinishing() == true || isDestroyed() == true) return;//界面已经销毁

        // Both lists are rebuilt here and grow in step, one fragment and one checkpoint per
        // non-null question, so their indexes match pager positions.
        fragments = new ArrayList<>();
        listCheckPoint = new ArrayList<>();

        // With no questions the method returns before the adapter, the timer and hideLoading are
        // reached.
        if(TextTools.isEmpty(questionItems)){
            return ;
        }
        for (int i = 0; i < questionItems.size(); i++) {
            WordActivityQuestionItem it = questionItems.get(i);
            if (null == it) {
                continue;
            }
            QuestionItem questionItem = new QuestionItem();

            // Options are copied field by field because QuestionItem holds QuestionOptionItem
            // lists, not the activity's own option type.
            List<WordActivityQuestionOptionItem> questionOptionItems = it.getOptionList();
            List<QuestionOptionItem> questionOptionItemList = new ArrayList<>();
            if (!TextTools.isEmpty(questionOptionItems)) {
                for (int j = 0; j < questionOptionItems.size(); j++) {
                    QuestionOptionItem questionOptionItem = new QuestionOptionItem();
                    questionOptionItem.setAbc(questionOptionItems.get(j).getAbc());
                    questionOptionItem.setAnswerIndex(questionOptionItems.get(j).getAnswerIndex());
                    questionOptionItem.setAnswerIndexs(questionOptionItems.get(j).getAnswerIndexs());
                    questionOptionItem.setContent(questionOptionItems.get(j).getContent());
                    questionOptionItem.setContentImage(questionOptionItems.get(j).getContentImage());
                    questionOptionItem.setContentList(questionOptionItems.get(j).getContentList());
                    questionOptionItem.setId(questionOptionItems.get(j).getId());
                    questionOptionItem.setIndex(questionOptionItems.get(j).getIndex());

                    questionOptionItem.setQuestionOptionChildItem(questionOptionItems.get(j).getQuestionOptionChildItem());
                    questionOptionItem.setRight(questionOptionItems.get(j).isRight());

                    questionOptionItemList.add(questionOptionItem);
                }
            }

            questionItem.setOptionList(questionOptionItemList);

            questionItem.setTitleMp3(it.getTitleMp3());
            questionItem.setAnalyze(it.getAnalyze());
            questionItem.setAnalyzeFile(it.getAnalyzeFile());
            questionItem.setAnswer(it.isAnswer());
            // getAnswerTime must hold a decimal integer string, as Integer.parseInt throws
            // NumberFormatException otherwise, and this loop is not inside the try below.
            questionItem.setAnswerTime(Integer.parseInt(it.getAnswerTime()));
            questionItem.setBookUnitId(it.getBookUnitId());
            questionItem.setCaption(it.getCaption());
            questionItem.setCategory(it.getCategory());
            questionItem.setCreateBy(it.getCreateBy());
            questionItem.setCreateDate(it.getCreateDate());
            questionItem.setDifficulty(it.getDifficulty());
            questionItem.setGrade(it.getGrade());
            questionItem.setWordName(it.getWordName());
            questionItem.setWordIds(it.getWordIds());
            questionItem.setRemarks(it.getRemarks());
            questionItem.setUpdateDate(it.getUpdateDate());
            questionItem.setWordId(it.getWordId());
            questionItem.setIds(it.getIds());
            questionItem.setGroupGrade(it.getGroupGrade());
            questionItem.setSegment(it.getSegment());
            questionItem.setSubject(it.getSubject());
            questionItem.setIsPublic(it.getIsPublic());
            questionItem.setUpdateBy(it.getUpdateBy());
            questionItem.setQuestionNumber(it.getQuestionNumber());
            questionItem.setReleaseState(it.getReleaseState());
            questionItem.setId(it.getId());
            questionItem.setRemoveId(it.getRemoveId());
            questionItem.setTitle(it.getTitle());
            questionItem.setTitleImage(it.getTitleImage());
            questionItem.setType(it.getType());

            // The second option list goes through the same field-by-field copy as optionList, into
            // questionOptionList.
            List<WordActivityQuestionOptionItem> itemList = it.getQuestionOptionList();
            List<QuestionOptionItem> oItemList = new ArrayList<>();
            if (!TextTools.isEmpty(itemList)) {
                for (int j = 0; j < itemList.size(); j++) {
                    QuestionOptionItem qt = new QuestionOptionItem();
                    qt.setAbc(itemList.get(j).getAbc());
                    qt.setAnswerIndex(itemList.get(j).getAnswerIndex());
                    qt.setAnswerIndexs(itemList.get(j).getAnswerIndexs());
                    qt.setContent(itemList.get(j).getContent());
                    qt.setContentImage(itemList.get(j).getContentImage());
                    qt.setContentList(itemList.get(j).getContentList());
                    qt.setId(itemList.get(j).getId());
                    qt.setIndex(itemList.get(j).getIndex());
                    qt.setQuestionOptionChildItem(itemList.get(j).getQuestionOptionChildItem());
                    qt.setRight(itemList.get(j).isRight());
                    oItemList.add(qt);
                }
            }

            questionItem.setQuestionOptionList(oItemList);

            questionItem.setRight(it.isRight());
            questionItem.setRightAnswer(it.getRightAnswer());
            questionItem.setUserAnswer(it.getUserAnswer());
            questionItem.setName(it.getName());
            questionItem.setMp3File(it.getMp3File());
            questionItem.setSort(it.getSort());
            questionItem.setRectInfo(it.getRectInfo());
            questionItem.setImageFile(it.getImageFile());
            questionItem.setQuestionType(it.getQuestionType());
            questionItem.setQuestionChildType(it.getQuestionChildType());
            questionItem.setUserQuestionType(it.getUserQuestionType());
            questionItem.setViewItemList(it.getViewItemList());

            // Every question in this round plays its title audio on its own.
            questionItem.setAutoPlayTitleMp3(true);


            // The fragment gets i, its index in questionItems, which differs from its pager
            // position only after a null question has been skipped.
            NewBaseQuestionFragment fragment = NewBaseQuestionFragment.newFragment(i, questionItem);
            fragments.add(fragment);

            // The checkpoint starts with the question's identity only, with word and wordName both
            // set to the word name; onPageSelected and checkQuestion later add start time, end
            // time, correctness and answer.
            SubmitCheckPointItem item = new SubmitCheckPointItem();
            item.setUserQuestionType(it.getUserQuestionType());
            item.setWord(it.getWordName());
            item.setWordName(it.getWordName());
            item.setWordId(it.getWordId());
            item.setQuestionId(it.getId());
            item.setUnitWordId(TextTools.toString(it.getUnitWordId()));

            //答题情况记录到任务上
            listCheckPoint.add(item);
        }

        // 设置viewpager适配器

        try {
            mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(onPageChangeListener);
            // Keeps up to three pages on each side of the current one attached.
            mViewPager.setOffscreenPageLimit(3);

            // 设置初始页面
            if (!fragments.isEmpty()) {
                mViewPager.setCurrentItem(0);
                // These steps do for page 0 what onPageSelected does for later pages: mark it
                // visible, set currentPager and stamp the checkpoint's start time.
                fragments.get(0).setUserVisibleHint(true);
                currentPager = 0;

                //设置开始时间
                listCheckPoint.get(0).setStartCalendar(Calendar.getInstance());
            }

            // startTime marks the whole round and is submitted as its start; the countdown only
            // begins now, once the fragments exist.
            startTime = Calendar.getInstance();
            startCountDown(times);

            hideLoading();
        } catch (Throwable ex) {
            // A failure while attaching the adapter is only logged, and the countdown may then not
            // have started.
            LogUtils.e(ex);
        }
    }

    /**
     * 开启定时器
     * */
    private void startCountDown(int totalTime) {
        // Counts down times seconds in 1,000 ms ticks; times 180 gives a 180,000 ms countdown.
        countDownTimer = new CountDownTimer(totalTime * 1000, 1000) {
            @Override
            public void onTick(long leftSec) {
                // Whole seconds left, rounded down: 59,400 ms left gives 59.
                currentTime = (int) (leftSec / 1000);
                tvTime.setText(Utils.secToTime(currentTime));
            }

            @Override
            public void onFinish() {
                // No toast when the round has already been submitted, such as after the last
                // question was graded.
                if(!isSaveCheckPointCalled){
                    Utils.showCenterToast(AnswerActivity.this, "本轮挑战已结束");
                }
                // Saving waits 2,000 ms so the toast can show first. saveCheckPoint ignores any
                // call after its first, unless a failed submission is retried.
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        saveCheckPoint();
                    }
                }, 2000);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_btn) {
            // Quick repeated presses are dropped, so one question is not graded twice.
            if (BtnClickUtils.isFastDoubleClick2()) {
                return;
            }
            if (isAnswer) {
                // answerCount rises before grading, so it counts every accepted press even when
                // the fragment check below does not match.
                answerCount++;

                if (fragments != null && currentPager < fragments.size() && fragments.get(currentPager) instanceof NewBaseQuestionFragment) {
                    ((NewBaseQuestionFragment) fragments.get(currentPager)).checkQuestion(false, null);
                }
            } else {
                showToast("还有空没作答哦~");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_answer_activity;
    }

    @Override
    protected void onDestroy() {

        // Cancelling stops further ticks and the onFinish call once the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();

    }

    /**
     * This and the other empty view callbacks have no work on this screen.
     */
    @Override
    public void hideCheckBtn(int position) {

    }

    @Override
    public void showCheckBtn(int position) {
        // The fragment reports that its question can be checked, which arms the check button in
        // onClick.
        isAnswer = true;
    }

    @Override
    public void hideNextBottom(int position) {

    }

    @Override
    public void showNextBottom(int position) {

    }

    @Override
    public void openNextPage(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void submitResult(int position) {

    }

    @Override
    public void hideAgainBtn(int position) {

    }

    @Override
    public void showAgainBtn(int position) {

    }

    @Override
    public void showAnswerCard(int position) {

    }

    @Override
    public void hideAnswerCard(int position) {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void openImageSelector(int position, int maxCount, ArrayList<String> paths) {

    }


    //开始做题时间
    private long doStartTime;

    /**
     * Seconds spent on each question, comma-separated, built by onPageSelected and closed by
     * checkQuestion without a trailing comma. Example: start at 0 s, page 1 at 12 s, page 2 at 20
     * s and the last check at 25 s give "12,8,5". A round ended by the timer keeps the trailing
     * comma.
     */
    private String everyCostSecond = "";
    /**
     * fragment页面监听器
     * */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            //从第二道题开始计算
            if(position == 1){
                // Page 1 is reached from page 0, so this adds the first question's time, counted
                // from startTimes in initView.
                everyCostSecond = everyCostSecond + ((Calendar.getInstance().getTimeInMillis() - startTimes) / 1000) + ",";

            }

            currentPager = position;
            setToolBarTitle("第" + (position + 1) + "题");

            //设置开始时间
            listCheckPoint.get(currentPager).setStartCalendar(Calendar.getInstance());

            // The previous page's fragment gets onDestroy called directly while it stays in the
            // adapter's list.
            if (currentPager > 0) {
                Fragment fragment = fragments.get(currentPager - 1);
                fragment.onDestroy();
            }

            // Seconds the previous question took, counted from the last page change.
            long seconds = (Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000;

            // Reset on every change so the next page is timed from now, including on page 1, where
            // the reading is not added.
            doStartTime = Calendar.getInstance().getTimeInMillis();

            // Page 1's time was already added above from startTimes, so this reading is only added
            // from page 2 on.
            if (currentPager > 1 && fragments.get(currentPager - 1) instanceof NewBaseQuestionFragment) {
                everyCostSecond = everyCostSecond + (seconds + ",");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * 答案对错状态自动调用
     * */
    @Override
    public void checkQuestion(int position) {
        //自动存储答题结果
        if (fragments != null && position < fragments.size() && fragments.get(position) instanceof NewBaseQuestionFragment) {
            NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);

            // The three lists are created together on the first graded question and stay parallel,
            // gaining one entry each per graded question.
            if(userResults == null){
                userTf = new ArrayList<>();
                userResults = new ArrayList<>();
                questionIds = new ArrayList<>();
            }

            // Spoken fragments keep the answer in their question item; other types give it through
            // getUserAnswerStr.
            if (fragment instanceof NewSpokenQuestionFragment) {
                userResults.add(fragment.getmQuestionItem().getUserAnswer());
            } else {
                userResults.add(fragment.getUserAnswerStr());
            }

            questionIds.add(fragment.getmQuestionItem().getId());

            // For -1, correctness comes from isUserAnswerRight. Otherwise 0 maps to "0" and 100 to
            // "1", and a score in between counts as right only for spoken tests at 60 or more: 75
            // gives "1" for a spoken test and "0" for any other type.
            double tfRate = fragment.getmQuestionItem().getTfRate();
            if(tfRate != -1){
                if(tfRate == 0){
                    userTf.add("0");
                }else if(tfRate == 100){
                    userTf.add("1");
                }else {
                    //口语题得分达到60即算答对
                    if ("question_type_spoken_test".equals(fragment.getmQuestionItem().getQuestionType())) {
                        if (tfRate >= 60) {
                            userTf.add("1");
                        } else {
                            userTf.add("0");
                        }
                    } else {
                        userTf.add("0");
                    }
                }
            }else {
                userTf.add(BooleanUtils.boolToInt(fragment.isUserAnswerRight()) + "");
            }
        }

        //答题
        if(listCheckPoint != null && currentPager != -1  && currentPager < questionItems.size()) {
            // The checkpoint is picked by currentPager, the page onClick graded, rather than by
            // the position argument; this end time and the start from onPageSelected give the
            // question's duration in saveCheckPoint.
            listCheckPoint.get(currentPager).setEndCalendar(Calendar.getInstance());
            listCheckPoint.get(currentPager).setIsRight(((NewBaseQuestionFragment)fragments.get(currentPager)).isUserAnswerRight() ? "1" : "0");
            listCheckPoint.get(currentPager).setAnswer(((NewBaseQuestionFragment)fragments.get(currentPager)).getUserAnswerStr());

            // The sound follows the same isUserAnswerRight result that was just stored as "1" or
            // "0".
            boolean isRight = ((NewBaseQuestionFragment)fragments.get(currentPager)).isUserAnswerRight();//true：做对了
            if(isRight){
                SoundPoolUtils.playQuestionSuccess();
            }else {
                SoundPoolUtils.playQuestionWrong();
            }
        }


        // Moves on only while more than one second remains and a later page exists; with 1 second
        // or less left, or on the last page, the round is saved instead.
        if(currentTime > 1 && currentPager < fragments.size() - 1){//判断是否有多余的题目
            isAnswer = false;
            mViewPager.setCurrentItem(currentPager + 1);
        }else {
            // The last question's time closes the string with no trailing comma.
            everyCostSecond = everyCostSecond + ((Calendar.getInstance().getTimeInMillis() - doStartTime) / 1000);
            saveCheckPoint();
        }

    }

    /**
     * Stops a second submission, as both the timer's onFinish and the last graded answer call
     * saveCheckPoint; only the retry button clears it.
     */
    private volatile boolean isSaveCheckPointCalled = false;//是否调用了保存checkpoint接口数据

    /**
     * Rebuilt by each saveCheckPoint run from the tallied checkpoints and sent as JSON.
     */
    private List<SubmitCheckPointItem> submitDetails;//提交数据子项
    /**
     * 保存至服务器，并且跳转到结果界面
     * */
    private void saveCheckPoint() {
        if(isSaveCheckPointCalled == true) return;
        isSaveCheckPointCalled = true;
        try {
            // Nothing was graded, so the screen closes without submitting anything or touching the
            // mistakes book.
            if (answerCount == 0) {
                finish();
                return;
            }
            showLoading();

            // Counters are reset because a retry runs the whole tally again.
            spendSeconds = 0;
            successQuesCount = 0;
            faildQuesCount = 0;

            List<String> errorWords = new ArrayList<>();//错误的字词列表
            List<ErrorWordBean> errorWordBeans = new ArrayList<>();//添加错词传入的参数
            submitDetails = new ArrayList<>();

            // Only the first answerCount checkpoints are looked at; an entry with no start or end
            // time is left out of every count and of the submission.
            for (int i = 0; i < answerCount; i++) {
                if (listCheckPoint.get(i).getStartCalendar() == null || listCheckPoint.get(i).getEndCalendar() == null)
                    continue;
                // Anything other than "1" counts as wrong, and its word goes to both the result's
                // word list and the error-word request.
                if (listCheckPoint != null && listCheckPoint.size() > i && !TextUtils.equals("1", listCheckPoint.get(i).getIsRight())) {
                    faildQuesCount++;
                    errorWords.add(listCheckPoint.get(i).getWord());

                    ErrorWordBean errorWordBean = new ErrorWordBean();
                    errorWordBean.setWordId(listCheckPoint.get(i).getWordId());
                    errorWordBean.setName(listCheckPoint.get(i).getWord());
                    errorWordBeans.add(errorWordBean);
                } else {
                    successQuesCount++;
                }

                // 耗时
                spendSeconds += listCheckPoint.get(i).getEndCalendar().getTimeInMillis() - listCheckPoint.get(i).getStartCalendar().getTimeInMillis();

                submitDetails.add(listCheckPoint.get(i));
            }

            spendSeconds /= 1000;

            // 统计正确率
            rightRate = Math.floor(successQuesCount / ((double) (successQuesCount + faildQuesCount)) * 100d);

            resultBean = new ResultBean();
            // The result stores times, the round's allotted seconds.
            resultBean.setSpendSeconds(times);
            resultBean.setSuccessQuesCount(successQuesCount);
            resultBean.setFaildQuesCount(faildQuesCount);
            resultBean.setRightRate(rightRate);
            resultBean.setErrorWords(errorWords);

            // 提交答题结果

            mPresenter.submitAnsersInfo(activityId, JSON.toJSONString(submitDetails),
                    (successQuesCount + faildQuesCount) + "", successQuesCount + "", rightRate + "",
                    times + "", Utils.dateToString(startTime.getTime()),
                    Utils.dateToString(Calendar.getInstance().getTime()), faildQuesCount + "", new BaseHttpViewListener<SubmitAnswerBean>() {
                        @Override
                        public void setSuccess(@Nullable SubmitAnswerBean submitAnswerBean, @Nullable List<SubmitAnswerBean> dataList, int currPage, Object... result) {
                            hideLoading();
                            if (submitAnswerBean != null) {
                                // A null body still opens the result screen, only without totalNum
                                // and number.
                                resultBean.setTotalNum(submitAnswerBean.getTotalNum());
                                resultBean.setNumber(submitAnswerBean.getNumber());
                            }
                            openResultActivity();
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... result) {
                            hideLoading();

                            {
                                ConfirmDialog.showDialog(AnswerActivity.this, "提交失败", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        finish();
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        // Clearing the guard is what lets the retry run, and the
                                        // retry repeats the whole method, including the error-word
                                        // and mistakes book calls below.
                                        isSaveCheckPointCalled = false;
                                        saveCheckPoint();
                                        return true;
                                    }
                                });
                            }
                        }
                    });

            // Issued right after the submission call, without waiting for it, and its outcome is
            // ignored.
            mPresenter.saveUserErrorWord(errorWordBeans, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> dataList, int currPage, Object... result) {
                    //无需提示
                }

                @Override
                public void setError(HttpErrorItem error, Object... result) {
                    //无需提示
                }
            });

            //负责添加错题至错题本
            submitErrorQuestion();

        }catch (Exception e){
            // Any exception in the tally or the requests closes the screen, with the guard still
            // set.
            finish();
        }
    }

    /**
     * 跳转至结果页面
     * */
    private void openResultActivity() {
        // Finishing first takes this screen off the back stack, so leaving the result screen does
        // not return here.
        finish();
        startActivity(MatchResultActivity.newIntent(this, activityId, resultBean));
    }


    @Override
    public void onBackPressed() {
        // The same exit warning as the toolbar's, but confirming here also sends the answers so
        // far to the mistakes book; super is not called, so back alone never closes the screen.
        ConfirmDialog.showDialog(this, "中途退出比赛会扣除1次参赛机会", "确定要退出比赛吗？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                return true;
            }

            @Override
            public boolean doRightBtn() {
                submitErrorQuestion();
                finish();
                return true;
            }
        });
    }

    /**
     * 提交错题本
     * 负责添加错题至错题本
     * */
    private void submitErrorQuestion() {
        // Packs the parallel lists from checkQuestion and the everyCostSecond string into one bean
        // for MistakesCollectionUtils; before any question is graded the three lists are still
        // null.
        MistakesSubmitBean mistakesSubmitBean = new MistakesSubmitBean();
        mistakesSubmitBean.setResults(userResults);
        // Correctness values are joined into one string, while answers and question ids go as
        // lists in the same order.
        mistakesSubmitBean.setTf(Utils.listToString(userTf));
        mistakesSubmitBean.setQuestionIds(questionIds);
        mistakesSubmitBean.setEveryCostSecond(everyCostSecond);
        // Fixed module, source and specific type values, passed as they stand for every submission
        // from this screen.
        mistakesSubmitBean.setModuleId("26");
        mistakesSubmitBean.setSourceType("lx");
        mistakesSubmitBean.setSpecificType("6");

        MistakesCollectionUtils mistakesCollectionUtils = MistakesCollectionUtils.getInstance();
        mistakesCollectionUtils.addpubquestionpro(mistakesSubmitBean);
    }
}
