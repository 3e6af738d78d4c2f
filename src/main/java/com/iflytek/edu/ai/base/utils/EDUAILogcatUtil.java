/*
 * Sets up the shared EDUAILogcat logger from a Context and a debug flag, and forwards a log proxy
 * to it. init fills an EDUAIBuilder and passes the built config to EDUAILogcat.initialize. In
 * debug mode it first asks getDiskCacheDir for a log folder under the app cache, so file logging
 * has a place to write. setLogProxy only delegates to EDUAILogcat.
 */
package com.iflytek.edu.ai.base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.edu.ai.base.log.EDUAIBuilder;
import com.iflytek.edu.ai.base.log.EDUAILogcat;
import com.iflytek.edu.ai.base.log.IEDUAILogInterface;

import java.io.File;

public class EDUAILogcatUtil {

    public static final String TAG = "EDUAILogcatUtil";
    public static final String LOG_SAVE_FOLDER_NAME = "ebg_ai_llm_platform";

    /**
     * Uses the external cache dir when media is mounted or external storage is built in, and falls
     * back to the internal cache dir when that is null or the check fails. Any Throwable, or an
     * empty path, yields null. Only one directory level is created, and the File is returned even
     * if mkdir fails, so callers should check exists().
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File externalFile = context.getExternalCacheDir();

                if (externalFile == null) {
                    cachePath = context.getCacheDir().getPath();
                } else {
                    cachePath = externalFile.getPath();
                }
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } catch (Throwable ex) {
            Log.e(TAG, "getDiskCacheDir error:" + ex.getClass().getName() + "," + ex.getMessage());
            cachePath = null;
        }
        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }
        File file =  new File(cachePath + File.separator + uniqueName);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdir();
        }
        return file;
    }

    public static void init(Context context, boolean isDebug) {
        EDUAIBuilder builder = EDUAILogcat.newBuilder();
        builder.setLogcatEnable(true);
        if(isDebug) {
            builder.logCatLogLevel(31);
            builder.fileLogLevel(31);
            File path = getDiskCacheDir(context, LOG_SAVE_FOLDER_NAME);
            // Skipped when the folder is missing, for example because mkdir failed, so no save
            // path is set on the builder and it keeps its own default.
            if (path != null && path.exists()) {
                Log.d(TAG, "path = " + path.getAbsolutePath());
                builder.logSavePath(path);
            }
            builder.deleteUnusedLogEntriesAfterDays(7);
            builder.autoSaveLogToFile(true);
            builder.showStackTraceInfo(true);
            builder.showFileTimeInfo(true);
            builder.showFilePidInfo(true);
            builder.showFileLogLevel(true);
            builder.showFileLogTag(true);
            builder.showFileStackTraceInfo(true);
        } else {
            builder.logCatLogLevel(1);
            builder.fileLogLevel(0);
        }
        EDUAILogcat.initialize(context, builder.build());
    }

    public static void setLogProxy(IEDUAILogInterface logProxy) {
        EDUAILogcat.setLogProxy(logProxy);
    }

}
