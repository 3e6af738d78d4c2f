package com.evrovo.activities.dubbingshow.bean;

/**
 * DubbingShowMainItem类型
 */

public interface DubbingShowMainItemType {

    /**
     * Plain int codes 0 to 5; each must stay distinct from the others.
     */
    int HEADER = 0; //学生参赛列表头部
    int LIST_ITEM_ENTERE = 1; //已报名班级
    int LIST_ITEM_NO_ENTER = 2; //未报名班级
    int LIST_RECYCLERVIEW = 3; //嵌套的recyclerview
    int LIST_ITEM_CHILD_COUNT = 4; //列表子条目数量
    int TEACHER_ITEM = 5; //教师列表类型
}
