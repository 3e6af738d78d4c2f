/*
 * Presenter for the points mall. It forwards view requests to MallModel, post-processes the
 * results, and reports success or error to a BaseHttpViewListener while hiding the view's loading
 * indicator. The shared SignPointInfo balance is compared against each goods price to set its
 * exchangeable flag, and it is reduced after a successful exchange. A shared BasePagerItem
 * supplies page size and index for the paged loads and keeps the total from the first page.
 * Exchange requests are validated locally before any network call is made.
 */
package com.evrovo.yyb.point.model;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.point.model.bean.ReceivingAddressBean;

import java.util.ArrayList;
import java.util.List;

public class MallPresenter extends BasePresenter<MallModel, BaseView> {
    private String userId;
    /**
     * This shared point balance is read by both goods loaders and lowered by exchange after
     * success, so later loads compare against the reduced value. When it is null, flags are left
     * as they are and every exchange is refused.
     */
    SignPointInfo signPointInfo;
    /**
     * Supplies page size and index for loadGoodsData and loadProductLogData. Callers move the
     * index through getBasePagerItem, or replace the object with setBasePagerItem, before loading.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();

    public MallPresenter(String userId, SignPointInfo signPointInfo, BaseView mView) {
        this.userId = userId;
        this.signPointInfo = signPointInfo;
        setVM(new MallModel(), mView);
    }

    public void loadProductData(final BaseHttpViewListener<MallItem> callback) {
        mModel.getProductList(userId, new BaseHttpModelListener<MallItem>() {

            @Override
            public void setItem(MallItem item) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MallItem> list, int total) {
                mView.hideLoading();
                // A null list from the model becomes an empty list, so the callback never receives
                // null.
                if (list == null) list = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // A MallItem whose goods list is null is skipped.
                    if (list.get(i).getGoods() != null) {
                        for (int j = 0; j < list.get(i).getGoods().size(); j++) {
                            GoodsItem goodsItem = list.get(i).getGoods().get(j);
                            if (signPointInfo != null) {
                                //判断剩余积分和所需积分
                                boolean b = signPointInfo.getUserPoint() >= goodsItem.getPoint();
                                // For example, a balance of 300 with a price of 300 gives true,
                                // while a price of 301 gives false.
                                goodsItem.setCanexchange(b);
                            }
                        }
                    }
                }
                callback.setSuccess(null, list, total);
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }
        });
    }

    public void loadGoodsData(String productId, final BaseHttpViewListener<GoodsItem> callback) {
        mModel.getProductClassList(userId, productId, basePagerItem.getPageSize(), basePagerItem.getPageIndex(), new BaseHttpModelListener<GoodsItem>() {

            @Override
            public void setItem(GoodsItem item) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<GoodsItem> list, int total) {
                mView.hideLoading();
                if (list == null) list = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    GoodsItem goodsItem = list.get(i);
                    if (signPointInfo != null) {
                        //判断剩余积分和所需积分
                        boolean b = signPointInfo.getUserPoint() >= goodsItem.getPoint();
                        goodsItem.setCanexchange(b);
                    }
                    // This is the same test exchange uses to decide whether shipping fields are
                    // required. Goods with no dubbingId and an id other than this fixed one show a
                    // quantity; both places must stay in step.
                    if (TextUtils.isEmpty(goodsItem.getDubbingId()) && !"ea17a19917c84186b52e9a2bc62bf809".equals(goodsItem.getId())) {
                        goodsItem.setShowNum(true);
                    } else {
                        goodsItem.setShowNum(false);
                    }
                }
                // The total is recorded only for the first page, so loading later pages does not
                // overwrite it.
                if (basePagerItem.getPageIndex() == 1) {
                    basePagerItem.setTotal(total);
                }
                callback.setSuccess(null, list, total);
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }
        });
    }

    /**
     * Checks the quantity first, then the balance, then (for goods that need shipping) the address
     * fields. It shows a toast and returns at the first failure, and calls the model only when
     * every check passes.
     */
    public void exchange(final GoodsItem goodsItem, String consignee, String receiveProvinceName, String receiveProvinceId, String receiveCityName, String receiveCityId, String receiveRegionName, String receiveRegionId, String receiveArea, String receiveMobile, String remark, final int num, final BaseHttpViewListener<Boolean> callback) {
        BaseHttpModelListener listener = new BaseHttpModelListener<Boolean>() {

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                // After success, point × num is deducted locally. For example, a balance of 500
                // with price 120 and num 3 leaves 140. Later canexchange checks then use the new
                // balance without reloading it.
                if (signPointInfo != null)
                    signPointInfo.setUserPoint(signPointInfo.getUserPoint() - goodsItem.getPoint() * num);

                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }
        };
        // This runs before the balance test because a zero or negative quantity would always pass
        // it (0 × price is never above the balance).
        if (num <= 0) {
            mView.showToast("请输入兑换数量");
            return;
        }

