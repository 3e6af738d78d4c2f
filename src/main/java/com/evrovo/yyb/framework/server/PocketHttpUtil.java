/*
 * Mirrors HttpUtil for the PocketNetWorkUtil client, supplying base URLs, token, user id and user
 * agent from GloableParams and Utils. The static createReq and createV2Req build ApiService or
 * APiV2Service from a lazily created singleton. A separate singleton is made with the boolean
 * constructor set to false. desctroy clears both statics so later calls rebuild them.
 */
package com.evrovo.yyb.framework.server;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.PocketNetWorkUtil;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PocketHttpUtil extends PocketNetWorkUtil {
    private static volatile PocketHttpUtil mInstance;

    private static volatile PocketHttpUtil mNoVerifySSLInstance;

    private Map<String, String> map = null;

    private PocketHttpUtil() {
    }

    public PocketHttpUtil(boolean isVerydySSL) {
        super(isVerydySSL);
    }

    public static PocketHttpUtil getInstance() {
        if (mInstance == null) {
            // Double-checked locking on the class lock, which both singletons share, so only one
            // instance of each is created under concurrent first calls.
            synchronized (PocketHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new PocketHttpUtil();
                }
            }
        }
        return mInstance;
    }

    public static PocketHttpUtil getInstanceNoVerifySSL() {
        if (mNoVerifySSLInstance == null) {
            synchronized (PocketHttpUtil.class) {
                if (mNoVerifySSLInstance == null) {
                    mNoVerifySSLInstance = new PocketHttpUtil(false);
                }
            }
        }
        return mNoVerifySSLInstance;
    }

    public static ApiService createReq() {
        return getInstance().createReq(ApiService.class);
    }

    public static APiV2Service createV2Req() {
        // Unlike HttpUtil, there is no isShowToken overload; the base createReq is called with the
        // class alone.
        return getInstance().createReq(APiV2Service.class);
    }

    public static ApiService createNoVerifySSLReq() {
        // Creates a new PocketHttpUtil on every call rather than using either singleton.
        return new PocketHttpUtil().createReq(ApiService.class);
    }

    @Override
    protected String getBaseUrl() {
        // Each base URL getter appends a slash to the configured host.
        return GloableParams.getBaseConstants().getServiceUrl() + "/";
    }

    @Override
    protected String getBaseGetUrl() {
        return GloableParams.getBaseConstants().hostGet() + "/";
    }

    @Override
    protected String getBasePostUrl() {
        return GloableParams.getBaseConstants().hostPost() + "/";
    }

    @Override
    protected String getToken() {
        // Reads GloableParams each time it is invoked, so a new login's token is returned without
        // rebuilding the client.
        return GloableParams.getToken();
    }

    @Override
    protected String getUserId() {
        return GloableParams.getCurrUserId();
    }

    @Override
    protected String getUserAgent() {
        return Utils.getUserAgent();
    }

    @Override
    protected Map<String, String> getBaseUrls() {

        // Filled on the first call and reused afterwards, so hosts changed later in GloableParams
        // need a new instance to take effect.
        if (this.map == null) {
            this.map = new HashMap<>();

            // 用户服务
            this.map.put("user", GloableParams.getBaseConstants().getServiceAuthAddress());

            // 资源库服务
            this.map.put("asset", GloableParams.getBaseConstants().getAssetServiceAddress());

            // 主平台接口新域名
            this.map.put("newhost", GloableParams.getBaseConstants().newHost());

            // 支付接口域名
            this.map.put("payhost", GloableParams.getBaseConstants().payHost());

            // 营销网域名
            this.map.put("webhost", GloableParams.getBaseConstants().webHost());

            // 日志采集域名
            this.map.put("loghost", GloableParams.getBaseConstants().logHost());

            // 配置域名
            this.map.put("confighost", GloableParams.getBaseConstants().configHost());
        }

        return this.map;
    }

    public void desctroy() {
        mInstance = null;
        mNoVerifySSLInstance = null;
    }
}
