/*
 * Screen-side callbacks that the anniversary presenter drives with query results and errors.
 */
package com.evrovo.yyb.activies.anniversary.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryLikeItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryRecordItem;
import com.evrovo.yyb.activies.anniversary.model.bean.LuckRecordItem;

import java.util.List;

public interface IAnniversaryView extends BaseView {

    void setError(HttpErrorItem errorItem);

    /**
     * index is the page just loaded. totalPage and total are the counts kept from the first page,
     * given in the reverse order of the model's callback.
     */
    void queryUserDubbing(List<AnniversaryRecordItem> list, int index, int totalPage, int total);

    void queryMyLike(List<AnniversaryLikeItem> list);

    void queryMyLuckRecord(List<LuckRecordItem> list);
}
