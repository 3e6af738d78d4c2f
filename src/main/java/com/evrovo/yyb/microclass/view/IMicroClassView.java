/*
 * View contract that delivers one page of MicroClassSeriesListItem entries tagged with a commonId.
 */
package com.evrovo.yyb.microclass.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;

import java.util.List;

public interface IMicroClassView extends BaseView {

    /**
     * commonId is a boxed Integer and so may be null, unlike the primitive paging ints.
     */
    void setMicroClassList(Integer commonId, List<MicroClassSeriesListItem> microClassSeriesListItems, int page_index, int total);

}
