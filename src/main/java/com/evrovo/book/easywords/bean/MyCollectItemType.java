/*
 * Two int codes for row kinds, head and normal.
 */
package com.evrovo.book.easywords.bean;

public interface MyCollectItemType {
    int HEAD_ITEM = 0;      //头部item的类型
    int ITEM = 1;           //正常item的类型
}
