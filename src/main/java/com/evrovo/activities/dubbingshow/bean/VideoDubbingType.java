/*
 * Integer constants that label kinds of dubbing items; all six values are distinct, and two of
 * them are negative.
 */
package com.evrovo.activities.dubbingshow.bean;

public interface VideoDubbingType {

    /**
     * 剧集
     */
    int LIST_ITEM = 0;

    /**
     * 评测结果
     */
    int EVALUATION_ITEM = 1;

    /**
     * 切换教材，阶段
     */
    int LIST_SEGMENT = -1;

    /**
     * 切换关数
     */
    int LIST_LINE = -2;

    /**
     * 测评，考级
     */
    int NEW_EVALUATION_ITEM = 2;

    /**
     * 剧集
     */
    int NEW_LIST_ITEM = 3;
}
