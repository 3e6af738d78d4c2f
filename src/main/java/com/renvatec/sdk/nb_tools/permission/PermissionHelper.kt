/*
 * Checks and requests a single runtime permission for a FragmentActivity and reports the outcome
 * through an optional callback. While the request is pending, a white banner explaining the
 * permission is added on top of the activity's decor view and slides in from the top. Each result
 * removes the banner with a slide-out, but a denial that arrives within 500 ms of the request
 * first shows a non-cancelable dialog offering the system settings, and the banner goes only when
 * that dialog is dismissed. Banner and dialog texts come from two lookups that know only a few
 * permissions.
 */
package com.renvatec.sdk.nb_tools.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.nb_tools.NBUtils
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.dp2px

object PermissionHelper {

    /**
     * 检查权限
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * 动态申请权限
     */
    fun requestPermission(
        activity: FragmentActivity,
        permission: String,
        animDuration: Long = 300L,
        callBack: ((isPass: Boolean) -> Unit)?
    ) {
        // An already granted permission reports true at once, with no banner and no request.
        if (checkPermission(activity, permission)) {
            callBack?.invoke(true)
            return
        }
        // A finishing activity returns here without calling callBack at all.
        if (activity.isFinishing) return
        // The banner is created before the request so all three result branches can hide the same
        // view.
        val topTips = showTopSnackTips(activity, permission, animDuration)
        val startTime = System.currentTimeMillis()
        // Each call creates a new fragment instance and uses the fixed request code 1001.
        HelpDialogFragment.newInstance().requestAllPermissions(activity, arrayOf(permission), 1001,
            object : OnGrantedListener {
                override fun onGranted(requestCode: Int, permissions: Array<String>?) {
                    // The callback runs before the banner's slide-out starts.
                    callBack?.invoke(true)
                    hideSnackTips(topTips, animDuration)
                }

                override fun onDenied(requestCode: Int, result: Map<String, Int>?) {
                    callBack?.invoke(false)
                    //500毫秒内返回结果时显示弹窗提示
                    if (System.currentTimeMillis() - startTime < 500) {
                        showPermissionDeniedDialog(permission, activity, animDuration) {
                            hideSnackTips(topTips, animDuration)
                        }
                    } else {
                        hideSnackTips(topTips, animDuration)
                    }
                }

                // A never-ask result is handled exactly like a plain denial.
                override fun onNeverAsk(requestCode: Int, result: Map<String, Int>?) {
                    callBack?.invoke(false)
                    //500毫秒内返回结果时显示弹窗提示
                    if (System.currentTimeMillis() - startTime < 500) {
                        showPermissionDeniedDialog(
                            permission,
                            activity,
                            animDuration
                        ) {
                            hideSnackTips(topTips, animDuration)
                        }
                    }else{
                        hideSnackTips(topTips, animDuration)
                    }
                }

                // Left empty, so this event neither calls callBack nor hides the banner.
                override fun onGotoSetting() {}
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showTopSnackTips(
        activity: Activity,
        permission: String,
        animDuration: Long
    ): View {
        // Vertical column: a bold 18sp title above 15sp body text, with 20dp side padding and 30dp
        // top padding.
        val root = LinearLayout(activity)
        val title = TextView(activity)
        val content = TextView(activity)
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(
            activity.dp2px(20f).toInt(), activity.dp2px(30f).toInt(),
            activity.dp2px(20f).toInt(), activity.dp2px(10f).toInt()
        )
        root.orientation = LinearLayout.VERTICAL
        root.addView(
            title, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = activity.dp2px(5f).toInt()
            })
        root.addView(
            content,
            ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = activity.dp2px(5f).toInt()
            })
        // Permissions without their own label get the fallback label from getPermissionTip.
        title.text = "${getPermissionTip(permission)}权限申请说明"
        title.textSize = 18f
        title.setTextColor(Color.BLACK)
        title.setTypeface(null, Typeface.BOLD)

        content.text = getPermissionContent(permission)
        content.textSize = 15f
        content.setTextColor(Color.BLACK)
        // The root view is cast to ViewGroup, which throws if it is not one; the banner is added
        // last so it draws over the existing content.
        activity.window.decorView.rootView.let { it as ViewGroup }
            .addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        AnimationHelper.slideInFromTop(root, animDuration)
        return root
    }

    /**
     * The view is removed only after the slide-out ends; the safe cast skips removal when the view
     * no longer has a parent.
     */
    private fun hideSnackTips(view: View, animDuration: Long) {
        // 动画结束后移除提示视图
        AnimationHelper.slideOutToTop(view, animDuration) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }


    private fun showPermissionDeniedDialog(
        permission: String,
        activity: Activity,
        animDuration: Long,
        callBacK: (() -> Unit)?
    ) {
        var topTips: View? = null
        // With no callback, the dialog shows and later hides its own banner; with one, the
        // caller's banner is left to the callback.
        if (null == callBacK) {
            topTips = showTopSnackTips(activity, permission, animDuration)
        }
        // Non-cancelable, so it closes only through its buttons; the positive button also opens
        // the system settings.
        AlertDialog.Builder(activity)
            .setTitle("您已拒绝\"${getPermissionTip(permission)}\"权限")
            .setMessage("如需使用该功能，请前往系统设置开启对应权限！")
            .setNegativeButton("取消", null)
            .setPositiveButton("设置") { _, _ -> NBUtils.openSetting(activity) }
            .setOnDismissListener {
                topTips?.let { hideSnackTips(it, animDuration) }
                callBacK?.invoke()
            }
            .setCancelable(false).create().show()
    }


    private fun getPermissionTip(permission: String): String {
        // Only RECORD_AUDIO has its own label; every other permission shares the fallback.
        return when (permission) {
            Manifest.permission.RECORD_AUDIO -> "录音/麦克风"
            else -> "其他"
        }
    }

    private fun getPermissionContent(permission: String): String {
        // RECORD_AUDIO and WRITE_EXTERNAL_STORAGE have body text; any other permission gets no
        // body text.
        return when (permission) {
            Manifest.permission.RECORD_AUDIO -> "对孩子的发音进行评测，帮助孩子纠音打分"
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> "获得外部存储权限后，将网络图片保存到本地相册中"
            else -> ""
        }
    }

}
