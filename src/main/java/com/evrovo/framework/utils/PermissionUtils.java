/*
 * Checks one runtime permission and, when it is missing, shows a confirm dialog whose right button
 * calls Utils.openApplyPermission for that permission.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.dialog.ConfirmDialog;

public class PermissionUtils {
    /**
     * 检查权限
     * @param activity 当前Activity
     * @param permission 待检查的权限
     * @param grandInfo 无授权时提示
     */
    public static boolean checkPermission(Activity activity, String permission, String grandInfo) {
        if(ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The dialog never changes the result: false is returned whichever button is pressed.
        ConfirmDialog.showDialog(activity, "权限申请", grandInfo, "取消", "确定", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                Utils.openApplyPermission(activity, permission);
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
        return false;
    }

}
