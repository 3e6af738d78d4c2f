/*
 * Numeric codes for a file's download and unzip lifecycle, from not downloaded through
 * downloading, paused and waiting to unzipped or failed. value() and valueOf(int) convert in both
 * directions, and each code from 0 to 11 maps back to its own constant.
 */
package com.galveren.flippedjxb.sdk.data;

public enum FileState {
    UNDOWNLOAD(0), // 尚未下载
    STARTEDDOWNLOAD(1), // 开始下载（等待中）
    DOWNLOADLOADING(2), // 已下载xx%<可暂停>
    PAUSEDOWNLOAD(3), // 下载暂停（暂停下载）
    WAITINGDOWNLOAD(4), // 等待下载（等待中）
    DOWNLOADSUCCESS(5), // 下载完成（等待解压）
    WAITINGUNZIP(6), // 等待解压
    UNZIPLOADING(7), // 正在解压
    UNZIPSUCCESS(8), // 解压完成 <可更新>
    DOWNLOADERROR(9), // 下载失败
    UNZIPERROR(10), // 解压失败
    CONNETCTION(11); // 连接服务器

    // 定义私有变量
    private int value = 0;

    // 构造函数，枚举类型只能为私有
    private FileState(int value) {
        this.value = value;
    }

    /**
     * Codes outside 0 to 11 are not rejected. The result stays at its starting value UNZIPERROR,
     * e.g. valueOf(-1) or valueOf(12) gives UNZIPERROR, the same as valueOf(10).
     */
    public static FileState valueOf(int Value) {
        FileState result = UNZIPERROR;
        switch (Value) {
            case 0:
                result = UNDOWNLOAD;
                break;
            case 1:
                result = STARTEDDOWNLOAD;
                break;
            case 2:
                result = DOWNLOADLOADING;
                break;
            case 3:
                result = PAUSEDOWNLOAD;
                break;
            case 4:
                result = WAITINGDOWNLOAD;
                break;
            case 5:
                result = DOWNLOADSUCCESS;
                break;
            case 6:
                result = WAITINGUNZIP;
                break;
            case 7:
                result = UNZIPLOADING;
                break;
            case 8:
                result = UNZIPSUCCESS;
                break;
            case 9:
                result = DOWNLOADERROR;
                break;
            case 10:
                result = UNZIPERROR;
                break;
            case 11:
                result = CONNETCTION;
                break;
        }
        return result;
    }

    public int value() {
        return this.value;
    }
}
