/*
 * Thin static wrappers over Common; each method returns or does exactly what its one Common call
 * does, with no checks of its own.
 */
package com.evrovo.yyb;

import com.evrovo.framework.base.Common;

/**
 * 资源地址：服务器返回的相对路径补上资源主机（网络地址原样返回），资源包的更新时间记录。
 * 与其它版本中同名 bean 的写法一致（它们直接调 Common.getOssUrl / getUserImgUrl / getImgUrl、
 * Common.checkUpdateTime / addUpdateTime）。
 */
public class AudioPathResolver {

    /**
     * This and the next four methods all go through Common.getOssUrl, so they give the same result
     * for the same input.
     */
    public static String resolvePath(String path) {
        return Common.getOssUrl(path);
    }

    public static String resolveImagePath(String path) {
        return Common.getOssUrl(path);
    }

    public static String resolveAudioPath(String path) {
        return Common.getOssUrl(path);
    }

    public static String resolveCoverPath(String path) {
        return Common.getOssUrl(path);
    }

    public static String resolveFilePath(String path) {
        return Common.getOssUrl(path);
    }

    /**
     * Unlike the methods above, goes through Common.getImgUrl.
     */
    public static String resolvePicturePath(String path) {
        return Common.getImgUrl(path);
    }

    /** 用户头像 */
    public static String resolveUrl(String url) {
        return Common.getUserImgUrl(url);
    }

    /** 用户头像 */
    public static String resolvePhotoPath(String path) {
        return Common.getUserImgUrl(path);
    }

    /** 资源包的下载地址 */
    public static String getFileName(String url) {
        // Returns the result of Common.getRealUrl, not a file name taken from the address.
        return Common.getRealUrl(url);
    }

    /** 本地资源的更新时间与服务器的不同时删除旧资源 */
    public static void checkResourceUpdate(String filePath, String fileId, String updateTime, String fileName, String type) {
        // Pairs with saveResourceUpdate, which records the time this check compares against.
        Common.checkUpdateTime(filePath, fileId, updateTime, fileName, type);
    }

    /** 资源下载完成后记下其更新时间 */
    public static void saveResourceUpdate(String fileId, String updateTime, String type) {
        Common.addUpdateTime(fileId, updateTime, type);
    }
}
