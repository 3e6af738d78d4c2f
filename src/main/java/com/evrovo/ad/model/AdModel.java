/*
 * Issues the ad HTTP requests through HttpUtil and turns their responses into beans. Each method
 * builds a parse listener whose loadData reads the result: a JSON array for list queries, one JSON
 * object for config queries, and nothing for display and click reports. It then passes the outcome
 * to the model listener. The request is enqueued with a callback from getBaseHttpCallback3 that
 * receives both listeners. Only queryAdInfoList checks its input, failing before any request is
 * made.
 */
package com.evrovo.ad.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.ad.api.HttpUtil;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.AdPositionBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;

import java.util.List;

public class AdModel extends BaseModel {

    /**
     * 获取资源位置列表
     */
    public void queryPostionList(final BaseHttpModelListener<AdPositionBean> callback) {
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject jsonObject) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                List<AdPositionBean> appCourseBeanList = null;
                if (null != result.obj) {
                    // result.obj is turned into text and parsed as a JSON array of AdPositionBean;
                    // a null obj leaves the list null, which AdManager replaces with an empty
                    // list.
                    appCourseBeanList = JSON.parseArray(result.obj.toString(), AdPositionBean.class);
                }
                // The count is always 0, so the list size is the only usable count for callers.
                callback.setListData(appCourseBeanList, 0);
            }
        };
        // Results reach callback only through the object built by getBaseHttpCallback3, never as a
        // return value of this method.
        HttpUtil.createReq().queryPostionList()
                .enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 获取资源位下的所有广告信息
     *
     * @param position
     * @param memberCode
     * @param verCode
     * @param callback
     */
    public void queryAdList(String position, String memberCode, String verCode, final BaseHttpModelListener<AdListBean> callback) {
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject jsonObject) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                List<AdListBean> appCourseBeanList = null;
                if (null != result.obj) {
                    // Same parsing as the position list, into AdListBean items; a null obj yields
                    // a null list.
                    appCourseBeanList = JSON.parseArray(result.obj.toString(), AdListBean.class);
                }
                callback.setListData(appCourseBeanList, 0);
            }
        };
        HttpUtil.createReq().queryAdList(position, memberCode, verCode)
                .enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    public void queryAdInfoList(String[] aids, String userId, String memberCode, String verCode, final BaseHttpModelListener<AdListBean> callback) {
        // Fails fast with code 1000 and sends no request when there are no ids or no user id; with
        // a null callback this is a silent return.
        if (aids == null || aids.length == 0 || TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject jsonObject) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                List<AdListBean> appCourseBeanList = null;
                // Also guards against a null result before reading obj, unlike the other list
                // queries.
                if (result != null && result.obj != null) {
                    appCourseBeanList = JSON.parseArray(result.obj.toString(), AdListBean.class);
                }
                callback.setListData(appCourseBeanList, 0);
            }
        };
        // Joins the non-empty ids with commas; for example, {"7", "", null, "9"} becomes "7,9". A
        // comma is added only once an id is already written, so the string never starts or ends
        // with one. If every id is empty, an empty string is still sent.
        StringBuilder id = new StringBuilder();
        for (String adid : aids) {
            if (!TextUtils.isEmpty(adid)) {
                if (id.length() > 0) {
                    id.append(",");
                }
                id.append(TextTools.toString(adid));
            }
        }
        HttpUtil.createReq().queryAdInfoList(TextTools.toString(id), userId, memberCode, verCode)
                .enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 广告展示
     *
     * @param adId
     * @param position
     * @param userId
     * @param callback
     */
    public void adShow(String adId, String position, String userId,
                       final BaseHttpModelListener<Boolean> callback) {
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject jsonObject) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                // The response body is not read, so any successful display report yields true.
                callback.setItem(true);
            }
        };
        HttpUtil.createReq().adShow(adId, position, userId)
                .enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 广告点击
     *
     * @param adId
     * @param position
     * @param userId
     * @param callback
     */
    public void adClick(String adId, String position, String userId,
                        final BaseHttpModelListener<Boolean> callback) {
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject jsonObject) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                // Same as the display report: any successful response counts as a recorded click,
                // and the result is always true.
                callback.setItem(true);
            }
        };
        HttpUtil.createReq().adClick(adId, position, userId)
                .enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 获取广告配置信息
     *
     * @param position
     * @param callback
     */
    public void querySyYrbxqAdConfigInfo(String position, final BaseHttpModelListener<SyYrbxqAdInfo> callback) {
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject jsonObject) {
            }

            @Override
            public void loadData(final BaseCallModelItem result) {
                if (null != callback) {
                    // A null result or an empty body yields a null item; otherwise the body is
                    // parsed as a single SyYrbxqAdInfo object. With a null callback, parsing is
                    // skipped entirely.
                    callback.setItem(result == null || TextUtils.isEmpty(result.getObj()) ? null : JSON.parseObject
                            (result.getObj(), SyYrbxqAdInfo.class));
                }
            }
        };
        HttpUtil.createReq().querySyYrbxqAdConfigInfo(position)
                .enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 获取用户的广告信息
     *
     * @param userId
     * @param position
     * @param callback
     */
    public void querySyylAdInfo(String userId, String position, String memberCode, final BaseHttpModelListener<SyYrbxqAdInfo> callback) {
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject jsonObject) {
            }

            @Override
            public void loadData(final BaseCallModelItem result) {
                if (null != callback) {
                    // Same rule as the config query: an empty body gives null, otherwise one
                    // parsed SyYrbxqAdInfo.
                    callback.setItem(result == null || TextUtils.isEmpty(result.getObj()) ? null : JSON.parseObject
                            (result.getObj(), SyYrbxqAdInfo.class));
                }
            }
        };

        // The user id, position and member code are sent without the input checks that
        // queryAdInfoList performs.
        HttpUtil.createReq().querySyylAdInfo(userId, position, memberCode)
                .enqueue(getBaseHttpCallback3(false, callback, listener));

    }

}
