/*
 * Hosts the web-based lucky-wheel page for the holiday homework feature in a WebView built in
 * code, and bridges that page to native screens. initView configures the WebView, exposes this
 * activity to page script as "yyb" and wires the bottom buttons. initData asks LuckRecordPresenter
 * for the page, and the answers come back through the view callbacks setLuckHtml, luckRecordError
 * and luckRecordSuccess. Script calls the @JavascriptInterface methods, which hop onto the UI
 * thread to open screens or the shipping-address dialog. The results of a prize exchange and an
 * EventBus refresh are pushed back into the page as JavaScript calls. mId and isInit are the state
 * these paths share.
 */
package com.evrovo.yyb.main.holidayhomework;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.dialog.CraeteClazzDialog2;
import com.evrovo.yyb.main.holidayhomework.checkhomework.CheckHolidayHomeworkListActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.LuckRecordPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.ILuckRecordView;
import com.evrovo.yyb.message.ShippingAddressDialog;
import com.evrovo.yyb.point.RecordListActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * (目前寒假作业的功能)
 * 幸运大转盘
 */
public class ZybActivity extends BaseActivity<LuckRecordPresenter> implements ILuckRecordView {

    CircleProgressView mProgressView;
    WebView mWebView;
    /**
     * Created on every onResume and cancelled in onPause, so at most one pending resume exists.
     */
    private CountDownTimer mResumeTimer;
    LinearLayout mWebViewBox;
    /**
     * Prize id passed in by the page through doLuckRecord. It is reused both in the update request
     * and in the luckRecordSuccess call back into the page.
     */
    private String mId;
    /**
     * Stays true until the first setLuckHtml. While it is true, a luckRecordError is treated as a
     * failed page load rather than a failed exchange.
     */
    private boolean isInit = true;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ZybActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zyb_activity;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initView() {
        //头部添加访问量
        Umeng.reportUmengOnClick(this,Umeng.UmengEventModule.main, "winterHolidays", "winterHolidays", "winterHolidays");
        // Registration is paired with the unregister call at the start of onDestroy.
        EventBus.getDefault().register(this);
        $(R.id.toolbar).setVisibility(View.GONE);
        mPresenter = new LuckRecordPresenter(this);
        classPresenter = new ClassPresenter(this);
        $(R.id.bottom_left_btn).setOnClickListener(this);
        $(R.id.bottom_right_btn).setOnClickListener(this);
        $(R.id.back).setOnClickListener(this);

        mProgressView = (CircleProgressView) $(R.id.progressview);
        mProgressView.setMaxProgress(100);
        mProgressView.setProgress(0);

        mWebViewBox = getLinearLayout(R.id.web_view_box);
        // The WebView is created in code and added to web_view_box, which lets onDestroy detach
        // and destroy it explicitly.
        mWebView = new WebView(this);
        mWebView.setFitsSystemWindows(true);
        mWebViewBox.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // User type 1 hides the teacher-side bottom buttons. The same value picks the student URL
        // in setLuckHtml.
        if (GloableParams.getCurrUser().getType() == 1) {
            $(R.id.bottom_box).setVisibility(View.GONE);
        }

        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(100);

            // Exposes every @JavascriptInterface method of this activity to page script under the
            // name yyb. Those methods are not called on the UI thread, which is why each one posts
            // its work with runOnUiThread.
            mWebView.addJavascriptInterface(this, "yyb");

            // Consumes long presses, so the WebView's default long-press handling never starts.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setBlockNetworkImage(false);
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(false);

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Shows page alerts as a native dialog. result.cancel() completes the page's
                    // pending alert call instead of leaving it blocked.
                    AlertDialog.showDialog(ZybActivity.this, "", message);
                    result.cancel();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the progress overlay is hidden. The title turns white and the back
                    // icon is swapped only when the error box is not showing. Below 100, the
                    // percentage text and ring are updated, for example 42 gives "42%".
                    if (newProgress == 100) {
                        if ($(R.id.error_box).getVisibility() == View.GONE) {
                            getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(ZybActivity.this, R.color.white));
                            getImageView(R.id.back).setImageResource(R.drawable.icon_back);
                        }

                        $(R.id.progress_box).setVisibility(View.GONE);
                    } else {
                        getTextView(R.id.progress_tv).setText(newProgress + "%");
                        mProgressView.setProgress(newProgress);
                    }
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // URLs outside the whitelist are swallowed by returning true without loading.
                    // Whitelisted URLs load in this same WebView and clear the error box.
                    if (!GloableParams.isWebViewWhiteListUrl(url)) {
                        return true;
                    }
                    view.loadUrl(url);
                    $(R.id.error_box).setVisibility(View.GONE);
                    return true;
                }

                @Override
                public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                    LogUtils.e("网络未连接");
                    // Hides any spinner started by doShowLoading so it does not stay on screen
                    // after a failed request.
                    hideLoading();

                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                    LogUtils.e("网络未连接: ");
                    hideLoading();
                }
            });

            // Clears cache, history and form data on each creation. Together with LOAD_NO_CACHE,
            // this makes the page fetch fresh content.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();

            getCacheDir().delete();

            // Looked up by reflection. Any exception here, as anywhere in this try block, is
            // caught silently and skips the settings after it.
            Method m = mWebView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
            if (null != m) {
                m.invoke(mWebView.getSettings(), true);
            }


        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delays WebView.onResume by one second using a single-tick timer. onPause cancels it so a
        // quick pause is not followed by a late resume.
        mResumeTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mWebView != null) {
                    mWebView.onResume();
                }
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (mResumeTimer != null) {
            mResumeTimer.cancel();
        }
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Detaches the WebView before destroying it. Nulling it makes the null checks in the timer
        // and in setLuckHtml skip it afterwards.
        if (mWebView != null) {
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bottom_left_btn) {
            // Looks up the teacher's classes. A null result opens the create-class dialog,
            // otherwise only the holiday-homework flag is set. Errors appear as a toast.
            classPresenter.queryMyClassByTeacher("", new BaseHttpViewListener<TeacherSClassList>() {
                @Override
                public void setSuccess(@Nullable TeacherSClassList data, @Nullable List<TeacherSClassList> dataList, int totalCount, Object... objs) {
                    if (data == null) {
                        CraeteClazzDialog2.showDialog(ZybActivity.this);
                    } else {
                        GloableParams.setHolidayHomework(true);
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objs) {
                    showToast(errorItem.getMsg());
                }
            });

        } else if (view.getId() == R.id.bottom_right_btn) {//作业查看
            // Sets the flag before opening the holiday homework check list.
            GloableParams.setHolidayHomework(true);
            startActivity(CheckHolidayHomeworkListActivity.newIntent(this));
        } else if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Starts loading the page. The outcome arrives through setLuckHtml or luckRecordError.
        mPresenter.getLuckHtml();
    }


    /**
     * 我的记录
     */
    @JavascriptInterface
    public void myRecord() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(RecordListActivity.newIntent(ZybActivity.this));
            }
        });

    }

    @JavascriptInterface
    public void openPointMall() {
    }

    ShippingAddressDialog shippingAddressDialog;

    /**
     * 调取抽中奖品后的web端兑换操作
     */
    @JavascriptInterface
    public void doLuckRecord(String id) {
        // Stored before the dialog opens, so the exchange request and the later JavaScript
        // callback use the same id. A second call overwrites it.
        mId = id;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shippingAddressDialog = ShippingAddressDialog.newDialog(new ShippingAddressDialog.OnShippingAddressListener() {
                    @Override
                    public boolean exchange(String name, String phone, String pro, String address) {
                        // Sends the address for the prize in mId. The dialog is closed later in
                        // luckRecordSuccess, not here.
                        mPresenter.updateMyLuckRecord(mId, name, phone, pro, address);
                        return false;
                    }
                });
                shippingAddressDialog.showDialog(ZybActivity.this, shippingAddressDialog);
            }
        });

    }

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

    @JavascriptInterface
    public void recordHistory(final String title, final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(ZybRecordHistoryActivity.newIntent(ZybActivity.this, title, path));
            }
        });
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // A SignPointInfo result opens WebActivity with type "12".
        if (data instanceof SignPointInfo) {
            startActivity(WebActivity.newIntent(this, "", "12", false, true, true, false, ""));
        }
    }

    /**
     * 班级
     */
    private ClassPresenter classPresenter;

    /**
     * 兑换成功的回调
     */
    @Override
    public void luckRecordSuccess() {
        // Closes the address dialog, then tells the page which prize id was exchanged. For brand
        // EEBBK, compared upper-cased, the call goes through a javascript: URL instead of
        // evaluateJavascript. The script result is ignored either way.
        shippingAddressDialog.closeDialog();
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        if (!TextUtils.equals(brand.toUpperCase(), "EEBBK")) {
            mWebView.evaluateJavascript("luckRecordSuccess('" + mId + "')", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String s) {

                }
            });
        } else {
            mWebView.loadUrl("javascript:luckRecordSuccess('" + mId + "')");
        }
    }

    @Override
    public void luckRecordError(HttpErrorItem errorItem) {
        // While isInit is still true, the error falls back to the online page via
        // setLuckHtml(false, "", ""). After that, errors are shown as an exchange-failure dialog.
        if (isInit) {
            setLuckHtml(false, "", "");
        } else {
            AlertDialog.showDialog(this, "兑换失败", errorItem.getMsg());
        }
    }

    @Override
    public void setLuckHtml(boolean isDownload, String url, String version) {
        // Cleared first so that every later luckRecordError counts as an exchange failure.
        isInit = false;
        url = Common.getOss2Url(url);

        // Returns early if the activity has already been destroyed.
        if (mWebView == null) return;
        if (isDownload) {// true为使用本地静态文件（不存在则下载），false为加载线上地址
            // Both paths depend on the user type and version. The zip is saved as file.zip and
            // unpacked under fatherPath. An existing index.html is loaded with the query
            // type=0&userId=<current id>.
            String saveUrl = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eSpread, "" + GloableParams.getCurrUser().getType(), version, "zip") + "file.zip";
            final String fatherPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eSpread, "" + GloableParams.getCurrUser().getType(), version, "file");
            if (FileHelper.fileIsExists(fatherPath + "index.html")) {//本地文件已存在并加载
                LogUtils.e("file://" + fatherPath + "index.html?" + String.format("type=0&userId=%1$s", GloableParams.getCurrUserId()));

                mWebView.loadUrl("file://" + fatherPath + "index.html?" + String.format("type=0&userId=%1$s", GloableParams.getCurrUserId()));
            } else {
                // Deletes the type-level directory, built without the version segment, before
                // downloading, which also removes packages of other versions.
                FileHelper.deleteDirectory(DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eSpread, "" + GloableParams.getCurrUser().getType()));
                DownloadDialog.showDialog(this, saveUrl, fatherPath, url, Common.getRealUrl(url), false, new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void downloadComplete(String fileURL, String fileLocalPath) {
                        // Loads the page only if index.html exists after the download. A failed
                        // download shows its message, and a cancel leaves the WebView empty.
                        if (FileHelper.fileIsExists(fileURL + "index.html")) {
                            mWebView.loadUrl("file://" + fileURL + "index.html?" + String.format("type=0&userId=%1$s", GloableParams.getCurrUserId()));
                        }
                    }

                    @Override
                    public void downloadFail(String msg) {
                        AlertDialog.showDialog(ZybActivity.this, "", msg);
                    }

                    @Override
                    public void downloadCancel() {
                    }
                });
            }
        } else {
            // Online mode fills the current user id into the student URL for type 1, or into the
            // teacher URL otherwise.
            if (GloableParams.getCurrUser().getType() == 1) {
                String address = Constants.ZYB_LOTTERY_STUDENT_URL;
                LogUtils.e(String.format(address, GloableParams.getCurrUserId()));
                mWebView.loadUrl(String.format(address, GloableParams.getCurrUserId()));
            } else {
                String address = Constants.ZYB_LOTTERY_TEACHER_URL;
                LogUtils.e(String.format(address, GloableParams.getCurrUserId()));
                mWebView.loadUrl(String.format(address, GloableParams.getCurrUserId()));
            }
        }
    }

    /**
     * On a refresh event, delivered on the main thread, the page's initData() is called with the
     * same brand split used in luckRecordSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshZybRecordEvent event) {
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        if (!TextUtils.equals(brand.toUpperCase(), "EEBBK")) {
            mWebView.evaluateJavascript("initData()", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String s) {

                }
            });
        } else {
            mWebView.loadUrl("javascript:initData()");
        }
    }

}
