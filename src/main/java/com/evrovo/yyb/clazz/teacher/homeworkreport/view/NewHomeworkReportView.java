/*
 * View contract for a teacher's homework report screen. Each method takes one result: progress per
 * course in a map keyed by string, the package details, the day's top finishers, or notice that a
 * time update succeeded.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.List;
import java.util.Map;

public interface NewHomeworkReportView extends BaseView {
    /**
     * 获取课程进度
     * @param homeworkCompeteItemMap
     */
    void queryProgressByTeacher(Map<String, HomeworkCompeteItem> homeworkCompeteItemMap);

    /**
     * 获取作业详情
     *
     * @param data
     */
    void getDetailByTeacher(ZybPackageItem data);

    /**
     * 当日作业完成情况
     *
     * @param data
     */
    void queryTopFinishByTeacher(List<HonorListDetailItem> data);

    /**
     * Takes no data and only signals success.
     */
    void updateTimeSuccess();
}
