/*
 * Reads the teacher flag and stores user info through the framework's shared helpers.
 */
package com.evrovo.yyb;

import android.content.Context;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;

/**
 * 应用配置：当前用户的身份与信息
 */
public class AppConfig {

    /**
     * 教师版应用中为教师
     */
    public static boolean isTeacher() {
        return GloableParams.isIsTeacherApp();
    }

    /**
     * 保存用户信息（JSON），并设为当前用户
     */
    public static void saveUserInfo(Context context, String userJson) {
        // The JSON is stored before Common.setGlobleUser runs, so that call runs after the new
        // value is in place.
        Utils.putValue(context, "USER_INFO", userJson);
        Common.setGlobleUser(context);
    }
}
