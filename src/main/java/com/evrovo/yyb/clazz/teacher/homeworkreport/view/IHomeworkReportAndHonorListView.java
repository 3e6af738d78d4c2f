/*
 * View contract with one callback that takes honor list entries and a force flag for display.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.view;

import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;

import java.util.List;

public interface IHomeworkReportAndHonorListView {
    /**
     * 显示光荣榜布局
     * @param list
     */
    void showHonorView(List<HonorListDetailItem> list, boolean isForce);
}
