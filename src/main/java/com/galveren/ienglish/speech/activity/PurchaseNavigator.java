/*
 * Buy handler on the word list screen; it only finishes the activity and makes no purchase call
 * itself.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 购买提示框的“前往购买”：购买由宿主应用负责（SDK 入口未接），关闭记单词界面回到宿主
 */
class PurchaseNavigator implements View.OnClickListener {

    private final WordsMenuActivity activity;

    PurchaseNavigator(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
