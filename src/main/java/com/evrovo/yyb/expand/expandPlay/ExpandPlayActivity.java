/*
 * Plays the videos of one catalog entry as a paged list, or a single video passed in directly,
 * with collect, share, offline-cache and auto-rotate full screen. initView reads the extras and
 * wires up the list, the player and the orientation listener. initData fills the list through the
 * presenter, and initAdapter and playVideo then pick the current row, load its source and start
 * it. Shared fields such as currentPosition, expandVideoItem, lastItem and lastStartTime connect
 * the player callbacks, the collect and share actions and study-time logging. Study time is
 * written when playback moves to another item and when the activity is destroyed.
 */
package com.evrovo.yyb.expand.expandPlay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.cache.VideoCacheGridActivity;
import com.evrovo.yyb.expand.expandPlay.model.ExpandPlayPresenter;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.expandPlay.model.IExpandPlayView;
import com.evrovo.yyb.expand.manager.model.ExpandManagerPresenter;
import com.evrovo.yyb.expand.manager.model.IExpandManagerView;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is its own view for two presenters. ExpandPlayPresenter loads the list and study
 * records, and ExpandManagerPresenter handles collect and play actions. It also receives share
 * dialog results.
 */
public class ExpandPlayActivity extends BaseActivity<ExpandPlayPresenter> implements IExpandPlayView, IExpandManagerView, ShareDialog.OnShareListener, CancelAdapt {

    private MRecyclerView mRecyclerView;
    private TextView playNum;
    /**
     * Recreated by initAdapter whenever the first page loads. Later pages append to the existing
     * instance.
     */
    private ExpandPlayListAdapter mAdapter;

    /**
     * Kept so the share callbacks can close the dialog and so onActivityResult can forward results
     * to it.
     */
    private ShareDialog shareDialog;
    /**
     * Catalog entry whose videos are listed. initView reads its name when no expItem extra is
     * present, so one of the two extras must be supplied.
     */
    private ModelThemeItem mItem;
    private String eventId, eventType;

