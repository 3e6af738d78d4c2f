/*
 * Lets VipPresenter hand the VIP screen its rights list, the user's application record, failure
 * messages and HTTP errors.
 */
package com.evrovo.yyb.me.vip.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.me.vip.model.item.MyVIPApplyItem;
import com.evrovo.yyb.me.vip.model.item.VipRightItem;

import java.util.List;

public interface VipView extends BaseView {


    void setVipRightData(List<VipRightItem> list);

    void onFailed(String msg);

    void onError(HttpErrorItem error);

    void setVipApplyInfo(MyVIPApplyItem vipApplyItem);
}