        // A null balance counts as insufficient. For example, price 120 with num 5 needs 600, so a
        // balance of 500 is refused.
        if (signPointInfo == null || goodsItem.getPoint() * num > signPointInfo.getUserPoint()) {
            mView.hideLoading();
            mView.showToast("积分不足");
            return;
        }
        // This is the same condition that sets isShowNum. Only these goods require a consignee,
        // address, valid mobile number, province, city and region.
        if (TextUtils.isEmpty(goodsItem.getDubbingId()) && !"ea17a19917c84186b52e9a2bc62bf809".equals(goodsItem.getId())) {

            if (TextUtils.isEmpty(consignee)) {
                mView.showToast("请输入收货人");
                return;
            }
            if (TextUtils.isEmpty(receiveArea)) {
                mView.showToast("请输入收货地址");
                return;
            }
            if (!Utils.isMobileNO(receiveMobile)) {
                mView.showToast("请输入正确的电话号码");
                return;
            }
            if (TextUtils.isEmpty(receiveProvinceName)) {
                mView.showToast("请选择省份");
                return;
            }
            if (TextUtils.isEmpty(receiveCityName)) {
                mView.showToast("请选择城市");
                return;
            }
            if (TextUtils.isEmpty(receiveRegionName)) {
                mView.showToast("请选择地区");
                return;
            }
            mView.showLoading();
            mModel.exchange(userId, goodsItem, consignee, receiveProvinceName, receiveProvinceId, receiveCityName, receiveCityId, receiveRegionName, receiveRegionId, receiveArea, receiveMobile, remark, num, listener);
        } else {
            // Goods with a dubbingId, or with the fixed id, skip the shipping checks and are sent
            // as given.
            mModel.exchange(userId, goodsItem, consignee, receiveProvinceName, receiveProvinceId, receiveCityName, receiveCityId, receiveRegionName, receiveRegionId, receiveArea, receiveMobile, remark, num, listener);
        }

    }

    public void loadProductLogData(final BaseHttpViewListener<ProductLogItem> callback) {
        mModel.getProductLog(userId, basePagerItem.getPageSize(), basePagerItem.getPageIndex(), new BaseHttpModelListener<ProductLogItem>() {

            @Override
            public void setItem(ProductLogItem item) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<ProductLogItem> list, int total) {
                mView.hideLoading();
                if (list == null) list = new ArrayList<>();
                // As with the goods list, only the first page stores the total.
                if (basePagerItem.getPageIndex() == 1)
                    basePagerItem.setTotal(total);
                callback.setSuccess(null, list, total);
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }
        });
    }

    public void getExchangeContactInfo(String exchangeId, final BaseHttpViewListener<ShippingInfo> callback) {
        // Unlike the list loaders, these single-item requests show the loading indicator
        // themselves and hide it on both success and error.
        mView.showLoading();
        mModel.getExchangeContactInfo(userId, exchangeId, new BaseHttpModelListener<ShippingInfo>() {
            @Override
            public void setItem(ShippingInfo item) {
                mView.hideLoading();
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<ShippingInfo> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);

            }
        });
    }


    public void getReceivingAddress(final BaseHttpViewListener<ReceivingAddressBean> callback) {
        mView.showLoading();
        // This uses the global current user id from GloableParams, not the userId given to the
        // constructor.
        mModel.getReceivingAddress(GloableParams.getCurrUserId(), new BaseHttpModelListener<ReceivingAddressBean>() {
            @Override
            public void setItem(ReceivingAddressBean item) {
                mView.hideLoading();
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<ReceivingAddressBean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }
        });
    }

    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.basePagerItem = basePagerItem;
    }
}