    /**
     * Each factory puts its values under the keys that initView reads back: "item",
     * "isFromEnglish", "expItem" and "currentId".
     */
    public static Intent newIntent(Context context, ModelThemeItem item) {
        Intent intent = new Intent(context, ExpandPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * isFromEnglish only changes the subject written by saveActionData.
     */
    public static Intent newIntent(Context context, ModelThemeItem item, boolean isFromEnglish) {
        Intent intent = new Intent(context, ExpandPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putBoolean("isFromEnglish", isFromEnglish);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * With a single video the list is not fetched. initData shows just this item and turns paging
     * off.
     */
    public static Intent newIntent(Context context, ExpandVideoItem item) {
        Intent intent = new Intent(context, ExpandPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expItem", item);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * id is matched against the loaded items' ids, and the first match is started once it appears
     * on any page.
     */
    public static Intent newIntent(Context context, ModelThemeItem item, String id) {
        Intent intent = new Intent(context, ExpandPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("currentId", id);
        intent.putExtras(bundle);
        return intent;
    }

    private ExpandManagerPresenter managerPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.expand_play_activity;
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    protected int getBarColor() {
        // The teacher build uses a white bar, and initView then switches the status font and
        // toolbar title to dark to match.
        return GloableParams.isIsTeacherApp() ? R.color.white : R.color.yybColorPrimary;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "letterGuideDetail", "letterGuideDetail", "letterGuideDetail");
        mItem = getIntent().getParcelableExtra("item");

        mCurrentId = getIntent().getStringExtra("currentId");
        isFromEnglish = getIntent().getBooleanExtra("isFromEnglish", false);
        searchitem = getIntent().getParcelableExtra("expItem");
        eventId = getIntent().getStringExtra("eventId");
        eventType = getIntent().getStringExtra("eventType");
        managerPresenter = new ExpandManagerPresenter(this);
        mPresenter = new ExpandPlayPresenter(this);

        if (searchitem != null) {
            setToolBarTitle(searchitem.getName());
        } else if (!TextUtils.isEmpty(mItem.getName())) {
            setToolBarTitle(mItem.getName());
        }

        if (GloableParams.isIsTeacherApp()) {
            setStatusBarColor(R.color.white);
            setStatusFontColorDark(true);
            setToolbarCustomTheme();
            mToolbarTitleTv.setTextColor(Color.parseColor("#000000"));
        }
        // Sizes the video box from the screen width before the player is looked up inside it.
        FitUtils.setVideoImageSize((FrameLayout) $(R.id.expand_video_box), Utils.getScreenWidth(this));

        expand_tip = getTextView(R.id.expand_tip);
        expandShare = getImageView(R.id.expand_share);
        expandVideo = (MyVideoPlayer) $(R.id.expand_video);
        expandVideo.setVideoPlayerListener(onVideoPlayerListener);
        // Player type and proxy flag are set before any source is given, since playVideo calls
        // setUp later.
        expandVideo.setPlayerType(222);
        expandVideo.setNeedProxy(false);
        controller = new TxVideoPlayerController(this);
        $(R.id.expand_share).setOnClickListener(this);
        $(R.id.expand_collect).setOnClickListener(this);
        $(R.id.expand_cache).setOnClickListener(this);
        $(R.id.expand_back).setOnClickListener(this);

        // For this channel the share and collect buttons are hidden, so their click cases never
        // fire there.
        if ("yybstu".equals(GloableParams.getChannel())) {
            $(R.id.expand_share).setVisibility(View.GONE);
            $(R.id.expand_collect).setVisibility(View.GONE);
        }

        playNum = getTextView(R.id.play_num_tv);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        // Refresh and the error-tip tap both reset paging to the first page, which makes initData
        // rebuild the adapter. Load-more advances the page so the results are appended instead.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().initPageIndex();
                }
                initData();
            }

            @Override
            public void onLoadMore() {
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().setNextPageIndex();
                }
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().initPageIndex();
                }
                initData();
            }
        });

        // Drives full screen from the device angle, but only after the player has reported state 1
        // (isInit is cleared then).
        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) { //手机平放时，检测不到有效的角度
                    return;
                }
                if (expandVideo != null && !isInit) {
                    //接近竖直时退出全屏，向右横屏时进入全屏
                    if ((rotation <= 350) && (rotation >= 10)) {
                        if ((rotation > 260) && (rotation < 280) && !isLandscape) { //向右横屏
                            isLandscape = true;
                            if (!expandVideo.isFullScreen()) {
                                expandVideo.enterFullScreen();
                            }
                        }
                    } else if (isLandscape) {
                        isLandscape = false;
                        if (expandVideo.isFullScreen()) {
                            expandVideo.exitFullScreen();
                        }
                    }
                }
            }
        };

        // On devices without a usable sensor the listener stays off, and full screen is then
        // reached only through the player itself.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        // Starts in the normal layout with a loading state until the first list arrives.
        exitFullScreen();
        showLoading();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_back:
                close();
                break;
            case R.id.expand_collect:
                // currentPosition is passed along so the callback can update the same row and
                // checkbox. The action is chosen from the item's current status, so each tap
                // reverses it.
                if (expandVideoItem != null) {
                    if (expandVideoItem.isCollectStatus()) {
                        managerPresenter.cancelUserCollection(expandVideoItem.getId(), currentPosition);
                    } else {
                        managerPresenter.collectResourceAction(expandVideoItem.getId(), currentPosition);
                    }
                }
                break;
            case R.id.expand_share:
                if (expandVideo != null) {
                    // Only a playing video records its position. A paused one leaves
                    // playingPosition at 0, so the share callbacks will not restart it.
                    if (expandVideo.isPlaying()) {
                        playingPosition = expandVideo.getCurrentPosition();
                        expandVideo.pause();
                    }
                    if (expandVideoItem != null) {
                        try {
                            // The share link is built from the item id, its share type and "2" for
                            // the teacher build or "1" otherwise.
                            String url = String.format(Constants.EXP_SHARE_URL, expandVideoItem.getId(), expandVideoItem.getShareType(), (GloableParams.isIsTeacherApp() ? "2" : "1"));

                            shareDialog = ShareDialog.showDialog(this, expandVideoItem.getName(), expandVideoItem.getSubName(), url, expandVideoItem.getBgkImg(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }
                    }
                }
                break;
            case R.id.expand_cache:
                if (expandVideo != null) {
                    expandVideo.pause();
                }
                if (mAdapter != null && mAdapter.getListData() != null) {
                    // The cache screen gets the whole loaded list and the current row. A RESULT_OK
                    // reply reloads the list in onActivityResult.
                    startActivityForResult(VideoCacheGridActivity.newIntent(this, mItem, mAdapter.getListData(), currentPosition), REQUEST_EXPAND_CACHE);
                }
                break;
        }
    }


    private TxVideoPlayerController controller;
    private MyVideoPlayer expandVideo;
    private TextView expand_tip;
    private ImageView expandShare;
    private ExpandVideoItem searchitem;
    /**
     * Item whose watch time is being counted from lastStartTime. It is flushed by saveActionData
     * when another item starts or the list is rebuilt.
     */
    private ExpandVideoItem lastItem;
    private final int REQUEST_ADD_COMMENTS = 100;
    private final int REQUEST_EXPAND_CACHE = 101;

    private String mCurrentId;
    /**
     * Wall-clock milliseconds when timing began for lastItem. A value of 0 means nothing is being
     * timed, and no action data is saved then.
     */
    private long lastStartTime;
    /**
     * Set once playback has reached state 3. onStop writes a progress record on exit only when
     * this is true.
     */
    private boolean hasPlay;
    private boolean isFromEnglish;
    /**
     * True after initAdapter prepares the first row without starting it. The first state 3 then
     * starts the clock, so a play the user starts from the player is timed too.
     */
    private boolean isInitPlay;
    /**
     * Cleared on the first row whose id equals mCurrentId, so that row is auto-played at most once
     * across all pages.
     */
    private boolean isAutoPlay = true;
    //根据播放状态更新列表播放状态、屏幕常亮以及自动播放下一个
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == 1) {
                // Unlocks the orientation listener, which ignores rotation until this first
                // state-1 report.
                isInit = false;
                mAdapter.setPlayState(0);
                // Uses expandVideoItem, so it assumes playVideo has already selected an item.
                managerPresenter.savePlayAction(expandVideoItem.getId(), currentPosition);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                if(isInitPlay){
                    lastStartTime = Calendar.getInstance().getTimeInMillis();
                    isInitPlay = false;
                }
                hasPlay = true;
                mAdapter.setPlayState(1);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 7) {
                mAdapter.setPlayState(0);
                // Saves 100 percent with the duration in whole seconds. For example, 125400 ms
                // gives 125.
                mPresenter.saveStudyRecord(expandVideoItem.getId(), 100, (int) (expandVideo.getDuration() / 1000));
                // Plays the next row if one is loaded. For example, with 10 rows, finishing row 9
                // stops there: the screen may sleep and full screen is left.
                if (currentPosition < mAdapter.getItemCount() - 1) {
                    playVideo(currentPosition + 1, true);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (expandVideo.isFullScreen()) {
                        expandVideo.exitFullScreen();
                    }
                }
            } else if (playState == 4) {
                mAdapter.setPlayState(0);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {

        }
    };

    @Override
    protected void initData() {
        // A video passed in directly becomes a one-row list, with load-more and the "more" footer
        // turned off.
        if (searchitem != null) {
            hideLoading();
            List<ExpandVideoItem> temp = new ArrayList<>();
            temp.add(searchitem);
            initAdapter(temp);
            mRecyclerView.setHasMore(false);
            mRecyclerView.noMoreLoading();
        } else {
            mPresenter.getPlayDirList(mItem.getId(), new BaseHttpViewListener<ExpandVideoItem>() {
                @Override
                public void setSuccess(@Nullable ExpandVideoItem item, @Nullable List<ExpandVideoItem> listData, int totalPages, Object... obj) {
                    mRecyclerView.refreshComplete();
                    // The "no more" footer is shown only when a later page arrived, not for the
                    // first page.
                    mRecyclerView.setShowNoMore(mPresenter.getBasePagerItem().getPageIndex() != 1);

                    if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
                        initAdapter(listData);
                    } else {
                        // offset is the row count before appending, so a match in the new page
                        // maps to its absolute row. For example, with 20 rows loaded and a match
                        // at i = 3, row 23 is played.
                        int offset = mAdapter != null ? mAdapter.getItemCount() : 0;
                        for (int i = 0; i < listData.size(); i++) {
                            if (mAdapter != null) {
                                mAdapter.add(listData.get(i));
                            }
                            if (!TextUtils.isEmpty(mCurrentId)) {
                                if (isAutoPlay) {
                                    if (TextUtils.equals(mCurrentId, listData.get(i).getId())) {
                                        isAutoPlay = false;
                                        playVideo(offset + i, true);
                                    }
                                }
                            }
                        }
                    }
                    // hasMore from the presenter's pager decides whether load-more stays enabled.
                    mRecyclerView.setHasMore(mPresenter.getBasePagerItem().hasMore());
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                    // Errors replace the list content with a tip carrying the server message.
                    // Tapping it reloads from the first page.
                    mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                }
            });
        }
    }

    /**
     * Rebuilds the list from scratch and prepares row 0, then starts the row matching mCurrentId
     * if it is present on this page.
     */
    private void initAdapter(List<ExpandVideoItem> listData) {
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(ExpandPlayActivity.this));
        mAdapter = new ExpandPlayListAdapter(this, listData);
        // The play count of row 0 is shown right away. playVideo overwrites it for whichever row
        // is selected.
        if (listData != null && !listData.isEmpty()) {
            playNum.setText(MessageFormat.format("已播放{0}次", listData.get(0).getPlayTimes()));
        }

        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                playVideo(position, true);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Flushes the watch time of the previously timed item before timing is reset for the new
        // list.
        if (lastStartTime != 0 && lastItem != null) {
            saveActionData(lastStartTime, lastItem.getName(), lastItem.getId());
        }
        lastStartTime = 0;
        isInitPlay = true;
        // Row 0 becomes the timed item even though it is not started. Timing begins on its first
        // state 3 via isInitPlay.
        lastItem = mAdapter.getItem(0);
        // Loads row 0 into the player without starting it.
        playVideo(0, false);
        if (!TextUtils.isEmpty(mCurrentId)) {
            if (isAutoPlay) {
                // The loop does not break, but isAutoPlay is false after the first match, so later
                // duplicates of the id are skipped.
                for (int i = 0; i < listData.size(); i++) {
                    if (TextUtils.equals(mCurrentId, listData.get(i).getId())) {
                        isAutoPlay = false;
                        playVideo(i, true);
                    }
                }
            }
        }
    }

    private int currentPosition;

    @Override
    public void setListData(List<ExpandVideoItem> listData, int totalPages, int totalNumber) {

    }

    /**
     * The player is released and the listener disabled before the final study time for the current
     * item is saved.
     */
    @Override
    protected void onDestroy() {
        if (expandVideo != null) {
            expandVideo.release();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if(expandVideoItem != null && lastStartTime != 0){
            saveActionData(lastStartTime,expandVideoItem.getName(), expandVideoItem.getId());
        }
        super.onDestroy();
    }

    private ExpandVideoItem expandVideoItem;

    /**
     * Writes one study event as JSON through Utils.saveActionData. The subject is set from
     * isFromEnglish, and the catalog and column fields only when mItem is present.
     */
    public void saveActionData(long startTime, String name, String enId){
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject(isFromEnglish ? "english" : "chinese");
        kvBean.setCatalog("3");
        if(mItem != null) {
            kvBean.setCatalogId(mItem.getId());
            kvBean.setCatalogName(mItem.getName());
            kvBean.setColumnId(mItem.getColumnId());
            kvBean.setColumnName(mItem.getColumnName());
        }
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setContentId(enId);
        kvBean.setContent(name);
        kvBean.setEn("study");
        // enTime keeps the raw start milliseconds next to the formatted begin time.
        kvBean.setEnTime(startTime + "");
        try {
            kvBean.setBeginTime(Utils.longToString(startTime,"yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(endTime,"yyyy-MM-dd HH:mm:ss"));
            // Study time is whole seconds, truncated. For example, a start of 1000000 and an end
            // of 1095500 give 95.
            kvBean.setStudyTime((int)((endTime - startTime)/1000) + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playVideo(int position, boolean isStart) {
        // Pausing first keeps the old stream from playing while the new source is set up.
        if (expandVideo != null && (expandVideo.isPlaying() || expandVideo.isBufferingPlaying())) {
            expandVideo.pause();
        }
        if (mAdapter != null) {
            // Both checks must pass, otherwise nothing changes. For example, position 5 with 5
            // rows leaves the current selection as it is.
            if (mAdapter.getItem(position) != null && mAdapter.getItemCount() > position) {
                // A share type of "1" hides the share button for this row.
                expandShare.setVisibility("1".equals(mAdapter.getItem(position).getShareType()) ? View.GONE : View.VISIBLE);
                mRecyclerView.scrollToPosition(position);
                currentPosition = position;
                mAdapter.setCurrentPosition(position);
                ExpandVideoItem item = mAdapter.getItem(position);
                if (!TextUtils.isEmpty(item.getName())) {
                    setToolBarTitle(item.getName());
                }
                playNum.setText("已播放" + item.getPlayTimes() + "次");

                // resourceFrom 0 picks the first tip string and any other value picks the second.
                if (item.getResourceFrom() == 0) {
                    expand_tip.setText(getResources().getString(R.string.expand_tip1));
                } else {
                    expand_tip.setText(getResources().getString(R.string.expand_tip2));
                }

                if (!TextUtils.isEmpty(item.getVideoPath())) {
                    controller.setImage(0);
                    // A downloaded file is preferred when saveFilePath is set. Otherwise the
                    // remote videoPath is streamed, with the same cover image in both cases.
                    if (TextUtils.isEmpty(item.getSaveFilePath())) {
                        expandVideo.setUp(item.getVideoPath(), null, item.getBgkImg());
                        controller.setImage(item.getBgkImg());
                    } else {
                        expandVideo.setUp(item.getSaveFilePath(), null, item.getBgkImg());
                        controller.setImage(item.getBgkImg());
                    }
                    expandVideo.setController(controller);
                } else {
                    // Without a video path the player keeps its previous source, but the row,
                    // title and collect state still switch below.
                    showToast("获取播放地址失败");
                }

                refreshCollectView(item);
                // From here on, the collect, share and completion handlers act on this item.
                expandVideoItem = item;
                if (isStart) {
                    if (expandVideo != null) {
                        expandVideo.start();
                    }
                    // Starting a row closes the timing of the previous one. The new row's clock
                    // then starts at this moment.
                    if(lastStartTime != 0 && lastItem != null){
                        saveActionData(lastStartTime,lastItem.getName(), lastItem.getId());
                    }
                    lastStartTime = Calendar.getInstance().getTimeInMillis();
                    lastItem = item;
                }
            }

        }
    }

    /**
     * The checkbox mirrors the selected item's collect status and is refreshed on selection and
     * after each collect call.
     */
    private void refreshCollectView(ExpandVideoItem item) {
        CheckBox collectRB = getCheckBox(R.id.expand_collect);
        collectRB.setChecked(item.isCollectStatus());
    }

    /**
     * Runs when a collect request succeeds for the row given by onClick. The status is changed
     * locally instead of reloading the list.
     */
    @Override
    public void setCollectResourceAction(int position) {
        mAdapter.getItem(position).setCollectStatus(true);
        mAdapter.update(position, mAdapter.getItem(position));
        refreshCollectView(mAdapter.getItem(position));
        showToast("收藏成功");
    }

    @Override
    public void setSavePlayAction(int position) {

    }

    @Override
    public void setCancelCollectResourceAction(int position) {
        mAdapter.getItem(position).setCollectStatus(false);
        mAdapter.update(position, mAdapter.getItem(position));
        refreshCollectView(mAdapter.getItem(position));
        showToast("已取消收藏");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the activity leaves the foreground. It is not resumed
        // automatically.
        if (expandVideo != null && expandVideo.isVideoPlayer()) {
            expandVideo.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that do not belong to the cache screen are passed to the share dialog, so its
        // share flow can finish.
        if (requestCode == REQUEST_EXPAND_CACHE) {
            if (resultCode == RESULT_OK) {
                initData();
            }
        } else {
            if (shareDialog != null) {
                shareDialog.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onCancel() {
        shareDialog.closeDialog();
        // 0 means the video was not playing when sharing began, so it is left paused.
        if (playingPosition != 0) {
            expandVideo.release();
            playVideo(currentPosition, false);
            expandVideo.start(playingPosition);
            // Reset so a later share that starts from a paused video does not resume.
            playingPosition = 0;
        }
    }

    @Override
    public void onComplete(Object obj) {
        shareDialog.closeDialog();
        if (playingPosition != 0) {
            expandVideo.release();
            playVideo(currentPosition, false);
            expandVideo.start(playingPosition);
            playingPosition = 0;
        }
    }

    @Override
    public void onError(String error) {
        shareDialog.closeDialog();
        if (playingPosition != 0) {
            expandVideo.release();
            playVideo(currentPosition, false);
            expandVideo.start(playingPosition);
            playingPosition = 0;
        }
    }

    @Override
    public void onBackPressed() {
        if (expandVideo != null) {
            if (!expandVideo.isFullScreen()) {
                close();
            } else {
                expandVideo.exitFullScreen();
            }
        } else {
            close();
        }
    }

    /**
     * Requests portrait, then finishes after 200 ms, so the screen closes after the orientation
     * change has been asked for.
     */
    private void close() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With the interval equal to the total time, onTick does no work and only onFinish
        // matters.
        CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }


    /**
     * Player position in milliseconds saved when sharing paused playback. It is 0 when there is
     * nothing to resume.
     */
    private long playingPosition = 0;

    @Override
    protected void onStop() {
        super.onStop();
        // Analytics are reported only when the screen is really closing and an event id came in
        // the intent. Any event type other than "home" goes to the develop module.
        if (isFinishing() && !TextUtils.isEmpty(eventId)) {
            Umeng.TchUmengEventModule tchUmengEventModule;

            if ("home".equals(eventType)) {
                tchUmengEventModule = Umeng.TchUmengEventModule.home;
            } else {
                tchUmengEventModule = Umeng.TchUmengEventModule.develop;
            }

            Umeng.reportUmengOnClick(this, tchUmengEventModule, eventId, eventId, eventId);
        }
        // Teacher builds write a final progress record on exit, but only if something played.
        if (GloableParams.isIsTeacherApp() && isFinishing() && hasPlay) {
            int progress = 0;
            long totalSize = expandVideo.getDuration();
            // A zero duration would divide by zero, so no record is saved.
            if (totalSize == 0) {
                return;
            }
            // Percent of the duration reached. For example, progress 30000 of 120000 gives 25,
            // sent with the position in whole seconds.
            progress = (int) (expandVideo.getProgress() * 100 / totalSize);
            mPresenter.saveStudyRecord(expandVideoItem.getId(), progress, (int) (expandVideo.getCurrentPosition() / 1000));
        }
    }

    /**
     * Stays true until the player first reports state 1, which keeps the orientation listener from
     * switching full screen before playback starts.
     */
    private boolean isInit = true;

    OrientationEventListener mOrientationListener;
    //存放当前横竖屏状态
    private boolean isLandscape = false;
}
