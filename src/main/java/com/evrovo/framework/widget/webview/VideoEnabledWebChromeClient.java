/*
 * Shows a web page's full-screen video by swapping two activity views. When the page asks for full
 * screen, the non-video view is hidden and the page's video view is added to the video container.
 * When full screen ends, or back is pressed, the same steps run in reverse. The state fields hold
 * the current video and its callback only between those two events, and the optional listener
 * hears each switch.
 */
package com.evrovo.framework.widget.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient that shows a page's full-screen video in the activity's video layout (hiding the
 * normal layout) and brings the normal layout back when the video leaves full screen or back is
 * pressed. A loading view is shown while the video loads.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Gets true right after the video view is shown and false after it is removed.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    /**
     * Hidden (INVISIBLE, not GONE) while a video fills the screen, so it keeps its layout size.
     */
    private final View mActivityNonVideoView;
    private final ViewGroup mActivityVideoView;
    /**
     * May be null; each use checks for that and falls back to the platform default.
     */
    private final View mLoadingView;
    private final VideoEnabledWebView mWebView;
    /**
     * True only between onShowCustomView and the matching onHideCustomView; onBackPressed reads it
     * to decide whether to act.
     */
    private boolean mIsVideoFullscreen;
    private View mVideoView;
    private CustomViewCallback mVideoViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.mActivityNonVideoView = activityNonVideoView;
        this.mActivityVideoView = activityVideoView;
        this.mLoadingView = loadingView;
        this.mWebView = webView;
    }

    public boolean isVideoFullscreen() {
        return mIsVideoFullscreen;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.mToggledFullscreenCallback = callback;
    }

    /**
     * Stores the view and callback before changing visibility so a later hide can undo this
     * exactly. The video view is stretched to fill the container.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mIsVideoFullscreen = true;
        mVideoView = view;
        mVideoViewCallback = callback;
        mActivityNonVideoView.setVisibility(View.INVISIBLE);
        mActivityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mActivityVideoView.setVisibility(View.VISIBLE);
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Makes repeated or stray hide calls do nothing, so the platform callback is never called
        // twice for one video.
        if (!mIsVideoFullscreen) {
            return;
        }
        mActivityVideoView.setVisibility(View.INVISIBLE);
        mActivityVideoView.removeView(mVideoView);
        mActivityNonVideoView.setVisibility(View.VISIBLE);
        hideLoadingView();
        // The platform callback is told before the fields are cleared, and the listener hears
        // false only once the normal layout is back.
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onCustomViewHidden();
        }
        mIsVideoFullscreen = false;
        mVideoView = null;
        mVideoViewCallback = null;
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Makes the loading view visible at the moment it is handed out; hideLoadingView hides it
        // again when full screen ends.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            return mLoadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    private void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves full screen if a video is in it; false when there was nothing to do.
     */
    public boolean onBackPressed() {
        // The caller should treat true as consumed and not finish the activity.
        if (mIsVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
