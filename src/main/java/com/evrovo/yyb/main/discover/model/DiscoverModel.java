/*
 * Requests discover page data over HTTP and delivers parsed lists to a BaseHttpModelListener. Each
 * public method builds a V2 request through HttpUtil and enqueues it with the callback from
 * getBaseHttpCallback3. It hands that callback an OnBaseLoadSuccessData whose loadData parses the
 * response's obj string as a JSON array of the target type. The parsed list, or null, goes to
 * setListData with 0 as its second argument, and loadJsonData is left empty in every method.
 * Because the call is enqueued, the listener hears back after the method has returned.
 */
package com.evrovo.yyb.main.discover.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

/**
 * 发现模型
 */

public class DiscoverModel extends BaseModel {

    // ================================================
    // 外部方法提供
    // ================================================

    /**
     * 发现-精选动态
     *
     * @param lastId
     * @param classId
     * @param classCode
     * @param modelListener
     */
    public void queryDiscoverHomeInfo(String lastId
            , String classId
            , String classCode
            , final BaseHttpModelListener<DiscoverHomeInfo> modelListener) {
        // A null or empty lastId stops here: the listener, if any, gets error code 1000 with a
        // missing-parameter message, and no request is sent.
        if (TextUtils.isEmpty(lastId)) {
            if (null != modelListener) {
                HttpErrorItem e = new HttpErrorItem().setCode("1000").setMsg("缺少必要参数");
                modelListener.onError(e);
            }
            return;
        }
        OnBaseLoadSuccessData a = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                // Stays null when the response or its obj string is empty, so the listener can
                // receive null rather than an empty list.
                List<DiscoverHomeInfo> resultList = null;
                if (null != data && !TextUtils.isEmpty(data.getObj())) {
                    resultList = JSON.parseArray(data.getObj(), DiscoverHomeInfo.class);
                }
                if (null != modelListener) {
                    modelListener.setListData(resultList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject lastFlag) {

            }
        };
        // Sends lastId, classId and classCode as given; only lastId was checked, so classId and
        // classCode may be null or empty.
        HttpUtil.createV2Req()
                .queryDiscoverHomeInfo(lastId, classId, classCode)
                .enqueue(getBaseHttpCallback3(false, modelListener, a));
    }

    /**
     * @param discoverId
     * @param modelListener 已购课程
     */
    public void queryDiscoverPurchaseInfo(String discoverId, final BaseHttpModelListener<DiscoverPurchasedInfo> modelListener) {
        // No argument check here: discoverId goes to the request unchanged, even when null or
        // empty.
        OnBaseLoadSuccessData a = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                List<DiscoverPurchasedInfo> resultList = null;
                // Same parse-or-null pattern as the home query, producing DiscoverPurchasedInfo
                // items for the purchased courses.
                if (null != data && !TextUtils.isEmpty(data.getObj())) {
                    resultList = JSON.parseArray(data.getObj(), DiscoverPurchasedInfo.class);
                }
                if (null != modelListener) {
                    modelListener.setListData(resultList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject lastFlag) {

            }
        };
        HttpUtil.createV2Req()
                .queryDiscoverPurchaseInfo(discoverId)
                .enqueue(getBaseHttpCallback3(false, modelListener, a));
    }

    /**
     * @param id
     * @param modelListener 线上课程信息
     */
    public void queryDiscoverXLYInfo(String id, String classId, final BaseHttpModelListener<DiscoverModuleInfo> modelListener) {

        // Parses obj into DiscoverModuleInfo items; id and classId reach the request without any
        // check.
        OnBaseLoadSuccessData a = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                List<DiscoverModuleInfo> resultList = null;
                if (null != data && !TextUtils.isEmpty(data.getObj())) {
                    resultList = JSON.parseArray(data.getObj(), DiscoverModuleInfo.class);
                }
                if (null != modelListener) {
                    modelListener.setListData(resultList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject lastFlag) {

            }
        };
        HttpUtil.createV2Req()
                .queryDiscoverXLYInfo(id, classId)
                .enqueue(getBaseHttpCallback3(false, modelListener, a));
    }

    /**
     * 发现-->直播-->引导页
     *
     * @param vType
     * @param modelListener
     */
    public void queryBanXueActivityInfo(String vType, final BaseHttpModelListener<ActivityInfoItem> modelListener) {
        OnBaseLoadSuccessData a = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                List<ActivityInfoItem> resultList = null;
                // Here the guard tests getObj() for null only, so an empty string still goes on to
                // JSON.parseArray.
                if (data.getObj() != null) {
                    resultList = JSON.parseArray(data.getObj(), ActivityInfoItem.class);
                }
                if (null != modelListener) {
                    modelListener.setListData(resultList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject lastFlag) {

            }
        };
        // vType is passed straight to queryBanXueActivityInfo, and the parsed results are
        // ActivityInfoItem objects.
        HttpUtil.createV2Req()
                .queryBanXueActivityInfo(vType)
                .enqueue(getBaseHttpCallback3(false, modelListener, a));
    }

}
