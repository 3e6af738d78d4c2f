package com.evrovo.activities.dubbingshow.entryactivity.bean;

/**
 * Integer codes for list row kinds: two negative separator kinds and two entry kinds.
 */
public interface DubbingUserListItemType {
    int LIST_LINE = -2;//间隔线
    int LIST_SEGMENT = -1;//间隔符
    int MY_ITEM = 0;//我的作品
    int USER_ITEM = 1;//其他人作品


}
