/*
 * Shows one knowledge item as HTML in a web view and logs a timed study event when the screen
 * closes. The launching intent supplies the item id and the unit, plus either a module id or a
 * study plan and review module pair. initView reads these extras, sets up the web view and, on the
 * study plan path only, reports a review record. initData fetches the item's HTML through the
 * presenter, keeps it in content and loads it, and page script can read the same text back through
 * getTextContent. The recruit button moves on to the pass list, and onDestroy writes the action
 * record.
 */
package com.evrovo.book.knowledgestage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomizeWebView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

public class PassKitsActivity extends BaseActivity<KnowledgeThroughPresenter> {

    private CustomizeWebView mWebView;
    private String id_2;
    private String unitId;
    private String unitName;
    private String studyPlanId;
    private String reviewModuleId;
    private String content;
    private ModuleModel moduleModel;

    /**
     * Launch path that sets moduleId; studyPlanId stays null, so no review record is saved and
     * onDestroy picks its catalog from this moduleId.
     */
    public static Intent newIntent(Context context, String id_2, String unitId, String unitName, String moduleId) {
        Intent intent = new Intent(context, PassKitsActivity.class);
        intent.putExtra("id", id_2);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("moduleId", moduleId);
        return intent;
    }
    /**
     * Launch path for a study plan review: it puts no moduleId extra, so onDestroy takes the
     * non-111 catalog branch and the pass list is opened with a null module id.
     */
    public static Intent newIntent(Context context, String id_2, String unitId, String unitName, String studyPlanId, String reviewModuleId) {
        Intent intent = new Intent(context, PassKitsActivity.class);
        intent.putExtra("id", id_2);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("reviewModuleId", reviewModuleId);
        return intent;
    }

    private String moduleId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pass_kits;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.pass_start_green);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
        unitName = getIntent().getStringExtra("unitName");
        moduleId = getIntent().getStringExtra("moduleId");
        setToolBarTitle(unitName);
        id_2 = getIntent().getStringExtra("id");
        unitId = getIntent().getStringExtra("unitId");
        studyPlanId = getIntent().getStringExtra("studyPlanId");
        reviewModuleId = getIntent().getStringExtra("reviewModuleId");
        mWebView = (CustomizeWebView) findViewById(R.id.webview);
        // Returning true marks each long press as handled, so the web view's own long-press
        // behaviour does not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;

            }
        });
        $(R.id.btn_to_recruit).setOnClickListener(this);
        // Created here because initData uses mPresenter to fetch the content.
        mPresenter = new KnowledgeThroughPresenter(this);
        setWebView();
        // Only the study plan launch path carries studyPlanId, so only that path saves a review
        // record.
        if (!TextUtils.isEmpty(studyPlanId))
            saveUserRecord();
        // Start of the timed session; onDestroy measures study time from this value.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    private void saveUserRecord() {
        // The model is created once and reused. The callbacks below are all empty, so the outcome
        // of the save is not acted on.
        if (moduleModel == null)
            moduleModel = new ModuleModel();
        moduleModel.saveuserreviewrecord(studyPlanId, reviewModuleId, id_2, unitName, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> t, int total) {

            }

            @Override
            public void setItem(Boolean t) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }

    @Override
    protected void initData() {
        // The response string is HTML. It is kept in content before loading so that getTextContent
        // can hand the same text to page script. An empty result leaves the view blank.
        mPresenter.findappknowledgedetailed(id_2, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String datas, List<String> total, int code, Object... objects) {
                content = datas;
                if (!TextUtils.isEmpty(content)) {
                    mWebView.loadHtmlData(content);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {

            }
        });

    }
    /**
     * Must run before any content loads. JavaScript is on so the page can call the interface
     * registered as yybJsInterface. Text zoom is pinned at 100 so system font scaling does not
     * resize the page. Caches are cleared and LOAD_NO_CACHE is set, so each visit fetches
     * resources again.
     */
    private void setWebView() {
        WebSettings settings = mWebView.getSettings();
        // 允许访问文件
        settings.setAllowFileAccess(true);

        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /**
         * 支持页面的viewport设置
         */
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);//缩放内容以适应屏幕宽度
        settings.setDomStorageEnabled(true);//开启DomStorage缓存
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(false);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();

        // Exposes this activity's JavascriptInterface methods, here getTextContent, to page script
        // as the yybJsInterface object.
        mWebView.addJavascriptInterface(this, "yybJsInterface");
        //清除缓存文件
        getCacheDir().delete();
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //开启硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setDefaultTextEncodingName("UTF-8");
        // Returning true intercepts every navigation: whitelisted URLs are loaded into this same
        // view and all others are dropped.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //只打开白名单内的链接
                if (GloableParams.isWebViewWhiteListUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            // Confirming at once lets the page's alert call return without any dialog being shown.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //屏蔽js的alert弹窗
                result.confirm();
                return true;
            }
        });
    }

    private long eventStartTime;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_to_recruit) {
            // Proceeds when at least one of id_2 and unitId is non-empty. This screen then
            // finishes, so going back from the list skips it.
            if (!(TextUtils.isEmpty(id_2) && TextUtils.isEmpty(unitId))) {
                Intent intent = KnowledgePassListActivity.newIntent(this, moduleId, id_2, unitId, unitName);
                startActivity(intent);
                this.finish();
            }
        }
    }


    /**
     * The study event is written after the web view is destroyed. A moduleId of 111 gets one
     * catalog pair; any other or missing moduleId gets the other pair.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null)
            mWebView.destroy();
        if ("111".equals(moduleId)) {
            loadActionInfo("1", "111");
        } else {
            loadActionInfo("11", "808");
        }
    }

    /**
     * Builds a study action record from the unit fields and any shared book info, then saves it as
     * JSON.
     */
    private void loadActionInfo(String catalog, String catalogId) {
        EventsBean.KvBean elementsItem = new EventsBean.KvBean();
        elementsItem.setSubject("english");
        elementsItem.setCatalog(catalog);
        elementsItem.setCatalogId(catalogId);
        elementsItem.setCatalogName("知识过关");
        elementsItem.setAction("1");
        elementsItem.setcType("0");
        elementsItem.setContentId(unitId);
        elementsItem.setContent(unitName);
        elementsItem.setUnitId(unitId);
        elementsItem.setUnitName(unitName);
        elementsItem.setColumnName("教材精学");
        elementsItem.setEn("study");
        elementsItem.setEnTime(eventStartTime + "");
        // Book version, grade and fascicule are filled only when GloableParams holds book info;
        // otherwise those fields stay unset.
        if (GloableParams.getBookInfoItem() != null) {
            elementsItem.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            elementsItem.setGrade(GloableParams.getBookInfoItem().getGrade());
            elementsItem.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            elementsItem.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            elementsItem.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Whole seconds, truncated: a start at 10,000 ms and an end at 95,900 ms gives 85.
            int studyTime = (int) ((endTime - eventStartTime) / 1000);
            elementsItem.setStudyTime(studyTime + "");
            Utils.saveActionData(JSON.toJSONString(elementsItem));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from page script; returns null instead of an empty string while no content has
     * arrived.
     */
    @JavascriptInterface
    public String getTextContent() {
        if (TextUtils.isEmpty(content)) return null;
        return content;
    }
}
