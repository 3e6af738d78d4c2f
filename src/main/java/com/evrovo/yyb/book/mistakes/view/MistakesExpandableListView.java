/*
 * Callbacks a presenter uses to hand book ids, downloadable units, mistake units and listening
 * exercises to a screen, with two separate paths for errors.
 */
package com.evrovo.yyb.book.mistakes.view;

import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;
import com.evrovo.yyb.book.mistakes.model.bean.MistakesListenExerciseItem;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;

import java.util.List;

public interface MistakesExpandableListView extends BaseView {

    // 错题本BookId获取成功
    void loadBookIds(List<BookInfoItem> bookIds);

    /**
     * Receives units as download items, which is a different list from the mistake units passed to
     * loadUnitListData.
     */
    void loadUnitList(List<UnitDownloadListItem> unitList);

    // 错题单元获取成功
    void loadUnitListData(List<MistakesUnitItem> unitList);

    // 获取听说练习成功
    void loadListenExerciseData(List<MistakesListenExerciseItem> listenInfoItems);

    // 页面布局请求错误
    void onError(String msg);

    // 加载请求错误
    void onFailure(String msg);

}
