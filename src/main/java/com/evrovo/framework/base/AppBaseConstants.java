/*
 * Implements BaseConstants by reading one Properties table built from a bundled assets file,
 * overlaid with prefixed Java system properties. Server addresses come from host, which falls back
 * from its own key to the server key and then to DEFAULT_SERVER and forces a trailing slash;
 * hostNoSlash strips that slash again. Plain values come from value, which returns a default when
 * a key is missing or empty. The table is built in the constructor and rebuilt only by
 * resetDomain. The system-setting getters go to stored preferences through Common instead.
 */
package com.evrovo.framework.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.BaseConstants;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.utils.LogUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * GloableParams.getBaseConstants()返回的配置。服务器地址都来自一个设置，指向本机：
 * <ul>
 * <li>assets/server.properties（可以没有）</li>
 * <li>Java系统属性"yyb.键名"，覆盖文件中的同名键，例如 -Dyyb.server=http://127.0.0.1:8089/</li>
 * </ul>
 * 键"server"是所有地址的默认值(默认 http://127.0.0.1:8089/)；service、user、asset、newhost、payhost、webhost、
 * loghost、confighost、domainhost、res、translatehost、dicthost、aihost、llmhost、ivshost 可分别指定。其余键(appName、envType、signKey、weixinAppId等)没有设置时为空串。
 */
public class AppBaseConstants implements BaseConstants {

    /**
     * Used only when neither an address's own key nor the server key has a non-empty value.
     */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8089/";
    private static final String SETTING_FILE = "server.properties";
    private static final String SYSTEM_PROPERTY_PREFIX = "yyb.";

    /**
     * Replaced as a whole by resetDomain; every getter reads it afresh, so new settings take
     * effect on the next call.
     */
    private Properties mSetting;

    public AppBaseConstants() {
        mSetting = loadSetting();
    }

    private static Properties loadSetting() {
        Properties properties = new Properties();
        // Without an application instance the assets file cannot be opened, and only system
        // properties are used; an object built that early stays that way until resetDomain.
        Context context = BaseApp.getInstance();
        if (context != null) {
            try (InputStream in = context.getAssets().open(SETTING_FILE)) {
                properties.load(in);
            } catch (Exception e) {
                // 没有设置文件时用默认值
            }
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(SYSTEM_PROPERTY_PREFIX)) {
                properties.setProperty(name.substring(SYSTEM_PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        return properties;
    }

    private String value(String key, String defValue) {
        String value = mSetting.getProperty(key);
        // Only null or empty counts as missing: a value made of spaces passes the check and trims
        // to an empty string, while the default is returned untrimmed.
        return TextUtils.isEmpty(value) ? defValue : value.trim();
    }

    /**
     * 以"/"结尾的地址
     */
    private String host(String key) {
        // Fallback chain, e.g. for key payhost with only server set to a value lacking a trailing
        // slash: payhost is missing, so the server value is used and a slash is appended.
        String url = value(key, value("server", DEFAULT_SERVER));
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * 不以"/"结尾的地址(调用方自己加"/")
     */
    private String hostNoSlash(String key) {
        String url = host(key);
        // Cuts the one slash that host guarantees; a configured value ending in two slashes keeps
        // one.
        return url.substring(0, url.length() - 1);
    }

    @Override
    public String getEnvType() {
        return value("envType", "local");
    }

    @Override
    public String getAppName() {
        return value("appName", com.evrovo.yyb.BuildConfig.APP_NAME);
    }

    @Override
    public String getAppMenuId(String menuId) {
        // Looks up key menu. plus the id; with no such entry the id itself is returned, so the
        // mapping is identity by default.
        return value("menu." + menuId, menuId);
    }

    @Override
    public String getAppBrandName() {
        return value("brandName", "");
    }

    @Override
    public String getAesDecodeKey() {
        return value("aesDecodeKey", "");
    }

    @Override
    public String getAesIvParameter() {
        return value("aesIvParameter", "");
    }

    @Override
    public String getSignKey() {
        return value("signKey", "");
    }

    @Override
    public String getQQAppId() {
        return value("qqAppId", "");
    }

    @Override
    public String getWeixinAppId() {
        return value("weixinAppId", "");
    }

    @Override
    public String getWeixinAppSecret() {
        return value("weixinAppSecret", "");
    }

    @Override
    public String getWeiboAppId() {
        return value("weiboAppId", "");
    }

    @Override
    public String getQQShareImageUrl() {
        return value("qqShareImageUrl", "");
    }

    /**
     * 服务器下发的系统设置，保存在偏好设置中；没有时为空的设置
     */
    @Override
    public SysSetItem getSysSet() {
        SysSetItem item = null;
        if (BaseApp.getInstance() != null) {
            item = Common.getSysSetItem(BaseApp.getInstance());
        }
        // Never returns null: with no application instance or nothing saved, a new empty
        // SysSetItem comes back, and it is not stored unless passed to setSysSet.
        return item != null ? item : new SysSetItem();
    }

    @Override
    public void setSysSet(SysSetItem sysSetItem) {
        // Without an application instance the item is dropped silently.
        if (BaseApp.getInstance() != null) {
            Common.setSysSetItem(BaseApp.getInstance(), sysSetItem);
        }
    }

    @Override
    public String getDdAppi() {
        return value("ddAppId", "");
    }

    @Override
    public String getServiceResUrl() {
        return host("res");
    }

    @Override
    public String getServiceResBookUrl() {
        return host("res");
    }

    @Override
    public String getServiceResJJBookUrl() {
        return host("res");
    }

    @Override
    public String getOssAddress() {
        return host("res");
    }

    @Override
    public String getRealOssAddress() {
        return host("res");
    }

    @Override
    public String getOssEndPoint() {
        return hostNoSlash("res");
    }

    @Override
    public String getOssTestAddress() {
        return host("res");
    }

    @Override
    public String getOssUploadAddress() {
        // Not an address: the raw ossBucket value, with no slash handling.
        return value("ossBucket", "");
    }

    @Override
    public String getCosAddress() {
        return host("res");
    }

    @Override
    public String getRSAPublicKey() {
        return value("rsaPublicKey", "");
    }

    @Override
    public String getOssBookUrl() {
        return host("res");
    }

    @Override
    public String getOssJJBookUrl() {
        return host("res");
    }

    @Override
    public String getServiceHttpsAddress() {
        // Same value as getServiceAddress, getServiceUrl, hostGet and hostPost: the service
        // address without its trailing slash.
        return hostNoSlash("service");
    }

    @Override
    public String getServiceAuthAddress() {
        return host("user");
    }

    @Override
    public String getIflytekAppid() {
        return value("iflytekAppId", "");
    }

    @Override
    public String getServiceAddress() {
        return hostNoSlash("service");
    }

    @Override
    public String getServiceUrl() {
        return hostNoSlash("service");
    }

    /**
     * 服务端下发域名用的地址；为空时使用这里配置的地址
     */
    @Override
    public String getAddress() {
        return value("address", "");
    }

    @Override
    public String getdefaultmokuaiHost() {
        return host("service");
    }

    @Override
    public String getPort() {
        // Uri.getPort gives -1 when the service address names no port, which becomes an empty
        // string; a service address with port 9000 yields "9000".
        int port = Uri.parse(host("service")).getPort();
        return port > 0 ? String.valueOf(port) : "";
    }

    @Override
    public String newHost() {
        return host("newhost");
    }

    @Override
    public String getReferer() {
        return host("service");
    }

    /**
     * 重新读取设置
     */
    @Override
    public void resetDomain() {
        try {
            // loadSetting finishes before the assignment, so if it throws, the previous table
            // stays in use and the error is only logged.
            mSetting = loadSetting();
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public String configHost() {
        return host("confighost");
    }

    @Override
    public String getBuglyAppId() {
        return value("buglyAppId", "");
    }

    @Override
    public String getExpandUrl() {
        return host("res");
    }

    @Override
    public String hostGet() {
        return hostNoSlash("service");
    }

    @Override
    public String hostPost() {
        return hostNoSlash("service");
    }

    @Override
    public String webHost() {
        return host("webhost");
    }

    @Override
    public String domainHost() {
        return host("domainhost");
    }

    @Override
    public String logHost() {
        return host("loghost");
    }

    @Override
    public String getAssetServiceAddress() {
        return host("asset");
    }

    @Override
    public String payHost() {
        return host("payhost");
    }

    @Override
    public String translateHost() {
        return host("translatehost");
    }

    @Override
    public String dictHost() {
        return host("dicthost");
    }

    @Override
    public String aiHost() {
        return host("aihost");
    }

    @Override
    public String llmHost() {
        return host("llmhost");
    }

    @Override
    public String ivsHost() {
        return host("ivshost");
    }

    @Override
    public String getAssociatedAppName() {
        return value("associatedAppName", "");
    }

    @Override
    public String getAbbreviation() {
        return value("abbreviation", "yyb");
    }

    @Override
    public String getAdPositionId(String id) {
        // Same identity fallback as getAppMenuId, under key ad. plus the id.
        return value("ad." + id, id);
    }
}
