/*
 * Receives the role-play catalog download. On success it saves the raw text, parses it into the
 * module list and lets the activity find the current lesson. On failure it shows the error text in
 * an alert that cannot be cancelled.
 */
package com.galveren.ienglish.speech.activity;

import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.ienglish.speech.util.ModuleListParser;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;

/**
 * 服务端的扮角色目录（videos.xml）：存到书包目录、解析后找当前课；失败时关掉加载框并提示
 */
class RoleDownloadCallback extends RequestCallBack<String> {

    private final RoleTalkChoicesActivity activity;

    RoleDownloadCallback(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The raw text is saved and parsed before resolveModule runs, because resolveModule reads
        // the moduleList set on the next line.
        activity.saveModuleList(responseInfo.result);
        activity.moduleList = ModuleListParser.parse(responseInfo.result);
        activity.resolveModule();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
        // The loading dialog is always dismissed, but no new alert is built on an activity that is
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        // An alert already on screen is closed, so only the newest message shows.
        if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
            activity.alertDialog.dismiss();
        }
        activity.alertDialog = new AlertDialog(activity).builder().setMsg(msg).setCancelable(false)
                .setPositiveButton("确定", new DefaultDialogListener(activity));
        activity.alertDialog.show();
    }
}
