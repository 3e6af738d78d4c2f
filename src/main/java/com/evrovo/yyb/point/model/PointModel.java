/*
 * Sends the point-history, point-update, sign-in and sign-activity requests through HttpUtil, and
 * turns each response into a typed result for the caller's listener. Most methods build an
 * OnBaseLoadSuccessData whose loadData parses the response's obj string with fastjson and hands
 * the result to setItem, then enqueue the call through getBaseHttpCallback3. loadRecordList
 * instead uses its own HttpCallback and reports through PointListener. Every call is asynchronous:
 * results and errors reach the caller only through the listener passed in, never as a return
 * value.
 */
package com.evrovo.yyb.point.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PointRecordItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.point.model.bean.SignActivityCashbackInfo;
import com.evrovo.yyb.point.model.bean.SignActivityInfo;
import com.evrovo.yyb.point.sign.SignConfigBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PointModel extends BaseModel {

    /**
     * Requests the sign-in configuration. When the response has a null obj, the listener gets
     * setItem(null), so it must treat null as a normal result rather than an error.
     */
    public void getSignConfig(BaseHttpModelListener<SignConfigBean> baseHttpModelListener){
        OnBaseLoadSuccessData onBaseLoadSuccessData= new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem respond) {
                if(respond.obj!=null){
                    SignConfigBean signPointInfo= JSON.parseObject(respond.getObj(),SignConfigBean.class);
                    baseHttpModelListener.setItem(signPointInfo);
                }else {
                    baseHttpModelListener.setItem(null);
                }
            }

            @Override
            public void loadJsonData(JSONObject respond, JSONObject responseBody) {

            }
        };
        // Passes false the same way as the other obj-parsing requests. getSignActivityRule alone
        // passes true and fills in loadJsonData instead of loadData.
        HttpUtil.createReq().getsignconfig()
                .enqueue(this.getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }

    /**
     * 功能：加载积分历史记录
     */
    public interface PointListener extends BaseModelListener {
        /**
         * Delivers one page of history: total is the record count, totalPage is the page count,
         * and list holds the parsed items. Failures arrive through onFailed, inherited from
         * BaseModelListener.
         */
        public void loadRecordList(int total, int totalPage, List<PointRecordItem> list);
    }

    /**
     * 获取积分历史记录
     *
     * @param userId    用户id
     * @param pageSize  每页记录
     * @param pageIndex 当前页
     */
    public void loadRecordList(String userId, int pageSize, int pageIndex, String moduleId, PointListener listener) {
        // Uses a raw HttpCallback instead of getBaseHttpCallback3. It therefore maps success,
        // server failure and error onto PointListener itself, and never calls onError or
        // onSuccess.
        HttpUtil.createReq().pointRecordlist(userId, pageSize, pageIndex, moduleId).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem respond) {
                // obj is expected to hold a JSON object with count, pages and list keys.
                // fastjson's getIntValue yields 0 when a key is absent, so a missing count reports
                // total 0 rather than failing.
                JSONObject jobjWhole = JSON.parseObject(respond.obj);// 将数组转换成json对象
                int total = jobjWhole.getIntValue("count");// 总记录条数
                int totalPage = jobjWhole.getIntValue("pages");// 总页数
                // The list value is re-read as a string and parsed into PointRecordItem objects.
                // These are handed to the listener in server order.
                List<PointRecordItem> pointRecordList = JSON.parseArray(jobjWhole.getString("list"), PointRecordItem.class);// 积分数据
                listener.loadRecordList(total, totalPage, pointRecordList);
            }

            @Override
            public void onMyFailure(BaseCallModelItem respond) {
                // On a server-side failure only the message string is passed on; the response code
                // is dropped.
                listener.onFailed(respond.msg);
            }

            @Override
            public void onMyError(String error) {
                // Transport or handling errors arrive as a plain string and share the same
                // onFailed path as server failures.
                listener.onFailed(error);
            }
        });
    }

    /**
     * 更新积分
     * @param userId
     * @param ruleCode
     * @param moduleId
     * @param detailId
     * @param baseHttpModelListener
     */
    public void updatePoint(String userId,String ruleCode, String moduleId,String detailId,BaseHttpModelListener<Integer> baseHttpModelListener) {
        // On success obj is parsed as a decimal integer and passed to setItem. When obj is null,
        // setItem is never called, so the listener gets no success callback for that response.
        OnBaseLoadSuccessData onBaseLoadSuccessData= new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem respond) {
                if(respond.obj!=null){
                    baseHttpModelListener.setItem(Integer.parseInt(respond.obj));
                }
            }

            @Override
            public void loadJsonData(JSONObject respond, JSONObject responseBody) {

            }
        };
        // The request body is a JSON object with the three keys ruleCode, moduleId and detailId,
        // sent with a JSON content type.
        JSONObject params = new JSONObject();
        params.put("ruleCode",ruleCode);
        params.put("moduleId",moduleId);
        params.put("detailId",detailId);
        // This local named JSON hides the fastjson JSON class for the rest of the method, so
        // JSON.parseObject cannot be written below this line.
        final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(JSON, params.toString());
        HttpUtil.createReq().updatePoint(body)
                .enqueue(this.getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }
    /**
     * Posts the user id as a JSON body to the sign endpoint. The result handling matches
     * updatePoint: obj is reported as an Integer, and setItem is skipped when obj is null.
     */
    public void sign(String userId,BaseHttpModelListener<Integer> baseHttpModelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData= new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem respond) {
                if(respond.obj!=null){
                    baseHttpModelListener.setItem(Integer.parseInt(respond.obj));
                }
            }

            @Override
            public void loadJsonData(JSONObject respond, JSONObject responseBody) {

            }
        };
        JSONObject params = new JSONObject();
        params.put("userId",userId);
        final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(JSON, params.toString());
        HttpUtil.createReq().sign(body)
                .enqueue(this.getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }

    /**
     * 获取签到信息
     * @param userId
     * @param baseHttpModelListener
     */
    public void getSignInfo(String userId,String type,BaseHttpModelListener<SignPointInfo> baseHttpModelListener) {

        // A null or empty userId is rejected locally with error code -1, and no request is sent.
        // With a null listener, the call returns having done nothing.
        if (TextUtils.isEmpty(userId)) {
            if(baseHttpModelListener != null) {
                HttpErrorItem error = new HttpErrorItem();
                error.setCode("-1");
                error.setMsg("用户Id为空");
                baseHttpModelListener.onError(error);
            }
            return;
        }

        OnBaseLoadSuccessData onBaseLoadSuccessData= new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem respond) {
                // Unlike updatePoint, a null obj still reaches setItem, as null.
                SignPointInfo signPointInfo = null;
                if(respond.obj!=null){
                    signPointInfo = JSON.parseObject(respond.obj,SignPointInfo.class);
                }
                baseHttpModelListener.setItem(signPointInfo);
            }

            @Override
            public void loadJsonData(JSONObject respond, JSONObject responseBody) {

            }
        };

        // Both userId and type are forwarded unchanged as request parameters.
        HttpUtil.createReq().getSignInfo(userId,type)
                .enqueue(this.getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }


    /**
     * 根据积分好友-详细规则查看和赚经验-赚经验详细规则传入类型
     * 获取积分~规则
     * @param ruleType
     * @param baseHttpModelListener
     */
    public void queryRuleContentByType(String ruleType, BaseHttpModelListener<RuleBean> baseHttpModelListener) {
        // Parses obj into a RuleBean, or reports null when obj is null. Either way setItem is
        // always called on success.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem respond) {
                RuleBean bean = null;
                if(respond.obj != null) {
                    bean = JSON.parseObject(respond.getObj(),RuleBean.class);
                }

                baseHttpModelListener.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject respond, JSONObject responseBody) {

            }
        };

        HttpUtil.createReq().queryRuleContentByType(ruleType)
                .enqueue(this.getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }

    /**
     * 获取签到活动规则
     */
    public void getSignActivityRule(BaseHttpModelListener<String> listener) {
        // loadData is left empty here. The rule text is read from the content key of the JSON
        // given to loadJsonData. A null respond yields an empty string rather than null, so the
        // listener sees "" when no JSON came back.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem respond) {
            }

            @Override
            public void loadJsonData(JSONObject respond, JSONObject responseBody) {
                if(respond != null) {
                    //规则内容
                    String content = respond.getString("content");
                    listener.setItem(content);
                } else {
                    listener.setItem("");
                }
            }
        };

        // Uses the V2 request builder and the true flag, which pair with the loadJsonData handler
        // above.
        HttpUtil.createV2Req().queryVIPRight("12")
                .enqueue(this.getBaseHttpCallback3(true, listener, onBaseLoadSuccessData));
    }

    /**
     * 获取签到活动信息
     */
    public void querySignActivityInfo(String userId, long activityId, long periodId, BaseHttpModelListener<SignActivityInfo> listener) {
        // A missing userId fails locally with code 1000 before any request is made. The
        // HttpErrorItem setters return the item, which allows the chained form.
        if (TextUtils.isEmpty(userId)) {
            if (listener != null) {
                listener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (listener != null) {
                    // A null callModelItem and an empty obj string both map to null. Because of
                    // the listener null check, a null listener simply receives nothing.
                    SignActivityInfo signActivityInfo = callModelItem == null || TextUtils.isEmpty(callModelItem.getObj()) ? null : JSON.parseObject(callModelItem.getObj(), SignActivityInfo.class);
                    listener.setItem(signActivityInfo);
                }
            }

            @Override
            public void loadJsonData(JSONObject respond, JSONObject responseBody) {}
        };

        // activityId and periodId are sent as given; no range check is made on them here.
        HttpUtil.createV2Req().querySignActivityInfo(userId, activityId, periodId)
                .enqueue(this.getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * 获取签到活动返现信息
     */
    public void querySignActivityCashbackInfo(String userId, long activityId, long periodId, long cashbackId, BaseHttpModelListener<SignActivityCashbackInfo> listener) {
        // Same local guard as querySignActivityInfo: an empty userId produces code 1000 and no
        // request.
        if (TextUtils.isEmpty(userId)) {
            if (listener != null) {
                listener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (listener != null) {
                    // Same null-or-empty rule as querySignActivityInfo, here parsed into
                    // SignActivityCashbackInfo.
                    SignActivityCashbackInfo signActivityCashbackInfo = callModelItem == null || TextUtils.isEmpty(callModelItem.getObj()) ? null : JSON.parseObject(callModelItem.getObj(), SignActivityCashbackInfo.class);
                    listener.setItem(signActivityCashbackInfo);
                }
            }

            @Override
            public void loadJsonData(JSONObject respond, JSONObject responseBody) {}
        };

        // cashbackId is sent alongside the same userId, activity id and period id used by
        // querySignActivityInfo.
        HttpUtil.createV2Req().querySignActivityCashbackInfo(userId, activityId, periodId, cashbackId)
                .enqueue(this.getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

}
