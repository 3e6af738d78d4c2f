/*
 * Callback contract for a view that shows a paged list of picture-dubbing items: the first page is
 * set, further pages are delivered separately, and a single homework book item can be loaded.
 */
package com.evrovo.yyb.dubbing.main.model;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.List;

public interface IDubbingListView2 extends BaseView {
    /**
     * 显示数据
     *
     * @param list
     */
    void setDubbingListData(List<KanTuPeiYinListItem> list);

    /**
     * 显示更多数据
     *
     * @param list
     */
    void setMoreDubbingListData(List<KanTuPeiYinListItem> list);

    /**
     * 加载具体条目
     *
     * @param item
     */
    void loadDubbingItem(BookReadByHomeworkBean item);
}
