/*
 * Integer codes for dialogue list row layouts, matching DialogueListItem view types.
 */
package com.evrovo.book.speechassessment.manmachine;

/**
 * @title 人机对话列表项类型
 */

public interface DialogueListItemType {
    int LIST_LINE = -2;
    int LIST_SEGMENT = -1;
    int LEFT_ITEM = 0;
    int RIGHT_ITEM = 1;
}
