/*
 * An Android screen that pages through listening-exercise questions, one fragment per question,
 * followed by a final answer-sheet fragment. Extras packed by newIntent are read in initView, and
 * setData builds the pages in one of three modes: reviewing the user's own results, showing which
 * students got each question right or wrong, or plain answering. Each page change updates the
 * previous/next buttons, the title and the page counter; before submission it also keeps "next"
 * disabled until the question is answered. A single AudioPlayer is shared by all pages, and its
 * status callbacks go to the selected page. Homework submission gathers per-question right flags
 * and answers, and a HomeworkListener registered in initView closes the screen on success.
 */
package com.evrovo.book.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.model.IListenExerciseView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The IListenExerciseView methods below (doPlayAudio, doSubmit, pageTurning, doSubmitHomework and
 * others) are how other code drives this screen, alongside its own buttons and menu.
 */
public class TestPagerActivity extends BaseActivity implements IListenExerciseView {
    String mBookId;
    String mId = "";
    NoScrollViewPager mViewPager;
    ArrayList<Fragment> fragments;
    String mTitle = "配套试卷";
    /**
     * Index into fragments of the selected page. It is kept in step by onPageSelected and also
     * decides which page receives audio status updates.
     */
    int currentPager = 0;
    Button btnPre, btnNext;
    TextView mPageTv;
    Menu mMenu;
    /**
     * Passed back with every audio state change so the page can tell which of its controls is
     * playing. It stays -1 until the first playback.
     */
    int childPosition = -1;
    private List<QuestionItem> mQuestionItem;
    boolean isShowAAnalysis;
    boolean isHomework;
    /**
     * True once answers are submitted, or from the start when not in homework mode. It unlocks
     * swiping and the answer-sheet menu item, and it stops the answered-check in onPageSelected.
     */
    private boolean mIsSubmit;
    /**
     * Parallel to the question list by index. In userTfs, "1" means the answer at that index was
     * right.
     */
    private List<String> userResults;
    private List<String> userTfs;
    /**
     * 完成学生数据
     */
    List<HomeworkDetailFinishItem> finishItems;

    /**
     * The lists are cast to ArrayList, so callers must pass ArrayList instances or null; any other
     * List implementation throws ClassCastException here.
     */
    public static Intent newIntent(Context context, String mBookId, String mId,
                                   List<QuestionItem> mQuestionItem, boolean isShowAAnalysis,
                                   boolean isHomework,
                                   List<String> results, List<String> tfs
    ,List<HomeworkDetailFinishItem> finishItems) {
        Intent intent = new Intent(context, TestPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", mBookId);
        bundle.putString("id", mId);
        bundle.putParcelableArrayList("questions", (ArrayList<? extends Parcelable>) mQuestionItem);
        bundle.putBoolean("isShowAAnalysis", isShowAAnalysis);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putParcelableArrayList("finishItems", (ArrayList<? extends Parcelable>) finishItems);
        bundle.putStringArrayList("results", (ArrayList<String>) results);
        bundle.putStringArrayList("tfs", (ArrayList<String>) tfs);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_answer_sheet, menu);
        mMenu = menu;
        // initData may already have set mIsSubmit before the menu exists, so the state is applied
        // here as well as in doSubmit.
        if (isSubmit()) {
            mMenu.getItem(0).setVisible(true);//显示答题卡
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.menu_item_sheet) {
            if (mViewPager != null && fragments != null) {
                // The answer sheet is always the last fragment, so this jumps straight to it.
                mViewPager.setCurrentItem(fragments.size() - 1);
            }
        } else if (id == android.R.id.home) {
            // The toolbar home button goes through close() so the homework exit confirmation still
            // applies.
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listenexercise_activity;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "testPager", "testPager", "testPager");
        mBookId = getIntent().getStringExtra("bookId");
        mId = getIntent().getStringExtra("id");
        mQuestionItem = getIntent().getParcelableArrayListExtra("questions");
        isShowAAnalysis = getIntent().getBooleanExtra("isShowAAnalysis", false);
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        userResults = getIntent().getStringArrayListExtra("results");
        userTfs = getIntent().getStringArrayListExtra("tfs");
        finishItems = getIntent().getParcelableArrayListExtra("finishItems");
        setToolBarTitle(mTitle);
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Swiping stays off until setData or doSubmit enables it, so in homework mode the user can
        // only move with the buttons.
        mViewPager.setCanScroll(false);
        btnPre = getButton(R.id.pre_btn);
        btnNext = getButton(R.id.next_btn);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        mPageTv = getTextView(R.id.page_tv);
    }

    @Override
    public void onClick(View view) {
        if (mViewPager == null) return;
        if (view.getId() == R.id.pre_btn) { // 上一题
            if (currentPager > 0) {
                mViewPager.setCurrentItem(currentPager - 1);
            }
        } else if (view.getId() == R.id.next_btn) { // 下一题
            // From the last question, currentPager + 1 is the answer-sheet page.
            if (currentPager < fragments.size()) {
                mViewPager.setCurrentItem(currentPager + 1);
            }
        }
    }

