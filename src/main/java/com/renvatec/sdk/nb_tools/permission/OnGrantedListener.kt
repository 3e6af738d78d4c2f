/*
 * HelpDialogFragment calls one of onGranted, onNeverAsk or onDenied per permission result, passing
 * the request code back.
 */
package com.renvatec.sdk.nb_tools.permission

/**
 * 权限申请结果回调；result 为各权限的授予结果（PackageManager.PERMISSION_*）
 */
interface OnGrantedListener {
    fun onGranted(requestCode: Int, permissions: Array<String>?)

    fun onDenied(requestCode: Int, result: Map<String, Int>?)

    fun onNeverAsk(requestCode: Int, result: Map<String, Int>?)

    fun onGotoSetting()
}
