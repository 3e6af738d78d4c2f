/*
 * Logcat wrapper that prints nothing unless isDebuggable holds. Each level method records the
 * calling frame into static fields, builds chunks with createLog and prints the first chunk tagged
 * with the caller's file name and the rest tagged "=>". Because the caller info lives in shared
 * static fields, getMethodNames must run before createLog and before any printLog that reads the
 * tags. e(Throwable) and printlnByTest go through e(String), and printJson pretty-prints JSON line
 * by line.
 */
package com.evrovo.framework.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

    /**
     * Chunk size; logcat truncates very long single entries, so messages are split into pieces of
     * this many characters.
     */
    private static int LOG_MAXLENGTH = 2000;

    //类名
    private static String className;

    //方法名
    private static String methodName;

    //行数
    private static int lineNumber;

    //日志类名
    private static String lineClassName;

    private LogUtils() {
    }

    public static boolean isDebuggable() {
        // Logging is on when the develop flag is set or when Utils.isApkDebugable reports the
        // installed package as debuggable.
        return GloableParams.isDevelopModel || Utils.isApkDebugable(BaseApp.getInstance());
    }

    /**
     * 创建日志的key内容
     */
    private static List<String> createLog(String msg) {
        List<String> listLog = new ArrayList<>();
        // Prefix has the form method(File.java:line); an empty message yields just this one entry.
        String logStr = methodName + "(" + className + ":" + lineNumber + ")";
        if (TextUtils.isEmpty(msg)) {
            listLog.add(logStr);
            return listLog;
        }
        logStr += msg.trim();
        int index = 0;
        // Example: a 4500-character string gives chunks of 2000, 2000 and 500; at exactly 4000 the
        // second test is 2000 > 2000, false, so the remainder is taken whole and two chunks
        // result.
        while (index < logStr.length()) {
            String str = logStr.length() - LOG_MAXLENGTH > index ?
                    logStr.substring(index, index + LOG_MAXLENGTH) :
                    logStr.substring(index);
            index += LOG_MAXLENGTH;
            listLog.add(str);
        }
        return listLog;
    }

    private static void getMethodNames(StackTraceElement[] sElements) {
        // The Throwable is created inside the level method, so element 0 is that method and
        // element 1 is the frame that called it.
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
        lineClassName = "=>";
    }

    public static void e(Throwable tr) {
        String msg = Log.getStackTraceString(tr);
        e(msg);
    }

    /**
     * 详细数据日志
     */
    public static void e(String msg) {
        if (!isDebuggable()) return;

        // Must run before createLog, which reads the static fields filled here.
        getMethodNames(new Throwable().getStackTrace());
        List<String> listLogs = createLog(msg);
        for (int i = 0; i < listLogs.size(); i++) {
            if (i == 0) {
                // The first chunk is tagged with the caller's file name; the continuation chunks
                // use the "=>" tag so they stand apart in logcat.
                printLog(Log.ERROR, className, listLogs.get(i));
            } else {
                printLog(Log.ERROR, lineClassName, listLogs.get(i));
            }
        }
    }

    /**
     * 详细数据日志
     */
    public static void i(String msg) {
        if (!isDebuggable()) return;

        getMethodNames(new Throwable().getStackTrace());
        List<String> listLogs = createLog(msg);
        for (int i = 0; i < listLogs.size(); i++) {
            if (i == 0) {
                printLog(Log.INFO, className, listLogs.get(i));
            } else {
                printLog(Log.INFO, lineClassName, listLogs.get(i));
            }
        }
    }

    public static void d(String msg) {
        if (!isDebuggable()) return;

        getMethodNames(new Throwable().getStackTrace());
        List<String> listLogs = createLog(msg);
        for (int i = 0; i < listLogs.size(); i++) {
            if (i == 0) {
                printLog(Log.DEBUG, className, listLogs.get(i));
            } else {
                printLog(Log.DEBUG, lineClassName, listLogs.get(i));
            }
        }
    }

    public static void v(String msg) {
        if (!isDebuggable()) return;

        getMethodNames(new Throwable().getStackTrace());
        List<String> listLogs = createLog(msg);
        for (int i = 0; i < listLogs.size(); i++) {
            if (i == 0) {
                printLog(Log.VERBOSE, className, listLogs.get(i));
            } else {
                printLog(Log.VERBOSE, lineClassName, listLogs.get(i));
            }
        }
    }

    public static void w(String msg) {
        if (!isDebuggable()) return;

        getMethodNames(new Throwable().getStackTrace());
        List<String> listLogs = createLog(msg);
        for (int i = 0; i < listLogs.size(); i++) {
            if (i == 0) {
                printLog(Log.WARN, className, listLogs.get(i));
            } else {
                printLog(Log.WARN, lineClassName, listLogs.get(i));
            }
        }
    }

    /**
     * 详细数据日志
     * 仅限于测试工程
     */
    public static void printlnByTest(String msg) {
        String logStr = "测试日志:" + msg;
        e(logStr);
    }


    public static void wtf(String msg) {
        if (!isDebuggable()) return;

        getMethodNames(new Throwable().getStackTrace());
        List<String> listLogs = createLog(msg);
        for (int i = 0; i < listLogs.size(); i++) {
            if (i == 0) {
                printLog(Log.ASSERT, className, listLogs.get(i));
            } else {
                printLog(Log.ASSERT, lineClassName, listLogs.get(i));
            }
        }
    }

    /**
     * Also used as the split regex below; it holds no regex metacharacters on the usual platforms.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static void printJson(String json) {
        if (!isDebuggable()) return;

        String formatJsonStr;
        try {
            // json must be non-null, since startsWith is called on it. Objects and arrays are
            // re-indented by 4 spaces; other text, or text that fails to parse, is printed as
            // given.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                formatJsonStr = jsonObject.toString(4);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                formatJsonStr = jsonArray.toString(4);
            } else {
                formatJsonStr = json;
            }
        } catch (JSONException ignored) {
            formatJsonStr = json;
        }

        // The leading separator makes the first element empty, so a blank line precedes the
        // formatted body.
        String[] logArr = (LINE_SEPARATOR + formatJsonStr).split(LINE_SEPARATOR);

        printLog(Log.INFO, "", "=================JSON_START======================>");
        // Logs the raw input first; this call also sets lineClassName, which the separator and
        // body lines below use as their tag.
        LogUtils.i(json);
        printLog(Log.INFO, lineClassName, "------------------------------------------");
        for (String str : logArr) {
            printLog(Log.INFO, lineClassName, str);
        }
        printLog(Log.INFO, "", "<=================JSON_END======================");
    }

    /**
     * 输出系统日志
     */
    private static void printLog(int priority, String className, String logStr) {
        isVivoV2309A();

        // Any priority not matched here, such as Log.ASSERT from wtf, falls through to Log.wtf.
        if (priority == Log.DEBUG) {
            Log.d(className, logStr);
        } else if (priority == Log.INFO) {
            Log.i(className, logStr);
        } else if (priority == Log.WARN) {
            Log.w(className, logStr);
        } else if (priority == Log.VERBOSE) {
            Log.v(className, logStr);
        } else if (priority == Log.ERROR) {
            Log.e(className, logStr);
        } else {
            Log.wtf(className, logStr);
        }
    }

    private static boolean isVivoV2309A() {
        String model = Build.MODEL;
        return model != null && model.contains("V2309A");
    }
}
