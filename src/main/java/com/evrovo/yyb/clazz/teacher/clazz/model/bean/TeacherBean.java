package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

/**
 * 转让班级的老师列表项, parsed from the teacher list answer (the transfer screens keep nothing of it).
 */
public class TeacherBean {
}
