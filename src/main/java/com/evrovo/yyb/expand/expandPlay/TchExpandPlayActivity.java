/*
 * Shows a player above a paged list of videos for the theme item passed in the launching intent.
 * initData asks ExpandPlayPresenter for pages of ExpandVideoItem. The first page rebuilds the
 * adapter and cues item 0, later pages are appended, and an optional currentId is played once when
 * it first appears. playVideo is the path that makes an item current: it sets currentPosition and
 * expandVideoItem, which the share, collect and cache buttons then act on. ExpandManagerPresenter
 * records plays and collection changes and calls back by list position, while player states,
 * device rotation and share dialog callbacks drive keep-screen-on, full screen and resuming
 * playback.
 */
package com.evrovo.yyb.expand.expandPlay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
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

import java.net.URLEncoder;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the view for both presenters and as the share dialog's listener, so the presenter and
 * dialog results all come back to this one instance.
 */
public class TchExpandPlayActivity extends BaseActivity<ExpandPlayPresenter> implements IExpandPlayView, IExpandManagerView, ShareDialog.OnShareListener, CancelAdapt {

    /**
     * Stores the item under the key "item", which initView reads back. No currentId is set, so the
     * first page only cues item 0 without starting it.
     */
    public static Intent newIntent(Context context, ModelThemeItem item){
        Intent intent = new Intent(context, TchExpandPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item",item);
        intent.putExtras(bundle);
        return intent;
    }

    private MRecyclerView mRecyclerView;
    private ExpandPlayListAdapter mAdapter;
    private ModelThemeItem mItem;
    private ShareDialog shareDialog;

    private MyVideoPlayer expandVideo;
    private TxVideoPlayerController controller;
    private TextView playNum;
    private TextView expand_tip;
    /**
     * Adapter index of the item last made current by playVideo. Collect, cache and state callbacks
     * all act on this index.
     */
    private int currentPosition;
    /**
     * Id of a video to start automatically once it appears in any loaded page.
     */
    private String mCurrentId;
    private final int REQUEST_ADD_COMMENTS = 100;
    private final int REQUEST_EXPAND_CACHE = 101;

    /**
     * One-shot flag: cleared when the mCurrentId video is found, so later refreshes or pages do
     * not jump back to it.
     */
    private boolean isAutoPlay = true;

    /**
     * Same as the other factory, but also passes the id of the video that initData should start
     * automatically.
     */
    public static Intent newIntent(Context context, ModelThemeItem item,String currentId){
        Intent intent = new Intent(context, TchExpandPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item",item);
        bundle.putString("currentId",currentId);
        intent.putExtras(bundle);
        return intent;
    }

    private OrientationEventListener mOrientationListener;
    /**
     * Last orientation this activity acted on, so each crossing into or out of a band switches
     * full screen only once instead of on every sensor event.
     */
    private boolean isLandscape = false;
    /**
     * Blocks rotation handling until the player first reports state 1, so tilting the device
     * before anything has played does not toggle full screen.
     */
    private boolean isInit = true;
    /**
     * Neither newIntent sets these two extras. When eventId is empty, onStop reports nothing.
     */
    private String eventId;
    private String eventType;

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        setToolbarCustomTheme();
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance,"letterGuideDetail", "letterGuideDetail", "letterGuideDetail");
        mItem = getIntent().getParcelableExtra("item");

        mCurrentId = getIntent().getStringExtra("currentId");
        eventId = getIntent().getStringExtra("eventId");
        eventType = getIntent().getStringExtra("eventType");

        managerPresenter = new ExpandManagerPresenter(this);
        mPresenter = new ExpandPlayPresenter(this);
        // Precondition: the intent must carry an "item" extra. mItem is dereferenced here and in
        // initData without a null check.
        if(!TextUtils.isEmpty(mItem.getName())) {
            setToolBarTitle(mItem.getName());
        }

        // Sizes the video box from the screen width so the player keeps its layout across devices.
        FitUtils.setVideoImageSize((FrameLayout) $(R.id.expand_video_box),Utils.getScreenWidth(this));
        expand_tip = getTextView(R.id.expand_tip);

        expandVideo = (MyVideoPlayer) $(R.id.expand_video);
        expandVideo.setVideoPlayerListener(onVideoPlayerListener);

        expandVideo.setPlayerType(222);
        controller = new TxVideoPlayerController(this);

        $(R.id.expand_share).setOnClickListener(this);
        $(R.id.expand_collect).setOnClickListener(this);
        $(R.id.expand_cache).setOnClickListener(this);
        $(R.id.expand_back).setOnClickListener(this);
        // On the "yybstu" channel, share and collect stay hidden for the whole session. playVideo
        // skips its share toggle there, so it cannot show the button again.
        if("yybstu".equals(GloableParams.getChannel())){
            $(R.id.expand_share).setVisibility(View.GONE);
            $(R.id.expand_collect).setVisibility(View.GONE);
        }
        playNum = getTextView(R.id.play_num_tv);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        // Refresh and tips reset the pager to its first page, and load more advances it. All three
        // reload through initData, which branches on the resulting page index.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                if(mPresenter != null){
                    mPresenter.getBasePagerItem().initPageIndex();
                }

