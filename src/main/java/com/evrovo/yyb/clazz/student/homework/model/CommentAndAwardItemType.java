package com.evrovo.yyb.clazz.student.homework.model;

/**
 * 列表项定义
 */
public interface CommentAndAwardItemType {
    /*** 列表项的分割段落 */
    public static final int LIST_SEGMENT = -1;
    /*** 列表项的分割线 */
    public static final int LIST_LINE = -2;
    /*** 列表项的信息 */
    public static final int INFO = 2;
    /*** 列表项的消息 */
    public static final int MESSAGE = 7;
    /*** 列表项的奖励 */
    public static final int AWARD = 8;
}
