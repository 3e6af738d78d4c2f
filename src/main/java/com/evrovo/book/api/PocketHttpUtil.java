/*
 * Supplies the app's settings to PocketNetWorkUtil in the same way as HttpUtil: base URLs, a map
 * of named hosts, the token, the current user id and the user agent. All of these are read from
 * GloableParams or Utils. There are two lazily created shared instances, one from the no-argument
 * constructor and one built with isVerifySSL set to false. Each is guarded by double-checked
 * locking on the class. createReq asks the shared default instance for a new ApiService on every
 * call instead of caching it.
 */
package com.evrovo.book.api;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.PocketNetWorkUtil;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PocketHttpUtil extends PocketNetWorkUtil {
    private static volatile PocketHttpUtil mInstance;
    private static volatile PocketHttpUtil mNoVerifyInstance;
    private Map<String, String> map = null;


    private PocketHttpUtil() {
    }

    /**
     * Passes isVerifySSL to the base class; getInstanceNoVerifySSL calls this constructor with
     * false.
     */
    public PocketHttpUtil(boolean isVerifySSL) {
        super(isVerifySSL);
    }

    public static PocketHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (PocketHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new PocketHttpUtil();
                }
            }

        }
        return mInstance;
    }

    public static PocketHttpUtil getInstanceNoVerifySSL() {
        if (mNoVerifyInstance == null) {
            synchronized (PocketHttpUtil.class) {
                if (mNoVerifyInstance == null) {
                    mNoVerifyInstance = new PocketHttpUtil(false);
                }
            }

        }
        return mNoVerifyInstance;
    }

    public static ApiService createReq() {
        return PocketHttpUtil.getInstance().createReq(ApiService.class);
    }

    public static ApiService createNoVerifySSLReq() {
        return new PocketHttpUtil().createReq(ApiService.class);
    }

    @Override
    protected String getBaseUrl() {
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


    /**
     * The same lazily built, per-instance map as in HttpUtil, with one extra entry, confighost.
     */
    @Override
    protected Map<String, String> getBaseUrls() {
        if (null == map) {
            map = new HashMap<>();
            map.put("user", GloableParams.getBaseConstants().getServiceAuthAddress());
            map.put("asset", GloableParams.getBaseConstants().getAssetServiceAddress());
            map.put("newhost", GloableParams.getBaseConstants().newHost());
            map.put("payhost", GloableParams.getBaseConstants().payHost());
            map.put("webhost", GloableParams.getBaseConstants().webHost());
            map.put("loghost", GloableParams.getBaseConstants().logHost());
            map.put("confighost", GloableParams.getBaseConstants().configHost());
        }
        return map;
    }


    /**
     * Clears both shared instances, so the next getInstance or getInstanceNoVerifySSL call creates
     * a fresh one.
     */
    public void desctroy() {
        mInstance = null;
        mNoVerifyInstance = null;
    }

}
