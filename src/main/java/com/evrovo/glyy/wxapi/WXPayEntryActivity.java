package com.evrovo.glyy.wxapi;

/**
 * 微信支付页
 */
public class WXPayEntryActivity extends com.evrovo.yyb.wxapi.WXPayEntryActivity {

}
