package com.evrovo.yyb.wxapi;

/**
 * WeChat calls back <application id>.wxapi.WXPayEntryActivity, so the class must exist under this
 * package's wxapi path; the payment result handling is the one in com.evrovo.eyybtch.wxapi.
 */
public class WXPayEntryActivity extends com.evrovo.eyybtch.wxapi.WXPayEntryActivity {
}
