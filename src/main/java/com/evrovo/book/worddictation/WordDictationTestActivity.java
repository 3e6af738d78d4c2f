/*
 * Runs a word dictation exercise in which each word is one page of a view pager: its audio plays a
 * chosen number of times, and the learner's typed answer is checked when the page is left. Launch
 * extras select the mode: plain test, result viewing (studentResult set), report viewing
 * (isFromReport), homework, or study plan. initView reads the extras, initData uses the passed
 * word list or fetches one, and initAdapter builds the pages. Audio completion drives menuPlay,
 * which starts a repeat countdown or an auto-advance countdown. Answers gather in four parallel
 * lists, at most once per page, and end up in submitHomework or showResult.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.book.worddictation.bean.WordAnswerBean;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.book.worddictation.model.IWordDictationView;
import com.evrovo.book.worddictation.model.WordDictationPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the IWordDictationView for WordDictationPresenter, so page fragments can call
 * playAudioClick back on this activity; all playback, timer and answer state lives in the fields
 * below and is shared by the click handler, the page listener and the two countdown timers.
 */
public class WordDictationTestActivity extends BaseActivity<WordDictationPresenter> implements IWordDictationView {

    /**
     * Type codes passed to showMenu to choose which option list the dialog shows; onClick only
     * dispatches the switch-mode and repeat codes, so the play-order case is reached only if
     * showMenu is called with 0.
     */
    private final static int MENU_PLAY_MODEL = 0; // 播放顺序
    private final static int MENU_PLAY_TYPE = 1; // 单词切换
    private final static int MENU_PLAY_REPEAT = 2; // 重复次数

    private boolean isHomework = false;
    private TextView dicationProgress;
    private TextView repeatProgress;

    private Button mNextButton;
    private Button mPrevButton;
    private Button menuPlayModel;
    private Button menuPlayType;
    private Button menuPlayRepeat;

    private NoScrollViewPager mViewPager;

    private List<ListSelectItem> playModelList;
    private List<ListSelectItem> playTypeList;
    private List<ListSelectItem> playRepeatList;
    /**
     * Format string loaded from resources in initView and filled with two arguments, a current
     * number and a total, then rendered as HTML for both the word progress label and the repeat
     * progress label.
     */
    String wordDictationInfo = "";
    private AudioPlayer audioPlayer;
    private String mBookId;
    private String mUnitId;
    private String saveDownLoadPath;
    private String mUnitName;

    private String moduleId; // 模块ID
    private String studentResult;
    private String homeworkId;
    /**
     * Passed through unchanged to the result screen that showResult opens.
     */
    private boolean isStuLook;// 作业模式下显示对错
    private boolean isFromReport; // 试题评价报告来的

    /**
     * Item list as received from the intent or built by onRefreshView; initAdapter copies its
     * references into mCopyDataList, which is the list that playback, timers, download updates and
     * grading index into.
     */
    private List<WordDictationShowItem> mDataList; // 数据列表
    private List<WordDictationShowItem> mCopyDataList; // 测试的数据列表
    ArrayList<Fragment> fragmentList;

    private long eventStartTime;
    private MyPagerAdapter myAdapter;

    /**
     * Index of the page most recently selected; onPageSelected only updates it at its end, so
     * while that method runs it still names the page being left, which is how the departing answer
     * gets checked.
     */
    private int mCurrPosition = 0;
    /**
     * Number of completed plays of the current word, compared with mRepeatTimes in menuPlay; reset
     * to 0 by initAdapter and whenever a different page is selected.
     */
    private int mPlayTimes = 0; // 循环次数
    /**
     * Starts at 2, the only value in playModelList, so the selection loop in initView finds index
     * 0.
     */
    private int mPlayOrder = 2; // 播放顺序
    /**
     * Seconds before auto-advancing; -1 means manual switching, where no next-page timer is ever
     * started and the footer buttons stay visible.
     */
    private int mSwitchMode = - 1; // 切换方式
    private int mRepeatTimes = 2; // 重复次数

    /**
     * Indexes of the chosen entries in the three option lists; itemClick compares against them so
     * picking the entry already selected changes nothing.
     */
    private int mPlayOrderIndex = 0; // 播放顺序
    private int mSwitchModeIndex = 0; // 切换方式
    private int mRepeatTimeIndex = 0; // 重复次数

    private BookPresenter bookPresenter;
    // 数据源
    private List<String> tfs;
    /**
     * Together with tfs these four lists are parallel: an entry at index k in each describes the
     * same checked page, whose page index is positions.get(k). Entries are appended in the order
     * pages are checked, and the positions.contains guard keeps each page from being added twice.
     */
    private List<String> results;
    private List<String> rightResults;
    private List<Integer> positions;

    private String mDetailId;
    private ArrayList<HomeworkDetailFinishItem> homeworkDetailFinishItems;
    /**
     * Handed on to WordDictationShowActivity when showing results; the launcher that sets it does
     * not set isHomework, so that flag stays false.
     */
    private ClassmatePlanBean winterPlanBean; // 寒假计划

    /**
     * Read from the "qyType" extra with default 0; a value of 1 makes showResult open
     * NewWordDictationShowActivity instead of WordDictationShowActivity.
     */
    private int qyType;

    private String[] userAnswerInfo;

