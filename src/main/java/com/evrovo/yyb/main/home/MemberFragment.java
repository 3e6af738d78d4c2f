/*
 * Hosts the member-center web page inside a YYBWebViewWidget and reloads it whenever the page may
 * be stale. The page is loaded when the views are built, when a MemberPageRefreshEvent arrives on
 * the EventBus, each time the fragment becomes invisible, and on first visibility. After the first
 * visibility it retries once after three seconds if nothing has loaded. It registers with the
 * EventBus in onCreate and unregisters in detoryViewAndThing. The host activity, if it implements
 * IMainActivityInteface, is asked for a non-dark status bar whenever this page shows.
 */
package com.evrovo.yyb.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.webpager.YYBWebViewWidget;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：会员中心
 **/
public class MemberFragment extends BaseFragment {

    /**
     * Null until initViewsAndEvents runs, so every use below checks it first.
     */
    private YYBWebViewWidget mWebView;
    /**
     * Stays null when the host activity does not implement the interface; callers check it before
     * use.
     */
    private IMainActivityInteface iMainActivityInteface;

    public static MemberFragment newFragment() {
        return new MemberFragment();
    }

    /**
     * Re-read from storage on every load; the value "1" selects the indexNew.html page, and any
     * other value or a missing one selects an empty page name.
     */
    private String mVipStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed registration is only logged, and the fragment then never receives refresh
        // events.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mWebView = rootView.findViewById(R.id.webview_widget);
        loadPage();
    }

    /**
     * Runs on the main thread because loadPage touches the web view. Events that arrive before the
     * views exist are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.MemberPageRefreshEvent event) {
        if(mWebView == null)
            return;
        loadPage();
    }

    public void loadPage() {
        loadPage(false);
    }

    /**
     * The status is read before the null check, so the field stays current even without a view.
     * Example: status "1" and firstVisible true give page indexNew.html with params haveBack=0,
     * firstVisible=1, the current channel, and moduleType 1 or 0 depending on whether the "aivip"
     * module is enabled.
     */
    private void loadPage(boolean firstVisible) {
        mVipStatus = Utils.getMmkvStringData("new_vip_status");
        if(mWebView == null)
            return;
        Map<String, String> pParams = new HashMap<>();
        pParams.put("haveBack", "0");
        pParams.put("channel", GloableParams.getChannel());
        pParams.put("firstVisible", firstVisible ? "1" : "0");
        pParams.put("moduleType",
                AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
        mWebView.loadModuelPage(getActivity(),
                "19",
                "1".equals(mVipStatus)? "indexNew.html": "",
                pParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so activities started by the web widget get their replies.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        try {
            // Throws ClassCastException for a host without the interface; it is caught and logged,
            // leaving the field null.
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Throwable t) {
            LogUtils.e(t);
        }
        super.onAttach(context);
    }

    @Override
    protected void onFirstUserVisible() {
        // The first display loads with firstVisible set to "1"; later loads send "0".
        loadPage(true);
        //需要把webview页面的状态变为白色
        if (null != iMainActivityInteface)
            iMainActivityInteface.setStatusBarColorDark(false);
        //3秒后未加载成功再次刷新
        try {
            // A one-shot retry on the main looper: after 3000 ms it reloads only if the widget
            // reports no loaded URL, and it never retries again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (null != mWebView && !mWebView.isLoadedUrl()) {
                    loadPage(true);
                }
            }, 3000);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }


    @Override
    protected void onUserVisible() {
        if (null != iMainActivityInteface)
            iMainActivityInteface.setStatusBarColorDark(false);
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onFirstUserInvisible() {
        super.onFirstUserInvisible();

        // Media is paused first, the page is reloaded in the background, and then the web view is
        // paused, so it is fresh when shown again.
        if (mWebView != null)
            mWebView.onPauseMedia();
        loadPage();
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (mWebView != null)
            mWebView.onPauseMedia();
        loadPage();
        if (mWebView != null)
            mWebView.onPause();

    }

    @Override
    protected void detoryViewAndThing() {
        try {
            // Pairs with the registration in onCreate; a failure is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_member;
    }
}
