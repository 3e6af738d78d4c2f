/*
 * Shows one news article in a WebView, built from either a NewsListItem extra or a BannerItem
 * extra that initView copies into listItem, and into mItem when the banner carries its own
 * content. initData renders mItem at once if it exists. Otherwise it fetches the detail by
 * listItem's id and replaces mItem before rendering. setWebView loads a local HTML shell.
 * MyWebViewClient.onPageFinished then passes the title, date and body to the page's showMain
 * function, together with a resource base URL. The page calls back through the methods exposed
 * under the "yyb" JavaScript name, and each of them hops onto the UI thread.
 */
package com.evrovo.yyb.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.ClazzRoomGroupingActivity;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.news.model.NewsItem;
import com.evrovo.yyb.news.model.NewsListItem;
import com.evrovo.yyb.news.replyList.NewsReplyListActivity;

import org.json.JSONObject;

import java.net.URLEncoder;

public class NewsActivity extends BaseActivity {
    /**
     * Set in initView from one of the two extras; supplies the id for the detail request and the
     * share page and image for sharing, and is passed to the reply list.
     */
    private NewsListItem listItem;
    private BannerItem mBannerItem;
    /**
     * The article rendered into the page; null until built from banner content, from listItem, or
     * from the detail response.
     */
    private NewsItem mItem;
    /**
     * Chooses which base resource URL onPageFinished hands to the page.
     */
    private boolean isFromBanner;
    private ShareDialog shareDialog;
    private WebView news_webView;
    /**
     * Kept so onActivityResult can forward results to the dialog opened by showUpdateDialog.
     */
    UpdateDialog updateDialog;

