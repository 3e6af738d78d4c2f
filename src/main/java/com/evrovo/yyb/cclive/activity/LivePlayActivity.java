/*
 * Live playback screen that takes all of its behavior from BaseLiveActivity.
 */
package com.evrovo.yyb.cclive.activity;

import com.evrovo.yyb.cclive.base.BaseLiveActivity;

public class LivePlayActivity extends BaseLiveActivity {

}
