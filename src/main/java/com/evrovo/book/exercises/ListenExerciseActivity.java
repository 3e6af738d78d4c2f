/*
 * Runs a listening exercise as a sequence of pages in a ViewPager that cannot be swiped by
 * default: one ListenExerciseFragment per question, then a ListenExerciseResultFragment as the
 * last page. initView reads the Intent extras. initData then either loads questions through
 * ModulePresenter or uses the ones passed in. setData builds the pages, choosing for each question
 * between review of earlier answers, per-student statistics from finishItems, or a fresh answer
 * page. onPageSelected keeps the buttons, title, page counter and answer-sheet menu in step with
 * currentPager, and one shared AudioPlayer reports its state back to the current page. Setting
 * mIsSubmit unlocks swiping and the answer-sheet menu, and homework results are sent through
 * HomeworkListenerUtils, whose listener closes the activity on success.
 */
package com.evrovo.book.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.exercises.model.IListenExerciseView;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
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

public class ListenExerciseActivity extends BaseActivity<ModulePresenter> implements IListenExerciseView {

    /**
     * Starts with swiping disabled; swiping is turned on by doSubmit, by analysis mode, or when
     * questions were passed in outside homework.
     */
    NoScrollViewPager mViewPager;

    AudioPlayer mAudioPlayer;

    private String mBookId;

    String mExerciseId;

    /**
     * Questions passed in the Intent; when null or empty, initData fetches them instead.
     */
    private List<QuestionItem> mQuestionItem;


    /**
     * One page per question followed by the result page, so its size is the question count plus
     * one; stays null until setData succeeds.
     */
    ArrayList<Fragment> fragments;

    private boolean mIsSubmit;//是否提交

    private boolean isHomework;//是否为作业

    private boolean isAnalysis;//题目解析

    Button btnPre;

    Button btnNext;

    TextView mPageTv;

    Menu mMenu;

    /**
     * Per-student results; if present, initView forces analysis mode.
     */
    List<HomeworkDetailFinishItem> finishItems;

