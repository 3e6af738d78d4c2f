/*
 * Shows one bilingual-reading article in a WebView and starts its exercises. initView reads the
 * launch extras written by one of the newIntent overloads. initData fetches the question list when
 * none was passed, then fetches the article detail, and only a successful detail response builds
 * and loads the WebView. The page calls back through methods exposed as "yybJsInterface" to read
 * the article text and key words, open a word card and start the exercises; the screen it opens
 * depends on which extras were supplied. On destroy, unless opened from homework, a study record
 * with start, end and duration is saved.
 */
package com.evrovo.yyb.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.news.model.NewsItem;
import com.evrovo.yyb.news.model.NewsListItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 双语阅读详细页
 */
public class BilingualActivity extends BaseActivity<InformationPresenter> implements InformationView {

    private WebView mWebView;
    /**
     * Replaced by the parsed detail response; the bridge getters read it directly.
     */
    private NewsItem mItem;//当前数据
    private String id;
    /**
     * Chooses between the two native question screens and, when true, suppresses the study record
     * in onDestroy.
     */
    private boolean isFromHomework;
    /**
     * Set only by the unit overload; when non-empty, startQuestion opens the web exam page instead
     * of a native question screen.
     */
    private String mUnitId;
    /**
     * Null means no list was passed and it is fetched from the server; it stays null if that fetch
     * fails, which makes startQuestion offer a retry.
     */
    private List<QuestionItem> questionItemList;//习题集合
    /**
     * Only the overload with result lists sets these three; a non-null userResults routes
     * startQuestion to the answer review screen.
     */
    private ArrayList<String> sysResults;
    private ArrayList<String> userResults;

    private ArrayList<String> userTf;
    private String bookId;

    private String name;

    private  String resourceName;

    private boolean isFromBzzyDetail;

    private String clazzIds;
    private String type;

    private String homeworkItemId;//从作业库进入的作业id
    /**
     * Milliseconds taken at the end of initView; onDestroy uses it as the begin time and to
     * compute the study seconds.
     */
    private long eventStartTime;
    /**
     * eventId and eventType are read from extras that no newIntent overload writes, so they are
     * set only by callers that build the Intent themselves.
     */
    private String eventId;
    private String eventType;

