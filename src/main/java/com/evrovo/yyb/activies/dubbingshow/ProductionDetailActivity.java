/*
 * Shows one user's dubbing work: a video player for the recorded dubbing plus a list with a header
 * card, a comment-count row and pages of reviews. Loading runs as a chain of callbacks: loadLikes
 * fills likedIds, then loadUserDubbingInfo stores userDubbingInfo, then setUpVideo and loadReviews
 * run, and showReviews builds or extends the list. showReviews reads likedIds, userDubbingInfo and
 * the presenter's page info, so it depends on the earlier steps having succeeded. Player state
 * changes control keep-screen-on and allow sensor-driven full screen, and the back key leaves full
 * screen before closing.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbingshow.adapter.LookStudentDubbingAdapter;
import com.evrovo.activities.dubbingshow.bean.LookStudentDubbingItem;
import com.evrovo.activities.dubbingshow.dialog.EditDialog;
import com.evrovo.activities.dubbingshow.model.DubbingShowSubmitBean;
import com.evrovo.activities.dubbingshow.model.ReviewListBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.framework.base.ServerConfig;
import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.callback.HttpCallback;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.ItemClickListener;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.RecyclerDivider;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.model.ProductionDetailPresenter;
import com.evrovo.yyb.activies.dubbingshow.model.bean.AllUserBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingMyLikes;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:作品详情
 */

public class ProductionDetailActivity extends BaseActivity<ProductionDetailPresenter> {

    /**
     * Builds the launch intent; initViews reads the same two extra keys back, so any rename must
     * change both places, and allUserBean must be Parcelable since it is read with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context context, AllUserBean allUserBean, String resourceId) {
        Intent intent = new Intent(context, ProductionDetailActivity.class);
        intent.putExtra("allUserBean", allUserBean);
        intent.putExtra("resourceId", resourceId);
        return intent;
    }

    /**
     * Whose work is shown; its id is the key for the dubbing info, review list, vote and
     * new-review requests.
     */
    private AllUserBean userBean;
    /**
     * Passed only to getMyLikes to fetch the current user's likes for this resource.
     */
    private String resourceId;
    private MyVideoPlayer videoPlayer;
    private TxVideoPlayerController videoController;
    private MRecyclerView recyclerView;
    private LookStudentDubbingAdapter adapter;
    private List<LookStudentDubbingItem> dataList;
    /**
     * Server copy of the user's dubbing info; setUpVideo parses its JSON and showReviews copies
     * listens and vote count from it.
     */
    private UserDubbingInfoItem userDubbingInfo;
    private DubbingShowSubmitBean dubbingSubmitBean;

    /**
     * Draft comment text kept between openings of the edit dialog, cleared only after a review is
     * posted.
     */
    private String commentText = "";

    /**
     * 是否横屏播放
     */
    private boolean isLandscape = false;
    /**
     * 禁止手动转向的标志位
     */
    private boolean canRotate = true;
    /**
     * 监听方向的监听器
     */
    private OrientationEventListener orientationListener;
    /**
     * Dubbing ids the current user has liked, rebuilt on each likes load and empty when none came
     * back.
     */
    private ArrayList<String> likedIds;

    @Override
    protected int getLayoutId() {
        return R.layout.look_student_dubbing_activity;
    }

