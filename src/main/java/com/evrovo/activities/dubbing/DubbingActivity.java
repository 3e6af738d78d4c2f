/*
 * Shows one dubbing activity: a header image and join count, three tabs over a non-swipeable pager
 * and a WebView, and share actions. The activity item arrives in the Intent, then initData chains
 * fetchActivityInfo, fetchStatistics and setupFragments, each step starting only after the
 * previous one succeeds. activityInfo, statisticsInfo and showAddress are shared by the fragments,
 * the share dialogs and the injected web page. Results from the search screen either reload
 * everything and open the share dialog, refresh the user list, or are passed on to a visible share
 * dialog.
 */
package com.evrovo.activities.dubbing;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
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

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.dialog.DubbingShowShareDialog;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.IDubbingView;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.adapter.TabPagerAdapter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.NetworkUtils;
import com.evrovo.framework.utils.ToastUtils;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音秀 - 活动
 */

public class DubbingActivity extends BaseActivity<DubbingShowPresenter> implements IDubbingView, ShareDialog.OnShareListener {

    CollapsingToolbarLayout collapsingToolbar;
    TabLayout tabLayout;
    NoScrollViewPager viewPager;
    DubbingUserListFragment userListFragment; // 列表Fragment
    DubbingJoinFragment joinFragment; // 活动Fragment
    ArrayList<Fragment> fragments;
    TabPagerAdapter pagerAdapter;
    WebView webView;
    ShareDialog shareDialog;
    DubbingShowShareDialog showShareDialog;
    ActivityInfoItem activityInfo;
    private String showAddress = Constants.DUBBING_SHOW_URL;
    private DubbingStatisticsInfoItem statisticsInfo;

