package com.evrovo.yyb.main.extracurricular.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;

import java.util.List;

/**
 * View Extracurricular
 * 课外View层
 *
 */

public interface IExtracurricularView extends BaseView {





    /**
     * 获取体验数据
     *
     * @param itemList
     */
    void setExpData(List<ExpDataItem> itemList);
    /**
     * 加载出错
     *
     */
    void setError(HttpErrorItem errorItem);

}
