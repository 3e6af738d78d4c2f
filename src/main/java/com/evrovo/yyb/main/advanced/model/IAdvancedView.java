/*
 * View callbacks through which a presenter hands over an advertisement list, an HTTP error, a
 * SentenceItem and a list of ModuleItem, in addition to BaseView.
 */
package com.evrovo.yyb.main.advanced.model;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.sentence.model.SentenceItem;

import java.util.List;

public interface IAdvancedView extends BaseView {

    void setAdvertisement(AdListBean item);

    void setError(HttpErrorItem errorItem);

    void setSentenceItem(SentenceItem item);

    void setAdvData(List<ModuleItem> listData);

}
