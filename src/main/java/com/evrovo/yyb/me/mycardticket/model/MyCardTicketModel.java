/*
 * Issues the coupon, wallet and click-learn ticket requests and turns each response into calls on
 * a BaseHttpModelListener. Every method builds an OnBaseLoadSuccessData that parses the payload,
 * then enqueues the call with getBaseHttpCallback3, which drives that parser. The two coupon
 * lookups pass true to that helper and do their work in loadJsonData, reading a data object. The
 * other calls pass false and work in loadData, reading the raw obj string. Every request except
 * findWallet sends the current user id taken from GloableParams when the call is made.
 */
package com.evrovo.yyb.me.mycardticket.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.MyCouponBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.me.mycardticket.bean.ClickLearnTicketBean;
import com.evrovo.yyb.me.mywallet.bean.MyWalletBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyCardTicketModel extends BaseModel {


    /**
     * 根据用户ID查询优惠券信息
     *
     * @param state    优惠券状态
     * @param type     优惠券类型
     * @param page     当前页码
     * @param pageSize 每页最大数
     */
    public void findCouponByUserId(final String state, final String type, final int page, final int pageSize, final BaseHttpModelListener<MyCouponBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject dataObject, JSONObject jsonObject) {
                // If dataObject is null the listener is still called, with a null list and count
                // 0, so callers must handle a null list. Otherwise count comes from the count
                // field, separately from the size of the parsed list.
                List mList = null;
                int count = 0;
                if (dataObject != null) {
                    mList = JSON.parseArray(dataObject.getString("list"), MyCouponBean.class);
                    count = dataObject.getIntValue("count");
                }
                baseHttpModelListener.setListData(mList, count);
            }
        };

        // pageSize is passed before page here, the reverse of this method's parameter order.
        HttpUtil.createV2Req().findCouponByUserId(GloableParams.getCurrUserId(), state, type, pageSize, page).enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * Uses the same parsing as findCouponByUserId, but calls the payment coupon endpoint and adds
     * the fixed arguments "android" and "1".
     */
    public void findCouponByPayment(final String state, final String type, final int page, final int pageSize, final BaseHttpModelListener<MyCouponBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject dataObject, JSONObject jsonObject) {
                List mList = null;
                int count = 0;
                if (dataObject != null) {
                    mList = JSON.parseArray(dataObject.getString("list"), MyCouponBean.class);
                    count = dataObject.getIntValue("count");
                }
                baseHttpModelListener.setListData(mList, count);
            }
        };

        HttpUtil.createV2Req().findCouponByPayment(GloableParams.getCurrUserId(), state, type, "android", pageSize, page,"1").enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }



    public void findWallet(String studentId, final BaseHttpModelListener<MyWalletBean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // A null obj yields setItem(null) rather than an error, so the presenter's success
                // path can receive a null wallet.
                MyWalletBean myWalletBean = null;
                String obj = baseCallModelItem.obj;
                if (obj != null) {
                    myWalletBean = JSON.parseObject(obj, MyWalletBean.class);
                }
                baseHttpModelListener.setItem(myWalletBean);
            }

            @Override
            public void loadJsonData(JSONObject dataObject, JSONObject jsonObject) {
            }
        };

        // Uses HttpNoVerifyUtil instead of HttpUtil.createV2Req, and sends the caller's studentId
        // instead of reading GloableParams.
        HttpNoVerifyUtil.createReq().findWallet(studentId).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }



    public void receiveCoupon(String couponId, String userId, final BaseHttpModelListener<Boolean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Success is reported as true without reading the response body; this parser never
                // sends false.
                baseHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject dataObject, JSONObject jsonObject) {

            }
        };

        HttpUtil.createV2Req().receiveCoupon(GloableParams.getCurrUserId(), couponId, userId).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }




    public void queryClickLearnTicket(String useFlag, String type, String bookId, BaseHttpModelListener<ClickLearnTicketBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<ClickLearnTicketBean> clickLearnTicketBeanList = null;
                String obj = baseCallModelItem.obj;
                if (obj != null) {
                    clickLearnTicketBeanList = JSON.parseArray(obj, ClickLearnTicketBean.class);
                }
                // The total count is always 0 because the payload is parsed as a bare array; a
                // null obj gives a null list.
                baseHttpModelListener.setListData(clickLearnTicketBeanList, 0);
            }

            @Override
            public void loadJsonData(JSONObject dataObject, JSONObject jsonObject) {

            }
        };

        HttpUtil.createV2Req().queryClickLearnTicket(GloableParams.getCurrUserId(), useFlag, type, bookId).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, successData));
    }



    public void redeemClickLearnTicket(String id, String bookId, BaseHttpModelListener<Boolean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                baseHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject dataObject, JSONObject jsonObject) {

            }
        };

        // The redeem call posts a JSON body instead of separate arguments. The user id is read
        // from GloableParams here, so it reflects whatever that holds when the request is built.
        JSONObject params = new JSONObject();
        params.put("userId", GloableParams.getCurrUserId());
        params.put("id", id);
        params.put("bookId", bookId);
        params.put("phonePlatform", "android");
        // okhttp3 encodes the string with the UTF-8 charset named in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());

        HttpUtil.createV2Req().redeemClickLearnTicket(requestBody).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, successData));
    }

}
