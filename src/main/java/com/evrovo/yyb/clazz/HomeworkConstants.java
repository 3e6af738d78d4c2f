/*
 * Homework type codes kept as strings: "0" for ordinary homework and "1" for holiday homework.
 */
package com.evrovo.yyb.clazz;

/**
 * 作业的常量
 */
public interface HomeworkConstants {

  String TYPE_ORDINARYHOMEWORK = "0";  // 普通作业
  String TYPE_HOLIDAYHOMEWORK = "1"; // 假期作业
}
