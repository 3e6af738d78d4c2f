package com.evrovo.yyb.wxapi;

/**
 * WeChat calls back <application id>.wxapi.WXEntryActivity, so the class must exist under this
 * package's wxapi path; the share and login handling is the one in com.evrovo.eyybtch.wxapi.
 */
public class WXEntryActivity extends com.evrovo.eyybtch.wxapi.WXEntryActivity {
}
