/*
 * Runs a timed word dictation test. The passed word list is copied, and each word gets one
 * WordDictationTestFragment in a pager that students cannot swipe. Each word's audio is played a
 * chosen number of times, downloading it first if the file is not on disk, and the test then waits
 * for the Next button or counts down to the next word. Answers come from each fragment's
 * checkQuestion and are recorded once per position into parallel lists. On the last page these
 * lists either become a submitted homework score or feed a result screen. Player, timer and
 * download callbacks update the tip on each word's item, but only the page at mCurrPosition is
 * redrawn, and initView must register the homework and download listeners that onDestroy removes.
 */
package com.evrovo.book.worddictation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.worddictation.bean.WordAnswerBean;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.book.worddictation.model.IWordDictationView;
import com.evrovo.book.worddictation.model.WordDictationPresenter;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.MyPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 作业练习单词听写
 */

public class HomeworkWordTestActivity extends BaseActivity<WordDictationPresenter> implements IWordDictationView {

    /**
     * 是否是作业还是正常的练习
     */
    private boolean isHomework = false;
    private List<WordDictationShowItem> mDataList;
    private boolean isStuLook;
    //成绩报告的地方跳过来的
    private boolean isFromReport;

    /**
     * Builds the intent for taking the test. qyType later chooses the result screen, and
     * homeworkId tags the action records. The list is cast to ArrayList for
     * putParcelableArrayList, so callers must pass an ArrayList of parcelable items or the cast
     * throws ClassCastException.
     */
    public static Intent newIntent(Context context, String bookId, String saveDownLoadPath, String unitId, String unitName, List<WordDictationShowItem> mDataList, boolean isHomework, int qyType, String homeworkId) {
        Intent intent = new Intent(context, HomeworkWordTestActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("saveDownLoadPath", saveDownLoadPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("qyType", qyType);
        intent.putExtra("homeworkId", homeworkId);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) mDataList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the intent for reviewing earlier answers. studentResult holds the answers joined by
     * "#@" and switches the page into review mode. Because qyType is not set, initView reads its
     * default 0, and homeworkId reads as null.
     */
    public static Intent newIntent(Context context, String bookId, String saveDownLoadPath, String unitId, String unitName, List<WordDictationShowItem> mDataList, boolean isHomework, String studentResult, boolean isStuLook) {
        Intent intent = new Intent(context, HomeworkWordTestActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("saveDownLoadPath", saveDownLoadPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("studentResult", studentResult);
        intent.putExtra("isStuLook", isStuLook);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) mDataList);
        intent.putExtras(bundle);
        return intent;
    }

    private Button mPrevButton;
    private Button mNextButton;
    private NoScrollViewPager mViewPager;


    private Button menuPlayModel;
    private Button menuPlayType;
    private Button menuPlayRepeat;
    private TextView dicationProgress;
    private TextView repeatProgress;
    String wordDictationInfo = "";

    /**
     * Index of the page on screen. Only onPageSelected and initAdapter change it, and loadItemView
     * drops any update for another index.
     */
    private int mCurrPosition = 0;
    /**
     * Plays of the current word completed so far. onPageSelected and initAdapter reset it to 0,
     * and menuPlay compares it with mRepeatTimes to decide whether to replay.
     */
    private int mPlayTimes = 0;

    private int mPlayOrder = 2; //播放顺序
    /**
     * -1 means manual switching. Any other value is the number of seconds startNextTimer counts
     * down after the last repeat; it is parsed from the chosen playTypeList value.
     */
    private int mSwitchMode = -1;//播放规则
    private int mRepeatTimes = 2;//重复次数
    private String mBookId;
    private String mUnitId;
    private String mUnitName;
    /**
     * Working list rebuilt by initAdapter. Tips and playing flags are set on its items, and every
     * position used by the timers, the player and the downloads indexes into it.
     */
    private List<WordDictationShowItem> mCopyDataList;

    /**
     * Indexes of the entries selected in the three menus. itemClick compares against them so that
     * picking the entry already selected changes nothing.
     */
    private int mPlayOrderIndex = 0;
    private int mSwitchModeIndex = 0;
    private int mRepeatTimeIndex = 0;
    private int repeatTime = 0;
    private int nextPlayTime = 0;

    private boolean isInit = true;

    @Override
    protected int getLayoutId() {
        return R.layout.word_dication_test_activity;
    }

    @Override
    protected void initView() {
        Intent intent = super.getIntent();
        mBookId = intent.getStringExtra("bookId");
        mUnitId = intent.getStringExtra("unitId");
        mUnitName = intent.getStringExtra("unitName");
        isHomework = intent.getBooleanExtra("isHomework", false);
        isStuLook = intent.getBooleanExtra("isStuLook", false);
        isFromReport = intent.getBooleanExtra("isFromReport", false);
        homeworkDetailFinishItems = intent.getParcelableArrayListExtra("homeworkDetailFinishItems");
        mDataList = intent.getParcelableArrayListExtra("items");
        studentResult = intent.getStringExtra("studentResult");
        homeworkId = intent.getStringExtra("homeworkId");
        qyType = intent.getIntExtra("qyType", 0);
        // Lets a successful homework submission close this screen. It is removed again in
        // onDestroy so the singleton does not keep calling a destroyed activity.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        setToolBarTitle("单词听写");
        // Must be registered before any page starts, because startItem may begin a download whose
        // progress only reaches the page through this updater.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        mPresenter = new WordDictationPresenter(this);

        // A single player serves every page. Its listener drives the repeat and auto-advance cycle
        // through menuPlay.
        audioPlayer = new AudioPlayer(this, audioPlayerListener);


        wordDictationInfo = getResources().getString(R.string.worddictation_info);

        // Each menu item pairs a shown title with a value string that is parsed to an int when it
        // is chosen, for example "10" becomes mSwitchMode 10.
        playModelList = new ArrayList<>();
        playModelList.add(new ListSelectItem("顺序播放", "2"));

        playTypeList = new ArrayList<>();
        playTypeList.add(new ListSelectItem("手工切换", "-1"));
        playTypeList.add(new ListSelectItem("5秒自动切换", "5"));
        playTypeList.add(new ListSelectItem("10秒自动切换", "10"));
        playTypeList.add(new ListSelectItem("20秒自动切换", "20"));

        playRepeatList = new ArrayList<>();
        playRepeatList.add(new ListSelectItem("重复2次", "2"));
        playRepeatList.add(new ListSelectItem("重复3次", "3"));
        playRepeatList.add(new ListSelectItem("重复4次", "4"));
        playRepeatList.add(new ListSelectItem("重复5次", "5"));


        menuPlayModel = (Button) findViewById(R.id.menu_play_model);
        menuPlayType = (Button) findViewById(R.id.menu_play_type);
        menuPlayRepeat = (Button) findViewById(R.id.menu_play_repeat);
        menuPlayModel.setOnClickListener(this);
        menuPlayType.setOnClickListener(this);
        menuPlayRepeat.setOnClickListener(this);


        dicationProgress = (TextView) findViewById(R.id.tv_dication_progress);
        repeatProgress = (TextView) findViewById(R.id.tv_repeat_progress);


        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        mPrevButton = (Button) findViewById(R.id.prev_button);
        mPrevButton.setOnClickListener(this);
        mNextButton = (Button) findViewById(R.id.next_button);
        mNextButton.setOnClickListener(this);

        getButton(R.id.btn_save_homework).setOnClickListener(this);
        // Each loop finds the menu entry whose value equals the field's default and shows its
        // title. For example, mSwitchMode -1 matches "-1" at index 0 and mRepeatTimes 2 matches
        // index 0. If nothing matches, the index stays 0 and the button text is left unchanged.
        for (int i = 0; i < playModelList.size(); i++) {
            if (playModelList.get(i).getValue().equals(mPlayOrder + "")) {
                mPlayOrderIndex = i;
                menuPlayModel.setText(playModelList.get(i).getTitle());
                break;
            }
        }
        for (int i = 0; i < playTypeList.size(); i++) {
            if (playTypeList.get(i).getValue().equals(mSwitchMode + "")) {
                mSwitchModeIndex = i;
                menuPlayType.setText(playTypeList.get(i).getTitle());
                break;
            }
        }
        for (int i = 0; i < playRepeatList.size(); i++) {
            if (playRepeatList.get(i).getValue().equals(mRepeatTimes + "")) {
                mRepeatTimeIndex = i;
                menuPlayRepeat.setText(playRepeatList.get(i).getTitle());
                break;
            }
        }

        // The settings bar is shown only for a fresh test, when studentResult is empty. Report
        // mode hides it as well and shows the footer with the navigation buttons.
        View ll_top_container = getLinearLayout(R.id.ll_top_container);
        if (TextUtils.isEmpty(studentResult)) {
            ll_top_container.setVisibility(View.VISIBLE);
        } else {
            ll_top_container.setVisibility(View.GONE);
        }
        if (isFromReport) {//隐藏上边
            ll_top_container.setVisibility(View.GONE);
            getLinearLayout(R.id.foot_bottom).setVisibility(View.VISIBLE);
        }

        // The result lists must exist before the first page change or Next press records an answer
        // into them.
        tfs = new ArrayList<>();
        results = new ArrayList<>();
        rightResults = new ArrayList<>();
        positions = new ArrayList<>();
        // Timing for the first word starts here. onPageSelected restarts it for each later word,
        // and saveActionData measures from it.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.prev_button) {
            // Ignores Previous on the first page or before the pager has been built.
            if (mCopyDataList == null || mCurrPosition <= 0) {
                return;
            }
            mViewPager.setCurrentItem(mCurrPosition - 1, true);
        } else if (viewId == R.id.next_button) {
            if (fragmentList != null) {
                // Grades the page on screen. positions works as a set, so each page adds one entry
                // to tfs, results and rightResults, in the order pages are first graded.
                // saveActionData still runs on every press, with action "1" when the user typed
                // something and "2" when the answer is empty.
                if (mCurrPosition < fragmentList.size() && fragmentList.get(mCurrPosition) instanceof WordDictationTestFragment) {
                    WordAnswerBean answerBean = ((WordDictationTestFragment) fragmentList.get(mCurrPosition)).checkQuestion();
                    if (!positions.contains(mCurrPosition)) {
                        positions.add(mCurrPosition);
                        tfs.add(answerBean.getTf());
                        results.add(answerBean.getUserAnswer());
                        rightResults.add(answerBean.getRightAnswer());
                    }
                    saveActionData(answerBean.getRightAnswer(), mCopyDataList.get(mCurrPosition).getItem().getId(), answerBean.getTf(), !TextUtils.isEmpty(answerBean.getUserAnswer()) ? "1" : "2");
                }
                // Next stays disabled while navigation or submission runs. The finally block turns
                // it back on even if an exception is caught.
                $(R.id.next_button).setEnabled(false);
            }
            try {
                if (fragmentList != null) {
                    // The last page ends the test. With 5 words, mCurrPosition 4 submits or shows
                    // results, while mCurrPosition 2 moves to page 3.
                    if (mCurrPosition >= fragmentList.size() - 1) {
                        if (isHomework) {
                            submitHomework();
                        } else {
                            //跳转到成绩页
                            showResult();
                        }
                    } else {
                        mViewPager.setCurrentItem(mCurrPosition + 1, true);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            } finally {
                $(R.id.next_button).setEnabled(true);
            }
        } else if (viewId == R.id.menu_play_type) {
            // Only the switch-mode and repeat menus are reachable from clicks; type 0 is handled
            // by showMenu and itemClick.
            showMenu(1);
        } else if (viewId == R.id.menu_play_repeat) {
            showMenu(2);
        }
    }

    /**
     * Builds one event record for a graded word and hands it to Utils.saveActionData as JSON.
     * Begin and end times run from eventStartTime to now, so the record covers the time spent on
     * that word.
     */
    private void saveActionData(String content, String quesId, String isRight, String action) {
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setAction(action);
        bean.setModuleId("23");
        bean.setModuleName("单词听写");// 模块名称
        bean.setcType(isHomework ? "1" : "0");//该结构使用的类型,1：作业。0：练习。
        bean.setGroupId(isHomework ? homeworkId : "");// 作业传：作业id ,练习传""
        bean.setSourceType("0");  //模块使用来源 1：作业内,0：作业外
        bean.setContent(content);      //题目内容（题目题干的文字内容）
        bean.setQuesId(quesId);    //该题目id
        bean.setBookId(mBookId);//教材id
        bean.setUnitId(mUnitId);//单元id
        bean.setUnitName(mUnitName);//单元名称
        bean.setHaveRight("1");//0:判断没有对错, 1:判断有
        bean.setIsRight(isRight);//0:错, 1:对
        bean.setEn("exercise");// 事件编码
        bean.setSubject("english");
        bean.setEnTime(eventStartTime + "");
        try {
            String start = Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss");
            bean.setBeginTime(start);//开始时间
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            String end = Utils.longToString(timeInMillis, "yyyy-MM-dd HH:mm:ss");
            bean.setEndTime(end);//结束时间

            //使用时长
            int times = (int) ((timeInMillis - eventStartTime) / 1000);
            bean.setStudyTime(times + "");
            Utils.saveActionData(JSON.toJSONString(bean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Earlier answers taken from studentResult split on "#@", indexed by word position. It stays
     * null during a fresh test.
     */
    private String[] userAnswerInfo;

    /**
     * 跳转到结果页面
     */
    private void showResult() {
        // Stops playback so audio does not continue behind the result screen.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        if (mCopyDataList == null) {
            mCopyDataList = new ArrayList<>();
        }
        // Marks each word right or wrong. The user answer comes from userAnswerInfo when present;
        // otherwise results is read by index i, whose entries follow the order in which pages were
        // first graded.
        for (int i = 0; i < mCopyDataList.size(); i++) {
            WordDictationShowItem item = mCopyDataList.get(i);
            if (item != null) {
                // Clears the tip and the playing and downloading flags so the result screen does
                // not show leftover playback state.
                item.setTip("").setPlaying(false).setDownloading(false);
                String userAnwer = "";
                if (userAnswerInfo != null && i < userAnswerInfo.length) {
                    userAnwer = TextTools.toString(userAnswerInfo[i]);
                } else if (!TextTools.isEmpty(results) && results.size() > i) {
                    userAnwer = TextTools.toString(results.get(i));
                }
                userAnwer = TextTools.formatEnglishSentence(userAnwer);
                String rightAnwer = "";
                if (item.getItem() != null) {
                    rightAnwer = item.getItem().getName();
                }
                rightAnwer = TextTools.formatEnglishSentence(rightAnwer);
                rightAnwer = TextTools.toString(rightAnwer);
                // Both sides pass through formatEnglishSentence and toString before equals, so
                // differences that formatting removes do not count as wrong. An empty answer
                // against a non-empty word is wrong.
                item.setRight(rightAnwer.equals(userAnwer));
            }
        }
        // qyType 1 opens NewWordDictationShowActivity; any other value, including the default 0
        // from the review intent, opens WordDictationShowActivity.
        if (qyType == 1) {
            Intent intent = NewWordDictationShowActivity.newIntent(this, mBookId, "",
                    mUnitId, mUnitName, mCopyDataList, isHomework, isStuLook);
            startActivity(intent);
        } else {
            Intent intent = WordDictationShowActivity.newIntent(this, mBookId, "",
                    mUnitId, mUnitName, mCopyDataList, isHomework, isStuLook);
            startActivity(intent);
        }
        BroadcastUtils.addPoint(this, "finish_word_dictation", "23", mUnitId);
        // The test finishes so Back from the result screen does not return to it.
        finish();
    }

    //记录时间
    private long eventStartTime;

    //判断结果
    private List<String> tfs;
    private List<String> results;
    private List<String> rightResults;
    private List<Integer> positions;

    //作业需要
    private String studentResult;
    private int qyType;
    private String homeworkId;

    /**
     * 提交作业
     */
    private void submitHomework() {
        // Score is the mean of the tf strings times 100, rounded to one decimal. Locale.US keeps
        // the decimal point a '.' for parseDouble. Example: tfs "1","0","1" gives 2/3, then
        // 66.666…, then "66.7", then 66.7. The activity closes later, in
        // homeworkListener.doSubmitSuccess.
        double nTfs = 0;
        for (int i = 0; i < tfs.size(); i++) {
            String s = tfs.get(i);
            nTfs += Double.parseDouble(s);
        }
        nTfs = nTfs / tfs.size();
        nTfs = nTfs * 100;
        nTfs = Double.parseDouble(String.format(Locale.US, "%.1f", nTfs));
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, tfs, results, rightResults, nTfs);
        BroadcastUtils.addPoint(this, "finish_word_dictation", "23", mUnitId);
    }


    /**
     * type 0, 1 and 2 select the order, switch-mode and repeat lists; any other type returns
     * without showing a dialog.
     */
    private void showMenu(final int type) {
        List<ListSelectItem> moduleUnit;
        switch (type) {
            case 0:
                moduleUnit = playModelList;
                break;
            case 1:
                moduleUnit = playTypeList;
                break;
            case 2:
                moduleUnit = playRepeatList;
                break;
            default:
                moduleUnit = null;
                break;
        }

        if (moduleUnit == null) {
            return;
        }

        ListSelectDialog.showDialog(this, "", "", "取消", moduleUnit, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean bottomClick() {
                return true;
            }

            @Override
            public boolean leftBtnClick(int position, ListSelectItem bean) {
                return false;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem bean) {
                return false;
            }

            @Override
            public boolean rightImgClick(int position, ListSelectItem bean) {
                return false;
            }

            @Override
            public boolean itemClick(int position, ListSelectItem bean) {
                switch (type) {
                    case 0: {
                        // A new play order sets fragmentList to null, which makes initAdapter
                        // rebuild every page and set a new adapter instead of just returning to
                        // page 0.
                        if (mPlayOrderIndex != position) {
                            mPlayOrderIndex = position;
                            mPlayOrder = Integer.parseInt(bean.getValue());
                            menuPlayModel.setText(bean.getTitle());
                            Utils.putIntValue(HomeworkWordTestActivity.this, "word_dictation_test_order", mPlayOrder);
                            fragmentList = null;
                            isInit = true;
                            initAdapter();
                        }
                    }
                    break;
                    case 1:
                        // Manual mode shows the footer with Previous and Next; automatic modes
                        // hide it with INVISIBLE, which keeps its layout space. A countdown
                        // already running keeps its old length, because startNextTimer reads
                        // mSwitchMode only when it creates the timer.
                        if (mSwitchModeIndex != position) {
                            mSwitchModeIndex = position;
                            mSwitchMode = Integer.parseInt(bean.getValue());
                            menuPlayType.setText(bean.getTitle());

                            if (mSwitchMode == -1) {
                                $(R.id.foot_bottom).setVisibility(View.VISIBLE);
                            } else {
                                $(R.id.foot_bottom).setVisibility(View.INVISIBLE);
                            }
                            // Each choice is also stored through Utils.putIntValue under its own
                            // key.
                            Utils.putIntValue(HomeworkWordTestActivity.this, "word_dictation_test_switch", mSwitchMode);
                        }
                        break;
                    case 2:
                        // A new repeat count takes effect at the next menuPlay comparison,
                        // including for the word that is playing.
                        if (mRepeatTimeIndex != position) {
                            mRepeatTimeIndex = position;
                            mRepeatTimes = Integer.parseInt(bean.getValue());
                            menuPlayRepeat.setText(bean.getTitle());
                            Utils.putIntValue(HomeworkWordTestActivity.this, "word_dictation_test_repeat", mRepeatTimes);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // Builds the pages once the views from initView exist.
        initAdapter();
    }

    @Override
    protected void onDestroy() {
        // The timers are stopped before the player is released, because their onFinish callbacks
        // call audioPlayer.play.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        stopNextTimer();
        stopRepeatTimer();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        super.onDestroy();
    }

    ArrayList<Fragment> fragmentList;


    private List<ListSelectItem> playTypeList;
    private List<ListSelectItem> playModelList;
    private List<ListSelectItem> playRepeatList;

    private int playingPosition = 0;

    private MyPagerAdapter myAdapter;

    /**
     * A fresh test can never be swiped. Review mode can be swiped only in manual switching, and
     * report mode can always be swiped.
     */
    private void initAdapter() {
        if (TextUtils.isEmpty(studentResult)) {
            //取消手动滚动
            mViewPager.setCanScroll(false);
        } else {
            mViewPager.setCanScroll(mSwitchMode == -1);
        }
        if (isFromReport) {
            mViewPager.setCanScroll(true);
        }
        // With a single word, the first page is also the last, so Next gets its final label,
        // submit or report, straight away.
        if (mDataList != null && mDataList.size() == 1) {
            if (isHomework) {
                mNextButton.setText("提交练习");
                mNextButton.setVisibility(View.VISIBLE);
            } else {
                mNextButton.setVisibility(View.VISIBLE);
                mNextButton.setText("成绩单");
            }
        } else {
            mNextButton.setVisibility(View.VISIBLE);
        }
        // Cancels pending countdowns and resets the play count so nothing from the previous build
        // fires on the rebuilt pages.
        stopNextTimer();
        stopRepeatTimer();
        mPlayTimes = 0;
        // Fresh copy of the passed items. If mDataList is null the copy stays empty and the
        // progress shows a total of 0.
        mCopyDataList = new ArrayList<>();
        if (mDataList != null) {
            mCopyDataList.addAll(mDataList);
        }

        // wordDictationInfo takes the current number and the total. It starts at "1" of the word
        // count, and the second line shows "1" of mRepeatTimes.
        dicationProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, "1", mCopyDataList.size())));
        repeatProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, "1", mRepeatTimes)));
        boolean isExistStudentResult = !TextUtils.isEmpty(studentResult);

        if (isExistStudentResult) {
            userAnswerInfo = studentResult.split("#@");
        }
        // Collects studentResult strings from finished items with a non-zero status. size still
        // counts every finished item, including the ones filtered out.
        List<String> homeworkDetailFinishItemsRight = new ArrayList<>();
        int size = 0;
        if (homeworkDetailFinishItems != null && homeworkDetailFinishItems.size() > 0) {
            size = homeworkDetailFinishItems.size();
            for (int i = 0; i < homeworkDetailFinishItems.size(); i++) {
                if (homeworkDetailFinishItems.get(i).getStatus() != 0 && !TextUtils.isEmpty(homeworkDetailFinishItems.get(i).getStudentResult())) {
                    homeworkDetailFinishItemsRight.add(homeworkDetailFinishItems.get(i).getStudentResult());
                }
            }
        }
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            for (int i = 0; i < mCopyDataList.size(); i++) {
                Fragment fragment;
                // In report mode, realityNumber counts the collected results whose i-th "#@"
                // segment equals word i exactly. For words cat and dog with results "cat#@dog",
                // "cat#@dig" and "cot", word 0 gets 2 and word 1 gets 1, because "cot" has no
                // second segment.
                if (isFromReport) {
                    int realityNumber = 0;
                    if (homeworkDetailFinishItemsRight.size() > 0) {
                        for (int j = 0; j < homeworkDetailFinishItemsRight.size(); j++) {
                            String studentResultAll = homeworkDetailFinishItemsRight.get(j);
                            if (!TextUtils.isEmpty(studentResultAll)) {
                                String[] split = studentResultAll.split("#@");
                                if (i < split.length) {
                                    String studentResultOne = split[i];    //作业结果
                                    String rarityResultOne = mCopyDataList.get(i).getItem().getName();//正确结果
                                    if (rarityResultOne.equals(studentResultOne)) {
                                        realityNumber++;
                                    }
                                }
                            }
                        }
                    }
                    fragment = WordDictationTestFragment.newFragment(mCopyDataList.get(i), i, isFromReport, realityNumber, size);
                } else {
                    String content = "";
                    if (userAnswerInfo != null && i < userAnswerInfo.length) {
                        content = userAnswerInfo[i];
                    }
                    fragment = WordDictationTestFragment.newFragment(mCopyDataList.get(i), i, isExistStudentResult, content);
                }
                fragmentList.add(fragment);
                // Only the first page is marked visible to the user when the pages are created.
                if (i == 0) {
                    fragment.setUserVisibleHint(true);
                }
            }
            mCurrPosition = 0;
            // Setting the adapter shows page 0 with mCurrPosition already reset to match it.
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        } else {
            // When the pages are kept, the test restarts at page 0. Setting the pager to the page
            // it already shows does not fire onPageSelected, so page 0 is started directly.
            if (mCurrPosition == 0) {
                startItem(0);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }

    }

    private ArrayList<HomeworkDetailFinishItem> homeworkDetailFinishItems;

    /**
     * Success hides the loading view and closes the test. Failure only hides it, leaving the page
     * open so Next can submit again.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String s) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem item) {
            hideLoading();
        }
    };

    /**
     * Timers, player callbacks and downloads pass the position they were started for, so a late
     * callback from a word that is no longer on screen does not redraw the visible page.
     */
    private void loadItemView(int position, WordDictationShowItem item) {
        // Updates are applied to the fragment at mCurrPosition only when they are for that word,
        // and that fragment reads playback state from the shared audioPlayer.
        if (mCurrPosition < 0 || position != mCurrPosition) {
            return;
        }
        if (fragmentList.get(mCurrPosition) == null) {
            return;
        }
        if (fragmentList.get(mCurrPosition) instanceof WordDictationTestFragment) {
            WordDictationTestFragment fragment = (WordDictationTestFragment) fragmentList.get(mCurrPosition);
            fragment.setmItem(item);
            fragment.showPlayState(audioPlayer.isPlaying());
        }
    }

    /**
     * Waits 3 seconds before replaying the same word and updates the tip once a second. l/1000
     * truncates, so 2,999 ms left shows as 2.
     */
    private void startRepeatTimer(final int position) {
        repeatCountDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                WordDictationShowItem item = mCopyDataList.get(position);
                item.setTip((l / 1000) + " 秒后重复");
                loadItemView(position, item);
            }

            @Override
            public void onFinish() {
                // Replays without setPath, so it plays whatever path startItem last loaded, which
                // is this word's file.
                audioPlayer.play();
            }
        };
        repeatCountDownTimer.start();
    }

    private CountDownTimer repeatCountDownTimer;
    private CountDownTimer nextCountDownTimer;

    /**
     * The timer is set to null after cancel so a second stop or a later restart sees no timer
     * running.
     */
    private void stopRepeatTimer() {
        if (repeatCountDownTimer != null) {
            repeatCountDownTimer.cancel();
            repeatCountDownTimer = null;
        }
    }

    /**
     * Counts down mSwitchMode seconds, for example 10 gives 10,000 ms. It is started only from
     * menuPlay, and only when mSwitchMode is not -1. The tip tells the user whether the test will
     * end or the next word will play.
     */
    private void startNextTimer(final int position) {
        nextCountDownTimer = new CountDownTimer(mSwitchMode * 1000, 1000) {

            @Override
            public void onTick(long l) {
                WordDictationShowItem item = mCopyDataList.get(position);
                if (position == (fragmentList.size() - 1)) {
                    item.setTip((l / 1000) + "秒后结束测试");
                } else {
                    item.setTip((l / 1000) + "秒后播放下一单词");
                }
                loadItemView(position, item);
            }

            @Override
            public void onFinish() {
                WordDictationShowItem item = mCopyDataList.get(position);
                item.setTip("等待播放");
                loadItemView(position, item);
                // The last page has no page change to grade it, so it is graded here, once per
                // position, before the test ends.
                if (position == (fragmentList.size() - 1)) {
                    if (fragmentList.get(position) instanceof WordDictationTestFragment) {
                        WordAnswerBean answerBean = ((WordDictationTestFragment) fragmentList.get(position)).checkQuestion();
                        if (!positions.contains(position)) {
                            positions.add(position);
                            tfs.add(answerBean.getTf());
                            results.add(answerBean.getUserAnswer());
                            rightResults.add(answerBean.getRightAnswer());
                        }
                    }
                    // If the mode has been switched to manual by now, neither branch runs and the
                    // user finishes with Next. A fast repeat skips this submit.
                    if (mSwitchMode != -1 && isHomework) {
                        if (BtnClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        submitHomework();
                    } else if (mSwitchMode != -1) {
                        ConfirmDialog.showDialog(HomeworkWordTestActivity.this, "", "听写完成，是否查看结果？", "取消", "查看结果", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                showResult();
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                    }

                } else {
                    // Moving the pager fires onPageSelected, which grades this page and starts the
                    // next word.
                    mViewPager.setCurrentItem(position + 1, true);
                }
            }
        };
        nextCountDownTimer.start();
    }

    private void stopNextTimer() {
        if (nextCountDownTimer != null) {
            nextCountDownTimer.cancel();
            nextCountDownTimer = null;
        }
    }


    /**
     * 页面切换监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging a page stops audio at once, before the new page is selected.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mCurrPosition < fragmentList.size()) {
                if (fragmentList.get(mCurrPosition) instanceof WordDictationTestFragment) {
                    WordAnswerBean bean = ((WordDictationTestFragment) fragmentList.get(mCurrPosition)).checkQuestion();
                    if (bean != null) {
                        if (!positions.contains(mCurrPosition)) {
                            positions.add(mCurrPosition);
                            tfs.add(bean.getTf());
                            results.add(bean.getUserAnswer());
                            rightResults.add(bean.getRightAnswer());
                        }
                    }
                }
            }
            // Progress shows the page number capped at the word count. On position 4 of 5, it
            // shows 5 of 5.
            int repeat = position + 1 > mDataList.size() ? mDataList.size() : position + 1;
            dicationProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, repeat + "", mCopyDataList.size())));
            // Only a real page change stops audio and resets the repeat count, so the repeat line
            // shows 1 again.
            if (position != mCurrPosition) {
                audioPlayer.stop();
                mPlayTimes = 0;
                repeat = mPlayTimes + 1 > mRepeatTimes ? 1 : mPlayTimes + 1;
                repeatProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, repeat + "", mRepeatTimes)));
            }
            stopNextTimer();
            stopRepeatTimer();
            // A fresh test never shows Previous. Review mode shows it on every page except the
            // first.
            if (TextUtils.isEmpty(studentResult)) {
                mPrevButton.setVisibility(View.GONE);
            } else {
                mPrevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
            }
            mNextButton.setText("下一题");
            mNextButton.setVisibility(View.VISIBLE);
            // The last page relabels Next as submit for homework or as the report otherwise.
            // Coming from the report hides the button.
            if (position == fragmentList.size() - 1) {
                if (isHomework) {
                    mNextButton.setText("提交练习");
                } else {
                    mNextButton.setText("成绩单");
                    if (isFromReport) {
                        mNextButton.setVisibility(View.GONE);
                    }
                }
            }
            // The new position is stored before startItem so that callbacks from the new word pass
            // the loadItemView filter. The word's timing restarts at the same point.
            mCurrPosition = position;
            startItem(mCurrPosition);
            eventStartTime = Calendar.getInstance().getTimeInMillis();
        }


    };

    /**
     * Runs after each completed play. With mRepeatTimes 3: the 1st play gives count 2 and a
     * replay; the 2nd gives count 3 and a replay; the 3rd is capped at 3 and, in automatic mode
     * only, starts the next-word countdown. In manual mode nothing further runs until Next.
     */
    private void menuPlay(int position) {
        mPlayTimes++;
        int count = mPlayTimes + 1 > mRepeatTimes ? mRepeatTimes : mPlayTimes + 1;
        repeatProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, count + "", mRepeatTimes)));
        if (mPlayTimes < mRepeatTimes) {
            repeatTime = 0;
            startRepeatTimer(position);
        } else if (mSwitchMode != -1) {
            nextPlayTime = 0;
            startNextTimer(position);
        }
    }

