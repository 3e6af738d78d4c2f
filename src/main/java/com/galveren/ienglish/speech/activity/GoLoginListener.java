/*
 * Login handler on the role-choice screen: calls goLogin with the activity and its serialized
 * extra first, then finishes the activity, so the call still gets a live context.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;

/**
 * 未登录提示框的“前往登陆”：登录交给宿主（dn.BookService.goLogin），关闭界面
 */
class GoLoginListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    GoLoginListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SDKClient.getService(BookService.class).goLogin(activity, activity.serializedExtra);
        activity.finish();
    }
}
