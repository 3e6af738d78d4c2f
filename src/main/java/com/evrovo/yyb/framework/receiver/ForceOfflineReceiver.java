/*
 * Reacts to a forced-logout broadcast while a user is signed in. It logs the user out at once,
 * waits 500 ms, then shows a re-login dialog over the top tracked activity, using the intent's
 * error_info extra if present and a default message otherwise. Confirming the dialog clears the
 * activity stack, logs out again and opens the login screen in a new task. A static flag stops
 * further broadcasts from stacking another dialog while one is on screen.
 */
package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ReLoginAccountTipsDialog;
import com.evrovo.yyb.user.UserLoginActivity;

public class ForceOfflineReceiver extends BroadcastReceiver {
    /**
     * Set to true once the dialog is shown and back to false only when it is confirmed; while it
     * is true, each broadcast returns early.
     */
    private static boolean isShowForceDialog;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (GloableParams.getCurrUser() != null) {
            if (isShowForceDialog) {
                return;
            }
            Common.userLogout(context,false);
            // The total and the interval are both 500 ms, so the timer fires once and only
            // onFinish does work.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {  }

                @Override
                public void onFinish() {
                    Settings.canDrawOverlays(context);
                    String msg = "您的账号在另一台设备上登录，请重新登录!";
                    // A non-empty error_info extra replaces the default text; a null intent or an
                    // empty extra keeps the default.
                    if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("error_info"))){
                        msg = intent.getStringExtra("error_info");
                    }
                    // With no tracked activity, no dialog appears and the flag stays false.
                    if(ActivityCollector.INSTANCE.peek()!=null) {
                        ReLoginAccountTipsDialog.showDialog(ActivityCollector.INSTANCE.peek(), msg, "确定", () -> {
                            GloableParams.setNeedShowOtherLogin(true);
                            isShowForceDialog = false;
                            ActivityCollector.INSTANCE.clear();
                            Common.userLogout(BaseApp.getInstance(),false);
                            // The receiver's context need not be an activity, so
                            // FLAG_ACTIVITY_NEW_TASK is added before the login screen is started.
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        });
                        // The flag is set after showDialog returns, so it is already true before
                        // the user can confirm and reset it.
                        isShowForceDialog = true;
                    }
                }
            }.start();
        }
    }
}
