/*
 * Installs itself as the process-wide default uncaught-exception handler and turns throwables into
 * log files that are then uploaded. A crash goes from uncaughtException to the instance
 * handleException, which shows a toast on a new looper thread, writes the report through
 * saveCrashInfoFile and writeFile, and starts an upload. After that the process sleeps three
 * seconds and is killed. The static handleException runs the same save-and-upload path for
 * non-fatal reports and leaves the process alive. The log type string picks the file's folder and
 * name prefix as well as the upload item.
 */
package com.evrovo.framework.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.OssUploadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Log type strings. Each one becomes the file name prefix and folder in writeFile.
     * uploadCrashFile matches them case-insensitively to pick the upload item, and any other value
     * uploads as a crash log.
     */
    public static final String EXCEPTION_TYPE_CRASH = "crash";    // 崩溃日志
    public static final String EXCEPTION_TYPE_DOWN = "down";    // 下载失败日志
    public static final String EXCEPTION_TYPE_THROWABLE = "throwable";    // throwable日志

    /**
     * Created lazily by getInstance, which uses double-checked locking on the class.
     */
    private static CrashHandler sInstance;

    /**
     * The handler that was in place when init ran; crashes that handleException declines are
     * passed on to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类

    /**
     * Set by init and used by the instance crash path for the toast, the device info and the
     * upload.
     */
    private Context mContext;

    private CrashHandler() {

    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (sInstance == null) {
            synchronized (CrashHandler.class) {
                if (sInstance == null) {
                    sInstance = new CrashHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;
        // The previous handler is read before this one is installed, so the fallback is whatever
        // handled crashes before init.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so only then, and only if there
        // was a previous handler, is the crash passed on. Every other case, including a null
        // throwable with no previous handler, sleeps 3000 ms so the toast and upload can start,
        // then kills the process.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Sleep一会后结束程序
            SystemClock.sleep(3000);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Returns true for any non-null throwable, even when writing or uploading throws, because
     * those errors are caught and printed here.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {

            LogUtils.e("CRASH:" + ex.getMessage());
            // A Toast needs a thread with a Looper. A fresh thread prepares one and runs loop() so
            // the message can be shown while the crashing thread sleeps.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(mContext, "很抱歉,程序出现异常,即将重启.", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
            // The returned path is passed straight to the upload, which first checks that the file
            // exists.
            String crashFileName = saveCrashInfoFile(mContext, EXCEPTION_TYPE_CRASH, ex, null);
            uploadCrashFile(mContext, EXCEPTION_TYPE_CRASH, crashFileName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 捕获日志
     * <p/>
     * <br/>类型，系统崩溃信息（crash） 下载崩溃信息（down） 其他错误信息,异常(throwable)
     * <p/>
     * <br/>其他猜测错误原因,比如逻辑错误(otherReason)
     */
    public static boolean handleException(Context context, String type, Throwable ex, String otherReason) {
        // Returns false without a context, or when there is neither a throwable nor reason text; a
        // reason alone is enough. For example, (ctx, "down", null, "size mismatch") writes a
        // down-prefixed log holding only the header lines and an otherStr line.
        if (context == null || (ex == null && TextUtils.isEmpty(otherReason))) {
            return false;
        }
        try {
            String crashFileName = saveCrashInfoFile(context, type, ex, otherReason);
            uploadCrashFile(context, type, crashFileName);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return true;
    }


    /**
     * Builds the report text as a timestamp, then appId, userId and deviceId lines, version lines
     * when package info can be read, an optional otherStr line and the stack traces. Returns the
     * path that writeFile chose.
     */
    private static String saveCrashInfoFile(Context context, String exceptionType, Throwable ex, String otherReason) {
        StringBuffer sb = new StringBuffer();
        Writer writer = null;
        PrintWriter printWriter = null;
        try {
            sb.append(TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
            sb.append("\n");

            sb.append("appId=");
            sb.append(GloableParams.getAppId());
            sb.append("\n");
            sb.append("userId=");
            sb.append(GloableParams.getCurrUserId());

            sb.append("\n");
            sb.append("deviceId=");
            sb.append(Utils.getDeviceId(context));
            sb.append("\n");
            // A failed package lookup is swallowed, so the report is still written, just without
            // the version lines.
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append("versionCode=");
                sb.append(pi.versionCode);
                sb.append("\n");
                sb.append("versionName=");
                sb.append(pi.versionName);
                sb.append("\n");
            } catch (Throwable e) {
            }
            if (!TextUtils.isEmpty(otherReason)) {
                sb.append("otherStr=");
                sb.append(otherReason);
                sb.append("\n");
            }
            // Prints the throwable, then follows getCause() and prints each cause's full trace
            // into the same writer.
            if (ex != null) {
                writer = new StringWriter();
                printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.flush();
                sb.append(writer.toString());
            }
            return writeFile(exceptionType, sb.toString());
        } catch (Throwable e) {
            // If any step above throws, the text collected so far plus a marker line is still
            // written, so a file path is returned on both paths.
            LogUtils.e("an error occured while writing file..." + ":" + e.getMessage());
            sb.append("an error occured while writing file...\r\n");
            return writeFile(exceptionType, sb.toString());
        } finally {
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch (Throwable e2) {
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable e2) {
                }
            }
        }
    }

    /**
     * Names the file "<type>-<millis>.log", with an empty type falling back to "crash", inside the
     * folder that FileHelper.crSDFile gives for the type and a yyyyMMdd date. For example, type
     * "down" at millis 123 gives down-123.log. Write errors are only printed, and the path is
     * returned anyway.
     */
    private static String writeFile(String type, String sb) {
        FileOutputStream fos = null;
        String crashFileName = (TextUtils.isEmpty(type) ? "crash" : type) + "-" + TimeUtils.currentTimeMillis() + ".log";
        String path = FileHelper.crSDFile(TextUtils.isEmpty(type) ? "crash" : type, TimeUtils.getCurrentDate("yyyyMMdd")) + crashFileName;
        try {
            // Opened in append mode, so two writes of the same type within one millisecond land in
            // the same file.
            fos = new FileOutputStream(path, true);
            fos.write(sb.getBytes());
            fos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable e2) {
                }
            }
        }
        return path;
    }

    /**
     * The static lock serializes callers while they start uploads; the upload's outcome arrives
     * later through the listener.
     */
    private static synchronized void uploadCrashFile(Context context, final String logType, final String crashPath) {
        if (TextUtils.isEmpty(crashPath)) {
            return;
        }
        try {
            File crashFile = new File(crashPath);
            // A missing path or a directory leaves nothing to upload.
            if (!crashFile.exists() || !crashFile.isFile()) {
                crashFile.deleteOnExit();
                return;
            }
            // CRASH_LOG is the default; only the down and throwable types choose another item.
            OssUploadItem item = OssUploadItem.CRASH_LOG;
            if (EXCEPTION_TYPE_DOWN.equalsIgnoreCase(logType)) {
                item = OssUploadItem.DOWNLOAD_FAIL_LOG;
            } else if (EXCEPTION_TYPE_THROWABLE.equalsIgnoreCase(logType)) {
                item = OssUploadItem.THROWABLE_LOG;
            }
            // An OssManager of its own: a log may be written at any time, from any thread, while another upload (a
            // page's files, an earlier log) runs on the shared one, whose count, file list and listener it would replace.
            new OssManager().init(context).ossUpload(crashPath, item, new OssUploadListener() {
                @Override
                public void onUploadProgress(long current, long max, boolean success) {
                }

                @Override
                public void onUploadComplete(boolean success, LinkedHashMap<String, String> fileUrlMap, List<String> failedList) {
                    // The local log is deleted on completion only when no file failed. The first
                    // argument only tells whether the upload was cancelled.
                    if (failedList == null || failedList.isEmpty()) {
                        FileHelper.deleteFile(crashPath);
                    }
                    // Each uploaded entry is logged with its key and value.
                    if (fileUrlMap != null && !fileUrlMap.isEmpty()) {
                        for (Map.Entry<String, String> entry : fileUrlMap.entrySet()) {
                            LogUtils.d("CrashHandler.onUploadComplete(" + logType + ", " + entry.getKey() + ", " + entry.getValue() + ")");
                        }
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

}
