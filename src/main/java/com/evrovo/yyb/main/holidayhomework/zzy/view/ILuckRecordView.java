/*
 * Callbacks a presenter drives for a lucky-draw record: a draw flag with logo URL and link, then
 * success or an HTTP error.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

/**
 * 抽奖记录的logo和链接
 */
public interface ILuckRecordView extends BaseView {

    void setLuckHtml(boolean isDraw,String logoUrl, String link);

    void luckRecordSuccess();

    void luckRecordError(HttpErrorItem httpErrorItem);

}
