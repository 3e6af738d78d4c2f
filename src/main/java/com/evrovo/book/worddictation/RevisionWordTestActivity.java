/*
 * Runs a word-dictation correction screen with one RevisionWordTestFragment page per word, in a
 * pager the user moves through with buttons; each word's audio plays and the answer checked on
 * each page is collected. Launched without a student result, it is a correction run: each page's
 * verdict, resource id, question id and answer are appended once to parallel lists, and
 * submitRevisionData sends the ids and verdicts through ModulePresenter.updatetfresults before
 * finishing with a result code. Launched with a "#@"-joined student result, it only shows those
 * answers beside the correct ones, page by page. Playback runs through AudioPlayer, whose listener
 * counts plays and starts countdown timers that replay a word or advance the page. initAdapter
 * relies on the views, lists and format string that initView sets up.
 */
package com.evrovo.book.worddictation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.worddictation.bean.WordAnswerBean;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.book.worddictation.model.IWordDictationView;
import com.evrovo.book.worddictation.model.WordDictationPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词听写错题订正页面
 */
public class RevisionWordTestActivity extends BaseActivity<WordDictationPresenter>
        implements IWordDictationView, IQuestionView {

    /**
     * Created in initView and used only by submitRevisionData to send the collected verdicts.
     */
    private ModulePresenter modulePresenter;
    //错题订正完成结果码
    public static final int REVISION_COMPLETE = 833;
    /**
     * Homework read from the "listItem" extra; its id, class id, creation date and type identify
     * the submission.
     */
    private HomeworkListItem mHomeworkListItem;
    /**
     * Hosts the word pages; initAdapter sets whether swiping is allowed, and most page moves go
     * through setCurrentItem from buttons or timers.
     */
    private NoScrollViewPager mViewPager;

    /**
     * One fragment per entry of mCopyDataList, in the same order; showMenu sets it to null to make
     * initAdapter build the pages again.
     */
    ArrayList<Fragment> fragmentList;
    /**
     * In correction mode it checks the current answer; in student-result mode it is relabelled and
     * steps back one page.
     */
    private Button mCheckBtn;
    /**
     * Advances one page; on the last page it submits in correction mode or finishes in
     * student-result mode.
     */
    private Button mNextBtn;

    private boolean isFromReport;
    /**
     * True when studentResult is non-empty, set in initAdapter; it switches the buttons and page
     * handler into read-only review of stored answers.
     */
    private boolean isStudentResult;

    private TextView dicationProgress;
    /**
     * Created in initView with audioPlayerListener; stopped and released in onDestroy.
     */
    private AudioPlayer audioPlayer;
    private TextView menuPlayModel;
    private TextView menuPlayType;
    private TextView menuPlayRepeat;
    private List<ListSelectItem> playModelList; // 播放模块
    private List<ListSelectItem> playTypeList; // 切换方式
    private List<ListSelectItem> playRepeatList; // 重复次数
    private String mBookId;
    private String mUnitId;
    private String mUnitName;
    private boolean isHomework = false;
    /**
     * Items from the "items" extra, as passed to the newIntent builders.
     */
    private List<WordDictationShowItem> mDataList;
    /**
     * Working copy rebuilt from mDataList on each initAdapter call; all position lookups, tips and
     * play states use it, so its indexes match fragmentList.
     */
    private List<WordDictationShowItem> mCopyDataList;

    private boolean isFromNext;
    private String studentResult;//学生作答结果
    private boolean isStuLook;
    private int qyType;

    /**
     * Format string loaded in initView and filled with a string and an int, for example the
     * current number and the total, to build the progress HTML.
     */
    String wordDictationInfo = "";

    private ArrayList<HomeworkDetailFinishItem> homeworkDetailFinishItems;

    private int mCurrPosition = 0; //当前播放位置
    /**
     * Compared with mRepeatTimes in menuPlay; reset to 0 on a real page change and in initAdapter.
     */
    private int mPlayTimes = 0; //当前播放次数

    private int mPlayOrder = 2; //播放顺序    2:顺序播放
    private int mSwitchMode = -1; //切换方式    -1:手工切换     其他:自动切换秒数
    private int mRepeatTimes = 2; //重复次数    1:1次      2:2次    ...

    private int mPlayOrderIndex = 0; //播放顺序 列表选中位置
    private int mSwitchModeIndex = 0; //切换方式 列表选中位置
    private int mRepeatTimeIndex = 0; //重复次数 列表选中位置
    private int repeatTime = 0; // 重复计时次数
    private int nextPlayTime = 0; // 下一句计时次数
    private boolean isInit = true;
    /**
     * Replays the current word after a 3-second countdown; stopRepeatTimer cancels and clears it,
     * while startItem only cancels it.
     */
    private CountDownTimer repeatCountDownTimer;
    /**
     * Counts mSwitchMode seconds before moving to the next page, or before ending on the last
     * page.
     */
    private CountDownTimer nextCountDownTimer;
    /**
     * Index in mCopyDataList whose tip the audio listener updates; startItem sets it whenever it
     * plays or toggles a word.
     */
    private int playingPosition = 0;//当前正在播放的位置
    /**
     * Index-aligned with tfs, ids, results and positions: one entry per checked page, in the order
     * the pages were checked.
     */
    private List<String> questionIds;
    /**
     * 切换页面监听器
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Runs after a move away from mCurrPosition, which still holds the old page at this point.
        // It records that page's answer if not yet recorded, resets playback and buttons, then
        // sets mCurrPosition to the new page and, in correction mode, starts that page's audio.
        @Override
        public void onPageSelected(int position) {
            // Page counter, e.g. position 2 of 10 pages reads 3/10.
            getTextView(R.id.tv_sort).setText((position + 1) + "/" + fragmentList.size());
            // Clears the old page's analysis panel and resets analysisView, so addAnalysisView can
            // add a panel for the new page.
            analysisFlexbox.removeAllViews();
            analysisView = null;
            mNextBtn.setVisibility(View.GONE);
            RevisionWordTestFragment fragment = null;
            if (mCurrPosition < fragmentList.size()) {
                // Checks the page being left, so leaving a page counts as answering it; the
                // positions check keeps a page from being appended twice.
                if (fragmentList.get(mCurrPosition) instanceof RevisionWordTestFragment) {
                    fragment = (RevisionWordTestFragment) fragmentList.get(mCurrPosition);
                    WordAnswerBean wordAnswerBean = fragment.checkQuestion();
                    if (!positions.contains(mCurrPosition)) {
                        positions.add(mCurrPosition);
                        tfs.add(wordAnswerBean.getTf());
                        ids.add(mCopyDataList.get(mCurrPosition).getItem().getResourceId());
                        questionIds.add(mCopyDataList.get(mCurrPosition).getItem().getId());
                        results.add(wordAnswerBean.getUserAnswer());
                    }
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Caps the shown number at mDataList.size(); e.g. position 4 with 5 items shows 5.
            int progress = (position + 1) > mDataList.size() ? mDataList.size() : (position + 1);
            dicationProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, stringBuilder.append(progress).append("").toString(), mCopyDataList.size())));
            // Only a real page change stops audio and resets the play count; with mPlayTimes 0,
            // times is 1 unless mRepeatTimes is below 1, so the new page shows repeat progress 1
            // of mRepeatTimes.
            if (position != mCurrPosition) {
                audioPlayer.stop();
                mPlayTimes = 0;

                stringBuilder = new StringBuilder();

                int times = mPlayTimes + 1;

                times = times > mRepeatTimes? 1 : times;

                if(position < fragmentList.size() && fragmentList.get(position) instanceof RevisionWordTestFragment){
                    ((RevisionWordTestFragment) fragmentList.get(position)).showProgress(Utils.fromHtml("重复进度   " + String.format(wordDictationInfo, stringBuilder.append(times).append("").toString(), mRepeatTimes)));
                }
            }
            // Any pending repeat or advance countdown belongs to the old page, so both are
            // cancelled before the new page starts.
            stopNextTimer();
            stopRepeatTimer();
            // In review, the check button becomes 上一题 and is hidden on page 0. The panel shows the
            // stored correct answer from sysResults with the student's answer at the same index,
            // or an empty string if studentResult had fewer parts.
            if(isStudentResult){
                mCheckBtn.setText("上一题");
                mCheckBtn.setVisibility(position > 0? View.VISIBLE:View.GONE);
                mNextBtn.setVisibility(View.VISIBLE);

                String userAnswer = "";
                if(userAnswerInfo != null && position < userAnswerInfo.length){
                    userAnswer = userAnswerInfo[position];
                }

                addAnalysisView(false, sysResults.get(position), userAnswer, mCopyDataList.get(position).getItem().getParaphrase());
            }else {
                mCheckBtn.setVisibility(View.GONE);
            }

            // On the last page the next button ends the run: 返回 in review and 提交 in correction,
            // matching the split in onClick.
            if (position == fragmentList.size() - 1) {
                if(isStudentResult){
                    mNextBtn.setText("返回");
                }else {
                    mNextBtn.setText("提交");
                }
            }
            // Page 0 in review sets the label back to 下一题.
            if(position == 0 && isStudentResult){
                mNextBtn.setText("下一题");
            }
            // Updated only after the old page's answer has been saved above, because that step
            // reads the old value.
            mCurrPosition = position;
            // In review, a page change never starts audio.
            if(!isStudentResult){
                startItem(mCurrPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any audio stops as soon as the user starts dragging.
            if (state == ViewPager.SCROLL_STATE_DRAGGING && audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
        }
    };
    /**
     * 音频播放监听器
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        // Turns player event codes into tips on the item at playingPosition and redraws the
        // current page. Action 5 also hands control to menuPlay, which counts the play and picks
        // the next step. The isFinishing checks skip updates while the activity is closing.
        @Override
        public void audioPlayerUpdate(int eventAction, Object... params) {

            switch (eventAction) {
                case 2:
                    if (!isFinishing()) {
                        if (playingPosition >= 0) {
                            WordDictationShowItem showItem = mCopyDataList.get(playingPosition);
                            showItem.setTip("正在播放").setPlaying(true);
                            loadItemView(playingPosition, showItem);
                        }
                    }
                    break;
                // Action 3 shows 暂停播放 but keeps the playing flag true; actions 4 and 5 show 等待播放
                // with the flag false.
                case 3:
                    if (!isFinishing()) {
                        if (playingPosition >= 0) {
                            WordDictationShowItem showItem = mCopyDataList.get(playingPosition);
                            showItem.setTip("暂停播放").setPlaying(true);
                            loadItemView(playingPosition, showItem);
                        }
                    }
                    break;
                case 4:
                    if (!isFinishing()) {
                        if (playingPosition >= 0) {
                            WordDictationShowItem showItem = mCopyDataList.get(playingPosition);
                            showItem.setTip("等待播放").setPlaying(false);
                            loadItemView(playingPosition, showItem);
                        }
                    }
                    break;
                case 5:
                    if (!isFinishing()) {
                        if (playingPosition >= 0) {
                            WordDictationShowItem showItem = mCopyDataList.get(playingPosition);
                            showItem.setTip("等待播放").setPlaying(false);
                            loadItemView(playingPosition, showItem);
                            // Only this action drives repeat and auto-advance; without it the play
                            // count never changes.
                            menuPlay(playingPosition);
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int eventAction, int error, Object... params) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... params) {

        }
    };

    /**
     * Builds a correction-mode intent. items is cast to ArrayList, so it must be one, or a
     * ClassCastException is thrown. isFromNext later makes a successful submit return
     * REVISION_COMPLETE instead of RESULT_OK.
     */
    public static Intent newIntent(Context context, HomeworkListItem listItem, List<WordDictationShowItem> items, boolean isFromNext) {
        Intent intent = new Intent(context, RevisionWordTestActivity.class);
        intent.putExtra("listItem", listItem);
        intent.putExtra("isFromNext", isFromNext);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) items);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the builder above, but isFromNext is not set, so initView reads it as false.
     */
    public static Intent newIntent(Context context, HomeworkListItem listItem, List<WordDictationShowItem> items) {
        Intent intent = new Intent(context, RevisionWordTestActivity.class);
        intent.putExtra("listItem", listItem);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) items);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds a review-mode intent: a non-empty studentResult puts initAdapter into student-result
     * mode. sysResults is cast to ArrayList and is read by page index, so it needs one correct
     * answer per item.
     */
    public static Intent newIntent(Context context, HomeworkListItem listItem,
                                   List<WordDictationShowItem> items,
                                   String studentResult, List<String> sysResults) {
        Intent intent = new Intent(context, RevisionWordTestActivity.class);
        intent.putExtra("listItem", listItem);
        intent.putExtra("studentResult", studentResult);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) items);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        intent.putExtras(bundle);
        return intent;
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
        // Used only in report mode, to count how many students wrote each page's word correctly.
        homeworkDetailFinishItems = intent.getParcelableArrayListExtra("homeworkDetailFinishItems");
        mDataList = intent.getParcelableArrayListExtra("items");
        // Null unless the review builder was used; review mode reads it by page index.
        sysResults = intent.getStringArrayListExtra("sysResults");
        mHomeworkListItem = intent.getParcelableExtra("listItem");
        isFromNext = intent.getBooleanExtra("isFromNext", false);
        studentResult = intent.getStringExtra("studentResult");
        qyType = intent.getIntExtra("qyType", 0);
        setToolBarTitle("单词听写");
        mPresenter = new WordDictationPresenter(this);
        modulePresenter = new ModulePresenter(this);
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        // Loaded before any page code runs, because onPageSelected, initAdapter and menuPlay all
        // pass it to String.format.
        wordDictationInfo = getResources().getString(R.string.worddictation_info2);
        // Each menu list holds one option; its value string is parsed with Integer.parseInt when
        // picked.
        playModelList = new ArrayList<>();
        playModelList.add(new ListSelectItem("顺序播放", "2"));
        playTypeList = new ArrayList<>();
        playTypeList.add(new ListSelectItem("手工切换", "-1"));
        playRepeatList = new ArrayList<>();
        playRepeatList.add(new ListSelectItem("重复2次", "2"));

        menuPlayModel = (TextView) findViewById(R.id.menu_play_model);
        menuPlayType = (TextView) findViewById(R.id.menu_play_type);
        menuPlayRepeat = (TextView) findViewById(R.id.menu_play_repeat);
        menuPlayModel.setOnClickListener(this);
        menuPlayType.setOnClickListener(this);
        menuPlayRepeat.setOnClickListener(this);

        dicationProgress = (TextView) findViewById(R.id.tv_dication_progress);
        // 初始化view pager
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        getButton(R.id.btn_save_homework).setOnClickListener(this);

        // Finds the list entry matching the current field value to set the selected index and
        // label; e.g. mRepeatTimes 2 matches value "2" at index 0, so the label reads 重复2次. If
        // nothing matches, the index stays 0 and the label keeps its layout text.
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


        LinearLayout linearLayout = getLinearLayout(R.id.ll_top_container);
        linearLayout.setVisibility(View.VISIBLE);

        // Report view hides the top playback bar and shows the footer instead.
        if (isFromReport) {
            linearLayout.setVisibility(View.GONE);
            getLinearLayout(R.id.foot_bottom).setVisibility(View.VISIBLE);
        }

        // Created before any page can be checked; onPageSelected, onClick and the next timer
        // append to them.
        tfs = new ArrayList<>();
        ids = new ArrayList<>();
        questionIds = new ArrayList<>();
        results = new ArrayList<>();
        positions = new ArrayList<>();

        mNextBtn = getButton(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);

        analysisFlexbox = (FlexboxLayout) $(R.id.analysis_flexbox);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.next_btn) {
            if (fragmentList != null) {
                // The last page ends the run: review just finishes, while correction submits with
                // exit false, so a successful submit may return REVISION_COMPLETE.
                if (mCurrPosition >= fragmentList.size() - 1) {
                    if(isStudentResult){
                        finish();
                    }else {
                        submitRevisionData(false);
                    }
                } else {
                    mViewPager.setCurrentItem(mCurrPosition + 1);
                }
            }
        } else if (viewId == R.id.check_btn) {
            // In review the check button is labelled 上一题 and steps back one page.
            if(isStudentResult){
                mViewPager.setCurrentItem(mCurrPosition - 1);
            }else{
                if (fragmentList != null && mCurrPosition < fragmentList.size()) {
                    if (fragmentList.get(mCurrPosition) instanceof RevisionWordTestFragment) {
                        WordAnswerBean wordAnswerBean = ((RevisionWordTestFragment) fragmentList.get(mCurrPosition)).checkQuestion();
                        // Records this page once; checking the same page again shows new feedback,
                        // but the lists keep the first verdict.
                        if (!positions.contains(mCurrPosition)) {
                            positions.add(mCurrPosition);
                            tfs.add(wordAnswerBean.getTf());
                            ids.add(mCopyDataList.get(mCurrPosition).getItem().getResourceId());
                            questionIds.add(mCopyDataList.get(mCurrPosition).getItem().getId());
                            results.add(wordAnswerBean.getUserAnswer());
                        }
                        // A tf of "1" counts as right. A success dialog appears, and when it is
                        // dismissed the screen moves to the next page or, on the last page,
                        // reveals the next button for submitting.
                        if ("1".equals(wordAnswerBean.getTf())) {
                            SubmitSuccessDialog.showDialog(this, new SubmitSuccessDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    if(mCurrPosition >= fragmentList.size() - 1){
                                        hideCheckBtn(mCurrPosition);
                                        // With a single page, the next button is labelled 提交 here,
                                        // since that page is also the last.
                                        if(fragmentList.size() == 1){
                                            mNextBtn.setText("提交");
                                        }
                                        showNextBottom(mCurrPosition);
                                    }else {
                                        hideCheckBtn(mCurrPosition);
                                        mViewPager.setCurrentItem(mCurrPosition + 1);
                                    }
                                }
                            });
                        } else {
                            // A wrong answer plays the error sound through the true flag and opens
                            // the panel with the correct answer, the typed answer and the
                            // paraphrase. It then swaps the check button for the next button.
                            addAnalysisView(true, wordAnswerBean.getRightAnswer(), wordAnswerBean.getUserAnswer(),
                                    mCopyDataList.get(mCurrPosition).getItem().getParaphrase());
                            hideCheckBtn(mCurrPosition);
                            if(fragmentList.size() == 1){
                                mNextBtn.setText("提交");
                            }
                            showNextBottom(mCurrPosition);
                        }
                    }
                }
            }
        }else if (viewId == R.id.menu_play_type) {
            showMenu(1);
        } else if (viewId == R.id.menu_play_repeat) {
            showMenu(2);
        }

    }

    //解析弹出View
    protected View analysisView;
    /**
     * Verdict strings from WordAnswerBean.getTf, sent to the server as tfs.
     */
    private List<String> tfs;
    private List<String> ids;
    private List<String> results;
    /**
     * Container for the analysis panel; cleared on every page change.
     */
    protected FlexboxLayout analysisFlexbox;
    /**
     * studentResult split on "#@", one answer per page; null in correction mode.
     */
    private String[] userAnswerInfo;
    /**
     * Correct answers per page for review mode, from the sysResults extra.
     */
    private List<String> sysResults;
    private List<Integer> positions;//所有被提交的位置

    //答错弹出类型解析
    protected void addAnalysisView(boolean isRight, String answer, String yrQuestionAnswer, String parsing) {
        if (isRight) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog2);
        final View close = analysisView.findViewById(R.id.iv_close);
        final View open = analysisView.findViewById(R.id.iv_open);
        final View cl_container = analysisView.findViewById(R.id.cl_container);
        // Close collapses the panel body and shows the open icon; open reverses this, so the panel
        // stays in place either way.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_container.setVisibility(View.GONE);
                open.setVisibility(View.VISIBLE);
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_container.setVisibility(View.VISIBLE);
                open.setVisibility(View.GONE);
            }
        });
        // The font is read from assets on every call, so each new panel loads the file again.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/eyyb.TTF");
        final TextView analysisRightTv = (TextView) analysisView.findViewById(R.id.analysis_right_tv);
        analysisRightTv.setTextSize(20);
        analysisRightTv.setTypeface(typeface);
        analysisRightTv.setText("正确答案:" + answer);
        final TextView analysisTv = (TextView) analysisView.findViewById(R.id.analysis_tv);
        final TextView analysisTvTitle = (TextView) analysisView.findViewById(R.id.tv_analysis);
        analysisTvTitle.setTextSize(20);
        analysisTvTitle.setTypeface(typeface);
        analysisTvTitle.setText("我的答案:" + yrQuestionAnswer);
        analysisTvTitle.setVisibility(View.VISIBLE);
        analysisTv.setText("译文:" + parsing);
        analysisTv.setTextSize(16);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is capped at half the screen, e.g. 960 px on a 1920 px screen.
        int maxHeight = Utils.getScreenHeight(this);
        lp.setMaxHeight(maxHeight / 2);
        analysisFlexbox.addView(analysisView, lp);
    }

    private LayoutInflater mFactory;

    /**
     * Inflates with no parent, so the root's layout params are dropped and addAnalysisView
     * supplies its own. The inflater is created on first use and kept.
     */
    protected View createViewById(int resId) {
        if (null == mFactory) {
            mFactory = LayoutInflater.from(this);
        }
        View view = mFactory.inflate(resId, null);
        return view;
    }

    /**
     * Marks each item right or wrong, opens the result screen, then finishes this one. The user
     * answer for item i comes from userAnswerInfo when present, otherwise from results at index i.
     * Both answers pass through TextTools.formatEnglishSentence before the equality test, and an
     * item with no word is compared against an empty string.
     */
    private void showResult() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        for (int i = 0; i < mCopyDataList.size(); i++) {
            WordDictationShowItem showItem = mCopyDataList.get(i);
            if (showItem != null) {
                showItem.setTip("").setPlaying(false).setDownloading(false);
                String userAnswer = "";
                if(userAnswerInfo != null && i < userAnswerInfo.length){
                    userAnswer = userAnswerInfo[i];
                }else if(!TextTools.isEmpty(results) && results.size() > i) {
                    userAnswer = results.get(i);
                }

                userAnswer = TextTools.formatEnglishSentence(userAnswer);

                String rightAnswer = TextTools.formatEnglishSentence(showItem.getItem() != null ? showItem.getItem().getName() : "");

                showItem.setRight(TextTools.toString(rightAnswer).equals(userAnswer));
            }
        }
        // qyType 1 opens NewWordDictationShowActivity; any other value opens
        // WordDictationShowActivity. Both receive the marked copy list.
        if (qyType == 1) {
            startActivity(NewWordDictationShowActivity.newIntent(this, mBookId, "", mUnitId, mUnitName,
                    mCopyDataList, isHomework, isStuLook));
        } else {
            startActivity(WordDictationShowActivity.newIntent(this, mBookId, "", mUnitId, mUnitName,
                    mCopyDataList, isHomework, isStuLook));
        }
        // 听写完成，添加积分
        BroadcastUtils.addPoint(this, "finish_word_dictation", "23", mUnitId);
        finish();
    }

    /**
     * Opens a picker for type 0 (play order), 1 (switch mode) or 2 (repeat count); any other type
     * returns without a dialog. Picking a different entry updates the field, its index and label,
     * and saves the value with Utils.putIntValue; picking the current entry changes nothing.
     */
    private void showMenu(final int type) {
        List<ListSelectItem> list = null;
        switch (type) {
            case 0:
                list = playModelList;
                break;
            case 1:
                list = playTypeList;
                break;
            case 2:
                list = playRepeatList;
                break;
        }
        if (list == null) {
            return;
        }

        ListSelectDialog.showDialog(this, "", "", "取消", list, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean itemClick(int position, ListSelectItem item) {
                switch (type) {
                    case 0:
                        if (mPlayOrderIndex != position) {
                            mPlayOrderIndex = position;
                            mPlayOrder = Integer.parseInt(item.getValue());
                            menuPlayModel.setText(item.getTitle());
                            Utils.putIntValue(RevisionWordTestActivity.this, "word_dictation_test_order", mPlayOrder);
                            // A new play order rebuilds every page: clearing fragmentList makes
                            // initAdapter create fresh fragments and a new adapter.
                            fragmentList = null;
                            isInit = true;
                            initAdapter();
                        }
                        break;
                    case 1:
                        if (mSwitchModeIndex != position) {
                            mSwitchModeIndex = position;
                            // The value string is parsed as an int, so list values must be
                            // numeric; -1 means manual switching, and any other number is the
                            // auto-advance delay in seconds.
                            mSwitchMode = Integer.parseInt(item.getValue());
                            menuPlayType.setText(item.getTitle());
                            Utils.putIntValue(RevisionWordTestActivity.this, "word_dictation_test_switch", mSwitchMode);
                        }
                        break;
                    case 2:
                        if (mRepeatTimeIndex != position) {
                            mRepeatTimeIndex = position;
                            mRepeatTimes = Integer.parseInt(item.getValue());
                            menuPlayRepeat.setText(item.getTitle());
                            Utils.putIntValue(RevisionWordTestActivity.this, "word_dictation_test_repeat", mRepeatTimes);
                        }
                        break;
                }
                return true;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }

            @Override
            public boolean leftBtnClick(int position, ListSelectItem RowItem) {
                return false;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem RowItem) {
                return false;
            }

            @Override
            public boolean rightImgClick(int position, ListSelectItem item) {
                return false;
            }

        });
    }

    @Override
    protected void initData() {
        initAdapter();
    }

    @Override
    protected void onDestroy() {
        stopNextTimer();
        stopRepeatTimer();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        if(TextUtils.isEmpty(studentResult)){
            mViewPager.setCanScroll(false);
        }else {
            mNextBtn.setVisibility(View.VISIBLE);
            mViewPager.setCanScroll(mSwitchMode == -1);
        }
        mViewPager.setCanScroll(isFromReport);
        stopNextTimer();
        stopRepeatTimer();
        // The play count and timers reset, so a rebuilt list starts from the first play.
        mPlayTimes = 0;
        mCopyDataList = new ArrayList<>();

        if (mDataList != null) {
            mCopyDataList.addAll(mDataList);
        }
        dicationProgress.setText(Utils.fromHtml(String.format(wordDictationInfo, "1", mCopyDataList.size())));
        isStudentResult = !TextUtils.isEmpty(studentResult);
        if(isStudentResult){
            // Answers are joined with "#@"; e.g. "cat#@dog" gives cat for page 0 and dog for page
            // 1.
            userAnswerInfo = studentResult.split("#@");
        }

        // studentSize counts all finish items, while results keeps only those with a non-zero
        // status and a non-empty answer string.
        int studentSize = 0;
        List<String> results = new ArrayList<>();
        if (homeworkDetailFinishItems != null && homeworkDetailFinishItems.size() > 0) {
            studentSize = homeworkDetailFinishItems.size();
            for (int i = 0; i < homeworkDetailFinishItems.size(); i++) {
                if (homeworkDetailFinishItems.get(i).getStatus() != 0) {
                    if(!TextUtils.isEmpty(homeworkDetailFinishItems.get(i).getStudentResult())){
                        results.add(homeworkDetailFinishItems.get(i).getStudentResult());
                    }
                }
            }
        }

        // 是否需要新加载Fragment
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            int rightSize;
            String studentResultStr;
            BaseFragment fragment;
            for (int i = 0; i < mCopyDataList.size(); i++) {
                rightSize = 0;
                fragment = null;
                if (isFromReport) {
                    if (results.size() > 0) {
                        String currResult;
                        // rightSize counts students whose answer at index i equals the word name
                        // exactly, case included. E.g. answers "cat#@dog" and "cat#@dig" for the
                        // words cat and dog give 2 for page 0 and 1 for page 1.
                        for (int j = 0; j < results.size(); j++) {
                            studentResultStr = "";
                            currResult = results.get(j);
                            if(!TextUtils.isEmpty(currResult)){
                                String[] split = currResult.split("#@");
                                if(i < split.length){
                                    studentResultStr = split[i];
                                    if (mCopyDataList.get(i).getItem().getName().equals(studentResultStr)){
                                        rightSize ++;
                                    }
                                }
                            }
                        }
                    }
                    fragment = RevisionWordTestFragment.newFragment(mCopyDataList.get(i), i, isFromReport, rightSize, studentSize);
                }else {
                    String userAnswer = "";
                    if(userAnswerInfo != null && i < userAnswerInfo.length){
                        userAnswer = userAnswerInfo[i];
                    }
                    fragment = RevisionWordTestFragment.newFragment(mCopyDataList.get(i), i, isStudentResult, userAnswer);
                }
                fragmentList.add(fragment);
                // Only the first fragment is marked visible up front.
                if (i == 0) {
                    fragment.setUserVisibleHint(true);
                }
            }
            mCurrPosition = 0;
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
            mViewPager.setCurrentItem(0);
        } else {
            // On a rebuild while on page 0, setCurrentItem(0) is not a page change, so audio is
            // started directly; from any other page, moving to 0 runs onPageSelected, which starts
            // it.
            if(mCurrPosition == 0){
                startItem(0);
            }else {
                mViewPager.setCurrentItem(0);
            }
        }

        getTextView(R.id.tv_sort).setText(1 + "/" + fragmentList.size());
        if(isStudentResult){
            String userAnswer = "";
            if(userAnswerInfo != null && userAnswerInfo.length > 0){
                userAnswer = userAnswerInfo[0];
            }
            // Review mode shows page 0's panel here, using sysResults index 0 and the first
            // student answer.
            addAnalysisView(false, sysResults.get(0), userAnswer, mCopyDataList.get(0).getItem().getParaphrase());
        }
        ((RevisionWordTestFragment)fragmentList.get(mCurrPosition)).showProgress(Utils.fromHtml("重复进度   " + String.format(wordDictationInfo, "1", mRepeatTimes)));
    }

    /**
     * Pushes the item and the player's playing state into the fragment at mCurrPosition, the page
     * on screen.
     */
    private void loadItemView(int playPosition, WordDictationShowItem item) {
        if (mCurrPosition >= 0) {
            if (fragmentList.get(mCurrPosition) != null && fragmentList.get(mCurrPosition) instanceof RevisionWordTestFragment) {
                RevisionWordTestFragment fragment = (RevisionWordTestFragment) fragmentList.get(mCurrPosition);
                fragment.setmItem(item);
                fragment.showPlayState(audioPlayer.isPlaying());
            }
        }
    }

    /**
     * 重复播放倒计时，结束后再次播放当前单词
     */
    private void startRepeatTimer(final int position) {
        // Runs 3000 ms in 1000 ms steps. Each tick shows the whole seconds left by integer
        // division, e.g. 2500 ms shows 2; at the end the player plays its current path again.
        repeatCountDownTimer = new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
                WordDictationShowItem currentItem = mCopyDataList.get(position);
                currentItem.setTip(millisUntilFinished / 1000 + " 秒后重复")
                ;
                loadItemView(position, currentItem);
            }

            public void onFinish() {
                // Plays the path the player already holds, which startItem set for this word.
                audioPlayer.play();
            }
        }.start();
    }

    private void stopRepeatTimer() {
        if (repeatCountDownTimer != null) {
            repeatCountDownTimer.cancel();
            repeatCountDownTimer = null;
        }
    }

    /**
     * Counts mSwitchMode seconds, e.g. 5 gives 5000 ms; menuPlay calls it only when mSwitchMode is
     * not -1. When it ends on a non-last page, it scrolls to the next page, which runs
     * onPageSelected. On the last page it records the answer once and, outside homework, asks
     * whether to open the results.
     */
    private void startNextTimer(final int position) {
        nextCountDownTimer = new CountDownTimer(mSwitchMode * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                WordDictationShowItem currentItem = mCopyDataList.get(position);
                String tipSuffix = position == (fragmentList.size() - 1) ? "秒后结束测试" : "秒后播放下一单词";
                currentItem.setTip(millisUntilFinished / 1000 + tipSuffix);
                loadItemView(position, currentItem);
            }

            public void onFinish() {
                final WordDictationShowItem currentItem = mCopyDataList.get(position);
                currentItem.setTip("等待播放");
                loadItemView(position, currentItem);
                if (position == (fragmentList.size() - 1)) {
                    if (fragmentList.get(position) instanceof RevisionWordTestFragment) {
                        WordAnswerBean wordAnswerBean = ((RevisionWordTestFragment) fragmentList.get(position)).checkQuestion();
                        if (!positions.contains(position)) {
                            positions.add(position);
                            tfs.add(wordAnswerBean.getTf());
                            ids.add(currentItem.getItem().getResourceId());
                            questionIds.add(currentItem.getItem().getId());
                            results.add(wordAnswerBean.getUserAnswer());
                        }
                    }
                    // Together with the caller's check that mSwitchMode is not -1, this shows the
                    // result dialog only when isHomework is false; in homework the timer just
                    // ends.
                    if (!(mSwitchMode != -1 && isHomework)) {
                        if (mSwitchMode != -1) {
                            ConfirmDialog.showDialog(RevisionWordTestActivity.this, "", "听写完成，是否查看结果？", "取消", "查看结果", new ConfirmDialog.OnConfirmListener() {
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
                            return;
                        }
                    }
                } else {
                    // Smooth-scrolls to the next page; onPageSelected then records this page and
                    // starts the next word.
                    mViewPager.setCurrentItem(position + 1, true);
                }
            }
        }.start();
    }

    private void stopNextTimer() {
        if (nextCountDownTimer != null) {
            nextCountDownTimer.cancel();
            nextCountDownTimer = null;
        }
    }

    /**
     * Called when the player reports action 5. It counts the play, updates the repeat progress,
     * then either replays after the 3-second timer while plays remain or starts the advance timer
     * when switching is automatic. E.g. with mRepeatTimes 2: the first call sets mPlayTimes to 1,
     * shows 2 and repeats; the second sets 2, shows 2 (capped) and stops repeating.
     */
    private void menuPlay(int position) {
        mPlayTimes++;

        StringBuilder stringBuilder = new StringBuilder();
        int times = mPlayTimes + 1;
        times = times > mRepeatTimes? mRepeatTimes : times;
        ((RevisionWordTestFragment)fragmentList.get(mCurrPosition)).showProgress(Utils.fromHtml("重复进度   " + String.format(wordDictationInfo, stringBuilder.append(times).append("").toString(), mRepeatTimes)));

        if (mPlayTimes < mRepeatTimes) { // 重复次数

            repeatTime = 0;
            startRepeatTimer(position);
        } else { // 播放下一句
            if (mSwitchMode != -1) { // 设置自动播放下一句
                nextPlayTime = 0;
                startNextTimer(position);
            }
        }
    }

    /**
     * Plays the word at position. If the player already holds that word's audio path, it toggles
     * between pause and play; otherwise it pauses, loads the new path and plays. Pending timers
     * are cancelled, but their fields are kept.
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
        WordDictationItem item = mCopyDataList.get(position).getItem();
        boolean isCurrent = audioPlayer.getPlayPath().equals(item.getAudioFile());
        if (isCurrent) {
            playingPosition = position;
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(item.getAudioFile());
            playingPosition = position;
            audioPlayer.play();
        }
    }

    @Override
    public void playAudioClick(int position, WordDictationShowItem item) {
        startItem(position);
    }

    @Override
    public void submitResult(int position) {

    }

    @Override
    public void openImageSelector(int requestCode, int position, ArrayList<String> selectedImages) {

    }

    @Override
    public void openNextPage(int position) {

    }

    @Override
    public void hideAgainBtn(int currPosition) {

    }

    @Override
    public void showAgainBtn(int currPosition) {

    }

    @Override
    public void hideAnswerCard(int currPosition) {

    }

    @Override
    public void showAnswerCard(int currPosition) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void checkQuestion(int position) {

    }

    @Override
    public void showCheckBtn(int position) {
        if(position == mCurrPosition){
            mCheckBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCheckBtn(int position) {
        if(position == mCurrPosition){
            mCheckBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNextBottom(int position) {
        if(position == mCurrPosition){
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNextBottom(int position) {
        if(position == mCurrPosition){
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.revision_dication_test_activity;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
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
     * Review finishes at once; correction asks for confirmation first. On confirm, recorded
     * answers are submitted with exit true, so success returns RESULT_OK; with nothing recorded
     * the screen just finishes. The left button only closes the dialog.
     */
    private void close(){
        if(isStudentResult){
            finish();
        }else {
            ConfirmDialog.showDialog(RevisionWordTestActivity.this, "温馨提示", "你还未完成错题订正，确定退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    if(tfs != null && tfs.size() > 0){
                        submitRevisionData(true);
                    }else {
                        RevisionWordTestActivity.this.finish();
                    }
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    /**
     * Sends ids, tfs and questionIds, index-aligned, for the homework in mHomeworkListItem;
     * results and positions are not sent. Success returns REVISION_COMPLETE (833) when the screen
     * was opened with isFromNext and is not exiting, otherwise RESULT_OK, then finishes.
     */
    private void submitRevisionData(final boolean exit){

        modulePresenter.updatetfresults(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(),
                mHomeworkListItem.getCreateDate(), mHomeworkListItem.getType(),
                ids, tfs, questionIds, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> list,
                                           int tag, Object... params) {
                        if (isFromNext && !exit) {
                            setResult(REVISION_COMPLETE);
                        } else {
                            setResult(RESULT_OK);
                        }
                        finish();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... params) {
                        // On failure the server message is shown: 退出 finishes without setting a
                        // result, and 重试 calls this method again with the same exit flag.
                        ConfirmDialog.showDialog(RevisionWordTestActivity.this, "", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                submitRevisionData(exit);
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
}
