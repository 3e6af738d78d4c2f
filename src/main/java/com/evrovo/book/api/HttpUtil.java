/*
 * Supplies the app's settings to the NetWorkUtil base class: base URLs, named host addresses, the
 * token, the current user id and the user agent. Each value is read from GloableParams or Utils
 * when the base class asks for it. One lazily created process-wide instance is shared through
 * getInstance. createReq builds the ApiService from that instance once and keeps it in a static
 * field for later calls.
 */
package com.evrovo.book.api;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.NetWorkUtil;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil extends NetWorkUtil {
    private static volatile HttpUtil mInstance;
    private static ApiService apiService;
    private Map<String, String> map = null;


    private HttpUtil() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock mean
     * concurrent first calls create only one instance.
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

    public static ApiService createReq() {
        if (apiService == null) {
            synchronized (HttpUtil.class) {
                apiService = HttpUtil.getInstance().createReq(ApiService.class);
            }
        }
        return apiService;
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


    @Override
    protected Map<String, String> getBaseUrls() {
        // The host map is built on first use and reused afterwards, so later changes in
        // GloableParams do not reach it for this instance.
        if (null == map) {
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
     * Clears the shared instance so the next getInstance call creates a new one.
     */
    public void desctroy() {
        mInstance = null;
    }

}
