/*
 * Replay screen that inherits all of its behavior from BaseLiveActivity and adds only a log tag.
 */
package com.evrovo.yyb.cclive.activity;

import com.evrovo.yyb.cclive.base.BaseLiveActivity;

public class ReplayPlayActivity extends BaseLiveActivity {
    private static final String TAG = "ReplayPlayActivity";

}
