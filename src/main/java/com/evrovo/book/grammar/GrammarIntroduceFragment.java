/*
 * Introduction page for a grammar column: it reads a column info bean from the arguments, shows
 * the column's video when a URL exists and its HTML introduction when text exists, and passes
 * start-button taps to the listener given at creation. The video is paused when the fragment
 * becomes invisible and is released in teardown. exitFullScreen leaves full-screen video if it is
 * active, and otherwise finishes the host activity.
 */
package com.evrovo.book.grammar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evrovo.book.R;
import com.evrovo.book.grammar.bean.GrammarMainBean;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.CustomizeWebView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 开始学习 - 简介
 */
public class GrammarIntroduceFragment extends BaseFragment {

    /**
     * Stays null unless the bean has a video URL; every player access below checks for null
     * because of this.
     */
    private MyVideoPlayer myVideoPlayer;
    private BtnClickListener btnClickListener;

    public interface BtnClickListener {
        void onClick();
    }

    /**
     * The column bean survives in the arguments Bundle. The listener is kept only in a field, so a
     * recreated fragment has none and its start button does nothing.
     */
    public static GrammarIntroduceFragment newInstance(GrammarMainBean.GrammarColumnInfoBean columnInfoBean, BtnClickListener btnClickListener) {
        GrammarIntroduceFragment grammarIntroduceFragment = new GrammarIntroduceFragment();
        Bundle args = new Bundle();
        args.putParcelable("columnInfoBean", columnInfoBean);
        grammarIntroduceFragment.btnClickListener = btnClickListener;
        grammarIntroduceFragment.setArguments(args);
        return grammarIntroduceFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.grammar_introduce_fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        GrammarMainBean.GrammarColumnInfoBean columnInfoBean = getArguments().getParcelable("columnInfoBean");
        // A missing bean is replaced by an empty one, so both content checks below fail and only
        // the start button works.
        if (columnInfoBean == null) columnInfoBean = new GrammarMainBean.GrammarColumnInfoBean();

        // The video container becomes visible only with a URL; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(columnInfoBean.getVideoUrl())) {
            $(R.id.fl_container).setVisibility(View.VISIBLE);
            loadVideo(columnInfoBean.getVideoUrl());
        }
        if (!TextUtils.isEmpty(columnInfoBean.getIntroduce())) {
            setDetailsContent(columnInfoBean.getIntroduce());
        }

        getButton(R.id.btn_start).setOnClickListener(v -> {
            if (btnClickListener != null) btnClickListener.onClick();
        });
    }

    private void loadVideo(String videoUrl) {
        myVideoPlayer = (MyVideoPlayer) $(R.id.video_player);
        // Same player setup as the explain activity, but the controller is built with the host
        // activity as context.
        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        myVideoPlayer.setController(controller);
        controller.setShowBack(false);
        controller.setSeekEnable(true);

        myVideoPlayer.setUp(videoUrl, null, "");
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();

        // Pauses only while playing, so a swipe away stops playback without tearing down the
        // player.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    public void exitFullScreen() {
        if (myVideoPlayer != null) {
            // Full-screen video is exited first; with no full screen or no video, the host
            // activity is finished instead.
            if (myVideoPlayer.isFullScreen()) {
                myVideoPlayer.exitFullScreen();
            } else {
                if (mActivity != null) mActivity.finish();
            }
        } else {
            if (mActivity != null) mActivity.finish();
        }
    }

    private final MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {

        @Override
        public void onPlayStateChanged(int playState) {
            // Uses the host activity's window: states 1 and 3 keep the screen on, 4 and 7 clear
            // it, and other states change nothing.
            switch (playState) {
                case 1:
                case 3:
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                case 7:
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }
    };

    @Override
    protected void detoryViewAndThing() {
        // The player is paused and released only when a video was set up.
        if (myVideoPlayer != null) {
            myVideoPlayer.pause();
            myVideoPlayer.release();
        }
    }

    private void setDetailsContent(String content) {
        CustomizeWebView rulesWebview = (CustomizeWebView) $(R.id.rules_webview);
        // The introduction HTML goes to the separate rules WebView in this layout.
        rulesWebview.loadHtmlData(content);
    }
}