    /**
     * Each overload writes a different subset of keys; any key left out reads back in initView as
     * null, or false for the booleans.
     */
    public static Intent newIntent(Context context, String id, boolean isFromHomework, ArrayList<QuestionItem> questionItemList,String resourceName) {
        Intent intent = new Intent(context, BilingualActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("isFromHomework", isFromHomework);
        bundle.putParcelableArrayList("questionItemList", questionItemList);
        bundle.putString("resourceName", resourceName);
        intent.putExtras(bundle);

        return intent;
    }

    public static Intent newIntent(Context context, String id, boolean isFromHomework, ArrayList<QuestionItem> questionItemList,String resourceName,String homeworkItemId) {
        Intent intent = new Intent(context, BilingualActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("isFromHomework", isFromHomework);
        bundle.putParcelableArrayList("questionItemList", questionItemList);
        bundle.putString("resourceName", resourceName);
        bundle.putString("homeworkItemId", homeworkItemId);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Passes no question list, so initData fetches one, and the non-empty unit id routes
     * startQuestion to the web exam page.
     */
    public static Intent newIntent(Context context, String id, String mUnitId, String clazzIds, String type,String resourceName){
        Intent intent = new Intent(context, BilingualActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("mUnitId", mUnitId);
        bundle.putString("clazzIds", clazzIds);
        bundle.putString("type", type);
        bundle.putString("resourceName", resourceName);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String id,boolean isFromHomework,ArrayList<QuestionItem> questionItemList, boolean isFromBzzyDetail,String resourceName) {
        Intent intent = new Intent(context, BilingualActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("isFromHomework", isFromHomework);
        bundle.putParcelableArrayList("questionItemList", questionItemList);
        bundle.putBoolean("isFromBzzyDetail", isFromBzzyDetail);
        bundle.putString("resourceName", resourceName);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * The three List arguments are cast to ArrayList, so callers must pass ArrayList instances or
     * the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, String id,boolean isFromHomework,ArrayList<QuestionItem> questionItemList, String bookId,List<String> userResults,List<String> userTf,List<String> sysResults,String name,String resourceName) {
        Intent intent = new Intent(context, BilingualActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("isFromHomework", isFromHomework);
        bundle.putParcelableArrayList("questionItemList", questionItemList);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf",(ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults",(ArrayList<String>) sysResults);
        bundle.putBoolean("isFromHomework", isFromHomework);
        bundle.putString("bookId", bookId);
        bundle.putString("name", name);
        bundle.putString("resourceName", resourceName);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bilingual_read_activity;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        // Reads every launch extra into fields and creates the presenter; initData relies on id,
        // questionItemList and mPresenter set here.
        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");
        homeworkItemId = getIntent().getStringExtra("homeworkItemId");
        isFromHomework = intent.getBooleanExtra("isFromHomework", false);
        isFromBzzyDetail = intent.getBooleanExtra("isFromBzzyDetail",false);

        mUnitId = intent.getStringExtra("mUnitId");
        questionItemList = intent.getParcelableArrayListExtra("questionItemList");

        userResults= getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        sysResults = getIntent().getStringArrayListExtra("sysResults");
        bookId = getIntent().getStringExtra("bookId");

        name = getIntent().getStringExtra("name");

        resourceName = getIntent().getStringExtra("resourceName");

        clazzIds = getIntent().getStringExtra("clazzIds");
        type = getIntent().getStringExtra("type");

        eventId = getIntent().getStringExtra("eventId");
        eventType = getIntent().getStringExtra("eventType");

        // Falls back to the fixed reading title when resourceName is null or empty.
        if(TextUtils.isEmpty(resourceName)){
            setToolBarTitle("双语阅读");
        }else{
            setToolBarTitle(resourceName);
        }

        mWebView = (WebView) findViewById(R.id.webview);
        // Bound to the current user id; loadBilingualQuestion uses it to fetch the questions.
        mPresenter = new InformationPresenter(this, GloableParams.getCurrUserId(), null);


        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void initData() {
        // Without a passed list, the questions are fetched first and the article only after that
        // request ends, so the page's hasExam flag reflects the loaded list; a passed list, even
        // an empty one, skips the question fetch.
        if (this.questionItemList == null) {
            loadBilingualQuestion();
        } else {
            getTextHtml();
        }
        // Runs before either network callback, so mItem is not null when the detail response
        // arrives to replace it.
        mItem = new NewsItem();

        TextUtils.isEmpty(id);
    }


    @Override
    public void loadData(List<NewsListItem> item, int page, int total) {

    }

    @Override
    public void setBanner(List<BannerItem> data) {

    }

    @Override
    public void setInfomationError(HttpErrorItem item) {

    }

    /**
     * Both callbacks go on to getTextHtml, so the article still loads when the question fetch
     * fails; the retry dialog in startQuestion calls this again, which also re-fetches the article
     * and reloads the page.
     */
    private void loadBilingualQuestion() {
        mPresenter.getBilingualQuestion(id, new BaseHttpViewListener<QuestionItem>() {
            @Override
            public void setSuccess(@Nullable QuestionItem obj, @Nullable List<QuestionItem> listObj, int total, Object... params) {
                // listObj may be null or empty; either gives hasExam=0 and, if null, the retry
                // dialog later.
                questionItemList = listObj;
                getTextHtml();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                getTextHtml();
            }
        });
    }

    /**
     * On success the response's obj string is parsed by fastjson into NewsItem before setWebView
     * runs; a null obj only hides the loading view and loads no page, while failure and error show
     * their message as a toast.
     */
    private void getTextHtml() {
        showLoading();
        HttpUtil.createReq().getBilingualDetail(id).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem res) {
                hideLoading();
                String result = res.obj;
                if (result != null) {
                    mItem = JSON.parseObject(result, NewsItem.class);
                    setWebView();
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem res) {
                hideLoading();
                showToast(res.msg);
            }

            @Override
            public void onMyError(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Runs after every successful detail fetch, so a retry configures the same WebView again,
     * re-registers the bridge and replaces both clients.
     */
    private void setWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        //设置JavaScript接口类
        //在JS里即可通过yybJsInterface来调用JavaScriptInterface这个类里面的方法
        mWebView.addJavascriptInterface(this, "yybJsInterface");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(false);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        getCacheDir().delete();

        //设置混合模式,允许加载图片、音视频等混合内容
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //开启硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //解决中文乱码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // The URL is the constant plus an exam flag; the article text is not in it and the page
        // pulls it through getTextContent. For example 3 questions give "&hasExam=1", while a null
        // or empty list gives "&hasExam=0".
        String url = Constants.SYYD_URL + "&hasExam=" + ((questionItemList != null && questionItemList.size() > 0) ? 1 : 0);
        mWebView.loadUrl(url);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation the page starts; only whitelisted URLs
                // are then loaded again in this same WebView, and all others are dropped.
                if (GloableParams.isWebViewWhiteListUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The JS alert is shown as a native dialog, and result.cancel() ends the JS call
                // at once so the page does not wait on the dialog.
                AlertDialog.showDialog(BilingualActivity.this, "", message);
                result.cancel();//将此应答传递给WebView。
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    /**
     * Called from page script. A non-empty unit id opens the web exam page; otherwise a loaded
     * list opens the review screen when userResults exists, else BaseQuestionActivity2 when
     * neither homework nor detail flag is set, else BaseQuestionActivity with homeworkItemId, both
     * with request code 1; a null list offers a retry.
     */
    @JavascriptInterface
    public void startQuestion() {
        if(!TextUtils.isEmpty(mUnitId)){
            SerializableMap map = new SerializableMap();
            // Sized for the seven entries put below, which are wrapped in SerializableMap and
            // passed as the page's parameters.
            HashMap<String, String> hashMap = new HashMap<>(7);
            hashMap.put("moduleId", "24");
            hashMap.put("resourceId", id);

            hashMap.put("unitId", mUnitId);
            hashMap.put("allSelect", "0");
            hashMap.put("type", type);
            hashMap.put("clazzIds", clazzIds);

            hashMap.put("hasSelect", "0");
            map.setMap(hashMap);

            startActivity(WebActivity.newIntent(this,"双语阅读","38", false,
                    true, true, false, false, map, "", "queryExam.html"));
        }else{
            if (questionItemList != null) {
                if(userResults!=null){
                    startActivity(ListenExerciseActivity.newIntent(this, bookId, id, questionItemList, false, userResults, userTf,sysResults,true,false,name));
                }else{
                    if (!isFromHomework&&!isFromBzzyDetail) {
                        startActivityForResult(BaseQuestionActivity2.newIntent(this, "", "", questionItemList, isFromHomework, null, null, null, false, false, "双语阅读练习",false, isFromBzzyDetail), 1);
                    } else {
                        startActivityForResult(BaseQuestionActivity.newIntent(this, "", "", questionItemList, isFromHomework, null, null, null, false, false, "双语阅读练习",false, isFromBzzyDetail, homeworkItemId), 1);

                    }
                }

            } else {
                AlertDialog.showDialog(this, "", "加载习题失败,是否重试", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        loadBilingualQuestion();
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Only result code 111 also closes this screen, and the request code is not checked, so any
     * child returning 111 finishes it; all other codes keep it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case 111:
                finish();
                break;
        }
    }

    /**
     * mItem is set in initData before the page can load; the content itself may still be null if
     * the response lacked it.
     */
    @JavascriptInterface
    public String getTextContent() {
        return mItem.getContent();
    }

    @JavascriptInterface
    public String getHotWords() {
        return mItem.getMainWord();
    }

    @JavascriptInterface
    public void openWordCard(String word){
        // Opens the word dialog for the word the page passes in.
        WordsDialog.newDialog(this,word);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Reports only when the screen is really closing rather than just being hidden, and only
        // when eventId is set; eventType "home" selects the home module and any other value, null
        // included, selects develop.
        if (isFinishing()&&!TextUtils.isEmpty(eventId)){
            Umeng.reportUmengOnClick(this, "home".equals(eventType)? Umeng.TchUmengEventModule.home : Umeng.TchUmengEventModule.develop,
                    eventId, eventId, eventId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes child views before destroy, and nulling the field makes the null check stop any
        // second release.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        if(!isFromHomework){
            EventsBean.KvBean kvBean = new EventsBean.KvBean();
            kvBean.setSubject("english");
            kvBean.setCatalog("4");
            kvBean.setColumnId("390");
            kvBean.setCatalogId("390");
            kvBean.setCatalogName("双语阅读");
            kvBean.setAction("1");
            kvBean.setcType("0");
            kvBean.setContentId(id);
            kvBean.setContent(resourceName);
            kvBean.setColumnName("双语阅读");
            kvBean.setEn("study");
            // enTime keeps the raw milliseconds as text, while begin and end times below are
            // formatted strings.
            kvBean.setEnTime(eventStartTime + "");
            try {
                kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
                long nowTime = Calendar.getInstance().getTimeInMillis();
                kvBean.setEndTime(Utils.longToString(nowTime, "yyyy-MM-dd HH:mm:ss"));
                // Whole seconds, truncated and cast to int; for example a start of 1,000,000 ms
                // and an end of 1,095,500 ms give 95500 ms, stored as "95".
                kvBean.setStudyTime(((int) ((nowTime - eventStartTime) / 1000)) + "");

                String jsonString = JSON.toJSONString(kvBean);
                // The record is saved only when every format call succeeds; a ParseException from
                // longToString skips the save and just prints the trace.
                Utils.saveActionData(jsonString);

            } catch (ParseException ee) {
                ee.printStackTrace();
            }
        }

    }
}
