package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

/**
 * 班级 in the teacher's class management lists.
 */
public class ClazzListBean {

    private String clazzName;

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }
}
