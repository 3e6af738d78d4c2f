/*
 * Declares the callbacks through which a presenter hands this screen its data: unit lists, module
 * unit lists, downloadable resources, one course-train item, speech evaluation units, or an error
 * text.
 */
package com.evrovo.yyb.book.homework.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.book.download.model.DownLoadItem;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;
import com.evrovo.yyb.book.homework.model.item.CourseTrainItem;
import com.evrovo.yyb.book.speechevaluation.model.SpeechEvaluationListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏作业列表: one call per kind of list a module of the book gives.
 */
public interface GameHomeworkListView extends BaseView {

    void showUnitList(List<UnitDownloadListItem> unitList);

    void showModuleUnitList(List<UnitDownloadListItem> unitList);

    void showResourceList(List<DownLoadItem> itemList);

    void showCourseTrain(CourseTrainItem item);

    /**
     * Takes an ArrayList rather than a List, so callers must build that concrete type.
     */
    void showSpeechEvaluationList(ArrayList<SpeechEvaluationListItem> speechList);

    void showError(String info);
}
