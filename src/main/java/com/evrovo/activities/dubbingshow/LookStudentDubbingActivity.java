/*
 * Shows one student's dubbing entry: it plays the recorded dubbing, shows a header card with
 * score, listens and votes, and lists the comments with paging, voting and commenting. initData
 * first loads the current user's liked entry ids, then the student's dubbing details, which start
 * the player and then load the first page of comments. showCommentListData builds the list from
 * that data, and the presenter's paging state decides whether a response replaces the list or is
 * added to it. An orientation listener and the player's state callback share isInit and
 * isLandscape to switch full screen when the device is turned, but only after playback has started
 * once.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.LookStudentDubbingAdapter;
import com.evrovo.activities.dubbingshow.bean.LookStudentDubbingItem;
import com.evrovo.yyb.message.EditDialog;
import com.evrovo.activities.dubbingshow.model.ClazzRegisteredListBean;
import com.evrovo.activities.dubbingshow.model.DubbingShowSubmitBean;
import com.evrovo.activities.dubbingshow.model.MylikesBean;
import com.evrovo.activities.dubbingshow.model.ReviewListBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 查看学生信息
 */

public class LookStudentDubbingActivity extends BaseActivity<NationwideDubbingShowPresenter> implements CancelAdapt {

    /**
     * Action of the local broadcast sent after a successful vote, so other screens listening for
     * it can react.
     */
    public static final String DOLIKE = "DOLIKE";

    /**
     * Puts in the two extras that initView reads back under the same keys,
     * "clazzRegisteredListBean" as a Parcelable and "activityId" as a String; renaming a key on
     * one side only leaves that value null.
     */
    public static Intent newIntent(Context context, String activityId,ClazzRegisteredListBean clazzRegisteredListBean) {
        Intent intent = new Intent(context, LookStudentDubbingActivity.class);
        intent.putExtra("clazzRegisteredListBean", clazzRegisteredListBean);
        intent.putExtra("activityId", activityId);
        return intent;
    }

