/*
 * Issues three network requests through HttpUtil.createV2Req(), turns each JSON reply into beans
 * with fastjson, and hands the result to a listener supplied by the caller. Each call is
 * asynchronous: enqueue returns at once, and the listener is invoked later from the HTTP callback.
 * getNewExpData reports to an OnExtracurricularListenter and getRecommendActivity reports to a
 * view listener. queryEnglishInterest reports to a model listener through the base callback from
 * BaseModel. Request parameters come from the current user held in GloableParams at the moment of
 * each call.
 */
package com.evrovo.yyb.main.extracurricular.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.extracurricular.model.bean.ActivityItem;
import com.evrovo.yyb.main.extracurricular.model.bean.EnglishInterestBean;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Extracurricular Model
 * 课外Model层
 *
 */

public class ExtracurricularModel extends BaseModel {

    /**
     * 获取体验数据
     *
     * @param listener
     */
    public void getNewExpData(final OnExtracurricularListenter listener) {


        // Sends the current member code and the menu id looked up for the key "extracurricular".
        // The reply is parsed into a list of ExpDataItem.
        HttpUtil.createV2Req().getNewExpData(GloableParams.getCurrUser().getMemberCode(), GloableParams.getBaseConstants().getAppMenuId("extracurricular")).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {

                // Starts as an empty list, so a reply with no obj still reaches getExpData as an
                // empty list rather than null.
                List<ExpDataItem> itemList = new ArrayList<>();
                if (item.getObj() != null) {

                    // obj is parsed as a JSON array, and each element becomes one ExpDataItem.
                    itemList = JSON.parseArray(item.getObj(), ExpDataItem.class);
                }
                listener.getExpData(itemList);

            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                // A failure reported by the server forwards only its message text, unchanged.
                listener.onFailed(item.msg);
            }

            @Override
            public void onMyError(String message) {
                // A transport-level error is wrapped in a new HttpErrorItem that carries only the
                // message. It is delivered through onError rather than onFailed.
                listener.onError(new HttpErrorItem().setMsg(message));
            }
        });


    }

    /**
     * 获取活动
     *
     * @param listener
     */
    public void getRecommendActivity(final BaseHttpViewListener<ActivityItem> listener) {


        // Takes no request parameters, and the reply is read as a single activity object.
        HttpUtil.createV2Req().getRecommendActivity().enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {

                // Unlike the list calls, an absent obj yields null here, so the listener must
                // accept a null item.
                ActivityItem activityItem = null;
                if (item.getObj() != null) {

                    activityItem = JSON.parseObject(item.getObj(), ActivityItem.class);
                }

                // The single item goes in the first argument, the list slot is null and the count
                // is 0.
                listener.setSuccess(activityItem, null, 0);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                // A null message is replaced by an empty string before the error is built together
                // with the reply's code.
                listener.setError(new HttpErrorItem(1, item.code, item.msg == null ? "" : item.msg));
            }

            @Override
            public void onMyError(String message) {
                listener.setError(new HttpErrorItem().setMsg(message));

            }
        });


    }

    /**
     * 结合水平选课
     *
     * @param type
     * @param listener
     */

    public void queryEnglishInterest(String type, final BaseHttpModelListener<EnglishInterestBean> listener) {


        // Sends the member code, the requested type, the user id and the grade id. On success, the
        // base callback from getBaseHttpCallback3 calls loadData with the reply.
        HttpUtil.createV2Req().queryEnglishInterest(GloableParams.getCurrUser().getMemberCode(), type,
                GloableParams.getCurrUserId(), GloableParams.getCurrUser().getGradeId()).enqueue(getBaseHttpCallback3(false, listener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

                // Empty-list default, so an absent obj gives setListData an empty list.
                List<EnglishInterestBean> list = new ArrayList<>();
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, EnglishInterestBean.class);

                }

                // The total is passed as 0 whatever the list size.
                listener.setListData(list, 0);

            }

            // Left empty, because this request uses only the parsed obj.
            @Override
            public void loadJsonData(JSONObject obj, JSONObject data) {

            }
        }));


    }

    /**
     * 体验数据监听
     */
    public interface OnExtracurricularListenter extends BaseModelListener {

        /**
         * 体验数据
         *
         * @param itemList
         */
        void getExpData(List<ExpDataItem> itemList);
    }

}
