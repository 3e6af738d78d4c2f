/*
 * requestAllPermissions attaches this headless fragment to the activity synchronously, then
 * requests the permissions. When the result arrives, it maps each permission to its grant code and
 * reports granted, never-ask or denied to the listener. It then drops the listener and removes
 * itself.
 */
package com.renvatec.sdk.nb_tools.permission

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 无界面的 Fragment，代替页面申请权限并把结果交给 [OnGrantedListener]，完成后移除自己
 */
class HelpDialogFragment : Fragment() {

    private var listener: OnGrantedListener? = null

    companion object {
        private const val TAG = "HelpDialogFragment"

        fun newInstance(): HelpDialogFragment = HelpDialogFragment()
    }

    fun requestAllPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        requestCode: Int,
        listener: OnGrantedListener
    ) {
        this.listener = listener
        // commitNow attaches the fragment before requestPermissions runs, because a fragment that
        // is not attached cannot request permissions.
        activity.supportFragmentManager.beginTransaction().add(this, TAG).commitNowAllowingStateLoss()
        @Suppress("DEPRECATION")
        requestPermissions(permissions, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val result = LinkedHashMap<String, Int>()
        permissions.forEachIndexed { index, permission ->
            result[permission] = grantResults.getOrElse(index) { PackageManager.PERMISSION_DENIED }
        }
        val denied = result.filterValues { it != PackageManager.PERMISSION_GRANTED }.keys
        // Example: CAMERA granted and LOCATION denied with a rationale still shown gives onDenied.
        // With empty permissions, denied is empty, so onDenied receives an empty map.
        when {
            // 空结果表示申请被打断，按拒绝处理
            permissions.isNotEmpty() && denied.isEmpty() -> listener?.onGranted(requestCode, arrayOf(*permissions))
            // 拒绝且不再提示理由：用户选择了“不再询问”
            denied.any { !shouldShowRequestPermissionRationale(it) } -> listener?.onNeverAsk(requestCode, result)
            else -> listener?.onDenied(requestCode, result)
        }
        // The listener is cleared before removal, so the fragment keeps no reference to the caller
        // after reporting.
        listener = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
