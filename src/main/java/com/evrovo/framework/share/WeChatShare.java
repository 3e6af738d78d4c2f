/*
 * Holds one app-wide IWXAPI, registered with the configured WeChat app id, which other code uses
 * through the public api field. Sharing goes through WXHelper with the Context saved by the latest
 * init or register.
 */
package com.evrovo.framework.share;

import android.content.Context;

import com.evrovo.framework.base.GloableParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信：支付等请求用的api，分享交给WXHelper
 */
public class WeChatShare {

    public static IWXAPI api;
    private static Context sContext;

    /**
     * 创建并注册api(只创建一次)
     */
    public static void init(Context context) {
        sContext = context;
        // api is created and registered only once, but sContext is replaced on every call. The API
        // itself gets the application context rather than the context passed in.
        if (api == null) {
            String appId = GloableParams.getBaseConstants().getWeixinAppId();
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
            api.registerApp(appId);
        }
    }

    public static void register(Context context) {
        init(context);
    }

    public static boolean shareToFriend(ShareItem item) {
        // This reads sContext, so WXHelper receives null unless init or register has run first.
        return WXHelper.getInstance(sContext).shareToWeixin(item);
    }

    public static boolean shareToTimeline(ShareItem item) {
        return WXHelper.getInstance(sContext).shareToPengyouQuan(item);
    }
}
