/*
 * View side of the book list: receives each loaded page with its index and total page count, or an
 * error.
 */
package com.evrovo.yyb.mall.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 * @Description: 一学商城
 */

public interface IMallBookView extends BaseView {
    void setMallBookList(int pageIndex,int totalPage,List<MallBookItem> list);
    void setMallBookError(HttpErrorItem errorItem);
}
