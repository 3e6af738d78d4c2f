/*
 * Nine integer item-type codes, 0 through 8, each distinct; a new type needs an unused value so
 * comparisons against these constants stay unambiguous.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.model;

public interface PublicHomeworkItemType {

    int DEFAULT_ITEM = 0;
    int CUSTOM_HOMEWORK_ITEM = 1;
    int DETAIL_TITLE = 2;
    int DETAIL_CONTENT = 3;

    int DETAIL_COMMIT_METHOD_AUDIO = 4;
    int DETAIL_COMMIT_METHOD_PHOTO = 5;
    int DETAIL_COMMIT_METHOD_VIDEO = 6;
    int DETAIL_COMMIT_METHOD_PHOTO_ITEM = 7;
    int DETAIL_COMMIT_METHOD_COMMON = 8;
}
