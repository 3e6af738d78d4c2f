/*
 * Cancel handler for the login prompt on the role-choice screen; it finishes the activity rather
 * than only dismissing the prompt.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 未登录提示框的“取消”：这一课不能打开，关闭界面
 */
class CancelLoginListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    CancelLoginListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
