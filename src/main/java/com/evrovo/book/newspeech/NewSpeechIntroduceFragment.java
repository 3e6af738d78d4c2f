/*
 * Shows a lesson introduction as a web page of HTML plus an optional video player, with a start
 * button that hands control back to the host through BtnClickListener. The host creates it with
 * newInstance, which stores the listener, and later calls setUrl once content arrives. The video
 * player, once created by setUrl, is paused when the fragment becomes invisible and paused then
 * released when its views are torn down. A play-state listener switches the window's
 * keep-screen-on flag, and exitFullScreen lets the host route the back key through the player
 * before the activity finishes.
 */
package com.evrovo.book.newspeech;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evrovo.book.R;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.CustomizeWebView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NewSpeechIntroduceFragment extends BaseFragment {

    private CustomizeWebView mWebView;
    private MyVideoPlayer myVideoPlayer;
    /**
     * Called by the start button; null after recreation, in which case the click is ignored.
     */
    private BtnClickListener btnClickListener;

    public interface BtnClickListener {
        void onClick();
    }

    /**
     * Either argument may be empty and is then skipped, so a call with only HTML leaves the video
     * area as it was. mWebView is assigned only in initViewsAndEvents, so HTML passed before that
     * is not loaded.
     */
    public void setUrl(String videoUrl, String htmlContent) {
        if (!TextUtils.isEmpty(videoUrl)) {
            $(R.id.fl_container).setVisibility(View.VISIBLE);
            loadVideo(videoUrl);
        }
        if (!TextUtils.isEmpty(htmlContent)) {
            if (mWebView != null) {
                mWebView.loadHtmlData(htmlContent);
            }
        }
    }

    /**
     * The listener lives only in a field and the bundle stays empty, so a recreated fragment has
     * none and its start button does nothing.
     */
    public static NewSpeechIntroduceFragment newInstance(BtnClickListener listener) {
        NewSpeechIntroduceFragment fragment = new NewSpeechIntroduceFragment();
        Bundle bundle = new Bundle();
        fragment.btnClickListener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.grammar_introduce_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Both views are looked up here, so setUrl relies on this having run first.
        mWebView = (CustomizeWebView) $(R.id.rules_webview);
        getButton(R.id.btn_start).setOnClickListener(view1 -> {
            if (btnClickListener != null) btnClickListener.onClick();
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Each call binds the same player view to a new controller and listener and sets up the given
     * URL.
     */
    private void loadVideo(String videoUrl) {
        myVideoPlayer = (MyVideoPlayer) $(R.id.video_player);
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
        // Pauses only while the player reports it is playing, so a player that is idle or already
        // stopped is left alone.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    /**
     * The back key is handled in two stages: a full-screen player only leaves full screen, and any
     * other state finishes the hosting activity.
     */
    public void exitFullScreen() {
        if (myVideoPlayer != null) {
            if (myVideoPlayer.isFullScreen()) {
                myVideoPlayer.exitFullScreen();
            } else {
                if (mActivity != null) mActivity.finish();
            }
        } else {
            if (mActivity != null) mActivity.finish();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        if (myVideoPlayer != null) {
            // Pausing comes before release so playback stops before the player's resources are
            // freed.
            myVideoPlayer.pause();
            myVideoPlayer.release();
        }
    }

    // Keeps the screen on while the video is playing
    private final MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener =
            new MyVideoPlayer.OnVideoPlayerListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    // States 1 and 3 turn the flag on, states 4 and 7 turn it off, and any other
                    // state leaves it unchanged.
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
                public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int i, int i2) {

                }

                @Override
                public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {

                }
            };
}
