package com.evrovo.glyy.wxapi;

/**
 * 微信显示页
 */
public class WXEntryActivity extends com.evrovo.yyb.wxapi.WXEntryActivity {

}
