/*
 * Shows the student's marble page, which combines a WebView game page sized to the screen, a
 * daily-growth list and day/week ranking tabs. initData starts three requests in parallel: the
 * HTML package lookup, the collect info and the user ranking. The page URL and the collect data
 * meet through two fields. loadEBeanWebView stores the URL in mEBeanWebUrl, and onRefreshView sets
 * isLoadingCompleted; whichever runs second calls loadUrl, so the page only starts once mEBeanResp
 * is settled, either filled or known to have failed. The page then calls back through postMessage,
 * and getBubbleInfo answers from mEBeanResp.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenEBeanDevelopmentAdapter;
import com.evrovo.yyb.clazz.student.panlisten.fragment.PanListenEBeanReportFragment;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenEBeanCollectInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenEBeanResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.evrovo.yyb.webpager.bean.WebPagerBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class PanListenEBeanActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean>, IWebPagerView, View.OnClickListener, CancelAdapt {

    /**
     * The package entry chosen from the getHtmlZipModel results. It stays null when no entry
     * matches, and the default remote URL is then used instead.
     */
    private WebPagerBean mEBeanWebPagerBean;
    private CustomizeWebView mEBeanWebView;
    /**
     * The URL waiting to be shown. loadEBeanWebView writes it and loads it at once only if the
     * collect request has already ended; otherwise onRefreshView loads it later.
     */
    private String mEBeanWebUrl;
    private MRecyclerView mDevelopmentRecyclerView;
    private PanListenEBeanDevelopmentAdapter mDevelopmentAdapter;   // 日成长
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private BaseTabFragmentAdapter mTabFragmentAdapter;
    /**
     * Shared between onRefreshView, which writes it, and getBubbleInfo, which reads it. It is null
     * until the collect request returns and stays null after a failure.
     */
    private PanListenEBeanResp mEBeanResp;
    private List<Fragment> mFragmentList;
    private WebPagerPresenter mWebPagerPresenter;
    /**
     * Added in initData only after a matching package entry is found. It is removed right after it
     * starts the unzip, or in onDestroy, whichever comes first.
     */
    private DownloadManager.DownloadStatusUpdater mDownloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int actionType) {
            // Only download tasks of the type checked here and the single action handled below are
            // acted on; every other event passes through untouched.
            if (info != null && 8 == DownloadManager.getDownloadType(info)) {
                if (mEBeanWebPagerBean == null) {
                    return;
                }
                switch (actionType) {
                    case 8:
                        if (mWebPagerPresenter != null) {
                            // Unzips with the same module id and version pair that loadHtmlUrl
                            // passes to getHtmlUnZipPath. Removing the updater straight afterwards
                            // keeps a repeated event from unzipping a second time.
                            mWebPagerPresenter.unZipHtml(mEBeanWebPagerBean.getModuleId(),
                                    String.valueOf(mEBeanWebPagerBean.getAndroidVersion()));
                            DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);
                        }
                        break;
                }
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int blockIndex) {
        }
    };
    /**
     * Becomes true once the collect request ends, whether it succeeded or failed. It gates
     * loadEBeanWebView so the page cannot start before mEBeanResp is decided.
     */
    private boolean isLoadingCompleted; // 数据是否加载完成

    public static Intent newIntent(Context context) {
        return new Intent(context, PanListenEBeanActivity.class);
    }

    @Override
    protected void initView() {
        setImageToStatus();
        findViewById(R.id.achievement_imageview).setOnClickListener(this);
        findViewById(R.id.badge_imageview).setOnClickListener(this);
        findViewById(R.id.duration_imageview).setOnClickListener(this);
        mEBeanWebView = findViewById(R.id.ebean_webview);
        // Height is the screen width times 1.466, truncated to an int. For example, a screen 1080
        // px wide gives a WebView 1583 px tall.
        mEBeanWebView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                (int) (Utils.getScreenWidth(getApplicationContext()) * 1.466F)
        ));    // 宽高比例
        // Exposes this activity to the page under the name yybJsInterface. postMessage is the only
        // method here annotated for JavaScript, so it is the only entry point the page can call.
        mEBeanWebView.addJavascriptInterface(this, "yybJsInterface");
        mDevelopmentRecyclerView = findViewById(R.id.development_recyclerview);
        mDevelopmentRecyclerView.setNestedScrollingEnabled(false);
        mDevelopmentRecyclerView.setLayoutManager(
                new LinearLayoutManager(getApplicationContext())
        );
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // 暂停音频
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_ebean;
    }

    @Override
    protected void initData() {
        mPresenter = new PanListenPresenter(this);
        mWebPagerPresenter = new WebPagerPresenter(this);
        // The fragments must exist before the ranking request below returns, because onSuccess
        // hands the ranking result to every entry in mFragmentList.
        addFragments();
        mWebPagerPresenter.getHtmlZipModel(new BaseHttpViewListener<WebPagerBean>() {

            @Override
            public void setSuccess(WebPagerBean viewBean, List<WebPagerBean> dataList, int total, Object... objects) {
                // Each path that finds no usable package falls back to loadEBeanWebView(null),
                // which substitutes the default remote URL. These paths are an empty list, no
                // matching module, and a request error.
                if (TextTools.isEmpty(dataList)) {
                    loadEBeanWebView(null);
                    return;
                }
                // The loop has no break, so if several entries carry module id 59, the last one
                // wins.
                for (WebPagerBean webItem : dataList) {
                    if (webItem != null && "59".equalsIgnoreCase(webItem.getModuleId())) {   // 弹珠页面模块
                        mEBeanWebPagerBean = webItem;
                    }
                }
                if (mEBeanWebPagerBean != null && mWebPagerPresenter != null) {
                    // The updater is added before checkVersion, so any download status events that
                    // follow the version check are already observed.
                    DownloadManager.getImpl().addUpdater(mDownloadStatusUpdater);
                    mWebPagerPresenter.checkVersion(mEBeanWebPagerBean);
                } else {
                    loadEBeanWebView(null);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                loadEBeanWebView(null);
            }
        });
        mPresenter.loadPanListenEBeanCollectInfo();
        mPresenter.loadPanListenUserRanking();
    }

    /**
     * 日榜，周榜
     */
    private void addFragments() {
        // Index 0 is the day list and index 1 the week list. This matches the order of the tab
        // titles passed to the adapter.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(PanListenEBeanReportFragment.newInstance(0));
        mFragmentList.add(PanListenEBeanReportFragment.newInstance(1));

        mTabFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),
                getApplicationContext(), new String[]{"日 榜", "周 榜"});
        mTabFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mTabFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Passing false turns off automatic tab rebuilding when the adapter changes, so the custom
        // views set below are not replaced.
        mTabLayout.setupWithViewPager(mViewPager, false);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets a custom view. The last argument is true only for the page shown
                // at start, so tab 0 begins highlighted.
                tab.setCustomView(mTabFragmentAdapter.getTabViewForPanListenEBean(
                        null, i, (i == mViewPager.getCurrentItem())));
            }
        }

        // Selection changes restyle the existing custom view in place rather than building a new
        // one; reselecting a tab needs no change.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForPanListenEBean(
                            tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForPanListenEBean(
                            tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /*************************************** WebPager Delegate ****************************************/

    @Override
    public void loadHtmlUrl() {
        // Does nothing until a package entry has been chosen. The unzip path is joined directly to
        // index.html, so it must end with a path separator. The current user id is passed to the
        // page as the userId query parameter.
        if (mEBeanWebPagerBean != null && mWebPagerPresenter != null) {
            String url = mWebPagerPresenter.getHtmlUnZipPath(mEBeanWebPagerBean.getModuleId(),
                    String.valueOf(mEBeanWebPagerBean.getAndroidVersion()));    // 获取解压缩路径
            loadEBeanWebView("file:///" + url + "index.html" + "?userId=" + GloableParams.getCurrUserId());
        }
    }

    @Override
    public void loadWebUrl(String url) {
        loadEBeanWebView(url);
    }

    @Override
    public void unzipErrpor(Exception throwable) {
        // A failed unzip falls back to the default remote page.
        loadEBeanWebView(null);
    }

    /*************************************** PlanListen Delegate **************************************/

    @Override
    public void onSuccess(PanListenViewBean value, List<PanListenViewBean> valueList, Object... objects) {
        // The first extra argument is the request tag. A missing tag matches neither branch, so
        // the result is ignored.
        String reqUrl = null;
        if (objects != null && objects.length > 0) {
            reqUrl = TextTools.toString(objects[0]);
        }
        if ("PL_EBEAN_COLLECT".equals(reqUrl)) {
            onRefreshView(value != null ? value.getEBeanResp() : null, null);
        } else if ("PL_USER_RANKING".equals(reqUrl)) {
            // Both the day and week fragments receive the identical ranking response object.
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment mFragment : mFragmentList) {
                    if (mFragment instanceof PanListenEBeanReportFragment) {
                        ((PanListenEBeanReportFragment) mFragment).onRefreshView(
                                value != null ? value.getUserRankingResp() : null, null);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        String reqUrl = null;
        if (objects != null && objects.length > 0) {
            reqUrl = TextTools.toString(objects[0]);
        }
        if ("PL_EBEAN_COLLECT".equals(reqUrl)) {
            // A failure still goes through onRefreshView, so isLoadingCompleted is set and the
            // waiting page can load, just without data.
            onRefreshView(null, item);
        } else if ("PL_USER_RANKING".equals(reqUrl)) {
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment mFragment : mFragmentList) {
                    if (mFragment instanceof PanListenEBeanReportFragment) {
                        ((PanListenEBeanReportFragment) mFragment).onRefreshView(null, item);
                    }
                }
            }
        }
    }

    /********************************************* 界面刷新 ********************************************/

    private void onRefreshView(final PanListenEBeanResp resp, final HttpErrorItem item) {
        // mEBeanResp is overwritten even with null, so a failed reload also clears the data
        // getBubbleInfo would report.
        mEBeanResp = resp;
        isLoadingCompleted = true;
        LogUtils.d("PanListenEBeanActivity.onRefreshView(" + mEBeanWebView + ", " + mEBeanWebUrl + ")");
        // This is the second half of the load handshake: if the page URL was resolved first, it is
        // loaded now.
        if (mEBeanWebView != null && !TextUtils.isEmpty(mEBeanWebUrl)) {
            mEBeanWebView.loadUrl(mEBeanWebUrl);
        }
        // The growth section stays hidden unless the harvest record list has entries. A new
        // adapter is built on every call.
        if (mEBeanResp != null && !TextTools.isEmpty(mEBeanResp.getUserScoreHarvestRecordList()) &&
                mDevelopmentRecyclerView != null) {
            findViewById(R.id.development_layout).setVisibility(View.VISIBLE);
            mDevelopmentAdapter = new PanListenEBeanDevelopmentAdapter(
                    getApplicationContext(), mEBeanResp.getUserScoreHarvestRecordList());
            mDevelopmentRecyclerView.setAdapter(mDevelopmentAdapter);
        }
        // A toast appears only when there is no data and the error carries a non-empty message.
        if (mEBeanResp == null && mPresenter != null) {
            if (item != null && !TextUtils.isEmpty(item.getMsg())) {
                mPresenter.showHttpErrorToast(item);
            }
        }
    }

    /******************************************* WebBridge ********************************************/

    /**
     * 【JavaScript调App】
     * <p>
     * 页面通过postMessage传入JSON，按bridgeName分发处理
     * <p>
     * {
     * "bridgeName": "getBubbleInfo"  // getBubbleInfo, submitBubble, back
     * "callbackId": ""
     * "data": { }
     * }
     * 气泡信息
     * {
     * "bridgeName": "getBubbleInfo"
     * "data":{
     * "eDou": 999,     // 弹珠数量
     * "unstowedList":[    // 未入库弹珠信息
     * {   id: '1',                           // 弹珠id
     * name: '听与说一二',
     * value: 1
     * },
     * {   id: '2',                           // 弹珠id
     * name: '听与说三四',
     * value: 1
     * },],
     * }
     * }
     * <p>
     * 对目标 SDK 版本 17 或更高版本，只有带 @JavascriptInterface 注释的方法才可用于网页。
     *
     * @param message
     */
    @JavascriptInterface
    public void postMessage(String message) {
        // Bridge calls arrive on a WebView background thread, so parsing and dispatch move to the
        // UI thread. Bridge names match case-insensitively, and any other name is ignored.
        LogUtils.e(message);
        runOnUiThread(() -> {
            JsBridgeBean bridgeBean = JSON.parseObject(message, JsBridgeBean.class);
            if ("getBubbleInfo".equalsIgnoreCase(bridgeBean.getBridgeName())) {    // 获取气泡信息
                getBubbleInfo(bridgeBean);
            } else if ("back".equalsIgnoreCase(bridgeBean.getBridgeName())) {    // 返回事件
                finish();
            } else if ("submitBubble".equalsIgnoreCase(bridgeBean.getBridgeName())) {    // 向客户端入库
                submitBubble(bridgeBean);
            }
        });
    }

    /**
     * 获取气泡信息，弹珠数量
     *
     * @param bridgeBean
     */
    private void getBubbleInfo(JsBridgeBean bridgeBean) {
        try {
            JSONObject resultObj = new JSONObject();
            // The reply echoes the request's bridgeName and callbackId so the page can pair it
            // with its call. With no request, the name falls back to getBubbleInfo and the id to
            // an empty string.
            resultObj.put("bridgeName", (bridgeBean != null && !TextUtils.isEmpty(bridgeBean.getBridgeName())
                    ? bridgeBean.getBridgeName() : "getBubbleInfo"));
            resultObj.put("callbackId", (bridgeBean != null ? bridgeBean.getCallbackId() : ""));
            JSONObject dataObj = new JSONObject();
            // 弹珠数量
            dataObj.put("eDou", (mEBeanResp != null ? mEBeanResp.getCountScore() : 0));
            // Before collect data exists, eDou is 0 and the list is empty. Otherwise each score
            // record becomes one entry, with its id, scoreOperation and userScore sent as id, name
            // and value.
            JSONArray stowedArray = new JSONArray();    // 未入库弹珠信息
            if (mEBeanResp != null && !TextTools.isEmpty(mEBeanResp.getUserScoreRecordList())) {
                for (PanListenEBeanCollectInfo item : mEBeanResp.getUserScoreRecordList()) {
                    JSONObject obj = new JSONObject();
                    obj.put("id", item.getId());
                    obj.put("name", item.getScoreOperation());
                    obj.put("value", item.getUserScore());
                    stowedArray.add(obj);
                }
            }
            dataObj.put("unstowedList", stowedArray);
            resultObj.put("data", dataObj);
            LogUtils.d("PanlistenEBeanActivity.getBubbleInfo(" + resultObj.toJSONString() + ")");
            // The JSON text is passed to the page function yybJSBridge.receiveMessage. If any step
            // above throws, the page gets no reply.
            Utils.evaluateJavascript(mEBeanWebView, "yybJSBridge.receiveMessage", resultObj.toJSONString());
        } catch (Throwable e) {
        }
    }

    /**
     * 向客户端提交弹珠
     *
     * @param bridgeBean
     */
    private void submitBubble(JsBridgeBean bridgeBean) {
        // Only the id is sent to the presenter; name and value are just logged. Nothing is
        // submitted when the data or its id is missing or empty.
        JsBridgeDataBean dataBean = bridgeBean != null ? bridgeBean.getData() : null;   // JS回调参数
        LogUtils.d("PanlistenEBeanActivity.submitBubble(" +
                (dataBean != null ? dataBean.getId() : "NULL") + ", " +
                (dataBean != null ? dataBean.getName() : "NULL") + ", " +
                (dataBean != null ? dataBean.getValue() : "NULL") + ")");
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getId()) && mPresenter != null) {
            mPresenter.addPanListenEBean(dataBean.getId());
        }
    }

    /******************************************* WebView 加载 ******************************************/

    /**
     * 加载WebView，地址为空时使用默认地址
     *
     * @param url
     */
    private void loadEBeanWebView(String url) {
        LogUtils.d("PanListenEBeanActivity.loadEBeanWebView(" + isLoadingCompleted + ", " + mEBeanWebView + ", " + url + ")");
        // A null or empty url is replaced by the default pattern, formatted with the current user
        // id.
        if (TextUtils.isEmpty(url)) {
            url = String.format(Constants.PAN_LISTEN_EBEAN_URL, GloableParams.getCurrUserId());
        }
        mEBeanWebUrl = url;
        // If the collect request has not yet ended, the URL is only stored here and onRefreshView
        // loads it later.
        if (isLoadingCompleted && mEBeanWebView != null) {
            mEBeanWebView.loadUrl(mEBeanWebUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the three image buttons then each open their own
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.achievement_imageview:    // 我的成就
                startActivity(PanListenMyAchievementActivity.newIntent(PanListenEBeanActivity.this));
                break;
            case R.id.badge_imageview:  // 勋章墙
                startActivity(PanListenBadgeActivity.newIntent(PanListenEBeanActivity.this));
                break;
            case R.id.duration_imageview:   // 听说时长
                startActivity(PanListenTimeRankingActivity.newIntent(PanListenEBeanActivity.this, 0));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the updater in case the handled download action never arrived, so the closed
        // activity receives no more download events.
        DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);
    }
}
