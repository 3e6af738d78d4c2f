/*
 * Carries deep-link launch requests from an incoming Uri to a target screen. setDeeplinkParams
 * copies the link's query parameters into Intent extras, and isDeepLink recognises them by the
 * activityName extra. dpJumpModule checks the target against a whitelist and the Chinese/math
 * visibility switches, then builds and starts the target Intent one second later on the main
 * thread. Extra parameters travel as three pipe-separated strings, paramTypes, paramKeys and
 * paramValues, matched by position.
 */
package com.evrovo.yyb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DEEP_LINK_CLASS_NAME_LIST holds the only activityName values dpJumpModule will launch, and
 * "MFlutterActivity" is opened through OpenModuleUtil rather than as a class. The module-id and
 * class-name lists reject targets while GloableParams reports the Chinese or math share as off.
 */
public class YYBDeepLink {
    /**
     * 语文快捷启动id
     */
    private static final List<String> CHINESE_MODULE_ID_LIST = TextTools.arrayToList(new String[]{
            "24", "27", "30",
            "31", "32",
            "36", "37",
            "42",
            "46", "47",
            "50",
            "58",
            "67"
    });
    /**
     * 语文快捷启动classname
     */
    private static final List<String> CHINESE_CLASS_NAME_LIST = TextTools.arrayToList(new String[]{
            "com.evrovo.yyb.chinese.pointread.PointReadMainActivity",
    });
    /**
     * 数学快捷启动id
     */
    private static final List<String> MATH_MODULE_ID_LIST = TextTools.arrayToList(new String[]{
            "22", "23", "26", "29",
            "62",
            "64",
            "65",
            "68",
    });
    /**
     * 数学快捷启动classname
     */
    private static final List<String> MATH_CLASS_NAME_LIST = TextTools.arrayToList(new String[]{
            "com.evrovo.yyb.clazz.student.mentalarithmetic.MentalArithmeticMainActivity",
            "com.evrovo.yyb.main.math.MathKnowledgeActivity",
            "",
    });
    /**
     * 深度链接可启动的页面
     */
    private static final List<String> DEEP_LINK_CLASS_NAME_LIST = TextTools.arrayToList(new String[]{
            "com.evrovo.book.clickread.EnClickReadMainActivity",
            "com.evrovo.yyb.webpager.WebActivity",
            "com.evrovo.yyb.chinese.pointread.PointReadMainActivity",
            "com.evrovo.yyb.clazz.student.mentalarithmetic.MentalArithmeticMainActivity",
            "com.evrovo.yyb.main.math.MathKnowledgeActivity",
            "com.evrovo.yyb.main.find.LookUpWordActivity",
            "MFlutterActivity",
    });

    /**
     * 设置调用参数
     */
    public static void setDeeplinkParams(Uri data, Intent intent) {
        // Does nothing when either argument is null or the link has no activityName. Otherwise it
        // copies all eight query values, and absent ones become null extras.
        if (data != null && intent != null) {
            String activityName = data.getQueryParameter("activityName");
            if (TextUtils.isEmpty(activityName)) {
                return;
            }
            intent.putExtra("activityName", activityName);
            intent.putExtra("mainTabName", data.getQueryParameter("mainTabName"));
            intent.putExtra("moduleId", data.getQueryParameter("moduleId"));
            intent.putExtra("subject", data.getQueryParameter("subject"));
            intent.putExtra("paramTypes", data.getQueryParameter("paramTypes"));
            intent.putExtra("paramKeys", data.getQueryParameter("paramKeys"));
            intent.putExtra("paramValues", data.getQueryParameter("paramValues"));
            intent.putExtra("startSource", data.getQueryParameter("startSource"));
        }
    }

