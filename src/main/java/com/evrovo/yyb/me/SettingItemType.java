/*
 * Row kinds for settings lists: items and buttons, plus negative section and divider markers.
 */
package com.evrovo.yyb.me;

public interface SettingItemType {

    int ITEM = 0;
    int BUTTON = 1;
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;
}