    @Override
    protected void initData() {
        if (mQuestionItem != null && !mQuestionItem.isEmpty()) {
            // Outside homework the questions count as already submitted: the title changes and the
            // answer button box is hidden.
            if (!isHomework) {
                mIsSubmit = true;
                setToolBarTitle("题目详情");
                $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
            }
            setData(mQuestionItem);
        } else {
            // A null or empty question list cannot be shown, so the only option is to leave.
            AlertDialog.showDialog(this, "", "获取试卷失败", "退出", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    private void setData(List<QuestionItem> mData) {

        // Guard for an empty list: show a dialog and close instead of building pages.
        if (mData.size() == 0) {
            AlertDialog.showDialog(this, "", "未找到题目数据！", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        } else {
            fragments = new ArrayList<>();
            // 答题
            for (int i = 0; i < mData.size(); i++) {
                //查看结果的时候
                if (userResults != null && userResults.size() > i) {
                    String tf = "";
                    if (userTfs != null && !userTfs.isEmpty()&&userTfs.size()>i) {
                        tf = userTfs.get(i);
                        // The flag is written onto the QuestionItem itself. For example, tfs
                        // ["1","0"] marks question 0 right and question 1 wrong.
                        mData.get(i).setRight("1".equals(tf));
                    }
                    fragments.add(ListenExerciseFragment.newFragment(mData.get(i), i, userResults.get(i), tf));
                } else if (finishItems != null) {

                    //作业结果的时候
                    List<String> rightName = new ArrayList<>();
                    List<String> wrongName = new ArrayList<>();
                    // A student counts only if their tfs list has an entry at i. Students with
                    // shorter lists are left out, and any value other than "1" counts as wrong.
                    for (HomeworkDetailFinishItem item : finishItems) {
                        String studentName = item.getStudentName();
                        List<String> tfs = item.getTfs();
                        if (tfs != null && !tfs.isEmpty() && tfs.size() > i) {
                            String tf = tfs.get(i);
                            if ("1".equals(tf)) {
                                rightName.add(studentName);
                            } else {
                                wrongName.add(studentName);
                            }
                        }
                    }

                    fragments.add(ListenExerciseFragment.newFragment(mData.get(i), i, rightName, wrongName));

                } else {
                    fragments.add(ListenExerciseFragment.newFragment(mData.get(i), i));
                }
            }
            // The answer sheet is appended last, so fragments.size() is the question count plus
            // one; many index checks below depend on this.
            fragments.add(ListenExerciseResultFragment.newFragment(mBookId, mId, "42", mData, false));
            if (!isHomework && mQuestionItem != null && mQuestionItem.size() > 0) {
                mViewPager.setCanScroll(true);
            }
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
            mViewPager.addOnPageChangeListener(onPageChangeListener);
            //直接显示答题卡
            if (isShowAAnalysis) {
                // When isShowAAnalysis is set, the screen opens already in the submitted state.
                doSubmit();
            }
            //设置当前Fragment
            fragments.get(0).setUserVisibleHint(true);
            //设置缓存
            mViewPager.setOffscreenPageLimit(mData.size());
            mViewPager.setCurrentItem(0);
            // With a single question, page 0 is also the last question, so the result label is
            // needed from the start.
            if (mData.size() == 1) {
                btnNext.setText("查看结果");
            }
            // The denominator counts questions only and leaves out the answer sheet.
            mPageTv.setText(1 + "/" + mData.size());
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int selector) {
            // Playback is paused on every page change so audio from the page being left does not
            // continue.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) mAudioPlayer.pause();
            // The old page loses its visibility hint before the new one receives it.
            if (!(currentPager == -1)) {
                fragments.get(currentPager).setUserVisibleHint(false);
            }
            if (selector == 0) {
                btnPre.setVisibility(View.INVISIBLE);
            } else {
                btnPre.setVisibility(View.VISIBLE);
            }
            // size - 2 is the last question. For example, with 3 questions there are 4 pages, and
            // index 2 shows the result label with "next" always enabled.
            if (selector == fragments.size() - 2) {
                btnNext.setText("查看结果");
                btnNext.setEnabled(true);
            } else {
                btnNext.setText("下一题");
            }
            fragments.get(selector).setUserVisibleHint(true);
            if (fragments.get(selector) instanceof ListenExerciseFragment) {

                setToolBarTitle(mTitle);
                //完成作业
                if (!isSubmit()) {
                    $(R.id.zyb_kw_detail_btn_box).setVisibility(View.VISIBLE);
                    ListenExerciseFragment mFragment = ((ListenExerciseFragment) fragments.get(selector));
                    btnNext.setEnabled(mFragment.isDoAnswer());
                    mFragment.playAutoAudio();//自动播放
                }
            } else if (fragments.get(selector) instanceof ListenExerciseResultFragment) {
                $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
                setToolBarTitle("答题卡");
            }
            currentPager = selector;
            // On the answer sheet this reads one past the total. For example, with 3 questions it
            // shows 4/3.
            mPageTv.setText(currentPager + 1 + "/" + (fragments.size() - 1));
        }
    };
    @Override
    protected void onDestroy() {
        // Removes the listener added in initView and frees the shared player before the activity
        // goes away.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);

        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super.onDestroy();
    }

    AudioPlayer mAudioPlayer;

    /**
     * 播放音频
     */
    @Override
    public void doPlayAudio(final int resId, QuestionItem mItem, int childPosition) {
        // One player serves every question. The first call creates it; a call with the same path
        // toggles pause and play; a call with a different path pauses, switches the path and
        // plays. childPosition changes only when new audio starts, so a toggle keeps the earlier
        // position.
        if (TextUtils.isEmpty(mItem.getTitleMp3())) {
            showToast("音频不存在");
        } else {
            // 播放
            if (mAudioPlayer == null) {
                this.childPosition = childPosition;
                mAudioPlayer = new AudioPlayer(this, mItem.getTitleMp3(), audioPlayerListener, true);
            } else if (mAudioPlayer.getPlayPath().equals(mItem.getTitleMp3())) {
                if (mAudioPlayer.isPlaying())
                    mAudioPlayer.pause();
                else
                    mAudioPlayer.play();
            } else {
                mAudioPlayer.pause();
                mAudioPlayer.setPath(mItem.getTitleMp3());
                this.childPosition = childPosition;
                mAudioPlayer.play();
            }
        }
    }

    @Override
    public void changeNextBtnState(boolean hasDoAnswer) {
        // Reports whether the current question has been answered; "next" is enabled only when it
        // has.
        btnNext.setEnabled(hasDoAnswer);
    }

    @Override
    public void doSubmit() {
        // Marks the answers as submitted: it shows the answer-sheet menu item, hides the answer
        // button box and lets the pager swipe.
        mIsSubmit = true;
        if (mMenu != null) {
            mMenu.getItem(0).setVisible(true);//显示答题卡
        }
        $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
        if (mViewPager != null) {
            mViewPager.setCanScroll(true);
        }
    }

    @Override
    public boolean isHomework() {
        return isHomework;
    }

    @Override
    public void pageTurning(int selector) {
        if (mViewPager != null) {
            // Limits the target to the range 0 to size - 1. For example, with 4 pages a request
            // for 7 goes to 3 and a request for -2 goes to 0.
            if (selector < 0) {
                selector = 0;
            } else if (selector > fragments.size() - 1) {
                selector = fragments.size() - 1;
            }
            mViewPager.setCurrentItem(selector);
        }
    }

    @Override
    public void doSubmitHomework() {
        // Ignores a rapid second tap so the same homework is not submitted twice.
        if (BtnClickUtils.isFastDoubleClick()) return;
        if (isHomework) {
            List<String> tfs = new ArrayList<>();
            List<String> results = new ArrayList<>();
            List<String> rightResults = new ArrayList<>();
            // Only question pages are read, in page order, so the three lists line up by question
            // index. The right flag uses the same "1"/"0" encoding that setData reads back.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof ListenExerciseFragment) {
                    ListenExerciseFragment itemFragment = ((ListenExerciseFragment) fragments.get(i));
                    tfs.add(itemFragment.getmItem().isRight() ? "1" : "0");
                    rightResults.add(itemFragment.getmItem().getRightAnswer());
                    results.add(itemFragment.getmItem().getUserAnswer());
                }
            }
            HomeworkSubmitBean mHomeworkSubmitBean = new HomeworkSubmitBean();
            mHomeworkSubmitBean.setTfs(tfs);
            mHomeworkSubmitBean.setResults(results);
            mHomeworkSubmitBean.setRightResults(rightResults);
            // The outcome arrives asynchronously through homeworkListener.
            HomeworkListenerUtils.getInstance().homeworkSubmit(TestPagerActivity.this, mHomeworkSubmitBean);
        }
    }

    @Override
    public boolean isSubmit() {
        return mIsSubmit;
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // In homework mode, leaving needs confirmation. The left button does nothing more, and the
        // right button finishes the activity.
        if (isHomework) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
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
        } else {
            finish();
        }
    }

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerError(int arg0, int arg1, Object... args) {

        }

        @Override
        public void audioPlayerUpdate(int status, Object... infos) {
            // 2: playing, 3/4/5: not playing
            switch (status) {
                case 2:
                    if (fragments.get(currentPager) != null)
                        if (fragments.get(currentPager) instanceof ListenExerciseFragment) {
                            ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition, true);
                        }
                    break;
                case 3:
                    if (fragments.get(currentPager) != null)
                        if (fragments.get(currentPager) instanceof ListenExerciseFragment) {
                                ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition, false);
	                     }
                    break;
                case 4:
                    if (fragments.get(currentPager) != null)
                        if (fragments.get(currentPager) instanceof ListenExerciseFragment) {
                                ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition, false);
	                     }
                    break;
                case 5:
                    if (fragments.get(currentPager) != null)
                        if (fragments.get(currentPager) instanceof ListenExerciseFragment) {
                                ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition, false);
                        }
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int arg0, Object... args) {

        }

    };

    private HomeworkListener homeworkListener = new HomeworkListener() {

        // On success, the loading indicator is hidden and the screen closes.
        @Override
        public void doSubmitSuccess(String attaId) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem item) {
            hideLoading();
        }
    };
}