    /**
     * 深度链接跳转
     */
    public static boolean dpJumpModule(final Activity activity, Intent intent) {
        String activityName = null;
        if (intent != null) {
            activityName = intent.getStringExtra("activityName");
        }
        // Returns false without scheduling anything when the activity is missing, the intent has
        // no activityName, or that name is not whitelisted.
        if (activity == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        if (!DEEP_LINK_CLASS_NAME_LIST.contains(activityName)) {
            return false;
        }
        //无教材版本点击无反应
        if ("com.evrovo.book.clickread.EnClickReadMainActivity".equals(activityName)) {
            // Click-read needs a current book whose version is not "rjb"; a null book is rejected
            // too.
            BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
            if (bookInfoItem == null || "rjb".equals(bookInfoItem.getVersion())) {
                return false;
            }
        }

        // The subject filters run only when at least one of the Chinese or math switches is off.
        if (!GloableParams.isShowChineseShare() || !GloableParams.isShowMathShare()) {
            if ("com.evrovo.yyb.webpager.WebActivity".equals(activityName)) {
                // For WebActivity the target module comes from the pipe-separated extras: the
                // first "moduleId" key picks the value at the same index. For example, paramKeys
                // "type|moduleId" with paramValues "1|27" gives "27", which the Chinese list
                // rejects while that share is hidden. A missing value leaves moduleId empty, and
                // an empty id passes both checks.
                String[] paramKeys = TextTools.splitString(intent.getStringExtra("paramKeys"), "\\|");
                String moduleId = "";
                if (null != paramKeys && paramKeys.length > 0) {
                    String[] paramValues = TextTools.splitString(intent.getStringExtra("paramValues"), "\\|");
                    for (int i = 0; i < paramKeys.length; i++) {
                        String key = paramKeys[i];
                        if ("moduleId".equals(key)) {
                            if (paramValues != null && paramValues.length > i) {
                                moduleId = TextTools.toString(paramValues[i]);
                            }
                            break;
                        }
                    }
                }
                if (!GloableParams.isShowChineseShare()) {
                    if (!TextUtils.isEmpty(moduleId) && CHINESE_MODULE_ID_LIST.contains(moduleId)) {
                        return false;
                    }
                }
                if (!GloableParams.isShowMathShare()) {
                    if (!TextUtils.isEmpty(moduleId) && MATH_MODULE_ID_LIST.contains(moduleId)) {
                        return false;
                    }
                }
            } else {
                // Other targets are filtered by class name instead of module id.
                if (!GloableParams.isShowChineseShare()) {
                    if (CHINESE_CLASS_NAME_LIST.contains(activityName)) {
                        return false;
                    }
                }
                if (!GloableParams.isShowMathShare()) {
                    if (MATH_CLASS_NAME_LIST.contains(activityName)) {
                        return false;
                    }
                }
            }
        }
        try {
            // activityName is assigned twice, so the lambda needs a final copy. intent cannot be
            // null here because activityName was read from it.
            String finalActivityName = activityName;
            // The launch runs one second later on the main looper, so true only means it was
            // scheduled. Failures inside the lambda are logged, not returned.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    boolean isMFlutter = "MFlutterActivity".equals(finalActivityName);
                    String moduleId = TextTools.toString(intent.getStringExtra("moduleId"));
                    // An MFlutter link without a moduleId is refused with a toast, because the
                    // module is opened by that id below.
                    if (isMFlutter && TextUtils.isEmpty(moduleId)) {
                        Utils.showToast("启动参数错误, 模块Id不能为空");
                        return;
                    }
                    Intent it = new Intent();
                    it.setClassName(activity, finalActivityName);
                    String subject = TextTools.toString(intent.getStringExtra("subject"));
                    // setDeeplinkParams does not write fromType, so it is present only when the
                    // caller added it.
                    String fromType = TextTools.toString(intent.getStringExtra("fromType"));
                    String[] paramTypes = TextTools.splitString(intent.getStringExtra("paramTypes"), "\\|");
                    String[] paramKeys = TextTools.splitString(intent.getStringExtra("paramKeys"), "\\|");
                    String[] paramValues = TextTools.splitString(intent.getStringExtra("paramValues"), "\\|");
                    BookInfoItem bookInfoItem = null;
                    // The subject extra picks which current book supplies currBookId and
                    // currBookName: the Chinese book for "chinese", the math book for "math", and
                    // the default book for anything else.
                    if ("chinese".equals(subject)) {
                        bookInfoItem = GloableParams.getCnBookInfoItem();
                    } else if ("math".equals(subject)) {
                        bookInfoItem = GloableParams.getMathBookInfoItem();
                    } else {
                        bookInfoItem = GloableParams.getBookInfoItem();
                    }
                    // If any of the three lists is missing or empty, all extra parameters are
                    // dropped and the target opens with no extras.
                    if (paramTypes == null || paramTypes.length == 0 || paramKeys == null || paramKeys.length == 0 || paramValues == null || paramValues.length == 0) {
                        if (isMFlutter) {
                            BookModelPermissionItem item = new BookModelPermissionItem();
                            item.setModuleId(moduleId);
                            OpenModuleUtil.openEnglishModuleById(activity, bookInfoItem, item, fromType);
                        } else {
                            activity.startActivity(it);
                        }
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    // The loop runs over paramTypes. A shorter key or value list yields null
                    // entries, and any entry with an empty type, key or value is skipped.
                    for (int i = 0; i < paramTypes.length; i++) {
                        String type = paramTypes[i];
                        String key = paramKeys.length > i ? paramKeys[i] : null;
                        String value = paramValues.length > i ? paramValues[i] : null;
                        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }
                        // Placeholder values are replaced with the current user, book, grade or
                        // school id or name. The replacement may be null or empty and is still
                        // used.
                        if ("currUserId".equals(value)) {
                            value = GloableParams.getCurrUserId();
                        }
                        if ("currBookId".equals(value)) {
                            value = bookInfoItem != null ? bookInfoItem.getId() : null;
                        }
                        if ("currBookName".equals(value)) {
                            value = bookInfoItem != null ? bookInfoItem.getName() : null;
                        }
                        if ("currGradeId".equals(value)) {
                            value = GloableParams.getOtherInfoBean() != null ? GloableParams.getOtherInfoBean().getGradeId() : "";
                        }
                        if ("currSchoolId".equals(value)) {
                            value = GloableParams.getCurrUser() != null ? String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "";
                        }
                        // MFlutter targets collect plain string pairs in params, while Activity
                        // targets get typed extras.
                        if (isMFlutter) {
                            params.put(key, value);
                        } else {
                            // Type names match case-insensitively, and unknown types fall back to
                            // a String extra.
                            switch (type.toLowerCase()) {
                                case "int":
                                    it.putExtra(key, TextTools.toInteger(value));
                                    break;
                                case "float":
                                    it.putExtra(key, TextTools.toFloat(value));
                                    break;
                                case "long":
                                    it.putExtra(key, TextTools.toLong(value));
                                    break;
                                case "boolean":
                                    it.putExtra(key, TextTools.toBoolean(value));
                                    break;
                                case "map":
                                    // For "map", key and value are comma lists paired by index,
                                    // and one extra value after the last key names the extra. For
                                    // example, key "a,b" with value "1,2,bundle" puts {a=1,b=2}
                                    // under "bundle"; without that extra value the name is
                                    // "otherparamer". Keys without a matching value are left out.
                                    String[] keys = TextTools.splitString(key, ",");
                                    String[] values = TextTools.splitString(value, ",");
                                    if (keys != null && keys.length > 0 && values != null && values.length > 0) {
                                        SerializableMap serializableMap = new SerializableMap();
                                        Map<String, String> map = new HashMap<>();
                                        for (int j = 0; j < keys.length; j++) {
                                            if (values.length > j) {
                                                map.put(keys[j], values[j]);
                                            }
                                        }
                                        serializableMap.setMap(map);
                                        String mapKey = values.length > keys.length ? values[keys.length] : null;
                                        if (TextUtils.isEmpty(mapKey)) {
                                            mapKey = "otherparamer";
                                        }
                                        it.putExtra(mapKey, serializableMap);
                                    }
                                    break;
                                default:
                                    it.putExtra(key, value);
                                    break;
                            }
                        }
                    }
                    // Only this call passes the collected params to the module; the early branch
                    // above passes none.
                    if (isMFlutter) {
                        BookModelPermissionItem item = new BookModelPermissionItem();
                        item.setModuleId(moduleId);
                        OpenModuleUtil.openEnglishModuleById(activity, bookInfoItem, item, params, fromType);
                    } else {
                        activity.startActivity(it);
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }, 1000);


        } catch (Throwable e) {
            // Only a failure while scheduling the post returns false.
            return false;
        }
        return true;
    }

    /**
     * 是否为深度链接
     */
    public static boolean isDeepLink(Intent intent) {
        // True exactly when the intent has a non-empty activityName extra, which setDeeplinkParams
        // writes only for links that carry one.
        return null != intent && !TextUtils.isEmpty(intent.getStringExtra("activityName"));
    }
}
