/*
 * Confirm handler for the network and catalog failure prompts on the role-choice screen; it
 * finishes the activity.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 提示框（网络不通、目录取不到）的“确定”：没有目录不能扮角色，关闭界面
 */
class DefaultDialogListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    DefaultDialogListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
