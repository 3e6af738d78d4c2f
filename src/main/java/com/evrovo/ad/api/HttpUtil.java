/*
 * Lazily created singleton network helper that feeds NetWorkUtil its base URLs, user id, user
 * agent and token, reading each from GloableParams. createReq returns an ApiService built by the
 * inherited createReq. The named host map is built on first use and then reused, so later changes
 * to those constants only take effect after desctroy clears the instance and getInstance builds a
 * new one.
 */
package com.evrovo.ad.api;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.NetWorkUtil;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil extends NetWorkUtil {

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it without taking the lock.
     */
    private static volatile HttpUtil mInstance;

    private Map<String, String> map = null;
    private HttpUtil() {

    }

    public static HttpUtil getInstance() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // saw null from creating two instances.
        if (mInstance == null) {
            synchronized (HttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtil();
                }
            }
        }
        return mInstance;
    }

    public static ApiService createReq() {
        return getInstance().createReq(ApiService.class);
    }

    @Override
    protected String getBaseUrl() {
        // Each base URL gets a trailing "/", since Retrofit requires a base URL that ends in a
        // slash.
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
    protected String getUserId() {
        return GloableParams.getCurrUserId();
    }

    @Override
    protected String getUserAgent() {
        return Utils.getUserAgent();
    }


    @Override
    protected Map<String, String> getBaseUrls() {
        // Filled only once per instance; after that, later calls return the same map even if the
        // GloableParams values have changed since.
        if (map == null) {
            map = new HashMap<>();
            map.put("user", GloableParams.getBaseConstants().getServiceAuthAddress());
            map.put("asset", GloableParams.getBaseConstants().getAssetServiceAddress());
            // The "newhost" key matches the url_name:newhost header on the ApiService methods.
            map.put("newhost",GloableParams.getBaseConstants().newHost());
            map.put("payhost", GloableParams.getBaseConstants().payHost());
            map.put("webhost", GloableParams.getBaseConstants().webHost());
            map.put("loghost", GloableParams.getBaseConstants().logHost());
        }
        return map;
    }

    @Override
    protected String getToken() {
        return GloableParams.getToken();
    }

    public void desctroy(){
        // Only drops the shared reference; objects already returned by getInstance or createReq
        // keep working.
        mInstance = null;
    }
}
