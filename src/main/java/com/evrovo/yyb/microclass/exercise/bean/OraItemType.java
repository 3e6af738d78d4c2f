/*
 * View type codes for OraItem.itemViewType; the list codes use -1 and -2.
 */
package com.evrovo.yyb.microclass.exercise.bean;

/**
 * Item类型
 */
public interface OraItemType {
    int LEFT_ITEM = 0;          //左条目
    int RIGHT_ITEM = 1;         //右条目
    int LISTEN_ITEM = 2;        //听评
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;
}
