/*
 * Loads a page of MyResourceItem records for a user through HttpUtil's getMyResouce request. Both
 * methods reject an empty puserId up front, then enqueue the request with an OnBaseLoadSuccessData
 * whose loadJsonData, not loadData, parses the list and total and passes them to the listener; the
 * two differ only in their log text.
 */
package com.evrovo.common.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.common.api.HttpUtil;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;

import java.util.List;

public class MyResouceModel extends BaseModel {
    public void queryMyResouce(String[] bookType, String tagType, String[] ration, String[] sys, String puserId, int currentPage, int pageSize, final BaseHttpModelListener<MyResourceItem> baseHttpModelListener) {

        // An empty or null puserId ends the call before any request is made: a non-null listener
        // gets a null list with total 0, and an error is logged.
        if (TextUtils.isEmpty(puserId)) {
            if (baseHttpModelListener != null) {
                baseHttpModelListener.setListData(null, 0);
            }
            LogUtils.e("queryMyResouce: puserId is null");
            return;
        }

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem response) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultsJsonObject) {
                List<MyResourceItem> list = null;
                int total = 0;
                // Only an object holding a "list" key is parsed; otherwise the listener gets a
                // null list and total 0. For {"list":[a,b],"total":12} it receives two items and
                // total 12.
                if (jsonObject != null && jsonObject.containsKey("list")) {
                    list = JSON.parseArray(jsonObject.getString("list"), MyResourceItem.class);
                    total = jsonObject.getInteger("total");
                }
                baseHttpModelListener.setListData(list, total);
            }
        };

        // The callback is built with true as its first argument, and the listener is fed only from
        // loadJsonData because loadData here is empty.
        HttpUtil.createReq().getMyResouce(bookType, tagType, ration, sys, puserId, currentPage, pageSize)
                .enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }

    public void getMyResouce(String[] bookType, String tagType, String[] ration, String[] sys, String puserId, int currentPage, int pageSize, final BaseHttpModelListener<MyResourceItem> baseHttpModelListener) {

        // Same guard as queryMyResouce: no request is sent for an empty puserId.
        if (TextUtils.isEmpty(puserId)) {
            if (baseHttpModelListener != null) {
                baseHttpModelListener.setListData(null, 0);
            }
            LogUtils.e("getMyResouce: puserId is null");
            return;
        }

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem response) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultsJsonObject) {
                List<MyResourceItem> list = null;
                int total = 0;
                if (jsonObject != null && jsonObject.containsKey("list")) {
                    list = JSON.parseArray(jsonObject.getString("list"), MyResourceItem.class);
                    total = jsonObject.getInteger("total");
                }
                baseHttpModelListener.setListData(list, total);
            }
        };

        HttpUtil.createReq().getMyResouce(bookType, tagType, ration, sys, puserId, currentPage, pageSize)
                .enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }
}
