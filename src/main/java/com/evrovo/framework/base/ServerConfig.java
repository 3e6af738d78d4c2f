/*
 * Builds a full resource address by handing the path unchanged to Common.getOssUrl.
 */
package com.evrovo.framework.base;

/**
 * 服务器配置：资源的完整地址
 */
public class ServerConfig {

    /**
     * 相对路径加上资源服务器地址；已是网络地址的原样返回
     */
    public static String getFullUrl(String path) {
        return Common.getOssUrl(path);
    }
}