    /**
     * initView reads the item back with getParcelableExtra("item"), which also sees values added
     * through putExtras.
     */
    public static Intent newIntent(Context context, NewsListItem newsItem, int type) {
        Intent intent = new Intent(context, NewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", newsItem);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * initView takes the banner path whenever a "bannerItem" extra is present, whatever
     * isFromBanner holds.
     */
    public static Intent newBannerIntent(Context context, BannerItem bannerItem, boolean isFromBanner) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("bannerItem", bannerItem);
        intent.putExtra("isFromBanner", isFromBanner);
        return intent;
    }

    @Override
    protected void initView() {
        Intent intent = super.getIntent();
        isFromBanner = intent.getBooleanExtra("isFromBanner", false);

        // Maps the banner's fields onto a NewsListItem so sharing and the reply screen work the
        // same as for list articles.
        if (intent.getParcelableExtra("bannerItem") != null) {
            mBannerItem = intent.getParcelableExtra("bannerItem");
            listItem = new NewsListItem();
            listItem.setId(mBannerItem.getId());
            listItem.setDate(mBannerItem.getUpdateDate());
            listItem.setHits(mBannerItem.getHits());
            listItem.setImage(mBannerItem.getImage());
            listItem.setIs_share(mBannerItem.isShare());
            listItem.setSharePage(mBannerItem.getSharePage());
            listItem.setTitle(mBannerItem.getTitle());

            // mItem is prebuilt only when the banner has content, which makes initData skip the
            // network request; empty content leaves mItem null, so the detail is fetched by id.
            if (!TextUtils.isEmpty(mBannerItem.getContent())) {
                mItem = new NewsItem();
                mItem.setId(mBannerItem.getId());
                mItem.setContent(mBannerItem.getContent());
                mItem.setDate(mBannerItem.getUpdateDate());
                mItem.setTitle(mBannerItem.getTitle());
            }

        } else {
            listItem = intent.getParcelableExtra("item");
        }


        setToolBarTitle("详情");

        news_webView = findViewById(R.id.webview);

        $(R.id.btnBox).setVisibility(View.VISIBLE);
        // The share button is hidden only for the "yybstu" channel.
        if ("yybstu".equals(GloableParams.getChannel())) {
            $(R.id.btn_share).setVisibility(View.GONE);
        }
        $(R.id.btn_share).setOnClickListener(this);
        $(R.id.btn_reply).setOnClickListener(this);

        View tvTakePart = $(R.id.tv_takepart);
        // The take-part button is shown and wired only for banners whose remarks equal
        // "writingContestDialog".
        if (mBannerItem != null && "writingContestDialog".equals(mBannerItem.getRemarks())) {
            tvTakePart.setVisibility(View.VISIBLE);
            tvTakePart.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_share) {
            // Sharing needs mItem, so a tap before it exists does nothing; the link is the share
            // page when set, otherwise FIND_SHARE_URL formatted with the article id.
            if (mItem != null) {
                String url = TextUtils.isEmpty(listItem.getSharePage()) ? String.format(Constants.FIND_SHARE_URL, mItem.getId()) : listItem.getSharePage();
                shareDialog = ShareDialog.newDialog(mItem.getTitle(), mItem.getSummary(), url, listItem.getImage(), 1);
                shareDialog.showDialog(this, shareDialog);
            }
        } else if (id == R.id.btn_reply) {
            Intent intent = new Intent(this, NewsReplyListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", listItem);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // The listener for this id is attached only when mBannerItem is non-null, so getSummary is
        // reached only with a banner.
        if (id == R.id.tv_takepart) {
            startActivity(ClazzRoomGroupingActivity.newIntent(this, mBannerItem.getSummary()));
        }
    }

    @Override
    protected void initData() {
        // mItem is still null on the list path and on the banner path without content.
        if (mItem == null) {
            mItem = new NewsItem();
            mItem.setContent(listItem.getContent());
            mItem.setDate(listItem.getDate());
            mItem.setId(listItem.getId());
            mItem.setSummary(listItem.getSummary());
            mItem.setTitle(listItem.getTitle());

            // Without an id no request is made and setWebView is never called, so the page stays
            // empty.
            if (TextUtils.isEmpty(listItem.getId())) {
                return;
            }

            showLoading();
            HttpUtil.createReq().getBilingualDetail(listItem.getId()).enqueue(new HttpCallback<JSONObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem callModelItem) {
                    hideLoading();
                    // The response is dropped if it has no object, or if onDestroy has already
                    // nulled the WebView field.
                    if (callModelItem.obj != null && news_webView != null) {
                        // Replaces the placeholder copied from listItem with the parsed detail.
                        mItem = JSON.parseObject(callModelItem.obj, NewsItem.class);
                        setWebView(news_webView);
                    }
                }

                @Override
                public void onMyFailure(BaseCallModelItem callModelItem) {
                    hideLoading();
                    showToast(callModelItem.msg);
                }

                @Override
                public void onMyError(String error) {
                    hideLoading();
                    showToast(error);
                }
            });
        } else {
            setWebView(news_webView);
        }
    }

    /**
     * JavaScript and the bridge are enabled before the shell loads; loadUrl returns before the
     * page finishes, so the clients set just after still receive its callbacks.
     */
    private void setWebView(WebView news_webView) {
        WebSettings mWebSettings = news_webView.getSettings();

        mWebSettings.setTextZoom(100);

        mWebSettings.setJavaScriptEnabled(true);

        // Exposes this activity's @JavascriptInterface methods to page script as window.yyb.
        news_webView.addJavascriptInterface(this, "yyb");

        mWebSettings.setDefaultTextEncodingName("UTF-8");

        news_webView.loadUrl("file:///android_asset/html/index.html");

        //处理弹出框
        news_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showToast(message);
                result.cancel();
                return true;
            }
        });
        news_webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Passes results to the share dialog whenever it exists, but to the update dialog only for
     * request code 9900 with RESULT_OK; exceptions are logged so a dialog failure does not crash
     * the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            if (shareDialog != null) {
                shareDialog.onActivityResult(requestCode, resultCode, data);
            }
            if (resultCode == RESULT_OK && requestCode == 9900 && updateDialog != null) {
                updateDialog.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_webview;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Whitelisted URLs load inside the WebView; any other URL goes to an external
            // ACTION_VIEW handler while the WebView stays put, and a missing handler is only
            // logged.
            if (GloableParams.isWebViewWhiteListUrl(url)) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                String html = "";
                // Builds the header and body markup, with mItem's content inserted as raw HTML.
                html += "<div class=\"ub ub-fh\"><div class=\"ub ub-f1 uinn ub-ac ub-pc ulev2\">" + mItem.getTitle() + "</div></div>";
                html += "<div class=\"ub ub-fh\"><div class=\"ub ub-f1 uinn ub-ac ub-pc sc-text ulev-1\">" + mItem.getDate() + "</div></div>";
                html += "<div class=\"ub ub-fh\"><div class=\"ub ub-f1 uinn ub-ver\">" + mItem.getContent() + "</div></div>";
                // A space first becomes %20, and because URLEncoder also encodes '%', it ends up
                // as %2520; quotes become percent codes too, so the result can sit inside the
                // single-quoted call below.
                html = URLEncoder.encode(html.replaceAll(" ", "%20"), "utf-8");

                String brand = Build.BRAND;
                String model = Build.MODEL;
                // Banner articles get the general resource URL and list articles the book resource
                // URL, passed as showMain's second argument.
                String preHtml = isFromBanner ? GloableParams.getBaseConstants().getServiceResUrl() : GloableParams.getBaseConstants().getServiceResBookUrl();
                // Devices whose uppercased brand equals "EEBBK" get the javascript: URL route; all
                // others use evaluateJavascript with a callback that ignores the returned value.
                if (!TextUtils.equals(brand.toUpperCase(), "EEBBK")) {
                    view.evaluateJavascript("showMain('" + html + "','" + preHtml + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    view.loadUrl("javascript:showMain('" + html + "','" + preHtml + "')");
                }
            } catch (Exception e) {
                // A failure while encoding or evaluating is only printed, which leaves the shell
                // page without the article.
                e.printStackTrace();
            }


        }
    }


    /**
     * Page script calls bridge methods off the UI thread, so the reply to the page's setUserId
     * function is posted to the UI thread, where WebView calls must run.
     */
    @JavascriptInterface
    public void getUserId_2() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.evaluateJavascript(news_webView, "setUserId", GloableParams.getCurrUserId());
            }
        });
    }

    /**
     * Replies through the page's setVersion function with the app version code as a string.
     */
    @JavascriptInterface
    public void getVersion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.evaluateJavascript(news_webView, "setVersion", Utils.getVersionCode(NewsActivity.this) + "");
            }
        });
    }

    /**
     * Below getVersionMust opens a forced update, otherwise below getVersionNum opens a normal
     * one; no settings, or a version at or above both, shows nothing. Example: installed 5 with
     * must 6 gives forced; installed 5, must 4, latest 7 gives normal.
     */
    @JavascriptInterface
    public void showUpdateDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int version = Utils.getVersionCode(BaseApp.getInstance());

                SysSetItem item = GloableParams.getBaseConstants().getSysSet();
                if (item != null) {
                    UpdateItem updateItem = new UpdateItem();
                    updateItem.setDesc(item.getAppDesc());
                    updateItem.setRemoteurl(item.getRemoteUrl());
                    updateItem.setPhoneModelData(item.getPhoneModelData());
                    updateItem.setVersionNum(item.getVersionNum());

                    // 强制更新
                    if (version < item.getVersionMust()) {
                        updateItem.setMustUpdate(true);
                        updateItem.setIsneedupdate(true);
                        // Stored so onActivityResult can forward the dialog's result.
                        updateDialog = UpdateDialog.showDialog(NewsActivity.this, updateItem, true);
                    }
                    // 普通更新
                    else if (version < item.getVersionNum()) {
                        updateItem.setIsneedupdate(true);
                        updateItem.setMustUpdate(false);
                        updateDialog = UpdateDialog.showDialog(NewsActivity.this, updateItem, true);
                    }
                }

            }
        });
    }

    /**
     * Lets the page drive the activity's loading indicator; doHideLoading below is its
     * counterpart.
     */
    @JavascriptInterface
    public void doShowLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    @JavascriptInterface
    public void doHideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * BannerPageUtils maps the page's content, id and title to an activity; a null intent opens
     * nothing.
     */
    @JavascriptInterface
    public void doOpenViewByUrl(final String content, final String id, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = BannerPageUtils.bannerToActivity(NewsActivity.this, content, id, title, null);
                if (intent != null) startActivity(intent);
            }
        });
    }

    /**
     * Destroys the WebView and nulls the field, so a late detail response sees null and skips
     * rendering.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (news_webView != null) {
            news_webView.removeAllViews();
            news_webView.destroy();
            news_webView = null;
        }
    }
}
