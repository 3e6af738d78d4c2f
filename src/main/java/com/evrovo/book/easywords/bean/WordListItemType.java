/*
 * Int view-type codes: segment -1, line -2, title 0, item 1.
 */
package com.evrovo.book.easywords.bean;

public interface WordListItemType {
  int LIST_SEGMENT = -1;
  int LIST_LINE = -2;
  int LIST_TITLE = 0;
  int LIST_ITEM = 1;
}
