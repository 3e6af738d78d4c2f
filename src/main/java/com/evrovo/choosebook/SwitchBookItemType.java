/*
 * Row type codes stored in SwitchBookItem and mapped to layouts by SwitchBookAdapter.
 */
package com.evrovo.choosebook;

public interface SwitchBookItemType {
    int LIST_SEGMENT =-1;//空白
    int LIST_LINE=-2;//空白
    int TITLE_TIME = 0;
    int BOOK_ITEM = 1;

}
