/*
 * Holds one shared HttpUtil that fills in NetWorkUtil's hooks for base URLs, token, user id and
 * user agent from GloableParams and Utils, and hands out the ApiService and WordApiService request
 * proxies through createReq.
 */
package com.evrovo.activities.api;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.NetWorkUtil;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil extends NetWorkUtil{

	
	/**
	 * Double-checked locking in getInstance relies on volatile, so a thread never sees a
	 * half-built instance.
	 */
	private static volatile HttpUtil mInstance;
	private Map<String,String> map = null;
	private HttpUtil(){
	}
	public static HttpUtil getInstance(){
		if(mInstance == null){
			synchronized (HttpUtil.class){
				if(mInstance == null){
					mInstance = new HttpUtil();
				}
			}
		}
		return mInstance;
	}
	/**
	 * Both static factories go through getInstance, so they build their services on whichever
	 * instance is current.
	 */
	public static ApiService createReq(){
		return  getInstance().createReq(ApiService.class);
	}

	public static WordApiService getWordApi(){
		return getInstance().createReq(WordApiService.class);
	}

	@Override
	protected String getBaseUrl() {
		// The trailing slash is added because Retrofit requires base URLs to end in "/".
		return GloableParams.getBaseConstants().getServiceUrl() +"/";
	};

	@Override
	protected String getBaseGetUrl() {
		return GloableParams.getBaseConstants().hostGet() +"/";
	};

	@Override
	protected String getBasePostUrl() {
		return GloableParams.getBaseConstants().hostPost() +"/";
	};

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
	 * Built lazily once per instance; its keys, such as "newhost", match the url_name header
	 * values on the service methods.
	 */
	@Override
	protected Map<String, String> getBaseUrls() {
		if(null == map){
			map = new HashMap<String,String>();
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
	 * Clearing the singleton makes the next getInstance build a new HttpUtil whose map is filled
	 * again, so changed GloableParams hosts take effect.
	 */
	public void desctroy(){
		mInstance = null;
	}
	
}
