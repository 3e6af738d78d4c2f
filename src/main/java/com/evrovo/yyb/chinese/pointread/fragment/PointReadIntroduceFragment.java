/*
 * Loads a point-reading introduction through PointReadPresenter and shows it as an optional video
 * above an HTML web view. The presenter reports back through onSuccess or onFailure, and only
 * callbacks tagged INTRODUCE_INFO reach onRefreshView. onRefreshView reads the first list entry as
 * the video path and the second as HTML. The video player and OrientationUtils are only set up
 * once a non-empty URL arrives, so every later use null-checks them. Lifecycle callbacks pause
 * playback when the page leaves view and release the video manager, orientation listener and web
 * view with the view.
 */
package com.evrovo.yyb.chinese.pointread.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.List;

/**
 * 点读简介Fragment
 */
public class PointReadIntroduceFragment extends BaseFragment<PointReadPresenter> implements PointReadView<PointReadViewBean> {

    /**
     * Compared with the first extra argument of each presenter callback; callbacks with any other
     * tag, or none, leave the view unchanged.
     */
    private static final String INTRODUCE_INFO = "INTRODUCE_INFO";

    private ConstraintLayout mVideoLayout;
    private SampleCoverVideoPlayer mVideoPlayer;
    private CustomizeWebView mIntroduceWebView;
    /**
     * 屏幕旋转
     */
    protected OrientationUtils mOrientationUtils;

    /**
     * The argument Bundle is empty, so this fragment takes no settings from its creator.
     */
    public static PointReadIntroduceFragment newFragment() {
        PointReadIntroduceFragment fragment = new PointReadIntroduceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chinese_pr_introduce;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        mVideoLayout = (ConstraintLayout) contentView.findViewById(R.id.video_layout);
        mVideoPlayer = (SampleCoverVideoPlayer) contentView.findViewById(R.id.video_player);
        mIntroduceWebView = (CustomizeWebView) contentView.findViewById(R.id.introduce_webview);
        mIntroduceWebView.setBgTransparent();

        // The presenter gets this fragment as its view, so the load below answers through
        // onSuccess or onFailure.
        mPresenter = new PointReadPresenter(this);
        //获取点读简介
        mPresenter.loadChinesePointReadIntroduce();
    }

    private void initVideoPlayer(String videoUrl) {
        // An empty URL returns before the video area is made visible, so neither the orientation
        // helper nor the player is set up.
        if (mVideoPlayer == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (mVideoLayout != null) {
            mVideoLayout.setVisibility(View.VISIBLE);
        }

        //屏幕旋转工具
        mOrientationUtils = new OrientationUtils(getActivity(), mVideoPlayer);
        //关闭重力感应旋转
        mOrientationUtils.setEnable(false);

        // The same URL feeds both the cover image and the lazy play source, with the color
        // resource used as the cover placeholder.
        mVideoPlayer.loadCoverImage(videoUrl, R.color.ce1f3ff);
        //设置播放URL
        mVideoPlayer.setUpLazy(videoUrl, false, null, null, "");
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getTopContainer().setVisibility(View.GONE);
        //增加全屏的按键监听
        mVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
            if (mVideoPlayer == null) {
                return;
            }
            // getIsLand() != 1 means the screen is not yet in landscape, so resolveByClick rotates
            // only once before fullscreen starts.
            if (mOrientationUtils != null && mOrientationUtils.getIsLand() != 1) {
                //直接横屏
                mOrientationUtils.resolveByClick();
            }
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            mVideoPlayer.startWindowFullscreen(getActivity(), true, true);
        });
        // 防止错位设置
        mVideoPlayer.setPlayTag("id");
        mVideoPlayer.setPlayPosition(0);
        //根据视频尺寸自动选择全屏方向
        mVideoPlayer.setAutoFullWithSize(true);
        //失去音频焦点时不释放
        mVideoPlayer.setReleaseWhenLossAudio(false);
        //不显示全屏动画
        mVideoPlayer.setShowFullAnimation(false);
        //禁用滑动手势调整
        mVideoPlayer.setIsTouchWiget(false);
        //不显示wifi提示
        mVideoPlayer.setNeedShowWifiTip(false);
        //设置返回键
        mVideoPlayer.setBackFromFullScreenListener(v -> onBackPressed());
    }

    @Override
    public void onSuccess(PointReadViewBean result, List<PointReadViewBean> listResult, Object... type) {
        // Missing or empty varargs leave typeStr null, which never equals the tag, so the callback
        // is ignored.
        String typeStr = null;
        if (type != null && type.length > 0) {
            typeStr = TextTools.toString(type[0]);
        }
        if (INTRODUCE_INFO.equals(typeStr)) {
            // A null result becomes a null list, which onRefreshView treats as empty and ignores.
            onRefreshView((result != null) ? result.getResultList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... type) {
        String typeStr = null;
        if (type != null && type.length > 0) {
            typeStr = TextTools.toString(type[0]);
        }
        if (INTRODUCE_INFO.equals(typeStr)) {
            // A failure passes a null list, so onRefreshView returns at once and the page keeps
            // its current content.
            onRefreshView(null, errorItem);
        }
    }

    /**
     * Example: ["intro.mp4", "<p>text</p>"] sets up the video from the first entry after
     * Common.getOssUrl and loads the second as HTML. A one-entry list shows only the video, and an
     * empty or null list changes nothing.
     */
    private void onRefreshView(List<String> introduceList, HttpErrorItem errorItem) {
        if (TextTools.isEmpty(introduceList)) {
            return;
        }
        String defVideoUrl = TextTools.toString(Common.getOssUrl(introduceList.get(0)));
        initVideoPlayer(defVideoUrl);
        String content = "";
        if (introduceList.size() > 1) {
            content = TextTools.toString(introduceList.get(1));
        }
        if (mIntroduceWebView != null && !TextUtils.isEmpty(content)) {
            mIntroduceWebView.loadHtmlData(content);
        }
    }

    /**
     * Rotates back to portrait first, then returns the negation of
     * GSYVideoManager.backFromWindowFull, so the result is false when that call reports it left a
     * fullscreen window.
     */
    public boolean onBackPressed() {
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }
        return !GSYVideoManager.backFromWindowFull(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pause flag set in onPause so the orientation helper responds again.
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(true);
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }
    }

    @Override
    protected void detoryViewAndThing() {}

    @Override
    protected void onFirstUserVisible() {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases videos through the shared GSYVideoManager, not only this player, then the
        // orientation listener and the web view.
        GSYVideoManager.releaseAllVideos();
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
        if (mIntroduceWebView != null) {
            mIntroduceWebView.destroy();
        }
    }
}
