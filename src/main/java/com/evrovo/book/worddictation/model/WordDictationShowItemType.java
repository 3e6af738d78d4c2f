/*
 * Row-type codes: negative values mark separators (LIST_LINE is -2), positive values mark content.
 */
package com.evrovo.book.worddictation.model;

public interface WordDictationShowItemType {

    int LIST_SEGMENT = -1;//分段
    int LIST_LINE = LIST_SEGMENT - 1;//分段前的分割线

    int LIST_TITLE = 1;//标题
    int LIST_ITEM = 2;//条目

}
