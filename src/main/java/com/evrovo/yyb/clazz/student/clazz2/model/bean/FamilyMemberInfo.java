/*
 * A plain holder for one family member account, with a user id, a student name, a login full name
 * and a family value, each read and written only through its getter and setter; nothing here
 * validates or defaults them, so every field stays null until set.
 */
package com.evrovo.yyb.clazz.student.clazz2.model.bean;

/**
 * 家庭成员账号；familyVal为"0"时是主账号
 */
public class FamilyMemberInfo {

    private String userId;
    private String studentName;
    private String loginFullName;
    /**
     * Kept as a String and stored exactly as the setter receives it, with no conversion or check.
     */
    private String familyVal;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getLoginFullName() {
        return loginFullName;
    }

    public void setLoginFullName(String loginFullName) {
        this.loginFullName = loginFullName;
    }

    public String getFamilyVal() {
        return familyVal;
    }

    public void setFamilyVal(String familyVal) {
        this.familyVal = familyVal;
    }
}
