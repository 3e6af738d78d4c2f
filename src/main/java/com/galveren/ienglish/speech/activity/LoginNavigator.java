/*
 * Login handler on the word list screen; it only finishes the activity and makes no login call
 * itself.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 未登录提示框的“前往登陆”：登录由宿主应用负责（SDK 入口未接），关闭记单词界面回到宿主
 */
class LoginNavigator implements View.OnClickListener {

    private final WordsMenuActivity activity;

    LoginNavigator(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