    private String activityId;
    private ClazzRegisteredListBean clazzRegisteredListBean;
    /**
     * Set by the comment dialog's saveValue callback with the text typed so far.
     */
    private String replyValue = "";
    private MyVideoPlayer expandVideo;
    private TxVideoPlayerController mController;
    private LookStudentDubbingAdapter mAdapter;
    private MRecyclerView mRecyclerView;
    private UserDubbingInfoItem userDubbingInfo;
    private DubbingShowSubmitBean dubbingShowSubmitBean;
    /**
     * Rows shown by the adapter; rebuilt from scratch each time page 1 arrives.
     */
    private List<LookStudentDubbingItem> lists;
    private OrientationEventListener mOrientationListener;
    /**
     * Last orientation applied to the player, so full screen is entered or left once per turn and
     * not on every sensor reading.
     */
    private boolean isLandscape = false;
    private CountDownTimer mTimer;
    /**
     * Stays true until the player first reports state 1, so turning the device before playback
     * starts does not change full screen.
     */
    private boolean isInit = true;
    /**
     * Ids of entries the current user has liked; null until the likes query succeeds, and the
     * header's like flag is only set when it is not null.
     */
    private ArrayList<String> likeIds;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.look_student_dubbing_activity;
    }

    @Override
    protected void initView() {
        // Reports the page view to Umeng before anything else is set up.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "lookStudentDubbing", "lookStudentDubbing", "lookStudentDubbing");

        clazzRegisteredListBean = getIntent().getParcelableExtra("clazzRegisteredListBean");
        activityId = getIntent().getStringExtra("activityId");
        $(R.id.back_iv).setOnClickListener(this);
        expandVideo = (MyVideoPlayer) $(R.id.expand_video);
        expandVideo.setVideoPlayerListener(onVideoPlayerListener);
        expandVideo.setPlayerType(222);
        FitUtils.setVideoImageSize(expandVideo, Utils.getScreenWidth(this));
        mController = new TxVideoPlayerController(LookStudentDubbingActivity.this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getImageView(R.id.iv_share).setVisibility(View.GONE);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setItemAnimator(null);

        // Pull to refresh reloads page 1; load more asks the presenter for the next page; tapping
        // the tips item reruns the whole initData chain.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                queryReviewList();
            }

            @Override
            public void onLoadMore() {
                // The next page goes through showCommentListData as well, which adds its rows
                // because the presenter's page index is no longer 1.
                mPresenter.queryNextReivewList(clazzRegisteredListBean.getStatisticsId(), new BaseHttpViewListener<ReviewListBean>() {
                    @Override
                    public void setSuccess(@Nullable ReviewListBean t, @Nullable List<ReviewListBean> tList, int totalCount, Object... params) {
                        showCommentListData(tList, totalCount);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                        showToast(errorItem.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();
            }
        });

        // Sensor degrees run 0 to 359. Example: 270 is in the 10 to 350 band and strictly between
        // 260 and 280, so the player enters full screen; 90 is in the band but outside 261 to 279,
        // so nothing happens; 5 or 355 are outside the band, so the player leaves full screen if
        // it had entered it.
        mOrientationListener = new OrientationEventListener(LookStudentDubbingActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Readings are ignored until playback has started, so the video is not put in full
                // screen before it has been set up.
                if (expandVideo == null || isInit) {
                    return;
                }
                if (orientation <= 350 && orientation >= 10) {

                    if (orientation > 260 && orientation < 280) {
                        if (isLandscape) {
                            return;
                        }
                        isLandscape = true;
                        if (!expandVideo.isFullScreen()) {
                            expandVideo.enterFullScreen();
                        }
                    }
                } else {
                    if (!isLandscape) {
                        return;
                    }
                    isLandscape = false;
                    if (expandVideo.isFullScreen()) {
                        expandVideo.exitFullScreen();
                    }
                }
            }
        };
        // The listener is only enabled when the device can report orientation; onDestroy disables
        // it again.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        exitFullScreen();

    }


    /**
     * Keeps the screen on in states 1 and 3 and lets it turn off in states 4 and 7; state 1 also
     * sets isInit to false, which enables the orientation handling.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == 1) {
                isInit = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 7) {
                //播放完毕，关闭常亮
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Leaving full screen at the end of playback means the orientation listener does
                // not have to undo it.
                if (expandVideo.isFullScreen()) {
                    //退出全面
                    expandVideo.exitFullScreen();
                }
            } else if (playState == 4) {
                //暂停时，关闭常亮
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {

        }
    };


    @Override
    protected void onDestroy() {
        // Releases the player and stops the sensor listener and timer before the base class tears
        // down, so no callback runs against a destroyed screen.
        if (expandVideo != null) {
            expandVideo.release();
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        super.onDestroy();


    }

    @Override
    protected void initData() {
        // A new presenter is made on every call, tipsClick included, so its paging state starts
        // again each time.
        mPresenter = new NationwideDubbingShowPresenter(this);
        // The likes query must finish before the details query starts, so that likeIds is ready
        // when the header card is built; "0" is sent as a fixed argument.
        mPresenter.queryMylikes(GloableParams.getCurrUserId(), activityId, clazzRegisteredListBean.getCity(), "0", clazzRegisteredListBean.getGrade(), new BaseHttpViewListener<MylikesBean>() {
            @Override
            public void setSuccess(@Nullable MylikesBean t, @Nullable List<MylikesBean> tList, int totalCount, Object... params) {
                // Always replaced with a new list, even when the reply is empty, so a repeated
                // call never keeps stale ids.
                likeIds = new ArrayList<>();
                if (tList != null && tList.size() > 0) {
                    for (int i = 0; i < tList.size(); i++) {
                        likeIds.add(tList.get(i).getStatisticsId());
                    }
                }
                queryUserDubbingInfo();
            }
            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * 获取用户配音详情
     */
    private void queryUserDubbingInfo() {
        mPresenter.getUserActivityDubbing(clazzRegisteredListBean.getStatisticsId(), new BaseHttpViewListener<UserDubbingInfoItem>() {
            @Override
            public void setSuccess(@Nullable UserDubbingInfoItem t, @Nullable List<UserDubbingInfoItem> tList, int totalCount, Object... params) {
                // With no details the chain stops here: nothing plays and the comments are not
                // loaded.
                if (t == null) {
                    showToast("用户配音信息不存在");
                    return;
                }
                userDubbingInfo = t;
                // Comments load after playVideo is called whether or not the video could be set
                // up, since playVideo only returns early with a toast.
                playVideo();
                queryReviewList();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * Reads the JSON in userDubbingInfo.getDubbingInfo() with fastjson; an empty string or a parse
     * exception shows the same toast and leaves the player as it was.
     */
    private void playVideo() {

        if (TextUtils.isEmpty(userDubbingInfo.getDubbingInfo())) {
            showToast("用户配音信息不存在");
            return;
        }
        try {
            dubbingShowSubmitBean = JSON.parseObject(userDubbingInfo.getDubbingInfo(), DubbingShowSubmitBean.class);
        } catch (Exception e) {
            showToast("用户配音信息不存在");
            return;
        }
        // Pauses any playback already running before setUp, since this runs again whenever the
        // details are reloaded.
        if (expandVideo != null && (expandVideo.isPlaying() || expandVideo.isBufferingPlaying())) {
            expandVideo.pause();
        }
        // The audio path and cover image are stored relative to the server and are turned into
        // full URLs by Common.getOssUrl.
        expandVideo.setUp(Common.getOssUrl(dubbingShowSubmitBean.getAudioFilePath()), null, null);
        mController.setImage(Common.getOssUrl(dubbingShowSubmitBean.getImageUrl()));
        expandVideo.setController(mController);
    }

    //刷新刷新评论列表
    private void queryReviewList() {
        // Results are handled by showCommentListData; on error only the refresh spinner is stopped
        // and a toast is shown, and the current rows stay.
        mPresenter.refreshReivewList(clazzRegisteredListBean.getStatisticsId(), new BaseHttpViewListener<ReviewListBean>() {
            @Override
            public void setSuccess(@Nullable ReviewListBean t, @Nullable List<ReviewListBean> tList, int totalCount, Object... params) {
                showCommentListData(tList, totalCount);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                mRecyclerView.refreshComplete();
                showToast(errorItem.getMsg());
            }
        });
    }


    /**
     * On page 1 it rebuilds the rows and the adapter: header card (type 0), label (type 1),
     * comment count (type 2), then one type 3 row per comment or a single type 4 row. On later
     * pages it adds type 3 rows at the end and updates the count row at position 2.
     */
    private void showCommentListData(List<ReviewListBean> tList, int totalCount) {

        // Stops the refresh spinner first, whichever branch follows.
        mRecyclerView.refreshComplete();
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            lists = new ArrayList<>();
            //添加个人
            UserDubbingInfoItem userDubbingInfoItem = new UserDubbingInfoItem();
            userDubbingInfoItem.setCreateDate(clazzRegisteredListBean.getCreateDate());
            userDubbingInfoItem.setUserName(clazzRegisteredListBean.getUserName());
            userDubbingInfoItem.setUserPhoto(clazzRegisteredListBean.getUserPhoto());
            // The machine score is shown with a suffix, e.g. 85 becomes "85分".
            userDubbingInfoItem.setScore(clazzRegisteredListBean.getMachineScore() + "分");
            // Listens and votes come from the details query, so their values stay the same after a
            // refresh as long as userDubbingInfo is kept up to date.
            if (userDubbingInfo != null) {
                userDubbingInfoItem.setListens(userDubbingInfo.getListens());
                userDubbingInfoItem.setVoteNum(userDubbingInfo.getVoteNum());
            }
            if (likeIds != null) {
                // The header shows as liked when this entry's statistics id is in the user's liked
                // ids.
                userDubbingInfoItem.setLike(likeIds.contains(clazzRegisteredListBean.getStatisticsId()));
            }
            userDubbingInfoItem.setActivityEnd(clazzRegisteredListBean.isActivityEnd());
            lists.add(new LookStudentDubbingItem().setItemViewType(0).setUserDubbingInfoItem(userDubbingInfoItem));
            //添加评论字样
            lists.add(new LookStudentDubbingItem().setItemViewType(1));
            mRecyclerView.setShowNoMore(false);
            lists.add(new LookStudentDubbingItem().setItemViewType(2).setCommentCount(totalCount));
            if (tList != null && tList.size() > 0) {
                for (int i = 0; i < tList.size(); i++) {
                    lists.add(new LookStudentDubbingItem().setItemViewType(3).setReviewListBean(tList.get(i)));
                }
            } else {
                //显示无评论内容
                lists.add(new LookStudentDubbingItem().setItemViewType(4));
            }
            // A new adapter and click handler are made for each page 1; the third argument is true
            // while the activity has not ended.
            mAdapter = new LookStudentDubbingAdapter(this, lists, !userDubbingInfoItem.isActivityEnd(), new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(final int pos, int resId) {
                    // Clicks are routed by row type: type 0 votes, type 2 opens the comment
                    // dialog, and other types are ignored.
                    switch (mAdapter.getItemViewType(pos)) {
                        case 0:

                            // A second vote is blocked on the client from the header's like flag.
                            if (mAdapter.getItem(pos).getUserDubbingInfoItem().isLike()) {
                                showToast("已经投过票了");
                                return;
                            }
                            //否则投票
                            mPresenter.addUserLikes(GloableParams.getCurrUserId(), clazzRegisteredListBean.getStatisticsId(), "0", new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean t, @Nullable List<Boolean> tList, int totalCount, Object... params) {
                                    // Clears the network response cache, when a disk cache exists,
                                    // so later queries do not return the counts from before the
                                    // vote.
                                    if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                                        NetWorkCacheUtils.getInstance().delAllCacheDate();
                                    }
                                    showToast("投票成功");
                                    mAdapter.getItem(pos).getUserDubbingInfoItem().setLike(true);
                                    // Adds one to the vote count shown. Example: 12 becomes 13
                                    // without reloading from the server.
                                    mAdapter.getItem(pos).getUserDubbingInfoItem().setVoteNum(mAdapter.getItem(pos).getUserDubbingInfoItem().getVoteNum() + 1);
                                    if (likeIds != null) {
                                        // Keeping likeIds and userDubbingInfo in step with the
                                        // header means a later page 1 rebuild shows the same liked
                                        // state and vote count.
                                        likeIds.add(clazzRegisteredListBean.getStatisticsId());
                                    }
                                    if (userDubbingInfo != null) {
                                        userDubbingInfo.setVoteNum(mAdapter.getItem(pos).getUserDubbingInfoItem().getVoteNum());
                                    }
                                    // Only the header row is redrawn; the broadcast then tells
                                    // listeners with the DOLIKE action that a vote happened.
                                    mAdapter.notifyItemChanged(pos);
                                    Intent intent = new Intent();
                                    intent.setAction(DOLIKE);
                                    LocalBroadcastManager.getInstance(LookStudentDubbingActivity.this).sendBroadcast(intent);
                                }

                                @Override
                                public void setError(HttpErrorItem errorItem, Object... params) {
                                    showToast(errorItem.getMsg());
                                }
                            });

                            break;
                        case 2:
                            EditDialog.showDialog(LookStudentDubbingActivity.this, "", "请输入您的评论", "", new EditDialog.OnEditListener() {
                                @Override
                                public boolean doSave(String value) {
                                    // Empty text returns false and nothing is sent.
                                    if (TextUtils.isEmpty(value)) {
                                        showToast("评论不能为空");
                                        return false;
                                    }
                                    // The text goes through Utils.emoji2String before it is sent;
                                    // the user's id and this entry's statistics id are passed with
                                    // it.
                                    mPresenter.submitReview(Utils.emoji2String(value), GloableParams.getCurrUserId(), clazzRegisteredListBean.getStatisticsId(), new BaseHttpViewListener<Boolean>() {
                                        @Override
                                        public void setSuccess(@Nullable Boolean t, @Nullable List<Boolean> tList, int totalCount, Object... params) {
                                            // Clears the cache as after a vote, then reloads the
                                            // comments so the new one and the new count are shown.
                                            if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                                                NetWorkCacheUtils.getInstance().delAllCacheDate();
                                            }
                                            showToast("评论成功");
                                            queryReviewList();
                                        }

                                        @Override
                                        public void setError(HttpErrorItem errorItem, Object... params) {
                                            showToast(errorItem.getMsg());
                                        }
                                    });
                                    // Returns true as soon as the request has been sent, before
                                    // the server answers; a failure only shows a toast.
                                    return true;
                                }

                                @Override
                                public void saveValue(String value) {
                                    replyValue = value;
                                }
                            });
                            break;
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // On later pages the list footer may show "no more", while page 1 turns it off.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < tList.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), new LookStudentDubbingItem().setItemViewType(3).setReviewListBean(tList.get(i)));
            }
            // Row 2 is the count row set up on page 1, so this relies on that layout. Example: a
            // total of 37 replaces the count shown there.
            mAdapter.update(2, mAdapter.getItem(2).setCommentCount(totalCount));
        }
        // More pages are offered while the current page is before the last. Example: page 2 of 3
        // gives true, page 3 of 3 gives false.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the screen leaves the foreground; the pause state then lets the
        // screen turn off.
        if (expandVideo != null && expandVideo.isVideoPlayer()) {
            expandVideo.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first and only closes the screen when the player is already in
        // normal size.
        if (expandVideo != null && expandVideo.isFullScreen()) {
            expandVideo.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }
}
