/*
 * A click finishes the VideoListActivity it holds, so after the account-elsewhere notice the user
 * is taken out of the list screen.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 账号在别处登录（8001）提示框的“确定”：关闭看动画界面
 */
class ErrorDialogListener implements View.OnClickListener {

    private final VideoListActivity activity;

    ErrorDialogListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
