/*
 * Fills in the NetWorkUtil hooks for this app: base, GET and POST URLs with a trailing slash
 * added, the current user id, token and user agent, and a keyed host map. Each value is read from
 * GloableParams or Utils when its hook is called. One shared instance serves all callers, and
 * createReq turns ApiService into a request proxy through the inherited createReq.
 */
package com.evrovo.framework.network.api;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.NetWorkUtil;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil extends NetWorkUtil {

    private HttpUtil() {

    }

    private static volatile HttpUtil mInstance;

    private Map<String, String> map = null;

    /**
     * Double-checked locking: the second null check under the lock stops two threads that both saw
     * null from building two instances, and volatile publishes the finished object.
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
    protected String getToken() {
        return GloableParams.getToken();
    }

    @Override
    protected String getUserAgent() {
        return Utils.getUserAgent();
    }

    @Override
    protected Map<String, String> getBaseUrls() {
        // Filled once per instance, so later changes to the hosts in the base constants are not
        // seen until desctroy drops this instance.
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


    /**
     * Clears only the static reference; the next getInstance builds a fresh instance with an empty
     * host map.
     */
    public void desctroy() {
        mInstance = null;
    }

}
