/*
 * Shows an image-and-text ad whose HTML arrives as an intent extra and is rendered by inserting it
 * into a bundled local page through JavaScript. newIntent packs the content, share URL, share type
 * and title, and initView reads them back. initData builds the WebView inside the layout's
 * container and loads the asset page. When the page finishes loading, the client percent-encodes
 * the content and passes it, with the configured OSS test address, to the page's showMain
 * function. A share menu item opens a ShareDialog that also receives activity results, and
 * onDestroy detaches and destroys the WebView.
 */
package com.evrovo.yyb.webpager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

import java.io.InputStream;
import java.net.URL;

public class ImageTextAdActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout mWebviewBox;
    private String mContent;
    private String shareUrl;
    private ShareDialog shareDialog;
    private String shareType;
    private String title;

    /**
     * Downloads the image at source on the calling thread and stretches it to full screen width,
     * with height taken as its intrinsic height in dp converted to pixels; a failure or an
     * undecodable stream yields null.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                try (InputStream is = new URL(source).openStream()) {
                    drawable = Drawable.createFromStream(is, "");
                }
                if (drawable == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            drawable.setBounds(0, 0, Utils.getScreenWidth(ImageTextAdActivity.this), Utils.dip2px(ImageTextAdActivity.this, drawable.getIntrinsicHeight()));
            return drawable;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_text_ad;
    }

    /**
     * These extra keys must match the ones read back in initView.
     */
    public static Intent newIntent(Context context, String content, String shareUrl, String shareType, String title) {
        Intent intent = new Intent(context, ImageTextAdActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareType", shareType);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is added for any share type other than "3", including null; true is
        // returned in both cases so the menu is displayed.
        if (!"3".equals(shareType)) {
            getMenuInflater().inflate(R.menu.menu_share_ad, menu);
            return true;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            // A new dialog is kept in the field each time, so onActivityResult forwards results to
            // the most recent one.
            shareDialog = ShareDialog.newDialog(title, "", shareUrl, "", 1);
            shareDialog.showDialog(ImageTextAdActivity.this, shareDialog);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions from the dialog's result handling are logged rather than propagated.
        try {
            if (shareDialog != null) {
                shareDialog.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void initView() {
        mContent = getIntent().getStringExtra("content");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareType = getIntent().getStringExtra("shareType");
        title = getIntent().getStringExtra("title");
        setToolBarTitle(title);
        mWebviewBox = getLinearLayout(R.id.webview_box);
    }

    @Override
    protected void initData() {
        setWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        // Created once and reused on later calls; the WRAP_CONTENT height lets the box grow with
        // the page.
        if (webView == null) {
            webView = new WebView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mWebviewBox.addView(webView, layoutParams);
        }

        // Registers this activity with page scripts under the name yybJsInterface.
        webView.addJavascriptInterface(this, "yybJsInterface");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A fixed 100% zoom keeps page text at its designed size whatever the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Consuming long presses suppresses the WebView's default text selection and context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webSettings.setTextZoom(100);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        //支持http和https混合
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // The local page supplies showMain, which onPageFinished calls to fill in the ad content.
        webView.loadUrl("file:///android_asset/html/index.html");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showToast(message);
                result.cancel();
                return true;
            }
        });

        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Returns an empty string for null or empty input; otherwise prepends the fixed base address
     * to every image source attribute.
     */
    public String fromHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            html = "";
        }

        html = html.replaceAll("<img src=\"", "<img src=\"https://res.example");
        return html;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) return false;

            try {
                if (url.startsWith("weixin://") //微信
                        || url.startsWith("alipays://") //支付宝
                        || url.startsWith("mailto:") //邮件
                        || url.startsWith("tel:")//电话
                        || url.startsWith("dianping://")//大众点评
                        || url.startsWith("bilibili://")//bilibili
                ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
            }

            if (GloableParams.isWebViewWhiteListUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // The content is wrapped in a layout div and percent-encoded. Single quotes, which
                // Uri.encode leaves unescaped, become %27 so the value cannot end the quoted
                // JavaScript argument early.
                String content = Uri.encode("<div class=\"ub ub-fh ub-ac ub-pc ub-ver\">" + mContent + "</div>", "UTF-8").replace("'", "%27");
                String BRAND = Build.BRAND;
                String model = android.os.Build.MODEL;

                String ossTestAddress = GloableParams.getBaseConstants().getOssTestAddress();

                // Devices whose brand upper-cases to this value get the call through a javascript:
                // URL instead of evaluateJavascript; the result is ignored either way.
                if (!TextUtils.equals(BRAND.toUpperCase(), "EEBBK")) {
                    view.evaluateJavascript("showMain('" + content + "','" + ossTestAddress + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    view.loadUrl("javascript:showMain('" + content + "','" + ossTestAddress + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Injects a viewport meta tag that pins scale at 1 and disables user zoom, so the page
            // lays out to the device width.
            webView.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width," +
                    "height=device-height," +
                    "initial-scale=1," +
                    "minimum-scale=1," +
                    "maximum-scale=1," +
                    "user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);" +
                    "");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load when a certificate error occurs.
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    protected void onDestroy() {

        // Removing the view from its container before destroying it, then nulling the field,
        // releases the WebView and keeps setWebView's null check meaningful.
        super.onDestroy();
        if (webView != null) {
            mWebviewBox.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
