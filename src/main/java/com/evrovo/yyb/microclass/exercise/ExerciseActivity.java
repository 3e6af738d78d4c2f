/*
 * Loads the exercises for one micro-class chapter and shows them one per page in a pager that
 * starts with swiping turned off. initView reads the chapter from the intent and creates the
 * presenter. initData fetches the exercise by chapter id, and setData then builds the pages from
 * the first non-null list the response carries. The page-change listener keeps the bottom buttons,
 * the title and the "n/total" label in step with the selected page. The fragments call back
 * through the view interfaces to play audio, check answers, turn pages, pick photos and submit.
 * The page list, currentPager, isResultView, mExerciseType and mIsSubmit are shared by all of
 * these paths.
 */
package com.evrovo.yyb.microclass.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseFragment;
import com.evrovo.book.exercises.model.IListenExerciseView;
import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.questionbank.BaseQuestionFragment;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.zzy.model.StudentHomeworkManager;
import com.evrovo.yyb.microclass.exercise.bean.ArticleExerciceItem;
import com.evrovo.yyb.microclass.exercise.bean.ImitateExerciseItem;
import com.evrovo.yyb.microclass.exercise.bean.MicroClassArticleItem;
import com.evrovo.yyb.microclass.exercise.bean.OralunitExerciseItem;
import com.evrovo.yyb.microclass.exercise.view.IExerciseView;
import com.evrovo.yyb.microclass.model.bean.MicroClassExerciseItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 微课习题
 */
public class ExerciseActivity extends BaseActivity<MicroClassPresenter> implements IMicroClassView, IListenExerciseView, IExerciseView, IQuestionView {

    /**
     * Built by setData and read by every page-based callback, with indices matching pager
     * positions; it stays null until the fetched exercise arrives, which is why several handlers
     * check it for null first.
     */
    ArrayList<Fragment> fragments;
    AudioPlayer mAudioPlayer;
    NoScrollViewPager mViewPager;
    Button btnPre, btnNext, mCheckBtn, mAgainBtn;
    TextView mPageTv;
    String dialogTipsPart;
    String mTitle = "练习题";
    /**
     * Index of the selected page; it starts at 0 and is written only at the end of onPageSelected,
     * so while that method runs it still holds the previous page.
     */
    int currentPager = 0;
    /**
     * Child index inside the current listening page whose audio is playing; audioPlayerListener
     * passes it back to the fragment to update that child's audio state.
     */
    int childPosition = -1;
    /**
     * True only when the question list is shown, in which case the last page is the answer-card
     * ResultFragment and is not counted in the page label.
     */
    boolean isResultView = false;
    /**
     * Set by setData from the branch taken: 1 questions, 2 voice, 3 oral, 4 article, 5 imitate; it
     * stays -1 until data is set.
     */
    int mExerciseType = -1;//习题类型

    MicroClassSeriesListItem mItem;//章节信息
    MicroClassExerciseItem mExerciseItem;
    Calendar startTime;

