/*
 * Lazily created singleton that fills NetWorkUtil's hooks with the service addresses, current user
 * id, token and user agent read from GloableParams and Utils; createReq then builds ApiService
 * from it.
 */
package com.evrovo.common.api;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.NetWorkUtil;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil extends NetWorkUtil {

	/**
	 * volatile lets the unlocked first check in getInstance see a fully built instance.
	 */
	private static volatile HttpUtil mInstance = null;
	
	private HttpUtil(){}
	
	public static HttpUtil getInstance() {
        if (mInstance == null) {
            synchronized(HttpUtil.class) {
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if (mInstance == null) {
                    mInstance = new HttpUtil();
                }
            }
        }
        return mInstance;
    }
	
	/**
     * 构建服务
     */
    public static ApiService createReq(){
    	return HttpUtil.getInstance().createReq(ApiService.class);
    }

    private Map<String,String> map = null;

	@Override
	protected String getBaseUrl() {
		// The trailing '/' keeps the service path as a directory when relative endpoint paths are
		// resolved under it.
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
	protected Map<String,String> getBaseUrls() {
		// The map is built once per instance, so host changes in GloableParams take effect only
		// after desctroy and a fresh getInstance.
		if(map == null){
			map = new HashMap<>();
			map.put("user",GloableParams.getBaseConstants().getServiceAuthAddress());
			map.put("asset",GloableParams.getBaseConstants().getAssetServiceAddress());

			map.put("newhost",GloableParams.getBaseConstants().newHost());
			map.put("payhost",GloableParams.getBaseConstants().payHost());
			map.put("webhost",GloableParams.getBaseConstants().webHost());
			map.put("loghost",GloableParams.getBaseConstants().logHost());

		}
		return map;
	}

	
	/**
	 * 释放单例
	 */
	public void desctroy(){
		// Only clears the static field, so references already handed out keep their instance and
		// its cached host map.
		mInstance = null;
	}

}
