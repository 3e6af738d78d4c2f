/*
 * Reads the teacher-app flag from GloableParams to report the user's role.
 */
package com.evrovo.framework.base;

/**
 * 当前用户的信息
 */
public class UserInfo {

    /**
     * 教师版应用中为教师
     */
    public static boolean isTeacher() {
        return GloableParams.isIsTeacherApp();
    }
}