                initData();
            }

            @Override
            public void onLoadMore() {
                if(mPresenter != null){
                    mPresenter.getBasePagerItem().setNextPageIndex();
                }
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                if(mPresenter != null){
                    mPresenter.getBasePagerItem().initPageIndex();
                }
                initData();
            }
        });

        /*是否横屏状态监听*/
        mOrientationListener = new OrientationEventListener(this,SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Ignores rotation until the player exists and isInit has been cleared by the
                // first state-1 callback.
                if(expandVideo == null || isInit){
                    return;
                }

                // Bands with dead zones: a reading of 355 or 5 counts as upright and leaves full
                // screen, 270 enters full screen, and 90 or 300 change nothing.
                if (rotation > 350 || rotation < 10) {
                    if(isLandscape){
                        isLandscape = false;
                        if(expandVideo.isFullScreen()){
                            expandVideo.exitFullScreen();
                        }
                    }
                } else if (rotation > 260 && rotation < 280) {
                    if(!isLandscape){
                        isLandscape = true;
                        if(!expandVideo.isFullScreen()){
                            expandVideo.enterFullScreen();
                        }
                    }
                }
            }
        };

        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        exitFullScreen();

        showLoading();
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (drawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.expand_back:
                close();
                break;
            case R.id.expand_share:   //分享
                if(expandVideo != null){
                    if(expandVideo.isPlaying()){
                        // Saves the position only when the video was playing. The share callbacks
                        // use a non-zero value as the signal to restore playback.
                        playingPosition = expandVideo.getCurrentPosition();
                        expandVideo.pause();
                    }
                    if(expandVideoItem != null){
                        try{
                            // Path and name are each URL-encoded twice. A space first becomes "+"
                            // and then "%2B", and "/" becomes "%2F" and then "%252F". An encoding
                            // failure is shown as a toast and no dialog opens.
                            String shareUrl = String.format(Constants.EXP_SHARE_URL, URLEncoder.encode(URLEncoder.encode(expandVideoItem.getVideoSimplePath(),"UTF-8"),"UTF-8"), URLEncoder.encode(URLEncoder.encode(expandVideoItem.getName(),"UTF-8"),"UTF-8"));
                            shareDialog = ShareDialog.showDialog(this, expandVideoItem.getName(), expandVideoItem.getSubName(),shareUrl, expandVideoItem.getBgkImg(), 0);
                        }catch (Exception e){
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }

                    }
                }
                break;
            case R.id.expand_collect:   //收藏
                if(expandVideoItem != null){
                    // Toggles based on the current item's cached status. The presenter answers
                    // with setCollectResourceAction or setCancelCollectResourceAction, carrying
                    // the same position.
                    if(expandVideoItem.isCollectStatus()){
                        managerPresenter.cancelUserCollection(expandVideoItem.getId(),currentPosition);
                    }else{
                        managerPresenter.collectResourceAction(expandVideoItem.getId(),currentPosition);
                    }
                }
                break;
            case R.id.expand_cache:   //缓存
                if(expandVideo != null){
                    expandVideo.pause();
                }
                if(mAdapter != null && mAdapter.getListData() != null){
                    // Passes the loaded list and current index to the cache screen. A RESULT_OK
                    // return makes onActivityResult reload the list.
                    startActivityForResult(VideoCacheGridActivity.newIntent(this,mItem,mAdapter.getListData(),currentPosition),REQUEST_EXPAND_CACHE);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        mPresenter.getPlayDirList(mItem.getId(), new BaseHttpViewListener<ExpandVideoItem>() {
            @Override
            public void setSuccess(@Nullable ExpandVideoItem expandVideoItem, @Nullable List<ExpandVideoItem> list, int code, Object... objs) {
                mRecyclerView.refreshComplete();
                // The "no more" footer is allowed only after a later page. A first page that is
                // also the last shows no such footer.
                mRecyclerView.setShowNoMore(mPresenter.getBasePagerItem().getPageIndex() != 1);
                // Page 1 replaces the layout manager and adapter entirely, so a refresh drops
                // every appended item and the old selection.
                if(mPresenter.getBasePagerItem().getPageIndex() == 1) {//第一页
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(TchExpandPlayActivity.this));
                    mAdapter = new ExpandPlayListAdapter(TchExpandPlayActivity.this,list);
                    if(list != null && !list.isEmpty()){
                        playNum.setText("已播放"+list.get(0).getPlayTimes()+"次");
                    }
                    mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i) {
                            playVideo(i,true);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                    // Cues item 0 without starting it, so the player always has a source even when
                    // no currentId matches.
                    playVideo(0,false);

                    // Assumes list is non-null whenever a currentId is set. The loop keeps
                    // scanning after a match, so with duplicate ids the last match is the one left
                    // playing.
                    if(!TextUtils.isEmpty(mCurrentId) && isAutoPlay) {
                        for (int i = 0;i<list.size();i++){
                            if(TextUtils.equals(mCurrentId,list.get(i).getId())){
                                isAutoPlay = false;
                                playVideo(i,true);
                            }
                        }

                    }
                }else{
                    for (int i = 0;i<list.size();i++){
                        if(mAdapter != null){
                            mAdapter.add(list.get(i));
                        }

                        // On later pages each item is added before the check, so the match is
                        // always the last adapter row. For example, with 10 rows loaded and a
                        // match at the third item of page 2, itemCount is 13 and index 12 is
                        // played.
                        if(mAdapter != null && !TextUtils.isEmpty(mCurrentId) && isAutoPlay) {
                            if(TextUtils.equals(mCurrentId, list.get(i).getId())) {
                                isAutoPlay = false;
                                playVideo(mAdapter.getItemCount() - 1, true);
                            }
                        }
                    }
                }

                // The pager decides whether load more stays enabled after each successful page.
                mRecyclerView.setHasMore(mPresenter.getBasePagerItem().hasMore());
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objs) {
                // Errors replace the list content with a tip whose text is the server message.
                // Tapping it reloads from page 1 through tipsClick.
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(expandVideo != null){
            expandVideo.release();
        }
        if(mOrientationListener != null){
            mOrientationListener.disable();
        }
        super.onDestroy();
    }


    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // State 1 enables rotation handling and records a play for the current item through
            // the manager presenter. It also keeps the screen on, as state 3 does.
            if(playState == 1){
                isInit = false;
                managerPresenter.savePlayAction(mAdapter.getItem(currentPosition).getId(),currentPosition);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }else if(playState == 3){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }else if(playState == 7){
                // play the next item when one finishes
                if(currentPosition < mAdapter.getItemCount()-1){
                    playVideo(currentPosition+1,true);
                }else{
                    // After the last item finishes, the screen may sleep again and full screen is
                    // left so the list is visible.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if(expandVideo.isFullScreen()){
                        expandVideo.exitFullScreen();
                    }
                }

            }else if(playState == 4) {
                // State 4 lets the screen sleep while playback is held.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i1, int i2) {

        }
    };

    private ExpandManagerPresenter managerPresenter;
    private ExpandVideoItem expandVideoItem;
    @Override
    public void playVideo(int position,boolean isPlay) {
        if(expandVideo != null){
            // Pauses the running video before the source is replaced, so two items never play at
            // once.
            if(expandVideo.isPlaying() || expandVideo.isBufferingPlaying()){
                expandVideo.pause();
            }
        }
        // An out-of-range or missing position does nothing at all: currentPosition, title, player
        // source and expandVideoItem all keep their old values.
        if(mAdapter != null && mAdapter.getItem(position) != null && mAdapter.getItemCount() > position){
            mRecyclerView.scrollToPosition(position);
            currentPosition = position;
            mAdapter.setCurrentPosition(position);
            ExpandVideoItem item = mAdapter.getItem(position);
            if (!TextUtils.isEmpty(item.getName())) {
                setToolBarTitle(item.getName());
            }
            playNum.setText("已播放"+item.getPlayTimes()+"次");
            // The tip text depends only on whether resourceFrom is 0. Any other value gets the
            // second text.
            if(item.getResourceFrom() == 0){
                expand_tip.setText(getResources().getString(R.string.expand_tip1));
            }else{
                expand_tip.setText(getResources().getString(R.string.expand_tip2));
            }

            if(!"yybstu".equals(GloableParams.getChannel())){
                // Local items cannot be shared, so the share button follows the item's isLocalPath
                // flag.
                $(R.id.expand_share).setVisibility(item.isLocalPath()?View.GONE:View.VISIBLE);
            }

            if(!TextUtils.isEmpty(item.getVideoPath())){
                controller.setImage(0);
                // A saved file path wins over the remote path, but an item with an empty videoPath
                // is not played even if a saved file exists.
                if(TextUtils.isEmpty(item.getSaveFilePath())){
                    expandVideo.setUp(item.getVideoPath(), null,item.getBgkImg());
                }else{
                    expandVideo.setUp(item.getSaveFilePath(), null,item.getBgkImg());
                }
                controller.setImage(item.getBgkImg());
                expandVideo.setController(controller);
            }else{
                showToast("获取播放地址失败");
            }

            // The collect box and expandVideoItem are updated even when no play address was found,
            // so share and collect still act on the newly selected item.
            refreshCollectView(item);
            expandVideoItem = item;

            // isPlay false only cues the source. The first page and the share callbacks use this,
            // and the share callbacks start playback themselves at a saved offset.
            if(isPlay){
                if(expandVideo != null){
                    expandVideo.start();
                }
            }
        }
    }

    /**
     * The checkbox always mirrors the item's status, which discards any optimistic toggle from the
     * tap itself until the presenter answers.
     */
    private void refreshCollectView(ExpandVideoItem item){
        if(item.isCollectStatus()){
            getCheckBox(R.id.expand_collect).setChecked(true);
        }else{
            getCheckBox(R.id.expand_collect).setChecked(false);
        }
    }

    @Override
    public void setCollectResourceAction(int position) {
        // Uses the position captured when the request was sent. The adapter row and checkbox are
        // updated from the same item object.
        mAdapter.getItem(position).setCollectStatus(true);
        mAdapter.update(position,mAdapter.getItem(position));
        refreshCollectView(mAdapter.getItem(position));
        showToast("收藏成功");
    }

    @Override
    public void setCancelCollectResourceAction(int position) {
        mAdapter.getItem(position).setCollectStatus(false);
        mAdapter.update(position,mAdapter.getItem(position));
        refreshCollectView(mAdapter.getItem(position));
        showToast("已取消收藏");
    }

    @Override
    public void setSavePlayAction(int position) {

    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when leaving the foreground. Playback is not resumed automatically on return.
        if(expandVideo != null && expandVideo.isVideoPlayer()){
            expandVideo.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 is the cache screen. Every other result is forwarded to the share
        // dialog, if one has been opened.
        if(requestCode == REQUEST_EXPAND_CACHE){
            if(resultCode == RESULT_OK) {
                initData();
            }
        }else{
            if(shareDialog != null){
                shareDialog.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    private long playingPosition = 0;

    @Override
    public void onCancel() {
        shareDialog.closeDialog();

        // A zero offset means nothing was playing when share was tapped, so the paused or idle
        // state is left alone. Otherwise the player is released, re-cued on the same item and
        // started from the saved offset.
        if(playingPosition != 0){
            expandVideo.release();
            playVideo(currentPosition,false);
            expandVideo.start(playingPosition);
            playingPosition = 0;
        }
    }

    @Override
    public void onComplete(Object o) {
        // Same restore logic as onCancel: the dialog closes first, then the video resumes from the
        // saved offset when one was recorded.
        shareDialog.closeDialog();
        if(playingPosition != 0){
            expandVideo.release();
            playVideo(currentPosition,false);
            expandVideo.start(playingPosition);
            playingPosition = 0;
        }
    }

    @Override
    public void onError(String s) {
        // Same restore logic on a share error, so playback resumes no matter how the dialog ends.
        shareDialog.closeDialog();
        if(playingPosition != 0){
            expandVideo.release();
            playVideo(currentPosition,false);
            expandVideo.start(playingPosition);
            playingPosition = 0;
        }
    }

    @Override
    public void setListData(List<ExpandVideoItem> list, int i, int i1) {

    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first. Only a second press from the normal layout closes the
        // screen.
        if(expandVideo != null && expandVideo.isFullScreen()){
            expandVideo.exitFullScreen();
        }else{
            close();
        }
    }

    private void close(){
        // Forces portrait before finishing. The timer's single interval equals its total, so
        // onTick does nothing and onFinish runs after about 200 ms.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // finish after a short delay so the orientation change can settle
        new CountDownTimer(200,200) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Reports only when the activity is actually finishing, not when it is merely
        // backgrounded. The event goes to the home module when eventType is "home", otherwise to
        // the develop module.
        if(isFinishing()) {

            if(!TextUtils.isEmpty(eventId)){
                Umeng.TchUmengEventModule module = Umeng.TchUmengEventModule.develop;
                if("home".equals(eventType)){
                    module = Umeng.TchUmengEventModule.home;
                }


                Umeng.reportUmengOnClick(this,module,eventId,eventId,eventId);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_expand_play;
    }
}
