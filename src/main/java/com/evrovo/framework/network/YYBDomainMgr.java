/*
 * Keeps a process-wide map from service names such as "apiv3" or "pay" to domains, and chooses
 * between built-in and server-supplied domains. On the first getDomain call, or after the map is
 * reset to null, the switch type, address and last enable time decide the path. That path either
 * clears the stored domains or loads them from storage keyed by address and starts a throttled
 * network refresh. The refresh callback stores the response, replaces the map and asks the base
 * constants to reset their domain. The static helpers read several keys through getDomain and
 * append them to URLs as a JSON htJSON parameter.
 */
package com.evrovo.framework.network;

import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 域名管理
 */
public class YYBDomainMgr {
    /**
     * Time of the last domain request, used to throttle loadDomainInfo to one request per five
     * minutes.
     */
    private long mReqTime;

    private YYBDomainMgr() {

    }

    private static YYBDomainMgr sInstance;

    /**
     * Lazy singleton with double-checked locking; every caller shares sInstance and its
     * mDomainMap.
     */
    public static YYBDomainMgr getInstance() {
        if (sInstance == null) {
            synchronized (YYBDomainMgr.class) {
                if (sInstance == null) {
                    sInstance = new YYBDomainMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * null means the source of domains has not been decided yet; an empty map means built-in
     * domains are in use and getDomain returns "".
     */
    private Map<String, String> mDomainMap;

    /**
     * Returns "" for an empty key, an unknown key, or whenever built-in domains are in use.
     */
    public String getDomain(final String key) {
        String domain = "";
        if (mDomainMap == null) {
            //2：走app内置域名
            //1：走服务端的域名
            //其他：地址为空且超过24小时未启用服务端域名，则走app内置域名
            SysSetItem config = null;
            if (GloableParams.getBaseConstants() != null) {
                config = GloableParams.getBaseConstants().getSysSet();
            }
            String switchType = "0";
            if (config != null) {
                switchType = TextTools.toString(config.getDomainSwitchType());
            }

            // Switch "2" stores an empty map and clears the stored domains, so later calls return
            // "" without deciding again until saveEnableServerDomainTime resets the map.
            if ("2".equals(switchType)) {
                // 走app内置域名
                mDomainMap = new HashMap<>();
                saveAipDomains("");
                return domain;
            } else if ("1".equals(switchType) || !TextUtils.isEmpty(GloableParams.getBaseConstants().getAddress()) || !TimeUtils.isTimeOut(readEnableServerDomainTime(), 24 * 60 * 60 * 1000)) {
                //走服务端的域名：开关为1，或者地址不为空，或者24小时内启用过服务端域名
                String apiDomainInfo = readApiDomains();
                if (!TextUtils.isEmpty(apiDomainInfo)) {
                    // If nothing is stored, mDomainMap stays null, so the next call takes this
                    // branch again and retries the refresh, subject to the five-minute throttle.
                    mDomainMap = parseDomainJSONObj(apiDomainInfo);
                }
                loadDomainInfo();

            } else {
                mDomainMap = new HashMap<>();
                saveAipDomains("");
                return domain;
            }
        }
        if (mDomainMap != null && !mDomainMap.isEmpty() && !TextUtils.isEmpty(key)) {
            domain = TextTools.toString(mDomainMap.get(key));
        }
        return domain;
    }

    /**
     * 读取启用服务端域名的时间
     */
    public long readEnableServerDomainTime() {
        try {
            return Utils.getLongValue(BaseApp.getInstance(), "YYB_ENABLE_SERVER_DOMAIN_TIME", 0);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return 0;
    }

    public void saveEnableServerDomainTime() {
        try {
            // Turns a built-in empty map back into null so the next getDomain call decides the
            // source again; the recorded time then makes the server branch apply for 24 hours.
            if (mDomainMap != null && mDomainMap.isEmpty()) {
                mDomainMap = null;
            }
            LogUtils.d("saveEnableServerDomainTime");
            Utils.putLongValue(BaseApp.getInstance(), "YYB_ENABLE_SERVER_DOMAIN_TIME", TimeUtils.currentTimeMillis());
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    public String readApiDomains() {
        // Stored domains are keyed per address, so changing the address reads a separate, possibly
        // empty, entry.
        String domainInfo = TextTools.toString(Utils.getValue(BaseApp.getInstance(), "YYB_API_DOMAIN" + GloableParams.getBaseConstants().getAddress(), ""));
        return domainInfo;
    }

    public void saveAipDomains(final String domainsInfo) {
        Utils.putValue(BaseApp.getInstance(), "YYB_API_DOMAIN" + GloableParams.getBaseConstants().getAddress(), domainsInfo);
    }


    public synchronized void loadDomainInfo() {
        // mReqTime is updated before the request is sent, so a failed request still blocks retries
        // for five minutes.
        if (!Utils.isNetworkAvailable(BaseApp.getInstance()) || !TimeUtils.isTimeOut(mReqTime, 5 * 60 * 1000)) {
            return;
        }
        mReqTime = TimeUtils.currentTimeMillis();
        HttpNoVerifyUtil.createReq().queryYYBDomainInfo().enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    LogUtils.d("domain::->code " + response.code());
                    return;
                }
                // The whole response object is stored as text and parsed again, so what is saved
                // and what is in memory match.
                String domainInfo = TextTools.toString(response.body());
                LogUtils.d("domain::->" + domainInfo);
                saveAipDomains(domainInfo);
                mDomainMap = parseDomainJSONObj(domainInfo);
                // resetDomain is called only after mDomainMap holds the new values.
                GloableParams.getBaseConstants().resetDomain();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                LogUtils.e(throwable);
            }
        });
    }

    /**
     * Never returns null; pairs with an empty key or value are skipped, and a parse error logs and
     * returns the entries read so far.
     */
    private Map<String, String> parseDomainJSONObj(final String domainInfo) {
        Map<String, String> domainMap = new HashMap<>();
        if (TextUtils.isEmpty(domainInfo)) {
            return domainMap;
        }
        try {
            JSONObject jsonObject = new JSONObject(domainInfo);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = TextTools.toString(keys.next());
                String domain = TextTools.toString(jsonObject.getString(key));
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(domain)) {
                    domainMap.put(key, domain);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return domainMap;
    }

    /**
     * 分享链接添加相应的参数
     */
    public static String appendShareDomain(final String shareUrl) {
        // Always URL-encodes the JSON, since it travels as a query value.
        return appendUrlDomain(shareUrl, true);
    }

    /**
     * 为请求的链接添加参数
     */
    public static String appendUrlDomain(final String url, final boolean asUrl) {
        // An empty url gives ""; when no domains are known the url is returned unchanged.
        String newUrl = "";
        if (!TextUtils.isEmpty(url)) {
            String refer = getUrlDomainParam(asUrl);
            if (!TextUtils.isEmpty(refer)) {
                // Picks the separator from whether a query already exists: "p" becomes
                // "p?htJSON=..." and "p?id=1" becomes "p?id=1&htJSON=...".
                if (!url.contains("?")) {
                    newUrl = url + "?";
                } else {
                    newUrl = url + "&";
                }
                newUrl += "htJSON=" + refer;
            } else {
                newUrl = url;
            }
            LogUtils.d("appendUrl::->" + newUrl + ">>>" + refer);
        }
        return newUrl;
    }

    /**
     * 返回域名json
     */
    public static String getUrlDomainParam(boolean asUrl) {
        String referStr = "";
        try {
            // Each getDomain call can trigger the source decision and a refresh the first time it
            // runs.
            String domainApiV3 = getInstance().getDomain("apiv3");
            String domainPay = getInstance().getDomain("pay");
            String domainLog = getInstance().getDomain("log");
            String domainWeb = getInstance().getDomain("web");
            String domainOss = getInstance().getDomain("oss");
            String domainRes = getInstance().getDomain("res");
            String domainObs = getInstance().getDomain("obs");

            // Only non-empty domains are added, so the JSON holds just the keys that have values.
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(domainApiV3)) {
                try {
                    jsonObject.put("apiv3", domainApiV3);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (!TextUtils.isEmpty(domainPay)) {
                try {
                    jsonObject.put("pay", domainPay);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (!TextUtils.isEmpty(domainLog)) {
                try {
                    jsonObject.put("log", domainLog);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (!TextUtils.isEmpty(domainWeb)) {
                try {
                    jsonObject.put("web", domainWeb);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (!TextUtils.isEmpty(domainOss)) {
                try {
                    jsonObject.put("oss", domainOss);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (!TextUtils.isEmpty(domainRes)) {
                try {
                    jsonObject.put("res", domainRes);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (!TextUtils.isEmpty(domainObs)) {
                try {
                    jsonObject.put("obs", domainObs);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (jsonObject.length() > 0) {
                try {
                    // When asUrl is true the JSON text is URL-encoded; if encoding fails, the raw
                    // JSON is used instead.
                    referStr = asUrl ? URLEncoder.encode(TextTools.toString(jsonObject), "UTF-8") : TextTools.toString(jsonObject);
                } catch (Throwable e) {
                    LogUtils.e(e);
                    referStr = TextTools.toString(jsonObject);
                }
            }
        } catch (Throwable e) {
            // Any failure returns the value built so far, "" when nothing was built.
            LogUtils.e(e);
        }
        return referStr;
    }

}
