/*
 * Reuses the com.evrovo.yyb WXEntryActivity unchanged under this package.
 */
package com.evrovo.dlyy.wxapi;

public class WXEntryActivity extends com.evrovo.yyb.wxapi.WXEntryActivity {
}
