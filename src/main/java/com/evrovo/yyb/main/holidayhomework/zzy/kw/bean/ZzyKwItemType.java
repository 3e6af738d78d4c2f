/*
 * Integer constants for list row kinds: negative values for the side and middle placeholder lines,
 * and zero to three for title, question, option and answer rows.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.kw.bean;

public interface ZzyKwItemType {

    public static final int LIST_SEGMENT = -1;     //列表左右边的占位线
    public static final int LIST_LINE = -2;        //列表中间的占位线
    public static final int TITLE = 0;
    public static final int QUESTION = 1;
    public static final int OPTION = 2;
    public static final int ANSWER = 3;


}
