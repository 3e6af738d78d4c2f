/*
 * Shows the points-rule screen. It has an optional user header with avatar, member crown,
 * nickname, point balance and shortcuts, plus a WebView that renders rule HTML fetched through the
 * presenter. initView builds the header only when a title extra is present, and onResume refreshes
 * the balance through AppManager each time the screen returns. initData requests rule type "5"; on
 * success it stores the HTML in mContent and calls setWebView. setWebView loads a bundled page,
 * and when that page finishes, MyWebViewClient wraps and encodes mContent and hands it to the
 * page's showMain script. mContent is always set before setWebView runs, so the injection step
 * never sees content from an earlier state.
 */
package com.evrovo.yyb.point;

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
import android.text.Spanned;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PointRecordItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.me.user.StuUserAvatarActivity;
import com.evrovo.yyb.point.model.IRecordPointView;
import com.evrovo.yyb.point.model.RecordPointPresenter;
import com.evrovo.yyb.point.model.RuleBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Also implements IRecordPointView because it shares RecordPointPresenter with the record list
 * screen, though this screen only uses the rule query.
 */
public class MyPointActivity extends BaseActivity<RecordPointPresenter> implements IRecordPointView {


    private WebView webView;
    private Spanned spanned;
    /**
     * Stays null until the rule query succeeds. It is read later, inside onPageFinished, rather
     * than when the page is loaded.
     */
    private String mContent; //规则内容
    /**
     * Empty container from the layout; setWebView adds the WebView to it on first use.
     */
    LinearLayout mWebviewBox;

