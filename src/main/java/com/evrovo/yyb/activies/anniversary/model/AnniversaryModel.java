/*
 * Wraps the anniversary-event HTTP calls. Each method builds a request with
 * HttpUtil.createV2Req(), enqueues it with a base-class callback, and supplies an
 * OnBaseLoadSuccessData whose hooks turn the response into typed results. List responses are
 * parsed from JSON text with fastjson, so a missing payload arrives as a null list. The submit,
 * like, listen and draw actions report a Boolean through BaseHttpModelListener.setItem. The paged,
 * like and luck-record queries report through the OnZnqModelListener declared at the end. No state
 * is kept between calls.
 */
package com.evrovo.yyb.activies.anniversary.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryDubbingItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryLikeItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryRecordItem;
import com.evrovo.yyb.activies.anniversary.model.bean.LuckRecordItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

public class AnniversaryModel extends BaseModel {

    /**
     * 获取配音作品
     */
    public void queryDubbing(BaseHttpModelListener<AnniversaryDubbingItem> callback) {
        // Only loadData does work here. It parses item.obj as a JSON array of works, and the total
        // passed to setListData is always 0 because no count is read.
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<AnniversaryDubbingItem> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, AnniversaryDubbingItem.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {

            }
        };
        // getBaseHttpCallback3 takes a BaseHttpModelListener and getBaseHttpCallback2 takes an
        // OnZnqModelListener. The first argument is false in every call here except
        // queryUserDubbing, which passes true.
        HttpUtil.createV2Req().queryDubbing().enqueue(getBaseHttpCallback3(false, callback, onLoadSuccessData));
    }


    /**
     * 获取当前用户的配音作品
     */
    public void queryMyDubbing(String userId, String dubbingId, BaseHttpModelListener<AnniversaryRecordItem> callback) {
        // Follows the same pattern as queryDubbing, but the items are AnniversaryRecordItem and
        // the request carries userId and dubbingId.
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<AnniversaryRecordItem> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, AnniversaryRecordItem.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {

            }
        };
        HttpUtil.createV2Req().queryMyDubbing(userId, dubbingId).enqueue(getBaseHttpCallback3(false, callback, onLoadSuccessData));
    }

    /**
     * 分页获取用户的配音作品
     */
    public void queryUserDubbing(String classId, final int page, final int count, String userId, final OnZnqModelListener callback) {
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {
                List<AnniversaryRecordItem> list = null;
                int total = 0;
                int totalPage = 0;
                if (jpage != null && jpage.containsKey("list")) {
                    list = JSON.parseArray(jpage.getString("list"), AnniversaryRecordItem.class);
                    // The "count" key holds the record total. totalPage is not read from the
                    // response; it is derived from that total and the requested page size count.
                    total = jpage.getIntValue("count");
                    totalPage = Utils.getTotalPage(total, count);
                }
                callback.queryUserDubbing(list, total, totalPage);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };
        // page and count are forwarded as given, and the same count also sizes totalPage above.
        HttpUtil.createV2Req().queryUserDubbing(classId, page, count, userId).enqueue(getBaseHttpCallback2(true, callback, onLoadSuccessData));
    }

    /**
     * 获取我的点赞信息
     */
    public void queryMyLike(String user, OnZnqModelListener callback) {
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {
            // A null obj yields a null list here; the presenter replaces it with an empty one.
            @Override
            public void loadData(BaseCallModelItem item) {
                List<AnniversaryLikeItem> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, AnniversaryLikeItem.class);
                }
                callback.queryMyLike(list);
            }

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {

            }
        };
        HttpUtil.createV2Req().queryMyLike(user).enqueue(getBaseHttpCallback2(false, callback, onLoadSuccessData));
    }

    /**
     * 查询中奖记录
     */
    public void queryMyLuckRecord(String dubbingId, String user, String period, String orderBy, String endTime, OnZnqModelListener callback) {
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<LuckRecordItem> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, LuckRecordItem.class);
                }
                // Passed on as parsed, so it is null when obj is null.
                callback.queryMyLuckRecord(list);
            }

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {

            }
        };
        HttpUtil.createV2Req().queryMyLuckRecord(dubbingId, user, period, orderBy, endTime).enqueue(getBaseHttpCallback2(false, callback, onLoadSuccessData));
    }

    /**
     * 提交配音作品
     */
    public void submitDubbing(String dubbingId, String title, String userImg, String userId, BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The response body is not read; reaching this hook alone counts as success.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {

            }
        };
        HttpUtil.createV2Req().submitDubbing(dubbingId, title, userImg, userId).enqueue(getBaseHttpCallback3(false, callback, onLoadSuccessData));
    }

    /**
     * 点赞
     */
    public void doLike(String user, String id, BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // As with submitDubbing, success is reported without reading the response.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {

            }
        };
        HttpUtil.createV2Req().tercentenaryLike(user, id).enqueue(getBaseHttpCallback3(false, callback, onLoadSuccessData));
    }

    /**
     * 确认收听用户作品
     */
    public void doListen(String user, String id, BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports true without reading item, as the other action methods do.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {

            }
        };
        HttpUtil.createV2Req().tercentenaryListen(user, id).enqueue(getBaseHttpCallback3(false, callback, onLoadSuccessData));
    }

    /**
     * 周年庆抽奖，msg 为 "-1" 时视为未中奖
     */
    public void znqLuckOne(String user, String dubbingId, BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // No prize whenever msg is "-1", whatever obj holds.
                // The presenter also maps an error with message "-1" to false.
                if ("-1".equals(item.msg)) {
                    callback.setItem(false);
                } else {
                    // Any other msg, null included, counts as a win. obj is never read.
                    callback.setItem(true);
                }

            }

            @Override
            public void loadJsonData(JSONObject jpage, JSONObject jobj) {

            }
        };
        HttpUtil.createV2Req().znqLuckOne(user, dubbingId).enqueue(getBaseHttpCallback3(false, callback, onLoadSuccessData));
    }

    /**
     * Callback for the three queries whose results go straight to the view. The presenter's
     * implementation also fills onSuccess, onFailed and onError inherited from BaseModelListener.
     */
    public interface OnZnqModelListener extends BaseModelListener {

        /**
         * total is the record count and totalPage the page count computed from it. Both are 0 when
         * the page lacks a list.
         */
        void queryUserDubbing(List<AnniversaryRecordItem> list, int total, int totalPage);

        void queryMyLike(List<AnniversaryLikeItem> list);

        void queryMyLuckRecord(List<LuckRecordItem> list);
    }
}
