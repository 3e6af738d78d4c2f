/*
 * Distinct int constants 0 to 4 under ranking-type names.
 */
package com.evrovo.book.easywords.bean;

public interface EasyWordRankingType {
    int MY_RANKING = 0;
    int STU_RANKING = 1;
    int LIST_LINE = 2;
    int LIST_SEGMENT = 3;
    int MY_CLAZZ = 4;
}