    /**
     * The title extra selects the layout. A missing or empty title gives the plain rule page, and
     * any other value also turns on the user header.
     */
    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, MyPointActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setToolBarTitle("积分规则");
        } else {
            // The header branch reads the current user without a null check, so a logged-in user
            // is a precondition for opening the screen with a title.
            $(R.id.rl_header).setVisibility(View.VISIBLE);
            setToolBarTitle(title);
            User mCurrentUser = GloableParams.getCurrUser();
            //设置会员标志
            String memberCode = mCurrentUser.getMemberCode();
            ImageView vip_mark_iv = getImageView(R.id.vip_mark_iv);
            // Only these two member codes show a crown. Any other code leaves the mark as the
            // layout defines it.
            if ("az_student_v1".equals(memberCode)) {
                vip_mark_iv.setVisibility(View.VISIBLE);
                vip_mark_iv.setImageResource(R.drawable.clazz_platinum_crown_icon);
            } else if ("az_student_v0".equals(memberCode)) {
                vip_mark_iv.setVisibility(View.VISIBLE);
                vip_mark_iv.setImageResource(R.drawable.clazz_golden_crown_icon);
            }
            //加载头像
            ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.avatar_iv), mCurrentUser.getPhoto());
            getTextView(R.id.nick_name_tv).setText(mCurrentUser.getNickName());
            TextView mShoppingMall = getTextView(R.id.tv_to_shopping);
            TextView mAvatarCenter = getTextView(R.id.tv_to_image);
            // The avatar-center shortcut appears only for users who are neither teacher nor VIP.
            // It starts with request code 0, and onActivityResult handles the result.
            if (!Common.isTeacherOrVip()){
                mAvatarCenter.setVisibility(View.VISIBLE);
                mAvatarCenter.setOnClickListener(v -> startActivityForResult(StuUserAvatarActivity.newIntent(this, 0), 0));
            }
            //商城入口
            String havCmPoint = GloableParams.getCurrUser().getHavCmPoint();
            // When the mall entry is hidden, the avatar button's start margin is cleared so it
            // moves into the freed space. The cast assumes the button's parent is a
            // ConstraintLayout.
            if (GloableParams.isAiZhi()||"1".equals(havCmPoint)) {
                ViewUtils.setVisibility(mShoppingMall, View.GONE);
                // 修改会员个人中心布局params
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAvatarCenter.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMarginStart(0);
                }
            } else {
                // Otherwise the mall entry is shown only when Common.isShowPointsMallByTeacher is
                // true, and it opens WebActivity with type "12".
                ViewUtils.setVisibility(mShoppingMall, (Common.isShowPointsMallByTeacher()) ? View.VISIBLE : View.GONE);
                mShoppingMall.setOnClickListener(v -> {
                    startActivity(WebActivity.newIntent(this, "", "12", false, true, true, false,""));
                });
            }
        }
        mWebviewBox = getLinearLayout(R.id.webview_box);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询用户积分
        AppManager.getInstance().getSignInfo(MyPointActivity.this, new BaseHttpViewListener<SignPointInfo>() {
            @Override
            public void setSuccess(@Nullable SignPointInfo t, @Nullable List<SignPointInfo> datas, int totalPage, Object... args) {
                //当前积分
                if (GloableParams.getSignPointInfo() != null) {
                    getTextView(R.id.integral_tv).setText("当前积分：" +GloableParams.getSignPointInfo().getUserPoint());
                } else {
                    getTextView(R.id.integral_tv).setText("当前积分：" +"0");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 76 means the avatar changed. The photo is reloaded from the current user and
        // result 20 is passed on so the caller can refresh too.
        if (76 == resultCode) {
            ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.avatar_iv), GloableParams.getCurrUser().getPhoto());
            setResult(20);
        }
    }

    @Override
    protected void initData() {
        // The presenter is bound to the current user id. Rule type "5" selects the points-rule
        // content.
        mPresenter = new RecordPointPresenter(GloableParams.getCurrUserId(), this);
        showLoading();
        mPresenter.queryRuleContentByType("5", new BaseHttpViewListener<RuleBean>() {
            @Override
            public void setSuccess(@Nullable RuleBean t, @Nullable List<RuleBean> datas, int totalPage, Object... args) {
                // A null rule leaves the WebView uncreated and the box empty. An error only shows
                // the server message as a toast.
                if (t != null) {
                    mContent = t.getContent();
                    setWebView();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Converts an image source into a Drawable by opening the URL stream on the calling thread and
     * decoding it. Any failure returns null, including a bad URL, an I/O error or data that cannot
     * be decoded. The bounds stretch the image to the full screen width, and the height is the
     * intrinsic height passed through Utils.dip2px.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                try (InputStream is = url.openStream()) {
                    drawable = Drawable.createFromStream(is, "");
                }
                if (drawable == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            drawable.setBounds(0, 0, Utils.getScreenWidth(MyPointActivity.this), Utils.dip2px(MyPointActivity.this, drawable.getIntrinsicHeight()));
            return drawable;
        }
    };

    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        // The WebView is created once and reused. Later calls only reapply settings and reload the
        // asset page, which triggers the content injection again.
        if (null == webView) {
            webView = new WebView(this);
            mWebviewBox.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Page scripts can call public methods of this activity under the name yybJsInterface.
        webView.addJavascriptInterface(this, "yybJsInterface");
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);  //设置js功能生效
        setting.setTextZoom(100);
        setting.setDefaultTextEncodingName("UTF-8");//编码方式设置为UTF-8
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按后执行这里
                return true;  //true的话 可以阻止复制而保持文本可以点击
            }
        });
        setting.setTextZoom(100);
        setting.setAllowFileAccess(true);
        setting.setBlockNetworkImage(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDatabaseEnabled(false);
        setting.setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The bundled page is only a shell. The rule HTML is pushed into it from onPageFinished.
        webView.loadUrl("file:///android_asset/html/index.html");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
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
            // A listed app scheme is handed to the system with ACTION_VIEW. If no installed app
            // can handle it, startActivity throws and the catch swallows the error. Any other URL
            // is loaded in place only when it is on the whitelist. Every non-null URL returns
            // true, so the WebView never navigates on its own.
            if (url == null) return false;
            try {
                if (url.startsWith("weixin://") //微信
                        || url.startsWith("alipays://") //支付宝
                        || url.startsWith("mailto:") //邮箱
                        || url.startsWith("tel:")//电话
                        || url.startsWith("dianping://")//大众点评
                        || url.startsWith("bilibili://")//bilibli
                ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP,会导致crash)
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
                // Uri.encode leaves the single quote unescaped, so it is replaced with %27.
                // Without this, rule text containing a quote would close the single-quoted
                // JavaScript argument in showMain.
                String content = "<div class=\"ub ub-fh ub-ac ub-pc ub-ver\">" + mContent + "</div>";
                content = Uri.encode(content, "UTF-8").replace("'", "%27");
                String brand = android.os.Build.BRAND;
                String model = android.os.Build.MODEL;
                String ossTestAddress = GloableParams.getBaseConstants().getOssTestAddress();
                String str = "showMain('" + content + "','"+ossTestAddress+"')";
                // The brand is compared in upper case. Only for that one brand is the script run
                // through a javascript: URL instead of evaluateJavascript. Both paths call
                // showMain with the encoded content and the OSS address, and the result is
                // ignored.
                if (!TextUtils.equals(brand.toUpperCase(), "EEBBK")) {
                    view.evaluateJavascript(str, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // 这里的value为结果值
                        }
                    });
                } else {
                    view.loadUrl("javascript:showMain('" + content + "','"+ossTestAddress+"')");
                }
            } catch (Exception e) {
                // Failures are only logged, and super.onPageFinished still runs.
                e.printStackTrace();
            }

            super.onPageFinished(view, url);
        }

        @TargetApi (Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 注入viewport meta，禁止页面缩放
            webView.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width," +
                    "height=device-height," +
                    "initial-scale=1," +
                    "minimum-scale=1," +
                    "maximum-scale=1," +
                    "user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }

    //适配webview文字
    public String fromHtml(String htmlText) {
        // Null or empty input becomes "". Every img tag's src then gets the fixed base prefixed,
        // so a relative path such as "/a.png" becomes an absolute address. The pattern contains no
        // regex metacharacters, so replaceAll matches it literally.
        if (TextUtils.isEmpty(htmlText)) {
            htmlText = "";
        }
        String imgUrlBase = "https://res.points.example";
        return htmlText.replaceAll("<img src=\"", "<img src=\"" + imgUrlBase);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_point_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_point) {
            // The single menu item opens the points-record web page, using Constants.RECORD_LIST
            // formatted with the current user id.
            startActivity(WebActivity.newIntent(this, "", "", false, true, true,false, String.format(Constants.RECORD_LIST,GloableParams.getCurrUserId())));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty because this screen shows no record list.
     */
    @Override
    public void setRecordList(List<PointRecordItem> recordList) {

    }

    @Override
    public void setNextRecordList(List<PointRecordItem> recordList) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing child views before destroy releases the WebView. Setting the field to null
        // means any later setWebView call builds a fresh one.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point;
    }
}
