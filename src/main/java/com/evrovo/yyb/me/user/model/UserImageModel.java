/*
 * Sends five requests through HttpUtil.createV2Req() and hands each result to a
 * BaseHttpModelListener. Every method builds an OnBaseLoadSuccessData whose loadData reads the
 * response's obj string, then enqueues the call with getBaseHttpCallback3(false, listener,
 * successData). One method parses obj into a single HeadInfoBean with fastjson. Two parse it into
 * a list of VosBean. The last two ignore obj and report true. Those two post a JSON body built
 * here, while the other three pass their parameters straight to the request interface.
 */
package com.evrovo.yyb.me.user.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserImageModel extends BaseModel {

    /**
     * If obj is null, parsing is skipped and setItem receives null rather than an error, so
     * callers must handle a null bean.
     */
    public void getheadinfo(String uid, String headId, final BaseHttpModelListener<HeadInfoBean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                HeadInfoBean item1 = null;
                if (item.obj != null) {
                    item1 = JSON.parseObject(item.obj, HeadInfoBean.class);
                }
                listener.setItem(item1);
            }

            // Nothing is done in loadJsonData in any of these callbacks; results are delivered
            // through loadData.
            @Override
            public void loadJsonData(JSONObject data, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().getheadinfo(uid, headId).enqueue(getBaseHttpCallback3(false, listener, successData));
    }


    public void glorylist(String uid, final BaseHttpModelListener<HeadInfoBean.VosBean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<HeadInfoBean.VosBean> items = null;
                if (item.obj != null) {
                    // Parses obj as a JSON array of VosBean; a null obj leaves items null, and
                    // that null is passed on to setListData.
                    items = JSON.parseArray(item.obj, HeadInfoBean.VosBean.class);
                }
                // The total argument is always 0 here and is not taken from the list size.
                listener.setListData(items, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().glorylist(uid).enqueue(getBaseHttpCallback3(false, listener, successData));
    }


    /**
     * Has the same shape as glorylist and only calls a different endpoint, so both results arrive
     * through setListData.
     */
    public void listmyhead(String uid, final BaseHttpModelListener<HeadInfoBean.VosBean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<HeadInfoBean.VosBean> items = null;
                if (item.obj != null) {
                    items = JSON.parseArray(item.obj, HeadInfoBean.VosBean.class);
                }
                listener.setListData(items, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().listmyhead(uid).enqueue(getBaseHttpCallback3(false, listener, successData));
    }


    public void usehead(String headId, int glory,String headType, final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

                // Success is reported as true without reading item.
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject obj) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("headId", headId);
        // The glory key is written only when glory equals 1. For example, usehead("h1", 0, "x", l)
        // sends appId, headId and headType but no glory field.
        if(glory==1) {
            jsonObject.put("glory", glory);
        }
        jsonObject.put("headType", TextTools.toString(headType));

        // The body is sent as UTF-8 JSON text built from the JSONObject above.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().usehead(body).enqueue(getBaseHttpCallback3(false, listener, successData));
    }


    public void redemptionhead(String headId,String level, final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject obj) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("headId", headId);
        // level is sent as the string passed in, without conversion.
        jsonObject.put("level", level);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().redemptionhead(body).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

 }
