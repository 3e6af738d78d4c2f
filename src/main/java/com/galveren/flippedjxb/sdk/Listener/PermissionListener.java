/*
 * Outcome of a permission request: granted, denied, or a rationale needed, in which case the whole
 * requested array is passed.
 */
package com.galveren.flippedjxb.sdk.Listener;

/**
 * 权限申请的结果
 */
public interface PermissionListener {
    void onGranted();

    void onDenied();

    void onShowRationale(String[] permissions);
}
