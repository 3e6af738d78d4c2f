/*
 * Shows the anniversary winning-record page in a WebView built at runtime, set up the same way as
 * AnniversaryWebActivity's page, with a ring and a percentage label that track load progress. The
 * page can call yyb.copyText to put a redemption code on the clipboard. The toolbar menu opens the
 * red-packet guide in AnniversaryWebActivity as an eRedPacket page. The WebView is detached and
 * destroyed in onDestroy.
 */
package com.evrovo.yyb.activies.anniversary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;

/**
 * 周年庆-中奖记录
 */
public class AnniversaryWinningRecordActivity extends BaseActivity {

    private LinearLayout mWebViewBox;
    private WebView mWebView;
    /**
     * Ring with a maximum of 100, reset to 0 in initView and fed by onProgressChanged.
     */
    private CircleProgressView mProgressView;

    /**
     * The "path" extra is the URL loaded at the end of initView. AnniversaryWebActivity passes a
     * URL that has already passed the whitelist check.
     */
    public static Intent newIntent(Context context, String path) {
        Intent intent = new Intent(context, AnniversaryWinningRecordActivity.class);
        intent.putExtra("path", path);
        return intent;
    }

    /**
     * This screen has no presenter and no data to load. All of its content comes from the web
     * page.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mProgressView = (CircleProgressView) $(R.id.progressview);
        mProgressView.setMaxProgress(100);
        mProgressView.setProgress(0);
        setToolBarTitle("查看中奖纪录");
        String path = getIntent().getStringExtra("path");
        mWebViewBox = getLinearLayout(R.id.web_view_box);
        mWebView = new WebView(this);
        mWebViewBox.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // 进度条渲染
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(Integer.valueOf("100"));
            mWebView.addJavascriptInterface(this, "yyb");
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    //网页加载进度条
                    if (newProgress == 100) {
                        // At 100 the whole progress box is hidden, and no code shows it again for
                        // later loads. Below 100, for example 42, the label reads "42%" and the
                        // ring is set to 42 of 100.
                        $(R.id.progress_box).setVisibility(View.GONE);
                    } else {
                        getTextView(R.id.progress_tv).setText(newProgress + "%");
                        mProgressView.setProgress(newProgress);
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.showDialog(AnniversaryWinningRecordActivity.this, "", message);
                    result.cancel();
                    return true;
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returns true either way, so only whitelisted URLs load, and each one is
                    // loaded explicitly. Any other URL is silently ignored.
                    if (!GloableParams.isWebViewWhiteListUrl(url)) {
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebViewBox.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Clearing the cache, history and form data before the first load, together with
            // LOAD_NO_CACHE, makes the record page load fresh each time.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            getCacheDir().delete();
        } catch (Exception e) {
        }
        mWebView.loadUrl(path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tercentenary_winning_record;
    }

    /**
     * 复制中奖兑换码
     */
    @JavascriptInterface
    public void copyText(String code) {
        // Bridge calls arrive off the UI thread, so the clipboard write and the toast are posted
        // to it. The code string is stored as plain text under the label "simple text".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("simple text", code);
                cm.setPrimaryClip(mClipData);
                showToast("兑换码已复制");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_accept_the_prize_txt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share_txt) {
            // Opens the how-to page for red packets as an eRedPacket page, so its share button
            // there opens the share dialog. The call still falls through to super for the return
            // value.
            startActivity(AnniversaryWebActivity.newIntent(AnniversaryWinningRecordActivity.this,
                    Constants.HOW_TO_GRT_ANNIVERSARY_URL, AnniversaryWebActivity.WebType.eRedPacket));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unlike AnniversaryWebActivity, this runs super.onDestroy before tearing down the
        // WebView. The view is still detached from its box before destroy().
        super.onDestroy();
        if (mWebView != null) {
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
