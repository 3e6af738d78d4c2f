/*
 * Checks runtime permissions, lazily sets up the SDK's device identifier and logging, and
 * schedules a timeout that cancels a background task. checkPermission returns an empty string on
 * success, or a message naming the first missing permission. timeTask posts a main-thread callback
 * after a fixed delay.
 */
package com.galveren.flippedjxb.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.iss.access.task.PriorityAsyncTask;
import com.galveren.flippedjxb.sdk.Config.LoggConfig;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.core.SdkConfig;

public class SDKUtils {
	/**
	 * 检查SDK必备的权限和UUID
	 */
	public static String checkPermission(Context context) {
		String error = "";
		// Storage is checked before phone state, so only the first missing permission is reported.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			error = "\u4f60\u5fc5\u987b\u6709[WRITE_EXTERNAL_STORAGE]\u6743\u9650";
		} else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			error = "\u4f60\u5fc5\u987b\u6709[READ_PHONE_STATE]\u6743\u9650";
		} else {
			// UUID and logging setup runs only when no UUID is stored yet, so later successful
			// calls skip it.
			if (TextUtils.isEmpty(SdkConfig.getInstance().getUuid())) {
				SdkConfig.getInstance().setUuid(FlippedjxbUtils.getUUID(context));
				// 初始化SDK日志
				LoggConfig loggConfig = new LoggConfig();
				loggConfig.configure();
			}
		}
		return error;
	}

	/**
	 * 15秒后，任务不能继续进行
	 * 
	 * @param task
	 * @param listener
	 */
	public static void timeTask(final PriorityAsyncTask task, final SystemListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// cancel returns false if the task already finished or was cancelled. The listener
				// therefore hears code 8002 only for a task still running after 15 seconds.
				boolean cancleBoolean = task.cancel(true);
				if (cancleBoolean) {
					listener.onMessage(8002, "\u53d1\u751f\u5f02\u5e38\uff0c\u8bf7\u8fd4\u56de\u91cd\u8bd5");
				}
				System.out.println("isCancle:" + cancleBoolean);
			}
		}, 15 * 1000);
	}
}
