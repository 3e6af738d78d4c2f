package com.galveren.flippedjxb.sdk.Help;

/**
 * SDK 常量
 */
public class FlippedConstans {

    /**
     * 打开书本的方式（书本界面 extras 的 "type"，缺省 FULL：整书，带“太阳”功能菜单）
     */
    public enum OPENBOOK_TYPE {
        FULL
    }
}
