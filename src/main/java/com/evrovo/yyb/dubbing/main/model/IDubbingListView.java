/*
 * Contract for a list screen that receives a first page of picture-book items and each later page
 * to append.
 */
package com.evrovo.yyb.dubbing.main.model;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.List;

public interface IDubbingListView extends BaseView {

    void setDubbingListData(List<KanTuPeiYinListItem> listRecordedBook);

    void setMoreDubbingListData(List<KanTuPeiYinListItem> listRecordedBook);

}
