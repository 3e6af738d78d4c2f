/*
 * Adds message-carrying list and single-item callbacks to the base listener.
 */
package com.evrovo.yyb.clazz.teacher.clockin.listener;

import com.evrovo.framework.mvp.BaseHttpModelListener;

import java.util.List;

public interface ClockinHttpModelListener<T> extends BaseHttpModelListener<T> {
    void setListData(String msg, List<T> listData);
    void setItem(String msg, T item);
}
