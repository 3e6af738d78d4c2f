package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

/**
 * A teacher of the list a class can be transferred to; the screens read none of its fields.
 */
public class TeacherBean {
}
