/*
 * Plays a live stream in the Aliyun player above a web page for the same room. newIntent packs the
 * title, page address and stream address as extras. initView sets up the toolbar and the WebView,
 * and initData then starts playback and loads the page. The lifecycle overrides pass resume, stop
 * and destroy on to the player and release the WebView.
 */
package com.evrovo.yyb.activies.alivc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

/**
 * Aliyun live room: the live stream (when an address is given) plays in the player on top, and
 * the room's page loads below it. The title goes to the toolbar.
 */
public class AlivcActivity extends BaseActivity {

    private AliyunVodPlayerView mPlayerView;
    private WebView mWebView;

    /**
     * All three values travel as string extras under the keys initView and initData read; any of
     * them may be null.
     */
    public static Intent newIntent(Context context, String title, String url, String livestreamAddress) {
        Intent intent = new Intent(context, AlivcActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("livestreamAddress", livestreamAddress);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alivc;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getIntent().getStringExtra("title"));
        mPlayerView = findViewById(R.id.video_view);
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage let the room page run its scripts, and dropping the gesture
        // requirement lets page media start without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Setting any WebViewClient makes links open inside this WebView instead of leaving the
        // app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    /**
     * Expects initView to have run already, since it uses both views found there.
     */
    @Override
    protected void initData() {
        String livestreamAddress = getIntent().getStringExtra("livestreamAddress");
        // A missing or empty stream address hides the player and only the page is shown.
        if (TextUtils.isEmpty(livestreamAddress)) {
            mPlayerView.setVisibility(View.GONE);
        } else {
            // Keeps the screen awake while the stream is on screen.
            mPlayerView.setKeepScreenOn(true);
            AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
            builder.setSource(livestreamAddress);
            mPlayerView.setLocalSource(builder.build());
            // Plays the stream once, with no looping, and starts it as soon as the source is
            // ready.
            mPlayerView.setCirclePlay(false);
            mPlayerView.setAutoPlay(true);
        }
        String url = getIntent().getStringExtra("url");
        // An empty page address leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the resume when the player was hidden for lack of a stream.
        if (mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE) mPlayerView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayerView != null) mPlayerView.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player and WebView are released before super.onDestroy.
        if (mPlayerView != null) mPlayerView.onDestroy();
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }
}
