/*
 * Shows one dubbing-show activity. The intent's ActivityInfoItem fills the header, then
 * loadActivityInfo refreshes it from DubbingModel. On success, loadStatistics fetches the user's
 * statistics, and setupFragments then builds the ranking and join pages. Three tabs drive two
 * views: tabs 0 and 2 show pages 0 and 1 of a non-swipeable pager, and tab 1 swaps in a WebView
 * that is built on first use and fed the activity detail through showMain. Fragments call back
 * through DubbingActivityView, and onActivityResult routes result codes to a reload-and-share, a
 * list refresh or the open share dialogs.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.adapter.FragmentTabAdapter;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.dialog.DubbingShowShareDialog;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingActivityView;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.ActivityInfoItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingStatisticsInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音秀活动信息首页
 *
 */
public class DubbingActivity extends BaseActivity<DubbingModel> implements ShareDialog.ShareActionListener,DubbingActivityView{

    /**
     * Starts as the intent's parcel and is replaced by the server copy once loadActivityInfo
     * succeeds; initView and both requests dereference it, so it must be non-null from the start.
     */
    ActivityInfoItem activityInfo;
    CollapsingToolbarLayout collapsingToolbar;
    TabLayout tabLayout;
    NoScrollViewPager viewPager;
    DubbingUserListFragment userListFragment;
    DubbingJoinFragment joinFragment;
    /**
     * Rebuilt on each setupFragments call; index 0 is the ranking list and index 1 the join page,
     * matching the pager items the tab listener selects.
     */
    ArrayList<Fragment> fragments;
    FragmentTabAdapter pagerAdapter;
    /**
     * Null until the detail tab is first selected; setupWebView uses that null check to configure
     * and load it only once.
     */
    WebView webView;
    ShareDialog shareDialog;
    DubbingShowShareDialog dubbingShareDialog;
    /**
     * Stays null until a statistics request succeeds or a fragment pushes a value through
     * setStatisticsInfo; it is handed to the fragments as is, so they can receive null.
     */
    private DubbingStatisticsInfoItem statisticsInfo;

