/*
 * A fluent helper built once per request: call with(activity), then set the request code,
 * permissions and listener, then call request. The listener must be set before request or
 * onPermissionResult, since both call it without a null check. The Activity must forward its
 * result to onPermissionResult on this same object.
 */
package com.galveren.flippedjxb.sdk.data;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galveren.flippedjxb.sdk.Listener.PermissionListener;

/**
 * 运行时权限申请：都已授予时 onGranted；需要说明时 onShowRationale；否则向系统申请，
 * 结果由界面的 onRequestPermissionsResult 交回 onPermissionResult
 */
public class PermissionManager {

    private final Activity activity;
    /**
     * Stays 0 if addRequestCode is never called. The platform returns this code with the result so
     * the Activity can match it.
     */
    private int requestCode;
    /**
     * Empty by default. In that case isGranted returns true and request reports onGranted without
     * asking.
     */
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionManager permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager setPermissionsListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionManager request() {
        if (isGranted()) {
            listener.onGranted();
            return this;
        }
        for (String permission : permissions) {
            // One permission that needs a rationale is enough to stop here and pass the whole
            // array, granted ones included, to onShowRationale. The caller then calls
            // requestPermissions to continue.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                listener.onShowRationale(permissions);
                return this;
            }
        }
        requestPermissions();
        return this;
    }

    /**
     * 不再说明，直接向系统申请（说明框的“确定”）
     */
    public void requestPermissions() {
        // Asks for every listed permission again, including ones already granted.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onPermissionResult(String[] permissions, int[] grantResults) {
        // The platform delivers empty results when the request is interrupted; this counts as
        // denied.
        if (grantResults.length == 0) {
            listener.onDenied();
            return;
        }
        // The verdict comes from grantResults alone. For example, [GRANTED, DENIED] reports
        // onDenied, while [GRANTED, GRANTED] reports onGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onDenied();
                return;
            }
        }
        listener.onGranted();
    }

    /**
     * True only when every listed permission is already granted; an empty list counts as granted.
     */
    private boolean isGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
