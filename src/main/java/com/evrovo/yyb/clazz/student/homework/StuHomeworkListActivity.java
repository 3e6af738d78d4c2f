/*
 * Keeps this class name and package while inheriting all behavior from the `homework2` activity of
 * the same name.
 */
package com.evrovo.yyb.clazz.student.homework;

public class StuHomeworkListActivity extends com.evrovo.yyb.clazz.student.homework2.StuHomeworkListActivity {

}
