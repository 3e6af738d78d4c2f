/*
 * Runs a listening exercise as a paged quiz. Questions come from the launching intent, or from the
 * presenter when none were passed, and each one becomes a page in a pager that cannot be swiped at
 * first. An answer-sheet page follows the questions unless the screen is only showing question
 * details. Pages call back through the listener interface to play audio, enable the next button,
 * jump to a page, unlock free browsing or collect answers. One shared audio player serves every
 * page, and its callbacks mark the clip at playingIndex on whichever page is current.
 */
package com.evrovo.yyb.book.listenExercise.newlistenexercise;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.yyb.R;
import com.evrovo.yyb.book.bean.ModuleItem;
import com.evrovo.yyb.book.bean.QuestionItem;
import com.evrovo.yyb.book.datalist.mvp.ModuleListPresenter;
import com.evrovo.yyb.book.datalist.mvp.ModuleListView;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.base.HttpErrorItem;
import com.evrovo.yyb.framework.utils.audio.AudioListener;
import com.evrovo.yyb.framework.utils.audio.AudioPlayer;
import com.evrovo.yyb.framework.widget.DubbingPagerAdapter;
import com.evrovo.yyb.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzySubmitter;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ZzyDetailFinishItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ZzySubmitItem;
import com.evrovo.yyb.message.AlertDialog;
import com.evrovo.yyb.message.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ListenExerciseActivity extends BaseActivity<ModuleListPresenter> implements ModuleListView,ListenExerciseListener {

    Button preButton;
    Button nextButton;

    NoScrollViewPager viewPager;
    TextView pageText;
    ArrayList<Fragment> fragments;
    String title = "听力训练";
    int currentPage = 0;
    /**
     * Index of the clip inside the current page that the player is handling, passed to setPlaying
     * by the audio callbacks; -1 until the first clip starts.
     */
    int playingIndex = -1;
    AudioPlayer audioPlayer;

    private ArrayList<QuestionItem> questionItems;
    ZzySubmitItem submitItem;
    String exerciseId;
    ZzyDetailFinishItem finishItem;

    /**
     * Once true, question pages stop gating the next button and the button box stays hidden; it is
     * set in detail mode or by unlockExercise and is never cleared.
     */
    private boolean unlocked ;

    @Override
    protected int getLayoutId() {
        return R.layout.listenexercise_activity;
    }

    @Override
    protected void initViews() {
        submitItem = getIntent().getParcelableExtra("zzySubmitItem");
        exerciseId = getIntent().getStringExtra("exerciseId");
        questionItems = getIntent().getParcelableArrayListExtra("questionItem");
        finishItem = getIntent().getParcelableExtra("finishItem");
        setToolbarTitle(title);
        presenter = new ModuleListPresenter(this);

        viewPager = (NoScrollViewPager) findView(R.id.view_pager);
        // Swiping stays off until the exercise is unlocked, so a student moves only with the
        // buttons, which the locked pages enable only after an answer.
        viewPager.setCanScroll(false);

        preButton = findButton(R.id.pre_btn);
        nextButton = findButton(R.id.next_btn);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pageText = findTextView(R.id.page_tv);
    }

    @Override
    public void onClick(View view) {
        if(viewPager == null)return;
        if(view.getId() == R.id.pre_btn){
            if(currentPage > 0)
                viewPager.setCurrentItem(currentPage - 1);
        } else if(view.getId() == R.id.next_btn){
            if(currentPage < fragments.size())
                viewPager.setCurrentItem(currentPage + 1);
        }
    }

    @Override
    protected void loadQuestions() {
        // With no questions in the intent, they are fetched by exerciseId and arrive in
        // onQuestionsLoaded or onLoadFailed. Questions with no submitItem mean read-only detail
        // mode: unlocked from the start, with the button box hidden.
        if (questionItems == null || questionItems.size() == 0){
            presenter.loadQuestionList(exerciseId);
        } else {
            if (submitItem == null) {
                unlocked = true;
                setToolbarTitle("题目详情");
                findView(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
            }
            showQuestions(questionItems);
        }
    }

    @Override
    public void onModuleLoaded(String title, List<ModuleItem> list) {

    }

    @Override
    public void onQuestionsLoaded(List<QuestionItem> list) {
        showQuestions(list);
    }


    private void showQuestions(List<QuestionItem> list){
        // An empty list builds no pages and shows a dialog that closes the activity on confirm.
        if(list.size() == 0){
            AlertDialog.show(this, "", "未找到题目数据！", new AlertDialog.ConfirmListener() {
                @Override
                public boolean onConfirm() {
                    finish();
                    return true;
                }
            });
            return;
        }

        fragments = new ArrayList<>();

        // 回答记录
        List<String> answerRecords = null;
        if(finishItem != null && finishItem.getStudentResults() != null
                && !finishItem.getStudentResults().isEmpty()){

            answerRecords = finishItem.getStudentResults();
        }
        // 先加Fragment，最后再加结果Fragment
        for(int i = 0 ; i < list.size() ; i ++){
            // Answer records are matched by position, so question i gets record i only if the
            // record list is long enough; with 5 questions and 3 records, pages 0 to 2 get records
            // and pages 3 and 4 start blank.
            if(answerRecords != null && answerRecords.size() > i)
                fragments.add(ListenExerciseFragment.newInstance(list.get(i),i,answerRecords.get(i)));
            else
                fragments.add(ListenExerciseFragment.newInstance(list.get(i),i));
        }

        // 查看题目详情时不加结果页，直接允许滑动
        if(questionItems != null && questionItems.size() > 0 && submitItem == null){
            // This is the same detail-mode test as in loadQuestions; otherwise the answer sheet is
            // added as the last page, so fragments.size() becomes list.size() + 1.
            viewPager.setCanScroll(true);
        }else {
            fragments.add(ListenExerciseResultFragment.newInstance(list));
        }

        viewPager.setAdapter(new DubbingPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // onPageSelected does not fire for the starting item, so the first page's visibility hint
        // is set by hand.
        fragments.get(0).setUserVisibleHint(true);
        // A limit equal to the question count keeps every page alive, so collectAnswers and the
        // page listener can read pages that are off screen.
        viewPager.setOffscreenPageLimit(list.size());
        viewPager.setCurrentItem(0);
        // The denominator is the question count, which leaves out the answer sheet.
        pageText.setText("1/" + list.size());
        // Two pages means one question plus the answer sheet, so page 0 is already the last
        // question; the label is set here because the page listener does not run for the first
        // page.
        if(fragments.size() == 2){
            nextButton.setText("查看结果");
        }
        // A finish item means the answers are already on record, so the exercise opens unlocked
        // and swipeable.
        if(finishItem != null){
            // 已经做过题目
            unlockExercise();
        }
    }

    @Override
    public void onLoadFailed(HttpErrorItem errorItem) {
        AlertDialog.show(this, "", errorItem.getMsg(), new AlertDialog.ConfirmListener() {
            @Override
            public boolean onConfirm() {
                finish();
                return true;
            }
        });
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            // Playback from the page being left is paused before currentPage moves on.
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
            if(currentPage != -1){
                fragments.get(currentPage).setUserVisibleHint(false);
            }
            if(position == 0){
                preButton.setVisibility(View.INVISIBLE);
            } else {
                preButton.setVisibility(View.VISIBLE);
            }
            // size minus 2 is the last question when the answer sheet closes the list: with 4
            // questions and the sheet (5 pages), position 3 gets the results label and is always
            // enabled.
            if(position == fragments.size() - 2){
                nextButton.setText("查看结果");
                nextButton.setEnabled(true);
            } else {
                nextButton.setText("下一题");
            }
            fragments.get(position).setUserVisibleHint(true);
            if (fragments.get(position) instanceof ListenExerciseFragment) {
                setToolbarTitle(title);

                // While locked, the button box comes back (the answer sheet hides it), and next is
                // enabled only if this page has been answered.
                if(!isUnlocked()){
                    findView(R.id.zyb_kw_detail_btn_box).setVisibility(View.VISIBLE);
                    nextButton.setEnabled(((ListenExerciseFragment)fragments.get(position)).isAnswered());
                }
            } else if (fragments.get(position) instanceof ListenExerciseResultFragment) {

                findView(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);
                setToolbarTitle("答题卡");
            }
            currentPage = position;
            // The denominator leaves out the answer sheet when it is the last page, so it always
            // counts questions only.
            pageText.setText((currentPage + 1) + "/" + (fragments.get(fragments.size() - 1) instanceof ListenExerciseResultFragment ? fragments.size() - 1 : fragments.size()));
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and the field nulled so that no callbacks reach the destroyed
        // pages.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void playAudio(int index, QuestionItem item, int playIndex) {

        // Four cases: no audio path shows a toast; the first request creates the player; the same
        // path toggles pause and play; a different path pauses, swaps the path and plays.
        // playingIndex changes only when a clip is started, not on a toggle.
        if (TextUtils.isEmpty(item.getTitleMp3())) {
            showToast("音频不存在");
        } else if (audioPlayer == null) {
            playingIndex = playIndex;
            audioPlayer = new AudioPlayer(this, item.getTitleMp3(), audioListener, true, new Object[]{});
        } else if (audioPlayer.getPath().equals(item.getTitleMp3())) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(item.getTitleMp3());
            playingIndex = playIndex;
            audioPlayer.play();
        }
    }

    @Override
    public void setNextEnabled(boolean is) {

        nextButton.setEnabled(is);
    }

    @Override
    public boolean isUnlocked() {

        return unlocked;
    }

    @Override
    public void unlockExercise() {

        unlocked = true;
        findView(R.id.zyb_kw_detail_btn_box).setVisibility(View.GONE);

        if(viewPager != null)
            viewPager.setCanScroll(true);
    }

    @Override
    public void setCurrentPage(int page) {
        // The page is clamped into 0..fragments.size()-1; with 6 pages, -3 becomes 0 and 10
        // becomes 5.
        if(viewPager != null){
            if(page < 0)
                page = 0;
            else if(page > fragments.size() - 1)
                page = fragments.size() - 1;
            viewPager.setCurrentItem(page);
        }
    }

    @Override
    public void collectAnswers() {
        // 先计算结果
        if(submitItem != null){
            // The three lists are replaced before refilling, so a second call does not add onto
            // entries from an earlier one.
            submitItem.setTfs(new ArrayList<>());
            submitItem.setResults(new ArrayList<>());
            submitItem.setRightResults(new ArrayList<>());


            // Only question pages add entries, in page order, so entry i of each list belongs to
            // question i; the tf value is "1" for right and "0" for wrong.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof ListenExerciseFragment) {
                    ListenExerciseFragment fragment = (ListenExerciseFragment) fragments.get(i);
                    submitItem.addTf(fragment.getResult().isRight() ? "1" : "0");
                    submitItem.addRightResults(fragment.getResult().getRightAnswer());
                    submitItem.addResult(fragment.getResult().getUserAnswer());
                }
            }
            submitHomework();
        }
    }

    @Override
    public boolean isHomework() {

        return submitItem != null;
    }

    /**
     * Success shows a toast, returns RESULT_OK and finishes. Failure offers a dialog whose right
     * button runs this method again with the same submitItem, while the left button just closes
     * it.
     */
    private void submitHomework(){
        if (submitItem != null) {
            showLoading();

            ZzySubmitter.submit(submitItem, new ZzySubmitter.ZzySubmitCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    showToast(getResources().getString(R.string.homework_submit_success));
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(HttpErrorItem e) {
                    hideLoading();
                    ConfirmDialog.show(ListenExerciseActivity.this, getResources().getString(R.string.homework_submit_fail_msg),
                            e.getMsg(), "取消", getResources().getString(R.string.homework_submit_fail_agin_btn), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public boolean onLeftClick() {
                                    return true;
                                }

                                @Override
                                public boolean onRightClick() {
                                    submitHomework();
                                    return true;
                                }
                            });
                }
            });
        }
    }

    /**
     * Only the play, pause, stop and complete events are used; each one updates the playing mark
     * at playingIndex on the current page.
     */
    AudioListener audioListener = new AudioListener() {

        @Override
        public void onPrepare(Object... object) {

        }

        @Override
        public void onPrepared(Object... object) {

        }

        @Override
        public void onDuration(int id, double second, Object... object) {

        }


        @Override
        public void onProgress(int index, int currentDuration, Object... object) {

        }


        @Override
        public void onPlay(Object... object) {
            // Only question pages have audio controls, so the answer sheet is skipped.
            if (fragments.get(currentPage) != null && fragments.get(currentPage) instanceof ListenExerciseFragment) {
                ListenExerciseFragment randomFillBlanksFragment = (ListenExerciseFragment) fragments.get(currentPage);
                randomFillBlanksFragment.setPlaying(playingIndex,true);
            }
        }

        @Override
        public void onPause(Object... object) {
            if (fragments.get(currentPage) != null && fragments.get(currentPage) instanceof ListenExerciseFragment) {
                ListenExerciseFragment randomFillBlanksFragment = (ListenExerciseFragment) fragments.get(currentPage);
                randomFillBlanksFragment.setPlaying(playingIndex,false);
            }
        }

        @Override
        public void onStop(Object... object) {
            if (fragments.get(currentPage) != null && fragments.get(currentPage) instanceof ListenExerciseFragment) {
                ListenExerciseFragment randomFillBlanksFragment = (ListenExerciseFragment) fragments.get(currentPage);
                randomFillBlanksFragment.setPlaying(playingIndex,false);
            }
        }

        @Override
        public void onComplete(Object... object) {
            if (fragments.get(currentPage) != null && fragments.get(currentPage) instanceof ListenExerciseFragment) {
                ListenExerciseFragment randomFillBlanksFragment = (ListenExerciseFragment) fragments.get(currentPage);
                randomFillBlanksFragment.setPlaying(playingIndex,false);
            }
        }

    };
}
