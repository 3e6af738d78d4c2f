/*
 * Supplies the host addresses, user id, token and user agent that the inherited NetWorkUtil asks
 * for, reading each of them from GloableParams or Utils. One shared instance is created lazily.
 * createReq hands out ApiService implementations from the inherited createReq of that instance.
 */
package com.evrovo.homework.api;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.NetWorkUtil;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil extends NetWorkUtil{

    private Map<String, String> map = null;

    private HttpUtil() {
    }

    private static HttpUtil mInstance = null;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static HttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (HttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtil();
                }
            }
        }
        return mInstance;
    }

    public static ApiService createReq(){
        return getInstance().createReq(ApiService.class);
    }

    @Override
    protected String getBaseUrl() {
        return GloableParams.getBaseConstants().getServiceUrl()+"/";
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
    protected String getUserId() {
        return GloableParams.getCurrUserId();
    }

    @Override
    protected String getToken() {
        return GloableParams.getToken();
    }

    @Override
    protected String getUserAgent() {
        return Utils.getUserAgent();
    }

    @Override
    protected Map<String, String> getBaseUrls() {
        // Built once per instance and then cached, so later changes to the configured hosts are
        // not picked up until desctroy drops this instance. Keys such as newhost are the names
        // used in url_name headers.
        if (map == null) {
            map = new HashMap<>();
            map.put("user", GloableParams.getBaseConstants().getServiceAuthAddress());
            map.put("asset", GloableParams.getBaseConstants().getAssetServiceAddress());
            map.put("newhost", GloableParams.getBaseConstants().newHost());
            map.put("payhost", GloableParams.getBaseConstants().payHost());
            map.put("webhost", GloableParams.getBaseConstants().webHost());
            map.put("loghost", GloableParams.getBaseConstants().logHost());

        }
        return map;
    }

    public void desctroy(){
        mInstance = null;
    }

}
