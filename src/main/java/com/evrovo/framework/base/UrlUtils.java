/*
 * Static helpers pass a path to Common: getOssUrl for media resources, getImgUrl for images.
 */
package com.evrovo.framework.base;

/**
 * 把服务器返回的相对路径转成完整地址；已是网络地址的原样返回
 */
public class UrlUtils {

    /**
     * 音频、视频、图片等资源
     */
    public static String toResourceUrl(String path) {
        return Common.getOssUrl(path);
    }

    public static String toImageUrl(String path) {
        return Common.getImgUrl(path);
    }
}
