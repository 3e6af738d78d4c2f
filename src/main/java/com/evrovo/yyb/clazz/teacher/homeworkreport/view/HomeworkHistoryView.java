/*
 * View contract for a teacher's page of past homework assignments. It offers two ways to hand over
 * one page of results, each with the current page number and the maximum page number.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.ArrayList;

/**
 * 查看往期布置View层接口。
 */
public interface HomeworkHistoryView extends BaseView {
    /**
     * 设置作业列表
     * @param homeworkListItems
     * @param currentPage
     * @param maxPage
     */
    void setHomeworkList(ArrayList<HomeworkListItem> homeworkListItems, int currentPage, int maxPage);

    /**
     * Same page pair as setHomeworkList, but it carries holiday homework list data instead of a
     * list of homework items.
     */
    void setHomeworkList2(CheckHolidayHomeworkListData checkHolidayHomeworkListData, int currentPage, int maxPage);
}
