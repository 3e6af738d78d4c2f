/*
 * Runs a full-screen, page-by-page walk through a course period's reading items, with one fragment
 * per item, prev/next arrows, a page counter and a play button for each page's audio. Intent
 * extras carry the items as a JSON string, plus the period knowledge list and ids; initData
 * decodes them, builds the pager and starts the first page's audio. Page changes, button clicks
 * and the play path share currentPosition, one AudioPlayer and one frame animation whose state
 * follows player callbacks. A local broadcast refreshes the knowledge list for the side dialog,
 * and onDestroy releases the player and records the time spent.
 */
package com.evrovo.yyb.main.wordcourse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class WordCourseClassroomActivity extends BaseActivity<WordCoursePresenter> implements ShareDialog.OnShareListener, CancelAdapt {

    private ImageView ivPlay;
    private TextView tvSort;
    private ImageView ivNext;
    private ImageView ivLast;
    private ViewPager mViewPager;
    /**
     * Holds one fragment per reading item, in the same order as bookReadList, so a pager position
     * indexes both lists.
     */
    private ArrayList<Fragment> fragmentList;
    private ArrayList<WordCourseGuideBean.BookReadBean> bookReadList;
    /**
     * Source for the side list dialog; replaced wholesale when the completion broadcast triggers a
     * refresh.
     */
    private ArrayList<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> allPeriodKnowledge;
    private String courseId;
    private String periodId;
    private ShareDialog shareDialog;
    private FrameAnimation frameAnimation;
    private BroadcastReceiver broadcastReceiver;
    private AudioPlayer audioPlayer;
    private String enName;
    private String remarks;
    public static final int COMPLETE_ALL_QUESTION = 2;
    /**
     * Index of the selected page; set only in onPageSelected and read by the play button, so it
     * stays 0 until the first page change.
     */
    private int currentPosition = 0;
    /**
     * Set in initData; onDestroy records a clock-in entry only when it is above zero, so a screen
     * that never reached initData records nothing.
     */
    private long mStartTime;

    /**
     * The reading items go in as a JSON string that initData decodes with Gson, while the
     * knowledge list goes as parcelables; the cast needs an ArrayList with Parcelable elements,
     * otherwise it throws ClassCastException here.
     */
    public static Intent newIntent(Context context, String bookReadString,
                                   String courseId,
                                   String periodId,
                                   String enName,
                                   String remarks,
                                   List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> allPeriodKnowledge) {
        Intent intent = new Intent(context, WordCourseClassroomActivity.class);
        intent.putExtra("bookReadString", bookReadString);
        intent.putParcelableArrayListExtra("allPeriodKnowledge", (ArrayList<? extends Parcelable>) allPeriodKnowledge);
        intent.putExtra("courseId", courseId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("enName", enName);
        intent.putExtra("remarks", remarks);
        return intent;
    }

    @Override
    protected void initView() {
        enterFullScreen();

        mViewPager = (ViewPager) $(R.id.viewPager);
        getImageView(R.id.iv_back).setOnClickListener(this);
        getImageView(R.id.iv_list).setOnClickListener(this);
        ivPlay = getImageView(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        tvSort = getTextView(R.id.tv_sort);
        ivNext = getImageView(R.id.iv_next);
        ivNext.setOnClickListener(this);
        ivLast = getImageView(R.id.iv_last);
        ivLast.setOnClickListener(this);

        // The guide overlay appears only while the stored flag is still true (its default), and
        // the flag is cleared at once, so it shows on first entry only, even if the user leaves
        // without tapping it.
        if (Utils.getBooleanValue(BaseApp.getInstance(), "word_course_guide_info",
                true)) {
            View flContainer = $(R.id.fl_container);
            flContainer.setVisibility(View.VISIBLE);
            flContainer.setOnClickListener(view -> flContainer.setVisibility(View.GONE));
            Utils.putBooleanValue(BaseApp.getInstance(), "word_course_guide_info", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                if (frameAnimation == null)
                    frameAnimation = new FrameAnimation(this, ivPlay, R.drawable.word_course_classroom_play_anim, true);

                // Uses the page index tracked by the pager listener; playAudio toggles pause and
                // play when this page's file is already loaded.
                playAudio(bookReadList.get(currentPosition).getAudioFile());
                break;
            case R.id.iv_next:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                break;
            case R.id.iv_last:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                break;
            case R.id.iv_list:
                // Pauses playback before the list dialog opens so audio does not keep running
                // behind it.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }

                WordCourseClassroomDialog.showDialog(this, allPeriodKnowledge, enName, courseId, periodId);
                break;
        }
    }

    /**
     * Three cases drive playback: no path loaded yet, the same file again, or a different file. A
     * first or new file is set as the path and started 200 ms later by a one-shot timer; the same
     * file toggles between pause and play. Example: tapping play twice on one page pauses on the
     * second tap, while moving to a page with another file pauses, swaps the path and starts the
     * new one.
     */
    private void playAudio(String audioFile) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // The player is created before the network check, so later calls reuse it even when this
        // call returns early with a toast.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(audioFile);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The null check matters because onDestroy sets audioPlayer to null; a timer
                    // still pending after the screen closes then does nothing.
                    if (audioPlayer != null) audioPlayer.play();
                }
            }.start();
        } else {
            if (audioPlayer.getPlayPath().equals(audioFile)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                // The old file is paused before its path is replaced; the new file starts through
                // the same 200 ms timer as the first load.
                audioPlayer.pause();

                audioPlayer.setPath(audioFile);
                new CountDownTimer(200, 200) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (audioPlayer != null) audioPlayer.play();
                    }
                }.start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share dialog only when one has been created.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initData() {
        // Taken first so the clock-in duration in onDestroy covers all setup.
        mStartTime = TimeUtils.currentTimeMillis();
        mPresenter = new WordCoursePresenter(this);

        String bookReadList = getIntent().getStringExtra("bookReadString");
        // Gson returns null for a null or empty extra, which the size check below handles by
        // skipping the pager setup.
        this.bookReadList = new Gson().fromJson(bookReadList, new TypeToken<List<WordCourseGuideBean.BookReadBean>>() {
        }.getType());
        allPeriodKnowledge = getIntent().getParcelableArrayListExtra("allPeriodKnowledge");
        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        enName = getIntent().getStringExtra("enName");
        remarks = getIntent().getStringExtra("remarks");

        if (this.bookReadList != null && this.bookReadList.size() > 0) {
            fragmentList = new ArrayList<>();
            for (int i = 0; i < this.bookReadList.size(); i++) {
                fragmentList.add(WordCourseClassroomFragment.newInstance(i, this.bookReadList.get(i),
                        courseId,
                        periodId));
            }
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
            mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

            // With one item there is no other page to reach and onPageSelected is not triggered,
            // so both arrows are hidden here.
            if (fragmentList.size() == 1) {
                ivNext.setVisibility(View.GONE);
                ivLast.setVisibility(View.GONE);
            }
            // Only the first item's audio decides the initial play button, and that audio starts
            // on entry; later pages reset the button in onPageSelected.
            if (!TextUtils.isEmpty(this.bookReadList.get(0).getAudioFile())) {
                ivPlay.setVisibility(View.VISIBLE);
                frameAnimation = new FrameAnimation(this, ivPlay, R.drawable.word_course_classroom_play_anim, true);

                playAudio(this.bookReadList.get(0).getAudioFile());
            } else {
                ivPlay.setVisibility(View.GONE);
            }
            // The counter is one-based; with five items the first page reads "1/5".
            tvSort.setText("1/" + (fragmentList.size()));
        }

        // Registered even when no items were decoded, so onDestroy always has a receiver to
        // unregister.
        registerComplete();
    }

    /**
     * Uses the local broadcast manager, so only broadcasts sent inside this app with this action
     * reach the receiver.
     */
    private void registerComplete() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovo.yyb.complete.wordcourse");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refetches the period guide so the side list dialog, when opened later, shows the
                // updated knowledge list; the cast requires the bean to return an ArrayList. On
                // error only a toast appears and the old list stays.
                mPresenter.queryAppPeriodGuide(courseId, periodId, new BaseHttpViewListener<WordCourseGuideBean>() {
                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable WordCourseGuideBean entity, @Nullable @org.jetbrains.annotations.Nullable List<WordCourseGuideBean> entityList, int totalPage, Object... param) {
                        if(entity != null){
                            allPeriodKnowledge = (ArrayList<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean>) entity.getAllPeriodKnowledge();
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... param) {
                        showToast(error.getMsg());
                    }
                });
                // Set as soon as the broadcast arrives, before the request answers, so result code
                // 150 is set whether or not the refresh succeeds.
                WordCourseClassroomActivity.this.setResult(150);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                intentFilter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_course_classroom_activity;
    }

    @Override
    protected void onPause() {
        // Stops audio when the screen goes to the background; it is not resumed automatically on
        // return.
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * Drives the play button animation from player status codes: code 2 restarts it, and codes 3,
     * 4 and 5 pause it; other codes and the buffering and error callbacks are ignored.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... params) {
            switch (what) {
                case 2:
                    if (frameAnimation != null) {
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... params) {

        }

        @Override
        public void audioPlayerError(int what, int what2, Object... params) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerComplete.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }

        // The player is paused, released and nulled, which also makes any pending 200 ms start
        // timer skip its play call.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }

        //记录打卡
        if(mStartTime > 0){
            // Records the milliseconds elapsed since initData under fixed module keys with the
            // clock-in task manager.
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("134", "interactStudy", TimeUtils.currentTimeMillis() - mStartTime);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object resopnse) {

    }

    @Override
    public void onError(String msg) {

    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * Keeps the arrows, play button and counter in step with the page: the next arrow hides on
         * the last page and the previous arrow on the first. Running audio is paused, then the new
         * page's file plays if it has one; for example, selecting index 2 of 5 shows "3/5".
         */
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            if (currentPosition == fragmentList.size() - 1) {
                ivNext.setVisibility(View.GONE);
            } else {
                ivNext.setVisibility(View.VISIBLE);
            }
            if (currentPosition == 0) {
                ivLast.setVisibility(View.GONE);
            } else {
                ivLast.setVisibility(View.VISIBLE);
            }
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
            if(!TextUtils.isEmpty(bookReadList.get(currentPosition).getAudioFile())){
                ivPlay.setVisibility(View.VISIBLE);
                if (frameAnimation == null)
                    frameAnimation = new FrameAnimation(WordCourseClassroomActivity.this, ivPlay, R.drawable.word_course_classroom_play_anim, true);
                playAudio(bookReadList.get(currentPosition).getAudioFile());
            }else {
                ivPlay.setVisibility(View.GONE);
            }

            tvSort.setText((currentPosition + 1) + "/" + fragmentList.size());
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
}
