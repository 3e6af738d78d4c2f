package com.evrovo.yyb.main.holidayhomework.bean;

/**
 * 作业包的常量: the use scene of holiday homework (compared and sent as a string, as in
 * com.evrovo.yyb.clazz.HomeworkConstants).
 */
public class ZybConstants {

    public static final String TYPE_HOLIDAYHOMEWORK = "1";
}
