/*
 * Shows one message in a WebView and lets the user delete it. initView reads the MessageListBean
 * passed by newIntent and shows its date. It also sends two requests whose replies are ignored:
 * one marks the message read and, for rule type "21", the other records it as a business message.
 * initData then builds the WebView and loads a bundled HTML page, and when that page finishes, the
 * client passes the message content to the page's showMain function. RESULT_OK is reported when
 * the message was unread or has been deleted, and onDestroy tears the WebView down.
 */
package com.evrovo.yyb.message;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.message.model.MessageListBean;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.List;

public class MessageDetailActivity extends BaseActivity<MessagePresenter> {

    /**
     * Read from the intent in initView and may be null; if it is, onPageFinished's getContent call
     * throws inside its try and is only printed.
     */
    private MessageListBean messageListBean;

    /**
     * The bean travels as a Parcelable under "messageListBean", the same key initView reads back
     * with getParcelableExtra, so the two keys must match.
     */
    public static Intent newIntent(MessageListBean bean, Context context) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("messageListBean", bean);
        return intent;
    }

    /**
     * The WebView is added to this container in code, so initView must look it up before
     * setWebView runs.
     */
    LinearLayout mWebviewBox;

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.message_detail_activity;
    }

    /**
     * Message id sent, wrapped in a one-element array, by both the read-status and delete
     * requests; it stays null when no bean was passed.
     */
    private String id;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_del, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the dialog's right button sends the delete request; the left button does nothing
        // beyond returning true.
        if (item.getItemId() == R.id.menu_item_del) {
            ConfirmDialog.showDialog(this, "", "是否确认删除消息?", "取消", "删除",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // On success the activity reports RESULT_OK and finishes; on failure
                            // it stays open and shows the server's message as a toast.
                            mPresenter.deleteNewsUserReceive(new String[]{id},
                                    new BaseHttpViewListener<Boolean>() {
                                        @Override
                                        public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int action, Object... objects) {
                                            showToast("删除成功");
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                            showToast(httpErrorItem.getMsg());
                                        }
                                    });
                            return true;
                        }
                    });
        }
        // Every item, the delete item included, still falls through to the base handler after the
        // dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        setToolBarTitle("消息详情");
        mWebviewBox = getLinearLayout(R.id.webview_box);
        // The presenter is created here, before any of the requests below use it.
        mPresenter = new MessagePresenter(this);
        messageListBean = getIntent().getParcelableExtra("messageListBean");
        if (messageListBean != null) {
            id = messageListBean.getId();
            getTextView(R.id.tv_time).setText(messageListBean.getCreateDate());
            // Only unread messages send the read-status request; its outcome is ignored, and
            // RESULT_OK is set at once without waiting for a reply.
            if (!messageListBean.isReadFlag()) {
                mPresenter.updateReadStatus(new String[]{id},
                        new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int action, Object... objects) {

                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    }
                });
                setResult(RESULT_OK);
            }
            // Calling equals on the literal means a null rule type simply skips the request.
            if ("21".equals(messageListBean.getRuleType())) {
                mPresenter.addToBusinessMessage(messageListBean.getNewsNoticeInfoId(),
                        new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int action, Object... objects) {

                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                            }
                        });
            }
        }
    }

    @Override
    protected void initData() {
        setWebView();
    }

    /**
     * The WebView is created only once; a repeat call reuses it but reapplies the settings,
     * clients and page load.
     */
    private void setWebView() {
        if (webView == null) {
            webView = new WebView(this);
            mWebviewBox.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Exposes this activity to page scripts under the name yybJsInterface.
        webView.addJavascriptInterface(this, "yybJsInterface");
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setTextZoom(100);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Returning true consumes every long click, so the WebView's own long-press handling never
        // starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webSetting.setTextZoom(100);
        webSetting.setAllowFileAccess(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);//默认
        //开启DOM存储，为加载H5页面提供一个容器缓存
        webSetting.setDatabaseEnabled(false);
        webSetting.setDomStorageEnabled(true);

        //任意混合网络资源,为了方便使用https加载http格式的图片
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // loadUrl returns before the page loads, so the clients set just below are in place by the
        // time the page's callbacks fire.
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

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false for a null URL leaves the load to the WebView itself.
            if (url == null) return false;

            try {
                // The listed schemes are handed to another app through ACTION_VIEW; if no app can
                // take one, startActivity throws and the catch still returns true, so the WebView
                // never tries to load it.
                if (url.startsWith("weixin://") //微信
                        || url.startsWith("alipays://") //支付宝
                        || url.startsWith("mailto:") //邮件
                        || url.startsWith("tel:")//电话
                        || url.startsWith("dianping://")//大众点评
                        || url.startsWith("bilibili://")//哔哩哔哩
                        ) {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
            }
            // Any other URL loads in this WebView only when the whitelist accepts it; true is
            // returned either way, so a link that is not on the whitelist is dropped.
            if (GloableParams.isWebViewWhiteListUrl(url))
                view.loadUrl(url);

            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (messageListBean.getContent() != null) {
                    String showContent = "<div class=\"ub ub-fh ub-ac ub-pc ub-ver\">" + messageListBean.getContent() + "</div>";
                    // The content is wrapped in a div and percent-encoded to fit inside a
                    // single-quoted script argument; Uri.encode leaves a quote as it is, so the
                    // replace turns a'b into a%27b.
                    String encodeResult = Uri.encode(showContent, "UTF-8").replace("'", "%27");
                    String phoneInfo = Build.BRAND;
                    String modelInfo = Build.MODEL;
                    // For one device brand, compared in upper case, the script runs through a
                    // javascript: URL instead of evaluateJavascript; neither path uses the
                    // script's return value.
                    if (!TextUtils.equals(phoneInfo.toUpperCase(), "EEBBK")) {
                        view.evaluateJavascript("showMain('" + encodeResult + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    } else {
                        view.loadUrl("javascript:showMain('" + encodeResult + "')");
                    }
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
            // At the start of each page load, a viewport meta tag is injected that fixes the scale
            // at 1 and turns off user zoom; it goes through the webView field, not the view
            // argument.
            webView.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * WebView无痕迹内存回收
     * 回收WebView建议在Activity的onDestroy()方法中添加如下代码
     */
    @Override
    protected void onDestroy() {
        // The WebView is removed from its container before destroy, and the field is nulled so
        // that a later setWebView call creates a fresh one.
        super.onDestroy();
        if (webView != null) {
            mWebviewBox.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