    String mTitle = "听力训练";
    private boolean isFromMistakes;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so showAnswerSheet can toggle it later, since submit or page changes
        // may happen before or after menu creation.
        getMenuInflater().inflate(R.menu.menu_answer_sheet, menu);
        mMenu = menu;
        showAnswerSheet();
        return true;
    }

    /**
     * The first menu item is shown only after submit and only when the result page is not already
     * current. For 3 questions there are 4 pages, so on page index 3 it is hidden.
     */
    private void showAnswerSheet() {
        if (mMenu != null) {
            if (isSubmit()) {
                if (mViewPager != null && fragments != null && mViewPager.getCurrentItem() == fragments.size() - 1) {
                    mMenu.getItem(0).setVisible(false);
                } else {
                    mMenu.getItem(0).setVisible(true);
                }
            } else {
                mMenu.getItem(0).setVisible(false);
            }
        }
    }

    /**
     * Earlier answers, indexed like the question list.
     */
    private List<String> userResults;

    /**
     * Earlier correctness per question, where "1" means correct.
     */
    private List<String> userTf;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Jumps to the last page, which is always the result page.
        if (i == R.id.menu_item_sheet) {
            if (mViewPager != null) {
                if (fragments != null) {
                    mViewPager.setCurrentItem(fragments.size() - 1);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        mBookId = getIntent().getStringExtra("bookId");
        mExerciseId = getIntent().getStringExtra("exerciseId");
        finishItems = getIntent().getParcelableArrayListExtra("finishItems");
        mQuestionItem = getIntent().getParcelableArrayListExtra("questionItem");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        isHomework = getIntent().getBooleanExtra("isHomework",false);
        isAnalysis = getIntent().getBooleanExtra("isAnalysis",false);
        isFromMistakes = getIntent().getBooleanExtra("isFromMistakes",false);
        // Registered here and removed in onDestroy, so the listener never outlives the activity.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        // Any finishItems list switches to analysis mode, whatever the isAnalysis extra said.
        if (finishItems != null) {
            isAnalysis = true;
        }
        setToolBarTitle(mTitle);

        // Created before initData runs, because the network path needs it.
        mPresenter = new ModulePresenter(this);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Locked so that, before submit, movement goes through the buttons, whose next button
        // reflects whether the page is answered.
        mViewPager.setCanScroll(false);
        btnPre = getButton(R.id.pre_btn);
        btnNext = getButton(R.id.next_btn);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        mPageTv = getTextView(R.id.page_tv);
    }


    @Override
    public void onClick(View v) {
        if (mViewPager == null)
            return;
        if (v.getId() == R.id.pre_btn) {
            // currentPager is the index stored by onPageSelected, not read back from the pager.
            if (currentPager > 0) {
                mViewPager.setCurrentItem(currentPager - 1);
            }
        } else if (v.getId() == R.id.next_btn) {
            if (currentPager < fragments.size()) {
                mViewPager.setCurrentItem(currentPager + 1);
            }
        }
    }

    @Override
    protected void initData() {
        // Network path: setSuccess hands the list straight to setData.
        if (mQuestionItem == null || mQuestionItem.size() == 0) {
            mPresenter.getExerciseDetail("userId", mExerciseId, new BaseHttpViewListener<QuestionItem>() {
                @Override
                public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> dataList, int pageType, Object... args) {
                    setData(dataList);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
                    // On failure the user can leave or retry; retry calls initData again, which
                    // repeats the request.
                    ConfirmDialog.showDialog(ListenExerciseActivity.this, "获取试题列表失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
                }

            });
        } else {
            // Marks the exercise as submitted before the pages exist, so each question page opens
            // in review mode and the button bar is hidden.
            if (isAnalysis) {
                mIsSubmit = true;
                setToolBarTitle("题目详情");
                mViewPager.setCanScroll(true);
                $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
            }
            setData(mQuestionItem);
        }
    }

    private void setData(List<QuestionItem> dataList) {
        // An empty list shows an alert that closes the activity; fragments stays null and no pages
        // are built.
        if (dataList.size() == 0) {
            AlertDialog.showDialog(ListenExerciseActivity.this, "", "未找到题目数据！", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
            return;
        }

        fragments = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Three modes are tried in order: earlier answers that reach index i, then class
            // statistics from finishItems, then a blank answer page.
            if (userResults != null && userResults.size() > i) {
                String tf = "";
                // tf stays empty when userTf is shorter than the question list, and setRight is
                // then left untouched. For example, userTf ["1","0"] at i=1 gives tf "0" and
                // setRight(false).
                if (userTf != null && !userTf.isEmpty() && userTf.size() > i){
                    tf = userTf.get(i);
                    dataList.get(i).setRight(TextUtils.equals("1",tf));
                }
                fragments.add(ListenExerciseFragment.newFragment(dataList.get(i), i, userResults.get(i), tf));
            } else if (finishItems != null) {
                List<String> trueList = new ArrayList<>();
                List<String> falseList = new ArrayList<>();
                // Splits students by their result at index i. A student whose tfs list has fewer
                // than i+1 entries lands in neither list.
                for (HomeworkDetailFinishItem item : finishItems) {
                    String studentName = item.getStudentName();
                    List<String> tfs = item.getTfs();
                    if (tfs != null && !tfs.isEmpty() && tfs.size() > i) {
                        if ("1".equals(tfs.get(i))) {
                            trueList.add(studentName);
                        } else {
                            falseList.add(studentName);
                        }
                    }
                }
                fragments.add(ListenExerciseFragment.newFragment(dataList.get(i), i, trueList, falseList));
            } else {
                fragments.add(ListenExerciseFragment.newFragment(dataList.get(i), i));
            }
        }
        // Appended last; showAnswerSheet, the menu jump, the page counter and the "查看结果" label all
        // assume the result page is the final one.
        fragments.add(ListenExerciseResultFragment.newFragment(mBookId, mExerciseId, "26", dataList, isFromMistakes));

        // Questions passed in outside homework can be browsed freely from the start.
        if (mQuestionItem != null && mQuestionItem.size()>0 && !isHomework) {
            mViewPager.setCanScroll(true);
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        // Analysis mode runs doSubmit here as well, now that fragments exists, so the menu and
        // swiping match the submitted state.
        if (isAnalysis) {
            doSubmit();
        }

        // The first page is marked visible directly instead of waiting for a page-change callback
        // for item 0.
        fragments.get(0).setUserVisibleHint(true);
        // With one page per question plus the result page, a limit equal to the question count
        // keeps every page alive, so answers on pages left behind are not lost.
        mViewPager.setOffscreenPageLimit(dataList.size());
        mViewPager.setCurrentItem(0);

        // The denominator counts questions only and leaves out the result page.
        mPageTv.setText("1/" + dataList.size());
        // With a single question, the next step is already the result page.
        btnNext.setText(dataList.size() == 1 ? "查看结果" : "下一题");
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any playing audio is paused on every page change, so it cannot keep reporting state
            // to a page that is no longer current.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // currentPager still holds the page being left; it is only updated near the end of
            // this method.
            if (currentPager != -1 && currentPager < fragments.size()) {
                fragments.get(currentPager).setUserVisibleHint(false);
            }

            if (position == 0) {
                btnPre.setVisibility(View.INVISIBLE);
            } else {
                btnPre.setVisibility(View.VISIBLE);
            }
            // size-2 is the last question, because the result page sits at size-1.
            if (position == fragments.size() - 2) {
                btnNext.setText("查看结果");
                btnNext.setEnabled(true);
            } else {
                btnNext.setText("下一题");
            }
            fragments.get(position).setUserVisibleHint(true);

            if (fragments.get(position) instanceof ListenExerciseFragment) {
                setToolBarTitle(mTitle);
                // Before submit, next is enabled only if this page has been answered, and the page
                // may start its audio by itself.
                if (!isSubmit()) {
                    $(R.id.zyb_kw_detail_btn_box).setVisibility(View.VISIBLE);
                    final ListenExerciseFragment listenExerciseFragment = (ListenExerciseFragment) fragments.get(position);
                    btnNext.setEnabled(listenExerciseFragment.isDoAnswer());
                    listenExerciseFragment.playAutoAudio();
                }

            } else if (fragments.get(position) instanceof ListenExerciseResultFragment) {
                $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
                setToolBarTitle("答题卡");

            }
            currentPager = position;
            showAnswerSheet();
            // The counter uses the same question-only denominator as setData.
            mPageTv.setText((currentPager + 1) + "/" + (fragments.size() - 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Index of the last selected page, used by the buttons, audio callbacks and the error handler.
     */
    int currentPager = 0;

    @Override
    public void changeNextBtnState(boolean isEnable) {
        btnNext.setEnabled(isEnable);
    }


    @Override
    protected void onDestroy() {
        // The player is released and nulled so that no audio callbacks reach a destroyed activity.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Identifies which audio control on the current page owns the playback; it is passed back with
     * every state event.
     */
    int childPosition = -1;

    @Override
    public void doPlayAudio(int position, QuestionItem questionItem, int childPosition) {
        // An empty audio path only shows a toast; the player is not touched.
        if (TextUtils.isEmpty(questionItem.getTitleMp3())) {
            showToast("音频不存在");
        } else {
            try {
                // The first playback creates the player with the shared listener, and later calls
                // reuse it.
                if (mAudioPlayer == null) {
                    this.childPosition = childPosition;
                    mAudioPlayer = new AudioPlayer(this, questionItem.getTitleMp3(), audioPlayerListener, true);
                } else {
                    // The same path toggles pause and play and keeps the earlier childPosition. A
                    // different path pauses, switches the source, records the new childPosition
                    // and plays.
                    if (mAudioPlayer.getPlayPath().equals(questionItem.getTitleMp3())) {
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        } else {
                            mAudioPlayer.play();
                        }
                    } else {
                        mAudioPlayer.pause();
                        mAudioPlayer.setPath(questionItem.getTitleMp3());
                        this.childPosition = childPosition;
                        mAudioPlayer.play();
                    }

                }

            } catch (Exception e) {
                // On any failure the toast is shown and, if the current page is a question page,
                // its control is reset to not playing.
                showToast("音频播放失败");
                if (fragments != null && currentPager >= 0 && currentPager < fragments.size()
                        && fragments.get(currentPager) instanceof ListenExerciseFragment) {
                    ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition, false);
                }
            }
        }
    }

    /**
     * Every state event updates the control on the page at currentPager, using the last recorded
     * childPosition.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int event, Object... objects) {
            // event 2 marks the audio as playing, events 3 to 5 clear that state
            switch (event) {
                case 3:
                    if (fragments.get(currentPager) != null) {
                        if (fragments.get(currentPager) instanceof ListenExerciseFragment){
                            ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition,false);
                        }
                    }
                    break;
                case 2:
                    if (fragments.get(currentPager) != null) {
                        if (fragments.get(currentPager) instanceof ListenExerciseFragment){
                            ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition,true);
                        }
                    }
                    break;
                case 4:
                    if (fragments.get(currentPager) != null) {
                        if (fragments.get(currentPager) instanceof ListenExerciseFragment){
                            ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition,false);
                        }
                    }
                    break;
                case 5:
                    if (fragments.get(currentPager) != null) {
                        if (fragments.get(currentPager) instanceof ListenExerciseFragment){
                            ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition,false);
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objects) {

        }
    };


    @Override
    public void doSubmit() {
        // Also called from setData in analysis mode. It sets the flag read by isSubmit and
        // showAnswerSheet, hides the button bar, and unlocks swiping.
        mIsSubmit = true;
        showAnswerSheet();
        $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
        if (mViewPager != null) {
            mViewPager.setCanScroll(true);
        }
    }

    @Override
    public boolean isSubmit() {
        return mIsSubmit;
    }



    @Override
    public boolean isHomework() {
        return isHomework;
    }

    /**
     * A successful submission closes the activity; a failure only hides the loading state, so the
     * user stays on the page.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String duration) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    /**
     * 提交
     */
    @Override
    public void doSubmitHomework() {
        // Does nothing outside homework; a fast double click is ignored so the same results are
        // not sent twice.
        if(isHomework){
            if (BtnClickUtils.isFastDoubleClick())
                return;
            List<String> tfs = new ArrayList<>();
            List<String> results = new ArrayList<>();
            List<String> rightResults = new ArrayList<>();
            // Walks the pages in order, skipping the result page and any question page without an
            // item. The three lists therefore stay aligned by index.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof  ListenExerciseFragment){
                    ListenExerciseFragment listenExerciseFragment = (ListenExerciseFragment)fragments.get(i);
                    if(listenExerciseFragment.getmItem()!=null){
                        tfs.add(listenExerciseFragment.getmItem().isRight() ? "1" : "0");
                        rightResults.add(listenExerciseFragment.getmItem().getRightAnswer());
                        results.add(listenExerciseFragment.getmItem().getUserAnswer());
                    }
                }
            }

            HomeworkSubmitBean homeworkSubmitBean = new HomeworkSubmitBean();
            homeworkSubmitBean.setTfs(tfs);
            homeworkSubmitBean.setResults(results);
            homeworkSubmitBean.setRightResults(rightResults);

            HomeworkListenerUtils.getInstance().homeworkSubmit(this, homeworkSubmitBean);

        }
    }

    @Override
    public void pageTurning(int position) {
        // Clamps the target into range. For example, 5 with 4 pages becomes 3, and -1 becomes 0.
        if (mViewPager != null) {
            if (position < 0) {
                position = 0;
            } else if (position > fragments.size() - 1) {
                position = fragments.size() - 1;
            }
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Carries only the ids and no questions, so initData loads the questions from the network.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId) {
        Intent intent = new Intent(context, ListenExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("exerciseId", exerciseId);
        bundle.putString("bookId", bookId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Built by BaseQuestionActivity.newIntent, not here; that method decides which screen opens.
     */
    public static Intent newIntent(Context context, String bookId, List<QuestionItem> questionItems) {
        return  BaseQuestionActivity.newIntent(context,bookId,"查看详情",questionItems,false);
    }

    /**
     * Passes finishItems along, which is the per-student review data this activity reads as
     * analysis mode.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems,
                                   List<HomeworkDetailFinishItem> finishItems) {
        return BaseQuestionActivity.newIntent(context,bookId,exerciseId,questionItems,finishItems);
    }

    /**
     * Full overload without isRead; every argument is forwarded unchanged.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems,
                                   boolean isAnalysis, List<String> userResults, List<String> userTf, List<String> tf, boolean isHomework,boolean isFromMistakes,
                                   String title) {
        return BaseQuestionActivity.newIntent(context,bookId,exerciseId,questionItems,isAnalysis,userResults,userTf,tf,isHomework,isFromMistakes,title);
    }


    /**
     * Same as the full overload, but with isRead placed after the context.
     */
    public static Intent newIntent(Context context,boolean isRead,String bookId, String exerciseId, List<QuestionItem> questionItems,
                                   boolean isAnalysis, List<String> userResults, List<String> userTf, List<String> tf, boolean isHomework,boolean isFromMistakes, String title){
        return BaseQuestionActivity.newIntent(context,isRead,bookId,exerciseId,questionItems,isAnalysis,userResults,userTf,tf,isHomework,isFromMistakes,title);

    }

    /**
     * Forwards isRead before title, matching the parameter order the helper expects.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems,
                                   boolean isAnalysis, List<String> userResults, List<String> userTf, List<String> tf, boolean isHomework,boolean isFromMistakes,
                                   String title, boolean isRead) {
        return BaseQuestionActivity.newIntent(context,bookId,exerciseId,questionItems,isAnalysis,userResults,userTf,tf,isHomework,isFromMistakes,isRead,title);
    }


    /**
     * Same forwarding as the previous overload, only with isRead placed before title in this
     * signature.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems,
                                   boolean isAnalysis, List<String> userResults, List<String> userTf, List<String> tf, boolean isHomework,boolean isFromMistakes,boolean isRead,
                                   String title) {
        return BaseQuestionActivity.newIntent(context,bookId,exerciseId,questionItems,isAnalysis,userResults,userTf,tf,isHomework,isFromMistakes,isRead,title);
    }

    /**
     * Passes an empty title and a fixed false, neither of which can be set from this overload.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> questionItems,
                                   boolean isAnalysis, List<String> userResults, List<String> userTf, List<String> tf, boolean isHomework,boolean isFromMistakes,boolean isRead) {
        return BaseQuestionActivity.newIntent(context,bookId,exerciseId,questionItems,isAnalysis,userResults,userTf,tf,isHomework,isFromMistakes,"",false,isRead);
    }

    /**
     * Layout must provide view_pager, pre_btn, next_btn, page_tv and zyb_kw_detail_btn_box, all
     * looked up by id here.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.listenexercise_activity;
    }

}