    /**
     * Default share link, replaced by the activity's showAddress when the server returns a
     * non-empty one.
     */
    private String shareUrl = Constants.DUBBING_SHOW_URL;

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_activity_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            // Sharing is skipped while activityInfo is null; the link is shareUrl, so it reflects
            // showAddress once the activity has loaded.
            if(activityInfo != null) {
                shareDialog = ShareDialog.newInstance(activityInfo.getTitle()+"火热进行中", "有料就要秀，快来亮出你的口语风采吧！", shareUrl,"");
                shareDialog.show(this,shareDialog);
            }
        }
        // Every item, including the home button enabled by isHomeEnabled, still falls through to
        // the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.transparent;
    }

    /**
     * Packs the item under the key "item", the same key initView reads back with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context context, ActivityInfoItem item) {
        Intent intent = new Intent(context, DubbingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {

        //页面传参
        activityInfo = getIntent().getParcelableExtra("item");

        // Prefixing "" makes the sum a String, so TextView.setText does not treat the int as a
        // resource id; e.g. initNumber 100 and signNumber 23 display "123".
        findTextView(R.id.join_num_tv).setText("" + (activityInfo.getInitNumber() + activityInfo.getSignNumber()));

        collapsingToolbar = (CollapsingToolbarLayout) findView(R.id.collapsing_toolbar);
        // The header height is computed by AppUtils.getScaledHeight from the screen width and the
        // 563.0 and 465.0 pair, so it follows the device width.
        collapsingToolbar.getLayoutParams().height = AppUtils.getScaledHeight(AppUtils.getScreenWidth(this), 563.0, 465.0);

        // Both load methods cast model to DubbingModel, so it must be this type.
        model = new DubbingModel(this);

        titleView.setText("");

        tabLayout = (TabLayout) findView(R.id.table_layout);
        // The TabLayout's first child is cast to LinearLayout, the strip holding the tab views, to
        // draw vertical dividers between tabs with 10dp padding.
        LinearLayout firstTab = (LinearLayout) tabLayout.getChildAt(0);
        firstTab.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        firstTab.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tablayout_divider_vertical));
        firstTab.setDividerPadding(AppUtils.dip2px(this, 10));

        AppBarLayout mAppBarLayout = (AppBarLayout) findView(R.id.appbarlayout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the title text; the expanded and in-between
                // states both clear it.
                if (state == State.EXPANDED) {
                    //展开状态
                    titleView.setText("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    titleView.setText("配音秀");
                } else {
                    //中间状态
                    titleView.setText("");
                }
            }
        });

        viewPager = (NoScrollViewPager) findView(R.id.view_pager);
        // Swiping is off, so pages change only through the tab listener below.
        viewPager.setCanScroll(false);

        // Three tabs map onto two pager pages plus the WebView; the order of these addTab calls
        // fixes the positions used in the switch.
        tabLayout.addTab(tabLayout.newTab().setText("人气榜"));
        tabLayout.addTab(tabLayout.newTab().setText("活动详情"));
        tabLayout.addTab(tabLayout.newTab().setText("我要参赛"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position and pager item differ: e.g. selecting tab 2 sets pager item 1, and
                // tab 1 never touches the pager at all.
                switch (tab.getPosition()) {
                    case 0:
                        //人气榜
                        findView(R.id.web_view).setVisibility(View.GONE);
                        findView(R.id.view_pager_box).setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        //活动详情
                        findView(R.id.view_pager_box).setVisibility(View.GONE);
                        findView(R.id.web_view).setVisibility(View.VISIBLE);
                        // Only the first selection configures and loads the page; later calls find
                        // webView set and do nothing.
                        setupWebView();
                        break;
                    case 2:
                        //我要参赛
                        findView(R.id.web_view).setVisibility(View.GONE);
                        findView(R.id.view_pager_box).setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void loadData() {
        // Statistics and fragments are not loaded here; they are chained from the activity info
        // callback.
        loadActivityInfo();
    }

    /**
     *                          加载活动信息
     *
     *-----------------------------------------------------------*/

    private void loadActivityInfo() {
        // The id comes from the current activityInfo; the retry button in both failure dialogs
        // calls this method again.
        showLoading();
        ((DubbingModel)model).getActivityInfo(activityInfo.getId(),new HttpCallback<ActivityInfoItem>() {
            @Override
            public void onSuccess(ActivityInfoItem data, List<ActivityInfoItem> nowData, int count, Object... more) {
                // A null body is treated as a failure and gets the same exit-or-retry dialog as an
                // error response.
                if (data != null) {
                    activityInfo = data;
                    // An empty showAddress leaves shareUrl at its previous value.
                    if(!TextUtils.isEmpty(data.getShowAddress())) {
                        shareUrl = data.getShowAddress();
                    }
                    ImageLoader.loadImage(DubbingActivity.this, findImageView(R.id.dubbing_activity_iv), activityInfo.getActivityUrl());
                    //加载用户活动信息
                    loadStatistics();
                } else {
                    // Left button finishes the activity, right button retries the request; both
                    // return true.
                    ConfirmDialog.show(DubbingActivity.this, "", "加载活动详情失败", "退出", "重新加载", new ConfirmDialog.OnButtonClickListener() {
                        @Override
                        public boolean onLeftButtonClick() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onRightButtonClick() {
                            loadActivityInfo();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                // Same exit-or-retry choice as the null-data case, with the server message as the
                // dialog body.
                ConfirmDialog.show(DubbingActivity.this, "加载活动详情失败", error.getMsg(), "退出", "重新加载", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public boolean onLeftButtonClick() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onRightButtonClick() {
                        loadActivityInfo();
                        return true;
                    }
                });
            }
        });
    }

    private void loadStatistics(){
        ((DubbingModel)model).getStatisticsInfo(activityInfo.getId(), false, new HttpCallback<DubbingStatisticsInfoItem>() {
            @Override
            public void onSuccess(DubbingStatisticsInfoItem data, List<DubbingStatisticsInfoItem> nowData, int count, Object... more) {
                // The fragments are built even when data is null.
                statisticsInfo = data;
                setupFragments();
            }

            @Override
            public void onError(HttpErrorItem error) {
                // This exact message says the user must sign up first; it is not treated as a
                // failure, so the fragments are built with statisticsInfo unchanged (null on the
                // first load).
                if("请先报名参赛".equals(error.getMsg())) {
                    setupFragments();
                } else {
                    ConfirmDialog.show(DubbingActivity.this, "加载用户活动信息失败", error.getMsg(), "退出", "重新加载", new ConfirmDialog.OnButtonClickListener() {
                        @Override
                        public boolean onLeftButtonClick() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onRightButtonClick() {
                            loadStatistics();
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs after every successful load, including reloads started from onActivityResult, so each
     * run replaces the fragments and the adapter.
     */
    private void setupFragments() {

        userListFragment = DubbingUserListFragment.newInstance(activityInfo,statisticsInfo);
        joinFragment = DubbingJoinFragment.newInstance(activityInfo,statisticsInfo);

        fragments = new ArrayList<>();
        fragments.add(userListFragment);
        fragments.add(joinFragment);

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this,
                new String[]{"人气榜", "我要参赛"});
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Selecting tab 0 fires the tab listener, which hides the WebView and shows the pager; any
        // exception from getTabAt is only logged.
        if(tabLayout != null) {
            try {
                tabLayout.getTabAt(0).select();
            } catch (Exception e) {
                LogUtil.log(Log.getStackTraceString(e));
            }
        }

        viewPager.setCurrentItem(0);
        // The first fragment is marked visible to the user explicitly right after the adapter is
        // attached.
        fragments.get(0).setUserVisibleHint(true);
    }

    private void setupWebView(){
        if (webView == null) {
            webView = (WebView) findView(R.id.web_view);
            // Transparent, so the layout behind shows through.
            webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
            // The container's hardware layer and the cache, history and form-data clears are best
            // effort; any exception is ignored.
            try {
                findLinearLayout(R.id.web_view_main).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
            } catch (Exception e) {
            }
            // Returning true consumes long clicks, so the WebView's default long-press handling
            // never runs.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptEnabled(true); // 打开javascript脚本

            // The WebView itself renders in software while its container uses a hardware layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setAppCacheEnabled(false);

            // No HTTP cache, app cache or database storage are used, so the page state is not kept
            // between loads.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDatabaseEnabled(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                }

                // Page alerts are shown as the app's AlertDialog; the JsResult is cancelled and
                // true is returned, so the WebView shows no dialog of its own.
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.showDialog(DubbingActivity.this,"",message);
                    result.cancel();
                    return true;
                }
            });

            // 加载本地网页
            webView.loadUrl("file:///android_asset/html/index.html");
            // The client that injects the viewport and the activity detail is attached right after
            // the load call.
            webView.setWebViewClient(new DubbingWebClient());
        }

    }



    @Override
    public void resetToFirstTab(){
        // viewPager is set in initView, so this check only matters before that; selecting tab 0
        // also resets the visible views through the tab listener.
        if(viewPager != null) {
            viewPager.setCurrentItem(0);
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void setStatisticsInfo(DubbingStatisticsInfoItem statisticsInfo) {
        this.statisticsInfo = statisticsInfo;
    }


    //显示分享弹窗
    @Override
    public void showShareDialog() {
        // Fills the DUBBING_SHOW_SHARE_URL format with user id, activity id, statistics id and the
        // encoded activity image URL; statisticsInfo and its dubbing division must be non-null.
        // Uri.encode's second argument lists characters that are left unencoded.
        String url1 = String.format(Constants.DUBBING_SHOW_SHARE_URL, statisticsInfo.getUserId(), statisticsInfo.getActivityId(), statisticsInfo.getId(), Uri.encode(activityInfo.getActivityUrl(), "utf-8"));
        dubbingShareDialog = DubbingShowShareDialog.show(this,
                statisticsInfo.getCompetitionNum(),
                "我正在参加配音秀活动，快来帮我投票加油吧！",
                "有料就要秀,快亮出你的口语风采吧！",
                url1,
                statisticsInfo.getDubbingDivision().getResourceCover(),
                new ShareDialog.ShareActionListener() {
                    @Override
                    public void onShareCancel() {
                        // Only cancel and failure give feedback; a successful share does nothing.
                        showToast("取消分享");
                    }

                    @Override
                    public void onShareSuccess(Object data) {

                    }

                    @Override
                    public void onShareFailed(String error) {
                        showToast("分享失败");
                    }
                });
    }

    @Override
    public void startSearch(List<String> searchList){
        Intent intent = DubbingSearchActivity.createIntent(this, activityInfo,searchList);
        // The request code is 11, but onActivityResult branches on the result code the search
        // screen returns.
        startActivityForResult(intent,11);
    }

    /**
     * The activity's own share callbacks are empty, so the menu share dialog's outcome causes no
     * reaction here.
     */
    @Override
    public void onShareCancel() {

    }

    @Override
    public void onShareSuccess(Object data) {

    }

    @Override
    public void onShareFailed(String error) {

    }


    /**
     *                          分享数据处理
     *
     *-----------------------------------------------------------*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode alone: 10 schedules a reload and a share, 11 refreshes the
        // ranking list, and any other code goes to whichever share dialog is visible.
        if(resultCode == 10) {
            // Duration and interval are both 500 ms, so onFinish runs about half a second after
            // start and the empty onTick adds nothing.
            CountDownTimer timeCount = new CountDownTimer(500,500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    loadData();
                    // The check reads statisticsInfo at the moment the timer fires, while the
                    // reload started by loadData reports its results through callbacks.
                    if(statisticsInfo != null){
                        showShareDialog();
                    }
                }
            };
            timeCount.start();
        } else if(resultCode == 11) {
            if(userListFragment != null){
                userListFragment.refreshList();
            }
        } else {
            // Each dialog gets the result only while visible, so a result for a dismissed dialog
            // is dropped.
            if(shareDialog != null && shareDialog.isVisible()) {
                shareDialog.onActivityResult(requestCode, resultCode, data);
            }
            if(dubbingShareDialog != null && dubbingShareDialog.isVisible()) {
                dubbingShareDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 配音秀使用到的webview类
     *
     *
     */
    private class DubbingWebClient extends WebViewClient {
        /**
         * After the bundled page loads, the activity detail wrapped in a div is percent-encoded
         * and passed to the page's showMain with the session user id; nothing is sent when the
         * detail is null.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // The try keeps a failure here, such as a null activityInfo, from skipping
            // super.onPageFinished.
            try {
                if(activityInfo.getActivitiesDetail()!=null){
                    // 转义单引号，避免截断JS字符串参数
                    String encodeMain = Uri.encode("<div class=\"ub ub-fh ub-ac ub-pc\">"+activityInfo.getActivitiesDetail()+"</div>", "UTF-8").replace("'", "%27");
                    String mBrand = android.os.Build.BRAND;
                    String mModel = android.os.Build.MODEL;
                    // evaluateJavascript exists only from API 19 (KITKAT); older devices and the
                    // one excluded brand fall back to a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !mBrand.toUpperCase().equals("EEBBK")) {    //判断是否为4.4
                        view.evaluateJavascript("showMain('" + encodeMain + "','"+ UserSession.getInstance().getUserId() + "')", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                            }
                        });
                    } else {
                        view.loadUrl("javascript:showMain('" + encodeMain + "','"+ UserSession.getInstance().getUserId() + "')");
                    }
                }
            }catch (Exception e){

                e.printStackTrace();

            }

            super.onPageFinished(view, url);

        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * At every page start a viewport meta tag is appended to the head through a javascript:
         * URL, fixing scale at 1 and disabling user zoom.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webView.loadUrl("javascript:var oMeta = document.createElement('meta');"
                    + "oMeta.name = \"viewport\";"
                    + "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,"
                    + "minimum-scale=1,maximum-scale=1,user-scalable=no\";"
                    + "document.getElementsByTagName('head')[0].appendChild(oMeta);");
        }



    }
}
