/*
 * Process-wide mutable settings holder, created on the first getInstance call; every field stays
 * null until its setter runs. BookService.getRootPath builds every book path from sdkDir. If
 * sdkDir is not set first, those paths start with the text "null".
 */
package com.galveren.flippedjxb.sdk.core;

/**
 * SDK 运行配置：应用 id、授权 token、当前模块名、设备 UUID 和 SDK 目录（数据库、缓存、日志所在）
 */
public class SdkConfig {

    private static SdkConfig instance;

    private String appId;
    private String authToken;
    private String moduleName;
    private String uuid;
    private String sdkDir;

    /**
     * Only instance creation is synchronized; the getters and setters are plain field accesses.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSdkDir() {
        return sdkDir;
    }

    public void setSdkDir(String sdkDir) {
        this.sdkDir = sdkDir;
    }
}
