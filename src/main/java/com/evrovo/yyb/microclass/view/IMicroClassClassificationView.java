/*
 * View contract extending BaseView, with a directory item callback and an isBuy boolean query.
 */
package com.evrovo.yyb.microclass.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;

public interface IMicroClassClassificationView extends BaseView{

    /**
     * Implementers receive the id and item together with two separate boolean flags.
     */
    void directoryItemClick(int id, MicroClassSeriesListItem item, boolean firstview, boolean lastImage);

    boolean isBuy();
}
