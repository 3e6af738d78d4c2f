/*
 * View contract that adds two methods to BaseView, each handing the view a list of
 * PointRecordItem.
 */
package com.evrovo.yyb.point.model;

import com.evrovo.framework.bean.PointRecordItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface IRecordPointView extends BaseView {
    void setRecordList(List<PointRecordItem> list);

    void setNextRecordList(List<PointRecordItem> list);
}
