package com.evrovo.yyb.cclive.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the live and replay play screens (LivePlayActivity, ReplayPlayActivity); they use none of its members.
 */
public class BaseLiveActivity extends AppCompatActivity {
}
