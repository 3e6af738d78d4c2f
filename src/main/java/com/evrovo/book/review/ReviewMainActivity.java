/*
 * Review screen for one unit: it plays the unit's video at the top and shows two tabs built by
 * ReviewMainFragment below it, one for the knowledge text and one for the exercise list. initData
 * starts a chain of requests. The review info for the unit id is fetched first, its video is set
 * up, and its id is then used to fetch the questions, whose arrival builds the tabs. An
 * orientation listener moves the player in and out of full screen, but only after playback has
 * reported state 1. The start time taken in initView goes to both fragments, and onDestroy writes
 * it with the end time into a study action record.
 */
package com.evrovo.book.review;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.review.bean.ReviewInfoDetails;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ReviewMainActivity extends BaseActivity<ModulePresenter> implements CancelAdapt {

    /**
     * Builds the launch intent. The three extra keys here are the ones initData reads back, so the
     * two places must stay in step.
     */
    public static final Intent newIntent(Context context, String unitID, String mBookId, String unitName) {
        Intent intent = new Intent(context, ReviewMainActivity.class);
        intent.putExtra("unitId", unitID);
        intent.putExtra("bookId", mBookId);
        intent.putExtra("unitName", unitName);
        return intent;
    }

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private ReviewMainFragment execriseList; //练习试题

    private MyVideoPlayer myVideoPlayer;
    private OrientationEventListener mOrientationListener;
    private TextView playNum;

    private ReviewInfoDetails mReviewInfoDetails;
    private TxVideoPlayerController mController;


    private String mBookId, unitId,unitName;

    /**
     * Wall-clock milliseconds taken at the end of initView. This is the start of the study period
     * that is passed to both fragments and logged in loadActionInfo.
     */
    private long eventStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.review_main_activity;
    }

    @Override
    protected void initView() {

        // Sizes the video box from the screen width before the player inside it is set up.
        FitUtils.setVideoImageSize(($(R.id.expand_video_box)), Utils.getScreenWidth(this));
        mTabLayout = (TabLayout) $(R.id.table_layout);

        mViewPager = (ViewPager) $(R.id.view_pager);

        playNum = getTextView(R.id.play_num_tv);

        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);

        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);

        myVideoPlayer.setPlayerType(222);
        mController = new TxVideoPlayerController(this);

        // OrientationEventListener reports orientation in degrees from 0 to 359. Readings from 261
        // to 279 enter full screen, and readings below 10 or above 350 leave it. Every other
        // reading keeps the current mode. For example, 270 enters full screen, 300 does nothing
        // and 355 exits.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // isInit stays true until the player reports state 1, so turning the device before
                // then has no effect.
                if (myVideoPlayer != null && !isInit) {
                    if ((orientation <= 350 && orientation >= 10)) {
                        if (orientation > 260 && orientation < 280) {
                            //横屏
                            if (!isLandscape) {
                                // isLandscape records the last mode applied, so full screen is
                                // entered once per turn rather than on every sensor reading in the
                                // band.
                                isLandscape = true;
                                if (!myVideoPlayer.isFullScreen()) {
                                    myVideoPlayer.enterFullScreen();
                                }
                            }
                        }
                    } else {
                        //竖屏
                        if (isLandscape) {
                            isLandscape = false;
                            if (myVideoPlayer.isFullScreen()) {
                                myVideoPlayer.exitFullScreen();
                            }
                        }
                    }
                }
            }
        };


        // On devices that cannot report orientation the listener stays disabled, so rotation never
        // changes the full-screen mode there.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        exitFullScreen();


        // Only selection is handled: a tapped tab moves the pager to the same index.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void initData() {
        Umeng.reportUmengOnClick(ReviewMainActivity.this, Umeng.UmengEventModule.main, "reviewMain","reviewMain","reviewMain");
        // The presenter is created here, so every request below must stay after this line.
        mPresenter = new ModulePresenter(this);
        unitId = getIntent().getStringExtra("unitId");
        mBookId = getIntent().getStringExtra("bookId");
        unitName=getIntent().getStringExtra("unitName");

        setToolBarTitle(unitName);

        // Handles the question fetch that starts from the review-info success path. A null or
        // empty list builds no tabs. An error shows a dialog whose confirm button closes the
        // screen.
        final BaseHttpViewListener<QuestionItem> questionItemBaseHttpViewListener = new BaseHttpViewListener<QuestionItem>() {
            @Override
            public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> lists, int totalItemCount, Object... obj) {
                if (lists != null && lists.size() > 0){
                    createFragment(lists);
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... obj) {
                AlertDialog.showDialog(ReviewMainActivity.this, "", item.getMsg(), new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }
        };

        // The question request is made only from inside this success callback, so questions are
        // never fetched without review info.
        mPresenter.getReviewInfoByUnitId(unitId, new BaseHttpViewListener<ReviewInfoDetails>() {

            @Override
            public void setSuccess(@Nullable ReviewInfoDetails item, @Nullable List<ReviewInfoDetails> lists, int totalItemCount, Object... obj) {
                if (item != null) {
                    // Stored before the question request is sent, because createFragment reads its
                    // knowledge list when the questions come back.
                    mReviewInfoDetails = item;
                    playNum.setText("已播放" + item.getPlayCount() + "次");
                    playVideo(item);
                    mPresenter.queryReviewInfoDetails(item.getId(), questionItemBaseHttpViewListener);
                } else {
                    // A successful response without a body closes the screen once the dialog is
                    // confirmed.
                    AlertDialog.showDialog(ReviewMainActivity.this, "", "暂无数据", new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }

            }

            @Override
            public void setError(HttpErrorItem item, Object... obj) {
                // A review-info error, unlike a question error, only shows a toast and leaves the
                // screen open with no tabs.
                showToast(item.getMsg());
            }
        });


    }


    /**
     * isLandscape and isInit are shared between the orientation listener and the player state
     * callback.
     */
    boolean isLandscape = false;
    boolean isInit = true;

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }

        // The code acts only on states 1, 3, 4 and 7. States 1 and 3 set the keep-screen-on flag,
        // and states 4 and 7 clear it. State 7 also leaves full screen. State 1 is the only one
        // that clears isInit, which turns on rotation handling.
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == 1) {
                isInit = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 7) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                if (myVideoPlayer.isFullScreen()) {
                    myVideoPlayer.exitFullScreen();
                }
            } else if (playState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1) {

        }
    };

    /**
     * Any current playback or buffering playback is paused first. An empty video path then only
     * shows a toast and leaves the player without a new source.
     */
    private void playVideo(ReviewInfoDetails item) {

        if (myVideoPlayer != null && (myVideoPlayer.isPlaying() || myVideoPlayer.isBufferingPlaying())) {
            myVideoPlayer.pause();
        }

        if (!TextUtils.isEmpty(item.getVideoFilePath())) {

            // The play count is reported only when both a user id and a review id are present. The
            // result of the call is ignored in every case, and the count shown in playNum comes
            // from the earlier response.
            if (!TextUtils.isEmpty(GloableParams.getCurrUserId()) && !TextUtils.isEmpty(item.getId())) {
                HttpUtil.createReq().addPlayCount(GloableParams.getCurrUserId(), item.getId()).enqueue(new HttpCallback<JsonObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem<JsonObject> model) {

                    }

                    @Override
                    public void onMyError(String errCode) {

                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem<JsonObject> model) {

                    }
                });
            }

            myVideoPlayer.setUp(item.getVideoFilePath(), null, null);
            mController.setImage(item.getCoverFilePath());
            myVideoPlayer.setController(mController);
        } else {
            showToast("获取播放地址失败");
        }

    }

    /**
     * Builds the two tabs in a fixed order to match the two titles: index 0 is the knowledge list
     * from mReviewInfoDetails and index 1 is the exercises from the given questions. Both
     * fragments get the same book, unit and start time. The pager opens on the knowledge tab.
     */
    private void createFragment(List<QuestionItem> execs) {

        final ReviewMainFragment mKnowledgeList = ReviewMainFragment.newFragment(true, mReviewInfoDetails.getKnowledgeList(), null,mBookId,unitId,unitName,eventStartTime);

        execriseList = ReviewMainFragment.newFragment(false, "", execs,mBookId,unitId,unitName, eventStartTime);

        ArrayList<Fragment> mFrags = new ArrayList<>();
        mFrags.add(mKnowledgeList);
        mFrags.add(execriseList);

        BaseTabFragmentAdapter mAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), this, new String[]{"知识清单", "巩固练习"});
        mAdapter.setsFragments(mFrags);
        mViewPager.setAdapter(mAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

    }

    /**
     * The player is paused and released and the orientation listener disabled before the base
     * class is torn down. The study record is written afterwards, with the end time taken at that
     * moment.
     */
    @Override
    protected void onDestroy() {
        if (myVideoPlayer != null) {
            myVideoPlayer.pause();
            myVideoPlayer.release();
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }

        super.onDestroy();

        loadActionInfo();
    }

    /**
     * Saves one study action as JSON. Begin and end times are formatted as yyyy-MM-dd HH:mm:ss,
     * and studyTime is whole seconds with the fraction dropped: a start at 10000 ms and an end at
     * 75500 ms give 65. Book version, grade and fascicule are filled in only when current book
     * info exists. A ParseException skips saving and only prints the stack trace.
     */
    private void loadActionInfo() {

        EventsBean.KvBean item = new EventsBean.KvBean();
        item.setSubject("english");
        item.setCatalog("1");
        item.setCatalogId("50");
        item.setCatalogName("复习回顾");
        item.setAction("1");
        item.setcType("0");
        item.setContentId(unitId);
        item.setContent(unitName);
        item.setUnitId(unitId);
        item.setUnitName(unitName);
        item.setColumnName("教材精学");
        item.setEn("study");
        item.setEnTime(eventStartTime + "");

        if (GloableParams.getBookInfoItem() != null) {
            item.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            item.setGrade(GloableParams.getBookInfoItem().getGrade());
            item.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            item.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long end = Calendar.getInstance().getTimeInMillis();
            item.setEndTime(Utils.longToString(end, "yyyy-MM-dd HH:mm:ss"));
            item.setStudyTime("" + (int) ((end - eventStartTime) / 1000));
            Utils.saveActionData(JSON.toJSONString(item));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaving the screen pauses the video so it does not go on playing in the background.
     */
    @Override
    protected void onPause() {
        if (myVideoPlayer != null) {
            myVideoPlayer.pause();
        }
        super.onPause();
    }

    /**
     * Back first leaves full screen, so only a press from the normal view closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (myVideoPlayer != null && myVideoPlayer.isFullScreen()) {
            myVideoPlayer.exitFullScreen();
        } else {
            super.onBackPressed();
        }

    }



}
