/*
 * View contract through which one page of MicroClassCommonItem results is handed to the screen.
 */
package com.evrovo.yyb.microclass.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.microclass.model.bean.MicroClassCommonItem;

import java.util.List;

public interface IMicroClassCommonView extends BaseView{

    /**
     * Each list arrives with its page_index and the total count.
     */
    void setMicroClassCommonList(List<MicroClassCommonItem> microClassCommonItems, int page_index, int total);
}