    /**
     * Builds the basic launch intent; itemList must really be an ArrayList, because the cast is
     * checked at run time and any other List type throws ClassCastException.
     */
    public static Intent newIntent(Context context, String bookId, String saveDownLoadPath,
                                   String unitId, String unitName,
                                   List<WordDictationShowItem> itemList,
                                   boolean isHomework) {
        Intent intent = new Intent(context, WordDictationTestActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("saveDownLoadPath", saveDownLoadPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("isHomework", isHomework);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) itemList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the basic launcher plus an explicit moduleId; launchers without it fall back to "23"
     * in initView, which is used for the clock-in record and broadcast point.
     */
    public static Intent newIntent(Context context, String moduleId, String bookId, String saveDownLoadPath,
                                   String unitId, String unitName,
                                   List<WordDictationShowItem> itemList,
                                   boolean isHomework) {
        Intent intent = new Intent(context, WordDictationTestActivity.class);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("saveDownLoadPath", saveDownLoadPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("isHomework", isHomework);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) itemList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Launcher for study-plan mode; planId is stored under the "resourceId" key, and showResult
     * reads these four ids back only when isStudyPlan is true to report plan completion.
     */
    public static Intent newIntent(Context context, String bookId, String saveDownLoadPath,
                                   String unitId, String unitName,
                                   List<WordDictationShowItem> itemList,
                                   boolean isHomework, String studyPlanId, String planModuleId, String reviewId, String planId, boolean isStudyPlan) {
        Intent intent = new Intent(context, WordDictationTestActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("saveDownLoadPath", saveDownLoadPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("planModuleId", planModuleId);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("resourceId", planId);
        intent.putExtra("isStudyPlan", isStudyPlan);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) itemList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     *  寒假计划模式
     */
    public static Intent newIntent(Context context, String bookId, String saveDownLoadPath,
                                   String unitId, String unitName,
                                   List<WordDictationShowItem> itemList,ClassmatePlanBean winterPlanBean) {
        // The winter plan bean is Parcelable and is read back with getParcelableExtra in initView;
        // no isHomework extra is put, so initView defaults it to false.
        Intent intent = new Intent(context, WordDictationTestActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("saveDownLoadPath", saveDownLoadPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("winterPlanBean", winterPlanBean);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) itemList);
        intent.putExtras(bundle);
        return intent;

    }

    /**
     * Supplying a non-empty studentResult switches the screen to result-viewing mode: the top menu
     * bar is hidden, answers are pre-filled from the "#@"-separated string, and pages can be
     * swiped when switching is manual.
     */
    public static Intent newIntent(Context context, String bookId, String saveDownLoadPath,
                                   String unitId, String unitName,
                                   List<WordDictationShowItem> itemList,
                                   boolean isHomework, String studentResult) {
        Intent intent = new Intent(context, WordDictationTestActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("saveDownLoadPath", saveDownLoadPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("studentResult", studentResult);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) itemList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds isStuLook, which only travels on to the result screen.
     */
    public static Intent newIntent(Context context, String bookId, String saveDownLoadPath,
                                   String unitId, String unitName,
                                   List<WordDictationShowItem> itemList,
                                   boolean isHomework, String studentResult, boolean isStuLook) {
        Intent intent = new Intent(context, WordDictationTestActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("saveDownLoadPath", saveDownLoadPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("studentResult", studentResult);
        intent.putExtra("isStuLook", isStuLook);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) itemList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Report-mode launcher: no word list is passed, so initData has to fetch the words by
     * detailId; the finish items travel under their own key and feed the per-word error counts in
     * initAdapter.
     */
    public static Intent newIntent(Context context, String unitId, String unitName,
                                   String detailId, boolean isFromReport, List<HomeworkDetailFinishItem> list) {
        Intent intent = new Intent(context, WordDictationTestActivity.class);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("detailId", detailId);
        intent.putExtra("isFromReport", isFromReport);
        intent.putParcelableArrayListExtra("homeworkDetailFinishItems", (ArrayList<? extends Parcelable>) list);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_dication_test_activity;
    }

    /**
     * Reads every launch extra into fields, registers the homework and download listeners, builds
     * the three option lists and initialises the menu buttons and answer lists; initData and
     * initAdapter rely on these fields being set.
     */
    @Override
    protected void initView() {

        Intent intent = super.getIntent();
        mBookId = intent.getStringExtra("bookId");
        moduleId = intent.getStringExtra("moduleId");
        // An empty or missing moduleId falls back to "23", the same id saveActionData always
        // reports.
        if (TextUtils.isEmpty(moduleId)){
            moduleId = "23";
        }
        saveDownLoadPath = intent.getStringExtra("saveDownLoadPath");
        mUnitId = intent.getStringExtra("unitId");
        mUnitName = intent.getStringExtra("unitName");
        isHomework = intent.getBooleanExtra("isHomework", false);
        isStuLook = intent.getBooleanExtra("isStuLook", false);
        isFromReport = intent.getBooleanExtra("isFromReport", false);

        homeworkDetailFinishItems = intent.getParcelableArrayListExtra("homeworkDetailFinishItems");

        mDataList = intent.getParcelableArrayListExtra("items");
        studentResult = intent.getStringExtra("studentResult");
        homeworkId = intent.getStringExtra("homeworkId");
        winterPlanBean = intent.getParcelableExtra("winterPlanBean");
        qyType = intent.getIntExtra("qyType",0);

        mDetailId = intent.getStringExtra("detailId");
        // In report mode without an explicit detailId, the first finish item's detailId is used;
        // the catch absorbs any failure reading it, leaving mDetailId empty so initData takes the
        // unit-based path.
        if(isFromReport && TextUtils.isEmpty(mDetailId) && !TextTools.isEmpty(homeworkDetailFinishItems)) {
            //解析detailId
            try {
                mDetailId = homeworkDetailFinishItems.get(0).getDetailId();
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }


        // Registered here and removed in onDestroy; submitHomework's result comes back through
        // this listener.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        // With no path supplied, a download folder is derived from book and unit ids;
        // onRefreshView appends each word id to it to form that word's save path.
        if (TextUtils.isEmpty(saveDownLoadPath)) {
            saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWord, "", mUnitId);
        }

        setToolBarTitle("单词听写");

        // Paired with removeUpdater in onDestroy so download events stop reaching this screen
        // after it is gone.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);

        mPresenter = new WordDictationPresenter(this);
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        wordDictationInfo = getResources().getString(R.string.worddictation_info);


        // Each option's value is a numeric string that itemClick parses with Integer.parseInt;
        // "-1" in the switch list is the manual mode, the others are seconds.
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

        // These three loops find the entry whose value matches the current default and show its
        // title: mPlayOrder 2, mSwitchMode -1 and mRepeatTimes 2 each match index 0. If no entry
        // matched, the index would stay 0 and the button text would be left as laid out.
        for (int i = 0; i < playModelList.size(); i++) {
            if (playModelList.get(i).getValue().equals("" + mPlayOrder)) {
                mPlayOrderIndex = i;
                menuPlayModel.setText(playModelList.get(i).getTitle());
                break;
            }
        }

        for (int i = 0; i < playTypeList.size(); i++) {
            if (playTypeList.get(i).getValue().equals("" + this.mSwitchMode)) {
                mSwitchModeIndex = i;
                menuPlayType.setText(playTypeList.get(i).getTitle());
                break;
            }
        }

        for (int i = 0; i < playRepeatList.size(); i++) {
            if (playRepeatList.get(i).getValue().equals("" + mRepeatTimes)) {
                mRepeatTimeIndex = i;
                menuPlayRepeat.setText(playRepeatList.get(i).getTitle());
                break;
            }
        }

        LinearLayout linearLayout = getLinearLayout(R.id.ll_top_container);
        // The top container holding the menu buttons and progress labels is shown only in test
        // mode, when there is no studentResult.
        if (TextUtils.isEmpty(studentResult)) {
            // 测试模式
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            // 显示结果模式
            linearLayout.setVisibility(View.GONE);
        }

        // Report mode overrides the above: the top container is always hidden and the footer with
        // the navigation buttons is forced visible.
        if (isFromReport){
            linearLayout.setVisibility(View.GONE);
            getLinearLayout(R.id.foot_bottom).setVisibility(View.VISIBLE);
        }

        tfs = new ArrayList<>();
        results = new ArrayList<>();
        rightResults = new ArrayList<>();
        positions = new ArrayList<>();

        // Start of the timing window for the current word; onPageSelected resets it, and
        // saveActionData reports the time from it to the moment of checking.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Handles the previous, next and menu buttons; the next button checks and records the current
     * page, then either moves on or ends the test.
     */
    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == R.id.prev_button) {
            // 上一页
            if (mCopyDataList == null) {
                return;
            }

            // Already on the first page, so there is no previous page.
            if (mCurrPosition <= 0) {
                return;
            }
            mViewPager.setCurrentItem(mCurrPosition - 1, true);

        } else if (btnId == R.id.next_button) {

            if (fragmentList != null){
                 /*
                 * 点击提交按钮进行校验
                 * 把答案存起来
                 * */
                    if (mCurrPosition < fragmentList.size() && fragmentList.get(mCurrPosition) instanceof WordDictationTestFragment) {
                        // checkQuestion grades the fragment's typed answer; the bean supplies the
                        // tf value, the user's answer and the right answer recorded below.
                        WordAnswerBean wordAnswerBean = ((WordDictationTestFragment) fragmentList.get(mCurrPosition)).checkQuestion();
                        int mCurrentPoaition = mCurrPosition;
                    // Only the first check of a page is stored, so tapping next after swiping
                    // back, or the later onPageSelected for this page, does not add a second
                    // entry.
                    if (!positions.contains(mCurrPosition)) {
                        positions.add(mCurrentPoaition);
                        tfs.add(wordAnswerBean.getTf());
                        results.add(wordAnswerBean.getUserAnswer());
                        rightResults.add(wordAnswerBean.getRightAnswer());
                        }
                        // Action "1" is logged when the learner typed something and "2" when the
                        // answer was left empty.
                        String action = (!TextUtils.isEmpty(wordAnswerBean.getUserAnswer()))?"1":"2";
                        // Logged on every tap, even for a page whose answer was already stored
                        // above.
                        saveActionData(wordAnswerBean.getRightAnswer(), mCopyDataList.get(mCurrPosition).getItem().getId(), wordAnswerBean.getTf(), action);
                    }
                $(R.id.next_button).setEnabled(false);
            }

            // Any exception while advancing or ending the test is logged and swallowed, and the
            // finally block runs afterwards in every case.
            try {
        if (fragmentList == null) {
            return;
        }

        // Not the last page: move forward, which fires onPageSelected to start the next word. On
        // the last page, for example position 4 of 5 fragments where 4 < 4 is false, homework
        // submits and anything else goes to the result screen.
        if (fragmentList != null && mCurrPosition < fragmentList.size() - 1) {
            mViewPager.setCurrentItem(mCurrPosition + 1, true);
        } else {
            if (isHomework) {
                submitHomework();
            } else {
                showResult();
            }
        }
             } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            } finally {
                $(R.id.next_button).setEnabled(true);
            }
        } else if (btnId == R.id.menu_play_type) {
            showMenu(MENU_PLAY_TYPE);

        } else if (btnId == R.id.menu_play_repeat) {
            showMenu(MENU_PLAY_REPEAT);
        }
    }

    /**
     * Builds one learning-event record, serialises it with fastjson and hands it to
     * Utils.saveActionData. Study time is whole seconds by integer division: a start at 0 ms and
     * an end at 7900 ms gives 7.
     */
    private void saveActionData(String content,String quesId,String isRight,String action){
        EventsBean.KvBean nkv = new EventsBean.KvBean();
        nkv.setAction(action);// 操作
        nkv.setModuleId("23");// 模块id
        nkv.setModuleName("单词听写");// 模块名称
        nkv.setcType(isHomework?"1":"0");// 是否为作业
        nkv.setGroupId(isHomework?homeworkId:"");// 作业模块提交合适需要带上
        nkv.setSourceType("0");
        nkv.setContent(content);
        nkv.setQuesId(quesId);
        nkv.setBookId(mBookId);// 教材ID
        nkv.setUnitId(mUnitId);// 教材单元ID
        nkv.setUnitName(mUnitName);// 教材单元名称
        nkv.setHaveRight("1");// 是否回传答对,答错
        nkv.setIsRight(isRight);
        nkv.setEn("exercise");// 动作对应的英文
        nkv.setSubject("english");
        nkv.setEnTime(eventStartTime+"");// 开始时间搓
        try {
            // If formatting either time throws ParseException, the stack trace is printed and the
            // event is not saved.
            nkv.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));// 格式化的开始时间(不能超过当前时间)
            long endTime = Calendar.getInstance().getTimeInMillis();
            nkv.setEndTime(Utils.longToString(endTime,"yyyy-MM-dd HH:mm:ss"));// 	格式化的结束时间(不能超过当前时间)
            nkv.setStudyTime((int) ((endTime - eventStartTime)/1000)+"");
            Utils.saveActionData(JSON.toJSONString(nkv));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a non-homework test: stops audio, optionally reports study-plan completion, grades
     * every word, saves the score, records clock-in, opens the result screen and finishes this
     * activity.
     */
    private void showResult() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        boolean isStudyPlan = getIntent().getBooleanExtra("isStudyPlan",false);
        // In study-plan mode two requests are sent, plan completion and a user record, both with
        // module code "12"; their listeners are empty, so success or failure does not affect the
        // rest of this method.
        if (isStudyPlan){
            String studyPlanId = getIntent().getStringExtra("studyPlanId");
            String planModuleId = getIntent().getStringExtra("planModuleId");
            String reviewId = getIntent().getStringExtra("reviewId");
            String planId = getIntent().getStringExtra("resourceId");
            ModuleModel moduleModel1 = new ModuleModel();
            moduleModel1.finishPlan(studyPlanId, planModuleId, planId, reviewId, "12", new BaseHttpModelListener<Boolean>() {
                @Override
                public void setListData(List<Boolean> list, int totalCount) {

                }

                @Override
                public void setItem(Boolean item) {

                }

                @Override
                public void onError(HttpErrorItem errorItem) {

                }

                @Override
                public void setMsg(String msg) {

                }
            });
            ModuleModel moduleModel = new ModuleModel();
            moduleModel.saveuserrecord("12", "单词听写", studyPlanId, planModuleId, planId, mUnitName, "", new BaseHttpModelListener<Boolean>() {
                @Override
                public void setListData(List<Boolean> list, int totalCount) {

                }

                @Override
                public void setItem(Boolean item) {

                }

                @Override
                public void onError(HttpErrorItem errorItem) {

                }

                @Override
                public void setMsg(String msg) {

                }

            });
        }
        List<String> redCircles = new ArrayList<>();
        int rightCount = 0;

        // Grades by list index: result mode takes answer i from userAnswerInfo, otherwise it falls
        // back to results.get(i), the i-th stored answer; a missing answer counts as an empty
        // string.
        for (int i = 0; i < mCopyDataList.size(); i++) {
            WordDictationShowItem showItem = mCopyDataList.get(i);
            if (showItem == null) {
                continue;
            }
            // Clears the tip, playing and downloading flags so the result screen shows no status
            // left over from playback.
            showItem.setTip("").setPlaying(false).setDownloading(false);

            String userAnswer = "";
            if (userAnswerInfo != null && userAnswerInfo.length > i) {
                userAnswer = TextTools.toString(userAnswerInfo[i]);
            } else {
                if (!TextTools.isEmpty(results) && results.size() > i){
                    userAnswer = TextTools.toString(results.get(i));
                }
            }

            // Both sides go through formatEnglishSentence before an exact equals, so grading
            // depends entirely on that normalisation; a word with a null item compares against an
            // empty expected answer.
            userAnswer = TextTools.formatEnglishSentence(userAnswer);
            String answer = TextTools.formatEnglishSentence(showItem.getItem() != null ? showItem.getItem().getName() : "");

            showItem.setRight(TextTools.toString(userAnswer).equals(answer));
            if (showItem.isRight()) {
                rightCount++;
                // One flag per graded word in list order: right, wrong, right gives "1","0","1"
                // with rightCount 2, later joined by Utils.listToString for the server.
                redCircles.add("1");
            } else {
                redCircles.add("0");
            }
        }
        // Any exception from saving the score is swallowed so the result screen still opens.
        try {
        saveCompleteStatus(rightCount, redCircles);
        } catch (Exception e) {}

        SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(moduleId, "practice");

        // qyType 1 selects the newer result screen; both receive mCopyDataList with isRight
        // already set on each item.
        if(qyType == 1) {
            startActivity(NewWordDictationShowActivity.newIntent(this, mBookId, "", mUnitId, mUnitName, mCopyDataList, isHomework, isStuLook));
        } else {
            startActivity(WordDictationShowActivity.newIntent(this, mBookId, "", mUnitId, mUnitName, mCopyDataList, isHomework, isStuLook, winterPlanBean));
        }

        BroadcastUtils.addPoint(this, "finish_word_dictation", moduleId, mUnitId);

        finish();
    }

    /**
     * 保存完成的状态
     *
     * @param rightCount
     * @param redCircles
     */
    private void saveCompleteStatus(int rightCount, List<String> redCircles) {
        // Saves the score only when GloableParams holds a completion marker of the form
        // "bookId,columnId"; it needs at least two comma-separated parts or split[1] throws, which
        // showResult's catch absorbs. Progress is right over total, so 7 right of 10 gives "7/10".
        // The marker is cleared afterwards so the same completion is saved only once.
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        String completeInfo = GloableParams.getStudyCompleteInfo();
        if (!TextUtils.isEmpty(completeInfo)) {
            String[] split = completeInfo.split(",");
            String bookId = split[0];
            String columnId = split[1];
            String progress = rightCount + "/" + mCopyDataList.size();

            bookPresenter.saveuserdctxpletionprog(bookId, columnId, progress);

            // Sends column id, total count, right count and the joined circle flags; the listener
            // ignores both outcomes.
            bookPresenter.insert(columnId, mCopyDataList.size() + "", rightCount + "", Utils.listToString(redCircles), new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean data, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> dataList, int totalCount, Object... errorInArgs) {

                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... errorInArgs) {

                }
            });
            GloableParams.setStudyCompleteInfo("");
        }
    }


    /**
     * Scores homework as the mean of tfs parsed as doubles, times 100, rounded to one decimal. For
     * tfs "1","0","1": 2 / 3 = 0.6667, times 100 = 66.67, formatted "66.7". Locale.US keeps the
     * decimal point a dot so parseDouble can read it back. The outcome arrives through
     * homeworkListener.
     */
    private void submitHomework() {

        double score = 0;
        for (int i = 0; i < tfs.size(); ++i) {
            score += Double.parseDouble(tfs.get(i));
        }
        score = score / tfs.size();
        score = score * 100;

        score = Double.parseDouble(String.format(Locale.US, "%.1f", score));

        HomeworkListenerUtils.getInstance().homeworkSubmit(this, tfs, results, rightResults, score);

        BroadcastUtils.addPoint(this, "finish_word_dictation", moduleId, mUnitId);
    }

    /**
     * Shows one option list in a selection dialog; itemClick applies the choice only if it differs
     * from the current index, stores it with Utils.putIntValue under its own key, and returns
     * true, while the button callbacks return false.
     */
    private void showMenu(int type) {

        List<ListSelectItem> itemList = null;
        switch (type) {
            case MENU_PLAY_MODEL:
                itemList = playModelList;
                break;
            case MENU_PLAY_TYPE:
                itemList = playTypeList;
                break;
            case MENU_PLAY_REPEAT:
                itemList = playRepeatList;
                break;

        }

        if (itemList == null) {
            return;
        }

        ListSelectDialog.showDialog(this, "", "", "取消", itemList, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean leftBtnClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean rightImgClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean itemClick(int position, ListSelectItem item) {
                switch (type) {
                    case MENU_PLAY_MODEL:
                        if (mPlayOrderIndex != position) {
                            mPlayOrderIndex = position;
                            mPlayOrder = Integer.parseInt(item.getValue());
                            menuPlayModel.setText(item.getTitle());
                            Utils.putIntValue(WordDictationTestActivity.this, "word_dictation_test_order", mPlayOrder);
                            // 重新加载页面
                            fragmentList = null;
                            // Changing play order discards the pages and rebuilds them from
                            // scratch, because initAdapter only creates fragments when
                            // fragmentList is null.
                            isInit = true;
                            initAdapter();
                        }
                        break;
                    case MENU_PLAY_TYPE:
                        if (mSwitchModeIndex != position) {
                            mSwitchModeIndex = position;
                            // A new switch mode does not restart a countdown already running; it
                            // is read the next time menuPlay or a next-timer callback checks it.
                            mSwitchMode = Integer.parseInt(item.getValue());
                            menuPlayType.setText(item.getTitle());
                            // Manual switching needs the footer's previous and next buttons; auto
                            // modes hide them with INVISIBLE, which keeps their layout space.
                            if (mSwitchMode == -1) {
                                $(R.id.foot_bottom).setVisibility(View.VISIBLE);
                            } else {
                                $(R.id.foot_bottom).setVisibility(View.INVISIBLE);
                            }
                            Utils.putIntValue(WordDictationTestActivity.this, "word_dictation_test_switch", mSwitchMode);
                        }
                        break;
                    case MENU_PLAY_REPEAT:
                        if (mRepeatTimeIndex != position) {
                            mRepeatTimeIndex = position;
                            mRepeatTimes = Integer.parseInt(item.getValue());
                            menuPlayRepeat.setText(item.getTitle());
                            Utils.putIntValue(WordDictationTestActivity.this, "word_dictation_test_repeat", mRepeatTimes);
                        }
                        break;
                }

                return true;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }
        });


    }


    /**
     * Chooses the data source: a passed word list goes straight to initAdapter; report mode with a
     * detailId fetches the homework detail; otherwise the words are fetched by unit. Both fetches
     * end in onRefreshView with either the list or the error.
     */
    @Override
    protected void initData() {

        if (!TextTools.isEmpty(mDataList)){
            initAdapter();
        } else {
            if(isFromReport && !TextUtils.isEmpty(mDetailId)) {
                // 获取作业详情列表
                mPresenter.gethomeworkdetaildata(moduleId, mDetailId, new BaseHttpViewListener<WordDictationItem>() {
                    @Override
                    public void setSuccess(WordDictationItem item, List<WordDictationItem> list, int totalCount, Object... errorInArgs) {
                        onRefreshView(list, null);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... errorInArgs) {
                        onRefreshView(null, errorItem);
                    }
                });
            }

            else {

                // Without a unit id nothing can be fetched, so an alert is shown and the activity
                // finishes when it is confirmed.
                if (TextUtils.isEmpty(mUnitId)) {
                    AlertDialog.showDialog(this, "", "系统异常", () -> {
                        finish();
                        return true;
                    });
                    return;
                }
                mPresenter.newWordDetailList(mUnitId, new BaseHttpViewListener<WordDictationItem>() {
                    @Override
                    public void setSuccess(WordDictationItem item, List<WordDictationItem> list, int totalCount, Object... errorInArgs) {
                        onRefreshView(list, null);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... errorInArgs) {
                        onRefreshView(null, errorItem);
                    }
                });
            }
        }

    }

    /**
     * Converts fetched words into display items and builds the pages. An error is shown only when
     * the list is empty; then "exit" finishes and "reload" runs initData again. An empty list with
     * no error yields zero pages.
     */
    private void onRefreshView(List<WordDictationItem> list, HttpErrorItem errorItem) {
        if (TextTools.isEmpty(list) && errorItem != null) {
            ConfirmDialog.showDialog(this, "", "获取内容详情失败:" + errorItem.getMsg(), "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    initData();
                    return true;
                }
            });
            return;
        }


        mDataList = new ArrayList<>();
        if (!TextTools.isEmpty(list)) {
            WordDictationShowItem item;
            for (WordDictationItem wordDictationItem : list) {
                if (wordDictationItem == null) {
                    continue;
                }
                // Copies five fields into a fresh item rather than reusing the fetched object;
                // null entries were skipped above.
                WordDictationItem nItem = new WordDictationItem();
                nItem.setId(wordDictationItem.getId());
                nItem.setAudio(wordDictationItem.getAudio());
                nItem.setAudioFile(wordDictationItem.getAudioFile());
                nItem.setName(wordDictationItem.getName());
                nItem.setParaphrase(wordDictationItem.getParaphrase());


                // Save path is the folder plus the word id, for example "dir/" and "42" give
                // "dir/42".
                String filePath = saveDownLoadPath + nItem.getId();

                item = new WordDictationShowItem()
                        .setItemViewType(2)
                        .setItem(nItem)
                        .setSavePath(filePath);
                mDataList.add(item);
            }
        }

        initAdapter();
    }

    private boolean isInit = true;
    /**
     * Index of the item whose audio startItem last set, starting at 0; every audio status callback
     * updates the item at this index rather than at mCurrPosition.
     */
    private int playingPosition = 0;
    /**
     * Success hides the loading indicator and closes the screen; failure only hides it, leaving
     * the learner on the last page to try again.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String result) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    /**
     * Cancels both countdowns so no pending tick or finish touches views after destruction, then
     * stops and releases the player and unregisters both listeners.
     */
    @Override
    protected void onDestroy() {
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

    /**
     * 初始化viewPager的
     */
    private void initAdapter() {

        if (TextUtils.isEmpty(studentResult)){  // 测试模式
            mViewPager.setCanScroll(false);
        } else { // 查看结果模式   寒假计划模式
            mViewPager.setCanScroll(mSwitchMode == -1);
        }
        if (isFromReport) {
            mViewPager.setCanScroll(true);
        }

        // With a single word the first page is also the last, so the next button shows the submit
        // or report-card label straight away.
        if (mDataList != null && mDataList.size() == 1) {
            if (isHomework){
                mNextButton.setText("提交练习");
                mNextButton.setVisibility(View.VISIBLE);
            } else {
                mNextButton.setVisibility(View.VISIBLE);
                mNextButton.setText("成绩单");
            }
        } else {
            mNextButton.setVisibility(View.VISIBLE);
        }

        // Cancels any running countdown and resets the play count before the copy is rebuilt, so
        // timers never index into a replaced list.
        stopNextTimer();
        stopRepeatTimer();
        mPlayTimes = 0;
        mCopyDataList = new ArrayList<>();

        if (mDataList != null) {
            mCopyDataList.addAll(mDataList);
        }
        // Both labels start at 1: word 1 of the total, and play 1 of the repeat count.
        dicationProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, "1", mCopyDataList.size())));
        repeatProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, "1", mRepeatTimes)));


        boolean isResult = false;
        if (!TextUtils.isEmpty(studentResult)) { // 查看结果模式
            isResult = true;
            userAnswerInfo = studentResult.split("#@");
        }
        List<String> strErrInfo = new ArrayList<String>();
        int errnum = 0;
        // In report mode errnum is the number of finish items, and strErrInfo keeps the tf strings
        // of items with a non-zero status; each such string is a comma list with one flag per
        // word.
        if (homeworkDetailFinishItems != null && homeworkDetailFinishItems.size()>0) {
            // 从报告来的
            errnum = homeworkDetailFinishItems.size();
            for(int i=0; i < homeworkDetailFinishItems.size(); i++) {
                if (homeworkDetailFinishItems.get(i).getStatus() != 0 && !TextUtils.isEmpty(homeworkDetailFinishItems.get(i).getTf())) {
                    strErrInfo.add(homeworkDetailFinishItems.get(i).getTf());
                }
            }
        }
        if (fragmentList == null) {
            /*新增fragment的页数*/
            fragmentList = new ArrayList<>();
            // For each word in report mode, gettfi counts how many kept tf lists have "1" at this
            // word's index. With "1,0,1" and "0,0,1", word 2 gets 2 and word 0 gets 1. Other modes
            // pass the stored answer for this page instead.
            for (int i = 0; i < mCopyDataList.size(); i++) {
                BaseFragment fragment;
                if (isFromReport) {
                    // 从报告来的
                    int gettfi = 0;
                    if (strErrInfo.size() > 0) {
                        for(int j=0; j < strErrInfo.size(); j++) {
                            if (!TextUtils.isEmpty(strErrInfo.get(j)))  {
                                List<String> strCurrErrTf = Arrays.asList(strErrInfo.get(j).split(","));
                                if (i < strCurrErrTf.size() && "1".equals(strCurrErrTf.get(i))) {
                                    gettfi ++;
                                }
                            }
                        }
                    }
                    fragment = WordDictationTestFragment.newFragment(mCopyDataList.get(i), i, isFromReport, gettfi, errnum);
                } else {
                    String userAnswer = "";
                    if (userAnswerInfo != null && userAnswerInfo.length > i) {
                        userAnswer = userAnswerInfo[i];
                    }

                    fragment = WordDictationTestFragment.newFragment(mCopyDataList.get(i), i, isResult, userAnswer);
                }


                fragmentList.add(fragment);
                // Only the first fragment is flagged visible when the pages are built.
                if (i == 0) { // 第一次加载显示
                    fragment.setUserVisibleHint(true);
                }
            }

            // Resetting to 0 before setting the adapter makes the first onPageSelected treat page
            // 0 as the page being left.
            mCurrPosition = 0;
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            mViewPager.setAdapter(fragmentPagerAdapter);

        } else {
            // On page 0 the word is restarted directly, since selecting the page already shown
            // produces no page-change callback; otherwise jumping to page 0 lets onPageSelected
            // start it.
            if (mCurrPosition == 0) {
                startItem(0);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Pushes an item's new state into its fragment, but only when position is the current page and
     * that fragment is a test fragment; updates for other pages just stay in the item fields.
     * fragmentList must already be built.
     */
    private void loadItemView(int position, WordDictationShowItem item) {
        // 只刷新当前可见的fragment

        if (position == mCurrPosition && mCurrPosition >= 0 && fragmentList.get(mCurrPosition) != null) {
            if (fragmentList.get(mCurrPosition) instanceof WordDictationTestFragment) {
                WordDictationTestFragment fragment = (WordDictationTestFragment) fragmentList.get(mCurrPosition);
                fragment.setmItem(item);
                fragment.showPlayState(audioPlayer.isPlaying());
            }
        }


    }

    // 循环播放的重复次数
    private int repeatTime = 0;
    private int nextPlayTime = 0;
    private CountDownTimer repeatCountDownTimer;
    private CountDownTimer nextCountDownTimer;

    /**
     * Three-second countdown before replaying the same audio. Ticks come about once a second and
     * show whole seconds by integer division, so 2999 ms shows 2. onFinish calls play, whose
     * completion reaches the audio listener and menuPlay again, which forms the repeat loop.
     */
    private void startRepeatTimer(int position) {
        repeatCountDownTimer = new CountDownTimer(1000 * 3, 1000) {
            @Override
            public void onTick(long l) {
                WordDictationShowItem nItem = mCopyDataList.get(position);
                nItem.setTip(l / 1000 + " 秒后重复");
                loadItemView(position, nItem);
            }

            @Override
            public void onFinish() {
                audioPlayer.play();
            }
        };
        repeatCountDownTimer.start();
    }

    private void stopRepeatTimer() {
        if (repeatCountDownTimer != null) {
            repeatCountDownTimer.cancel();
            repeatCountDownTimer = null;
        }
    }

    /**
     * Auto-advance countdown of mSwitchMode seconds, for example 5 gives 5000 ms. Ticks show
     * seconds until the next word, or until the test ends on the last page. onFinish moves to the
     * next page, or on the last page checks the answer and ends the test.
     */
    private void startNextTimer(int position) {
        nextCountDownTimer = new CountDownTimer(1000 * mSwitchMode, 1000) {
            @Override
            public void onTick(long l) {
                WordDictationShowItem nItem = mCopyDataList.get(position);
                String endTip = "秒后播放下一单词";
                if (position == fragmentList.size() - 1) {
                    endTip = "秒后结束测试";
                }
                nItem.setTip(l / 1000 + endTip);
                loadItemView(position, nItem);
            }

            @Override
            public void onFinish() {
                WordDictationShowItem nItem = mCopyDataList.get(position);
                nItem.setTip("等待播放");
                loadItemView(position, nItem);

                // 当前页的位置
                if (position == fragmentList.size() - 1) {
                    // 播放结束，校验并保存答案
                    if (fragmentList.get(position) instanceof WordDictationTestFragment) {
                        // The last page has no following page, so its answer is checked and stored
                        // here, under the same once-per-page guard as elsewhere.
                        WordAnswerBean wordAnswerBean = ((WordDictationTestFragment) fragmentList.get(position)).checkQuestion();
                        int mCurrentPoaition = position;
                        if (!positions.contains(position)) {
                            positions.add(mCurrentPoaition);
                            tfs.add(wordAnswerBean.getTf());
                            results.add(wordAnswerBean.getUserAnswer());
                            rightResults.add(wordAnswerBean.getRightAnswer());
                        }
                    }
                    // Auto mode with homework submits directly unless
                    // BtnClickUtils.isFastDoubleClick reports a recent call. Auto mode without
                    // homework asks before showing results. If the mode was switched to manual
                    // during the countdown, nothing further happens.
                    if (mSwitchMode != -1 && isHomework) {
                        if (!BtnClickUtils.isFastDoubleClick()) {
                            submitHomework();
                        }
                    } else {
                        if (mSwitchMode != -1) {
                            ConfirmDialog.showDialog(WordDictationTestActivity.this,
                                "",
                                "听写完成，是否查看结果？",
                                "取消",
                                "查看结果",
                                new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        showResult();
                                        return true;
                                    }
                                });
                        }

                    }
                } else {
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
     * Called after each completed play. The repeat label shows the next play number capped at the
     * total: with 3 repeats, it shows 2 after the first play and stays at 3 after the third.
     */
    private void menuPlay(int position) {

        mPlayTimes++;

        repeatProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, (mPlayTimes + 1 > mRepeatTimes ? mRepeatTimes : (mPlayTimes + 1)) + "", mRepeatTimes)));
        // With mRepeatTimes 2 the first completion gives mPlayTimes 1 and a replay; the second
        // gives 2, which stops repeating and, in auto mode only, starts the next-page countdown.
        if (mPlayTimes < mRepeatTimes) {
            // 重复
            repeatTime = 0;
            startRepeatTimer(position);
        } else {
            if (mSwitchMode != -1) { // 播放完成，开启下一题
                nextPlayTime = 0;
                startNextTimer(position);
            }
        }
    }

    /**
     * Cancels both countdowns and plays the item's audio file. With no file a toast appears and
     * playingPosition is left unchanged. Pressing play on the file already playing pauses it
     * instead of restarting it.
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

        WordDictationShowItem nItem = mCopyDataList.get(position);
        String audioFile = nItem.getItem().getAudioFile();

        if (TextUtils.isEmpty(audioFile)) {
            showToast("音频不存在！");
        } else {
            playingPosition = position;
            if (audioPlayer.getPlayPath().equals(audioFile) && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.setPath(audioFile, true);
                audioPlayer.play();
            }

        }
    }

    /**
     * 暂停播放
     */
    public void pauseMediaPlayer() {
        // Public pause that also cancels both countdowns, so the repeat and auto-advance chain
        // stops until startItem runs again.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }

        stopRepeatTimer();
        stopNextTimer();
    }

    /**
     * Callback from a page fragment's play control; it goes through startItem, so it either
     * restarts the word or pauses it if that audio is already playing.
     */
    @Override
    public void playAudioClick(int position, WordDictationShowItem item) {
        startItem(position);
    }

    /**
     * Reacts only to downloads of type 1 whose tag is an Object[] holding the page position first.
     * Status 8 marks the item as waiting and starts playback if it is the current page. Status 9
     * shows a download failure. Statuses 1 and 2 share the downloading tip through the
     * fall-through.
     */
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int status) {
            if (info == null) {
                return;
            }

            if (DownloadManager.getDownloadType(info) != 1) {
                return;
            }

            int position = -1;
            try {
                // A missing or differently shaped tag makes the cast or index throw; the error is
                // logged and the event ignored.
                Object[] objects = (Object[]) DownloadManager.getTag(info);
                position = (int) objects[0];
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
                return;
            }

            if (mCopyDataList == null) {
                return;
            }
            // Drops events for positions outside the current copy, for example after the list was
            // rebuilt with fewer words.
            if (mCopyDataList.size() <= position || position < 0) {
                return;
            }
            WordDictationShowItem nItem = mCopyDataList.get(position);
            switch (status) {
                case 8:
                    if (!isFinishing()) {//播放音频
                        nItem.setTip("等待播放");
                        loadItemView(position, nItem);
                        if (position == mCurrPosition) {
                            startItem(position);
                        }
                    }
                    break;
                case 9:
                    nItem.setTip("下载音频失败");
                    loadItemView(position, nItem);
                    break;
                case 1:

                case 2:
                    nItem.setTip("正在下载音频，请稍后");
                    loadItemView(position, nItem);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int finishBlockNum) {

        }
    };

    /**
     * Maps player statuses onto the item at playingPosition while the activity is not finishing.
     * Status 2 shows playing, 3 shows paused, and 4 shows waiting. Status 5 also shows waiting and
     * then calls menuPlay, which continues the repeat or auto-advance chain.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... objects) {
            switch (status) {
                case 2:
                    if (!isFinishing()) {
                        if (playingPosition < 0) {
                            return;
                        }
                        WordDictationShowItem nItem = mCopyDataList.get(playingPosition);
                        nItem.setTip("正在播放");
                        nItem.setPlaying(true);
                        loadItemView(playingPosition, nItem);
                    }
                    break;
                case 5:
                    if (!isFinishing()) {
                        if (playingPosition < 0) {
                            return;
                        }
                        WordDictationShowItem nItem = mCopyDataList.get(playingPosition);
                        nItem.setTip("等待播放");
                        nItem.setPlaying(false);
                        loadItemView(playingPosition, nItem);
                        //重复播放
                        menuPlay(playingPosition);
                    }
                    break;

                case 3:
                    if (!isFinishing()) {
                        if (playingPosition < 0) {
                            return;
                        }
                        WordDictationShowItem nItem = mCopyDataList.get(playingPosition);
                        nItem.setTip("暂停播放");
                        nItem.setPlaying(true);
                        loadItemView(playingPosition, nItem);
                    }
                    break;
                case 4:
                    if (!isFinishing()) {
                        if (playingPosition < 0) {
                            return;
                        }
                        WordDictationShowItem nItem = mCopyDataList.get(playingPosition);
                        nItem.setTip("等待播放");
                        nItem.setPlaying(false);
                        loadItemView(playingPosition, nItem);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int status, int process, Object... objects) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {

        }
    };
    /**
     * onPageSelected is the single place where leaving one page and entering another is handled,
     * whether the page changed by swipe, by button or by timer.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        /**
         * 当新的页面被选中时调用
         * @param position
         */
        @Override
        public void onPageSelected(int position) {

            // mCurrPosition still names the page being left here; its answer is graded and stored
            // unless that page already has an entry.
            if (mCurrPosition < fragmentList.size() && fragmentList.get(mCurrPosition) instanceof WordDictationTestFragment){
                WordDictationTestFragment testFragment = (WordDictationTestFragment) fragmentList.get(mCurrPosition);
                WordAnswerBean wordAnswerBean = testFragment.checkQuestion();
                // 校验并保存离开页的答案
                if (mCurrPosition < fragmentList.size() && fragmentList.get(mCurrPosition) instanceof WordDictationTestFragment){
                    int mCurrentPoaition = mCurrPosition;
                    if (!positions.contains(mCurrPosition)) {
                        positions.add(mCurrentPoaition);
                        tfs.add(wordAnswerBean.getTf());
                        results.add(wordAnswerBean.getUserAnswer());
                        rightResults.add(wordAnswerBean.getRightAnswer());
                    }
                }
            }

            // Shows the new page number, capped at the list size: position 9 of 10 shows 10.
            dicationProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, (position + 1 > mDataList.size() ? mDataList.size() : position + 1) + "", mCopyDataList.size())));

            // Only a real page change stops the audio and resets the play count, so the repeat
            // label goes back to 1.
            if (position != mCurrPosition) {
                audioPlayer.stop();
                mPlayTimes = 0;
                repeatProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, (mPlayTimes + 1 > mRepeatTimes ? 1 : (mPlayTimes + 1)) + "", mRepeatTimes)));
            }

            stopNextTimer();
            stopRepeatTimer();

            // In result mode the previous button hides on the first page and shows elsewhere; in
            // test mode it is removed entirely, because answers are checked only going forward.
            if (!TextUtils.isEmpty(studentResult)) { // 查看结果模式
                mPrevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
            } else { // 测试模式
                mPrevButton.setVisibility(View.GONE);
            }

            mNextButton.setText("下一题");
            mNextButton.setVisibility(View.VISIBLE);


            // The last page's next button reads submit for homework and report card otherwise, and
            // in report mode it is hidden because there is nothing to grade.
            if (position == fragmentList.size() - 1) {
                if (isHomework) {
                    mNextButton.setText("提交练习");
                } else {
                    mNextButton.setText("成绩单");
                    if(isFromReport) {
                        mNextButton.setVisibility(View.GONE);
                    }
                }
            }
            // mCurrPosition is updated only after the departing page was handled above, then the
            // new word starts and its timing window is reset.
            mCurrPosition = position;
            startItem(mCurrPosition);

            eventStartTime = Calendar.getInstance().getTimeInMillis();

        }

        /**
         * 当页面正在滚动的时候调用,在移动的过程中，position总是当前页面，
         * offset偏移百分比，
         * offsetPixels偏移像素
         *
         * @param position
         * @param positionOffset
         * @param positionOffsetPixels
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 当页面滚动状态改变的时候调用
         * SCROLL_STATE_IDLE,       //静止 什么都没做
         * SCROLL_STATE_DRAGGING，   //正在被拖动
         * SCROLL_STATE_SETTLING，   //由于用户的操作，屏幕产生惯性滑
         *
         * @param state
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // Stops audio as soon as the learner starts dragging, so the old word does not keep
            // playing while the page changes.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
            }
        }
    };

    /**
     * 监听返回键的点击事件，进行轻提示框
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same close path as the back key.
        int id = item.getItemId();

        if (id == android.R.id.home) {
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
     * Homework asks for confirmation before leaving; the confirming button calls saveHomeworkPlan,
     * while the other button only returns true. Any other mode finishes at once.
     */
    private void close() {
        if (isHomework) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？",
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        saveHomeworkPlan();
                        return true;
                    }
                });
        } else {
            finish();
        }
    }

    /**
     * Only finishes the activity.
     */
    private void saveHomeworkPlan() {
        finish();
    }
}
