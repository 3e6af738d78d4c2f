/*
 * Two row view-type codes for the guide-teacher ranking list.
 */
package com.evrovo.activities.dubbingshow.bean;

/**
 * 指导教师活动列表类型
 */

public interface GuideTeacherRankType {
    int MY_RANKING = 0; //我的指导排名
    int TEACHER_RANKING = 1; //老师排名
}
