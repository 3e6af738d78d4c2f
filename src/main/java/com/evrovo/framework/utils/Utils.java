/*
 * Static helpers shared across the app, grouped into preferences, sizes, toasts, threads, text,
 * numbers, dates, grades, device, network, statistics and files. Preferences go to the default
 * SharedPreferences file, a separate web_storage file for web data, or the default MMKV instance.
 * Every toast passes through toast() or runOnMainThread, which share one Handler on the main
 * looper, while runOnSubThread hands work to one shared cached pool. Many helpers take no Context
 * and use BaseApp.getInstance() instead, so they need the application object to exist. Many
 * parsing and file helpers return 0, "", false or null on failure instead of throwing.
 */
package com.evrovo.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.TeacherHelper;
import com.evrovo.framework.stats.StatsEventHelper;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：偏好设置、尺寸换算、提示、日期时间、屏幕、网络、文本与文件等静态方法
 */
public class Utils {

    /**
     * 星期的文字，下标0为周日，1至6为周一到周六（与Calendar.DAY_OF_WEEK减1一致）
     */
    public static final String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Parallel to GRADE_NAMES: the id at index i names the grade at index i, which getGradeStr and
     * getGrade use to map in either direction.
     */
    private static final String[] GRADE_IDS = {"oneGrade", "twoGrade", "threeGrade", "fourGrade", "fiveGrade",
            "sixGrade", "sevenGrade", "eightGrade", "nineGrade"};
    private static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级",
            "六年级", "七年级", "八年级", "九年级"};

    /**
     * 网页存储使用的偏好文件
     */
    private static final String WEB_STORAGE_NAME = "web_storage";

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones, with no upper
     * bound on thread count.
     */
    private static final ExecutorService sSubExecutor = Executors.newCachedThreadPool();

    // <editor-fold desc="偏好设置">

    private static SharedPreferences getPreferences(Context context) {
        // Uses the application context, so the same default preferences file is reached whether an
        // Activity or the application is passed.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getValue(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getValue already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void removeValue(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    public static boolean getBooleanValue(Context context, String key) {
        // A missing key reads as false.
        return getBooleanValue(context, key, false);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLongValue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * 网页(JS桥)存取的数据，单独存放，便于整体清除
     */
    public static void webPutValue(Context context, String key, String value) {
        // A file of its own, so webClearValue can wipe every web key without touching the default
        // preferences.
        context.getApplicationContext().getSharedPreferences(WEB_STORAGE_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String webGetValue(Context context, String key, String defValue) {
        return context.getApplicationContext().getSharedPreferences(WEB_STORAGE_NAME, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    public static void webRemoveValue(Context context, String key) {
        context.getApplicationContext().getSharedPreferences(WEB_STORAGE_NAME, Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }

    public static void webClearValue(Context context) {
        context.getApplicationContext().getSharedPreferences(WEB_STORAGE_NAME, Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    public static String getMmkvStringData(String key) {
        // decodeString gives null for a missing key, returned here as "".
        String value = MMKV.defaultMMKV().decodeString(key);
        return value == null ? "" : value;
    }

    public static void putMmkvStringData(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * 写入null即删除这个键
     */
    public static void clearMmkvData(String key) {
        MMKV.defaultMMKV().encode(key, (String) null);
    }

    // </editor-fold>

    // <editor-fold desc="尺寸与屏幕">

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float dip2px(float dpValue) {
        // This overload returns the unrounded float, so 10 dp at density 2.75 stays 27.5.
        return dpValue * BaseApp.getInstance().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dpValue) {
        return dip2px(BaseApp.getInstance(), dpValue);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 按比例换算：value对应from时，返回对应to的值，例如屏幕宽度按750:640得出高度
     */
    public static int scaling(int value, double from, double to) {
        // scaling(1080, 750, 640) computes 1080 * 640 / 750 = 921.6 and truncates to 921; a from
        // of 0 with positive value and to gives Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        return (int) (value * to / from);
    }

    public static boolean isPad(Context context) {
        // Only the size bits of screenLayout are compared, so both the large and xlarge size
        // classes count as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void keepScreenLongLight(Activity activity, boolean isOpenLight) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (isOpenLight) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void runLayoutAnimation(RecyclerView recyclerView, int animRes) {
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), animRes);
        recyclerView.setLayoutAnimation(controller);
        // Rebinding every item lets the new layout animation play on the layout pass that
        // scheduleLayoutAnimation requests.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * 设置每个tab左右的外边距(dp)
     */
    public static void setTabLayoutWidth(TabLayout tabLayout, int leftDip, int rightDip) {
        // The first child is taken as the tab strip; any other layout leaves the tabs unchanged.
        if (tabLayout == null || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
            return;
        }
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        int left = dip2px(tabLayout.getContext(), leftDip);
        int right = dip2px(tabLayout.getContext(), rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets fresh WRAP_CONTENT by MATCH_PARENT params, so any weight or margins it
            // had before are replaced, and its padding is cleared first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static Bitmap shotView(View view) {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // </editor-fold>

    // <editor-fold desc="提示">

    private static void toast(final String msg, final int duration, final int gravity) {
        // Empty or null messages show nothing; gravity 0 keeps the system's default position, and
        // the toast always uses the application context.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMainThread(() -> {
            Toast toast = Toast.makeText(BaseApp.getInstance(), msg, duration);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        });
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showShortToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT, 0);
    }

    /**
     * The string id is resolved through the application resources before taking the shared path.
     */
    public static void showShortToast(int resId) {
        toast(BaseApp.getInstance().getString(resId), Toast.LENGTH_SHORT, 0);
    }

    public static void showLongToast(String msg) {
        toast(msg, Toast.LENGTH_LONG, 0);
    }

    public static void showCenterToast(Context context, String msg) {
        toast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showTopToast(Context context, String msg) {
        toast(msg, Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public static void showErrorToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showNetErrorToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT, 0);
    }

    /**
     * 获得积分的提示，单位默认为积分
     */
    public static void showPointToast2(String msg, int point) {
        showPointToast2(msg, point, "积分");
    }

    public static void showPointToast2(String msg, int point, String unit) {
        // A positive point appends the unit after a plus sign, so ("Done", 5) shows "Done +5积分";
        // zero or less shows msg alone.
        toast(point > 0 ? msg + " +" + point + unit : msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * 带图标和背景的提示
     */
    public static void showTipsToast(Context context, int bgRes, int iconRes, String msg, int textColorRes) {
        // Builds a TextView with 12 dp side padding and 6 dp vertical padding as the toast view; a
        // resource id of 0 skips the background, icon or colour, and unlike toast() it uses the
        // given context and shows even an empty message.
        runOnMainThread(() -> {
            TextView textView = new TextView(context);
            int padding = dip2px(context, 12);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setText(msg);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            if (bgRes != 0) {
                textView.setBackgroundResource(bgRes);
            }
            if (iconRes != 0) {
                textView.setCompoundDrawablePadding(padding / 2);
                textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            }
            if (textColorRes != 0) {
                textView.setTextColor(ContextCompat.getColor(context, textColorRes));
            }
            Toast toast = new Toast(context);
            toast.setView(textView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    // </editor-fold>

    // <editor-fold desc="线程">

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, ahead of anything already queued; from
        // other threads it is posted, so callers cannot rely on it having finished on return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        // This overload always posts, even on the main thread, so the runnable never runs inline.
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnSubThread(Runnable runnable) {
        // Tasks run on the shared cached pool and may run concurrently, in no set order.
        sSubExecutor.execute(runnable);
    }

    // </editor-fold>

    // <editor-fold desc="HTML与文本">

    /**
     * 解析HTML，返回的是SpannableStringBuilder，调用方可以继续添加span
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source == null ? "" : source);
    }

    public static Spanned formatStringIntoHtml(String source) {
        return fromHtml(source);
    }

    public static Spanned formatStringIntoHtml(String format, Object... args) {
        // String.format uses the default locale before the result is parsed as HTML, so number
        // output follows that locale.
        return fromHtml(String.format(format, args));
    }

    /**
     * UTF-8编码，用于拼接到链接中的参数
     */
    public static String getUTF8XMLString(String source) {
        if (source == null) {
            return "";
        }
        try {
            // URLEncoder encodes a space as "+", so "a b&c" becomes "a+b%26c"; the catch is
            // reached only if UTF-8 were unsupported.
            return URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return source;
        }
    }

    public static void evaluateJavascript(WebView webView, String method, String data) {
        if (webView == null) {
            return;
        }
        // JSONObject.quote wraps the data in double quotes and escapes quotes, backslashes and
        // control characters, so method "onResult" with data a"b becomes
        // javascript:onResult("a\"b"); method itself is inserted unescaped.
        final String script = "javascript:" + method + "(" + JSONObject.quote(data == null ? "" : data) + ")";
        // WebView calls have to run on the UI thread, hence the hop through runOnMainThread.
        runOnMainThread(() -> webView.evaluateJavascript(script, null));
    }

    public static String listToString(List<?> list) {
        return listToString(list, ",");
    }

    public static String listToString(List<?> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Elements are appended as String.valueOf text, so [1, null, 3] becomes "1,null,3".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    public static String converToString(int[] values) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String converToString(String[] values) {
        if (values == null) {
            return "";
        }
        // TextUtils.join uses each element's text, so a null element appears as "null".
        return TextUtils.join(",", values);
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        // Any code point above U+FFFF counts, whatever its script, along with U+2600–U+27BF,
        // U+2B00–U+2BFF and the three single code points U+200D, U+FE0F and U+20E3.
        return Character.isSupplementaryCodePoint(codePoint)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3;
    }

    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            // Stepping by charCount keeps a surrogate pair together, so a supplementary character
            // is tested as one code point rather than two halves.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 表情转成可保存的文本：每个表情字符以UTF-8的%XX形式写出，string2Emoji可还原
     */
    public static String emoji2String(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            if (isEmojiCodePoint(codePoint)) {
                // A qualifying code point is written as its percent-encoded UTF-8 bytes, e.g.
                // U+2600 as "%E2%98%80" and U+1F600 as "%F0%9F%98%80"; other characters, a literal
                // '%' included, are copied unchanged.
                sb.append(getUTF8XMLString(ch));
            } else {
                sb.append(ch);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    /**
     * emoji2String的还原
     */
    public static String string2Emoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        // Matches runs of four-byte sequences led by %F0 and three-byte sequences led by %E2 or
        // %EF; adjacent sequences form one match, so a multi-code-point emoji is decoded in one
        // piece.
        Matcher matcher = Pattern.compile("(%F0(%[0-9A-Fa-f]{2}){3}|%(E2|EF)(%[0-9A-Fa-f]{2}){2})+").matcher(source);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String decoded;
            try {
                // If decoding throws, the raw percent text is kept.
                decoded = URLDecoder.decode(matcher.group(), "UTF-8");
            } catch (Exception e) {
                decoded = matcher.group();
            }
            // quoteReplacement makes any '$' or '\' in the decoded text literal instead of a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(decoded));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 过滤掉英文句子中的特殊字符，只保留字母、数字、空格和常用标点
     */
    public static String testForStringFilter(String source) {
        if (source == null) {
            return "";
        }
        // Keeps ASCII letters, digits, whitespace, straight and curly apostrophes, comma, period,
        // ! ? ; : and the double quote, then trims: "Hi—there! #1" becomes "Hithere! 1".
        return source.replaceAll("[^a-zA-Z0-9\\s'’,.!?;:\"]", "").trim();
    }

    /**
     * 与testForStringFilter相同，另外保留连字符
     */
    public static String testForStringFilter2(String source) {
        if (source == null) {
            return "";
        }
        // The '-' placed last in the class is literal, so "well-known" keeps its hyphen here.
        return source.replaceAll("[^a-zA-Z0-9\\s'’,.!?;:\"-]", "").trim();
    }

    public static String upperFirstLetteCase(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        // toUpperCase uses the default locale; only the first char changes and the rest is kept as
        // is.
        return source.substring(0, 1).toUpperCase() + source.substring(1);
    }

    /**
     * 句子中是否带有语调的标记(升调↗、降调↘)
     */
    public static boolean checkTone(String text) {
        // Besides the diagonal arrows, the plain up and down arrows also count.
        return text != null && (text.contains("↗") || text.contains("↘") || text.contains("↑") || text.contains("↓"));
    }

    // </editor-fold>

    // <editor-fold desc="数字与校验">

    public static boolean isNumeric(String str) {
        // Digits only, no sign: "007" is true, "-1" and "" are false.
        return str != null && str.matches("[0-9]+");
    }

    public static boolean isNumber(String str) {
        // An optional leading minus is allowed, but no plus sign, spaces or decimal point.
        return str != null && str.matches("-?[0-9]+");
    }

    /**
     * 整数或小数
     */
    public static boolean isAnyNumeric(String str) {
        // "-3.5" passes; "3." and ".5" fail because digits must stand on both sides of the point.
        return str != null && str.matches("-?[0-9]+(\\.[0-9]+)?");
    }

    /**
     * 数值(整数或小数，小数可以省略整数部分，例如".5")
     */
    public static boolean isAnyNumeric2(String str) {
        // "5." fails because the pattern has to end in a digit; "-.5" passes.
        return str != null && str.matches("-?[0-9]*\\.?[0-9]+");
    }

    /**
     * 是否带有小数部分，例如8.0返回false，8.5返回true
     */
    public static boolean isContainDecimal(double value) {
        // -2.5 floors to -3 and so counts as decimal; NaN also returns true because NaN never
        // equals itself.
        return value != Math.floor(value);
    }

    public static boolean isContainChinese(String str) {
        // One character in U+4E00–U+9FA5 anywhere is enough, since find does not need the whole
        // string to match.
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    public static boolean isLetter(String str) {
        return str != null && str.matches("[a-zA-Z]+");
    }

    /**
     * 字母转序号：A(a)为1，B(b)为2……
     */
    public static int letterToNumber(String letter) {
        if (TextUtils.isEmpty(letter)) {
            return 0;
        }
        // Only the first character is used; anything other than a letter gives out-of-range
        // results, e.g. "1" yields 49 - 65 + 1 = -15.
        return Character.toUpperCase(letter.charAt(0)) - 'A' + 1;
    }

    /**
     * 第一个字符的字符码，例如"A"为65
     */
    public static int wordToInt(String word) {
        if (TextUtils.isEmpty(word)) {
            return 0;
        }
        // The UTF-16 char value of the first character, so a surrogate pair gives only its high
        // half.
        return word.charAt(0);
    }

    public static boolean isMobileNO(String mobiles) {
        // Exactly 11 digits: a 1, then 3 to 9, then nine more digits.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * 密码为6到20位的字母、数字或常用符号
     */
    public static boolean validPassword(String password) {
        // The whole string must be 6 to 20 characters from this set, so spaces or other symbols
        // fail; a letter or digit is not required, so "!!!!!!" passes.
        return password != null && password.matches("^[A-Za-z0-9!@#$%^&*()_+\\-=.,?]{6,20}$");
    }

    /**
     * 密码须同时含有字母和数字
     */
    public static boolean validPasswordByAlphanumeric(String password) {
        // Each lookahead demands at least one letter and one digit, only letters and digits are
        // allowed, and there is no length limit.
        return password != null && password.matches("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+$");
    }

    public static boolean isNetWorkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static int stringToInt(String str) {
        try {
            // Null (through NullPointerException), decimals such as "4.2" and values beyond int
            // range all return 0; surrounding spaces are trimmed first.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 保留两位小数
     */
    public static double formatDouble(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds half-up to 2.68 rather
        // than following the binary value just under 2.675.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String moneyToString(float money) {
        // DecimalFormat rounds half-even and uses the default locale's symbols, so the separator
        // may be a comma; 3 becomes "3.00".
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 两位数的文字，不足两位前面补0
     */
    public static String unitFormat(int value) {
        // Only 0–9 get the padding: 5 gives "05", 12 gives "12", -3 gives "-3".
        return value >= 0 && value < 10 ? "0" + value : "" + value;
    }

    public static double div(int v1, int v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        // div(1, 3, 2) gives 0.33; a zero divisor returns 0 instead of throwing
        // ArithmeticException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 百分比(取整)
     */
    public static int getProgress(int total, int current) {
        if (total <= 0) {
            return 0;
        }
        // Multiplying as long avoids int overflow for large counts; the result truncates, so 2 of
        // 3 gives 66, and current above total gives more than 100.
        return (int) (current * 100L / total);
    }

    /**
     * 百分比，保留一位小数
     */
    public static double getProgress2(int total, int current) {
        if (total <= 0) {
            return 0;
        }
        // 2 of 3 gives 66.666… rounded to 66.7.
        return new BigDecimal(current * 100.0 / total).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public static int getTotalPage(int total, int pageSize) {
        if (pageSize <= 0) {
            return 0;
        }
        // Ceiling division: 21 items at 10 per page gives (21 + 9) / 10 = 3; a total of 0 gives 0.
        return (total + pageSize - 1) / pageSize;
    }

    /**
     * 0到max-1的随机数
     */
    public static int getRandomNum(int max) {
        // nextInt throws IllegalArgumentException when max is 0 or less; a new Random is made on
        // each call.
        return new Random().nextInt(max);
    }

    /**
     * 随机取出count个元素，不足count个时返回全部(顺序打乱)
     */
    public static <T> List<T> GetRandomInfoList(List<T> list, int count) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // Shuffles a copy, so the caller's list keeps its order; a count of 0 returns an empty
        // list and a negative count makes subList throw.
        result.addAll(list);
        Collections.shuffle(result);
        return count < result.size() ? new ArrayList<>(result.subList(0, count)) : result;
    }

    // </editor-fold>

    // <editor-fold desc="日期与时间">

    public static String longToString(long time, String format) throws ParseException {
        return dateToString(new Date(time), format);
    }

    public static String dateToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat per call means no instance is shared across threads; output uses
        // the default time zone.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String dateToString(Date date) {
        return dateToString(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String dateToString2(Date date) {
        return dateToString(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 解析"yyyy-MM-dd HH:mm:ss"，也接受只有日期的"yyyy-MM-dd"；解析失败返回null
     */
    public static Date stringToDate(String str) {
        try {
            // The full pattern is tried first; a date-only string fails it, and since the
            // two-argument overload returns null on failure, it is parsed again as yyyy-MM-dd.
            Date date = stringToDate(str, "yyyy-MM-dd HH:mm:ss");
            if (date == null) {
                date = stringToDate(str, "yyyy-MM-dd");
            }
            return date;
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date stringToDate(String str, String format) throws ParseException {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Any failure, a malformed pattern included, becomes null; SimpleDateFormat stays
            // lenient, so out-of-range fields roll over instead of failing.
            return new SimpleDateFormat(format, Locale.CHINA).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 时间文字转毫秒数，解析失败返回0
     */
    public static long stringToLong(String str, String format) throws ParseException {
        Date date = stringToDate(str, format);
        // Parse failures and empty input give 0.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 按format截取后的日期，例如"yyyy-MM-dd"得到当天零点
     */
    public static Date longToDate(long time, String format) throws ParseException {
        // Formatting then parsing drops every field the pattern lacks, so with "yyyy-MM-dd" the
        // time is reset to midnight in the default time zone.
        return stringToDate(longToString(time, format), format);
    }

    public static long dateToLong(Date date) {
        return date == null ? 0 : date.getTime();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Compared as yyyyMMdd text in the default time zone, so any two times on the same
        // calendar day match.
        return dateToString(date1, "yyyyMMdd").equals(dateToString(date2, "yyyyMMdd"));
    }

    public static boolean isToday(String dateStr) {
        // An unparseable or empty string gives null and so false.
        return isSameDay(stringToDate(dateStr), new Date());
    }

    public static String getNowDate() {
        // Only the two-digit day of the month.
        return dateToString(new Date(), "dd");
    }

    public static String getYearAndMonth() {
        return dateToString(new Date(), "yyyyMM");
    }

    public static String getWeek(Calendar calendar) {
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "1"到"7"为周一到周日
     */
    public static String numberToWeek(String number) {
        int index = stringToInt(number);
        if (index < 1 || index > 7) {
            return "";
        }
        // index % 7 maps "7" to index 0, the Sunday entry, and leaves 1–6 as they are; non-numbers
        // parse to 0 and give "".
        return weeks[index % 7];
    }

    /**
     * 秒数转"mm:ss"，满一小时为"HH:mm:ss"
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        // 3725 seconds gives hour 1, minute 2, second 5, shown "01:02:05"; 125 gives "02:05".
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
        return unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * 秒数转中文时长，例如65为"1分5秒"
     */
    public static String secToTime2(int time) {
        if (time <= 0) {
            return "0秒";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        // Zero parts are skipped, so 3605 gives "1小时5秒" and 3600 gives "1小时"; seconds are added
        // when positive or when nothing else was written.
        if (second > 0 || sb.length() == 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /**
     * 秒数转"mm'ss"，例如65为"01'05"
     */
    public static String getTimeStr(long time) {
        if (time < 0) {
            time = 0;
        }
        // Minutes are not wrapped into hours, so 3725 gives "62'05".
        return unitFormat((int) (time / 60)) + "'" + unitFormat((int) (time % 60));
    }

    /**
     * 当前学期：2月到7月为下册(down)，其余为上册(up)
     */
    public static String getFascicule() {
        // Calendar.MONTH starts at 0, hence the +1 before comparing against 2–7.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return month >= 2 && month <= 7 ? "down" : "up";
    }

    // </editor-fold>

    // <editor-fold desc="年级与会员">

    public static String getGradeStr(String gradeId) {
        // A null or unknown id gives "".
        for (int i = 0; i < GRADE_IDS.length; i++) {
            if (GRADE_IDS[i].equals(gradeId)) {
                return GRADE_NAMES[i];
            }
        }
        return "";
    }

    /**
     * 年级名称转年级id；已是id时原样返回
     */
    public static String getGrade(String grade) {
        for (int i = 0; i < GRADE_NAMES.length; i++) {
            if (GRADE_NAMES[i].equals(grade)) {
                return GRADE_IDS[i];
            }
        }
        // Any string not in GRADE_NAMES, null included, is returned unchanged.
        return grade;
    }

    public static List<String> getAllGradeList() {
        // A new mutable list on each call, so callers may change it.
        List<String> list = new ArrayList<>();
        Collections.addAll(list, GRADE_IDS);
        return list;
    }

    public static int getCurrentTchLevel() {
        return TeacherHelper.getTchLevel();
    }

    /**
     * 会员中心的类型：按学科区分
     */
    public static String getVipType(String subject) {
        return TextUtils.isEmpty(subject) ? "english" : subject;
    }

    // </editor-fold>

    // <editor-fold desc="应用与设备">

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The deprecated int versionCode; failure gives 0.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getReadableAppInfo(Context context) {
        // "V", then the version name, then the version code in parentheses; failures show as an
        // empty name and code 0.
        return "V" + getVersion(context) + "(" + getVersionCode(context) + ")";
    }

    public static boolean isApkDebugable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMetaData(String key) {
        try {
            Context context = BaseApp.getInstance();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values may be numbers or booleans; String.valueOf renders them, so an
            // integer 123 gives "123"; missing keys or errors give "".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }

    public static String getAndroidDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备标识：优先用ANDROID_ID，取不到时生成一个并保存下来
     */
    public static String getDeviceId(Context context) {
        // Stored under DEVICE_ID in the default preferences, so after the first call the same
        // value returns even if ANDROID_ID changes; clearing preferences makes a new one.
        String deviceId = getValue(context, "DEVICE_ID", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = getAndroidDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID with the dashes stripped, 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        putValue(context, "DEVICE_ID", deviceId);
        return deviceId;
    }

    public static String getUserAgent() {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(BaseApp.getInstance());
        } catch (Exception e) {
            // When WebSettings throws, the http.agent system property is used instead.
            userAgent = System.getProperty("http.agent");
        }
        if (userAgent == null) {
            userAgent = "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isTaoBaoClientAvailable(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package cannot be found, which
            // maps to false.
            context.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 当前在最上层的Activity的类名
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks is deprecated and on newer Android returns only the caller's own
            // tasks; null comes back when nothing is found or the call fails.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                ComponentName cn = tasks.get(0).topActivity;
                return cn.getClassName();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * 媒体音量为0时提示调大音量
     */
    public static void checkVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only the media stream is read; the toast appears when it is exactly 0.
        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            showShortToast("当前音量为0，请调大音量");
        }
    }

    public static boolean checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Both overloads use request code 1; false returns at once and the grant arrives later in
        // onRequestPermissionsResult, so the caller has to check again there.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        return false;
    }

    /**
     * 与checkPermission(Activity, String)相同，申请前先提示申请的用途
     */
    public static boolean checkPermission(Activity activity, String permission, String explain) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The explanation appears as a long toast before the system dialog; an empty explain shows
        // nothing.
        showLongToast(explain);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        return false;
    }

    /**
     * 打开应用详情设置页，让用户手动开启权限
     */
    public static void openApplyPermission(Activity activity, String permission) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: Uri opens the settings page of this app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @SuppressWarnings("MissingPermission")
    public static Location getLastKnownLocation() {
        Context context = BaseApp.getInstance();
        // Either fine or coarse location permission is enough; with neither, null is returned
        // without touching LocationManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Among the last fixes of all enabled providers, the one with the smallest
                // accuracy radius wins; age is not compared.
                if (l != null && (best == null || l.getAccuracy() < best.getAccuracy())) {
                    best = l;
                }
            }
            return best;
        } catch (Exception e) {
            return null;
        }
    }

    // </editor-fold>

    // <editor-fold desc="网络">

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Uses the deprecated NetworkInfo API; no active network counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the type of the active network is checked, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型：wifi、2G、3G、4G、5G，无网络为 "null"（MyVideoPlayer 读的值）
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // The literal four-letter string "null" is returned, not a null reference.
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any subtype not listed, NETWORK_TYPE_UNKNOWN included, falls to "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    public static String getIPAddress(Context context) {
        try {
            if (isWifi(context)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int ip = wifiManager.getConnectionInfo().getIpAddress();
                // WifiManager holds the first octet in the lowest byte, so the bytes are read from
                // low to high.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
            }
            // Off Wi-Fi, the first non-loopback IPv4 address found on any interface is used;
            // failures give "".
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en != null && en.hasMoreElements()) {
                Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }

    /**
     * 打印(记录)分享给小程序的页面地址，便于调试
     */
    public static void printUrl(Context context, String url, String title) {
        LogUtils.d(title + ": " + url);
    }

    // </editor-fold>

    // <editor-fold desc="统计">

    /**
     * 保存一条用户行为数据(JSON)，由统计模块按批上传
     */
    public static void saveActionData(String json) {
        // Passes the JSON to StatsEventHelper with the application instance as context.
        StatsEventHelper.addStatsEvent(BaseApp.getInstance(), json);
    }

    // </editor-fold>

    // <editor-fold desc="文件">

    public static String getFileNameNoEx(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        String name = filename;
        // The path is stripped first, then the last extension: "/a/b.c.txt" gives "b.c" and
        // "/a/.hidden" gives "".
        int slash = name.lastIndexOf('/');
        if (slash > -1) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        if (dot > -1) {
            name = name.substring(0, dot);
        }
        return name;
    }

    public static String getFileNameSuffix(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        // The last dot must have something after it: "x.tar.gz" gives "gz", while "x." and "x"
        // give "".
        if (dot > -1 && dot < filename.length() - 1) {
            return filename.substring(dot + 1);
        }
        return "";
    }

    public static String readFileSdcardFile(String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Unlike FileHelper.readFile, a newline follows every line, the last included;
                // errors are logged and give "".
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
        return sb.toString();
    }

    public static void writeTxtToFile(String content, String filePath) throws IOException {
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Overwrites the file; IOException reaches the caller, unlike FileHelper.writeFile.
        try (FileWriter writer = new FileWriter(file, false)) {
            writer.write(content == null ? "" : content);
        }
    }

    public static void copyfile(File fromFile, File toFile, boolean rewrite) {
        if (fromFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        if (toFile.getParentFile() != null && !toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists() && rewrite) {
            // The FileOutputStream below truncates an existing target anyway, so rewrite only adds
            // a delete first; a missing or unreadable source returns before anything is touched.
            toFile.delete();
        }
        try (FileInputStream in = new FileInputStream(fromFile); FileOutputStream out = new FileOutputStream(toFile)) {
            byte[] bt = new byte[8192];
            int c;
            while ((c = in.read(bt)) > 0) {
                out.write(bt, 0, c);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 本地Uri对应的文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file Uris carry the path directly; others are queried for the DATA column, and no
            // row gives null.
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    public static Bitmap getLoacalBitmap(String path) {
        try {
            // decodeFile itself returns null for a missing or undecodable file.
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getVideoThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isNetWorkUrl(url)) {
                // Network URLs go through the overload that takes a headers map, here empty; local
                // paths use the plain one.
                retriever.setDataSource(url, new java.util.HashMap<>());
            } else {
                retriever.setDataSource(url);
            }
            // With no time argument getFrameAtTime picks a representative frame; the retriever is
            // released in finally whatever happens.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 保存图片到相册目录并通知媒体库
     */
    public static void saveBmp2Gallery(Context context, Bitmap bmp, String picName) {
        if (bmp == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // When the public Pictures folder is unavailable, the app's own external Pictures
            // folder is used.
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, picName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 under picName plus ".jpg", replacing any file of that name; the
            // scan broadcast and success toast follow only a completed write.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            showShortToast("图片已保存到相册");
        } catch (Exception e) {
            LogUtils.e(e);
            showShortToast("图片保存失败");
        }
    }

    /**
     * Same recursive sum as FileHelper.getFolderSize, kept private here.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 缓存大小的文字，例如"320.5MB"
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The external cache is added only when storage is mounted.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Unlike FileHelper.getFormatSize, anything under 1024 bytes shows as "0KB"; 336068608
            // bytes is 328192 KB, then 320.5 MB, printed "320.50MB".
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
    }

    /**
     * 存储剩余空间是否足够(大于100MB)
     */
    public static boolean isSpaceAdequate() {
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // More than 100 MB (104857600 bytes) is required, so exactly that amount is not
            // enough, and any error gives false.
            return stat.getAvailableBytes() > 100L * 1024 * 1024;
        } catch (Exception e) {
            return false;
        }
    }

    // </editor-fold>
}
