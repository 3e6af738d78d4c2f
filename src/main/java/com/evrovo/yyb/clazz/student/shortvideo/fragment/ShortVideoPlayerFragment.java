/*
 * Shows short videos as a vertical, one-per-screen RecyclerView pager that starts from a given
 * list and position, auto-plays the page that settles on screen, and asks ShortVideoPresenter for
 * more pages on forward swipes. The presenter answers through onSuccess and onFailure, tagged by a
 * type string in params[0]; list replies are appended to the adapter, and like or share replies
 * refresh the adapter and are broadcast on EventBus. Adapter clicks go through a listener that
 * runs some types at once and delays the others by 200 ms, so a quick second click cancels the
 * first. mCurrentPosition, mTimer and mLastClickTime are the state shared between the pager
 * callbacks, the click listener and teardown.
 */
package com.evrovo.yyb.clazz.student.shortvideo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.yyb.shortvideo.playler.ZTPlayerView;
import com.android.yyb.shortvideo.playler.ZTShortVideoView;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FullScreenLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.ShortVideoTopicActivity;
import com.evrovo.yyb.clazz.student.shortvideo.adapter.ShortVideoAdapter;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoBean;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;
import com.evrovo.yyb.clazz.student.shortvideo.presenter.ShortVideoPresenter;
import com.evrovo.yyb.clazz.student.shortvideo.view.ShortVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoPlayerFragment extends BaseFragment<ShortVideoPresenter> implements ShortVideoView<ShortVideoBean> {

    private RecyclerView mRecyclerView;
    private FullScreenLayoutManager mLayoutManager;
    private ShortVideoAdapter mVideoAdapter;
    /**
     * Starts at -1 so that the first onPageSelected call, for any position, is not mistaken for a
     * repeat selection.
     */
    private int mCurrentPosition = -1;
    /**
     * Holds the pending delayed click; it is cancelled by the next click and on teardown.
     */
    private Timer mTimer = null;

    private long mLastClickTime;
    private int mSource;
    private String mKeywork;

    /**
     * Types 3 and 5 run at once. Other types are delayed: a click at t=0 schedules its handler for
     * t=200; a click at t=150 cancels it and, being only 150 ms after the last click, schedules
     * nothing; a click at t=400 is 250 ms later and schedules again.
     */
    private ShortVideoAdapter.OnVideoClickListener mVideoClickListener = (type, shortVideoInfo, params) -> {
        if (type == 3 || type == 5) {
            handleClickEvent(type, shortVideoInfo, params);
        } else {
            // Delay the click so that a quick second click cancels the pending one
            try {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (System.currentTimeMillis() - mLastClickTime > 200) {
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (mRecyclerView != null) {
                                // TimerTask runs on the Timer's own thread, so the handler is
                                // posted back to the view's UI thread.
                                mRecyclerView.post(() -> {
                                    handleClickEvent(type, shortVideoInfo, params);
                                });
                            }
                        }
                    }, 200);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Updated on every delayed-type click, scheduled or not, so a run of rapid clicks
            // keeps suppressing itself.
            mLastClickTime = System.currentTimeMillis();
        }
    };

    /**
     * Packs every start-up value into the arguments Bundle; initViewsAndEvents reads them back
     * under the same keys.
     */
    public static ShortVideoPlayerFragment newInstance(int source, int pageNo, String keywork,
                                                       ArrayList<ShortVideoInfo> videoInfoArrayList, int position) {
        ShortVideoPlayerFragment fragment = new ShortVideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        bundle.putInt("pageNo", pageNo);
        bundle.putString("keywork", keywork);
        bundle.putParcelableArrayList("video_info_list", videoInfoArrayList);
        bundle.putInt("pos", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend past the screen bounds for
        // edge-to-edge video.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mSource = getArguments().getInt("source");
        mKeywork = getArguments().getString("keywork");
        // The presenter is created here with the page number from the arguments, before any pager
        // callback can call loadMoreData.
        mPresenter = new ShortVideoPresenter(this);
        mPresenter.setPageNo(getArguments().getInt("pageNo"));

        rootView.findViewById(R.id.back_btn).setOnClickListener((View v) -> getActivity().finish());
        mRecyclerView = rootView.findViewById(R.id.short_video_recyclerview);
        mLayoutManager = new FullScreenLayoutManager(getContext(), RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOnViewPagerListener(new OnRecyclerViewListener() {
            @Override
            public void onInitComplete() {
                autoPlayVideo();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (mCurrentPosition == position) {
                    ZTPlayerView.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                if (mCurrentPosition == position) {
                    return;
                }
                // Only forward swipes trigger a page load; backward swipes just replay.
                if (isNext) {
                    loadMoreData();
                }
                autoPlayVideo();
                mCurrentPosition = position;
            }
        });

        mVideoAdapter = new ShortVideoAdapter(mVideoClickListener);
        mRecyclerView.setAdapter(mVideoAdapter);

        mVideoAdapter.setNewInstance(getArguments().getParcelableArrayList("video_info_list"));
        // The pager opens on the item that was tapped in the previous screen, defaulting to 0.
        mRecyclerView.scrollToPosition(getArguments().getInt("pos", 0));

        showMaskedGuide();
    }

    /**
     * Shows the swipe guide overlay once; the stored boolean flag suppresses it on later visits,
     * and any failure simply leaves the guide unshown.
     */
    private void showMaskedGuide() {
        try {
            if (Utils.getBooleanValue(getContext(), "SHORT_VIDEO_GUIDE_FLAG")) {
                return;
            }
            $(R.id.masked_guide_layout).setVisibility(View.VISIBLE);

            final ImageView fingerImageView = getImageView(R.id.finger_imageview);
            // Tapping the overlay hides it, records the flag so it never shows again, and stops
            // the finger loop.
            $(R.id.masked_guide_layout).setOnClickListener(v -> {
                $(R.id.masked_guide_layout).setVisibility(View.GONE);
                Utils.putBooleanValue(getContext(), "SHORT_VIDEO_GUIDE_FLAG", true);
                fingerImageView.clearAnimation();
            });

            // Deltas are in pixels relative to the view's laid-out position, so the up run moves
            // from rest to 200 px above, and the down run from rest to 200 px below.
            Animation up = new TranslateAnimation(0, 0, 0, -200);
            up.setInterpolator(new AccelerateInterpolator());
            up.setDuration(2000);

            Animation down = new TranslateAnimation(0, 0, 0, 200);
            down.setInterpolator(new AccelerateInterpolator());
            down.setDuration(2000);

            // Each animation's end starts the other, giving an endless up/down loop that only
            // clearAnimation in the overlay click stops.
            up.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        fingerImageView.clearAnimation();
                        fingerImageView.startAnimation(down);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            down.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        fingerImageView.clearAnimation();
                        fingerImageView.startAnimation(up);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            fingerImageView.startAnimation(up);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Dispatches adapter clicks: 1 and 5 add a like, 2 opens sharing, 3 records a play, 4 opens
     * the topic screen; any other type does nothing.
     */
    private void handleClickEvent(int type, ShortVideoInfo shortVideoInfo, Object... params) {
        switch (type) {
            case 1:
            case 5:
                if (mPresenter != null) {
                    mPresenter.addShortVideoLike(shortVideoInfo);
                }
                break;
            case 2:
                try {

                    // The share link is Constants.STU_SHORT_VIDEO_SHARE formatted with the video
                    // id; the share text embeds the app's display name and the video name.
                    ShareDialog dialog = ShareDialog.showDialog(getActivity(), shortVideoInfo.getName(),
                            String.format("我分享了%s精彩短视频，【%s】快来看看吧", GloableParams.getShowName(false),
                                    shortVideoInfo.getName()), String.format(Constants.STU_SHORT_VIDEO_SHARE,
                                    shortVideoInfo.getId()),GloableParams.getBaseConstants().getQQShareImageUrl(),
                            1, 0);
                    dialog.setFilePath(shortVideoInfo.getCachePath());
                    dialog.setListener(new ShareDialog.OnShareListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onComplete(Object object) {
                            // A share is only reported to the presenter after the dialog reports
                            // completion; cancel and error record nothing.
                            if (mPresenter != null) {
                                mPresenter.addShortVideoShare(shortVideoInfo);
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } catch (Throwable throwable) {
                    // Any exception while building the dialog, such as a missing activity, ends in
                    // a failure toast rather than a crash.
                    showToast("分享失败, 请稍后重试");
                }
                break;
            case 3:
                if (mPresenter != null) {
                    mPresenter.addShortVideoPlay(shortVideoInfo);
                }
                break;
            case 4:
                // params[0] is passed as the topic key when present, otherwise null.
                getContext().startActivity(ShortVideoTopicActivity.newIntent(getContext(), (params != null && params.length > 0) ?
                        TextTools.toString(params[0]) : null));
                break;
        }
    }

    @Override
    public void onSuccess(ShortVideoBean shortVideoBean, Object... params) {
        // params[0] tags which request this reply belongs to; a missing tag matches no branch and
        // the reply is ignored.
        String type = (params != null && params.length > 0) ? TextTools.toString(params[0]) : null;
        if ("MAIN_VIDEO".equalsIgnoreCase(type) || "SEARCH_VIDEO".equalsIgnoreCase(type)
                || "TOPIC_VIDEO".equalsIgnoreCase(type)) {
            // The end flag is read from params[2] only when at least three params are present;
            // otherwise it is false.
            boolean isEnd = params.length > 2 ? TextTools.toBoolean(params[2]) : false;
            if (!isEnd && mPresenter != null) {
                mPresenter.setPageNo(-1);
            }
            onRefreshView(shortVideoBean != null ? shortVideoBean.getShortVideoInfoList() : null,
                    false, isEnd, null);
        } else if ("PLAYER_LIKE".equalsIgnoreCase(type)) {
            ShortVideoInfo info = shortVideoBean != null ? shortVideoBean.getShortVideoInfo() : null;
            if (info != null) {
                if (mVideoAdapter != null) {
                    mVideoAdapter.refreshLikeView(info);
                }
                // Sends the new like state, with havLikes of 1 read as liked, plus both counts, to
                // any subscriber of the default EventBus.
                EventBus.getDefault().post(new Event.ShortVideoActionEvent(info.getId(),
                        info.getHavLikes() == 1 ? true : false, info.getLikesNum(), info.getShareNum()));
            }
        } else if ("PLAYER_SHARE".equalsIgnoreCase(type)) {
            ShortVideoInfo info = shortVideoBean != null ? shortVideoBean.getShortVideoInfo() : null;
            if (info != null) {
                if (mVideoAdapter != null) {
                    mVideoAdapter.refreshShareView(info);
                }
                EventBus.getDefault().post(new Event.ShortVideoActionEvent(info.getId(),
                        info.getHavLikes() == 1 ? true : false, info.getLikesNum(), info.getShareNum()));
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... params) {
        String type = (params != null && params.length > 0) ? TextTools.toString(params[0]) : null;
        if ("MAIN_VIDEO".equalsIgnoreCase(type) || "SEARCH_VIDEO".equalsIgnoreCase(type)
                || "TOPIC_INFO".equalsIgnoreCase(type)) {
            onRefreshView(null, false, false, item);
        } else if ("PLAYER_LIKE".equalsIgnoreCase(type)) {

        }
    }

    /**
     * The refresh argument is not read; a non-empty list is always appended after the current
     * items.
     */
    private void onRefreshView(List<ShortVideoInfo> list, boolean refresh, boolean isEnd, HttpErrorItem item) {
        if (mRecyclerView == null) {
            return;
        }

        if (mVideoAdapter != null && !TextTools.isEmpty(list)) {
            mVideoAdapter.addData(mVideoAdapter.getItemCount(), list);
        } else {
            // With no new items, a toast is shown only if an error message exists; timeout and
            // no-network messages are mapped to fixed texts and others are shown as sent.
            if (mVideoAdapter != null && item != null && !TextUtils.isEmpty(item.getMsg())) {
                if (item.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (item.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(item.getMsg());
                }
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_short_video_player;
    }

    /**
     * 视频自动播放
     */
    private void autoPlayVideo() {
        // Treats the first attached child as the page to play and starts its player after
        // preloading; if no child or player view is found, nothing plays.
        if (mRecyclerView != null && mRecyclerView.getChildAt(0) != null) {
            ZTShortVideoView videoPlayer = mRecyclerView.getChildAt(0).findViewById(R.id.shortvideo_view);
            if (videoPlayer != null) {
                videoPlayer.startVideoAfterPreloading();
            }
        }
    }

    /**
     * 滑动加载更多
     */
    private void loadMoreData() {
        if (mVideoAdapter != null && mPresenter != null) {
            // A negative page number from the presenter means no further pages, so a toast is
            // shown instead of a request.
            if (mPresenter.getPageNo() < 0) {
                showToast("已到底了~");
            } else {
                if (ShortVideoPresenter.isSearchPage(mSource)) {
                    mPresenter.loadShortVideoListForSearch(false, mKeywork,
                            ShortVideoPresenter.getQryType(mSource));
                } else if (ShortVideoPresenter.isTopicPage(mSource)) {
                    // The topic request takes the query type before the keyword, the reverse of
                    // the search call above.
                    mPresenter.loadShortVideoListForTopic(false, ShortVideoPresenter.getQryType(mSource),
                            mKeywork);
                } else {
                    // The main list is loaded with an empty string argument.
                    mPresenter.loadShortVideoListForMain(false, "");
                }
            }
        }
    }

    /**
     * 监听返回按钮
     */
    public boolean onBackPressed() {
        // The player decides whether it consumes the back press; its boolean is returned
        // unchanged.
        return ZTPlayerView.backPress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Player playback follows the fragment's resume and pause.
        ZTPlayerView.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ZTPlayerView.goOnPlayOnPause();
    }

    @Override
    protected void detoryViewAndThing() {
        ZTPlayerView.releaseAllVideos();
        // Cancelling the timer keeps a pending delayed click from running after the view is torn
        // down.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
