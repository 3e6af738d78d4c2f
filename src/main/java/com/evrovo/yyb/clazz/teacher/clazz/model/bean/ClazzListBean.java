package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

/**
 * A class of the teacher's class list, as the server sends it.
 */
public class ClazzListBean {

    private String id;
    private String clazzName;
    private String grade;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
