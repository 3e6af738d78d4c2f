/*
 * Integer codes for kinds of download, each a distinct value from 0 to 8; declaration order
 * differs from value order, as CLICK_READ is 2 and DOWNLOADDIALOG 1.
 */
package com.evrovo.framework.download;

/**
 * 下载类型
 */
public interface DownLoadType {
    /** 录制模式 */
    public static final int VIDEO 	= 0;
    /** 点读模式 */
    public static final int CLICK_READ = 2;
    /** 下载dialog */
    public static final int DOWNLOADDIALOG = 1;
    /** 趣味练习 */
    public static final int QWLX = 3;
    public static final int MISTAKES = 4;
    public static final int DUBBING = 5;
    public static final int UPDATEAPK = 6;
    public static final int AD_IMAGE = 7;
    public static final int HTML_ZIP = 8;
}
