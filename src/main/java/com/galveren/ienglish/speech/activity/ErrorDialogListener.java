/*
 * Confirm handler for the signed-in-elsewhere prompt on the role-choice screen: finishes the
 * activity, then logs out through dn.BookService with the activity as context. finish only
 * schedules the close, so that context is still usable.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;

/**
 * 账号在别处登录（8001）提示框的“确定”：关闭界面并退出 SDK 用户
 */
class ErrorDialogListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    ErrorDialogListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        SDKClient.getService(BookService.class).logout(activity, activity.serializedExtra);
    }
}