    /**
     * Packs the item under the key "item", which initView reads back with getParcelableExtra;
     * callers must use this factory or supply that extra.
     */
    public static Intent createIntent(Context context, ActivityInfoItem item) {
        Intent intent = new Intent(context, DubbingActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("item", item);
        intent.putExtras(b);
        return intent;
    }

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
        // Sharing needs activityInfo; before it is set, the tap falls through to the superclass
        // only.
        if (item.getItemId() == R.id.menu_item_share && activityInfo != null) {
            shareDialog = ShareDialog.newDialog(activityInfo.getTitle() + "", "有料就要秀，快来亮出你的口语风采吧！", showAddress, "");
            shareDialog.showDialog(this, shareDialog);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(DubbingActivity.this, Umeng.UmengEventModule.extracurricular, "dubbingshow", "dubbingshow", "dubbingshow");
        // Precondition: the Intent must carry a non-null item, because the next line and
        // fetchActivityInfo dereference it right away.
        activityInfo = getIntent().getParcelableExtra("item");
        // Fills the join-count view from the item's initial and signed-up numbers; the trailing
        // concatenation turns the value into text for setText.
        getTextView(R.id.join_num_tv).setText(activityInfo.getInitNumber() + activityInfo.getSignNumber() + "");
        collapsingToolbar = (CollapsingToolbarLayout) $(R.id.collapsing_toolbar);
        // The header height is computed from the current screen width through
        // NetworkUtils.scaleHeight, so the image keeps its proportions on any device width.
        collapsingToolbar.getLayoutParams().height = NetworkUtils.scaleHeight(NetworkUtils.getScreenWidth(this), 563, 465);
        // 创建模型
        mPresenter = new DubbingShowPresenter(this);
        // 设置Title
        mToolbarTitleTv.setText("");
        //tab标签
        tabLayout = (TabLayout) $(R.id.table_layout);
        // The first child of a TabLayout is the strip that holds the tab views, so the dividers
        // set here are drawn between the tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tablayout_divider_vertical));
        linearLayout.setDividerPadding(NetworkUtils.dpToPx(this, 10));
        // 监听Toolbar是否已经折叠起来
        AppBarLayout appBarLayout = (AppBarLayout) $(R.id.appbarlayout);
        // The title is set the same way in the expanded, collapsed and in-between states; the
        // listener is where per-state titles would go.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolbarTitleTv.setText("");
                } else if (state == State.COLLAPSED) {
                    mToolbarTitleTv.setText("");
                    //折叠状态
                } else {
                    mToolbarTitleTv.setText("");
                    //中间状态
                }
            }
        });
        //创建ViewPager
        viewPager = (NoScrollViewPager) $(R.id.view_pager);
        // Swiping is turned off, so pages change only through the tabs below.
        viewPager.setCanScroll(false);
        // Three tabs map onto two pager pages plus the WebView: tab 0 shows page 0 (user list),
        // tab 1 shows the web view, tab 2 shows page 1 (join fragment).
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        $(R.id.web_view).setVisibility(View.GONE);
                        $(R.id.view_pager_box).setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        $(R.id.view_pager_box).setVisibility(View.GONE);
                        $(R.id.web_view).setVisibility(View.VISIBLE);
                        // Called on every selection of tab 1, but initWebView configures and loads
                        // the page only the first time.
                        initWebView();
                        break;
                    case 2:
                        $(R.id.web_view).setVisibility(View.GONE);
                        $(R.id.view_pager_box).setVisibility(View.VISIBLE);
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
    protected void initData() {
        // Also called from onActivityResult to reload the whole chain after the user returns from
        // the search screen.
        fetchActivityInfo();
    }

    /**
     * 获取活动信息
     */

    private void fetchActivityInfo() {
        showLoading();
        // Uses the id of the current activityInfo, which is the Intent copy on the first call and
        // the server copy on later reloads.
        mPresenter.queryActivityInfo(activityInfo.getId(), new BaseHttpViewListener<ActivityInfoItem>() {
            @Override
            public void setSuccess(ActivityInfoItem activityInfoItem, List<ActivityInfoItem> rows, int total, Object... data) {
                if (activityInfoItem != null) {
                    // Replaces the Intent copy with the server copy, so later sharing and the web
                    // page use the fresh detail.
                    activityInfo = activityInfoItem;
                    // showAddress keeps its constant default unless the server supplies a
                    // non-empty address.
                    if (!TextUtils.isEmpty(activityInfoItem.getShowAddress())) {
                        showAddress = activityInfoItem.getShowAddress();
                    }
                    ImageLoader.loadImage(com.evrovo.activities.dubbing.DubbingActivity.this, getImageView(R.id.dubbing_activity_iv), activityInfo.getActivityUrl());
                    // Statistics are requested only after the activity info arrives, so the
                    // fragments are always built from refreshed activity data.
                    fetchStatistics();
                } else {
                    // alert
                    ConfirmDialog.showDialog(DubbingActivity.this, "", "加载活动详情失败", "", "", new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public boolean onLeftClick() {
                            // 退出
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {
                            // 重试
                            fetchActivityInfo();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... type) {
                ConfirmDialog.showDialog(DubbingActivity.this, "加载活动详情失败", error.getMsg(), "", "", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public boolean onLeftClick() {
                        // 退出
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onRightClick() {
                        // 重试
                        fetchActivityInfo();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 用户活动信息
     */

    private void fetchStatistics() {
        // Both outcomes of this call end in setupFragments, except the error path that shows a
        // dialog.
        mPresenter.getStatisticsInfo(activityInfo.getId(), false, new BaseHttpViewListener<DubbingStatisticsInfoItem>() {
            @Override
            public void setSuccess(DubbingStatisticsInfoItem dubbingStatisticsInfoItem, List<DubbingStatisticsInfoItem> rows, int total, Object... data) {
                // 展现信息
                statisticsInfo = dubbingStatisticsInfoItem;
                setupFragments();
            }

            @Override
            public void setError(HttpErrorItem error, Object... type) {
                // One error message is treated as non-fatal, and the fragments are built with
                // whatever statisticsInfo already holds; any other message gets the exit or retry
                // dialog.
                if ("".equals(error.getMsg())) {
                    // 继续执行
                    setupFragments();
                } else {
                    // alert
                    ConfirmDialog.showDialog(DubbingActivity.this, "加载用户活动信息失败", error.getMsg(), "", "", new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public boolean onLeftClick() {
                            // 退出
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {
                            // 重试
                            fetchStatistics();
                            return true;
                        }
                    });
                }
            }
        });
    }

    private void setupFragments() {
        // Both fragments get the same activity and statistics objects; on a reload a new pair
        // replaces the old one.
        userListFragment = DubbingUserListFragment.newFragment(activityInfo, statisticsInfo);
        joinFragment = DubbingJoinFragment.newFragment(activityInfo, statisticsInfo);
        //配置Fragment
        fragments = new ArrayList<>();
        fragments.add(userListFragment);
        fragments.add(joinFragment);
        //创建并配置适配器
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, new String[]{"", ""});
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null) {
            try {
                // If the user was on the web tab during a reload, this switches back to tab 0, and
                // onTabSelected hides the web view. Any exception is shown as a toast with its
                // stack trace.
                tabLayout.getTabAt(0).select();
            } catch (Exception e) {
                ToastUtils.show(Log.getStackTraceString(e));
            }
        }
        viewPager.setCurrentItem(0);
        // Marks the first fragment as visible, because the pager starts on it.
        fragments.get(0).setUserVisibleHint(true);
    }

    /**
     * The null check on webView means the settings and the asset page load run once for the life
     * of the activity; onDestroy clears the field.
     */
    private void initWebView() {
        // 避免重复加载
        if (null == webView) {
            webView = (WebView) $(R.id.web_view);
            // A fully transparent background lets the layout behind the page show through.
            webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            try {
                // 加载需要频繁刷新的网页需要设置:true 清除cache 否则有时候不刷新
                $(R.id.web_view_main).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Clearing the cache here, together with LOAD_NO_CACHE below, makes each load
                // fetch fresh content.
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
            } catch (Exception ex) {
            }
            // 关闭长按事件
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            //允许JS执行
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDatabaseEnabled(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.showDialog(DubbingActivity.this, "", message);
                    result.cancel();
                    return true;
                }
            });
            // Loads the bundled asset page; ShowWebViewClient then pushes the activity detail into
            // it when loading finishes.
            webView.loadUrl("file:///android_asset/html/index.html");
            webView.setWebViewClient(new ShowWebViewClient());
        }
    }

    /**
     * Injects content into the asset page: a viewport tag when a page starts, and the activity
     * detail and user id when it finishes.
     */
    private class ShowWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (activityInfo.getActivitiesDetail() != null) {
                    // Uri.encode leaves the apostrophe unescaped, so it is replaced with %27 by
                    // hand; a raw ' would end the single-quoted JS string built below. The text
                    // also gets a closing div tag appended before encoding.
                    String content = Uri.encode("" + activityInfo.getActivitiesDetail() + "</div>", "UTF-8").replace("'", "%27");
                    String br = Build.BRAND;
                    String mo = Build.MODEL;
                    // On API 19 and above, when the brand check passes, evaluateJavascript is
                    // used; otherwise the same call runs as a javascript: URL.
                    if (Build.VERSION.SDK_INT >= 19 && !TextUtils.equals(br.toUpperCase(), "")) {
                        // >=4.4
                        view.evaluateJavascript("showMain('" + content + "','" + UserManager.getInstance().getUserId() + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });

                    } else {
                        // 4.4以下
                        view.loadUrl("javascript:showMain('" + content + "','" + UserManager.getInstance().getUserId() + "')");
                    }
                }
            } catch (Exception excption) {
                excption.printStackTrace();
            }
            super.onPageFinished(view, url);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Adds a viewport meta tag that fixes the scale at 1 and turns off user zoom; it works
            // through the webView field rather than the view argument.
            webView.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");

        }
    }

    @Override
    public void scrollToFirstPage() {
        // viewPager is null until initView has run; tabLayout is assigned before viewPager there,
        // so it is also set once this check passes.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            // The field is nulled after destroy so that initWebView and onDestroy never touch the
            // destroyed instance.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void setDubbingStatisticsInfoItem(DubbingStatisticsInfoItem info) {
        // Lets the presenter or the fragments replace the statistics item that openShareMyDubbing
        // reads.
        this.statisticsInfo = info;
    }

    @Override
    public void openShareMyDubbing() {
        // Precondition: statisticsInfo must be non-null. The share link combines user id, activity
        // id, record id and the encoded cover URL of the activity.
        String productUrl = String.format(Constants.DUBBING_SHARE_URL_FORMAT,
                statisticsInfo.getUserId(),
                statisticsInfo.getActivityId(),
                statisticsInfo.getId(),
                Uri.encode(activityInfo.getActivityUrl(), "utf-8"));
        // Stored in a field so onActivityResult can forward share results to it while it is
        // visible.
        showShareDialog = DubbingShowShareDialog.showShareDialog(this,
                statisticsInfo.getCompetitionNum(),
                "我正在参加配音秀活动，快来帮我投票加油吧！",
                "有料就要秀,快亮出你的口语风采吧！",
                productUrl,
                statisticsInfo.getDubbingDivision().getResourceCover(),
                new ShareDialog.OnShareListener() {
                    @Override
                    public void onError(String resultString) {
                        showToast("");
                    }

                    @Override
                    public void onCancel() {
                        showToast("");
                    }

                    @Override
                    public void onComplete(Object resultObject) {

                    }
                });
    }

    @Override
    public void onComplete(Object resultObject) {

    }

    @Override
    public void onError(String resultString) {

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void openSearchActivity(List<String> horiz) {
        // Request code 11; the result codes handled in onActivityResult decide what happens on
        // return, and this request code is never checked.
        startActivityForResult(DubbingSearchActivity.newIntent(this, activityInfo, horiz), 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches only on the result code: 10 waits 500 ms, reloads everything and then opens the
        // share dialog; 11 refreshes the user list only; any other code goes to whichever share
        // dialog is visible.
        if (resultCode == 10) {
            // A single 500 ms interval, so onFinish runs once after half a second; onTick does
            // nothing.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // 刷新
                    initData();
                    // 发出分享
                    if (statisticsInfo != null) {
                        openShareMyDubbing();
                    }
                }
            }.start();
        } else if (resultCode == 11) {
            // 刷新
            if (userListFragment != null) {
                userListFragment.initData();
            }
        } else {
            // 把结果转给正在显示的分享对话框
            if (shareDialog != null && shareDialog.isVisible()) {
                shareDialog.onActivityResult(requestCode, resultCode, data);
            }
            if (showShareDialog != null && showShareDialog.isVisible()) {
                showShareDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