    @Override
    protected void initViews() {
        // Both extras must come from newIntent; userBean is dereferenced without a null check in
        // later requests.
        userBean = getIntent().getParcelableExtra("allUserBean");
        resourceId = getIntent().getStringExtra("resourceId");

        findView(R.id.back_iv).setOnClickListener(this);
        videoPlayer = (MyVideoPlayer) findView(R.id.expand_video);
        videoPlayer.setVideoPlayerListener(playerStateListener);
        videoPlayer.setPlayerType(222);

        videoController = new TxVideoPlayerController(this);

        recyclerView = findRecyclerView(R.id.recyclerview);
        //加载更多开启
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.addDivider(new RecyclerDivider(this, 0, 1, getResources().getColor(R.color.gray1)));
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadLikes();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreReviewList(userBean.getId(), new HttpCallback<ReviewListBean>() {
                    @Override
                    public void onSuccess(ReviewListBean reviewListBean, List<ReviewListBean> list, int i, Object... objects) {
                        showReviews(list, i);
                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        showToast(httpErrorItem.getMsg());
                    }
                });
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                loadLikes();
            }
        });

        //如果是横屏情况的话就进入全屏
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                // OrientationEventListener reports ORIENTATION_UNKNOWN when the device lies flat or the
                // angle is unknown; skipping it keeps isLandscape at its last value.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                if (videoPlayer != null) {
                    if (!canRotate) {
                        // Angles 10 to 350 count as turned; within them only 261 to 279 enters
                        // full screen, e.g. 270 enters it while 90 leaves everything unchanged.
                        // Angles under 10 or over 350 count as upright and leave full screen if it
                        // was entered.
                        if ((orientation <= 350) && (orientation >= 10)) {
                            // The isLandscape check makes this fire once per turn instead of on
                            // every sensor update inside the band.
                            if ((orientation > 260) && (orientation < 280) && !isLandscape) {
                                isLandscape = true;
                                if (!videoPlayer.isFullScreen()) {
                                    videoPlayer.enterFullScreen();
                                }
                            }
                        } else if (isLandscape) {
                            isLandscape = false;
                            if (videoPlayer.isFullScreen()) {
                                videoPlayer.exitFullScreen();
                            }
                        }
                    }
                }

            }
        };

        // Enables sensor callbacks only on devices that report orientation; onDestroy disables it
        // again.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

        // Starts the first load; refreshes and tips clicks come back through loadLikes in the
        // listener above.
        startRefresh();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the player and stops sensor callbacks before the activity is torn down, so no
        // callback touches a destroyed window.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    private MyVideoPlayer.PlayerStateListener playerStateListener = new MyVideoPlayer.PlayerStateListener() {
        @Override
        public void onPlayStateChanged(int playerState) {
            // States 1 and 3 keep the screen on, 4 and 7 let it sleep again; state 1 also sets
            // canRotate false, which turns on sensor-driven full screen, and state 7 also leaves
            // full screen.
            if (playerState == 1) {
                canRotate = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playerState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playerState == 7) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (videoPlayer.isFullScreen()) {
                    videoPlayer.exitFullScreen();
                }
            } else if (playerState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onInfo(MediaPlayer mediaPlayer, int what, int extra) {

        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    };

    @Override
    protected void loadLikes() {
        // Each refresh builds a new presenter before the first request, and every later step of
        // the chain uses this instance and its page info.
        presenter = new ProductionDetailPresenter(this);

        presenter.getMyLikes(resourceId, "0", new HttpCallback<DubbingMyLikes>() {
            @Override
            public void onSuccess(DubbingMyLikes dubbingMyLikes, List<DubbingMyLikes> list, int i, Object... objects) {
                // A new list replaces the old one so likes removed on the server do not linger
                // after a refresh.
                likedIds = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        likedIds.add(list.get(j).getDubbingId());
                    }
                }
                // Next link of the chain; it runs only after likes succeed, so showReviews can
                // read likedIds.
                loadUserDubbingInfo();
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    private void loadUserDubbingInfo() {
        presenter.getUserDubbingInfo(userBean.getId(), new HttpCallback<UserDubbingInfoItem>() {
            @Override
            public void onSuccess(UserDubbingInfoItem userDubbingInfoItem, List<UserDubbingInfoItem> list, int i, Object... objects) {
                userDubbingInfo = userDubbingInfoItem;
                setUpVideo();
                loadReviews();
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                // The chain ends here on failure, so the list's loading indicator is stopped here
                // instead of in showReviews.
                recyclerView.stopLoad();
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    private void setUpVideo() {
        // An empty or unparsable dubbing info shows the same toast and leaves the player without a
        // new source; loadReviews still runs afterwards.
        if (TextUtils.isEmpty(userDubbingInfo.getDubbingInfo())) {
            showToast("用户配音信息不存在");
        } else {
            try {
                dubbingSubmitBean = JSON.parseObject(userDubbingInfo.getDubbingInfo(), DubbingShowSubmitBean.class);
            } catch (Exception e) {
                showToast("用户配音信息不存在");
                return;
            }
            // Pauses any current playback before setUp loads the new source on a refresh.
            if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying())) {
                videoPlayer.pause();
            }
            // The played media comes from the parsed bean's audio file path, made absolute by
            // ServerConfig.getFullUrl.
            videoPlayer.setUp(ServerConfig.getFullUrl(dubbingSubmitBean.getAudioFilePath()), null, null);
            videoPlayer.setController(videoController);
        }
    }

    private void loadReviews() {
        presenter.getReviewList(userBean.getId(), new HttpCallback<ReviewListBean>() {
            @Override
            public void onSuccess(ReviewListBean reviewListBean, List<ReviewListBean> list, int i, Object... objects) {
                showReviews(list, i);
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    private void showReviews(List<ReviewListBean> list, int totalCount) {
        recyclerView.stopLoad();
        // On page 1 the whole list and adapter are rebuilt; later pages only append reviews. Item
        // order is fixed: 0 header card, 1, 2 comment count, then one type 3 item per review,
        // which is why the count row is updated at index 2 below.
        if (presenter.getPageInfo().getPageIndex() == 1) {
            dataList = new ArrayList<>();
            // A fresh item merges user fields from userBean with counts from userDubbingInfo; the
            // like flag is true when likedIds holds userBean's id.
            UserDubbingInfoItem dubbingInfoItem = new UserDubbingInfoItem();
            dubbingInfoItem.setCreateDate(userBean.getCreateDate());
            dubbingInfoItem.setUserName(userBean.getUserName());
            dubbingInfoItem.setUserPhoto(userBean.getUserPhoto());
            dubbingInfoItem.setListens(userDubbingInfo.getListens());
            dubbingInfoItem.setVoteNum(userDubbingInfo.getVoteNum());
            dubbingInfoItem.setLike(likedIds.contains(userBean.getId()));

            dataList.add(new LookStudentDubbingItem().setItemViewType(0).setUserDubbingInfoItem(dubbingInfoItem));
            dataList.add(new LookStudentDubbingItem().setItemViewType(1));
            recyclerView.setShowNoMore(false);
            dataList.add(new LookStudentDubbingItem().setItemViewType(2).setCommentCount(totalCount));

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    dataList.add(new LookStudentDubbingItem().setItemViewType(3).setReviewListBean(list.get(i)));
                }
            }
            adapter = new LookStudentDubbingAdapter(this, dataList, new ItemClickListener() {
                @Override
                public void onItemClick(int position, int viewId) {
                    switch (adapter.getViewType(position)) {
                        case 0:
                            // A liked header only shows a toast; otherwise a vote is sent and, on
                            // success, the flag and vote count are changed locally, e.g. 5 votes
                            // become 6, without reloading.
                            if (adapter.getItem(position).getUserDubbingInfoItem().isLike()) {
                                showToast("已经投过票了");
                            } else {
                                presenter.vote(userBean.getId(), "0", new HttpCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean, List<Boolean> list, int i, Object... objects) {
                                        adapter.getItem(position).getUserDubbingInfoItem().setLike(true);
                                        adapter.getItem(position).getUserDubbingInfoItem().setVoteNum(adapter.getItem(position).getUserDubbingInfoItem().getVoteNum() + 1);
                                        adapter.refreshItem(position);
                                    }

                                    @Override
                                    public void onError(HttpErrorItem httpErrorItem) {
                                        showToast(httpErrorItem.getMsg());
                                    }
                                });
                            }

                            break;
                        case 2:
                            // The dialog opens with the saved draft, and onTextChange keeps
                            // commentText current so a closed dialog does not lose typed text.
                            EditDialog.show(ProductionDetailActivity.this, "", "请输入您的评论", commentText, new EditDialog.OnEditListener() {
                                @Override
                                public boolean onConfirm(String input) {
                                    presenter.addReview(input, UserManager.getUserId(), userBean.getId(), new HttpCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean, List<Boolean> list, int i, Object... objects) {
                                            showToast("评论成功");
                                            commentText = "";
                                            // After a successful post the draft is cleared and
                                            // reviews are fetched again so the new review and
                                            // count appear.
                                            loadReviews();
                                        }

                                        @Override
                                        public void onError(HttpErrorItem httpErrorItem) {
                                            showToast(httpErrorItem.getMsg());
                                        }
                                    });
                                    return true;
                                }

                                @Override
                                public void onTextChange(String s) {
                                    commentText = s;
                                }
                            });
                            break;
                    }

                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setShowNoMore(true);
            for (int j = 0; j < list.size(); j++) {
                adapter.addItem(adapter.getDataCount(), new LookStudentDubbingItem().setItemViewType(3).setReviewListBean(list.get(j)));
            }
            // Refreshes the comment-count row with the latest total from the server.
            adapter.updateItem(2, adapter.getItem(2).setCommentCount(totalCount));
        }
        // More pages can load while the current index is below the total, e.g. page 2 of 3 allows
        // more and page 3 of 3 stops.
        recyclerView.setHasMore(presenter.getPageInfo().getPageIndex() < presenter.getPageInfo().getTotalPage());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the player reports it can, so leaving the screen does not keep playback
        // running.
        if (videoPlayer != null && videoPlayer.canPause()) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The back key first leaves full screen and closes the activity only on a second press.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}
