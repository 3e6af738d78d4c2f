/*
 * Fetches module groups for a module type and an availability type through HttpUtil and hands the
 * parsed ExpandGroupItem list to an OnExpandModelListener. The base class's HTTP callback handles
 * the response, and loadData parses its obj string with fastjson.
 */
package com.evrovo.yyb.main.expand.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

public class ExpandModel extends BaseModel {

    public void getExpandList(String availabilityType, String moduleType, final OnExpandModelListener callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem success) {
                String jsonData = success.obj;
                // A null payload reaches the listener as a null list rather than an empty one. In
                // both branches the first argument passed back is availabilityType.
                if (jsonData == null) {
                    callback.getExpandList(availabilityType,null);
                } else {
                    List<ExpandGroupItem> list = JSON.parseArray(jsonData, ExpandGroupItem.class);
                    callback.getExpandList(availabilityType,list);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject apiObject) {

            }
        };

        // expGetModules takes moduleType first and then availabilityType, the reverse of this
        // method's parameter order.
        HttpUtil.createReq().expGetModules(moduleType, availabilityType).enqueue(getBaseHttpCallback(false, callback, onBaseLoadSuccessData));

    }


    public interface OnExpandModelListener extends BaseModelListener {
        void getExpandList(String moduleType, List<ExpandGroupItem> list);
    }
}
