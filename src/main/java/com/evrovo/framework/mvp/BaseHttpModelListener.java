/*
 * Callback contract for returning one item, one page of a list with its page number, a message, or
 * an HttpErrorItem.
 */
package com.evrovo.framework.mvp;

import com.evrovo.framework.bean.HttpErrorItem;

import java.util.List;

public interface BaseHttpModelListener<T> {
    public void setItem(T item);

    public void setListData(List<T> dataList, int currPage);

    public void setMsg(String msg);

    public void onError(HttpErrorItem error);
}
