/*
 * Reuses the com.evrovo.yyb WXPayEntryActivity unchanged under this package.
 */
package com.evrovo.dlyy.wxapi;

public class WXPayEntryActivity extends com.evrovo.yyb.wxapi.WXPayEntryActivity {
}