    /**
     * While this is null, isHomework returns false and doSubmitHomework does nothing.
     */
    HomeworkSubmitItem mZzySubmitItem;//提交作业所需数据
    /**
     * The chapter is stored under the key "item", which initView reads back with
     * getParcelableExtra, so both keys must match.
     */
    public static Intent newIntent(Context context, MicroClassSeriesListItem mItem) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", mItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because activity-result launchers have to be
        // registered before the activity starts. Picker results go through PhotoPickerMgr, which
        // reports chosen photos to mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String path) {

        }

        @Override
        public void onChoicePhoto(ArrayList<String> list) {
            // Photo results arrive asynchronously, so the current page index is checked against
            // the page list before it is used.
            if (fragments == null || currentPager == -1 || currentPager >= fragments.size()) {
                return;
            }
            // Chosen photos go only to an article page; if another page type is current, they are
            // dropped.
            if (fragments.get(currentPager) instanceof ArticleExerciseFragment) {
                ((ArticleExerciseFragment)fragments.get(currentPager)).onChoicePhotoResult(list);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.listenexercise_activity;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.microClass, "exercise", "exercise", "exercise");
        setToolBarTitle(mTitle);
        // initData depends on mItem and mPresenter being assigned here.
        mItem = getIntent().getParcelableExtra("item");
        mPresenter = new MicroClassPresenter(this);

        // Swiping starts disabled so that pages change only through the buttons; doSubmit and
        // single-page oral or article sets turn it back on.
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        //viewpager是否可以左右滑动
        mViewPager.setCanScroll(false);
        btnPre = getButton(R.id.pre_btn);
        btnNext = getButton(R.id.next_btn);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        mPageTv = getTextView(R.id.page_tv);
        mCheckBtn = getButton(R.id.check_btn);
        mCheckBtn.setOnClickListener(this);

        mAgainBtn = getButton(R.id.again_btn);
        mAgainBtn.setOnClickListener(this);
    }

    private boolean mIsSubmit;//是否已经提交

    @Override
    public void onClick(View v) {
        // The pager exists once initView has run; the page list is only guarded in the check and
        // redo branches.
        if (mViewPager == null) {
            return;
        }
        if (v.getId() == R.id.pre_btn) {
            // Going back stops at the first page.
            if (currentPager > 0) {
                mViewPager.setCurrentItem(currentPager - 1);
            }
        } else if (v.getId() == R.id.next_btn) {
            // For the non-question types, pressing next on the last page finishes the set. In
            // question mode isResultView is true, so this branch never runs and the result page is
            // reached by ordinary paging.
            if (!isResultView && currentPager == fragments.size() - 1) {
                //点击完成
                doSubmit();
                // Imitate exercises leave for a separate result screen. For example, with 2
                // imitate pages and page 1 showing, next submits, opens
                // ImitateExerciseResultActivity and closes this screen.
                if (mExerciseType == 5) {
                    //直接关闭并跳转结果
                    if (mExerciseItem.getImitateList() == null || mExerciseItem.getImitateList().isEmpty()) {
                        showToast("没有找到试题");
                        return;
                    }
                    startActivity(ImitateExerciseResultActivity.newIntent(this, mExerciseItem.getImitateList()));
                    finish();
                } else {
                    // The other types mark the set as submitted and go back to the first page,
                    // where swiping is now enabled.
                    mViewPager.setCurrentItem(0);
                }
            } else {
                // In question mode, pressing next on the second-to-last page or later submits.
                // With 3 questions and 1 result page (size 4), next on page 2 submits and then
                // moves to the answer card on page 3.
                if (fragments.get(currentPager) instanceof BaseQuestionFragment) {
                    if (currentPager >= fragments.size() - 2) {
                        doSubmit();
                    }
                }
                if (currentPager < fragments.size()) {
                    mViewPager.setCurrentItem(currentPager + 1);
                }
            }
        } else if (v.getId() == R.id.check_btn) {//批改
            // The check and redo actions apply only to the current question page; the fragment
            // does the checking or resetting itself.
            if (fragments == null || currentPager >= fragments.size()) {
                return;
            }
            if (fragments.get(currentPager) instanceof BaseQuestionFragment) {
                ((BaseQuestionFragment) fragments.get(currentPager)).checkQuestion(null);
            }
        } else if (v.getId() == R.id.again_btn) {//重做
            if (fragments == null || currentPager >= fragments.size()) {
                return;
            }
            if (fragments.get(currentPager) instanceof BaseQuestionFragment) {
                ((BaseQuestionFragment) fragments.get(currentPager)).resetUserAnswer();
            }
        }
    }

    @Override
    protected void initData() {
        // A null exercise means nothing has been fetched yet, so it is loaded by chapter id. When
        // the exercise is already present, as on a retry from setData's empty dialog, the pages
        // are rebuilt from it without a new request.
        if (mExerciseItem == null) {
            if (mItem != null) {
                // Both dialog callbacks return true. The retry button calls initData again, which
                // refetches because mExerciseItem is still null.
                mPresenter.queryExerciseByChapterId(mItem.getId(), new BaseHttpViewListener<MicroClassExerciseItem>() {
                    @Override
                    public void setSuccess(@Nullable MicroClassExerciseItem item, @Nullable List<MicroClassExerciseItem> items, int total, Object... values) {
                        if (item != null) {
                            mExerciseItem = item;
                            setData();
                        } else {
                            ConfirmDialog.showDialog(ExerciseActivity.this, "", "暂无习题，习题后续将会添加，敬请关注", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... values) {
                        ConfirmDialog.showDialog(ExerciseActivity.this, "获取题目失败", item.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
                AlertDialog.showDialog(this, "", "参数异常", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }
        } else {
            // A non-homework reload is shown as read-only: it is marked submitted, given a detail
            // title, and the answer buttons are hidden.
            if (mZzySubmitItem == null) {
                mIsSubmit = true;
                setToolBarTitle("题目详情");
                $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
            }
            setData();
        }
    }

    /**
     * Builds the page list from the first non-null list in the order questions, voice, oral,
     * article, imitate; any later lists are ignored. It then attaches the adapter and the page
     * listener and starts the timer.
     */
    private void setData() {
        fragments = new ArrayList<>();
        // Questions get one page each plus a final answer-card page. Both nav buttons start
        // hidden; the question fragments show next again through changeNextBtnState or
        // showNextBottom.
        if (mExerciseItem.getQuesList() != null) {
            for (int i = 0; i < mExerciseItem.getQuesList().size(); i++) {
                QuestionItem item = mExerciseItem.getQuesList().get(i);
                fragments.add(BaseQuestionFragment.newFragment(i, item));
            }
            fragments.add(ResultFragment.newFragment(mExerciseItem.getQuesList()));
            isResultView = true;
            mExerciseType = 1;
            btnPre.setVisibility(View.INVISIBLE);
            btnNext.setEnabled(true);
            btnNext.setVisibility(View.INVISIBLE);
        } else if (mExerciseItem.getVoiceList() != null) {
            fragments.add(VoiceExerciseFragment.newFragment(mExerciseItem.getVoiceList()));
            $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
            mExerciseType = 2;
        } else if (mExerciseItem.getOraList() != null) {
            for (int i = 0; i < mExerciseItem.getOraList().size(); i++) {
                fragments.add(OraExerciseFragment.newFragment(mExerciseItem.getOraList().get(i)));
            }

            // With exactly one oral item there is no next page to reach, so swiping is enabled and
            // the button box is hidden.
            if (mExerciseItem.getOraList().size() == 1) {
                //viewpager是否可以左右滑动
                mViewPager.setCanScroll(true);
                $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
            }
            mExerciseType = 3;
        } else if (mExerciseItem.getArticleList() != null) {
            for (int i = 0; i < mExerciseItem.getArticleList().size(); i++) {
                fragments.add(ArticleExerciseFragment.newFragment(fragments.size(), mExerciseItem.getArticleList().get(i)));
                // The page's index is fragments.size() - 1 right after adding it, so each article
                // page asks for its saved answer under its own position.
                getMyArticleExercise(mExerciseItem.getArticleList().get(i), fragments.size() - 1);
            }

            if (mExerciseItem.getArticleList().size() == 1) {
                //viewpager是否可以左右滑动
                mViewPager.setCanScroll(true);
                $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
            }
            mExerciseType = 4;
        } else if (mExerciseItem.getImitateList() != null) {
            for (int i = 0; i < mExerciseItem.getImitateList().size(); i++) {
                fragments.add(ImitateExerciseFragment.newFragment(mExerciseItem.getImitateList().get(i)));
            }
            mExerciseType = 5;
            // With one imitate item, the first page is also the last, so next already reads as the
            // result button.
            if (mExerciseItem.getImitateList().size() == 1) {
                btnNext.setText("查看结果");
                btnNext.setEnabled(true);
            }
        }
        // Every mode except the question mode shows next at once; question mode leaves it to the
        // fragments.
        if (!isResultView) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setEnabled(true);
        }
        // The listener is added on every call to setData.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // getStartTime returns this instant, the moment the pages were built.
        startTime = Calendar.getInstance();
        if (fragments.size() > 0) {
            // The first page is marked visible directly rather than through the page listener.
            fragments.get(0).setUserVisibleHint(true);
            // Keeps up to three pages on each side of the current one alive, so answers kept in
            // nearby fragments survive paging.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setCurrentItem(0);
            // The answer card is left out of the total. For example, 3 questions give 4 pages and
            // the label "1/3", while 5 oral pages give "1/5".
            mPageTv.setText((1) + "/" + (fragments.size() - (isResultView ? 1 : 0)));
        } else {
            // An exercise whose lists are all null or empty ends here; retry re-enters initData
            // with the same exercise, which rebuilds the same empty page set.
            ConfirmDialog.showDialog(ExerciseActivity.this, "", "暂无习题，习题后续将会添加，敬请关注", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Audio from the page being left is paused so it does not keep playing under the new
            // page.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // currentPager still points at the previous page here, so that page loses its visible
            // hint before the new one gains it.
            if (currentPager != -1) {
                fragments.get(currentPager).setUserVisibleHint(false);
            }
            //设置底部按钮
            if (fragments.get(position) instanceof BaseQuestionFragment) {//选择题
                // On arrival, next is hidden on question pages until the fragment shows it. The
                // last question is at size - 2 in question mode; with 4 pages that is position 2,
                // and since isResultView is true it always reads "查看结果".
                btnNext.setVisibility(View.INVISIBLE);
                if (position == fragments.size() - (isResultView ? 2 : 1)) {//最后一题
                    btnNext.setText(!isResultView && mExerciseType != 5 ? "完成" : "查看结果");
                } else {
                    btnNext.setText("下一题");
                }
            } else {
                // Non-question pages hide prev on the first page. The last page shows "完成" unless
                // the type is imitate (5), which shows "查看结果" because pressing it opens the result
                // screen.
                if (position == 0) {
                    btnPre.setVisibility(View.INVISIBLE);
                } else {
                    btnPre.setVisibility(View.VISIBLE);
                }
                if (position == fragments.size() - (isResultView ? 2 : 1)) {//最后一题
                    btnNext.setText(!isResultView && mExerciseType != 5 ? "完成" : "查看结果");
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setText("下一题");
                }
            }
            fragments.get(position).setUserVisibleHint(true);
            // The answer card hides the answer buttons and retitles the screen; every other page
            // restores the normal title.
            if (fragments.get(position) instanceof ResultFragment) {
                $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);

                setToolBarTitle("答题卡");
            } else {
                setToolBarTitle(mTitle);
                // Answer buttons show again only before submission. A listening page in question
                // mode enables next only after it has been answered.
                if (!isSubmit()) {
                    $(R.id.zyb_kw_detail_btn_box).setVisibility(View.VISIBLE);
                    //听力题根据是否已作答设置“下一题”按钮
                    if (isResultView && fragments.get(position) instanceof ListenExerciseFragment) {
                        btnNext.setEnabled(((ListenExerciseFragment) fragments.get(position)).isDoAnswer());
                    }
                }
            }
            // currentPager is updated only after all the checks above have used the previous
            // value.
            currentPager = position;
            mPageTv.setText((currentPager + 1) + "/" + (fragments.size() - (isResultView ? 1 : 0)));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only after doPlayAudio has run once; it is released and cleared so
        // that it is not used after the screen closes.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * Forwards player state to the current listening page, passing childPosition; page types other
     * than ListenExerciseFragment are ignored.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... objects) {
            switch (what) {
                // Code 2 sets the child's audio state to true.
                case 2:
                    if (fragments.get(currentPager) != null && fragments.get(currentPager) instanceof ListenExerciseFragment) {
                        ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition, true);
                    }
                    break;
                // Codes 3, 4 and 5 all set the child's audio state to false.
                case 3:
                case 4:
                case 5:
                    if (fragments.get(currentPager) != null && fragments.get(currentPager) instanceof ListenExerciseFragment) {
                        ((ListenExerciseFragment) fragments.get(currentPager)).setAudioState(childPosition, false);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {

        }
    };

    @Override
    public boolean isHomework() {
        return mZzySubmitItem != null;
    }

    @Override
    public boolean isSubmit() {
        return mIsSubmit;
    }

    @Override
    public Calendar getStartTime() {
        // Null until setData has run.
        return startTime;
    }

    @Override
    public void doPlayAudio(int result, QuestionItem item, int childPosition) {
        // A question without an audio path shows a toast and leaves the player unchanged.
        if (TextUtils.isEmpty(item.getTitleMp3())) {
            showToast("音频不存在");
            return;
        }
        // One shared player is created on first use and reused afterwards.
        if (mAudioPlayer == null) {
            this.childPosition = childPosition;
            mAudioPlayer = new AudioPlayer(this, item.getTitleMp3(), audioPlayerListener, true);
        } else {
            // Tapping the same path toggles play and pause without changing childPosition, so the
            // state updates still go to the child that started it.
            if (mAudioPlayer.getPlayPath().equals(item.getTitleMp3())) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.play();
                }
            } else {
                // A different path pauses the current audio, switches the path, records the new
                // child and plays.
                mAudioPlayer.pause();
                mAudioPlayer.setPath(item.getTitleMp3());
                this.childPosition = childPosition;
                mAudioPlayer.play();
            }
        }
    }

    @Override
    public void changeNextBtnState(boolean isEnabled) {
        // Always shows next, whether or not it is enabled.
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setEnabled(isEnabled);
    }

    @Override
    public void doSubmit() {
        // Marks the set as submitted, which stops onPageSelected from showing the answer buttons
        // again, and enables swiping so earlier pages can be reviewed freely.
        mIsSubmit = true;
        $(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
        if (mViewPager != null) {
            mViewPager.setCanScroll(true);
        }
    }

    @Override
    public void submitResult(int position) {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void turnPage(int index) {
        if (mViewPager == null) {
            return;
        }
        // Indices at or past the page count are ignored; unlike pageTurning, this does not clamp.
        if (index < fragments.size()) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void pageTurning(int index) {
        if (mViewPager != null) {
            // Clamps to the valid range; with 4 pages, -1 becomes 0 and 9 becomes 3.
            if (index < 0) {
                index = 0;
            } else if (index > fragments.size() - 1) {
                index = fragments.size() - 1;
            }
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void againActivity() {
        // The screen restarts with the same intent, so the same chapter extra is loaded again from
        // scratch.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void doSubmitHomework() {
        // The three lists are replaced before filling, so repeated submits do not append to old
        // entries.
        if (mZzySubmitItem != null) {
            mZzySubmitItem.setTfs(new ArrayList<String>());
            mZzySubmitItem.setResults(new ArrayList<String>());
            mZzySubmitItem.setRightResults(new ArrayList<String>());
            // Only listening pages are collected. The same index in each list refers to the same
            // question: the result flag ("1" or "0"), the right answer and the user's answer.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof ListenExerciseFragment) {
                    ListenExerciseFragment fragment = (ListenExerciseFragment) fragments.get(i);
                    mZzySubmitItem.addTf(fragment.getmItem().isRight() ? "1" : "0");
                    mZzySubmitItem.addRightResults(fragment.getmItem().getRightAnswer());
                    mZzySubmitItem.addResult(fragment.getmItem().getUserAnswer());
                }
            }
            submitHomework();
        }
    }

    /**
     * On success the screen reports RESULT_OK and closes. On failure a dialog offers a retry,
     * which calls this method again, or cancel, which only closes the dialog.
     */
    private void submitHomework() {
        if (mZzySubmitItem != null) {
            showLoading();
            StudentHomeworkManager.studentSubmit(mZzySubmitItem, new StudentHomeworkManager.OnStudentHomeworkListener() {
                @Override
                public void submitSuccess() {//提交成功
                    hideLoading();
                    showToast(getResources().getString(R.string.homework_submit_success));
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void submitFail(HttpErrorItem mHttpErrorItem) {
                    hideLoading();
                    ConfirmDialog.showDialog(ExerciseActivity.this, getResources().getString(R.string.homework_submit_fail_msg),
                            mHttpErrorItem.getMsg(), "取消", getResources().getString(R.string.homework_submit_fail_agin_btn), new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            submitHomework();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                }
            });
        }
    }

    @Override
    public void checkQuestion(int position) {
        // The position argument is not used; the current page is checked instead.
        if (fragments == null || currentPager >= fragments.size()) {
            return;
        }
        if (fragments.get(currentPager) instanceof BaseQuestionFragment) {
            if (((BaseQuestionFragment) fragments.get(currentPager)).isUserAnswerRight()) {
                SoundPoolUtils.playQuestionSuccess();
            } else {
                SoundPoolUtils.playQuestionWrong();
            }
            BaseQuestionFragment questionFragment = (BaseQuestionFragment) fragments.get(currentPager);

            //答对之后移除已错题库中的题目
            if (questionFragment.isUserAnswerRight() && questionFragment.getmQuestionItem() != null && !TextUtils.isEmpty(questionFragment.getmQuestionItem().getId())) {
                // A correct answer to a question that has an id is removed from the mistake
                // collection, and RESULT_OK tells the caller that the collection changed.
                setResult(RESULT_OK);
                MistakesCollectionUtils.getInstance().removeQuestion(new String[]{questionFragment.getmQuestionItem().getId()});
            }
        }
    }

    @Override
    public void showAnalysisBtn(int currentPosition) {

    }

    @Override
    public void hideAnalysisBtn(int currentPosition) {

    }

    @Override
    public void showCheckBtn(int currentPosition) {
        mCheckBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAgainBtn(int currentPosition) {
        mAgainBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckBtn(int currentPosition) {
        mCheckBtn.setVisibility(View.GONE);
    }

    @Override
    public void hideAgainBtn(int currentPosition) {
        mAgainBtn.setVisibility(View.GONE);
    }

    @Override
    public void showNextBottom(int currentPosition) {
        btnNext.setEnabled(true);
        btnNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int currentPosition) {

    }

    @Override
    public void openNextPage(int number) {

    }

    @Override
    public void showAnswerCard(int currentPosition) {

    }

    @Override
    public void hideAnswerCard(int currentPosition) {

    }

    @Override
    public void openImageSelector(int currentPosition, int maxNum, ArrayList<String> list) {
        // The picker opens through the launcher registered in onCreate with a limit and the photos
        // already chosen; the result comes back in mPhotoPickerListener.onChoicePhoto.
        PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, maxNum, list);
    }

    @Override
    public void submitArticleExercise(ArticleExerciceItem item, String[] images) {
        // Success is only logged. On failure a dialog offers to resend the same item and images.
        mPresenter.submitExercise(item.getWeiclassExerciseId(), item.getChapterId(), images, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean isSuccess, @Nullable List<Boolean> items, int total, Object... values) {
                LogUtils.e("作文提交成功");
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... values) {
                ConfirmDialog.showDialog(ExerciseActivity.this, "", "提交失败，是否重新提交?", "取消", "重新提交", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        submitArticleExercise(item, images);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

    private void getMyArticleExercise(ArticleExerciceItem item, int position) {
        // Checks the chapter field, not the item argument; without a chapter no saved answer is
        // requested.
        if (mItem == null) {
            return;
        }
        showLoading();
        // Inside setSuccess, the parameter named mItem hides the chapter field, and the saved
        // answer is taken from items instead.
        mPresenter.getMyArticleExercise(item.getChapterId(), new BaseHttpViewListener<MicroClassArticleItem>() {
            @Override
            public void setSuccess(@Nullable MicroClassArticleItem mItem, @Nullable List<MicroClassArticleItem> items, int total, Object... values) {
                hideLoading();
                // Only the first saved answer is used; an empty list passes null to the page.
                MicroClassArticleItem microClassArticleItem = items.isEmpty() ? null : items.get(0);
                // position was captured when the request was sent, so the page list is checked
                // again before use, in case it has been rebuilt since.
                if (fragments == null || fragments.size() <= position) {
                    return;
                }
                if (fragments.get(position) instanceof ArticleExerciseFragment) {
                    ((ArticleExerciseFragment)fragments.get(position)).setMyArticleExercise(microClassArticleItem);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... values) {
                hideLoading();
                ConfirmDialog.showDialog(ExerciseActivity.this, "", "获取历史答题失败，是否重试", "取消", "重新加载", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // Retries with the same item and page index.
                        getMyArticleExercise(item, position);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void setMicroClassList(Integer mType, List<MicroClassSeriesListItem> items, int mPageNumber, int mPageSize) {

    }
}
