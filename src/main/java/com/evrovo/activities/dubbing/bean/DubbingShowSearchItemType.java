/*
 * Three distinct int codes, 0 to 2, one per item kind.
 */
package com.evrovo.activities.dubbing.bean;

public interface DubbingShowSearchItemType {
    //最上布局
    int TOTAL = 0;
    //标题
    int TITLE = 1;
    //嵌套的recyclerView
    int RECYCLERVIEW = 2;

}
