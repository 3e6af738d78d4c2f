/*
 * Works out the current teacher's level from the member name and caches it.
 */
package com.evrovo.framework.base;

public class TeacherHelper {

    private static int sTchLevel = -1;

    /**
     * 获得老师等级：解析会员名第三个字符起的数字，解析失败时返回-1
     */
    public static int getTchLevel() {
        // -1 means the level is not known yet, and a failed parse leaves it at -1 so the next call
        // tries again. Example: member name "ab12" gives 12.
        if (sTchLevel == -1) {
            try {
                String levelStr = GloableParams.getCurrUser().getMemberName().substring(2);
                sTchLevel = Integer.parseInt(levelStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sTchLevel;
    }
}
