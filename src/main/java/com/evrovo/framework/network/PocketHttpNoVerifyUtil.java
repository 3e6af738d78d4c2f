/*
 * Supplies a PocketNetWorkNoVerifyUtil with its settings: the base, GET and POST hosts, token,
 * current user id, user agent and a table of named service hosts, all read from GloableParams and
 * Utils when the parent asks. Callers either share one instance through getInstance or get a
 * throwaway one from createReq; desctroy drops the shared instance.
 */
package com.evrovo.framework.network;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 口袋模式下不需要凭证的http工具类，与HttpNoVerifyUtil相同，只是基于PocketNetWorkNoVerifyUtil
 */

public class PocketHttpNoVerifyUtil extends PocketNetWorkNoVerifyUtil{

    /**
     * Volatile, so the double-checked locking below never hands another thread a half-built
     * instance.
     */
    private static volatile PocketHttpNoVerifyUtil mInstance;
    private PocketHttpNoVerifyUtil(){

    }
    private Map<String, String> map = null;
    public static PocketHttpNoVerifyUtil getInstance() {
        if (mInstance == null) {
            synchronized (PocketHttpNoVerifyUtil.class) {
                // Checked again under the lock, so two threads that both saw null build only one
                // instance.
                if (mInstance == null) {
                    mInstance = new PocketHttpNoVerifyUtil();
                }
            }
        }
        return mInstance;
    }

    public static ApiNoVerifyService createReq() {
        // A new instance on every call rather than the shared one, so it builds its own host
        // table.
        return new PocketHttpNoVerifyUtil().createReq(ApiNoVerifyService.class);
    }

    @Override
    protected String getBaseUrl() {
        return GloableParams.getBaseConstants().getServiceUrl() + "/";
    }

    @Override
    protected String getBaseGetUrl() {
        return GloableParams.getBaseConstants().hostGet()+"/";
    }

    @Override
    protected String getBasePostUrl() {
        return GloableParams.getBaseConstants().hostPost()+"/";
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

    @Override
    protected Map<String,String> getBaseUrls(){
        // Built once per instance on first use; later changes to the addresses in GloableParams
        // are not picked up until a new instance is made.
        if(map == null) {
            map = new HashMap<String,String>();
            map.put("user",GloableParams.getBaseConstants().getServiceAuthAddress());
            map.put("asset",GloableParams.getBaseConstants().getAssetServiceAddress());
            map.put("newhost",GloableParams.getBaseConstants().newHost());
            map.put("payhost",GloableParams.getBaseConstants().payHost());
            map.put("webhost",GloableParams.getBaseConstants().webHost());
            map.put("loghost",GloableParams.getBaseConstants().logHost());
            map.put("confighost",GloableParams.getBaseConstants().configHost());
            map.put("domainhost",GloableParams.getBaseConstants().domainHost());
        }
        return map;
    }

    /**
     * 释放网络工具类
     */
    public void desctroy() {
        // Only the shared reference is cleared; the next getInstance builds a fresh instance and
        // host table.
        mInstance = null;
    }
}