    private AudioPlayer audioPlayer;
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        // States 2, 3 and 4 only set the tip and playing flag of playingPosition. State 5 also
        // calls menuPlay and is the only state that moves the repeat cycle on. Callbacks are
        // ignored while the activity is finishing.
        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            switch (state) {
                case 2:
                    if (!isFinishing()) {
                        if (playingPosition >= 0) {
                            WordDictationShowItem item = mCopyDataList.get(playingPosition);
                            item.setTip("正在播放").setPlaying(true);
                            loadItemView(playingPosition, item);
                        }
                    }
                    break;
                case 3:
                    if (!isFinishing()) {
                        if (playingPosition >= 0) {
                            WordDictationShowItem item = mCopyDataList.get(playingPosition);
                            item.setTip("暂停播放").setPlaying(true);
                            loadItemView(playingPosition, item);
                        }
                    }
                    break;
                case 4:
                    if (!isFinishing()) {
                        if (playingPosition >= 0) {
                            WordDictationShowItem item = mCopyDataList.get(playingPosition);
                            item.setTip("等待播放").setPlaying(false);
                            loadItemView(playingPosition, item);
                        }
                    }
                    break;
                case 5:
                    if (!isFinishing()) {
                        if (playingPosition >= 0) {
                            WordDictationShowItem item = mCopyDataList.get(playingPosition);
                            item.setTip("等待播放").setPlaying(false);
                            loadItemView(playingPosition, item);
                            menuPlay(playingPosition);
                        }
                    }
                    break;
            }
        }


        @Override
        public void audioPlayerError(int error, int extra, Object... args) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }
    };

    /**
     * Cancels both countdowns first so an old replay or advance cannot fire once this word starts.
     */
    private void startItem(int position) {
        if (repeatCountDownTimer != null) {
            repeatCountDownTimer.cancel();
        }
        if (nextCountDownTimer != null) {
            nextCountDownTimer.cancel();
        }
        repeatTime = 0;
        nextPlayTime = 0;
        // position must be a valid index into mCopyDataList; a null item starts nothing.
        WordDictationShowItem item = mCopyDataList.get(position);
        if (item == null) {
            return;
        }

        if (FileHelper.fileIsExists(item.getSavePath())) {
            // If this word's file is already loaded, the call toggles pause and play, so tapping
            // the current word's play control pauses it. Otherwise the player switches to the new
            // path and starts from it.
            if (audioPlayer.getPlayPath().equals(item.getSavePath())) {
                playingPosition = position;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(item.getSavePath());
                playingPosition = position;
                audioPlayer.play();
            }
        } else if (item.getItem() != null && !TextUtils.isEmpty(item.getItem().getAudioFile())) {
            // Without a network the toast is shown and finish is called.
            if (!Utils.isNetworkAvailable(this)) {
                Utils.showShortToast("请连接网络~");
                finish();
            }
            // Download type 1 and the tag {position} let downloadStatusUpdater pick out this
            // screen's downloads and map each back to its word.
            DownloadManager.getImpl().startDownload(item.getItem().getAudioFile(), item.getSavePath(), 1, new Object[]{position});
        }

    }

    /**
     * 下载状态监听器
     */
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {

        @Override
        public void update(DownloadManager.DownloadTaskInfo downloadTaskinfo, int currentStatue) {

            // Ignores downloads that are not type 1 or lack a readable position tag, and positions
            // outside the current list, for example one left from before a rebuild.
            if (downloadTaskinfo == null) {
                return;
            }

            if (DownloadManager.getDownloadType(downloadTaskinfo) != 1) {
                return;
            }
            int position = 0;
            try {
                position = (Integer) ((Object[]) DownloadManager.getTag(downloadTaskinfo))[0];
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
                return;
            }
            if (mCopyDataList == null || mCopyDataList.size() <= position || position < 0) {
                return;
            }

            WordDictationShowItem showItem = mCopyDataList.get(position);
            switch (currentStatue) {
                case 1:
                    showItem.setTip("正在下载音频，请稍后");
                    loadItemView(position, showItem);
                    break;
                case 2:
                    showItem.setTip("正在下载音频，请稍后");
                    loadItemView(position, showItem);
                    break;
                // On status 8, the tip is reset and, only if that word is still on screen,
                // startItem runs again; its file check then decides whether to play.
                case 8:

                    if (!isFinishing()) {
                        showItem.setTip("等待播放");
                        loadItemView(position, showItem);
                        if (position == mCurrPosition) {
                            startItem(position);
                        }
                    }
                    break;
                case 9:
                    showItem.setTip("下载音频失败");
                    loadItemView(position, showItem);
                    break;
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo downloadTaskinfo,
                                  int statue) {
        }

    };

    /**
     * Pauses audio and cancels both countdowns so no replay or auto-advance fires while paused.
     */
    public void pauseMediaPlayer() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        stopRepeatTimer();
        stopNextTimer();
    }

    @Override
    public void playAudioClick(int postion, WordDictationShowItem item) {
        startItem(postion);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button and Back both go through close.
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * During homework, leaving needs confirmation, and the confirm button ends at
     * saveHomeworkPlan. Practice closes at once, and answers not yet submitted are not kept.
     */
    private void close() {
        if (isHomework) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    saveHomeworkPlan();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Only finishes the activity; no homework progress is stored by this method.
     */
    private void saveHomeworkPlan() {
        finish();
    }
}
